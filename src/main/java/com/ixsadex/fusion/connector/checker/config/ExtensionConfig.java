package com.ixsadex.fusion.connector.checker.config;

import com.ixsadex.fusion.schema.Model;

import java.util.List;

/**
 * The configuration of a file extension checker, which the host hands in.
 */
public interface ExtensionConfig {

  interface Properties extends Model {
    /**
     * @return the size of each verdict cache; zero or less disables them.
     */
    int regexCacheSize();

    /**
     * @return the only extensions allowed, with or without a leading dot; empty allows all.
     */
    List<String> includedFileExtensions();

    /**
     * @return the extensions refused, with or without a leading dot.
     */
    List<String> excludedFileExtensions();
  }
}
