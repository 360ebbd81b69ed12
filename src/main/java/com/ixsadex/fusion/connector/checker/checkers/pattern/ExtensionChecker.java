package com.ixsadex.fusion.connector.checker.checkers.pattern;

import com.google.common.io.Files;
import com.ixsadex.fusion.connector.checker.config.ExtensionConfig;
import com.ixsadex.fusion.connector.checker.input.NamedCheckerInput;
import com.ixsadex.fusion.connector.checker.output.CheckerResult;
import com.ixsadex.fusion.connector.checker.output.FailedCheckerResult;
import com.ixsadex.fusion.connector.checker.output.PassedCheckerResult;

import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Compares file name extensions, case-insensitively, against the configured include and exclude
 * lists.
 */
public class ExtensionChecker extends AbstractPatternChecker {
  private static final Logger logger = LoggerFactory.getLogger(ExtensionChecker.class);

  /**
   * An identifier for a {@link FailedCheckerResult} instance when
   * the name provided to {@link Checker#apply(Object)}
   * matches the {@link ExtensionConfig.Properties#excludedFileExtensions()}.
   */
  public static final String EXCLUDED_EXTENSION = "excluded-extension";

  /**
   * An identifier for a {@link FailedCheckerResult} instance when the name
   * provided to {@link Checker#apply(Object)} does not match any included
   * extension in {@link ExtensionConfig.Properties#includedFileExtensions()}.
   */
  public static final String NOT_INCLUDED_EXTENSION = "not-included-extension";

  private final Set<String> excludeExtensions;
  private final Set<String> includeExtensions;

  public ExtensionChecker(ExtensionConfig.Properties extensionConfig) {
    // The caches are sized from config, but this class never writes to them, so every non-null
    // name reaches specificCheck.
    super(extensionConfig.regexCacheSize());

    // The leading dot is dropped so ".pdf" and "pdf" are the same entry; only one dot is removed.
    includeExtensions = extensionConfig.includedFileExtensions().stream().map(this::normalize).collect(Collectors.toSet());
    excludeExtensions = extensionConfig.excludedFileExtensions().stream().map(this::normalize).collect(Collectors.toSet());
  }

  private String normalize(String extension) {
    if (extension.startsWith(".")) {
      return extension.substring(1);
    }

    return extension;
  }

  /**
   * Multi-part extensions are compared one segment at a time from the end. For "tar.gz" against
   * "a.TAR.gz", "gz" matches "gz", then "tar" is tried against "a.TAR", whose extension "TAR"
   * matches. A name with no extension yields "" and never matches.
   */
  private boolean validateExtension(String extension, String filename) {
    String fileExtension = FilenameUtils.getExtension(filename);
    if (!extension.contains(".")) {
      return extension.equalsIgnoreCase(fileExtension);
    }

    String currentExtension = FilenameUtils.getExtension(extension);
    return currentExtension.equalsIgnoreCase(fileExtension) && validateExtension(Files.getNameWithoutExtension(extension), Files.getNameWithoutExtension(filename));
  }

  /**
   * Fails with {@link ExtensionChecker#EXCLUDED_EXTENSION} if the
   * input item's {@link NamedCheckerInput#getName()} matches
   * {@link ExtensionConfig.Properties#excludedFileExtensions()}.
   * <p>
   * Fails with {@link ExtensionChecker#NOT_INCLUDED_EXTENSION} if the
   * {@link NamedCheckerInput#getName()} does not match from
   * {@link ExtensionConfig.Properties#includedFileExtensions()}.
   * <p>
   * Otherwise, it passes.
   *
   * @param namedCheckerInput the instance to check.
   * @return a {@link FailedCheckerResult} instance when
   * the named item is considered illegal; otherwise,
   * return an instance of {@link PassedCheckerResult}.
   */
  @Override
  protected CheckerResult specificCheck(NamedCheckerInput namedCheckerInput) {
    String name = namedCheckerInput.getName();

    // Exclusion is tested first, so a name matching both lists fails with EXCLUDED_EXTENSION.
    if (isExcluded(name)) {

      logger.debug("Name matches exclude-extension pattern: '{}'", name);
      return FailedCheckerResult.failedResult(EXCLUDED_EXTENSION);
    }

    if (isNotIncluded(name)) {
      logger.debug("Name does not match any include-extension pattern: '{}'", name);
      return FailedCheckerResult.failedResult(NOT_INCLUDED_EXTENSION);
    }

    return new PassedCheckerResult();
  }

  private boolean isExcluded(String name) {
    return excludeExtensions.stream().anyMatch(extension -> validateExtension(extension, name));
  }

  private boolean isNotIncluded(String name) {
    // An empty include set admits every name that is not excluded.
    return !includeExtensions.isEmpty() && includeExtensions.stream().noneMatch(extension -> validateExtension(extension, name));
  }
}
