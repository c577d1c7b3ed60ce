/*
 * Runs a dialog that publishes or deprecates a batch of notices and reports the outcome of each
 * row. initialized reads the selected items as a JSON array string and the deprecated flag.
 * initPublishAncmTable loads them into a SqlTable, pre-fills the result of items already in the
 * target state, and sets closeDialog when no row is left to send; the info text is set only if
 * that flag stayed false. "publishNoticeAll" posts one request per row with an empty result, then
 * sets closeDialog and clears the info text.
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
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

import org.apache.http.HttpResponse;

@SuppressWarnings("unchecked")
@ManagedBean(name = "batchPublishNotice")
@ViewScoped
public class BatchPublishNoticeBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    /**
     * Columns are id, title, result (translated text shown) and resultMess (its message key); an
     * empty result means the row still needs a request.
     */
    private SqlTable publishNoticeData;
    /**
     * Selects the deprecate path over publish for the pre-marking rule, the endpoint, the info
     * text and the title.
     */
    private boolean deprecated = false;

    @Override
    public void initialized() {
        String data = (String) ((DialogController) controller).getParam("selectDatas");
        // Cast and unboxed, so the caller must pass this parameter or initialisation throws here.
        deprecated = (Boolean) ((DialogController) controller).getParam("deprecated");
        controller.setVariable("closeDialog", false);

        initPublishAncmTable(data);

        // Reads the flag that initPublishAncmTable may have set. It is non-null because it was set
        // to false above, so the info text is chosen only when some row still needs a request.
        if (!(Boolean) controller.getVariable("closeDialog")) {
            controller.setVariable("batchPublishNoticeInfo", "ancm.batchPublishAncmInfo");
            if (deprecated) {
                controller.setVariable("batchPublishNoticeInfo", "ancm.batchDeprecatedNoticeInfo");
            }
        }
    }

    private void initPublishAncmTable(String data) {
        // A new table on each call, so earlier rows are dropped.
        publishNoticeData = new SqlTable();

        UIComponent eTable = WebUtil.findComponent( "batchPublishNotice");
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
            column.addAttribute("width", 310);
            column.addAttribute("editable", false);
            column.addAttribute("edittype", "cawText");
            column.addAttribute("allowSelectAll", "false");
            ((EditTable) eTable).addOption(column);

            publishNoticeData.addField(new SqlTableField("id", Long.class));
            publishNoticeData.addField(new SqlTableField("title", String.class));
            publishNoticeData.addField(new SqlTableField("result", String.class));
            publishNoticeData.addField(new SqlTableField("resultMess", String.class));

            WebUtil.update( "batchPublishNotice");
        }

        try {
            // Counts the pre-marked rows; comparing this with the array size decides whether
            // anything is left to send.
            int count = 0;
            JSONArray array = JSON.parseArray(data);

            for(int i = 0; i < array.size(); i++) {
                JSONObject json = array.getJSONObject(i);

                // Uses the row index returned by addRow instead of computing it from the loop
                // counter.
                int index = publishNoticeData.addRow();
                publishNoticeData.setLong(index, "id", json.getLongValue("id"));
                publishNoticeData.setString(index, "title", json.getString("title"));
                publishNoticeData.setString(index, "result", "");

                // Example: in deprecate mode, two items that both have "announced": false each get
                // the ancm.dupUnPublish message, count reaches 2, equals the size, and closeDialog
                // becomes true.
                if (!deprecated && json.getBoolean("announced")) {
                    publishNoticeData.setString(index, "result", CawGlobal.getMess("ancm.dupAnnounced"));
                    publishNoticeData.setString(index, "resultMess", "ancm.dupAnnounced");
                    count ++;
                } else if (deprecated && !json.getBoolean("announced")) {
                    publishNoticeData.setString(index, "result", CawGlobal.getMess("ancm.dupUnPublish"));
                    publishNoticeData.setString(index, "resultMess", "ancm.dupUnPublish");
                    count ++;
                }
            }

            // nothing left to process, so the dialog only needs closing
            if (count == array.size()) {
                // An empty selection also matches, since 0 equals 0, so the dialog is marked for
                // closing.
                controller.setVariable("closeDialog", true);
            }

        } catch (Exception e) {
            // A parse or field error is only logged; closeDialog keeps its value and the rows
            // added so far stay in the table.
            CawLog.logException(e);
        }

    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);

        String actionCommand = vae.getActionCommand();

        // Each row with an empty result is sent in its own request, in table order; a failure on
        // one row does not stop the rest.
        if ("publishNoticeAll".equals(actionCommand)) {
            for(int i = 1; i <= publishNoticeData.size(); i++) {
                String result = publishNoticeData.getString(i, "result");
                if (StringLib.isEmpty(result)) {
                    RestfulWs ws = null;
                    if (deprecated) {
                        ws = WsFactory.createWS("notice/deprecated", WsType.post);
                    } else {
                        ws = WsFactory.createWS("notice/publish", WsType.post);
                    }
                    ws.addQueryParam("noticeId", ConvertLib.toString(Long.valueOf(publishNoticeData.getLong(i, "id"))));
                    HttpResponse response = ws.sendRequest();

                    if (WsFactory.isResponseOK(response)) {
                        publishNoticeData.setString(i, "result", CawGlobal.getMess("success"));
                        publishNoticeData.setString(i, "resultMess", "success");
                    } else {
                        List<CheckMsg> msgs = WsLib.getError(response);

                        // Only the first error is shown, so msgs must hold at least one entry.
                        // resultMess is unchanged when the id maps to no CawError.
                        publishNoticeData.setString(i, "result", msgs.get(0).getInfo_desc());
                        CawError error = CawError.getError(msgs.get(0).getId());
                        if (error != null) {
                            publishNoticeData.setString(i, "resultMess", error.getMess());
                        }
                    }
                }
            }

            // Set after the loop whatever the outcomes, and the info text is cleared before the
            // form is re-rendered.
            controller.setVariable("closeDialog", true);
            controller.setVariable("batchPublishNoticeInfo", "");

            WebUtil.update( "batchPublishNoticeForm");
        } else if ("close".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("langChanged".equals(actionCommand)) {
            // Rows that carry a message key get their result re-resolved in the current language;
            // rows still empty stay empty.
            for (int i = 1; i <= publishNoticeData.size(); i++) {
                String resultMess = publishNoticeData.getString(i, "resultMess");
                if (!StringLib.isEmpty(resultMess)) {
                    publishNoticeData.setString(i, "result", CawGlobal.getMess(resultMess));
                }
            }
        }
    }

    public SqlTable getPublishNoticeData() {
        return publishNoticeData;
    }

    public void setPublishNoticeData(SqlTable publishNoticeData) {
        this.publishNoticeData = publishNoticeData;
    }

    /**
     * Looked up on each call, so the title follows the current language.
     */
    public String getDialogTitle() {
        if (deprecated) {
            return CawGlobal.getMess("ancm.batchDeprecated");
        }

        return CawGlobal.getMess("ancm.batchPublish");
    }

}
