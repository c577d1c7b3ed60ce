/*
 * Drives the edit screen for the one global SAML setting record. On init it points the module
 * controller at that record's id. It then reacts to changes on the login switch, the code-mapping
 * table and the protocol field. Before a save it drops mapping rows that are missing a code or a
 * user.
 */
package com.zaldator.bean.view.module;

import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.ge.SamlSetting;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "samlSetting")
@ViewScoped
public class SamlSettingBean extends ModuleBean{
	private static final long serialVersionUID = 1L;

	public SamlSettingBean() {
	}
	
	@Override
	public void initialized() {
		super.initialized();
		// The controller is given the id of the setting returned by CawGlobal, so the screen
		// always edits that record rather than choosing one.
		SamlSetting setting = CawGlobal.getSamlSetting();
		((ModuleController)controller).setId(setting.getId());
	}
	
	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		if ("samlsetting_useSamlLogin".equals(vce.getComponent().getId())) {
			WebUtil.update("mainView");
		}
		else if ("samlcodesetting".equals(vce.getComponent().getId())) {
			EditTable eTable = (EditTable)vce.getComponent();
			String columnName = eTable.getCellColumnName();
			SqlTable setting = getEntity().getData("samlcodesetting");
			if ("userId".equals(columnName)) {
				SqlTable lookupTable = eTable.getLookupResult();
				for (Iterator iterator = lookupTable.iterator(); iterator.hasNext();) {
					int i = (Integer) iterator.next();
					// Only lookup rows after index 1 are handled here, and each one adds a new
					// row. Selecting three users, at indices 1 to 3, adds two rows; index 1 is not
					// touched by this loop.
					if (i > 1) {
						boolean flag = getTableModel("samlcodesetting").triggerTableEvent(eTable, TableAction.ActionType.addRow);
						if (flag) {
							// The user id is written only when addRow reported success;
							// getNewIndex then points at the row just added.
							setting.setValue(eTable.getNewIndex(), columnName, lookupTable.getLong(i, "id"));
						}
					}
				}
			}
		}
		else if ("samlsetting_protocol".equals(vce.getComponent().getId())) {
			// Any protocol other than "artifact" clears artiResUrl. The field is then re-rendered
			// so isArtiResUrlReadonly is evaluated again.
			if (!ConvertLib.toString(vce.getNewValue()).equals("artifact")) {
				getEntity().getMainData().setString(1, "artiResUrl", "");
			}
			WebUtil.update("samlsetting_artiResUrl");
		}
	}
	
	@Override
	public void beforeSave(ModuleAction action) {
		SqlTable cTable = getEntity().getData("samlcodesetting");
		Set<Integer> deleteSet = new HashSet<Integer>();
		for (Iterator iterator = cTable.iterator(); iterator.hasNext();) {
			int i = (Integer) iterator.next();
			// Rows with an empty code or a userId of 0 are collected first and removed in one
			// deleteRows call after the loop, so no row is removed while the table is still being
			// iterated.
			if (StringLib.isEmpty(cTable.getString(i, "code"))
					|| cTable.getLong(i, "userId") == 0) {
				deleteSet.add(i);
			}
		}
		cTable.deleteRows(deleteSet);
	}
	
	public Boolean isArtiResUrlReadonly() {
		return !getEntity().getMainData().getString(1, "protocol").equals("artifact");
	}
}
