/* Stand-in for the Yahoo Mobile SDK's environment info (not served here): `g()` tells whether a Custom Tabs browser is installed. */
package com.yahoo.ads;

import android.content.Context;
import android.content.Intent;

public class EnvironmentInfo {
    private final Context context;

    public EnvironmentInfo(Context context) {
        this.context = context;
    }

    public boolean g() {
        Intent service = new Intent("android.support.customtabs.action.CustomTabsService");
        return !context.getPackageManager().queryIntentServices(service, 0).isEmpty();
    }
}
