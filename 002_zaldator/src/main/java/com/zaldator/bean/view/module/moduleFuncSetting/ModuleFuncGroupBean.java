/*
 * Backs a dialog for grouping module functions: it loads the stored grouping from the
 * "rightSetting" web service, lets the user add, rename and remove groups and pick functions for
 * each group, then writes the result back. refreshData turns the service's one-row SqlTable into
 * two working structures: funcGroupTable, whose rows hold group names in the "desc" column, and
 * funcs, which maps each group name to localized function lookups. initGroupOrder rebuilds
 * funcGroups from the table rows after each change to the rows. Table actions and value changes
 * edit funcGroupTable and funcs together, and save converts both back into JSON. The
 * SYS_GROUP_OTHER group is added on load if absent, cannot be edited or removed, and collects
 * functions that no other group holds.
 */
package com.zaldator.bean.view.module.moduleFuncSetting;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.ModuleGroupSetting;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.navmenu.MenuFuncUtil;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.component.mlookup.MultiLookup;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.WsFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "moduleFuncGroup")
@ViewScoped
public class ModuleFuncGroupBean extends ViewBean {
    private static final long serialVersionUID = 1L;

    /**
     * Rows are read from index 1; "desc" is the key into funcs, and "categoryMess" is a display
     * column added on load and deleted in save.
     */
    private SqlTable funcGroupTable = new SqlTable();
    /**
     * Group names in table row order; used for duplicate-name checks and to map a MultiLookup
     * index to a group.
     */
    private List<String> funcGroups = new ArrayList<String>();
    /**
     * Final, so loading clears and refills it in place instead of replacing it.
     */
    private final Map<String, List<StLookupDto>> funcs = new HashMap<String, List<StLookupDto>>();
    /**
     * Raw result of the last successful load; save writes into its first row. It stays null while
     * no load has returned a non-empty body.
     */
    private SqlTable dataTable;

    @PostConstruct
    public void initBean() {
        refreshData(false);
    }

    public void reset() {
        // initData=true adds a query flag to the same load call, so the service can return its
        // initial setting instead of the stored one.
        refreshData(true);
        WebUtil.update("groupForm");
    }

    public void refresh() {
        refreshData(false);
        WebUtil.update("groupForm");
    }

    /**
     * A non-OK response or an empty body leaves all current state untouched. Only row 1 of the
     * returned table is read.
     */
    private void refreshData(boolean initData) {
        WsParameter param = WsLib.createWsParam("rightSetting/getModuleFuncGroup", WsType.get);
        if (initData) {
            param.addQueryParam("initData", "true");
        }
        HttpResponse response = WsLib.callWs(param);
        if (!WsFactory.isResponseOK(response)) {
            return;
        }
        String entryJson = WsFactory.resolveResponse(response);
        if (!StringLib.isEmpty(entryJson)) {
            dataTable = JSON.parseObject(entryJson, SqlTable.class);
            if (dataTable.size() > 0) {
                String groupNameJson = dataTable.getString(1, "groupNameJson");
                funcGroupTable = JSON.parseObject(groupNameJson, SqlTable.class);
                // Filled by initGroupOrder with each group name run through CawGlobal.getMess.
                funcGroupTable.addField(new SqlTableField("categoryMess", String.class));
                String funcSettingJson = dataTable.getString(1, "funcSettingJson");
                ModuleGroupSetting groupSetting = JSON.parseObject(funcSettingJson, ModuleGroupSetting.class);
                funcs.clear();
                for (Entry<String, LinkedHashSet<String>> entry : groupSetting.getFuncGroupMap().entrySet()) {
                    List<StLookupDto> dtos = new ArrayList<StLookupDto>();
                    funcs.put(entry.getKey(), dtos);
                    for (String func : entry.getValue()) {
                        // Codes missing from MenuFuncUtil.getFuncMap() are skipped, so they are
                        // not written back on the next save.
                        StLookupDto dto = MenuFuncUtil.getFuncMap().get(func);
                        if (dto != null) {
                            // The localized desc is set on the object returned by
                            // ClassLib.copyObject, not on the map's own entry.
                            StLookupDto newDto = ClassLib.copyObject(dto);
                            newDto.setDesc(CawGlobal.getMess(newDto.getDesc()));
                            dtos.add(newDto);
                        }
                    }
                }
                // The remove action and valueChange both fetch this group with get and use the
                // result directly.
                if (!funcs.containsKey(MenuFuncUtil.SYS_GROUP_OTHER)) {
                    funcs.put(MenuFuncUtil.SYS_GROUP_OTHER, new ArrayList<StLookupDto>());
                }
                initGroupOrder();
            }
        }
    }

    /**
     * Turns each group's lookup list into a LinkedHashSet of codes, which keeps list order and
     * drops repeated codes.
     */
    public void save() {
        // When the load gave nothing there is no setting to save over the stored one.
        if (dataTable == null) {
            return;
        }
        // Gives setString(1, ...) a row to write into when the loaded table had none.
        if (dataTable.size() == 0) {
            dataTable.addRow();
        }
        ModuleGroupSetting groupSetting = new ModuleGroupSetting();
        for (Entry<String, List<StLookupDto>> entry : funcs.entrySet()) {
            LinkedHashSet<String> funcSet = new LinkedHashSet<String>();
            for (StLookupDto dto : entry.getValue()) {
                funcSet.add(dto.getCode());
            }
            groupSetting.getFuncGroupMap().put(entry.getKey(), funcSet);
        }
        funcGroupTable.deleteField("categoryMess");
        dataTable.setString(1, "groupNameJson", JSON.toJSONString(funcGroupTable));
        dataTable.setString(1, "funcSettingJson", JSON.toJSONString(groupSetting));

        WsParameter param = WsLib.createWsParam("rightSetting/saveModuleFuncGroup", WsType.put);
        param.addQueryParam("sqlTable", JSON.toJSONString(dataTable));
        HttpResponse response = WsLib.callWs(param);
        // On success the dialog closes with OK and the updated row; on failure the response
        // message is shown and the dialog stays open.
        if (WsLib.isResponseOK(response)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, dataTable);
        } else {
            WebUtil.showMessageInfo(response, "", "");
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if (vae.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) vae.getComponent();
            int rowIndex = eTable.getCellRow();
            // The default name is GROUP plus the row index, raised until no existing group has it.
            // For example, inserting at row 2 while GROUP2 exists and GROUP3 does not gives
            // GROUP3.
            if ("addBefore".equals(actionCommand)) {
                funcGroupTable.addRow(rowIndex);
                int groupNum = rowIndex;
                String groupName = MenuFuncUtil.GROUP + groupNum;
                while (funcGroups.contains(groupName)) {
                    groupName = MenuFuncUtil.GROUP + (++groupNum);
                }
                funcGroupTable.setString(rowIndex, "desc", groupName);
                funcs.put(groupName, new ArrayList<StLookupDto>());
                initGroupOrder();
                WebUtil.update("groupForm");
            } else if ("addAfter".equals(actionCommand)) {
                // Same naming as addBefore, but the row and the starting number are rowIndex + 1.
                funcGroupTable.addRow(rowIndex + 1);
                int groupNum = rowIndex + 1;
                String groupName = MenuFuncUtil.GROUP + groupNum;
                while (funcGroups.contains(groupName)) {
                    groupName = MenuFuncUtil.GROUP + (++groupNum);
                }
                funcGroupTable.setString(rowIndex + 1, "desc", groupName);
                funcs.put(groupName, new ArrayList<StLookupDto>());
                initGroupOrder();
                WebUtil.update("groupForm");
            } else if ("remove".equals(actionCommand)) {
                // Functions of the removed group are appended to the other group, so none of them
                // becomes unassigned.
                if (MenuFuncUtil.SYS_GROUP_OTHER.equals(funcGroupTable.getString(rowIndex, "desc"))) {
                    return;
                }
                String groupName = funcGroupTable.getString(rowIndex, "desc");
                funcs.get(MenuFuncUtil.SYS_GROUP_OTHER).addAll(funcs.get(groupName));
                funcGroupTable.deleteRow(rowIndex);
                funcs.remove(groupName);
                initGroupOrder();
                WebUtil.update("groupForm");
            }
        }
        // Checked for every component, not only tables. langChanged reloads from the service to
        // re-localize names and descriptions, and the loaded groups replace the ones in memory.
        if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else if ("langChanged".equals(actionCommand)) {
            refreshData(false);
        }
    }

    /**
     * Must run after every row insert, delete or rename, so that funcGroups indexes and duplicate
     * checks match the table.
     */
    private void initGroupOrder() {
        funcGroups.clear();
        for (int i = 1; i <= funcGroupTable.size(); i++) {
            funcGroups.add(funcGroupTable.getString(i, "desc"));
            funcGroupTable.setString(i, "categoryMess", CawGlobal.getMess(funcGroupTable.getString(i, "desc")));
        }
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        boolean returnValue = super.validateValue(ve);
        if (!returnValue) {
            return false;
        }
        if (ve.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) ve.getComponent();
            String oldValue = funcGroupTable.getString(eTable.getCellRow(), eTable.getCellColumnName());
            if (!oldValue.equals(ve.getNewValue()) && funcGroups.contains(ve.getNewValue())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        if (vce.getComponent() instanceof EditTable) {
            // Moves the function list from the old key to the new one; validateValue has already
            // blocked a name that is in use.
            funcs.put((String) vce.getNewValue(), funcs.remove(vce.getOldValue()));
            initGroupOrder();
            WebUtil.update("funcPanel");
        } else if (vce.getComponent() instanceof MultiLookup) {
            // The label is the fallback group name; an id of the form "x_N" selects funcGroups
            // index N instead. For example, "funcs_2" picks the third group, since the index is
            // 0-based.
            String groupName = ((MultiLookup) vce.getComponent()).getLabel();
            String compId = vce.getComponent().getId();
            String[] idArray = compId.split("_");
            if (idArray.length == 2) {
                int index = ConvertLib.toInteger(idArray[1]);
                if (funcGroups != null && funcGroups.size() > index) {
                    groupName = funcGroups.get(index);
                }
            }
            // Starts with the codes just chosen for this group. The loops below then add every
            // code they keep.
            Set<String> funcSet = new HashSet<String>();
            for (StLookupDto dto : (List<StLookupDto>) vce.getNewValue()) {
                funcSet.add(dto.getCode());
            }
            // In every other group, a code already in funcSet is removed, so a chosen function
            // leaves its old group. A code repeated in a later group is dropped there as well. The
            // loop walks backwards so that remove(i) does not shift entries not yet visited.
            for (Entry<String, List<StLookupDto>> entry : funcs.entrySet()) {
                if (groupName.equals(entry.getKey())) {
                    continue;
                }
                List<StLookupDto> dtos = entry.getValue();
                for (int i = dtos.size() - 1; i >= 0; i--) {
                    StLookupDto dto = dtos.get(i);
                    if (funcSet.contains(dto.getCode())) {
                        dtos.remove(i);
                    } else {
                        funcSet.add(dto.getCode());
                    }
                }
            }
            // Any known function that is now in no group, such as one just deselected, is appended
            // as a localized copy to the other group.
            List<StLookupDto> otherDto = funcs.get(MenuFuncUtil.SYS_GROUP_OTHER);
            for (StLookupDto dto : MenuFuncUtil.getFuncMap().values()) {
                if (!funcSet.contains(dto.getCode())) {
                    StLookupDto newDto = ClassLib.copyObject(dto);
                    newDto.setDesc(CawGlobal.getMess(newDto.getDesc()));
                    otherDto.add(newDto);
                }
            }
            WebUtil.update("funcPanel");
        }
    }

    @Override
    protected void initialized() {
        super.initialized();
        // Attaches the row rules below to the "funcgroup" table. This needs that table model to
        // exist by the time initialized runs.
        this.getTableModel("funcgroup").addListener(new ActionListener());
    }

    /**
     * Locks the other group's row: its cells are not editable and remove and addAfter are
     * disabled, while addBefore stays enabled.
     */
    class ActionListener implements TableActionListener, Serializable {
        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            if (MenuFuncUtil.SYS_GROUP_OTHER.equals(funcGroupTable.getString(rowIndex, "desc"))) {
                return false;
            }
            return true;
        }

        @Override
        public boolean isActionEnable(String tableName, int rowIndex, String columnName, String action) {
            if ("funcgroup".equals(tableName) && ("remove".equals(action) || "addAfter".equals(action))
                    && MenuFuncUtil.SYS_GROUP_OTHER.equals(funcGroupTable.getString(rowIndex, "desc"))) {
                return false;
            }
            return true;
        }
    }

    /**
     * Lets the view tell the fixed other group apart from the groups the user created.
     */
    public boolean isOtherGroup(String groupName) {
        return MenuFuncUtil.SYS_GROUP_OTHER.equals(groupName);
    }

    public SqlTable getFuncGroupTable() {
        return this.funcGroupTable;
    }

    public void setFuncGroupTable(SqlTable table) {
        this.funcGroupTable = table;
    }

    public List<String> getFuncGroups() {
        return this.funcGroups;
    }

    public void setFuncGroups(List<String> groups) {
        this.funcGroups = groups;
    }

    public Map<String, List<StLookupDto>> getFuncs() {
        return this.funcs;
    }
}
