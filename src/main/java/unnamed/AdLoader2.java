/*
 * Wraps one ad provider for one placement. setRequest stores the PlacementConfig, and prepare then
 * picks a provider class from the request's ad type, initializes it and registers this loader as
 * its listener provider. applyConfig, show and play each register a LoadEvent callback keyed by
 * that provider, then start a native or banner, an interstitial or a splash load. attachToView,
 * attachBanner and notifySource later display whatever the provider reports as ready, while the
 * tryShow methods only report readiness. prepare must follow setRequest, because createProvider
 * does nothing without a request, and every load or display step is skipped while provider is
 * null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.support.content.StringDecryptor;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告加载器类
 * 负责广告的加载、展示和管理
 */
public class AdLoader2 extends BaseAd implements AdRegistry {

    /**
     * 广告配置对象
     */
    private AdConfig2 config;

    /**
     * Kept only so createProvider can pass it to the provider's initialize call.
     */
    private Context context;

    /**
     * 广告请求对象
     */
    private PlacementConfig request;

    /**
     * 当前广告提供者
     */
    private AdProvider provider;

    /**
     * 弱引用容器视图
     */
    private WeakReference<ViewGroup> containerRef;

    /**
     * 广告回调映射表
     */
    private Map<AdProvider, AdCallback> callbacks = new ConcurrentHashMap<>();

    /**
     * 广告事件监听器
     */
    private AdCallback2 listener;

    /**
     * No provider exists yet, so every load, display and tryShow call is a no-op until setRequest
     * and prepare have run.
     */
    public AdLoader2(Context context) {
        this.context = context;
    }

    /**
     * 开始加载广告
     */
    private void startLoad() {
        // The callback is registered before the load starts, so getCallback can already find it
        // when the provider reports back. Native is chosen over banner when the provider supports
        // both. A provider that supports neither is only logged.
        if (provider != null) {
            // Callbacks are stored in a map keyed by provider, so a later load on the same
            // provider replaces this LoadEvent rather than adding a second one.
            putCallback(provider, new LoadEvent(provider.getPlacementId(), provider.getAdUnitId(), getAdId(provider), this));
            if (provider.supportsNative()) {
                provider.loadNative(buildOptions(provider));
            } else if (provider.supportsBanner()) {
                provider.loadBanner(parsePriority(provider));
            } else {
                AppLogger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + provider.getPlacementId() + StringDecryptor.decrypt("") + provider.getNetworkName() + StringDecryptor.decrypt("") + provider.getAdUnitId());
            }
        }
    }

    /**
     * 登记回调并加载插屏广告
     */
    private void startShow() {
        // Same registration as startLoad, but only the interstitial format is tried. An
        // unsupported provider is logged and nothing is loaded.
        if (provider != null) {
            putCallback(provider, new LoadEvent(provider.getPlacementId(), provider.getAdUnitId(), getAdId(provider), this));
            if (provider.supportsInterstitial()) {
                provider.loadInterstitial();
            } else {
                AppLogger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + provider.getPlacementId() + StringDecryptor.decrypt("") + provider.getNetworkName() + StringDecryptor.decrypt("") + provider.getAdUnitId());
            }
        }
    }

    /**
     * 登记回调并加载开屏广告
     */
    private void startPlay() {
        // Same registration as startLoad, but only the splash format is tried.
        if (provider != null) {
            putCallback(provider, new LoadEvent(provider.getPlacementId(), provider.getAdUnitId(), getAdId(provider), this));
            if (provider.supportsSplash()) {
                provider.loadSplash();
            } else {
                AppLogger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + provider.getPlacementId() + StringDecryptor.decrypt("") + provider.getNetworkName() + StringDecryptor.decrypt("") + provider.getAdUnitId());
            }
        }
    }

    /**
     * 解析广告优先级
     * @param adProvider 广告提供者
     * @return 优先级值，无法解析时为 1000
     */
    private int parsePriority(AdProvider adProvider) {
        // Uses the request's priority string converted through CodeLookup.toCode. For example, a
        // null request, an empty string, or a string whose conversion throws all reach the 1000
        // default. A conversion that itself returns -1 is treated the same way, because -1 is the
        // "not found" marker here.
        if (request != null) {
            String priorityString = request.getPriorityString();
            if (!TextUtils.isEmpty(priorityString)) {
                int priority = -1;
                try {
                    priority = DateFormats.CodeLookup.toCode(priorityString);
                } catch (Exception ignored) {
                }
                if (priority != -1) {
                    return priority;
                }
            }
        }
        return 1000;
    }

    /**
     * 满足条件时将开屏广告展示到容器并记录结果
     * @param container 容器视图
     */
    private void checkBannerView(final ViewGroup container) {
        // Uses the same condition as tryShowBanner (splash supported and isNative), so a true
        // result from tryShowBanner means this call will attempt showSplash.
        if (provider != null) {
            if (provider.supportsSplash() && provider.isNative()) {
                boolean result = provider.showSplash(container);
                AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), provider.getNetworkName() + StringDecryptor.decrypt("") + provider.getAdUnitId() + StringDecryptor.decrypt("") + result);
            }
        }
    }

    /**
     * 检查并显示插屏广告
     * @param placementId 广告位ID
     */
    private void checkSource(String placementId) {
        // Uses the same condition as tryShowVideo, so that method predicts whether
        // showInterstitial is attempted here.
        if (provider != null) {
            if (provider.supportsInterstitial() && provider.isRewarded()) {
                boolean result = provider.showInterstitial(placementId);
                AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), provider.getNetworkName() + StringDecryptor.decrypt("") + provider.getAdUnitId() + StringDecryptor.decrypt("") + result);
            }
        }
    }

    /**
     * 刷新视图显示
     * @param immediate 未使用
     */
    private void refreshView(boolean immediate) {
        AppLogger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        if (provider != null) {
            // The container is null before any attachToView call, or once the weakly held view has
            // been collected. In either case nothing is shown.
            ViewGroup container = containerRef != null ? containerRef.get() : null;
            // Native is checked before banner, matching the order startLoad used to decide which
            // format to load.
            if (provider.isNativeReady() && container != null) {
                provider.showNative(container, buildOptions(provider));
            } else if (provider.isBannerReady() && container != null) {
                provider.showBanner(container);
            }
        }
    }

    /**
     * 构建广告选项，未配置时使用默认选项
     * @param adProvider 广告提供者
     * @return 广告配置对象
     */
    private AdConfig3 buildOptions(AdProvider adProvider) {
        // Returns the AdConfig3 held by the last config passed to applyConfig or attachToView.
        // Otherwise it builds a default object with only version set to 4. If an exception is
        // caught, the value reached so far is returned, which can be null.
        AdConfig3 result = null;
        try {
            if (config != null) {
                result = config.getOptions();
            }
            if (result == null) {
                result = new AdConfig3();
                result.setVersion(4);
                AppLogger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e, e);
        }
        return result;
    }

    /**
     * 获取广告ID
     * @param provider 广告提供者
     * @return 广告ID
     */
    private String getAdId(AdProvider provider) {
        // Returns null when the provider's config lookup throws, for example when getConfig yields
        // null. LoadEvent and matchesAdId then see a null ad key.
        try {
            return provider.getConfig().getAdKey();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 根据广告类型创建广告提供者
     */
    private void createProvider() {
        AdProvider adProvider = null;
        // With a null request the current provider is left unchanged. Any ad type that matches
        // none of the three strings falls through to the same class as the third branch.
        if (request != null) {
            if (TextUtils.equals(request.getAdType(), StringDecryptor.decrypt(""))) {
                adProvider = new MaxAdManager();
            } else if (TextUtils.equals(request.getAdType(), StringDecryptor.decrypt(""))) {
                adProvider = new AdMobAdapter();
            } else if (TextUtils.equals(request.getAdType(), StringDecryptor.decrypt(""))) {
                adProvider = new TradPlusAdapter();
            } else {
                adProvider = new TradPlusAdapter();
            }

            // The provider is initialized and given its listener provider before it is published
            // in the provider field, so the load methods never see a half-set-up provider.
            adProvider.initialize(context, request);
            adProvider.setListenerProvider(this);
            this.provider = adProvider;
        }
    }

    /**
     * 检查当前提供者是否满足条件，满足时记录日志
     * @return 是否满足
     */
    public boolean tryShowBanner() {
        if (provider != null && provider.supportsSplash() && provider.isNative()) {
            AppLogger.verbose(StringDecryptor.decrypt(""), provider.getNetworkName() + StringDecryptor.decrypt("") + provider.getAdUnitId() + StringDecryptor.decrypt(""));
            return true;
        }
        return false;
    }

    @Override
    public AdCallback2 getListener() {
        return listener;
    }

    @Override
    public double getRevenue() {
        // Before prepare has created a provider, the base class value is returned.
        if (provider != null) {
            return provider.getPrice();
        }
        return super.getRevenue();
    }

    @Override
    public String getAdType() {
        if (request != null) {
            return request.getAdType();
        }
        return super.getAdType();
    }

    /**
     * 加载插屏广告；未设置请求时回调错误
     * @param activity 当前活动
     */
    public void show(Activity activity) {
        // Without a request nothing can be loaded, so the listener, if any, receives onError with
        // two null arguments. The method then returns.
        if (request == null) {
            if (listener != null) {
                listener.onError(null, null);
            }
            return;
        }
        if (activity != null) {
            WeakReference<Activity> weakReference = new WeakReference<>(activity);
        }
        // Loading only starts here. Displaying happens later through notifySource.
        startShow();
    }

    /**
     * 将广告展示到容器视图
     * @param container 容器视图
     */
    public void attachBanner(ViewGroup container) {
        AppLogger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        checkBannerView(container);
    }

    /**
     * 添加广告提供者回调
     * @param provider 广告提供者
     * @param callback 回调对象
     */
    public synchronized void putCallback(final AdProvider provider, final AdCallback callback) {
        // The map is created at declaration and never reassigned in this class, so the put always
        // runs. Synchronization pairs it with getCallback.
        if (this.callbacks != null) {
            this.callbacks.put(provider, callback);
        }
    }

    /**
     * 设置广告事件监听器
     * @param listener 监听器
     */
    public void setListener(AdCallback2 listener) {
        // A null listener is allowed. The error paths in show, play and applyConfig check for it
        // before calling.
        this.listener = listener;
    }

    /**
     * 通知广告源
     * @param placementId 广告位ID
     */
    public void notifySource(String placementId) {
        AppLogger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        checkSource(placementId);
    }

    /**
     * 检查请求是否发生变化
     * @param request 新的请求对象
     * @return 是否发生变化
     */
    public boolean isRequestChanged(PlacementConfig request) {
        // Returns false when either side is null. Otherwise it compares request ids with
        // TextUtils.equals; for example, ids "a" and "b" give true, while two null ids count as
        // equal and give false.
        if (this.request == null || request == null) {
            return false;
        }
        AppLogger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + this.request.getName() + StringDecryptor.decrypt("") + this.request.getRequestId() + StringDecryptor.decrypt("") + request.getRequestId());
        return !TextUtils.equals(this.request.getRequestId(), request.getRequestId());
    }

    /**
     * 附加广告到视图
     * @param parent 父视图
     * @param options 广告选项
     */
    public void attachToView(ViewGroup parent, AdConfig2 options) {
        AppLogger.debug(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        // A null options argument keeps the previous config, so buildOptions keeps using it.
        if (options != null) {
            this.config = options;
        }
        // The view is held weakly so the loader does not keep it alive. Each call replaces the
        // earlier container.
        containerRef = new WeakReference<>(parent);
        refreshView(true);
    }

    @Override
    public synchronized AdCallback getCallback(AdProvider provider) {
        // Returns null for a provider with no registered callback, since no load has started for
        // it.
        if (callbacks != null) {
            return callbacks.get(provider);
        }
        return null;
    }

    /**
     * 设置广告配置并开始加载
     * @param config 广告配置
     */
    public void applyConfig(AdConfig2 config) {
        // The config is stored even when the request is missing, so a later load after setRequest
        // still uses it.
        this.config = config;
        if (request == null) {
            if (listener != null) {
                listener.onError(null, null);
            }
            return;
        }
        startLoad();
    }

    /**
     * 设置广告请求
     * @param request 广告请求
     */
    public void setRequest(PlacementConfig request) {
        // Only stores the request. The provider is built from it by a separate prepare call.
        this.request = request;
    }

    /**
     * 加载开屏广告；未设置请求时回调错误
     * @param activity 当前活动
     */
    public void play(Activity activity) {
        // Same guard as show: without a request the listener gets onError and no splash load
        // starts.
        if (request == null) {
            if (listener != null) {
                listener.onError(null, null);
            }
            return;
        }
        if (activity != null) {
            WeakReference<Activity> weakReference = new WeakReference<>(activity);
        }
        startPlay();
    }

    /**
     * 准备广告提供者
     */
    public void prepare() {
        // Must be called after setRequest; calling it again replaces the provider with a new one.
        createProvider();
    }

    /**
     * 检查当前提供者是否满足条件，满足时记录日志
     * @return 是否满足
     */
    public boolean tryShowInterstitial() {
        // Despite its name, this returns the banner readiness flag, the second case refreshView
        // can show.
        if (provider != null && provider.isBannerReady()) {
            AppLogger.verbose(StringDecryptor.decrypt(""), provider.getNetworkName() + StringDecryptor.decrypt("") + provider.getAdUnitId() + StringDecryptor.decrypt(""));
            return true;
        }
        return false;
    }

    /**
     * 检查当前提供者是否满足条件，满足时记录日志
     * @return 是否满足
     */
    public boolean tryShowNative() {
        // Mirrors refreshView's two cases but ignores the container. It can therefore return true
        // while attachToView still shows nothing because the view is gone.
        if (provider != null && (provider.isNativeReady() || provider.isBannerReady())) {
            AppLogger.verbose(StringDecryptor.decrypt(""), provider.getNetworkName() + StringDecryptor.decrypt("") + provider.getAdUnitId() + StringDecryptor.decrypt(""));
            return true;
        }
        return false;
    }

    /**
     * 检查当前提供者是否满足条件，满足时记录日志
     * @return 是否满足
     */
    public boolean tryShowVideo() {
        // Same condition as checkSource, so true means notifySource will attempt showInterstitial.
        if (provider != null && provider.supportsInterstitial() && provider.isRewarded()) {
            AppLogger.verbose(StringDecryptor.decrypt(""), provider.getNetworkName() + StringDecryptor.decrypt("") + provider.getAdUnitId() + StringDecryptor.decrypt(""));
            return true;
        }
        return false;
    }

    /**
     * 检查当前提供者是否满足条件，满足时记录日志
     * @return 是否满足
     */
    public boolean tryShowRewarded() {
        // Only native readiness counts here, the first case refreshView tries.
        if (provider != null && provider.isNativeReady()) {
            AppLogger.verbose(StringDecryptor.decrypt(""), provider.getNetworkName() + StringDecryptor.decrypt("") + provider.getAdUnitId() + StringDecryptor.decrypt(""));
            return true;
        }
        return false;
    }

    /**
     * 检查当前提供者是否满足条件，满足时记录日志
     * @return 是否满足
     */
    public boolean tryShowOffer() {
        // Requires both offer support and reward readiness. No display method in this class acts
        // on this state.
        if (provider != null && provider.supportsOffer() && provider.isRewardReady()) {
            AppLogger.verbose(StringDecryptor.decrypt(""), provider.getNetworkName() + StringDecryptor.decrypt("") + provider.getAdUnitId() + StringDecryptor.decrypt(""));
            return true;
        }
        return false;
    }

    /**
     * 检查当前提供者的广告ID是否与给定ID一致
     * @param adId1 未使用
     * @param adId2 要比较的广告ID
     * @return 是否匹配
     */
    @Override
    public boolean matchesAdId(String adId1, String adId2) {
        if (provider != null) {
            // Compares the current provider's ad key with adId2. When getAdId yields null and
            // adId2 is null, TextUtils.equals returns true.
            return TextUtils.equals(getAdId(provider), adId2);
        }
        return false;
    }
}
