package com.zaldator.ui.config;

/**
 * A enum get key value
 */
public interface OptionEnum {

  /**
   * Returns the key this enum constant stands for.
   */
  String getKey();
}
