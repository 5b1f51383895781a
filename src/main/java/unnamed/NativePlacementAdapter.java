/*
 * Passes fixed identifiers, a null URI and URL, and the number 1 to the m0 constructor, and in its
 * overrides hands a HandlerFactory and a NativeAd4 and NativeAdAdapter pair to inherited methods.
 */
package unnamed;

import android.content.Context;

import com.yahoo.ads.i0;
import com.yahoo.ads.l;
import com.yahoo.ads.m0;
import com.yahoo.ads.z;

import java.net.URI;
import java.net.URL;

/**
 * The adapter for native placement
 */
public class NativePlacementAdapter extends m0 {
    /**
     * Assigned null in the static block and passed to the super constructor.
     */
    private static final URI uri;

    private static final URL url;

    static {
        i0.e(NativePlacementAdapter.class);
        uri = null;
        url = null;
    }

    /**
     * Built from the constructor's context and handed over in h.
     */
    private HandlerFactory uriFactory;

    /**
     * Constructor
     *
     * @param context The context for the adapter
     */
    public NativePlacementAdapter(Context context) {
        super(context, "com.yahoo.ads.nativeplacement",
                "Native Placement", "1.2.1",
                "1.2.1-ea80de4",
                "Yahoo", uri, url, 1);
        uriFactory = new HandlerFactory(context);
    }

    @Override
    protected void h() {
        // Passes the "experience/uri-v1" string together with uriFactory to the inherited l.
        l("experience/uri-v1", uriFactory);
    }

    @Override
    protected boolean i() {
        // The z passed here defers its check to NativeAdLoader.canHandle with the given l.
        j(NativeAd4.class, NativeAdAdapter.class, new z() {
            @Override
            public boolean l1ili1l1il1il1il1i(l context) {
                return NativeAdLoader.canHandle(context);
            }
        });

        // Returns true unconditionally after the call to j.
        return true;
    }
}
