/*
 * Base class for showing an image file in an ImageView. display hands both arguments unchanged to
 * the subclass's doDisplay.
 */
package unnamed;

import android.widget.ImageView;

import java.io.File;

public abstract class ImageFileDisplayer {

    public void display(ImageView imageView, File imageFile){
        doDisplay(imageView,imageFile);
    }

    public abstract void doDisplay(ImageView imageView, File imageFile);

}
