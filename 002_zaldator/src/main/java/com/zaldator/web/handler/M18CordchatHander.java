/*
 * Backs the settings screen that edits the invite and kick rules of a SyncConfig through two
 * editable grids. Invite rows hold a role, a team and two conditions, and kick rows hold a team
 * and two conditions; each row's condition button opens a filter dialog whose result is written
 * back into the row that opened it. initCordchatCfg fills both grids from a configuration, turning
 * each FilterGroupDto into JSON text, and storeCordchatCfg parses that text back while rebuilding
 * the configuration's invite and kick lists, so the grids are the working copy between those two
 * calls. The constructor builds the grids, the team and role options, the field options and the
 * dialog's filter field list. The remaining static members are a table of lazily linked
 * method-handle call sites and the bootstrap that links them, all cached in one shared atomic
 * array.
 */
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
import com.zaldator.web.WebUtil;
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
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.web.config.FilterField;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * @func Cordchat 設定按鈕的Handler
 */
public class M18CordchatHander {

    /**
     * Configuration the grids are loaded from and stored into. storeInvites and storeKicks clear
     * and refill the lists this object returns, and setCordchatCfg or initCordchatCfg replace the
     * object outright. The constructor assigns a fresh one with the same sync type again after
     * this initializer has run.
     */
    private SyncConfig cordchatCfg = new SyncConfig("non-employee-user") ;

    /**
     * Backing rows of the invite grid, created by initInviteTable. Its column names (role, team,
     * cond, footerCond, inviteCondBtn) are the cell keys used by every fill, store and dialog
     * step, so the table must exist before any of them runs.
     */
    private SqlTable inviteTable ;
    /**
     * Grid model around inviteTable. Its listener is the path by which invite-grid button clicks
     * and condition-dialog results reach handleBtnClick and handleDialogCallback.
     */
    private TableData inviteTableModal ;
    /**
     * Backing rows of the kick grid, built by initKickTable with the invite layout minus the role
     * column; its condition button column is kickCondBtn instead of inviteCondBtn.
     */
    private SqlTable kickTable ;
    private TableData kickTableModal ;

    /**
     * Team choices rebuilt by initTeamsAndRoles from BpmShareUtil.getCordchatTeams: the option
     * value is the team key and the label is its text.
     */
    private List<ComboOption> teams = new ArrayList<>() ;
    /**
     * Role choices built from the CordchatRole enum, cleared and rebuilt together with the teams
     * on every initTeamsAndRoles call.
     */
    private List<ComboOption> roles = new ArrayList<>() ;
    /**
     * Column choices taken from the user module by init. If that module cannot be read, the list
     * keeps whatever it held before.
     */
    private List<ComboOption> availCCFields = new ArrayList<>() ;

    /**
     * Kick-grid row whose condition dialog was opened last. handleBtnClick sets it just before
     * showing the dialog and handleDialogCallback writes the result into it, so a result always
     * lands on the most recently opened kick row. It stays 0 until a dialog is opened.
     */
    private int curKickTableIndex = 0 ;
    /**
     * Invite-grid counterpart of curKickTableIndex, set and read the same way. The two indexes are
     * independent, so an invite dialog and a kick dialog can both be pending without disturbing
     * each other's row.
     */
    private int curInviteTableIndex = 0 ;

    /**
     * Filter field list handed to every condition dialog as its "fields" parameter. It is built
     * once in the constructor and can be replaced through setFields.
     */
    private FilterFieldData fields ;

    /**
     * All field initializers, including defTeam declared below this constructor, run before this
     * body, so defTeam is already empty when initTeamsAndRoles tests it. The grids are built first
     * because the later steps and every event handler expect inviteTable and kickTable to exist.
     */
    public M18CordchatHander(){
        cordchatCfg = new SyncConfig("non-employee-user") ;
        initInviteTable() ;
        initKickTable() ;
        initTeamsAndRoles("","") ;
        init() ;
        // Builds the dialog field list from the literal module "user" rather than from
        // getCurModule(). A subclass that overrides getCurModule therefore changes the module name
        // sent to the dialog but not this list.
        fields = getFilterField("user") ;
    }

    /**
     * First team key seen by initTeamsAndRoles. It is filled only while empty, so a later call
     * with other levels keeps the key chosen by the first call that returned any team.
     */
    private String defTeam = "" ;

    /**
     * Clears and rebuilds both option lists: the list objects stay the same while their contents
     * are replaced. The constructor passes empty strings for both levels, and which teams those
     * levels select is decided inside BpmShareUtil.getCordchatTeams.
     */
    public void initTeamsAndRoles(String mxLevel, String mnLevel){
        teams.clear() ;
        roles.clear() ;

        Map<String,String> temps = BpmShareUtil.getCordchatTeams(mxLevel, mnLevel) ;
        // With no teams returned, the team list stays empty and defTeam keeps its value, while the
        // roles below are still rebuilt.
        if (temps.size() > 0){
            for (Map.Entry<String,String> entry : temps.entrySet()){
                // Each map entry becomes one option, added in the map's iteration order, and that
                // same order decides which key counts as first for defTeam.
                ComboOption option = new MessComboOption() ;
                option.setLabel(entry.getValue());
                option.setValue(entry.getKey());
                teams.add(option) ;
                if (StringUtils.isEmpty(defTeam)){
                    defTeam = entry.getKey() ; //default Team就是團隊清單的第一個
                }
            }
        }

        //form Roles
        for (BpmShareUtil.CordchatRole item : BpmShareUtil.CordchatRole.values()){
            // One option per enum constant, in declaration order. The constant's name() is the
            // value and getRole() is the label, so renaming a constant changes the value the
            // option carries.
            ComboOption option = new MessComboOption() ;
            option.setValue(item.name());
            option.setLabel(item.getRole());
            roles.add(option) ;
        }
    }

    /**
     * Builds the field list the condition dialog offers for one module. Each detail table whose
     * name begins with the module's main table name contributes its non-audit columns under the
     * key "table.column", and lookup columns expand into a group of four entries. An unknown
     * module gives an empty FilterFieldData, never null.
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

            // Stays empty for every column, so each non-lookup entry is created with an empty
            // group.
            String valueType = "";

            // The dictionary table is fetched before the prefix test, so tables that the test
            // skips are still looked up. For a table that is kept, a null result would fail at
            // getColumnMap.
            DdTable table = CawReader.getDdTable(tb.getKey()) ;
            // Keeps only tables whose name starts with the main table name: with main table
            // "user", a detail table "user_x" passes and "grp_x" is skipped.
            if (!tb.getKey().startsWith(curModule.getMainTableName())){
                continue ;
            }

            for(DdColumn column : table.getColumnMap().values()){
                // Audit columns are never offered in the dialog.
                if (column.isAuditField()){
                    continue;
                }
                // Lookup columns become a group. For table "user_x" and column "team" the entries
                // are the header "user_x_team_gp", the column "user_x.team" inside that group, and
                // its code and description parts "user_x.team.c" and "user_x.team.d", whose
                // captions are the message keys #core.code# and #core.desc#. The list receives
                // them in this order.
                if(CawReader.getPattern(column.getPatternName()) instanceof LookupPattern){
                    String group = tb.getKey() + "_" + column.getColumnName() + "_gp" ;

                    // The header uses the group id as both its own id and its group, and takes the
                    // column's text as its caption.
                    FilterFieldDto obj = new FilterFieldDto(group , group, column.getText()) ;
                    filterFieldData.add(obj) ;

                    obj = new FilterFieldDto(tb.getKey() + "." + column.getColumnName()
                            , group, column.getText(), column.getColSize()) ;
                    filterFieldData.add(obj) ;

                    // The code and description sub-entries carry the fixed value types "code" and
                    // "desc" in the position where the column entry carries its column size.
                    obj = new FilterFieldDto(tb.getKey() + "." + column.getColumnName() + ".c"
                            , group,"#core.code#" ,"code") ;
                    filterFieldData.add(obj) ;

                    obj = new FilterFieldDto(tb.getKey() + "." + column.getColumnName() + ".d"
                            , group,"#core.desc#" ,"desc") ;
                    filterFieldData.add(obj) ;

                }else {
                    // Any other column becomes a single entry with its text and column size, filed
                    // under the empty valueType.
                    FilterFieldDto obj = new FilterFieldDto(tb.getKey() + "." + column.getColumnName()
                            , valueType, column.getText(), column.getColSize()) ;
                    filterFieldData.add(obj) ;
                }
            }
        }

        return filterFieldData ;
    }

    /**
     * Opens the condition dialog for the clicked grid row. The clicked grid's id becomes the
     * prefix of the dialog id and "_kickCondDlg" or "_inviteCondDlg" its suffix, which
     * handleDialogCallback uses to decide which grid receives the result. Any other action command
     * builds a dialog that is never shown.
     */
    public void handleBtnClick(ViewActionEvent event){
        EditTable editTable = (EditTable) event.getSource() ;
        String name = editTable.getId() ;
        // Row index reported by the grid. It is used as is to read the row's cells and is
        // remembered for the callback.
        int rowIdx = editTable.getCellRow() ;

        CawDialog dialog = new CawDialog("/view/dialog/apvSetting/ApvFitRule.xhtml") ;
        if ("kickCondBtn".equals(event.getActionCommand())){
            dialog.setDialogID(name+"_kickCondDlg");
            // The dialog starts from the row's current condition JSON, so reopening it shows the
            // rule saved earlier; a new row passes empty or null text.
            dialog.addParam("fitRule",kickTable.getCellAsString(rowIdx,"cond"));
            dialog.addParam("footerCond",kickTable.getCellAsString(rowIdx,"footerCond"));
            // The field list and the module name are passed along with the rule so the dialog can
            // list the columns a rule may test.
            dialog.addParam("fields", fields);
            dialog.addParam("module", getCurModule());

            // Recorded before showing so the callback knows the row. The kick branch always reads
            // kickTable, whatever grid id the event carries.
            curKickTableIndex = rowIdx ;
            WebUtil.showDialog(dialog);
        }else if ("inviteCondBtn".equals(event.getActionCommand())){
            dialog.setDialogID(name+"_inviteCondDlg");
            dialog.addParam("fitRule",inviteTable.getCellAsString(rowIdx,"cond"));
            dialog.addParam("footerCond",inviteTable.getCellAsString(rowIdx,"footerCond"));
            dialog.addParam("fields", fields);
            dialog.addParam("module", getCurModule());

            // Same steps against inviteTable, with the row remembered in curInviteTableIndex
            // instead.
            curInviteTableIndex = rowIdx ;
            WebUtil.showDialog(dialog);
        }

    }

    /**
     * Applies a condition dialog's result to the row recorded when the dialog opened. A dialog
     * closed with any status other than OK, or with no close object, changes nothing and sends no
     * script.
     */
    public void handleDialogCallback(ViewActionEvent event){
        CawDialog dialog = (CawDialog) event.getSource() ;
        Object obj = dialog.getCloseObject() ;
        if (dialog.getCloseStatus() != DialogObject.DialogStatus.OK || obj == null) {
            return;
        }

        // The suffix test leaves out the underscore, but every id built by handleBtnClick carries
        // "_kickCondDlg", which the fixed 12-character cut below relies on.
        if (dialog.getDialogID().endsWith("kickCondDlg")){
            // The close object must be a JSONObject; any other type makes this cast throw
            // ClassCastException. getString gives null for a key the dialog did not return.
            JSONObject jsonObject = (JSONObject) obj;
            String fitRule = jsonObject.getString("fitRule");
            String footerCond = jsonObject.getString("footerCond");

            // Caption rule: both conditions empty means the rule applies to everyone
            // (condition.includedAll), and either one set shows condition.filtered. fillKicksTable
            // applies the same rule when rows are loaded from a configuration.
            if (StringUtils.isEmpty(fitRule) && StringUtils.isEmpty(footerCond)){
                kickTable.setCell(curKickTableIndex,"kickCondBtn", Message.getMessage("condition.includedAll"));
            }else{
                kickTable.setCell(curKickTableIndex,"kickCondBtn", Message.getMessage("condition.filtered"));
            }

            // The texts go into the cells as returned. storeKicks later treats null and empty
            // alike and leaves that condition unset.
            kickTable.setCell(curKickTableIndex,"cond",fitRule);
            kickTable.setCell(curKickTableIndex,"footerCond",footerCond);

            // strip the "_kickCondDlg" suffix to get the table id
            String gridId = dialog.getDialogID().substring(0, dialog.getDialogID().length() - 12);
            // The cut above removes the 12 characters of "_kickCondDlg", so "kickGrid_kickCondDlg"
            // gives "kickGrid", which EditTable.getGridId turns into the client-side grid id. The
            // script reloads that grid so the new caption and cell values show, resets its active
            // button state, and marks the frame as modified.
            String scriptReload = "EditTable.reloadGrid(\"" + EditTable.getGridId(gridId) + "\", false);";
            String scriptActiveBtnStatus = scriptReload + "EditTable.resetActiveBtnStatus(\"" + EditTable.getGridId(gridId) + "\",0,0);";
            String script = scriptActiveBtnStatus + "myFrame.setModified(true);";

            FacesAssistant.getCurrentInstance().execute(script);

        }else if (dialog.getDialogID().endsWith("inviteCondDlg")){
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
            String gridId = dialog.getDialogID().substring(0, dialog.getDialogID().length() - 14);
            // Here the cut is 14 characters, the length of "_inviteCondDlg":
            // "inviteGrid_inviteCondDlg" gives "inviteGrid".
            String scriptReload = "EditTable.reloadGrid(\"" + EditTable.getGridId(gridId) + "\", false);";
            String scriptActiveBtnStatus = scriptReload + "EditTable.resetActiveBtnStatus(\"" + EditTable.getGridId(gridId) + "\",0,0);";
            String script = scriptActiveBtnStatus + "myFrame.setModified(true);";

            FacesAssistant.getCurrentInstance().execute(script);
        }
    }

    /**
     * Creates the invite grid's backing table and model. The column names here are the cell keys
     * every other method uses, so renaming one means changing each setCell and getCellAsString
     * that names it. Calling this again replaces both the table and the model, dropping any rows.
     */
    public void initInviteTable(){
        inviteTable = new SqlTable();
        inviteTable.setTableName("inviteTable") ;

        inviteTable.addColumn(new SqlTableField("role",String.class)) ;
        inviteTable.addColumn(new SqlTableField("team",String.class)) ;
        inviteTable.addColumn(new SqlTableField("cond",String.class)) ;
        inviteTable.addColumn(new SqlTableField("footerCond",String.class)) ;
        inviteTable.addColumn(new SqlTableField("inviteCondBtn",String.class)) ;

        inviteTableModal = new TableData(inviteTable);
        // Events whose source is neither an EditTable nor a CawDialog are ignored. Both grids
        // share handleBtnClick and handleDialogCallback, which tell kick from invite by action
        // command and dialog id suffix, not by which listener received the event.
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

    /**
     * Kick-grid counterpart of initInviteTable: the same condition columns, no role column, and
     * kickCondBtn as the button column.
     */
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
        // Only transaction tables whose name begins with the main table name are read, and id,
        // audit, system and parent columns are left out. Unlike getFilterField, which reads detail
        // tables and keys entries as "table.column", this stores the bare column name as the
        // option value.
        Module module = CawReader.getMd("user") ;
        if (module != null){
            // Cleared only when the module exists, so an unreadable module leaves the previous
            // options in place.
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

                    // Each kept column gives one option: the column text as label and the column
                    // name as value, in the column map's iteration order.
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
     * Rebuilds the configuration's invite and kick lists from the grids, invites first, and
     * returns the current cordchatCfg. With both grids empty, both lists end up cleared.
     */
    public SyncConfig storeCordchatCfg(){
        storeInvites() ;
        storeKicks() ;
        return cordchatCfg ;
    }
    /**
     * Replaces the configuration without touching the grids; use initCordchatCfg when the grids
     * must show the new content.
     */
    public void setCordchatCfg(SyncConfig cfg){
        cordchatCfg = cfg ;
    }

    //格式轉換
    public void initCordchatCfg(SyncConfig config){
        // The configuration is stored before the grids are filled, so a null config is first
        // stored and then throws NullPointerException at getInvites. Each fill clears its grid
        // first, so no row from an earlier configuration survives.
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
    /**
     * Loads invite rules into the grid, one row per list entry in list order. Each condition
     * becomes JSON text via fastjson, and a missing one becomes an empty string, which both the
     * caption rule and storeInvites treat as no condition.
     */
    private void fillInvitesTable(List<InviteConfig> inviteConfigs){
        // Cleared before the empty check, so a null or empty list leaves an empty grid rather than
        // the previous rows.
        inviteTable.clearData();
        if (inviteConfigs == null || inviteConfigs.size() == 0){
            return ;
        }

        for (InviteConfig inviteConfig : inviteConfigs){
            // addRow returns the index of the new row, and the setCell calls below address that
            // index.
            int row = inviteTable.addRow() ;
            inviteTable.setCell(row,"role",inviteConfig.getRole());
            inviteTable.setCell(row,"team",inviteConfig.getTeam());

            // storeInvites parses this text back into FilterGroupDto with JSONObject.parseObject,
            // so the JSON form of the condition is what survives a fill-then-store round trip.
            String cond = inviteConfig.getCond() == null ? "" : JSONObject.toJSONString(inviteConfig.getCond()) ;
            String footerCond = inviteConfig.getFooterCond() == null ? "" : JSONObject.toJSONString(inviteConfig.getFooterCond()) ;

            // Same caption rule as in handleDialogCallback, so loaded rows and edited rows show
            // the same caption for the same conditions.
            if (StringUtils.isEmpty(cond) && StringUtils.isEmpty(footerCond)){
                inviteTable.setCell(row,"inviteCondBtn", Message.getMessage("condition.includedAll"));
            }else{
                inviteTable.setCell(row,"inviteCondBtn", Message.getMessage("condition.filtered"));
            }

            inviteTable.setCell(row,"cond",cond);
            inviteTable.setCell(row,"footerCond",footerCond);

        }
    }

    /**
     * Kick counterpart of fillInvitesTable: it clears the grid, then adds one row per KickConfig
     * with the team, the conditions as JSON text and the caption.
     */
    private void fillKicksTable(List<KickConfig> kickConfigs){
        kickTable.clearData();
        if (kickConfigs == null || kickConfigs.size() == 0){
            return ;
        }

        for (KickConfig kickConfig : kickConfigs){
            int row = kickTable.addRow() ;
            kickTable.setCell(row,"team",kickConfig.getTeam());

            // As for invites, a null condition becomes an empty string rather than the JSON text
            // for null.
            String cond = kickConfig.getCond() == null ? "" : JSONObject.toJSONString(kickConfig.getCond()) ;
            String footerCond = kickConfig.getFooterCond() == null ? "" : JSONObject.toJSONString(kickConfig.getFooterCond()) ;

            if (StringUtils.isEmpty(cond) && StringUtils.isEmpty(footerCond)){
                kickTable.setCell(row,"kickCondBtn", Message.getMessage("condition.includedAll"));
            }else{
                kickTable.setCell(row,"kickCondBtn", Message.getMessage("condition.filtered"));
            }

            kickTable.setCell(row,"cond",cond);
            kickTable.setCell(row,"footerCond",footerCond);
        }
    }

    /**
     * Rebuilds the configuration's invite list from the grid, one InviteConfig per row in grid
     * order, appending each through addInvite. getInvites() must return a non-null list that can
     * be cleared.
     */
    private void storeInvites(){
        cordchatCfg.getInvites().clear();
        // Rows are read from 1 through getRowCount() inclusive, so the loop takes grid row numbers
        // as starting at 1: with three rows it reads rows 1, 2 and 3, and with none it adds
        // nothing.
        for (int i = 1; i <= inviteTable.getRowCount() ; i++) {
            InviteConfig config = new InviteConfig() ;
            config.setRole(inviteTable.getCellAsString(i, "role"));
            config.setTeam(inviteTable.getCellAsString(i, "team"));

            String cond = inviteTable.getCellAsString(i, "cond") ;
            // An empty or null cell leaves the condition unset rather than storing an empty group.
            // Text that is not valid JSON makes parseObject throw, ending the store with the list
            // already cleared and only the earlier rows added.
            if (!StringUtils.isEmpty(cond)) {
                FilterGroupDto dto = JSONObject.parseObject(cond, FilterGroupDto.class);
                config.setCond(dto) ;
            }

            // The footer condition gets the same empty check and parse, independently of the main
            // condition, so a row may carry either one, both or neither.
            String footerCond = inviteTable.getCellAsString(i, "footerCond") ;

            if (!StringUtils.isEmpty(footerCond)) {
                FilterGroupDto dto1 = JSONObject.parseObject(footerCond, FilterGroupDto.class);
                config.setFooterCond(dto1) ;
            }

            cordchatCfg.addInvite(config);
        }
    }
    /**
     * Same steps as storeInvites for the kick grid: it builds KickConfig objects with the team and
     * the two conditions and appends them through addKick.
     */
    private void storeKicks(){
        cordchatCfg.getKicks().clear();
        for (int i = 1; i <= kickTable.getRowCount() ; i++) {
            KickConfig config = new KickConfig() ;
            config.setTeam(kickTable.getCellAsString(i, "team"));

            String cond = kickTable.getCellAsString(i, "cond") ;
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
     * Module name passed to the condition dialog as its "module" parameter; it is protected so a
     * subclass can point the dialog at another module.
     */
    protected String getCurModule(){
        return "user" ;
    }


    /**
     * All members are static helpers; each wraps one dynamic call site, keyed by a fixed slot number
     * in CallSiteCell.cells.
     */
  // Each helper links its dynamic call site on first use, caches it in its slot, then invokes it.
  private static void invokeVoid2(final Object arg0, final Object arg1) {
    // Slot 3, typed (Object, Object) void by methodType2; its site name occurs in no other slot. A
    // null slot means no thread has linked it yet. If two threads link at once, keep stores only
    // the first cell and both threads go on with that one.
    CallSiteCell cell = CallSiteCell.cells.get(3);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(3, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-pet557", methodType2()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(3, null, error);
      }
    }
    // invokeExact needs the call's static types to equal the target's type exactly, which is why
    // the parameters are declared Object and CallSiteCell.site rejects a target of any other type.
    // Whatever the target throws, checked or not, is rethrown unchanged through pass.
    try {
      ((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * (Object, Object) void, shared by every two-argument void helper in this class; editing it
   * changes the type each of those sites is linked and checked with.
   */
  private static MethodType methodType2() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class, Object.class};
    return MethodType.methodType(void.class, ptypes);
  }

  /**
   * Slot 4, one Object to boolean. The same site name is linked again, separately, by linkSite232,
   * linkSite236, linkSite245 and linkSite249 in slots 233, 237, 246 and 250.
   */
  private static boolean invokeBoolean3(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(4);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(4, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ol355d", methodType3()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(4, null, error);
      }
    }
    try {
      // The (boolean) cast is part of the exact call type; casting to Boolean would describe a
      // different return type and fail with WrongMethodTypeException.
      return (boolean)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * (Object) boolean, the type of every one-argument boolean helper here, from invokeBoolean3
   * through linkSite249.
   */
  private static MethodType methodType3() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class};
    return MethodType.methodType(boolean.class, ptypes);
  }

  /**
   * Slot 5, with no arguments and an Object result. It is the one helper typed () Object, so its
   * target receives nothing from the caller.
   */
  private static Object invokeObject4() {
    CallSiteCell cell = CallSiteCell.cells.get(5);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(5, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "epeqqs", methodType4()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(5, null, error);
      }
    }
    try {
      return (Object)((CallSite)cell.get()).getTarget().invokeExact();
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * An empty parameter array gives the type () Object.
   */
  private static MethodType methodType4() {
    final Class<?>[] ptypes = new Class<?>[]{};
    return MethodType.methodType(Object.class, ptypes);
  }

  /**
   * Slot 6, two Objects and no result. notifyPair in slot 186 links the same site name on its own,
   * so the two can succeed or fail separately.
   */
  private static void invokeVoid5(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(6);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(6, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "ubuqqm", methodType2()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(6, null, error);
      }
    }
    try {
      ((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 7, one Object to String, under a site name that no other slot uses.
   */
  private static String invokeString6(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(7);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(7, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1kg1553", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(7, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * (Object) String, the type shared by the one-argument String helpers from invokeString6 to
   * linkSite222.
   */
  private static MethodType methodType5() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class};
    return MethodType.methodType(String.class, ptypes);
  }

  /**
   * Slot 8, a two-argument void call. notifyPairAgain in slot 188 links the same site name
   * independently.
   */
  private static void invokeVoid7(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(8);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(8, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "c9sqqn", methodType2()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(8, null, error);
      }
    }
    try {
      ((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 9, one Object to String, with a site name found only here.
   */
  private static String invokeString8(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(9);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(9, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-7tn4vg", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(9, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 10, returning the metadata Module. site$173 in slot 174 resolves the same site name again
   * through its own bootstrap call.
   */
  private static Module invokeModule9(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(10);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(10, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "cmuqr0", methodType6()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(10, null, error);
      }
    }
    try {
      return (Module)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * Module here is the imported com.zaldator Module: a single-type import shadows
   * java.lang.Module, so this type and the casts in invokeModule9 and site$173 refer to the
   * metadata class.
   */
  private static MethodType methodType6() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class};
    return MethodType.methodType(Module.class, ptypes);
  }

  @SuppressWarnings("rawtypes")
  private static Map invokeMap10(final Object self) {
    // Slot 11, one Object to a raw Map, and site$174 in slot 175 shares the site name. The raw Map
    // return type is why the method carries @SuppressWarnings("rawtypes").
    CallSiteCell cell = CallSiteCell.cells.get(11);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(11, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1pa354v", methodType7()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(11, null, error);
      }
    }
    try {
      return (Map)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * (Object) Map built from Map.class, which is the only Class object for Map whatever its type
   * arguments; both Map helper pairs use it.
   */
  @SuppressWarnings("rawtypes")
  private static MethodType methodType7() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class};
    return MethodType.methodType(Map.class, ptypes);
  }

  /**
   * Slot 12, one Object to boolean, paired by site name with site$175 in slot 176.
   */
  private static boolean invokeBoolean11(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(12);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(12, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1bhaqe0", methodType3()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(12, null, error);
      }
    }
    try {
      return (boolean)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 13, one Object to String; site$176 in slot 177 links the same name.
   */
  private static String invokeString12(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(13);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(13, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "nf6qqq", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(13, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 14, returning a DdTable through methodType8; the cast must name DdTable exactly for
   * invokeExact to match. site$180 in slot 181 shares the site name.
   */
  private static DdTable invokeDdTable13(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(14);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(14, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-hjb555", methodType8()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(14, null, error);
      }
    }
    try {
      return (DdTable)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * (Object) DdTable, used by invokeDdTable13 and site$180.
   */
  private static MethodType methodType8() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class};
    return MethodType.methodType(DdTable.class, ptypes);
  }

  /**
   * Slot 15, two Objects to boolean via methodType9. The same site name is linked separately in
   * slots 67, 80 and 178.
   */
  private static boolean invokeBoolean14(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(15);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(15, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-hh156l", methodType9()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(15, null, error);
      }
    }
    try {
      return (boolean)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * (Object, Object) boolean, the type of the two-argument boolean helpers.
   */
  private static MethodType methodType9() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class, Object.class};
    return MethodType.methodType(boolean.class, ptypes);
  }

  /**
   * Slot 16. site$178 in slot 179 links the same name with the same (Object) String type.
   */
  private static String invokeString15(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(16);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(16, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "vakqr4", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(16, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  @SuppressWarnings("rawtypes")
  private static Map invokeMap16(final Object self) {
    // Slot 17, with a raw Map result; site$179 in slot 180 is its twin by site name and type.
    CallSiteCell cell = CallSiteCell.cells.get(17);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(17, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1cdr54r", methodType7()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(17, null, error);
      }
    }
    try {
      return (Map)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 18, one Object to boolean; site$181 in slot 182 resolves the same name again.
   */
  private static boolean invokeBoolean17(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(18);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(18, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "fj2qqu", methodType3()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(18, null, error);
      }
    }
    try {
      return (boolean)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 19, the only helper returning CawPattern; its site name is not repeated elsewhere.
   */
  private static CawPattern invokeCawPattern18(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(19);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(19, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "15paqr8", methodType10()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(19, null, error);
      }
    }
    try {
      return (CawPattern)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * (Object) CawPattern for invokeCawPattern18; the return class must match the cast in that
   * helper for the exact call to link.
   */
  private static MethodType methodType10() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class};
    return MethodType.methodType(CawPattern.class, ptypes);
  }

  /**
   * Slot 20. invokeString37 and invokeString62 in slots 38 and 63 link the same site name.
   */
  private static String invokeString19(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(20);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(20, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17uj551", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(20, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 21. Its site name recurs in slots 32, 41, 49, 57, 70, 83, 113, 118, 124, 145, 150 and
   * 156, and each copy has its own cell and its own bootstrap call.
   */
  private static String invokeString20(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(21);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(21, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(21, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 22, the first StringBuilder helper. Every StringBuilder site in this class uses the same
   * site name and methodType11, and each slot keeps its own linked copy.
   */
  private static StringBuilder invokeStringBuilder21(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(22);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(22, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(22, null, error);
      }
    }
    try {
      // The (StringBuilder) cast supplies the exact return type that methodType11 declares;
      // invokeExact applies no conversion to the target's result.
      return (StringBuilder)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * (Object, Object) StringBuilder, shared by all StringBuilder helpers.
   */
  private static MethodType methodType11() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class, Object.class};
    return MethodType.methodType(StringBuilder.class, ptypes);
  }

  /**
   * Slot 23, with the same name and type as slot 22. A LinkageError cached in slot 22 has no
   * effect here, since this slot links on its own first use.
   */
  private static StringBuilder invokeStringBuilder22(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(23);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(23, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(23, null, error);
      }
    }
    try {
      return (StringBuilder)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 24, the third of four consecutive StringBuilder slots running from 22 to 25.
   */
  private static StringBuilder invokeStringBuilder23(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(24);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(24, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(24, null, error);
      }
    }
    try {
      return (StringBuilder)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 25, closing that run; the next StringBuilder slots are 33 to 35.
   */
  private static StringBuilder invokeStringBuilder24(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(25);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(25, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(25, null, error);
      }
    }
    try {
      return (StringBuilder)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 26. The same site name returns in slots 36, 46, 54, 61 and 189, each with the (Object)
   * String type.
   */
  private static String invokeString25(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(26);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(26, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1n1p54n", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(26, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 27, a two-argument void call. Slots 30, 39, 47 and 55 link the same site name with the
   * same type.
   */
  private static void invokeVoid26(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(27);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(27, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17rj54k", methodType2()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(27, null, error);
      }
    }
    try {
      ((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 28, three Objects to FilterField through methodType12; it is the only three-argument
   * FilterField site.
   */
  private static FilterField invokeFilterField27(final Object arg0, final Object arg1, final Object arg2) {
    CallSiteCell cell = CallSiteCell.cells.get(28);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(28, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1pm6qr3", methodType12()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(28, null, error);
      }
    }
    try {
      return (FilterField)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1, arg2);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * (Object, Object, Object) FilterField, used only by invokeFilterField27.
   */
  private static MethodType methodType12() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class, Object.class, Object.class};
    return MethodType.methodType(FilterField.class, ptypes);
  }

  /**
   * Slot 29. Slots 37, 62 and 187 (readString) link the same name.
   */
  private static String invokeString28(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(29);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(29, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "kkgqr2", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(29, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 30, the second link of the site name first used in slot 27.
   */
  private static void invokeVoid29(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(30);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(30, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17rj54k", methodType2()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(30, null, error);
      }
    }
    try {
      ((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 31, four Objects to FilterField. Slots 40, 48 and 56 repeat this site name and type.
   */
  private static FilterField invokeFilterField30(final Object arg0, final Object arg1, final Object arg2, final Object arg3) {
    CallSiteCell cell = CallSiteCell.cells.get(31);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(31, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1psuqrd", methodType13()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(31, null, error);
      }
    }
    try {
      return (FilterField)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1, arg2, arg3);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }
  /**
   * (Object, Object, Object, Object) FilterField, the type of the four-argument FilterField
   * helpers.
   */
  private static MethodType methodType13() {
    final Class<?>[] ptypes = new Class<?>[]{Object.class, Object.class, Object.class, Object.class};
    return MethodType.methodType(FilterField.class, ptypes);
  }

  /**
   * Slot 32, repeating the String site of slot 21 in a cell of its own.
   */
  private static String invokeString31(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(32);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(32, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(32, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 33, the first of three StringBuilder slots running from 33 to 35.
   */
  private static StringBuilder invokeStringBuilder32(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(33);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(33, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(33, null, error);
      }
    }
    try {
      return (StringBuilder)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 34. Should the bootstrap fail here, the BootstrapMethodError is kept in cell 34 and
   * rethrown by every later call to this helper only.
   */
  private static StringBuilder invokeStringBuilder33(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(34);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(34, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(34, null, error);
      }
    }
    try {
      return (StringBuilder)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 35, the last of the 33 to 35 run.
   */
  private static StringBuilder invokeStringBuilder34(final Object arg0, final Object arg1) {
    CallSiteCell cell = CallSiteCell.cells.get(35);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(35, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(35, null, error);
      }
    }
    try {
      return (StringBuilder)((CallSite)cell.get()).getTarget().invokeExact(arg0, arg1);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 36, repeating the site name of slot 26.
   */
  private static String invokeString35(final Object self) {
    CallSiteCell cell = CallSiteCell.cells.get(36);
    if (cell == null) {
      try {
        cell = CallSiteCell.keep(36, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1n1p54n", methodType5()), null);
      } catch (LinkageError error) {
        cell = CallSiteCell.keep(36, null, error);
      }
    }
    try {
      return (String)((CallSite)cell.get()).getTarget().invokeExact(self);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }


  // Each call site is linked on first use; the linked site, or the linkage error, is kept in its cell.
  private static String invokeString36(Object argument) {
    // Slot 37, with the same site name as slot 29. The number in the name is one below the slot,
    // as for every helper from invokeVoid2 to invokeVoid72.
    CallSiteCell linked = CallSiteCell.cells.get(37);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            37,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "kkgqr2", methodType5()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(37, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 38, the second repeat of the site name first used in slot 20.
   */
  private static String invokeString37(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(38);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            38,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17uj551", methodType5()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(38, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 39, a two-argument void call sharing its site name with slots 27, 30, 47 and 55.
   */
  private static void invokeVoid38(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(39);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            39,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17rj54k", methodType2()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(39, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static FilterField invokeFilterField39(
      Object first, Object second, Object third, Object fourth) {
    // Slot 40, a four-argument FilterField site and the second of four links of the name first
    // used in slot 31.
    CallSiteCell linked = CallSiteCell.cells.get(40);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            40,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1psuqrd", methodType13()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(40, null, error);
      }
    }
    try {
      return (FilterField) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 41, again the String site of slot 21.
   */
  private static String invokeString40(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(41);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            41,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(41, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 42, the first of four StringBuilder slots running from 42 to 45.
   */
  private static StringBuilder invokeBuilder41(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(42);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            42,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(42, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 43. An Error other than LinkageError thrown during linking is not caught here, so the
   * slot stays empty and the next call tries to link again.
   */
  private static StringBuilder invokeBuilder42(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(43);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            43,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(43, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 44. Arguments are passed through as given, including null, and what a null does is up to
   * the resolved target.
   */
  private static StringBuilder invokeBuilder43(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(44);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            44,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(44, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 45, the last of the run that began at 42.
   */
  private static StringBuilder invokeBuilder44(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(45);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            45,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(45, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 46, the String site of slot 26 once more.
   */
  private static String invokeString45(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(46);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            46,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1n1p54n", methodType5()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(46, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 47, a void call over two Objects, linked under the name of slot 27.
   */
  private static void invokeVoid46(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(47);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            47,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17rj54k", methodType2()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(47, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static FilterField invokeFilterField47(
      Object first, Object second, Object third, Object fourth) {
    // Slot 48, a four-argument FilterField site and the third link of the slot 31 name.
    CallSiteCell linked = CallSiteCell.cells.get(48);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            48,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1psuqrd", methodType13()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(48, null, error);
      }
    }
    try {
      return (FilterField) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 49, a String site shared by name with slot 21.
   */
  private static String invokeString48(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(49);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            49,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(49, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 50, the first of the StringBuilder slots running from 50 to 53.
   */
  private static StringBuilder invokeBuilder49(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(50);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            50,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(50, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 51. Once linked, each later call costs one array read plus a null and error check before
   * the target runs.
   */
  private static StringBuilder invokeBuilder50(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(51);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            51,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(51, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 52. Its site is a ConstantCallSite, so the linked target can never be swapped for
   * another.
   */
  private static StringBuilder invokeBuilder51(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(52);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            52,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(52, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 53, the end of the 50 to 53 run.
   */
  private static StringBuilder invokeBuilder52(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(53);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            53,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(53, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 54, a String site shared by name with slot 26.
   */
  private static String invokeString53(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(54);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            54,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1n1p54n", methodType5()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(54, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 55, the last of the two-argument void links named like slot 27.
   */
  private static void invokeVoid54(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(55);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            55,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17rj54k", methodType2()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(55, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  private static FilterField invokeFilterField55(
      Object first, Object second, Object third, Object fourth) {
    // Slot 56, the final FilterField link of the slot 31 name.
    CallSiteCell linked = CallSiteCell.cells.get(56);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            56,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1psuqrd", methodType13()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(56, null, error);
      }
    }
    try {
      return (FilterField) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 57, again the String site of slot 21.
   */
  private static String invokeString56(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(57);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            57,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(57, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 58, the first of the StringBuilder slots running from 58 to 60.
   */
  private static StringBuilder invokeBuilder57(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(58);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            58,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(58, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 59. The cell read before linking is an AtomicReferenceArray get, a volatile read, so a
   * cell stored by another thread is seen fully built.
   */
  private static StringBuilder invokeBuilder58(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(59);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            59,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(59, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 60, the end of the 58 to 60 run.
   */
  private static StringBuilder invokeBuilder59(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(60);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            60,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(60, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 61, the last (Object) String link of the slot 26 name before readText in slot 189.
   */
  private static String invokeString60(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(61);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            61,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1n1p54n", methodType5()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(61, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 62, a String site named like slot 29.
   */
  private static String invokeString61(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(62);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            62,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "kkgqr2", methodType5()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(62, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 63, a String site named like slot 20.
   */
  private static String invokeString62(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(63);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            63,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-17uj551", methodType5()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(63, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 64, one Object to Object through objectToObject; valueAt93 in slot 93 links the same
   * name.
   */
  private static Object invokeObject63(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(64);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            64,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1epr54q", objectToObject()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(64, null, error);
      }
    }
    try {
      return (Object) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * (Object) Object, built with the methodType overload that takes a single parameter class.
   */
  private static MethodType objectToObject() {
    return MethodType.methodType(Object.class, Object.class);
  }

  /**
   * Slot 65, one Object to String, under a site name found only here.
   */
  private static String invokeString64(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(65);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            65,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1q70qr7", methodType5()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(65, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 66, one Object to a primitive int. The (int) cast, not (Integer), is what matches
   * objectToInt.
   */
  private static int invokeInt65(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(66);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            66,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1oemqvg", objectToInt()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(66, null, error);
      }
    }
    try {
      return (int) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Integer.TYPE is int.class, so the type is (Object) int.
   */
  private static MethodType objectToInt() {
    return MethodType.methodType(Integer.TYPE, Object.class);
  }

  /**
   * Slot 67, a two-argument boolean call named like slot 15.
   */
  private static boolean invokeBoolean66(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(67);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            67,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-hh156l", methodType9()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(67, null, error);
      }
    }
    try {
      return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 68; textAt81 in slot 81 links the same name.
   */
  private static String invokeString67(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(68);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            68,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1e1iqvh", methodType5()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(68, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 69, a two-argument void call; invokeAt82 in slot 82 shares the name.
   */
  private static void invokeVoid68(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(69);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            69,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "rk4qra", methodType2()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(69, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 70, the String site of slot 21 again.
   */
  private static String invokeString69(Object argument) {
    CallSiteCell linked = CallSiteCell.cells.get(70);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            70,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(70, null, error);
      }
    }
    try {
      return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 71, the first of the StringBuilder pair in slots 71 and 72.
   */
  private static StringBuilder invokeBuilder70(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(71);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            71,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(71, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 72, the second of that pair.
   */
  private static StringBuilder invokeBuilder71(Object first, Object second) {
    CallSiteCell linked = CallSiteCell.cells.get(72);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            72,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(72, null, error);
      }
    }
    try {
      return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Slot 73, three Objects and no result. The same name is linked in slots 75, 77, 78, 86, 88, 90
   * and 91.
   */
  private static void invokeVoid72(Object first, Object second, Object third) {
    CallSiteCell linked = CallSiteCell.cells.get(73);
    if (linked == null) {
      try {
        linked = CallSiteCell.keep(
            73,
            CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-lcb50b", threeObjectsToVoid()),
            null);
      } catch (LinkageError error) {
        linked = CallSiteCell.keep(73, null, error);
      }
    }
    try {
      ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
    } catch (Throwable throwable) {
      throw CallSiteCell.pass(throwable);
    }
  }

  /**
   * Void.TYPE is void.class, so the type is (Object, Object, Object) void.
   */
  private static MethodType threeObjectsToVoid() {
    return MethodType.methodType(Void.TYPE, Object.class, Object.class, Object.class);
  }


    // Each call site is linked once through the bootstrap handle and cached in its cell;
    // a linkage failure is cached as well and rethrown on every later call.
    private static String textAt74(Object first, int second, Object third) {
        // Slot 74: from here through callBuilder146, the number in each helper's name equals its
        // slot. The middle parameter is a primitive int, matching the int.class in
        // objectIntObjectToStringType; boxing it would break the exact call.
        CallSiteCell linked = CallSiteCell.cells.get(74);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(74, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(74, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * (Object, int, Object) String. Slots 76, 87 and 89 and several linkSite helpers from slot 229
     * on reuse it.
     */
    private static MethodType objectIntObjectToStringType() {
        Class<?>[] parameters = {Object.class, int.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 75, a three-argument void call under the slot 73 name.
     */
    private static void invokeAt75(Object first, Object second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(75);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(75, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-lcb50b", threeObjectsToVoid()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(75, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 76, the second link of the (Object, int, Object) String name first used in slot 74.
     */
    private static String textAt76(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(76);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(76, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(76, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 77, a three-argument void call under the slot 73 name.
     */
    private static void invokeAt77(Object first, Object second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(77);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(77, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-lcb50b", threeObjectsToVoid()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(77, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 78, with the same name and type as slot 77 but linked separately.
     */
    private static void invokeAt78(Object first, Object second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(78);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(78, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-lcb50b", threeObjectsToVoid()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(78, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 79, a single Object and no result; invokeAt92 in slot 92 repeats the name.
     */
    private static void invokeAt79(Object first) {
        CallSiteCell linked = CallSiteCell.cells.get(79);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(79, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-s0t568", objectToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(79, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * (Object) void, used by the one-argument void helpers.
     */
    private static MethodType objectToVoidType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 80, two Objects to boolean, another link of the slot 15 name.
     */
    private static boolean testAt80(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(80);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(80, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-hh156l", methodType9()), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(80, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 81, the second link of the slot 68 name.
     */
    private static String textAt81(Object first) {
        CallSiteCell linked = CallSiteCell.cells.get(81);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(81, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1e1iqvh", methodType5()), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(81, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 82, the second link of the slot 69 name.
     */
    private static void invokeAt82(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(82);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(82, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "rk4qra", methodType2()), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(82, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 83, the String site of slot 21.
     */
    private static String textAt83(Object first) {
        CallSiteCell linked = CallSiteCell.cells.get(83);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(83, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(83, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 84, the first of the StringBuilder pair in slots 84 and 85.
     */
    private static StringBuilder builderAt84(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(84);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(84, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(84, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 85. Like each helper it is private, so its cell can only be filled through calls made
     * from inside this class.
     */
    private static StringBuilder builderAt85(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(85);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(85, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(85, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 86, under the three-argument void name of slot 73.
     */
    private static void invokeAt86(Object first, Object second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(86);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(86, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-lcb50b", threeObjectsToVoid()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(86, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 87. As with every int-taking helper, the second argument must stay primitive for
     * invokeExact to match.
     */
    private static String textAt87(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(87);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(87, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(87, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 88, a three-argument void call under the slot 73 name.
     */
    private static void invokeAt88(Object first, Object second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(88);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(88, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-lcb50b", threeObjectsToVoid()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(88, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 89, (Object, int, Object) String, the fourth link of the slot 74 name.
     */
    private static String textAt89(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(89);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(89, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(89, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 90, a three-argument void call.
     */
    private static void invokeAt90(Object first, Object second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(90);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(90, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-lcb50b", threeObjectsToVoid()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(90, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 91, the last three-argument void link of the slot 73 name.
     */
    private static void invokeAt91(Object first, Object second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(91);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(91, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-lcb50b", threeObjectsToVoid()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(91, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 92, a one-argument void call named like slot 79.
     */
    private static void invokeAt92(Object first) {
        CallSiteCell linked = CallSiteCell.cells.get(92);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(92, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-s0t568", objectToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(92, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 93, (Object) Object, named like slot 64.
     */
    private static Object valueAt93(Object first) {
        CallSiteCell linked = CallSiteCell.cells.get(93);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(93, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1epr54q", objectToObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(93, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 94, (Object) Object, under a name used only here.
     */
    private static Object valueAt94(Object first) {
        CallSiteCell linked = CallSiteCell.cells.get(94);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(94, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "87qqps", objectToObject()), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(94, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 95, one Object to DialogObject; it is the only helper returning that type.
     */
    private static DialogObject dialogAt95(Object first) {
        CallSiteCell linked = CallSiteCell.cells.get(95);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(95, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "3sgqpj", objectToDialogObjectType()), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(95, null, error);
            }
        }
        try {
            return (DialogObject) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * (Object) DialogObject for dialogAt95.
     */
    private static MethodType objectToDialogObjectType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(DialogObject.class, parameters);
    }

    /**
     * Slot 96, one Object to the nested DialogObject.DialogStatus type.
     */
    private static DialogObject.DialogStatus dialogStatusAt96(Object first) {
        CallSiteCell linked = CallSiteCell.cells.get(96);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(96, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "8fgqpt", objectToDialogStatusType()), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(96, null, error);
            }
        }
        try {
            return (DialogObject.DialogStatus) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * (Object) DialogObject.DialogStatus; the nested class literal is written with its outer
     * class.
     */
    private static MethodType objectToDialogStatusType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(DialogObject.DialogStatus.class, parameters);
    }

    /**
     * Slot 97, two Objects to boolean; callFlag129 in slot 129 links the same name.
     */
    private static boolean testAt97(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(97);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(97, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1hguqq0", methodType9()), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(97, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 98. The name recurs in slots 110, 112, 130, 142 and 144.
     */
    private static String textAt98(Object first) {
        CallSiteCell linked = CallSiteCell.cells.get(98);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(98, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ltr569", methodType5()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(98, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 99, two Objects to String; slots 100, 131 and 132 share the name.
     */
    private static String textAt99(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(99);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(99, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1j1f55v", twoObjectsToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(99, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * (Object, Object) String for the two-argument String helpers.
     */
    private static MethodType twoObjectsToStringType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Slot 100, the second link of the slot 99 name.
     */
    private static String textAt100(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(100);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(100, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1j1f55v", twoObjectsToStringType()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(100, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 101, one Object to boolean. This name recurs in slots 102, 133, 134, 202, 203, 218 and
     * 219.
     */
    private static boolean testAt101(Object first) {
        CallSiteCell linked = CallSiteCell.cells.get(101);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(101, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-kt9566", methodType3()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(101, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 102, with the same name and type as slot 101.
     */
    private static boolean testAt102(Object first) {
        CallSiteCell linked = CallSiteCell.cells.get(102);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(102, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-kt9566", methodType3()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(102, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 103, (Object, int, Object, Object) void. Its name recurs in many later slots up to 225,
     * each linking separately.
     */
    private static void invokeAt103(Object first, int second, Object third, Object fourth) {
        CallSiteCell linked = CallSiteCell.cells.get(103);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(103, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(103, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * (Object, int, Object, Object) void; the int is fixed in the second position.
     */
    private static MethodType objectIntTwoObjectsToVoidType() {
        Class<?>[] parameters = {Object.class, int.class, Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Slot 104. This (Object) String name recurs in slots 106, 136, 138, 205, 207, 221 and 223.
     */
    private static String textAt104(Object first) {
        CallSiteCell linked = CallSiteCell.cells.get(104);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(104, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-gsp5e9", methodType5()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(104, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 105, a four-argument void call with an int, under the slot 103 name.
     */
    private static void invokeAt105(Object first, int second, Object third, Object fourth) {
        CallSiteCell linked = CallSiteCell.cells.get(105);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(105, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(105, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 106, a String site named like slot 104.
     */
    private static String textAt106(Object first) {
        CallSiteCell linked = CallSiteCell.cells.get(106);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(106, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-gsp5e9", methodType5()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(106, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 107, the slot 103 name again in its own cell.
     */
    private static void invokeAt107(Object first, int second, Object third, Object fourth) {
        CallSiteCell linked = CallSiteCell.cells.get(107);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(107, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(107, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 108, under the slot 103 name; a failure here is kept only in cell 108.
     */
    private static void invokeAt108(Object first, int second, Object third, Object fourth) {
        CallSiteCell linked = CallSiteCell.cells.get(108);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(108, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(108, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 109, (Object, int, int) String via typeRange, and callRange141 in slot 141 shares the
     * name. Both int arguments stay primitive.
     */
    private static String textAt109(Object first, int second, int third) {
        CallSiteCell linked = CallSiteCell.cells.get(109);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(109, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1r5sqq4", typeRange()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(109, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    // Private helpers that each fetch a cached call site, linking it on first use, and invoke its target,
    // passing the arguments through.

    private static String callText110(Object value) {
        // Slot 110, the second link of the slot 98 name.
        CallSiteCell callSiteCell = CallSiteCell.cells.get(110);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(110, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ltr569", methodType5()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(110, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 111, one Object to int; callCount143 in slot 143 links the same name.
     */
    private static int callCount111(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(111);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(111, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2uf565", objectToInt()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(111, null, e);
            }
        }
        try {
            return (int) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 112, linked under the slot 98 name.
     */
    private static String callText112(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(112);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(112, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ltr569", methodType5()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(112, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 113, the String site of slot 21.
     */
    private static String callText113(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(113);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(113, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(113, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 114, the first of the StringBuilder slots running from 114 to 116.
     */
    private static StringBuilder callBuilder114(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(114);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(114, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(114, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 115. The result is whatever StringBuilder the target returns, null included;
     * invokeExact checks only the types.
     */
    private static StringBuilder callBuilder115(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(115);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(115, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(115, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 116, the end of the 114 to 116 run.
     */
    private static StringBuilder callBuilder116(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(116);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(116, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(116, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 117, (Object) String. The name returns in slots 123, 149 and 155.
     */
    private static String callText117(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(117);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(117, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1v6aqq5", methodType5()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(117, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 118, linked under the slot 21 name.
     */
    private static String callText118(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(118);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(118, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(118, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 119, the first of the StringBuilder slots running from 119 to 122.
     */
    private static StringBuilder callBuilder119(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(119);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(119, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(119, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 120. Linking passes MethodHandles.lookup() from this class, so the bootstrap's
     * unreflect checks access as this class.
     */
    private static StringBuilder callBuilder120(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(120);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(120, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(120, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 121, with the same name as slots 119 and 120 but its own cell.
     */
    private static StringBuilder callBuilder121(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(121);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(121, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(121, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 122, the end of the 119 to 122 run.
     */
    private static StringBuilder callBuilder122(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(122);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(122, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(122, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 123, linked under the slot 117 name.
     */
    private static String callText123(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(123);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(123, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1v6aqq5", methodType5()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(123, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 124, linked under the slot 21 name.
     */
    private static String callText124(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(124);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(124, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(124, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 125, the first of the StringBuilder pair in slots 125 and 126.
     */
    private static StringBuilder callBuilder125(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(125);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(125, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(125, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 126, closing that pair.
     */
    private static StringBuilder callBuilder126(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(126);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(126, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(126, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 127, a two-argument void call; site$158 in slot 159 shares the name.
     */
    private static void callVoid127(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(127);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(127, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1g7h561", methodType2()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(127, null, e);
            }
        }
        try {
            ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 128, with no arguments, returning FacesAssistant through typeAssistant; site$159 in
     * slot 160 links the same name.
     */
    private static FacesAssistant callAssistant128() {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(128);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(128, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-6i1562", typeAssistant()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(128, null, e);
            }
        }
        try {
            return (FacesAssistant) ((CallSite) callSiteCell.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * () FacesAssistant; new Class[0] gives the empty parameter list.
     */
    private static MethodType typeAssistant() {
        return MethodType.methodType(FacesAssistant.class, new Class[0]);
    }

    /**
     * Slot 129, a two-argument boolean call named like slot 97.
     */
    private static boolean callFlag129(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(129);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(129, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1hguqq0", methodType9()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(129, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 130, linked under the slot 98 name.
     */
    private static String callText130(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(130);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(130, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ltr569", methodType5()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(130, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 131, two Objects to String under the slot 99 name.
     */
    private static String callTextPair131(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(131);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(131, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1j1f55v", twoObjectsToStringType()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(131, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 132, the same as slot 131 in name and type.
     */
    private static String callTextPair132(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(132);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(132, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1j1f55v", twoObjectsToStringType()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(132, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 133, under the boolean name of slot 101.
     */
    private static boolean callFlag133(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(133);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(133, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-kt9566", methodType3()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(133, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 134, under the boolean name of slot 101, in its own cell.
     */
    private static boolean callFlag134(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(134);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(134, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-kt9566", methodType3()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(134, null, e);
            }
        }
        try {
            return (boolean) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 135, (Object, int, Object, Object) void under the slot 103 name, with the int passed as
     * index.
     */
    private static void callDispatch135(Object first, int index, Object second, Object third) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(135);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(135, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(135, null, e);
            }
        }
        try {
            ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, index, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 136, under the String name of slot 104.
     */
    private static String callText136(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(136);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(136, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-gsp5e9", methodType5()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(136, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 137, linked under the slot 103 name.
     */
    private static void callDispatch137(Object first, int index, Object second, Object third) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(137);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(137, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(137, null, e);
            }
        }
        try {
            ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, index, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 138, linked under the slot 104 name.
     */
    private static String callText138(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(138);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(138, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-gsp5e9", methodType5()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(138, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 139, linked under the slot 103 name.
     */
    private static void callDispatch139(Object first, int index, Object second, Object third) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(139);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(139, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(139, null, e);
            }
        }
        try {
            ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, index, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 140, under the slot 103 name and kept in its own cell.
     */
    private static void callDispatch140(Object first, int index, Object second, Object third) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(140);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(140, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(140, null, e);
            }
        }
        try {
            ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, index, second, third);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 141, (Object, int, int) String, the second link of the slot 109 name.
     */
    private static String callRange141(Object value, int first, int second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(141);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(141, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1r5sqq4", typeRange()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(141, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value, first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * (Object, int, int) String; Integer.TYPE is the primitive int class.
     */
    private static MethodType typeRange() {
        return MethodType.methodType(String.class, new Class[]{Object.class, Integer.TYPE, Integer.TYPE});
    }

    /**
     * Slot 142, linked under the slot 98 name.
     */
    private static String callText142(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(142);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(142, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ltr569", methodType5()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(142, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 143, (Object) int under the slot 111 name.
     */
    private static int callCount143(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(143);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(143, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2uf565", objectToInt()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(143, null, e);
            }
        }
        try {
            return (int) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 144, the last link of the slot 98 name.
     */
    private static String callText144(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(144);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(144, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ltr569", methodType5()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(144, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 145, linked under the slot 21 name.
     */
    private static String callText145(Object value) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(145);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(145, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(145, null, e);
            }
        }
        try {
            return (String) ((CallSite) callSiteCell.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 146, a StringBuilder call and the last helper whose name number equals its slot.
     */
    private static StringBuilder callBuilder146(Object first, Object second) {
        CallSiteCell callSiteCell = CallSiteCell.cells.get(146);
        if (callSiteCell == null) {
            try {
                callSiteCell = CallSiteCell.keep(146, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError e) {
                callSiteCell = CallSiteCell.keep(146, null, e);
            }
        }
        try {
            return (StringBuilder) ((CallSite) callSiteCell.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }


    // Each site method links its call site once, keeps it (or the linkage error) in a cell, then invokes its target.
    private static StringBuilder site$146(Object first, Object second) {
        // Slot 147. In the site$ helpers the number after $ is one below the slot, so site$146
        // uses cell 147, not the cell 146 of callBuilder146.
        CallSiteCell linked = CallSiteCell.cells.get(147);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(147, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(147, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 148, a StringBuilder call ending the run from 146 to 148.
     */
    private static StringBuilder site$147(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(148);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(148, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(148, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 149, linked under the slot 117 name.
     */
    private static String site$148(Object operand) {
        CallSiteCell linked = CallSiteCell.cells.get(149);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(149, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1v6aqq5", methodType5()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(149, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(operand);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 150, linked under the slot 21 name.
     */
    private static String site$149(Object operand) {
        CallSiteCell linked = CallSiteCell.cells.get(150);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(150, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(150, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(operand);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 151, the first of the StringBuilder slots running from 151 to 154.
     */
    private static StringBuilder site$150(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(151);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(151, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(151, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 152. Linking happens at most once per slot that succeeds; after that the cached site is
     * reused on every call.
     */
    private static StringBuilder site$151(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(152);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(152, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(152, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 153, with the same site name and type as its neighbours but linked on its own.
     */
    private static StringBuilder site$152(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(153);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(153, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(153, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 154, the end of the 151 to 154 run.
     */
    private static StringBuilder site$153(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(154);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(154, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(154, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 155, the last link of the slot 117 name.
     */
    private static String site$154(Object operand) {
        CallSiteCell linked = CallSiteCell.cells.get(155);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(155, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1v6aqq5", methodType5()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(155, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(operand);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 156, the last link of the slot 21 name.
     */
    private static String site$155(Object operand) {
        CallSiteCell linked = CallSiteCell.cells.get(156);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(156, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "13okqp8", methodType5()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(156, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(operand);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 157, the first of the StringBuilder pair in slots 157 and 158.
     */
    private static StringBuilder site$156(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(157);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(157, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(157, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 158, the last StringBuilder helper in the class.
     */
    private static StringBuilder site$157(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(158);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(158, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ti1571", methodType11()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(158, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 159, a two-argument void call named like slot 127.
     */
    private static void site$158(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(159);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(159, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1g7h561", methodType2()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(159, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 160, () FacesAssistant, named like slot 128.
     */
    private static FacesAssistant site$159() {
        CallSiteCell linked = CallSiteCell.cells.get(160);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(160, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-6i1562", typeAssistant()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(160, null, error);
            }
        }
        try {
            return (FacesAssistant) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 161, a two-argument void call; site$167 in slot 168 shares the name.
     */
    private static void site$160(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(161);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(161, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1qdsqq8", methodType2()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(161, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 162. The same two-argument void name runs through slots 163 to 166 and 169 to 172.
     */
    private static void site$161(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(162);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(162, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1jav55n", methodType2()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(162, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 163, a repeat of the slot 162 name.
     */
    private static void site$162(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(163);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(163, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1jav55n", methodType2()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(163, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 164. A cached failure here is thrown again by each later call, without another
     * bootstrap attempt.
     */
    private static void site$163(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(164);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(164, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1jav55n", methodType2()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(164, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 165, a repeat of the slot 162 name.
     */
    private static void site$164(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(165);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(165, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1jav55n", methodType2()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(165, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 166, ending the first run of the slot 162 name.
     */
    private static void site$165(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(166);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(166, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1jav55n", methodType2()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(166, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 167; site$172 in slot 173 repeats the name.
     */
    private static void site$166(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(167);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(167, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-mcp55t", methodType2()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(167, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 168, the second link of the slot 161 name.
     */
    private static void site$167(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(168);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(168, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1qdsqq8", methodType2()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(168, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 169, starting the second run of the slot 162 name.
     */
    private static void site$168(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(169);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(169, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1jav55n", methodType2()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(169, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 170, within that second run.
     */
    private static void site$169(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(170);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(170, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1jav55n", methodType2()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(170, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 171, within that second run.
     */
    private static void site$170(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(171);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(171, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1jav55n", methodType2()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(171, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 172, ending that second run.
     */
    private static void site$171(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(172);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(172, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1jav55n", methodType2()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(172, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 173, the second link of the slot 167 name.
     */
    private static void site$172(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(173);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(173, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-mcp55t", methodType2()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(173, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 174, returning the metadata Module, named like slot 10.
     */
    private static Module site$173(Object operand) {
        CallSiteCell linked = CallSiteCell.cells.get(174);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(174, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "cmuqr0", methodType6()), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(174, null, error);
            }
        }
        try {
            return (Module) ((CallSite) linked.get()).getTarget().invokeExact(operand);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 175, a raw Map result named like slot 11.
     */
    private static Map site$174(Object operand) {
        CallSiteCell linked = CallSiteCell.cells.get(175);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(175, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1pa354v", methodType7()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(175, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(operand);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 176, one Object to boolean, named like slot 12.
     */
    private static boolean site$175(Object operand) {
        CallSiteCell linked = CallSiteCell.cells.get(176);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(176, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1bhaqe0", methodType3()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(176, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(operand);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 177, one Object to String, named like slot 13.
     */
    private static String site$176(Object operand) {
        CallSiteCell linked = CallSiteCell.cells.get(177);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(177, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "nf6qqq", methodType5()), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(177, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(operand);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 178, two Objects to boolean, the last link of the slot 15 name.
     */
    private static boolean site$177(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(178);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(178, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-hh156l", methodType9()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(178, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 179, one Object to String, named like slot 16.
     */
    private static String site$178(Object operand) {
        CallSiteCell linked = CallSiteCell.cells.get(179);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(179, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "vakqr4", methodType5()), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(179, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(operand);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 180, a raw Map result, named like slot 17.
     */
    private static Map site$179(Object operand) {
        CallSiteCell linked = CallSiteCell.cells.get(180);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(180, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1cdr54r", methodType7()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(180, null, error);
            }
        }
        try {
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(operand);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 181, returning DdTable, named like slot 14.
     */
    private static DdTable site$180(Object operand) {
        CallSiteCell linked = CallSiteCell.cells.get(181);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(181, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-hjb555", methodType8()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(181, null, error);
            }
        }
        try {
            return (DdTable) ((CallSite) linked.get()).getTarget().invokeExact(operand);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 182, one Object to boolean, named like slot 18.
     */
    private static boolean site$181(Object operand) {
        CallSiteCell linked = CallSiteCell.cells.get(182);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(182, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "fj2qqu", methodType3()), null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(182, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(operand);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 183, one Object to boolean, under a name used only here.
     */
    private static boolean site$182(Object operand) {
        CallSiteCell linked = CallSiteCell.cells.get(183);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(183, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-9r555q", methodType3()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(183, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(operand);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 184, one Object to boolean, under another name used only here.
     */
    private static boolean site$183(Object operand) {
        CallSiteCell linked = CallSiteCell.cells.get(184);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(184, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "132qqq7", methodType3()),
                        null);
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(184, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(operand);
        } catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }


    // Each helper links its call site once, caching either the site or the linkage error, then invokes its target.
    private static boolean readBoolean(Object value) {
        // Slot 185, one Object to boolean under its own name. From here the helper names carry no
        // slot number, so the slot has to be read from the code.
        CallSiteCell cell = CallSiteCell.cells.get(185);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(185, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "vgiqqg", methodType3()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(185, null, ex);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 186, a two-argument void call under the slot 6 name.
     */
    private static void notifyPair(Object number, Object type) {
        CallSiteCell cell = CallSiteCell.cells.get(186);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(186, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "ubuqqm", methodType2()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(186, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(number, type);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 187, one Object to String under the slot 29 name.
     */
    private static String readString(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(187);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(187, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "kkgqr2", methodType5()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(187, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 188, a two-argument void call under the slot 8 name.
     */
    private static void notifyPairAgain(Object number, Object actionCode) {
        CallSiteCell cell = CallSiteCell.cells.get(188);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(188, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "c9sqqn", methodType2()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(188, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(number, actionCode);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 189, the last link of the slot 26 name.
     */
    private static String readText(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(189);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(189, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-1n1p54n", methodType5()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(189, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 190, one Object to a raw List; linkSite225 in slot 226 shares the name.
     */
    private static List readList(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(190);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(190, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-ign55m", listObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(190, null, ex);
            }
        }
        try {
            return (List) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * (Object) List built from List.class, for the List helpers.
     */
    private static MethodType listObjectType() {
        return MethodType.methodType(List.class, new Class<?>[] { Object.class });
    }

    /**
     * Slot 191, one Object to List under a name different from readList's; linkSite240 in slot 241
     * shares it.
     */
    private static List readListAgain(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(191);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(191, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-1f8h55l", listObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(191, null, ex);
            }
        }
        try {
            return (List) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 192, one Object and no result; notifyOneAgain in slot 210 links the same name.
     */
    private static void notifyOne(Object event) {
        CallSiteCell cell = CallSiteCell.cells.get(192);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(192, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "494qqk", objectToVoidType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(192, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 193, one Object to int; readCountAgain in slot 211 shares the name.
     */
    private static int readCount(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(193);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(193, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-1el355b", objectToInt()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(193, null, ex);
            }
        }
        try {
            return (int) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 194, (Object, int, Object, Object) void under the slot 103 name.
     */
    private static void notifyIndexed(Object event, int number, Object from, Object text) {
        CallSiteCell cell = CallSiteCell.cells.get(194);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(194, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(194, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, from, text);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 195, one Object to String, under a name used only here.
     */
    private static String readLabel(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(195);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(195, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-1vn755i", methodType5()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(195, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 196, linked under the slot 103 name.
     */
    private static void notifyIndexedAgain(Object event, int number, Object from, Object cause) {
        CallSiteCell cell = CallSiteCell.cells.get(196);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(196, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(196, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, from, cause);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 197, one Object to String, under a name used only here.
     */
    private static String readCode(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(197);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(197, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "77gqqf", methodType5()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(197, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 198, one Object to String; slots 200, 214 and 216 share the name.
     */
    private static String readName(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(198);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(198, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "9q0r4p", methodType5()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(198, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 199, one Object to FilterGroupDto, under a name used only here.
     */
    private static FilterGroupDto readFilterGroup(Object owner) {
        CallSiteCell cell = CallSiteCell.cells.get(199);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(199, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "50mr4o", filterGroupObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(199, null, ex);
            }
        }
        try {
            return (FilterGroupDto) ((CallSite) cell.get()).getTarget().invokeExact(owner);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * (Object) FilterGroupDto for the four FilterGroupDto helpers.
     */
    private static MethodType filterGroupObjectType() {
        return MethodType.methodType(FilterGroupDto.class, new Class<?>[] { Object.class });
    }

    /**
     * Slot 200, named like slot 198.
     */
    private static String readKey(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(200);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(200, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "9q0r4p", methodType5()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(200, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 201. Its site name differs from readFilterGroup's, so it resolves a separate member
     * from that one.
     */
    private static FilterGroupDto readFilterGroupAgain(Object owner) {
        CallSiteCell cell = CallSiteCell.cells.get(201);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(201, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "1ae0r4i", filterGroupObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(201, null, ex);
            }
        }
        try {
            return (FilterGroupDto) ((CallSite) cell.get()).getTarget().invokeExact(owner);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 202, one Object to boolean under the slot 101 name.
     */
    private static boolean readFlag(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(202);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(202, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-kt9566", methodType3()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(202, null, ex);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 203, the same name and type as slot 202.
     */
    private static boolean readFlagAgain(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(203);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(203, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-kt9566", methodType3()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(203, null, ex);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 204, linked under the slot 103 name.
     */
    private static void notifyIndexedThird(Object event, int number, Object from, Object to) {
        CallSiteCell cell = CallSiteCell.cells.get(204);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(204, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(204, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, from, to);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 205, linked under the slot 104 name.
     */
    private static String readSubject(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(205);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(205, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-gsp5e9", methodType5()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(205, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 206, linked under the slot 103 name.
     */
    private static void notifyIndexedFourth(Object event, int number, Object amount, Object message) {
        CallSiteCell cell = CallSiteCell.cells.get(206);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(206, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(206, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, amount, message);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 207, linked under the slot 104 name.
     */
    private static String readSubjectAgain(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(207);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(207, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-gsp5e9", methodType5()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(207, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 208, linked under the slot 103 name.
     */
    private static void notifyIndexedFifth(Object event, int number, Object from, Object text) {
        CallSiteCell cell = CallSiteCell.cells.get(208);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(208, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(208, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, from, text);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 209, linked under the slot 103 name.
     */
    private static void notifyIndexedSixth(Object event, int number, Object from, Object last) {
        CallSiteCell cell = CallSiteCell.cells.get(209);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(209, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(209, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, from, last);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 210, the second link of the slot 192 name.
     */
    private static void notifyOneAgain(Object event) {
        CallSiteCell cell = CallSiteCell.cells.get(210);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(210, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "494qqk", objectToVoidType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(210, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 211, the second link of the slot 193 name.
     */
    private static int readCountAgain(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(211);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(211, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-1el355b", objectToInt()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(211, null, ex);
            }
        }
        try {
            return (int) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 212, linked under the slot 103 name.
     */
    private static void notifyIndexedSeventh(Object event, int number, Object from, Object routeKey) {
        CallSiteCell cell = CallSiteCell.cells.get(212);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(212, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(212, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, from, routeKey);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 213, one Object to String, under a name used only here.
     */
    private static String readTag(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(213);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(213, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "922r4j", methodType5()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(213, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 214, named like slot 198.
     */
    private static String readSlug(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(214);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(214, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "9q0r4p", methodType5()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(214, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 215, FilterGroupDto under a name distinct from slots 199, 201 and 217.
     */
    private static FilterGroupDto readGroup(Object owner) {
        CallSiteCell cell = CallSiteCell.cells.get(215);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(215, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "sgar4s", filterGroupObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(215, null, ex);
            }
        }
        try {
            return (FilterGroupDto) ((CallSite) cell.get()).getTarget().invokeExact(owner);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 216, named like slot 198.
     */
    private static String readOwner(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(216);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(216, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "9q0r4p", methodType5()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(216, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 217, FilterGroupDto under its own name, different from readGroup's.
     */
    private static FilterGroupDto readGroupAgain(Object owner) {
        CallSiteCell cell = CallSiteCell.cells.get(217);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(217, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "1b12r4t", filterGroupObjectType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(217, null, ex);
            }
        }
        try {
            return (FilterGroupDto) ((CallSite) cell.get()).getTarget().invokeExact(owner);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 218, linked under the slot 101 name.
     */
    private static boolean readEnabled(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(218);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(218, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-kt9566", methodType3()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(218, null, ex);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 219, the last link of the slot 101 name.
     */
    private static boolean readEnabledAgain(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(219);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(219, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-kt9566", methodType3()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(219, null, ex);
            }
        }
        try {
            return (boolean) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 220, linked under the slot 103 name.
     */
    private static void notifyIndexedEighth(Object event, int number, Object authorId, Object action) {
        CallSiteCell cell = CallSiteCell.cells.get(220);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(220, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(220, null, ex);
            }
        }
        try {
            ((CallSite) cell.get()).getTarget().invokeExact(event, number, authorId, action);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 221, linked under the slot 104 name.
     */
    private static String readUnit(Object value) {
        CallSiteCell cell = CallSiteCell.cells.get(221);
        if (cell == null) {
            try {
                cell = CallSiteCell.keep(221, CallSiteCell.site(bootstrapHandle(),
                        MethodHandles.lookup(), "-gsp5e9", methodType5()), null);
            } catch (LinkageError ex) {
                cell = CallSiteCell.keep(221, null, ex);
            }
        }
        try {
            return (String) ((CallSite) cell.get()).getTarget().invokeExact(value);
        } catch (Throwable th) {
            throw CallSiteCell.pass(th);
        }
    }

    /**
     * Slot 222. As in the site$ group, the number in a linkSite name is one below its slot.
     */
    private static void linkSite221(Object first, int second, Object third, Object fourth) {
        CallSiteCell linked = CallSiteCell.cells.get(222);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(222, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(222, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second, third, fourth);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 223, the last link of the slot 104 name.
     */
    private static String linkSite222(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(223);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(223, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-gsp5e9", methodType5()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(223, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 224, linked under the slot 103 name.
     */
    private static void linkSite223(Object first, int second, Object third, Object fourth) {
        CallSiteCell linked = CallSiteCell.cells.get(224);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(224, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(224, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second, third, fourth);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 225, the last link of the slot 103 name.
     */
    private static void linkSite224(Object first, int second, Object third, Object fourth) {
        CallSiteCell linked = CallSiteCell.cells.get(225);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(225, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-2cb4vf", objectIntTwoObjectsToVoidType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(225, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second, third, fourth);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 226, a List result named like slot 190.
     */
    private static List linkSite225(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(226);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(226, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-ign55m", listObjectType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(226, null, error);
            }
        }
        try {
            return (List)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 227, one Object to int; linkSite241 in slot 242 shares the name.
     */
    private static int linkSite226(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(227);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(227, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1foqr4m", objectToInt()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(227, null, error);
            }
        }
        try {
            return (int)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 228, a two-argument void call under a name used only here.
     */
    private static void linkSite227(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(228);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(228, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1b8cr4n", methodType2()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(228, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 229, (Object, int, Object) String under the slot 74 name.
     */
    private static String linkSite228(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(229);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(229, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectToStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(229, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 230, a two-argument void call under a name used only here.
     */
    private static void linkSite229(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(230);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(230, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "89ur50", methodType2()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(230, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 231, linked under the slot 74 name.
     */
    private static String linkSite230(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(231);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(231, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectToStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(231, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 232, linked under the slot 74 name.
     */
    private static String linkSite231(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(232);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(232, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectToStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(232, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 233, one Object to boolean under the slot 4 name.
     */
    private static boolean linkSite232(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(233);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(233, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ol355d", methodType3()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(233, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 234, a two-argument void call under a name used only here.
     */
    private static void linkSite233(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(234);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(234, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "e3gr4q", methodType2()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(234, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 235, two Objects to Object; slots 239, 248 and 252 share the name.
     */
    private static Object linkSite234(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(235);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(235, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "40r51", twoObjectObjectType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(235, null, error);
            }
        }
        try {
            return (Object)((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * (Object, Object) Object for the two-argument Object helpers.
     */
    private static MethodType twoObjectObjectType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    /**
     * Slot 236, linked under the slot 74 name.
     */
    private static String linkSite235(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(236);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(236, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectToStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(236, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 237, linked under the slot 4 name.
     */
    private static boolean linkSite236(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(237);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(237, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ol355d", methodType3()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(237, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 238, a two-argument void call under a name used only here.
     */
    private static void linkSite237(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(238);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(238, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-6al4r5", methodType2()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(238, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 239, the second link of the slot 235 name.
     */
    private static Object linkSite238(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(239);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(239, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "40r51", twoObjectObjectType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(239, null, error);
            }
        }
        try {
            return (Object)((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 240, a two-argument void call under a name used only here.
     */
    private static void linkSite239(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(240);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(240, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1ov2r54", methodType2()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(240, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 241, a List result named like slot 191.
     */
    private static List linkSite240(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(241);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(241, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1f8h55l", listObjectType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(241, null, error);
            }
        }
        try {
            return (List)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 242, an int result named like slot 227.
     */
    private static int linkSite241(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(242);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(242, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "1foqr4m", objectToInt()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(242, null, error);
            }
        }
        try {
            return (int)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 243, a two-argument void call under a name used only here.
     */
    private static void linkSite242(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(243);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(243, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-9f74qr", methodType2()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(243, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 244, linked under the slot 74 name.
     */
    private static String linkSite243(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(244);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(244, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectToStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(244, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 245, linked under the slot 74 name.
     */
    private static String linkSite244(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(245);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(245, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectToStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(245, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 246, linked under the slot 4 name.
     */
    private static boolean linkSite245(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(246);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(246, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ol355d", methodType3()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(246, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 247, a two-argument void call under a name used only here.
     */
    private static void linkSite246(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(247);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(247, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1g354r2", methodType2()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(247, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 248, the third link of the slot 235 name.
     */
    private static Object linkSite247(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(248);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(248, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "40r51", twoObjectObjectType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(248, null, error);
            }
        }
        try {
            return (Object)((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 249, the last link of the slot 74 name.
     */
    private static String linkSite248(Object first, int second, Object third) {
        CallSiteCell linked = CallSiteCell.cells.get(249);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(249, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-n2b50c", objectIntObjectToStringType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(249, null, error);
            }
        }
        try {
            return (String)((CallSite)linked.get()).getTarget().invokeExact(first, second, third);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 250, the last link of the slot 4 name.
     */
    private static boolean linkSite249(Object argument) {
        CallSiteCell linked = CallSiteCell.cells.get(250);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(250, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1ol355d", methodType3()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(250, null, error);
            }
        }
        try {
            return (boolean)((CallSite)linked.get()).getTarget().invokeExact(argument);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 251, a two-argument void call under a name used only here.
     */
    private static void linkSite250(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(251);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(251, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "-1f0l4r1", methodType2()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(251, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 252, the last link of the slot 235 name.
     */
    private static Object linkSite251(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(252);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(252, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "40r51", twoObjectObjectType()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(252, null, error);
            }
        }
        try {
            return (Object)((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    /**
     * Slot 253, the highest index the cell array of length 254 can hold.
     */
    private static void linkSite252(Object first, Object second) {
        CallSiteCell linked = CallSiteCell.cells.get(253);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(253, CallSiteCell.site(bootstrapHandle(), MethodHandles.lookup(), "iber58", methodType2()), null);
            }
            catch (LinkageError error) {
                linked = CallSiteCell.keep(253, null, error);
            }
        }
        try {
            ((CallSite)linked.get()).getTarget().invokeExact(first, second);
        }
        catch (Throwable thrown) {
            throw CallSiteCell.pass(thrown);
        }
    }

    // Bootstrap for the linked call sites above: the site name is a base-32 member id, resolved
    // through MemberAccessor and adapted to the site's type.
    private static Object bootstrap(Object lookup, Object name, Object type) {
        // A ConstantCallSite fixes the target for good. Integer.valueOf(name, 32) accepts an
        // optional sign and the digits 0-9 and a-v, so "10" is 32 and "-10" is -32; text outside
        // that set or beyond int range throws NumberFormatException, which CallSiteCell.site wraps
        // in BootstrapMethodError. asType throws WrongMethodTypeException when the handle cannot
        // be adapted, and an IllegalAccessException from unreflect becomes BootstrapMethodError
        // here.
        try {
            return new ConstantCallSite(((MethodHandles.Lookup) lookup)
                    .unreflect(MemberAccessor.resolveMethod(Integer.valueOf((String) name, 32))).asType((MethodType) type));
        } catch (IllegalAccessException error) {
            throw new BootstrapMethodError(error);
        }
    }

    /**
     * Cell 1 holds the handle to bootstrap, shared by every call site of this class; a failed lookup
     * is kept there as a LinkageError, so every site then fails the same way.
     */
    private static MethodHandle bootstrapHandle() {
        // findStatic uses this class's own lookup, which can see the private bootstrap. Its
        // (Object, Object, Object) Object type is what invokeWithArguments in CallSiteCell.site
        // matches with the lookup, name and type it passes. A ReflectiveOperationException is
        // turned into a LinkageError by failure, so get rethrows it like any other cached error.
        CallSiteCell linked = CallSiteCell.cells.get(1);
        if (linked == null) {
            try {
                linked = CallSiteCell.keep(1, MethodHandles.lookup().findStatic(M18CordchatHander.class, "bootstrap",
                        MethodType.methodType(Object.class, Object.class, Object.class, Object.class)), null);
            } catch (ReflectiveOperationException error) {
                linked = CallSiteCell.keep(1, null, CallSiteCell.failure(error));
            } catch (LinkageError error) {
                linked = CallSiteCell.keep(1, null, error);
            }
        }
        // When slot 1 holds an error, get throws that LinkageError, and a helper that called this
        // while linking catches it and caches it in its own slot as well.
        return (MethodHandle) linked.get();
    }

    /**
     * Holds the sync type text that the field initializer and the constructor also pass to
     * SyncConfig. This non-static inner class may still declare this static final String because
     * the value is a compile-time constant, and it can be read without an instance.
     */
    public class SyncType {
        public static final String NON_EMPLOYEE_USER = "non-employee-user";
    }

    // Lazily links the class's dynamic call sites and caches each result, or its linkage error, per cell.
    private static final class CallSiteCell {
        /**
         * One cell per slot, shared by every instance and thread: slot 1 holds the bootstrap
         * handle and the helpers use slots from 3 to 253. The length 254 is the upper bound, so a
         * helper using slot 254 or higher would throw IndexOutOfBoundsException at get.
         */
        static final AtomicReferenceArray<CallSiteCell> cells = new AtomicReferenceArray<>(254);
        /**
         * Linked result: a CallSite for helper slots or the bootstrap MethodHandle for slot 1, and
         * null when linking failed.
         */
        final Object value;
        /**
         * Failure kept for the slot. When it is set, get throws it instead of returning value.
         */
        final LinkageError error;

        CallSiteCell(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * compareAndSet only fills an empty slot, and the slot is read back afterwards, so when
         * threads race every caller gets the one cell that won, whether it holds a site or an
         * error; a losing thread's own result is discarded.
         */
        static CallSiteCell keep(final int key, final Object value, final LinkageError error) {
            cells.compareAndSet(key, null, new CallSiteCell(value, error));
            return cells.get(key);
        }

        /**
         * Throws the same error instance on every call, so every failure after the first carries
         * the first failure's stack trace.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs the bootstrap with (lookup, name, type) and checks what it returns. A non-CallSite
         * result and a target whose type is not exactly args[2] both end as BootstrapMethodError,
         * because the ClassCastException and WrongMethodTypeException thrown here are caught by
         * the Throwable branch. Errors, including a BootstrapMethodError from bootstrap itself,
         * pass through unwrapped.
         */
        static Object site(MethodHandle bootstrap, final Object... args) {
            try {
                Object site = bootstrap.invokeWithArguments(args);
                if (!(site instanceof CallSite)) throw new ClassCastException();
                if (!((CallSite)site).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();
                return site;
            } catch (Error error2) {
                throw error2;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Variant for bootstraps that produce a value: it requires at least two parameters with a
         * Lookup first, invokes the bootstrap, and passes the result through an identity handle
         * for the class in args[2], which casts it to that class. A failed cast is wrapped in
         * BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, final Object... args) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();
                return MethodHandles.identity((Class<?>)args[2]).invoke(bootstrap.invokeWithArguments(args));
            } catch (Error error2) {
                throw error2;
            } catch (Throwable t) {
                throw new BootstrapMethodError(t);
            }
        }

        /**
         * Maps a reflective failure to the LinkageError a linker would raise. A cause that is
         * already a LinkageError is returned as is; otherwise IllegalAccessException gives
         * IllegalAccessError, NoSuchMethodException gives NoSuchMethodError, NoSuchFieldException
         * gives NoSuchFieldError, and anything else gives IncompatibleClassChangeError, each
         * carrying the exception's message.
         */
        static LinkageError failure(final ReflectiveOperationException ex) {
            if (ex.getCause() instanceof LinkageError) {
                return (LinkageError)ex.getCause();
            }
            LinkageError linkageError = new IncompatibleClassChangeError(ex.getMessage());
            if (ex instanceof IllegalAccessException) {
                linkageError = new IllegalAccessError(ex.getMessage());
            }
            if (ex instanceof NoSuchMethodException) {
                linkageError = new NoSuchMethodError(ex.getMessage());
            }
            if (ex instanceof NoSuchFieldException) {
                linkageError = new NoSuchFieldError(ex.getMessage());
            }
            // The new error's cause is the original cause when there is one, else the exception
            // itself, so the reflective detail stays reachable.
            linkageError.initCause((ex.getCause() == null) ? ex : ex.getCause());
            return linkageError;
        }

        /**
         * Rethrows any throwable without declaring it: the cast to the type variable T is erased,
         * so a checked exception gets past the compiler as if unchecked. It never returns; the
         * RuntimeException return type only lets callers write throw pass(t) so the compiler sees
         * that branch end.
         */
        static <T extends Throwable> RuntimeException pass(final Throwable cause) throws T {
            throw (T)cause;
        }
    }
}
