/*
 * Runs a dialog that publishes or withdraws a batch of announcements one at a time and shows an
 * outcome for each row. initialized reads the selected items as a JSON array string plus the
 * unpublish flag. initPublishAncmTable turns them into a SqlTable and pre-fills the result of
 * items already in the requested state. The "publishAncmAll" action then posts one web-service
 * request per row whose result is still empty. "langChanged" re-translates the results from the
 * message keys stored beside them.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.config.Option;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.Serializable;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

import org.apache.http.HttpResponse;

@SuppressWarnings("unchecked")
@ManagedBean(name = "batchPublishAncm")
@ViewScoped
public class BatchPublishAncmBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * Each row holds id, title, result (the shown, translated text) and resultMess (the message
     * key used to re-translate it); an empty result marks a row still to be sent.
     */
    private SqlTable publishAncmData;

    private boolean showInfo = false;
    /**
     * Chooses between publish and withdraw for the info text, the pre-marking rule, the endpoint
     * and the dialog title; it is set once, in initialized.
     */
    private boolean unpublish = false;

    @Override
    public void initialized() {
        String data = (String) ((DialogController) controller).getParam("selectDatas");
        // The parameter is cast and unboxed, so the caller must supply it; a missing value throws
        // here before the table is built.
        unpublish = (Boolean) ((DialogController) controller).getParam("unpublish");
        controller.setVariable("closeDialog", false);
        controller.setVariable("batchPublishAncmInfo", "ancm.batchPublishAncmInfo");
        if (unpublish) {
            // Overwrites the default info key set just above, so in unpublish mode only the
            // withdraw text remains.
            controller.setVariable("batchPublishAncmInfo", "ancm.batchUnPublishAncmInfo");
        }

        initPublishAncmTable(data);

        // Attaches the cell rules of ActionListener to the table model named "publishAncmTable".
        getTableModel("publishAncmTable").addListener(new ActionListener());
    }

    private void initPublishAncmTable(String data) {
        // A new table on each call, so rows never pile up across initialisations.
        publishAncmData = new SqlTable();

        // The columns and fields are defined only when this component is found in the view;
        // WebUtil.update then re-renders it with the two read-only columns.
        UIComponent eTable = WebUtil.findComponent( "batchPublishAncm");
        if (eTable != null) {
            Option column = new Option("tableColumn");
            column.setCacheMode(true);
            column.addAttribute("columnName", "title");
            column.addAttribute("label", "core.title");
            column.addAttribute("width", 150);
            column.addAttribute("editable", false);
            column.addAttribute("edittype", "cawText");
            column.addAttribute("allowSelectAll", "false");
            ((EditTable) eTable).addOption(column);

            column = new Option("tableColumn");
            column.setCacheMode(true);
            column.addAttribute("columnName", "result");
            column.addAttribute("label", "result");
            column.addAttribute("width", 150);
            column.addAttribute("editable", false);
            column.addAttribute("edittype", "cawText");
            column.addAttribute("allowSelectAll", "false");
            ((EditTable) eTable).addOption(column);

            publishAncmData.addField(new SqlTableField("id", Long.class));
            publishAncmData.addField(new SqlTableField("title", String.class));
            publishAncmData.addField(new SqlTableField("result", String.class));
            publishAncmData.addField(new SqlTableField("resultMess", String.class));

            WebUtil.update( "batchPublishAncm");
        }

        try {
            JSONArray array = JSON.parseArray(data);

            // Rows are written at i + 1 because the table's rows are addressed from 1, as the
            // 1-to-size loops in actionPerformed also assume.
            for(int i = 0; i < array.size(); i++) {
                JSONObject json = array.getJSONObject(i);

                publishAncmData.addRow();
                publishAncmData.setLong(i + 1, "id", json.getLongValue("id"));
                publishAncmData.setString(i + 1, "title", json.getString("title"));
                publishAncmData.setString(i + 1, "result", "");

                // Example: in publish mode,
                // [{"id":5,"title":"A","announced":true},{"id":6,"title":"B","announced":false}]
                // gives row 1 the duplicate message and leaves row 2 empty, so only id 6 is sent
                // later. getBoolean returns an object, so an item without "announced" fails on
                // unboxing and drops to the catch.
                if (!unpublish && json.getBoolean("announced")) {
                    publishAncmData.setString(i + 1, "result", CawGlobal.getMess("ancm.dupAnnounced"));
                    publishAncmData.setString(i + 1, "resultMess", "ancm.dupAnnounced");
                } else if (unpublish && !json.getBoolean("announced")) {
                    publishAncmData.setString(i + 1, "result", CawGlobal.getMess("ancm.dupUnPublish"));
                    publishAncmData.setString(i + 1, "resultMess", "ancm.dupUnPublish");
                }
            }
        } catch (Exception e) {
            // A parse or field error is only logged; rows added before it stay in the table, and
            // the dialog still opens.
            CawLog.logException(e);
        }

    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);

        String actionCommand = vae.getActionCommand();

        // Eligible rows are sent one synchronous request at a time, in table order, and a failed
        // row does not stop the rows after it.
        if ("publishAncmAll".equals(actionCommand)) {
            for(int i = 1; i <= publishAncmData.size(); i++) {
                String result = publishAncmData.getString(i, "result");
                // Pre-marked rows and rows already processed have a non-empty result, so they are
                // skipped; repeated clicks therefore do not resend rows that succeeded.
                if (StringLib.isEmpty(result)) {
                    RestfulWs ws = null;
                    if (unpublish) {
                        ws = WsFactory.createWS("ancm/unPublishAncm", WsType.post);
                    } else {
                        ws = WsFactory.createWS("ancm/publishAncm", WsType.post);
                    }
                    ws.addQueryParam("ancmId", ConvertLib.toString(Long.valueOf(publishAncmData.getLong(i, "id"))));
                    HttpResponse response = ws.sendRequest();

                    if (WsFactory.isResponseOK(response)) {
                        publishAncmData.setString(i, "result", CawGlobal.getMess("success"));
                        publishAncmData.setString(i, "resultMess", "success");
                    } else {
                        List<CheckMsg> msgs = WsLib.getError(response);

                        // Only the first returned error is shown, so msgs must hold at least one
                        // entry or get(0) throws. When the id maps to no CawError, resultMess is
                        // left as it was.
                        publishAncmData.setString(i, "result", msgs.get(0).getInfo_desc());
                        CawError error = CawError.getError(msgs.get(0).getId());
                        if (error != null) {
                            publishAncmData.setString(i, "resultMess", error.getMess());
                        }

                    }
                }
            }

            // Set after the loop, whatever the outcome of each row.
            controller.setVariable("batchPublishAncmDis", true);

            WebUtil.update( "batchPublishAncmForm");
        } else if ("close".equals(actionCommand)) {
            // Closes with OK and true only when other code has set refreshSearchTable on the
            // controller; otherwise the dialog is cancelled.
            if (controller.getVariable("refreshSearchTable") != null) {
                ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, true);
            } else {
                ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
            }
        } else if ("langChanged".equals(actionCommand)) {
            // Rows with no key, neither pre-marked nor yet sent, keep their empty result.
            for (int i = 1; i <= publishAncmData.size(); i++) {
                String resultMess = publishAncmData.getString(i, "resultMess");
                if (!StringLib.isEmpty(resultMess)) {
                    publishAncmData.setString(i, "result", CawGlobal.getMess(resultMess));
                }
            }
        }
    }

    public SqlTable getPublishAncmData() {
        return publishAncmData;
    }

    public void setPublishAncmData(SqlTable publishAncmData) {
        this.publishAncmData = publishAncmData;
    }

    /**
     * Resolved on each call, so the title follows the current language.
     */
    public String getDialogTitle() {
        if (unpublish) {
            return CawGlobal.getMess("ancm.batchUnPublish");
        }

        return CawGlobal.getMess("ancm.batchPublish");
    }

    /**
     * Supplies the table's cell rules: the "info" column is visible only while showInfo is true,
     * and every other column is always shown.
     */
    class ActionListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellVisible(String tabId, String colName) {
            if (colName.equals("info")) {
                return showInfo;
            }

            return true;
        }

        @Override
        public String getCellStyleClass(String tabId, int row, String colName) {
            // The empty string adds no extra style class to any cell.
            return "";
        }

    }
}
