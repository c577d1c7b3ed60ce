package com.zaldator.ui.component.form.itemgroup;

import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.SelectItem;
import com.zaldator.ui.component.SelectItemOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.util.FacesUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * Property object for dynamic select item.
 */
public class GroupItem extends SelectItem implements BootstrapColorable, Serializable {

    private static final long serialVersionUID = 3904929404347855229L;

    private String style;
    private String styleClass;

    private String labelStyle;
    private String labelClass;

    private String colorStyle;

    private String inputStyle;
    private String inputClass;

    private String textPos;

    private Option option;

    private Map<String, Object> data;

    /**
     * Constructor.
     */
    public GroupItem() {
    }

    /**
     * Constructor.
     *
     * @param op the option object
     */
    public GroupItem(Option op) {
        // Fields are filled only for an option named "selectItem". For any other name they stay
        // null, but the option is still kept, so getData reads from it.
        if ("selectItem".equals(op.getName())) {
            setLabel(SelectItemOption.getItemLabel(op));
            setTextPos((String) op.getAttributeValue("textPos"));
            setLabelClass((String) op.getAttributeValue("styleClass-label"));
            setLabelStyle((String) op.getAttributeValue("style-label"));
            setColorStyle((String) op.getAttributeValue("colorStyle"));
            setDescription(SelectItemOption.getDescription(op));
            setValue(SelectItemOption.getItemValue(op));
            setDisabled(SelectItemOption.isDisabled(op));
            setRendered(SelectItemOption.isRendered(op));
            setStyle(SelectItemOption.getStyle(op));
            setStyleClass(SelectItemOption.getStyleClass(op));
            setInputClass((String) op.getAttributeValue("styleClass-input"));
            setInputStyle((String) op.getAttributeValue("style-input"));
        }
        // The option is stored whatever its name. This makes getData use the option's data instead
        // of any map given to setData.
        option = op;
    }

    /**
     * Constructor.
     *
     * @param op        the option object
     * @param label     the label
     * @param item      the item, or a plain value
     */
    public GroupItem(Option op, String label, Object item) {

        // Only an option named "selectItems" fills the fields. In both branches below, the styles,
        // classes, text position and color come from the option, while label and value come from
        // the item.
        if ("selectItems".equals(op.getName())) {
            // An OptionItem supplies its own label, description, value, disabled flag and rendered
            // flag.
            if (item instanceof OptionItem) {
                setLabel(((OptionItem) item).getLabel());
                setTextPos((String) op.getAttributeValue("textPos"));
                setColorStyle((String) op.getAttributeValue("colorStyle"));
                setDescription(((OptionItem) item).getDescription());
                setValue(((OptionItem) item).getValue());
                setDisabled(((OptionItem) item).isDisabled());
                setRendered(((OptionItem) item).isRendered());
                setStyle(SelectItemOption.getStyle(op));
                setStyleClass(SelectItemOption.getStyleClass(op));
                setLabelClass((String) op.getAttributeValue("styleClass-label"));
                setLabelStyle((String) op.getAttributeValue("style-label"));
                setInputClass((String) op.getAttributeValue("styleClass-input"));
                setInputStyle((String) op.getAttributeValue("style-input"));
            } else {
                // A null or empty label falls back to the value's text, so label "" with value 5
                // gives label "5". A null value with no label throws NullPointerException. The
                // description is left unset.
                setLabel(label != null && !label.isEmpty() ? label : item.toString());
                setTextPos((String) op.getAttributeValue("textPos"));
                setColorStyle((String) op.getAttributeValue("colorStyle"));
                setValue(item);
                setDisabled(false);
                setRendered(true);
                setStyle(SelectItemOption.getStyle(op));
                setStyleClass(SelectItemOption.getStyleClass(op));
                setLabelClass((String) op.getAttributeValue("styleClass-label"));
                setLabelStyle((String) op.getAttributeValue("style-label"));
                setInputClass((String) op.getAttributeValue("styleClass-input"));
                setInputStyle((String) op.getAttributeValue("style-input"));
            }
        }
        option = op;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    /**
     * Gets the label style.
     *
     * @return the label style
     */
    public String getLabelStyle() {
        return labelStyle;
    }

    /**
     * Sets the label style.
     *
     * @param labelStyle the label style
     */
    public void setLabelStyle(String labelStyle) {
        this.labelStyle = labelStyle;
    }

    /**
     * Gets the label class.
     *
     * @return the label class
     */
    public String getLabelClass() {
        return labelClass;
    }

    /**
     * Sets the label class.
     *
     * @param labelClass the label class
     */
    public void setLabelClass(String labelClass) {
        this.labelClass = labelClass;
    }

    /**
     * Gets the input style.
     *
     * @return the input style
     */
    public String getInputStyle() {
        return inputStyle;
    }

    /**
     * Sets the input style.
     *
     * @param inputStyle the input style
     */
    public void setInputStyle(String inputStyle) {
        this.inputStyle = inputStyle;
    }

    /**
     * Gets the input class.
     *
     * @return the input class
     */
    public String getInputClass() {
        return inputClass;
    }

    /**
     * Sets the input class.
     *
     * @param inputClass the input class
     */
    public void setInputClass(String inputClass) {
        this.inputClass = inputClass;
    }

    /**
     * Gets the text position.
     *
     * @return the text position
     */
    public String getTextPos() {
        return textPos;
    }

    /**
     * Sets the text position.
     *
     * @param textPos the text position
     */
    public void setTextPos(String textPos) {
        this.textPos = textPos;
    }

    @Override
    public String getColorStyle() {
        return colorStyle;
    }

    /**
     * Sets the color style.
     *
     * @param colorStyle the color style
     */
    public void setColorStyle(String colorStyle) {
        this.colorStyle = colorStyle;
    }

    @Override
    public Map<String, Object> getData(String key) {

        // A stored option always wins, so data set through setData is used only when the item was
        // built without one.
        if (option != null) {
            return FacesUtil.getOptionData(FacesUtil.getContext(), option, key);
        }

        if (data != null) {
            // An empty key returns the whole map. Otherwise the entry under key is returned and
            // must itself be a map, or the cast throws ClassCastException. With neither option nor
            // data, the result is null.
            if (FacesUtil.isEmpty(key)) {
                return data;
            } else {
                return (Map<String, Object>) data.get(key);
            }
        }

        return null;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
