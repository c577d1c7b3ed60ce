package com.zaldator.core.share.meta.navmenu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.core.share.app.PluginClasses;
import com.zaldator.core.share.util.ModuleFuncRight;

/**
 * A menu of the program as the core server serves it: the page it opens (src), the module and
 * lookup it works on, its kind (mType), the functions that rights can be granted for, and the
 * controller and listener classes of its view.
 */
public class MenuItemConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String messCode;
    private String app;
    private String module;
    private String lookupType;
    /** The menu this one was copied from (user-defined menus), else empty. */
    private String srcMenuCode;
    private String src;
    private String mType;
    private boolean folder;
    /** The menus of a folder. */
    private List<MenuItemConfig> children = new ArrayList<>();
    private boolean udf;
    private MenuIcon icon;
    /**
     * A LinkedHashSet keeps the functions in order and holds each name only once. The setter may
     * replace it with any set, or with null.
     */
    private Set<String> funcs = new LinkedHashSet<>();
    private List<MenuParam> menuParam = new ArrayList<>();
    /**
     * Values are untyped, so readers must cast them.
     */
    private Map<String, Object> param = new HashMap<>();
    /** Class name of the view controller, empty for the default one. */
    private String controller;
    /** Class names of the view listeners. */
    private List<String> listeners = new ArrayList<>();

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    /** Whether rights for the function can be granted on this menu. */
    public boolean withFunc(String func) {
        // A null funcs set gives false, not an exception.
        return funcs != null && funcs.contains(func);
    }

    public boolean withFunc(ModuleFuncRight func) {
        // A null func throws a NullPointerException here.
        return withFunc(func.getValue());
    }

    /**
     * Left out of the JSON form, which keeps only the class name; the class is looked up again on
     * every call.
     */
    @JSONField(serialize = false)
    public Class<?> getControllerClass() {
        return PluginClasses.load(controller);
    }

    /**
     * Left out of the JSON form, like the controller class; the listener list is loaded again on
     * every call.
     */
    @JSONField(serialize = false)
    public List<Class<?>> getListenerClass() {
        return PluginClasses.loadAll(listeners);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessCode() {
        return messCode;
    }

    public void setMessCode(String messCode) {
        this.messCode = messCode;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getLookupType() {
        return lookupType;
    }

    public void setLookupType(String lookupType) {
        this.lookupType = lookupType;
    }

    public String getSrcMenuCode() {
        return srcMenuCode;
    }

    public void setSrcMenuCode(String srcMenuCode) {
        this.srcMenuCode = srcMenuCode;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public List<MenuItemConfig> getChildren() {
        return children;
    }

    public void setChildren(List<MenuItemConfig> children) {
        this.children = children;
    }

    public boolean isUdf() {
        return udf;
    }

    public void setUdf(boolean udf) {
        this.udf = udf;
    }

    public MenuIcon getIcon() {
        return icon;
    }

    public void setIcon(MenuIcon icon) {
        this.icon = icon;
    }

    public Set<String> getFuncs() {
        return funcs;
    }

    public void setFuncs(Set<String> funcs) {
        this.funcs = funcs;
    }

    public List<MenuParam> getMenuParam() {
        return menuParam;
    }

    public void setMenuParam(List<MenuParam> menuParam) {
        this.menuParam = menuParam;
    }

    public Map<String, Object> getParam() {
        return param;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }

    public String getController() {
        return controller;
    }

    public void setController(String controller) {
        this.controller = controller;
    }

    public List<String> getListeners() {
        return listeners;
    }

    public void setListeners(List<String> listeners) {
        this.listeners = listeners;
    }
}
