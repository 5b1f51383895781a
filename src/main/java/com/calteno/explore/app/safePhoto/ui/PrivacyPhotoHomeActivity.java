/*
 * Hosts two PrivacyPhotoHomeFragment pages in a ViewPager, with two custom tab headers: a tap on a
 * header picks a page, and the headers are restyled to match the selected page. onCreate
 * initialises SafePhotoManager and binds views through ButterKnife. It then reuses fragments the
 * FragmentManager has restored by tag or creates new ones, and keeps them both in mFragmentList
 * and in the pager adapter. A menu item toggles a selection mode that is pushed to every page and
 * relabels that item; Back leaves selection mode before it closes the screen. cancelAlert is
 * forwarded to every page in the same way.
 */
package com.calteno.explore.app.safePhoto.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.base.ToolBarActivity;
import com.calteno.explore.app.safePhoto.SafePhotoManager;
import com.calteno.explore.utils.ActivityStateUtils;
import com.calteno.explore.utils.StatusBarUtils;
import com.calteno.mobile.file.master.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PremiumState;

public class PrivacyPhotoHomeActivity extends ToolBarActivity {
    /**
     * ButterKnife fills these fields during ButterKnife.bind in onCreate, so they are null before
     * that call.
     */
    @BindView(R.id.a6c)
    ViewPager mViewPager;
    @BindView(R.id.a1q)
    TextView mPhotoTv;
    @BindView(R.id.a1o)
    View mPhotoLine;
    @BindView(R.id.ady)
    TextView mVideoTv;
    @BindView(R.id.adt)
    View mVideoLine;

    private Unbinder unbinder;

    private Menu mMenu;

    /**
     * Holds the same two fragments as the pager adapter, in page order; switchSelecting and
     * cancelAlert cast each one to PrivacyPhotoHomeFragment.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * Serves pages from its own list, which starts empty and is filled with addItem after the
     * adapter is attached to the ViewPager, so notifyDataSetChanged must follow the additions.
     */
    public final class SafePhotoHomeFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragmentList;
        private Context mContext;

        SafePhotoHomeFragmentPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            mContext = context;
            mFragmentList = new ArrayList<>();
        }

        /**
         * Inserts at the given index and shifts later pages; an index past the current size throws
         * IndexOutOfBoundsException.
         */
        public void addItem(int position, Fragment fragment) {
            mFragmentList.add(position, fragment);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public String getPageTitle(int position) {
            // Position 0 gets R.string.ns and every other position gets R.string.nx, so position 1
            // gets R.string.nx.
            int strId = position == 0 ? R.string.ns : R.string.nx;
            return mContext.getString(strId);
        }
    }

    @OnClick({R.id.a1p, R.id.adx})
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.a1p:
                // A real page change from these taps reaches refreshTabLayout through the
                // page-change listener set in onCreate.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.adx:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        // SafePhotoManager is initialised here, before any page fragment is looked up or created.
        SafePhotoManager.init(this);

        PremiumState.check(this);

        setContentView(R.layout.iv);
        unbinder = ButterKnife.bind(this);

        Toolbar toolbar = findViewById(R.id.a6b);
        setSupportActionBar(toolbar);

        ViewGroup main_content = findViewById(R.id.a3u);
        main_content.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        // After the activity is recreated, the FragmentManager may already hold a fragment under
        // this tag. Reusing it keeps a second copy of the page from being made.
        Fragment scannedPhotoFragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode(""));
        if (scannedPhotoFragment == null) {
            scannedPhotoFragment = PrivacyPhotoHomeFragment.newInstance(StringDecoder.decode(""));
        }
        mFragmentList.add(scannedPhotoFragment);

        Fragment recordedPhotoFragment = getSupportFragmentManager().findFragmentByTag(StringDecoder.decode(""));
        if (recordedPhotoFragment == null) {
            recordedPhotoFragment = PrivacyPhotoHomeFragment.newInstance(StringDecoder.decode(""));
        }
        mFragmentList.add(recordedPhotoFragment);

        SafePhotoHomeFragmentPagerAdapter adapter = new SafePhotoHomeFragmentPagerAdapter(getSupportFragmentManager(), this);
        mViewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both pages alive, so switching tabs does not
        // recreate either one.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Restyles the tab headers whenever a page is selected, by swipe or by a header
                // tap.
                refreshTabLayout(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        adapter.addItem(0, scannedPhotoFragment);
        adapter.addItem(1, recordedPhotoFragment);
        adapter.notifyDataSetChanged();
    }

    /**
     * Index 0 highlights the first header (white, bold, underline visible) and dims the second;
     * any other index does the reverse. The hidden underline is set to INVISIBLE rather than GONE,
     * so it keeps its space and the header does not shift.
     */
    private void refreshTabLayout(int index) {
        if (index == 0) {
            mPhotoTv.setTextColor(getResources().getColor(R.color.white));
            mPhotoTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mPhotoLine.setVisibility(View.VISIBLE);
            mVideoTv.setTextColor(getResources().getColor(R.color.bl));
            mVideoTv.setTypeface(Typeface.DEFAULT);
            mVideoLine.setVisibility(View.INVISIBLE);
        } else {
            mVideoTv.setTextColor(getResources().getColor(R.color.white));
            mVideoTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mVideoLine.setVisibility(View.VISIBLE);
            mPhotoTv.setTextColor(getResources().getColor(R.color.bl));
            mPhotoTv.setTypeface(Typeface.DEFAULT);
            mPhotoLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.i, menu);
        // Kept so switchSelecting can relabel the selection item. It stays null until the menu is
        // created, and switchSelecting checks for that.
        mMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.a5z) {
            Intent intent = new Intent(this, PrivacyPhotoHelpActivity.class);
            startActivityLogged(this, intent);
            return true;
        }
        if (id == R.id.a60) {
            // Each tap on this item flips selection mode on or off.
            if (!mIsSelecting) {
                switchSelecting(true);
            } else {
                switchSelecting(false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean mIsSelecting;

    /**
     * Does nothing once the activity is destroyed, so late callers cannot reach the fragments or
     * the menu. Otherwise it stores the flag, tells every page, and relabels the menu item with
     * R.string.nb in selection mode and R.string.nu outside it.
     */
    public void switchSelecting(boolean isSelecting) {
        if (ActivityStateUtils.isDestroyed(this)) {
            return;
        }
        mIsSelecting = isSelecting;
        for (Fragment fragment : mFragmentList) {
            ((PrivacyPhotoHomeFragment) fragment).switchSelecting(isSelecting);
        }
        if (mIsSelecting) {
            if (mMenu != null) {
                MenuItem item = mMenu.findItem(R.id.a60);
                item.setTitle(R.string.nb);
            }
        } else {
            if (mMenu != null) {
                MenuItem item = mMenu.findItem(R.id.a60);
                item.setTitle(R.string.nu);
            }
        }
    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivityLogged(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // In selection mode, Back only leaves that mode; the screen closes on the next Back.
        if (mIsSelecting) {
            switchSelecting(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Forwards to every page; like switchSelecting, it assumes each entry in mFragmentList is a
     * PrivacyPhotoHomeFragment.
     */
    public void cancelAlert() {
        for (Fragment fragment : mFragmentList) {
            ((PrivacyPhotoHomeFragment) fragment).cancelAlert();
        }
    }
}
