/*
 * One static AdDisplay is shared by all callers and stays null until register runs; the three
 * getters all return that same object.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

// Hands the app's AdDisplay (registered at start) to the junk clean screens.
public class ServiceProvider {
    private static final ServiceProvider instance = new ServiceProvider();
    private static AdDisplay display;

    public static ServiceProvider getInstance() {
        return instance;
    }

    public static void register(Application application, AdDisplay adDisplay) {
        display = adDisplay;
    }

    public static AdDisplay getDisplay() {
        return display;
    }

    public static AdDisplay getAdDisplay() {
        return display;
    }

    public static AdDisplay getImplement() {
        return display;
    }

    // the ad slot of a screen (AdViewHelper.recycleViews): the registered AdDisplay shows its banner there
    public void release(Context context, ViewGroup rootView) {
        if (display != null) {
            display.showBanner(context, rootView);
        }
    }
}
