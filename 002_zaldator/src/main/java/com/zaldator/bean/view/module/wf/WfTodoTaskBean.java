/*
 * Backs the workflow to-do task list: a SearchTableModel over the "wfTask" search drives the grid,
 * and this bean handles its actions, dialogs and format changes and decorates its searches as its
 * SearchListener. Batch pass, reject and comment open a shared bpmBatchHandle dialog, and
 * dialogCallback refreshes the grid when it closes with OK. Excel export spans three requests:
 * "export" builds a search from the grid's columns, sort and filter and starts a worker thread
 * that writes a workbook and stores its path in exportPath, "afterExport" reports whether a file
 * is ready, and "downloadFile" streams it. openRecord resolves a task to the view of the record it
 * approves and opens it when the user may see it.
 */
package com.zaldator.bean.view.module.wf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.view.FrameController;
import com.zaldator.bean.view.ResetRightData;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.lib.ExcelLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.SearchListener;
import com.zaldator.web.config.SearchTableModel;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.apache.http.HttpResponse;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

@ManagedBean
@ViewScoped
public class WfTodoTaskBean extends ViewBean implements SearchListener {

    private static final long serialVersionUID = 311896169481780295L;
    /**
     * Created in initialized() and used by every action; it holds the current filter, format and
     * search parameter.
     */
    private SearchTableModel searchModel;

    /**
     * The export worker, kept so a later export can interrupt one still running. Being transient,
     * it is not written when the view-scoped bean is serialized and reads null afterwards.
     */
    private transient Thread waitThread = null;
    /**
     * Path of the last finished workbook, written by the export worker and read by later
     * afterExport and downloadFile requests; set to "" when an export fails, which afterExport
     * treats as no file.
     */
    private String exportPath = "";

    @Override
    protected void initialized() {
        searchModel = new SearchTableModel("wfTask");
        // Registers this bean as the model's listener, so the decorator methods below take part in
        // the model's searches.
        searchModel.addListener(this);
    }

    @Override
    public void actionPerformed(final ViewActionEvent vae) {
        final String actionCommand = vae.getActionCommand();
        if ("refreshWfTodoTable".equals(actionCommand)) {
            // Copies the current filter into the model's user conditions; a null result leaves the
            // previous conditions in place.
            final List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
            if (conds != null) {
                searchModel.getParam().setUserConds(conds);
            }
        } else if ("batchPass".equals(actionCommand)) {
            // The three batch branches differ only in the action passed to the dialog; "data" is
            // forwarded as the raw request string and the menu code comes from the owning
            // FrameController.
            final String datas = FacesUtil.getRequestParamMap().get("data");
            final CawDialog dialog = new CawDialog("/view/dialog/bpmBatchHandle");
            dialog.addParam("menuCode", ((FrameController) controller).getMenuCode());
            dialog.addParam("datas", datas);
            dialog.addParam("action", "passTask");
            WebUtil.showDialog(dialog);
        } else if ("batchReject".equals(actionCommand)) {
            final String datas = FacesUtil.getRequestParamMap().get("data");
            final CawDialog dialog = new CawDialog("/view/dialog/bpmBatchHandle");
            dialog.addParam("menuCode", ((FrameController) controller).getMenuCode());
            dialog.addParam("datas", datas);
            dialog.addParam("action", "rejectTask");
            WebUtil.showDialog(dialog);
        } else if ("batchComment".equals(actionCommand)) {
            final String datas = FacesUtil.getRequestParamMap().get("data");
            final CawDialog dialog = new CawDialog("/view/dialog/bpmBatchHandle");
            dialog.addParam("menuCode", ((FrameController) controller).getMenuCode());
            dialog.addParam("datas", datas);
            dialog.addParam("action", "commentTask");
            WebUtil.showDialog(dialog);
        } else if ("format.edit".equals(actionCommand) || "format.add".equals(actionCommand)) {
            searchModel.editFormat("format.add".equals(actionCommand));
        } else if ("format.save".equals(actionCommand)) {
            // A positive result means saved and a negative one failed, each with its message; 0
            // shows nothing and changes nothing.
            int saveResult = searchModel.saveFormat();
            if (saveResult != 0) {
                WebUtil.showMessageInfo(saveResult > 0, null, "lookupFormat.saveSuccess", "lookupFormat.saveFail");
                if (saveResult > 0) {
                    searchModel.setFormat(false, false);
                    WebUtil.update("WfTodoTable");
                    updateGrid();
                }
            }
        } else if ("format.delete".equals(actionCommand)) {
            if (searchModel.deleteFormat()) {
                // After a delete the model falls back with setFormat(true, true), the same pair
                // the format-config callback uses for an expired or deleted format, and cached
                // options are cleared so the list is rebuilt.
                searchModel.setFormat(true, true);
                searchModel.setFormatOptions(null);
                WebUtil.update("filter", "auditTrail", "format", "formatToolbar");
                WebUtil.showMessageInfo(true, null, "lookupFormat.deleteSuccess", null);
                updateGrid();
            } else {
                WebUtil.showMessageInfo(false, null, null, "lookupFormat.deleteFail");
            }
        } else if ("export".equals(actionCommand)) {
            export();
        } else if ("downloadFile".equals(actionCommand)) {
            // Streams the file at exportPath, so it depends on a finished export. The
            // downloadWfTodoTask cookie is set to the downloadKey the client sent, and any
            // failure, including a missing file, is only logged.
            String fileName = CawGlobal.getMess("wf.todoTask") + ".xlsx";
            fileName = FileLib.encodeFileName(fileName);
            final File f = FileLib.createJavaFile(exportPath);
            try (FileInputStream input = new FileInputStream(f)) {
                final FacesContext facesContext = FacesContext.getCurrentInstance();
                final ExternalContext externalContext = facesContext.getExternalContext();
                externalContext.setResponseHeader("Content-Disposition", "attachment;filename=\"" + fileName + "\"");
                externalContext.addResponseCookie("downloadWfTodoTask", FacesUtil.getRequestParamMap().get("downloadKey"), null);
                externalContext.setResponseContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                FileUtil.streamToRespStream(externalContext, input);
            } catch (final Exception e) {
                CawLog.logException(e);
            }
        } else if ("afterExport".equals(actionCommand)) {
            if (StringLib.isNotEmpty(exportPath)) {
                // Only when the worker left a path does the client receive download=true as a
                // callback parameter.
                FacesUtil.getAssistant().addCallbackParam("download", true);
            }
        } else if ("openRecord".equals(actionCommand)) {
            openRecord();
        }
    }

    private void export() {
        final Map<String, String> reqMap = FacesUtil.getRequestParamMap();
        // Each fieldsArray entry gives a fieldName and pixel width for one exported column, in
        // output order; the header key is copied from the matching column of the current format,
        // and a field with no match gets none.
        final JSONArray fields = JSON.parseArray(reqMap.get("fieldsArray"));

        final Format format = new Format();

        for (int i = 0; i < fields.size(); i++) {
            final JSONObject field = fields.getJSONObject(i);
            final String fieldName = field.getString("fieldName");
            final FormatCol col = new FormatCol();
            col.setColName(fieldName);
            col.setWidth(field.getIntValue("width"));
            for (final FormatCol orgCol : searchModel.getParam().getFormat().getCols()) {
                if (fieldName.equals(orgCol.getColName())) {
                    col.setColMess(orgCol.getColMess());
                    break;
                }
            }
            format.getCols().add(col);
        }

        final String sortName = reqMap.get("sortName");
        final String sortOrder = reqMap.get("sortOrder");

        // Sort comes from the request when both sortName and sortOrder are present, otherwise the
        // current format's sorts are reused. Any order other than "asc" sorts descending.
        if (StringLib.isEmpty(sortName) || StringLib.isEmpty(sortOrder)) {
            final List<FormatSort> sorts = searchModel.getParam().getFormat().getSorts();
            if (!sorts.isEmpty()) {
                format.getSorts().addAll(sorts);
            }
        } else {
            final FormatSort sort = new FormatSort();
            sort.setColName(sortName);
            sort.setAscending(StringLib.isEqual("asc", sortOrder));
            format.getSorts().add(sort);
        }

        final StParameter param = new StParameter();
        param.setStSearch("wfTask");
        param.setFormat(format);

        // The filter is applied as in refreshWfTodoTable, so the export holds the rows the grid
        // shows, with the requested columns and sort.
        final List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
        if (conds != null) {
            param.setUserConds(conds);
        }

        final WsParameter ws = WsLib.createWsParam("search/searchData", "put");
        ws.setSendEntity(param);

        // Progress runs 10 here, 20 when the worker starts, 40 once the search response is in,
        // then climbs while rows are written.
        ProgressUtil.updateProcess(10);
        newThredExport(ws, format.getCols());
    }

    private void checkWaitAction() {
        if (waitThread != null) {
            if (waitThread.isAlive()) {
                // Interrupt only asks the thread to stop; the new export starts regardless and the
                // field is replaced.
                waitThread.interrupt();
            }
        }
    }

    private void newThredExport(final WsParameter ws, final List<FormatCol> cols) {
        // The progress key is read on the request thread and set again inside the worker, so the
        // worker's updates land on the same progress entry.
        final String mainProgressKey = ProgressUtil.getProgressKey();
        checkWaitAction();
        // The worker marks this wait action finished on each exit: failed response, exception, or
        // written file.
        final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("export");
        waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.setProgressKey(mainProgressKey);
                ProgressUtil.updateProcess(20);
                try {
                final HttpResponse response = WsLib.callWs(ws);
                if (!WsLib.isResponseOK(response)) {
                    exportPath = "";
                    LongRequestLib.markFinished(waitAction.getId());
                    return;
                }
                ProgressUtil.updateProcess(40);
                // Header cells go in sheet row 0, centred, each with its width converted from
                // pixels and its display pattern cached in patternMap for formatting values.
                final SqlTable data = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
                final Workbook wb = ExcelLib.newWorkbook();
                final Sheet sheet = ExcelLib.createSheet(wb, CawGlobal.getMess("wf.todoTask"));
                final Row headerRow = sheet.createRow(0);
                final Map<String, CawPattern> patternMap = new HashMap<>();
                final CellStyle headerStyle = wb.createCellStyle();
                headerStyle.setAlignment(HorizontalAlignment.CENTER);
                for (int i = 0; i < cols.size(); i++) {
                    final FormatCol col = cols.get(i);
                    final Cell cell = headerRow.createCell(i);
                    cell.setCellValue(CawGlobal.getMess(col.getColMess()));
                    cell.setCellStyle(headerStyle);
                    sheet.setColumnWidth(i, px2unit(col.getWidth()));
                    patternMap.put(col.getColName(), WebUtil.getSearchFieldPattern("wfTask", col.getColName()));
                }

                if (data.size() > 0) {
                    // modNum is the row count divided by 8, rounded down; e.g. 20 rows give modNum
                    // 2, so progress is set to 40 + (i / 2) * 5 at each even row index, reaching
                    // 90 at row 20. With fewer than 8 rows modNum is 0 and every row sets 80.
                    int modNum = data.size() % 8;
                    modNum = (data.size() - modNum) / 8;

                    for (final int i : data) {
                        if (modNum > 0 && i % modNum == 0) {
                            ProgressUtil.updateProcess(40 + ((i / modNum) * 5));
                        } else if (modNum == 0) {
                            ProgressUtil.updateProcess(80);
                        }

                        // Each data row goes to the sheet row equal to its SqlTable index, below
                        // the header, with every value formatted to a string by its column's
                        // pattern.
                        final Row row = sheet.createRow(i);
                        for (int j = 0; j < cols.size(); j++) {
                            final FormatCol col = cols.get(j);
                            final String fieldName = col.getColName();
                            final String value = (String) WebUtil.getSearchDataFormatVal(data, fieldName, i, patternMap, false, true);
                            final Cell cell = row.createCell(j);
                            cell.setCellValue(value);
                        }
                    }
                }
                final File file = ExcelLib.workbookToFile(wb);
                exportPath = file.getPath();
                LongRequestLib.markFinished(waitAction.getId());
                } catch (Exception e) {
                    CawLog.logException(e);
                    exportPath = "";
                    LongRequestLib.markFinished(waitAction.getId());
                }
            }
        });
        waitThread.start();
    }

    // Converts a pixel width to an Excel column width
    private int px2unit(final int px) {
        // POI column widths count 1/256 of a character; the formula treats 7 pixels as one
        // character and adds 48. With integer arithmetic 100 px gives 25600 / 7 = 3657, plus 48 =
        // 3705.
        return px * 256 / 7 + 48;
    }

    @Override
    public void valueChange(final ValueChangeEvent vce) {
        final String comId = vce.getComponent().getId();
        // Picking another format reloads it with setFormat(false, true) and redraws filter, table
        // and toolbar before the client grid is rebuilt.
        if (StringLib.isEqual(comId, "format")) {
            searchModel.setFormat(false, true);
            WebUtil.update("filter", "WfTodoTable", "formatToolbar");
            updateGrid();
        }
    }

    private void updateGrid() {
        // Runs the client-side wfTodoTask.changeGrid() so the browser grid takes the new column
        // layout.
        FacesAssistant.getCurrentInstance().execute("wfTodoTask.changeGrid();");
    }

    private void openRecord() {
        String msg = "";
        final Map<String, String> requestMap = FacesUtil.getRequestParamMap();
        // Without module.id nothing happens and no message is shown; a task lookup returning no
        // rows also ends silently, while a failed response shows the "failed" message.
        if (requestMap.containsKey("module.id")) {
            final long taskId = Long.parseLong(requestMap.get("module.id"));
            final RestfulWs ws = WsFactory.createWS("bpm/task/id/" + taskId, WsType.get);
            final HttpResponse response = ws.sendRequest();
            if (WsFactory.isResponseOK(response)) {
                final SqlTable table = WsFactory.resolveResponseAsSqlTable(response);
                if (table != null && table.size() > 0) {
                    final Long id = table.getLong(1, "apvRecordId");
                    final String module = table.getString(1, "apvModule");
                    final String changenoteCode = table.getString(1, "changenoteCode");
                    final Long beId = table.getLong(1, "beId");
                    final String viewCode = table.getString(1, "viewCode");
                    final String atvtyId = table.getString(1, "atvtyId");
                    final String apvViewCode = table.getString(1, "apvViewCode");
                    final boolean skipAccessCheckWfOption = table.getBoolean(1, "skipAccessCheckWfOption");
                    // The view is viewCode, else apvViewCode, else the module; e.g. a task with
                    // neither view code and module "x" opens view "x".
                    String view = viewCode;
                    if (StringLib.isEmpty(view)) {
                        view = apvViewCode;
                        if (StringLib.isEmpty(view)) {
                            view = module;
                        }
                    }

                    final Map<String, Object> paras = new HashMap<>();
                    paras.put("id", id);
                    paras.put("atvtyId", atvtyId);
                    paras.put("fromType", "bpm");
                    paras.put("changenote", changenoteCode);

                    final boolean hasRight = UserLib.isRecordAccessible(view, id, beId);
                    final UserSettingDto usDto = UserLib.getSetting(CawContext.getUser().getUid());
                    // Without record access the view still opens when both the workflow option and
                    // the user's setting allow skipping the check; a ResetRightData for this view
                    // and record id is then left in the session. Otherwise the message names the
                    // view by replacing its first "1%".
                    if (hasRight) {
                        WebUtil.openFrame(view, paras);
                    } else if (!hasRight && skipAccessCheckWfOption && usDto.isSkipAccessCheckUserOption()) {
                        final ResetRightData rrd = new ResetRightData();
                        rrd.setMenuCode(view);
                        rrd.setId(id);
                        FacesUtil.getSessionMap(FacesUtil.getContext()).put("ResetRightData", rrd);
                        WebUtil.openFrame(view, paras);
                    } else {
                        msg = CawGlobal.getMess("wf.accessRecordWithViewFailed").replaceFirst("1%", view);
                    }

                }
            } else {
                msg = CawGlobal.getMess("failed");
            }
        }
        if (!msg.equals("")) {
            WebUtil.showMessage(msg, CawGlobal.getMess("result"));
        }
    }

    @Override
    public void dialogCallback(final ViewActionEvent vae) {
        final CawDialog dialog = (CawDialog) vae.getSource();
        if ("bpmBatchHandle".equals(dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                // Only an OK close fires the refresh event on every element with class wfTable;
                // any other close leaves the grid as it was.
                FacesUtil.getAssistant().execute("$('.wfTable').trigger('refresh.cawJqGrid');");
            }
        } else if (StringLib.isEqual("formatconfig", dialog.getDialogName())) {
            final DialogObject ob = dialog.getReturn();
            final JSONObject returnOb = (JSONObject) ob.getResult();

            if (returnOb != null) {
                // expired or deleteOrg win over saved; with none set the format is kept, but
                // options are still cleared and the page redrawn.
                if (returnOb.getBooleanValue("expired") || returnOb.getBooleanValue("deleteOrg")) {
                    searchModel.setFormat(true, true);
                } else if (returnOb.getBooleanValue("saved")) {
                    searchModel.setFormat(false, true);
                }

                searchModel.setFormatOptions(null);
                WebUtil.update("filter", "WfTodoTable", "format", "formatToolbar");
                updateGrid();
            }
        } else if (StringLib.isEqual("saveAsDefFormat", dialog.getDialogName())) {
            final DialogObject ob = dialog.getReturn();
            if (ob.getResult() != null) {
                // The result is the id of the newly saved default format, which becomes the
                // model's current format.
                searchModel.setFormatId((Long) ob.getResult());
                searchModel.setFormat(false, false);
                searchModel.setFormatOptions(null);
                WebUtil.update("filter", "WfTodoTable", "format", "formatToolbar");
                updateGrid();
            }
        }
    }

    public SearchTableModel getSearchModel() {
        return searchModel;
    }

    @Override
    public StParameter paramDecorator(final StParameter param) {
        // With the record-code column shown, module, view code and record id are added as extra
        // fields so dataJSONDecorator finds them in each row. They go to the model's own
        // parameter; param is returned as received.
        if (showNamecard(param)) {
            searchModel.getParam().addExtraField("wftodotasks.wfInstanceId.wfinstance.apvModule");
            searchModel.getParam().addExtraField("wftodotasks.wfInstanceId.wfinstance.apvViewCode");
            searchModel.getParam().addExtraField("wftodotasks.wfInstanceId.wfinstance.apvRecordId");
        }
        return param;
    }

    @Override
    public SqlTable dataDecorator(final SqlTable data, final StParameter param) {
        // Search data passes through unchanged; only the JSON form is decorated.
        return data;
    }

    @Override
    public void dataJSONDecorator(final JSONObject data, final StParameter param) {
        if (showNamecard(param)) {
            // Each row carrying a record code gets a companion "_..._data" object with the record
            // id and a lookup type: the navigation menu's lookup type for the row's view code when
            // set, otherwise the row's apvModule_realVal.
            final JSONArray rows = data.getJSONArray("rows");
            for (int i = 0; i < rows.size(); i++) {
                final JSONObject row = rows.getJSONObject(i);
                if (row.containsKey("wftodotasks.wfInstanceId.wfinstance.apvRecordCode")) {
                    final JSONObject expData = new JSONObject();
                    expData.put("id", row.get("wftodotasks.wfInstanceId.wfinstance.apvRecordId"));
                    final String menuCode = row.getString("wftodotasks.wfInstanceId.wfinstance.apvViewCode");

                    if (StringLib.isNotEmpty(menuCode)) {
                        final MenuItemConfig menuItemConfig = CawGlobal.getNavMenu(menuCode);
                        if (menuItemConfig != null && StringLib.isNotEmpty(menuItemConfig.getLookupType())) {
                            expData.put("lookup", menuItemConfig.getLookupType());
                        }
                    }

                    if (!expData.containsKey("lookup")) {
                        expData.put("lookup", row.get("wftodotasks.wfInstanceId.wfinstance.apvModule_realVal"));
                    }

                    row.put("_wftodotasks.wfInstanceId.wfinstance.apvRecordCode_data", expData);
                }
            }
        }
    }

    private boolean showNamecard(final StParameter param) {
        // True only when the format includes the record-code column; a null format yields false.
        if (param.getFormat() != null) {
            for (final FormatCol formatCol : param.getFormat().getCols()) {
                if ("wftodotasks.wfInstanceId.wfinstance.apvRecordCode".equals(formatCol.getColName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
