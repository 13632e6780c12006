/** A spiked ball swinging on a chain hung at (startX, startY); (endX, endY) is the ball's centre. */
public class Trap {
    int startX;
    int startY;
    int endX;
    int endY;
    int width = 20;
    int height = 20;
    int length;
    int tick = 0;

    public Trap(int startX, int startY, int length) {
        this.startX = startX;
        this.startY = startY;
        this.length = length;
        update();
    }

    /** Swings up to 60 degrees either side over 48 frames. */
    public void update() {
        this.tick++;
        double angle = Math.sin(this.tick * Math.PI / 24) * Math.PI / 3;
        this.endX = this.startX + (int) (this.length * Math.sin(angle));
        this.endY = this.startY + (int) (this.length * Math.cos(angle));
    }

    public int hitPlayer(Player player) {
        if (Stage.overlaps(player.x, player.y - player.height, player.width, player.height, this.endX - this.width / 2, this.endY - this.height / 2, this.width, this.height)) {
            return 35;
        }
        return 0;
    }
}
