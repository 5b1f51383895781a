/*
 * Loads an image from a url into an ImageView with Glide. loadImage is loadImageSized with no size
 * limit. A positive maxSize overrides the decoded size, and the request uses the transition from
 * ImageRequestBuilder.createDefault().
 */
package com.file.discoverer.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import unnamed.ImageRequestBuilder;

public class ImageLoader {

    public static void loadImage(String url, ImageView imageView) {
        loadImageSized(url, imageView, 0);
    }

    public static void loadImageSized(String url, ImageView imageView, int maxSize) {
        BaseRequestOptions requestOptions = new RequestOptions();
        // override with a single value sets both width and height to maxSize. Zero or a negative
        // value leaves the default sizing.
        if (maxSize > 0) {
            requestOptions = (RequestOptions) requestOptions.override(maxSize);
        }
        Context context = imageView.getContext();
        // A finishing Activity gets no request at all, so nothing is loaded into a view that is
        // going away.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        try {
            RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                    .load(url)
                    .apply(requestOptions);
            requestBuilder.transition(ImageRequestBuilder.createDefault());
            requestBuilder.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
