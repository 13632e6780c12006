/** A pillar drawn in front of the player; y is its foot. */
public class Pickup {
    int x;
    int y;

    public Pickup(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
