/*
 * Backs a view-scoped page that edits attachment limits for one module picked from a tree. All its
 * fields live in row 1 of the entity's main data: customSetting, maxAttachment, maxAttachSizeUnit
 * and attFileTypes. Whenever customSetting is false, loadDefault overwrites that row with the
 * global DmsSetting values. initialized stores preset extension lists as controller variables, and
 * addDefaultTypes merges one of them into attFileTypes. The reset action deletes the saved record
 * through a web service, then runs a create action for the same module so the page shows a fresh
 * record.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.tp.tree.TreeModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.ge.DmsSetting;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.behavior.option.OptionAjaxBehavior;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.tree.util.TreeUtil;

import java.io.Serializable;
import java.util.Arrays;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.AjaxBehaviorEvent;

import org.apache.http.HttpResponse;

@ManagedBean
@ViewScoped
public class AttachSettingBean extends TreeModuleBean implements Serializable {

  private static final long serialVersionUID = 1L;

  public AttachSettingBean() {
    initName("attachSetting", "moduleType");
  }

  @Override
  protected void initialized() {
    super.initialized();
    this.setTabTitle("attachSetting");
    // The variable keys double as the event names that addDefaultTypes accepts, so
    // getDefaultFileTypes can read a preset back by that name.
    this.controller.setVariable("docType",
        new String[] {"doc", "docx", "xls", "xlsx", "txt", "htm", "html"
            , "xhtml", "xml", "pdf", "ppt", "pptx", "rtf", "wps"});
    this.controller.setVariable("zipType", new String[] {"rar", "zip", "arj", "gz", "z", "7z"});
    this.controller.setVariable("imageType",
        new String[] {"bmp", "gif", "jpg", "ico", "pic", "png", "tif"});
  }

  /**
   * Returns the moduleType of row 1, or an empty string when there is no entity or the main data
   * has no rows.
   */
  private String getCurModule() {
    if (this.getEntity() != null) {
      SqlTable mData = this.getEntity().getMainData();
      if (mData != null && mData.size() > 0) {
        return mData.getString(1, "moduleType");
      }
    }
    return "";
  }

  @Override
  public void afterRefresh(final ModuleAction action) {
    super.afterRefresh(action);
  }

  @Override
  public void afterRead(final ModuleAction action) {
    super.afterRead(action);
  }

  @Override
  public void afterCreateAction(final ModuleAction action) {
    super.afterCreateAction(action);
  }

  /**
   * Reads row 1 without checks, so it needs a loaded entity whose main data holds that row; it
   * also resets customSetting to false.
   */
  private void loadDefault() {
    DmsSetting ds = CawGlobal.getDmsSetting();
    this.getEntity().getMainData().setBoolean(1, "customSetting", false);
    this.getEntity().getMainData().setInteger(1, "maxAttachment", ds.getAttSize());
    this.getEntity().getMainData().setString(1, "maxAttachSizeUnit", ds.getAttSizeUnit());
    this.getEntity().getMainData().setString(1, "attFileTypes", ds.getAttAllowTypes());
  }

  @Override
  public boolean filterModule(final Module module, final MenuItemConfig menuCfg) {
    // Returns false only for modules that use attachments, and true for every other module.
    if (module.isUseAttach()) {
      return false;
    }
    return true;
  }

  @Override
  public boolean filterMenu(final Module module, final MenuItemConfig menuCfg) {
    return false;
  }

  @Override
  public void valueChange(final ValueChangeEvent vce) {
    super.valueChange(vce);

    if ("allFileTypes".equals(vce.getComponent().getId())) {
      // Checking "all file types" empties the list, since an empty attFileTypes stands for no
      // restriction; unchecking leaves the text as it is.
      if ((Boolean) vce.getNewValue()) {
        this.getEntity().getMainData().setString(1, "attFileTypes", "");
      }
      WebUtil.update("att_info");

    } else if ("customSetting".equals(vce.getComponent().getId())) {
      // Switching custom off restores the global defaults; switching it on keeps the shown
      // defaults as a starting point to edit.
      if (!(Boolean) vce.getNewValue()) {
        this.loadDefault();
      }
      WebUtil.update("att_info");
    }
  }

  @Override
  protected void prepareData() {
    String key = this.getMainData().getString(1, "moduleType");
    DefaultTreeNode treeNode = this.getNodeByModule(key);
    // If the key has no tree node, the title stays as set in initialized.
    if (treeNode != null)
      this.setTabTitle(treeNode.getTreeNodeMessCode());

    // Derives the checkbox state from the stored list, where an empty string means all types.
    this.controller.setVariable("allFileTypes",
        this.getMainData().getString(1, "attFileTypes").isEmpty());
    // A record without custom settings always shows the current global defaults, not the values
    // stored with it.
    if (!this.getMainData().getBoolean(1, "customSetting")) {
      this.loadDefault();
    }
    WebUtil.update("att_info");
  }

  public String[] getDefaultFileTypes(final String type) {
    return (String[]) this.controller.getVariable(type);
  }

  public void addDefaultTypes(final AjaxBehaviorEvent event) {
    String actionCommand = ((OptionAjaxBehavior) event.getBehavior()).getEvent();
    if ("docType".equals(actionCommand) || "zipType".equals(actionCommand)
        || "imageType".equals(actionCommand)) {
      String[] defaultTypes = this.getDefaultFileTypes(actionCommand);
      SqlTable mainTable = this.getMainData();
      String fileTypes = mainTable.getString(1, "attFileTypes").trim();
      String[] allTypes;
      String[] types = new String[0];
      // Skipping the split for an empty list avoids the single empty element that splitting ""
      // would give.
      if (!fileTypes.isEmpty()) {
        // Splits on commas and the spaces around them, so "pdf , txt" becomes ["pdf", "txt"];
        // adding zipType then joins rar, zip and the rest.
        types = mainTable.getString(1, "attFileTypes").trim().split("\\s*,\\s*");
      }
      allTypes = ListLib.concat(types, defaultTypes);
      String notDuplicate = Arrays.toString(ListLib.removeDuplicated(allTypes));
      // strip the surrounding brackets produced by Arrays.toString
      mainTable.setValue(1, "attFileTypes", notDuplicate.substring(1, notDuplicate.length() - 1));
      // Flags the page frame as modified so the merged list counts as an unsaved change.
      FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
      WebUtil.update("attFileTypes");

    }
  }

  public boolean isUseDefault() {
    return !this.getMainData().getBoolean(1, "customSetting");
  }

  /**
   * True once a module has been chosen, i.e. moduleType is not empty.
   */
  public boolean isLoad() {
    return !this.getMainData().getString(1, "moduleType").isEmpty();
  }

  @Override
  public void actionPerformed(final ViewActionEvent vae) {
    String actionCommand = vae.getActionCommand();
    if ("langChanged".equals(actionCommand)) {
      FacesUtil.getAssistant().execute("if(treeRecord) {treeRecord.handleTreeTriggerEvent();}");
    } else if ("reset".equals(actionCommand)) {
      long id = this.getModuleController().getId();
      // An id of zero or less means no record has been stored, so there is nothing to delete.
      if (id <= 0) {
        return;
      }

      // Read before the delete, because the create action below replaces the main data.
      String moduleName = this.getMainData().getString(1, "moduleType");

      WsParameter param =
          WsLib.createWsParam("entity/delete/" + this.getModuleController().getModule(), "delete");
      param.addQueryParam("menuCode", this.getModuleController().getMenuCode());
      param.addQueryParam("id", ConvertLib.toString(id));
      param.addQueryParam("iRev", "0");

      HttpResponse response = WsLib.callWs(param);

      if (WsLib.isResponseOK(response)) {
        // Zeroing id and revision makes the controller treat the next save as a new record.
        this.getModuleController().setId(0);
        this.getModuleController().setiRev(0);

        ModuleAction action =
            ModuleAction.getAction(com.zaldator.bean.view.ModuleAction.ActionType.create, null);
        // Gives the create action the module name so the new record is tied to the same module.
        action.setData("Tree_Module", moduleName);
        this.getModuleController().runModuleAction(action);

        CawBeanUtil.resetStatus();
        WebUtil.update("viewContent", "statusbar");
        FacesUtil.getAssistant().execute("myFrame.setModified(false);");

        DefaultTreeNode curNode = this.getRoot().getChildByKey(moduleName);
        if (curNode != null) {
          // Clears this module's icon in the tree and re-renders only that node.
          curNode.setTreeNodeIcon("");
          TreeUtil.updateNode("module_tree", (TreeNode) curNode);
        }
      }
      // Runs on both outcomes and shows the success or failure message based on the response.
      WebUtil.showMessageInfo(response, "attachSetup.resetSuccess", "attachSetup.resetFailed");

    }
  }
}
