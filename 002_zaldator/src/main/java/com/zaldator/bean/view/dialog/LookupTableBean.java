/*
 * Backs a lookup dialog in which the user searches a table and picks one row or, in multi-select
 * mode, several rows. initialized reads the request parameters into a LookupAction and flags. It
 * then builds a SearchTableModel that calls back into this bean through paramDecorator and
 * dataDecorator, so a parent view controller can adjust the query and the results. actionPerformed
 * handles commands sent by the client. Check and uncheck events keep multLookupData in step with
 * the client's selection, and "choose" or "OK" turn the posted row JSON into a StLookupDto and
 * close the dialog with it. The format commands and dialog callbacks reset the search format and
 * reload the client table through scripts.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.bean.view.ViewController;
import com.zaldator.core.share.data.ITableAppend;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.TableAppendAuto;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.menu.UdfMenu;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.LookupViewUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.config.LookupDecorator;
import com.zaldator.web.config.SearchListener;
import com.zaldator.web.config.SearchTableModel;
import com.zaldator.web.function.WebTagUtils;
import com.zaldator.web.util.MessageUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;

/**
 * View-scoped, so the selection table, the action and the search model last across the AJAX
 * requests of one dialog view.
 */
@ManagedBean
@ViewScoped
public class LookupTableBean extends ViewBean implements SearchListener {
	private static final long serialVersionUID = -4316999568744622779L;
	/**
	 * Holds the search parameters and the loaded rows in getSearchData(); every selection table
	 * here is built from its structure.
	 */
	private SearchTableModel searchModel;
	/**
	 * Controller of the view that opened the dialog, found through the "pvs" view state; stays
	 * null when that lookup fails, and then both decorators skip the parent.
	 */
	private ViewController pvc;
	/**
	 * Carries the lookup request settings and is passed to the parent's lookupDecorate together
	 * with the current parameters.
	 */
	private LookupAction action;
	/**
	 * When true, the dialog returns only the code or desc string, chosen by isCode, instead of the
	 * whole StLookupDto.
	 */
	private boolean allowAnyValue;
	private boolean isCode;// set return value as code or desc
	private boolean sortable;
	private boolean searchable;
	private Map<String, String> menuMap;
	/**
	 * Rows the user has selected, with the same columns as the search data; created lazily,
	 * cleared on refresh or format change, and set to null by a single-select OK.
	 */
	private SqlTable multLookupData;
	/**
	 * When true, the posted "data" parameter is Base64-decoded by RenderUtil before it is parsed
	 * as JSON.
	 */
	private boolean encodeReqParam;
	private JSONObject newRecordParam = new JSONObject();

	/**
	 * Assumes the controller is a DialogController; the cast fails for any other controller.
	 */
	public DialogController getController() {
		return (DialogController) controller;
	}

	@Override
	public void initialized() {
		action = new LookupAction();

		action.setLookupType(getParam("lookupType"));
		// A flag is true only when its parameter equals "true" in any case; a missing or other
		// value gives false.
		action.setMultiSelect("true".equalsIgnoreCase(getParam("multiSelect", "false")));
		action.setKeepData(true);
		// Missing values default to "0", but a non-numeric rowIndex or beId makes parseInt or
		// parseLong throw NumberFormatException.
		action.setRowIndex(Integer.parseInt(getParam("rowIndex", "0")));
		action.setFrom(getParam("from"));
		action.setSource(getParam("sourceId"));
		action.setBeId(Long.parseLong(getParam("beId", "0")));
		action.setSrcModule(getParam("srcModule"));
		action.setSrcTable(getParam("srcTable"));
		action.setSrcColumn(getParam("srcColumn"));
		this.setAllowAnyValue("true".equalsIgnoreCase(getParam("allowAnyValue", "false")));
		this.setCode("true".equalsIgnoreCase(getParam("isCode", "false")));
		this.setSortable("true".equalsIgnoreCase(getParam("sortable", "false")));
		this.setSearchable("true".equalsIgnoreCase(getParam("searchable", "false")));
		String newRecordParamJson = getParam("newRecordParam");
		if (StringLib.isNotEmpty(newRecordParamJson)) {
			newRecordParam.putAll(JSON.parseObject(newRecordParamJson));
		}

		// Resolved before the model is built and this bean is registered as its listener, so pvc
		// is already set if the model calls the decorators.
		initParentViewController(getParam("pvs"));

		searchModel = new SearchTableModel(getLookupType(), true, false);
		searchModel.setKeepData(this.isKeepData());
		if (action.isMultiSelect()) {
			// selectStatus is read only for multi-select lookups that do not start with everything
			// selected.
			searchModel.setSelectAll("true".equalsIgnoreCase(getParam("selectAll", "false")));
			if (!searchModel.isSelectAll()) {
				searchModel.setSelectStatus(getParam("selectStatus"));
			}
		}
		searchModel.addListener(this);
		searchModel.initParameter();
		encodeReqParam = WebUtil.isNeedEncodeReqParam();
		getController().setVariable("encodeReqParam", encodeReqParam);
		
		StParameter param = searchModel.getParam();
		StSearchInfo searchInfo = CawGlobal.getSearchInfo(param.getStSearch());
		// With no search info the error is only logged, and srcModule, showFooterFilter and rowNum
		// are never set on the controller.
		if (searchInfo == null) {
			CawLog.error("StSearchInfo is null for : " + param.getStSearch());
		} else {
			String srcModule = searchInfo.getAccessModule();
			boolean showFooterFilter = LookupViewUtil.isShowFooterFilter(searchInfo);
			
			controller.setVariable("srcModule", srcModule);
			controller.setVariable("showFooterFilter", showFooterFilter);
			
			if (searchInfo.isLoadonce()) {
				// A load-once search shows every row on one page; otherwise the page size comes
				// from the "mlookup" or "lookup" setting.
				controller.setVariable("rowNum", Integer.MAX_VALUE);
			} else {
				if (this.isMultiSelect()) {
					controller.setVariable("rowNum", WebTagUtils.getPageSize("mlookup"));
				} else {
					controller.setVariable("rowNum", WebTagUtils.getPageSize("lookup"));
				}
			}
		}
	}

	private String getParam(String paramName) {
		return getParam(paramName, "");
	}

	/**
	 * Any non-null controller parameter is returned as its toString(); only a missing one falls
	 * back to the default.
	 */
	private String getParam(String paramName, String defaultValue) {
		Object paramValue = getController().getParam(paramName);
		if (paramValue != null) {
			return paramValue.toString();
		}

		return defaultValue;
	}

	private void initParentViewController(String viewState) {
		if (!FacesUtil.isEmpty(viewState)) {
			// The parent's view map is found by its view state id, and its controller is read
			// under the fixed key "com.zaldator.web.viewController".
			Map<String, Object> viewMap = FacesUtil.getViewMap(FacesUtil.getContext(), viewState);
			if (viewMap != null) {
				this.pvc = (ViewController) viewMap.get("com.zaldator.web.viewController");
			}
		}
	}

	private void appendData(Long id) {
		List<Long> ids = new ArrayList<Long>();
		ids.add(id);
		appendData(ids);
	}

	/**
	 * Copies from the loaded search data only the rows whose id is in idList and not yet selected,
	 * so repeated check events never add a row twice. For example, with selected ids {5} and
	 * idList [5, 7], only row 7 is appended. Ids that are not in the loaded search data are
	 * skipped.
	 */
	private void appendData(List<Long> idList) {
		// A missing or empty selection is replaced by a fresh empty table with the search data's
		// columns.
		if (multLookupData == null || multLookupData.size() == 0) {
			multLookupData = searchModel.getSearchData().genEmptyTable();
		}
		List<Long> existsIdList = new ArrayList<Long>();
		// SqlTable rows are numbered from 1.
		for (int rec = 1; rec <= multLookupData.size(); rec++) {
			Long id = multLookupData.getLong(rec, "id");
			if (!existsIdList.contains(id)) {
				existsIdList.add(id);
			}
		}

		ITableAppend append = new TableAppendAuto(multLookupData, searchModel.getSearchData()) {
			@Override
			public boolean condition() {
				// incRow is the search-data row being tested for copying.
				Long id = searchModel.getSearchData().getLong(incRow, "id");
				return !existsIdList.contains(id) && idList.contains(id);
			}
		};
		append.action();
	}

	private void spliceData(Long id) {
		List<Long> ids = new ArrayList<Long>();
		ids.add(id);
		spliceData(ids);
	}

	/**
	 * Removes every selected row whose id is in idList. For example, with selected ids {5, 7, 9}
	 * and idList [7], rows 5 and 9 remain. When nothing is selected, it only makes sure an empty
	 * table exists.
	 */
	private void spliceData(List<Long> idList) {
		if (multLookupData == null || multLookupData.size() == 0) {
			multLookupData = searchModel.getSearchData().genEmptyTable();
		} else {
			ITableDelete delete = new TableDeleteAdapter(multLookupData) {
				@Override
				public boolean condition() {
					return idList.contains(multLookupData.getLong(this.srcRow, "id"));
				}
			};
			delete.action();
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		if ("resetMenuCode".equals(vae.getActionCommand())) {
			// Rebuilds menuMap for the current beId, returns beId to the client and re-renders
			// lookupForm.
			this.setMenucode();
			FacesUtil.getAssistant().addCallbackParam("beId", action.getBeId());
			WebUtil.update("lookupForm");
		} else if ("check.bs.table".equals(vae.getActionCommand())) {
			Long id = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("id"));
			appendData(id);
		} else if ("check-all.bs.table".equals(vae.getActionCommand())) {
			// For the check-all and uncheck-all events, "id" holds a JSON array of longs, while
			// the single-row events send one value.
			List<Long> ids = JSON.parseArray(FacesUtil.getRequestParamMap().get("id"), Long.class);
			appendData(ids);
		} else if ("uncheck.bs.table".equals(vae.getActionCommand())) {
			Long id = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("id"));
			spliceData(id);
		} else if ("uncheck-all.bs.table".equals(vae.getActionCommand())) {
			List<Long> ids = JSON.parseArray(FacesUtil.getRequestParamMap().get("id"), Long.class);
			spliceData(ids);
		} else if ("afterSelectAll".equals(vae.getActionCommand())) {
			String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
			// longReqKey is the key the "selectAll" branch handed to the client; the stored table
			// data is fetched with it.
			String selectAllData = searchModel.getTableData(longReqKey, null);

			// The selection becomes a copy of all loaded search data. When no selection table
			// exists yet, one is created with the search data's structure.
			if (multLookupData == null) {
				multLookupData = searchModel.getSearchData().genEmptyTable();
			}
			multLookupData.clear();
			SqlTableLib.append(multLookupData, searchModel.getSearchData());

			FacesContext context = FacesUtil.getContext();
			ResponseWriter writer = context.getResponseWriter();
			try {
				// The data is written straight into the response, and responseComplete then stops
				// the rest of the JSF lifecycle, so the client gets only this payload. A write
				// failure is only printed.
				writer.write(selectAllData);
			} catch (IOException e) {
				e.printStackTrace();
			}
			context.responseComplete();
		} else if ("selectAll".equals(vae.getActionCommand())) {
			JqGrid searchTable = (JqGrid) WebUtil.findComponent("searchTable");
			if (searchTable != null) {
				StParameter param = searchModel.getParam();
				// The longReqKey in the result goes back to the client as a callback parameter,
				// which the client then sends with "afterSelectAll". If the searchTable component
				// is not found, nothing happens.
				param.setStartRow(0);
				param.setEndRow(0);

				JSONObject result = JSON.parseObject(searchModel.getTableData(searchTable, param, true));
				FacesUtil.getAssistant().addCallbackParam("longReqKey", result.getString("longReqKey"));
			}
		} else if ("deselectAll".equals(vae.getActionCommand())) {
			if (multLookupData != null) {
				multLookupData.clear();
			}
		} else if ("choose".equals(vae.getActionCommand())) {
			// The "choose" command picks a single row and closes the dialog at once.
			StLookupDto lookupDto = new StLookupDto();

			String dataStr = FacesUtil.getRequestParamMap().get("data");
			if (encodeReqParam) {
				dataStr = RenderUtil.decodeReqParamBase64(dataStr);
			}
			JSONObject rowData = JSON.parseObject(dataStr);

			// resolve json data
			if (rowData.containsKey("st_id")) {
				lookupDto.setId(rowData.getLongValue("st_id"));
			}
			if (lookupDto.getId() == 0 && rowData.containsKey("id")) {
				lookupDto.setId(rowData.getLongValue("id"));
			}
			if (rowData.containsKey("st_code")) {
				lookupDto.setCode(rowData.getString("st_code"));
			}
			if (lookupDto.getCode().isEmpty() && rowData.containsKey("code")) {
				lookupDto.setCode(rowData.getString("code"));
			}
			if (rowData.containsKey("st_desc")) {
				lookupDto.setDesc(rowData.getString("st_desc"));
			}
			if (lookupDto.getDesc().isEmpty() && rowData.containsKey("desc")) {
				lookupDto.setDesc(rowData.getString("desc"));
			}
			lookupDto.resetDesc();

			// fastjson's getLongValue yields 0 when "id" is absent.
			final Long id = rowData.getLongValue("id");

			// fill data
			SqlTable retTable = searchModel.getSearchData().genEmptyTable();

			// retTable gets every loaded search row whose id equals the chosen one: usually one
			// row, none if the row is not loaded.
			ITableAppend append = new TableAppendAuto(retTable, searchModel.getSearchData()) {
				@Override
				public boolean condition() {
					return searchModel.getSearchData().getLong(this.incRow, "id") == id.longValue();
				}
			};
			append.action();

			Map<String, Object> retMap = new HashMap<String, Object>();
			// Example: with allowAnyValue and isCode both true, "dto" is just the code string;
			// with allowAnyValue false, it is the whole StLookupDto.
			if (!this.isAllowAnyValue()) {
				retMap.put("dto", lookupDto);
			} else {
				retMap.put("dto", this.isCode() ? lookupDto.getCode() : lookupDto.getDesc());
			}
			retMap.put("data", retTable);

			getController().closeDialog(DialogObject.DialogStatus.OK, retMap);
		} else if ("OK".equals(vae.getActionCommand())) {

			StLookupDto lookupDto = new StLookupDto();
			if (this.isMultiSelect()) {
				String dataStr = FacesUtil.getRequestParamMap().get("data");
				if (encodeReqParam) {
					dataStr = RenderUtil.decodeReqParamBase64(dataStr);
				}
				// With no selection or no posted row, the client's no-selection dialog opens and
				// the lookup stays open.
				if (multLookupData == null || multLookupData.size() == 0 || StringLib.isEmpty(dataStr)) {
					FacesAssistant.getCurrentInstance().execute("tablelookup.openNoSelectDialog();");
					return;
				}
				// In multi-select mode the dto describes only the posted row, while "data" carries
				// the whole selection table.
				JSONObject rowData = JSON.parseObject(dataStr);

				if (rowData.containsKey("st_id")) {
					lookupDto.setId(rowData.getLongValue("st_id"));
				}
				if (lookupDto.getId() == 0 && rowData.containsKey("id")) {
					lookupDto.setId(rowData.getLongValue("id"));
				}
				if (rowData.containsKey("st_code")) {
					lookupDto.setCode(rowData.getString("st_code"));
				}
				if (lookupDto.getCode().isEmpty() && rowData.containsKey("code")) {
					lookupDto.setCode(rowData.getString("code"));
				}
				if (rowData.containsKey("st_desc")) {
					lookupDto.setDesc(rowData.getString("st_desc"));
				}
				if (lookupDto.getDesc().isEmpty() && rowData.containsKey("desc")) {
					lookupDto.setDesc(rowData.getString("desc"));
				}
			} else {
				// remove old map
				multLookupData = null;

				// resolve json data
				String dataStr = FacesUtil.getRequestParamMap().get("data");
				if (encodeReqParam) {
					dataStr = RenderUtil.decodeReqParamBase64(dataStr);
				}
				JSONObject rowData = JSON.parseObject(dataStr);
				// When the posted data parses to null, the method returns and the dialog stays
				// open.
				if (rowData == null) {
					return;
				}

				if (rowData.containsKey("st_id")) {
					lookupDto.setId(rowData.getLongValue("st_id"));
				}
				if (lookupDto.getId() == 0 && rowData.containsKey("id")) {
					lookupDto.setId(rowData.getLongValue("id"));
				}
				if (rowData.containsKey("st_code")) {
					lookupDto.setCode(rowData.getString("st_code"));
				}
				if (lookupDto.getCode().isEmpty() && rowData.containsKey("code")) {
					lookupDto.setCode(rowData.getString("code"));
				}
				if (rowData.containsKey("st_desc")) {
					lookupDto.setDesc(rowData.getString("st_desc"));
				}
				if (lookupDto.getDesc().isEmpty() && rowData.containsKey("desc")) {
					lookupDto.setDesc(rowData.getString("desc"));
				}
				// Rebuilds the selection from null so that "data" holds only the chosen row, found
				// by id in the loaded search data.
				this.appendData(rowData.getLongValue("id"));
			}
			lookupDto.resetDesc();

			Map<String, Object> retMap = new HashMap<String, Object>();
			if (!this.isAllowAnyValue()) {
				retMap.put("dto", lookupDto);
			} else {
				retMap.put("dto", this.isCode() ? lookupDto.getCode() : lookupDto.getDesc());
			}
			// multLookupData is non-empty here in multi-select mode and was rebuilt by appendData
			// in single-select mode.
			retMap.put("data", multLookupData);

			getController().closeDialog(DialogObject.DialogStatus.OK, retMap);
		} else if ("CANCEL".equals(vae.getActionCommand())) {
			// A cancel returns no result to the opener.
			getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
		} else if ("refreshTable".equals(vae.getActionCommand())) {
			// Filter and footer conditions are replaced only when filter2Cond returns a list; a
			// null result keeps the previous conditions.
			List<FormatCond> conds = StLookupLib.filter2Cond(searchModel.getFilterData());
			if (conds != null) {
				searchModel.getParam().setUserConds(conds);
			}
			conds = StLookupLib.filter2Cond(searchModel.getFooterFilterData());
			if (conds != null) {
				searchModel.getParam().setFooterConds(conds);
			}
			// The selection is cleared so that rows chosen under the old filter do not carry into
			// the reloaded table.
			if(multLookupData != null && multLookupData.size()>0){
				multLookupData.clear();
			}
			FacesAssistant.getCurrentInstance().execute("tablelookup.initSearchTable();");
		} else if ("format.edit".equals(vae.getActionCommand())) {
			// "format.edit" calls editFormat(false) and "format.add" calls editFormat(true).
			searchModel.editFormat(false);
		} else if ("format.save".equals(vae.getActionCommand())) {
			int saveResult = searchModel.saveFormat();
			// saveFormat reports success with a positive result and failure with a negative one; 0
			// posts no message.
			if (saveResult != 0) {
				FacesMessage.Severity type = saveResult > 0 ? FacesMessage.SEVERITY_INFO : FacesMessage.SEVERITY_ERROR;
				String htmlMessage = saveResult > 0 ? WebUtil.encodeMess("lookupFormat.saveSuccess")
						: WebUtil.encodeMess("lookupFormat.saveFail");
				MessageUtil.postHtmlMessage(WebUtil.getFacesId("format"), type, htmlMessage, null);

				if (saveResult > 0) {
					getSearchModel().setFormat(false, false);
					WebUtil.update("searchTable");
				}
			}
		} else if ("format.add".equals(vae.getActionCommand())) {
			searchModel.editFormat(true);
		} else if ("format.delete".equals(vae.getActionCommand())) {
			if (searchModel.deleteFormat()) {
				// After a delete the format is reset and its options are dropped, so every
				// format-dependent area is re-rendered.
				searchModel.setFormat(true, true);
				searchModel.setFormatOptions(null);

				WebUtil.update("filter", "footerFilter", "searchTable", "format", "formatToolbar");

				MessageUtil.postHtmlMessage(WebUtil.getFacesId("format"), FacesMessage.SEVERITY_INFO,
						WebUtil.encodeMess("lookupFormat.deleteSuccess"), null);
			} else {
				MessageUtil.postHtmlMessage(WebUtil.getFacesId("format"), FacesMessage.SEVERITY_ERROR,
						WebUtil.encodeMess("lookupFormat.deleteFail"), null);
			}
		}

	}

	@Override
	public StParameter paramDecorator(StParameter param) {
		if (pvc != null) {
			action.setParam(param);
			param = (StParameter) pvc.lookupDecorate(LookupDecorator.parmeter, param, action);
		}

		param.setBeId(action.getBeId());
		param.setSrcModule(action.getSrcModule());
		param.setSrcTable(action.getSrcTable());
		param.setSrcColumn(action.getSrcColumn());
		param.setFromLookup(true);
		param.setFromOpen(false);
		return param;
	}

	@Override
	public SqlTable dataDecorator(SqlTable data, StParameter param) {
		if (pvc != null) {
			action.setParam(param);
			data = (SqlTable) pvc.lookupDecorate(LookupDecorator.data, data, action);

			// set action beId
			if (action.getBeId() == 0 && param.getBeId() != 0) {
				action.setBeId(param.getBeId());
			}
		}
		return data;
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		String comId = vce.getComponent().getId();
		if (StringLib.isEqual(comId, "format")) {
			if (multLookupData != null && multLookupData.size() > 0) {
				multLookupData.clear();
			}

			searchModel.setFormat(false, true);
			WebUtil.update("formatToolbar", "splitPanel");
			FacesAssistant.getCurrentInstance()
					.execute("if(window.tablelookup){window.tablelookup.initSearchTable();}");
		}
	}

	@Override
	public void dialogCallback(ViewActionEvent vae) {
		CawDialog dialog = (CawDialog) vae.getSource();
		if (StringLib.isEqual("formatconfig", dialog.getDialogName())) {
			DialogObject ob = dialog.getReturn();

			JSONObject returnOb = (JSONObject) ob.getResult();
			if (returnOb != null) {
				if (returnOb.getBooleanValue("expired") || returnOb.getBooleanValue("deleteOrg")) {
					searchModel.setFormat(true, true);
				} else if (returnOb.getBooleanValue("saved")) {
					searchModel.setFormat(false, true);
				}

				if (returnOb.containsKey("defFormatId")) {
					searchModel.setUserDefFormat(
							returnOb.getLongValue("defFormatId") == searchModel.getParam().getFormat().getId());
				}

				searchModel.setFormatOptions(null);

				WebUtil.update("format", "formatToolbar", "splitPanel");

				FacesAssistant.getCurrentInstance().execute("tablelookup.initSearchTable();");
			}
		} else if (StringLib.isEqual("saveAsDefFormat", dialog.getDialogName())) {
			DialogObject ob = dialog.getReturn();
			if (ob.getResult() != null) {
				searchModel.setFormatId((Long) ob.getResult());
				searchModel.setFormat(false, true);
				searchModel.setFormatOptions(null);
				WebUtil.update("filter", "footerFilter", "searchTable", "format", "formatToolbar");
				FacesAssistant.getCurrentInstance().execute("tablelookup.initSearchTable();");
			}
		}
	}

	public boolean isSuportUdfLookup() {
		return StLookupLib.isSuportUdfLookup(action.getLookupType());
	}

	public String getLookupType() {
		return action.getLookupType();
	}

	public SearchTableModel getSearchModel() {
		return searchModel;
	}

	public String getTitle() {
		// Uses the search info's message code when one is registered; otherwise the stSearch code
		// itself is looked up as the message key.
		String stCode = searchModel.getParam().getStSearch();
		StSearchInfo info = CawGlobal.getSearchInfo(ConvertLib.toString(stCode));
		if (info != null) {
			stCode = info.getMess();
		}
		return CawGlobal.getMess(stCode);
	}

	// getter/setter
	public boolean isMultiSelect() {
		// Before a controller is attached, multi-select is judged from the "dialogName" request
		// parameter equalling "multiSelect".
		if (this.controller == null) {
			return "multiSelect".equalsIgnoreCase(FacesUtil.getRequestParamMap().get("dialogName").toString());
		}
		return action.isMultiSelect();
	}

	public boolean isKeepData() {
		return action.isKeepData();
	}

	public String getSource() {
		return action.getSource();
	}

	public String getFrom() {
		return action.getFrom();
	}

	public boolean isAllowAnyValue() {
		return allowAnyValue;
	}

	public void setAllowAnyValue(boolean allowAnyValue) {
		this.allowAnyValue = allowAnyValue;
	}

	public boolean isCode() {
		return isCode;
	}

	public void setCode(boolean isCode) {
		this.isCode = isCode;
	}

	public boolean isSortable() {
		return sortable;
	}

	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	public boolean isSearchable() {
		return searchable;
	}

	public void setSearchable(boolean searchable) {
		this.searchable = searchable;
	}

	public Map<String, String> getMenuMap() {
		// Created lazily so that pages always get a map, empty until setMenucode fills it.
		if (menuMap == null) {
			menuMap = new HashMap<String, String>();
		}
		return menuMap;
	}

	/**
	 * Rebuilds the menu map from scratch, keyed by menu code; if a code appears twice, the later
	 * name wins.
	 */
	public void setMenucode() {
		menuMap = new HashMap<String, String>();
		List<JSONObject> menuJsonArray = getMenuCodeByLookupType(action.getBeId(), action.getLookupType());
		if (menuJsonArray != null) {
			for (JSONObject obj : menuJsonArray) {
				menuMap.put(obj.getString("menuCode"), obj.getString("menuName"));
			}
		}
	}

	public String getNewRecordParam() {
		// Gives "{}" when no newRecordParam was passed.
		return newRecordParam.toJSONString();
	}

	public List<JSONObject> getMenuCodeByLookupType(long beId, String LookupType) {
		// Lists only the menus of the search's access module whose rights for the given beId allow
		// save_new, each as menuCode plus its localized menuName. The list is empty when the
		// search info, the module or the menus are missing.
		List<JSONObject> menuJsonArray = ListLib.newList();
		StSearchInfo info = CawGlobal.getSearchInfo(LookupType);
		if (info != null) {
			String module = info.getAccessModule();
			if (!FacesUtil.isEmpty(module)) {
				UdfMenu udfMenu = CawGlobal.getUdfMenu();
				List<String> menus = udfMenu.getMenus(module);
				if (menus != null && !menus.isEmpty()) {
					for (String menu : menus) {
						FrameRight rightInfo = WebUtil.getFrameRight(menu, beId);
						if (rightInfo.isSave_new()) {
							JSONObject menuJson = new JSONObject();
							menuJson.put("menuCode", menu);
							MenuItemConfig menuConfig = CawGlobal.getNavMenu(menu);
							menuJson.put("menuName", CawGlobal.getMess(menuConfig.getMessCode()));
							menuJsonArray.add(menuJson);
						}
					}
				}
			}
		}
		return menuJsonArray;
	}
}
