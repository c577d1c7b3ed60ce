package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiGroupbySetup;
import com.zaldator.core.share.ebi.EbiHandler;
import com.zaldator.core.share.ebi.EbiInputParam;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.handler.EbiPageHandlerLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.WebLink;
import com.zaldator.core.share.query.InputDataType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.WebMessage;
import com.zaldator.web.config.FilterField;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * View bean of the EBI report page: reads and prepares the default EBI format,
 * filters out fields the user has no right to see, and builds the report
 * option fields.
 */
@ManagedBean
@ViewScoped
public class EbiBean extends ViewBean implements EbiContext {
    private String menuCode = "";
    private String ebiBuilderCode = "";
    private EbiHandler ebiHandler = null;
    private Map<String, FieldRight> fieldRightMap = new HashMap<>();
    private Map<String, EbiInputParam> repOptInputParams = new HashMap<>();

    private JSONArray builderRepOptData = new JSONArray();
    private JSONArray repOptData = new JSONArray();

    private FilterFieldData repOptFields = new FilterFieldData();

    private boolean hiddenFRAffectFormat = false;

    private JSONObject defaultEbiFormatCfg = new JSONObject();

    private EbiGroupbySetup preGroupbySetup = null;


    // 读取固定格式之后进行处理
    private void afterReadEbiFormat(final SqlEntity ebiFormat) {

        // Row 1 of the main data holds the format header. A format owned by another user has its
        // key and system info cleared, so saving it later creates a new format rather than
        // overwriting the owner's one.
        if (ebiFormat.getMainData().getLong(1, "userId") != CawContext.getUser().getUid()) {
            // 不是当前用户创建格式
            EntityLib.clearPKInfo(ebiFormat);
            EntityLib.clearAllSysInfo(ebiFormat);

        }
    }

    private void prepareFrontFromat(final JSONObject format) {
        if (format == null || format.isEmpty()) {
            return;
        }
        // 基础设置部分
        final JSONArray selectedColumns = format.getJSONArray("selectedColumns");
        if (selectedColumns != null) {
            for (int i = 0; i < selectedColumns.size(); i++) {
                final JSONObject column = selectedColumns.getJSONObject(i);
                final String colKey = column.getString("colkey");
                column.put("label", nameField(colKey));
                // Setting hiddenFRAffectFormat records that the loaded format was changed or
                // limited by field rights; it stays true once set for the life of this view bean.
                if (FieldRight.hidden.equals(fieldRightMap.get(colKey))) {
                    hiddenFRAffectFormat = true;
                }

                // links
                prepareLinks(column);

                // 名片设置
                prepareNCSetting(column);

                // kpi
                prepareKPISetting(column);
            }
        }

        // 统计部分
        prepareStatisticsConfig(format);

        // 分析视图
        prepareAnalyticViews(format);
    }

    private void prepareAnalyticViews(final JSONObject format) {
        final JSONArray analyticViews = format.getJSONArray("analyticViews");
        if (analyticViews == null || analyticViews.size() == 0) {
            return;
        }
        for (int i = 0; i < analyticViews.size(); i++) {
            final JSONObject analyticView = analyticViews.getJSONObject(i);
            if ("pivot".equals(analyticView.getString("unitType"))) {
                // A pivot whose fields fail the right check keeps the view but loses all of its
                // row, column and calculation groups; other view types only raise the flag and are
                // left as they are.
                if (!EbiUtil.checkPivotFieldRight(analyticView, fieldRightMap)) {
                    hiddenFRAffectFormat = true;
                    analyticView.put("rowGroup", new JSONArray());
                    analyticView.put("colGroup", new JSONArray());
                    analyticView.put("calcGroup", new JSONArray());
                }
            } else {
                if (!EbiUtil.checkChartFieldRight(analyticView, fieldRightMap)) {
                    hiddenFRAffectFormat = true;
                }
            }
        }
    }

    private void prepareLinks(final JSONObject column) {
        final String linkSetting = column.getString("linkSetting");
        if (StringLib.isEmpty(linkSetting)) {
            return;
        }

        final List<WebLink> links = JSON.parseArray(linkSetting, WebLink.class);
        if (ListLib.isEmpty(links)) {
            return;
        }

        column.put("links", getLinks(links));
    }

    // 名片与字段权限的关系：名片设置取决于输出的这个字段的权限
    private void prepareNCSetting(final JSONObject column) {
        final JSONObject namecardSetting = column.getJSONObject("namecardSetting");
        if (namecardSetting == null) {
            return;
        }
        final String colKey = column.getString("colkey");
        // The name card follows the right of the output column first: if the column itself is
        // censored or hidden, the card goes regardless of its own field.
        boolean needRemove = EbiUtil.isFieldRight(colKey, FieldRight.censored, fieldRightMap)
                || EbiUtil.isFieldRight(colKey, FieldRight.hidden, fieldRightMap);
        if (!needRemove) {
            final String namecardField = namecardSetting.getString("field");
            if (StringLib.isNotEmpty(namecardField)) {
                final String lookupTypeField = namecardSetting.getString("lookupTypeField");
                // With no lookup type field, the card field's own right decides; otherwise only
                // the lookup type field is checked and the card field is not.
                if (StringLib.isEmpty(lookupTypeField)) {
                    needRemove = EbiUtil.isFieldRight(namecardField, FieldRight.censored, fieldRightMap)
                            || EbiUtil.isFieldRight(namecardField, FieldRight.hidden, fieldRightMap);
                    if (needRemove && fieldRightMap.containsKey(namecardField)) {
                        hiddenFRAffectFormat = true;
                    }
                } else {
                    needRemove = EbiUtil.isFieldRight(lookupTypeField, FieldRight.censored, fieldRightMap)
                            || EbiUtil.isFieldRight(lookupTypeField, FieldRight.hidden, fieldRightMap);
                    if (needRemove && fieldRightMap.containsKey(lookupTypeField)) {
                        hiddenFRAffectFormat = true;
                    }
                }
            }
        } else if (fieldRightMap.containsKey(colKey)) {
            hiddenFRAffectFormat = true;
        }
        // When the card is removed, a cell attribute of "addNamecard" is put back to the saved
        // original attribute, or dropped when none was saved.
        if (needRemove) {
            column.remove("namecardSetting");
            final String cellattr = column.getString("cellattr");
            if ("addNamecard".equals(cellattr)) {
                final String orgCellattr = column.getString("orgCellAttr");
                if (StringLib.isEmpty(orgCellattr)) {
                    column.remove("cellattr");
                } else {
                    column.put("cellattr", orgCellattr);
                    column.remove(orgCellattr);
                }
            }
        }
    }

    private void prepareKPISetting(final JSONObject column) {
        final JSONObject kpiSetting = column.getJSONObject("kpiSetting");
        if (kpiSetting == null || kpiSetting.isEmpty()) {
            return;
        }
        boolean needRemove = false;
        final String calcField = kpiSetting.getString("calcField");
        if (StringLib.isNotEmpty(calcField)) {
            needRemove = EbiUtil.isFieldRight(calcField, FieldRight.censored, fieldRightMap)
                    || EbiUtil.isFieldRight(calcField, FieldRight.hidden, fieldRightMap);
        }
        if (needRemove && !fieldRightMap.containsKey(calcField)) {
            hiddenFRAffectFormat = true;
        } else if (!needRemove && kpiSetting.getIntValue("method") == 1) {
            if (!kpiSetting.getBooleanValue("fixed_targetValue")) {
                final String targetValue = kpiSetting.getString("targetValue");
                needRemove = EbiUtil.isFieldRight(targetValue, FieldRight.censored, fieldRightMap)
                        || EbiUtil.isFieldRight(targetValue, FieldRight.hidden, fieldRightMap);
                if (needRemove && fieldRightMap.containsKey(targetValue)) {
                    hiddenFRAffectFormat = true;
                }
            }
            if (!needRemove && !kpiSetting.getBooleanValue("fixed_worstValue")) {
                final String worstValue = kpiSetting.getString("worstValue");
                needRemove = EbiUtil.isFieldRight(worstValue, FieldRight.censored, fieldRightMap)
                        || EbiUtil.isFieldRight(worstValue, FieldRight.hidden, fieldRightMap);
                if (needRemove && fieldRightMap.containsKey(worstValue)) {
                    hiddenFRAffectFormat = true;
                }
            }
        }
        if (needRemove) {
            column.remove("kpiSetting");
        }
    }

    private void prepareStatisticsConfig(final JSONObject format) {
        final JSONObject statisticsConfig = format.getJSONObject("statisticsConfig");
        if (statisticsConfig == null || statisticsConfig.isEmpty()) {
            return;
        }
        final JSONObject statisFields = statisticsConfig.getJSONObject("statisFields");
        if (statisFields == null || statisFields.isEmpty()) {
            return;
        }
        boolean needRemove = false;
        final JSONArray groupFields = statisFields.getJSONArray("groupFields");
        if (groupFields != null) {
            // Walks backwards so that removing the item at i never shifts an index still to be
            // visited.
            for (int i = groupFields.size() - 1; i >= 0; i--) {
                final JSONObject item = groupFields.getJSONObject(i);
                final boolean needGroup = item.getBooleanValue("groupSubTotal");
                final String field = item.getString("field");
                if (EbiUtil.isFieldRight(field, FieldRight.censored, fieldRightMap)
                        || EbiUtil.isFieldRight(field, FieldRight.hidden, fieldRightMap)
                ) {
                    // The flag is raised only for fields that have an explicit entry in
                    // fieldRightMap; the field is removed whether or not it has an entry.
                    if (fieldRightMap.containsKey(field)) {
                        hiddenFRAffectFormat = true;
                    }
                    // A hidden field that carries a subtotal cannot simply be dropped, because the
                    // subtotal rows would lose their grouping; the whole statistics setup is reset
                    // below instead.
                    if (needGroup) {
                        needRemove = true;
                        break;
                    } else {
                        groupFields.remove(i);
                    }
                }
            }
        }
        if (!needRemove) {
            final JSONArray calcFields = statisFields.getJSONArray("calcFields");
            if (calcFields != null) {
                for (int i = calcFields.size() - 1; i >= 0; i--) {
                    final JSONObject item = calcFields.getJSONObject(i);
                    final String field = item.getString("field");
                    if (EbiUtil.isFieldRight(field, FieldRight.censored, fieldRightMap)
                            || EbiUtil.isFieldRight(field, FieldRight.hidden, fieldRightMap)
                    ) {
                        calcFields.remove(i);
                        if (fieldRightMap.containsKey(field)) {
                            hiddenFRAffectFormat = true;
                        }
                    }
                }
            }
            // Subtotals with no calculated field left to sum have nothing to show, so an empty or
            // missing calcFields list also triggers the reset.
            if ((calcFields == null || calcFields.isEmpty()) && groupFields != null) {
                for (int i = 0; i < groupFields.size(); i++) {
                    if (groupFields.getJSONObject(i).getBooleanValue("groupSubTotal")) {
                        needRemove = true;
                        break;
                    }
                }
            }
        }
        // groupFields is non-null here, because needRemove only becomes true inside one of the two
        // groupFields branches above.
        if (needRemove) {
            for (int i = groupFields.size() - 1; i >= 0; i--) {
                if (groupFields.getJSONObject(i).getBooleanValue("groupSubTotal")) {
                    groupFields.remove(i);
                }
            }
            // The reset keeps the plain group fields but clears every calculated field and turns
            // off the grand total, summary-only and subtotal-name flags, so the format cannot show
            // totals built from fields the user may not see.
            statisFields.put("calcFields", new JSONArray());
            statisticsConfig.put("grandTotalNeed", false);
            statisticsConfig.put("showSummaryOnly", false);
            statisticsConfig.put("showSubTotalName", false);
        }

    }

    private JSONArray getLinks(final List<WebLink> links) {
        final JSONArray linkArray = new JSONArray();
        for (int j = 0; j < links.size(); j++) {
            final WebLink link = links.get(j);
            final JSONObject linkObj = new JSONObject();
            linkObj.put("label", link.getUILabel());
            // The key is the link's position in the parsed list, for example "0" for the first
            // link and "2" for the third, so the front end refers back to links by index.
            linkObj.put("key", String.valueOf(j));
            linkArray.add(linkObj);
        }
        return linkArray;
    }

    /**
     * Handlers are asked in order and the first positive format id wins; the bean's own handler is
     * only a fallback. Returns null when no handler gives an id above zero or the load request
     * fails.
     */
    private SqlEntity getFixedFormat() {
        final List<EbiHandler> handlerList = EbiPageHandlerLib.getAllHandler();
        long formatId = 0;
        if (!handlerList.isEmpty()) {
            for (final EbiHandler handler : handlerList) {
                formatId = handler.getDefaultFormat(ebiBuilderCode);
                if (formatId > 0) {
                    break;
                }
            }
        }
        if (formatId <= 0 && ebiHandler != null) {
            formatId = ebiHandler.getDefaultFormat(ebiBuilderCode);
        }

        if (formatId > 0) {
            final RestfulWs ws = WsFactory.createWS("ebi/loadEbiFormat", WsType.get);
            ws.addQueryParam("menuCode", menuCode);
            ws.addQueryParam("formatId", String.valueOf(formatId));
            final HttpResponse response = ws.sendRequest();
            if (WsFactory.isResponseOK(response)) {
                return JSON.parseObject(WsFactory.resolveResponse(response), SqlEntity.class);
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * Each page handler can veto hiding: the first handler that says not hidden makes the column
     * shown. With no page handler vetoing, the bean's own handler decides, and a missing handler
     * counts as hidden.
     */
    private boolean isHiddenFromDefaultFormat(final EbiOutputColumn col) {
        final List<EbiHandler> handlerList = EbiPageHandlerLib.getAllHandler();
        if (!handlerList.isEmpty()) {
            for (final EbiHandler handler : handlerList) {
                if (!handler.isHiddenFromDefaultFormat(col, getFormatId(), ebiBuilderCode)) {
                    return false;
                }
            }
        }
        return ebiHandler == null || ebiHandler.isHiddenFromDefaultFormat(col, getFormatId(), ebiBuilderCode);
    }

    /**
     * A fixed format from a handler takes priority. Otherwise the formatId request parameter is
     * used if above zero, and the user's default format for this menu if not.
     */
    private void initDefaultFormatCfg(final Map<String, Object> requestParam) {
        SqlEntity entity = getFixedFormat();
        if (entity == null) {
            long formatId = 0;
            if (requestParam.containsKey("formatId")) {
                // The request parameter must hold a Long; any other type would fail this cast.
                formatId = (Long) requestParam.get("formatId");
            }
            RestfulWs ws = null;
            if (formatId > 0) {
                ws = WsFactory.createWS("ebi/loadEbiFormat", WsType.get);
                ws.addQueryParam("menuCode", menuCode);
                ws.addQueryParam("formatId", String.valueOf(formatId));
            } else {
                ws = WsFactory.createWS("ebi/getDefaultEbiFormat", WsType.get);
                ws.addQueryParam("userId", String.valueOf(CawContext.getUser().getUid()));
                ws.addQueryParam("menuCode", menuCode);
                ws.addQueryParam("formatType", "ebiFormat");
            }

            // 读取是否失败
            boolean readFail = false;
            final HttpResponse response = ws.sendRequest();
            if (WsFactory.isResponseOK(response)) {
                final String entryJson = WsFactory.resolveResponse(response);
                if (StringLib.isEmpty(entryJson)) {
                    readFail = true;
                } else {
                    entity = JSON.parseObject(entryJson, SqlEntity.class);
                    // A format built for a different EBI builder is treated as unread, the same as
                    // an empty or failed response.
                    if (!ebiBuilderCode.equals(entity.getMainData().getString(1, "ebiBuilderCode"))) {
                        readFail = true;
                    }
                }
            } else {
                readFail = true;
            }
            // The warning is posted only for an explicitly requested format id and only when the
            // user may open formats; a missing default format is silent.
            if (formatId > 0 && isCanOpenFormat() && readFail) {
                MessageUtil.postNotice(WebMessage.MessageType.WARNING, CawGlobal.getMess("ebi.requestFormat.not.exist"));
            }
        }
        // The builder code is checked again because a fixed format from a handler has not passed
        // the check above.
        if (entity != null && ebiBuilderCode.equals(entity.getMainData().getString(1, "ebiBuilderCode"))) {
            afterReadEbiFormat(entity);
            setEbiFormatEntity(entity.getMainData().getString(1, "formatType"), entity);
            defaultEbiFormatCfg = EbiUtil.convertEntityFmtToJson(entity);
            repOptData = defaultEbiFormatCfg.getJSONArray("criterias");
        }
        // Guarantees an "ebiFormat" entity exists even when nothing was loaded, so later code can
        // rely on it.
        if (getEbiFormatEntity("ebiFormat", null) == null) {
            setEbiFormatEntity("ebiFormat", createEbiFormatEntity());
        }
        initDrillDownSetting();

        // Field-right pruning runs after the entity is stored and converted, so it works on the
        // JSON copy sent to the front end.
        prepareFrontFromat(defaultEbiFormatCfg);

        final JSONObject groupbySetupJson = defaultEbiFormatCfg.getJSONObject("groupbySetup");
        preGroupbySetup = EbiUtil.getGroupbySetup(groupbySetupJson, fieldRightMap);
        // When the group-by setup cannot be built and nothing else has raised the flag yet, the
        // flag is set only if the setup names a field the user may not see.
        if (!hiddenFRAffectFormat && preGroupbySetup == null) {
            hiddenFRAffectFormat = includeHiddenField(groupbySetupJson);
        }

        // The front end only learns whether a previous group-by setup exists, not its contents.
        controller.setVariable("preGroupbySetup", preGroupbySetup != null);
    }

    // 防止传入的格式中有隐藏的字段
    private boolean includeHiddenField(final JSONObject groupbySetup) {
        if (groupbySetup == null || groupbySetup.isEmpty()) {
            return false;
        }
        final JSONArray groupbyFieldsJson = groupbySetup.getJSONArray("groupbyFields");
        if (groupbyFieldsJson == null || groupbyFieldsJson.isEmpty()) {
            return false;
        }
        for (int i = 0; i < groupbyFieldsJson.size(); i++) {
            final String field = groupbyFieldsJson.getString(i);
            // Only fields with an explicit entry in fieldRightMap count, matching how the other
            // checks raise the flag.
            if (fieldRightMap.containsKey(field) && (EbiUtil.isFieldRight(field, FieldRight.censored, fieldRightMap)
                    || EbiUtil.isFieldRight(field, FieldRight.hidden, fieldRightMap))
            ) {
                return true;
            }
        }
        final JSONArray groupbyResultJson = groupbySetup.getJSONArray("groupbyResult");
        if (groupbyResultJson == null || groupbyResultJson.isEmpty()) {
            return false;
        }
        for (int i = 0; i < groupbyResultJson.size(); i++) {
            // Each groupbyResult entry is held as a JSON string and parsed on its own.
            final JSONObject item = JSON.parseObject(groupbyResultJson.getString(i));
            final String field = item.getString("field");
            if (fieldRightMap.containsKey(field) && (EbiUtil.isFieldRight(field, FieldRight.censored, fieldRightMap)
                    || EbiUtil.isFieldRight(field, FieldRight.hidden, fieldRightMap))
            ) {
                return true;
            }
        }
        return false;
    }

    private void initRepOptFields() {
        repOptFields = new FilterFieldData();
        // 报表条件
        for (int i = 0; i < builderRepOptData.size(); i++) {
            final JSONObject builderRepOpt = builderRepOptData.getJSONObject(i);
            final String builderRepOptCode = builderRepOpt.getString("field");
            if (!isShowReportOption(builderRepOptCode)) {
                continue;
            }
            // Every shown option is expected to have an input parameter registered under its field
            // code; the parameter's message code falls back to the field code when empty.
            final EbiInputParam inputParam = repOptInputParams.get(builderRepOptCode);
            final boolean isCriteriaType = InputDataType.Criteria.equals(inputParam.getDataType());
            String messCode = inputParam.getMessCode();
            if (StringLib.isEmpty(messCode)) {
                messCode = builderRepOptCode;
            }
            final FilterField filterField = FilterField.createField(builderRepOptCode, "", messCode, inputParam.getPattern());
            filterField.setOption("messCode", messCode);
            filterField.setOption("isCriteriaType", isCriteriaType);
            repOptFields.addField(filterField);
        }
    }

    /**
     * Any single handler that refuses the option hides it; all page handlers are asked, and then
     * the bean's own handler if present.
     */
    private boolean isShowReportOption(final String reportOption) {
        boolean result = true;
        final List<EbiHandler> handlerList = EbiPageHandlerLib.getAllHandler();
        if (!handlerList.isEmpty()) {
            for (final EbiHandler handler : handlerList) {
                if (!handler.isShowReportOption(ebiBuilderCode, reportOption)) {
                    result = false;
                }
            }
        }
        if (result && ebiHandler != null && !ebiHandler.isShowReportOption(ebiBuilderCode, reportOption)) {
            result = false;
        }
        return result;
    }
}
