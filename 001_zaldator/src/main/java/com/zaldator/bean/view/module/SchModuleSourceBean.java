/*
 * Backs a module-source editing screen by building dropdown options and formula-editor inputs from
 * cached metadata. On initialization it groups the cached lookup definitions and lists every
 * cached module as an option. After a record is read or created, or when its "module" or
 * "addTable" value changes, deployDataBinded reads row 1 of the entity's main data. It then
 * rebuilds the table options for that module and the formula variables and sample test data from
 * the data-dictionary columns. A "schMap_" action opens the formula editor with those variables
 * and writes the accepted formula back into the record.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.util.FormulaUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.StInfo;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.formula.VariableOption;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

import net.sf.ehcache.Ehcache;

@ManagedBean(name = "schModuleSource")
@ViewScoped
public class SchModuleSourceBean extends ModuleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Lookup definitions keyed by their access-module name; only definitions whose access module
     * resolves to an existing module are stored here.
     */
    private Map<String, Set<StSearchInfo>> moduleStSearch = new HashMap<>();
    /**
     * Lookup definitions that have no access module, keyed by the table of their source st.
     */
    private Map<String, Set<StSearchInfo>> tableStSearch = new HashMap<>();

    /**
     * Module options, one per key in the "moduleCache" cache; the label is the module's message
     * text.
     */
    private List<OptionItem> sourceList = ListLib.newList();
    private List<OptionItem> sourceTableList = ListLib.newList();
    /**
     * This list, fieldVariables and fieldTestData are replaced with new instances together on
     * every updateFieldData call.
     */
    private List<OptionItem> sourceFieldsList = ListLib.newList();
    private List<VariableOption> fieldVariables = new ArrayList<>();
    private Map<String,Object> fieldTestData = new HashMap<>();

    @Override
    protected void initialized() {
        super.initialized();

        initStSearchMap();
        initModuleOptions();
    }

    @Override
    public void afterRead(ModuleAction action) {
        // The dependent option lists are rebuilt so they match the module stored in the record
        // that was just loaded.
        deployDataBinded();
    }

    @Override
    public void afterCreated(ModuleAction action) {
        deployDataBinded();
    }


    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        super.lookupParameter(event);
        StParameter param = (StParameter) event.getSource();
        param.getAppendConds();
        String lookupType = event.getLookupAction().getLookupType();
        if ("schEventTypeGp".equals(lookupType)) {

        }
    }

    @Override
    public void lookupData(LookupDecorateEvent event) {
        super.lookupData(event);
    }


    class MdColumnActionListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = 8768649845571211993L;

        @Override
        public List<OptionItem> getComboOption(String column, int index, String attr) {
            return null;
        }

        @Override
        public void afterAction(TableAction action) {
            action.getEditTable();
        }
    }



    /**
     * Walks every key of the lookup-definition cache and puts each usable definition into at most
     * one of the two maps. A definition is skipped when the cache returns null for its key, when
     * StLookupLib rejects it for UDF lookup, or when its source st is unknown to CawGlobal.
     */
    private void initStSearchMap() {
        Ehcache cache = CawCache.getCache(StSearchInfo.CACHE_KEY);
        if (cache == null) {
            return;
        }
        for (Object key : cache.getKeys()) {
            String lookupType = ConvertLib.toString(key);
            StSearchInfo stSearchInfo = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, lookupType);
            if (stSearchInfo == null || !StLookupLib.isSuportUdfLookup(stSearchInfo)) {
                continue;
            }
            StInfo stInfo = CawGlobal.getStNotInit(stSearchInfo.getSrcSt());
            if (stInfo == null) {
                continue;
            }
            String accessModule = stSearchInfo.getAccessModule();
            if (StringLib.isNotEmpty(accessModule)) {
                Module module = CawGlobal.getModule(accessModule);
                if (module != null) {
                    Set<StSearchInfo> stSearchSet = moduleStSearch.get(accessModule);
                    if (stSearchSet == null) {
                        stSearchSet = new HashSet<>();
                        moduleStSearch.put(accessModule, stSearchSet);
                    }
                    stSearchSet.add(stSearchInfo);
                }
                // Definitions with an access module never reach the table map, even when that
                // module is unknown and the definition is dropped.
                continue;
            } else if (stInfo != null) {
                Set<StSearchInfo> stSearchSet = tableStSearch.get(stInfo.getTable());
                if (stSearchSet == null) {
                    stSearchSet = new HashSet<>();
                    tableStSearch.put(stInfo.getTable(), stSearchSet);
                }
                stSearchSet.add(stSearchInfo);
            }
        }
    }

    private void initModuleOptions() {
        Ehcache cache = CawCache.getCache("moduleCache");
        if (cache == null) {
            return;
        }
        // Clearing before filling keeps repeated calls from duplicating options; the list object
        // itself is kept.
        sourceList.clear();
        for (Object key : cache.getKeys()) {
            String name = ConvertLib.toString(key);
            Module module = (Module) CawCache.getObject("moduleCache", name);
            String desc = CawGlobal.getMess(module.getMess());
            ComboOption combo = new ComboOption();
            combo.setLabel(desc);
            combo.setValue(name);
            combo.setType("option");
            ((List) sourceList).add(combo);
        }
    }

    public List<OptionItem> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<OptionItem> sourceList) {
        this.sourceList = sourceList;
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        UIComponent component = vce.getComponent();
        String id = component.getId();
        // The selected extra table may not belong to the newly chosen module, so it is cleared on
        // row 1 before the options are rebuilt. Then the table, mapping and formula components are
        // re-rendered.
        if (id.equals("module")) {
            SqlEntity entity = ((ModuleController) controller).getEntity();
            SqlTable mainTable = entity.getMainData();
            mainTable.setString(1, "addTable","");
            deployDataBinded();
            WebUtil.update("addTable","mapping","mappingFormula");
        }else if(id.equals("addTable")){
            // Only the field data changes with the extra table, but deployDataBinded rebuilds the
            // module's table options as well.
            deployDataBinded();
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        // The command has the form "schMap_<componentId>". For example, "schMap_mappingFormula"
        // yields the id "mappingFormula" and the field "mappingMap", because every "Formula" in
        // the id is replaced by "Map".
        if(vae.getActionCommand().startsWith("schMap_") && controller instanceof ModuleController){
            String id = vae.getActionCommand().substring("schMap_".length());
            String field = id.replace("Formula","Map");
            String o_value = "";
            ModuleController mcontroller = (ModuleController) controller;
            SqlEntity entity = mcontroller.getEntity();
            SqlTable mainTable = entity.getMainData();
            o_value = mainTable.getString(1,field );
            // The intersection cast makes the lambda itself serializable. The dialog gets the
            // current field's value, the formula variables and the sample data as they stand at
            // the time of the call.
            FormulaUtil.openEditor(o_value, fieldVariables,fieldTestData , (DialogCallback & Serializable) d -> {
                if(d.getCloseStatus() == DialogObject.DialogStatus.OK){
                    String newFormula = (String) d.getReturn().getResult();
                    // Every single quote in the returned formula becomes a double quote; for
                    // example, a formula containing 'x' is stored with "x".
                    newFormula = newFormula.replace("'", "\"");
                    mainTable.setString(1,field,newFormula);
                    // The component is re-rendered by the id taken from the command, not by the
                    // "Map" field name.
                    WebUtil.update(id);
                }
            });
        }
    }

    /**
     * Does nothing unless the controller is a ModuleController. Both the module and the extra
     * table are read from row 1 of the main data.
     */
    private void deployDataBinded() {
        if (controller instanceof ModuleController) {
            ModuleController mcontroller = (ModuleController) controller;
            SqlEntity entity = mcontroller.getEntity();
            SqlTable mainTable = entity.getMainData();
            String module =  mainTable.getString(1, "module");
            String addTable = mainTable.getString(1, "addTable");
            reloadModuleTableOption(module);
            updateFieldData(module, addTable);
        }
    }

    private void updateFieldData(String module, String addTable) {
        // The collections are reset before the null checks, so an unknown module or a missing main
        // table leaves empty lists rather than stale ones.
        fieldVariables = new ArrayList<>();
        fieldTestData = new HashMap<>();
        sourceFieldsList = new ArrayList<>();
        Module m = CawGlobal.getModule(module);
        if(m == null){
            return;
        }
        // The main table's columns are added first and the extra table's second. A column name
        // present in both appears twice in the lists, while its test value is taken from the extra
        // table.
        DdTable table = CawGlobal.getDDTable(CawGlobal.getModule(module).getMainTable());
        if(table == null){
            return;
        }
        addFormulaFieldsFromDD(table);
        if (!StringLib.isEmpty(addTable)) {
            table = CawGlobal.getDDTable(addTable);
            if (table != null) {
                addFormulaFieldsFromDD(table);
            }
        }
    }

    private void addFormulaFieldsFromDD(DdTable table) {
        for (Map.Entry<String, DdColumn> e : table.getColumn().entrySet()) {
            String columnName = e.getKey();
            DdColumn column = e.getValue();
            // Columns are skipped when they are built-in or system columns, when they are named
            // uuid, password or setAncmDate, or when their names start with "alert". In the table
            // named "ancm", code and desc are skipped too.
            if (!(column.isBuildin() || column.isSys() || columnName.equals("uuid") || columnName.equals("password") ||
                    columnName.equals("setAncmDate") || columnName.startsWith("alert")
                    || (table.getName().equals("ancm") && (columnName.equals("code") || columnName.equals("desc"))))) {
                VariableOption vo = new VariableOption();
                vo.setName(columnName);
                vo.setDescription(CawGlobal.getMess(column.getMess()));
                vo.setSubText(CawGlobal.getMess(column.getMess()));

                ComboOption combo = new ComboOption();
                combo.setLabel(CawGlobal.getMess(column.getMess()));
                combo.setValue(columnName);
                combo.setType("option");
                ((List) sourceFieldsList).add(combo);
                fieldVariables.add(vo);

                // A column whose default pattern is not found still becomes a variable and an
                // option but gets no entry in the test data.
                CawPattern pattern = CawGlobal.getPattern(column.getDefPattern());
                if (pattern == null) {
                    continue;
                }
                // sample value per pattern type, used as formula editor test data
                Object testValue = null;
                // Lookup columns get 1, and number columns get a random value from
                // MathLib.nextInt(100). Text columns get "Text_" followed by such a number, for
                // example "Text_42". Options columns take the value of their first item, and
                // boolean columns get a random boolean. Date columns get the current time.
                switch (pattern.getType()) {
                    case "lookup":
                        testValue = 1;
                        break;
                    case "number":
                        testValue = MathLib.nextInt(100);
                        break;
                    case "text":
                        testValue = "Text_" + MathLib.nextInt(100);
                        break;
                    case "options":
                        OptionsPattern options = (OptionsPattern) pattern;
                        for (com.zaldator.core.share.meta.pattern.OptionItem option : options.getItems()) {
                            // The loop ends after its first item, so an options pattern with no
                            // items leaves the value null.
                            testValue = option.getValue();
                            break;
                        }
                        break;
                    case "boolean":
                        testValue = MathLib.nextBoolean();
                        break;
                    case "date":
                        testValue = new Date();
                        break;
                    default:
                        break;
                }
                // Pattern types not listed in the switch are still stored, mapped to null.
                fieldTestData.put(columnName, testValue);
            }
        }
    }

    public List<OptionItem> getSourceTableList() {
        return sourceTableList;
    }


    public void setSourceTableList(List<OptionItem> sourceTableList) {
        this.sourceTableList = sourceTableList;
    }

    /**
     * The list is cleared in place rather than replaced, so the same list object returned by
     * getSourceTableList keeps being filled. Each option uses the module's table key as its value
     * and that table's name as its label. An unknown module leaves the list empty.
     */
    public void reloadModuleTableOption(String module) {
        sourceTableList.clear();
        Module m = CawGlobal.getModule(module);
        if(m == null){
            return;
        }
        Set<String> tables = m.getTable().keySet();
        for (String key : tables) {
            String name = ConvertLib.toString(key);
            String desc = m.getTable().get(key).getName();
            ComboOption combo = new ComboOption();
            combo.setLabel(desc);
            combo.setValue(name);
            combo.setType("option");
            ((List) sourceTableList).add(combo);
        }
    }

    public List<OptionItem> getSourceFieldsList() {
        return sourceFieldsList;
    }

    public void setSourceFieldsList(List<OptionItem> sourceFieldsList) {
        this.sourceFieldsList = sourceFieldsList;
    }


}
