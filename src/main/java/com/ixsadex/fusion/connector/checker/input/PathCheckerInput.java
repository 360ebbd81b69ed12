package com.ixsadex.fusion.connector.checker.input;

import java.util.Collection;
import java.util.Collections;

/**
 * Provides path of the object
 */
public interface PathCheckerInput
{
  /**
   * Returns path of the object
   * @return path of the object
   */
  String getPath();
  /**
   * Returns a list of paths
   *
   * @return list of paths
   */
  default Collection<String> getPaths()
  {
    // An input with a single path reports it as a one-element, unmodifiable list.
    return Collections.singletonList(getPath());
  }

}
