package com.zaldator.web.handler;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.cordchat.InviteConfig;
import com.zaldator.cordchat.KickConfig;
import com.zaldator.cordchat.SyncConfig;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.message.Message;
import com.zaldator.core.share.meta.CawReader;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.util.BpmShareUtil;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.OnAction;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.config.FilterFieldDto;
import com.zaldator.web.config.MessComboOption;
import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @func Cordchat 設定按鈕的Handler
 */
public class M18CordchatHander {

    private SyncConfig cordchatCfg = new SyncConfig("non-employee-user") ;

    private SqlTable inviteTable ;
    private TableData inviteTableModal ;
    private SqlTable kickTable ;
    private TableData kickTableModal ;

    private List<ComboOption> teams = new ArrayList<>() ;
    private List<ComboOption> roles = new ArrayList<>() ;
    private List<ComboOption> availCCFields = new ArrayList<>() ;

    private int curKickTableIndex = 0 ;
    private int curInviteTableIndex = 0 ;

    private FilterFieldData fields ;

    /**
     * The tables are built before anything else. Filter fields always come from the "user" module.
     */
    public M18CordchatHander(){
        cordchatCfg = new SyncConfig("non-employee-user") ;
        initInviteTable() ;
        initKickTable() ;
        initTeamsAndRoles("","") ;
        init() ;
        fields = getFilterField("user") ;
    }

    private String defTeam = "" ;

    public void initTeamsAndRoles(String mxLevel, String mnLevel){
        teams.clear() ;
        roles.clear() ;

        Map<String,String> temps = BpmShareUtil.getCordchatTeams(mxLevel, mnLevel) ;
        if (temps.size() > 0){
            for (Map.Entry<String,String> entry : temps.entrySet()){
                ComboOption option = new MessComboOption() ;
                option.setLabel(entry.getValue());
                option.setValue(entry.getKey());
                teams.add(option) ;
                // defTeam is taken from the first entry in map iteration order. It is set only
                // while empty and teams.clear() does not reset it, so later calls with other
                // levels keep the first default.
                if (StringUtils.isEmpty(defTeam)){
                    defTeam = entry.getKey() ; //default Team就是團隊清單的第一個
                }
            }
        }

        //form Roles
        for (BpmShareUtil.CordchatRole item : BpmShareUtil.CordchatRole.values()){
            ComboOption option = new MessComboOption() ;
            option.setValue(item.name());
            option.setLabel(item.getRole());
            roles.add(option) ;
        }
    }

    /**
     * Returns empty data when the module is unknown. Only detail tables whose name starts with the
     * module's main table name contribute, and audit columns are skipped.
     */
    public static FilterFieldData getFilterField(String module){
        FilterFieldData filterFieldData = new FilterFieldData() ;
        Module curModule = CawReader.getMd(module) ;
        if (curModule == null) {
            return filterFieldData ;
        }

        for(Map.Entry<String, MdTable> tb : curModule.getTables().entrySet()){
            if (!tb.getValue().getTableType().isDetail()){
                continue ;
            }

            String valueType = "";

            DdTable table = CawReader.getDdTable(tb.getKey()) ;
            if (!tb.getKey().startsWith(curModule.getMainTableName())){
                continue ;
            }

            for(DdColumn column : table.getColumnMap().values()){
                if (column.isAuditField()){
                    continue;
                }
                // A lookup column adds four entries under the group "<table>_<column>_gp": the
                // group header, the field itself, and its ".c" code and ".d" desc subfields.
                if(CawReader.getPattern(column.getPatternName()) instanceof LookupPattern){
                    String group = tb.getKey() + "_" + column.getColumnName() + "_gp" ;

                    FilterFieldDto obj = new FilterFieldDto(group , group, column.getText()) ;
                    filterFieldData.add(obj) ;

                    obj = new FilterFieldDto(tb.getKey() + "." + column.getColumnName()
                            , group, column.getText(), column.getColSize()) ;
                    filterFieldData.add(obj) ;

                    obj = new FilterFieldDto(tb.getKey() + "." + column.getColumnName() + ".c"
                            , group,"#core.code#" ,"code") ;
                    filterFieldData.add(obj) ;

                    obj = new FilterFieldDto(tb.getKey() + "." + column.getColumnName() + ".d"
                            , group,"#core.desc#" ,"desc") ;
                    filterFieldData.add(obj) ;

                }else {
                    // Non-lookup columns get an empty group.
                    FilterFieldDto obj = new FilterFieldDto(tb.getKey() + "." + column.getColumnName()
                            , valueType, column.getText(), column.getColSize()) ;
                    filterFieldData.add(obj) ;
                }
            }
        }

        return filterFieldData ;
    }

    public void handleBtnClick(ViewActionEvent event){
        EditTable editTable = (EditTable) event.getSource() ;
        String name = editTable.getId() ;
        int rowIdx = editTable.getActivatedRow() ;

        CawDialog dialog = new CawDialog("/view/dialog/apvSetting/ApvFitRule.xhtml") ;
        if ("kickCondBtn".equals(event.getComponentId())){
            dialog.setTarget(name+"_kickCondDlg");
            dialog.addValue("fitRule",kickTable.getCellAsString(rowIdx,"cond"));
            dialog.addValue("footerCond",kickTable.getCellAsString(rowIdx,"footerCond"));
            dialog.addValue("fields", fields);
            dialog.addValue("module", getCurModule());

            // Only one pending row is kept per table. The dialog callback writes to this row, so
            // opening a second kick dialog before the first returns moves the target row.
            curKickTableIndex = rowIdx ;
            dialog.openWindow();
        }else if ("inviteCondBtn".equals(event.getComponentId())){
            dialog.setTarget(name+"_inviteCondDlg");
            dialog.addValue("fitRule",inviteTable.getCellAsString(rowIdx,"cond"));
            dialog.addValue("footerCond",inviteTable.getCellAsString(rowIdx,"footerCond"));
            dialog.addValue("fields", fields);
            dialog.addValue("module", getCurModule());

            // The invite callback writes back to this row. A later click replaces it.
            curInviteTableIndex = rowIdx ;
            dialog.openWindow();
        }

    }

    public void handleDialogCallback(ViewActionEvent event){
        CawDialog dialog = (CawDialog) event.getSource() ;
        Object obj = dialog.getDialogObject().getReturnValue() ;
        // A cancelled dialog or a null return value leaves the row unchanged.
        if (dialog.getStatus() != DialogObject.DialogStatus.OK || obj == null) {
            return;
        }

        // The target was built in handleBtnClick as table id plus "_kickCondDlg", so this suffix
        // must match it. The cut below removes exactly 12 characters, e.g. "kt_kickCondDlg" gives
        // "kt".
        if (dialog.getTarget().endsWith("kickCondDlg")){
            JSONObject jsonObject = (JSONObject) obj;
            String fitRule = jsonObject.getString("fitRule");
            String footerCond = jsonObject.getString("footerCond");

            // The button cell shows "included all" only when both conditions are empty. Otherwise
            // it shows "filtered".
            if (StringUtils.isEmpty(fitRule) && StringUtils.isEmpty(footerCond)){
                kickTable.setCell(curKickTableIndex,"kickCondBtn", Message.getMessage("condition.includedAll"));
            }else{
                kickTable.setCell(curKickTableIndex,"kickCondBtn", Message.getMessage("condition.filtered"));
            }

            kickTable.setCell(curKickTableIndex,"cond",fitRule);
            kickTable.setCell(curKickTableIndex,"footerCond",footerCond);

            // strip the "_kickCondDlg" suffix to get the table id
            String gridId = dialog.getTarget().substring(0, dialog.getTarget().length() - 12);
            String scriptReload = "EditTable.reloadGrid(\"" + EditTable.getGridId(gridId) + "\", false);";
            String scriptActiveBtnStatus = scriptReload + "EditTable.resetActiveBtnStatus(\"" + EditTable.getGridId(gridId) + "\",0,0);";
            // Reloads the grid, resets its active button state at 0,0 and marks the frame as
            // modified so the edit counts as a change.
            String script = scriptActiveBtnStatus + "myFrame.setModified(true);";

            StartUpHandler.getInstance().customScript(script);

        }else if (dialog.getTarget().endsWith("inviteCondDlg")){
            JSONObject jsonObject = (JSONObject) obj;
            String fitRule = jsonObject.getString("fitRule");
            String footerCond = jsonObject.getString("footerCond");

            if (StringUtils.isEmpty(fitRule) && StringUtils.isEmpty(footerCond)){
                inviteTable.setCell(curInviteTableIndex,"inviteCondBtn", Message.getMessage("condition.includedAll"));
            }else{
                inviteTable.setCell(curInviteTableIndex,"inviteCondBtn", Message.getMessage("condition.filtered"));
            }

            inviteTable.setCell(curInviteTableIndex,"cond",fitRule);
            inviteTable.setCell(curInviteTableIndex,"footerCond",footerCond);

            // strip the "_inviteCondDlg" suffix to get the table id
            String gridId = dialog.getTarget().substring(0, dialog.getTarget().length() - 14);
            String scriptReload = "EditTable.reloadGrid(\"" + EditTable.getGridId(gridId) + "\", false);";
            String scriptActiveBtnStatus = scriptReload + "EditTable.resetActiveBtnStatus(\"" + EditTable.getGridId(gridId) + "\",0,0);";
            String script = scriptActiveBtnStatus + "myFrame.setModified(true);";

            StartUpHandler.getInstance().customScript(script);
        }
    }

    public void initInviteTable(){
        inviteTable = new SqlTable();
        inviteTable.setTableName("inviteTable") ;

        inviteTable.addColumn(new SqlTableField("role",String.class)) ;
        inviteTable.addColumn(new SqlTableField("team",String.class)) ;
        inviteTable.addColumn(new SqlTableField("cond",String.class)) ;
        inviteTable.addColumn(new SqlTableField("footerCond",String.class)) ;
        inviteTable.addColumn(new SqlTableField("inviteCondBtn",String.class)) ;

        inviteTableModal = new TableData(inviteTable);
        // One listener serves both events. An EditTable source is a condition button click, and a
        // CawDialog source is the dialog returning.
        inviteTableModal.setActionListener(new OnAction() {
            @Override
            public void onAction(ViewActionEvent event) {
                if (event.getSource() instanceof EditTable){
                    handleBtnClick(event); //button clicked
                } else if (event.getSource() instanceof CawDialog){
                    handleDialogCallback(event);
                }
            }
        });
    }

    public void initKickTable(){
        kickTable = new SqlTable();
        kickTable.setTableName("kickTable") ;

        kickTable.addColumn(new SqlTableField("team",String.class)) ;
        kickTable.addColumn(new SqlTableField("cond",String.class)) ;
        kickTable.addColumn(new SqlTableField("footerCond",String.class)) ;
        kickTable.addColumn(new SqlTableField("kickCondBtn",String.class)) ;


        kickTableModal = new TableData(kickTable);
        kickTableModal.setActionListener(new OnAction() {
            @Override
            public void onAction(ViewActionEvent event) {
                if (event.getSource() instanceof EditTable){
                    handleBtnClick(event); //button clicked
                } else if (event.getSource() instanceof CawDialog){
                    handleDialogCallback(event);
                }
            }
        });
    }

    /**
     * @func 以user模組的欄位填入availCCFields
     */
    protected void init(){
        Module module = CawReader.getMd("user") ;
        // When the module is missing the list is not cleared and keeps its previous options.
        if (module != null){
            availCCFields.clear();
            for(Map.Entry<String,MdTable> entry : module.getTables().entrySet()){
                if (!entry.getValue().getTableType().isTransaction()){
                    continue;
                }

                if (!entry.getKey().startsWith(module.getMainTableName())){
                    continue;
                }

                DdTable ddTable = CawReader.getDdTable(entry.getKey());
                Map<String,DdColumn> columns = ddTable.getColumnMap() ;
                for(DdColumn column : columns.values()){
                    if (column.isAuditField() || column.isIdField()){
                        continue;
                    }
                    if (column.isSystemField() || column.isParentField()){
                        continue;
                    }

                    ComboOption option = new MessComboOption() ;
                    option.setLabel(column.getText());
                    option.setValue(column.getColumnName());
                    availCCFields.add(option) ;
                }
            }
        }
    }
    public SyncConfig getCordchatCfg(){
        return cordchatCfg ;
    }
    /**
     * Rebuilds invites and kicks from the current table rows, replacing whatever the config held,
     * and returns the same config object.
     */
    public SyncConfig storeCordchatCfg(){
        storeInvites() ;
        storeKicks() ;
        return cordchatCfg ;
    }
    public void setCordchatCfg(SyncConfig cfg){
        cordchatCfg = cfg ;
    }

    //格式轉換
    public void initCordchatCfg(SyncConfig config){
        setCordchatCfg(config);
        fillInvitesTable(config.getInvites()) ;
        fillKicksTable(config.getKicks()) ;
    }

    public FilterFieldData getFields() {
        return fields;
    }

    public void setFields(FilterFieldData fields) {
        this.fields = fields;
    }

    public SqlTable getInviteTable() {
        return inviteTable;
    }

    public void setInviteTable(SqlTable inviteTable) {
        this.inviteTable = inviteTable;
    }

    public TableData getInviteTableModal() {
        return inviteTableModal;
    }

    public void setInviteTableModal(TableData inviteTableModal) {
        this.inviteTableModal = inviteTableModal;
    }

    public SqlTable getKickTable() {
        return kickTable;
    }

    public void setKickTable(SqlTable kickTable) {
        this.kickTable = kickTable;
    }

    public TableData getKickTableModal() {
        return kickTableModal;
    }

    public void setKickTableModal(TableData kickTableModal) {
        this.kickTableModal = kickTableModal;
    }

    public List<ComboOption> getTeams() {
        return teams;
    }

    public void setTeams(List<ComboOption> teams) {
        this.teams = teams;
    }

    public List<ComboOption> getRoles() {
        return roles;
    }

    public void setRoles(List<ComboOption> roles) {
        this.roles = roles;
    }

    public List<ComboOption> getAvailCCFields() {
        return availCCFields;
    }

    public void setAvailCCFields(List<ComboOption> availCCFields) {
        this.availCCFields = availCCFields;
    }
    private void fillInvitesTable(List<InviteConfig> inviteConfigs){
        // Clearing happens before the null/empty check, so an absent list always leaves the table
        // empty.
        inviteTable.clearData();
        if (inviteConfigs == null || inviteConfigs.size() == 0){
            return ;
        }

        for (InviteConfig inviteConfig : inviteConfigs){
            int row = inviteTable.addRow() ;
            inviteTable.setCell(row,"role",inviteConfig.getRole());
            inviteTable.setCell(row,"team",inviteConfig.getTeam());

            // Conditions are kept in the table as JSON text and parsed back into FilterGroupDto by
            // storeInvites.
            String cond = JSONObject.toJSONString(inviteConfig.getCond()) ;
            String footerCond = JSONObject.toJSONString(inviteConfig.getFooterCond()) ;

            if (StringUtils.isEmpty(cond) && StringUtils.isEmpty(footerCond)){
                inviteTable.setCell(row,"inviteCondBtn", Message.getMessage("condition.includedAll"));
            }else{
                inviteTable.setCell(row,"inviteCondBtn", Message.getMessage("condition.filtered"));
            }

            inviteTable.setCell(row,"cond",cond);
            inviteTable.setCell(row,"footerCond",footerCond);

        }
    }

    private void fillKicksTable(List<KickConfig> kickConfigs){
        kickTable.clearData();
        if (kickConfigs == null || kickConfigs.size() == 0){
            return ;
        }

        for (KickConfig kickConfig : kickConfigs){
            int row = kickTable.addRow() ;
            kickTable.setCell(row,"team",kickConfig.getTeam());

            // Stored as JSON text and parsed back in storeKicks.
            String cond = JSONObject.toJSONString(kickConfig.getCond()) ;
            String footerCond = JSONObject.toJSONString(kickConfig.getFooterCond()) ;

            if (StringUtils.isEmpty(cond) && StringUtils.isEmpty(footerCond)){
                kickTable.setCell(row,"kickCondBtn", Message.getMessage("condition.includedAll"));
            }else{
                kickTable.setCell(row,"kickCondBtn", Message.getMessage("condition.filtered"));
            }

            kickTable.setCell(row,"cond",cond);
            kickTable.setCell(row,"footerCond",footerCond);
        }
    }

    private void storeInvites(){
        cordchatCfg.getInvites().clear();
        // Rows are read with indexes 1 through getRowCount(), matching how the table is indexed
        // here.
        for (int i = 1; i <= inviteTable.getRowCount() ; i++) {
            InviteConfig config = new InviteConfig() ;
            config.setRole(inviteTable.getCellAsString(i, "role"));
            config.setTeam(inviteTable.getCellAsString(i, "team"));

            String cond = inviteTable.getCellAsString(i, "cond") ;
            // An empty cell leaves cond unset on the new config rather than parsing an empty
            // string.
            if (!StringUtils.isEmpty(cond)) {
                FilterGroupDto dto = JSONObject.parseObject(cond, FilterGroupDto.class);
                config.setCond(dto) ;
            }

            String footerCond = inviteTable.getCellAsString(i, "footerCond") ;

            if (!StringUtils.isEmpty(footerCond)) {
                FilterGroupDto dto1 = JSONObject.parseObject(footerCond, FilterGroupDto.class);
                config.setFooterCond(dto1) ;
            }

            cordchatCfg.addInvite(config);
        }
    }
    private void storeKicks(){
        cordchatCfg.getKicks().clear();
        // Same 1-based row walk as storeInvites.
        for (int i = 1; i <= kickTable.getRowCount() ; i++) {
            KickConfig config = new KickConfig() ;
            config.setTeam(kickTable.getCellAsString(i, "team"));

            String cond = kickTable.getCellAsString(i, "cond") ;
            // Empty cells leave the condition unset.
            if (!StringUtils.isEmpty(cond)) {
                FilterGroupDto dto = JSONObject.parseObject(cond, FilterGroupDto.class);
                config.setCond(dto) ;
            }

            String footerCond = kickTable.getCellAsString(i, "footerCond") ;

            if (!StringUtils.isEmpty(footerCond)) {
                FilterGroupDto dto1 = JSONObject.parseObject(footerCond, FilterGroupDto.class);
                config.setFooterCond(dto1) ;
            }

            cordchatCfg.addKick(config);
        }
    }

    /**
     * This is the module name handed to the condition dialog. The filter fields it receives are
     * built from "user" in the constructor regardless of this value.
     */
    protected String getCurModule(){
        return "user" ;
    }

}
