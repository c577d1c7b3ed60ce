/*
 * Declares a JSF output component that renders as a lookup search addon. It keeps the lookup type,
 * lookup name, multi-select, style, style class, visibility and disabled flags in the component's
 * StateHelper, so they survive postbacks. The renderer registered for the same family and renderer
 * type reads them back through the getters below. The resource dependencies make JSF add the
 * listed script and style files to any page that contains this component.
 */
package com.zaldator.web.component.lookupaddon;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIOutput;

@ResourceDependencies({
    @ResourceDependency(library = "js/main", name = "jquery.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
    @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
    @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
    @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
  }
)
@CawFacesComponent(value = "com.zaldator.faces.lookupAddon", name = "lookupAddon", rendererType = "com.zaldator.faces.lookupAddon")
public class LookupAddon extends UIOutput implements CawComponent {

  // Keys for the StateHelper entries. Each constant uses the no-argument constructor, so toString
  // falls back to the constant name; for example, lookupType yields "lookupType".
  protected enum PropertyKeys {
    lookupType,
    multiSelect,
    lookupName,
    style,
    styleClass,
    visible,
    disabled;

    String toString;

    PropertyKeys(String toString) {
      this.toString = toString;
    }

    PropertyKeys() {
    }

    @Override
    public String toString() {
      return ((this.toString != null) ? this.toString : super.toString());
    }

  }

  @Override
  public String getRole() {
    return "lookupAddon";
  }


  public void setLookupType(final String type) {
    getStateHelper().put(PropertyKeys.lookupType, type);
  }

  public String getLookupType() {
    // An unset type evaluates to the empty string, which the renderer treats the same as absent.
    return (String) getStateHelper().eval(PropertyKeys.lookupType, "");
  }

  public void setMultiSelect(final boolean multiSelect) {
    getStateHelper().put(PropertyKeys.multiSelect, multiSelect);
  }

  public boolean isMultiSelect() {
    return (boolean) getStateHelper().eval(PropertyKeys.multiSelect, false);
  }

  public void setLookupName(final String lookupName) {
    getStateHelper().put(PropertyKeys.lookupName, lookupName);
  }

  public String getLookupName() {
    // No default is given here, so an unset name returns null.
    return (String) getStateHelper().eval(PropertyKeys.lookupName);
  }

  public void setStyle(final String style) {
    getStateHelper().put(PropertyKeys.style, style);
  }

  @Override
  public String getStyle() {
    return (String) getStateHelper().eval(PropertyKeys.style, null);
  }

  public void setStyleClass(final String styleClass) {
    getStateHelper().put(PropertyKeys.styleClass, styleClass);
  }

  @Override
  public String getStyleClass() {
    return (String) getStateHelper().eval(PropertyKeys.styleClass, null);
  }

  public void setVisible(final boolean visible) {
    getStateHelper().put(PropertyKeys.visible, visible);
  }

  @Override
  public boolean isVisible() {
    // Visible by default; false makes the renderer add visibility: hidden, which hides the element
    // but keeps its layout space.
    return (boolean) getStateHelper().eval(PropertyKeys.visible, true);
  }

  public void setDisabled(final boolean disabled) {
    getStateHelper().put(PropertyKeys.disabled, disabled);
  }

  public boolean isDisabled() {
    return (boolean) getStateHelper().eval(PropertyKeys.disabled, false);
  }

  @Override
  public String getCawObj() {
    return null;
  }

  @Override
  public String getFamily() {
    // Must equal the componentFamily declared on LookupAddonRenderer, because JSF pairs a renderer
    // with a component by family plus renderer type.
    return "com.macfaces.component";
  }
}
