package com.ixsadex.fusion.connector.checker.checkers;

import com.ixsadex.fusion.connector.checker.output.CheckerResult;

import java.util.function.Function;

/**
 * Any checker that takes a type <b>T</b> and returns a status instance.
 */
public interface Checker<T> extends Function<T, CheckerResult> {
  /**
   * A constant for {@link CheckerResult} instances returned by subclasses
   * when the input item is invalid.
   */
  String INVALID_ITEM = "invalid-item";

}
