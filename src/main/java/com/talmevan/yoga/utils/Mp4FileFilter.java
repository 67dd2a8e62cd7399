/*
 * Accepts files whose names end in ".mp4" in any letter case, such as "Intro.MP4"; the directory
 * argument is ignored.
 */
package com.talmevan.yoga.utils;

import java.io.File;
import java.io.FilenameFilter;

public class Mp4FileFilter implements FilenameFilter {

  @Override
  public boolean accept(File dir, String name) {
    return name.toLowerCase().endsWith(".mp4");
  }
}
