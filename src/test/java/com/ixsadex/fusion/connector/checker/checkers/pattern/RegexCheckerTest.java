/*
 * Tests RegexChecker: inclusive regexes must match the whole name, an exclusive match wins, and
 * cached verdicts survive being read from another thread and being evicted under load from
 * parallel tasks. The helper builds the config from a cache size and the two regex sets.
 */
package com.ixsadex.fusion.connector.checker.checkers.pattern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ixsadex.fusion.connector.checker.config.RegexConfig;
import com.ixsadex.fusion.connector.checker.output.CheckerResult;
import com.ixsadex.fusion.connector.checker.output.FailedCheckerResult;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class RegexCheckerTest {

  /**
   * A cache size of 0 disables caching, so those tests see the regexes applied on every call.
   */
  private static RegexChecker checker(int cacheSize, Set<String> inclusive, Set<String> exclusive) {
    return new RegexChecker(new RegexConfig.Properties() {
      @Override
      public int regexCacheSize() {
        return cacheSize;
      }

      @Override
      public Set<String> inclusiveRegexes() {
        return inclusive;
      }

      @Override
      public Set<String> exclusiveRegexes() {
        return exclusive;
      }
    });
  }

  private static String reason(CheckerResult result) {
    return ((FailedCheckerResult) result).getReason();
  }

  @Test
  void namesMustMatchAnInclusiveRegexWhole() {
    RegexChecker checker = checker(0, Set.of("doc-\\d+\\.pdf"), Set.of());
    assertFalse(checker.apply(() -> "doc-12.pdf").failed());
    // The regex matches "doc-12.pdf" inside "doc-12.pdf.bak" but not the whole name, so that name
    // fails.
    assertEquals(RegexChecker.DOES_NOT_MATCH_INCLUSIVE_REGEX, reason(checker.apply(() -> "doc-12.pdf.bak")));
  }

  @Test
  void exclusionWinsOverInclusion() {
    // "draft-1.pdf" matches both sets, and the exclusion reason is returned.
    RegexChecker checker = checker(0, Set.of(".*\\.pdf"), Set.of("draft-.*"));
    assertEquals(RegexChecker.MATCHES_EXCLUSION_REGEX, reason(checker.apply(() -> "draft-1.pdf")));
  }

  @Test
  void aRepeatedNameIsAnsweredWithTheCachedReason() throws Exception {
    // The set is a mutable HashSet so the test can empty it after the first verdict has been
    // cached.
    Set<String> exclusive = new HashSet<>(Set.of(".*\\.tmp"));
    RegexChecker checker = checker(10, Set.of(), exclusive);
    assertEquals(RegexChecker.MATCHES_EXCLUSION_REGEX, reason(checker.apply(() -> "a.tmp")));

    // Another thread builds its matchers anew, from the now empty list: only the cache refuses.
    exclusive.clear();
    // supplyAsync runs the check on the common pool, and get() waits for it, rethrowing any
    // failure there.
    CheckerResult again = CompletableFuture.supplyAsync(() -> checker.apply(() -> "a.tmp")).get();
    assertEquals(RegexChecker.MATCHES_EXCLUSION_REGEX, reason(again));
  }

  @Test
  void cachedVerdictsHoldWhileOtherThreadsEvictThem() {
    // A one-name cache: each thread's verdicts keep evicting the others'.
    RegexChecker checker = checker(1, Set.of(".*\\.pdf"), Set.of(".*\\.tmp"));
    // Four parallel tasks share a one-entry cache and alternate a ".tmp" name with a ".pdf" name.
    // Every call therefore tends to evict another task's entry, yet each verdict must stay
    // correct.
    IntStream.range(0, 4).parallel().forEach(thread -> {
      for (int i = 0; i < 50_000; i++) {
        // A name such as "2.tmp" must be refused. If it passed, the cast in reason would throw and
        // fail the test.
        assertNotNull(reason(checker.apply(() -> thread + ".tmp")));
        assertFalse(checker.apply(() -> thread + ".pdf").failed());
      }
    });
  }
}
