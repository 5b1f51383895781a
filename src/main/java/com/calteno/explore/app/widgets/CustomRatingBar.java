/*
 * Shows five star images in a row and turns a tap on one of them into a rating from 1 to 5.
 * onFinishInflate calls setupViews, which inflates the star layout into this view, collects the
 * five ImageViews in order and gives each one a click handler. Each handler, like setRating,
 * paints the stars below the rating with resource u and the rest with resource v. A tap also
 * reports the new rating to the listener stored by setOnRatingChangeListener.
 */
package com.calteno.explore.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bytedance.applog.tracker.Tracker;
import com.calteno.mobile.file.master.R;

import java.util.ArrayList;
import java.util.List;

public class CustomRatingBar extends LinearLayout {
    private ImageView star1, star2, star3, star4, star5;
    /**
     * Holds the stars in left-to-right order, star1 at index 0, which the painting loops rely on;
     * it stays null until onFinishInflate has run.
     */
    List<ImageView> ratingImages;
    private OnRatingChangeListener listener;

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setupViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.js, this);
        ratingImages = new ArrayList<>();
        star1 = findViewById(R.id.a9f);
        star2 = findViewById(R.id.a9g);
        star3 = findViewById(R.id.a9h);
        star4 = findViewById(R.id.a9i);
        star5 = findViewById(R.id.a9j);
        ratingImages.add(star1);
        ratingImages.add(star2);
        ratingImages.add(star3);
        ratingImages.add(star4);
        ratingImages.add(star5);
        // Every star starts with resource v, so nothing appears rated until a tap or setRating.
        for (int i = 0; i < ratingImages.size(); i++) {
            ratingImages.get(i).setImageResource(R.mipmap.v);
        }
        star1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // The five handlers differ only in their rating n: each paints indices n to 4 with
                // resource v, then 0 to n-1 with resource u, then passes n to the listener.
                for (int i = 1; i < ratingImages.size(); i++) {
                    ratingImages.get(i).setImageResource(R.mipmap.v);
                }
                for (int i = 0; i < 1; i++) {
                    ratingImages.get(i).setImageResource(R.mipmap.u);
                }
                // The listener is called without a null check, so setOnRatingChangeListener must
                // run before any star can be tapped.
                listener.onRatingChanged(1);
            }
        });
        star2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                for (int i = 2; i < ratingImages.size(); i++) {
                    ratingImages.get(i).setImageResource(R.mipmap.v);
                }
                for (int i = 0; i < 2; i++) {
                    ratingImages.get(i).setImageResource(R.mipmap.u);
                }
                listener.onRatingChanged(2);
            }
        });
        star3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                for (int i = 3; i < ratingImages.size(); i++) {
                    ratingImages.get(i).setImageResource(R.mipmap.v);
                }
                for (int i = 0; i < 3; i++) {
                    ratingImages.get(i).setImageResource(R.mipmap.u);
                }
                listener.onRatingChanged(3);
            }
        });
        star4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                for (int i = 4; i < ratingImages.size(); i++) {
                    ratingImages.get(i).setImageResource(R.mipmap.v);
                }
                for (int i = 0; i < 4; i++) {
                    ratingImages.get(i).setImageResource(R.mipmap.u);
                }
                listener.onRatingChanged(4);
            }
        });
        star5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                for (int i = 5; i < ratingImages.size(); i++) {
                    ratingImages.get(i).setImageResource(R.mipmap.v);
                }
                for (int i = 0; i < 5; i++) {
                    ratingImages.get(i).setImageResource(R.mipmap.u);
                }
                listener.onRatingChanged(5);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Setup waits for inflation to finish, so setRating called before this point finds
        // ratingImages still null.
        setupViews();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(int rating);
    }

    /**
     * Accepts 0 to 5; for example setRating(3) paints indices 3 and 4 with resource v and 0 to 2
     * with resource u, and setRating(0) paints all five with v. Unlike a tap, it does not notify
     * the listener.
     */
    public void setRating(int rating) {
        for (int i = rating; i < ratingImages.size(); i++) {
            ratingImages.get(i).setImageResource(R.mipmap.v);
        }
        for (int i = 0; i < rating; i++) {
            ratingImages.get(i).setImageResource(R.mipmap.u);
        }
    }
}
