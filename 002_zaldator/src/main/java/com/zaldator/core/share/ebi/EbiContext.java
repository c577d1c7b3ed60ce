package com.zaldator.core.share.ebi;

import com.zaldator.core.share.dto.query.PrepareDto;
import com.zaldator.core.share.dto.query.PreparedResult;
import com.zaldator.core.share.dto.query.SelectDataDto;
import com.zaldator.core.share.dto.query.SelectedResult;

/**
 * A screen showing a report (the report page, a table widget): it prepares the report's data
 * context on the core server, selects data from it, and formats and names its fields.
 */
public interface EbiContext {

    /** Prepares a data context for the given columns and inputs. */
    PreparedResult initContext(PrepareDto dto);

    /** Selects data from a prepared context. */
    SelectedResult selectData(SelectDataDto dto);

    /** The text of a field's value as the report shows it. */
    String formatField(String fieldName, Object value);

    /** The caption of a field; null when the screen gives none. */
    String nameField(String fieldName);

    /** The state of the screen's data context. */
    EbiContextData getContextData();

    /** The report's handler, or null. */
    EbiHandler getEbiHandler();
}
