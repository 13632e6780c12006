/** Background scenery of type 0-7; it is only drawn. */
public class Tile {
    int x;
    int y;
    int width;
    int height;
    int type;

    public Tile(int type, int x, int y, int width, int height) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
