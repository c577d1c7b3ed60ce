package com.zaldator.web.app;

import java.io.Serializable;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Log print dto.
 *
 */
public class LogPrintDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private int hours;
    private boolean sqltable_field_null;
    /*SQL 查詢條件的設定*/
    private boolean search_info_sql;
    /*單行輸出 SQL query string與參數*/
    private boolean search_sql_oneline;
    /*SQL exec debug log OPTION*/
    private boolean sql_debug_query_param;
    /*sql 執行時間超過 N 毫秒, 則 SHOW EXEC SQL*/
    private int sql_debug_time = 0;
    /*是否在 SQL EXEC LOG 中同時印出, 連線池狀態*/
    private boolean sql_debug_poolInfo;

    /* ENTITY SAVE DATA: DEBUG 選項*/
    private boolean entity_debug;
    /* ENTITY SAVE DATA: DEBUG 模組*/
    private String entity_debug_modules;
    /* ENTITY SAVE DATA: DEBUG CALL SAVE*/
    private boolean entity_debug_save;
    /* ENTITY SAVE DATA: DEBUG CALL DELETE*/
    private boolean entity_debug_delete;
    /* ENTITY SAVE DATA: DEBUG CALL CREATE*/
    private boolean entity_debug_create;
    /* ENTITY SAVE DATA: DEBUG CALL READ*/
    private boolean entity_debug_read;
    private String entity_debug_fieldval = "";

    /* ENTITY SQL MIR*/
    private boolean entity_sql_mir;

    /* EBI */
    private boolean ebi_sql;
    private boolean ebi_debug;
    private double ebi_debug_ignore_percent;
    private boolean ebi_debug_h2;
    private boolean ebi_debug_h2_trace;


    /*WebService Obj Call => errorInfo*/
    private boolean ws_errorinfo;

    private String ws_debug_url = "";

    private int ws_minExeTime;

    /*jrxml for export PDF*/
    private boolean ebi_pdf_jrxml;

    /**
     * Init.
     */
    public void init() {
        // hours is not read from AppConstant like the other fields. It comes from the linked call
        // site in cell 0 and is checked again in change().
        this.hours = callIntSite();
        this.sqltable_field_null = AppConstant.sqltable_field_null;
        this.search_info_sql = AppConstant.search_info_sql;
        this.search_sql_oneline = AppConstant.search_sql_oneline;
        this.sql_debug_time = AppConstant.sql_debug_time;
        this.sql_debug_query_param = AppConstant.sql_debug_query_param;
        this.sql_debug_poolInfo = AppConstant.sql_debug_poolInfo;

        this.entity_debug = AppConstant.entity_debug;
        // This builds a "; "-separated text of the current debug modules. After the leading
        // separator, each module is followed by its own separator, so the output round-trips
        // through the split in change().
        StringBuffer basicTmpModulesS = new StringBuffer();
        appendSeparator(basicTmpModulesS, "; ");
        for (String s : AppConstant.entity_debug_modules) {
            appendSeparatorAgain(appendString(basicTmpModulesS, s), "; ");
        }
        // This converts the buffer through the linked call site in cell 5, not by calling toString
        // directly.
        this.entity_debug_modules = toStringSite(basicTmpModulesS);
        this.entity_debug_save = AppConstant.entity_debug_save;
        this.entity_debug_delete = AppConstant.entity_debug_delete;
        this.entity_debug_create = AppConstant.entity_debug_create;
        this.entity_debug_read = AppConstant.entity_debug_read;
        this.entity_debug_fieldval = AppConstant.entity_debug_fieldval;
        this.entity_sql_mir = AppConstant.entity_sql_mir;

        this.ebi_sql = AppConstant.ebi_sql;
        this.ebi_debug = AppConstant.ebi_debug;
        this.ebi_debug_ignore_percent = AppConstant.ebi_debug_ignore_percent;
        this.ebi_debug_h2 = AppConstant.ebi_debug_h2;
        this.ebi_debug_h2_trace = AppConstant.ebi_debug_h2_trace;

        this.ws_errorinfo = AppConstant.ws_errorinfo;
        this.ws_debug_url = AppConstant.ws_debug_url;
        this.ws_minExeTime = AppConstant.ws_minExeTime;
        this.ebi_pdf_jrxml = AppConstant.ebi_pdf_jrxml;
    }

    /**
     * Change.
     */
    public void change() {
        // This runs before any shared setting is written. If it throws, AppConstant stays
        // untouched.
        validateHours(hours);
        // When hours is zero or negative, nothing below runs and no AppConstant value is changed
        // by this call.
        if (this.hours <= 0) {
            exit(99999);
            return;
        }
        AppConstant.sqltable_field_null = this.sqltable_field_null;
        AppConstant.search_info_sql = this.search_info_sql;
        AppConstant.search_sql_oneline = this.search_sql_oneline;
        AppConstant.sql_debug_query_param = this.sql_debug_query_param;
        // Values below 128 are raised to 128 before being published, so the shared SQL timing
        // threshold is never lower than 128; for example, 50 becomes 128 and 500 stays 500.
        if (this.sql_debug_time < 128) this.sql_debug_time = 128;
        AppConstant.sql_debug_time = this.sql_debug_time;
        AppConstant.sql_debug_poolInfo = this.sql_debug_poolInfo;

        AppConstant.entity_debug = this.entity_debug;
        // The string is split on ";" only. The blank check and trim below then drop empty entries
        // and surrounding spaces, so "; a ;b; " yields the modules "a" and "b".
        String[] oriStrs = (String[]) split(this.entity_debug_modules, ";");
        // The shared module set is cleared before refilling, so the result holds only the modules
        // parsed from this DTO. If split throws, the set keeps its old contents, because the clear
        // comes after it.
        AppConstant.entity_debug_modules.clear();
        for (String str : oriStrs) if (isBlank(str) == false) AppConstant.entity_debug_modules.add(trim(str));
        AppConstant.entity_debug_save = this.entity_debug_save;
        AppConstant.entity_debug_delete = this.entity_debug_delete;
        AppConstant.entity_debug_create = this.entity_debug_create;
        AppConstant.entity_debug_read = this.entity_debug_read;
        AppConstant.entity_debug_fieldval = this.entity_debug_fieldval;
        AppConstant.entity_sql_mir = this.entity_sql_mir;

        AppConstant.ebi_sql = this.ebi_sql;
        AppConstant.ebi_debug = this.ebi_debug;
        AppConstant.ebi_debug_ignore_percent = this.ebi_debug_ignore_percent;
        AppConstant.ebi_debug_h2 = this.ebi_debug_h2;
        AppConstant.ebi_debug_h2_trace = this.ebi_debug_h2_trace;

        AppConstant.ws_errorinfo = this.ws_errorinfo;
        AppConstant.ws_debug_url = this.ws_debug_url;

        // Values below 256 are raised to 256 before being published; for example, 0 becomes 256.
        // The DTO field is overwritten too, so a later getter call returns the clamped value, not
        // the one that was set.
        if (this.ws_minExeTime < 256) this.ws_minExeTime = 256;
        AppConstant.ws_minExeTime = this.ws_minExeTime;

        AppConstant.ebi_pdf_jrxml = this.ebi_pdf_jrxml;
    }

    /**
     * Gets sql debug time.
     *
     * @return the sql debug time
     */
    public int getSql_debug_time() {
        return sql_debug_time;
    }

    /**
     * Sets sql debug time.
     *
     * @param sql_debug_time the sql debug time
     */
    public void setSql_debug_time(int sql_debug_time) {
        this.sql_debug_time = sql_debug_time;
    }

    /**
     * Is sql debug query param boolean.
     *
     * @return the boolean
     */
    public boolean isSql_debug_query_param() {
        return sql_debug_query_param;
    }

    /**
     * Sets sql debug query param.
     *
     * @param sql_debug_query_param the sql debug query param
     */
    public void setSql_debug_query_param(boolean sql_debug_query_param) {
        this.sql_debug_query_param = sql_debug_query_param;
    }

    /**
     * Gets hours.
     *
     * @return the hours
     */
    public int getHours() {
        return hours;
    }

    /**
     * Sets hours.
     *
     * @param hours the hours
     */
    public void setHours(int hours) {
        this.hours = hours;
    }

    /**
     * Is sqltable field null boolean.
     *
     * @return the boolean
     */
    public boolean isSqltable_field_null() {
        return sqltable_field_null;
    }

    /**
     * Sets sqltable field null.
     *
     * @param sqltable_field_null the sqltable field null
     */
    public void setSqltable_field_null(boolean sqltable_field_null) {
        this.sqltable_field_null = sqltable_field_null;
    }

    /**
     * Is search info sql boolean.
     *
     * @return the boolean
     */
    public boolean isSearch_info_sql() {
        return search_info_sql;
    }

    /**
     * Sets search info sql.
     *
     * @param search_info_sql the search info sql
     */
    public void setSearch_info_sql(boolean search_info_sql) {
        this.search_info_sql = search_info_sql;
    }

    /**
     * Is entity debug boolean.
     *
     * @return the boolean
     */
    public boolean isEntity_debug() {
        return entity_debug;
    }

    /**
     * Sets entity debug.
     *
     * @param entity_debug the entity debug
     */
    public void setEntity_debug(boolean entity_debug) {
        this.entity_debug = entity_debug;
    }

    /**
     * Gets entity debug modules.
     *
     * @return the entity debug modules
     */
    public String getEntity_debug_modules() {
        return entity_debug_modules;
    }

    /**
     * Sets entity debug modules.
     *
     * @param entity_debug_modules the entity debug modules
     */
    public void setEntity_debug_modules(String entity_debug_modules) {
        this.entity_debug_modules = entity_debug_modules;
    }

    /**
     * Is entity debug save boolean.
     *
     * @return the boolean
     */
    public boolean isEntity_debug_save() {
        return entity_debug_save;
    }

    /**
     * Sets entity debug save.
     *
     * @param entity_debug_save the entity debug save
     */
    public void setEntity_debug_save(boolean entity_debug_save) {
        this.entity_debug_save = entity_debug_save;
    }

    /**
     * Is entity debug delete boolean.
     *
     * @return the boolean
     */
    public boolean isEntity_debug_delete() {
        return entity_debug_delete;
    }

    /**
     * Sets entity debug delete.
     *
     * @param entity_debug_delete the entity debug delete
     */
    public void setEntity_debug_delete(boolean entity_debug_delete) {
        this.entity_debug_delete = entity_debug_delete;
    }

    /**
     * Is entity debug create boolean.
     *
     * @return the boolean
     */
    public boolean isEntity_debug_create() {
        return entity_debug_create;
    }

    /**
     * Sets entity debug create.
     *
     * @param entity_debug_create the entity debug create
     */
    public void setEntity_debug_create(boolean entity_debug_create) {
        this.entity_debug_create = entity_debug_create;
    }

    /**
     * Is entity debug read boolean.
     *
     * @return the boolean
     */
    public boolean isEntity_debug_read() {
        return entity_debug_read;
    }

    /**
     * Sets entity debug read.
     *
     * @param entity_debug_read the entity debug read
     */
    public void setEntity_debug_read(boolean entity_debug_read) {
        this.entity_debug_read = entity_debug_read;
    }

    /**
     * Is ebi sql boolean.
     *
     * @return the boolean
     */
    public boolean isEbi_sql() {
        return ebi_sql;
    }

    /**
     * Sets ebi sql.
     *
     * @param ebi_sql the ebi sql
     */
    public void setEbi_sql(boolean ebi_sql) {
        this.ebi_sql = ebi_sql;
    }

    /**
     * Is ebi debug boolean.
     *
     * @return the boolean
     */
    public boolean isEbi_debug() {
        return ebi_debug;
    }

    /**
     * Sets ebi debug.
     *
     * @param ebi_debug the ebi debug
     */
    public void setEbi_debug(boolean ebi_debug) {
        this.ebi_debug = ebi_debug;
    }

    /**
     * Gets ebi debug ignore percent.
     *
     * @return the ebi debug ignore percent
     */
    public double getEbi_debug_ignore_percent() {
        return ebi_debug_ignore_percent;
    }

    /**
     * Sets ebi debug ignore percent.
     *
     * @param ebi_debug_ignore_percent the ebi debug ignore percent
     */
    public void setEbi_debug_ignore_percent(double ebi_debug_ignore_percent) {
        this.ebi_debug_ignore_percent = ebi_debug_ignore_percent;
    }

    /**
     * Is ebi debug h 2 boolean.
     *
     * @return the boolean
     */
    public boolean isEbi_debug_h2() {
        return ebi_debug_h2;
    }

    /**
     * Sets ebi debug h 2.
     *
     * @param ebi_debug_h2 the ebi debug h 2
     */
    public void setEbi_debug_h2(boolean ebi_debug_h2) {
        this.ebi_debug_h2 = ebi_debug_h2;
    }

    /**
     * Is ebi debug h 2 trace boolean.
     *
     * @return the boolean
     */
    public boolean isEbi_debug_h2_trace() {
        return ebi_debug_h2_trace;
    }

    /**
     * Sets ebi debug h 2 trace.
     *
     * @param ebi_debug_h2_trace the ebi debug h 2 trace
     */
    public void setEbi_debug_h2_trace(boolean ebi_debug_h2_trace) {
        this.ebi_debug_h2_trace = ebi_debug_h2_trace;
    }

    /**
     * Is entity sql mir boolean.
     *
     * @return the boolean
     */
    public boolean isEntity_sql_mir() {
        return entity_sql_mir;
    }

    /**
     * Sets entity sql mir.
     *
     * @param entity_sql_mir the entity sql mir
     */
    public void setEntity_sql_mir(boolean entity_sql_mir) {
        this.entity_sql_mir = entity_sql_mir;
    }

    /**
     * Gets entity debug fieldval.
     *
     * @return the entity debug fieldval
     */
    public String getEntity_debug_fieldval() {
        return entity_debug_fieldval;
    }

    /**
     * Sets entity debug fieldval.
     *
     * @param entity_debug_fieldval the entity debug fieldval
     */
    public void setEntity_debug_fieldval(String entity_debug_fieldval) {
        this.entity_debug_fieldval = entity_debug_fieldval;
    }

    /**
     * Is search sql oneline boolean.
     *
     * @return the boolean
     */
    public boolean isSearch_sql_oneline() {
        return search_sql_oneline;
    }

    /**
     * Sets search sql oneline.
     *
     * @param search_sql_oneline the search sql oneline
     */
    public void setSearch_sql_oneline(boolean search_sql_oneline) {
        this.search_sql_oneline = search_sql_oneline;
    }

    /**
     * Is ws errorinfo boolean.
     *
     * @return the boolean
     */
    public boolean isWs_errorinfo() {
        return ws_errorinfo;
    }

    /**
     * Sets ws errorinfo.
     *
     * @param ws_errorinfo the ws errorinfo
     */
    public void setWs_errorinfo(boolean ws_errorinfo) {
        this.ws_errorinfo = ws_errorinfo;
    }

    /**
     * Gets ws debug url.
     *
     * @return the ws debug url
     */
    public String getWs_debug_url() {
        return ws_debug_url;
    }

    /**
     * Sets ws debug url.
     *
     * @param ws_debug_url the ws debug url
     */
    public void setWs_debug_url(String ws_debug_url) {
        this.ws_debug_url = ws_debug_url;
    }

    /**
     * Gets ws min exe time.
     *
     * @return the ws min exe time
     */
    public int getWs_minExeTime() {
        return ws_minExeTime;
    }

    /**
     * Sets ws min exe time.
     *
     * @param ws_minExeTime the ws min exe time
     */
    public void setWs_minExeTime(int ws_minExeTime) {
        this.ws_minExeTime = ws_minExeTime;
    }

    /**
     * Is ebi pdf jrxml boolean.
     *
     * @return the boolean
     */
    public boolean isEbi_pdf_jrxml() {
        return ebi_pdf_jrxml;
    }

    /**
     * Sets ebi pdf jrxml.
     *
     * @param ebi_pdf_jrxml the ebi pdf jrxml
     */
    public void setEbi_pdf_jrxml(boolean ebi_pdf_jrxml) {
        this.ebi_pdf_jrxml = ebi_pdf_jrxml;
    }

    /**
     * Is sql debug pool info boolean.
     *
     * @return the boolean
     */
    public boolean isSql_debug_poolInfo() {
        return sql_debug_poolInfo;
    }

    /**
     * Sets sql debug pool info.
     *
     * @param sql_debug_poolInfo the sql debug pool info
     */
    public void setSql_debug_poolInfo(boolean sql_debug_poolInfo) {
        this.sql_debug_poolInfo = sql_debug_poolInfo;
    }

    /*
     * Bootstrap for the call sites below: the encoded name is parsed in radix 32
     * and resolved to a method, which is bound to the requested type.
     */
    private static Object GD(Object lookup, Object encodedName, Object type) {
        try {
            // This unreachable throw keeps ClassNotFoundException declared as possible, so the
            // multi-catch below compiles.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            return new ConstantCallSite(((MethodHandles.Lookup) lookup).unreflect(ReflectiveInvoker.findMethod(Integer.valueOf((String) encodedName, 32)))
                    .asType((MethodType) type));
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // Checked failures from resolving or unreflecting are wrapped, so callers only see a
            // LinkageError subtype.
            throw new BootstrapMethodError(e);
        }
    }

    private static int callIntSite() {
        // Each helper owns one fixed cell index from 0 to 10. Two helpers must never share an
        // index, or one would run the other's target.
        Object linked = CallSiteLinkage.cells.get(0);
        if (linked == null) {
            try {
                // Linking is lazy and happens once per cell. A LinkageError is stored as well, so
                // every later call rethrows that same error instead of trying to link again.
                linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1ebbp9o", noArgIntType()), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(0, (Object)null, error);
            }
        }

        try {
            // invokeExact needs the cast and argument types to match the call site type exactly.
            // Here that means no arguments and an int result, as given by noArgIntType().
            return (int) ((CallSite)((CallSiteLinkage)linked).get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            // Anything the target throws, checked or not, is rethrown unchanged and not wrapped.
            throw CallSiteLinkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * Cell 1 caches the handle to GD. Every other cell asks for it while linking, so a failure
     * stored here makes all of them fail.
     */
    private static MethodHandle bootstrapHandle() {
        Object linked = CallSiteLinkage.cells.get(1);
        if (linked == null) {
            try {
                // The name is built from chars, but it resolves to the static method GD in this
                // class with the signature from bootstrapType().
                linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(LogPrintDto.class, new String(new char[]{'G', 'D'}), bootstrapType()), (LinkageError)null);
            } catch (ReflectiveOperationException failed) {
                // Reflective exceptions are turned into the matching LinkageError so they can be
                // stored in a cell like any other linkage failure.
                linked = CallSiteLinkage.keep(1, (Object)null, CallSiteLinkage.failure(failed));
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(1, (Object)null, error);
            }
        }

        return (MethodHandle)((CallSiteLinkage)linked).get();
    }

    private static MethodType bootstrapType() {
        // This must match GD's signature exactly: three Object parameters and an Object result.
        // Otherwise findStatic fails.
        Class[] parameters = new Class[]{Object.class, Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static MethodType noArgIntType() {
        Class[] parameters = new Class[0];
        return MethodType.methodType(Integer.TYPE, parameters);
    }

    /**
     * appendSeparator, appendSeparatorAgain and appendString share the same encoded name and type.
     * They still use separate cells 2, 3 and 4, so each links on its own.
     */
    private static StringBuffer appendSeparator(Object target, Object value) {
        Object linked = CallSiteLinkage.cells.get(2);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", stringBufferType()), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(2, (Object)null, error);
            }
        }

        try {
            // The argument count and the StringBuffer result must match stringBufferType(), or
            // invokeExact throws WrongMethodTypeException.
            return (StringBuffer) ((CallSite)((CallSiteLinkage)linked).get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType stringBufferType() {
        Class[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(StringBuffer.class, parameters);
    }

    private static StringBuffer appendSeparatorAgain(Object target, Object value) {
        Object linked = CallSiteLinkage.cells.get(3);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", stringBufferType()), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(3, (Object)null, error);
            }
        }

        try {
            return (StringBuffer) ((CallSite)((CallSiteLinkage)linked).get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.<RuntimeException>pass(thrown);
        }
    }

    private static StringBuffer appendString(Object target, Object value) {
        Object linked = CallSiteLinkage.cells.get(4);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", stringBufferType()), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(4, (Object)null, error);
            }
        }

        try {
            return (StringBuffer) ((CallSite)((CallSiteLinkage)linked).get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.<RuntimeException>pass(thrown);
        }
    }

    private static String toStringSite(Object target) {
        Object linked = CallSiteLinkage.cells.get(5);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-mlo5v8", objectToStringType()), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(5, (Object)null, error);
            }
        }

        try {
            return (String) ((CallSite)((CallSiteLinkage)linked).get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType objectToStringType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Cell 6 links to a target that takes an int and returns nothing. Any exception it throws
     * propagates out of change().
     */
    private static void validateHours(int value) {
        Object linked = CallSiteLinkage.cells.get(6);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "v2dpr8", intToVoidType()), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(6, (Object)null, error);
            }
        }

        try {
            ((CallSite)((CallSiteLinkage)linked).get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType intToVoidType() {
        Class[] parameters = new Class[]{Integer.TYPE};
        return MethodType.methodType(Void.TYPE, parameters);
    }

    /**
     * Cell 7 links to an int-to-void target. It is only reached from change() when hours is not
     * positive.
     */
    private static void exit(int value) {
        Object linked = CallSiteLinkage.cells.get(7);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1dae64p", intToVoidType()), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(7, (Object)null, error);
            }
        }

        try {
            ((CallSite)((CallSiteLinkage)linked).get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.<RuntimeException>pass(thrown);
        }
    }

    /**
     * The result is returned as an Object, and change() casts it to String[]. A target that
     * returns any other type fails there with ClassCastException.
     */
    private static Object split(Object text, Object separator) {
        Object linked = CallSiteLinkage.cells.get(8);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1onvpsi", twoObjectsToObjectType()), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(8, (Object)null, error);
            }
        }

        try {
            return (Object) ((CallSite)((CallSiteLinkage)linked).get()).getTarget().invokeExact(text, separator);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType twoObjectsToObjectType() {
        Class[] parameters = new Class[]{Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Cell 9 links to a target that takes an Object and returns a boolean.
     */
    private static boolean isBlank(Object text) {
        Object linked = CallSiteLinkage.cells.get(9);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "motq06", objectToBooleanType()), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(9, (Object)null, error);
            }
        }

        try {
            return (boolean) ((CallSite)((CallSiteLinkage)linked).get()).getTarget().invokeExact(text);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.<RuntimeException>pass(thrown);
        }
    }

    private static MethodType objectToBooleanType() {
        Class[] parameters = new Class[]{Object.class};
        return MethodType.methodType(Boolean.TYPE, parameters);
    }

    /**
     * Cell 10 links to a target that takes an Object and returns a String. It is applied only to
     * module entries that are not blank.
     */
    private static String trim(Object text) {
        Object linked = CallSiteLinkage.cells.get(10);
        if (linked == null) {
            try {
                linked = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "14u7pvc", objectToStringType()), (LinkageError)null);
            } catch (LinkageError error) {
                linked = CallSiteLinkage.keep(10, (Object)null, error);
            }
        }

        try {
            return (String) ((CallSite)((CallSiteLinkage)linked).get()).getTarget().invokeExact(text);
        } catch (Throwable thrown) {
            throw CallSiteLinkage.<RuntimeException>pass(thrown);
        }
    }

    /*
     * Lazily linked call site or handle per cell; a linkage failure is kept and rethrown on every use.
     */
    private static final class CallSiteLinkage {
        /**
         * The size 11 covers cells 0 to 10. A new helper needs a larger array and an index not
         * used elsewhere.
         */
        static final AtomicReferenceArray<LogPrintDto.CallSiteLinkage> cells = new AtomicReferenceArray(11);
        final Object value;
        final LinkageError error;

        CallSiteLinkage(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        static LogPrintDto.CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            // compareAndSet keeps only the first result per cell. If two threads race, both get
            // back the stored entry, even if the loser's own link succeeded or failed differently.
            cells.compareAndSet(cell, null, new LogPrintDto.CallSiteLinkage(value, error));
            return (LogPrintDto.CallSiteLinkage)cells.get(cell);
        }

        Object get() {
            // A stored error is thrown again on every use, so a cell that failed never recovers
            // without a class reload.
            if (this.error != null) {
                throw this.error;
            } else {
                return this.value;
            }
        }

        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                // The bootstrap result must be a CallSite whose target type equals the requested
                // type in arguments[2]. Anything else is rejected before it is cached.
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                } else if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                } else {
                    return made;
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * This requires a bootstrap whose first parameter is a Lookup and that takes at least two
         * arguments. The result is checked against the class in arguments[2] by identity, which
         * fails on a mismatched type.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                } else {
                    return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
                }
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        static LinkageError failure(ReflectiveOperationException thrown) {
            // A cause that is already a LinkageError is reused as is. Otherwise the error type
            // follows the exception kind, checked in order so the most specific match wins, and
            // falls back to IncompatibleClassChangeError.
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            } else {
                IncompatibleClassChangeError error = new IncompatibleClassChangeError(thrown.getMessage());
                if (thrown instanceof IllegalAccessException) {
                    error = new IllegalAccessError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchMethodException) {
                    error = new NoSuchMethodError(thrown.getMessage());
                }

                if (thrown instanceof NoSuchFieldException) {
                    error = new NoSuchFieldError(thrown.getMessage());
                }

                // The original cause, or the exception itself if it has none, is kept as the cause
                // for diagnosis.
                error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
                return (LinkageError)error;
            }
        }

        /**
         * The unchecked generic cast lets a checked Throwable be thrown without being declared.
         * The return type only lets callers write "throw pass(...)", and the method never returns
         * normally.
         */
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
