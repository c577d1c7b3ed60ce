/*
 * A view-scoped JSF dialog controller for one lookup display format, meaning its shown columns,
 * sort order, filter and footer filter; the user can create, edit, save, save as, delete, preview
 * and mark it as default. initialized reads the dialog parameters, then loadFormat chooses the
 * new, system or user path from the sign of formatId, and each path starts from an entity fetched
 * through a REST call and fills the two filter groups. The pick-list getters build their models
 * from the entity's JSON on first render and from the user's current selection after that, and
 * save serializes those selections back into the entity. Flags for the caller collect in a
 * "closeParam" JSON object held in the controller variables, and beforeClose hands it back.
 */
package com.zaldator.bean.view.dialog.formatconfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.DialogViewListener;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.localinterface.modules.FormatLocal;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCol;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.FormatSort;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.LookupViewUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.WebRenderUtil;
import com.zaldator.web.component.pickList.PicklistModel;
import com.zaldator.web.component.pickList.event.PickListTransferEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;

/**
 * Controller for Format Configuration UI
 *
 */
@ManagedBean(name = "formatConfig")
@ViewScoped
public class FormatConfigBean extends ViewBean implements DialogViewListener {

	private static final long serialVersionUID = 20846138564411902L;
	/**
	 * The REST entity whose main data row 1 holds every stored format field (id, desc, cols, sort,
	 * condition, footerCondition, expired, createUid). Each successful create or read replaces it.
	 */
	private SqlEntity entity;

	private String menuCode;
	private String srcModule;
	private String lookupType;
	private StSearchInfo stSearchInfo;

	/**
	 * Zero means a new unsaved format, a negative value a system format and a positive value a
	 * stored user format. loadFormat dispatches on this sign, and "new", delete and the reopen
	 * paths set it before calling refresh.
	 */
	private long formatId;
	
	private boolean def; //默认格式

	private FilterGroupDto filterData;
	private FilterGroupDto footerFilterData;

	/**
	 * These stay null until the view first calls their getters. refresh nulls them so that the
	 * next render rebuilds them from the entity JSON instead of from the previous selection.
	 */
	private PicklistModel<FormatPickNode> colsPickModel;
	private PicklistModel<FormatPickNode> sortPickModel;

	/**
	 * Supplies the condition, show and sort fields for the lookup type. It is transient, so Java
	 * serialization of the bean skips it.
	 */
	private transient SearchFormatSrc formatSrc;
	
	private boolean isUdfLookup;

	@Override
	protected void initialized() {
		// The caller must pass "stParam", "id" and "isDef". "id" and "isDef" are unboxed, so a
		// missing value throws NullPointerException here.
		StParameter param = (StParameter) getController().getParam("stParam");
		// The original parameter is kept so that preview can build its own parameter from it
		// without changing the caller's.
		controller.setVariable("orgStParam", param);
		menuCode = param.getMenu();
		lookupType = param.getStSearch();
		formatSrc = StLookupLib.getFormatSrc(lookupType);
		stSearchInfo = CawGlobal.getSearchInfoNoInit(lookupType);
		srcModule = stSearchInfo.getAccessModule();

		controller.setVariable("showFooterFilter", LookupViewUtil.isShowFooterFilter(stSearchInfo));

		// "orgId" keeps the id the dialog was opened with, so save and delete can tell when they
		// touched that same format and raise the matching close flags.
		formatId = (Long) getController().getParam("id");
		controller.setVariable("orgId", formatId);
		isUdfLookup = ConvertLib.toBoolean(getController().getParam("isUdfLookup"));
		// fieldsArray, sortName and sortOrder carry the caller's current grid layout. The
		// pick-list getters apply them once and then clear them.
		controller.setVariable("fieldsArray", (String) getController().getParam("fieldsArray"));
		controller.setVariable("sortName", (String) getController().getParam("sortName"));
		controller.setVariable("sortOrder", (String) getController().getParam("sortOrder"));
		controller.setVariable("formatIsDef", ((Boolean) getController().getParam("isDef")).booleanValue());

		loadFormat(getController().getParams());
	}

	/**
	 * For example, id 0 creates a blank format, id -3 loads system format -3 into a fresh entity,
	 * and id 42 reads user format 42. It returns false when the REST call fails, after its
	 * messages have been posted.
	 */
	private boolean loadFormat(Map<String, Object> paramMap) {
		if (formatId == 0L) {
			return initNewFormat(paramMap);
		} else if (formatId < 0) {
			return initSysFormat(paramMap);
		} else {
			return initUserFormat(paramMap);
		}
	}

	/**
	 * The entity comes blank from the server. Each filter group comes from the parameter map when
	 * its key is present and is otherwise empty, and a key mapped to null also ends up as an empty
	 * group.
	 */
	private boolean initNewFormat(Map<String, Object> paramMap) {
		if (create()) {
			// a new format has no columns yet, so preview is disabled
			controller.setVariable("enablePreview", false);

			// fill filter by input value
			if (paramMap != null && paramMap.containsKey("filterData")) {
				filterData = (FilterGroupDto) paramMap.get("filterData");
				if (filterData == null) {
					filterData = new FilterGroupDto();
				}
			} else {
				filterData = new FilterGroupDto();
			}

			// fill footer filter by input value
			if (paramMap != null && paramMap.containsKey("footerFilterData")) {
				footerFilterData = (FilterGroupDto) paramMap.get("footerFilterData");
				if (footerFilterData == null) {
					footerFilterData = new FilterGroupDto();
				}
			} else {
				footerFilterData = new FilterGroupDto();
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates a blank entity and copies the system format's columns and sorts into it as JSON.
	 * Each filter is taken, in this order, from the parameter map key, the format's stored group,
	 * or its converted conditions. A map key holding null skips the format's own filter and gives
	 * an empty group. It returns false if create fails or no system format has this id.
	 */
	private boolean initSysFormat(Map<String, Object> paramMap) {
		if (create()) {

			Format format = StLookupLib.getSysFormat(stSearchInfo, formatId);
			if (format != null) {

				// fill filter by param
				if (paramMap != null && paramMap.containsKey("filterData")) {
					filterData = (FilterGroupDto) paramMap.get("filterData");
				} else {
					filterData = format.getFilterData();
					if (filterData == null) {
						filterData = StLookupLib.cond2Filter(format.getDyConds());
					}
				}
				if (filterData == null) {
					filterData = new FilterGroupDto();
				}

				// fill footer filter by param
				if (paramMap != null && paramMap.containsKey("footerFilterData")) {
					footerFilterData = (FilterGroupDto) paramMap.get("footerFilterData");
				} else {
					footerFilterData = format.getFooterFilterData();
					if (footerFilterData == null) {
						footerFilterData = StLookupLib.cond2Filter(format.getFooterConds());
					}
				}
				if (footerFilterData == null) {
					footerFilterData = new FilterGroupDto();
				}

				if (!ListLib.isEmpty(format.getCols())) {
					controller.setVariable("enablePreview", true);

					// Storing the columns in the entity lets getColsPickModel read them on first
					// render exactly as it does for user formats.
					entity.getMainData().setString(1, "cols", JSON.toJSONString(format.getCols()));
				} else {
					controller.setVariable("enablePreview", false);
				}

				if (!ListLib.isEmpty(format.getSorts())) {
					entity.getMainData().setString(1, "sort", JSON.toJSONString(format.getSorts()));
				}

				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the stored format. def comes from the "formatIsDef" variable, which initialized,
	 * readFormatAction or the askOpen callback set before this runs. Each filter is taken from the
	 * parameter map key, then from the stored JSON, then falls back to an empty group.
	 */
	private boolean initUserFormat(Map<String, Object> paramMap) {
		if (read(formatId)) {
			
			def = ConvertLib.toBoolean(controller.getVariable("formatIsDef"));
			

			List<FormatCol> cols = null;
			if (!StringLib.isEmpty(entity.getMainData().getString(1, "cols"))) {
				cols = JSON.parseArray(entity.getMainData().getString(1, "cols"), FormatCol.class);
			}

			// preview is only enabled when the format has columns
			controller.setVariable("enablePreview", ListLib.isNotEmpty(cols));

			// fill filter by param
			if (paramMap != null && paramMap.containsKey("filterData")) {
				filterData = (FilterGroupDto) paramMap.get("filterData");
			} else if (!StringLib.isEmpty(entity.getMainData().getString(1, "condition"))) {
				filterData = JSON.parseObject(entity.getMainData().getString(1, "condition"), FilterGroupDto.class);
			} else {
				filterData = null;
			}
			if (filterData == null) {
				filterData = new FilterGroupDto();
			}

			// fill footer filter by param
			if (paramMap != null && paramMap.containsKey("footerFilterData")) {
				footerFilterData = (FilterGroupDto) paramMap.get("footerFilterData");
			} else if (!StringLib.isEmpty(entity.getMainData().getString(1, "footerCondition"))) {
				footerFilterData = JSON.parseObject(entity.getMainData().getString(1, "footerCondition"), FilterGroupDto.class);
			} else {
				footerFilterData = null;
			}
			if (footerFilterData == null) {
				footerFilterData = new FilterGroupDto();
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * On success the entity is replaced. On failure the server's check messages are posted and the
	 * previous entity stays in place.
	 */
	private boolean create() {
		RestfulWs ws = WsFactory.createWS("entity/create/lookupformat", WsType.post);

		HttpResponse response = ws.sendRequest();
		if (WsFactory.isResponseOK(response)) {
			entity = WsFactory.resolveResponseAsEntity(response);
			return true;
		} else {
			handleCheckMsg(WsLib.getError(response));
			return false;
		}
	}

	/**
	 * The menu code is sent as "actionMenu" inside a JSON "param" query value, the same way save
	 * does it.
	 */
	private boolean read(long id) {
		RestfulWs ws = WsFactory.createWS("entity/read/lookupformat", WsType.get);
		ws.addQueryParam("id", String.valueOf(id));

		JSONObject jsonParam = new JSONObject();
		jsonParam.put("actionMenu", menuCode);
		ws.addQueryParam("param", jsonParam.toString());

		HttpResponse response = ws.sendRequest();
		if (WsFactory.isResponseOK(response)) {
			entity = WsFactory.resolveResponseAsEntity(response);
			return true;
		} else {
			handleCheckMsg(WsLib.getError(response));
			return false;
		}
	}

	/**
	 * Passing a null map makes the filters come from the stored entity rather than the dialog's
	 * opening parameters. Nothing is reset when loading fails.
	 */
	private void refresh() {
		if (loadFormat(null)) {
			colsPickModel = null;
			sortPickModel = null;
			// The callback parameter "status" tells the client-side handler that the reload
			// succeeded.
			WebUtil.update("com.zaldator.web.formID");

			FacesUtil.getAssistant().addCallbackParam("status", true);
		}
	}

	/**
	 * Writes lookupType, stKey, both filter groups, columns and sorts into row 1 and then PUTs the
	 * whole entity. getSortSetting returns null when no sort is picked, which stores an empty
	 * "sort" string.
	 */
	private void save(boolean saveAs) {
		if (entity != null) {
			if (saveAs) {
				// set FormatID = 0. So it will be a new format
				entity.getMainData().setLong(1, "id", 0L);
			}

			entity.getMainData().setString(1, "lookupType", lookupType);
			StSearchInfo stSearchInfo = CawGlobal.getSearchInfo(lookupType);
			entity.getMainData().setString(1, "stKey", stSearchInfo.getStKey());

			entity.getMainData().setString(1, "condition", JSON.toJSONString(filterData));
			entity.getMainData().setString(1, "footerCondition", JSON.toJSONString(footerFilterData));

			List<FormatCol> showSetting = getShowSetting();
			if(showSetting == null){
				entity.getMainData().setString(1, "cols", "");
			}else{
				entity.getMainData().setString(1, "cols", JSON.toJSONString(showSetting));
			}

			List<FormatSort> sortSetting = getSortSetting();
			if (sortSetting == null){
				entity.getMainData().setString(1, "sort", "");
			}else{
				entity.getMainData().setString(1, "sort", JSON.toJSONString(sortSetting));
			}

			RestfulWs ws = WsFactory.createWS("entity/save/lookupformat", WsType.put);
			ws.setEntity(new StringEntity(JSON.toJSONString(entity), "UTF-8"));

			JSONObject jsonParam = new JSONObject();
			jsonParam.put("actionMenu", menuCode);
			ws.addQueryParam("param", jsonParam.toString());

			HttpResponse response = ws.sendRequest();
			if (WsFactory.isResponseOK(response)) {
				// The response body is taken as the saved id. After a save as, formatId therefore
				// points at the new record and refresh reads that record.
				formatId = ConvertLib.toLong(WsFactory.resolveResponse(response));

    			setCloseParam("saved", true);
				// The "expired" flag is reported only when the format the dialog was opened with
				// was saved.
				if(formatId == (long) controller.getVariable("orgId")){
					setCloseParam("expired", entity.getMainData().getBoolean(1, "expired"));
				}
				// isDef(false) skips the expired check, because the entity is now expired and
				// isDef(true) would always return false here. An expired default format therefore
				// loses its default mark.
				if(entity.getMainData().getBoolean(1, "expired") && isDef(false)){
					undoDef();
				}
				
				MessageUtil.postNotice(WebMessage.MessageType.SUCCESS, entity.getMainData().getString(1, "desc") + " " +CawGlobal.getMess("saveSuccess"));

				// reload data
				refresh();
			} else {
				handleCheckMsg(WsLib.getError(response));
			}

		}
	}

	/**
	 * The notice reads desc from the entity before refresh replaces it with a blank new format, so
	 * this order matters.
	 */
	private void delete() {
		if (isDeleteEnabled()) {
			RestfulWs ws = WsFactory.createWS("entity/delete/lookupformat", WsType.delete);
			ws.addQueryParam("id", String.valueOf(formatId));

			HttpResponse response = ws.sendRequest();
			if (WsFactory.isResponseOK(response)) {
				// "deleteOrg" tells the caller that the format it was showing no longer exists.
				if(formatId == (long) controller.getVariable("orgId")){
					setCloseParam("deleteOrg", true);
				}

				MessageUtil.postNotice(WebMessage.MessageType.SUCCESS, entity.getMainData().getString(1, "desc") + " " +CawGlobal.getMess("deleteSuccess"));

				formatId = 0;
				refresh();
			} else {
				handleCheckMsg(WsLib.getError(response));
			}

		}
	}

	/**
	 * The cols null check never fails, because getShowSetting returns a list, so an empty column
	 * list still opens the preview.
	 */
	private void preview() {
		List<FormatCol> cols = getShowSetting();

		if (cols != null) { // if cols is null, the no col exists
			// The preview parameter is built with ClassLib.copyObject from the parameter saved in
			// initialized.
			StParameter previewParam = ClassLib.copyObject((StParameter) controller.getVariable("orgStParam"));
			
			Format format = new Format();
			previewParam.setFormat(format);
			format.setCols(cols);
			StSearchInfo stSearchInfo = CawGlobal.getSearchInfo(lookupType);
			// Hidden flags are set only when the columns use some table. If the EJB lookup throws,
			// the exception is logged and isfieldHidden receives a null rights map.
			Set<String> tableSet = StLookupLib.getFormatTableSet(format, stSearchInfo);
			if(!tableSet.isEmpty()){
				Map<String, Map<String, FieldRight>>  frMap = null;
				try {
					FormatLocal fejb = JNDILocator.getInstance().lookupEJB("FormatEJB", FormatLocal.class);
					frMap = fejb.getFieldRightMap(previewParam.getBeId(), tableSet);
				} catch (Exception e) {
					CawLog.logException(e);
				}
				
				for(FormatCol col : format.getCols()){
					boolean hidden = StLookupLib.isfieldHidden(col.getColName(), stSearchInfo, frMap);
					col.setHidden(hidden);
				}
				
			}
			
			format.setSorts(getSortSetting());
			// The filter groups are converted into condition lists, because the preview format
			// carries conditions rather than filter groups.
			format.setDyConds(StLookupLib.filter2Cond(filterData));
			format.setFooterConds(StLookupLib.filter2Cond(footerFilterData));

			CawDialog dialog = new CawDialog("/view/dialog/previewFormat");
			dialog.addParam("stParam", previewParam);
			dialog.setTarget(CawDialog.DialogTarget.frame);
			dialog.setDialogName("previewFormat");
			WebUtil.showDialog(dialog);
		}
	}

	public boolean isDef() {
		return isDef(true);
	}
	
	/**
	 * New (0) and system (negative) formats are never default. When checkExpired is true, an
	 * expired format also reports false. The public getter checks expiry and save does not.
	 */
	private boolean isDef(boolean checkExpired){
		if(formatId <= 0 || (checkExpired && entity.getMainData().getBoolean(1, "expired"))){
			return false;
		}else{
			return def;
		}
	}
	/**
	 * An empty message list from the server means success. "defFormatId" in closeParam tells the
	 * caller which format is now default, and re-rendering "isDef" and "toolbar" refreshes the
	 * buttons that depend on isDef.
	 */
	private void setDef(){
		List<CheckMsg> msgs = LookupViewUtil.setDefLookuFormat(menuCode, lookupType, formatId);
		
		if(ListLib.isEmpty(msgs)){
			def = true;
			controller.setVariable("formatIsDef", true);
			setCloseParam("defFormatId", formatId);
			WebUtil.update("isDef","toolbar");
		}else{
			handleCheckMsg(msgs);
		}
	}
	/**
	 * Clears the default for this menu and lookup type and reports "defFormatId" 0 to the caller.
	 */
	private void undoDef(){
		List<CheckMsg> msgs = LookupViewUtil.undoDefLookuFormat(menuCode, lookupType);
		if(ListLib.isEmpty(msgs)){
			def = false;
			controller.setVariable("formatIsDef", false);
			setCloseParam("defFormatId", 0);
			WebUtil.update("isDef","toolbar");
		}else{
			handleCheckMsg(msgs);
		}
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String command = vae.getActionCommand();

		if (StringLib.isEqual("format.back", command)) {

			getController().closeDialog(DialogObject.DialogStatus.CANCEL, controller.getVariable("closeParam"));

		} else if (StringLib.isEqual("format.save", command)) {

			save(false);

		} else if (StringLib.isEqual("format.saveAs", command)) {

			save(true);

		} else if (StringLib.isEqual("format.preview", command)) {
			preview();
		} else if (StringLib.isEqual("format.refresh", command)) {
			refresh();

		} else if (StringLib.isEqual("format.setDef", command)) {
			setDef();

		} else if (StringLib.isEqual("format.undoDef", command)) {
			undoDef();

		} else if (StringLib.isEqual("format.delete", command)) {

			delete();

		} else if (StringLib.isEqual("format.new", command)) {
			// Setting id 0 before refresh makes loadFormat create a blank entity.
			formatId = 0;
			refresh();
		} else if (StringLib.isEqual("editColChange", command)) {
			// click on column grid trigger at pick list
			FacesAssistant.getCurrentInstance().execute("if(formatConfig) {formatConfig.setModified(true);}");
		}
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		String id = vce.getComponent().getId();
		if("lookupformat_expired".equals(id)){
			WebUtil.update("isDef","toolbar");
		}else if("lookupformat_desc".equals(id)){
			String newVal = ConvertLib.toString(vce.getNewValue());
			String oldVal = ConvertLib.toString(vce.getOldValue());
			if(StringLib.isNotEmpty(newVal)){
				StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, lookupType);
				if(search != null){
					StParameter param = new StParameter();
					param.setStSearch("lookupformat");
					param.addExtraField("def");
					param.addParam("lookupType", lookupType);
					param.addParam("menuCode", menuCode);

					FormatCond cond = new FormatCond();
					// quotes in the description are doubled to keep the condition literal intact
					cond.setCondString("a.stKey = '" + search.getStKey() + "' and a.desc = '" + newVal.replace("'", "''") + "'");
					param.getAppendConds().add(cond);

					RestfulWs ws = WsFactory.createWS("search/searchData", WsType.put);
					ws.setObject(param);
					
					HttpResponse response = ws.sendRequest();
					if(WsFactory.isResponseOK(response)){
						SqlTable myTable = WsFactory.resolveResponseAsSqlTable(response);
						// Only a match with a different id counts, so retyping the current
						// format's own description asks nothing. The found id, its def flag and
						// the old description are stashed for the askOpen callback.
						if(myTable != null && myTable.size()>0 && myTable.getLong(1, "id")!= formatId){
							controller.setVariable("openNewDef", myTable.getBoolean(1, "def"));
							controller.setVariable("openNewId", myTable.getLong(1, "id"));
							controller.setVariable("oldDesc", oldVal);
							WebUtil.askif("askOpen", newVal + " " +CawGlobal.getMess("askOpenExistRecord"), "");
						}
					}
				}
			}
		}
		// Every value change, of whatever component, marks the client-side form as modified.
		FacesAssistant.getCurrentInstance().execute("if(formatConfig) {formatConfig.setModified(true);}");
	}

	@Override
	public void dialogCallback(ViewActionEvent vae) {
		CawDialog dialog = (CawDialog) vae.getSource();

		if (StringLib.isEqual("formatUnsave", dialog.getDialogName())) {
			DialogObject.DialogStatus status = dialog.getCloseStatus();

			if (DialogObject.DialogStatus.YES.equals(status)) {
				getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
			}
		}else if (StringLib.isEqual("askOpen", dialog.getDialogName())) {
			if(dialog.getCloseStatus() == DialogObject.DialogStatus.YES){
				formatId = ConvertLib.toLong(controller.getVariable("openNewId"));
				controller.setVariable("formatIsDef", controller.getVariable("openNewDef"));
				refresh();
			}else{
				entity.getMainData().setString(1, "desc", ConvertLib.toString(controller.getVariable("oldDesc")));
				WebUtil.update("lookupformat_desc");
			}
		}
	}

	/**
	 * Builds columns in the pick list's target order and skips null nodes. The result is an empty
	 * list, never null, when the model is null or nothing has been picked.
	 */
	private List<FormatCol> getShowSetting() {
		List<FormatCol> showSetting = new ArrayList<FormatCol>();
		if (colsPickModel != null) {

			List<FormatPickNode> selectedFields = colsPickModel.getTarget();
			if (ListLib.isNotEmpty(selectedFields)) {
				for (FormatPickNode node : selectedFields) {
					if (node == null) {
						continue;
					}

					FormatCol col = new FormatCol();
					col.setColMess(node.getMessCode());
					col.setColName(node.getKey());
					col.setWidth(node.getWidth());
					col.setUseNamecard(node.isUseNamecard());
					showSetting.add(col);
				}
			}
		}
		return showSetting;
	}

	/**
	 * Unlike getShowSetting, this returns null when no sort node exists. Only the value "asc"
	 * gives an ascending sort, and any other value gives a descending one.
	 */
	private List<FormatSort> getSortSetting() {
		List<FormatSort> sortSetting = null;
		if (sortPickModel != null) {

			List<FormatPickNode> selectedFields = sortPickModel.getTarget();
			if (selectedFields != null && !selectedFields.isEmpty()) {
				for (FormatPickNode node : selectedFields) {
					if (node == null) {
						continue;
					}

					if (sortSetting == null) {
						sortSetting = new ArrayList<FormatSort>();
					}
					
					FormatSort sort = new FormatSort();
					sort.setColName(node.getKey());
					sort.setAscending(StringLib.isEqual("asc", node.getSort()));
					sortSetting.add(sort);
				}
			}
		}
		return sortSetting;
	}

	/**
	 * Handles the return of a format selection dialog. On OK, its JSON result must carry "id" and
	 * "def", and that format is loaded.
	 */
	public void readFormatAction(FacesEvent event) {
		UIComponent component = event.getComponent();
		CawDialog dialog = WebRenderUtil.resolveDialogReturn(component);
		if (dialog != null) {
			DialogObject returnObj = dialog.getReturn();

			if (returnObj.getStatus() == DialogObject.DialogStatus.OK) {
				JSONObject object = (JSONObject) returnObj.getResult();
				formatId = object.getLongValue("id");
				controller.setVariable("formatIsDef", object.getBooleanValue("def"));
				refresh();
			}
		}
	}

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		if (StringLib.isEqual(event.getStSearch(), "lookupformat")) {

			StParameter param = (StParameter) event.getSource();
			param.addParam("lookupType", lookupType);
			param.addParam("menuCode", menuCode);

			StSearchInfo stSearchInfo = CawGlobal.getSearchInfo(lookupType);
			FormatCond typeCond = new FormatCond();
			typeCond.setLeftField("stKey");
			typeCond.setRightField(stSearchInfo.getStKey());
			param.getAppendConds().add(typeCond);
			
			Format format = param.getFormat();
			if(format != null){
				FormatCol col = new FormatCol();
				col.setColName("def");
				col.setColMess("lookupFormat.def");
				col.setWidth(150);
				if(format.getCols() == null){
					format.setCols(new ArrayList<FormatCol>());
				}
				format.getCols().add(col);
			}
		}
	}

	public String getModifyInfo() {
		// Shows the creator's description in place of "%1". An id of 0 or less gives an empty
		// string.
		StLookupDto userDto = StLookupLib.getDto("user", entity.getMainData().getLong(1, "createUid"));
		if (userDto.getId() > 0) {
			return CawGlobal.getMess("lookupFormat.modifyInfo").replace("%1", userDto.getDesc());
		}
		return "";
	}

	/**
	 * Preview is toggled only on transitions. Adding a column that leaves exactly one enables it,
	 * and removing the last column disables it. Adding a second column therefore leaves the
	 * toolbar alone.
	 */
	public void onTransfer(PickListTransferEvent event) {
		String id = event.getComponent().getId();
		if (StringLib.isEqual("fields", id)) {
			String transferType = event.getTransferType();
			List<FormatCol> cols = getShowSetting();
			if (StringLib.isEqual("add", transferType) && cols != null && cols.size() == 1) {

				controller.setVariable("enablePreview", true);
				WebUtil.update("toolbar");

			} else if (StringLib.isEqual("remove", transferType) && (cols == null || cols.isEmpty())) {

				controller.setVariable("enablePreview", false);
				WebUtil.update("toolbar");

			}
		}
	}

	/**
	 * Error maps to ERROR, Warning to WARNING and any other type to SUCCESS. A null list posts
	 * nothing.
	 */
	private void handleCheckMsg(List<CheckMsg> messages) {
		if (messages != null) {
			for (CheckMsg msg : messages) {
				WebMessage.MessageType msgType;
				switch (msg.getType()) {
				case Error:
					msgType = WebMessage.MessageType.ERROR;
					break;
				case Warning:
					msgType = WebMessage.MessageType.WARNING;
					break;
				default:
					msgType = WebMessage.MessageType.SUCCESS;
					break;
				}

				String detail = null;
				// For a required-field error, the localized names of the located columns are
				// joined with ", " and appended after the message. Locators whose column is not
				// found are skipped.
				if (msg.getId() == CawError.REQUIRED_FIELD.getErrorId()) {

					List<MsgLocator> locators = msg.getLocators();
					if (locators != null) {
						List<String> emptyField = new ArrayList<String>();
						for (MsgLocator locator : locators) {
							DdColumn col = WebUtil.getColumn(locator.getTableName(), locator.getColName());
							if (col != null) {
								emptyField.add(CawGlobal.getMess(col.getMess()));
							}
						}

						if (!emptyField.isEmpty()) {
							detail = String.format(CawGlobal.getMess("core.requiredEmpty"), StringLib.genUnionString(", ", emptyField));
						}
					}
				}

				String message = msg.getInfo_desc();
				if (StringLib.isNotEmpty(detail)) {
					message = msg.getInfo_desc() + ", " + detail;
				}

				MessageUtil.postNotice(msgType, message);

			}
		}
	}

	/**
	 * Admins may always save. Others need the "lookupQuery" save right; with it they may save new
	 * or system formats, but a stored format only if they created it.
	 */
	public boolean isSaveEnabeld() {
		if (CawContext.getUser().isAdmin()) {
			return true;
		} else if (!checkSaveRight(false)) {
			return false;
		} else if (formatId <= 0) {
			return true;
		} else {
			return entity.getMainData().getLong(1, "createUid") == CawContext.getUser().getUid();
		}
	}

	/**
	 * Only stored user formats (positive id) can be deleted, and only by an admin or by their
	 * creator.
	 */
	public boolean isDeleteEnabled() {
		if (formatId > 0 && entity != null) {
			return CawContext.getUser().isAdmin() || entity.getMainData().getLong(1, "createUid") == CawContext.getUser().getUid();
		} else {
			return false;
		}
	}

	public boolean isAddEnabeld() {
		return CawContext.getUser().isAdmin() || checkSaveRight(true);
	}

	/**
	 * saveNew selects the save-new right instead of the plain save right on the "lookupQuery"
	 * frame.
	 */
	public boolean checkSaveRight(boolean saveNew) {
		FrameRight right = WebUtil.getFrameRight("lookupQuery", 0L);
		return (!saveNew && right.isSave()) || (saveNew && right.isSave_new());
	}
	
	public boolean isExpired(){
		return entity.getMainData().getBoolean(1, "expired");
	}

	public SqlEntity getEntity() {
		return entity;
	}

	public FilterGroupDto getFilterData() {
		return filterData;
	}

	public void setFilterData(FilterGroupDto filterData) {
		this.filterData = filterData;
	}

	public FilterGroupDto getFooterFilterData() {
		return footerFilterData;
	}

	public void setFooterFilterData(FilterGroupDto footerFilterData) {
		this.footerFilterData = footerFilterData;
	}

	public long getFormatId() {
		return formatId;
	}

	public FilterFieldData getCondFields() {
		// Returns null when no format source exists for the lookup type.
		if (formatSrc == null) {
			return null;
		}
		List<SearchField> fields = formatSrc.getCondFields();

		return FilterFieldUtil.searchFieldsToFilterFields(fields);
	}

	public FilterFieldData getFooterFields() {
		return FilterFieldUtil.getFooterFilterFieldsByStSearch(lookupType);
	}

	/** Start : Columns Pick List **/
	public PicklistModel<FormatPickNode> getColsPickModel() {
		if (colsPickModel == null) {
			colsPickModel = new PicklistModel<FormatPickNode>(null, null);
		}

		List<FormatPickNode> source = new ArrayList<FormatPickNode>();
		List<FormatPickNode> target = new ArrayList<FormatPickNode>();

		for (SearchField field : formatSrc.getShowFields()) {
			String pKey = field.getParentKey();
			FormatPickNode showNode = new FormatPickNode(field.getKey(), pKey, CawGlobal.getMess(field.getMess())); 
			showNode.setMessCode(field.getMess());
			source.add(showNode);
		}

		List<FormatCol> showSetting = null;
		// A null source marks the first call since construction or refresh, because getSource
		// stays null until setSource runs at the end of this method.
		if (colsPickModel.getSource() == null) { 
			// first call, the pick list change from null to the value in DB
			if (!StringLib.isEmpty(entity.getMainData().getString(1, "cols"))) {
				showSetting = JSON.parseArray(entity.getMainData().getString(1, "cols"), FormatCol.class);
			}

		} else {
			showSetting = getShowSetting();
		}
		
		if(ListLib.isNotEmpty(showSetting)){
			
			String fieldsArray = (String) controller.getVariable("fieldsArray");
			// Reorders and resizes columns to the caller's grid. For example, fieldsArray
			// [{fieldName:"b",width:80},{fieldName:"a",width:120}] with setting [a,b] gives [b 80,
			// a 120]. Columns absent from fieldsArray are dropped. It is applied once, then
			// cleared.
			if(StringLib.isNotEmpty(fieldsArray)){ // set column width, column order
				JSONArray fieldJsonArray = JSON.parseArray(fieldsArray);
				List<FormatCol> orderedShowSetting = new ArrayList<FormatCol>();
				for(int i=0;i<fieldJsonArray.size();i++){
					JSONObject fieldJsonObject = fieldJsonArray.getJSONObject(i);
					
					for(FormatCol col : showSetting){
						if(StringLib.isEqual(fieldJsonObject.getString("fieldName"), col.getColName())){
							col.setWidth(fieldJsonObject.getIntValue("width"));
							orderedShowSetting.add(col);
							break;
						}
					}
				}
				showSetting.clear();
				showSetting.addAll(orderedShowSetting);
				controller.setVariable("fieldsArray", null);
			}

			// Collectors.toMap throws IllegalStateException if two show fields share a key.
			// Columns whose key is not among the source fields are left out of the target.
			Map<String, FormatPickNode> sourceMap = source.stream().filter(node -> node != null).collect(Collectors.toMap(node -> node.getKey(), node -> node));
			for (FormatCol col : showSetting) {
				FormatPickNode node = sourceMap.get(col.getColName());
				if (node != null) {
					FormatPickNode copyNode = ClassLib.copyObject(node);
					// A stored width of zero or less falls back to 150.
					copyNode.setWidth(col.getWidth() > 0 ? col.getWidth() : 150);
					copyNode.setUseNamecard(col.isUseNamecard());
					copyNode.setMessCode(col.getColMess());
					target.add(copyNode);
				}
			}
		}

		colsPickModel.setSource(source);
		colsPickModel.setTarget(target);

		return colsPickModel;
	}

	public void setColsPickModel(PicklistModel<FormatPickNode> colsPickModel) {
		this.colsPickModel = colsPickModel;
	}

	/** Start : Sorting Pick List */
	public PicklistModel<FormatPickNode> getSortPickModel() {
		if (sortPickModel == null) {
			sortPickModel = new PicklistModel<FormatPickNode>(null, null);
		}

		List<FormatPickNode> source = new ArrayList<FormatPickNode>();
		List<FormatPickNode> target = new ArrayList<FormatPickNode>();
		for (SearchField field : formatSrc.getSortFields()) {
			FormatPickNode sortNode = new FormatPickNode(field.getKey(), field.getParentKey(), CawGlobal.getMess(field.getMess())); 
			sortNode.setMessCode(field.getMess());
			source.add(sortNode);
		}

		List<FormatSort> sortSetting = null;
		if (sortPickModel.getSource() == null) { 
			// first call, the pick list change from null to the value in DB
			if (!StringLib.isEmpty(entity.getMainData().getString(1, "sort"))) {
				sortSetting = JSON.parseArray(entity.getMainData().getString(1, "sort"), FormatSort.class);
			}

		} else {
			sortSetting = getSortSetting();
		}
		
		String sortName = (String) controller.getVariable("sortName");
		String sortOrder = (String) controller.getVariable("sortOrder");
		// Applies the caller's grid sort once. With stored sorts, only a matching column's
		// direction changes and no column is added. With none, a single sort is created; for
		// example, sortName "code" with sortOrder "desc" gives one descending sort on code.
		if(!StringLib.isEmpty(sortName) && !StringLib.isEmpty(sortOrder)){ // set sort column
			if (!ListLib.isEmpty(sortSetting)) {
				for (FormatSort sort : sortSetting) {
					if (sortName.equals(sort.getColName())) {
						sort.setAscending(StringLib.isEqual("asc", sortOrder));
						break;
					}
				}
			} else {
				if (sortSetting == null) {
					sortSetting = ListLib.newList();
				}
				FormatSort sort = new FormatSort();
				sort.setColName(sortName);
				sort.setAscending(StringLib.isEqual("asc", sortOrder));
				sortSetting.add(sort);
			}
			controller.setVariable("sortName", null);
			controller.setVariable("sortOrder", null);
		}
		
		

		if (ListLib.isNotEmpty(sortSetting)) {
			Map<String, FormatPickNode> sourceMap = source.stream().filter(node -> node != null).collect(Collectors.toMap(node -> node.getKey(), node -> node));
			for (FormatSort sort : sortSetting) {
				FormatPickNode node = sourceMap.get(sort.getColName());
				if (node != null) {
					FormatPickNode copyNode = ClassLib.copyObject(node);
					copyNode.setSort(sort.isAscending() ? "asc" : "desc");

					target.add(copyNode);
				}
			}
		}

		sortPickModel.setSource(source);
		sortPickModel.setTarget(target);

		return sortPickModel;
	}

	public void setSortPickModel(PicklistModel<FormatPickNode> sortPickModel) {
		this.sortPickModel = sortPickModel;
	}
	
	public String getLookupType() {
		return lookupType;
	}
	
	/**
	 * Requires both the visit right on the "udfLookup" frame and support from the lookup type
	 * itself.
	 */
	public boolean isSuportUdfLookup(){
		return WebUtil.getFrameRight("udfLookup", 0L).isVisit() 
				&& StLookupLib.isSuportUdfLookup(lookupType);
	}

	public boolean isNameCardSupport() {
		StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
		return info.isNameCardSupport();
	}

	public String getSrcModule() {
		return srcModule;
	}
	
	public boolean isUdfLookup(){
		return isUdfLookup;
	}

	private DialogController getController() {
		return (DialogController) controller;
	}
	
	/**
	 * The JSON object is created on first use and stored as a controller variable. Later calls add
	 * keys to that same object, and beforeClose returns it.
	 */
	private void setCloseParam(String key, Object value){
		JSONObject closeParam = (JSONObject)  controller.getVariable("closeParam");
		if(closeParam == null){
			closeParam = new JSONObject();
			controller.setVariable("closeParam", closeParam);
		}
		closeParam.put(key, value);
	}

	@Override
	public boolean beforeClose(DialogObject returnObject) {
		Object closeParam = controller.getVariable("closeParam");
		if(closeParam != null){
			returnObject.setResult(closeParam);
		}
		return true;
	}

}
