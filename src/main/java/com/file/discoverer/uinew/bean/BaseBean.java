/*
 * Serializable base that holds a JSONObject, created empty and handed to subclasses through
 * toJSONObject, plus two helpers that replace missing text with a decoded fallback string.
 */
package com.file.discoverer.uinew.bean;

import android.text.TextUtils;

import com.calteno.explore.StringDecoder;

import java.io.Serializable;

import org.json.JSONObject;

public class BaseBean implements Serializable {

    protected JSONObject jsonObject;

    protected BaseBean() {
        this.jsonObject = new JSONObject();
    }

    protected JSONObject toJSONObject() {
        return this.jsonObject;
    }

    protected String isEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            str = StringDecoder.decode("");
        }
        return str;
    }

    /**
     * Unlike the String overload, only null is replaced here, so an empty CharSequence comes back
     * as "".
     */
    protected String isEmpty(CharSequence charSequence) {
        if (charSequence == null) {
            return StringDecoder.decode("");
        }
        return charSequence.toString();
    }
}
