package com.zaldator.web.util;

import com.zaldator.bean.decorator.DraftTemplateDecorator;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ViewController;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.dto.ge.AccessControl;
import com.zaldator.core.share.dto.gencode.GenCodeSetting;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.AccessLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.localinterface.AutoGenCodeLocal;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;

public class ModuleUtil {

	/**
	 * Holds the last AutoGenCodeLocal found by JNDI; it is reassigned on each cache miss and keeps
	 * its old value when a lookup throws.
	 */
	static AutoGenCodeLocal genCodeEJB = null;

	public static GenCodeSetting getGenCodeSetting(final String moduleName) {
		// A setting cached under GenCodeSetting.CACHE_KEY and the module name is returned at once,
		// without the EJB.
		GenCodeSetting gcs = (GenCodeSetting) CawCache.getObject(GenCodeSetting.CACHE_KEY, moduleName);
		if (gcs != null) {
			return gcs;
		}
		try {
			// A failed lookup is only logged; the code below then uses whatever genCodeEJB already
			// holds, if anything.
			genCodeEJB = JNDILocator.getInstance().lookupEJB("AutoGenCodeEJB", AutoGenCodeLocal.class);
		} catch (Exception e) {
			CawLog.logException(e);
		}
		if (genCodeEJB == null) {
			return null;
		}
		// This method does not write the fetched setting into CawCache.
		gcs = genCodeEJB.getGenCodeSetting(moduleName);
		return gcs;
	}

	/**
	 * if we use system assign code only
	 */
	public static boolean isCodeSysAssign(String moduleName, long beId) {
		// No setting gives false, and so does a setting without sysAssignOnly. With it, a beId of
		// zero or less, an unknown module or a module without the BE option give true; otherwise
		// the result is true when sysAssignBeList is null, empty or contains beId. Example: list
		// [3, 7] gives false for beId 5 and true for 7.
		GenCodeSetting gcs = getGenCodeSetting(moduleName);
		if (gcs == null) {
			return false;
		}
		if (gcs.isSysAssignOnly()) {
			if (beId <= 0) {
				return true;
			}
			final Module module = CawGlobal.getModule(moduleName);
			if (module == null) {
				return true;
			}
			if (module.showBeOption()) {
				final List<Long> sysAssignBeList = gcs.getSysAssignBeList();
				if (sysAssignBeList == null || sysAssignBeList.isEmpty()) {
					return true;
				}
				if (sysAssignBeList.contains(beId)) {
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		}
		return false;
	}

	public static AccessControl getAccessControl(String moduleName) {
		return AccessLib.getAccessControl(moduleName);
	}

	public static void updateEditTable(String id) {
		// An id that finds no component, or finds something other than an EditTable, is ignored.
		UIComponent uc = WebUtil.findComponent(id);
		if (uc == null) {
			return;
		}
		if (!(uc instanceof EditTable)) {
			return;
		}
		updateEditTable((EditTable) uc);
	}

	public static void updateEditTable(EditTable eTable) {
		eTable.fireTableDataChanged();
	}

	public static void updateEditTableRow(String id, int row) {
		UIComponent uc = WebUtil.findComponent(id);
		if (uc == null) {
			return;
		}
		if (!(uc instanceof EditTable)) {
			return;
		}
		updateEditTableRow((EditTable) uc, row);
	}

	public static void updateEditTableRow(EditTable eTable, int row) {
		EditTableModel etm = (EditTableModel) eTable.getModel();
		if (etm == null) {
			return;
		}
		String rowId = etm.getRowId(row);
		// A row index with no row id in the model leaves the table untouched.
		if (StringLib.isEmpty(rowId)) {
			return;
		}
		eTable.fireTableRowUpdate(rowId);
		// After fireTableRowUpdate, a script calling EditTable.partialUpdate with the client id
		// and the model's table data for an empty option map is passed to the assistant's execute.
		FacesUtil.getAssistant().execute(
				"EditTable.partialUpdate('" + eTable.getClientId() + "', " + etm.getTableData(eTable, new HashMap<>())
						+ ");");
	}

	public static void removeTableBlankRow(SqlEntity entity) {
		removeTableBlankRow(entity, false);
	}

	/**
	 * @param entity    beData
	 * @param withLog   false will remove blank row without log, true will mark model @isEmptyRowDel if removed
	 */
	public static void removeTableBlankRow(SqlEntity entity, boolean withLog) {
		// A null entity, a missing or empty model map, or no sub-data map returns without change.
		if (entity == null) {
			return;
		}
		Map<String, EditTableModel> tableModelMap = getTableModelMap();
		if (tableModelMap == null || tableModelMap.isEmpty()) {
			return;
		}

		Map<String, SqlTable> tableMap = entity.getSubDatas();
		if (tableMap == null) {
			return;
		}

		// Only tables named both in the view's model map and in the entity's sub-data are
		// processed.
		for (String tableName : tableModelMap.keySet()) {
			if (tableMap.containsKey(tableName)) {
				final SqlTable table = tableMap.get(tableName);
				final EditTableModel model = tableModelMap.get(tableName);
				if (model == null) {
					continue;
				}
				// The flag is reset before any check, so a table that loses no rows this time ends
				// up false.
				if (withLog) {
					model.setEmptyRowDel(false);
				}
				if (table == null || table.size() <= 0) {
					continue;
				}
				// The composite key is a ';'-separated field list. Fields the table lacks are
				// dropped, and with none left no row is removed; "code;lineNo" on a table without
				// lineNo checks code only.
				final String keys = ConvertLib.toString(model.getCompPrimaryKey());
				if (!StringLib.isEmpty(keys)) {
					List<String> orgKeyFields = Arrays.asList(keys.split(";"));
					final List<String> keyFields = ListLib.newList();
					for (String key : orgKeyFields) {
						if (table.isFieldExist(key)) {
							keyFields.add(key);
						}
					}
					if (keyFields.size() > 0) {
						ITableDelete delete = new TableDeleteAdapter(table) {

							@Override
							public boolean condition() {
								// Rows whose kept key fields SqlTableLib.isEmptyRow finds empty
								// are deleted by action(); a positive getDeletedRow then sets
								// emptyRowDel when logging.
								return SqlTableLib.isEmptyRow(table, this.srcRow, keyFields);
							}
						};
						delete.action();
						if (withLog && delete.getDeletedRow() > 0) {
							model.setEmptyRowDel(true);
						}
					}
				}
				// itemNo is rewritten with StringLib.padl to width 6 for every value the table
				// iterates over, whether or not any row was removed.
				if (table.isFieldExist("itemNo")) {
					for (int rec : table) {
						table.setValue(rec, "itemNo", StringLib.padl(rec + "", 6, ' '));
					}
				}
			}
		}
	}

	public static void tableReload() {
		Map<String, EditTableModel> tableModelMap = getTableModelMap();
		if (tableModelMap == null || tableModelMap.isEmpty()) {
			return;
		}
		// Only models flagged emptyRowDel change: the flag is cleared and appendData is turned on.
		for (EditTableModel model : tableModelMap.values()) {
			if (model != null && model.isEmptyRowDel()) {
				model.setEmptyRowDel(false);
				model.setAppendData(true);
			}
		}
	}

	public static void removeEditTableBlankRow() {
		final Map<String, EditTableModel> tableModelMap = getTableModelMap();
		if (tableModelMap != null) {
			// Calls submitForm on every model in the view's map.
			for (EditTableModel model : tableModelMap.values()) {
				model.submitForm();
			}
		}
	}

	public static void resetEditTableAppendDataFlag() {
		resetEditTableAppendDataFlag(true);
	}

	public static void resetEditTableAppendDataFlag(boolean add) {
		final Map<String, EditTableModel> tableModelMap = getTableModelMap();
		// The no-argument form passes true.
		if (tableModelMap != null) {
			for (EditTableModel model : tableModelMap.values()) {
				model.setAppendData(add);
			}
		}
	}

	public static Map<String, EditTableModel> getTableModelMap() {
		final ViewController vc = WebUtil.getViewController();
		if (vc == null) {
			return null;
		}
		// The map is keyed by table name; removeTableBlankRow matches these keys against the
		// entity's sub-data names.
		Map<String, EditTableModel> map = (Map<String, EditTableModel>) vc.getVariable("cawTableModel");
		if (map == null) {
			return null;
		}
		return map;
	}

	public static void runDraftAndTemplateDecorator(ModuleController controller, SqlEntity entity, List<CheckMsg> msgList) {
		runDraftAndTemplateDecorator(controller, entity, msgList, false);
	}

	public static void runDraftAndTemplateDecorator(ModuleController controller, SqlEntity entity, List<CheckMsg> msgList, boolean isDraft) {
		// Hands the entity, message list and draft flag to notifyDecorator as an Object array,
		// which the lambda unpacks by position, so the order must match its casts. The short
		// overload passes false for isDraft, and a null controller or entity does nothing.
		if (controller == null || entity == null) return;
		controller.notifyDecorator(DraftTemplateDecorator.class,
				(decorator, params) -> decorator.handlerDraftTemplate((SqlEntity) params[0], (List<CheckMsg>) params[1], (boolean) params[2])
				, new Object[]{entity, msgList, isDraft});
	}
}
