/*
 * Backs a dialog that lists the change notes recorded for one record of a module. initialized
 * fetches the notes from changenote/list/{module}/{recordId}, adds the statusDesc and result
 * columns, and fills them through setStatusMess. It then wraps the table in TableData, whose
 * listener allows the delete cell only for notes with status N or an empty status. The open action
 * returns the chosen note's code through closeDialog. The delete action calls changenote/delete
 * with the row's id and either removes the row or posts the service's errors. The langChanged
 * action localizes the status texts again.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean
@ViewScoped
public class ViewChangenoteBean extends ViewBean{

    private static final long serialVersionUID = 1L;

    /**
     * Replaced by an empty SqlTable when the fetch fails, so the getter never returns null after
     * initialized.
     */
    private SqlTable changenotes;
    /**
     * Stays null when the service fails or returns no rows, because it is built only for a
     * non-empty list.
     */
    private TableData changeTableModal;

    @Override
    public void initialized() {
        super.initialized();
        String module = ConvertLib.toString(((DialogController)controller).getParam("module"));
        // recordId is converted to a long before it goes into the path, so module sales with id 42
        // gives changenote/list/sales/42.
        long  recordId = ConvertLib.toLong(((DialogController)controller).getParam("recordId"));

        RestfulWs ws = WsFactory.createWS("changenote/list/" + module + "/"+recordId, WsType.get);
        HttpResponse resp = ws.sendRequest();
        if (WsFactory.isResponseOK(resp)) {
            String jsonString = WsFactory.resolveResponse(resp);
            changenotes = JSON.parseObject(jsonString, SqlTable.class);
            // Columns, statuses and the table model are added only when rows exist; an empty
            // result keeps the parsed table without the two extra columns.
            if(changenotes != null && changenotes.size() > 0) {
                changenotes.addField(new SqlTableField("statusDesc", String.class));
                changenotes.addField(new SqlTableField("result", String.class));

                setStatusMess();

                changenotes.setName("changenotes");
                changeTableModal = new TableData(changenotes);
                changeTableModal.addListener(new TableActionListener() {
                    @Override
                    public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
                        // Delete is offered only for notes not yet started (N) or with an empty
                        // status. Notes in progress, approved or rejected keep the cell locked,
                        // and every other column stays editable.
                        if("delete".equals(columnName)) {
                            String status = changenotes.getString(rowIndex, "status");
                            return status.equals("N") || status.isEmpty();
                        }
                        return true;
                    }
                });
            }
        }


        if(changenotes == null) {
            changenotes= new SqlTable();
        }
    }

    private void setStatusMess() {
        if(changenotes == null) return;
        for(int i = 1; i <= changenotes.size(); i++) {
            String status = changenotes.getString(i, "status");
            if("Y".equals(status)) {
                changenotes.setString(i, "statusDesc", CawGlobal.getMess("wf.approved"));
                if (StringLib.isEmpty(changenotes.getString(i, "updateFeedback"))){
                    changenotes.setString(i,"result",CawGlobal.getMess("core.success"));
                }else {
                    changenotes.setString(i,"result",CawGlobal.getMess("core.failure"));
                }
            } else if ("R".equals(status)) {
                changenotes.setString(i, "statusDesc", CawGlobal.getMess("wf.rejected"));
            } else if("I".equals(status)) {
                changenotes.setString(i, "statusDesc", CawGlobal.getMess("wf.inprogress") );
            } else if("N".equals(status)) {
                changenotes.setString(i, "statusDesc", CawGlobal.getMess("wf.toStart"));
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if("open".equals(actionCommand)) {
            // The cell row is used directly as the row index in changenotes.
            int rowIndex = ((EditTable) vae.getComponent()).getCellRow();
            // The code is the only value returned to the opener.
            String changenoteCode = changenotes.getString(rowIndex, "changenoteCode");
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, changenoteCode);
        }  else if("delete".equals(actionCommand)) {
            int rowIndex = ((EditTable) vae.getComponent()).getCellRow();
            Long id = changenotes.getLong(rowIndex, "id");
            RestfulWs ws = WsFactory.createWS("changenote/delete", WsType.delete);
            ws.addQueryParam("id", id.toString());
            HttpResponse resp = ws.sendRequest();
            if(WsFactory.isResponseOK(resp)) {
                // On success the row is removed locally and the form re-rendered, so the list is
                // not fetched again.
                changenotes.deleteRow(rowIndex);
                WebUtil.update("viewChangenoteFrom");
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("viewChangenoteFrom"),
                        WebMessage.MessageType.SUCCESS, CawGlobal.getMess("deleteSuccess"));
            } else {
                // Every error description is joined with spaces into one error message on the same
                // form.
                List<CheckMsg> msgs = WsLib.getError(resp);
                StringBuilder sb = new StringBuilder();
                for(CheckMsg msg : msgs) {
                    sb.append(msg.getInfo_desc()).append(" ");
                }
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("viewChangenoteFrom"),
                        WebMessage.MessageType.ERROR, sb.toString());
            }
        } else if ("langChanged".equals(actionCommand)) {
            setStatusMess();
        }
    }

    public SqlTable getchangenotes() {
        return changenotes;
    }

    public void setchangenotes(SqlTable changenotes) {
        this.changenotes = changenotes;
    }

    public TableData getChangeTableModal() {
        return changeTableModal;
    }

    public void setChangeTableModal(TableData changeTableModal) {
        this.changeTableModal = changeTableModal;
    }
}
