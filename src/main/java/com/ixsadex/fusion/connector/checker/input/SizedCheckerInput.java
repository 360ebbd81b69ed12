package com.ixsadex.fusion.connector.checker.input;

/**
 * Returns object size
 */
public interface SizedCheckerInput
{
  /**
   * Returns object size in bytes
   * @return object size in bytes
   */
  long getSize();
}
