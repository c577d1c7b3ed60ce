package com.zaldator.web.rfws;

import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.DatePart;
import com.zaldator.core.share.lib.ExcelLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.menu.ImenuInfo;
import com.zaldator.core.share.menu.UdfMenu;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.server.CawGlobal;

import java.io.File;
import java.util.Date;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFSheet;

@Path("menu")
public class CawMenuRestful {

    /**
     * Number of the last row written; 0 is the header row, so the first menu row handleTreeInfo
     * writes lands at 1.
     */
    private int rowIndex = 0;
    /**
     * Repeated twice per outline level by handleTreeInfo, so a level-1 row gets 8 leading spaces
     * and a level-2 row gets 16.
     */
    private static String spaceStr = "    ";

    @GET
    @Path("getMenuExcel")
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public Response getMenuExcel(@QueryParam("autoGenCode") boolean autoGenCode) {
        // ExcelLib.workbookToFile returns null when writing the workbook fails, which the check
        // below turns into a DATATRAN_WORKBOOKERROR response.
        Workbook exportExcel = exportToExcel(autoGenCode);
        File file = ExcelLib.workbookToFile(exportExcel);
        // if error
        if (file == null) {
            return CheckMsgLib.createErrorResp(CawError.DATATRAN_WORKBOOKERROR, "export excel error");
        }

        // The file is sent as a binary attachment named menu.xlsx, with the length taken from the
        // written file's size.
        Response.ResponseBuilder builder = Response.ok(file);
        builder.type("application/octet-stream");
        builder.header("Content-Disposition", "attachment; filename=\"menu.xlsx\"");
        builder.header("Content-Length", Long.toString(file.length()));
        return builder.build();
    }

    private Workbook exportToExcel(boolean autoGenCode) {
        Workbook wb = ExcelLib.newWorkbook();

        // ------------- init sheet -------------
        Sheet sheet = ExcelLib.createSheet(wb, "menu");

        // ---- column header -----
        Row row = sheet.createRow(0);
        CellStyle headerStyle = ExcelLib.createCellStyle(wb, null, true, ExcelLib.row_header_code);
        Cell cell = row.createCell(0);
        cell.setCellValue("Menu Name(en)");
        cell.setCellStyle(headerStyle);
        ExcelLib.setColumnWidth(sheet, 0, 40);

        cell = row.createCell(1);
        cell.setCellValue("Menu Code");
        cell.setCellStyle(headerStyle);
        ExcelLib.setColumnWidth(sheet, 1, 25);

        cell = row.createCell(2);
        cell.setCellValue("Menu Name(zh-CN)");
        cell.setCellStyle(headerStyle);
        ExcelLib.setColumnWidth(sheet, 2, 40);

        cell = row.createCell(3);
        cell.setCellValue("Menu Name(zh-TW)");
        cell.setCellStyle(headerStyle);
        ExcelLib.setColumnWidth(sheet, 3, 40);

        cell = row.createCell(4);
        cell.setCellValue("Module Type");
        cell.setCellStyle(headerStyle);
        ExcelLib.setColumnWidth(sheet, 4, 25);

        cell = row.createCell(5);
        cell.setCellValue("Module Name(en)");
        cell.setCellStyle(headerStyle);
        ExcelLib.setColumnWidth(sheet, 5, 40);

        cell = row.createCell(6);
        cell.setCellValue("App");
        cell.setCellStyle(headerStyle);
        ExcelLib.setColumnWidth(sheet, 6, 25);

        // The Default Format header is added only in autoGenCode mode, so the header matches the
        // eighth cell that handleTreeInfo writes in that mode.
        if (autoGenCode) {
            cell = row.createCell(7);
            cell.setCellValue("Default Format");
            cell.setCellStyle(headerStyle);
            ExcelLib.setColumnWidth(sheet, 7, 25);
        }

        // ---- freeze -----
        sheet.createFreezePane(0, 1);

        // ---- cell style -----
        CellStyle row1Style = ExcelLib.createCellStyle(wb, null, false, ExcelLib.row_footer_row1);
        // Leaf rows are written with row1Style and folder rows with row2Style, as chosen in
        // handleTree.
        CellStyle row2Style = ExcelLib.createCellStyle(wb, null, false, ExcelLib.row_footer_row2);

        ImenuInfo umTreeNode = UdfMenu.getSysMenuRoot();

        // The root itself gets no row; only its descendants are written, starting at outline level
        // 0.
        handleTree(umTreeNode, sheet, row1Style, row2Style, 0, autoGenCode);

        return wb;
    }

    /**
     * Walks the children of umNode depth-first, so each folder row comes directly before the rows
     * of its contents.
     */
    private void handleTree(ImenuInfo umNode, Sheet sheet, CellStyle row1Style,
                            CellStyle row2Style, int rowOutLineLevel, boolean autoGenCode) {
        for (ImenuInfo menuInfo : umNode.getChilds()) {
            Row row = null;
            if (menuInfo.isFolder()) {
                row = handleTreeInfo(menuInfo, sheet, row2Style, rowOutLineLevel, autoGenCode);
                // start is the row the folder's first child would take. If rowIndex is still below
                // it after the recursion, nothing was written. Example: a folder written at row 5
                // leaves rowIndex at 5 and start at 6; with no written children, row 5 is removed
                // and rowIndex goes back to 4.
                int start = rowIndex + 1;
                handleTree(menuInfo, sheet, row1Style, row2Style, rowOutLineLevel + 1, autoGenCode);
                // A folder skipped by handleTreeInfo returns null but its children are still
                // recursed and written. Nested empty folders are removed innermost first, so an
                // outer folder whose only content was an empty folder is removed too.
                if (row != null && start > rowIndex) {
                    // Empty folder: no child rows were written
                    sheet.removeRow(row);
                    rowIndex--;
                    row = null;
                }
            } else {
                row = handleTreeInfo(menuInfo, sheet, row1Style, rowOutLineLevel, autoGenCode);
            }
            // Needs the sheet from ExcelLib.createSheet to be an SXSSFSheet, or this cast throws
            // ClassCastException.
            if (row != null) {
                ((SXSSFSheet) sheet).setRowOutlineLevel(row.getRowNum(), rowOutLineLevel);
            }
        }
    }

    private Row handleTreeInfo(ImenuInfo menuInfo, Sheet sheet, CellStyle cellStyle, int rowOutLineLevel, boolean autoGenCode) {
        // Indent depth is twice the outline level, in units of spaceStr.
        rowOutLineLevel = rowOutLineLevel * 2;

        MenuItemConfig menu = (MenuItemConfig) CawCache.getObject("menuCache", menuInfo.getMenuKey());
        if (menu == null || menu.isUdf()) {
            return null;
        }
        // skip for no AutoGen menu
        if (!menu.isFolder() && autoGenCode) {
            Module module = CawGlobal.getModule(menu.getModule());
            if (module == null || !module.isUseAutoGenCode()) {
                return null;
            }
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rowOutLineLevel; i++) {
            sb.append(spaceStr);
        }

        // Incrementing before createRow keeps rowIndex equal to the number of the row just
        // written, which handleTree's empty-folder check relies on.
        rowIndex++;
        Row row = sheet.createRow(rowIndex);
        Cell cell = row.createCell(0);
        // The same indent prefix goes in front of every column, so the hierarchy is visible in
        // each one.
        cell.setCellValue(sb.toString() + CawGlobal.getMess("en", menu.getMessCode()));
        cell.setCellStyle(cellStyle);
        cell = row.createCell(1);
        cell.setCellValue(sb.toString() + menu.getCode());
        cell.setCellStyle(cellStyle);
        cell = row.createCell(2);
        cell.setCellValue(sb.toString() + CawGlobal.getMess("zh-CN", menu.getMessCode()));
        cell.setCellStyle(cellStyle);
        cell = row.createCell(3);
        cell.setCellValue(sb.toString() + CawGlobal.getMess("zh-TW", menu.getMessCode()));
        cell.setCellStyle(cellStyle);

        // Defaults to an empty string so the length and toUpperCase calls below never see null.
        String moduleType = "";
        if (!StringLib.isEmpty(menu.getModule())) {
            moduleType = menu.getModule();
        }
        cell = row.createCell(4);
        cell.setCellValue(sb.toString() + moduleType);
        cell.setCellStyle(cellStyle);

        String moduleName = "";
        if (!StringLib.isEmpty(moduleType)) {
            Module module = CawGlobal.getModule(moduleType);
            if (module != null) {
                moduleName = CawGlobal.getMess("en", module.getMess());
            }
        }
        cell = row.createCell(5);
        cell.setCellValue(sb.toString() + moduleName);
        cell.setCellStyle(cellStyle);

        cell = row.createCell(6);
        cell.setCellValue(sb.toString() + menu.getApp());
        cell.setCellStyle(cellStyle);

        if (autoGenCode) {
            // Folders get an empty Default Format cell with no indent.
            if (menu.isFolder()) {
                cell = row.createCell(7);
                cell.setCellValue("");
                cell.setCellStyle(cellStyle);
            } else {
                // The format is the first three letters of the module type in upper case (or the
                // whole type if it is three letters or shorter), then the last two digits of the
                // current year, then "0001". For example, type "order" gives "ORD", the two year
                // digits, and "0001".
                StringBuilder defaultFormat = new StringBuilder();
                if (moduleType.length() > 3) {
                    defaultFormat.append(moduleType.toUpperCase().substring(0, 3));
                } else {
                    defaultFormat.append(moduleType.toUpperCase());
                }
                Date now = DateLib.getCurDate();
                String dateValue = DateLib.dateValue(now, DatePart.Year);
                defaultFormat.append(dateValue.substring(dateValue.length() - 2, dateValue.length()));
                defaultFormat.append("0001");

                cell = row.createCell(7);
                cell.setCellValue(sb.toString() + defaultFormat.toString());
                cell.setCellStyle(cellStyle);
            }
        }
        return row;
    }
}
