/*
 * Backs a tree-based module view that edits a module's field guard settings, keyed on the code
 * column. New records and draft templates both get their guard field rows from ModuleGuardLib. Any
 * edit to guard field rows, single or by select-all on enabled, stamps them with the current user
 * and time. The save button is disabled and hidden unless the m18.flr flag is set for the current
 * cawId or the user is a super user, and getFlrInfo supplies a notice when the flag is missing.
 */
package com.zaldator.bean.view.module;

import com.zaldator.CawContext;
import com.zaldator.bean.decorator.DraftTemplateDecorator;
import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.tp.tree.TreeModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.guard.ModuleGuardLib;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.fde.Ec;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.util.ModuleUtil;

import java.util.Date;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "moduleGuard")
@ViewScoped
public class ModuleGuardBean extends TreeModuleBean implements DraftTemplateDecorator, ToolbarStatusDecorator {
    private static final long serialVersionUID = 1L;

    public ModuleGuardBean() {
        // Gives the tree module base the bean name and the key column, code, that prepareData
        // reads.
        initName("moduleGuard", "code");
    }

    @Override
    protected void initialized() {
        super.initialized();
        setTabTitle("core.moduleGuard");
        // Select-all on the enabled column changes every row at once, so every row gets the same
        // user and timestamp. The grid is then reloaded on the client to show them.
        getTableModel("moduleguardfield").addListener(new TableActionListener() {
            @Override
            public void afterAction(TableAction action) {
                if (TableAction.ActionType.selectAllChange.equals(action.getActionType())) {
                    EditTable eTable = action.getEditTable();
                    String colName = eTable.getCellColumnName();
                    if ("enabled".equals(colName)) {
                        SqlTable data = getEntity().getData("moduleguardfield");
                        Date curTime = DateLib.getCurTime();
                        long uid = CawContext.getUser().getUid();
                        for (int i : data) {
                            data.setLong(i, "lastModifyUid", uid);
                            data.setObject(i, "lastModifyDate", curTime);
                        }
                        FacesAssistant.getCurrentInstance().execute("EditTable.reloadGrid('" + eTable.getClientId() + "', false);");
                    }
                }
            }
        });
    }

    @Override
    protected void prepareData() {
        // The tab title comes from the tree node of the module named by the record's code. An
        // unknown code keeps the title set in initialized.
        String key = getMainData().getString(1, "code");
        Module module = CawGlobal.getModule(key);
        if (module == null) {
            return;
        }
        DefaultTreeNode treeNode = getNodeByModule(key);
        setTabTitle(treeNode.getTreeNodeMessCode());
    }

    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        ModuleGuardLib.initModuleGuardField(getEntity());
    }

    @Override
    public boolean filterMenu(Module module, MenuItemConfig menuCfg) {
        // fieldDataGuard -1 gives true and 1 gives false. Any other value gives true only when the
        // menu lacks the SAVE_NEW function right.
        switch (module.getFieldDataGuard()) {
            case -1:
                return true;
            case 1:
                return false;
        }
        return !menuCfg.withFunc(ModuleFuncRight.SAVE_NEW);
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        if ("moduleguard_enabledGuard".equals(vce.getComponent().getId())) {
            WebUtil.update("mainView");
        } else if ("moduleguardfield".equals(vce.getComponent().getId())) {
            EditTable editTable = (EditTable) vce.getComponent();
            int index = editTable.getCellRow();
            SqlTable data = getEntity().getData("moduleguardfield");
            // Only the edited row is stamped and redrawn, unlike the select-all path, which stamps
            // every row.
            data.setLong(index, "lastModifyUid", CawContext.getUser().getUid());
            data.setObject(index, "lastModifyDate", DateLib.getCurTime());
            ModuleUtil.updateEditTableRow("moduleguardfield", index);
        }
    }

    @Override
    public void handlerDraftTemplate(SqlEntity entity, List<CheckMsg> msgList) {
        // Drafts get the same guard field rows that afterCreated builds for new records.
        ModuleGuardLib.initModuleGuardField(entity);
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String actionCommand = vae.getActionCommand();
        // Only langChanged is handled here; it runs the client tree's trigger handler when a tree
        // object is present.
        if ("langChanged".equals(actionCommand)) {
            FacesUtil.getAssistant().execute("if(treeRecord) {treeRecord.handleTreeTriggerEvent();}");
        }
    }

    public String getFlrInfo() {
        // Returns an empty string when the flag is set; otherwise returns the localized
        // m18_flr_nbi message.
        boolean withFlr = Ec.checkFlag("m18.flr", CawLib.getCawId());
        if (withFlr) {
            return "";
        }
        return CawGlobal.getMess("m18_flr_nbi");
    }

    @Override
    public void updateToolbar(ToolbarStatus.ActionStatus as) {
        // Only an enabled save action is inspected. It is retitled, disabled and hidden unless the
        // flag is set or the user is a super user.
        if (ModuleAction.ActionType.save.name().equals(as.getName()) && !as.isDisable()) {
            boolean withFlr = Ec.checkFlag("m18.flr", CawLib.getCawId());
            if (!withFlr && !Ec.isSuperUser(CawContext.getUser())) {
                as.applyTile(CawGlobal.getMess("core.notAllow"));//Not Allow
                as.setDisable(true);
                as.setVisible(false);
            }
        }
    }
}
