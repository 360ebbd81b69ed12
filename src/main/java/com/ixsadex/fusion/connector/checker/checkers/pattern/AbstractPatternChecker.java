package com.ixsadex.fusion.connector.checker.checkers.pattern;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.ixsadex.fusion.connector.checker.checkers.Checker;
import com.ixsadex.fusion.connector.checker.input.NamedCheckerInput;
import com.ixsadex.fusion.connector.checker.output.CheckerResult;
import com.ixsadex.fusion.connector.checker.output.FailedCheckerResult;
import com.ixsadex.fusion.connector.checker.output.PassedCheckerResult;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base for name checkers that can remember earlier verdicts per name, so a repeated name skips the
 * subclass check.
 */
public abstract class AbstractPatternChecker implements Checker<NamedCheckerInput> {

  protected final Optional<Cache<String, String>> illegalLinksCache;
  protected final Optional<Cache<String, Boolean>> legalLinksCache;

  /**
   * A cacheSize of zero or less disables both caches. Otherwise each keeps at most cacheSize
   * names, and Guava evicts entries past that.
   */
  public AbstractPatternChecker(int cacheSize) {
    legalLinksCache = createCache(cacheSize);
    illegalLinksCache = createCache(cacheSize);
  }

  public static ThreadLocal<Set<Matcher>> makeThreadLocalMatchers(Set<String> regexes) {
    return makeThreadLocalMatchers(regexes, 0);
  }

  /**
   * Patterns compile on each thread's first get(), not here, so an invalid regex throws only then.
   * LinkedHashSet keeps the configured order for the loops over it.
   */
  public static ThreadLocal<Set<Matcher>> makeThreadLocalMatchers(Set<String> regexes, int flags) {
    return ThreadLocal.withInitial(() -> {
      Set<Matcher> matchers = new LinkedHashSet<>(regexes.size());
      for (String regex : regexes) {
        matchers.add(Pattern.compile(regex, flags).matcher(""));
      }
      return matchers;
    });
  }

  /**
   * An empty set includes every id.
   */
  protected static boolean checkInclusion(String id, Set<Matcher> inclusiveMatchers) {
    if (!inclusiveMatchers.isEmpty()) {
      for (Matcher inclusiveMatcher : inclusiveMatchers) {
        // matches() needs the whole id to match, not just a substring.
        if (inclusiveMatcher.reset(id).matches()) {
          return true;
        }
      }

      return false;
    }

    return true;
  }

  @SuppressWarnings("all")
  private <K, V> Optional<Cache<K, V>> createCache(int cacheSize) {
    return (cacheSize > 0) ?
           Optional.of(CacheBuilder
                               .newBuilder()
                               .maximumSize(cacheSize)
                               .build()) : Optional.empty();
  }

  protected abstract CheckerResult specificCheck(NamedCheckerInput namedCheckerInput);

  /**
   * Fails when the name is missing, answers from the caches when possible,
   * and otherwise delegates to {@link #specificCheck(NamedCheckerInput)}.
   *
   * @param namedCheckerInput the input item to check.
   * @see RegexChecker#specificCheck(NamedCheckerInput)
   * @see ExtensionChecker#specificCheck(NamedCheckerInput)
   */
  @Override
  public CheckerResult apply(NamedCheckerInput namedCheckerInput) {
    String name = namedCheckerInput.getName();

    if (null == name) {
      return FailedCheckerResult.failedResult(INVALID_ITEM);
    }

    // The failed cache stores the failure reason, which is returned as the result, and it is
    // consulted before the passed cache.
    // Each cache is read once, so an entry evicted by another thread can't slip between two reads.
    String illegalReason = illegalLinksCache.map(cache -> cache.getIfPresent(name)).orElse(null);
    if (null != illegalReason) {
      return FailedCheckerResult.failedResult(illegalReason);
    }

    // The null test guards the unboxing of a missing Boolean.
    Boolean legal = legalLinksCache.map(cache -> cache.getIfPresent(name)).orElse(null);
    if (null != legal && legal) {
      return new PassedCheckerResult();
    }

    return specificCheck(namedCheckerInput);
  }
}
