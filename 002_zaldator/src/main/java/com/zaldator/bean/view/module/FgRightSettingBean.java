/*
 * Backs a view-scoped page where each role gets a field-group rights record, plus a paged
 * quick-view grid of those rights. Picking a role, either through the role field or the quick-look
 * action, opens that role's record, or creates a new one carrying the role id. On the detail edit
 * table, the editable, readOnly, censored and hidden flags are kept mutually exclusive, with
 * hidden as the fallback. Every edit stamps the current user and time on the row. Call setRoles
 * and setFgs before getTableData, because the grid rows take their codes and descriptions from the
 * maps those setters build.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.decorator.DraftTemplateDecorator;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.guard.ModuleGuardLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebConstants;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "fgRightSetting")
@ViewScoped
public class FgRightSettingBean extends ModuleBean implements JqGridModel, Serializable, DraftTemplateDecorator {

  private static final long serialVersionUID = 1L;

  /**
   * Role ids shown in the quick-view grid; setRoles rebuilds roleMap from this list so the two
   * stay in step.
   */
  private List<Long> roles = new ArrayList<>();
  private Map<Long, StLookupDto> roleMap = new HashMap<>();
  private List<StLookupDto> fgs = new ArrayList<>();
  /**
   * Field groups keyed by lookup id; getTableData reads code and description from here for each
   * returned row.
   */
  private Map<Long, StLookupDto> fgMap = new HashMap<>();

  /**
   * The listener is registered on the table model under the lowercase key "fgrightsettingdetail",
   * while the events handled below identify the component by the id "fgRightSettingDetail".
   */
  @Override
  protected void initialized() {
    super.initialized();
    initActionUpdate();
    final EditTableModel table = getTableModel("fgrightsettingdetail");
    table.addListener(new ActionListener());

  }

  /**
   * Each of these module actions re-renders the view content and the status bar.
   */
  private void initActionUpdate() {
    getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.create, "viewContent", "statusbar");
    getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.read, "viewContent", "statusbar");
    getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.refresh, "viewContent", "statusbar");
    getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.save, "viewContent", "statusbar");
    getModuleController().setActionUpdate(WebConstants.ModuleActionUpdate.readDraft, "viewContent", "statusbar");

  }

  /**
   * Only a cell edit that clears the hidden flag is rejected; any other failure comes from the
   * superclass check. Because valueChange turns hidden back on whenever a flag is cleared, a row
   * can leave the hidden state only by checking another flag.
   */
  @Override
  public boolean validateValue(ValidateEvent ve) {
    boolean returnValue = super.validateValue(ve);
    if (!returnValue) {
      return returnValue;
    }
    // ensure change from true to false
    if (ve.getComponent() instanceof EditTable) {
      final EditTable eTable = (EditTable) ve.getComponent();
      if ("fgRightSettingDetail".equals(ve.getComponent().getId())) {
        if ("hidden".equals(eTable.getCellColumnName())) {
          if (!ConvertLib.toBoolean(ve.getNewValue())) { // invalid when change hidden from true to false
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Checking a flag clears the other three in that row. For example, checking readOnly on row 3
   * sets censored, hidden and editable to false there. Clearing any flag sets hidden to true, so
   * the row always keeps one right. Changing the role field instead opens that role's record.
   */
  @Override
  public void valueChange(ValueChangeEvent vce) {
    super.valueChange(vce);
    if (vce.getComponent() instanceof EditTable) {
      final EditTable eTable = (EditTable) vce.getComponent();
      if ("fgRightSettingDetail".equals(vce.getComponent().getId())) {
        final int rowIndex = eTable.getCellRow();
        final SqlTable settingTable = getEntity().getData("fgrightsettingdetail");
        if (ConvertLib.toBoolean(vce.getNewValue())) {
          // one true
          if ("editable".equals(eTable.getCellColumnName())) {
            settingTable.setBoolean(rowIndex, "readOnly", false);
            settingTable.setBoolean(rowIndex, "censored", false);
            settingTable.setBoolean(rowIndex, "hidden", false);
          } else if ("readOnly".equals(eTable.getCellColumnName())) {
            settingTable.setBoolean(rowIndex, "censored", false);
            settingTable.setBoolean(rowIndex, "hidden", false);
            settingTable.setBoolean(rowIndex, "editable", false);
          } else if ("censored".equals(eTable.getCellColumnName())) {
            settingTable.setBoolean(rowIndex, "readOnly", false);
            settingTable.setBoolean(rowIndex, "hidden", false);
            settingTable.setBoolean(rowIndex, "editable", false);
          } else if ("hidden".equals(eTable.getCellColumnName())) {
            settingTable.setBoolean(rowIndex, "censored", false);
            settingTable.setBoolean(rowIndex, "readOnly", false);
            settingTable.setBoolean(rowIndex, "editable", false);
          }
        } else {
          // unchecked, default hidden true
          settingTable.setBoolean(rowIndex, "hidden", true);
        }
        // The row is stamped with the current user and time whether the flag was checked or
        // cleared.
        settingTable.setLong(rowIndex, "lastModifyUid", CawContext.getUser().getUid());
        settingTable.setObject(rowIndex, "lastModifyDate", DateLib.getCurTime());
        ModuleUtil.updateEditTableRow("fgRightSettingDetail", rowIndex); // Update view
      }
    } else if ("fgrightsetting_role".equals(vce.getComponent().getId())) {
      // open record
      openRecord(ConvertLib.toLong(vce.getNewValue()));
    }
  }

  /**
   * A setting id of 0 means the role has no record yet, so a create action is run with the role id
   * attached for afterCreated to apply. Otherwise the existing record is read by its id.
   */
  private void openRecord(long roleId) {
    long id = getSettingId(roleId);
    ModuleAction action = null;
    if (id == 0) {
      action = ModuleAction.getAction(ModuleAction.ActionType.create, null);
      action.setData("roleId", roleId);
    } else {
      action = ModuleAction.getAction(ModuleAction.ActionType.read, null);
      action.setData(ModuleAction.ActionParam.id, id);
    }
    getModuleController().runModuleAction(action);
    CawBeanUtil.resetStatus(); // ensure ui action updated
  }

  /**
   * Reads the fgrightsetting rows for the role and returns the id of the first row, since SqlTable
   * rows are 1-based. Returns 0 when the read gives null or no rows.
   */
  protected long getSettingId(long roleId) {
    SqlTable table = SqlTableDataUtil
        .read("fgrightsetting", 0L, "role = " + roleId);
    if (table != null && table.size() > 0) {
      return table.getLong(1, "id");
    }
    return 0;
  }

  /**
   * The role is written into the first main-data row only when the action carries a positive
   * roleId. The guard-data initialisation runs in every case.
   */
  @Override
  public void afterCreated(ModuleAction action) {
    super.afterCreated(action);
    final SqlTable mData = getEntity().getMainData();
    if (mData != null && mData.size() > 0) {
      final long roleId = ConvertLib.toLong(action.getData("roleId"));
      if (roleId > 0) {
        mData.setLong(1, "role", roleId);
      }
    }
    ModuleGuardLib.initFgRightSettingData(getEntity());
  }

  /**
   * Draft templates only get their guard fields initialised; msgList is not touched.
   */
  @Override
  public void handlerDraftTemplate(SqlEntity entity, List<CheckMsg> msgList) {
    ModuleGuardLib.initModuleGuardField(entity);
  }

  /**
   * Only the quickLookOpen command is handled. It takes roleId from the request parameters, opens
   * or creates that role's record, then runs the client script that shows the setting panel.
   */
  @Override
  public void actionPerformed(ViewActionEvent vae) {
    final String action = vae.getActionCommand();
    if ("quickLookOpen".equals(action)) {
      Map<String, String> reqMap = FacesUtil.getContext().getExternalContext().getRequestParameterMap();
      long roleId = ConvertLib.toLong(reqMap.get("roleId"));
      openRecord(roleId);
      FacesAssistant.getCurrentInstance().execute("fgRightSetting.openSetting();");
    }
  }

  public List<Long> getRoles() {
    return roles;
  }

  /**
   * Replaces the list and looks up a role DTO for each id, so roleMap holds exactly the ids in the
   * new list.
   */
  public void setRoles(List<Long> roles) {
    this.roles = roles;
    roleMap.clear();
    for (Long roleId : this.roles) {
      roleMap.put(roleId, StLookupLib.<StLookupDto>getDto("role", roleId.longValue()));
    }
  }

  public List<StLookupDto> getFgs() {
    return fgs;
  }

  /**
   * The map is keyed by DTO id; if two DTOs share an id, the later one wins.
   */
  public void setFgs(List<StLookupDto> fgs) {
    this.fgs = fgs;
    fgMap.clear();
    for (StLookupDto dto : this.fgs) {
      fgMap.put(dto.getId(), dto);
    }
  }

  /**
   * The bean itself serves as the grid model, so the grid's data requests go to getTableData.
   */
  public JqGridModel getQuickViewTableModel() {
    return this;
  }

  /**
   * Converts the grid page into an inclusive 1-based row range. For example, page 2 with 20 rows
   * per page gives startRow 21 and endRow 40. Role ids and field-group ids go to the service as
   * comma-joined lists such as "5,7".
   */
  @Override
  public String getTableData(JqGrid jqGrid) {
    final int currentPage = jqGrid.getPage();
    final int rowPerPage = jqGrid.getRowNum();
    final int startRow = (currentPage - 1) * rowPerPage + 1;
    final int endRow = currentPage * rowPerPage;

    final WsParameter wsParam = WsLib.createWsParam("fieldGroup/getRightDetailSetting", WsType.get);
    wsParam.addQueryParam("startRow", ConvertLib.toString(Integer.valueOf(startRow)));
    wsParam.addQueryParam("endRow", ConvertLib.toString(Integer.valueOf(endRow)));

    StringBuilder sb = new StringBuilder();
    int i = 0;
    for (Long roleId : roles) {
      if (i != 0) {
        sb.append(",");
      }
      sb.append(roleId);
      i++;
    }
    wsParam.addQueryParam("roles", sb.toString());

    sb = new StringBuilder();
    i = 0;
    for (StLookupDto dto : fgs) {
      if (i != 0) {
        sb.append(",");
      }
      sb.append(dto.getId());
      i++;
    }
    wsParam.addQueryParam("fgs", sb.toString());
    HttpResponse response = WsLib.callWs(wsParam);
    // If the call fails or returns no rows, the result is an empty JSON object with no records,
    // total, page or rows.
    JSONObject jsonObject = new JSONObject();
    if (WsFactory.isResponseOK(response)) {
      String jsonStr = WsFactory.resolveResponse(response);
      SqlTable data = JSON.parseObject(jsonStr, SqlTable.class);
      if (data != null && data.size() >= 1) {
        JSONArray values = new JSONArray();
        // SqlTable rows are 1-based, so the loop runs from 1 to size inclusive.
        for (i = 1; i <= data.size(); i++) {
          JSONObject value = new JSONObject();

          // role data
          long roleId = data.getLong(i, "roleId");
          value.put("roleId", roleId);
          value.put("roleCode", roleMap.get(roleId).getCode());
          value.put("roleDesc", roleMap.get(roleId).getDesc());

          // fg data
          long fgId = data.getLong(i, "fgId");
          value.put("fgCode", fgMap.get(fgId).getCode());
          value.put("fgDesc", fgMap.get(fgId).getDesc());

          // detail right
          FieldRight fieldRight = FieldRight.getFieldRight(data.getInteger(i, "fieldRight"));
          if (fieldRight.equals(FieldRight.censored)) {
            value.put("rightType", CawGlobal.getMess("core.censored"));
          } else if (fieldRight.equals(FieldRight.readonly)) {
            value.put("rightType", CawGlobal.getMess("core.readOnly"));
          } else if (fieldRight.equals(FieldRight.hidden)) {
            value.put("rightType", CawGlobal.getMess("core.hidden"));
          } else {
            value.put("rightType", CawGlobal.getMess("core.editable"));
          }

          // modify data
          value.put("lastModifyUser", data.getString(i, "lastModifyUser"));
          // The user lookup hint is added only for a positive uid, so the grid can resolve the
          // user name.
          long lastModifyUid = data.getLong(i, "lastModifyUid");
          if (lastModifyUid > 0) {
            JSONObject expData = new JSONObject();
            expData.put("id", lastModifyUid);
            expData.put("lookup", "simpleUser");
            value.put("_lastModifyUser_data", expData);
          }
          Date lastModifyDate = (Date) data.getObject(i, "lastModifyDate");
          value.put("lastModifyDate", DateLib.dateTimeToString(lastModifyDate));
          values.add(value);
        }
        // The record count is roles times field groups, not the number of rows returned for this
        // page. For example, 3 roles and 4 groups give 12 records, and at 5 rows per page ceil(120
        // / 50.0) gives 3 pages. The double arithmetic keeps the division from being truncated to
        // an integer.
        int totalCount = roles.size() * fgs.size();
        jsonObject.put("records", totalCount);
        double totalPage = 1;
        if (totalCount != 0) {
          totalPage = MathLib.ceil(totalCount * 10d / (jqGrid.getRowNum() * 10));
        }
        jsonObject.put("total", totalPage);
        jsonObject.put("page", jqGrid.getPage());
        jsonObject.put("rows", values);
      }
    }
    return jsonObject.toJSONString();
  }


  /**
   * Applies the single-row flag rules to a whole column when its select-all box changes.
   */
  class ActionListener implements TableActionListener, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public void afterAction(TableAction action) {
      if (TableAction.ActionType.selectAllChange.equals(action.getActionType())) {
        final SqlTable sqlTable = getEntity().getSubDatas().get("fgrightsettingdetail");
        String cellColumn = action.getEditTable().getCellColumnName();
        // Row 1's value of the changed column tells whether the column was checked or cleared.
        // When it was cleared, rows left with none of the other three flags fall back to hidden.
        if (!sqlTable.getBoolean(1, cellColumn)) {
          for (Integer i : sqlTable) {
            if (sqlTable.getBoolean(i, "editable") || sqlTable.getBoolean(i, "readOnly") || sqlTable.getBoolean(i, "censored")) {
              continue;
            }
            sqlTable.setBoolean(i, "hidden", true);
          }
        } else {
          // When the column was checked, the other three flags are cleared in every row, so that
          // column becomes each row's only right.
          for (Integer i : sqlTable) {
            if (!"editable".equals(cellColumn)) {
              sqlTable.setBoolean(i, "editable", false);
            }
            if (!"readOnly".equals(cellColumn)) {
              sqlTable.setBoolean(i, "readOnly", false);
            }
            if (!"censored".equals(cellColumn)) {
              sqlTable.setBoolean(i, "censored", false);
            }
            if (!"hidden".equals(cellColumn)) {
              sqlTable.setBoolean(i, "hidden", false);
            }
          }
        }
        // All rows get the same user and timestamp, taken once before the loop.
        long uid    = CawContext.getUser().getUid();
        Date curTime  = DateLib.getCurTime();
        for (Integer i : sqlTable) {
          sqlTable.setLong(i, "lastModifyUid", uid );
          sqlTable.setObject(i, "lastModifyDate", curTime);
        }
        // The table is refreshed as a whole because every row may have changed.
        action.getEditTable().fireTableDataChanged();
      }
    }
  }
}
