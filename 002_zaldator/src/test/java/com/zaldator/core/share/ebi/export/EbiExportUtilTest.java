/*
 * Tests report export to Excel and PDF files. The system property zaldator.data.dir points at a
 * temporary folder for the whole class. Each EbiExportTask carries a Screen under "ebiContext" and
 * a map of field rights under "rightMap". Screen supplies the captions and value text. The tests
 * open the produced files with POI or PDFBox and check captions, masked values, left-out columns
 * and page widths.
 */
package com.zaldator.core.share.ebi.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.query.PrepareDto;
import com.zaldator.core.share.dto.query.PreparedResult;
import com.zaldator.core.share.dto.query.SelectDataDto;
import com.zaldator.core.share.dto.query.SelectedResult;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiContextData;
import com.zaldator.core.share.ebi.EbiExportContext;
import com.zaldator.core.share.ebi.EbiExportTask;
import com.zaldator.core.share.ebi.EbiHandler;
import com.zaldator.core.share.ebi.EbiTableSetting;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EbiExportUtilTest {

    @ClassRule
    public static final TemporaryFolder dataDir = new TemporaryFolder();

    @BeforeClass
    public static void exportsToDataDir() {
        // The property is set before any export runs. It is cleared after the class, so later
        // tests do not inherit it.
        System.setProperty("zaldator.data.dir", dataDir.getRoot().getPath());
    }

    @AfterClass
    public static void clear() {
        System.clearProperty("zaldator.data.dir");
    }

    /** The screen a report runs on, reduced to the captions of its fields. */
    private static class Screen implements EbiContext {
        @Override
        public PreparedResult initContext(PrepareDto dto) {
            return null;
        }

        @Override
        public SelectedResult selectData(SelectDataDto dto) {
            return null;
        }

        @Override
        public String formatField(String fieldName, Object value) {
            return String.valueOf(value);
        }

        @Override
        public String nameField(String fieldName) {
            return "Caption " + fieldName;
        }

        @Override
        public EbiContextData getContextData() {
            return new EbiContextData();
        }

        @Override
        public EbiHandler getEbiHandler() {
            return null;
        }
    }

    /** A report table with a censored and a hidden column, as one export task. */
    private static List<EbiExportTask> tableWithRights() {
        SqlTable data = new SqlTable("ebi");
        data.addField(new SqlTableField("code", String.class));
        data.addField(new SqlTableField("cost", Double.class));
        data.addField(new SqlTableField("salary", Double.class));
        data.addRow();
        data.setString(1, "code", "A01");
        data.setDouble(1, "cost", 12.5);
        data.setDouble(1, "salary", 99);
        EbiTableSetting setting = new EbiTableSetting();
        // The selected columns are JSON objects with a colkey, listed in column order.
        setting.setSelectColumns(JSON.parseArray("[{\"colkey\":\"code\"},{\"colkey\":\"cost\"},{\"colkey\":\"salary\"}]"));
        EbiExportTask task = new EbiExportTask(setting, data, 0);
        task.setData("ebiContext", new Screen());
        Map<String, FieldRight> rights = new HashMap<>();
        // cost is censored and salary is hidden. The tests below expect cost to be masked and
        // salary left out.
        rights.put("cost", FieldRight.censored);
        rights.put("salary", FieldRight.hidden);
        task.setData("rightMap", rights);
        return Collections.singletonList(task);
    }

    /** A report table of the given number of text columns c0, c1, ... with one row. */
    private static EbiExportTask table(int columns) {
        SqlTable data = new SqlTable("ebi");
        data.addRow();
        StringBuilder select = new StringBuilder("[");
        for (int c = 0; c < columns; c++) {
            data.addField(new SqlTableField("c" + c, String.class));
            data.setString(1, "c" + c, "v" + c);
            select.append(c > 0 ? "," : "").append("{\"colkey\":\"c").append(c).append("\"}");
        }
        EbiTableSetting setting = new EbiTableSetting();
        setting.setSelectColumns(JSON.parseArray(select.append("]").toString()));
        EbiExportTask task = new EbiExportTask(setting, data, 0);
        task.setData("ebiContext", new Screen());
        // With an empty rights map, no column is masked or left out.
        task.setData("rightMap", new HashMap<String, FieldRight>());
        return task;
    }

    /** The width of the page as shown, its turn taken into account. */
    private static float shownWidth(PDPage page) {
        // At a rotation of 90 or 270 the page is turned, so the media box height is the width
        // shown. At 0 or 180 it is the media box width.
        return page.getRotation() % 180 == 0 ? page.getMediaBox().getWidth() : page.getMediaBox().getHeight();
    }

    private static EbiExportContext sales() {
        EbiExportContext context = new EbiExportContext();
        context.setFileName("sales");
        return context;
    }

    /**
     * The table of a report goes to an Excel sheet: its selected columns under their captions,
     * a censored field masked, a column the user may not see left out.
     */
    @Test
    public void tableExportsToExcelWithRights() throws Exception {
        File file = EbiExportUtil.exportEbiAsExcel(sales(), tableWithRights());

        try (XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(file))) {
            Sheet sheet = wb.getSheetAt(0);
            assertEquals("Caption code", sheet.getRow(0).getCell(0).getStringCellValue());
            // getLastCellNum is one past the last cell index, so 2 means two header cells: code
            // and cost, with salary left out.
            assertEquals(2, sheet.getRow(0).getLastCellNum());
            assertEquals("A01", sheet.getRow(1).getCell(0).getStringCellValue());
            // The censored cost value shows as six asterisks instead of 12.5.
            assertEquals("******", sheet.getRow(1).getCell(1).getStringCellValue());
        }
    }

    /** The same table goes to a PDF with the same rights. */
    @Test
    public void tableExportsToPdfWithRights() throws Exception {
        File file = EbiExportUtil.exportEbiAsPDF(sales(), tableWithRights());

        try (PDDocument pdf = PDDocument.load(file)) {
            String text = new PDFTextStripper().getText(pdf);
            assertTrue(text.contains("Caption code"));
            assertTrue(text.contains("******"));
            // The hidden salary column's caption is expected to be absent from the PDF text.
            assertFalse(text.contains("Caption salary"));
        }
    }

    /** Without fit to page, a later, wider view keeps its full page width in the merged PDF. */
    @Test
    public void laterWiderViewIsNotCutOffInPdf() throws Exception {
        EbiExportContext context = sales();
        // Fit to page is off, so the page width depends on the number of columns.
        context.getExportSetup().getPdfSetup().setFitAllColInOnePage(false);
        float wide;
        // A 14-column table exported alone gives the reference page width.
        try (PDDocument pdf = PDDocument.load(EbiExportUtil.exportEbiAsPDF(context, Collections.singletonList(table(14))))) {
            wide = shownWidth(pdf.getPage(0));
        }

        // A 2-column table followed by the 14-column one gives one page each. The second page is
        // expected to match the reference width within 0.5.
        File file = EbiExportUtil.exportEbiAsPDF(context, Arrays.asList(table(2), table(14)));

        try (PDDocument pdf = PDDocument.load(file)) {
            assertEquals(2, pdf.getNumberOfPages());
            assertEquals(wide, shownWidth(pdf.getPage(1)), 0.5f);
        }
    }
}
