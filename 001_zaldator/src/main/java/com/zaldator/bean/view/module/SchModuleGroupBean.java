/*
 * Backs a view-scoped JSF page that edits a module group record and its "schmodulegroupt" rows. It
 * offers every module in the "moduleCache" cache as a source. It builds field options from a
 * module's main-table columns, optionally followed by another table's columns. The record's
 * "module" value drives sourceFieldList, which is reloaded on read, on create and when the module
 * field changes. The inner listener builds a separate per-row "groupBy" list from the row's event
 * map setting.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.SchEventUtil;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

import net.sf.ehcache.Ehcache;

@ManagedBean(name = "schModuleGroup")
@ViewScoped
public class SchModuleGroupBean extends ModuleBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Module options, one per cache key, each labelled with the module's translated message.
     */
    private List<OptionItem> sourceList = ListLib.newList();
    /**
     * Field options of the record's current module. loadModuleFieldOption clears and refills this
     * same list object, so anything bound to it sees the new contents.
     */
    private List<OptionItem> sourceFieldList = ListLib.newList();

    public List<OptionItem> getSourceList() {
        return sourceList;
    }

    public void setSourceList(List<OptionItem> sourceList) {
        this.sourceList = sourceList;
    }

    public List<OptionItem> getSourceFieldList() {
        return sourceFieldList;
    }

    public void setSourceFieldList(List<OptionItem> sourceFieldList) {
        this.sourceFieldList = sourceFieldList;
    }

    @Override
    protected void initialized() {
        super.initialized();

        initModuleOptions();

        // Attaches the listener that supplies the per-row groupBy combo for schmodulegroupt.
        getTableModel("schmodulegroupt").addListener(new MdColumnActionListener());
    }

    /**
     * initialize the module options.
     */
    private void initModuleOptions() {
        // Without the cache the method returns early and leaves sourceList as it was, which is
        // empty after construction.
        Ehcache cache = CawCache.getCache("moduleCache"); //$NON-NLS-1$
        if (cache == null) {
            return;
        }

        // The list is cleared first so that running this again does not duplicate entries.
        sourceList.clear();
        for (Object key: cache.getKeys()) {
            String name = ConvertLib.toString(key);
            Module module = (Module) CawCache.getObject("moduleCache", name); //$NON-NLS-1$

            String desc = CawGlobal.getMess(module.getMess());
            ComboOption combo = new ComboOption();
            combo.setLabel(desc);
            combo.setValue(name);
            combo.setType("option");
            sourceList.add(combo);

        }

    }


    /**
     * Clears targetList, then adds one option per column of the module's main table, followed by
     * the columns of addTable when it is not null. An empty module leaves the list empty. Columns
     * marked built-in or system are skipped, as are the names uuid, password, setAncmDate and any
     * name starting with "alert". The two tables' options are appended without merging, so a name
     * present in both appears twice.
     */
    private void loadModuleFieldOption(String module, String addTable, List<OptionItem> targetList) {
    	targetList.clear();
    	if (StringLib.isEmpty(module)) {
    		return;
    	}
    	Module m = CawGlobal.getModule(module);
    	String mainTableName = m.getMainTable();
    	DdTable dd = CawGlobal.getDDTable(mainTableName);
    	Set<String> colKeys = dd.getColumn().keySet();
    	
    	for (String  columnName : colKeys) {
    		DdColumn column = dd.getColumn().get(columnName);
			if (column.isBuildin() || column.isSys()) {
				continue;
			}
			if (columnName.equals("uuid") || columnName.equals("password") 
				|| columnName.equals("setAncmDate") || columnName.startsWith("alert")) {
				continue;
			}
			
			ComboOption combo = new ComboOption();
			combo.setLabel(CawGlobal.getMess(column.getMess()));
			combo.setValue(columnName);
			combo.setType("option");
            targetList.add(combo);
    	}    	
		// Applies the same exclusions as for the main table, in a single condition.
		if (addTable != null) {
	    	DdTable dd2 = CawGlobal.getDDTable(addTable);
	    	Set<String> colKeys2 = dd2.getColumn().keySet();
	    	
	    	for (String  columnName : colKeys2) {
	    		DdColumn column = dd2.getColumn().get(columnName);
				if (column.isBuildin() || column.isSys() || columnName.equals("uuid") || columnName.equals("password") 
					|| columnName.equals("setAncmDate") || columnName.startsWith("alert")) {
					continue;
				}
				
				ComboOption combo = new ComboOption();
				combo.setLabel(CawGlobal.getMess(column.getMess()));
				combo.setValue(columnName);
				combo.setType("option");
	            targetList.add(combo);
	        }
		}  	
    }
    
    @Override
    public void afterRead(ModuleAction action) {
    	// Reloads field options for the loaded record's module and re-renders the group and desc
    	// components.
    	ModuleController mcontroller = (ModuleController)controller;
        SqlEntity entity = mcontroller.getEntity();
        SqlTable mainTable = entity.getMainData();
        String module = mainTable.getString(1, "module");
        loadModuleFieldOption(module, null, sourceFieldList);
        WebUtil.update(new String[] {"group", "desc" } );
    }

    @Override
    public void afterCreated(ModuleAction action) {
    	// Loads field options for the new record's module; an empty module leaves sourceFieldList
    	// empty.
    	ModuleController mcontroller = (ModuleController)controller;
        SqlEntity entity = mcontroller.getEntity();
        SqlTable mainTable = entity.getMainData();
        String module = mainTable.getString(1, "module");
        loadModuleFieldOption(module, null, sourceFieldList);
        WebUtil.update(new String[] {"group", "desc" } );
    }

	@Override
	public void afterRefresh(ModuleAction action) {

    }

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		super.lookupParameter(event);
		
		StParameter param = (StParameter) event.getSource();
		param.getAppendConds();
		event.getLookupAction().getLookupType();
	}
	
	@Override
	public void lookupData(LookupDecorateEvent event) {
		super.lookupData(event);
	}

    @Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		UIComponent component = vce.getComponent();
		
		String id = component.getId();
		
		if (component instanceof EditTable) {
			EditTable eTable = (EditTable) vce.getComponent();
			String tableName = eTable.getTableName();
			String columnName = eTable.getCellColumnName();
			EditTableModel tableModel = getTableModel(tableName);
			tableModel.getRowIndex(eTable.getCellRowid());
			
	        if ("icssource".equals(component.getId())) {
	           if ("sourceFilterId_v".equals(columnName)) {

	           } 
	        }
		} else if (id.equals("module")) { //$NON-NLS-1$
			// When the module field changes, the field options are rebuilt from the module value
			// now in the main data and the dependent components are re-rendered.
			ModuleController mcontroller = (ModuleController)controller;
            SqlEntity entity = mcontroller.getEntity();
            SqlTable mainTable = entity.getMainData();
            String module = mainTable.getString(1, "module");
            loadModuleFieldOption(module, null, sourceFieldList);
            WebUtil.update(new String[] {"group", "desc" } );
		}
	}

	/**
	 * Supplies combo options for the schmodulegroupt edit table. It is Serializable so it can be
	 * kept with the view-scoped bean.
	 */
	class MdColumnActionListener implements TableActionListener, Serializable {
		private static final long serialVersionUID = 8768649845571211993L;


		/**
		 * Only the groupBy column gets options, built from the module and table in row 1 of the
		 * row's event map setting. Null is returned for other columns, when there is no entity,
		 * when mapId is 0 or less, or when there is no map setting.
		 */
		@Override
		public List<OptionItem> getComboOption(String tableName, int rowIndex, String columnName) {

			if ("groupBy".equals(columnName)) {
				SqlEntity entity = getEntity();
				if (entity != null) {
					SqlTable groupt = entity.getData("schmodulegroupt");
					long mapId = groupt.getLong(rowIndex, "mapId");
					if (mapId > 0) {
						// A fresh list per call keeps rows with different map settings from
						// sharing options and leaves sourceFieldList untouched.
						List<OptionItem> options = new ArrayList<OptionItem>();
						
			    		SqlTable mapSetting = SchEventUtil.getModuleEventMapSetting(mapId);
			    		if (mapSetting != null) {
			    			String module = mapSetting.getString(1, "module");
			    			String table = mapSetting.getString(1, "table");
			    			loadModuleFieldOption(module, table, options);
			    			return options;
			    		}
					}
				}
			}
			return null;
		}
		
	
		
		@Override
		public void afterAction(TableAction action) {
			action.getEditTable();
			
			if (TableAction.ActionType.addRow.equals(action.getActionType())) {
				
			} else if (TableAction.ActionType.addBeforeRow.equals(action.getActionType())) {
				
			} 
		}

	}
	
	@Override
	public void actionPerformed(ViewActionEvent vae) {
	}
}
