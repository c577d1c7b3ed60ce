/*
 * Holds one module row of a group's filter dialog: its map id, module and description, the filter
 * fields for that module, the user's filter data and a component id.
 */
package com.zaldator.bean.view.dto;

import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.web.config.FilterFieldData;

public class SchModuleFilter {
  private long mapId;
  /**
   * Set by the dialog bean to "filter_" plus mapId.
   */
  private String jsfId;
  private String module;
  private String desc;
  /**
   * The dialog stores this reference itself into a configuration's moduleFilters, so later edits
   * through it show there too.
   */
  private FilterGroupDto filterData;
  private FilterFieldData filterField;



  public long getMapId() {
    return mapId;
  }

  public void setMapId(long mapId) {
    this.mapId = mapId;
  }

  public String getModule() {
    return module;
  }

  public void setModule(String module) {
    this.module = module;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public FilterGroupDto getFilterData() {
    return filterData;
  }

  public void setFilterData(FilterGroupDto filterData) {
    this.filterData = filterData;
  }

  public FilterFieldData getFilterField() {
    return filterField;
  }

  public void setFilterField(FilterFieldData filterField) {
    this.filterField = filterField;
  }

  public String getJsfId() {
    return jsfId;
  }

  public void setJsfId(String jsfId) {
    this.jsfId = jsfId;
  }



}
