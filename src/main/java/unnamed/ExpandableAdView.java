/*
 * Contract for an ad view that can be expanded, collapsed, closed and released, with a listener
 * for its lifecycle and click callbacks.
 */
package unnamed;

import android.view.View;

public interface ExpandableAdView extends com.yahoo.ads.j {
    void close();

    boolean canExpand();

    com.yahoo.ads.l getContent();

    View getView();

    boolean isExpanded();

    void release();

    void setExpanded(boolean isExpanded);

    void setListener(AdViewListener listener);


    interface AdViewListener {
        void onAdClosed();

        void onAdCollapsed();

        void onAdError(com.yahoo.ads.d0 error);

        void onAdExpanded();

        void onAdLeftApplication();

        void onClicked();
    }
}
