/*
 * Holds a filter group, the field list it is built from and an alternative flag. Both constructors
 * start with an empty AND filter group, so filterData is non-null unless a caller sets it to null.
 */
package com.zaldator.bean.view.module.wf;

import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.web.config.FilterFieldData;

public class CommonCondition {
	private FilterGroupDto filterData;
	private FilterFieldData fields;
	/**
	 * Exported as the condition's default flag when AtvtyWebData rebuilds the split config.
	 */
	private boolean alternative;
	
	public CommonCondition(){
		init();
	}
	
	public CommonCondition(FilterFieldData fields){
		init();
		this.fields=fields;
	}
	
	public FilterGroupDto getFilterData() {
		return filterData;
	}
	public void setFilterData(FilterGroupDto filterData) {
		this.filterData = filterData;
	}
	
	private void init(){
		this.filterData=new FilterGroupDto(FilterGroupDto.FilterMode.and);
	} 
	
	public void setFields(FilterFieldData fields) {
		this.fields = fields;
	}
	public FilterFieldData getFields() {
		return fields;
	}

	public boolean isAlternative() {
		return alternative;
	}

	public void setAlternative(boolean alternative) {
		this.alternative = alternative;
	}
}
