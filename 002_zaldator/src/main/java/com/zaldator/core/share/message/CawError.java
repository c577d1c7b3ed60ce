package com.zaldator.core.share.message;

/**
 * The errors that checks and services report. Each has a number (the "error_id" of a failed
 * web-service answer), a key (the CheckMsg key, its name) and a message code "error.NAME" that
 * CawGlobal.getMess translates.
 */
public enum CawError {

    /**
     * getMsgKey and getMess use the constant's name, so renaming one changes its CheckMsg key and
     * message code "error.NAME". Numbers must stay unique, because getError returns the first
     * match.
     */
    ACCESS_EMPTY(101001),
    CANNOT_COPY_ROLE_RIGHT(101002),
    CODEISINVALID(100001),
    DATAOBJECT_CANNOTFINDLOOKUPCODE(133001),
    DATAOBJECT_SOMEDATAWRONG(133002),
    DATATRAN_MAINTABLEMUSTMAPPING(132001),
    DATATRAN_MUSTMAPPINGSHEETCODE(132002),
    DATATRAN_WORKBOOKERROR(132003),
    DATATRAN_FILETOOLARGE(132004),
    DS_FIELDNAMEERROR(131001),
    DS_FIELDTYPEERROR(131002),
    DS_NAMELINEERROR(131003),
    DS_READFILE(131004),
    DUP_CODE(100002),
    EMPTY_DATA(100003),
    FAILED_IO(100004),
    FAULTY_USERKEY(102001),
    FILE_NOT_EXISTS(100005),
    IMPORT_MESS_ERROR(134001),
    IREV_CHECK(134002),
    LANG_NO_DEF(134003),
    LANG_NO_ONE(134004),
    LOING_CURIPBLOCKLOGIN(145001),
    LOING_INVALID_PWD(145007),
    LOING_MFA_NEED(145003),
    LOING_NNLKEY_EXPIRED(145004),
    LOING_UNLOCK_PWD(145005),
    MISS_ACCESSTOKEN(102002),
    MISS_USERKEY(102003),
    MUTL_ERROR(100006),
    NOT_HAVE_ROLE_RIGHT(101003),
    NOT_HAVE_ROLE_RIGHT_EXPORT(101004),
    NOT_HAVE_ROLE_RIGHT_USER(101005),
    PASSWORD_ERROR(145006),
    PASSWORD_TOOLONG(145057),
    REQUIRED_FIELD(100007),
    SCHEVENT_CONFLICT(100008),
    UDF_APPEMPTY(100009),
    VERSION_ERROR(100010),
    WS_EXPIRED_TOKEN(102004),
    WS_INVLID_TOKEN(102005),
    WS_NOGRANT_SCOPE(102006),
    WS_NOTMATCH_TOKEN_CLIENT(102007);

    private final int errorId;

    CawError(int errorId) {
        this.errorId = errorId;
    }

    public int getErrorId() {
        return errorId;
    }

    public String getMsgKey() {
        // This becomes the "error" header of failed web-service answers.
        return name();
    }

    public String getMess() {
        return "error." + name();
    }

    /** The error with that number, or null. */
    public static CawError getError(int errorId) {
        // A linear search in declaration order; an unknown number gives null.
        for (CawError error : values()) {
            if (error.errorId == errorId) {
                return error;
            }
        }
        return null;
    }
}
