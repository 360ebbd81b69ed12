/*
 * Tests DepthChecker, whose config is a lambda returning maxDepth, against inputs that are lambdas
 * returning a path. They cover a path deeper than the limit, a depth equal to the limit, -1
 * meaning no limit, an unparsable path, and an input with several paths, where the deepest one
 * decides.
 */
package com.ixsadex.fusion.connector.checker.checkers.depth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixsadex.fusion.connector.checker.checkers.Checker;
import com.ixsadex.fusion.connector.checker.input.PathCheckerInput;
import com.ixsadex.fusion.connector.checker.output.CheckerResult;
import com.ixsadex.fusion.connector.checker.output.FailedCheckerResult;

import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.Test;

class DepthCheckerTest {

  private static CheckerResult check(int maxDepth, PathCheckerInput input) {
    return new DepthChecker(() -> maxDepth).apply(input);
  }

  private static String reason(CheckerResult result) {
    return ((FailedCheckerResult) result).getReason();
  }

  @Test
  void pathDeeperThanTheLimitFails() {
    // "a/b/c" has three elements, one more than the limit of 2.
    assertEquals(DepthChecker.TOO_DEEP, reason(check(2, () -> "a/b/c")));
  }

  @Test
  void depthEqualToTheLimitPassesAndNoLimitPassesEvenAnUnparsablePath() {
    // A leading '/' adds no element, so "/a/b" counts as 2. With -1 the path is never parsed, so
    // the embedded NUL still passes.
    assertFalse(check(2, () -> "/a/b").failed());
    assertFalse(check(-1, () -> "a\0b").failed());
  }

  @Test
  void invalidPathFailsAsAnInvalidItem() {
    // Under a real limit, the same path is refused as an invalid item rather than throwing.
    assertEquals(Checker.INVALID_ITEM, reason(check(5, () -> "a\0b")));
  }

  @Test
  void theDeepestOfThePathsCounts() {
    // getPaths is overridden here. getPath alone would give depth 1, but "a/b/c" among the paths
    // has depth 3, which is above 2.
    PathCheckerInput input = new PathCheckerInput() {
      @Override
      public String getPath() {
        return "a";
      }

      @Override
      public Collection<String> getPaths() {
        return List.of("a", "a/b/c", "a/b");
      }
    };
    assertEquals(DepthChecker.TOO_DEEP, reason(check(2, input)));
  }
}
