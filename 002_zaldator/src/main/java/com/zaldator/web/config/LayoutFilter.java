package com.zaldator.web.config;

import com.zaldator.core.share.lib.StringLib;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Which cells the layout list shows unmarked: system fields, UDF fields and tables, UDF
 * components, and those whose description contains the filter text. All kinds are shown at first.
 */
public class LayoutFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * All three kinds start enabled, so a new filter marks nothing.
     */
    private boolean systemField = true;
    private boolean udfField = true;
    private boolean udfComponent = true;
    private String filterText;
    /**
     * Kept in step with filterText only by setFilterText; it is never rebuilt anywhere else.
     */
    private Pattern filterPattern;

    public boolean isSystemField() {
        return systemField;
    }

    public void setSystemField(boolean systemField) {
        this.systemField = systemField;
    }

    public boolean isUdfField() {
        return udfField;
    }

    public void setUdfField(boolean udfField) {
        this.udfField = udfField;
    }

    public boolean isUdfComponent() {
        return udfComponent;
    }

    public void setUdfComponent(boolean udfComponent) {
        this.udfComponent = udfComponent;
    }

    public String getFilterText() {
        return filterText;
    }

    /**
     * Sets the text and the pattern built from it: a description matches when it contains the
     * text, ignoring case. An empty text removes the pattern.
     */
    public void setFilterText(String filterText) {
        this.filterText = filterText;
        if (StringLib.isEmpty(filterText)) {
            filterPattern = null;
        } else {
            // Pattern.quote makes the text literal, so '.', '*' or '(' in it match only
            // themselves. The ".*" on both sides turns a whole-string match into "contains", and
            // DOTALL lets it span line breaks. Example: "ord" matches "Sales Order".
            filterPattern = Pattern.compile(".*" + Pattern.quote(filterText) + ".*",
                    Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        }
    }

    /**
     * Null when no text is set; matched against the whole description.
     */
    public Pattern getFilterPattern() {
        return filterPattern;
    }
}
