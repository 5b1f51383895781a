/*
 * Checks that the home screen's memory score is the share of memory in use, read fresh from the
 * activity manager on each call: setMemory swaps the MemoryInfo in the application's shadow
 * ActivityManager, then computeMemoryScore is read against it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The memory figure of the home screen, read from the activity manager that the app start hands to the tracker. */
@RunWith(RobolectricTestRunner.class)
public class HomeMemoryTest {
    private static void setMemory(long total, long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.totalMem = total;
        info.availMem = available;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setMemoryInfo(info);
    }

    @Test
    public void memoryFigureFollowsTheActivityManager() {
        long gb = 1L << 30;
        setMemory(4 * gb, gb);
        // 4 GB total with 1 GB free expects (4 - 1) / 4 of 100, that is 75.
        assertEquals(75, HomeHelper.computeMemoryScore());
        // read again after the figure was cached under the shared hidden key
        setMemory(4 * gb, 3 * gb);
        // With 3 GB now free the expected score is (4 - 3) / 4 of 100 = 25, so a score kept from
        // the first call would fail here.
        assertEquals(25, HomeHelper.computeMemoryScore());
    }
}
