/*
 * Shows the result of a junk scan and either lists the junk groups for the user to choose from or
 * deletes the chosen files at once. On view creation it loads grouped junk data from
 * CleanDataRepository. updateTotalSize then sums the sizes of the selected children into
 * totalCleanSize and gathers their paths into mSelectDeleteFileList; the button label and doClean
 * read both fields. With autoClean set, cleaning starts right away; otherwise an expandable list
 * is installed, and each selection change recomputes the total and the button label. doClean plays
 * a looping animation, deletes the gathered paths while adding up the bytes freed, then passes the
 * formatted size to the ad display.
 */
package com.android.optimize.go.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.android.optimize.R
import com.android.optimize.go.activity.JMActivity
import com.android.optimize.go.adapter.JMDetailListAdapter
import com.calteno.explore.StringDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.calteno.explore.utils.ActivityStateUtils
import unnamed.CleanDataRepository
import unnamed.FileDeleter
import com.calteno.explore.utils.MemoryUtils
import unnamed.JunkGroup
import unnamed.ServiceProvider
import com.calteno.explore.utils.ToastUtils

/**
 * autoClean picks the branch that initView takes once the data has loaded: delete immediately, or
 * show the selectable list.
 */
class CLResultFragment(private var autoClean: Boolean = false) :
    KTBaseFragment() {
    private var JMDetailListAdapter: JMDetailListAdapter? = null
    private var allJunkFileData: List<JunkGroup>? = null
    /**
     * Bytes freed, added up from each FileDeleter callback; nothing here resets it, so a second
     * doClean adds to the earlier total.
     */
    var mDeleteSuccessFileSize: Long = 0
    /**
     * Rebuilt from zero by updateTotalSize; the clean button shows a toast instead of cleaning
     * when this is zero or less.
     */
    var totalCleanSize: Long = 0
    /**
     * Replaced with a fresh list on every updateTotalSize run, so it always matches the children
     * counted in totalCleanSize.
     */
    var mSelectDeleteFileList: MutableList<String>? = ArrayList<String>()
    /**
     * Milliseconds.
     */
    val DEFAULT_CLEAN_DURING = 3000L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.cl_fragment_cl_result, container, false)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the infinitely repeating animation that doClean starts; the safe calls skip this
        // when the view is already gone.
        view?.findViewById<LottieAnimationView>(R.id.cl_anim)?.cancelAnimation()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        if (activity != null) {
            launch {
                // updateTotalSize must finish before the branch, because doClean deletes exactly
                // the paths it collects.
                allJunkFileData = CleanDataRepository.getListData()

                updateTotalSize(allJunkFileData)

                if (autoClean) {
                    doClean()
                } else {
                    // Uses the default updateUnselectSize of true, so the labels show the total
                    // just computed without summing again.
                    updateJunkCleanInfo(allJunkFileData!!)
                    showScanResultList()

                    view!!.findViewById<TextView>(
                        R.id.jc_result_tip
                    ).text = getString(StringDecoder.decode(""))
                }
            }
        }
    }

    private fun doClean() {
        launch {
            val startTime = System.currentTimeMillis()
            (activity as? JMActivity)?.refreshCleanResultAnimLayout()
            view!!.findViewById<RelativeLayout>(R.id.anim_layout)?.visibility = View.VISIBLE
            val composition: LottieComposition? =
                LottieComposition.Factory.fromFileSync(activity, StringDecoder.decode(""))
            if (composition != null) {
                view!!.findViewById<LottieAnimationView>(
                    R.id.cl_anim
                )?.setComposition(composition)
            }
            view!!.findViewById<LottieAnimationView>(
                R.id.cl_anim
            )?.repeatCount = LottieDrawable.INFINITE
            view!!.findViewById<LottieAnimationView>(R.id.cl_anim).playAnimation()

            view!!.findViewById<TextView>(R.id.opti_tv)?.text =
                getString(StringDecoder.decode(""))
            // The lines after this block run only after deletion and the wait. For example, if
            // deletion took 1200 ms, delay waits a further 1800 ms; if it took more than 3000 ms,
            // the argument is negative and delay returns at once.
            withContext(
                Dispatchers.Main
            ) {
                // The freed total comes from the sizes the deleter reports, not from
                // totalCleanSize.
                FileDeleter.delete(mSelectDeleteFileList) {
                    mDeleteSuccessFileSize += it
                }
                // keep the cleaning animation on screen for at least DEFAULT_CLEAN_DURING
                delay((DEFAULT_CLEAN_DURING - (System.currentTimeMillis() - startTime)));
            }
            val s = MemoryUtils.formatMemory(mDeleteSuccessFileSize)
            ServiceProvider.getAdDisplay()?.loadAd(activity, s)
            if (!ActivityStateUtils.isAlive(activity)) {
                activity?.finish()
            }
        }


    }

    private fun showScanResultList() {
        view!!.findViewById<RecyclerView>(
            R.id.recyclerView
        ).layoutManager = LinearLayoutManager(activity)
        // The adapter is built only when both the activity and the data exist; otherwise it stays
        // null and the later ?. calls do nothing.
        JMDetailListAdapter = activity?.let { fragmentActivity ->
            allJunkFileData?.let { JMDetailListAdapter(fragmentActivity, it) }
        }
        // Clicking header i toggles that group between expanded and collapsed.
        JMDetailListAdapter?.setOnHeaderClickListener { baseQuickAdapter, _, i ->
            val adapter = baseQuickAdapter as JMDetailListAdapter
            if (adapter.isExpand(i)) {
                adapter.collapseGroup(i)
            } else {
                adapter.expandGroup(i)
            }
        }
        view!!.findViewById<RecyclerView>(
            R.id.recyclerView
        ).adapter = JMDetailListAdapter
        view!!.findViewById<TextView>(
            R.id.cl_btn
        ).text =
            getString(
                StringDecoder.decode("")
            ) + " " + MemoryUtils.formatMemory(totalCleanSize)


        JMDetailListAdapter?.setItemSelectListener(
            object : JMDetailListAdapter.ItemSelectListener {
                override fun onSelectionChanged(selectedChildren: List<JunkGroup>) {
                    // Passing false makes updateJunkCleanInfo rebuild the total and the path list
                    // from only the groups now selected.
                    updateJunkCleanInfo(selectedChildren, false)
                }
            })

        view!!.findViewById<TextView>(
            R.id.cl_btn
        ).setOnClickListener {
            if (totalCleanSize <= 0) {
                ToastUtils.showToast(
                    activity, getString(StringDecoder.decode(""))
                )
            } else {
                doClean()
            }
        }
    }

    /**
     * With updateUnselectSize true, jc_size_tv shows the existing total. With false, the total and
     * the paths are rebuilt from list and jc_size_tv is left unchanged. In both cases the button
     * label is refreshed.
     */
    private fun updateJunkCleanInfo(
        list: List<JunkGroup>, updateUnselectSize: Boolean = true
    ) {
        launch {
            if (updateUnselectSize) {
                view!!.findViewById<TextView>(
                    R.id.jc_size_tv
                ).text =
                    MemoryUtils.formatMemory(totalCleanSize)
            } else {
                updateTotalSize(list)
            }
            view!!.findViewById<TextView>(
                R.id.cl_btn
            ).text =
                getString(
                    StringDecoder.decode("")
                ) + " " + MemoryUtils.formatMemory(totalCleanSize)
        }
    }

    suspend fun updateTotalSize(
        groups: List<JunkGroup>?
    ) {
        // Runs on the IO dispatcher and resets before summing. For example, selected children of
        // 100 and 250 bytes plus one unselected child give 350 and two paths; a selected child
        // with a null path still adds its size but no path.
        withContext(Dispatchers.IO) {
            totalCleanSize = 0L
            mSelectDeleteFileList =
                ArrayList<String>()
            groups?.forEach { group ->
                group.children?.forEach { child ->
                    if (child.isSelected) {
                        totalCleanSize += child.size
                        child.path?.let { mSelectDeleteFileList?.add(it) }
                    }
                }
            }
        }
    }
}
