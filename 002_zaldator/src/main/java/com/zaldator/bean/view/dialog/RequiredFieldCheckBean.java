/*
 * Edits the required-field-check rules of one module, stored as a JSON list in a single row of the
 * "requiredfieldcheck" table. initialized reads or creates that row, parses the list, drops
 * entries whose table or column no longer exists, and fills the table dropdown and a column
 * dropdown per table. actionPerformed adds, removes and clears entries and saves them back as JSON
 * with an audit record. It also opens condition dialogs, whose OK results come back through
 * dialogCallback to the entry held in the controller variable editCondDto. Each edit calls
 * setModified, which tells the page script whether unsaved changes exist.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.AuditTrailData;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.RequiredFieldCheckDto;
import com.zaldator.core.share.lib.AuditTrailLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "requiredFieldCheck")
@ViewScoped
public class RequiredFieldCheckBean extends ViewBean {

	private static final long serialVersionUID = -855784643822814971L;

	/**
	 * Name of the data table that holds one settings row per module.
	 */
	private static final String table = "requiredfieldcheck";

	/**
	 * Stays null when the module is unknown. Otherwise it holds one row, always addressed as row
	 * 1.
	 */
	private SqlTable setting;

	/**
	 * Backs the rows of the settings table on the page, filled from the stored JSON.
	 */
	private List<RequiredFieldCheckDto> details = new ArrayList<>();
	private List<MessComboOption> tableOptions = new ArrayList<>();
	/**
	 * Column dropdown options keyed by table name, filled by initColOptions and read by
	 * getColOptions.
	 */
	private Map<String, List<MessComboOption>> colOptionMap = new HashMap<>();

	private String mainTableName = "";

	@Override
	public void initialized() {
		// Module and menu code come from the request parameters, not from dialog parameters.
		Map<String, String> paramMap = FacesUtil.getRequestParamMap();
		String moduleName = paramMap.get("module");
		controller.setVariable("moduleName", moduleName);
		controller.setVariable("menuCode", paramMap.get("menuCode"));

		Module module = CawGlobal.getModule(moduleName);
		// Returning here leaves setting null, so a later save takes its error branch.
		if (module == null) return;
		// only a registered module name reaches the filter; quotes are escaped for the SQL literal
		String moduleNameLiteral = moduleName.replace("'", "''");
		setting = SqlTableDataUtil.read(table, 0L, "moduleName='" + moduleNameLiteral + "'");
		mainTableName =  module.getMainTable();

		// With no stored row yet, a new row carrying the module name is created so that save has a
		// row to write.
		if (setting.size() == 0) {
			setting.addRow();
			setting.setString(1, "moduleName", moduleName);
		}

		// load setting
		String settingJson = setting.getString(1, "setting");
		if (StringLib.isNotEmpty(settingJson)) {
			// A blank setting keeps the initial empty list.
			details = JSON.parseObject(settingJson, new TypeReference<List<RequiredFieldCheckDto>>() {});
		}
		// After a removal i is stepped back so the element that shifted into slot i is checked
		// next. Example: with [A, B] and A invalid, A is removed, i drops to -1, then rises to 0
		// and B is checked.
		for (int i = 0; i < details.size(); i++) {
			RequiredFieldCheckDto dto = details.get(i);
			String tableName = dto.getTableName();
			// A blank table name means the main table, and it is written back so that the next
			// save stores it.
			if (StringLib.isEmpty(tableName)) {
				tableName = mainTableName;
				dto.setTableName(mainTableName);
			}
			DdTable ddtable = CawGlobal.getDDTable(tableName);
			if (ddtable == null) {
				details.remove(i--);
				continue;
			}
			DdColumn col = ddtable.getColumn().get(dto.getColName());
			if (col == null) {
				details.remove(i--);
			}
		}
		if (details.size() == 0) { // add default row
			details.add(newDto());
		}

		// main table option
		MessComboOption option = new MessComboOption();
		option.setValue(mainTableName);
		option.setMessCode(module.getMess());
		tableOptions.add(option);
		initColOptions(CawGlobal.getDDTable(mainTableName), mainTableName);
		// Tables missing from the data dictionary are skipped, and so is the main table because it
		// was added above. Labels take the form "#mess#(tableName)".
		for (MdTable mdtable : module.getTable().values()) {
			DdTable ddtable = CawGlobal.getDDTable(mdtable.getName());
			if (ddtable == null || mdtable.getName().equals(mainTableName)) {
				continue;
			}
			option = new MessComboOption();
			option.setValue(mdtable.getName());
			option.setMessCode("#" + ddtable.getMess() + "#(" + mdtable.getName() + ")");
			tableOptions.add(option);

			// col dropdown
			initColOptions(ddtable, mdtable.getName());
		}
	}

	/**
	 * Leaves out built-in columns, the "id" column and primitive boolean columns. A column with a
	 * blank requiredFieldCheck flag is offered, while one whose flag converts to false is not.
	 * Example: flag "false" is left out and an empty flag is included.
	 */
	private void initColOptions(DdTable ddtable, String tableName) {
		List<MessComboOption> options = new ArrayList<>();
		for (DdColumn col : ddtable.getColumn().values()) {
			if (col.isBuildin()) {
				continue;
			} else if ("id".equals(col.getName())) {
				continue;
			} else if (boolean.class.equals(col.getJavaType())) {
				continue;
			} else if (!StringLib.isNotEmpty(col.getRequiredFieldCheck())) {

			} else if (!ConvertLib.toBoolean(col.getRequiredFieldCheck())) {
				continue;
			}
			MessComboOption option = new MessComboOption();
			option.setValue(col.getName());
			option.setMessCode(col.getMess());
			options.add(option);
		}
		colOptionMap.put(tableName, options);
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String action = vae.getActionCommand();
		if ("save".equals(action)) {
			long start = System.currentTimeMillis();
			boolean saveSuccess = false;
			if (setting != null && setting.size() > 0) {
				// Entries with no column chosen are dropped from the live list too, so they
				// disappear from the page as well.
				details.removeIf(dto -> StringLib.isEmpty(dto.getColName()));
				// The whole list is serialised into the "setting" column of row 1 before the row
				// is saved.
				setting.setString(1, "setting", JSON.toJSONString(details));
				List<CheckMsg> msgs = SqlTableDataUtil.save(table, setting);
				// Any returned message counts as failure, and each message is posted as an error.
				if (msgs != null && !msgs.isEmpty()) {
					for (CheckMsg msg : msgs) {
						MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, msg.getInfo_desc());
					}
				} else {
					MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_INFO, CawGlobal.getMess("saveSuccess"));
					WebUtil.update("settingTBody");
					saveSuccess = true;
				}
			} else {
				MessageUtil.postMessage(WebUtil.getFacesId("messages"), FacesMessage.SEVERITY_ERROR, CawGlobal.getMess("msg.saveFailed"));
			}
			// The page's modified flag is cleared only after a successful save.
			if (saveSuccess) {
				setModified(false);
			}

			// audit trail
			AuditTrailData auditTrailData = new AuditTrailData();
			auditTrailData.setMenuCode((String) controller.getVariable("menuCode"));
			auditTrailData.setModuleName((String) controller.getVariable("moduleName"));
			auditTrailData.setOperation("saveRequiredFieldCheck");
			auditTrailData.setOperationDesc(saveSuccess ? "saveSuccess" : "msg.saveFailed");
			auditTrailData.setExeTime(System.currentTimeMillis() - start);
			List<AuditTrailData> trails = ListLib.newList();
			trails.add(auditTrailData);
			AuditTrailLib.addAuditTrail(trails);
		} else if ("back".equals(action)) {
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
		} else if ("addDetailLast".equals(action)) {
			details.add(newDto());
			WebUtil.update("settingTBody");
			// The toolbar is refreshed when the list goes from empty to one entry. The delete
			// branch likewise refreshes it when the list becomes empty.
			if (details.size() == 1) {
				WebUtil.update("toolbar");
			}
			setModified(true);
		} else if ("addDetail".equals(action)) {
			// Index of the row whose button was clicked. The new entry goes directly after it.
			int index = FacesUtil.getInteratorIndex(vae.getComponent());
			details.add(index + 1, newDto());
			WebUtil.update("settingTBody");
			if (details.size() == 1) {
				WebUtil.update("toolbar");
			}
			setModified(true);
		} else if ("deleteDetail".equals(action)) {
			RequiredFieldCheckDto curDto = (RequiredFieldCheckDto) FacesUtil.getInteratorVar(vae.getComponent());
			// Removes the first element equal to the clicked row's entry.
			details.remove(curDto);
			WebUtil.update("settingTBody");
			if (details.isEmpty()) {
				WebUtil.update("toolbar");
			}
			setModified(true);
		} else if ("editCondition".equals(action)) { // filter condition
			RequiredFieldCheckDto curDto = (RequiredFieldCheckDto) FacesUtil.getInteratorVar(vae.getComponent());
			// The edited entry is parked in the controller so dialogCallback can update it when
			// the dialog closes.
			controller.setVariable("editCondDto", curDto);

			CawDialog dialog = CawDialog.createDialog("/view/dialog/conditionSetting.faces",
					"requiredFieldCheckCond");
			// The dialog name "requiredFieldCheckCond" is how dialogCallback tells this result
			// apart from the footer-data one.
			dialog.addParam("condRule", JSON.toJSONString(curDto.getCondition()));
			dialog.addParam("footerCond", JSON.toJSONString(curDto.getFooterCond()));
			dialog.addParam("module", controller.getVariable("moduleName"));
			WebUtil.showDialog(dialog);
		} else if ("clearSetup".equals(action)) { // clear setting
			// Clearing leaves the list empty. Unlike initialized, no default entry is added here.
			if (!details.isEmpty()) {
				details.clear();
				WebUtil.update("settingTBody");
				setModified(true);
			}
		} else if ("editFooterDataCond".equals(action)) { // footer data filter condition
			RequiredFieldCheckDto curDto = (RequiredFieldCheckDto) FacesUtil.getInteratorVar(vae.getComponent());
			controller.setVariable("editCondDto", curDto);

			CawDialog dialog = CawDialog.createDialog("/view/dialog/conditionSetting.faces",
					"requiredFieldCheckFooterCond");
			dialog.addParam("condRule", JSON.toJSONString(curDto.getFooterDataCond()));
			dialog.addParam("module", controller.getVariable("moduleName"));
			// the detail's table decides which table the filter applies to
			dialog.addParam("moduleFooter", curDto.getTableName());
			WebUtil.showDialog(dialog);
		}
	}

	@Override
	public void dialogCallback(ViewActionEvent vae) {
		// Only an OK close is applied. Any other close leaves the entry unchanged.
		CawDialog dialog = (CawDialog) vae.getSource();
		if ("requiredFieldCheckCond".equals(dialog.getDialogName())
				&& DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
			// The result object carries the condRule and footerCond JSON strings, each parsed into
			// a FilterGroupDto.
			JSONObject conditionData = (JSONObject) dialog.getReturn().getResult();
			RequiredFieldCheckDto curDto = (RequiredFieldCheckDto) controller.getVariable("editCondDto");
			curDto.setCondition(JSON.parseObject(conditionData.getString("condRule"), FilterGroupDto.class));
			curDto.setFooterCond(JSON.parseObject(conditionData.getString("footerCond"), FilterGroupDto.class));
			WebUtil.update("settingTBody");
			setModified(true);
		} else if ("requiredFieldCheckFooterCond".equals(dialog.getDialogName())
				&& DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
			JSONObject conditionData = (JSONObject) dialog.getReturn().getResult();
			RequiredFieldCheckDto curDto = (RequiredFieldCheckDto) controller.getVariable("editCondDto");
			// The footer-data dialog returns only condRule, which becomes the entry's
			// footerDataCond.
			curDto.setFooterDataCond(JSON.parseObject(conditionData.getString("condRule"), FilterGroupDto.class));
			WebUtil.update("settingTBody");
			setModified(true);
		}
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		// Changing a row's table clears its column, because the column options depend on the
		// table. It also resets the footer-data filter when the new table is not a footer table.
		String id = vce.getComponent().getId();
		if ("table".equals(id)) {
			// The row index comes from the component's "myindex" attribute. An out-of-range index
			// changes no entry.
			int ind = ConvertLib.toInteger(vce.getComponent().getAttributes().get("myindex"));
			if (ind >= 0 && ind < details.size()) {
				RequiredFieldCheckDto dto = details.get(ind);
				dto.setColName("");
				if (isDisableFooterDataCond(dto)) {
					dto.setFooterDataCond(new FilterGroupDto());
				}
			}
			WebUtil.update("settingTBody");
		}
		setModified(true);
	}

	private void setModified(boolean modified) {
		// Example: true sends "window.requiredFieldCheck.setModified(true);" to the page.
		FacesUtil.getAssistant().execute("window.requiredFieldCheck.setModified(" + modified + ");");
	}

	public List<RequiredFieldCheckDto> getDetails() {
		return details;
	}

	public List<MessComboOption> getColOptions(RequiredFieldCheckDto dto) {
		String tableName = dto.getTableName();
		// A blank table name is treated as the main table. A table without options gets a fresh
		// empty list.
		if (StringLib.isEmpty(tableName) || mainTableName.equals(tableName)) {
			tableName = mainTableName;
		}
		List<MessComboOption> options = colOptionMap.get(tableName);
		if (options != null) {
			return options;
		} else {
			return ListLib.newList();
		}
	}

	public String getConditionStr(RequiredFieldCheckDto dto) {
		// "includedAll" is shown only when both the condition and the footer condition have no
		// criteria.
		if (dto.getCondition().getCriterias().isEmpty() && dto.getFooterCond().getCriterias().isEmpty()) {
			return CawGlobal.getMess("condition.includedAll");
		}
		return CawGlobal.getMess("condition.filtered");
	}

	public String getFooterDataCondStr(RequiredFieldCheckDto dto) {
		if (StLookupLib.isEmptyFilter(dto.getFooterDataCond())) {
			return CawGlobal.getMess("condition.includedAll");
		}
		return CawGlobal.getMess("condition.filtered");
	}

	// footer data filter is disabled unless the selected table is a footer table
	public boolean isDisableFooterDataCond(RequiredFieldCheckDto dto) {
		// A table counts as a footer table when the module's entry for it has a non-empty cpnType.
		Module module = CawGlobal.getModule((String) controller.getVariable("moduleName"));
		if (module != null) {
			MdTable mdTable = module.getTable().get(dto.getTableName());
			if (mdTable != null && StringLib.isNotEmpty(mdTable.getCpnType())) {
				return false;
			}
		}
		return true;
	}

	public List<MessComboOption> getTableOptions() {
		return tableOptions;
	}

	/**
	 * New entries start on the main table with no column chosen.
	 */
	private RequiredFieldCheckDto newDto() {
		RequiredFieldCheckDto newDto = new RequiredFieldCheckDto();
		newDto.setTableName(mainTableName);
		return newDto;
	}
}
