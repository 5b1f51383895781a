/*
 * Shows a four-column grid of media items of one kind from SafePhotoManager and lets the user open
 * an item in a detail screen, add more through a picker screen, or delete or restore selected
 * items after confirming. The kind string comes from the fragment arguments. It picks the
 * background image, is passed to every screen started from here, and decides which data source the
 * background load reads. Each onResume starts LoadPhotosTask, which flattens the manager's groups
 * off the main thread and hands the list to the adapter. The adapter's GridListener callbacks then
 * toggle the empty-state views and the owning activity's selection mode.
 */
package com.calteno.explore.app.safePhoto.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calteno.explore.app.safePhoto.MediaFileGroup;
import com.calteno.explore.app.safePhoto.MediaFileInfo;
import com.calteno.explore.app.safePhoto.SafePhotoManager;
import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdLoader3;
import unnamed.ConfirmDialogs;
import unnamed.PremiumState;

public class PrivacyPhotoHomeFragment extends Fragment {

    /**
     * Request codes that tell apart the detail and add screens started for a result; the grid is
     * reloaded in onResume after either one returns.
     */
    private static final int DETAIL_ACTIVITY_REQUEST_CODE = 1001;
    private static final int ADD_ACTIVITY_REQUEST_CODE = 1002;

    /**
     * Set in onAttach; the cast there throws ClassCastException if the host activity is not a
     * PrivacyPhotoHomeActivity.
     */
    private PrivacyPhotoHomeActivity mOwner;
    private View mBackgroundImage;
    private TextView mInviteText;
    private LinearLayout mAdContainer;
    private ViewGroup mAddButton;
    private View mDeleteUnhideButtons;
    private View mAlertView;

    private String mType;
    private PhotoGridAdapter mAdaptor;

    /**
     * Stores the kind in the fragment arguments rather than a field, so it survives fragment
     * recreation; onCreateView reads it back.
     */
    static PrivacyPhotoHomeFragment newInstance(String photoType) {
        PrivacyPhotoHomeFragment fragment = new PrivacyPhotoHomeFragment();
        Bundle args = new Bundle();
        args.putString(StringDecoder.decode(""), photoType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setUserVisibleHint can arrive while the fragment has no activity, so nothing is loaded in
     * that case.
     */
    private void showAds() {
        if (getActivity() != null) {
            AdLoader3.loadAd(getActivity()
                    , mAdContainer
                    , StringDecoder.decode("")
                    , 8
                    , null
            );
        }
    }

    /**
     * Usable only after onCreateView, which assigns mAlertView.
     */
    public void cancelAlert() {
        mAlertView.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mOwner = (PrivacyPhotoHomeActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // A missing bundle, missing key or empty value all fall through to the default kind
            // below.
            mType = args.getString(StringDecoder.decode(""));
        }
        if (TextUtils.isEmpty(mType)) {
            mType = StringDecoder.decode("");
        }

        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        View contentView = inflater.inflate(R.layout.iw, null);

        mAlertView = contentView.findViewById(R.id.a5m);

        mBackgroundImage = contentView.findViewById(R.id.a40);
        if (TextUtils.equals(mType, StringDecoder.decode(""))) {
            ((AppCompatImageView) mBackgroundImage).setImageResource(R.drawable.fz);
        } else {
            ((AppCompatImageView) mBackgroundImage).setImageResource(R.drawable.g5);
        }
        mInviteText = contentView.findViewById(R.id.a5t);

        mAdContainer = contentView.findViewById(R.id.c2);

        // The adapter starts with two empty lists; real items arrive later through updateData from
        // LoadPhotosTask.
        mAdaptor = new PhotoGridAdapter(mOwner, mType, new ArrayList<>(), new ArrayList<>(), new PhotoGridAdapter.GridListener() {
            @Override
            public void onEmptyStateChanged(boolean isEmpty) {
                // An empty report hides the background and invite text and shows the alert only
                // for non-premium users; a non-empty report reverses this and also makes the owner
                // leave selection mode.
                if (isEmpty) {
                    mBackgroundImage.setVisibility(View.GONE);
                    mInviteText.setVisibility(View.GONE);
                    if (!PremiumState.isPremium()) {
                        mAlertView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBackgroundImage.setVisibility(View.VISIBLE);
                    mInviteText.setVisibility(View.VISIBLE);
                    mAlertView.setVisibility(View.GONE);
                    mOwner.switchSelecting(false);
                }
            }

            @Override
            public void onSelectionStart() {
                mOwner.switchSelecting(true);
            }

            @Override
            public void onSelectionCountChanged(int selectionCount) {

            }

            @Override
            public void onItemClick(List<MediaFileInfo> items, int position) {
                // Sends the kind, the tapped position and the whole item list, so the detail
                // screen can index into the list it receives.
                Intent intent = new Intent(mOwner, PrivacyPhotoDetailActivity.class);
                intent.putExtra(StringDecoder.decode(""), mType);
                // the three keys are hidden (all ""): the list goes last, so that the screen gets it
                intent.putExtra(StringDecoder.decode(""), position);
                intent.putParcelableArrayListExtra(StringDecoder.decode(""), (ArrayList<? extends Parcelable>) items);
                startActivityForResult(intent, DETAIL_ACTIVITY_REQUEST_CODE);
            }
        }, false);
        // The grid opens in browse mode; selection mode is entered through onSelectionStart and
        // the owner.
        mAdaptor.setSelecting(false);

        RecyclerView recyclerView = contentView.findViewById(R.id.a5v);
        GridLayoutManager layoutManager = new GridLayoutManager(mOwner, 4);
        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView's own size does not depend on adapter contents, which lets it skip
        // relayout on data changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(mAdaptor);

        mAddButton = contentView.findViewById(R.id.a5l);
        // Opens the picker with the current kind and an int extra of 0; the picker reads an int
        // extra as its starting folder index.
        mAddButton.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), PrivacyPhotoMoreFromAddActivity.class);
            intent.putExtra(StringDecoder.decode(""), mType);
            intent.putExtra(StringDecoder.decode(""), 0);
            startActivityForResult(intent, ADD_ACTIVITY_REQUEST_CODE);
        });

        mDeleteUnhideButtons = contentView.findViewById(R.id.a5p);
        // Acts only when something is selected. The deletion runs inside the Runnable handed to
        // the confirm dialog, and the files are deleted through the manager before being dropped
        // from the adapter.
        contentView.findViewById(R.id.a5q).setOnClickListener(v -> {
            final List<MediaFileInfo> selectedItems = mAdaptor.getSelectedPhotos();
            if (!selectedItems.isEmpty()) {
                ConfirmDialogs.confirmDelete(mOwner, new Runnable() {
                    @Override
                    public void run() {
                        SafePhotoManager.getInstance().deleteFiles(selectedItems);
                        mAdaptor.removeItems(selectedItems);
                    }
                });
            }
        });
        // Same flow as delete, but restoreFiles is called instead; the items then leave this grid.
        contentView.findViewById(R.id.a5w).setOnClickListener(v -> {
            final List<MediaFileInfo> selectedItems = mAdaptor.getSelectedPhotos();
            if (!selectedItems.isEmpty()) {
                ConfirmDialogs.confirmRestore(mOwner, new Runnable() {
                    @Override
                    public void run() {
                        SafePhotoManager.getInstance().restoreFiles(selectedItems);
                        mAdaptor.removeItems(selectedItems);
                    }
                });
            }
        });


        // Any exception while building the app-name text, including a null activity, is caught and
        // printed, so the view is still returned.
        try {
            TextView mTextView = (TextView)contentView.findViewById(R.id.a6d);//通过id获取文本
            String appName= getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()).toString();
            mTextView.setText(getResources().getString(R.string.nw,appName));
        }catch (Exception e){
            e.printStackTrace();
        }

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        new LoadPhotosTask(mOwner, this, mType)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showAds();
        }
    }

    /**
     * Swaps the add button for the delete/unhide bar and back, then puts the adapter in the
     * matching mode.
     */
    public void switchSelecting(boolean selecting) {
        if (selecting) {
            mAddButton.setVisibility(View.GONE);
            mDeleteUnhideButtons.setVisibility(View.VISIBLE);
        } else {
            mAddButton.setVisibility(View.VISIBLE);
            mDeleteUnhideButtons.setVisibility(View.GONE);
        }
        mAdaptor.setSelecting(selecting);
    }

    /**
     * Static and holding only weak references, so a pending load does not keep the activity or
     * fragment alive.
     */
    static final class LoadPhotosTask extends AsyncTask<Object, Void, Object> {

        private final WeakReference<PrivacyPhotoHomeActivity> mActivityRef;
        private final WeakReference<PrivacyPhotoHomeFragment> mFragmentRef;
        private final String mPhotoType;

        LoadPhotosTask(PrivacyPhotoHomeActivity activity, PrivacyPhotoHomeFragment fragment, String photoType) {
            mActivityRef = new WeakReference<>(activity);
            mFragmentRef = new WeakReference<>(fragment);
            mPhotoType = photoType;
        }

        @Override
        protected void onPreExecute() {
            PrivacyPhotoHomeActivity activity = mActivityRef.get();
            if (activity != null && !activity.isFinishing()) {

            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Picks the scan or the stored records by kind; any other kind leaves the list null
            // and yields an empty result.
            List<MediaFileGroup> mediaFiles = null;
            if (TextUtils.equals(mPhotoType, StringDecoder.decode(""))) {
                mediaFiles = SafePhotoManager.getInstance().scanFiles();
            } else if (TextUtils.equals(mPhotoType, StringDecoder.decode(""))) {
                mediaFiles = SafePhotoManager.getInstance().loadRecords();
            }

            List<MediaFileInfo> mediaFileInfoList = new ArrayList<>();
            if (mediaFiles != null) {
                // Flattens the groups in order: groups of 3 and 2 files give one list of 5, the
                // first group's files first.
                for (MediaFileGroup mediaFileGroup : mediaFiles) {
                    mediaFileInfoList.addAll(mediaFileGroup.files);
                }
            }

            return mediaFileInfoList;
        }

        @Override
        protected void onPostExecute(Object object) {
            PrivacyPhotoHomeActivity activity = mActivityRef.get();
            // Delivers the list only while the activity exists and is not finishing.
            if (activity != null && !activity.isFinishing()) {
                List<MediaFileInfo> mediaFilesList = (List<MediaFileInfo>) object;
                mFragmentRef.get().mAdaptor.updateData(mediaFilesList);
            }
        }
    }
}
