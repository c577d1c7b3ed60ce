/*
 * Saved state of one module source group in the filter dialog: whether it is shown, its group
 * filter, and one filter per module map id.
 */
package com.zaldator.bean.view.dto;

import com.zaldator.core.share.dto.FilterGroupDto;

import java.util.HashMap;
import java.util.Map;

public class SchModuleSourceConfiguration {

  /**
   * Equals the key under which pushConfigData stores a newly created entry.
   */
  private long moduleGpId;
  private FilterGroupDto filter;
  private boolean show;
  /**
   * Keyed by module row mapId; starts empty and is cleared and refilled in place by the dialog
   * bean, and it is copied over entry by entry when the dialog opens.
   */
  private Map<Long, FilterGroupDto> moduleFilters = new HashMap<>();

  public SchModuleSourceConfiguration(long moduleGpId) {
    this.moduleGpId = moduleGpId;
  }
  
  public long getModuleGpId() {
    return moduleGpId;
  }

  public void setModuleGpId(long moduleGpId) {
    this.moduleGpId = moduleGpId;
  }

  public FilterGroupDto getFilter() {
    return filter;
  }

  public void setFilter(FilterGroupDto filter) {
    this.filter = filter;
  }

  public boolean isShow() {
    return show;
  }

  public void setShow(boolean show) {
    this.show = show;
  }

  public Map<Long, FilterGroupDto> getModuleFilters() {
    return moduleFilters;
  }

  public void setModuleFilters(Map<Long, FilterGroupDto> moduleFilters) {
    this.moduleFilters = moduleFilters;
  }



}
