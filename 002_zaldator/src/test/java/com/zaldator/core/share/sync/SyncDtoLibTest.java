/*
 * Checks that a row of a synchronous setting table can be read into a SyncUpdateDto, edited,
 * written back into the same row, and read again with the edits in place.
 */
package com.zaldator.core.share.sync;

import static org.junit.Assert.assertEquals;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;

import org.junit.Test;

public class SyncDtoLibTest {

    /** The update dialog gets a setting row as a DTO and writes its result back into that row. */
    @Test
    public void updateSettingRowRoundTripsThroughItsDto() {
        // Five String fields. The mappings are stored in them as JSON text.
        SqlTable setting = new SqlTable("synchronoussetting");
        for (String field : new String[] {"moduleName", "mode", "tableName", "mainMapping", "footMap"}) {
            setting.addField(new SqlTableField(field, String.class));
        }
        // A blank first row so that the tested row is row 2; the round trip must address it by
        // index and leave row 1 alone.
        setting.addRow();
        int row = setting.addRow();
        setting.setValue(row, "moduleName", "employee");
        setting.setValue(row, "mode", "table");
        // Stored as JSON text. createUpdateDto parses it into the map that getMainMapping returns.
        setting.setValue(row, "mainMapping", "{\"code\":\"EMP_NO\"}");

        // 7L comes back from getDsId, as the assertions show.
        SyncUpdateDto dto = SyncDtoLib.createUpdateDto(setting, row, 7L, "erp");
        dto.getMainMapping().put("desc", "EMP_NAME");
        FooterSyncDto foot = new FooterSyncDto();
        foot.setTableName("ADDR");
        dto.getFootMap().put("empaddr", foot);
        // Writes the edited DTO into the row whose index it carries, including the new footer map
        // entry.
        SyncDtoLib.setUpdateDtoToTable(dto, setting);
        SyncUpdateDto again = SyncDtoLib.createUpdateDto(setting, row, 7L, "erp");

        // Rows are numbered from 1, so the second row added is 2.
        assertEquals(2, again.getRowIndex());
        assertEquals(7L, again.getDsId());
        assertEquals("table", again.getMode());
        assertEquals("EMP_NO", again.getMainMapping().get("code"));
        assertEquals("EMP_NAME", again.getMainMapping().get("desc"));
        assertEquals("ADDR", again.getFootMap().get("empaddr").getTableName());
        // The untouched first row still reads as an empty string.
        assertEquals("", setting.getString(1, "moduleName"));
    }
}
