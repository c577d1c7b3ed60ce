/*
 * Runs an in-page layout editor for the current frame as a view-scoped JSF bean. It reads,
 * creates, saves and deletes layout records of the "udflayout" module through REST calls, sets or
 * clears the frame's default layout, and mirrors the active record into the view data's
 * LayoutEntry. The record being edited is held in layoutEntity with its id cached in id, while
 * defaultLayout keeps the layout that exitLayoutEditor puts back. activeLayoutEditor has to run
 * first, because it loads or creates the record that the save, restore, refresh and delete actions
 * then work on. Edit requests post layoutData and tabData JSON, and after each change the bean
 * re-renders the form and calls layoutController functions in the browser.
 */
package com.zaldator.bean.view;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.CawContext;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.AuditTrailData;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.AuditTrailLib;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.fde.Ec;
import com.zaldator.ui.component.fluidpanel.FluidPanel;
import com.zaldator.ui.component.tabpanel.TabView;
import com.zaldator.ui.config.JsString;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebFacesConfiguration;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.WebRenderUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.ComponentAttribute;
import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FacesInfo;
import com.zaldator.web.config.Layout;
import com.zaldator.web.config.LayoutCell;
import com.zaldator.web.config.LayoutEntry;
import com.zaldator.web.config.LayoutFilter;
import com.zaldator.web.config.LayoutPanel;
import com.zaldator.web.config.LayoutTab;
import com.zaldator.web.config.LayoutWidget;
import com.zaldator.web.config.UdfComponent;
import com.zaldator.web.config.UdfFaces;
import com.zaldator.web.config.UdfFieldComponent;
import com.zaldator.web.handler.CustomLayoutHandler;
import com.zaldator.web.handler.UDFHandler;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.status.LayoutStatus;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.faces.event.FacesEvent;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;

@ManagedBean
@ViewScoped
public class LayoutBean implements Serializable {

  private static final long serialVersionUID = 7798432376442058308L;
  /**
   * Layout the view shows outside editing. activeLayoutEditor takes it from the view data, apply
   * replaces it, unapply or deleting it clears it, and exitLayoutEditor writes it back. Comparing
   * its id with id tells whether the edited record is the default.
   */
  private LayoutEntry defaultLayout;
  /**
   * Id of the record in the editor; 0 means a new, unsaved record, as set by createLayout and by
   * the delete paths.
   */
  private long id;
  /**
   * The record as returned by the service. Row 1 of its main table holds code, desc, layoutInfo,
   * tabInfo, newInfo, udfInfo and customInfo. It is null until a record is read or created.
   */
  private SqlEntity layoutEntity;
  private LayoutFilter filter;

  /**
   * Runs once for each view-scoped instance, so each view gets its own filter object.
   */
  @PostConstruct
  public void init() {
    this.filter = new LayoutFilter();
  }

  public LayoutFilter getFilter() {
    return filter;
  }

  /**
   * Returns the frame's UDF-field right. When the view data is not a FrameData or has no right
   * object, permission defaults to granted.
   */
  public boolean isUdfFieldRightGranted() {
    final ViewData viewData = WebUtil.getViewData();
    if(viewData instanceof FrameData) {
      final FrameRight right = ((FrameData)viewData).getRight();
      if (right != null) {
        return right.isUdfField();
      }
    }
    return true;
  }

  /**
   * Reads the frame's right to delete UDF fields, with the same default of true when no frame
   * right is available.
   */
  public boolean isDeleteRightGranted() {
    final ViewData viewData = WebUtil.getViewData();
    if(viewData instanceof FrameData) {
      final FrameRight right = ((FrameData)viewData).getRight();
      if (right != null) {
        return right.isDelete_udfField();
      }
    }
    return true;
  }

  /**
   * Granted when the right allows UDF updates or the user is a super user; with no frame right
   * object it defaults to true.
   */
  public boolean isUdfUpdateRightGranted() {
    final ViewData viewData = WebUtil.getViewData();
    if(viewData instanceof FrameData) {
      final FrameRight right = ((FrameData)viewData).getRight();
      if (right != null) {
        if(right.isUdfUpdate()) {
          return true;
        // super User always granted
        } else if(Ec.isSuperUser(CawContext.getUser())) {
          return true;
        } else {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Unlike the rights checks above, the duplicate-data check defaults to off (false) when no frame
   * right is available.
   */
  public boolean isDataDupCheck() {
    final ViewData viewData = WebUtil.getViewData();
    if(viewData instanceof FrameData) {
      final FrameRight right = ((FrameData)viewData).getRight();
      if (right != null) {
        return right.isDataDupCheck();
      }
    }
    return false;
  }

  /**
   * The required-field check also defaults to false when there is no frame right.
   */
  public boolean isRequiredFieldCheck() {
    final ViewData viewData = WebUtil.getViewData();
    if(viewData instanceof FrameData) {
      final FrameRight right = ((FrameData)viewData).getRight();
      if (right != null) {
        return right.isRequiredFieldCheck();
      }
    }
    return false;
  }

  public SqlEntity getLayoutEntity() {
    return layoutEntity;
  }

  public void setLayoutEntity(SqlEntity layoutEntity) {
    this.layoutEntity = layoutEntity;
  }

  /**
   * Puts the view into layout editing and picks the record to edit. In a module frame with the
   * SAVE_NEW function, a new data record is created first, and "status" is sent to the client when
   * that succeeds. The id and code of the chosen layout are returned as callback parameters.
   */
  public void activeLayoutEditor() {
    MessageUtil.clearMessage();
    final ViewData viewData = getViewData();
    final ViewController viewController = WebUtil.getViewController();
    // The cast to FrameData assumes every ModuleController view carries frame data.
    if(viewController != null && viewController instanceof ModuleController) {
      if(((FrameData)viewData).withFunc(ModuleFuncRight.SAVE_NEW.getValue())) {
        if (((ModuleController)viewController).createRecord()) {
          FacesUtil.getAssistant().addCallbackParam("status", true);
        }
      }
    }
    viewData.setStatus(ViewStatus.editing);
    this.defaultLayout = viewData.getLayoutInfo();
    // When no layout is active, id keeps its current value.
    if (this.defaultLayout != null) {
      this.id = defaultLayout.getId();
    }
    // Example: default layout 12 with layoutEntity already holding record 12. The entity kept in
    // memory is parsed again with no server call. Any other positive id is read from the server,
    // and id 0 gets a blank record.
    if (this.layoutEntity != null && this.id == layoutEntity.getMainData().getLong(1, "id")) {
      viewData.setLayoutInfo(readInfoFromEntity(layoutEntity));
    } else if (this.id > 0) {
      readLayout(viewData, this.id);
    } else {
      createLayout(viewData);
    }
    FacesUtil.getAssistant()
        .addCallbackParam("id", this.getId());
    FacesUtil.getAssistant()
        .addCallbackParam("code", this.getCode());
  }

  /**
   * Deletes the edited record. On success the editor falls back to id 0 and a freshly created
   * blank record, re-rendering only if that creation worked, and the client's modified flag is
   * cleared. A success or failure message is shown either way.
   */
  public void deleteLayout() {
    MessageUtil.clearMessage();
    final HttpResponse response = deleteLayout(this.id);
    if (WsFactory.isResponseOK(response)) {
      this.setId(0);
      if (createLayout(getViewData())) {
        refreshLayoutUI();
      }
      FacesUtil.getAssistant()
          .execute("if(myFrame.modified){myFrame.setModified(false);};");
    }
    WebUtil.showMessageInfo(response, "deleteSuccess", "deleteFail");
  }

  /**
   * When the record is the frame default, the default is first reset to 0 on the server, and
   * defaultLayout is cleared only if that call succeeds. The delete request is sent in both cases,
   * and its response is returned.
   */
  private HttpResponse deleteLayout(long layoutId) {
    final ViewData viewData = getViewData();
    if(this.defaultLayout != null && layoutId == defaultLayout.getId()) {
      final RestfulWs wsRequest = WsFactory.createWS("frame/setDefaultLayout", WsType.put);
      wsRequest.addPathParam(((FrameData)viewData).getMenuCode());
      wsRequest.addQueryParam("layoutId", String.valueOf(0));
      final HttpResponse response = wsRequest.sendRequest();
      if(WsFactory.isResponseOK(response)) {
        this.defaultLayout = null;
      }
    }
    final RestfulWs wsRequest = WsFactory.createWS("entity/delete/" + getModule(), WsType.delete);
    wsRequest.addQueryParam("menuCode", ((FrameData)viewData).getMenuCode());
    wsRequest.addQueryParam("id", String.valueOf(layoutId));
    wsRequest.addQueryParam("iRev", "0");

    return wsRequest.sendRequest();
  }

  /**
   * Handles the close of a selection dialog whose result is a JSONArray of objects with an "id".
   * Each layout is deleted with its own request and message. Example: selecting ids 5 and 9 while
   * editing 9 sends two deletes, and only the second one resets the editor to a new blank record.
   */
  public void batchDelete(FacesEvent event) {
    final UIComponent component = event.getComponent();
    final CawDialog dialog = WebRenderUtil.resolveDialogReturn(component);
    if (dialog != null) {
      final DialogObject returnObj = dialog.getReturn();
      if (returnObj.getStatus() == DialogObject.DialogStatus.OK) {
        final JSONArray result = (JSONArray) returnObj.getResult();
        if(result != null && !result.isEmpty()) {
          for (int i = 0; i < result.size(); i++) {
            final long layoutId = result.getJSONObject(i).getLongValue("id");
            final HttpResponse response = deleteLayout(layoutId);

            if (WsFactory.isResponseOK(response)) {
              if (layoutId == this.id) {
                this.setId(0);
                if (createLayout(getViewData())) {
                  refreshLayoutUI();
                }
              }
            }
            WebUtil.showMessageInfo(response, "deleteSuccess", "deleteFail");
          }
        }
      }
    }
  }

  /**
   * Writes the client's layout JSON into layoutInfo of the in-memory record (nothing is saved on
   * the server) and re-parses the record into the view. layoutEntity must already be set.
   */
  public void onLayoutChanged() {
    final String layoutInfo = FacesUtil.getRequestParamMap().get("com.zaldator.web.view.layoutInfo");
    final SqlTable mainTable = layoutEntity.getMainData();
    mainTable.setString(1, "layoutInfo", layoutInfo);
    getViewData().setLayoutInfo(readInfoFromEntity(layoutEntity));
    refreshLayoutUI();
  }

  /**
   * Re-renders the form, then has the handlers rebuild the layout, UDF panels, UDF components and
   * UDF fields in that order against the current FacesContext.
   */
  private void refreshLayoutUI() {
    WebUtil.update("com.zaldator.web.formID");
    final FacesContext context = FacesUtil.getContext();
    CustomLayoutHandler.refreshLayout(context);
    UDFHandler.refreshUDFPanel(context);
    UDFHandler.refreshUDFComponent(context);
    UDFHandler.refreshUDFField(context);
  }

  /**
   * Saves over the current record, or inserts it when id is still 0.
   */
  public void saveLayoutAction() {
    saveLayout(false);
  }

  /**
   * Always inserts a new record, because saveLayout zeroes the id.
   */
  public void saveAsLayoutAction() {
    saveLayout(true);
  }

  /**
   * Resets the edited layout and re-renders it. For the default record, a fresh parse of
   * layoutEntity is reset instead of the view's entry. applyAsDefaultLayout stores the view's
   * entry itself as defaultLayout, so resetting that shared object would also change the
   * remembered default.
   */
  public void restoreLayout() {
    MessageUtil.clearMessage();
    final ViewData viewData = getViewData();
    if ((this.defaultLayout != null) && this.id == this.defaultLayout.getId()) {
      final LayoutEntry copyLayout = readInfoFromEntity(layoutEntity);
      copyLayout.reset();
      viewData.setLayoutInfo(copyLayout);
    } else {
      viewData.getLayoutInfo().reset();
    }
    CustomLayoutHandler.restoreLayout(FacesUtil.getContext());
    refreshLayoutUI();
    // A saved record only notifies that the layout changed. An unsaved one (id 0) sends its id and
    // escaped code so the client can show it.
    if (this.getId() > 0) {
      FacesUtil.getAssistant()
          .execute("layoutController.notifyLayoutChanged();");
    } else {
      FacesUtil.getAssistant()
          .execute("layoutController.notifyLayout(" + this.getId() + ", '" + escapeJsString(this.getCode()) + "')");
    }
  }

  /**
   * Re-reads the saved record from the server and drops local edits. If it is the default,
   * defaultLayout is parsed again so both stay equal. Nothing happens for id 0 or when the read
   * fails.
   */
  public void refreshLayout() {
    final ViewData viewData = getViewData();
    if (this.id > 0 && readLayout(viewData, this.id)) {
      if ((this.defaultLayout != null) && this.id == this.defaultLayout.getId()) {
        this.defaultLayout = readInfoFromEntity(layoutEntity);
      }
      CustomLayoutHandler.restoreLayout(FacesUtil.getContext());
      refreshLayoutUI();
      FacesUtil.getAssistant()
          .execute("layoutController.notifyLayout(" + this.getId() + ", '" + escapeJsString(this.getCode()) + "')");
    }
  }

  /**
   * Turns the client's layoutData (panels) and tabData (tabs) into record columns. The raw JSON
   * goes into layoutInfo and tabInfo. The component tree is then scanned so that only UDF
   * components, UDF fields and modified built-in components are stored in newInfo, udfInfo and
   * customInfo.
   */
  private void submitLayout(final SqlTable mainData, final LayoutEntry viewLayout) {
    final String jsonData = FacesUtil.getRequestParamMap().get("layoutData");
    final List<LayoutPanel> layoutPanels = JSON.parseArray(jsonData, LayoutPanel.class);

    final String tabData = FacesUtil.getRequestParamMap().get("tabData");
    final List<LayoutTab> layoutTabs = JSON.parseArray(tabData, LayoutTab.class);

    mainData.setString(1, "layoutInfo", jsonData);
    mainData.setString(1, "tabInfo", tabData);

    // Maps component ids to the components the editor can place. Later lookups use the layout keys
    // sent by the client, so a key with no matching component is skipped.
    final Map<String, UIComponent> dynamicComponents = new HashMap<>();
    final FacesContext context = FacesUtil.getContext();
    final UIViewRoot root = context.getViewRoot();
    final VisitContext visitContext = VisitContext.createVisitContext(context);

    root.visitTree(visitContext, new VisitCallback() {
      @Override
      public VisitResult visit(VisitContext context, UIComponent target) {
        VisitResult result = VisitResult.ACCEPT;
        // Tab views that carry a "layout-key" data item are added along with their direct
        // children. The walk continues inside them, so panels placed in tabs are still found.
        if (target instanceof TabView) {
          if(FacesUtil.getData(target, "layout-key", null) != null) {
            dynamicComponents.put(target.getId(), target);
            for(UIComponent child : target.getChildren()) {
              dynamicComponents.put(child.getId(), child);
            }
          }
        } else if (target instanceof FluidPanel && ((FluidPanel) target).isFluidPanel()) {
          // only editable panels are collected
          if("true".equals(target.getAttributes().getOrDefault("editable", "true"))) {
            dynamicComponents.put(target.getId(), target);
            for(UIComponent child : target.getChildren()) {
              dynamicComponents.put(child.getId(), child);
            }
            // Rejecting stops the walk below this panel; its direct children are already in the
            // map. An absent "editable" attribute counts as editable.
            result = VisitResult.REJECT;
          }
        } else if(CustomLayoutHandler.isUdfContainer(target) ||
            CustomLayoutHandler.isTrashContainer(target)) {
          // UDF and trash containers add only their children, not themselves, and are not
          // descended into.
          for(UIComponent child : target.getChildren()) {
            dynamicComponents.put(child.getId(), child);
          }
          result = VisitResult.REJECT;
        }
        return result;
      }
    });
    final List<UdfComponent> udfComponents = new ArrayList<>();
    final List<UdfFieldComponent> udfFields = new ArrayList<>();
    final Map<String, Map<String, Object>> attributesMap = new HashMap<>();
    final Map<String, LayoutCell> uiCells = (Map<String, LayoutCell>) root.getAttributes().get("com.zaldator.web.view.layoutCell");

    // For each tab key, a UDF tab copies its definition from the view's layout. Otherwise a
    // component flagged as modified keeps its customized attributes under its id.
    for (final LayoutTab layoutTab : layoutTabs) {
      for (final String tabkey : layoutTab.getTabs()) {
        final UIComponent tabComponent = dynamicComponents.get(tabkey);
        if (tabComponent != null) {
          if (isUdfComponent(tabComponent)) {
            final UdfComponent udfComp = findUdfComponent(viewLayout, tabkey);
            if (udfComp != null) {
              udfComponents.add(udfComp);
            }
          } else if (isComponentModified(tabComponent)) {
            final Map<String, Object> setAttributes = viewLayout.getWidgetAttributes(tabComponent.getId());
            if (setAttributes != null) {
              attributesMap.put(tabComponent.getId(), setAttributes);
            }
          }
        }
      }
    }

    // Panels follow the same rule as tabs, keyed by the panel's layout key; their widgets are
    // checked separately below.
    for (final LayoutPanel panel : layoutPanels) {
      final UIComponent fluidPanel = dynamicComponents.get(panel.getLayoutKey());

      if (fluidPanel != null) {
        if (isUdfComponent(fluidPanel)) {
          final UdfComponent udfComp = findUdfComponent(viewLayout, panel.getLayoutKey());
          if (udfComp != null) {
            udfComponents.add(udfComp);
          }
        } else if (isComponentModified(fluidPanel)) {
          final Map<String, Object> setAttributes = viewLayout.getWidgetAttributes(panel.getLayoutKey());
          if (setAttributes != null) {
            attributesMap.put(panel.getLayoutKey(), setAttributes);
          }
        }
      }

      // A UDF field is rebuilt from component attributes (tableName, columnName, UdfID defaulting
      // to 0) rather than copied from the view's layout. UDF components are copied from it.
      for (final LayoutWidget widget : panel.getWidgets()) {
        final String id = widget.getLayoutKey();
        final UIComponent component = dynamicComponents.get(id);
        if (component != null) {
          if (isUdfField(component)) {
            final UdfFieldComponent udfField = new UdfFieldComponent();
            udfField.setTableName((String) component.getAttributes().get("tableName"));
            udfField.setColumnName((String) component.getAttributes().get("columnName"));
            udfField.setUdfId(ConvertLib.toLong(component.getAttributes().getOrDefault("UdfID", 0)));
            udfFields.add(udfField);
          } else if (isUdfComponent(component)) {
            final UdfComponent udfComp = findUdfComponent(viewLayout, id);
            if (udfComp != null) {
              udfComponents.add(udfComp);
            }
          }

          // This check runs whatever the UDF type is, so any widget flagged as modified also
          // records its customized attributes.
          if (isComponentModified(component)) {
            final Map<String, Object> setAttributes = viewLayout.getWidgetAttributes(id);
            if (setAttributes != null) {
              attributesMap.put(id, setAttributes);
            }
          }
        }
      }
    }

    // When nothing was collected, an empty string is stored rather than "[]". readInfoFromEntity
    // skips empty columns, so the parsed entry leaves that list unset.
    if (!udfComponents.isEmpty()) {
      mainData.setString(1, "newInfo", JSON.toJSONString(udfComponents));
    } else {
      mainData.setString(1, "newInfo", "");
    }
    if (!udfFields.isEmpty()) {
      mainData.setString(1, "udfInfo", JSON.toJSONString(udfFields));
    } else {
      mainData.setString(1, "udfInfo", "");
    }
    if (!attributesMap.isEmpty()) {
      mainData.setString(1, "customInfo", JSON.toJSONString(attributesMap));
    } else {
      mainData.setString(1, "customInfo", "");
    }
  }

  /**
   * The next three helpers each read a Boolean marker attribute, treating an absent one as false.
   */
  private boolean isUdfField(final UIComponent component) {
    return (Boolean) component.getAttributes().getOrDefault("com.zaldator.web.layout.udfField", false);
  }

  private boolean isUdfComponent(final UIComponent component) {
    return (Boolean) component.getAttributes().getOrDefault("com.zaldator.web.layout.udfComponent", false);
  }

  private boolean isComponentModified(final UIComponent component) {
    return (Boolean) component.getAttributes().getOrDefault("com.zaldator.web.layout.modified", false);
  }

  /**
   * Linear search by name where the first match wins. Returns null when the entry has no UDF
   * components or none matches.
   */
  private UdfComponent findUdfComponent(final LayoutEntry viewLayout, final String name) {
    if (!viewLayout.hasUdfComponent()) {
      return null;
    }
    for (final UdfComponent udfComp : viewLayout.getUdfComponents()) {
      if (udfComp.getName().equals(name)) {
        return udfComp;
      }
    }
    return null;
  }

  /**
   * Order matters here. The columns are filled from the request first, then save-as zeroes the id
   * so the server inserts. For every new record the code is blanked and the param enables
   * SysGenCode with "menuCode" as its divCol.
   */
  private void saveLayout(boolean saveAs) {
    MessageUtil.clearMessage();
    final ViewData viewData = getViewData();
    final SqlTable mainData = layoutEntity.getMainData();
    submitLayout(mainData, viewData.getLayoutInfo());
    if (saveAs) {
      mainData.setLong(1, "id", 0L);
    }
    if(mainData.getLong(1, "id") == 0) {
      mainData.setString(1, "code", "");
    }

    // The stored menuCode is the menu's source menu code, falling back to its own code, while the
    // query parameter carries the frame's menu code.
    mainData.setString(1, "menuCode", getSrcMenuCode());

    final JSONObject jsonObj = new JSONObject();
    // add sys-gen feature
    jsonObj.put("SysGenCode", true);
    jsonObj.put("SysGenCode_divCol", "menuCode");

    final WsParameter param = WsLib.createWsParam("entity/save/" + getModule(), com.zaldator.web.rfws.WsType.put);
    param.addQueryParam("menuCode", ((FrameData)viewData).getMenuCode());
    final StringEntity strEntity = new StringEntity(JSON.toJSONString(layoutEntity), "UTF-8");
    param.setEntity(strEntity);
    param.addQueryParam("param", jsonObj.toJSONString());

    final HttpResponse response = WsLib.callWs(param);
    if(WsFactory.isResponseOK(response)) {
      // The response body is the saved record's id. Example: save-as from record 7 returns, say,
      // 15. readLayout loads 15 and id becomes 15, so a default with id 7 is not re-parsed.
      final long recordId = Long.parseLong(WsFactory.resolveResponse(response));
      readLayout(viewData, recordId);
      if ((this.defaultLayout != null) && this.id == this.defaultLayout.getId()) {
        this.defaultLayout = readInfoFromEntity(layoutEntity);
      }
      refreshLayoutUI();
      FacesUtil.getAssistant()
          .execute("layoutController.notifyLayout(" + this.id + ", '" + escapeJsString(String.valueOf(layoutEntity.getMainData()
              .getString(1, "code"))) + "');");
    }
    WebUtil.showMessageInfo(response, "saveSuccess", "saveFail");
  }

  /**
   * Only saved records (id > 0) can be applied. The id is sent as the menu's default, and the
   * view's current entry becomes defaultLayout on success. One audit-trail entry records the
   * outcome and the elapsed milliseconds whether or not the call succeeded.
   */
  public void applyAsDefaultLayout() {
    MessageUtil.clearMessage();
    final ViewData viewData = getViewData();
    if (this.id > 0) {
      final String menuCode = ((FrameData) viewData).getMenuCode();
      final long start = System.currentTimeMillis();
      final RestfulWs wsRequest = WsFactory.createWS("frame/setDefaultLayout", WsType.put);
      wsRequest.addPathParam(menuCode);
      wsRequest.addQueryParam("layoutId", String.valueOf(id));

      final HttpResponse response = wsRequest.sendRequest();
      final long end = System.currentTimeMillis();
      final boolean success = WsFactory.isResponseOK(response);
      if (success) {
        this.defaultLayout = viewData.getLayoutInfo();
      }
      WebUtil.showMessageInfo(response, "layout.applySuccess", "layout.applyFail");

      final List<AuditTrailData> trails = new ArrayList<AuditTrailData>();
      final AuditTrailData trailData = new AuditTrailData();
      trailData.setCode(this.getCode());
      trailData.setDesc(this.getDescription());
      trailData.setMenuCode(menuCode);
      trailData.setModuleName("udflayout");
      trailData.setOperation("layout.apply");
      trailData.setOperationDesc(success ? "layout.applySuccess" : "layout.applyFail");
      trailData.setExeTime(end - start);
      trails.add(trailData);
      AuditTrailLib.addAuditTrail(trails);
    }
  }

  /**
   * Mirrors applyAsDefaultLayout but sends layoutId 0, which clears the menu's default, and clears
   * defaultLayout on success. The audit operation is "layout.undoApply".
   */
  public void unApplyAsDefaultLayout() {
    MessageUtil.clearMessage();
    final ViewData viewData = getViewData();
    if (this.id > 0) {
      final String menuCode = ((FrameData) viewData).getMenuCode();
      final long start = System.currentTimeMillis();
      final RestfulWs wsRequest = WsFactory.createWS("frame/setDefaultLayout", WsType.put);
      wsRequest.addPathParam(menuCode);
      wsRequest.addQueryParam("layoutId", String.valueOf(0));

      final HttpResponse response = wsRequest.sendRequest();
      final long end = System.currentTimeMillis();
      final boolean success = WsFactory.isResponseOK(response);
      if(success) {
        this.defaultLayout = null;
      }
      WebUtil.showMessageInfo(response, "layout.unapplySuccess", "layout.unapplyFail");
      final List<AuditTrailData> trails = new ArrayList<AuditTrailData>();
      final AuditTrailData trailData = new AuditTrailData();
      trailData.setCode(this.getCode());
      trailData.setDesc(this.getDescription());
      trailData.setMenuCode(menuCode);
      trailData.setModuleName("udflayout");
      trailData.setOperation("layout.undoApply");
      trailData.setOperationDesc(success ? "layout.unapplySuccess" : "layout.unapplyFail");
      trailData.setExeTime(end - start);
      trails.add(trailData);
      AuditTrailLib.addAuditTrail(trails);
    }
  }

  /**
   * Builds this menu's frame URL with the current layoutId as a parameter and passes it to the
   * client; nothing happens outside a frame.
   */
  public void showLink() {
    final ViewData viewData = getViewData();
    if(viewData instanceof FrameData) {
      final MenuItemConfig menuItem = ((FrameData)viewData).getMenuConfig();
      final Map<String, String> params = new HashMap<>();
      params.put("layoutId", String.valueOf(this.id));
      FacesUtil.getAssistant()
          .execute("layoutController._showLink('" + WebUtil.getFrameUrl(null, menuItem.getCode(), params) + "');");
    }
  }

  public String getModule() {
    return "udflayout";
  }

  /**
   * Returns true whenever the server answers OK, even with an empty body, in which case
   * layoutEntity, id and the view stay unchanged. id is taken from the returned record, not from
   * the argument.
   */
  private boolean readLayout(final ViewData viewData, final long id) {
    MessageUtil.clearMessage();
    final RestfulWs wsRequest = WsFactory.createWS("entity/read/" + getModule(), WsType.get);
    wsRequest.addQueryParam("menuCode", ((FrameData) viewData).getMenuCode());
    wsRequest.addQueryParam("id", String.valueOf(id));
    wsRequest.addQueryParam("iRev", "0");

    final HttpResponse response = wsRequest.sendRequest();
    if(WsFactory.isResponseOK(response)) {
      final String entryJson = WsFactory.resolveResponse(response);
      if(!FacesUtil.isEmpty(entryJson)) {
        this.layoutEntity = JSON.parseObject(entryJson, SqlEntity.class);
        this.id = layoutEntity.getMainData().getLong(1, "id");
        viewData.setLayoutInfo(readInfoFromEntity(layoutEntity));
      }
      return true;
    }
    return false;
  }

  /**
   * Handles the close of a layout-picker dialog whose result is a JSONObject with an "id". The UI
   * is refreshed only when the read succeeds.
   */
  public void readLayoutAction(final FacesEvent event) {
    final UIComponent component = event.getComponent();
    final CawDialog dialog = WebRenderUtil.resolveDialogReturn(component);
    if (dialog != null) {
      final DialogObject returnObj = dialog.getReturn();
      if (returnObj.getStatus() == DialogObject.DialogStatus.OK) {
        final JSONObject object = (JSONObject) returnObj.getResult();
        final ViewData viewData = getViewData();
        if (readLayout(viewData, object.getLongValue("id"))) {
          refreshLayoutUI();
          FacesUtil.getAssistant()
              .execute("layoutController.notifyLayout(" + this.getId() + ", '" + escapeJsString(this.getCode()) + "')");
        }
      }
    }
  }

  /**
   * First syncs the view's layout with the client's panels and tabs when they are sent. With udfId
   * > 0 it deletes a UDF table or field on the server. On success it drops the matching UDF field
   * entry and the widget keyed by target, then rebuilds the layout and the component list.
   */
  public void deleteUdfField(final FacesEvent event) {
    final String targetID = FacesUtil.getRequestParamMap().get("target");
    final long udfId = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("udfId"));
    final boolean isUdfTable = ConvertLib.toBoolean(FacesUtil.getRequestParamMap().get("udfTable"));

    final ViewData viewData = getViewData();
    final String submitData = FacesUtil.getRequestParamMap().get("layoutData");
    final LayoutEntry layout = viewData.getLayoutInfo();

    if (!FacesUtil.isEmpty(submitData)) {
      final List<LayoutPanel> layoutPanels = JSON.parseArray(submitData, LayoutPanel.class);
      layout.setPanels(layoutPanels);
    }

    final String tabData = FacesUtil.getRequestParamMap().get("tabData");
    if (!FacesUtil.isEmpty(tabData)) {
      final List<LayoutTab> layoutTabs = JSON.parseArray(tabData, LayoutTab.class);
      layout.setTabs(layoutTabs);
    }

    WebUtil.clearMessageStock();
    // With udfId of 0 or less, nothing is deleted and no message is shown, though the layout sync
    // above still applies.
    if (udfId > 0) {
      WsParameter param = null;
      if (isUdfTable) {
        param = WsLib.createWsParam("udfField/deleteTable", com.zaldator.web.rfws.WsType.delete);
        param.addQueryParam("tableId", String.valueOf(udfId));
        param.addQueryParam("menuCode", ((FrameData) viewData).getMenuCode());
      } else {
        param = WsLib.createWsParam("udfField/deleteField", com.zaldator.web.rfws.WsType.delete);
        param.addQueryParam("fieldId", String.valueOf(udfId));
        param.addQueryParam("menuCode", ((FrameData) viewData).getMenuCode());
      }
      final HttpResponse result = WsLib.callWs(param);
      if (WsLib.isResponseOK(result)) {
        FacesUtil.getAssistant()
            .addCallbackParam("deleteStatus", true);
        List<UdfFieldComponent> udfComponents = layout.getUdfFields();
        if (udfComponents != null && !udfComponents.isEmpty()) {
          for (final UdfFieldComponent component : udfComponents) {
            if (component.getUdfId() == udfId) {
              // The break straight after remove ends the for-each before its iterator is used
              // again, which avoids a ConcurrentModificationException. The same pattern is used
              // for the widget below.
              udfComponents.remove(component);
              break;
            }
          }
        }
        final List<LayoutPanel> panels = layout.getPanels();
        boolean widgetFound = false;
        for(final LayoutPanel panel : panels) {
          for (final LayoutWidget widget : panel.getWidgets()) {
            if(widget.getLayoutKey().equals(targetID)) {
              panel.getWidgets().remove(widget);
              widgetFound = true;
              break;
            }
          }
          if(widgetFound) {
            break;
          }
        }


        CustomLayoutHandler.refreshLayout(FacesUtil.getContext());
        WebUtil.update("compList");
      } else {
        FacesUtil.getAssistant()
            .addCallbackParam("deleteStatus", false);
      }
      WebUtil.showMessageInfo(result, "layout.deleteUdfSuccess", "layout.deleteUdfFailed");
    }
  }

  /**
   * Syncs the view's layout with the client's panels and tabs when sent, then re-renders the
   * component list.
   */
  public void updateList(FacesEvent event) {
    final ViewData viewData = getViewData();

    final String submitData = FacesUtil.getRequestParamMap().get("layoutData");
    final LayoutEntry layout = viewData.getLayoutInfo();

    if (!FacesUtil.isEmpty(submitData)) {
      final List<LayoutPanel> layoutPanels = JSON.parseArray(submitData, LayoutPanel.class);
      layout.setPanels(layoutPanels);
    }

    final String tabData = FacesUtil.getRequestParamMap().get("tabData");
    if (!FacesUtil.isEmpty(tabData)) {
      final List<LayoutTab> layoutTabs = JSON.parseArray(tabData, LayoutTab.class);
      layout.setTabs(layoutTabs);
    }

    WebUtil.update("compList");
  }

  /**
   * Removes a UDF component, found by name, after syncing the layout from the request. A fluid
   * panel drops its panel entry. A tab drops every UDF component that targets it, together with
   * their panels. Any other component drops its widget and re-renders that panel. The target
   * itself is removed last.
   */
  public void deleteComponent(final FacesEvent event) {
    final String targetID = FacesUtil.getRequestParamMap().get("target");

    final FacesContext context = FacesUtil.getContext();
    final ViewData viewData = getViewData();
    final String submitData = FacesUtil.getRequestParamMap().get("layoutData");
    final LayoutEntry layout = viewData.getLayoutInfo();

    if (!FacesUtil.isEmpty(submitData)) {
      final List<LayoutPanel> layoutPanels = JSON.parseArray(submitData, LayoutPanel.class);
      layout.setPanels(layoutPanels);
    }

    final String tabData = FacesUtil.getRequestParamMap().get("tabData");
    if (!FacesUtil.isEmpty(tabData)) {
      final List<LayoutTab> layoutTabs = JSON.parseArray(tabData, LayoutTab.class);
      layout.setTabs(layoutTabs);
    }

    if (layout.hasUdfComponent()) {
      final List<UdfComponent> udfComponents = layout.getUdfComponents();
      UdfComponent target = null;
      final int len = udfComponents.size();
      for (int i = 0; i < len; i++) {
        final UdfComponent comp = udfComponents.get(i);
        if (comp.getName().equals(targetID)) {
          target = comp;
          break;
        }
      }
      if (target != null) {
        List<LayoutPanel> panels = layout.getPanels();

        if (target.isComponent("http://www.cloud-at-work.com", "fluidPanel")) {
          if(panels != null) {
            for (final LayoutPanel panel : panels) {
              if (panel.getLayoutKey().equals(target.getName())) {
                panels.remove(panel);
                break;
              }
            }
          }
          UDFHandler.refreshUDFPanel(context);
        } else if (target.isComponent("http://www.cloud-at-work.com", "tab")) {
          // Walking backward by index lets removals happen without shifting the elements still to
          // be visited.
          for (int i = udfComponents.size() - 1; i >= 0; i--) {
            final UdfComponent comp = udfComponents.get(i);
            if (StringLib.isEqual(comp.getTarget(), targetID)) {
              for (final LayoutPanel panel : panels) {
                if (panel.getLayoutKey().equals(comp.getName())) {
                  panels.remove(panel);
                  break;
                }
              }
              udfComponents.remove(comp);
            }
          }
          UDFHandler.refreshUDFComponent(context);
        } else {
          for(final LayoutPanel panel : panels) {
            final List<LayoutWidget> widgets = panel.getWidgets();
            if(widgets != null) {
              boolean find = false;
              for(final LayoutWidget widget : widgets) {
                if(widget.getLayoutKey().equals(target.getName())) {
                  find = true;
                  widgets.remove(widget);
                  break;
                }
              }
              if(find) {
                WebUtil.update(panel.getLayoutKey());
                break;
              }
            }
          }
          UDFHandler.refreshUDFComponent(context);
        }

        // Removal by object, so this works even after the tab branch has shortened the list.
        udfComponents.remove(target);

        CustomLayoutHandler.refreshLayout(context);
        WebUtil.update("compList");
      }
    }
  }

  /**
   * Opens the edit dialog for the component whose id equals target. positionChanged is true when
   * the client reports a client id that differs from the one computed for that id, meaning the
   * component was moved.
   */
  public void editComponent(final FacesEvent event) {
    final String targetID = FacesUtil.getRequestParamMap().get("target");
    final String targetClientId = FacesUtil.getRequestParamMap().get("targetClientId");
    final boolean positionChanged = !FacesUtil.isEmpty(targetClientId) && !targetClientId.equals(WebUtil.getFacesId(targetID));

    final String submitData = FacesUtil.getRequestParamMap().get("layoutData");
    if (!FacesUtil.isEmpty(submitData)) {
      final List<LayoutPanel> layoutPanels = JSON.parseArray(submitData, LayoutPanel.class);
      final ViewData viewData = getViewData();
      viewData.getLayoutInfo()
          .setPanels(layoutPanels);
    }

    final FacesContext context = FacesUtil.getContext();
    final ViewData viewData = getViewData();
    final LayoutEntry layout = viewData.getLayoutInfo();

    final UIViewRoot root = context.getViewRoot();
    final VisitContext visitContext = VisitContext.createVisitContext(context);

    // The walk stops at the first match and passes it through the request-scoped FacesContext
    // attributes. The remove below reads the entry and clears it in one step.
    root.visitTree(visitContext, new VisitCallback() {
      @Override
      public VisitResult visit(VisitContext context, UIComponent target) {
        VisitResult result = VisitResult.ACCEPT;
        if (target.getId()
            .equals(targetID)) {
          context.getFacesContext()
              .getAttributes()
              .put("editComponent", target);
          result = VisitResult.COMPLETE;
        }
        return result;
      }
    });

    final UIComponent targetComp = (UIComponent) context.getAttributes()
        .remove("editComponent");
    final Map<String, Object> attributes = new HashMap<>();
    // A UDF component starts from its saved faces attributes, and any other component from its
    // customized widget attributes. These win over the values read below, which only fill keys
    // that are still absent.
    if (targetComp != null && targetComp.getAttributes()
        .get("UDFComponent") != null) {
      for (final UdfComponent udfComponent : layout.getUdfComponents()) {
        if(udfComponent.getName().equals(targetID)) {
          attributes.putAll(udfComponent.getFaces().getAttributes());
        }
      }
    } else {
      if(layout.getWidgetAttributes(targetID) != null) {
        attributes.putAll(layout.getWidgetAttributes(targetID));
      }
    }

    if (targetComp != null) {
      final boolean modified = (Boolean) targetComp.getAttributes()
          .getOrDefault("com.zaldator.web.layout.modified", false);
      final UdfFaces myFaces = new UdfFaces();
      final FacesInfo info = (FacesInfo) targetComp.getAttributes()
          .get("com.zaldator.web.faces.info");
      if (info != null) {
        myFaces.setNamespace(info.getNamespace());
        myFaces.setTagName(info.getTagName());

        final ComponentConfig config = WebFacesConfiguration.getInstance()
            .getComponentConfig(info.getNamespace(), info.getTagName(), null);
        if (config != null && config.isSupportUdf() && config.getAttributes() != null) {
          final Collection<ComponentAttribute> compAttrs = config.getAttributes()
              .values();
          if (compAttrs != null) {
            for (final ComponentAttribute attr : compAttrs) {

              final String key = attr.getName();

              // skip the attributes is not visitable or not editable
              if (!attr.isVisitable() || !attr.isEditable()) {
                continue;
              }
              // skip readonly/disabled attribute
              if (key.equals("readonly") || key.equals("disabled")) {
                continue;
              }

              // Order of precedence for each value: for a modified component, the "org-" original
              // and then the attribute default. Otherwise, or if still null, the current
              // attribute, and last the message data named by the pattern's suffix. Example:
              // modified, no org-label, default "X" gives X.
              Object value = null;
              if (modified) {
                value = targetComp.getAttributes().get("org-" + key);
                if(value == null) {
                  value = attr.getDefaultValue();
                }
              }
              if(value == null) {
                value = targetComp.getAttributes().get(key);
              }

              // fall back to the message data of the component
              if(value == null) {
                Matcher m = CustomLayoutHandler.messPattern.matcher(key);
                if (m.find()) {
                  String suffix = m.group(1);
                  value = FacesUtil.getData(context, targetComp, "mess", suffix);
                }
              }

              // myFaces always gets the value taken from the component, while attributes keeps any
              // saved custom value.
              if(value != null) {
                myFaces.setAttribute(key, value);
                if(!attributes.containsKey(key)) {
                  attributes.put(key, value);
                }
              }
            }
          }
        }

      }
      final CawDialog dialog = new CawDialog("/view/dialog/udfField/editComponent.xhtml",
          "editComponent");
      dialog.addParam("facesInfo", myFaces);
      dialog.addParam("attributes", attributes);
      // This is reached only when targetComp is non-null; the tag-name check below also allows for
      // missing faces info, in which case the tag name is unset.
      dialog.addRequestParam("targetID", targetComp.getId());
      // For a tab, the callback replaces the nav link's text with the returned title. A moved
      // component instead asks layoutController to update its id.
      if("tab".equals(myFaces.getTagName()) && "http://www.cloud-at-work.com".equals(myFaces.getNamespace())) {
        dialog.setOption("onCallback", new JsString("function() {" +
            "if(this.closeStatus==='OK'){" +
              "$('.nav-link[data-tab=" + targetComp.getId() + "]').replaceText(this.closeArgs.title);" +
            "}" +
          "}"));
      } else if(positionChanged) {
        // update the component ID after it was moved
        dialog.setOption("onCallback", new JsString("function() { if(this.closeStatus === 'OK' && layoutController) {" +
            "return layoutController.updateId('" + targetComp.getId() + "');}}"));
      }
      final String tableName = (String) targetComp.getAttributes().get("tableName");
      final String columnName = (String) targetComp.getAttributes().get("columnName");
      // Table and column are passed only when both are present.
      if (!StringLib.isEmpty(tableName) && !StringLib.isEmpty(columnName)) {
        dialog.addRequestParam("table", tableName);
        dialog.addRequestParam("column", columnName);
      }
      // The dialog's result is routed back to the component list.
      dialog.setDialogHandlerID(WebUtil.getFacesId("compList"));
      WebUtil.showDialog(dialog);
    }
  }

  /**
   * Builds a LayoutEntry from row 1 of the record. Each empty column leaves its part unset.
   * layoutInfo may be an object that holds panels or a plain panel array, told apart by a leading
   * "{".
   */
  private LayoutEntry readInfoFromEntity(final SqlEntity entity) {
    final LayoutEntry entry = new LayoutEntry(entity.getMainData().getLong(1, "id"));
    final SqlTable tableData = entity.getMainData();
    entry.setCode(tableData.getString(1, "code"));
    entry.setDescription(tableData.getString(1, "desc"));
    final String layoutInfo = tableData.getString(1, "layoutInfo");
    if (!StringLib.isEmpty(layoutInfo)) {
      // object format holds the panels inside a layout
      if(layoutInfo.startsWith("{")) {
        Layout layout = JSON.parseObject(layoutInfo, Layout.class);
        entry.setPanels(layout.getPanels());
      } else {
        entry.setPanels(JSON.parseArray(layoutInfo, LayoutPanel.class));
      }
    }

    final String tabInfo = tableData.getString(1, "tabInfo");
    if (!StringLib.isEmpty(tabInfo)) {
      entry.setTabs(JSON.parseArray(tabInfo, LayoutTab.class));
    }
    final String udfComponent = tableData.getString(1, "newInfo");
    if (!StringLib.isEmpty(udfComponent)) {
      entry.setUdfComponents(JSON.parseArray(udfComponent, UdfComponent.class));
    }
    final String udfField = tableData.getString(1, "udfInfo");
    if (!StringLib.isEmpty(udfField)) {
      entry.setUdfFields(JSON.parseArray(udfField, UdfFieldComponent.class));
    }

    final String customInfo = tableData.getString(1, "customInfo");
    if (!StringLib.isEmpty(customInfo)) {
      final Map<String, Map<String, Object>> attributesMap = new HashMap<>();
      // Clearing UseBigDecimal makes fastjson return decimal numbers as Double instead of
      // BigDecimal. Each value is then used as a Map, since a nested JSONObject is one.
      final int disableDecimalFeature = JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.getMask();
      final JSONObject jsonObj = JSON.parseObject(customInfo, JSONObject.class, disableDecimalFeature);
      for (Map.Entry<String, Object> attrEntry : jsonObj.entrySet()) {
        attributesMap.put(attrEntry.getKey(), (Map<String, Object>) attrEntry.getValue());
      }
      entry.setAttributesMap(attributesMap);
    }
    return entry;
  }

  /**
   * Asks the server for a blank record template. id is set to 0 whatever the template holds.
   * Returns false and changes nothing when the call fails or the body is empty.
   */
  public boolean createLayout(ViewData viewData) {
    final RestfulWs wsRequest  = WsFactory.createWS("entity/create/" + getModule(), WsType.post);
    wsRequest.addQueryParam("menuCode", ((FrameData)viewData).getMenuCode());
    final HttpResponse response = wsRequest.sendRequest();
    if(WsFactory.isResponseOK(response)) {
      final String entryJson = WsFactory.resolveResponse(response);
      if(!FacesUtil.isEmpty(entryJson)) {
        this.layoutEntity = JSON.parseObject(entryJson, SqlEntity.class);
        this.id = 0;
        viewData.setLayoutInfo(readInfoFromEntity(layoutEntity));
        return true;
      }
    }
    return false;
  }

  /**
   * Leaves editing and puts defaultLayout back into the view, which can be null. The entity is
   * kept only when it is the default, so a later activeLayoutEditor can reuse it without a read.
   * In a module with SAVE_NEW, a fresh data record is created again.
   */
  public void exitLayoutEditor() {
    final ViewData viewData = getViewData();
    viewData.setStatus(ViewStatus.normal);
    viewData.setLayoutInfo(defaultLayout);
    if(defaultLayout == null || defaultLayout.getId() != id) {
      this.id = 0L;
      this.layoutEntity = null;
    }

    final ViewController viewController = WebUtil.getViewController();
    if(viewController != null && viewController instanceof ModuleController) {
      if(((FrameData)viewData).withFunc(ModuleFuncRight.SAVE_NEW.getValue())) {
        ((ModuleController)viewController).createRecord();
      }
    }
    MessageUtil.clearMessage();

    // The layoutChanged status is cleared only in debug mode.
    if(CawLib.isApDebug()) {
      CawBeanUtil.removeStatus(LayoutStatus.layoutChanged);
    }
  }

  private static String escapeJsString(final String value) {
    if (value == null) {
      return "";
    }
    final StringBuilder sb = new StringBuilder(value.length());
    for (final char c : value.toCharArray()) {
      if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == '&'
          || c == '\u2028' || c == '\u2029') {
        sb.append(String.format("\\u%04x", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Reads the view data from the FacesContext attributes; it is null when absent. Most callers
   * cast the result to FrameData.
   */
  private ViewData getViewData() {
    FacesContext context = FacesUtil.getContext();
    return (ViewData) context.getAttributes().get("com.zaldator.web.viewData");
  }

  /**
   * The code and description accessors read and write row 1 of the record. Getters return null
   * with no record, and setters are ignored.
   */
  public String getCode() {
    if (this.layoutEntity != null) {
      return this.layoutEntity.getMainData()
          .getString(1, "code");
    }
    return null;
  }

  public void setCode(String code) {
    if (this.layoutEntity != null) {
      this.layoutEntity.getMainData()
          .setString(1, "code", code);
    }
  }

  public String getDescription() {
    if (this.layoutEntity != null) {
      return this.layoutEntity.getMainData()
          .getString(1, "desc");
    }
    return null;
  }

  public void setDescription(String desc) {
    if (this.layoutEntity != null) {
      this.layoutEntity.getMainData()
          .setString(1, "desc", desc);
    }
  }

  public long getId() {
    return id;
  }

  public void setId(final long id) {
    this.id = id;
  }

  /**
   * False for an unsaved record (id 0) or when there is no default. Example: default 12 with id 12
   * gives true.
   */
  public boolean isDefaultLayout() {
    if (defaultLayout != null && this.id != 0) {
      return this.id == defaultLayout.getId();
    }
    return false;
  }

  /**
   * Returns an empty string when the frame has no menu config.
   */
  private String getSrcMenuCode() {
    FrameData frameData = (FrameData)getViewData();
    MenuItemConfig menuItemConfig = frameData.getMenuConfig();
    if (menuItemConfig == null) {
      return "";
    }
    String srcMenuCode = menuItemConfig.getSrcMenuCode();
    if (StringLib.isNotEmpty(srcMenuCode)) {
      return srcMenuCode;
    }
    return menuItemConfig.getCode();
  }

  /**
   * Opens the UDF logic dialog for this frame's module and menu code; the view data must be a
   * FrameData.
   */
  public void openUdfLogic() {
    CawDialog dialog = CawDialog.createDialog("/view/dialog/udfLogic.faces");
    FrameData frameData = (FrameData)getViewData();
    dialog.addParam("module", frameData.getModule());
    dialog.addParam("menuCode", frameData.getMenuCode());
    WebUtil.showDialog(dialog);
  }

}
