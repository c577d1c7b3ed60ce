/*
 * Runs the dialog where the user picks roles for an export, and drops any role that grants menu
 * functions the current user lacks. The opener passes the user's rights as a map from menu code to
 * function codes. Each change of the "roles" selection checks every selected role through the
 * "rightSetting/getModuleFuncSettingData" web service against that map. Roles that fail the check
 * are removed and reported together in one message that stays open. Confirm returns the remaining
 * list, and cancel returns null.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "exportModuleFuncSetting")
@ViewScoped
public class ExportModuleFuncSettingBean extends ViewBean {

  private static final long serialVersionUID = 1L;
  /**
   * Roles selected in the dialog. valueChange prunes this list in place, and confirm returns this
   * same list as the dialog result.
   */
  private List<StLookupDto> role;
  /**
   * Maps a menu code to the function codes the current user holds. It stays null unless the opener
   * passed it, and while it is null valueChange removes no roles.
   */
  private Map<String, Set<String>> currentUserMenuFuncMap;

  /**
   * initialize
   */
  public ExportModuleFuncSettingBean() {
    this.role = ListLib.newList();
  }

  @Override
  public void initialized() {
    // The map is read only when the opener supplied the parameter, so it may stay null.
    if (getController().getParam("currentUserMenuFuncMap") != null) {
      this.currentUserMenuFuncMap =
          (Map<String, Set<String>>) getController().getParam("currentUserMenuFuncMap");
    }
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    DialogController dc = (DialogController) controller;
    if ("confirm".equals(vae.getActionCommand())) {
      // Confirming with no role selected posts an error to the "messages" component and keeps the
      // dialog open.
      if (ListLib.isEmpty(this.role)) {
        MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR,
            CawGlobal.getMess("core.emptyRoles"));
      } else {
        dc.closeDialog(DialogObject.DialogStatus.OK, this.role);
      }
    } else if ("cancel".equals(vae.getActionCommand())) {
      // Cancel closes the dialog without returning data.
      dc.closeDialog(DialogObject.DialogStatus.CANCEL, null);
    }
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    // Only changes to the "roles" component trigger the rights check.
    if (vce.getComponent().getId().equals("roles")) {
      if (this.role.isEmpty()) {
        return;
      }
      UserDto userDto = CawContext.getUser();
      // An admin user skips the check.
      if (userDto.isAdmin()) { // super admin can export all
        return;
      }
      if (this.currentUserMenuFuncMap == null) { // not found current user's menu right
        return;
      }
      // Collects the codes of removed roles, separated by commas, to replace "%1" in the message.
      String invalidRole = "";
      // The loop runs backwards so that remove(j) does not shift roles it has not yet visited. For
      // example, with [A,B,C] where B and A fail, the list becomes [C] and invalidRole becomes
      // "B,A".
      for (int j = this.role.size() - 1; j >= 0; j--) {
        StLookupDto roleDto = this.role.get(j);
        long roleId = roleDto.getId();
        // get menu func right of role
        WsParameter param = WsLib.createWsParam("rightSetting/getModuleFuncSettingData", WsType.get);
        param.addQueryParam("roleId", ConvertLib.toString(roleId));
        HttpResponse response = WsLib.callWs(param);

        // When the web service call fails, the role cannot be checked, so it is removed like a
        // role that fails the check.
        if (!WsLib.isResponseOK(response)) {
          if (StringLib.isNotEmpty(invalidRole)) {
            invalidRole += ",";
          }
          invalidRole += roleDto.getCode();
          this.role.remove(j);
        } else {
          SqlTable sqlTable = JSON.parseObject(WsLib.resolveResponse(response), SqlTable.class);
          // Each row holds one granted pair of menuCode and funcCode for this role.
          for (int i : sqlTable) {
            // get all module-func right of role menu, check current user has or not
            String menuCode = sqlTable.getString(i, "menuCode");
            MenuItemConfig menuCfg = (MenuItemConfig) CawCache.getObject("menuCache", menuCode);
            // Menus missing from the "menuCache" and folder entries carry no checkable functions,
            // so they are skipped.
            if (menuCfg == null) {
              continue;
            } else if (menuCfg.isFolder()) {
              continue;
            }

            Set<String> rightSet = this.currentUserMenuFuncMap.get(menuCode);

            // The role grants a menu the current user holds no function on.
            if (rightSet == null || rightSet.isEmpty()) { // current user has no right on this menu but role granted
              if (StringLib.isNotEmpty(invalidRole)) {
                invalidRole += ",";
              }
              invalidRole += roleDto.getCode();
              this.role.remove(j);
              // break stops at the first failing row, so the role is removed once and its code is
              // added only once.
              break;
            } else { // find out corresponding menu and check whether current user has or not
              String funcCode = sqlTable.getString(i, "funcCode");
              // A funcCode that the menu configuration does not list is ignored.
              if (menuCfg.getFuncs().contains(funcCode)) {
                if (!rightSet.contains(funcCode)) {
                  if (StringLib.isNotEmpty(invalidRole)) {
                    invalidRole += ",";
                  }
                  invalidRole += roleDto.getCode();
                  this.role.remove(j);
                  break;
                }
              }
            }
          }
        }
      }
      if (StringLib.isNotEmpty(invalidRole)) {
        CheckMsg msg = CheckMsgLib.createMsg(CawError.NOT_HAVE_ROLE_RIGHT_EXPORT);
        msg.setInfo_desc(msg.getInfo_desc().replace("%1", invalidRole));
        WebMessage message = MessageUtil.createMessage(msg);
        // Turning off auto-close keeps the message visible until the user dismisses it.
        message.setAutoClose(false);
        MessageUtil.postMessage(message);
        // Re-renders the "roles" component so it shows the pruned selection.
        WebUtil.update("roles");
      }
    }
  }

  public DialogController getController() {
    return (DialogController) this.controller;
  }

  public List<StLookupDto> getRole() {
    return this.role;
  }

  public void setRole(List<StLookupDto> role) {
    this.role = role;
  }

}
