/*
 * A view-scoped demo backing bean, registered as "facesBean", that page components bind to through
 * plain getters and setters for text, numbers, a date, a boolean, an int array and panel layout
 * flags. After construction, init builds one lookup DTO, a decorator map under the key "employee",
 * five sample lookup rows and an AND filter with one criterion. The AJAX and action handlers post
 * messages that name the id of the component that fired them. The lookup decorate hooks get the
 * lookup parameter or result table as the event source, and getFields rebuilds the filter field
 * list from the "employee" search format on every call.
 */
package com.zaldator.bean.view;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.FilterField;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;
import javax.faces.event.ActionEvent;
import javax.faces.event.AjaxBehaviorEvent;

@ManagedBean(name="facesBean")
@ViewScoped
public class FacesDemoBean extends ViewBean{
	private static final long serialVersionUID = -6935012987931233323L;

	/**
	 * Runs after construction, when the field initializers below have already run, so lookupId is
	 * 1 here and the lookup DTO gets id 1.
	 */
	@PostConstruct
	public void init() {
		lookupDto = new StLookupDto();
		lookupDto.setId(lookupId);
		lookupDto.setCode("lookupCode");
		lookupDto.setDesc("lookupDescription");
		dtoMap = new HashMap<>();
		// The inner map is keyed by DTO id, so dtoMap ends up as "employee" mapped to a map
		// holding the single entry 1 to lookupDto.
		HashMap<Long,StLookupDto>dtoValue = new HashMap<>();
		dtoValue.put(lookupDto.getId(),lookupDto);
		dtoMap.put("employee",dtoValue);
		
		dtoList = new ArrayList<>();
		// Builds ids 1 to 5; for example, i=0 gives id 1, code "code1" and desc "desc1".
		for(int i=0;i<5;i++) {
			StLookupDto dto = new StLookupDto();
			dto.setId(i+1);
			dto.setCode("code" + (i+1));
			dto.setDesc("desc" + (i+1));
			dtoList.add(dto);
		}
		// The single criterion compares the field "position" with the string "2", not the number
		// 2.
		filterData = new FilterGroupDto(FilterGroupDto.FilterMode.and);
		filterData.addCriteria(createCriteria("position",Operators.EQUAL,"2"));
	}
	
	@Override
	public void controllerInitialized(ViewController controller) {
		super.controllerInitialized(controller);
		// Runs after the inherited controller setup and asks for focus on the component with id
		// "lookup1".
		WebUtil.focusComponent("lookup1");
	}
	
	private String text = "";
	private double doubleValue = 103.123456;
	/**
	 * Built from separate date and time strings, which gives midnight on that day.
	 */
	private Date dateValue = DateLib.createDate("2016-10-25", "00:00:00");
	private boolean booleanValue = true;
	private int intValue = 2;
	private int [] intArray = new int[]{1,2};
	private int columns = 2;
	private boolean collapsible = false;
	private String panelTitle = "";
	private String triggerAlign = "right";
	private String titleAlign = "left";
	private boolean bordered = false;
	private boolean groupBorder = false;
	private boolean wide = true;
	private long lookupId = 1;
	private StLookupDto lookupDto;
	private List<StLookupDto> dtoList;
	
		///for decorator value
	Map<String, Map<Long, StLookupDto>> dtoMap;
	
			///for filter test
	FilterGroupDto filterData;
	
	private String formula;
	
	private String richText;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public double getDoubleValue() {
		return doubleValue;
	}

	public void setDoubleValue(double doubleValue) {
		this.doubleValue = doubleValue;
	}

	public Date getDateValue() {
		return dateValue;
	}

	public void setDateValue(Date dateValue) {
		this.dateValue = dateValue;
	}

	/**
	 * Posts an info message that quotes the source component's id; a component with id "name"
	 * yields: Component which id="name" submit value.
	 */
	public void valueChange(AjaxBehaviorEvent event) {
		UIComponent component = event.getComponent();
		MessageUtil.postMessage(FacesMessage.SEVERITY_INFO,  "Component which id=\"" + component.getId() + "\" submit value" );
	}
	
	/**
	 * Same as valueChange, but posts a warning-severity message.
	 */
	public void doAjaxAction(AjaxBehaviorEvent event) {
		UIComponent component = event.getComponent();
		MessageUtil.postMessage(FacesMessage.SEVERITY_WARN,  "Component which id=\"" + component.getId() + "\" trigger action" );
	}
	
	/**
	 * Produces two messages: one through WebUtil.showMessage and one through MessageUtil that
	 * quotes the component id.
	 */
	public void doAction(ActionEvent event) {
		WebUtil.showMessage("message test");
		UIComponent component = event.getComponent();
		MessageUtil.postMessage( "Action triggered Component which id=\"" + component.getId() + "\" trigger action", true, true);
	}

	public boolean isBooleanValue() {
		return booleanValue;
	}

	public void setBooleanValue(boolean booleanValue) {
		this.booleanValue = booleanValue;
	}

	public int[] getIntArray() {
		return intArray;
	}

	public void setIntArray(int[] intArray) {
		this.intArray = intArray;
	}

	public int getIntValue() {
		return intValue;
	}

	public void setIntValue(int intValue) {
		this.intValue = intValue;
	}

	public int getColumns() {
		return columns;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}


    public long getLookupId() {
    	return lookupId;
    }
    
    public void setLookupId(long lookupId) {
    	this.lookupId = lookupId;
    }
    
    public StLookupDto getLookupDto() {
    	return lookupDto;
    }
    
    public void setLookupDto(StLookupDto lookupDto) {
    	this.lookupDto = lookupDto;
    }

	public Map<String, Map<Long, StLookupDto>> getDtoMap() {
		return dtoMap;
	}

	public void setDtoMap(Map<String, Map<Long, StLookupDto>> dtoMap) {
		this.dtoMap = dtoMap;
	}
	
	/**
	 * This overload overrides the ViewBean hook for the framework's own ValueChangeEvent and only
	 * writes a log entry; the AJAX overload above is a separate method.
	 */
	@Override
	public void valueChange(ValueChangeEvent vce) {
		CawLog.log(Level.INFO, "xxx");
	}
    
    public boolean isCollapsible() {
		return collapsible;
	}

	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
	}

	public String getPanelTitle() {
		return panelTitle;
	}

	public void setPanelTitle(String panelTitle) {
		this.panelTitle = panelTitle;
	}

	public String getTriggerAlign() {
		// An empty title forces "right" whatever triggerAlign holds; for example, panelTitle ""
		// with triggerAlign "left" still returns "right".
		if(FacesUtil.isEmpty(panelTitle)) {
			return "right";
		}
		return triggerAlign;
	}

	public void setTriggerAlign(String triggerAlign) {
		this.triggerAlign = triggerAlign;
	}

	public String getTitleAlign() {
		return titleAlign;
	}

	public void setTitleAlign(String titleAlign) {
		this.titleAlign = titleAlign;
	}

	public boolean isBordered() {
		return bordered;
	}

	public void setBordered(boolean bordered) {
		this.bordered = bordered;
	}

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		// The event source must be an StParameter, or this cast throws ClassCastException.
		StParameter param = (StParameter)event.getSource();
		String componentId = event.getComponentId();
	}
	
	@Override
	public void lookupData(LookupDecorateEvent event) {
		// The event source must be an SqlTable; setString is called with index 2 and column "desc"
		// to put in fixed text.
		SqlTable data = (SqlTable)event.getSource();
		data.setString(2, "desc", "fidel decorate");
	}

	public List<StLookupDto> getDtoList() {
		return dtoList;
	}

	public void setDtoList(List<StLookupDto> dtoList) {
		this.dtoList = dtoList;
	}
	
	/**
	 * Returns an empty FilterFieldData when there is no "employee" format or it has no condition
	 * fields; otherwise it adds one entry per field, in list order.
	 */
	public FilterFieldData getFields() {
		FilterFieldData fieldInfo = new FilterFieldData();
		SearchFormatSrc formatData = StLookupLib.getFormatSrc("employee");
		if(formatData == null) {
			return fieldInfo;
		}
		List<SearchField> fields = formatData.getCondFields();
		if(fields == null || fields.isEmpty()) {
			return fieldInfo;
		}
		
		for(SearchField field : fields) {
			// Folder entries become groups without a pattern, and the other entries become fields
			// that carry the search field's pattern.
			if(field.isFolder()) {
				fieldInfo.addField(FilterField.createGroup(field.getKey(),
					field.getParentKey(), field.getMess()));
			} else {
				fieldInfo.addField(FilterField.createField(field.getKey(),
						field.getParentKey(), field.getMess(), field.getPattern()));
			}
		}
		
		return fieldInfo;
	}
	
	public FilterGroupDto getFilterData() {
		return filterData;
	}

	public void setFilterData(FilterGroupDto dto) {
		this.filterData = dto;
	}
	
	
	/**
	 * Wraps the constructor so criteria in init read as a single call.
	 */
	private FilterCriteriaDto createCriteria(String field,Operators operator,Object value) {
		return new FilterCriteriaDto(field,operator,value);
	}
	
	private FilterCriteriaDto createFormulaCriteria(String field,Operators operator,String formula) {
		// The value is left null because the formula, not a literal value, carries the condition.
		FilterCriteriaDto dto = new FilterCriteriaDto(field,operator,null);
		dto.setFormula(formula);
		return dto;
	}

	public boolean isGroupBorder() {
		return groupBorder;
	}

	public void setGroupBorder(boolean groupBorder) {
		this.groupBorder = groupBorder;
	}

	public boolean isWide() {
		return wide;
	}

	public void setWide(boolean wide) {
		this.wide = wide;
	}

	public String getFormula() {
		return formula;
	}

	public void setFormula(String formula) {
		this.formula = formula;
	}

	public String getRichText() {
		return richText;
	}

	public void setRichText(String richText) {
		this.richText = richText;
	}
}
