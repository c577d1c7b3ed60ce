/*
 * Declares lookups keyed by a prefix and a field name for a field's required, disabled and
 * label-visible flags, its label, info text and pattern, plus message lookup by key.
 */
package com.zaldator.ui.component;

import com.zaldator.core.share.meta.pattern.CawPattern;

public interface ComponentPropertyResolver {

    boolean isRequired(String prefix, String fieldName);

    String getLabel(String prefix, String fieldName);

    String getInfo(String prefix, String fieldName);

    boolean isLabelVisible(String prefix, String fieldName);

    String getPattern(String prefix, String fieldName);

    boolean isDisabled(String prefix, String fieldName);

    CawPattern getPattern(String prefix, String folderName, String pattern);

    String getMess(String messKey);
}
