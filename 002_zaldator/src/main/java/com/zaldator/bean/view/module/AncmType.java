/*
 * Keeps the receiver settings of an announcement type: a JSON filter condition and a receiver mode
 * in the main row, plus role and user lists stored in the "ancmtyperole" and "ancmtypeuser"
 * sub-tables. After create, read and refresh, refrestList copies the entity into the in-memory
 * filterData, roleList and userList that the page edits. Before each of the three save variants,
 * restoreRoleUser writes the two lists back into the sub-tables. valueChange keeps the mode and
 * the condition column consistent as the user edits them. versionCompare reports which of the four
 * settings differ from another version.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.decorator.VersionCompareDecorator;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.EntityDiffDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.FilterFieldData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * Registered as the JSF bean "ancmType" with view scope, so the lists and filterData below survive
 * postbacks of the same page.
 */
@ManagedBean(name = "ancmType")
@ViewScoped
public class AncmType extends ModuleBean implements Serializable, VersionCompareDecorator {
    private static final long serialVersionUID = 1L;

    /**
     * Filter field definitions built once by initFilter when the bean is initialized.
     */
    private FilterFieldData fieldInfo;
    /**
     * Edited on the page and rebuilt from "ancmtyperole" by refrestList; restoreRoleUser copies
     * them back before saving.
     */
    private List<StLookupDto> roleList = new ArrayList<>();
    private List<StLookupDto> userList = new ArrayList<>();
    /**
     * Parsed form of the main row's "condition" column; valueChange serializes it back into that
     * column.
     */
    private FilterGroupDto filterData = new FilterGroupDto();

    public AncmType() {

    }

    @Override
    public void initialized() {
        this.initFilter();
    }

    /**
     * Reads the lookup type of the "user" navigation menu and falls back to "user" when the menu
     * is missing or has no lookup type.
     */
    private void initFilter() {
        MenuItemConfig menuConfig = CawGlobal.getNavMenu("user");
        String stSearchType = "";
        if (menuConfig != null) {
            stSearchType = menuConfig.getLookupType();
        }

        if (StringLib.isEmpty(stSearchType)) {
            stSearchType = "user";
        }

        fieldInfo = FilterFieldUtil.getFilterFieldsByStSearch(stSearchType);
    }


    @Override
    public boolean beforeSaveAction(ModuleAction action) {
        this.restoreRoleUser();
        return true;
    }

    @Override
    public boolean beforeSaveAsDraftAction(ModuleAction action) {
        this.restoreRoleUser();
        return true;
    }

    @Override
    public boolean beforeSaveAsTemplateAction(ModuleAction action) {
        this.restoreRoleUser();
        return true;
    }

    /**
     * Both sub-tables must already exist in getSubDatas. Rows are 1-based, so after addRow the
     * size is the new row's index. For example, two roles fill rows 1 and 2 with their ids.
     */
    private void restoreRoleUser() {
        SqlEntity entity = this.getEntity();
        SqlTable roles = entity.getSubDatas().get("ancmtyperole");
        // Clearing first replaces the stored rows with the current list instead of appending a
        // second copy.
        roles.clear();

        for (StLookupDto dto : this.roleList) {
            roles.addRow();
            int idx = roles.size();
            roles.setLong(idx, "roleId", dto.getId());
        }

        SqlTable users = entity.getSubDatas().get("ancmtypeuser");
        users.clear();
        for (StLookupDto dto : this.userList) {
            users.addRow();
            int idx = users.size();
            users.setLong(idx, "userId", dto.getId());
        }
    }

    @Override
    public void afterCreated(ModuleAction action) {
        this.filterData = new FilterGroupDto();
        getModuleController().setVariable("defReceiver", "all");
        this.roleList.clear();
        this.userList.clear();

        // refrestList then loads condition, defReceiver and both lists from the new entity's own
        // columns.
        this.refrestList();
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        super.afterRefresh(action);
        this.refrestList();
    }

    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        this.refrestList();
    }

    /**
     * Rebuilds filterData, the defReceiver variable and both lookup lists from the current entity.
     * An empty or unparsable condition leaves filterData empty. A role or user id that StLookupLib
     * cannot resolve still adds its result to the list.
     */
    public void refrestList() {
        SqlEntity entity = this.getEntity();
        // The main table is read and written at row 1 throughout this bean.
        String filterDataStr = entity.getMainData().getString(1, "condition");
        String defRe = entity.getMainData().getString(1, "defReceiver");

        // The reset comes before parsing, so a failed or skipped parse leaves an empty group
        // rather than the previous record's filter.
        this.filterData = new FilterGroupDto();
        try {
            if (!StringLib.isEmpty(filterDataStr)) {
                this.filterData = JSON.parseObject(filterDataStr, FilterGroupDto.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // shouldRender compares against this controller variable.
        getModuleController().setVariable("defReceiver", defRe);

        this.roleList.clear();
        this.userList.clear();

        SqlTable roles = entity.getSubDatas().get("ancmtyperole");
        // Sub-table rows run from 1 to size, so an empty table leaves roleList empty.
        for (int idx = 1; idx <= roles.size(); ++idx) {
            long dtoId = roles.getLong(idx, "roleId");
            StLookupDto dto = StLookupLib.getDto("role", dtoId);
            this.roleList.add(dto);
        }

        SqlTable users = entity.getSubDatas().get("ancmtypeuser");
        for (int idx = 1; idx <= users.size(); ++idx) {
            long dtoId = users.getLong(idx, "userId");
            StLookupDto dto = StLookupLib.getDto("user", dtoId);
            this.userList.add(dto);
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        String id = vce.getComponent().getId();
        if (id.equals("defReceiver")) {
            String newOption = (String) vce.getNewValue();
            SqlEntity entity = this.getEntity();
            if (newOption.equals("all")) {
                this.roleList.clear();
                this.userList.clear();
                entity.getMainData().setString(1, "condition", "");
            } else if (newOption.equals("specific")) {
                entity.getMainData().setString(1, "condition", "");
            } else if (newOption.equals("filter")) {
                this.roleList.clear();
                this.userList.clear();
            }
            entity.getMainData().setString(1, "defReceiver", newOption);
            WebUtil.update("off_panel");
        } else if (id.equals("filter")) {
            // The stored condition is the JSON of filterData as it stands when this event arrives.
            SqlEntity entity = this.getEntity();
            entity.getMainData().setString(1, "condition", JSON.toJSONString(this.filterData));
        }
    }

    /**
     * Returns true only when the stored defReceiver variable equals the argument; an unset
     * variable gives false. For example, stored "filter" with argument "specific" gives false.
     */
    public boolean shouldRender(String defReceiver) {
        Object storedValue = this.getModuleController().getVariable("defReceiver");
        if (storedValue == null) {
            return false;
        }
        String storedReceiver = (String) this.getModuleController().getVariable("defReceiver");
        if (storedReceiver.equals(defReceiver)) {
            return true;
        } else {
            return false;
        }
    }

    public FilterFieldData getFieldInfo() {
        return fieldInfo;
    }

    public void setFieldInfo(FilterFieldData fieldInfo) {
        this.fieldInfo = fieldInfo;
    }

    public List<StLookupDto> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<StLookupDto> roleList) {
        this.roleList = roleList;
    }

    public List<StLookupDto> getUserList() {
        return userList;
    }

    public void setUserList(List<StLookupDto> userList) {
        this.userList = userList;
    }

    public FilterGroupDto getFilterData() {
        return filterData;
    }

    public void setFilterData(FilterGroupDto filterData) {
        this.filterData = filterData;
    }

    @Override
    public List<FieldLocator> versionCompare(SqlEntity entity, SqlEntity comparedEntity) {
        List<FieldLocator> fls = new ArrayList<>();
        String tablePrefix = "ancmType";

        //Condition
        {
            String newCond = entity.getMainData().getString(1, "condition");
            String oldCond = comparedEntity.getMainData().getString(1, "condition");
            boolean condDiff = false;
            // A null on exactly one side counts as a change; otherwise StringLib.isEqual decides.
            if ((oldCond != null && newCond == null) || (oldCond == null && newCond != null)) {
                condDiff = true;
            }
            if (!condDiff && !StringLib.isEqual(oldCond, newCond)) {
                condDiff = true;
            }

            if (condDiff) {
                FieldLocator fl = new FieldLocator(tablePrefix + ".filterData");
                // For example, an old condition of "" and a new non-empty one give ADD with no
                // value.
                if (!StringLib.isEmpty(oldCond)) {
                    fl.setData("value", oldCond);
                    fl.setData("diffMode", EntityDiffDto.DiffMode.MOD.toString());
                } else {
                    fl.setData("diffMode", EntityDiffDto.DiffMode.ADD.toString());
                }
                fls.add(fl);
            }
        }

        //Role
        {
            SqlTable ancmtyperole = entity.getData("ancmtyperole");
            SqlTable o_ancmtyperole = comparedEntity.getData("ancmtyperole");
            int size = ancmtyperole.size();
            int o_size = o_ancmtyperole.size();
            boolean roleDiff = false;
            // Different row counts mark a change. With equal counts, roleIds are compared row by
            // row in order, so the same roles in another order also count as changed.
            if (ancmtyperole.size() != o_ancmtyperole.size()) {
                roleDiff = true;
            }
            if (!roleDiff) {
                for (int i = 1; i <= ancmtyperole.size(); i++) {
                    if (ancmtyperole.getLong(i, "roleId") != o_ancmtyperole.getLong(i, "roleId")) {
                        roleDiff = true;
                        break;
                    }
                }
            }

            String origData = "";
            if (roleDiff) {
                // Joins the descriptions of the compared roles with commas, skipping ids the
                // lookup cannot resolve. For example, roles described "Admin" and "Staff" give
                // "Admin,Staff".
                if (o_ancmtyperole.size() > 0) {
                    for (int i = 1; i <= o_ancmtyperole.size(); i++) {
                        StLookupDto dto = StLookupLib.getDto("role", o_ancmtyperole.getLong(i, "roleId"));
                        if (dto != null) {
                            if (!StringLib.isEmpty(origData)) {
                                origData = origData + ",";
                            }
                            origData = origData + dto.getDesc();
                        }
                    }
                }
                FieldLocator fl = new FieldLocator(tablePrefix + ".roleList");
                // If no compared role resolved to a description, the change is reported as ADD.
                // Otherwise it is DEL when the current table is empty, else MOD.
                if (!StringLib.isEmpty(origData)) {
                    fl.setData("value", origData);
                    if (ancmtyperole.size() == 0) {
                        fl.setData("diffMode", EntityDiffDto.DiffMode.DEL.toString());
                    } else {
                        fl.setData("diffMode", EntityDiffDto.DiffMode.MOD.toString());
                    }
                } else {
                    fl.setData("diffMode", EntityDiffDto.DiffMode.ADD.toString());
                }
                fls.add(fl);
            }
        }

        //User
        {
            SqlTable ancmtypeuser = entity.getData("ancmtypeuser");
            SqlTable o_ancmtypeuser = comparedEntity.getData("ancmtypeuser");
            boolean userDiff = false;
            // Users are compared the same way as roles: a count difference first, then userId by
            // row position.
            if (ancmtypeuser.size() != o_ancmtypeuser.size()) {
                userDiff = true;
            }
            if (!userDiff) {
                for (int i = 1; i <= ancmtypeuser.size(); i++) {
                    if (ancmtypeuser.getLong(i, "userId") != o_ancmtypeuser.getLong(i, "userId")) {
                        userDiff = true;
                    }
                }
            }

            String origUser = "";
            if (userDiff) {
                if (o_ancmtypeuser.size() > 0) {
                    for (int i = 1; i <= o_ancmtypeuser.size(); i++) {
                        // Unresolvable user ids are left out of the joined description list, as
                        // with roles.
                        StLookupDto dto = StLookupLib.getDto("user", o_ancmtypeuser.getLong(i, "userId"));
                        if (dto != null) {
                            if (!StringLib.isEmpty(origUser)) {
                                origUser = origUser + ",";
                            }
                            origUser = origUser + dto.getDesc();
                        }
                    }
                }
                FieldLocator fl = new FieldLocator(tablePrefix + ".userList");
                // As for roles, the diffMode is ADD without resolved old users, DEL when no users
                // remain, and MOD otherwise.
                if (!StringLib.isEmpty(origUser)) {
                    fl.setData("value", origUser);
                    if (ancmtypeuser.size() == 0) {
                        fl.setData("diffMode", EntityDiffDto.DiffMode.DEL.toString());
                    } else {
                        fl.setData("diffMode", EntityDiffDto.DiffMode.MOD.toString());
                    }
                } else {
                    fl.setData("diffMode", EntityDiffDto.DiffMode.ADD.toString());
                }
                fls.add(fl);
            }
        }

        //default receiver
        {
            String newDefRec = entity.getMainData().getString(1, "defReceiver");
            String oldDefRec = comparedEntity.getMainData().getString(1, "defReceiver");
            boolean defRecDiff = false;
            // The receiver mode uses the same null-then-isEqual rule and the same ADD/MOD choice
            // as the condition.
            if ((oldDefRec != null && newDefRec == null) || (oldDefRec == null && newDefRec != null)) {
                defRecDiff = true;
            }
            if (!defRecDiff && !StringLib.isEqual(oldDefRec, newDefRec)) {
                defRecDiff = true;
            }
            if (defRecDiff) {
                FieldLocator fl = new FieldLocator(tablePrefix + ".defReceiver");
                if (!StringLib.isEmpty(oldDefRec)) {
                    fl.setData("value", oldDefRec);
                    fl.setData("diffMode", EntityDiffDto.DiffMode.MOD.toString());
                } else {
                    fl.setData("diffMode", EntityDiffDto.DiffMode.ADD.toString());
                }
                fls.add(fl);
            }
        }

        return fls;
    }
}
