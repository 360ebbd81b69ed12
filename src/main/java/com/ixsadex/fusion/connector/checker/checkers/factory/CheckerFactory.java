package com.ixsadex.fusion.connector.checker.checkers.factory;

import com.ixsadex.fusion.connector.checker.checkers.Checker;
import com.ixsadex.fusion.connector.checker.checkers.depth.DepthChecker;
import com.ixsadex.fusion.connector.checker.checkers.mimetype.MimeTypeChecker;
import com.ixsadex.fusion.connector.checker.checkers.pattern.ExtensionChecker;
import com.ixsadex.fusion.connector.checker.checkers.pattern.RegexChecker;
import com.ixsadex.fusion.connector.checker.checkers.size.SizeChecker;
import com.ixsadex.fusion.connector.checker.config.DepthLimitConfig;
import com.ixsadex.fusion.connector.checker.config.ExtensionConfig;
import com.ixsadex.fusion.connector.checker.config.MimeTypeConfig;
import com.ixsadex.fusion.connector.checker.config.RegexConfig;
import com.ixsadex.fusion.connector.checker.config.SizeLimitConfig;
import com.ixsadex.fusion.schema.Model;

import java.util.Optional;

/**
 * Creates the checker that a config describes.
 */
public class CheckerFactory {

  /**
   * The checker's input type R is the caller's to choose; it must be the one that the config's
   * checker takes.
   *
   * @param config the properties of one of the checkers.
   * @return the checker built from the config, or empty when no checker takes this config.
   */
  @SuppressWarnings("unchecked")
  public <R> Optional<Checker<R>> create(Model config) {
    Checker<?> checker = null;

    if (config instanceof DepthLimitConfig.Properties) {
      checker = new DepthChecker((DepthLimitConfig.Properties) config);
    } else if (config instanceof SizeLimitConfig.Properties) {
      checker = new SizeChecker((SizeLimitConfig.Properties) config);
    } else if (config instanceof MimeTypeConfig.Properties) {
      checker = new MimeTypeChecker((MimeTypeConfig.Properties) config);
    } else if (config instanceof ExtensionConfig.Properties) {
      checker = new ExtensionChecker((ExtensionConfig.Properties) config);
    } else if (config instanceof RegexConfig.Properties) {
      checker = new RegexChecker((RegexConfig.Properties) config);
    }

    return Optional.ofNullable((Checker<R>) checker);
  }
}
