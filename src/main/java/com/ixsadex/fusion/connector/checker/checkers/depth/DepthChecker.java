package com.ixsadex.fusion.connector.checker.checkers.depth;

import com.ixsadex.fusion.connector.checker.checkers.Checker;
import com.ixsadex.fusion.connector.checker.config.DepthLimitConfig;
import com.ixsadex.fusion.connector.checker.input.PathCheckerInput;
import com.ixsadex.fusion.connector.checker.output.CheckerResult;
import com.ixsadex.fusion.connector.checker.output.FailedCheckerResult;
import com.ixsadex.fusion.connector.checker.output.PassedCheckerResult;

import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DepthChecker implements Checker<PathCheckerInput> {
  private static final Logger logger = LoggerFactory.getLogger(DepthChecker.class);

  /**
   * An identifier for a {@link CheckerResult} when the item being checked is
   * identified as having too many path elements.
   */
  public static final String TOO_DEEP = "too-deep";

  private final DepthLimitConfig.Properties config;

  public DepthChecker(DepthLimitConfig.Properties config) {
    this.config = config;
  }

  /**
   * Depth is the largest name count among getPaths(), or of getPath() alone when getPaths() is
   * null or empty. For example, "a/b/c" gives 3 and "/" gives 0. Paths.get can throw
   * InvalidPathException, which apply turns into INVALID_ITEM.
   */
  public static int getItemDepth(PathCheckerInput checkerInput) {
    return Optional
            .ofNullable(checkerInput.getPaths())
            .filter(c -> !c.isEmpty())
            .orElseGet(() -> Collections.singletonList(checkerInput.getPath()))
            .stream()
            .mapToInt((p) -> Paths.get(p).getNameCount())
            .max()
            .orElse(0);
  }

  /**
   * If {@link DepthLimitConfig.Properties#maxDepth()}
   * is not unlimited (-1) and is less than the largest number of path elements in
   * {@link PathCheckerInput#getPaths()} (or {@link PathCheckerInput#getPath()}
   * when there are no paths), then this returns an instance of
   * {@link FailedCheckerResult}; otherwise, this method
   * returns an instance of {@link PassedCheckerResult}.
   */
  @Override
  public CheckerResult apply(PathCheckerInput input) {
    // Checked before any path is parsed, so with no limit even unparsable paths pass.
    if (config.maxDepth() == -1) {
      return new PassedCheckerResult();
    }

    try {
      int itemDepth = getItemDepth(input);

      // A depth equal to the limit passes; with a limit of 2, "a/b" passes and "a/b/c" fails.
      return itemDepth <= config.maxDepth() ?
              new PassedCheckerResult() :
              FailedCheckerResult.failedResult(TOO_DEEP);
    } catch (InvalidPathException e) {
      logger.error("Invalid path", e);
      return FailedCheckerResult.failedResult(INVALID_ITEM);
    }
  }
}
