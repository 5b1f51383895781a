/*
 * Abstract base for ad network adapters. It keeps the placement config, a context, a main-looper
 * handler and an event reporter, all set by initialize, along with an eCPM price, a refreshing
 * flag and an integer state. Enabling refresh queues handler message 1000 after the refresh
 * interval. The handler then calls refreshAd, which turns refresh off again before reporting. A
 * static timestamp map shared by every instance backs isExpired's cache-age check. The report
 * methods stamp a gap on an event, log it, and hand it to the reporter and to the listener.
 * Handler-based scheduling does nothing until initialize has created the handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.support.content.StringDecryptor;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AdBaseController implements AdProvider {
    /**
     * Shared across all instances and subclasses. ConcurrentHashMap throws NullPointerException on
     * a null key, which recordTimestamp and removeTimestamp swallow and isExpired turns into an
     * expired result.
     */
    private static Map<Object, Long> timestamps = new ConcurrentHashMap<>();
    protected Context context;
    protected EventReporter eventReporter;
    protected PlacementConfig config;
    protected AdRegistry listenerProvider;
    /**
     * Stays null until initialize runs; every scheduling path checks it and quietly skips work
     * while it is null.
     */
    protected Handler handler = null;
    /**
     * Written by updatePrice, zeroed by resetPrice and returned by getPrice.
     */
    private double ecpm;
    private boolean refreshing = false;
    /**
     * Written only through setRefreshEnabled. Value 2 is what isRefreshing tests, refreshAd stores
     * 4, and enabling with 1 also resets the price.
     */
    private int state = 0;
    /**
     * Posted by scheduleRefresh; it forwards to the current listener's onRefresh, so nothing
     * happens when no listener is registered.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            notifyRefresh();
        }
    };

    private void notifyRefresh() {
        if (getListener() != null) {
            getListener().onRefresh(this);
        }
    }

    /**
     * A delay of zero or less runs r at once on the calling thread. Otherwise any pending copy of
     * r is removed before reposting, so at most one copy waits. Because computeDelay returns 0, r
     * currently always runs at once.
     */
    private void postWithDelay(Runnable r, boolean init) {
        long delay = computeDelay(init);
        AppLogger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + delay);
        if (delay <= 0) {
            if (r != null) {
                r.run();
            }
        } else {
            if (handler != null) {
                handler.removeCallbacks(r);
                handler.postDelayed(r, delay);
            }
        }
    }

    /**
     * The init flag does not affect the result; the delay is always 0.
     */
    private long computeDelay(boolean init) {
        return 0;
    }

    /**
     * Falls back to 30 * 60 * 1000 = 1,800,000 ms (30 minutes) when there is no config or its
     * validity is zero or negative.
     */
    private long getCacheTimeout() {
        long valid = 0;
        if (config != null) {
            valid = config.getCacheValidity();
        }
        if (valid <= 0) {
            valid = 30 * 60 * 1000L;
        }
        return valid;
    }

    /**
     * Falls back to 60,000 ms when there is no config or the configured interval is zero or
     * negative.
     */
    private long getRefreshInterval() {
        long valid = 0;
        if (config != null) {
            valid = config.getRefreshInterval();
        }
        if (valid <= 0) {
            valid = 60 * 1000;
        }
        return valid;
    }

    /**
     * Compares the network name, and for one branch also the ad unit id, against fixed strings. A
     * true result makes isExpired report cached entries as never expired.
     */
    private boolean isBlocked() {
        if (TextUtils.equals(StringDecryptor.decrypt(""), getNetworkName()) &&
                (TextUtils.equals(StringDecryptor.decrypt(""), getAdUnitId()) ||
                        TextUtils.equals(StringDecryptor.decrypt(""), getAdUnitId()) ||
                        TextUtils.equals(StringDecryptor.decrypt(""), getAdUnitId()))) {
            return true;
        }
        if (TextUtils.equals(StringDecryptor.decrypt(""), getNetworkName())) {
            return true;
        }
        return false;
    }

    /**
     * Synchronized so that this read pairs with the writes made in the synchronized
     * setRefreshEnabled.
     */
    protected synchronized boolean isLoading() {
        return this.refreshing;
    }

    /**
     * Reached from the handler on message 1000. Disabling refresh first cancels any queued 1000
     * message and clears the flag before the listener and reporter are called. For the listed ad
     * unit ids the listener receives onLoadTimeout(5); other ids only get the logged event.
     */
    protected void refreshAd() {
        AppLogger.verbose(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt("") + config.getName() + StringDecryptor.decrypt(""));
        setRefreshEnabled(false, 4);
        if (TextUtils.equals(getAdUnitId(), StringDecryptor.decrypt("")) ||
                TextUtils.equals(getAdUnitId(), StringDecryptor.decrypt(""))) {
            if (getListener() != null) {
                getListener().onLoadTimeout(5);
            }
        } else if (TextUtils.equals(getAdUnitId(), StringDecryptor.decrypt("")) ||
                TextUtils.equals(getAdUnitId(), StringDecryptor.decrypt(""))) {
            if (getListener() != null) {
                getListener().onLoadTimeout(5);
            }
        }
        if (eventReporter != null) {
            eventReporter.logLabeledEvent(context, getPlacementName(), getNetworkName(), getAdUnitId(), StringDecryptor.decrypt(""), null);
        }
    }

    protected void resetPrice() {
        this.ecpm = 0;
    }


    /**
     * Example: with price 0 and a configured price of 2.5, EventStore is queried. If that query
     * also gives 0, ecpm becomes 2.5 / 1000 = 0.0025. A positive price passed in, such as 1.2, is
     * stored unchanged. Only the configured fallback is divided by 1000.
     */
    protected void updatePrice(double price) {
        double cpmPrice = getConfigPrice();
        if (price <= 0 && cpmPrice > 0) {
            price = EventStore.getInstance(context).queryDuration(getAdKey(), getAdFormat());
        }
        this.ecpm = price > 0 ? price : cpmPrice / 1000;
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt("") + ecpm);
    }

    /**
     * Swaps toView into fromView's slot with the same padding, id, layout params (WRAP_CONTENT
     * when fromView has none) and child index. If fromView has no parent, the padding and id are
     * still copied to toView but nothing is swapped. toView must not already have a parent, or
     * ViewGroup.addView throws IllegalStateException.
     */
    protected void replaceView(final View fromView, final View toView) {
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (fromView != null && toView != null) {
            toView.setPadding(fromView.getPaddingStart(), fromView.getPaddingTop(), fromView.getPaddingEnd(), fromView.getPaddingBottom());
            toView.setId(fromView.getId());
            ViewGroup.LayoutParams params = fromView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ViewGroup parent = (ViewGroup) fromView.getParent();
            if (parent == null) {
                return;
            }
            int index = parent.indexOfChild(fromView);
            parent.removeView(fromView);
            parent.addView(toView, index, params);
        }
    }

    /**
     * Catches Error as well as Exception, so a failed removal never propagates.
     */
    protected void removeTimestamp(Object key) {
        try {
            timestamps.remove(key);
        } catch (Exception | Error e) {
        }
    }

    /**
     * The gap is set only on a non-null rp. A null rp makes the log line throw, but that is
     * caught, and the reporter and listener still receive the null. reportMpResult and
     * reportNpResult follow the same steps for their own event types.
     */
    protected void reportLpResult(String placement, PurchaseEvent rp, String gap) {
        if (rp != null) {
            rp.setGap(gap);
        }
        try {
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + rp.toJson().toString(2));
        } catch (Exception e) {
        }
        if (eventReporter != null) {
            eventReporter.logRequest(context, placement, rp);
        }
        if (getListener() != null) {
            getListener().onRequestEvent(rp);
        }
    }

    /**
     * Same sequence as reportLpResult, routed to logPurchase and onPurchaseEvent.
     */
    protected void reportMpResult(String placement, AdConfig ip, String gap) {
        if (ip != null) {
            ip.setGap(gap);
        }
        try {
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + ip.toJson().toString(2));
        } catch (Exception e) {
        }
        if (eventReporter != null) {
            eventReporter.logPurchase(context, placement, ip);
        }
        if (getListener() != null) {
            getListener().onPurchaseEvent(ip);
        }
    }

    /**
     * Same sequence as reportLpResult, routed to logResponse and onResponseEvent.
     */
    protected void reportNpResult(String placement, AdEvent ap, String gap) {
        if (ap != null) {
            ap.setGap(gap);
        }
        try {
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + ap.toJson().toString(2));
        } catch (Exception e) {
        }
        if (eventReporter != null) {
            eventReporter.logResponse(context, placement, ap);
        }
        if (getListener() != null) {
            getListener().onResponseEvent(ap);
        }
    }

    /**
     * Enabling again restarts the timer from the full interval instead of stacking a second
     * message. Disabling cancels the pending message. state and refreshing are stored even when
     * handler is still null.
     */
    protected synchronized void setRefreshEnabled(boolean enable, int state) {
        if (enable && state == 1) {
            resetPrice();
        }
        this.state = state;
        this.refreshing = enable;
        if (enable) {
            if (handler != null) {
                // message 1000 fires refreshAd() once the refresh interval has passed
                handler.removeMessages(1000);
                handler.sendEmptyMessageDelayed(1000, getRefreshInterval());
                AppLogger.verbose(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt("") + config.getName() + StringDecryptor.decrypt("") + getRefreshInterval());
            }
        } else {
            if (handler != null) {
                handler.removeMessages(1000);
                AppLogger.verbose(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt("") + config.getName() + StringDecryptor.decrypt(""));
            }
        }
    }

    /**
     * Empty hook; nothing in this class calls it.
     */
    protected void onStateChanged(int state) {
    }

    /**
     * Since postWithDelay gets a zero delay, refreshTask runs synchronously here.
     */
    protected void scheduleRefresh(boolean init) {
        postWithDelay(refreshTask, init);
    }

    /**
     * Example with the default timeout: a timestamp of 10,000 ms and a current time of 1,900,000
     * ms give diff 1,890,000. That is more than 1,800,000, so the entry is expired. A key with no
     * timestamp, or one of zero or less, is expired. So is any exception during the lookup.
     */
    protected boolean isExpired(final Object key) {
        // blocked networks are never treated as expired
        if (isBlocked()) {
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), buildKey(StringDecryptor.decrypt("")));
            return false;
        }
        try {
            Long ts = timestamps.get(key);
            long oldTs = ts == null ? 0 : ts;
            if (oldTs <= 0) {
                return true;
            }
            // Uses the same clock as recordTimestamp. elapsedRealtime keeps counting through deep
            // sleep and is not affected by wall-clock changes.
            long now = SystemClock.elapsedRealtime();
            long diff = now - oldTs;
            long maxTimeout = getCacheTimeout();
            if (diff > maxTimeout) {
                return true;
            }
        } catch (Exception e) {
            AppLogger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
            return true;
        }
        return false;
    }

    /**
     * Same as buildReportKey without the ad key segment.
     */
    protected String buildKey(final String network) {
        return buildReportKey(network, false);
    }

    /**
     * Overwrites any earlier timestamp for the key, so isExpired measures age from the most recent
     * call.
     */
    protected void recordTimestamp(Object key) {
        try {
            timestamps.put(key, SystemClock.elapsedRealtime());
        } catch (Exception e) {
        }

    }

    /**
     * Lookup order: a non-empty argument first, then the config's placement id, then the
     * advertising-id setting joined to the placement name, and last the placement name alone. The
     * log sits in a try, so a logging failure cannot stop the return.
     */
    protected String resolveAdUnitId(final String placement) {
        if (!TextUtils.isEmpty(placement)) {
            return placement;
        }
        String placementId = null;
        if (config != null) {
            placementId = config.getPlacementId();
        }
        if (TextUtils.isEmpty(placementId)) {
            String aaId = AdvertisingIdManager.getInstance(context).getStringSetting();
            if (!TextUtils.isEmpty(aaId)) {
                placementId = aaId + getPlacementName();
            } else {
                placementId = getPlacementName();
            }
        }
        try {
            AppLogger.verbose(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt("") + config.getName() + StringDecryptor.decrypt("") + placementId + StringDecryptor.decrypt(""));
        } catch (Exception e) {
        }
        return placementId;
    }

    /**
     * Valid only when a config exists and its ad key is non-empty.
     */
    protected boolean isConfigValid() {
        if (config == null) {
            AppLogger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return false;
        }
        if (TextUtils.isEmpty(config.getAdKey())) {
            AppLogger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            return false;
        }
        return true;
    }

    protected String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * Looked up on every call rather than cached, so swapping the provider takes effect at once.
     * Returns null when no provider is set.
     */
    protected AdCallback getListener() {
        return listenerProvider != null ? listenerProvider.getCallback(this) : null;
    }

    protected String getPlacementName() {
        return config != null ? config.getName() : null;
    }

    protected int getAdFormat() {
        return config != null ? config.getAdFormat() : 0;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The handler is bound to the main looper, so refreshAd always runs on the main thread
     * whatever thread enables refresh. Calling initialize again replaces the handler, so messages
     * queued on the old one still fire through their own callback.
     */
    @Override
    public void initialize(Context context, PlacementConfig config) {
        this.context = context;
        this.config = config;
        this.eventReporter = EventLogger.getInstance();
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Returning false for any other message lets the Handler fall back to its own
                // handleMessage.
                if (msg != null && msg.what == 1000) {
                    refreshAd();
                    return true;
                }
                return false;
            }
        });
        if (AdvertisingIdManager.getInstance(this.context).isEnabled()) {
            MaxAdManager.initializeSdk(this.context);
        }
    }

    @Override
    public void setListenerProvider(AdRegistry listenerProvider) {
        this.listenerProvider = listenerProvider;
    }

    @Override
    public PlacementConfig getConfig() {
        return config;
    }

    @Override
    public boolean isNative() {
        return false;
    }

    @Override
    public boolean isRewarded() {
        return false;
    }

    @Override
    public boolean isTypeOne() {
        // Each isType method compares the config's ad unit id against a fixed string and is false
        // without a config.
        return config == null ? false : TextUtils.equals(StringDecryptor.decrypt(""), config.getAdUnitId());
    }

    @Override
    public boolean isTypeTwo() {
        return config == null ? false : TextUtils.equals(StringDecryptor.decrypt(""), config.getAdUnitId());
    }

    @Override
    public boolean isTypeThree() {
        return config == null ? false : TextUtils.equals(StringDecryptor.decrypt(""), config.getAdUnitId());
    }

    @Override
    public boolean isTypeFour() {
        return config == null ? false : TextUtils.equals(StringDecryptor.decrypt(""), config.getAdUnitId());
    }

    @Override
    public boolean isTypeFive() {
        return config == null ? false : TextUtils.equals(StringDecryptor.decrypt(""), config.getAdUnitId());
    }

    protected String resolveDefaultAdUnitId() {
        return resolveAdUnitId(null);
    }

    /**
     * Reads state, not the refreshing flag, and does so outside synchronization.
     */
    protected boolean isRefreshing() {
        return this.state == 2;
    }

    @Override
    public double getPrice() {
        return this.ecpm;
    }

    protected double getConfigPrice() {
        return config != null ? config.getPrice() : 0;
    }

    @Override
    public String getAdUnitId() {
        return config != null ? config.getAdUnitId() : null;
    }

    protected String getAdKey() {
        return config != null ? config.getAdKey() : null;
    }

    /**
     * Returns false when AdManager has no handler. Missing config values are passed to it as
     * nulls.
     */
    protected boolean loadFromCache() {
        AdHandler handler = AdManager.getInstance(context).getHandler();
        if (handler != null) {
            return handler.hasCachedAd(config != null ? config.getName() : null, config != null ? config.getCategory() : null, config != null ? config.getAdUnitId() : null);
        }
        return false;
    }

    /**
     * Joins the placement name, network name and ad unit id, plus the ad key when hasPrice is
     * true. That is then wrapped with the network argument between fixed strings.
     */
    protected String buildReportKey(final String network, boolean hasPrice) {
        String networkKey = getPlacementName() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId();
        if (hasPrice) {
            networkKey = networkKey + StringDecryptor.decrypt("") + getAdKey();
        }
        return StringDecryptor.decrypt("") + networkKey + StringDecryptor.decrypt("") + network + StringDecryptor.decrypt("");
    }

    @Override
    public abstract String getNetworkName();
}
