/*
 * Tests ExtensionChecker against names given as input lambdas. The config has a verdict cache of
 * 10 and the given extension lists. They cover the excluded and not-included reasons,
 * case-insensitive matching segment by segment with or without a dot, exclusion winning over
 * inclusion, and a null name.
 */
package com.ixsadex.fusion.connector.checker.checkers.pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixsadex.fusion.connector.checker.checkers.Checker;
import com.ixsadex.fusion.connector.checker.config.ExtensionConfig;
import com.ixsadex.fusion.connector.checker.output.CheckerResult;
import com.ixsadex.fusion.connector.checker.output.FailedCheckerResult;

import java.util.List;

import org.junit.jupiter.api.Test;

class ExtensionCheckerTest {

  /**
   * A cache size above zero turns the verdict caches on, so the checks also run with caching
   * enabled.
   */
  private static ExtensionChecker checker(List<String> included, List<String> excluded) {
    return new ExtensionChecker(new ExtensionConfig.Properties() {
      @Override
      public int regexCacheSize() {
        return 10;
      }

      @Override
      public List<String> includedFileExtensions() {
        return included;
      }

      @Override
      public List<String> excludedFileExtensions() {
        return excluded;
      }
    });
  }

  private static String reason(CheckerResult result) {
    return ((FailedCheckerResult) result).getReason();
  }

  @Test
  void excludedAndNotIncludedExtensionsFail() {
    // One checker, three names, three outcomes: included, excluded, and neither.
    ExtensionChecker checker = checker(List.of("pdf"), List.of("exe"));
    assertFalse(checker.apply(() -> "report.pdf").failed());
    assertEquals(ExtensionChecker.EXCLUDED_EXTENSION, reason(checker.apply(() -> "setup.exe")));
    assertEquals(ExtensionChecker.NOT_INCLUDED_EXTENSION, reason(checker.apply(() -> "notes.txt")));
  }

  @Test
  void extensionsCompareCaseInsensitivelyOneSegmentAtATimeWithOrWithoutADot() {
    // "TAR.Gz" matches ".tar.gz" ignoring case. "backup.zip.gz" shares only the last segment "gz",
    // and "zip" is not "tar", so it is not included.
    ExtensionChecker checker = checker(List.of(".tar.gz"), List.of());
    assertFalse(checker.apply(() -> "backup.TAR.Gz").failed());
    assertEquals(ExtensionChecker.NOT_INCLUDED_EXTENSION, reason(checker.apply(() -> "backup.zip.gz")));
  }

  @Test
  void exclusionWinsAndANullNameIsAnInvalidItem() {
    // "pdf" and ".pdf" are the same extension once the dot is dropped. The item gets the excluded
    // reason, so exclusion is decided first.
    ExtensionChecker checker = checker(List.of("pdf"), List.of(".pdf"));
    assertEquals(ExtensionChecker.EXCLUDED_EXTENSION, reason(checker.apply(() -> "report.pdf")));
    // A null name gives a failed result with the invalid-item reason, not an exception.
    assertEquals(Checker.INVALID_ITEM, reason(checker.apply(() -> null)));
  }
}
