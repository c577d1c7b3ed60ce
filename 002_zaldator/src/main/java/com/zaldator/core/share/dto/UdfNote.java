/*
 * Holds one note's placement (menuCode, tabId, group), its language (langKey), its text (title,
 * content) and its flags; every member is a plain stored value with no check or derived state.
 */
package com.zaldator.core.share.dto;

import java.io.Serializable;

/**
 * A user-defined note shown on a tab of a menu, in one language, grouped by group name.
 */
public class UdfNote implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * id and team are primitives, so both read 0 until set, while the string members stay null
     * until set.
     */
    private long id;
    private String key;
    private String menuCode;
    private String tabId;
    private String group;
    private String langKey;
    private String title;
    private String content;
    private long team;
    /**
     * builtin and inactive start false, so a new note counts as neither built in nor inactive
     * until a setter says otherwise.
     */
    private boolean builtin;
    private boolean inactive;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    /**
     * Returns exactly what setGroup stored, including null; grouping notes by this value is left
     * to callers.
     */
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getLangKey() {
        return langKey;
    }

    public void setLangKey(String langKey) {
        this.langKey = langKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTeam() {
        return team;
    }

    public void setTeam(long team) {
        this.team = team;
    }

    public boolean isBuiltin() {
        return builtin;
    }

    public void setBuiltin(boolean builtin) {
        this.builtin = builtin;
    }

    public boolean isInactive() {
        return inactive;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }
}
