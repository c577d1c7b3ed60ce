/*
 * Backs an administration page. initialized fills appTable with one row per App returned by
 * getApps, merges stored info from appEJB by app name, and writes a license and server summary
 * into licenseStr. actionPerformed dispatches page actions by name to key activation,
 * registration, super-user removal, SQL execution, log printing and an EBI cleanup dialog, whose
 * outcome comes back through dialogCallback. activateKey reads keyStr as a type and a value and
 * writes its outcome back into the same field, so keyStr is both input and output. runsql stores a
 * query result in sqlresult and sqlrows, which getColumns and getTableData serve to a jqGrid
 * through getSqlResultModel. The static helpers lower down link a CallSite on first call through
 * bootstrapHandle and keep it, or its LinkageError, in a numbered CallLinker cell.
 */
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
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.ui.application.FacesAssistant;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Registered as the JSF bean "appList" with view scope, so appTable, keyStr, sqlresult and the
 * other fields survive postbacks within one view. A new view gets a new instance, and initialized
 * builds its state again.
 */
@ManagedBean(name = "appList")
@ViewScoped
public class AppListBean extends ViewBean implements JqGridModel, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Grid of apps shown on the page, with one row per App from getApps. The ten String columns
	 * are declared in initialized; addField order decides column order, and setCell later fills
	 * the cells by column name.
	 */
	private SqlTable appTable = new SqlTable();

	/**
	 * Supplies the stored per-app table (desc, newversion, createTime, updateTime keyed by "name")
	 * and the trial end date. initialized reads both, and the trialenddatetime key writes the end
	 * date back through updateTrialEndDate.
	 */
	@EJB(beanName = "AppInfoEJB")
	private AppInfoLocal appEJB;

	/**
	 * Read once from backupSettingEJB at the start of initialized. It is only exposed through
	 * isUsuOk and changes nowhere else in this class.
	 */
	private boolean usuOk;

	/**
	 * Consulted only once, at the start of initialized, to set usuOk.
	 */
	@EJB(beanName = "BackupSettingEJB")
	private BackupSettingLocal backupSettingEJB;

	/**
	 * Multi-line license and server summary built by getM18LicenseInfoStr. It is rebuilt in
	 * initialized and again after a super user changes the trial end date, so it is stale until
	 * one of those runs.
	 */
	private String licenseStr = "";
	/**
	 * Shared input and output for the key box. The page writes the pasted key here, and
	 * activateKey, genAsKey, activateOnline and disable_super_user overwrite it with their result
	 * text, such as "Key is Empty" or a formatted message from resetKeyStr.
	 */
	private String keyStr = "";

	/**
	 * Tab the page should show after an action. Registration and super-user actions set it to
	 * "license_tab" before refreshing "mainForm", and initialized resets it to empty.
	 */
	private String activeTab = "";

	/**
	 * Initial text of the SQL box. runsql passes whatever this field holds to queryEJB unchanged;
	 * only a blank value is rejected.
	 */
	private String sqlstr = "    limit 100;";
	/**
	 * Row count of the last query result. runsql resets it to 0 before every query, and
	 * getTableData reports it as "records".
	 */
	private int sqlrows = 0;

	/**
	 * Result of the last runsql, or null before any query, after a blank query, or when the query
	 * returned null. While it is null, getTableData returns "" and getColumns returns null.
	 */
	private SqlTable sqlresult = null;

	/**
	 * Log settings object. clearLog resets it in initialized, and the "changelogprint" action
	 * passes it to printLog; setLog lets the page replace it.
	 */
	private LogPrintDto log = new LogPrintDto();

	/**
	 * Runs the raw SQL text in runsql and returns the SqlTable kept in sqlresult.
	 */
	@EJB(beanName = "qQueryEJB")
	private QueryExecLocal queryEJB;

	/**
	 * Registration service: it issues the key for genAsKey, performs online activation, registers
	 * a pasted server_reg value, and runs the iztest debug command.
	 */
	@EJB(beanName = "M18RegEJB")
	private RegLocal regEJB;

	/**
	 * Lists built-in EBI entries that have no app for the search_ebi dialog, and deletes one by id
	 * in dialogCallback.
	 */
	@EJB(beanName = "EbiBuilderEJB")
	private EbiBuilderLocal ebiBuilderEJB;

	private String exportFilePath;

	/**
	 * Trial end date as text. getM18LicenseInfoStr compares parseDays of it against 5 to choose
	 * which start-time lines to print; initialized loads it and the trialenddatetime key replaces
	 * it.
	 */
	private String trialenddate;

	/**
	 * Declares the columns, then adds one row per App, preferring stored info from appEJB over the
	 * App's own values when a stored row with the same name exists. It then computes licenseStr,
	 * clears the log and loads the trial end date. Any Throwable is rethrown unchanged through
	 * rethrow, so the first failing service call aborts the whole setup with its original
	 * exception.
	 */
	@Override
	public void initialized() {
		try {
			// Done before the table is built so the flag is set even when the app listing later
			// fails.
			usuOk = backupSettingEJB.isUsuOk();

			// All ten columns are String typed, including the two logo columns and jarSignValid,
			// which hold ready-made HTML rather than plain values.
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

			// May be null; rowMap then stays null, and every row falls back to the values held by
			// its App.
			SqlTable apps = appEJB.getAppInfo();
			Map<String, Integer> rowMap = null;
			if (apps != null) {
				// Indexes the stored table by its "name" column so each App finds its stored row
				// in one lookup. For example, a stored row 3 named "crm" maps "crm" to 3.
				rowMap = mapByName(apps, "name");
			}

			// One table row per App, in the order getApps returns them; an App without stored info
			// still gets a row.
			for (App app : getApps()) {
				boolean createTimeExist = false;

				// This name is the join key: it is written to the "name" cell, looked up in
				// rowMap, and passed to checkSignStatus.
				String name = getAppName(app);

				// appendRow returns the index of the new row, which every setCell below addresses.
				int row = appendRow(appTable);
				setCell(appTable, row, "name", name);

				// A stored row is used only when both the map exists and it contains this app's
				// name; otherwise the fallback branch at the end fills the row.
				if (rowMap != null) {
					Integer iRow = rowMap.get(name);
					if (iRow != null) {
						// Set whenever a stored row is found, even if its createTime value is
						// empty, so a matched app never takes the fallback values.
						createTimeExist = true;

						// Copies four stored columns from the matched row: desc, newversion,
						// createTime and updateTime.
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

				// The installed version always comes from the App itself, whether or not a stored
				// row matched.
				setCell(appTable, row, "version", getAppVersion(app));

				// Fallback for an app with no stored row: the description comes from the App,
				// createTime is left empty, updateTime is the App's date, and newversion is never
				// set for such a row.
				if (!createTimeExist) {
					setCell(appTable, row, "desc", getAppDescription(app));
					setCell(appTable, row, "createTime", "");
					// getAppDate yields a long that becomes a Date before formatting. For example,
					// an app with no stored row gets createTime "" and updateTime formatDate(new
					// Date(getAppDate(app))).
					setCell(appTable, row, "updateTime", formatDate(new Date(getAppDate(app))));
				}

				// appLogo
				StringBuilder logoStr = new StringBuilder();
				// Builds an img tag of the form <img
				// src='/jsf/javax.faces.resource/PATH.faces?ln=LIB' style='max-height:24px;' />
				// from the App's logo path and library, so the cell renders as an image capped at
				// 24 pixels high.
				logoStr = appendBuilder(logoStr, "<img src='/jsf/javax.faces.resource/");
				logoStr = appendBuilder(logoStr, getLogoPath(app));
				logoStr = appendBuilder(logoStr, ".faces?ln=");
				logoStr = appendBuilder(logoStr, getLogoLang(app));
				logoStr = appendBuilder(logoStr, "' style='max-height:24px;' />");
				setCell(appTable, row, "appLogo", builderToString(logoStr));
				// developerLogo
				StringBuilder developerLogoStr = new StringBuilder();
				// Same tag shape as the app logo, filled with the developer's logo path and
				// library instead.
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
				// Maps the sign check result for this app name to an icon: 0 gives the check1_1
				// span and 1 gives the check1_3 span. Any other value leaves the jarSignValid cell
				// unset.
				if (jarSignValid == 0) {
					setCell(appTable, row, "jarSignValid", "<span class='kpiIcon check1_1'/>");
				} else if (jarSignValid == 1) {
					setCell(appTable, row, "jarSignValid", "<span class='kpiIcon check1_3'/>");
				}

			}

			// Built after the table so the summary is ready when the page first renders.
			licenseStr = getM18LicenseInfoStr();
			activeTab = "";
			// Resets the shared LogPrintDto each time the view initializes, before
			// "changelogprint" can use it.
			clearLog(log);
			// Loaded from appEJB at the end; getM18LicenseInfoStr reads this field when it builds
			// its start-time lines.
			trialenddate = appEJB.getTrialEndDate();
		} catch (Throwable e) {
			// rethrow never returns normally; the throw keyword only satisfies the compiler, and
			// callers see the original exception type.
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
		// The license line shows the configured "caw.client.code" value.
		lic = appendText(lic, getConfig("caw.client.code"));
		lic = appendText(lic, "\n");

		// Start-time lines depend on two inputs: the trial start time and whether the trial end
		// date is non-blank with parseDays of at least 5.
		final String trialstartdate_str = getTrialStartTime();
		// Without a trial start, a "License Start Time" line appears only when trialenddate is
		// non-blank and parseDays gives 5 or more; for example, 7 prints it and 3 prints nothing.
		// isBlankText is checked first, so a blank end date never reaches parseDays.
		if (trialstartdate_str == null || isBlankText(trialstartdate_str)) {
			if (!isBlankText(trialenddate) && parseDays(trialenddate) >= 5) {
				lic = appendText(lic, "License Start Time : ");
				lic = appendText(lic, trialenddate);
				lic = appendText(lic, "\n");
			}
		} else {
			// With a trial start and an end date that is blank or gives parseDays below 5 (say 3),
			// the trial start itself is printed as the license start.
			if (isBlankText(trialenddate) || parseDays(trialenddate) < 5) {
				lic = appendText(lic, "License Start Time : ");
				lic = appendText(lic, trialstartdate_str);
				lic = appendText(lic, "\n");
			} else {

				// With a trial start and parseDays of at least 5 (say 7), two lines follow: the
				// trial start, then the end date shown as the license start.
				lic = appendText(lic, "Trial Period Start Time : ");
				lic = appendText(lic, trialstartdate_str);
				lic = appendText(lic, "\n");

				lic = appendText(lic, "License Start Time : ");
				lic = appendText(lic, trialenddate);
				lic = appendText(lic, "\n");
			}
		}

		// The bomb date line is added only when hasBombDate accepts getRegBombDate. Its label is
		// one of two bracketed message keys chosen by isAwsBomb, and both read the value from
		// "reg.bombDate".
		if (hasBombDate(getRegBombDate())) {
			lic = appendText(lic, isAwsBomb() ? "#reg.awsbombDate# : " : "#reg.bombDate# : ");
			lic = appendText(lic, getRegValue("reg.bombDate"));
			lic = appendText(lic, "\n");
		}

		// A limit of 0 is omitted; any other value, negative included, prints a "User Limit" line.
		int user_limit = getUserLimit();
		if (user_limit != 0) {
			lic = appendText(lic, "User Limit : ");
			lic = appendInt(lic, user_limit);
			lic = appendText(lic, "\n");
		}
		// Same rule for the named-user limit: only a nonzero value prints a line.
		int named_user_limit = getNamedUserLimit();
		if (named_user_limit != 0) {
			lic = appendText(lic, "NamedUser Limit : ");
			lic = appendInt(lic, named_user_limit);
			lic = appendText(lic, "\n");
		}

		lic = appendText(lic, "\n");

		// An empty line separates the license block from the server block.
		lic = appendText(lic, "App Server : ");
		lic = appendText(lic, getAppServerName());
		lic = appendText(lic, "\n");

		// When isDbInCaw is true, only the configured "caw.database.dbname" is printed, and only
		// if it is non-blank. Otherwise three server lines follow.
		if (isDbInCaw()) {
			String dbname_str = getConfig("caw.database.dbname");
			if (dbname_str != null && !isBlankText(dbname_str)) {
				lic = appendText(lic, "DB Name : ");
				lic = appendText(lic, dbname_str);
				lic = appendText(lic, "\n");
			}
		} else {
			// The main and EBI database servers are always printed in this branch, even when
			// blank.
			String dbServerStr = getDbServer();
			lic = appendText(lic, "DB Server : ");
			lic = appendText(lic, dbServerStr);
			lic = appendText(lic, "\n");

			String ebiDbServerStr = getEbiDbServer();
			lic = appendText(lic, "DB(ebi) Server : ");
			lic = appendText(lic, ebiDbServerStr);
			lic = appendText(lic, "\n");

			String attDbServerStr = getAttDbServer();
			// A blank attachment server is replaced by getDefaultDbServer before printing, so the
			// "DB(att) Server" line always carries a value from one of the two.
			if (isBlankText(attDbServerStr)) {
				attDbServerStr = getDefaultDbServer();
			}
			lic = appendText(lic, "DB(att) Server : ");
			lic = appendText(lic, attDbServerStr);
			lic = appendText(lic, "\n");
		}
		// "DB Boot" is printed in both database branches, but only when the value is non-null and
		// non-blank.
		String dbBootStr = getDbBoot();
		if (dbBootStr != null && !isBlankText(dbBootStr)) {
			lic = appendText(lic, "DB Boot : ");
			lic = appendText(lic, dbBootStr);
			lic = appendText(lic, "\n");
		}

		lic = appendText(lic, "\n");
		lic = appendText(lic, formatMessage(getMessage("reg.coryright"),
				new Object[] { formatDate(new Date(), "yyyy") }));

		// Converts the buffer once at the end; callers store the result in licenseStr.
		return bufferToString(lic);
	}

	/**
	 * Dispatches on the event's action name. Each branch changes the bean's fields, then asks for
	 * a partial refresh of the components it touched. An unknown name does nothing, and any
	 * Throwable is rethrown unchanged.
	 */
	@Override
	public void actionPerformed(ViewActionEvent event) {
		try {

			// Read once here and compared in order; the first matching branch runs.
			String actionName = getActionName(event);
			// Parses and applies the key text the page has bound into keyStr.
			if (equalsText("activate", actionName)) {
				activateKey();
			} else if (equalsText("genAsKey", actionName)) {
				// Replaces keyStr with a key requested for this app server, passing an empty
				// argument, and refreshes only the "key" component.
				keyStr = regEJB.reqThisAppServerRegKey("");
				updateComponents(new String[] { "key" });
			} else if (equalsText("activateOnline", actionName)) {
				// Online activation result replaces keyStr, and the whole "mainForm" is refreshed
				// on the license tab.
				keyStr = regEJB.appServerReg_Online();
				activeTab = "license_tab";
				updateComponents(new String[] { "mainForm" });
			} else if (equalsText("disable_super_user", actionName)) {
				// Removal happens only when isRemovable accepts the user; otherwise keyStr,
				// activeTab and the page stay unchanged and no message is shown.
				UserDto u = getSuperUser();
				if (isRemovable(u)) {
					removeSuperUser(u);
					keyStr = "Removed SuperUser";
					activeTab = "license_tab";
					updateComponents(new String[] { "mainForm" });
				}
			} else if (equalsText("runsql", actionName)) {
				// Runs the SQL in sqlstr; runsql does its own partial refresh.
				runsql();
			} else if (equalsText("changelogprint", actionName)) {
				// Prints the current log settings, then shows "Done".
				printLog(log);
				showMessage("Done");
			} else if (equalsText("search_ebi", actionName)) {
				// Loads every built-in EBI entry that has no app and hands the table to the
				// removal dialog as "result". The dialog's OK answer returns through
				// dialogCallback under the same name "removeEBIWithoutApp".
				SqlTable all_builtin_ebi_info = ebiBuilderEJB.getBuildInEbiWithoutApp();

				CawDialog dialog = openDialog("/view/dialog/removeEBIWithoutApp.faces",
						"removeEBIWithoutApp");
				putDialogData(dialog, "result", all_builtin_ebi_info);
				showDialog(dialog);

			} else if (equalsText("downloadSqlTest", getActionName(event))) {
				downloadSqlTest();
			}
		} catch (Throwable e) {
			// Same rethrow rule as in initialized: the original Throwable leaves unchanged.
			throw rethrow(e);
		}

	}

	/**
	 * Handles the close of the removal dialog opened by search_ebi. The dialog name must be
	 * "removeEBIWithoutApp" and its status must be OK. The chosen entry's id is taken from the
	 * result, and a blank id ends the call without any message.
	 */
	@Override
	public void dialogCallback(ViewActionEvent event) {
		CawDialog dialog = getDialogFrom(event);

		if (equalsText("removeEBIWithoutApp", getDialogName(dialog))
				&& statusMatches(DialogObject.DialogStatus.OK, getDialogStatus(dialog))) {

			// The dialog result is unwrapped, then reduced to the id string of the entry to
			// delete.
			final String id = extractKey(unwrapResult(getDialogResult(dialog)));
			if (isNotBlankText(id)) {
				// The delete's boolean decides which message appears: "deleteSuccess" on true,
				// "deleteFail" on false.
				if (ebiBuilderEJB.deleteBuildInEbiWithoutApp(id)) {
					showMessage(getMessage("deleteSuccess"), false, true);
				} else {
					showMessage(getMessage("deleteFail"), false, true);
				}
			}
		}
	}

	/**
	 * Expects keyStr to hold TYPE:VALUE or TYPE=VALUE, optionally after other lines. The type
	 * picks an action through isIvalidType, and the value is that action's argument. Most outcomes
	 * go back into keyStr through resetKeyStr.
	 */
	private void activateKey() {
		try {
			// A blank key ends the call with a plain message and no refresh.
			if (isBlankText(keyStr)) {
				keyStr = "Key is Empty";
				return;
			}

			// ':' is tried first and wins whenever it occurs after position 0, even if '=' comes
			// earlier. For example, "type=a:b" splits at ':' and yields type "type=a".
			int index = indexOfChar(keyStr, ':');
			// An index of 0 means an empty type and -1 means no separator; both fall back to '='.
			if (index <= 0) {
				index = indexOfChar(keyStr, '=');
				// With neither separator past position 0, keyStr becomes "Invalid key." followed
				// by a blank line and the original text.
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
			// The type is the text between the last line break before the separator and the
			// separator, trimmed. In "note\nserver_reg: K" the break is at 4 and ':' at 15, so the
			// type is substring(5, 15), "server_reg". A break at 0, or none, starts at 0.
			String action = trim(substring(keyStr, lineBreak <= 0 ? 0
					: lineBreak > index ? 0 : lineBreak + 1, index));
			// The value runs from just after the separator to the next line break, or to the end
			// when no line break follows.
			String param = "";

			int keyValueEndIndex = indexOfCharFrom(keyStr, '\n', index);
			// The search starts at the separator, so only a line break after it ends the value;
			// text on later lines is ignored.
			if (keyValueEndIndex > index) {
				param = trim(substring(keyStr, index + 1, keyValueEndIndex));
			} else {
				param = trim(substring(keyStr, index + 1));
			}
			// One pair of surrounding double quotes is removed, so "\"abc\"" becomes "abc".
			if (startsWith(param, "\"") && endsWith(param, "\"")) {
				param = substring(param, 1, length(param) - 1);
			}

			// Blank and unknown types both map to values of 0 or less and get the same "Invalid
			// key Type." reply.
			int kt = isIvalidType(action);
			// The code values come from isIvalidType: 1 apdebug, 2 superuser, 3 server_reg, 4
			// cache_read, 99 regKey, 15 trialenddatetime.
			if (kt <= 0) {
				resetKeyStr(action, param, "Invalid key Type.");
				return;
			} else if (kt == 1) {// apdebug

				// apdebug commands: "thread" replies with a thread dump and "java" with runtime
				// figures, and both return at once.
				if (matchesCommand("thread", param)) {
					resetKeyStr(action, param, getThreadInfo());
					return;
				} else if (matchesCommand("java", param)) {
					resetKeyStr(action, param, getJavaInfo());
					return;
				} else if (matchesCommand("ebi", param)) {

				} else if (matchesCommand("iztest", param)) {
					// The ebi and iztest commands do not return, so both end at the "Invalid debug
					// Action." reply below; iztest runs regEJB.test() first.
					regEJB.test();
				}

				resetKeyStr(action, param, "Invalid debug Action.");
				return;
			} else if (kt == 2) {// superuser
				// The value must match the super user pass. A match reports "SuperUser Pass" and
				// refreshes "mainForm" on the license tab; a mismatch only rewrites keyStr.
				if (keyMatches(param, getSuperUserPass())) {
					resetKeyStr(action, param, "SuperUser Pass");
					activeTab = "license_tab";
					updateComponents(new String[] { "mainForm" });
				} else {
					resetKeyStr(action, param, "Invalid SuperUser Key!");
				}

				return;
			} else if (kt == 3) {
				// The registration service's reply to the value becomes the detail text, and the
				// license tab is refreshed.
				resetKeyStr(action, param, regEJB.appServerReg(param));
				activeTab = "license_tab";
				updateComponents(new String[] { "mainForm" });
				return;
			} else if (kt == 4) {// cache_read

			} else if (kt == 99) {// regKey

			} else if (kt == 15) {// trialenddatetime

				// Only a super user can change the trial end date; for anyone else nothing
				// changes, and keyStr keeps the key text.
				if (isSuperUser()) {
					trialenddate = param;
					// Saved through appEJB before the summary is rebuilt, so the new date appears
					// in licenseStr immediately.
					appEJB.updateTrialEndDate(trialenddate);
					licenseStr = getM18LicenseInfoStr();
					updateComponents(new String[] { "mainForm" });
				}
			}
		} catch (Throwable e) {
			throw rethrow(e);
		}

	}

	/**
	 * Writes the reply into keyStr as the detail, a blank line, then "action : param", or the
	 * detail, a blank line and just the param when the action is blank. For example, ("superuser",
	 * "x", "SuperUser Pass") gives "SuperUser Pass\n\nsuperuser : x".
	 */
	private void resetKeyStr(String action, String param, String detail) {
		try {
			// Only a blank type reaches this branch, so the reply for an invalid type shows the
			// parsed value without a type label.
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

	/**
	 * Page binding can replace the whole app table; the try only rethrows.
	 */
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

	/**
	 * The page writes the pasted key here before the "activate" action reads it.
	 */
	public void setKeyStr(String keyStr) {
		try {
			this.keyStr = keyStr;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * True when hasSuperUserKey accepts the current super-user key. activateKey uses it to guard
	 * the trialenddatetime key.
	 */
	public boolean isSuperUser() {
		return hasSuperUserKey(getSuperUserKey());
	}

	public String getSqlstr() {
		return sqlstr;
	}

	/**
	 * Bound to the SQL box; runsql reads the value at the moment the action runs.
	 */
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

	/**
	 * Returns this bean, so the grid gets its columns and rows from getColumns and getTableData
	 * below.
	 */
	public JqGridModel getSqlResultModel() {
		return this;
	}

	/**
	 * Serves the whole last result as one jqGrid page of JSON. total and page are both 1 and
	 * records is sqlrows; rows is an array of objects keyed by field name. No result gives an
	 * empty string.
	 */
	@Override
	public String getTableData(JqGrid grid) {
		if (sqlresult == null) {
			return "";
		}

		JSONObject data = new JSONObject();
		// A fixed total of 1 means the grid never pages: every row goes out in this single
		// response.
		putJson(data, "total", boxInt(1));
		putJson(data, "records", boxInt(sqlrows));
		putJson(data, "page", boxInt(1));

		// Two rows with fields a and b produce "rows": [{"a":..,"b":..},{"a":..,"b":..}].
		JSONArray rows = new JSONArray();

		// Row indexes come from the table's own iterator, so the output follows its row order, not
		// a counter.
		for (Iterator<Integer> rowIt = rowIterator(sqlresult); rowIt.hasNext();) {

			int row = unboxInt(rowIt.next());
			JSONObject rowData = new JSONObject();
			// Every field is written for every row, each value passed through toJsonValue first.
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

	/**
	 * Bound by the page like the other setters; runsql overwrites the value on every run.
	 */
	public void setSqlrows(int sqlrows) {
		try {
			this.sqlrows = sqlrows;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * One grid column per result field, with the field name used as both name and label. Before
	 * any query, or after a cleared one, it returns null rather than an empty list.
	 */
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

	/**
	 * Clears the previous result first, so an empty query or a failing call leaves no stale grid.
	 * Blank SQL reports "Empty SQL" and returns without a refresh. Otherwise it runs the query,
	 * records the row count and a row key, and refreshes the export button and the result group.
	 */
	public void runsql() {
		try {
			sqlresult = null;
			sqlrows = 0;

			// Returning here skips the component update, so the cleared result is not redrawn
			// until the next refresh.
			if (isBlankText(sqlstr)) {
				reportError("Empty SQL");
				return;
			}

			// A null result is allowed: sqlresult stays null and sqlrows stays 0, but the
			// components are still refreshed.
			sqlresult = queryEJB.getQueryResult(sqlstr);

			if (sqlresult != null) {
				sqlrows = rowCount(sqlresult);
				// When the result carries no row-data key, one is taken from the result and stored
				// with setSqlResultKey; an existing key is left alone.
				Object oldKey = getRowDataKey(sqlresult);
				if (!isKeyPresent(oldKey)) {
					oldKey = getSqlResultKey(sqlresult);
					setSqlResultKey(oldKey);
				}

			}
			// Refreshes only "exportSqlTest" and "sqlFieldGroup", not the whole form.
			updateComponents(new String[] { "exportSqlTest", "sqlFieldGroup" });
		} catch (Throwable e) {
			throw rethrow(e);
		}

	}

	/**
	 * Maps the key type text to the code that activateKey dispatches on: -1 for blank, -99 for
	 * anything unrecognised, and fixed positive codes for the known names. Both "superuser" and
	 * "Super User Key" give 2.
	 */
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

	/**
	 * Thread dump text: an "m18id" header line, then one block per live thread from
	 * appendThreadInfo, each followed by a newline.
	 */
	private String getThreadInfo() {
		ThreadMXBean tmbean = getThreadMxBean();
		// Passing true, true asks the standard ThreadMXBean to include locked monitors and ownable
		// synchronizers for each thread.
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

	/**
	 * Runtime summary: ids, CPU cores and load, free, max and total memory, free space on each
	 * file root, then thread and session counts. Memory and disk figures are shown in megabytes.
	 */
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
		// Dividing by 1024 twice turns bytes into whole megabytes with truncation: 3,000,000
		// becomes 2929, then 2, so the line reads "2M".
		sb = appendLong(sb, freeMemoryOf(getRuntime()) / 1024 / 1024);
		sb = appendText(sb, "M\n");

		sb = appendText(sb, "memory max : ");
		sb = appendLong(sb, maxMemoryOf(getRuntime()) / 1024 / 1024);
		sb = appendText(sb, "M\n");

		sb = appendText(sb, "memory total : ");
		sb = appendLong(sb, totalMemoryOf(getRuntime()) / 1024 / 1024);
		sb = appendText(sb, "M\n");

		sb = appendText(sb, "\n");
		// Adds one "path free" line per root returned, each using the same megabyte division.
		File[] paths = (File[]) listRoots();
		for (File path : paths) {
			sb = appendText(sb, "path free : ");
			sb = appendText(sb, getPath(path));
			sb = appendText(sb, "  -- ");
			sb = appendLong(sb, getFreeSpace(path) / 1024 / 1024);
			sb = appendText(sb, "M\n");
		}

		// Thread and session counts are appended as ints after the per-root lines.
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

	/**
	 * Shown only while registration is needed and no offline registration exists.
	 */
	public boolean isShowOfflineReg() {
		return isNeedReg() && !isOfflineRegistered();
	}

	/**
	 * Registration is needed when the license is missing and the server is not registered; either
	 * condition alone is not enough.
	 */
	public boolean isNeedReg() {
		return isLicenseMissing() && !isRegistered();
	}

	/**
	 * Hides the result area both when no query has run and when the query returned zero rows.
	 */
	public boolean isShowSqlResult() {
		return sqlresult != null && rowCount(sqlresult) > 0;
	}


    // Each helper links its call site on first use and caches it by slot; a linkage failure is cached too and rethrown on every call.
    private static int readCount(Object value) {
        // Cell 27 is empty until the first call. Linking then binds the site to an (Object)int
        // target, sharing its member id with cells 217 and 363. Later calls go straight to the
        // cached CallSite.
        CallLinker linked = CallLinker.cells.get(27);
        if (linked == null) {
            try { linked = CallLinker.keep(27, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-tbc6b0", intFromObjectType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(27, null, error); }
        }
        try { return (int) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Four-argument void site in cell 28: an owner object, an int index and two values. It uses
     * the same member id and type as cells 30, 32, 33, 44, 53, 54, 57 and 58.
     */
    private static void writeHeader(Object owner, int index, Object first, Object second) {
        CallLinker linked = CallLinker.cells.get(28);
        if (linked == null) {
            try { linked = CallLinker.keep(28, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(28, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 29 site: passes the value to the linked target and casts the result to String.
     */
    private static String readTitle(Object value) {
        CallLinker linked = CallLinker.cells.get(29);
        if (linked == null) {
            try { linked = CallLinker.keep(29, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1651pta", typeObjectArrayToString()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(29, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 30 links the same member id as cell 28; each cell holds its own CallSite, so the two
     * link separately.
     */
    private static void writeTitle(Object owner, int index, Object first, Object second) {
        CallLinker linked = CallLinker.cells.get(30);
        if (linked == null) {
            try { linked = CallLinker.keep(30, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(30, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 31 String site with one value argument, typed through typeObjectArrayToString.
     */
    private static String readName(Object value) {
        CallLinker linked = CallLinker.cells.get(31);
        if (linked == null) {
            try { linked = CallLinker.keep(31, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-99a62n", typeObjectArrayToString()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(31, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 32: another four-argument void site on the member id of cell 28.
     */
    private static void writeName(Object owner, int index, Object first, Object second) {
        CallLinker linked = CallLinker.cells.get(32);
        if (linked == null) {
            try { linked = CallLinker.keep(32, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(32, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 33: the same four-argument void shape and member id as cell 28, kept in its own cell.
     */
    private static void writeWidth(Object owner, int index, Object first, Object second) {
        CallLinker linked = CallLinker.cells.get(33);
        if (linked == null) {
            try { linked = CallLinker.keep(33, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(33, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 34 String site: on first use the bootstrap resolves its id, and the result is cached
     * for every later call.
     */
    private static String readLabel(Object value) {
        CallLinker linked = CallLinker.cells.get(34);
        if (linked == null) {
            try { linked = CallLinker.keep(34, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1olbptb", typeObjectArrayToString()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(34, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 35: returns a primitive long, matching the (Object)long type from longCallType; the
     * cast is required for invokeExact to match that type.
     */
    private static long readStamp(Object value) {
        CallLinker linked = CallLinker.cells.get(35);
        if (linked == null) {
            try { linked = CallLinker.keep(35, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "5etptc", longCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(35, null, error); }
        }
        try { return (long) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * The (Object)long type used by the long-returning sites, such as cells 35, 273, 278, 283,
     * 293, 320, 337 and 356.
     */
    private static MethodType longCallType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(long.class, parameters);
    }

    /**
     * Cell 36 String site; its member id is shared with cells 45, 311, 322, 328, 341 and 347.
     */
    private static String readText(Object value) {
        CallLinker linked = CallLinker.cells.get(36);
        if (linked == null) {
            try { linked = CallLinker.keep(36, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-t3k629", typeObjectArrayToString()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(36, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 37 is the first of many StringBuilder sites on one member id, taking a builder and a
     * value and returning a StringBuilder cast from the target.
     */
    private static StringBuilder appendText37(Object builder, Object text) {
        CallLinker linked = CallLinker.cells.get(37);
        if (linked == null) {
            try { linked = CallLinker.keep(37, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(37, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * (Object, Object)StringBuilder, the type every builder site passes to CallLinker.site. site
     * compares the linked target's type with it and throws WrongMethodTypeException on a mismatch.
     */
    private static MethodType builderCallType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Cell 38: the same builder member id as cell 37, cached separately.
     */
    private static StringBuilder appendItem(Object builder, Object text) {
        CallLinker linked = CallLinker.cells.get(38);
        if (linked == null) {
            try { linked = CallLinker.keep(38, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(38, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 39 builder site; both arguments are declared Object, and the bootstrap's asType
     * conversion casts them to the resolved member's parameter types at call time.
     */
    private static StringBuilder appendPart(Object builder, Object text) {
        CallLinker linked = CallLinker.cells.get(39);
        if (linked == null) {
            try { linked = CallLinker.keep(39, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(39, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 40 builder site; an argument of the wrong runtime type fails with a ClassCastException
     * from that asType conversion, not at linking.
     */
    private static StringBuilder appendChunk(Object builder, Object text) {
        CallLinker linked = CallLinker.cells.get(40);
        if (linked == null) {
            try { linked = CallLinker.keep(40, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(40, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 41 builder site on the shared builder member id.
     */
    private static StringBuilder appendSuffix(Object builder, Object text) {
        CallLinker linked = CallLinker.cells.get(41);
        if (linked == null) {
            try { linked = CallLinker.keep(41, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(41, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 42 String site with one value argument.
     */
    private static String readKey(Object value) {
        CallLinker linked = CallLinker.cells.get(42);
        if (linked == null) {
            try { linked = CallLinker.keep(42, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1iu262b", typeObjectArrayToString()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(42, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 43 String site with one value argument.
     */
    private static String readCode(Object value) {
        CallLinker linked = CallLinker.cells.get(43);
        if (linked == null) {
            try { linked = CallLinker.keep(43, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-r2q628", typeObjectArrayToString()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(43, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 44: four-argument void site sharing its member id with cell 28.
     */
    private static void writeCode(Object owner, int index, Object first, Object second) {
        CallLinker linked = CallLinker.cells.get(44);
        if (linked == null) {
            try { linked = CallLinker.keep(44, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(44, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 45: the member id of cell 36, linked and cached on its own.
     */
    private static String readDetail(Object value) {
        CallLinker linked = CallLinker.cells.get(45);
        if (linked == null) {
            try { linked = CallLinker.keep(45, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-t3k629", typeObjectArrayToString()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(45, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 46 builder site; a failure thrown by the target comes back unwrapped through
     * CallLinker.pass.
     */
    private static StringBuilder appendNote(Object builder, Object text) {
        CallLinker linked = CallLinker.cells.get(46);
        if (linked == null) {
            try { linked = CallLinker.keep(46, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(46, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 47 builder site on the same member id as cell 37.
     */
    private static StringBuilder appendDetail(Object builder, Object text) {
        CallLinker linked = CallLinker.cells.get(47);
        if (linked == null) {
            try { linked = CallLinker.keep(47, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(47, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 48 builder site.
     */
    private static StringBuilder appendHint(Object builder, Object text) {
        CallLinker linked = CallLinker.cells.get(48);
        if (linked == null) {
            try { linked = CallLinker.keep(48, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(48, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 49 builder site.
     */
    private static StringBuilder appendValue(Object builder, Object text) {
        CallLinker linked = CallLinker.cells.get(49);
        if (linked == null) {
            try { linked = CallLinker.keep(49, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(49, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 50 builder site, the last in this run of builder cells.
     */
    private static StringBuilder appendTag(Object builder, Object text) {
        CallLinker linked = CallLinker.cells.get(50);
        if (linked == null) {
            try { linked = CallLinker.keep(50, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(50, null, error); }
        }
        try { return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, text); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 51 String site with one value argument.
     */
    private static String readTip(Object value) {
        CallLinker linked = CallLinker.cells.get(51);
        if (linked == null) {
            try { linked = CallLinker.keep(51, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "12tnpt2", typeObjectArrayToString()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(51, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 52 String site with one value argument.
     */
    private static String readNote(Object value) {
        CallLinker linked = CallLinker.cells.get(52);
        if (linked == null) {
            try { linked = CallLinker.keep(52, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "j2lpt1", typeObjectArrayToString()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(52, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 53: four-argument void site on the cell 28 member id.
     */
    private static void writeNote(Object owner, int index, Object first, Object second) {
        CallLinker linked = CallLinker.cells.get(53);
        if (linked == null) {
            try { linked = CallLinker.keep(53, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(53, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 54: four-argument void site on the cell 28 member id.
     */
    private static void writeSummary(Object owner, int index, Object first, Object second) {
        CallLinker linked = CallLinker.cells.get(54);
        if (linked == null) {
            try { linked = CallLinker.keep(54, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(54, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 55 String site with one value argument.
     */
    private static String readSummary(Object value) {
        CallLinker linked = CallLinker.cells.get(55);
        if (linked == null) {
            try { linked = CallLinker.keep(55, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "ipnpt4", typeObjectArrayToString()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(55, null, error); }
        }
        try { return (String) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 56 int site with its own member id, typed (Object)int like cell 27.
     */
    private static int readSize(Object value) {
        CallLinker linked = CallLinker.cells.get(56);
        if (linked == null) {
            try { linked = CallLinker.keep(56, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-17e62t", intFromObjectType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(56, null, error); }
        }
        try { return (int) ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 57: four-argument void site on the cell 28 member id.
     */
    private static void writeSize(Object owner, int index, Object first, Object second) {
        CallLinker linked = CallLinker.cells.get(57);
        if (linked == null) {
            try { linked = CallLinker.keep(57, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(57, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 58: the last four-argument void site on that member id.
     */
    private static void writeStatus(Object owner, int index, Object first, Object second) {
        CallLinker linked = CallLinker.cells.get(58);
        if (linked == null) {
            try { linked = CallLinker.keep(58, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "u77pkt", voidCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(58, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(owner, index, first, second); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 59: single-argument void site, typed by resetCallType.
     */
    private static void resetView(Object value) {
        CallLinker linked = CallLinker.cells.get(59);
        if (linked == null) {
            try { linked = CallLinker.keep(59, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1o1c62h", resetCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(59, null, error); }
        }
        try { ((CallSite) linked.get()).getTarget().invokeExact(value); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * The (Object)void type used by the one-argument void sites, such as cells 59, 144, 148, 149,
     * 153, 229, 233, 380, 382 and 383.
     */
    private static MethodType resetCallType() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Cell 60 opens the largest family: StringBuffer sites that take a buffer and a value, all on
     * one member id.
     */
    private static StringBuffer appendBuffer(Object buffer, Object text) {
        CallLinker linked = CallLinker.cells.get(60);
        if (linked == null) {
            try { linked = CallLinker.keep(60, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(60, null, error); }
        }
        try { return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(buffer, text); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * (Object, Object)StringBuffer; the summary builders pass a buffer and a text, and the cast on
     * the result matches this return type.
     */
    private static MethodType bufferCallType() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuffer.class, parameters);
    }

    /**
     * Cell 61 buffer site on the shared buffer member id.
     */
    private static StringBuffer joinBuffer(Object buffer, Object text) {
        CallLinker linked = CallLinker.cells.get(61);
        if (linked == null) {
            try { linked = CallLinker.keep(61, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(61, null, error); }
        }
        try { return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(buffer, text); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

    /**
     * Cell 62 buffer site.
     */
    private static StringBuffer extendBuffer(Object buffer, Object text) {
        CallLinker linked = CallLinker.cells.get(62);
        if (linked == null) {
            try { linked = CallLinker.keep(62, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null); }
            catch (LinkageError error) { linked = CallLinker.keep(62, null, error); }
        }
        try { return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(buffer, text); }
        catch (Throwable thrown) { throw CallLinker.pass(thrown); }
    }

  // Each link method binds its call site once, caches it by index, then invokes the bound target.
  private static StringBuffer linkTextPair62(Object target, Object argument) {
    // Cell 63 buffer site. The explicit (LinkageError) null casts change nothing; keep still
    // stores a holder with no error.
    CallLinker linked = CallLinker.cells.get(63);
    if (linked == null) {
      try {
        linked = CallLinker.keep(63, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(63, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static String linkText63(Object target) {
    // Cell 64 String site with one argument; its member id is shared with cells 90 and 105.
    CallLinker linked = CallLinker.cells.get(64);
    if (linked == null) {
      try {
        linked = CallLinker.keep(64, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-rmm604", typeObjectArrayToString()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(64, (CallSite)null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair64(Object target, Object argument) {
    CallLinker linked = CallLinker.cells.get(65);
    if (linked == null) {
      try {
        linked = CallLinker.keep(65, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(65, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static String linkText65() {
    // Cell 66: a no-argument site returning String, typed by textType.
    CallLinker linked = CallLinker.cells.get(66);
    if (linked == null) {
      try {
        linked = CallLinker.keep(66, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-s8605", textType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(66, (CallSite)null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType textType() {
    // ()String, used by the parameterless text sites such as cells 66, 103, 110, 114, 118, 120,
    // 124 and 248.
    Class[] parameters = new Class[0];
    return MethodType.methodType(String.class, parameters);
  }

  private static boolean linkFlag66(Object target) {
    // Cell 67: one-argument boolean site, sharing its member id with cells 106, 125 and 353's type
    // but not its id.
    CallLinker linked = CallLinker.cells.get(67);
    if (linked == null) {
      try {
        linked = CallLinker.keep(67, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "motq06", flagOfValueType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(67, (CallSite)null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType flagOfValueType() {
    // (Object)boolean, the type of the one-value test sites; Boolean.TYPE is the primitive boolean
    // class.
    Class[] parameters = new Class[]{Object.class};
    return MethodType.methodType(Boolean.TYPE, parameters);
  }

  private static boolean linkFlag67(Object target) {
    // Cell 68 boolean site, on the same member id as cells 79, 119, 169, 228, 231 and 236.
    CallLinker linked = CallLinker.cells.get(68);
    if (linked == null) {
      try {
        linked = CallLinker.keep(68, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1fis5vr", flagOfValueType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(68, (CallSite)null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static int linkCount68(Object target) {
    // Cell 69 int site, sharing its member id with cell 80.
    CallLinker linked = CallLinker.cells.get(69);
    if (linked == null) {
      try {
        linked = CallLinker.keep(69, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "4hfq08", intFromObjectType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(69, (CallSite)null, error);
      }
    }

    try {
      return (int)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair69(Object target, Object argument) {
    // Cell 70 buffer site.
    CallLinker linked = CallLinker.cells.get(70);
    if (linked == null) {
      try {
        linked = CallLinker.keep(70, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(70, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair70(Object target, Object argument) {
    // Cell 71 buffer site.
    CallLinker linked = CallLinker.cells.get(71);
    if (linked == null) {
      try {
        linked = CallLinker.keep(71, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(71, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair71(Object target, Object argument) {
    // Cell 72 buffer site.
    CallLinker linked = CallLinker.cells.get(72);
    if (linked == null) {
      try {
        linked = CallLinker.keep(72, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(72, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair72(Object target, Object argument) {
    // Cell 73 buffer site.
    CallLinker linked = CallLinker.cells.get(73);
    if (linked == null) {
      try {
        linked = CallLinker.keep(73, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(73, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair73(Object target, Object argument) {
    // Cell 74 buffer site.
    CallLinker linked = CallLinker.cells.get(74);
    if (linked == null) {
      try {
        linked = CallLinker.keep(74, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(74, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair74(Object target, Object argument) {
    // Cell 75 buffer site.
    CallLinker linked = CallLinker.cells.get(75);
    if (linked == null) {
      try {
        linked = CallLinker.keep(75, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(75, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair75(Object target, Object argument) {
    // Cell 76 buffer site.
    CallLinker linked = CallLinker.cells.get(76);
    if (linked == null) {
      try {
        linked = CallLinker.keep(76, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(76, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair76(Object target, Object argument) {
    // Cell 77 buffer site.
    CallLinker linked = CallLinker.cells.get(77);
    if (linked == null) {
      try {
        linked = CallLinker.keep(77, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(77, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair77(Object target, Object argument) {
    // Cell 78 buffer site.
    CallLinker linked = CallLinker.cells.get(78);
    if (linked == null) {
      try {
        linked = CallLinker.keep(78, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(78, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static boolean linkFlag78(Object target) {
    // Cell 79: the boolean member id of cell 68, cached in its own cell.
    CallLinker linked = CallLinker.cells.get(79);
    if (linked == null) {
      try {
        linked = CallLinker.keep(79, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1fis5vr", flagOfValueType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(79, (CallSite)null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static int linkCount79(Object target) {
    // Cell 80: the int member id of cell 69, cached in its own cell.
    CallLinker linked = CallLinker.cells.get(80);
    if (linked == null) {
      try {
        linked = CallLinker.keep(80, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "4hfq08", intFromObjectType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(80, (CallSite)null, error);
      }
    }

    try {
      return (int)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair80(Object target, Object argument) {
    // Cell 81 buffer site.
    CallLinker linked = CallLinker.cells.get(81);
    if (linked == null) {
      try {
        linked = CallLinker.keep(81, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(81, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair81(Object target, Object argument) {
    // Cell 82 buffer site.
    CallLinker linked = CallLinker.cells.get(82);
    if (linked == null) {
      try {
        linked = CallLinker.keep(82, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(82, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair82(Object target, Object argument) {
    // Cell 83 buffer site.
    CallLinker linked = CallLinker.cells.get(83);
    if (linked == null) {
      try {
        linked = CallLinker.keep(83, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(83, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static boolean linkFlag83(Object target) {
    // Cell 84 one-argument boolean site with its own member id.
    CallLinker linked = CallLinker.cells.get(84);
    if (linked == null) {
      try {
        linked = CallLinker.keep(84, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "isrpti", flagOfValueType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(84, (CallSite)null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static Date linkStamp84() {
    // Cell 85: a no-argument site that returns a Date, typed by stampType.
    CallLinker linked = CallLinker.cells.get(85);
    if (linked == null) {
      try {
        linked = CallLinker.keep(85, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "8brq07", stampType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(85, (CallSite)null, error);
      }
    }

    try {
      return (Date)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType stampType() {
    // ()Date, used only by cell 85.
    Class[] parameters = new Class[0];
    return MethodType.methodType(Date.class, parameters);
  }

  private static StringBuffer linkTextPair85(Object target, Object argument) {
    // Cell 86 buffer site.
    CallLinker linked = CallLinker.cells.get(86);
    if (linked == null) {
      try {
        linked = CallLinker.keep(86, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(86, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair86(Object target, Object argument) {
    // Cell 87 buffer site.
    CallLinker linked = CallLinker.cells.get(87);
    if (linked == null) {
      try {
        linked = CallLinker.keep(87, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(87, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair87(Object target, Object argument) {
    // Cell 88 buffer site.
    CallLinker linked = CallLinker.cells.get(88);
    if (linked == null) {
      try {
        linked = CallLinker.keep(88, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(88, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static boolean linkFlag88() {
    // Cell 89: no-argument boolean site, typed by flagType.
    CallLinker linked = CallLinker.cells.get(89);
    if (linked == null) {
      try {
        linked = CallLinker.keep(89, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1m6s62f", flagType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(89, (CallSite)null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType flagType() {
    // ()boolean, for the parameterless flag sites in cells 89, 104, 303, 304, 305 and 351.
    Class[] parameters = new Class[0];
    return MethodType.methodType(Boolean.TYPE, parameters);
  }

  private static String linkText89(Object target) {
    // Cell 90: the String member id of cell 64.
    CallLinker linked = CallLinker.cells.get(90);
    if (linked == null) {
      try {
        linked = CallLinker.keep(90, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-rmm604", typeObjectArrayToString()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(90, (CallSite)null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static int linkCount90() {
    // Cell 91: no-argument site returning a primitive int, typed by countType.
    CallLinker linked = CallLinker.cells.get(91);
    if (linked == null) {
      try {
        linked = CallLinker.keep(91, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-6q262c", countType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(91, (CallSite)null, error);
      }
    }

    try {
      return (int)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType countType() {
    // ()int, for the parameterless count sites in cells 91, 95, 297 and 301.
    Class[] parameters = new Class[0];
    return MethodType.methodType(Integer.TYPE, parameters);
  }

  private static StringBuffer linkTextPair91(Object target, Object argument) {
    // Cell 92 buffer site.
    CallLinker linked = CallLinker.cells.get(92);
    if (linked == null) {
      try {
        linked = CallLinker.keep(92, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(92, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextIndex92(Object target, int index) {
    // Cell 93: appends an int to a buffer, typed (Object, int)StringBuffer, and shares its member
    // id with cells 97, 261, 295 and 299.
    CallLinker linked = CallLinker.cells.get(93);
    if (linked == null) {
      try {
        linked = CallLinker.keep(93, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1s6k62d", textIndexType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(93, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, index);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType textIndexType() {
    // (Object, int)StringBuffer; the int stays primitive, so no boxing happens at this call.
    Class[] parameters = new Class[]{Object.class, Integer.TYPE};
    return MethodType.methodType(StringBuffer.class, parameters);
  }

  private static StringBuffer linkTextPair93(Object target, Object argument) {
    // Cell 94 buffer site.
    CallLinker linked = CallLinker.cells.get(94);
    if (linked == null) {
      try {
        linked = CallLinker.keep(94, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(94, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static int linkCount94() {
    // Cell 95 parameterless int site with its own member id.
    CallLinker linked = CallLinker.cells.get(95);
    if (linked == null) {
      try {
        linked = CallLinker.keep(95, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1avppvu", countType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(95, (CallSite)null, error);
      }
    }

    try {
      return (int)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair95(Object target, Object argument) {
    // Cell 96 buffer site.
    CallLinker linked = CallLinker.cells.get(96);
    if (linked == null) {
      try {
        linked = CallLinker.keep(96, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(96, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextIndex96(Object target, int index) {
    // Cell 97: the int-append member id of cell 93.
    CallLinker linked = CallLinker.cells.get(97);
    if (linked == null) {
      try {
        linked = CallLinker.keep(97, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1s6k62d", textIndexType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(97, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, index);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  private static StringBuffer linkTextPair97(Object target, Object argument) {
    // Cell 98 buffer site.
    CallLinker linked = CallLinker.cells.get(98);
    if (linked == null) {
      try {
        linked = CallLinker.keep(98, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallLinker.keep(98, (CallSite)null, error);
      }
    }

    try {
      return (StringBuffer)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
    } catch (Throwable thrown) {
      throw CallLinker.pass(thrown);
    }
  }

  // Each call site is bootstrapped on first use and cached by index; a linkage failure is cached as well.
  private static StringBuffer linkedCall98(Object v1, Object v2) {
    // Cell 99 buffer site; this block uses the short names lk and err, but the steps are the same.
    CallLinker lk = CallLinker.cells.get(99);
    if (lk == null) {
      try {
        lk = CallLinker.keep(99, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(99, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall99(Object v1, Object v2) {
    // Cell 100 buffer site.
    CallLinker lk = CallLinker.cells.get(100);
    if (lk == null) {
      try {
        lk = CallLinker.keep(100, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(100, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall100(Object v1, Object v2) {
    // Cell 101 buffer site.
    CallLinker lk = CallLinker.cells.get(101);
    if (lk == null) {
      try {
        lk = CallLinker.keep(101, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(101, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall101(Object v1, Object v2) {
    // Cell 102 buffer site.
    CallLinker lk = CallLinker.cells.get(102);
    if (lk == null) {
      try {
        lk = CallLinker.keep(102, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(102, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static String linkedCall102() {
    // Cell 103 parameterless String site, sharing its member id with cells 259 and 346.
    CallLinker lk = CallLinker.cells.get(103);
    if (lk == null) {
      try {
        lk = CallLinker.keep(103, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "sn1pvt", textType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(103, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact();
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static boolean linkedCall103() {
    // Cell 104 parameterless boolean site, sharing its member id with cell 351.
    CallLinker lk = CallLinker.cells.get(104);
    if (lk == null) {
      try {
        lk = CallLinker.keep(104, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-r3g600", flagType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(104, null, err);
      }
    }

    try {
      return (boolean) ((CallSite) lk.get()).getTarget().invokeExact();
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static String linkedCall104(Object v1) {
    // Cell 105: the String member id of cell 64.
    CallLinker lk = CallLinker.cells.get(105);
    if (lk == null) {
      try {
        lk = CallLinker.keep(105, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-rmm604", typeObjectArrayToString()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(105, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact(v1);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static boolean linkedCall105(Object v1) {
    // Cell 106: the boolean member id of cell 67.
    CallLinker lk = CallLinker.cells.get(106);
    if (lk == null) {
      try {
        lk = CallLinker.keep(106, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "motq06", flagOfValueType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(106, null, err);
      }
    }

    try {
      return (boolean) ((CallSite) lk.get()).getTarget().invokeExact(v1);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall106(Object v1, Object v2) {
    // Cell 107 buffer site.
    CallLinker lk = CallLinker.cells.get(107);
    if (lk == null) {
      try {
        lk = CallLinker.keep(107, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(107, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall107(Object v1, Object v2) {
    // Cell 108 buffer site.
    CallLinker lk = CallLinker.cells.get(108);
    if (lk == null) {
      try {
        lk = CallLinker.keep(108, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(108, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall108(Object v1, Object v2) {
    // Cell 109 buffer site.
    CallLinker lk = CallLinker.cells.get(109);
    if (lk == null) {
      try {
        lk = CallLinker.keep(109, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(109, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static String linkedCall109() {
    // Cell 110 parameterless String site, sharing its member id with cell 120.
    CallLinker lk = CallLinker.cells.get(110);
    if (lk == null) {
      try {
        lk = CallLinker.keep(110, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1q3i601", textType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(110, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact();
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall110(Object v1, Object v2) {
    // Cell 111 buffer site.
    CallLinker lk = CallLinker.cells.get(111);
    if (lk == null) {
      try {
        lk = CallLinker.keep(111, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(111, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall111(Object v1, Object v2) {
    // Cell 112 buffer site.
    CallLinker lk = CallLinker.cells.get(112);
    if (lk == null) {
      try {
        lk = CallLinker.keep(112, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(112, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall112(Object v1, Object v2) {
    // Cell 113 buffer site.
    CallLinker lk = CallLinker.cells.get(113);
    if (lk == null) {
      try {
        lk = CallLinker.keep(113, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(113, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static String linkedCall113() {
    // Cell 114 parameterless String site.
    CallLinker lk = CallLinker.cells.get(114);
    if (lk == null) {
      try {
        lk = CallLinker.keep(114, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-5kg5vm", textType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(114, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact();
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall114(Object v1, Object v2) {
    // Cell 115 buffer site.
    CallLinker lk = CallLinker.cells.get(115);
    if (lk == null) {
      try {
        lk = CallLinker.keep(115, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(115, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall115(Object v1, Object v2) {
    // Cell 116 buffer site.
    CallLinker lk = CallLinker.cells.get(116);
    if (lk == null) {
      try {
        lk = CallLinker.keep(116, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(116, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall116(Object v1, Object v2) {
    // Cell 117 buffer site.
    CallLinker lk = CallLinker.cells.get(117);
    if (lk == null) {
      try {
        lk = CallLinker.keep(117, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(117, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static String linkedCall117() {
    // Cell 118 parameterless String site.
    CallLinker lk = CallLinker.cells.get(118);
    if (lk == null) {
      try {
        lk = CallLinker.keep(118, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1kjc5vn", textType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(118, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact();
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static boolean linkedCall118(Object v1) {
    // Cell 119: the boolean member id of cell 68.
    CallLinker lk = CallLinker.cells.get(119);
    if (lk == null) {
      try {
        lk = CallLinker.keep(119, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1fis5vr", flagOfValueType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(119, null, err);
      }
    }

    try {
      return (boolean) ((CallSite) lk.get()).getTarget().invokeExact(v1);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static String linkedCall119() {
    // Cell 120: the parameterless String member id of cell 110.
    CallLinker lk = CallLinker.cells.get(120);
    if (lk == null) {
      try {
        lk = CallLinker.keep(120, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1q3i601", textType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(120, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact();
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall120(Object v1, Object v2) {
    // Cell 121 buffer site.
    CallLinker lk = CallLinker.cells.get(121);
    if (lk == null) {
      try {
        lk = CallLinker.keep(121, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(121, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall121(Object v1, Object v2) {
    // Cell 122 buffer site.
    CallLinker lk = CallLinker.cells.get(122);
    if (lk == null) {
      try {
        lk = CallLinker.keep(122, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(122, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall122(Object v1, Object v2) {
    // Cell 123 buffer site.
    CallLinker lk = CallLinker.cells.get(123);
    if (lk == null) {
      try {
        lk = CallLinker.keep(123, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(123, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static String linkedCall123() {
    // Cell 124 parameterless String site.
    CallLinker lk = CallLinker.cells.get(124);
    if (lk == null) {
      try {
        lk = CallLinker.keep(124, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1mijq0c", textType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(124, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact();
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static boolean linkedCall124(Object v1) {
    // Cell 125: the boolean member id of cell 67.
    CallLinker lk = CallLinker.cells.get(125);
    if (lk == null) {
      try {
        lk = CallLinker.keep(125, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "motq06", flagOfValueType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(125, null, err);
      }
    }

    try {
      return (boolean) ((CallSite) lk.get()).getTarget().invokeExact(v1);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall125(Object v1, Object v2) {
    // Cell 126 buffer site.
    CallLinker lk = CallLinker.cells.get(126);
    if (lk == null) {
      try {
        lk = CallLinker.keep(126, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(126, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall126(Object v1, Object v2) {
    // Cell 127 buffer site.
    CallLinker lk = CallLinker.cells.get(127);
    if (lk == null) {
      try {
        lk = CallLinker.keep(127, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(127, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall127(Object v1, Object v2) {
    // Cell 128 buffer site.
    CallLinker lk = CallLinker.cells.get(128);
    if (lk == null) {
      try {
        lk = CallLinker.keep(128, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(128, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall128(Object v1, Object v2) {
    // Cell 129 buffer site.
    CallLinker lk = CallLinker.cells.get(129);
    if (lk == null) {
      try {
        lk = CallLinker.keep(129, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(129, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static StringBuffer linkedCall129(Object v1, Object v2) {
    // Cell 130 buffer site.
    CallLinker lk = CallLinker.cells.get(130);
    if (lk == null) {
      try {
        lk = CallLinker.keep(130, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(130, null, err);
      }
    }

    try {
      return (StringBuffer) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static String linkedCall130(Object v1, Object[] v2) {
    // Cell 131 takes a value and an Object[] of arguments and returns a String. Its call passes
    // exactly the two parameters its type declares.
    CallLinker lk = CallLinker.cells.get(131);
    if (lk == null) {
      try {
        lk = CallLinker.keep(131, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "sudq0l", typeObjectArrayToString()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(131, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static MethodType typeObjectArrayToString() {
    // (Object, Object[])String; the second parameter is an array type, so a caller's argument list
    // must arrive already packed into one array.
    Class<?>[] pts = new Class[]{Object.class, Object[].class};
    return MethodType.methodType(String.class, pts);
  }

  private static String linkedCall131(Object v1) {
    // Cell 132 String site with one value argument, sharing its member id with cells 166 and 168.
    CallLinker lk = CallLinker.cells.get(132);
    if (lk == null) {
      try {
        lk = CallLinker.keep(132, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1odk5vl", typeObjectArrayToString()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(132, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact(v1);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static String linkedCall132(Object v1, Object v2) {
    // Cell 133 joins two values into a String, typed by typeObjectsToString.
    CallLinker lk = CallLinker.cells.get(133);
    if (lk == null) {
      try {
        lk = CallLinker.keep(133, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-jii5va", typeObjectsToString()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(133, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact(v1, v2);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static MethodType typeObjectsToString() {
    // (Object, Object)String, used only by cell 133.
    Class<?>[] pts = new Class[]{Object.class, Object.class};
    return MethodType.methodType(String.class, pts);
  }

  private static String linkedCall133(Object v1) {
    // Cell 134 String site, sharing its member id with cells 251 and 302.
    CallLinker lk = CallLinker.cells.get(134);
    if (lk == null) {
      try {
        lk = CallLinker.keep(134, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-mlo5v8", typeObjectArrayToString()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(134, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact(v1);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

  private static String linkedCall134(Object v1) {
    // Cell 135 String site, sharing its member id with cell 155.
    CallLinker lk = CallLinker.cells.get(135);
    if (lk == null) {
      try {
        lk = CallLinker.keep(135, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "cjjq0n", typeObjectArrayToString()), null);
      } catch (LinkageError err) {
        lk = CallLinker.keep(135, null, err);
      }
    }

    try {
      return (String) ((CallSite) lk.get()).getTarget().invokeExact(v1);
    } catch (Throwable thr) {
      throw CallLinker.pass(thr);
    }
  }

    // Each invoke*Site method links its call site on first use, caches it (or the linkage error)
    // in its slot, then invokes the linked target.
    private static boolean invokeBooleanSite136(Object first, Object second)
    {
        // Cell 136 compares two values and returns a boolean. Its member id is shared by cells
        // 137, 139, 141, 146, 147, 150, 154, 157 and 237 to 243.
        CallLinker linked = CallLinker.cells.get(136);
        if (linked == null) {
            try {
                linked = CallLinker.keep(136, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(136, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType typeBooleanOfTwoObjects()
    {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(boolean.class, parameters);
    }

    private static boolean invokeBooleanSite137(Object first, Object second)
    {
        // Cell 137: the two-value boolean member id of cell 136.
        CallLinker linked = CallLinker.cells.get(137);
        if (linked == null) {
            try {
                linked = CallLinker.keep(137, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(137, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void invokeVoidSite138(String[] values)
    {
        // Cell 138 takes a String[] and returns nothing, typed by typeVoidOfStringArray. Cells
        // 140, 145 and 235 use the same member id.
        CallLinker linked = CallLinker.cells.get(138);
        if (linked == null) {
            try {
                linked = CallLinker.keep(138, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "f99q03", typeVoidOfStringArray()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(138, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(values);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType typeVoidOfStringArray()
    {
        Class<?>[] parameters = {String[].class};
        return MethodType.methodType(void.class, parameters);
    }

    private static boolean invokeBooleanSite139(Object first, Object second)
    {
        // Cell 139: the two-value boolean member id of cell 136.
        CallLinker linked = CallLinker.cells.get(139);
        if (linked == null) {
            try {
                linked = CallLinker.keep(139, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(139, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void invokeVoidSite140(String[] values)
    {
        // Cell 140: the String[] void member id of cell 138.
        CallLinker linked = CallLinker.cells.get(140);
        if (linked == null) {
            try {
                linked = CallLinker.keep(140, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "f99q03", typeVoidOfStringArray()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(140, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(values);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean invokeBooleanSite141(Object first, Object second)
    {
        // Cell 141: the two-value boolean member id of cell 136.
        CallLinker linked = CallLinker.cells.get(141);
        if (linked == null) {
            try {
                linked = CallLinker.keep(141, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(141, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static UserDto invokeUserDtoSite142()
    {
        // Cell 142: no-argument site returning a UserDto, sharing its member id with cells 209,
        // 307 and 352.
        CallLinker linked = CallLinker.cells.get(142);
        if (linked == null) {
            try {
                linked = CallLinker.keep(142, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-3pg5vi", typeUserDto()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(142, null, error);
            }
        }
        try {
            return (UserDto) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType typeUserDto()
    {
        Class<?>[] parameters = {};
        return MethodType.methodType(UserDto.class, parameters);
    }

    private static boolean invokeBooleanSite143(Object target)
    {
        // Cell 143 one-argument boolean site, sharing its member id with cell 208.
        CallLinker linked = CallLinker.cells.get(143);
        if (linked == null) {
            try {
                linked = CallLinker.keep(143, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "in7q0d", flagOfValueType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(143, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void invokeVoidSite144(Object target)
    {
        // Cell 144 one-argument void site.
        CallLinker linked = CallLinker.cells.get(144);
        if (linked == null) {
            try {
                linked = CallLinker.keep(144, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-gt05vg", resetCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(144, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void invokeVoidSite145(String[] values)
    {
        // Cell 145: the String[] void member id of cell 138.
        CallLinker linked = CallLinker.cells.get(145);
        if (linked == null) {
            try {
                linked = CallLinker.keep(145, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "f99q03", typeVoidOfStringArray()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(145, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(values);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean invokeBooleanSite146(Object first, Object second)
    {
        // Cell 146: the two-value boolean member id of cell 136.
        CallLinker linked = CallLinker.cells.get(146);
        if (linked == null) {
            try {
                linked = CallLinker.keep(146, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(146, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean invokeBooleanSite147(Object first, Object second)
    {
        // Cell 147: the two-value boolean member id of cell 136.
        CallLinker linked = CallLinker.cells.get(147);
        if (linked == null) {
            try {
                linked = CallLinker.keep(147, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(147, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void invokeVoidSite148(Object target)
    {
        // Cell 148 one-argument void site.
        CallLinker linked = CallLinker.cells.get(148);
        if (linked == null) {
            try {
                linked = CallLinker.keep(148, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "hanq0f", resetCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(148, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void invokeVoidSite149(Object target)
    {
        // Cell 149 one-argument void site, sharing its member id with cells 229 and 233.
        CallLinker linked = CallLinker.cells.get(149);
        if (linked == null) {
            try {
                linked = CallLinker.keep(149, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1ek8616", resetCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(149, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean invokeBooleanSite150(Object first, Object second)
    {
        // Cell 150: the two-value boolean member id of cell 136.
        CallLinker linked = CallLinker.cells.get(150);
        if (linked == null) {
            try {
                linked = CallLinker.keep(150, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(150, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static CawDialog invokeCawDialogSite151(Object first, Object second)
    {
        // Cell 151 takes two values and returns a CawDialog, typed by typeCawDialogOfTwoObjects.
        CallLinker linked = CallLinker.cells.get(151);
        if (linked == null) {
            try {
                linked = CallLinker.keep(151, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1rkhpus", typeCawDialogOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(151, null, error);
            }
        }
        try {
            return (CawDialog) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType typeCawDialogOfTwoObjects()
    {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(CawDialog.class, parameters);
    }

    private static void invokeVoidSite152(Object first, Object second, Object third)
    {
        // Cell 152: three-argument void site, sharing typeVoidOfThreeObjects with cell 375 but not
        // its member id.
        CallLinker linked = CallLinker.cells.get(152);
        if (linked == null) {
            try {
                linked = CallLinker.keep(152, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "og1pur", typeVoidOfThreeObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(152, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType typeVoidOfThreeObjects()
    {
        Class<?>[] parameters = {Object.class, Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static void invokeVoidSite153(Object target)
    {
        // Cell 153 one-argument void site.
        CallLinker linked = CallLinker.cells.get(153);
        if (linked == null) {
            try {
                linked = CallLinker.keep(153, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1h53pv6", resetCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(153, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean invokeBooleanSite154(Object first, Object second)
    {
        // Cell 154: the two-value boolean member id of cell 136.
        CallLinker linked = CallLinker.cells.get(154);
        if (linked == null) {
            try {
                linked = CallLinker.keep(154, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(154, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String invokeStringSite155(Object target)
    {
        // Cell 155: the String member id of cell 135.
        CallLinker linked = CallLinker.cells.get(155);
        if (linked == null) {
            try {
                linked = CallLinker.keep(155, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "cjjq0n", typeObjectArrayToString()), null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(155, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Object invokeObjectSite156(Object target)
    {
        // Cell 156 maps one value to an Object, typed by typeObjectOfObject.
        CallLinker linked = CallLinker.cells.get(156);
        if (linked == null) {
            try {
                linked = CallLinker.keep(156, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "nfnpv5", typeObjectOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(156, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType typeObjectOfObject()
    {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static boolean invokeBooleanSite157(Object first, Object second)
    {
        // Cell 157: the two-value boolean member id of cell 136.
        CallLinker linked = CallLinker.cells.get(157);
        if (linked == null) {
            try {
                linked = CallLinker.keep(157, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(157, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String invokeStringSite158(Object target)
    {
        // Cell 158 String site with one value argument.
        CallLinker linked = CallLinker.cells.get(158);
        if (linked == null) {
            try {
                linked = CallLinker.keep(158, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1b75pv8", typeObjectArrayToString()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(158, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean invokeBooleanSite159(Object first, Object second)
    {
        // Cell 159 two-value boolean site with a member id of its own, unlike the cell 136 group.
        CallLinker linked = CallLinker.cells.get(159);
        if (linked == null) {
            try {
                linked = CallLinker.keep(159, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-c765vf", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(159, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static DialogObject.DialogStatus invokeDialogStatusSite160(Object target)
    {
        // Cell 160 returns a DialogObject.DialogStatus from one value.
        CallLinker linked = CallLinker.cells.get(160);
        if (linked == null) {
            try {
                linked = CallLinker.keep(160, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "10rpq0i", typeDialogStatusOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(160, null, error);
            }
        }
        try {
            return (DialogObject.DialogStatus) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType typeDialogStatusOfObject()
    {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(DialogObject.DialogStatus.class, parameters);
    }

    private static String invokeStringSite161(Object target)
    {
        // Cell 161 String site, sharing its member id with cells 220, 318, 326, 335, 338 and 365.
        CallLinker linked = CallLinker.cells.get(161);
        if (linked == null) {
            try {
                linked = CallLinker.keep(161, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-um0612", typeObjectArrayToString()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(161, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Object invokeObjectSite162(Object target)
    {
        // Cell 162 maps one value to an Object through a member id other than cell 156's.
        CallLinker linked = CallLinker.cells.get(162);
        if (linked == null) {
            try {
                linked = CallLinker.keep(162, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "dfjq0j", typeObjectOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(162, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static DialogObject invokeDialogObjectSite163(Object target)
    {
        // Cell 163 returns a DialogObject from one value.
        CallLinker linked = CallLinker.cells.get(163);
        if (linked == null) {
            try {
                linked = CallLinker.keep(163, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-l25vc", typeDialogObjectOfObject()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(163, null, error);
            }
        }
        try {
            return (DialogObject) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType typeDialogObjectOfObject()
    {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(DialogObject.class, parameters);
    }

    private static boolean invokeBooleanSite164(Object target)
    {
        // Cell 164 one-argument boolean site, sharing its member id with cell 371.
        CallLinker linked = CallLinker.cells.get(164);
        if (linked == null) {
            try {
                linked = CallLinker.keep(164, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "pltput", flagOfValueType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(164, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void invokeVoidSite165(Object target, boolean firstFlag, boolean secondFlag)
    {
        // Cell 165 takes a value and two primitive booleans and returns nothing; cell 167 uses the
        // same member id.
        CallLinker linked = CallLinker.cells.get(165);
        if (linked == null) {
            try {
                linked = CallLinker.keep(165, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-136g610", typeVoidOfObjectAndTwoBooleans()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(165, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, firstFlag, secondFlag);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType typeVoidOfObjectAndTwoBooleans()
    {
        Class<?>[] parameters = {Object.class, boolean.class, boolean.class};
        return MethodType.methodType(void.class, parameters);
    }

    private static String invokeStringSite166(Object target)
    {
        // Cell 166: the String member id of cell 132.
        CallLinker linked = CallLinker.cells.get(166);
        if (linked == null) {
            try {
                linked = CallLinker.keep(166, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1odk5vl", typeObjectArrayToString()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(166, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void invokeVoidSite167(Object target, boolean firstFlag, boolean secondFlag)
    {
        // Cell 167: the three-argument void member id of cell 165.
        CallLinker linked = CallLinker.cells.get(167);
        if (linked == null) {
            try {
                linked = CallLinker.keep(167, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-136g610", typeVoidOfObjectAndTwoBooleans()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(167, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(target, firstFlag, secondFlag);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String invokeStringSite168(Object target)
    {
        // Cell 168: the String member id of cell 132.
        CallLinker linked = CallLinker.cells.get(168);
        if (linked == null) {
            try {
                linked = CallLinker.keep(168, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1odk5vl", typeObjectArrayToString()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(168, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean invokeBooleanSite169(Object target)
    {
        // Cell 169: the boolean member id of cell 68.
        CallLinker linked = CallLinker.cells.get(169);
        if (linked == null) {
            try {
                linked = CallLinker.keep(169, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1fis5vr", flagOfValueType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(169, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(target);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static int invokeIntSite170(Object target, int value)
    {
        // Cell 170 takes a value and an int and returns an int, typed by typeIntOfObjectAndInt.
        CallLinker linked = CallLinker.cells.get(170);
        if (linked == null) {
            try {
                linked = CallLinker.keep(170, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1v0s611", typeIntOfObjectAndInt()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(170, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(target, value);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType typeIntOfObjectAndInt()
    {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(int.class, parameters);
    }

    // Each site method links its call site on first use and caches the result, or the linkage error, in its cell.
    private static StringBuilder stringBuilderSite207(Object p0, Object p1) {
        // Cell 207, the first of a later run of cells; 171 to 206 are not filled by any method in
        // this class. It is a builder site on the cell 37 member id.
        CallLinker linked = CallLinker.cells.get(207);
        if (linked == null) {
            try {
                linked = CallLinker.keep(207, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(207, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite208(Object p0) {
        // Cell 208: the boolean member id of cell 143.
        CallLinker linked = CallLinker.cells.get(208);
        if (linked == null) {
            try {
                linked = CallLinker.keep(208, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "in7q0d", flagOfValueType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(208, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static UserDto userDtoSite209() {
        // Cell 209: the UserDto member id of cell 142.
        CallLinker linked = CallLinker.cells.get(209);
        if (linked == null) {
            try {
                linked = CallLinker.keep(209, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-3pg5vi", typeUserDto()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(209, null, error);
            }
        }
        try {
            return (UserDto) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Object objectSite210(Object p0, Object p1, Object p2) {
        // Cell 210 takes three values and returns an Object, sharing its member id with cells 212,
        // 214, 219 and 223.
        CallLinker linked = CallLinker.cells.get(210);
        if (linked == null) {
            try {
                linked = CallLinker.keep(210, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-7io60t", threeObjectsToObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(210, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Integer integerSite211(int p0) {
        // Cell 211 boxes a primitive int into an Integer, typed by intToIntegerType; cells 213 and
        // 215 use the same member id.
        CallLinker linked = CallLinker.cells.get(211);
        if (linked == null) {
            try {
                linked = CallLinker.keep(211, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1odpv4", intToIntegerType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(211, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType intToIntegerType() {
        // (int)Integer; the parameter is primitive, so the caller passes an unboxed int.
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(Integer.class, parameters);
    }

    private static Object objectSite212(Object p0, Object p1, Object p2) {
        // Cell 212: the three-value member id of cell 210.
        CallLinker linked = CallLinker.cells.get(212);
        if (linked == null) {
            try {
                linked = CallLinker.keep(212, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-7io60t", threeObjectsToObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(212, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Integer integerSite213(int p0) {
        // Cell 213: the int-to-Integer member id of cell 211.
        CallLinker linked = CallLinker.cells.get(213);
        if (linked == null) {
            try {
                linked = CallLinker.keep(213, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1odpv4", intToIntegerType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(213, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Object objectSite214(Object p0, Object p1, Object p2) {
        // Cell 214: the three-value member id of cell 210.
        CallLinker linked = CallLinker.cells.get(214);
        if (linked == null) {
            try {
                linked = CallLinker.keep(214, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-7io60t", threeObjectsToObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(214, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Integer integerSite215(int p0) {
        // Cell 215: the int-to-Integer member id of cell 211.
        CallLinker linked = CallLinker.cells.get(215);
        if (linked == null) {
            try {
                linked = CallLinker.keep(215, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1odpv4", intToIntegerType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(215, null, error);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Iterator iteratorSite216(Object p0) {
        // Cell 216 returns an Iterator for one value; cell 362 shares its member id.
        CallLinker linked = CallLinker.cells.get(216);
        if (linked == null) {
            try {
                linked = CallLinker.keep(216, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "13dtpvd", objectToIteratorType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(216, null, error);
            }
        }
        try {
            return (Iterator) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType objectToIteratorType() {
        // (Object)Iterator, the raw Iterator type the call casts to.
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(Iterator.class, parameters);
    }

    private static int intSite217(Object p0) {
        // Cell 217: the (Object)int member id of cell 27.
        CallLinker linked = CallLinker.cells.get(217);
        if (linked == null) {
            try {
                linked = CallLinker.keep(217, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-tbc6b0", intFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(217, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static List listSite218(Object p0) {
        // Cell 218 returns a raw List for one value, sharing its member id with cells 225, 360 and
        // 364.
        CallLinker linked = CallLinker.cells.get(218);
        if (linked == null) {
            try {
                linked = CallLinker.keep(218, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1aog60g", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(218, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType objectToListType() {
        // (Object)List, used by the list sites.
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(List.class, parameters);
    }

    private static Object objectSite219(Object p0, Object p1, Object p2) {
        // Cell 219: the three-value member id of cell 210.
        CallLinker linked = CallLinker.cells.get(219);
        if (linked == null) {
            try {
                linked = CallLinker.keep(219, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-7io60t", threeObjectsToObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(219, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String stringSite220(Object p0) {
        // Cell 220: the String member id of cell 161.
        CallLinker linked = CallLinker.cells.get(220);
        if (linked == null) {
            try {
                linked = CallLinker.keep(220, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-um0612", typeObjectArrayToString()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(220, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Object objectSite221(Object p0, int p1, Object p2) {
        // Cell 221 reads with an object, an int and a second object; cell 366 shares its member
        // id.
        CallLinker linked = CallLinker.cells.get(221);
        if (linked == null) {
            try {
                linked = CallLinker.keep(221, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6rfpvf", objectIntObjectToObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(221, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType objectIntObjectToObjectType() {
        // (Object, int, Object)Object, for the indexed lookups in cells 221 and 366.
        Class<?>[] parameters = {Object.class, int.class, Object.class};
        return MethodType.methodType(Object.class, parameters);
    }

    private static boolean booleanSite222(Object p0, Object p1) {
        // Cell 222 two-value boolean site with its own member id.
        CallLinker linked = CallLinker.cells.get(222);
        if (linked == null) {
            try {
                linked = CallLinker.keep(222, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1aeu5u6", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(222, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Object objectSite223(Object p0, Object p1, Object p2) {
        // Cell 223: the three-value member id of cell 210.
        CallLinker linked = CallLinker.cells.get(223);
        if (linked == null) {
            try {
                linked = CallLinker.keep(223, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-7io60t", threeObjectsToObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(223, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1, p2);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String stringSite224(Object p0) {
        // Cell 224 String site with one value argument.
        CallLinker linked = CallLinker.cells.get(224);
        if (linked == null) {
            try {
                linked = CallLinker.keep(224, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-a5c5u7", typeObjectArrayToString()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(224, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static List listSite225(Object p0) {
        // Cell 225: the list member id of cell 218.
        CallLinker linked = CallLinker.cells.get(225);
        if (linked == null) {
            try {
                linked = CallLinker.keep(225, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1aog60g", objectToListType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(225, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void runSite226(Object p0, Object p1) {
        // Cell 226 two-argument void site, typed by twoObjectsToVoidType.
        CallLinker linked = CallLinker.cells.get(226);
        if (linked == null) {
            try {
                linked = CallLinker.keep(226, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "17i3q1s", twoObjectsToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(226, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void runSite227(Object p0, Object p1) {
        // Cell 227 two-argument void site on a member id different from cell 226's.
        CallLinker linked = CallLinker.cells.get(227);
        if (linked == null) {
            try {
                linked = CallLinker.keep(227, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1f365u5", twoObjectsToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(227, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite228(Object p0) {
        // Cell 228: the boolean member id of cell 68.
        CallLinker linked = CallLinker.cells.get(228);
        if (linked == null) {
            try {
                linked = CallLinker.keep(228, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1fis5vr", flagOfValueType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(228, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void runSite229(Object p0) {
        // Cell 229: the one-argument void member id of cell 149.
        CallLinker linked = CallLinker.cells.get(229);
        if (linked == null) {
            try {
                linked = CallLinker.keep(229, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1ek8616", resetCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(229, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static int intSite230(Object p0) {
        // Cell 230 int site, sharing its member id with cells 306 and 357.
        CallLinker linked = CallLinker.cells.get(230);
        if (linked == null) {
            try {
                linked = CallLinker.keep(230, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1e965tr", intFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(230, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite231(Object p0) {
        // Cell 231: the boolean member id of cell 68.
        CallLinker linked = CallLinker.cells.get(231);
        if (linked == null) {
            try {
                linked = CallLinker.keep(231, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1fis5vr", flagOfValueType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(231, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String stringSite232(Object p0) {
        // Cell 232 String site, sharing its member id with cell 234.
        CallLinker linked = CallLinker.cells.get(232);
        if (linked == null) {
            try {
                linked = CallLinker.keep(232, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1vg05to", typeObjectArrayToString()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(232, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void runSite233(Object p0) {
        // Cell 233: the one-argument void member id of cell 149.
        CallLinker linked = CallLinker.cells.get(233);
        if (linked == null) {
            try {
                linked = CallLinker.keep(233, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1ek8616", resetCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(233, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String stringSite234(Object p0) {
        // Cell 234: the String member id of cell 232.
        CallLinker linked = CallLinker.cells.get(234);
        if (linked == null) {
            try {
                linked = CallLinker.keep(234, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1vg05to", typeObjectArrayToString()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(234, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static void runSite235(String[] p0) {
        // Cell 235: the String[] void member id of cell 138, typed by stringArrayToVoidType, which
        // builds the same method type as typeVoidOfStringArray.
        CallLinker linked = CallLinker.cells.get(235);
        if (linked == null) {
            try {
                linked = CallLinker.keep(235, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "f99q03", stringArrayToVoidType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(235, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite236(Object p0) {
        // Cell 236: the boolean member id of cell 68.
        CallLinker linked = CallLinker.cells.get(236);
        if (linked == null) {
            try {
                linked = CallLinker.keep(236, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1fis5vr", flagOfValueType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(236, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite237(Object p0, Object p1) {
        // Cell 237: the two-value boolean member id of cell 136; cells 238 to 243 repeat it.
        CallLinker linked = CallLinker.cells.get(237);
        if (linked == null) {
            try {
                linked = CallLinker.keep(237, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(237, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite238(Object p0, Object p1) {
        // Cell 238, same member id as cell 237.
        CallLinker linked = CallLinker.cells.get(238);
        if (linked == null) {
            try {
                linked = CallLinker.keep(238, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(238, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite239(Object p0, Object p1) {
        // Cell 239, same member id as cell 237.
        CallLinker linked = CallLinker.cells.get(239);
        if (linked == null) {
            try {
                linked = CallLinker.keep(239, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(239, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite240(Object p0, Object p1) {
        // Cell 240, same member id as cell 237.
        CallLinker linked = CallLinker.cells.get(240);
        if (linked == null) {
            try {
                linked = CallLinker.keep(240, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(240, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite241(Object p0, Object p1) {
        // Cell 241, same member id as cell 237.
        CallLinker linked = CallLinker.cells.get(241);
        if (linked == null) {
            try {
                linked = CallLinker.keep(241, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(241, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite242(Object p0, Object p1) {
        // Cell 242, same member id as cell 237.
        CallLinker linked = CallLinker.cells.get(242);
        if (linked == null) {
            try {
                linked = CallLinker.keep(242, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(242, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite243(Object p0, Object p1) {
        // Cell 243, same member id as cell 237.
        CallLinker linked = CallLinker.cells.get(243);
        if (linked == null) {
            try {
                linked = CallLinker.keep(243, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-116s5vu", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(243, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    // Each call site is linked once through the bootstrap handle and cached by index;
    // a failed link is cached too and rethrown on every call.
    private static ThreadMXBean getThreadMxBean() {
        // Cell 244: no-argument site returning the ThreadMXBean that getThreadInfo asks for its
        // thread dump.
        CallLinker linked = CallLinker.cells.get(244);
        if (linked == null) {
            try {
                linked = CallLinker.keep(244, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "7hrq27", threadMxBeanSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(244, null, error);
            }
        }
        try {
            return (ThreadMXBean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType threadMxBeanSupplierType() {
        // ()ThreadMXBean, used only by cell 244.
        Class<?>[] parameters = {};
        return MethodType.methodType(ThreadMXBean.class, parameters);
    }

    private static StringBuffer appendItem245(Object indent, Object node) {
        // Cell 245 buffer site on the shared buffer member id.
        CallLinker linked = CallLinker.cells.get(245);
        if (linked == null) {
            try {
                linked = CallLinker.keep(245, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(245, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, node);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendEntry(Object indent, Object rest) {
        // Cell 246 buffer site.
        CallLinker linked = CallLinker.cells.get(246);
        if (linked == null) {
            try {
                linked = CallLinker.keep(246, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(246, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, rest);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendField(Object indent, Object rest) {
        // Cell 247 buffer site.
        CallLinker linked = CallLinker.cells.get(247);
        if (linked == null) {
            try {
                linked = CallLinker.keep(247, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(247, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, rest);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String readText() {
        // Cell 248: parameterless String site, sharing its member id with cells 255, 317 and 334.
        CallLinker linked = CallLinker.cells.get(248);
        if (linked == null) {
            try {
                linked = CallLinker.keep(248, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "160vpvi", textType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(248, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendSegment(Object indent, Object node) {
        // Cell 249: a buffer-typed site whose member id differs from the common buffer one.
        CallLinker linked = CallLinker.cells.get(249);
        if (linked == null) {
            try {
                linked = CallLinker.keep(249, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1qmdpvh", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(249, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, node);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendPart250(Object indent, Object tail) {
        // Cell 250 buffer site.
        CallLinker linked = CallLinker.cells.get(250);
        if (linked == null) {
            try {
                linked = CallLinker.keep(250, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(250, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, tail);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String formatValue(Object s) {
        // Cell 251: the String member id of cell 134.
        CallLinker linked = CallLinker.cells.get(251);
        if (linked == null) {
            try {
                linked = CallLinker.keep(251, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-mlo5v8", typeObjectArrayToString()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(251, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(s);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendCell(Object a, Object lowBytes) {
        // Cell 252 buffer site.
        CallLinker linked = CallLinker.cells.get(252);
        if (linked == null) {
            try {
                linked = CallLinker.keep(252, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(252, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(a, lowBytes);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendColumn(Object arguments, Object tail) {
        // Cell 253 buffer site.
        CallLinker linked = CallLinker.cells.get(253);
        if (linked == null) {
            try {
                linked = CallLinker.keep(253, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(253, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(arguments, tail);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendRow(Object indent, Object node) {
        // Cell 254 buffer site.
        CallLinker linked = CallLinker.cells.get(254);
        if (linked == null) {
            try {
                linked = CallLinker.keep(254, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(254, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, node);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String readTitle() {
        // Cell 255: the parameterless String member id of cell 248.
        CallLinker linked = CallLinker.cells.get(255);
        if (linked == null) {
            try {
                linked = CallLinker.keep(255, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "160vpvi", textType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(255, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendNote256(Object indent, Object url) {
        // Cell 256 buffer site.
        CallLinker linked = CallLinker.cells.get(256);
        if (linked == null) {
            try {
                linked = CallLinker.keep(256, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(256, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, url);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendHeader(Object indent, Object node) {
        // Cell 257 buffer site.
        CallLinker linked = CallLinker.cells.get(257);
        if (linked == null) {
            try {
                linked = CallLinker.keep(257, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(257, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, node);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendFooter(Object indent, Object item) {
        // Cell 258 buffer site.
        CallLinker linked = CallLinker.cells.get(258);
        if (linked == null) {
            try {
                linked = CallLinker.keep(258, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(258, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, item);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String readCaption() {
        // Cell 259: the parameterless String member id of cell 103.
        CallLinker linked = CallLinker.cells.get(259);
        if (linked == null) {
            try {
                linked = CallLinker.keep(259, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "sn1pvt", textType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(259, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendLabel(Object indent, Object rest) {
        // Cell 260 buffer site.
        CallLinker linked = CallLinker.cells.get(260);
        if (linked == null) {
            try {
                linked = CallLinker.keep(260, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(260, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, rest);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendIndexed(Object seed, int val) {
        // Cell 261: the int-append member id of cell 93.
        CallLinker linked = CallLinker.cells.get(261);
        if (linked == null) {
            try {
                linked = CallLinker.keep(261, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1s6k62d", textIndexType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(261, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(seed, val);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendValue262(Object indent, Object rest) {
        // Cell 262 buffer site.
        CallLinker linked = CallLinker.cells.get(262);
        if (linked == null) {
            try {
                linked = CallLinker.keep(262, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(262, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, rest);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static int lengthOf(Object t) {
        // Cell 263 int site with its own member id.
        CallLinker linked = CallLinker.cells.get(263);
        if (linked == null) {
            try {
                linked = CallLinker.keep(263, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "skbpvj", intFromObjectType()), null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(263, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(t);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Runtime currentRuntime() {
        // Cell 264: no-argument site returning a Runtime, sharing its member id with cells 274,
        // 279 and 284.
        CallLinker linked = CallLinker.cells.get(264);
        if (linked == null) {
            try {
                linked = CallLinker.keep(264, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-lb060c", runtimeSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(264, null, error);
            }
        }
        try {
            return (Runtime) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType runtimeSupplierType() {
        // ()Runtime, the type of the runtime-fetching sites.
        Class<?>[] parameters = {};
        return MethodType.methodType(Runtime.class, parameters);
    }

    private static StringBuffer appendExtra(Object tail, Object type) {
        // Cell 265 buffer site.
        CallLinker linked = CallLinker.cells.get(265);
        if (linked == null) {
            try {
                linked = CallLinker.keep(265, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(265, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(tail, type);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendScaled(Object withSuffix, double base) {
        // Cell 266 appends a primitive double to a buffer, typed by appendDoubleType.
        CallLinker linked = CallLinker.cells.get(266);
        if (linked == null) {
            try {
                linked = CallLinker.keep(266, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-14ug5u3", appendDoubleType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(266, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(withSuffix, base);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType appendDoubleType() {
        // (Object, double)StringBuffer, used only by cell 266.
        Class<?>[] parameters = {Object.class, double.class};
        return MethodType.methodType(StringBuffer.class, parameters);
    }

    private static StringBuffer appendTail(Object suffix, Object str) {
        // Cell 267 buffer site.
        CallLinker linked = CallLinker.cells.get(267);
        if (linked == null) {
            try {
                linked = CallLinker.keep(267, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(267, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(suffix, str);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static double readDouble() {
        // Cell 268: parameterless site returning a primitive double, typed by doubleSupplierType.
        CallLinker linked = CallLinker.cells.get(268);
        if (linked == null) {
            try {
                linked = CallLinker.keep(268, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-pvo5u2", doubleSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(268, null, error);
            }
        }
        try {
            return (double) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType doubleSupplierType() {
        // ()double, used only by cell 268.
        Class<?>[] parameters = {};
        return MethodType.methodType(double.class, parameters);
    }

    private static StringBuffer appendHead(Object val, Object str2) {
        // Cell 269 buffer site.
        CallLinker linked = CallLinker.cells.get(269);
        if (linked == null) {
            try {
                linked = CallLinker.keep(269, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(269, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(val, str2);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendBody(Object suffix, Object tail) {
        // Cell 270 buffer site.
        CallLinker linked = CallLinker.cells.get(270);
        if (linked == null) {
            try {
                linked = CallLinker.keep(270, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(270, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(suffix, tail);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendLong(Object factor, long delta) {
        // Cell 271 appends a primitive long to a buffer; cells 276, 281 and 288 share its member
        // id.
        CallLinker linked = CallLinker.cells.get(271);
        if (linked == null) {
            try {
                linked = CallLinker.keep(271, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1a11q1v", appendLongType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(271, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(factor, delta);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType appendLongType() {
        // (Object, long)StringBuffer, for the long-append sites.
        Class<?>[] parameters = {Object.class, long.class};
        return MethodType.methodType(StringBuffer.class, parameters);
    }

    private static StringBuffer appendSuffix272(Object indent, Object suffix) {
        // Cell 272 buffer site.
        CallLinker linked = CallLinker.cells.get(272);
        if (linked == null) {
            try {
                linked = CallLinker.keep(272, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(272, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(indent, suffix);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static long toLong(Object str) {
        // Cell 273 long site with its own member id.
        CallLinker linked = CallLinker.cells.get(273);
        if (linked == null) {
            try {
                linked = CallLinker.keep(273, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "bq3q20", longCallType()), null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(273, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(str);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Runtime hostRuntime() {
        // Cell 274: the Runtime member id of cell 264.
        CallLinker linked = CallLinker.cells.get(274);
        if (linked == null) {
            try {
                linked = CallLinker.keep(274, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-lb060c", runtimeSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(274, null, error);
            }
        }
        try {
            return (Runtime) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendSpan(Object alog, Object ratio) {
        // Cell 275 buffer site.
        CallLinker linked = CallLinker.cells.get(275);
        if (linked == null) {
            try {
                linked = CallLinker.keep(275, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(275, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(alog, ratio);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendCount(Object numerator, long denominatorTxt) {
        // Cell 276: the long-append member id of cell 271.
        CallLinker linked = CallLinker.cells.get(276);
        if (linked == null) {
            try {
                linked = CallLinker.keep(276, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1a11q1v", appendLongType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(276, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(numerator, denominatorTxt);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer appendStamp(Object GCTimeTxt, Object timeSinceStartTxt) {
        // Cell 277 buffer site.
        CallLinker linked = CallLinker.cells.get(277);
        if (linked == null) {
            try {
                linked = CallLinker.keep(277, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(277, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(GCTimeTxt, timeSinceStartTxt);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static long toLongValue(Object exNum) {
        // Cell 278 long site with its own member id.
        CallLinker linked = CallLinker.cells.get(278);
        if (linked == null) {
            try {
                linked = CallLinker.keep(278, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-g5q5tm", longCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(278, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(exNum);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Runtime systemRuntime() {
        // Cell 279: the Runtime member id of cell 264.
        CallLinker linked = CallLinker.cells.get(279);
        if (linked == null) {
            try {
                linked = CallLinker.keep(279, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-lb060c", runtimeSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(279, null, error);
            }
        }
        try {
            return (Runtime) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    // Each site links lazily through the bootstrap handle and keeps either the call site
    // or the linkage error in its cell, so later calls reuse the first outcome.
    private static StringBuffer stringBufferSite280(Object p0, Object p1) {
        // Cell 280 buffer site on the shared buffer member id.
        CallLinker linked = CallLinker.cells.get(280);
        if (linked == null) {
            try {
                linked = CallLinker.keep(280, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(280, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite281(Object p0, long p1) {
        // Cell 281: the long-append member id of cell 271.
        CallLinker linked = CallLinker.cells.get(281);
        if (linked == null) {
            try {
                linked = CallLinker.keep(281, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1a11q1v", appendLongType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(281, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite282(Object p0, Object p1) {
        // Cell 282 buffer site.
        CallLinker linked = CallLinker.cells.get(282);
        if (linked == null) {
            try {
                linked = CallLinker.keep(282, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(282, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static long longSite283(Object p0) {
        // Cell 283 long site with its own member id.
        CallLinker linked = CallLinker.cells.get(283);
        if (linked == null) {
            try {
                linked = CallLinker.keep(283, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1aeg5tn", longCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(283, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Runtime runtimeSite284() {
        // Cell 284: the Runtime member id of cell 264.
        CallLinker linked = CallLinker.cells.get(284);
        if (linked == null) {
            try {
                linked = CallLinker.keep(284, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-lb060c", runtimeSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(284, null, error);
            }
        }
        try {
            return (Runtime) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite285(Object p0, Object p1) {
        // Cell 285 buffer site.
        CallLinker linked = CallLinker.cells.get(285);
        if (linked == null) {
            try {
                linked = CallLinker.keep(285, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(285, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static Object objectSite286() {
        // Cell 286: parameterless site returning an Object, typed by objectSupplierType.
        CallLinker linked = CallLinker.cells.get(286);
        if (linked == null) {
            try {
                linked = CallLinker.keep(286, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1gtrq2c", objectSupplierType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(286, null, error);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static MethodType objectSupplierType() {
        // ()Object, used only by cell 286.
        Class<?>[] parameters = {};
        return MethodType.methodType(Object.class, parameters);
    }

    private static StringBuffer stringBufferSite287(Object p0, Object p1) {
        // Cell 287 buffer site.
        CallLinker linked = CallLinker.cells.get(287);
        if (linked == null) {
            try {
                linked = CallLinker.keep(287, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(287, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite288(Object p0, long p1) {
        // Cell 288: the long-append member id of cell 271.
        CallLinker linked = CallLinker.cells.get(288);
        if (linked == null) {
            try {
                linked = CallLinker.keep(288, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1a11q1v", appendLongType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(288, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite289(Object p0, Object p1) {
        // Cell 289 buffer site.
        CallLinker linked = CallLinker.cells.get(289);
        if (linked == null) {
            try {
                linked = CallLinker.keep(289, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(289, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite290(Object p0, Object p1) {
        // Cell 290 buffer site.
        CallLinker linked = CallLinker.cells.get(290);
        if (linked == null) {
            try {
                linked = CallLinker.keep(290, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(290, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite291(Object p0, Object p1) {
        // Cell 291 buffer site.
        CallLinker linked = CallLinker.cells.get(291);
        if (linked == null) {
            try {
                linked = CallLinker.keep(291, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(291, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String stringSite292(Object p0) {
        // Cell 292 String site with one value argument.
        CallLinker linked = CallLinker.cells.get(292);
        if (linked == null) {
            try {
                linked = CallLinker.keep(292, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1s465tl", typeObjectArrayToString()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(292, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static long longSite293(Object p0) {
        // Cell 293 long site with its own member id.
        CallLinker linked = CallLinker.cells.get(293);
        if (linked == null) {
            try {
                linked = CallLinker.keep(293, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1a9e5ta", longCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(293, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite294(Object p0, Object p1) {
        // Cell 294 buffer site.
        CallLinker linked = CallLinker.cells.get(294);
        if (linked == null) {
            try {
                linked = CallLinker.keep(294, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(294, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite295(Object p0, int p1) {
        // Cell 295: the int-append member id of cell 93.
        CallLinker linked = CallLinker.cells.get(295);
        if (linked == null) {
            try {
                linked = CallLinker.keep(295, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1s6k62d", textIndexType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(295, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite296(Object p0, Object p1) {
        // Cell 296 buffer site.
        CallLinker linked = CallLinker.cells.get(296);
        if (linked == null) {
            try {
                linked = CallLinker.keep(296, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(296, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static int intSite297() {
        // Cell 297 parameterless int site.
        CallLinker linked = CallLinker.cells.get(297);
        if (linked == null) {
            try {
                linked = CallLinker.keep(297, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "l6lq2l", countType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(297, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite298(Object p0, Object p1) {
        // Cell 298 buffer site.
        CallLinker linked = CallLinker.cells.get(298);
        if (linked == null) {
            try {
                linked = CallLinker.keep(298, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(298, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite299(Object p0, int p1) {
        // Cell 299: the int-append member id of cell 93.
        CallLinker linked = CallLinker.cells.get(299);
        if (linked == null) {
            try {
                linked = CallLinker.keep(299, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1s6k62d", textIndexType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(299, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuffer stringBufferSite300(Object p0, Object p1) {
        // Cell 300 buffer site.
        CallLinker linked = CallLinker.cells.get(300);
        if (linked == null) {
            try {
                linked = CallLinker.keep(300, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "6ehpvp", bufferCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(300, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static int intSite301() {
        // Cell 301 parameterless int site.
        CallLinker linked = CallLinker.cells.get(301);
        if (linked == null) {
            try {
                linked = CallLinker.keep(301, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "199vq2o", countType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(301, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String stringSite302(Object p0) {
        // Cell 302: the String member id of cell 134.
        CallLinker linked = CallLinker.cells.get(302);
        if (linked == null) {
            try {
                linked = CallLinker.keep(302, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-mlo5v8", typeObjectArrayToString()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(302, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite303() {
        // Cell 303 parameterless boolean site.
        CallLinker linked = CallLinker.cells.get(303);
        if (linked == null) {
            try {
                linked = CallLinker.keep(303, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-e0e5t9", flagType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(303, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite304() {
        // Cell 304 parameterless boolean site.
        CallLinker linked = CallLinker.cells.get(304);
        if (linked == null) {
            try {
                linked = CallLinker.keep(304, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "a23q22", flagType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(304, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite305() {
        // Cell 305 parameterless boolean site.
        CallLinker linked = CallLinker.cells.get(305);
        if (linked == null) {
            try {
                linked = CallLinker.keep(305, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-oqm5tv", flagType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(305, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static int intSite306(Object p0) {
        // Cell 306: the int member id of cell 230.
        CallLinker linked = CallLinker.cells.get(306);
        if (linked == null) {
            try {
                linked = CallLinker.keep(306, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1e965tr", intFromObjectType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(306, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static UserDto userSite307() {
        // Cell 307: the UserDto member id of cell 142.
        CallLinker linked = CallLinker.cells.get(307);
        if (linked == null) {
            try {
                linked = CallLinker.keep(307, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-3pg5vi", typeUserDto()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(307, null, error);
            }
        }
        try {
            return (UserDto) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String stringSite308() {
        // Cell 308 parameterless String site.
        CallLinker linked = CallLinker.cells.get(308);
        if (linked == null) {
            try {
                linked = CallLinker.keep(308, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1dc1q24", textType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(308, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite309(Object p0, Object p1) {
        // Cell 309 two-value boolean site, sharing its member id with cell 310.
        CallLinker linked = CallLinker.cells.get(309);
        if (linked == null) {
            try {
                linked = CallLinker.keep(309, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-bee5tt", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(309, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static boolean booleanSite310(Object p0, Object p1) {
        // Cell 310: the two-value boolean member id of cell 309.
        CallLinker linked = CallLinker.cells.get(310);
        if (linked == null) {
            try {
                linked = CallLinker.keep(310, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-bee5tt", typeBooleanOfTwoObjects()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(310, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static String stringSite311(Object p0) {
        // Cell 311: the String member id of cell 36.
        CallLinker linked = CallLinker.cells.get(311);
        if (linked == null) {
            try {
                linked = CallLinker.keep(311, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-t3k629", typeObjectArrayToString()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(311, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(p0);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuilder stringBuilderSite312(Object p0, Object p1) {
        // Cell 312 builder site on the cell 37 member id; cells 313 to 316 follow it.
        CallLinker linked = CallLinker.cells.get(312);
        if (linked == null) {
            try {
                linked = CallLinker.keep(312, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(312, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuilder stringBuilderSite313(Object p0, Object p1) {
        // Cell 313 builder site.
        CallLinker linked = CallLinker.cells.get(313);
        if (linked == null) {
            try {
                linked = CallLinker.keep(313, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(313, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuilder stringBuilderSite314(Object p0, Object p1) {
        // Cell 314 builder site.
        CallLinker linked = CallLinker.cells.get(314);
        if (linked == null) {
            try {
                linked = CallLinker.keep(314, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(314, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuilder stringBuilderSite315(Object p0, Object p1) {
        // Cell 315 builder site.
        CallLinker linked = CallLinker.cells.get(315);
        if (linked == null) {
            try {
                linked = CallLinker.keep(315, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(315, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

    private static StringBuilder stringBuilderSite316(Object p0, Object p1) {
        // Cell 316 builder site.
        CallLinker linked = CallLinker.cells.get(316);
        if (linked == null) {
            try {
                linked = CallLinker.keep(316, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-50o62a", builderCallType()),
                        null);
            } catch (LinkageError error) {
                linked = CallLinker.keep(316, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
        } catch (Throwable thrown) {
            throw CallLinker.pass(thrown);
        }
    }

	// Each call site is linked on first use and cached under its own cell index;
	// a failed link is cached as well and rethrown by keep.
	private static String readStringA() {
		// Cell 317: the parameterless String member id of cell 248. This block names the
		// bootstrapHandle and type helpers through AppListBean, which resolves to the same static
		// methods.
		CallLinker linked = CallLinker.cells.get(317);
		if (linked == null) {
			try {
				linked = CallLinker.keep(317, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "160vpvi", AppListBean.textType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(317, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static String convertToStringA(Object taskescape) {
		// Cell 318: the String member id of cell 161.
		CallLinker linked = CallLinker.cells.get(318);
		if (linked == null) {
			try {
				linked = CallLinker.keep(318, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-um0612", AppListBean.typeObjectArrayToString()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(318, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(taskescape);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static Long boxLongA(long req) {
		// Cell 319 boxes a primitive long into a Long, sharing its member id with cells 327, 336
		// and 339.
		CallLinker linked = CallLinker.cells.get(319);
		if (linked == null) {
			try {
				linked = CallLinker.keep(319, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-13ns5tj", AppListBean.longToLongType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(319, null, linkError);
			}
		}
		try {
			return (Long)((CallSite)linked.get()).getTarget().invokeExact(req);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static MethodType longToLongType() {
		// (long)Long; the call passes an unboxed long.
		java.lang.Class<?>[] ptypes = new java.lang.Class<?>[]{Long.TYPE};
		return java.lang.invoke.MethodType.methodType(java.lang.Long.class,ptypes);
	}

	private static long unboxLongA(Object task) {
		// Cell 320 reads a long from one value, sharing its member id with cells 337 and 356.
		CallLinker linked = CallLinker.cells.get(320);
		if (linked == null) {
			try {
				linked = CallLinker.keep(320, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-4ni5ti", AppListBean.longCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(320, null, linkError);
			}
		}
		try {
			return (long)((CallSite)linked.get()).getTarget().invokeExact(task);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static long readLongA() {
		// Cell 321: parameterless site returning a primitive long, typed by noArgsLongType.
		CallLinker linked = CallLinker.cells.get(321);
		if (linked == null) {
			try {
				linked = CallLinker.keep(321, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-1jl45tg", AppListBean.noArgsLongType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(321, null, linkError);
			}
		}
		try {
			return (long)((CallSite)linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static MethodType noArgsLongType() {
		// ()long, used only by cell 321.
		java.lang.Class<?>[] ptypes = new java.lang.Class<?>[]{};
		return java.lang.invoke.MethodType.methodType(Long.TYPE,ptypes);
	}

	private static String convertToStringB(Object someString) {
		// Cell 322: the String member id of cell 36.
		CallLinker linked = CallLinker.cells.get(322);
		if (linked == null) {
			try {
				linked = CallLinker.keep(322, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-t3k629", AppListBean.typeObjectArrayToString()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(322, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(someString);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static StringBuilder appendA(Object funcName,
			Object response) {
		// Cell 323 builder site on the cell 37 member id.
		CallLinker linked = CallLinker.cells.get(323);
		if (linked == null) {
			try {
				linked = CallLinker.keep(323, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.builderCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(323, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(funcName,response);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static StringBuilder appendB(Object response,
			Object id) {
		// Cell 324 builder site.
		CallLinker linked = CallLinker.cells.get(324);
		if (linked == null) {
			try {
				linked = CallLinker.keep(324, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.builderCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(324, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(response,id);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static StringBuilder appendC(Object id,
			Object sqlId) {
		// Cell 325 builder site.
		CallLinker linked = CallLinker.cells.get(325);
		if (linked == null) {
			try {
				linked = CallLinker.keep(325, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.builderCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(325, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(id,sqlId);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static String convertToStringC(Object sqlId) {
		// Cell 326: the String member id of cell 161.
		CallLinker linked = CallLinker.cells.get(326);
		if (linked == null) {
			try {
				linked = CallLinker.keep(326, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-um0612", AppListBean.typeObjectArrayToString()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(326, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(sqlId);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static Long boxLongB(long task) {
		// Cell 327: the long-to-Long member id of cell 319.
		CallLinker linked = CallLinker.cells.get(327);
		if (linked == null) {
			try {
				linked = CallLinker.keep(327, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-13ns5tj", AppListBean.longToLongType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(327, null, linkError);
			}
		}
		try {
			return (Long)((CallSite)linked.get()).getTarget().invokeExact(task);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static String convertToStringD(Object query) {
		// Cell 328: the String member id of cell 36.
		CallLinker linked = CallLinker.cells.get(328);
		if (linked == null) {
			try {
				linked = CallLinker.keep(328, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-t3k629", AppListBean.typeObjectArrayToString()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(328, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(query);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static StringBuilder appendD(Object table,
			Object id) {
		// Cell 329 builder site.
		CallLinker linked = CallLinker.cells.get(329);
		if (linked == null) {
			try {
				linked = CallLinker.keep(329, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.builderCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(329, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(table,id);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static StringBuilder appendE(Object table,
			Object query) {
		// Cell 330 builder site.
		CallLinker linked = CallLinker.cells.get(330);
		if (linked == null) {
			try {
				linked = CallLinker.keep(330, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.builderCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(330, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(table,query);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static StringBuilder appendF(Object table,
			Object fields) {
		// Cell 331 builder site.
		CallLinker linked = CallLinker.cells.get(331);
		if (linked == null) {
			try {
				linked = CallLinker.keep(331, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.builderCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(331, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(table,fields);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static StringBuilder appendG(Object response,
			Object table) {
		// Cell 332 builder site.
		CallLinker linked = CallLinker.cells.get(332);
		if (linked == null) {
			try {
				linked = CallLinker.keep(332, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.builderCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(332, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(response,table);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static StringBuilder appendH(Object query,
			Object parameter) {
		// Cell 333 builder site.
		CallLinker linked = CallLinker.cells.get(333);
		if (linked == null) {
			try {
				linked = CallLinker.keep(333, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.builderCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(333, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(query,parameter);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static String readStringB() {
		// Cell 334: the parameterless String member id of cell 248.
		CallLinker linked = CallLinker.cells.get(334);
		if (linked == null) {
			try {
				linked = CallLinker.keep(334, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "160vpvi", AppListBean.textType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(334, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static String convertToStringE(Object oneString) {
		// Cell 335: the String member id of cell 161.
		CallLinker linked = CallLinker.cells.get(335);
		if (linked == null) {
			try {
				linked = CallLinker.keep(335, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-um0612", AppListBean.typeObjectArrayToString()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(335, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(oneString);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static Long boxLongC(long jsid) {
		// Cell 336: the long-to-Long member id of cell 319.
		CallLinker linked = CallLinker.cells.get(336);
		if (linked == null) {
			try {
				linked = CallLinker.keep(336, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-13ns5tj", AppListBean.longToLongType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(336, null, linkError);
			}
		}
		try {
			return (Long)((CallSite)linked.get()).getTarget().invokeExact(jsid);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static long unboxLongB(Object task) {
		// Cell 337: the long member id of cell 320.
		CallLinker linked = CallLinker.cells.get(337);
		if (linked == null) {
			try {
				linked = CallLinker.keep(337, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-4ni5ti", AppListBean.longCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(337, null, linkError);
			}
		}
		try {
			return (long)((CallSite)linked.get()).getTarget().invokeExact(task);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static String convertToStringF(Object othString) {
		// Cell 338: the String member id of cell 161.
		CallLinker linked = CallLinker.cells.get(338);
		if (linked == null) {
			try {
				linked = CallLinker.keep(338, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-um0612", AppListBean.typeObjectArrayToString()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(338, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(othString);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static Long boxLongD(long req) {
		// Cell 339: the long-to-Long member id of cell 319.
		CallLinker linked = CallLinker.cells.get(339);
		if (linked == null) {
			try {
				linked = CallLinker.keep(339, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-13ns5tj", AppListBean.longToLongType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(339, null, linkError);
			}
		}
		try {
			return (Long)((CallSite)linked.get()).getTarget().invokeExact(req);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static String convertToStringG(Object url) {
		// Cell 340 String site, sharing its member id with cell 345.
		CallLinker linked = CallLinker.cells.get(340);
		if (linked == null) {
			try {
				linked = CallLinker.keep(340, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-17em5th", AppListBean.typeObjectArrayToString()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(340, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(url);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static String convertToStringH(Object expectedText) {
		// Cell 341: the String member id of cell 36.
		CallLinker linked = CallLinker.cells.get(341);
		if (linked == null) {
			try {
				linked = CallLinker.keep(341, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-t3k629", AppListBean.typeObjectArrayToString()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(341, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(expectedText);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static StringBuilder appendI(Object id,
			Object fields) {
		// Cell 342 builder site.
		CallLinker linked = CallLinker.cells.get(342);
		if (linked == null) {
			try {
				linked = CallLinker.keep(342, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.builderCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(342, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(id,fields);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static StringBuilder appendJ(Object funcName,
			Object table) {
		// Cell 343 builder site.
		CallLinker linked = CallLinker.cells.get(343);
		if (linked == null) {
			try {
				linked = CallLinker.keep(343, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.builderCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(343, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(funcName,table);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static StringBuilder appendK(Object req,
			Object response) {
		// Cell 344 builder site.
		CallLinker linked = CallLinker.cells.get(344);
		if (linked == null) {
			try {
				linked = CallLinker.keep(344, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.builderCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(344, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(req,response);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static String convertToStringI(Object daoText) {
		// Cell 345: the String member id of cell 340.
		CallLinker linked = CallLinker.cells.get(345);
		if (linked == null) {
			try {
				linked = CallLinker.keep(345, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-17em5th", AppListBean.typeObjectArrayToString()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(345, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(daoText);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static String readStringC() {
		// Cell 346: the parameterless String member id of cell 103.
		CallLinker linked = CallLinker.cells.get(346);
		if (linked == null) {
			try {
				linked = CallLinker.keep(346, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "sn1pvt", AppListBean.textType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(346, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static String convertToStringJ(Object name) {
		// Cell 347: the String member id of cell 36.
		CallLinker linked = CallLinker.cells.get(347);
		if (linked == null) {
			try {
				linked = CallLinker.keep(347, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-t3k629", AppListBean.typeObjectArrayToString()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(347, null, linkError);
			}
		}
		try {
			return (String)((CallSite)linked.get()).getTarget().invokeExact(name);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static StringBuilder appendL(Object token,
			Object id) {
		// Cell 348 builder site.
		CallLinker linked = CallLinker.cells.get(348);
		if (linked == null) {
			try {
				linked = CallLinker.keep(348, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.builderCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(348, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(token,id);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static StringBuilder appendM(Object id,
			Object table) {
		// Cell 349 builder site.
		CallLinker linked = CallLinker.cells.get(349);
		if (linked == null) {
			try {
				linked = CallLinker.keep(349, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.builderCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(349, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(id,table);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static StringBuilder appendN(Object funcName,
			Object reportId) {
		// Cell 350 builder site.
		CallLinker linked = CallLinker.cells.get(350);
		if (linked == null) {
			try {
				linked = CallLinker.keep(350, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-50o62a", AppListBean.builderCallType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(350, null, linkError);
			}
		}
		try {
			return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(funcName,reportId);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static boolean readBooleanA() {
		// Cell 351: the parameterless boolean member id of cell 104.
		CallLinker linked = CallLinker.cells.get(351);
		if (linked == null) {
			try {
				linked = CallLinker.keep(351, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-r3g600", AppListBean.flagType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(351, null, linkError);
			}
		}
		try {
			return (boolean)((CallSite)linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static UserDto readUserDto() {
		// Cell 352: the UserDto member id of cell 142.
		CallLinker linked = CallLinker.cells.get(352);
		if (linked == null) {
			try {
				linked = CallLinker.keep(352, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "-3pg5vi", AppListBean.typeUserDto()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(352, null, linkError);
			}
		}
		try {
			return (UserDto)((CallSite)linked.get()).getTarget().invokeExact();
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	private static boolean testObject(Object theObject) {
		// Cell 353 one-argument boolean site with its own member id.
		CallLinker linked = CallLinker.cells.get(353);
		if (linked == null) {
			try {
				linked = CallLinker.keep(353, CallLinker.site(AppListBean.bootstrapHandle(), MethodHandles.lookup(), "kelq0q", AppListBean.flagOfValueType()), null);
			} catch (LinkageError linkError) {
				linked = CallLinker.keep(353, null, linkError);
			}
		}
		try {
			return (boolean)((CallSite)linked.get()).getTarget().invokeExact(theObject);
		} catch (Throwable thrown) {
			throw CallLinker.pass(thrown);
		}
	}

	// Call-site linkage helpers: lazily bootstrapped, cached call sites and the small
	// nested cache class that stores each linked call site.

  private static boolean matches(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(354);
    // The cell is read once into linker and copied to a local, so the null test and the later get
    // use the same holder.
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(354, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-r6q5v4",
                AppListBean.flagOfValueType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(354, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (boolean) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 355: takes a primitive long and returns a UserSettingDto, typed by userSettingType.
   */
  private static UserSettingDto findUserSetting(final long l) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(355);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(355, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-136e5v7",
                AppListBean.userSettingType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(355, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (UserSettingDto) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(l);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType userSettingType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{
        long.class
    };
    // (long)UserSettingDto; only cell 355 uses it.
    return MethodType.methodType(UserSettingDto.class, classes);
  }

  /**
   * Cell 356: the long member id of cell 320.
   */
  private static long asLong(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(356);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(356, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-4ni5ti",
                AppListBean.longCallType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(356, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (long) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 357: the int member id of cell 230.
   */
  private static int asInt(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(357);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(357, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-1e965tr",
                AppListBean.intFromObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(357, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (int) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 358: parameterless site returning a POI Workbook, typed by workbookType.
   */
  private static Workbook createWorkbook() {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(358);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(358, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "bhhq16",
                AppListBean.workbookType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(358, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (Workbook) ((CallSite) linked.get())
              .getTarget()
              .invokeExact();
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType workbookType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{};
    // ()Workbook, used only by cell 358.
    return MethodType.methodType(Workbook.class, classes);
  }

  /**
   * Cell 359 takes a workbook and a name and returns a POI Sheet.
   */
  private static Sheet getSheet(final Object wb, final Object name) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(359);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(359, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-h5o5ur",
                AppListBean.sheetType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(359, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (Sheet) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(wb, name);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType sheetType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{
        Object.class,
        Object.class
    };
    // (Object, Object)Sheet, used only by cell 359.
    return MethodType.methodType(Sheet.class, classes);
  }

  /**
   * Cell 360: the list member id of cell 218.
   */
  private static List toList(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(360);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(360, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-1aog60g",
                AppListBean.objectToListType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(360, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (List) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 361 takes an object and two primitive ints and returns nothing, typed by fillRangeType.
   */
  private static void fillRange(final Object o, final int i, final int j) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(361);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked =
            CallLinker.keep(
                361,
                CallLinker.site(AppListBean.bootstrapHandle(),
                    MethodHandles.lookup(),
                    "-pac5uo",
                    AppListBean.fillRangeType()),
                null
            );
      } catch (LinkageError e) {
        linked = CallLinker.keep(361, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(o, i, j);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType fillRangeType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{
        Object.class,
        int.class,
        int.class
    };
    // (Object, int, int)void, used only by cell 361.
    return MethodType.methodType(void.class, classes);
  }

  /**
   * Cell 362: the Iterator member id of cell 216.
   */
  private static Iterator iteratorOf(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(362);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked =
            CallLinker.keep(
                362,
                CallLinker.site(
                    AppListBean.bootstrapHandle(),
                    MethodHandles.lookup(),
                    "13dtpvd",
                    AppListBean.objectToIteratorType()
                ),
                null
            );
      } catch (LinkageError e) {
        linked = CallLinker.keep(362, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (Iterator) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 363: the (Object)int member id of cell 27.
   */
  private static int countOf(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(363);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(363, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-tbc6b0",
                AppListBean.intFromObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(363, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (int) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 364: the list member id of cell 218.
   */
  private static List listOf(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(364);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(364, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-1aog60g",
                AppListBean.objectToListType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(364, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (List) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 365: the String member id of cell 161.
   */
  private static String text(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(365);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(365, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-um0612",
                AppListBean.typeObjectArrayToString()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(365, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (String) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 366: the indexed-lookup member id of cell 221.
   */
  private static Object valueAt(final Object first, final int i, final Object second) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(366);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(366, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "6rfpvf",
                AppListBean.objectIntObjectToObjectType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(366, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (Object) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(first, i, second);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 367 String site with its own member id.
   */
  private static String describe(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(367);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(367, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-1qk45te",
                AppListBean.typeObjectArrayToString()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(367, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (String) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 368 returns a File for one value, typed by fileType.
   */
  private static File toFile(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(368);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(368, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "vnrq17",
                AppListBean.fileType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(368, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (File) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType fileType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{
        Object.class
    };
    // (Object)File, used by cells 368 and 372.
    return MethodType.methodType(File.class, classes);
  }

  /**
   * Cell 369 two-argument void site.
   */
  private static void store(final Object first, final Object second) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(369);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(369, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-40a5tc",
                AppListBean.twoObjectsToVoidType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(369, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 370: parameterless site returning a FacesAssistant.
   */
  private static FacesAssistant assistant() {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(370);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(370, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-vc85tf",
                AppListBean.assistantType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(370, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (FacesAssistant) ((CallSite) linked.get())
              .getTarget()
              .invokeExact();
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType assistantType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{};
    // ()FacesAssistant, used only by cell 370.
    return MethodType.methodType(FacesAssistant.class, classes);
  }

  /**
   * Cell 371: the boolean member id of cell 164.
   */
  private static boolean isBlank(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(371);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(371, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "pltput",
                AppListBean.flagOfValueType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(371, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (boolean) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 372 returns a File through a member id different from cell 368's.
   */
  private static File resolveFile(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(372);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(372, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-6p05td",
                AppListBean.fileType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(372, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (File) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 373 returns the JSF ExternalContext for one value.
   */
  private static ExternalContext externalContext(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(373);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(373, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-1d565v3",
                AppListBean.externalContextType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(373, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (ExternalContext) ((CallSite) linked.get())
              .getTarget()
              .invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType externalContextType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{
        Object.class
    };
    // (Object)ExternalContext, used only by cell 373.
    return MethodType.methodType(ExternalContext.class, classes);
  }

  /**
   * Cell 374: parameterless site returning the current FacesContext.
   */
  private static FacesContext currentContext() {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(374);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(374, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "1orjq0u",
                AppListBean.facesContextType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(374, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (FacesContext) ((CallSite) linked.get())
              .getTarget()
              .invokeExact();
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType facesContextType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{};
    // ()FacesContext, used only by cell 374.
    return MethodType.methodType(FacesContext.class, classes);
  }

  /**
   * Cell 375: a three-argument void site with a member id other than cell 152's.
   */
  private static void dispatch(final Object first, final Object second, final Object third) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(375);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(375, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "n0bq10",
                AppListBean.typeVoidOfThreeObjects()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(375, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 376: four-argument void site, typed by dispatchAllType.
   */
  private static void dispatchAll(
      final Object first, final Object second, final Object third, final Object fourth
  ) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(376);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked =
            CallLinker.keep(
                376,
                CallLinker.site(AppListBean.bootstrapHandle(),
                    MethodHandles.lookup(),
                    "1a9vp9a",
                    AppListBean.dispatchAllType()),
                null
            );
      } catch (LinkageError e) {
        linked = CallLinker.keep(376, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType dispatchAllType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{
        Object.class,
        Object.class,
        Object.class,
        Object.class
    };
    // (Object, Object, Object, Object)void, used only by cell 376.
    return MethodType.methodType(void.class, classes);
  }

  /**
   * Cell 377: parameterless site returning a raw Map.
   */
  private static Map asMap() {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(377);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(377, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-1opq5v1",
                AppListBean.mapType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(377, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      return (Map) ((CallSite) linked.get())
              .getTarget()
              .invokeExact();
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  private static MethodType mapType() {
    // Build the call-site method type for this indy dispatch
    final Class<?>[] classes = new Class<?>[]{};
    // ()Map, used only by cell 377.
    return MethodType.methodType(Map.class, classes);
  }

  /**
   * Cell 378 two-argument void site.
   */
  private static void putEntry(final Object first, final Object second) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(378);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(378, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-9uc6mn",
                AppListBean.twoObjectsToVoidType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(378, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 379 two-argument void site on a member id other than cell 378's.
   */
  private static void removeEntry(final Object first, final Object second) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(379);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(379, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "-f106mk",
                AppListBean.twoObjectsToVoidType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(379, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 380 one-argument void site, sharing its member id with cell 382.
   */
  private static void release(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(380);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(380, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "tsbp9b",
                AppListBean.resetCallType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(380, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 381 two-argument void site.
   */
  private static void bind(final Object first, final Object second) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(381);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(381, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "11rtp9m",
                AppListBean.twoObjectsToVoidType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(381, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(first, second);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 382: the one-argument void member id of cell 380.
   */
  private static void unbind(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(382);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(382, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "tsbp9b",
                AppListBean.resetCallType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(382, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

  /**
   * Cell 383 is the highest index used, one below the array length of 384 set in CallLinker's
   * static block.
   */
  private static void flush(final Object o) {
    // Find the cached call-site holder for this linkage site
    final CallLinker linker = CallLinker.cells.get(383);
    CallLinker linked = linker;
    if (linked == null) {
      try {
        // Bootstrap the call site once and cache the resolved handle
        linked = CallLinker.keep(383, CallLinker.site(
                AppListBean.bootstrapHandle(),
                MethodHandles.lookup(),
                "118vp9l",
                AppListBean.resetCallType()
        ), null);
      } catch (LinkageError e) {
        linked = CallLinker.keep(383, null, e);
      }
    }
    try {
      // Invoke the linked call site's target
      ((CallSite) linked.get()).getTarget().invokeExact(o);
    } catch (final Throwable thrown) {
      // Propagate the linked call failure
      throw CallLinker.pass(thrown);
    }
  }

	/**
	 * (Object)int, for the single-value int sites in cells 27, 56, 69, 80, 217, 230, 263, 306, 357
	 * and 363.
	 */
	private static MethodType intFromObjectType() {
		Class<?>[] parameters = {Object.class};
		return MethodType.methodType(int.class, parameters);
	}

	/**
	 * (Object, int, Object, Object)void, the shape of the four-argument void sites from cell 28
	 * on.
	 */
	private static MethodType voidCallType() {
		Class<?>[] parameters = {Object.class, int.class, Object.class, Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * (Object, Object, Object)Object, for the three-value sites in cells 210, 212, 214, 219 and
	 * 223.
	 */
	private static MethodType threeObjectsToObjectType() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * (Object, Object)void, for the two-argument void sites such as cells 226, 227, 369, 378, 379
	 * and 381.
	 */
	private static MethodType twoObjectsToVoidType() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * (String[])void; it builds the same type as typeVoidOfStringArray, and only cell 235 uses it.
	 */
	private static MethodType stringArrayToVoidType() {
		Class<?>[] parameters = {String[].class};
		return MethodType.methodType(void.class, parameters);
	}

	// Throws any Throwable, checked or not, without declaring it; the return type only lets callers
	// write "throw rethrow(e)".
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast to T is erased at run time, so the original Throwable is thrown as
		// is, without wrapping.
		throw (T) thrown;
	}

	// Bootstrap for the linked call sites of this class: the site name is a base-32 member id,
	// resolved through ReflectiveInvoker and adapted to the site's type.
	private static Object bootstrap(Object lookup, Object name, Object type) {
		try {
			// unreflect turns the found Method into a handle, asType adapts it to the site's
			// declared type, and ConstantCallSite fixes that target permanently. An id naming no
			// member fails inside findMethod, before this.
			return new ConstantCallSite(((MethodHandles.Lookup) lookup)
					.unreflect(ReflectiveInvoker.findMethod(Integer.valueOf((String) name, 32))).asType((MethodType) type));
		} catch (IllegalAccessException error) {
			// Only IllegalAccessException is converted here; other failures from findMethod or
			// asType propagate to CallLinker.site, which rethrows Errors and wraps any other
			// Throwable in a BootstrapMethodError.
			throw new BootstrapMethodError(error);
		}
	}

	/**
	 * Cell 1 holds the handle to bootstrap, shared by every call site of this class; a failed lookup
	 * is kept there as a LinkageError, so every site then fails the same way.
	 */
	private static MethodHandle bootstrapHandle() {
		CallLinker linked = CallLinker.cells.get(1);
		if (linked == null) {
			try {
				// The lookup must find the static bootstrap above with the exact (Object, Object,
				// Object)Object type; keep stores the handle in cell 1 so later sites reuse it.
				linked = CallLinker.keep(1, MethodHandles.lookup().findStatic(AppListBean.class, "bootstrap",
						MethodType.methodType(Object.class, Object.class, Object.class, Object.class)), null);
			} catch (ReflectiveOperationException error) {
				// A failed lookup is converted into a LinkageError by CallLinker.failure and
				// cached, so every later call throws that same error from get.
				linked = CallLinker.keep(1, null, CallLinker.failure(error));
			} catch (LinkageError error) {
				linked = CallLinker.keep(1, null, error);
			}
		}
		// Throws the cached LinkageError if the lookup failed; otherwise returns the handle that
		// each site passes to CallLinker.site.
		return (MethodHandle) linked.get();
	}

  /**
   * Holds one linked value or one LinkageError per numbered cell. The site methods use it to link
   * once and then reuse the outcome, both across calls and across threads.
   */
  private static final class CallLinker {
    /**
     * Shared by every site method; index 1 holds the bootstrap handle and 27 to 383 hold call
     * sites. An unused index stays null.
     */
    static final AtomicReferenceArray<CallLinker> cells;

    /**
     * A CallSite for a site cell, or the bootstrap MethodHandle for cell 1; null whenever error is
     * set.
     */
    final Object value;

    /**
     * The linkage failure recorded for this cell; when non-null, get throws it on every call.
     */
    final LinkageError error;

    CallLinker(final Object value, final LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet fills the cell only if it is still empty, so when two threads link the same
     * site at once the first stored holder wins. Both then get that holder back from the second
     * read.
     */
    static CallLinker keep(final int i, final Object o, final LinkageError e) {
      CallLinker.cells.compareAndSet(i, null, new CallLinker(o, e));
      return CallLinker.cells.get(i);
    }

    /**
     * Every use goes through here, so a recorded failure is thrown again on each later call
     * instead of the site being linked again.
     */
    Object get() {
      if (this.error != null) {
        throw this.error;
      }
      return this.value;
    }

    /**
     * Calls the bootstrap with the lookup, the site id and its MethodType, in that order, so
     * arguments[2] is the expected type.
     */
    static Object site(
        final MethodHandle bootstrap, final Object... arguments
    ) {
      try {
        // invokeWithArguments spreads the three values into the bootstrap's three Object
        // parameters.
        final Object made = bootstrap.invokeWithArguments(arguments);
        if (!(made instanceof CallSite)) {
          throw new ClassCastException();
        }
        // The target's type must equal the requested MethodType exactly; a mismatch is turned into
        // a WrongMethodTypeException and then a BootstrapMethodError by the catch below.
        if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
          throw new WrongMethodTypeException();
        }
        return made;
      } catch (final Error error) {
        // Errors such as LinkageError pass through unchanged, so the caller's LinkageError catch
        // can cache them.
        throw error;
      } catch (final Throwable thrown) {
        // Any other Throwable, including the ClassCastException and WrongMethodTypeException
        // above, becomes a BootstrapMethodError. That is a LinkageError, so the site method caches
        // it as well.
        throw new BootstrapMethodError(thrown);
      }
    }

    static Object constant(final MethodHandle bootstrap, final Object... arguments) {
      try {
        if ((bootstrap.type().parameterCount() < 2) ||
            (bootstrap.type().parameterType(0) != MethodHandles.Lookup.class)) {
          throw new BootstrapMethodError();
        }
        return MethodHandles.identity(((Class<?>) arguments[2])).invoke(bootstrap.invokeWithArguments(
                arguments));
      } catch (final Error error) {
        throw error;
      } catch (final Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    /**
     * Converts a reflective failure into the LinkageError a JVM would raise. A LinkageError cause
     * is returned as is; otherwise IllegalAccessException maps to IllegalAccessError,
     * NoSuchMethodException to NoSuchMethodError, NoSuchFieldException to NoSuchFieldError, and
     * anything else to IncompatibleClassChangeError.
     */
    static LinkageError failure(final ReflectiveOperationException e) {
      if (e.getCause() instanceof LinkageError) {
        return ((LinkageError) e.getCause());
      }
      LinkageError failure = new IncompatibleClassChangeError(e.getMessage());
      if (e instanceof IllegalAccessException) {
        failure = new IllegalAccessError(e.getMessage());
      }
      if (e instanceof NoSuchMethodException) {
        failure = new NoSuchMethodError(e.getMessage());
      }
      if (e instanceof NoSuchFieldException) {
        failure = new NoSuchFieldError(e.getMessage());
      }
      // The new error keeps the original cause when there is one, and otherwise the reflective
      // exception itself, so the stack trace still shows the first failure.
      failure.initCause((e.getCause() != null) ? (e.getCause()) : (e));
      return failure;
    }

    static <T extends Throwable> RuntimeException pass(final Throwable failure) throws T {
      // The same erased-cast rethrow as AppListBean.rethrow. A target's exception, checked or not,
      // reaches the site method's caller unchanged.
      throw (T) failure;
    }

    static {
      // A fixed length of 384 covers indices 0 to 383; calling get or keep with a higher index
      // would throw IndexOutOfBoundsException.
      cells = new AtomicReferenceArray<>(384);
    }
  }

	// Call sites that this class calls but whose member ids are not in its source: each fails the
	// way an unknown member id fails to resolve.
	private static boolean statusMatches(Object p0, Object p1) {
		throw new NoSuchMethodError("statusMatches");
	}

	private static Object addField(Object p0, Object p1) {
		throw new NoSuchMethodError("addField");
	}

	private static Map<String,Integer> mapByName(Object p0, Object p1) {
		throw new NoSuchMethodError("mapByName");
	}

	private static List<App> getApps() {
		throw new NoSuchMethodError("getApps");
	}

	private static int appendRow(Object p0) {
		throw new NoSuchMethodError("appendRow");
	}

	private static Object setCell(Object p0, Object p1, Object p2, Object p3) {
		throw new NoSuchMethodError("setCell");
	}

	private static int unboxInt(Object p0) {
		throw new NoSuchMethodError("unboxInt");
	}

	private static Object formatDate(Object p0) {
		throw new NoSuchMethodError("formatDate");
	}

	private static StringBuilder appendBuilder(Object p0, Object p1) {
		throw new NoSuchMethodError("appendBuilder");
	}

	private static String builderToString(Object p0) {
		throw new NoSuchMethodError("builderToString");
	}

	private static int checkSignStatus(Object p0) {
		throw new NoSuchMethodError("checkSignStatus");
	}

	private static Object clearLog(Object p0) {
		throw new NoSuchMethodError("clearLog");
	}

	private static StringBuffer appendText(Object p0, Object p1) {
		throw new NoSuchMethodError("appendText");
	}

	private static String getConfig(Object p0) {
		throw new NoSuchMethodError("getConfig");
	}

	private static String getTrialStartTime() {
		throw new NoSuchMethodError("getTrialStartTime");
	}

	private static boolean isBlankText(Object p0) {
		throw new NoSuchMethodError("isBlankText");
	}

	private static int parseDays(Object p0) {
		throw new NoSuchMethodError("parseDays");
	}

	private static Object getRegBombDate() {
		throw new NoSuchMethodError("getRegBombDate");
	}

	private static boolean isAwsBomb() {
		throw new NoSuchMethodError("isAwsBomb");
	}

	private static Object getRegValue(Object p0) {
		throw new NoSuchMethodError("getRegValue");
	}

	private static int getUserLimit() {
		throw new NoSuchMethodError("getUserLimit");
	}

	private static StringBuffer appendInt(Object p0, Object p1) {
		throw new NoSuchMethodError("appendInt");
	}

	private static int getNamedUserLimit() {
		throw new NoSuchMethodError("getNamedUserLimit");
	}

	private static Object getAppServerName() {
		throw new NoSuchMethodError("getAppServerName");
	}

	private static boolean isDbInCaw() {
		throw new NoSuchMethodError("isDbInCaw");
	}

	private static String getDbServer() {
		throw new NoSuchMethodError("getDbServer");
	}

	private static String getEbiDbServer() {
		throw new NoSuchMethodError("getEbiDbServer");
	}

	private static String getAttDbServer() {
		throw new NoSuchMethodError("getAttDbServer");
	}

	private static String getDefaultDbServer() {
		throw new NoSuchMethodError("getDefaultDbServer");
	}

	private static String getDbBoot() {
		throw new NoSuchMethodError("getDbBoot");
	}

	private static Object getMessage(Object p0) {
		throw new NoSuchMethodError("getMessage");
	}

	private static String bufferToString(Object p0) {
		throw new NoSuchMethodError("bufferToString");
	}

	private static String getActionName(Object p0) {
		throw new NoSuchMethodError("getActionName");
	}

	private static boolean equalsText(Object p0, Object p1) {
		throw new NoSuchMethodError("equalsText");
	}

	private static Object updateComponents(Object p0) {
		throw new NoSuchMethodError("updateComponents");
	}

	private static UserDto getSuperUser() {
		throw new NoSuchMethodError("getSuperUser");
	}

	private static boolean isRemovable(Object p0) {
		throw new NoSuchMethodError("isRemovable");
	}

	private static Object removeSuperUser(Object p0) {
		throw new NoSuchMethodError("removeSuperUser");
	}

	private static Object printLog(Object p0) {
		throw new NoSuchMethodError("printLog");
	}

	private static Object showMessage(Object p0) {
		throw new NoSuchMethodError("showMessage");
	}

	private static CawDialog openDialog(Object p0, Object p1) {
		throw new NoSuchMethodError("openDialog");
	}

	private static Object putDialogData(Object p0, Object p1, Object p2) {
		throw new NoSuchMethodError("putDialogData");
	}

	private static Object showDialog(Object p0) {
		throw new NoSuchMethodError("showDialog");
	}

	private static Object downloadSqlTest() {
		throw new NoSuchMethodError("downloadSqlTest");
	}

	private static CawDialog getDialogFrom(Object p0) {
		throw new NoSuchMethodError("getDialogFrom");
	}

	private static Object getDialogName(Object p0) {
		throw new NoSuchMethodError("getDialogName");
	}

	private static Object getDialogStatus(Object p0) {
		throw new NoSuchMethodError("getDialogStatus");
	}

	private static Object getDialogResult(Object p0) {
		throw new NoSuchMethodError("getDialogResult");
	}

	private static boolean isNotBlankText(Object p0) {
		throw new NoSuchMethodError("isNotBlankText");
	}

	private static int indexOfChar(Object p0, Object p1) {
		throw new NoSuchMethodError("indexOfChar");
	}

	private static String substring(Object p0, Object p1, Object p2) {
		throw new NoSuchMethodError("substring");
	}

	private static int indexOfCharFrom(Object p0, Object p1, Object p2) {
		throw new NoSuchMethodError("indexOfCharFrom");
	}

	private static boolean startsWith(Object p0, Object p1) {
		throw new NoSuchMethodError("startsWith");
	}

	private static boolean endsWith(Object p0, Object p1) {
		throw new NoSuchMethodError("endsWith");
	}

	private static int length(Object p0) {
		throw new NoSuchMethodError("length");
	}

	private static boolean matchesCommand(Object p0, Object p1) {
		throw new NoSuchMethodError("matchesCommand");
	}

	private static Object getSuperUserPass() {
		throw new NoSuchMethodError("getSuperUserPass");
	}

	private static Object getSuperUserKey() {
		throw new NoSuchMethodError("getSuperUserKey");
	}

	private static Object boxInt(Object p0) {
		throw new NoSuchMethodError("boxInt");
	}

	private static Iterator<Integer> rowIterator(Object p0) {
		throw new NoSuchMethodError("rowIterator");
	}

	private static List<String> fieldNames(Object p0) {
		throw new NoSuchMethodError("fieldNames");
	}

	private static Object getCell(Object p0, Object p1, Object p2) {
		throw new NoSuchMethodError("getCell");
	}

	private static Object addJson(Object p0, Object p1) {
		throw new NoSuchMethodError("addJson");
	}

	private static Object putJson(Object p0, Object p1, Object p2) {
		throw new NoSuchMethodError("putJson");
	}

	private static String toJsonString(Object p0) {
		throw new NoSuchMethodError("toJsonString");
	}

	private static Object setColumnName(Object p0, Object p1) {
		throw new NoSuchMethodError("setColumnName");
	}

	private static Object setColumnLabel(Object p0, Object p1) {
		throw new NoSuchMethodError("setColumnLabel");
	}

	private static Object reportError(Object p0) {
		throw new NoSuchMethodError("reportError");
	}

	private static int rowCount(Object p0) {
		throw new NoSuchMethodError("rowCount");
	}

	private static Object getRowDataKey(Object p0) {
		throw new NoSuchMethodError("getRowDataKey");
	}

	private static boolean isKeyPresent(Object p0) {
		throw new NoSuchMethodError("isKeyPresent");
	}

	private static Object getSqlResultKey(Object p0) {
		throw new NoSuchMethodError("getSqlResultKey");
	}

	private static Object setSqlResultKey(Object p0) {
		throw new NoSuchMethodError("setSqlResultKey");
	}

	private static Object getM18Id() {
		throw new NoSuchMethodError("getM18Id");
	}

	private static Object appendThreadInfo(Object p0, Object p1) {
		throw new NoSuchMethodError("appendThreadInfo");
	}

	private static Object getJbossId() {
		throw new NoSuchMethodError("getJbossId");
	}

	private static Object getCpuCoreCount() {
		throw new NoSuchMethodError("getCpuCoreCount");
	}

	private static Object getCpuLoad() {
		throw new NoSuchMethodError("getCpuLoad");
	}

	private static Object getRuntime() {
		throw new NoSuchMethodError("getRuntime");
	}

	private static Object listRoots() {
		throw new NoSuchMethodError("listRoots");
	}

	private static Object getPath(Object p0) {
		throw new NoSuchMethodError("getPath");
	}

	private static int getFreeSpace(Object p0) {
		throw new NoSuchMethodError("getFreeSpace");
	}

	private static Object getThreadCount() {
		throw new NoSuchMethodError("getThreadCount");
	}

	private static Object getSessionCount() {
		throw new NoSuchMethodError("getSessionCount");
	}

	private static boolean isOfflineRegistered() {
		throw new NoSuchMethodError("isOfflineRegistered");
	}

	private static boolean isLicenseMissing() {
		throw new NoSuchMethodError("isLicenseMissing");
	}

	private static boolean isRegistered() {
		throw new NoSuchMethodError("isRegistered");
	}

	private static Object getInfoValue(Object p0, Object p1, Object p2) {
		throw new NoSuchMethodError("getInfoValue");
	}

	private static boolean hasBombDate(Object p0) {
		throw new NoSuchMethodError("hasBombDate");
	}

	private static Object formatDate(Object p0, Object p1) {
		throw new NoSuchMethodError("formatDate");
	}

	private static Object formatMessage(Object p0, Object p1) {
		throw new NoSuchMethodError("formatMessage");
	}

	private static Object unwrapResult(Object p0) {
		throw new NoSuchMethodError("unwrapResult");
	}

	private static Object showMessage(Object p0, Object p1, Object p2) {
		throw new NoSuchMethodError("showMessage");
	}

	private static int lastIndexOfChar(Object p0, Object p1) {
		throw new NoSuchMethodError("lastIndexOfChar");
	}

	private static String trim(Object p0) {
		throw new NoSuchMethodError("trim");
	}

	private static Object substring(Object p0, Object p1) {
		throw new NoSuchMethodError("substring");
	}

	private static boolean keyMatches(Object p0, Object p1) {
		throw new NoSuchMethodError("keyMatches");
	}

	private static boolean hasSuperUserKey(Object p0) {
		throw new NoSuchMethodError("hasSuperUserKey");
	}

	private static Object toJsonValue(Object p0) {
		throw new NoSuchMethodError("toJsonValue");
	}

	private static Object toText(Object p0) {
		throw new NoSuchMethodError("toText");
	}

	private static int freeMemoryOf(Object p0) {
		throw new NoSuchMethodError("freeMemoryOf");
	}

	private static int maxMemoryOf(Object p0) {
		throw new NoSuchMethodError("maxMemoryOf");
	}

	private static int totalMemoryOf(Object p0) {
		throw new NoSuchMethodError("totalMemoryOf");
	}

	private static String extractKey(Object p0) {
		throw new NoSuchMethodError("extractKey");
	}

	private static String getAppName(Object p0) {
		throw new NoSuchMethodError("getAppName");
	}

	private static Object getAppVersion(Object p0) {
		throw new NoSuchMethodError("getAppVersion");
	}

	private static Object getAppDescription(Object p0) {
		throw new NoSuchMethodError("getAppDescription");
	}

	private static long getAppDate(Object p0) {
		throw new NoSuchMethodError("getAppDate");
	}

	private static Object getLogoPath(Object p0) {
		throw new NoSuchMethodError("getLogoPath");
	}

	private static Object getLogoLang(Object p0) {
		throw new NoSuchMethodError("getLogoLang");
	}

	private static Object getDeveloperLogoPath(Object p0) {
		throw new NoSuchMethodError("getDeveloperLogoPath");
	}

	private static Object getDeveloperLogoLang(Object p0) {
		throw new NoSuchMethodError("getDeveloperLogoLang");
	}

	private static Object getAppDeveloper(Object p0) {
		throw new NoSuchMethodError("getAppDeveloper");
	}
}
