package com.ixsadex.fusion.connector.checker.input;

/**
 * Input with name
 */
public interface NamedCheckerInput
{
  /**
   * Returns name of the object
   * @return name of the object
   */
  String getName();
}
