/*
 * A dialog where the user picks which apps, grouped by developer, a quick debug run covers; it
 * returns the chosen QuickDebugOption. Initialization groups every app from AppManager by
 * developer and builds one display entry per developer. It then parses the "option" request
 * parameter as JSON to tick apps and to work out each developer's checkbox. valueChange keeps
 * appSelect and devSelect consistent: ticking a developer ticks all its apps, and ticking an app
 * rechecks whether all of its developer's apps are ticked. Start copies the ticked apps into the
 * option, resets a cache entry for error messages and closes the dialog with the option.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.app.App;
import com.zaldator.core.share.app.AppManager;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.IconInfo;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

@ManagedBean(name="quickDebug")
@ViewScoped
public class QuickDebugBean extends ViewBean {

	private static final long serialVersionUID = 3054557565691206053L;
	
	private QuickDebugOption option;
	
	/**
	 * One entry per developer in first-seen order, holding "name" and, when that developer's first
	 * app has a logo name, "logo".
	 */
	private List<Map<String,Object>> developers;
	
	private Map<String, List<App>> devApp = new HashMap<String, List<App>>();
	
	private Map<String, Boolean> appSelect = new HashMap<>();
	
	private Map<String, Boolean> devSelect = new HashMap<>();
	
	@Override
	protected void initialized() {
		super.initialized();
		initDevelopers();
		initDebugOption();
	}
	
	private void initDevelopers() {
	    
		developers = new ArrayList<Map<String,Object>>();
		
		List<App> apps = AppManager.getAppList();
		
		for (App app : apps) {
			appSelect.put(app.getName(), false);
			String developerCode = app.getDeveloper();
			// devSelect doubles as the set of developers already seen; devApp is filled for the
			// same key in the same step.
			if (devSelect.containsKey(developerCode)) {
				List<App> appList = devApp.get(developerCode);
				if (appList != null) {
					appList.add(app);
				}
				
			} else {
				devSelect.put(developerCode, false);
				List<App> appList = new ArrayList<App>();
				appList.add(app);
				devApp.put(developerCode, appList);
				
				Map<String, Object> developer = new HashMap<String, Object>();
				developer.put("name", developerCode);
				
				// The logo is taken only from the first app seen for a developer; later apps of
				// the same developer are not consulted.
				if (!StringLib.isEmpty(app.getDeveloperLogoName())) {
					IconInfo devLogo = new IconInfo();
					devLogo.setName(app.getDeveloperLogoName());
					devLogo.setLibrary(app.getDeveloperLogoLib());
					
					developer.put("logo", devLogo);
				}
				
				developers.add(developer);
			}
		}
	}
	
	public void initDebugOption() {
		// A missing or empty parameter gives a default option with an empty app list, so nothing
		// starts ticked.
		String debugOption = FacesUtil.getRequestParamMap().get("option");
		
		if (StringLib.isEmpty(debugOption)) {
			option = new QuickDebugOption();
		} else {
			option = JSON.parseObject(debugOption, QuickDebugOption.class);
		}
		
		// App codes in the option that match no loaded app still get a true entry, and start later
		// copies them back into appList.
		for (String appCode : option.getAppList()) {
			appSelect.put(appCode, true);
		}
		
		// A developer is ticked only when all its apps are ticked. For example, a developer with
		// apps A and B, of which only A is in the option, stays unticked.
		for(String developer: devSelect.keySet()) {
			List<App> apps = devApp.get(developer);
			
			if (apps != null) {
				devSelect.put(developer, true);
				for (App app : apps) {
					if (!appSelect.getOrDefault(app.getName(), false)) {
						devSelect.put(developer, false);
						break;
					}
				}
			} else {
				devSelect.put(developer, false);
			}
		}
		
	}
	
	public List<Map<String,Object>> getDevelopers() {
		return developers;
	}
	
	public Map<String, List<App>> getDevApp() {
		return devApp;
	}
	
	public QuickDebugOption getOption() {
		return option;
	}

	public void setOption(QuickDebugOption option) {
		this.option = option;
	}

	public Map<String, Boolean> getAppSelect() {
		return appSelect;
	}
	
	public Map<String, Boolean> getDevSelect() {
		return devSelect;
	}
	
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		
		String actionCommand = vae.getActionCommand();
		
		if ("start".equals(actionCommand)) {
			// appList is refilled in place with the ticked app names, in HashMap iteration order.
			List<String> appList = option.getAppList();
			appList.clear();
			for (Map.Entry<String, Boolean> appEntry : appSelect.entrySet()) {
				if (appEntry.getValue()) {
					appList.add(appEntry.getKey());
				}
			}
			
			// When no app is chosen and UDF is not included, a warning is shown and the dialog
			// stays open.
			if (!option.isIncludeUDF() && appList.isEmpty()) {
				MessageUtil.postNotice(WebMessage.MessageType.WARNING, "Please choose debug range!");
				return;
			}
			
			// A fresh empty StringBuffer replaces any earlier run's buffer when error messages are
			// requested; otherwise the entry is set to null.
			if (option.isShowErrorMsg()) {
				CawCache.putObject("sysObject", "test.quickDebug.message", new StringBuffer());
			} else {
				CawCache.putObject("sysObject", "test.quickDebug.message", null);
			}
			
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, null, option);
			return;
			
		} else if("cancel".equals(actionCommand)) {
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
			return;
		}
	}
	
	@Override
	public void valueChange(ValueChangeEvent vce) {
		
		UIComponent component = vce.getComponent();
		
		String id = component.getId();
		
		if ("devSelect".equals(id)) {
			
			// The iteration row variable is one of the developer maps built in initDevelopers, so
			// "name" is the developer code.
			Map<String, Object> devInfo = (Map<String, Object>) FacesUtil.getInteratorVar(vce.getComponent());
			String developer = (String) devInfo.get("name");
			boolean select = ConvertLib.toBoolean(vce.getNewValue());
			
			List<App> apps = devApp.get(developer);
			if (apps != null) {
				for (App app : apps) {
					appSelect.put(app.getName(), select);
				}
				
				WebUtil.update("apps", component);
			}
			return;
			
		} else if ("appSelect".equals(id)) {
			
			App app = (App) FacesUtil.getInteratorVar(component);
			
			boolean devSelected = devSelect.getOrDefault(app.getDeveloper(), false);
			boolean select = ConvertLib.toBoolean(vce.getNewValue());
			
			// The developer state can only change when the new app value differs from it. For
			// example, with apps A and B both ticked the developer is ticked; unticking A gives
			// false versus true, the recheck yields false, and the developer checkbox is updated.
			if (select != devSelected) {
				List<App> apps = devApp.get(app.getDeveloper());
				if (apps != null) {
					boolean newDevSelected = true;
					for(App appItem: apps) {
						if (!appSelect.getOrDefault(appItem.getName(), false)) {
							newDevSelected = false;
							break;
						}
					}
					
					if (devSelected != newDevSelected) {
						devSelect.put(app.getDeveloper(), newDevSelected);
						
						// The update is resolved relative to the component three levels above the
						// app checkbox, so it depends on the page nesting.
						WebUtil.update("devSelect", component.getParent().getParent().getParent());
					}
					
				} else {
					return;
				}
			} else {
				return;
			}
		}
	}
}
