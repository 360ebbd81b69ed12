/*
 * Checks an item's MIME type against configured lists, where a non-empty include list overrides
 * the exclude list, and returns a named failure or a pass.
 */
package com.ixsadex.fusion.connector.checker.checkers.mimetype;

import com.ixsadex.fusion.connector.checker.checkers.Checker;
import com.ixsadex.fusion.connector.checker.config.MimeTypeConfig;
import com.ixsadex.fusion.connector.checker.input.MimeTypeCheckerInput;
import com.ixsadex.fusion.connector.checker.output.CheckerResult;
import com.ixsadex.fusion.connector.checker.output.FailedCheckerResult;
import com.ixsadex.fusion.connector.checker.output.PassedCheckerResult;

import java.util.Collection;

public class MimeTypeChecker implements Checker<MimeTypeCheckerInput> {

  public static final String MIME_TYPE_NOT_ALLOWED = "mime-type-not-allowed";
  public static final String EXCLUDED_MIME_TYPE = "excluded-mime-type";

  private final MimeTypeConfig.Properties config;

  public MimeTypeChecker(MimeTypeConfig.Properties config) {
    this.config = config;
  }

  @Override
  public CheckerResult apply(MimeTypeCheckerInput input) {
    String mimeType = input.getMimeType();

    // The exclude list is consulted only when the include list is null or empty; with include
    // {"text/html"} and exclude {"text/html"}, "text/html" passes.
    if (!isNullOrEmpty(config.includedMimeTypes())) {
      // Comparison is exact string equality, so a type not listed verbatim fails.
      if (!config.includedMimeTypes().contains(mimeType)) {
        return FailedCheckerResult.failedResult(MIME_TYPE_NOT_ALLOWED);
      }
    } else if (!isNullOrEmpty(config.excludedMimeTypes())) {
      if (config.excludedMimeTypes().contains(mimeType)) {
        return FailedCheckerResult.failedResult(EXCLUDED_MIME_TYPE);
      }
    }

    // Also reached when both lists are null or empty, so every type passes.
    return new PassedCheckerResult();
  }

  private <T> boolean isNullOrEmpty(Collection<T> collection) {
    return (collection == null || collection.isEmpty());
  }
}
