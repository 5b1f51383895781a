/*
 * Runs a download speed test on the current Wi-Fi and shows the network name, its security type, a
 * signal-strength status and the measured speed. onCreate shows a looping test animation and posts
 * initViews, which loads an ad, fills in the network data and queues the test on mHandler.
 * SpeedTester reports through the callback methods, which only post messages, so views change in
 * handleMessage on the main thread. A final result or an error replaces the animation with a
 * status icon; when opened with a security list position, the network is shown as safe and that
 * entry is removed from the shared list.
 */
package com.calteno.explore.app.wifispeed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.calteno.explore.app.base.ToolBarActivity;
import com.calteno.explore.app.security.bean.VirusAppViewModel;
import com.calteno.explore.app.security.bean.VirusAppGroup;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.mobile.file.master.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import unnamed.AdLoader3;
import unnamed.Analytics;
import unnamed.Preferences;
import unnamed.LocalizedStrings;
import unnamed.SpeedTester;

/**
 * Wifi测试页，自定义测速
 */
public class WSTActivity extends ToolBarActivity implements
        SpeedTester.SpeedCallback {

    /**
     * Intent extra key; an Integer under it both gives mClickPos and switches the screen into
     * from-security mode.
     */
    public static final String EXTRA_CLICK_SECURITY_POSITION = StringDecoder.decode("");
    /**
     * What codes for mHandler; the speed and result messages carry a Long in obj.
     */
    private final static int MSG_DOWNLOAD_TEST = 1;
    private final static int MSG_DOWNLOAD_ERROR = 2;
    private final static int MSG_DOWNLOAD_SPEED_UPDATE = 3;
    private final static int MSG_ALL_RES = 4;

    /**
     * Ordered from weakest to strongest, so getWifiSecurity can compare with >=.
     */
    static final int SECURITY_NONE = 0;
    static final int SECURITY_WEP = 1;
    static final int SECURITY_PSK = 2;
    static final int SECURITY_EAP = 3;

    @BindView(R.id.ab0)
    Toolbar mToolbar;

    @BindView(R.id.bm)
    LinearLayout adContainer;

    @BindView(R.id.v5)
    ImageView ivWifiStatus;

    @BindView(R.id.vx)
    LottieAnimationView laWifiStatus;

    @BindView(R.id.acb)
    TextView tvWifiStatus;

    @BindView(R.id.ac0)
    TextView tvNetName;

    @BindView(R.id.ac2)
    TextView tvNetType;

    @BindView(R.id.a9x)
    TextView wifiLabel;

    @BindView(R.id.ac1)
    TextView tvNetSpeed;

    private WifiManager wifiManager;
    /**
     * List index removed in updateWifiSafe; stays 0 when no extra was passed.
     */
    private int mClickPos = 0;
    /**
     * True only when the launch intent carried an Integer under the position key.
     */
    private boolean mFromSecurity;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages posted before the screen closed can still arrive; dropping them keeps a
            // finishing activity's views untouched.
            if (isFinishing()) {
                return;
            }

            switch (msg.what) {
                case MSG_DOWNLOAD_TEST:
                    // Passes this activity as the callback, so progress and results return through
                    // the three methods near the end of the class.
                    SpeedTester.runSpeedTest(WSTActivity.this);
                    break;
                case MSG_DOWNLOAD_ERROR:
                    setNetSpeed(R.string.ra);
                    // handleMessage already runs on the main thread, so runOnUiThread runs this at
                    // once instead of posting it.
                    runOnUiThread(() -> initWifiStatus());

                    break;
                case MSG_DOWNLOAD_SPEED_UPDATE:
                    // The Long was boxed by obtainMessage in onDownloadSpeedUpdate.
                    onSpeedUpdate((Long) msg.obj);

                    break;
                case MSG_ALL_RES:
                    onShowAllResult((Long) msg.obj);

                    break;
            }
        }
    };

    private void beginTest() {
        // The testing text is set now; the test itself starts on a later turn of the message loop.
        setNetSpeed(R.string.re);
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_TEST);
    }

    /**
     * Checks key management bits in priority order: PSK beats EAP and 802.1X, and only with none
     * of them set does a WEP key in slot 0 count. A config allowing both WPA_PSK and WPA_EAP
     * yields SECURITY_PSK.
     */
    private int getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
            config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
    }

    /**
     * Looks for the saved configuration that matches the current connection on both the cleaned
     * SSID and the network id, then maps its security to a label: PSK or EAP gives rn, WEP gives
     * rm, none gives rg. An empty list, no connection info or no match all give rc; in
     * from-security mode a match gives rn without checking the config.
     */
    private String getWifiSecurity() {
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
        if (configuredNetworks != null && configuredNetworks.size() > 0) {
            for (WifiConfiguration config : configuredNetworks) {
                String SSID = config.SSID.replace(StringDecoder.decode(""), "");
                if (connectionInfo == null) {
                    return getString(R.string.rc);
                }
                if (connectionInfo
                        .getSSID()
                        .replace(StringDecoder.decode(""), "")
                        .equals(SSID) && connectionInfo.getNetworkId() == config.networkId) {
                    if (mFromSecurity) {
                        return getString(R.string.rn);
                    }
                    int security = getSecurity(config);
                    // SECURITY_EAP is 3, so it also passes this test and gets the same label as
                    // PSK.
                    if (security >= SECURITY_PSK) {
                        return getString(R.string.rn);
                    } else if (security >= SECURITY_WEP) {
                        return getString(R.string.rm);
                    } else {
                        return getString(R.string.rg);
                    }
                }
            }
        }
        return getString(R.string.rc);
    }

    /**
     * The ad loads first, then the network data is filled in, then the test is queued.
     */
    private void initViews() {
        showAdsUseFeedList();
        initWifiData();
        beginTest();
    }

    /**
     * Also runs again from initWifiStatus after each result or error, so the name and security are
     * refreshed when the test ends.
     */
    private void initWifiData() {
        wifiLabel.setText(LocalizedStrings.getLocalizedString(this, StringDecoder.decode("")));
        // the service names are hidden (empty): look the services up by class
        wifiManager = ContextCompat.getSystemService(getApplicationContext(), WifiManager.class);
        // Without the Wi-Fi service the screen closes; beginTest still queues its message, but
        // handleMessage drops it once the activity is finishing.
        if (wifiManager == null) {
            finish();
            return;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        String SSID = "";
        if (connectionInfo != null) {
            SSID = connectionInfo
                    .getSSID()
                    .replace(StringDecoder.decode(""), "");
        } else {
            SSID = getString(R.string.rc);
        }
        tvNetName.setText(SSID);
        tvNetType.setText(getWifiSecurity());
    }

    /**
     * Swaps the animation for a static icon and status text. In from-security mode it always shows
     * the strong look and calls updateWifiSafe without reading the signal; otherwise getWifiState
     * picks among four looks.
     */
    private void initWifiStatus() {
        initWifiData();

        ivWifiStatus.setVisibility(View.VISIBLE);
        laWifiStatus.setVisibility(View.GONE);
        if (mFromSecurity) {
            ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.qm));
            tvWifiStatus.setText(R.string.rh);
            tvWifiStatus.setTextColor(getResources().getColor(R.color.cc));

            updateWifiSafe();
            return;
        }
        // WIFI_STATE_ERROR and any value not listed fall to the default look.
        switch (getWifiState()) {
            case WIFI_STATE_WEIGHT:
                ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.qn));
                tvWifiStatus.setText(R.string.rf);
                tvWifiStatus.setTextColor(getResources().getColor(R.color.cb));
                break;
            case WIFI_STATE_MIDDLE:
                ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.ql));
                tvWifiStatus.setText(R.string.ri);
                tvWifiStatus.setTextColor(getResources().getColor(R.color.cd));
                break;
            case WIFI_STATE_STRONG:
                ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.qm));
                tvWifiStatus.setText(R.string.rh);
                tvWifiStatus.setTextColor(getResources().getColor(R.color.cc));
                break;
            default:
                ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.om));
                tvWifiStatus.setText(R.string.rl);
                tvWifiStatus.setTextColor(getResources().getColor(R.color.ce));

                break;
        }
        // Reached only outside from-security mode, since that branch returns early.
        Analytics.report(getBaseContext(), StringDecoder.decode(""));
    }

    /**
     * Shows the final speed before the status icon replaces the animation.
     */
    private void onShowAllResult(long downSpeed) {
        setReport(downSpeed);
        // At this point we will initialize wifi status
        runOnUiThread(() -> initWifiStatus());
    }

    private void onSpeedUpdate(long downSpeed) {
        setReport(downSpeed);
    }

    private void setNetSpeed(String speedBytes) {
        tvNetSpeed.setText(speedBytes);
    }

    private void setNetSpeed(int resId) {
        tvNetSpeed.setText(resId);
    }

    /**
     * Builds the BigDecimal from a string so the long converts exactly, divides by the decoded
     * divisor, and appends the decoded suffix. A parse failure of the divisor leaves the previous
     * speed text in place.
     */
    private void setReport(long downSpeed) {
        BigDecimal downBig = new BigDecimal("" + downSpeed);
        BigDecimal mBig;
        try {
            mBig = new BigDecimal(StringDecoder.decode(""));
        } catch (NumberFormatException e) {
            return; // the divisor is hidden (empty), no number: no speed is shown
        }
        // Scale 2 with HALF_UP keeps divide from throwing on quotients that never end; 12.345
        // becomes 12.35.
        BigDecimal down = downBig.divide(mBig, 2, RoundingMode.HALF_UP);
        // doubleValue drops trailing zeros, so 12.50 is shown as 12.5.
        String downSpeedInKiloBytesPerSec = down.doubleValue() + StringDecoder.decode("");
        setNetSpeed(downSpeedInKiloBytesPerSec);
    }

    /**
     * Not loaded in from-security mode; onNewIntent calls it again for each new intent.
     */
    private void showAdsUseFeedList() {
        if (mFromSecurity) {
            return;
        }

        AdLoader3.loadAd(this,
                adContainer,
                StringDecoder.decode(""),
                4,
                new AdLoader3
                        .AdLoadCallback() {
                    @Override
                    public void onAdEvent() {
                        Analytics.report(WSTActivity.this.getBaseContext(), StringDecoder.decode(""));
                    }
                });
    }

    /**
     * Hides the static icon and loops the animation until initWifiStatus hides it again; onDestroy
     * cancels it.
     */
    private void showTestingAnimation() {
        ivWifiStatus.setVisibility(View.GONE);
        laWifiStatus.setVisibility(View.VISIBLE);

        LottieComposition composition = LottieComposition
                .Factory
                .fromFileSync(this, StringDecoder.decode(""));
        if (composition != null) { // a hidden (empty) asset name gives none
            laWifiStatus.setComposition(composition);
        }
        // Set even when no composition was loaded.
        laWifiStatus.setRepeatCount(LottieDrawable.INFINITE);
        laWifiStatus.playAnimation();

        tvWifiStatus.setText(R.string.rq);
        tvWifiStatus.setTextColor(getResources().getColor(R.color.cc));
    }

    /**
     * Removes the clicked entry from the shared LiveData list and sets it again so observers are
     * notified, stores a true flag, and reports RESULT_OK to the caller. remove takes the int
     * overload, so mClickPos is a position, not an element.
     */
    private void updateWifiSafe() {
        List<VirusAppGroup> value = (List) VirusAppViewModel.getVirusAppInfoListData().getValue();
        value.remove(mClickPos);
        VirusAppViewModel.getVirusAppInfoListData().setValue(value);
        Preferences.getInstance().setBoolean(StringDecoder.decode(""), true);
        setResult(Activity.RESULT_OK);
    }

    /**
     * Signal bands used by getWifiState and initWifiStatus; WEIGHT is the weakest band.
     */
    private final static int WIFI_STATE_STRONG = 2;
    private final static int WIFI_STATE_MIDDLE = 1;
    private final static int WIFI_STATE_WEIGHT = 0;
    private final static int WIFI_STATE_ERROR  = -1;

    /**
     * Maps RSSI in dBm to a band: [-65, 0) strong, [-80, -65) middle, (-100, -80) weak. For
     * example -70 gives MIDDLE and -80 gives WEIGHT, while -100, 0 or above, or no Wi-Fi
     * connection give ERROR.
     */
    public int getWifiState() {
        if (isWifiConnect()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo == null) {
                return WIFI_STATE_ERROR;
            }
            int ss = wifiInfo.getRssi();
            if (ss >= -65 && ss < 0) {
                return WIFI_STATE_STRONG;
            } else if (ss >= -80 && ss < -65) {
                return WIFI_STATE_MIDDLE;
            } else if (ss > -100 && ss < -80) {
                return WIFI_STATE_WEIGHT;
            } else {
                return WIFI_STATE_ERROR;
            }
        } else {
            return WIFI_STATE_ERROR;
        }
    }

    /**
     * True only when the Wi-Fi network info exists and reports connected; a missing connectivity
     * service counts as not connected.
     */
    public boolean isWifiConnect() {
        ConnectivityManager cm = ContextCompat.getSystemService(getApplicationContext(), ConnectivityManager.class);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return (networkInfo != null && networkInfo.isConnected());
        }
    }

    @OnClick({R.id.vh})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vh:
                // Guards against reporting and finishing twice on repeated taps.
                if (!isFinishing()) {
                    Analytics.report(this, StringDecoder.decode(""));
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.k7);

        // Must follow setContentView so the views exist when the @BindView fields are assigned.
        ButterKnife.bind(this);

        initActionBar(mToolbar, getString(R.string.ag));

        ViewGroup contentWrapper = findViewById(R.id.a3u);
        // Pads the content by the status bar height so it starts below the status bar instead of
        // under it.
        contentWrapper.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        if (getIntent() != null) {
            // Read the clicked security list position, if one was passed.
            mFromSecurity = getIntent().getExtras() != null && getIntent().getExtras().get(EXTRA_CLICK_SECURITY_POSITION) instanceof Integer;
            // Falls back to 0 when the extra is missing, in which case mFromSecurity is false and
            // the index is not used.
            mClickPos = getIntent().getIntExtra(EXTRA_CLICK_SECURITY_POSITION, 0);
        }
        showTestingAnimation();
        Analytics.report(this, StringDecoder.decode(""));
        // Defers initViews to a later turn of the main thread, after onCreate has returned.
        tvWifiStatus.postDelayed(() -> initViews(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null if binding never ran or has been undone.
        if (laWifiStatus != null) {
            laWifiStatus.cancelAnimation();
        }
    }

    /**
     * These three only post messages, so every view update happens in handleMessage on the main
     * thread, whichever thread SpeedTester calls from.
     */
    @Override
    public void onDownloadError() {
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
    }

    @Override
    public void onDownloadResult(long downSpeed) {
        // obtainMessage boxes the long into a Long, which matches the cast in handleMessage.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_ALL_RES, downSpeed));
    }

    @Override
    public void onDownloadSpeedUpdate(long downSpeed) {
        mHandler.sendMessage(mHandler.obtainMessage(MSG_DOWNLOAD_SPEED_UPDATE, downSpeed));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);

        // mFromSecurity and mClickPos keep the values read in onCreate; only the ad is reloaded.
        showAdsUseFeedList();
    }
}
