package com.ixsadex.fusion.connector.checker.processor;

import com.ixsadex.fusion.connector.checker.checkers.Checker;
import com.ixsadex.fusion.connector.checker.output.CheckerResult;
import com.ixsadex.fusion.schema.Model;

import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Processes {@link T} using {@link Checker}'s
 *
 * @param <T> input
 */
public interface CheckerProcessor<T>
{
  /**
   * Processes given input
   * @param input object to process
   * @return result of the processing
   */
  CheckerResult process(T input);

  /**
   * Adds checker to the {@link CheckerProcessor} which extracts {@link R} from given {@link T} input.
   *
   * @param checker checker to add
   * @param mapper mapper function that extracts {@link R} from given {@link T} input
   * @param <R> return type of the mapper and input of the checker
   */
  <R> void add(Checker<R> checker, Function<T, R> mapper);

  /**
   * Adds checker to the {@link CheckerProcessor} which extracts {@link R} from given {@link T} input and executes iff predicate return true
   *
   * @param checker checker to add
   * @param mapper mapper function that extracts {@link R} from given {@link T} input
   * @param inputTest predicate that test the input
   * @param <R> return type of the mapper and input of the checker
   */
  <R> void add(Checker<R> checker, Predicate<T> inputTest, Function<T, R> mapper);

  /**
   * Adds checker to the {@link CheckerProcessor} which extracts {@link R} from given {@link T} input and executes iff predicate return true, using
   * corresponding checker factory.
   *
   * @param config the config that the checker factory will use
   * @param inputTest predicate that test the input
   * @param mapper mapper function that extracts {@link R} from given {@link T} input
   * @param <C> configuration
   * @param <R> return type of the mapper and input of the checker
   */
  <R, C extends Model> void add(C config, Predicate<T> inputTest, Function<T, R> mapper) throws Exception;

  /**
   * Adds checker to the {@link CheckerProcessor} which extracts {@link R} from given {@link T} input, using corresponding checker factory.
   *
   * @param config the config that the checker factory will use
   * @param mapper mapper function that extracts {@link R} from given {@link T} input
   * @param <C> configuration
   * @param <R> return type of the mapper and input of the checker
   */
  <R, C extends Model> void add(C config, Function<T, R> mapper) throws Exception;

  /**
   * Adds checker to the {@link CheckerProcessor} which executes iff predicate return true
   *
   * @param checker checker to add
   * @param inputTest predicate that test the input
   * @param <R> return type of the checker
   */
  <R> void add(Checker<R> checker, Predicate<T> inputTest);

  /**
   * Adds checker to the {@link CheckerProcessor} which is applied to every input as is.
   *
   * @param checker checker to add
   * @param <R> return type of the checker
   */
  <R> void add(Checker<R> checker);

}
