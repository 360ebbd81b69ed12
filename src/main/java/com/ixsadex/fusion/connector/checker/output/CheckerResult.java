package com.ixsadex.fusion.connector.checker.output;

/**
 * The verdict of a checker on one item.
 */
public interface CheckerResult {
  /**
   * Tells whether the item is refused.
   *
   * @return true when the item may not pass.
   */
  boolean failed();
}
