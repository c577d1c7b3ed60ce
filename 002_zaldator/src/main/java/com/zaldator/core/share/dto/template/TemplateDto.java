/*
 * Holds one record template as plain properties. These are its code and description, its menu
 * code, the creating and last-modifying user ids, flags, the entity JSON in templateInfo, the text
 * overwriteValSetup, and the role and user ids it is shared with.
 */
package com.zaldator.core.share.dto.template;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A record template: the JSON of an entity (templateInfo) that new records start from, with the
 * roles and users it is shared with.
 */
public class TemplateDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Numeric ids default to 0 and booleans to false when a field is never set, so a fresh object
     * carries id 0.
     */
    private long id;
    private String tpCode;
    private String tpDesc;
    private String menuCode;
    private long beId;
    private long createUid;
    private long lastModifyUid;
    private boolean inactive;
    private boolean infoChange;
    private boolean resetDateFields;
    /**
     * Held as a raw string, so this class neither parses nor checks the JSON. Readers parse it
     * themselves and handle null when it was never set.
     */
    private String templateInfo;
    /**
     * Also kept as unparsed text, null until set.
     */
    private String overwriteValSetup;
    /**
     * Both lists start empty rather than null. The getters return the live lists, so adding an id
     * through a getter changes this template, and the setters replace the reference without
     * copying.
     */
    private List<Long> roleList = new ArrayList<>();
    private List<Long> userList = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTpCode() {
        return tpCode;
    }

    public void setTpCode(String tpCode) {
        this.tpCode = tpCode;
    }

    public String getTpDesc() {
        return tpDesc;
    }

    public void setTpDesc(String tpDesc) {
        this.tpDesc = tpDesc;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public long getBeId() {
        return beId;
    }

    public void setBeId(long beId) {
        this.beId = beId;
    }

    public long getCreateUid() {
        return createUid;
    }

    public void setCreateUid(long createUid) {
        this.createUid = createUid;
    }

    public long getLastModifyUid() {
        return lastModifyUid;
    }

    public void setLastModifyUid(long lastModifyUid) {
        this.lastModifyUid = lastModifyUid;
    }

    public boolean isInactive() {
        return inactive;
    }

    public void setInactive(boolean inactive) {
        this.inactive = inactive;
    }

    public boolean isInfoChange() {
        return infoChange;
    }

    public void setInfoChange(boolean infoChange) {
        this.infoChange = infoChange;
    }

    public boolean isResetDateFields() {
        return resetDateFields;
    }

    public void setResetDateFields(boolean resetDateFields) {
        this.resetDateFields = resetDateFields;
    }

    public String getTemplateInfo() {
        return templateInfo;
    }

    public void setTemplateInfo(String templateInfo) {
        this.templateInfo = templateInfo;
    }

    public String getOverwriteValSetup() {
        return overwriteValSetup;
    }

    public void setOverwriteValSetup(String overwriteValSetup) {
        this.overwriteValSetup = overwriteValSetup;
    }

    public List<Long> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<Long> roleList) {
        this.roleList = roleList;
    }

    public List<Long> getUserList() {
        return userList;
    }

    public void setUserList(List<Long> userList) {
        this.userList = userList;
    }
}
