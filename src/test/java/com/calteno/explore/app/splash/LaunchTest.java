package com.calteno.explore.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import com.calteno.explore.app.appmanager.AppManagerActivity;
import com.calteno.explore.app.filemanager.fragments.FileMgrFragment;
import com.calteno.explore.app.fragment.ToolBoxFragment;
import com.calteno.explore.app.largefile.StoragePermissionDialog;
import com.calteno.explore.app.main.MainActivity;
import com.calteno.explore.app.permission.PermissionUI;
import com.calteno.explore.utils.ATDataViewModel;
import com.calteno.mobile.file.master.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.LifecycleRegistrar;
import unnamed.Tracker2;

import java.lang.reflect.Field;
import java.time.Duration;

/** The app's start as a user goes: the launcher screen, consent, the estimate scan or the splash, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void noAttribution() {
        ((MutableLiveData<Boolean>) ATDataViewModel.getAtDataModel()).setValue(false);
    }

    /** The launcher activity of the manifest, started as the launcher starts it. */
    private Activity launch() throws Exception {
        return launcher().get();
    }

    private ActivityController<? extends Activity> launcher() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Consent, the storage dialog's OK and the permission answer: what the first start asks before the main screen. */
    private void consent(StartLaunchActivity start) {
        start.findViewById(R.id.a0v).performClick();
        assertEquals(app.getString(R.string.mo), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, start.findViewById(R.id.x0).getVisibility());
        idle(1);

        ((AppCompatCheckBox) start.findViewById(R.id.j4)).setChecked(true);
        assertEquals(View.INVISIBLE, start.findViewById(R.id.kf).getVisibility());
        start.findViewById(R.id.a0v).performClick();
        idle(7);
        DialogFragment storage = (DialogFragment) start.getSupportFragmentManager().getFragments().get(0);
        idle(10);
        storage.requireView().findViewById(com.calteno.explore.R.id.tvCancel).performClick();

        PermissionUI ask = Robolectric.buildActivity(PermissionUI.class, next(PermissionUI.class)).setup().get();
        ask.onRequestPermissionsResult(291, new String[] {""}, new int[] {PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void firstStartGoesFromConsentToTheMainScreenWithItsTabs() throws Exception {
        StartLaunchActivity start = (StartLaunchActivity) launch();
        assertEquals(View.VISIBLE, start.findViewById(R.id.a20).getVisibility());

        consent(start);
        idle(1);
        assertTrue(start.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next(MainActivity.class)).setup().get();
        idle(1);
        assertEquals("junk_clean", ShortcutManagerCompat.getDynamicShortcuts(main).get(0).getId());

        // an install without attribution data: the file manager and the toolbox
        ViewPager pages = main.findViewById(R.id.adz);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof FileMgrFragment);
        com.file.discoverer.TestFiles.storageAccess(true);
        main.findViewById(R.id.super_fileApps).performClick();
        next(AppManagerActivity.class);
        ((android.view.ViewGroup) main.findViewById(R.id.gx)).getChildAt(1).performClick();
        assertEquals(1, pages.getCurrentItem());
        idle(1);
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof ToolBoxFragment);
    }

    @Test
    public void aFirstLoadingThatEndsInTheBackgroundShowsTheStorageDialogOnceTheUserIsBack() throws Exception {
        ActivityController<? extends Activity> controller = launcher();
        StartLaunchActivity start = (StartLaunchActivity) controller.get();
        ((AppCompatCheckBox) start.findViewById(R.id.j4)).setChecked(true);
        start.findViewById(R.id.a0v).performClick();
        controller.pause().saveInstanceState(new Bundle()).stop();
        idle(7);

        controller.restart().resume();
        idle(1);
        assertTrue(start.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof StoragePermissionDialog));
    }

    @Test
    public void theSameScreenBroughtBackFromTheBackgroundCountsAsTheAppsReturn() throws Exception {
        Field count = LifecycleRegistrar.ActivityStateCallbacks.class.getDeclaredField("count");
        count.setAccessible(true);
        count.setInt(null, 0); // screens of earlier tests in this run stay counted
        ActivityController<? extends Activity> controller = launcher();
        Tracker2.appId = "app";
        controller.pause().stop();
        controller.restart().resume();
        assertEquals("", Tracker2.appId);
    }

    @Test
    public void anAttributedFirstStartShowsTheEstimateScanThenOpensTheMainScreen() throws Exception {
        ((MutableLiveData<Boolean>) ATDataViewModel.getAtDataModel()).setValue(true);
        StartLaunchActivity start = (StartLaunchActivity) launch();
        consent(start);
        assertEquals(View.VISIBLE, start.findViewById(R.id.ao).getVisibility());
        idle(5);
        assertEquals(View.VISIBLE, start.findViewById(R.id.ap).getVisibility());
        assertTrue(((TextView) start.findViewById(R.id.vv)).getText().toString().endsWith("of junk found"));

        start.findViewById(R.id.a6q).performClick();
        idle(1);
        next(MainActivity.class);
        assertTrue(start.isFinishing());
    }

    @Test
    public void aReturningStartGoesThroughTheSplashToTheMainScreen() throws Exception {
        StartLaunchActivity first = (StartLaunchActivity) launch();
        consent(first);
        idle(1);
        shadowOf(app).clearNextStartedActivities();

        Activity again = launch();
        assertTrue(again.isFinishing());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next(SplashActivity.class)).setup().get();
        idle(5);
        next(MainActivity.class);
        assertTrue(splash.isFinishing());
    }
}
