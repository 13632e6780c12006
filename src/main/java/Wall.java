/** A floor or ledge to stand on: kind 0 floor tiles, kind 1 ledge tiles. y is its top. */
public class Wall {
    int x;
    int y;
    int length;
    int height;
    int kind;

    public Wall(int kind, int x, int y, int length, int height) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.length = length;
        this.height = height;
    }
}
