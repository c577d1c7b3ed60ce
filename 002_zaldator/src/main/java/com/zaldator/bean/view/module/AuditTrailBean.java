/*
 * Backs a view-scoped audit trail page that lists audit records through a search table model,
 * filtered by the selected BE. Lookups pass through lookupParameter, which appends a BE condition
 * built from beId and the option list. Format changes come in from dialogs, actions and the format
 * combo, and each ends by refreshing the client grid. Export runs in two stages. The export action
 * starts a background thread that queries the search service and writes an xlsx workbook. The
 * afterExport request then picks up the file path, and downloadFile streams that file to the
 * browser.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.BeUtil;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FrameBeInfo;
import com.zaldator.core.share.lib.ExcelLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.searchdto.BeLookupDto;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.component.buttonselect.BtnSelectOption;
import com.zaldator.ui.config.BtnSelectItem;
import com.zaldator.ui.config.ImageImpl;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.config.LookupDecorator;
import com.zaldator.web.config.SearchListener;
import com.zaldator.web.config.SearchTableModel;
import com.zaldator.web.rfws.WsFactory;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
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

@ManagedBean(name = "auditTrail")
@ViewScoped
public class AuditTrailBean extends ViewBean implements SearchListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Created in initSearchModel with this bean as its listener, so lookups call back into
	 * paramDecorator, dataDecorator and lookupParameter.
	 */
	private SearchTableModel searchModel;

	/**
	 * Selected BE id. 0 means no single BE is chosen, and getBeCond then covers every listed
	 * option.
	 */
	private long beId = 0L;

	/**
	 * Stays null until initBeSelectOption runs. After that it holds an item with value 0 first,
	 * then one item per BE, or stays empty if no frame BE info exists.
	 */
	private List<BtnSelectOption> beSelectOption = null;

	@Override
	protected void initialized() {
		// The options and beId are filled first because getBeCond reads both whenever a lookup is
		// decorated.
		initBeSelectOption();
		initSearchModel();
		initCombo();
	}

	private void initCombo() {
		// The operation pattern is registered globally, so the web service call is skipped once an
		// OptionsPattern is already present.
		CawPattern atOperation = CawGlobal.getPattern("atOperation");
		if(atOperation != null && atOperation instanceof OptionsPattern) {
			return;
		}
		
		WsParameter param = WsLib.createWsParam("auditTrail/initOperationPattern", WsType.post);
		WsLib.callWs(param);
	}

	@Override
	public void dialogCallback(ViewActionEvent vae) {
		CawDialog dialog = (CawDialog) vae.getSource();
		if ("deleteAuditTrail".equals(dialog.getDialogName())) {
			if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
				WebUtil.update("auditTrail");
				updateGrid();
			}
		} else if (StringLib.isEqual("formatconfig", dialog.getDialogName())) {
			//config format
			DialogObject ob = dialog.getReturn();
			JSONObject returnOb = (JSONObject) ob.getResult();
			if (returnOb != null) {
				if (returnOb.getBooleanValue("expired") || returnOb.getBooleanValue("deleteOrg")) {
					searchModel.setFormat(true, true);
				} else {
					if (returnOb.getBooleanValue("saved")) {
						searchModel.setFormat(false, true);
					}
				}
				// Clearing the cached options makes the format list reload on the next render,
				// since formats may have been added, renamed or deleted.
				searchModel.setFormatOptions(null);
				WebUtil.update("filter", "auditTrail", "format", "formatToolbar");
				updateGrid();
			}

		} else if (StringLib.isEqual("saveAsDefFormat", dialog.getDialogName())) {
			DialogObject ob = dialog.getReturn();
			if (ob.getResult() != null) {
				// The dialog returns the id of the newly saved default format, and this cast
				// expects it to be a Long.
				searchModel.setFormatId((Long) ob.getResult());
				searchModel.setFormat(false, false);
				searchModel.setFormatOptions(null);
				WebUtil.update("filter", "auditTrail", "format", "formatToolbar");
				updateGrid();
			}
		}
	}

	private void initSearchModel() {
		searchModel = new SearchTableModel("auditTrail");
		searchModel.addListener(this);
		searchModel.setDecorateParam(true);
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String actionCommand = vae.getActionCommand();
		if ("refresh".equals(actionCommand)) {
			// Refresh only rebuilds the user conditions from the filter. The grid reload itself is
			// driven by the client.
			setUserConds();
		} else if ("format.edit".equals(actionCommand) || "format.add".equals(actionCommand)) {
			searchModel.editFormat("format.add".equals(actionCommand));
		} else if ("format.save".equals(actionCommand)) {
			int saveResult = searchModel.saveFormat();
			// A result of 0 shows no message. A positive result reports success and reloads the
			// grid. A negative result reports failure and leaves the view as it is.
			if (saveResult != 0) {
				WebUtil.showMessageInfo(saveResult > 0, null, "lookupFormat.saveSuccess", "lookupFormat.saveFail");
				if (saveResult > 0) {
					searchModel.setFormat(false, false);
					WebUtil.update("auditTrail");
					updateGrid();
				}
			}
		} else if ("format.delete".equals(actionCommand)) {
			if (searchModel.deleteFormat()) {
				searchModel.setFormat(true, true);
				searchModel.setFormatOptions(null);
				WebUtil.update("filter", "auditTrail", "format", "formatToolbar");
				WebUtil.showMessageInfo(true, null, "lookupFormat.deleteSuccess", null);
				updateGrid();
			} else {
				WebUtil.showMessageInfo(false, null, null, "lookupFormat.deleteFail");
			}
		} else if ("export".equals(actionCommand)) {
			export();
		} else if ("downloadFile".equals(actionCommand)) {
			String fileName = CawGlobal.getMess("auditTrail") + ".xlsx";
			// filePath must have been stored by an earlier afterExport request. If it is missing
			// or unreadable, the exception is only logged.
			File f = FileLib.createJavaFile((String) controller.getVariable("filePath"));
			try (FileInputStream input = new FileInputStream(f)) {
				FacesContext facesContext = FacesContext.getCurrentInstance();
				ExternalContext externalContext = facesContext.getExternalContext();
				externalContext.setResponseHeader("Content-Disposition",
						"attachment;filename=\"" + URLEncoder.encode(fileName, "UTF-8") + "\"");
				// The cookie echoes the client's downloadKey, which lets the page detect when the
				// response has arrived.
				externalContext.addResponseCookie("downloadAuditTrail", FacesUtil.getRequestParamMap().get("downloadKey"),
						null);
				externalContext
						.setResponseContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
				FileUtil.streamToRespStream(externalContext, input);
			} catch (Exception ex) {
				CawLog.logException(ex);
			}
		} else if ("onDblClickRow".equals(actionCommand)) {
			String menuCode = FacesUtil.getRequestParamMap().get("menuCode");
			MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
			// A row opens its frame only when its menu code resolves to a menu that has a module.
			// The row's entityId is passed on as the id parameter.
			if (null != menu && StringLib.isNotEmpty(menu.getModule())) {
				Map<String, Object> param = new HashMap<>();
				param.put("id", FacesUtil.getRequestParamMap().get("entityId"));
				WebUtil.openFrame(menuCode, param);
			}
		} else if ("afterExport".equals(actionCommand)) {
			// Reads the result that newThreadExport stored under its wait action id. A null cache
			// entry or an empty path, as after a failed service call, sends no download flag to
			// the client.
			String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
			LongRequestCache lrc = LongRequestLib.get(longReqKey);
			if (lrc != null) {
				String filePath = (String) lrc.getResult();
				if (StringLib.isNotEmpty(filePath)) {
					controller.setVariable("filePath", filePath);
					FacesUtil.getAssistant().addCallbackParam("download", true);
				}
			}
		}
	}

	/**
	 * The previous user conditions are kept whenever filter2Cond returns null.
	 */
	private void setUserConds() {
		List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
		if (conds != null) {
			searchModel.getParam().setUserConds(conds);
		}
	}

	private void export() {
		// Columns follow the client's fieldsArray order and widths. Each header message is copied
		// from the same-named column of the current format, so a column not in that format gets no
		// message.
		Map<String, String> reqMap = FacesUtil.getRequestParamMap();
		JSONArray fields = JSON.parseArray(reqMap.get("fieldsArray"));
		Workbook wb = ExcelLib.newWorkbook();
		Format format = new Format();
		Map<String, CellStyle> cellStyleMap = new HashMap<>();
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
			String align = field.getString("align");
			// An empty or "left" alignment keeps the default style. "center" maps to CENTER, and
			// any other value maps to RIGHT.
			if (StringLib.isNotEmpty(align) && !"left".equals(align)) {
				CellStyle cellStyle = wb.createCellStyle();
				if ("center".equals(align)) {
					cellStyle.setAlignment(HorizontalAlignment.CENTER);
				} else {
					cellStyle.setAlignment(HorizontalAlignment.RIGHT);
				}
				cellStyleMap.put(fieldName, cellStyle);
			}
		}
		//sort
		String sortName = reqMap.get("sortName");
		String sortOrder = reqMap.get("sortOrder");
		// A client-side sort is used only when both name and order are posted, and only "asc"
		// counts as ascending. Otherwise the format's own sorts are copied over.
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
		//search params
		StParameter param = new StParameter();
		param.setStSearch("auditTrail");
		param.setFormat(format);
		// The BE condition and the current filter make the exported rows match what the grid
		// shows.
		param.getAppendConds().add(this.getBeCond());
		List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
		if (conds != null) {
			param.setUserConds(conds);
		}
		// new thread export to excel
		newThreadExport(wb, param, cellStyleMap);
	}

	private void newThreadExport(Workbook wb, StParameter param, Map<String, CellStyle> cellStyleMap) {
		// The wait action's id is the key the thread uses to store its result for the later
		// afterExport request.
		WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("export");
		Thread waitThread = new Thread(new Runnable() {

			@Override
			public void run() {
				WsParameter ws = WsLib.createWsParam("search/searchData", "put");
				ws.setSendEntity(param);
				HttpResponse response = WsLib.callWs(ws);
				// On a failed response a null result is still stored, so the waiting client
				// completes without getting a download.
				if (!WsLib.isResponseOK(response)) {
					LongRequestLib.putResult(waitAction.getId(), null);
					return;
				}
				SqlTable data = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
				Sheet sheet = ExcelLib.createSheet(wb, CawGlobal.getMess("auditTrail"));
				// Row 0 holds the centered headers. Each column's search field pattern is cached
				// in patternMap so values are formatted as they are in the grid.
				Row headerRow = sheet.createRow(0);
				Map<String, CawPattern> patternMap = new HashMap<>();
				CellStyle headerStyle = wb.createCellStyle();
				headerStyle.setAlignment(HorizontalAlignment.CENTER);
				Format format = param.getFormat();
				for (int i = 0; i < format.getCols().size(); i++) {
					FormatCol col = format.getCols().get(i);
					Cell cell = headerRow.createCell(i);
					cell.setCellValue(CawGlobal.getMess(col.getColMess()));
					cell.setCellStyle(headerStyle);
					sheet.setColumnWidth(i, px2unit(col.getWidth()));
					patternMap.put(col.getColName(), WebUtil.getSearchFieldPattern("auditTrail", col.getColName()));
				}
				// Each index the table yields serves as both the sheet row number and the data row
				// passed to the value formatter.
				for (int i : data) {
					Row row = sheet.createRow(i);
					for (int j = 0; j < format.getCols().size(); j++) {
						FormatCol col = format.getCols().get(j);
						String value = (String) WebUtil.getSearchDataFormatVal(data, col.getColName(), i, patternMap,
								false, true);
						Cell cell = row.createCell(j);
						cell.setCellValue(value);
						if (cellStyleMap.containsKey(col.getColName())) {
							cell.setCellStyle(cellStyleMap.get(col.getColName()));
						}
					}
				}
				wb.setSelectedTab(0);
				File file = ExcelLib.workbookToFile(wb);
				// The file path is stored before the workbook is closed. Any failure while closing
				// is ignored.
				LongRequestLib.putResult(waitAction.getId(), file.getPath());
				try {
					wb.close();
				} catch (Exception ignore) {}
			}
		});
		waitThread.start();
	}

	/**
	 * Converts a pixel width to a sheet column width using integer math. For example, 70 px gives
	 * 70 * 256 / 7 + 48 = 2560 + 48 = 2608.
	 */
	private int px2unit(int px) {
		return px * 256 / 7 + 48;
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		String comId = vce.getComponent().getId();
		if (StringLib.isEqual(comId, "format")) {
			// Choosing another format reloads it and refreshes the filter and toolbar. Changing
			// the BE only rebuilds the user conditions.
			searchModel.setFormat(false, true);
			WebUtil.update("filter", "auditTrail", "formatToolbar");
			updateGrid();
		} else if ("beSelect".equals(comId)) {
			setUserConds();
		}
	}

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		// Only auditTrail lookups get the BE condition. The extra fields entityId and menuCode are
		// requested so each row carries the values that a double click posts back.
		if ("auditTrail".equals(event.getStSearch())) {
			StParameter stParam = (StParameter) event.getSource();
			stParam.getAppendConds().add(this.getBeCond());
			stParam.addExtraField("entityId");
			stParam.addExtraField("menuCode");
		}
	}

	/**
	 * Builds an IN condition on the BE id. With beId 5 it reads in(0,5). With beId 0 and options
	 * 0, 5 and 9 it reads in(0,5,9). Because the value 0 is always included, records with BE 0
	 * always match. If no options exist, the list inside in() is empty.
	 */
	private FormatCond getBeCond() {
		FormatCond beCond = new FormatCond();
		StringBuilder beIds = new StringBuilder();
		if (beId == 0) {
			for (BtnSelectOption option : this.getBeSelectOption()) {
				if (beIds.length() > 0) {
					beIds.append(",");
				}
				beIds.append(option.getValue());
			}
		} else {
			beIds.append("0,").append(beId);
		}
		beCond.setCondString("#audittrail#.beId in(" + beIds.toString() + ")");
		return beCond;
	}

	private void initBeSelectOption() {
		beSelectOption = ListLib.newList();
		FrameBeInfo frameBeInfo = WebUtil.getFrameBeInfo("auditTrail");
		if (frameBeInfo != null) {
			BtnSelectItem emptyItem = new BtnSelectItem();
			emptyItem.setValue(0L);
			emptyItem.setDescription("---------");
			beSelectOption.add(emptyItem);
			long latestBe = BeUtil.getLatestBe();
			for (BeLookupDto dto : frameBeInfo.getBeList()) {
				// The BE remembered by BeUtil is preselected only if it appears in this frame's BE
				// list. Otherwise beId stays 0.
				if (latestBe > 0 && latestBe == dto.getId()) {
					beId = latestBe;
				}
				BtnSelectItem item = new BtnSelectItem();
				item.setValue(dto.getId());
				item.setDescription(dto.getDesc());
				ImageImpl image = new ImageImpl();
				image.setLibrary("images/original");
				image.setName(dto.getIconCode());
				image.setStyleClass("beIcon img-circle");
				item.setIcon(image);

				beSelectOption.add(item);
			}
		}
	}

	public List<BtnSelectOption> getBeSelectOption() {
		return beSelectOption;
	}

	private void updateGrid() {
		FacesAssistant.getCurrentInstance().execute("auditTrail.changeGrid();");
	}

	@Override
	public StParameter paramDecorator(StParameter param) {
		param = (StParameter) controller.lookupDecorate(LookupDecorator.parmeter, param,
				new LookupAction(param.getStSearch(), "view", ""));
		return param;
	}

	@Override
	public SqlTable dataDecorator(SqlTable data, StParameter param) {
		return data;
	}

	public SearchTableModel getSearchModel() {
		return searchModel;
	}

	public long getBeId() {
		return beId;
	}

	public void setBeId(long beId) {
		this.beId = beId;
		// Also stores the choice as the latest BE, so the next initBeSelectOption preselects it.
		BeUtil.setLatestBe(beId);
	}

}
