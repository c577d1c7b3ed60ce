/*
 * A column built from one tableColumn option, reading each property from the option's attributes
 * by name, with casts that rely on the types JqGrid.getOptionType reports, such as Integer for
 * width. The width and boolean getters pass fallbacks that match JqGridCol's defaults. align,
 * formatter, formatoptions, classes and sorttype pass no fallback, so an absent attribute yields
 * whatever Option.getAttributeValue gives instead of the interface default. getCellattr,
 * getExtraAttr and isKey keep the interface defaults.
 */
package com.zaldator.ui.component.jqGrid;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.ui.config.Option;

public class JqGridOptionCol implements JqGridCol{

    private static final long serialVersionUID = 5210123574793587400L;

    private Option option;

    public JqGridOptionCol(Option option) {
        this.option = option;
    }

    @Override
    public String getName() {
        return (String)option.getAttributeValue("name");
    }

    @Override
    public String getLabel() {
        return (String)option.getAttributeValue("label");
    }

    @Override
    public String getAlign() {
        return (String)option.getAttributeValue("align");
    }

    @Override
    public String getFormatter() {
        return (String)option.getAttributeValue("formatter");
    }

    @Override
    public JSONObject getFormatoptions() {
        return (JSONObject)option.getAttributeValue("formatoptions");
    }

    @Override
    public String getClasses() {
        return (String)option.getAttributeValue("classes");
    }

    @Override
    public int getWidth() {
        return (int)option.getAttributeValue("width", 150);
    }

    @Override
    public boolean isSortable() {
        return (boolean)option.getAttributeValue("sortable", true);
    }

    @Override
    public boolean isFrozen() {
        return (boolean)option.getAttributeValue("frozen", false);
    }

    @Override
    public boolean isHidden() {
        return (boolean)option.getAttributeValue("hidden", false);
    }

    @Override
    public boolean isResizable() {
        return (boolean)option.getAttributeValue("resizable", true);
    }

    @Override
    public String getSorttype() {
        return (String)option.getAttributeValue("sorttype");
    }
}
