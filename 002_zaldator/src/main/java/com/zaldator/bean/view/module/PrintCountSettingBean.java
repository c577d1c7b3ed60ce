/*
 * A view-scoped JSF bean that edits per-menu print settings for the business entity chosen in
 * `beId`. It loads the rows from the `printSetting/allSetting` web service into two copies:
 * `table`, which the grid edits, and `lastTable`, a snapshot as loaded. Both copies keep only the
 * rows whose menu the user may visit. Each edit compares a row against the snapshot through
 * `isRowChange`, which sets the row's `changed` flag and its audit fields. The `modified`
 * controller variable and the browser frame flag track unsaved work, so refreshing or switching
 * entity asks first. `save` sends only the changed rows and then reloads both copies.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.UserDto;
import com.zaldator.bean.util.BeUtil;
import com.zaldator.bean.view.FrameData;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.buttonselect.BtnSelectOption;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import lombok.Getter;
import lombok.Setter;

import org.apache.http.HttpResponse;

@Getter
@ManagedBean(name = "printCountSetting")
@ViewScoped
public class PrintCountSettingBean extends ViewBean implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * Working copy bound to the grid, with an extra `changed` column. Rows are compared with
   * `lastTable` by index, so both tables must be filled by the same loop to stay aligned.
   */
  @Setter
  private SqlTable table;
  /**
   * Snapshot of the rows as last loaded. It has no `changed` column and supplies the values
   * restored when an edit is undone.
   */
  @Setter
  private SqlTable lastTable;
  /**
   * Stays 0 unless `loadBe` finds the latest entity among the options or `setBeId` sets it.
   */
  private long beId = 0L;
  private List<BtnSelectOption> beList = new ArrayList<BtnSelectOption>();

  @Override
  protected void initialized() {
    // `loadBe` must run first, because `loadSetting` sends `beId` with its request.
    this.loadBe();
    this.loadSetting();

    // `refresh` and `validateValue` unbox this variable as a `Boolean`, so it is set here before
    // either can run.
    this.controller.setVariable("modified", false);
    this.controller.setVariable("chromeModifyTarget", CawGlobal.getMess("chromeModifyTarget").replace("%1",
            CawLib.getWebUrl()));

    // The Save button is enabled from the frame's save right for the current view.
    FrameData frameData = (FrameData) WebUtil.getViewData();
    this.controller.setVariable("saveEnabled", frameData.getRight().isSave());
  }

  public void save() {
    // Collects only the rows flagged `changed` into a table created by `genEmptyTable`. Row
    // indexes start at 1, as the loop bounds show.
    final SqlTable modifiedTable = this.table.genEmptyTable();

    for (int i = 1; i <= this.table.size(); i++) {
      if (this.table.getBoolean(i, "changed")) {
        SqlTableLib.copyRow(i, this.table, modifiedTable);
      }
    }

    // With nothing changed, success is reported without calling the service, and the browser
    // frame's modified mark is cleared.
    if (modifiedTable.size() <= 0) {
      MessageUtil.postMessage(WebMessage.MessageType.SUCCESS, CawGlobal.getMess("saveSuccess"), false,
              true);
      FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(false);}");
      return;
    }

    // A PUT request carrying the entity id and the changed rows, serialized as JSON, in query
    // parameters.
    final RestfulWs ws = WsFactory.createWS("printSetting/saveAllSetting", WsType.put);
    ws.addQueryParam("beId", String.valueOf(this.beId));
    ws.addQueryParam("data", JSON.toJSONString(modifiedTable));

    final HttpResponse response = ws.sendRequest();
    // On failure the edits and flags are left as they are, so the user can retry.
    if (!WsLib.isResponseOK(response)) {
      WebUtil.showMessageInfo(response, null, "saveFail");
      return;
    }

    FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(false);}");
    MessageUtil.postMessage(WebMessage.MessageType.SUCCESS, CawGlobal.getMess("saveSuccess"), false,
            true);
    this.controller.setVariable("modified", false);
    // Reloading makes `lastTable` match the saved data, so every `changed` flag starts false
    // again.
    reloadSetting();
  }

  public void refresh() {
    // Unsaved edits trigger the "refresh" confirmation, which `dialogCallback` handles. Otherwise
    // the data reloads at once.
    final Boolean modified = (Boolean) this.controller.getVariable("modified");
    if (modified) {
      WebUtil.askif("refresh", null, CawGlobal.getMess("refreshInfo"), CawGlobal.getMess("core.refresh"));
    } else {
      reloadSetting();
    }
  }

  public void loadBe() {
    // The latest entity is adopted only when an option's value equals it as a boxed `Long`.
    // Otherwise `beId` keeps its previous value.
    this.beList = BeUtil.loadUserBeBtnSelectOption(true, true);
    final long latestBe = BeUtil.getLatestBe();
    if (latestBe > 0) {
      for (final BtnSelectOption option : this.beList) {
        if (option.getValue().equals(latestBe)) {
          this.beId = latestBe;
          break;
        }
      }
    }
  }

  private void loadSetting() {
    final RestfulWs ws = WsFactory.createWS("printSetting/allSetting", WsType.get);
    ws.addQueryParam("beId", String.valueOf(this.beId));

    final HttpResponse response = ws.sendRequest();
    // On a failed request, tables already loaded are emptied of rows. If nothing was loaded yet,
    // `table` stays null.
    if (!WsFactory.isResponseOK(response)) {
      if (this.table != null) {
        this.table = this.table.genEmptyTable();
        this.lastTable = this.lastTable.genEmptyTable();
      }
      return;
    }

    final SqlTable setting = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
    if (setting != null) {
      this.table = setting.genEmptyTable();
      this.lastTable = setting.genEmptyTable();
      // Iterating a `SqlTable` yields row indexes. Rows without visit right for their menu in this
      // entity are dropped from both copies, so indexes in `table` may differ from those in the
      // response.
      for (final int i : setting) {
        final String menuCode = setting.getString(i, "menuCode");
        final FrameRight right = WebUtil.getFrameRight(menuCode, this.beId);
        if (right.isVisit()) {
          SqlTableLib.copyRow(i, setting, this.table);
          SqlTableLib.copyRow(i, setting, this.lastTable);
        }
      }
      // The `changed` flag exists only in the working copy. `save` and the cell styling read it.
      this.table.addField(new SqlTableField("changed", Boolean.class));
    } else {
      this.table = null;
      this.lastTable = null;
    }

    this.getTableModel("printcountsetting").addListener(new ActionListener());
  }

  /**
   * Grid callbacks for the `printcountsetting` table: cell highlighting, select-all handling, and
   * extra parameters for new lookup records.
   */
  class ActionListener implements TableActionListener, Serializable {
    private static final long serialVersionUID = 1L;

    @Override
    public String getCellStyleClass(final String tableName, final int rowIndex, final String colName) {
      // Highlights the audit columns of rows that differ from the snapshot.
      if (("lastModifyUid".equals(colName) || "lastModifyDate".equals(colName))
              && PrintCountSettingBean.this.table.getBoolean(rowIndex, "changed")) {
        return "table-bgtext-info";
      }

      return "";
    }

    @Override
    public void afterAction(final TableAction action) {
      // A select-all on the `allowNoApv` or `directPrint` column changes many rows at once, so
      // each row is re-evaluated and the grid is redrawn. Any select-all, whatever its column,
      // marks the page modified.
      if (action.getActionType() == TableAction.ActionType.selectAllChange) {
        final String colName = action.getEditTable().getCellColumnName();
        if (("allowNoApv".equals(colName) || "directPrint".equals(colName))
                && PrintCountSettingBean.this.table != null) {
          for (final int i : PrintCountSettingBean.this.table) {
            modifyRow(i);
          }

          ModuleUtil.updateEditTable(action.getEditTable());
        }

        FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true);}");
        PrintCountSettingBean.this.controller.setVariable("modified", true);
      }
    }

    @Override
    public void appendNewRecordParam(final JSONObject paramObj, final String tableName,
                                     final int rowIndex, final String columnName) {
      // New records created from the `printSetting` column receive the row's provider as
      // `providerCode`.
      if ("printcountsetting".equals(tableName)) {
        if ("printSetting".equals(columnName)) {
          paramObj.put("providerCode", PrintCountSettingBean.this.table.getValue(rowIndex, "provider"));
        }
      }
    }
  }

  /**
   * Sets `changed` from `isRowChange`. Changed rows are stamped with the current user and time,
   * and unchanged rows get their audit fields back from `lastTable`. For example, editing
   * `printCount` from 2 to 3 stamps the row, and setting it back to 2 restores the original user
   * and date.
   */
  private void modifyRow(final int i) {
    final boolean isRowChanged = isRowChange(i);
    this.table.setValue(i, "changed", isRowChanged);
    if (isRowChanged) {
      final UserDto user = WebUtil.getCurrentUserInfo();
      this.table.setString(i, "userName", user.getUsername());
      this.table.setLong(i, "lastModifyUid", user.getUid());
      this.table.setValue(i, "lastModifyDate", new Date());
    } else {
      this.table.setString(i, "userName", this.lastTable.getString(i, "userName"));
      this.table.setLong(i, "lastModifyUid", this.lastTable.getLong(i, "lastModifyUid"));
      this.table.setObject(i, "lastModifyDate", this.lastTable.getValue(i, "lastModifyDate"));
    }
  }

  /**
   * Check if the value has changed for the row.
   * @param i the row index.
   * @return true if value changed.
   */
  private boolean isRowChange(final int i) {
    // An index outside 1..size counts as unchanged.
    if (i <= 0 || i > this.table.size()) {
      return false;
    }
    // Compares the editable fields in a fixed order and returns at the first difference.
    if (this.table.getInteger(i, "printCount") != this.lastTable.getInteger(i, "printCount")) {
      return true;
    }
    if (!this.table.getString(i, "controlType").equals(this.lastTable.getString(i, "controlType"))) {
      return true;
    }
    if (this.table.getBoolean(i, "allowNoApv") != this.lastTable.getBoolean(i, "allowNoApv")) {
      return true;
    }
    if (this.table.getBoolean(i, "directPrint") != this.lastTable.getBoolean(i, "directPrint")) {
      return true;
    }
    if (this.table.getLong(i, "printSetting") != this.lastTable.getLong(i, "printSetting")) {
      return true;
    }
    if (this.table.getBoolean(i, "defaultProvider") != this.lastTable.getBoolean(i, "defaultProvider")) {
      return true;
    }
    if (!this.table.getString(i, "filenameSetup").equals(this.lastTable.getString(i, "filenameSetup"))) {
      return true;
    }
    return false;
  }

  @Override
  public void valueChange(final ValueChangeEvent vce) {
    // The base handling runs before the row is re-evaluated.
    super.valueChange(vce);

    if (vce.getComponent() instanceof EditTable) {
      final EditTable eTable = (EditTable) vce.getComponent();
      final String colName = eTable.getCellColumnName();
      // The edited cell's row id is mapped to the table row index that `modifyRow` expects.
      final int i = ((EditTableModel) eTable.getModel()).getRowIndex(eTable.getCellRowid());
      modifyRow(i);
      // Only when a row becomes the default provider, with the new value given as the string
      // "true", does another row of the same menu lose its default.
      if("defaultProvider".equals(colName) && "true".equals(vce.getNewValue())) {
        modifyDefaultProvider(i, eTable);
      }
      // Mark the frame as modified.
      FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true);}");
      this.controller.setVariable("modified", true);
    } else {
      // A change of the entity selector reloads the data. `validateValue` has already stopped this
      // path while edits are unsaved.
      final String id = vce.getComponent().getId();
      if (id != null && "be".equals(id)) {
        reloadSetting();
      }
    }
  }

  /**
   * Clears `defaultProvider` on the first other row with the same `menuCode` that has it. It then
   * recomputes that row's flag and audit fields as `modifyRow` does, redraws the row, and stops.
   * For example, if rows 3 and 5 share a menu and row 5 is the default, choosing row 3 clears row
   * 5.
   */
  private void modifyDefaultProvider(int rowIndex, EditTable table) {
    String menuCode = this.table.getString(rowIndex, "menuCode");
    for (final int i : this.table) {
      if (!menuCode.equals(this.table.getString(i, "menuCode"))) {
        continue;
      }
      if (rowIndex == i) {
        continue;
      }
      if (this.table.getBoolean(i, "defaultProvider")) {
        this.table.setBoolean(i, "defaultProvider", false);
        final boolean isRowChanged = isRowChange(i);
        if(isRowChanged) {
          final UserDto user = WebUtil.getCurrentUserInfo();
          this.table.setBoolean(i, "changed", true);
          this.table.setString(i, "userName", user.getUsername());
          this.table.setLong(i, "lastModifyUid", user.getUid());
          this.table.setValue(i, "lastModifyDate", new Date());
        } else {
          this.table.setBoolean(i, "changed", false);
          this.table.setString(i, "userName", this.lastTable.getString(i, "userName"));
          this.table.setLong(i, "lastModifyUid", this.lastTable.getLong(i, "lastModifyUid"));
          this.table.setObject(i, "lastModifyDate", this.lastTable.getValue(i, "lastModifyDate"));
        }
        table.fireTableRowUpdate(String.valueOf(i));
        return;
      }
    }
  }

  @Override
  public boolean validateValue(final ValidateEvent ve) {
    final String id = ve.getComponent().getId();
    // With unsaved edits, the entity change is vetoed and the user is asked. The requested id
    // travels to `showUnsavedMessage`, which applies it only on YES.
    if (id != null && "be".equals(id)) {
      final Boolean modified = (Boolean) this.controller.getVariable("modified");
      if (modified) {
        showUnsavedMessage((Long) ve.getNewValue());
        return false;
      }
    }
    return true;
  }

  @Override
  public void dialogCallback(final ViewActionEvent vae) {
    CawDialog dialog = ((CawDialog) vae.getSource());
    // Answering YES to the "refresh" question discards the edits and reloads. Any other answer
    // keeps the edits.
    if ("refresh".equals(dialog.getDialogName())) {
      DialogObject.DialogStatus status = dialog.getCloseStatus();
      if ("YES".equals(status.name())) {
        this.controller.setVariable("modified", false);
        FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(false);}");
        reloadSetting();
      }
    } else if("printFilenameSetup".equals(dialog.getDialogName())) {
      // The filename dialog returns its result as the close object. The row index saved when the
      // dialog was opened tells which row receives it and then gets re-evaluated.
      if (dialog.getCloseStatus() == DialogObject.DialogStatus.OK) {
        this.table.setValue((Integer) dialog.getData("rowIndex"), "filenameSetup", dialog.getCloseObject());
        modifyRow((Integer) dialog.getData("rowIndex"));
        this.controller.setVariable("modified", true);
        FacesAssistant.getCurrentInstance().execute("myFrame.setModified(true);");
      }
    }
  }

  @Override
  public void actionPerformed(final ViewActionEvent vae) {
    super.actionPerformed(vae);
    final String actoinCommand = vae.getActionCommand();

    if ("langChanged".equals(actoinCommand)) {
      // On a language change the text columns are reloaded, matched by menu and provider to the
      // current table.
      final RestfulWs ws = WsFactory.createWS("printSetting/allSetting", WsType.get);
      ws.addQueryParam("beId", String.valueOf(this.beId));

      final HttpResponse response = ws.sendRequest();
      // Only the four text columns are replaced, so unsaved edits survive a language change. Rows
      // with no matching response row keep their old text.
      if (WsFactory.isResponseOK(response)) {
        final SqlTable setting = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);

        // Each current row takes its texts from the response row with the same menu and provider.
        for (int i = 1; i <= this.table.size(); i++) {
          for (final int j : setting) {
            if (Objects.equals(this.table.getString(i, "menuCode"), setting.getString(j, "menuCode"))
                    && Objects.equals(this.table.getString(i, "provider"), setting.getString(j, "provider"))) {
              this.table.setString(i, "moduleGroup", setting.getString(j, "moduleGroup"));
              this.table.setString(i, "menuName", setting.getString(j, "menuName"));
              this.table.setString(i, "moduleName", setting.getString(j, "moduleName"));
              this.table.setString(i, "providerName", setting.getString(j, "providerName"));
              break;
            }
          }
        }
      }

      // The browser hint text is resolved again so it appears in the new language.
      this.controller.setVariable("chromeModifyTarget",
              CawGlobal.getMess("chromeModifyTarget").replace("%1",
                      CawLib.getWebUrl()));
    } else if("editFileNameSetup".equals(actoinCommand)) {
      // Opens the filename dialog with the row's current setup and provider. The row index is kept
      // as dialog data for `dialogCallback`.
      final EditTable eTable = (EditTable) vae.getSource();
      final int rowIndex = eTable.getCellRow();
      CawDialog dialog = new CawDialog("/view/dialog/printFilenameSetup.faces", "printFilenameSetup");
      dialog.addParam("filenameSetup", table.getString(rowIndex, "filenameSetup"));
      dialog.addParam("provider", table.getString(rowIndex, "provider"));
      dialog.setData("rowIndex", rowIndex);
      WebUtil.showDialog(dialog);
    }

  }

  /**
   * On YES, switches to the requested entity, remembers it as the latest, clears the modified
   * state and reloads. Otherwise the selector keeps its old value, because `validateValue`
   * returned false.
   */
  public void showUnsavedMessage(long beId) {
    WebUtil.askif("changeBe", null, CawGlobal.getMess("refreshInfo"), CawGlobal.getMess("core.changeBe"), d -> {
      DialogObject.DialogStatus status = d.getCloseStatus();
      if (status == DialogObject.DialogStatus.YES) {
        setBeId(beId);
        this.controller.setVariable("modified", false);
        FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(false);}");
        reloadSetting();
      }
    });
  }


  @Override
  public void lookupParameter(final LookupDecorateEvent event) {
    // Lookups from the `printSetting` column only list entries with the same module and provider
    // as the edited row.
    if ("printSetting".equals(event.getStSearch())) {
      final int i = event.getLookupAction().getRowIndex();
      final StParameter param = (StParameter) event.getSource();
      // Filter module.
      FormatCond cond = new FormatCond();
      cond.setLeftField("module");
      cond.setRightField(this.table.getString(i, "module"));
      param.getAppendConds().add(cond);
      // Filter provider.
      cond = new FormatCond();
      cond.setLeftField("provider");
      cond.setRightField(this.table.getString(i, "provider"));
      param.getAppendConds().add(cond);
    }
  }

  /**
   * Also records the entity as the latest, so `loadBe` selects it on the next visit.
   */
  public void setBeId(long beId) {
    this.beId = beId;
    BeUtil.setLatestBe(beId);
  }

  /**
   * After loading, the `prtConSettingTable` component is re-rendered and the client-side
   * `resizeSetting()` is called to fit the new rows.
   */
  private void reloadSetting() {
    this.loadSetting();
    WebUtil.update("prtConSettingTable");
    FacesAssistant.getCurrentInstance().execute("resizeSetting();");
  }
}
