/*
 * Gives a used-memory percentage. Normally this is the live value from AppUsageTracker. Within
 * three minutes of the timestamp stored in Preferences, it gives a lower value cached under
 * cacheKey instead. The first call in that window works out the value and stores it, later calls
 * reuse it, and after the window the cache is set back to 0.
 */
package com.calteno.explore.utils

import com.calteno.explore.StringDecoder
import com.calteno.explore.data.memorymodel.AppUsageTracker
import unnamed.Preferences
import java.util.Random

object MemoryPercentProvider {
    init {
        StringDecoder.decode("")
    }
    private val cacheKey = StringDecoder.decode("")

    @JvmStatic
    fun getMemoryPercent(): Int {
        val memInfo = AppUsageTracker.instance.memoryInfo
        var mem = MemoryUtils.usedMemoryPercent(memInfo)
        try{
            // 缓存180秒
            val timestamp = Preferences.getInstance().timestamp
            if (System.currentTimeMillis() - timestamp <= 3 * 60 * 1000) {
                val memPercent = Preferences.getInstance().getInt(
                    cacheKey
                )
                if (memPercent > 0) {
                    mem = memPercent
                }else{
                    // Example: live 85 is capped to 70, and a random 15 gives 55. With live 5 and
                    // a random 12 the result would be -7, so it falls back to 4. A live value of 1
                    // stays 1.
                    if (mem >= 70) {
                        mem = 70
                    }
                    // 随机1~20
                    val randomValue = Random().nextInt(20) + 1
                    var p = mem - randomValue;
                    if(p<=0){
                        if(mem>1){
                            p = mem -1
                        }else{
                            p = mem
                        }
                    }
                    Preferences.getInstance().setInt(
                        cacheKey,
                        p
                    )
                    mem = p
                }
            }else{
                Preferences.getInstance().setInt(cacheKey, 0)
            }
        } catch (ignore: Exception) {
            // ignore
        }
        return mem
    }
}
