/*
 * Turns report views into export files. generateExportTask loads one view's data into an
 * EbiExportTask and stores the context and right map on it under "ebiContext" and "rightMap".
 * exportEbiAsExcel and exportEbiAsPDF then pass each task through toGrid, which yields header
 * captions and rows of cell texts. They write each grid as a workbook sheet, or as a JasperReports
 * print whose pages are appended to the first print's. toGrid and caption read "rightMap",
 * "viewData" and "ebiContext" back from the task, so tasks must carry those keys. Tasks built by
 * generateExportTask always do.
 */
package com.zaldator.core.share.ebi.export;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.ebi.EbiChartSetting;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiExportContext;
import com.zaldator.core.share.ebi.EbiExportTask;
import com.zaldator.core.share.ebi.EbiFieldFormatUtil;
import com.zaldator.core.share.ebi.EbiPivotSetting;
import com.zaldator.core.share.ebi.EbiTableSetting;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.ebi.EbiViewSetting;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.server.CawGlobal;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.design.JRDesignBand;
import net.sf.jasperreports.engine.design.JRDesignExpression;
import net.sf.jasperreports.engine.design.JRDesignField;
import net.sf.jasperreports.engine.design.JRDesignSection;
import net.sf.jasperreports.engine.design.JRDesignStaticText;
import net.sf.jasperreports.engine.design.JRDesignTextField;
import net.sf.jasperreports.engine.design.JasperDesign;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Exports a report's views to a file: an Excel workbook (one sheet per view) or a PDF (one
 * section per view, laid out with JasperReports). Every view is written as a grid of texts: the
 * table with its rows, a chart or pivot with its grouped data.
 */
public class EbiExportUtil {

    /** Rows of the table written to one PDF file; the rest go to further files. */
    public static final int PDF_BLOCK = 10000;

    /**
     * Page width in JasperReports units before any widening; the usable width is PAGE_WIDTH minus
     * both margins, 842 - 2 * 20 = 802.
     */
    private static final int PAGE_WIDTH = 842;
    /**
     * Applied to all four sides of every page built by fill.
     */
    private static final int MARGIN = 20;
    /**
     * Height of the header row and of each detail row; the title band is twice this, 32.
     */
    private static final int ROW_HEIGHT = 16;
    /**
     * Floor for a column's width when columns are not fitted; e.g. 20 columns need 20 * 80 = 1600,
     * so the page widens past 802.
     */
    private static final int MIN_COL_WIDTH = 80;

    /**
     * Static helpers only; no instances.
     */
    private EbiExportUtil() {
    }

    /** A new path for an export file of that name, in a folder of its own under the temp folder. */
    public static String createFilePath(String fileName) {
        // Each call makes a new random-UUID folder under the temp folder's "ebiExport", so two
        // exports with the same file name get separate paths while keeping the caller's name.
        File folder = FileLib.createJavaFile(FileLib.tmpLocation(), "ebiExport" + File.separator + UUID.randomUUID());
        // Creates the folder and its parents so the file can be written straight into it.
        folder.mkdirs();
        return FileLib.createJavaFile(folder, fileName).getPath();
    }

    /**
     * The export task of a view: the table's first rows (all rows for Excel, the first block for
     * a PDF), or a chart's or pivot's data (as "viewData"). Null when the view gives nothing.
     */
    public static EbiExportTask generateExportTask(EbiContext context, EbiViewSetting setting, long contextId,
            FilterGroupDto filter, String fileType, Map<String, FieldRight> rightMap) {
        EbiExportTask task;
        if (setting instanceof EbiTableSetting) {
            EbiTableSetting table = (EbiTableSetting) setting;
            // Any fileType other than "pdf", Excel included, passes a count of 0, which is how
            // this method asks for every row; a PDF asks for the first PDF_BLOCK = 10000.
            int count = "pdf".equals(fileType) ? PDF_BLOCK : 0;
            // Loading starts at offset 0 with no extra argument in the fourth place; a null result
            // means there is no task at all.
            SqlTable data = EbiUtil.loadTableData(context, contextId, filter, null, 0, count, table);
            if (data == null) {
                return null;
            }
            // Table tasks carry their rows in the task itself and get no "viewData".
            task = new EbiExportTask(setting, data, 0);
        } else if (setting instanceof EbiChartSetting) {
            // Chart and pivot tasks carry no table; toGrid reads their data as a JSONObject under
            // "viewData", from its "data" array.
            task = new EbiExportTask(setting, null, 0);
            // Only the chart loader receives the right map; the pivot loader does not.
            task.setData("viewData", EbiUtil.loadChartData(context, contextId, filter, (EbiChartSetting) setting, rightMap));
        } else if (setting instanceof EbiPivotSetting) {
            task = new EbiExportTask(setting, null, 0);
            task.setData("viewData", EbiUtil.loadPivotData(context, contextId, filter, (EbiPivotSetting) setting));
        } else {
            // Settings of any other kind are not exported.
            return null;
        }
        // caption reads "ebiContext" for field names, and toGrid reads "rightMap" to drop hidden
        // columns.
        task.setData("ebiContext", context);
        task.setData("rightMap", rightMap);
        return task;
    }

    /** Writes the views to an Excel workbook; null when it cannot be written. */
    public static File exportEbiAsExcel(EbiExportContext context, List<EbiExportTask> tasks) {
        // The path, and its folder, exist before the workbook is written, even if writing later
        // fails.
        String path = createFilePath(fileName(context) + ".xlsx");
        // Both resources are closed when the try ends, the stream before the workbook.
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(path)) {
            // The number prefixes each sheet name, e.g. "1 table", "2 chart", so two views of the
            // same type still get distinct names.
            int sheetNumber = 1;
            for (EbiExportTask task : tasks) {
                List<String> header = new ArrayList<>();
                List<List<String>> rows = toGrid(context, task, header);
                Sheet sheet = wb.createSheet(sheetName(task, sheetNumber++));
                // Row 0 holds the captions, so grid row r lands in sheet row r + 1.
                Row title = sheet.createRow(0);
                for (int c = 0; c < header.size(); c++) {
                    title.createCell(c).setCellValue(header.get(c));
                }
                for (int r = 0; r < rows.size(); r++) {
                    Row row = sheet.createRow(r + 1);
                    for (int c = 0; c < rows.get(r).size(); c++) {
                        row.createCell(c).setCellValue(rows.get(r).get(c));
                    }
                }
            }
            // With no tasks an empty sheet named "1 table" is added, so the workbook is never
            // written without a sheet.
            if (tasks.isEmpty()) {
                wb.createSheet(sheetName(null, 1));
            }
            wb.write(out);
        } catch (IOException e) {
            // Any IOException, from opening the stream, writing or closing, yields null instead of
            // an exception.
            return null;
        }
        return FileLib.createJavaFile(path);
    }

    /** Writes the views to a PDF, each under the report title; null when there is nothing to write. */
    public static File exportEbiAsPDF(EbiExportContext context, List<EbiExportTask> tasks) throws JRException {
        List<JasperPrint> prints = new ArrayList<>();
        for (EbiExportTask task : tasks) {
            List<String> header = new ArrayList<>();
            List<List<String>> rows = toGrid(context, task, header);
            // A view with no header is skipped: a chart or pivot with no data, or a table whose
            // columns are all missing or hidden. This also keeps fill from dividing by a zero
            // column count.
            if (header.isEmpty()) {
                continue;
            }
            PdfSetup pdf = context.getExportSetup().getPdfSetup();
            // Pivot views use the pivot flag; tables and charts both use fitAllColInOnePage.
            boolean fit = task.getSetting() instanceof EbiPivotSetting ? pdf.isFitAllColInOnePagePivot() : pdf.isFitAllColInOnePage();
            // Every section is titled with the same report title.
            prints.add(fill(context.getReportTitle(), header, rows, fit));
        }
        if (prints.isEmpty()) {
            // With no printable view no file or folder is created.
            return null;
        }
        // The first print becomes the document, and the pages of the later prints are appended to
        // it in task order.
        JasperPrint print = prints.get(0);
        for (int i = 1; i < prints.size(); i++) {
            print.getPages().addAll(prints.get(i).getPages());
            // A non-fitted print can be wider than the rest, so the merged document takes the
            // widest page width.
            print.setPageWidth(Math.max(print.getPageWidth(), prints.get(i).getPageWidth()));
        }
        String path = createFilePath(fileName(context) + ".pdf");
        // A JRException from the export propagates to the caller, like those from fill.
        JasperExportManager.exportReportToPdfFile(print, path);
        return FileLib.createJavaFile(path);
    }

    private static String fileName(EbiExportContext context) {
        String name = context.getFileName();
        // A null or empty name becomes "ebi"; any other name passes through FileLib.resetFileName.
        return name == null || name.isEmpty() ? "ebi" : FileLib.resetFileName(name);
    }

    private static String sheetName(EbiExportTask task, int number) {
        // A null task only comes from an empty workbook and is named as a table.
        String type = task == null ? "table" : task.getSetting().getType().name();
        return number + " " + type;
    }

    /**
     * A view as a grid of texts: header captions into header, one list of cell texts per row.
     * The table shows its selected columns; a chart or pivot its data's columns.
     */
    static List<List<String>> toGrid(EbiExportContext context, EbiExportTask task, List<String> header) {
        // Rows are returned; the captions go into the caller's header list, which should be empty
        // on entry so captions and cells line up.
        List<List<String>> rows = new ArrayList<>();
        // Task data is stored untyped, so the map needs an unchecked cast.
        @SuppressWarnings("unchecked")
        Map<String, FieldRight> rightMap = (Map<String, FieldRight>) task.getData("rightMap");
        Map<String, CawPattern> patterns = context.getFieldPatternMap();
        if (task.getSetting() instanceof EbiTableSetting) {
            EbiTableSetting setting = (EbiTableSetting) task.getSetting();
            List<String> keys = new ArrayList<>();
            // Columns keep the setting's order. A key is kept only if the loaded table has that
            // field and the right map does not mark it hidden, and the same keys list then picks
            // every row's cells.
            for (String key : setting.getColumnKeys()) {
                if (task.getTable().isFieldExist(key) && !EbiUtil.isFieldRight(key, FieldRight.hidden, rightMap)) {
                    keys.add(key);
                    header.add(caption(task, key));
                }
            }
            // Cell texts come from the formatted "rows" of generateTableResponse; a key missing
            // from a row object gives a null cell.
            JSONArray data = EbiUtil.generateTableResponse(task.getTable(), setting, rightMap, patterns).getJSONArray("rows");
            for (int i = 0; i < data.size(); i++) {
                List<String> row = new ArrayList<>();
                for (String key : keys) {
                    row.add(data.getJSONObject(i).getString(key));
                }
                rows.add(row);
            }
        } else {
            // For charts and pivots the grid is empty when "viewData" or its "data" array is
            // missing or empty, and then header stays empty too.
            JSONObject viewData = (JSONObject) task.getData("viewData");
            JSONArray data = viewData == null ? null : viewData.getJSONArray("data");
            if (data == null || data.isEmpty()) {
                return rows;
            }
            // Columns are the keys of the first data object; a key found only in later objects is
            // not exported.
            Collection<String> keys = data.getJSONObject(0).keySet();
            for (String key : keys) {
                header.add(caption(task, key));
            }
            for (int i = 0; i < data.size(); i++) {
                List<String> row = new ArrayList<>();
                for (String key : keys) {
                    // Each value is formatted with the pattern of its key from the export context,
                    // which may be null for a key with no pattern.
                    row.add(EbiFieldFormatUtil.formatByPattern(data.getJSONObject(i).get(key), patterns.get(key)));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static String caption(EbiExportTask task, String field) {
        EbiContext context = (EbiContext) task.getData("ebiContext");
        // Without a context, or when it gives no name, the caption falls back to
        // CawGlobal.getMess(field).
        String name = context == null ? null : context.nameField(field);
        return name == null || name.isEmpty() ? CawGlobal.getMess(field) : name;
    }

    /**
     * Lays out a grid with JasperReports: a title, a header row and one band row per data row.
     * With fit, the columns share the page width; otherwise each keeps at least MIN_COL_WIDTH and
     * the page widens to hold them.
     */
    private static JasperPrint fill(String title, List<String> header, List<List<String>> rows, boolean fit) throws JRException {
        JasperDesign design = new JasperDesign();
        design.setName("ebiExport");
        // Usable width split evenly, e.g. 802 / 5 columns = 160 each; with 20 columns 40, raised
        // to 80 when not fitted. The max with 1 keeps cells non-zero beyond 802 columns. header
        // must not be empty.
        int cell = Math.max((PAGE_WIDTH - 2 * MARGIN) / header.size(), 1);
        if (!fit) {
            cell = Math.max(cell, MIN_COL_WIDTH);
        }
        // The content width is at least 802. With 20 unfitted columns it is 1600, so the page
        // becomes 1640 wide.
        int width = Math.max(PAGE_WIDTH - 2 * MARGIN, cell * header.size());
        design.setPageWidth(width + 2 * MARGIN);
        // The height stays fixed; only the width grows with the columns.
        design.setPageHeight(595);
        design.setOrientation(net.sf.jasperreports.engine.type.OrientationEnum.LANDSCAPE);
        design.setLeftMargin(MARGIN);
        design.setRightMargin(MARGIN);
        design.setTopMargin(MARGIN);
        design.setBottomMargin(MARGIN);
        // The single report column spans the whole content width, and all grid columns sit inside
        // it.
        design.setColumnWidth(width);

        JRDesignBand titleBand = new JRDesignBand();
        titleBand.setHeight(ROW_HEIGHT * 2);
        // A null title is shown as empty text.
        titleBand.addElement(text(title == null ? "" : title, 0, 0, width, ROW_HEIGHT * 2));
        design.setTitle(titleBand);

        JRDesignBand headerBand = new JRDesignBand();
        headerBand.setHeight(ROW_HEIGHT);
        JRDesignBand detail = new JRDesignBand();
        detail.setHeight(ROW_HEIGHT);
        // Column c gets a String field named "c" + c, a static caption and a text field bound by
        // $F{cN}, all placed at x = c * cell.
        for (int c = 0; c < header.size(); c++) {
            JRDesignField field = new JRDesignField();
            field.setName("c" + c);
            field.setValueClass(String.class);
            design.addField(field);
            headerBand.addElement(text(header.get(c), c * cell, 0, cell, ROW_HEIGHT));
            JRDesignTextField value = new JRDesignTextField();
            value.setX(c * cell);
            value.setWidth(cell);
            value.setHeight(ROW_HEIGHT);
            value.setExpression(new JRDesignExpression("$F{c" + c + "}"));
            detail.addElement(value);
        }
        design.setColumnHeader(headerBand);
        ((JRDesignSection) design.getDetailSection()).addBand(detail);

        List<Map<String, ?>> records = new ArrayList<>();
        for (List<String> row : rows) {
            Map<String, Object> record = new LinkedHashMap<>();
            // Records use the same keys c0..cN-1 as the fields; short rows are padded with "" and
            // cells past the header are ignored.
            for (int c = 0; c < header.size(); c++) {
                record.put("c" + c, c < row.size() ? row.get(c) : "");
            }
            records.add(record);
        }
        // The design is compiled on each call, once per exported view.
        JasperReport report = JasperCompileManager.compileReport(design);
        // The report takes no parameters; all content comes from the records.
        return JasperFillManager.fillReport(report, new HashMap<String, Object>(), new JRMapCollectionDataSource(records));
    }

    /**
     * A static text element at the given position and size, used for the title and the captions.
     */
    private static JRDesignStaticText text(String text, int x, int y, int width, int height) {
        JRDesignStaticText element = new JRDesignStaticText();
        element.setText(text);
        element.setX(x);
        element.setY(y);
        element.setWidth(width);
        element.setHeight(height);
        return element;
    }
}
