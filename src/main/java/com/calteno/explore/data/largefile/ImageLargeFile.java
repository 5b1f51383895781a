/*
 * A BaseLargeFile subtype that sets file type 1 whenever an instance is built.
 */
package com.calteno.explore.data.largefile;

import com.calteno.explore.data.largefile.base.BaseLargeFile;


public final class ImageLargeFile extends BaseLargeFile {

  {
    setFileType(1);
  }
}
