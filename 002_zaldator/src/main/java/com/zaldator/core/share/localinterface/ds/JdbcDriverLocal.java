package com.zaldator.core.share.localinterface.ds;

import javax.ejb.Local;

/**
 * JDBC drivers of the data sources.
 */
@Local
public interface JdbcDriverLocal {

    /** Forgets the loaded driver of this record. */
    void cleanDriver(long id);
}
