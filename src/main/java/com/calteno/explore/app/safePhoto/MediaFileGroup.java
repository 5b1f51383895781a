/*
 * Holds one directory path and the media files listed under it, filled by grouping code.
 */
package com.calteno.explore.app.safePhoto;

import java.util.ArrayList;
import java.util.List;

public class MediaFileGroup {

    public String dirPath;
    public List<MediaFileInfo> files = new ArrayList<MediaFileInfo>();

}
