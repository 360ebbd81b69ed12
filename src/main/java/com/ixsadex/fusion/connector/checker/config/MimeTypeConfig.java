package com.ixsadex.fusion.connector.checker.config;

import com.ixsadex.fusion.schema.Model;

import java.util.List;

/**
 * The configuration of a MIME type checker, which the host hands in.
 */
public interface MimeTypeConfig {

  interface Properties extends Model {
    /**
     * @return the only MIME types allowed; when not empty, the excluded ones are ignored.
     */
    List<String> includedMimeTypes();

    /**
     * @return the MIME types refused.
     */
    List<String> excludedMimeTypes();
  }
}
