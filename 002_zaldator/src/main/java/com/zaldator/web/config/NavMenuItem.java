package com.zaldator.web.config;

import com.zaldator.core.share.meta.navmenu.MenuFuncUtil;
import com.zaldator.core.share.meta.navmenu.MenuIcon;
import com.zaldator.core.share.meta.navmenu.NavMenuType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a NavMenu: a folder or a menu (module, utility ...) with its code, message code,
 * icon, src and menu type; bookmark entries come from the user's bookmark tree.
 */
public class NavMenuItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set only by the constructor.
     */
    private final String code;
    private String messCode;
    /**
     * Both start false, so a new item is a plain menu entry that does not come from bookmarks.
     */
    private boolean folder;
    private boolean bookmark;
    private MenuIcon icon;
    private String src;
    /**
     * Kept as the raw string; getMenuType turns it into a NavMenuType on each call.
     */
    private String mType;
    /**
     * Final and created empty, so the list is never null and is only changed by adding.
     */
    private final List<NavMenuItem> children = new ArrayList<>();

    public NavMenuItem(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getMessCode() {
        return messCode;
    }

    public void setMessCode(String messCode) {
        this.messCode = messCode;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }

    public MenuIcon getIcon() {
        return icon;
    }

    public void setIcon(MenuIcon icon) {
        this.icon = icon;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    /**
     * The menu type named by mType; an unknown type falls back to the OTHER type.
     */
    public NavMenuType getMenuType() {
        NavMenuType type = MenuFuncUtil.getMenuType(mType);
        if (type == null) {
            // If "OTHER" is not known either, null is still returned.
            type = MenuFuncUtil.getMenuType("OTHER");
        }
        return type;
    }

    /**
     * The live child list, in menu order; never null.
     */
    public List<NavMenuItem> getChildren() {
        return children;
    }

    public void addChild(NavMenuItem child) {
        // Nothing checks for null or repeats, so the same item can be added twice.
        children.add(child);
    }
}
