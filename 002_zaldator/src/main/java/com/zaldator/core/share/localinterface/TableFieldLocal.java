package com.zaldator.core.share.localinterface;

import javax.ejb.Local;

/**
 * Field settings of the tables.
 */
@Local
public interface TableFieldLocal {

    /** Sets the default pattern of a field. */
    void updateFieldPattern(String tableName, String fieldName, String pattern, boolean refreshCache);
}
