/*
 * Lazily creates a single holder on the first getInstance call; that call builds an SdkManager
 * from the given context and initializes it. Later calls return the same holder and ignore their
 * context.
 */
package unnamed;

import android.content.Context;

public class AdManagerHolder {
    private static AdManagerHolder instance;
    private SdkManager manager;

    private AdManagerHolder(Context context) {
        if (manager == null) {
            manager = new SdkManager(context);
        }
        manager.initialize(context);
    }

    public static AdManagerHolder getInstance(Context context) {
        if (instance == null) {
            instance = new AdManagerHolder(context);
        }
        return instance;
    }

    public SdkManager getManager() {
        return manager;
    }
}
