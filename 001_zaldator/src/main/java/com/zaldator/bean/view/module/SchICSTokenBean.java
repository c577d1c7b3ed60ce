/*
 * Backs a view-scoped JSF page that edits an ICS token record and its "schicssource" rows, where
 * each row names a source type and a filter. On initialization it builds the source-type combo
 * and, for each available type, fetches filter and event-filter options from the
 * "cawSchEvent/getSchFilter" web service into two maps keyed by type. The lifecycle hooks refetch
 * those options and fill a display column, "sourceFilterId_v", that encodes each row's stored
 * filter id and shared flag. valueChange decodes edits back into "sourceFilterId" and "sysFilter".
 * The inner listener reads the same maps to serve per-row combo lists and decides which cells are
 * editable.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.util.SchWebUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.SchFilter;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

import org.apache.http.HttpResponse;

@ManagedBean(name = "schICSToken")
@ViewScoped
public class SchICSTokenBean extends ModuleBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Source-type options shown in the "type" column. After initCombo it holds a blank entry at
	 * index 0 and the user entry at index 1. afterRead and valueChange iterate it to refetch
	 * filters, so the blank value "" also gets its own entries in both maps.
	 */
	private List<OptionItem> sourceList = ListLib.newList();
	/**
	 * Filter options per source type. fetchFilter replaces the whole list for its type, and each
	 * list starts with a blank option.
	 */
	private Map<String, List<OptionItem>> sourceFilterListMap = new HashMap<String, List<OptionItem>>();
	/**
	 * Event-filter options per source type. fetchEventFilter replaces the whole list for its type,
	 * and each list starts with a blank option.
	 */
	private Map<String, List<OptionItem>> sourceEventFilterListMap = new HashMap<String, List<OptionItem>>();
	/**
	 * Subscription URL shown on the page. It is rebuilt from the record's token in afterRead and
	 * reset to empty after create.
	 */
	private String subUrl = "";
	@SuppressWarnings("unused")
	private HashMap<String, SchFilter> sysFilter = new HashMap<String, SchFilter>();
	
	public List<OptionItem> getSourceList() {
		return sourceList;
	}
	
	public void setSourceList(List<OptionItem> sourceList) {
		this.sourceList = sourceList;
	}

	public String getSubUrl() {
		return subUrl;
	}

	public void setSubUrl(String subUrl) {
		this.subUrl = subUrl;
	}
	

    @Override
    protected void initialized() {
        super.initialized();
        
        initCombo();
        
        // Attaches the listener that supplies per-row combo options and cell editability for the
        // schicssource table.
        getTableModel("schicssource").addListener(new MdColumnActionListener());
    }
    

    /**
     * Puts the blank and user options at fixed positions 0 and 1 of sourceList, then fetches both
     * filter lists for each available source type.
     */
    private void initCombo() {
    	ComboOption defcombo = new ComboOption();
    	defcombo.setLabel("");
    	defcombo.setValue("");
    	defcombo.setType("option");
    	sourceList.add(0, defcombo);    
    	
    	ComboOption usercombo = new ComboOption();
    	usercombo.setLabel("mac_sch.userEvent");
    	usercombo.setValue("user");
    	usercombo.setType("option");
    	sourceList.add(1, usercombo);   

        // Only "user" is fetched here, and the set keeps each type fetched once.
        Set<String> avaSources = new HashSet<String>();
        avaSources.add("user");

        for (String avaSrc : avaSources) {
        	fetchFilter(avaSrc);
        	fetchEventFilter(avaSrc);
        }
        
    }
    
    /**
     * Rebuilds the filter option list for one source type from the web service and stores it under
     * that type in sourceFilterListMap. It uses the current record's ownerId, or 0 when there is
     * no entity. If the response is not OK, the type maps to a list holding only the blank option.
     */
    private void fetchFilter(String type) {
    	
    	long uId = 0;
        SqlEntity entity = getEntity();
        if (entity != null) {
            SqlTable main = entity.getMainData();
            uId = main.getLong(1, "ownerId");
        }        	
    	
    	List<OptionItem> sourceFilterList = new ArrayList<OptionItem>();
    	ComboOption defcombo = new ComboOption();
    	defcombo.setLabel("");
    	defcombo.setValue("");
    	defcombo.setType("option");
    	sourceFilterList.add(0, defcombo);    
		RestfulWs ws = WsFactory.createWS("cawSchEvent/getSchFilter", WsType.get);    
       	ws.addQueryParam("uId", uId + "");
    	ws.addQueryParam("type", type);

    	HttpResponse response = ws.sendRequest();
    	if(WsFactory.isResponseOK(response)) {
    		SqlTable filterList = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
    		// SqlTable rows are 1-based, so the loop runs from 1 to size inclusive.
    		for (int i = 1; i<= filterList.size(); i++) {
    			
    			boolean isSys = filterList.getBoolean(i, "isSys");
    			// With no owner (uId 0) only shared filters are offered. With an owner, every
    			// returned filter is offered.
    			if (uId > 0 || isSys) {
        			ComboOption option = new ComboOption();
        			option.setValue(filterList.getLong(i, "id") + "");
        			option.setLabel(filterList.getString(i, "desc"));
        			option.setType("option");	
        			// shared filters get a prefixed key and a marked label
        			if (isSys) {
        				// Example: id 42 becomes "st_42". valueChange strips it back to 42 with
        				// substring(3) and marks the row as using a shared filter.
        				String key = "st_" + filterList.getLong(i, "id");
        				String desc = filterList.getString(i, "desc");
            			option.setValue(key);
            			option.setLabel(desc + " (" + CawGlobal.getMess("schEvent.filterShared") + ")");
        			}
        			sourceFilterList.add(option);
    			}
    		}

    	}
    	sourceFilterListMap.put(type, sourceFilterList);
    }

    
    /**
     * Sends the same request with type "schEvent" and the source type passed as sourceType, and
     * stores the results in sourceEventFilterListMap. Rows are added only when uId > 0, so a
     * record without an owner gets just the blank option.
     */
    private void fetchEventFilter(String type) {
    	
    	long uId = 0;
        SqlEntity entity = getEntity();
        if (entity != null) {
            SqlTable main = entity.getMainData();
            uId = main.getLong(1, "ownerId");
        }      
       	
    	List<OptionItem> sourceFilterList = new ArrayList<OptionItem>();
    	ComboOption defcombo = new ComboOption();
    	defcombo.setLabel("");
    	defcombo.setValue("");
    	defcombo.setType("option");
    	sourceFilterList.add(0, defcombo);    
        
		RestfulWs ws = WsFactory.createWS("cawSchEvent/getSchFilter", WsType.get);       	
       	ws.addQueryParam("uId", uId + "");
    	ws.addQueryParam("type", "schEvent");
    	ws.addQueryParam("sourceType", type);

    	HttpResponse response = ws.sendRequest();
    	if(WsFactory.isResponseOK(response)) {
    		SqlTable filterList = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
    		for (int i = 1; i<= filterList.size(); i++) {
    			if (uId > 0) {
        			ComboOption option = new ComboOption();
        			option.setValue(filterList.getLong(i, "id") +"");
        			option.setLabel(filterList.getString(i, "desc"));
        			option.setType("option");
        			sourceFilterList.add(option);
    			}
    		}

    	}
    	sourceEventFilterListMap.put(type, sourceFilterList);
    }
    /**
     * After a record loads, this reads its token, adds the "sourceFilterId_v" column, and
     * refetches options for every entry in sourceList. It then encodes each row's stored filter so
     * the combo can preselect the matching option.
     */
    @Override
    public void afterRead(ModuleAction action) {


    	String token = "";
    	if (controller instanceof ModuleController) {
    		ModuleController mcontroller = (ModuleController)controller;
    		SqlEntity entity = mcontroller.getEntity();
    		SqlTable ics = entity.getMainData();
    		token = ics.getString(1, "token");
            SqlTable schicssource = entity.getData("schicssource");
            // Adds the combo-bound column that holds the encoded filter key; the loop below fills
            // it from sourceFilterId and sysFilter.
            schicssource.addField(new SqlTableField("sourceFilterId_v", String.class));
            for (OptionItem avaSrc : sourceList) {
            	fetchFilter(((String)avaSrc.getValue()));
            	fetchEventFilter(((String)avaSrc.getValue()));
            }            
            for (int i = 1; i <= schicssource.size(); i++) {
            	long filterId = schicssource.getLong(i, "sourceFilterId");
            	boolean isSys = schicssource.getBoolean(i, "sysFilter");  
            	// Example: filterId 7 with sysFilter true gives "st_7", and with false gives "7".
            	// These match the option values built in fetchFilter.
            	String filterStr = isSys ? "st_"+filterId : filterId + "";
            	schicssource.setString(i, "sourceFilterId_v", filterStr);           
            }
    	}
    	// An empty token clears the URL. This includes the case where nothing was read because the
    	// controller is not a ModuleController.
    	if (!StringLib.isEmpty(token)) {
    		subUrl =CawLib.getWebUrl() + "rfws/schServlet?ics="+ token;
    	} else {
    		subUrl = "";
    	}
    	// Re-renders the URL components so the new subUrl value shows.
    	WebUtil.update(new String[] { "subUrl", "subUrlText" });
    }


    /**
     * A new record has no token, so only the display column is added and the URL is cleared.
     */
    @Override
    public void afterCreated(ModuleAction action) {
    	if (controller instanceof ModuleController) {
    		ModuleController mcontroller = (ModuleController)controller;
    		SqlEntity entity = mcontroller.getEntity();
            SqlTable schicssource = entity.getData("schicssource");
            schicssource.addField(new SqlTableField("sourceFilterId_v", String.class));           
    	}
    	subUrl = "";
    	WebUtil.update(new String[] { "subUrl", "subUrlText" });
    }

	/**
	 * Re-adds the display column and re-encodes each row's filter key. Unlike afterRead, it does
	 * not refetch options or touch subUrl.
	 */
	@Override
	public void afterRefresh(ModuleAction action) {
        if (controller instanceof ModuleController) {
            ModuleController mcontroller = (ModuleController)controller;
            SqlEntity entity = mcontroller.getEntity();
            SqlTable schicssource = entity.getData("schicssource");
            schicssource.addField(new SqlTableField("sourceFilterId_v", String.class));
            for (int i = 1; i <= schicssource.size(); i++) {
            	long filterId = schicssource.getLong(i, "sourceFilterId");
            	boolean isSys = schicssource.getBoolean(i, "sysFilter");  
            	String filterStr = isSys ? "st_"+filterId : filterId + "";
            	schicssource.setString(i, "sourceFilterId_v", filterStr);  
            }
        }
    }

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		super.lookupParameter(event);
		
		StParameter param = (StParameter) event.getSource();
		param.getAppendConds();
		String lookupType = event.getLookupAction().getLookupType();
		
		if ("schEventTypeGp".equals(lookupType)) {
			
		} 
	}
	

	@Override
	public void lookupData(LookupDecorateEvent event) {
		super.lookupData(event);
	}


	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		UIComponent component = vce.getComponent();
		String compId = component.getId();
		Object newValue = vce.getNewValue();
		
		
        // The owner decides which filters fetchFilter and fetchEventFilter return. So when it
        // changes, the options are refetched and every row's filter choice is reset to blank and
        // 0.
        if ("ownerId".equals(compId)) {
        	
        	long ownerId = ConvertLib.toLong(newValue);
        	
            for (OptionItem avaSrc : sourceList) {
            	fetchFilter(((String)avaSrc.getValue()));
            	fetchEventFilter(((String)avaSrc.getValue()));
            } 
            
            SqlTable schicssource = getEntity().getData("schicssource");
            if (schicssource != null && schicssource.size() > 0) {
            	for (int rowIndex = 1; rowIndex <= schicssource.size(); rowIndex ++) {
            		schicssource.setString(rowIndex, "sourceFilterId_v", "");
            		schicssource.setLong(rowIndex, "sourceFilterId", ConvertLib.toLong(0));
           			schicssource.setLong(rowIndex, "sourceEventFilterId", ConvertLib.toLong(0));
           			// With no owner, isCellEditable locks the ownEvent cell, so the flag is also
           			// reset here.
           			if (ownerId == 0) {
           					schicssource.setBoolean(rowIndex, "ownEvent", false);
           			}
            	}
            }
            // The page's edit-table component id is "icssource", while the data table is
            // "schicssource".
            SchWebUtil.reloadEditTable("icssource");   
            // Returns so the owner field is not also handled as a table edit below.
            return;
        }		
		if (component instanceof EditTable) {
			EditTable eTable = (EditTable) vce.getComponent();
			String tableName = eTable.getTableName();
			String columnName = eTable.getCellColumnName();
			EditTableModel tableModel = getTableModel(tableName);
			// Converts the edited cell's row id into the 1-based row index used by SqlTable.
			int rowIndex = tableModel.getRowIndex(eTable.getCellRowid());
			
	        if ("icssource".equals(component.getId())) {
	           ModuleController mcontroller = (ModuleController)controller;
	           SqlEntity entity = mcontroller.getEntity();
	           SqlTable schicssource = entity.getData("schicssource");
	           // Decodes the combo key back into the stored columns. "st_15" sets sourceFilterId
	           // 15 and sysFilter true, while "15" sets 15 and false. The blank option takes the
	           // else branch and is passed to ConvertLib.toLong.
	           if ("sourceFilterId_v".equals(columnName)) {
	        	   String sourceFilterValue = schicssource.getString(rowIndex, "sourceFilterId_v");
	        	   if (sourceFilterValue.contains("st_")) {
	        		   String idStr = sourceFilterValue.substring(3, sourceFilterValue.length());
	        		   schicssource.setLong(rowIndex, "sourceFilterId", ConvertLib.toLong(idStr));
	        		   schicssource.setBoolean(rowIndex, "sysFilter", true);
	        	   }else {
		        	   schicssource.setLong(rowIndex, "sourceFilterId", ConvertLib.toLong(sourceFilterValue));
		        	   schicssource.setBoolean(rowIndex, "sysFilter", false);
	        	   }
	           } else if ("ownEvent".equals(columnName)) {
	        	   boolean isOwnEvent = schicssource.getBoolean(rowIndex, "ownEvent");
	        	   // Ticking ownEvent clears the row's filter. This matches isCellEditable, which
	        	   // locks the filter cell while ownEvent is set.
	        	   if (isOwnEvent) {
	           			schicssource.setString(rowIndex, "sourceFilterId_v", "");
	           			schicssource.setLong(rowIndex, "sourceFilterId", ConvertLib.toLong(0));
	        	   }
	           } else if ("type".equals(columnName)) {
	        	   String sourceType = schicssource.getString(rowIndex, "type");
	        	   // Only the "user" type allows ownEvent, so switching a row to any other type
	        	   // unticks it.
	        	   if (!sourceType.equals("user")) {
	        		   schicssource.setBoolean(rowIndex, "ownEvent", false);
	        	   }
	           }
	        }			
		}
	}

	
	/**
	 * Per-row callbacks for the schicssource edit table: which cells may be edited and which combo
	 * list a cell shows. It is Serializable so it can be kept with the view-scoped bean.
	 */
	class MdColumnActionListener implements TableActionListener, Serializable {
		private static final long serialVersionUID = 8768649845571211993L;


		@Override
		public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
			// These rules apply only to schicssource; every other table and column is editable.
			if ("schicssource".equals(tableName)) {
				ModuleController mcontroller = (ModuleController)controller;
				SqlEntity entity = mcontroller.getEntity();
				SqlTable schicssource = entity.getData("schicssource");
				SqlTable schics = entity.getMainData();
				if ("sourceFilterId_v".equals(columnName)) {
  	        		   // The filter cell is locked while the row uses its own events.
  	        		   boolean isOwnEvent = schicssource.getBoolean(rowIndex, "ownEvent");
  	        		   return !isOwnEvent;	        		   					
				} else if ("ownEvent".equals(columnName)) {
					String sourceType = schicssource.getString(rowIndex, "type");	 
					long ownerId = schics.getLong(1, "ownerId");
					// ownEvent can be set only on "user" rows of a record that has an owner
					// greater than 0.
					if ("user".equals(sourceType) && ownerId > 0) {
						return true;
					} else {
						return false;
					}
				}
			}
			return true;
		}
		

		/**
		 * Returns sourceList for the "type" column, and for the two filter columns returns the
		 * list stored under the row's type. It returns null when the type is empty, when the type
		 * has no map entry, or when the column is none of these three.
		 */
		@Override
		public List<OptionItem> getComboOption(String tableName, int rowIndex, String columnName) {
			if ("type".equals(columnName)) {
				return sourceList;		
			} else if ("sourceFilterId_v".equals(columnName) && controller instanceof ModuleController) {
				
				ModuleController mcontroller = (ModuleController)controller;
				SqlEntity entity = mcontroller.getEntity();
				SqlTable icssource = entity.getData("schicssource");
				String type = icssource.getString(rowIndex, "type");
				if (!StringLib.isEmpty(type)) {
					return sourceFilterListMap.get(type);
				}
			}
			// This is also reached when sourceFilterId_v has an empty type. The column name does
			// not match here, so null is returned.
			if ("sourceEventFilterId".equals(columnName) && controller instanceof ModuleController) {
				
				ModuleController mcontroller = (ModuleController)controller;
				SqlEntity entity = mcontroller.getEntity();
				SqlTable icssource = entity.getData("schicssource");
				String type = icssource.getString(rowIndex, "type");
				if (!StringLib.isEmpty(type)) {
					return sourceEventFilterListMap.get(type);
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
}
