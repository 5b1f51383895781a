/*
 * Chains a fade-in of a view group to full opacity over 1000 ms, a 1500 ms hold, and a fade-out to
 * transparency over 1500 ms, reporting each stage to an optional FadeCallback. fadeIn starts
 * fadeOut itself, so one call runs the whole sequence.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.view.ViewGroup;

public class FadeHelper {
    public static void fadeIn(final ViewGroup view, final FadeCallback callback) {
        view.animate().alpha(1f).setDuration(1000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The Handler uses the Looper of the thread running the listener, which must have
                // one.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if (callback != null) {
                        callback.onFadeInEnd();
                    }
                    // Runs whether or not a callback was given, so the view always ends
                    // transparent.
                    FadeHelper.fadeOut(view, callback);
                }, 1500L);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onFadeInStart();
                }
            }
        });
    }

    public static void fadeOut(final ViewGroup view, final FadeCallback callback) {
        view.animate().alpha(0f).setDuration(1500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onFadeOutEnd();
                }
            }
        });
    }

    /**
     * No-op base class; subclasses override only the stages they need.
     */
    public static class FadeCallback {
        public void onFadeInStart() {
        }

        public void onFadeInEnd() {
        }

        public void onFadeOutEnd() {
        }
    }
}
