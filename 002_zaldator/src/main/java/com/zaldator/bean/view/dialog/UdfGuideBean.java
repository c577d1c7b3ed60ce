/*
 * Drives a wizard dialog that creates or edits user-defined fields: a header field on the module's
 * main table, a UDF table with its fields, or footer fields added to an existing detail table.
 * initGuide reads request parameters, loads any existing record through the entity/read web
 * service and picks the udfAction that every later init, save and close branch switches on.
 * valueChange, wizardChanged and validateStep keep myField, myTable, myFaces and their updated
 * flags in step with the UI. On udfFinished a background thread saves through web services and
 * posts the failing HttpResponse, or null on success, into LongRequestLib under a key sent to the
 * client; the client's later longReqCompleted action reads it back and either closes the dialog or
 * shows the error. Component choices and attributes come from WebFacesConfiguration, and
 * attributes with a source are filled by reflective reads of UdfField getters.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.udf.ModuleUdfField;
import com.zaldator.core.share.udf.UdfColType;
import com.zaldator.core.share.udf.UdfField;
import com.zaldator.core.share.udf.UdfLib;
import com.zaldator.core.share.udf.UdfTable;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.component.wizard.WizardChangeEvent;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebFacesConfiguration;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.ComponentAttribute;
import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FacesLibrary;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.config.UdfFaces;
import com.zaldator.web.config.UdfHelper;
import com.zaldator.web.util.MessageUtil;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.FacesException;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

import org.apache.http.HttpResponse;

/**
 * The Class UdfGuideBean.
 *
 */
@ManagedBean(name = "udfGuide")
@ViewScoped
public class UdfGuideBean extends ViewBean {

  private static final long serialVersionUID = -5450380164961022930L;

  /**
   * The Class UdfAction.
   *
   */
  protected enum UdfAction {

    /** The header field. */
    headerField,
    /** The table. */
    table,
    /** The footer field. */
    footerField
  }

  /**
   * Maps each UdfField bean property name to its descriptor; shared by all instances, filled once
   * by the static initializer below and only read afterwards, by obtainSource.
   */
  private static Map<String, PropertyDescriptor> pdMap;

  static {
    // If introspection fails the map stays empty, so every source lookup in obtainSource yields
    // null and attributes fall back to their defaults.
    initUdfPropertyDescriptor();
  }

  /**
   * Argument array for invoking no-argument getters through reflection.
   */
  private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

  /**
   * Overwritten in initGuide from the deleteRight request parameter.
   */
  private boolean deleteRight = true;
  /**
   * Set by initFooterTableOption from whether the module's main table supports UDFs; decides the
   * starting action in create mode.
   */
  private boolean isHeaderFieldSupport = false;

  /**
   * Kind of UDF the wizard is editing; replaced from the udfType request parameter in initData and
   * changed by the udfAction component.
   */
  UdfAction udfAction = UdfAction.headerField;
  List<ComboOption> availableFooterTable;
  List<ComboOption> facesLibraries;
  List<ComboOption> facesOption;
  List<ComboOption> availableFieldType;
  List<ComponentAttribute> facesAttribute;
  /**
   * 0 means create and 1 means edit; set to 1 by initField after a successful load and by
   * initGuide whenever a positive id is passed.
   */
  int mode = 0;

  /**
   * In header mode this is the single field being edited; in table and footer modes it is
   * repointed to whichever footerData row raised the last event.
   */
  UdfField myField;
  UdfTable myTable;
  /**
   * Component tag, namespace and attributes for the UDF; serialized to JSON as faceOption when the
   * field or table is saved.
   */
  UdfFaces myFaces;
  /**
   * Taken from the selected component's config in updateFacesAttributes; stays null while no
   * component config has been found.
   */
  private UdfHelper udfHelper;
  StLookupDto comboSrc;
  Module module;

  /**
   * Raw row of a loaded header field, kept so validateValue can compare size attributes against
   * their stored values.
   */
  private SqlTable fieldData;
  /**
   * Fields of the UDF or footer table; initTable and initFooterTable both leave it as a non-null
   * list.
   */
  private List<UdfField> footerData;
  /**
   * Value of the targetID request parameter, returned as the dialog result when closing in edit
   * mode.
   */
  private String modifyTarget = "";
  private String menuCode;
  private boolean udfFieldRightGranted = false;

  /**
   * Most recent save thread; transient so it is not serialized with the view-scoped bean.
   */
  private transient Thread waitThread = null;

  /**
   * Ids of field input components whose change marks the current field as updated in valueChange.
   */
  private static final List<String> fieldAttrs;

  /**
   * Ids of table input components whose change marks the current table as updated.
   */
  private static final List<String> tableAttrs;

  static {
    fieldAttrs = Arrays.asList("fieldType", "messCode", "fieldName", "expired", "required",
        "withIndex", "textLength", "i18nField", "numPoint", "numDecimal", "searchType", "comSrcId",
        "max", "min");
    tableAttrs = Arrays.asList("tableName", "tableMess");
  }


  /**
   * Introspector also reports the inherited getClass as a property named class, so that name ends
   * up in the map too.
   */
  private static void initUdfPropertyDescriptor() {
    pdMap = new HashMap<>();

    try {
      PropertyDescriptor[] pdArray =
          Introspector.getBeanInfo(UdfField.class).getPropertyDescriptors();
      for (PropertyDescriptor pd : pdArray) {
        pdMap.put(pd.getName(), pd);
      }
    } catch (IntrospectionException e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns null for a name that is not a UdfField property.
   */
  private static PropertyDescriptor getUDFPropertyDescriptor(String name) {
    return pdMap.get(name);
  }

  /**
   * Inits the guide.
   */
  @PostConstruct
  protected void initGuide() {
    // Later steps dereference module, so the udfModule parameter is expected to name a known
    // module.
    module = CawGlobal.getModule(FacesUtil.getRequestParamMap().get("udfModule"));

    deleteRight =
        ConvertLib.toBoolean(FacesUtil.getRequestParamMap().get("deleteRight"));

    // Missing id defaults to 0, meaning create; the value is parsed with Long.parseLong, which
    // throws NumberFormatException on non-numeric text.
    long id = Long.parseLong(
        FacesUtil.getRequestParamMap().getOrDefault("id", "0"));
    modifyTarget = FacesUtil.getRequestParamMap().get("targetID");

    menuCode = FacesUtil.getRequestParamMap().getOrDefault("menuCode", "");
    long beId = ConvertLib
        .toLong(FacesUtil.getRequestParamMap().getOrDefault("beId", "0"));
    // The frame right for menuCode and beId decides whether UDF fields may be created or modified
    // in this view.
    FrameRight frameRight = WebUtil.getFrameRight(menuCode, beId);
    udfFieldRightGranted = frameRight.isUdfField();
    // initData also replaces udfAction from the udfType parameter and loads myField or myTable.
    initData(id);
    // Any positive id puts the view into edit mode.
    if (id > 0) {
      mode = 1;
    }

    comboSrc = new StLookupDto();

    // Must run before the create-mode branch, which reads isHeaderFieldSupport and
    // availableFooterTable filled here.
    initFooterTableOption();
    // In create mode the action is chosen by support: header field if the main table supports
    // UDFs, else the first UDF-capable detail table as footer, else a new table. Example: main
    // table without UDF support and one UDF-capable table component gives footerField on that
    // table.
    if (getMode() == 0) {
      if (isHeaderFieldSupport) {
        udfAction = UdfAction.headerField;
        myField.setTableSrc(module.getMainTable());
        updateField();
      } else if (isFooterFieldSupport()) {
        udfAction = UdfAction.footerField;
        initFooterTable((String) availableFooterTable.get(0).getValue());
        myField.setTableSrc((String) availableFooterTable.get(0).getValue());
        updateField();
      } else {
        udfAction = UdfAction.table;
      }
    } else {
      // Edit mode keeps the loaded attributes, so updateFacesAttributes is called without reset
      // and only fills in missing ones.
      updateFacesOption();
      updateFacesAttributes(false);
    }
    updateAvailableFieldType();
  }

  /**
   * Gets the mode.
   *
   * @return the mode
   */
  public int getMode() {
    return mode;
  }

  /**
   * Checks if is delete right granted.
   *
   * @return the deleteRightGranted
   */
  public boolean isDeleteRightGranted() {
    return deleteRight;
  }

  /**
   * whether it is after create.
   *
   * @return boolean
   */
  public boolean isEditMode() {
    return mode == 1;
  }

  /**
   * whether this view is in create mode.
   *
   * @return boolean
   */
  public boolean isCreateMode() {
    return mode == 0;
  }

  @Override
  public boolean validateValue(ValidateEvent ve) {
    String id = ve.getComponent().getId();

    // Attribute components carry ids of the form udfAttr plus the attribute name; substring(7)
    // drops that seven-character prefix, e.g. udfAttrwidth gives width. The helper gets the
    // converted value, the field's column definition and a read-only view of the current
    // attributes.
    if (id.startsWith("udfAttr")) {
      String attrName = id.substring(7);

      if (udfHelper != null) {
        DdColumn dd = null;

        if (myField != null) {
          dd = UdfLib.getDdColumn(myField);
        }

        return udfHelper.validateAttribute(attrName,
            udfHelper.getConvertAttributeValue(attrName, ve.getNewValue()), dd,
            Collections.unmodifiableMap(this.getAttributeMap()), WebUtil.getFacesId("setComp"));
      }
    }

    // For an existing header field the size attributes may only grow. Example: stored textLength
    // 100 and new value 50 posts the onlyEnlarge error and rejects the input, while 150 passes.
    if (isEditMode() && isHeaderUdf() && (id.equals("textLength") || id.equals("numPoint")
        || id.equals("numDecimal"))) {

      // The new value is cast to Integer and unboxed, so these inputs are expected to deliver
      // Integer values.
      int newValue = (Integer) ve.getNewValue();
      int oldValue = this.fieldData.getInteger(1, id);

      if (newValue < oldValue) {
        MessageUtil.postHtmlMessage(WebUtil.getFacesId("setField"), FacesMessage.SEVERITY_ERROR,
            WebUtil.encodeMess("udf." + id) + " " + WebUtil.encodeMess("udf.onlyEnlarge"), null);
        return false;
      }

    }
    return true;
  }

  /**
   * Inits the related beans.
   *
   * @param id the id
   */
  private void initData(long id) {
    // Missing udfType defaults to headerField; an unknown name makes valueOf throw
    // IllegalArgumentException. Footer fields share initTable.
    udfAction = UdfAction
        .valueOf(FacesUtil.getRequestParamMap().getOrDefault("udfType", "headerField"));

    switch (udfAction) {
      case headerField:
        initField(id);
        break;
      case table:
        initTable(id);
        break;
      case footerField:
        initTable(id);
        break;
    }
  }

  /**
   * Inits the field.
   *
   * @param id the id
   */
  private void initField(long id) {
    // Only a positive id triggers a load; otherwise or on a failed response a new field is built
    // below.
    if (id > 0L) {
      WsParameter param = WsLib.createWsParam("entity/read", "get");
      param.addPathParam("udffield");
      param.addQueryParam("menuCode", menuCode);
      param.addQueryParam("id", String.valueOf(id));

      HttpResponse response = WsLib.callWs(param);
      if (WsLib.isResponseOK(response)) {
        SqlEntity fieldEntity = WsLib.resolveResponseAsEntity(response);
        // All columns are read from row 1 of the returned main data.
        fieldData = fieldEntity.getMainData();

        myField = new UdfField();
        myField.setId(fieldData.getLong(1, "id"));
        myField.setIrev(fieldData.getInteger(1, "irev"));
        myField.setCode(fieldData.getString(1, "code"));
        myField.setDesc(fieldData.getString(1, "desc"));
        myField.setTableSrc(fieldData.getString(1, "tableSrc"));
        myField.setColType(fieldData.getString(1, "colType"));
        myField.setLabelMess(fieldData.getString(1, "labelMess"));
        myField.setColReq(fieldData.getBoolean(1, "colReq"));
        myField.setTextLength(fieldData.getInteger(1, "textLength"));
        myField.setNumPoint(fieldData.getInteger(1, "numPoint"));
        myField.setNumDecimal(fieldData.getInteger(1, "numDecimal"));
        myField.setStSearchType(fieldData.getString(1, "stSearchType"));
        myField.setEnableFk(fieldData.getBoolean(1, "enableFk"));
        myField.setComSrcId(fieldData.getLong(1, "comSrcId"));
        myField.setAllowNull(fieldData.getBoolean(1, "allowNull"));
        myField.setI18nField(fieldData.getBoolean(1, "i18nField"));
        myField.setI18nSrc(fieldData.getString(1, "i18nSrc"));
        myField.setWithIndex(fieldData.getBoolean(1, "withIndex"));
        myField.setFaceOption(fieldData.getString(1, "faceOption"));
        myField.setTextChar(fieldData.getBoolean(1, "textChar"));

        // Restores the component configuration stored with the field.
        myFaces = JSON.parseObject(myField.getFaceOption(), UdfFaces.class);

        mode = 1;
      }
    }
    // Creates a new string field of length 100 only while myField is still null, so a later
    // initField(0L) from valueChange keeps the current field.
    if (myField == null) {
      myField = new UdfField();
      myField.setColType(UdfColType.Str.getValue());
      myField.setTextLength(100);
      myFaces = new UdfFaces();
      myFaces.setNamespace("http://www.cloud-at-work.com");
    }
  }

  /**
   * Builds an in-memory UdfTable for an existing detail table and loads its current UDF fields, so
   * new footer fields can be added beside them.
   */
  private void initFooterTable(String tableName) {
    myTable = new UdfTable();
    myTable.setCode(tableName);

    String messCode = "";

    // Takes the table's message code from the matching combo option; if several options match, the
    // last one wins.
    for (ComboOption c : availableFooterTable) {
      String table = ConvertLib.toString(c.getValue());

      if (table != null && table.equals(tableName) && c instanceof MessComboOption) {
        MessComboOption mc = (MessComboOption) c;
        messCode = mc.getMessCode();
      }
    }

    if (!StringLib.isEmpty(messCode)) {
      myTable.setTablemess(messCode);
    }
    // Cleared first so a failed web service call ends with an empty list rather than the previous
    // table's fields.
    footerData = null;

    // The udfField/getField service takes the module name as path parameter and the table code as
    // query parameter.
    WsParameter param = WsLib.createWsParam("udfField/getField", "post");
    param.addPathParam(module.getName());
    param.addQueryParam("tableName", myTable.getCode());

    HttpResponse response = WsLib.callWs(param);
    if (WsLib.isResponseOK(response)) {
      ModuleUdfField moduleFields = JSON
          .parseObject(WsLib.resolveResponse(response), ModuleUdfField.class);

      footerData = moduleFields.getFields();
    }

    if (footerData == null) {
      footerData = new ArrayList<>();
    }
  }

  /**
   * Inits the table.
   *
   * @param id the id
   */
  private void initTable(long id) {
    // Both are cleared so a failed load falls back to a new empty table below.
    myTable = null;
    footerData = null;
    if (id > 0L) {
      WsParameter param = WsLib.createWsParam("entity/read", "get");
      param.addPathParam("udftable");
      param.addQueryParam("menuCode", menuCode);
      param.addQueryParam("id", String.valueOf(id));

      HttpResponse response = WsLib.callWs(param);
      if (WsLib.isResponseOK(response)) {
        SqlEntity fieldEntity = WsLib.resolveResponseAsEntity(response);
        SqlTable table = fieldEntity.getMainData();

        myTable = new UdfTable();
        myTable.setId(table.getLong(1, "id"));
        myTable.setCode(table.getString(1, "code"));
        myTable.setTablemess(table.getString(1, "tablemess"));
        myTable.setFaceOption(table.getString(1, "faceOption"));

        myFaces = JSON.parseObject(myTable.getFaceOption(), UdfFaces.class);

        // Second call loads the fields already defined for the loaded table.
        param = WsLib.createWsParam("udfField/getField", "post");
        param.addPathParam(module.getName());
        param.addQueryParam("tableName", myTable.getCode());

        response = WsLib.callWs(param);
        if (WsLib.isResponseOK(response)) {
          ModuleUdfField moduleFields = JSON
              .parseObject(WsLib.resolveResponse(response), ModuleUdfField.class);

          footerData = moduleFields.getFields();
        }
      }
    }
    if (myTable == null) {
      myTable = new UdfTable();
      myFaces = new UdfFaces();
      myFaces.setNamespace("http://www.cloud-at-work.com");
    }
    if (footerData == null) {
      footerData = new ArrayList<>();
    }
    // Tables always use the editTable tag, whether new or loaded.
    myFaces.setTagName("editTable");
  }

  /**
   * Gets the field.
   *
   * @return the field
   */
  public UdfField getField() {
    return myField;
  }

  public UdfTable getTable() {
    return myTable;
  }

  public UdfFaces getFaces() {
    return myFaces;
  }

  /**
   * Checks if is type.
   *
   * @param colType the col type
   * @return true, if is type
   */
  public boolean isType(String colType) {
    return myField.getColType().equals(colType);
  }

  /**
   * Uses the passed field, not the member of the same name, so pages can test any footerData row.
   */
  public boolean isType(UdfField myField, String colType) {
    return myField.getColType().equals(colType);
  }

  /**
   * Gets the combo src.
   *
   * @return the combo src
   */
  public StLookupDto getComboSrc() {
    return comboSrc;
  }

  /**
   * Sets the combo src.
   *
   * @param dto the new combo src
   */
  public void setComboSrc(StLookupDto dto) {
    comboSrc = dto;
  }

  /**
   * Sets the udf action.
   *
   * @param action the new udf action
   */
  public void setUdfAction(String action) {
    // valueOf throws IllegalArgumentException for a name that is not an UdfAction constant.
    udfAction = UdfAction.valueOf(action);
  }

  /**
   * Gets the udf action.
   *
   * @return the udf action
   */
  public String getUdfAction() {
    return udfAction.name();
  }

  /**
   * Lists the module's detail tables that can take footer UDFs: each non-main table whose
   * component type is table and whose data dictionary entry supports UDFs. Each option's value is
   * the table name and its message code the table message; labels are set on langChanged.
   */
  private void initFooterTableOption() {
    availableFooterTable = new ArrayList<>();

    // check primary table of module
    DdTable headerTable = CawGlobal.getDDTable(module.getMainTable());
    isHeaderFieldSupport = headerTable.isSupportUdf();

    for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
      String tableName = entry.getKey();
      if (tableName.equals(module.getMainTable())) {
        continue;
      }

      if (!"table".equals(entry.getValue().getCpnType())) {
        continue;
      }
      DdTable tableInfo = CawGlobal.getDDTable(tableName);

      if (tableInfo.isSupportUdf()) {
        MessComboOption option = new MessComboOption();
        option.setValue(tableName);
        option.setMessCode(tableInfo.getMess());
        availableFooterTable.add(option);
      }
    }
  }

  public List<ComboOption> getAvailableFooter() {
    return availableFooterTable;
  }

  /**
   * @return the udfHelper
   */
  public UdfHelper getUdfHelper() {
    return udfHelper;
  }

  /**
   * @return the facesLibraries
   */
  public List<ComboOption> getFacesLibraries() {
    // Built lazily once per view from all configured faces libraries, with the namespace as value
    // and the description as message code.
    if (facesLibraries == null) {
      facesLibraries = new ArrayList<>();

      for (FacesLibrary lib : WebFacesConfiguration.getInstance().getFacesLibrary().values()) {
        MessComboOption option = new MessComboOption();
        option.setValue(lib.getNamespace());
        option.setMessCode(lib.getDescription());

        facesLibraries.add(option);
      }
    }
    return facesLibraries;
  }

  /**
   * Rebuilds the faces options for the current udf type.
   */
  private void updateFacesOption() {
    // Lists the components of the current namespace's library that support UDFs and whose udfType
    // text contains the type as a substring.
    facesOption = new ArrayList<>();
    FacesLibrary lib =
        WebFacesConfiguration.getInstance().getFacesLibrary(myFaces.getNamespace());

    String udfType = "";

    // Header fields are matched on their column type, tables and footer fields on the fixed type
    // table.
    switch (udfAction) {
      case headerField:
        udfType = myField.getColType();
        break;
      case table:
        udfType = "table";
        break;
      case footerField:
        udfType = "table";
        break;
    }
    if (!FacesUtil.isEmpty(udfType)) {
      for (ComponentConfig config : lib.getComponents().values()) {
        if (config.isSupportUdf() && config.getUdfType().indexOf(udfType) >= 0) {
          MessComboOption option = new MessComboOption();
          option.setValue(config.getTagName());
          option.setMessCode(config.getDescription());

          facesOption.add(option);
        }
      }
    }
  }

  /**
   * Update faces attribute.
   *
   * @param reset true if reset
   */
  private void updateFacesAttributes(boolean reset) {
    // Rebuilds the attribute list for the selected tag; udfHelper is replaced only when a config
    // is found, otherwise the previous helper stays.
    facesAttribute = new ArrayList<>();
    String requiredAttribute = null;

    if (!StringLib.isEmpty(myFaces.getTagName())) {
      ComponentConfig config = WebFacesConfiguration.getInstance()
          .getComponentConfig(myFaces.getNamespace(), myFaces.getTagName(), null);

      if (config != null) {
        if (config.getAttributes() != null) {
          facesAttribute.addAll(config.getAttributes().values());
        }
        udfHelper = config.getUdfHelper();
      }
    }

    // A reset wipes all attributes for a newly chosen component; otherwise only a null key is
    // dropped and loaded values survive.
    if (reset) {
      myFaces.getAttributes().clear();
    } else {
      myFaces.getAttributes().remove(null);
    }

    // Existing values are kept; missing ones come from the source property, then the default, and
    // null results are not stored. The name of a required or markedRequired attribute is
    // remembered for the step after the loop.
    for (ComponentAttribute attribute : facesAttribute) {
      if ("markedRequired".equals(attribute.getName()) || "required".equals(attribute.getName())) {
        requiredAttribute = attribute.getName();
      }
      if (myFaces.getAttributes().containsKey(attribute.getName())) {
        continue;
      }

      Object attributeValue = null;

      if (!StringLib.isEmpty(attribute.getSource())) {
        attributeValue = obtainSource(attribute.getSource());
      }

      if (attributeValue == null) {
        attributeValue = attribute.getDefaultValue();
      }

      if (attributeValue != null) {
        myFaces.getAttributes().put(attribute.getName(), attributeValue);
      }
    }
    // After a reset the helper may adjust the fresh attributes from the field's column definition.
    if (reset && udfHelper != null) {
      udfHelper.initAttribute(myField != null ? UdfLib.getDdColumn(myField) : null,
          myFaces.getAttributes());
    }
    // A required field forces its component's required or markedRequired attribute to true;
    // modifyAttribute then locks that attribute.
    if (!StringLib.isEmpty(requiredAttribute) && myField != null && myField.isColReq()) {
      myFaces.getAttributes().put(requiredAttribute, true);
    }
  }

  /**
   * Obtain value from given source
   *
   * @param source the source
   * @return value
   */
  private Object obtainSource(String source) {
    if (StringLib.isEmpty(source)) {
      return null;
    }

    // In table mode the code source is the table's code; all other sources read a myField
    // property, e.g. source textLength calls getTextLength on myField.
    if (udfAction == UdfAction.table && source.equals("code")) {
      return myTable.getCode();
    }
    Object result = null;
    PropertyDescriptor pd = getUDFPropertyDescriptor(source);

    if (pd != null) {
      try {
        Method readMethod = pd.getReadMethod();

        if (readMethod != null) {
          result = readMethod.invoke(this.myField, EMPTY_OBJECT_ARRAY);
        }
      } catch (IllegalAccessException e) {
        // Reflection failures are rethrown as FacesException; the branch below unwraps the
        // exception the getter itself threw.
        throw new FacesException(e);
      } catch (InvocationTargetException e) {
        throw new FacesException(e.getTargetException());
      }
    }
    return result;
  }

  /**
   * Returns attribute map
   *
   * @return attribute map
   */
  public Map<String, Object> getAttributeMap() {
    // Returns the map held by myFaces; validateValue wraps it read-only and editSetting copies it
    // before passing it to a dialog.
    return myFaces.getAttributes();
  }

  /**
   * @return the facesOption
   */
  public List<ComboOption> getFacesOption() {
    // Built lazily for pages that ask before any event has built it.
    if (facesOption == null) {
      updateFacesOption();
    }
    return facesOption;
  }

  public List<UdfField> getFooterData() {
    return footerData;
  }

  private void updateAvailableFieldType() {
    // The existing list is cleared and refilled rather than replaced; it holds one option per
    // UdfColType with message code udf.type plus the type value.
    if (availableFieldType == null) {
      availableFieldType = new ArrayList<>();
    } else {
      availableFieldType.clear();
    }

    for (UdfColType colType : UdfColType.values()) {
      MessComboOption option = new MessComboOption();
      option.setValue(colType.getValue());
      option.setMessCode("udf.type." + colType.getValue());

      availableFieldType.add(option);
    }
  }

  /**
   * Get available field type combo options
   *
   * @return available field type
   */
  public List<ComboOption> getAvailableFieldType() {
    return availableFieldType;
  }

  public boolean isHeaderFieldSupport() {
    return isHeaderFieldSupport;
  }

  public boolean isFooterFieldSupport() {
    // True when at least one detail table accepts footer UDFs.
    return !getAvailableFooter().isEmpty();
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    String id = vce.getComponent().getId();

    // Switching the action re-initialises state: header keeps or creates the field on the main
    // table, footer loads the first available detail table, table starts an empty new table.
    if ("udfAction".equals(id)) {
      switch (udfAction) {
        case headerField:
          initField(0L);
          myField.setTableSrc(module.getMainTable());
          break;
        case footerField:
          initFooterTable((String) availableFooterTable.get(0).getValue());
          break;
        case table:
          initTable(0L);
          break;
      }

      // Field types and the field panels are refreshed whenever footer or table mode is entered or
      // left.
      if ("footerField".equals(vce.getOldValue()) || "footerField".equals(vce.getNewValue())) {
        updateAvailableFieldType();
        WebUtil.update("step1Panel", "setField");
      }

      WebUtil.updateStructure("guide", "header");

      if ("table".equals(vce.getNewValue()) || "table".equals(vce.getOldValue())) {
        updateAvailableFieldType();
        WebUtil.update("setField");
      }
    } else if ("messCode".equals(id)) {
      WebUtil.update("messDemo");
    } else if ("fieldType".equals(id)) {
      // Outside header mode the type input sits in a row iteration, so myField is repointed to
      // that row before updateField resets its defaults.
      if (udfAction != UdfAction.headerField) {
        WebUtil.update("fieldAttr", vce.getComponent());
        myField = (UdfField) FacesUtil.getInteratorVar(vce.getComponent());
      } else {
        WebUtil.update("fieldAttr");
      }
      updateField();
    } else if ("facesLib".equals(id)) {
      updateFacesOption();
      updateFacesAttributes(true);
      WebUtil.update("facesTag", "compAttrs");
    } else if ("facesTag".equals(id)) {
      updateFacesAttributes(true);
      WebUtil.update("compAttrs");
    } else if ("footerTable".equals(id)) {
      // Loads the fields of the newly chosen detail table, replacing footerData.
      initFooterTable((String) vce.getNewValue());
      WebUtil.update("setField");
    }

    // Dirty flags set here decide later through needSaveField and needSaveTable what is sent on
    // save.
    if (fieldAttrs.contains(id)) {
      if (udfAction != UdfAction.headerField) {
        myField = (UdfField) FacesUtil.getInteratorVar(vce.getComponent());
      }
      myField.setUpdated(true);
      // Footer rows are refreshed after precision changes.
      if ("numPoint".equals(id) || "numDecimal".equals(id)) {
        WebUtil.update("footerFields");
      }
    } else if (tableAttrs.contains(id)) {
      myTable.setUpdated(true);
    } else if (id.startsWith("udfAttr") || "facesTag".equals(id) || "facesLib".equals(id)) {
      if (udfAction != UdfAction.headerField) {
        myTable.setUpdated(true);
      } else {
        myField.setUpdated(true);
      }
    }

  }

  /**
   * Update field defaults and component for the current field type
   */
  private void updateField() {
    // Applies per-type defaults and, for header fields, the default component tag. Example: Num
    // sets numDecimal 0 and numPoint 2 with tag inputNum; Combo clears the combo source and Lookup
    // the search type, so stale sources from another type are not kept.
    switch (myField.getType()) {
      case Check:
        if (isHeaderUdf()) {
          myFaces.setTagName("inputCheck");
        }
        break;
      case Color:
        if (isHeaderUdf()) {
          myFaces.setTagName("inputColor");
        }
        break;
      case Combo:
        if (isHeaderUdf()) {
          myFaces.setTagName("inputCombo");
        }
        myField.setComSrcId(0);
        break;
      case Date:
        if (isHeaderUdf()) {
          myFaces.setTagName("inputDate");
        }
        break;
      case File:
        if (isHeaderUdf()) {
          myFaces.setTagName("inputFile");
        }
        break;

      case Img:
        if (isHeaderUdf()) {
          myFaces.setTagName("inputImage");
        }
        break;
      case Lookup:
        if (isHeaderUdf()) {
          myFaces.setTagName("lookup");
        }
        myField.setStSearchType("");
        myField.setSearchTypeId(0L);
        myField.setSearchTypeDto(new StLookupDto());
        break;
      case Num:
        if (isHeaderUdf()) {
          myFaces.setTagName("inputNum");
        }
        myField.setNumDecimal(0);
        myField.setNumPoint(2);
        break;
      case Str:
        if (isHeaderUdf()) {
          myFaces.setTagName("inputText");
        }
        myField.setTextLength(100);
        break;
      case Text:
        if (isHeaderUdf()) {
          myFaces.setTagName("inputTextarea");
        }
        break;
      case Time:
        if (isHeaderUdf()) {
          myFaces.setTagName("inputTime");
        }
        break;
      case Html:
        if (isHeaderUdf()) {
          myFaces.setTagName("richTextEditor");
        }
        break;
    }
    // Options and attributes are only rebuilt in header mode, since tables keep the fixed
    // editTable tag.
    if (isHeaderUdf()) {
      updateFacesOption();
      updateFacesAttributes(true);
    }
  }

  private boolean isHeaderUdf() {
    return udfAction == UdfAction.headerField;
  }

  /**
   * Rejects the first required attribute whose value is null or blank, and tells the client
   * through the closeUdfGuide callback parameter whether the dialog may close.
   */
  private boolean checkRequired() {
    if (facesAttribute != null) {
      for (ComponentAttribute attribute : facesAttribute) {
        if (attribute.isRequired()) {
          Object value = myFaces.getAttribute(attribute.getName());

          if (value == null || StringLib.isEmpty(value.toString().trim())) {
            MessageUtil.postHtmlMessage(WebUtil.getFacesId("setComp"),
                WebMessage.MessageType.ERROR, String
                .format(WebUtil.encodeMess("core.requiredEmpty"),
                    CawGlobal.getMess(attribute.getDescription())));
            FacesUtil.getAssistant().addCallbackParam("closeUdfGuide", false);
            return false;
          }
        }
      }
    }
    FacesUtil.getAssistant().addCallbackParam("closeUdfGuide", true);
    return true;
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String actionCommand = vae.getActionCommand();

    // Relabels the footer table options in the current language from their table messages.
    if ("langChanged".equals(actionCommand)) {
      if (availableFooterTable != null && !availableFooterTable.isEmpty()) {

        for (ComboOption option : availableFooterTable) {
          DdTable tableInfo = CawGlobal.getDDTable((String) option.getValue());
          option.setLabel(CawGlobal.getMess(tableInfo.getMess()));
        }
      }

    } else if ("udfFinished".equals(actionCommand)) {
      // Nothing is saved when a required component attribute is empty.
      if (checkRequired()) {
        switch (udfAction) {
          case headerField:
            saveField();
            break;
          case table:
            saveTable();
            break;
          case footerField:
            saveFooterField();
            break;
        }
      }
    } else if ("addFooterField".equals(actionCommand)) {
      // New rows are strings of length 100 with id 0, so needSaveField includes them.
      UdfField field = new UdfField();
      field.setColType(UdfColType.Str.getValue());
      field.setTextLength(100);
      footerData.add(field);
      WebUtil.update("footerFields");
    } else if ("editMore".equals(actionCommand)) {
      myField = (UdfField) FacesUtil.getInteratorVar(vae.getComponent());
      myField.setExpandMore(!myField.isExpandMore());
      WebUtil.update(vae.getComponent());
    } else if ("deleteField".equals(actionCommand)) {
      // Rows already stored are deleted through the web service and removed locally only on
      // success, with a message either way; unsaved rows are just dropped.
      myField = (UdfField) FacesUtil.getInteratorVar(vae.getComponent());
      if (myField != null) {
        if (myField.getId() > 0) {
          WsParameter param = null;
          param = WsLib.createWsParam("udfField/deleteField", "delete");
          param.addQueryParam("fieldId", String.valueOf(myField.getId()));
          param.addQueryParam("menuCode", menuCode);

          HttpResponse response = WsLib.callWs(param);
          if (WsLib.isResponseOK(response)) {
            footerData.remove(myField);

            WebUtil.update("footerFields");
          }
          WebUtil.showMessageInfo(response, "layout.deleteUdfSuccess", "layout.deleteUdfFailed");
        } else {
          footerData.remove(myField);

          WebUtil.update("footerFields");
        }
      }
    } else if ("longReqCompleted".equals(actionCommand)) {
      // Sent by the client after a save thread finished; the key of that save comes in the
      // request.
      handleLongReqResult();
    } else if ("closeUdfGuide".equals(actionCommand)) {

      // Only header fields and tables report an id; footer fields close without one.
      long udfId = 0L;

      switch (udfAction) {
        case headerField:
          udfId = myField.getId();
          break;
        case table:
          udfId = myTable.getId();
          break;
        default:
          break;
      }
      // Edit mode returns the targetID; create mode returns JSON with the action and, when
      // positive, the new id.
      if (isEditMode()) {
        ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, modifyTarget);
      } else {
        JSONObject udfData = new JSONObject();
        if (udfId > 0L) {
          udfData.put("udfId", udfId);
        }
        udfData.put("action", udfAction);
        ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, udfData);
      }
    }
  }

  private void handleLongReqResult() {
    String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
    // The key is the one genLongReqKey handed to the client before the save thread started.
    LongRequestCache cache = LongRequestLib.get(longReqKey);
    if (cache != null) {
      // A null result is the success marker the save threads store; the dialog then closes just as
      // on closeUdfGuide.
      if (cache.getResult() == null) {
        long udfId = 0L;

        switch (udfAction) {
          case headerField:
            udfId = myField.getId();
            break;
          case table:
            udfId = myTable.getId();
            break;
          default:
            break;
        }
        if (isEditMode()) {
          ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, modifyTarget);
        } else {
          JSONObject udfData = new JSONObject();
          if (udfId > 0L) {
            udfData.put("udfId", udfId);
          }
          udfData.put("action", udfAction);
          ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, udfData);
        }

      } else {
        // Otherwise the stored failing response is shown; footer rows are refreshed because rows
        // saved before the failure already got ids.
        HttpResponse response = (HttpResponse) cache.getResult();
        switch (udfAction) {
          case headerField:
          case table:
            WebUtil.showMessageInfo(WebUtil.getFacesId("setComp"), response);
            break;
          case footerField:
            WebUtil.showMessageInfo(WebUtil.getFacesId("setField"), response);
            WebUtil.update("footerFields");
            break;
        }
      }
    }
  }

  @Override
  public void dialogCallback(ViewActionEvent vae) {
    CawDialog dialog = (CawDialog) vae.getSource();
    if ("editSetting".equals(dialog.getDialogName())) {
      // Values returned by the settings dialog are merged into the live attributes only on OK;
      // outside header mode the table is marked updated so it is saved.
      if (dialog.getReturn().getStatus() == DialogObject.DialogStatus.OK) {
        @SuppressWarnings("unchecked")
        Map<String, Object> attributes = (Map<String, Object>) dialog.getReturn().getResult();

        if (attributes != null) {
          myFaces.getAttributes().putAll(attributes);
        }
        if (udfAction != UdfAction.headerField) {
          myTable.setUpdated(true);
        }
      }
    }
  }

  private void saveFooterField() {
    Boolean checkFooter = checkFooterData();

    // Runs only when checkFooterData returns TRUE, meaning every row is ready and at least one
    // needs saving; FALSE or null do nothing.
    if (checkFooter != null && checkFooter) {
      // The key is registered and sent to the client before the thread starts, and any earlier
      // save thread still running is interrupted.
      String longReqKey = genLongReqKey();
      checkWaitAction();

      waitThread = new Thread(new Runnable() {
        @Override
        public void run() {
          // Rows are saved in order and each gets its returned id; the first failure stops the
          // loop and publishes that response, leaving earlier rows saved.
          for (UdfField field : UdfGuideBean.this.footerData) {
            if (needSaveField(field)) {
              HttpResponse response = saveUdfField(field);

              if (WsLib.isResponseOK(response)) {
                field.setId(ConvertLib.toLong(WsLib.resolveResponse(response)));
              } else {
                LongRequestLib.putResult(longReqKey, response);
                return;
              }
            }
          }
          LongRequestLib.putResult(longReqKey, null);
        }
      });
      waitThread.start();
    }
  }

  private void saveField() {
    // An existing field that was not updated is not saved, and no key or thread is created.
    if (needSaveField(myField)) {
      // The component configuration travels inside the field as JSON.
      myField.setFaceOption(JSON.toJSONString(myFaces));
      String longReqKey = genLongReqKey();
      checkWaitAction();

      waitThread = new Thread(new Runnable() {
        @Override
        public void run() {
          HttpResponse response = saveUdfField(myField);
          if (WsLib.isResponseOK(response)) {
            // The response body holds the saved field's id.
            myField.setId(Long.parseLong(WsLib.resolveResponse(response)));
            LongRequestLib.putResult(longReqKey, null);
          } else {
            LongRequestLib.putResult(longReqKey, response);
          }
        }
      });
      waitThread.start();
    }
  }

  private void saveTable() {
    final Boolean footerCheckResult = checkFooterData();

    // FALSE means some footer row is incomplete, so nothing is saved.
    if (footerCheckResult != null && !footerCheckResult) {
      return;
    }

    // Saves when rows need saving or the table is new or updated. Example: an unchanged existing
    // table with one new ready row skips the table call and saves only the row.
    if ((footerCheckResult != null && footerCheckResult) || needSaveTable(myTable)) {
      String longReqKey = genLongReqKey();
      checkWaitAction();

      waitThread = new Thread(new Runnable() {
        @Override
        public void run() {
          // The table is saved first; if that fails its response is published and no rows are
          // saved.
          if (needSaveTable(myTable)) {
            myTable.setFaceOption(JSON.toJSONString(myFaces));

            WsParameter param = WsLib.createWsParam("udfField/saveTable", "post");
            param.addPathParam(module.getName());
            // The table JSON is passed under the udfFieldJson parameter.
            param.addQueryParam("udfFieldJson", JSON.toJSONString(myTable));
            param.addQueryParam("menuCode", menuCode);

            HttpResponse response = WsLib.callWs(param);
            if (!WsLib.isResponseOK(response)) {
              LongRequestLib.putResult(longReqKey, response);
              return;
            } else {
              myTable.setId(Long.parseLong(WsLib.resolveResponse(response)));
            }
          }
          if (footerCheckResult != null && footerCheckResult) {
            for (UdfField field : footerData) {
              if (needSaveField(field)) {
                HttpResponse response = saveUdfField(field);

                if (WsLib.isResponseOK(response)) {
                  field.setId(ConvertLib.toLong(WsLib.resolveResponse(response)));
                } else {
                  LongRequestLib.putResult(longReqKey, response);
                  return;
                }
              }
            }
          }

          LongRequestLib.putResult(longReqKey, null);
        }
      });
      waitThread.start();
    }
  }

  /**
   * Check required field of udf field
   *
   * @param myField the field
   * @param postMessage flag indicate to post message
   * @return true for data ready
   */
  private boolean isFieldReady(UdfField myField, boolean postMessage) {
    // Collects labels of missing required values: code, label, a combo source for Combo and a
    // search type for Lookup. The message includes the field code when one is set.
    List<String> emptyField = new ArrayList<String>();

    if (StringLib.isEmpty(myField.getCode())) {
      emptyField.add(WebUtil.encodeMess("udf.fieldName"));
    }
    if (StringLib.isEmpty(myField.getLabelMess())) {
      emptyField.add(WebUtil.encodeMess("udf.fieldLabel"));
    }

    switch (myField.getType()) {
      case Combo:
        if (myField.getComSrcId() == 0) {
          emptyField.add(WebUtil.encodeMess("udf.comSrcId"));
        }
        break;
      case Lookup:
        if (myField.getStSearchType().isEmpty()) {
          emptyField.add(WebUtil.encodeMess("udf.searchType"));
        }
        break;
      default:
    }

    if (emptyField.size() > 0) {
      if (postMessage) {
        MessageUtil.postHtmlMessage(WebUtil.getFacesId("setField"), FacesMessage.SEVERITY_ERROR,
            WebUtil.encodeMess("msg.requiredFieldMiss")
                + (StringLib.isEmpty(myField.getCode()) ? ""
                    : " [" + WebUtil.encodeMess("udf.fieldName") + " = " + myField.getCode() + "]"),
            String.format(WebUtil.encodeMess("core.requiredEmpty"),
                StringLib.genUnionString(", ", emptyField)));
      }
      return false;
    }

    return true;
  }

  /**
   * Check required field of udf table
   *
   * @param myTable the table
   * @param postMessage indicate to post message
   * @return true if ready
   */
  private boolean isTableReady(UdfTable myTable, boolean postMessage) {
    // Requires both a table code and a table message.
    List<String> emptyField = new ArrayList<String>();

    if (StringLib.isEmpty(myTable.getCode())) {
      emptyField.add(WebUtil.encodeMess("udf.tableName"));
    }
    if (StringLib.isEmpty(myTable.getTablemess())) {
      emptyField.add(WebUtil.encodeMess("udf.tableMess"));
    }

    if (emptyField.size() > 0) {
      if (postMessage) {
        MessageUtil.postHtmlMessage(WebUtil.getFacesId("setField"), FacesMessage.SEVERITY_ERROR,
            WebUtil.encodeMess("msg.requiredFieldMiss")
                + (StringLib.isEmpty(myTable.getCode()) ? ""
                    : " [" + WebUtil.encodeMess("udf.tableName") + " = " + myTable.getCode() + ']'),
            String.format(WebUtil.encodeMess("core.requiredEmpty"),
                StringLib.genUnionString(", ", emptyField)));
      }
      return false;
    }
    return true;
  }

  /**
   * Save udf field, will pass the udf field by JSON
   *
   * @param udfField the field
   * @return server response
   */
  private HttpResponse saveUdfField(UdfField udfField) {
    // Posts the field as JSON with the module name and menu code; called from the save threads.
    WsParameter param = WsLib.createWsParam("udfField/saveField", "post");
    param.addQueryParam("udfFieldJson", JSON.toJSONString(udfField));
    param.addQueryParam("moduleName", module.getName());
    param.addQueryParam("menuCode", menuCode);

    return WsLib.callWs(param);
  }

  private String genLongReqKey() {
    // Registers a cache entry and sends its key to the client, which returns it with
    // longReqCompleted.
    String longReqKey = LongRequestLib.addLrCache();
    FacesUtil.getAssistant().addCallbackParam("longReqKey", longReqKey);
    return longReqKey;
  }

  private boolean needSaveField(UdfField udfField) {
    // A field is saved when it is new (id 0) or flagged as updated.
    return udfField.getId() == 0 || udfField.isUpdated();
  }

  private boolean needSaveTable(UdfTable udfTable) {
    return udfTable.getId() == 0 || udfTable.isUpdated();
  }

  private void checkWaitAction() {
    // Interrupt only requests a stop; the earlier thread ends early only if the call it is blocked
    // in reacts to interruption.
    if (waitThread != null && waitThread.isAlive()) {
      waitThread.interrupt();
    }
  }

  public void visitStep(FacesContext context, UIComponent component, WizardChangeEvent event) {
    // not in use here.
  }

  public void validateStep(FacesContext context, UIComponent component, WizardChangeEvent event) {
    // Validates only when leaving setField forward (visit index not below leave index), so
    // stepping back never blocks. Incomplete footer rows are expanded so their errors are visible.
    if (event.getLeaveStep().equals("setField") && event.getVisitIndex() >= event.getLeaveIndex()) {
      boolean valid = true;

      switch (udfAction) {
        case headerField:
          valid = isFieldReady(myField, true);
          break;
        case table:
          valid = isTableReady(myTable, true);
          if (this.footerData != null) {
            for (UdfField footerField : footerData) {
              if (!this.isFieldReady(footerField, true)) {
                valid = false;
                footerField.setExpandMore(true);
              }
            }
          }
          if (!valid) {
            WebUtil.update("footerFields");
          }
          break;
        case footerField:
          if (this.footerData != null) {
            for (UdfField footerField : footerData) {
              if (!this.isFieldReady(footerField, true)) {
                valid = false;
                footerField.setExpandMore(true);
              }
            }
          }
          if (!valid) {
            WebUtil.update("footerFields");
            // In footer mode a failed step also tells the client not to close the dialog.
            FacesUtil.getAssistant().addCallbackParam("closeUdfGuide", false);
          }
          break;
      }
      event.setValid(valid);
    }
  }

  public void wizardChanged(WizardChangeEvent event) {
    // Entering setComp rebuilds the options; attributes are reset only in create mode, so edit
    // mode keeps the loaded values.
    if ("setComp".equals(event.getVisitStep())) {

      updateFacesOption();
      updateFacesAttributes(getMode() == 0);
      WebUtil.update("udfFaces");
    } else if ("setField".equals(event.getVisitStep())) {
      // Going from chooseTable to setField in header mode reapplies the type defaults and default
      // tag.
      if ("chooseTable".equals(event.getLeaveStep()) && isHeaderUdf()) {
        updateField();
      }
    }
  }

  /**
   * @return the facesAttribute
   */
  public List<ComponentAttribute> getFacesAttribute() {
    return facesAttribute;
  }

  /**
   * Helper method for user interface to check if specific attribute is visitable
   *
   * @param attribute the attribute
   * @return whether attribute is visitable
   */
  public boolean visitAttribute(ComponentAttribute attribute) {
    // An attribute is shown when its config allows it and the helper, if any, agrees; the helper
    // gets the column definition only in header mode.
    return attribute.isVisitable() && (udfHelper == null || udfHelper.visitAttribute(
        attribute.getName(), udfAction == UdfAction.headerField ? UdfLib.getDdColumn(myField)
            : null));
  }

  /**
   * Helper method for user interface to check if specific attribute is modifiable
   *
   * @param attribute the attribute
   * @return whether attribute is modifiable
   */
  public boolean modifyAttribute(ComponentAttribute attribute) {
    // Required attributes are locked while the field itself is required, since
    // updateFacesAttributes forces them to true.
    if (attribute != null
        && ("required".equals(attribute.getName()) || "markedRequired".equals(attribute.getName()))
        && myField != null && myField.isColReq()) {
      return false;
    }
    return true;
  }

  /**
   * Gets setting url for help dialog
   *
   * @return dialog url
   */
  public String getSettingUrl() {
    // Returns null when no component config matches the current namespace and tag.
    ComponentConfig config = WebFacesConfiguration.getInstance()
        .getComponentConfig(myFaces.getNamespace(), myFaces.getTagName(), null);
    if (config != null) {
      return config.getSettingUrl();
    }
    return null;
  }

  /**
   * Edits component setting
   */
  public void editSetting(String url) {
    // The dialog receives a copy of the attributes, so its edits reach myFaces only when
    // dialogCallback merges them on OK.
    CawDialog dialog = new CawDialog(url, "editSetting");
    Map<String, Object> compAttributes = new HashMap<String, Object>();
    compAttributes.putAll(getAttributeMap());
    dialog.addParam("attributes", compAttributes);
    if (myFaces != null) {
      dialog.addParam("facesInfo", myFaces);
    }
    WebUtil.showDialog(dialog);
  }

  @Override
  public void lookupParameter(LookupDecorateEvent event) {
    // Turns on the expired and locked checks for lookups in this view.
    StParameter param = (StParameter) event.getSource();
    param.setCheckExpired(true);
    param.setCheckLocked(true);
  }

  /**
   * is the right to create/modify udf granted or not.
   *
   * @return boolean
   */
  public boolean isUdfFieldRightGranted() {
    return udfFieldRightGranted;
  }

  /**
   * Check if footer data is valid
   *
   * @return true if valid, false if fail, null if no need
   */
  private Boolean checkFooterData() {
    // Tri-state result: null when there are no rows or no ready row needs saving, FALSE when any
    // row is incomplete, TRUE otherwise. Example: a new ready row then a row without code gives
    // TRUE then FALSE; FALSE is never replaced by TRUE afterwards.
    Boolean result = null;

    if (footerData != null && !footerData.isEmpty()) {
      for (UdfField field : footerData) {
        // Each row is pointed at the current table's code before checking, so rows are saved
        // against that table.
        field.setTableSrc(myTable.getCode());

        if (!isFieldReady(field, false)) {
          result = Boolean.FALSE;
        } else {
          if (result == null && needSaveField(field)) {
            result = Boolean.TRUE;
          }
        }
      }

    }

    return result;
  }

}
