package com.zaldator.core.share.meta.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.annotation.JSONField;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.server.CawGlobal;

/**
 * A link shown on a name card or report: to a menu of the program (menuCode with parameters) or
 * to a plain address (href). The text is a message code.
 */
public class WebLink implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String menuCode;
    private String href;
    private String text;
    /**
     * Starts empty. addParam and removeParam use the list directly, so setParams(null) makes them
     * throw.
     */
    private List<WebLinkParam> params = new ArrayList<>();

    public void addParam(WebLinkParam param) {
        params.add(param);
    }

    public void removeParam(WebLinkParam param) {
        // Removes only the first equal element. WebLinkParam does not override equals, so only the
        // same instance is removed.
        params.remove(param);
    }

    /** Whether the linked menu's module works per business entity, so the link must pass one. */
    @JSONField(serialize = false)
    public boolean isNeedBe() {
        // False when there is no menu code, no known menu, a menu without module, or an unknown
        // module.
        if (menuCode == null || menuCode.isEmpty()) {
            return false;
        }
        MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
        if (menu == null || menu.getModule() == null) {
            return false;
        }
        Module module = CawGlobal.getModule(menu.getModule());
        return module != null && module.showBeOption();
    }

    /** The label shown: the text, else the linked menu's name, else the address. */
    @JSONField(serialize = false)
    public String getUILabel() {
        // Excluded from JSON and worked out from CawGlobal on each call. An empty text counts as
        // none.
        if (text != null && !text.isEmpty()) {
            return CawGlobal.getMess(text);
        }
        if (menuCode != null && !menuCode.isEmpty()) {
            MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
            if (menu != null) {
                return CawGlobal.getMess(menu.getMessCode());
            }
        }
        // Never returns null: with no text, menu or address the label is "".
        return href == null ? "" : href;
    }

    @Override
    public WebLink clone() {
        try {
            // The strings are shared by reference, which is harmless because they are immutable.
            // The params list is rebuilt so the copy's params can be edited apart from the
            // original.
            WebLink copy = (WebLink) super.clone();
            // A null params list stays null in the copy.
            if (params != null) {
                copy.params = new ArrayList<>();
                for (WebLinkParam p : params) {
                    copy.params.add(p.clone());
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Not expected: the class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<WebLinkParam> getParams() {
        return params;
    }

    public void setParams(List<WebLinkParam> params) {
        this.params = params;
    }
}
