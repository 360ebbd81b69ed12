package com.ixsadex.fusion.connector.checker.output;

/**
 * The verdict for an item that may not pass, with the reason: one of the checkers' identifiers,
 * such as {@code too-deep}.
 */
public class FailedCheckerResult implements CheckerResult {

  private final String reason;

  private FailedCheckerResult(String reason) {
    this.reason = reason;
  }

  public static FailedCheckerResult failedResult(String reason) {
    return new FailedCheckerResult(reason);
  }

  public String getReason() {
    return reason;
  }

  @Override
  public boolean failed() {
    return true;
  }
}
