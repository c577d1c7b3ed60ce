package com.zaldator.core.share.lib;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.logging.CawLog;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Reads the cells of an Excel file into tables, one per sheet.
 */
public class ExcelToSqlTableLib {

    /**
     * Puts a table per sheet (by sheet name) into result, with one row per non-empty cell: row and
     * col (1-based), rowName (the text of the row's first cell), colName (the text of the column's
     * first cell) and value (the cell's text as shown). An unreadable file adds nothing.
     */
    public static void ExcelToSqlTable(Map<String, SqlTable> result, String path) {
        DataFormatter formatter = new DataFormatter();
        // No password is given, and the file is opened read-only, so reading never changes it.
        try (Workbook wb = WorkbookFactory.create(new File(path), null, true)) {
            for (int s = 0; s < wb.getNumberOfSheets(); s++) {
                Sheet sheet = wb.getSheetAt(s);
                SqlTable table = new SqlTable(sheet.getSheetName());
                table.addField(new SqlTableField("row", Integer.class));
                table.addField(new SqlTableField("col", Integer.class));
                table.addField(new SqlTableField("rowName", String.class));
                table.addField(new SqlTableField("colName", String.class));
                table.addField(new SqlTableField("value", String.class));
                // Column names come from the first existing row, so its own cells also become rows
                // whose colName is their own text. An empty sheet has no such row.
                Row header = sheet.getRow(sheet.getFirstRowNum());
                // Missing rows and cells are skipped by iteration. Row and col keep the sheet
                // positions.
                for (Row row : sheet) {
                    Cell first = row.getCell(0);
                    // The row name always comes from column A, even when the row has no cell
                    // there.
                    String rowName = first == null ? "" : formatter.formatCellValue(first).trim();
                    for (Cell cell : row) {
                        // Without a formula evaluator, formula cells give their formula text.
                        // Blank cells format to "" and are skipped.
                        String value = formatter.formatCellValue(cell);
                        if (value.isEmpty()) {
                            continue;
                        }
                        Cell top = header == null ? null : header.getCell(cell.getColumnIndex());
                        int rec = table.addRow();
                        table.setValue(rec, "row", row.getRowNum() + 1);
                        table.setValue(rec, "col", cell.getColumnIndex() + 1);
                        table.setValue(rec, "rowName", rowName);
                        table.setValue(rec, "colName", top == null ? "" : formatter.formatCellValue(top).trim());
                        table.setValue(rec, "value", value);
                    }
                }
                // An entry of the same name already in result is replaced.
                result.put(sheet.getSheetName(), table);
            }
        } catch (IOException | RuntimeException e) {
            // Sheets read before the error stay in result.
            CawLog.logException(e);
        }
    }
}
