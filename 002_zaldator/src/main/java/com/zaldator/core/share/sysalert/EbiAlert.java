package com.zaldator.core.share.sysalert;

/**
 * An alert that a report (EBI) has something to show; it opens the report's menu.
 */
public class EbiAlert extends SysAlertObj {

    private static final long serialVersionUID = 1L;

    private String menuCode;
    private String menuName;

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    @Override
    public String getMessageText() {
        // The title line is the menu name alone; null when it is unset.
        return menuName;
    }
}
