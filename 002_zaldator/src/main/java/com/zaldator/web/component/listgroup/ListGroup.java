/*
 * Declares a JSF output component that shows a list of items under an optional title and a text
 * input with a button, backed by an IListGroupModel. Every attribute, the model included, is kept
 * in the StateHelper under a PropertyKeys constant, so values set by the page or by setters stay
 * with the component state. Its family and renderer type match ListGroupRenderer, which draws it
 * and applies add, edit and delete requests to the model. The resource dependencies load the
 * stylesheets and script that markup relies on.
 */
package com.zaldator.web.component.listgroup;

import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIOutput;

@ResourceDependencies(value = { @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "js/workflow", name = "listGroup.js"),
        @ResourceDependency(library = "css/workflow", name = "listGroup.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css") })
@CawFacesComponent(value = "com.zaldator.web.listGroup", name = "listGroup", rendererType = "com.zaldator.web.listGroup")
public class ListGroup extends UIOutput implements CawComponent{
	
  // Keys for StateHelper entries. Every constant here uses the no-argument constructor, so
  // toString falls back to the constant name.
  enum PropertyKeys {

    style, styleClass, model, btnTitle, headTitle, inputPlaceholder;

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

  // eval returns the stored value or the result of a bound value expression, and null when neither
  // is set.
  public IListGroupModel getModel() {
    return (IListGroupModel) getStateHelper().eval(PropertyKeys.model);
  }

  public void setModel(IListGroupModel model) {
    getStateHelper().put(PropertyKeys.model, model);
  }

  // Must equal the componentFamily in ListGroupRenderer's @FacesRenderer, because JSF finds the
  // renderer by family plus renderer type.
  @Override
  public String getFamily() {
    return "com.webfaces.component";
  }

  public void setStyle(String style) {
    getStateHelper().put(PropertyKeys.style, style);
  }
  
  @Override
  public String getStyle() {
    return (String) getStateHelper().eval(PropertyKeys.style, null);
  }
  
  // Stored under the inputPlaceholder key; the renderer writes this value as the input's
  // placeholder attribute.
  public void setInputPlaceHolder(String inputPlaceHolder) {
    getStateHelper().put(PropertyKeys.inputPlaceholder, inputPlaceHolder);
  }
  
  public String getInputPlaceHolder() {
    return (String) getStateHelper().eval(PropertyKeys.inputPlaceholder, null);
  }
  
  public void setStyleClass(String styleClass) {
    getStateHelper().put(PropertyKeys.styleClass, styleClass);
  }

  public String getBtnTitle() {
    return (String) getStateHelper().eval(PropertyKeys.btnTitle, null);
  }

  public void setBtnTitle(String btnTitle) {
    getStateHelper().put(PropertyKeys.btnTitle, btnTitle);
  }

  public String getHeadTitle() {
    return (String) getStateHelper().eval(PropertyKeys.headTitle, null);
  }

  public void setHeadTitle(String headTitle) {
    getStateHelper().put(PropertyKeys.headTitle, headTitle);
  }

  @Override
  public String getStyleClass() {
    return (String) getStateHelper().eval(PropertyKeys.styleClass, null);
  }

  @Override
  public String getRole() {
    return "listGroup";
  }

  @Override
  public String getCawObj() {
    return null;
  }
}
