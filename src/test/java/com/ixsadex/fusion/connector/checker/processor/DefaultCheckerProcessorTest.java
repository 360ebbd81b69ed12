/*
 * Tests DefaultCheckerProcessor over an Item record that serves as every checker input. They cover
 * checkers added from configs through the factory and checkers added directly, alone or with a
 * mapper or a predicate. They check that checkers run in the order added, that the first failure
 * stops the run, that a refusing predicate skips its checker, which value a checker receives, and
 * that a config the factory does not know adds nothing.
 */
package com.ixsadex.fusion.connector.checker.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ixsadex.fusion.connector.checker.checkers.Checker;
import com.ixsadex.fusion.connector.checker.checkers.depth.DepthChecker;
import com.ixsadex.fusion.connector.checker.checkers.factory.CheckerFactory;
import com.ixsadex.fusion.connector.checker.checkers.pattern.RegexChecker;
import com.ixsadex.fusion.connector.checker.config.DepthLimitConfig;
import com.ixsadex.fusion.connector.checker.config.ExtensionConfig;
import com.ixsadex.fusion.connector.checker.config.MimeTypeConfig;
import com.ixsadex.fusion.connector.checker.config.RegexConfig;
import com.ixsadex.fusion.connector.checker.config.SizeLimitConfig;
import com.ixsadex.fusion.connector.checker.input.MimeTypeCheckerInput;
import com.ixsadex.fusion.connector.checker.input.NamedCheckerInput;
import com.ixsadex.fusion.connector.checker.input.PathCheckerInput;
import com.ixsadex.fusion.connector.checker.input.SizedCheckerInput;
import com.ixsadex.fusion.connector.checker.output.CheckerResult;
import com.ixsadex.fusion.connector.checker.output.FailedCheckerResult;
import com.ixsadex.fusion.connector.checker.output.PassedCheckerResult;
import com.ixsadex.fusion.schema.Model;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.jupiter.api.Test;

class DefaultCheckerProcessorTest {

  record Item(String path, long size, String mimeType)
      implements NamedCheckerInput, PathCheckerInput, SizedCheckerInput, MimeTypeCheckerInput {

    public String getName() {
      return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
      return path;
    }

    public long getSize() {
      return size;
    }

    public String getMimeType() {
      return mimeType;
    }
  }

  /**
   * JUnit creates a new test instance for each test method, so each test starts with an empty
   * processor.
   */
  private final DefaultCheckerProcessor<Item> processor = new DefaultCheckerProcessor<>(new CheckerFactory());

  private static String reason(CheckerResult result) {
    return ((FailedCheckerResult) result).getReason();
  }

  /**
   * Records its reason in calls before failing, so a test can see which checkers ran and in what
   * order.
   */
  private static Checker<Object> failing(String reason, List<String> calls) {
    return input -> {
      calls.add(reason);
      return FailedCheckerResult.failedResult(reason);
    };
  }

  /**
   * "a/b.txt" passes all five checks: depth 2, size 10, text/plain, "txt" included, and no ".tmp"
   * ending. "a/b/c.tmp" fails on depth first, before the regex that would also refuse it.
   * "a/b.tmp" passes the extension check because "tmp" is included, then fails the regex.
   */
  @Test
  void checkersCreatedFromConfigsReturnTheFirstFailure() {
    DepthLimitConfig.Properties depth = () -> 2;
    SizeLimitConfig.Properties size = new SizeLimitConfig.Properties() {
      public Integer minSizeBytes() {
        return 1;
      }

      public Integer maxSizeBytes() {
        return 100;
      }
    };
    MimeTypeConfig.Properties mimeType = new MimeTypeConfig.Properties() {
      public List<String> includedMimeTypes() {
        return List.of("text/plain");
      }

      public List<String> excludedMimeTypes() {
        return List.of();
      }
    };
    ExtensionConfig.Properties extension = new ExtensionConfig.Properties() {
      public int regexCacheSize() {
        // With a cache size of 0 every verdict is computed afresh.
        return 0;
      }

      public List<String> includedFileExtensions() {
        return List.of("txt", "tmp");
      }

      public List<String> excludedFileExtensions() {
        return List.of();
      }
    };
    RegexConfig.Properties regex = new RegexConfig.Properties() {
      public int regexCacheSize() {
        return 0;
      }

      public Set<String> inclusiveRegexes() {
        return Set.of();
      }

      public Set<String> exclusiveRegexes() {
        return Set.of(".*\\.tmp");
      }
    };
    processor.add(depth, item -> (PathCheckerInput) item);
    processor.add(size, item -> (SizedCheckerInput) item);
    processor.add(mimeType, item -> (MimeTypeCheckerInput) item);
    processor.add(extension, item -> (NamedCheckerInput) item);
    processor.add(regex, item -> (NamedCheckerInput) item);

    assertFalse(processor.process(new Item("a/b.txt", 10, "text/plain")).failed());
    assertEquals(DepthChecker.TOO_DEEP, reason(processor.process(new Item("a/b/c.tmp", 10, "text/plain"))));
    assertEquals(RegexChecker.MATCHES_EXCLUSION_REGEX, reason(processor.process(new Item("a/b.tmp", 10, "text/plain"))));
  }

  @Test
  void checkersRunInOrderAndNoneRunsAfterAFailure() {
    List<String> calls = new ArrayList<>();
    // Added with no mapper, so this checker receives the Item itself.
    processor.add(input -> {
      calls.add("passing");
      return new PassedCheckerResult();
    });
    processor.add(failing("first", calls));
    processor.add(failing("second", calls));

    assertEquals("first", reason(processor.process(new Item("a", 1, "text/plain"))));
    // "second" never ran, because the run ended at the first failure.
    assertEquals(List.of("passing", "first"), calls);
  }

  @Test
  void aCheckerWhosePredicateRefusesTheInputIsSkipped() {
    List<String> calls = new ArrayList<>();
    // The cast makes the second argument a Predicate, so it filters rather than maps. Size 1 is
    // not above 10, so the failing checker is never called and the item passes.
    processor.add(failing("refused", calls), (Predicate<Item>) item -> item.size() > 10);

    assertFalse(processor.process(new Item("a", 1, "text/plain")).failed());
    assertEquals(List.of(), calls);
  }

  @Test
  void theCheckerGetsTheMappersValueOrTheInputUnchanged() {
    List<Object> received = new ArrayList<>();
    Checker<Object> recording = input -> {
      received.add(input);
      return new PassedCheckerResult();
    };
    // The first registration maps the item to its path string. The second has no mapper and
    // receives the very same Item object, as assertSame checks.
    processor.add(recording, Item::path);
    processor.add(recording);

    Item item = new Item("a/b", 1, "text/plain");
    processor.process(item);
    assertEquals("a/b", received.get(0));
    assertSame(item, received.get(1));
  }

  @Test
  void aConfigTheFactoryDoesNotKnowAddsNoChecker() {
    // The factory matches none of its config types, so create returns empty and the processor
    // stays empty, passing every item.
    processor.add(new Model() {
    }, item -> item);

    assertFalse(processor.process(new Item("a", 1, "text/plain")).failed());
  }
}
