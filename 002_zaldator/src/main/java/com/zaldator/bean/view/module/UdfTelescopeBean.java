/*
 * Lets the user choose which modules a lookup type's telescope view covers, each with an optional
 * filter, and stores that choice as JSON on the main record. Candidate modules are rebuilt into
 * moduleRefTable from the foreign keys that point at the lookup's access module, plus modules that
 * entity handlers append, minus those they exclude. Any stored configuration is then laid over the
 * table to mark rows as selected. Row toggles, select-all and the filter dialog keep each row's
 * "cond" and its "condBtn" label in step. Before any save, the selected rows are folded back into
 * cfgData and written out together with the NLP tags, which are stored wrapped in commas.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.handler.EntityHandler;
import com.zaldator.core.share.handler.EntityHandlerLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.dd.RefFk;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.telescope.ModuleConfig;
import com.zaldator.telescope.TelescopeCfgDto;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.util.ModuleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "udfTelescope")
@ViewScoped
public class UdfTelescopeBean extends ModuleBean {
    private static final long serialVersionUID = 1117102534965481946L;

    /**
     * Holds one 1-based row per candidate module: module is the key, moduledisplay is the
     * translated name that sets the row order, cond is the filter JSON, and condBtn is the label
     * shown on the filter button.
     */
    private SqlTable moduleRefTable;
    /**
     * Wraps moduleRefTable for the edit table and carries the listener that controls cell editing
     * and select-all.
     */
    private TableData moduleRefTableModal;

    /**
     * Maps each module key to its translated display name; initModuleList clears and refills it on
     * every rebuild.
     */
    private Map<String, String> modules = new HashMap<>();
    /**
     * Starts as the request parameter, and prepareData replaces it with the main record's code
     * when the record has one.
     */
    private String lookupType;
    private TelescopeCfgDto cfgData;
    /**
     * Kept without the surrounding commas, so the user edits plain tags.
     */
    private String nlpTags;

    @PostConstruct
    public void initRequest() {
        lookupType = FacesUtil.getRequestParamMap().get("lookupType");
    }

    @Override
    protected void initialized() {
        // Only the columns are declared here; initModuleList adds the rows.
        moduleRefTable = new SqlTable();
        moduleRefTable.setName("moduleRefTable");
        moduleRefTable.addField(new SqlTableField("module", String.class));
        moduleRefTable.addField(new SqlTableField("desc", String.class));
        moduleRefTable.addField(new SqlTableField("moduledisplay", String.class));
        moduleRefTable.addField(new SqlTableField("selected", Boolean.class));
        moduleRefTable.addField(new SqlTableField("cond", String.class));
        moduleRefTable.addField(new SqlTableField("condBtn", String.class));

        moduleRefTableModal = new TableData(moduleRefTable);
        moduleRefTableModal.addListener(new TableActionListener() {
            @Override
            public boolean isCellEditable(String tableName, int row, String column) {
                // The filter button can be edited only on selected rows, so an unselected module
                // cannot be given a condition.
                if ("condBtn".equals(column)) {
                    return moduleRefTable.getBoolean(row, "selected");
                }
                return true;
            }

            @Override
            public void afterAction(TableAction action) {
                // On a header select-all, the new value arrives in the "selectAllChange" request
                // parameter, and the code acts only when the active column is "selected".
                if (action.getActionType().equals(TableAction.ActionType.selectAllChange)) {
                    String selectAllParam = FacesUtil.getRequestParamMap().get("selectAllChange");
                    boolean value = "true".equals(selectAllParam);
                    EditTable eTable = action.getEditTable();
                    if (eTable.getCellColumnName().equals("selected")) {
                        for (int rec = 1; rec <= moduleRefTable.size(); rec++) {
                            // Selecting all keeps each row's existing cond and only relabels it;
                            // deselecting all also clears cond, as valueChange does for a single
                            // row.
                            if (value) {
                                if (!StLookupLib.isEmptyFilter(moduleRefTable.getString(rec, "cond"))) {
                                    moduleRefTable.setString(rec, "condBtn", CawGlobal.getMess("condition.filtered"));
                                } else {
                                    moduleRefTable.setString(rec, "condBtn", CawGlobal.getMess("condition.includedAll"));
                                }
                            } else {
                                moduleRefTable.setString(rec, "cond", "");
                                moduleRefTable.setString(rec, "condBtn", CawGlobal.getMess("apv.fitRule"));
                            }
                        }
                    }
                }
            }
        });
        // Starts empty and is replaced once prepareCfgData reads the stored JSON.
        cfgData = new TelescopeCfgDto();
    }

    /**
     * Overwrites cfgData from the selected rows and serialises it into row 1 of the main data.
     * Tags are wrapped only when neither end already has a comma: "a,b" becomes ",a,b", while ",a"
     * and "a," are kept as they are and an empty value stays empty.
     */
    private void updateData() {
        saveCfgData(moduleRefTable, cfgData);
        getMainData().setString(1, "telescope", JSON.toJSONString(cfgData));
        String newNlp = nlpTags;
        if (!newNlp.startsWith(",") && !newNlp.endsWith(",")&&!StringLib.isEmpty(newNlp)) {
            newNlp = "," + newNlp + ",";
        }
        getMainData().setString(1, "telescopeNlp", newNlp);
    }

    @Override
    public void beforeSave(ModuleAction action) {
        // Runs before both normal and draft saves, so either one stores the current table state in
        // the main record.
        updateData();
    }

    @Override
    public void beforeSaveDraft(ModuleAction action) {
        updateData();
    }

    @Override
    public void afterSaved(ModuleAction action) {
    }

    @Override
    public void afterCreated(ModuleAction action) {
        prepareData(action);
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        prepareData(action);
    }

    @Override
    public void afterRead(ModuleAction action) {
        // The status flag defaults to false, so the table is rebuilt only after a read that
        // reported success.
        if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
            prepareData(action);
        }
    }

    /**
     * Stores the clicked row in the controller variable "telescopeRowNum", because dialogCallback
     * arrives as a separate event and reads the row back from there.
     */
    private int getRowIndex(ViewActionEvent vae) {
        EditTable eTable = (EditTable) vae.getSource();
        int rec = eTable.getCellRow();
        controller.setVariable("telescopeRowNum", rec);
        return rec;
    }

    private FilterFieldData buildFilterFields(String module) {
        return FilterFieldUtil.getFilterFieldsByStSearch(module);
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        if (vae.getActionCommand().equals("langChanged")) {
            // Rebuilds the list so that module names and button labels follow the new language.
            prepareCfgData();
        }
        else if ("condBtn".equals(vae.getActionCommand())) {
            int rec = getRowIndex(vae);
            // The dialog receives the row's current cond and the filterable fields of that row's
            // module; the id "telescopeModule" sends its result to dialogCallback.
            CawDialog dlg = new CawDialog("/view/dialog/apvSetting/ApvFitRule.xhtml");
            dlg.setDialogID("telescopeModule");
            dlg.addParam("fitRule", moduleRefTable.getString(rec, "cond"));
            dlg.addParam("fields", buildFilterFields(moduleRefTable.getString(rec, "module")));
            dlg.addParam("hideFooter", true);
            WebUtil.showDialog(dlg);
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        if (vce.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) vce.getComponent();
            int rec = eTable.getCellRow();
            if (eTable.getCellColumnName().equals("selected")) {
                // Unticking a row drops its filter; ticking it shows "included all". Only the
                // changed row is then re-rendered.
                if (!moduleRefTable.getBoolean(rec, "selected")) {
                    moduleRefTable.setString(rec, "cond", "");
                    moduleRefTable.setString(rec, "condBtn", CawGlobal.getMess("apv.fitRule"));
                } else {
                    moduleRefTable.setString(rec, "condBtn", CawGlobal.getMess("condition.includedAll"));
                }
                ModuleUtil.updateEditTableRow("moduleRefTable", rec);
            }
        }
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        CawDialog dialog = (CawDialog) vae.getSource();
        Object result = dialog.getReturn().getResult();
        // A cancelled dialog or a null result leaves the row unchanged.
        if (dialog.getCloseStatus() != DialogObject.DialogStatus.OK || result == null) {
            return;
        }

        if ("telescopeModule".equals(dialog.getDialogID())) {
            int rec = (Integer) controller.getVariable("telescopeRowNum");

            // The result is read as a JSON object that holds the new filter under "fitRule".
            JSONObject conditionData = (JSONObject) result;
            String fitRule = conditionData.getString("fitRule");
            moduleRefTable.setString(rec, "cond", fitRule);
            if (StLookupLib.isEmptyFilter(fitRule)) {
                moduleRefTable.setString(rec, "condBtn", CawGlobal.getMess("condition.includedAll"));
            } else {
                moduleRefTable.setString(rec, "condBtn", CawGlobal.getMess("condition.filtered"));
            }
            ModuleUtil.updateEditTableRow("moduleRefTable", rec);
            // Tells the client-side frame, when it exists, that the record has unsaved changes.
            FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
        }
    }

    private void initModuleList(String lookupType) {
        // On these early returns neither modules nor moduleRefTable is cleared, so any rows
        // already built stay in place.
        if (StringLib.isEmpty(lookupType)) return;

        //add the module to the reference list if the module has a field to reference to the current module
        StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
        if (info == null || StringLib.isEmpty(info.getAccessModule())) return;

        //Exclude the module that cannot refer to the current module
        Set<String> exclude = new HashSet<>();
        Set<String> appends = new HashSet<>();
        // Gathers the exclude and append sets from every handler of the access module; null
        // handlers and null sets are skipped.
        List<EntityHandler> eHandlers = EntityHandlerLib.getHanlders(info.getAccessModule());

        for (EntityHandler eh : eHandlers) {
            if (eh == null) continue;
            Set<String> curExclude = eh.excludeCoverRange(info.getAccessModule());
            if (curExclude != null && curExclude.size() > 0)
                exclude.addAll(curExclude);

            Set<String> curAppend = eh.appendCoverRange(info.getAccessModule());
            if (curAppend != null && curAppend.size() > 0) appends.addAll(curAppend);
        }

        modules.clear();
        Module md = CawGlobal.getModule(info.getAccessModule());
        DdTable ddTable = CawGlobal.getDDTable(md.getMainTable());
        // Each reference foreign key yields the module that owns the referring table. That module
        // is kept only if it is not excluded, exists, is not deprecated and its search info
        // supports name cards. The containsKey check keeps the first name found for each module.
        for (RefFk rfk : ddTable.getRefFk().values()) {
            String RefModule = EntityLib.getTableModule(rfk.getTable());
            if (!modules.containsKey(RefModule) && !exclude.contains(RefModule)) {
                Module RefMd = CawGlobal.getModule(RefModule);
                StSearchInfo RefSearch = CawGlobal.getSearchInfo(RefModule);
                if (RefMd != null && !RefMd.isDeprecated()) {
                    if (RefSearch != null && RefSearch.isNameCardSupport())
                        modules.put(RefModule, CawGlobal.getMess(RefMd.getMess()));
                }
            }
        }

        // Appended modules pass the same checks. Exclusion takes priority over appending, and
        // modules already found through a foreign key are skipped.
        for (String appendModule : appends) {
            if (!modules.containsKey(appendModule) && !exclude.contains(appendModule)) {
                Module AppendMd = CawGlobal.getModule(appendModule);
                StSearchInfo AppendSearch = CawGlobal.getSearchInfo(appendModule);
                if (AppendMd != null && !AppendMd.isDeprecated()) {
                    if (AppendSearch != null && AppendSearch.isNameCardSupport())
                        modules.put(appendModule, CawGlobal.getMess(AppendMd.getMess()));
                }
            }
        }

        // The display names are sorted, and each one is mapped back to a module key by scanning
        // modules for the first entry with that name. For example, {"cust"→"Customer",
        // "sup"→"Supplier"} gives the rows cust and then sup.
        ArrayList<String> valueList = new ArrayList<String>(modules.values());
        Collections.sort(valueList);
        moduleRefTable.clear();
        for (String moduledisplay : valueList) {
            for (Map.Entry<String, String> entry : modules.entrySet()) {
                if (entry.getValue().equals(moduledisplay)) {
                    int recno = moduleRefTable.addRow();
                    moduleRefTable.setString(recno, "module", entry.getKey());
                    moduleRefTable.setString(recno, "moduledisplay", moduledisplay);
                    break;
                }
            }
        }
    }

    private void prepareData(ModuleAction action) {
        SqlTable mData = getMainData();
        // When the main data has no rows, the lookup type from the request is kept. A record with
        // an empty code falls back to the action's "Tree_SearchName".
        if (mData != null && mData.size() > 0) {
            lookupType = mData.getString(1, "code");
            if (StringLib.isEmpty(lookupType) && action != null) {
                lookupType = (String) action.getData("Tree_SearchName");
            }
        }
        prepareCfgData();
    }

    private void prepareCfgData() {
        // The table has to be rebuilt first, because restoreCfgData matches rows by module key.
        // Stored modules that are no longer candidates find no row and are left out of the next
        // save.
        initModuleList(lookupType);
        String udfTelescope = getMainData().getString(1, "telescope");
        if (!StringLib.isEmpty(udfTelescope)) {
            cfgData = JSON.parseObject(udfTelescope, TelescopeCfgDto.class);
            restoreCfgData(moduleRefTable, cfgData);
        } else {
            cfgData = new TelescopeCfgDto();
        }

        String dbNlp = getMainData().getString(1, "telescopeNlp");
        // Removes one comma from each end, so ",a,b," becomes "a,b".
        if (dbNlp.startsWith(",") && dbNlp.endsWith(",")) {
            dbNlp = dbNlp.substring(1, dbNlp.length() - 1);
        }
        nlpTags = dbNlp;
    }

    private void restoreCfgData(SqlTable dataTable, TelescopeCfgDto dto) {
        // A config with no module entries leaves every row unselected.
        if (dto.getModuleCfgs() == null || dto.getModuleCfgs().size() <= 0) {
            return;
        }
        // Each stored module marks its matching row as selected and restores its cond and desc.
        // The loop breaks on the first match because each key appears only once in the table.
        for (ModuleConfig mc : dto.getModuleCfgs()) {
            for (int i = 1; i <= dataTable.size(); i++) {
                if (dataTable.getString(i, "module").equals(mc.getModule())) {
                    String cond = JSON.toJSONString(mc.getCond());
                    dataTable.setString(i, "cond", cond);
                    dataTable.setString(i, "desc", mc.getDesc());
                    dataTable.setBoolean(i, "selected", true);
                    if (StLookupLib.isEmptyFilter(cond)) {
                        moduleRefTable.setString(i, "condBtn", CawGlobal.getMess("condition.includedAll"));
                    } else {
                        moduleRefTable.setString(i, "condBtn", CawGlobal.getMess("condition.filtered"));
                    }
                    break;
                }
            }
        }
    }

    private void saveCfgData(SqlTable dataTable, TelescopeCfgDto dto) {
        // The list is replaced, not appended to, so rows unticked since the last load drop out.
        // Entries follow table order, which is display-name order.
        dto.setModuleCfgs(new ArrayList<>());
        for (int i = 1; i <= dataTable.size(); i++) {
            if (dataTable.getBoolean(i, "selected")) {
                ModuleConfig mc = new ModuleConfig();
                mc.setModule(dataTable.getString(i, "module"));
                String cond = dataTable.getString(i, "cond");
                // An empty cond leaves the module's condition unset.
                if (!StringLib.isEmpty(cond)) {
                    mc.setCond(JSON.parseObject(cond, FilterGroupDto.class));
                }
                mc.setDesc(dataTable.getString(i, "desc"));
                dto.getModuleCfgs().add(mc);
            }
        }
    }

    /**
     * The accessors below serve the page. Replacing moduleRefTable through the setter leaves
     * moduleRefTableModal wrapping the table that initialized built.
     */
    public SqlTable getModuleRefTable() {
        return moduleRefTable;
    }

    public void setModuleRefTable(SqlTable moduleRefTable) {
        this.moduleRefTable = moduleRefTable;
    }

    public TableData getModuleRefTableModal() {
        return moduleRefTableModal;
    }

    public void setModuleRefTableModal(TableData moduleRefTableModal) {
        this.moduleRefTableModal = moduleRefTableModal;
    }

    public String getLookupType() {
        return lookupType;
    }

    public void setLookupType(String lookupType) {
        this.lookupType = lookupType;
    }

    public TelescopeCfgDto getCfgData() {
        return cfgData;
    }

    public void setCfgData(TelescopeCfgDto cfgData) {
        this.cfgData = cfgData;
    }

    public String getNlpTags() {
        return nlpTags;
    }

    public void setNlpTags(String nlpTags) {
        this.nlpTags = nlpTags;
    }

    public Map<String, String> getModules() {
        return modules;
    }

    public void setModules(Map<String, String> modules) {
        this.modules = modules;
    }

}
