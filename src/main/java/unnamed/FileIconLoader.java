/*
 * Handles text files in a file browser: it sets the text-file icon on an ImageView and hands
 * opening to the app's file opener. The icon resource comes from resolveIconRes, given the
 * configured txt resource and the bundled drawable.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.file.discoverer.R;
import com.file.discoverer.common.FileTypeHandler;
import com.file.discoverer.content.AppSettings;

/**
 * File type handler for text files.
 */
public class FileIconLoader extends FileTypeHandler {

    @Override
    public void loadIcon(String name, ImageView v) {
        int res = resolveIconRes(AppSettings.getConfig().getResources().getTxtRes(), R.drawable.ic_zfile_txt);
        v.setImageResource(res);
    }

    @Override
    public void openFile(String type, View v) {
        // The type string and the clicked view go unchanged to the configured opener's openTxt.
        AppSettings.getOpenHelper().getFileOpener().openTxt(type, v);
    }
}
