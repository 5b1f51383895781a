/*
 * Chooses which photos in each similar group to mark for deletion, and deletes them. On an item,
 * isSystem is the selection flag, getInstallTime its byte size and getPackageName its path.
 * selectDuplicates and selectAllButLargest keep the largest photo of each group and flag the rest.
 * collectSelectedNames gathers the flagged paths for deleteFiles, and filterGroups rebuilds the
 * groups without the deleted paths.
 */
package com.calteno.explore.app.dupicatephoto;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AdItemList;
import unnamed.AppInfo2;
import unnamed.SessionData;

public class PhotoSelector {
    /**
     * Ties keep the first index because the comparison is strict, and an empty group throws on
     * get(0). Example: sizes 300, 500, 500 give index 1.
     */
    public static int indexOfLargest(List<AppInfo2> group) {
        // Find the largest
        int largestIndex = 0;
        long largestMax = group.get(0).getInstallTime();
        for (int i=0; i<group.size(); i++) {
            if (group.get(i).getInstallTime() > largestMax) {
                largestMax = group.get(i).getInstallTime();
                largestIndex = i;
            }
        }
        return largestIndex;
    }

    /**
     * Paths come out in group order, then item order.
     */
    public static List<String> collectSelectedNames(List<AdItemList> mAdaptrList) {
        List<String> deleteFileName = new ArrayList<>();
        for (int i=0; i<mAdaptrList.size(); i++) {
            List<AppInfo2> photoList = mAdaptrList.get(i).getItems();
            for (int j=0; j<photoList.size(); j++) {
                AppInfo2 info = photoList.get(j);
                if (info.isSystem()) {
                    deleteFileName.add(info.getPackageName());
                }
            }
        }
        return deleteFileName;
    }

    /**
     * Flags every item but the largest in each group, stores their indices in indexMap under the
     * group index and puts their total size in the session timestamp. Example: one group with
     * sizes 300, 500, 200 keeps index 1, maps 0 to [0, 2] and sums 500. The largest item's flag is
     * not cleared here.
     */
    public static SessionData selectDuplicates(SessionData session, List<AdItemList> photoGroupList) {
        HashMap<Integer, List<Integer>> indexMap = new HashMap<>();
        long sumSize = 0;
        for (int i = 0; i < photoGroupList.size(); i++) {
            List<AppInfo2> group = photoGroupList.get(i).getItems();
            int largestIndex = indexOfLargest(group);
            List<Integer> groupIndex = new ArrayList<>();
            for (int index = 0; index < group.size(); index++) {
                AppInfo2 info = group.get(index);
                if (index != largestIndex) {
                    info.setSystem(true);
                    groupIndex.add(index);
                    sumSize += info.getInstallTime();
                }
            }
            indexMap.put(i, groupIndex);
        }
        session.setIndexMap(indexMap);
        session.setItems(photoGroupList);
        session.setTimestamp(sumSize);
        return session;
    }

    public static SessionData filterGroups(List<String> filePath, List<AdItemList> photoGroupList, SessionData session) {
        // Nothing was deleted, so the session is returned unchanged.
        if (filePath.size() == 0) {
            return session;
        }
        HashMap<Integer, List<Integer>> indexMap = new HashMap<>();
        List<AdItemList> newGroupList = new ArrayList<>();
        for (int i=0; i<photoGroupList.size(); i++) {
            List<AppInfo2> newPhotoList = new ArrayList<>();
            AdItemList adItemList = photoGroupList.get(i);
            List<AppInfo2> group = adItemList.getItems();
            List<Integer> groupIndex = new ArrayList<>();
            for (int j = 0; j < group.size(); j++) {
                AppInfo2 info = group.get(j);
                // List.contains is a linear scan, so this step costs groups times items times
                // deleted paths.
                if (!filePath.contains(info.getPackageName())) {
                    newPhotoList.add(info);
                }
            }
            // Groups left empty are dropped, and indexMap keys follow the new positions. Example:
            // groups [a, b] and [c] with b and c deleted leave one group [a], with 0 mapped to an
            // empty list. The indices are recorded, but no flags are set here.
            if (newPhotoList.size() > 0) {
                int largestIndex = indexOfLargest(newPhotoList);
                for (int j = 0; j < newPhotoList.size(); j++) {
                    if (j != largestIndex) {
                        groupIndex.add(j);
                    }
                }
                // Writes the shortened list into the existing AdItemList, so the caller's group
                // objects change too.
                adItemList.setItems(newPhotoList);
                newGroupList.add(adItemList);
                indexMap.put(newGroupList.size() - 1, groupIndex);
            }
        }
        session.setIndexMap(indexMap);
        session.setItems(newGroupList);
        return session;
    }

    /**
     * Unlike selectDuplicates, this also clears the flag on the largest item, and it changes the
     * given list in place.
     */
    public static List<AdItemList> selectAllButLargest(List<AdItemList> photoGroupList) {
        for (int i=0; i<photoGroupList.size(); i++) {
            List<AppInfo2> photoList = photoGroupList.get(i).getItems();
            int largestIndex = indexOfLargest(photoList);
            for (int j=0; j<photoList.size(); j++) {
                if (j != largestIndex) {
                    photoList.get(j).setSystem(true);
                } else {
                    photoList.get(j).setSystem(false);
                }
            }
        }
        return photoGroupList;
    }

    public static void deleteFiles(List<String> deleteFileName, Context context, DeleteCallback callback) {
        List<String> success = new ArrayList<>();
        long size = 0;
        // Iterates from the end, so the callback lists the paths in reverse order.
        for (int i = deleteFileName.size(); i > 0; i--) {
            String path = deleteFileName.get(i - 1);
            File file = new File(path);
            // The length is read before deletion, while the file still exists; only successful
            // deletes add to the total.
            long fileSize = file.length();
            String temp = FileUtils.deleteFile(deleteFileName.get(i - 1), context);
            if (!TextUtils.isEmpty(temp)) {
                success.add(temp);
                size += fileSize;
            }
        }
        // Called synchronously on the caller's thread, even when nothing was deleted.
        callback.onDeleteFinished(success, size);
    }
}
