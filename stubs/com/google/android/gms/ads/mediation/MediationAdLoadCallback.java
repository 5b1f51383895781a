/* Stand-in for Google Mobile Ads mediation (not served here): the callback of an adapter's load: the loaded ad in, its event callback out. */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<AdT, CallbackT> {
    CallbackT onSuccess(AdT ad);

    void onFailure(AdError error);
}
