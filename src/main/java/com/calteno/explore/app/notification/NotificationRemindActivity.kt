/*
 * Runs a notification settings screen with one master switch and several per-scene switches, each
 * saved as a boolean through NotificationSettings. initView wires the switch listeners, hides some
 * rows based on ConfigManager.isDeviceEnabled, and calls updateInfo. updateInfo reads the stored
 * flags on a background dispatcher, then sets the switches on the main thread. Turning any scene
 * on also turns the master on. Turning the master off asks for confirmation first. The coroutine
 * scope lives until onDestroy cancels it.
 */
package com.calteno.explore.app.notification

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bytedance.applog.tracker.Tracker
import com.calteno.explore.R.id
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.base.BaseActivity
import com.calteno.mobile.file.master.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Analytics
import unnamed.ConfigManager

class NotificationRemindActivity : BaseActivity() {

    /**
     * Order matters: entry i is the key for switch i in updateInfo's switchBtnList, so index 0,
     * the master key, pairs with all_remind_btn, and the seven keys match the seven switches.
     */
    private val sceneList = arrayListOf<String>(
        NotificationSettings.getCurrentKey(),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        StringDecoder.decode("")
    )

    /**
     * Runs coroutines on the main dispatcher; cancelled in onDestroy so a pending updateInfo does
     * not touch views after the activity is gone.
     */
    private val mainScope = MainScope()

    private fun initView() {
        setSupportActionBar(findViewById(R.id.ab0))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle(resources.getString(R.string.m2))
        // The coroutine started here runs after initView returns, so the listeners below are
        // already attached when the switches get their stored states.
        updateInfo()

        findViewById<Switch>(id.all_remind_btn).setOnCheckedChangeListener { p0, p1 ->
            Tracker.onCheckedChanged(p0, p1)
            // isPressed is false for programmatic setChecked calls, such as those from updateInfo,
            // the dialog's negative button and updateSceneNotification, so only a user touch
            // reaches these branches.
            if (p0.isPressed) {
                if(p1) {
                    updateNotificationAllRemind(p1)
                } else {
                    // The switch already shows off here; the stored state changes only if the user
                    // confirms.
                    notificationCloseDialog()
                }
            }
        }

        findViewById<Switch>(id.cup_remind_btn).setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(StringDecoder.decode(""), isChecked)
        }

        findViewById<Switch>(id.bst_remind_btn).setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(StringDecoder.decode(""), isChecked)
        }

        findViewById<Switch>(id.jk_remind_btn).setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(StringDecoder.decode(""), isChecked)
            // This one switch writes two scene keys with the same state.
            updateSceneNotification(StringDecoder.decode(""), isChecked)
        }

        findViewById<Switch>(id.security_install_btn).setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(StringDecoder.decode(""), isChecked)
        }

        findViewById<Switch>(id.bs_remind_btn).setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(StringDecoder.decode(""), isChecked)
        }

        findViewById<Switch>(id.charge_remind_btn).setOnCheckedChangeListener { button, isChecked ->
            Tracker.onCheckedChanged(button, isChecked)
            updateSceneNotification(StringDecoder.decode(""), isChecked)
        }

        // Only five rows are hidden; the bst and install rows stay visible whatever isShow is.
        var isShow = ConfigManager.isDeviceEnabled()
        findViewById<RelativeLayout>(id.cup_remind_layout).visibility = if(isShow) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(id.bs_remind_layout).visibility = if(isShow) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(id.charge_remind_layout).visibility = if(isShow) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(id.memory_remind_layout).visibility = if(isShow) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(id.jk_remind_layout).visibility = if(isShow) View.VISIBLE else View.GONE

        findViewById<TextView>(id.notification_cup_title).text = getString(StringDecoder.decode(""))
        findViewById<TextView>(id.notification_cup_content).text = getString(StringDecoder.decode(""))
        findViewById<TextView>(id.notification_bst_title).text = getString(StringDecoder.decode(""))
        findViewById<TextView>(id.notification_bst_content).text = getString(StringDecoder.decode(""))
        findViewById<TextView>(id.notification_jk_title).text = getString(StringDecoder.decode(""))
        findViewById<TextView>(id.notification_jk_content).text = getString(StringDecoder.decode(""))
        findViewById<TextView>(id.notification_install_title).text =
            getString(StringDecoder.decode(""))
        findViewById<TextView>(id.notification_install_content).text =
            getString(StringDecoder.decode(""))
        findViewById<TextView>(id.notification_bs_title).text = getString(StringDecoder.decode(""))
        findViewById<TextView>(id.notification_bs_content).text = getString(StringDecoder.decode(""))
        findViewById<TextView>(id.notification_charge_title).text = getString(StringDecoder.decode(""))
        findViewById<TextView>(id.notification_charge_content).text = getString(StringDecoder.decode(""))
    }

    private fun notificationCloseDialog() {
        // Not cancelable, so the user must pick a button and the switch is never left unchecked
        // without a stored change.
        val dialog = AlertDialog.Builder(this)
        dialog.setCancelable(false)
            .setIcon(R.mipmap.i)
            .setTitle(R.string.lz)
            .setMessage(R.string.ly)
            .setPositiveButton(R.string.lv) { dialog, which ->
                Tracker.onClick(dialog, which)
                // Writes false to every key in sceneList and unchecks every switch.
                updateNotificationAllRemind(false)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.lr) { dialog, which ->
                Tracker.onClick(dialog, which)
                findViewById<Switch>(id.all_remind_btn)
                    .setChecked(!findViewById<Switch>(id.all_remind_btn).isChecked())
                dialog.dismiss()
            }.create().show()
    }

    // Reads each scene's state off the main thread (or writes the given state to all
    // scenes for the master key), then applies the results to the switches.
    private fun updateInfo(key: String = "", data: Boolean = false) {
        // Filled on Dispatchers.Default and read only after withContext returns on the main
        // thread, so the list is never accessed from two threads at once.
        val isEnable = arrayListOf<Boolean>()
        val switchBtnList = arrayListOf<Switch>(
            findViewById(id.all_remind_btn),
            findViewById(id.cup_remind_btn),
            findViewById(id.bst_remind_btn),
            findViewById(id.jk_remind_btn),
            findViewById(id.security_install_btn),
            findViewById(id.bs_remind_btn),
            findViewById(id.charge_remind_btn)
        )
        mainScope.launch {
            withContext(Dispatchers.Default) {
                sceneList.forEachIndexed { index, s ->
                    if (key == NotificationSettings.getCurrentKey()) {
                        isEnable.add(data)
                        NotificationSettings.setSceneEnabled(s, data)
                    } else {
                        isEnable.add(NotificationSettings.isSceneEnabled(s))
                    }
                }
            }
            // Index b of isEnable pairs with switch b because both follow sceneList order.
            isEnable.forEachIndexed { index, b ->
                switchBtnList[index].isChecked = b
            }
        }
    }

    private fun updateNotificationAllRemind(data: Boolean) {
        // updateInfo below then rewrites the master key with data, since it is sceneList[0]. With
        // data false, the master is stored as true and then as false.
        NotificationSettings.setSceneEnabled(NotificationSettings.getCurrentKey(), true)
        updateInfo(NotificationSettings.getCurrentKey(), data)
        Analytics.trackEvent(
            this, StringDecoder.decode(""),
            data.toString()
        )
    }

    private fun updateSceneNotification(key: String, data: Boolean) {
        // The event name is a decoded prefix followed by the scene key.
        Analytics.trackEvent(this, StringDecoder.decode("") + key, data.toString())
        NotificationSettings.setSceneEnabled(key, data)
        // Enabling a scene forces the master on, both the switch and the stored flag; disabling a
        // scene leaves the master as it is.
        if (data){
            findViewById<Switch>(id.all_remind_btn).isChecked = true
            NotificationSettings.setSceneEnabled(NotificationSettings.getCurrentKey(), true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ag)
        Analytics.trackPage(this, StringDecoder.decode(""))
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        mainScope.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishes only when not already finishing; otherwise the item falls through to super.
            if (!isFinishing) {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
