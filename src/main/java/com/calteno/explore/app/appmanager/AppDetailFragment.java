/*
 * Shows the details of one installed app: its icon, name, version, size, install date and package
 * name. onCreate runs initData, which copies these values out of the fragment arguments and gets
 * the icon from PackageManager, falling back to a bundled image. onCreateView then inflates the
 * layout, binds the views with ButterKnife and fills them from those fields. Because the fields
 * are set in onCreate, they are ready before onCreateView runs, and the caller must put the values
 * in the arguments bundle under the KEY_ constants.
 */
package com.calteno.explore.app.appmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.base.BaseFragment;
import com.calteno.mobile.file.master.R;

import unnamed.AppLogger;

public class AppDetailFragment extends BaseFragment {
    public static final String TAG = StringDecoder.decode("");


    /**
     * Argument keys the caller uses when it builds the bundle; each key fills one of the fields
     * below.
     */
    public static final String KEY_APP_NAME = StringDecoder.decode("");
    public static final String KEY_APP_VERSION = StringDecoder.decode("");
    public static final String KEY_APP_PACKAGENAME = StringDecoder.decode("");
    public static final String KEY_APP_DATE = StringDecoder.decode("");
    public static final String KEY_APP_SIZE = StringDecoder.decode("");
    public static final String KEY_APP_ICON = StringDecoder.decode("");

    String appName;
    String versionName;
    String appPackageName;
    String appSize;
    String appInstallTime;
    Drawable iconDrawable;

    @BindView(R.id.eu)
    ImageView iconImage;
    @BindView(R.id.ex)
    TextView appNameView;
    @BindView(R.id.f6)
    TextView versionView;
    @BindView(R.id.f4)
    TextView sizeView;
    @BindView(R.id.f1)
    TextView packageView;
    @BindView(R.id.et)
    TextView dateView;
    @BindView(R.id.adl)
    LinearLayout versionContainer;

    private void initData() {
        // The version is read only when its key is present; otherwise versionName stays null and
        // initView hides the version row.
        if (getArguments().containsKey(KEY_APP_VERSION)) {
            versionName = getArguments().getString(KEY_APP_VERSION);
        }
        appName = getArguments().getString(KEY_APP_NAME);
        appPackageName = getArguments().getString(KEY_APP_PACKAGENAME);

        // The icon lookup runs only when the bundle has a package name key.
        if (getArguments().containsKey(KEY_APP_PACKAGENAME)) {
            iconDrawable = getIconDrawable(appPackageName);
        }

        // Covers both a missing package key and a package that PackageManager cannot find, so the
        // icon view always gets a drawable.
        if (iconDrawable == null) {
            iconDrawable = getResources().getDrawable(R.mipmap.t);
        }


        appSize = getArguments().getString(KEY_APP_SIZE);
        appInstallTime = getArguments().getString(KEY_APP_DATE);
        AppLogger.logDebug(TAG, StringDecoder.decode("") + appName);

    }

    private void initView(View view) {
        AppLogger.logDebug(TAG, StringDecoder.decode(""));

        // Binding must happen before any view field is used; the returned Unbinder is passed to
        // BaseFragment through setUnbinder.
        setUnbinder(ButterKnife.bind(this, view));
        iconImage.setImageDrawable(iconDrawable);
        appNameView.setText(appName);

        if (null != versionName) {
            versionView.setText(versionName);
        } else {
            // INVISIBLE, not GONE, so the row still takes up its space in the layout.
            versionContainer.setVisibility(View.INVISIBLE);
        }

        // Each text is a label from resources followed directly by the value from the arguments,
        // with nothing added in between.
        String cacheSize = getResources().getString(R.string.cf) + appSize;
        sizeView.setText(cacheSize);
        String dateString = getResources().getString(R.string.cd) + appInstallTime;
        dateView.setText(dateString);
        String packageName = getResources().getString(R.string.ce) + appPackageName;
        packageView.setText(packageName);
    }


    /**
     * Returns null when the package is not installed, because the caught NameNotFoundException
     * leaves info null, and the icon is fetched only when both the manager and the info were
     * obtained.
     */
    public Drawable getIconDrawable(String packageName) {
        ApplicationInfo info = null;
        PackageManager mPackageManager = null;
        Drawable drawable = null;
        try {
            mPackageManager = getContext().getApplicationContext().getPackageManager();
            info = mPackageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (mPackageManager != null && info != null) {
            drawable = mPackageManager.getApplicationIcon(info);
        }

        return drawable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fg, container, false);
        initView(view);
        return view;
    }
}
