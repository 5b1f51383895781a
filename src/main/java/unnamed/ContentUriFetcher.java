/*
 * Glide data fetcher base that opens a content Uri through a ContentResolver and hands the result
 * to Glide's callback. Subclasses supply openData and closeData. loadData keeps the opened value
 * in a field so that cleanup can close it later. The data is reported as coming from a local
 * source, and cancel does nothing.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class ContentUriFetcher<T> implements DataFetcher<T> {
    private final Uri uri;
    private final ContentResolver contentResolver;
    private T data;

    public ContentUriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public final void loadData(@NonNull Priority priority, @NonNull DataCallback<? super T> callback) {
        T result;
        try {
            // The value is stored in the field before onDataReady so that cleanup can find it. A
            // FileNotFoundException leaves the field untouched and goes to onLoadFailed. It is
            // logged only when debug logging is enabled for the tag.
            result = data = openData(uri, contentResolver);
        } catch (FileNotFoundException e) {
            if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
                Log.d("LocalUriFetcher", "Failed to open Uri", e);
            }
            callback.onLoadFailed(e);
            return;
        }
        callback.onDataReady(result);
    }

    protected abstract T openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    protected abstract void closeData(T data) throws IOException;

    @Override
    public void cleanup() {
        // Closing happens only after a successful open. An IOException from closeData is swallowed
        // so that it does not escape cleanup.
        T result = this.data;
        if (result != null) {
            try {
                closeData(result);
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    @NonNull
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
