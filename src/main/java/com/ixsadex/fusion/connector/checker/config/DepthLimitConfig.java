package com.ixsadex.fusion.connector.checker.config;

import com.ixsadex.fusion.schema.Model;

/**
 * The configuration of a depth checker, which the host hands in.
 */
public interface DepthLimitConfig {

  interface Properties extends Model {
    /**
     * @return the largest number of path elements an item may have, or -1 for no limit.
     */
    int maxDepth();
  }
}
