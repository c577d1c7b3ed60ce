/*
 * Backs a view-scoped email delivery log page that lets the user pick, edit, save and delete
 * column formats for a search table and export the filtered rows to an Excel file. Format and
 * filter state live in a shared SearchTableModel that dialogs, toolbar actions and value changes
 * update before asking the client grid to redraw. Export happens in two requests: "export" builds
 * a search parameter and starts a background thread that writes the workbook and stores its path
 * in exportPath. "afterExport" and "downloadFile" then read that path to trigger and stream the
 * download.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ExcelLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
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
import com.zaldator.web.config.SearchTableModel;
import com.zaldator.web.rfws.WsFactory;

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

@ManagedBean(name = "emailDeliveryLog")
@ViewScoped
public class EmailDeliveryLogBean extends ViewBean {

    private static final long serialVersionUID = -8160226727511364622L;
    /**
     * Holds the current format, filter data and search parameter for the "emailDeliveryLog"
     * search. The dialog callbacks, toolbar actions, export and value changes all read or change
     * it.
     */
    private SearchTableModel searchModel;
    /**
     * Worker thread of the latest export. It is transient, so it is not serialized with the view
     * state.
     */
    private transient Thread waitThread = null;
    /**
     * Path of the last generated workbook. The worker thread writes it and the download requests
     * read it; it is set to "" whenever an export fails.
     */
    private String exportPath = "";

    @Override
    protected void initialized() {
        this.searchModel = new SearchTableModel("emailDeliveryLog");
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        CawDialog dialog = (CawDialog) vae.getSource();
        // Only two dialogs are handled; any other dialog name is ignored.
        if(StringLib.isEqual("formatconfig", dialog.getDialogName())){
            DialogObject ob = dialog.getReturn();
            JSONObject returnOb = (JSONObject) ob.getResult();
            if(returnOb != null){
                // An expired or deleted format resets the model with (true, true), while a plain
                // save uses (false, true). A null result changes nothing.
                if(returnOb.getBooleanValue("expired") || returnOb.getBooleanValue("deleteOrg")) {
                    searchModel.setFormat(true, true);
                } else if(returnOb.getBooleanValue("saved")) {
                    searchModel.setFormat(false, true);
                }
                searchModel.setFormatOptions(null);
                WebUtil.update("filter", "emailDeliveryLog", "format", "formatToolbar");
                updateGrid();
            }
        } else if(StringLib.isEqual("saveAsDefFormat", dialog.getDialogName())){
            DialogObject ob = dialog.getReturn();
            if(ob.getResult() != null){
                // The save-as-default dialog returns the new format's id as a Long, which becomes
                // the selected format.
                this.searchModel.setFormatId((Long) ob.getResult());
                this.searchModel.setFormat(false, false);
                searchModel.setFormatOptions(null);
                WebUtil.update("filter", "emailDeliveryLog", "format", "formatToolbar");
                updateGrid();
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String actionCommand = vae.getActionCommand();
        if("refresh".equals(actionCommand)) {
            this.setUserConds();
        } else if("format.edit".equals(actionCommand) || "format.add".equals(actionCommand)) {
            this.searchModel.editFormat("format.add".equals(actionCommand));
        } else if("format.save".equals(actionCommand)) {
            int saveResult = this.searchModel.saveFormat();
            // A result of 0 shows no message, a positive result shows the success text and
            // refreshes the grid, and a negative result shows only the failure text.
            if(saveResult != 0) {
                WebUtil.showMessageInfo(saveResult > 0, null, "lookupFormat.saveSuccess", "lookupFormat.saveFail");
                if(saveResult > 0) {
                    this.searchModel.setFormat(false, false);
                    WebUtil.update("emailDeliveryLog");
                    updateGrid();
                }
            }
        } else if("format.delete".equals(actionCommand)) {
            if(this.searchModel.deleteFormat()){
                this.searchModel.setFormat(true,true);
                searchModel.setFormatOptions(null);
                WebUtil.update("filter", "emailDeliveryLog", "format", "formatToolbar");
                WebUtil.showMessageInfo(true, null, "lookupFormat.deleteSuccess", null);
                updateGrid();
            } else {
                WebUtil.showMessageInfo(false, null, null, "lookupFormat.deleteFail");
            }
        } else if("export".equals(actionCommand)) {
            this.export();
        } else if("downloadFile".equals(actionCommand)) {
            String fileName = CawGlobal.getMess("emailDeliveryLog")
                    + ".xlsx";
            // The name is encoded because it goes inside the quoted Content-Disposition filename.
            fileName = FileLib.encodeFileName(fileName);

            File f = FileLib.createJavaFile(this.exportPath);
            try (FileInputStream input = new FileInputStream(f)) {
                FacesContext facesContext = FacesContext.getCurrentInstance();
                ExternalContext externalContext = facesContext.getExternalContext();
                externalContext.setResponseHeader("Content-Disposition",
                        "attachment;filename=\"" + fileName + "\"");
                // Echoes the request's downloadKey back as a cookie on the file response.
                externalContext.addResponseCookie("downloadEmailDeliveryLog",
                        FacesUtil.getRequestParamMap().get("downloadKey"), null);
                externalContext.setResponseContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                FileUtil.streamToRespStream(externalContext, input);
            } catch (Exception e) {
                CawLog.logException(e);
            }
        } else if("afterExport".equals(actionCommand)) {
            // The client is told to start the download only if the worker left a non-empty path,
            // so a failed export triggers nothing.
            if(StringLib.isNotEmpty(this.exportPath)) {
                FacesUtil.getAssistant().addCallbackParam("download", true);
            }
        }
    }

    private void setUserConds() {
        // Turns the filter form data into search conditions. A null result leaves the previous
        // conditions in place.
        List<FormatCond> conds = StLookupLib.filter2Cond(this.searchModel.getFilterData());
        if (conds != null) {
            this.searchModel.getParam().setUserConds(conds);

        }
    }

    private void checkWaitAction(){
        // Interrupts a still-running earlier export before a new one starts.
        if (this.waitThread != null && this.waitThread.isAlive()){
            this.waitThread.interrupt();
        }
    }

    private void export(){
        Map<String, String> reqMap = FacesUtil.getRequestParamMap();
        // The client sends the visible columns as a JSON array of {fieldName, width}, so the
        // export follows the grid's current column order and widths.
        JSONArray fields = JSON.parseArray(reqMap.get("fieldsArray"));
        Format format = new Format();
        for(int i = 0; i < fields.size(); i++){
            JSONObject field = fields.getJSONObject(i);
            String fieldName = field.getString("fieldName");
            FormatCol col = new FormatCol();
            col.setColName(fieldName);
            col.setWidth(field.getIntValue("width"));
            // The header message key is copied from the matching column of the current format. A
            // field with no match keeps an empty colMess.
            for(FormatCol orgCol : this.searchModel.getParam().getFormat().getCols()){
                if(fieldName.equals(orgCol.getColName())){
                    col.setColMess(orgCol.getColMess());
                    break;
                }
            }
            format.getCols().add(col);

        }

        String sortName = reqMap.get("sortName");
        String sortOrder = reqMap.get("sortOrder");

        // A sort from the grid request wins over the format's saved sorts. Any order other than
        // "asc" gives a descending sort.
        if(!StringLib.isEmpty(sortName) && !StringLib.isEmpty(sortOrder)){
            FormatSort sort = new FormatSort();
            sort.setColName(sortName);
            sort.setAscending(StringLib.isEqual("asc", sortOrder));
            format.getSorts().add(sort);

        } else {
            List<FormatSort> sorts = this.searchModel.getParam().getFormat().getSorts();
            if(!sorts.isEmpty()){
                format.getSorts().addAll(sorts);
            }
        }
        StParameter param = new StParameter();
        param.setStSearch("emailDeliveryLog");
        param.setFormat(format);
        List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
        if (conds != null) {
            param.setUserConds(conds);
        }
        // The search runs through the "search/searchData" web service with a PUT, using the same
        // conditions as the on-screen filter.
        WsParameter ws = WsLib.createWsParam("search/searchData", "put");
        ws.setSendEntity(param);
        ProgressUtil.updateProcess(10);
        this.newThredExport(ws, format.getCols());
    }

    private void newThredExport(WsParameter ws, List<FormatCol> cols){
        // The progress key is read on the request thread and set again inside the worker, so the
        // worker's updates go to the same progress entry.
        String mainProgressKey = ProgressUtil.getProgressKey();
        this.checkWaitAction();
        // Each exit path of the worker calls markFinished on this wait action: a bad response,
        // success, or an exception.
        WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("export");
        this.waitThread = new Thread(new Runnable() {

            @Override
            public void run() {
                ProgressUtil.setProgressKey(mainProgressKey);
                ProgressUtil.updateProcess(20);
                try {
                HttpResponse response = WsLib.callWs(ws);
                if(!WsLib.isResponseOK(response)) {
                    exportPath = "";
                    LongRequestLib.markFinished(waitAction.getId());
                    return;
                }
                ProgressUtil.updateProcess(40);
                SqlTable data = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
                Workbook wb = ExcelLib.newWorkbook();
                Sheet sheet = ExcelLib.createSheet(wb, CawGlobal.getMess("emailDeliveryLog"));
                Row headerRow = sheet.createRow(0);
                Map<String, CawPattern> patternMap = new HashMap<>();
                CellStyle headerStyle = wb.createCellStyle();
                headerStyle.setAlignment(HorizontalAlignment.CENTER);
                // Writes the centered header row, sets each column's width, and caches each
                // column's display pattern for formatting cell values.
                for(int i = 0; i < cols.size(); i++ ) {
                    FormatCol col = cols.get(i);
                    Cell cell = headerRow.createCell(i);
                    cell.setCellValue(CawGlobal.getMess(col.getColMess()));
                    cell.setCellStyle(headerStyle);
                    sheet.setColumnWidth(i, px2unit(col.getWidth()));
                    patternMap.put(col.getColName(), WebUtil.getSearchFieldPattern("emailDeliveryLog", col.getColName()));
                }
                if (data.size() > 0) {
                    // modNum ends up as size / 8 rounded down. For 80 rows it is 10, so indexes 0,
                    // 10, …, 70 report 40, 45, …, 75. With fewer than 8 rows modNum is 0 and every
                    // row reports 80.
                    int modNum = data.size() % 8;
                    modNum = (data.size() - modNum)/8;
                    // Each index the table yields is used both as the sheet row number and as the
                    // row to read values from.
                    for(int i : data) {
                        if(modNum > 0 && i % modNum == 0) {
                            ProgressUtil.updateProcess(40 + i / modNum * 5);
                        } else if(modNum == 0){
                            ProgressUtil.updateProcess(80);
                        }
                        Row row = sheet.createRow(i);
                        for(int j = 0; j < cols.size(); j++ ) {
                            FormatCol col = cols.get(j);
                            String fieldName = col.getColName();
                            // Values are formatted with the cached column patterns and written as
                            // text cells.
                            String value = (String) WebUtil.getSearchDataFormatVal(data, fieldName, i, patternMap, false, true);
                            Cell cell = row.createCell(j);
                            cell.setCellValue(value);
                        }
                    }
                }
                // Publishing the path before marking the action finished lets afterExport see it
                // once the wait ends.
                File file = ExcelLib.workbookToFile(wb);
                exportPath = file.getPath();
                LongRequestLib.markFinished(waitAction.getId());
                } catch (Exception e) {
                    CawLog.logException(e);
                    exportPath = "";
                    LongRequestLib.markFinished(waitAction.getId());
                }
            }
        });
        this.waitThread.start();
    }

    private int px2unit(int px) {
        // Treats 7 pixels as one character (256 width units) and adds 48. For example, 70 px gives
        // 70*256/7 + 48 = 2608 with integer division.
        return px * 256 / 7 + 48;
    }


    @Override
    public void valueChange(ValueChangeEvent vce) {
        String comId = vce.getComponent().getId();
        if(StringLib.isEqual(comId, "format")){
            // Choosing another format in the combo reloads it with (false, true) and redraws the
            // grid.
            this.searchModel.setFormat(false, true);
            WebUtil.update("filter", "emailDeliveryLog", "formatToolbar");
            updateGrid();
        }
    }

    private void updateGrid(){
        // Runs a client-side script that rebuilds the grid from the current model.
        FacesAssistant.getCurrentInstance().execute("emailDeliveryLog.changeGrid();");
    }

    public SearchTableModel getSearchModel() {
        return searchModel;
    }

}
