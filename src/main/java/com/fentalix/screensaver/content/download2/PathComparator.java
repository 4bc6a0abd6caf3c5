package com.fentalix.screensaver.content.download2;

import com.fentalix.screensaver.StoragePaths;
import com.fentalix.screensaver.content.data.SourceItem;

import java.util.Comparator;

/**
 * Orders SourceItems by the folder id that follows compressDir in their big-image path, e.g.
 * compressDir+"12/a.png" gives "12".
 */
final class PathComparator implements Comparator {
  private int prefixLength;

  PathComparator() {
    super();
    this.prefixLength = StoragePaths.compressDir().length();
  }

  @Override
  public final int compare(Object obj1, Object obj2) {
	  //按路径中的id排序。
	  String path1 = ((SourceItem)obj1).getBigImage().substring(this.prefixLength);
	  String path2 = ((SourceItem)obj2).getBigImage().substring(this.prefixLength);
	  String id = path1.substring(0, path1.indexOf("/"));
	  String id2 = path2.substring(0, path2.indexOf("/"));
	  // Ids compare as strings, so "10" sorts before "9". Every URL must start with compressDir
	  // and contain "/" after it, or substring throws.
	  return id.compareTo(id2);
  }
}
