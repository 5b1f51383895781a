/*
 * Reports memory and storage usage percentages for a home view. computeMemoryScore reads live
 * usage, but within a 180-second window after the timestamp in Preferences it returns a lowered
 * value cached under cacheKey. getHomeViewData runs that score and the storage reading on
 * Dispatchers.Default and packs both into HomeData.
 */
package unnamed

import android.content.Context
import com.calteno.explore.StringDecoder
import com.calteno.explore.app.widget.StorageUtils
import com.calteno.explore.data.memorymodel.AppUsageTracker
import com.calteno.explore.utils.MemoryUtils
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object HomeHelper {

    init {
        StringDecoder.decode("")
    }

    private val cacheKey = StringDecoder.decode("")

    data class HomeData(val memory: Int, val storage: Int)

    // Within 180 seconds of the stored timestamp a lowered, cached percentage is reported
    @JvmStatic
     fun computeMemoryScore(): Int {

        try{
            val memoryInfo = AppUsageTracker.instance.getMemoryInfo()
            var usedPer = MemoryUtils.usedMemoryPercent(memoryInfo)
            val nowTs = System.currentTimeMillis()
            // 45000 * 4 is 180000 ms; once past it the cached value is zeroed, so the next window
            // computes a fresh one.
            if (nowTs - Preferences.getInstance().getTimestamp() > 45000 * 4) {
                Preferences.getInstance().setInt(cacheKey, 0)
                return usedPer
            } else {
                val saved = Preferences.getInstance().getInt(cacheKey)
                // A positive saved value is returned as is, so every call in one window sees the
                // same number.
                if (saved > 0) {
                    return saved
                }
                if (usedPer >= 70) {
                    usedPer = 70
                }
                // Example: 85 is capped to 70, and a draw of 1 to 20 gives 50 to 69. With 10 and a
                // draw of 15 the target is -5, so the value only drops by one to 9.
                var targetPer = usedPer - (Random().nextInt(20) + 1)
                if (targetPer <= 0) {
                    if (usedPer > 1) {
                        usedPer--
                    }
                } else {
                    usedPer = targetPer
                }
                Preferences.getInstance().setInt(cacheKey, usedPer)
                return usedPer
            }
        }catch (e:Exception){
            // Any exception reports 0 and leaves the cache untouched.
            return 0
        }
    }

    suspend fun getStorage(ctx: Context): LongArray =
        withContext(Dispatchers.IO) { StorageUtils.getStorageUsage(ctx) }

    suspend fun getHomeViewData(context: Context): HomeData = withContext(Dispatchers.Default) {
        val memory = computeMemoryScore()
        val storage = StorageUtils.getStorageUsage(context)
        val sto = MemoryUtils.percentOf(storage[0], storage[1])
        HomeData(memory, sto)
    }

    fun release() {
    }
}
