/*
 * Builds a fresh list of tool entries from string and drawable resources on each call, then
 * resolves a tag against that list to start the tool's first screen. Each item pairs a fixed tag
 * with its title, icon and screens. openTool uses only the first match, so the tags must stay
 * unique. A null context gives an empty list, or no action.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.android.optimize.go.activity.JMActivity
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.appmanager.AppManagerActivity
import com.calteno.explore.app.appspecialoptimize.activity.SFMAppsCleanListActivity
import com.calteno.explore.app.clipboardmanager.ClipboardManagerActivity
import com.calteno.explore.app.dupicatephoto.SFMSimilarActivity
import com.calteno.explore.app.largefile.SFMLargeFileAct
import com.calteno.explore.app.largefile.SFMLargeFileActivity
import com.calteno.explore.app.largefile.SFMLargeImageFileActivity
import com.calteno.explore.app.largefile.SFMLargeVideoFileActivity
import com.calteno.explore.app.notificationcleaner.notificationclean.NotificationCleanerActivity
import com.calteno.explore.app.permissionguide.NotificationGuideActivity
import com.calteno.explore.app.safePhoto.ui.PrivacyPhotoHomeActivity
import com.calteno.explore.app.security.activity.SecurityResultActivity
import com.calteno.explore.app.wifispeed.WSTActivity
import com.calteno.mobile.file.master.R

/** The tool screens of the app (the toolbox and drawer lists), each under a tag of its own; opens a tool by its tag. */
object ToolListProvider {
    /**
     * Lets Java callers reach the object as ToolListProvider.getInstance().
     */
    @JvmStatic
    fun getInstance() = this

    fun getToolItems(context: Context?): MutableList<AppCleanInfo> {
        if (context == null) return mutableListOf()
        // A local helper that resolves the title now, so each entry holds the text rather than the
        // resource id.
        fun item(tag: String, title: Int, icon: Int, vararg screens: Class<*>) =
            AppCleanInfo(tag, context.getString(title), icon, arrayOf(*screens))
        // The order here is the order of the returned list. notification_clean is the one tool
        // with two screens, and openTool starts only NotificationCleanerActivity for it.
        return mutableListOf(
            item("junk_clean", R.string.tool_junk, R.drawable.tool_junk, JMActivity::class.java),
            item("large_files", R.string.k0, R.drawable.tool_large, SFMLargeFileAct::class.java),
            item("large_files_by_type", R.string.tool_large_types, R.drawable.tool_large, SFMLargeFileActivity::class.java),
            item("large_images", R.string.tool_large_images, R.drawable.tool_large, SFMLargeImageFileActivity::class.java),
            item("large_videos", R.string.tool_large_videos, R.drawable.tool_large, SFMLargeVideoFileActivity::class.java),
            item("similar_photos", R.string.tool_similar, R.drawable.tool_photo, SFMSimilarActivity::class.java),
            item("app_clean", R.string.tool_app_clean, R.drawable.tool_apps, SFMAppsCleanListActivity::class.java),
            item("app_manager", R.string.tool_app_manager, R.drawable.tool_apps, AppManagerActivity::class.java),
            item("notification_clean", R.string.tool_notification, R.drawable.tool_notification,
                NotificationCleanerActivity::class.java, NotificationGuideActivity::class.java),
            item("clipboard", R.string.tool_clipboard, R.drawable.tool_clipboard, ClipboardManagerActivity::class.java),
            item("privacy_photos", R.string.tool_privacy, R.drawable.tool_photo, PrivacyPhotoHomeActivity::class.java),
            item("security", R.string.tool_security, R.drawable.tool_security, SecurityResultActivity::class.java),
            item("wifi_speed", R.string.tool_wifi, R.drawable.tool_security, WSTActivity::class.java)
        )
    }

    /** Opens the first screen of the tool [tag]; a tag of no tool here (such as a hidden one) opens nothing. */
    fun openTool(context: Context?, tag: String?) {
        if (context == null) return
        // Rebuilds the list to look up the tag; a null tag matches nothing, because every tag is
        // set.
        val tool = getToolItems(context).firstOrNull { it.tag == tag } ?: return
        // The tag travels with the intent as an extra.
        val intent = Intent(context, tool.activityClasses[0]).putExtra(StringDecoder.decode(""), tag)
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, or the platform may refuse the start.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
