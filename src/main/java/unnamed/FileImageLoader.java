/*
 * Shows an image file in an ImageView through Glide, using the same drawable both while loading
 * and when loading fails.
 */
package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.calteno.mobile.file.master.R;

import java.io.File;

public class FileImageLoader extends ImageFileDisplayer {
    @Override
    public void doDisplay(ImageView imgUseLoader, File file) {
        // The request is bound to the ImageView's own context, so Glide ties it to that view's
        // lifecycle.
        Glide.with(imgUseLoader.getContext())
                .load(file)
                .apply(
                        new RequestOptions()
                                .placeholder(R.drawable.qu)
                                .error(R.drawable.qu))
                .into(imgUseLoader);
    }
}
