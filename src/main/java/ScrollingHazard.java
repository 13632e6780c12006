/**
 * A row of 24-pixel segments that starts falling once the player enters the area beneath it, range
 * pixels deep. Each frame, every segment up to lead drops 5 pixels and lead grows by one, so
 * segments set off one frame apart. A segment that has dropped more than range is parked at 9999,
 * and when the last one parks, alive becomes false. Example: width 72 gives three segments, which
 * after three frames have dropped 15, 10 and 5. hitTest returns 10 when any segment touches the
 * player and 0 otherwise.
 */
public class ScrollingHazard {
    int startX = 30;
    int baseY = 146;
    int width = 36;
    int height = 19;
    int lead = 0;
    int range = 0;
    int[] offsets;
    boolean alive = true;
    boolean triggered = false;
    public ScrollingHazard(int x, int y, int width, int height, int range) {
        this.startX = x;
        this.baseY = y;
        this.width = width;
        this.height = height;
        this.range = range;
        this.alive = true;
        this.triggered = false;
        // Integer division truncates, so a width of 36 gives one segment.
        this.offsets = new int[this.width / 24];
        for (int idx = 0; idx < this.offsets.length; idx++) {
            this.offsets[idx] = this.baseY;
        }
        this.lead = 0;
    }
    public void update(Player player) {
        if (!this.triggered && Stage.overlaps(player.x, player.y - player.height, player.width, player.height, this.startX, this.baseY, this.width, this.range)) {
            this.triggered = true;
        }
        if (this.triggered) {
            for (int idx = 0; idx <= this.lead; idx++) {
                this.offsets[idx] += 5;
                if (this.offsets[idx] - this.baseY > this.range) {
                    this.offsets[idx] = 9999;
                }
            }
            this.lead++;
            if (this.lead >= this.offsets.length) {
                this.lead = this.offsets.length - 1;
            }
            if (this.offsets[this.offsets.length - 1] == 9999) {
                this.alive = false;
                this.triggered = false;
            }
        }
    }
    public int hitTest(Player player) {
        for (int idx = 0; idx < this.width / 24; idx++) {
            if (Stage.overlaps(player.x, player.y - player.height, player.width, player.height, this.startX + idx * 24, this.offsets[idx], 24, this.height)) {
                return 10;
            }
        }
        return 0;
    }
}
