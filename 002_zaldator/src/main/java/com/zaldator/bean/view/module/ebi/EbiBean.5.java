package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.ebi.EbiChartSetting;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiInputParam;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.EbiPivotSetting;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.ebi.EbiViewSetting;
import com.zaldator.core.share.ebi.util.EbiChartUtil;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.WebLink;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.ActionMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessTreeComboNode;
import com.zaldator.web.config.WaitActionResult;
import com.zaldator.web.config.WaitExeResult;
import com.zaldator.web.util.MessageUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class EbiBean extends ViewBean implements EbiContext {

	/**
	 * Sent to the page script with each refresh so the client can tell which context the data
	 * belongs to.
	 */
	private long contextId = 0;

	/**
	 * All Output columns for Ebi
	 */
	private Map<String, EbiOutputColumn> ebiOutputCols = new HashMap<String, EbiOutputColumn>();

	/**
	 * JSON of ebi output columns for web display 
	 */
	private JSONArray outputFields = new JSONArray();

	/**
	 * Field migrate option control
	 */
	private Map<String, FieldRight> fieldRightMap = new HashMap<String, FieldRight>();

	/**
	 * Input param for report, key is param name
	 */
	private Map<String, EbiInputParam> repOptInputParams = new HashMap<String, EbiInputParam>();

	/**
	 * Drill down filter (key is unit key)
	 */
	private Map<String, Map<String, FilterGroupDto>> drillDownSettings = new HashMap<String, Map<String, FilterGroupDto>>();

	/**
	 * Each filter is turned into a query parameter under its own key when the query source
	 * parameters are built.
	 */
	private List<EbiTurboFilter> turboFilterList = new LinkedList<EbiTurboFilter>();

	/**
	 * Transient because a thread cannot be serialized with the view-scoped bean.
	 */
	private transient Thread waitThread = null;

	//Result for web display
	private WaitActionResult waitActionResult = null;

	private void showChartLinkSettingDialog() {
		Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
		String analyticViewJson = requestParamMap.get("analyticView");
		// Request parameters may arrive Base64-encoded; they must be decoded before JSON parsing
		// or the parse fails.
		if (WebUtil.isNeedEncodeReqParam()) {
			analyticViewJson = RenderUtil.decodeReqParamBase64(analyticViewJson);
		}
		JSONObject analyticView = JSON.parseObject(analyticViewJson);
		TreeComboData availableFields = new TreeComboData();
		if ("chart".equals(analyticView.getString("unitType"))) {
			JSONObject chartTypeOptObj = analyticView.getJSONObject("chartTypeOpt");
			String chartType = chartTypeOptObj.getString("chartType");
			JSONObject dataOpt = analyticView.getJSONObject("dataOpt");
			// Only chart units with data options offer fields; other unit types get an empty field
			// list but the dialog still opens.
			if (dataOpt != null && !dataOpt.isEmpty()) {
				// Each entry's first element is the data option key for a field slot usable in
				// drill-down for this chart type; empty slots are skipped.
				String[][] fieldList = EbiChartUtil.getAvailDrillDownField(chartType);
				for (String[] fieldcfg : fieldList) {
					JSONObject fieldObj = dataOpt.getJSONObject(fieldcfg[0]);
					if (fieldObj == null || fieldObj.isEmpty()) {
						continue;
					}
					availableFields.addNode(new MessTreeComboNode(fieldObj.getString("name"), null, fieldObj.getString("messCode"), fieldObj.getString("name")));
				}
			}
		}
		CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiLinkSetting", "chartLinkSetting");
		dialog.setData("unitKey", requestParamMap.get("curUnitKey"));
		dialog.addParam("availableFields", availableFields);
		dialog.addParam("linkSettings", JSON.parseArray(analyticView.getString("linkSetting"), WebLink.class));
		WebUtil.showDialog(dialog);
	}

	private void showPivotLinkSetupDialog() {
		Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
		CawDialog dialog = CawDialog.createDialog("/view/dialog/ebi/ebiLinkSetting", "pivotLinkSetup");
		String unitJson = requestParamMap.get("curUnit");
		if (WebUtil.isNeedEncodeReqParam()) {
			unitJson = RenderUtil.decodeReqParamBase64(unitJson);
		}
		JSONObject unit = JSON.parseObject(unitJson);
		dialog.setData("unitKey", unit.getString("unitKey"));
		String curField = requestParamMap.get("curField");
		dialog.setData("curField", curField);

		TreeComboData availableFields = new TreeComboData();
		JSONArray colGroups = unit.getJSONArray("colGroup");
		// Columns whose key has no output column are skipped so the dialog only lists fields that
		// can be resolved to a message code.
		if (colGroups.size() > 0) {
			for (int i = 0; i < colGroups.size(); i++) {
				JSONObject colGroup = colGroups.getJSONObject(i);
				String colKey = colGroup.getString("colkey");
				if (ebiOutputCols.get(colKey) == null) {
					continue;
				}
				availableFields.addNode(new MessTreeComboNode(colKey, null, ebiOutputCols.get(colKey).getMessCode(), colKey));
			}
		}
		JSONArray rowGroups = unit.getJSONArray("rowGroup");
		if (rowGroups.size() > 0) {
			for (int i = 0; i < rowGroups.size(); i++) {
				JSONObject rowGroup = rowGroups.getJSONObject(i);
				String colKey = rowGroup.getString("colkey");
				if (ebiOutputCols.get(colKey) == null) {
					continue;
				}
				availableFields.addNode(new MessTreeComboNode(colKey, null, ebiOutputCols.get(colKey).getMessCode(), colKey));
			}
		}
		JSONArray calcGroups = unit.getJSONArray("calcGroup");

		// Only the calc group matching the current field supplies link settings; the loop stops at
		// the first match, and with no match or an empty setting no linkSettings parameter is
		// added.
		for (int i = 0; i < calcGroups.size(); i++) {
			JSONObject calcGroup = calcGroups.getJSONObject(i);
			if (!StringLib.isEqual(curField, calcGroup.getString("colkey"))) {
				continue;
			}
			String linkSetting = calcGroup.getString("linkSetting");
			if (StringLib.isNotEmpty(linkSetting)) {
				dialog.addParam("linkSettings", JSON.parseArray(linkSetting, WebLink.class));
			}
			break;
		}

		dialog.addParam("availableFields", availableFields);
		WebUtil.showDialog(dialog);
	}

	private void showChartDrillDownSettingDialog() {
		Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
		CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiDrillDownSetting", "drilldownSetting");
		String analyticViewsJson = requestParamMap.get("analyticViews");
		if (WebUtil.isNeedEncodeReqParam()) {
			analyticViewsJson = RenderUtil.decodeReqParamBase64(analyticViewsJson);
		}
		JSONArray analyticViews = JSON.parseArray(analyticViewsJson);
		String curUnitKey = requestParamMap.get("curUnitKey");
		dialog.addParam("curUnitKey", curUnitKey);
		dialog.addParam("filterFields", EbiWebUtil.prepareFilterTreeNode(outputFields));
		dialog.addParam("analyticViews", analyticViews);
		dialog.addParam("drillDownSetting", drillDownSettings.get(curUnitKey));
		dialog.setCallback(new DialogCallback() {
			private static final long serialVersionUID = 1L;

			@Override
			public void processAction(CawDialog dialog) {
				if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
					@SuppressWarnings("unchecked")
					Map<String, FilterGroupDto> returnSetting = (Map<String, FilterGroupDto>) dialog.getReturn().getResult();
					// An empty or null result leaves the previously saved setting in the map; only
					// the client side is told that drill-down is off for this unit.
					if (returnSetting == null || returnSetting.size() <= 0) {
						FacesUtil.getAssistant().execute("ebi.analyticViews.refreshDrilldown(" + toJsString(curUnitKey) + ", false);");
					} else {
						drillDownSettings.put(curUnitKey, returnSetting);
						FacesUtil.getAssistant().execute("ebi.analyticViews.refreshDrilldown(" + toJsString(curUnitKey) + ", true);");
					}
				}
			}
		});
		WebUtil.showDialog(dialog);
	}

	private void showFieldLinkSettingDialog() {
		Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
		CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiLinkSetting", "fieldLinkSetting");
		dialog.setData("colKey", requestParamMap.get("colKey"));
		TreeComboData availableFields = new TreeComboData();
		// Builds the full output column tree with field rights applied, keeping parent ids so the
		// combo shows the same hierarchy.
		JSONArray allOutput = EbiWebUtil.genOutputColTreeData(ebiOutputCols, null, fieldRightMap, null, false);
		for (int i = 0; i < allOutput.size(); i++) {
			JSONObject field = allOutput.getJSONObject(i);
			availableFields.addNode(new MessTreeComboNode(field.getString("fieldName"), field.getString("pId"), field.getString("messCode"), field.getString("fieldName")));
		}
		dialog.addParam("availableFields", availableFields);
		String linkSettingParam = requestParamMap.get("linkSettingParam");
		dialog.addParam("linkSettings", JSON.parseArray(linkSettingParam, WebLink.class));
		WebUtil.showDialog(dialog);
	}

	private void showKpiSettingDialog(String fieldType) {
		Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
		CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiFieldKpiSetting", "kpiSetting");
		String kpiSettingParam = requestParamMap.get("kpiSettingParam");
		String sourceFieldIndex = requestParamMap.get("sourceFieldIndex");
		String unitKey = requestParamMap.get("unitKey");
		String colkey = requestParamMap.get("colkey");
		dialog.addParam("kpiSettingParam", kpiSettingParam);
		// Calculated fields are only offered for common fields, not for pivot fields.
		dialog.addParam("enableCalcField", "commonField".equals(fieldType));

		if ("commonField".equals(fieldType)) {
			JSONArray numCols = new JSONArray();
			for (int i = 0; i < outputFields.size(); i++) {
				JSONObject field = outputFields.getJSONObject(i);
				// Skips parent tree nodes and every non-numeric field, so the KPI dialog only
				// offers numeric leaf columns; a field without dataType would throw here.
				if (field.getBooleanValue("isParent") || !field.getString("dataType").equals("Num"))
					continue;
				numCols.add(field);
			}
			dialog.addParam("numCols", String.valueOf(numCols));
			dialog.addParam("sourceField", colkey);
		}

		dialog.setCallback(new DialogCallback() {
			private static final long serialVersionUID = 1L;

			@Override
			public void processAction(CawDialog dialog) {
				if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
					JSONObject kpiSetting = (JSONObject) dialog.getReturn().getResult();
					if (kpiSetting == null || kpiSetting.isEmpty()) {
						// The field type decides which script receives the result; any type other
						// than commonField or pivotField sends nothing back.
						if (fieldType.equals("commonField")) {
							// sourceFieldIndex is converted to a number so that only a numeric
							// value is spliced into the script.
							FacesUtil.getAssistant().execute("ebi.refreshFieldKpiSetting( 'clear'," + ConvertLib.toLong(sourceFieldIndex) + ");");
						} else if (fieldType.equals("pivotField")) {
							FacesUtil.getAssistant().execute("ebi.analyticViews.refreshPivotKpiSetting( 'clear'," + toJsString(unitKey) + "," + toJsString(colkey) + ");");
						}
						return;
					}
					// Marks the returned KPI as user-defined before it is sent back to the page
					// script.
					kpiSetting.put("builtin", false);
					if (fieldType.equals("commonField")) {
						FacesUtil.getAssistant().execute("ebi.refreshFieldKpiSetting( 'ok'," + ConvertLib.toLong(sourceFieldIndex) + "," + kpiSetting + ");");
					} else if (fieldType.equals("pivotField")) {
						FacesUtil.getAssistant().execute("ebi.analyticViews.refreshPivotKpiSetting( 'ok'," + toJsString(unitKey) + "," + toJsString(colkey) + "," + kpiSetting + ");");
					}
				}
			}
		});
		WebUtil.showDialog(dialog);
	}

	private void chartDrillDown() {
		Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
		String chartParamsJson = requestParamMap.get("chartParam");
		String analyticViewsJson = requestParamMap.get("analyticViews");
		if (WebUtil.isNeedEncodeReqParam()) {
			chartParamsJson = RenderUtil.decodeReqParamBase64(chartParamsJson);
			analyticViewsJson = RenderUtil.decodeReqParamBase64(analyticViewsJson);
		}
		JSONObject chartParams = JSON.parseObject(chartParamsJson);
		JSONArray analyticViews = JSON.parseArray(analyticViewsJson);

		JSONObject curAnalyticView = null;
		String curUnitKey = requestParamMap.get("unitKey");
		// If no view has the unit key, curAnalyticView stays null and is passed on as null.
		for (int i = 0; i < analyticViews.size(); i++) {
			if (analyticViews.getJSONObject(i).getString("unitKey").equals(curUnitKey)) {
				curAnalyticView = analyticViews.getJSONObject(i);
				break;
			}
		}

		// The empty map is replaced on the next line; a unit with no saved drill-down setting ends
		// the request without starting a thread.
		Map<String, FilterGroupDto> curSettings = new HashMap<String, FilterGroupDto>();
		curSettings = drillDownSettings.get(curUnitKey);
		if (curSettings == null)
			return;

		Map<String, Object> drillDownFieldValue = EbiChartUtil.getDrillDownFieldValue(chartParams, curAnalyticView);
		newThreadDrillDown(curSettings, analyticViews, drillDownFieldValue);
	}

	private void newThreadDrillDown(final Map<String, FilterGroupDto> curSettings, final JSONArray analyticViews, final Map<String, Object> drillDownFieldValue) {
		// The progress key is read on the request thread and handed to the worker, because the
		// worker thread does not otherwise share it; interrupt checks below depend on it.
		final String mainProgressKey = ProgressUtil.getProgressKey();
		// Runs before the new thread is created, so that any earlier wait action is dealt with
		// before this one registers and waitThread is replaced.
		this.checkWaitAction();
		final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("chartDrillDown");
		waitThread = new Thread(new Runnable() {

			@Override
			public void run() {
				ProgressUtil.setProgressKey(mainProgressKey);
				JSONArray chartDatas = new JSONArray();
				try {
					for (String unitKey : curSettings.keySet()) {
						Map<String, Object> paramMap = new HashMap<String, Object>();
						// Deep-copies the stored setting through a JSON round trip, because
						// replaceCondWithData rewrites its conditions; without the copy the
						// drill-down values would overwrite the saved setting and a second
						// drill-down would start from altered filters.
						FilterGroupDto curSetting = JSON.parseObject(JSON.toJSONString(curSettings.get(unitKey)), FilterGroupDto.class);
						if (curSetting != null) {
							for (int i = 0; i < analyticViews.size(); i++) {
								JSONObject analy = analyticViews.getJSONObject(i);
								// One stored unit key can match several views; each match loads
								// its own chart data and the same filter object is reused for all
								// of them.
								if (analy.getString("unitKey").equals(unitKey)) {
									EbiUtil.replaceCondWithData(curSetting, drillDownFieldValue);
									paramMap.put("filter", curSetting);
									JSONObject chartData = loadChartData(analy, paramMap);
									if (chartData != null) {
										chartDatas.add(chartData);
									}
								}
							}
						}
					}
					// The refresh script is only queued when the user has not interrupted; a
					// partly loaded set of charts is then discarded.
					if (!ProgressUtil.isInterrupted()) {
						WaitExeResult exeResult = new WaitExeResult();
						exeResult.setType(WaitExeResult.EbiWaitExeResultType.executeScript);
						// The second argument is an empty array, so only chart data is refreshed
						// and no pivot data is sent.
						exeResult.setResult("ebi.analyticViews.refreshAnalyticViews(" + contextId + "," + new JSONArray() + "," + chartDatas + ");");
						waitActionResult.addExeResult(exeResult);
					}
				} catch (Exception e) {
					if (ProgressUtil.isInterrupted()) {
						EbiMessageUtil.postInterruptMessage();
						return;
					}
					CheckMsg checkMsg = CheckMsgLib.createExcepMsg(e, e.getMessage());
					@SuppressWarnings("deprecation")
					ActionMessage msg = MessageUtil.createMessage(checkMsg);
					WaitExeResult exeResult = new WaitExeResult();
					exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
					exeResult.setResult(msg);
					waitActionResult.addExeResult(exeResult);
				} finally {
					// Always publishes the result under the wait action id, even after an
					// exception, so the waiting client is released; on interrupt the result holds
					// no script, only the posted interrupt message.
					waitActionCompleted(waitAction.getId());
				}
			}
		});
		waitThread.start();

	}

	private void waitActionCompleted(String actionId) {
		LongRequestLib.putResult(actionId, waitActionResult);
	}

	/**
	 * Wraps the value as a quoted JSON string literal so it can be spliced into a script call; a
	 * null value becomes the text "null" in quotes, not the JS null.
	 */
	private static String toJsString(String value) {
		return JSON.toJSONString(String.valueOf(value));
	}

	private Map<String, Object> initQuerySourceParam() {
		Map<String, Object> paraMap = EbiUtil.initEbiQuerySourceParamMap(getReportOption(), repOptInputParams);
		String ids = this.getBeIds();
		// When the ids hold more than one entry (a comma after the first character), beId is 0 and
		// the filters are built without a single business entity; "5,7" gives 0, "5" gives 5.
		long beId = ids.lastIndexOf(',') > 0 ? 0 : ConvertLib.toLong(ids);
		for (EbiTurboFilter filterCriteria : turboFilterList) {
			StParameter stParam = EbiUtil.createStParameter(filterCriteria.getLookupType(), filterCriteria.getFilterData(), beId);
			paraMap.put(filterCriteria.getParamKey(), stParam);
		}
		paraMap.put("ebiBeId", ids);
		return paraMap;
	}

	/**
	 * Returns null when no unitParams are sent, otherwise a list with pivot settings first and
	 * then chart settings; entries that fail to resolve are left out.
	 */
	private List<EbiViewSetting> resolveAnalyticSettingByRequest() {
		String unitParamsStr = FacesUtil.getRequestParamMap().get("unitParams");
		if (WebUtil.isNeedEncodeReqParam()) {
			unitParamsStr = RenderUtil.decodeReqParamBase64(unitParamsStr);
		}
		JSONObject params = JSON.parseObject(unitParamsStr);
		if (params == null) {
			return null;
		}
		JSONArray pivotCfgs = JSON.parseArray(params.getString("pivotCfgs"));
		JSONArray chartCfgs = JSON.parseArray(params.getString("chartCfgs"));
		List<EbiViewSetting> analyticSettings = new ArrayList<EbiViewSetting>();
		if (pivotCfgs != null) {
			for (int i = 0; i < pivotCfgs.size(); i++) {
				EbiPivotSetting pivotSetting = EbiUtil.resolvePivotSettingByJSON(this, pivotCfgs.getJSONObject(i));
				if (pivotSetting != null) {
					analyticSettings.add(pivotSetting);
				}
			}
		}
		if (chartCfgs != null) {
			for (int i = 0; i < chartCfgs.size(); i++) {
				EbiChartSetting chartSetting = EbiUtil.resolveChartSettingByJSON(this, chartCfgs.getJSONObject(i));
				if (chartSetting != null) {
					analyticSettings.add(chartSetting);
				}
			}
		}
		return analyticSettings;
	}

}
