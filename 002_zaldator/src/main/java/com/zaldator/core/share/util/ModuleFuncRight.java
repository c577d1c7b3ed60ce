package com.zaldator.core.share.util;

/**
 * The functions of a module that rights are granted for; getValue() is the name that menus and
 * role settings use (e.g. "Save_OtherUser").
 */
public enum ModuleFuncRight {
    /**
     * Menus and role settings match these value strings. Renaming one means settings written with
     * the old name no longer match.
     */
    SAVE("Save"),
    SAVE_NEW("Save_New"),
    SAVE_OTHERUSER("Save_OtherUser"),
    SAVE_APPROVED("Save_Approved"),
    SAVE_INPROGRESS("Save_InProgress"),
    DELETE("Delete"),
    DELETE_OTHERUSER("Delete_OtherUser"),
    DELETE_APPROVED("Delete_Approved"),
    VIEWOLD("ViewOld"),
    VIEWOLD_OTHERUSER("ViewOld_OtherUser"),
    PRINT("Print"),
    DATAIMPORT("DataImport"),
    DATAEXPORT("DataExport"),
    ATTACHVIEW("AttachView"),
    ATTACHUPD("AttachUpd"),
    ATTACHDEL("AttachDel"),
    UDFLAYOUT("UdfLayout");

    private final String value;

    ModuleFuncRight(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
