/*
 * Keeps a process-wide app id and version and sends them as event parameters through three
 * EventSender calls. configure stores the id and version, replacing empty ones with defaults, then
 * sends an event built by addParams. report sends the id and version it is given, building a new
 * map and storing nothing. Both paths pass the version through normalizeType, which maps it by
 * substring to one of the network labels. init should run first, because it sets the Application
 * that every send passes along.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import com.calteno.explore.StringDecoder
import java.util.Locale

object Tracker2 {

    @JvmField
    val defaultAppId = StringDecoder.decode("")
    @JvmField
    val defaultVersion = StringDecoder.decode("")

    private val appIdKey = StringDecoder.decode("")
    private val appVersionKey = StringDecoder.decode("")

    @JvmField
    var appId = StringDecoder.decode("")
    @JvmField
    var appVersion = StringDecoder.decode("")

    /**
     * Set only by init and null until then; each send passes whatever value is here.
     */
    private var application: Application? = null

    @JvmField
    val networkWifi = StringDecoder.decode("")
    @JvmField
    val networkMobile = StringDecoder.decode("")
    @JvmField
    val networkEthernet = StringDecoder.decode("")
    @JvmField
    val networkBluetooth = StringDecoder.decode("")
    @JvmField
    val networkVpn = StringDecoder.decode("")
    @JvmField
    val networkNone = StringDecoder.decode("")
    @JvmField
    val networkOther = StringDecoder.decode("")
    @JvmField
    val networkUnknown = StringDecoder.decode("")

    /**
     * Lowercases the input with the default locale and returns the label of the first branch whose
     * marker it contains, or the input unchanged when no branch matches; null input or any
     * exception yields defaultVersion.
     */
    private fun normalizeType(type: String?): String? {
        try {
            val lowerCaseNetType = type?.lowercase(Locale.getDefault())

            AppLogger.verboseWhenDebugFile(AppLogger.TAG, "${StringDecoder.decode("")}$lowerCaseNetType")

            if (lowerCaseNetType != null) {
                // Branches are tried in order, so text containing several markers gets the
                // earliest matching label.
                return when {
                    lowerCaseNetType.contains(StringDecoder.decode("")) ->
                        networkWifi

                    lowerCaseNetType.contains(StringDecoder.decode("")) ->
                        networkMobile

                    lowerCaseNetType.contains(StringDecoder.decode("")) ->
                        networkEthernet

                    lowerCaseNetType.contains(StringDecoder.decode("")) ->
                        networkBluetooth

                    lowerCaseNetType.contains(StringDecoder.decode("")) ->
                        networkVpn

                    lowerCaseNetType.contains(StringDecoder.decode("")) ->
                        networkNone

                    lowerCaseNetType.contains(StringDecoder.decode("")) ->
                        networkOther

                    lowerCaseNetType.contains(StringDecoder.decode("")) ->
                        networkUnknown

                    else ->
                        type
                }
            }
        }catch (ex: Exception){
            // any failure falls back to the default version below
        }
        return defaultVersion
    }

    @JvmStatic
    fun addParams(params: HashMap<String, Any?>? = null) : HashMap<String, Any?> {
        // A map passed in is filled in place, so its existing entries stay and that same map is
        // returned; without one a new map is made.
        val paramsMap = params?: HashMap()

        AppLogger.verboseWhenDebugFile(AppLogger.TAG, "${StringDecoder.decode("")}$appId${StringDecoder.decode("")}$appVersion")

        paramsMap[appIdKey] = appId
        // Takes the stored version through normalizeType, so an unmatched value goes out
        // unchanged.
        paramsMap[appVersionKey] = normalizeType(appVersion)

        return paramsMap
    }

    @JvmStatic
    fun init(application: Application?){
        this.application = application
        LifecycleRegistrar.register(application)
    }

    private fun sendEvents(eventName: String) {
        val paramsMap = addParams()

        EventSender.sendJsonEvent(application, eventName, null, paramsMap)
        EventSender.sendInstanceBundleEvent(application, eventName, null, paramsMap)
        EventSender.sendStaticBundleEvent(application, eventName, null, paramsMap)
    }


    /**
     * Empty id or version falls back to the defaults before events go out; the stored values
     * persist for later addParams calls.
     */
    @JvmStatic
    fun configure(id: String, version: String, eventName: String) {
        appId = id
        appVersion = version

        if(TextUtils.isEmpty(appId)){
            appId = defaultAppId
        }

        if(TextUtils.isEmpty(appVersion)){
            appVersion = defaultVersion
        }

        sendEvents(eventName)
    }

    @JvmStatic
    fun report(id: String, version: String, eventName: String){

        AppLogger.verboseWhenDebugFile(AppLogger.TAG, "${StringDecoder.decode("")}$id${StringDecoder.decode("")}$version")

        // Unlike configure, nothing is stored and empty id or version is sent as given, not
        // replaced by defaults.
        val params = HashMap<String, Any?>()
        params[appIdKey] = id
        params[appVersionKey] = normalizeType(version)

        EventSender.sendJsonEvent(application, eventName, null, params)
        EventSender.sendInstanceBundleEvent(application, eventName, null, params)
        EventSender.sendStaticBundleEvent(application, eventName, null, params)
    }

}
