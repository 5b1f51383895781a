/*
 * Runs the Wi-Fi test screen against a loopback HTTP server, while the shadowed system services
 * report a connected WPA network. Each test points the download at a path on that server, opens
 * the screen from an intent and polls until the status line leaves its "testing" text. The results
 * are then read from the screen's text views. Opened from the security result, the screen must
 * drop the Wi-Fi risk group from the shared VirusAppViewModel data. The server is stopped and the
 * remote config defaults are emptied after each test.
 */
package com.calteno.explore.app.wifispeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import com.calteno.explore.app.security.bean.VirusAppGroup;
import com.calteno.explore.app.security.bean.VirusAppViewModel;
import com.calteno.mobile.file.master.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.SpeedTesterTest;
import unnamed.ToolListProvider;

/** The Wi-Fi test screen as the tool list and the security result open it, downloading from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class WSTActivityTest {
    private HttpServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starts the loopback server that pointAt later directs the download to.
        server = SpeedTesterTest.serve();
        // connected to a WPA network with a strong signal
        WifiManager wifi = app.getSystemService(WifiManager.class);
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration keeps the SSID in quotes, while the WifiInfo shadow below takes it
        // bare.
        config.SSID = "\"HomeNet\"";
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        // The id that addNetwork returns ties the connection info to this WPA_PSK configuration.
        int id = wifi.addNetwork(config);
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID("HomeNet");
        shadowInfo.setNetworkId(id);
        shadowInfo.setRssi(-50);
        shadowOf(wifi).setConnectionInfo(info);
        // ConnectivityManager must also report Wi-Fi as connected, besides WifiManager.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Empties the remote config defaults once each test ends.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
    }

    /** Runs the screen until the test has shown its result (the status line is set when it ends). */
    private static WSTActivity runTest(Intent intent) throws InterruptedException {
        ActivityController<WSTActivity> controller = Robolectric.buildActivity(WSTActivity.class, intent).setup();
        WSTActivity activity = controller.get();
        TextView status = activity.findViewById(R.id.acb);
        String testing = activity.getString(R.string.rq);
        // Polls up to 200 rounds of 50 ms, about 10 s, idling the main looper so results posted
        // from the download thread get applied; after that it returns anyway and the assertions
        // fail.
        for (int i = 0; i < 200 && testing.contentEquals(status.getText()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void fromTheToolsTabShowsTheNetworkAndItsSafetyWhenTheTestEnds() throws Exception {
        SpeedTesterTest.pointAt(server, "/file");
        VirusAppViewModel.getVirusAppInfoListData().setValue(null); // no security scan yet
        ToolListProvider.getInstance().openTool(app, "wifi_speed"); // its tag goes under the same hidden extra key
        // The activity the tool list started is the one run.
        WSTActivity activity = runTest(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The network line names the SSID, and ac2 and the status line show their finished texts.
        assertTrue(text(activity, R.id.ac0).contains("HomeNet"));
        assertEquals(activity.getString(R.string.rn), text(activity, R.id.ac2));
        assertEquals(activity.getString(R.string.rh), text(activity, R.id.acb));
    }

    @Test
    public void aFailedDownloadIsShownAsSuch() throws Exception {
        // A path the server does not serve makes the download fail, which ac1 reports with the ra
        // text.
        SpeedTesterTest.pointAt(server, "/missing");
        WSTActivity activity = runTest(new Intent());
        assertEquals(activity.getString(R.string.ra), text(activity, R.id.ac1));
    }

    @Test
    public void fromTheSecurityResultTheWifiRiskIsCleared() throws Exception {
        SpeedTesterTest.pointAt(server, "/file");
        // Two groups, at levels 4 and 2; the extra below names position 0, the level-4 group.
        List<VirusAppGroup> groups = new ArrayList<>(List.of(new VirusAppGroup(4, null), new VirusAppGroup(2, null)));
        VirusAppViewModel.getVirusAppInfoListData().setValue(groups);
        // the security list names the clicked row under the screen's (hidden) extra
        WSTActivity activity = runTest(new Intent().putExtra(WSTActivity.EXTRA_CLICK_SECURITY_POSITION, 0));
        // Only the level-2 group is left after the test, and the screen sets RESULT_OK.
        assertEquals(1, VirusAppViewModel.getVirusAppInfoListData().getValue().size());
        assertEquals(2, VirusAppViewModel.getVirusAppInfoListData().getValue().get(0).getLevel());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
