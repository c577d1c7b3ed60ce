/*
 * Adds menu fields to the generic tree node and carries them through the base class's JSON form.
 * getTreeNodeJSON writes the seven menu fields after the base keys, and getTreeNodeDataFromJSON
 * reads back only the keys that are present, so a node keeps its current values for any missing
 * key. The ImenuInfo view maps the menu key to the tree node key, the name to moduleDesc and the
 * children to the base child list. relateModule and jsonParam are never null, because their
 * initializers and setters replace null.
 */
package com.zaldator.core.share.menu;

import java.util.List;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.tree.TreeNode;

/**
 * A node of the menu tree that users arrange: a folder ("folder_..." keys) or a menu. A menu's key
 * is its menu code; relateModule is the code of the menu it was copied from (its own code for the
 * original). Template menus (tpd) come from menu creators (mcCode); built-in menus are
 * systemDefault. jsonParam holds the menu's extra settings (ebiFormat, tags ...).
 */
public class UDFMenuTreeNode extends TreeNode<UDFMenuTreeNode> implements ImenuInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as "" instead of null so UdfMenu.getMenus can call isEmpty on it and fall back to the
     * node's own key when it is empty.
     */
    private String relateModule = "";
    private String moduleDesc;
    private String mcCode;
    private String mType;
    private boolean tpd;
    private boolean systemDefault;
    /**
     * Starts as an empty object, and setJsonParam swaps null for a new one, so callers can read
     * keys without a null check.
     */
    private JSONObject jsonParam = new JSONObject();

    public UDFMenuTreeNode() {
    }

    public UDFMenuTreeNode(String treeNodeKey, String treeNodeMess) {
        super(treeNodeKey, treeNodeMess);
    }

    public UDFMenuTreeNode(String treeNodeKey, String treeNodeMess, TreeNode<UDFMenuTreeNode> parent) {
        super(treeNodeKey, treeNodeMess, parent);
    }

    /**
     * Hands back an empty UDFMenuTreeNode, so any node the base class makes through this hook also
     * carries the menu fields.
     */
    @Override
    protected UDFMenuTreeNode getTreeNodeInstance() {
        return new UDFMenuTreeNode();
    }

    @Override
    public String getMenuKey() {
        return getTreeNodeKey();
    }

    /**
     * Returns the message code stored in moduleDesc, not translated text; UdfMenu.getUdfTree puts
     * the menu's messCode here.
     */
    @Override
    public String getMess() {
        return moduleDesc;
    }

    @Override
    public List<UDFMenuTreeNode> getChilds() {
        return getChildren();
    }

    public String getRelateModule() {
        return relateModule;
    }

    public void setRelateModule(String relateModule) {
        // A null value becomes "", so a JSON "relateModule": null makes getMenus look the menu up
        // by the node's own key.
        this.relateModule = relateModule == null ? "" : relateModule;
    }

    public String getModuleDesc() {
        return moduleDesc;
    }

    public void setModuleDesc(String moduleDesc) {
        this.moduleDesc = moduleDesc;
    }

    public String getMcCode() {
        return mcCode;
    }

    public void setMcCode(String mcCode) {
        this.mcCode = mcCode;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public boolean isTpd() {
        return tpd;
    }

    public void setTpd(boolean tpd) {
        this.tpd = tpd;
    }

    public boolean isSystemDefault() {
        return systemDefault;
    }

    public void setSystemDefault(boolean systemDefault) {
        this.systemDefault = systemDefault;
    }

    public JSONObject getJsonParam() {
        return jsonParam;
    }

    public void setJsonParam(JSONObject jsonParam) {
        this.jsonParam = jsonParam == null ? new JSONObject() : jsonParam;
    }

    /**
     * Writes the base keys first, then the menu fields; jsonParam is stored as the node's own
     * object, not a copy.
     */
    @Override
    public JSONObject getTreeNodeJSON() {
        JSONObject json = super.getTreeNodeJSON();
        json.put("relateModule", relateModule);
        json.put("moduleDesc", moduleDesc);
        json.put("mcCode", mcCode);
        json.put("mType", mType);
        json.put("tpd", tpd);
        json.put("systemDefault", systemDefault);
        json.put("jsonParam", jsonParam);
        return json;
    }

    @Override
    public void getTreeNodeDataFromJSON(JSONObject json) {
        super.getTreeNodeDataFromJSON(json);
        // With no JSON there is nothing past the base fields to read.
        if (json == null) {
            return;
        }
        // Each field is overwritten only when its key is present; relateModule and jsonParam go
        // through their setters, so a null value turns into "" or an empty object.
        if (json.containsKey("relateModule")) {
            setRelateModule(json.getString("relateModule"));
        }
        if (json.containsKey("moduleDesc")) {
            moduleDesc = json.getString("moduleDesc");
        }
        if (json.containsKey("mcCode")) {
            mcCode = json.getString("mcCode");
        }
        if (json.containsKey("mType")) {
            mType = json.getString("mType");
        }
        if (json.containsKey("tpd")) {
            // fastjson's getBooleanValue gives false for a null value, so "tpd": null clears the
            // flag.
            tpd = json.getBooleanValue("tpd");
        }
        if (json.containsKey("systemDefault")) {
            systemDefault = json.getBooleanValue("systemDefault");
        }
        if (json.containsKey("jsonParam")) {
            setJsonParam(json.getJSONObject("jsonParam"));
        }
    }
}
