/*
 * A page for looking at and changing how module data is shared or kept separate. initialized
 * builds a checkbox tree from the user's navigation menu, limited to modules that can be edited
 * and saved. Checking nodes lists the chosen modules in showTable. Statuses are cached in
 * allModules and fetched from the ShareControlLocal EJB only for entries that are still empty. Row
 * actions open the status dialog (FmDataStatusBean), either only to look or as the first step of a
 * change. dialogCallback chains that dialog into the change dialog, clears cached statuses after a
 * successful change and rebuilds the table.
 */
package com.zaldator.bean.view.module.ss;

import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.ShareControlLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.ShareControlLocal;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.sync.ss.FmDataStatus;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "shareControl")
@ViewScoped
public class ShareControlBean extends ViewBean {
    private static final long serialVersionUID = 1L;
    @EJB
    private ShareControlLocal scEJB;
    private FrameRight right = null;
    /**
     * Taken from the save right of the "sharecontrol" frame.
     */
    private boolean allowModify = false;
    private DefaultTreeNode root;
    /**
     * Tree keys of the checked module nodes, rebuilt in full on each checkNode.
     */
    private List<String> selectedModules = ListLib.newList();
    private SqlTable showTable = null;
    /**
     * Keys are module names. A null value means the module is known but its status has not been
     * loaded yet or was cleared; showShareTable and isCellEditable load missing values on demand.
     */
    private Map<String, FmDataStatus> allModules = new HashMap<>();
    
    @Override
    protected void initialized() {
        super.initialized();
        right = WebUtil.getFrameRight("sharecontrol", 0l);
        allowModify = right.isSave();
        initTree();
        initShowTable();
        getTableModel("sharecontrol").addListener(new ActionListener());
    }
    
    /**
     * The root node is never attached to a parent; the module and folder nodes hang below it.
     */
    private void initTree(){
        root = new DefaultTreeNode("root","");
        root.setOpen(true);
        root.setChecked(false);
        NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
        applyMenuInfo(navMenu.getRoot(), root);
    }
    
    /**
     * Adds one node per usable module at this menu level, then recurses into folders. A folder
     * node is created without a parent and is attached to pNode only when its subtree gained a
     * module, so empty folders never show. Returns whether this level or any folder below it added
     * a node. Module nodes therefore come before folder nodes among siblings.
     */
    private boolean applyMenuInfo(NavMenuItem root, DefaultTreeNode pNode) {
        boolean withNode = false;
        DefaultTreeNode node;
        MenuItemConfig menuCfg;
        String moduleName;
        Module module;
        if (root.getChildren() != null) {
            for (NavMenuItem navMenuItem : root.getChildren()) {
                if (navMenuItem.isFolder()) {
                    continue;
                }
                menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", navMenuItem.getCode());
                if (menuCfg == null) {
                    continue;
                }
                moduleName = menuCfg.getModule();
                // Because keys go into allModules as modules are placed, a module reachable from
                // several menu entries appears only at its first position in the walk.
                if(StringLib.isEmpty(moduleName) || allModules.containsKey(moduleName)){
                    continue;
                }
                module = CawGlobal.getModule(moduleName);
                // Only modules that exist, that report isFmEditor, and whose menu entry grants
                // SAVE_NEW are listed.
                if(module == null || !module.isFmEditor() || !menuCfg.withFunc(ModuleFuncRight.SAVE_NEW)){
                    continue;
                }
                // Registers the module with no status yet; it is loaded the first time the module
                // is shown.
                allModules.put(moduleName, null);
                node = new DefaultTreeNode(moduleName, CawGlobal.getMess(menuCfg.getMessCode()), pNode);
                node.setTreeNodeMessCode(menuCfg.getMessCode());
                withNode = true;
            }
            for (NavMenuItem navMenuItem : root.getChildren()) {
                if (!navMenuItem.isFolder()) {
                    continue;
                }
                node = new DefaultTreeNode(navMenuItem.getCode(), CawGlobal.getMess(navMenuItem.getMessCode()));
                node.setTreeNodeMessCode(navMenuItem.getMessCode());
                // a folder is attached only when it contains at least one module
                if(applyMenuInfo(navMenuItem, node)){
                    withNode = true;
                    node.setParent((TreeNode) pNode);
                }
            }
        }
        return withNode;
    }
    
    /**
     * Scans the whole tree rather than the event node, so selectedModules always matches every
     * checked module leaf.
     */
    public void checkNode(TreeBehaviorEvent event){
        selectedModules.clear();
        for(DefaultTreeNode child : root.getAllChild()){
            if(!child.isFolder() && child.isChecked()){
                selectedModules.add(child.getTreeNodeKey());
            }
        }
        showShareTable();
    }
    
    private void initShowTable(){
        showTable = new SqlTable();
        showTable.addField(new SqlTableField("moduleName", String.class));
        showTable.addField(new SqlTableField("moduleMess", String.class));
        showTable.addField(new SqlTableField("separate", boolean.class));
        showTable.addField(new SqlTableField("status", String.class));
        showTable.addField(new SqlTableField("modifyDate", Date.class));
        showTable.addField(new SqlTableField("modifyUser", Long.class));
        showTable.addField(new SqlTableField("withData", boolean.class));
    }
    
    /**
     * Rebuilds showTable from selectedModules. First it loads, in one getModuleStatus call, every
     * selected module whose cached status is null. Then it adds rows in selection order, skipping
     * modules that cannot be resolved or that still have no status.
     */
    private void showShareTable(){
        showTable.clear();
        if(!selectedModules.isEmpty()){
            Set<String> notSet = new HashSet<>();
            notSet.addAll(selectedModules);
            for(String moduleName : selectedModules){
                FmDataStatus fds = allModules.get(moduleName);
                if(fds != null){
                    notSet.remove(moduleName);
                }
            }
            if(!notSet.isEmpty()){
                Map<String, FmDataStatus> fInfos = scEJB.getModuleStatus(notSet);
                if(fInfos != null && !fInfos.isEmpty()){
                    for(FmDataStatus fds : fInfos.values()){
                        // Results are stored under the name reported by each status, so a
                        // requested module that the EJB does not return stays null and is skipped
                        // below.
                        allModules.put(fds.getModuleName(), fds);
                    }
                }
            }
            for(String moduleName : selectedModules){
                Module module = CawGlobal.getModule(moduleName);
                if(module==null){
                    continue;
                }
                FmDataStatus fds = allModules.get(moduleName);
                if(fds == null){
                    continue;
                }
                String moduleMess = CawGlobal.getMess(module.getMess());
                int i = showTable.addRow();
                showTable.setString(i, "moduleName", moduleName);
                showTable.setString(i, "moduleMess", moduleMess);
                showTable.setBoolean(i, "separate", fds.isSeparate());
                showTable.setString(i, "status", CawGlobal.getMess(fds.isSeparate() ? "fm.separate":"fm.share"));
                showTable.setBoolean(i, "withData", fds.isWithData());
                showTable.setValue(i, "modifyDate", fds.getModifyDate());
                showTable.setLong(i, "modifyUser", fds.getModifyUser());
            }
        }
        WebUtil.update("showTable");
    }

    public SqlTable getShowTable() {
        return showTable;
    }

    public void setShowTable(SqlTable showTable) {
        this.showTable = showTable;
    }
    
    /**
     * Row actions only apply to the EditTable with id "showTable" and act on the row under the
     * clicked cell. A module without a cached status ignores the action.
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) { 
        super.actionPerformed(vae);
        String ac = vae.getActionCommand();
        if (ac != null && vae.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) vae.getComponent();
            int ind = eTable.getCellRow();
            if(vae.getComponent().getId().equals("showTable")){
                if("check".equals(ac)){
                    String moduleName = showTable.getString(ind, "moduleName");
                    FmDataStatus fds = allModules.get(moduleName);
                    if(fds == null){
                        return;
                    }
                    // The cached status is refreshed before it is passed to the dialog, but the
                    // refreshed copy is not stored back in allModules.
                    fds = scEJB.fetchModuleStatus(fds);
                    CawDialog dialog = new CawDialog("/view/dialog/ss/fmDataStatus");
                    dialog.addParam("info", fds);
                    WebUtil.showDialog(dialog);
                }
                else if("modify".equals(ac)){
                    String moduleName = showTable.getString(ind, "moduleName");
                    FmDataStatus fds = allModules.get(moduleName);
                    if(fds == null){
                        return;
                    }                    
                    fds = scEJB.fetchModuleStatus(fds);
                    // The name "modify.check" routes the close event to the first branch of
                    // dialogCallback.
                    CawDialog dialog = new CawDialog("/view/dialog/ss/fmDataStatus", "modify.check");
                    dialog.addParam("info", fds);
                    // The value is irrelevant; FmDataStatusBean only tests that this key exists.
                    dialog.addParam("ss.modify", "iz");
                    WebUtil.showDialog(dialog);                    
                }
            }
        }
        else if("batchUpdate".equals(ac)){
            // The dialog name "core.update" makes dialogCallback rebuild the table when this
            // dialog closes.
            CawDialog dialog = new CawDialog("/view/dialog/ss/fmDataBatchUpdate", "core.update");
            dialog.addParam("selectedModules", selectedModules);
            dialog.addParam("allModules", allModules);
            WebUtil.showDialog(dialog);
        }
        // Checked separately from the branches above, so a language change is handled whatever
        // component sent it.
        if("langChanged".equals(ac)){
            Module module;
            // Rows are read as numbered 1 to size. Only the translated texts are recomputed; the
            // stored statuses are not reloaded.
            for(int i = 1; i <= showTable.size(); i ++){
                String moduleName = showTable.getString(i, "moduleName");
                module = CawGlobal.getModule(moduleName);
                if(module != null){
                    showTable.setString(i, "moduleMess", CawGlobal.getMess(module.getMess()));
                }
                if(showTable.getBoolean(i, "separate")){
                    showTable.setString(i, "status", CawGlobal.getMess("fm.separate"));
                }
                else{
                    showTable.setString(i, "status", CawGlobal.getMess("fm.share"));
                }
            }
            // Hidden tree nodes are shown again after the language change.
            if(ListLib.isNotEmpty(root.getAllChild())){
                for(DefaultTreeNode child : root.getAllChild()){
                    if(child.isHidden()){
                        child.setHidden(false);
                    }
                }
            }
        }
    }

    /**
     * Branches on the name of the closing dialog, and every branch acts only on an OK close except
     * "core.update".
     */
    @Override
    public void dialogCallback(ViewActionEvent vae) {
        super.dialogCallback(vae);
        CawDialog dialog = (CawDialog) vae.getSource();
        FmDataStatus fds;
        if("modify.check".equals(dialog.getDialogName())){
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                // FmDataStatusBean closes with OK and its module name only when the module allows
                // modification.
                String moduleName = (String) dialog.getReturn().getResult();
                fds = allModules.get(moduleName);
                if(fds != null){
                    // The change dialog receives the status cached in allModules, which is the one
                    // from the last getModuleStatus load.
                    CawDialog ssDialog = new CawDialog("/view/dialog/ss/fmDataSsInfo", "modify.action");
                    ssDialog.addParam("info", fds);
                    WebUtil.showDialog(ssDialog);
                }
            }
        }
        else if("modify.action".equals(dialog.getDialogName())){
            if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                CheckMsg msg = (CheckMsg) dialog.getReturn().getResult();
                if(msg != null){
                    MessageUtil.clearMessage();
                    WebMessage message = MessageUtil.createMessage(msg);
                    // The result message stays on screen until the user closes it.
                    message.setAutoClose(false);
                    MessageUtil.postMessage(message);
                    if(msg.isPass()){
                        // drop cached statuses so they are reloaded on refresh
                        allModules.put(msg.getInfo(), null);
                        Set<String> moduleSet = new HashSet<>();
                        // Child modules are cleared as well, since a change to this module can
                        // alter their statuses too.
                        moduleSet = ShareControlLib.getAllChildModule(moduleSet, msg.getInfo());
                        if(moduleSet != null){
                            for(String module : moduleSet){
                                allModules.put(module, null);
                            }
                        }
                        showShareTable();
                        WebUtil.update("showTable");
                    }
                    
                }
            }
        }
        else if("core.update".equals(dialog.getDialogName())){
            // After the batch update, the selected modules are shown again with whatever statuses
            // are cached.
            showShareTable();
            WebUtil.update("showTable");
        }
    }

    
    public DefaultTreeNode getRoot() {
        return root;
    }

    public void setRoot(DefaultTreeNode root) {
        this.root = root;
    }
    
    class ActionListener implements TableActionListener, Serializable{
        private static final long serialVersionUID = 1L;
        
        /**
         * In the status column, shared (non-separate) rows get the info background class; every
         * other cell gets none.
         */
        @Override
        public String getCellStyleClass(String tableName, int rowIndex, String col) {            
            if("status".equals(col)){
                if(!showTable.getBoolean(rowIndex, "separate")){
                    return "table-bgtext-info";
                }
            }
            return "";
        }
        
        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            if("modify".equals(columnName)){
                String moduleName = showTable.getString(rowIndex, "moduleName");
                Module module = CawGlobal.getModule(moduleName);
                Set<String> beShareFromSet = new HashSet<>();
                if(module.getBeShareFromSet().isEmpty()){
                    beShareFromSet.add(module.getBeShareFrom());
                }
                else{
                    beShareFromSet.addAll(module.getBeShareFromSet());
                }
                // not editable while any source module is separate
                for(String beShareFrom : beShareFromSet){
                    if(!StringLib.isEmpty(beShareFrom)){
                        Module beShareFromModule = CawGlobal.getModule(beShareFrom);
                        if(beShareFromModule == null){
                            continue;
                        }
                        // Missing source statuses are loaded one module at a time and cached, so
                        // later rows reuse them. A null result is cached as well and counts as not
                        // separate.
                        FmDataStatus fds = allModules.get(beShareFrom);
                        if(fds == null){
                            Set<String> notSet = new HashSet<>();
                            notSet.add(beShareFrom);
                            Map<String, FmDataStatus> fInfos = scEJB.getModuleStatus(notSet);
                            if(fInfos != null && !fInfos.isEmpty()){
                                fds = fInfos.get(beShareFrom);
                                allModules.put(beShareFrom, fds);
                            }
                        }
                        if(fds == null || !fds.isSeparate()){
                            continue;
                        }
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public boolean isAllowModify() {
        return allowModify;
    }

    public void setAllowModify(boolean allowModify) {
        this.allowModify = allowModify;
    }
}
