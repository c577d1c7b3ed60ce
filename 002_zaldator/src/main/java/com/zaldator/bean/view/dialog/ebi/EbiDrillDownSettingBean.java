/*
 * Backs a dialog that attaches drill-down filter groups to the other chart units of an analytic
 * view. initialized parses the "analyticViews" parameter and builds two trees: one of the other
 * chart units, and one of the current chart's drill-down fields. It then makes the first unit in
 * the unit tree the one being edited. filterData belongs to the unit held in oldUnitKey. Whenever
 * another unit is clicked or the dialog is confirmed, updateDrillDownSetting stores filterData
 * into the drillDownSetting map, or drops it when it has no criteria, before loading the next
 * unit's filter. Confirm and clear close with the map, and cancel closes with null.
 */
package com.zaldator.bean.view.dialog.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogBean;
import com.zaldator.bean.view.DialogController;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.ebi.EbiChartType;
import com.zaldator.core.share.ebi.util.EbiChartUtil;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.core.share.tree.TreeNode;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.tree.event.TreeBehaviorEvent;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;

import java.util.HashMap;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean
@ViewScoped
public class EbiDrillDownSettingBean extends DialogBean {
	
	private static final long serialVersionUID = 1L;

	private DefaultTreeNode chartUnitTreeRoot;
	
	private DefaultTreeNode chartFieldTreeRoot;

	/**
	 * Maps a target unit key to its filter group. When the caller passes a map, this field refers
	 * to that same map, so edits are made in the caller's object.
	 */
	private Map<String,FilterGroupDto> drillDownSetting=new HashMap<String,FilterGroupDto>();
	
	private String oldUnitKey;			//previously selected chart unit
	
	private String curUnitKey;			//current chart
	
	private JSONArray analyticViews = new JSONArray();
	
	private FilterFieldData filterFields = new FilterFieldData();
	
	private FilterGroupDto filterData = new FilterGroupDto();
		
	@Override
	public void initialized() {
		
		// String.valueOf turns a missing parameter into the text "null" rather than null.
		curUnitKey = String.valueOf(getController().getParam("curUnitKey"));

		analyticViews = JSON.parseArray(String.valueOf(getController().getParam("analyticViews")));
		
		Map<String,FilterGroupDto> drillDownSettingParam = (Map<String,FilterGroupDto>) getController().getParam("drillDownSetting");
		
		if(drillDownSettingParam != null) {
			drillDownSetting = drillDownSettingParam;
		}
		
		// Clear is offered only when at least one unit already has a saved filter.
		controller.setVariable("showClear", !drillDownSetting.isEmpty());
		
		// The unit tree must exist before initDrillDownData, which reads its first child.
		initTreeRoot(analyticViews, curUnitKey);
		
		initDrillDownData(curUnitKey);		
		
	}
	
	
	/**
	 * Selects the first unit in the tree as the one being edited and loads its saved filter, or a
	 * new empty group. It also takes filterFields from the caller's "filterFields" parameter.
	 */
	public void initDrillDownData(String unitKey) {
		// With an empty tree, oldUnitKey stays unset and filterData keeps its current value.
		if(chartUnitTreeRoot.getChildren() != null && chartUnitTreeRoot.getChildren().size() > 0) {
			DefaultTreeNode fNode = chartUnitTreeRoot.getChildren().get(0);
			if(fNode!=null) {
				oldUnitKey = fNode.getTreeNodeKey();
				filterData=drillDownSetting.get(fNode.getTreeNodeKey());
				if(filterData==null) {
					filterData=new FilterGroupDto();
				}				
			}
			
		}
		filterFields = (FilterFieldData) getController().getParam("filterFields");
			
	}

	public void onNodeClick(TreeBehaviorEvent evt) {
		// Only clicks in the unit tree switch the edited filter; clicks on other trees do nothing
		// here.
		if (evt.getComponent().getId().equals("chartUnitTree")) {
			String unitKey = evt.getTreeNode().getTreeNodeKey();
			// Saves the current filter under the old unit and loads the clicked unit's filter. It
			// then re-renders the filter area and asks the client script to refresh it.
			updateDrillDownSetting(unitKey);
			WebUtil.update("drillDownFilter");
			FacesUtil.getAssistant().execute("ebiDrillDownSetting.refreshFilterSetting();");
		}
		
	}

	public void onDropNode(TreeBehaviorEvent evt) {
		
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		
	}
	
	public void updateDrillDownSetting(String unitKey) {
			
		// A filter with no criteria removes the unit's entry, so empty filter groups are not kept
		// in the map.
		if(filterData.getCriterias().size() >0) {
			drillDownSetting.put(oldUnitKey, filterData);
		}else {
			drillDownSetting.remove(oldUnitKey);
		}
				
		// A null or empty key, as confirm passes, only saves. Any other key makes that unit's
		// saved filter, or a fresh group, the one being edited.
		if(!StringLib.isEmpty(unitKey)) {
			filterData=drillDownSetting.get(unitKey)==null?new FilterGroupDto():drillDownSetting.get(unitKey);
			oldUnitKey=unitKey;
		}		
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String actionCommand = vae.getActionCommand();

		if ("confirm".equals(actionCommand)) {
			// Flushes the filter still on screen into the map before the map is returned.
			updateDrillDownSetting(null);		
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, drillDownSetting);
		} else if ("cancel".equals(actionCommand)) {
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
		} else if ("langChanged".equals(vae.getActionCommand())) {
			// Rebuilding the trees recomputes chart names and field labels through
			// CawGlobal.getMess. Filter field nodes that carry a "messCode" option are renamed the
			// same way.
			initTreeRoot(analyticViews, curUnitKey);
			for (ZTreeSimpleNode node : filterFields.getNode()) {
				String messCode = ConvertLib.toString(node.getOption("messCode"));
				if (!StringLib.isEmpty(messCode)) {
					node.setName(CawGlobal.getMess(messCode));
				}
			}
		} else if ("clear".equals(actionCommand)) {
			// Empties the map in place and closes with OK, so the caller receives an empty setting
			// rather than null.
			drillDownSetting.clear();
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, drillDownSetting);
		}
	}
	
		
	/**
	 * For each entry whose unitType is "chart", units other than curUnitKey become unit-tree nodes
	 * labelled "<display text> - <chart name>", or just the chart name when there is no display
	 * text. A unit gets the "withdata" icon when a filter is already saved for it. The unit equal
	 * to curUnitKey instead produces the field tree.
	 */
	public void initTreeRoot(JSONArray analyticViews,String curUnitKey) {
		// With null input the trees keep their earlier values, which are null on the first call.
		if(analyticViews == null) {return;}
		chartUnitTreeRoot = new DefaultTreeNode("root", "");
		chartUnitTreeRoot.setOpen(true);
		if(analyticViews != null && analyticViews.size() > 0) {
			for(int i = 0; i < analyticViews.size(); i++) {
				JSONObject analy = analyticViews.getJSONObject(i);
				if(analy.getString("unitType").equals("chart")) {
					JSONObject chartTypeOptObj = analy.getJSONObject("chartTypeOpt");
					String chartType = chartTypeOptObj.getString("chartType");
					JSONObject chartDisplayOpt = analy.getJSONObject("displayOpt");
					
					String chartTitle = "";
					if(chartDisplayOpt!=null) {
						String displayText = chartDisplayOpt.getString("text");
						if(!StringLib.isEmpty(displayText)) {
							chartTitle = displayText + " - ";
						}
					}
					if(!analy.getString("unitKey").equals(curUnitKey)) {
						DefaultTreeNode node = new DefaultTreeNode(analy.getString("unitKey"), chartTitle + CawGlobal.getMess(EbiChartType.getChartSetting(chartType).getChartName()));
						if(drillDownSetting.get(analy.getString("unitKey")) != null){
							node.setTreeNodeIcon("withdata");
						}
						chartUnitTreeRoot.addChildren((TreeNode) node);
					}else {
						// The field tree is replaced here and stays empty if the current chart has
						// no dataOpt.
						chartFieldTreeRoot = new DefaultTreeNode("root", "");
						JSONObject dataOpt = analy.getJSONObject("dataOpt");
						if(dataOpt == null || dataOpt.isEmpty()) {continue;}
						String[][] fieldList = EbiChartUtil.getAvailDrillDownField(chartType);
						for(String[] fieldcfg : fieldList) {
							// fieldcfg[0] is the dataOpt key of one available drill-down field for
							// this chart type. Fields that are missing or empty in dataOpt get no
							// node.
							JSONObject fieldObj = dataOpt.getJSONObject(fieldcfg[0]);
							if(fieldObj == null || fieldObj.isEmpty()) {continue;}
							// The node key is the field name, and the label is the translated
							// messCode, or the name when messCode is empty.
							DefaultTreeNode node = new DefaultTreeNode(fieldObj.getString("name"), 
									StringLib.isEmpty(fieldObj.getString("messCode"))?fieldObj.getString("name"):CawGlobal.getMess(fieldObj.getString("messCode")));
							// An explicit iconSkin takes precedence; otherwise the icon is derived
							// from the field's pattern.
							if(StringLib.isEmpty(fieldObj.getString("iconSkin"))) {
								node.setTreeNodeIcon(getFieldIconSkin(fieldObj.getString("pattern")));
							}else {
								node.setTreeNodeIcon(fieldObj.getString("iconSkin"));
							}
							chartFieldTreeRoot.addChildren((TreeNode) node);
						}	
					}		
				}		
			}
		}
	}
	
	/**
	 * Maps a pattern type to an icon name: lookup and number give "numeric", date and time types
	 * give "date", and options depend on their value class. Text, boolean, an unknown pattern, an
	 * empty string and any other case fall back to "string".
	 */
	public String getFieldIconSkin(String patternStr) {
		if(!StringLib.isEmpty(patternStr)) {
			CawPattern pattern = CawGlobal.getPattern(patternStr);
			if(pattern != null) {
				String type = pattern.getType();
				if(type != null) {
					if("lookup".equals(type) || "number".equals(type)) {
						return "numeric";
					}else if("options".equals(type)) {
						OptionsPattern oPattern = (OptionsPattern)pattern;
						if("String".equals(oPattern.getValueClass())) {
							return "string";
						}else if("Integer".equals(oPattern.getValueClass())) {
							return "numberic";
						}
					}else if("dateTime".equals(type) || "date".equals(type) || "time".equals(type)) {
						return "date";
					}else if("text".equals(type) || "boolean".equals(type)) {
						return "string";
					}
				}
			}
		}
		return "string";
	}
	
	public DefaultTreeNode getChartUnitTreeRoot() {
		return chartUnitTreeRoot;
	}

	public void setChartUnitTreeRoot(DefaultTreeNode treeRoot) {
		this.chartUnitTreeRoot = treeRoot;
	}
	
	public DefaultTreeNode getChartFieldTreeRoot() {
		return chartFieldTreeRoot;
	}

	public void setChartFieldTreeRoot(DefaultTreeNode treeRoot) {
		this.chartFieldTreeRoot = treeRoot;
	}

	public FilterFieldData getFilterFields() {
		return filterFields;
	}

	public void setFilterFields(FilterFieldData filterFields) {
		this.filterFields = filterFields;
	}

	public FilterGroupDto getFilterData() {
		return filterData;
	}

	public void setFilterData(FilterGroupDto filterData) {
		this.filterData = filterData;
	}
}
