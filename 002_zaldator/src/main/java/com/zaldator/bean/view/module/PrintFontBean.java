/*
 * Loads the print font settings into a table from a REST service and lets the user edit, upload,
 * delete and download fonts in an editable table before sending the changes back. loadSetting
 * fills the shared `table` and adds a "modify" column; valueChange and beforeSave set that flag,
 * and save sends flagged rows plus new rows (id 0). Deleted stored rows are gathered in
 * deleteIdSet until save or refresh clears it. A download takes two requests: the "download"
 * command opens a stream and runs a client script, which posts back "downloadPrintFont" to stream
 * it. The inner ActionListener locks some cells of system-default and default rows.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.config.FileInfo;
import com.zaldator.ui.config.FileInputHelper;
import com.zaldator.ui.event.FileUploadEvent;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawFileInput;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "printFont")
@ViewScoped
public class PrintFontBean extends ViewBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Rows are 1-based, as the save loop from 1 to size shows. Each loadSetting replaces this
     * table.
     */
    private SqlTable table;
    /**
     * Ids of stored rows removed in the UI, sent as "deleteIds" on save. Because it is a set,
     * deleting the same id twice records it once.
     */
    private Set<Long> deleteIdSet = new HashSet<>();
    /**
     * Opened by the "download" command and read by the later "downloadPrintFont" request. The view
     * scope keeps it between the two requests.
     */
    private InputStream fontFileIs = null;
    private String fontFileName = "";


    @Override
    protected void initialized() {
        // Data is loaded before the listener is registered, so isCellEditable can read `table`.
        loadSetting();
        this.getTableModel("printfont").addListener(new ActionListener());
    }

    private void loadSetting() {
        RestfulWs ws = WsFactory.createWS("printSetting/getAllFontSeting", WsType.get);
        HttpResponse response = ws.sendRequest();
        // On a failed response `table` keeps its previous value, which is null on the first load.
        if (!WsFactory.isResponseOK(response)) {
            return;
        }
        table = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
        if (table != null) {
            // "modify" does not come from the service. It is added here so edits can be flagged
            // for save.
            table.addField(new SqlTableField("modify", String.class));
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        final String actionCommand = vae.getActionCommand();
        if ("delete".equals(actionCommand)) {
            final int rowIndex = ((EditTable) vae.getComponent()).getCellRow();
            // Rows start at 1, so an index of 0 or less means no row was chosen.
            if (rowIndex > 0) {
                final long id = table.getLong(rowIndex, "id");
                // A row with id 0 has never been saved, so there is nothing to delete on the
                // server.
                if (id > 0) {
                    deleteIdSet.add(id);
                }
                table.deleteRow(rowIndex);
                FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
                ((EditTable) vae.getComponent()).fireTableDataChanged();
            }
        } else if ("download".equals(actionCommand)) {
            // Reset first so that a failed open leaves null and no download is triggered.
            fontFileIs = null;
            int rowIndex = ((EditTable) vae.getComponent()).getCellRow();
            final long fileId = table.getLong(rowIndex, "fontFile");
            if (fileId > 0) {
                final String filePath = FileUtil.getFilePath(fileId);
                if (StringLib.isNotEmpty(filePath)) {
                    final File fontFile = FileLib.createJavaFile(filePath);
                    try {
                        fontFileIs = new FileInputStream(fontFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With no uploaded file id, a font bundled on the classpath is offered instead.
                fontFileIs = Thread.currentThread().getContextClassLoader().getResourceAsStream("net/sf/jasperreports/fonts/dejavu/msjh.ttf");
            }

            if (fontFileIs != null) {
                fontFileName = table.getString(rowIndex, "fileName");
                // The client function posts back the "downloadPrintFont" command handled below,
                // which streams fontFileIs.
                FacesUtil.getAssistant().execute("if(printFont){printFont.downloadFile();}");
            }
        } else if ("downloadPrintFont".equals(actionCommand)) {
            try {
                FileUtil.download(fontFileIs,fontFileName,"downloadPrintFont",FacesUtil.getRequestParamMap().get("downloadKey"));
            }catch (Exception e){
                CawLog.logException(e);
            }

        }
    }

    public FileInputHelper getFileHelper() {
        return CawFileInput.getInstance();
    }

    public void uploadFile(FileUploadEvent event) {
        final FileInfo[] infos = event.getFiles();
        if (infos == null) {
            return;
        }
        for (FileInfo info : infos) {
            // Uploaded rows keep id 0, so save sends them even without the modify flag.
            final int row = table.addRow();
            table.setString(row, "fileName", info.getName());
            // The upload key becomes the fontFile id that the download branch resolves to a path.
            table.setLong(row, "fontFile", ConvertLib.toLong(info.getKey()));
        }
        WebUtil.update("fontSetting_panel");
        FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
    }

    /**
     * Editable table data is changed
     */
    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);

        if (vce.getComponent() instanceof EditTable) {
            final EditTable eTable = (EditTable) vce.getComponent();
            int row = eTable.getCellRow();
            // Any edit in the table flags the row for save.
            table.setBoolean(row, "modify", true);

            final long uid = CawContext.getUser().getUid();
            final Date curTime = DateLib.getCurTime();
            // At most one row may be default. For example, with row 1 default, ticking row 3
            // clears row 1, flags it and stamps it with the current user and time.
            if ("default".equals(eTable.getCellColumnName())) {
                for (final int i : table) {
                    if (row != i && table.getBoolean(i, "default")) {
                        table.setBoolean(i, "default", false);
                        table.setBoolean(i, "modify", true);
                        table.setLong(i, "lastModifyUid", uid);
                        table.setObject(i, "lastModifyDate", curTime);
                    }
                }

                if (ConvertLib.toBoolean(vce.getNewValue())) {
                    // A default row cannot stay skipped, and isCellEditable then locks its skip
                    // cell.
                    table.setBoolean(row, "skip", false);
                }
            }
            table.setLong(row, "lastModifyUid", uid);
            table.setObject(row, "lastModifyDate", curTime);
            FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
            eTable.fireTableDataChanged();
        }
    }

    /**
     * Clean current data and load again in server.
     */
    public void refresh() {
        // Reloading drops unsaved edits, and clearing deleteIdSet forgets pending deletions to
        // match.
        loadSetting();
        deleteIdSet.clear();
        WebUtil.update("fontSetting_panel");
    }

    public void save() {
        // beforeSave must run first because it renumbers priorities and flags those rows, which
        // the loop below then picks up.
        if (!beforeSave()) {
            return;
        }

        // This is an empty table with the same fields, so only the changed rows are serialized.
        SqlTable modifiedData = table.genEmptyTable();
        for (int i = 1; i <= table.size(); i++) {
            if (table.getBoolean(i, "modify") || table.getLong(i, "id") == 0) {
                SqlTableLib.copyRow(i, table, modifiedData);
            }
        }

        // When there is nothing to send, success is reported without calling the service.
        if (modifiedData.size() <= 0 && deleteIdSet.size() == 0) {
            MessageUtil.postNotice(WebMessage.MessageType.SUCCESS, WebUtil.encodeMess("saveSuccess"), true);
            FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(false);}");
            return;
        }
        RestfulWs ws = WsFactory.createWS("printSetting/saveAllFontSetting", WsType.put);
        ws.addQueryParam("data", JSON.toJSONString(modifiedData));
        ws.addQueryParam("deleteIds", JSON.toJSONString(deleteIdSet));
        HttpResponse response = ws.sendRequest();
        // On failure, `table` and deleteIdSet are kept, so the user can retry.
        if (!WsLib.isResponseOK(response)) {
            WebUtil.showMessageInfo(response, null, "saveFail");
            return;
        }
        FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(false);}");
        MessageUtil.postNotice(WebMessage.MessageType.SUCCESS, WebUtil.encodeMess("saveSuccess"), true);

        // clean data
        loadSetting();
        deleteIdSet.clear();
        WebUtil.update("fontSetting_panel");
    }

    /**
     * Collects every row with an empty fontName into a single required-field message and returns
     * false if there are any. It also sets priority to the row position so table order is
     * persisted. For example, after row 2 of 4 is deleted, the old row 3 sits at position 2 with
     * priority 3, so it gets priority 2 and is flagged.
     */
    private boolean beforeSave() {
        CheckMsg msg = CheckMsgLib.createMsg(CawError.REQUIRED_FIELD);
        for (final int i : table) {
            if (StringLib.isEmpty(table.getString(i, "fontName"))) {
                MsgLocator locator = new MsgLocator();
                locator.setTableName("printfont");
                locator.setColName("fontName");
                locator.setRow(i);
                msg.addLocators(locator);
            }
            if (table.getInteger(i, "priority") != i) {
                table.setInteger(i, "priority", i);
                table.setBoolean(i, "modify", true);
            }
        }
        if (msg.getLocators().size() > 0) {
            WebMessage message = MessageUtil.createMessage(msg);
            message.setAutoClose(false);
            MessageUtil.postMessage(message);
            return false;
        }
        return true;
    }

    /**
     * System-default rows cannot have fontName edited or be deleted. Default rows cannot change
     * skip or default or be deleted. The default therefore moves only by ticking another row.
     */
    class ActionListener implements TableActionListener, Serializable {
        private static final long serialVersionUID = 3421370843775386261L;

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            if (("fontName".equals(columnName) || "delete".equals(columnName)) &&
                    table.getBoolean(rowIndex, "sysDefault")) {
                return false;
            }
            if (("skip".equals(columnName) || "default".equals(columnName) || "delete".equals(columnName)) &&
                    table.getBoolean(rowIndex, "default")) {
                return false;
            }
            return true;
        }

    }

    /**
     * Exposed to the view, which renders the table from it.
     */
    public SqlTable getTable() {
        return table;
    }

    public void setTable(SqlTable table) {
        this.table = table;
    }
}
