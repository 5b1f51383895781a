/*
 * Groups visually similar photos by an 8 by 8 average hash. computeHashes loads each photo's micro
 * thumbnail, shrinks it to 8 by 8 and stores the 64-bit hash in the item's updateTime field.
 * toGrid, average and toHashBits build that hash from grey values. groupSimilar runs computeHashes
 * first and then compares the stored hashes pairwise by Hamming distance.
 */
package com.calteno.explore.app.dupicatephoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.provider.MediaStore;
import android.util.Log;

import com.calteno.explore.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdItemList;
import unnamed.AppInfo2;

public class PhotoHasher {
    private static final String tag = "";

    // weighted grey value of an RGB color
    private static double luminance(int color) {
        // The weights sum to 1, so the result stays within 0 to 255; alpha is ignored.
        double r = ((color >> 16) & 0xff) * 0.3;
        double g = ((color >> 8) & 0xff) * 0.59;
        double b = (color & 0xff) * 0.11;
        return r + g + b;
    }

    /**
     * 照片采用hash算法，汉明距离小于5的照片归为一组
     */
    public static List<AdItemList> groupSimilar(Context context, List<AppInfo2> photoList) {

        // Hashes must be stored before comparing; a photo without a thumbnail keeps whatever
        // updateTime it already had.
        computeHashes(context, photoList);

        List<AdItemList> photoGroupList = new ArrayList<>();
        // Greedy grouping: each photo still in the list starts a group. Later photos within
        // distance 4 of that first photo, not of other members, join the group and are removed
        // from the caller's list, which ends up holding only group leaders. Example: dist(A,B)=3,
        // dist(A,C)=6 and dist(B,C)=2 give {A,B} and {C}. A photo with no match still forms a
        // one-item group.
        for (int i = 0; i < photoList.size(); ++i) {
            AppInfo2 cur = photoList.get(i);
            List<AppInfo2> groupList = new ArrayList<>();
            groupList.add(cur);
            for (int j = i + 1; j < photoList.size(); ++j) {
                AppInfo2 other = photoList.get(j);
                int dist = hammingDistance(cur.getUpdateTime(), other.getUpdateTime());
                if (dist < 5) {
                    groupList.add(other);
                    photoList.remove(other);
                    // Step back because remove shifted the next element into index j.
                    j--;
                }
            }

            AdItemList adItemList = new AdItemList();
            adItemList.setItems(groupList);
            photoGroupList.add(adItemList);
        }
        return photoGroupList;
    }

    public static long hash(Bitmap bitmap) {
        // 将bitmap分割为缩略图，求每个点的像素值
        double[][] grey = toGrid(bitmap);
        // compute every pixels' average value
        double average = average(grey);
        // compare with average: if color >= average set it to 1, else 0; the result is a 64 bit long code
        return toHashBits(grey, average);
    }

    private static long toHashBits(double[][] grey, double average) {

        int width = grey[0].length;
        int height = grey.length;
        byte[] result = new byte[width * height];

        StringBuilder temp = new StringBuilder();
        // Cell (i, j) goes to result[i * height + j]; since i is the pixel x from toGrid, result
        // runs column by column.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                if (grey[i][j] >= average) {
                    result[i * height + j] = 1;
                    temp.append(StringDecoder.decode(""));
                } else {
                    result[i * height + j] = 0;
                    temp.append(StringDecoder.decode(""));
                }
            }
        }
        Log.d(tag, StringDecoder.decode("") + temp.toString());
        long l1 = 0, l2 = 0;
        // Packs result[63 - i] into bit i, so result[0] becomes the top bit 63 and result[63]
        // becomes bit 0; the two 32-bit halves are joined at the end. Example: with only result[0]
        // set, l2 = 1 << 31, which shifts to bit 63 and gives a negative long.
        for (int i = 0; i < 64; ++i) {
            if (i < 32) {
                l1 += (long) result[63 - i] << i;
            } else {
                l2 += (long) result[63 - i] << (i - 32);
            }
        }
        return l1 + (l2 << 32);
    }

    // calculate average
    private static double average(double[][] grey) {
        int width = grey[0].length;
        int height = grey.length;
        int sum = 0;
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                // The compound add into an int drops each fraction and the final division is
                // integer, so the threshold is a whole number.
                sum += grey[i][j];
            }
        }
        return sum / (width * height);
    }

    // 8*8的ARGB转为灰度bitmap
    private static double[][] toGrid(Bitmap bitmap) {
        int maxsize = 8;
        double[][] grey = new double[maxsize][maxsize];

        int argb;
        for (int i = 0; i < maxsize; i++) {
            for (int j = 0; j < maxsize; j++) {
                // getPixel takes x = i and y = j; the bitmap must be at least 8 by 8 or getPixel
                // throws.
                argb = bitmap.getPixel(i, j);
                grey[i][j] = luminance(argb);
            }
        }
        return grey;
    }

    private static void computeHashes(Context context, List<AppInfo2> photoList) {
        for (AppInfo2 info : photoList) {
            // The image id kept in getSize selects the micro thumbnail; a null thumbnail skips
            // hashing for that photo.
            Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), info.getSize(), MediaStore.Images.Thumbnails.MICRO_KIND, null);
            if (thumbnail == null) continue;
            float scaleWidth = (float) 8 / thumbnail.getWidth();
            float scaleHeight = (float) 8 / thumbnail.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            // The matrix scales the thumbnail to 8 by 8, the grid size toGrid reads.
            Bitmap bitmap = Bitmap.createBitmap(thumbnail, 0, 0, thumbnail.getWidth(), thumbnail.getHeight(), matrix, false);
            long result = hash(bitmap);
            info.setUpdateTime(result);
            // Both bitmaps are recycled once the hash is stored, releasing their pixel memory
            // during long scans.
            thumbnail.recycle();
            bitmap.recycle();
        }
    }

    private static int hammingDistance(long hash1, long hash2) {
        int distance = 0;
        long a = hash1 ^ hash2;
        // Each pass clears the lowest set bit, so the loop counts the differing bits, from 0 to
        // 64. Example: 0b1011 ^ 0b0001 = 0b1010 takes two passes.
        while (a != 0) {
            a = a & (a - 1);
            distance++;
        }
        return distance;
    }
}
