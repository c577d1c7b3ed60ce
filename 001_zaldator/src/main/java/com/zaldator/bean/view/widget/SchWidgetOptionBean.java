/*
 * Dialog bean for the schedule desk widget's options. initialized reads the widget from dialog
 * parameter "widget", falling back to a fresh option, and assigns a unique key when the option
 * lacks one. It then asks the REST service for the user's saved schedule filters and builds a
 * combo list per filter type, each starting with a "--" entry whose value is 0.
 */
package com.zaldator.bean.view.widget;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DeskWidget;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.widget.SchWidgetOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "schWidgetOption")
@ViewScoped
public class SchWidgetOptionBean extends ViewBean implements WidgetOptionBean {

	private static final long serialVersionUID = -3677034789209977474L;
	
	/**
	 * Options being edited; must be set before loadFilterCombo runs, as initialized does.
	 */
	private SchWidgetOption option;
	
	private List<ComboOption> filterCombo = new ArrayList<>();
	/**
	 * One combo list per filter type; getFilterByType gives null for a type not returned by the
	 * service.
	 */
	private HashMap<String, List<ComboOption>> filterComboSet = new HashMap<>();	
	/**
	 * Types kept once each, in the order the response first lists them.
	 */
	private List<String> filterTypes = new ArrayList<>();
	
	public String getApp() {
		return "mac_sch";
	}

	public String getName() {
		return "schWidget";
	}

	@Override
	protected void initialized() {
		DeskWidget widget = (DeskWidget) ((DialogController)controller).getParam("widget");
		if (widget == null) {
			option = new SchWidgetOption();
		} else {
			option = (SchWidgetOption) widget.getOption();
		}	
		
		// Generates a key when the option's key is null or empty.
		if(option.getUkey()== null || option.getUkey().isEmpty()) {
			option.setUkey(CawLib.getUqKey());
		}
		
		loadFilterCombo();
	}

	public Object getOption() {
		return option;
	}

	public void setOption(Object option) {
		this.option = (SchWidgetOption) option;
	}
	
	/**
	 * Key is the localized label, value the type; labels that translate to the same text collapse
	 * to one entry.
	 */
	public HashMap<String, String> getTypes(){
		HashMap<String, String> types = new HashMap<>();
		types.put(CawGlobal.getMess("dms.favourite"), "favourite");
		types.put(CawGlobal.getMess("dms.recent"), "recent");
		return types;
	}
	
	/**
	 * A failed response leaves the combos empty and skips the refresh. Example: rows (X,4), (X,9)
	 * give type [X] with options "--", 4, 9.
	 */
	protected void loadFilterCombo() {
		RestfulWs ws = WsFactory.createWS("cawSchEvent/getSchFilterSet", WsType.get);
		ws.addQueryParam("uId", CawContext.getUser().getUid() + "");
		HttpResponse response = ws.sendRequest();	
		
		if(!WsFactory.isResponseOK(response)) {
			return;
		}
		
		SqlTable filterList = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
		// Rows are 1-based; those without a filterType are ignored.
		for(int i = 1; i <= filterList.size(); ++i) {
			String filterType = filterList.getString(i, "filterType");
			if(filterType == null || filterType.isEmpty()) {
				continue;
			}
			
			if(!filterTypes.contains(filterType)) {
				filterTypes.add(filterType);
			}
			
			List<ComboOption> options = filterComboSet.get(filterType);
			if(options == null) {
				options = new ArrayList<>();
				filterComboSet.put(filterType, options);
				ComboOption emptyOption = new ComboOption();
				emptyOption.setValue(0);
				emptyOption.setLabel("--");
				emptyOption.setType("option");
				options.add(emptyOption);
			}
			
			ComboOption option = new ComboOption();
			option.setValue(filterList.getLong(i, "id"));
			option.setLabel(filterList.getString(i, "desc"));
			option.setType("option");
			
			options.add(option);
		}
		// Re-renders the component with id "schWidgetOption".
		WebUtil.update(new String[] {"schWidgetOption"});
	}

	public List<ComboOption> getFilterCombo() {
		return filterCombo;
	}

	public void setFilterCombo(List<ComboOption> filterCombo) {
		this.filterCombo = filterCombo;
	}

	public List<ComboOption> getFilterByType(String filterType) {
		return filterComboSet.get(filterType);
	}

	/**
	 * Returns a new array copy of the type list on every call.
	 */
	public String[] getFilterTypes() {
		String[] array = new String[filterTypes.size()];
		array = filterTypes.toArray(array);
		return array;	
		}

	public void setFilterTypes(List<String> filterTypes) {
		this.filterTypes = filterTypes;
	}

	
}
