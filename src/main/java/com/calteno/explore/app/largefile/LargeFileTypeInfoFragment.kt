/*
 * Shows the large files of one category, lets the user pick some and deletes the picked ones after
 * a confirmation dialog. Scan snapshots arrive through EventBus and are written into the shared
 * LargeFileViewModle LiveData. The view observer takes this category's files from each snapshot,
 * sorts them largest first, recomputes the totals, clears the selection and hands the list to the
 * adapter. The selectedFiles set is shared with the adapter, which reports each toggle through
 * onSelectChange so that totalCleanSize stays in step. initView has to run before the observer
 * fires, because the observer uses the adapter.
 */
package com.calteno.explore.app.largefile

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.applog.tracker.Tracker
import com.safedk.android.utils.Logger
import com.calteno.explore.R as ExploreR
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.cleanresult.CRltActivity
import com.calteno.explore.app.largefile.viewmodel.LargeFileViewModle
import com.calteno.explore.data.largefile.base.BaseLargeFile
import com.calteno.explore.data.largefile.base.LargeFileCounters
import com.calteno.explore.utils.ActivityStateUtils
import com.calteno.explore.utils.MemoryUtils
import com.calteno.mobile.file.master.R

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.Analytics
import unnamed.ScanDataEvent
import unnamed.SchedulerHolder

class LargeFileTypeInfoFragment : Fragment(), LargeFileTypeInfoAdapter.LargeFileItemListener {

    companion object {
        /**
         * Key that initData uses to read the category number back from the arguments.
         */
        private val LARGE_FILE_TYPE: String = StringDecoder.decode("")
        private val TAG = LargeFileTypeInfoFragment::class.java.simpleName
        fun getTag(): String{
            return TAG
        }
        /**
         * Stores the category number in the arguments, and onCreate reads it back through
         * initData.
         */
        fun newInstance(type: Int) = LargeFileTypeInfoFragment().apply {
            arguments = Bundle().apply {
                putInt(StringDecoder.decode(""),type)
            }
        }

        // Logs the call before starting the activity; a null intent is ignored
        @JvmStatic
        fun startActivitySafely(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }

    /**
     * Category index: 0 to 3 get their own icon and analytics source, and 0 and 1 also get a
     * MediaStore delete. Any other value, including the default 4, takes the fallback branches.
     */
    private var type = 4

    /**
     * Files of the current category, largest first. Adapter positions and selectedFiles entries
     * index into this list, which is replaced on every snapshot.
     */
    private var largeFileData = mutableListOf<BaseLargeFile>()
    private lateinit var adapter: LargeFileTypeInfoAdapter
    /**
     * Stats of the current category from the latest snapshot. Null when the snapshot has no entry
     * for it.
     */
    private var sumData: LargeFileCounters? = null

    /**
     * 被选中的文件索引
     */
    private val selectedFiles = HashSet<Int>()

    /**
     * Sum of the total bytes of every category in the latest snapshot.
     */
    private var totalSize = 0L

    /**
     * Total bytes of the current category only.
     */
    private var totalTypeSize = 0L

    private var isSelectAll: Boolean = false

    /**
     * Bytes of the selected files. It sets the clean button's label and whether the button is
     * enabled.
     */
    private var totalCleanSize = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        // Registration follows the fragment's lifecycle, not the view's. onEvent only writes to
        // LiveData and never touches views.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // The image and video screens post their scan result as an event
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ScanDataEvent) {
        // LiveData values must be set on the main thread, which ThreadMode.MAIN ensures. Setting
        // the value triggers the observer in initLargeFileData.
        LargeFileViewModle.largeFileData.value = event.snapshot
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.f0,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter has to exist before the observer can call adapter.updateData on it.
        initView(view)
        initLargeFileData()
    }

    /**
     * MARK:- CallBack
     */
    override fun onSelectChange(isSelect: Boolean, position: Int) {
        // selectedFiles is not changed here, because the adapter holds the same set as
        // selectedPos. This method only keeps the byte total. Selecting 300 MB and then 200 MB
        // gives 500 MB, and deselecting the 300 MB file leaves 200 MB.
        if (isSelect){
            totalCleanSize += largeFileData[position].fileSize
        }else{
            totalCleanSize -= largeFileData[position].fileSize
        }
        updateBtnClean()

        // The select-all box is unchecked only once nothing is selected. Picking every row one by
        // one does not check it.
        if (selectedFiles.isEmpty()){
            isSelectAll = false
            updateCheckAll()
        }
    }


    override fun onLargeFileViewClick(largeFile: BaseLargeFile) {
        // Nothing is shown when fragmentManager is null.
        val dialog = LargeFileDetailDialog.newInstance(largeFile)
        fragmentManager?.let {
            dialog.show(it, TAG)
        }
    }

    private fun initData(){
        // Falls back to 4 when the fragment has no arguments.
        type = arguments?.getInt(LARGE_FILE_TYPE) ?: 4
    }

    private fun initView(view: View) {
        // The adapter receives this fragment as its listener and the same selectedFiles instance,
        // so both read one selection. Without a context a NullPointerException is thrown.
        adapter = context?.let {
            LargeFileTypeInfoAdapter(
                it,
                arrayListOf<BaseLargeFile>(),
                type,
                listener = this,
                selectedPos = selectedFiles
            )
        } ?: throw java.lang.NullPointerException(StringDecoder.decode(""))

        requireView().findViewById<RecyclerView>(ExploreR.id.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(ExploreR.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // Each category 0 to 3 has its own icon, and every other value uses the default one.
        requireView().findViewById<ImageView>(ExploreR.id.ivLargeFileType).setImageResource(
            when (type) {
                0 -> R.drawable.rn
                1 -> R.drawable.rl
                2 -> R.drawable.rj
                3 -> R.drawable.rk
                else -> R.drawable.rm
            }
        )
        // totalCleanSize is 0 at this point, so the button starts out disabled.
        updateBtnClean()

        // 全选
        requireView().findViewById<LinearLayout>(ExploreR.id.selectAllContainer).setOnClickListener {
            Tracker.onClick(it)
            // The total is rebuilt from scratch on each toggle. For files of 500, 300 and 200 MB,
            // selecting all gives 1000 MB, and toggling off leaves the set empty and the total at
            // 0.
            isSelectAll = !isSelectAll
            totalCleanSize = 0L
            if (isSelectAll){
                for (index in 0 until largeFileData.size){
                    selectedFiles.add(index)
                    totalCleanSize += largeFileData[index].fileSize
                }
            }else {
                selectedFiles.clear()
            }
            updateCheckAll()
            updateBtnClean()
            // A full refresh is used because the checked state of every row may change.
            adapter.notifyDataSetChanged()
        }

        requireView().findViewById<Button>(ExploreR.id.btnClean).setOnClickListener {
            Tracker.onClick(it)
            context?.let { context ->
                val dialog = AlertDialog.Builder(context)
                    .setTitle(R.string.fx)
                    .setMessage(R.string.rt)
                    .setPositiveButton(getString(R.string.fw)) { dialogET, which ->
                        Tracker.onClick(dialogET, which)
                        // The scheduler is the main-thread one, so cleanSelectedFiles can update
                        // views. The file deletion inside it moves to the io scheduler.
                        Observable.create<Any> {
                            cleanSelectedFiles()
                        }.subscribeOn(SchedulerHolder.mainThreadScheduler()).subscribe()
                    }
                    .setNegativeButton(getString(R.string.cancel)) { dialog, which ->
                        Tracker.onClick(dialog, which)
                        dialog.dismiss()
                    }
                    .create()
                dialog.show()
            } ?: throw java.lang.NullPointerException(StringDecoder.decode(""))
            // The analytics source is chosen by category and sent on every tap of the button, when
            // the dialog opens, whether or not the user confirms.
            val source = when (type) {
                0 -> StringDecoder.decode("")
                1 -> StringDecoder.decode("")
                2 -> StringDecoder.decode("")
                3 -> StringDecoder.decode("")
                4 -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
            Analytics.onEvent(context,source)
        }
    }

    private fun updateCheckAll(){
        requireView().findViewById<AppCompatCheckBox>(ExploreR.id.ivCheckAll).isChecked = isSelectAll
    }

    private fun initLargeFileData(){
        // Tied to viewLifecycleOwner, so the observer stops with the view and is attached again
        // when the view is recreated.
        LargeFileViewModle.largeFileData?.observe(viewLifecycleOwner, Observer {
            sumData = it.categoryStats[type]
            // A category missing from the snapshot yields an empty list.
            largeFileData = it.filesByCategory[type]?.values?.toMutableList() ?: ArrayList()
            // Sorts in descending order: sizes 200, 800 and 500 become 800, 500 and 200.
            if (largeFileData.size > 1) {
                largeFileData.sortWith(Comparator { o1, o2 ->
                    o2.fileSize.compareTo(o1.fileSize)
                })
            }

            totalSize = 0L
            it.categoryStats.forEach { (_, u) ->
                totalSize += u.getTotalBytes().get()
            }
            totalTypeSize = sumData?.getTotalBytes()?.get() ?: 0L
            // 刷新
            refreshSizeData()
            // Stored indexes point into the old list, so the selection is cleared on every new
            // snapshot.
            resetCleanData()
            updateCheckAll()
            updateBtnClean()

            adapter.updateData(largeFileData)

        })
    }

    private fun refreshSizeData(){
        // toSizeParts returns the number in [0] and the unit in [1], and they are shown in
        // separate views.
        val typeRlt = MemoryUtils.toSizeParts(totalTypeSize)
        requireView().findViewById<TextView>(ExploreR.id.tvFileSizeNumber).text = typeRlt[0]
        requireView().findViewById<TextView>(ExploreR.id.tvFileSizeUnit).text = typeRlt[1]
        requireView().findViewById<TextView>(ExploreR.id.tvTotalSize).text = String.format(getString(R.string.k1), MemoryUtils.formatMemory(totalSize))
    }

    private fun updateBtnClean() {
        requireView().findViewById<Button>(ExploreR.id.btnClean).text = getString(R.string.jv, MemoryUtils.formatMemory(totalCleanSize))
        // The button is disabled whenever nothing is selected.
        requireView().findViewById<Button>(ExploreR.id.btnClean).isEnabled = totalCleanSize > 0
    }

    // MARK: - Clean logic
    private fun cleanSelectedFiles(){
        // The file objects are copied out first, because the indexes refer to the current list and
        // that list is changed at the end of this method.
        val deleteFileList = mutableListOf<BaseLargeFile>()
        for (index in selectedFiles){
            deleteFileList.add(largeFileData[index])
        }
        // The deletes run on the io scheduler. The UI updates below run right after scheduling,
        // not after the deletes finish.
        Observable.just(1)
            .observeOn(Schedulers.io())
            .subscribe {
                deleteFileList.forEach {
                    // 删除文件
                    it.deleteFile()
                    // 如果文件类型为图片/视频，则需要进行数据库的额外删除操作
                    if (type == 0 || type == 1) {
                        // For categories 0 and 1 the MediaStore row is removed by file path, and
                        // any failure is discarded by runCatching.
                        runCatching {
                            context!!.contentResolver.delete(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                StringDecoder.decode(""),
                                arrayOf(it.filePath)
                            )
                        }
                    }
                }
            }

        // 更新数据
        totalSize -= totalCleanSize
        // Both totals drop by the selected bytes. A 1000 MB category with 300 MB selected then
        // shows 700 MB.
        totalTypeSize -= totalCleanSize

        refreshSizeData()

        val showTips = getString(
            R.string.jw,
            MemoryUtils.formatMemory(totalCleanSize)
        )

        Toast.makeText(context, showTips, Toast.LENGTH_SHORT).show()
        // The result screen gets the same text as the toast.
        showCleanResultActivity(
            showTips
        )
        // The reset has to come after the tip is built, because the tip reads totalCleanSize.
        resetCleanData()
        updateCheckAll()
        updateBtnClean()

        // Entries are removed by object equality, because the indexes are no longer valid once
        // rows are removed.
        deleteFileList.forEach {
            largeFileData.remove(it)
        }

        adapter.updateData(largeFileData)
    }

    private fun showCleanResultActivity(title: String) {
        // The result screen is started only while the host activity is still valid.
        if (!ActivityStateUtils.isActivityInvalid(activity)) {
            val intent = Intent(activity, CRltActivity::class.java)
            // Passes a fixed value of 4 and the tip text as extras.
            intent.putExtra(StringDecoder.decode(""), 4)
            intent.putExtra(StringDecoder.decode(""), title)
            startActivitySafely(this, intent)
        }

    }

    private fun resetCleanData() {
        // Puts the state back to nothing selected. The callers then refresh the checkbox and the
        // button.
        totalCleanSize = 0L
        selectedFiles.clear()
        isSelectAll = false
    }
}
