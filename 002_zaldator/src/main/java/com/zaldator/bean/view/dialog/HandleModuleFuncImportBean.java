/*
 * Dialog that pairs each sheet name passed in by the caller with a role chosen in an edit table,
 * returning the whole table on confirm. When a non-admin user picks a non-zero role, validateValue
 * fetches that role's module-function settings from a web service. It rejects the role if the role
 * grants any function on a cached, non-folder menu that the user lacks according to the caller's
 * currentUserMenuFuncMap.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "handleModuleFuncImport")
@ViewScoped
public class HandleModuleFuncImportBean extends ViewBean {

  private static final long serialVersionUID = 1L;

  /**
   * Columns sheetName and roleId, one row per sheet; only roleId is checked on edit.
   */
  private SqlTable setting;
  /**
   * Menu code mapped to the function codes the current user holds. It stays null when the caller
   * omits it, and validation then accepts any role.
   */
  private Map<String, Set<String>> currentUserMenuFuncMap;

  public HandleModuleFuncImportBean() {
    setting = new SqlTable();
  }

  @Override
  @SuppressWarnings("unchecked")
  public void initialized() {
    // Columns are added here rather than in the constructor, so the table exists before
    // initialization but has no fields until then.
    setting.addField(new SqlTableField("sheetName", String.class));
    setting.addField(new SqlTableField("roleId", Long.class));
    ArrayList<String> sheetNameList = null;
    if (null != getController().getParam("sheetNameList")) {
      sheetNameList = (ArrayList<String>)getController().getParam("sheetNameList");
    }
    if (null != getController().getParam("currentUserMenuFuncMap")) {
      currentUserMenuFuncMap = (Map<String, Set<String>>)getController().getParam("currentUserMenuFuncMap");
    }
    if (null != sheetNameList && sheetNameList.size() > 0) {
      for (String sheetName : sheetNameList) {
        int row = setting.addRow();
        setting.setString(row, "sheetName", sheetName);
      }
    }
  }

  public DialogController getController() {
    return (DialogController) controller;
  }

  public SqlTable getSetting() {
    return setting;
  }

  public void setSetting(SqlTable setting) {
    this.setting = setting;
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    DialogController dc = (DialogController) controller;
    if ("confirm".equals(vae.getActionCommand())) {
      // Confirm returns the live table, including every role the user chose.
      dc.closeDialog(DialogObject.DialogStatus.OK, setting);
    } else if ("cancel".equals(vae.getActionCommand())) {
      dc.closeDialog(DialogObject.DialogStatus.CANCEL, null);
    }
  }

  @Override
  public boolean validateValue(ValidateEvent ve) {
    if (ve.getComponent().getId().equals("setting")) {
      EditTable eTable = (EditTable) ve.getComponent();
      String colName = eTable.getCellColumnName();
      if ("roleId".equals(colName)) {
        UserDto userDto = CawContext.getUser();
        if(userDto.isAdmin()) {
          return true;
        }
        // A value converted to 0, such as a cleared role, is accepted without a lookup.
        long new_roleId = ConvertLib.toLong(ve.getNewValue());
        if (new_roleId == 0) {
          return true;
        }
        if (currentUserMenuFuncMap == null){
          return true;
        }
        StLookupDto stDto = StLookupLib.getDto("role", new_roleId);
        WsParameter param = WsLib.createWsParam("rightSetting/getModuleFuncSettingData", WsType.get);
        param.addQueryParam("roleId", String.valueOf(new_roleId));
        HttpResponse response = WsLib.callWs(param);
        // A failed service call rejects the value without posting a message.
        if (!WsLib.isResponseOK(response)) {
          return false;
        }

        // The message is built once with the role code in place of "%1". It is posted only on the
        // first failing row, and it stays open until closed.
        CheckMsg msg = CheckMsgLib.createMsg(CawError.NOT_HAVE_ROLE_RIGHT);
        msg.setInfo_desc(msg.getInfo_desc().replace("%1", stDto.getCode()));
        WebMessage message = MessageUtil.createMessage(msg);
        message.setAutoClose(false);
        SqlTable sqlTable = JSON.parseObject(WsLib.resolveResponse(response), SqlTable.class);
        for (int row : sqlTable) {
          String menuCode = sqlTable.getString(row, "menuCode");
          MenuItemConfig menuCfg = (MenuItemConfig)CawCache.getObject("menuCache", menuCode);
          // Rows whose menu is not in "menuCache", or is a folder, are ignored.
          if (menuCfg == null || menuCfg.isFolder()) {
            continue;
          }
          Set<String> rightSet = currentUserMenuFuncMap.get(menuCode);
          if (rightSet == null || rightSet.isEmpty()) {
            MessageUtil.postMessage(message);
            return false;
          }
          String funcCode = sqlTable.getString(row, "funcCode");
          // For example, if the role grants "edit" on menu M1, M1's config lists "edit", and the
          // user's set for M1 is {"view"}, the role is rejected. Functions that are not in the
          // menu config are ignored.
          if (menuCfg.getFuncs().contains(funcCode) && !rightSet.contains(funcCode)) {
            MessageUtil.postMessage(message);
            return false;
          }
        }
      }
    }
    return true;
  }

}
