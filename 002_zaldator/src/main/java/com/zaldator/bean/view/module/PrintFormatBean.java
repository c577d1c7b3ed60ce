/*
 * Module bean for print formats, each made of main data plus a "jrxmlfile" sub-table of uploaded
 * report template files. It hooks into the ModuleBean lifecycle. afterRead and afterRefresh add a
 * display size column, and afterRead and a provider change rebuild the "jsonFileUrl" controller
 * variable. beforeSave clears systemFormat, and processModuleAction disables toolbar buttons for
 * system formats. Downloads take two requests: a table or zip action fills downloadFile and
 * downloadFileName and runs the client function downloadJrxml(). That function posts back the
 * "downloadJrxml" command, which streams the file. The zip action asks the file service for server
 * paths and builds a 7z archive in a server directory.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.fileupload.FileCell;
import com.zaldator.ui.config.FileInfo;
import com.zaldator.ui.event.FileUploadEvent;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.util.ModuleUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

import org.apache.http.HttpResponse;

@ManagedBean(name = "printFormat")
@ViewScoped
public class PrintFormatBean extends ModuleBean {
    private static final long serialVersionUID = 1L;

    private List<FileCell> fileCells = ListLib.newList();
    /**
     * used for download jrxml
     */
    private InputStream downloadFile;
    /**
     * Paired with downloadFile. It is set by the single-file and zip branches and read by the
     * "downloadJrxml" command.
     */
    private String downloadFileName;

    @Override
    protected void initialized() {
        super.initialized();

        // Stored as a controller variable so the view limits uploads to the listed extension.
        final String[] fileTypes = new String[]{"jrxml"};
        controller.setVariable("fileTypes", fileTypes);
    }

    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        // A newly created record has no provider, so the URL is cleared.
        getModuleController().setVariable("jsonFileUrl", "");
    }

    @Override
    public void beforeSave(ModuleAction action) {
        super.beforeSave(action);

        // Every record saved through this bean is stored as non-system.
        getMainData().setBoolean(1, "systemFormat", false);
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        super.afterRefresh(action);
        //init file size
        initFileSize();
    }

    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);

        //init file size
        if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
            initFileSize();
        }

        // 如果有选择Provider，则查找Provider下的字段设置URL；
        String provider = getMainData().getString(1, "provider");
        if (StringLib.isEmpty(provider)) {
            getModuleController().setVariable("jsonFileUrl", "");
        } else {
            // Built from the web base URL, the provider fields path and the provider. It then adds
            // the system key as the Authorization query value and fixed lang, skipLang and empty
            // subReport parameters. For provider "abc" the path ends
            // "rfws/cawProvider/fields/abc?Authorization=…&lang=zh-CN&skipLang=false&subReport=".
            StringBuilder jsonFileUrl = new StringBuilder();
            jsonFileUrl.append(CawLib.getWebUrl()).append("rfws/cawProvider/fields/").append(provider);
            jsonFileUrl.append("?Authorization=").append(WsLib.getCawSysKey());
            jsonFileUrl.append("&lang=zh-CN&skipLang=false&subReport=");

            getModuleController().setVariable("jsonFileUrl", jsonFileUrl.toString());
        }
    }

    /**
     * Adds the display-only "fileSize" column and fills it with a formatted string from each row's
     * raw "size". Nothing is done when no entity is loaded.
     */
    private void initFileSize() {
        if (getEntity() != null) {
            SqlTable jrxmlFile = getEntity().getSubDatas().get("jrxmlfile");
            jrxmlFile.addField(new SqlTableField("fileSize", String.class));

            for (int i = 1; i <= jrxmlFile.size(); i++) {
                jrxmlFile.setString(i, "fileSize", FileUtil.getFileSizeStr(jrxmlFile.getLong(i, "size")));
            }
        }
    }

    /**
     * set default for main file
     */
    @Override
    public void valueChange(ValueChangeEvent vce) {
        UIComponent component = vce.getComponent();
        // Events are routed by component id: the file table or the provider field.
        if ("jrxmlfile".equals(component.getId())) {
            if (vce.getComponent() instanceof EditTable) {
                final EditTable eTable = (EditTable) vce.getComponent();
                if ("mainFile".equals(eTable.getCellColumnName())) {
                    int row = eTable.getCellRow();
                    SqlTable table = getEntity().getSubDatas().get("jrxmlfile");
                    // Only ticking a box clears the others, so unticking can leave no main file.
                    // For example, if row 1 is main and row 2 is ticked, row 1 is cleared.
                    if (table.getBoolean(row, "mainFile")) {
                        for (final int i : table) {
                            if (i == row) continue;
                            if (table.getBoolean(i, "mainFile")) {
                                table.setBoolean(i, "mainFile", false);
                                // Only the rows that changed are re-rendered, not the whole table.
                                ModuleUtil.updateEditTableRow(eTable, i);
                            }
                        }
                    }
                }
            }
        } else if ("provider".equals(component.getId())) {
            String provider = getMainData().getString(1, "provider");
            if (StringLib.isEmpty(provider)) {
                getModuleController().setVariable("jsonFileUrl", "");
            } else {
                StringBuilder jsonFileUrl = new StringBuilder();
                jsonFileUrl.append(CawLib.getWebUrl()).append("rfws/cawProvider/fields/").append(provider);
                jsonFileUrl.append("?Authorization=").append(WsLib.getCawSysKey());
                jsonFileUrl.append("&lang=zh-CN&skipLang=false&subReport=");

                getModuleController().setVariable("jsonFileUrl", jsonFileUrl.toString());
                // The "jfu" component is re-rendered so it picks up the new URL.
                WebUtil.update("jfu");
            }
        }
    }

    //////////////////////////////////// custom file upload //////////////////////////////////////////////////////////////

    public void uploadFile(FileUploadEvent event) {
        final FileInfo[] infos = event.getFiles();
        if (infos == null) {
            return;
        }
        SqlTable table = getEntity().getData("jrxmlfile");
        // The column is missing when initFileSize has not run, such as on a new record. It is
        // added once.
        if (!table.getFieldsName().contains("fileSize")) {
            table.addField(new SqlTableField("fileSize", String.class));
        }
        for (FileInfo info : infos) {
            // addRow appends, so table.size() is the index of the new row in the setters below.
            table.addRow();
            table.setString(table.size(), "fileName", info.getName());
            table.setString(table.size(), "fileSize", FileUtil.getFileSizeStr(info.getSize()));
            table.setLong(table.size(), "size", info.getSize());
            // The upload key is stored as baseFileId, which the single download and the zip
            // download resolve to paths.
            table.setLong(table.size(), "baseFileId", ConvertLib.toLong(info.getKey()));
        }

        // The zip button is re-rendered because isDiabledDownloadZip depends on the row count.
        WebUtil.update("jrxmlfile", "downloadZip");
    }

    //////////////////////////////////// edit table download file //////////////////////////////////////////////////////////////

    /**
     * Action command listener
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        final String actionCommand = vae.getActionCommand();

        if (vae.getComponent() instanceof EditTable) {
            if ("download".equals(actionCommand)) {
                final int rowIndex = ((EditTable) vae.getComponent()).getCellRow();
                // Rows start at 1, so 0 or less means no row was chosen.
                if (rowIndex > 0) {
                    SqlTable table = getEntity().getSubDatas().get("jrxmlfile");
                    final long filedataId = table.getLong(rowIndex, "baseFileId");
                    if (filedataId > 0) {
                        final String path = FileUtil.getFilePath(filedataId);
                        if (!StringLib.isEmpty(path)) {
                            try {
                                File f = FileLib.createJavaFile(path);
                                downloadFile = new FileInputStream(f);
                            } catch (Exception e) {
                                CawLog.logException(e);
                            }
                            downloadFileName = table.getString(rowIndex, "fileName");
                        }
                        // The client function posts back "downloadJrxml", which streams
                        // downloadFile.
                        FacesAssistant.getCurrentInstance().execute("downloadJrxml();");
                    }
                }
            } else if ("delete".equals(actionCommand)) {
                final int rowIndex = ((EditTable) vae.getComponent()).getCellRow();
                if (rowIndex > 0) {
                    SqlTable table = getEntity().getSubDatas().get("jrxmlfile");
                    table.deleteRow(rowIndex);
                    FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
                    ((EditTable) vae.getComponent()).fireTableDataChanged();
                    // Deleting a row can leave the table empty, which disables the zip button.
                    WebUtil.update("downloadZip");
                }
            }
        } else {
            if ("downloadZip".equals(actionCommand)) {
                SqlTable fileTable = getEntity().getSubDatas().get("jrxmlfile");
                // Joins the ids with commas: ids 12 and 15 give "12,15", and an empty table gives
                // an empty string.
                StringBuilder fileIds = new StringBuilder();
                for (final int i : fileTable) {
                    if (fileIds.length() > 0) {
                        fileIds.append(",");
                    }
                    fileIds.append(fileTable.getLong(i, "baseFileId"));
                }
                WsParameter wsParam = WsLib.createWsParam("file/getFilePaths", "get");
                wsParam.addQueryParam("fileIds", fileIds.toString());
                HttpResponse response = WsLib.callWs(wsParam);
                if (WsLib.isResponseOK(response)) {
                    // The response is a JSON object whose keys are file ids as strings and whose
                    // values are server paths.
                    JSONObject filePaths = (JSONObject) JSON.parse(WsLib.resolveResponse(response));
                    if (filePaths != null && !filePaths.isEmpty()) {
                        List<String> filePathList = ListLib.newList();
                        Map<String, String> fileNameMap = new HashMap<>();
                        for (final int i : fileTable) {
                            // The id is turned into a string to match the response keys. Rows
                            // whose id is absent from the response are left out of the archive.
                            String id = ConvertLib.toString(Long.valueOf(fileTable.getLong(i, "baseFileId")));
                            if (filePaths.containsKey(id)) {
                                filePathList.add(filePaths.getString(id));
                                // The map from each server path to its uploaded fileName is passed
                                // to sevenZ together with the paths.
                                fileNameMap.put(filePaths.getString(id), fileTable.getString(i, "fileName"));
                            }
                        }

                        // The name is the localized "core.printFormat" text, "_" and the record
                        // code, passed through resetFileName, plus ".7z". For code "INV" it
                        // becomes "<text>_INV.7z".
                        downloadFileName = FileLib.resetFileName(CawGlobal.getMess("core.printFormat") + "_"
                                + getEntity().getMainData().getString(1, "code")) + ".7z";

                        /* init zip path to download */
                        File zipDir = FileLib.createJavaFile(CawLib.getPath_Jboss() + File.separator
                                + "zip" + File.separator + "printFormat" + File.separator);
                        // The output directory is created on first use.
                        if (!zipDir.exists()) {
                            zipDir.mkdirs();
                        }
                        String zipPath = CawLib.getPath_Jboss() + File.separator + "zip"
                                + File.separator + "printFormat" + File.separator + downloadFileName;

                        // The archive must exist before the stream below is opened on the same
                        // path.
                        FileLib.sevenZ(zipPath, filePathList, fileNameMap);

                        try {
                            File f = FileLib.createJavaFile(zipPath);
                            downloadFile = new FileInputStream(f);
                            FacesAssistant.getCurrentInstance().execute("downloadJrxml();");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if ("downloadJrxml".equals(actionCommand)) {
                // Nothing is streamed unless an earlier action has set both the stream and the
                // name.
                if (downloadFile != null && downloadFileName != null) {
                    FileUtil.download(downloadFile, downloadFileName, "downloadJrxml",
                            FacesUtil.getRequestParamMap().get("downloadKey"));
                }
            }
        }
    }


    @Override
    public void processModuleAction(ModuleAction action) {
        super.processModuleAction(action);

        // The toolbar status lives in the controller and may be absent.
        ToolbarStatus ts = (ToolbarStatus) controller.getVariable("ToolbarStatus");
        if (ts != null) {
            // Only after a refresh or read does a system format get delete, save and rename
            // disabled, each titled "msg.sysFormat".
            if (ModuleAction.EventType.after.equals(action.getEventType())
                    && (ModuleAction.ActionType.refresh.equals(action.getActionType())
                    || ModuleAction.ActionType.read.equals(action.getActionType()))) {
                if (getMainData().getBoolean(1, "systemFormat")) {
                    ts.getDelete().setDisable(true);
                    ts.getDelete().setTitle("msg.sysFormat");
                    ts.getSave().setDisable(true);
                    ts.getSave().setTitle("msg.sysFormat");
                    ts.getRename().setDisable(true);
                    ts.getRename().setTitle("msg.sysFormat");
                }
            }
        }
    }

    // getter and setter

    public List<FileCell> getFileCells() {
        return fileCells;
    }

    public void setFileCells(List<FileCell> fileCells) {
        this.fileCells = fileCells;
    }

    public boolean isDiabledDownloadZip() {
        // Returns true when there are no files, which the view uses to disable the zip download.
        SqlTable jrxmlFile = getEntity().getSubDatas().get("jrxmlfile");
        return jrxmlFile.size() <= 0;
    }
}
