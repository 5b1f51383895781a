package com.calteno.explore.app.dupicatephoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AdItemList;
import unnamed.AppInfo2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoHasherTest {

    private static Bitmap halves(boolean leftDark) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                bitmap.setPixel(x, y, (x < 4) == leftDark ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }

    @Test
    public void theHashFollowsTheBrightnessLayoutNotTheExactPixels() {
        Bitmap left = halves(true);
        Bitmap leftTinted = halves(true);
        leftTinted.setPixel(6, 6, Color.LTGRAY);
        long a = PhotoHasher.hash(left);
        assertEquals(a, PhotoHasher.hash(leftTinted));
        assertTrue(Long.bitCount(a ^ PhotoHasher.hash(halves(false))) >= 5);
    }

    @Test
    public void eachCellOfTheGridSetsItsOwnBitOfTheHash() {
        java.util.Set<Long> hashes = new java.util.HashSet<>();
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.BLACK);
                bitmap.setPixel(x, y, Color.WHITE);
                long hash = PhotoHasher.hash(bitmap);
                assertEquals(1, Long.bitCount(hash));
                hashes.add(hash);
            }
        }
        assertEquals(64, hashes.size());
    }

    private static AppInfo2 photo(long hash) {
        AppInfo2 info = new AppInfo2();
        info.setSize(-1); // no MediaStore row: the hash set here stays
        info.setUpdateTime(hash);
        return info;
    }

    @Test
    public void photosGroupWhileFewerThanFiveHashBitsDiffer() {
        AppInfo2 base = photo(0L);
        AppInfo2 fourOff = photo(0b1111L);
        AppInfo2 fiveOff = photo(0b11111L << 8);
        List<AdItemList> groups = PhotoHasher.groupSimilar(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList(base, fourOff, fiveOff)));

        assertEquals(2, groups.size());
        assertEquals(Arrays.asList(base, fourOff), groups.get(0).getItems());
        assertEquals(Arrays.asList(fiveOff), groups.get(1).getItems());
    }
}
