/*
 * Edits the duplicate-check rules for one module's main table. initialized reads the single
 * settings row for the module from the datadupcheck table and parses its JSON "setting" column
 * into a list of DataDupCheckDto rows. It drops rows whose column no longer resolves, sorts the
 * rest by group and builds the column choices. actionPerformed then adds, inserts, deletes, clears
 * or opens a condition editor for rows, and "save" rejects a column repeated within a group before
 * writing the list back as JSON and recording an audit trail. dialogCallback writes condition
 * results onto the row the edit action left in the controller variable "editCondDto", so an edit
 * action must come before its callback.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.DialogBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.AuditTrailData;
import com.zaldator.core.share.dto.DataDupCheckDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.lib.AuditTrailLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "dataDupCheck")
@ViewScoped
public class DataDupCheckBean extends DialogBean {
	private static final long serialVersionUID = 7540158364651967397L;

	/**
	 * Name of the settings table that SqlTableDataUtil reads from and saves to, filtered by
	 * moduleName.
	 */
	private static final String table = "datadupcheck";

	private DdTable mainTable;
	/**
	 * Settings for this module; every read and write uses row 1, the row that is either read or
	 * added in initialized.
	 */
	private SqlTable setting;
	/**
	 * Rule rows in display order; initialized leaves at least one row, but delete and clear
	 * actions can empty the list.
	 */
	private List<DataDupCheckDto> details = new ArrayList<>();

	/**
	 * Column choices built once by initColOptions; option values use the same encoding that
	 * getDdCol decodes.
	 */
	private List<MessComboOption> colOptions = new ArrayList<>();

	@Override
	public void initialized() {
		final String moduleName = FacesUtil.getRequestParamMap().get("module");
		// menuCode is kept in the controller because the save and condition-B actions read it
		// after this request is gone.
		controller.setVariable("menuCode", (Serializable) FacesUtil.getRequestParamMap().get("menuCode"));
		mainTable = CawGlobal.getDDTable(CawGlobal.getModule(moduleName).getMainTable());
		// Single quotes in the module name are doubled so it stays one SQL string literal inside
		// the filter.
		setting = SqlTableDataUtil.read(table, 0, "moduleName='" + moduleName.replace("'", "''") + "'");
		// No stored settings for this module yet, so a new row tagged with the module name is
		// prepared for the first save.
		if(setting.size() == 0) {
			setting.addRow();
			setting.setString(1, "moduleName", moduleName);
		}
		String cols = setting.getString(1, "setting");
		if(StringLib.isNotEmpty(cols)) {
			details = JSON.parseArray(cols, DataDupCheckDto.class);
		}
		// A row whose column no longer maps to a table column is dropped; i-- makes the element
		// that shifts into slot i get checked too.
		for(int i=0; i<details.size(); i++) {
			DataDupCheckDto dto = details.get(i);
			if(getDdCol(dto.getColName()) == null) {
				details.remove(i);
				i--;
			}
		}
		// Rows are ordered by ascending group number; equal groups compare as 0, and List.sort is
		// stable, so their stored order is kept.
		details.sort(new Comparator<DataDupCheckDto>() {
			@Override
			public int compare(DataDupCheckDto o1, DataDupCheckDto o2) {
				if(o1.getGroup() < o2.getGroup()) {
					return -1;
				}else if(o1.getGroup() > o2.getGroup()) {
					return 1;
				}else {
					return 0;
				}
			};
		});
		// An empty list still gets one blank row so the table has a line to edit.
		if(details.size() == 0) {
			details.add(new DataDupCheckDto());
		}
		initColOptions();
	}
	
	/**
	 * Decodes an option value back to a column of the main table. "_i18n_<col>_<langKey>" means
	 * that column in one language, "_i18n_<col>__lang" means the current language, and a plain
	 * name means the column itself. It returns null when no language key matches, when an i18n
	 * value names a column that no longer uses i18n, or when a plain name names one that does.
	 * Otherwise it returns the column map lookup.
	 */
	private DdColumn getDdCol(String colName) {
		String realName = "";
		String i18nLang = "";
		if(colName.startsWith("_i18n_")) { // check if is valid i18n column
			realName = colName.substring(6);
			if(!realName.endsWith("__lang")) {
				for(MyMessLang lang : MessLib.getMessInfo().getLangList()) {
					if(colName.endsWith(lang.getKey())) {
						// Strips the language key and the underscore before it, e.g. "title_en"
						// with key "en": length 8 - 2 - 1 = 5, giving "title".
						realName = realName.substring(0, realName.length() - lang.getKey().length() -1);
						i18nLang = lang.getDesc();
						break;
					}
				}
				// No language key matched the value, so it is not a valid option.
				if(StringLib.isEmpty(i18nLang)) {
					return null;
				}
			}
			else {
				// The "__lang" suffix stands for the current language, e.g. "title__lang" becomes
				// "title".
				realName = realName.substring(0, realName.length() - "__lang".length());
				i18nLang = CawGlobal.getMess("thisLang");
			}
			if(!WebUtil.isUseI18n(mainTable.getName(), realName)) {
				return null;
			}
		}
		else {
			realName = colName;
			// A plain name is only valid while the column does not use i18n; after a column
			// switches to i18n, rows saved with its plain name resolve to null and initialized
			// drops them.
			if(WebUtil.isUseI18n(mainTable.getName(), realName)) {
				return null;
			}
		}
		return mainTable.getColumn().get(realName);
	}
	
	/**
	 * Offers every column except id, built-in columns, skip-lookup columns, columns with no
	 * registered pattern and columns whose dataDupCheck flag converts to false. An i18n column
	 * gets one option per i18n language plus one for the current language.
	 */
	private void initColOptions() {
		for(DdColumn col : mainTable.getColumn().values()) {
			// An empty dataDupCheck flag counts as allowed; a non-empty one must convert to true.
			if(!"id".equals(col.getName()) && !col.isBuildin() 
						  && !col.isSkipLookup() && (!StringLib.isNotEmpty(col.getDataDupCheck()) 
									|| ConvertLib.toBoolean(col.getDataDupCheck()))
						  && CawGlobal.getPattern(col.getDefPattern()) != null) {
				if(MessLib.isUseI18n(mainTable.getName(), col)) {
					for(MyMessLang lang : MessLib.getMessInfo().getI18nLangList()) {
						MessComboOption option = new MessComboOption();
						option.setValue("_i18n_" + col.getName() + "_" + lang.getKey());
						option.setMessCode("#" + col.getMess() + "# (" + lang.getDesc() + ")");
						colOptions.add(option);
					}
					MessComboOption option = new MessComboOption();
					option.setValue("_i18n_" + col.getName() + "__lang");
					option.setMessCode("#" + col.getMess() + "#(#thisLang#)");
					colOptions.add(option);
				}
				else {
					MessComboOption option = new MessComboOption();
					option.setValue(col.getName());
					option.setMessCode(col.getMess());
					colOptions.add(option);
				}
			}
		}
	}
	
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String action = vae.getActionCommand();
		if("save".equals(action)) {
			// Start time for the execution time stored in the audit trail.
			long start = System.currentTimeMillis();
			AuditTrailData auditTrailData = new AuditTrailData();
			auditTrailData.setMenuCode((String)controller.getVariable("menuCode"));
			auditTrailData.setModuleName(setting.getString(1, "moduleName"));
			auditTrailData.setOperation("saveDataDupCheck");
			// Maps each column name to the groups it has appeared in so far during this pass.
			Map<String, Set<Integer>> checkSameCode = new HashMap<>();
			// Rows with no column are removed before validation, even if validation then fails;
			// "updated" lets a failed save still re-render the table without them.
			boolean updated = details.removeIf(dto -> StringLib.isEmpty(dto.getColName()));
			//check if same column exist in same group
			for(DataDupCheckDto dto : details) {
				if(!checkSameCode.containsKey(dto.getColName())) {
					checkSameCode.put(dto.getColName(), new HashSet<>());
				}
				// E.g. rows (colA, group 1) and (colA, group 1): the second finds group 1 already
				// recorded, posts an error and returns without saving or writing an audit trail.
				if(checkSameCode.get(dto.getColName()).contains(dto.getGroup())) {
					MessageUtil.postMessage(WebUtil.getFacesId("messages"), 
											FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("dupCheck.sameCodeInGroup"));
					return;
				}else {
					checkSameCode.get(dto.getColName()).add(dto.getGroup());
				}
			}
			// The whole list is serialized into the setting column, so an empty list is saved as
			// an empty JSON array.
			setting.setString(1, "setting", JSON.toJSONString(details));
			// A non-empty message list means the save failed; each message is shown and the audit
			// entry is marked as failed.
			List<CheckMsg> msgs = SqlTableDataUtil.save(table, setting);
			if(msgs != null && !msgs.isEmpty()) {
				auditTrailData.setOperationDesc("msg.saveFailed");
				for(CheckMsg msg : msgs) {
					MessageUtil.postMessage(WebUtil.getFacesId("messages"), 
											FacesMessage.SEVERITY_ERROR, msg.getInfo_desc());
				}
				if(updated) {
					WebUtil.update("settingTBody");
				}
			}else {
				// Only a successful save clears the modified flag, so a failed save leaves the
				// dialog marked as changed.
				setModified(false);
				auditTrailData.setOperationDesc("saveSuccess");
				MessageUtil.postMessage(WebUtil.getFacesId("messages"), 
										FacesMessage.SEVERITY_INFO, CawGlobal.getMess("saveSuccess"));
			}
			// The audit entry is written for both success and failure, with the elapsed
			// milliseconds since the action started.
			auditTrailData.setExeTime(System.currentTimeMillis()-start);
			List<AuditTrailData> trails = ListLib.newList();
			trails.add(auditTrailData);
			AuditTrailLib.addAuditTrail(trails);
		}else if("back".equals(action)) {
			getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}else if("addDetailLast".equals(action)) {
			details.add(new DataDupCheckDto());
			WebUtil.update("settingTBody");
			// The toolbar is re-rendered only when the list goes from empty to one row.
			if(details.size() == 1) {
				WebUtil.update("toolbar");
			}
			setModified(true);
		}else if("addDetail".equals(action)) {
			// The new row is inserted just after the clicked row and takes its group number, so it
			// stays in that group's block.
			DataDupCheckDto curDto = (DataDupCheckDto) FacesUtil.getInteratorVar(vae.getComponent());
			int index = FacesUtil.getInteratorIndex(vae.getComponent());
			DataDupCheckDto newDto = new DataDupCheckDto();
			newDto.setGroup(curDto.getGroup());
			details.add(index + 1, newDto);
			WebUtil.update("settingTBody");
			if(details.size() == 1) {
				WebUtil.update("toolbar");
			}
			setModified(true);
		}else if("deleteDetail".equals(action)) {
			DataDupCheckDto curDto = (DataDupCheckDto) FacesUtil.getInteratorVar(vae.getComponent());
			// List.remove(Object) removes the first element equal to the clicked row's object; the
			// toolbar is re-rendered only once the list becomes empty.
			details.remove(curDto);
			WebUtil.update("settingTBody");
			if(details.isEmpty()) {
				WebUtil.update("toolbar");
			}
			setModified(true);
		}else if("editConditionA".equals(action) 
				  || "editConditionB".equals(action)) {
			DataDupCheckDto curDto = (DataDupCheckDto) FacesUtil.getInteratorVar(vae.getComponent());
			// The row is kept in the controller so dialogCallback can update the same object after
			// the condition dialog closes.
			controller.setVariable("editCondDto", curDto);
			// Conditions A and B use the same dialog page; the dialog name tells dialogCallback
			// which pair of conditions to set.
			CawDialog dialog = CawDialog.createDialog("/view/dialog/conditionSetting.faces");
			dialog.addParam("module", setting.getString(1, "moduleName"));
			if("editConditionA".equals(action)) {
				dialog.setDialogName("dataDupCheckCond");
				dialog.addParam("condRule", JSON.toJSONString(curDto.getCondition()));
				dialog.addParam("footerCond", JSON.toJSONString(curDto.getFooterCond()));
				dialog.addParam("titleMess", "dataDupCheck.condATitle");
			}else {
				dialog.setDialogName("dataDupCheckCondB");
				dialog.addParam("condRule", JSON.toJSONString(curDto.getConditionB()));
				dialog.addParam("footerCond", JSON.toJSONString(curDto.getFooterCondB()));
				dialog.addParam("titleMess", "dataDupCheck.condBTitle");
				dialog.addParam("useSearchField", true);
				// Condition B also turns on search fields and passes a lookup type taken from the
				// menu, falling back to the menu's module when that type is empty.
				MenuItemConfig menuConfig = CawGlobal.getNavMenu((String)controller.getVariable("menuCode"));
				String lookupType = menuConfig.getLookupType();
				if(StringLib.isEmpty(lookupType)) {
					lookupType = menuConfig.getModule();
				}
				dialog.addParam("lookupType", lookupType);
			}
			WebUtil.showDialog(dialog);
		}else if("clearSetup".equals(action) && !details.isEmpty()) {
			details.clear();
			setModified(true);
			WebUtil.update("settingTBody");
		}
	}
	
	/**
	 * Only dialogs closed with OK are handled; the result is a JSON object whose "condRule" and
	 * "footerCond" strings are parsed into FilterGroupDto for the row saved as editCondDto.
	 */
	@Override
	public void dialogCallback(ViewActionEvent vae) {
		super.dialogCallback(vae);
		CawDialog dialog = (CawDialog) vae.getSource();
		if("dataDupCheckCond".equals(dialog.getDialogName()) 
				  && DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
			JSONObject conditionData = (JSONObject) dialog.getReturn().getResult();
			DataDupCheckDto curDto = (DataDupCheckDto)controller.getVariable("editCondDto");
			curDto.setCondition(JSON.parseObject(conditionData.getString("condRule"), 
												 FilterGroupDto.class));
			curDto.setFooterCond(JSON.parseObject(conditionData.getString("footerCond"), 
					 FilterGroupDto.class));
			WebUtil.update("settingTBody");
			setModified(true);
		}else if("dataDupCheckCondB".equals(dialog.getDialogName()) 
				  && DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
			JSONObject conditionData = (JSONObject) dialog.getReturn().getResult();
			DataDupCheckDto curDto = (DataDupCheckDto)controller.getVariable("editCondDto");
			curDto.setConditionB(JSON.parseObject(conditionData.getString("condRule"), 
												 FilterGroupDto.class));
			curDto.setFooterCondB(JSON.parseObject(conditionData.getString("footerCond"), 
					 FilterGroupDto.class));
			WebUtil.update("settingTBody");
			setModified(true);
		}
	}
	
	@Override
	public void valueChange(ValueChangeEvent vce) {
		String id = vce.getComponent().getId();
		// Changing a row's column re-renders that row's case-sensitive and empty-value controls,
		// because isCaseSensitive and isCheckEmptyVal depend on the column.
		if("col".equals(id)) {
			WebUtil.update("caseSensitive", vce.getComponent());
			WebUtil.update("checkEmptyVal", vce.getComponent());
		}
	}
	
	public List<DataDupCheckDto> getDetails() {
		return details;
	}
	
	/**
	 * True only for a resolvable column with a text pattern other than "imgCode"; values that no
	 * longer resolve give false.
	 */
	public boolean isCaseSensitive(String colName) {
		DdColumn col = getDdCol(colName);
		if(col != null) {
			CawPattern pattern = CawGlobal.getPattern(col.getDefPattern());
			if(pattern instanceof TextPattern && !"imgCode".equals(col.getDefPattern())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * The empty-value option applies to every resolvable column except those of type "bit"; values
	 * that do not resolve give false.
	 */
	public boolean isCheckEmptyVal(String colName) {
		DdColumn col = getDdCol(colName);
		if(col != null) {
			return !"bit".equals(getDdCol(colName).getType());
		}else {
			return false;
		}
	}
	
	public List<MessComboOption> getColOptions() {
		return colOptions;
	}
	
	/**
	 * Reports "included all" only when both the condition and its footer condition have no
	 * criteria, otherwise "filtered".
	 */
	public String getCondAStr(DataDupCheckDto dto) {
		if(dto.getCondition().getCriterias().isEmpty() 
				   && dto.getFooterCond().getCriterias().isEmpty()) {
			return CawGlobal.getMess("condition.includedAll");
		}else {
			return CawGlobal.getMess("condition.filtered");
		}
	}
	
	/**
	 * Same rule as getCondAStr, applied to the B condition and its footer condition.
	 */
	public String getCondBStr(DataDupCheckDto dto) {
		if(dto.getConditionB().getCriterias().isEmpty() 
		   && dto.getFooterCondB().getCriterias().isEmpty()) {
			return CawGlobal.getMess("condition.includedAll");
		}else {
			return CawGlobal.getMess("condition.filtered");
		}
	}
}
