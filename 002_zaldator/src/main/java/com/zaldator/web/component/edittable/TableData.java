/*
 * Adapts a SqlTable to the EditTableModel contract so an EditTable can read, edit, insert, delete,
 * move, sort and filter its rows, which are addressed by 1-based index. The constructor and
 * appendDefaultRows add three Boolean bookkeeping columns: tableAutoAddRow marks placeholder rows
 * and is cleared on the first edit, tableVersionCompare marks rows appended for comparison that
 * clearCompareData removes, and tableSelectAll. When the table has the column named by
 * getTreePrimaryKey, inserts and deletes also keep the tree columns level, isLeaf and parentId
 * consistent. Sorting lifts empty rows out first and re-appends them after the sorted rows, so
 * they stay at the bottom.
 */
package com.zaldator.web.component.edittable;

import com.zaldator.core.share.data.ITableAppend;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.TableAppendAuto;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.data.sort.IsortField;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateFormatLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.OnAction;
import com.zaldator.web.component.edittable.convert.DateConverter;
import com.zaldator.web.component.edittable.entity.TableAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Most read paths guard against a null table and return 0, "", false or nothing; the row-editing
 * paths use the table directly.
 */
public class TableData extends EditTableModel {

    private static final long serialVersionUID = 1L;

    /**
     * Backing data; rows run from 1 to table.size(), as every loop here shows.
     */
    private SqlTable table;

    /**
     * Order only matters for setTreeValue: level and parentId are derived from the reference row,
     * and every other entry here is set to true on a new row.
     */
    private String[] treeSysField = new String[] { "level", "isLeaf", "expanded", "loaded", "parentId" };//树状显示的相关field

    /**
     * Set to true by appendVerionCompareTable when at least one row was appended, and reset by
     * clearCompareData.
     */
    private boolean withCompareData = false;

    private OnAction actionListener;

    /**
     * The handler of the table's button actions; EditTable hands each ActionEvent to it.
     */
    public OnAction getActionListener() {
        return actionListener;
    }

    public void setActionListener(OnAction actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public boolean isWithCompareData() {
        return withCompareData;
    }

    /**
     * The bookkeeping columns are added at once, so tableAutoAddRow and tableVersionCompare can be
     * written from the first insert on; a null table is tolerated because appendSystemField checks
     * it.
     */
    public TableData(SqlTable table) {
        this.table = table;
        appendSystemField();
    }

    public SqlTable getTable() {
        return table;
    }

    /**
     * A missing column, or a null table, is reported as String rather than failing.
     */
    @Override
    public Class<?> getClass(String name) {
        if(!isFieldExist(name)) {
            return String.class;
        }

        SqlTableField myField = table.getField(name);
        return myField.getFieldClass();
    }

    @Override
    public void clearData() {
        if(table == null) {
            return;
        }
        // deleteRow() is called without an index until size reaches 0, so the loop ends only when
        // the table is empty.
        while (table.size() > 0) {
            table.deleteRow();
        }
    }

    @Override
    public int getRowCount() {

        if(table == null) {
            return 0;
        }

        return table.size();
    }

    /**
     * Pads the table with placeholder rows until it holds defRows rows; for example 2 existing
     * rows and defRows 5 give up to 3 new rows.
     */
    @Override
    public void appendDefaultRows(EditTable eTable, int defRows, boolean genSubGridKey, String GridKey, String footerKey) {

        if(table == null) {
            return;
        }
        
        // Called again here, because the table may have been replaced or its fields changed since
        // construction.
        appendSystemField();//添加系统field

        // One TableAction is reused for every padded row, so beforeAction and afterAction
        // listeners see the same object each time.
        TableAction action = new TableAction(TableAction.ActionType.addRow, null);
        action.setEditTable(eTable);

        //增加默认行，填充显示
        for(int size = getRowCount(); size < defRows; size++) {

            // A vetoed row still advances the counter, so each veto leaves the table one row short
            // of defRows instead of asking again.
            if(!beforeAction(action)) {//被外部拒绝添加行
                continue;
            }

            int rec = table.addRow();
            
            // Flags the row as auto-added; setValueAt clears the flag once the user edits the row.
            if(table.isFieldExist("tableAutoAddRow")) {//增加自动插入行标志
                table.setValue(rec, "tableAutoAddRow", true);
            }
            
            SqlTableLib.setRowWithDatadict(table, rec, eTable.getTableName());
            if (footerKey != null) {
                // footerKey parts map by position onto the grid keys that come before GridKey:
                // footerKey "A_B" with grid keys [k1, k2, GridKey] sets k1 to "A" and k2 to "B".
                String[] fk = footerKey.split("_");
                int i = 0;
                for (String key : getGridKeyList()) {
                    if (key.equals(GridKey)) {
                        break;
                    }
                    if (isFieldExist(key)) {
                        table.setValue(rec, key, fk[i]);
                    }
                    // i advances even for keys missing from the table, so positions stay aligned
                    // with the grid key list, not with the existing fields.
                    i++;
                }
            }

            // Only an empty GridKey cell receives the next number; see sub_gen_footerkey.
            if (genSubGridKey) {
                if(isFieldExist(GridKey)) {
                    this.sub_gen_footerkey(rec, GridKey);
                }
            }
            eTable.setNewIndex(rec);//设置对应行号
            // Listeners hear of the insert before afterAction runs.
            this.fireRowInsert(rec);//带外抛出insert事件
            afterAction(action);
        }
    }
    
    @Override
    public Object getValueAt(int rowIndex, String colName) {

        // Returns "" instead of null for an unknown column or an empty table; the row index itself
        // is not range-checked here.
        if(!isFieldExist(colName) || table.size() == 0) {
            return "";
        }

        return table.getValue(rowIndex, colName);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, String colname) {

        if(isFieldExist(colname) && table.size() != 0) {
            table.setValue(rowIndex, colname, aValue);
            
            // Any edit turns an auto-added placeholder into a regular row, so it is no longer
            // treated as the trailing placeholder by appendVerionCompareTable.
            if(table.isFieldExist("tableAutoAddRow")) {//修改自动插入行标志
                table.setValue(rowIndex, "tableAutoAddRow", false);
            }
        }
    }

    /**
     * Returns true for null, blank strings, the zero values below and empty dates. Columns of any
     * other class, such as Boolean, count as empty whatever they hold, and an unknown column or a
     * row past the end also gives true.
     */
    @Override
    public boolean isEmpValue(int rowIndex, String colName) {

        boolean empValue = true;
        //不考虑datadict与实际table不一致的情况
        if(isFieldExist(colName) && table.size() >= rowIndex) {

            Class<?> fieldClazz = table.getField(colName).getFieldClass();

            Object value = table.getValue(rowIndex, colName);

            //空值判断
            if(value == null) {
                return empValue;
            } else {

                if(ClassLib.isStringType(fieldClazz)) {

                    if(!StringLib.isEmpty(ConvertLib.toString(value))) {
                        return false;
                    }

                } else if(ClassLib.isNumberType(fieldClazz)) {

                    // equals is type-exact, so only Integer 0, Double 0.0 and Long 0 count as
                    // zero; a Float 0f or BigDecimal zero counts as filled.
                    if(!value.equals(0) && !value.equals(0.0) && !value.equals(0L)) {
                        return false;
                    }

                } else if(ClassLib.isDateType(fieldClazz)) {

                    if(!DateLib.isEmptyDate((Date) value)) {
                        return false;
                    }
                }
            }
        }

        return empValue;
    }

    @Override
    public boolean isFieldExist(String colName) {
        //按理说edittable渲染时已判断不会导致null异常
        if(table == null) {
            return false;
        }
        return table.isFieldExist(colName);
    }

    /**
     * Adds a derived String column, colName_lookup_code or colName_lookup_desc, and fills it row
     * by row from the lookup entry for the row's numeric value; rows with no lookup entry keep
     * whatever the derived column held before.
     */
    @Override
    protected void assignLookup(EditTable eTable, String colName, boolean isCode) {

        String newColumn = isCode ? colName + "_lookup_code" : colName + "_lookup_desc";

        if(!isFieldExist(newColumn)) {//往表中增加显示字段
            table.addField(new SqlTableField(newColumn, String.class));
        }

        for (int i = 1; i <= table.size() ; i++) {

            // The lookup type is resolved per row, so different rows of one column can use
            // different lookups.
            String lookupType = getLookupType(eTable, i, colName);//获得stlookup值，分D,N，R或者带掩码的stlookup

            StLookupDto dto = getLookupDto(lookupType, ConvertLib.toLong(table.getValue(i, colName)));//填充显示内容

            if(dto != null) {
                String value = isCode ? dto.getCode(): dto.getDesc();//判断editable-column内是否填充code值
                table.setValue(i, newColumn, value);
            }
        }
    }

    /**
     * Adds the String column colName_mess_desc holding CawGlobal.getMess of each row's value as a
     * string; the iterator yields row numbers as Integer objects.
     */
    @Override
    protected void assignMess(EditTable eTable, String colName) {

        String newColumn = colName + "_mess_desc";

        if(!isFieldExist(newColumn)) {//往表中增加显示字段
            table.addField(new SqlTableField(newColumn, String.class));
        }

        for(Iterator iterator = table.iterator(); iterator.hasNext();) {
            int rec = (Integer) iterator.next();

            String value = table.getValueStr(rec, colName);
            
            table.setValue(rec, newColumn, CawGlobal.getMess(value));
        }
    }

    @Override
    protected void sortTableData(String keyField, List<? extends IsortField> sortFields, boolean sortByUI) {

        // Empty rows are kept out of the sort and appended back afterwards, so they always end up
        // after the sorted data rows.
        SqlTable empTable = deleteEmptyRow(sortByUI, keyField, sortFields);//从table中移出空行并暂存

        //对table排序并append
        SqlTableLib.sort(sortFields, table);
        SqlTableLib.append(table, empTable);
    }
    
    /**
     * Filter values are decoded before being compared with cell values in filterTableData.
     */
    public String decodeHtml(String htmlValue) {
        // "&amp;" is decoded last so that text like "&amp;lt;" turns into "&lt;" and not "<".
        return htmlValue.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&apos;", "'")
            .replace("&quot;", "\"").replace("&amp;", "&");
    }

    /**
     * Reorders rather than removes rows: matching rows are moved to the front in their original
     * order, followed by the rest. For rows A(x), B(y), C(x) and filter [x] the result is A, C, B.
     */
    @Override
    protected void filterTableData(EditTable eTable, String colName, List<String> filterData, String chkColumn) {

        if(table == null) {
            return;
        }

        List<String> chkData = ListLib.newList();
        for (String filterValue : filterData) {
            
            String chkValue = decodeHtml(filterValue);
            
            chkData.add(chkValue);
        }

        SqlTable tempTable = table.genEmptyTable();
        // The edit type is read from colName while the compared value comes from chkColumn, so the
        // two may name different columns.
        Option column = eTable.getColumn(colName);
        boolean isDate = column.getAttributeValue("edittype").equals("cawDate");
        boolean isMess = column.getAttributeValue("edittype").equals("cawMess");

        ITableDelete delete = new TableDeleteAdapter(table) {

            @Override
            public boolean condition() {

                // Date cells are compared in their display text form and message cells by their
                // translated text, so filter values must match what the grid shows.
                Object value = TableData.this.getValueAt(srcRow, chkColumn);
                if (isDate) {
                    value = DateConverter.getConverter(eTable.getColumn(colName)).getAsString(FacesUtil.getContext(), eTable, value);
                } else if (isMess) {
                    value = CawGlobal.getMess(ConvertLib.toString(value));
                }
                boolean flag = chkData.contains(value);
                if (flag) {
                    // A matching row is copied to tempTable before returning true, which removes
                    // it from table.
                    SqlTableLib.copyRow(srcRow, TableData.this.table, tempTable);
                }
                return flag;
            }
        };
        delete.action();

        // table now holds only the non-matching rows; appending them after the matched ones and
        // copying everything back rebuilds table in the new order.
        SqlTableLib.append(tempTable, table);
        table.clear();
        SqlTableLib.append(table, tempTable);

        tempTable.clear();
    }

    @Override
    public SqlTable deleteEmptyRow(String keyField, List<? extends IsortField> sortFields) {
        // Uses key-based detection (sortByUI false), in which a row with any blank key is removed.
        return deleteEmptyRow(false, keyField, sortFields);
    }

    /**
     *
     * @param sortByUI 是否按照列表显示结果排序(true)，还是按照keyField与SearchResColumn排序(false)
     * @param keyField 主键field
     * @param sortFields 排序所用field
     * @return 被移出的空行
     * 功能：将需要删除的空行从原表中移出并暂时存储，对原表排序后再将其append进去
     */
    public SqlTable deleteEmptyRow(boolean sortByUI, String keyField, List<? extends IsortField> sortFields) {

        if(table == null) {
            return null;
        }

        SqlTable retTable = table.genEmptyTable();

        List<String> keyFieldList = new ArrayList<>();
        if( !keyField.isEmpty()){
            for ( String key : Arrays.asList(keyField.split(";")) ) {
                if ( table.isFieldExist(key) )
                    keyFieldList.add(key);
            }
        }

        if(keyFieldList.size() != 0) {

            final List<Integer> empRow = new ArrayList<>();

            // Row numbers are gathered first and removed in one later pass, because deleting
            // during this scan would shift the following rows and skip some.
            for(int rec = 1; rec <= table.size(); rec++) {
                if(chkRowNeedDeleted(sortByUI, rec, keyFieldList, sortFields)) {
                    empRow.add(rec);
                }
            }

            if(empRow.size()>0) {
                //被删除行，其数据放入到retTable中
                ITableAppend append = new TableAppendAuto(retTable, table) {

                    public boolean condition() {
                        return empRow.contains(incRow);
                    }
                };
                append.action();

                //删除目标行
                ITableDelete delete = new TableDeleteAdapter(table) {

                    public boolean condition() {
                        return empRow.contains(srcRow);
                    }
                };
                delete.action();
            }
        }
        return retTable;
    }

    /**
     *
     * @param sortByUI 是否按照列表显示结果排序(true)，还是按照keyField与SearchResColumn排序(false)
     * @param srcRow 当前行
     * @param keyField 主键
     * @param sortFields 排序所用field
     * @return 是否需要删除
     * 功能： 判断是否需要删除空行，即考虑保存的空行情况
     */
    @Override
    public boolean chkRowNeedDeleted(boolean sortByUI, int srcRow, List<String> keyField, List<? extends IsortField> sortFields) {

        if(table == null) {
            return false;
        }

        if(keyField != null && keyField.size() > 0) {

            if(sortByUI) {

                for(String colName : keyField) {
                    if(!table.isFieldExist(colName)) {
                        continue;
                    }

                    Class<?> fieldClazz = table.getField(colName).getFieldClass();

                    Object value = table.getValue(srcRow, colName);

                    // In UI mode a null key is neither filled nor decisive, so the scan moves on
                    // to the next key.
                    if(value == null) {
                        continue;
                    } else {

                        if(ClassLib.isStringType(fieldClazz)) {

                            if(!StringLib.isEmpty(ConvertLib.toString(value))) {
                                return false;
                            }

                        } else if (ClassLib.isNumberType(fieldClazz)) {

                            if(!value.equals(0) && !value.equals(0.0) && !value.equals(0L)) {
                                return false;
                            }

                        } else if(ClassLib.isDateType(fieldClazz)) {

                            if(!DateLib.isEmptyDate((Date) value)) {
                                return false;
                            }
                        }
                    }
                }

            } else {

                for(String colName : keyField) {
                    if(!table.isFieldExist(colName)) {
                        continue;
                    }

                    Class<?> fieldClazz = table.getField(colName).getFieldClass();

                    Object value = table.getValue(srcRow, colName);

                    // Unlike the branch above a null value is not skipped here; a null number or
                    // date key counts as empty.
                    if(ClassLib.isStringType(fieldClazz)) {

                        if(StringLib.isEmpty(ConvertLib.toString(value))) {
                            return true;
                        }

                    } else if(ClassLib.isNumberType(fieldClazz)) {

                        if(value == null || value.equals(0) || value.equals(0.0) || value.equals(0L)) {
                            return true;
                        }

                    } else if(ClassLib.isDateType(fieldClazz)) {

                        if(DateLib.isEmptyDate((Date) value)) {
                            return true;
                        }
                    }
                }
            }
        }

        // Sort fields can only keep a row (return false); reaching the end of them without a
        // filled value falls through to the mode result.
        if(sortFields != null) {

            for(IsortField field : sortFields) {
                if(!table.isFieldExist(field.getFieldName())) {
                    continue;
                }

                Class<?> fieldClazz = table.getField(field.getFieldName()).getFieldClass();

                Object value = table.getValue(srcRow, field.getFieldName());

                if(value == null) {
                    continue;
                } else {

                    if(ClassLib.isStringType(fieldClazz)) {

                        if(!StringLib.isEmpty(ConvertLib.toString(value))) {
                            return false;
                        }

                    } else if (ClassLib.isNumberType(fieldClazz)) {

                        if(!value.equals(0) && !value.equals(0.0) && !value.equals(0L)) {
                            return false;
                        }

                    } else if(ClassLib.isDateType(fieldClazz)) {

                        if(!DateLib.isEmptyDate((Date) value)) {
                            return false;
                        }
                    }
                }
            }
        }

        // Reaching here means no filled value was found, which counts as empty only in UI mode.
        return sortByUI;
    }

    /**
     * Inserts a row next to the one identified by rowid, fills defaults and inherited grid keys,
     * applies tree values and returns the new row index. An unknown rowid falls back to the last
     * row, and rowOption true inserts before that row while false inserts after it.
     */
    @Override
    public int addRowData(boolean autoAddRow, String tableName, String rowid, int iRow, boolean rowOption, boolean genSubGridKey, String GridKey) {

        int rowIndex = getRowIndex(rowid);
        if(rowIndex <= 0) rowIndex = getRowCount();

        int newIndex = rowOption ? rowIndex : rowIndex + 1;

        boolean addTreeRow = table.isFieldExist(getTreePrimaryKey());

        if(addTreeRow) {
            // In a tree table the new row is placed after the reference row's last descendant, so
            // the subtree stays contiguous.
            newIndex = getMinChildId(rowIndex) + 1;
        }

        // An empty table gives rowIndex 0 and newIndex 0, which is raised to the first row.
        newIndex = newIndex == 0 ? 1 : newIndex;
        table.addRow(newIndex);
        // Index of the reference row after the insert: with rowIndex 3, rowOption true inserts at
        // 3 and the reference moves to 4; rowOption false inserts at 4 and it stays at 3.
        int refIndex = newIndex <= rowIndex ? rowIndex + 1 : rowIndex;
        
        if(table.isFieldExist("tableAutoAddRow")) {//增加自动插入行标志
            table.setValue(newIndex, "tableAutoAddRow", autoAddRow);
        }
        
        //读取DD表内记住，设定默认值
        DdTable dTable = CawGlobal.getDDTable(tableName);
        if(dTable != null) {
            for (String fieldName : dTable.getColumn().keySet()) {
                DdColumn col = dTable.getColumn().get(fieldName);

                if(col == null || StringLib.isEmpty(col.getDefValue())) {
                    continue;
                }
                
                // For date columns "now()", in any case, gives the current date, other text is
                // parsed as yyyyMMdd, and an unparsable default falls back to
                // DateLib.getEmptyTime; non-date defaults are stored as their raw text.
                if (col.getType().equals("date") || col.getType().equals("datetime")) {
                    if (col.getDefValue().toLowerCase().equals("now()")) {
                        table.setValue(newIndex, fieldName, DateLib.getCurDate());
                    } else {
                        java.util.Date formatDate = DateFormatLib.createDate(col.getDefValue(), "yyyyMMdd");
                        if (formatDate != null) {
                            table.setValue(newIndex, fieldName, formatDate);
                        } else {
                            table.setValue(newIndex, fieldName, DateLib.getEmptyTime());
                        }
                    }
               } else {
                   table.setValue(newIndex, fieldName, col.getDefValue());
               }
            }
        }

        //设置gridkeylist对应值
            for (String key : getGridKeyList()) {
                if (key.equals(GridKey)) {
                    break;
                }
                if (isFieldExist(key)) {
                    // The new row inherits the reference row's values for every grid key before
                    // GridKey, placing it in the same parent sub-grid.
                    table.setValue(newIndex, key, table.getValue(refIndex, key));
                }
            }

            if(genSubGridKey) {
                if(isFieldExist(GridKey)) {
                    this.sub_gen_footerkey(newIndex, GridKey);
                }
            }
        

        //tree table处理
        setTreeValue(newIndex, refIndex);
        this.fireRowInsert(newIndex);
        return newIndex;
    }

    /**
     * Returns the resolved row index, so a result of 0 or less means nothing was deleted.
     */
    @Override
    public int deleteRowData(String rowid, int iRow) {

        int rowIndex = getRowIndex(rowid);

        if(rowIndex > 0) {

            if(table.isFieldExist(getTreePrimaryKey())) {
                // fixParentLeaf runs first because it needs the deleted row's parentId and must
                // count siblings while the row still exists.
                fixParentLeaf(rowIndex);
                deleteChildNote(rowIndex);
            } else {//如果不是树形表
                table.deleteRow(rowIndex);
                this.fireRowDelete(rowIndex);
            }
        }

        return rowIndex;
    }

    /**
     * Swaps the rows at rowIndex and iRow through a temporary copy, using coverRow(from, to): the
     * original rowIndex data is saved, row iRow is written over rowIndex, the saved copy is
     * written over iRow, and the copy is then dropped.
     */
    @Override
    public int moveRowData(String rowid, int iRow) {
        int rowIndex = getRowIndex(rowid);

        if (rowIndex != iRow) {
            int tempRow = table.copyRow(rowIndex);
            table.coverRow(iRow, rowIndex);
            table.coverRow(tempRow, iRow);
            table.deleteRow(tempRow);
        }

        return iRow;
    }

    /**
     * Moves the dragged row to just after the target row by inserting a blank row after the
     * target, copying the source into it and deleting the source. Source 2 and target 5 leave the
     * moved row at 5 with the old row 5 at 4; source 5 and target 2 leave it at 3. The returned
     * index is the target as resolved before the move.
     */
    @Override
    public int dragRowData(String rowid, int iRow) {
        //拖动行后重新处理table的顺序
        int rowIndex = getRowIndex(rowid);
        int targetIndex = getRowIndex(iRow);
        if (rowIndex != targetIndex) {
            // The source row shifts down by one only when the new row is inserted before it.
            int newRow = table.addRow(targetIndex + 1);
            // An insert at or above the source pushes it down one row, so the copy must be read
            // from rowIndex + 1.
            int srcRow = newRow <= rowIndex ? rowIndex + 1 : rowIndex;
            table.coverRow(srcRow, newRow);
            table.deleteRow(srcRow);
        }
        return targetIndex;
    }

    /**
     * Copies every column except "id" from orgIndex to rowIndex, including the bookkeeping flags
     * and tree columns.
     */
    @Override
    public void dupRow(int orgIndex, int rowIndex) {
        //默认所有id为“id”时，为主键,因此这里简单处理，然后排除掉id的赋值
        for(String fieldName : table.getFieldsName()) {
            if(fieldName.equals("id")) {
                continue;
            }
            table.setValue(rowIndex, fieldName, table.getValue(orgIndex, fieldName));
        }

    }

    /**
     * Only the tree columns are reported; the three Boolean bookkeeping columns are never listed.
     */
    @Override
    public String[] getSystemField(boolean treeTable) {

        String[] array = new String[]{};

        if(treeTable) {
            array = ListLib.concat(array, treeSysField);
        }

        return array;
    }

    /**
     *
     * @param iRow
     * @param orgRow
     * 功能： 动态self-refresh时，table的确值。
     */
    public void setTreeValue(int iRow, int orgRow) {

        for(String treeField : treeSysField) {

            if(table.isFieldExist(treeField)) {

                if(isIn(treeField, "level")) {

                    if(orgRow > 0) {
                        table.setValue(iRow, treeField, table.getInteger(orgRow, treeField)+1);
                    }

                } else if(isIn(treeField, "parentId")) {

                    if(orgRow > 0) {
                        table.setValue(iRow, treeField, table.getInteger(orgRow, getTreePrimaryKey()));

                        if(table.getBoolean(orgRow, "isLeaf")) {
                            table.setValue(orgRow, "isLeaf", false);
                        }
                    }
                } else {
                    table.setValue(iRow, treeField, true);
                }
            }
        }

        if(!getTreePrimaryKey().isEmpty()) {
            if(table.isFieldExist(getTreePrimaryKey())) {
                table.setValue(iRow, getTreePrimaryKey(), getRowKeyPointer()+1);
            }
        }
    }

    /**
     * Scans every other row for the parent (its tree key equals iRow's parentId) and for siblings
     * (same parentId). When the row being removed is its parent's only child, the parent is marked
     * as a leaf again; if several rows match as parent, the last one wins.
     */
    public void fixParentLeaf(int iRow) {

        int parentRow = 0;
        int siblingCounts = 0;

        int curRow = 1;
        while (curRow <= table.size()) {
            if(curRow == iRow) {
                curRow++;
                continue;
            }

            if(table.getInteger(iRow, "parentId") == table.getInteger(curRow, getTreePrimaryKey())) {
                parentRow = curRow;
            }

            if(table.getInteger(iRow, "parentId") == table.getInteger(curRow, "parentId")) {
                siblingCounts++;
            }

            curRow++;
        }

        if(siblingCounts == 0 && parentRow != 0) {
            table.setBoolean(parentRow, "isLeaf", true);
        }
    }

    /**
     * Removes the row and, recursively, every descendant found after it, firing a delete event for
     * each with its index at the time of removal. The key is read before deletion, and iRow is not
     * advanced after a delete because the next row shifts into that index. For row 3 (key 7), row
     * 4 (parent 7) and row 5 (parent 9): row 3 goes, the old row 4 is removed as a child, and the
     * old row 5 ends up at 3 and is kept.
     */
    public void deleteChildNote(int iRow) {

        int key = table.getInteger(iRow, getTreePrimaryKey());

        table.deleteRow(iRow);
        this.fireRowDelete(iRow);

        while (iRow <= table.size()) {
            if(table.getInteger(iRow, "parentId") == key) {
                deleteChildNote(iRow);
            } else {
                iRow++;
            }
        }
    }

    /**
     * function: 获取指定行的最小叶子节点
     * 逻辑： 找出当前节点直接子节点，依次下去，找到最小叶子节点即返回
     */
    public int getMinChildId(int iRow) {

        if(table.size() == 0) {
            return iRow;
        }

        if(iRow == 0 || iRow == table.size()) {
            return iRow;
        }

        if(table.getBoolean(iRow, "isLeaf")) {//no children node
            return iRow;

        } else {

            int mergeRow = iRow;

            for(int curRow = iRow; curRow <= table.size(); curRow++) {

                if(table.getInteger(iRow, getTreePrimaryKey()) == table.getInteger(curRow, "parentId")) {
                    mergeRow = curRow;
                }
            }

            if(!table.getBoolean(mergeRow, "isLeaf") && mergeRow != iRow) {
                return getMinChildId(mergeRow);
            } else {
                return mergeRow;
            }
        }
    }

    /**
     * Returns the largest value in the column after trimming and parsing it as an int; nulls and
     * non-numeric text are skipped by the catch, and the result is 0 when no row is positive.
     * Values " 3", "12" and "x" give 12.
     */
    public int getMaxValue(String colName) {

        int value = 0;

        for(int curRec = 1; curRec <= table.size(); curRec++) {

            try {
                if(value < Integer.parseInt(table.getValue(curRec, colName).toString().trim())) {
                    value = Integer.parseInt(table.getValue(curRec, colName).toString().trim());
                }
            } catch (Exception e) {
            }
        }

        return value;
    }

    /**
     * Gives a row with an empty grid key the column's maximum + 1, left-padded with spaces to
     * width 6, so a maximum of 12 yields "    13". Rows that already have a value and row 0 are
     * left untouched.
     */
    public void sub_gen_footerkey(int rec, String gridKey) {
        if (rec == 0) {
            return;
        }
        if(table.getString(rec, gridKey).isEmpty()) {
            Object key = getMaxValue(gridKey);
            key = StringLib.padl(Integer.parseInt(key.toString().trim()) + 1 + "", 6, ' ');
            table.setValue(rec, gridKey, key);
        }
    }


    /**
     * Each sub-grid kind is supported exactly when the table has its key column: footerKey,
     * ndfooterkey or rdfooterkey.
     */
    @Override
    public boolean isSupportSubGrid() {

        if(!isFieldExist("footerKey")) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isSupportNDSubGrid() {

        if(!isFieldExist("ndfooterkey")) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isSupportRDSubGrid() {

        if(!isFieldExist("rdfooterkey")) {
            return false;
        }

        return true;
    }

    /**
     * Differs from isEmpValue: strings count as empty only when equal to "", Boolean false counts
     * as empty, dates use isEmptyDateTime, and a non-null value of any other class is never empty.
     */
    @Override
    public boolean isFieldEmpty(int rowIndex, String fieldName) {

        boolean empty = false;

        Object value = table.getValue(rowIndex, fieldName);

        if(value != null) {

            Class<?> clazz = table.getField(fieldName).getFieldClass();

            if(ClassLib.isStringType(clazz) && value.equals("")) {
                empty = true;
            } else if(ClassLib.isNumberType(clazz) && (value.equals(0) || value.equals(0.0) || value.equals(0L))) {
                empty = true;
            } else if(ClassLib.isBooleanClass(clazz) && !ConvertLib.toBoolean(value)) {
                empty = true;
            } else if(ClassLib.isDateType(clazz) && (DateLib.isEmptyDateTime((Date) value))) {
                empty = true;
            }

        } else {
            empty = true;
        }

        return empty;
    }

    @Override
    public boolean isIn(String name, String... keys) {

        for(String key : keys) {
            if(key.equals(name)){
                return true;
            }
        }
        return false;
    }

    /**
     * A null table, a row past the end or an empty key list all count as empty.
     */
    @Override
    public boolean isEmptyRow(int rowIndex, List<String> keyFieldList) {

        if(table == null || table.size() < rowIndex) {
            return true;
        }

        if(keyFieldList == null || keyFieldList.size() == 0) {
            return true;
        }

        return SqlTableLib.isEmptyRow(table, rowIndex, keyFieldList);
    }

    @Override
    public void removeEmptyRow(List<String> keyFieldList) {

        if(table == null) {
            return;
        }

        // Comparison rows are dropped first, so they are neither tested for emptiness nor counted
        // when itemNo is renumbered.
        clearCompareData();

        if (keyFieldList != null && keyFieldList.size() > 0) {

            List<String> keyField = new ArrayList<>();

            for(String key : keyFieldList) {
                if(table.isFieldExist(key)) {
                    keyField.add(key);
                }
            }

            if(keyField.size() > 0) {
                //deleting the EMPTY Row
                ITableDelete delete = new TableDeleteAdapter(table) {
                    @Override
                    public boolean condition() {
                        return SqlTableLib.isEmptyRow(TableData.this.table, srcRow, keyField);
                    }
                };
                delete.action();
            }
        }
        
        //如果存在字段 itemNo，则进行重新编号
        if(table.isFieldExist("itemNo")) {
            for (int rec = 1; rec <= table.size(); rec++) {
                if (ClassLib.isNumberType(table.getField("itemNo").getFieldClass())) {
                    table.setValue(rec, "itemNo", rec);
                } else if (ClassLib.isStringType(table.getField("itemNo").getFieldClass())) {
                    table.setValue(rec, "itemNo", StringLib.padl(rec + "", 6, ' '));
                }
            }
        }
    }
    
    /**
     * Adds the columns only when missing, so repeated calls from the constructor and
     * appendDefaultRows are harmless.
     */
    private void appendSystemField() {
        
        if(table != null && !table.isFieldExist("tableSelectAll")) {//增加全选标志，默认不显示于界面上，但在因数据修改重新排列时，可以用于记录勾选行和取消勾选行
            table.addField(new SqlTableField("tableSelectAll", Boolean.class));
        }
        
        if(table != null && !table.isFieldExist("tableVersionCompare")) {//增加版本对比行标志
            table.addField(new SqlTableField("tableVersionCompare", Boolean.class));
        }
        
        if(table != null && !table.isFieldExist("tableAutoAddRow")) {//所有行默认均不属于自动添加行
            table.addField(new SqlTableField("tableAutoAddRow", Boolean.class));
        }
    }

    /**
     * Appends the rows of myTable as comparison rows and returns their new row numbers. If the
     * last row is an auto-added placeholder, the rows are inserted in front of it so the
     * placeholder stays last: with 4 rows and row 4 auto-added, two compare rows land at 4 and 5
     * and the placeholder moves to 6.
     */
    @Override
    public List<Integer> appendVerionCompareTable(SqlTable myTable) {

        List<Integer> retList = new ArrayList<>();
        
        //判断最后一行是否为自动添加行
        boolean autoAddRow = false;
        if(getTable().size() > 0 && getTable().isFieldExist("tableAutoAddRow")) {
            autoAddRow =  getTable().getBoolean(getTable().size(), "tableAutoAddRow");
        }

        int insertRow = autoAddRow ? getTable().size() : getTable().size() + 1;

        //直接append至原始表的最后
        for(int rec = 1; rec <= myTable.size(); rec++) {

            getTable().addRow(insertRow);//生成空白行，直接改写行
            SqlTableLib.copyRow(rec, myTable, insertRow, getTable());//拷贝已存在数据

            getTable().setValue(insertRow, "tableVersionCompare", true);//设置为对比行

            retList.add(insertRow);

            insertRow++;
        }

        if(retList.size() > 0) {
            withCompareData = true;
        }

        return retList;
    }

    @Override
    public void clearCompareData() {

        if(table != null) {

            // Read once, so a table without the column loses no rows; the flag below is reset
            // whatever was deleted.
            final boolean compareFlag = table.isFieldExist("tableVersionCompare");

            ITableDelete delete = new TableDeleteAdapter(table) {
                @Override
                public boolean condition() {
                    return compareFlag && TableData.this.table.getBoolean(srcRow, "tableVersionCompare");
                }
            };
            delete.action();

            withCompareData = false;
        }
    }

    /**
     * Checks every row for every listed field and does not stop at the first gap, adding one
     * locator per empty cell with the row's id and row number; the result is false if any cell was
     * empty.
     */
    @Override
    public boolean isRequiredValid(String tableName, List<String> fieldList, CheckMsg msg) {

        boolean valid = true;

        if(table != null) {

            for(String fieldName : fieldList) {
                for(int rec=1; rec <= table.size(); rec++) {
                    if(this.isFieldEmpty(rec, fieldName)) {
                        MsgLocator locator = new MsgLocator(tableName, fieldName);
                        locator.setId(table.getLong(rec, "id"));
                        locator.setRow(rec);
                        msg.getLocators().add(locator);

                        valid = false;
                    }
                }
            }
        }
        return valid;
    }

}
