package com.zaldator.core.share.ebi;

import com.zaldator.core.share.data.SqlTable;

import java.util.HashMap;
import java.util.Map;

/**
 * One view of a report to export: the view, its rows (for the table, starting at offset) and
 * any other data the writer needs (e.g. "viewData": a chart's or pivot's data, "ebiContext").
 */
public class EbiExportTask {

    /**
     * setting, table and offset are fixed when the task is built; only the data map changes
     * afterwards.
     */
    private final EbiViewSetting setting;
    private final SqlTable table;
    private final int offset;
    private final Map<String, Object> data = new HashMap<>();

    public EbiExportTask(EbiViewSetting setting, SqlTable table, int offset) {
        this.setting = setting;
        this.table = table;
        this.offset = offset;
    }

    public EbiViewSetting getSetting() {
        return setting;
    }

    public SqlTable getTable() {
        return table;
    }

    public int getOffset() {
        return offset;
    }

    public void setData(String key, Object value) {
        // Setting a key again replaces its value.
        data.put(key, value);
    }

    public Object getData(String key) {
        // Null both for a key that was never set and for a key set to null.
        return data.get(key);
    }
}
