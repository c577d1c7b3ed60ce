/*
 * Supplies a resource version string; implementations give getVersion, and getVersionPrefix
 * defaults to "version".
 */
package com.zaldator.ui.application;

public interface ResourceVersionHelper {

  String getVersion();

  default String getVersionPrefix() {
    return "version";
  }

}
