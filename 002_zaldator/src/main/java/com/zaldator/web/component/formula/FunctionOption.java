/*
 * Describes one function offered by the formula input: its name, parameter list, short text,
 * description and whether it is rendered, plus type, help text and hidden fields. It is built
 * either from a nested function tag option or through its bean accessors when definitions are
 * parsed from JSON. It implements Serializable and declares a fixed serialVersionUID.
 */
package com.zaldator.web.component.formula;

import com.zaldator.ui.config.Option;

import java.io.Serializable;

public class FunctionOption implements Serializable {

    private static final long serialVersionUID = -4617917452022926260L;

    private String name;
    private String parameterList;
    private String subText;
    private String description;
    /**
     * Defaults to true, so the renderer shows a function unless it is explicitly marked not
     * rendered.
     */
    private boolean rendered = true;

    private String functionType;
    private String helpText;
    private boolean hidden = false;

    public FunctionOption() {}
    /**
     * Reads attributes only when the option is named function; for any other option every field
     * keeps its default, including rendered as true. rendered is read with true passed as its
     * default value.
     */
    public FunctionOption(Option op) {
        if("function".equals(op.getName())) {
            setName((String) op.getAttributeValue("name"));
            setParameterList((String) op.getAttributeValue("parameterList"));
            setSubText((String) op.getAttributeValue("subText"));
            setDescription((String) op.getAttributeValue("description"));
            setRendered((boolean) op.getAttributeValue("rendered", true));
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParameterList() {
        return parameterList;
    }

    public void setParameterList(String parameterList) {
        this.parameterList = parameterList;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isRendered() {
        return rendered;
    }

    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public String getHelpText() {
        return helpText;
    }

    public void setHelpText(String helpText) {
        this.helpText = helpText;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
