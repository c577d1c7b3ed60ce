package com.zaldator.ui.component;

import java.util.List;
import java.util.Map;

/**
 * The definitions specific to the representation of a javax.faces.component.UISelectItem.
 * This class is designed similar to the javax.faces.model.SelectItem, it added additional
 * defetions that are common across components which apply to Option interface.
 *
 * @see javax.faces.component.UISelectItem
 * @see com.zaldator.ui.config.Option
 */
public interface OptionItem {

    String getLabel();
    Object getValue();
    boolean isDisabled();
    boolean isRendered();

    /**
     * Defaults describe a plain, non-group option: empty description, no child items and no extra
     * data, so callers must handle a null item list.
     */
    default String getDescription(){ return ""; }
    default boolean isNoSelectionOption(){ return false; }
    default boolean isGroup(){ return false; }
    default List<OptionItem> getItems(){ return null; }
    default Map<String, Object> getData(String name) {
        return null;
    }
}
