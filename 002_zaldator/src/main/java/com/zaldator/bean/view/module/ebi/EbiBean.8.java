package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.ds.DataMaskLib;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiGroupbySetup;
import com.zaldator.core.share.ebi.EbiModuleInfo;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckResult;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.WebLink;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.ActionMessage;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean
@ViewScoped
public class EbiBean extends ViewBean implements EbiContext {

  @Override
  public void dialogCallback(ViewActionEvent vae) {
    CawDialog dialog = (CawDialog) vae.getSource();
    String dialogName = dialog.getDialogName();

    if ("loadFormat".equals(dialogName) || "loadPivot".equals(dialogName)
        || "loadChart".equals(dialogName) || "loadOtherFormat".equals(dialogName)
        || "loadOtherPivot".equals(dialogName) || "loadOtherChart".equals(dialogName)) {
      JSONObject result = (JSONObject) dialog.getReturn().getResult();
      if (result == null) {
        return;
      }
      // getLong on a missing "id" would yield null and fail on unboxing, so the dialog result is
      // expected to always carry an id.
      long formatId = result.getLong("id");
      JSONObject formatJson = getEbiFormatJsonById(formatId);

      if (formatJson != null) {
        JSONObject groupbySetupJson = formatJson.getJSONObject("groupbySetup");
        // The group-by setup is rebuilt against the current field rights; a null result means it
        // could not be applied, and only then is it checked whether hidden fields caused that.
        preGroupbySetup = EbiUtil.getGroupbySetup(groupbySetupJson, fieldRightMap);
        if (preGroupbySetup == null) {
          hiddenFRAffectFormat = includeHiddenField(groupbySetupJson);
        }
        // Tells the client whether a usable group-by setup is now pending.
        this.controller.setVariable("preGroupbySetup", preGroupbySetup != null);

        if ("loadFormat".equals(dialogName) || "loadOtherFormat".equals(dialogName)) {
          // Loading a full format replaces the report criteria, so every filter section is rebuilt
          // from repOptData before the panels are re-rendered and the client refreshes.
          this.repOptData = formatJson.getJSONArray("criterias");
          initReportOption(null);
          initTurboFilter(null);
          initBeLookup(null);
          initNormalFilter(true, null);
          WebUtil.update("ebiFilterPanel", "ebiTitle");
          prepareFrontFromat(formatJson);
          FacesUtil.getAssistant().execute("ebi.refreshFormatInfo(" + formatJson + ");");
        } else if ("loadPivot".equals(dialogName) || "loadOtherPivot".equals(dialogName)) {
          prepareFrontFromat(formatJson);
          FacesUtil.getAssistant().execute("ebi.analyticViews.afterSelectedPivot(" + formatJson + ");");
        } else if ("loadChart".equals(dialogName) || "loadOtherChart".equals(dialogName)) {
          prepareFrontFromat(formatJson);
          FacesUtil.getAssistant().execute("ebi.analyticViews.afterSelectedChart(" + formatJson + ");");
        }
      }
    } else if ("delFormat".equals(dialogName) || "delPivot".equals(dialogName)
        || "delChart".equals(dialogName)) {
      deleteFormats(dialog);
    } else if ("fieldLinkSetting".equals(dialogName)) {

      if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
        List<WebLink> links = (List<WebLink>) dialog.getReturn().getResult();

        if (ListLib.isEmpty(links)) {
          // An empty or null link list is sent as 'clear' so the client removes the column's links
          // instead of keeping the old ones.
          FacesUtil.getAssistant().execute("ebi.refreshFieldLinkSetting( 'clear','" + dialog.getData("colKey") + "');");
        } else {
          JSONArray linkJSON = getLinks(links);
          FacesUtil.getAssistant().execute(
              "ebi.refreshFieldLinkSetting( 'ok','" + dialog.getData("colKey") + "',"
                  + JSON.toJSONString(links) + ", " + JSON.toJSONString(linkJSON) + ");");
        }
      }
    } else if ("chartLinkSetting".equals(dialogName)) {
      if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
        List<WebLink> links = (List<WebLink>) dialog.getReturn().getResult();

        if (ListLib.isEmpty(links)) {
          FacesUtil.getAssistant().execute("ebi.analyticViews.refreshChartLinkSetting( 'clear','" + dialog.getData("unitKey") + "');");
        } else {
          FacesUtil.getAssistant().execute("ebi.analyticViews.refreshChartLinkSetting( 'ok','" + dialog.getData("unitKey") + "'," + JSON.toJSONString(links) + ");");
        }
      }
    } else if ("pivotLinkSetup".equals(dialogName)) {
      if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
        @SuppressWarnings("unchecked")
        List<WebLink> links = (List<WebLink>) dialog.getReturn().getResult();
        // Same rule as the other link dialogs: no links means clear the setting for this unit and
        // field.
        if (links != null && links.size() > 0) {
          FacesUtil.getAssistant().execute("ebi.analyticViews.refreshPivotLinkSetting('ok','" + dialog.getData("unitKey") + "','" + dialog.getData("curField") + "'," + JSON.toJSONString(links) + ");");
        }else{
          FacesUtil.getAssistant().execute("ebi.analyticViews.refreshPivotLinkSetting('clear','" + dialog.getData("unitKey") + "','" + dialog.getData("curField") + "');");
        }

      }
    } else if ("udfFormulaSettingDialog".equals(dialogName)) {
      SqlTable result = (SqlTable) dialog.getReturn().getResult();
      if (result == null) {
        return;
      }

      // A new UDF formula changes the available output fields, so fields, the normal filter and
      // the tree search are all rebuilt after it is stored.
      this.ebiModuleInfo.setUdfFormula(result);
      initOutputFields(true);
      FacesUtil.getAssistant().execute("ebi.refreshUdfFormulaFields(" + outputFields.toJSONString() + ");");
      initNormalFilter(false, null);
      setTreeSearchText("");
      WebUtil.update("dataFilter", "treeSearch");
    } else if ("ebiColFormatSetup".equals(dialogName)) {
      Object result = dialog.getReturn().getResult();
      if (result == null) {
        return;
      }
      JSONObject formatSetup = (JSONObject) result;
      String namecardField = formatSetup.getString("namecardField");
      if (StringLib.isNotEmpty(namecardField)) {
        String lookupType = "";
        // The name-card lookup type comes from the column's data mask pattern; it stays an empty
        // string when the column or pattern is unknown.
        EbiOutputColumn col = ebiOutputCols.get(namecardField);
        if (col != null) {
          CawPattern pattern = DataMaskLib.getPattern(col.getDsId(), col.getTableName(), col.getColName());
          if (pattern != null) {
            lookupType = pattern.getCode();
          }
        }

        JSONObject namecardSetting = new JSONObject();
        namecardSetting.put("field", namecardField);
        namecardSetting.put("lookupType", lookupType);
        formatSetup.put("namecardSetting", namecardSetting);
      }
      // The flat namecardField key is always dropped; the client only receives the nested
      // namecardSetting.
      formatSetup.remove("namecardField");
      FacesUtil.getAssistant().execute("ebi.setColFormat(" + formatSetup.toJSONString() + ");");
    } else if ("ebiExportSetup".equals(dialogName)) {
      Object result = dialog.getReturn().getResult();
      if (result == null) {
        return;
      }
      FacesUtil.getAssistant().execute("ebi.resetExportSetup(" + JSON.toJSONString(result) + ");");
    } else if ("setStatisDialog".equals(dialogName)) {
      JSONObject result = (JSONObject) dialog.getReturn().getResult();
      if (result == null) {
        return;
      }
      FacesUtil.getAssistant().execute("ebi.updateStatistics(" + result + ");");
    } else if ("ebiGroupbySetup".equals(dialogName)) {
      JSONObject groupbySetupJson = (JSONObject) dialog.getReturn().getResult();
      if (groupbySetupJson == null) {
        return;
      }
      this.preGroupbySetup = EbiUtil.getGroupbySetup(groupbySetupJson, fieldRightMap);
      // The table is only refreshed when the client has a table view, but the frame is always
      // flagged as modified.
      FacesUtil.getAssistant().execute("if(ebi.tableContext) {ebi.refreshTableReport(true);}ebi.setFrameModified(true);");
    }
  }

  private String menuCode = "";
  private long contextId = 0;
  private Map<String, EbiOutputColumn> ebiOutputCols = new HashMap<>();
  private JSONArray outputFields = new JSONArray();
  private Map<String, FieldRight> fieldRightMap = new HashMap<>();
  private SqlEntity ebiFmtEntity = null;
  private JSONArray repOptData = new JSONArray();
  private FilterGroupDto amFilterData = null;
  private Map<String, SqlEntity> pivotFmtEntityMap = new HashMap<>();
  private Map<String, SqlEntity> chartFmtEntityMap = new HashMap<>();
  private Map<String, Map<String, FilterGroupDto>> drillDownSettings = new HashMap<>();
  private boolean hiddenFRAffectFormat = false;
  private JSONObject defaultEbiFormatCfg = new JSONObject();
  private EbiGroupbySetup preGroupbySetup = null;
  private EbiModuleInfo ebiModuleInfo = null;

  private void deleteFormats(final CawDialog dialog) {
    // Cancelled or closed dialogs delete nothing.
    if (dialog.getCloseStatus() != DialogObject.DialogStatus.OK) {
      return;
    }
    JSONArray formatJSONArray = (JSONArray) dialog.getReturn().getResult();
    if (formatJSONArray == null || formatJSONArray.isEmpty()) {
      return;
    }

    List<Long> idList = new ArrayList<>();
    for (int i = 0; i < formatJSONArray.size(); i++) {
      // getLongValue yields 0 for a missing st_id, so such a row is still sent in the id list.
      idList.add(formatJSONArray.getJSONObject(i).getLongValue("st_id"));
    }

    RestfulWs ws = WsFactory.createWS("entity/deleteMulti/ebiFormat", WsType.delete);
    ws.addQueryParam("module", "ebiFormat");
    ws.addQueryParam("menuCode", this.menuCode);
    ws.addQueryParam("idjson", JSON.toJSONString(idList));

    HttpResponse response = ws.sendRequest();
    if (WsLib.isResponseOK(response)) {
      List<CheckResult> resultList = JSON.parseArray(WsLib.resolveResponse(response), CheckResult.class);
      // Only codes of formats that were really deleted are evicted from the caches below.
      List<String> successCodes = new ArrayList();
      SqlTable errorInfo = null;
      for (CheckResult result : resultList) {

        // The service result is matched back to the dialog row by entity id; indexOf relies on
        // st_id order in idList matching formatJSONArray, so both must be built from the same
        // loop.
        JSONObject formatJSON = formatJSONArray.getJSONObject(idList.indexOf(result.getEntityId()));
        if (result.isPass()) {
          successCodes.add(formatJSON.getString("st_code"));
        } else {
          if (errorInfo == null) {
            errorInfo = new SqlTable();
            errorInfo.addField(new SqlTableField("code", String.class));
            errorInfo.addField(new SqlTableField("desc", String.class));
            errorInfo.addField(new SqlTableField("info", String.class));
            errorInfo.addField(new SqlTableField("fkError", String.class));
          }
          // The error table is created lazily, so a null errorInfo afterwards means every deletion
          // passed.
          int index = errorInfo.addRow();
          errorInfo.setString(index, "code", formatJSON.getString("st_code"));
          errorInfo.setString(index, "desc", formatJSON.getString("st_desc"));
          StringBuilder errStr = new StringBuilder();
          // All messages are joined with spaces into one info text; a message with id 201
          // additionally stores its JSON payload as the foreign-key error detail.
          for (CheckMsg msg : result.getMsgs()) {
            if (errStr.length() > 0) {
              errStr.append(" ");
            }
            errStr.append(msg.getInfo_desc());
            if (msg.getId() == 201) {
              errorInfo.setString(index, "fkError", msg.getJsonStr());
            }
          }
          errorInfo.setString(index, "info", errStr.toString());
        }
      }

      String formatType = null;
      if ("delFormat".equals(dialog.getDialogName())) {
        formatType = "ebiFormat";
      } else if ("delPivot".equals(dialog.getDialogName())) {
        formatType = "pivot";
      } else if ("delChart".equals(dialog.getDialogName())) {
        formatType = "chart";
      }
      // A deleted main format clears the single cached entity regardless of the codes, while
      // pivots and charts are removed by code.
      removeEbiFormatEntity(formatType, successCodes);

      if (errorInfo == null) {
        MessageUtil.postMessage(CawGlobal.getMess("deleteSuccess"));
      } else {
        ActionMessage message = new ActionMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("ebiFormat.deleteFailed"));
        message.setMessageData(errorInfo);
        message.setMessageKey("ebiFormatDeleteFailed");
        message.setAutoClose(false);
        MessageUtil.postMessage(message);
      }
    }
  }

  private void removeEbiFormatEntity(String formatType, List<String> codeList) {
    if ("ebiFormat".equals(formatType)) {
      this.ebiFmtEntity = null;
    } else if ("pivot".equals(formatType)) {

      for (String formatCode : codeList) {
        pivotFmtEntityMap.remove(formatCode);
      }
    } else if ("chart".equals(formatType)) {
      for (String formatCode : codeList) {
        this.chartFmtEntityMap.remove(formatCode);
      }
    }
  }

  /**
   * Returns the cached entity for the format type, or null for an unknown type or an uncached
   * code.
   */
  private SqlEntity getEbiFormatEntity(String formatType, JSONObject format) {
    if ("ebiFormat".equals(formatType)) {
      return this.ebiFmtEntity;
    } else if ("pivot".equals(formatType)) {
      // Pivot and chart entities are cached per unit code, taken from the first analytic view of
      // the incoming format; a format without analyticViews would fail here.
      return this.pivotFmtEntityMap.get(format.getJSONArray("analyticViews").getJSONObject(0).getString("code"));
    } else if ("chart".equals(formatType)) {
      return this.chartFmtEntityMap.get(format.getJSONArray("analyticViews").getJSONObject(0).getString("code"));
    }
    return null;
  }

  private void setEbiFormatEntity(String formatType, SqlEntity entity) {
    if ("ebiFormat".equals(formatType)) {
      this.ebiFmtEntity = entity;
    } else if ("pivot".equals(formatType)) {
      // SqlTable rows are 1-based here, so row 1 of the main data holds the format code used as
      // the map key; getEbiFormatEntity reads the same code from analyticViews[0].
      this.pivotFmtEntityMap.put(entity.getMainData().getString(1, "code"), entity);
    } else if ("chart".equals(formatType)) {
      this.chartFmtEntityMap.put(entity.getMainData().getString(1, "code"), entity);
    }
  }

  /**
   * Asks the service for a new, empty format entity; on failure the error is shown and null is
   * returned so the caller can stop.
   */
  private SqlEntity createEbiFormatEntity() {
    RestfulWs ws = WsFactory.createWS("entity/create/ebiFormat", WsType.post);
    ws.addQueryParam("menuCode", this.menuCode);

    HttpResponse response = ws.sendRequest();
    if (WsFactory.isResponseOK(response)) {
      return JSON.parseObject(WsFactory.resolveResponse(response), SqlEntity.class);
    }
    WebUtil.showMessageInfo(response, null, "createFail");
    return null;
  }

  private void onLangChange() {
    Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
    String reportView = requestParamMap.get("reportView");
    String formatStr = requestParamMap.get("format");
    // When request parameters are encoded, the format arrives as Base64 and must be decoded before
    // parsing.
    if (WebUtil.isNeedEncodeReqParam()) {
      formatStr = RenderUtil.decodeReqParamBase64(formatStr);
    }
    JSONObject format = JSON.parseObject(formatStr);
    String formatType = requestParamMap.get("formatType");

    // Reuse the cached entity if one exists, otherwise create one; if creation fails nothing is
    // rebuilt.
    SqlEntity entity = getEbiFormatEntity(formatType, format);
    if (entity == null) {
      entity = createEbiFormatEntity();
      if (entity == null) {
        return;
      }
    }
    SqlEntity saveEntity = updateFormatEntityData(entity, format);
    setEbiFormatEntity(formatType, saveEntity);
    // The saved entity becomes the new default configuration, and all field and filter state is
    // rebuilt from it before the form is re-rendered.
    this.defaultEbiFormatCfg = EbiUtil.convertEntityFmtToJson(saveEntity);
    prepareFrontFromat(this.defaultEbiFormatCfg);

    initOutputFields(true);
    initRepOptFields();
    initTurboFilter(null);
    initDrillDownSetting();
    initNormalFilter(false, null);
    setTreeSearchText("");
    WebUtil.update("ebiForm");
    // toolbarStatus is normalised through JSON so it is inserted into the script as a literal.
    FacesUtil.getAssistant().execute("ebi.refresh(" + toJsonLiteral(requestParamMap.get("toolbarStatus")) + ");");
    // A view is refreshed only once a context id has been set.
    if (this.contextId > 0) {
      refreshView(reportView, true);
    }
  }

  /**
   * Null or blank input yields the text "null" or the blank string itself; otherwise the value is
   * parsed and re-serialised, so invalid JSON throws.
   */
  private static String toJsonLiteral(String value) {
    if (value == null || value.trim().isEmpty()) {
      return String.valueOf(value);
    }
    return JSON.toJSONString(JSON.parse(value));
  }

  private SqlEntity updateFormatEntityData(SqlEntity entity, JSONObject format) {

    if (format != null) {
      // The pending group-by setup wins over whatever the client sent; when none is pending the
      // key is removed so a stale setup is not saved.
      JSONObject groupbySetupJson = EbiUtil.getGroupbySetupJson(this.preGroupbySetup);
      if (groupbySetupJson != null) {
        format.put("groupbySetup", groupbySetupJson);
      } else {
        format.remove("groupbySetup");
      }
    }

    SqlEntity saveEntity = EbiUtil.convertJsonFmtToEntity(entity, format);
    // amFilterData must already be set before a save; the criterias are round-tripped through JSON
    // so the format table receives plain JSON objects rather than the DTOs.
    JSONArray criterias = JSON.parseArray(JSON.toJSONString(amFilterData.getCriterias()));
    EbiUtil.convertCriteriasToFmtTable(saveEntity.getData("ebicriteriasformat"), criterias, genLookupCriteriaJson());

    SqlTable analyTable = saveEntity.getData("ebianalyticformat");
    List<String> unitKeyList = new ArrayList<>();
    // Collect every unit key first, so the loop below can drop drill-down targets whose unit no
    // longer exists; rows are indexed from 1 to size inclusive.
    for (int i = 1; i <= analyTable.size(); i++) {
      unitKeyList.add(analyTable.getString(i, "unitKey"));
    }

    // Keep only drill-down targets that still exist among the analytic units
    for (int i = 1; i <= analyTable.size(); i++) {
      if (StringLib.isEqual("chart", analyTable.getString(i, "unitType"))) {
        JSONArray drillDownSettingArray = new JSONArray();
        Map<String, FilterGroupDto> drillDownMap = this.drillDownSettings.get(analyTable.getString(i, "unitKey"));
        if (drillDownMap != null && drillDownMap.size() > 0) {
          for (String unitKey : drillDownMap.keySet()) {
            if (unitKeyList.contains(unitKey)) {
              JSONObject drillDownObj = new JSONObject();
              drillDownObj.put("unitKey", unitKey);
              drillDownObj.put("drillDownSetting", drillDownMap.get(unitKey));
              drillDownSettingArray.add(drillDownObj);
            }
          }
        }


        // An empty string, not null, marks a chart with no remaining drill-down targets.
        if (drillDownSettingArray.isEmpty()) {
          analyTable.setString(i, "drillDownSetting", "");
        } else {
          analyTable.setString(i, "drillDownSetting", JSON.toJSONString(drillDownSettingArray));
        }

      }
    }
    return saveEntity;
  }

}
