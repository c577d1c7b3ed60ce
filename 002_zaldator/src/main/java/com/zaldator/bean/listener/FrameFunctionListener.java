/*
 * Frame-level view listener. After the controller is set, it builds a condition tying layout
 * lookups to the frame's menu code. lookupParameter appends that condition to every "udflayout"
 * search unless the view opts out. A language change sends the translated menu title back to the
 * client.
 */
package com.zaldator.bean.listener;

import com.zaldator.bean.view.FrameController;
import com.zaldator.bean.view.ViewListenerBase;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;

public class FrameFunctionListener extends ViewListenerBase {

  /**
   * serial id.
   */
  private static final long serialVersionUID = -4099643769186029156L;
  /**
   * Built once in initialized; the same object is appended to each matching lookup.
   */
  private FormatCond layoutCond;

  @Override
  protected void initialized() {
    initLayoutCond();
  }

  private void initLayoutCond() {
    layoutCond = new FormatCond();
    layoutCond.setLeftField("menuCode");

    MenuItemConfig menuItemConfig = getFrameController().getModuleInfo();
    // A menu copied from another uses its source menu code, so layouts are shared with the source;
    // otherwise the menu's own code is used.
    if (StringLib.isEmpty(menuItemConfig.getSrcMenuCode())) {
      layoutCond.setRightField(menuItemConfig.getCode());
    } else {
      layoutCond.setRightField(menuItemConfig.getSrcMenuCode());
    }
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    if ("langChanged".equals(vae.getActionCommand())) {
      MenuItemConfig menuConfig = getFrameController().getModuleInfo();
      if (menuConfig != null) {
        String menuMess = getFrameController().getModuleInfo().getMessCode();
        if (!StringLib.isEmpty(menuMess)) {
          // Only sent when the menu has a message code, under the callback parameter menuTitle.
          FacesUtil.getAssistant().addCallbackParam("menuTitle", CawGlobal.getMess(menuMess));
        }
      }
    }
  }

  @Override
  public void dialogCallback(ViewActionEvent vae) {
  }

  public FrameController getFrameController() {
    return (FrameController) controller;
  }

  @Override
  public void lookupParameter(LookupDecorateEvent event) {
    if ("udflayout".equals(event.getStSearch())) {
      // A view sets this variable to true to keep the menu-code condition off its layout lookups.
      boolean skipFrameListenerLayoutCond = ConvertLib
          .toBoolean(controller.getVariable("skipFrameListenerLayoutCond"));

      if (!skipFrameListenerLayoutCond) {
        StParameter param = (StParameter) event.getSource();
        param.getAppendConds().add(layoutCond);
      }
    }
  }
}
