/*
 * A view-scoped JSF bean that edits a notice's receivers, checks its announcement and expiry
 * dates, and publishes or deprecates it through a web service. Receivers are kept in two tables:
 * noticerecuser rows mirror userList, and noticerecrole rows hold beId/role pairs. receiverBeRole
 * records the roles already picked per beId so the role lookup can hide them. prepareData rebuilds
 * userList and receiverBeRole from the loaded rows after create, read and refresh. handlerReceiver
 * writes userList back into the rows before each kind of save. Once a notice is announced, a
 * lazily built search table lists its read or unread users.
 */
package com.zaldator.bean.view.module.notice;

import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.DatePart;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.SearchTableModel;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * View scope keeps userList, receiverBeRole and readUserTable alive across requests on the same
 * view, and ToolbarStatusDecorator lets updateToolbar adjust the module's buttons.
 */
@ManagedBean(name = "notice")
@ViewScoped
public class NoticeBean extends ModuleBean implements Serializable, ToolbarStatusDecorator {

  private static final long serialVersionUID = 1L;
  /**
   * Maps each beId to the role ids already chosen for it in noticerecrole, and is kept in step by
   * valueChange, the row-delete listener and prepareData.
   */
  private Map<Long, Set<Long>> receiverBeRole = new HashMap<>();
  /**
   * Selected receiver users, which reach the noticerecuser rows only when handlerReceiver runs
   * before a save.
   */
  private List<StLookupDto> userList = new ArrayList<>();
  /**
   * Stays null until preReadUserData sees an announced notice; the showReadUser action
   * dereferences it.
   */
  private SearchTableModel readUserTable;

  @Override
  protected void initialized() {
    super.initialized();
    // The listener locks a row's role cell until the row has a beId, and releases a role from
    // receiverBeRole when its row is deleted.
    getTableModel("noticerecrole").addListener(new ActionListener());
    // The read-user panel starts on unread users; preReadUserData resets it the same way.
    controller.setVariable("readMode", "unread");
    // The earliest allowed expiry date starts at tomorrow; valueChange moves it whenever the
    // announcement method or date changes.
    Date minExpiredDate = DateLib.dateAdd(DateLib.getCurDate(), 1, "day");
    controller.setVariable("minExpiredDate", minExpiredDate);
  }

  @Override
  public boolean validateValue(ValidateEvent ve) {
    String id = ve.getComponent().getId();
    if ("notice_ancmExpiredDate".equals(id)) {
      Date expiredDate = (Date) ve.getNewValue();
      Date minExpiredDate = (Date) controller.getVariable("minExpiredDate");
      // The dates are compared in milliseconds, so an expiry equal to minExpiredDate passes and
      // only an earlier one is rejected.
      if (expiredDate.getTime() < minExpiredDate.getTime()) {
        return false;
      }
    }
    // Other components, and an expiry date that passed the check, still go through the base
    // validation.
    return super.validateValue(ve);
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    super.valueChange(vce);

    String id = vce.getComponent().getId();
    if ("notice_ancmMethod".equals(id)) {
      // default announcement date is tomorrow
      Date ancmDate = DateLib.dateAdd(DateLib.getCurDate(), 1, DatePart.Day);
      // Changing the announcement method always resets the announcement date to tomorrow.
      getMainData().setObject(1, "ancmDate", ancmDate);

      // With the "date" method, expiry must be at least one day after the announcement: announcing
      // tomorrow means the earliest expiry is the day after. Any other method lets expiry equal
      // the announcement date.
      if ("date".equals(vce.getNewValue())) {
        controller.setVariable("minExpiredDate", DateLib.dateAdd(ancmDate, 1, "day"));
      } else {
        controller.setVariable("minExpiredDate", ancmDate);
      }
      WebUtil.update("ancmDateDiv", "notice_ancmExpiredDate");

    } else if ("notice_alert".equals(id)) {

      // The alert flag re-renders the whole main view, not only the field itself.
      WebUtil.update("mainView");

    } else if ("notice_ancmDate".equals(vce.getComponent().getId())) {

      // For example, announcing on the 10th sets the minimum expiry to the 11th. A current expiry
      // of the 10th is then raised to the 11th, while a later one is kept.
      Date minExpiredDate = DateLib.dateAdd((Date) vce.getNewValue(), 1, "day");
      controller.setVariable("minExpiredDate", minExpiredDate);

      // check current expired date
      Date curExpiredDate = (Date) getMainData().getObject(1, "ancmExpiredDate");
      if (curExpiredDate.getTime() < minExpiredDate.getTime()) {
        getMainData().setObject(1, "ancmExpiredDate", minExpiredDate);
      }
      WebUtil.update("notice_ancmExpiredDate");

    } else if ("notice_allUser".equals(id)) {

      // all users: drop selected users and roles, keep one empty role row
      if ((Boolean) vce.getNewValue()) {
        // Ticking "all users" drops chosen users and role rows, leaving one blank role row.
        // handlerReceiver deletes that row at save if it stays blank.
        userList.clear();
        getEntity().getData("noticerecrole").clear();
        getEntity().getData("noticerecrole").addRow();
      }
      WebUtil.update("receiver_panel");

    }


    // The remaining branch handles cell edits in the receiverRole edit table, keyed by the edited
    // column.
    if (vce.getComponent() instanceof EditTable) {
      EditTable eTable = (EditTable) vce.getComponent();
      if ("receiverRole".equals(vce.getComponent().getId())) {
        if ("roleId".equals(eTable.getCellColumnName())) {
          int rowIndex = eTable.getCellRow();
          SqlTable noticerecrole = getEntity().getData("noticerecrole");
          SqlTable lookupResult = eTable.getLookupResult();
          // The set for this row's beId is created on demand so roles can be registered against
          // it.
          long beId = noticerecrole.getLong(rowIndex, "beId");
          Set<Long> roleSet = receiverBeRole.get(beId);
          if (roleSet == null) {
            roleSet = new HashSet<>();
            receiverBeRole.put(beId, roleSet);
          }
          // The replaced role goes back to being selectable in the lookup before the new
          // selections are recorded.
          roleSet.remove(vce.getOldValue());

          // use for select many at one time
          for (int i = 1; i <= lookupResult.size(); i++) {
            long roleId = lookupResult.getLong(i, "id");
            roleSet.add(roleId);

            // every selection after the first goes to a new row
            if (i != 1) {
              boolean flag =
                  getTableModel("noticerecrole").triggerTableEvent(eTable, TableAction.ActionType.addRow);
              if (flag) {
                int index = eTable.getNewIndex();
                noticerecrole.setLong(index, "beId", beId);
                noticerecrole.setLong(index, "roleId", roleId);
              }
            }
          }

        } else if ("beId".equals(eTable.getCellColumnName())) {
          // A new beId gets a set ready for lookups, and the row's role is reset to 0 so a role
          // chosen under another beId does not stay in the row.
          Long beId = (Long) vce.getNewValue();
          Set<Long> roleSet = receiverBeRole.get(beId);
          if (roleSet == null) {
            roleSet = new HashSet<>();
            receiverBeRole.put(beId, roleSet);
          }
          int rowIndex = eTable.getCellRow();
          SqlTable noticerecrole = getEntity().getData("noticerecrole");
          noticerecrole.setLong(rowIndex, "roleId", 0L);
        }
      }
    }

  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    super.actionPerformed(vae);

    String actionCommand = vae.getActionCommand();
    // Both commands post the notice id to a web service. On success the record and the search list
    // refresh; on failure each returned message is posted without auto-close.
    if ("publish".equals(actionCommand) || "deprecated".equals(actionCommand)) {
      WsParameter param = null;
      if ("publish".equals(actionCommand)) {
        param = WsLib.createWsParam("notice/publish", WsType.post);
      } else if ("deprecated".equals(actionCommand)) {
        param = WsLib.createWsParam("notice/deprecated", WsType.post);
      }
      // Only reached if neither command matched, which the outer test rules out.
      if (param == null) {
        return;
      }

      param.addQueryParam("noticeId",
          ConvertLib.toString(Long.valueOf(getMainData().getLong(1, "id"))));

      HttpResponse response = WsLib.callWs(param);
      if (WsFactory.isResponseOK(response)) {

        // A refresh module action carrying this record's id reloads the notice so its announced
        // and expired flags reflect the service's change.
        ModuleAction action = ModuleAction.getAction(ModuleAction.ActionType.refresh, null);
        action.setData(ModuleAction.ActionParam.id,
            getEntity().getMainData().getLong(1, "id"));
        getModuleController().runModuleAction(action);

        // The client-side search list is refreshed too, so its rows show the new state.
        FacesUtil.getAssistant().execute("mySearch.refresh();");

      } else {
        List<CheckMsg> msgs = WsLib.getError(response);
        if (msgs != null && msgs.size() > 0) {
          for (CheckMsg msg : msgs) {
            WebMessage message = MessageUtil.createMessage(msg);
            message.setAutoClose(false);
            MessageUtil.postMessage(message);
          }
        }
      }


      // These regions are re-rendered after both success and failure.
      WebUtil.update("toolbar", "statusbar", "viewContent", "adtContent");

    } else if ("showReadUser".equals(actionCommand)) {

      controller.setVariable("readUserPanel", true);

      // query appendConds for search panel
      List<FormatCond> conds = readUserTable.getParam().getAppendConds();
      // Clearing drops the "1!=1" condition added by preReadUserData and any earlier range
      // condition before the new query is built.
      conds.clear();
      readUserTable.getParam().addParam("readMode", controller.getVariable("readMode"));
      readUserTable.getParam().addParam("noticeId", getModuleController().getId());

      // query range for user range
      ArrayList<Long> userRangeList =
          (ArrayList<Long>) controller.getVariable("readUserRangeList");
      // A non-empty range restricts the query to those user ids: [3, 8, 12] yields " a.id
      // in(3,8,12)". An empty or missing range adds no condition, leaving only readMode and
      // noticeId to filter.
      if (userRangeList != null && !userRangeList.isEmpty()) {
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

        FormatCond cond = new FormatCond();
        StringBuilder sql = new StringBuilder();
        sql.append(" a.id in(").append(ids.toString()).append(")");
        cond.setCondString(sql.toString());
        conds.add(cond);
      }
      WebUtil.update("readUserPanel");


    } else if ("langChanged".equals(actionCommand)) {

      // The status text comes from CawGlobal.getMess, so it is rebuilt when the language changes.
      preNoticeStatus();

    } else if ("batchPublish".equals(actionCommand)) {

			// Batch publish and batch deprecate share one dialog, told apart by the deprecated
			// flag.
			batchPublish(false);

		} else if ("batchDeprecated".equals(actionCommand)) {

			batchPublish(true);

		}

	}


	/**
	 * The raw "data" request parameter goes to the dialog unparsed; the dialog does the batch
	 * work, and its callback only refreshes the client-side search list.
	 */
	public void batchPublish(boolean deprecated) {

		String datas = FacesUtil.getRequestParamMap().get("data");

		CawDialog dialog = new CawDialog("/view/dialog/batchPublishNotice");
		dialog.addParam("selectDatas", datas);
		dialog.addParam("deprecated", deprecated);
		dialog.setCallback(new DialogCallback() {

			private static final long serialVersionUID = 1L;

			@Override
			public void processAction(CawDialog dialog) {
				FacesUtil.getAssistant().execute("mySearch.refresh();");

			}
		});

		WebUtil.showDialog(dialog);

  }

  @Override
  public void lookupParameter(LookupDecorateEvent event) {
    super.lookupParameter(event);

    // For role lookups in the receiverRole table, offered roles are limited to those linked to the
    // row's beId through userrole, minus the roles already chosen for that beId.
    if ("receiverRole".equals(event.getLookupAction().getSource())) {
      if (event.getStSearch().equals("role")) {
        SqlTable noticerecrole = getEntity().getData("noticerecrole");
        int index = event.getLookupAction().getRowIndex();
        long beId = noticerecrole.getLong(index, "beId");

        StParameter stParam = (StParameter) event.getSource();
        FormatCond cond = new FormatCond();
        // A row without a beId gets a condition that is never true, so the lookup is empty, which
        // matches the locked role cell in ActionListener.
        if (beId == 0) {
          cond.setCondString("1 !=1 ");
        } else {
          Set<Long> roleSet = receiverBeRole.get(beId);
          StringBuilder sql = new StringBuilder();
          sql.append("exists(select null from userrole as urr ").append("where a.id = urr.roleId")
              .append(" and urr.beId = ").append(beId).append(")");

          // With beId 4 and chosen roles {5, 7}, the condition is "exists(select null from
          // userrole as urr where a.id = urr.roleId and urr.beId = 4) and a.id not in(5,7)". The
          // edited row's own role is excluded as well.
          if (roleSet != null && roleSet.size() > 0) {
            sql.append(" and a.id not in(");
            boolean first = true;
            for (Long id : roleSet) {
              if (first) {
                first = false;
              } else {
                sql.append(",");
              }
              sql.append(id);
            }
            sql.append(")");
          }
          cond.setCondString(sql.toString());
        }
        stParam.getAppendConds().add(cond);
      }
    }
  }

  @Override
  public void afterCreated(ModuleAction action) {
    super.afterCreated(action);
    prepareData();
    // A new notice defaults to all users, after prepareData has cleared the receiver state.
    getMainData().setBoolean(1, "allUser", true);
  }

  @Override
  public void afterRead(ModuleAction action) {
    super.afterRead(action);
    prepareData();
  }

  @Override
  public void afterRefresh(ModuleAction action) {
    super.afterRefresh(action);
    prepareData();
  }

  @Override
  public void beforeSave(ModuleAction action) {
    super.beforeSave(action);
    // A save-as copy starts unannounced, so the publishing fields are emptied before the receivers
    // are written.
    if (ModuleAction.ActionType.saveAs.equals(action.getActionType())) {
      getMainData().setBoolean(1, "announced", false);
      getMainData().setObject(1, "publishTime", DateLib.getEmptyTime());
      getMainData().setLong(1, "publisherId", 0L);
      getMainData().setString(1, "publishJobInfo", "");
    }
    // The user rows are synced first so the size test sees the final rows; useRecUser is set here
    // but never cleared.
    handlerReceiver();
    if (getEntity().getData("noticerecuser").size() > 0) {
      getMainData().setBoolean(1, "useRecUser", true);
    }
  }

  @Override
  public void beforeSaveDraft(ModuleAction action) {
    super.beforeSaveDraft(action);
    handlerReceiver();
    if (getEntity().getData("noticerecuser").size() > 0) {
      getMainData().setBoolean(1, "useRecUser", true);
    }
  }

  @Override
  public void beforeSaveTemplate(ModuleAction action) {
    super.beforeSaveTemplate(action);
    // A template is always stored unannounced, whatever state the current notice is in.
    getMainData().setBoolean(1, "announced", false);
    getMainData().setObject(1, "publishTime", DateLib.getEmptyTime());
    getMainData().setLong(1, "publisherId", 0L);
    getMainData().setString(1, "publishJobInfo", "");
    handlerReceiver();
    if (getEntity().getData("noticerecuser").size() > 0) {
      getMainData().setBoolean(1, "useRecUser", true);
    }
  }

  /**
   * existUser maps userId to row index. Users still in userList are removed from the map, new ones
   * get rows, and rows left in the map are deleted. For example, rows {10, 20} with list {20, 30}
   * delete 10, add 30 and keep 20.
   */
  private void handlerReceiver() {
    // remove the receiver is not exits in userList, and add the receiver is new to user list.
    // handle user insert and delete.
    Map<Long, Integer> existUser = new HashMap<>();

    SqlTable noticerecuser = getEntity().getData("noticerecuser");
    for (int i : noticerecuser) {
      existUser.put(noticerecuser.getLong(i, "userId"), i);
    }
    for (StLookupDto dto : userList) {
      long userId = dto.getId();
      if (existUser.containsKey(userId)) {
        existUser.remove(userId);
      } else {
        int index = noticerecuser.addRow();
        noticerecuser.setLong(index, "userId", userId);
      }
    }
    noticerecuser.deleteRows(existUser.values());


    // clear useless role rows, where both role and entity are 0
    SqlTable noticerecrole = getEntity().getData("noticerecrole");
    // Rows with both ids 0, such as the blank row added when "all users" is ticked, are collected
    // first and then deleted in one call rather than while iterating.
    Set<Integer> rowsToDelete = new HashSet<>();
    for (int i : noticerecrole) {
      long roleId = noticerecrole.getLong(i, "roleId");
      long beId = noticerecrole.getLong(i, "beId");
      if (roleId == 0 && beId == 0) {
        rowsToDelete.add(i);
      }
    }
    noticerecrole.deleteRows(rowsToDelete);
  }


  /**
   * Rebuilds view state from the loaded rows. Only rows with both ids positive enter
   * receiverBeRole, and the read-user panel is hidden.
   */
  private void prepareData() {
    userList.clear();
    receiverBeRole.clear();
    SqlTable noticerecrole = getEntity().getData("noticerecrole");
    for (int i : noticerecrole) {
      long beId = noticerecrole.getLong(i, "beId");
      long roleId = noticerecrole.getLong(i, "roleId");
      if (beId > 0 && roleId > 0) {
        Set<Long> roleSet = receiverBeRole.get(beId);
        if (roleSet == null) {
          roleSet = new HashSet<>();
          receiverBeRole.put(beId, roleSet);
        }
        roleSet.add(roleId);
      }
    }
    controller.setVariable("readUserPanel", false);

    // preNoticeStatus and preReadUserData depend only on main data, so their order is free.
    preReadUserData();
    preNoticeStatus();

    boolean useRecUser = getMainData().getBoolean(1, "useRecUser");
    if (useRecUser) {
      SqlTable noticerecuser = getEntity().getData("noticerecuser");
      List<Long> idList = new ArrayList<>();
      for (int i : noticerecuser) {
        long userId = noticerecuser.getLong(i, "userId");
        if (userId > 0) {
          idList.add(userId);
        }
      }
      // Cache entries for all ids are filled in one call before the per-id getDto lookups; ids
      // with no entry are left out of userList.
      StLookupLib.fillCacheDto("userId", idList);
      for (Long userId : idList) {
        StLookupDto dto = StLookupLib.getDto("user", userId.longValue());
        if (dto != null) {
          userList.add(dto);
        }
      }
    }
  }

  /**
   * Builds the status line: an unpublished message, or a publish message chosen by method with
   * %time% replaced by the publish time. If the notice is expired, "; " and the auto or manual
   * expiry message are appended. The result is stored as the noticeStatus variable.
   */
  private void preNoticeStatus() {
    StringBuilder noticeStatus = new StringBuilder();
    // announced
    boolean announced = getMainData().getBoolean(1, "announced");
    if (!announced) {
      noticeStatus.append(CawGlobal.getMess("ancm.dupUnPublish"));
    } else {
      String ancmMethod = getMainData().getString(1, "ancmMethod");
      Date publishTime = (Date) getMainData().getObject(1, "publishTime");
      String publishStr;
      if ("manual".equals(ancmMethod)) {
        publishStr = CawGlobal.getMess("manualPublish");
      } else if ("afterApprove".equals(ancmMethod)) {
        publishStr = CawGlobal.getMess("afterApprovePublish");
      } else {// date
        publishStr = CawGlobal.getMess("datePublish");
      }
      noticeStatus.append(publishStr.replace("%time%", ConvertLib.toString(publishTime)));
      CawGlobal.getMess("ancm.dupUnPublish");
    }

    // expired
    boolean expired = getMainData().getBoolean(1, "expired");
    if (expired) {
      boolean autoExpired = getMainData().getBoolean(1, "autoExpired");
      Date expiredDate = (Date) getMainData().getObject(1, "expiredDate");
      noticeStatus.append(";  ");
      String expStr;
      if (autoExpired) {
        expStr = CawGlobal.getMess("autoExpired");
      } else {
        expStr = CawGlobal.getMess("manualExpired");
      }
      noticeStatus.append(expStr.replace("%time%", ConvertLib.toString(expiredDate)));
    }
    controller.setVariable("noticeStatus", noticeStatus.toString());
  }

  /**
   * Runs only for announced notices: it builds the three-column read-user table once, then on each
   * call resets readMode and empties the shared range list.
   */
  private void preReadUserData() {
    boolean announced = getMainData().getBoolean(1, "announced");
    if (announced) {
      // build the read-user table once
      if (readUserTable == null) {
        readUserTable = new SearchTableModel("noticeReadUser");
        StParameter param = readUserTable.getParam();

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

        col = new FormatCol();
        col.setColName("readTime");
        col.setColMess("readTime");
        format.getCols().add(col);

        param.setFormat(format);
        readUserTable.setFormatId(0L);
        readUserTable.setFormat(true, true);
      }

      // unread data by default
      controller.setVariable("readMode", "unread");

      // reset read user range list
      ArrayList<Long> rangeList =
          (ArrayList<Long>) controller.getVariable("readUserRangeList");
      if (rangeList == null) {
        rangeList = new ArrayList<>();
        controller.setVariable("readUserRangeList", rangeList);
      }
      rangeList.clear();

      // match no rows until the read users are requested
      FormatCond cond = new FormatCond();
      cond.setCondString("1!=1");
      readUserTable.getParam().getAppendConds().add(cond);
    }
  }


  /**
   * Table listener for noticerecrole that enforces beId-before-role editing and keeps
   * receiverBeRole in step with row deletions.
   */
  class ActionListener implements TableActionListener, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
      // A role cell is editable only after its row has a beId; all other cells stay editable.
      if (tableName.equals("noticerecrole") && columnName.equals("roleId")) {
        SqlTable noticerecrole = getEntity().getData("noticerecrole");
        if (noticerecrole.getLong(rowIndex, "beId") == 0) {
          return false;
        }
      }
      return true;
    }

    @Override
    public boolean beforeAction(TableAction action) {
      // On row delete, the row's role is released from its beId's set so the lookup offers it
      // again; returning true lets the delete proceed.
      if (TableAction.ActionType.delRow.equals(action.getActionType())) {
        int index = action.getEditTable().getCellRow();
        SqlTable noticerecrole = getEntity().getData("noticerecrole");
        long beId = noticerecrole.getLong(index, "beId");
        long roleId = noticerecrole.getLong(index, "roleId");
        if (beId > 0 && roleId > 0) {
          Set<Long> roleSet = receiverBeRole.get(beId);
          if (roleSet != null) {
            roleSet.remove(roleId);
          }
        }
      }
      return true;
    }
  }

  /**
   * Publishing needs a saved record, getiRev() at most 0, save right, status "Y", not expired, not
   * yet announced and the manual method.
   */
  public boolean isPublish() {
    return getModuleController().getId() != 0 && getModuleController().getiRev() <= 0
        && haveSaveRight()
        && !getEntity().getMainData().getBoolean(1, "expired")
        && "Y".equals(getEntity().getMainData().getString(1, "status"))
        && !getEntity().getMainData().getBoolean(1, "announced")
        && "manual".equals(getMainData().getString(1, "ancmMethod"));

  }

  /**
   * Deprecating needs the same record and right checks, plus an announced notice that has not
   * expired.
   */
  public boolean isDeprecated() {
    return getModuleController().getId() != 0 && getModuleController().getiRev() <= 0
        && haveSaveRight()
        && !getEntity().getMainData().getBoolean(1, "expired")
        && getEntity().getMainData().getBoolean(1, "announced");
  }

  public boolean haveSaveRight() {
    return getViewData().getRight().isSave();
  }

  public List<StLookupDto> getUserList() {
    return userList;
  }

  public void setUserList(List<StLookupDto> userList) {
    this.userList = userList;
  }

  public Map<Long, Set<Long>> getReceiverBeRole() {
    return receiverBeRole;
  }

  public void setReceiverBeRole(Map<Long, Set<Long>> receiverBeRole) {
    this.receiverBeRole = receiverBeRole;
  }

  @Override
  public void updateToolbar(ToolbarStatus.ActionStatus status) {
    // Once a notice is announced, save and delete are disabled and hidden, with a not-allowed
    // tooltip.
    if (ModuleAction.ActionType.save.name().equals(status.getName())
        || ModuleAction.ActionType.delete.name().equals(status.getName())) {
      if (getMainData().getBoolean(1, "announced")) {
        status.applyTile(CawGlobal.getMess("core.notAllow"));
        status.setDisable(true);
        status.setVisible(false);
      }
    }
  }

  public SearchTableModel getReadUserTable() {
    return readUserTable;
  }

  public void setReadUserTable(SearchTableModel readUserTable) {
    this.readUserTable = readUserTable;
  }

}
