package com.calteno.explore.app.dupicatephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AdItemList;
import unnamed.AppInfo2;
import unnamed.SessionData;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorTest {

    private static AppInfo2 photo(String path, long size) {
        AppInfo2 info = new AppInfo2();
        info.setPackageName(path);
        info.setInstallTime(size);
        return info;
    }

    @Test
    public void selectsAllButTheLargestOfEachGroupAndSumsTheirSizes() {
        AppInfo2 small = photo("/a.jpg", 100);
        AppInfo2 best = photo("/b.jpg", 300);
        AppInfo2 middle = photo("/c.jpg", 200);
        AdItemList group = new AdItemList();
        group.setItems(Arrays.asList(small, best, middle));

        SessionData session = PhotoSelector.selectDuplicates(new SessionData(), Collections.singletonList(group));

        assertFalse(best.isSystem());
        assertTrue(small.isSystem());
        assertTrue(middle.isSystem());
        assertEquals(300, session.getTimestamp());
        assertEquals(Arrays.asList(0, 2), session.getIndexMap().get(0));
        List<String> picked = PhotoSelector.collectSelectedNames(Collections.singletonList(group));
        assertEquals(Arrays.asList("/a.jpg", "/c.jpg"), picked);
    }
}
