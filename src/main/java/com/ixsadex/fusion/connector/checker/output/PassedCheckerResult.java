package com.ixsadex.fusion.connector.checker.output;

/**
 * The verdict for an item that may pass.
 */
public class PassedCheckerResult implements CheckerResult {

  public static PassedCheckerResult passedResult() {
    return new PassedCheckerResult();
  }

  @Override
  public boolean failed() {
    return false;
  }
}
