package com.zaldator.core.share.localinterface.modules;

import com.zaldator.core.share.dto.FieldRight;
import java.util.Map;
import java.util.Set;
import javax.ejb.Local;

/**
 * Lookup formats and field rights.
 */
@Local
public interface FormatLocal {

    /** The current user's field rights of each table: table name, field name, right. */
    Map<String, Map<String, FieldRight>> getFieldRightMap(long beId, Set<String> tables);
}
