/*
 * Glide target that places each loaded Drawable into the wrapped ImageView through the base
 * class's setResource hook.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Shows a {@link Drawable} in an {@link ImageView}.
 */
public class DrawableImageViewTarget extends ImageViewTarget<Drawable> {
    public DrawableImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(@Nullable Drawable resource) {
        // A null resource clears the view's current drawable.
        view.setImageDrawable(resource);
    }
}
