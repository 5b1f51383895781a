/*
 * The callbacks a screen gets from its data source about loading, refreshing, clearing and the
 * update of a single package.
 */
package unnamed;

import java.util.ArrayList;

// What an AppDataSource tells the screen that attached to it.
public interface Listener {
    void onListLoaded(ArrayList<AppEntry> list);

    // the list of installed apps was read again
    void onRefresh();

    // a load of the apps has ended
    void onLoadFinished();

    void onLoadingChanged(boolean turnOn);

    void onLoadStarted();

    void onCleared();

    void onPackageUpdated(String packageName);
}
