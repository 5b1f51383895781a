/*
 * Returns MemoryPercentProvider's memory percentage; the context argument and the shared instance
 * carry no state.
 */
package unnamed;

import android.content.Context;

import com.calteno.explore.utils.MemoryPercentProvider;

// The figure that the reminders quote: the share of memory in use, in percent.
public class DeviceInfo2 {
    public static final DeviceInfo2 provider = new DeviceInfo2();

    public static int getInfo(Context context) {
        return MemoryPercentProvider.getMemoryPercent();
    }
}
