/*
 * Runs registered checkers over one input and returns the first failed result, or a pass. Every
 * add overload funnels into the checker/predicate/mapper form. That form wraps the three in a
 * RuntimeChecker and appends it, so checkers run in registration order. The config overloads first
 * ask the CheckerFactory to build the checker.
 */
package com.ixsadex.fusion.connector.checker.processor;

import com.google.common.collect.Lists;
import com.ixsadex.fusion.connector.checker.checkers.Checker;
import com.ixsadex.fusion.connector.checker.checkers.factory.CheckerFactory;
import com.ixsadex.fusion.connector.checker.output.CheckerResult;
import com.ixsadex.fusion.connector.checker.output.PassedCheckerResult;
import com.ixsadex.fusion.schema.Model;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.inject.Inject;

public class DefaultCheckerProcessor<T>
    implements CheckerProcessor<T>
{

  private final List<RuntimeChecker<?>> checkers = Lists.newArrayList();

  private final CheckerFactory factory;

  @Inject
  public DefaultCheckerProcessor(CheckerFactory factory) {
    this.factory = factory;
  }

  @Override
  public CheckerResult process(T input)
  {
    // The stream is lazy and findFirst stops at the first failure, so later checkers are not run.
    // Checkers whose predicate rejects the input are skipped. An empty list, or all checkers
    // skipped, yields a pass.
    return checkers.stream()
        .filter(checker -> checker.test(input))
        .map(checker -> checker.process(input))
        .filter(CheckerResult::failed)
        .findFirst()
        .orElse(PassedCheckerResult.passedResult());
  }

  @Override
  public <R> void add(Checker<R> checker, Function<T, R> mapper)
  {
    add(checker, t -> true, mapper);
  }

  @Override
  public <R> void add(Checker<R> checker, Predicate<T> inputTest, Function<T, R> mapper)
  {
    checkers.add(new RuntimeChecker<>(checker, inputTest, mapper));
  }

  @Override
  public <R, C extends Model> void add(C config, Predicate<T> testInput, Function<T, R> mapper)
  {
    // If the factory returns an empty Optional, nothing is registered for this config.
    Optional<Checker<R>> checker = factory.create(config);

    checker.ifPresent(tChecker -> add(tChecker, testInput, mapper));
  }

  @Override
  public <R, C extends Model> void add(C config, Function<T, R> mapper)
  {
    add(config, t -> true, mapper);
  }

  @Override
  public <R> void add(Checker<R> checker, Predicate<T> test)
  {
    // The input is handed over unchanged through an unchecked cast. A type mismatch between T and
    // R surfaces only when the checker runs.
    add(checker, test, t -> (R) t);
  }

  @Override
  public <R> void add(Checker<R> checker)
  {
    // The Predicate cast selects the checker/predicate overload over the checker/mapper one, which
    // the lambda would also fit.
    add(checker, (Predicate<T>) t -> true);
  }

  /**
   * Holds one registration: test decides whether the checker applies, and process maps the input
   * and then applies the checker.
   */
  public class RuntimeChecker<R>
      implements Predicate<T>, Function<T, R>
  {
    private final Checker<R> checker;
    private final Predicate<T> inputTest;
    private final Function<T, R> mapper;

    public RuntimeChecker(Checker<R> checker, Predicate<T> inputTest, Function<T, R> mapper)
    {
      this.checker = checker;
      this.inputTest = inputTest;
      this.mapper = mapper;
    }

    CheckerResult process(T input)
    {
      return checker.apply(apply(input));
    }

    @Override
    public R apply(T input)
    {
      return mapper.apply(input);
    }

    @Override public boolean test(T t)
    {
      return inputTest.test(t);
    }
  }

}
