package com.zaldator.web.app;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.UserDto;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.app.App;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.localinterface.AppInfoLocal;
import com.zaldator.core.share.localinterface.EbiBuilderLocal;
import com.zaldator.core.share.localinterface.RegLocal;
import com.zaldator.core.share.localinterface.general.BackupSettingLocal;
import com.zaldator.core.share.localinterface.query.QueryExecLocal;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.ui.component.jqGrid.JqGridCol;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.JqGridColumn;

import java.io.File;
import java.io.Serializable;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "appList")
@ViewScoped
public class AppListBean extends ViewBean implements JqGridModel, Serializable {

	private static final long serialVersionUID = 1L;

	private SqlTable appTable = new SqlTable();

	@EJB(beanName = "AppInfoEJB")
	private AppInfoLocal appEJB;

	private boolean usuOk;

	@EJB(beanName = "BackupSettingEJB")
	private BackupSettingLocal backupSettingEJB;

	private String licenseStr = "";
	private String keyStr = "";

	private String activeTab = "";

	private String sqlstr = "    limit 100;";
	private int sqlrows = 0;

	private SqlTable sqlresult = null;

	private LogPrintDto log = new LogPrintDto();

	@EJB(beanName = "qQueryEJB")
	private QueryExecLocal queryEJB;

	@EJB(beanName = "M18RegEJB")
	private RegLocal regEJB;

	@EJB(beanName = "EbiBuilderEJB")
	private EbiBuilderLocal ebiBuilderEJB;

	private String exportFilePath;

	private String trialenddate;

	@Override
	public void initialized() {
		try {
			usuOk = backupSettingEJB.isUsuOk();

			addField(appTable, new SqlTableField("name", String.class));
			addField(appTable, new SqlTableField("desc", String.class));
			addField(appTable, new SqlTableField("version", String.class));
			addField(appTable, new SqlTableField("newversion", String.class));
			addField(appTable, new SqlTableField("createTime", String.class));
			addField(appTable, new SqlTableField("updateTime", String.class));
			addField(appTable, new SqlTableField("appLogo", String.class));
			addField(appTable, new SqlTableField("developerLogo", String.class));
			addField(appTable, new SqlTableField("developer", String.class));
			addField(appTable, new SqlTableField("jarSignValid", String.class));

			SqlTable apps = appEJB.getAppInfo();
			Map<String, Integer> rowMap = null;
			if (apps != null) {
				rowMap = mapByName(apps, "name");
			}

			for (App app : getApps()) {
				boolean createTimeExist = false;

				String name = getAppName(app);

				int row = appendRow(appTable);
				setCell(appTable, row, "name", name);

				if (rowMap != null) {
					Integer iRow = rowMap.get(name);
					if (iRow != null) {
						createTimeExist = true;

						setCell(appTable, row, "desc",
								getInfoValue(apps, unboxInt(iRow), "desc"));
						setCell(appTable, row, "newversion",
								getInfoValue(apps, unboxInt(iRow), "newversion"));
						setCell(appTable, row, "createTime",
								getInfoValue(apps, unboxInt(iRow), "createTime"));
						// add update time
						setCell(appTable, row, "updateTime",
								getInfoValue(apps, unboxInt(iRow), "updateTime"));
					}
				}

				setCell(appTable, row, "version", getAppVersion(app));

				if (!createTimeExist) {
					setCell(appTable, row, "desc", getAppDescription(app));
					setCell(appTable, row, "createTime", "");
					setCell(appTable, row, "updateTime", formatDate(new Date(getAppDate(app))));
				}

				// appLogo
				StringBuilder logoStr = new StringBuilder();
				logoStr = appendBuilder(logoStr, "<img src='/jsf/javax.faces.resource/");
				logoStr = appendBuilder(logoStr, getLogoPath(app));
				logoStr = appendBuilder(logoStr, ".faces?ln=");
				logoStr = appendBuilder(logoStr, getLogoLang(app));
				logoStr = appendBuilder(logoStr, "' style='max-height:24px;' />");
				setCell(appTable, row, "appLogo", builderToString(logoStr));
				// developerLogo
				StringBuilder developerLogoStr = new StringBuilder();
				developerLogoStr = appendBuilder(developerLogoStr,
						"<img src='/jsf/javax.faces.resource/");
				developerLogoStr = appendBuilder(developerLogoStr, getDeveloperLogoPath(app));
				developerLogoStr = appendBuilder(developerLogoStr, ".faces?ln=");
				developerLogoStr = appendBuilder(developerLogoStr, getDeveloperLogoLang(app));
				developerLogoStr = appendBuilder(developerLogoStr,
						"' style='max-height:24px;' />");
				setCell(appTable, row, "developerLogo", builderToString(developerLogoStr));

				// developer
				setCell(appTable, row, "developer", getAppDeveloper(app));
				// jarSignValid
				int jarSignValid = checkSignStatus(name);
				if (jarSignValid == 0) {
					setCell(appTable, row, "jarSignValid", "<span class='kpiIcon check1_1'/>");
				} else if (jarSignValid == 1) {
					setCell(appTable, row, "jarSignValid", "<span class='kpiIcon check1_3'/>");
				}

			}

			licenseStr = getM18LicenseInfoStr();
			activeTab = "";
			clearLog(log);
			trialenddate = appEJB.getTrialEndDate();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public void newVerAlert() {

	}

	private String getM18LicenseInfoStr() {
		StringBuffer lic = new StringBuffer();
		lic = appendText(lic, "License Information");
		lic = appendText(lic, "\n\n");

		lic = appendText(lic, "License : ");
		lic = appendText(lic, getConfig("caw.client.code"));
		lic = appendText(lic, "\n");

		final String trialstartdate_str = getTrialStartTime();
		if (trialstartdate_str == null || isBlankText(trialstartdate_str)) {
			if (!isBlankText(trialenddate) && parseDays(trialenddate) >= 5) {
				lic = appendText(lic, "License Start Time : ");
				lic = appendText(lic, trialenddate);
				lic = appendText(lic, "\n");
			}
		} else {
			if (isBlankText(trialenddate) || parseDays(trialenddate) < 5) {
				lic = appendText(lic, "License Start Time : ");
				lic = appendText(lic, trialstartdate_str);
				lic = appendText(lic, "\n");
			} else {

				lic = appendText(lic, "Trial Period Start Time : ");
				lic = appendText(lic, trialstartdate_str);
				lic = appendText(lic, "\n");

				lic = appendText(lic, "License Start Time : ");
				lic = appendText(lic, trialenddate);
				lic = appendText(lic, "\n");
			}
		}

		if (hasBombDate(getRegBombDate())) {
			lic = appendText(lic, isAwsBomb() ? "#reg.awsbombDate# : " : "#reg.bombDate# : ");
			lic = appendText(lic, getRegValue("reg.bombDate"));
			lic = appendText(lic, "\n");
		}

		int user_limit = getUserLimit();
		if (user_limit != 0) {
			lic = appendText(lic, "User Limit : ");
			lic = appendInt(lic, user_limit);
			lic = appendText(lic, "\n");
		}
		int named_user_limit = getNamedUserLimit();
		if (named_user_limit != 0) {
			lic = appendText(lic, "NamedUser Limit : ");
			lic = appendInt(lic, named_user_limit);
			lic = appendText(lic, "\n");
		}

		lic = appendText(lic, "\n");

		lic = appendText(lic, "App Server : ");
		lic = appendText(lic, getAppServerName());
		lic = appendText(lic, "\n");

		if (isDbInCaw()) {
			String dbname_str = getConfig("caw.database.dbname");
			if (dbname_str != null && !isBlankText(dbname_str)) {
				lic = appendText(lic, "DB Name : ");
				lic = appendText(lic, dbname_str);
				lic = appendText(lic, "\n");
			}
		} else {
			String dbServerStr = getDbServer();
			lic = appendText(lic, "DB Server : ");
			lic = appendText(lic, dbServerStr);
			lic = appendText(lic, "\n");

			String ebiDbServerStr = getEbiDbServer();
			lic = appendText(lic, "DB(ebi) Server : ");
			lic = appendText(lic, ebiDbServerStr);
			lic = appendText(lic, "\n");

			String attDbServerStr = getAttDbServer();
			if (isBlankText(attDbServerStr)) {
				attDbServerStr = getDefaultDbServer();
			}
			lic = appendText(lic, "DB(att) Server : ");
			lic = appendText(lic, attDbServerStr);
			lic = appendText(lic, "\n");
		}
		String dbBootStr = getDbBoot();
		if (dbBootStr != null && !isBlankText(dbBootStr)) {
			lic = appendText(lic, "DB Boot : ");
			lic = appendText(lic, dbBootStr);
			lic = appendText(lic, "\n");
		}

		lic = appendText(lic, "\n");
		lic = appendText(lic, formatMessage(getMessage("reg.coryright"),
				new Object[] { formatDate(new Date(), "yyyy") }));

		return bufferToString(lic);
	}

	@Override
	public void actionPerformed(ViewActionEvent event) {
		try {

			String actionName = getActionName(event);
			if (equalsText("activate", actionName)) {
				activateKey();
			} else if (equalsText("genAsKey", actionName)) {
				keyStr = regEJB.reqThisAppServerRegKey("");
				updateComponents(new String[] { "key" });
			} else if (equalsText("activateOnline", actionName)) {
				keyStr = regEJB.appServerReg_Online();
				activeTab = "license_tab";
				updateComponents(new String[] { "mainForm" });
			} else if (equalsText("disable_super_user", actionName)) {
				UserDto u = getSuperUser();
				if (isRemovable(u)) {
					removeSuperUser(u);
					keyStr = "Removed SuperUser";
					activeTab = "license_tab";
					updateComponents(new String[] { "mainForm" });
				}
			} else if (equalsText("runsql", actionName)) {
				runsql();
			} else if (equalsText("changelogprint", actionName)) {
				printLog(log);
				showMessage("Done");
			} else if (equalsText("search_ebi", actionName)) {
				SqlTable all_builtin_ebi_info = ebiBuilderEJB.getBuildInEbiWithoutApp();

				CawDialog dialog = openDialog("/view/dialog/removeEBIWithoutApp.faces",
						"removeEBIWithoutApp");
				putDialogData(dialog, "result", all_builtin_ebi_info);
				showDialog(dialog);

			} else if (equalsText("downloadSqlTest", getActionName(event))) {
				downloadSqlTest();
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}

	}

	@Override
	public void dialogCallback(ViewActionEvent event) {
		CawDialog dialog = getDialogFrom(event);

		if (equalsText("removeEBIWithoutApp", getDialogName(dialog))
				&& statusMatches(DialogObject.DialogStatus.Success, getDialogStatus(dialog))) {

			final String id = extractKey(unwrapResult(getDialogResult(dialog)));
			if (isNotBlankText(id)) {
				if (ebiBuilderEJB.deleteBuildInEbiWithoutApp(id)) {
					showMessage(getMessage("deleteSuccess"), false, true);
				} else {
					showMessage(getMessage("deleteFail"), false, true);
				}
			}
		}
	}

	private void activateKey() {
		try {
			if (isBlankText(keyStr)) {
				keyStr = "Key is Empty";
				return;
			}

			int index = indexOfChar(keyStr, ':');
			if (index <= 0) {
				index = indexOfChar(keyStr, '=');
				if (index <= 0) {
					StringBuilder cause = new StringBuilder();
					cause = appendBuilder(cause, "Invalid key.\n\n");
					cause = appendBuilder(cause, keyStr);
					keyStr = builderToString(cause);
					return;
				}
			}

			// the key type starts after the last line break before the separator
			int lineBreak = lastIndexOfChar(substring(keyStr, 0, index), '\n');
			String action = trim(substring(keyStr, lineBreak <= 0 ? 0
					: lineBreak > index ? 0 : lineBreak + 1, index));
			String param = "";

			int keyValueEndIndex = indexOfCharFrom(keyStr, '\n', index);
			if (keyValueEndIndex > index) {
				param = trim(substring(keyStr, index + 1, keyValueEndIndex));
			} else {
				param = trim(substring(keyStr, index + 1));
			}
			if (startsWith(param, "\"") && endsWith(param, "\"")) {
				param = substring(param, 1, length(param) - 1);
			}

			int kt = isIvalidType(action);
			if (kt <= 0) {
				resetKeyStr(action, param, "Invalid key Type.");
				return;
			} else if (kt == 1) {// apdebug

				if (matchesCommand("thread", param)) {
					resetKeyStr(action, param, getThreadInfo());
					return;
				} else if (matchesCommand("java", param)) {
					resetKeyStr(action, param, getJavaInfo());
					return;
				} else if (matchesCommand("ebi", param)) {

				} else if (matchesCommand("iztest", param)) {
					regEJB.test();
				}

				resetKeyStr(action, param, "Invalid debug Action.");
				return;
			} else if (kt == 2) {// superuser
				if (keyMatches(param, getSuperUserPass())) {
					resetKeyStr(action, param, "SuperUser Pass");
					activeTab = "license_tab";
					updateComponents(new String[] { "mainForm" });
				} else {
					resetKeyStr(action, param, "Invalid SuperUser Key!");
				}

				return;
			} else if (kt == 3) {
				resetKeyStr(action, param, regEJB.appServerReg(param));
				activeTab = "license_tab";
				updateComponents(new String[] { "mainForm" });
				return;
			} else if (kt == 4) {// cache_read

			} else if (kt == 99) {// regKey

			} else if (kt == 15) {// trialenddatetime

				if (isSuperUser()) {
					trialenddate = param;
					appEJB.updateTrialEndDate(trialenddate);
					licenseStr = getM18LicenseInfoStr();
					updateComponents(new String[] { "mainForm" });
				}
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}

	}

	private void resetKeyStr(String action, String param, String detail) {
		try {
			if (isBlankText(action)) {
				StringBuilder cause = new StringBuilder();
				cause = appendBuilder(cause, detail);
				cause = appendBuilder(cause, "\n\n");
				cause = appendBuilder(cause, param);

				keyStr = builderToString(cause);
			} else {
				StringBuilder cause = new StringBuilder();
				cause = appendBuilder(cause, detail);
				cause = appendBuilder(cause, "\n\n");
				cause = appendBuilder(cause, action);
				cause = appendBuilder(cause, " : ");
				cause = appendBuilder(cause, param);

				keyStr = builderToString(cause);
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}

	}

	public String getActiveTab() {
		return activeTab;
	}

	public SqlTable getAppTable() {
		return appTable;
	}

	public void setAppTable(SqlTable appTable) {
		try {
			this.appTable = appTable;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public boolean isUsuOk() {
		return usuOk;
	}

	public String getLicenseStr() {
		return licenseStr;
	}

	public void setLicenseStr(String licenseStr) {
		try {
			this.licenseStr = licenseStr;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public String getKeyStr() {
		return keyStr;
	}

	public void setKeyStr(String keyStr) {
		try {
			this.keyStr = keyStr;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public boolean isSuperUser() {
		return hasSuperUserKey(getSuperUserKey());
	}

	public String getSqlstr() {
		return sqlstr;
	}

	public void setSqlstr(String sqlstr) {
		try {
			this.sqlstr = sqlstr;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public SqlTable getSqlresult() {
		return sqlresult;
	}

	public void setSqlresult(SqlTable sqlresult) {
		try {
			this.sqlresult = sqlresult;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public JqGridModel getSqlResultModel() {
		return this;
	}

	@Override
	public String getTableData(JqGrid grid) {
		if (sqlresult == null) {
			return "";
		}

		JSONObject data = new JSONObject();
		putJson(data, "total", boxInt(1));
		putJson(data, "records", boxInt(sqlrows));
		putJson(data, "page", boxInt(1));

		JSONArray rows = new JSONArray();

		for (Iterator<Integer> rowIt = rowIterator(sqlresult); rowIt.hasNext();) {

			int row = unboxInt(rowIt.next());
			JSONObject rowData = new JSONObject();
			for (String name : fieldNames(sqlresult)) {
				putJson(rowData, name, toJsonValue(getCell(sqlresult, row, name)));
			}
			addJson(rows, rowData);
		}

		putJson(data, "rows", rows);
		return toJsonString(data);
	}

	public int getSqlrows() {
		return sqlrows;
	}

	public void setSqlrows(int sqlrows) {
		try {
			this.sqlrows = sqlrows;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	@Override
	public Collection<JqGridCol> getColumns() {
		if (sqlresult == null) {
			return null;
		}

		List<JqGridCol> cols = new ArrayList<JqGridCol>();

		for (String name : fieldNames(sqlresult)) {
			JqGridColumn col = new JqGridColumn();
			setColumnName(col, name);
			setColumnLabel(col, name);
			cols.add(col);
		}

		return cols;
	}

	public void runsql() {
		try {
			sqlresult = null;
			sqlrows = 0;

			if (isBlankText(sqlstr)) {
				reportError("Empty SQL");
				return;
			}

			sqlresult = queryEJB.getQueryResult(sqlstr);

			if (sqlresult != null) {
				sqlrows = rowCount(sqlresult);
				Object oldKey = getRowDataKey(sqlresult);
				if (!isKeyPresent(oldKey)) {
					oldKey = getSqlResultKey(sqlresult);
					setSqlResultKey(oldKey);
				}

			}
			updateComponents(new String[] { "exportSqlTest", "sqlFieldGroup" });
		} catch (Throwable e) {
			throw rethrow(e);
		}

	}

	private int isIvalidType(String type) {

		if (isBlankText(type)) {
			return -1;
		} else if (equalsText("apdebug", type)) {
			return 1;
		} else if (equalsText("superuser", type) || equalsText("Super User Key", type)) {
			return 2;
		} else if (equalsText("server_reg", type)) {
			return 3;
		} else if (equalsText("cache_read", type)) {
			return 4;
		} else if (equalsText("regKey", type)) {
			return 99;
		} else if (equalsText("trialenddatetime", type)) {
			return 15;
		} else {
			return -99;
		}

	}

	private String getThreadInfo() {
		ThreadMXBean tmbean = getThreadMxBean();
		ThreadInfo[] tis = tmbean.dumpAllThreads(true, true);

		StringBuffer sb = new StringBuffer();
		sb = appendText(sb, "m18id : ");
		sb = appendText(sb, getM18Id());
		sb = appendText(sb, "\n");

		for (ThreadInfo ti : tis) {
			appendThreadInfo(sb, ti);
			sb = appendText(sb, "\n");
		}
		return bufferToString(sb);
	}

	private String getJavaInfo() {
		StringBuffer sb = new StringBuffer();
		sb = appendText(sb, "m18id : ");
		sb = appendText(sb, getM18Id());
		sb = appendText(sb, "\n");

		sb = appendText(sb, "jboos_id : ");
		sb = appendText(sb, getJbossId());
		sb = appendText(sb, "\n");

		sb = appendText(sb, "cpu_core : ");
		sb = appendText(sb, toText(getCpuCoreCount()));
		sb = appendText(sb, "\n");

		sb = appendText(sb, "cpu_load : ");
		sb = appendText(sb, getCpuLoad());
		sb = appendText(sb, "\n");

		sb = appendText(sb, "\n");

		sb = appendText(sb, "memory free : ");
		sb = appendLong(sb, freeMemoryOf(getRuntime()) / 1024 / 1024);
		sb = appendText(sb, "M\n");

		sb = appendText(sb, "memory max : ");
		sb = appendLong(sb, maxMemoryOf(getRuntime()) / 1024 / 1024);
		sb = appendText(sb, "M\n");

		sb = appendText(sb, "memory total : ");
		sb = appendLong(sb, totalMemoryOf(getRuntime()) / 1024 / 1024);
		sb = appendText(sb, "M\n");

		sb = appendText(sb, "\n");
		File[] paths = (File[]) listRoots();
		for (File path : paths) {
			sb = appendText(sb, "path free : ");
			sb = appendText(sb, getPath(path));
			sb = appendText(sb, "  -- ");
			sb = appendLong(sb, getFreeSpace(path) / 1024 / 1024);
			sb = appendText(sb, "M\n");
		}

		sb = appendText(sb, "thread count : ");
		sb = appendInt(sb, getThreadCount());
		sb = appendText(sb, "\n");
		sb = appendText(sb, "session count : ");
		sb = appendInt(sb, getSessionCount());
		sb = appendText(sb, "\n");
		return bufferToString(sb);
	}

	public LogPrintDto getLog() {
		return log;
	}

	public void setLog(LogPrintDto log) {
		try {
			this.log = log;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public boolean isShowOfflineReg() {
		return isNeedReg() && !isOfflineRegistered();
	}

	public boolean isNeedReg() {
		return isLicenseMissing() && !isRegistered();
	}

	public boolean isShowSqlResult() {
		return sqlresult != null && rowCount(sqlresult) > 0;
	}

}
