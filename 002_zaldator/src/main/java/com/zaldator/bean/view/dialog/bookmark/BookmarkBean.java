/*
 * Backs a view-scoped dialog where the current user edits a bookmark tree and can add the menu
 * named in the request. On initialization it loads the user's stored setting and rebuilds the tree
 * from its JSON, or starts with a single root folder. It appends the requested menu as a new leaf
 * unless the tree already holds it, then asks the client script to bind tree events and select
 * that node. Tree clicks set the selected node, and its message code is read and edited through a
 * getter/setter pair. Saving serializes the whole tree to JSON for a web service, updating the
 * cached setting and closing only on an OK response.
 */
package com.zaldator.bean.view.dialog.bookmark;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.component.tree.util.TreeUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.WsFactory;

import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ViewScoped
@ManagedBean(name = "bookmark")
public class BookmarkBean extends ViewBean {

    private static final long serialVersionUID = 5235519279565381649L;

    /**
     * Tree being edited and the one save serializes; a stored top key of root is renamed to
     * bookmark when loaded.
     */
    private BookmarkNode root = null;
    private String menuCode = "";
    /**
     * Node whose details the dialog shows; null means nothing selected, which includes after a
     * click on a node keyed root.
     */
    private BookmarkNode selectedNode = null;
    /**
     * Starts true and is cleared by jsonToTree when the stored tree already contains menuCode, so
     * loadCurSetting must build the tree before testing it.
     */
    private boolean isNewBookmark = true;
    /**
     * Cached setting of the current user; save writes the new JSON into it after the web service
     * accepts it.
     */
    private UserSettingDto userSetting = null;

    @Override
    protected void initialized() {
        menuCode = FacesUtil.getRequestParamMap().get("menuCode");
        loadCurSetting();
    }

    private void loadCurSetting() {
        userSetting = UserLib.getSetting(CawContext.getUser().getUid());
        // With no stored JSON, the tree starts as a lone root folder that can take children but
        // cannot be removed.
        if (userSetting.getBookmarkJson() == null) {
            root = new BookmarkNode("bookmark", CawGlobal.getMess("bookmark"));
            root.setTreeNodeMessCode("bookmark");
            root.setFolder(true);
            root.setShowAddBtn(true);
            root.setShowRemoveBtn(false);
        } else {
            root = jsonToTree(userSetting.getBookmarkJson());
        }

        // Adds the requested menu only when jsonToTree did not find it; when getNavMenu returns
        // null, nothing is added and no node gets selected here.
        if (isNewBookmark) {
            MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
            if (menu != null) {
                // The leaf's title is the localized menu text, while its message code is kept too,
                // so treeToJson stores the code rather than the text.
                BookmarkNode newBookmark = new BookmarkNode(menuCode, CawGlobal.getMess(menu.getMessCode()), root);
                newBookmark.setTreeNodeMessCode(menu.getMessCode());
                newBookmark.setShowAddBtn(false);
                root.addChildren(newBookmark);
                selectedNode = newBookmark;
            }
        }

        // The guard skips the call when the page has no bookmark script object; menuCode goes
        // through escapeJs because it is spliced into a quoted literal.
        FacesUtil.getAssistant()
                .execute("if(window.bookmark){window.bookmark.bindTreeEvent();" +
                        "window.bookmark.selectNode('" + escapeJs(menuCode) + "');}");
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // Null passes through, so in the script above it becomes the text null. Example: a'b
        // becomes a\'b, and < and > become \x3c and \x3e so the value cannot form a closing script
        // tag.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '<':
                    sb.append("\\x3c");
                    break;
                case '>':
                    sb.append("\\x3e");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);

    }

    /**
     * Rejects an empty value only for the component with id messcode; all others use the inherited
     * check. That value is cast to String, so it must hold text.
     */
    @Override
    public boolean validateValue(ValidateEvent ve) {
        if ("messcode".equals(ve.getComponent().getId())) {
            return StringLib.isNotEmpty((String) ve.getNewValue());
        }
        return super.validateValue(ve);
    }

    /**
     * The inherited controller must be a DialogController for this bean, since both cancel and
     * save close through this cast.
     */
    private DialogController getDlgController() {
        return (DialogController) controller;
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String action = vae.getActionCommand();

        if ("cancel".equals(action)) {
            getDlgController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("save".equals(action)) {
            // The whole tree is sent as one query parameter; if the response is not OK, nothing is
            // cached and the dialog stays open.
            JSONObject treeJson = treeToJson(root);
            long userId = CawContext.getUser().getUid();
            WsParameter param = WsLib.createWsParam("User/saveBookmark/", WsType.put);
            param.addQueryParam("bookmark", treeJson.toJSONString());
            param.addQueryParam("userId", ConvertLib.toString(userId));
            HttpResponse response = WsLib.callWs(param);
            if (WsFactory.isResponseOK(response)) {
                userSetting.setBookmarkJson(treeJson);
                getDlgController().closeDialog(DialogObject.DialogStatus.OK, null);
            }
        }
    }

    /**
     * Rebuilds a node and its subtree depth first, in child order. A node keyed bookmark loses its
     * remove button and folders get an add button; a key of root is renamed first, so both rules
     * reach it. A node whose key equals menuCode becomes selectedNode and clears isNewBookmark,
     * and with duplicates the last one visited wins.
     */
    private BookmarkNode jsonToTree(JSONObject treeJson) {
        BookmarkNode node = new BookmarkNode();
        node.setTreeNodeKey(treeJson.getString("id"));
        node.setParentNodeKey(treeJson.getString("pId"));
        node.setTreeNodeMessCode(treeJson.getString("messCode"));
        node.setFolder(treeJson.getBooleanValue("isFolder"));

        if ("root".equals(node.getTreeNodeKey())) {
            node.setTreeNodeKey("bookmark");
        }

        if ("bookmark".equals(node.getTreeNodeKey())) {
            node.setShowRemoveBtn(false);
        }

        if (node.isFolder()) {
            node.setShowAddBtn(true);
        }

        if (StringLib.isEqual(node.getTreeNodeKey(), menuCode)) {
            isNewBookmark = false;
            selectedNode = node;
        }

        if (treeJson.containsKey("children")) {
            JSONArray children = treeJson.getJSONArray("children");
            for (int i = 0; i < children.size(); ++i) {
                JSONObject childJson = children.getJSONObject(i);
                BookmarkNode child = jsonToTree(childJson);
                node.addChildren(child);
            }
        }

        return node;
    }

    /**
     * Inverse of jsonToTree: it writes id, pId, isFolder and messCode, plus a children array only
     * for nodes that have children. A node without a message code stores its display text as
     * messCode, which jsonToTree reads back as the code. Button flags are not stored and are
     * derived again on load.
     */
    private JSONObject treeToJson(BookmarkNode bNode) {
        JSONObject treeJson = new JSONObject();
        treeJson.put("id", bNode.getTreeNodeKey());
        treeJson.put("pId", bNode.getParentNodeKey());
        treeJson.put("isFolder", bNode.isFolder());
        if (StringLib.isEmpty(bNode.getTreeNodeMessCode())) {
            treeJson.put("messCode", bNode.getTreeNodeMess());
        } else {
            treeJson.put("messCode", bNode.getTreeNodeMessCode());
        }


        List<BookmarkNode> children = bNode.getAllDirectChild();
        if (!children.isEmpty()) {
            JSONArray childrenJson = new JSONArray();
            for (BookmarkNode node : children) {
                childrenJson.add(treeToJson(node));
            }
            treeJson.put("children", childrenJson);
        }

        return treeJson;
    }

    /**
     * The event's node must be a BookmarkNode. It becomes the selection, any folder missing an add
     * button gets one, and a node keyed root clears the selection before nodeDetail is refreshed.
     */
    public void handleTreeClick(TreeBehaviorEvent event) {
        selectedNode = (BookmarkNode) event.getTreeNode();

        if (selectedNode.isFolder() && !selectedNode.isShowAddBtn()) {
            selectedNode.setShowAddBtn(true);
        }
        if ("root".equals(selectedNode.getTreeNodeKey())) {
            selectedNode = null;
        }
        WebUtil.update("nodeDetail");
    }

    public BookmarkNode getRoot() {
        return root;
    }

    public void setRoot(BookmarkNode root) {
        this.root = root;
    }

    public BookmarkNode getSelectedNode() {
        return selectedNode;
    }

    /**
     * Resolves in order: the node's own message code, else a folder's display text, else the code
     * of the nav menu keyed like the node, else empty. Example: a leaf with no code whose key is a
     * menu code returns that menu's code.
     */
    public String getSelectedNodeMesscode() {
        if (selectedNode != null) {
            if (!StringLib.isEmpty(selectedNode.getTreeNodeMessCode())) {
                return selectedNode.getTreeNodeMessCode();
            } else if (selectedNode.isFolder()) {
                return selectedNode.getTreeNodeMess();
            } else {
                MenuItemConfig menu = CawGlobal.getNavMenu(selectedNode.getTreeNodeKey());
                if (menu != null) {
                    return menu.getMessCode();
                }
            }
        }
        return "";
    }

    /**
     * Stores the edited code, recomputes the title from it and pushes the node to the client tree
     * named bookmark; does nothing without a selection.
     */
    public void setSelectedNodeMesscode(String selectedNodeMesscode) {
        if (selectedNode != null) {
            selectedNode.setTreeNodeMessCode(selectedNodeMesscode);
            selectedNode.setTreeNodeTitle(CawGlobal.getMess(selectedNodeMesscode));
            TreeUtil.updateNode("bookmark", selectedNode);
        }
    }

    /**
     * Localized name of the nav menu keyed like the selected node; a key that matches no menu
     * gives an empty string.
     */
    public String getMenuName() {
        if (selectedNode != null) {
            MenuItemConfig menu = CawGlobal.getNavMenu(selectedNode.getTreeNodeKey());
            if (menu != null) {
                return CawGlobal.getMess(menu.getMessCode());
            }
        }
        return "";
    }
}
