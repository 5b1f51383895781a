/*
 * Shows a non-cancelable dialog built from a stored news item. When the view is created, the skip
 * and open buttons are wired and a coroutine loads the background image off the main thread. That
 * coroutine then fills in the title, the content and the current time. Open runs the optional
 * listener before dismissing, and every path swallows its exceptions, so load failures leave the
 * layout's defaults in place.
 */
package com.calteno.explore.push

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bytedance.applog.tracker.Tracker
import com.calteno.explore.R
import com.calteno.explore.StringDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Analytics

class NewsTipDialog() : DialogFragment() {
    /**
     * MainScope runs on the main dispatcher, so code after each withContext resumes on the UI
     * thread, where touching views is allowed.
     */
    private val mainScope = MainScope()
    /**
     * Stays null when the no-argument constructor is used, for example when the framework
     * recreates the fragment, and open then only dismisses.
     */
    private var newsTipListener: (() -> Unit)? = null

    private suspend fun getNewsBgFromLocal(path: String): Bitmap? {
        // Runs the blocking file read on the IO dispatcher to keep it off the main thread.
        return withContext(Dispatchers.IO) {
            BitmapUtils.decodeBitmapFile(path)
        }
    }

    private suspend fun getNewsBgFromUrl(img: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            BitmapUtils.downloadBitmap(img)
        }
    }

    private fun initView() {
        // A null context means the fragment is not attached, so no listeners or loading are set
        // up.
        if (context == null) {
            return
        }
        view?.findViewById<TextView>(R.id.skip)
            ?.setOnClickListener {
                Tracker.onClick(it)
                Analytics.track(StringDecoder.decode(""))
                // The state-loss variant avoids an IllegalStateException when dismissing after the
                // state has been saved.
                dismissAllowingStateLoss()
            }
        view?.findViewById<TextView>(R.id.open)
            ?.setOnClickListener {
                Tracker.onClick(it)
                Analytics.track(StringDecoder.decode(""))
                newsTipListener?.invoke()
                dismissAllowingStateLoss()
            }
        mainScope.launch {
            try {
                val newsItem = PushHelper.loadStoredConfig()
                var bitmap: Bitmap? = null
                // TextUtils.isEmpty is true for null or "", so a stored local image is preferred
                // and the URL is downloaded only when there is none.
                bitmap = if (TextUtils.isEmpty(newsItem.localImage())) {
                    getNewsBgFromUrl(newsItem.imageUrl())
                } else {
                    getNewsBgFromLocal(newsItem.localImage())
                }
                // requireView throws if the view is destroyed during the load, and this inner
                // catch swallows that.
                try {
                    if (bitmap != null) {
                        requireView().findViewById<ImageView>(R.id.news_bg)
                            .setImageBitmap(bitmap)
                    }
                    requireView().findViewById<TextView>(R.id.title)?.text =
                        newsItem.title()
                    requireView().findViewById<TextView>(R.id.content)?.text =
                        newsItem.content()
                    // The shown time is the moment of display, formatted with a decoded pattern,
                    // not a time taken from the news item.
                    val sdf = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
                    requireView().findViewById<TextView>(R.id.news_time)
                        ?.text = sdf.format(Date())
                } catch (e: Exception) {
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, com.calteno.mobile.file.master.R.style.lk)
        // Back presses and outside touches do not close the dialog, so only skip or open dismiss
        // it.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog fragment attaches the view itself.
        return inflater.inflate(com.calteno.mobile.file.master.R.layout.e6, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run after the view exists, because it looks up child views through view
        // and requireView.
        initView()
        Analytics.track(StringDecoder.decode(""))
    }

    /**
     * Secondary constructor that stores the callback invoked by the open button.
     */
    constructor(newsTipListener: () -> Unit) : this() {
        this.newsTipListener = newsTipListener
    }

}
