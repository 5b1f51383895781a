/*
 * Keeps a JSON list of recommended functions in Preferences, each with a done flag, and uses it to
 * choose and open the next function page. All reads go through the items getter, which parses the
 * string stored under cacheKey with Gson; pickVersionKey() supplies the default string.
 * goRecommendFunction starts FunctionRecommendActivity with the first item not yet done and then
 * finishes the calling activity. selectFunctionAt marks an item done by index and writes the list
 * back, and pickRandomRecommendation chooses among the pending items. openFunctionPage maps a
 * chosen name to a tool or an activity.
 */
package com.calteno.explore.app.sp

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.android.optimize.go.activity.JMActivity
import com.google.gson.Gson
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.largefile.SFMLargeFileAct
import com.calteno.explore.app.safePhoto.ui.PrivacyPhotoHomeActivity
import com.calteno.explore.app.security.activity.SecurityResultActivity
import com.calteno.explore.utils.ActivityStateUtils
import com.calteno.explore.utils.JsonUtils
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityHelper
import unnamed.Preferences
import unnamed.ConfigManager
import unnamed.ToolListProvider

/**
 * Holds no list of its own: every call rereads the list from Preferences, so a write made by
 * selectFunctionAt is seen by the next read.
 */
object FunctionRecommendUtil {

    /**
     * Preferences key that the items getter reads the list JSON from.
     */
    private val cacheKey =
            StringDecoder.decode("")

    // Default item lists used when nothing is stored under cacheKey
    private val versionKeyNew =
            StringDecoder.decode("")

    private val versionKeyOld =
            StringDecoder.decode("")

    /**
     * Flag read through ConfigManager, passing false as the default. It gates launching the
     * recommend page in goRecommendFunction and recording a selection in selectFunctionAt.
     */
    private fun isFeatureEnabled(): Boolean =
            ConfigManager.readFlag(StringDecoder.decode(""), false)

    /**
     * Chooses the default JSON that items falls back to: versionKeyNew when the device check
     * passes, versionKeyOld otherwise.
     */
    private fun pickVersionKey(): String {
        return if (ConfigManager.isDeviceEnabled()) versionKeyNew else versionKeyOld
    }

    /**
     * Turns a selection index into the name that selectFunctionAt matches against items. Indexes 0
     * to 4 each have their own name; any other index, including a negative one, gets the else
     * name.
     */
    private fun functionNameFor(index: Int): String {
        return when (index) {
            0 -> StringDecoder.decode("")
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            4 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
    }

    /**
     * Returns the name of the first item whose functionDone is false. It returns "" when all items
     * are done or the list is empty, and goRecommendFunction treats that as nothing to recommend.
     */
    private suspend fun loadFirstEnabledName(): String = withContext(Dispatchers.IO) {
        var firstName = ""
        for (item in items) {
            if (!item.functionDone) {
                firstName = item.functionName
                break
            }
        }
        firstName
    }

    /**
     * pending holds the items not yet done, and it can include currentName; all holds every name
     * except currentName. Example: with A done and B and C pending, and currentName B, pending is
     * [B, C] and the result is B or C. If all three were done, the pick comes from [A, C]. The
     * result is "" only when no other name exists.
     */
    @JvmStatic
    suspend fun pickRandomRecommendation(currentName: String?): String =
        withContext(Dispatchers.Default) {
            val pending = ArrayList<String>()
            val all = ArrayList<String>()
            for (item in items) {
                if (!item.functionDone) pending.add(item.functionName)
                if (!TextUtils.equals(item.functionName, currentName)) all.add(item.functionName)
            }

            if (pending.size == 0) {
                all.randomOrNull() ?: ""
            } else {
                pending[Random().nextInt(pending.size)]
            }
        }

    /**
     * The list is parsed fresh on each access, and a null parse result becomes an empty list.
     * Malformed JSON throws out of this getter.
     */
    private val items: List<FunctionItem>
        get() {
            val jsonList = Preferences.getInstance()
                .getStringOrDefault(cacheKey, pickVersionKey())
            val type = RecommendListToken().type
            // the stored list and its defaults are hidden strings: "" holds no list
            return Gson().fromJson(jsonList, type) ?: emptyList()
        }

    /**
     * The steps run in this order. It returns if the activity is gone, and finishes the activity
     * if the device check fails. It then looks up the first pending item. If there is none, or the
     * feature flag is off, it shows a message (only when fromHome) and finishes. Otherwise it
     * starts the recommend page with the name and fromHome. The scope is not tied to the
     * activity's lifecycle, which is why the activity is checked for being gone more than once.
     */
    @JvmStatic
    fun goRecommendFunction(activity: FragmentActivity, fromHome: Boolean) {
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            try {

                if (ActivityStateUtils.isActivityGone(activity)) {
                    return@launch
                }

                if (!ConfigManager.isDeviceEnabled()) {
                    try {
                        activity.finish()
                    } catch (e: Exception) {
                    }
                    return@launch
                }

                val firstName = loadFirstEnabledName()
                if (TextUtils.isEmpty(firstName) || !isFeatureEnabled()) {
                    if (fromHome) {
                        ActivityHelper
                            .show(activity,
                                StringDecoder.decode(""))
                    }
                    activity.finish()
                    return@launch
                }

                val intent = Intent(activity, FunctionRecommendActivity::class.java)
                intent.putExtra(StringDecoder.decode(""), firstName)
                intent.putExtra(StringDecoder.decode(""), fromHome)
                activity.startActivity(intent)
                // The 200 ms pause separates starting the new page from finishing this one. The
                // activity is checked again because it may be gone after the wait.
                delay(200)

                if (!ActivityStateUtils.isActivityGone(activity)) {
                    activity.finish()
                }

            } catch (e: Exception) {
                // Any failure, including a parse error from items, finishes the activity if it is
                // still present rather than leaving it open.
                if (!ActivityStateUtils.isActivityGone(activity)) {
                    activity.finish()
                }
                return@launch
            }
        }
    }

    /**
     * Rebuilds the whole list, swapping each item whose name matches functionNameFor(index) for a
     * copy marked done and keeping all other items unchanged. If no item matches, the same list is
     * stored again. Nothing is written while the feature flag is off.
     */
    @JvmStatic
    fun selectFunctionAt(index: Int) {
        val scope = CoroutineScope(Dispatchers.Default)
        scope.launch {
            if (!isFeatureEnabled()) return@launch

            // Mark the item matching the index as done and store the list again
            val updated = ArrayList<FunctionItem>()
            for (item in items) {
                // Every item with a matching name is marked done, so duplicate names are all
                // marked done together.
                if (TextUtils.equals(functionNameFor(index), item.functionName)) {
                    updated.add(FunctionItem(item.functionName, true))
                } else {
                    updated.add(item)
                }
            }

            val json = JsonUtils.toJson2(updated)
            Preferences.getInstance()
                .setString(StringDecoder.decode(""), json)
            Log.d(StringDecoder.decode(""),
                StringDecoder.decode("") + json)
        }
    }

    /**
     * Does nothing for an empty name, and nothing for a name outside the listed cases. The first
     * three names are passed to ToolListProvider. Each of the others starts a fixed activity with
     * the same pair of transition animations.
     */
    fun openFunctionPage(activity: Activity, name: String) {
        val intent = Intent()

        if (TextUtils.isEmpty(name)) return

        when (name) {
            StringDecoder.decode(""),
            StringDecoder.decode(""),
                StringDecoder.decode("") -> {
                ToolListProvider.getInstance().openTool(activity, name)
            }

            StringDecoder.decode(""),
            StringDecoder.decode("") -> {
                intent.setClass(activity, JMActivity::class.java)
                activity.startActivity(intent)
                activity.overridePendingTransition(com.calteno.mobile.file.master.R.anim.al,
                    com.calteno.mobile.file.master.R.anim.a9)
            }

            StringDecoder.decode("") -> {
                intent.setClass(activity, SFMLargeFileAct::class.java)
                activity.startActivity(intent)
                activity.overridePendingTransition(com.calteno.mobile.file.master.R.anim.al,
                    com.calteno.mobile.file.master.R.anim.a9)
            }

            StringDecoder.decode("") -> {
                intent.setClass(activity, PrivacyPhotoHomeActivity::class.java)
                activity.startActivity(intent)
                activity.overridePendingTransition(com.calteno.mobile.file.master.R.anim.al,
                    com.calteno.mobile.file.master.R.anim.a9)
            }

            StringDecoder.decode("") -> {
                intent.setClass(activity, SecurityResultActivity::class.java)
                activity.startActivity(intent)
                activity.overridePendingTransition(com.calteno.mobile.file.master.R.anim.al,
                    com.calteno.mobile.file.master.R.anim.a9)
            }
        }
    }
}
