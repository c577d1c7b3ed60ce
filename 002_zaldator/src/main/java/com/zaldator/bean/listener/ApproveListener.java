package com.zaldator.bean.listener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zaldator.CawContext;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.util.BpmJSFUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ModuleData;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.ChangenoteDto;
import com.zaldator.core.share.dto.TodoNode;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.dto.apv.StatusCalcLib;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;
import com.zaldator.workflow.data.TaskAtvtyPojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * Keeps its view-visible state in variables of the inherited controller, plus the three fields
 * below that later commands depend on.
 */
public class ApproveListener extends ModuleRecordViewListener {

  /**
   * Id of the workflow instance found for the current record; stays 0 until prepareData finds one,
   * and is passed to every pass, reject, reverse, retrieve, terminate and repair call.
   */
  private long wfInsId;
  /**
   * Template id of that instance, used to load the BPMN XML, EOX gateway rules and transitions and
   * to open the template frame.
   */
  private long wfTpltId;

  private List<TodoNode> todos = new ArrayList<>();

  @Override
  protected void initialized() {
    super.initialized();
    final Map<String, String> params = FacesUtil.getRequestParamMap();
    final UserSettingDto userSetting = UserLib.getSetting(CawContext.getUser().getUid());
    // When the page was opened with fromType=bpm and the user's setting asks for it, a client
    // script clicks the tab whose li has data-mess apvHandler, so the approval tab shows first.
    if (params.get("fromType") != null &&
        ConvertLib.toString(params.get("fromType")).equals("bpm") &&
        userSetting.isEnterApprovalTabFromBPM()) {
      final String clickApproveTab = "$(\"li[data-mess='apvHandler']\").children(\"a.nav-link\").trigger('click.bs.tab.data-api')";
      FacesAssistant.getCurrentInstance().execute(clickApproveTab);
    }

  }

  /**
   * A newly created record has no workflow yet, so only the defaults are set and no service is
   * called.
   */
  @Override
  public void afterCreated(ModuleAction action) {
    reInitTempDatas();
  }

  @Override
  public void afterRead(ModuleAction action) {
    // Workflow data is loaded only when the read reported success; status defaults to false when
    // the action carries no status entry.
    boolean status = (Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false);
    if (status) {
      prepareData(action);
    }
  }

  @Override
  public void afterSaved(ModuleAction action) {
    if (Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
      final String moduleActionExtraParam = ConvertLib.toString(action.getData("moduleActionExtraParam"));
      if ("directPass".equals(moduleActionExtraParam)) {
        directPass();
      } else if ("directReject".equals(moduleActionExtraParam)) {
        directReject();
      } else if ("directComment".equals(moduleActionExtraParam)) {
        directComment();
      } else if ("directReverseToCreator".equals(moduleActionExtraParam)) {
        directReverseToCreator();
      } else if ("directReverse".equals(moduleActionExtraParam)) {
        directReverse();
      } else if ("directAddApprover".equals(moduleActionExtraParam)) {
        directAddApprover();
      } else if ("directAssignApprover".equals(moduleActionExtraParam)) {
        directAssignApprover();
      } else if ("directRetrieve".equals(moduleActionExtraParam)) {
        directRetrieve();
      }
    }
    prepareData(action);
  }

  @Override
  public void afterDraftSaved(ModuleAction action) {
    prepareData(action);
  }

  @Override
  public void afterDelete(ModuleAction action) {
    reInitTempDatas();
    prepareData(action);
  }

  @Override
  public void afterRefresh(ModuleAction action) {
    prepareData(action);
  }

  private void reInitTempDatas() {
    this.wfInsId = 0;
    this.wfTpltId = 0;
    controller.setVariable("opLevel", "A");
    controller.setVariable("canTerminate", false);
    controller.setVariable("needSync", false);
    controller.setVariable("canComment", false);
    controller.setVariable("statusData", "");
    controller.setVariable("xmlData", "");
    controller.setVariable("timeLineData", "");
    controller.setVariable("handlerData", "");
    controller.setVariable("handlerSealData", null);
    controller.setVariable("wfInsId", 0L);
    controller.setVariable("directTodo", null);
    controller.setVariable("retrieveKey", null);
    controller.setVariable("totalsubmitcnt", 0);
  }

  public void prepareData(final ModuleAction action) {
    // Taken from createUid before the reset; used only by the amend check near the end.
    final boolean isCreator = this.getEntity().getMainData().getLong(1, "createUid") == CawContext.getUser().getUid();
    boolean isSupervisor = false;
    boolean isParticipant = false;

    this.reInitTempDatas();

    final long id = this.getEntity().getMainData().getLong(1, "id");
    final String status = this.getEntity().getMainData().getString(1, "status");
    // Unsaved records (id 0 or less) cannot have an instance, so the defaults stand.
    if (id <= 0) {
      return;
    }
    // find wf instance data
    RestfulWs ws = WsFactory.createWS("bpm/apvInstance", WsType.get);
    ws.addPathParam(getEntity().getModuleType());
    ws.addPathParam(id);
    // In changenote mode the instance and later the timeline are looked up for that changenote
    // code; otherwise an empty code is sent.
    String changenoteCode = "";
    ChangenoteDto changenoteDto = (ChangenoteDto) controller.getVariable("com.zaldator.changenote.changenoteDto");
    if (changenoteDto != null) {
      changenoteCode = changenoteDto.getChangenoteCode();
    }
    ws.addQueryParam("changenoteCode", changenoteCode);
    HttpResponse response = ws.sendRequest();
    if (!WsFactory.isResponseOK(response)) {
      return;
    }
    SqlEntity wfInsDb = WsFactory.resolveResponseAsEntity(response);
    if (wfInsDb == null) {
      return;
    }

    wfInsId = wfInsDb.getMainData().getLong(1, "id");
    controller.setVariable("wfInsId", wfInsId);
    int totalsubmitcnt = wfInsDb.getMainData().getInteger(1, "wftotalnum");
    controller.setVariable("totalsubmitcnt", totalsubmitcnt);

    // Check monitor permission
    String monpator = wfInsDb.getMainData().getString(1, "monPator");
    // monPator is matched as a comma-wrapped id list: for uid 34, ",34," is found in ",12,34," but
    // not in ",134,", so a longer id never matches a shorter one.
    String curUid = "," + CawContext.getUser().getUid() + ",";
    boolean isMonitor = !StringLib.isEmpty(monpator) && monpator.contains(curUid);
    if ((status.equals("I") || status.equals("N")) && isMonitor) {
      isSupervisor = true;
      controller.setVariable("canTerminate", true);
      controller.setVariable("canComment", true);
    }

    // Check have right for invite comment
    String inviteComment = wfInsDb.getMainData().getString(1, "inviteComment");
    // A comma is prefixed before matching, so for uid 34 a stored list "34,56," becomes ",34,56,"
    // and matches; each id must be followed by a comma to be found.
    if (!StringLib.isEmpty(inviteComment) && ("," + inviteComment).contains(curUid)) {
      controller.setVariable("canComment", true);
    }

    wfTpltId = wfInsDb.getMainData().getLong(1, "wfTpltId");
    // find wf template for editor xml
    SqlEntity wfTpltDb = BpmJSFUtil.getWfTplt(ConvertLib.toLong(wfTpltId));
    if (wfTpltDb == null) {
      MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("wf.wfTpltDataWrong"), false, true);
      return;
    }
    // check template admin
    boolean isTpltAdmin = wfTpltDb.getMainData().getLong(1, "adminUser") == CawContext.getUser().getUid();
    if ((status.equals("I") || status.equals("N")) && isTpltAdmin) {
      controller.setVariable("canTerminate", true);
      controller.setVariable("canComment", true);
    }
    // need sync
    final boolean isUpdateFailed = wfInsDb.getMainData().getBoolean(1, "isUpdateFailed");
    final boolean isLastModifyUid = wfInsDb.getMainData().getLong(1, "lastModifyUid") == CawContext.getUser().getUid();
    // A sync button is offered only when the last workflow update failed and the user last
    // modified the instance, monitors it or administers its template.
    if ((isLastModifyUid || isMonitor || isTpltAdmin) && isUpdateFailed) {
      controller.setVariable("needSync", true);
    }
    // set sync status
    if (isUpdateFailed) {
      if (!this.getEntity().getMainData().isFieldExist("needSyncWorkflowStatusToRecord")) {
        this.getEntity().getMainData().addField(new SqlTableField("needSyncWorkflowStatusToRecord", Boolean.class));
      }
      this.getEntity().getMainData().setBoolean(1, "needSyncWorkflowStatusToRecord", true);

      controller.setVariable("watermark", StatusCalcLib.calc(controller.getMenuCode(),this.getEntity(), RenderUtil.getLanguage()));
    }

    // BPMN XML of the template, drawn by the page as the diagram that statusData colours.
    controller.setVariable("xmlData", wfTpltDb.getMainData().getString(1, "bpmnXml"));

    // get status of activity
    final String statusData = BpmJSFUtil.getWfAtvtyStatus(wfInsId);
    controller.setVariable("statusData", statusData);

    // get timeline of wf
    final String timelineData = BpmJSFUtil.getTimelineData(this.getEntity().getModuleType(), id, changenoteCode);
    controller.setVariable("timeLineData", timelineData);

    // get handler of wf
    final String handlerData = BpmJSFUtil.getWfHandlerInfo(wfInsId);
    controller.setVariable("handlerData", handlerData);

    final JSONArray handlerSealData = BpmJSFUtil.getWfHandlerSealInfo(wfInsId);
    controller.setVariable("handlerSealData", handlerSealData);

    // Task-level work happens only for status I: opLevel becomes B, then C when the user holds a
    // task, or C0 when the user is only invited to comment on an open node.
    if (status.equals("I")) {
      // find op level
      controller.setVariable("opLevel", "B");

      // Cleared here because findUserTask and the invite loop below both append to it.
      todos.clear();
      // find task for current operator
      if (this.findUserTask(wfInsId, CawContext.getUser().getUid())) {
        // set true means current oper can handler task
        controller.setVariable("opLevel", "C");
        isParticipant = true;

        Map<String, String> userEOXGateway = BpmJSFUtil.getUserEOXGateway(wfTpltId);
        if (userEOXGateway != null && userEOXGateway.size() > 0) {
          for (TodoNode node : todos) {
            if (userEOXGateway.containsKey(node.getAtvtyKey())) {
              Map<String, String> ruleDesc = JSON.parseObject(userEOXGateway.get(node.getAtvtyKey()), Map.class);
              if (ruleDesc != null && ruleDesc.size() > 0) {
                node.getExtendAction().putAll(ruleDesc);
              }
            }
          }
        }
        // check have only one todo
        if (todos.size() == 1 &&
            (todos.get(0).getExtendAction() == null || todos.get(0).getExtendAction().size() == 0)) {
          TodoNode directTodo = ClassLib.copyObject(todos.get(0));
          if (directTodo.isShowReverseToHere()) {
            // get prev node
            Map<String, String> lines = BpmJSFUtil.getWfTransition(wfTpltId);
            if (lines.containsKey(directTodo.getAtvtyKey()))
            {
              String froms = lines.get(directTodo.getAtvtyKey());
              // check only one from is user task
              int commas = 0;
              for (int i = 0; i < froms.length(); i++)
              {
                if (froms.charAt(i) == ',')
                {
                  commas ++;
                }
              }
              // Exactly one comma means a single source, and it must be a user task: ",UserTask_3"
              // gives prev key "UserTask_3", while ",UserTask_3,UserTask_4" has two commas and
              // sets no prev key.
              if (commas == 1 && froms.startsWith(",UserTask"))
              {
                directTodo.setPrevAtvtyKey(froms.substring(1));
              }
            }
          }

          controller.setVariable("directTodo", directTodo);
        }
      } else {
        // Retrieve
        String retrieveKey = BpmJSFUtil.findRetrieveNode(wfInsId, CawContext.getUser().getUid());
        if (!StringLib.isEmpty(retrieveKey)) {
          controller.setVariable("retrieveKey", retrieveKey);
        }
      }

      final SqlTable atvty = wfInsDb.getData("wfinstanceatvty");
      final List<String> currentNodes = new ArrayList<>();
      for (int i = 1; i <= atvty.size(); i++) {
        final String atvtyKey = atvty.getString(i, "atvtyKey");
        if (atvtyKey.startsWith("UserTask") && atvty.getString(i, "status").equals("starting")) {
          currentNodes.add(atvtyKey);
        }
        // Check have invite comment of node
        final String nodeInviteComment = atvty.getString(i, "inviteComment");
        final boolean isEnd = atvty.getBoolean(i, "isEnd");
        if (!isEnd && !StringLib.isEmpty(nodeInviteComment) && ("," + nodeInviteComment).contains(curUid)) {
          TodoNode node = new TodoNode();
          node.setAtvtyKey(atvtyKey);
          node.setShowComment(true);
          todos.add(node);
          // Set opLevel
          if (!ConvertLib.toString(controller.getVariable("opLevel")).equals("C")) {
            controller.setVariable("opLevel", "C0");
          }
        }
      }
      if (todos.size() > 0) {
        controller.setVariable("todos", JSON.toJSONString(todos));
      } else {
        controller.setVariable("todos", "");
      }


      // With open user tasks, any open node whose baseCfg allows amend for all, or for a creator,
      // participant or supervisor the user is, grants amend; with no open user task the first
      // template activity grants it. An empty template activity list leaves canAmend false.
      SqlTable tpltAtvty = wfTpltDb.getData("wftpltatvty");
      boolean canAmend = false;
      for (int i = 1; i <= tpltAtvty.size(); i++) {
        String atvtyKey = tpltAtvty.getString(i, "atvtyKey");
        if (currentNodes.contains(atvtyKey)) {
          String cfg = tpltAtvty.getString(i, "baseCfg");
          TaskAtvtyPojo cfgPojo = JSON.parseObject(cfg, TaskAtvtyPojo.class);
          if (cfgPojo.isAllowAmendByAll()
              || (cfgPojo.isAllowAmendByCreator() && isCreator)
              || (cfgPojo.isAllowAmendByParticipant() && isParticipant)
              || (cfgPojo.isAllowAmendBySupervisor() && isSupervisor)) {
            canAmend = true;
            break;
          }
        } else if (currentNodes.isEmpty()) {
          canAmend = true;
          break;
        }
      }
      ToolbarStatus ts = (ToolbarStatus) controller.getVariable("ToolbarStatus");
      // Visibility can only be reduced here, so a save button already hidden stays hidden; the
      // ToolbarStatus variable must exist before this runs.
      ts.getSave().setVisible(canAmend && ts.getSave().isVisible());
    }
  }

  private boolean findUserTask(long wfInstanceId, long uid) {
    RestfulWs ws = WsFactory.createWS("bpm/task/wf", WsType.get);
    ws.addQueryParam("wfInstanceId", String.valueOf(wfInstanceId));
    ws.addQueryParam("uid", String.valueOf(uid));
    HttpResponse response = ws.sendRequest();


    if (!WsFactory.isResponseOK(response)) {
      return false;
    }
    SqlTable table = WsFactory.resolveResponseAsSqlTable(response);
    if (table == null || table.size() == 0) {
      return false;
    }
    final ModuleData viewData = (ModuleData) controller.getVariable("com.zaldator.web.viewData");
    // The attachment button needs both attach update and view rights, and is dropped when the
    // module does not use attachments.
    boolean haveAttachRight = viewData.getRight().isAttachUpd() && viewData.getRight().isAttachView();
    Module md = CawGlobal.getModule(this.getEntity().getModuleType());
    if (md != null && !md.isUseAttach()) {
      haveAttachRight = false;
    }

    for (int i = 1; i <= table.size(); i++) {
      final String atvtyKey = table.getString(i, "atvtyKey");
      TodoNode node = new TodoNode();
      node.setAtvtyId(table.getString(i, "atvtyId"));
      node.setAtvtyKey(atvtyKey);
      node.setTaskId(table.getLong(i, "id"));
      // show button according to basecfg
      String cfg = table.getString(i, "baseCfg");
      // Buttons are set only for rows with a baseCfg whose key prefix before the first underscore
      // is UserTask; other rows are still added with default flags. Pass and comment are shown for
      // every configured row.
      if (!StringLib.isEmpty(cfg) && atvtyKey.split("_")[0].equals("UserTask")) {
        TaskAtvtyPojo cfgPojo = JSON.parseObject(cfg, TaskAtvtyPojo.class);
        node.setShowPass(true);
        node.setShowReject(cfgPojo.isAllowReject());
        node.setShowAddApprover(cfgPojo.isAllowApplovalPlus());
        node.setShowAssignApprover(cfgPojo.isAllowApprovalAgent());
        node.setShowReverseToCreator(cfgPojo.isAllowBackToStart());
        node.setShowReverseToHere(cfgPojo.isAllowBackToPrevious());
        node.setShowInviteComment(cfgPojo.isAllowInviteComment());
        node.setShowAddAttachment(cfgPojo.isAllowAddAttachment() && haveAttachRight);
        node.setShowComment(true);
      }
      todos.add(node);
    }
    return true;
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String actoinCommand = vae.getActionCommand();
    boolean success = false;
    if ("OpenTemplate".equals(actoinCommand)) {
      // The template opens in a new frame only if the user can access that template record.
      if (UserLib.isRecordAccessible("wfTplt", wfTpltId, 0)) {
        Map<String, Object> paras = new HashMap<>();
        paras.put("id", wfTpltId);
        WebUtil.openFrame("wfTplt", paras);
      } else {
        MessageUtil.postMessage(WebMessage.MessageType.ERROR,
            CawGlobal.getMess("msg.noRight"), false, true);
      }
    } else if ("directPass".equals(actoinCommand)) {
      success = directPass();
    } else if ("directReject".equals(actoinCommand)) {
      success = directReject();
    } else if ("directComment".equals(actoinCommand)) {
      directComment();
    } else if ("directReverseToCreator".equals(actoinCommand)) {
      success = directReverseToCreator();
    } else if ("directReverse".equals(actoinCommand)) {
      success = directReverse();
    } else if ("directAddApprover".equals(actoinCommand)) {
      directAddApprover();
    } else if ("directAssignApprover".equals(actoinCommand)) {
      directAssignApprover();
    } else if ("directRetrieve".equals(actoinCommand)) {
      success = directRetrieve();
    } else if ("AddComment".equals(actoinCommand)) {
      CawDialog dlg = new CawDialog("/view/dialog/addWfComment.xhtml");
      dlg.setDialogID("addWfCommentDlg");
      dlg.addParam("wfInsId", wfInsId);
      dlg.addParam("inviteComment", true);
      WebUtil.showDialog(dlg);
    } else if ("TerminateWf".equals(actoinCommand)) {
      // The question is built from the message, the module's menu caption and the record code when
      // present; the answer returns to dialogCallback as terminateWfAskIf.
      String message = CawGlobal.getMess("wf.terminateWfAskIf");
      SqlEntity entity = this.getModuleController().getEntity();
      MenuItemConfig menuConfig = this.getModuleController().getModuleInfo();
      if (menuConfig != null) {
        message += CawGlobal.getMess(menuConfig.getMessCode());
      }
      if (entity != null) {
        SqlTable main = entity.getMainData();
        if (main != null && main.size() > 0 && main.isFieldExist("code")) {
          message += " " + main.getString(1, "code");
        }
      }
      message += "?";
      WebUtil.askif("terminateWfAskIf", message, "");
    } else if ("RepairWf".equals(actoinCommand)) {
      final RestfulWs ws = WsFactory.createWS("bpm/wfs/repair/" + wfInsId, WsType.put);
      HttpResponse response = ws.sendRequest();
      if (WsFactory.isResponseOK(response)) {
        MessageUtil.postMessage(WebMessage.MessageType.SUCCESS, CawGlobal.getMess("success"), false, true);
        success = true;
      } else {
        // On failure, every error description from the response is joined with spaces into one
        // message.
        List<CheckMsg> msgs = WsLib.getError(response);
        StringBuilder sb = new StringBuilder();
        for (CheckMsg msg : msgs) {
          sb.append(msg.getInfo_desc()).append(" ");
        }
        MessageUtil.postMessage(WebMessage.MessageType.ERROR, sb.toString(),
            false, true);
      }
    } else if (actoinCommand.equals("nodeAction")) {
      // Node actions from the diagram take their target from request parameters rather than from
      // directTodo.
      Map<String, String> params = FacesUtil.getRequestParamMap();
      String actionType = params.get("actionType");
      if ("pass".equals(actionType)) {
        String atvtyId = params.get("atvtyId");
        success = BpmJSFUtil.handleTaskPass(wfInsId, atvtyId);
      } else if ("reject".equals(actionType)) {
        String atvtyId = params.get("atvtyId");
        success = BpmJSFUtil.handleTaskReject(wfInsId, atvtyId);
      } else if ("addApprover".equals(actionType)) {
        // atvtyId is stored because the approver dialog's result arrives later in dialogCallback,
        // which reads it back.
        controller.setVariable("atvtyId", params.get("atvtyId"));
        BpmJSFUtil.showAddApproverDlg();
      } else if ("assignApprover".equals(actionType)) {
        controller.setVariable("atvtyId", params.get("atvtyId"));
        BpmJSFUtil.showAssignApproverDlg();
      } else if ("reverseToCreator".equals(actionType)) {
        String atvtyId = params.get("atvtyId");
        success = BpmJSFUtil.handleWfReverseToStart(wfInsId, atvtyId);
      } else if ("manualEOX".equals(actionType)) {
        String atvtyId = params.get("atvtyId");
        success = BpmJSFUtil.handleTaskPassWithManual(wfInsId, atvtyId, params.get("exAction"));
      } else if ("reverseHere".equals(actionType)) {
        String targetKey = params.get("atvtyKey");
        String atvtyId = params.get("atvtyId");
        success = BpmJSFUtil.handleTaskReverse(wfInsId, atvtyId, targetKey);
      } else if ("redo".equals(actionType)) {
        String targetKey = params.get("atvtyKey");

        final RestfulWs ws = WsFactory.createWS("bpm/redoAtvty/" + wfInsId + "/" + targetKey, WsType.put);
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
          success = true;
        } else {
          List<CheckMsg> msgs = WsLib.getError(response);
          StringBuilder sb = new StringBuilder();
          for (CheckMsg msg : msgs) {
            sb.append(msg.getInfo_desc()).append(" ");
          }
          MessageUtil.postMessage(WebMessage.MessageType.ERROR, sb.toString(),
              false, true);
        }
      } else if ("linkWf".equals(actionType)) {
        String targetKey = params.get("atvtyKey");

        // Looks up the sub-workflow started at this activity and opens its record only when both
        // subModule and subRecordId are returned.
        final RestfulWs ws = WsFactory.createWS("bpm/subApvInstance", WsType.get);
        ws.addQueryParam("wfInsId", String.valueOf(wfInsId));
        ws.addQueryParam("atvtyKey", targetKey);
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
          Map<String, String> datas = WsFactory.resolveResponseAsMap(response);
          if (datas != null && datas.containsKey("subModule") && datas.containsKey("subRecordId")) {
            Map<String, Object> paras = new HashMap<>();
            paras.put("id", datas.get("subRecordId"));
            WebUtil.openFrame(datas.get("subModule"), paras);
          }
        } else {
          MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("failed"), false, true);
        }
      } else if ("linkWfChart".equals(actionType)) {
        String targetKey = params.get("atvtyKey");

        final RestfulWs ws = WsFactory.createWS("bpm/subApvInstance", WsType.get);
        ws.addQueryParam("wfInsId", String.valueOf(wfInsId));
        ws.addQueryParam("atvtyKey", targetKey);
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
          Map<String, String> datas = WsFactory.resolveResponseAsMap(response);
          if (datas != null && datas.containsKey("id") && datas.containsKey("wfTpltId")) {
            // An id of 0 means the sub-workflow did not run; an error is posted and the method
            // returns before the refresh check.
            if (ConvertLib.toLong(datas.get("id")) == 0) {
              MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("wf.exeSubWfFailed"), false, true);
              return;
            }
            CawDialog dlg = new CawDialog("/view/dialog/displayWfGraph.xhtml");

            dlg.setDialogID("subWfGraphDlg");
            dlg.addParam("wfInsId", String.valueOf(datas.get("id")));
            dlg.addParam("wfTpltId", String.valueOf(datas.get("wfTpltId")));
            WebUtil.showDialog(dlg);
          }
        } else {
          MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("failed"), false, true);
        }
      } else if ("comment".equals(actionType)) {
        String targetKey = params.get("atvtyKey");
        CawDialog dlg = new CawDialog("/view/dialog/addWfComment.xhtml");
        dlg.setDialogID("addWfCommentDlg");
        if (todos != null && todos.size() > 0) {
          for (TodoNode node : todos) {
            if (node.isShowInviteComment()) {
              dlg.addParam("inviteComment", true);
              break;
            }
          }
        }
        dlg.addParam("wfInsId", wfInsId);
        dlg.addParam("atvtyKey", targetKey);
        WebUtil.showDialog(dlg);
      } else if ("addAttachment".equals(actionType)) {
        // taskId is kept for the attachment log call made in dialogCallback after the upload
        // dialog closes.
        controller.setVariable("taskId", params.get("taskId"));
        addAttach();
      }
    } else if (vae.getActionCommand().equals("langChanged")) {
      // A language change only rebuilds the timeline, using the same changenote code rule as
      // prepareData.
      long recordId = this.getEntity().getMainData().getLong(1, "id");
      String changenoteCode = "";
      ChangenoteDto changenoteDto = (ChangenoteDto) controller.getVariable("com.zaldator.changenote.changenoteDto");
      if (changenoteDto != null) {
        changenoteCode = changenoteDto.getChangenoteCode();
      }
      final String timelineData = BpmJSFUtil.getTimelineData(this.getEntity().getModuleType(), recordId, changenoteCode);
      controller.setVariable("timeLineData", timelineData);
    }
    if (success) {
      FacesAssistant.getCurrentInstance().execute("myFrame.triggerAction('refresh');");
    }
  }

  private boolean directReverseToCreator() {
    if (controller.getVariable("directTodo") != null) {
      TodoNode node = (TodoNode) controller.getVariable("directTodo");
      return BpmJSFUtil.handleWfReverseToStart(wfInsId, node.getAtvtyId());
    }
    return false;
  }

  private boolean directReverse() {
    if (controller.getVariable("directTodo") != null) {
      TodoNode node = (TodoNode) controller.getVariable("directTodo");
      // Reverses to the prevAtvtyKey found in prepareData, which is set only when the node has a
      // single user task predecessor.
      return BpmJSFUtil.handleTaskReverse(wfInsId, node.getAtvtyId(), node.getPrevAtvtyKey());
    }
    return false;
  }

  private boolean directAddApprover() {
    if (controller.getVariable("directTodo") != null) {
      TodoNode node = (TodoNode) controller.getVariable("directTodo");
      controller.setVariable("atvtyId", node.getAtvtyId());
      // Only opens the dialog; true means it was shown, the approver change itself happens in
      // dialogCallback.
      BpmJSFUtil.showAddApproverDlg();
      return true;
    }
    return false;
  }

  private boolean directAssignApprover() {
    if (controller.getVariable("directTodo") != null) {
      TodoNode node = (TodoNode) controller.getVariable("directTodo");
      controller.setVariable("atvtyId", node.getAtvtyId());
      BpmJSFUtil.showAssignApproverDlg();
      return true;
    }
    return false;
  }

  private boolean directRetrieve() {
    // Uses the retrieve key found in prepareData for users without a task.
    if (controller.getVariable("retrieveKey") != null) {
      String targetKey = ConvertLib.toString(controller.getVariable("retrieveKey"));
      return BpmJSFUtil.handleTaskRetrieve(wfInsId, targetKey);
    }
    return false;
  }

  private boolean directPass() {
    if (controller.getVariable("directTodo") != null) {
      TodoNode node = (TodoNode) controller.getVariable("directTodo");
      return BpmJSFUtil.handleTaskPass(wfInsId, node.getAtvtyId());
    }
    return false;
  }

  private boolean directReject() {
    if (controller.getVariable("directTodo") != null) {
      TodoNode node = (TodoNode) controller.getVariable("directTodo");
      return BpmJSFUtil.handleTaskReject(wfInsId, node.getAtvtyId());
    }
    return false;
  }

  private void directComment() {
    if (controller.getVariable("directTodo") != null) {
      TodoNode node = (TodoNode) controller.getVariable("directTodo");
      CawDialog dlg = new CawDialog("/view/dialog/addWfComment.xhtml");
      dlg.setDialogID("addWfCommentDlg");
      // The node's invite permission is passed so the dialog offers inviting only when the task
      // config allows it.
      dlg.addParam("inviteComment", node.isShowInviteComment());
      dlg.addParam("wfInsId", wfInsId);
      dlg.addParam("atvtyKey", node.getAtvtyKey());
      WebUtil.showDialog(dlg);
    }
  }

  @Override
  public void lookupParameter(LookupDecorateEvent event) {
    super.lookupParameter(event);
  }

  @Override
  public void dialogCallback(ViewActionEvent vae) {
    boolean success = false;
    CawDialog dialog = (CawDialog) vae.getSource();

    // Both approver callbacks use the atvtyId stored when the dialog was opened; their result
    // decides the refresh.
    if ("addApprover".equals(dialog.getDialogID())) {
      // Add Approver
      success =  BpmJSFUtil.handleAddApproverCallBack(dialog, wfInsId,
          ConvertLib.toString(controller.getVariable("atvtyId")));
    } else if ("assignApprover".equals(dialog.getDialogID())) {
      // Assign Approval
      success =  BpmJSFUtil.handleAssignApproverCallBack(dialog, wfInsId,
          ConvertLib.toString(controller.getVariable("atvtyId")));
    } else if ("addWfCommentDlg".equals(dialog.getDialogID())  &&
        dialog.getCloseStatus() == DialogObject.DialogStatus.OK) {
      // The comment was stored by the dialog itself, so only a refresh is needed.
      success = true;
    } else if ("bpmattach".equals(dialog.getDialogName())) {
      if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
        Object result = dialog.getReturn().getResult();
        if (result != null) {
          // The returned table replaces the record's attachment sub table, keyed by main table
          // name plus _attach, after blank edit rows are removed.
          ModuleUtil.removeEditTableBlankRow();
          SqlEntity entity = controller.getEntity();
          SqlTable attach = (SqlTable) result;
          entity.getSubDatas().put(entity.getMainTableName() + "_attach", attach);
          // if changenote mode, replace changenote attach
          Serializable schg = this.getModuleController().getVariable("com.zaldator.changenote.changenoteDto");
          // In changenote mode the whole entity is serialized into the changenote and saved
          // through the service instead of the record; the stored changenote is replaced only on
          // success, while a refresh is requested either way. Otherwise the client frame is told
          // to save.
          if (schg != null) {
            ChangenoteDto changenoteDto = (ChangenoteDto) schg;
            RestfulWs ws = WsFactory.createWS("changenote/save", WsType.put);
            String draftJson = JSON.toJSONString(entity);

            changenoteDto.setChangenoteInfo(draftJson);
            ws.addQueryParam("changenoteInfo", JSON.toJSONString(changenoteDto));
            HttpResponse response = ws.sendRequest();
            if (WsLib.isResponseOK(response)) {
              controller.setVariable("com.zaldator.changenote.changenoteDto", changenoteDto);
            }
            WebUtil.showMessageInfo(response, "overWriteChangenoteSuccess", "overWriteChangenoteFail");
            success = true;
          } else {
            FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.triggerAction('save');}");
          }

          // Logs the attachment against the taskId stored by the addAttachment node action; the
          // response is not checked.
          RestfulWs ws = WsFactory.createWS("bpm/addTaskAttachLog", WsType.put);
          String handleId = (String) controller.getVariable("taskId");
          ws.addQueryParam("handleId", handleId);
          ws.sendRequest();
        }
      }
    } else if ("terminateWfAskIf".equals(dialog.getDialogName())) {
      // Terminates only on a YES answer; errors are joined into one message as in repair.
      if (DialogObject.DialogStatus.YES.equals(dialog.getCloseStatus())) {
        final RestfulWs ws = WsFactory.createWS("bpm/wfs/terminate/" + wfInsId, WsType.put);
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
          MessageUtil.postMessage(WebMessage.MessageType.SUCCESS, CawGlobal.getMess("success"), false, true);
          success = true;
        } else {
          List<CheckMsg> msgs = WsLib.getError(response);
          StringBuilder sb = new StringBuilder();
          for (CheckMsg msg : msgs) {
            sb.append(msg.getInfo_desc()).append(" ");
          }
          MessageUtil.postMessage(WebMessage.MessageType.ERROR, sb.toString(),
              false, true);
        }
      }
    } else {
      super.dialogCallback(vae);
    }

    if (success) {
      FacesAssistant.getCurrentInstance().execute("myFrame.triggerAction('refresh');");
    }

  }


  public long getWfInsId() {
    return wfInsId;
  }

  public void setWfInsId(long wfInsId) {
    this.wfInsId = wfInsId;
  }

  public long getWfTpltId() {
    return wfTpltId;
  }

  public void setWfTpltId(long wfTpltId) {
    this.wfTpltId = wfTpltId;
  }

  /**
   * Returns the live list, so callers see and change the same nodes prepareData builds.
   */
  public List<TodoNode> getTodos() {
    return todos;
  }

  public void setTodos(List<TodoNode> todos) {
    this.todos = todos;
  }

  public ModuleController getModuleController() {
    return controller;
  }

  public ModuleData getViewData() {
    return (ModuleData) controller.getVariable("com.zaldator.web.viewData");
  }

  /**
   * Opens the bpmattach dialog for the record's attach table with upload and view enabled and
   * delete disabled; nothing happens when the module does not use attachments or no entity is
   * loaded. The result arrives in dialogCallback.
   */
  private void addAttach() {
    SqlEntity entity = this.getModuleController().getEntity();
    Module module = this.getViewData().getModuleInfo();
    if (module.isUseAttach() && entity != null) {
      CawDialog dialog = CawDialog.createDialog("/view/dialog/attachment.faces", "bpmattach");

      String attachTableName = entity.getMainTableName() + "_attach";
      dialog.addParam("attachName", attachTableName);
      dialog.addParam("mainTable", entity.getMainData());
      dialog.addParam("attach", entity.getData(attachTableName));
      dialog.addParam("module", module.getName());
      dialog.addParam("menuCode", this.getModuleController().getMenuCode());
      dialog.addParam("attachUpd", true);
      dialog.addParam("attachView", true);
      dialog.addParam("attachDel", false);

      WebUtil.showDialog(dialog);
    }
  }
}
