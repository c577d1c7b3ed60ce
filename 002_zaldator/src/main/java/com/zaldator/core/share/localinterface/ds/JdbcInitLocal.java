package com.zaldator.core.share.localinterface.ds;

import com.zaldator.core.share.ds.entities.JdbcDriverEntity;
import javax.ejb.Local;

/**
 * Loading of JDBC driver records.
 */
@Local
public interface JdbcInitLocal {

    /** The driver record, or null. */
    JdbcDriverEntity loadJdbcDriverEntity(long id);
}
