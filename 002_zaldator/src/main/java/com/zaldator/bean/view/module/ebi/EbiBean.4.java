package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.ds.DataMaskLib;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiContextData;
import com.zaldator.core.share.ebi.EbiGroupbySetup;
import com.zaldator.core.share.ebi.EbiInputParam;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.EbiTableSetting;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.ebi.EbiViewSetting;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.progress.ProcessStatus;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.config.WaitActionResult;
import com.zaldator.web.config.WaitExeResult;
import com.zaldator.web.util.MessageUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class EbiBean extends ViewBean implements EbiContext {

    /**
     * Shared count of EBI context preparations now running across all bean instances. It is raised
     * and lowered only inside refreshView's try/finally. The ++ and -- are not synchronized even
     * though they run on worker threads.
     */
    private static int runningEbiCount = 0;
    private long contextId = 0L;
    private Map<String, EbiOutputColumn> ebiOutputCols = new HashMap<>();
    private JSONArray outputFields = new JSONArray();
    private Map<String, FieldRight> fieldRightMap = new HashMap<>();
    private Map<String, EbiInputParam> repOptInputParams = new HashMap<>();
    private SqlEntity ebiFmtEntity = null;
    private JSONArray repOptData = new JSONArray();

    private FilterGroupDto smFilterData = null;
    private boolean hiddenFRAffectFormat = false;
    private EbiTableSetting tableSetting = new EbiTableSetting();
    private JSONObject defaultEbiFormatCfg = new JSONObject();
    private ArrayList<Long> beList = new ArrayList<>();
    private boolean hideGrouped = false;
    private EbiContextData contextData=new EbiContextData();
    private EbiGroupbySetup preGroupbySetup=null;

    private transient Thread waitThread = null;
    private WaitActionResult waitActionResult = null;

    @Override
    public void actionPerformed(ViewActionEvent vae) {

        // initParam
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();

        // Statistics are cleared before the command is dispatched, so whatever command follows
        // sees the cleared state.
        if (ConvertLib.toBoolean(requestParamMap.get("clearStatistics")))
            tableSetting.clearStatistics();

        String command = vae.getActionCommand();

        if ("loadEbiData".equals(command)) {
            // resetContext defaults to true, so a load rebuilds the context unless the client
            // sends false.
            refreshView("tableReport", ConvertLib.toBoolean(requestParamMap.getOrDefault("resetContext", "true")));

        } else if ("loadAnalyticViewsData".equals(command)) {
            refreshView("analyticReport", ConvertLib.toBoolean(requestParamMap.getOrDefault("resetContext", "true")));

        } else if ("loadSingeAnalyticViewData".equals(command)) {
            // A single analytic view always reuses the current context and prepares only missing
            // columns.
            refreshView("analyticView", false);

        } else if ("loadFormat".equals(command) || "delFormat".equals(command)) {
            showFormatListDialog("ebiFormat", "ebiFormat", command, false);

        } else if ("loadPivot".equals(command) || "delPivot".equals(command)) {
            showFormatListDialog("ebiFormat", "pivot", command, false);

        } else if ("loadChart".equals(command) || "delChart".equals(command)) {
            showFormatListDialog("ebiFormat", "chart", command, false);

        } else if ("loadOtherFormat".equals(command)) {
            showFormatListDialog("ebiFormatWithCreateUser", "ebiFormat", command, true);

        } else if ("loadOtherPivot".equals(command)) {
            showFormatListDialog("ebiFormatWithCreateUser", "pivot", command, true);

        } else if ("loadOtherChart".equals(command)) {
            showFormatListDialog("ebiFormatWithCreateUser", "chart", command, true);

        } else if ("saveFormat".equals(command) || "savePivot".equals(command) || "saveChart".equals(command)) {
            showSaveFormatDialog();

        } else if ("showStatisticsCfg".equals(command)) {
            showStatisticsDialog();

        } else if ("showGroupbySetup".equals(command)) {
            showGroupbySetup();

        } else if ("showChartCfgDlg".equals(command)) {
            showChartCfgDialog();

        } else if ("periodOperate".equals(command)) {
            keepOpen();

        } else if ("sendMail".equals(command)) {
            showSendMailDialog();

        } else if ("langChanged".equals(command)) {
            onLangChange();

        } else if ("chartDrillDown".equals(command)) {
            chartDrillDown();

        } else if ("chartDrillDownSetting".equals(command)) {
            showChartDrillDownSettingDialog();

        } else if ("chartLinkSetting".equals(command)) {
            showChartLinkSettingDialog();

        } else if ("setUdfFormula".equals(command)) {
            showUdfFormulaSettingDialog();

        } else if ("exportData".equals(command)) {
            exportEbiAction();

        } else if ("fieldLinkSetting".equals(command)) {
            showFieldLinkSettingDialog();

        } else if ("fieldKpiSetting".equals(command)) {
            showKpiSettingDialog("commonField");

        } else if ("pivotKpiSetting".equals(command)) {
            showKpiSettingDialog("pivotField");

        } else if ("resetData".equals(command)) {
            resetFormat();

        } else if ("lazyLoadEbiData".equals(command)) {
            lazyLoadEbiTableData();

        } else if ("continuePrepareData".equals(command)) {
            continueLoadEbiTableData();

        } else if ("addDateFieldFormula".equals(command)) {
            addDateFieldFormula(requestParamMap.get("fieldName"), requestParamMap.get("formulaType"));

        } else if ("clearStatistics".equals(command)) {
            tableSetting.clearStatistics();
        } else if ("downloadFile".equals(command)) {
            FileUtil.fileToRespStream((String) controller.getVariable("downloadFilePath"),
                    (String) controller.getVariable("downloadFileName"));

        } else if ("showRemark".equals(command)) {
            CawDialog dialog = CawDialog.createDialog("/view/dialog/ebi/ebiRemark.faces", "ebiRemark");
            dialog.addParam("remarkInfo", controller.getVariable("remarkInfo"));
            WebUtil.showDialog(dialog);

        } else if ("showColFormatSetup".equals(command)) {
            showColFormatSetup(requestParamMap);

        } else if ("pivotLinkSetup".equals(command)) {
            showPivotLinkSetupDialog();

        }else if ("exportSetup".equals(command)) {
            showExportSetup(requestParamMap);

        }else if ("afterWaitAction".equals(command)) {
            // The result is taken from the long-request cache by key. If the key is unknown or has
            // expired, nothing happens. If it exists, the stored result must be a
            // WaitActionResult.
            String longReqKey = (String) FacesUtil.getRequestParamMap().get("longReqKey");
            LongRequestCache lrc = LongRequestLib.get(longReqKey);
            if (lrc != null) {
                WaitActionResult lastWaitActionResult = (WaitActionResult) lrc.getResult();
                lastWaitActionResult.handleResult();
            }
        }
    }

    private void showExportSetup(Map<String, String> requestParamMap) {

        String exportSetup = requestParamMap.get("exportSetup");
        // Some setups encode request parameters in Base64, so the value has to be decoded before
        // it goes to the dialog.
        if(WebUtil.isNeedEncodeReqParam()){
            exportSetup = RenderUtil.decodeReqParamBase64(exportSetup);
        }
        CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiExportSetup", "ebiExportSetup");
        dialog.addParam("exportSetup", exportSetup);
        dialog.addParam("inputParamMap", repOptInputParams);
        dialog.addParam("useBe", isUseBe());

        List<String> reportOptionOrder = new ArrayList<>();
        // The order of the report options puts the business-entity list first when it is in use,
        // followed by the fields of the simple filter criteria in their own order. Criteria that
        // are not FilterCriteriaDto are skipped.
        if(isUseBe()){
            reportOptionOrder.add("ebiBeList");
        }

        if(smFilterData != null){
            for(FilterCriteria criteria:smFilterData.getCriterias()){
                if(criteria instanceof FilterCriteriaDto){
                    reportOptionOrder.add(((FilterCriteriaDto) criteria).getField());
                }
            }
        }

        dialog.addParam("reportOptionOrder", reportOptionOrder);
        // Page-break fields and the output column map go to the dialog only when grouped rows are
        // hidden.
        if (hideGrouped) {
            dialog.addParam("showPageBreakFields", true);
            dialog.addParam("outputColMap", ebiOutputCols);
        }
        WebUtil.showDialog(dialog);
    }

    private void showColFormatSetup(Map<String, String> requestParamMap) {
        JSONObject formatSetup = JSON.parseObject(requestParamMap.get("formatSetupJson"));
        JSONObject defaultSetup = null;
        // Defaults are built from the first output field whose fieldName matches colKey. If none
        // matches, no defaultSetup goes to the dialog.
        for (int i = 0; i < outputFields.size(); i++) {
            JSONObject node = outputFields.getJSONObject(i);
            if (StringLib.isEqual(formatSetup.getString("colKey"), node.getString("fieldName"))) {
                defaultSetup = new JSONObject();
                defaultSetup.put("colKey", formatSetup.getString("colKey"));

                boolean supportUdfNamecard = true;
                // A missing supportUdfNamecard flag counts as true.
                if (formatSetup.containsKey("supportUdfNamecard")) {
                    supportUdfNamecard = formatSetup.getBooleanValue("supportUdfNamecard");
                }
                if (supportUdfNamecard) {
                    JSONObject defNamecard = node.getJSONObject("namecardSetting");
                    if (defNamecard != null) {
                        defaultSetup.put("namecardField", defNamecard.getString("field"));
                    }
                }
                if ("Image".equals(node.getString("dataType"))) {
                    defaultSetup.put("imageHeight", "40");
                    defaultSetup.put("align", "center");
                } else if ("Num".equals(node.getString("dataType"))) {
                    // The hideZero default is copied only for fields without a KPI setting.
                    if(!node.containsKey("kpiSetting")) defaultSetup.put("hideZero", node.getBooleanValue("hideZero"));

                    // The number format starts at 0 decimals with no separator. The field's
                    // formatSetting overrides each key it contains.
                    JSONObject numFormat = new JSONObject();
                    numFormat.put("decimal", 0);
                    numFormat.put("noSep", true);
                    defaultSetup.put("numFormat", numFormat);

                    JSONObject formatSetting = node.getJSONObject("formatSetting");
                    if (formatSetting != null && !formatSetting.isEmpty()) {
                        if(formatSetting.containsKey("decimal"))
                            defaultSetup.getJSONObject("numFormat").put("decimal", formatSetting.get("decimal"));
                        if(formatSetting.containsKey("noSep"))
                            defaultSetup.getJSONObject("numFormat").put("noSep", formatSetting.get("noSep"));
                    }
                }
                defaultSetup.put("width", 120);
                break;
            }
        }

        CawDialog dialog = CawDialog.createDialog("/view/dialog/ebi/ebiColFormatSetup.faces", "ebiColFormatSetup");
        dialog.addParam("formatSetup", formatSetup);
        if (defaultSetup != null) {
            dialog.addParam("defaultSetup", defaultSetup);
        }

        List<EbiOutputColumn> idCols = new ArrayList<>();
        for (EbiOutputColumn col : ebiOutputCols.values()) {
            if (col.isIdField()) {

                FieldRight right = fieldRightMap.get(col.getCode());
                // Hidden or censored fields are never offered as ID columns.
                if (right != null && (right.equals(FieldRight.hidden) ||
                        right.equals(FieldRight.censored))) {
                    continue;
                }

                CawPattern pattern = DataMaskLib.getPattern(col.getDsId(), col.getTableName(), col.getColName());
                // Only masked lookup columns without a multi-lookup are offered. Both getDDTable
                // and getColumn().get must return non-null for lookup patterns.
                if (pattern != null && "lookup".equals(pattern.getType())) {
                    DdTable ddTable = DataMaskLib.getDDTable(col.getDsId(), col.getTableName());
                    DdColumn ddCol = ddTable.getColumn().get(col.getColName());
                    if (StringLib.isEmpty(ddCol.getMultiLookup())) {
                        idCols.add(col);
                    }
                }
            }
        }

        dialog.addParam("idCols", idCols);

        /* Get options of Group Total selection */
        String groupColOptionsStr = requestParamMap.get("groupColOptions");
        if (StringLib.isNotEmpty(groupColOptionsStr)) {
            List<ComboOption> groupCols = new ArrayList<>();
            // A "--" entry leads the group-total options so the user can pick none.
            ComboOption eo = new ComboOption();
            eo.setLabel("--");
            eo.setValue("--");
            groupCols.add(eo);

            JSONArray groupColOptions = JSON.parseArray(groupColOptionsStr);
            for (int i = 0; i < groupColOptions.size(); i++) {
                // Each option code must be a key of ebiOutputCols. An unknown code leads to a null
                // column here.
                EbiOutputColumn col = ebiOutputCols.get(groupColOptions.getString(i));
                MessComboOption option = new MessComboOption();
                option.setValue(col.getCode());
                option.setMessCode(col.getMessCode());
                groupCols.add(option);
            }
            dialog.addParam("groupCols", groupCols);
        }
        WebUtil.showDialog(dialog);
    }

    private void resetFormat() {
        if (ebiFmtEntity != null) {
            SqlTable mainData = ebiFmtEntity.getMainData();
            // Row 1 of the main table holds the format header. Clearing these fields and the
            // detail tables resets the loaded format to its bare layout before it is converted
            // back to JSON.
            mainData.setString(1, "exportSetup", "");
            mainData.setString(1, "dataFilter", "");
            mainData.setString(1, "statisticsConfig", "");
            mainData.setString(1, "beIds", "");
            mainData.setBoolean(1, "showAnalyticView", false);

            if (ebiFmtEntity.getData("ebianalyticformat") != null)
                ebiFmtEntity.getData("ebianalyticformat").clear();

            if (ebiFmtEntity.getData("ebiselectedcolsformat") != null)
                ebiFmtEntity.getData("ebiselectedcolsformat").clear();

            if (ebiFmtEntity.getData("ebicriteriasformat") != null)
                ebiFmtEntity.getData("ebicriteriasformat").clear();

            if (ebiFmtEntity.getData("ebimailformat") != null)
                ebiFmtEntity.getData("ebimailformat").clear();

            defaultEbiFormatCfg = EbiUtil.convertEntityFmtToJson(ebiFmtEntity);

            // A null conversion falls back to an empty configuration, so prepareFrontFromat always
            // receives an object.
            if (defaultEbiFormatCfg == null) {
                defaultEbiFormatCfg = new JSONObject();
            }
        } else {
            defaultEbiFormatCfg = new JSONObject();
        }

        prepareFrontFromat(defaultEbiFormatCfg);
        repOptData.clear();
        hiddenFRAffectFormat = false;
        beList.clear();

        initReportOption(null);
        initTurboFilter(null);
        initDrillDownSetting();
        initNormalFilter(true, null);
        setTreeSearchText("");
        preGroupbySetup=null;
        WebUtil.update("ebiForm");

        // Runs after the form update is queued, so the client refresh works on the reset form.
        FacesUtil.getAssistant().execute("ebi.refresh();");
    }



    private boolean isOverMaxRunningEbiCount() {

        GlobalSetting gs=CawGlobal.getGlobalOption();

        // Checks whether one more run would exceed the global maximum. For example, with a maximum
        // of 3 and 3 runs active, 3 + 1 > 3 refuses the new run, while 2 active runs admit it. The
        // counter is static, so the limit spans every view of every user in this JVM, not one
        // bean.
        return runningEbiCount + 1 > gs.getMaxReportCount();
    }

    private void refreshView(String view, boolean reload) {
        // Stops at once if the user interrupted the progress before any work was scheduled.
        if (ProgressUtil.updateProcessStatus(6, "ebi.progress.processRequest") == ProcessStatus.INTERRUPTED)
            return;

        List<EbiViewSetting> analyticSettings = null;
        boolean initTable = false;
        boolean initUnit = false;

        if ("tableReport".equals(view)) {
            // For a table report the setting from the request replaces the stored one. The worker
            // then reads that field.
            tableSetting = updateTableSettingByRequest();
            initTable = true;
        } else if ("analyticReport".equals(view) || "analyticView".equals(view)) {
            analyticSettings = resolveAnalyticSettingByRequest();
            initUnit = true;
        }
        newThreadRefreshView(analyticSettings, view, reload, initTable,initUnit);
    }

    private void newThreadRefreshView(List<EbiViewSetting> analyticSettings, String view, boolean reload, boolean initTable, boolean initUnit) {

        // The progress key is captured on the request thread. The worker thread sets it again so
        // its progress updates reach the same progress bar.
        String mainProgressKey = ProgressUtil.getProgressKey();

        checkWaitAction();

        WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("refreshView");
        waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.setProgressKey(mainProgressKey);
                try {
                    // The worker reads the tableSetting field when it runs, not a copy, so a later
                    // request that replaces the field can change what this run loads.
                    refreshView(tableSetting, analyticSettings, view, reload, 1, initTable,initUnit, true);

                } finally {
                    // Completion is signalled in finally, so the client's wait action ends even
                    // when loading throws or returns early.
                    waitActionCompleted(waitAction.getId());
                }
            }
        });
        waitThread.start();
    }

    private void refreshView(EbiTableSetting ebiTableSetting, List<EbiViewSetting> analyticSettings, String view, boolean reload,  double progressRadio, boolean initTable, boolean initUnit, boolean addNoRecordMsg) {

        EbiUtil.checkUserRight("tableReport".equals(view) ? ebiTableSetting : null, analyticSettings, fieldRightMap);

        ProgressUtil.increaseProcess(1);

        //calculate duration
        int readProcessValue = ConvertLib.toInteger(80 * progressRadio);
        int startRead = 15;
        // A context is built only on the first load (contextId still 0) or when the request asks
        // for a reset. Otherwise the existing context is reused and only missing columns are
        // prepared.
        boolean needInitContextId = contextId == 0 || reload;
        // only a counted run may release its slot
        boolean counted = false;

        try {
            if (needInitContextId) {
                // When over the limit, a warning is queued on the wait-action result and progress
                // is closed, and the method returns without taking a slot.
                if (isOverMaxRunningEbiCount()) {
                    WaitExeResult exeResult = new WaitExeResult();
                    exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
                    exeResult.setResult(MessageUtil.createMessage(WebMessage.MessageType.WARNING, CawGlobal.getMess("overMaxRunningEbiCount"), false, true));
                    // waitActionResult must already be set by checkWaitAction on the request
                    // thread before this worker runs.
                    waitActionResult.addExeResult(exeResult);
                    ProgressUtil.endProcess();
                    return;
                }
                ProgressUtil.startWrappedProcess("prepareData", "ebi.progress.prepare", 15, ConvertLib.toInteger(60 * progressRadio));
                // The slot is counted only after the over-limit check passes, and counted is set
                // right after. If initContextId or data loading throws, the finally block still
                // gives the slot back.
                runningEbiCount++;
                counted = true;
                initContextId(initTable ? ebiTableSetting : null, initUnit ? analyticSettings : null);
                ProgressUtil.endProcess();
                readProcessValue = ConvertLib.toInteger(20 * progressRadio);
                // -1 replaces the fixed start of 15 once the preparation phase has consumed that
                // part of the bar.
                startRead = -1;
            } else {

                Set<String> requiredColumns  = new HashSet<>();
                if(initTable) requiredColumns.addAll(ebiTableSetting.getDataFields());

                if(initUnit && analyticSettings != null) {
                    for(EbiViewSetting setting : analyticSettings) {
                        requiredColumns.addAll(setting.getDataFields());
                    }
                }
                // Only columns the current context has not prepared yet are fetched. If every
                // requested field is already present, continuePrepare is skipped.
                requiredColumns.removeAll(contextData.getPreparedCol());
                if(!requiredColumns.isEmpty()) continuePrepare(requiredColumns);
            }

            // With no context id, for example after a refused run or a failed init, nothing is
            // loaded.
            if (contextId > 0) {
                FilterGroupDto dataFilter = getNormalFilterData();
                if ("tableReport".equals(view)) {
                    ProgressUtil.startWrappedProcess("onLoadEbiDataAction", "ebi.progress.onLoadEbiDataAction", startRead, readProcessValue);
                    loadEbiTableData(ebiTableSetting, dataFilter, addNoRecordMsg);
                    ProgressUtil.endProcess();
                } else if ("analyticReport".equals(view) || "analyticView".equals(view)) {
                    ProgressUtil.startWrappedProcess("loadAnalyticViewsData", "ebi.progress.loadAnalyticViewsData", startRead, readProcessValue);
                    loadAnalyticViewsData(analyticSettings, dataFilter);
                    ProgressUtil.endProcess();
                }
            }
        } finally {
            // Releases the slot taken before initContextId, and only when this call took one. A
            // run that reused the existing context, or that was refused over the limit, never
            // incremented the counter, so decrementing here would let it drift below the true
            // count.
            if (counted) runningEbiCount--;
        }
    }

}
