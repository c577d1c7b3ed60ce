/*
 * Edits one access rule in a dialog: four lists for white and black users and roles, plus a
 * smartAccess table of rows that pair a source column with a relation. initialized takes the rule
 * object from the dialog parameters and builds the source and relation combo options. It also
 * attaches a listener that locks the filter cell for self-type relations and fills defaults on new
 * rows. Lookups for the four lists exclude ids already chosen. Confirm runs beforeCofirm and, if
 * it passes, returns the same edited rule object to the opener; cancel returns nothing.
 */
package com.zaldator.bean.view.module.accesscontrol;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.ge.AccessRuleDto;
import com.zaldator.core.share.lang.enums.AccessPatorRelation;
import com.zaldator.core.share.lib.AccessLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "accessSettingRight")
@ViewScoped
public class AccessSettingRightBean extends ViewBean {

    private static final long serialVersionUID = 1L;

    private AccessRuleDto rightDto;

    /**
     * Options for a smart access row's relationSrc, built by initSource from the rule's module.
     */
    private List<ComboOption> source;

    /**
     * Options for relationShip, one per AccessPatorRelation constant.
     */
    private List<ComboOption> relation;


    @Override
    protected void initialized() {
        super.initialized();
        // Every later method reads this object and edits it in place, so the opener must pass it.
        rightDto = (AccessRuleDto) ((DialogController) controller).getParam("rightDto");
        // Only whether fromQuickLook was passed matters, not its value.
        controller.setVariable("fromQuickLook", ((DialogController) controller).getParam("fromQuickLook") != null);
        initSource();
        initRelation();
        // This listener decides which smartAccess cells are editable and fills defaults on newly
        // added rows.
        getTableModel("smartAccess").addListener(new AccessSettingRightBean.ActionListener());
        initMessage();
    }

    private void initMessage() {
        // Only disabled lists get the not-enabled suffix; the variable of an enabled list is
        // neither set nor cleared here.
        if (!rightDto.isUseUserWhiteList())
            controller.setVariable("userWhiteMess", CawGlobal.getMess(" (#core.notEnable#)"));
        if (!rightDto.isUseRoleWhiteList())
            controller.setVariable("roleWhiteMess", CawGlobal.getMess(" (#core.notEnable#)"));
        if (!rightDto.isUseUserBlackList())
            controller.setVariable("userBlackMess", CawGlobal.getMess(" (#core.notEnable#)"));
        if (!rightDto.isUseRoleBlackList())
            controller.setVariable("roleBlackMess", CawGlobal.getMess(" (#core.notEnable#)"));
    }

    private void initSource() {
        // Without a known module, source stays empty, so afterAction leaves relationSrc unset
        // when a row is added.
        source = new ArrayList<>();
        if (StringLib.isEmpty(rightDto.getModuleName()))
            return;
        Module module = CawGlobal.getModule(rightDto.getModuleName());
        if (module == null)
            return;

        for (Map.Entry<String, MdTable> entry : module.getTable().entrySet()) {
            String tableName = entry.getKey();
            // Tables whose names end in _black, _white or _attach are skipped; the remaining
            // tables supply candidate columns.
            if (tableName.endsWith("_black")
                    || tableName.endsWith("_white")
                    || tableName.endsWith("_attach"))
                continue;
            // Tables without a data dictionary entry are skipped.
            DdTable table = CawGlobal.getDDTable(tableName);
            if (table == null)
                continue;
            for (Map.Entry<String, DdColumn> columnEntry : table.getColumn().entrySet()) {
                String columnName = columnEntry.getKey();
                DdColumn column = columnEntry.getValue();
                if (StringLib.isEmpty(column.getMess()))
                    continue;
                // Only columns that have a message and whose default pattern is a LookupPattern
                // can be a relation source.
                CawPattern pattern = CawGlobal.getPattern(column.getDefPattern());
                if (pattern == null || !(pattern instanceof LookupPattern))
                    continue;

                StSearchInfo searchInfo = CawGlobal.getSearchInfo(pattern.getCode());
                // Columns whose lookup search has a source search that is not a key of AccessLib's
                // source map are skipped.
                if (searchInfo == null || !AccessLib.getSrcMap().containsKey(searchInfo.getSrcSt()))
                    continue;

                String mess = column.getMess();
                // The value is table.column, and the label appends it to the message; for example
                // message name on table emp, column dept, gives #name#  (emp.dept). The message is
                // wrapped in # only when it has none.
                String val = tableName + "." + columnName;
                if (mess.indexOf('#') >= 0) {
                    mess = mess + "  (" + val + ")";
                } else {
                    mess = "#" + mess + "#" + "  (" + val + ")";
                }
                MessComboOption op = new MessComboOption();
                op.setMessCode(mess);
                op.setValue(val);
                source.add(op);

            }
        }
    }

    private void initRelation() {
        relation = new ArrayList<>();
        for (AccessPatorRelation s : AccessPatorRelation.values()) {
            MessComboOption op = new MessComboOption();
            op.setMessCode(s.getMess());
            op.setValue(s.getName());
            relation.add(op);
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
        String actionCommand = vae.getActionCommand();
        if ("confirm".equals(actionCommand)) {
            // On failure the dialog stays open; beforeCofirm has already posted its error
            // messages.
            if (!beforeCofirm())
                return;
            else
                ((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, rightDto);
            return;
        }
        if ("cancel".equals(actionCommand)) {
            ((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
            return;
        }
        // The suffix messages are rebuilt so they follow the new language.
        if ("langChanged".equals(actionCommand)) {
            initMessage();
            return;
        }
    }

    /**
     * Checks only run when access is enabled; otherwise the rule passes. They run in order: users
     * in both lists, roles in both lists, then either the smart access rows or, if there are none,
     * whether every list is empty. Each failed check posts its own error to the form.
     */
    private boolean beforeCofirm() {
        boolean result = true;
        if (rightDto.isUseAccess()) {
            // The overlap check needs both user lists enabled and non-empty.
            if (rightDto.isUseUserBlackList() && rightDto.isUseUserWhiteList() && rightDto.getUserWhiteList().size() > 0 && rightDto.getUserBlackList().size() > 0) {
                Set<Long> uwIds = new HashSet<>();
                uwIds.addAll(rightDto.getUserWhiteList());

                StringBuilder sb = new StringBuilder();
                boolean first = true;
                // Collects the descriptions of blacklisted users that are also whitelisted, comma
                // separated; ids 3 and 5 in both lists give the two descriptions joined by a
                // comma.
                for (Long userId : rightDto.getUserBlackList()) {
                    if (uwIds.contains(userId)) {
                        if (first)
                            first = false;
                        else
                            sb.append(",");
                        StLookupDto dto = StLookupLib.getDto("user", userId);
                        if (dto != null)
                            sb.append(dto.getDesc());
                    }
                }
                // The error is posted only if some text was collected.
                if (sb.length() > 0) {
                    MessageUtil.postHtmlMessage(WebUtil.getFacesId("settingRightFrom"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("msg.userBothInWhiteAndBlack") + sb.toString(), null);
                    result = false;
                }
            }

            // This is the same overlap check for roles, using the role lookup and its own message.
            if (rightDto.isUseRoleBlackList() && rightDto.isUseRoleWhiteList() && rightDto.getRoleBlackList().size() > 0 && rightDto.getRoleWhiteList().size() > 0) {
                Set<Long> uwIds = new HashSet<>();
                uwIds.addAll(rightDto.getRoleWhiteList());

                StringBuilder sb = new StringBuilder();
                boolean first = true;
                for (Long roleId : rightDto.getRoleBlackList()) {
                    if (uwIds.contains(roleId)) {
                        if (first)
                            first = false;
                        else
                            sb.append(",");
                        StLookupDto dto = StLookupLib.getDto("role", roleId);
                        if (dto != null)
                            sb.append(dto.getDesc());
                    }
                }
                if (sb.length() > 0) {
                    MessageUtil.postHtmlMessage(WebUtil.getFacesId("settingRightFrom"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("msg.roleBothInWhiteAndBlack") + sb.toString(), null);
                    result = false;
                }
            }

            // When smart access rows exist, the empty-list check below is skipped, and the result
            // depends only on the earlier checks and this loop.
            if (rightDto.getSmartAccess().size() != 0) {
                for (int i : rightDto.getSmartAccess()) {
                    // A DeptManagerTree row needs a nonzero relationFilter. The first row with 0
                    // posts one error and returns false at once.
                    if (AccessPatorRelation.DeptManagerTree.getName().equals(rightDto.getSmartAccess().getString(i, "relationShip")) && rightDto.getSmartAccess().getLong(i, "relationFilter") == 0l) {
                        MessageUtil.postMessage(WebUtil.getFacesId("settingRightFrom"), FacesMessage.SEVERITY_ERROR,
                                CawGlobal.getMess("wf.managerTypeEmpty"), null);
                        result = false;
                        return result;
                    }
                }
                return result;
            }

            boolean listEmpty = false;

            // The rule counts as empty when all four lists are disabled, or when all four lists
            // hold no entries, whether enabled or not.
            if (!rightDto.isUseUserBlackList() && !rightDto.isUseUserWhiteList() && !rightDto.isUseRoleBlackList() && !rightDto.isUseRoleWhiteList())
                listEmpty = true;
            else {
                if (rightDto.getUserWhiteList().isEmpty() && rightDto.getUserBlackList().isEmpty()
                        && rightDto.getRoleBlackList().isEmpty() && rightDto.getRoleWhiteList().isEmpty())
                    listEmpty = true;
            }
            if (listEmpty) {
                MessageUtil.postHtmlMessage(WebUtil.getFacesId("settingRightFrom"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("msg.accessEmpty"), null);
                result = false;
            }
        }
        return result;
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        if (vce.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) vce.getComponent();
            // The edited cell's row and column identify which smartAccess row changed.
            int rowIndex = eTable.getCellRow();
            if ("relationShip".equals(eTable.getCellColumnName())) {
                String ship = rightDto.getSmartAccess().getString(rowIndex, "relationShip");
                // This is the same self test as isCellEditable: self, selfRole, empty, or a name
                // ending in Member. Such relations take no filter, so the value is reset to 0,
                // matching the now read-only cell.
                boolean self = ship.equals("self") || ship.equals("selfRole") || StringLib.isEmpty(ship) || ship.endsWith("Member");
                if (self) {
                    rightDto.getSmartAccess().setLong(rowIndex, "relationFilter", 0l);
                }
            }
        } else if ("useAccess".equals(vce.getComponent().getId())) {
            // The form is redrawn when useAccess changes, so parts of it that depend on that flag
            // refresh.
            WebUtil.update("settingRightFrom");
        }
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        super.lookupParameter(event);
        // For user or role lookups opened from one of the four list fields, adds an id NOT IN
        // condition listing that field's current ids, so chosen entries are not offered again.
        // Other components get no condition.
        if (event.getStSearch().equals("user") || event.getStSearch().equals("role")) {
            FormatCond cond = new FormatCond();
            cond.setLeftField("id");
            cond.setOperator(Operators.NOTIN.getValue());

            String compId = event.getComponentId();
            boolean accesslookup = false;
            if ("userWhiteList".equals(compId)) {
                cond.setRightField(getStLookupIdString(rightDto.getUserWhiteList()));
                accesslookup = true;
            } else if ("roleWhiteList".equals(compId)) {
                cond.setRightField(getStLookupIdString(rightDto.getRoleWhiteList()));
                accesslookup = true;
            } else if ("userBlackList".equals(compId)) {
                cond.setRightField(getStLookupIdString(rightDto.getUserBlackList()));
                accesslookup = true;
            } else if ("roleBlackList".equals(compId)) {
                cond.setRightField(getStLookupIdString(rightDto.getRoleBlackList()));
                accesslookup = true;
            }
            if (accesslookup)
                event.getLookupAction().getParam().getAppendConds().add(cond);
        }
    }

    /**
     * Joins ids with a comma and a space, so [4, 9] gives "4, 9". A null list gives an empty
     * string.
     */
    private String getStLookupIdString(List<Long> collection) {
        StringBuilder sb = new StringBuilder();
        if (collection == null)
            return sb.toString();
        boolean first = true;
        for (Long id : collection) {
            if (first)
                first = false;
            else
                sb.append(", ");
            sb.append(id);
        }
        return sb.toString();
    }

    /**
     * As an inner class, it reads the bean's current rightDto and source at event time. It is
     * Serializable, like the enclosing view-scoped bean.
     */
    class ActionListener implements TableActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            String ship = rightDto.getSmartAccess().getString(rowIndex, "relationShip");
            boolean self = ship.equals("self") || ship.equals("selfRole") || StringLib.isEmpty(ship) || ship.endsWith("Member");
            // Only the relationFilter column is ever locked, and only for self-type relations;
            // every other cell stays editable.
            return !("relationFilter".equals(columnName) && self);
        }

        @Override
        public void afterAction(TableAction action) {
            if (action.getActionType().equals(TableAction.ActionType.addRow)) {
                // A new row starts with the first source option, if any, and the "self" relation.
                if (!source.isEmpty())
                    rightDto.getSmartAccess().setValue(action.getEditTable().getNewIndex(), "relationSrc", source.get(0).getValue());
                // New rows start as self, so their relationFilter cell is read-only until the
                // relation is changed.
                rightDto.getSmartAccess().setValue(action.getEditTable().getNewIndex(), "relationShip", "self");
            }

        }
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

    public AccessRuleDto getRightDto() {
        return rightDto;
    }

    public void setRightDto(AccessRuleDto rightDto) {
        this.rightDto = rightDto;
    }
}
