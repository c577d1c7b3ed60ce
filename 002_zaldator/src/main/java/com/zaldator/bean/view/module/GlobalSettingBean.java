/*
 * Backs the global settings screen, which edits one settings record: it loads that record and
 * turns its stored strings and JSON into editable forms, reacts to field changes, and writes those
 * forms back before saving. After a create, a refresh or a successful read, prepareData and the
 * init methods rebuild the view state: watermark groups, date-format options and examples, related
 * modules and device-registration users. beforeSave reverses each of those conversions.
 * valueChange and actionPerformed route UI events by component id or action command, mostly
 * recomputing example text and re-rendering named page regions. Most handlers read mainTable,
 * sTable and mainTableName, which prepareData sets, so they assume it has already run.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zaldator.CawContext;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.util.BpmJSFUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.cordchat.SyncConfig;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.TimeScheduleDto;
import com.zaldator.core.share.dto.apv.StatusCalcLib;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.dto.ge.GrWatermarkDto;
import com.zaldator.core.share.dto.ge.WatermarkInfo;
import com.zaldator.core.share.email.EmailServerCfg;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.CordchatLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.flag.FlagLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.udf.ModuleUdfField;
import com.zaldator.core.share.udf.UdfColType;
import com.zaldator.core.share.udf.UdfField;
import com.zaldator.core.share.util.BpmShareUtil;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.MessTreeComboNode;
import com.zaldator.web.handler.M18CordchatHander;
import com.zaldator.web.handler.UDFHandler;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

import org.apache.http.HttpResponse;

@ManagedBean(name="globalSetting")
@ViewScoped
public class GlobalSettingBean extends ModuleBean {
	private static final long serialVersionUID = 1L;
	/**
	 * Main settings table, assigned in prepareData; only row 1 is ever read or written, as the
	 * single settings record.
	 */
	SqlTable mainTable;
	/**
	 * Security sub-table "globalsecurity"; like the main table, only row 1 is used.
	 */
	SqlTable sTable;
	/**
	 * Prefix of many component ids, e.g. "<name>_dateSeparator", which valueChange and
	 * validateValue compare against.
	 */
	String mainTableName;
	/**
	 * The grwatermark rows as last loaded by prepareWaterMark; beforeSave merges them with
	 * grWatermarkList to keep existing row data.
	 */
	private SqlTable watermarkData = null;
	/**
	 * One group per status key shown in the UI, each holding its per-language watermark entries; a
	 * group's position becomes its saved priority.
	 */
	private List<GrWatermarkDto> grWatermarkList = new ArrayList<>();
	/**
	 * Workflow recalculation schedule, round-tripped through the wfSchJson column as JSON.
	 */
	private TimeScheduleDto wfSchDto = new TimeScheduleDto();
	/**
	 * Related module codes, stored joined in the relcModule column and split again on load.
	 */
	private List<String> tModules = new ArrayList<>();
	private Map<String, String> moduleList;
	private M18CordchatHander cordchatHandler = new M18CordchatHander();
	private TreeComboData pwdStringItems = new TreeComboData();
	
	/**
	 * User ids for device registration, stored in the devRegUserList column as a ";"-separated
	 * string.
	 */
	private List<Long> devRegUserList = new ArrayList<>();
	
	@Override
	public void initialized() {
		super.initialized();
		moduleList = BpmJSFUtil.getModuleList();
		if (StringLib.isEmpty(mainTableName)) {
			// The main table name is taken from the module definition only when no value is
			// already set.
			mainTableName = CawGlobal.getModule(getModuleController().getModule()).getMainTable();
		}
		GlobalSetting gs = CawGlobal.getGlobalOption();
		((ModuleController) controller).setId(gs.getId());
		controller.setVariable("com.zaldator.draft.codeEqual", true);
		controller.setVariable("optionSelected", "yyyy/MM/dd");// optionSelected即暂存值，年月日的默认值
		controller.setVariable("outboundURL", CawLib.getConfigWebUrl());
		// Builds the password-string tree once here; it depends only on the data dictionary, not
		// on the record.
		createPwdStringItems();
		// The listener decides which cells and row actions are allowed in the date formula table,
		// locking built-in rows.
		getTableModel("globaldateformula").addListener(new ActionListener());
	}

	@Override
	public void afterCreated(ModuleAction action) {
		super.afterCreated(action);
		// A new record only needs the table-derived state; schedule and chat config are left at
		// their field defaults.
		prepareData();
	}

	@Override
	public void afterRefresh(ModuleAction action) {
		super.afterRefresh(action);
		prepareData();
		// Unlike afterCreated, a refresh also reparses the JSON columns, because the reloaded
		// record may hold different values.
		initTimeScheduleDto();
		initCordchatConfig();
	}

	@Override
	public void afterRead(ModuleAction action) {
		super.afterRead(action);
		// A false status means the read did not succeed, so the previous view state is kept rather
		// than rebuilt from possibly empty data.
		if((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)){
			prepareData();
			initTimeScheduleDto();
			initCordchatConfig();
		}
	}

	@Override
	protected boolean beforeSaveAction(ModuleAction action) {
		boolean ok = super.beforeSaveAction(action);
		if (!ok)
			return false;

		SqlEntity entity = (SqlEntity)action.getData(ModuleAction.ActionParam.entity);
		// A save with no entity in the action parameters is rejected before beforeSave runs.
		if(entity == null) return false;
		
		return true;
	}

	// 在保存时将实体对象保存为json字符串
	@Override
	public void beforeSave(ModuleAction action) {
		super.beforeSave(action);
		// WriteMapNullValue keeps null-valued properties in the JSON, and initTimeScheduleDto
		// parses this column back.
		getMainData().setString(1, "wfSchJson",
				JSON.toJSONString(wfSchDto, SerializerFeature.WriteMapNullValue));
		
		getMainData().setString(1, "relcModule", BpmShareUtil.connectStrings(tModules));
		
		getMainData().setString(1, "cordchatNonEmpUserConfig",
				JSON.toJSONString(cordchatHandler.storeCordchatCfg(), SerializerFeature.WriteMapNullValue));
		
		CawBeanUtil.addActionParamKey("allFileTypes", ModuleAction.ActionType.save);
		
		SqlTable dateFormula = getEntity().getData("globaldateformula");
		// Iterates from the last row down to 1, because deleting a row shifts the rows after it;
		// going backwards keeps the indexes still to visit valid.
		for (int i = dateFormula.size(); i >= 1; i--) {
			// A row is removed only when both code and formula are empty; a row with just one of
			// them filled is kept.
			if (StringLib.isEmptyStr(dateFormula.getString(i, "code")) && StringLib.isEmptyStr(dateFormula.getString(i, "formula"))) {
				dateFormula.deleteRow(i);
			}
		}
		
		watermarkDtoToSqlTable();
		
		//这里把list转成;隔开的字符串数据，下次再把数据转成list
		SqlTable mdata = getEntity().getMainData();
		// Example: users [5, 12] become "5;12;"; the trailing ";" gives an empty last piece, which
		// prepareData skips when splitting.
		StringBuffer sb = new StringBuffer();
		for(long uid : devRegUserList){
			sb.append(uid).append(";");
		}
		mdata.setString(1, "devRegUserList", sb.toString());
	}
	
	/**
	 * Rebuilds the grwatermark sub-table from the UI groups. The first pass indexes the old rows
	 * by statusKey+langKey; on duplicates it keeps the row with the larger id, and a tie keeps the
	 * earlier row because of "<=". For example, rows with ids 3 and 7 for the same key resolve to
	 * the id-7 row. The second pass writes one row per language entry of each group. Matching old
	 * rows are copied whole so their other columns survive, while new rows get only their keys.
	 */
	private void watermarkDtoToSqlTable() {
		SqlTable saveData = watermarkData.genEmptyTable();
		Map<String, Integer> indexMap = new HashMap<>();
		// 如果有重复的数据就保留最新的那笔
		for (int i : watermarkData) {
			String key = watermarkData.getString(i, "statusKey") + watermarkData.getString(i, "langKey");
			if (indexMap.containsKey(key)
				&& watermarkData.getLong(i, "id") <= watermarkData.getLong(indexMap.get(key), "id")) {
				continue;
			}
			indexMap.put(key, i);
		}
		for (int i = 1; i <= grWatermarkList.size(); i++) {
			GrWatermarkDto grDto = grWatermarkList.get(i - 1);
			for (WatermarkInfo infoDto : grDto.getLangWaterList()) {
				int index = saveData.addRow();
				if (indexMap.containsKey(infoDto.getKey() + infoDto.getLangKey())) {
					SqlTableLib.copyRow(indexMap.get(infoDto.getKey() + infoDto.getLangKey()), watermarkData, index, saveData);
				} else {
					saveData.setString(index, "statusKey" , infoDto.getKey());
					saveData.setString(index, "langKey", infoDto.getLangKey());
				}
				
				// Priority is the 1-based group position, so the first group saves priority 1 and
				// reordering groups changes the saved priorities.
				saveData.setInteger(index, "priority", i);
				saveData.setString(index, "photoCode", infoDto.getImgCode());
				saveData.setBoolean(index, "expired", grDto.isExpired());
			}
			
		}
		// Replaces the whole sub-data, so rows for statuses or languages no longer in
		// grWatermarkList are not saved.
		getEntity().getSubDatas().put("grwatermark", saveData);
	}

	// DD字段全名格式
	// #company# - #accountNo#
	// 前台显示是省略表名的
	// accountNo
	// 树节点要保存的DD字段格式
	// company_accountNo
	// DD字段要保存的时候是省略#号的。
	public void createPwdStringItems() {
		pwdStringItems = new TreeComboData();
		
		DdTable employee = CawGlobal.getDDTable("employee");
		if (employee != null ) {
			MessTreeComboNode treeNode = new MessTreeComboNode("empFolder", "", "employee", null);
			treeNode.setOption("pattern", "");
			treeNode.setOption("folder", true);
			pwdStringItems.addNode(treeNode);
			// UDF definitions are loaded once per table and passed to isPwdStringItem for each
			// column, rather than read again per column.
			List<UdfField> udfFieldList = getUdfFieldList("employee", "employee");
			for (DdColumn ddCol : employee.getColumn().values()) {
				if (isPwdStringItem(ddCol, udfFieldList)) {
					String colMess = "#employee# - #" + ddCol.getMess() + "#";
					treeNode = new MessTreeComboNode("employee_" + ddCol.getName(), "empFolder", colMess, "employee_" + ddCol.getName());
					treeNode.setOption("pattern", ddCol.getDefPattern());
					treeNode.setOption("folder", false);
					pwdStringItems.addNode(treeNode);
				}
			}
		}
		
		DdTable user = CawGlobal.getDDTable("user");
		if (user != null) {
			MessTreeComboNode treeNode = new MessTreeComboNode("userFolder", "", "user", null);
			treeNode.setOption("pattern", "");
			treeNode.setOption("folder", true);
			pwdStringItems.addNode(treeNode);
			List<UdfField> udfFieldList = getUdfFieldList("user", "user");
			for (DdColumn ddCol : user.getColumn().values()) {
				//不能使用password做入password串
				if (ddCol.getName().equals("password")) {
					continue;
				}
				if (isPwdStringItem(ddCol, udfFieldList)) {
					String colMess = "#user# - #" + ddCol.getMess() + "#";
					treeNode = new MessTreeComboNode("user_" + ddCol.getName(), "userFolder", colMess, "user_" + ddCol.getName());
					treeNode.setOption("pattern", ddCol.getDefPattern());
					treeNode.setOption("folder", false);
					pwdStringItems.addNode(treeNode);
				}
			}
		}
		
	}
	
	//获取udf 自定义字段集合
	private List<UdfField> getUdfFieldList(String module, String table) {
		// Stays null when no UDF definition exists; isPwdStringItem treats null like an empty
		// list.
		List<UdfField> udfFieldList = null;
		ModuleUdfField udfField = UDFHandler.readUdfFields(module, table);
		if (udfField != null) {
			udfFieldList = udfField.getFields();
		}
		return udfFieldList;
	}
	
	/**
	 * For a UDF column, it looks for the UDF field whose code equals the column name and accepts
	 * only the Num or Str column types; with no match it falls through to false. For other
	 * columns, i18n fields are rejected and decimal, numeric and int types are accepted. A varchar
	 * qualifies only when its default pattern resolves to a TextPattern with length >= 0 and code
	 * other than "imgCode". Every other type returns false.
	 */
	private boolean isPwdStringItem(DdColumn ddCol, List<UdfField> udfFieldList) {
		if (ddCol == null) {
			return false;
		}
		
		if ( ddCol.isUdf()) {
			if (udfFieldList == null || udfFieldList.isEmpty()) {
				return false;
			}
			// ddCol udf
			for (UdfField field : udfFieldList ) {
				if ( field.getCode().equals(ddCol.getName())) {
					if ( field.getColType().equals(UdfColType.Num.getValue())
						|| field.getColType().equals(UdfColType.Str.getValue())) {
						return true;	
					} else {
						return false;
					}
				}
			}
		} else {
			if ( ddCol.isI18nField() ) {
				return false;
			}
			//number
			if (ddCol.getType().equals("decimal") || ddCol.getType().equals("numeric")
				|| ddCol.getType().equals("int")) {
				return true;
			}
			//text not length
			if ( ddCol.getType().equals("varchar") && StringLib.isNotEmpty(ddCol.getDefPattern())) {
				CawPattern pattern = CawGlobal.getPattern(ddCol.getDefPattern());
				if ( pattern != null && pattern instanceof TextPattern ) {
					TextPattern tPat = (TextPattern)pattern;
					if ( tPat.getLength() < 0)
						return false;
					
					if ( pattern.getCode().equals("imgCode"))
						return false;
					
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * An empty column yields a fresh default schedule, so wfSchDto is never left holding the
	 * previous record's schedule.
	 */
	private void initTimeScheduleDto() {
		String schJson = getMainData().getString(1, "wfSchJson");
		if (StringLib.isEmpty(schJson)) {
			wfSchDto = new TimeScheduleDto();
			return;
		}
		wfSchDto = JSON.parseObject(schJson, TimeScheduleDto.class);
	}

	private void initCordchatConfig() {
		String ccConfig = getMainData().getString(1, "cordchatNonEmpUserConfig");
		// An empty config leaves the handler's current state as it is instead of resetting it.
		if(StringLib.isEmpty(ccConfig)){
			return;
		}
		cordchatHandler.initCordchatCfg(JSON.parseObject(ccConfig, SyncConfig.class));
	}
	
	@Override
	protected boolean beforeDeleteAction(ModuleAction action) {
		// Always refuses, so the global settings record cannot be deleted from this screen.
		return false;
	}
	@SuppressWarnings("rawtypes")
	public void prepareData() {
		mainTable = getMainData();
		mainTableName = getEntity().getMainTableName();
		sTable = getEntity().getData("globalsecurity");
		createDateSequenceOption();
		createDocDateSequenceOption();
		initExample();
		prepareWaterMark();
		// Styles 0 and 1 both mean percentage mode, so a record with no style set yet shows
		// percentage; any other value means pixel mode.
		int wmSizeStyle = getMainData().getInteger(1, "wmSizeStyle");
		if(wmSizeStyle==0 || wmSizeStyle == 1){
			controller.setVariable("percentageCheck", true);
			controller.setVariable("pixelCheck", false);
			controller.setVariable("percentageCheck", true);
		}else{
			controller.setVariable("pixelCheck", true);
			controller.setVariable("percentageCheck", false);
		}
		// Enforces a minimum of 10: a stored 6 becomes 10, while 10 or more stays unchanged.
		if (sTable.getInteger(1, "dayMaxTime")<10) {
			sTable.setInteger(1, "dayMaxTime", 10);
		}

		SqlTable dateFormula = getEntity().getData("globaldateformula");

		// The desc column is added when absent so that the loop below, langChanged and cell edits
		// have a column to write the translated description into.
		if (!dateFormula.isFieldExist("desc")) {
			dateFormula.addField(new SqlTableField("desc", String.class));
		}

		for (int i : dateFormula) {
			dateFormula.setString(i, "desc", CawGlobal.getMess(dateFormula.getString(i, "messcode")));
		}
		
		// Cleared first so a record without relcModule shows no modules; when a value exists, the
		// list is replaced by the split result.
		tModules.clear();
		String relcModule = getMainData().getString(1, "relcModule");
		if(!StringLib.isEmpty(relcModule))
			tModules = BpmShareUtil.splitModules(relcModule);
		
		// Parses the ";"-joined form written by beforeSave, e.g. "5;12;" gives [5, 12]; empty
		// pieces are skipped before conversion.
		devRegUserList.clear();
		String userStr = mainTable.getString(1, "devRegUserList");
		if(!StringLib.isEmpty(userStr)){
			String[] userArray = userStr.split(";");
			for(String uStr : userArray){
				if(!StringLib.isEmpty(uStr))
					devRegUserList.add(ConvertLib.toLong(uStr));
			}
		}
	}

	/**
	 * Builds grWatermarkList from two sources: the system status list (wmList) and the saved
	 * grwatermark rows. Languages that no wmList entry covers are passed to appendStatusInfo.
	 * Saved rows come first: each valid row records an entry and removes its language from
	 * missStatus. Statuses and languages still missing afterwards are filled from the system
	 * defaults. Finally each group collects its entries in the order of the language list.
	 */
	private void prepareWaterMark() {

		List<WatermarkInfo> wmList = StatusCalcLib.getWmList();
		Set<String> missLang = new HashSet<>();
		for (MyMessLang lang : MessLib.getMessInfo().getLangList()) {
			missLang.add(lang.getKey());
		}
		for (WatermarkInfo info : wmList) {
			missLang.remove(info.getLangKey());
		}
		StatusCalcLib.appendStatusInfo(missLang);
		// 系统状态的数据
		Map<String, WatermarkInfo> wmMap = new HashMap<>();
		for (WatermarkInfo info : wmList) {
			wmMap.put(info.getKey() + info.getLangKey(), info);
		}
		// 缺乏的状态
		Map<String, Set<String>> missStatus = new HashMap<String, Set<String>>();
		for (WatermarkInfo wm : wmList) {
			String statusKey = wm.getKey();
			String langKey = wm.getLangKey();
			if (!missStatus.containsKey(statusKey)) {
				missStatus.put(statusKey, new HashSet<String>());
			}
			missStatus.get(statusKey).add(langKey);
		}
		watermarkData = getEntity().getData("grwatermark");
		Map<String, GrWatermarkDto> grWatermarkMap = new HashMap<>();
		Map<String, WatermarkInfo> statusInfoDataMap = new LinkedHashMap<>();
		grWatermarkList.clear();
		for ( int i : watermarkData ) {
			
			
			String statusKey = watermarkData.getString(i, "statusKey");
			String langKey = watermarkData.getString(i, "langKey");
			String key = statusKey + langKey;
			// 跳过系统中已无此状态或语言不存在、已过期的记录
			WatermarkInfo info = wmMap.get(key);
			MyMessLang lang = MessLib.getMessInfo().getLang(langKey);
			// Saved rows are ignored when their status/language pair is no longer in the system
			// list, or when the language is unknown or marked expired.
			if(info == null || lang == null || lang.isExpired()){
				continue;
			}
			if (statusInfoDataMap.get(statusKey) == null) {
				WatermarkInfo statusInfo = new WatermarkInfo();
				statusInfo.setKey(statusKey);
				statusInfo.setLangKey(langKey);
				statusInfo.setMess(info.getMess());
				// For saved rows, expired and priority come from the saved data, while message and
				// images come from the system info.
				statusInfo.setExpired(watermarkData.getBoolean(i, "expired"));
				statusInfo.setPriority(watermarkData.getInteger(i, "priority"));
				statusInfo.setSysImgCode(info.getSysImgCode());
				statusInfo.setSysImgPath(info.getSysImgPath());
				statusInfo.setImgCode(info.getImgCode());
				statusInfoDataMap.put(statusKey + langKey, statusInfo);
			}
			
			Set<String> langSet = missStatus.get(statusKey);
			if (langSet != null) {
				langSet.remove(langKey);
				if (langSet.isEmpty()) {
					missStatus.remove(statusKey);
				}
			}
			
			// Groups are created on first sight of a status, so grWatermarkList follows the order
			// of the saved rows.
			GrWatermarkDto dto = grWatermarkMap.get(statusKey);
			if (dto == null) {
				dto = new GrWatermarkDto();
				dto.setStatusDesc(info.getMess());
				dto.setExpired(info.isExpired());
				grWatermarkMap.put(statusKey, dto);
				grWatermarkList.add(dto);
			}
		}
		// Fills in the remaining combinations from the system defaults; groups added here come
		// after those from saved rows, in HashMap iteration order.
		for (Map.Entry<String, Set<String>> entry : missStatus.entrySet()) {
			String statusKey = entry.getKey();
			for (String langKey : entry.getValue()) {
				WatermarkInfo info = wmMap.get(statusKey + langKey);
				MyMessLang lang = MessLib.getMessInfo().getLang(langKey);
				if(info == null|| lang == null || lang.isExpired()) {
					continue;
				}
				if (statusInfoDataMap.get(statusKey) == null) {
					WatermarkInfo statusInfo = new WatermarkInfo();
					statusInfo.setKey(statusKey);
					statusInfo.setLangKey(langKey);
					statusInfo.setMess(info.getMess());
					statusInfo.setExpired(info.isExpired());
					statusInfo.setPriority(info.getPriority());
					statusInfo.setSysImgCode(info.getSysImgCode());
					statusInfo.setSysImgPath(info.getSysImgPath());
					statusInfo.setImgCode(info.getImgCode());
					statusInfoDataMap.put(statusKey + langKey, statusInfo);
				}

				GrWatermarkDto dto = grWatermarkMap.get(statusKey);
				if (dto == null) {
					dto = new GrWatermarkDto();
					dto.setStatusDesc(info.getMess());
					dto.setExpired(info.isExpired());
					grWatermarkMap.put(statusKey, dto);
					grWatermarkList.add(dto);
				} 
			}
		}
		// Attaches entries by walking the language list, so each group's entries follow that order
		// whatever order the rows had.
		for (Map.Entry<String, GrWatermarkDto> entry : grWatermarkMap.entrySet()) {
			for (MyMessLang lang : MessLib.getMessInfo().getLangList()) {
				String key = entry.getKey() + lang.getKey();
				WatermarkInfo statusInfo = statusInfoDataMap.get(key);
				if (statusInfo != null) {
					entry.getValue().getLangWaterList().add(statusInfo);
				}
			}
		}
	}

	private void initExample() {
		initDateExample();
		initDocDateExample();
	}

	private String getDateFormat(String dateSequence, String separator) {
		// Turns a "/"-based sequence into a format, e.g. "yyyy/MM/dd" with "-" gives "yyyy-MM-dd".
		return dateSequence.replace("/", separator);
	}

	private void initDateExample() {
		String dateExample = DateLib.formatDate(new Date(), getDateFormat(mainTable.getString(1, "dateSequence"),
				mainTable.getString(1, "dateSeparator")));
		// The example shown is the localized "example" message, two spaces, then today's date in
		// the configured format.
		controller.setVariable("dateExample", CawGlobal.getMess("example").concat("  ").concat(dateExample));
	}

	private void initDocDateExample() {
		int language = mainTable.getInteger(1, "docDateLanguage");// 1：英文；2：自定义；3：中文
		// 先启用分隔符和顺序字段
		WebUtil.setDisabled(false, mainTableName + "_docDateSeparator");
		WebUtil.setDisabled(false, mainTableName + "_docDateSequence");
		String docDateExample = "";// 报表日期例子
		// An unset language (0) is treated as English.
		if (language == 0)
			language = 1;
		if (language == 2) {
			docDateExample = DateLib.formatDate(new Date(), getDateFormat(mainTable.getString(1, "docDateSequence"),
					mainTable.getString(1, "docDateSeparator")));
		} else if (language == 3) {
			WebUtil.setDisabled(true, mainTableName + "_docDateSeparator");
			WebUtil.setDisabled(true, mainTableName + "_docDateSequence");
			String pattern = "yyyy年MM月dd日";
			docDateExample = DateLib.formatDate(new Date(), pattern);
		} else {
			WebUtil.setDisabled(true, mainTableName + "_docDateSeparator");
			// The English form uses spaces and turns MM into MMM for an abbreviated month name,
			// e.g. "dd/MM/yyyy" becomes "dd MMM yyyy", formatted with an English locale.
			String pattern = getDateFormat(mainTable.getString(1, "docDateSequence"), " ").replaceAll("M{2}", "MMM");
			SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.forLanguageTag("en"));
			docDateExample = format.format(new Date());
		}
		controller.setVariable("docDateExample", CawGlobal.getMess("example").concat("  ").concat(docDateExample));
	}

	@Override
	public boolean validateValue(ValidateEvent ve) {
		// The base validation runs first; if it rejects the value, no screen-specific check runs.
		boolean returnValue = super.validateValue(ve);

		if (!returnValue) {
			return returnValue;
		}
		UIComponent componnent = ve.getComponent();
		String id = componnent.getId();

		if ("img_upload".equals(id)) {
			// Clearing the upload resets the entry to its system image, and returning false keeps
			// the empty value out.
			WatermarkInfo infoDto = (WatermarkInfo) FacesUtil.getInteratorVar(componnent);	
			if(StringLib.isEmpty((String)ve.getNewValue())){	
				infoDto.setImgCode(infoDto.getSysImgCode());
				return false;
			}
		} else if ("globalsecurity_pwdExpiredAlertDay".equals(id)) {
			// The alert day must be strictly less than the interval: with timeInterval 30, 30 is
			// rejected with a message and 29 is accepted.
			if ((Integer) ve.getNewValue() >= sTable.getInteger(1, "timeInterval")) {
				MessageUtil.postMessage(WebMessage.MessageType.ERROR,
						CawGlobal.getMess("msg.mustLessThanTimeIntervalInDays"), false, true);
				return false;
			}
		} else if ((mainTableName + "_mailMaximumPeriod").equals(id) && isAwsSaas()){
			int newval = ConvertLib.toInteger(ve.getNewValue());
			if(newval < 60){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		UIComponent componnent = vce.getComponent();
		String id = componnent.getId();
		if ((mainTableName + "_dateSeparator").equals(id)) {
			// An empty separator is reset to "/" so the format always has one; the example and
			// combo labels are then rebuilt from it.
			if (mainTable.getString(1, id).isEmpty())
				mainTable.setString(1, id, "/");
			initDateExample();
			createDateSequenceOption();
			WebUtil.update(id, mainTableName + "_dateSequence");
		} else if ((mainTableName + "_docDateSeparator").equals(id)) {
			if (mainTable.getString(1, id).isEmpty())
				mainTable.setString(1, id, "/");
			initDocDateExample();
			createDocDateSequenceOption();
			WebUtil.update("repDateFormat");
		} else if ((mainTableName + "_dateSequence").equals(id)) {
			initDateExample();
			WebUtil.update("repDateFormat", mainTableName + "_dateSequence");
		} else if ("syncUserInvite".equals(id) || "syncUserKick".equals(id)) {
			WebUtil.update("cordchat_tab");
		} else if ((mainTableName + "_docDateSequence").equals(id)) {
			// The sequence combo is bound to the optionSelected variable, so its choice is copied
			// into docDateSequence here before the example is rebuilt.
			mainTable.setString(1, "docDateSequence", (String) controller.getVariable("optionSelected"));
			initDocDateExample();
			WebUtil.update("repDateFormat");
		} else if ((mainTableName + "_docDateLanguage").equals(id)) {
			int language = mainTable.getInteger(1, id);
			if (language == 3) {
				// Choosing the Chinese form sets docDateSequence to the year-month-day pattern and
				// locks the field.
				mainTable.setString(1, "docDateSequence", "yyyy/MM/dd");
				WebUtil.setDisabled(true, mainTableName + "_docDateSequence");
			} else if (language == 2) {
				// Switching to the custom form resets the separator to "/", so the dependent
				// options start from a defined value.
				mainTable.setString(1, "docDateSeparator", "/");
			}

			initDocDateExample();
			createDocDateSequenceOption();
			WebUtil.update("repDateFormat");
		}
		else if("globalsecurity_passwordRequired".equals(id) ) {
			WebUtil.update("securityPanel");
		}  else if(id != null && id.startsWith(mainTableName+"_wm")){
			if(id.endsWith("_wmSizeStyle")){
				WebUtil.update(mainTableName+"_wmSize");
			}
			WebUtil.update("demo_img_div");
		}else if("percentageCheck".equals(id)){
			// The percentage and pixel checkboxes exclude each other: the other box is set to the
			// opposite value and wmSizeStyle becomes 1 for percentage or 2 for pixel.
			if((boolean) vce.getNewValue()) {
				controller.setVariable("pixelCheck", false);
				getMainData().setInteger(1, "wmSizeStyle", 1);
			}else {
				controller.setVariable("pixelCheck", true);
				getMainData().setInteger(1, "wmSizeStyle", 2);
			}
			WebUtil.update("scalePanel");
			WebUtil.update("demo_img_div");
		} else if ("pixelCheck".equals(id)) {
			if((boolean) vce.getNewValue()) {
				controller.setVariable("percentageCheck", false);
				getMainData().setInteger(1, "wmSizeStyle", 2);
			}else {
				controller.setVariable("percentageCheck", true);
				getMainData().setInteger(1, "wmSizeStyle", 1);
			}
			WebUtil.update("scalePanel");
			WebUtil.update("demo_img_div");
		} else if ((mainTableName + "_enableArchive").equals(id)) {
			WebUtil.update("archiveSchedule_group");
		} else if ("globalsecurity_userErrorLock".equals(id)) {
			WebUtil.update("errorLockPanel");
		} else if ("globalsecurity_ipRange".equals(id)) {
			WebUtil.update("ipRangePanel");
		} else if ("globalsetting_autoLogin".equals(id)) {
			WebUtil.update("autoLoginDays");
		} else if ("dateFormulaTable".equals(id)) {
			// After a cell edit, the description is re-derived from messcode, and the row is
			// stamped with the current user and time.
			EditTable editTable = (EditTable) vce.getComponent();
			int index = editTable.getCellRow();
			SqlTable dateFormula = getEntity().getData("globaldateformula");
			dateFormula.setString(index, "desc", CawGlobal.getMess(dateFormula.getString(index, "messcode")));
			
			updateModifyInfo(id, index, dateFormula);
		} else if("globalsecurity_periodicPwdChanged".equals(id) ) {
			if((boolean) vce.getNewValue()) {
			} else {
				// Turning off periodic password changes also turns off the expiry alert; turning
				// it on leaves the alert setting as it is.
				sTable.setBoolean(1, "pwdExpiredAlert", false);
			}
			WebUtil.update("periodicPanel");
		} else if ("globalsecurity_pwdExpiredAlert".equals(id) ) {
			WebUtil.update("periodicPanel");
		} else if ((mainTableName + "_wfSchRun").equals(vce.getComponent().getId())) {
			// Turning the schedule off discards it, so beforeSave stores a default schedule.
			if(!getMainData().getBoolean(1, "wfSchRun"))
				wfSchDto = new TimeScheduleDto();
			
			WebUtil.update("workflowSch_panel");
		} else if ("globalsecurity_timeInterval".equals(id)) {
			// Keeps the alert day below the interval: lowering the interval to 20 while the alert
			// day is 25 sets it to 19.
			if ((Integer) vce.getNewValue() <= sTable.getInteger(1, "pwdExpiredAlertDay")) {
				sTable.setInteger(1, "pwdExpiredAlertDay", (Integer) vce.getNewValue() - 1);
			}
		} else if ((mainTableName + "_cordchatServer").equals(id) 
				|| (mainTableName + "_cordchatToken").equals(id)){
			String server = getMainData().getString(1, "cordchatServer");
			String token = getMainData().getString(1, "cordchatToken");
			// Teams and roles are loaded only once both server and token are filled, whichever of
			// the two changed last.
			if(!StringLib.isEmpty(server) && !StringLib.isEmpty(token)){
				cordchatHandler.initTeamsAndRoles(server, token);
				WebUtil.update("cordchatuser_panel");
			}
		} else if ("globalsetting_enableMaximum".equals(id)) {
			WebUtil.update("globalsetting_mailMaximum", "globalsetting_mailMaximumPeriod");
		} else if("globalsetting_enableDeviceReg".equals(id) ) {
			WebUtil.update("loginSetting");
		} else if("globalsetting_displayLoginText".equals(id) ){
			WebUtil.update("loginTextDiv");
		} 
		else if ("globalsecurity_manyWebUser".equals(id) || 
				"globalsecurity_manyAppUser".equals(id)) {
			WebUtil.update("otherpwdPanel");
		} else if ("globalsecurity_mfaEnable".equals(id)) {
			WebUtil.update("mfaPanel");
		}else if ("globalsecurity_mfaIpEnable".equals(id)) {
			WebUtil.update("mfaPanel");
		}
	}

	private void updateModifyInfo(String editTableId, int index, SqlTable data) {
		// Records the current user and time on the row and re-renders only that table row.
		data.setLong(index, "lastModifyUid", CawContext.getUser().getUid());
		data.setObject(index, "lastModifyDate", DateLib.getCurTime());
		ModuleUtil.updateEditTableRow(editTableId, index);
	}
	
	@Override
	public void dialogCallback(ViewActionEvent vae) {
		super.dialogCallback(vae);
		CawDialog dialog = (CawDialog)vae.getSource();
		// Only the invite and kick condition dialogs are passed on to the chat handler; other
		// dialogs get only the base handling.
		if(dialog.getDialogID().equals("kickTable_kickCondDlg") || 
				dialog.getDialogID().equals("inviteTable_inviteCondDlg")){
			cordchatHandler.handleDialogCallback(vae);
		}
	}
	
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String action = vae.getActionCommand();
		
		// After a language switch, every piece of text derived from messages is rebuilt: module
		// names, date option labels, examples, watermark and formula descriptions, and condition
		// button labels.
		if("langChanged".equals(action)){
			moduleList = BpmJSFUtil.getModuleList();
			createDateSequenceOption();
			createDocDateSequenceOption();
			initExample();
			
			SqlTable wmdata = getEntity().getData("grwatermark");
			for(int i = 1; i <= wmdata.size(); i++){
				String statusMess = wmdata.getString(i, "statusMess");
				// Rows without a statusMess code keep their current description.
				if(statusMess != null)
					wmdata.setString(i, "statusDesc", CawGlobal.getMess(statusMess));
			}
			
			SqlTable dateFormula = getEntity().getData("globaldateformula");
			for (int i : dateFormula) {
				dateFormula.setString(i, "desc", CawGlobal.getMess(dateFormula.getString(i, "messcode")));
			}
			
			SqlTable inviteTable = cordchatHandler.getInviteTable();
			if(inviteTable != null){
				for(int i : inviteTable){
					String cond = inviteTable.getString(i, "cond");
					// The button label shows "included all" for an empty filter and "filtered"
					// otherwise.
					if(StLookupLib.isEmptyFilter(cond)){
						inviteTable.setString(i, "inviteCondBtn", CawGlobal.getMess("condition.includedAll"));
					}else{
						inviteTable.setString(i, "inviteCondBtn", CawGlobal.getMess("condition.filtered"));
					}
				}
			}
			
			SqlTable kickTable = cordchatHandler.getKickTable();
			if(kickTable != null){
				for(int i : kickTable){
					String cond = kickTable.getString(i, "cond");
					if(StLookupLib.isEmptyFilter(cond)){
						kickTable.setString(i, "kickCondBtn", CawGlobal.getMess("condition.includedAll"));
					}else{
						kickTable.setString(i, "kickCondBtn", CawGlobal.getMess("condition.filtered"));
					}
				}
			}
		} else if("inviteTable".equals(vae.getComponent().getId())){
			if("inviteCondBtn".equals(vae.getActionCommand()))
				cordchatHandler.handleBtnClick(vae);
		} else if("kickTable".equals(vae.getComponent().getId())){
			if("kickCondBtn".equals(vae.getActionCommand()))
				cordchatHandler.handleBtnClick(vae);
		} else if("wfSchRunDo".equals(action)){
			wfSchRunDo();
		} else if("afterWfSchRunDo".equals(action)){
			afterWfSchRunDo();
		}
	}

	// 初始化日期格式选项
	public void createDateSequenceOption() {
		ComboOption option;
		// 选项
		ArrayList<ComboOption> dateSequenceOption = new ArrayList<>();// 日期下拉框选项
		// 年月日英语转换 year month day
		String separator = mainTable.getString(1, "dateSeparator");
		option = new ComboOption();
		option.setLabel(CawGlobal.getMess("year") + separator + CawGlobal.getMess("month") + separator
				+ CawGlobal.getMess("day"));
		option.setValue("yyyy/MM/dd");// default format
		option.setType("option");
		dateSequenceOption.add(option);

		option = new ComboOption();
		option.setLabel(CawGlobal.getMess("month") + separator + CawGlobal.getMess("day") + separator
				+ CawGlobal.getMess("year"));
		option.setValue("MM/dd/yyyy");
		option.setType("option");
		dateSequenceOption.add(option);

		option = new ComboOption();
		option.setLabel(CawGlobal.getMess("day") + separator + CawGlobal.getMess("month") + separator
				+ CawGlobal.getMess("year"));
		option.setValue("dd/MM/yyyy");
		option.setType("option");
		dateSequenceOption.add(option);
		controller.setVariable("dateSequenceOption", dateSequenceOption);
	}

	// 初始化报表日期格式选项
	public void createDocDateSequenceOption() {
		ComboOption option;
		// 选项
		ArrayList<ComboOption> docDateSequenceOption = new ArrayList<>();// 日期下拉框选项

		String separator = mainTable.getString(1, "docDateSeparator");// 将报表日期中的拼接符号取出
		int language = mainTable.getInteger(1, "docDateLanguage");// 将报表日期中的传的值取出

		// Seeds optionSelected from the stored sequence so the combo shows the current choice
		// before the options are rebuilt.
		controller.setVariable("optionSelected", mainTable.getString(1, "docDateSequence"));		
		
		if (language != 2) {
			separator = "/";
		}

		if (language == 3) {
			controller.setVariable("optionSelected", "yyyy/MM/dd");
			// Also writes optionSelected into row 1 of the main table.
			mainTable.setString(1, "optionSelected", "yyyy/MM/dd");
		}
		option = new ComboOption();

		option.setLabel(CawGlobal.getMess("year") + separator + CawGlobal.getMess("month") + separator
				+ CawGlobal.getMess("day"));
		option.setValue("yyyy/MM/dd");// default format
		option.setType("option");
		docDateSequenceOption.add(option);

		option = new ComboOption();
		option.setLabel(CawGlobal.getMess("month") + separator + CawGlobal.getMess("day") + separator
				+ CawGlobal.getMess("year"));
		option.setValue("MM/dd/yyyy");
		option.setType("option");
		docDateSequenceOption.add(option);

		option = new ComboOption();
		option.setLabel(CawGlobal.getMess("day") + separator + CawGlobal.getMess("month") + separator
				+ CawGlobal.getMess("year"));
		option.setValue("dd/MM/yyyy");
		option.setType("option");
		docDateSequenceOption.add(option);
		controller.setVariable("docDateSequenceOption", docDateSequenceOption);
	}

	public void sendTestMail() {
		// Copies the mail fields from row 1, including ones not yet saved, into a config and opens
		// the test dialog with it; no mail is sent from here.
		EmailServerCfg cfg = new EmailServerCfg();
		cfg.setServer(mainTable.getString(1, "mailServerIp"));
		cfg.setPort(mainTable.getInteger(1, "mailServerPort"));
		cfg.setUserName(mainTable.getString(1, "mailUser"));
		cfg.setPassword(mainTable.getString(1, "mailPwd"));
		cfg.setEmailAddr(mainTable.getString(1, "mailAccount"));
		cfg.setUseTLS(mainTable.getBoolean(1, "mailUseTLS"));
		cfg.setUseSSL(mainTable.getBoolean(1, "mailUseSSL"));
		cfg.setNeedAuth(mainTable.getBoolean(1, "mailNeedAuth"));

		CawDialog dlg = new CawDialog("/view/dialog/testMail.xhtml");
		dlg.setDialogID("testMailDlg");
		dlg.addParam("cfg", cfg);
		WebUtil.showDialog(dlg);
	}

	public void sendTestToken() {
		String server = mainTable.getString(1, "cordchatServer");
		String token = mainTable.getString(1, "cordchatToken");
		// Both values must be present; otherwise an error is posted and no check call is made.
		if (StringLib.isEmpty(server) || StringLib.isEmpty(token)) {
			MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("globalsetting.cordchatInvalidPara"),false,true);
			return;
		}
		
		if(CordchatLib.checkToken(server, token)){
			MessageUtil.postMessage(WebMessage.MessageType.SUCCESS, CawGlobal.getMess("success"), false, true);
		} else {
			MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("msg.invid_accessToken"), false, true);
		}
	}

	// 以长请求方式调用后台重新计算工作流审批人
	private void wfSchRunDo(){
		// Starts the approver recalculation as a long request and returns its key to the client
		// through a callback parameter.
		WsParameter ws = WsLib.createWsParam("bpm/wfs/recalcpator", "put");
		String longReqKey = WsLib.callLongRequestWs(ws);
		FacesUtil.getAssistant().addCallbackParam("longReqKey", longReqKey);
	}
	
	private void afterWfSchRunDo(){
		String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
		LongRequestCache lrc = LongRequestLib.get(longReqKey);
		// An unknown or no longer cached key ends the call silently, without any message.
		if(lrc == null)
			return;
		
		HttpResponse response = (HttpResponse) lrc.getResult();
		if(WsLib.isResponseOK(response)) {
			MessageUtil.postMessage(WebMessage.MessageType.SUCCESS, CawGlobal.getMess("success"), false, true);
		}else {
			List<CheckMsg> msgs = WsLib.getError(response);
			// Joins every error description, each followed by a space, into one error message.
			StringBuilder sb = new StringBuilder();
			for(CheckMsg msg : msgs)
				sb.append(msg.getInfo_desc()).append(" ");
			
			MessageUtil.postMessage(WebMessage.MessageType.ERROR, sb.toString(), false, true);
		}
	}
	
	public boolean isSecurityDis() {
		// True, meaning security fields are disabled, when no password is required.
		return !sTable.getBoolean(1, "passwordRequired");
	}

	public boolean isArchive() {
		return mainTable.getBoolean(1, "enableArchive");
	}

	public List<GrWatermarkDto> getGrWatermarkList() {
		return grWatermarkList;
	}

	public String getLangKeyMess(String langKey) {
		// Falls back to the raw key when no language with that key exists.
		MyMessLang lang = MessLib.getMessInfo().getLang(langKey);
		if (lang == null) {
			return langKey;
		}
		
		return lang.getDesc();
	}

	public TimeScheduleDto getWfSchDto() {
		return wfSchDto;
	}

	public void setWfSchDto(TimeScheduleDto wfSchDto) {
		this.wfSchDto = wfSchDto;
	}

	public M18CordchatHander getCordchatHandler() {
		return cordchatHandler;
	}

	public void setCordchatHandler(M18CordchatHander cordchatHandler) {
		this.cordchatHandler = cordchatHandler;
	}

	public List<String> gettModules() {
		return tModules;
	}

	public void settModules(List<String> tModules) {
		this.tModules = tModules;
	}
	
	public Map<String, String> getModuleList() {
		return moduleList;
	}

	public void setModuleList(Map<String, String> moduleList) {
		this.moduleList = moduleList;
	}

	public TreeComboData getPwdStringItems() {
		return pwdStringItems;
	}

	public void setPwdStringItems(TreeComboData pwdStringItems) {
		this.pwdStringItems = pwdStringItems;
	}

	/**
	 * Built-in date formula rows keep their code, messcode, type and formula read-only and cannot
	 * be deleted; row duplication is disabled for every row.
	 */
	class ActionListener implements TableActionListener {

		@Override
		public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
			SqlTable dateFormula = getEntity().getData("globaldateformula");
			if (dateFormula.getBoolean(rowIndex, "buildIn")) {
				// Other columns of built-in rows stay editable, as do all columns of user-added
				// rows.
				if ("code".equals(columnName) || "messcode".equals(columnName) || "type".equals(columnName) || "formula".equals(columnName)) {
					return false;
				}
			}
			
			return true;
		}

		@Override
		public boolean isActionEnable(String tableName, int rowIndex, String columnName, String action) {
			if ("dupRow".equals(action)) {
				return false;
			}

			SqlTable dateFormula = getEntity().getData("globaldateformula");
			if (dateFormula.getBoolean(rowIndex, "buildIn")) {
				if ("delRow".equals(action)) {
					return false;
				} 
			}
			
			return true;
		}

		@Override
		public boolean beforeAction(TableAction action) {
			// Allows every action that isActionEnable has not already disabled.
			return true;
		}
		
	}

	public boolean isAwsSaas(){
		return CawLib.isAwsSaas();
	}
	
	public boolean isChangeEmailSizeDisable(){
		// The mail size fields are disabled whenever enableMaximum is off.
		return !mainTable.getBoolean(1, "enableMaximum");
	}
	
	//是否启用设备(IMEI)注册功能
	public boolean withDevReg(){
		// Device registration depends on a feature flag, not on this record.
		boolean wflag = FlagLib.check("m18.deviceReg");
		return wflag;
	}

	public List<Long> getDevRegUserList() {
		return devRegUserList;
	}

	public void setDevRegUserList(List<Long> devRegUserList) {
		this.devRegUserList = devRegUserList;
	}
}
