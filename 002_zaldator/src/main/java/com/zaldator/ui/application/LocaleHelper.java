/*
 * Declares one lookup that returns localized text for a key within a module code.
 */
package com.zaldator.ui.application;

public interface LocaleHelper {

	String localeText(String key, String moduleCode);
}
