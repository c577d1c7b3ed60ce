/*
 * Lets a user tick modules from their navigation menu, set a cutoff date, and have a web service
 * delete the historical versions of those modules on a background thread, then reports the result
 * per module. initialized builds a checkable tree of the modules the user holds the old-version
 * right for, sets the default cutoff, and sets up a log search table. The "delete" action
 * validates the input, starts the worker thread and hands the client a long-request key. The
 * client then sends that key back with "afterDelete", which reads the stored response and posts
 * messages. The log table's decorators add a uid field to searches and translate each operation
 * description.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.DatePart;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.config.SearchListener;
import com.zaldator.web.config.SearchTableModel;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * 删除历史版本功能
 */
@ManagedBean(name = "deleteHistoricalVersion")
@ViewScoped
public class DeleteHistoricalVersionBean extends ViewBean implements Serializable, SearchListener {

  private static final long serialVersionUID = 296313193368924113L;
  private Date endDate = null;
  private DefaultTreeNode root = new DefaultTreeNode("root", "");
  private SearchTableModel logTable = null;
  /**
   * Transient, so it is not kept when the view is serialized; afterwards it is null and an older
   * running thread is no longer interrupted.
   */
  private transient Thread waitThread = null;

  @Override
  protected void initialized() {
    // Default cutoff is the current date minus three months.
    setEndDate(DateLib.dateAdd(new Date(), -3, DatePart.Month));
    // 加载所有可用模块构建treenode
    NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
    Set<String> applyedModules = new HashSet<>();
    // The shared set keeps each module to a single node in the tree.
    applyMenuInfo(navMenu.getRoot(), root, applyedModules);

    logTable = new SearchTableModel("deleteHistoricalVersionLog");
    logTable.addListener(this);
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String action = vae.getActionCommand();
    if ("delete".equals(action)) {
      StringBuilder checkedModule = new StringBuilder();
      // Joins the keys (module names) of the checked, visible leaf nodes with commas, for example
      // "a,b".
      for (DefaultTreeNode node : root.getAllChild()) {
        if (!node.isFolder() && node.isChecked() && !node.isHidden()) {
          if (checkedModule.length() > 0) {
            checkedModule.append(",");
          }
          checkedModule.append(node.getTreeNodeKey());
        }
      }
      // Both checks run before returning, so both error messages can show together.
      boolean valid = true;
      if (checkedModule.length() == 0) {
        // Please select an item
        MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("delHistoricalVer.emptyModule"));
        valid = false;
      }
      if (DateLib.isEmptyDate(endDate)) {
        // 删除截止日期不能为空
        MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("delHistoricalVer.emptyDate"));
        valid = false;
      }
      if (!valid) {
        return;
      }
      newThreadDelete(checkedModule.toString());
    } else if ("afterDelete".equals(action)) {
      // This key is the one newThreadDelete sent to the client as a callback parameter.
      String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
      LongRequestCache lrc = LongRequestLib.get(longReqKey);
      // If no cached entry exists for the key, no message is posted.
      if (lrc != null) {
        HttpResponse response = (HttpResponse) lrc.getResult();
        if (WsLib.isResponseOK(response)) {
          JSONObject result = JSON.parseObject(WsLib.resolveResponse(response));
          JSONArray success = result.getJSONArray("success");
          JSONArray failed = result.getJSONArray("failed");
          // The response is expected to hold "success" and "failed" arrays of module names. With
          // no failures a single success message is posted; otherwise two messages list the
          // translated module names of each group.
          if (failed.isEmpty()) {
            // delete successfully
            MessageUtil.postMessage(WebMessage.MessageType.INFO, CawGlobal.getMess("deleteSuccess"));
          } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < success.size(); i++) {
              if (sb.length() > 0) {
                sb.append(", ");
              }
              Module module = CawGlobal.getModule(success.getString(i));
              sb.append(CawGlobal.getMess(module.getMess()));
            }
            MessageUtil.postMessage(WebMessage.MessageType.INFO, CawGlobal.getMess("deleteSuccess") + " [" + sb.toString() + "]");
            sb = new StringBuilder();
            for (int i = 0; i < failed.size(); i++) {
              if (sb.length() > 0) {
                sb.append(", ");
              }
              Module module = CawGlobal.getModule(failed.getString(i));
              sb.append(CawGlobal.getMess(module.getMess()));
            }
            // delete failed
            MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("deleteFail") + " [" + sb.toString() + "]");
          }
        } else {
          MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("deleteFail"));
        }
      }
    } else if("langChanged".equals(action)) {
      // A language change shows every node again by clearing each hidden flag.
      for (DefaultTreeNode node : root.getAllChild()) {
        node.setHidden(false);
      }
    }
  }

  /**
   * The request thread returns at once. The worker stores the web service response under the wait
   * action's id, and the client collects it later with "afterDelete".
   */
  private void newThreadDelete(String checkedModule) {
    // Read on the request thread and set again inside the worker, so the worker's progress updates
    // go to the same progress key as the page.
    final String mainProgressKey = ProgressUtil.getProgressKey();
    // A previous delete that is still running is only interrupted, not waited for, before the new
    // one starts.
    if (waitThread != null && waitThread.isAlive()) {
      waitThread.interrupt();
    }
    final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("install");
    waitThread = new Thread(new Runnable() {
      @Override
      public void run() {
        ProgressUtil.setProgressKey(mainProgressKey);
        // Shows initial progress before the possibly long web service call.
        ProgressUtil.updateProcessStatus(5);
        // call ws
        WsParameter param = WsLib.createWsParam("entity/deleteHistoricalVersion", "delete");
        param.addQueryParam("modules", checkedModule);
        param.addQueryParam("endDate", DateLib.dateToString(endDate));
        HttpResponse response = WsLib.callWs(param);
        // Progress ends before the result is stored, whether the call succeeded or not.
        ProgressUtil.endProcess();
        LongRequestLib.putResult(waitAction.getId(), response);
      }
    });
    waitThread.start();
    // Gives the client the key it must send back with "afterDelete".
    FacesUtil.getAssistant().addCallbackParam("longReqKey", waitAction.getId());
  }

  /**
   * Leaf items are attached straight to pNode. Folder nodes are created detached and are linked to
   * pNode only when their recursive call reports at least one module. This drops folders that hold
   * no eligible module. Leaves are handled before folders, so at each level the modules come
   * before the subfolders.
   */
  private boolean applyMenuInfo(NavMenuItem root, DefaultTreeNode pNode, Set<String> applyedModules) {
    boolean withNode = false;
    for (NavMenuItem navMenuItem : root.getChildren()) {
      if (navMenuItem.isFolder()) {
        continue;
      }
      MenuItemConfig menuCfg = CawGlobal.getNavMenu(navMenuItem.getCode());
      if (menuCfg == null) {
        continue;
      }
      // 判断用户是否有历史版本与历史版本查询权限
      if (!menuCfg.withFunc(ModuleFuncRight.VIEWOLD)) {
        continue;
      }
      String moduleName = menuCfg.getModule();
      if (StringLib.isEmpty(moduleName) || applyedModules.contains(moduleName)) {
        continue;
      }
      Module module = CawGlobal.getModule(moduleName);
      if (module == null) {
        continue;
      }
      applyedModules.add(moduleName);
      // The node key is the module name, which is what the delete action sends to the web service.
      DefaultTreeNode node = new DefaultTreeNode(moduleName, CawGlobal.getMess(menuCfg.getMessCode()), pNode);
      node.setTreeNodeMessCode(menuCfg.getMessCode());
      withNode = true;
    }
    for (NavMenuItem navMenuItem : root.getChildren()) {
      if (!navMenuItem.isFolder()) {
        continue;
      }
      DefaultTreeNode node = new DefaultTreeNode(navMenuItem.getCode(), CawGlobal.getMess(navMenuItem.getMessCode()));
      node.setTreeNodeMessCode(navMenuItem.getMessCode());
      node.setOpen(true);
      if (applyMenuInfo(navMenuItem, node, applyedModules)) {
        withNode = true;
        node.setParent((TreeNode) pNode);
      }
    }
    return withNode;
  }

  public Date getEndDate() {
    return endDate;
  }

  public void setEndDate(Date endDate) {
    this.endDate = endDate;
  }

  public DefaultTreeNode getRoot() {
    return root;
  }

  public void setRoot(DefaultTreeNode root) {
    this.root = root;
  }

  public SearchTableModel getLogTable() {
    return logTable;
  }

  @Override
  public StParameter paramDecorator(StParameter param) {
    // Requests the uid field in addition to the log table's normal columns.
    param.addExtraField("uid");
    return param;
  }

  @Override
  public SqlTable dataDecorator(SqlTable data, StParameter param) {
    for (int i : data) {
      // 使用feature code翻译
      data.setString(i, "operationDesc", CawGlobal.getMess(data.getString(i, "operationDesc")));
    }
    return data;
  }

}
