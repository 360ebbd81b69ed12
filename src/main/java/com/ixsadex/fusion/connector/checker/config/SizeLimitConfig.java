package com.ixsadex.fusion.connector.checker.config;

import com.ixsadex.fusion.schema.Model;

/**
 * The configuration of a size checker, which the host hands in.
 */
public interface SizeLimitConfig {

  interface Properties extends Model {
    /**
     * @return the smallest size in bytes that an item may have.
     */
    Integer minSizeBytes();

    /**
     * @return the largest size in bytes that an item may have, or -1 for no limit.
     */
    Integer maxSizeBytes();
  }
}
