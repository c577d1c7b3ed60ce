/*
 * Shows the records of one search as a kanban board, with one column for each configured status
 * value and each card built as an HTML string. initialized reads the request parameters to choose
 * the search, menu, business entity, filter and format, then loads the kanban config.
 * refreshKanban queries rows through the SearchTableModel, sorts them into status columns as JSON
 * and hands that JSON to the client kanban script. A drag arrives as a "nodeAction" command: the
 * new status, plus any extra fields entered in a dialog, is saved by reading the entity over a web
 * service, checking save rights, setting the values and saving the entity back. datarows keeps the
 * last refresh's rows by id for the move dialog.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.UserDto;
import com.zaldator.bean.dto.BatchUpdateDto;
import com.zaldator.bean.dto.UpdateColumnHandlerDto;
import com.zaldator.bean.util.BeUtil;
import com.zaldator.bean.util.UpdateColumnHandlerUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.ebi.EbiFieldFormatUtil;
import com.zaldator.core.share.ebi.util.EbiKpiUtil;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lang.enums.ApvStatus;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.localinterface.modules.SearchLocal;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.BpmShareUtil;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.kanban.BlockContentField;
import com.zaldator.kanban.KanbanCfgDto;
import com.zaldator.kanban.StatusOrder;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.SearchTableModel;
import com.zaldator.web.handler.UpdateColumnHandler;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.naming.NamingException;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;

@ManagedBean
@ViewScoped
public class KanbanBean extends ViewBean {
	private static final long serialVersionUID = 311896169481780295L;
	private SearchTableModel searchModel;
	private String stSearch;
	private String quickSearchStr;
	/**
	 * Kanban settings from the search's udf lookup, or an empty config when the search has none;
	 * refreshKanban reads it again on every refresh.
	 */
	private KanbanCfgDto cfg;
	/**
	 * Zero means no business entity is chosen yet; getBeId fills it from the first beList option
	 * when the module shows that option.
	 */
	private long beId = 0;
	/**
	 * Menu used for rights and web service calls when smenuCode is set; see getRealMenu.
	 */
	private String menuCode = "";
	/**
	 * Pending field changes for the current move. The status change is always the first entry, and
	 * the move dialog's result is appended after it.
	 */
	private List<BatchUpdateDto> updates = new ArrayList<>();
	private StSearchInfo search = new StSearchInfo();
	/**
	 * Rows of the last refresh keyed by id, keeping the first row seen for each id; also decides
	 * which rows still belong in the "other" column.
	 */
	private Map<String, JSONObject> datarows = new HashMap<>();
	private List<ComboOption> beList = new ArrayList<>();
	/**
	 * Set only from the "smenuCode" request parameter; when present it switches getRealMenu to
	 * menuCode and is the frame opened for a card.
	 */
	private String smenuCode;
	/**
	 * Display fields of the search, used for field labels; reloaded when the language changes.
	 */
	private SearchFormatSrc formatSrc;
	/**
	 * Search EJB looked up in initialized; stays null if the JNDI lookup fails.
	 */
	private SearchLocal searchLocal = null;
	
	@Override
	protected void initialized() {
		// stSearch must be settled first, because the search model, search info, config and
		// formatSrc below are all built from it.
		super.initialized();
		beList = BeUtil.loadUserBeComboOption(false, true);

		Map<String,String> params = FacesUtil.getRequestParamMap();
		
		if(null!=params.get("lookup")) {
			 stSearch = params.get("lookup");
		} 
		if(null!=params.get("beId")) {
			beId = ConvertLib.toLong(params.get("beId"));
		}
		// The smenuCode parameter wins over menuCode. For example smenuCode=A with menuCode=B
		// gives menuCode A; menuCode=B alone gives B.
		if(null!=params.get("smenuCode")) {
			menuCode = params.get("smenuCode");
			smenuCode = params.get("smenuCode");
		}
		if(StringLib.isEmpty(menuCode) && null!= params.get("menuCode")) {
			menuCode = params.get("menuCode");
		}
		MenuItemConfig mc = CawGlobal.getNavMenu(menuCode);
		
		// Without an explicit "lookup" parameter, the board shows the module of the resolved menu.
		if(StringLib.isEmpty(stSearch)  && mc!=null) {
			stSearch = mc.getModule() ;
		}
		searchModel = new SearchTableModel(stSearch);
		// filterData is a FilterGroupDto in JSON form, and formatId chooses a saved display
		// format.
		if(null!=params.get("filterData")) {
			FilterGroupDto fd = JSON.parseObject(params.get("filterData"), FilterGroupDto.class);
			searchModel.setFilterData(fd);
		}
		if (null != params.get("formatId")) {
			searchModel.setFormatId(ConvertLib.toLong(params.get("formatId")));
		}

		search = CawGlobal.getSearchInfo(stSearch);
		if(search.getUdfLookup()!=null && search.getUdfLookup().getUdfKanban()!=null) {
			cfg = search.getUdfLookup().getUdfKanban();
		} else {
			cfg = new KanbanCfgDto();
		}


		controller.setVariable("frameTitle", CawGlobal.getMess(search.getMess())+ "-" + CawGlobal.getMess("core.kanban"));
		// The "%1" in the maxItems message becomes the configured card limit; for example a limit
		// of 50 puts "50" in its place.
		controller.setVariable("maxItems", CawGlobal.getMess("kanban.maxItems").replace("%1", ConvertLib.toString(cfg.getMaxItem())));
		this.formatSrc = StLookupLib.getFormatSrc(stSearch);
		try {
			// On failure the error is only printed and searchLocal stays null.
			searchLocal = JNDILocator.getInstance().lookupEJB("SearchEJB", SearchLocal.class);
		} catch (NamingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String actionCommand = vae.getActionCommand();
		// Reloads formatSrc so card labels follow the new language, then rebuilds the board and
		// resets both titles.
		if("langChanged".equals(actionCommand)) {
			this.formatSrc = StLookupLib.getFormatSrc(stSearch);
			refreshKanban();
			controller.setVariable("frameTitle", CawGlobal.getMess(search.getMess())+ "-" + CawGlobal.getMess("core.kanban"));
			controller.setVariable("maxItems", CawGlobal.getMess("kanban.maxItems").replace("%1", ConvertLib.toString(cfg.getMaxItem())));
		} else if("refreshTitle".equals(actionCommand)) {
			refreshTitle();
		} else if("refreshBanban".equals(actionCommand)) {
			refreshKanban();
		} else if("format.edit".equals(actionCommand) || "format.add".equals(actionCommand)) {
			searchModel.editFormat("format.add".equals(actionCommand));
		} else if("format.save".equals(actionCommand) ) {
			// A positive result means saved and a negative one means failed; zero shows no message
			// and skips the refresh.
			int saveResult = searchModel.saveFormat(true);
			if (saveResult != 0) {
				WebUtil.showMessageInfo(saveResult > 0, null, "lookupFormat.saveSuccess", "lookupFormat.saveFail");
				if (saveResult > 0) {
					searchModel.setFormat(false, false);
					refreshKanban();
				}
			}
		}  else if("format.delete".equals(actionCommand) ) {
			// After a delete, the cached format options are cleared so the format list is built
			// again.
			if(searchModel.deleteFormat()) {
				searchModel.setFormat(true, true);
				searchModel.setFormatOptions(null);
				WebUtil.showMessageInfo(true, null, "lookupFormat.deleteSuccess", null);
				refreshKanban();
				
			} else {
				WebUtil.showMessageInfo(false, null, null, "lookupFormat.deleteFail");
			}
		} else if(actionCommand.equals("nodeAction")) {
			Map<String,String> params = FacesUtil.getRequestParamMap();
			String eid = params.get("eid");
			String optype = params.get("optype");
			// Opens the record's frame with its id, under smenuCode if set, otherwise under
			// stSearch.
			if(optype.equals("open")) {
				Map<String, Object> paras = new HashMap<>();
				paras.put("id", ConvertLib.toLong(eid));
				//call the infomation page
				if(!StringLib.isEmpty(smenuCode)) {
					WebUtil.openFrame(smenuCode, paras);
				}else {
					WebUtil.openFrame(stSearch, paras);
				}
			} else if(optype.equals("move")) {
				String source = params.get("source");
				String target = params.get("target");
				// Dropping a card onto its own column changes nothing, so no backend call is made.
				if(source.equals(target)) return;
				//update the data in dabase
				
				updates.clear();
				updates.add(addStatusFieldToUpdate(cfg.getStatusField(), target));
				// With no block move fields the status is saved at once; otherwise a dialog
				// collects the other field values before saving.
				if(cfg.getBlockMoveFields() == null || cfg.getBlockMoveFields().size() == 0) {
					updateItemToBackend(ConvertLib.toLong(eid), updates);
					//search again
					refreshKanban();
				} else {
					//open fragment
					CawDialog dialog = new CawDialog("/view/dialog/kanbanUpdate", "");
					dialog.addParam("menuCode", getRealMenu());
					dialog.addParam("moduleName", search.getAccessModule());
					dialog.addParam("source", source);
					dialog.addParam("target", target);
					dialog.addParam("beId", beId);
					dialog.addParam("cfg", cfg);
					// The dialog gets the row from the last refresh so it can show the card's
					// current values.
					dialog.addParam("row", this.datarows.get(eid));
					dialog.setCallback(new DialogCallback() {
						
						private static final long serialVersionUID = 1L;
						
						@Override
						public void processAction(CawDialog dialog) {
							// Only an OK close merges the dialog's updates and saves them. Every
							// close refreshes, so a cancelled drag is redrawn from stored data.
							if(DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
								@SuppressWarnings("unchecked")
								List<BatchUpdateDto> up = (List<BatchUpdateDto>) dialog.getReturn().getResult();
								updates.addAll(up);
								updateItemToBackend(ConvertLib.toLong(eid), updates);
							}
							refreshKanban();
						}
					});
					WebUtil.showDialog(dialog);
				}
			}
		}
	}

	/**
	 * True only when the search has an access module and that module's showBeOption allows it;
	 * getBeId relies on this.
	 */
	public boolean isShowBe() {
		if(null!=search) {
			String accessModule = search.getAccessModule();
			
			if(!StringLib.isEmpty(accessModule)) {
				final Module md =  CawGlobal.getModule(accessModule);
				return md.showBeOption();
			}
		}
		 return false;
	}
	
	/**
	 * Reads the record through "entity/read/<module>", checks save rights on row 1 of its main
	 * table, applies updateFields, and saves with a PUT to "entity/save/<module>". Any read or
	 * rights failure shows a message and returns without saving.
	 */
	private void updateItemToBackend(long dataId, List<BatchUpdateDto> updateFields) {
		//first read the data
		SqlEntity entity = null;
		MenuItemConfig menuConfig = CawGlobal.getNavMenu(getRealMenu());
		FrameRight frameRight = WebUtil.getFrameRight(getRealMenu(), beId);
		UserDto user = WebUtil.getCurrentUserInfo();
		WsParameter param = null;
		// If getRealMenu has no menu config, nothing is read, entity stays null and
		// "msg.readFailed" is shown below.
		if (menuConfig != null) {
			/**
			 * call ws to read entity
			 */
			param = WsLib.createWsParam("entity/read/" + search.getAccessModule(), WsType.get);
			param.addQueryParam("menuCode", getRealMenu());
			param.addQueryParam("id", ConvertLib.toString(dataId));
			JSONObject jsonParam = new JSONObject();		
			// audit_action marks both the read and the save as kanbanUpdate.
			jsonParam.put("audit_action", "kanbanUpdate");
			param.addQueryParam("param", jsonParam.toJSONString());

			HttpResponse response = WsLib.callWs(param);
			if (!WsLib.isResponseOK(response)) {
				// Read errors are joined with newlines into one message.
				List<CheckMsg> msgs = WsLib.getError(response);
				StringBuilder sb = new StringBuilder();
				for (CheckMsg msg : msgs) {
					sb.append(msg.getInfo_desc()).append("\n");
				}
				WebUtil.showMessageInfo(false, null, null, sb.toString());
				return;
			}
			String entityJson = WsLib.resolveResponse(response);
			if (!StringLib.isEmpty(entityJson)) {
				// check entity by role settings
				entity = JSON.parseObject(entityJson, SqlEntity.class);
				SqlTable sqlTable = entity.getMainData();
				// The checks run in order: the general save right, then other users' records,
				// approved records and in-progress records. Each later check applies only when the
				// menu enables that function and the user lacks the matching right.
				if (!frameRight.isSave()) {
					WebUtil.showMessageInfo(false, null, null, "msg.noOverwriteRight");
					return;
				} else {
					// check other user record
					if (menuConfig.withFunc(ModuleFuncRight.SAVE_OTHERUSER)) {
						if (frameRight.isSave_other()) {
							// pass
						} else {
							// Blocks the save when the record's creator is not the current user.
							if (sqlTable.getLong(1, "createUid") != user.getUid()) {
								WebUtil.showMessageInfo(false, null, null, "msg.cannotSaveOtherUserRecord");
								return;
							} else {
								// pass
							}
						}
					} else {
						//no save other user
						// pass
					}
					// check approved record
					if (menuConfig.withFunc(ModuleFuncRight.SAVE_APPROVED)) {
						if (frameRight.isSave_apv()) {
							// pass
						} else {
							// Blocks the save when the record's status equals the Approved value.
							if (sqlTable.getString(1, "status").equals(ApvStatus.Approved.getValue())) {
								WebUtil.showMessageInfo(false, null, null, "msg.cannotSaveApvRecord");
								return;
							} else {
								// pass
							}
						}
					} else {
						//no need to check apv data
						// pass
					}
					if (menuConfig.withFunc(ModuleFuncRight.SAVE_INPROGRESS)) {
						if (frameRight.isSave_inprogress()) {
							// pass
						} else {
							if (sqlTable.getString(1, "status").equals(ApvStatus.InProgress.getValue())) {
								WebUtil.showMessageInfo(false, null, null, "msg.cannotSaveInprogressRecord");
								return;
							} else {
								// pass
							}
						}
					} else {
						//no need to check inprogress data
						//pass
					}
				}
			}
		}
		
		// entity is also null when the read returns an empty body.
		if(entity==null) {
			WebUtil.showMessageInfo(false, null, null, "msg.readFailed");
			return;
		}
		//handler the entity
		handlerUpdateDataValue(entity, updateFields);
		// The save body is the whole entity as UTF-8 JSON, carrying the changed values.
		param = WsLib.createWsParam("entity/save/" + search.getAccessModule(), WsType.put);
		/**
		 * call ws to save entity
		 */
		param.addQueryParam("menuCode", getRealMenu());
		JSONObject jsonParam = new JSONObject();		
		jsonParam.put("audit_action", "kanbanUpdate");
		param.addQueryParam("param", jsonParam.toJSONString());
		StringEntity strEntity = new StringEntity(JSON.toJSONString(entity), "UTF-8");
		param.setEntity(strEntity);
		SqlTableLib.printSqlTable(entity.getMainData(),Arrays.asList(new String[] {"status","telCountry","sex"}));
		HttpResponse response = WsLib.callWs(param);
		if(WsLib.isResponseOK(response)) {
			WebUtil.showMessageInfo(true, null, "updateSuccess", null);
		}else {
			// Save errors are joined with spaces, not newlines.
			List<CheckMsg> msgs = WsLib.getError(response);
			StringBuilder sb = new StringBuilder();
			for(CheckMsg msg: msgs) {
				sb.append(msg.getInfo_desc()).append(" ");
			}
			WebUtil.showMessageInfo(false, null, null, sb.toString());
		}
	}

	/**
	 * A field named "table.field" targets that table; a plain name targets the main table. For
	 * example "detail.qty" sets qty in detail, and "status" sets status in the main table. Values
	 * always go to row 1. Entries with an unknown table or no handler are skipped.
	 */
	private void handlerUpdateDataValue(SqlEntity entity, List<BatchUpdateDto> updateFields)  {
		if(entity==null) return;
		if(updateFields.size() == 0) return;
		for(BatchUpdateDto dto: updateFields) {
			String tableName="";
			String fieldName="";
			if(dto.getFiledName().indexOf('.')>0) {
				tableName = dto.getFiledName().substring(0,dto.getFiledName().indexOf('.'));
				fieldName = dto.getFiledName().substring(dto.getFiledName().indexOf('.')+1);
			} else {
				tableName = entity.getMainTableName() ;
				fieldName = dto.getFiledName();
			}
			SqlTable sqlTable = entity.getData(tableName);
			if (sqlTable == null || dto.getNewValueHandler() == null) {
				continue;
			}
			// The handler turns the dto's new value into the value stored in the database.
			sqlTable.setValue(1, fieldName, dto.getNewValueHandler().getDbValue(dto.getDto()));
		}

	}

	/**
	 * Builds the update for the status field, with the target board value as the new value. If the
	 * module, table or column is not found, it returns an entry with only the field name and no
	 * handler, which handlerUpdateDataValue then skips.
	 */
	private BatchUpdateDto addStatusFieldToUpdate(String field, String newValue) {
		String tableName="";
		String fieldName="";
		if(field.indexOf('.')>0) {
			tableName = field.substring(0,field.indexOf('.'));
			fieldName = field.substring(field.indexOf('.')+1);
		} else {
			fieldName = field;
		}
		BatchUpdateDto batchUpdateDto = new BatchUpdateDto();
		batchUpdateDto.setFiledName(field);
		final Module module = CawGlobal.getModule(search.getAccessModule());
		if(module==null) return batchUpdateDto;
		if(StringLib.isEmpty(tableName)) {
			tableName = module.getMainTable();
		}
		final DdTable table = CawGlobal.getDDTable(tableName);
		if(table==null) return batchUpdateDto;
		UpdateColumnHandler handler = null;
		// A name with an underscore that is not itself a column is cut at the first underscore;
		// for example "status_realVal" becomes "status".
		if(fieldName.indexOf('_')>0 && !table.getColumn().containsKey(fieldName)) {
			fieldName = fieldName.substring(0, fieldName.indexOf('_'));
		}
		final DdColumn col = table.getColumn().get(fieldName);
		if(col==null) return batchUpdateDto;
		UpdateColumnHandlerDto dto = new UpdateColumnHandlerDto("newValue_0");
		dto.addParam("module", search.getAccessModule());
		dto.addParam("menuCode", getRealMenu());
		batchUpdateDto.setDto(dto);
		String handlerType = col.getParam("handler");
		// The column's "handler" param picks the handler. Otherwise the handler comes from the
		// column's default pattern.
		if (handlerType != null && !handlerType.isEmpty()) {
			handler = UpdateColumnHandlerUtil.getHandler(handlerType);
		}
		if(handler==null) {
			handler = UpdateColumnHandlerUtil.getHandlerFromPattern(col.getDefPattern());
		}
		if(handler!=null) {
			batchUpdateDto.setNewValueHandler(handler);
			dto.setNewValue(newValue);
			final CawPattern pattern = CawGlobal.getPattern(col.getDefPattern());
			// For lookup patterns the board value is a record id. It is turned into a StLookupDto
			// so the handler gets a lookup object; for example "15" becomes getDto(code, 15).
			if (pattern != null && pattern instanceof LookupPattern) {
				// convert newValue to StLookupDto, to show
				final StLookupDto dtovalue = StLookupLib.getDto(pattern.getCode(), ConvertLib.toLong(newValue));
				dto.setNewValue(dtovalue);
			}
			// The handler is initialised with the column and dto before its page source is read.
			handler.initControllerParam(col, dto);
			batchUpdateDto.setPageSrc(handler.getPageSource());
		}
		
		return batchUpdateDto;
	}
	
	
	@Override
	public void valueChange(ValueChangeEvent vce) {
		String comId = vce.getComponent().getId();
		if(StringLib.isEqual(comId, "format")) {
			searchModel.setFormat(false, true);
			refreshKanban();
		} 
		else if(StringLib.isEqual(comId, "beList")) {
			refreshKanban();
		}
	}
	
	/**
	 * Asks the client kanban script to change its grid.
	 */
	private void changeGrid() {
		FacesAssistant.getCurrentInstance().execute("kanban.changeGrid();");
	}
	
	/**
	 * Builds one card: its id, plus innerHTML made of the header, one block for each configured
	 * content field and the last modifier's photo. Fields listed in noRightFields and empty values
	 * are left out.
	 */
	private JSONObject generateItem(JSONObject row, Set<String> noRightFields) {
		JSONObject item = new JSONObject();
		item.put("id", row.getString("id"));
		StringBuilder sb = new StringBuilder();
		sb.append("<div class='kanbancard'>");
		sb.append("<div class='kanbancard-body'>");
		sb.append(appendHeaderSection(row));
		
		for(BlockContentField cf: cfg.getBlockContentFields()) {
			if(noRightFields.contains(cf.getFieldName())) continue;
			String otherField = ConvertLib.toString(row.getString(cf.getFieldName()));
			if(StringLib.isEmpty(otherField)) continue;
			String patstr = search.getFieldPattern(cf.getFieldName());
			CawPattern pat = CawGlobal.getPattern(patstr);
			// Values of boolean-pattern fields are shown as the localized true or false text.
			if(pat!=null && pat.getType().equals("boolean")) {
				if(ConvertLib.toBoolean(otherField)) {
					otherField = CawGlobal.getMess("filter.true");
				} else {
					otherField = CawGlobal.getMess("filter.false");
				}
			}
			
			String fieldMess = getFieldMess(cf.getFieldName());
			// A KPI field is drawn only when its kpiConfig is not empty; the label is optional.
			if(cf.isShowAsKPI()) {
				if(!StringLib.isEmpty(cf.getKpiConfig())) {
					sb.append("<div class='kanbancard-text'>");
					if(cf.isShowFieldLabel()) {
						sb.append("<span class='kanbancard-fieldlabel'>").append(CawGlobal.getMess(fieldMess)).append(": </span>");
					}
					JSONObject kpiconfig = JSON.parseObject(cf.getKpiConfig());
					String kpidom = getKPIDom(kpiconfig, row, search);
					if(!StringLib.isEmpty(kpidom)) {
						sb.append("<span class='kanbancard-kpi'>");
						sb.append(kpidom);
						sb.append("</span>");
					}
					sb.append("</div>");
				}
			} else if("imgCode".equals(patstr)) {
				// For the imgCode pattern, the field value is the name of the thumbnail resource.
				String src = "/jsf/javax.faces.resource/" + row.getString(cf.getFieldName()) + ".faces?ln=images/thumbnail";
				sb.append("<img id='" + row.getString(cf.getFieldName()) + row.getString("id") + "' src='" + src + "' title='" + CawGlobal.getMess(fieldMess) + "' class='kanbancardcontent-image'></img>");
			} else {
				String fieldDisplay = "";
				// Rich text (html pattern) is kept as markup, see setKeepHtml in refreshKanban.
				String shownField = pat != null && "html".equals(pat.getCode()) ? otherField : WebUtil.encodeHtmlText(otherField);
				if(cf.isShowFieldLabel()) {
					fieldDisplay = "<span class='kanbancard-fieldlabel'>"+ CawGlobal.getMess(fieldMess)+ ": </span>"+shownField;
				} else {
					fieldDisplay = shownField;
				}
				// Only plain text fields also store their raw value on the item under the field
				// name.
				item.put(cf.getFieldName(), otherField);
				sb.append("<div class='kanbancard-text'>");
				sb.append(fieldDisplay);
				sb.append("</div>");
			}
		}

		sb.append(appendLastModifyUserImg(row));
		
		sb.append("</div>");
		sb.append("</div>");
		item.put("innerHTML", sb.toString());
		return item;
	}
	
	public void refreshKanban() {
		// The config is read again on every refresh so it follows the current search info.
		if(search!=null && search.getUdfLookup()!=null && search.getUdfLookup().getUdfKanban()!=null) {
			cfg = search.getUdfLookup().getUdfKanban();
		}
		
		// Without a set-up config, an error is posted and the board is left as it was.
		if(cfg==null || !cfg.isSetup()) {
			MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("udfLookup.emptyKanban"), false, true);
			return;
		}
		// The layout options reach the client as the "config" variable.
		JSONObject config = new JSONObject();
		config.put("colAutoFit", cfg.isAutoFitCol());
		config.put("colWidth", cfg.getColWidth());
		config.put("colAlign", cfg.getColAlign());
        controller.setVariable("config", config.toJSONString());

		//set filter and other user conditions
		List<FormatCond> conds = new ArrayList<>();
		FrameRight frameRight = WebUtil.getFrameRight(getRealMenu(), beId);
		FormatCond othercond = StLookupLib.getOtherUserRight(frameRight, getRealMenu(), beId);
		
		List<FormatCond> filterConds = StLookupLib.filter2Cond(searchModel.getFilterData());
		if(filterConds!=null) {
			conds.addAll(filterConds);
		}
		// add other user record condition into param
		if (othercond != null) {
			conds.add(othercond);
		}
		searchModel.getParam().setUserConds(conds);
		
		// The photo path is built from srcSt; for example srcSt "order" gives
		// "order.lastModifyUid.simpleUser.photoCode". appendLastModifyUserImg reads the row by the
		// same key.
		String userPhotoCode = search.getSrcSt() + ".lastModifyUid.simpleUser.photoCode";
		searchModel.getParam().getExtraFields().addAll(cfg.getUsedFields());
		searchModel.getParam().getExtraFields().add(userPhotoCode);
		searchModel.getParam().getExtraFields().add("lastModifyUid");
		searchModel.getParam().getExtraFields().add("lastModifyDate");
		// endRow caps the number of rows fetched at the configured max items.
		searchModel.getParam().setEndRow(ConvertLib.toInteger(cfg.getMaxItem()));
		searchModel.getParam().setCheckAccess(true);
		searchModel.getParam().setCheckExtraFieldRiht(true);
		searchModel.getParam().setBeId(beId);
		/**
		 * note: for richtext field 
		 * whether to keep html text in string field
		 */
		searchModel.setKeepHtml(true);
		
		// The parsed result is read for "rows" and "noRightExtraFields".
		JSONObject result = JSON.parseObject(searchModel.getKanbanData(quickSearchStr));
		JSONArray kanban = new JSONArray();
		CawPattern statusFieldPattern = null ;
		String pat = search.getFieldPattern(cfg.getStatusField());
		Set<String> idlimits = new HashSet<>();
		// For a lookup-pattern status field, the configured status ids are searched in the status
		// module with access and business entity checks. Only the ids found become columns; for
		// example configured 3, 5 and 9 with only 3 and 9 found give two columns.
		if(!StringLib.isEmpty(pat)) {
			statusFieldPattern = CawGlobal.getPattern(pat);
			if(statusFieldPattern!=null && statusFieldPattern instanceof LookupPattern) {
				StSearchInfo statusSearchInfo = CawGlobal.getSearchInfo(pat);
				Module statusMd = CawGlobal.getModule(statusSearchInfo.getAccessModule());
				if(statusMd!=null) {
					StParameter param = new StParameter();
					//from statusFieldPattern
					param.setStSearch(statusMd.getName());
					param.setCheckAccess(true);
					//add key field IN condition by statusOrder's statusValue
					//default id is key field
					param.addExtraField("id");
					//set be condition
					param.setBeId(beId);
					Set<Long> ids = new HashSet<>();
					for(int j=0;j<cfg.getStatusOrders().size();j++) {
						StatusOrder statusOrder = cfg.getStatusOrders().get(j);
						ids.add(ConvertLib.toLong(statusOrder.getStatusValue()));
					}
					FormatCond uIdCond = new FormatCond();
					// Limits that search to the configured status ids through an IN list.
					uIdCond.setCondString("and a.id in "+BpmShareUtil.genINRange(ids));
					param.getAppendConds().add(uIdCond);
					SqlTable resultTable = searchLocal.searchData(param).getResultTable();
					if(resultTable!=null && resultTable.size() > 0 ) {
						for(int i=1;i<=resultTable.size();i++) {
							idlimits.add(ConvertLib.toString(resultTable.getLong(i, "id")));
						}
					}
				}
			}
		}

		datarows.clear();
		
		// One random id per configured status, in config order. Every column uses the whole list
		// as dragTo, so a card can be dropped on any column.
		JSONArray dragTo = new JSONArray() ;
		for(int j=0;j<cfg.getStatusOrders().size();j++) {
			dragTo.add(UUID.randomUUID().toString());
		}
		JSONArray rows = null;
		// A null result ends the refresh after datarows is cleared, without sending new board
		// data.
		if (result != null) {
			rows = result.getJSONArray("rows");
		} else {
			return;
		}

		/**
		 * find right of field which is user extra field
		 */
		final JSONArray noRightFieldsArr = result.getJSONArray("noRightExtraFields");
		final Set<String> noRightFields = new HashSet<>();
		for (int q = 0; q < noRightFieldsArr.size(); q++) {
			noRightFields.add(noRightFieldsArr.getString(q));
		}
		// If the status field itself is not readable, the board cannot be grouped, so an error is
		// posted instead.
		if (noRightFields.contains(cfg.getStatusField())) {
			MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("udfkanban.statusNoRight"), false, true);
			return;
		}

		// Columns follow the order of the status list in the config, and each uses the dragTo id
		// at the same index.
		for(int k=0;k<cfg.getStatusOrders().size();k++) {
			StatusOrder statusOrder = cfg.getStatusOrders().get(k);
			if(statusFieldPattern!=null && statusFieldPattern instanceof LookupPattern) {
				//check id validate
				if(!idlimits.contains(statusOrder.getStatusValue())) {
					continue;
				}
			}
			JSONObject column = new JSONObject();
			column.put("id", dragTo.get(k));
			column.put("boardValue", statusOrder.getStatusValue());
			if(cfg.isShowProgress())
				column.put("boardPercent", statusOrder.getPercent());
			column.put("title", CawGlobal.getMess(statusOrder.getMess()));
			column.put("class", "blockTitle");
			column.put("boardColor", statusOrder.getColor());
			column.put("boardTitleColor", statusOrder.getFontColor());
			column.put("dragTo", dragTo);
			kanban.add(column);
			
			JSONArray items = new JSONArray();
			
			// When there are no rows, the column gets no "item" key.
			if(rows != null && rows.size()!=0) {
				for(int i=0;i<rows.size();i++) {
					JSONObject row = rows.getJSONObject(i);
					String columnValue = row.getString(cfg.getStatusField());
					// For options patterns the stored "_realVal" value is compared, not the
					// displayed text.
					if(statusFieldPattern!=null && statusFieldPattern instanceof OptionsPattern) {
						columnValue = row.getString(cfg.getStatusField()+"_realVal");
					}
					// The trimmed value must equal the status value exactly.
					if(null!=columnValue && statusOrder.getStatusValue().equals(columnValue.trim())) {
						if(!datarows.containsKey(row.getString("id"))) {
							datarows.put(row.getString("id"), row);
						}
						JSONObject item = generateItem(row, noRightFields);
						items.add(item);
					}
					
				}
				column.put("item", items);
			}
		}

		// The "other" column holds rows not placed in any status column. It uses the reserved
		// board value "others-system-reserved" and a fixed progress of 0.5, and it is added only
		// when it has cards.
		if(cfg.isShowOther()) {
			JSONObject otherCol = new JSONObject();
			otherCol.put("id", UUID.randomUUID().toString());
			otherCol.put("boardValue", "others-system-reserved");
			if(cfg.isShowProgress())
				otherCol.put("boardPercent", 0.5);
			otherCol.put("title", CawGlobal.getMess("udfkanban.other"));
			otherCol.put("class", "blockTitle");
			otherCol.put("boardColor", cfg.getOtherColColor());
			otherCol.put("boardTitleColor", cfg.getOtherFontColor());
			otherCol.put("dragTo", dragTo);
			JSONArray otheritems = new JSONArray();
			if(rows!=null) {
				for(int i=0;i<rows.size();i++) {
					JSONObject row = rows.getJSONObject(i);
					if(!datarows.containsKey(row.getString("id"))) {
						JSONObject item = generateItem(row, noRightFields);
						otheritems.add(item);
						datarows.put(row.getString("id"), row);
					}
				}
			}
			if(otheritems.size()>0) {
				otherCol.put("item", otheritems);
				kanban.add(otherCol);
			}
		}
		// Sends the board JSON to the client, redraws the panel, then runs the client script that
		// sizes and redraws the kanban.
		controller.setVariable("kanbanData", kanban.toJSONString());
		WebUtil.update("panel");
		FacesAssistant.getCurrentInstance().execute("kanban.setSplitPanelHeight();kanban.updateKanban();");
	}

	/**
	 * Target and worst values are either fixed numbers in the setting or values read from the row
	 * field the setting names. For example fixed_targetValue true with targetValue "100" gives
	 * 100; false with "budget" reads the row's budget. The pattern-formatted value feeds the KPI
	 * calculation, and the raw value oValue goes to the display. An empty calcField or a null KPI
	 * result gives "".
	 */
	private String getKPIDom(JSONObject kpiSetting, JSONObject row, StSearchInfo info) {
		String calcField = kpiSetting.getString("calcField");
		if (StringLib.isEmpty(calcField)) {
			return "";
		}
		long targetValue;
		if(kpiSetting.getBooleanValue("fixed_targetValue")) {
			targetValue = ConvertLib.toLong(kpiSetting.getString("targetValue"));
		} else {
			targetValue = ConvertLib.toLong(row.get(kpiSetting.getString("targetValue")));
		}
		long worstValue;
		if(kpiSetting.getBooleanValue("fixed_worstValue")) {
			worstValue = ConvertLib.toLong(kpiSetting.getString("worstValue"));
		} else {
			worstValue = ConvertLib.toLong(row.get(kpiSetting.getString("worstValue")));
		}

		Object calcValue = row.get(calcField);
		Object oValue = row.get(calcField);
		//calc pattern value
		String pat = info.getFieldPattern(calcField);
		if(!StringLib.isEmpty(pat)) {
			calcValue = EbiFieldFormatUtil.formatByPattern(calcValue, CawGlobal.getPattern(pat));
		}
		JSONObject kpiObj = EbiKpiUtil.calcShowFieldKpi(kpiSetting, calcValue, targetValue, worstValue);
		if (kpiObj != null) {
			return EbiKpiUtil.getKpiDom(kpiSetting, kpiObj.getIntValue("kpiIndex"), kpiObj.getDouble("kpiValue"), oValue);
		} else {
			return "";
		}
	}
	
	/**
	 * The tooltip puts the user's desc(code) in place of "1%" and the modify date in place of
	 * "2%". An image is returned only when the row has a photo code.
	 */
	private String appendLastModifyUserImg(JSONObject row) {
		String id = row.getString("id");
		String userPhotoCode = search.getSrcSt() + ".lastModifyUid.simpleUser.photoCode";
		String photoCode = row.getString(userPhotoCode);
		String lastModifyUid = ConvertLib.toString(row.getString("lastModifyUid"));		
		String lastModifyDate = ConvertLib.toString(row.getString("lastModifyDate"));
		StLookupDto dto = StLookupLib.getDto("user", ConvertLib.toLong(lastModifyUid));
		String tooltip = CawGlobal.getMess("udfkanban.lastModifyByAt").replace("1%", dto.getDesc()+"("+dto.getCode()+")").replace("2%", lastModifyDate);
		if(!StringLib.isEmpty(photoCode)){
			String src = "/jsf/javax.faces.resource/" + photoCode + ".faces?ln=images/thumbnail";
			return "<img id='" + photoCode + id +"' src='" + src + "' title='"+tooltip+"' class='kanbancard-image'></img>";
		}
		return "";
	}

	/**
	 * Title, subtitle and header image come from the configured field names. The title div is
	 * always written, even when empty; the subtitle only when it has text. Both are HTML-encoded.
	 */
	private String appendHeaderSection(JSONObject row) {
		StringBuilder sb = new StringBuilder();
		String title = "";
		if(!StringLib.isEmpty(cfg.getTitleField())) {
			title = ConvertLib.toString(row.getString(cfg.getTitleField()));
		}
		String subTitle = "";
		if(!StringLib.isEmpty(cfg.getSubTitleField())) {
			subTitle = ConvertLib.toString(row.getString(cfg.getSubTitleField()));
		}
		String imgCode = "";
		if(!StringLib.isEmpty(cfg.getImgCode())) {
			imgCode = ConvertLib.toString(row.getString(cfg.getImgCode()));
		}
		if(!StringLib.isEmpty(imgCode)) {
			String src = "/jsf/javax.faces.resource/" + imgCode + ".faces?ln=images/thumbnail";
			sb.append("<img id='" + imgCode + "' src='" + src + "' class='kanbancard-headerImage'></img>");
		}
		sb.append("<div class='kanbancard-title'>").append(WebUtil.encodeHtmlText(title)).append("</div>");
		if(StringLib.isNotEmpty(subTitle)) {
			sb.append("<div class='kanbancard-subtitle'>").append(WebUtil.encodeHtmlText(subTitle)).append("</div>");
		}
		return sb.toString();
	}
	
	/**
	 * Sets the frame title to the kanban word followed by the search name in brackets. Backslashes
	 * are escaped before quotes so that the backslashes added for quotes are not doubled.
	 */
	private void refreshTitle() {
		StSearchInfo info = CawGlobal.getSearchInfo(stSearch);
		if(info!=null) {
			String title = CawGlobal.getMess("core.kanban")+"("+CawGlobal.getMess(info.getMess())+")";
			// escape for the single-quoted JavaScript string literal
			String jsTitle = title.replace("\\", "\\\\").replace("'", "\\'");
			FacesAssistant.getCurrentInstance().execute("myFrame.setTitle('" + jsTitle + "');");
		}
	}
	
	@Override
	public void dialogCallback(ViewActionEvent vae) {
		final CawDialog dialog = (CawDialog) vae.getSource();
		if (StringLib.isEqual("formatconfig", dialog.getDialogName())) {
			DialogObject ob = dialog.getReturn();
			JSONObject returnOb = ((JSONObject)ob.getResult());
			if(returnOb!=null) {
				// An expired or deleted format resets with setFormat(true, true); a saved one
				// reloads with setFormat(false, true).
				if (returnOb.getBooleanValue("expired") || returnOb.getBooleanValue("deleteOrg")) {
					searchModel.setFormat(true, true);
				} else if( returnOb.getBooleanValue("saved")) {
					searchModel.setFormat(false, true);
				}
				searchModel.setFormatOptions(null);
				WebUtil.update("filter","WfTodoTable","format","formatToolbar");
				refreshKanban();
					
			}
		} else if (StringLib.isEqual("saveAsDefFormat", dialog.getDialogName())) {
			DialogObject ob = dialog.getReturn();
			if(ob.getResult()!=null) {
				// The result is the new default format's id as a Long.
				searchModel.setFormatId((Long)ob.getResult());
				searchModel.setFormat(false, false);
				searchModel.setFormatOptions(null);
				WebUtil.update("filter","format","formatToolbar");
				refreshKanban();
			}
		}
	}

	public SearchTableModel getSearchModel() {
		return searchModel;
	}

	public String getStSearch() {
		return stSearch;
	}

	public void setStSearch(String stSearch) {
		this.stSearch = stSearch;
	}

	public String getQuickSearchStr() {
		return quickSearchStr;
	}

	public void setQuickSearchStr(String quickSearchStr) {
		this.quickSearchStr = quickSearchStr;
	}

	public KanbanCfgDto getCfg() {
		return cfg;
	}

	public void setCfg(KanbanCfgDto cfg) {
		this.cfg = cfg;
	}

	/**
	 * When the business entity option is shown and none is chosen, the first option becomes beId,
	 * so the first read can change it.
	 */
	public long getBeId() {
		if(this.isShowBe() && beId==0 && beList.size()>0) {
			beId = ConvertLib.toLong(beList.get(0).getValue());
		}
		return beId;
	}

	public void setBeId(long beId) {
		this.beId = beId;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public List<ComboOption> getBeList() {
		return beList;
	}

	public void setBeList(List<ComboOption> beList) {
		this.beList = beList;
	}


	/**
	 * Gives stSearch when smenuCode is empty, otherwise menuCode; rights, web service calls and
	 * the move dialog use this value.
	 */
	public String getRealMenu() {
		if(StringLib.isEmpty(smenuCode)) {
			return this.stSearch;
		} else {
			return this.menuCode;
		}
	}

	/**
	 * Takes the label from the format's show fields with a matching key first, otherwise from the
	 * search's own field message.
	 */
	private String getFieldMess(String fieldKey) {
		for (SearchField field : formatSrc.getShowFields()) {
			if (StringLib.isEqual(fieldKey, field.getKey())) {
				return field.getMess();
			}
		}
		return search.getFieldMess(fieldKey);
	}
}
