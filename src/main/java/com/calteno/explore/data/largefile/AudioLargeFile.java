package com.calteno.explore.data.largefile;

import com.calteno.explore.data.largefile.base.BaseLargeFile;

import kotlin.h;

@h
public final class AudioLargeFile extends BaseLargeFile {

  {
    setFileType(2);
  }
}
