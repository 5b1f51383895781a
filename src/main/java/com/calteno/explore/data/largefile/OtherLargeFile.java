/*
 * A BaseLargeFile subtype that sets file type 4 whenever an instance is built.
 */
package com.calteno.explore.data.largefile;

import com.calteno.explore.data.largefile.base.BaseLargeFile;


public final class OtherLargeFile extends BaseLargeFile {

  {
    setFileType(4);
  }
}
