package com.zaldator.workflow.lang;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Field names that the workflow treats specially.
 */
public class BpmFields {

    /**
     * Fields that are not offered as variables in workflow formulas and filters.
     */
    public static class FormulaField {

        /** System columns of every record; names in the underscore form of formula variables. */
        public static final Set<String> excludeSysFields = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                "iRev", "createUid", "createDate", "lastModifyUid", "lastModifyDate", "expiredUid", "expiredDate",
                "useAccessBl", "useAccessWl", "useAccessAutoCalc")));

        /** System lookup columns that are not expanded into their own lookup fields. */
        public static final Set<String> excludeSysLookupFields = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                "createUid", "lastModifyUid", "expiredUid")));

        /** Fields of the workflow instance itself ("Wf_" variables) that are not offered. */
        public static final Set<String> excludeCaseFields = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
                "id", "tpltId", "recordId", "module", "sysJson")));

        /**
         * No instances: the class only groups constant sets. The sets are unmodifiable, so add or
         * remove throws UnsupportedOperationException; change the lists in the source.
         */
        private FormulaField() {
        }
    }

    /**
     * No instances; BpmFields only nests constant classes.
     */
    private BpmFields() {
    }
}
