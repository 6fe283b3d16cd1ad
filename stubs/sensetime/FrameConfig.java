/*
 * Stand-in for the SenseTime effects library's camera frame description (not served by any registry).
 */
package sensetime;

public class FrameConfig {
    public int width;
    public int height;
    /** An android.graphics.ImageFormat value. */
    public int format;
    /** The camera's orientation in degrees. */
    public int orientation;
    public int screenWidth;
    public int screenHeight;
    public boolean frontFacing;

    public FrameConfig(int width, int height, int format, int orientation, int screenWidth, int screenHeight) {
        this.width = width;
        this.height = height;
        this.format = format;
        this.orientation = orientation;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
}
