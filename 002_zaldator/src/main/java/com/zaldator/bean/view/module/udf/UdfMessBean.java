/*
 * Backs a page for editing user-defined message texts: it loads every message row from the
 * "mess/getMessInfo" web service into originalData and shows a search-filtered copy, data, in an
 * edit table. Edits, new rows and deletions are tracked in sets keyed by originalData row index,
 * message code or id. Save sends the collected ids to a delete service and the edited rows to
 * SqlTableDataUtil.save. The same rows can be exported to an xlsx file and imported back from one.
 * The call order is initialized, then loadData, then filterMess; actionPerformed dispatches each
 * client command, and after a successful save or import, refresh reloads everything and posts to
 * "mess/renewalMess".
 */
package com.zaldator.bean.view.module.udf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dataTran.ExcelMode;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lang.enums.FieldDataType;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.ExcelLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.config.FileInfo;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ActionMessage;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;

import org.apache.http.HttpResponse;
import org.apache.poi.hssf.usermodel.SheetUtil;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * View scoped, so the loaded tables and tracking sets survive across the ajax requests of one page
 * view.
 */
@ManagedBean(name = "udfMess")
@ViewScoped
public class UdfMessBean extends ViewBean implements Serializable {

    private static final long serialVersionUID = -7202080244447903701L;

    /**
     * Serves as the edit table model name, the table name in message locators and the save target
     * passed to SqlTableDataUtil.save.
     */
    private static final String thisTableName = "mymess";

    /**
     * Filled in initialized; isEnableSave, isEnableExport and isEnableImport dereference it, so
     * they rely on initialized having run.
     */
    private FrameRight right = null;
    /**
     * Its row indexes are the ones stored in tempIndex, orgIndexMap, changedIndex and
     * newDataIndex.
     */
    private SqlTable originalData = null;   // data loaded from the server
    /**
     * Rebuilt by filterMess and bound to the page; save and the table listener read rows by this
     * table's own indexes, not originalData's.
     */
    private SqlTable data = null;           // filtered data
    /**
     * Codes of rows touched in valueChange; save sends only rows whose current code is in this
     * set.
     */
    private Set<String> changeMessSet = new HashSet<>();

    /**
     * Filled once in init from langs; decides which language columns are searched and which are
     * read on import.
     */
    private List<MyMessLang> langList = new ArrayList<>();

    /**
     * Language key to language; the keys double as column names in the tables and as header text
     * in Excel files.
     */
    private Map<String, MyMessLang> langs = WebUtil.getMessLang();
    /**
     * Set by export and read by the downloadFile action, so an export must run before a download.
     */
    private String exportFilePath = "";
    private String searchText = "";

    /**
     * originalData indexes of previously saved rows that were edited; filterMess keeps them
     * visible whatever the search text.
     */
    private Set<Integer> changedIndex = new HashSet<>();
    private Set<Integer> newDataIndex = new HashSet<>();
    /**
     * Ids of saved rows deleted in the table, collected by beforeAction and only sent to the
     * server by save.
     */
    private Set<Long> deleteMess = new HashSet<>();
    /**
     * Code to originalData row index, used by import to tell existing codes from new ones; with
     * duplicate codes the later row wins.
     */
    private Map<String, Integer> orgIndexMap = new HashMap<>();

    /**
     * Set by dialogCallback and consumed by importMess.
     */
    private FileInfo importFile = null;
    /**
     * Codes of non-system rows that fail MessLib.messCodePattern, joined with "; ", rebuilt on
     * each load and shown through getInvalidCode.
     */
    private StringBuilder invalidCode = new StringBuilder();
    /**
     * An empty table with the fields of originalData, created in loadData; importMess clears it
     * and fills it with the sheet rows.
     */
    private SqlTable convertData = null;

    /**
     * Copies the language values into a list in the map's iteration order.
     */
    @PostConstruct
    public void init() {
        for (MyMessLang lang : langs.values()) {
            langList.add(lang);
        }
    }

    @Override
    protected void initialized() {
        // Permission lookup for "udfMess" with 0L, done before the data load.
        right = WebUtil.getFrameRight("udfMess", 0L);
        loadData();
    }

    /**
     * Fetches the messages; on a failed response originalData is null and nothing below the check
     * runs, so data is not rebuilt.
     */
    private void loadData() {
        final WsParameter param = WsLib.createWsParam("mess/getMessInfo", WsType.get);
        final HttpResponse response = WsLib.callWs(param);
        if (WsLib.isResponseOK(response)) {
            originalData = WsLib.resolveResponseAsSqlTable(response);
        } else {
            originalData = null;
        }
        if (originalData != null) {
            convertData = originalData.genEmptyTable();
            // The tracking sets hold indexes and codes of the old table, so they are reset
            // together with the reload.
            changeMessSet.clear();
            changedIndex.clear();
            newDataIndex.clear();
            deleteMess.clear();
            orgIndexMap.clear();
            // The three helper columns exist only on the client side: tempIndex links a row back
            // to originalData, and changed and newData drive cell styling and valueChange. They
            // are added only when the table lacks tempIndex.
            if (originalData.isFieldExist("tempIndex") == false) {
                originalData.addField(new SqlTableField("tempIndex", Integer.class));
                originalData.addField(new SqlTableField("changed", Boolean.class));
                originalData.addField(new SqlTableField("newData", Boolean.class));
            }
            invalidCode = new StringBuilder();
            for (int index : originalData) {
                String code = originalData.getString(index, "code");
                orgIndexMap.put(code, index);
                // Each row stores its own index so that a copy in data can later be written back
                // to the same originalData row.
                originalData.setInteger(index, "tempIndex", index);
                originalData.setBoolean(index, "changed", false);
                originalData.setBoolean(index, "newData", false);

                boolean sysUse = originalData.getBoolean(index, "sysUse");
                // Only non-system codes are checked; matcher.find succeeds if the pattern matches
                // anywhere in the code unless the pattern itself is anchored.
                if (sysUse == false) {
                    Matcher matcher = MessLib.messCodePattern.matcher(code);
                    if (matcher.find() == false) {
                        if (invalidCode.length() > 0) {
                            invalidCode.append("; ");
                        }
                        invalidCode.append(code);
                    }
                }
            }
            filterMess();
        }

        // A new listener instance is registered on each call of loadData.
        getTableModel(thisTableName).addListener(new ActionListener());
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // The command string comes from the client; unknown commands are ignored.
        final String action = vae.getActionCommand();
        if ("refresh".equals(action)) {
            // Reads the search box value from the request under the faces id of "searchMess", then
            // reloads, which drops unsaved edits.
            setSearchText(FacesUtil.getRequestParamMap().get(WebUtil.getFacesId("searchMess")));
            refresh();
        } else if ("downloadFile".equals(action)) {
            // The name is URL-encoded as UTF-8 in Content-Disposition so that non-ASCII message
            // text stays valid in the header.
            String fileName = CawGlobal.getMess("udfMess") + ".xlsx";
            File file = FileLib.createJavaFile(exportFilePath);
            try (FileInputStream input = new FileInputStream(file)) {
                ExternalContext externalContext = FacesContext.getCurrentInstance().getExternalContext();
                externalContext.setResponseHeader("Content-Disposition",
                        "attachment;filename=\"" + URLEncoder.encode(fileName, "UTF-8") + "\"");
                // The cookie sends back the downloadKey value the client passed with the request.
                externalContext.addResponseCookie("downloadMess", FacesUtil.getRequestParamMap().get("downloadKey"), null);
                externalContext.setResponseContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                FileUtil.streamToRespStream(externalContext, input);
            } catch (Exception e) {
                // Failures are only logged; the user gets no message.
                CawLog.logException(e);
            }
        } else if ("export".equals(action) || "downloadTemp".equals(action)) {
            // cols is the client's comma-separated column order; only language keys are kept,
            // because export always writes code first. For example, "code,en,xx" with langs
            // holding only en gives [en].
            String colOrder = FacesUtil.getRequestParamMap().get("cols");
            List<String> langOrder = new ArrayList<>();
            for (String colName : colOrder.split(",")) {
                if (langs.containsKey(colName)) {
                    langOrder.add(colName);
                }
            }
            // Export writes the currently filtered rows; downloadTemp passes null, which yields a
            // sheet with only the two header rows.
            if ("export".equals(action)) {
                export(data, langOrder);
            } else {
                export(null, langOrder);
            }
        } else if ("import".equals(action)) {
            importMess();
        } else if ("save".equals(action)) {
            save();
        }
    }

    /**
     * Filters with the searchText already bound through setSearchText, then redraws the component
     * and resizes the table with a client script.
     */
    public void searchMess(AjaxBehaviorEvent event) {
        filterMess();
        WebUtil.update("udfMess");
        FacesAssistant.getCurrentInstance().execute("udfMess.resizeTable();");
    }

    /**
     * Rebuilds data from originalData: new rows first, then edited rows, both in HashSet order,
     * and then the remaining rows that match the search text. Rows with unsaved work therefore
     * never disappear from view.
     */
    private void filterMess() {
        data = originalData.genEmptyTable();
        for (int index : newDataIndex) {
            SqlTableLib.copyRow(index, originalData, data);
        }
        for (int index : changedIndex) {
            SqlTableLib.copyRow(index, originalData, data);
        }

        // With an empty search every remaining row is copied.
        if (StringLib.isEmpty(searchText)) {
            for (int index : originalData) {
                if (newDataIndex.contains(index)) {
                    continue;
                }
                if (changedIndex.contains(index)) {
                    continue;
                }
                SqlTableLib.copyRow(index, originalData, data);
            }
            return;
        }

        // the filter is not empty
        Pattern searchPattern = StringLib.getSearchPattern(searchText, true);
        Set<String> filterFields = new HashSet<>();
        filterFields.add("code");
        for (MyMessLang lang : langList) {
            filterFields.add(lang.getKey());
        }
        for (int index : originalData) {
            if (newDataIndex.contains(index)) {
                continue;
            }
            if (changedIndex.contains(index)) {
                continue;
            }
            for (String field : filterFields) {
                if (StringLib.isContainValue(searchPattern, originalData.getString(index, field))) {
                    SqlTableLib.copyRow(index, originalData, data);
                    break;
                }
            }
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        String id = vce.getComponent().getId();
        // Only edits in the "udfMess" table are handled.
        if ("udfMess".equals(id)) {
            EditTable eTable = (EditTable) vce.getComponent();
            EditTableModel tableModel = (EditTableModel) eTable.getModel();
            int ind = tableModel.getRowIndex(eTable.getCellRowid());
            if (ind > 0) {
                // Each edit stamps the current user and time on the displayed row before it is
                // copied back to originalData.
                long uid = CawContext.getUser().getUid();
                data.setLong(ind, "lastModifyUid", uid);
                data.setObject(ind, "lastModifyDate", DateLib.getCurTime());
                String messCode = data.getString(ind, "code");
                if (StringLib.isEmpty(messCode) == false) {
                    changeMessSet.add(messCode);
                }

                // A positive tempIndex means the row is already linked to an originalData row:
                // saved rows are marked changed, and the whole row is written back to that
                // position so that later filtering shows the edited values.
                int tempIndex = data.getInteger(ind, "tempIndex");
                if (tempIndex > 0) { // refresh an edited record
                    if (data.getBoolean(ind, "newData") == false) {
                        data.setBoolean(ind, "changed", true);
                        changedIndex.add(tempIndex);
                    }
                    SqlTableLib.copyRow(ind, data, tempIndex,
                            originalData);
                } else if (data.getBoolean(ind, "newData") == false) {
                    // it's a new record
                    data.setBoolean(ind, "newData", true);
                    int latestIndex = SqlTableLib.copyRow(ind, data,
                            originalData);
                    originalData.setInteger(latestIndex, "tempIndex", latestIndex);
                    data.setInteger(ind, "tempIndex", latestIndex);
                    newDataIndex.add(originalData.size());
                }

                // Redraws the edited row so that style classes from the listener pick up the new
                // flags.
                ModuleUtil.updateEditTableRow(id, ind);
            }
        }
    }

    /**
     * Reloading clears every tracking set, so unsaved edits are lost.
     */
    public void refresh() {
        loadData();
        WebUtil.update("udfMess");
        FacesAssistant.getCurrentInstance().execute("udfMess.resizeTable();");
    }

    private void save() {
        // Collects every check and server error; shown through showMessageInfo.
        List<CheckMsg> msgs = new ArrayList<>(); // error msg

        MessageUtil.clearMessage();
        CheckMsg codeEmptyMsg = null;
        // A single REQUIRED_FIELD message gets one locator per empty-code row, so the page can
        // mark every such cell; any empty code stops the save before anything is sent.
        for (int index : data) {
            String code = data.getString(index, "code");
            if (StringLib.isEmpty(code)) {
                if (codeEmptyMsg == null) {
                    codeEmptyMsg = CheckMsgLib.createMsg(CawError.REQUIRED_FIELD);
                    msgs.add(codeEmptyMsg);
                }

                MsgLocator locator = new MsgLocator(thisTableName, "code");
                locator.setId(data.getLong(index, "id"));
                locator.setRow(index);
                codeEmptyMsg.getLocators().add(locator);
            }
        }
        if (codeEmptyMsg != null) {
            WebUtil.showMessageInfo(false, msgs, "saveSuccess", "saveFail");
            return;
        }

        boolean isPass = true;

        // delete the records
        if (deleteMess.isEmpty() == false) {
            StringBuilder sb = new StringBuilder();
            for (long id : deleteMess) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(id);
            }
            final WsParameter deleteParam = WsLib.createWsParam("mess/deleteMess", WsType.delete);
            deleteParam.addQueryParam("ids", sb.toString());
            final HttpResponse resp = WsLib.callWs(deleteParam);
            if (WsLib.isResponseOK(resp) == false) {
                isPass = false;
                msgs.addAll(WsLib.getError(resp));
            }
        }

        // update/add records
        if (changeMessSet.isEmpty() == false) {
            CheckMsg dupMsg = CheckMsgLib.createMsg(CawError.DUP_CODE, "dataIsDup");
            dupMsg.setInfo_desc(CawGlobal.getMess("dataIsDup"));
            CheckMsg codeErrorMsg = CheckMsgLib.createMsg(CawError.CODEISINVALID);
            Set<String> codeSet = new HashSet<>();
            for (int index : data) {
                String code = data.getString(index, "code");
                if (StringLib.isEmpty(code)) {
                    continue;
                }
                if (codeSet.contains(code)) {
                    MsgLocator locator = new MsgLocator(thisTableName, "code");
                    locator.setId(data.getLong(index, "id"));
                    locator.setRow(index);
                    dupMsg.getLocators().add(locator);
                    continue;
                }
                codeSet.add(code);

                // The pattern check applies only to non-system rows not yet saved, matching
                // isCellEditable, which locks the code of saved rows.
                if (data.getBoolean(index, "sysUse") == false && data.getLong(index, "id") <= 0) {
                    Matcher matcher = MessLib.messCodePattern.matcher(code);
                    if (matcher.find() == false) {
                        MsgLocator locator = new MsgLocator(thisTableName, "code");
                        locator.setId(data.getLong(index, "id"));
                        locator.setRow(index);
                        codeErrorMsg.getLocators().add(locator);
                    }
                }
            }
            if (dupMsg.getLocators().size() > 0) {
                msgs.add(dupMsg);
            }
            if (codeErrorMsg.getLocators().size() > 0) {
                msgs.add(codeErrorMsg);
            }
            // msgs may already hold delete errors, which also stop the save here, after the delete
            // call has already been made.
            if (msgs.size() > 0) {
                WebUtil.showMessageInfo(false, msgs, "saveSuccess", "saveFail");
                return;
            }

            // One timestamp is shared by all rows. Only rows whose code is in changeMessSet go
            // into sData, and rows with id 0 get create stamps.
            Date curTime = DateLib.getCurTime();
            SqlTable sData = data.genEmptyTable();
            long uid = CawContext.getUser().getUid();
            for (int index : data) {
                String messCode = data.getString(index, "code");
                if (changeMessSet.contains(messCode) == false) {
                    continue;
                }
                int ind = sData.addRow();
                SqlTableLib.copyRow(index, data, ind, sData);
                long id = sData.getLong(ind, "id");
                if (id == 0) {
                    sData.setLong(ind, "createUid", uid);
                    sData.setObject(ind, "createDate", curTime);
                }
            }

            // The assignment replaces msgs, so from here on only the save's messages are shown;
            // isPass still reflects a failed delete.
            msgs = SqlTableDataUtil.save(thisTableName, sData);
            if (msgs != null && msgs.size() > 0) {
                isPass = false;
            }
        }

        WebUtil.showMessageInfo(isPass, msgs, "saveSuccess", "saveFail");
        // On success the page reloads, the server is asked to renew its messages, and the client
        // gets the callback param success.
        if (isPass) {
            refresh();
            final WsParameter param = WsLib.createWsParam("mess/renewalMess", WsType.post);
            WsLib.callWs(param);
            FacesUtil.getAssistant().addCallbackParam("success", isPass);
        }
    }

    /**
     * Builds the sheet layout that importMess reads back: row 0 holds the column keys (code, then
     * each entry of langOrder), row 1 holds descriptions and data starts at row 2. For example,
     * langOrder [en, zh] gives columns A code, B en and C zh.
     */
    private void export(SqlTable messData, List<String> langOrder) {
        Workbook wb = ExcelLib.newWorkbook();
        Sheet sheet = ExcelLib.createSheet(wb, CawGlobal.getMess("udfMess"));
        Row headerRow = sheet.createRow(0);
        Row descRow = sheet.createRow(1);

        // The header note on each cell states the description, the text type and a max length: 20
        // for code and 1000 for language columns.
        int colIndex = 0;
        ExcelLib.setColumnWidth(sheet, colIndex, 25);
        Cell codeHeaderCell = headerRow.createCell(colIndex);
        codeHeaderCell.setCellValue("code");
        StringBuilder commentContent = new StringBuilder();
        commentContent
                .append(CawGlobal.getMess("core.desc")).append(":")
                .append(CawGlobal.getMess("udfMess")).append("\n");
        commentContent
                .append(CawGlobal.getMess("type")).append(":")
                .append(CawGlobal.getMess("formula.textDataType")).append("\n");
        commentContent
                .append(CawGlobal.getMess("core.maxLength")).append(":")
                .append(20);
        ExcelLib.createCommet(wb, sheet, codeHeaderCell, commentContent.toString(), 1, 7);
        // The red font marks the code header and its description cell; the language headers keep
        // the default style.
        CellStyle cellStyle = wb.createCellStyle();
        Font font = wb.createFont();
        font.setColor(IndexedColors.RED.index);
        cellStyle.setFont(font);
        codeHeaderCell.setCellStyle(cellStyle);

        Cell codeDescCell = descRow.createCell(colIndex);
        codeDescCell.setCellValue(CawGlobal.getMess("udfMess"));
        codeDescCell.setCellStyle(cellStyle);

        ++colIndex;
        for (String langkey : langOrder) {
            Cell headerCell = headerRow.createCell(colIndex);
            headerCell.setCellValue(langkey);
            commentContent = new StringBuilder();
            commentContent
                    .append(CawGlobal.getMess("core.desc")).append(":")
                    .append(langs.get(langkey).getDesc()).append("\n");
            commentContent
                    .append(CawGlobal.getMess("type")).append(":")
                    .append(CawGlobal.getMess("formula.textDataType")).append("\n");
            commentContent
                    .append(CawGlobal.getMess("core.maxLength")).append(":")
                    .append(1000);
            ExcelLib.createCommet(wb, sheet, headerCell, commentContent.toString(), 1, 7);

            Cell descCell = descRow.createCell(colIndex);
            descCell.setCellValue(langs.get(langkey).getDesc());

            ExcelLib.setColumnWidth(sheet, colIndex, 50);
            ++colIndex;
        }
        // Freezes the two header rows so they stay visible while scrolling.
        sheet.createFreezePane(0, 2);

        // With null data, as for downloadTemp, only the two header rows are written.
        if (messData != null) {
            int rowIndex = 2;
            for (int index : messData) {
                Row row = sheet.createRow(rowIndex);
                Cell codeCell = row.createCell(0);
                codeCell.setCellValue(messData.getString(index, "code"));

                colIndex = 1;
                for (String langkey : langOrder) {
                    Cell langCell = row.createCell(colIndex);
                    langCell.setCellValue(messData.getString(index, langkey));
                    ++colIndex;
                }
                ++rowIndex;
            }
        }

        // The file path is stored for the later downloadFile action, and the download callback
        // param tells the client that a file is ready.
        File file = ExcelLib.workbookToFile(wb);
        exportFilePath = file.getPath();
        FacesUtil.getAssistant().addCallbackParam("download", true);
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        // Only an OK close of the "importMess" dialog is handled; it stores the chosen file and
        // runs the client-side udfMess.importMess() script.
        final CawDialog dialog = (CawDialog) vae.getSource();
        if ("importMess".equals(dialog.getDialogName())) {
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                importFile = (FileInfo) dialog.getReturn().getResult();
                FacesUtil.getAssistant().execute("udfMess.importMess();");
            }
        }
    }

    private void importMess() {
        // Progress is reported at 10, 20, 55, 75 and 85 percent along the steps below.
        ProgressUtil.updateProcess(10);
        File excel = (File) importFile.getKey();
        String fileName = importFile.getName();
        // Only an "xls" extension selects ExcelMode.XLS; any other extension passes null to
        // fileToWorkbook.
        String excelMode = fileName.substring(fileName.lastIndexOf('.') + 1);
        ExcelMode mode = null;
        if ("xls".equals(excelMode)) {
            mode = ExcelMode.XLS;
        }
        Workbook workbook = ExcelLib.fileToWorkbook(excel, mode);
        ProgressUtil.updateProcess(20);

        // find header
        if (workbook == null) {
            MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("messcode.fileError"));
            return;
        }
        Sheet sheet = workbook.getSheetAt(0);
        if (sheet == null) {
            MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("messcode.fileError"));
            return;
        }
        Row headerRow = sheet.getRow(0);
        if (headerRow == null) {
            MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("messcode.fileError"));
            return;
        }

        // find columns
        Map<String, Integer> colMap = new HashMap<>();
        for (Cell cell : headerRow) {
            String colName = ConvertLib.toString(SheetUtil.getCellValue(cell, FieldDataType.String)).trim();
            if (StringLib.isEmpty(colName)) {
                continue;
            }
            if ("code".equals(colName)) {
                colMap.put(colName, cell.getColumnIndex());
                continue;
            }
            for (MyMessLang lang : langList) {
                if (lang.getKey().equals(colName)) {
                    colMap.put(colName, cell.getColumnIndex());
                    break;
                }
            }
        }
        if (colMap.containsKey("code") == false) {
            MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("messcode.fileError"));
            return;
        }

        // read data
        convertData.clear();
        JSONArray errorInfo = new JSONArray();
        Set<String> codeSet = new HashSet<>();
        for (Row row : sheet) {
            int rowNo = row.getRowNum();
            // Skips the header and description rows that export writes.
            if (rowNo < 2) {
                continue;
            }
            // A row is added for every sheet row, and rows without any content are removed again
            // before the checks.
            int newIndex = convertData.addRow();
            boolean hasContentRow = false;

            // Only mapped columns are read; missing cells leave the field unset.
            for (Map.Entry<String, Integer> entry : colMap.entrySet()) {
                int colIndex = entry.getValue();
                Cell cell = row.getCell(colIndex);
                if (cell == null) {
                    continue;
                }
                String cellVal = ConvertLib.toString(SheetUtil.getCellValue(cell, FieldDataType.String));
                if (StringLib.isNotEmpty(cellVal)) {
                    hasContentRow = true;
                }
                convertData.setString(newIndex, entry.getKey(), cellVal);
            }
            if (hasContentRow == false) {
                convertData.deleteRow(newIndex);
                continue;
            }

            // check max length of the language fields
            for (MyMessLang lang : langList) {
                String val = convertData.getString(newIndex, lang.getKey());
                if (StringLib.isNotEmpty(val) && val.length() > 1000) {
                    addErrorInfo(errorInfo, rowNo, lang.getKey(), "msg.lengthOverflow");
                }
            }

            // check code
            String code = convertData.getString(newIndex, "code");
            if (StringLib.isEmpty(code)) {
                if (hasContentRow) {
                    addErrorInfo(errorInfo, rowNo, "code", "msg.requiredFieldMiss");
                }
            } else { // not empty
                // Codes not yet loaded are new, so they get the length limit of 60 and the pattern
                // check. For known codes, language columns absent from the file are filled from
                // the loaded row, so the saved row carries the current text for them.
                Integer oldInd = orgIndexMap.get(code);
                if (oldInd == null) {
                    if (code.length() > 60) {
                        addErrorInfo(errorInfo, rowNo, "code", "msg.lengthOverflow");
                    }
                    Matcher matcher = MessLib.messCodePattern.matcher(code);
                    if (matcher.find() == false) {
                        addErrorInfo(errorInfo, rowNo, "code", "udfMess.codeIsInvalid");
                    }
                } else {
                    for (MyMessLang lang : langList) {
                        if (colMap.containsKey(lang.getKey())) {
                            continue;
                        }
                        String val = convertData.getString(newIndex, lang.getKey());
                        if (StringLib.isEmpty(val)) {
                            convertData.setString(newIndex, lang.getKey(),
                                    originalData.getString(oldInd, lang.getKey()));
                        }
                    }
                }
            }

            // A code repeated in the file keeps only its first row; later rows are dropped after
            // any errors for them have already been recorded.
            if (StringLib.isNotEmpty(code)) {
                if (codeSet.contains(code)) {
                    convertData.deleteRow(newIndex);
                    continue;
                } else {
                    codeSet.add(code);
                }
            }
        }
        // A close failure is only printed.
        try {
            workbook.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        workbook = null;
        ProgressUtil.updateProcess(55);

        // report the row errors
        if (errorInfo.size() > 0) {
            CheckMsg checkMsg = CheckMsgLib.createMsg(CawError.IMPORT_MESS_ERROR);
            checkMsg.setJsonStr(errorInfo.toString());
            ActionMessage msg = MessageUtil.createMessage(checkMsg);
            msg.setAutoClose(false);
            MessageUtil.postMessage(msg);
            return;
        }

        if (convertData.size() == 0) {
            MessageUtil.postNotice(WebMessage.MessageType.WARNING, CawGlobal.getMess("msg.dataTran.importDataEmpty"));
            return;
        }

        long curUser = CawContext.getUser().getUid();
        ProgressUtil.updateProcess(75);
        // Rows with known codes take their id and sysUse from the loaded row so the save updates
        // them; rows still at id 0 are new and get create stamps and sysUse false. The time is
        // read once per row.
        for (int index : convertData) {
            String code = convertData.getString(index, "code");
            if (orgIndexMap.containsKey(code)) {
                convertData.setLong(index, "id", originalData.getLong(orgIndexMap.get(code), "id"));
                convertData.setBoolean(index, "sysUse", originalData.getBoolean(orgIndexMap.get(code), "sysUse"));
            }
            Date curTime = DateLib.getCurTime();
            if (convertData.getLong(index, "id") == 0) {
                convertData.setLong(index, "createUid", curUser);
                convertData.setObject(index, "createDate", curTime);
                convertData.setBoolean(index, "sysUse", false);
            }
            convertData.setLong(index, "lastModifyUid", curUser);
            convertData.setObject(index, "lastModifyDate", curTime);
        }

        ProgressUtil.updateProcess(85);
        List<CheckMsg> msgs = SqlTableDataUtil.save(thisTableName, convertData);
        boolean isPass = true;
        if (msgs != null && msgs.size() > 0) {
            isPass = false;
        }
        WebUtil.showMessageInfo(isPass, msgs, "core.importSuccess", "core.importFailed");
        // As with save, success reloads the page and asks the server to renew its messages.
        if (isPass) {
            refresh();
            final WsParameter param = WsLib.createWsParam("mess/renewalMess", WsType.post);
            WsLib.callWs(param);
        }
    }

    /**
     * rowNo is POI's zero-based index, so +1 gives the row number shown in the spreadsheet; for
     * example, the first data row, index 2, is reported as row 3. errorMess is a message key, not
     * text.
     */
    private void addErrorInfo(JSONArray errorInfo, int rowNo, String errorCol, String errorMess) {
        JSONObject item = new JSONObject();
        item.put("rowNo", rowNo + 1);
        item.put("errorCol", errorCol);
        item.put("errorMess", errorMess);
        errorInfo.add(item);
    }

    public boolean isEnableSave() {
        return right.isSave();
    }

    public boolean isEnableExport() {
        return right.isDataExport();
    }

    public boolean isEnableImport() {
        return right.isDataImport();
    }

    public SqlTable getData() {
        return data;
    }

    public void setData(SqlTable data) {
        this.data = data;
    }

    public List<MyMessLang> getLangList() {
        return langList;
    }

    /**
     * Table callbacks for styling, editability and row actions; they read rows of data by row
     * index.
     */
    class ActionListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public String getCellStyleClass(String tableName, int rowIndex, String colName) {
            if ("code".equals(colName)) {
                if (data.getBoolean(rowIndex, "changed")) {
                    return "table-bgtext-info";
                } else if (data.getBoolean(rowIndex, "newData")) {
                    return "table-bgtext-warning";
                }
            }
            return "";
        }

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String colName) {
            if ("code".equals(colName)) {
                // The system default records
                if (data.getBoolean(rowIndex, "sysUse")) {
                    return false;
                }

                // Is saved data
                if (data.getLong(rowIndex, "id") > 0) {
                    return false;
                }
            } else {
                MyMessLang lang = langs.get(colName);
                if (lang != null) {
                    if (lang.isSysMess() && data.getBoolean(rowIndex, "sysUse")) {
                        return false;
                    }
                }
            }

            return true;
        }

        @Override
        public boolean isActionEnable(String tableName, int rowIndex, String columnName, String action) {
            // No action is allowed until data has loaded, and delRow is blocked for system rows.
            if (originalData == null) {
                return false;
            }
            // The system default records
            if ("delRow".equals(action)) {
                if (data.getBoolean(rowIndex, "sysUse")) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean beforeAction(TableAction action) {
            if (TableAction.ActionType.delRow.equals(action.getActionType())) {
                final EditTable eTable = action.getEditTable();
                int index = eTable.getCellRow();
                long id = data.getLong(index, "id");
                if (id > 0) {
                    deleteMess.add(id);
                }
            }
            return true;
        }
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    /**
     * Returns an empty string when every code passes; otherwise the list replaces "%1" in the
     * "messcode.needDelete" message.
     */
    public String getInvalidCode() {
        String info = "";
        if (invalidCode.length() > 0) {
            info = CawGlobal.getMess("messcode.needDelete").replace("%1", invalidCode.toString());
        }
        return info;
    }
}
