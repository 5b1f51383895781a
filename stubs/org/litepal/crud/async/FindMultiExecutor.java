/* Stand-in for LitePal's asynchronous find (see org.litepal.LitePal): listen() runs the query on a
 * background thread and hands the rows to the callback on the main thread. */
package org.litepal.crud.async;

import android.os.Handler;
import android.os.Looper;

import org.litepal.crud.callback.FindMultiCallback;

import java.util.List;
import java.util.function.Supplier;

public class FindMultiExecutor {
    private final Supplier<List<?>> query;

    public FindMultiExecutor(Supplier<List<?>> query) {
        this.query = query;
    }

    public void listen(FindMultiCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<?> rows = query.get();
            main.post(() -> callback.onFinish(rows));
        }).start();
    }
}
