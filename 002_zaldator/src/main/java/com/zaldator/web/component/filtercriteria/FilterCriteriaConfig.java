/*
 * JSF input component that lets users build filter criteria at runtime. Each setter stores its
 * value in the component's StateHelper under a FilterPropertyKeys constant, and each getter reads
 * it back with eval, supplying a default where the property has one. The lookup type is the
 * exception and lives in the transient state helper instead. On creation the component registers a
 * FilterLookupAutoComplete listener. On first read, getBeIds may fill the BE id list from the
 * User/beList web service and store the result. The component exposes one client behavior event,
 * change.
 */
package com.zaldator.web.component.filtercriteria;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.util.RenderUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.view.facelets.FaceletContext;

import org.apache.http.HttpResponse;

/**
 * <p>
 * The main filter criteria component, it provides a UI to
 * build filter criteria at runtime.
 * </p>
 */
@ResourceDependencies({
  // Client scripts and stylesheets the component declares as resource dependencies; jQuery is
  // listed ahead of jQuery plugins such as ztree and jqGrid.
  @ResourceDependency(library = "js/main", name = "jquery.min.js"),
  @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
  @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "tether-dropdown.min.js"),
  @ResourceDependency(library = "js/cawfaces/ztree", name = "jquery.ztree.all.min.js"),
  @ResourceDependency(library = "js/cawfaces/ztree", name = "jquery.ztree.exhide.min.js"),
  @ResourceDependency(library = "js/webfaces", name = "formula-plugin.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "inputmask.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "inputmask-extension.min.js"),
  @ResourceDependency(library = "js/cawfaces/jqgrid", name = "jquery.jqGrid.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "filtercriteria.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
  @ResourceDependency(library = "js/webfaces", name = "webfaces.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "bootstrap-datepicker.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "bootstrap-colorpicker.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "typeahead.bundle.min.js"),
  @ResourceDependency(library = "js/cawfaces", name = "bootstrap-tagsinput.min.js"),

  @ResourceDependency(library = "css/cawfaces", name = "filtercriteria.min.css"),
  @ResourceDependency(library = "css/cawfaces", name = "tree.min.css"),
  @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
  @ResourceDependency(library = "css/webfaces", name = "webfaces.min.css"),
  @ResourceDependency(library = "css/cawfaces", name = "bootstrap-datepicker.min.css"),
  @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
  @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
  @ResourceDependency(library = "css/cawfaces/jqgrid", name = "jqgrid-bootstrap.min.css"),
  @ResourceDependency(library = "css/cawfaces", name = "tether-dropdown.min.css"),
  @ResourceDependency(library = "css/cawfaces", name = "bootstrap-tagsinput.css")
})
@CawFacesComponent(
    value = "com.zaldator.web.filterCriteria",
    names = "filterCriteria",
    rendererType = "com.zaldator.web.filterCriteria",
    category = "Form Elements"
)
public class FilterCriteriaConfig extends UIInput implements ClientBehaviorHolder, CawComponent, CawCompListener {

  // Keys under which the properties are kept in the state helper; the enum constant itself is the
  // map key.
  protected enum FilterPropertyKeys {
    style,
    styleClass,
    fields,
    dateFormat,
    language,
    disabled,
    lookupType,
    enableGroup,
    extraOperators,
    operatorSetting,
    updateEditor,
    editorRender,
    editorTemplate,
    textRender,
    hideFormulaOperators,
    sortable,
    beIds,
    checkBE,
    srcModule,
    footerMode,
    footerMaxRow,
    enableFormulaData;

    /**
     * Optional custom string form; it stays null for every constant here, since all of them use
     * the no-argument constructor.
     */
    String toString;

    /**
     * No constant declared here uses this constructor; it would give a key a string form different
     * from its name.
     */
    FilterPropertyKeys(String toString) {
      this.toString = toString;
    }

    FilterPropertyKeys() {
    }

    @Override
    public String toString() {
      // Falls back to the constant's name, so styleClass.toString() is "styleClass".
      // StateHelper.eval also looks up a value expression by that string, so the constant names
      // must match the attribute names.
      return toString != null ? toString : super.toString();
    }
  }

  @Override
  public String getFamily() {
    // Component family reported to JSF; together with the renderer type it selects the renderer.
    return "com.webfaces.component";
  }

  @Override
  public String getRole() {
    return "filterCriteria";
  }

  @Override
  public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
    // Adds the lookup auto-complete listener when the component is created; addFacesListener keeps
    // it in the component's listener list.
    addFacesListener(new FilterLookupAutoComplete());
  }

  @Override
  public String getStyleClass() {
    // eval without a default returns null when neither a stored value nor a value expression is
    // set.
    return (String) getStateHelper().eval(FilterPropertyKeys.styleClass);
  }

  public void setStyleClass(String styleClass) {
    getStateHelper().put(FilterPropertyKeys.styleClass, styleClass);
  }

  @Override
  public String getStyle() {
    return (String) getStateHelper().eval(FilterPropertyKeys.style);
  }

  public void setFields(Object fieldModel) {
    getStateHelper().put(FilterPropertyKeys.fields, fieldModel);
  }

  public Object getFields() {
    return getStateHelper().eval(FilterPropertyKeys.fields);
  }

  @Override
  public String getCawObj() {
    return null;
  }

  public void setStyle(String style) {
    getStateHelper().put(FilterPropertyKeys.style, style);
  }

  public String getDateFormat() {
    return (String) getStateHelper().eval(FilterPropertyKeys.dateFormat);
  }

  public void setDateFormat(String dateFormat) {
    getStateHelper().put(FilterPropertyKeys.dateFormat, dateFormat);
  }

  public void setLanguage(String lang) {
    getStateHelper().put(FilterPropertyKeys.language, lang);
  }

  public String getLanguage() {
    // The default argument is computed on every call, so RenderUtil.getLanguage() runs even when a
    // language has been set.
    return (String) getStateHelper().eval(FilterPropertyKeys.language, RenderUtil.getLanguage());
  }

  public void setDisabled(boolean disabled) {
    getStateHelper().put(FilterPropertyKeys.disabled, disabled);
  }

  public boolean isDisabled() {
    // The default false is also returned when the stored value is null, so the unboxing cast never
    // sees null.
    return (boolean) getStateHelper().eval(FilterPropertyKeys.disabled, false);
  }

  public void setLookupType(String lookupType) {
    // Kept in the transient state helper, so unlike the other properties the lookup type is left
    // out of the component's saved state.
    getTransientStateHelper().putTransient(FilterPropertyKeys.lookupType, lookupType);
  }

  public String getLookupType() {
    // Returns null when no lookup type has been put in the transient state.
    return (String) getTransientStateHelper().getTransient(FilterPropertyKeys.lookupType);
  }

  public void setEnableGroup(boolean enableGroup) {
    getStateHelper().put(FilterPropertyKeys.enableGroup, enableGroup);
  }

  public boolean isEnableGroup() {
    // Defaults to true; checkBE is the only other boolean flag here with a true default.
    return (boolean) getStateHelper().eval(FilterPropertyKeys.enableGroup, true);
  }

  /**
   * @param enableFormulaData whether formula data is enabled, default setting is false.
   */
  public void setEnableFormulaData(boolean enableFormulaData) {
    getStateHelper().put(FilterPropertyKeys.enableFormulaData, enableFormulaData);
  }

  public boolean isEnableFormulaData() {
    return (boolean) getStateHelper().eval(FilterPropertyKeys.enableFormulaData, false);
  }

  public void setExtraOperators(Map<String, String> extraOperators) {
    getStateHelper().put(FilterPropertyKeys.extraOperators, extraOperators);
  }

  public Map<String, String> getExtraOperators() {
    // Unchecked cast; the result is null when no value or expression is set.
    return (Map<String, String>) getStateHelper().eval(FilterPropertyKeys.extraOperators);
  }

  public void setOperatorSetting(Map<String, OperatorSetting> operatorSetting) {
    getStateHelper().put(FilterPropertyKeys.operatorSetting, operatorSetting);
  }

  public Map<String, OperatorSetting> getOperatorSetting() {
    return (Map<String, OperatorSetting>) getStateHelper().eval(FilterPropertyKeys.operatorSetting);
  }

  public void setUpdateEditor(String updateEditor) {
    getStateHelper().put(FilterPropertyKeys.updateEditor, updateEditor);
  }

  public String getUpdateEditor() {
    return (String) getStateHelper().eval(FilterPropertyKeys.updateEditor);
  }

  public void setEditorRender(String editorRender) {
    getStateHelper().put(FilterPropertyKeys.editorRender, editorRender);
  }

  public String getEditorRender() {
    return (String) getStateHelper().eval(FilterPropertyKeys.editorRender);
  }

  public void setEditorTemplate(String editorTemplate) {
    getStateHelper().put(FilterPropertyKeys.editorTemplate, editorTemplate);
  }

  public String getEditorTemplate() {
    return (String) getStateHelper().eval(FilterPropertyKeys.editorTemplate);
  }

  public void setTextRender(String textRender) {
    getStateHelper().put(FilterPropertyKeys.textRender, textRender);
  }

  public String getTextRender() {
    return (String) getStateHelper().eval(FilterPropertyKeys.textRender);
  }

  public void setHideFormulaOperators(String[] hideFormulaOperators) {
    getStateHelper().put(FilterPropertyKeys.hideFormulaOperators, hideFormulaOperators);
  }

  public String[] getHideFormulaOperators() {
    // Returns null, not an empty array, when nothing is set.
    return (String[]) getStateHelper().eval(FilterPropertyKeys.hideFormulaOperators);
  }

  public void setSortable(boolean sortable) {
    getStateHelper().put(FilterPropertyKeys.sortable, sortable);
  }

  public boolean isSortable() {
    return (boolean) getStateHelper().eval(FilterPropertyKeys.sortable, false);
  }

  public void setBeIds(long[] beIds) {
    getStateHelper().put(FilterPropertyKeys.beIds, beIds);
  }

  // Returns the stored BE ids. When none are stored and checkBE is on, it asks the User/beList web
  // service for them.
  public long[] getBeIds() {
    // A new empty array is created on each call and serves as the eval default.
    long[] emptyArr = new long[0];
    long[] beIds = (long[]) getStateHelper().eval(FilterPropertyKeys.beIds, emptyArr);
    // With checkBE false, an empty stored list is returned as it is and no service call is made.
    if (beIds.length == 0 && isCheckBE()) {
      // no BE ids assigned: load the user's BE list from the web service
      WsParameter wsParam = WsLib.createWsParam("User/beList", "get");
      HttpResponse response = WsLib.callWs(wsParam);
      if (WsLib.isResponseOK(response)) {
        // The response body is parsed as a JSON array of StLookupDto; the empty Feature array adds
        // no extra parser features.
        List<StLookupDto> dtoList = JSON.parseObject(WsLib.resolveResponse(response),
            new TypeReference<List<StLookupDto>>() {}, new Feature[0]);
        // A null or empty list falls through to the empty array. Because nothing is stored in that
        // case, the service is called again on the next read.
        if (dtoList != null && dtoList.size() > 0) {
          // Copies each DTO id in list order; for example, DTOs with ids 12 and 40 become [12,
          // 40].
          beIds = new long[dtoList.size()];
          for (int i = 0; i < dtoList.size(); i++) {
            beIds[i] = dtoList.get(i).getId();
          }
          // Storing the ids lets later calls return them from state without another service call.
          setBeIds(beIds);
          return beIds;
        }
      }
    }
    // Returns the stored ids, or the empty array when checkBE is off, the call failed, or the
    // service returned no entries.
    return beIds;
  }

  public void setCheckBE(boolean checkBE) {
    getStateHelper().put(FilterPropertyKeys.checkBE, checkBE);
  }

  public boolean isCheckBE() {
    // Defaults to true, so the web-service fallback in getBeIds is active unless turned off.
    return (boolean) getStateHelper().eval(FilterPropertyKeys.checkBE, true);
  }

  public void setSrcModule(String srcModule) {
    getStateHelper().put(FilterPropertyKeys.srcModule, srcModule);
  }

  public String getSrcModule() {
    return (String) getStateHelper().eval(FilterPropertyKeys.srcModule);
  }

  public void setFooterMode(boolean footerMode) {
    getStateHelper().put(FilterPropertyKeys.footerMode, footerMode);
  }

  public boolean isFooterMode() {
    return (boolean) getStateHelper().eval(FilterPropertyKeys.footerMode, false);
  }

  public void setFooterMaxRow(int footerMaxRow) {
    getStateHelper().put(FilterPropertyKeys.footerMaxRow, footerMaxRow);
  }

  public int getFooterMaxRow() {
    // Defaults to 3 rows when unset; the cast unboxes the stored Integer.
    return (int) getStateHelper().eval(FilterPropertyKeys.footerMaxRow, 3);
  }

  @Override
  public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {

  }

  // Unmodifiable collection holding the single behavior event this component supports; the same
  // instance is returned on every call.
  private static final Collection<String> EVENT_NAMES = Collections.unmodifiableCollection(
      Arrays.asList("change"));

  @Override
  public Collection<String> getEventNames() {
    return EVENT_NAMES;
  }


}
