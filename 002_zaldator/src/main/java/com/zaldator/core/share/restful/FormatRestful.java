package com.zaldator.core.share.restful;

import com.zaldator.core.share.data.SqlTable;
import javax.ejb.Local;
import javax.ws.rs.core.Response;

/**
 * Lookup formats.
 */
@Local
public interface FormatRestful {

    /** The default format of a lookup (header USER_DEF when it is the user's own). */
    Response getLookupDefFormat(String stSearch, long beId, String menu);

    /** A saved format. */
    Response getFormatById(String stSearch, long formatId, long beId);

    /** The default format setting of a lookup in a menu, as a table (formatId). */
    Response getDefFormatOptionWithMenu(String stSearch, String menu);

    /** The saved formats of a lookup. */
    SqlTable getFormatList(String stKey);
}
