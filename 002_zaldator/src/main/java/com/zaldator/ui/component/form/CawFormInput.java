/*
 * Abstract JSF text input that keeps its form metadata (table and column names, label and field
 * visibility, info text and position, suffix label, placeholder, Bootstrap size and colour,
 * value-change key) in the component's StateHelper, so the values survive state saving between
 * requests. Each getter reads through eval, which also resolves value expressions and falls back
 * to a default where one is passed. Plugin options are stored in a StateHelper map keyed by option
 * name. onFacetCreated adjusts addon facets so they render as Bootstrap input-group addons.
 * Subclasses supply only getRole.
 */
package com.zaldator.ui.component.form;

import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlInputText;
import javax.faces.view.facelets.FaceletContext;

public abstract class CawFormInput extends HtmlInputText
        implements CawFormComponent, BootstrapSizable {
    /**
     * StateHelper keys for this component's properties. Every constant uses the no-argument
     * constructor, so toString falls back to the constant's name.
     */
    protected enum CawInputPropertyKeys {
        labelVisible, tableName, columnName, rightGranted, info, infoPos,
        suffixLabel, placeholder, visible, valueChangeKey;

        String toString;

        CawInputPropertyKeys(String toString) {
            this.toString = toString;
        }

        CawInputPropertyKeys() {
        }

        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    public CawFormInput() {
    }

    @Override
    public String getFamily() {
        return "com.macfaces.component";
    }

    @Override
    public String getCawObj() {
        return null;
    }

    @Override
    public String getTableName() {
        return (String) getStateHelper().eval(CawInputPropertyKeys.tableName);
    }

    public void setTableName(String tableName) {
        getStateHelper().put(CawInputPropertyKeys.tableName, tableName);
    }

    @Override
    public String getColumnName() {
        return (String) getStateHelper().eval(CawInputPropertyKeys.columnName);
    }

    public void setColumnName(String columnName) {
        getStateHelper().put(CawInputPropertyKeys.columnName, columnName);
    }

    @Override
    public String getRightGranted() {
        return (String) getStateHelper().eval(CawInputPropertyKeys.rightGranted);
    }

    @Override
    public String getInfo() {
        // Returns an empty string rather than null when no info was set.
        return (String) getStateHelper().eval(CawInputPropertyKeys.info, "");
    }

    public void setInfo(String info) {
        getStateHelper().put(CawInputPropertyKeys.info, info);
    }

    @Override
    public String getInfoPos() {
        return (String) getStateHelper().eval(CawInputPropertyKeys.infoPos);
    }

    public void setInfoPos(String pos) {
        getStateHelper().put(CawInputPropertyKeys.infoPos, pos);
    }

    public void setRightGranted(String rightGranted) {
        getStateHelper().put(CawInputPropertyKeys.rightGranted, rightGranted);
    }

    public void setLabelVisible(boolean visible) {
        getStateHelper().put(CawInputPropertyKeys.labelVisible, visible);
    }

    @Override
    public boolean isLabelVisible() {
        // An unset label counts as visible; only an explicit false hides it.
        return (Boolean) getStateHelper().eval(CawInputPropertyKeys.labelVisible, true);
    }

    @Override
    public abstract String getRole();

    public Class<?> getOptionType(String optionName, String attribute) {
        return String.class;
    }

    public boolean optionAccept(String optionName) {
        // Only child option tags named exactly "option" are accepted; a null name throws
        // NullPointerException.
        return optionName.equals("option");
    }

    public void addOption(Option option) {
        // Options are keyed by their "name" entry, so a second option with the same name replaces
        // the first.
        getStateHelper().put(CawUI.CawFacesPropertyKeys.pluginOption, (String) option.get("name"), option);
    }

    public String getSuffixLabel() {
        return (String) getStateHelper().eval(CawInputPropertyKeys.suffixLabel);
    }

    public void setSuffixLabel(String label) {
        getStateHelper().put(CawInputPropertyKeys.suffixLabel, label);
    }

    public void setPlaceholder(String placeholder) {
        getStateHelper().put(CawInputPropertyKeys.placeholder, placeholder);
    }

    public String getPlaceholder() {
        return (String) getStateHelper().eval(CawInputPropertyKeys.placeholder);
    }

    public void onFacetCreated(FaceletContext ctx, String facetName, UIComponent parent) {
        // Applies only to the prefixAddon and suffixAddon facets, and only when their parent has
        // no explicit type, so a type chosen by the page author is kept.
        if (("prefixAddon".equals(facetName) ||
                "suffixAddon".equals(facetName)) && !FacesUtil.isAttributeSet(parent, "type")) {
            Map<String, Object> attrMap = parent.getAttributes();
            attrMap.put("type", "span");
            // A null styleClass becomes "input-group-addon". "btn" becomes "input-group-addon
            // btn". A class that already contains the text is left as it is; the check is a
            // substring match.
            String styleClass = (String) attrMap.get("styleClass");
            if (styleClass == null) {
                attrMap.put("styleClass", "input-group-addon");
            } else if (styleClass.indexOf("input-group-addon") < 0) {
                attrMap.put("styleClass", "input-group-addon " + styleClass);
            }
        }
    }

    public void setSizeStyle(String sizeStyle) {
        getStateHelper().put(CawUI.BootstrapProperty.sizeStyle, sizeStyle);
    }

    @Override
    public String getSizeStyle() {
        return (String) getStateHelper().eval(CawUI.BootstrapProperty.sizeStyle);
    }

    public void setColorStyle(String colorStyle) {
        getStateHelper().put(CawUI.BootstrapProperty.colorStyle, colorStyle);
    }

    public String getColorStyle() {
        // Falls back to the name of BootstrapColor.undefined when no colour style is set.
        return (String) getStateHelper().eval(CawUI.BootstrapProperty.colorStyle, CawUI.BootstrapColor.undefined.name());
    }

    public void setVisible(boolean visible) {
        getStateHelper().put(CawInputPropertyKeys.visible, visible);
    }

    @Override
    public boolean isVisible() {
        // Unset means visible.
        return (Boolean) getStateHelper().eval(CawInputPropertyKeys.visible, true);
    }

    public String getValueChangeKey() {
        return (String) getStateHelper().eval(CawInputPropertyKeys.valueChangeKey);
    }

    public void setValueChangeKey(String valueChangeKey) {
        getStateHelper().put(CawInputPropertyKeys.valueChangeKey, valueChangeKey);
    }

}
