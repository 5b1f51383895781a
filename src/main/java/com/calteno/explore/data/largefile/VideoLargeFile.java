/*
 * A BaseLargeFile subtype that sets file type 0 whenever an instance is built.
 */
package com.calteno.explore.data.largefile;

import com.calteno.explore.data.largefile.base.BaseLargeFile;


public final class VideoLargeFile extends BaseLargeFile {

  {
    setFileType(0);
  }
}
