/*
 * Tests MimeTypeChecker against an anonymous config that returns the given lists and an input
 * lambda that returns one MIME type. They check that an include list admits only its own types,
 * and that the exclude list takes effect only when there is no include list.
 */
package com.ixsadex.fusion.connector.checker.checkers.mimetype;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ixsadex.fusion.connector.checker.config.MimeTypeConfig;
import com.ixsadex.fusion.connector.checker.output.CheckerResult;
import com.ixsadex.fusion.connector.checker.output.FailedCheckerResult;

import java.util.List;

import org.junit.jupiter.api.Test;

class MimeTypeCheckerTest {

  /**
   * Either list may be null, and this helper passes it straight through to the config.
   */
  private static CheckerResult check(List<String> included, List<String> excluded, String mimeType) {
    MimeTypeConfig.Properties config = new MimeTypeConfig.Properties() {
      @Override
      public List<String> includedMimeTypes() {
        return included;
      }

      @Override
      public List<String> excludedMimeTypes() {
        return excluded;
      }
    };
    return new MimeTypeChecker(config).apply(() -> mimeType);
  }

  private static String reason(CheckerResult result) {
    return ((FailedCheckerResult) result).getReason();
  }

  @Test
  void onlyIncludedTypesPass() {
    assertFalse(check(List.of("application/pdf"), List.of(), "application/pdf").failed());
    // "text/html" is not in the include list, so it fails with the not-allowed reason, not the
    // excluded one.
    assertEquals(MimeTypeChecker.MIME_TYPE_NOT_ALLOWED,
        reason(check(List.of("application/pdf"), List.of(), "text/html")));
  }

  @Test
  void excludeListAppliesOnlyWithoutIncludes() {
    // The type is both included and excluded, yet it passes: once includes exist, excludes are
    // ignored.
    assertFalse(check(List.of("text/html"), List.of("text/html"), "text/html").failed());
    // A null include list counts as no includes, so the exclude list then refuses the type.
    assertEquals(MimeTypeChecker.EXCLUDED_MIME_TYPE, reason(check(null, List.of("text/html"), "text/html")));
  }
}
