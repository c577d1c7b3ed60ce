package com.zaldator.core.share.ebi;

import java.util.Map;
import java.util.Set;

/**
 * A hook an app gives a report (named by class in the report builder's "ebiHandler"): it may pick
 * the default format, change the function rights, hide report options and change the output
 * columns once the report options are known. Each method's default leaves the report as it is.
 */
public interface EbiHandler {

    /** The id of the format a report opens with; 0 or less for none. */
    default long getDefaultFormat(String ebiBuilderCode) {
        // Any value of 0 or less means the report opens with no default format.
        return 0L;
    }

    /** Function rights to override (right name to allowed); null for none. */
    default Map<String, Boolean> handleEBIFuncRight() {
        // Null means no override, not "all rights denied".
        return null;
    }

    /** Whether a report option is shown. */
    default boolean isShowReportOption(String ebiBuilderCode, String reportOption) {
        return true;
    }

    /**
     * Whether a column is hidden from the data fields when the report opens with a fixed default
     * format that does not use it; true leaves it hidden.
     */
    default boolean isHiddenFromDefaultFormat(EbiOutputColumn col, long formatId, String ebiBuilderCode) {
        // The default keeps every column the default format does not use hidden; return false to
        // show one.
        return true;
    }

    /**
     * Changes the output columns for the given report option values.
     *
     * @return the codes of the columns changed; null or empty for none
     */
    default Set<String> handleOutputCol(Map<String, EbiOutputColumn> outputCols, Map<String, Object> reportOption) {
        // May change the columns in the given map in place; the codes returned name the ones
        // changed. The default changes nothing.
        return null;
    }
}
