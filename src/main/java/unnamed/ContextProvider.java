/*
 * Process-wide holder for an application Context. One eagerly created instance stores the context
 * through setContext and returns it through getContext.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

public class ContextProvider {
    @SuppressLint("StaticFieldLeak")
    private static ContextProvider instance = new ContextProvider();
    private Context appContext;

    private ContextProvider() {
    }

    public static ContextProvider getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        // Only the application context is kept, so the static instance holds no Activity. Passing
        // null clears the context, and getContext returns null until it is set.
        this.appContext = context != null ? context.getApplicationContext() : null;
    }

    public Context getContext() {
        return this.appContext;
    }
}
