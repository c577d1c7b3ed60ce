/*
 * Describes a separator that can show text with an icon on its left or right side, can be hidden,
 * and can take prefix and suffix addon facets. Its values are kept in the StateHelper under the
 * PropertyKeys constants. As an OptionContainer it accepts only the "icon" option and stores it as
 * an ImageOption. As a CawFacetContainer it gives the parent of a new prefixAddon or suffixAddon
 * facet the type "span" when no type is set. SeparatorRenderer reads these getters to build the
 * markup.
 */
package com.zaldator.ui.component.separator;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.CawFacetContainer;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.ImageOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.util.FacesUtil;

import java.util.Map;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.html.HtmlOutputText;
import javax.faces.view.facelets.FaceletContext;

/**
 * Only stylesheets are added; the separator uses no script.
 */
@ResourceDependencies({
    @ResourceDependency(library="css/cawfaces", name="cawfaces.min.css"),
    @ResourceDependency(library="bootstrap4/css", name="bootstrap.min.css"),
})
@CawFacesComponent(value = "com.zaldator.faces.separator"
  , name = "separator", rendererType = "com.zaldator.faces.separator"
  , category = "Panel Elements")
public class Separator extends HtmlOutputText implements CawComponent,
    OptionContainer, CawFacetContainer {
  
  // Every constant takes the no-argument constructor, so the key name is the enum name.
  private enum PropertyKeys {
    text,
    showText,
    icon,
    iconPos,
    visible;
    
    String toString;
    private PropertyKeys(String toString) {
      this.toString = toString;
    }
    
    private PropertyKeys(){}
    
    @Override
    public String toString() {
      return ((this.toString != null) ? this.toString : super.toString());
    }
  }
  
  @Override
  public String getRole() {return "separator";}
  
  /**
   * Specify whether show the text.
   * @param showValue whethre show the text.
   */
  public void setShowText(boolean showValue) {
    getStateHelper().put(PropertyKeys.showText, showValue);
  }
  
  /**
   * Return whether show the text
   * @return Return whether show the text
   */
  public boolean isShowText() {
    // Defaults to true, so the text span is written unless this is set to false.
    return (boolean)getStateHelper().eval(PropertyKeys.showText, true);
  }
  
  /**
   * Specify the text
   * @param text the text
   */
  public void setText(String text) {
    getStateHelper().put(PropertyKeys.text, text);
  }
  
  /**
   * Return the text
   * @return text
   */
  public String getText() {
    // Null when unset; the renderer then writes no text but still writes the span.
    return (String) getStateHelper().eval(PropertyKeys.text);
  }
  
  /**
   * Return icon
   * @return icon
   */
  public ImageObject getIcon() {
    // Returns null when no icon was set or applied.
    return (ImageObject) getStateHelper().eval(PropertyKeys.icon, null);
  }
  
  /**
   * Specify icon
   * @param _icon icon
   */
  public void setIcon(ImageObject _icon) {
    getStateHelper().put(PropertyKeys.icon, _icon);
  }
  
  public void setIconPos(String iconPos) {
    getStateHelper().put(PropertyKeys.iconPos, iconPos);
  }
  
  public String getIconPos() {
    // Defaults to "left". The renderer draws the icon only for "left" or "right", so any other
    // value shows no icon.
    return (String) getStateHelper().eval(PropertyKeys.iconPos, "left");
  }
  
  /**
   * Specify visible
   * @param visible visible
   */
  public void setVisible(boolean visible) {
    getStateHelper().put(PropertyKeys.visible, visible);
  }
  
  @Override
  public boolean isVisible() {
    // Defaults to true when no value has been stored.
    return (boolean) getStateHelper().eval(PropertyKeys.visible, true);
  }
  
  @Override
  public String getCawObj() {
    return null;
  }
  
  @Override
  public String getFamily() {
    return "com.macfaces.component";
  }

  @Override
  public Class<?> getOptionType(String optionName, String attribute) {
    // Every option is reported as a String, whatever its name or attribute.
    return String.class;
  }

  @Override
  public boolean optionAccept(String optionName) {
    // Only "icon" is accepted; every other name returns false.
    if (optionName.equals("icon")) {
      return true;
    }
    return false;
  }
  
  @Override
  public void applyOption(FaceletContext ctx, Option option) {
    // Wraps the option in an ImageOption and replaces any icon set before.
    setIcon(new ImageOption(option));
  }

  @Override
  public void onFacetCreated(FaceletContext ctx, String facetName, 
      UIComponent parent) {
    // Only prefixAddon and suffixAddon facets are handled, and only when the parent has no "type"
    // attribute set.
    if (("prefixAddon".equals(facetName) || "suffixAddon".equals(facetName))
        && !FacesUtil.isAttributeSet(parent, "type")) {
      Map<String, Object> attrMap = parent.getAttributes();
      // The addon's type is set to "span" by default.
      attrMap.put("type", "span");
      String styleClass = (String) attrMap.get("styleClass");
      if (styleClass != null) {
        attrMap.put("styleClass", styleClass);
      }
    }
    
  }

}
