/*
 * Holds a width and height pair with plain getters and a readable string form.
 */
package unnamed;

import androidx.annotation.NonNull;

public class AdSize2 {
    static {
        com.yahoo.ads.i0.e(AdSize2.class);
    }

    int width;
    int height;

    public AdSize2(int w, int h) {
        width = w;
        height = h;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @NonNull
    @Override
    public String toString() {
        // For a 320 by 50 size this produces AdSize{width=320, height=50}.
        return "AdSize{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
