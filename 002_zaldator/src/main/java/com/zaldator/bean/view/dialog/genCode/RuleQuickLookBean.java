/*
 * Backs a dialog where the user ticks modules in a menu-shaped tree and sees, for the ticked
 * modules, a table from the autoGenCode/getQuickLookTable service. Opening a row closes the dialog
 * and returns that row's module name. On start, initialized reads the optional moduleName
 * parameter and builds the tree from the user's navigation menu, keeping only modules in the
 * service's settled set, and gathers the preselected modules in checkModule. checkModule is the
 * shared state: the tree builder and the check handler fill it, and initQuickLookTable sends it
 * each time the table is rebuilt.
 */
package com.zaldator.bean.view.dialog.genCode;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.component.tree.util.TreeUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.rfws.WsFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "ruleQuickLook")
@ViewScoped
public class RuleQuickLookBean extends ViewBean {
    private static final long serialVersionUID = 1L;
    /**
     * Rows from the last quick-look call; a failed call replaces them with an empty table, so once
     * loaded the view never gets null here.
     */
    private SqlTable ruleQuickLookTable;
    private DefaultTreeNode root;
    /**
     * Module to preselect; when it is not settled it is reset to empty, and then every listed
     * module is preselected.
     */
    private String firstModule;
    /**
     * Keys currently ticked, sent to the service as a JSON array; being a List, it can hold the
     * same key more than once.
     */
    private List<String> checkModule = new ArrayList<>();


    @Override
    protected void initialized() {
        super.initialized();
        firstModule = (String) ((DialogController) controller).getParam("moduleName");
        // The tree must be built before the table loads, because building it fills checkModule,
        // which the table load sends.
        initTree();
        initRuleQuickLookTable();
    }

    private void initTree() {
        root = new DefaultTreeNode("root", "");
        root.setOpen(true);
        root.setFolder(true);
        root.setChecked(true);
        NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
        Set<String> settled = getSettledMenu();
        // A preselected module the service has not settled could never match a tree node, so it is
        // cleared, and applyMenuInfo then ticks every node instead.
        if(!settled.contains(firstModule)){
            firstModule = "";
        }
        // One fresh set is shared through the whole recursion, so a module reached by several menu
        // entries gets at most one node.
        applyMenuInfo(navMenu.getRoot(), root, settled, new HashSet<>());
    }

    /**
     * Asks the service which modules are settled; a failed call yields an empty set, which leaves
     * the tree with only its root.
     */
    private Set<String> getSettledMenu(){
        WsParameter wsParam = WsLib.createWsParam("autoGenCode/getSettledSet", WsType.get);
        HttpResponse response = WsLib.callWs(wsParam);
        Set<String> menuSet = new HashSet<>();
        if (WsFactory.isResponseOK(response)){
            String menuString = WsFactory.resolveResponse(response);
            menuSet = JSON.parseObject(menuString, Set.class);
        }
        return menuSet;
    }

    /**
     * Adds nodes under pNode for one menu level and returns true when at least one module node was
     * added anywhere below. Leaf entries are handled first and folders after, and a folder node is
     * attached only when its recursion added something, so empty folders never appear.
     */
    private boolean applyMenuInfo(NavMenuItem root, DefaultTreeNode pNode, Set<String> settleds, Set<String> applyedModules) {
        boolean withNode = false;
        if (root.getChildren() != null) {
            for (NavMenuItem navMenuItem : root.getChildren()) {
                if (navMenuItem.isFolder()) continue;
                MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", navMenuItem.getCode());
                String moduleName = menuCfg.getModule();
                // The module is recorded as applied before the remaining filters run, so if its
                // first menu entry is rejected, later entries for the same module are skipped too.
                if (moduleName == null || applyedModules.contains(moduleName)) continue;
                applyedModules.add(moduleName);
                Module module = CawGlobal.getModule(moduleName);
                // Only modules that exist, allow SAVE_NEW on this entry and are settled get a
                // node.
                if (module == null || !menuCfg.withFunc(ModuleFuncRight.SAVE_NEW) || !settleds.contains(moduleName)) continue;
                DefaultTreeNode node = new DefaultTreeNode(moduleName, CawGlobal.getMess(menuCfg.getMessCode()), pNode);
                // With no preselection every node is ticked; otherwise only the matching one is.
                // Ticking also opens and ticks the parent: for example, firstModule m2 inside
                // folder F ticks m2 and F, and the folder pass then opens and ticks the root.
                if(StringLib.isEmpty(firstModule) || moduleName.equals(firstModule)){
                    node.setChecked(true);
                    pNode.setOpen(true);
                    pNode.setChecked(true);
                    checkModule.add(moduleName);
                    if(!StringLib.isEmpty(firstModule))
                        firstModule = moduleName;
                }
                withNode = true;
            }
            for (NavMenuItem navMenuItem : root.getChildren()) {
                if (!navMenuItem.isFolder()) continue;
                // Created without a parent, so a folder that yields no module node can be dropped.
                DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(), CawGlobal.getMess(navMenuItem.getMessCode()));
                if (applyMenuInfo(navMenuItem, node, settleds, applyedModules)) {
                    withNode = true;
                    // Open and checked flags move up one level per return, so a ticked module
                    // opens every ancestor folder.
                    if (node.isOpen())
                        pNode.setOpen(true);
                    if(node.isChecked())
                        pNode.setChecked(true);
                    node.setParent(pNode);
                }
            }
        }
        return withNode;
    }

    private void initRuleQuickLookTable() {
        initQuickLookTable();
    }

    /**
     * Adds or removes the keys of the clicked node's subtree in checkModule, depending on the
     * node's new checked state, then reloads and redraws the table.
     */
    public void handlerTreeChecked(TreeBehaviorEvent event){
        String key = event.getTreeNode().getTreeNodeKey();
        DefaultTreeNode node = root.getChildByKey(key);
        Set<String> keySet = new HashSet<>();
        TreeUtil.getAllTreeNodeKey(node ,keySet);
        if(node.isChecked()){
            // Ticking the same subtree again can add duplicate keys; removeAll below drops every
            // copy of a key, so unticking still clears it.
            checkModule.addAll(keySet);
        }else{
            checkModule.removeAll(keySet);
        }
        initQuickLookTable();
        WebUtil.update("ruleQuickLookTable");
    }

    private void initQuickLookTable(){
        WsParameter wsParam = WsLib.createWsParam("autoGenCode/getQuickLookTable", WsType.get);
        // For example, checkModule [m1, m2] is sent as moduleArrayJson=["m1","m2"].
        wsParam.addQueryParam("moduleArrayJson",JSON.toJSONString(checkModule));
        HttpResponse response = WsLib.callWs(wsParam);
        if(WsFactory.isResponseOK(response)){
            ruleQuickLookTable = WsLib.resolveResponseAsSqlTable(response);
        }else{
            ruleQuickLookTable = new SqlTable();
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        // Only the "open" action from the table is handled: the clicked row's moduleName becomes
        // the dialog's OK result.
        if(vae.getComponent() instanceof  EditTable){
            EditTable eTable = (EditTable)vae.getComponent();
            int rowIndex = eTable.getCellRow();
            if(actionCommand.equals("open")){
                String moduleName = ruleQuickLookTable.getString(rowIndex,"moduleName");
                ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, moduleName);
            }
        }
    }


    public SqlTable getRuleQuickLookTable() {
        return ruleQuickLookTable;
    }

    public void setRuleQuickLookTable(SqlTable ruleQuickLookTable) {
        this.ruleQuickLookTable = ruleQuickLookTable;
    }

    public DefaultTreeNode getRoot() {
        return root;
    }

    public void setRoot(DefaultTreeNode root) {
        this.root = root;
    }
}
