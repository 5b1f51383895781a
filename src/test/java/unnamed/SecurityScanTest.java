package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calteno.explore.app.cleanresult.CRltActivity;
import com.calteno.explore.app.security.activity.SecurityResultActivity;
import com.calteno.explore.app.security.bean.SecurityAppItem;
import com.calteno.explore.app.security.bean.VirusAppGroup;
import com.calteno.explore.app.security.bean.VirusAppViewModel;
import com.calteno.explore.app.security.dialog.SecurityPrivacyDialog;
import com.calteno.mobile.file.master.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.trustlook.sdk.cloudscan.CloudScanClient;
import com.trustlook.sdk.data.Region;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The security scan as the scan screen runs it: the cloud-scan client over the installed apps, then the risk groups. */
@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {
    private Application app;
    private final List<String> scannedApps = new CopyOnWriteArrayList<>();
    private final List<Integer> percents = new CopyOnWriteArrayList<>();

    @Before
    @After
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(new HashMap<>());
    }

    private void install(String packageName, String installer) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (installer != null) {
            app.getPackageManager().setInstallerPackageName(packageName, installer);
        }
    }

    /** Runs the scan with the given time for the cloud scan to show progress; returns the groups it ends in. */
    private List<VirusAppGroup> scan(long cloudScanMillis) throws Exception {
        Map<String, Object> config = new HashMap<>();
        config.put(AppStorage.SCAN_DELAY_KEY, cloudScanMillis);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
        CloudScanClient client = new CloudScanClient.Builder(app).setRegion(Region.INTL)
                .setConnectionTimeout(30000).setSocketTimeout(30000).build();
        List<List<VirusAppGroup>> results = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                SecurityDataManager.startVirusScan(client, app, (progress, name) -> {
                    percents.add(progress);
                    scannedApps.add(name);
                }, groups -> {
                    results.add(groups);
                    done.countDown();
                    return Unit.INSTANCE;
                }, continuation));
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(1, results.size());
        return results.get(0);
    }

    private static void assertNoRiskFound(List<VirusAppGroup> groups) {
        // the list holds only the ad row: the stand-in knows of no harmful app
        assertEquals(1, groups.size());
        assertEquals(2, groups.get(0).getLevel());
        assertNull(groups.get(0).getApps());
    }

    @Test
    public void theScanScreenReportsEachInstalledAppAndEndsInTheGroups() throws Exception {
        install("com.example.notes", null);
        install("com.example.chat", null);
        Map<String, Object> config = new HashMap<>();
        config.put(AppStorage.SCAN_DELAY_KEY, 1000L);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
        VirusAppViewModel.getVirusAppInfoListData().setValue(null);
        // as the home screen and the tool list start it
        SecurityResultActivity activity = Robolectric.buildActivity(SecurityResultActivity.class,
                new Intent().setClass(app, SecurityResultActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecurityPrivacyDialog) {
                f.requireView().findViewById(R.id.agree).performClick();
            }
        }
        TextView progress = activity.findViewById(R.id.progress_tv);
        ((TextView) activity.findViewById(R.id.content_tv)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                scannedApps.add(s.toString());
            }
        });
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(scannedApps.containsAll(List.of("com.example.notes", "com.example.chat")));
        assertEquals("100%", progress.getText().toString());
        assertNoRiskFound(VirusAppViewModel.getVirusAppInfoListData().getValue());
        // with no risk the screen hands on to the clean result
        assertEquals(CRltActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterARotationThePrivacyDialogStillAnswersForTheScreen() {
        ActivityController<SecurityResultActivity> controller = Robolectric.buildActivity(SecurityResultActivity.class,
                new Intent().setClass(app, SecurityResultActivity.class)).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        List<Fragment> dialogs = new ArrayList<>();
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof SecurityPrivacyDialog) {
                dialogs.add(f);
            }
        }
        assertEquals(1, dialogs.size());
        dialogs.get(0).requireView().findViewById(R.id.reject).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withoutTimeForTheCloudScanTheAppsAreSteppedThroughLocally() throws Exception {
        install("com.example.notes", null);
        assertNoRiskFound(scan(0));
        assertTrue(scannedApps.contains("com.example.notes"));
        assertEquals(100, (int) percents.get(percents.size() - 1));
    }

    @Test
    public void harmfulAppsMakeARiskGroupBeforeTheAdRow() {
        SecurityAppItem item = new SecurityAppItem("Notes", "com.example.notes", "Trojan");
        List<VirusAppGroup> groups = SecurityDataManager.buildResults(app, new ArrayList<>(List.of(item)));
        assertEquals(2, groups.size());
        assertEquals(0, groups.get(0).getLevel());
        assertEquals(List.of(item), groups.get(0).getApps());
        assertEquals(2, groups.get(1).getLevel());
        assertEquals(1, SecurityDataManager.buildResults(app, new ArrayList<>()).size());
    }

    @Test
    public void appsFromAnotherInstallerAreFlaggedAsUnknownSource() {
        install("com.example.sideloaded", "com.example.otherstore");
        install("com.example.preinstalled", null);
        List<SecurityAppItem> risky = SecurityDataManager.getInstalledAppsAtRisk(app);
        assertEquals(1, risky.size());
        assertEquals("com.example.sideloaded", risky.get(0).getPackageName());
        assertEquals(app.getString(R.string.pn), risky.get(0).getRisk());
        assertFalse(risky.get(0).getName().isEmpty());
    }
}
