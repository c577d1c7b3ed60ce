/*
 * Serves as the server-side model behind an editable grid: it keeps the ordered list of client row
 * ids that maps 1-based row indexes to ids, turns rows into the JSON the client grid loads (a
 * whole page or only changed rows), and carries out toolbar and row actions such as add, delete,
 * move, copy, paste, sort, filter and xlsx export. Subclasses own the row data through the
 * abstract methods near the end, while this class handles ids, paging, layout and flow. Every
 * action goes through processActionEvent, which asks each TableActionListener in beforeAction,
 * runs processAction only if none vetoes, and then calls afterAction. Per-cell questions such as
 * editable, visible, lookup type, style and combo options are put to the same listeners and
 * combined with the field rights in fieldRightList. Dialogs for lookups, table format, batch
 * update and components are opened here, and their callbacks write results back through setValueAt
 * and client scripts.
 */
package com.zaldator.web.component.edittable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.FrameController;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ViewController;
import com.zaldator.bean.view.module.udflogic.UdfLogicUtil;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.sort.IsortField;
import com.zaldator.core.share.data.sort.SortField;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.handler.EntityHandlerLib;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.menu.UdfMenu;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.udflogic.ValueChangeDto;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.convert.CheckboxConverter;
import com.zaldator.web.component.edittable.convert.DateConverter;
import com.zaldator.web.component.edittable.convert.DefaultColumnConverter;
import com.zaldator.web.component.edittable.convert.HtmlConverter;
import com.zaldator.web.component.edittable.convert.LookupConverter;
import com.zaldator.web.component.edittable.convert.MessColumnConverter;
import com.zaldator.web.component.edittable.convert.NullConverter;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.entity.TableConfigData;
import com.zaldator.web.component.edittable.entity.UpdateColumn;
import com.zaldator.web.component.edittable.event.TableActionEvent;
import com.zaldator.web.component.edittable.interfaces.ColumnConverter;
import com.zaldator.web.component.edittable.interfaces.ITableConfig;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.edittable.interfaces.TableModel;
import com.zaldator.web.component.inputselect.InputSelectInfo;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpResponse;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public abstract class EditTableModel implements TableModel, Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Converters that getConverter returns according to a column's edittype when no per-column
     * converter is registered; being static, one instance of each is shared by every model of
     * every table.
     */
    private static final DefaultColumnConverter defaultConverter = new DefaultColumnConverter();
    private static final LookupConverter lookupConverter = new LookupConverter();
    private static final CheckboxConverter checkboxConverter = new CheckboxConverter();
    private static final DateConverter dateConverter = new DateConverter();
    private static final NullConverter nullConverter = new NullConverter();
    private static final HtmlConverter htmlConverter = new HtmlConverter();
    private static final MessColumnConverter messConverter = new MessColumnConverter();

    /**
     * Per-instance converters keyed by column name, filled by setColumnConverter; getConverter
     * prefers them over the edittype defaults, but only once the column Option is known.
     */
    private Map<String, ColumnConverter> columnConverters = new HashMap<>();

    /**
     * Request parameter names read by the request-driven sortTableData: sidx carries the
     * comma-separated sort items and sord the direction for items that name none; a direction
     * equal to asc sorts ascending, any other text descending.
     */
    private static final String SORT_INDEX = "sidx";
    private static final String SORT_ORDER = "sord";
    private static final String SORT_ASC = "asc";
    /**
     * Column that, when the model has it, loadAllData sorts ascending on once while appendData is
     * set, so freshly appended data shows in item order.
     */
    public static final String SORT_ITEM = "itemNo";
    /**
     * Joins the trimmed values of the sub-grid key columns into the footerKey entry of each row's
     * JSON; values "A " and "B" become A_B.
     */
    public static final String gridSepearter = "_";
    /**
     * Column names for up to three sub-grid levels; getGridKey picks the last one in rd, nd, plain
     * order that the subclass supports, while getGridKeyList returns every supported one.
     */
    public static final String subGridKey = "footerKey";
    public static final String ndSubGridKey = "ndfooterkey";
    public static final String rdSubGridKey = "rdfooterkey";

    /**
     * rowKey holds the client row ids in display order; each id is idPrefix plus resolveRowKey(key),
     * and rowKeyPointer tracks the largest key handed out so far.
     */
    private int rowKeyPointer = 0;
    /**
     * Prefix of every row id, taken from the table whenever page 1 is loaded; getRowIndex(int) and
     * fireRowDelete cut this many characters off an id and parse the rest as an integer, so the
     * suffix produced by resolveRowKey has to stay a plain number.
     */
    private String idPrefix = "";
    private String treePrimaryKey = "";
    /**
     * Semicolon-separated key columns; when set, submitForm removes rows that are empty in these
     * columns and buildRow marks such rows with the markedEmptyRow class.
     */
    private String compPrimaryKey = "";


    /**
     * Key of the table format currently applied; saveTableFormat only skips the save when an
     * incoming format carries this same key and an unchanged layout.
     */
    private String formatKey = "";
    /**
     * Row ids gathered by the copyRow action for the next parseRow; fireRowDelete renumbers them
     * in the same way it renumbers rowKey.
     */
    private ArrayList<String> dupRowList = new ArrayList<>();
    /**
     * Position i-1 holds the id of 1-based row i, so every index conversion in this class adds or
     * subtracts one; loadAllData rebuilds it on page 1, while fireRowInsert and fireRowDelete keep
     * it in step with single inserts and deletes.
     */
    private ArrayList<String> rowKey = new ArrayList<>();
    /**
     * Listeners are consulted in registration order, and several checks stop at the first listener
     * that vetoes or answers, so the order can change results.
     */
    private ArrayList<TableActionListener> allListeners = new ArrayList<>();

    /**
     * When true, the copyExcel toolbar action does nothing.
     */
    private boolean skipCopyExcel = false;
    /**
     * True until the next full load: loadAllData then applies the itemNo sort once and clears it;
     * setting it to true also drops any compare data.
     */
    private boolean appendData = true;
    private String updateJSONData = "";
    /**
     * Column name to FieldRight; the right's string form is compared with readonly, censored and
     * hidden, where any of the three blocks editing and censored also makes converters render the
     * value without right.
     */
    private Map<String, FieldRight> fieldRightList = new HashMap<>();
    private boolean noRight = false;
    /**
     * Whether version-compare data is being shown; loadAllData sets it from isWithCompareData
     * until it turns true, and submitForm turns it off again.
     */
    private boolean showCompareData = false;
    /**
     * Compare entries sent to the client's EditTable.versionCompare script on every full load
     * while the map is non-empty.
     */
    private Map<String, FieldLocator> fieldCompareData = new HashMap<>();
    /**
     * Language group of the table format; the format dialog stores it here and it is written into
     * the normalized format JSON.
     */
    private String langGroup = "";
    private boolean emptyRowDel = false;

    public String getLangGroup() {
        return langGroup;
    }

    public void setLangGroup(String langGroup) {
        this.langGroup = langGroup;
    }

    public void setShowCompareData(boolean showCompareData) {
        this.showCompareData = showCompareData;
    }

    public Map<String, FieldLocator> getFieldCompareData() {
        return fieldCompareData;
    }

    public void setFieldCompareData(Map<String, FieldLocator> fieldCompareData) {
        this.fieldCompareData = fieldCompareData;
    }

    public String getCompPrimaryKey() {
        return compPrimaryKey;
    }

    public void setCompPrimaryKey(String compPrimaryKey) {
        this.compPrimaryKey = compPrimaryKey;
    }

    public String getFormatKey() {
        return formatKey;
    }

    @Override
    public void setFormatKey(String formatKey) {
        this.formatKey = formatKey;
    }

    @Override
    public boolean isNoRight() {
        return noRight;
    }

    @Override
    public void setNoRight(boolean noRight) {
        this.noRight = noRight;
    }

    @Override
    public Map<String, FieldRight> getFieldRightList() {
        return fieldRightList;
    }

    @Override
    public void setFieldRightList(Map<String, FieldRight> fieldRightList) {
        this.fieldRightList = fieldRightList;
    }

    @Override
    public String getUpdateJSONData() {
        return updateJSONData;
    }

    @Override
    public void setUpdateJSONData(String updateJSONData) {
        this.updateJSONData = updateJSONData;
    }

    @Override
    public boolean isAppendData() {
        return appendData;
    }

    @Override
    public void setAppendData(boolean appendData) {
        this.appendData = appendData;
        // Fresh data makes any version comparison stale, so both the subclass's compare data and
        // the client-side diff entries are dropped.
        if (appendData) {
            clearCompareData();
            setFieldCompareData(new HashMap<>());
        }
    }

    public boolean isSkipCopyExcel() {
        return skipCopyExcel;
    }

    public void setSkipCopyExcel(boolean skipCopyExcel) {
        this.skipCopyExcel = skipCopyExcel;
    }

    /**
     * Turns a numeric row key into the id suffix; subclasses may override it, but the parsing in
     * getRowIndex(int) and fireRowDelete needs the result to be decimal digits, otherwise
     * Integer.parseInt throws NumberFormatException.
     */
    protected String resolveRowKey(int row) {
	    return String.valueOf(row);
    }


    @Override
    public void addListener(TableActionListener listener) {
        allListeners.add(listener);
    }

    public ArrayList<TableActionListener> getAllListeners() {
        return allListeners;
    }

    /**
     * Registers a converter for one column that takes precedence over the edittype-based choice in
     * getConverter; a second call for the same column replaces the first.
     */
    public void setColumnConverter(String columnName, ColumnConverter converter) {
        columnConverters.put(columnName, converter);
    }

    /**
     * Resolves how a cell's value is read and written: with no column Option it returns the
     * default converter even if one was registered; otherwise a registered converter wins, and
     * failing that the edittype decides, e.g. cawDate gives the date converter and an unknown or
     * missing edittype the default one.
     */
    public ColumnConverter getConverter(String columnName, Option column) {
        ColumnConverter converter = columnConverters.get(columnName);
        if (column == null)
            return defaultConverter;
        if (converter == null) {
            String edittype = ConvertLib.toString(column.getAttributeValue("edittype"));
            if ("cawLookup".equals(edittype)) {
                return lookupConverter;
            } else if ("cawCheckbox".equals(edittype)) {
                return checkboxConverter;
            } else if ("cawAction".equals(edittype)) {
                return nullConverter;
            } else if ("cawDate".equals(edittype)) {
                return dateConverter;
            } else if ("cawHtml".equals(edittype)) {
                return htmlConverter;
            } else if ("cawMess".equals(edittype)) {
                return messConverter;
            } else {
                return defaultConverter;
            }
        }
        return converter;
    }

    /**
     * Passes a lookup result on to every listener in turn; nothing here can veto it and no
     * listener answer is used.
     */
    public void assignedLookupData(String tableName, int tarIndex, SqlTable lookupResult, int rowIndex) {
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                listener.assignedLookupData(tableName, tarIndex, lookupResult, rowIndex);
            }
        }
    }

    /**
     * Asks listeners in order and returns the first non-null answer; with no listeners, or none
     * answering, the result is null.
     */
    @Override
    public InputSelectInfo getInputSelectInfo(int rowIndex, String tableName, String colName) {
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                InputSelectInfo info = listener.getInputSelectInfo(tableName, rowIndex, colName);
                if (info != null) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * A column is visible only when every listener agrees; the first false ends the scan, and with
     * no listeners it is visible.
     */
    @Override
    public boolean isCellVisible(String tableName, String colName) {
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                if(!listener.isCellVisible(tableName, colName)){
                    return false;
                }
            }
        }
	    return true;
    }

    /**
     * Editable requires every listener to allow it and the column's field right not to be
     * readonly, censored or hidden; listeners are asked first, so a listener veto decides even
     * when no right is set.
     */
    @Override
    public boolean isCellEditable(int rowIndex, String tableName, String colName) {
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                if(!listener.isCellEditable(tableName, rowIndex, colName)){
                    return false;
                }
            }
        }
        if (getFieldRightList() != null
            && getFieldRightList().containsKey(colName)
            && isIn(ConvertLib.toString(getFieldRightList().get(colName)), "readonly",
            "censored", "hidden")) {
            return false;
        }
	    return true;
    }

    /**
     * Unlike the editable check, one listener saying yes is enough here; with no listeners the
     * cell is not required.
     */
    @Override
    public boolean isCellRequired(String tableName, String colName) {
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                if (listener.isCellRequired(tableName, colName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Any single listener allowing duplication is enough; otherwise, including with no listeners,
     * the answer is false.
     */
    @Override
    public boolean isCellSupportDup(String tableName, String colName) {
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                if (listener.isCellSupportDup(tableName, colName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Applies one edited cell: the column's converter writes localValue into the row found from
     * the client row id, the row is queued for the partial response, further records of a
     * multi-record lookup are spread into new rows, and editing the last row can queue an
     * automatic new row. Any exception is logged and swallowed, so the client gets no error back
     * from here.
     */
    @Override
    public void updateTableData(EditTable table, Object localValue) {
        try{
            ColumnConverter converter = null;
            int rowIndex = 0;
            String colName = table.getCellColumnName();
            String rowid = table.getCellRowid();
            Option column = table.getColumn(colName);
            converter = getConverter(colName, column);
            rowIndex = getRowIndex(rowid);
            converter.toObject(localValue, rowIndex, colName, column, table);
            table.fireTableRowUpdate(table.getCellRowid());
            updateLookup(table, converter, colName, column);
            // rowIndex equals rowKey.size() only for the last row, e.g. row 5 of 5; the flag is
            // acted on by getTableData, which adds the row before the partial response is built.
            if ((rowIndex == rowKey.size()) && table.getNeedDefRow() && table.getAddRowWhenChanged()) {
                table.setTriggerAddRow(true);
            }
        } catch(Exception e) {
            CawLog.logException(e);
        }
    }

    /**
     * For user-defined tables whose lookup returned more than one record, each record after the
     * first gets a row of its own, with the same column set through the converter from an
     * id/code/desc JSON. Field names prefer the st_ forms, falling back to id, code and desc__lang
     * or desc, the same choice fillCacheDto makes.
     */
    private void updateLookup(EditTable table, ColumnConverter converter, String colName, Option column) {
        SqlTable lookupTable = table.getLookupResult();
        if (table.getUdfTable() && lookupTable != null && lookupTable.size() > 1) {
            String idField = "st_id";
            String codeField = "st_code";
            String descField = "st_desc";
            if (!lookupTable.isFieldExist(idField) && lookupTable.isFieldExist("id")) {
                idField = "id";
            }
            if (!lookupTable.isFieldExist(codeField) && lookupTable.isFieldExist("code")) {
                codeField = "code";
            }
            if (!lookupTable.isFieldExist(descField)) {
                if (lookupTable.isFieldExist("desc__lang")) {
                    descField = "desc__lang";
                } else if (lookupTable.isFieldExist("desc")) {
                    descField = "desc";
                }
            }
            // Record 1 is skipped, so only the additional records create rows; each addRow goes
            // through the listeners, and a veto leaves that record out.
            for (int rec : lookupTable) {
                if (rec == 1)
                    continue;
                boolean flag = triggerTableEvent(table, TableAction.ActionType.addRow);
                if (flag) {
                    // getNewIndex is the 1-based index doAddRow stored for the row it just
                    // created.
                    int index = table.getNewIndex();
                    if (index > 0) {
                        JSONObject obj = new JSONObject();
                        obj.put("id", lookupTable.getLong(rec, idField));
                        obj.put("code", lookupTable.getValueStr(rec, codeField));
                        obj.put("desc", lookupTable.getValueStr(rec, descField));
                        converter.toObject(obj.toJSONString(), index, colName, column, table);
                        table.fireTableRowUpdate(getRowId(index));
                    }
                }
            }
        }
    }

    /**
     * Keeps the select-all header box of a checkbox column with allowSelectAll in step with the
     * rows: it counts as checked only if every editable row holds true, where rows that a listener
     * reports as not editable, or styles with not-editable-cell, are left out of the check. With
     * no rows at all it stays checked.
     */
    private void updateCheckbox(EditTable table) {
        String colName = table.getCellColumnName();
        Option column = table.getColumn(colName);
        if (column == null)
            return;
        String columnType = ConvertLib.toString(column.getAttributeValue("edittype"));
        if ("cawCheckbox".equals(columnType)) {
            boolean allowSelectAll = ConvertLib.toBoolean(column.getAttributeValue("allowSelectAll"));
            if (allowSelectAll) {
                boolean checked = true;
                for (int i = 1; i <= getRowCount(); i++) {
                    if (allListeners != null && allListeners.size() > 0) {
                        boolean editable = true;
                        for (TableActionListener listener : allListeners) {
                            if (!listener.isCellEditable(table.getTableName(), i, colName)) {
                                editable = false;
                                break;
                            } else {
                                String style = listener.getCellStyleClass(table.getTableName(), i, colName);
                                if (style != null && style.contains("not-editable-cell")) {
                                    editable = false;
                                    break;
                                }
                            }
                        }
                        if (!editable) {
                            continue;
                        }
                    }
                    // The first editable unchecked row settles the answer, so the scan stops
                    // there.
                    if (!(ConvertLib.toBoolean(getValueAt(i, colName)))) {
                        checked = false;
                        break;
                    }
                }
                // For column chk the script adds or removes the classes checked and cf-checkmark
                // on the element chk_selectAll inside this table's client element.
                String script = "$('#" + colName + "_selectAll',$.CawFaces.escapeClientId('" + table.getClientId() + "')).";
                if (checked)
                    script += "addClass";
                else
                    script += "removeClass";
                script += "(\"checked cf-checkmark\");";
                FacesAssistant.getCurrentInstance().execute(script);
            }
        }
    }

    /**
     * Handles a client sort request: each comma-separated item of sidx becomes one SortField,
     * lookup columns are sorted on their code and message columns on their translated text, then
     * the data is re-sorted with other sorts cleared and the whole grid is reloaded.
     */
    private String sortTableData(EditTable table, Map<String, String> requestMap) {
        String sidx = requestMap.get(SORT_INDEX);
        String sord = requestMap.get(SORT_ORDER);
        List<SortField> sortFields = new ArrayList<>();
        if (!StringLib.isEmpty(sidx)) {
            String[] sortList = sidx.split(",");
            for (String sortItem : sortList) {
                SortField sortField = new SortField();
                String[] item = sortItem.split(" ");
                // Three space-separated tokens take the last two as name and direction, e.g. "x
                // amount desc"; two tokens with a non-empty first are name and direction, e.g.
                // "amount asc"; anything else is a bare name sorted by sord, so " amount" with a
                // leading space sorts on amount by sord.
                if (item.length == 3) {
                    sortField.setFieldName(item[1].trim());
                    sortField.setAscending(item[2].equals(SORT_ASC));
                } else if (item.length == 2 && !item[0].isEmpty()) {
                    sortField.setFieldName(item[0]);
                    sortField.setAscending(item[1].equals(SORT_ASC));
                } else {
                    sortField.setFieldName(sortItem.trim());
                    // This branch reads sord, so the request must carry it whenever an item names
                    // no direction.
                    sortField.setAscending(sord.equals(SORT_ASC));
                }
                String colName = sortField.getFieldName();
                if (isFieldExist(colName)) {
                    // assignLookup with showCode true fills the colName_lookup_code column that
                    // this sort then uses, so lookups sort by their code.
                    if (isLookupField(table,colName)){
                        assignLookup(table,colName,true);
                        sortField.setFieldName(colName + "_lookup_code");
                    } else if (isMessField(table, colName)) {
                        assignMess(table, colName);
                        sortField.setFieldName(colName + "_mess_desc");
                    }
                }
                sortFields.add(sortField);
            }
        }
        sortTableData(table.getPrimarykey(), sortFields, true);
        // Clearing appendData keeps loadAllData from replacing this sort with the itemNo sort.
        setAppendData(false);
        return loadAllData(table, requestMap);
    }

    /**
     * Pastes a block of spreadsheet rows starting at the current cell's row: first one row is
     * added per extra pasted row, then plain columns are written directly and lookup columns are
     * resolved from code to id. Pasted rows whose cell count differs from the field list are
     * skipped at every step, and nothing happens without an entity.
     */
    private void processCopyExcel(EditTable table, List<String> fieldList, List<List<String>> excelData, SqlEntity entity) {
        if (entity == null) {
            return;
        }
        int rowIndex = 0;
        rowIndex = getRowIndex(table.getCellRowid());
        table.fireTableRowUpdate(table.getCellRowid());
        boolean addRow = false;
        // Same last-row rule as updateTableData: pasting into the last row queues an automatic new
        // row, which is cancelled again at the end if nothing was written.
        if ((rowIndex == rowKey.size()) && table.getNeedDefRow() && table.getAddRowWhenChanged()) {
            table.setTriggerAddRow(true);
        }
        // Pasted row 0 goes into the current row, so only rows from 1 on need new rows; three
        // matching pasted rows give two addRow events, and values are later written to rowIndex +
        // rec.
        for (int rec = 1; rec < excelData.size(); rec++) {
            if(excelData.get(rec).size() == fieldList.size()) {
                triggerTableEvent(table, TableAction.ActionType.addRow);
            }
        }
        List<String> lookupFields = ListLib.newList();
        for (int index = 0; index < fieldList.size(); index++) {
            String colName = fieldList.get(index);
            Option column = table.getColumn(colName);
            if (column != null) {
                if (isLookupField(table, colName)) {// add lookup field to process
                    lookupFields.add(colName);
                } else {
                    for (int rec = 0; rec < excelData.size(); rec++) {
                        if(excelData.get(rec).size() == fieldList.size()) {
                            Object exlValue = excelData.get(rec).get(index);
                            // Date cells are parsed with the column's date converter; text that
                            // fails to parse is skipped, leaving the existing value in place.
                            if (column.getAttributeValue("edittype", "").equals("cawDate")) {
                                try {
                                    exlValue = DateConverter.getConverter(column).getAsObject(FacesContext.getCurrentInstance(), table, ConvertLib.toString(exlValue));
                                } catch (Exception e) {
                                    exlValue = null;
                                }
                                if (exlValue == null)
                                    continue;
                            }
                            setValueAt(exlValue, rowIndex + rec, colName);
                            addRow = true;
                        }
                    }
                }
            }
        }
        // Lookup columns are resolved in the module table's column order, with lookups the order
        // does not list appended after; without a module, table or order the paste order is kept.
        // E.g. order [a, b, c] and pasted lookups [c, x, a] give [a, c, x].
        if (lookupFields.size() > 0) {
            List<String> newList = null;
            Module module = CawGlobal.getModule(entity.getModuleType());
            if (module != null) {
                MdTable mdTable = module.getTable().get(table.getTableName());
                if (mdTable != null) {
                    List<String> defList = mdTable.getColumnOrderList();
                    if (defList != null && defList.size() > 0) {
                        newList = ListLib.newList();
                        for (String fieldName : defList) {
                            boolean status = lookupFields.remove(fieldName);
                            if (status) {
                                newList.add(fieldName);
                            }
                        }
                        if (lookupFields.size() > 0) {
                            newList.addAll(lookupFields);
                        }
                    }
                }
            }
            if (newList == null) {
                newList = lookupFields;
            }
            long beId = getBeId();
            String moduleName = entity.getModuleType();
            for (int rec = 0; rec < excelData.size(); rec++){
                if (excelData.get(rec).size() != fieldList.size()) {
                    continue;
                }
                int curIndex = rowIndex + rec;
                for (String fieldName : newList) {
                    int index = fieldList.indexOf(fieldName);
                    String code = excelData.get(rec).get(index);
                    // An empty code leaves the cell unchanged.
                    if (StringLib.isEmpty(code)) {
                        continue;
                    }
                    // The lookup type is taken per row, so listeners can give different rows
                    // different lookup types.
                    String lookupType = getLookupType(table, curIndex,fieldName);
                    List<String> codeList = ListLib.newList();
                    codeList.add(code);
                    // Each code is resolved on its own; a code with no match leaves the cell as it
                    // was and does not count as written.
                    Map<String, Long> mapList = EntityHandlerLib.getIdByCode(lookupType, null, codeList, null, beId,
                        moduleName, entity, table.getTableName(), fieldName, curIndex);
                    if (mapList != null && mapList.containsKey(code)) {
                        setValueAt(mapList.get(code), curIndex, fieldName);
                        addRow = true;
                    }
                }
            }
        }
        // When no cell was written, any automatic new row queued above is cancelled.
        if (!addRow) {
            table.setTriggerAddRow(addRow);
        }
    }

    /**
     * Only lookups that do not allow free text count as lookup fields; allowAnyValue lookups are
     * treated as plain columns for paste, sort and filter.
     */
    private boolean isLookupField(EditTable table, String colName){
        Option column = table.getColumn(colName);
        if (ConvertLib.toString(column.getAttributeValue("edittype")).equals("cawLookup")) {
            return !(Boolean) column.getAttributeValue("allowAnyValue", false);
        }
        return false;
    }

    private boolean isMessField(EditTable table, String colName) {
        Option column = table.getColumn(colName);
        return ConvertLib.toString(column.getAttributeValue("edittype")).equals("cawMess");
    }

    private boolean isDateField(EditTable table, String colName) {
        Option column = table.getColumn(colName);
        return ConvertLib.toString(column.getAttributeValue("edittype")).equals("cawDate");
    }

    /**
     * Column-level fallback for the lookup type, read from the lookupType attribute; the public
     * overload consults the listeners before falling back here.
     */
    private String getLookupType(EditTable table, String colName) {
        return ConvertLib.toString(table.getColumn(colName).getAttributeValue("lookupType"));
    }

    /**
     * Search type for the lookup dialog: the first listener with a non-empty search type wins;
     * otherwise it falls back to getLookupType, which tries the listeners' lookup types and then
     * the column attribute.
     */
    @Override
    public String getLookupSearchType(EditTable table, int rowIndex, String columnName) {
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                String lookupType = listener.getLookupSearchType(table.getTableName(), rowIndex, columnName);
                if (lookupType != null && !lookupType.isEmpty()) {
                    return lookupType;
                }
            }
        }
        return getLookupType(table, rowIndex, columnName);
    }

    @Override
    public String getLookupType(EditTable table, int rowIndex, String columnName) {
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                String lookupType = listener.getLookupType(table.getTableName(), rowIndex, columnName);
                if (lookupType != null && !lookupType.isEmpty()) {
                    return lookupType;
                }
            }
        }
        return getLookupType(table, columnName);
    }

    /**
     * Turns a combo value into its display label for export, trying in order the listeners' combo
     * options, the column's edit-option comboOption list and the column's options pattern; only
     * rendered items match, labels are translated unless showMess is false, and the raw value
     * comes back when nothing matches.
     */
    private String getComboLabel(EditTable table, int rowIndex, String columnName, String value) {
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                List<OptionItem> comboList = listener.getComboOption(table.getTableName(), rowIndex, columnName);
                if (comboList != null && comboList.size() > 0) {
                    for (OptionItem item : comboList) {
                        if (item.isRendered() && ConvertLib.toString(item.getValue()).equals(value)) {
                            return CawGlobal.getMess(item.getLabel());
                        }
                    }
                }
            }
        }
        Option column = table.getColumn(columnName);
        if (column != null) {
            Option editOptions = (Option) column.get("editTable.editOption");
            if (editOptions != null && editOptions.eval("comboOption") != null && editOptions.getAttributeValue("comboOption") instanceof List) {
                List<OptionItem> comboList = (List<OptionItem>) editOptions.getAttributeValue("comboOption");
                for (OptionItem option : comboList) {
                    if (option.isRendered() && ConvertLib.toString(option.getValue()).equals(value)) {
                        if (ConvertLib.toBoolean(editOptions.getAttributeValue("showMess", true))) {
                            return CawGlobal.getMess(option.getLabel());
                        } else {
                            return option.getLabel();
                        }
                    }
                }
            }
        }
        String patternCode = "";
        if (column != null) {
            patternCode = ConvertLib.toString(column.getAttributeValue("pattern"));
        }
        CawPattern pattern = WebUtil.getPattern(table.getTableName(), columnName, patternCode);
        if (pattern != null && pattern instanceof OptionsPattern) {
            List<com.zaldator.core.share.meta.pattern.OptionItem> items = ((OptionsPattern) pattern).getItems();
            for (com.zaldator.core.share.meta.pattern.OptionItem item : items) {
                if (ConvertLib.toString(item.getValue()).equals(value)) {
                    return CawGlobal.getMess(item.getLabel());
                }
            }
        }
        return value;
    }

    /**
     * Maps a tree-combo key to its node name for export. Unlike most listener checks, every
     * listener is asked and the last non-null tree wins; only when none gives one is the column's
     * treeOption used. An unmatched key is returned as it is.
     */
    private String getTreeComboLabel(EditTable table, int rowIndex, String columnName, String value) {
        TreeComboData treeData = null;
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                TreeComboData tempTreeData = listener.getTreeOption(table.getTableName(), rowIndex, columnName);
                if (tempTreeData != null) {
                    treeData = tempTreeData;
                }
            }
        }
        if (treeData == null) {
            Option column = table.getColumn(columnName);
            if (column != null) {
                if (column.eval("treeOption") != null) {
                    if (column.getAttributeValue("treeOption") instanceof TreeComboData) {
                        treeData = (TreeComboData) column.getAttributeValue("treeOption");
                    }
                } else {
                    Option editOptions = (Option) column.get("editTable.editOption");
                    if (editOptions != null && column.eval("treeOption") != null && column.getAttributeValue("treeOption") instanceof TreeComboData) {
                        treeData = (TreeComboData) column.getAttributeValue("treeOption");
                    }
                }
            }
        }
        if (treeData != null) {
            for (ZTreeSimpleNode node : treeData.getNode()) {
                if (ConvertLib.toString(node.getKey()).equals(value)) {
                    return node.getName();
                }
            }
        }
        return value;
    }

    /**
     * Writes the grid into sheet1 of the given workbook: an optional column-group row, a header
     * row, then one row per model row that chkRowNeedDeleted does not flag. The requested colList
     * decides the order, names unknown to the model are skipped, and an extra first column holds
     * the row number.
     */
    private void exportTableData(boolean isXlsx, Workbook wb, EditTable table, Map<String, String> requestMap) {
        int rowNo = 0;
        int colNo = 0;
        String[] colList = ConvertLib.toString(requestMap.get("colList")).split(",");
        CellStyle strStyle = wb.createCellStyle();
        Font font = wb.createFont();
        font.setFontName("Arial Unicode MS");
        strStyle.setFont(font);
        CellStyle dateStyle = wb.createCellStyle();
        dateStyle.cloneStyleFrom(strStyle);
        dateStyle.setDataFormat(wb.createDataFormat().getFormat("dmmmyyyy"));
        Sheet sheet = wb.createSheet("sheet1");
        String lastGroup = "";
        String lastCol = "";
        Map<String, Integer> gpMap = new HashMap<>();
        // Counts consecutive requested columns sharing a columnGroup, keyed by the first column of
        // each run; e.g. a and b in g1, c with none and d in g2 give {a:2, d:1}. A column without
        // a group ends the current run.
        for (int i = 0; i < colList.length; i++) {
            String colName = colList[i];
            String columnGroup = "";
            if (isFieldExist(colName)) {
                Option column = table.getColumn(colName);
                if (column != null && column.eval("columnGroup") != null) {
                    columnGroup = ConvertLib.toString(column.getAttributeValue("columnGroup"));
                }
                if (StringLib.isEmpty(columnGroup)) {
                    lastGroup = "";
                    lastCol = "";
                } else {
                    if (columnGroup.equals(lastGroup)) {
                        gpMap.put(lastCol, gpMap.get(lastCol).intValue() + 1);
                    } else {
                        gpMap.put(colName, 1);
                        lastGroup = columnGroup;
                        lastCol = colName;
                    }
                }
            }
        }
        if (gpMap.size() > 0) {
            // Group cells are placed at i - j + 1: one for the row-number column, minus j, the
            // count of unknown columns seen so far; e.g. colList [x, a, b] with x unknown and a
            // heading a group of 2 merges columns 1 to 2 of the first row.
            Row row = sheet.createRow(rowNo++);
            int j = 0;
            for (int i = 0; i < colList.length; i++) {
                String colName = colList[i];
                if (isFieldExist(colName)) {
                    if (gpMap.containsKey(colName)) {
                        int count = gpMap.get(colName).intValue();
                        int index = i - j + 1;
                        if (count > 1) {
                            sheet.addMergedRegion(new CellRangeAddress(0, 0, index, index + count - 1));
                        }
                        Option column = table.getColumn(colName);
                        Cell cell = row.createCell(index);
                        cell.setCellStyle(strStyle);
                        cell.setCellValue(CawGlobal.getMess(ConvertLib.toString(column.getAttributeValue("columnGroup"))));
                        for (; count > 0; count--) {
                            row.createCell(index + count);
                        }
                    }
                } else {
                    j++;
                }
            }
        }
        // Header labels come from the translated mess-label, then the translated label, then the
        // plain column name.
        colNo = 0; // for row num column header
        Row row = sheet.createRow(rowNo++);
        Cell cell = row.createCell(colNo++);
        cell.setCellStyle(strStyle);
        cell.setCellValue(CawGlobal.getMess("import.rowNo"));
        for (String colName : colList) {
            if (isFieldExist(colName)) {
                cell = row.createCell(colNo++);
                cell.setCellStyle(strStyle);
                String label = "";
                Option column = table.getColumn(colName);
                if (column != null) {
                    if (column.eval("mess-label") != null) {
                        label = CawGlobal.getMess(ConvertLib.toString(column.getAttributeValue("mess-label")));
                    }
                    if (StringLib.isEmpty(label) && column.eval("label") != null) {
                        label = CawGlobal.getMess(ConvertLib.toString(column.getAttributeValue("label")));
                    }
                }
                if (StringLib.isEmpty(label)) {
                    label = colName;
                }
                cell.setCellValue(label);
            }
        }
        List<String> keys = Arrays.asList(table.getPrimarykey().split(";"));
        Map<String, CellStyle> cellStyleList = new HashMap<>();
        for (int rec = 1; rec <= getRowCount(); rec++) {
            // Row numbers show the model index rec, so rows left out leave gaps in the numbering.
            if (!chkRowNeedDeleted(false, rec, keys, null)) {
                row = sheet.createRow(rowNo);
                colNo = 0; // for row num column
                cell = row.createCell(colNo++);
                cell.setCellStyle(strStyle);
                cell.setCellValue(rec);
                for (String colName : colList) {
                    if (isFieldExist(colName)) {
                        cell = row.createCell(colNo++);
                        Class<?> columnClass = getClass(colName);
                        Option column = table.getColumn(colName);
                        String editType = ConvertLib.toString(column.getAttributeValue("edittype"));
                        boolean withRight = true;
                        if (getFieldRightList() != null
                            && getFieldRightList().containsKey(colName)
                            && isIn(ConvertLib.toString(getFieldRightList().get(colName)),
                            "censored"))
                            withRight = false;
                        // Censored columns are rendered without right, the same as on screen.
                        String value = getConverter(colName, column).toJSON(withRight, rec, colName, column, table, false);
                        if (editType.equals("cawCombo")) {
                            value = getComboLabel(table, rec, colName, value);
                            cell.setCellStyle(strStyle);
                            setCellText(cell, value, isXlsx);
                        } else if (editType.equals("cawTreeCombo")) {
                            value = getTreeComboLabel(table, rec, colName, value);
                            cell.setCellStyle(strStyle);
                            setCellText(cell, value, isXlsx);
                        } else if (editType.equals("cawMess")) {
                            value = CawGlobal.getMess(value);
                            cell.setCellStyle(strStyle);
                            setCellText(cell, value, isXlsx);
                        } else if (editType.equals("cawLookup") && ClassLib.isLongClass(columnClass)) {
                            String LookupType = getLookupType(table, rec, colName);
                            Long targetId = ConvertLib.toLong(getValueAt(rec, colName, column));
                            if (!targetId.equals(Long.valueOf(0))) {
                                StLookupDto lookup = this.getLookupDto(LookupType, targetId);
                                if (lookup != null) {
                                    value = lookup.getCode();
                                } else {
                                    value = "";
                                }
                            } else {
                                value = "";
                            }
                            cell.setCellStyle(strStyle);
                            setCellText(cell, value, isXlsx);
                        } else if (editType.equals("cawTime")) {
                            // A time value made of two quote characters, an empty JSON string,
                            // becomes an empty cell.
                            if ("\"\"".equals(value))
                                value = "";
                            cell.setCellStyle(strStyle);
                            setCellText(cell, value, isXlsx);
                        } else if (ClassLib.isStringType(columnClass)) {
                            cell.setCellStyle(strStyle);
                            setCellText(cell, value, isXlsx);
                        } else if (ClassLib.isDoubleType(columnClass) || ClassLib.isLongClass(columnClass)
                            || ClassLib.isIntegerClass(columnClass)) {
                            // One numeric CellStyle is built per column and reused for all its
                            // rows. Decimals and separator come from the column's NumberPattern,
                            // overridden by its Decimal and noSep attributes. E.g. 2 decimals give
                            // #,##000, inserting a point at 5 makes #,##0.00, and noSep removes
                            // the comma to give ###0.00; 0 decimals keep #,##0.
                            if (!cellStyleList.containsKey(colName)) {
                                CellStyle numericStyle = wb.createCellStyle();
                                Option columnOption = table.getColumnOption().get(colName);
                                int decimal = 0;
                                boolean noSep = false;

                                if (columnOption != null) {
                                    CawPattern pattern = WebUtil.getPattern(table.getTableName(), colName,
                                        ConvertLib.toString(columnOption.getAttributeValue("pattern")));
                                    if (pattern != null && pattern instanceof NumberPattern) {
                                        NumberPattern numPattern = (NumberPattern) pattern;
                                        decimal = numPattern.getDecimal();
                                        noSep = numPattern.isNoSep();
                                    }
                                    decimal = column.getAttributeValue("Decimal") == null ? decimal
                                        : ConvertLib.toInteger(column.getAttributeValue("Decimal")).intValue();
                                    noSep = column.eval("noSep") == null ? noSep
                                        : ConvertLib.toBoolean(column.getAttributeValue("noSep"));
                                }
                                StringBuffer formatStr = new StringBuffer("#,##0");
                                for (int i = 0; i < decimal; i++) {
                                    formatStr.append("0");
                                }
                                if (formatStr.length() > 5)
                                    formatStr.insert(5, ".");
                                if (noSep)
                                    formatStr.deleteCharAt(1);
                                numericStyle.cloneStyleFrom(strStyle);
                                numericStyle.setDataFormat(wb.createDataFormat().getFormat(ConvertLib.toString(formatStr)));
                                cellStyleList.put(colName, numericStyle);
                            }
                            cell.setCellStyle(cellStyleList.get(colName));
                            // Numeric cells hold the value as a double so the format above
                            // applies.
                            cell.setCellValue(ConvertLib.toDouble(value).doubleValue());
                        } else if (ClassLib.isBooleanClass(columnClass)) {
                            cell.setCellStyle(strStyle);
                            // Booleans become the translated yes or no.
                            cell.setCellValue(CawGlobal.getMess(ConvertLib.toBoolean(value) ? "yes" : "no"));
                        } else if (ClassLib.isDateType(columnClass)) {
                            cell.setCellStyle(dateStyle);
                            cell.setCellValue(value);
                        }
                    }
                }
                rowNo++;
            }
        }
    }

    /**
     * Submitting the grid hands the table's primary key list to deleteEmptyRow; afterAction then
     * clears the model once the listeners have run.
     */
    private void submitTableData(EditTable table, String footerKey) {
        deleteEmptyRow(table.getPrimarykey());
    }

    /**
     * Prepares the model for a form submit: rows empty in the compPrimaryKey columns are removed
     * (removeEmptyRow gets null when no key is set), appendData is raised so the next load sorts
     * again, and any compare data is dropped.
     */
    public void submitForm() {
        if (!StringLib.isEmpty(getCompPrimaryKey())) {
            removeEmptyRow(Arrays.asList(getCompPrimaryKey().split(";")));
        } else {
            removeEmptyRow(null);
        }
        setAppendData(true);
        if (isWithCompareData()) {
            clearCompareData();
            showCompareData = false;
        }
        setFieldCompareData(new HashMap<>());
    }


    private void submitSubTableData(EditTable table, String footerKey) {
    }

    /**
     * Cancelling throws away the row ids and all data through clear().
     */
    private void cancleTableData(EditTable table, String footerKey) {
        clear();
    }


    /**
     * Saves a table format the client sent in extParams.format, Base64-decoded when request
     * parameters are encoded. The format is normalized against the table's columns first, and a
     * save request is sent unless it carries the current formatKey and matches the stored layout.
     */
    @Override
    public void saveTableFormat(EditTable table, Map<String, String> requestMap) {
        String menuCode = getMenuCode(requestMap);
        JSONObject tableFormat = JSON.parseObject(ConvertLib.toString(requestMap.get("extParams")));
        if(tableFormat != null && tableFormat.containsKey("format")){
            if(WebUtil.isNeedEncodeReqParam()) {
                tableFormat = JSON.parseObject(RenderUtil.decodeReqParamBase64(tableFormat.getString("format")));
            } else {
                tableFormat = JSON.parseObject(tableFormat.getString("format"));
            }
            if(tableFormat != null) {
                JSONObject format = JSON.parseObject(fixEditTableColumn(table, tableFormat.toJSONString()));
                ITableConfig config = new TableConfigData(format);
                if (!getFormatKey().equals(config.getKey()) || !validFormatConfig(table, menuCode, getFormatKey(), config)) {
                    saveConfig(config, table.getTableName(), menuCode);
                }
            }
        }
    }

    /**
     * Returns true when the new format matches the stored one column by column in name, width and
     * hidden flag, in the same order. Without a key the table's default column config is the
     * reference; if either side is missing the result is true, so nothing is saved. The
     * do-while(false) only serves as a block to break out of.
     */
    private boolean validFormatConfig(EditTable table, String menuCode, String formatKey, ITableConfig config) {
        boolean valid = true;
        JSONArray orgFormat = null;
        if (StringLib.isEmpty(formatKey)) {
            orgFormat = table.fixColumnCfg(new JSONArray());
        } else {
            ITableConfig orgConfig = getTableConfig(table.getTableName(), formatKey, menuCode);
            if (orgConfig != null) {
                orgFormat = JSON.parseArray(orgConfig.getFormat());
            }
        }
        JSONArray curFormat = JSON.parseArray(config.getFormat());
        if (curFormat != null && orgFormat != null) {
            do {
                if (orgFormat.size() != curFormat.size()) {
                    valid = false;
                    break;
                }
                for (int i = 0; i < orgFormat.size(); i++) {
                    JSONObject orgObj = orgFormat.getJSONObject(i);
                    JSONObject curObj = curFormat.getJSONObject(i);
                    String orgName = orgObj.getString("name");
                    String curName = curObj.getString("name");
                    int orgWidth = orgObj.getInteger("width");
                    int curWidth = curObj.getInteger("width");
                    boolean orgStatus = orgObj.getBooleanValue("hidden");
                    boolean curStatus = curObj.getBooleanValue("hidden");
                    if (!orgName.equals(curName) || orgWidth != curWidth || orgStatus != curStatus) {
                        valid = false;
                        break;
                    }
                }
            } while (false);
        }
        return valid;
    }

    /**
     * Sets a checkbox column to the select-all value for every row the client currently shows.
     * With a column filter active (pageCount present) rows are picked by comparing their displayed
     * value with the filter values, otherwise by the displayList of row ids. Rows a listener makes
     * non-editable, styles not-editable-cell, or whose column right is readonly, censored or
     * hidden are left alone.
     */
    private void selectAllChange(EditTable table, String colName, Map<String, String> requestMap) {
        boolean check = ConvertLib.toBoolean(requestMap.get("selectAllChange"));
        boolean updateCheckboxOnly = false;
        Option curColumn = table.getColumn(colName);
        if (curColumn != null) {
            updateCheckboxOnly = ConvertLib.toBoolean(curColumn.getAttributeValue("updateCheckboxOnly"));
        }
        JSONObject extParams = JSON.parseObject(ConvertLib.toString(requestMap.get("extParams")));
        JSONObject filterObj = extParams.getJSONObject("filterObj");
        String chkColumn = "";
        boolean isMessField = false;
        boolean isDateField = false;
        List<String> displayList = null;
        List<String> chkValueList = null;
        // Filter values are matched against what the user saw: lookup columns are read from their
        // code or description column, message columns are translated and dates formatted before
        // comparing.
        if (filterObj.containsKey("pageCount")) {
            if (filterObj.containsKey("colName") && filterObj.containsKey("colValue")) {
                chkValueList = JSON.parseArray(filterObj.getString("colValue"), String.class);
                chkColumn = filterObj.getString("colName");
                Option column = table.getColumn(chkColumn);
                if (isFieldExist(chkColumn)) {
                    if (isLookupField(table, chkColumn)) {
                        boolean showCode = ConvertLib.toBoolean(column
                            .getAttributeValue("showCode", true));
                        // E.g. column cust with showCode left at its default of true is compared
                        // on cust_lookup_code.
                        chkColumn += "_lookup_" + (showCode ? "code" : "desc");
                    } else if (isMessField(table, chkColumn)) {
                        isMessField = true;
                    } else if (isDateField(table, chkColumn)) {
                        isDateField = true;
                    }
                }
            }
        } else {
            displayList = JSON.parseArray(extParams.getString("displayList"), String.class);
        }
        for (int i = 1; i <= getRowCount(); i++) {
            String rowId = getRowId(i);
            // If pageCount is present without a filter column and values, both lists stay null and
            // every row is considered.
            if (displayList == null || displayList.contains(rowId)) {
                if (chkValueList != null) {
                    String chkValue = ConvertLib.toString(getValueAt(i, chkColumn));
                    if (isMessField) {
                        chkValue = CawGlobal.getMess(chkValue);
                    } else if (isDateField) {
                        chkValue = DateConverter.getConverter(table.getColumn(chkColumn)).getAsString(FacesContext.getCurrentInstance(), table,
                            getValueAt(i, chkColumn));
                    }
                    if (!chkValueList.contains(chkValue))
                        continue;
                }
                if (allListeners != null && allListeners.size() > 0) {
                    boolean editable = true;
                    for (TableActionListener listener : allListeners) {
                        if (!listener.isCellEditable(table.getTableName(), i, colName)) {
                            editable = false;
                            break;
                        }
                    }
                    if (!editable) {
                        continue;
                    }
                }
                // A readonly, censored or hidden right on the column skips every row; otherwise a
                // not-editable-cell style from any listener skips just that row.
                if (getFieldRightList() == null
                    || !getFieldRightList().containsKey(colName)
                    || !isIn(ConvertLib.toString(getFieldRightList().get(colName)), "readonly",
                    "censored", "hidden")) {
                    if (allListeners != null && allListeners.size() > 0) {
                        boolean editable = true;
                        for (TableActionListener listener : allListeners) {
                            String style = listener.getCellStyleClass(table.getTableName(), i, colName);
                            if (style != null && style.contains("not-editable-cell")) {
                                editable = false;
                                break;
                            }
                        }
                        if (!editable) {
                            continue;
                        }
                    }
                    setValueAt(check, i, colName);
                    // updateCheckboxOnly skips the per-row refresh, so only the stored values
                    // change.
                    if (!updateCheckboxOnly)
                        table.fireTableRowUpdate(rowId);
                }
            }
        }
    }

    /**
     * Copies the current row's value in colName into every other row ticked in tableSelectAll, but
     * only where the cell is editable and still empty; filled cells are never overwritten.
     * Listeners hear afterDupCol with source and target index for each copy, and each changed row
     * is refreshed.
     */
    private void doDupCol(EditTable table, String rowId, String colName) {
        int rowIndex = getRowIndex(rowId);
        Object value = getValueAt(rowIndex, colName);
        for (int i = 1; i <= getRowCount(); i++) {
            if (i == rowIndex)
                continue;
            // Targets are rows whose tableSelectAll value is true; the source row itself is
            // excluded above.
            boolean selected = ConvertLib.toBoolean(getValueAt(i, "tableSelectAll"));
            if(selected){
                if (allListeners != null && allListeners.size() > 0) {
                    boolean editable = true;
                    for (TableActionListener listener : allListeners) {
                        if (!listener.isCellEditable(table.getTableName(), i, colName)) {
                            editable = false;
                            break;
                        }
                    }
                    if (!editable) {
                        continue;
                    }
                }
                if (getFieldRightList() == null
                    || !getFieldRightList().containsKey(colName)
                    || !isIn(ConvertLib.toString(getFieldRightList().get(colName)), "readonly",
                    "censored", "hidden")) {
                    if (allListeners != null && allListeners.size() > 0) {
                        boolean editable = true;
                        for (TableActionListener listener : allListeners) {
                            String style = listener.getCellStyleClass(table.getTableName(), i, colName);
                            if (style != null && style.contains("not-editable-cell")) {
                                editable = false;
                                break;
                            }
                        }
                        if (!editable) {
                            continue;
                        }
                    }
                    // Only empty target cells receive the value.
                    if (isFieldEmpty(i, colName)) {
                        setValueAt(value, i, colName);
                        for (TableActionListener listener : allListeners) {
                            listener.afterDupCol(table.getTableName(), rowIndex, i, colName);
                        }
                        table.fireTableRowUpdate(getRowId(i));
                    }
                }
            }
        }
    }

    /**
     * Text longer than 32727 characters is cut to that length before writing; xls workbooks get an
     * HSSF rich text string, xlsx ones a string made by the workbook's creation helper.
     */
    private static void setCellText(Cell cell, String text, boolean isXlsx) {
        if (text.length() > 32727) {
            text = text.substring(0, 32727);
        }
        if (!isXlsx) {
            cell.setCellValue(new HSSFRichTextString(text));
        } else {
            cell.setCellValue(cell.getSheet().getWorkbook().getCreationHelper().createRichTextString(text));
        }
    }

    /**
     * Builds the value list for the client's column filter: one display value per row, duplicates
     * included, sorted with ChsLogicCmp and returned as a JSON array. Lookup columns are first
     * filled with their code or description, dates are formatted, message columns translated,
     * combo values replaced by labels and numbers given a fixed count of decimals.
     */
    @Override
    public String getFilterData(EditTable table, Map<String, String> requestMap) {
        List<String> retList = new ArrayList<>();
        String chkColumn = table.getCellColumnName();
        Option column = table.getColumn(chkColumn);
        // The lookup's code or description column is filled before it is read, so the list holds
        // what the grid displays.
        if (isFieldExist(chkColumn)) {
            if (isLookupField(table, chkColumn)) {
                boolean showCode = ConvertLib.toBoolean(column
                    .getAttributeValue("showCode", true));
                assignLookup(table, chkColumn, showCode);
                chkColumn += "_lookup_" + (showCode ? "code" : "desc");
            }
        }
        boolean isDate = column.getAttributeValue("edittype").equals("cawDate");
        boolean isMess = column.getAttributeValue("edittype").equals("cawMess");
        boolean isNum = column.getAttributeValue("edittype").equals("cawNum");
        boolean isCombo = column.getAttributeValue("edittype").equals("cawCombo");
        // The labelled loop lets the number branch add its own text and skip the common add at the
        // bottom; the do-while(false) is a block the other branches break out of.
        rowLoop:
        for (int rec = 1; rec <= getRowCount(); rec++) {
            Object value = getValueAt(rec, chkColumn);
            do {
                if (isDate) {
                    value = DateConverter.getConverter(column).getAsString(FacesUtil.getContext(), table, value);
                    break;
                }
                if (isMess) {
                    value = CawGlobal.getMess(ConvertLib.toString(value));
                    break;
                }
                // Combo labels come from the options pattern if the column has one, otherwise from
                // the edit-option comboOption list; an unmatched value stays as it is.
                if (isCombo) {
                    Option columnOption = table.getColumnOption().get(chkColumn);
                    if (columnOption != null) {
                        CawPattern pattern = WebUtil.getPattern(table.getTableName(), chkColumn,
                            ConvertLib.toString(columnOption.getAttributeValue("pattern")));
                        if (pattern != null && pattern instanceof OptionsPattern) {
                            OptionsPattern comboPattern = (OptionsPattern) pattern;
                            List<com.zaldator.core.share.meta.pattern.OptionItem> items = comboPattern.getItems();
                            for (com.zaldator.core.share.meta.pattern.OptionItem item : items) {
                                if (ConvertLib.toString(value).equals(item.getValue())) {
                                    value = CawGlobal.getMess(item.getLabel());
                                    break;
                                }
                            }
                        } else {
                            Option editOptions = (Option) column.get("editTable.editOption");
                            if (editOptions != null && editOptions.eval("comboOption") != null && editOptions.getAttributeValue("comboOption") instanceof List) {
                                List<OptionItem> comboList = (List<OptionItem>) editOptions.getAttributeValue("comboOption");
                                for (OptionItem option : comboList) {
                                    if (option.isRendered() && ConvertLib.toString(option.getValue()).equals(ConvertLib.toString(value))) {
                                        if (ConvertLib.toBoolean(editOptions.getAttributeValue("showMess", true))) {
                                            value = CawGlobal.getMess(option.getLabel());
                                        } else {
                                            value = option.getLabel();
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // Decimals come from the largest count any listener gives for this row, else the
                // column's Decimal attribute, else its NumberPattern. The text is then padded or
                // cut to that many digits after the point: with 2, 3.5 becomes 3.50, 7 becomes
                // 7.00 and 1.2345 becomes 1.23, cut rather than rounded.
                if (isNum) {
                    int numDecimal = -1;
                    if (allListeners != null && allListeners.size() > 0) {
                        for (TableActionListener listener : allListeners) {
                            int decimal = listener.getNumberDecimal(table.getTableName(), rec, chkColumn);
                            if (decimal != -1 && numDecimal < decimal) {
                                numDecimal = decimal;
                            }
                        }
                    }
                    if (numDecimal == -1) {
                        numDecimal = column.getAttributeValue("Decimal") == null ? -1
                            : ConvertLib.toInteger(column.getAttributeValue("Decimal")).intValue();
                    }
                    if (numDecimal == -1) {
                        Option columnOption = table.getColumnOption().get(chkColumn);
                        if (columnOption != null) {
                            CawPattern pattern = WebUtil.getPattern(table.getTableName(), chkColumn,
                                ConvertLib.toString(columnOption.getAttributeValue("pattern")));
                            if (pattern != null && pattern instanceof NumberPattern) {
                                NumberPattern numPattern = (NumberPattern) pattern;
                                numDecimal = numPattern.getDecimal();
                            }
                        }
                    }
                    String curValue = ConvertLib.toString(value);
                    // pointIndex becomes the count of digits after the last point, 0 when there is
                    // none.
                    int pointIndex = curValue.lastIndexOf('.');
                    if (pointIndex == -1) {
                        pointIndex = 0;
                    } else {
                        pointIndex = curValue.length() - pointIndex - 1;
                    }
                    if (numDecimal != pointIndex) {
                        if (pointIndex == 0) {
                            curValue += '.';
                        }
                        if (numDecimal > pointIndex) {
                            curValue = StringLib.padr(curValue, curValue.length() + (numDecimal - pointIndex), '0');
                        } else {
                            curValue = curValue.substring(0, curValue.length() + (numDecimal - pointIndex));
                        }
                    }
                    retList.add(curValue);
                    continue rowLoop;
                }
            } while (false);
            retList.add(ConvertLib.toString(value));
        }
        int size = retList.size();
        char[][] chArray = new char[size][];
        for (int i = 0; i < size; i++) {
            chArray[i] = retList.get(i).toCharArray();
        }
        // Sorting char arrays lets the shared comparator be used directly; the sorted arrays are
        // turned back into strings.
        Arrays.sort(chArray, ChsLogicCmp);
        retList.clear();
        for (int i = 0; i < size; i++) {
            retList.add(String.valueOf(chArray[i]));
        }
        return JSON.toJSONString(retList);
    }

    /**
     * Natural-order comparator for the filter list: runs of digits compare by value, first by
     * their count of significant digits, then digit by digit, then with fewer leading zeros first;
     * other differing characters are ordered by a Collator for Locale.CHINESE, and when one string
     * is a prefix of the other the shorter comes first. E.g. item2 sorts before item10, and a7
     * before a07.
     */
    static Comparator<char[]> ChsLogicCmp = new Comparator<char[]>() {
        // Mutable int holder, so findDigitEnd can report both the end of a digit run and, through
        // at.i, where its significant digits start.
        class Int {
            public int i;
        }

        // Returns the index just past the digit run starting at at.i, or at.i itself when that
        // character is no digit. If the run opens with 0, at.i is moved forward over the zeros;
        // e.g. x007y from 1 returns 4 and leaves at.i at 3.
        public int findDigitEnd(char[] arrChar, Int at) {
            int k = at.i;
            char c = arrChar[k];
            boolean bFirstZero = (c == '0');
            for (; k < arrChar.length; k++) {
                c = arrChar[k];
                if (c > '9' || c < '0')
                    break;
                if (bFirstZero && c == '0')
                    at.i++;
            }
            return k;
        }

        @Override
        public int compare(char[] a, char[] b) {
            if (a == null) {
                if (b == null)
                    return -1;
                return 0;
            } else if (b == null)
                return 1;
            Int aNonzeroIndex = new Int();
            Int bNonzeroIndex = new Int();

            int aIndex = 0;
            int bIndex = 0;
            while (aIndex < a.length && bIndex < b.length) {
                aNonzeroIndex.i = aIndex;
                bNonzeroIndex.i = bIndex;
                int aComparedUnitTailIndex = findDigitEnd(a, aNonzeroIndex);
                int bComparedUnitTailIndex = findDigitEnd(b, bNonzeroIndex);
                // Both sides start a run of digits here; a run made only of zeros has no
                // significant digits.
                if (aComparedUnitTailIndex > aIndex && bComparedUnitTailIndex > bIndex) {
                    int aDigitIndex = aNonzeroIndex.i;
                    int bDigitIndex = bNonzeroIndex.i;
                    int aDigit = aComparedUnitTailIndex - aDigitIndex;
                    int bDigit = bComparedUnitTailIndex - bDigitIndex;
                    if (aDigit != bDigit) {
                        return aDigit - bDigit;
                    }
                    while (aDigitIndex < aComparedUnitTailIndex) {
                        if (a[aDigitIndex] != b[bDigitIndex]) {
                            return a[aDigitIndex] - b[bDigitIndex];
                        }
                        aDigitIndex++;
                        bDigitIndex++;
                    }
                    aDigit = aNonzeroIndex.i - aIndex;
                    bDigit = bNonzeroIndex.i - bIndex;
                    if (aDigit != bDigit) {
                        return aDigit - bDigit;
                    }
                    aIndex = aComparedUnitTailIndex;
                    bIndex = bComparedUnitTailIndex;
                    continue;
                }
                // Two different non-digit characters decide the order through the collator; equal
                // ones move both indexes on.
                if (a[aIndex] != b[bIndex]) {
                    String chara = String.valueOf(a[aIndex]);
                    String charb = String.valueOf(b[bIndex]);
                    String[] fileNames = new String[] { chara, charb };
                    Comparator<String> c = (o1, o2) -> Collator.getInstance(Locale.CHINESE).compare(o1, o2);
                    Arrays.sort(fileNames, c);
                    return (chara.equals(fileNames[0])) ? -1 : 1;
                }
                aIndex++;
                bIndex++;
            }
            // All compared positions were equal, so the shorter array sorts first.
            return a.length - b.length;
        }
    };
    /**
     * Key of a long-running request; when set, loadData and selectAllChange store the partial
     * render ids under it, and the longRequest action reports whether it has finished.
     */
    private String lrKey;

    /**
     * Applies a client column filter: the chosen values come from extParams.data, lookup columns
     * are matched on their code or description column, and after the subclass has filtered, the
     * grid is reloaded in full.
     */
    private String filterTableData(EditTable table, Map<String, String> requestMap) {
        JSONObject extParams = JSON.parseObject(ConvertLib.toString(requestMap.get("extParams")));
        List<String> filter = JSON.parseArray(extParams.getString("data"), String.class);
        String chkColumn = table.getCellColumnName();
        if (isFieldExist(chkColumn) && isLookupField(table, chkColumn)) {
            Option column = table.getColumn(chkColumn);
            boolean showCode = ConvertLib.toBoolean(column
                .getAttributeValue("showCode", true));
            chkColumn += "_lookup_" + (showCode ? "code" : "desc");
        }
        // Both the user's column name and the column actually compared are passed, e.g. cust and
        // cust_lookup_code.
        filterTableData(table, table.getCellColumnName(), filter, chkColumn);
        return loadAllData(table, requestMap);
    }

    /**
     * A partial update first carries out any automatic new row queued by an edit, then refreshes a
     * select-all header unless the request came from select-all itself, and answers with only the
     * changed rows; otherwise a full page is sent.
     */
    @Override
    public String getTableData(EditTable table, Map<String, String> requestMap) {
        if (table.isPartialUpdate()) {
            if (table.isTriggerAddRow()) {
                triggerTableEvent(table, TableAction.ActionType.addRow);
                table.setTriggerAddRow(false);
            }
            if (!requestMap.containsKey("selectAllChange"))
                updateCheckbox(table);
            return loadPartialUpdate(table, requestMap);
        } else {
            return loadAllData(table, requestMap);
        }
    }

    /**
     * Builds a JSON array with one object per changed row: a neighbour id for placement, its
     * rowkey, its footerKey when sub-grids exist, and the row fields from buildRow. With paging,
     * only rows whose index lies from (page-1)*rows to page*rows are sent, e.g. 10 to 20 for page
     * 2 at 10 rows per page.
     */
    protected String loadPartialUpdate(EditTable table, Map<String, String> requestMap) {
        int page = table.getCellPage();
        int row = table.getReccount();
        List<Integer> updateRows = ListLib.newList();
        for (String rowId : table.getPartialUpdateList()) {
            int rowIndex = getRowIndex(rowId);
            if (table.getPaging() && page != 0 && row != 0) {
                if (rowIndex < (page - 1) * row || rowIndex > page * row) {
                    continue;
                }
            }
            updateRows.add(rowIndex);
        }
        // Lookup descriptions for these rows are loaded into the cache in one call before the rows
        // are rendered.
        fillCacheDto(table, updateRows);
        String keyName = "rowkey";
        StringBuffer data = new StringBuffer();
        data.append("[");
        for (int rowIndex : updateRows) {
            String rowId = getRowId(rowIndex);
            data.append("{");
            // addIndex names the row the client places this one next to: for an insert-before
            // (rowOption) it is the id of the following row, or the row's own id when it is last;
            // otherwise the previous row's id, or its own for row 1. E.g. with ids r1..r5 and row
            // 3, that is r4 or r2.
            data.append("\"addIndex\": \"" + (table.getRowOption() ? (rowIndex == rowKey.size() ? rowKey.get(rowIndex - 1) : rowKey.get(rowIndex)) : (rowIndex < 2 ? rowKey.get(rowIndex - 1) : rowKey.get(rowIndex - 2))) + "\", ");
            data.append("\"" + keyName + "\": \"").append(rowId).append("\"");
            if (getGridKeyList().length > 0) {
                data.append(", \"footerKey\": \"");
                String subGridKeyValue = "";
                for (String gridKey : getGridKeyList()) {
                    if (!StringLib.isEmpty(subGridKeyValue)) {
                        subGridKeyValue += gridSepearter;
                    }
                    subGridKeyValue += ConvertLib.toString(getValueAt(rowIndex, gridKey)).trim();
                }
                data.append(subGridKeyValue).append("\"");
            }
            buildRow(data, rowIndex, keyName, table);
            data.append("},");
        }
        // Drops the trailing comma after the last row object.
        if (updateRows.size() > 0)
            data.deleteCharAt(data.length() - 1);
        data.append("]");
        return data.toString();
    }

    /**
     * Answers a full load for one page. Page and page size come from the table, then from the rows
     * and page request parameters; without paging the whole table is one page. It also handles
     * compare data, rebuilds row ids on page 1, applies the first-load sort, may append a default
     * row, and returns JSON with pending scripts, total pages, record count, page and rows.
     */
    protected String loadAllData(EditTable table, Map<String, String> requestMap) {
        if (table.getTreeGrid()) {
            setTreePrimaryKey(table.getPrimarykey());
        }
        boolean appendDefaultRow = false;
        int row = table.getReccount();
        int page = table.getCellPage();
        int total = 0;
        if(row == 0)// fall back to the grid's row number
            row = table.getRowNum();
        if(page == 0)
            page = 1;
        if (requestMap.containsKey("rows"))
            row = Integer.parseInt(requestMap.get("rows"));
        if (requestMap.containsKey("page"))
            page = Integer.parseInt(requestMap.get("page"));
        if (requestMap.containsKey("addRow"))
            appendDefaultRow = ConvertLib.toBoolean(requestMap.get("addRow"));
        // Once compare data is shown it stays until a request asks for clearCompareData; until
        // then each load asks the subclass whether compare data exists.
        if (showCompareData) {
            if (isWithCompareData() && requestMap.containsKey("clearCompareData")
                && ConvertLib.toBoolean(requestMap.get("clearCompareData"))) {
                clearCompareData();
                setFieldCompareData(new HashMap<>());
            }
        } else {
            showCompareData = isWithCompareData();
        }
        // When compare entries exist, the client marks them through EditTable.versionCompare,
        // receiving the entries as a JSON array.
        if(getFieldCompareData().size() > 0) {
            JSONArray diffData = new JSONArray();
            for(FieldLocator fl : getFieldCompareData().values()) {
                diffData.add(fl.toJSONObject());
            }
            FacesAssistant.getCurrentInstance().execute("EditTable.versionCompare('"+ table.getClientId() +"'," + diffData.toString() + ");");
        }
        if (!table.getPaging()) {
            row = getRowCount();
            page = 1;
        }
        // Row ids are rebuilt only when page 1 is loaded, so they stay stable while later pages
        // are fetched. A tree grid uses each row's primary key value as its key and rowKeyPointer
        // keeps the largest: keys 3, 7, 5 give pointer 7, so fireRowInsert continues at 8. Other
        // grids use 1 to n.
        if (page == 1) {
            rowKey.clear();
            rowKeyPointer = 0;
            idPrefix = table.getIdPrefix();
            for (int i = 1; i <= getRowCount(); i++) {
                int key = i;
                if (table.getTreeGrid()) {
                    key = ConvertLib.toInteger(getValueAt(i, table.getPrimarykey()));
                    if (rowKeyPointer < key) {
                        rowKeyPointer = key;
                    }
                } else {
                    rowKeyPointer = i;
                }
                String rowid = resolveRowKey(key);
                rowKey.add(idPrefix + rowid);
            }
        }
        // A default row is only added to a non-empty table when the table adds rows on change.
        if (getRowCount() > 0 && !table.getAddRowWhenChanged()) {
            appendDefaultRow = false;
        }
        if (isAppendData()) {
            if (isFieldExist(SORT_ITEM)) {
                List<SortField> sortFields = new ArrayList<>();
                SortField sortField = new SortField();
                sortField.setAscending(true);
                sortField.setFieldName(SORT_ITEM);
                sortFields.add(sortField);
                sortTableData(table.getPrimarykey(), sortFields);
            }
            setAppendData(false);
        }
        // The default row goes at the end; without paging the page size grows by one so that it is
        // included.
        if (appendDefaultRow && table.getEditable() && !table.getTreeGrid()) {
            appendDefaultRows(table, getRowCount() + 1, table.getHasSubGrid(), getGridKey(), requestMap.get(subGridKey));
            if (!table.getPaging()) {
                row++;
            }
        }
        // Total pages: 25 rows at 10 per page give 3, 20 give 2, an empty table gives 1, and a
        // page size of 0 or -1 also gives 1.
        if (row == -1 || row == 0) {
            total = 1;
        } else if (getRowCount() != 0 && getRowCount() % row == 0) {
            total = getRowCount() / row;
        } else {
            total = getRowCount() / row + 1;
        }
        List<Integer> updateRows = ListLib.newList();
        // Rows of the requested page: page 2 at 10 per page is 11 to 20, capped at the row count.
        for (int i = (page - 1) * row + 1; i <= page * row && i <= getRowCount(); i++) {
            updateRows.add(i);
        }
        fillCacheDto(table, updateRows);
        String keyName = "rowkey";
        StringBuffer data = new StringBuffer();
        // Scripts queued during this request travel inside the JSON under eval for the client to
        // run.
        List<String> evalList = FacesAssistant.getCurrentInstance().getScriptsToExecute();
        data.append("{");
        if (evalList != null && evalList.size() > 0) {
            data.append("\"eval\":").append(JSON.toJSONString(evalList)).append(",");
        }
        data.append("\"total\":").append(total).append(",");
        data.append("\"records\":").append(getRowCount()).append(",");
        data.append("\"page\":").append(page).append(",");
        data.append("\"rows\":[");
        for (int i = (page - 1) * row + 1; i <= page * row && i <= getRowCount(); i++) {
            if (i > (page - 1) * row + 1)
                data.append(", ");
            String rowid = getRowId(i);
            data.append("{");
            data.append("\"" + keyName + "\": \"").append(rowid).append("\"");
            if (getGridKeyList().length > 0) {
                data.append(", \"footerKey\": \"");
                String subGridKeyValue = "";
                for (String gridKey : getGridKeyList()) {
                    if (!StringLib.isEmpty(subGridKeyValue)) {
                        subGridKeyValue += gridSepearter;
                    }
                    subGridKeyValue += ConvertLib.toString(getValueAt(i, gridKey)).trim();
                }
                data.append(subGridKeyValue).append("\"");
            }
            buildRow(data, i, keyName, table);
            data.append("}");
        }
        data.append("]}");
        return data.toString();
    }

    /**
     * Serializes one row into builder: each column's value with its edit, style, combo, tree,
     * decimal and lookup-icon info, plus the row's classes and styles. The finished JSON object
     * has its braces cut off and a comma put in front, so its fields continue the object the
     * caller opened with rowkey; e.g. {"a":1} is appended as ,"a":1.
     */
    protected void buildRow(StringBuffer builder, int row, String keyName, EditTable table) {
        JSONObject rowObj = new JSONObject();
        JSONObject editInfo = new JSONObject();
        JSONObject styleInfo = new JSONObject();
        JSONObject classInfo = new JSONObject();
        JSONObject comboOption = new JSONObject();
        JSONObject treeOption = new JSONObject();
        JSONObject numberDecimal = new JSONObject();
        JSONObject showLookupIcon = new JSONObject();
        Map<String, Option> columnsMap = table.getColumnOption();
        for (String key : table.getColumnKey()) {
            Option column = columnsMap.get(key);
            buildColumn(rowObj, row, key, column, table);
            String edittype = ConvertLib.toString(column.getAttributeValue("edittype"));
            boolean skipTableStatus = ConvertLib.toBoolean(column.getAttributeValue("skipTableStatus", false));
            buildRowEditOption(editInfo, skipTableStatus, edittype, row, key, column, table);
            buildRowOption(styleInfo, classInfo, comboOption, treeOption, numberDecimal, showLookupIcon, row, key, column, table);
        }
        // System fields not already shown as columns are added with no column Option, so the
        // default converter renders them.
        String[] sysFieldList = getSystemField(table.getTreeGrid());
        if (sysFieldList.length > 0) {
            for (String sysField : sysFieldList) {
                if (!table.getColumnKey().contains(sysField)) {
                    buildColumn(rowObj, row, sysField, null, table);
                }
            }
        }
        String rowClass = "";
        // Rows empty in the compPrimaryKey columns get the markedEmptyRow class ahead of any
        // listener classes.
        if (!StringLib.isEmpty(getCompPrimaryKey()) && isEmptyRow(row, Arrays.asList(getCompPrimaryKey().split(";")))) {
            rowClass = "markedEmptyRow";
        }
        String rowStyle = "";
        for (TableActionListener listener : allListeners) {
            String curRowClass = listener.getRowStyleClass(table.getTableName(), row);
            if (!StringLib.isEmpty(curRowClass)) {
                rowClass += " " + curRowClass;
            }
            String curRowStyle = listener.getRowStyle(table.getTableName(), row);
            if (!StringLib.isEmpty(curRowStyle)) {
                rowStyle += " " + curRowStyle;
            }
        }
        rowObj.put("rowstyleclass", rowClass);
        rowObj.put("rowstyle", rowStyle);
        rowObj.put("celleditable", editInfo);
        rowObj.put("cellstyle", styleInfo);
        rowObj.put("cellstyleclass", classInfo);
        rowObj.put("comboOption", comboOption);
        rowObj.put("treeOption", treeOption);
        rowObj.put("numberDecimal", numberDecimal);
        rowObj.put("showLookupIcon", showLookupIcon);
        String rowStr = rowObj.toJSONString();
        builder.append("," + rowStr.substring(1, rowStr.length() - 1));
    }

    /**
     * Merges every listener's per-cell answers: classes and styles are joined with spaces, the
     * combo options of all listeners appended in order, the largest decimal count kept, the last
     * non-null tree used, and the lookup icon hidden once any listener says so. Only cells with
     * something to say get an entry, and with no listeners nothing is added.
     */
    public void buildRowOption(JSONObject styleInfo, JSONObject classInfo, JSONObject comboOption, JSONObject treeOption, JSONObject numberDecimal, JSONObject showLookupIcon, int row, String key, Option column, EditTable table) {
        if (allListeners != null && allListeners.size() > 0) {
            String styleClass = "";
            String style = "";
            JSONArray comboArray = new JSONArray();
            int numDecimal = -1;
            TreeComboData treeData = null;
            boolean lookupIcon = true;
            for (TableActionListener listener : allListeners) {
                String curStyleClass = listener.getCellStyleClass(table.getTableName(), row, key);
                if (curStyleClass != null && !StringLib.isEmpty(curStyleClass)) {
                    styleClass += " " + curStyleClass;
                }
                String curStyle = listener.getCellStyle(table.getTableName(), row, key);
                if (curStyle != null && !StringLib.isEmpty(curStyle)) {
                    style += " " + curStyle;
                }
                List<OptionItem> comboList = listener.getComboOption(table.getTableName(), row, key);
                if (comboList != null && comboList.size() > 0) {
                    for (OptionItem item : comboList) {
                        if (item.isRendered()) {
                            JSONObject obj = new JSONObject();
                            obj.put("optionValue", item.getValue());
                            obj.put("option", CawGlobal.getMess(item.getLabel()));
                            obj.put("optionDisabled", item.isDisabled());
                            comboArray.add(obj);
                        }
                    }
                }
                int decimal = listener.getNumberDecimal(table.getTableName(), row, key);
                if (decimal != -1 && numDecimal < decimal) {
                    numDecimal = decimal;
                }
                TreeComboData tempTreeData = listener.getTreeOption(table.getTableName(), row, key);
                if (tempTreeData != null) {
                    treeData = tempTreeData;
                }
                // Once a listener hides the icon, later listeners are not asked about it.
                if (lookupIcon) {
                    lookupIcon = listener.isShowLookupIcon(table.getTableName(), row, key);
                }
            }
            if (!lookupIcon) {
                styleClass += " hideLookupIcon";
            }
            if (!StringLib.isEmpty(styleClass))
                classInfo.put(key, styleClass.trim());
            if (!StringLib.isEmpty(style))
                styleInfo.put(key, style.trim());
            if (comboArray.size() > 0)
                comboOption.put(key, comboArray);
            if (treeData != null)
                treeOption.put(key, treeData.getNode());
            if (numDecimal != -1)
                numberDecimal.put(key, numDecimal);
            if (!lookupIcon)
                showLookupIcon.put(key, lookupIcon);
        }
    }

    /**
     * Records which cells of a row are not editable. Action columns get an object naming each
     * button some listener disables. Other cells start editable unless the table is read-only,
     * with skipTableStatus overriding that; with listeners present, memo and custom columns are
     * editable even in a read-only table, and then every listener must agree. A readonly, censored
     * or hidden right disables all but memo columns. Only false is written, so a missing key means
     * editable.
     */
    public void buildRowEditOption(JSONObject editInfo, boolean skipTableStatus, String edittype, int row, String key, Option column, EditTable table) {
        if ("cawAction".equals(edittype)) {
            if (allListeners != null && allListeners.size() > 0) {
                JSONObject obj = new JSONObject();
                List<Option> buttons = (List<Option>) column.get("editTable.navButton");
                if (buttons != null && buttons.size() > 0) {
                    for (Option action : buttons) {
                        String actionName = ConvertLib.toString(action.getAttributeValue("columnName", ""));
                        boolean enable = true;
                        for (TableActionListener listener : allListeners) {
                            if (!listener.isActionEnable(table.getTableName(), row, key, actionName)) {
                                enable = false;
                                break;
                            }
                        }
                        if (!enable) {
                            obj.put(actionName, false);
                        }
                    }
                }
                editInfo.put(key, obj);
            }
        } else {
            boolean editable = !table.getReadonly();
            if (!editable && skipTableStatus) {
                editable = true;
            }
            if (allListeners != null && allListeners.size() > 0) {
                if (!editable) {
                    editable = isIn(edittype, "cawMemo", "custom");// memo/custom columns stay editable in a read-only table
                }
                if (editable) {
                    for (TableActionListener listener : allListeners) {
                        if (!listener.isCellEditable(table.getTableName(), row, key)) {
                            editable = false;
                            break;
                        }
                    }
                }
            }
            if (editable && getFieldRightList() != null && getFieldRightList().containsKey(key)
                && !edittype.equals("cawMemo") && isIn(ConvertLib.toString(getFieldRightList().get(key)),
                "readonly", "censored", "hidden")) {
                editable = false;
            }
            if (!editable) {
                editInfo.put(key, false);
            }
        }
    }

    /**
     * Puts one cell's value into rowObj through its converter, rendered without right for censored
     * columns. Checkbox values become booleans; number columns become an Integer when they have no
     * decimals and a Double otherwise, the column's Decimal attribute taking precedence over its
     * NumberPattern, so with 2 decimals 3.5 stays 3.5.
     */
    protected void buildColumn(JSONObject rowObj, int row, String columnName, Option column, EditTable table) {
        boolean withRight = true;
        if (getFieldRightList() != null && getFieldRightList().containsKey(columnName)
            && isIn(ConvertLib.toString(getFieldRightList().get(columnName)), "censored")) {
            withRight = false;
        }
        Object colValue = getConverter(columnName, column).toJSON(withRight, row, columnName, column, table, false);
        if (withRight && column != null) {
            String columnType = ConvertLib.toString(column.getAttributeValue("edittype"));
            if ("cawCheckbox".equals(columnType)) {
                colValue = ConvertLib.toBoolean(colValue);
            } else if ("cawNum".equals(columnType)) {
                int defDeci = 0;
                CawPattern pattern = WebUtil.getPattern(table.getTableName(), columnName,
                    ConvertLib.toString(column.getAttributeValue("pattern")));
                if (pattern != null && pattern instanceof NumberPattern) {
                    defDeci = ((NumberPattern) pattern).getDecimal();
                }
                defDeci = ConvertLib.toInteger(column.getAttributeValue("Decimal", defDeci));
                if (defDeci == 0) {
                    colValue = ConvertLib.toInteger(colValue);
                } else {
                    colValue = ConvertLib.toDouble(colValue);
                }
            }
        }
        rowObj.put(columnName, colValue);
    }

    /**
     * String-building form of buildRow that appends the same groups of row info. Each group opens
     * with a brace and a space, and every entry ends in a space and a comma, so cutting the last
     * character before adding the closing brace both drops the trailing comma and closes an empty
     * group: an empty cellstyle group ends as {}.
     */
    protected void buildRow2(StringBuffer builder, int row, String keyName, EditTable table) {
        Map<String, Option> columnsMap = table.getColumnOption();
        String cellInfo = ", \"celleditable\" : { ";
        String cellStyleClass = ", \"cellstyleclass\" : { ";
        String cellStyle = ", \"cellstyle\" : { ";
        String comboOption = ", \"comboOption\" : { ";
        String numberDecimal = ", \"numberDecimal\" : { ";
        String treeOption = ", \"treeOption\" : { ";
        String showLookupIcon = ", \"showLookupIcon\" : { ";
        for (String key : table.getColumnKey()) {
            Option column = columnsMap.get(key);
            builder.append(", ");
            builder.append(buildColumn(row, key, column, table));
            String edittype = ConvertLib.toString(column.getAttributeValue("edittype"));
            boolean skipTableStatus = ConvertLib.toBoolean(column.getAttributeValue("skipTableStatus", false));
            if ("cawAction".equals(edittype)) {
                if (allListeners != null && allListeners.size() > 0) {
                    cellInfo += "\"" + key + "\": {";
                    List<Option> buttons = (List<Option>) column.get("editTable.navButton");
                    if (buttons != null && buttons.size() > 0) {
                        int count = 0;
                        for (Option action : buttons) {
                            String actionName = ConvertLib.toString(action.getAttributeValue("columnName", ""));
                            boolean enable = true;
                            for (TableActionListener listener : allListeners) {
                                if (!listener.isActionEnable(table.getTableName(), row, key, actionName)) {
                                    enable = false;
                                    break;
                                }
                            }
                            if (!enable) {
                                if (count > 0) {
                                    cellInfo += ", ";
                                }
                                cellInfo += "\"" + actionName + "\" : false";
                                count++;
                            }
                        }
                    }
                    cellInfo += "} ,";
                }
            } else {
                boolean editable = !table.getReadonly();
                if (!editable && skipTableStatus) {
                    editable = true;
                }
                if (allListeners != null && allListeners.size() > 0) {
                    if (!editable) {
                        editable = isIn(edittype, "cawMemo", "custom");// memo/custom columns stay editable in a read-only table
                    }
                    if (editable) {
                        for (TableActionListener listener : allListeners) {
                            if (!listener.isCellEditable(table.getTableName(), row, key)) {
                                editable = false;
                                break;
                            }
                        }
                    }
                }
                if (editable && getFieldRightList() != null && getFieldRightList().containsKey(key)
                    && !edittype.equals("cawMemo") && isIn(ConvertLib.toString(getFieldRightList().get(key)),
                    "readonly", "censored", "hidden")) {
                    editable = false;
                }
                if (!editable) {
                    cellInfo += "\"" + key + "\" : false ,";
                }
            }
            if (allListeners != null && allListeners.size() > 0) {
                String styleClass = "";
                String style = "";
                JSONArray comboArray = new JSONArray();
                int numDecimal = -1;
                TreeComboData treeData = null;
                boolean lookupIcon = true;
                for (TableActionListener listener : allListeners) {
                    String curStyleClass = listener.getCellStyleClass(table.getTableName(), row, key);
                    if (curStyleClass != null && !StringLib.isEmpty(curStyleClass)) {
                        styleClass += " " + curStyleClass;
                    }
                    String curStyle = listener.getCellStyle(table.getTableName(), row, key);
                    if (curStyle != null && !StringLib.isEmpty(curStyle)) {
                        style += " " + curStyle;
                    }
                    List<OptionItem> comboList = listener.getComboOption(table.getTableName(), row, key);
                    if (comboList != null && comboList.size() > 0) {
                        for (OptionItem item : comboList) {
                            if (item.isRendered()) {
                                JSONObject obj = new JSONObject();
                                obj.put("optionValue", item.getValue());
                                obj.put("option", CawGlobal.getMess(item.getLabel()));
                                obj.put("optionDisabled", item.isDisabled());
                                comboArray.add(obj);
                            }
                        }
                    }
                    int decimal = listener.getNumberDecimal(table.getTableName(), row, key);
                    if (decimal != -1 && numDecimal < decimal) {
                        numDecimal = decimal;
                    }
                    TreeComboData tempTreeData = listener.getTreeOption(table.getTableName(), row, key);
                    if (tempTreeData != null) {
                        treeData = tempTreeData;
                    }
                    if (lookupIcon) {
                        lookupIcon = listener.isShowLookupIcon(table.getTableName(), row, key);
                    }
                }
                if (!lookupIcon) {
                    styleClass += " hideLookupIcon";
                }
                if (!StringLib.isEmpty(styleClass))
                    cellStyleClass += "\"" + key + "\" : \"" + styleClass.trim() + "\" ,";
                if (!StringLib.isEmpty(style))
                    cellStyle += "\"" + key + "\" : \"" + style.trim() + "\" ,";
                if (comboArray.size() > 0)
                    comboOption += "\"" + key + "\" : " + comboArray.toJSONString() + " ,";
                if (numDecimal != -1)
                    numberDecimal += "\"" + key + "\" : " + numDecimal + " ,";
                if (treeData != null)
                    treeOption += "\"" + key + "\" : " + treeData.toTreeJson() + " ,";
                if (!lookupIcon)
                    showLookupIcon += "\"" + key + "\" : " + lookupIcon + " ,";
            }
        }
        String[] sysFieldList = getSystemField(table.getTreeGrid());
        if (sysFieldList.length > 0) {
            for (String sysField : sysFieldList) {
                if (!table.getColumnKey().contains(sysField)) {
                    builder.append(", ");
                    builder.append(buildColumn(row, sysField, null, table));
                }
            }
        }
        String rowClass = "";
        if (!StringLib.isEmpty(getCompPrimaryKey()) && isEmptyRow(row, Arrays.asList(getCompPrimaryKey().split(";")))) {
            rowClass += "markedEmptyRow";
        }
        String rowStyle = "";
        for (TableActionListener listener : allListeners) {
            String curRowClass = listener.getRowStyleClass(table.getTableName(), row);
            if (!StringLib.isEmpty(curRowClass)) {
                rowClass += " " + curRowClass;
            }
            String curRowStyle = listener.getRowStyle(table.getTableName(), row);
            if (!StringLib.isEmpty(curRowStyle)) {
                rowStyle += " " + curRowStyle;
            }
        }
        // Unlike buildRow, the row class and style values here always start with a space inside
        // the quotes.
        String rowStyleClass = ", \"rowstyleclass\" : \" " + rowClass + "\"";
        rowStyle = ", \"rowstyle\" : \" " + rowStyle + "\"";
        cellInfo = cellInfo.substring(0, cellInfo.length() - 1) + "}";
        cellStyleClass = cellStyleClass.substring(0, cellStyleClass.length() - 1) + "}";
        cellStyle = cellStyle.substring(0, cellStyle.length() - 1) + "}";
        comboOption = comboOption.substring(0, comboOption.length() - 1) + "}";
        numberDecimal = numberDecimal.substring(0, numberDecimal.length() - 1) + "}";
        treeOption = treeOption.substring(0, treeOption.length() - 1) + "}";
        showLookupIcon = showLookupIcon.substring(0, showLookupIcon.length() - 1) + "}";
        builder.append(cellInfo);
        builder.append(cellStyleClass);
        builder.append(cellStyle);
        builder.append(comboOption);
        builder.append(numberDecimal);
        builder.append(treeOption);
        builder.append(showLookupIcon);
        builder.append(rowStyleClass);
        builder.append(rowStyle);
    }

    /**
     * String form of buildColumn used by buildRow2; it returns the quoted column name, a colon and
     * the converter's JSON text.
     */
    protected String buildColumn(int row, String columnName, Option column, EditTable table) {
        boolean withRight = true;
        if (getFieldRightList() != null && getFieldRightList().containsKey(columnName)
            && isIn(ConvertLib.toString(getFieldRightList().get(columnName)), "censored")) {
            withRight = false;
        }
        return "\"" + columnName + "\": " + getConverter(columnName, column).toJSON(withRight, row, columnName, column, table);
    }

    /**
     * Row indexes are 1-based: row 1 is rowKey entry 0.
     */
    @Override
    public String getRowId(int rowIndex) {
        return rowKey.get(rowIndex - 1);
    }

    @Override
    public int getRowIndex(String rowid) {
        if (StringLib.isEmpty(rowid))
            return 0; // no row selected
        // An id that is not in the list also gives 0, because indexOf returns -1.
        return rowKey.indexOf(rowid) + 1;// row number start from 1 onwards
    }

    /**
     * Returns the zero-based key behind a row: with prefix t_, a row whose id is t_7 gives 6.
     * fireRowDelete uses it to learn which key is being removed.
     */
    @Override
    public int getRowIndex(int rowIndex) {
        String curPointer = rowKey.get(rowIndex - 1).substring(idPrefix.length());
        return Integer.parseInt(curPointer) - 1;
    }

    /**
     * Inserts a new id so that it becomes row rowIndex; its key is the next value of
     * rowKeyPointer, e.g. pointer 5 and prefix p give p6, wherever it is placed.
     */
    public void fireRowInsert(int rowIndex) {
        rowKey.add(rowIndex - 1, idPrefix + resolveRowKey(++rowKeyPointer));
    }

    public int getRowKeyPointer() {
        return rowKeyPointer;
    }

    /**
     * Removes a row's id and shifts every higher key down by one so keys stay contiguous: deleting
     * p2 from p1..p4 leaves p1, p2 (was p3), p3 (was p4). Ids remembered for copy-paste are
     * shifted the same way, while rowKeyPointer is left unchanged.
     */
    public void fireRowDelete(int rowIndex) {
        int curKeyPointer = getRowIndex(rowIndex);
        rowKey.remove(rowIndex - 1);
        for (int i = 0; i < rowKey.size(); i++) {
            String pointer = rowKey.get(i).substring(idPrefix.length());
            int keyPointer = Integer.parseInt(pointer);
            if (curKeyPointer < keyPointer) {
                rowKey.set(i, idPrefix + resolveRowKey(keyPointer - 1));
            }
        }
        List<String> cloneList = ListLib.newList();
        for (String dupRowId : dupRowList) {
            String pointer = dupRowId.substring(idPrefix.length());
            int keyPointer = Integer.parseInt(pointer);
            String newKey = dupRowId;
            if (curKeyPointer < keyPointer) {
                newKey = idPrefix + resolveRowKey(keyPointer - 1);
            }
            cloneList.add(newKey);
        }
        dupRowList.clear();
        dupRowList.addAll(cloneList);
    }

    /**
     * Adds a row through the subclass, before the current row when rowOption is true, and makes it
     * current: it is queued for refresh, the cell focus moves to it and its index is stored as
     * newIndex. With paging, a page count that differs from the current page reloads that page,
     * e.g. 21 rows at 10 per page while on page 2.
     */
    private int doAddRow(EditTable table, boolean rowOption) {
        table.setRowOption(rowOption);
        int rowIndex = addRowData(table.isTriggerAddRow(), table.getTableName(), table.getCellRowid(), table.getCellRow(),
            table.getRowOption(), table.getHasSubGrid(), getGridKey());
        // A negative result means no row was added, and only the paging check below still runs.
        if (rowIndex >= 0) {
            table.fireTableRowUpdate(rowKey.get(rowIndex - 1));
            table.setCellRowid(rowKey.get(rowIndex - 1));// move to added row
            table.setNewIndex(rowIndex);
        }
        if (table.getPaging()) {
            double pageCount = table.getReccount();
            double ttlPage = MathLib.ceil(getRowCount() / pageCount);
            if (ttlPage != table.getCellPage()) {
                table.fireTableDataChanged(table.getCellPage(), false);
            }
        }
        return rowIndex;
    }

    /**
     * Deletes the current row through the subclass and keeps paging consistent: if the current
     * page no longer exists the page before is reloaded, e.g. deleting the only row on page 3 of
     * 21 rows at 10 per page; if later pages still exist the current page is reloaded so the next
     * row moves up.
     */
    private int doDelRow(EditTable table) {
        int rowIndex = deleteRowData(table.getCellRowid(), table.getCellRow());
        if (rowIndex >= 0) {
            table.setOrgIndex(rowIndex);
        }
        if (table.getPaging()) {
            double pageCount = table.getReccount();
            double ttlPage = MathLib.ceil(getRowCount() / pageCount);
            if (table.getCellPage() > ttlPage) {
                table.fireTableDataChanged(table.getCellPage() - 1, false);
            } else if (ttlPage > table.getCellPage()) {
                table.fireTableDataChanged(table.getCellPage(), false);
            }
        }
        return rowIndex;
    }

    /**
     * Moves the current row to where the client dropped it; newIndex and orgIndex are only set
     * when the subclass reports a positive new index.
     */
    private void doDragRow(EditTable table) {
        int orgIndex = getRowIndex(table.getCellRowid());
        int rowIndex = dragRowData(table.getCellRowid(), table.getCellRow());
        if (rowIndex > 0) {
            table.setNewIndex(rowIndex);
            table.setOrgIndex(orgIndex);
        }
    }

    /**
     * Moves the current row past the nearest row above that every listener reports visible,
     * skipping hidden ones; from row 5 with rows 4 and 3 hidden the target is row 2. Nothing
     * happens when the current id is unknown or no visible row is above.
     */
    private void doUpRow(EditTable table) {
        int orgIndex = getRowIndex(table.getCellRowid());
        if (orgIndex <= 0)
            return;
        int tarRow = orgIndex - 1;
        while (!isRowVisible(table.getTableName(), tarRow)) {
            tarRow -= 1;
            if (tarRow <= 0)
                break;
        }
        if (tarRow <= 0)
            return;
        int rowIndex = moveRowData(table.getCellRowid(), tarRow);
        if (rowIndex > 0) {
            table.fireTableRowUpdate(table.getCellRowid());
            table.fireTableRowUpdate(rowKey.get(rowIndex - 1));
            table.setNewIndex(rowIndex);
            table.setOrgIndex(orgIndex);
        }
    }

    /**
     * Mirror of doUpRow: targets the nearest visible row below and does nothing when none is left.
     */
    private void doDownRow(EditTable table) {
        int orgIndex = getRowIndex(table.getCellRowid());
        if (orgIndex + 1 > getRowCount())
            return;
        int tarRow = orgIndex + 1;
        while (!isRowVisible(table.getTableName(), tarRow)) {
            tarRow += 1;
            if (tarRow > getRowCount())
                break;
        }
        if (tarRow > getRowCount())
            return;
        int rowIndex = moveRowData(table.getCellRowid(), tarRow);
        if (rowIndex > 0) {
            table.fireTableRowUpdate(table.getCellRowid());
            table.fireTableRowUpdate(rowKey.get(rowIndex - 1));
            table.setNewIndex(rowIndex);
            table.setOrgIndex(orgIndex);
        }
    }

    /**
     * Adds a row the way addRow does but without the automatic-add flag, copies the current row
     * into it through dupRow and refreshes both rows.
     */
    private void doDupRow(EditTable table) {
        table.setRowOption(false);
        int orgIndex = getRowIndex(table.getCellRowid());
        int rowIndex = addRowData(false, table.getTableName(), table.getCellRowid(), table.getCellRow(), table.getRowOption(),
            table.getHasSubGrid(), getGridKey());
        if (rowIndex >= 0) {
            table.fireTableRowUpdate(rowKey.get(rowIndex - 1));
            table.fireTableRowUpdate(table.getCellRowid());
            table.setNewIndex(rowIndex);
            table.setOrgIndex(orgIndex);
            dupRow(orgIndex, rowIndex);
        }
    }

    /**
     * Remembers the current row for a later paste; with clearList in extParams earlier copies are
     * forgotten first, otherwise ids accumulate, so copying the same row twice pastes it twice.
     */
    private void doCopyRow(EditTable table, Map<String, String> requestMap) {
        JSONObject extParams = JSON.parseObject(ConvertLib.toString(requestMap.get("extParams")));
        if(extParams != null && ConvertLib.toBoolean(extParams.get("clearList"))){
            clearDupList();
        }
        dupRowList.add(table.getCellRowid());
    }

    /**
     * Pastes every remembered row: for each id still found, a row is added as an insert-before
     * anchored on the row created just before it (the current row at first), the source is copied
     * into it, and copyMap records which new id came from which source id. Ids no longer found
     * give index 0 and are skipped.
     */
    private void doParseRow(EditTable table) {
        String curRowId = table.getCellRowid();
        int curRow = table.getCellRow();
        table.getCopyMap().clear();
        table.setRowOption(true);
        for (String copyRowId : dupRowList) {
            int copyIndex = getRowIndex(copyRowId);
            if (copyIndex > 0) {
                int rowIndex = addRowData(false, table.getTableName(), curRowId, curRow, table.getRowOption(),
                        table.getHasSubGrid(), getGridKey());
                if (rowIndex >= 0) {
                    curRowId = rowKey.get(rowIndex - 1);
                    curRow = rowIndex;
                    copyIndex = getRowIndex(copyRowId); // the inserted row may have shifted the source row
                    dupRow(copyIndex, rowIndex);
                    table.fireTableRowUpdate(curRowId);
                    table.setNewIndex(curRow);
                    table.setOrgIndex(copyIndex);
                    table.getCopyMap().put(copyRowId, curRowId);
                }
            }
        }
    }

    public void deleteEmptyRow(String keyFieldList) {
        deleteEmptyRow(keyFieldList, null);
    }

    /**
     * The Option is not used; the value comes from the two-argument form.
     */
    @Override
    public Object getValueAt(int rowIndex, String colName, Option column) {
        return getValueAt(rowIndex, colName);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, String colname, Option column) {
        setValueAt(aValue, rowIndex, colname);
    }

    public String getTreePrimaryKey() {
        return treePrimaryKey;
    }

    public void setTreePrimaryKey(String primaryKey) {
        this.treePrimaryKey = primaryKey;
    }

    /**
     * Resets the row ids and the key counter before the subclass drops its data.
     */
    public void clear() {
        rowKey.clear();
        rowKeyPointer = 0;
        clearData();
    }

    /**
     * Sorts while leaving other sort settings in place, as the first-load itemNo sort needs; a
     * client sort request clears them instead.
     */
    public void sortTableData(String keyField, List<? extends IsortField> sortFields) {
        sortTableData(keyField, sortFields, false);
    }

    public abstract void clearData();

    public abstract List<Integer> appendVerionCompareTable(SqlTable compareTable);

    /**
     * loadAllData asks this to decide whether compare data is being shown, and submitForm asks it
     * before clearing compare data.
     */
    public abstract boolean isWithCompareData();

    public abstract void clearCompareData();

    @Override
    public abstract Class<?> getClass(String columnName);

    public abstract int getRowCount();

    public abstract boolean isFieldExist(String colName);

    /**
     * Client sort requests pass clearOtherSort true; the two-argument form passes false.
     */
    protected abstract void sortTableData(String keyField, List<? extends IsortField> sortFields, boolean clearOtherSort);

    /**
     * Receives the column the user filtered and, for lookups, the code or description column the
     * filter values are compared with.
     */
    protected abstract void  filterTableData(EditTable table, String colName, List<String> filterValues, String filterColumn);

    /**
     * Callers read colName_lookup_code or colName_lookup_desc right after this call, chosen by
     * showCode.
     */
    protected abstract void assignLookup(EditTable table, String colName, boolean showCode);

    /**
     * sortTableData sorts on colName_mess_desc right after this call.
     */
    protected abstract void assignMess(EditTable table, String colName);

    /**
     * exportTableData calls it with checkOnly false and no sort fields and leaves out rows for
     * which it returns true.
     */
    public abstract boolean chkRowNeedDeleted(boolean checkOnly, int rowIndex, List<String> keyFields,
                                              List<? extends IsortField> sortFields);

    public abstract SqlTable deleteEmptyRow(String keyFieldList, List<? extends IsortField> sortFields);

    public abstract void removeEmptyRow(List<String> keyFields);

    public abstract void appendDefaultRows(EditTable table, int rowCount, boolean hasSubGrid, String gridKey, String footerKey);

    public abstract void setValueAt(Object value, int rowIndex, String colName);

    /**
     * With the batch update's empty-only option, cells for which this returns false are not
     * changed.
     */
    public abstract boolean isEmpValue(int rowIndex, String colName);

    public abstract void dupRow(int srcIndex, int tarIndex);

    /**
     * Callers treat the result as the new row's 1-based index and skip their follow-up when it is
     * negative.
     */
    public abstract int addRowData(boolean isTrigger, String tableName, String rowId, int row, boolean rowOption, boolean hasSubGrid, String gridKey);

    public abstract int deleteRowData(String rowId, int row);

    public abstract int dragRowData(String rowId, int row);

    public abstract int moveRowData(String rowId, int tarRow);

    /**
     * Each returned field that is not already a column is added to every row's JSON.
     */
    public abstract String[] getSystemField(boolean isTreeGrid);

    public abstract boolean isSupportSubGrid();

    public abstract boolean isSupportNDSubGrid();

    public abstract boolean isSupportRDSubGrid();

    /**
     * doDupCol only fills cells for which this returns true.
     */
    public abstract boolean isFieldEmpty(int rowIndex, String colName);

	public abstract boolean isEmptyRow(int rowIndex, List<String> keyFields);

    /**
     * Returns the first supported key in the order rd, nd, plain, e.g. rdfooterkey when rd and nd
     * are both supported, or an empty string when none is.
     */
    public String getGridKey() {
        String retStr = "";
        if (isSupportRDSubGrid()) {
            retStr = rdSubGridKey;
        } else if (isSupportNDSubGrid()) {
            retStr = ndSubGridKey;
        } else if (isSupportSubGrid()) {
            retStr = subGridKey;
        }
        return retStr;
    }

    /**
     * Lists every supported sub-grid key in the order footerKey, ndfooterkey, rdfooterkey; their
     * row values are joined into footerKey of the row JSON.
     */
    public String[] getGridKeyList() {
        String[] array = new String[]{};
        if (isSupportSubGrid()) {
            array = ListLib.concat(array, new String[]{subGridKey});
        }
        if (isSupportNDSubGrid()) {
            array = ListLib.concat(array, new String[]{ndSubGridKey});
        }
        if (isSupportRDSubGrid()) {
            array = ListLib.concat(array, new String[]{rdSubGridKey});
        }
        return array;
    }

    /**
     * Fires an action without request parameters.
     */
    public boolean triggerTableEvent(EditTable table, TableAction.ActionType actionType) {
        return triggerTableEvent(table, actionType, null);
    }

    /**
     * Fires an action as if the client had sent it: the type is classed as a Toolbar or RowAction
     * event, wrapped in a TableActionEvent and run through processActionEvent, so listeners can
     * veto it as usual. Returns whether it ran; types in neither group return false without
     * reaching the listeners.
     */
    public boolean triggerTableEvent(EditTable table, TableAction.ActionType actionType,
                                     Map<String, String> requestMap) {// fires a table event programmatically
        String eventType = "";
        if (isIn(actionType.name(), TableAction.ActionType.loadData.name(), TableAction.ActionType.sortData.name(),
            TableAction.ActionType.filterData.name(),
            TableAction.ActionType.exportData.name(), TableAction.ActionType.copyExcel.name(),
            TableAction.ActionType.cancleGrid.name(), TableAction.ActionType.submitGrid.name(),
            TableAction.ActionType.selectAllChange.name(),
            TableAction.ActionType.longRequest.name(),
            TableAction.ActionType.dupCol.name())) {
            eventType = "Toolbar";
        } else if (isIn(actionType.name(), TableAction.ActionType.addBeforeRow.name(),
            TableAction.ActionType.addRow.name(), TableAction.ActionType.delRow.name(),
            TableAction.ActionType.dragRow.name(), TableAction.ActionType.upRow.name(),
            TableAction.ActionType.downRow.name(), TableAction.ActionType.submitSubGrid.name(),
            TableAction.ActionType.dupRow.name(),
            TableAction.ActionType.copyRow.name(),
            TableAction.ActionType.parseRow.name())) {
            eventType = "RowAction";
        }
        if (eventType.isEmpty()) {
            return false;
        }
        TableActionEvent actionEvent = new TableActionEvent(table, eventType, actionType.name(), requestMap);
        return processActionEvent(actionEvent);
    }

    /**
     * Exact, case-sensitive match of name against the keys; a null name matches nothing, but every
     * key must be non-null.
     */
    protected boolean isIn(String name, String... keys) {
        for (String key : keys) {
            if (key.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs one action in three steps: listeners may veto in beforeAction, then processAction
     * carries it out and afterAction notifies. An action command that is not an ActionType name
     * makes valueOf throw IllegalArgumentException.
     */
    @Override
    public boolean processActionEvent(TableActionEvent event) {
        TableAction.ActionType actionType = TableAction.ActionType.valueOf(event.getActionCommand());
        TableAction action = new TableAction(actionType, null);
        action.setEditTable((EditTable) event.getComponent());
        action.setRequestMap(event.getParams());
        boolean status = beforeAction(action);
        if (status) {
            processAction(event);
            afterAction(action);
        }
        return status;
    }

    /**
     * A row is visible only if every listener agrees; with no listeners it is visible.
     */
    public boolean isRowVisible(String tableName, int rowIndex) {
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                if (!listener.isRowVisible(tableName, rowIndex))
                    return false;
            }
        }
        return true;
    }

    /**
     * The first listener returning false vetoes the action, and later listeners are not asked.
     */
    public boolean beforeAction(TableAction action) {
        action.setEventType(TableAction.EventType.beforeAction);
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                if (!listener.beforeAction(action))
                    return false;
            }
        }
        return true;
    }

    /**
     * After the listeners have run, a submitted grid is cleared, and deleting the last row of an
     * editable table that needs a default row adds a fresh one through the full event cycle, so
     * listeners see that addRow too.
     */
    public void afterAction(TableAction action) {
        action.setEventType(TableAction.EventType.afterAction);
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                listener.afterAction(action);
            }
        }
        if(action.getActionType().equals(TableAction.ActionType.submitGrid)) {
            clear();
        }
        if(action.getActionType().equals(TableAction.ActionType.delRow)) {
            // delRow need add one default row
            if(action.getEditTable().getEditable() && action.getEditTable().getNeedDefRow() && getRowCount() == 0) {
                triggerTableEvent(action.getEditTable(), TableAction.ActionType.addRow);
            }
        }

    }

    /**
     * Carries out an accepted action. Row actions change rows and, if the table tracks
     * modifications, mark the page frame modified through a client script. Toolbar actions may
     * produce text that is written straight into the partial response, after which JSF rendering
     * is stopped.
     */
    public void processAction(TableActionEvent event) {
        EditTable table = (EditTable) event.getComponent();
        Map<String, String> requestMap = event.getParams();
        if (event.getEventType().equals("RowAction")) {
            if (event.getActionCommand().equals(TableAction.ActionType.addBeforeRow.name())) {
                doAddRow(table, true);
            } else if (event.getActionCommand().equals(TableAction.ActionType.addRow.name())) {
                doAddRow(table, false);
            } else if (event.getActionCommand().equals(TableAction.ActionType.delRow.name())) {
                doDelRow(table);
            } else if (event.getActionCommand().equals(TableAction.ActionType.dragRow.name())) {
                doDragRow(table);
            } else if (event.getActionCommand().equals(TableAction.ActionType.upRow.name())) {
                doUpRow(table);
            } else if (event.getActionCommand().equals(TableAction.ActionType.downRow.name())) {
                doDownRow(table);
            } else if (event.getActionCommand().equals(TableAction.ActionType.submitSubGrid.name())) {
                submitSubTableData(table, table.getCellRowid());
            } else if (event.getActionCommand().equals(TableAction.ActionType.dupRow.name())) {
                doDupRow(table);
            } else if (event.getActionCommand().equals(TableAction.ActionType.copyRow.name())) {
                doCopyRow(table, requestMap);
            } else if (event.getActionCommand().equals(TableAction.ActionType.parseRow.name())) {
                doParseRow(table);
            }
            if (table.getSupportModifyChange()) {
                // The script only acts when window.myFrame exists on the client.
                FacesAssistant.getCurrentInstance().execute("if(window.myFrame) {window.myFrame.setModified(true);}");
            }
        } else if (event.getEventType().equals("Toolbar")) {
            String data = ""; // when filled, written directly to the partial response
            if (event.getActionCommand().equals(TableAction.ActionType.loadData.name())) {
                data = getTableData(table, requestMap);
                // The render ids of this partial response are stored under lrKey when a long
                // request is running.
                if (!StringLib.isEmpty(lrKey)) {
                    LongRequestLib.putResult(lrKey,
                        FacesContext.getCurrentInstance().getPartialViewContext().getRenderIds());
                }
            } else if (event.getActionCommand().equals(TableAction.ActionType.sortData.name())) {
                data =  sortTableData(table, requestMap);
            } else if (event.getActionCommand().equals(TableAction.ActionType.filterData.name())) {
                data = filterTableData(table, requestMap);
            } else if (event.getActionCommand().equals(TableAction.ActionType.exportData.name())) {
                // Export runs only when colList is sent. The file name is the translated excel
                // name, else the data dictionary table's message, else the table name, URL-encoded
                // with + turned into _, so Sales Order becomes Sales_Order. The response is reset,
                // written as an xlsx attachment and completed, so the usual page render is
                // skipped.
                if (requestMap.containsKey("colList")) {
                    HttpServletResponse response = (HttpServletResponse) FacesUtil.getContext().getExternalContext()
                        .getResponse();
                    try {
                        String fileName = CawGlobal.getMess(table.getExcelName());
                        if (StringLib.isEmpty(fileName)) {
                            DdTable dTable = CawGlobal.getDDTable(table.getTableName());
                            if (dTable != null) {
                                fileName = CawGlobal.getMess(dTable.getMess());
                            }
                            if (StringLib.isEmpty(fileName)) {
                                fileName = table.getTableName();
                            }
                        }
                        try {
                            fileName = URLEncoder.encode(fileName, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            CawLog.logException(e);
                        }
                        // URLEncoder writes spaces as +, which this turns into underscores.
                        fileName = fileName.replace("+", "_");
                        boolean isXlsx = true;
                        // try-with-resources closes the workbook once it has been written to the
                        // response.
                        try (Workbook wb = new XSSFWorkbook()) {
                            exportTableData(isXlsx, wb, table, requestMap);
                            response.reset();
                            response.setContentType("application/ms-excel");
                            response.setHeader("Content-Disposition", "attachment; filename = " + fileName + ".xlsx");
                            wb.write(response.getOutputStream());
                        }
                    } catch (IOException e) {
                        CawLog.logException(e);
                    }
                    FacesUtil.getContext().responseComplete();
                }
            } else if (event.getActionCommand().equals(TableAction.ActionType.copyExcel.name())) {
                // Pasting from a spreadsheet works only inside a module view and when not switched
                // off; each entry of dataList is itself a JSON array string holding one row's
                // cells.
                if(!this.isSkipCopyExcel() && WebUtil.getViewController() instanceof ModuleController){
                    JSONObject extParams = JSON.parseObject(ConvertLib.toString(requestMap.get("extParams")));
                    if(extParams.containsKey("fieldList") && extParams.containsKey("dataList")){
                        List<String> fieldList = JSON.parseArray(extParams.getString("fieldList"), String.class);
                        List<String> dataList = JSON.parseArray(extParams.getString("dataList"), String.class);
                        List<List<String>> excelData = new ArrayList<>();
                        for (String rowData : dataList) {
                            excelData.add(JSON.parseArray(rowData, String.class));
                        }
                        this.processCopyExcel(table, fieldList, excelData,
                            ((ModuleController)WebUtil.getViewController()).getEntity());
                    }
                }
            } else if (event.getActionCommand().equals(TableAction.ActionType.submitGrid.name())) {
                submitTableData(table, table.getCellRowid());
            } else if (event.getActionCommand().equals(TableAction.ActionType.cancleGrid.name())) {
                cancleTableData(table, table.getCellRowid());
            } else if (event.getActionCommand().equals(TableAction.ActionType.selectAllChange.name())) {
                selectAllChange(table, table.getCellColumnName(), requestMap);
                if (!StringLib.isEmpty(lrKey)) {
                    LongRequestLib.putResult(lrKey,
                        FacesContext.getCurrentInstance().getPartialViewContext().getRenderIds());
                }
            } else if (event.getActionCommand().equals(TableAction.ActionType.longRequest.name())) {
                if (!StringLib.isEmpty(lrKey)) {
                    String status = "RUNNING";
                    if (LongRequestLib.isFinished(lrKey)) {
                        status = "OK";
                    }
                    // The reply is a longRequest element carrying the table's client id and
                    // RUNNING or OK.
                    data = "<longRequest id=\"" + table.getClientId() + "\">" + status + "</longRequest>";
                }
            } else if (event.getActionCommand().equals(TableAction.ActionType.dupCol.name())) {
                this.doDupCol(table, table.getCellRowid(), table.getCellColumnName());
            }
            // Non-empty text replaces the normal partial response, and responseComplete stops JSF
            // from rendering anything after it.
            if (!data.isEmpty()) {
                try {
                    ResponseWriter writer = FacesUtil.getContext().getPartialViewContext().getPartialResponseWriter();
                    writer.write(data);
                    FacesUtil.getContext().responseComplete();
                } catch (Exception e) {
                    CawLog.logException(e);
                }
            }
        }
    }

    @Override
    public String getMenuCodeByLookupType(String LookupType) {
        long beId = getBeId();
        return getMenuCodeByLookupType(beId, LookupType);
    }

    @Override
    public String getMenuCodeByLookupType(String LookupType, String tableName, int rowIndex, String columnName) {
        long beId = getBeId(tableName, rowIndex, columnName);
        return getMenuCodeByLookupType(beId, LookupType);
    }

    /**
     * Returns a JSON array of objects with menuCode and translated menuName for the menus of the
     * lookup's access module in which the user has the save_new right for beId; an empty string
     * comes back when the lookup has no search info, module or menus.
     */
    public String getMenuCodeByLookupType(long beId, String LookupType) {
        String menuCode = "";
        StSearchInfo info = CawGlobal.getSearchInfo(LookupType);
        if (info != null) {
            String module = info.getAccessModule();
            if (!FacesUtil.isEmpty(module)) {
                UdfMenu udfMenu = CawGlobal.getUdfMenu();
                List<String> menus = udfMenu.getMenus(module);
                if (menus != null && !menus.isEmpty()) {
                    JSONArray menuJsonArray = new JSONArray();
                    for (String menu : menus) {
                        FrameRight rightInfo = WebUtil.getFrameRight(menu, beId);
                        if (rightInfo.isSave_new()) {
                            JSONObject menuJson = new JSONObject();
                            menuJson.put("menuCode", menu);
                            MenuItemConfig menuConfig = CawGlobal.getNavMenu(menu);
                            menuJson.put("menuName", CawGlobal.getMess(menuConfig.getMessCode()));
                            menuJsonArray.add(menuJson);
                        }
                    }
                    menuCode = menuJsonArray.toJSONString();
                }
            }
        }
        return menuCode;
    }

    /**
     * Opens the lookup dialog for the current cell with the column's options, the lookup type from
     * the listeners or column, the beId and any new-record parameters. The callback caches the
     * chosen records, keeps the raw result in the session under the table's client id and hands
     * the chosen value to the client; a cancelled dialog puts focus back on the cell. The client
     * is told the dialog is open, and told again once the callback has run.
     */
    @Override
    public void showLookupDialog(EditTable table, Map<String, String> params) {
        Option column = table.getColumn(table.getCellColumnName());
        boolean allowAnyValue = ConvertLib.toBoolean(column.getAttributeValue("allowAnyValue"));
        boolean multiSelect = ConvertLib.toBoolean(column.getAttributeValue("multiSelect"));
        boolean selectAll = ConvertLib.toBoolean(column.getAttributeValue("selectAll"));
        boolean allowSearchable = ConvertLib.toBoolean(column.getAttributeValue("allowSearchable", true));
        boolean allowSortable = ConvertLib.toBoolean(column.getAttributeValue("allowSortable", true));
        String selectStatus = ConvertLib.toString(column.getAttributeValue("selectStatus"));
        String lookupShowField = ConvertLib.toString(column.getAttributeValue("lookupShowField"));
        if (StringLib.isEmpty(lookupShowField)) {
            lookupShowField = "code";
        }
        int rowIndex = getRowIndex(table.getCellRowid());
        String lookupType = getLookupSearchType(table, rowIndex, table.getCellColumnName());
        JSONObject paramObj = getNewRecordParam(table.getTableName(), rowIndex, table.getCellColumnName());
        CawDialog dialog = new CawDialog("/view/dialog/tablelookup.faces", multiSelect ? "multiSelect" : "lookup");
        dialog.addParam("lookupType", lookupType);
        dialog.addParam("multiSelect", multiSelect);
        dialog.addParam("selectAll", selectAll);
        dialog.addParam("selectStatus", selectStatus);
        dialog.addParam("from", table.getCellColumnName());
        dialog.addParam("sourceId", table.getId());
        dialog.addParam("allowAnyValue", allowAnyValue);
        dialog.addParam("searchable", allowSearchable);
        dialog.addParam("sortable", allowSortable);
        dialog.addParam("isCode", lookupShowField.equals("code"));
        dialog.addParam("rowIndex", rowIndex);
        dialog.addParam("beId", getBeId(table.getTableName(), rowIndex, table.getCellColumnName()));
        dialog.addParam("newRecordParam", paramObj.toJSONString());
        if (WebUtil.getViewController() instanceof FrameController) {
            dialog.addParam("srcModule", ((FrameController) WebUtil.getViewController()).getModule());
            dialog.addParam("srcTable", table.getTableName());
            dialog.addParam("srcColumn", table.getCellColumnName());
        }
        dialog.addParam("pvs", params.get("javax.faces.ViewState"));
        dialog.setCallback(new DialogCallback() {
            private static final long serialVersionUID = 1L;

            @Override
            public void processAction(CawDialog dialog) {
                if (dialog.getReturn().getResult() != null) {
                    Map<String, Object> retMap = (Map<String, Object>) dialog.getReturn().getResult();
                    SqlTable lookupResult = (SqlTable) retMap.get("data");
                    fillCacheDto(table, column, lookupType, lookupResult);
                    String dtoValue = "";
                    if (allowAnyValue) {
                        // Free-text values are sent as a quoted string with inner double quotes
                        // backslash-escaped; other values are sent as JSON.
                        dtoValue = "\"" + ConvertLib.toString(retMap.get("dto")).replace("\"", "\\\"") + "\"";
                    } else {
                        dtoValue = JSON.toJSONString(retMap.get("dto"));
                    }
                    // The lookup result is kept in the session map keyed by the table's client id.
                    FacesUtil.getSessionMap(FacesUtil.getContext()).put(table.getClientId(), lookupResult);
                    FacesAssistant.getCurrentInstance().execute("EditTable.lookupCallback(\"" + table.getClientId() + "\", \"" +
                        table.getCurrentRow() + "\", \"" + table.getCellCol() + "\", " + dtoValue + ");");
                } else {
                    FacesAssistant.getCurrentInstance().execute("EditTable.resetCellFocus(\"" + table.getClientId() + "\", \"" +
                        table.getCurrentRow() + "\", \"" + table.getCellCol() + "\");");
                }
                FacesAssistant.getCurrentInstance().execute("EditTable.resetLookupDialogStatus(\"" + table.getClientId() + "\",'false')");
            }
        });
        WebUtil.showDialog(dialog);
        FacesAssistant.getCurrentInstance().execute("EditTable.resetLookupDialogStatus(\"" + table.getClientId() + "\",'true')");

    }

    /**
     * Puts each record of a dialog result into the lookup cache under lookupType, only for columns
     * with cacheLookupDto; id, code and description fields are picked with the same fallbacks used
     * for multi-record lookups.
     */
    public void fillCacheDto(EditTable table, Option column, String lookupType, SqlTable lookupResult) {
        boolean cacheLookupDto = ConvertLib.toBoolean(column.getAttributeValue("cacheLookupDto"));
        if (cacheLookupDto && lookupResult != null && lookupResult.size() > 0) {
            String idField = "st_id";
            String codeField = "st_code";
            String descField = "st_desc";
            if (!lookupResult.isFieldExist(idField) && lookupResult.isFieldExist("id")) {
                idField = "id";
            }
            if (!lookupResult.isFieldExist(codeField) && lookupResult.isFieldExist("code")) {
                codeField = "code";
            }
            if (!lookupResult.isFieldExist(descField)) {
                if (lookupResult.isFieldExist("desc__lang")) {
                    descField = "desc__lang";
                } else if (lookupResult.isFieldExist("desc")) {
                    descField = "desc";
                }
            }
            for (int rec : lookupResult) {
                StLookupDto lookupDto = new StLookupDto();
                lookupDto.setId(lookupResult.getLong(rec, idField));
                lookupDto.setCode(lookupResult.getValueStr(rec, codeField));
                lookupDto.setDesc(lookupResult.getValueStr(rec, descField));
                StLookupLib.cacheDto(lookupType, lookupDto);
            }
        }
    }

    /**
     * Collects, for every cacheLookupDto lookup column, the non-zero ids in the given rows grouped
     * by lookup type, and loads them into the cache with one call; two columns of the same type
     * share one id set, and nothing is fetched when no id is found.
     */
    public void fillCacheDto(EditTable table, List<Integer> updateRows) {
        Map<String, Set<Long>> lookupIds = new HashMap<>();
        boolean cacheDto = false;
        Map<String, Option> columnsMap = table.getColumnOption();
        for (String colName : table.getColumnKey()) {
            Option column = columnsMap.get(colName);
            String edittype = ConvertLib.toString(column.getAttributeValue("edittype"));
            boolean cacheLookupDto = ConvertLib.toBoolean(column.getAttributeValue("cacheLookupDto"));
            if (cacheLookupDto && "cawLookup".equals(edittype)) {
                String lookupType = ConvertLib.toString(column.getAttributeValue("lookupType"));
                if (!StringLib.isEmpty(lookupType)) {
                    Set<Long> ids = new HashSet<>();
                    if (lookupIds.containsKey(lookupType)) {
                        ids = lookupIds.get(lookupType);
                    }
                    for (int rec : updateRows) {
                        long id = ConvertLib.toLong(getValueAt(rec, colName, column));
                        if (id != 0 && !ids.contains(id)) {
                            ids.add(id);
                        }
                    }
                    if (ids.size() > 0) {
                        lookupIds.put(lookupType, ids);
                        cacheDto = true;
                    }
                }
            }
        }
        if (cacheDto) {
            StLookupLib.fillCacheDto(lookupIds);
        }
    }

    /**
     * Opens the table format settings dialog with the current layout, which the client sends in a
     * parameter named after the table's client id plus _format. On formatApply the format is
     * saved, its id becomes the formatKey, the chosen language group is kept on the model and
     * removed from the JSON, and the client applies the saved format.
     */
    @Override
    public void showTableFormatDialog(EditTable table, Map<String, String> params) {
        String tableFormat = params.get(table.getClientId() + "_format");
        if(!StringLib.isEmpty(tableFormat)) {
            if (WebUtil.isNeedEncodeReqParam()) {
                tableFormat = RenderUtil.decodeReqParamBase64(tableFormat);
            }
            tableFormat = fixEditTableColumn(table, tableFormat);
        }
        String menuCode = getMenuCode(params);
        CawDialog dialog = new CawDialog("/view/dialog/editTableFormatSetting.xhtml", "EditTableFormat");
        dialog.addParam("tableName", table.getTableName());
        dialog.addParam("tableHeight", table.getIniHeight());
        dialog.addParam("module", menuCode);
        dialog.addParam("beId", getBeId());
        dialog.addParam("tableFormat", tableFormat);
        dialog.addParam("showHeight", table.getShowYScrollBar());
        dialog.addParam("stdFormat", table.fixColumnCfg(new JSONArray()));
        dialog.addParam("showGroup", table.getColumnGroup() != null && table.getColumnGroup().size() > 0);
        dialog.setCallback(new DialogCallback() {
            private static final long serialVersionUID = 1L;

            @Override
            public void processAction(CawDialog dialog) {
                if (dialog.getReturn().getResult() != null) {
                    JSONObject obj = (JSONObject) dialog.getReturn().getResult();
                    String commandAction = ConvertLib.toString(obj.get("commandAction"));
                    Map<String, String> resMap = null;
                    if (commandAction.equals("formatApply")) {
                        resMap = saveConfig(new TableConfigData(obj), table.getTableName(), menuCode);
                        obj.put("key", resMap.get("id"));
                        EditTableModel.this.setLangGroup(obj.getString("langGroup"));
                        obj.remove("langGroup");
                        FacesAssistant.getCurrentInstance().execute("EditTable.saveFormat(\"" + table.getClientId() + "\", \""
                            + resMap.get("id") + "\", '" + obj.toString() + "');");
                        setFormatKey(resMap.get("id"));
                    }
                }
            }
        });
        WebUtil.showDialog(dialog);
    }

    /**
     * Updates the chosen columns of every ticked row; with no ticked row only a message is shown.
     * Date values are parsed from text first, a listener can skip a whole row or single columns,
     * and with the empty-only option filled cells are kept. Listeners are told after each column
     * and each row, and the whole table is redrawn.
     */
    @Override
    public void showBatchUpdateDialog(EditTable table, Map<String, String> params) {
        int rowCount = getRowCount();
        List<Integer> recList = ListLib.newList();
        for (int rec = 1; rec <= rowCount; rec++) {
            if (ConvertLib.toBoolean(getValueAt(rec, "tableSelectAll"))) {
                recList.add(rec);
            }
        }
        if (recList.size() == 0) {
            MessageUtil.postMessage(CawGlobal.getMess("editTable.batchUpdateMessage"));
            return;
        }
        String tableName = table.getTableName();
        List<UpdateColumn> columnList = table.getSupportUpdateColumn();
        CawDialog dialog = new CawDialog("/view/dialog/edittable/batchUpdateColumn.xhtml", "EditTableBatchUpdate");
        dialog.addParam("tableName", tableName);
        dialog.addParam("columnList", JSON.toJSONString(columnList));
        dialog.addParam("beId", getBeId());
        dialog.setCallback(new DialogCallback() {
            private static final long serialVersionUID = 1L;

            @Override
            public void processAction(CawDialog dialog) {
                if (dialog.getReturn().getResult() != null) {
                    Map<String, Object> retMap = (Map<String, Object>) dialog.getReturn().getResult();
                    if (retMap != null) {
                        boolean empOption = ConvertLib.toBoolean(retMap.get("empOption"));
                        List<UpdateColumn> columnList = (List<UpdateColumn>) retMap.get("updatedList");
                        if (columnList.size() > 0) {
                            for (UpdateColumn col : columnList) {
                                Option colOption = table.getColumn(col.getColName());
                                if (colOption == null || !ConvertLib.toString(colOption.getAttributeValue("edittype")).equals("cawDate")) {
                                    continue;
                                }
                                col.setColValue(DateConverter.getConverter(colOption).getAsObject(FacesUtil.getContext(), table,
                                    ConvertLib.toString(col.getColValue())));
                            }
                            for (int rowIndex : recList) {
                                boolean canUpdate = true;
                                if (allListeners != null && allListeners.size() > 0) {
                                    for (TableActionListener listener : allListeners) {
                                        if (!listener.beforeBatchUpdate(tableName, rowIndex, columnList)) {
                                            canUpdate = false;
                                            break;
                                        }
                                    }
                                }
                                if (!canUpdate) {
                                    continue;
                                }
                                for (UpdateColumn col : columnList) {
                                    boolean updateStatus = true;
                                    if (allListeners != null && allListeners.size() > 0) {
                                        for (TableActionListener listener : allListeners) {
                                            if (!listener.beforeBatchUpdate(tableName, rowIndex, col)) {
                                                updateStatus = false;
                                                break;
                                            }
                                        }
                                    }
                                    if (!updateStatus) {
                                        continue;
                                    } else {
                                        if (empOption) {
                                            if (!isEmpValue(rowIndex, col.getColName())) {
                                                continue;
                                            }
                                        }
                                        setValueAt(col.getColValue(), rowIndex, col.getColName());
                                        if (allListeners != null && allListeners.size() > 0) {
                                            for (TableActionListener listener : allListeners) {
                                                listener.afterBatchUpdate(tableName, rowIndex, col);
                                            }
                                        }
                                    }
                                }
                                if (allListeners != null && allListeners.size() > 0) {
                                    for (TableActionListener listener : allListeners) {
                                        listener.afterBatchUpdate(tableName, rowIndex, columnList);
                                    }
                                }
                            }
                        }
                        // The table is redrawn even when no column came back.
                        table.fireTableDataChanged();
                    }
                }
            }
        });
        WebUtil.showDialog(dialog);
    }

    /**
     * Opens the component dialog for the current cell with its current value as keyCode. On return
     * the new value is written, module views run their user-defined update logic for that cell,
     * the last-row rule may queue a new row and the row is refreshed; focus returns to the cell
     * whether or not a value came back.
     */
    @Override
    public void showCompDialog(EditTable table, Map<String, String> params) {
        JSONObject obj = JSON.parseObject(params.get("extParams"));
        String rowId = table.getCellRowid();
        String udfType = obj.getString("edittype");
        boolean readOnly = obj.getBooleanValue("readonly");
        int rowIndex = getRowIndex(rowId);
        String colname = table.getCellColumnName();
        ViewController controller = WebUtil.getViewController();
        CawDialog dialog = new CawDialog("/view/dialog/edittable/udfTableComp.xhtml", "EditTableComp");
        dialog.addRequestParam("udfType", udfType);
        dialog.addParam("tableName", table.getTableName());
        dialog.addParam("colName", colname);
        dialog.addParam("rowIndex", rowIndex);
        dialog.addParam("udfType", udfType);
        dialog.addParam("readOnly", readOnly);
        dialog.addParam("keyCode", getValueAt(rowIndex, colname));
        dialog.setCallback(new DialogCallback() {
            private static final long serialVersionUID = 1L;

            @Override
            public void processAction(CawDialog dialog) {
                if (dialog.getReturn().getResult() != null) {
                    Map<String, Object> retMap = (Map<String, Object>) dialog.getReturn().getResult();
                    setValueAt(retMap.get("keyValue"), rowIndex, colname);
                    if (controller instanceof ModuleController) {
                        ValueChangeDto dto = new ValueChangeDto();
                        dto.setTableName(table.getTableName());
                        dto.setColumnName(colname);
                        List<Integer> recList = new ArrayList<>();
                        recList.add(rowIndex);
                        dto.setRowList(recList);
                        List<ValueChangeDto> dtoList = new ArrayList<>();
                        dtoList.add(dto);
                        UdfLogicUtil.runUdfUpdate(dtoList, (ModuleController) controller);
                    }
                    if ((rowIndex == rowKey.size()) && table.getNeedDefRow() && table.getAddRowWhenChanged()) {
                        table.setTriggerAddRow(true);
                    }
                    ModuleUtil.updateEditTableRow(table, rowIndex);
                }
                FacesAssistant.getCurrentInstance().execute("EditTable.focusCell(\"" + table.getClientId() + "\", \""
                    + rowIndex + "\", \"" + colname + "\");");
            }
        });
        WebUtil.showDialog(dialog);
    }

    /**
     * Normalizes a format JSON against the table's current columns: the column list under colModel
     * or format is rebuilt by the table and stored under colModel together with the current
     * language group; a format with neither key comes back with the same content.
     */
    private String fixEditTableColumn(EditTable table, String tableFormat) {
        table.buildColumnMap();
        JSONObject orgformat = JSON.parseObject(tableFormat);
        JSONArray format = null;
        if (orgformat.containsKey("colModel")) {
            format = orgformat.getJSONArray("colModel");
        } else if (orgformat.containsKey("format")) {
            format = orgformat.getJSONArray("format");
        }
        if (format == null) {
            return orgformat.toJSONString();
        }
        orgformat.put("langGroup", getLangGroup());
        orgformat.put("colModel", table.fixColumnCfg(format));
        return orgformat.toJSONString();
    }

    /**
     * Fetches the default format for a table and menu via GET editTable/format; an error_id header
     * that converts to 0 counts as success, and the first entry of data.values becomes the config.
     * Returns null when the call fails or no entry exists.
     */
    @Override
    public ITableConfig getDefaultConfig(String tableName, String menuCode) {
        RestfulWs ws = WsFactory.createWS("editTable/format", WsType.get);
        ws.addQueryParam("module", menuCode);
        ws.addQueryParam("tableName", tableName);
        ws.addQueryParam("beId", getBeId() + "");
        HttpResponse response = ws.sendRequest();
        if (ConvertLib.toInteger(response.getHeaders("error_id")) == 0) {
            Map<String, String> responseMap = WsFactory.resolveResponseAsMap(response);
            if (responseMap.containsKey("data")) {
                JSONObject defObject = JSON.parseObject(responseMap.get("data"));
                JSONArray dataList = JSON.parseArray(defObject.getString("values"));
                if (dataList.size() > 0) {
                    return new TableConfigData(dataList.getJSONObject(0));
                }
            }
        }
        return null;
    }

    /**
     * Same as getDefaultConfig but for the format with the given key.
     */
    public TableConfigData getTableConfig(String tableName, String key, String menuCode) {
        RestfulWs ws = WsFactory.createWS("editTable/format/" + key, WsType.get);
        ws.addQueryParam("module", menuCode);
        ws.addQueryParam("tableName", tableName);
        ws.addQueryParam("beId", getBeId() + "");
        HttpResponse response = ws.sendRequest();
        if (ConvertLib.toInteger(response.getHeaders("error_id")) == 0) {
            Map<String, String> responseMap = WsFactory.resolveResponseAsMap(response);
            if (responseMap.containsKey("data")) {
                JSONObject defObject = JSON.parseObject(responseMap.get("data"));
                JSONArray dataList = JSON.parseArray(defObject.getString("values"));
                if (dataList.size() > 0) {
                    return new TableConfigData(dataList.getJSONObject(0));
                }
            }
        }
        return null;
    }

    /**
     * The menu code comes from the request, else from a dialog's menuCode parameter, else it is
     * empty.
     */
    public String getMenuCode(Map<String, String> params) {
        String menuCode = "";
        if (params.containsKey("menuCode")) {
            menuCode = params.get("menuCode");
        } else if (WebUtil.getViewController() instanceof DialogController) {
            menuCode = ConvertLib.toString(((DialogController) WebUtil.getViewController()).getParam("menuCode"));
        }
        return menuCode;
    }

    /**
     * beId of the current view: a frame's own, a dialog's beId parameter, or 0 for any other view.
     */
    public Long getBeId() {
        long beId = 0;
        ViewController controller = WebUtil.getViewController();
        if (controller instanceof FrameController) {
            beId = ((FrameController) controller).getBeId();
        } else if (controller instanceof DialogController) {
            beId = ConvertLib.toLong(((DialogController) controller).getParam("beId"));
        }
        return beId;
    }

    /**
     * The first listener giving a non-zero beId for this cell wins; otherwise the view's beId is
     * used.
     */
    public long getBeId(String tableName, int rowIndex, String columnName) {
        long beId = 0;
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                long curBeId = listener.getLookupBeId(tableName, rowIndex, columnName);
                if (curBeId != 0) {
                    beId = curBeId;
                    break;
                }
            }
        }
        if (beId == 0) {
            beId = getBeId();
        }
        return beId;
    }

    /**
     * Starts with the cell's beId and lets each listener add or replace entries in turn.
     */
    public JSONObject getNewRecordParam(String tableName, int rowIndex, String columnName) {
        JSONObject paramObj = new JSONObject();
        paramObj.put("beId", getBeId(tableName, rowIndex, columnName));
        if (allListeners != null && allListeners.size() > 0) {
            for (TableActionListener listener : allListeners) {
                listener.appendNewRecordParam(paramObj, tableName, rowIndex, columnName);
            }
        }
        return paramObj;
    }

    /**
     * Merges the client's extParams with the new-record parameters of the current cell, the latter
     * winning on shared keys; without extParams the map stays empty.
     */
    @Override
    public Map<String, Object> getOpenFrameParam(EditTable table, Map<String, String> requestMap) {
        Map<String, Object> retMap = new HashMap<>();
        JSONObject extParams = JSON.parseObject(ConvertLib.toString(requestMap.get("extParams")));
        if (extParams != null) {
            retMap.putAll(extParams);
            retMap.putAll(getNewRecordParam(table.getTableName(), table.getCellRow(), table.getCellColumnName()));
        }
        return retMap;
    }

    /**
     * Stores a table format through the REST service. Without a key, or when the keyed format is
     * not found, a new record is posted with the current user as creator and owner and revision 1;
     * otherwise the existing record is updated with a PUT. Success gives status true and the id
     * from the response; failure gives the fields of the first error_info header.
     */
    public Map<String, String> saveConfig(ITableConfig config, String tableName, String menuCode) {
        Map<String, String> resMap = new HashMap<>();
        TableConfigData tableConfig = null;
        if (!StringLib.isEmpty(config.getKey())) {
            tableConfig = getTableConfig(tableName, config.getKey(), menuCode);
        }
        if (tableConfig == null) {
            tableConfig = new TableConfigData();
            tableConfig.setBeId(getBeId());
            Date currentDate = new Date();
            tableConfig.setCreateDate(currentDate);
            tableConfig.setCreateUid(CawContext.getUser().getUid());
            tableConfig.setOwnerUid(CawContext.getUser().getUid());
            tableConfig.setDefaultFooter(config.isDefaultFooter());
            tableConfig.setLastModifyDate(currentDate);
            tableConfig.setLastModifyUid(CawContext.getUser().getUid());
            tableConfig.setModule(menuCode);
            tableConfig.setTableName(tableName);
            tableConfig.setLangGroup(config.getLangGroup());
            tableConfig.setRev(1);
            tableConfig.setiRev(1);
            tableConfig.setHeight(config.getHeight());
            tableConfig.setRows(config.getRows());
            tableConfig.setFormat(config.getFormat());
            RestfulWs ws = WsFactory.createWS("editTable/format", WsType.post);
            ws.setObject(tableConfig.getJSONObject().toJSONString());
            HttpResponse response = ws.sendRequest();
            if (ConvertLib.toInteger(response.getHeaders("error_id")) != 0) {
                resMap = handlerErrorMessage(response.getHeaders("error_info")[0].getValue());
            } else {
                resMap.put("status", "true");
                resMap.put("id", WsFactory.resolveResponse(response));
                tableConfig.setKey(ConvertLib.toLong(resMap.get("id")));
                tableConfig.setId(ConvertLib.toLong(resMap.get("id")));
            }
        } else {
            Date currentDate = new Date();
            tableConfig.setDefaultFooter(config.isDefaultFooter());
            tableConfig.setHeight(config.getHeight());
            tableConfig.setRows(config.getRows());
            tableConfig.setLastModifyDate(currentDate);
            tableConfig.setLastModifyUid(CawContext.getUser().getUid());
            tableConfig.setFormat(config.getFormat());
            tableConfig.setLangGroup(config.getLangGroup());
            RestfulWs ws = WsFactory.createWS("editTable/format/" + tableConfig.getId(), WsType.put);
            ws.setObject(tableConfig.getJSONObject().toJSONString());
            HttpResponse response = ws.sendRequest();
            if (ConvertLib.toInteger(response.getHeaders("error_id")) != 0) {
                resMap = handlerErrorMessage(response.getHeaders("error_info")[0].getValue());
            } else {
                resMap.put("status", "true");
                resMap.put("id", WsFactory.resolveResponse(response));
            }
        }
        return resMap;
    }

    /**
     * Turns an error message into a map: a JSON object gives one entry per field; anything that
     * does not parse into a JSON object gives status false and info set to the message.
     */
    private Map<String, String> handlerErrorMessage(String message) {
        Map<String, String> resMap = new HashMap<>();
        try {
            JSONObject obj = (JSONObject) JSON.parse(message);
            for (String key : obj.keySet()) {
                resMap.put(key, ConvertLib.toString(obj.get(key)));
            }
        } catch (Exception e) {
            resMap.put("status", "false");
            resMap.put("info", message);
        }
        return resMap;
    }

    @Override
    public StLookupDto getLookupDto(String lookupType, Long targetId) {
        return StLookupLib.getDto(lookupType, targetId);
    }

    /**
     * Only caches targetDto under lookupType; targetId is not used.
     */
    @Override
    public void setLookupShow(String lookupType, Long targetId, StLookupDto targetDto) {
        StLookupLib.cacheDto(lookupType, targetDto);
    }

    @Override
    public void setLRKey(String lrKey) {
        this.lrKey = lrKey;
    }

    @Override
    public String getLRKey() {
        return lrKey;
    }

    public boolean isEmptyRowDel() {
        return emptyRowDel;
    }

    public void setEmptyRowDel(boolean emptyRowDel) {
        this.emptyRowDel = emptyRowDel;
    }

    /**
     * Forgets every row remembered by copyRow.
     */
    public void clearDupList() {
        dupRowList.clear();
    }
}
