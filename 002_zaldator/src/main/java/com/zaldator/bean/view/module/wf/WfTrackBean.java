/*
 * Backs a view-scoped JSF page that lists workflow tracking records through a SearchTableModel,
 * whose lookup type comes from the menu entry or falls back to its module. As the model's
 * SearchListener it adds extra fields to search parameters, rewrites approval-report log text and
 * attaches namecard data to JSON rows. Page actions go through actionPerformed: format editing,
 * batch terminate and repair dialogs, opening the approved record, and Excel export. Export runs
 * the search on a background thread that writes a workbook and stores its path in exportPath,
 * which the later "afterExport" and "downloadFile" requests read.
 */
package com.zaldator.bean.view.module.wf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.view.FrameController;
import com.zaldator.bean.view.ResetRightData;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ExcelLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.BpmShareUtil;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.component.jqGrid.JqGridCol;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.JqGridColumn;
import com.zaldator.web.config.NavMenu;
import com.zaldator.web.config.NavMenuItem;
import com.zaldator.web.config.SearchListener;
import com.zaldator.web.config.SearchTableModel;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;

import org.apache.http.HttpResponse;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

@ManagedBean
@ViewScoped
public class WfTrackBean extends ViewBean implements SearchListener {

  private static final long serialVersionUID = 1L;
  // search
  private SearchTableModel searchModel;
  /**
   * Current export worker; newThredExport calls checkWaitAction to interrupt a still-running one
   * before starting another, and transient keeps the thread out of the serialized view state.
   */
  private transient Thread waitThread = null;
  /**
   * Path of the last workbook written by the export thread; it is set to empty whenever an export
   * fails, which afterExport relies on.
   */
  private String exportPath = "";
  /**
   * Lookup type for the search model and export parameters; the value "approvalReport" switches on
   * the extra key column, fields and log-text handling.
   */
  private String stSearch = "";
  /**
   * Message key whose text names both the exported sheet and the downloaded file.
   */
  private String menuMess = "";
  /**
   * Menu codes gathered by applyMenuInfo while openRecord looks for another view with access; it
   * is cleared before each search.
   */
  private Set<String> availViews = new HashSet<>();
  /**
   * Only built for the "approvalReport" lookup; stays null for every other lookup type.
   */
  private List<JqGridCol> fixedColumns;

  /**
   * Reads menuCode from the request and uses its menu config directly, so the code must resolve to
   * a config. For approval reports it adds a hidden key column, and when opened from record info
   * it limits the first search to the given module and record id.
   */
  @Override
  protected void initialized() {
    final Map<String, String> requestMap = FacesUtil.getRequestParamMap();
    final String menuCode = requestMap.get("menuCode");
    final MenuItemConfig mc = CawGlobal.getNavMenu(menuCode);
    menuMess = mc.getMessCode();
    stSearch = mc.getLookupType();
    String module = mc.getModule();
    if (StringLib.isEmpty(stSearch)) {
      stSearch = module;
    }
    searchModel = new SearchTableModel(stSearch);
    searchModel.addListener(this);
    controller.setVariable("module", module);

    if ("approvalReport".equals(stSearch)) {
      fixedColumns = new ArrayList<>();
      JqGridColumn col = new JqGridColumn("approvalReport.id.wflogstream.id");
      col.setHidden(true);
      col.setKey(true);
      fixedColumns.add(col);
      if ("recordInfo".equals(requestMap.get("fromType"))) {
        // The parameter is initialised before the filter criteria are added and turned into user
        // conditions.
        searchModel.initParameter();
        String apvModule = requestMap.get("apvModule");
        Long apvRecordId = ConvertLib.toLong(requestMap.get("apvRecordId"));
        searchModel.getFilterData().addCriteria(new FilterCriteriaDto("apvModule", Operators.EQUAL, apvModule));
        searchModel.getFilterData().addCriteria(new FilterCriteriaDto("apvRecordId", Operators.EQUAL, apvRecordId));
        // filter2Cond may return null, in which case the model's existing user conditions are
        // kept.
        List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
        if (conds != null) {
          searchModel.getParam().setUserConds(conds);
        }
      }
    }
  }

  /**
   * Depth-first walk of the navigation menu: a first pass adds the codes of non-folder items whose
   * module equals apvModule and is registered in CawGlobal, and a second pass recurses into
   * folders. Items with no menu config or an empty module are skipped, and because views is a set,
   * a code reached twice is stored once.
   */
  protected void applyMenuInfo(final NavMenuItem root, final Set<String> views, final String apvModule) {
    if (root.getChildren() != null) {
      for (NavMenuItem navMenuItem : root.getChildren()) {
        if (navMenuItem.isFolder()) {
          continue;
        }
        MenuItemConfig menuCfg = CawGlobal.getNavMenu(navMenuItem.getCode());
        if (menuCfg == null) {
          continue;
        }
        String moduleName = menuCfg.getModule();
        if (!StringLib.isEmpty(moduleName) && moduleName.equals(apvModule)) {
          Module module = CawGlobal.getModule(moduleName);
          if (module == null) {
            continue;
          }
          views.add(menuCfg.getCode());
        }
      }
      for (NavMenuItem navMenuItem : root.getChildren()) {
        if (!navMenuItem.isFolder()) {
          continue;
        }
        applyMenuInfo(navMenuItem, views, apvModule);
      }
    }
  }

  /**
   * Dispatches on the action command string; commands not listed here are ignored.
   */
  @Override
  public void actionPerformed(final ViewActionEvent vae) {
    String actionCommand = vae.getActionCommand();
    if ("refreshWfTable".equals(actionCommand)) {
      // Re-derives user conditions from the current filter so the next grid load uses them; a null
      // result keeps the old conditions.
      List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
      if (conds != null) {
        searchModel.getParam().setUserConds(conds);
      }
    } else if ("terminateWf".equals(actionCommand)) {
      // Terminate and repair open the same batch dialog and differ only in the action parameter;
      // the raw "data" request value is passed through unchanged.
      String datas = FacesUtil.getRequestParamMap().get("data");
      CawDialog dialog = new CawDialog("/view/dialog/bpmBatchHandle");
      dialog.addParam("menuCode", ((FrameController) controller).getMenuCode());
      dialog.addParam("datas", datas);
      dialog.addParam("action", "terminateWf");
      WebUtil.showDialog(dialog);
    } else if ("repairWf".equals(actionCommand)) {
      String datas = FacesUtil.getRequestParamMap().get("data");
      CawDialog dialog = new CawDialog("/view/dialog/bpmBatchHandle");
      dialog.addParam("menuCode", ((FrameController) controller).getMenuCode());
      dialog.addParam("datas", datas);
      dialog.addParam("action", "repairWf");
      WebUtil.showDialog(dialog);
    } else if ("format.edit".equals(actionCommand) || "format.add".equals(actionCommand)){
      // The boolean tells the model whether a new format is being added (true) or the current one
      // edited (false).
      searchModel.editFormat("format.add".equals(actionCommand));
    } else if ("format.save".equals(actionCommand)) {
      // A positive result means saved, negative means failed, and zero shows no message at all;
      // for example 1 shows the success text and reloads the grid, while -1 only shows the failure
      // text.
      int saveResult = searchModel.saveFormat();
      if (saveResult != 0) {
        WebUtil.showMessageInfo(saveResult > 0, null,
            "lookupFormat.saveSuccess", "lookupFormat.saveFail");

        if (saveResult > 0) {
          searchModel.setFormat(false, false);
          WebUtil.update("WfTable");
          updateGrid();
        }
      }
    } else if ("format.delete".equals(actionCommand)) {
      if (searchModel.deleteFormat()) {
        // After a delete the model is reset and the format options set to null, and the filter,
        // table, format and toolbar components are re-rendered.
        searchModel.setFormat(true, true);
        searchModel.setFormatOptions(null);
        WebUtil.update("filter", "WfTable", "format", "formatToolbar");
        WebUtil.showMessageInfo(true, null,
            "lookupFormat.deleteSuccess", null);

        updateGrid();
      } else {
        WebUtil.showMessageInfo(false, null, null,
            "lookupFormat.deleteFail");
      }
    } else if ("export".equals(actionCommand)) {
      export();
    } else if ("downloadFile".equals(actionCommand)) {
      // Streams the workbook at exportPath as an attachment named after the menu message plus
      // ".xlsx", and echoes the client's downloadKey back in the "downloadWfTrack" cookie. Any
      // exception, such as a missing file, is only logged.
      String fileName = CawGlobal.getMess(menuMess) + ".xlsx";
      fileName = FileLib.encodeFileName(fileName);
      File f = FileLib.createJavaFile(exportPath);
      try (FileInputStream input = new FileInputStream(f)) {
        final FacesContext facesContext = FacesContext.getCurrentInstance();
        ExternalContext externalContext = facesContext.getExternalContext();
        externalContext.setResponseHeader("Content-Disposition", "attachment;filename=\"" + fileName + "\"");
        externalContext.addResponseCookie("downloadWfTrack", FacesUtil.getRequestParamMap().get("downloadKey"), null);
        externalContext.setResponseContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");

        FileUtil.streamToRespStream(externalContext, input);


      } catch (Exception e) {
        CawLog.logException(e);
      }
    } else if ("afterExport".equals(actionCommand)) {
      // Tells the client to download only when the last export left a non-empty path.
      if (StringLib.isNotEmpty(exportPath)) {
        FacesUtil.getAssistant().addCallbackParam("download", true);
      }
    } else if ("openRecord".equals(actionCommand)) {
      openRecord();
    }

  }

  /**
   * Builds a Format from the client's "fieldsArray" JSON, where each entry has fieldName and
   * width. A column's label is copied from the first column with the same name in the current
   * format; without a match its label stays unset.
   */
  private void export() {
    Map<String, String> reqMap = FacesUtil.getRequestParamMap();
    JSONArray fields = JSON.parseArray(reqMap.get("fieldsArray"));
    final Format format = new Format();
    for (int i = 0; i < fields.size(); i++) {
      JSONObject field = fields.getJSONObject(i);
      String fieldName = field.getString("fieldName");
      FormatCol col = new FormatCol();
      col.setColName(fieldName);
      col.setWidth(field.getIntValue("width"));

      for (FormatCol orgCol : searchModel.getParam().getFormat().getCols()) {
        if (fieldName.equals(orgCol.getColName())) {
          col.setColMess(orgCol.getColMess());
          break;
        }
      }
      format.getCols().add(col);
    }

    String sortName = reqMap.get("sortName");
    String sortOrder = reqMap.get("sortOrder");
    // The request's sort is used only when both name and order are given; otherwise the current
    // format's sorts are copied. Any order other than "asc", such as "desc", gives descending.
    if (StringLib.isEmpty(sortName) || StringLib.isEmpty(sortOrder)) {
      List<FormatSort> sorts = searchModel.getParam().getFormat().getSorts();
      if (!sorts.isEmpty()) {
        format.getSorts().addAll(sorts);
      }
    } else {
      FormatSort sort = new FormatSort();
      sort.setColName(sortName);
      sort.setAscending(StringLib.isEqual("asc", sortOrder));
      format.getSorts().add(sort);
    }

    final StParameter param = new StParameter();
    param.setStSearch(stSearch);
    param.setFormat(format);
    List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
    if (conds != null) {
      param.setUserConds(conds);
    }
    // infoType is needed by handleApprovalReportData to choose how each log row is translated.
    if ("approvalReport".equals(stSearch)) {
      param.addExtraField("approvalReport.id.wflogstream.infoType");
    }
    final WsParameter ws = WsLib.createWsParam("search/searchData", "put");
    ws.setSendEntity(param);

    // Progress goes to 10 on the request thread; the worker continues from 20.
    ProgressUtil.updateProcess(10);

    newThredExport(ws, format.getCols());
  }


  private void checkWaitAction() {
    if (waitThread != null && waitThread.isAlive()) {
      waitThread.interrupt();
    }
  }

  /**
   * Captures the caller's progress key and registers an "export" wait action before starting the
   * worker. Every exit path of the worker calls markFinished with that action's id, so the waiting
   * client is always released.
   */
  private void newThredExport(final WsParameter ws, final List<FormatCol> cols) {
    final String mainProgressKey = ProgressUtil.getProgressKey();
    checkWaitAction();
    final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("export");
    waitThread = new Thread(new Runnable() {

      @Override
      public void run() {
        // Sync the same progress key from calling thread , in order to update to process.
        ProgressUtil.setProgressKey(mainProgressKey);
        ProgressUtil.updateProcess(20);
        try {

        // A non-OK response clears exportPath and ends the export without writing a file.
        HttpResponse response = WsLib.callWs(ws);
        if (!WsLib.isResponseOK(response)) {
          exportPath="";
          LongRequestLib.markFinished(waitAction.getId());
          return;
        }
        ProgressUtil.updateProcess(40);
        String respStr = WsFactory.resolveResponse(response);
        SqlTable data = JSON.parseObject(respStr, SqlTable.class);

        Workbook wb = ExcelLib.newWorkbook();
        Sheet sheet = ExcelLib.createSheet(wb, CawGlobal.getMess(menuMess));
        // Row 0 holds centred headers; data rows are created at the table's own row indexes.
        Row headerRow = sheet.createRow(0);
        Map<String, CawPattern> patternMap = new HashMap<>();

        CellStyle headerStyle = wb.createCellStyle();
        headerStyle.setAlignment(HorizontalAlignment.CENTER);
        for (int i = 0; i < cols.size(); i++) {
          FormatCol col = cols.get(i);
          Cell cell = headerRow.createCell(i);
          cell.setCellValue(CawGlobal.getMess(col.getColMess()));
          cell.setCellStyle(headerStyle);
          // Widths in pixels from the client are converted to sheet units by px2unit.
          sheet.setColumnWidth(i, px2unit(col.getWidth()));
          // One pattern is looked up per column name, and getSearchDataFormatVal uses these
          // patterns to format each cell.
          patternMap.put(col.getColName(), WebUtil.getSearchFieldPattern(stSearch, col.getColName()));
        }

        if (data.size() > 0) {
          if ("approvalReport".equals(stSearch)) {
            handleApprovalReportData(data);
          }
          // modNum is the row count divided by 8, rounded down; with 20 rows it is (20 - 4) / 8 =
          // 2, so row 2 reports 45 and row 16 reports 80. With fewer than 8 rows modNum is 0 and
          // every row reports 80.
          int modNum = data.size() % 8;
          modNum = (data.size() - modNum) / 8;
          for (int i : data) {
            if (modNum > 0 && i % modNum == 0) {
              ProgressUtil.updateProcess(40 + (i / modNum) * 5);
            } else if (modNum == 0) {
              ProgressUtil.updateProcess(80);
            }
            Row row = sheet.createRow(i);
            for (int j = 0; j < cols.size(); j++) {
              FormatCol col = cols.get(j);

              String fieldName = col.getColName();
              // The formatted value is cast to String and written as text, so numbers are stored
              // as strings in the sheet.
              String value = (String) WebUtil.getSearchDataFormatVal(data, fieldName, i, patternMap, false, true);
              Cell cell = row.createCell(j);
              cell.setCellValue(value);
            }
          }
        }
        File file = ExcelLib.workbookToFile(wb);
        // The path is published only after the file is fully written.
        exportPath = file.getPath();
        LongRequestLib.markFinished(waitAction.getId());
        } catch (Exception e) {
          CawLog.logException(e);
          exportPath = "";
          LongRequestLib.markFinished(waitAction.getId());
        }
      }
    });
    waitThread.start();
  }

  /**
   * Integer arithmetic: 100 px gives 256 * 100 / 7 = 3657, plus 48 = 3705.
   */
  private int px2unit(int px) {
    return 256 * px / 7 + 48;
  }


  /**
   * Only a change of the "format" component is handled: the chosen format is applied and the
   * filter, table and toolbar are refreshed.
   */
  @Override
  public void valueChange(ValueChangeEvent vce) {
    String comId = vce.getComponent().getId();
    if (StringLib.isEqual(comId, "format")) {
      searchModel.setFormat(false, true);
      WebUtil.update("filter", "WfTable", "formatToolbar");
      updateGrid();
    }
  }
  private void updateGrid(){
    // Reloads the grid through a client-side script call; the other format actions share this
    // step.
    FacesAssistant.getCurrentInstance().execute("wfTodoTask.changeGrid();");
  }

  /**
   * Needs "module.id" in the request, and Long.parseLong throws if it is not numeric. Loads the
   * workflow by id and reads row 1. It opens the record's own view if it is accessible, otherwise
   * the first other view of the same module that grants access. If none does and both the workflow
   * and user skip options are set, it stores ResetRightData in the session and opens the original
   * view.
   */
  private void openRecord() {
    String msg = "";
    Map<String, String> requestMap = FacesUtil.getRequestParamMap();
    if (requestMap.containsKey("module.id")) {
      final long wfInstanceId = Long.parseLong(requestMap.get("module.id"));
      final RestfulWs ws = WsFactory.createWS("bpm/wfsAndtplt/" + wfInstanceId, WsType.get);
      final HttpResponse response = ws.sendRequest();
      if (WsFactory.isResponseOK(response)) {
        final SqlTable table = WsFactory.resolveResponseAsSqlTable(response);
        if (table != null) {
          final Long id = table.getLong(1, "apvRecordId");
          final String module = table.getString(1, "apvModule");
          String apvViewCode = table.getString(1, "apvViewCode");

          final String changenoteCode = table.getString(1, "changenoteCode");
          final Long beId = table.getLong(1, "beId");
          final boolean skipAccessCheckWfOption = table.getBoolean(1, "skipAccessCheckWfOption");
          // An empty view code falls back to the module name, both for the access checks and for
          // the frame that is opened.
          if (StringLib.isEmpty(apvViewCode)) {
            apvViewCode = module;
          }


          Map<String, Object> paras = new HashMap<>();
          paras.put("id", id);
          paras.put("fromType", "bpm");
          paras.put("changenote", changenoteCode);
          boolean hasRight = UserLib.isRecordAccessible(apvViewCode, id, beId);
          // The user setting is loaded for every record but is read only in the skip-access
          // branch.
          UserSettingDto usDto = UserLib.getSetting(CawContext.getUser().getUid());
          if (!hasRight) {
            availViews.clear();
            NavMenu navMenu = WebUtil.getUserConfig().getNavMenu();
            applyMenuInfo(navMenu.getRoot(), availViews , module);
            // Iteration order of the HashSet decides which accessible view opens when several
            // qualify.
            for (String view : availViews) {
              if (view.equals(apvViewCode)) {
                continue;
              }
              if (UserLib.isRecordAccessible(view, id, beId)) {
                //Found the menu has right to access the id.
                hasRight = true;
                WebUtil.openFrame(view, paras);
                break;
              }
            }
            if (!hasRight && skipAccessCheckWfOption && usDto.isSkipAccessCheckUserOption()) {
              ResetRightData rrd = new ResetRightData();
              rrd.setMenuCode(apvViewCode);
              rrd.setId(id);
              hasRight = true;
              FacesUtil.getSessionMap(FacesUtil.getContext())
                  .put("ResetRightData", rrd);
              WebUtil.openFrame(apvViewCode, paras);
            }
          } else {
            WebUtil.openFrame(apvViewCode, paras);
          }
          if (!hasRight) {
            // Replaces the "1%" placeholder in the message text with the view code that was
            // refused.
            msg = CawGlobal.getMess("wf.accessRecordWithViewFailed").replaceFirst("1%", apvViewCode);
          }
        }
      } else {
        // Only a non-OK response gives the generic failure text; a null table shows nothing.
        msg = CawGlobal.getMess("failed");
      }
    }
    // No message is shown when the request has no "module.id" or when a view was opened.
    if (!msg.equals("")) {
      WebUtil.showMessage(msg, CawGlobal.getMess("result"));
    }

  }

  public SearchTableModel getSearchModel() {
    return searchModel;
  }

  /**
   * Handles dialog results. A batch dialog closed with OK refreshes the client grid. A
   * format-config result resets the format when it is expired or deleted, or reloads it when
   * saved. A save-as-default result stores the returned id as the current format; it is cast to
   * Long.
   */
  @Override
  public void dialogCallback(final ViewActionEvent vae) {
    CawDialog dialog = (CawDialog) vae.getSource();
    if ("bpmBatchHandle".equals(dialog.getDialogName())) {
      if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
        FacesUtil.getAssistant().execute("$('.wfTable')" +
            ".trigger('refresh.cawJqGrid');");
      }
    } else if (StringLib.isEqual("formatconfig", dialog.getDialogName())) {
      DialogObject ob = dialog.getReturn();
      JSONObject returnOb = (JSONObject) ob.getResult();
      if (returnOb != null) {
        if (returnOb.getBooleanValue("expired") || returnOb.getBooleanValue("deleteOrg")) {
          searchModel.setFormat(true, true);
        } else if (returnOb.getBooleanValue("saved")) {
          searchModel.setFormat(false, true);
        }
        searchModel.setFormatOptions(null);
        WebUtil.update("filter", "WfTable", "format", "formatToolbar");
        updateGrid();
      }
    } else if (StringLib.isEqual("saveAsDefFormat", dialog.getDialogName())) {
      DialogObject ob = dialog.getReturn();
      if (ob.getResult() != null) {
        searchModel.setFormatId((Long) ob.getResult());
        searchModel.setFormat(false, false);
        searchModel.setFormatOptions(null);
        WebUtil.update("filter", "WfTable", "format", "formatToolbar");
        updateGrid();
      }
    }
  }

  /**
   * Adds the extra fields to the model's own parameter and returns the given param as it is. The
   * namecard fields are added only when the format shows apvRecordCode, and the approval fields
   * only for approval reports.
   */
  @Override
  public StParameter paramDecorator(final StParameter param) {
    if (showNamecard(param)) {
      searchModel.getParam().addExtraField("apvModule");
      searchModel.getParam().addExtraField("apvViewCode");
      searchModel.getParam().addExtraField("apvRecordId");
    }

    if ("approvalReport".equals(stSearch)) {
      searchModel.getParam().addExtraField("approvalReport.id.wflogstream.id");
      searchModel.getParam().addExtraField("approvalReport.id.wflogstream.infoType");
    }
    return param;
  }

  /**
   * Applies the same log-text rewrite used by export, so the grid and the workbook show the same
   * text.
   */
  @Override
  public SqlTable dataDecorator(SqlTable data, StParameter param) {
    if ("approvalReport".equals(stSearch)) {
      handleApprovalReportData(data);
    }
    return data;
  }
  /**
   * Runs only when the info field is present and reads infoType on every row. Rows of type
   * "action" are rendered by BpmShareUtil; any other value is treated as a message key and
   * replaced with its text.
   */
  private void handleApprovalReportData(SqlTable data) {
    if (data!=null && data.isFieldExist("approvalReport.id.wflogstream.info")) {
      for (int i : data) {
        String info = data.getString(i, "approvalReport.id.wflogstream.info");
        if (data.getString(i, "approvalReport.id.wflogstream.infoType").equals("action")) {
          info = BpmShareUtil.handleWfActionLog(info, null);
        } else {
          info = CawGlobal.getMess(info);
        }
        data.setString(i, "approvalReport.id.wflogstream.info", info);
      }
    }
  }

  /**
   * For each row carrying apvRecordCode it adds "_apvRecordCode_data" with the record id and a
   * lookup. The lookup is the view's lookup type when the menu config defines one, and
   * apvModule_realVal otherwise.
   */
  @Override
  public void dataJSONDecorator(final JSONObject data, final StParameter param) {
    if (showNamecard(param)) {
      final JSONArray rows = data.getJSONArray("rows");
      for (int i = 0; i < rows.size(); i++) {
        JSONObject row = rows.getJSONObject(i);
        if (row.containsKey("apvRecordCode")) {
          JSONObject expData = new JSONObject();

          expData.put("id", row.get("apvRecordId"));
          String menuCode = row.getString("apvViewCode");
          if (StringLib.isNotEmpty(menuCode)) {
            MenuItemConfig menuItemConfig = CawGlobal.getNavMenu(menuCode);
            if (menuItemConfig != null && StringLib.isNotEmpty(menuItemConfig.getLookupType())) {
              expData.put("lookup", menuItemConfig.getLookupType());
            }
          }
          if (!expData.containsKey("lookup")) {
            expData.put("lookup", row.get("apvModule_realVal"));
          }
          row.put("_apvRecordCode_data", expData);
        }
      }

    }

  }

  /**
   * True only when the format has a column named apvRecordCode; a null format gives false.
   */
  private boolean showNamecard(final StParameter param) {
    if (param.getFormat() != null) {
      for (FormatCol formatCol : param.getFormat().getCols()) {
        if ("apvRecordCode".equals(formatCol.getColName())) {
          return true;
        }
      }
    }
    return false;
  }

  public List<JqGridCol> getFixedColumns() {
    return fixedColumns;
  }
}
