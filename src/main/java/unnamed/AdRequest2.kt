/*
 * Base for ad requests holding requestor class, metadata, priority, timeout.
 */
package unnamed

import com.yahoo.ads.RequestMetadata

abstract class AdRequest2(
    val requestorClass: Class<*>,
    var requestMetadata: RequestMetadata
) {
    abstract val priority: Int

    abstract val timeoutMillis: Long
}
