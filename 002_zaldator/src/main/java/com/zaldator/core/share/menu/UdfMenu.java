package com.zaldator.core.share.menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.server.CawGlobal;

/**
 * The program's menu tree as users arranged it (the udfmenu record: id and treeJson), with the
 * built-in tree it starts from (sysTreeJson). A tree in JSON is its root node
 * (UDFMenuTreeNode.getTreeNodeJSON) with the child nodes under "children".
 */
public class UdfMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String treeJson;
    private String sysTreeJson;
    /**
     * Parsed from treeJson on demand. As a transient field it is not serialized, so it is rebuilt
     * after deserialization.
     */
    private transient UDFMenuTreeNode udfMenuRoot;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTreeJson() {
        return treeJson;
    }

    public void setTreeJson(String treeJson) {
        this.treeJson = treeJson;
        // Drop the parsed tree so the next getUdfMenuRoot parses the new text.
        this.udfMenuRoot = null;
    }

    public String getSysTreeJson() {
        return sysTreeJson;
    }

    public void setSysTreeJson(String sysTreeJson) {
        // This does not reset udfMenuRoot; a root already taken from the old built-in tree stays
        // until setTreeJson.
        this.sysTreeJson = sysTreeJson;
    }

    /** The users' menu tree; the built-in tree while users arranged none. */
    @JSONField(serialize = false)
    public UDFMenuTreeNode getUdfMenuRoot() {
        if (udfMenuRoot == null) {
            // Blank treeJson means users arranged nothing. The built-in tree is cloned so that
            // changes to this root stay off it.
            udfMenuRoot = treeJson == null || treeJson.trim().isEmpty() ? getSysMenuRoot().clone()
                    : jsonToTree(JSON.parseObject(treeJson));
        }
        return udfMenuRoot;
    }

    /** The menu tree the program's navigation shows. */
    @JSONField(serialize = false)
    public ImenuInfo getMenuRoot() {
        return getUdfMenuRoot();
    }

    /** The first menu of the tree that opens the module, null when none does. */
    public String getMenu(String module) {
        List<String> menus = getMenus(module);
        // The first match in tree order (depth of getAllChild).
        return menus.isEmpty() ? null : menus.get(0);
    }

    /** The menus of the tree that open the module, in tree order. */
    public List<String> getMenus(String module) {
        List<String> result = new ArrayList<>();
        if (module == null) {
            return result;
        }
        for (UDFMenuTreeNode node : getUdfMenuRoot().getAllChild()) {
            if (node.isFolder()) {
                continue;
            }
            // A copied menu resolves through relateModule, so it counts for the module of the menu
            // it was copied from.
            MenuItemConfig menu = CawGlobal.getNavMenu(node.getRelateModule().isEmpty() ? node.getMenuKey()
                    : node.getRelateModule());
            // Calling module.equals keeps a menu whose module is null from throwing.
            if (menu != null && module.equals(menu.getModule())) {
                result.add(node.getMenuKey());
            }
        }
        return result;
    }

    /** The built-in menu tree (shared: clone it before changing it). */
    public static UDFMenuTreeNode getSysMenuRoot() {
        // With no udfmenu record or built-in JSON, the result is an empty folder named "root".
        UdfMenu menu = CawGlobal.getUdfMenu();
        String json = menu == null ? null : menu.getSysTreeJson();
        if (json == null || json.trim().isEmpty()) {
            UDFMenuTreeNode root = new UDFMenuTreeNode("root", "");
            root.setFolder(true);
            return root;
        }
        return jsonToTree(JSON.parseObject(json));
    }

    /** The node of a menu that a menu creator made; tpd marks it as such a template menu. */
    public static UDFMenuTreeNode getUdfTree(MenuItemConfig menu, boolean tpd) {
        // The node's text is translated now, while moduleDesc keeps the message code for later
        // translation.
        UDFMenuTreeNode node = new UDFMenuTreeNode(menu.getCode(), CawGlobal.getMess(menu.getMessCode()));
        node.setTreeNodeMessCode(menu.getMessCode());
        node.setModuleDesc(menu.getMessCode());
        node.setRelateModule(menu.getCode());
        node.setFolder(menu.isFolder());
        node.setmType(menu.getmType());
        node.setMcCode(menu.getSrcMenuCode());
        node.setTpd(tpd);
        return node;
    }

    /** The tree as JSON (see the class comment). */
    public static JSONObject treeToJson(UDFMenuTreeNode root) {
        JSONObject json = root.getTreeNodeJSON();
        JSONArray children = new JSONArray();
        for (UDFMenuTreeNode child : root.getChildren()) {
            children.add(treeToJson(child));
        }
        // Always written, as an empty array for a leaf, so jsonToTree meets no missing key.
        json.put("children", children);
        return json;
    }

    /**
     * Recursive; a node without "children" becomes a leaf, and child order is kept.
     */
    static UDFMenuTreeNode jsonToTree(JSONObject json) {
        UDFMenuTreeNode node = new UDFMenuTreeNode();
        node.getTreeNodeDataFromJSON(json);
        JSONArray children = json.getJSONArray("children");
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                node.addChildren(jsonToTree(children.getJSONObject(i)));
            }
        }
        return node;
    }
}
