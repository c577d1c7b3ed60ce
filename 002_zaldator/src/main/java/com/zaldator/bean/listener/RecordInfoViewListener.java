/*
 * Serves the record-info view of a module record. Two buttons open a print-details dialog or the
 * approval report, and each successful create, read or refresh decides whether saving should
 * update the record version. The record's business entity id is kept in the controller variable
 * beId, so the version web service is called only on first load or when that id changes. The
 * result goes into updateRecordVersion_skip, which is false only when the module uses business
 * entities and the service reports ManualUpdate.
 */
package com.zaldator.bean.listener;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.core.share.dto.VersionType;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.button.CommandButton;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

public class RecordInfoViewListener extends ModuleRecordViewListener {
  @Override
  public void actionPerformed(ViewActionEvent vae) {
    if (vae.getComponent() instanceof CommandButton) {
      CommandButton button = (CommandButton) vae.getComponent();
      // The dialog receives the controller's record id, the current rev from row 1 of the main
      // data, the module name and the business entity id, all passed as strings.
      if (button.getId().equals("viewDetials")) {
        CawDialog dialog = new CawDialog("/view/dialog/printDetials");

        dialog.addRequestParam("recordId", String.valueOf(controller.getId()));
        dialog.addRequestParam("rev", getEntity().getMainData().getString(1, "rev"));
        dialog.addRequestParam("module", controller.getModule());
        dialog.addRequestParam("beId", String.valueOf(controller.getBeId()));

        WebUtil.showDialog(dialog);
      } else if (button.getId().equals("viewWfReport")) {
        // The approval report opens in a frame with the module type and record id, and fromType
        // marks the request as coming from this view.
        Map<String, Object> paras = new HashMap<>();
        paras.put("apvModule", getEntity().getModuleType());
        paras.put("apvRecordId", getEntity().getMainData().getLong(1, "id"));
        paras.put("fromType", "recordInfo");
        WebUtil.openFrame("approvalReport", paras);
      }
    }
  }

  @Override
  public void afterCreated(ModuleAction action) {
    // An absent or false status means the action failed, so the stored version settings are left
    // as they were.
    if (!Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
      return;
    }
    prepareData();
  }

  @Override
  public void afterRead(ModuleAction action) {
    if (!Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
      return;
    }
    prepareData();
  }

  @Override
  public void afterRefresh(ModuleAction action) {
    if (!Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
      return;
    }
    prepareData();
  }

  private void prepareData() {
    long beId = ConvertLib.toLong(getEntity().getMainData().getValue(1, "beId"));
    String moduleType = getEntity().getModuleType();

    // first load registers the save param; later loads only refresh when the business entity changes
    if (controller.getVariable("beId") == null) {
      controller.setVariable("updateRecordVersion", false);
      controller.setVariable("beId", beId);
      setVersion(beId, moduleType);

      // This registration runs only once per controller, since beId is set just before it and the
      // first branch is skipped afterwards.
      CawBeanUtil.addActionParamKey("updateRecordVersion", ModuleAction.ActionType.save);
    } else if (((Long) controller.getVariable("beId")).longValue() != beId) {
      controller.setVariable("beId", beId);
      setVersion(beId, moduleType);
    }
  }

  /**
   * Sends a PUT to version/getModuleString with beId as a path parameter and moduleType as a query
   * parameter. A response that is not OK leaves updateRecordVersion_skip at its previous value.
   */
  private void setVersion(long beId, String moduleType) {
    Module module = CawGlobal.getModule(moduleType);
    if (module != null && module.isUseBe()) {
      RestfulWs ws = WsFactory.createWS("version/getModuleString", WsType.put);
      ws.addPathParam(beId);
      ws.addQueryParam("moduleType", moduleType);
      HttpResponse response = ws.sendRequest();

      if (WsFactory.isResponseOK(response)) {
        VersionType versionType = JSON.parseObject(WsFactory.resolveResponse(response),
            VersionType.class);
        // Only the exact, case-sensitive type ManualUpdate turns skipping off.
        if (
            "ManualUpdate".equals(versionType.getType())
        ) {
          controller.setVariable("updateRecordVersion_skip", false);
        } else {
          controller.setVariable("updateRecordVersion_skip", true);
        }
      }
    } else {
      controller.setVariable("updateRecordVersion_skip", true);
    }
  }
}
