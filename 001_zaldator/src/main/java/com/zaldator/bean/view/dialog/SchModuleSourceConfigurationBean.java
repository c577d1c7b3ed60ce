/*
 * Backs a dialog in which the user picks a module source group in filterCombo and edits, for each
 * group, a show flag, a group filter and one filter per module row. The configs map, keyed by
 * group id, holds each group's saved state, while the bean's own fields hold only the group on
 * screen. On each combo change, valueChange saves the screen into the previously selected group's
 * entry, then loads the new group's entry and rebuilds its module rows from the group setting. OK
 * saves the current group once more and returns the whole map; BACK returns nothing.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.view.dto.SchModuleFilter;
import com.zaldator.bean.view.dto.SchModuleSourceConfiguration;
import com.zaldator.bean.view.module.DialogModuleBaseBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.util.SchEventUtil;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

/**
 * Bean : schModuleSourceConfiguration
 */
@ManagedBean(name = "schModuleSourceConfiguration")
@ViewScoped
public class SchModuleSourceConfigurationBean extends DialogModuleBaseBean {

  private static final long serialVersionUID = 1L;

  /**
   * Id of the group now on screen and the configs key for its state; valueChange reads it after
   * the combo has already set the new selection.
   */
  private long moduleSourceGroupId;

  private List<ComboOption> filterCombo = new ArrayList<>();
  private ModuleConfigurationManager dataManager;
  private FilterFieldData groupFilterField = new FilterFieldData();
  private FilterGroupDto groupFilterData = new FilterGroupDto();
  /**
   * Holds an entry for every group passed in or visited; pushConfigData adds missing entries, and
   * the map itself is handed back on OK.
   */
  private java.util.Map<Long, SchModuleSourceConfiguration> configs = new HashMap<>();
  /**
   * One entry per "schmodulegroupt" row of the group on screen, rebuilt on every group change;
   * storeConfigData copies these into the group's moduleFilters.
   */
  private List<SchModuleFilter> mapModuleFilters = new ArrayList<>();
  private boolean show;

  public long getModuleSourceGroupId() {
    return moduleSourceGroupId;
  }

  public void setModuleSourceGroupId(long moduleSourceGroupId) {
    this.moduleSourceGroupId = moduleSourceGroupId;
  }

  public List<ComboOption> getFilterCombo() {
    return filterCombo;
  }

  public void setFilterCombo(List<ComboOption> filterCombo) {
    this.filterCombo = filterCombo;
  }

  public boolean isShow() {
    return show;
  }

  public void setShow(boolean show) {
    this.show = show;
  }

  public java.util.Map<Long, SchModuleSourceConfiguration> getConfigs() {
    return configs;
  }

  public void setConfigs(java.util.Map<Long, SchModuleSourceConfiguration> configs) {
    this.configs = configs;
  }

  public ModuleConfigurationManager getDataManager() {
    return dataManager;
  }

  public void setDataManager(ModuleConfigurationManager dataManager) {
    this.dataManager = dataManager;
  }

  public FilterFieldData getGroupFilterField() {
    return groupFilterField;
  }

  public void setGroupFilterField(FilterFieldData groupFilterField) {
    this.groupFilterField = groupFilterField;
  }

  public FilterGroupDto getGroupFilterData() {
    return groupFilterData;
  }

  public void setGroupFilterData(FilterGroupDto groupFilterData) {
    this.groupFilterData = groupFilterData;
  }

  public List<SchModuleFilter> getMapModuleFilters() {
    return mapModuleFilters;
  }

  public void setMapModuleFilters(List<SchModuleFilter> mapModuleFilters) {
    this.mapModuleFilters = mapModuleFilters;
  }

  @Override
  public void initialized() {
    initCombo();
    // valueChange and actionPerformed both call through dataManager, so they rely on initialized
    // having run first.
    dataManager = new ModuleConfigurationManager(this);
    // Each entry of the "configs" dialog parameter is copied into this bean's own map, so edits,
    // even when cancelled, never change the caller's map or its configurations; if the cast
    // fails, the dialog starts without the remaining entries.
    Object configsObj = getController().getParam("configs");
    if (configsObj != null) {
      try {
        Map<Long, SchModuleSourceConfiguration> configs = (Map<Long, SchModuleSourceConfiguration>) configsObj;
        if (configs != null)
          for (Map.Entry<Long, SchModuleSourceConfiguration> entry : configs.entrySet()) {
            SchModuleSourceConfiguration copy = new SchModuleSourceConfiguration(entry.getValue().getModuleGpId());
            copy.setShow(entry.getValue().isShow());
            copy.setFilter(entry.getValue().getFilter());
            copy.getModuleFilters().putAll(entry.getValue().getModuleFilters());
            this.configs.put(entry.getKey(), copy);
          }
      } catch (Exception ex) {}
    }
  }

  /**
   * Rows are read from 1 through size, with "desc" as label and "id" as value; a null query result
   * leaves any existing options untouched.
   */
  public void initCombo() {
    SqlTable availModuleSource = SchEventUtil.queryAvailModuleSource();
    if (availModuleSource != null) {
      filterCombo.clear();
      for (int i = 1; i <= availModuleSource.size(); i++) {
        ComboOption combo = new ComboOption();
        combo.setLabel(availModuleSource.getString(i, "desc"));
        combo.setValue(availModuleSource.getLong(i, "id"));
        combo.setType("option");
        filterCombo.add(combo);
      }
    }
  }


  @Override
  public void valueChange(ValueChangeEvent vce) {
    super.valueChange(vce);
    UIComponent component = vce.getComponent();
    String id = component.getId();
    if (id.equals("filterCombo")) {
      // The old value is the group being left, so its screen state is saved before the new group
      // loads. Example: switching from group 3 to group 7 writes show and filters into configs[3],
      // then reads configs[7].
      long o_configId = ConvertLib.toLong(vce.getOldValue());
      dataManager.pushConfigData(o_configId);
      // moduleSourceGroupId already holds the new selection here, and config is null for a group
      // never edited, which resets show to false and starts an empty group filter.
      SchModuleSourceConfiguration config = configs.get(moduleSourceGroupId);
      dataManager.applyConfigData(config);

      // When no setting is found, the field set and module rows from the previous group stay as
      // they were.
      SqlEntity moduleSourceGroup = SchEventUtil.queryModuleSourceGroupSetting(moduleSourceGroupId);
      if (moduleSourceGroup != null) {

        SqlTable mainTable = moduleSourceGroup.getMainData();
        // Only the first main row's module decides which filter fields the group filter offers.
        String groupModule = mainTable.getString(1, "module");
        setGroupFilterField(FilterFieldUtil.getFilterField(groupModule));

        SqlTable groupt = moduleSourceGroup.getData("schmodulegroupt");
        mapModuleFilters.clear();
        if (groupt != null) {
          // A row reuses the filter saved for its mapId and otherwise starts with an empty
          // FilterGroupDto, so rows added to a group since it was saved begin blank.
          for (int i = 1; i <= groupt.size(); i++) {
            long mapId = groupt.getLong(i, "mapId");
            String module = groupt.getString(i, "module");
            String desc = groupt.getString(i, "desc");
            SchModuleFilter mf = new SchModuleFilter();
            mf.setMapId(mapId);
            mf.setFilterField(FilterFieldUtil.getFilterField(module));
            if (config != null && config.getModuleFilters().get(mapId) != null)
              mf.setFilterData(config.getModuleFilters().get(mapId));
            else
              mf.setFilterData(new FilterGroupDto());

            mf.setModule(module);
            mf.setDesc(desc);
            // For example, mapId 42 gives "filter_42", which keeps component ids distinct as long
            // as map ids are.
            mf.setJsfId(new StringBuilder("filter_").append(mapId).toString());
            mapModuleFilters.add(mf);
          }
        }
      }

    } else if (id.equals("moduleRepeatFilter")) {

    }
  }

  /**
   * Action Listener for this bean
   */
  @Override
  public void actionPerformed(ViewActionEvent vae) {
    String action = vae.getActionCommand();
    if ("BACK".equals(action)) {
      getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
    } else if ("OK".equals(action)) {
      // Without this push, edits made since the last group change would not reach the returned
      // map.
      dataManager.pushConfigData(moduleSourceGroupId);
      getController().closeDialog(DialogObject.DialogStatus.OK, configs);
    }
  }



  /**
   * Moves state in both directions between the owner's screen fields and its configs entries:
   * apply loads an entry onto the screen, push and store save the screen into an entry.
   */
  public class ModuleConfigurationManager {

    SchModuleSourceConfigurationBean bean;

    public ModuleConfigurationManager(SchModuleSourceConfigurationBean owner) {
      this.bean = owner;
    }

    /**
     * A null config gives an empty group filter and forces show to false; "mainView" is
     * redrawn either way.
     */
    public void applyConfigData(SchModuleSourceConfiguration config) {
      bean.setShow(false);
      bean.setGroupFilterData(new FilterGroupDto());
      if (config != null) {
        bean.setShow(config.isShow());
        bean.setGroupFilterData(config.getFilter());
      }
      WebUtil.update("mainView");
    }

    /**
     * A missing entry is created with moduleGpId equal to configId and put under that key before
     * storing, so each saved group ends up in the map.
     */
    public void pushConfigData(long configId) {
      SchModuleSourceConfiguration config = bean.getConfigs().get(configId);
      if (config == null) {
        config = new SchModuleSourceConfiguration(configId);
        bean.getConfigs().put(configId, config);
      }
      storeConfigData(config);
    }

    /**
     * Show is always overwritten, but a null group filter keeps the stored one. Module filters are
     * cleared and refilled keyed by mapId, so a duplicate mapId keeps the last row's data. The
     * FilterGroupDto references are stored as they are, so the screen and the entry share them.
     */
    public void storeConfigData(SchModuleSourceConfiguration config) {
      if (config != null) {
        config.setShow(bean.isShow());
        if (bean.getGroupFilterData() != null)
          config.setFilter(bean.getGroupFilterData());
        if (bean.getMapModuleFilters() != null) {
          config.getModuleFilters().clear();
          for (SchModuleFilter mf : bean.getMapModuleFilters()) {
            config.getModuleFilters().put(mf.getMapId(), mf.getFilterData());
          }
        }
      }

    }
  }
}
