package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.view.FrameController;
import com.zaldator.bean.view.FrameData;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.formula.FormulaDto;
import com.zaldator.core.share.dto.query.PrepareDto;
import com.zaldator.core.share.dto.query.PreparedResult;
import com.zaldator.core.share.dto.query.SelectDataDto;
import com.zaldator.core.share.dto.query.SelectedResult;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiContextData;
import com.zaldator.core.share.ebi.EbiFieldFormatUtil;
import com.zaldator.core.share.ebi.EbiHandler;
import com.zaldator.core.share.ebi.EbiInputParam;
import com.zaldator.core.share.ebi.EbiModuleInfo;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.handler.EbiPageHandlerLib;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.query.QuerySetOutputColumn;
import com.zaldator.core.share.query.QuerySetOutputInfo;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.udf.FormulaLib;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ActionMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.config.WaitActionResult;
import com.zaldator.web.config.WaitExeResult;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.event.AjaxBehaviorEvent;

import org.apache.http.HttpResponse;

@ManagedBean
@ViewScoped
public class EbiBean extends ViewBean implements EbiContext {

	private String ebiBuilderCode = "";
	private EbiHandler ebiHandler = null;
	private long contextId = 0;
	private Map<String, EbiOutputColumn> ebiOutputCols = new HashMap<>();
	private JSONArray outputFields = new JSONArray();
	private JSONObject outputFieldMess = new JSONObject();
	private Map<String, CawPattern> fieldPatternMap = new HashMap<>();
	private Map<String, EbiInputParam> repOptInputParams = new HashMap<>();
	private SqlEntity ebiFmtEntity = null;
	private FilterGroupDto smFilterData = null;
	private FilterGroupDto amFilterData = null;
	private FilterGroupDto normalFilterData = new FilterGroupDto();
	private FilterFieldData normalFilterFields = new FilterFieldData();

	private List<EbiTurboFilter> turboFilterList = new LinkedList<>();

	private JSONObject defaultEbiFormatCfg = new JSONObject();

	private boolean useBe = false;
	private ArrayList<Long> beList = new ArrayList<>();
	private List<Long> userBeList = new ArrayList<>();
	private boolean advancedMode = false;
	private boolean hideGrouped = false;

	private EbiContextData contextData = new EbiContextData();

	private String treeSearchText = "";

	private EbiModuleInfo ebiModuleInfo = null;

	private transient Thread waitThread = null;
	private WaitActionResult waitActionResult = null;

	/**
	 * A LinkedHashMap keeps the turbo filters in list order, keyed by param key; for a duplicate
	 * key the later filter replaces the earlier one.
	 */
	public Map<String, JSONObject> genLookupCriteriaJson() {
		Map<String, JSONObject> criteriaJson = new LinkedHashMap<>();
		for (EbiTurboFilter criteria : turboFilterList) {
			JSONObject detail = new JSONObject();
			detail.put("lookupType", criteria.getLookupType());
			detail.put("criterias", JSON.toJSON(criteria.getFilterData().getCriterias()));
			detail.put("mode", criteria.getFilterData().getMode().toString());
			criteriaJson.put(criteria.getParamKey(), detail);
		}
		return criteriaJson;
	}

	private void showExceptionMessage(HttpResponse response) {
		List<CheckMsg> msgs = WsLib.getError(response);
		// While a wait thread is running, errors are queued on waitActionResult as message results
		// for that flow; otherwise they are posted at once as error messages.
		if (isWaitThreadAlive()) {
			List<ActionMessage> msgList = EbiMessageUtil.getMessage(msgs);
			for (ActionMessage msg : msgList) {
				WaitExeResult exeResult = new WaitExeResult();
				exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
				exeResult.setResult(msg);
				waitActionResult.addExeResult(exeResult);
			}
		} else {
			EbiMessageUtil.postErrorMessage(msgs);
		}
	}

	// --module call method--
	public SelectedResult selectData(SelectDataDto dto) {
		WsParameter ws = WsLib.createWsParam("q/combSet/selectData", com.zaldator.web.rfws.WsType.post);
		ws.setSendEntity(JSON.toJSONString(dto));
		HttpResponse response = WsLib.callWs(ws);
		// On a failed call an empty table with no outputs is returned instead of null, and no
		// error message is shown.
		if (!WsFactory.isResponseOK(response)) {
			return new SelectedResult(new SqlTable(), new ArrayList<>());
		}

		JSONObject resultJson = JSON.parseObject(WsFactory.resolveResponse(response));
		SqlTable table = JSON.parseObject(resultJson.getString("data"), SqlTable.class);
		JSONArray outputInfos = resultJson.getJSONArray("outputs");
		List<QuerySetOutputInfo> outputs = new ArrayList<>();
		for (int i = 0; i < outputInfos.size(); i++) {
			QuerySetOutputColumn info = JSON.parseObject(outputInfos.getJSONObject(i).toJSONString(),
					QuerySetOutputColumn.class);
			((List) outputs).add(info);
		}
		SelectedResult result = new SelectedResult(table, outputs);
		return result;
	}

	public void keepOpen() {
		// A contextId of 0 means no prepared context, so no keep-open request is sent.
		if (contextId > 0) {
			RestfulWs ws = WsFactory.createWS("q/combSet/keepOpen", WsType.get);
			ws.addQueryParam("contextId", String.valueOf(contextId));
			HttpResponse response = ws.sendRequest();
			if (!WsFactory.isResponseOK(response)) {
				showExceptionMessage(response);
			}
		}
	}

	// --view method--
	public List<EbiTurboFilter> getLookupCriterias() {
		return turboFilterList;
	}

	public boolean isUseBe() {
		return useBe;
	}

	public String getTreeJson() {
		return outputFields.toJSONString();
	}

	public boolean isCanOpenFormat() {
		// All four right checks read the frame data stored under "com.zaldator.web.viewData",
		// which must be set before the page renders.
		FrameData viewData = (FrameData) controller.getVariable("com.zaldator.web.viewData");
		FrameRight rightInfo = viewData.getRight();
		return rightInfo.isEbi_format();
	}

	public boolean isCanPreview() {
		FrameData viewData = (FrameData) controller.getVariable("com.zaldator.web.viewData");
		FrameRight rightInfo = viewData.getRight();
		return rightInfo.isPreview();
	}

	public boolean isCanPrint() {
		FrameData viewData = (FrameData) controller.getVariable("com.zaldator.web.viewData");
		FrameRight rightInfo = viewData.getRight();
		return rightInfo.isPrint();
	}

	public boolean isCanExport() {
		FrameData viewData = (FrameData) controller.getVariable("com.zaldator.web.viewData");
		FrameRight rightInfo = viewData.getRight();
		return rightInfo.isDataExport();
	}

	public boolean isAutoLoad() {
		// A missing "autoLoad" parameter parses as false.
		return Boolean.parseBoolean((String) FacesUtil.getRequestParamMap().get("autoLoad"));
	}

	public JSONObject getDefaultEbiFormatCfg() {
		return defaultEbiFormatCfg;
	}

	private void addDateFieldFormula(String fieldName, String formulaType) {
		SqlTable orgUdfFormula = ebiModuleInfo.getUdfFormula();
		SqlTable newUdfFormula = orgUdfFormula.genEmptyTable();
		// Assumes fieldName is a key of ebiOutputCols; a missing key makes getMessCode fail.
		EbiWebUtil.addDateFormula(newUdfFormula, fieldName, ebiOutputCols.get(fieldName).getMessCode(), formulaType,
				CawContext.getUser().getUid(), ebiBuilderCode);

		RestfulWs ws = WsFactory.createWS("ebiUdfFormula/saveEbiUdfFormula", WsType.put);
		ws.addQueryParam("tableJson", JSON.toJSONString(newUdfFormula));
		HttpResponse response = ws.sendRequest();
		if (WsFactory.isResponseOK(response)) {
			// The saved formula row is appended to the local udf formula table only after the
			// server accepts it, so the two stay in step. It is copied from row 1 of the new
			// table, which holds the single added formula.
			int index = orgUdfFormula.addRow();
			SqlTableLib.copyRow(1, newUdfFormula, index, orgUdfFormula);

			// Rebuilds the output fields so the new formula field appears, then pushes the updated
			// tree to the page, resets the normal filter, and clears the field search box.
			initOutputFields(true);

			FacesUtil.getAssistant().execute("ebi.refreshUdfFormulaFields(" + outputFields.toJSONString() + ");");
			initNormalFilter(false, null);
			setTreeSearchText("");
			WebUtil.update("dataFilter", "treeSearch");
		}
	}

	public FrameController getFrameController() {
		return (FrameController) controller;
	}

	public String[] getHideFormulaOperators() {
		String[] hideFormulaOperators = new String[1];
		hideFormulaOperators[0] = "within";
		return hideFormulaOperators;
	}

	private void initBeLookup(Map<String, Object> requestParam) {
		if (!useBe) {
			return;
		}

		// Rebuilt from scratch on each call so ids from an earlier format or request do not carry
		// over.
		beList.clear();

		SqlEntity entity = getEbiFormatEntity("ebiFormat", null);

		if (entity != null) {
			SqlTable mainData = entity.getMainData();
			String beIds = mainData.getString(1, "beIds");

			if (StringLib.isNotEmpty(beIds)) {
				// Ids are kept only if they also appear in userBeList, so the format's saved
				// business entities are limited to those the user may see. Empty or missing beIds
				// leaves beList empty.
				for (String idStr : beIds.split(",")) {
					long id = ConvertLib.toLong(idStr.trim());
					if (userBeList.contains(id)) {
						beList.add(id);
					}
				}
			}
		}

		// Ids from the request "beId" parameter are appended after the format's ids, skipping
		// duplicates and any id not in userBeList. For example, format "3,5", request "5,7" and
		// user ids [3,5,7] give [3,5,7].
		if (requestParam != null) {
			if (requestParam.containsKey("beId")) {
				String beParam = (String) requestParam.get("beId");

				String[] beArray = beParam.split(",");
				for (String beStr : beArray) {
					long id = ConvertLib.toLong(beStr.trim());
					if (!beList.contains(id) && userBeList.contains(id)) {
						beList.add(id);
					}
				}
			}
		}
	}

	public String getBeIds() {
		// An empty selection falls back to every id in userBeList, so the result is empty only
		// when the user has no ids at all.
		String beIds = StringLib.getCollectionString(beList);
		if (StringLib.isEmpty(beIds)) {
			beIds = StringLib.getCollectionString(userBeList);
		}
		return beIds;
	}

	/**
	 * use simple mode value for advanced mode
	 */
	private void updateAdvancedFilterData() {
		for (FilterCriteria item : smFilterData.getCriterias()) {
			FilterCriteriaDto smDto = (FilterCriteriaDto) item;
			FilterCriteriaDto amDto = (FilterCriteriaDto) amFilterData.getCriteria(smDto.getField());
			if (amDto != null) {
				amDto.setValue(smDto.getValue());
				amDto.setFormula(null);
			}
		}
	}

	/**
	 * calculate formula for simple mode
	 */
	private void updateSimpleFilterData() {
		// Clears the simple-mode formula; the value comes from the advanced literal when it has no
		// formula, otherwise from running that formula. Advanced criteria with no simple match are
		// skipped.
		for (FilterCriteria item : amFilterData.getCriterias()) {
			FilterCriteriaDto amDto = (FilterCriteriaDto) item;
			FilterCriteriaDto smDto = (FilterCriteriaDto) smFilterData.getCriteria(amDto.getField());
			if (smDto != null) {
				smDto.setFormula(null);
				if (StringLib.isEmpty(amDto.getFormula())) {
					smDto.setValue(amDto.getValue());
				} else {
					// Assumes every advanced criterion that has a formula also has an entry in
					// repOptInputParams under the same field; the pattern from that entry types
					// the formula result.
					CawPattern pattern = CawGlobal.getPattern(repOptInputParams.get(amDto.getField()).getPattern());
					FormulaDto formulaDto = EbiUtil.createFormulaDto(pattern, amDto.getFormula());
					smDto.setValue(FormulaLib.run(formulaDto));
				}
			}
		}
	}

	public String getEbiTitle() {
		String ebiTitle = "";
		MenuItemConfig menuConfig = getFrameController().getModuleInfo();
		if (menuConfig != null) {
			String menuMess = menuConfig.getMessCode();
			if (StringLib.isNotEmpty(menuMess)) {
				ebiTitle = CawGlobal.getMess(menuMess);
			}
		}

		// A suffix " - title (code)" is added only when the format has a code; the report title
		// falls back to the description when it is empty.
		SqlEntity ebiFmt = getEbiFormatEntity("ebiFormat", null);
		if (ebiFmt != null) {
			String code = ebiFmt.getMainData().getString(1, "code");
			if (StringLib.isNotEmpty(code)) {
				String title = ebiFmt.getMainData().getString(1, "reportTitle");
				if (StringLib.isEmpty(title)) {
					title = ebiFmt.getMainData().getString(1, "desc");
				}
				ebiTitle += " - " + title + " (" + code + ")";
			}
		}

		return ebiTitle;
	}

	public long[] getFilterBeIds() {
		long[] filterBe = new long[userBeList.size()];

		for (int i = 0; i < userBeList.size(); i++) {
			filterBe[i] = userBeList.get(i);
		}

		return filterBe;
	}

	private void handlerHandleEBIFuncRight() {

		// Global handlers are applied first and then the page's own ebiHandler, so for a shared
		// key the page handler's value wins over the global one.
		Map<String, Boolean> result = new HashMap<>();

		List<EbiHandler> handlerList = EbiPageHandlerLib.getAllHandler();
		if (!handlerList.isEmpty()) {
			for (EbiHandler handler : handlerList) {
				Map<String, Boolean> rightMap = handler.handleEBIFuncRight();
				if (rightMap != null) {
					result.putAll(rightMap);
				}
			}
		}

		if (ebiHandler != null) {
			Map<String, Boolean> rightMap = ebiHandler.handleEBIFuncRight();
			if (rightMap != null) {
				result.putAll(rightMap);
			}
		}

		if (!result.isEmpty()) {
			for (String key : result.keySet()) {
				controller.setVariable(key, result.get(key));
			}
		}

	}

	/**
	 * Every function right starts out enabled; handlerHandleEBIFuncRight can then override single
	 * keys.
	 */
	private void initEBIFuncRight() {
		controller.setVariable("showAdvancedMode", true);
		controller.setVariable("showBeReportOption", true);
		controller.setVariable("showFieldSearch", true);
		controller.setVariable("showTurboFilter", true);

		controller.setVariable("toggleRowNo", true);
		controller.setVariable("toggleGrid", true);
		controller.setVariable("addCols", true);
		controller.setVariable("delCols", true);
		controller.setVariable("autoAdjIncTitle", true);
		controller.setVariable("autoAdjExcTitle", true);
		controller.setVariable("autoAdjReset", true);
		controller.setVariable("statistics", true);
		controller.setVariable("clearStatistics", true);
		controller.setVariable("summaryOnly", true);
		controller.setVariable("summaryFieldsOnly", true);
		controller.setVariable("dataAnalView", true);
		controller.setVariable("groupbySetup", true);
		controller.setVariable("udfFormula", true);

		controller.setVariable("preview", true);
		controller.setVariable("pdfPrint", true);
		controller.setVariable("export", true);
		controller.setVariable("exportSetup", true);
		controller.setVariable("sendMail", true);
		controller.setVariable("previewSepa", true);

		controller.setVariable("saveFormat", true);
		controller.setVariable("loadFormat", true);
		controller.setVariable("loadOtherFormat", true);
		controller.setVariable("delFormat", true);

		controller.setVariable("maximize", true);
	}

	// other
	public ArrayList<Long> getBeList() {
		return beList;
	}

	public void setBeList(ArrayList<Long> beList) {
		this.beList = beList;
	}

	public FilterGroupDto getDataFilterData() {
		return normalFilterData;
	}

	public void setDataFilterData(FilterGroupDto normalFilterData) {
		this.normalFilterData = normalFilterData;
	}

	public FilterFieldData getDataFilterFields() {
		return normalFilterFields;
	}

	public boolean isShowLookupFilter() {
		return turboFilterList.size() > 0;
	}

	public boolean isAdvancedMode() {
		return advancedMode;
	}

	public void setAdvancedMode(boolean advancedMode) {
		this.advancedMode = advancedMode;
	}

	public boolean isShowReportOption() {
		return isUseBe() || amFilterData.getCriterias().size() > 0;
	}

	public boolean isShowSwitchModeCheck() {
		return amFilterData.getCriterias().size() > 0;
	}

	public boolean isHideGrouped() {
		return hideGrouped;
	}

	public String getSrcModule(String lookupType) {
		StSearchInfo searchInfo = CawGlobal.getSearchInfo(lookupType);
		if (searchInfo != null) {
			return searchInfo.getAccessModule();
		}
		return "";
	}

	private FilterGroupDto getNormalFilterData() {
		// Works on a copy so that preprocessing by field pattern leaves the bound normalFilterData
		// untouched.
		FilterGroupDto copyFilterData = (FilterGroupDto) ClassLib.copyObject(normalFilterData);
		EbiUtil.preHandleNormalFilter(copyFilterData, fieldPatternMap);
		return copyFilterData;
	}

	public PreparedResult initContext(PrepareDto dto) {
		WsParameter ws = WsLib.createWsParam("q/combSet/prepare", com.zaldator.web.rfws.WsType.post);
		ws.setSendEntity(JSON.toJSONString(dto));
		HttpResponse response = WsLib.callWs(ws);

		// On failure the error is shown and null is returned, so callers must handle a null
		// result.
		if (WsFactory.isResponseOK(response)) {
			JSONObject result = JSON.parseObject(WsLib.resolveResponse(response));

			// This local shadows the contextId field; the field is not updated here.
			long contextId = result.getLongValue("contextId");

			JSONArray outputs = result.getJSONArray("preparedOutputs");
			List<QuerySetOutputColumn> outputCols = new ArrayList<>();
			for (int i = 0; i < outputs.size(); i++) {
				QuerySetOutputColumn info = JSON.parseObject(outputs.getJSONObject(i).toJSONString(),
						QuerySetOutputColumn.class);
				// Output columns with an empty code are dropped.
				if (StringLib.isNotEmpty(info.getCode())) {
					outputCols.add(info);
				}
			}

			return new PreparedResult(contextId, outputCols, result.getIntValue("mainQueryInsertH2Count"));
		} else {
			showExceptionMessage(response);
		}

		return null;
	}

	public String formatField(String fieldName, Object value) {
		return EbiFieldFormatUtil.formatByPattern(value, fieldPatternMap.get(fieldName));
	}

	public String nameField(String fieldName) {
		// The "subTotalName" column gets a fixed message instead of an entry from outputFieldMess.
		if ("subTotalName".equals(fieldName)) {
			return CawGlobal.getMess("ebi.groupField");
		}

		return outputFieldMess.getString(fieldName);
	}

	public EbiContextData getContextData() {
		return contextData;
	}

	public String getTreeSearchText() {
		return treeSearchText;
	}

	public void setTreeSearchText(String treeSearchText) {
		this.treeSearchText = treeSearchText;
	}

	public void searchField(AjaxBehaviorEvent event) {
		FacesUtil.getAssistant().execute("ebi.showFields(" + EbiUtil.searchField(treeSearchText,
				(String) FacesUtil.getRequestParamMap().get("iconSkin"), outputFields) + ");");
	}

	// wait action implementation
	private void checkWaitAction() {
		// A wait action still running is interrupted before a new result holder replaces it, so
		// two runs never share one waitActionResult.
		if (isWaitThreadAlive()) {
			waitThread.interrupt();
		}
		waitActionResult = new WaitActionResult();
	}

	private boolean isWaitThreadAlive() {
		return waitThread != null && waitThread.isAlive();
	}

	public EbiHandler getEbiHandler() {
		return ebiHandler;
	}

	private long getFormatId() {
		long result = 0;
		// Returns 0 when no format entity is loaded; otherwise the id comes from row 1 of the main
		// data.
		if (ebiFmtEntity != null) {
			result = ebiFmtEntity.getMainData().getLong(1, "id");
		}
		return result;
	}

}
