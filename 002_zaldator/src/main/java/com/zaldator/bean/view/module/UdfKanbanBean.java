/*
 * A view-scoped bean that edits the kanban setup of a search definition and stores it as JSON in
 * the "kanban" column of main-data row 1. Three editable tables (status columns, block content
 * fields, move fields) mirror a KanbanCfgDto. After create, refresh or a read with a true status
 * parameter, prepareData sets lookupType, rebuilds the field combos and loads the JSON into the
 * tables. On save, beforeSaveAction rejects duplicates, then beforeSave or beforeSaveDraft
 * rebuilds cfgData from the tables and writes the JSON back. The pattern of cfgData's status field
 * decides which status column (text, combo or lookup id) is read or written.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.MdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.kanban.BlockContentField;
import com.zaldator.kanban.BlockMoveField;
import com.zaldator.kanban.KanbanCfgDto;
import com.zaldator.kanban.StatusOrder;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.TableData;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.config.MessTreeComboNode;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "udfKanban")
@ViewScoped
public class UdfKanbanBean extends ModuleBean {

	private static final long serialVersionUID = 1117102534965481946L;

	/**
	 * One row per kanban column; of status, statuscombo and statuslookup, only the one that
	 * getStatusType selects is read or saved, and a statuslookup of 0 counts as empty.
	 */
	private SqlTable statusTable;
	/**
	 * Wraps statusTable for the edit-table component; the listener added in initialized decides
	 * which cells may be edited.
	 */
	private TableData statusTableModal;

	private SqlTable blockTable;
	private TableData blockTableModal;
	/**
	 * Key of the search definition whose access module supplies the selectable fields; it comes
	 * from the request first and is replaced by prepareData from the loaded record.
	 */
	private String lookupType;
	/**
	 * Between load and save the tables are the working copy; saveCfgData rebuilds this object from
	 * them, so edits made straight on it before a save are replaced.
	 */
	private KanbanCfgDto cfgData;

	/**
	 * availfields starts with a "--" entry whose value is empty; availStatusfields has no such
	 * entry and leaves out field types unfit for a status.
	 */
	private List<ComboOption> availfields;
	private List<ComboOption> availStatusfields;

	private SqlTable moveTable;
	private TableData moveTableModal;

	/**
	 * Built on first use by getImageItem and then kept for the life of the view.
	 */
	private TreeComboData imageItem;

	@PostConstruct
	public void initRequest() {
		// Reads the "lookupType" request parameter when the bean is constructed.
		this.lookupType = FacesUtil.getRequestParamMap().get("lookupType");
	}

	/**
	 * Defines the column layout of the three tables and starts with an empty config; initFields
	 * runs first so the combos exist before any record is loaded.
	 */
	@Override
	protected void initialized() {

		this.initFields();

		statusTable = new SqlTable();
		statusTable.setName("statusTable");
		statusTable.addField(new SqlTableField("status", String.class));
		statusTable.addField(new SqlTableField("statuscombo", String.class));
		statusTable.addField(new SqlTableField("statuslookup", Long.class));
		statusTable.addField(new SqlTableField("percent", Double.class));
		statusTable.addField(new SqlTableField("mess", String.class));
		statusTable.addField(new SqlTableField("color", String.class));
		statusTable.addField(new SqlTableField("fontColor", String.class));

		statusTableModal = new TableData(statusTable);
		statusTableModal.addListener(new TableActionListener() {

			@Override
			public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
				return true;
			}
		});

		blockTable = new SqlTable();
		blockTable.setName("blockTable");
		blockTable.addField(new SqlTableField("fieldName", String.class));
		blockTable.addField(new SqlTableField("showFieldLabel", Boolean.class));
		blockTable.addField(new SqlTableField("showAsKPI", Boolean.class));
		blockTable.addField(new SqlTableField("kpiConfig", String.class));

		blockTableModal = new TableData(blockTable);
		blockTableModal.addListener(new TableActionListener() {

			@Override
			public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
				// Only the showKPIValue and kpiBtn columns depend on the row: they are editable
				// only when that row's showAsKPI is true, so unticking showAsKPI on row 2 locks
				// the KPI button of row 2 alone.
				boolean showAsKPI;
				if (!columnName.equals("showKPIValue") && !columnName.equals("kpiBtn"))
					return true;

				showAsKPI = UdfKanbanBean.this.blockTable.getBoolean(rowIndex, "showAsKPI");
				return showAsKPI;
			}
		});

		moveTable = new SqlTable();
		moveTable.setName("moveTable");
		moveTable.addField(new SqlTableField("field", String.class));

		moveTableModal = new TableData(moveTable);
		moveTableModal.addListener(new TableActionListener() {

			@Override
			public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
				return true;
			}
		});

		cfgData = new KanbanCfgDto();
	}

	/**
	 * saveCfgData must run before serialising, otherwise the JSON would hold the config as last
	 * loaded and not the current table edits.
	 */
	private void updateData() {
		saveCfgData();
		getMainData().setString(1, "kanban", JSON.toJSONString(cfgData));
	}

	@Override
	protected boolean beforeSaveAction(ModuleAction action) {
		Set<String> checkduplicate = new HashSet<>();
		String statusType = this.getStatusType();
		// Table rows are 1-based. Status values are compared as strings, so two combo rows both
		// set to "open" fail with udfKanban.dupStatus, and lookup ids are compared after
		// conversion to text.
		for (int i = 1; i <= statusTable.size(); i++) {
			String status = "";

			if ("string".equals(statusType)) {
				status = statusTable.getString(i, "status");
			} else if ("combo".equals(statusType)) {
				status = statusTable.getString(i, "statuscombo");
			} else if ("lookup".equals(statusType)) {
				Long statusLookup = statusTable.getLong(i, "statuslookup");
				if (statusLookup == 0)
					continue;

				status = ConvertLib.toString(statusLookup);
			}

			if (StringLib.isEmpty(status))
				continue;

			if (checkduplicate.contains(status)) {
				MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("udfKanban.dupStatus"), false,
						true);
				return false;
			}
			checkduplicate.add(status);
		}

		checkduplicate.clear();
		for (int i = 1; i <= blockTable.size(); i++) {
			String fieldName = blockTable.getString(i, "fieldName");
			if (StringLib.isEmpty(fieldName))
				continue;

			if (checkduplicate.contains(fieldName)) {
				MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("udfKanban.dupBlockField"),
						false, true);
				return false;
			}
			checkduplicate.add(fieldName);
		}

		checkduplicate.clear();
		// A move field may not be the kanban status field itself, and each field may appear once.
		for (int i = 1; i <= moveTable.size(); i++) {
			String field = moveTable.getString(i, "field");
			if (StringLib.isEmpty(field))
				continue;
			if (field.equals(cfgData.getStatusField())) {
				MessageUtil.postMessage(WebMessage.MessageType.ERROR,
						CawGlobal.getMess("udfKanban.invalidStatusFieldForMove"), false, true);
				return false;
			}
			if (checkduplicate.contains(field)) {
				MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("udfKanban.dupMoveField"),
						false, true);
				return false;
			}
			checkduplicate.add(field);
		}
		return true;
	}

	@Override
	public void beforeSave(ModuleAction action) {
		// Normal saves and draft saves serialise the tables in the same way.
		this.updateData();
	}

	@Override
	public void beforeSaveDraft(ModuleAction action) {
		this.updateData();
	}

	@Override
	public void afterSaved(ModuleAction action) {
	}

	@Override
	public void afterCreated(ModuleAction action) {
		// A new record still needs lookupType, the combos and empty tables to be set up.
		this.prepareData(action);
	}

	@Override
	public void afterRefresh(ModuleAction action) {
		this.prepareData(action);
	}

	@Override
	public void afterRead(ModuleAction action) {

		// The status parameter defaults to false, so a read without it leaves the tables as they
		// were.
		if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
			this.prepareData(action);
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		if (vae.getActionCommand().equals("langChanged")) {
		} else if (vae.getActionCommand().equals("kpiBtn")) {
			EditTable eTable = (EditTable) vae.getSource();
			final int rec = eTable.getCellRow();
			CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiFieldKpiSetting", "kanbanKpiSetting");
			dialog.addParam("kpiSettingParam", blockTable.getString(rec, "kpiConfig"));
			dialog.addParam("enableCalcField", true);
			dialog.addParam("sourceField", null);
			JSONArray numCols = new JSONArray();
			// Only numeric, status-eligible fields are offered; a map entry such as key
			// "#amount#", value "amount" becomes {"fieldName":"amount","messCode":"#amount#"} in
			// the numCols JSON array.
			Map<String, String> numfields = this.getFields(true, true);
			for (Map.Entry<String, String> numfield : numfields.entrySet()) {
				JSONObject numCol = new JSONObject();
				numCol.put("fieldName", numfield.getValue());
				numCol.put("messCode", numfield.getKey());
				numCols.add(numCol);
			}
			dialog.addParam("numCols", JSON.toJSONString(numCols));
			dialog.setCallback(new DialogCallback() {

				private static final long serialVersionUID = 1L;

				@Override
				public void processAction(CawDialog dialog) {
					// Only an OK close changes the row: an empty or null result clears kpiConfig
					// to "". The page is then marked modified so the change counts as unsaved.
					if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
						JSONObject kpiSetting = (JSONObject) dialog.getReturn().getResult();
						if (kpiSetting != null && !kpiSetting.isEmpty()) {
							blockTable.setString(rec, "kpiConfig", JSON.toJSONString(kpiSetting));
						} else {
							blockTable.setString(rec, "kpiConfig", "");
						}
						FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true)}");
					}
				}
			});
			WebUtil.showDialog(dialog);
		}
	}

	/**
	 * Returns a map from display label to column key for the access module of lookupType, or an
	 * empty map when the search info is not cached or the module is unknown. Labels are the keys,
	 * so two columns with the same label leave only the one put last. onlyNumbers keeps only
	 * number patterns, and statusField drops file, image, date, time, colour, HTML text and text
	 * of length -1.
	 */
	public Map<String, String> getFields(boolean onlyNumbers, boolean statusField) {
		Map<String, String> fields = new HashMap<>();

		MessInfo info = MessLib.getMessInfo();
		StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, lookupType);

		if (search == null) {
			return fields;
		}
		Module m = CawGlobal.getModule(search.getAccessModule());
		if (m != null) {
			// Matches a "#code#" message token with no quotes, commas, colons, semicolons or
			// brackets inside; it tells whether a column message already carries such a token.
			Pattern innerP = Pattern.compile("#([^#';:,()\"]*)#");

			for (Map.Entry<String, MdTable> entry : m.getTable().entrySet()) {
				// The main table is always scanned; other tables only when their cpnType is empty.
				if (!entry.getKey().equals(m.getMainTable())) {
					if (!StringLib.isEmpty(entry.getValue().getCpnType())) {
						continue;
					}
				}

				DdTable ddTable = CawGlobal.getDDTable(entry.getKey());
				if (ddTable == null)
					continue;

				boolean withI18n = false;
				if (ddTable.getColumn().containsKey(MessLib.i18nField)) {
					withI18n = true;
				}

				// Main-table columns get a bare key and no label prefix. Columns of another table
				// get a "table." key and a "#tableMess# - " label prefix, so column qty of table
				// item becomes key "item.qty".
				String pkey = "";
				String pmess = "";
				pkey = entry.getKey() + ".";
				if (entry.getKey().equals(m.getMainTable())) {
					pkey = "";
				} else {
					DdTable dt = CawGlobal.getDDTable(entry.getKey());
					pmess = "#" + dt.getMess() + "# - ";
				}

				for (Map.Entry<String, DdColumn> colEntry : ddTable.getColumn().entrySet()) {
					DdColumn d = colEntry.getValue();
					if (d.getName().equals("birthday"))
						CawLog.info("dd");
					// System, built-in and identity columns are never offered.
					if (d.isSys() || d.isBuildin() || d.isIdentity()) {
						continue;
					}

					String colName = d.getName();
					String pat = colEntry.getValue().getDefPattern();
					CawPattern pattern = CawGlobal.getPattern(colEntry.getValue().getDefPattern());
					if (pattern == null) {
						continue;
					}

					// The expired columns are dropped only when the module skips expired records.
					if (("expired".equals(colName) || "expiredUid".equals(colName) || "expiredDate".equals(colName))
							&& m.isSkipExpired()) {
						continue;
					}

					if (statusField) {
						String type = pattern.getType();
						if (pat.equals("fileId") || pat.equals("imgCode") || pat.equals("datetime")
								|| pat.equals("time") || pat.equals("date") || pat.equals("color")) {
							continue;
						}
						if (type.equals("text"))
							if (pattern instanceof TextPattern)
								if (((TextPattern) pattern).isHtml()) {
									continue;
								} else if (((TextPattern) pattern).getLength() == -1) {
									continue;
								}
					}

					// A translated column expands to one entry per language, with the key suffixed
					// by "_" and the language key (name becomes name_en). Its label gets the
					// language description in brackets and is wrapped in # only if it has no token
					// yet. Such columns are never numeric, so onlyNumbers skips them.
					if (d.isI18nField() && withI18n && MessLib.isUseI18n(entry.getKey(), d.getName())) {
						if (onlyNumbers) {
							continue;
						}
						for (MyMessLang lang : info.getI18nLangList()) {
							String colKey = pkey + d.getName() + "_" + lang.getKey();
							String mess;
							if (innerP.matcher(d.getMess()).find()) {
								mess = d.getMess() + "(" + lang.getDesc() + ")";
							} else {
								mess = "#" + d.getMess() + "# (" + lang.getDesc() + ")";
							}
							fields.put(pmess + mess, colKey);
						}
					} else {
						if (pattern != null) {
							if (onlyNumbers && !pattern.getType().equals("number"))
								continue;
							String colKey = pkey + colEntry.getKey();
							fields.put(pmess + "#" + colEntry.getValue().getMess() + "#", colKey);
						}
					}
				}
			}
		}
		return fields;
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {

		// The parent handler runs first; then only the status-field combo and the status table are
		// handled here.
		super.valueChange(vce);

		String id = vce.getComponent().getId();

		// Choosing a status field refills the status rows from its pattern. An options pattern
		// gives one row per option, with its trimmed value in statuscombo and label in mess. A
		// boolean pattern gives a false row and a true row. Any other type leaves the rows as they
		// are.
		if ("kanbanstatus".equals(id)) {

			String statusField = cfgData.getStatusField();
			StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
			if (StringLib.isEmpty(statusField) || info == null)
				return;
			String patstr = info.getFieldPattern(statusField);
			CawPattern pat = CawGlobal.getPattern(patstr);
			if (pat == null)
				return;

			if (pat instanceof OptionsPattern) {
				List<OptionItem> options = ((OptionsPattern) pat).getItems();
				if (options != null && options.size() > 0) {
					statusTable.clear();
					for (OptionItem option : options) {
						int rec = statusTable.addRow();
						statusTable.setString(rec, "statuscombo", option.getValue().trim());
						statusTable.setString(rec, "mess", option.getLabel().trim());
					}
					WebUtil.update("statusTable");
				}
			} else if ("boolean".equals(pat.getType())) {
				statusTable.clear();
				int rec = statusTable.addRow();
				statusTable.setString(rec, "statuscombo", "false");
				statusTable.setString(rec, "mess", CawGlobal.getMess("filter.false"));
				rec = statusTable.addRow();
				statusTable.setString(rec, "statuscombo", "true");
				statusTable.setString(rec, "mess", CawGlobal.getMess("filter.true"));
			}
		} else if ("statusTable".equals(id)) {
			EditTable eTable = (EditTable) vce.getComponent();
			String columnName = eTable.getCellColumnName();
			int rowIndex = statusTableModal.getRowIndex(eTable.getCellRowid());

			// A lookup may return several records: the first only sets mess on the edited row, and
			// each further one is added as a new row with its id and description. So picking three
			// records fills the edited row and appends two more. The description comes from the
			// lookup DTO when one is found, else from the result's "desc" column.
			if (columnName.equals("statuslookup")) {
				boolean flag;
				SqlTable dataList = eTable.getLookupResult();
				int currentIndex = 0;
				if (dataList != null && dataList.size() > 0) {
					for (int i = 1; i <= dataList.size(); i++) {
						Long recordId = dataList.getLong(i, "id");
						StLookupDto dto = StLookupLib.getDto(this.getStatusLookupType(), recordId);
						String desc = dataList.getString(i, "desc");
						if (dto != null) {
							desc = dto.getDesc();
						}
						if (i != 1) {
							// The add goes through the table event so the component assigns the
							// row; the values are set only if the add succeeded, at the index the
							// component reports.
							flag = statusTableModal.triggerTableEvent(eTable, TableAction.ActionType.addRow);
							if (flag) {
								currentIndex = eTable.getNewIndex();
								statusTable.setLong(currentIndex, "statuslookup", recordId);
								statusTable.setString(currentIndex, "mess", desc);
							}
						} else {
							statusTable.setString(rowIndex, "mess", desc);
						}
					}
				}
			}
		}
	}

	/**
	 * Both combos are sorted by their resolved message text. The "--" entry is inserted at index 0
	 * after sorting so it stays first.
	 */
	private void initFields() {
		availStatusfields = new ArrayList<ComboOption>();
		Map<String, String> myfield = this.getFields(false, true);
		for (Map.Entry<String, String> es : myfield.entrySet()) {
			MessComboOption op = new MessComboOption();
			op.setMessCode(es.getKey());
			op.setValue(es.getValue());
			availStatusfields.add(op);
		}
		availStatusfields.sort((p1, p2) -> CawGlobal.getMess(p1.getLabel()).compareTo(CawGlobal.getMess(p2.getLabel())));

		availfields = new ArrayList<ComboOption>();
		Map<String, String> myfield2 = this.getFields(false, false);
		for (Map.Entry<String, String> es : myfield2.entrySet()) {
			MessComboOption op = new MessComboOption();
			op.setMessCode(es.getKey());
			op.setValue(es.getValue());
			availfields.add(op);
		}
		availfields.sort((p1, p2) -> CawGlobal.getMess(p1.getLabel()).compareTo(CawGlobal.getMess(p2.getLabel())));
		ComboOption option = new ComboOption();
		option.setLabel("--");
		option.setValue("");
		option.setType("option");
		availfields.add(0, option);

	}

	/**
	 * lookupType must be set before initFields, since getFields reads it. The record's "code"
	 * wins, and the action's Tree_SearchName is used only when the code is empty.
	 */
	private void prepareData(ModuleAction action) {
		SqlTable mData = this.getMainData();
		if (mData != null && mData.size() > 0) {
			this.lookupType = mData.getString(1, "code");
			if (StringLib.isEmpty(this.lookupType) && action != null) {
				this.lookupType = (String) action.getData("Tree_SearchName");
			}
		}

		this.initFields();
		this.prepareCfgData();
	}

	/**
	 * An empty kanban column resets the config and clears all three tables, so rows from a
	 * previously shown record do not carry over.
	 */
	private void prepareCfgData() {
		String udfKanban = getMainData().getString(1, "kanban");
		if (!StringLib.isEmpty(udfKanban)) {
			this.cfgData = JSON.parseObject(udfKanban, KanbanCfgDto.class);
			this.restoreCfgData();
		} else {
			this.cfgData = new KanbanCfgDto();
			statusTable.clear();
			blockTable.clear();
			moveTable.clear();
		}
	}

	/**
	 * cfgData is assigned before this runs, which matters because getStatusType reads its status
	 * field. For a lookup status the stored text is turned back into a Long id.
	 */
	private void restoreCfgData() {
		statusTable.clear();
		if (cfgData.getStatusOrders() != null && cfgData.getStatusOrders().size() > 0) {
			for (StatusOrder so : cfgData.getStatusOrders()) {
				int rec = statusTable.addRow();

				String statusType = this.getStatusType();

				if ("string".equals(statusType)) {
					statusTable.setString(rec, "status", so.getStatusValue());
				} else if ("combo".equals(statusType)) {
					statusTable.setString(rec, "statuscombo", so.getStatusValue());
				} else if ("lookup".equals(statusType)) {
					statusTable.setLong(rec, "statuslookup", ConvertLib.toLong(so.getStatusValue()));
				}

				statusTable.setDouble(rec, "percent", so.getPercent());
				statusTable.setString(rec, "mess", so.getMess());
				statusTable.setString(rec, "color", so.getColor());
				statusTable.setString(rec, "fontColor", so.getFontColor());
			}
		}

		blockTable.clear();
		if (cfgData.getBlockContentFields() != null && cfgData.getBlockContentFields().size() > 0) {
			for (BlockContentField bcf : cfgData.getBlockContentFields()) {
				int rec = blockTable.addRow();
				blockTable.setString(rec, "fieldName", bcf.getFieldName());
				blockTable.setBoolean(rec, "showFieldLabel", bcf.isShowFieldLabel());
				blockTable.setBoolean(rec, "showAsKPI", bcf.isShowAsKPI());
				blockTable.setString(rec, "kpiConfig", bcf.getKpiConfig());
			}
		}

		moveTable.clear();
		if (cfgData.getBlockMoveFields() != null && cfgData.getBlockMoveFields().size() > 0) {
			for (BlockMoveField bmf : cfgData.getBlockMoveFields()) {
				int rec = moveTable.addRow();
				moveTable.setString(rec, "field", bmf.getFieldName());
			}
		}
	}

	/**
	 * The status, block and move entries are added again from the tables after ReInit, one per
	 * usable row.
	 */
	private void saveCfgData() {
		cfgData.ReInit();
		for (int i = 1; i <= statusTable.size(); i++) {
			String mess = statusTable.getString(i, "mess");
			String color = statusTable.getString(i, "color");
			// A status row is kept only with both a label and a value; the label is checked first.
			if (StringLib.isEmpty(mess))
				continue;

			StatusOrder so = new StatusOrder();
			// If getStatusType returns "" (no status field or no search info), no branch runs and
			// the row is added without a status value.
			String statusType = this.getStatusType();

			if ("string".equals(statusType)) {
				String status = statusTable.getString(i, "status");
				if (StringLib.isEmpty(status))
					continue;
				so.setStatusValue(status);
			} else if ("combo".equals(statusType)) {
				String statuscombo = statusTable.getString(i, "statuscombo");
				if (StringLib.isEmpty(statuscombo))
					continue;
				so.setStatusValue(statuscombo);
			} else if ("lookup".equals(statusType)) {
				Long statusLookup = statusTable.getLong(i, "statuslookup");
				if (statusLookup == 0)
					continue;
				so.setStatusValue(ConvertLib.toString(statusLookup));
			}

			so.setPercent(statusTable.getDouble(i, "percent"));
			so.setMess(statusTable.getString(i, "mess"));
			so.setColor(color);
			so.setFontColor(statusTable.getString(i, "fontColor"));
			cfgData.addStatusOrder(so);
		}
		for (int i = 1; i <= blockTable.size(); i++) {
			// A block row with no field is still kept when showAsKPI is ticked, so a KPI-only
			// block survives the save.
			if (StringLib.isEmpty(blockTable.getString(i, "fieldName"))
					&& !blockTable.getBoolean(i, "showAsKPI").booleanValue())
				continue;
			BlockContentField bcf = new BlockContentField();
			bcf.setFieldName(blockTable.getString(i, "fieldName"));
			bcf.setShowAsKPI(blockTable.getBoolean(i, "showAsKPI"));
			bcf.setShowFieldLabel(blockTable.getBoolean(i, "showFieldLabel"));
			bcf.setKpiConfig(blockTable.getString(i, "kpiConfig"));

			cfgData.addBlockContentField(bcf);
		}

		for (int i = 1; i <= moveTable.size(); i++) {
			if (StringLib.isEmpty(moveTable.getString(i, "field")))
				continue;
			BlockMoveField bmf = new BlockMoveField();
			bmf.setFieldName(moveTable.getString(i, "field"));
			cfgData.addBlockMoveField(bmf);
		}
	}

	public SqlTable getstatusTable() {
		return statusTable;
	}

	public void setstatusTable(SqlTable statusTable) {
		this.statusTable = statusTable;
	}

	public TableData getstatusTableModal() {
		return statusTableModal;
	}

	public void setstatusTableModal(TableData statusTableModal) {
		this.statusTableModal = statusTableModal;
	}

	public String getLookupType() {
		return lookupType;
	}

	public void setLookupType(String lookupType) {
		this.lookupType = lookupType;
	}

	public KanbanCfgDto getCfgData() {
		return cfgData;
	}

	public void setCfgData(KanbanCfgDto cfgData) {
		this.cfgData = cfgData;
	}

	public SqlTable getBlockTable() {
		return blockTable;
	}

	public void setBlockTable(SqlTable blockTable) {
		this.blockTable = blockTable;
	}

	public TableData getBlockTableModal() {
		return blockTableModal;
	}

	public void setBlockTableModal(TableData blockTableModal) {
		this.blockTableModal = blockTableModal;
	}

	public SqlTable getMoveTable() {
		return moveTable;
	}

	public void setMoveTable(SqlTable moveTable) {
		this.moveTable = moveTable;
	}

	public TableData getMoveTableModal() {
		return moveTableModal;
	}

	public void setMoveTableModal(TableData moveTableModal) {
		this.moveTableModal = moveTableModal;
	}

	public List<ComboOption> getAvailfields() {
		return availfields;
	}

	public void setAvailfields(List<ComboOption> availfields) {
		this.availfields = availfields;
	}

	/**
	 * Built once from the tree of the udfLookup bean in the same view: every node whose pattern is
	 * imgCode, plus all its ancestors, each added once. A "--" node is appended when anything was
	 * found. If that bean is absent the result stays empty and is not rebuilt, because it is no
	 * longer null.
	 */
	public TreeComboData getImageItem() {
		if (imageItem == null) {
			imageItem = new TreeComboData();

			UdfLookupBean lookupBean = (UdfLookupBean) FacesUtil.getViewScopeObject("udfLookup");
			if (lookupBean != null) {
				TreeComboData treeData = lookupBean.getTreeItem();
				List<ZTreeSimpleNode> nodes = treeData.getNode();
				Set<String> nodeKeySet = new HashSet<>();
				Set<String> allNodes = new HashSet<>();
				if (nodes != null && !nodes.isEmpty()) {
					for (ZTreeSimpleNode node : nodes) {
						String patternCode = (String) node.getOption("pattern");
						if ("imgCode".equals(patternCode)) {
							this.imageItem.addNode(node);
							if (!StringLib.isEmpty(node.getParentKey())) {
								nodeKeySet.add(node.getParentKey());
							}
						}
					}
				}

				// walk up from the image nodes, adding each ancestor once
				Set<String> nextNodeKey;
				while (!nodeKeySet.isEmpty()) {
					nextNodeKey = new HashSet<>();
					for (ZTreeSimpleNode node : nodes) {
						if (!nodeKeySet.contains(node.getKey())) {
							continue;
						}
						if (!allNodes.contains(node.getKey())) {
							this.imageItem.addNode(node);
							allNodes.add(node.getKey());
						}
						if (!StringLib.isEmpty(node.getParentKey())) {
							nextNodeKey.add(node.getParentKey());
						}
						nodeKeySet.remove(node.getKey());
						// Stops scanning once every key of this level has been found; the parents
						// collected so far form the next level.
						if (nodeKeySet.isEmpty()) {
							break;
						}
					}
					nodeKeySet = nextNodeKey;
				}
				if (!this.imageItem.getNode().isEmpty()) {
					this.imageItem.addNode(new MessTreeComboNode("null.key", "", "--", "null.key"));
				}
			}
		}
		return imageItem;
	}

	public void setImageItem(TreeComboData imageItem) {
		this.imageItem = imageItem;
	}

	/**
	 * Builds the image tree if needed and reports whether it has any node.
	 */
	public boolean isImageSelectable() {
		if (imageItem == null) {
			imageItem = this.getImageItem();
		}
		return imageItem.getNode() != null && !imageItem.getNode().isEmpty();
	}

	public List<ComboOption> getAvailStatusfields() {
		return availStatusfields;
	}

	public void setAvailStatusfields(List<ComboOption> availStatusfields) {
		this.availStatusfields = availStatusfields;
	}

	/**
	 * Returns the pattern code of the chosen status field, or "" when no field is chosen or the
	 * search info is missing.
	 */
	public String getStatusPattern() {
		if (cfgData == null || StringLib.isEmpty(cfgData.getStatusField())) {
			return "";
		}
		StSearchInfo info = CawGlobal.getSearchInfo(this.lookupType);
		if (info != null) {
			return info.getFieldPattern(cfgData.getStatusField());
		}
		return "";
	}

	/**
	 * Options and boolean patterns map to "combo", lookup patterns to "lookup", and any other
	 * pattern to "string". With no status field or no search info the result is "", which the
	 * save, restore and validation steps then treat as matching no status column.
	 */
	public String getStatusType() {
		if (cfgData == null || StringLib.isEmpty(cfgData.getStatusField())) {
			return "";
		}
		StSearchInfo info = CawGlobal.getSearchInfo(this.lookupType);
		if (info != null) {
			String patstr = info.getFieldPattern(cfgData.getStatusField());
			CawPattern pat = CawGlobal.getPattern(patstr);
			if (pat instanceof OptionsPattern || "boolean".equals(pat.getType())) {
				return "combo";
			} else if (pat instanceof LookupPattern) {
				return "lookup";
			}
			return "string";
		}
		return "";
	}

	/**
	 * Returns the lookup code used to fetch descriptions of picked status records, or "" when the
	 * status field is not a lookup.
	 */
	public String getStatusLookupType() {
		if (cfgData == null || StringLib.isEmpty(cfgData.getStatusField())) {
			return "";
		}
		StSearchInfo info = CawGlobal.getSearchInfo(this.lookupType);
		if (info != null) {
			String patstr = info.getFieldPattern(cfgData.getStatusField());
			CawPattern pat = CawGlobal.getPattern(patstr);
			if (pat instanceof LookupPattern) {
				return pat.getCode();
			}
		}
		return "";
	}

	/**
	 * Lists the choices for the statuscombo column: the trimmed items of an options pattern, or
	 * false and true with their messages for a boolean pattern. Otherwise the list is empty.
	 */
	public List<ComboOption> getStatusComboOption() {
		List<ComboOption> availops = new ArrayList<>();

		if (cfgData == null || StringLib.isEmpty(cfgData.getStatusField())) {
			return availops;
		}

		StSearchInfo info = CawGlobal.getSearchInfo(this.lookupType);
		if (info != null) {
			List<OptionItem> options;
			String patstr = info.getFieldPattern(cfgData.getStatusField());
			CawPattern pat = CawGlobal.getPattern(patstr);
			if (pat instanceof OptionsPattern) {
				options = ((OptionsPattern) pat).getItems();
				if (options != null && options.size() > 0) {
					for (OptionItem option : options) {
						ComboOption op = new ComboOption();
						op.setValue(option.getValue().trim());
						op.setLabel(option.getLabel().trim());
						availops.add(op);
					}
				}
			} else if ("boolean".equals(pat.getType())) {
				ComboOption op = new ComboOption();
				op.setValue("false");
				op.setLabel(CawGlobal.getMess("filter.false"));
				availops.add(op);
				op = new ComboOption();
				op.setValue("true");
				op.setLabel(CawGlobal.getMess("filter.true"));
				availops.add(op);
			}
		}
		return availops;
	}

}
