/*
 * Lists AppInfo2 items in a RecyclerView, loading each row's image with Glide from the item's
 * package-name string and using the item's system flag as its selected state. Tapping the image
 * opens a detail activity carrying that string. Tapping the select icon flips the flag and the
 * icon together, then tells the registered listener the item's install time, signed by direction.
 * setSelectAll stores a flag and redraws every row.
 */
package com.calteno.explore.app.dupicatephoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.safedk.android.utils.Logger;
import com.calteno.explore.StringDecoder;
import com.calteno.mobile.file.master.R;

import java.util.List;

import unnamed.AppInfo2;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {
    /**
     * The list is kept by reference and its items are changed in place, so the caller sees the
     * selection changes too.
     */
    private List<AppInfo2> photoList;
    private Context mContext;
    private OnPhotoSelectListener onSelectListener;
    private boolean iSelectAll = false;

    public PhotoListAdapter(Context context, List<AppInfo2> photoList) {
        this.photoList = photoList;
        this.mContext = context;
    }

    @Override
    @NonNull
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.j7, viewGroup, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder photoViewHolder, @SuppressLint("RecyclerView") final int i) {
        AppInfo2 appInfo = photoList.get(i);
        // The package-name string is the image source, and centerCrop fills the view.
        Glide.with(mContext).load(photoList.get(i).getPackageName()).centerCrop().into((ImageView) photoViewHolder.imgPhoto);
        // The icon shown always follows the item's current flag, so rows keep their state when
        // views are recycled.
        if (appInfo.isSystem()) {
            photoViewHolder.imgSelectPhoto.setImageResource(R.drawable.ra);
        }else {
            photoViewHolder.imgSelectPhoto.setImageResource(R.drawable.r_);
        }

        photoViewHolder.imgPhoto.setOnClickListener(view -> {
            Tracker.onClick(view);
            // The detail screen gets the same string that was loaded as the image.
            Intent intent = new Intent(mContext, SFMSimilarPhotoDetailActivity.class);
            intent.putExtra(StringDecoder.decode(""), photoList.get(i).getPackageName());
            safeStartActivity(mContext, intent);
        });
        photoViewHolder.imgSelectPhoto.setOnClickListener(view -> {
            Tracker.onClick(view);
            // The position is read when the tap happens, not when the row was bound, so the right
            // item is toggled after the list shifts.
            imgSelect(photoViewHolder.imgSelectPhoto, photoViewHolder.getAdapterPosition());
        });
    }

    /**
     * Turns the install time into a signed change: an item with 2048 that was selected becomes
     * unselected and reports -2048, and an unselected one reports +2048. A listener can keep a
     * running total by adding these values.
     */
    private void imgSelect(ImageView imgSelect, int position) {
        AppInfo2 photo = photoList.get(position);
        long bytes = photo.getInstallTime();
        if (photo.isSystem()) {
            imgSelect.setImageResource(R.drawable.r_);
            photo.setSystem(false);
            bytes = -bytes;
        } else {
            imgSelect.setImageResource(R.drawable.ra);
            photo.setSystem(true);
        }
        // Without a listener the item and the icon still flip, and no callback is made.
        if (onSelectListener != null) {
            onSelectListener.onPhotoSelected(imgSelect, position, bytes);
        }
    }

    @Override
    public int getItemCount() {
        return photoList.size();
    }

    public void setOnSelectListener(OnPhotoSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public void setSelectAll(boolean select) {
        iSelectAll = select;
        // This redraws every visible row, so the icons are set again from each item's flag.
        notifyDataSetChanged();
    }

    // Logs the call and starts the activity unless the intent is null.
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    public interface OnPhotoSelectListener {
        /**
         * bytes is positive when an item becomes selected and negative when it is cleared.
         */
        void onPhotoSelected(View view, int position, long bytes);
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgPhoto, imgSelectPhoto;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.t4);
            imgSelectPhoto = itemView.findViewById(R.id.st);
        }
    }
}
