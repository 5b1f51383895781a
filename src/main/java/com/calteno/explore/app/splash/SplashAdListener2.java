/*
 * When an ad finishes and StartLaunchActivity is not finishing, calls loadSecondIAD on it, makes
 * the scanning layout unclickable and shows the scan layout; a finishing activity is left
 * untouched.
 */
package com.calteno.explore.app.splash;

import com.calteno.explore.utils.ActivityStateUtils;

import unnamed.AdListener2;

class SplashAdListener2 extends AdListener2 {
    final StartLaunchActivity activity;

    SplashAdListener2(StartLaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFinished(String module, String method) {
        super.onAdFinished(module, method);
        if (ActivityStateUtils.isActivityFinishing(activity)) {
            return;
        }
        activity.loadSecondIAD();
        activity.actStartScanningLayout.setClickable(false);
        activity.showScanLayout(true);
    }
}
