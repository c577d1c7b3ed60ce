/*
 * Backs a dialog that configures two sub-tables, empmobappmaindata and empmobapppicdata, whose
 * rows pick columns of the dictionary tables "employee" and "employeepic". On initialization it
 * builds one option list per dictionary table. After create or read it adds a "desc" column copied
 * from fieldLabel and wraps each sub-table in a TableData whose listener gates editing of
 * lookupFormat. Before save it drops rows with no fieldName, and edits to fieldLabel keep desc in
 * step. Lookups are narrowed by the pattern of the row's chosen column, and OK saves and then
 * closes while CANCEL closes without saving.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.DialogModuleAction;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * 移动应用设置窗口
 */
@ManagedBean(name = "empMobApp")
@ViewScoped
public class EmpMobAppBean extends DialogModuleBaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Filled once in initialized; each list holds a "--" entry plus one entry per dictionary
     * column, sorted by value.
     */
    private List<OptionItem> mainCombo = new ArrayList<>();
    private List<OptionItem> picCombo = new ArrayList<>();

    /**
     * Null until prepareData runs after a create or read action, so the getters return null before
     * then.
     */
    private TableData empmobappmaindata;
    private TableData empmobapppicdata;

    @Override
    public void initialized() {
        super.initialized();
        // initTableCombo only appends, so a second call would duplicate every entry.
        initCombo();
    }

    /**
     * 初始化combo
     */
    private void initCombo() {
        initTableCombo(mainCombo, CawGlobal.getDDTable("employee"));
        initTableCombo(picCombo, CawGlobal.getDDTable("employeepic"));
    }

    /**
     * 初始化combo
     *
     * @param comboList 要初始化的combo list
     */
    private void initTableCombo(List<OptionItem> comboList, DdTable ddTable) {
        // The "--" entry has an empty value, letting a row be left without a field; such rows are
        // deleted on save by handlerMainData and handlerPicData.
        ComboOption combo = new ComboOption();
        combo.setLabel("--");
        combo.setValue("");
        comboList.add(combo);
        // Label is the resolved message text for the column's message key; value is the column
        // name, which ends up in the row's fieldName.
        for (DdColumn col : ddTable.getColumn().values()) {
            combo = new ComboOption();
            combo.setLabel(CawGlobal.getMess(col.getMess()));
            combo.setValue(col.getName());
            comboList.add(combo);
        }
        //comboList排序
        ListLib.sortObjectList(comboList, "value", true);
    }

    @Override
    public void beforeAction(DialogModuleAction.DialogActionType action) {
        super.beforeAction(action);
        // Only save triggers the cleanup; every other action type gets no extra work here.
        switch (action) {
            case save:
                //删除无效数据
                handlerMainData();
                handlerPicData();
                break;
        }
    }

    //删除无效数据
    private void handlerMainData() {
        // condition() is evaluated against srcRow and is true when fieldName is blank, e.g. a row
        // left on the "--" choice, so action() acts on exactly those rows.
        SqlTable manager = getEntity().getData("empmobappmaindata");
        ITableDelete distinct = new TableDeleteAdapter(manager) {
            @Override
            public boolean condition() {
                return StringLib.isEmpty(manager.getString(srcRow, "fieldName"));
            }
        };
        distinct.action();
    }

    //删除无效数据
    private void handlerPicData() {
        // Same rule as handlerMainData, applied to the picture sub-table.
        SqlTable manager = getEntity().getData("empmobapppicdata");
        ITableDelete distinct = new TableDeleteAdapter(manager) {
            @Override
            public boolean condition() {
                return StringLib.isEmpty(manager.getString(srcRow, "fieldName"));
            }
        };
        distinct.action();
    }

    @Override
    public void afterAction(DialogModuleAction.DialogActionType action) {
        super.afterAction(action);
        // Both create and read rebuild desc and the TableData wrappers; other actions leave them
        // as they were.
        switch (action) {
            case create:
                prepareData();
                break;
            case read:
                prepareData();
                break;
        }
    }

    /**
     * 初始化数据
     */
    private void prepareData() {
        //显示该字段的描述信息
        SqlTable mainData = getEntity().getSubDatas().get("empmobappmaindata");
        // desc is not a stored value; it is filled from fieldLabel so the description shows the
        // current label for each row.
        mainData.addField(new SqlTableField("desc", String.class));
        for (int i : mainData) {
            mainData.setString(i, "desc", mainData.getString(i, "fieldLabel"));
        }
        SqlTable picData = getEntity().getSubDatas().get("empmobapppicdata");
        picData.addField(new SqlTableField("desc", String.class));
        for (int i : picData) {
            picData.setString(i, "desc", picData.getString(i, "fieldLabel"));
        }

        // New TableData objects replace any earlier ones on each create or read, each with its own
        // listener instance.
        empmobappmaindata = new TableData(mainData);
        empmobappmaindata.addListener(new ActionListener());
        empmobapppicdata = new TableData(picData);
        empmobapppicdata.addListener(new ActionListener());
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        // The component id selects the sub-table; only edits to the fieldLabel column update desc,
        // on the row index the model maps from the cell's row id, e.g. a row id mapping to index 2
        // writes the new value into desc of row 2.
        String id = vce.getComponent().getId();
        if ("empmobappmaindata".equals(id)) {
            EditTable eTable = (EditTable) vce.getComponent();
            String colName = eTable.getCellColumnName();
            if ("fieldLabel".equals(colName)) {
                EditTableModel tableModel = (EditTableModel) eTable.getModel();
                int index = tableModel.getRowIndex(eTable.getCellRowid());
                getEntity().getData("empmobappmaindata").setString(index, "desc", (String) vce.getNewValue());
            }
        } else if ("empmobapppicdata".equals(id)) {
            EditTable eTable = (EditTable) vce.getComponent();
            String colName = eTable.getCellColumnName();
            if ("fieldLabel".equals(colName)) {
                EditTableModel tableModel = (EditTableModel) eTable.getModel();
                int index = tableModel.getRowIndex(eTable.getCellRowid());
                getEntity().getData("empmobapppicdata").setString(index, "desc", (String) vce.getNewValue());
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        // super.actionPerformed runs first for every command; OK closes the dialog only when
        // saveRecordAction returns true, so a failed save leaves it open.
        if ("CANCEL".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("OK".equals(actionCommand)) {
            boolean pass = saveRecordAction();
            if (pass) {
                ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, null);
            }
        }
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        super.lookupParameter(event);
        //lookup条件
        if (event.getStSearch().equals("lookupformat")) {
            FormatCond cond = new FormatCond();
            cond.setLeftField("lookupType");
            String compId = event.getComponentId();
            if ("empmobappmaindata".equals(compId)) {
                DdTable ddTable = CawGlobal.getDDTable("employee");
                String fieldName = getEntity().getData("empmobappmaindata").getString(event.getLookupAction().getRowIndex(), "fieldName");
                DdColumn ddColumn = ddTable.getColumn().get(fieldName);
                // If the column is not in the dictionary or its default pattern is not a
                // LookupPattern, the method returns and no lookupType condition is appended.
                if (ddColumn == null) {
                    return;
                }
                CawPattern pattern = CawGlobal.getPattern(ddColumn.getDefPattern());
                if (!(pattern instanceof LookupPattern)) {
                    return;
                }
                cond.setRightField(pattern.getCode());
            } else if ("empmobapppicdata".equals(compId)) {
                DdTable ddTable = CawGlobal.getDDTable("employeepic");
                String fieldName = getEntity().getData("empmobapppicdata").getString(event.getLookupAction().getRowIndex(), "fieldName");
                DdColumn ddColumn = ddTable.getColumn().get(fieldName);
                if (ddColumn == null) {
                    return;
                }
                CawPattern pattern = CawGlobal.getPattern(ddColumn.getDefPattern());
                if (!(pattern instanceof LookupPattern)) {
                    return;
                }
                cond.setRightField(pattern.getCode());
            }
            // Added to the lookup's extra conditions, narrowing the search results.
            event.getLookupAction().getParam().getAppendConds().add(cond);
        }
    }

    /**
     * An inner class so it can reach getEntity; Serializable because it is held by the view-scoped
     * bean's TableData fields. lookupFormat is editable only when the row's fieldName names a
     * dictionary column whose default pattern is a LookupPattern, e.g. a row with an empty
     * fieldName returns false.
     */
    class ActionListener implements TableActionListener, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            if (columnName.equals("lookupFormat")) {
                String currentTableName = null;
                if ("empmobappmaindata".equals(tableName)) {
                    currentTableName = "employee";
                } else if ("empmobapppicdata".equals(tableName)) {
                    currentTableName = "employeepic";
                }
                DdTable ddTable = CawGlobal.getDDTable(currentTableName);
                if (ddTable == null) {
                    return false;
                }
                SqlTable sqlTable = getEntity().getData(tableName);
                if (sqlTable == null) {
                    return false;
                }
                String fieldName = sqlTable.getString(rowIndex, "fieldName");
                if (StringLib.isEmpty(fieldName)) {
                    return false;
                }
                DdColumn ddColumn = ddTable.getColumn().get(fieldName);
                if (ddColumn == null) {
                    return false;
                }
                CawPattern pattern = CawGlobal.getPattern(ddColumn.getDefPattern());
                if (!(pattern instanceof LookupPattern)) {
                    return false;
                }
                return true;
            }
            // Columns other than lookupFormat are always editable.
            return true;
        }
    }

    /**
     * Accessors expose the option lists and table wrappers to the view; each setter replaces the
     * whole reference.
     */
    public List<OptionItem> getMainCombo() {
        return mainCombo;
    }

    public void setMainCombo(List<OptionItem> mainCombo) {
        this.mainCombo = mainCombo;
    }

    public List<OptionItem> getPicCombo() {
        return picCombo;
    }

    public void setPicCombo(List<OptionItem> picCombo) {
        this.picCombo = picCombo;
    }

    public TableData getEmpmobappmaindata() {
        return empmobappmaindata;
    }

    public void setEmpmobappmaindata(TableData empmobappmaindata) {
        this.empmobappmaindata = empmobappmaindata;
    }

    public TableData getEmpmobapppicdata() {
        return empmobapppicdata;
    }

    public void setEmpmobapppicdata(TableData empmobapppicdata) {
        this.empmobapppicdata = empmobapppicdata;
    }


}
