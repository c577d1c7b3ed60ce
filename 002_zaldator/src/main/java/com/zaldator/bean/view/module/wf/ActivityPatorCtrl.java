/*
 * Holds the participant settings of a workflow activity for editing: three flags, user and role
 * lists resolved into lookup DTOs, and a table of dynamic conditions, each a source, a
 * relationship and a numeric filter. importData loads a pojo into this state and exportData builds
 * a new pojo from it, filling in defaults for blank sources and relationships. The grid listener
 * narrows the relationship choices to match the row's source and locks the filter column for
 * self-like relationships, resetting the filter to 0 as it does so. The constructor builds the
 * option lists before it registers the listener, because the listener reads them.
 * validCheckBeforeSave rejects rows that use "deptManagerTree" with no filter.
 */
package com.zaldator.bean.view.module.wf;

import com.zaldator.bean.util.BpmJSFUtil;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.workflow.data.ActivityPatorPojo;
import com.zaldator.workflow.data.PatorCond;
import com.zaldator.workflow.share.PatorRelation;
import com.zaldator.workflow.share.PatorSource;

import java.util.ArrayList;
import java.util.List;

public class ActivityPatorCtrl implements WfWebDataConverter<ActivityPatorPojo> {

    private boolean excludeCreator;
    private boolean skipCurAtvtyNoPator;
    private boolean excludeCreatorInFirstMatch;

    //table
    private SqlTable dynamicPatorTable = new SqlTable();
    /**
     * Grid model over dynamicPatorTable; the listener attached in the constructor decides cell
     * editability and combo options.
     */
    private TableData patorTable;
    /**
     * Option lists for the source and relationship columns; the listener filters relation by
     * prefix.
     */
    private List<ComboOption> source, relation;

    /**
     * Replaces both lists with new instances, so references taken from the old getters keep their
     * old contents.
     */
    public void prepareSourceAndShip(FilterFieldData fields, List<String> modules) {
        //prepare source and relation data
        relation = new ArrayList<>();
        source = new ArrayList<>();
        BpmJSFUtil.prepareSourceAndShip(fields, modules, source, relation);
    }

    public ActivityPatorCtrl(FilterFieldData fields, List<String> modules) {
        dynamicPatorTable.setName("dynamicPator");
        dynamicPatorTable.addField(new SqlTableField("relationSrc", String.class));
        dynamicPatorTable.addField(new SqlTableField("relationShip", String.class));
        // relationFilter holds 0 when no filter applies: isCellEditable writes 0 for self-like
        // rows, and validCheckBeforeSave treats 0 as missing.
        dynamicPatorTable.addField(new SqlTableField("relationFilter", Long.class));
        // Must run before the listener is registered, since getComboOption iterates relation.
        prepareSourceAndShip(fields, modules);
        patorTable = new TableData(dynamicPatorTable);
        patorTable.addListener(new TableActionListener() {
            @Override
            public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
                String ship = dynamicPatorTable.getString(rowIndex, "relationShip");
                String source = dynamicPatorTable.getString(rowIndex, "relationSrc");
                // A row counts as self-like when its relationship is "self", empty, or ends with
                // "Member", or when its source starts with "ex@hbuildin_".
                boolean self = ship.equals("self") || StringLib.isEmpty(ship) || ship.endsWith("Member") || source.startsWith("ex@hbuildin_");
                // An "_srelafilter" suffix on either value overrides the rules above and keeps the
                // filter editable.
                if (source.endsWith("_srelafilter") || ship.endsWith("_srelafilter")) {
                    self = false;
                }

                // Asking whether a cell is editable also resets the filter to 0 for self-like
                // rows, so a stale filter value is not exported with them.
                if (self) {
                    dynamicPatorTable.setLong(rowIndex, "relationFilter", 0L);
                }
                // Only the relationFilter column is ever locked; for example, a "self" row gives
                // false for relationFilter and true for relationShip.
                return !"relationFilter".equals(columnName) || !self;
            }

            @Override
            public List<OptionItem> getComboOption(String tableName, int rowIndex, String columnName) {
                String source = dynamicPatorTable.getString(rowIndex, "relationSrc");
                if ("relationShip".equals(columnName)) {
                    List<OptionItem> value = new ArrayList<>();
                    // Extended sources are offered only relations whose value starts with
                    // ExtendPrefix + "hbuildin_", and field sources are offered all the others, so
                    // the two option sets never overlap.
                    if (source.startsWith("ex@hbuildin_")) {
                        //extend filter
                        for (ComboOption op : relation) {
                            if (op.getValue().toString().startsWith(PatorRelation.ExtendPrefix + "hbuildin_")) {
                                value.add(op);
                            }
                        }
                    } else {
                        //field filter
                        for (ComboOption op : relation) {
                            if (!op.getValue().toString().startsWith(PatorRelation.ExtendPrefix + "hbuildin_")) {
                                value.add(op);
                            }
                        }
                    }

                    //set default value
                    String rela = dynamicPatorTable.getString(rowIndex, "relationShip");
                    boolean exists = false;
                    for (OptionItem opi : value) {
                        if (opi.getValue().toString().equals(rela)) {
                            exists = true;
                            break;
                        }
                    }

                    // When the stored relationship is blank or not among the offered options, the
                    // first option is written into the row. For example, switching a row's source
                    // from a field to "ex@hbuildin_…" replaces a field relation with the first
                    // extended one. An empty option list leaves the value unchanged.
                    if (value.size() > 0 && (StringLib.isEmpty(rela) || !exists)) {
                        dynamicPatorTable.setString(rowIndex, "relationShip", value.get(0).getValue().toString());
                    }
                    return value;
                }
                // Columns other than relationShip get no options from this listener.
                return null;
            }
        });
    }

    @Override
    public void importData(ActivityPatorPojo pojo) {
        if (pojo == null) {
            return;
        }
        excludeCreator = pojo.isExcludeCreator();
        skipCurAtvtyNoPator = pojo.isSkipCurAtvtyNoPator();
        excludeCreatorInFirstMatch = pojo.isExcludeCreatorInFirstMatch();

        // Users and roles are rebuilt from lookups, and the table is cleared before it is
        // refilled, so an import replaces earlier state. A null condition list leaves the table
        // empty.
        addUsers(pojo.getUserList());
        addRoles(pojo.getRoleList());
        dynamicPatorTable.clear();
        if (pojo.getDynamicCond() != null) {
            for (PatorCond cond : pojo.getDynamicCond()) {
                int rec = dynamicPatorTable.addRow();
                dynamicPatorTable.setString(rec, "relationSrc", cond.getPatorSource());
                dynamicPatorTable.setString(rec, "relationShip", cond.getPatorRelation());
                dynamicPatorTable.setLong(rec, "relationFilter", cond.getRelationFilter());
            }
        }
    }

    @Override
    public ActivityPatorPojo exportData() {
        ActivityPatorPojo pojo = new ActivityPatorPojo();
        pojo.setExcludeCreator(excludeCreator);
        pojo.setSkipCurAtvtyNoPator(skipCurAtvtyNoPator);
        pojo.setExcludeCreatorInFirstMatch(excludeCreatorInFirstMatch);
        // The lists stay null until an import or a setter supplies them.
        if (userList != null) {
            for (StLookupDto dto : userList) {
                // Only ids are written back; ids that had no DTO at import were already dropped by
                // addUsers and addRoles.
                pojo.addUser(dto.getId());
            }
        }
        if (roleList != null) {
            for (StLookupDto dto : roleList) {
                pojo.addRole(dto.getId());
            }
        }
        if (dynamicPatorTable.size() > 0) {
            for (int i = 1; i <= dynamicPatorTable.size(); i++) {
                PatorCond cond = new PatorCond();
                String source = dynamicPatorTable.getString(i, "relationSrc");
                // A blank source defaults to Starter, and a blank relationship defaults to Self.
                if (StringLib.isEmpty(source)) {
                    source = PatorSource.Starter.getName();
                }
                cond.setPatorSource(source);
                String rela = dynamicPatorTable.getString(i, "relationShip");
                if (StringLib.isEmpty(rela)) {
                    rela = PatorRelation.Self.getName();
                }
                cond.setPatorRelation(rela);
                cond.setRelationFilter(dynamicPatorTable.getLong(i, "relationFilter"));
                pojo.addPatorCond(cond);
            }
        }
        return pojo;
    }

    private List<StLookupDto> userList;
    private List<StLookupDto> roleList;

    /**
     * Loads all ids into the lookup cache in one call, then fetches each DTO in the original
     * order. Ids with no DTO are skipped, and empty or null input leaves the list empty, not null.
     */
    private void addUsers(List<Long> userIds) {
        if (userList == null) {
            userList = new ArrayList<>();
        }
        userList.clear();
        if (userIds == null || userIds.isEmpty()) {
            return;
        }
        StLookupLib.fillCacheDto("user", userIds);
        for (Long uid : userIds) {
            StLookupDto dto = StLookupLib.getDto("user", uid);
            if (dto != null) {
                userList.add(dto);
            }
        }

    }

    /**
     * Follows the same steps as addUsers, using the "role" lookup.
     */
    private void addRoles(List<Long> roleIds) {
        if (roleList == null) {
            roleList = new ArrayList<>();
        }
        roleList.clear();
        if (roleIds == null || roleIds.isEmpty()) {
            return;
        }
        StLookupLib.fillCacheDto("role", roleIds);
        for (Long rid : roleIds) {
            StLookupDto dto = StLookupLib.getDto("role", rid);
            if (dto != null) {
                roleList.add(dto);
            }
        }
    }

    public boolean isExcludeCreator() {
        return excludeCreator;
    }

    public boolean isSkipCurAtvtyNoPator() {
        return skipCurAtvtyNoPator;
    }

    public void setExcludeCreator(boolean excludeCreator) {
        this.excludeCreator = excludeCreator;
    }

    public void setSkipCurAtvtyNoPator(boolean skipCurAtvtyNoPator) {
        this.skipCurAtvtyNoPator = skipCurAtvtyNoPator;
    }

    public SqlTable getDynamicPatorTable() {
        return dynamicPatorTable;
    }

    public void setDynamicPatorTable(SqlTable dynamicPatorTable) {
        this.dynamicPatorTable = dynamicPatorTable;
    }

    public List<StLookupDto> getUserList() {
        return userList;
    }

    public List<StLookupDto> getRoleList() {
        return roleList;
    }

    public void setUserList(List<StLookupDto> userList) {
        this.userList = userList;
    }

    public void setRoleList(List<StLookupDto> roleList) {
        this.roleList = roleList;
    }

    public List<ComboOption> getSource() {
        return source;
    }

    public void setSource(List<ComboOption> source) {
        this.source = source;
    }

    public List<ComboOption> getRelation() {
        return relation;
    }

    public void setRelation(List<ComboOption> relation) {
        this.relation = relation;
    }

    public TableData getPatorTable() {
        return patorTable;
    }

    public void setPatorTable(TableData patorTable) {
        this.patorTable = patorTable;
    }

    /**
     * Stops at the first row with relationship "deptManagerTree" and filter 0 and returns false.
     * In a dialog, the error is posted against the "wfUserTaskForm" component; otherwise it is
     * posted as a general message prefixed with the "wf.monRight" text. An empty table passes.
     */
    public boolean validCheckBeforeSave(boolean inDialog) {
        if (dynamicPatorTable.size() > 0) {
            for (int i = 1; i <= dynamicPatorTable.size(); i++) {
                String rela = dynamicPatorTable.getString(i, "relationShip");
                Long relaFilter = dynamicPatorTable.getLong(i, "relationFilter");
                if (!StringLib.isEmpty(rela) && "deptManagerTree".equals(rela) && relaFilter == 0L) {
                    if (inDialog) {
                        MessageUtil.postMessage(WebUtil.getFacesId("wfUserTaskForm"), WebMessage.MessageType.ERROR, CawGlobal.getMess("wf.managerTypeEmpty"));
                    } else {
                        MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("wf.monRight") + ":" + CawGlobal.getMess("wf.managerTypeEmpty"));
                    }
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isExcludeCreatorInFirstMatch() {
        return excludeCreatorInFirstMatch;
    }

    public void setExcludeCreatorInFirstMatch(boolean excludeCreatorInFirstMatch) {
        this.excludeCreatorInFirstMatch = excludeCreatorInFirstMatch;
    }
}
