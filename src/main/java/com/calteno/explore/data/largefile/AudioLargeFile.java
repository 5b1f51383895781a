/*
 * A BaseLargeFile subtype that sets file type 2 whenever an instance is built.
 */
package com.calteno.explore.data.largefile;

import com.calteno.explore.data.largefile.base.BaseLargeFile;


public final class AudioLargeFile extends BaseLargeFile {

  {
    setFileType(2);
  }
}
