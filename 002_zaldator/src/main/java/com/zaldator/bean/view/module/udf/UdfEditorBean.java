/*
 * Module bean for the UDF editor screen. The main record's editorType selects a view template.
 * After a create, a successful read or a change of that field, updateTemplate reloads the template
 * and destroys any TemplateSettingBean in the view map that belongs to a different template, so
 * the settings panel is rebuilt. Saving is allowed only with the m18.udflogic flag or a super
 * user; otherwise the toolbar's save action is hidden. It also builds the info banner and shows a
 * wait message while saving.
 */
package com.zaldator.bean.view.module.udf;

import com.zaldator.CawContext;
import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.template.TemplateSettingBean;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.app.CawAppConfig;
import com.zaldator.core.share.app.ViewTemplate;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.fde.Ec;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.util.MessageUtil;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

@ManagedBean(name = "udfEditor")
@ViewScoped
public class UdfEditorBean extends ModuleBean implements ToolbarStatusDecorator {

  private static final long serialVersionUID = 7643393848870375297L;

  private ViewTemplate template;

  @Override
  protected void initialized() {
    // A positive id means an existing record was opened, so the client refreshes the template
    // settings area once the view exists.
    long id = ConvertLib.toLong(FacesUtil.getRequestParamMap().getOrDefault("id", "0"));
    if (id > 0) {
      FacesUtil.getAssistant().execute("if(myView) {myView.ajaxUpdate('templateSetting');}");
    }
  }

  /**
   * An empty editorType clears the template. The matching view beans are then destroyed too, since
   * a null template matches none of them.
   */
  private void updateTemplate() {
    String templateCode = getMainData().getString(1, "editorType");
    if (StringLib.isEmpty(templateCode)) {
      template = null;
    } else {
      template = CawAppConfig.getTemplate(templateCode);
    }
    FacesContext context = FacesUtil.getContext();
    UIViewRoot root = context.getViewRoot();
    if (root != null) {
      Map<String, Object> viewMap = root.getViewMap();
      if (viewMap != null) {
        // Keys are collected first and destroyed afterwards, because destroying a bean while
        // iterating could change the view map.
        Set<String> removedKeys = new HashSet<>();
        for (Map.Entry<String, Object> entry : viewMap.entrySet()) {
          Object viewObj = entry.getValue();
          if (viewObj != null && viewObj instanceof TemplateSettingBean && (template == null
              || !template.getCode().equals(((TemplateSettingBean) viewObj).getTemplateCode()))) {
            removedKeys.add(entry.getKey());
          }
        }
        for (String removeBean : removedKeys) {
          FacesUtil.destroyViewBean(context, removeBean);
        }
      }
    }
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    if (vce.getComponent().getId().equals("udfeditor_editorType")) {
      updateTemplate();
      WebUtil.update("templateSetting");
    }
  }

  public boolean hasMenuEditRight() {
    return WebUtil.getFrameRight("udfMenu", 0L).isAccess();
  }

  public void editMenu() {
  }

  @Override
  public void afterCreated(ModuleAction action) {
    updateTemplate();
  }

  @Override
  public void afterRead(ModuleAction action) {
    // The template is reloaded only when the read reports success through its status parameter,
    // which defaults to false.
    if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
      updateTemplate();
    }
  }

  public ViewTemplate getTemplate() {
    return template;
  }

  public String getFlrInfo() {
    if (withUdfFunc()) {
      return "";
    }
    return CawGlobal.getMess("m18_flr_nbi");
  }

  public boolean withUdfFunc() {
    boolean with = Ec.checkFlag("m18.udflogic", CawLib.getCawId());
    if (with) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * The wizard is shown when the UDF logic flag is set for this caw id, or when the user is a
   * super user.
   */
  public boolean showWizard() {
    if (withUdfFunc()) return true;
    if (Ec.isSuperUser(CawContext.getUser())) return true;
    return false;
  }

  /**
   * Only the save action is changed. An enabled save becomes disabled and hidden, with a
   * not-allowed title, unless the flag is set or the user is a super user.
   */
  @Override
  public void updateToolbar(ToolbarStatus.ActionStatus as) {
    if (!ModuleAction.ActionType.save.name().equals(as.getName())) {
      return;
    }
    if (!as.isDisable() && !withUdfFunc() && !Ec.isSuperUser(CawContext.getUser())) {
      as.applyTile(CawGlobal.getMess("core.notAllow"));
      as.setDisable(true);
      as.setVisible(false);
      return;
    }
  }

  /**
   * Returns HTML for the info banner: the UDF menu and module function setting names become
   * clickable links only where the user has visit rights. They are inserted in that order into the
   * udfEditorInfo format string.
   */
  public String getInfo() {
    FrameRight right = WebUtil.getFrameRight("udfMenu", 0L);
    String udfMenu = CawGlobal.getMess("udfMenu");
    if (right.isVisit()) {
      udfMenu = "<a onclick='top.myApp.openFrame(\""
          + "udfMenu" + "\")' style='cursor: pointer;'>" + udfMenu + "</a>";
    }
    right = WebUtil.getFrameRight("moduleFuncSetting", 0L);
    String roleSetup = CawGlobal.getMess("moduleFuncSetting");
    if (right.isVisit()) {
      roleSetup = "<a onclick='top.myApp.openFrame(\""
          + "moduleFuncSetting" + "\")' style='cursor: pointer;'>" + roleSetup + "</a>";
    }
    return "<label style='margin-bottom: 0;'><i class='cf-info2' style='margin-right: 5px;'></i>"
        + String.format(CawGlobal.getMess("udfEditorInfo"), udfMenu, roleSetup) + "</label>";
  }

  @Override
  public void beforeSave(ModuleAction action) {
    // The wait message stays visible during the save and is cleared in afterSaved.
    MessageUtil.postMessage(CawGlobal.getMess("udfEditor.saveWaitInfo"), false, true);
  }

  @Override
  public void afterSaved(ModuleAction action) {
    MessageUtil.clearMessage();
  }
}
