/**
 * Kind 0 a wall column, 1 a locked door that stands (and bars the way) while flag is false, 2 the
 * key sign beside it.
 */
public class Decoration {
    int x;
    int y;
    int width;
    int height;
    int kind;
    boolean flag = false;

    public Decoration(int kind, int x, int y, int width, int height) {
        this.kind = kind;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
