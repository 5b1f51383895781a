/*
 * Stand-in for the app's purchase state, which a billing service keeps: no store is asked, and the user is unpaid.
 */
package unnamed;

import android.app.Activity;

public final class PremiumState {
    private PremiumState() {
    }

    /** Would bring the user's purchases up to date from the store: asks none. */
    public static void check(Activity activity) {
    }

    public static boolean isPremium() {
        return false;
    }
}
