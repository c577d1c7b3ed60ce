/*
 * A JSF panel component that keeps its settings (single or multiple open sections, default open
 * child, style class, inline style, visibility) in the state helper, so they survive between
 * requests. The renderer type set in the constructor and the value of getFamily match the
 * @FacesRenderer of AccordionRenderer. That renderer reads these settings and the Tab children to
 * write the markup.
 */
package com.zaldator.ui.component.tabpanel;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIPanel;

/**
 * The listed scripts and stylesheets are added to the page's resources whenever this component is
 * in the view.
 */
@ResourceDependencies({
@ResourceDependency(library = "js/main", name = "jquery.min.js"),
@ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
@ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
@ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
@ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
@ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
})
@CawFacesComponent(value = "com.zaldator.faces.accordion", name = "accordion", rendererType = "com.zaldator.faces.accordion", category = "Panel Elements")
public class Accordion extends UIPanel implements NamingContainer, CawComponent {

  public Accordion() {
    this.setRendererType("com.zaldator.faces.accordion");
  }

  // The renderer is found by this family together with the renderer type, so it must equal
  // AccordionRenderer's componentFamily; Tab returns the same value.
  @Override
  public String getFamily() {
    return "com.macfaces.component";
  }

  public void setMultiple(boolean multiple) {
    getStateHelper().put(AccordionPropertyKeys.multiple, multiple);
  }

  public boolean isMultiple() {
    // Defaults to false, so unless it is set the renderer opens only the default child and gives
    // every header the accordion as its parent.
    return (boolean) getStateHelper().eval(AccordionPropertyKeys.multiple, false);
  }

  public void setDefaultIndex(int index) {
    getStateHelper().put(AccordionPropertyKeys.defaultIndex, index);
  }

  public int getDefaultIndex() {
    // Defaults to 0, the first child; AccordionRenderer resets values below 0 or past the last
    // child to 0.
    return (int) getStateHelper().eval(AccordionPropertyKeys.defaultIndex, 0);
  }

  /**
   * The css will be added at accordion tag
   *
   * @param styleClass the class(es) to be added
   */
  public void setStyleClass(String styleClass) {
    getStateHelper().put(AccordionPropertyKeys.styleClass, styleClass);
  }

  @Override
  public String getStyleClass() {
    return (String) getStateHelper().eval(AccordionPropertyKeys.styleClass);
  }

  /**
   * The style will be added at accordion tag
   *
   * @param style the style to be added
   */
  public void setStyle(String style) {
    getStateHelper().put(AccordionPropertyKeys.style, style);
  }

  @Override
  public String getStyle() {
    return (String) getStateHelper().eval(AccordionPropertyKeys.style);
  }

  @Override
  public String getCawObj() {
    return null;
  }

  @Override
  public String getRole() {
    return "accordion";
  }

  public void setVisible(boolean visible) {
    getStateHelper().put(AccordionPropertyKeys.visible, visible);
  }

  @Override
  public boolean isVisible() {
    // Defaults to true, so the accordion shows unless visible is set to false.
    return (boolean) getStateHelper().eval(AccordionPropertyKeys.visible, true);
  }

  // State-helper keys. Every constant uses the no-argument constructor, so toString falls back to
  // the constant name, and that name is the stored key.
  protected enum AccordionPropertyKeys {
    styleClass,
    style,
    defaultIndex,
    multiple,
    visible;

    String toString;

    AccordionPropertyKeys(String toString) {
      this.toString = toString;
    }

    AccordionPropertyKeys() {
    }

    @Override
    public String toString() {
      return ((this.toString != null) ? this.toString : super.toString());
    }
  }
}
