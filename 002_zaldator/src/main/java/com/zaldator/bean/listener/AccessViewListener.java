/*
 * Drives the record access panel of a module form: it reads the module's access-control settings,
 * splits the record's white and black child tables into role and user id lists, and stores them as
 * controller variables. After create, read and refresh it rebuilds those lists and the user-search
 * table. Before any save it turns the lists into an AccessRightDto, nulling the list kinds the
 * module disables. The showAccessUser button applies a SQL condition built from the lists to the
 * search table.
 */
package com.zaldator.bean.listener;

import com.zaldator.bean.view.ModuleAction;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.ge.AccessControl;
import com.zaldator.core.share.dto.ge.AccessRightDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.AccessLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.button.CommandButton;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.SearchTableModel;
import com.zaldator.web.util.ModuleUtil;

import java.util.ArrayList;
import java.util.List;

public class AccessViewListener extends ModuleRecordViewListener {

  /**
   * Cached module settings; prepareData reloads them when the stored revision differs from the
   * current one.
   */
  private AccessControl ac;
  /**
   * 用于设置页面显示：仅显示白名单，不显示黑名单，无权限配置入口
   */
  private boolean onlyWL = false;
  /**
   * 用于设置页面显示：仅显示黑名单，不显示白名单，无权限配置入口
   */
  private boolean onlyBL = false;

  @Override
  protected void initialized() {
    init();
  }

  /**
   * onlyWL is set when neither black list kind is enabled and onlyBL when neither white list kind
   * is enabled; both stay false while access control is off. Each setting is also exposed as a
   * view variable.
   */
  private void init() {
    ac = ModuleUtil.getAccessControl(controller.getModule());
    if (ac.isUseAccess()) {
      if ((!ac.isUseBlackListRole()) && (!ac.isUseBlackListUser())) {
        onlyWL = true;
      }
      if ((!ac.isUseWhiteListRole()) && (!ac.isUseWhiteListUser())) {
        onlyBL = true;
      }
    }
    controller.setVariable("accessControl_onlyWL", onlyWL);
    controller.setVariable("accessControl_onlyBL", onlyBL);
    controller.setVariable("accessControl_roleWL", ac.isUseWhiteListRole());
    controller.setVariable("accessControl_userWL", ac.isUseWhiteListUser());
    controller.setVariable("accessControl_roleBL", ac.isUseBlackListRole());
    controller.setVariable("accessControl_userBL", ac.isUseBlackListUser());
    controller.setVariable("useRightRule", ac.isUseRightRule());
    controller.setVariable("allowUserInput", ac.isAllowInput());
  }

  @Override
  public void afterCreated(ModuleAction action) {
    prepareData(action);
    preAccessPanelData();
  }

  @Override
  public void afterRead(ModuleAction action) {
    prepareData(action);
    preAccessPanelData();
  }

  @Override
  public void afterRefresh(ModuleAction action) {
    prepareData(action);
    preAccessPanelData();
  }

  private void updateLang() {
    handlerShowUserLabel();
  }

  /**
   * 准备每一个数据
   */
  public void prepareData(ModuleAction action) {
    if (ac.getIrev() != ModuleUtil.getAccessControl(controller.getModule()).getIrev()) {
      init();
    }
    // Fresh lists are stored in the controller before they are filled, so the variables hold these
    // same objects once the loops end.
    ArrayList<Long> roleWhiteList = new ArrayList<>();
    ArrayList<Long> userWhiteList = new ArrayList<>();
    ArrayList<Long> roleBlackList = new ArrayList<>();
    ArrayList<Long> userBlackList = new ArrayList<>();
    controller.setVariable("roleWhiteList", roleWhiteList);
    controller.setVariable("userWhiteList", userWhiteList);
    controller.setVariable("roleBlackList", roleBlackList);
    controller.setVariable("userBlackList", userBlackList);
    SqlEntity entity = getEntity();
    if (entity != null) {
      SqlTable table = entity.getData(entity.getMainTableName() + "_white");
      // Child rows are numbered from 1; a positive roleId makes a role entry and userId is read
      // only otherwise, so a row with both ids at zero or below adds nothing.
      for (int i = 1; i <= table.size(); i++) {
        long roleId = table.getLong(i, "roleId");
        if (roleId > 0) {
          roleWhiteList.add(roleId);
        } else {
          long userId = table.getLong(i, "userId");
          if (userId > 0) {
            userWhiteList.add(userId);
          }
        }
      }
      table = entity.getData(entity.getMainTableName() + "_black");
      for (int i = 1; i <= table.size(); i++) {
        long roleId = table.getLong(i, "roleId");
        if (roleId > 0) {
          roleBlackList.add(roleId);
        } else {
          long userId = table.getLong(i, "userId");
          if (userId > 0) {
            userBlackList.add(userId);
          }
        }
      }
      long id = entity.getMainData().getLong(1, "id");
      // An id of 0 marks an unsaved record, whose auto-calc flag takes its default from the
      // module's right-rule setting.
      if (id == 0) {
        entity.getMainData().setBoolean(1, "useAccessAutoCalc", ac.isUseRightRule());
      }
    }
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    String id = vce.getComponent().getId();
    if ("module_useAccess".equals(id)) {
      WebUtil.update("recordAccess_panel");
    } else if ("module_useAccessAutoCalc".equals(id)) {
      WebUtil.update("recordAccess_panel", "useAccess_panel");
    }
  }

  @Override
  public void beforeSave(ModuleAction action) {
    resetDataGuard();
  }

  @Override
  public void beforeSaveDraft(ModuleAction action) {
    resetDataGuard();
  }

  @Override
  public void beforeSaveTemplate(ModuleAction action) {
    resetDataGuard();
  }

  /**
   * Copies the record's useAccess flag and the four controller lists into the DTO. When module
   * access control is off, useAccess is forced false; otherwise each list whose kind the module
   * disables is set to null before AccessLib applies the DTO to the entity.
   */
  private void resetDataGuard() {
    SqlEntity entity = getEntity();
    AccessRightDto rightDto = new AccessRightDto();
    rightDto.setUseAccess(entity.getMainData().getBoolean(1, "useAccess"));
    rightDto.setRoleBlackList((List<Long>) controller.getVariable("roleBlackList"));
    rightDto.setRoleWhiteList((List<Long>) controller.getVariable("roleWhiteList"));
    rightDto.setUserBlackList((List<Long>) controller.getVariable("userBlackList"));
    rightDto.setUserWhiteList((List<Long>) controller.getVariable("userWhiteList"));
    if (!ac.isUseAccess()) {
      rightDto.setUseAccess(false);
    } else {
      if (!ac.isUseWhiteListUser()) {
        rightDto.setUserWhiteList(null);
      }
      if (!ac.isUseWhiteListRole()) {
        rightDto.setRoleWhiteList(null);
      }
      if (!ac.isUseBlackListUser()) {
        rightDto.setUserBlackList(null);
      }
      if (!ac.isUseBlackListRole()) {
        rightDto.setRoleBlackList(null);
      }
    }
    AccessLib.resetAccessValue(entity, rightDto);
  }

  /**
   * Builds defCond, the user-search condition. Super users are merged into a copy of the user
   * white list only. With both white lists empty, the condition matches blacklisted users and
   * onlyUseBL is true. Otherwise it matches whitelisted users (super users included) minus
   * blacklisted ones.
   */
  private void createDefCond() {
    ArrayList<Long> roleWhiteList = (ArrayList<Long>) controller.getVariable("roleWhiteList");
    ArrayList<Long> orgUserWhiteList = (ArrayList<Long>) controller.getVariable("userWhiteList");
    ArrayList<Long> userWhiteList = new ArrayList<>();
    userWhiteList.addAll(orgUserWhiteList);
    for (long superUser : ac.getSuperUsers()) {
      if (!userWhiteList.contains(superUser)) {
        userWhiteList.add(superUser);
      }
    }
    ArrayList<Long> roleBlackList = (ArrayList<Long>) controller.getVariable("roleBlackList");
    ArrayList<Long> userBlackList = (ArrayList<Long>) controller.getVariable("userBlackList");
    if (roleWhiteList.isEmpty() && orgUserWhiteList.isEmpty()) {
      controller.setVariable("onlyUseBL", true);
      String sql = getListStr(roleBlackList, userBlackList, "b", false, "or");
      controller.setVariable("defCond", sql);
    } else {
      controller.setVariable("onlyUseBL", false);
      StringBuilder sql = new StringBuilder();
      sql.append(getListStr(roleWhiteList, userWhiteList, "w", false, "or"));
      sql.append(getListStr(roleBlackList, userBlackList, "b", true, "and"));
      controller.setVariable("defCond", sql.toString());
    }
  }

  /**
   * Returns a condition that starts with " and (", or "" when both lists are empty. Example: roles
   * [3,5], users [7], alias "w", not black, "or", beId 2 gives " and ( exists(select null from
   * userrole w where a.id = w.hId and w.roleId in(3,5) and beId = 2) or  a.id in(7))". The black
   * form uses "not exists" and "not in" and never adds the beId filter.
   */
  private String getListStr(List<Long> roleList, List<Long> userList, String alias, boolean black, String orAnd) {
    if (roleList.isEmpty() && userList.isEmpty()) {
      return "";
    }
    long beId = getEntity().getMainData().getLong(1, "beId");
    StringBuilder sql = new StringBuilder();
    sql.append(" and (");
    if (!roleList.isEmpty()) {
      if (black) {
        sql.append(" not");
      }
      sql.append(" exists(select null from userrole ").append(alias);
      sql.append(" where a.id = ").append(alias).append(".hId and ").append(alias).append(".roleId in(");
      sql.append(getListStr(roleList));
      sql.append(")");
      if (!black && beId > 0) {
        sql.append(" and beId = ").append(beId);
      }
      sql.append(")");
    }
    if (!userList.isEmpty()) {
      // The joining word is needed only when a role clause came first.
      if (!roleList.isEmpty()) {
        sql.append(" ").append(orAnd).append(" ");
      }
      sql.append(" a.id");
      if (black) {
        sql.append(" not");
      }
      sql.append(" in(");
      sql.append(getListStr(userList));
      sql.append(")");
    }
    sql.append(")");
    return sql.toString();
  }

  /**
   * Comma-joins the ids, e.g. [3,5] becomes "3,5"; an empty list gives "".
   */
  private String getListStr(List<Long> dtoList) {
    StringBuilder sql = new StringBuilder();
    boolean first = true;
    for (Long id : dtoList) {
      if (first) {
        first = false;
      } else {
        sql.append(",");
      }
      sql.append(id);
    }
    return sql.toString();
  }

  private void preAccessPanelData() {
    // With access control off, or the record's useAccess flag off, defCond and the search table
    // are left as they were.
    if (!ac.isUseAccess()) {
      return;
    }
    SqlEntity entity = getEntity();
    if (entity == null || !entity.getMainData().getBoolean(1, "useAccess")) {
      return;
    }
    createDefCond();
    ArrayList<Long> userRangeList = (ArrayList<Long>) controller.getVariable("userRangeList");
    if (userRangeList == null) {
      userRangeList = new ArrayList<>();
      controller.setVariable("userRangeList", userRangeList);
    }
    // Cleared in place so every holder of the list reference sees it empty.
    userRangeList.clear();
    // Hides the user panel until the showAccessUser button opens it again.
    controller.setVariable("accessUserPanel", false);
    handlerShowUserLabel();
    SearchTableModel accessUserTable = (SearchTableModel) controller.getVariable("accessUserTable");
    // The search table and its code/name column format are built once and reused on later calls;
    // only its dynamic conditions are reset here.
    if (accessUserTable == null) {
      accessUserTable = new SearchTableModel("user");
      controller.setVariable("accessUserTable", accessUserTable);
      StParameter param = accessUserTable.getParam();
      Format format = new Format();
      FormatCol col = new FormatCol();
      col.setColName("code");
      col.setColMess("core.userId");
      col.setUseNamecard(true);
      format.getCols().add(col);
      col = new FormatCol();
      col.setColName("desc");
      col.setColMess("userName");
      format.getCols().add(col);
      param.setFormat(format);
      accessUserTable.setFormatId(0L);
      accessUserTable.setFormat(true, true);
    }
    List<FormatCond> conds = accessUserTable.getParam().getFormat().getDyConds();
    conds.clear();
    FormatCond cond = new FormatCond();
    cond.setCondString("1!=1");// matches no user until the user list is requested
    conds.add(cond);
    accessUserTable.getParam().setUserConds(conds);
  }

  /**
   * onlyUseBL is set only by createDefCond, so the label stays unset until a condition has been
   * built.
   */
  private void handlerShowUserLabel() {
    if (controller.getVariable("onlyUseBL") != null) {
      if ((boolean) controller.getVariable("onlyUseBL")) {
        controller.setVariable("showUserLabel", CawGlobal.getMess("showUserWithoutAccess"));
      } else {
        controller.setVariable("showUserLabel", CawGlobal.getMess("showUserWithAccess"));
      }
    }
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    super.actionPerformed(vae);
    if (vae.getComponent() instanceof CommandButton) {
      CommandButton button = (CommandButton) vae.getComponent();
      if (button.getId().equals("showAccessUser")) {
        handlerShowUserLabel();
        if (!ConvertLib.toBoolean(controller.getVariable("accessUserPanel"))) {
          controller.setVariable("accessUserPanel", true);
        }
        SearchTableModel accessUserTable = (SearchTableModel) controller.getVariable("accessUserTable");
        // The dynamic conditions are replaced, not appended to, so each click starts from defCond
        // alone.
        List<FormatCond> conds = accessUserTable.getParam().getFormat().getDyConds();
        conds.clear();
        FormatCond cond = new FormatCond();
        cond.setCondString(ConvertLib.toString(controller.getVariable("defCond")));
        conds.add(cond);
        ArrayList<Long> userRangeList = (ArrayList<Long>) controller.getVariable("userRangeList");
        // A non-empty userRangeList adds a second condition limiting the results to those user
        // ids.
        if (!(userRangeList == null || userRangeList.isEmpty())) {
          StringBuilder ids = new StringBuilder();
          boolean first = true;
          for (Long id : userRangeList) {
            if (first) {
              first = false;
            } else {
              ids.append(",");
            }
            ids.append(id);
          }
          cond = new FormatCond();
          StringBuilder sql = new StringBuilder();
          sql.append(" a.id in(");
          sql.append(ids.toString());
          sql.append(")");
          cond.setCondString(sql.toString());
          conds.add(cond);
        }
        WebUtil.update("showAccessUser", "accessUserPanel");
      }
    } else if ("langChanged".equals(vae.getActionCommand())) {
      updateLang();
    }
  }
}
