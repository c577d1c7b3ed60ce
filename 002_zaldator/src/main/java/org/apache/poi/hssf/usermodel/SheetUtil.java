package org.apache.poi.hssf.usermodel;

import com.zaldator.core.share.lang.enums.FieldDataType;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.util.CellReference;

/**
 * Reading imported workbooks: cell values, column letters, the workbook's own sheets, and the
 * texts of a message in every language (to match sheet and column titles written in any
 * language).
 */
public class SheetUtil {

  /**
   * Sheets whose name starts with this prefix hold the workbook's own lists (such as the options
   * of combo columns), not data.
   */
  public static final String SYS_SHEET_PREFIX = "_";

  private SheetUtil() {
  }

  public static boolean isSysSheet(String sheetName) {
    // A null name is not a system sheet.
    return sheetName != null && sheetName.startsWith(SYS_SHEET_PREFIX);
  }

  /**
   * The column letters of a 0-based column index: 0 gives "A", 25 "Z", 26 "AA".
   */
  public static String convertColumnName(int columnIndex) {
    return CellReference.convertNumToColString(columnIndex);
  }

  /**
   * The value of the cell (for a formula, its cached result): a String, Double, Boolean or Date,
   * or null for a missing, blank or error cell. Asked for as FieldDataType.String, the value comes
   * as text: "" for none, whole numbers without decimals, dates as the sheet shows them.
   */
  public static Object getCellValue(Cell cell, FieldDataType type) {
    Object value = null;
    if (cell != null) {
      CellType cellType = cell.getCellType();
      if (cellType == CellType.FORMULA) {
        // The cached result is used and no formula is evaluated, so the value is whatever the
        // workbook last calculated.
        cellType = cell.getCachedFormulaResultType();
      }
      switch (cellType) {
        case STRING:
          value = cell.getStringCellValue();
          break;
        case NUMERIC:
          if (DateUtil.isCellDateFormatted(cell)) {
            // As text, a date uses the cell's own display format, so it matches what the sheet
            // shows rather than a fixed pattern.
            value = type == FieldDataType.String ? new DataFormatter().formatCellValue(cell) : cell.getDateCellValue();
          } else {
            value = cell.getNumericCellValue();
          }
          break;
        case BOOLEAN:
          value = cell.getBooleanCellValue();
          break;
        // Blank, error and any other cell types leave the value null.
        default:
          break;
      }
    }
    if (type == FieldDataType.String) {
      if (value == null) {
        return "";
      }
      if (value instanceof Double) {
        // BigDecimal.valueOf goes through Double.toString: 3.0 gives "3", 1.50 gives "1.5", and
        // 1e20 gives "100000000000000000000" rather than scientific notation.
        return BigDecimal.valueOf((Double) value).stripTrailingZeros().toPlainString();
      }
      return value.toString();
    }
    return value;
  }

  /**
   * The texts of the message code in every language of the system, without empty ones.
   */
  public static Set<String> getAllMess(String messCode) {
    // Keeps the language order and drops texts that are the same in several languages.
    Set<String> result = new LinkedHashSet<>();
    // An empty code returns an empty set without asking the message library.
    if (StringLib.isEmpty(messCode)) {
      return result;
    }
    for (MyMessLang lang : MessLib.getMessInfo().getLangList()) {
      String mess = MessLib.getMess(lang.getKey(), messCode);
      if (!StringLib.isEmpty(mess)) {
        result.add(mess);
      }
    }
    return result;
  }
}
