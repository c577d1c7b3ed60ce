/*
 * Backs a JSF editor for a user-defined navigation menu that is stored as a JSON tree in the
 * module's main record. After a create, read or refresh succeeds, it rebuilds two trees and keeps
 * each node's open state: the editable menu from the record's treeJson, and a palette of all
 * available menus. Tree events and field changes edit the in-memory tree and page variables
 * through the shared currentNodeID. Pending ID suffixes and layout picks wait in maps until save:
 * updateData rewrites node keys and serializes the tree, and afterSaved sends changed default
 * layouts to a web service. For non-admin users it also tracks newly added menu codes so a role
 * can be granted with them.
 */
package com.zaldator.bean.view.module.udf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.menu.MenuCreaterLib;
import com.zaldator.core.share.menu.UDFMenuTreeNode;
import com.zaldator.core.share.menu.UdfMenu;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.tree.event.TreeAddBehaviorEvent;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.component.tree.event.TreeDropBehaviorEvent;
import com.zaldator.web.component.tree.util.TreeUtil;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * View-scoped bean named udfMenu, so the tree, selection and pending maps live as long as the page
 * view and are shared by all the event handlers below.
 */
@ManagedBean(name = "udfMenu")
@ViewScoped
public class UdfMenuBean extends ModuleBean {
    private static final long serialVersionUID = 5748106269524993706L;
    /**
     * Client id of the editable tree component, used in JavaScript calls and partial updates.
     */
    private static final String udfTreeName = "udfMenuTree";

    public UDFMenuTreeNode getUdfMenuRoot() {
        return udfMenuRoot;
    }

    public void setUdfMenuRoot(UDFMenuTreeNode udfMenuRoot) {
        this.udfMenuRoot = udfMenuRoot;
    }

    /**
     * Editable menu tree; replaced in prepareData and on reset, and serialized into treeJson by
     * updateData.
     */
    private UDFMenuTreeNode udfMenuRoot = null;
    /**
     * Palette tree of all menus; it is the drag source and is also used by clickNode to resolve
     * related menus.
     */
    private UDFMenuTreeNode tpdRoot = null;
    /**
     * Key of the selected node in udfMenuRoot, or empty when nothing is selected; most handlers
     * find their node through it, so updateData keeps it in step with key renames.
     */
    private String currentNodeID = "";
    /**
     * Pending ID suffix per current node key, as typed in the suffix field; keys are only
     * rewritten at save, and empty values are ignored there.
     */
    private HashMap<String, String> nodeSuffix = new HashMap<>();
    /**
     * Saved default layout id per key, as read from the layout service; it is the baseline for
     * setUdfLayout.
     */
    private Map<String, Long> udfLayoutMap = new HashMap<>();
    /**
     * Layout picks that differ from the baseline, sent to the service after a successful save.
     */
    private Map<String, Long> changedLayoutMap = new HashMap<>();

    /**
     * Binds the controller to the global UDF menu record, stores initMenuCode so that prepareData
     * can select that node once the page is built, and stores whether the user is a non-admin,
     * which gates new-menu role tracking.
     */
    @Override
    protected void initialized() {

        ((ModuleController) controller).setId(CawGlobal.getUdfMenu().getId());

        controller.setVariable("com.zaldator.draft.codeEqual", true);
        controller.setVariable("skipFrameListenerLayoutCond", true);

        Map<String, String> paramMap = FacesUtil.getRequestParamMap();
        if (paramMap.containsKey("initMenuCode")) {
            //go to initMenuCode after page loaded
            controller.setVariable("initMenuCode", paramMap.get("initMenuCode"));
        }
        controller.setVariable("userIsNotAdmin", !CawContext.getUser().isAdmin());
    }

    @Override
    public void afterCreated(ModuleAction action) {
        // Status defaults to false, so the trees are only rebuilt when the action succeeded;
        // afterRefresh and afterRead follow the same rule.
        if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false))
            prepareData();
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false))
            prepareData();
    }

    @Override
    public void afterRead(ModuleAction action) {
        if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false))
            prepareData();
    }

    /**
     * Rebuilds both trees from current data, clears the selection and the layout caches, and
     * re-renders the trees on the client.
     */
    private void prepareData() {
        initCurNodeInfo();

        UdfMenu udfMenu = new UdfMenu();
        udfMenu.setId(getMainData().getLong(1, "id"));
        udfMenu.setTreeJson(getMainData().getString(1, "treeJson"));

        UDFMenuTreeNode newTree = udfMenu.getUdfMenuRoot();
        // Open state is carried over by key: each new node whose key exists in the previous tree
        // copies its isOpen flag, so a reload does not collapse branches the user expanded; nodes
        // with new keys keep their default.
        if (udfMenuRoot != null) {
            for (UDFMenuTreeNode newNode : newTree.getAllChild()) {
                UDFMenuTreeNode node = udfMenuRoot
                        .getChildByKey(newNode.getTreeNodeKey());
                if (node != null) {
                    newNode.setOpen(node.isOpen());
                }
            }
        }
        udfMenuRoot = newTree;


        newTree = getTPDTree();
        // Same carry-over for the palette, which is rebuilt from scratch on every call.
        if (tpdRoot != null) {
            for (UDFMenuTreeNode newNode : newTree.getAllChild()) {
                UDFMenuTreeNode node = tpdRoot
                        .getChildByKey(newNode.getTreeNodeKey());
                if (node != null) {
                    newNode.setOpen(node.isOpen());
                }
            }
        }
        tpdRoot = newTree;

        // reset
        udfLayoutMap.clear();
        changedLayoutMap.clear();

        FacesUtil.getAssistant().execute("initTrees()");

        Object initMenuCode = controller.getVariable("initMenuCode");
        // initMenuCode is used once and then cleared, so later refreshes do not select the node
        // again.
        if (initMenuCode != null) {
            FacesUtil.getAssistant().execute(
                    "selectNode('" + udfTreeName + "', " + toJsStringLiteral(String.valueOf(initMenuCode)) + ")");
            controller.setVariable("initMenuCode", null);
        }

        // For non-admins, new-menu tracking starts empty: the role section is hidden, the role is
        // 0 and the set is empty; removeNode and dropNode later cast that set.
        if ((Boolean) controller.getVariable("userIsNotAdmin")) {
            controller.setVariable("showNewMenuRole", false);
            controller.setVariable("newMenuRole", 0L);
            controller.setVariable("newMenu", new HashSet<String>());
        }
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2).append('\'');
        for (char c : value.toCharArray()) {
            if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.')
                sb.append(c);
            else
                sb.append(String.format("\\u%04x", (int) c));
        }
        return sb.append('\'').toString();
    }

    /**
     * Clears the selection and every attribute-panel variable; it is used on reload, reset,
     * language change and removal of the selected node.
     */
    private void initCurNodeInfo() {
        currentNodeID = "";
        controller.setVariable("currentNode_desc", "");
        controller.setVariable("currentNode_mid", "");
        controller.setVariable("currentNode_relateModule", "");
        controller.setVariable("dupMenu", false);
        controller.setVariable("module", false);
        controller.setVariable("currentNode_idSuffix", "");
        controller.setVariable("currentNode_idPrefix", "");
        controller.setVariable("currentNode_ebiFormat", 0L);
    }

    /**
     * Palette root with key mc_menu_udf, opened, with one subtree per configured menu returned by
     * MenuCreaterLib.getAllMenu.
     */
    private UDFMenuTreeNode getTPDTree() {
        UDFMenuTreeNode result = new UDFMenuTreeNode("mc_menu_udf", "");
        result.setOpen(true);
        List<MenuItemConfig> udfMenuList = MenuCreaterLib.getAllMenu();
        for (MenuItemConfig menuItemConfig : udfMenuList) {
            UDFMenuTreeNode node = UdfMenu.getUdfTree(menuItemConfig, true);
            result.addChildren(node);
        }
        return result;
    }

    @Override
    public void beforeSaveDraft(ModuleAction action) {
        updateData();
    }

    @Override
    public void beforeSave(ModuleAction action) {
        updateData();

        // A non-admin who added menus (so the section is shown) and picked a role id above 0 has
        // newMenuRole and newMenu registered as save parameters, so both travel with the save.
        if ((Boolean) controller.getVariable("userIsNotAdmin")
                && (Boolean) controller.getVariable("showNewMenuRole")
                && ConvertLib.toLong(controller.getVariable("newMenuRole")) > 0) {
            CawBeanUtil.addActionParamKey("newMenuRole", ModuleAction.ActionType.save);
            CawBeanUtil.addActionParamKey("newMenu", ModuleAction.ActionType.save);
        }
    }

    /**
     * For each non-empty pending suffix, the node found by its old key is given the key
     * prefix_suffix, where the prefix is "folder" for folders and relateModule otherwise; for
     * example, relateModule "sales" with suffix "east" gives "sales_east". A menu node with an
     * empty relateModule keeps its key.
     */
    private void updateData() {
        for (Map.Entry<String, String> entry : nodeSuffix.entrySet()) {
            if (entry.getValue().isEmpty())
                continue;
            UDFMenuTreeNode u = udfMenuRoot.getChildByKey(entry.getKey());
            if (u != null && (u.isFolder() || !u.getRelateModule().isEmpty())) {
                // Checked before the key is changed below, because afterwards the old key no
                // longer matches and the selection would be lost.
                if (currentNodeID.equals(u.getTreeNodeKey()))
                    currentNodeID = (u.isFolder() ? "folder" : u.getRelateModule()) + "_" + entry.getValue();
                u.setTreeNodeKey((u.isFolder() ? "folder" : u.getRelateModule()) + "_" + entry.getValue());
            }
        }
        // Pending suffixes are applied, so the map is emptied before the tree is serialized into
        // row 1's treeJson.
        nodeSuffix.clear();
        getMainData().setString(1, "treeJson",
                UdfMenu.treeToJson(udfMenuRoot).toJSONString());
    }

    @Override
    protected boolean beforeDeleteAction(ModuleAction action) {
        // Returning false stops every delete of this record.
        return false;// no delete for udf menu
    }

    /**
     * Loads the clicked node's attributes into page variables and then refreshes the
     * nodeAttributes panel.
     */
    public void clickNode(TreeBehaviorEvent event) {
        if (event.getTreeNode() == null)
            return;

        UDFMenuTreeNode node = (UDFMenuTreeNode) event.getTreeNode();
        currentNodeID = node.getTreeNodeKey();

        if (!node.isFolder()) {
            // The related menu is looked up by relateModule in the editor tree, but a palette node
            // wins when this node has an mcCode and the palette holds that key. The node's name is
            // shown, and its menu key becomes curSrcMenuCode, which is used by the udflayout
            // lookup filter. Without a match, the node's own menu key is used.
            UDFMenuTreeNode relateNode = udfMenuRoot
                    .getChildByKey(node.getRelateModule());
            if (StringLib.isNotEmpty(node.getMcCode())
                    && tpdRoot.getChildByKey(node.getRelateModule()) != null)
                relateNode = tpdRoot.getChildByKey(node.getRelateModule());
            String relateMenuName = "";
            String srcMenuCode = node.getMenuKey();
            if (relateNode != null) {
                relateMenuName = relateNode.getTreeNodeMess();
                srcMenuCode = relateNode.getMenuKey();
            }
            controller.setVariable("currentNode_relateModule", relateMenuName);
            controller.setVariable("curSrcMenuCode", srcMenuCode);

            MenuItemConfig menuItemConfig = CawGlobal.getNavMenu(srcMenuCode);
            boolean supportUdfLayout = false;
            // Layouts are supported only when a nav config exists, the node type is not kanban and
            // the config grants UDFLAYOUT.
            if (menuItemConfig != null && !"kanban".equals(node.getmType()))
                supportUdfLayout = menuItemConfig.withFunc(ModuleFuncRight.UDFLAYOUT);
            controller.setVariable("supportUdfLayout", supportUdfLayout);
            // The saved layout is fetched once per menu key and skipped when it is already cached
            // or a change is pending. The "id" from the response JSON becomes the baseline; after
            // a failed call nothing is cached, so getUdfLayout yields 0.
            if (supportUdfLayout && !udfLayoutMap.containsKey(node.getMenuKey())
                    && !changedLayoutMap.containsKey(node.getMenuKey())) {
                WsParameter ws = WsLib.createWsParam("frame/getMenuLayout", "get");
                ws.addPathParam(node.getMenuKey());
                HttpResponse response = WsLib.callWs(ws);
                if (WsLib.isResponseOK(response)) {
                    JSONObject layoutInfo = JSON.parseObject(WsLib.resolveResponse(response));
                    if (layoutInfo != null)
                        udfLayoutMap.put(node.getMenuKey(), layoutInfo.getLongValue("id"));
                }
            }

            long ebiFormat = ConvertLib.toLong(node.getJsonParam().get("ebiFormat"));
            // A stored ebiFormat is kept only if a row with that id exists in ebiformat; otherwise
            // the panel shows 0.
            if (ebiFormat > 0) {
                List<String> fields = new ArrayList<String>();
                fields.add("id");
                SqlTable formatData = SqlTableDataUtil.read("ebiformat", ebiFormat, "", fields);
                if (formatData == null || formatData.size() == 0)
                    ebiFormat = 0;
            }
            controller.setVariable("currentNode_ebiFormat", ebiFormat);
            controller.setVariable("isEbi",
                    "ebi".equals(node.getMcCode())
                            || "EBI".equals(node.getmType()));

            controller.setVariable("tags", node.getJsonParam().getString("tags"));
        }
        // The description, module flag and duplicate flag are set for folders too.
        controller.setVariable("currentNode_desc", node.getModuleDesc());
        controller.setVariable("module", !node.isFolder());
        controller.setVariable("dupMenu", isDupMenu());

        // While a suffix is pending, the ID fields show the prefix with the pending suffix rather
        // than the stored key.
        if (nodeSuffix.containsKey(node.getTreeNodeKey())) {
            String suffix = nodeSuffix.get(node.getTreeNodeKey());
            controller.setVariable("currentNode_mid",
                    (node.isFolder() ? "folder" : node.getRelateModule()) + "_" + suffix);
            controller.setVariable("currentNode_idPrefix",
                    (node.isFolder() ? "folder" : node.getRelateModule()) + "_");
            controller.setVariable("currentNode_idSuffix", suffix);
        } else {
            controller.setVariable("currentNode_mid", node.getTreeNodeKey());
            String suffix = "";
            // A suffix is extracted only for a duplicate menu: it is the text after relateModule
            // plus "_". For example, key "sales_east" with relateModule "sales" gives begIndex 6
            // and suffix "east". begIndex is capped at the key length, so a short key yields an
            // empty suffix.
            if (isDupMenu()) {
                if (!node.isFolder()) {
                    int begIndex = node.getRelateModule().length() + 1 > node.getTreeNodeKey().length()
                            ? node.getTreeNodeKey().length()
                            : node.getRelateModule().length() + 1;
                    suffix = node.getTreeNodeKey().substring(begIndex, node.getTreeNodeKey().length());
                } else
                    suffix = node.getTreeNodeKey().substring("folder".length() + 1, node.getTreeNodeKey().length());
            }
            controller.setVariable("currentNode_idPrefix",
                    (node.isFolder() ? "folder" : node.getRelateModule()) + "_");
            controller.setVariable("currentNode_idSuffix", suffix);
        }
        // Marks built-in menus so the page can treat them differently.
        controller.setVariable("isBuiltInMenu", node.isSystemDefault());

        WebUtil.update("nodeAttributes");
    }

    /**
     * Acts only when the removed node is the selected one. For a non-admin, its menu key leaves
     * newMenu, which may hide the role section, and the panel is cleared.
     */
    public void removeNode(TreeBehaviorEvent event) {
        UDFMenuTreeNode node = (UDFMenuTreeNode) event.getTreeNode();
        if (node != null && node.getTreeNodeKey().equals(currentNodeID)) {
            if (!node.isFolder()
                    && (Boolean) controller.getVariable("userIsNotAdmin")) {
                ((Set<String>) controller.getVariable("newMenu")).remove(node.getMenuKey());
                updateNewMenu();
            }
            initCurNodeInfo();
            WebUtil.update("nodeAttributes");
        }
    }

    /**
     * Target "mc_menu_udf" means the root; an unknown target key makes the drop a no-op.
     */
    public void dropNode(TreeDropBehaviorEvent event) {
        UDFMenuTreeNode tarNode = null;
        String targetNodeId = event.getParams().get("targetNodeId");
        if ("mc_menu_udf".equals(targetNodeId))
            tarNode = udfMenuRoot;
        else
            tarNode = udfMenuRoot.getChildByKey(targetNodeId);
        if (tarNode == null)
            return;

        // The node is rebuilt from the dropped JSON. Only one level of children is read: hidden
        // children are skipped, and a child is added only if its menu key is not already in the
        // editor tree, which avoids duplicates. For non-admins, each added non-folder key is
        // tracked.
        JSONObject nodeJson = JSON.parseObject(event.getParams().get("treeNode"));
        UDFMenuTreeNode node = new UDFMenuTreeNode();
        node.getTreeNodeDataFromJSON(nodeJson);
        if (nodeJson.containsKey("children")) {
            JSONArray children = nodeJson.getJSONArray("children");
            for (int i = 0; i < children.size(); i++) {
                JSONObject child = children.getJSONObject(i);
                if (!child.getBooleanValue("isHidden")) {
                    UDFMenuTreeNode childNode = new UDFMenuTreeNode();
                    childNode.getTreeNodeDataFromJSON(child);
                    if (udfMenuRoot.getChildByKey(childNode.getMenuKey()) == null) {
                        node.addChildren(childNode);
                        if (!childNode.isFolder()
                                && (Boolean) controller.getVariable("userIsNotAdmin")) {
                            ((Set<String>) controller.getVariable("newMenu")).add(childNode.getMenuKey());
                            updateNewMenu();
                        }
                    }
                }
            }
        } else if (!node.isFolder()
                && (Boolean) controller.getVariable("userIsNotAdmin")) {
            ((Set<String>) controller.getVariable("newMenu")).add(node.getMenuKey());
            updateNewMenu();
        }

        String nodeIndex = event.getParams().get("nodeIndex");
        // An all-digit nodeIndex inserts at that position; a missing or non-numeric index appends
        // at the end.
        if (nodeIndex == null || nodeIndex.isEmpty() || !nodeIndex.matches("[0-9]*"))
            tarNode.addChildren(node);
        else
            tarNode.addChildren(node, Integer.parseInt(nodeIndex));
    }

    // refresh the role section only when its visibility has to change
    private void updateNewMenu() {
        // XOR is true when the flag disagrees with the set's state; for example, a flag of false
        // with a set that just gained its first key gives false ^ true, so the flag becomes true
        // and the section is refreshed.
        if ((Boolean) controller.getVariable("showNewMenuRole")
                ^ !((Set<String>) controller.getVariable("newMenu")).isEmpty()) {
            controller.setVariable("showNewMenuRole",
                    !((Set<String>) controller.getVariable("newMenu")).isEmpty());
            WebUtil.update("newMenuRoleDiv");
        }
    }

    /**
     * Each added node gets its own message code equal to its moduleDesc. The text is copied by a
     * service call from the source code, which is udfMenu.newFolder for folders or the nav
     * config's message code for menus. Kanban nodes use createUdfMess with the core.kanban suffix
     * instead. Nodes without a source code are skipped.
     */
    public void addNode(TreeAddBehaviorEvent event) {
        List<TreeNode<?>> nodes = event.getAddNodes();
        for (TreeNode<?> node : nodes) {
            UDFMenuTreeNode treeNode = (UDFMenuTreeNode) node;
            String orgMessCode = "";
            if (node.isFolder()) {
                orgMessCode = "udfMenu.newFolder";
            } else {
                MenuItemConfig menuConfig = CawGlobal.getNavMenu(treeNode.getRelateModule());
                if (menuConfig != null)
                    orgMessCode = menuConfig.getMessCode();
            }
            if (StringLib.isEmpty(orgMessCode))
                continue;

            WsParameter param = null;
            if (node.getTreeNodeMessCode().endsWith("_kanban")) {
                param = WsLib.createWsParam("mess/createUdfMess", "post");
                param.addQueryParam("suffixMessCode", "core.kanban");
            } else
                param = WsLib.createWsParam("mess/copyMess", "post");
            param.addQueryParam("orgMessCode", orgMessCode);
            param.addQueryParam("newMessCode", treeNode.getModuleDesc());
            WsLib.callWs(param);

            // If the label differs from the newly resolvable message, the node is relabeled and
            // the client tree node is updated in place.
            if (!StringLib.isEqual(node.getTreeNodeMess(),
                    CawGlobal.getMess(treeNode.getModuleDesc()))) {
                node.setTreeNodeMess(CawGlobal.getMess(treeNode.getModuleDesc()));
                TreeUtil.updateNode(udfTreeName, node);
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // Reset rebuilds the editor from a clone of the system default tree and reattaches user
        // nodes that the default lacks. Folders from the user tree are dropped.
        if ("reset".equals(vae.getActionCommand())) {
            initCurNodeInfo();

            UDFMenuTreeNode newRoot = UdfMenu.getSysMenuRoot().clone();
            UDFMenuTreeNode otherFolder = newRoot.getChildByKey("sys_others");
            boolean addOther = false;
            // A "sys_others" folder collects nodes that have no better place; it is created if the
            // default lacks it and removed again if it stayed empty.
            if (otherFolder == null) {
                addOther = true;
                otherFolder = new UDFMenuTreeNode("sys_others", CawGlobal.getMess("others"), newRoot);
                otherFolder.setFolder(true);
                otherFolder.setRelateModule("");
                otherFolder.setModuleDesc("others");
            }

            for (UDFMenuTreeNode node : udfMenuRoot.getAllChild()) {
                if (node.isFolder() || newRoot.getChildByKey(node.getTreeNodeKey()) != null)
                    continue;
                // TPD nodes go back under their old parent key if the new tree has that parent.
                // Duplicates (key not equal to relateModule) are inserted right after their source
                // node. Anything else goes to sys_others.
                if (node.isTpd()) {
                    if (newRoot.getChildByKey(node.getParentNodeKey()) != null)
                        newRoot.getChildByKey(node.getParentNodeKey()).addChildren(node);
                    else
                        otherFolder.addChildren(node);
                } else {
                    if (!node.getRelateModule().equals(node.getTreeNodeKey())) {
                        if (newRoot.getChildByKey(node.getRelateModule()) != null) {
                            UDFMenuTreeNode srcNode = newRoot.getChildByKey(node.getRelateModule());
                            srcNode.getParent().addChildren(node,
                                    srcNode.getParent().getIndexOfChild(srcNode) + 1);
                        } else
                            otherFolder.addChildren(node);
                    } else
                        otherFolder.addChildren(node);
                }
            }

            if (addOther && otherFolder.getChildCount() == 0)
                otherFolder.removeSelf();

            udfMenuRoot = newRoot;
            udfMenuRoot.setOpen(true);

            // Labels are re-resolved in the current language; the client frame is marked modified,
            // so the reset only persists when saved.
            for (UDFMenuTreeNode node : udfMenuRoot.getAllChild()) {
                node.setTreeNodeMess(CawGlobal.getMess(node.getModuleDesc()));
            }

            WebUtil.update(udfTreeName, "nodeAttributes");
            FacesUtil.getAssistant().execute("initTrees();if(myFrame) {myFrame.setModified(true)}");
            MessageUtil.postMessage(CawGlobal.getMess("udfLookup.resetSuccess"), false, true);
        } else if ("langChanged".equals(vae.getActionCommand())) {
            // After a language change, the selection is cleared and the trees are re-rendered with
            // the new labels.
            initCurNodeInfo();
            FacesUtil.getAssistant().execute("initTrees()");
        }
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {

        // The ID suffix must be non-empty and must give a unique key. Its own current key is no
        // conflict, and neither is an existing key that is itself awaiting a rename, since that
        // key will be freed at save.
        if ("currentNode_idSuffix".equals(ve.getComponent().getId())) {
            String suffix = (String) ve.getNewValue();
            if (StringLib.isEmpty(suffix))
                return false;

            UDFMenuTreeNode curNode = udfMenuRoot
                    .getChildByKey(currentNodeID);
            String newMenuCode = (curNode.isFolder() ? "folder" : curNode.getRelateModule()) + "_" + suffix;
            boolean exist = false;

            if (!newMenuCode.equals(currentNodeID) && udfMenuRoot.getChildByKey(newMenuCode) != null
                    && !nodeSuffix.containsKey(newMenuCode))
                exist = true;

            if (!exist) {
                // The value also conflicts with another node's pending rename to the same key. For
                // example, with relateModule "sales" and suffix "east", another "sales" node with
                // pending "east" would also become "sales_east".
                for (Map.Entry<String, String> node : nodeSuffix.entrySet()) {
                    if (node.getValue().equals(suffix) && !node.getKey().equals(currentNodeID)) {
                        UDFMenuTreeNode n = udfMenuRoot.getChildByKey(node.getKey());
                        if (n != null && newMenuCode.equals((n.isFolder() ? "folder" : n.getRelateModule()) + "_" + suffix)) {
                            exist = true;
                            break;
                        }
                    }
                }
            }

            if (exist) {
                MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("udfMenu.idUsed"));
                return false;
            }
        }

        // Other components, and suffixes that pass, go through the inherited validation.
        return super.validateValue(ve);
    }

    /**
     * Applies panel edits to the selected node. A description sets the module description, message
     * code, label and title. A suffix is only recorded in nodeSuffix, and keys change in
     * updateData. ebiFormat and tags are written into the node's JSON params, and each in-place
     * edit is pushed to the client tree.
     */
    @Override
    public void valueChange(ValueChangeEvent vce) {
        if ("currentNode_desc".equals(vce.getComponent().getId())) {
            UDFMenuTreeNode curNode = udfMenuRoot
                    .getChildByKey(currentNodeID);
            if (curNode != null) {
                String newValue = (String) vce.getNewValue();
                curNode.setModuleDesc(newValue);
                curNode.setTreeNodeMessCode(newValue);
                curNode.setTreeNodeMess(CawGlobal.getMess(newValue));
                curNode.setTreeNodeTitle(curNode.getTreeNodeMess());
                TreeUtil.updateNode(udfTreeName, curNode);
            }
        } else if ("currentNode_idSuffix".equals(vce.getComponent().getId())) {
            nodeSuffix.put(currentNodeID, (String) vce.getNewValue());
        } else if ("currentNode_ebiFormat".equals(vce.getComponent().getId())) {
            UDFMenuTreeNode curNode = udfMenuRoot
                    .getChildByKey(currentNodeID);
            if (curNode != null) {
                curNode.getJsonParam().put("ebiFormat", vce.getNewValue());
                TreeUtil.updateNode(udfTreeName, curNode);
            }
        } else if ("tags".equals(vce.getComponent().getId())) {
            UDFMenuTreeNode curNode = udfMenuRoot
                    .getChildByKey(currentNodeID);
            if (curNode != null) {
                curNode.getJsonParam().put("tags", vce.getNewValue());
                TreeUtil.updateNode(udfTreeName, curNode);
            }
        }
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        // Restricts the format lookup to formatType ebiFormat and to the node's builder code,
        // which is relateModule or, when that is empty, the node's own key.
        if ("currentNode_ebiFormat".equals(event.getComponentId())) {
            StParameter param = (StParameter) event.getSource();
            FormatCond cond = new FormatCond();
            cond.setLeftField("formatType");
            cond.setOperator(Operators.EQUAL.getValue());
            cond.setRightField("ebiFormat");
            param.getAppendConds().add(cond);

            UDFMenuTreeNode currentNode = udfMenuRoot.getChildByKey(currentNodeID);
            String ebiBuilderCode = currentNode.getTreeNodeKey();
            if (StringLib.isNotEmpty(currentNode.getRelateModule()))
                ebiBuilderCode = currentNode.getRelateModule();
            cond = new FormatCond();
            cond.setLeftField("ebiBuilderCode");
            cond.setOperator(Operators.EQUAL.getValue());
            cond.setRightField(ebiBuilderCode);
            param.getAppendConds().add(cond);
        } else if ("udflayout".equals(event.getStSearch())) {
            StParameter param = (StParameter) event.getSource();
            FormatCond layoutCond = new FormatCond();
            layoutCond.setLeftField("menuCode");
            layoutCond.setRightField((String) controller.getVariable("curSrcMenuCode"));
            param.getAppendConds().add(layoutCond);
        } else if ("newMenuRole".equals(event.getComponentId())) {
            // Roles are limited to those held by the current user through a userrole subquery on
            // their uid.
            FormatCond cond = new FormatCond();
            cond.setLeftField("id");
            cond.setOperator(Operators.IN.getValue());
            cond.setRightField("(select roleId from userrole where hId = " + CawContext.getUser().getUid() + ")");
            ((StParameter) event.getSource()).getAppendConds().add(cond);
        }
    }

    public UDFMenuTreeNode getTpdRoot() {
        return tpdRoot;
    }

    public void setTpdRoot(UDFMenuTreeNode tpdRoot) {
        this.tpdRoot = tpdRoot;
    }

    /**
     * True when the selected node exists, is a menu and has a key different from relateModule,
     * i.e. a copy such as "sales_east" of "sales".
     */
    private boolean isDupMenu() {
        UDFMenuTreeNode thisNode = udfMenuRoot.getChildByKey(currentNodeID);
        return thisNode != null && !thisNode.isFolder()
                && !thisNode.getTreeNodeKey().equals(thisNode.getRelateModule());
    }

    @Override
    public void afterSaved(ModuleAction action) {
        // Only after a successful save with pending picks: the map is sent as JSON in the
        // layoutMap query parameter by a PUT call.
        if (Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))
                && !changedLayoutMap.isEmpty()) {
            WsParameter param = WsLib.createWsParam("frame/setDefaultLayouts", "put");
            param.addQueryParam("layoutMap", JSON.toJSONString(changedLayoutMap));
            WsLib.callWs(param);
        }
    }

    /**
     * The pending pick wins, then the saved baseline; with neither, 0 is returned.
     */
    public long getUdfLayout() {
        if (changedLayoutMap.containsKey(currentNodeID))
            return changedLayoutMap.get(currentNodeID);
        if (udfLayoutMap.containsKey(currentNodeID))
            return udfLayoutMap.get(currentNodeID);
        return 0;
    }

    /**
     * The first value set for a key also becomes its baseline when none is cached. With a pick
     * already pending, a value equal to the baseline cancels it and any other value replaces it;
     * otherwise the value is recorded as pending. Example: baseline 5, pick 7 is pending, pick 5
     * then removes it.
     */
    public void setUdfLayout(long udfLayout) {
        if (!udfLayoutMap.containsKey(currentNodeID))
            udfLayoutMap.put(currentNodeID, udfLayout);
        if (changedLayoutMap.containsKey(currentNodeID)) {
            if (udfLayoutMap.get(currentNodeID).longValue() == udfLayout)
                changedLayoutMap.remove(currentNodeID);
            else
                changedLayoutMap.put(currentNodeID, udfLayout);
        } else
            changedLayoutMap.put(currentNodeID, udfLayout);
    }

    public String getCurrentNodeID() {
        return currentNodeID;
    }

    /**
     * HTML label with an info icon and the udfMenuInfo2 message, formatted with the title of the
     * module function settings; that title becomes a link that opens the frame when the user may
     * visit it.
     */
    public String getRoleRightInfo() {
        FrameRight right = WebUtil.getFrameRight("moduleFuncSetting", 0);
        String roleSetup = CawGlobal.getMess("moduleFuncSetting");
        if (right.isVisit())
            roleSetup = "<a onclick='top.myApp.openFrame(\"moduleFuncSetting\")' style='cursor: pointer;'>" + roleSetup + "</a>";
        return "<label style='margin-bottom: 0;'><i class='cf-info2' style='margin-right: 5px;'></i>"
                + String.format(CawGlobal.getMess("udfMenuInfo2"), roleSetup) + "</label>";
    }

}
