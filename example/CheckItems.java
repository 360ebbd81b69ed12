// The README's example: it plays the host's part, handing fixed configs to a processor and
// printing the verdict for each item given as three arguments: PATH SIZE MIME-TYPE.

import com.ixsadex.fusion.connector.checker.checkers.factory.CheckerFactory;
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
import com.ixsadex.fusion.connector.checker.processor.DefaultCheckerProcessor;

import java.util.List;
import java.util.Set;

/**
 * Reads the command line in groups of three, PATH SIZE MIME-TYPE, and prints one verdict line for
 * each group.
 */
public class CheckItems {

  /**
   * Implements all four input interfaces, so a single object can be handed to every checker
   * through a cast. getName keeps the text after the last '/': "docs/a.pdf" gives "a.pdf". A path
   * with no '/' gives -1 + 1 = 0, so the whole path is the name.
   */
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

  public static void main(String[] args) {
    // A lambda is enough because maxDepth is the only method to implement. A limit of 4 lets
    // "a/b/c/d" pass and refuses "a/b/c/d/e".
    DepthLimitConfig.Properties depth = () -> 4;
    // With a minimum of 1, a zero-byte item is refused. Sizes equal to either limit pass.
    SizeLimitConfig.Properties size = new SizeLimitConfig.Properties() {
      public Integer minSizeBytes() {
        return 1;
      }

      public Integer maxSizeBytes() {
        return 10_000_000;
      }
    };
    // The include list is not empty, so any other type fails, and the empty exclude list plays no
    // part.
    MimeTypeConfig.Properties mimeType = new MimeTypeConfig.Properties() {
      public List<String> includedMimeTypes() {
        return List.of("application/pdf", "text/plain", "text/html");
      }

      public List<String> excludedMimeTypes() {
        return List.of();
      }
    };
    // The include list is empty, so every extension passes except the excluded ones. These are
    // compared case-insensitively one segment at a time, so "Setup.EXE" and "x.tar.gz" fail.
    ExtensionConfig.Properties extension = new ExtensionConfig.Properties() {
      public int regexCacheSize() {
        return 100;
      }

      public List<String> includedFileExtensions() {
        return List.of();
      }

      public List<String> excludedFileExtensions() {
        return List.of("exe", ".tar.gz");
      }
    };
    // Each regex must match the whole name: "~\\$.*" refuses names that start with "~$", and
    // ".*\\.tmp" refuses names that end with ".tmp".
    RegexConfig.Properties regex = new RegexConfig.Properties() {
      public int regexCacheSize() {
        return 100;
      }

      public Set<String> inclusiveRegexes() {
        return Set.of();
      }

      public Set<String> exclusiveRegexes() {
        return Set.of("~\\$.*", ".*\\.tmp");
      }
    };

    // The factory turns each config into its checker. Checkers run in the order they are added,
    // and the first failure ends the run.
    DefaultCheckerProcessor<Item> processor = new DefaultCheckerProcessor<>(new CheckerFactory());
    // Each mapper only casts, which cannot fail because Item implements every input type.
    processor.add(depth, item -> (PathCheckerInput) item);
    processor.add(size, item -> (SizedCheckerInput) item);
    processor.add(mimeType, item -> (MimeTypeCheckerInput) item);
    processor.add(extension, item -> (NamedCheckerInput) item);
    processor.add(regex, item -> (NamedCheckerInput) item);

    // The condition i + 2 < args.length keeps only whole triples. With 7 arguments, i takes the
    // values 0 and 3, and the seventh argument is ignored.
    for (int i = 0; i + 2 < args.length; i += 3) {
      // Long.parseLong throws NumberFormatException on a size that is not a number, which ends the
      // run.
      Item item = new Item(args[i], Long.parseLong(args[i + 1]), args[i + 2]);
      CheckerResult result = processor.process(item);
      System.out.println(item.path() + ": "
          + (result.failed() ? "failed, " + ((FailedCheckerResult) result).getReason() : "passed"));
    }
  }
}
