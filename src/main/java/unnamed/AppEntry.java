/*
 * Mutable row of the app manager: appInfo is fixed at creation, and AppDataSource fills in the
 * rest.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

// An installed app as the app manager lists it.
public class AppEntry {
    public final ApplicationInfo appInfo;
    public String label;
    public Drawable icon;
    public String dateText;
    // sizeText is set once the size has been asked for, sizeDescription once it is known
    public String sizeText;
    public String sizeDescription;
    /**
     * -1 means the size is not known; launchCount starts at 0.
     */
    public long size = -1;
    public int launchCount;

    public AppEntry(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }
}
