/*
 * Backs a view-scoped JSF page that builds a report definition over a query source, either a query
 * set or a combined set. When a source is chosen, it fetches that source's input parameters from a
 * REST service. Plain inputs become filter fields with default operators. Each lookup input
 * becomes its own turbo filter whose condition fields come from the lookup's format source.
 * filterFields, filterData, cLookupTypeMap, filterOpSettingMap and extraOpMap are rebuilt
 * together, and initFilterFields must run before initFilterData and initLookukpCriterias, because
 * both read what it fills. Before saving, all criteria are written back into the entity's criteria
 * table and its main-data JSON columns.
 */
package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.ds.DataMaskLib;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.flag.FlagLib;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.query.InputDataType;
import com.zaldator.core.share.query.entities.CombInputParam;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.filtercriteria.OperatorSetting;
import com.zaldator.web.config.FilterField;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * Also acts as a toolbar decorator, hiding save, delete and saveAs when the permission flag check
 * fails or the record is built in.
 */
@ManagedBean(name = "ebiBuilderBean")
@ViewScoped
public class EbiBuilderBean extends ModuleBean implements Serializable, ToolbarStatusDecorator {

  private static final long serialVersionUID = 1L;

  /**
   * Plain, non-lookup input fields of the current source; this object is replaced on every
   * rebuild.
   */
  private FilterFieldData filterFields = new FilterFieldData();
  /**
   * Criteria group edited on the page for the plain fields, combined with AND, and serialised in
   * beforeSave.
   */
  private FilterGroupDto filterData = new FilterGroupDto(FilterGroupDto.FilterMode.and);

  /**
   * Maps a lookup parameter code to a JSON object holding "lookupType" and "mess". Being a
   * LinkedHashMap, it keeps the item-number order in which initFilterFields inserts entries, so
   * lookup filters are built in that order.
   */
  private Map<String, JSONObject> cLookupTypeMap = new LinkedHashMap<>();

  /**
   * One turbo filter per lookup parameter that has condition fields; rebuilt by
   * initLookukpCriterias.
   */
  private List<EbiTurboFilter> lookupCriterias = new ArrayList<>();

  /**
   * Default lookup used to pick the query source; initQuerySourceLookup switches it to match
   * qSourceType.
   */
  private String lookupType = "qQuerySet";
  private String lookupLabel = "q.querySet";

  private boolean useBe;

  /**
   * Field code to operator setting, filled only for non-criteria inputs. A key present here marks
   * a field whose operator is stored as EQUAL on save and restored as the synthetic extra operator
   * on load.
   */
  private Map<String, OperatorSetting> filterOpSettingMap = new HashMap<>();
  /**
   * Synthetic operator key such as "dept_opKey" mapped to the message code of its label.
   */
  private Map<String, String> extraOpMap = new HashMap<>();

  @Override
  public void afterCreated(ModuleAction action) {
    initQuerySourceLookup();
    initFilterFields();
    initFilterData();
    initLookukpCriterias();
    FacesUtil.getAssistant().execute("initFilterInfo();");
  }

  @Override
  public void afterRead(ModuleAction action) {
    // Rebuilds only when the read action reports a true status; a missing status counts as false,
    // and the previous state is then kept.
    if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
      initQuerySourceLookup();
      initFilterFields();
      initFilterData();
      initLookukpCriterias();
      FacesUtil.getAssistant().execute("initFilterInfo();");
    }
  }

  @Override
  public void afterRefresh(ModuleAction action) {
    // Only the client side is re-initialised; server-side filter state is left as it is.
    FacesUtil.getAssistant().execute("initFilterInfo();");
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    // On a language change, field and lookup-filter labels are rebuilt from message codes.
    // filterData is left untouched, so criteria the user entered survive.
    if ("langChanged".equals(vae.getActionCommand())) {
      initFilterFields();
      initLookukpCriterias();
    }
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    // Choosing another source discards all criteria, because their fields belong to the old
    // source.
    if ("qSourceId".equals(vce.getComponent().getId())) {
      filterData = new FilterGroupDto(FilterGroupDto.FilterMode.and);
      long qSourceId = ConvertLib.toLong(vce.getNewValue());
      // An empty selection converts to 0; everything is cleared without calling the web service.
      if (qSourceId == 0) {
        lookupCriterias.clear();
        filterFields = new FilterFieldData();
        clearOutputFieldTable();
        WebUtil.update("mainView");
        return;
      }

      initFilterFields();

      // Each plain field gets exactly one default criterion. A configured default operator is used
      // if it names a standard Operators value. Otherwise it is used as an extra operator, but
      // only if extraOpMap knows it, as with the "<code>_opKey" keys built in initFilterFields.
      for (ZTreeSimpleNode node : filterFields.getNode()) {
        if (node instanceof FilterField) {
          FilterField filterField = (FilterField) node;
          FilterCriteriaDto criteria = new FilterCriteriaDto();
          criteria.setField(filterField.getKey());
          if (filterOpSettingMap.containsKey(filterField.getKey())) {
            OperatorSetting setting = filterOpSettingMap.get(filterField.getKey());
            if (!StringLib.isEmpty(setting.getDefOperator())) {
              Operators operator = Operators.getOperator(setting.getDefOperator());
              if (operator == null) {
                if (extraOpMap.containsKey(setting.getDefOperator())) {
                  criteria.setExtraOperator(setting.getDefOperator());
                }
              } else {
                criteria.setOperator(operator);
              }
            }
          }
          // Fallback when no operator was set. A text field that is not an image gets CONTAINS, a
          // datetime field gets LARGEROREQUAL, and anything else gets EQUAL. For example, a
          // datetime "createDate" starts as "createDate >= …".
          if (criteria.getOperator() == null && StringLib.isEmpty(criteria.getExtraOperator())) {
            String type = ConvertLib.toString(filterField.getOption("type"));
            boolean isImage = ConvertLib.toBoolean(filterField.getOption("isImage"));
            if ("text".equals(type) && !isImage) {
              criteria.setOperator(Operators.CONTAINS);
            } else {
              boolean idDatetime = ConvertLib.toBoolean(filterField.getOption("isDatetime"));
              if (idDatetime) {
                criteria.setOperator(Operators.LARGEROREQUAL);
              } else {
                criteria.setOperator(Operators.EQUAL);
              }
            }
          }

          filterData.addCriteria(criteria);
        }
      }

      // Lookup filters are rebuilt from cLookupTypeMap, which initFilterFields just refilled for
      // the new source.
      initLookukpCriterias();

      // Output columns chosen for the old source no longer apply, so the table is reset.
      clearOutputFieldTable();

      WebUtil.update("mainView");
    } else if (vce.getComponent() instanceof EditTable) {
      EditTable eTable = (EditTable) vce.getComponent();
      int curRow = eTable.getCellRow();
      if ("ebibuilderoutput".equals(eTable.getTableName())) {
        SqlTable colTable = getEntity().getData("ebibuilderoutput");
        String column = eTable.getCellColumnName();
        // A lookup on the code column may return several rows. Row 1 fills messCode of the edited
        // row, and each further row adds a new table row with its code and messCode. For example,
        // picking 3 columns fills the current row and adds 2.
        if ("code".equals(column)) {
          SqlTable lookupResult = eTable.getLookupResult();
          if (lookupResult != null && lookupResult.size() > 0) {
            for (int i = 1; i <= lookupResult.size(); i++) {
              if (i == 1) {
                colTable.setValue(curRow, "messCode", lookupResult.getString(1, "messCode"));
              } else {
                // The row is added through the table model's event, and values are written only if
                // that event reports success, at the index it created.
                boolean flag = getTableModel("ebibuilderoutput")
                    .triggerTableEvent(eTable, TableAction.ActionType.addRow);
                if (flag) {
                  int index = eTable.getNewIndex();
                  colTable.setString(index, "code", lookupResult.getString(i, "code"));
                  colTable.setString(index, "messCode", lookupResult.getString(i, "messCode"));
                }
              }
            }
          }
        }
      }
    } else if ("qSourceType".equals(vce.getComponent().getId())) {
      // Switching the source type resets fields, criteria and lookup filters, and also resets the
      // chosen source.
      lookupCriterias.clear();
      filterFields = new FilterFieldData();
      filterData = new FilterGroupDto(FilterGroupDto.FilterMode.and);

      // The old id belongs to a source of the other type, so it is zeroed before the source lookup
      // is switched.
      getEntity().getMainData().setLong(1, "qSourceId", 0L);

      initQuerySourceLookup();
      clearOutputFieldTable();

      WebUtil.update("qSourceId");
      WebUtil.update("mainView");
    }

  }


  /**
   * Restores filterData from the saved criteria table. This relies on filterFields and
   * filterOpSettingMap already matching the current source. Without an entity, the result is an
   * empty AND group.
   */
  public void initFilterData() {
    filterData = new FilterGroupDto(FilterGroupDto.FilterMode.and);
    if (this.getEntity() == null) {
      return;
    }
    JSONObject criteriaJson = EbiUtil
        .convertFmtTableToCriterias(getEntity().getData("ebibuildercriterias"));
    JSONArray criterias = criteriaJson.getJSONArray("criterias");

    // Saved criteria are first parsed into a temporary group, then filtered into filterData.
    FilterGroupDto tempFilterData = new FilterGroupDto(FilterGroupDto.FilterMode.and);
    EbiUtil.converCriteriaJsonToGroupDto(tempFilterData, criterias);

    // Keys of the current plain fields, used to drop saved criteria whose field no longer exists
    // in the source.
    List<String> fieldKeys = new ArrayList<>();
    for (ZTreeSimpleNode node : filterFields.getNode()) {
      FilterField field = (FilterField) node;
      fieldKeys.add(field.getKey());
    }

    for (FilterCriteria criteria : tempFilterData.getCriterias()) {
      // only plain criteria on known fields are kept
      if (criteria instanceof FilterGroupDto) {
        continue;
      }
      FilterCriteriaDto criteriaDto = (FilterCriteriaDto) criteria;
      if (!fieldKeys.contains(criteriaDto.getField())) {
        continue;
      }

      // Reverses beforeSave: the stored EQUAL is cleared and replaced by the field's synthetic
      // default extra operator, so the UI shows the equal-only operator again.
      if (filterOpSettingMap.containsKey(criteriaDto.getField())) {
        OperatorSetting setting = filterOpSettingMap.get(criteriaDto.getField());
        criteriaDto.setOperator(null);
        criteriaDto.setExtraOperator(setting.getDefOperator());
      }
      filterData.addCriteria(criteriaDto);
    }
  }

  /**
   * Fetches the selected source's input parameters and splits them into plain filter fields and
   * lookup parameters. The three maps are cleared first, so entries from a previous source cannot
   * leak into the new one.
   */
  public void initFilterFields() {
    filterFields = new FilterFieldData();
    if (this.getEntity() == null) {
      return;
    }
    cLookupTypeMap.clear();
    filterOpSettingMap.clear();
    extraOpMap.clear();
    String qSourceType = getEntity().getMainData().getString(1, "qSourceType");
    long qSourceId = getEntity().getMainData().getLong(1, "qSourceId");
    // With no source chosen, no request is sent and the fields stay empty.
    if (qSourceId != 0) {
      RestfulWs ws = WsFactory.createWS("q/combSet/inputs", WsType.get);
      ws.addQueryParam("id", String.valueOf(qSourceId));
      ws.addQueryParam("setType", qSourceType);
      HttpResponse response = ws.sendRequest();
      // On a failed response, fields and maps simply stay empty; no error is shown here.
      if (WsFactory.isResponseOK(response)) {
        JSONArray inputParams = JSON.parseArray(WsFactory.resolveResponse(response));
        List<CombInputParam> paramList = new ArrayList<>();
        for (int i = 0; i < inputParams.size(); i++) {
          paramList.add(JSON.toJavaObject(inputParams.getJSONObject(i), CombInputParam.class));
        }

        // Sorts ascending by item number after numeric conversion. List.sort is stable, so equal
        // numbers keep the service's order. This order decides the insertion order of
        // cLookupTypeMap.
        paramList.sort(new Comparator<CombInputParam>() {
          @Override
          public int compare(CombInputParam o1, CombInputParam o2) {
            int itemNo1 = ConvertLib.toInteger(o1.getItemNo());
            int itemNo2 = ConvertLib.toInteger(o2.getItemNo());
            if (itemNo1 < itemNo2) {
              return -1;
            }
            if (itemNo1 > itemNo2) {
              return 1;
            }
            return 0;
          }
        });

        List<FilterField> fieldList = new ArrayList<>();
        for (CombInputParam info : paramList) {
          // Lookup inputs are kept only when their search info resolves; otherwise the parameter
          // is ignored entirely.
          if (InputDataType.Lookup.equals(info.getDataType())) {
            StSearchInfo searchInfo = DataMaskLib.getSearchInfo(info.getDsId(),
                info.getLookupType());
            if (searchInfo != null) {
              String paramCode = info.getCode();
              String lookupType = searchInfo.getName();

              // If a parameter code repeats, the first occurrence wins.
              if (!cLookupTypeMap.containsKey(paramCode)) {
                String messCode = info.getMessCode();
                // Label preference is the input's own message code, then the search info's
                // message, then the raw parameter code.
                boolean empty = StringLib.isEmpty(messCode);

                StringBuffer mess = new StringBuffer();
                if (empty) {
                  if (!StringLib.isEmpty(searchInfo.getMess())) {
                    mess.append(searchInfo.getMess());
                  } else {
                    mess.append(paramCode);
                  }
                } else {
                  mess.append(messCode);
                }

                JSONObject json = new JSONObject();
                json.put("lookupType", lookupType);
                json.put("mess", mess.toString());

                cLookupTypeMap.put(paramCode, json);
              }
            }
          } else {
            // Every non-lookup input becomes a plain field; a blank display name falls back to the
            // field key.
            String code = info.getCode();
            FilterField field = FilterField.createField(info.getCode(), "", info.getMessCode(),
                info.getPattern());
            if (StringLib.isEmpty(field.getName())) {
              field.setName(field.getKey());
            }
            fieldList.add(field);

            // non-criteria inputs only allow an "equal" extra operator
            if (!info.getDataType().equals(InputDataType.Criteria)) {
              // Example: code "dept" gets default operator "dept_opKey", labelled "filter.EQUAL",
              // with an empty set of system operators.
              String opKey = code + "_opKey";
              OperatorSetting opSetting = new OperatorSetting();
              opSetting.setDefOperator(opKey);
              opSetting.setSysOperator(new HashSet<>());
              filterOpSettingMap.put(code, opSetting);
              extraOpMap.put(opKey, "filter.EQUAL");
            }

          }
        }
        // add filter fields
        ListLib.sortObjectList(fieldList, "name", true);
        // Fields are added in name order from the sort above. Plain fields are therefore ordered
        // by name, while lookup parameters keep item-number order.
        for (FilterField field : fieldList) {
          filterFields.addField(field);
        }
      }
    }
  }

  @Override
  public void beforeSave(ModuleAction action) {

    // Outside debug mode, a record being created for the first time (id 0) is never marked
    // built-in.
    if (!CawLib.isApDebug() && getMainData().getLong(1, "id") == 0) {
      getMainData().setBoolean(1, "buildIn", false);
    }

    // The criteria are copied to a JSON array through a serialise-and-parse round trip. Fields
    // with an operator setting are stored with EQUAL instead of their synthetic extra operator.
    JSONArray criterias = JSON.parseArray(JSON.toJSONString(filterData.getCriterias()));
    for (int i = 0; i < criterias.size(); i++) {
      JSONObject criteria = criterias.getJSONObject(i);
      if (filterOpSettingMap.containsKey(criteria.getString("field"))) {
        criteria.put("operator", Operators.EQUAL);
      }
    }
    // The criteria table is rebuilt from both the plain criteria and the lookup criteria keyed by
    // parameter code.
    EbiUtil.convertCriteriasToFmtTable(getEntity().getData("ebibuildercriterias"), criterias,
        genLookupCriteriaJson());

    getEntity().getMainData().setString(1, "criterias", criterias.toJSONString());

    // Here lookup criteria are keyed by lookup type, whereas genLookupCriteriaJson keys them by
    // parameter code.
    JSONObject lookupCriteriaJson = new JSONObject();
    for (EbiTurboFilter lookupCriteria : lookupCriterias) {
      lookupCriteriaJson.put(lookupCriteria.getLookupType(), lookupCriteria.getFilterData()
          .getCriterias());
    }
    getEntity().getMainData().setString(1, "lookupCriterias", lookupCriteriaJson.toJSONString());
  }

  @Override
  public void afterSaved(ModuleAction action) {
    // Reloads state from what was just saved, so the page shows the normalised criteria.
    initFilterFields();
    initFilterData();
    initLookukpCriterias();
    WebUtil.update("outputList");
  }

  @Override
  protected void afterRefreshAction(ModuleAction action) {
    // Same rebuild order as after creation, without the client-side script call.
    initFilterFields();
    initFilterData();
    initLookukpCriterias();
  }

  public FilterFieldData getFilterFields() {
    return filterFields;
  }

  public FilterGroupDto getFilterData() {
    return filterData;
  }

  public void setFilterData(FilterGroupDto filterData) {
    this.filterData = filterData;
  }

  @Override
  public void lookupParameter(LookupDecorateEvent event) {
    // The output-column lookup receives the source type and id plus the codes already in the
    // output table, including blank ones, as "existCol".
    if ("qsOutCol".equals(event.getLookupAction().getLookupType())) {
      StParameter param = (StParameter) event.getSource();
      param.addParam("qsType", getEntity().getMainData().getString(1, "qSourceType"));
      param.addParam("qsId", getEntity().getMainData().getLong(1, "qSourceId"));
      List<String> existCol = new ArrayList<>();
      SqlTable outputTable = getEntity().getData("ebibuilderoutput");
      for (int i = 1; i <= outputTable.size(); i++) {
        existCol.add(outputTable.getString(i, "code"));
      }
      param.addParam("existCol", existCol);
    }
  }


  /**
   * Builds one turbo filter per entry of cLookupTypeMap. A filter is added only when the lookup's
   * format source exists and has condition fields. Saved criteria are restored by parameter code
   * from the criteria table.
   */
  public void initLookukpCriterias() {
    lookupCriterias.clear();
    if (this.getEntity() == null) {
      return;
    }

    Map<String, JSONObject> criteriaMap = EbiUtil.getCriteriaMap(getEntity().getData(
        "ebibuildercriterias"));
    if (cLookupTypeMap.size() > 0) {
      for (Map.Entry<String, JSONObject> entry : cLookupTypeMap.entrySet()) {
        JSONObject lookupInfo = entry.getValue();
        String lookupType = lookupInfo.getString("lookupType");
        EbiTurboFilter criteria = new EbiTurboFilter();
        criteria.setParamKey(entry.getKey());
        criteria.setLookupType(lookupType);
        criteria.setLabelMessCode(lookupInfo.getString("mess"));

        SearchFormatSrc formatData = StLookupLib.getFormatSrc(lookupType);
        if (formatData != null) {
          List<SearchField> fields = formatData.getCondFields();
          List<String> fieldKeys = new ArrayList<>();
          if (fields != null && !fields.isEmpty()) {
            // This local map shadows the field of the same name; each lookup filter receives its
            // own empty operator-setting map.
            Map<String, OperatorSetting> filterOpSettingMap = new HashMap<>();
            Map<String, SearchField> map = new HashMap<>();
            for (SearchField field : fields) {
              fieldKeys.add(field.getKey());
              // Folder fields become group nodes; all other fields become selectable fields that
              // carry their own lookup settings.
              if (field.isFolder()) {
                criteria.addField(FilterField.createGroup(field.getKey(), field.getParentKey(),
                    field.getMess()));
              } else {
                map.put(field.getKey(), field);
                criteria.addField(FilterFieldUtil.createField(field.getKey(), field.getParentKey(),
                    field.getMess(), field.getPattern(), field.getLookupType(),
                    field.getLookupField()));
              }
            }
            criteria.setFilterOpSettingMap(filterOpSettingMap);
            FilterGroupDto criteriaData = new FilterGroupDto();
            // Uses the saved criteria group for this parameter when present, otherwise an empty
            // group.
            if (criteriaMap.get(entry.getKey()) != null) {
              JSONObject json = criteriaMap.get(entry.getKey());
              criteriaData = (FilterGroupDto) json.get("criteriaDto");
            }
            criteria.setFilterData(criteriaData);
            lookupCriterias.add(criteria);
          }
        }
      }
    }

  }

  /**
   * Any other source type, including empty, leaves the previous lookup type and label unchanged.
   */
  public void initQuerySourceLookup() {
    SqlTable mainData = getEntity().getMainData();
    String qSourceType = mainData.getString(1, "qSourceType");
    if ("QuerySet".equals(qSourceType)) {
      lookupType = "qQuerySet";
      lookupLabel = "q.querySet";
    } else if ("CombinedSet".equals(qSourceType)) {
      lookupType = "qCombSet";
      lookupLabel = "q.combSet";
    }
  }

  /**
   * Leaves exactly one blank row, so the output table is never empty after a reset.
   */
  public void clearOutputFieldTable() {
    SqlTable outputTable = getEntity().getData("ebibuilderoutput");
    outputTable.clear();
    outputTable.addRow();
    WebUtil.update("outputList");
  }

  public List<EbiTurboFilter> getLookupCriterias() {
    return lookupCriterias;
  }

  public String getLookupType() {
    return lookupType;
  }

  public String getLookupLabel() {
    return lookupLabel;
  }
  public boolean isUseBe() {
    return useBe;
  }
  public void setUseBe(boolean useBe) {
    this.useBe = useBe;
  }

  /**
   * Saved records with neither plain fields nor lookup filters open on the output tab, since the
   * criteria tab would be empty.
   */
  public String getActiveTab() {
    String activeTab = "criteria_tab";

    long id = this.getEntity().getMainData().getLong(1, "id");
    if (id != 0 && lookupCriterias.size() == 0 && filterFields.getNode().size() == 0) {
      activeTab = "output_tab";
    }

    return activeTab;
  }

  /**
   * New records always enable the criteria area; saved ones enable it only when there is something
   * to filter.
   */
  public boolean isFilterCriteriaEnable() {
    long id = this.getEntity().getMainData().getLong(1, "id");
    if (id == 0) {
      return true;
    }
    return filterFields.getNode().size() > 0 || lookupCriterias.size() > 0;
  }

  public Map<String, OperatorSetting> getFilterOpSettingMap() {
    return filterOpSettingMap;
  }

  public Map<String, String> getExtraOpMap() {
    return extraOpMap;
  }

  /**
   * Keyed by parameter code in lookupCriterias order, each value holding the lookup type and its
   * criteria as JSON.
   */
  public Map<String, JSONObject> genLookupCriteriaJson() {
    Map<String, JSONObject> criteriaJson = new LinkedHashMap<String, JSONObject>();
    for (EbiTurboFilter criteria : lookupCriterias) {
      JSONObject detail = new JSONObject();
      detail.put("lookupType", criteria.getLookupType());
      detail.put("criterias", JSON.toJSON(criteria.getFilterData().getCriterias()));
      criteriaJson.put(criteria.getParamKey(), detail);
    }
    return criteriaJson;
  }

  public boolean isShowLookupFilter() {
    return lookupCriterias.size() > 0;
  }

  public boolean isShowReportOption() {
    return filterFields.getNode().size() > 0;
  }

  @Override
  public void updateToolbar(ToolbarStatus.ActionStatus status) {

    // In debug mode, no toolbar restriction applies.
    if (CawLib.isApDebug()) {
      return;
    }

    // Save, delete and saveAs, when enabled, are hidden and disabled unless the permission flag
    // check passes.
    if ((ModuleAction.ActionType.save.name().equals(status.getName())
        || ModuleAction.ActionType.delete.name().equals(status.getName())
        || ModuleAction.ActionType.saveAs.name().equals(status.getName())) && !status.isDisable()) {
      boolean flagPass = FlagLib.check("m18.query");
      if (!flagPass) {
        status.applyTile(CawGlobal.getMess("core.notAllow"));
        status.setDisable(true);
        status.setVisible(false);
        return;
      }
    }

    // Built-in records also lock save and delete, while saveAs stays available so a copy can be
    // made.
    if (!this.getMainData().getBoolean(1, "buildIn")) {
      return;
    }
    if (ModuleAction.ActionType.delete.name().equals(status.getName())) {
      status.applyTile(CawGlobal.getMess("msg.noRight"));
      status.setDisable(true);
      status.setVisible(false);
    } else if (ModuleAction.ActionType.save.name().equals(status.getName())) {
      status.applyTile(CawGlobal.getMess("msg.noRight"));
      status.setDisable(true);
      status.setVisible(false);
    }
  }

  /**
   * Returns the access module of the lookup's search info, or an empty string when the lookup type
   * is unknown.
   */
  public String getSrcModule(String lookupType) {
    StSearchInfo searchInfo = CawGlobal.getSearchInfo(lookupType);
    if (searchInfo != null) {
      return searchInfo.getAccessModule();
    }
    return "";
  }

  /**
   * Builds the HTML info label. Each menu name becomes a clickable link only if the user may visit
   * that frame; both names are then passed as arguments to the "ebiBuilderInfo" format message.
   */
  public String getInfo() {
    FrameRight right = WebUtil.getFrameRight("udfMenu", 0L);
    String udfMenu = CawGlobal.getMess("udfMenu");
    if (right.isVisit()) {
      udfMenu = "<a onclick='top.myApp.openFrame(\"udfMenu\")' style='cursor: pointer;'>" + udfMenu
          + "</a>";
    }
    right = WebUtil.getFrameRight("moduleFuncSetting", 0L);
    String roleSetup = CawGlobal.getMess("moduleFuncSetting");
    if (right.isVisit()) {
      roleSetup = "<a onclick='top.myApp.openFrame(\"moduleFuncSetting\")' style='cursor: pointer;'>"
          + roleSetup + "</a>";
    }
    return "<label><i class='cf-info2' style='margin-right: 5px;'></i>"
        + String.format(CawGlobal.getMess("ebiBuilderInfo"), udfMenu, roleSetup) + "</label>";
  }
}
