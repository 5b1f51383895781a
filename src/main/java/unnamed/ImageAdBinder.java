/*
 * Combines Bindable and Sizeable with a method that binds an image into an ImageView and returns
 * d0.
 */
package unnamed;

import android.widget.ImageView;

import com.yahoo.ads.d0;

public interface ImageAdBinder extends Bindable, Sizeable {
    d0 bindImage(ImageView targetView);
}
