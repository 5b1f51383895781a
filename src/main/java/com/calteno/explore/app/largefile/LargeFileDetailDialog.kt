/*
 * Shows the details of one large file in a titleless, cancelable dialog that is 280dp wide.
 * newInstance stores the file as a Parcelable in the fragment arguments, and onViewCreated reads
 * it back and fills in the name, date, size and path. Cancel only dismisses the dialog, while View
 * opens the file with the current context and then dismisses. Missing values fall back to empty
 * text, a size of 0 or a timestamp of 0.
 */
package com.calteno.explore.app.largefile

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.tracker.Tracker
import com.calteno.explore.StringDecoder
import com.calteno.explore.R as ExploreR
import com.calteno.explore.data.largefile.base.BaseLargeFile
import unnamed.DeviceUtils2
import com.calteno.explore.utils.MemoryUtils
import com.calteno.mobile.file.master.R
import java.text.DateFormat
import java.util.Date

class LargeFileDetailDialog : DialogFragment() {

    private var largeFile: BaseLargeFile? = null

    companion object {

        private val EXTRA_LARGE_FILE = StringDecoder.decode("")
        private val TAG = LargeFileDetailDialog::class.java.simpleName

        /**
         * The file is passed through the arguments Bundle rather than a field, so it survives when
         * the fragment is recreated.
         */
        fun newInstance(file: BaseLargeFile): LargeFileDetailDialog {
            val dialog = LargeFileDetailDialog()

            val args = Bundle()
            args.putParcelable(StringDecoder.decode(""), file)
            dialog.arguments = args
            return dialog
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.lk)
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with the activity's inflater and no parent; the result is null when
        // no activity is attached.
        val view = activity?.layoutInflater?.inflate(R.layout.e3, null)
        return view
    }

   

    override fun onResume() {
        super.onResume()
        // The !! calls throw if the dialog or its window is absent. The 280dp width is converted
        // to pixels and the height wraps its content, and this is applied again on every resume.
        val mLayoutParams = dialog!!.window!!.attributes
        mLayoutParams.width = DeviceUtils2.dpToPx(context, 280.0f)
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog!!.window!!.attributes = mLayoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d(TAG, StringDecoder.decode(""))
        super.onViewCreated(view, savedInstanceState)
        // The result is null when there are no arguments or no matching entry, and the fallbacks
        // below then apply.
        largeFile = arguments?.getParcelable(EXTRA_LARGE_FILE)
        requireView().findViewById<TextView>(ExploreR.id.tvFileName).text = largeFile?.title
        requireView().findViewById<TextView>(ExploreR.id.tvDate).text = DateFormat.getDateInstance().format(Date(largeFile?.timestamp ?: 0L))
        requireView().findViewById<TextView>(ExploreR.id.tvSizeInfo).text = MemoryUtils.formatMemory(largeFile?.fileSize ?: 0L)
        requireView().findViewById<TextView>(ExploreR.id.tvPath).text = largeFile?.filePath ?: ""

        requireView().findViewById<TextView>(ExploreR.id.tvCancel).setOnClickListener {
            Tracker.onClick(it)
            dismiss()
        }
        requireView().findViewById<TextView>(ExploreR.id.tvView).setOnClickListener {
            Tracker.onClick(it)

            // A detached fragment has no context and throws here before the file is opened.
            largeFile?.openFile(context ?: throw NullPointerException(StringDecoder.decode("")))
            dismiss()
        }
    }
}
