/*
 * A JSF input component for the EBI filter. It declares the scripts and stylesheets its renderer
 * needs. It keeps its attributes in the component's state helper, so values set from the page are
 * saved with the view across postbacks. When a Facelet creates the component, it registers an
 * EbiFilterLookupAutoComplete listener, which reads the lookup type back from this instance.
 * Attached client behaviors can use only the change event.
 */
package com.zaldator.web.component.ebifilter;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.util.RenderUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.view.facelets.FaceletContext;

/**
 * <pre>
 *  EBI Filter UI Component.
 * </pre>
 */
@CawFacesComponent(
    value = "com.zaldator.web.ebiFilter",
    names = "ebiFilter",
    rendererType = "com.zaldator.web.ebiFilter",
    category = "Form Elements")
@ResourceDependencies({
  @ResourceDependency(library = "js/main", name = "jquery.min.js"),
  @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
  @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "tether-dropdown.min.js"),
  @ResourceDependency(library = "js/webfaces", name = "formula-plugin.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "inputmask.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "inputmask-extension.min.js"),
  @ResourceDependency(library = "js/cawfaces/jqgrid", name = "jquery.jqGrid.min.js"),
  @ResourceDependency(library = "js/cawfaces/ebifilter", name = "ebifilter.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
  @ResourceDependency(library = "js/webfaces", name = "webfaces.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "bootstrap-datepicker.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "bootstrap-colorpicker.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "typeahead.bundle.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "bootstrap-tagsinput.min.js"),
  @ResourceDependency(library = "css/cawfaces", name = "ebifilter.min.css"),
  @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
  @ResourceDependency(library = "css/webfaces", name = "webfaces.min.css"),
  @ResourceDependency(library = "css/cawfaces", name = "bootstrap-datepicker.min.css"),
  @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
  @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
  @ResourceDependency(library = "css/cawfaces/jqgrid", name = "jqgrid-bootstrap.min.css"),
  @ResourceDependency(library = "css/cawfaces", name = "tether-dropdown.min.css"),
  @ResourceDependency(library = "css/cawfaces", name = "bootstrap-tagsinput.css"),
})
public class EbiFilterConfig extends UIInput implements ClientBehaviorHolder, CawComponent, CawCompListener {
  // Client behavior event names. The unmodifiable wrapper stops callers of getEventNames from
  // altering this shared static collection.
  private static final Collection<String> EVENT_NAMES = Collections.unmodifiableCollection(
      Arrays.asList("change"));
  // Keys under which attributes are stored in the state helpers. A getter and its setter share one
  // constant, so the two must be changed together.
  protected enum FilterPropertyKeys {
    style, styleClass, fields, dateFormat, language, disabled,
    lookupType, textRender, operatorEditable, formulaEditable,
    updateEditor, showNum, beIds;
    String toString;

    private FilterPropertyKeys(String toString) {
      this.toString = toString;
    }

    private FilterPropertyKeys() {
    }

    /**
     * Returns the text passed to the constructor, or the enum name when none was passed. Every
     * constant here uses the no-argument constructor, so showNum yields "showNum".
     */
    public String toString() {
      return this.toString != null ? this.toString : super.toString();
    }
  }

  public String getFamily() {
    return "com.webfaces.component";
  }
  @Override
  public String getRole() {
    return "ebiFilter";
  }

  @Override
  public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
    // Attaches the autocomplete listener as soon as the Facelet builds this component. Lookup
    // requests raised by it are then handled by EbiFilterLookupAutoComplete, which calls
    // getLookupType on this instance.
    this.addFacesListener(new EbiFilterLookupAutoComplete());
  }

  @Override
  public String getStyleClass() {
    return (String)this.getStateHelper().eval(FilterPropertyKeys.styleClass);
  }

  public void setStyleClass(String styleClass) {
    this.getStateHelper().put(FilterPropertyKeys.styleClass, styleClass);
  }

  @Override
  public String getStyle() {
    return (String)this.getStateHelper().eval(FilterPropertyKeys.style);
  }

  public void setFields(Object fieldModel) {
    this.getStateHelper().put(FilterPropertyKeys.fields, fieldModel);
  }

  public Object getFields() {
    return this.getStateHelper().eval(FilterPropertyKeys.fields);
  }

  @Override
  public String getCawObj() {
    return null;
  }

  public void setStyle(String style) {
    this.getStateHelper().put(FilterPropertyKeys.style, style);
  }

  public String getDateFormat() {
    return (String)this.getStateHelper().eval(FilterPropertyKeys.dateFormat);
  }

  public void setDateFormat(String dateFormat) {
    this.getStateHelper().put(FilterPropertyKeys.dateFormat, dateFormat);
  }

  public void setLanguage(String lang) {
    this.getStateHelper().put(FilterPropertyKeys.language, lang);
  }

  public String getLanguage() {
    // Falls back to RenderUtil.getLanguage() when no language was set or the value evaluates to
    // null.
    return (String)this.getStateHelper().eval(FilterPropertyKeys.language, RenderUtil.getLanguage());
  }

  public void setDisabled(boolean disabled) {
    this.getStateHelper().put(FilterPropertyKeys.disabled, disabled);
  }

  public boolean isDisabled() {
    // Defaults to false when unset. The unboxing cast expects the stored or evaluated value to be
    // a Boolean.
    return (Boolean)this.getStateHelper().eval(FilterPropertyKeys.disabled, false);
  }

  public void setLookupType(String lookupType) {
    // The lookup type goes into transient state, which JSF does not save with the view state.
    // After a postback it holds only what was set during that request, and getLookupType returns
    // null if nothing was set.
    this.getTransientStateHelper().putTransient(FilterPropertyKeys.lookupType, lookupType);
  }

  public String getLookupType() {
    return (String)this.getTransientStateHelper().getTransient(FilterPropertyKeys.lookupType);
  }

  public void setTextRender(String textRender) {
    this.getStateHelper().put(FilterPropertyKeys.textRender, textRender);
  }

  public String getTextRender() {
    return (String)this.getStateHelper().eval(FilterPropertyKeys.textRender);
  }

  public void setOperatorEditable(boolean operatorEditable) {
    this.getStateHelper().put(FilterPropertyKeys.operatorEditable, operatorEditable);
  }

  public boolean isOperatorEditable() {
    // Operator editing stays allowed unless it is set to false.
    return (Boolean)this.getStateHelper().eval(FilterPropertyKeys.operatorEditable, true);
  }

  public void setFormulaEditable(boolean formulaEditable) {
    this.getStateHelper().put(FilterPropertyKeys.formulaEditable, formulaEditable);
  }

  public boolean isFormulaEditable() {
    // Formula editing likewise defaults to true when unset.
    return (Boolean)this.getStateHelper().eval(FilterPropertyKeys.formulaEditable, true);
  }

  public void setUpdateEditor(String updateEditor) {
    this.getStateHelper().put(FilterPropertyKeys.updateEditor, updateEditor);
  }

  public String getUpdateEditor() {
    return (String)this.getStateHelper().eval(FilterPropertyKeys.updateEditor);
  }

  public void setShowNum(int showNum) {
    this.getStateHelper().put(FilterPropertyKeys.showNum, showNum);
  }

  public int getShowNum() {
    // Defaults to 0 when unset.
    return (Integer)this.getStateHelper().eval(FilterPropertyKeys.showNum, 0);
  }

  public void setBeIds(long[] beIds) {
    this.getStateHelper().put(FilterPropertyKeys.beIds, beIds);
  }

  public long[] getBeIds() {
    // A new zero-length array is the default, so an unset attribute yields an empty array rather
    // than null. The helper methods that take beIds treat an empty or null array as no business
    // entity restriction.
    long[] emptyArr = new long[0];
    return (long[])this.getStateHelper().eval(FilterPropertyKeys.beIds, emptyArr);
  }

  // Does nothing after population; the listener setup happens in onComponentCreated.
  public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
  }

  public Collection<String> getEventNames() {
    // Returns the shared unmodifiable collection, whose only entry is change.
    return EVENT_NAMES;
  }
}
