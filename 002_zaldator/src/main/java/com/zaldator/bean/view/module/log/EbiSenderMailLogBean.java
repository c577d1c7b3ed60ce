/*
 * Backs a view-scoped search page for sender mail log records, keeping one SearchTableModel for
 * filters, formats and sorting, and exporting the current results to an Excel file. Format
 * dialogs, toolbar actions and the format selector all end by changing the model, refreshing the
 * "filter", "ebisendermaillog", "format" and "formatToolbar" components, and running the client
 * script changeGrid(). Export runs in two requests. The "export" action builds a search parameter
 * and starts a background thread that calls the search web service and writes a workbook. The
 * client later sends "afterExport" and then "downloadFile", which streams the file whose path the
 * worker stored in exportPath.
 */
package com.zaldator.bean.view.module.log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ExcelLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.SearchTableModel;
import com.zaldator.web.rfws.WsFactory;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

@ManagedBean(name = "ebisendermaillog")
@ViewScoped
public class EbiSenderMailLogBean extends ViewBean {

  private static final long serialVersionUID = 1L;

  /**
   * Created once in initialized(). Every action reads or changes this model's filter data, format
   * options and parameters.
   */
  private SearchTableModel searchModel;

  /**
   * Marked transient so the worker is not serialized with the view state. Only the most recently
   * started worker is tracked.
   */
  private transient Thread waitThread = null;

  /**
   * Written by the export worker and read by the "downloadFile" and "afterExport" actions. An
   * empty value means no exported file is available.
   */
  private String exportPath = "";

  @Override
  protected void initialized() {
    searchModel = new SearchTableModel("ebisendermaillog");
  }

  @Override
  public void dialogCallback(ViewActionEvent vae) {
    CawDialog dialog = (CawDialog) vae.getSource();
    // Dialogs are told apart by name. A dialog with any other name is ignored.
    if (StringLib.isEqual("formatconfig", dialog.getDialogName())) {
      DialogObject ob = dialog.getReturn();
      JSONObject returnOb = (JSONObject) ob.getResult();
      if (returnOb != null) {
        // An expired or deleted format takes priority over a saved one, and both mean
        // setFormat(true, true). If none of the three flags is set, only the options are reset and
        // the page is refreshed.
        if (returnOb.getBooleanValue("expired") || returnOb.getBooleanValue("deleteOrg")) {
          searchModel.setFormat(true, true);
        } else if (returnOb.getBooleanValue("saved")) {
          searchModel.setFormat(false, true);
        }
        searchModel.setFormatOptions(null);
        WebUtil.update("filter", "ebisendermaillog", "format", "formatToolbar");
        updateGrid();
      }
    } else if (StringLib.isEqual("saveAsDefFormat", dialog.getDialogName())) {
      DialogObject ob = dialog.getReturn();
      if (ob.getResult() != null) {
        // The saveAsDefFormat dialog returns the new format's id as a Long, which becomes the
        // selected format.
        searchModel.setFormatId((Long) ob.getResult());
        searchModel.setFormat(false, false);
        searchModel.setFormatOptions(null);
        WebUtil.update("filter", "ebisendermaillog", "format", "formatToolbar");
        updateGrid();
      }
    }
  }

  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String actionCommand = vae.getActionCommand();
    if ("refresh".equals(actionCommand)) {
      setUserConds();
    } else if ("format.edit".equals(actionCommand) || "format.add".equals(actionCommand)) {
      searchModel.editFormat("format.add".equals(actionCommand));
    } else if ("format.save".equals(actionCommand)) {
      int saveResult = searchModel.saveFormat();
      // A save result of 0 shows no message. A positive result reports success and reloads the
      // grid, and a negative result reports failure.
      if (saveResult != 0) {
        WebUtil.showMessageInfo(saveResult > 0, null, "lookupFormat.saveSuccess",
            "lookupFormat.saveFail");
        if (saveResult > 0) {
          searchModel.setFormat(false, false);
          WebUtil.update("ebisendermaillog");
          updateGrid();
        }
      }
    } else if ("format.delete".equals(actionCommand)) {
      if (searchModel.deleteFormat()) {
        searchModel.setFormat(true, true);
        searchModel.setFormatOptions(null);
        WebUtil.update("filter", "ebisendermaillog", "format", "formatToolbar");
        WebUtil.showMessageInfo(true, null, "lookupFormat.deleteSuccess", null);
        updateGrid();
      } else {
        WebUtil.showMessageInfo(false, null, null, "lookupFormat.deleteFail");
      }
    } else if ("export".equals(actionCommand)) {
      export();
    } else if ("downloadFile".equals(actionCommand)) {
      // The download name comes from the localized "ebisendermaillog" message plus ".xlsx",
      // encoded for the header.
      String fileName = CawGlobal.getMess("ebisendermaillog") + ".xlsx";
      fileName = FileLib.encodeFileName(fileName);
      File f = FileLib.createJavaFile(exportPath);
      try (FileInputStream input = new FileInputStream(f)) {
        FacesContext facesContext = FacesContext.getCurrentInstance();
        ExternalContext externalContext = facesContext.getExternalContext();
        externalContext.setResponseHeader("Content-Disposition",
            "attachment;filename=\"" + fileName + "\"");
        // Echoes the request's downloadKey parameter back in the "downloadebisendermaillog" cookie
        // on the same response as the file.
        externalContext.addResponseCookie("downloadebisendermaillog",
            FacesUtil.getRequestParamMap().get("downloadKey"), null);
        externalContext
            .setResponseContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        FileUtil.streamToRespStream(externalContext, input);
      } catch (Exception e) {
        // Any failure, including a missing or unreadable file at exportPath, is only logged. The
        // user sees no message.
        CawLog.logException(e);
      }
    } else if ("afterExport".equals(actionCommand) && StringLib.isNotEmpty(exportPath)) {
      // Tells the client to start the download only after the worker has stored a file path.
      FacesUtil.getAssistant().addCallbackParam("download", true);
    }
  }

  private void setUserConds() {
    // The conditions are replaced only when filter2Cond returns a non-null list, so a null result
    // keeps the previous user conditions.
    List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
    if (conds != null) {
      searchModel.getParam().setUserConds(conds);
    }
  }

  private void checkWaitAction() {
    // Only a live worker is interrupted. This sets its interrupt flag but does not wait for it to
    // stop.
    if (waitThread != null && waitThread.isAlive()) {
      waitThread.interrupt();
    }
  }

  private void export() {
    Map<String, String> reqMap = FacesUtil.getRequestParamMap();
    // The client sends the visible columns as a JSON array of {fieldName, width}, and their order
    // becomes the export's column order.
    JSONArray fields = JSON.parseArray(reqMap.get("fieldsArray"));
    Format format = new Format();
    for (int i = 0; i < fields.size(); i++) {
      JSONObject field = fields.getJSONObject(i);
      String fieldName = field.getString("fieldName");
      FormatCol col = new FormatCol();
      col.setColName(fieldName);
      col.setWidth(field.getIntValue("width"));
      // The caption key is copied from the matching column of the current format. A field with no
      // match keeps whatever colMess a new FormatCol has.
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
    // A client sort is used only when both its name and order are non-empty, and replaces the
    // format's saved sorts. Any order other than "asc" sorts descending.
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
    StParameter param = new StParameter();
    param.setStSearch("ebisendermaillog");
    param.setFormat(format);
    // Uses the same filter conditions as the grid, so the export matches the filtered view rather
    // than the whole log.
    List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
    if (conds != null) {
      param.setUserConds(conds);
    }
    WsParameter ws = WsLib.createWsParam("search/searchData", "put");
    ws.setSendEntity(param);
    ProgressUtil.updateProcess(10);
    newThredExport(ws, format.getCols());
  }

  private void newThredExport(WsParameter ws, List<FormatCol> cols) {
    // Read on the request thread and handed to the worker, so the worker's progress updates go to
    // the same progress key.
    String mainProgressKey = ProgressUtil.getProgressKey();
    checkWaitAction();
    // The registered wait action's id is marked finished on every exit path of the worker,
    // including failure, so the client can stop waiting.
    WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("export");
    waitThread = new Thread(new Runnable() {
      @Override
      public void run() {
        ProgressUtil.setProgressKey(mainProgressKey);
        ProgressUtil.updateProcess(20);
        try {
        HttpResponse response = WsLib.callWs(ws);
        if (!WsLib.isResponseOK(response)) {
          // On a failed service call, clearing exportPath makes a later "afterExport" skip the
          // download.
          exportPath = "";
          LongRequestLib.markFinished(waitAction.getId());
          return;
        }
        ProgressUtil.updateProcess(40);
        SqlTable data =
            JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
        Workbook wb = ExcelLib.newWorkbook();
        Sheet sheet = ExcelLib.createSheet(wb, CawGlobal.getMess("ebisendermaillog"));
        Row headerRow = sheet.createRow(0);
        Map<String, CawPattern> patternMap = new HashMap<>();
        // A single centered style is shared by all header cells instead of creating one per
        // column.
        CellStyle headerStyle = wb.createCellStyle();
        headerStyle.setAlignment(HorizontalAlignment.CENTER);
        for (int i = 0; i < cols.size(); i++) {
          FormatCol col = cols.get(i);
          Cell cell = headerRow.createCell(i);
          cell.setCellValue(CawGlobal.getMess(col.getColMess()));
          cell.setCellStyle(headerStyle);
          sheet.setColumnWidth(i, px2unit(col.getWidth()));
          // Caches each column's display pattern by column name, to be passed to
          // getSearchDataFormatVal for every cell.
          patternMap.put(col.getColName(),
              WebUtil.getSearchFieldPattern("ebisendermaillog", col.getColName()));
        }

        if (data.size() > 0) {
          // modNum is the size divided by 8, rounded down. For example, 20 rows give 20 % 8 = 4,
          // then (20 - 4) / 8 = 2. With fewer than 8 rows modNum is 0, and progress jumps straight
          // to 80.
          int modNum = data.size() % 8;
          modNum = (data.size() - modNum) / 8;
          for (int i : data) {
            // When modNum is 2, an index of 6 reports 40 + 6 / 2 * 5 = 55, so progress rises 5
            // points for every modNum indices.
            if (modNum > 0 && i % (modNum) == 0) {
              ProgressUtil.updateProcess(40 + i / modNum * 5);
            } else if (modNum == 0) {
              ProgressUtil.updateProcess(80);
            }
            Row row = sheet.createRow(i);
            for (int j = 0; j < cols.size(); j++) {
              FormatCol col = cols.get(j);
              String fieldName = col.getColName();
              // Every cell is written as a formatted string from getSearchDataFormatVal, so
              // numbers and dates reach the sheet as text.
              String value = (String) WebUtil.getSearchDataFormatVal(data, fieldName, i,
                  patternMap, false, true);
              Cell cell = row.createCell(j);
              cell.setCellValue(value);
            }
          }
        }
        File file = ExcelLib.workbookToFile(wb);
        // Stored only after the workbook file is fully written, so "afterExport" never sees a
        // partial path.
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

  // Converts a pixel width into the sheet's column width units.
  private int px2unit(int px) {
    // Integer arithmetic. For example, 100 px gives 100 * 256 / 7 = 3657, plus 48, for 3705 units.
    return px * 256 / 7 + 48;
  }

  @Override
  public void valueChange(ValueChangeEvent vce) {
    String comId = vce.getComponent().getId();
    // Only the "format" selector is handled. Changes from any other component are ignored.
    if (StringLib.isEqual(comId, "format")) {
      searchModel.setFormat(false, true);
      WebUtil.update("filter", "ebisendermaillog", "formatToolbar");
      updateGrid();
    }
  }

  private void updateGrid() {
    FacesAssistant.getCurrentInstance().execute("ebisendermaillog.changeGrid();");
  }

  public SearchTableModel getSearchModel() {
    return searchModel;
  }
}
