/*
 * Shares a file through the system chooser. The path becomes a FileProvider content URI, which is
 * put as an extra on an intent whose action, extra key, MIME type and chooser title all come from
 * decoded strings. The chooser intent then goes through the logging startActivity wrapper.
 */
package com.file.discoverer.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.safedk.android.utils.Logger;

import com.calteno.explore.StringDecoder;

import java.io.File;

public class FileShareUtils {

    public static void shareFile(Context context, String filePath) {
        File exportFile = new File(filePath);
        // The authority is the package name plus a decoded suffix. FileProvider throws
        // IllegalArgumentException if the file lies outside the provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + StringDecoder.decode(""), exportFile);
        Intent shareIntent = new Intent();
        shareIntent.setAction(StringDecoder.decode(""));
        shareIntent.putExtra(StringDecoder.decode(""), uri);
        shareIntent.setType(StringDecoder.decode(""));
        startActivity(context, Intent.createChooser(shareIntent, StringDecoder.decode("")));
    }

    // Logs the call and starts the activity only for a non-null intent
    public static void startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
