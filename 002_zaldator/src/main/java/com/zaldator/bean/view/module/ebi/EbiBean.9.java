package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiContextData;
import com.zaldator.core.share.ebi.EbiExportContext;
import com.zaldator.core.share.ebi.EbiExportTask;
import com.zaldator.core.share.ebi.EbiInputParam;
import com.zaldator.core.share.ebi.EbiTableSetting;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.ebi.EbiViewSetting;
import com.zaldator.core.share.ebi.export.EbiExportSetup;
import com.zaldator.core.share.ebi.export.EbiExportUtil;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateFormatLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.ActionMessage;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.WaitActionResult;
import com.zaldator.web.config.WaitExeResult;
import com.zaldator.web.util.MessageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.governors.MaxPagesGovernorException;

@ManagedBean
@ViewScoped
public class EbiBean extends ViewBean implements EbiContext {


    private String menuCode = "";
    private long contextId = 0;
    private Map<String, CawPattern> fieldPatternMap = new HashMap<>();
    private Map<String, FieldRight> fieldRightMap = new HashMap<>();
    private Map<String, EbiInputParam> repOptInputParams = new HashMap<>();
    private SqlEntity ebiFmtEntity = null;

    private FilterGroupDto smFilterData = null;

    private Map<String, JSONObject> turboFilterInfoMap = new LinkedHashMap<>();

    private Map<String, Map<String, SearchField>> criteriaFieldMap = new HashMap<>();

    private EbiTableSetting tableSetting = new EbiTableSetting();

    private Map<String, JSONObject> criteriaMap = new LinkedHashMap<>();

    private boolean hideGrouped = false;

    private EbiContextData contextData = new EbiContextData();

    private transient Thread waitThread = null;
    private WaitActionResult waitActionResult = null;


    /*--------------- export ---------------*/

    private File exportEbiFile(
            String module,
            String reportTitle,
            EbiExportSetup exportSetup,
            EbiTableSetting tableSetting,
            List<EbiViewSetting> analyticSettings,
            String actionType,
            String fileName, String actionMess, long start) throws JRException {

        ProgressUtil.startGroupProcess("exportFile", "ebi.progress.exportFile");
        List<EbiExportTask> exportDtos = new ArrayList<>();

        //progress control
        int addProgress = 50;

        FilterGroupDto normalFilter = getNormalFilterData();

        long dataCount = EbiUtil.getDataCount(this, contextId, normalFilter, null);

        // Stops early when the filter matches nothing. The user gets an info message through the
        // wait result, the progress group opened above is closed, and the audit trail records the
        // attempt. Callers must expect null here.
        if (dataCount == 0) {
            ActionMessage msg = MessageUtil.createMessage(WebMessage.MessageType.INFO, CawGlobal.getMess("ebi.noRecord"), false, true);
            WaitExeResult exeResult = new WaitExeResult();
            exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
            exeResult.setResult(msg);
            this.waitActionResult.addExeResult(exeResult);

            ProgressUtil.endProcess();
            EbiUtil.addAuditTrail(System.currentTimeMillis() - start, menuCode, actionMess, "ebi.noRecord", "");
            return null;
        }

        // Splits the 50 progress points evenly across the table and each analytic view. With a
        // table and three views that gives 50 / 4 = 12 per step. If the table setting is null and
        // the list is null or empty, the divisor is zero and this line throws ArithmeticException.
        addProgress /= (analyticSettings != null ? analyticSettings.size() : 0) + (tableSetting != null ? 1 : 0);

        ProgressUtil.updateProcess("ebi.progress.assembleData");

        List<EbiExportTask> extraTasks = new ArrayList<>();

        String fileType = "exportExcel".equals(actionType)? "excel" : "pdf";

        if (tableSetting != null && !tableSetting.isEmpty() && tableSetting.isEnable()) {
            EbiExportTask task = EbiExportUtil.generateExportTask(this, tableSetting, contextId, normalFilter, fileType, this.fieldRightMap);
            if (task != null) {
                exportDtos.add(task);
                // Only a real PDF export is split into blocks. Excel and preview use just the
                // single task built above.
                if ("pdf".equals(fileType) && !"preview".equals(actionType)) {
                    // rows beyond the first 10000 go into extra PDF files
                    int totalRow = contextData.getTableDataCount();
                    // In summary-only group mode, the PDF holds group rows rather than detail
                    // rows, so the group count sets how many blocks are needed.
                    if (tableSetting.isGroupEnable() && tableSetting.isShowSummaryOnly()) {
                        totalRow = contextData.getGroupTableCount();
                    }
                    // Only the first 10000 rows go into the main PDF. Each later block of 10000
                    // becomes its own task. With 25000 rows, the blocks start at offsets 10000 and
                    // 20000, which makes two extra files.
                    totalRow -= 10000;
                    int offset = 10000;
                    while (totalRow > 0) {
                        SqlTable tableReportData = EbiUtil.loadTableData(this, contextId, normalFilter,
                                null,  offset, 10000, tableSetting);
                        if (tableReportData != null) {
                            task = new EbiExportTask(tableSetting, tableReportData, offset);
                            task.setData("ebiContext", this);
                            extraTasks.add(task);
                        }
                        totalRow -= 10000;
                        offset += 10000;
                    }
                }
            }
            ProgressUtil.increaseProcess(addProgress); //+ addProgress
        }

        if (analyticSettings != null && !analyticSettings.isEmpty()) {
            for (EbiViewSetting setting : analyticSettings) {
                if (!setting.isEmpty() && setting.isEnable()) {
                    EbiExportTask task = EbiExportUtil.generateExportTask(this, setting, contextId, normalFilter, fileType, this.fieldRightMap);
                    if (task != null) {
                        exportDtos.add(task);
                    }
                }
                ProgressUtil.increaseProcess(addProgress); //+ addProgress
            }
        }
        ProgressUtil.updateProcess(60);

        EbiExportContext exportContext = new EbiExportContext();
        String menuName = "";
        if (StringLib.isNotEmpty(menuCode)) {
            MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
            if (menu != null) {
                menuName = CawGlobal.getMess(menu.getMessCode());
            }
        }
        exportContext.setReportModule(module);
        if (StringLib.isEmpty(reportTitle)) {
            exportContext.setReportTitle(menuName);
        } else {
            exportContext.setReportTitle(reportTitle);
        }
        exportContext.setUserDto(CawContext.getUser());
        exportContext.setDataFilter(normalFilter);
        exportContext.setExportSetup(exportSetup);
        exportContext.setCriteriaFieldMap(criteriaFieldMap);
        // Rebuilds criteriaMap from the current filter on every export. Labels from the turbo
        // filter info are copied in afterwards, so the export shows the same captions as the
        // screen.
        SqlTable criteriaTable = ebiFmtEntity.getData("ebicriteriasformat");
        JSONArray criterias = JSON.parseArray(JSON.toJSONString(smFilterData.getCriterias()));
        EbiUtil.convertCriteriasToFmtTable(criteriaTable, criterias, this.genLookupCriteriaJson());
        criteriaMap = EbiUtil.getCriteriaMap(criteriaTable);
        for (Map.Entry<String, JSONObject> entry : criteriaMap.entrySet()) {
            String turboFilterCode = entry.getKey();
            JSONObject info = turboFilterInfoMap.get(turboFilterCode);
            if (info != null) {
                JSONObject filterInfo = entry.getValue();
                filterInfo.put("labelMess", info.getString("mess"));
            }
        }
        exportContext.setCriterias(criteriaMap);

        // ==== export report parameters process =======
        if (criteriaMap.containsKey("custom")) {
            JSONObject json = criteriaMap.get("custom");
            FilterGroupDto filterData = (FilterGroupDto)json.get("criteriaDto");
            // Keeps only the custom criteria that are real query-source parameters. Copies are
            // made, so the filter data held elsewhere is left unchanged.
            if (filterData.getCriterias().size() > 0) {
                Map<String, Object> paramMap = EbiUtil.initEbiQuerySourceParamMap(filterData, repOptInputParams);
                FilterGroupDto newData = new FilterGroupDto();
                for (int i = 0; i < filterData.getCriterias().size(); i++) {
                    FilterCriteriaDto criteria = (FilterCriteriaDto) filterData.getCriterias().get(i);
                    if (paramMap.containsKey(criteria.getField())) {
                        newData.addCriteria((FilterCriteria)ClassLib.copyObject(criteria));
                    }

                }
                json.put("criteriaDto", newData);
            }
        }
        // ==== export report parameters end ===========

        exportContext.setFieldPatternMap(this.fieldPatternMap);

        //beIds
        exportContext.getBeIds().addAll(getBeList());

        if (StringLib.isEmpty(fileName)) {
            if (StringLib.isNotEmpty(menuName)) {
                fileName = menuName;
            } else {
                fileName = StringLib.genUqKey();
            }
        }
        exportContext.setFileName(fileName);


        File file = null;
        // Two endProcess calls follow. One closes this wrapped process and the other closes the
        // "exportFile" group started at the top. Keep them paired if either start moves.
        ProgressUtil.startWrappedProcess("exportData", "ebi.progress.generateFile", 65, 30);
        if (fileType.equalsIgnoreCase("pdf")) {
            file = EbiExportUtil.exportEbiAsPDF(exportContext, exportDtos);
        } else if (fileType.equalsIgnoreCase("excel")) {
            file = EbiExportUtil.exportEbiAsExcel(exportContext, exportDtos);
        }
        ProgressUtil.endProcess();
        ProgressUtil.endProcess();

        if (file == null) {
            EbiUtil.addAuditTrail(System.currentTimeMillis() - start, menuCode, actionMess, "ebi.exportFailed", "file is null");
        } else {
            // The extra PDF files are written only after the main file succeeds. They reuse the
            // same export context, so title, criteria and file name match the main file.
            if (!extraTasks.isEmpty()) {
                List<String> fileList = new ArrayList<>();
                fileList.add(file.getPath());
                for (EbiExportTask task : extraTasks) {
                    exportDtos.clear();
                    exportDtos.add(task);
                    File pdfFile = EbiExportUtil.exportEbiAsPDF(exportContext, exportDtos);
                    if (pdfFile != null) {
                        fileList.add(pdfFile.getPath());
                    }
                }
                // Zips the main file and its extra blocks into one download. Entries are numbered
                // from 1, in the same order as fileList, so the main file is "(1)". A block whose
                // export returned null is simply left out.
                if (fileList.size() > 1) {
                    Map<String, String> fileNameMap = new HashMap<>();
                    fileName = file.getName();
                    // Strips the extension only when the dot is not the first character, so a name
                    // starting with a dot is kept whole.
                    int index = file.getName().lastIndexOf(".");
                    if (index > 0) {
                        fileName = fileName.substring(0, index);
                    }
                    for (int i = 1; i <= fileList.size(); i++) {
                        fileNameMap.put(fileList.get(i - 1), fileName + "(" + i + ").pdf");
                    }

                    String zipPath = EbiExportUtil.createFilePath(fileName + ".zip");
                    FileLib.zip(zipPath, fileList, fileNameMap);
                    file = FileLib.createJavaFile(zipPath);
                }
            }
        }

        return file;
    }


    /**
     * Reads the export request from the page, works out which views to include, and hands the work
     * to a background thread. When nothing is left to export, it ends the client progress and
     * returns without starting a thread.
     */
    private void exportEbiAction() {

        long start = System.currentTimeMillis();
        ProgressUtil.updateProcess(5);

        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();

        String reportView = requestParamMap.get("reportView");
        String actionType = requestParamMap.get("queryType");
        String dataType = requestParamMap.get("calcType"); //dataType
        String unitKey = requestParamMap.get("unitKey");
        String formatStr = requestParamMap.get("format");

        // The format parameter is Base64-encoded when parameter encoding is on, so it must be
        // decoded before it is parsed as JSON.
        if (WebUtil.isNeedEncodeReqParam()) {
            formatStr = RenderUtil.decodeReqParamBase64(formatStr);
        }

        JSONObject format = JSON.parseObject(formatStr);
        tableSetting = EbiUtil.resolveTableSettingByFormatJSON(this, format);
        // ebiRowNum takes priority over rowNum when the request sends both.
        if (requestParamMap.containsKey("ebiRowNum")) {
            tableSetting.setRowNum(ConvertLib.toInteger(requestParamMap.get("ebiRowNum")));
        } else {
            tableSetting.setRowNum(ConvertLib.toInteger(requestParamMap.get("rowNum")));
        }
        // Extra page-break fields apply only when grouped rows are hidden, so they are cleared
        // otherwise.
        if (!hideGrouped && ListLib.isNotEmpty(tableSetting.getExtraPageBreakFields()))
        {
            tableSetting.setExtraPageBreakFields(null);
        }
        List<EbiViewSetting> allAnalyticSettings = EbiUtil.resolveAnalyticSettingByFormatJSON(this, format);
        // Iterates backwards so that removing entries does not shift indexes that are still to be
        // visited.
        for (int i = allAnalyticSettings.size() - 1; i >= 0; i--) {
            if (allAnalyticSettings.get(i).isEmpty()) {
                allAnalyticSettings.remove(i);
            }
        }

        EbiExportSetup exportSetup = JSON.parseObject(format.getString("exportSetup"), EbiExportSetup.class);
        if(exportSetup == null){
            exportSetup = new EbiExportSetup();
        }

        boolean containChart = false;
        boolean containPivot = false;
        String actionMess = null;
        // Chart and pivot inclusion follow the Excel setup for Excel and the PDF setup for
        // everything else, which covers both preview and PDF.
        if ("exportExcel".equals(actionType)){
            containChart = exportSetup.getExcelSetup().isShowChart();
            containPivot = exportSetup.getExcelSetup().isShowPivotTable();
            actionMess = "ebi.exportExcel";
        } else {
            containChart = exportSetup.getPdfSetup().isShowChart();
            containPivot = exportSetup.getPdfSetup().isShowPivotTable();
            actionMess = "preview".equals(actionType)? "core.preview" : "ebi.exportPDF";
        }

        List<EbiViewSetting> analyticSettings = new ArrayList<>();
        for (EbiViewSetting setting : allAnalyticSettings) {
            // In simple mode, charts and pivots are added only when the setup asks for them. In
            // pivot or chart mode, only the single view whose key matches unitKey is exported, and
            // the search stops at the first match.
            if ("simple".equals(dataType)) {
                if ((EbiViewSetting.EbiViewType.chart.equals(setting.getType()) && containChart)
                    || (EbiViewSetting.EbiViewType.pivot.equals(setting.getType()) && containPivot)) {
                    analyticSettings.add(setting);
                }
            } else if ("pivot".equals(dataType) || "chart".equals(dataType)) {
                if (unitKey.equals(setting.getViewKey())) {
                    analyticSettings.add(setting);
                    break;
                }
            }
        }

        //check the user right
        EbiUtil.checkUserRight(tableSetting, analyticSettings, this.fieldRightMap);

        boolean nothingExport = true;
        // The table is exported only in simple mode. In pivot or chart mode, only the chosen view
        // goes out.
        tableSetting.setEnable("simple".equals(dataType));
        if (tableSetting.isEnable() && !tableSetting.isEmpty()) {
            nothingExport = false;
        }
        for(EbiViewSetting setting : analyticSettings) {
            if (setting.isEnable() && !setting.isEmpty()) {
                nothingExport = false;
                break;
            }
        }

        if (nothingExport) {
            MessageUtil.postNotice(CawGlobal.getMess("ebi.noRecord"));
            ProgressUtil.endProcess();
            FacesUtil.getAssistant().execute("window.ebi.endProgress();");
            EbiUtil.addAuditTrail(System.currentTimeMillis() - start, menuCode, actionMess, "ebi.noRecord", "");
            return;
        }

        newThreadExport(format, allAnalyticSettings, analyticSettings, exportSetup, reportView, actionType, actionMess, start);
    }

    /**
     * Runs the export on its own thread and reports results through waitActionResult. The progress
     * key is captured here and set again inside the thread so that progress updates reach the
     * caller's bar.
     */
    private void newThreadExport(JSONObject format, List<EbiViewSetting> allAnalyticSettings,
                                 List<EbiViewSetting> analyticSettings, EbiExportSetup exportSetup, String reportView,
                                 String actionType, String actionMess, long start) {
        String mainProgressKey = ProgressUtil.getProgressKey();
        this.checkWaitAction();
        WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("exportData");
        waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.setProgressKey(mainProgressKey);

                try {
                    boolean reload = false;
                    // A context id of 0 means no data has been loaded yet, so the view is always
                    // refreshed. Otherwise, the user's setting decides whether to rerun before
                    // exporting.
                    if (contextId == 0) {
                        reload = true;
                    } else {
                        //if true, rerun before export
                        UserSettingDto userSettingDto = UserLib.getSetting(CawContext.getUser().getUid());
                        reload = userSettingDto.isRerunEBIBeforeExport();
                    }

                    if (reload) {
                        //reload data ->
                        refreshView(tableSetting, allAnalyticSettings, reportView, true, 0.6, true, true, false);
                    }

                    ////export file
                    ProgressUtil.startWrappedProcess("exportEbiFile", "ebi.progress.exportFile", 55, 40);
                    String reportTitle = (String) format.getOrDefault("reportTitle", "");
                    File file = null;
                    try {
                        file = exportEbiFile((String) format.getOrDefault("code", ""), reportTitle, exportSetup, tableSetting, analyticSettings, actionType, "", actionMess, start);
                    } catch (JRException e) {
                        e.printStackTrace();
                        String errorInfo = null;
                        ActionMessage msg = null;
                        // A JRException is turned into a user message and an audit entry. The
                        // page-limit case and the fit-all-columns case get their own messages. Any
                        // other failure shows the exception detail and does not close on its own.
                        if ((Object) e instanceof MaxPagesGovernorException) {
                            errorInfo = CawGlobal.getMess("overJasperMaxPages");
                            msg = MessageUtil.createMessage(WebMessage.MessageType.ERROR, errorInfo, false, true);
                        } else if (!exportSetup.getPdfSetup().isFitAllColInOnePage() && !exportSetup.getPdfSetup().isFitAllColInOnePagePivot()) {
                            CheckMsg checkMsg = CheckMsgLib.createExcepMsg(e, e.getMessage());
                            msg = MessageUtil.createMessage(checkMsg);
                            msg.setAutoClose(false);
                            errorInfo = checkMsg.getInfo_desc();
                        } else {
                            errorInfo = CawGlobal.getMess("ebi.fitAllColError");
                            msg = MessageUtil.createMessage(WebMessage.MessageType.ERROR, errorInfo, false, true);
                        }
                        WaitExeResult exeResult = new WaitExeResult();
                        exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
                        exeResult.setResult(msg);
                        waitActionResult.addExeResult(exeResult);
                        EbiUtil.addAuditTrail(System.currentTimeMillis() - start, menuCode, actionMess, "ebi.exportFailed", errorInfo);
                    }
                    ProgressUtil.endProcess();
                    if (file != null) {
                        if ("preview".equals(actionType)) {
                            String fileName = file.getName();
                            // Assumes the exported file name has an extension. Without a dot,
                            // lastIndexOf returns -1 and substring throws.
                            fileName = fileName.substring(0, fileName.lastIndexOf('.'));
                            JSONObject fileJson = new JSONObject();
                            fileJson.put("fileName", fileName);

                            JSONArray fileNames = new JSONArray();
                            // Users without print rights get the preview flag so the viewer opens
                            // in preview-only mode.
                            if (!isCanPrint()) {
                                fileJson.put("previewEBI", "true");
                            }
                            fileNames.add(fileJson);
                            JSONObject param = new JSONObject();
                            param.put("fileName", fileNames.toJSONString());
                            param.put("lang", CawContext.getUser().getLang());
                            param.put("fileDir", "ebi" + File.separator + file.getParentFile().getName());
                            param.put("module", "ebiFormat");
                            param.put("menuCode", menuCode);
                            param.put("providercode", "com.zaldator.ireport.provider.EbiProvider");
                            WaitExeResult exeResult = new WaitExeResult();
                            exeResult.setType(WaitExeResult.EbiWaitExeResultType.executeScript);
                            exeResult.setResult("ebi.openPreviewWindow(" + param + ")");
                            waitActionResult.addExeResult(exeResult);
                        } else {
                            //let the client download the file through the callback param
                            String fileTitle = "";
                            String fileExt = file.getName();
                            int extIndex = fileExt.lastIndexOf('.');
                            fileExt = extIndex >= 0 ? fileExt.substring(extIndex) : "";
                            fileTitle = reportTitle;
                            if (StringLib.isEmpty(fileTitle)) {
                                fileTitle = menuCode;
                            }
                            // The download name is the report title, or the menu code when there
                            // is no title, followed by the current date and the real extension.
                            // For example, "Sales_20240101.pdf", or ".zip" when the PDF was split.
                            fileTitle = fileTitle + "_" + DateFormatLib.date2Str(new Date(), "yyyyMMdd") + fileExt;

                            controller.setVariable("downloadFilePath", file.getPath());
                            controller.setVariable("downloadFileName", fileTitle);
                            waitActionResult.addCallbackParam("download", true);
                        }
                        EbiUtil.addAuditTrail(System.currentTimeMillis() - start, menuCode, actionMess, "ebi.exportSuccess", "");
                    }
                    ProgressUtil.updateProcess(95);

                } finally {
                    // Always signals completion, even after an exception, so the client's wait
                    // action ends.
                    waitActionCompleted(waitAction.getId());
                }
            }
        });

        waitThread.start();
    }

}
