/*
 * JSF view-scoped bean that builds column-mapping editors for a module's sync update. It keeps one
 * editor per table: one for the module's main table, and one for each data-import foot table that
 * has a component type. Each editor's table side lists data-dictionary columns and its workbook
 * side lists source columns, read from the data source, a controller variable or a per-table
 * cache. init reads the module name and builds updateMapping and footTables. initialized then
 * creates missing foot DTOs, fills both sides of every editor and reapplies stored mappings. Links
 * added or dropped in an editor are written straight into the shared SyncUpdateDto. valueChange
 * and actionPerformed pick the target editor from component ids or action commands.
 */
package com.zaldator.bean.view.module.sync;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.sync.FooterSyncDto;
import com.zaldator.core.share.sync.SyncUpdateDto;
import com.zaldator.ui.component.form.fieldmap.FieldMap;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.inputselect.InputSelectInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "syncUpdate")
@ViewScoped
public class SyncUpdateBean extends SyncBaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * Key into updateMapping for the main editor; initMappingBean replaces it with the module's
     * real main table name.
     */
    private String mainTable = "mainTable";
    /**
     * Names of non-main tables flagged for data import that also have a component type, in the
     * order the module's table map yields them.
     */
    private List<String> footTables = new ArrayList<>();

    /**
     * Editors keyed by table name: the main table plus every entry of footTables.
     */
    private Map<String, SynUpdateFieldMap> updateMapping = new HashMap<String, SyncUpdateBean.SynUpdateFieldMap>();

    @PostConstruct
    public void init() {
        // When the parameter is missing or empty, no editors are built.
        String moduleName = FacesUtil.getRequestParamMap().get("moduleName");
        if (StringLib.isNotEmpty(moduleName)) {
            initMappingBean(moduleName);
        }
    }

    @Override
    protected void initialized() {
        super.initialized();
        // Nothing is prepared when the DTO carries no module name.
        if (StringLib.isEmpty(getSynDto().getModuleName())) {
            return;
        }
        // Foot DTOs are created first so that initTableCombo, which walks the foot map, also finds
        // tables that had no saved mapping.
        initFootMapping();
        initModuleCombo();
        initTableCombo();
    }

    @Override
    public SyncUpdateDto getSynDto() {
        return (SyncUpdateDto) super.getSynDto();
    }

    /**
     * Clearing both collections first lets a repeated call rebuild them from scratch for another
     * module.
     */
    private void initMappingBean(String moduleName) {
        updateMapping.clear();
        footTables.clear();
        Module module = CawGlobal.getModule(moduleName);
        // main
        setMainTable(module.getMainTable());
        updateMapping.put(module.getMainTable(), new SynUpdateFieldMap(module.getMainTable()));

        // foot
        for (Entry<String, MdTable> entry : module.getTable().entrySet()) {
            if (module.getMainTable().equals(entry.getKey())) {
                continue;
            }
            MdTable table = entry.getValue();
            // Tables without a component type are not foot tables; initModuleCombo folds their
            // columns into the main table's options instead.
            if (!table.isDataImport() || StringLib.isEmpty(table.getCpnType())) {
                continue;
            }
            footTables.add(entry.getKey());
            SynUpdateFieldMap fieldMap = new SynUpdateFieldMap(entry.getKey());
            updateMapping.put(entry.getKey(), fieldMap);
        }
    }

    private void initModuleCombo() {
        List<ComboOption> mainColOptionMap = new ArrayList<ComboOption>();
        // Main table columns keep their bare names as option values.
        initTableColumns(mainTable, mainColOptionMap, false);
        Module module = CawGlobal.getModule(getSynDto().getModuleName());
        for (Entry<String, MdTable> entry : module.getTable().entrySet()) {
            if (module.getMainTable().equals(entry.getKey())) {
                continue;
            }
            MdTable table = entry.getValue();
            if (!table.isDataImport()) {
                continue;
            }
            if (!StringLib.isEmpty(table.getCpnType())) {
                List<ComboOption> tableColOption = new ArrayList<ComboOption>();
                initTableColumns(entry.getKey(), tableColOption, false);
                // Expects initMappingBean to have registered this table, since the same filter put
                // every data-import table with a component type into updateMapping.
                SynUpdateFieldMap fieldMap = updateMapping.get(entry.getKey());
                fieldMap.resetMap(new ArrayList<ComboOption>(), tableColOption, null);
                continue;
            }
            // Here the values are prefixed with the table name, e.g. table addr and column city
            // give the value addr.city, so they stay distinct inside the main list.
            initTableColumns(entry.getKey(), mainColOptionMap, true);
        }
        SynUpdateFieldMap mainTableMap = updateMapping.get(mainTable);
        mainTableMap.resetMap(new ArrayList<ComboOption>(), mainColOptionMap, null);
    }

    private void initTableColumns(String tableName, List<ComboOption> tableColOption, boolean addTableMess) {
        DdTable table = CawGlobal.getDDTable(tableName);
        if (table == null) {
            return;
        }

        // Per-language options are offered only when the table also holds the MessLib i18n field.
        boolean withI18n = false;
        if (table.getColumn().containsKey(MessLib.i18nField)) {
            withI18n = true;
        }

        // Only columns marked isDataEasy become options.
        for (Entry<String, DdColumn> tableEntry : table.getColumn().entrySet()) {
            DdColumn column = tableEntry.getValue();
            if (!column.isDataEasy()) {
                continue;
            }
            String columnName = column.getName();
            if (addTableMess) {
                columnName = tableName + "." + columnName;
            }
            // Each non-default language adds an extra option before the base column option. For
            // example, column name with language key en gives the value name_en.
            if (column.isI18nField() && withI18n) {
                if (MessLib.isUseI18n(tableName, column.getName())) {
                    MessInfo info = MessLib.getMessInfo();
                    for (MyMessLang lang : info.getI18nLangList()) {
                        if (info.getDefLangKey().equals(lang.getKey())) {
                            continue;
                        }
                        // A composite message key is built from the column message and the
                        // language description, then resolved through CawGlobal.getMess.
                        String mess = "#" + column.getMess() + "# (" + lang.getDesc() + ")";
                        if (addTableMess) {
                            mess = "#" + table.getMess() + "#_" + mess;
                        }
                        addTableColumns(columnName + "_" + lang.getKey(), CawGlobal.getMess(mess), tableColOption);
                    }
                }
            }
            String mess = column.getMess();
            if (addTableMess) {
                // With the table prefix, the label key joins the table message and the column
                // message.
                mess = "#" + table.getMess() + "#_#" + mess + "#";
            }
            addTableColumns(columnName, CawGlobal.getMess(mess), tableColOption);
        }
    }

    private void addTableColumns(String columnName, String mess, List<ComboOption> colOptions) {
        // Value, label and description all receive the same text, and the type is always option.
        ComboOption option = new ComboOption();
        option.setValue(columnName);
        option.setDescription(mess);
        option.setLabel(mess);
        option.setType("option");
        colOptions.add(option);
    }

    /**
     * Adds a FooterSyncDto keyed by foot table name only where none exists, so saved foot mappings
     * are kept.
     */
    private void initFootMapping() {
        for (String foot : footTables) {
            FooterSyncDto footDto = getSynDto().getFootMap().get(foot);
            if (footDto == null) {
                footDto = new FooterSyncDto();
                footDto.setFootKey(foot);
                getSynDto().getFootMap().put(foot, footDto);
            }
        }
    }

    /**
     * Returns the localized table message, or an empty string when the table is not in the data
     * dictionary.
     */
    public String getTableMess(String tableName) {
        DdTable table = CawGlobal.getDDTable(tableName);
        if (table != null) {
            return CawGlobal.getMess(table.getMess());
        }
        return "";
    }

    @Override
    protected String getTitleMess() {
        return "synUpdateHeader"; // $NON-NLS$
    }

    /**
     * Inner, non-static class, so each editor reaches the enclosing bean's DTO and keeps it in
     * step with the links it holds.
     */
    public class SynUpdateFieldMap extends FieldMap {

        private static final long serialVersionUID = 1L;

        public SynUpdateFieldMap(String fieldMapperName) {
            super(fieldMapperName);
        }

        @Override
        public boolean addLink(String myTableCursor, String myWorkbookCursor) {
            // The DTO is changed only when the base map accepted the link.
            if (!super.addLink(myTableCursor, myWorkbookCursor)) {
                return false;
            }
            // The mapper name is a table name; when it has no foot DTO it is the main table, so
            // the link goes into the main mapping. Keys are table cursors, so a later link for the
            // same table column overwrites the earlier one.
            FooterSyncDto footDto = getSynDto().getFootMap().get(fieldMapperName);
            if (footDto == null) {
                getSynDto().getMainMapping().put(myTableCursor, myWorkbookCursor);
            } else {
                footDto.getMapping().put(myTableCursor, myWorkbookCursor);
            }
            return true;
        }

        @Override
        public boolean dropLink(String myTableCursor, String myWorkbookCursor) {
            if (!super.dropLink(myTableCursor, myWorkbookCursor)) {
                return false;
            }
            FooterSyncDto footDto = getSynDto().getFootMap().get(fieldMapperName);
            if (footDto == null) {
                // Removal is by table cursor alone; the workbook cursor is not checked against the
                // stored value.
                getSynDto().getMainMapping().remove(myTableCursor);
            } else {
                footDto.getMapping().remove(myTableCursor);
            }
            return true;
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        String id = vce.getComponent().getId();
        // Ids ending in mode, other than mode itself, are foot-table mode switches that only need
        // their container re-rendered.
        if (id.endsWith("mode") && !id.equals("mode")) {
            // foot
            WebUtil.update(vce.getComponent().getParent());
        } else if (id.equals("tableName")) {
            // main
            SynUpdateFieldMap synUpdateFieldMap = updateMapping.get(mainTable);
            // The main table's source columns come from the colInfos controller variable, not from
            // the data source.
            InputSelectInfo colInfos = (InputSelectInfo) controller.getVariable("colInfos");
            initTableCombo(colInfos.getInfos(), synUpdateFieldMap);
            WebUtil.update("mapPanel");
        } else if (id.endsWith("tableName")) {
            // The foot table name is the id prefix: e.g. detailtableName gives detail. Its columns
            // are loaded from the data source using the newly chosen table name.
            int i = id.lastIndexOf("tableName");
            String footTable = id.substring(0, i);
            SynUpdateFieldMap synUpdateFieldMap = updateMapping.get(footTable);
            String tableName = (String) vce.getNewValue();
            if (synUpdateFieldMap != null) {
                List<String> cols = syncEJB.getTableCols(getSynDto().getDsId(), tableName);
                initTableCombo(cols, synUpdateFieldMap);
            }
            WebUtil.update(vce.getComponent().getParent());
        } else if (id.endsWith("_tableCols") || id.endsWith("_workbookCols") || id.endsWith("_filterCombo")) {
//            mapPanel_table_tableCols
//            mapPanel_table_workbookCols
//            mapPanel_table_filterCombo
            int i = 0;
            // The part before the suffix is looked up as a table name; ids whose prefix matches no
            // editor are ignored.
            if (id.endsWith("_tableCols")) {
                i = id.lastIndexOf("_tableCols");
            } else if (id.endsWith("_workbookCols")) {
                i = id.lastIndexOf("_workbookCols");
            } else {
                i = id.lastIndexOf("_filterCombo");
            }
            String table = id.substring(0, i);
            SynUpdateFieldMap synUpdateFieldMap = updateMapping.get(table);
            if (synUpdateFieldMap != null) {
                synUpdateFieldMap.valueChange(vce);
            }
        }
    }

    /**
     * Restores the workbook side from cached column lists, main under the empty key and foot
     * tables under their own names. Stored mappings are reapplied only after the options are set.
     */
    private void initTableCombo() {
        SynUpdateFieldMap synUpdateFieldMap = updateMapping.get(mainTable);
        initTableCombo(getColMaps().get(""), synUpdateFieldMap);
        synUpdateFieldMap.updateMapping(getSynDto().getMainMapping());

        for (Entry<String, FooterSyncDto> entry : getSynDto().getFootMap().entrySet()) {
            SynUpdateFieldMap fieldMap = updateMapping.get(entry.getKey());
            if (fieldMap == null) {
                continue;
            }
            initTableCombo(getColMaps().get(entry.getKey()), fieldMap);
            fieldMap.updateMapping(entry.getValue().getMapping());
        }
    }

    /**
     * A null column list yields an empty option list; each column name serves as both value and
     * label.
     */
    private void initTableCombo(List<String> cols, SynUpdateFieldMap synUpdateFieldMap) {
        List<ComboOption> colOptions = new ArrayList<>();
        if (cols != null) {
            for (String col : cols) {
                addTableColumns(col, col, colOptions);
            }
        }
        synUpdateFieldMap.setWorkbookColOption(colOptions);
        synUpdateFieldMap.updateDisplayWorkbookCols();
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        // The exact command refreshes the main table and does nothing when colInfos is absent or
        // empty.
        if ("fDataStru".equals(actionCommand)) {
            InputSelectInfo colInfos = (InputSelectInfo) controller.getVariable("colInfos");
            if (colInfos == null || colInfos.getInfos().isEmpty()) {
                return;
            }
            SynUpdateFieldMap synUpdateFieldMap = updateMapping.get(mainTable);
            initTableCombo(colInfos.getInfos(), synUpdateFieldMap);
            WebUtil.update("mapPanel");
        } else if (actionCommand.endsWith("fDataStru")) {
            int i = actionCommand.lastIndexOf("fDataStru");
            String footTable = actionCommand.substring(0, i);
            SynUpdateFieldMap synUpdateFieldMap = updateMapping.get(footTable);
            if (synUpdateFieldMap != null) {
                List<String> cols = null;
                if ("table".equals(getSynDto().getFootMap().get(footTable).getMode())) {
                    String tableName = getSynDto().getFootMap().get(footTable).getTableName();
                    if (!StringLib.isEmpty(tableName)) {
                        cols = syncEJB.getTableCols(getSynDto().getDsId(), tableName);
                    }
                } else {
                    cols = syncEJB.getSqlCols(getSynDto().getDsId(), getSynDto().getFootMap().get(footTable).getSql());
                }
                // Cached under the foot key so a later initTableCombo restores the same columns.
                getColMaps().put(footTable, cols);
                initTableCombo(cols, synUpdateFieldMap);
            }
            WebUtil.update(vae.getComponent().getParent());
        }
    }

    public String getMainTable() {
        return mainTable;
    }

    public void setMainTable(String mainTable) {
        this.mainTable = mainTable;
    }

    public List<String> getFootTables() {
        return footTables;
    }

    public void setFootTables(List<String> footTables) {
        this.footTables = footTables;
    }

    /**
     * Gives the view the live map, so it can look up each table's editor by name.
     */
    public Map<String, SynUpdateFieldMap> getUpdateMapping() {
        return updateMapping;
    }

    public void setUpdateMapping(Map<String, SynUpdateFieldMap> updateMapping) {
        this.updateMapping = updateMapping;
    }
}
