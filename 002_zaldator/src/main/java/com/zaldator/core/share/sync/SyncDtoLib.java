package com.zaldator.core.share.sync;

import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;

/**
 * Moves synchronisation settings between a row of the setting table and their DTOs. A property
 * of a DTO is kept in the column of the same name when the table has it; the column mappings
 * (mainMapping, footMap) are kept there as JSON text, and an empty column gives an empty
 * mapping. The row index and the data source (id and key, which come from the header) are not
 * columns.
 */
public class SyncDtoLib {

    private SyncDtoLib() {
    }

    /**
     * The row is also kept as the DTO's rowIndex, the row that setDeleteDtoToTable writes back to.
     */
    public static SyncDeleteDto createDeleteDto(SqlTable table, int row, long dsId, String dsKey) {
        return createDto(table, row, dsId, dsKey, SyncDeleteDto.class);
    }

    public static SyncUpdateDto createUpdateDto(SqlTable table, int row, long dsId, String dsKey) {
        return createDto(table, row, dsId, dsKey, SyncUpdateDto.class);
    }

    /** Writes the DTO into its row (dto.getRowIndex()) of the table. */
    public static void setDeleteDtoToTable(SyncDeleteDto dto, SqlTable table) {
        setDtoToTable(dto, table);
    }

    /** Writes the DTO into its row (dto.getRowIndex()) of the table. */
    public static void setUpdateDtoToTable(SyncUpdateDto dto, SqlTable table) {
        setDtoToTable(dto, table);
    }

    /**
     * The row goes through a JSON object keyed by column name, so a column becomes the property of
     * the same name.
     */
    private static <T extends SyncBaseDto> T createDto(SqlTable table, int row, long dsId, String dsKey,
            Class<T> type) {
        JSONObject json = new JSONObject();
        for (String field : table.getFieldsName()) {
            Object value = table.getValue(row, field);
            if (isMapping(field)) {
                // A mapping column that is not object or array text (null, empty or other text) is
                // left out, so the DTO keeps its default mapping.
                if (!(value instanceof String) || !isJsonText((String) value)) {
                    continue;
                }
                value = JSON.parse((String) value);
            }
            json.put(field, value);
        }
        T dto = json.toJavaObject(type);
        // Set after binding, so these always come from the arguments, even when the table has
        // columns of these names.
        dto.setRowIndex(row);
        dto.setDsId(dsId);
        dto.setDsKey(dsKey);
        return dto;
    }

    private static void setDtoToTable(SyncBaseDto dto, SqlTable table) {
        JSONObject json = (JSONObject) JSON.toJSON(dto);
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            String field = entry.getKey();
            // These come from the row position and the header, never from columns, so they are not
            // written even when such a column exists.
            if ("rowIndex".equals(field) || "dsId".equals(field) || "dsKey".equals(field)
                    || !table.isFieldExist(field)) {
                continue;
            }
            Object value = entry.getValue();
            if (isMapping(field)) {
                // A null mapping is stored as an empty column, which createDto reads back as the
                // default empty mapping.
                value = value == null ? "" : JSON.toJSONString(value);
            }
            table.setValue(dto.getRowIndex(), field, value);
        }
    }

    /**
     * Both directions use this list; a column added to only one side would be read and written in
     * different forms.
     */
    private static boolean isMapping(String field) {
        return "mainMapping".equals(field) || "footMap".equals(field) || "mapping".equals(field);
    }

    private static boolean isJsonText(String text) {
        String trimmed = text.trim();
        return trimmed.startsWith("{") || trimmed.startsWith("[");
    }
}
