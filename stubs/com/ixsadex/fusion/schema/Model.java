/*
 * Stand-in for the connector framework's base type of configuration models, which the host
 * hands in. No registry serves the framework, so this marker lets the library build and run.
 */
package com.ixsadex.fusion.schema;

public interface Model {
}
