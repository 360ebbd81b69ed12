package com.ixsadex.fusion.connector.checker.input;

/**
 * Provides mime type
 */
public interface MimeTypeCheckerInput
{
  /**
   * Returns the mime type of the input.
   *
   * @return the mime type
   */
  String getMimeType();
}
