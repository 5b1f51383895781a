/*
 * Glide transition options for drawable loads. createDefault gives a cross fade with the builder's
 * default settings. Each with method funnels into withTransition, which registers the factory
 * through the base transition call and returns this for chaining.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * Transition options for drawable requests, defaulting to a cross fade.
 */
public final class ImageRequestBuilder
        extends TransitionOptions<ImageRequestBuilder, Drawable> {
    @NonNull
    public static ImageRequestBuilder createDefault() {
        return new ImageRequestBuilder().withCrossFade();
    }

    @NonNull
    public ImageRequestBuilder withCrossFade() {
        return withTransitionFactory(new DrawableCrossFadeFactory.Builder());
    }

    @NonNull
    public ImageRequestBuilder withTransitionFactory(
            @NonNull DrawableCrossFadeFactory.Builder transitionFactory) {
        // The builder is built here, once, and only the resulting factory is stored in these
        // options.
        return withTransition(
                transitionFactory
                        .build());
    }

    @NonNull
    public ImageRequestBuilder withTransition(@NonNull DrawableCrossFadeFactory transition) {
        transition(transition);
        return this;
    }
}
