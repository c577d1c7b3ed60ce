package com.zaldator.core.share.dto;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.alibaba.fastjson.annotation.JSONType;

/**
 * The rights of a user on one menu (frame) in one business entity: the names of the rights
 * granted (those with a getter here), the function codes that the user's roles grant on the menu
 * as menus and role settings name them ("other" rights: "visit", "Save_OtherUser" ..., which the
 * rights screens compare with MenuItemConfig.getFuncs()), and the rights on single fields by table
 * and column. A new FrameRight grants nothing.
 */
@JSONType(includes = {"rights", "otherRight", "fieldRights"})
public class FrameRight implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The rights that have a getter here. */
    public static final List<String> STANDARD_RIGHTS = Collections.unmodifiableList(Arrays.asList(
            "visit", "access", "attach", "attachDel", "attachUpd", "attachView", "dataDupCheck",
            "dataExport", "dataImport", "delete", "deleteTemplate", "delete_apv", "delete_other",
            "delete_udfField", "ebi_format", "open_other", "preview", "print", "rename",
            "requiredFieldCheck", "save", "saveAs", "saveAsTemplate", "saveAs_other", "save_apv",
            "save_inprogress", "save_new", "save_other", "udfField", "udfLayout", "udfUpdate",
            "update", "updateOtherTemplate", "viewOld", "viewOld_other"));

    // Only these three members are written to JSON, per the includes of the annotation. The isX
    // getters are derived from rights and are not written as properties.
    private Set<String> rights = new HashSet<>();
    private Set<String> otherRight = new HashSet<>();
    private Map<String, Map<String, FieldRight>> fieldRights = new HashMap<>();

    public Set<String> getRights() {
        return rights;
    }

    public void setRights(Set<String> rights) {
        // Null becomes an empty set, so hasRight and the isX getters never meet null.
        this.rights = rights == null ? new HashSet<String>() : rights;
    }

    /** Field rights by table name, then column name; a column not listed is editable. */
    public Map<String, Map<String, FieldRight>> getFieldRights() {
        return fieldRights;
    }

    public void setFieldRights(Map<String, Map<String, FieldRight>> fieldRights) {
        // Null becomes an empty map. An inner map is stored as given.
        this.fieldRights = fieldRights == null ? new HashMap<String, Map<String, FieldRight>>() : fieldRights;
    }

    public boolean hasRight(String right) {
        // Matching is exact and case-sensitive, e.g. "Save" does not grant "save". Names outside
        // STANDARD_RIGHTS may be held and tested here as well.
        return rights.contains(right);
    }

    /** The function codes granted on the menu, as role settings store them. */
    public Set<String> getOtherRight() {
        return otherRight;
    }

    public void setOtherRight(Set<String> otherRight) {
        // Null becomes an empty set, as with rights.
        this.otherRight = otherRight == null ? new HashSet<String>() : otherRight;
    }

    // Each getter below tests one name of STANDARD_RIGHTS. When a right is added, keep the list
    // and the getters in step.
    public boolean isVisit() {
        // visit and access are separate names, and holding one does not grant the other.
        return hasRight("visit");
    }

    public boolean isAccess() {
        return hasRight("access");
    }

    public boolean isAttach() {
        return hasRight("attach");
    }

    public boolean isAttachDel() {
        return hasRight("attachDel");
    }

    public boolean isAttachUpd() {
        return hasRight("attachUpd");
    }

    public boolean isAttachView() {
        return hasRight("attachView");
    }

    public boolean isDataDupCheck() {
        return hasRight("dataDupCheck");
    }

    public boolean isDataExport() {
        return hasRight("dataExport");
    }

    public boolean isDataImport() {
        return hasRight("dataImport");
    }

    public boolean isDelete() {
        return hasRight("delete");
    }

    public boolean isDeleteTemplate() {
        return hasRight("deleteTemplate");
    }

    // A name with a suffix is a right of its own, e.g. holding delete does not grant delete_apv.
    public boolean isDelete_apv() {
        return hasRight("delete_apv");
    }

    public boolean isDelete_other() {
        return hasRight("delete_other");
    }

    public boolean isDelete_udfField() {
        return hasRight("delete_udfField");
    }

    public boolean isEbi_format() {
        return hasRight("ebi_format");
    }

    public boolean isOpen_other() {
        return hasRight("open_other");
    }

    public boolean isPreview() {
        return hasRight("preview");
    }

    public boolean isPrint() {
        return hasRight("print");
    }

    public boolean isRename() {
        return hasRight("rename");
    }

    public boolean isRequiredFieldCheck() {
        return hasRight("requiredFieldCheck");
    }

    public boolean isSave() {
        return hasRight("save");
    }

    public boolean isSaveAs() {
        return hasRight("saveAs");
    }

    public boolean isSaveAsTemplate() {
        return hasRight("saveAsTemplate");
    }

    public boolean isSaveAs_other() {
        return hasRight("saveAs_other");
    }

    public boolean isSave_apv() {
        return hasRight("save_apv");
    }

    public boolean isSave_inprogress() {
        return hasRight("save_inprogress");
    }

    public boolean isSave_new() {
        return hasRight("save_new");
    }

    public boolean isSave_other() {
        return hasRight("save_other");
    }

    public boolean isUdfField() {
        return hasRight("udfField");
    }

    public boolean isUdfLayout() {
        return hasRight("udfLayout");
    }

    public boolean isUdfUpdate() {
        return hasRight("udfUpdate");
    }

    public boolean isUpdate() {
        return hasRight("update");
    }

    public boolean isUpdateOtherTemplate() {
        return hasRight("updateOtherTemplate");
    }

    public boolean isViewOld() {
        return hasRight("viewOld");
    }

    public boolean isViewOld_other() {
        return hasRight("viewOld_other");
    }
}
