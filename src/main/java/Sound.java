import javax.microedition.media.Manager;

/**
 * Background music through MMAPI. Like SaveStore, every failure is swallowed, so a phone without
 * audio plays silently.
 */
public class Sound {
    /** Saved as record 2 by the canvas, which toggles it from the menu. */
    static boolean enabled = true;
    javax.microedition.media.Player music = null;

    /** Starts track n, looping, when sound is enabled. */
    public void play(int track) {
        if (!enabled) {
            return;
        }
        stop();
        try {
            this.music = Manager.createPlayer(getClass().getResourceAsStream("/music/track" + track + ".wav"), "audio/x-wav");
            this.music.setLoopCount(-1);
            this.music.start();
        } catch (Exception e) {
        }
    }

    public void stop() {
        try {
            if (this.music != null) {
                this.music.close();
            }
        } catch (Exception e) {
        }
        this.music = null;
    }
}
