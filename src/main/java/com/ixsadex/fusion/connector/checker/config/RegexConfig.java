package com.ixsadex.fusion.connector.checker.config;

import com.ixsadex.fusion.schema.Model;

import java.util.Set;

/**
 * The configuration of a regex checker, which the host hands in.
 */
public interface RegexConfig {

  interface Properties extends Model {
    /**
     * @return the size of each verdict cache; zero or less disables them.
     */
    int regexCacheSize();

    /**
     * @return the regexes of which a name must match one whole; empty allows all.
     */
    Set<String> inclusiveRegexes();

    /**
     * @return the regexes that refuse a name they match whole.
     */
    Set<String> exclusiveRegexes();
  }
}
