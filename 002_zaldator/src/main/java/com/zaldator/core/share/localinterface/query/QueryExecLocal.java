package com.zaldator.core.share.localinterface.query;

import com.zaldator.core.share.data.SqlTable;
import javax.ejb.Local;

/**
 * Plain SQL queries.
 */
@Local
public interface QueryExecLocal {

    /** The rows of a query. */
    SqlTable getQueryResult(String sql);
}
