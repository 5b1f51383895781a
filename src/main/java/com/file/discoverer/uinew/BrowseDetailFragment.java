/*
 * Shows the files of the requested query types as a list or grid, with optional tabs that filter
 * by suffix and a dialog that re-sorts them. initAll reads the arguments built by newInstance and
 * then calls initView, which wires the views and builds the adapter. onResume calls
 * loadAndShowFiles; its callback stores the full result in fileBeanList and passes it through
 * filterListBySuffix to showList. The selected tab's suffixes, the sort key and order, and the
 * layout type are kept in fields, so a reload or a layout switch applies them again. A static
 * listener receives the header's ad container the first time the header is attached to a window.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.file.discoverer.FileQueryCallback;
import com.file.discoverer.R;
import com.file.discoverer.common.ZFileFragment;
import com.file.discoverer.content.ZFileBean;
import com.file.discoverer.ui.adapter.DetailAdapter;
import com.file.discoverer.ui.dialog.ZFileSortDialog;
import com.google.android.material.tabs.TabLayout;
import com.calteno.explore.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import unnamed.FileLoader;

public class BrowseDetailFragment extends ZFileFragment {

    public final static String TAG = BrowseDetailFragment.class.getSimpleName();

    /**
     * 排序方式选择
     */
    private int sortSelectId = R.id.zfile_sort_by_default;
    /**
     * Both selected ids are passed back into ZFileSortDialog.newInstance, so the dialog reopens
     * with the last choice checked.
     */
    private int sequenceSelectId = R.id.zfile_sequence_asc;

    private DetailAdapter detailAdapter = null;
    RecyclerView detailRecyclerView;
    /**
     * Holds the full, unfiltered result of the last non-empty load; filters always read from it,
     * so changing tab or layout never reloads.
     */
    private List<ZFileBean> fileBeanList = new ArrayList<>();

    /**
     * 传递进来的默认参数
     */
    private String paramTitleName = null;
    /**
     * Passed to FileLoader.load; when null, loadAndShowFiles returns early and nothing is shown.
     */
    private String[] paramFileQueryTypes = null;
    /**
     * Tab labels; paramFileShowTypesSuffix is read in parallel with it by tab index.
     */
    private String[] paramFileShowTypes = null;
    private String[] paramFileShowTypesSuffix = null;
    private String typeSuffix; // the suffixes of the selected type tab; null shows all
    TextView tvTitle;
    ImageView imgSort;
    ImageView noDataIv;
    ImageView imgCancel;
    private ImageView showTypeBtn;
    ProgressBar loadingProgressBar;
    TabLayout showTypesTabLayout;

    /**
     * Number of columns in grid mode.
     */
    private static final int SPAN_COUNT = 2;
    protected RecyclerView.LayoutManager mLayoutManager;
    /*是否显示返回按钮*/
    private boolean showBack;

    /**
     * 排序
     */
    private String sortordByWhat = StringDecoder.decode("");
    /**
     * Passed to FileLoader.load as sortOrder, together with sortordByWhat as the sort key.
     */
    private int sorted = 1;                   //0为从高到低排序，1为从低到高

    @Override
    public int getContentView() {
        return R.layout.frag_browse_detail;
    }

    @Override
    public void initAll() {
        // Without arguments, every parameter keeps its default and showBack stays false, so the
        // back button is hidden.
        if (getArguments() != null) {
            paramTitleName = getArguments().getString(StringDecoder.decode(""));
            paramFileQueryTypes = getArguments().getStringArray(StringDecoder.decode(""));
            // Show types and suffixes are read only when their key is present; otherwise both stay
            // null and no tabs are built.
            if (getArguments().containsKey(StringDecoder.decode(""))) {
                paramFileShowTypes = getArguments().getStringArray(StringDecoder.decode(""));
                paramFileShowTypesSuffix = getArguments().getStringArray(StringDecoder.decode(""));
            }
            // The four-argument newInstance writes no back-button flag, so its fragments show the
            // back button by default.
            if (getArguments().containsKey(StringDecoder.decode(""))) {
                showBack = getArguments().getBoolean(StringDecoder.decode(""));
            } else {
                showBack = true;
            }
        }
        // Must run after the arguments are read, because initView uses showBack, the title and the
        // show types.
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onTopNativeAdShowListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume using the last chosen sort, so the list reflects files that
        // changed while the screen was away.
        loadAndShowFiles(sortordByWhat, sorted);
    }

    ViewGroup fileListHeaderView;

    private void initView() {
        imgCancel = view.findViewById(R.id.img_cancel);
        // INVISIBLE keeps the button's space in the layout, unlike GONE.
        if (showBack) {
            imgCancel.setVisibility(View.VISIBLE);
        } else {
            imgCancel.setVisibility(View.INVISIBLE);
        }


        tvTitle = view.findViewById(R.id.tv_title);
        detailRecyclerView = view.findViewById(R.id.detail_recycler_view);
        showTypeBtn = view.findViewById(R.id.img_chose_type);
        loadingProgressBar = view.findViewById(R.id.loading_progress_bar);
        showTypesTabLayout = view.findViewById(R.id.detail_show_types_tablayout);
        noDataIv = view.findViewById(R.id.detail_list_no_data_iv);

        this.imgSort = view.findViewById(R.id.img_sort);
        imgSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                showSortDialog();
            }
        });


        // Inflated once with no parent and reused as the header of each linear-mode adapter that
        // setListByType builds.
        fileListHeaderView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_file_list_header_content, null);
        fileListHeaderView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // adShowed limits the callback to once per fragment instance, even though the
                // header attaches again after scrolling or an adapter rebuild.
                if (onTopNativeAdShowListener != null && !adShowed) {
                    adShowed = true;
                    ViewGroup adContainerView = fileListHeaderView.findViewById(R.id.ad_card);
                    onTopNativeAdShowListener.onAdShow(BrowseDetailFragment.this, adContainerView);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        showTypeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                changeListShowType();
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onClick(view);
                // Skips finish when the activity is gone or already finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });
        // Must come after fileListHeaderView and showTypeBtn are assigned, since setListByType
        // uses both; false because nothing has loaded yet.
        setListByType(mCurrentLayoutManagerType, false);
        if (paramTitleName != null) {
            tvTitle.setText(paramTitleName);
        }
        if (paramFileShowTypes != null && paramFileShowTypes.length > 0) {
            showTypesTabLayout.setVisibility(View.VISIBLE);
            // Kept separately so onTabSelected can turn a tab back into an index into
            // paramFileShowTypesSuffix.
            final List<TabLayout.Tab> tabs = new ArrayList<>();
            for (String showType : paramFileShowTypes) {
                TabLayout.Tab newTab = showTypesTabLayout.newTab();
                newTab.setText(showType);
                tabs.add(newTab);
                showTypesTabLayout.addTab(newTab);
            }
            // TabLayout selects the first tab added before this listener exists, so no callback
            // fires for it and typeSuffix stays null, showing every file until the user picks a
            // tab.
            showTypesTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int tabIndex = tabs.indexOf(tab);
                    Log.d(TAG, StringDecoder.decode("") + tabIndex);
                    // A tab with no matching suffix entry is ignored and the current filter stays;
                    // with 3 labels and 2 suffixes, the third tab does nothing.
                    if (tabIndex >= 0 && tabIndex < paramFileShowTypesSuffix.length) {
                        String suffix = typeSuffix = paramFileShowTypesSuffix[tabIndex];
                        filterListBySuffix(suffix);
                    }
                }
            });
        }
    }

    /**
     * Always hands the list to the adapter; the no-data image is shown when the list is null or
     * empty.
     */
    public void showList(List<ZFileBean> fileBeanList) {
        loadingProgressBar.setVisibility(View.GONE);
        detailRecyclerView.setVisibility(View.VISIBLE);
        detailAdapter.setDatas(fileBeanList);
        noDataIv.setVisibility(fileBeanList == null || fileBeanList.size() <= 0 ? View.VISIBLE : View.GONE);
    }

    private void filterListBySuffix(String suffix) {
        // A null suffix, or one containing the decoded marker, shows the whole list; otherwise a
        // bean is kept when its file suffix occurs anywhere within the suffix string.
        if (suffix != null && !suffix.contains(StringDecoder.decode(""))) {
            List<ZFileBean> newList = new ArrayList<>();
            for (ZFileBean bean : fileBeanList) {
                if (suffix.contains(bean.getFileSuffix())) {
                    newList.add(bean);
                }
            }
            showList(newList);
            return;
        }
        showList(fileBeanList);
    }

    private void loadAndShowFiles(final String sortBy, final int sortOrder) {
        // Returns without touching the views when the fragment is detached, the activity is
        // finishing, or there are no query types.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (paramFileQueryTypes == null) {
            return;
        }
        // The spinner appears only on the first load, so a reload on resume keeps the old list
        // visible; showSortDialog shows the spinner itself.
        if (fileBeanList.size() == 0) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
        FileLoader.load(getActivity(), paramFileQueryTypes, sortBy, sortOrder,-1,
                new FileQueryCallback() {
                    @Override
                    public void onFilesLoaded(List<ZFileBean> fileBeanList) {
                        // An empty result hides the list and leaves fileBeanList as it was.
                        if (fileBeanList == null || fileBeanList.isEmpty()) {
                            loadingProgressBar.setVisibility(View.GONE);
                            detailRecyclerView.setVisibility(View.GONE);
                            noDataIv.setVisibility(View.VISIBLE);
                            return;
                        }
                        // The full list is stored before filtering, so later tab or layout
                        // switches filter from the complete set.
                        BrowseDetailFragment.this.fileBeanList = fileBeanList;
                        filterListBySuffix(typeSuffix);
                    }
                });
    }

    private void changeListShowType() {
        if (mCurrentLayoutManagerType == LayoutManagerType.LINEAR_LAYOUT_MANAGER) {
            mCurrentLayoutManagerType = LayoutManagerType.GRID_LAYOUT_MANAGER;
        } else {
            mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;
        }
        setListByType(mCurrentLayoutManagerType, true);
    }

    protected LayoutManagerType mCurrentLayoutManagerType = LayoutManagerType.LINEAR_LAYOUT_MANAGER;

    /**
     * Each call builds a new adapter with an empty list, so the data must be refilled from
     * fileBeanList afterwards, which is why changeListShowType passes true. The icon shows the
     * mode the next tap switches to, and only linear mode gets the header.
     */
    private void setListByType(LayoutManagerType layoutManagerType, final boolean filterByShowType) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (layoutManagerType == LayoutManagerType.LINEAR_LAYOUT_MANAGER) {
            mLayoutManager = new LinearLayoutManager(getActivity());
            detailAdapter = new DetailAdapter(getActivity(), R.layout.item_file_list_style_banner, new ArrayList<>());
            showTypeBtn.setImageResource(R.drawable.icon_app_grid);
            detailAdapter.setHeaderView(fileListHeaderView);
        } else {
            // Grid mode uses card items in SPAN_COUNT columns and no header, so the ad header is
            // never attached while in grid mode.
            mLayoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
            detailAdapter = new DetailAdapter(getActivity(), R.layout.item_file_list_style_card, new ArrayList<>());
            showTypeBtn.setImageResource(R.drawable.icon_app_list);
            detailAdapter.setHeaderView(null);
        }

        detailRecyclerView.setLayoutManager(mLayoutManager);
        detailRecyclerView.setAdapter(detailAdapter);
        if (filterByShowType) {
            filterListBySuffix(typeSuffix);
        }
    }

    private void showSortDialog() {
        String tag = ZFileSortDialog.class.getSimpleName();
        ZFileSortDialog sortDialog = ZFileSortDialog.newInstance(sortSelectId, sequenceSelectId);
        sortDialog.show(getActivity().getSupportFragmentManager(), tag);
        // Each choice stores the ids, maps them to a sort key and order, and reloads with them.
        sortDialog.setCheckedChangedListener(new ZFileSortDialog.CheckedChangedListener() {
            @Override
            public void onCheckedChanged(int checkId, int sequenceId) {
                sortSelectId = checkId;
                sequenceSelectId = sequenceId;
                if (checkId == R.id.zfile_sort_by_default) {
                    sortordByWhat = StringDecoder.decode("");
                } else if (checkId == R.id.zfile_sort_by_name) {
                    sortordByWhat = StringDecoder.decode("");
                } else if (checkId == R.id.zfile_sort_by_date) {
                    sortordByWhat = StringDecoder.decode("");
                } else if (checkId == R.id.zfile_sort_by_size) {
                    sortordByWhat = StringDecoder.decode("");
                }

                // Any unrecognised sequence id falls back to ascending (1).
                if (sequenceId == R.id.zfile_sequence_asc) {
                    sorted = 1;
                } else if (sequenceId == R.id.zfile_sequence_desc) {
                    sorted = 0;
                } else {
                    sorted = 1;
                }
                // Shows the spinner here because loadAndShowFiles shows it only while fileBeanList
                // is empty.
                detailRecyclerView.setVisibility(View.GONE);
                loadingProgressBar.setVisibility(View.VISIBLE);
                loadAndShowFiles(sortordByWhat, sorted);
            }
        });
    }

    /**
     * 根据传递的标题、查询类型、显示类型及其后缀创建实例
     */
    public static BrowseDetailFragment newInstance(String titleName, String[] queryTypes, String[] showTypes, String[] showTypesSuffix) {
        // Writes no back-button flag, so initAll defaults showBack to true; a null showTypes still
        // stores its key, and then no tabs are built.
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), titleName);
        bundle.putStringArray(StringDecoder.decode(""), queryTypes);
        bundle.putStringArray(StringDecoder.decode(""), showTypes);
        bundle.putStringArray(StringDecoder.decode(""), showTypesSuffix);
        BrowseDetailFragment fragment = new BrowseDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Omits the show types and suffixes, so the fragment shows no tabs and filtering always shows
     * the whole list.
     */
    public static BrowseDetailFragment newInstance(String titleName, String[] queryTypes, boolean showBack) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(""), titleName);
        bundle.putStringArray(StringDecoder.decode(""), queryTypes);
        bundle.putBoolean(StringDecoder.decode(""), showBack);
        BrowseDetailFragment fragment = new BrowseDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /*广告显示监听*/
    public static OnTopNativeAdShowListener onTopNativeAdShowListener;
    /**
     * Never reset, so a fragment instance reports its ad container at most once.
     */
    private boolean adShowed = false;

    /*
     *广告展示
     * */
    public interface OnTopNativeAdShowListener {
        /**
         * Receives the fragment and the header's ad_card container to fill.
         */
        void onAdShow(BrowseDetailFragment fragment, ViewGroup adContainerView);
    }


}
