package com.zaldator.core.share.util.ireport;

import java.util.Set;

/**
 * What a report print needs: the report, the records (ids by table key), the language, the file
 * type, the business entity and the progress key.
 */
public interface IreportParam {

    String getReportCode();

    void setReportCode(String reportCode);

    String getLangCode();

    void setLangCode(String langCode);

    JRFileType getFileType();

    void setFileType(JRFileType fileType);

    void setBeId(long beId);

    void setProgressKey(String progressKey);

    /** Whether each record prints on its own row-set (one row mode). */
    boolean isOneRowMode();

    /**
     * Adds to the ids already held under the key rather than replacing them.
     */
    void addId(String key, long id);

    /**
     * Merges the ids into those already held under the key.
     */
    void addIdSet(String key, Set<Long> ids);
}
