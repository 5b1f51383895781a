/* Stand-in for a class of the Yahoo Mobile SDK whose copy the tree lacks (the SDK is not served here): a loaded native ad, whose content (texts, images) loads on request. */
package unnamed;

import com.yahoo.ads.j;

public interface NativeAd3 extends NativeAd2 {
    void loadContent(boolean useCache, int density, j.l1ili1l1il1il1il1i listener);
}
