/*
 * Shows one category of files in a list or grid, with the category's query types, title and
 * optional tab types read from the launching intent. Each resume runs FileLoader.queryFiles. Its
 * callback stores the results in fileBeanList. filterListBySuffix then narrows them to the
 * selected tab's suffixes, and showList pushes the result into the adapter. The sort dialog, the
 * layout toggle and the tabs only change shared fields (sortordByWhat, sorted, typeSuffix,
 * mCurrentLayoutManagerType) and then either reload or re-filter. A header view is shown in list
 * mode only. The first time it attaches, its ad container is handed to the static listener.
 */
package com.file.discoverer.uinew;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.file.discoverer.FileQueryCallback;
import com.file.discoverer.R;
import com.file.discoverer.content.ZFileBean;
import com.file.discoverer.ui.adapter.DetailAdapter;
import com.file.discoverer.ui.dialog.ZFileSortDialog;
import com.google.android.material.tabs.TabLayout;
import com.calteno.explore.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import unnamed.FileLoader;

/**
 * 显示某类文件的详情
 */

public class BrowseDetailActivity extends AppCompatActivity {

    private static final String TAG = BrowseDetailActivity.class.getSimpleName();

    RecyclerView detailRecyclerView;
    ImageView imgCancel;

    TextView tvTitle;
    ImageView imgSort;
    /**
     * Ids of the options last picked in the sort dialog, passed back so the dialog reopens with
     * the current choice.
     */
    private int sortSelectId = R.id.zfile_sort_by_default;
    private int sequenceSelectId = R.id.zfile_sequence_asc;

    private static final int SPAN_COUNT = 2;
    protected RecyclerView.LayoutManager mLayoutManager;
    private ImageView showTypeBtn;

    private DetailAdapter detailAdapter = null;
    /**
     * Full unfiltered query result. Tab filtering always starts from this list, so switching tabs
     * never needs a new query.
     */
    private List<ZFileBean> fileBeanList = new ArrayList<ZFileBean>();
    protected LayoutManagerType mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
    ProgressBar loadingProgressBar;
    TabLayout showTypesTabLayout;
    private String paramTitleName = null;
    private String[] paramFileQueryTypes = null;
    private String[] paramFileShowTypes = null;
    private String[] paramFileShowTypesSuffix = null;
    ViewGroup fileListHeaderView;
    ImageView noDataIv;
    /**
     * Sort key and direction passed straight to FileLoader.queryFiles on every load.
     */
    private String sortordByWhat = StringDecoder.decode("");
    private int sorted = 1; // 1 升序,0 降序
    private String typeSuffix; // the suffixes of the selected type tab; null shows all


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_browse_detail);
        if (getIntent() != null) {
            paramTitleName = getIntent().getStringExtra(StringDecoder.decode(""));
            paramFileQueryTypes = getIntent().getStringArrayExtra(StringDecoder.decode(""));
            // Show types and their suffixes are read only when the extras contain the decoded key.
            // Tab i later uses suffix i from the second array.
            if(getIntent().getExtras() != null && getIntent().getExtras().containsKey(StringDecoder.decode(""))){
                paramFileShowTypes = getIntent().getStringArrayExtra(StringDecoder.decode(""));
                paramFileShowTypesSuffix = getIntent().getStringArrayExtra(StringDecoder.decode(""));
            }
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is static, so clearing it here clears it for every instance of this
        // activity, not just this one.
        onTopNativeAdShowListener = null;
    }

    public static TopNativeAdShowListener onTopNativeAdShowListener;
    public interface TopNativeAdShowListener{
        void onTopNativeAdShow(BrowseDetailActivity browseDetailActivity , ViewGroup adContainerVg);
    }

    private boolean adShowed = false;

    private void initView() {
        imgCancel = findViewById(R.id.img_cancel);
        tvTitle = findViewById(R.id.tv_title);
        detailRecyclerView = findViewById(R.id.detail_recycler_view);
        showTypeBtn = findViewById(R.id.img_chose_type);
        loadingProgressBar = findViewById(R.id.loading_progress_bar);
        showTypesTabLayout = findViewById(R.id.detail_show_types_tablayout);
        noDataIv = findViewById(R.id.detail_list_no_data_iv);
        imgSort = findViewById(R.id.img_sort);
        imgSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                showSortDialog();
            }
        });
        // Inflated once with no parent and reused by every adapter that setListByType builds in
        // list mode.
        fileListHeaderView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_file_list_header_content, null);
        fileListHeaderView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (onTopNativeAdShowListener != null) {
                    // adShowed limits the callback to once per activity instance, even though the
                    // header detaches and reattaches when the layout is toggled back to list.
                    if (!adShowed) {
                        adShowed = true;
                        ViewGroup adGroup = fileListHeaderView.findViewById(R.id.ad_card);
                        onTopNativeAdShowListener.onTopNativeAdShow(BrowseDetailActivity.this, adGroup);
                    }
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        showTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                changeListShowType();
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                finish();
            }
        });
        // Passes false because no data is loaded yet. onResume fills the list later.
        setListByType(mCurrentLayoutManagerType, false);
        if (paramTitleName != null) {
            tvTitle.setText(paramTitleName);
        }
        if (paramFileShowTypes != null && paramFileShowTypes.length > 0) {
            showTypesTabLayout.setVisibility(View.VISIBLE);
            final List<TabLayout.Tab> tabs = new ArrayList<>();
            for (String type : paramFileShowTypes) {
                TabLayout.Tab tab = showTypesTabLayout.newTab();
                tab.setText(type);
                tabs.add(tab);
                showTypesTabLayout.addTab(tab);
            }
            showTypesTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Looks the index up in the local tabs list. The bounds check ignores any tab
                    // that has no matching entry in the suffix array.
                    int index = tabs.indexOf(tab);
                    Log.d(TAG, StringDecoder.decode("") + index);
                    if (index >= 0 && index < paramFileShowTypesSuffix.length) {
                        // Stores the suffix in typeSuffix so later reloads and layout switches
                        // keep the same filter.
                        String key = typeSuffix = paramFileShowTypesSuffix[index];
                        filterListBySuffix(key);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
    }

    private void filterListBySuffix(String suffix) {
        // A null suffix, or one containing the decoded marker string, means no filtering.
        if (suffix == null || suffix.contains((StringDecoder.decode("")))) {
            showList(fileBeanList);
        } else {
            List<ZFileBean> newList = new ArrayList<>();
            for (ZFileBean entity : fileBeanList) {
                // The match is a substring test on the key. For example, a key of "jpg png" keeps
                // a file whose suffix is "png", and also any file whose suffix appears inside that
                // key.
                if (suffix.contains(entity.getFileSuffix())) {
                    newList.add(entity);
                }
            }
            showList(newList);
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the foreground with the last chosen sort, so changes made
        // while the activity was paused show up.
        loadAndShowFiles(sortordByWhat, sorted);
    }

    private void loadAndShowFiles(String orderBy, int sorted) {
        // Without query types nothing is loaded, and the screen keeps its initial empty state.
        if (paramFileQueryTypes == null) {
            return;
        }
        // The spinner is shown only when nothing is listed yet, so a resume over existing data
        // does not flash it.
        if (fileBeanList.size() == 0) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
        // The query's ordering is done by the loader from orderBy and sorted. This class never
        // sorts the list itself.
        FileLoader.queryFiles(this, paramFileQueryTypes, orderBy, sorted, -1, new FileQueryCallback() {
            @Override
            public void onFilesLoaded(List<ZFileBean> datas) {
                if (datas != null && !datas.isEmpty()) {
                    // The whole list is replaced, then re-filtered with the current typeSuffix so
                    // the selected tab stays in effect.
                    fileBeanList = datas;
                    filterListBySuffix(typeSuffix);
                } else {
                    // With null or empty results the old fileBeanList is kept but hidden, and only
                    // the no-data image is shown.
                    loadingProgressBar.setVisibility(View.GONE);
                    detailRecyclerView.setVisibility(View.GONE);
                    noDataIv.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Builds a fresh adapter with an empty list on every call. With changeData false the view
     * stays empty until filterListBySuffix or showList supplies data.
     */
    private void setListByType(LayoutManagerType managerType, boolean changeData) {
        if (managerType == LayoutManagerType.LINEAR_LAYOUT_MANAGER) {
            mLayoutManager = new LinearLayoutManager(this);
            // List mode uses the banner item layout and carries the header. Grid mode uses the
            // card layout with two columns and drops the header.
            detailAdapter = new DetailAdapter(this, R.layout.item_file_list_style_banner, new ArrayList<ZFileBean>());
            // The button icon shows the mode the next tap switches to, not the current one.
            showTypeBtn.setImageResource(R.drawable.icon_app_grid);
            detailAdapter.setHeaderView(fileListHeaderView);
        } else {
            mLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
            detailAdapter = new DetailAdapter(this, R.layout.item_file_list_style_card, new ArrayList<ZFileBean>());
            showTypeBtn.setImageResource(R.drawable.icon_app_list);
            detailAdapter.setHeaderView(null);
        }

        detailRecyclerView.setLayoutManager(mLayoutManager);
        detailRecyclerView.setAdapter(detailAdapter);
        if (changeData) {
            // Refills the new adapter from the cached fileBeanList instead of querying again.
            filterListBySuffix(typeSuffix);
        }

    }

    private void changeListShowType() {
        if (mCurrentLayoutManagerType == LayoutManagerType.LINEAR_LAYOUT_MANAGER) {
            mCurrentLayoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER;
        } else {
            mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
        }
        // Toggles between the two layout types, then rebuilds the adapter and refills it from
        // cached data.
        setListByType(mCurrentLayoutManagerType, true);
    }

    /**
     * Used for both the full and the filtered lists. It always hides the spinner and shows the
     * recycler view, and shows the no-data image only for a null or empty list.
     */
    public void showList(List<ZFileBean> datas) {
        loadingProgressBar.setVisibility(View.GONE);
        detailRecyclerView.setVisibility(View.VISIBLE);
        detailAdapter.setDatas(datas);
        if (datas != null && datas.size() > 0) {
            noDataIv.setVisibility(View.GONE);
        } else {
            noDataIv.setVisibility(View.VISIBLE);
        }
    }

    private void showSortDialog() {
        String tag = ZFileSortDialog.class.getSimpleName();
        // The dialog starts from the stored ids. The listener is attached after show and runs each
        // time the user changes a choice.
        ZFileSortDialog mSortOptionsDialogFragment = ZFileSortDialog.newInstance(sortSelectId,
                sequenceSelectId);
        mSortOptionsDialogFragment.show(getSupportFragmentManager(), tag);
        mSortOptionsDialogFragment.setCheckedChangedListener(new ZFileSortDialog.CheckedChangedListener() {
            @Override
            public void onCheckedChanged(int sort, int sequence) {
                sortSelectId = sort;
                sequenceSelectId = sequence;

                //进行数据排序
                if (sort == R.id.zfile_sort_by_default) {//默认
                    sortordByWhat = StringDecoder.decode("");
                } else if (sort == R.id.zfile_sort_by_name) {//名称
                    sortordByWhat = StringDecoder.decode("");
                } else if (sort == R.id.zfile_sort_by_date) {//日期
                    sortordByWhat = StringDecoder.decode("");
                } else if (sort == R.id.zfile_sort_by_size) {//大小
                    sortordByWhat = StringDecoder.decode("");
                }

                //进行正序和降序排列
                if (sequence == R.id.zfile_sequence_asc) {//正序
                    sorted = 1;
                } else if (sequence == R.id.zfile_sequence_desc) {//降序
                    sorted = 0;
                } else {
                    sorted = 1;
                }

                // Hides the list and shows the spinner here because loadAndShowFiles shows the
                // spinner only when the list is empty, and a re-sort usually runs with data
                // already loaded.
                detailRecyclerView.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.VISIBLE);
                loadAndShowFiles(sortordByWhat, sorted);

            }
        });
    }


}
