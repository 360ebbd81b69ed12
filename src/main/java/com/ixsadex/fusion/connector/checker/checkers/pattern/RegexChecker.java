package com.ixsadex.fusion.connector.checker.checkers.pattern;

import com.ixsadex.fusion.connector.checker.config.RegexConfig;
import com.ixsadex.fusion.connector.checker.input.NamedCheckerInput;
import com.ixsadex.fusion.connector.checker.output.CheckerResult;
import com.ixsadex.fusion.connector.checker.output.FailedCheckerResult;
import com.ixsadex.fusion.connector.checker.output.PassedCheckerResult;

import java.util.Set;
import java.util.regex.Matcher;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Checks names against whole-string regexes and records each verdict in the inherited caches when
 * they are enabled.
 */
public class RegexChecker extends AbstractPatternChecker {

  private static final Logger logger = LoggerFactory.getLogger(RegexChecker.class);

  /**
   * An identifier for a {@link FailedCheckerResult} instance when the name provided to
   * {@link Checker#apply(Object)} matches one of the
   * {@link RegexConfig.Properties#exclusiveRegexes()}.
   */
  public static final String MATCHES_EXCLUSION_REGEX = "matches-exclusion-regex";

  /**
   * An identifier for a {@link FailedCheckerResult} instance when the name
   * provided to {@link Checker#apply(Object)} does not match any of the
   * regular expressions from
   * {@link RegexConfig.Properties#inclusiveRegexes()}
   */
  public static final String DOES_NOT_MATCH_INCLUSIVE_REGEX = "does-not-match-inclusive-regex";
  /**
   * The set of regex expressions that mean a link is excluded,
   * failing {@link #MATCHES_EXCLUSION_REGEX}.
   */
  private final Set<String> excludeRegexes;

  /**
   * The set of regex expressions that mean a link
   * is considered acceptable.
   * When this set is not empty, any link that does not match any of
   * the regular expressions in it is considered unacceptable, failing
   * {@link #DOES_NOT_MATCH_INCLUSIVE_REGEX}.
   */
  private final Set<String> includeRegexes;

  /**
   * A thread local instance for holding regular-
   * expression {@link Matcher} objects for reuse.
   * A {@link Pattern} by itself is thread-safe; however,
   * a {@link Matcher} is thread <i>unsafe</i>.
   */
  private ThreadLocal<Set<Matcher>> excludeMatchers;

  /**
   * A thread local instance for holding regular-expression
   * {@link Matcher} objects for reuse.
   * A {@link Pattern} by itself is thread-safe; however,
   * a {@link Matcher} is thread <i>unsafe</i>.
   */
  private ThreadLocal<Set<Matcher>> includeMatchers;

  /**
   * Creates a checker from the inclusive and exclusive regexes and the
   * cache size of the given configuration.
   *
   * @param regexConfig the configuration for the regex checker
   *                    (not null).
   */
  public RegexChecker(RegexConfig.Properties regexConfig) {
    super(regexConfig.regexCacheSize());

    // The sets are kept as the config returns them. Their patterns compile lazily per thread, so a
    // bad regex surfaces on the first check, not here.
    excludeRegexes = regexConfig.exclusiveRegexes();
    includeRegexes = regexConfig.inclusiveRegexes();

    // Each thread builds its own matchers once and reuses them through reset() on every call.
    excludeMatchers = makeThreadLocalMatchers(excludeRegexes);
    includeMatchers = makeThreadLocalMatchers(includeRegexes);
  }

  /**
   * Fails with {@link #MATCHES_EXCLUSION_REGEX} if the
   * input item's {@link NamedCheckerInput#getName()} matches {@link #excludeRegexes}.
   * <p>
   * Fails with {@link #DOES_NOT_MATCH_INCLUSIVE_REGEX} if the
   * {@link NamedCheckerInput#getName()} does not match {@link #includeRegexes}.
   * <p>
   * Otherwise, it passes.
   *
   * @param namedCheckerInput the checker input instance to examine.
   * @return a {@link FailedCheckerResult} instance when the named item
   * is considered illegal; otherwise, return an instance of
   * {@link PassedCheckerResult}.
   */
  @Override
  protected CheckerResult specificCheck(NamedCheckerInput namedCheckerInput) {
    // Never null here, because apply rejects a null name before delegating.
    final String name = namedCheckerInput.getName();

    // Exclusions win over inclusions, and the first matching exclude pattern decides. The cached
    // reason lets later apply calls for this name fail without running any regex.
    for (Matcher excludeMatcher : excludeMatchers.get()) {
      if (excludeMatcher.reset(name).matches()) {
        if (illegalLinksCache.isPresent()) {
          illegalLinksCache.get().put(name, MATCHES_EXCLUSION_REGEX);
        }
        logger.debug("Name matches exclude pattern: '{}'", name);

        return FailedCheckerResult.failedResult(MATCHES_EXCLUSION_REGEX);
      }
    }

    // With no include regexes every non-excluded name passes. The pass is cached as true, which
    // the base class needs before it will short-circuit.
    if (checkInclusion(name, includeMatchers.get())) {
      if (legalLinksCache.isPresent()) {
        legalLinksCache.get().put(name, true);
      }

      return new PassedCheckerResult();
    }

    //doesn't match any of the inclusions
    if (illegalLinksCache.isPresent()) {
      // The reason string cached here becomes the failure reason returned from the cache on later
      // calls.
      illegalLinksCache.get().put(name, DOES_NOT_MATCH_INCLUSIVE_REGEX);
    }

    logger.debug("Name does not match any include regex: '{}'", name);

    return FailedCheckerResult.failedResult(DOES_NOT_MATCH_INCLUSIVE_REGEX);
  }
}
