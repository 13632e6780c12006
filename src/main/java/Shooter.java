/**
 * A wall crossbow. Every 40 frames it runs its firing frames (variant 0-2) and looses an arrow
 * the way it faces: flip 0 to the right, 8192 to the left.
 */
public class Shooter {
    int x;
    int y;
    int flip;
    int variant = -99;
    int tick = 0;

    public Shooter(int x, int y, int flip) {
        this.x = x;
        this.y = y;
        this.flip = flip;
    }

    public void update(CastleCanvas game) {
        if (this.variant == -99) {
            this.tick++;
            if (this.tick >= 40) {
                this.tick = 0;
                this.variant = 0;
            }
            return;
        }
        this.variant++;
        if (this.variant == 2) {
            Bullet arrow = Bullet.spare(game.shots);
            if (arrow != null) {
                int speed = this.flip == 0 ? 6 : -6;
                arrow.launch(0, this.flip == 0 ? this.x + 12 : this.x - 11, this.y + 7, 11, 6, speed, 40, 25, true, this.flip);
            }
        } else if (this.variant > 2) {
            this.variant = -99;
        }
    }
}
