/*
 * Tests SizeChecker with an anonymous config built from a minimum and a maximum and a lambda input
 * giving the size. They cover a size above the maximum, inclusive limits, the minimum checked
 * before the maximum, and -1 as no maximum.
 */
package com.ixsadex.fusion.connector.checker.checkers.size;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixsadex.fusion.connector.checker.config.SizeLimitConfig;
import com.ixsadex.fusion.connector.checker.output.CheckerResult;
import com.ixsadex.fusion.connector.checker.output.FailedCheckerResult;

import org.junit.jupiter.api.Test;

class SizeCheckerTest {

  /**
   * The int limits autobox to the Integer values that the config returns.
   */
  private static CheckerResult check(int min, int max, long size) {
    SizeLimitConfig.Properties config = new SizeLimitConfig.Properties() {
      @Override
      public Integer minSizeBytes() {
        return min;
      }

      @Override
      public Integer maxSizeBytes() {
        return max;
      }
    };
    return new SizeChecker(config).apply(() -> size);
  }

  private static String reason(CheckerResult result) {
    return ((FailedCheckerResult) result).getReason();
  }

  @Test
  void sizeAboveTheMaximumFails() {
    // 101 is one byte over the maximum of 100.
    assertEquals(SizeChecker.TOO_LARGE, reason(check(10, 100, 101)));
  }

  @Test
  void sizesEqualToEitherLimitPass() {
    // Both limits are inclusive: 10 and 100 pass with limits 10 to 100.
    assertFalse(check(10, 100, 10).failed());
    assertFalse(check(10, 100, 100).failed());
  }

  @Test
  void tooSmallIsCheckedFirstAndAMaximumOfMinusOneIsUnlimited() {
    // 7 is below the minimum of 10 and above the maximum of 5. It fails as too small, so the
    // minimum is checked first.
    assertEquals(SizeChecker.TOO_SMALL, reason(check(10, 5, 7)));
    // A maximum of -1 sets no upper limit, so even Integer.MAX_VALUE bytes passes.
    assertFalse(check(10, -1, Integer.MAX_VALUE).failed());
  }
}
