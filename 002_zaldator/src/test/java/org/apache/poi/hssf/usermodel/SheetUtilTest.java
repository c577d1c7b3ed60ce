package org.apache.poi.hssf.usermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldator.core.share.lang.enums.FieldDataType;

import org.apache.poi.ss.usermodel.Row;
import org.junit.Test;

public class SheetUtilTest {

    /**
     * Importing a sheet maps its columns by their header text, or by column letter when the sheet
     * has no header row: a numeric header reads as its digits, an empty cell as "", and the
     * workbook's own list sheets are no data sheets.
     */
    @Test
    public void headerCellsReadAsTextAndColumnsAsLetters() throws Exception {
        // The workbook is closed by try-with-resources.
        try (HSSFWorkbook workbook = new HSSFWorkbook()) {
            Row header = workbook.createSheet("Orders").createRow(0);
            header.createCell(0).setCellValue("Code");
            // The numeric 2019 must read as "2019", not "2019.0" as Double.toString would give.
            header.createCell(1).setCellValue(2019);
            header.createCell(2).setCellValue(1.5);
            // A created cell with no value reads as "", just like the null cell at 611.
            header.createCell(3);

            assertEquals("Code", SheetUtil.getCellValue(header.getCell(0), FieldDataType.String));
            assertEquals("2019", SheetUtil.getCellValue(header.getCell(1), FieldDataType.String));
            assertEquals("1.5", SheetUtil.getCellValue(header.getCell(2), FieldDataType.String));
            assertEquals("", SheetUtil.getCellValue(header.getCell(3), FieldDataType.String));
            assertEquals("", SheetUtil.getCellValue(null, FieldDataType.String));
        }
        // Columns are numbered from 0: 0 is A, 25 is Z, 26 is AA and 27 is AB.
        assertEquals("A", SheetUtil.convertColumnName(0));
        assertEquals("AB", SheetUtil.convertColumnName(27));
        assertTrue(SheetUtil.isSysSheet("_options"));
        assertFalse(SheetUtil.isSysSheet("Orders"));
    }
}
