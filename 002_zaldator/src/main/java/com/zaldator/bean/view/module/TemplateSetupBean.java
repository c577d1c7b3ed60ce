/*
 * A view-scoped bean that edits, per business entity, which template each menu row uses. loadSetup
 * fetches rows for the current beId, keeps a baseline copy in orgSetup, drops from both tables the
 * rows the user cannot visit, and adds a "changed" column to the working table. Each cell edit
 * calls modifyRow, which compares templateId with the baseline to set the flag and the modify
 * stamps. "save" sends only the flagged rows and, on success, folds them into the baseline. Row
 * indexes are one-based and kept aligned between the two tables.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.util.BeUtil;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.FrameData;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.buttonselect.BtnSelectOption;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "templateSetup")
@ViewScoped
public class TemplateSetupBean extends ViewBean implements Serializable {

    private static final long serialVersionUID = 7209358124901927263L;

    /**
     * Preselected in loadBe from the last used entity; the setter records each new value as the
     * latest.
     */
    private long beId = 0;
    private List<BtnSelectOption> beList = new ArrayList<>();
    private SqlTable setup = null;
    private SqlTable orgSetup = null;

    /**
     * loadBe must run before loadSetup because the fetch is scoped by beId; the listener
     * registered here styles the changed cells.
     */
    @Override
    protected void initialized() {
        loadBe();
        loadSetup();

        FrameData viewData = (FrameData) WebUtil.getViewData();
        controller.setVariable("saveEnabled", viewData.getRight().isSave());

        EditTableModel tableModel = getTableModel("templatesetup");
        tableModel.addListener(new ActionListener());
    }

    public void loadBe() {
        beList = BeUtil.loadUserBeBtnSelectOption(true, true);

        // beId stays 0 unless the last used entity is among the user's options.
        long latestBe = BeUtil.getLatestBe();
        if (latestBe > 0) {
            for (BtnSelectOption option : beList) {
                if (option.getValue().equals(latestBe)) {
                    this.beId = latestBe;
                    break;
                }
            }
        }
    }

    /**
     * orgSetup holds a copy of the visible loaded rows, which row changes are compared
     * against.
     */
    private void loadSetup() {
        RestfulWs ws = WsFactory.createWS("template/getSetup", WsType.get);
        ws.addQueryParam("beId", String.valueOf(beId));
        HttpResponse response = ws.sendRequest();
        // On a failed response, setup and orgSetup keep their previous contents.
        if (!WsFactory.isResponseOK(response)) {
            return;
        }
        setup = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);

        // The baseline gets the same structure and a copy of every row, so edits to setup do not
        // alter it.
        orgSetup = setup.genEmptyTable();
        for (int i : setup) {
            SqlTableLib.copyRow(i, setup, orgSetup);
        }

        // Walks backwards so that deleting row i does not shift rows still to be checked; deleting
        // from both tables keeps their indexes aligned.
        for (int i = setup.size(); i > 0; i--) {
            String menuCode = setup.getString(i, "menuCode");
            FrameRight right = WebUtil.getFrameRight(menuCode, beId);
            if (!right.isVisit()) {
                setup.deleteRow(i);
                orgSetup.deleteRow(i);
            }
        }

        // The flag column is added after copying, so only setup has it.
        setup.addField(new SqlTableField("changed", Boolean.class));
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        String id = vce.getComponent().getId();
        // Changing the entity reloads the rows, redraws the table and lets the client resize it.
        if ("be".equals(id)) {
            loadSetup();
            WebUtil.update("setupTable");
            FacesAssistant.getCurrentInstance().execute("templateSetup.resizeSetting();");
        } else if ("setupTable".equals(id)) {
            EditTable editTable = (EditTable) vce.getComponent();
            EditTableModel tableModel = (EditTableModel) editTable.getModel();
            int index = tableModel.getRowIndex(editTable.getCellRowid());
            modifyRow(index);
            FacesAssistant.getCurrentInstance().execute("myFrame.setModified(true);");
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();

        // Reloading discards any unsaved edits.
        if ("refresh".equals(action)) {
            loadSetup();
            WebUtil.update("setupTable");
        } else if ("save".equals(action)) {
            // Built from the baseline's structure, so it lacks the "changed" column; only flagged
            // rows are copied into it.
            SqlTable modifiedData = orgSetup.genEmptyTable();
            for (int i : setup) {
                if (setup.getBoolean(i, "changed")) {
                    SqlTableLib.copyRow(i, setup, modifiedData);
                }
            }

            if (modifiedData.size() > 0) {
                List<CheckMsg> msgs = SqlTableDataUtil.save("templatesetup", modifiedData);
                // Any returned message aborts the save with the flags and baseline untouched, so
                // the user can retry.
                if (msgs != null && !msgs.isEmpty()) {
                    for (CheckMsg msg : msgs) {
                        MessageUtil.postNotice(WebMessage.MessageType.ERROR, msg.getInfo_desc());
                    }
                    return;
                }
                // After a successful save the baseline takes the saved templateId and stamps, so
                // later edits compare against them, and the flags are cleared.
                for (int i : setup) {
                    if (setup.getBoolean(i, "changed")) {
                        orgSetup.setLong(i, "templateId", setup.getLong(i, "templateId"));
                        orgSetup.setLong(i, "lastModifyUid", setup.getLong(i, "lastModifyUid"));
                        orgSetup.setObject(i, "lastModifyDate", setup.getValue(i, "lastModifyDate"));
                        setup.setValue(i, "changed", false);
                    }
                }
            }
            // The success notice is shown even when no row was flagged.
            MessageUtil.postNotice(WebMessage.MessageType.SUCCESS, CawGlobal.getMess("saveSuccess"));
            FacesAssistant.getCurrentInstance().execute("myFrame.setModified(false);");
        } else if ("langChanged".equals(action)) {
            // Refreshes groupName and menuName in both tables; menuName is kept when its menu is
            // no longer found.
            changeMess(setup);
            changeMess(orgSetup);
        }
    }

    private void changeMess(SqlTable data) {
        for (int i : data) {
            data.setString(i, "groupName", CawGlobal.getMess(data.getString(i, "groupMess")));
            MenuItemConfig menu = CawGlobal.getNavMenu(data.getString(i, "menuCode"));
            if (menu != null) {
                data.setString(i, "menuName", CawGlobal.getMess(menu.getMessCode()));
            }
        }
    }

    /**
     * For the "template" search, passes the row's menuCode and the current beId, so the offered
     * templates match that menu and entity.
     */
    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        if ("template".equals(event.getStSearch())) {
            LookupAction lookupAction = event.getLookupAction();
            int index = lookupAction.getRowIndex();
            String menuCode = setup.getString(index, "menuCode");

            StParameter stParam = (StParameter) event.getSource();
            stParam.addParam("menuCode", menuCode);
            stParam.addParam("beId", beId);
        }
    }

    /**
     * Example: with a baseline templateId of 5, choosing 7 flags the row and stamps it with the
     * current user and time; choosing 5 again clears the flag and restores the baseline's uid and
     * date.
     */
    private void modifyRow(int index) {
        boolean rowChange = isRowChange(index);
        setup.setValue(index, "changed", rowChange);
        if (rowChange) {
            UserDto user = CawContext.getUser();
            setup.setLong(index, "lastModifyUid", user.getUid());
            setup.setValue(index, "lastModifyDate", new Date());
        } else {
            setup.setLong(index, "lastModifyUid", orgSetup.getLong(index, "lastModifyUid"));
            setup.setObject(index, "lastModifyDate", orgSetup.getValue(index, "lastModifyDate"));
        }
    }

    /**
     * An index outside 1 to size counts as unchanged; otherwise the long templateIds of the two
     * tables are compared.
     */
    private boolean isRowChange(int index) {
        if (index <= 0 || index > setup.size()) {
            return false;
        }
        return setup.getLong(index, "templateId") != orgSetup.getLong(index, "templateId");
    }

    public long getBeId() {
        return beId;
    }

    /**
     * Storing it as the latest entity lets the next loadBe preselect it.
     */
    public void setBeId(long beId) {
        this.beId = beId;
        BeUtil.setLatestBe(beId);
    }

    public SqlTable getSetup() {
        return setup;
    }

    public void setSetup(SqlTable setup) {
        this.setup = setup;
    }

    public List<BtnSelectOption> getBeList() {
        return beList;
    }

    /**
     * Gives the lastModifyUid and lastModifyDate cells of flagged rows the "table-bgtext-info"
     * class, and gives every other cell no class.
     */
    class ActionListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public String getCellStyleClass(String tableName, int rowIndex, String colName) {
            if (("lastModifyUid".equals(colName) || "lastModifyDate".equals(colName))
                    && setup.getBoolean(rowIndex, "changed")) {
                return "table-bgtext-info";
            }
            return "";
        }
    }

}
