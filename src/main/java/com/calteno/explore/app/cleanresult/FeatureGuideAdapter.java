/*
 * Shows a list of suggested features where each row is either an ad slot or a feature card whose
 * button opens another screen. The row's viewType picks both the layout in onCreateViewHolder and
 * the bind path in onBindViewHolder, so the two must agree. For feature rows, actionType picks the
 * button label and an analytics event, and is stored as the button's tag. The click listener reads
 * that tag back to choose where to go: an activity, after which the host backs out, or a tool
 * opened through ToolListProvider.
 */
package com.calteno.explore.app.cleanresult;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.optimize.go.activity.JMActivity;
import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;
import com.calteno.explore.app.appmanager.AppManagerActivity;
import com.calteno.explore.app.clipboardmanager.ClipboardManagerActivity;
import com.calteno.explore.app.largefile.SFMLargeFileAct;
import com.calteno.explore.app.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.calteno.explore.app.permissionguide.NotificationGuideActivity;
import com.calteno.explore.app.safePhoto.ui.PrivacyPhotoHomeActivity;
import com.calteno.explore.utils.NotificationUtils;
import com.calteno.mobile.file.master.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.LocalizedStrings;
import unnamed.ToolListProvider;

public class FeatureGuideAdapter extends RecyclerView.Adapter {
    /**
     * View-type values compared with FeatureInfo.getViewType; only DATA_AD is tested, so any other
     * value gets the feature layout.
     */
    public static final int DATA_AD = 0;
    public static final int DATA_FEATURE = 1;

    private static final String TAG = "FeatureGuideAdapter";
    private List<FeatureInfo> scanInfoList = new ArrayList<>();
    /**
     * Held as an Activity because clicks need startActivityForResult, overridePendingTransition
     * and onBackPressed.
     */
    private Activity mContext;

    public FeatureGuideAdapter(Activity context, List<FeatureInfo> scanInfos) {
        this.mContext = context;
        // Copies the caller's entries, so later changes to that list's size or order don't reach
        // the adapter; the FeatureInfo objects themselves are shared.
        scanInfoList.clear();
        scanInfoList.addAll(scanInfos);
    }

    private void onBindAdViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeatureAdViewHolder adViewHolder = (FeatureAdViewHolder) holder;
    }

    private void onBindNormalViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeatureViewHolder featureViewHolder = (FeatureViewHolder) holder;
        FeatureInfo info = scanInfoList.get(position);
        featureViewHolder.tvTitle.setText(info.getTitle());
        featureViewHolder.tvContent.setText(info.getContent());
        featureViewHolder.mAppIcon.setImageDrawable(mContext.getResources().getDrawable(info.getIconRes()));
        // Sets the label and logs one event per action type, with paired types sharing a label: 3
        // and 5 both show R.string.qv but log different events. Events fire on every bind, so a
        // row scrolled back into view logs again. A type with no branch leaves tvAction's text
        // from the layout or from this holder's previous bind.
        if (info.getActionType() == 0 || info.getActionType() == 4) {
            featureViewHolder.tvAction.setText(LocalizedStrings.getLocalizedString(mContext, StringDecoder.decode("")));
            if (info.getActionType() == 0) {
                Analytics.logEvent(mContext, StringDecoder.decode(""));
            } else if (info.getActionType() == 4) {
                Analytics.logEvent(mContext, StringDecoder.decode(""));
            }
        } else if (info.getActionType() == 3 || info.getActionType() == 5) {
            if (info.getActionType() == 3) {
                Analytics.logEvent(mContext, StringDecoder.decode(""));
            } else if (info.getActionType() == 5) {
                Analytics.logEvent(mContext, StringDecoder.decode(""));
            }
            featureViewHolder.tvAction.setText(R.string.qv);
        } else if (info.getActionType() == 8 || info.getActionType() == 9) {
            if (info.getActionType() == 8) {
                Analytics.logEvent(mContext, StringDecoder.decode(""));
            } else if (info.getActionType() == 9) {
                Analytics.logEvent(mContext, StringDecoder.decode(""));
            }
            featureViewHolder.tvAction.setText(R.string.qy);
        } else if (info.getActionType() == 6) {
            featureViewHolder.tvAction.setText(LocalizedStrings.getLocalizedString(mContext, StringDecoder.decode("")));
            Analytics.logEvent(mContext, StringDecoder.decode(""));
        } else if (info.getActionType() == 7) {
            featureViewHolder.tvAction.setText(LocalizedStrings.getLocalizedString(mContext, StringDecoder.decode("")));
            Analytics.logEvent(mContext, StringDecoder.decode(""));
        } else if (info.getActionType() == 12) {
            Analytics.logEvent(mContext, StringDecoder.decode(""));
            featureViewHolder.tvAction.setText(R.string.qt);
        } else if (info.getActionType() == 1) {
            Analytics.logEvent(mContext, StringDecoder.decode(""));
            featureViewHolder.tvAction.setText(LocalizedStrings.getLocalizedString(mContext, StringDecoder.decode("")));
        }

        // The action type travels on the view as a boxed Integer that the listener casts back with
        // (int). The listener is replaced on every bind, so a recycled holder never keeps the
        // previous row's handler.
        featureViewHolder.tvAction.setTag(info.getActionType());
        featureViewHolder.tvAction.setOnClickListener(v -> {
            Tracker.onClick(v);
            int tag = (int) v.getTag();
            // Stays null for the ToolListProvider cases (1, 6, 7) and for any tag without a case,
            // which skips the start-and-close step below.
            Intent it = null;
            switch (tag) {
                case 0:
                    Analytics.logEvent(mContext, StringDecoder.decode(""));
                    it = new Intent(mContext, JMActivity.class);
                    it.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                    break;

                case 1:
                    Analytics.logEvent(mContext, StringDecoder.decode(""));
                    ToolListProvider.getInstance().openTool(mContext, StringDecoder.decode(""));
                    break;
                case 6:
                    Analytics.logEvent(mContext, StringDecoder.decode(""));
                    ToolListProvider.getInstance().openTool(mContext, StringDecoder.decode(""));
                    break;

                case 5:
                    Analytics.logEvent(mContext, StringDecoder.decode(""));
                    // without notification access, show the permission guide first
                    if (!NotificationUtils.isNotificationAccessGranted(mContext)) {
                        it = new Intent(mContext, NotificationGuideActivity.class);
                        // Uses request code 0 and returns before the common tail, so the host
                        // stays open to receive the result.
                        safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(mContext, it, 0);
                        return;
                    }
                    it = new Intent(mContext, NotificationCleanerActivity.class);
                    break;

                case 12:
                    Analytics.logEvent(mContext, StringDecoder.decode(""));
                    it = new Intent(mContext, AppManagerActivity.class);
                    break;

                case 4:
                    Analytics.logEvent(mContext, StringDecoder.decode(""));
                    it = new Intent(mContext, ClipboardManagerActivity.class);
                    break;

                case 7:
                    Analytics.logEvent(mContext, StringDecoder.decode(""));
                    ToolListProvider.getInstance().openTool(mContext, StringDecoder.decode(""));
                    break;

                case 8:
                    Analytics.logEvent(mContext, StringDecoder.decode(""));
                    // jump view photo
                    it = new Intent(mContext, PrivacyPhotoHomeActivity.class);
                    break;
                case 9:
                    Analytics.logEvent(mContext, StringDecoder.decode(""));
                    it = new Intent(mContext, SFMLargeFileAct.class);
                    break;

                default:
                    break;
            }
            if (it != null) {
                // Runs only when a case built an intent. The custom enter animation replaces the
                // default, then the host's back handling runs, which by default finishes it.
                safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(mContext, it);
                mContext.overridePendingTransition(R.anim.al, android.R.anim.fade_out);
                mContext.onBackPressed();
            }
        });

    }

    @Override
    public int getItemCount() {
        return scanInfoList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the row's own viewType, so a FeatureInfo built with the no-argument constructor
        // (viewType 0) is treated as DATA_AD.
        return scanInfoList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == DATA_AD) {
            onBindAdViewHolder(holder, position);

        } else {
            onBindNormalViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        // Uses the same DATA_AD test as onBindViewHolder, so the cast in each bind path matches
        // the holder made here.
        if (viewType == DATA_AD) {
            holder = new FeatureAdViewHolder(inflater.inflate(R.layout.es, parent, false));

        } else {
            holder = new FeatureViewHolder(inflater.inflate(R.layout.et, parent, false));
        }
        return holder;
    }
    /**
     * Logs the call through Logger, then forwards to startActivityForResult; a null intent returns
     * without starting anything.
     */
    public static void safedk_Activity_startActivityForResult_206f42f0b65887e835d87ee52d14d221(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null) return;
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * Same logging wrapper for startActivity, which also does nothing when the intent is null.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) return;
        activity.startActivity(intent);
    }
}
