/*
 * Adapts the TradPlus SDK to the AdBaseController contract, wrapping banner, interstitial, native
 * and splash ads. initialize starts the SDK once per process through a static flag. Each load
 * method rejects the call while a load is running, when the config is invalid, when an unexpired
 * ad is already held or while refreshing; otherwise it builds a new SDK ad object with a listener
 * and requests it. The listener callbacks store the loaded object, stamp it for expiry checks,
 * update the price and forward load, impression, click, close and failure events to the event
 * reporter and the controller listener. The show methods hand the stored object to the SDK, clear
 * its timestamp and report onAdShown; native rendering fills a layout chosen from the AdConfig3
 * given to loadNative or showNative.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.content.ActivityWrapper;
import com.calteno.mobile.file.master.R;
import com.android.support.content.StringDecryptor;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.widget.MBAdChoice;
import com.tradplus.ads.base.GlobalTradPlus;
import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.base.common.TPImageLoader;
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd;
import com.tradplus.ads.open.TradPlusSdk;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNative;
import com.tradplus.ads.open.nativead.TPNativeAdRender;
import com.tradplus.ads.open.reward.TPReward;
import com.tradplus.ads.open.splash.SplashAdListener;
import com.tradplus.ads.open.splash.TPSplash;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * TradPlus 广告适配器
 */
public class TradPlusAdapter extends AdBaseController {

    // ==================== 全局单例 ====================

    // SDK 是否已初始化（全局只初始化一次）
    private static AtomicBoolean sdkInitialized = new AtomicBoolean(false);

    // ==================== 广告对象 ====================

    private TPBanner         banner;       // Banner类型
    /**
     * Created fresh by loadInterstitial on each accepted load and not cleared by showInterstitial,
     * so its listener can still clear the timestamp on close.
     */
    private TPInterstitial   interstitial; // 插屏类型（插屏）
    /**
     * Assigned only in the native listener's onAdLoaded, so it holds the last native ad that
     * loaded successfully; showNative does not clear it.
     */
    private TPNative         nativeAd;     // 原生类型
    /**
     * Read only by isRewardReady, where null makes the check false.
     */
    private TPReward         reward;       // 激励类型
    /**
     * Replaced by loadSplash before the request is sent, so it can refer to an ad that is still
     * loading; isNative combines its readiness with the expiry check.
     */
    private TPSplash         splash;       // 开屏类型

    // ==================== 成员变量 ====================

    private AdConfig3 layoutConfig; // 广告布局配置
    /**
     * Set by showBanner and by a banner load that completes while a banner is on screen; isShowing
     * reads it to decide whether a new banner is swapped into place at once or stored in banner
     * for later.
     */
    private TPBanner shownBanner;   // the banner last put on screen

    // ==================== 抽象方法实现 ====================

    @Override
    public String getNetworkName() {
        // The label returned here is used in every log line, layout log and event report of this
        // adapter.
        return StringDecryptor.decrypt("");
    }

    // ==================== 辅助方法 ====================

    /**
     * 绑定原生视图ID到布局配置
     */
    private void bindNativeViews() {
        // Reuses AdConfig3's numeric setters as slots for view IDs of the built-in cpu layouts;
        // renderAdView reads them back through the matching getters: getMinWidth for the title,
        // getRetryCount for the description, getDelay for the call-to-action, getMinHeight for the
        // icon, getMaxWidth for the cover image, getTimeout for the ad-choices container and
        // getMaxHeight for the media holder. Only the layoutVersion branch of createAdLayout calls
        // this, so in the layoutFormat branch the config must already carry these IDs.
        layoutConfig.setMinWidth(R.id.cpu_native_title);
        layoutConfig.setDisplayCount(R.id.cpu_native_social);
        layoutConfig.setRetryCount(R.id.cpu_native_detail);
        layoutConfig.setMinHeight(R.id.cpu_native_icon);
        layoutConfig.setDelay(R.id.cpu_native_action_btn);
        layoutConfig.setMaxWidth(R.id.cpu_native_image_cover);
        layoutConfig.setTimeout(R.id.cpu_native_ad_choices_container);
        layoutConfig.setMaxHeight(R.id.cpu_native_media_cover);
    }

    /**
     * True only when a banner has been shown and View.isShown reports it visible through its whole
     * view hierarchy; a removed or hidden banner counts as not showing.
     */
    private boolean isShowing() {
        return shownBanner != null && shownBanner.isShown();
    }

    /**
     * 通过Application获取Activity
     */
    private Activity getApplicationActivity() {
        // context must already be set by initialize, and its application context must be an
        // Application or the cast throws ClassCastException.
        return ActivityWrapper.createActivity((Application) context.getApplicationContext());
    }

    /**
     * 刷新GlobalTradPlus的context为当前前台Activity
     */
    private void refreshGlobalContext() {
        // Points the TradPlus global context at the foreground activity tracked by
        // ActivityTracker, skipping a null or finishing activity; any exception is swallowed so
        // the load or show that called this still proceeds.
        try {
            Activity currentActivity = ActivityTracker.getInstance(context).getCurrentActivity();
            if (currentActivity != null && !currentActivity.isFinishing()) {
                GlobalTradPlus.getInstance().refreshContext(currentActivity);
            }
        } catch (Exception ex) {
            // 静默处理
        }
    }

    /**
     * 从TPAdInfo中获取广告源名称
     *
     * @param adInfo 广告信息
     * @return 广告源名称，如果为空则返回默认名称
     */
    private String getAdSourceName(TPAdInfo adInfo) {
        // A null adInfo and an empty source name both fall back to the same default label, which
        // every impression and click report then uses.
        String adSourceName = (adInfo != null) ? adInfo.adSourceName : null;
        return TextUtils.isEmpty(adSourceName) ? StringDecryptor.decrypt("") : adSourceName;
    }

    /**
     * 获取adUnitId：特定广告源优先使用configBean的unitId，为空时降级到adSourceId；其余广告源使用adSourceId
     *
     * @param adInfo 广告信息
     * @return adUnitId
     */
    private String getAdUnitId(TPAdInfo adInfo) {
        // One source name, compared case-insensitively, takes its unit ID from configBean and
        // falls back to adSourceId when that is null or empty; every other source uses adSourceId.
        // A null adInfo or any exception yields null. This one-argument overload is separate from
        // the no-argument getAdUnitId the class inherits.
        if (adInfo != null) {
            try {
                if (StringDecryptor.decrypt("").equalsIgnoreCase(adInfo.adSourceName)) {
                    String unitId = null;
                    if (adInfo.configBean != null) {
                        unitId = adInfo.configBean.getUnitId();
                    }
                    if (TextUtils.isEmpty(unitId)) {
                        unitId = adInfo.adSourceId;
                    }
                    return unitId;
                } else {
                    return adInfo.adSourceId;
                }
            } catch (Exception e) {
                // 异常时返回null
            }
        }
        return null;
    }

    /**
     * 计算eCPM收益，从TPAdInfo.ecpm字符串转换为double（除以1000）
     *
     * @param adInfo 广告信息
     * @return eCPM收益
     */
    private double getEcpmRevenue(TPAdInfo adInfo) {
        // Converts the per-thousand eCPM into the value of a single impression: an ecpm of "2.5"
        // parses to 2.5 and returns 0.0025. A null adInfo or unparsable text gives 0.
        double ecpm = (adInfo != null) ? parseEcpm(adInfo) : 0.0;
        ecpm /= 1000;
        return ecpm;
    }

    /**
     * 获取错误信息
     *
     * @param error 广告错误
     * @return 错误消息字符串，如果错误为空则返回null
     */
    private String getErrorMessage(TPAdError error) {
        // A null error yields a null message, which is then concatenated into log lines and passed
        // to logLabeledEvent.
        return error != null ? error.getErrorMsg() : null;
    }

    /**
     * 获取错误码
     *
     * @param error 广告错误
     * @return 错误码，如果错误为空则返回0
     */
    private int getErrorCode(TPAdError error) {
        // Listeners receive error code 0 when the SDK reports a failure with a null error object.
        return error != null ? error.getErrorCode() : 0;
    }

    /**
     * 从TPAdInfo中解析eCPM为double值
     *
     * @param adInfo 广告信息
     * @return eCPM数值，解析失败返回0
     */
    private double parseEcpm(TPAdInfo adInfo) {
        double ecpmVal = 0;
        try {
            // Double.parseDouble throws NullPointerException on a null ecpm and
            // NumberFormatException on text such as "abc"; both are caught and leave the result at
            // 0.
            ecpmVal = Double.parseDouble(adInfo.ecpm);
        } catch (Exception e) {
            // 静默处理
        }
        return ecpmVal;
    }

    /**
     * 构建广告信息字符串，用于日志输出
     *
     * @param adInfo 广告信息
     * @return 格式化的广告信息字符串，解析失败返回空字符串
     */
    private String buildAdInfoString(TPAdInfo adInfo) {
        // Joins the source name, source ID and parsed eCPM with separators and labels, skipping
        // empty parts. When adInfo is non-null ecpmStr is never empty because parseEcpm always
        // returns a number, for example "0.0" on failure; a null adInfo gives an empty string.
        try {
            String adSourceName = null;
            String adSourceId = null;
            String ecpmStr = null;
            if (adInfo != null) {
                adSourceName = adInfo.adSourceName;
                adSourceId = adInfo.adSourceId;
                ecpmStr = String.valueOf(parseEcpm(adInfo));
            }
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(adSourceName)) {
                sb.append(StringDecryptor.decrypt("") + adSourceName);
            }
            // A separator is appended after whatever has been written so far, even if the
            // following part turns out to be empty.
            if (sb.length() > 0) sb.append(StringDecryptor.decrypt(""));
            if (!TextUtils.isEmpty(adSourceId)) {
                sb.append(StringDecryptor.decrypt("") + adSourceId);
            }
            if (sb.length() > 0) sb.append(StringDecryptor.decrypt(""));
            if (!TextUtils.isEmpty(ecpmStr)) {
                sb.append(StringDecryptor.decrypt("") + ecpmStr + StringDecryptor.decrypt(""));
            }
            // The leading label is added only when something was appended, so an empty result
            // stays empty when concatenated onto load log lines.
            return sb.length() > 0 ? (StringDecryptor.decrypt("") + sb.toString()) : sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 生成广告布局，根据配置动态选择布局资源或索引
     *
     * @param customNativeAd 自定义原生广告对象
     * @return ViewGroup 广告布局视图
     */
    private ViewGroup createAdLayout(TPCustomNativeAd customNativeAd) {
        // Chooses the layout resource in two modes. With a positive format, the format itself is a
        // layout ID, overridden by a positive per-network value. Otherwise, with a positive
        // version, the version is a size index from 1 to 5 mapped by getLayoutResId, overridden by
        // a per-network index. With neither positive, layoutId stays 0, inflate throws and the
        // catch returns an empty FrameLayout.
        try {
            int layoutId = 0;
            int defaultId = 0;
            StringBuilder builder = new StringBuilder();
            // layoutConfig must be non-null here; a null config throws inside the try and ends in
            // the empty FrameLayout fallback.
            int layoutFormat = layoutConfig.getFormat();
            int layoutVersion = layoutConfig.getVersion();

            String networkName = null;
            try {
                // Lower-casing with Locale.ENGLISH keeps the lookup key stable under locales such
                // as Turkish, where 'I' lower-cases differently.
                networkName = customNativeAd.getCustomNetworkName();
                if (networkName != null) {
                    networkName = networkName.toLowerCase(Locale.ENGLISH);
                }
            } catch (Exception e) {
                // 静默处理
            }
            builder.append(StringDecryptor.decrypt(""));
            if (layoutFormat > 0) {
                if (!TextUtils.isEmpty(networkName)) {
                    layoutId = layoutConfig.getValue(networkName);
                }
                // A positive per-network value wins; a value of 0 or below, including a network
                // with no entry, falls back to the format value as the resource ID.
                int resolvedId = layoutId <= 0 ? layoutFormat : layoutId;
                builder.append(StringDecryptor.decrypt(""))
                        .append(getNetworkName())
                        .append(StringDecryptor.decrypt(""))
                        .append(layoutFormat).append(StringDecryptor.decrypt(""))
                        .append(networkName).append(StringDecryptor.decrypt(""))
                        .append(layoutId).append(StringDecryptor.decrypt("")).append(getPlacementId()).append(StringDecryptor.decrypt(""));
                AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), builder.toString());
                // layoutId is overwritten only after the log is written, so the log shows the raw
                // per-network value beside the configured format.
                layoutId = resolvedId;
            } else {
                if (layoutVersion > 0) {
                    if (!TextUtils.isEmpty(networkName)) {
                        // getCount yields a size index for this network; an index outside 1 to 5
                        // maps to 0 and loses to the default below.
                        layoutId = getLayoutResId(layoutConfig.getCount(networkName));
                    }
                    defaultId = getLayoutResId(layoutVersion);
                    if (defaultId <= 0) {
                        // Example: version 3 gives cpu_layout_large, while version 9 maps to 0 and
                        // falls back to cpu_layout_small.
                        defaultId = R.layout.cpu_layout_small;
                    }
                    int resolvedId = layoutId > 0 ? layoutId : defaultId;
                    builder.append(StringDecryptor.decrypt(""))
                            .append(getNetworkName())
                            .append(StringDecryptor.decrypt(""))
                            .append(defaultId).append(StringDecryptor.decrypt(""))
                            .append(networkName).append(StringDecryptor.decrypt(""))
                            .append(layoutId).append(StringDecryptor.decrypt("")).append(getPlacementId()).append(StringDecryptor.decrypt(""));
                    // Only this branch rebinds the view IDs, because the resolved layout is one of
                    // the built-in cpu layouts whose IDs bindNativeViews knows.
                    bindNativeViews();
                    AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), builder.toString());
                    layoutId = resolvedId;
                } else {
                    // 无可用布局：layoutId 为 0，加载失败后返回空容器
                    AppLogger.error(StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt(""));
                }
            }

            // With a null parent, inflate returns the layout's own root, which must be a ViewGroup
            // or the cast throws into the catch.
            return (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        } catch (Exception e) {
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
            // Any failure yields an empty container rather than null, so renderAdView always has a
            // root to search, though every findViewById on it then returns null.
            return new FrameLayout(context);
        }
    }

    /**
     * 根据布局类型索引获取布局资源ID
     *
     * @param layoutType 布局类型（1=small, 2=medium, 3=large, 4=full, 5=tiny）
     * @return 布局资源ID，无效类型返回0
     */
    private int getLayoutResId(int layoutType) {
        if (layoutType == 1) return R.layout.cpu_layout_small;
        if (layoutType == 2) return R.layout.cpu_layout_medium;
        if (layoutType == 3) return R.layout.cpu_layout_large;
        if (layoutType == 4) return R.layout.cpu_layout_full;
        if (layoutType == 5) return R.layout.cpu_layout_tiny;
        // Any other index, including 0 and negatives, returns 0, which both callers treat as no
        // layout.
        return 0;
    }

    /**
     * 上报展示收益数据
     *
     * @param adInfo 广告信息
     * @param uuid   展示唯一标识符
     */
    private void reportRevenue(TPAdInfo adInfo, String uuid) {
        // Does nothing for a null adInfo. Unlike getEcpmRevenue it keeps the raw eCPM, so "2.5" is
        // reported as 2.5, not 0.0025.
        if (adInfo != null) {
            double ecpm = 0;
            try {
                ecpm = Double.parseDouble(adInfo.ecpm);
            } catch (Exception e) {
                // 静默处理：解析失败时ecpm保持默认值0
            }

            try {
                // Bundles the adapter's unit, ad key, placement and device info with the source
                // name, the per-source unit ID from getAdUnitId(adInfo), eCPM precision and scene
                // into one AdEvent; reportNpResult files it under the ad key with the impression
                // uuid. Any exception while building or reporting is logged and dropped so the
                // impression callback finishes.
                AdEvent adEvent = new AdEvent(getAdUnitId(), ecpm, getAdKey(), getAdUnitId(), getPlacementId(),
                        AdUtils.getDeviceInfo(context), adInfo.adSourceName,
                        getAdUnitId(adInfo), adInfo.ecpmPrecision, adInfo.sceneId);
                reportNpResult(getAdKey(), adEvent, uuid);
            } catch (Exception ex) {
                AppLogger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + ex);
            }
        }
    }

    /**
     * 添加广告选择图标到容器中
     *
     * @param providerContainer 广告选择图标容器
     * @param customNativeAd 自定义原生广告对象
     * @return 是否添加成功
     */
    private boolean addAdChoices(ViewGroup providerContainer,
                                  TPCustomNativeAd customNativeAd) {
        // Only a custom network object that is an MBridge Campaign gets an MBAdChoice view bound
        // to it; any other object, or an exception, returns false so renderAdView falls back to
        // the SDK's own ad-choice image or URL.
        try {
            Object mbCustomNativeAd = customNativeAd.getCustomNetworkObj();
            if (mbCustomNativeAd instanceof Campaign) {
                Campaign nativeAd = (Campaign) mbCustomNativeAd;
                Context localContext = context;
                MBAdChoice adChoice = new MBAdChoice(localContext);
                adChoice.setCampaign(nativeAd);
                providerContainer.addView(adChoice);
                return true;
            }
        } catch (Exception e) {
            AppLogger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + e);
        }
        return false;
    }

    @Override
    public void initialize(Context context, PlacementConfig placementConfig) {
        super.initialize(context, placementConfig);

        String appId = placementConfig != null ? placementConfig.getAppId() : null;
        if (!TextUtils.isEmpty(appId)) {
            // getAndSet makes the SDK start at most once per process even when several adapter
            // instances initialize at the same time; later calls only log. A missing app ID never
            // touches the flag, so a later call with an ID can still start the SDK.
            if (sdkInitialized.getAndSet(true) == false) {
                AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + appId);
                TradPlusSdk.initSdk(context, appId);
                // The SDK's automatic expiration is turned off; this adapter tracks ad age itself
                // with recordTimestamp on load and isExpired on each readiness check.
                TradPlusSdk.setAutoExpiration(false);
            } else {
                AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
            }
        } else {
            AppLogger.error(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""));
        }
    }

    @Override
    public boolean isNative() {
        // The base result is used only while no splash object exists; once loadSplash has created
        // one, the answer depends on that object alone, even while it is still loading.
        boolean result = super.isNative();
        if (splash != null) {
            result = splash.isReady() && !isExpired(splash);
        }
        // Only a positive result is logged, so repeated polling of an unready ad stays quiet.
        if (result) {
            AppLogger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt("")
                    + getPlacementId() + StringDecryptor.decrypt("") + result);
        }
        return result;
    }

    @Override
    public boolean isBannerReady() {
        // banner is cleared by showBanner, so this turns false once the stored banner has been
        // displayed, until another load stores a new one.
        boolean result = banner != null && banner.isReady() && !isExpired(banner);
        if (result) {
            AppLogger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt("")
                    + getPlacementId() + StringDecryptor.decrypt("") + result);
        }
        return result;
    }

    @Override
    public boolean isRewarded() {
        // The base result is used only while no interstitial exists; afterwards the SDK's
        // readiness and the expiry check decide alone.
        boolean result = super.isRewarded();
        if (interstitial != null) {
            result = interstitial.isReady() && !isExpired(interstitial);
        }
        if (result) {
            AppLogger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt("")
                    + getPlacementId() + StringDecryptor.decrypt("") + result);
        }
        return result;
    }

    @Override
    public boolean isRewardReady() {
        // A null reward makes this false without calling the SDK.
        boolean result = reward != null && reward.isReady() && !isExpired(reward);
        if (result) {
            AppLogger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt("")
                    + getPlacementId() + StringDecryptor.decrypt("") + result);
        }
        return result;
    }

    @Override
    public boolean isNativeReady() {
        // All three conditions must hold: a stored native ad, the SDK reporting it ready and the
        // adapter's own timestamp not expired.
        boolean result = nativeAd != null && nativeAd.isReady() && !isExpired(nativeAd);
        if (result) {
            AppLogger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt("")
                    + getPlacementId() + StringDecryptor.decrypt("") + result);
        }
        return result;
    }

    /**
     * 从配置中读取广告位ID
     */
    @Override
    public String getPlacementId() {
        // Returns null while no config has been set, which log lines and event reports then carry
        // as null.
        PlacementConfig placementConfig = this.config;
        if (placementConfig != null) {
            return placementConfig.getPlacementId();
        }
        return null;
    }

    /**
     * 检查指定键是否在配置的列表中
     *
     * @param adIds 待检查的键
     * @param config 关联的配置
     * @return 配置为空返回false，列表为空返回true，否则返回列表是否包含该键
     */
    protected boolean isSourceAllowed(String adIds, PlacementConfig config) {
        // Example: with an allow list ["a", "b"], "a" returns true and "c" false; a null or empty
        // list allows every key, while a null config allows none.
        if (config == null) return false;
        List<String> allowList = config.getAllowList();
        if (allowList != null && !allowList.isEmpty()) {
            return allowList.contains(adIds);
        }
        return true;
    }

    @Override
    public void showNative(final ViewGroup nativeAdLayout, AdConfig3 bean) {
        AppLogger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getNetworkName());
        // A null bean keeps the layout config stored by loadNative, so rendering still finds its
        // view IDs.
        if (bean != null) {
            layoutConfig = bean;
        }

        // Only the SDK's readiness gates showing here; the expiry check belongs to isNativeReady.
        if (nativeAd != null && nativeAd.isReady()) {
            final TPCustomNativeAd customNativeAd = nativeAd.getNativeAd();
            if (customNativeAd != null) {
                // The bean's user-agent value is resolved into the string passed as the last
                // showAd argument; an empty result is sent as "".
                String appId = resolveAdUnitId(bean != null ? bean.getUserAgent() : null);

                customNativeAd.showAd(nativeAdLayout, new TPNativeAdRender() {
                    @Override
                    public ViewGroup createAdLayoutView() {
                        // createAdLayout never returns null, so the SDK always receives a
                        // container.
                        return createAdLayout(customNativeAd);
                    }

                    @Override
                    public ViewGroup renderAdView(TPNativeAdView tpNativeAdView) {
                        try {
                            // A fresh layout is built for each render and then filled slot by slot
                            // using the view IDs held in layoutConfig; a slot missing from the
                            // layout is skipped. Any exception, such as a slot whose view type
                            // does not match its cast, is logged and null is returned.
                            ViewGroup rootView = createAdLayoutView();
                            if (tpNativeAdView != null) {
                                View mediaView = tpNativeAdView.getMediaView();
                                Drawable coverDrawable = tpNativeAdView.getMainImage();
                                String coverUrl = tpNativeAdView.getMainImageUrl();

                                ImageView coverImageView = null;
                                // A media view takes priority over the cover image: when present
                                // it goes into the media holder and coverImageView stays null so
                                // no cover is registered. Without one, a ready drawable is
                                // preferred over loading the image URL.
                                if (mediaView != null) {
                                    ViewGroup mediaHolder = (ViewGroup) rootView.findViewById(layoutConfig.getMaxHeight());
                                    if (mediaHolder != null) {
                                        mediaHolder.addView(mediaView);
                                    }
                                    coverImageView = null;
                                } else if (coverDrawable != null) {
                                    coverImageView = (ImageView) rootView.findViewById(layoutConfig.getMaxWidth());
                                    if (coverImageView != null) {
                                        coverImageView.setImageDrawable(coverDrawable);
                                    }
                                } else if (coverUrl != null) {
                                    coverImageView = (ImageView) rootView.findViewById(layoutConfig.getMaxWidth());
                                    if (coverImageView != null) {
                                        TPImageLoader.getInstance().loadImage(coverImageView, coverUrl);
                                    }
                                }

                                // The icon slot may be a container or an ImageView. A container
                                // gets a new ImageView for a drawable or URL, or else the SDK's
                                // icon view; an ImageView slot prefers the SDK's icon view,
                                // swapped in with replaceView, then the drawable, then the URL.
                                View iconHolder = rootView.findViewById(layoutConfig.getMinHeight());
                                ImageView iconImageView = null;
                                if (iconHolder instanceof ViewGroup) {
                                    if (tpNativeAdView.getIconImage() != null) {
                                        iconImageView = new ImageView(context);
                                        iconImageView.setImageDrawable(tpNativeAdView.getIconImage());
                                        ((ViewGroup) iconHolder).addView(iconImageView);
                                    } else if (tpNativeAdView.getIconImageUrl() != null) {
                                        iconImageView = new ImageView(context);
                                        TPImageLoader.getInstance().loadImage(iconImageView, tpNativeAdView.getIconImageUrl());
                                        ((ViewGroup) iconHolder).addView(iconImageView);
                                    } else if (tpNativeAdView.getIconView() != null) {
                                        ((ViewGroup) iconHolder).addView(tpNativeAdView.getIconView());
                                    }
                                } else if (iconHolder instanceof ImageView) {
                                    iconImageView = (ImageView) iconHolder;
                                    if (tpNativeAdView.getIconView() != null) {
                                        replaceView(iconImageView, tpNativeAdView.getIconView());
                                    } else if (tpNativeAdView.getIconImage() != null) {
                                        iconImageView.setImageDrawable(tpNativeAdView.getIconImage());
                                    } else if (tpNativeAdView.getIconImageUrl() != null) {
                                        TPImageLoader.getInstance().loadImage(iconImageView, tpNativeAdView.getIconImageUrl());
                                    }
                                }

                                // Title, description and call-to-action text are set only when
                                // both the slot and the value exist; otherwise the slot keeps
                                // whatever text the layout defines.
                                TextView titleView = (TextView) rootView.findViewById(layoutConfig.getMinWidth());
                                if (titleView != null && tpNativeAdView.getTitle() != null) {
                                    titleView.setText(tpNativeAdView.getTitle());
                                }

                                TextView descView = (TextView) rootView.findViewById(layoutConfig.getRetryCount());
                                if (descView != null && tpNativeAdView.getSubTitle() != null) {
                                    descView.setText(tpNativeAdView.getSubTitle());
                                }

                                TextView ctaView = (TextView) rootView.findViewById(layoutConfig.getDelay());
                                if (ctaView != null && tpNativeAdView.getCallToAction() != null) {
                                    ctaView.setText(tpNativeAdView.getCallToAction());
                                }

                                // The ad-choice slot first tries the MBridge view; only when that
                                // returns false does it use the SDK's drawable, then its URL, and
                                // as a last resort an empty FrameLayout registered through
                                // setAdChoicesContainer.
                                ViewGroup adChoiceContainer = (ViewGroup) rootView.findViewById(layoutConfig.getTimeout());
                                if (adChoiceContainer != null && !addAdChoices(adChoiceContainer, customNativeAd)) {
                                    Drawable adChoiceIcon = tpNativeAdView.getAdChoiceImage();
                                    String adChoiceUrl = tpNativeAdView.getAdChoiceUrl();
                                    AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adChoiceIcon);
                                    AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + adChoiceUrl);
                                    if (adChoiceIcon != null) {
                                        ImageView adChoiceImageView = new ImageView(context);
                                        adChoiceImageView.setImageDrawable(adChoiceIcon);
                                        adChoiceContainer.addView(adChoiceImageView);
                                    } else if (adChoiceUrl != null) {
                                        ImageView adChoiceImageView = new ImageView(context);
                                        TPImageLoader.getInstance().loadImage(adChoiceImageView, adChoiceUrl);
                                        adChoiceContainer.addView(adChoiceImageView);
                                    } else {
                                        FrameLayout placeholder = new FrameLayout(context);
                                        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for the width;
                                        // the height is 20dp converted to pixels, for example 60
                                        // px at density 3.
                                        adChoiceContainer.addView(placeholder, -2, AdUtils.dpToPx(context, 20f));
                                        setAdChoicesContainer(placeholder, false);
                                    }
                                }

                                // Each set call registers a view with the render helper together
                                // with a flag from isSourceAllowed; with an empty allow list every
                                // flag is true, with a null config every flag is false.
                                // coverImageView and iconImageView may be null here.
                                setImageView(coverImageView, isSourceAllowed(StringDecryptor.decrypt(""), config));
                                setIconView(iconImageView, isSourceAllowed(StringDecryptor.decrypt(""), config));
                                setTitleView(titleView, isSourceAllowed(StringDecryptor.decrypt(""), config));
                                setSubTitleView(descView, isSourceAllowed(StringDecryptor.decrypt(""), config));
                                setCallToActionView(ctaView, isSourceAllowed(StringDecryptor.decrypt(""), config));
                            }

                            return rootView;
                        } catch (Exception e) {
                            AppLogger.error(StringDecryptor.decrypt(""),
                                    StringDecryptor.decrypt("") + e);
                            return null;
                        }
                    }
                }, TextUtils.isEmpty(appId) ? "" : appId);
                // The container is made visible only after showAd has been handed the render, and
                // only when it was not already visible.
                if (nativeAdLayout != null && nativeAdLayout.getVisibility() != View.VISIBLE) {
                    nativeAdLayout.setVisibility(View.VISIBLE);
                }
            } else {
                AppLogger.error(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt(""));
            }
            // Runs even when getNativeAd returned null, so the timestamp is cleared, the event
            // logged and onAdShown fired whether or not anything was rendered.
            removeTimestamp(nativeAd);
            if (eventReporter != null) {
                eventReporter.logEvent(context, getPlacementId(), getNetworkName(), getAdUnitId(), null);
            }
            if (getListener() != null) {
                getListener().onAdShown();
            }
        } else {
            AppLogger.error(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt(""));
        }
    }

    @Override
    public void showBanner(ViewGroup bannerContainerView) {
        // A null banner or container throws into the catch, which only logs, so neither the event
        // nor onAdShown is reported in that case.
        AppLogger.verbose(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt(""));
        try {
            removeTimestamp(banner);
            bannerContainerView.removeAllViews();
            // The banner is detached from any previous parent first, because addView throws
            // IllegalStateException for a view that already has one.
            ViewParent parent = banner.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(banner);
            }
            bannerContainerView.addView(banner);
            // shownBanner is set before showAd so that a later banner load finds this container
            // and swaps its banner in place.
            shownBanner = banner;
            if (bannerContainerView.getVisibility() != View.VISIBLE) {
                bannerContainerView.setVisibility(View.VISIBLE);
            }
            banner.showAd(resolveDefaultAdUnitId());
            // Clearing banner makes isBannerReady false until the next load stores another; the
            // displayed view stays reachable through shownBanner.
            banner = null;
            if (eventReporter != null) {
                eventReporter.logEvent(context,
                        getPlacementId(), getNetworkName(), getAdUnitId(), null);
            }
            if (getListener() != null) {
                getListener().onAdShown();
            }
        } catch (Exception e) {
            AppLogger.error(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + e);
        }
    }

    @Override
    public boolean showInterstitial(String source) {
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt(""));
        // Returns false with no side effects when nothing is loaded; otherwise true is returned
        // right after the show request, not after the SDK confirms display.
        if (interstitial == null || !interstitial.isReady()) {
            return false;
        }
        // The global context is refreshed before the show so the SDK sees the current foreground
        // activity.
        refreshGlobalContext();
        Activity activity = ActivityWrapper.createActivity((Application) context.getApplicationContext());
        // source is resolved into the scene string passed to showAd; an empty result is sent as
        // "".
        String unitId = resolveAdUnitId(source);
        interstitial.showAd(activity, !TextUtils.isEmpty(unitId) ? unitId : "");
        // The interstitial object itself is kept; only its timestamp is removed here, and
        // onAdClosed removes it again.
        removeTimestamp(interstitial);
        if (eventReporter != null) {
            eventReporter.logEvent(context,
                    getPlacementId(), getNetworkName(), getAdUnitId(), null);
        }
        if (getListener() != null) {
            getListener().onAdShown();
        }
        return true;
    }

    @Override
    public boolean showSplash(ViewGroup splashRootView) {
        AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt(""));
        // Returns false with no side effects when no ready splash exists; a true result means only
        // that the show was requested.
        if (splash == null || !splash.isReady()) {
            return false;
        }
        refreshGlobalContext();
        // The splash is placed into the caller's root view, since loadSplash requested it without
        // a container.
        splash.showAd(splashRootView);
        removeTimestamp(splash);
        if (eventReporter != null) {
            eventReporter.logEvent(context,
                    getPlacementId(), getNetworkName(), getAdUnitId(), null);
        }
        if (getListener() != null) {
            getListener().onAdShown();
        }
        return true;
    }

    @Override
    public void loadBanner(int adSize) {
        // The guards run in a fixed order and each reports its own code: 17 while a load is
        // running, 1 for an invalid config, 3 while refreshing. An unexpired ready banner reports
        // nothing and only reschedules refresh.
        if (isLoading()) {
            AppLogger.error(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt(""));
            if (getListener() != null) {
                getListener().onAdFailed(17);
            }
            return;
        }

        if (!isConfigValid()) {
            AppLogger.verbose(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId());
            if (getListener() != null) {
                getListener().onAdFailed(1);
            }
            return;
        }

        if (isBannerReady()) {
            AppLogger.debug(StringDecryptor.decrypt(""),
                    getNetworkName() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId());
            scheduleRefresh(true);
            return;
        }

        if (isRefreshing()) {
            AppLogger.debug(StringDecryptor.decrypt(""),
                    getNetworkName() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId());
            if (getListener() != null) {
                getListener().onAdFailed(3);
            }
            return;
        }

        // Marks the load as running; both load outcomes later clear it, with 2 on success and 3 on
        // failure.
        setRefreshEnabled(true, 1);

        Activity activity1 = ActivityWrapper.createActivity((Application) context.getApplicationContext());
        // A new TPBanner is built for each load and is assigned to banner only once it loads, so a
        // failed load leaves the stored banner untouched.
        final TPBanner banner2 = new TPBanner(activity1);
        // closeAutoShow stops the SDK from displaying the banner as soon as it loads; showBanner
        // or the in-place swap in onAdLoaded decides when it appears.
        banner2.closeAutoShow();
        banner2.setAdListener(new BannerAdListener() {
            // Belongs to this one banner: each impression replaces it, and a click before any
            // impression reports null.
            private String uuid = null; // 展示时生成的标识，用于点击上报

            @Override
            public void onBannerRefreshed() {
                AppLogger.verbose(StringDecryptor.decrypt(""), "");
            }

            /**
             * 成功加载广告
             * @param tpAdInfo 广告信息
             */
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                // With no banner on screen, the new one is stored, stamped and priced, a page view
                // is logged and a refresh is scheduled. With one showing, the new banner replaces
                // it in the same parent and is shown at once, with no price update, timestamp or
                // page view.
                if (!isShowing()) {
                    AppLogger.verbose(StringDecryptor.decrypt(""),
                            StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId()
                                    + buildAdInfoString(tpAdInfo));
                    setRefreshEnabled(false, 2);
                    updatePrice(getEcpmRevenue(tpAdInfo));
                    banner = banner2;
                    recordTimestamp(banner);
                    if (eventReporter != null) {
                        eventReporter.logPageView(context, getPlacementId(), getNetworkName(), getAdUnitId(), null);
                    }
                    scheduleRefresh(false);
                } else {
                    setRefreshEnabled(false, 2);
                    try {
                        // A null parent throws here and the swap is dropped silently, leaving the
                        // old banner on screen and shownBanner unchanged.
                        ViewGroup container = (ViewGroup) shownBanner.getParent();
                        container.removeView(shownBanner);
                        container.addView(banner2);
                        shownBanner = banner2;
                        banner2.showAd(resolveDefaultAdUnitId());
                    } catch (Exception ex) {
                        // 静默处理
                    }
                }
            }

            /**
             * 加载广告失败
             * @param tpAdError 错误信息
             */
            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                AppLogger.verbose(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + getErrorMessage(tpAdError) + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId());
                // Failure clears the running state before notifying, so the listener may start a
                // new load from inside onAdFailed.
                setRefreshEnabled(false, 3);
                if (eventReporter != null) {
                    eventReporter.logLabeledEvent(context, getPlacementId(), getNetworkName(), getAdUnitId(), getErrorMessage(tpAdError), null);
                }
                if (getListener() != null) {
                    getListener().onAdFailed(getErrorCode(tpAdError));
                }
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                // A new uuid per impression links later clicks to this display. The revenue log
                // gets the per-impression value, eCPM divided by 1000, while reportRevenue sends
                // the raw eCPM; an empty sceneId falls back to the default scene string.
                uuid = generateUuid();
                AppLogger.verbose(StringDecryptor.decrypt(""), "");
                String adSourceName = getAdSourceName(tpAdInfo);
                double ecpm = getEcpmRevenue(tpAdInfo);
                String adInfoSceneId = (tpAdInfo != null) ? tpAdInfo.sceneId : null;
                if (TextUtils.isEmpty(adInfoSceneId)) {
                    adInfoSceneId = resolveDefaultAdUnitId();
                }
                if (eventReporter != null) {
                    eventReporter.logRevenue(context, getPlacementId(), getNetworkName(), getAdUnitId(), getAdKey(), adSourceName, ecpm, null, adInfoSceneId);
                }
                if (getListener() != null) {
                    getListener().onAdImpression(adSourceName);
                }
                reportRevenue(tpAdInfo, uuid);
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                // The click report carries the uuid of this banner's most recent impression.
                AppLogger.verbose(StringDecryptor.decrypt(""), "");
                String adSourceName = getAdSourceName(tpAdInfo);
                if (eventReporter != null) {
                    eventReporter.logLaunch(context, getPlacementId(), getNetworkName(), getAdUnitId(), getAdKey(), adSourceName, null, uuid);
                }
                if (getListener() != null) {
                    getListener().onAdClicked(adSourceName);
                }
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                AppLogger.verbose(StringDecryptor.decrypt(""), "");
                if (getListener() != null) {
                    getListener().onAdClosed();
                }
            }

            @Override
            public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                AppLogger.verbose(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + getErrorMessage(tpAdError));
                if (getListener() != null) {
                    getListener().onAdShowFailed();
                }
            }
        });
        // logAction records the request before loadAd is issued, so every request is counted even
        // if the SDK never calls back.
        if (eventReporter != null) {
            eventReporter.logAction(context, getPlacementId(), getNetworkName(), getAdUnitId(), null);
        }
        AppLogger.verbose(StringDecryptor.decrypt(""), "");
        String unitId2 = resolveDefaultAdUnitId();
        String requestApiToken = getAdKey();
        // The ad key is the requested unit; the default scene string is passed as the second
        // argument, or "" when it cannot be resolved.
        banner2.loadAd(requestApiToken, !TextUtils.isEmpty(unitId2) ? unitId2 : "");
    }

    @Override
    public void loadNative(final AdConfig3 bean) {
        // Same guard order and codes as loadBanner: 17 while loading, 1 for an invalid config, 3
        // while refreshing.
        if (isLoading()) {
            AppLogger.error(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt(""));
            if (getListener() != null) {
                getListener().onAdFailed(17);
            }
            return;
        }
        // The layout config is stored before validation, so showNative can render with it even
        // when given a null bean; it is stored even when a later guard refuses the load.
        this.layoutConfig = bean;

        if (!isConfigValid()) {
            AppLogger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId());
            if (getListener() != null) {
                getListener().onAdFailed(1);
            }
            return;
        }

        // An unexpired ready native ad only reschedules refresh, with no listener callback.
        if (isNativeReady()) {
            AppLogger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId());
            scheduleRefresh(true);
            return;
        }

        if (isRefreshing()) {
            AppLogger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId());
            if (getListener() != null) {
                getListener().onAdFailed(3);
            }
            return;
        }

        setRefreshEnabled(true, 1);

        // This local TPNative shadows the field; only onAdLoaded publishes it through
        // TradPlusAdapter.this, so a failed load keeps the previously loaded ad.
        final TPNative nativeAd = new TPNative(getApplicationActivity(), getAdKey());

        nativeAd.setAdListener(new NativeAdListener() {
            private String uuid = null; // 展示时生成的标识，用于点击上报

            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                AppLogger.verbose(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId()
                                + buildAdInfoString(tpAdInfo));
                setRefreshEnabled(false, 2);
                updatePrice(getEcpmRevenue(tpAdInfo));
                // Assigning the field only here keeps isNativeReady tied to the last successful
                // load rather than to a request still in flight.
                TradPlusAdapter.this.nativeAd = nativeAd;
                recordTimestamp(nativeAd);
                if (eventReporter != null) {
                    eventReporter.logPageView(context, getPlacementId(), getNetworkName(), getAdUnitId(), null);
                }
                scheduleRefresh(false);
            }

            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                AppLogger.error(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt("") + getErrorMessage(tpAdError) + StringDecryptor.decrypt("") + getAdKey());
                setRefreshEnabled(false, 3);
                if (eventReporter != null) {
                    eventReporter.logLabeledEvent(context, getPlacementId(), getNetworkName(), getAdUnitId(), getErrorMessage(tpAdError), null);
                }
                if (getListener() != null) {
                    getListener().onAdFailed(getErrorCode(tpAdError));
                }
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                // As in the banner listener, the uuid links clicks to this impression and the
                // revenue log gets eCPM divided by 1000.
                uuid = generateUuid();
                String adSourceName = getAdSourceName(tpAdInfo);
                double ecpm = getEcpmRevenue(tpAdInfo);
                String adInfoSceneId = (tpAdInfo != null) ? tpAdInfo.sceneId : null;
                if (TextUtils.isEmpty(adInfoSceneId)) {
                    adInfoSceneId = resolveDefaultAdUnitId();
                }
                AppLogger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + adSourceName + StringDecryptor.decrypt("") + getAdUnitId());
                if (eventReporter != null) {
                    eventReporter.logRevenue(context, getPlacementId(), getNetworkName(), getAdUnitId(), getAdKey(), adSourceName, ecpm, null, adInfoSceneId);
                }
                if (getListener() != null) {
                    getListener().onAdImpression(adSourceName);
                }
                reportRevenue(tpAdInfo, uuid);
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                // The click report carries the uuid of the most recent impression, or null when
                // none has occurred.
                String adSourceName = getAdSourceName(tpAdInfo);
                AppLogger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + adSourceName + StringDecryptor.decrypt("") + getAdUnitId());
                if (eventReporter != null) {
                    eventReporter.logLaunch(context, getPlacementId(), getNetworkName(), getAdUnitId(), getAdKey(), adSourceName, null, uuid);
                }
                if (getListener() != null) {
                    getListener().onAdClicked(adSourceName);
                }
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                AppLogger.verbose(StringDecryptor.decrypt(""), "");
                if (getListener() != null) {
                    getListener().onAdClosed();
                }
            }

            @Override
            public void onAdShowFailed(TPAdError tpAdError, TPAdInfo tpAdInfo) {
                AppLogger.verbose(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + getErrorMessage(tpAdError));
                if (getListener() != null) {
                    getListener().onAdShowFailed();
                }
            }
        });
        if (eventReporter != null) {
            eventReporter.logAction(context, getPlacementId(), getNetworkName(), getAdUnitId(), null);
        }
        AppLogger.verbose(StringDecryptor.decrypt(""), "");
        // The global context is refreshed right before loadAd so the SDK sees the current
        // foreground activity.
        refreshGlobalContext();
        nativeAd.loadAd();
    }

    @Override
    public void loadInterstitial() {
        // Unlike banner and native, a ready unexpired interstitial makes the guards report
        // onAdLoaded at once instead of scheduling a refresh.
        if (isLoading()) {
            AppLogger.error(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt(""));
            if (getListener() != null) {
                getListener().onAdFailed(17);
            }
            return;
        }

        if (!isConfigValid()) {
            AppLogger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId());
            if (getListener() != null) {
                getListener().onAdFailed(1);
            }
            return;
        }

        if (isRewarded()) {
            AppLogger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId());
            if (getListener() != null) {
                getListener().onAdLoaded(this);
            }
            return;
        }

        if (isRefreshing()) {
            AppLogger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId());
            if (getListener() != null) {
                getListener().onAdFailed(3);
            }
            return;
        }

        setRefreshEnabled(true, 1);

        Activity activity = ActivityWrapper.createActivity((Application) context.getApplicationContext());
        // The field is replaced before loading, so starting a new load discards any interstitial
        // loaded earlier, even if this load then fails.
        interstitial = new TPInterstitial(activity, getAdKey());

        interstitial.setAdListener(new InterstitialAdListener() {
            private String uuid = null; // 展示时生成的标识，用于点击上报

            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo) {
                AppLogger.verbose(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId()
                                + buildAdInfoString(tpAdInfo));
                // Success clears the running state, stores the price as eCPM divided by 1000 and
                // stamps the object for the expiry check.
                setRefreshEnabled(false, 2);
                updatePrice(getEcpmRevenue(tpAdInfo));
                recordTimestamp(interstitial);
                if (eventReporter != null) {
                    eventReporter.logPageView(context, getPlacementId(), getNetworkName(), getAdUnitId(), null);
                }
                if (getListener() != null) {
                    // The adapter itself is passed to the listener so the caller can then call
                    // showInterstitial on it.
                    getListener().onAdLoaded(TradPlusAdapter.this);
                }
            }

            @Override
            public void onAdFailed(TPAdError tpAdError) {
                AppLogger.verbose(StringDecryptor.decrypt(""), StringDecryptor.decrypt("") + getErrorMessage(tpAdError) + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId());
                // Failure clears the running state before the error code reaches the listener.
                setRefreshEnabled(false, 3);
                if (eventReporter != null) {
                    eventReporter.logLabeledEvent(context, getPlacementId(), getNetworkName(), getAdUnitId(), getErrorMessage(tpAdError), null);
                }
                if (getListener() != null) {
                    getListener().onAdFailed(getErrorCode(tpAdError));
                }
            }

            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                AppLogger.verbose(StringDecryptor.decrypt(""), "");
                // The timestamp was already removed in showInterstitial; removing it again on
                // close leaves no age record for the shown ad.
                removeTimestamp(interstitial);
                if (getListener() != null) {
                    getListener().onAdClosed();
                }
            }

            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                // Each impression gets a new uuid for the click reports that follow; an empty
                // sceneId falls back to the default scene string.
                uuid = generateUuid();
                AppLogger.verbose(StringDecryptor.decrypt(""), "");
                String adSourceName = getAdSourceName(tpAdInfo);
                double ecpm = getEcpmRevenue(tpAdInfo);
                String adInfoSceneId = (tpAdInfo != null) ? tpAdInfo.sceneId : null;
                if (TextUtils.isEmpty(adInfoSceneId)) {
                    adInfoSceneId = resolveDefaultAdUnitId();
                }
                if (eventReporter != null) {
                    eventReporter.logRevenue(context, getPlacementId(), getNetworkName(), getAdUnitId(), getAdKey(), adSourceName, ecpm, null, adInfoSceneId);
                }
                if (getListener() != null) {
                    getListener().onAdImpression(adSourceName);
                }
                reportRevenue(tpAdInfo, uuid);
            }

            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                AppLogger.verbose(StringDecryptor.decrypt(""), "");
                String adSourceName = getAdSourceName(tpAdInfo);
                if (eventReporter != null) {
                    eventReporter.logLaunch(context, getPlacementId(), getNetworkName(), getAdUnitId(), getAdKey(), adSourceName, null, uuid);
                }
                if (getListener() != null) {
                    getListener().onAdClicked(adSourceName);
                }
            }

            // A video playback error is reported to the listener as a show failure; video start
            // and end are only logged.
            @Override
            public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                AppLogger.verbose(StringDecryptor.decrypt(""), "");
                if (getListener() != null) {
                    getListener().onAdShowFailed();
                }
            }

            @Override
            public void onAdVideoStart(TPAdInfo tpAdInfo) {
                AppLogger.verbose(StringDecryptor.decrypt(""), "");
            }

            @Override
            public void onAdVideoEnd(TPAdInfo tpAdInfo) {
                AppLogger.verbose(StringDecryptor.decrypt(""), "");
            }
        });
        if (eventReporter != null) {
            eventReporter.logAction(context, getPlacementId(), getNetworkName(), getAdUnitId(), null);
        }
        AppLogger.verbose(StringDecryptor.decrypt(""), "");
        interstitial.loadAd();
    }

    @Override
    public void loadSplash() {
        // Same guard order and codes as loadInterstitial; a ready unexpired splash, checked
        // through isNative, reports onAdLoaded at once.
        if (isLoading()) {
            AppLogger.error(StringDecryptor.decrypt(""),
                    StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt(""));
            if (getListener() != null) {
                getListener().onAdFailed(17);
            }
            return;
        }

        if (!isConfigValid()) {
            AppLogger.verbose(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId());
            if (getListener() != null) {
                getListener().onAdFailed(1);
            }
            return;
        }

        if (isNative()) {
            AppLogger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId());
            if (getListener() != null) {
                getListener().onAdLoaded(this);
            }
            return;
        }

        if (isRefreshing()) {
            AppLogger.debug(StringDecryptor.decrypt(""), getNetworkName() + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId());
            if (getListener() != null) {
                getListener().onAdFailed(3);
            }
            return;
        }

        setRefreshEnabled(true, 1);

        Activity activity = getApplicationActivity();
        // splash is replaced before loading, so from here on isNative depends on this new object
        // and stays false until it is ready.
        splash = new TPSplash(activity, getAdKey());

        splash.setAdListener(new SplashAdListener() {
            private String uuid = null; // 展示时生成的标识，用于点击上报

            /**
             * 广告加载成功
             * @param tpAdInfo 广告信息
             * @param tpBaseAd 广告对象
             */
            @Override
            public void onAdLoaded(TPAdInfo tpAdInfo, TPBaseAd tpBaseAd) {
                AppLogger.verbose(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId()
                                + buildAdInfoString(tpAdInfo));
                setRefreshEnabled(false, 2);
                updatePrice(getEcpmRevenue(tpAdInfo));
                // The timestamp is recorded on load so isNative can apply the expiry check later.
                recordTimestamp(splash);
                if (eventReporter != null) {
                    eventReporter.logPageView(context, getPlacementId(), getNetworkName(), getAdUnitId(), null);
                }
                if (getListener() != null) {
                    getListener().onAdLoaded(TradPlusAdapter.this);
                }
            }

            /**
             * 广告加载失败
             * @param tpAdError 错误信息
             */
            @Override
            public void onAdLoadFailed(TPAdError tpAdError) {
                AppLogger.verbose(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + getErrorMessage(tpAdError) + StringDecryptor.decrypt("") + getPlacementId() + StringDecryptor.decrypt("")
                                + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt("") + getAdKey());
                // Failure clears the running state before notifying, so a retry from the listener
                // is not refused with code 17.
                setRefreshEnabled(false, 3);
                if (eventReporter != null) {
                    eventReporter.logLabeledEvent(context, getPlacementId(), getNetworkName(), getAdUnitId(), getErrorMessage(tpAdError), null);
                }
                if (getListener() != null) {
                    getListener().onAdFailed(getErrorCode(tpAdError));
                }
            }

            /**
             * 广告展示失败
             * @param tpAdInfo 广告信息
             * @param tpAdError 错误信息
             */
            @Override
            public void onAdShowFailed(TPAdInfo tpAdInfo, TPAdError tpAdError) {
                AppLogger.verbose(StringDecryptor.decrypt(""),
                        StringDecryptor.decrypt("") + getErrorMessage(tpAdError) + StringDecryptor.decrypt("")
                                + getPlacementId() + StringDecryptor.decrypt("") + getNetworkName() + StringDecryptor.decrypt("") + getAdUnitId() + StringDecryptor.decrypt("") + getAdKey());
                if (getListener() != null) {
                    getListener().onAdShowFailed();
                }
            }

            /**
             * 广告展示
             * @param tpAdInfo 广告信息
             */
            @Override
            public void onAdImpression(TPAdInfo tpAdInfo) {
                uuid = generateUuid();
                AppLogger.verbose(StringDecryptor.decrypt(""), "");
                String adSourceName = getAdSourceName(tpAdInfo);
                double ecpm = getEcpmRevenue(tpAdInfo);
                String sceneId = (tpAdInfo != null) ? tpAdInfo.sceneId : null;
                if (TextUtils.isEmpty(sceneId)) {
                    sceneId = resolveDefaultAdUnitId();
                }
                if (eventReporter != null) {
                    eventReporter.logRevenue(context, getPlacementId(), getNetworkName(), getAdUnitId(), getAdKey(), adSourceName, ecpm, null, sceneId);
                }
                if (getListener() != null) {
                    // Splash impressions pass null to the listener instead of the source name used
                    // by the other formats, though logRevenue still receives the name.
                    getListener().onAdImpression(null);
                }
                reportRevenue(tpAdInfo, uuid);
            }

            /**
             * 广告点击
             * @param tpAdInfo 广告信息
             */
            @Override
            public void onAdClicked(TPAdInfo tpAdInfo) {
                AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), buildKey(StringDecryptor.decrypt("")));
                if (eventReporter != null) {
                    // The click is reported with a null source name and the uuid from the last
                    // impression.
                    eventReporter.logLaunch(context, getPlacementId(), getNetworkName(), getAdUnitId(), getAdKey(), null, null, uuid);
                }
                if (getListener() != null) {
                    getListener().onAdClicked((String) null);
                }
            }

            /**
             * 广告关闭
             * @param tpAdInfo 广告信息
             */
            @Override
            public void onAdClosed(TPAdInfo tpAdInfo) {
                AppLogger.verbose(StringDecryptor.decrypt(""), "");
                if (getListener() != null) {
                    getListener().onAdClosed();
                }
            }
        });
        if (eventReporter != null) {
            eventReporter.logAction(context, getPlacementId(), getNetworkName(), getAdUnitId(), null);
        }
        // Custom parameters come only from config: a positive bottom offset from AdUtils when the
        // offset is enabled, and a positive CTA click mode; an empty map is never passed to the
        // SDK.
        Map<String, Object> customParams = new HashMap<>();
        if (config != null && config.isBottomOffsetEnabled()) {
            int bottom = AdUtils.getBottomOffset(context);
            if (bottom > 0) {
                customParams.put(StringDecryptor.decrypt(""), bottom);
            }
        }
        if (config != null && config.getCtaClickMode() > 0) {
            int ctaClickMode = config.getCtaClickMode();
            AppLogger.verboseWhenDebugFile(StringDecryptor.decrypt(""), buildKey(StringDecryptor.decrypt("") + ctaClickMode));
            customParams.put(StringDecryptor.decrypt(""), ctaClickMode);
        }
        if (!customParams.isEmpty()) {
            splash.setCustomParams(customParams);
        }
        AppLogger.verbose(StringDecryptor.decrypt(""), "");
        // No container is given at load time; showSplash supplies the root view when the ad is
        // displayed.
        splash.loadAd(null);
    }
}
