package com.zaldator.web.app;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The log and debug switches of the running application, one set for all requests: LogPrintDto
 * copies them into its form (init) and publishes the edited values back (change).
 */
public final class AppConstant {

    public static boolean sqltable_field_null;
    public static boolean search_info_sql;
    public static boolean search_sql_oneline;
    public static boolean sql_debug_query_param;
    public static int sql_debug_time;
    public static boolean sql_debug_poolInfo;

    public static boolean entity_debug;
    /** Modules whose entity saves are logged; LogPrintDto.change refills it. */
    public static final Set<String> entity_debug_modules = ConcurrentHashMap.newKeySet();
    public static boolean entity_debug_save;
    public static boolean entity_debug_delete;
    public static boolean entity_debug_create;
    public static boolean entity_debug_read;
    /**
     * The string switches start empty, not null, so readers can test them without a null check.
     */
    public static String entity_debug_fieldval = "";
    public static boolean entity_sql_mir;

    public static boolean ebi_sql;
    public static boolean ebi_debug;
    public static double ebi_debug_ignore_percent;
    public static boolean ebi_debug_h2;
    public static boolean ebi_debug_h2_trace;
    public static boolean ebi_pdf_jrxml;

    public static boolean ws_errorinfo;
    public static String ws_debug_url = "";
    public static int ws_minExeTime;

    private AppConstant() {
    }
}
