package com.zaldator.core.share.localinterface;

import com.zaldator.core.share.data.SqlTable;
import javax.ejb.Local;
import javax.ws.rs.core.Response;

/**
 * Field groups (sets of columns that share a right).
 */
@Local
public interface FieldGroupLocal {

    /** The module columns that may join a field group. */
    SqlTable getEnabledModuleColumnSqlTable();

    /** The EBI columns that may join a field group. */
    SqlTable getEnabledEbiColumnSqlTable();

    /** OK when the field group is not used by any right setting. */
    Response checkUsed(long id);

    /** Columns of the table (or EBI) already held by field groups other than the given one. */
    SqlTable getInGroupField(long id, String tableName, boolean ebi);
}
