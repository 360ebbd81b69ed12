/*
 * Accepts or rejects an input by its byte size against a configured range. Sizes below
 * minSizeBytes fail with TOO_SMALL. Sizes above maxSizeBytes fail with TOO_LARGE, unless the
 * maximum is -1, which turns the upper bound off.
 */
package com.ixsadex.fusion.connector.checker.checkers.size;

import com.ixsadex.fusion.connector.checker.checkers.Checker;
import com.ixsadex.fusion.connector.checker.config.SizeLimitConfig;
import com.ixsadex.fusion.connector.checker.input.SizedCheckerInput;
import com.ixsadex.fusion.connector.checker.output.CheckerResult;
import com.ixsadex.fusion.connector.checker.output.FailedCheckerResult;
import com.ixsadex.fusion.connector.checker.output.PassedCheckerResult;

public class SizeChecker
    implements Checker<SizedCheckerInput>
{

  public static final String TOO_LARGE = "too-large";

  public static final String TOO_SMALL = "too-small";

  private final SizeLimitConfig.Properties sizeLimitConfig;

  public SizeChecker(SizeLimitConfig.Properties sizeLimitConfig)
  {
    this.sizeLimitConfig = sizeLimitConfig;
  }

  @Override
  public CheckerResult apply(SizedCheckerInput input)
  {
    long length = input.getSize();

    // Both bounds are inclusive: with min 10 and max 100, sizes 10 and 100 pass, 9 gives too-small
    // and 101 gives too-large. The minimum is tested first.
    if (length < sizeLimitConfig.minSizeBytes()) {
      return FailedCheckerResult.failedResult(TOO_SMALL);
    } else if (sizeLimitConfig.maxSizeBytes() != -1 && length > sizeLimitConfig.maxSizeBytes()) {
      return FailedCheckerResult.failedResult(TOO_LARGE);
    }

    return new PassedCheckerResult();
  }
}
