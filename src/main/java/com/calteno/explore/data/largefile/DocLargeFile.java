/*
 * A BaseLargeFile subtype that sets file type 3 whenever an instance is built.
 */
package com.calteno.explore.data.largefile;

import com.calteno.explore.data.largefile.base.BaseLargeFile;


public final class DocLargeFile extends BaseLargeFile {

  {
    setFileType(3);
  }
}
