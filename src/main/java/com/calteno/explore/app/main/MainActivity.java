/*
 * Runs the app's main screen: a ViewPager kept in step with a bottom navigation bar, plus routing
 * of incoming intents to tool screens. onCreate calls initViews first. initViews picks a two- or
 * three-tab layout from ReferrerTracker.checkAtDataAllowed() and then routes the launching intent
 * through checkGoTo. initData then runs startup tasks. onNewIntent stores the new intent and
 * routes it again, and the selected tab survives recreation through onSaveInstanceState and the
 * bundle read in initViews.
 */
package com.calteno.explore.app.main;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.optimize.go.activity.JMActivity;
import com.bytedance.applog.AppLog;
import com.calteno.explore.MyBaseApp;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.appmanager.AppManagerActivity;
import com.calteno.explore.app.base.BaseActivity;
import com.calteno.explore.app.filemanager.fragments.FileMgrFragment;
import com.calteno.explore.app.fragment.ToolBoxFragment;
import com.calteno.explore.app.largefile.SFMLargeFileAct;
import com.calteno.explore.app.main.view.BottomNavigationBar;
import com.calteno.explore.app.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.calteno.explore.app.permissionguide.NotificationGuideActivity;
import com.calteno.explore.app.safePhoto.ui.PrivacyPhotoHomeActivity;
import com.calteno.explore.app.security.activity.SecurityResultActivity;
import com.calteno.explore.app.service.StayService;
import com.calteno.explore.app.settings.SettingsActivity;
import com.calteno.explore.app.sp.HomeFragment;
import com.calteno.explore.app.widgets.RateUs;
import com.calteno.explore.push.activity.NewsDetailActivity;
import com.calteno.explore.utils.DeviceChecker;
import com.calteno.explore.utils.NotificationUtils;
import com.calteno.explore.utils.ReferrerTracker;
import com.calteno.explore.utils.ShortcutHelper;
import com.calteno.explore.utils.StatusBarUtils;
import unnamed.DeviceUtils2;
import com.calteno.mobile.file.master.R;

import org.greenrobot.eventbus.EventBus;

import unnamed.Analytics;
import unnamed.AppLogger;
import unnamed.Preferences;
import unnamed.ConfigManager;
import unnamed.Tracker2;
import unnamed.StartupHelper;
import unnamed.ToolListProvider;
import unnamed.AdPreloader;
import unnamed.PermissionGrantedEvent;

public class MainActivity extends BaseActivity implements DrawerLayout.DrawerListener {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Bundle key for the selected tab index, written in onSaveInstanceState and read back in
     * initViews; both must use this same key.
     */
    private static final String SELECTED_ITEM = StringDecoder.decode("");

    //view
    @BindView(R.id.adz)
    ViewPager viewPager;
    /**
     * Both view fields are assigned by ButterKnife.bind in initViews, so they are null until that
     * call.
     */
    @BindView(R.id.gx)
    BottomNavigationBar bottomNavigationBar;

    /**
     * Both callers, initViews and onNewIntent, route through here, passing the intent to act on.
     */
    private void checkGoTo(Intent intent) {
        goToAct(intent);
    }

    /**
     * 根据Intent中的参数跳转到对应页面
     */
    private void goToAct(Intent intent) {
        // tool stays null when the extra is absent, and the empty check below then ends the
        // method.
        String tool = null;
        if (intent.hasExtra(StringDecoder.decode(""))) {
            tool = intent.getStringExtra(StringDecoder.decode(""));
            AppLogger.log(TAG, StringDecoder.decode("") + tool);
        }

        // Defaults to an empty string when the extra is absent, so the branches that re-put it
        // below still have a value to pass on.
        String comeFrom = "";
        if (intent.hasExtra(StringDecoder.decode(""))) {
            comeFrom = intent.getStringExtra(StringDecoder.decode(""));
            AppLogger.log(TAG, StringDecoder.decode("") + comeFrom);
        }

        // With no tool named, or an empty one, nothing is opened and the main tabs stay in front.
        if (TextUtils.isEmpty(tool)) {
            return;
        }

        // Branches are tested in order and the first match wins; a name matching none of them
        // falls through and opens nothing. Most branches re-target the received intent with
        // setClass, so its existing extras travel to the target activity.
        if (tool.equals(StringDecoder.decode(""))) {
            // The JMActivity branches also put tool and comeFrom explicitly under decoded keys
            // before starting it.
            intent.setClass(this, JMActivity.class);
            intent.putExtra(StringDecoder.decode(""), tool);
            intent.putExtra(StringDecoder.decode(""), comeFrom);
            startActivity(intent);
            overridePendingTransition(R.anim.al, android.R.anim.fade_out);
        } else if (tool.equals(StringDecoder.decode(""))) {
            intent.setClass(this, JMActivity.class);
            intent.putExtra(StringDecoder.decode(""), tool);
            intent.putExtra(StringDecoder.decode(""), comeFrom);
            startActivity(intent);
            overridePendingTransition(R.anim.al, android.R.anim.fade_out);
        } else if (tool.equals(StringDecoder.decode(""))) {
            // this tool is opened under another name
            tool = StringDecoder.decode("");
            // The replaced name, not the received one, is what ToolListProvider is asked to open.
            ToolListProvider.getInstance().openTool(this, tool);
        } else if (tool.equals(StringDecoder.decode(""))
                || tool.equals(StringDecoder.decode(""))
                || tool.equals(StringDecoder.decode(""))) {
            ToolListProvider.getInstance().openTool(this, tool);
        } else if (tool.equals(StringDecoder.decode(""))) {
            intent.setClass(this, SFMLargeFileAct.class);
            startActivity(intent);
            overridePendingTransition(R.anim.al, android.R.anim.fade_out);
        } else if (tool.equals(StringDecoder.decode(""))) {
            // Reads the activity's own intent rather than the parameter; onNewIntent calls
            // setIntent before routing, so both refer to the same intent there. The event fires
            // only when that extra is present and matches, ignoring case.
            if (getIntent().hasExtra(StringDecoder.decode("")) && getIntent()
                    .getStringExtra(StringDecoder.decode(""))
                    .equalsIgnoreCase(StringDecoder.decode(""))) {
                Analytics.trackEvent(this, StringDecoder.decode(""));
            }
            // With notification access allowed the cleaner opens directly; otherwise the guide
            // screen opens with request code 0.
            if (NotificationUtils.isNotificationAllowed(this)) {
                intent.setClass(this, NotificationCleanerActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.al, android.R.anim.fade_out);
            } else {
                startActivityForResult(new Intent(this, NotificationGuideActivity.class), 0);
            }
        } else if (tool.equals(StringDecoder.decode(""))) {
            intent.setClass(this, AppManagerActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.al, android.R.anim.fade_out);
        } else if (tool.equals(StringDecoder.decode(""))) {
            intent.setClass(this, PrivacyPhotoHomeActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.al, android.R.anim.fade_out);
        } else if (tool.equals(StringDecoder.decode(""))) {
            intent.setClass(this, SettingsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.al, android.R.anim.fade_out);
        } else if (tool.equals(StringDecoder.decode(""))) {
            intent.setClass(this, SecurityResultActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.al, android.R.anim.fade_out);
        } else if (tool.equals(StringDecoder.decode(""))) {
            intent.setClass(this, NewsDetailActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.al, android.R.anim.fade_out);
        }
    }


    /**
     * Read by the adapter's getCount and by setOffscreenPageLimit, so initViews must set it before
     * the adapter is attached.
     */
    private int TAB_COUNT = 2;

    /**
     * The shortcut and, on devices matched by DeviceUtils2, the notification prompt run only when
     * the intent lacks the decoded extra or carries an empty value for it.
     */
    private void initData() {
        if (getIntent() != null && (!getIntent().hasExtra(StringDecoder.decode("")) || TextUtils.isEmpty(getIntent().getStringExtra(StringDecoder.decode(""))))) {
            if (DeviceUtils2.isSpecialDevice(this)) {
                checkNotificationPermission();
            }
            ShortcutHelper.addShortcut(this);
        }

        // The checks and services below run on every creation, whatever the intent carries.
        DeviceChecker.check(getApplicationContext());

        StayService.startServiceWhenIdle(this);
        StartupHelper.start(this, null);
    }

    /**
     * setContentView must come before ButterKnife.bind, because binding looks up the pager and bar
     * in the content view.
     */
    private void initViews(Bundle bundle) {
        setContentView(R.layout.ae);
        ButterKnife.bind(this);

        // Decided once and captured by the adapter, so the tab set stays fixed for the life of
        // this activity instance.
        final boolean atDataAllowed = ReferrerTracker.checkAtDataAllowed();
        // Three tabs, whose arrays must stay equal in length and in page order, since bar item i
        // is paired with page i.
        if (atDataAllowed) {
            bottomNavigationBar.setVisibility(View.VISIBLE);
            TAB_COUNT = 3;
            int[] textIds = new int[]{
                    R.string.j_,
                    R.string.s5,
                    R.string.il,
            };
            int[] iconIds = new int[]{
                    R.drawable.lm,
                    R.drawable.lb,
                    R.drawable.l8,
            };
            int[] activeIconIds = new int[]{
                    R.drawable.ln,
                    R.drawable.lc,
                    R.drawable.l9,
            };
            bottomNavigationBar.setupItems(textIds, iconIds, activeIconIds);
        } else {
            TAB_COUNT = 2;
            int[] textIds = new int[]{
                    R.string.j_,
                    R.string.s5,
            };
            int[] iconIds = new int[]{
                    R.drawable.lm,
                    R.drawable.lb,
            };
            int[] activeIconIds = new int[]{
                    R.drawable.ln,
                    R.drawable.lc,
            };
            bottomNavigationBar.setupItems(textIds, iconIds, activeIconIds);
        }
        // Swipes update the bar through this listener and taps on the bar move the pager (listener
        // below), keeping the two in step both ways.
        viewPager.addOnPageChangeListener(bottomNavigationBar);
        // FragmentPagerAdapter asks getItem only when no fragment for that position exists yet in
        // the fragment manager.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return TAB_COUNT;
            }

            @Override
            public Fragment getItem(int position) {
                // Example: in three-tab mode position 2 gives FileMgrFragment.newInstance(false);
                // in two-tab mode position 0 gives FileMgrFragment.newInstance(true) and any other
                // position gives ToolBoxFragment.
                if (atDataAllowed) {
                    if (position == 0) {
                        return HomeFragment.newInstance();
                    }
                    if (position == 1) {
                        return new ToolBoxFragment();
                    }
                    return FileMgrFragment.newInstance(false);
                } else {
                    if (position == 0) {
                        return FileMgrFragment.newInstance(true);
                    }
                    return new ToolBoxFragment();
                }
            }
        });

        // The limit equals the tab count, so with two or three tabs every page stays alive once
        // created.
        viewPager.setOffscreenPageLimit(TAB_COUNT);

        bottomNavigationBar.setOnItemSelectedListener(new BottomNavigationBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                viewPager.setCurrentItem(index, true);
            }
        });

        // Only a recreated activity has a bundle; a missing key falls back to tab 0.
        if (bundle != null) {
            // recover selected item
            int index = bundle.getInt(SELECTED_ITEM, 0);
            bottomNavigationBar.setSelectedItem(index);
        }

        // Routing runs after the views exist, so a tool screen opens on top of a built main
        // screen.
        checkGoTo(getIntent());
    }


    /**
     * 上报Notification状态
     */
    private void statNotification() {
        // Any exception while reading or reporting the status is swallowed, so reporting can never
        // break the caller.
        try {
            boolean areNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
            // One of two decoded strings is chosen by whether notifications are enabled.
            String status = StringDecoder.decode(areNotificationsEnabled ? "" : "");
            Analytics.trackNotificationStatus(this, StringDecoder.decode(""), status);
        } catch (Exception ignored) {

        }
    }

    /**
     * 检测通知权限，未开启时弹窗引导去设置；
     */
    public void checkNotificationPermission() {
        // The dialog is shown only when notifications are disabled; otherwise nothing happens.
        boolean areNotificationsEnabled = NotificationManagerCompat.from(MyBaseApp.getContext()).areNotificationsEnabled();
        if (areNotificationsEnabled) {
            /* do nothing */
        } else {
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.i)
                    .setTitle(R.string.rb)
                    .setMessage(R.string.r8)
                    .setPositiveButton(R.string.r9, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            // The settings intent depends on SDK level: O and up, 21 and up,
                            // exactly 19, and a fallback. API 20 misses the first three tests,
                            // enters the fallback and takes its >= 19 branch; levels 18 and below
                            // take the last branch.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                intent.setAction(StringDecoder.decode(""));
                                intent.putExtra(StringDecoder.decode(""), getPackageName());
                                intent.putExtra(StringDecoder.decode(""), getApplicationInfo().uid);

                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                intent.setAction(StringDecoder.decode(""));
                                intent.putExtra(StringDecoder.decode(""), getPackageName());
                                intent.putExtra(StringDecoder.decode(""), getApplicationInfo().uid);

                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                intent.setAction(StringDecoder.decode(""));
                                intent.addCategory(StringDecoder.decode(""));
                                intent.setData(Uri.parse(StringDecoder.decode("")
                                        + getPackageName()));

                            } else {
                                // Only the fallback path adds FLAG_ACTIVITY_NEW_TASK.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= 19) {
                                    intent.setAction(StringDecoder.decode(""));
                                    intent.setData(Uri.fromParts(StringDecoder.decode(""), getPackageName(), null));

                                } else if (Build.VERSION.SDK_INT <= 18) {
                                    intent.setAction(StringDecoder.decode(""));
                                    intent.setClassName(StringDecoder.decode(""), StringDecoder.decode(""));
                                    intent.putExtra(StringDecoder.decode(""), getPackageName());
                                }
                            }
                            startActivity(intent);
                        }
                    }).setNegativeButton(R.string.r7, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining simply closes the dialog, and it is not shown again until
                    // checkNotificationPermission runs once more.
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is acted on, and only when notification access is now granted.
        if (requestCode == 2) {
            if (NotificationUtils.isNotificationGranted(this)) {
                Analytics.trackResult(this);
                Analytics.trackSource(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""));
            }
        }
    }

    public void ensurePermission() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        StatusBarUtils.applyStatusBar(this, true);
        // A one-entry event bundle is sent through AppLog before any views are built.
        Bundle eventParam = new Bundle();
        eventParam.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        AppLog.onEventV3(StringDecoder.decode(""), eventParam);
        // initViews runs before initData, so the views are bound and the intent routed before
        // startup tasks begin.
        initViews(savedInstanceState);
        initData();

        AppLogger.debug(TAG, StringDecoder.decode("")
                + AppLog.getUserUniqueID() + StringDecoder.decode("") + AppLog.getSessionId());

        if (getIntent() != null) {
            if (getIntent().hasExtra(StringDecoder.decode("")) && TextUtils.equals(
                    getIntent().getStringExtra(StringDecoder.decode("")), StringDecoder.decode(""))) {
                ShortcutHelper.addShortcut(this);
            }

            // Ads are preloaded only in three-tab mode, when the config flag is set and the intent
            // lacks the decoded extra.
            if (ReferrerTracker.checkAtDataAllowed() && ConfigManager.isDisabledFlagC() && !getIntent().hasExtra(StringDecoder.decode(""))) {
                AdPreloader.instance.load(this, StringDecoder.decode(""));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs before routing so later getIntent() calls, such as the one in goToAct,
        // see this intent rather than the launching one.
        this.setIntent(intent);
        checkGoTo(intent);
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Results go to MainPermissions first; the event is posted only when the first
            // permission matches the decoded name and its result is granted. Both length checks
            // guard the [0] reads, and any exception is swallowed.
            MainPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
            if (permissions.length > 0) {
                if (permissions[0].equals(StringDecoder.decode(""))
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventBus.getDefault().post(new PermissionGrantedEvent());
                }
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this preference flag is true, the shortcut is added on every resume.
        boolean bool = Preferences.getInstance().getBooleanOrDefault(StringDecoder.decode(""), false);
        if (bool) {
            ShortcutHelper.addShortcut(this);
        }

        // markDone runs before show, so the dialog appears once. Example: with the counter at 5
        // and the configured value 5 it shows and is marked done; later resumes skip it.
        if (!Preferences.getInstance().isDone() && Preferences.getInstance().getCounter() >= ConfigManager.getIntValue()) {
            Preferences.getInstance().markDone();
            RateUs.newInstance().show(getSupportFragmentManager(), StringDecoder.decode(""));
        }

        // This static field is overwritten on every resume.
        Tracker2.appVersion = StringDecoder.decode("");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The index is stored before super so it is part of the saved state.
        outState.putInt(SELECTED_ITEM, bottomNavigationBar.getSelectedItemIndex());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the permission check repeats each time the screen becomes
        // visible.
        MainPermissions.checkAndRequest(this);
    }

    //drawer
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    /**
     * The activity registers as a DrawerListener but reacts to no drawer event; all four callbacks
     * are empty.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
    }

    @Override
    public void onDrawerClosed(View drawerView) {
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }
}
