package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

/**
 * Transition options for drawable requests, defaulting to a cross fade.
 */
public final class ImageRequestBuilder
        extends com.bumptech.glide.f<ImageRequestBuilder, Drawable> {
    @NonNull
    public static ImageRequestBuilder createDefault() {
        return new ImageRequestBuilder().withCrossFade();
    }

    @NonNull
    public ImageRequestBuilder withCrossFade() {
        return withTransitionFactory(new CrossFadeFactory.Builder());
    }

    @NonNull
    public ImageRequestBuilder withTransitionFactory(
            @NonNull CrossFadeFactory.Builder transitionFactory) {
        return withTransition(
                transitionFactory
                        .build());
    }

    @NonNull
    public ImageRequestBuilder withTransition(@NonNull CrossFadeFactory transition) {
        d(transition);
        return this;
    }
}
