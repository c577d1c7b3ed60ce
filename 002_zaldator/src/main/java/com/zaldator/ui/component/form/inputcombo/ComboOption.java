/*
 * Builds one entry of a combo's option list, either from a declared selectItem or selectItemGroup
 * option or from one element of a selectItems value, copying label, value, flags and styling onto
 * the inherited select-item fields. Entries built from a declared option keep it, and getData then
 * reads data through FacesUtil. Entries built otherwise read from the map given to setData.
 * Entries whose type is "group" or "divider" report themselves as no-selection options.
 */
package com.zaldator.ui.component.form.inputcombo;

import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.SelectItem;
import com.zaldator.ui.component.SelectItemOption;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.util.FacesUtil;

import java.io.Serializable;
import java.util.Map;

public class ComboOption extends SelectItem implements Serializable {

  private static final long serialVersionUID = -4805618267819319921L;

  private String style;
  private String styleClass;
  private ImageObject icon;
  /**
   * Defaults to "option". A type of "group" or "divider" makes isNoSelectionOption return true.
   */
  private String type = "option";
  private boolean visible = true;
  /**
   * Set only by the single-argument constructor. While non-null, getData reads from it and ignores
   * the data map.
   */
  private Option option;
  /**
   * Used by getData only when option is null. Values under its keys are cast to maps when read.
   */
  private Map<String, Object> data;

  public ComboOption() {
  }

  /**
   * For an option named anything other than selectItem or selectItemGroup, no field is copied, but
   * op is still kept, so getData reads from it. The "visible" and "type" attributes fall back to
   * true and "option" when unset.
   */
  public ComboOption(Option op) {

    if ("selectItem".equals(op.getName()) || "selectItemGroup".equals(op.getName())) {
      setLabel(SelectItemOption.getItemLabel(op));
      setValue(SelectItemOption.getItemValue(op));
      setDescription((String) op.getAttributeValue("subText"));
      setIcon((ImageObject) op.getAttributeValue("icon"));

      setStyle((String) op.getAttributeValue("style"));
      setStyleClass((String) op.getAttributeValue("styleClass"));
      setRendered(SelectItemOption.isRendered(op));
      setDisabled(SelectItemOption.isDisabled(op));
      setVisible((Boolean) op.getAttributeValue("visible", true));
      setType((String) op.getAttributeValue("type", "option"));
      // Only a selectItemGroup becomes a group. addItems relies on isGroup to descend into the
      // group's child options.
      setGroup("selectItemGroup".equals(op.getName()));
    }
    option = op;
  }

  /**
   * Only a selectItems option fills the entry, and option stays null, so getData falls back to the
   * data map. An OptionItem element supplies its own label, description, value and flags, and the
   * label argument is ignored. In both branches style, class, visibility and type come from op.
   */
  public ComboOption(Option op, String label, Object item) {
    if ("selectItems".equals(op.getName())) {
      if (item instanceof OptionItem) {
        setLabel(((OptionItem) item).getLabel());
        setDescription(((OptionItem) item).getDescription());
        setValue(((OptionItem) item).getValue());
        setDisabled(((OptionItem) item).isDisabled());
        setRendered(((OptionItem) item).isRendered());
        setStyle(SelectItemOption.getStyle(op));
        setStyleClass(SelectItemOption.getStyleClass(op));
        setVisible((Boolean) op.getAttributeValue("visible", true));
        setType((String) op.getAttributeValue("type", "option"));
      } else {
        // A plain value with no label shows its toString, so a null item fails here.
        setLabel(label == null || label.isEmpty() ? item.toString() : label);
        setValue(item);
        // A plain value is always enabled and rendered.
        setDisabled(false);
        setRendered(true);
        setStyle(SelectItemOption.getStyle(op));
        setStyleClass(SelectItemOption.getStyleClass(op));
        setVisible((Boolean) op.getAttributeValue("visible", true));
        setType((String) op.getAttributeValue("type", "option"));
      }
    }
  }

  @Override
  public boolean isNoSelectionOption() {
    // Group headers and dividers, as set through the type attribute, cannot be chosen as a value.
    return "group".equals(getType()) || "divider".equals(getType());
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

  public ImageObject getIcon() {
    return icon;
  }

  public void setIcon(ImageObject icon) {
    this.icon = icon;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  @Override
  public Map<String, Object> getData(String key) {
    if (option != null) {
      return FacesUtil.getOptionData(FacesUtil.getContext(), option, key);
    } else if (data != null) {
      // An empty key returns the whole map. Otherwise the value under the key is cast to a map, so
      // a non-map value fails with ClassCastException.
      if (FacesUtil.isEmpty(key)) {
        return data;
      }
      return (Map<String, Object>) data.get(key);
    } else {
      return null;
    }
  }

  public void setData(Map<String, Object> data) {
    this.data = data;
  }
}
