/*
 * Routes ImageDisplayer calls to the AppSettings singleton. Image URIs pass through
 * resolveImageUri before its image loader displays them, while other views get the raw URI from
 * its view binder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.file.discoverer.common.ImageDisplayer;
import com.file.discoverer.content.AppSettings;

public class ImageLoaderAdapter extends ImageDisplayer {
    @Override
    public void displayImage(String uri, ImageView imageView) {
        AppSettings.getInstance().getImageLoader()
                .display(imageView, AppSettings.resolveImageUri(uri));
    }

    @Override
    public void displayView(String uri, View view) {
        AppSettings.getInstance().getViewBinder().bind(uri, view);
    }
}
