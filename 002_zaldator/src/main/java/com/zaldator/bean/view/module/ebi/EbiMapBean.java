/*
 * Backs a JSF view for editing a map record made of three parts: a main row holding an uploaded
 * JSON map file, an ebimapmatch table of query-source columns, and an ebimapmatchdetail table of
 * value-to-map-key rules linked to those columns by footerKey. The hooks run after create, read,
 * save, refresh and a language change call initFieldValue, which fills column display names from a
 * web service and clears mapChanged. Uploading or clearing the file sets mapChanged, and while it
 * is set the match action shows a message instead of opening its dialog. The dialog callback
 * rewrites the detail rows for one footerKey, and genSubFooterkey assigns keys to newly chosen
 * columns.
 */
package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zaldator.bean.CawBeanUtil;
import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.data.sort.SortField;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.flag.FlagLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.query.QuerySetOutputColumn;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.config.FileInfo;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.config.SimpleFileInputHelper;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "ebiMapBean")
@ViewScoped
public class EbiMapBean extends ModuleBean implements Serializable, ToolbarStatusDecorator {

	private static final long serialVersionUID = -15223828490709219L;
	/**
	 * Column name shared by both tables; a detail row belongs to the match row with the same
	 * footerKey.
	 */
	private static String FOOTERKEY = "footerKey";
	/**
	 * Set when the map file is uploaded or cleared and reset by initFieldValue; while it is set,
	 * the match action only shows a message.
	 */
	private boolean mapChanged = false;

	public EbiMapBean() {
	}

	@Override
	protected void initialized() {
		super.initialized();
		
		// Listener on the match table: new rows start with the empty-condition label, and the
		// qSourceId lookup type is chosen from the row's qSourceType.
		this.getTableModel("ebimapmatch").addListener(new TableActionListener() {
			
			@Override
			public void afterAction(TableAction action) {
				if(TableAction.ActionType.addBeforeRow.equals(action.getActionType())
						|| TableAction.ActionType.addRow.equals(action.getActionType())) {
					
					SqlTable table = EbiMapBean.this.getEntity().getSubDatas().get("ebimapmatch");
					
					// getNewIndex is the row just inserted by the table action; this label is the
					// same one initQtColName gives rows that have no detail rules.
					table.setString(action.getEditTable().getNewIndex(), "match", CawGlobal.getMess("condition.empty"));
				}
				
			}
			@Override
			public String getLookupType(String tableName, int rowIndex, String columnName) {
				if("qSourceId".equals(columnName)) {
					SqlTable table = CawBeanUtil.getModuleEntity().getData(tableName);
					String qsType = table.getString(rowIndex, "qSourceType");
					if("QuerySet".equals(qsType)) {
						return "qQuerySet";
					}
					else if("CombinedSet".equals(qsType)) {
						return "qCombSet";
					}
				}
				// An empty string is returned for other columns and for unknown source types.
				return "";
			}
		});
	}

	@Override
	public void afterCreated(ModuleAction action) {
		super.afterCreated(action);
		initFieldValue();
	}

	@Override
	protected void afterReadAction(ModuleAction action) {
		super.afterReadAction(action);
		initFieldValue();
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		super.actionPerformed(vae);
		if("langChanged".equals(vae.getActionCommand())) {
			initFieldValue();
		}
		else if("match".equals(vae.getActionCommand())) {

			// Row 1 is the single main record; without an uploaded map the action stops with a
			// message.
			if(StringLib.isEmpty(getEntity().getMainData().getString(1, "mapJson"))) {
				WebUtil.showMessage(CawGlobal.getMess("ebi.plsUploadMap"));
				return;
			}
			if(this.mapChanged) {
				WebUtil.showMessage(CawGlobal.getMess("ebi.plsSavedMap"));
				return;
			}

			EditTable eTable = (EditTable) vae.getSource();
			int rec = eTable.getCellRow();
			SqlTable matchs =  getEntity().getData(eTable.getTableName());
			@SuppressWarnings("unused")
			String qtCol = matchs.getString(rec, "qtCol");// 查询源明细
			String footerKey = matchs.getString(rec, FOOTERKEY);

			SqlTable allMatchs = getEntity().getData("ebimapmatchdetail");// 所有的匹配规则
			SqlTable subMatchs = allMatchs.genEmptyTable();// 当前的匹配规则
			Map<String, String> subMatchKeys = new HashMap<>();// 获取匹配的表头返回值

			// Rows are numbered from 1. subMatchKeys keeps the rules as they were before the
			// dialog, keyed by qtColValue, so the callback can tell unchanged rules from new ones;
			// for a duplicate qtColValue the later row wins.
			for(int i=1; i <= allMatchs.size(); i++) {
				if(footerKey.equals(allMatchs.getString(i, FOOTERKEY))) {
					subMatchKeys.put(allMatchs.getString(i, "qtColValue"), allMatchs.getString(i, "mapKey"));
					SqlTableLib.copyRow(i, allMatchs, subMatchs);
				}
			}

			CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiMapMatchDetail", "ebiMapMatchDetail");

			dialog.addParam("mapCode", getEntity().getMainData().getString(1,"code"));
			dialog.addParam("mapJson", getEntity().getMainData().getString(1,"mapJson"));
			// The callback reads this same table object after OK, so any changes the dialog makes
			// to it are what gets applied.
			dialog.addParam("subMatchs", subMatchs);

			dialog.setCallback(new DialogCallback() {

				private static final long serialVersionUID = 1L;

				@Override
				public void processAction(CawDialog dialog) {

					if(DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {

						Map<String, String> returnMatchKeys = new HashMap<>();// 获取匹配的表头返回值

						// Rows with an empty qtColValue or mapKey are dropped; if two rows share a
						// qtColValue, the later one wins.
						for(int i=1; i <= subMatchs.size(); i++) {
							if(!StringLib.isEmpty(subMatchs.getString(i, "qtColValue"))
									&& !StringLib.isEmpty(subMatchs.getString(i, "mapKey"))) {
								returnMatchKeys.put(subMatchs.getString(i, "qtColValue"), subMatchs.getString(i, "mapKey"));
							}
						}

						TableDeleteAdapter delete = new TableDeleteAdapter(allMatchs) {

							@Override
							public boolean condition() {
								// Deletes rows of this footerKey whose qtColValue is no longer
								// returned or whose mapKey changed. The containsKey test runs
								// first, so get never returns null in the second test.
								return footerKey.equals(src.getString(srcRow, FOOTERKEY))
										&& ( (!returnMatchKeys.containsKey(src.getString(srcRow, "qtColValue"))) // 删除旧的
										|| (!returnMatchKeys.get(src.getString(srcRow, "qtColValue")).equals(src.getString(srcRow, "mapKey")))
										);
							}
						};
						delete.action();

						// Only new or changed pairs are added, because unchanged ones survived the
						// delete; e.g. old {A:x, B:y} and returned {A:x, B:z} delete B:y and add
						// B:z.
						for(String key : returnMatchKeys.keySet()) {
							if(subMatchKeys.containsKey(key)
									&& subMatchKeys.get(key).equals(returnMatchKeys.get(key))) {
								//旧的不处理
								continue;
							}
							int index = allMatchs.addRow();
							allMatchs.setString(index, FOOTERKEY, footerKey);
							allMatchs.setString(index, "qtColValue", key);
							allMatchs.setString(index, "mapKey", returnMatchKeys.get(key));
						}

						// The match column shows the empty-condition label when no rules remain.
						if(returnMatchKeys.isEmpty()) {
							matchs.setString(rec, "match", CawGlobal.getMess("condition.empty"));
						}
						else {
							matchs.setString(rec, "match", CawGlobal.getMess(""));
						}

						//重新赋值
						EbiMapBean.this.getEntity().getSubDatas().put("ebimapmatchdetail", allMatchs);
						// The edited table row is redrawn and the client form is flagged as
						// modified.
						ModuleUtil.updateEditTableRow(eTable, rec);
						//设置表单状态
						FacesUtil.getAssistant().execute("myFrame.setModified(true);");
					}
				}
			});
			WebUtil.showDialog(dialog);
		}
	}

	@Override
	public boolean validateValue(ValidateEvent ve) {

		if(ve.getComponent() instanceof EditTable) {

			EditTable editTable = (EditTable) ve.getComponent();

			if("ebimapmatch".equals(editTable.getTableName()) && "qtCol".equals(editTable.getCellColumnName())) {

				// For the qtCol cell the value is accepted only when its lookup found at least one
				// row.
				return editTable.getLookupResult() != null && editTable.getLookupResult().size()>0
						&& super.validateValue(ve);
			}
		}
		return super.validateValue(ve);
	}

	/**
	 * Does nothing; uploads are handled in valueChange through the component with id file.
	 */
	public void setFile(FileInfo fileName) {

	}

	/**
	 * Builds a name-only FileInfo from the stored file name so the file input can show the current
	 * upload; returns null when there is none.
	 */
	public FileInfo getFile() {
		String mapFileName = getEntity().getMainData().getString(1,"mapJsonName");

		if(!StringLib.isEmpty(mapFileName)) {
			FileInfo info = new FileInfo();
			info.setName(mapFileName);
			return info;
		}
		return null;
	}

	public SimpleFileInputHelper getFileHelper() {
		return SimpleFileInputHelper.getInstance();
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);

		if(vce.getComponent() instanceof EditTable) {
			EditTable eTable = (EditTable) vce.getComponent();
			int row = eTable.getCellRow();

			if("ebimapmatch".equals(eTable.getTableName())){
				SqlTable colTable = getEntity().getData("ebimapmatch");
				String column = eTable.getCellColumnName();
				if("qtCol".equals(column)) {
					SqlTable lookupResult = eTable.getLookupResult();
					if(lookupResult != null && lookupResult.size()>0 && lookupResult.isFieldExist("desc")) {
						// The display name comes from the lookup's desc column when that column is
						// present.
						colTable.setValue(row, "qtColName", lookupResult.getString(1, "desc"));
					}

					// A footerKey is assigned once a column is chosen; rows that already have one
					// keep it.
					genSubFooterkey(row, colTable);
				}
			}
		}else if("file".equals(vce.getComponent().getId())) {
			// A null new value means the file was removed, so the stored map, its name and its
			// size are cleared.
			if(vce.getNewValue() == null) {
				getEntity().getMainData().setString(1, "mapJson","");
				getEntity().getMainData().setString(1, "mapJsonName","");
				getEntity().getMainData().setLong(1, "mapJsonSize",0L);
			}
			else {
				FileInfo info = (FileInfo) vce.getNewValue();
				String mapJsonStr;
				try {
					mapJsonStr = FileLib.readFile(info.getPath());
					getEntity().getMainData().setString(1, "mapJson",mapJsonStr);
					getEntity().getMainData().setString(1, "mapJsonName",info.getName());
					getEntity().getMainData().setLong(1, "mapJsonSize",info.getSize());
				} catch (Exception e) {
					// A read failure is only logged, which leaves the previous map in place while
					// mapChanged is still set below.
					CawLog.logException(e);
				}
			}

			this.mapChanged = true;
		}
	}

	/**
	 * 生成footerKey
	 * @param rec
	 * @param footerTable
	 */
	public static void genSubFooterkey(int rec, SqlTable footerTable) {

		// Row indices are 1-based; out-of-range rows are ignored.
		if(rec < 1 || rec > footerTable.size()) {
			return;
		}

		if(StringLib.isEmpty(footerTable.getString(rec, FOOTERKEY))) {

			List<String> subFields = ListLib.newList();
			subFields.add(FOOTERKEY);
			SqlTable subTable = SqlTableLib.subSelect(footerTable, subFields);
			String newfooterkey;
			if(subTable != null) {

				List<SortField> sortFields = new ArrayList<>();
				SortField sortField = new SortField();
				sortField.setFieldName(FOOTERKEY);
				sortField.setAscending(false);
				sortFields.add(sortField);

				// Keys are sorted descending so that row 1 holds the highest key; because all keys
				// are padded to six characters, text order matches numeric order for them.
				SqlTableLib.sort(sortFields, subTable);

				if(subTable.size() == 0 || subTable.getString(1, FOOTERKEY).isEmpty()) { //源文件为空的情况
					// First key: five spaces followed by "1", six characters wide.
					newfooterkey=StringLib.padr("",5, ' ')+"1";
				}
				else {// 生成footerkey
					// The next key is the highest plus one, e.g. "     3" gives 4. The result is
					// formatted by StringLib.tran, trimmed and left-padded to six characters like
					// the first key.
					double newfooternum = ConvertLib.toDouble(subTable.getString(1, FOOTERKEY))+1;
					newfooterkey = StringLib.tran(newfooternum, 0, 2);
					newfooterkey = newfooterkey.trim();
					newfooterkey = StringLib.padl(newfooterkey, 6, ' ');
				}

				footerTable.setString(rec, FOOTERKEY, newfooterkey);
			}
		}
	}

	public void initFieldValue() {
		initQtColName();
		this.mapChanged = false;
	}

	public void initQtColName() {
		if(getEntity() == null) {
			return;
		}
		SqlTable ebimapmatchdetail = getEntity().getData("ebimapmatchdetail");

		Set<String> footerkeySet = new HashSet<>();
		// Iterating the table yields row indices; the set collects every footerKey that has at
		// least one rule.
		for (Object element : ebimapmatchdetail) {
			int i = (int) element;
			footerkeySet.add(ebimapmatchdetail.getString(i, "footerKey"));
		}

		SqlTable colTable = getEntity().getData("ebimapmatch");

		if(!colTable.isFieldExist("qtColName")) {
			colTable.addField(new SqlTableField("qtColName", String.class));
		}

		// The match column is added on each call; rows whose footerKey has no rule get the
		// empty-condition label.
		colTable.addField(new SqlTableField("match", String.class));

		for(int i = 1; i <= colTable.size(); i++) {
			String colCode = colTable.getString(i, "qtCol");
			if(!footerkeySet.contains(colTable.getString(i, "footerKey"))) {
				colTable.setString(i, "match", CawGlobal.getMess("condition.empty"));
			}

			// One web service call per match row fetches the output columns of that row's query
			// source. qtColName is set from the entry whose code equals qtCol and is left
			// unchanged if the call fails or no entry matches.
			RestfulWs ws = WsFactory.createWS("q/combSet/outputs", WsType.get);
			ws.addQueryParam("id", ConvertLib.toString(Long.valueOf(colTable.getLong(i, "qSourceId"))));
			ws.addQueryParam("setType", colTable.getString(i, "qSourceType"));
			HttpResponse resp = ws.sendRequest();
			if (WsFactory.isResponseOK(resp)) {
				String result = WsFactory.resolveResponse(resp);
				JSONArray outputParams = JSON.parseArray(result);

				for(int j = 0; j < outputParams.size(); j++) {
					QuerySetOutputColumn info = JSON.toJavaObject(outputParams.getJSONObject(j), QuerySetOutputColumn.class);
					if(colCode.equals(info.getCode())) {
						colTable.setString(i, "qtColName", CawGlobal.getMess(info.getMessCode()));
					}
				}
			}

		}
	}

	@Override
	public void beforeSave(ModuleAction action) {
		super.beforeSave(action);
	}

	@Override
	public void afterSaveAction(ModuleAction action) {
		super.afterSaveAction(action);
		initFieldValue();
	}

	@Override
	protected void afterRefreshAction(ModuleAction action) {
		super.afterRefreshAction(action);
		initFieldValue();
	}

	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		super.lookupParameter(event);

		String compId = event.getComponentId();

		if("ebimapmatch".equals(compId)) {

			int index = event.getLookupAction().getRowIndex();
			// The output-column lookup is restricted to the source type and id of the row being
			// edited.
			if("qsOutCol".equals(event.getLookupAction().getLookupType())) {

				StParameter param = (StParameter) event.getSource();
				param.addParam("qsType", getEntity().getData(compId).getString(index, "qSourceType"));
				param.addParam("qsId", getEntity().getData(compId).getLong(index, "qSourceId"));
			}
		}
	}

	@Override
	public void lookupData(LookupDecorateEvent event) {
		super.lookupData(event);
		if(event.getSource() instanceof SqlTable) {

			SqlTable lookupData = (SqlTable) event.getSource();
			LookupAction action = event.getLookupAction();
			StParameter param = action.getParam();
			// For output-column lookups each messCode is replaced by its translated message before
			// display.
			if(param != null && "qsOutCol".equals(param.getStSearch())) {

				for(int i = 1; i <= lookupData.size(); i++){
					lookupData.setString(i, "messCode", CawGlobal.getMess(lookupData.getString(i,"messCode")));
				}
			}
		}
	}

	@Override
	public void updateToolbar(ToolbarStatus.ActionStatus status) {


		// In debug mode no toolbar restrictions apply.
		if(CawLib.isApDebug()) {
			return;
		}
		if((ModuleAction.ActionType.save.name().equals(status.getName())
				|| ModuleAction.ActionType.delete.name().equals(status.getName())
				|| ModuleAction.ActionType.saveAs.name().equals(status.getName()))
				&& !status.isDisable())
		{
			// Save, delete and save-as, when otherwise enabled, are disabled and hidden unless
			// this flag check passes.
			boolean flagPass = FlagLib.check("m18.query");

			if(!flagPass) {
				status.applyTile(CawGlobal.getMess("core.notAllow"));
				status.setDisable(true);
				status.setVisible(false);
				return;
			}
		}
	}

	@Override
	public void dialogCallback(ViewActionEvent vae) {

	}

}
