/*
 * Binds a list of file beans to RecyclerView rows, with an optional single header view placed at
 * adapter position 0. getDataItem maps adapter positions to list indices by subtracting one when a
 * header is set, and getItemCount adds that row back. Each file row shows name, date, size and a
 * type icon. Tapping a row opens the file, and its more button opens a popup with delete, share
 * and details actions. Deletion goes through the file operator from AppSettings, and the list is
 * changed and refreshed only when the delete callback reports success.
 */
package com.file.discoverer.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.file.discoverer.DeleteCallback;
import com.file.discoverer.R;
import com.file.discoverer.content.AppSettings;
import com.file.discoverer.content.ZFileBean;
import com.file.discoverer.util.ApkUtils;
import com.file.discoverer.util.FileActions;
import com.file.discoverer.util.FileShareUtils;
import com.file.discoverer.util.ImageLoader;
import com.file.discoverer.util.TimeFormatter;
import com.calteno.explore.StringDecoder;

import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor assigns the caller's list by reference, and deleteDoc and setDatas change it
     * in place, so the caller's list changes with it.
     */
    private List<ZFileBean> datas;
    /**
     * Negative so it cannot clash with the file type codes below.
     */
    private static final int LIST_HEADER = -1;
    private static final int TYPES_IMAGE = 1;
    private static final int TYPES_VIDEO = 2;
    private static final int TYPES_AUDIO = 3;
    private static final int TYPES_UNKNOWN = 100;
    /**
     * When non-null, the header takes position 0 and moves every file row down by one.
     */
    private View headerView;
    /**
     * Replaced by a new popup on every showPopWindow call.
     */
    private PopupMenu popupMenu = null;
    /**
     * Layout resource inflated for every row that is not the header.
     */
    private int itemLayout;
    public Context mContext;

    public DetailAdapter(Context context, int res, List<ZFileBean> datas) {
        this.datas = datas;
        mContext = context;
        itemLayout = res;
    }

    /**
     * Returns without any call when the path is null or empty. Otherwise the bean is removed only
     * when onDeleted reports true, so a failed delete leaves the list as it was.
     */
    private void deleteDoc(ZFileBean bean) {
        String path = bean.getFilePath();
        if (TextUtils.isEmpty(path))
            return;
        AppSettings.getInstance().getFileOperator().deleteFile(path, mContext, new DeleteCallback() {
            @Override
            public void onDeleted(boolean z) {
                if (z) {
                    datas.remove(bean);
                    // A full refresh rebinds every row, including the rows whose positions moved
                    // up after the removal.
                    notifyDataSetChanged();
                }
            }
        });

    }

    private void shareDoc(String path) {
        FileShareUtils.shareFile(mContext, path);
    }

    /**
     * Builds a new popup anchored at v each time. The captured path and bean make the chosen
     * action apply to the row that was tapped.
     */
    private void showPopWindow(View v, final String path, final ZFileBean bean) {
        popupMenu = new PopupMenu(mContext, v);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu_detail, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                if (arg0.getItemId() == R.id.menu_delete) {
                    deleteDoc(bean);
                } else if (arg0.getItemId() == R.id.menu_share) {
                    shareDoc(path);
                } else if (arg0.getItemId() == R.id.menu_detail) {
                    FileActions.showFileDetail(bean,mContext);
                }
                // Each branch runs its action before this, and false is then returned to the menu
                // for every item.
                return false;
            }
        });
        popupMenu.show();
    }


    /**
     * With a header, position 3 becomes index 2 and position 0 gives null. Without a header the
     * position is used unchanged.
     */
    public ZFileBean getDataItem(int pos) {
        if (hasHeaderView()) pos--;
        return pos >= 0 ? datas.get(pos) : null;
    }

    @Override
    public int getItemCount() {
        // Example: five files plus a header gives six rows.
        int count = datas.size();
        if (hasHeaderView()) count++;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check has to come first, because with a header getDataItem(0) returns null
        // and the isImage call below would fail.
        if (position == 0 && hasHeaderView()) return LIST_HEADER;
        ZFileBean bean = getDataItem(position);
        // The tests run in this order, so a bean that passes more than one of them gets the first
        // match. Every other kind of file shares TYPES_UNKNOWN.
        if (bean.isImage()) {
            return TYPES_IMAGE;
        } else if (bean.isVideo()) {
            return TYPES_VIDEO;
        } else if (bean.isAudio()) {
            return TYPES_AUDIO;
        } else {
            return TYPES_UNKNOWN;
        }
    }

    public boolean hasHeaderView() {
        return headerView != null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder h = (HeaderHolder) holder;
            if (headerView != null) {
                // Detach the header from its previous parent before reattaching it
                if (headerView.getParent() != null) {
                    ((ViewGroup) headerView.getParent()).removeView(headerView);
                }
                // The container is the header holder's root, so the one shared header view moves
                // into whichever header holder is being bound.
                h.headerContainer.addView(headerView);
            }
        } else {
            final DetailViewHolder h = (DetailViewHolder) holder;
            // The listeners capture the bind-time position and look the bean up again through
            // getDataItem when clicked, instead of keeping the bean bound here.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    FileActions.openFile(getDataItem(position).getFilePath(), view);
                }
            });
            h.setData(getDataItem(position));
            // The popup is anchored on the more button itself, not on the whole row.
            h.fileFistItemMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    showPopWindow(h.fileFistItemMoreBtn, getDataItem(position).getFilePath(), getDataItem(position));
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only the header gets its own layout. Every file type, including TYPES_UNKNOWN, inflates
        // itemLayout, so here the view type only separates the header from file rows.
        if (viewType == LIST_HEADER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_file_list_header, viewGroup, false);
            HeaderHolder holder = new HeaderHolder((ViewGroup) v);
            return holder;
        }

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(
                itemLayout, viewGroup, false);
        DetailViewHolder viewHolder = new DetailViewHolder(v);
        return viewHolder;
    }

    /**
     * Copies the new beans into the existing list instead of replacing the reference, so the list
     * first passed to the constructor is overwritten as well.
     */
    public void setDatas(List<ZFileBean> datas) {
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Only stores the view and sends no notify call. getItemCount changes at once, but the rows on
     * screen change only after the next refresh.
     */
    public void setHeaderView(View view) {
        headerView = view;
    }

    /**
     * Looks up the row's child views once, so setData only has to fill them in.
     */
    public static class DetailViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTxt;
        private TextView dateTxt;
        private TextView sizeTxt;
        private ImageView previewIv;
        private CardView defaultIconCard;
        private ImageView defaultIconIv;
        private ImageView fileFistItemMoreBtn;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);
            nameTxt = itemView.findViewById(R.id.file_list_item_name_tv);
            dateTxt = itemView.findViewById(R.id.file_list_item_date_tv);
            sizeTxt = itemView.findViewById(R.id.file_list_item_size_tv);
            previewIv = itemView.findViewById(R.id.file_list_item_preview_image);
            defaultIconCard = itemView.findViewById(R.id.file_list_item_preview_layout);
            defaultIconIv = itemView.findViewById(R.id.file_list_item_default_icon);
            fileFistItemMoreBtn = itemView.findViewById(R.id.file_list_item_more_btn);
        }

        // The colours are hidden strings: an empty one keeps the card grey.
        private static int parseColor(String color) {
            // Any non-empty value goes to Color.parseColor, which throws on text it cannot parse.
            return color.isEmpty() ? Color.LTGRAY : Color.parseColor(color);
        }

        /**
         * Every branch sets both the card colour and the icon, so a recycled row never keeps the
         * previous file's icon.
         */
        public void setData(ZFileBean bean) {
            nameTxt.setText(bean.getFileName());
            dateTxt.setText(TimeFormatter.formatTimeString(bean.getOriginalDate()));
            sizeTxt.setText(bean.getSize());


            if (bean.isImage()) {
                defaultIconCard.setCardBackgroundColor(parseColor(StringDecoder.decode("")));
                defaultIconIv.setImageResource(R.drawable.ic_file_list_type_image);
            } else if (bean.isVideo()) {
                defaultIconCard.setCardBackgroundColor(parseColor(StringDecoder.decode("")));
                defaultIconIv.setImageResource(R.drawable.ic_file_list_type_video);
            } else if (bean.isAudio()) {
                defaultIconCard.setCardBackgroundColor(parseColor(StringDecoder.decode("")));
                defaultIconIv.setImageResource(R.drawable.ic_file_list_type_audio);
            } else if (bean.isPDF()) {
                defaultIconCard.setCardBackgroundColor(parseColor(StringDecoder.decode("")));
                defaultIconIv.setImageResource(R.drawable.ic_file_list_type_pdf);
            } else if (bean.isWord()) {
                defaultIconCard.setCardBackgroundColor(parseColor(StringDecoder.decode("")));
                defaultIconIv.setImageResource(R.drawable.ic_file_list_type_word);
            } else if (bean.isExcel()) {
                defaultIconCard.setCardBackgroundColor(parseColor(StringDecoder.decode("")));
                defaultIconIv.setImageResource(R.drawable.ic_file_list_type_excel);
            } else if (bean.isTxt()) {
                defaultIconCard.setCardBackgroundColor(parseColor(StringDecoder.decode("")));
                defaultIconIv.setImageResource(R.drawable.ic_file_list_type_txt);
            } else if (bean.isPpt()) {
                defaultIconCard.setCardBackgroundColor(parseColor(StringDecoder.decode("")));
                defaultIconIv.setImageResource(R.drawable.ic_file_list_type_ppt);
            } else if (bean.isApk()) {
                defaultIconCard.setCardBackgroundColor(parseColor(StringDecoder.decode("")));
                // For APK files the icon and label are read from the package file itself. The
                // label replaces the file name only when it is non-empty.
                Drawable icon = ApkUtils.getApkIcon(itemView.getContext(), bean.getFilePath());
                defaultIconIv.setImageDrawable(icon);
                String name = ApkUtils.getApkLabel(itemView.getContext(), bean.getFilePath());
                if (!TextUtils.isEmpty(name)) nameTxt.setText(name);
            } else {
                defaultIconCard.setCardBackgroundColor(parseColor(StringDecoder.decode("")));
                defaultIconIv.setImageResource(R.drawable.ic_file_list_type_unknown);
            }

            // Only images and videos load a preview. Other types clear previewIv so a recycled row
            // shows no old preview.
            if (bean.isVideo() || bean.isImage()) {
                ImageLoader.loadImage(bean.getFilePath(), previewIv);
            } else {
                previewIv.setImageDrawable(null);
            }
        }
    }

    /**
     * Wraps the header row, whose root view group receives the shared header view in
     * onBindViewHolder.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        ViewGroup headerContainer;

        public HeaderHolder(@NonNull ViewGroup headerContainer) {
            super(headerContainer);
            this.headerContainer = headerContainer;
        }
    }
}
