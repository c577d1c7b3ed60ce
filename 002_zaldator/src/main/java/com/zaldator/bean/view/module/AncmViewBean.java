/*
 * Backs the announcement reading page. It drives a client-side grid through myAncm script calls,
 * loads the chosen announcement from the "ancm/readAncm" web service into the module controller,
 * and flips read status through "ancm/toggleRead". actionPerformed dispatches the page actions.
 * After the first search, if no record is open, it asks for the current user's newest announcement
 * and opens it. Opening goes through readAncmRecord, which sets the entity and runs the module's
 * read action. afterRead then pushes the title, sender, time and HTML content to the page and
 * marks the row read. viewModel holds the alert table and paging state these steps share.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateFormatLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.status.VerCompareStatus;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * Registered as the JSF bean "ancmView" with view scope, so viewModel persists across postbacks of
 * one page.
 */
@ManagedBean(name = "ancmView")
@ViewScoped
public class AncmViewBean extends ModuleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private AncmViewModel viewModel;
    /**
     * Only the constructor and the setter touch this field; valueChange hands the new mode to
     * viewModel instead.
     */
    private int readMode;

    public AncmViewBean() {
        this.viewModel = new AncmViewModel();
        this.readMode = 0;
    }

    @Override
    public void initialized() {
        WebUtil.getFacesId("searchTable");
        WebUtil.update("mainForm");
        // Colours the grid cells on the client once the main form has been re-rendered.
        FacesUtil.getAssistant().execute("myAncm.initCellColor();");
    }

    public void refreshList() {
        FacesUtil.getAssistant().execute("myAncm.refreshGrid()");
    }

    public void markAsRead() {
        changeReadStatus(true);
    }

    public void markAsUnread() {
        changeReadStatus(false);
    }

    /**
     * The "data" request parameter is a JSON array of objects with "index" and "id". For each
     * entry with a positive id, a toggleRead request is posted with unread set to the negation of
     * toRead, so markAsRead sends unread=false. A missing parameter only refreshes the grid.
     */
    private void changeReadStatus(boolean toRead) {
        String datas = FacesUtil.getRequestParamMap().get("data");
        SqlTable ancmData = this.viewModel.getAlertTable();
        JSONArray array = JSON.parseArray(datas);

        UserDto user = CawContext.getUser();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                int index = array.getJSONObject(i).getInteger("index");
                ConvertLib.toBoolean(ancmData.getValue(index, "unread"));

                RestfulWs ws = null;
                ws = WsFactory.createWS("ancm/toggleRead", WsType.post);
                long ancmId = array.getJSONObject(i).getLong("id");
                if (ancmId > 0) {
                    ws.addQueryParam("uId", String.valueOf(user.getUid()));
                    ws.addQueryParam("ancmId", String.valueOf(ancmId));
                    ws.addQueryParam("unread", String.valueOf(!toRead));
                    ws.sendRequest();
                }
            }
        }

        this.refreshList();
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();
        if ("langChanged".equals(action)) {
            // On a language change the table is flagged not ready and the content header is
            // rebuilt, so the date label is produced again through getMess.
            this.viewModel.setTableReady(false);
            this.updateAncmContent();
        } else if ("attach".equals(action)) {
            this.editAttach();
        } else if ("search.refresh".equals(action)) {
            this.refreshList();
        } else if ("search.init.after".equals(action)) {
            this.refreshList();
            SqlEntity entity = this.getModuleController().getEntity();
            // Auto-opening happens only when no record is loaded, that is, when there is no entity
            // or its id is 0.
            if (entity == null || entity.getMainData().getLong(1, "id") == 0) {
                WsParameter param = WsLib.createWsParam("ancm/getRecAncm", com.zaldator.web.rfws.WsType.get);
                UserDto userInfo = CawContext.getUser();
                param.addQueryParam("uId", String.valueOf(userInfo.getUid()));
                // latest announcement first
                param.addQueryParam("orderField", "ancmDate");
                param.addQueryParam("orderAsc", "DESC");
                // Together with pageSize 1 and page 1, this asks for a single record without a
                // total count, ordered newest first.
                param.addQueryParam("readMode", "0");
                param.addQueryParam("getCount", "false");
                param.addQueryParam("pageSize", "1");
                param.addQueryParam("page", "1");

                HttpResponse response = WsLib.callWs(param);
                if (WsLib.isResponseOK(response)) {
                    SqlTable tbl = WsLib.resolveResponseAsSqlTable(response);
                    // readAncmRecord ignores the id unless it is positive.
                    long firstRec = tbl.getLong(1, "id");
                    this.readAncmRecord(firstRec);
                }
            }
        } else if ("read".equals(action)) {
            // The record to open comes from the "module.id" request parameter; when it is absent
            // nothing happens.
            Object idObj = FacesUtil.getRequestParamMap().get("module.id");
            if (idObj != null) {
                long id = ConvertLib.toLong(idObj);
                this.readAncmRecord(id);
            }
        }
    }

    /**
     * Skips when there is no entity or the controller id is 0. Otherwise it passes title, sender
     * and time to the script as quoted string literals, and the sender becomes an empty literal
     * when the user lookup returns null.
     */
    private void updateAncmContent() {
        SqlEntity entity = this.getEntity();
        if (entity == null || (((ModuleController) this.controller).getId() == 0)) {
            return;
        }

        String title = quoteJs(entity.getMainData().getString(1, "title"));
        long sendUid = entity.getMainData().getLong(1, "createUid");
        StLookupDto senderDto = StLookupLib.getDto("user", sendUid);

        String sender = "''";
        if (senderDto != null) {
            sender = quoteJs(senderDto.getDesc());
        }

        String sendTime = "''";
        Date ancmTime = (Date) entity.getMainData().getObject(1, "ancmDate");
        // The date label comes from the "ancm.ancmDate" message, followed by the formatted
        // announcement date.
        sendTime = quoteJs(CawGlobal.getMess("ancm.ancmDate") + ": " + DateFormatLib.getDateTimeFormat(ancmTime));

        FacesUtil.getAssistant().execute("myAncm.updateAncmContent(" + title + "," + sender + "," + sendTime + ");");
    }

    // Wraps a value as a single-quoted JavaScript string literal
    private static String quoteJs(String value) {
        // A null value becomes the text "null" here rather than an empty string.
        String text = String.valueOf(value);
        // Backslashes are escaped first so the backslashes added for quotes and line breaks are
        // not doubled. For example, It's becomes 'It\'s'.
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "'";
    }

    /**
     * Ids of 0 or less are ignored. On an OK response the returned entity replaces the
     * controller's entity and a read afterAction carrying the id is run. On any other response,
     * each error message from the response is posted to the page.
     */
    private void readAncmRecord(long id) {
        if (id > 0) {
            WsParameter param = WsLib.createWsParam("ancm/readAncm", com.zaldator.web.rfws.WsType.get);
            UserDto userInfo = CawContext.getUser();
            param.addQueryParam("uId", String.valueOf(userInfo.getUid()));
            param.addQueryParam("ancmId", String.valueOf(id));

            HttpResponse response = WsLib.callWs(param);
            if (WsLib.isResponseOK(response)) {
                SqlEntity entity = WsFactory.resolveResponseAsEntity(response);
                this.getModuleController().setEntity(entity);
                ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.read, ModuleAction.EventType.afterAction);
                action.setData(ModuleAction.ActionParam.id, id);
                this.getModuleController().runModuleAction(action);
            } else {
                List<CheckMsg> msgs = WsLib.getError(response);
                if (msgs != null && msgs.size() > 0) {
                    for (CheckMsg msg : msgs) {
                        MessageUtil.postMessage(MessageUtil.createMessage(msg));
                    }
                }
            }
        }
    }

    /**
     * Opens the attachment dialog read-only, with update and delete off and no footer, for the
     * table named after the main table plus "_attach". It does so only when the module uses
     * attachments and an entity is loaded.
     */
    private void editAttach() {
        SqlEntity entity = this.getModuleController().getEntity();
        Module module = this.getViewData().getModuleInfo();
        if (module.isUseAttach() && entity != null) {
            CawDialog dialog = CawDialog.createDialog("/view/dialog/attachment.faces");
            String attachTableName = entity.getMainTableName() + "_attach";
            dialog.addParam("attachName", attachTableName);
            dialog.addParam("mainTable", entity.getMainData());
            dialog.addParam("attach", entity.getData(attachTableName));
            dialog.addParam("module", module.getName());
            dialog.addParam("menuCode", this.getModuleController().getMenuCode());
            dialog.addParam("attachUpd", false);
            dialog.addParam("attachView", this.getViewData().getRight().isAttachView());
            dialog.addParam("attachDel", false);
            dialog.addRequestParam("renderFooter", false);

            // Version-compare data is passed only while the page shows a version-compare status
            // and that data is present.
            if (this.getModuleController().getVariable("statusContent") instanceof VerCompareStatus
                    && this.getModuleController().getVariable("versionCompareInfo") != null) {
                dialog.addParam("versionCompareInfo", this.getModuleController().getVariable("versionCompareInfo"));
            }

            WebUtil.showDialog(dialog);
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        String id = vce.getComponent().getId();
        if (id.equals("readMode")) {
            // The new value must be an Integer for this cast; the pager is reset so the grid
            // starts again from its first page.
            int newReadMode = (int) vce.getNewValue();
            this.viewModel.setReadMode(newReadMode);
            this.viewModel.initPager();
            this.refreshList();
        }
    }

    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        SqlEntity entity = this.getEntity();
        if (entity == null) {
            return;
        }
        this.updateAncmContent();
        String htmlContent = entity.getMainData().getString(1, "htmlContent");
        this.getModuleController().setVariable("htmlContent", htmlContent);

        // Mark as read if unread
        long ancmId = entity.getMainData().getLong(1, "id");

        SqlTable ancmData = this.viewModel.getAlertTable();
        if (ancmData != null) {
            // The row whose id matches the open announcement is sought; if that row is already
            // read the scan stops, and if it is unread a toggleRead request is posted.
            for (int i = 1; i <= ancmData.size(); i++) {
                if (ancmData.getLong(i, "id") == ancmId) {
                    boolean isUnread = ConvertLib.toBoolean(ancmData.getValue(i, "unread"));
                    if (!isUnread) {
                        break;
                    }
                    RestfulWs ws = WsFactory.createWS("ancm/toggleRead", WsType.post);
                    UserDto user = CawContext.getUser();
                    ws.addQueryParam("uId", String.valueOf(user.getUid()));
                    ws.addQueryParam("ancmId", String.valueOf(ancmId));
                    ws.sendRequest();
                }
            }
        }
        // These re-render and script steps run even when no grid row matched the announcement.
        WebUtil.update("ancmViewTool", "htmlContent");
        FacesUtil.getAssistant().execute("myAncm.setRowRead(" + ancmId + ");");
    }

    public AncmViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(AncmViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public int getReadMode() {
        return readMode;
    }

    public void setReadMode(int readMode) {
        this.readMode = readMode;
    }

    /**
     * True only when an entity is loaded and its "_attach" table has at least one row.
     */
    public boolean isHasAttach() {
        ModuleController controller = this.getModuleController();
        if (controller != null) {
            SqlEntity entity = controller.getEntity();
            if (entity != null) {
                SqlTable attachTab = entity.getData(entity.getMainTableName() + "_attach");
                if (attachTab != null && attachTab.size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
