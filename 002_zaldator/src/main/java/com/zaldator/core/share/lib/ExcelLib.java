package com.zaldator.core.share.lib;

import com.zaldator.core.share.dataTran.ExcelMode;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.logging.CawLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ClientAnchor;
import org.apache.poi.ss.usermodel.Comment;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Drawing;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel workbooks (POI): new streaming workbooks, sheets, styles and comments, and workbooks to
 * and from files.
 */
public class ExcelLib {

    /** Fill colours of header and alternating rows. */
    public static final short row_header_code = IndexedColors.GREY_25_PERCENT.getIndex();
    public static final short row_footer_row1 = IndexedColors.WHITE.getIndex();
    public static final short row_footer_row2 = IndexedColors.LIGHT_TURQUOISE.getIndex();

    /** The largest Excel file that may be imported ("caw.excel.maxSize", bytes; 20 MB). */
    private static final long DEFAULT_MAX_SIZE = 20L * 1024 * 1024;

    /** A streaming .xlsx workbook, for large exports. */
    public static Workbook newWorkbook() {
        // Keeps 500 rows per sheet in memory and flushes older rows to temporary files, which
        // cannot be read back or changed afterwards. The temporary files are removed by dispose in
        // workbookToFile.
        return new SXSSFWorkbook(500);
    }

    /** A sheet whose name is made safe for Excel (and unique in the workbook). */
    public static Sheet createSheet(Workbook wb, String name) {
        // Null or empty names become "sheet". The safe name has the characters Excel forbids
        // replaced and is cut to 31 characters.
        String safe = WorkbookUtil.createSafeSheetName(StringLib.isEmpty(name) ? "sheet" : name);
        String unique = safe;
        // When the name is taken, "(2)", "(3)" and so on are added until it is free. A
        // 31-character name is first cut to 28 characters so that the name with "(2)" still fits
        // in 31.
        for (int i = 2; wb.getSheet(unique) != null; i++) {
            String suffix = "(" + i + ")";
            unique = (safe.length() + suffix.length() > 31 ? safe.substring(0, 31 - suffix.length()) : safe) + suffix;
        }
        return wb.createSheet(unique);
    }

    /** Sets the width in characters. */
    public static void setColumnWidth(Sheet sheet, int column, int width) {
        // POI widths are in 1/256 of a character and Excel allows at most 255 characters. For
        // example, a width of 20 is stored as 5120.
        sheet.setColumnWidth(column, Math.min(width, 255) * 256);
    }

    /** A bordered style filled with the colour, its font bold when asked (or the given font). */
    public static CellStyle createCellStyle(Workbook wb, Font font, boolean bold, short fillColor) {
        // Every call adds a new style to the workbook, so make a style once and reuse it for many
        // cells.
        CellStyle style = wb.createCellStyle();
        style.setFillForegroundColor(fillColor);
        // The foreground colour shows only under a solid fill pattern.
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        style.setBorderTop(org.apache.poi.ss.usermodel.BorderStyle.THIN);
        style.setBorderBottom(org.apache.poi.ss.usermodel.BorderStyle.THIN);
        style.setBorderLeft(org.apache.poi.ss.usermodel.BorderStyle.THIN);
        style.setBorderRight(org.apache.poi.ss.usermodel.BorderStyle.THIN);
        // A given font wins over bold. Each bold call without a font makes a new font.
        Font styleFont = font;
        if (styleFont == null && bold) {
            styleFont = wb.createFont();
            styleFont.setBold(true);
        }
        if (styleFont != null) {
            style.setFont(styleFont);
        }
        return style;
    }

    /** A comment on the cell, in a box of width columns by height rows. */
    public static Comment createCommet(Workbook wb, Sheet sheet, Cell cell, String text, int width, int height) {
        CreationHelper helper = wb.getCreationHelper();
        Drawing<?> drawing = sheet.createDrawingPatriarch();
        ClientAnchor anchor = helper.createClientAnchor();
        // The box spans from the cell's own column and row to width columns right and height rows
        // down.
        anchor.setCol1(cell.getColumnIndex());
        anchor.setCol2(cell.getColumnIndex() + width);
        anchor.setRow1(cell.getRowIndex());
        anchor.setRow2(cell.getRowIndex() + height);
        Comment comment = drawing.createCellComment(anchor);
        comment.setString(helper.createRichTextString(text));
        cell.setCellComment(comment);
        return comment;
    }

    /** The folder of the Excel files that are written, made when missing. */
    public static String getOutputDir() {
        File dir = new File(CawLib.getPath_Jboss(), "excel");
        // The path is returned whether or not the folder could be made.
        dir.mkdirs();
        return dir.getPath();
    }

    /** Writes the workbook to a new .xlsx (or .xls) file in the output folder; null on failure. */
    public static File workbookToFile(Workbook wb) {
        // The random key makes the name unique. HSSF workbooks are the .xls format.
        File file = new File(getOutputDir(), StringLib.genUqKey() + (wb instanceof HSSFWorkbook ? ".xls" : ".xlsx"));
        try (OutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        } catch (IOException e) {
            CawLog.logException(e);
            return null;
        } finally {
            // Runs in finally, so the temporary files are removed even when writing fails. The
            // workbook cannot be written again afterwards.
            if (wb instanceof SXSSFWorkbook) {
                ((SXSSFWorkbook) wb).dispose();
            }
        }
        return file;
    }

    /** Reads an .xls (ExcelMode.XLS) or .xlsx file; null when it cannot be read. */
    public static Workbook fileToWorkbook(File file, ExcelMode mode) {
        try (InputStream in = new FileInputStream(file)) {
            // Any mode other than XLS is read as .xlsx. The whole workbook is loaded into memory.
            return mode == ExcelMode.XLS ? new HSSFWorkbook(in) : new XSSFWorkbook(in);
        } catch (IOException | RuntimeException e) {
            CawLog.logException(e);
            return null;
        }
    }

    /** Null when a file of that many bytes may be imported, else a failed message. */
    public static CheckMsg checkExcelFileSize(long size) {
        // When the setting converts to zero or less, the 20 MB default (20971520 bytes) applies.
        long max = ConvertLib.toLong(CawLib.getConfig("caw.excel.maxSize"));
        if (max <= 0) {
            max = DEFAULT_MAX_SIZE;
        }
        // A file of exactly the maximum size is accepted.
        if (size <= max) {
            return null;
        }
        return CheckMsgLib.createMsg(CawError.DATATRAN_FILETOOLARGE, "size " + size + " > " + max);
    }
}
