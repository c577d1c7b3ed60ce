/*
 * Describes one grid column: a name and a label, plus defaults for alignment, formatting, width
 * 150, sorting, freezing, hiding and resizing, so an implementation overrides only what differs.
 * It extends Serializable because columns are kept in component state.
 */
package com.zaldator.ui.component.jqGrid;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public interface JqGridCol extends Serializable {

    String getName();

    String getLabel();

    default String getAlign() {
        return "left";
    }

    default String getFormatter() {
        return "";
    }

    default JSONObject getFormatoptions() {
        return null;
    }

    default String getClasses() {
        return "";
    }

    default int getWidth() {
        return 150;
    }

    default boolean isSortable() {
        return true;
    }

    default boolean isFrozen() {
        return false;
    }

    default boolean isHidden() {
        return false;
    }

    default boolean isResizable() {
        return true;
    }

    default String getSorttype() {
        return "text";
    }

    default String getCellattr() { return "";}

    /**
     * Returns a new empty object on each call, so changes made to the returned object are not
     * kept.
     */
    default JSONObject getExtraAttr() {return new JSONObject();}

    default boolean isKey() {return false;}
}
