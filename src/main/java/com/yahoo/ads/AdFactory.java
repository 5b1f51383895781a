/*
 * Builds a releasable ad object from an Android context, JSON data and optional arguments.
 */
package com.yahoo.ads;

import android.content.Context;

import org.json.JSONObject;

public interface AdFactory {
    public Releasable createAd(Context context, JSONObject data, Object... args);
}
