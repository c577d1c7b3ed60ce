package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameBeInfo;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiContextData;
import com.zaldator.core.share.ebi.EbiGroupbySetup;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.ebi.util.EbiChartUtil;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.query.SqlExpression;
import com.zaldator.core.share.searchdto.BeLookupDto;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean
@ViewScoped
public class EbiBean extends ViewBean implements EbiContext {

    private String menuCode = "";
    private String ebiBuilderCode = "";
    private long contextId = 0;
    private Map<String, EbiOutputColumn> ebiOutputCols = new HashMap<String, EbiOutputColumn>();
    private JSONArray outputFields = new JSONArray();

    private Map<String, CawPattern> fieldPatternMap = new HashMap<String, CawPattern>();
    private Map<String, FieldRight> fieldRightMap = new HashMap<String, FieldRight>();

    private JSONArray builderRepOptData = new JSONArray();
    private FilterGroupDto smFilterData = null;
    private FilterGroupDto amFilterData = null;

    private FilterFieldData repOptFields = new FilterFieldData();
    private FilterGroupDto normalFilterData = new FilterGroupDto();
    private FilterFieldData normalFilterFields = new FilterFieldData();
    private Map<String, Map<String, FilterGroupDto>> drillDownSettings = new HashMap<String, Map<String, FilterGroupDto>>();


    private boolean hiddenFRAffectFormat = false;

    private String qSourceType = "";
    private long qSourceId = 0;
    private List<SqlExpression> formulaCols = new ArrayList<SqlExpression>();

    private ArrayList<Long> beList = new ArrayList<>();

    private EbiContextData contextData = new EbiContextData();

    private EbiGroupbySetup preGroupbySetup = null;

    /**
     * Format lists opened from a source starting with "del" allow multi-select; "from" tells the
     * lookup whether to list the user's own formats or those of others.
     */
    private void showFormatListDialog(String lookupType, String formatType, String source, boolean loadOthers) {
        final CawDialog dialog = CawDialog.createDialog("/view/dialog/lookup.faces", source);
        dialog.addRequestParam("lookupType", lookupType);
        dialog.addRequestParam("multiSelect", source.startsWith("del"));
        dialog.addRequestParam("from", loadOthers ? "loadOthers" : "loadSelf");
        dialog.addRequestParam("sourceId", formatType);
        dialog.addRequestParam("pvs", FacesUtil.getViewState());

        WebUtil.showDialog(dialog);
    }

    private void showSaveFormatDialog() {
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
        final CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiSaveFormat", "saveFormatDialog");
        dialog.addParam("userId", CawContext.getUser().getUid());
        dialog.addParam("menuCode", this.menuCode);
        dialog.addParam("formatType", "ebiFormat");

        String formatStr = requestParamMap.get("format");
        // The format parameter may arrive Base64-encoded, so it is decoded before JSON parsing;
        // the same rule applies in showSendMailDialog.
        if (WebUtil.isNeedEncodeReqParam()) {
            formatStr = RenderUtil.decodeReqParamBase64(formatStr);
        }

        JSONObject format = JSON.parseObject(formatStr);
        final String formatType = requestParamMap.get("formatType");

        // get entity
        SqlEntity entity = this.getEbiFormatEntity(formatType, format);
        // Falls back to a new entity when none is cached for this format; if that also fails, no
        // dialog is shown.
        if (entity == null) {
            entity = this.createEbiFormatEntity();
            if (entity == null) {
                return;
            }
        }

        String entityStr = JSON.toJSONString(entity);
        // Round-trips the entity through JSON so the edits below work on a separate object graph;
        // the cached format entity keeps its values if the save dialog is cancelled.
        final SqlEntity myEntity = (SqlEntity) JSON.parseObject(entityStr, SqlEntity.class);

        // special: ebiChart fmt
        if (formatType.equals("pivot") || formatType.equals("chart")) {
            // Pivot and chart formats keep their identity inside the first element of
            // "analyticViews"; it is copied to the top level so updateFormatEntityData sees code,
            // desc and reportTitle where an ebiFormat holds them. An empty or absent array throws
            // here.
            String formatCode = format.getJSONArray("analyticViews").getJSONObject(0).getString("code");
            String formatDesc = format.getJSONArray("analyticViews").getJSONObject(0).getString("desc");
            String formatReportTitle = format.getJSONArray("analyticViews").getJSONObject(0).getString("reportTitle");
            format.put("code", formatCode);
            format.put("desc", formatDesc);
            format.put("reportTitle", formatReportTitle);
        }

        // Update entity's data
        SqlEntity saveEntity = this.updateFormatEntityData(myEntity, format);

        String dialogTitle = "";
        if (formatType.equals("ebiFormat")) {
            dialogTitle = "ebi.saveFormat";
        } else if (formatType.equals("chart")) {
            dialogTitle = "ebi.saveChart";
        } else if (formatType.equals("pivot")) {
            dialogTitle = "ebi.savePivot";
        }

        // == update Main Data Info ==
        SqlTable mainData = saveEntity.getMainData();
        // The main table is written at row 1 for every key; the filter is stored as JSON text, and
        // beIds is left as an empty string when no business entity has been picked.
        mainData.setValue(1, "dataFilter", JSON.toJSONString(this.normalFilterData));
        mainData.setValue(1, "userId", CawContext.getUser().getUid());
        mainData.setValue(1, "menuCode", this.menuCode);
        mainData.setValue(1, "ebiBuilderCode", this.ebiBuilderCode);
        mainData.setValue(1, "formatType", formatType);
        mainData.setValue(1, "beIds", beList.size() > 0 ? getBeIds() : "");

        dialog.addParam("dialogTitle", dialogTitle);
        dialog.addParam("entity", saveEntity);
        dialog.addParam("hiddenFRAffectFormat", hiddenFRAffectFormat);
        // Passes the controller variable, which the save callback sets to a boolean saying whether
        // a group-by setup exists, not the setup object itself.
        dialog.addParam("preGroupbySetup", this.controller.getVariable("preGroupbySetup"));

        dialog.setCallback(new DialogCallback() {

            private static final long serialVersionUID = 1L;

            @Override
            public void processAction(CawDialog dialog) {
                if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.OK)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> resultMap = (Map<String, Object>) dialog.getReturn().getResult();
                    HttpResponse response = (HttpResponse) resultMap.get("response");
                    SqlEntity returnEntity = (SqlEntity) resultMap.get("entity");

                    WebUtil.showMessageInfo(response, "saveSuccess", "saveFail");

                    if (returnEntity == null) {
                        return;
                    }

                    EbiBean.this.setEbiFormatEntity(formatType, returnEntity);

                    // Update Format Info to <= script
                    JSONObject formatJson = EbiUtil.convertEntityFmtToJson(returnEntity);
                    JSONObject groupbySetupJson = formatJson.getJSONObject("groupbySetup");
                    // A null setup means the stored group-by setup cannot be rebuilt with the
                    // current field rights; only in that case is the hidden-field flag recomputed
                    // from the JSON, so it keeps its earlier value when the setup is rebuilt.
                    EbiBean.this.preGroupbySetup = EbiUtil.getGroupbySetup(groupbySetupJson, fieldRightMap);
                    if (preGroupbySetup == null) {
                        hiddenFRAffectFormat = includeHiddenField(groupbySetupJson);
                    }

                    // Keeps the controller variable in step with the field so the next save dialog
                    // reports whether a setup exists.
                    EbiBean.this.controller.setVariable("preGroupbySetup", preGroupbySetup != null);
                    // Only a plain ebiFormat replaces the frame's format info and clears the
                    // modified flag; pivot and chart saves refresh just their analytic unit.
                    if (formatType.equals("ebiFormat")) {
                        FacesUtil.getAssistant()
                                .execute("ebi.setFormatInfo(" + formatJson + ");ebi.setFrameModified(false);");
                    }

                    // update special pivot/chartCfg to <= script; values are passed as escaped JS string literals
                    if (formatType.equals("pivot") || formatType.equals("chart")) {
                        // Each value goes through JSON.toJSONString so quotes and backslashes in
                        // code, desc or reportTitle become a valid JS string literal, and null
                        // becomes null.
                        FacesUtil.getAssistant().execute("ebi.analyticViews.updateAnalyticUnit("
                                + JSON.toJSONString(returnEntity.getMainData().getString(1, "code")) + ","
                                + JSON.toJSONString(returnEntity.getMainData().getString(1, "desc")) + ","
                                + JSON.toJSONString(returnEntity.getMainData().getString(1, "reportTitle")) + ");");
                    }
                    WebUtil.update("ebiTitle");
                }
            }
        });

        WebUtil.showDialog(dialog);
    }

    private void showStatisticsDialog() {
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
        final CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiStatistics", "setStatisDialog");
        dialog.addParam("outputFields", outputFields);
        dialog.addParam("statisticsConfig", JSON.parseObject(requestParamMap.get("statisticsConfig")));
        dialog.addParam("outputColMap", ebiOutputCols);
        WebUtil.showDialog(dialog);
    }

    private void showGroupbySetup() {
        final CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiGroupbySetup", "ebiGroupbySetup");
        dialog.addParam("outputFields", outputFields);
        dialog.addParam("groupbySetup", EbiUtil.getGroupbySetupJson(this.preGroupbySetup));
        dialog.addParam("outputColMap", ebiOutputCols);
        WebUtil.showDialog(dialog);
    }

    private void showChartCfgDialog() {
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
        JSONObject chartCfg = new JSONObject();
        Map<String, Object> chartBeanParam = new HashMap<String, Object>();
        if (requestParamMap.get("chartCfg") != null) {
            chartCfg = JSON.parseObject(requestParamMap.get("chartCfg"));
        }

        JSONObject chartParam = new JSONObject();
        if (requestParamMap.get("chartParam") != null) {
            chartParam = JSON.parseObject(requestParamMap.get("chartParam"));
        }

        chartBeanParam.put("contextId", contextId);
        chartBeanParam.put("qSourceParam", this.initQuerySourceParam());
        chartBeanParam.put("qSourceId", qSourceId);
        chartBeanParam.put("qSourceType", qSourceType);
        chartBeanParam.put("preparedCols", contextData.getPreparedCol());
        // Formula columns are rebuilt from the current output columns every time, so the chart
        // dialog sees formulas added since the page loaded.
        formulaCols = EbiUtil.genFormulaCols(ebiOutputCols);
        chartBeanParam.put("formulaCols", JSON.toJSON(formulaCols));

        final CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiChartCfg", "ebi.ChartCfgDialog");
        JSONArray chartCfgNodes = new JSONArray();
        // Fields with the "html" pattern are left out of the chart field list.
        for (int i = 0; i < outputFields.size(); i++) {
            if (!"html".equals(outputFields.getJSONObject(i).getString("pattern"))) {
                chartCfgNodes.add(outputFields.getJSONObject(i));
            }
        }
        dialog.addParam("outputFields", chartCfgNodes);
        dialog.addParam("chartCfg", chartCfg);
        dialog.addParam("chartParam", chartParam);
        dialog.addParam("chartBeanParam", chartBeanParam);
        dialog.addParam("fieldRightMap", fieldRightMap);
        dialog.addParam("dataFilter", normalFilterData);
        dialog.addParam("ebiContext", this);
        dialog.addParam("dataFilterFields", normalFilterFields);
        dialog.addParam("fieldPatternMap", fieldPatternMap);
        dialog.addParam("preGroupbySetup", preGroupbySetup);

        // ==================== dialog callback ========================
        dialog.setCallback(new DialogCallback() {
            private static final long serialVersionUID = 1L;

            @Override
            public void processAction(CawDialog dialog) {
                // The result is read before the status check, but it is only used once the dialog
                // was not cancelled.
                JSONObject dlgResult = (JSONObject) dialog.getReturn().getResult();

                // click cancel btn return
                if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.CANCEL)) {
                    return;
                }

                JSONObject chartCfg = dlgResult.getJSONObject("chartCfg");
                long returnContextId = dlgResult.getLongValue("contextId");

                // A context id of 0 or less from the dialog leaves the current context in place.
                if (returnContextId > 0) {
                    contextId = returnContextId;
                }

                String unitKey = chartCfg.getString("unitKey");
                // Drill-down links are only pruned when this chart unit has drill-down settings
                // stored under its unit key.
                if (StringLib.isNotEmpty(unitKey) && EbiBean.this.drillDownSettings.containsKey(unitKey)) {
                    JSONObject dataOpt = chartCfg.getJSONObject("dataOpt");
                    JSONObject chartTypeOptObj = chartCfg.getJSONObject("chartTypeOpt");
                    String chartType = chartTypeOptObj.getString("chartType");
                    Set<String> chartFields = new HashSet<String>();
                    // Each entry names a dataOpt slot in element 0; a slot counts only if it is
                    // present and non-empty, and its "name" is gathered as a field that drill-down
                    // may still use.
                    String[][] fieldList = EbiChartUtil.getAvailDrillDownField(chartType);
                    for (String[] fieldcfg : fieldList) {
                        JSONObject fieldObj = dataOpt.getJSONObject(fieldcfg[0]);
                        if (fieldObj != null && !fieldObj.isEmpty()) {
                            chartFields.add(fieldObj.getString("name"));
                        }
                    }

                    // handle chartField value in all filter see if it is not in chartFields, set it to null
                    Map<String, FilterGroupDto> filterMap = drillDownSettings.get(unitKey);
                    for (FilterGroupDto groupDto : filterMap.values()) {
                        for (FilterCriteria criteria : groupDto.getCriterias()) {
                            if (criteria instanceof FilterCriteriaDto) {
                                FilterCriteriaDto dto = (FilterCriteriaDto) criteria;
                                String value = ConvertLib.toString(dto.getValue());
                                // A criteria value "chartField_X" points at chart field X; once X
                                // is no longer bound in the chart, the value is cleared so no
                                // drill-down filter refers to a removed field. For example
                                // "chartField_amount" survives only if "amount" is in chartFields.
                                if (StringLib.isNotEmpty(value) && value.startsWith("chartField_")) {
                                    if (!chartFields.contains(value.substring("chartField_".length()))) {
                                        dto.setValue(null);
                                    }
                                }
                            }
                        }
                    }

                    // The unit key and field set are JSON-encoded to become JS literals; the
                    // script side gets the same surviving fields used for pruning above.
                    FacesUtil.getAssistant().execute(
                            "ebi.analyticViews.handleLinkSetting(" + JSON.toJSONString(unitKey) + ", " + JSON.toJSONString(chartFields) + ");");
                }

                // Runs for every non-cancelled close, even with no drill-down settings;
                // returnContextId may be 0 here even when the field kept its old value.
                FacesUtil.getAssistant().execute(
                        "ebi.analyticViews.afterChartDialogCallback( " + returnContextId + "," + chartCfg.toJSONString() + ");");
            }
        });
        WebUtil.showDialog(dialog);
    }

    private void showSendMailDialog() {
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
        String formatStr = requestParamMap.get("format");
        if (WebUtil.isNeedEncodeReqParam()) {
            formatStr = RenderUtil.decodeReqParamBase64(formatStr);
        }

        JSONObject format = JSON.parseObject(formatStr);

        // Mail always works on the "ebiFormat" entity, whatever analytic view is active.
        SqlEntity entity = this.getEbiFormatEntity("ebiFormat", format);
        if (entity == null) {
            entity = this.createEbiFormatEntity();
            if (entity == null) {
                return;
            }
        }

        // This updates the cached entity itself, because the send-mail path does not copy it as
        // the save path does; the dialog then gets a JSON string snapshot.
        SqlEntity saveEntity = this.updateFormatEntityData(entity, format);
        // == update Main Data Info ==
        SqlTable mainData = saveEntity.getMainData();
        mainData.setValue(1, "dataFilter", JSON.toJSONString(this.normalFilterData));
        mainData.setValue(1, "userId", CawContext.getUser().getUid());
        mainData.setValue(1, "menuCode", this.menuCode);
        mainData.setValue(1, "ebiBuilderCode", this.ebiBuilderCode);
        mainData.setValue(1, "formatType", "ebiFormat");
        mainData.setValue(1, "beIds", beList.size() > 0 ? getBeIds() : "");

        CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiSendMail", "ebiSendMailDialog");
        dialog.addParam("entity", JSON.toJSONString(saveEntity));
        dialog.addParam("menuCode", menuCode);
        dialog.addParam("outputColMap", this.ebiOutputCols);
        dialog.setCallback(new DialogCallback() {
            private static final long serialVersionUID = 1L;

            @Override
            public void processAction(CawDialog dialog) {
                if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                    SqlEntity result = (SqlEntity) dialog.getReturn().getResult();
                    if (result == null) {
                        return;
                    }

                    EbiBean.this.setEbiFormatEntity("ebiFormat", result);
                    // The frame is marked modified rather than saved, since the mail dialog only
                    // returns an updated entity.
                    FacesUtil.getAssistant().execute("ebi.setFrameModified(true);");
                }
            }
        });

        WebUtil.showDialog(dialog);
    }

    private void showUdfFormulaSettingDialog() {
        CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiUdfFormulaSetting", "udfFormulaSettingDialog");
        dialog.addParam("dataItems", outputFields);
        dialog.addParam("ebiBuilderCode", ebiBuilderCode);
        dialog.addParam("patternMap", fieldPatternMap);

        WebUtil.showDialog(dialog);
    }

    /**
     * get the field and name for reportOption (report option item only)
     */
    public FilterFieldData getRepOptFields() {
        return repOptFields;
    }

    public FilterGroupDto getSmFilterData() {
        return smFilterData;
    }

    public void setSmFilterData(FilterGroupDto smFilterData) {
        this.smFilterData = smFilterData;
    }

    public FilterGroupDto getAmFilterData() {
        return amFilterData;
    }

    public void setAmFilterData(FilterGroupDto amFilterData) {
        this.amFilterData = amFilterData;
    }

    /**
     * Builds report options in builder order: a criteria the user has set in amFilterData replaces
     * the builder's default for the same field, and builder defaults fill the rest. Fields only in
     * amFilterData are dropped. amFilterData must not be null, and every builder item is cast to
     * FilterCriteriaDto.
     */
    private FilterGroupDto getReportOption() {
        FilterGroupDto result = new FilterGroupDto();
        FilterGroupDto ebiBuilderReportOption = EbiUtil.createFilterDataDto(this.builderRepOptData);
        // combine the ebiBuilder 's report option & ebiFrame's option , with value & value2
        for (FilterCriteria item : ebiBuilderReportOption.getCriterias()) {
            FilterCriteria criteria = amFilterData.getCriteria(((FilterCriteriaDto) item).getField());
            if (criteria == null) {
                result.addCriteria(item);
                continue;
            }
            result.addCriteria(criteria);
        }
        return result;
    }

    public String getLanguage() {
        UserDto user = CawContext.getUser();
        return user.getLang();
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        String source = event.getLookupAction().getSource();
        String lookupType = event.getLookupAction().getLookupType();

        // Loading your own formats is limited to the current user, the requested format type and
        // this builder code.
        if ("ebiFormat".equals(lookupType)) {// for load dialog
            StParameter params = (StParameter) event.getSource();
            List<FormatCond> conds = params.getAppendConds();
            if ("ebiFormat".equals(source) || "pivot".equals(source) || "chart".equals(source)) { // === load your own
                FormatCond fc = new FormatCond();
                fc.setLeftField("userId");
                fc.setOperator(Operators.EQUAL.getValue());
                fc.setRightField(String.valueOf(CawContext.getUser().getUid()));
                conds.add(fc);
                fc = new FormatCond();
                fc.setLeftField("formatType");
                fc.setOperator(Operators.EQUAL.getValue());
                fc.setRightField(source);
                conds.add(fc);
                fc = new FormatCond();
                fc.setLeftField("ebiBuilderCode");
                fc.setOperator(Operators.EQUAL.getValue());
                fc.setRightField(this.ebiBuilderCode);
                conds.add(fc);

                // Outside debug mode, multi-select lookups (delete, whose source starts with
                // "del") add a buildIn=false condition with no operator set, keeping built-in
                // formats out of the list.
                if (!CawLib.isApDebug() && event.getLookupAction().isMultiSelect()) {
                    fc = new FormatCond();
                    fc.setLeftField("buildIn");
                    fc.setRightField("false");
                    conds.add(fc);
                }

                params.addParam("menuCode", this.menuCode);
                params.addParam("formatType", source);

                params.setNeedShow(true);
            }
        } else if ("ebiFormatWithCreateUser".equals(lookupType) && "loadOthers".equals(event.getLookupAction().getFrom())) {
            if ("ebiFormat".equals(source) || "pivot".equals(source) || "chart".equals(source)) { // === load others
                StParameter params = (StParameter) event.getSource();
                List<FormatCond> conds = params.getAppendConds();

                FormatCond fc = new FormatCond();
                fc.setLeftField("userId");
                fc.setOperator(Operators.UNEQUAL.getValue());
                fc.setRightField(String.valueOf(CawContext.getUser().getUid()));
                conds.add(fc);
                fc = new FormatCond();
                fc.setLeftField("formatType");
                fc.setOperator(Operators.EQUAL.getValue());
                fc.setRightField(source);
                conds.add(fc);
                fc = new FormatCond();
                fc.setLeftField("ebiBuilderCode");
                fc.setOperator(Operators.EQUAL.getValue());
                fc.setRightField(this.ebiBuilderCode);
                conds.add(fc);
                params.addParam("formatType", source);
            }
        } else if ("beId".equals(lookupType)) {
            StParameter params = (StParameter) event.getSource();
            // BE lookups are limited to the ids the frame allows for this menu; when no frame info
            // exists, or genInCond returns null, no id condition is added.
            FrameBeInfo info = WebUtil.getFrameBeInfo(this.menuCode);
            if (info != null) {
                Set<Long> idSet = new HashSet<Long>();
                for (BeLookupDto beDto : info.getBeList()) {
                    idSet.add(beDto.getId());
                }
                FormatCond fcond = StLookupLib.genInCond("id", idSet);
                if (fcond != null) {
                    params.getAppendConds().add(fcond);
                }
            }
            params.addParam("menuCode", this.menuCode);
        }
    }
}
