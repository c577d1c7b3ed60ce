/*
 * Holds the settings for a pair of scroll-to-top and scroll-to-bottom buttons: whether each is
 * shown, a target, offsets, limits, style and Bootstrap color and size. Every value is kept in the
 * component's StateHelper under a PropertyKeys constant or a CawUI.BootstrapProperty key, so it
 * survives state saving and can come from a value expression evaluated when read. ScrollTBRenderer
 * reads these getters to write the button markup and the options passed to the client script.
 */
package com.zaldator.ui.component.scrolltb;

import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.util.CawUI;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIOutput;

/**
 * Adds jQuery, the cawfaces script and stylesheet and the Bootstrap stylesheet to any page that
 * uses the component.
 */
@ResourceDependencies({
    @ResourceDependency(library="js/main", name="jquery.min.js"),
    @ResourceDependency(library="js/cawfaces", name="cawfaces.min.js"),
    @ResourceDependency(library="css/cawfaces", name="cawfaces.min.css"),
    @ResourceDependency(library="bootstrap4/css", name="bootstrap.min.css")
})
@CawFacesComponent(value = "com.zaldator.faces.scrollTB"
  , name = "scrollTB", rendererType = "com.zaldator.faces.scrollTB")
public class ScrollTB extends UIOutput implements CawComponent,
    BootstrapSizable, BootstrapColorable {
  
  // No constant passes a string, so each uses the no-argument constructor and toString returns the
  // plain enum name.
  protected enum PropertyKeys {
    styleClass,
    style,
    target,
    topOffset,
    topLimit,
    bottomOffset,
    bottomLimit,
    top,
    bottom;
    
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
  
  public String getFamily() {
    // This family must match the componentFamily on ScrollTBRenderer so JSF pairs the renderer
    // with this component.
    return "com.macfaces.component";
  }
  
  public void setTop(boolean top) {
    getStateHelper().put(PropertyKeys.top, top);
  }
  
  public boolean isTop() {
    // Defaults to true, so both buttons are shown unless set to false.
    return (boolean)getStateHelper().eval(PropertyKeys.top, true);
  }
  
  public void setBottom(boolean bottom) {
    getStateHelper().put(PropertyKeys.bottom, bottom);
  }
  
  public boolean isBottom() {
    return (boolean)getStateHelper().eval(PropertyKeys.bottom, true);
  }
  
  public void setTarget(String target) {
    getStateHelper().put(PropertyKeys.target, target);
  }
  
  public String getTarget() {
    // Has no default, so this is null when unset, and that null is passed on as the "target"
    // option.
    return (String)getStateHelper().eval(PropertyKeys.target);
  }
  
  public void setTopOffset (float onFirstAction) {
    getStateHelper().put(PropertyKeys.topOffset, onFirstAction);
  }
  
  public float getTopOffset() {
    // Offsets and limits default to 0f when unset; the cast unboxes the stored Float.
    return (float)getStateHelper().eval(PropertyKeys.topOffset, 0f);
  }
  
  public void setBottomOffset (float onFirstAction) {
    getStateHelper().put(PropertyKeys.bottomOffset, onFirstAction);
  }
  
  public float getBottomOffset() {
    return (float)getStateHelper().eval(PropertyKeys.bottomOffset, 0f);
  }
  
  public void setTopLimit (float onFirstAction) {
    getStateHelper().put(PropertyKeys.topLimit, onFirstAction);
  }
  
  public float getTopLimit() {
    return (float)getStateHelper().eval(PropertyKeys.topLimit, 0f);
  }
  
  public void setBottomLimit (float onFirstAction) {
    getStateHelper().put(PropertyKeys.bottomLimit, onFirstAction);
  }
  
  public float getBottomLimit() {
    return (float)getStateHelper().eval(PropertyKeys.bottomLimit, 0f);
  }
  
  @Override
  public String getRole() {
    return "scrollTB";
  }
  
  public void setStyleClass(String _styleClass) {
    getStateHelper().put(PropertyKeys.styleClass, _styleClass);
  }
  
  @Override
  public String getStyleClass() {
    return (String)getStateHelper().eval(PropertyKeys.styleClass);
  }

  public void setStyle(String _style) {
    getStateHelper().put(PropertyKeys.style, _style);
  }
  
  @Override
  public String getStyle() {
    return (String)getStateHelper().eval(PropertyKeys.style);
  }
  
  @Override
  public String getCawObj() { return null; }
  
  /* ///////////////////////////////////////////////////////////////
   * Bootstrap interfaces
   */

  public void setColorStyle(String colorStyle) {
    getStateHelper().put(CawUI.BootstrapProperty.colorStyle, colorStyle);
  }

  @Override
  public String getColorStyle() {
    // Falls back to the name of the primary color when no color style is set.
    return (String)getStateHelper().eval(CawUI.BootstrapProperty.colorStyle, 
        CawUI.BootstrapColor.primary.name());
  }

  public void setSizeStyle(String sizeStyle) {
    getStateHelper().put(CawUI.BootstrapProperty.sizeStyle, sizeStyle);
  }

  @Override
  public String getSizeStyle() {
    // Falls back to the name of the large size when no size style is set.
    return (String)getStateHelper().eval(CawUI.BootstrapProperty.sizeStyle, 
        CawUI.BootstrapSize.large.name());
  }

}
