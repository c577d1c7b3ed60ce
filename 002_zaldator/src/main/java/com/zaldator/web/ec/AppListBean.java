/*
 * Backs an administration page. It lists installed apps with their versions, logos and a
 * signature-check icon, and it handles the page's buttons by action name: key activation,
 * registration, suspending the super user, running SQL and saving log settings. It also serves the
 * last SQL result to a jqGrid as its own JqGridModel, and it builds diagnostic text and a signed
 * admin link. keyStr is the input box and also the place where each action writes its outcome.
 * sqlresult and sqlrows are written by runsql and read by getColumns and getTableData. The static
 * site methods at the bottom each link one dynamic call site through the xG bootstrap on first use
 * and cache the result in a shared Linkage$ cell array.
 */
package com.zaldator.web.ec;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.UserDto;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.app.App;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.localinterface.AppInfoLocal;
import com.zaldator.core.share.localinterface.RegLocal;
import com.zaldator.core.share.localinterface.general.BackupSettingLocal;
import com.zaldator.core.share.localinterface.query.QueryExecLocal;
import com.zaldator.ui.component.jqGrid.JqGrid;
import com.zaldator.ui.component.jqGrid.JqGridCol;
import com.zaldator.ui.component.jqGrid.JqGridModel;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.config.JqGridColumn;

import java.io.File;
import java.io.Serializable;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJB;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import com.zaldator.core.share.dto.UserSettingDto;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Registered under the EL name appList and kept for the life of one view, so appTable, keyStr,
 * activeTab and the SQL state persist across the page's actions until the view is replaced.
 * getSqlResultModel returns this bean, so the grid always reads columns and rows from whatever
 * sqlresult currently holds.
 */
@ManagedBean(name = "appList")
@ViewScoped
public class AppListBean extends ViewBean implements JqGridModel, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Column keys of appTable. APP_NAME also keys the lookup row map of the app-info table, and
	 * APP_DESC through APP_UPDATE are read from the app-info table by the same names, so both
	 * tables must use these strings.
	 */
	private static final String APP_NAME = "name";
	private static final String APP_DESC = "desc";
	private static final String APP_RELEASE = "createTime";
	private static final String APP_VERSION = "version";
	private static final String APP_NEW_VERSION = "newversion";
	private static final String APP_UPDATE = "updateTime";
	/**
	 * These four keys are filled locally rather than copied from app info: logo markup for app and
	 * developer, the developer name, and the signature-check icon.
	 */
	private static final String APP_LOGO = "appLogo";
	private static final String DEVELOPER_LOGO = "developerLogo";
	private static final String DEVELOPER = "developer";
	private static final String APP_JAR_SIGN_CHECK = "jarSignValid";

	/**
	 * Stored as cell values of the jarSignValid column; they are markup, so they appear as icons
	 * only where the page renders that cell as HTML.
	 */
	private static final String ICO_ERROR = "<span class='kpiIcon check1_1'/>";
	private static final String ICO_SUCCESS = "<span class='kpiIcon check1_3'/>";
	
	/**
	 * Pieces of the resource URL for logo images: the src is STR_JQUERY + image path + STR_FACES +
	 * library, so path a.png with library lib gives /jsf/javax.faces.resource/a.png.faces?ln=lib.
	 */
	private static final String STR_JQUERY = "/jsf/javax.faces.resource/";
	private static final String STR_FACES = ".faces?ln=";

	/**
	 * Holds one row per installed app, built once in initialized; it has no fields at all until
	 * that method adds the ten columns.
	 */
	private SqlTable appTable = new SqlTable();
	@EJB(beanName = "AppInfoEJB")
	private AppInfoLocal appEJB;
	/**
	 * Snapshot of backupSettingEJB.isUsuOk taken in initialized; a later change on the server is
	 * not seen until a new view is built.
	 */
	private boolean usuOk;
	@EJB(beanName = "BackupSettingEJB")
	private BackupSettingLocal backupSettingEJB;

	/**
	 * Registration string shown on the license tab, read once per view in initialized.
	 */
	private String licenseStr = "";
	/**
	 * Serves as both the key input and the result display: actions read the user's text from it
	 * and overwrite it with an outcome such as "Key is Empty" or "type : data" followed by a blank
	 * line and a result.
	 */
	private String keyStr = "";
	/**
	 * Tab the page should open on; actions whose result belongs on the license tab set it to
	 * license_tab, otherwise it stays empty.
	 */
	private String activeTab = "";

	/**
	 * Starting text of the SQL box; the leading spaces leave room to type a query in front of the
	 * row limit, and runsql sends the text as it stands.
	 */
	private String sqlstr = "    limit 100;";
	/**
	 * Row count of the last query, reported to the grid as records; runsql resets it to 0 before
	 * every run.
	 */
	private int sqlrows = 0;
	/**
	 * Last query result; null before any run, after an empty SQL box, or when the query EJB
	 * returns null, and getTableData and getColumns treat null as nothing to show.
	 */
	private SqlTable sqlresult = null;
	
	/**
	 * Log print settings the page edits; initialized loads the current values into it and the
	 * changelogprint action hands it back to LogManager.
	 */
	private LogPrintDto log = new LogPrintDto();

	@EJB(beanName = "qQueryEJB")
	private QueryExecLocal queryEJB;
	
	@EJB(beanName = "M18RegEJB")
	private RegLocal regEJB;
	
	/**
	 * Runs once per view. It defines the ten appTable columns, adds one row per App constant that
	 * the app-info EJB also reports, and then loads the license string and log settings. The
	 * columns must be added first, because every setValue below addresses a field by name.
	 */
	@Override
	public void initialized() {
		// Read before the table is built so that isUsuOk has a value even if the app-info call
		// below throws.
		usuOk = backupSettingEJB.isUsuOk();
		appTable.addField(new SqlTableField(APP_NAME, String.class));
		appTable.addField(new SqlTableField(APP_DESC, String.class));
		appTable.addField(new SqlTableField(APP_VERSION, String.class));
		appTable.addField(new SqlTableField(APP_NEW_VERSION, String.class));
		appTable.addField(new SqlTableField(APP_RELEASE, String.class));
		appTable.addField(new SqlTableField(APP_UPDATE, String.class));
		appTable.addField(new SqlTableField(APP_LOGO, String.class));
		appTable.addField(new SqlTableField(DEVELOPER_LOGO, String.class));
		appTable.addField(new SqlTableField(DEVELOPER, String.class));
		appTable.addField(new SqlTableField(APP_JAR_SIGN_CHECK, String.class));
		
		// getAppInfo may return null; that case leaves appMap empty and so drops every app from
		// the table.
		AppInfoLocal info = this.appEJB;
		
		SqlTable appInfo = info.getAppInfo();
		
		// Maps an app name to its row number in appInfo; it starts as an empty map so the loop
		// below never looks up in a null map.
		Map<String, Integer> appMap = new HashMap<>();
		if(appInfo != null) {
			// Built from the name column of appInfo, so a row whose name matches no App constant
			// is never shown.
			appMap = appInfo.getKeyRowMap(APP_NAME);
		}
		
		// Walks the enum, so appTable rows follow the App declaration order, not the order of
		// appInfo: if appInfo lists B before A and the enum declares A first, row 0 is A.
		for(App app : App.values()) {
			String name = app.name();
			Integer number = appMap.get(name);
			// An app that the server does not report gets no row, so the table lists only
			// installed apps.
			if(number == null) {
				continue;
			}
			
			// addRow returns the new row index, which addresses every setValue for this app.
			int row = this.appTable.addRow();
			this.appTable.setValue(row, APP_NAME, name);
			// Copies description, version, new version, release and update time from the matching
			// appInfo row number taken from appMap.
			if(appInfo != null) {
				this.appTable.setValue(row, APP_DESC, appInfo.getValue(number, APP_DESC));
				this.appTable.setValue(row, APP_VERSION, appInfo.getValue(number, APP_VERSION));
				this.appTable.setValue(row, APP_NEW_VERSION, appInfo.getValue(number, APP_NEW_VERSION));
				this.appTable.setValue(row, APP_RELEASE, appInfo.getValue(number, APP_RELEASE));
				this.appTable.setValue(row, APP_UPDATE, appInfo.getValue(number, APP_UPDATE));
			}
			// Image tag for the app logo, limited to 24 pixels high; the URL shape is described at
			// STR_JQUERY.
			String appM18Logo = "<img src='" + STR_JQUERY + app.toAppImagePath() + STR_FACES+app.toAppImageLn()+"' style='max-height:24px;' />";
			this.appTable.setValue(row, APP_LOGO, appM18Logo);
			// Same shape for the developer logo, using the developer image path and library.
			String devLogo = "<img src='" + STR_JQUERY+app.toDevImagePath()+STR_FACES+app.toDevImageLn()+"' style='max-height:24px;' />";
			this.appTable.setValue(row, DEVELOPER_LOGO, devLogo);
			
			this.appTable.setValue(row, DEVELOPER, app.toDeveloper());
			
			// The result code decides the icon: 0 stores the error icon, 1 the success icon, and
			// any other value leaves the cell unset, so the page shows nothing there.
			int rs = App.validateJarSignPublicKey(name);
			String testval = ICO_SUCCESS;
			String iconfail = ICO_ERROR;
			if(rs == 0) {
				this.appTable.setValue(row, APP_JAR_SIGN_CHECK, iconfail);
			}else if(rs == 1) {
				this.appTable.setValue(row, APP_JAR_SIGN_CHECK, testval);
			}
		}
		
		// Registration string for this server's id, read once here; getLicenseStr shows it and
		// setLicenseStr can replace it from the page.
		this.licenseStr = M18Local.getInstance().toThreadM18Object(M18.getMyId()).getRegStr();
		// Each new view starts with an empty key box.
		this.keyStr = "";
		
		// Fills log with the current log print settings, so the form opens on the live values
		// rather than defaults.
		LogManager.loadCurLogPrint(this.log);
	}

	/**
	 * Action hook with an empty body; calling it changes nothing.
	 */
	public void newVerAlert() {
	}

	/**
	 * Dispatches a page action on the event's sign string; a sign not listed here does nothing.
	 * Most branches write an outcome to keyStr and then redraw a named component with UI.update so
	 * the user sees it.
	 */
	@Override
	public void actionPerformed(ViewActionEvent evt) {
		String sign = evt.getSign();

		// Parses and acts on keyStr as "type : data"; see activateKey for the rules.
		if ("activate".equals(sign)) {
			activateKey();

		} else if ("genAsKey".equals(sign)) {
			// Asks the registration EJB for this server's key with an empty argument and redraws
			// only the key component, not the whole form.
			String key = regEJB.reqThisAppServerRegKey("");
			this.keyStr = key;

			UI.update("key");

		} else if ("activateOnline".equals(sign)) {
			RegLocal ejb = regEJB;
			// The online registration result replaces keyStr, and mainForm is redrawn with the
			// license tab active.
			String key = ejb.appServerReg_Online();
			this.keyStr = key;

			this.activeTab = "license_tab";
			UI.update("mainForm");

		} else if ("disable_super_user".equals(sign)) {

			// The super user is suspended only while active; for an inactive one nothing is
			// written and nothing is redrawn, so the page keeps its old state.
			UserDto adminUser = UserUtil.getSuperUser();
			if (UserUtil.isActiveUser(adminUser)) {
				UserUtil.supsendUser(adminUser);
				this.keyStr = "Removed SuperUser";
				this.activeTab = "license_tab";
				UI.update("mainForm");
			}

		} else if ("runsql".equals(sign)) {
			// Runs the SQL in sqlstr and refreshes the result grid; see runsql.
			runsql();

		}else if ("changelogprint".equals(sign)) {
			// Saves the settings the user edited in log, then confirms with an info message.
			LogManager.changeLogPrint(this.log);
			
			UI.showInfoMsg("Done");
		}

	}

	/**
	 * Splits keyStr at its first colon into type and data, ends data at the first line break after
	 * the colon, and acts on the type code from isIvalidType. Example: "server_reg : ABC\nxyz"
	 * gives n = 11, type server_reg, a newline at 16 > 11, so data is substring(12, 16).trim() =
	 * ABC. The registration result then replaces keyStr as "server_reg : ABC", a blank line and
	 * the result.
	 */
	private void activateKey() {

		// An empty box gets a message in keyStr instead of a parse; nothing is redrawn here.
		if (StringUtil.isEmpty(this.keyStr)) {
			this.keyStr = "Key is Empty";
			return;
		}

		int n = this.keyStr.indexOf(':');

		// n < 0 means there is no colon and n == 0 means nothing precedes it; both cases keep the
		// user's text under an "Invalid key." heading so it can be corrected.
		if (n <= 0) {
			this.keyStr = "Invalid key.\n\n" + this.keyStr;
			return;
		}

		// The type is trimmed after the n > 0 check, so "  : x" passes that check yet yields an
		// empty type, which isIvalidType then rejects with -1.
		String type = this.keyStr.substring(0, n).trim();
		String data = "";
		// the key data ends at the first line break
		int securityCode = this.keyStr.indexOf('\n');
		// If the first newline comes before the colon, as in "a\nb:c", data runs to the end of the
		// text; the end index would otherwise lie before the start.
		if (securityCode > n) {
			data = this.keyStr.substring(n + 1, securityCode).trim();
		} else {
			data = this.keyStr.substring(n + 1).trim();
		}

		// Codes 1 to 3 each act and then return; codes of 0 and below stop here with an
		// invalid-type message. A positive code with no branch below, such as 4 for cache_read,
		// leaves keyStr as the user typed it.
		int typeCode = isIvalidType(type);
		if (typeCode <= 0) {
			resetKeyStr(type, data, "Invalid key Type.");
			return;
		}

		// Debug type: the data word picks a report, matched without regard to case; thread and
		// java replace keyStr with a report, and any other word ends with the invalid-action
		// message.
		if (typeCode == 1) {
			if("thread".equalsIgnoreCase(data)) {
				String info = getThreadInfo();
    			resetKeyStr(type, data, info);
				return;
			}
			if("java".equalsIgnoreCase(data)) {
				String info = getJavaInfo();
    			resetKeyStr(type, data, info);
    			return;
			}
			// When data is iztest in any case, the registration EJB's test runs; there is no
			// return after it, so the invalid-action message is written as well.
			if(!"ebi".equalsIgnoreCase(data) && "iztest".equalsIgnoreCase(data)) {
				RegLocal ejb = regEJB;
				ejb.test();
			}

			resetKeyStr(type, data, "Invalid debug Action.");
			return;
		}

		// Super user type: data, after trimming, must equal the super user password exactly, case
		// included. Only a match redraws mainForm on the license tab.
		if (typeCode == 2) {
			if (data.equals(UserUtil.getSuperUserPwd())) {
				resetKeyStr(type, data, "SuperUser Pass");
				this.activeTab = "license_tab";
				UI.update("mainForm");
			} else {
				resetKeyStr(type, data, "Invalid SuperUser Key!");
			}
			return;
		}

		// Server registration: the EJB's result for data is shown beneath the echoed key, and
		// mainForm is redrawn on the license tab.
		if (typeCode == 3) {
			RegLocal ejb = regEJB;
			resetKeyStr(type, data, ejb.appServerReg(data));
			this.activeTab = "license_tab";
			UI.update("mainForm");
			return;
		}
		
	}

	/**
	 * Writes the outcome into keyStr, echoing the parsed input above a blank line. Example: type
	 * apdebug, data java and result R give "apdebug : java\n\nR". When StringUtil.isEmpty(type)
	 * holds, the "type : " prefix is dropped, giving "java\n\nR".
	 */
	private void resetKeyStr(String type, String data, String result) {
		if (StringUtil.isEmpty(type)) {
			this.keyStr = data + "\n\n" + result;
		} else {
			this.keyStr = type + " : " + data + "\n\n" + result;
		}
	}

	public String getActiveTab() {
		return activeTab;
	}

	public SqlTable getAppTable() {
		return appTable;
	}

	public void setAppTable(SqlTable appTable) {
		this.appTable = appTable;
	}

	public boolean isUsuOk() {
		return usuOk;
	}

	public String getLicenseStr() {
		return licenseStr;
	}

	public void setLicenseStr(String licenseStr) {
		this.licenseStr = licenseStr;
	}

	public String getKeyStr() {
		return keyStr;
	}

	public void setKeyStr(String keyStr) {
		this.keyStr = keyStr;
	}

	/**
	 * Evaluated against the current login user on each call, not cached, so it follows a login
	 * change made during the view.
	 */
	public boolean isSuperUser() {
		UserDto user = UserUtil.getLoginUser();
		return UserUtil.isSuperUser(user);
	}

	public String getSqlstr() {
		return sqlstr;
	}

	public void setSqlstr(String sqlstr) {
		this.sqlstr = sqlstr;
	}

	public SqlTable getSqlresult() {
		return sqlresult;
	}

	public void setSqlresult(SqlTable sqlresult) {
		this.sqlresult = sqlresult;
	}

	/**
	 * The bean itself is the grid model, so getColumns and getTableData always reflect the latest
	 * runsql.
	 */
	public JqGridModel getSqlResultModel() {
		return this;
	}

	/**
	 * Builds the jqGrid JSON for the whole last result as a single page. total and page are fixed
	 * at 1, records is sqlrows, and rows holds one object per result row keyed by field name.
	 * Example: two rows with a field id give
	 * {"total":1,"records":2,"page":1,"rows":[{"id":…},{"id":…}]}. An empty string is returned
	 * while no result exists.
	 */
	@Override
	public String getTableData(JqGrid grid) {
		if(this.sqlresult == null) {
			return "";
		}
		JSONObject data = new JSONObject();
		// The object is new, so each putIfAbsent here acts as a plain put.
		data.putIfAbsent("total", 1);
		data.putIfAbsent("records", sqlrows);
		data.putIfAbsent("page", 1);
		JSONArray rows = new JSONArray();
		// The iterator yields the row keys that getValue needs; rows are emitted in that iterator
		// order.
		Iterator<Integer> rowit = this.sqlresult.iterator();
		int rowKey;
		while(rowit.hasNext()) {
			rowKey = rowit.next();
			
			JSONObject ldata = new JSONObject();
			for(String key : this.sqlresult.getFields()) {
				Object obj = this.sqlresult.getValue(rowKey, key);
				// The key is the field name, which matches the column names from getColumns; each
				// value passes through NewVo.noBug before it is serialized.
				ldata.putIfAbsent(key, NewVo.noBug(obj));
			}
			rows.add(ldata);
		}
		data.putIfAbsent("rows", rows);
		
		return data.toJSONString();
	}
	
	public int getSqlrows() {
		return sqlrows;
	}
	public void setSqlrows(int sqlrows) {
		this.sqlrows = sqlrows;
	}
	
	/**
	 * One column per result field, with name and label both set to the field name so they line up
	 * with the keys in getTableData. Returns null rather than an empty list while no result
	 * exists.
	 */
	@Override
	public Collection<JqGridCol> getColumns() {
		if(this.sqlresult == null) {
			return null;
		}
		
		Collection<JqGridCol> list = new ArrayList<JqGridCol>();

		for (String f : this.sqlresult.getFields()) {
			JqGridColumn col = new JqGridColumn();
			col.setName(f);
			col.setLabel(f);
			list.add(col);
		}
		
		return list;
	}
	
	/**
	 * Clears the previous result first, so an empty box or a null EJB result leaves no stale grid
	 * behind. The row count comes from the result size, and a non-empty message on the result is
	 * shown as an error even when rows came back. sqlFieldGroup is redrawn after every run but not
	 * on the empty-SQL path.
	 */
	public void runsql() {
		this.sqlresult = null;
		this.sqlrows = 0;
		if(StringUtil.isEmpty(this.sqlstr)) {
			UI.showErrMsg("Empty SQL");
			return;
		}
		QueryExecLocal ejb = queryEJB;
		
		// The text is sent exactly as typed, including the prefilled limit clause if the user kept
		// it.
		sqlresult = ejb.getQueryResult(this.sqlstr);
		if(sqlresult != null) {
			this.sqlrows = sqlresult.size();
			if(!StringUtil.isEmpty(sqlresult.getMessage())) {
				UI.showErrMsg(sqlresult.getMessage());
			}
		}
		UI.update("sqlFieldGroup");
	}

	/**
	 * Maps the key type to a code, ignoring case: apdebug gives 1, superuser or "Super User Key"
	 * 2, server_reg 3, cache_read 4. An empty type gives -1 and anything else -99. Example:
	 * "SERVER_REG" gives 3, "server reg" gives -99.
	 */
	private int isIvalidType(String type) {
		if(StringUtil.isEmpty(type)) {
			return -1;
		}
		
		if ("apdebug".equalsIgnoreCase(type)) {
			return 1;
		}
		if ("superuser".equalsIgnoreCase(type) || "Super User Key".equalsIgnoreCase(type)) {
			return 2;
		}
		if ("server_reg".equalsIgnoreCase(type)) {
			return 3;
		}
		if ("cache_read".equalsIgnoreCase(type)) {
			return 4;
		}
		return -99;
	}
	
	/**
	 * Produces a text dump of every live thread under a heading line with this server's id; each
	 * ThreadInfo adds its own toString block followed by a newline.
	 */
	private String getThreadInfo() {
		ThreadMXBean tMX = ManagementFactory.getThreadMXBean();
		// Passing true twice asks for locked monitors and locked synchronizers as well; a JVM that
		// cannot report them throws UnsupportedOperationException out of this method.
		ThreadInfo[] infos = tMX.dumpAllThreads(true, true);
		
		StringBuffer buff = new StringBuffer();
		
		buff.append("m18id : ").append(M18.getMyId()).append("\n");
		
		for(ThreadInfo p : infos) {
			buff.append(p);
			buff.append("\n");
		}
		
		return buff.toString();
	}
	
	/**
	 * Builds a plain-text status report in fixed order: server ids, processor count and load, heap
	 * figures in megabytes, free space for each file from M18Local.getMyFileSystems, and finally
	 * the service and session counts from ViewMap.
	 */
	private String getJavaInfo() {
		
		StringBuffer buff = new StringBuffer();
		
		buff.append("m18id : ").append(M18.getMyId()).append("\n");
		
		buff.append("jboos_id : ").append(M18.getMyServerId()).append("\n");
		
		buff.append("cpu_core : ").append(Runtime.getRuntime().availableProcessors()).append("\n");
		
		buff.append("cpu_load : ").append(M18.getCpuLoad()).append("\n");
		
		buff.append("\n");
		
		// Bytes are divided by 1024 twice with integer division, so the figures are truncated
		// whole megabytes: 536870912 bytes prints 512M, and 1048575 bytes prints 0M.
		buff.append("memory free : ").append(Runtime.getRuntime().freeMemory()/1024/1024).append("M\n");
		
		// max is the most the heap may grow to, while the free figure above is measured only
		// within total, the heap currently reserved.
		buff.append("memory max : ").append(Runtime.getRuntime().maxMemory()/1024/1024).append("M\n");
		
		buff.append("memory total : ").append(Runtime.getRuntime().totalMemory()/1024/1024).append("M\n");
		
		buff.append("\n");
    	// getFreeSpace reports 0 for a path that does not name a partition, so such an entry
    	// prints 0M rather than failing.
    	File[] fs = M18Local.getMyFileSystems();
        //操作系统磁盘一览
        for(File f:fs){
            //轮询获取磁盘名
            buff.append("path free : ").append(f.getPath()).append("  -- ");
            //把每个盘的可用空间打印出来
            buff.append(f.getFreeSpace()/1024/1024).append("M\n");
        }
        
        // Each count is read at call time, so the report describes the moment the debug key was
        // activated.
        buff.append("thread count : ").append(ViewMap.getServiceCount()).append("\n");
        
        buff.append("session count : ").append(ViewMap.getSessionCount()).append("\n");
        
		return buff.toString();
	}

	public LogPrintDto getLog() {
		return log;
	}

	public void setLog(LogPrintDto log) {
		this.log = log;
	}

	/**
	 * Both registration flags are read from M18Local on each call, so the page follows a
	 * registration change without rebuilding the view.
	 */
	public boolean isShowOfflineReg() {
		return isNeedReg() && !M18Local.isLiveRegist();
	}
	public boolean isNeedReg() {
		return M18Local.needRegist() && !M18Local.isLiveRegist();
	}
	
	public boolean isShowSqlResult() {
		return this.sqlresult != null && this.sqlresult.size() > 0;
	}
	
	/**
	 * Returns a signed link for the logged-in user when this server's domain ends in one of two
	 * known suffixes, and "" otherwise. The query carries the company code, the encrypted email as
	 * uid, an encrypted time stamp in seconds, and an MD5 sign computed over those values plus the
	 * registration string.
	 */
	public String getAwsLink() {
		
		String link = "";
		
		UserDto user = UserUtil.getLoginUser();
		// A missing login user yields an empty link before the domain is read.
		if(user == null) {
			return link;
		}
		
		// The suffix picks the base URL; a domain with neither suffix returns an empty link even
		// for a logged-in user.
		String domain = M18UrlUtil.getMyDomain();
		if(domain.endsWith(".cloud-a.example")) {
			link = "https://admin.cloud-a.example/management/delegator";
			
		}else if(domain.endsWith(".cloud-b.example")){
			link = "https://admin.cloud-b.example/management/delegator";
			
		}else {
			return link;
		}
		
		link = link + "?code="+M18.getCompCode()+"&uid="+M18Crypto.encrypt(user.safeToUserLocal().getEmail());
		
		// Seconds since the epoch, truncated: 123456789 ms gives 123456.
		long nowstamp = System.currentTimeMillis() / 1000;
		link = link + "&stamp=" + M18Crypto.encrypt(String.valueOf(nowstamp));
		
		// The sign source joins the company code and freshly encrypted email and stamp with
		// hyphens. It is encrypted once more, joined with -m18- and the registration string, and
		// hashed into the sign parameter.
		String signSrc = M18.getCompCode()+"-"+M18Crypto.encrypt(user.safeToUserLocal().getEmail())+"-"+M18Crypto.encrypt(String.valueOf(nowstamp));
		String md5str = M18Crypto.getMD5Str(M18Crypto.encrypt(signSrc)+"-m18-"+M18.getRegStr());
		link = link + "&sign="+md5str;
		
		return link;
	}
	
	/**
	 * The link is offered only on an admin server and to a logged-in user with a non-empty email,
	 * which getAwsLink needs for its uid parameter.
	 */
	public boolean isViewAwsLink() {
		
		if(!M18Local.isAdminServer()) {
			return false;
		}
		UserDto user = UserUtil.getLoginUser();
		if(user == null) {
			return false;
		}
		
		return StringUtil.isNotEmpty(user.safeToUserLocal().getEmail());
	}

	// bootstrap method for the dynamically linked call sites
	private static Object xG(Object o, Object o1, Object o2) {
		// Takes the lookup, the call-site name and the wanted type as plain Objects, because
		// Linkage$.site passes exactly those three values through invokeWithArguments.
		try {
			// The throw is never taken; it lets the multi-catch below name ClassNotFoundException,
			// since Java accepts a checked exception in catch only when the try body can throw it.
			if (false) {
				throw (ClassNotFoundException) null;
			}
			// Parses the name in base 32 and passes the number to td.r, then unreflects the
			// returned value with the given lookup. The handle is adapted to the requested type
			// with asType and fixed in a ConstantCallSite, so the target never changes once
			// linked. A name that is not valid base 32 throws NumberFormatException, which
			// Linkage$.site wraps in BootstrapMethodError.
			return new ConstantCallSite(((MethodHandles.Lookup) o).unreflect(td.r(Integer.valueOf((String) o1, 32)))
					.asType((MethodType) o2));
		} catch (ClassNotFoundException | IllegalAccessException e) {
			// BootstrapMethodError is a LinkageError, so Linkage$.site rethrows it unchanged and
			// the calling site caches it in its cell like any other link failure.
			throw new BootstrapMethodError(e);
		}
	}

	// rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		// The cast to T is erased at run time, so any Throwable, checked or not, leaves here
		// without a throws clause; the RuntimeException return type lets a caller write throw
		// rethrow$(e).
		throw (T) thrown;
	}

	/**
	 * Links its call site on the first call and invokes the cached target on every call after
	 * that. It uses cell 0, and cell 1 belongs to handle$0, so the later sites use their own
	 * number plus one.
	 */
	private static void site$0(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(0);
		// null means no link has been tried; once a value or an error is kept, the cell never
		// changes again.
		if (linked == null) {
			try {
				// Links through the xG bootstrap with this class's lookup, the name string and
				// type$1, a void method taking two Objects.
				linked = Linkage$.keep(0, Linkage$.site(handle$0(), MethodHandles.lookup(), "1t6ldno", type$1()), null);
			} catch (LinkageError error) {
				// A failed link is stored as well, so later calls rethrow the same error without
				// trying to link again.
				linked = Linkage$.keep(0, null, error);
			}
		}
		// get rethrows a cached error; otherwise the target is invoked with invokeExact, whose
		// call type (Object, Object)void must match type$1 exactly or WrongMethodTypeException is
		// thrown.
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			// pass rethrows whatever the target threw unchanged, checked exceptions included,
			// although this method declares none.
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Finds xG with type$0 and caches the handle in cell 1, which every site uses as its
	 * bootstrap; only the first call does the lookup.
	 */
	private static MethodHandle handle$0() {
		Linkage$ linked = Linkage$.cells.get(1);
		if (linked == null) {
			try {
				// findStatic through this class's own lookup can reach the private xG.
				linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(AppListBean.class, "xG", type$0()), null);
			} catch (ReflectiveOperationException error) {
				// A reflective failure is converted to the matching LinkageError so the cell can
				// hold it; for example, NoSuchMethodException becomes NoSuchMethodError.
				linked = Linkage$.keep(1, null, Linkage$.failure(error));
			} catch (LinkageError error) {
				linked = Linkage$.keep(1, null, error);
			}
		}
		// Throws the cached error if finding xG failed; every caller reaches this inside a try
		// that catches LinkageError, so the error is then kept in the caller's cell too.
		return (MethodHandle) linked.get();
	}

	/**
	 * (Object, Object, Object)Object, which matches xG's declared signature exactly as findStatic
	 * requires.
	 */
	private static MethodType type$0() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	/**
	 * (Object, Object)void, the type requested by the ten two-argument void sites site$0 to
	 * site$9.
	 */
	private static MethodType type$1() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	/**
	 * Same name string and type as site$0 but stored in cell 2, so it links on its own first call,
	 * and a failure in another site does not reach it.
	 */
	private static void site$1(Object p0, Object p1) {
		// The cell index is the site number plus one because cell 1 holds the bootstrap handle.
		Linkage$ linked = Linkage$.cells.get(2);
		if (linked == null) {
			try {
				// Calls handle$0 again; after its first call that is only a read of cell 1.
				linked = Linkage$.keep(2, Linkage$.site(handle$0(), MethodHandles.lookup(), "1t6ldno", type$1()), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(2, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Cell 3: a third copy of the void two-Object shape, linked and cached on its own.
	 */
	private static void site$2(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(3);
		if (linked == null) {
			try {
				linked = Linkage$.keep(3, Linkage$.site(handle$0(), MethodHandles.lookup(), "1t6ldno", type$1()), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(3, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	/**
	 * Cell 4, the same shape again; each copy has its own cell, so each one links, caches and
	 * fails separately.
	 */
	private static void site$3(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(4);
		if (linked == null) {
			try {
				linked = Linkage$.keep(4, Linkage$.site(handle$0(), MethodHandles.lookup(), "1t6ldno", type$1()), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(4, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}


    // Each site method links its call site once, caches it (or the linkage error) in its own
    // Linkage$ cell, and then invokes the call site's current target.
    private static void site$4(Object first, Object second) {
        // The parameters carry other names here, but the call type is still (Object, Object)void,
        // since only their static types count for invokeExact.
        Linkage$ linked = Linkage$.cells.get(5);
        if (linked == null) {
            try {
                linked = Linkage$.keep(5, Linkage$.site(handle$0(), MethodHandles.lookup(), "1t6ldno", type$1()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(5, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 6, the same void two-Object site with the same name string.
     */
    private static void site$5(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(6);
        if (linked == null) {
            try {
                linked = Linkage$.keep(6, Linkage$.site(handle$0(), MethodHandles.lookup(), "1t6ldno", type$1()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(6, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 7; on the first call it pays the linking cost, and after that it only reads the cell
     * and invokes.
     */
    private static void site$6(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(7);
        if (linked == null) {
            try {
                linked = Linkage$.keep(7, Linkage$.site(handle$0(), MethodHandles.lookup(), "1t6ldno", type$1()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(7, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 8, another independent copy of the same link.
     */
    private static void site$7(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(8);
        if (linked == null) {
            try {
                linked = Linkage$.keep(8, Linkage$.site(handle$0(), MethodHandles.lookup(), "1t6ldno", type$1()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(8, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 9; if two threads call it at once for the first time, both may link, but keep stores
     * only one result.
     */
    private static void site$8(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(9);
        if (linked == null) {
            try {
                linked = Linkage$.keep(9, Linkage$.site(handle$0(), MethodHandles.lookup(), "1t6ldno", type$1()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(9, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 10, the last of the ten void sites that share one name string; site$10 uses another
     * name.
     */
    private static void site$9(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(10);
        if (linked == null) {
            try {
                linked = Linkage$.keep(10, Linkage$.site(handle$0(), MethodHandles.lookup(), "1t6ldno", type$1()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(10, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Returns Map with type$2, cell 11; the Map cast on the call fixes the call's return type,
     * which must equal type$2's return.
     */
    private static Map site$10(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(11);
        if (linked == null) {
            try {
                linked = Linkage$.keep(11, Linkage$.site(handle$0(), MethodHandles.lookup(), "6dfdni", type$2()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(11, null, error);
            }
        }
        try {
            // Casting to any other type here would change the call type and make invokeExact throw
            // WrongMethodTypeException.
            return (Map) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, Object)Map, used only by site$10.
     */
    private static MethodType type$2() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(Map.class, parameters);
    }

    /**
     * Takes no arguments and returns List via type$3, cell 12; the empty invokeExact call matches
     * the empty parameter list.
     */
    private static List site$11() {
        Linkage$ linked = Linkage$.cells.get(12);
        if (linked == null) {
            try {
                linked = Linkage$.keep(12, Linkage$.site(handle$0(), MethodHandles.lookup(), "pildnp", type$3()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(12, null, error);
            }
        }
        try {
            return (List) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Empty parameter list with a List result, matching the zero-argument call in site$11.
     */
    private static MethodType type$3() {
        Class<?>[] parameters = {};
        return MethodType.methodType(List.class, parameters);
    }

    /**
     * One Object in and a String out, via type$4, cell 13; many later one-argument String sites
     * reuse type$4 with other name strings.
     */
    private static String site$12(Object first) {
        Linkage$ linked = Linkage$.cells.get(13);
        if (linked == null) {
            try {
                linked = Linkage$.keep(13, Linkage$.site(handle$0(), MethodHandles.lookup(), "-o2gi7s", type$4()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(13, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object)String, the type shared by every one-argument site below that returns String,
     * whatever its name string.
     */
    private static MethodType type$4() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Returns a primitive int via type$5, cell 14.
     */
    private static int site$13(Object first) {
        Linkage$ linked = Linkage$.cells.get(14);
        if (linked == null) {
            try {
                linked = Linkage$.keep(14, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1754i7t", type$5()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(14, null, error);
            }
        }
        try {
            // The (int) cast makes the call's return type int to match type$5, so the result is
            // not boxed on the way back.
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object)int, shared by the int-returning one-argument sites.
     */
    private static MethodType type$5() {
        Class<?>[] parameters = {Object.class};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * Four arguments with an int second, via type$6, cell 15; the int parameter keeps that slot
     * primitive, as type$6 requires.
     */
    private static void site$14(Object first, int second, Object third, Object fourth) {
        Linkage$ linked = Linkage$.cells.get(15);
        if (linked == null) {
            try {
                linked = Linkage$.keep(15, Linkage$.site(handle$0(), MethodHandles.lookup(), "-12dgi82", type$6()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(15, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, int, Object, Object)void; an Integer in the second slot would not match it exactly.
     */
    private static MethodType type$6() {
        Class<?>[] parameters = {Object.class, int.class, Object.class, Object.class};
        return MethodType.methodType(void.class, parameters);
    }

    /**
     * Same name string and type$6 as site$14, but cell 16, so it links on its own.
     */
    private static void site$15(Object first, int second, Object third, Object fourth) {
        Linkage$ linked = Linkage$.cells.get(16);
        if (linked == null) {
            try {
                linked = Linkage$.keep(16, Linkage$.site(handle$0(), MethodHandles.lookup(), "-12dgi82", type$6()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(16, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, int, Object)String via type$7, cell 17.
     */
    private static String site$16(Object first, int second, Object third) {
        Linkage$ linked = Linkage$.cells.get(17);
        if (linked == null) {
            try {
                linked = Linkage$.keep(17, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1b3ei80", type$7()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(17, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, int, Object)String, reused by the String sites that take an int in the middle.
     */
    private static MethodType type$7() {
        Class<?>[] parameters = {Object.class, int.class, Object.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * int from one Object via type$5, but with a different name string from site$13, so it links
     * to a different target; cell 18.
     */
    private static int site$17(Object first) {
        Linkage$ linked = Linkage$.cells.get(18);
        if (linked == null) {
            try {
                linked = Linkage$.keep(18, Linkage$.site(handle$0(), MethodHandles.lookup(), "-nrei7r", type$5()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(18, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * site$18 to site$29 repeat the void four-argument, String three-argument and int one-argument
     * trio, each member in its own cell from 19 to 30.
     */
    private static void site$18(Object first, int second, Object third, Object fourth) {
        Linkage$ linked = Linkage$.cells.get(19);
        if (linked == null) {
            try {
                linked = Linkage$.keep(19, Linkage$.site(handle$0(), MethodHandles.lookup(), "-12dgi82", type$6()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(19, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * String from (Object, int, Object), cell 20, the same name and type as site$16.
     */
    private static String site$19(Object first, int second, Object third) {
        Linkage$ linked = Linkage$.cells.get(20);
        if (linked == null) {
            try {
                linked = Linkage$.keep(20, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1b3ei80", type$7()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(20, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * int via type$5 with the same name as site$17, cell 21.
     */
    private static int site$20(Object first) {
        Linkage$ linked = Linkage$.cells.get(21);
        if (linked == null) {
            try {
                linked = Linkage$.keep(21, Linkage$.site(handle$0(), MethodHandles.lookup(), "-nrei7r", type$5()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(21, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Void four-argument call, cell 22, with the same name and type as site$14.
     */
    private static void site$21(Object first, int second, Object third, Object fourth) {
        Linkage$ linked = Linkage$.cells.get(22);
        if (linked == null) {
            try {
                linked = Linkage$.keep(22, Linkage$.site(handle$0(), MethodHandles.lookup(), "-12dgi82", type$6()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(22, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * String three-argument site, cell 23.
     */
    private static String site$22(Object first, int second, Object third) {
        Linkage$ linked = Linkage$.cells.get(23);
        if (linked == null) {
            try {
                linked = Linkage$.keep(23, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1b3ei80", type$7()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(23, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * int one-argument site, cell 24; a cached link error here is rethrown on every call.
     */
    private static int site$23(Object first) {
        Linkage$ linked = Linkage$.cells.get(24);
        if (linked == null) {
            try {
                linked = Linkage$.keep(24, Linkage$.site(handle$0(), MethodHandles.lookup(), "-nrei7r", type$5()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(24, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Void four-argument site, cell 25.
     */
    private static void site$24(Object first, int second, Object third, Object fourth) {
        Linkage$ linked = Linkage$.cells.get(25);
        if (linked == null) {
            try {
                linked = Linkage$.keep(25, Linkage$.site(handle$0(), MethodHandles.lookup(), "-12dgi82", type$6()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(25, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * String three-argument site, cell 26.
     */
    private static String site$25(Object first, int second, Object third) {
        Linkage$ linked = Linkage$.cells.get(26);
        if (linked == null) {
            try {
                linked = Linkage$.keep(26, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1b3ei80", type$7()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(26, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * int one-argument site, cell 27.
     */
    private static int site$26(Object first) {
        Linkage$ linked = Linkage$.cells.get(27);
        if (linked == null) {
            try {
                linked = Linkage$.keep(27, Linkage$.site(handle$0(), MethodHandles.lookup(), "-nrei7r", type$5()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(27, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Void four-argument site, cell 28; it is linked at most once, even under concurrent first
     * calls.
     */
    private static void site$27(Object first, int second, Object third, Object fourth) {
        Linkage$ linked = Linkage$.cells.get(28);
        if (linked == null) {
            try {
                linked = Linkage$.keep(28, Linkage$.site(handle$0(), MethodHandles.lookup(), "-12dgi82", type$6()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(28, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * String three-argument site, cell 29.
     */
    private static String site$28(Object first, int second, Object third) {
        Linkage$ linked = Linkage$.cells.get(29);
        if (linked == null) {
            try {
                linked = Linkage$.keep(29, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1b3ei80", type$7()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(29, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * int one-argument site, cell 30, the last of the repeated trios.
     */
    private static int site$29(Object first) {
        Linkage$ linked = Linkage$.cells.get(30);
        if (linked == null) {
            try {
                linked = Linkage$.keep(30, Linkage$.site(handle$0(), MethodHandles.lookup(), "-nrei7r", type$5()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(30, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String via type$4 with its own name string, cell 31.
     */
    private static String site$30(Object first) {
        Linkage$ linked = Linkage$.cells.get(31);
        if (linked == null) {
            try {
                linked = Linkage$.keep(31, Linkage$.site(handle$0(), MethodHandles.lookup(), "2i5dmc", type$4()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(31, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, Object)StringBuilder via type$8, cell 32; the StringBuilder cast fixes the call's
     * return type.
     */
    private static StringBuilder site$31(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(32);
        if (linked == null) {
            try {
                linked = Linkage$.keep(32, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(32, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, Object)StringBuilder, shared by every StringBuilder site.
     */
    private static MethodType type$8() {
        Class<?>[] parameters = {Object.class, Object.class};
        return MethodType.methodType(StringBuilder.class, parameters);
    }

    /**
     * Same name string and type$8 as site$31, cell 33.
     */
    private static StringBuilder site$32(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(33);
        if (linked == null) {
            try {
                linked = Linkage$.keep(33, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(33, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 34, another copy of the StringBuilder site.
     */
    private static StringBuilder site$33(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(34);
        if (linked == null) {
            try {
                linked = Linkage$.keep(34, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(34, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 35, the same StringBuilder link kept separately.
     */
    private static StringBuilder site$34(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(35);
        if (linked == null) {
            try {
                linked = Linkage$.keep(35, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(35, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 36, the last of this group of StringBuilder sites.
     */
    private static StringBuilder site$35(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(36);
        if (linked == null) {
            try {
                linked = Linkage$.keep(36, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(36, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String via type$4 with yet another name string, cell 37.
     */
    private static String site$36(Object first) {
        Linkage$ linked = Linkage$.cells.get(37);
        if (linked == null) {
            try {
                linked = Linkage$.keep(37, Linkage$.site(handle$0(), MethodHandles.lookup(), "-14s8i86", type$4()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(37, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String, cell 38, with its own name string.
     */
    private static String site$37(Object first) {
        Linkage$ linked = Linkage$.cells.get(38);
        if (linked == null) {
            try {
                linked = Linkage$.keep(38, Linkage$.site(handle$0(), MethodHandles.lookup(), "-qhei7v", type$4()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(38, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Void four-argument site via type$6, cell 39.
     */
    private static void site$38(Object first, int second, Object third, Object fourth) {
        Linkage$ linked = Linkage$.cells.get(39);
        if (linked == null) {
            try {
                linked = Linkage$.keep(39, Linkage$.site(handle$0(), MethodHandles.lookup(), "-12dgi82", type$6()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(39, null, error);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first, second, third, fourth);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, int)int, requested by site$80.
     */
    private static MethodType type$16() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(int.class, parameters);
    }

    // Each site$ method links its call site on first use, caches it (or the link failure) and invokes it.
    private static String site$75(Object first) {
        // Uses cell 76 for site$75, keeping the number-plus-one rule.
        Linkage$ linked = Linkage$.cells.get(76);
        if (linked == null) {
            try {
                linked = Linkage$.keep(76, Linkage$.site(handle$0(), MethodHandles.lookup(), "2i5dmc", type$4()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(76, null, failure);
            }
        }
        try {
            // The String cast and single Object argument give the call type (Object)String,
            // matching type$4.
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site via type$8, cell 77.
     */
    private static StringBuilder site$76(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(77);
        if (linked == null) {
            try {
                linked = Linkage$.keep(77, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(77, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 78.
     */
    private static StringBuilder site$77(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(78);
        if (linked == null) {
            try {
                linked = Linkage$.keep(78, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(78, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String with its own name string, cell 79.
     */
    private static String site$78(Object first) {
        Linkage$ linked = Linkage$.cells.get(79);
        if (linked == null) {
            try {
                linked = Linkage$.keep(79, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1710i92", type$4()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(79, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Takes two primitive ints after the Object, via type$17, cell 80; both must stay int for the
     * exact call to match.
     */
    private static String site$79(Object first, int second, int third) {
        Linkage$ linked = Linkage$.cells.get(80);
        if (linked == null) {
            try {
                linked = Linkage$.keep(80, Linkage$.site(handle$0(), MethodHandles.lookup(), "-bbqi8t", type$17()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(80, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, int, int)String, shared by site$79 and site$82.
     */
    private static MethodType type$17() {
        Class<?>[] parameters = {Object.class, int.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * (Object, int)int via type$16, cell 81.
     */
    private static int site$80(Object first, int second) {
        Linkage$ linked = Linkage$.cells.get(81);
        if (linked == null) {
            try {
                linked = Linkage$.keep(81, Linkage$.site(handle$0(), MethodHandles.lookup(), "1ji9dn4", type$16()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(81, null, failure);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Same name string as site$78, cell 82.
     */
    private static String site$81(Object first) {
        Linkage$ linked = Linkage$.cells.get(82);
        if (linked == null) {
            try {
                linked = Linkage$.keep(82, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1710i92", type$4()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(82, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Same link as site$79, kept in cell 83.
     */
    private static String site$82(Object first, int second, int third) {
        Linkage$ linked = Linkage$.cells.get(83);
        if (linked == null) {
            try {
                linked = Linkage$.keep(83, Linkage$.site(handle$0(), MethodHandles.lookup(), "-bbqi8t", type$17()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(83, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String, cell 84, with the same name string as site$78.
     */
    private static String site$83(Object first) {
        Linkage$ linked = Linkage$.cells.get(84);
        if (linked == null) {
            try {
                linked = Linkage$.keep(84, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1710i92", type$4()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(84, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, int)String via type$18, cell 85.
     */
    private static String site$84(Object first, int second) {
        Linkage$ linked = Linkage$.cells.get(85);
        if (linked == null) {
            try {
                linked = Linkage$.keep(85, Linkage$.site(handle$0(), MethodHandles.lookup(), "-qvci8r", type$18()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(85, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (Object, int)String, used by site$84.
     */
    private static MethodType type$18() {
        Class<?>[] parameters = {Object.class, int.class};
        return MethodType.methodType(String.class, parameters);
    }

    /**
     * Returns boolean via type$12, cell 86; the boolean cast on the call must match type$12's
     * return.
     */
    private static boolean site$85(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(86);
        if (linked == null) {
            try {
                linked = Linkage$.keep(86, Linkage$.site(handle$0(), MethodHandles.lookup(), "-18e4i9m", type$12()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(86, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Same name string and type as site$85, cell 87.
     */
    private static boolean site$86(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(87);
        if (linked == null) {
            try {
                linked = Linkage$.keep(87, Linkage$.site(handle$0(), MethodHandles.lookup(), "-18e4i9m", type$12()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(87, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 88, another copy of the boolean two-argument site.
     */
    private static boolean site$87(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(88);
        if (linked == null) {
            try {
                linked = Linkage$.keep(88, Linkage$.site(handle$0(), MethodHandles.lookup(), "-18e4i9m", type$12()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(88, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Cell 89, the last copy sharing site$85's name string.
     */
    private static boolean site$88(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(89);
        if (linked == null) {
            try {
                linked = Linkage$.keep(89, Linkage$.site(handle$0(), MethodHandles.lookup(), "-18e4i9m", type$12()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(89, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boolean two-argument site with a different name string, cell 90.
     */
    private static boolean site$89(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(90);
        if (linked == null) {
            try {
                linked = Linkage$.keep(90, Linkage$.site(handle$0(), MethodHandles.lookup(), "1tntdn0", type$12()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(90, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * No arguments, returning UserDto via type$14, cell 91.
     */
    private static UserDto site$90() {
        Linkage$ linked = Linkage$.cells.get(91);
        if (linked == null) {
            try {
                linked = Linkage$.keep(91, Linkage$.site(handle$0(), MethodHandles.lookup(), "cd9dmm", type$14()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(91, null, failure);
            }
        }
        try {
            return (UserDto) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Takes a String[], via type$13, cell 92; the array's static type is part of the exact call
     * type.
     */
    private static void site$91(String[] first) {
        Linkage$ linked = Linkage$.cells.get(92);
        if (linked == null) {
            try {
                linked = Linkage$.keep(92, Linkage$.site(handle$0(), MethodHandles.lookup(), "1m53dmr", type$13()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(92, null, failure);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Same name and type as site$91, cell 93.
     */
    private static void site$92(String[] first) {
        Linkage$ linked = Linkage$.cells.get(93);
        if (linked == null) {
            try {
                linked = Linkage$.keep(93, Linkage$.site(handle$0(), MethodHandles.lookup(), "1m53dmr", type$13()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(93, null, failure);
            }
        }
        try {
            ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boolean from one Object via type$15, cell 94.
     */
    private static boolean site$93(Object first) {
        Linkage$ linked = Linkage$.cells.get(94);
        if (linked == null) {
            try {
                linked = Linkage$.keep(94, Linkage$.site(handle$0(), MethodHandles.lookup(), "-vj4i97", type$15()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(94, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String, cell 95.
     */
    private static String site$94(Object first) {
        Linkage$ linked = Linkage$.cells.get(95);
        if (linked == null) {
            try {
                linked = Linkage$.keep(95, Linkage$.site(handle$0(), MethodHandles.lookup(), "2i5dmc", type$4()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(95, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 96.
     */
    private static StringBuilder site$95(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(96);
        if (linked == null) {
            try {
                linked = Linkage$.keep(96, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(96, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 97.
     */
    private static StringBuilder site$96(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(97);
        if (linked == null) {
            try {
                linked = Linkage$.keep(97, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(97, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 98.
     */
    private static StringBuilder site$97(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(98);
        if (linked == null) {
            try {
                linked = Linkage$.keep(98, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(98, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String, cell 99.
     */
    private static String site$98(Object first) {
        Linkage$ linked = Linkage$.cells.get(99);
        if (linked == null) {
            try {
                linked = Linkage$.keep(99, Linkage$.site(handle$0(), MethodHandles.lookup(), "2i5dmc", type$4()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(99, null, failure);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 100.
     */
    private static StringBuilder site$99(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(100);
        if (linked == null) {
            try {
                linked = Linkage$.keep(100, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(100, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 101.
     */
    private static StringBuilder site$100(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(101);
        if (linked == null) {
            try {
                linked = Linkage$.keep(101, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(101, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 102.
     */
    private static StringBuilder site$101(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(102);
        if (linked == null) {
            try {
                linked = Linkage$.keep(102, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(102, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 103.
     */
    private static StringBuilder site$102(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(103);
        if (linked == null) {
            try {
                linked = Linkage$.keep(103, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(103, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 104, the last of this run.
     */
    private static StringBuilder site$103(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(104);
        if (linked == null) {
            try {
                linked = Linkage$.keep(104, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(104, null, failure);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boolean one-argument site via type$15, with its own name string, cell 105.
     */
    private static boolean site$104(Object first) {
        Linkage$ linked = Linkage$.cells.get(105);
        if (linked == null) {
            try {
                linked = Linkage$.keep(105, Linkage$.site(handle$0(), MethodHandles.lookup(), "-u4ii93", type$15()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(105, null, failure);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * UserDto with no arguments, cell 106, with the same name and type as site$90.
     */
    private static UserDto site$105() {
        Linkage$ linked = Linkage$.cells.get(106);
        if (linked == null) {
            try {
                linked = Linkage$.keep(106, Linkage$.site(handle$0(), MethodHandles.lookup(), "cd9dmm", type$14()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(106, null, failure);
            }
        }
        try {
            return (UserDto) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Three Objects in and Object out, via type$0, the same shape as the bootstrap itself, cell
     * 107.
     */
    private static Object site$106(Object first, Object second, Object third) {
        Linkage$ linked = Linkage$.cells.get(107);
        if (linked == null) {
            try {
                linked = Linkage$.keep(107, Linkage$.site(handle$0(), MethodHandles.lookup(), "1tn7elc", type$0()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(107, null, failure);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Takes a primitive int and returns Integer via type$19, cell 108.
     */
    private static Integer site$107(int first) {
        Linkage$ linked = Linkage$.cells.get(108);
        if (linked == null) {
            try {
                linked = Linkage$.keep(108, Linkage$.site(handle$0(), MethodHandles.lookup(), "-r3ii8v", type$19()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(108, null, failure);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (int)Integer; the Integer cast on the call must match it exactly.
     */
    private static MethodType type$19() {
        Class<?>[] parameters = {int.class};
        return MethodType.methodType(Integer.class, parameters);
    }

    /**
     * Same three-Object link as site$106, cell 109.
     */
    private static Object site$108(Object first, Object second, Object third) {
        Linkage$ linked = Linkage$.cells.get(109);
        if (linked == null) {
            try {
                linked = Linkage$.keep(109, Linkage$.site(handle$0(), MethodHandles.lookup(), "1tn7elc", type$0()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(109, null, failure);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Same int-to-Integer link as site$107, cell 110.
     */
    private static Integer site$109(int first) {
        Linkage$ linked = Linkage$.cells.get(110);
        if (linked == null) {
            try {
                linked = Linkage$.keep(110, Linkage$.site(handle$0(), MethodHandles.lookup(), "-r3ii8v", type$19()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(110, null, failure);
            }
        }
        try {
            return (Integer) ((CallSite) linked.get()).getTarget().invokeExact(first);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Three-Object site, cell 111.
     */
    private static Object site$110(Object first, Object second, Object third) {
        Linkage$ linked = Linkage$.cells.get(111);
        if (linked == null) {
            try {
                linked = Linkage$.keep(111, Linkage$.site(handle$0(), MethodHandles.lookup(), "1tn7elc", type$0()), null);
            } catch (LinkageError failure) {
                linked = Linkage$.keep(111, null, failure);
            }
        }
        try {
            return (Object) ((CallSite) linked.get()).getTarget().invokeExact(first, second, third);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    // Each site method links its call site once, caches it by slot, and then invokes it.
    private static StringBuffer site$147(Object receiver, Object argument) {
          // var infers Linkage$ from cells.get, so linked has the same type as in the sites above.
          var linked = Linkage$.cells.get(148);
          // The null check and the keep call behave as in site$0; only the layout differs.
          if (linked == null) {
            try {
              // Qualified calls to AppListBean.handle$0 and type$24 reach the same private static
              // helpers as the unqualified calls elsewhere.
              linked = Linkage$.keep(
                148,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              // The link error is kept in cell 148, so each later call rethrows it through get.
              linked = Linkage$.keep(148, null, e);
            }
          }
          // The StringBuffer cast and the two Object arguments give the call type (Object,
          // Object)StringBuffer, which type$24 must equal.
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            // The target's exception leaves unchanged through pass.
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * Same name string and type$24 as site$147, cell 149.
     */
    private static StringBuffer site$148(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(149);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                149,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(149, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * No arguments, returning String via type$10, cell 150.
     */
    private static String site$149() {
          var linked = Linkage$.cells.get(150);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                150,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "1r99elh", AppListBean.type$10()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(150, null, e);
            }
          }
          try {
            return (String) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * StringBuffer site, cell 151.
     */
    private static StringBuffer site$150(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(151);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                151,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(151, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * StringBuffer site, cell 152.
     */
    private static StringBuffer site$151(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(152);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                152,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(152, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * StringBuffer site, cell 153.
     */
    private static StringBuffer site$152(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(153);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                153,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(153, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * No-argument String site with a different name string from site$149, cell 154.
     */
    private static String site$153() {
          var linked = Linkage$.cells.get(154);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                154,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "1c8jdq7", AppListBean.type$10()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(154, null, e);
            }
          }
          try {
            return (String) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * StringBuffer site, cell 155.
     */
    private static StringBuffer site$154(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(155);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                155,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(155, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * Object and primitive int to StringBuffer via type$25, cell 156.
     */
    private static StringBuffer site$155(Object receiver, int argument) {
          var linked = Linkage$.cells.get(156);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                156,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-1746ha8", AppListBean.type$25()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(156, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * (Object, int)StringBuffer, shared by the int-argument StringBuffer sites.
     */
    private static MethodType type$25() {
          final Class<?>[] types = {Object.class, int.class};
          return MethodType.methodType(StringBuffer.class, types);
        }
    
    /**
     * StringBuffer site, cell 157.
     */
    private static StringBuffer site$156(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(157);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                157,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(157, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * int from one Object via type$5 with its own name string, cell 158.
     */
    private static int site$157(Object receiver) {
          var linked = Linkage$.cells.get(158);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                158,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "e59elt", AppListBean.type$5()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(158, null, e);
            }
          }
          try {
            return (int) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * Returns Runtime with no arguments via type$26, cell 159.
     */
    private static Runtime site$158() {
          var linked = Linkage$.cells.get(159);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                159,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-g6ghaa", AppListBean.type$26()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(159, null, e);
            }
          }
          try {
            return (Runtime) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * ()Runtime, shared by the four Runtime sites.
     */
    private static MethodType type$26() {
          final Class<?>[] types = {};
          return MethodType.methodType(Runtime.class, types);
        }
    
    /**
     * StringBuffer site, cell 160.
     */
    private static StringBuffer site$159(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(160);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                160,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(160, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * Object and primitive double to StringBuffer via type$27, cell 161.
     */
    private static StringBuffer site$160(Object receiver, double argument) {
          var linked = Linkage$.cells.get(161);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                161,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-d80hae", AppListBean.type$27()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(161, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * (Object, double)StringBuffer; a Double argument would not match it.
     */
    private static MethodType type$27() {
          final Class<?>[] types = {Object.class, double.class};
          return MethodType.methodType(StringBuffer.class, types);
        }
    
    /**
     * StringBuffer site, cell 162.
     */
    private static StringBuffer site$161(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(162);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                162,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(162, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * Returns a primitive double with no arguments via type$28, cell 163.
     */
    private static double site$162() {
          var linked = Linkage$.cells.get(163);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                163,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "pdpeln", AppListBean.type$28()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(163, null, e);
            }
          }
          try {
            return (double) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * ()double, used by site$162.
     */
    private static MethodType type$28() {
          final Class<?>[] types = {};
          return MethodType.methodType(double.class, types);
        }
    
    /**
     * StringBuffer site, cell 164.
     */
    private static StringBuffer site$163(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(164);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                164,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(164, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * StringBuffer site, cell 165.
     */
    private static StringBuffer site$164(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(165);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                165,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(165, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * Object and primitive long to StringBuffer via type$29, cell 166.
     */
    private static StringBuffer site$165(Object receiver, long argument) {
          var linked = Linkage$.cells.get(166);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                166,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "1kphem4", AppListBean.type$29()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(166, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * (Object, long)StringBuffer, shared by the long-argument StringBuffer sites.
     */
    private static MethodType type$29() {
          final Class<?>[] types = {Object.class, long.class};
          return MethodType.methodType(StringBuffer.class, types);
        }
    
    /**
     * StringBuffer site, cell 167.
     */
    private static StringBuffer site$166(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(167);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                167,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(167, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * Returns a primitive long from one Object via type$30, cell 168.
     */
    private static long site$167(Object receiver) {
          var linked = Linkage$.cells.get(168);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                168,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-1ueuha7", AppListBean.type$30()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(168, null, e);
            }
          }
          try {
            return (long) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * (Object)long, shared by the long-returning one-argument sites.
     */
    private static MethodType type$30() {
          final Class<?>[] types = {Object.class};
          return MethodType.methodType(long.class, types);
        }
    
    /**
     * Runtime site, cell 169, the same link as site$158.
     */
    private static Runtime site$168() {
          var linked = Linkage$.cells.get(169);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                169,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-g6ghaa", AppListBean.type$26()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(169, null, e);
            }
          }
          try {
            return (Runtime) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * StringBuffer site, cell 170.
     */
    private static StringBuffer site$169(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(170);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                170,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(170, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * Long-argument StringBuffer site, cell 171.
     */
    private static StringBuffer site$170(Object receiver, long argument) {
          var linked = Linkage$.cells.get(171);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                171,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "1kphem4", AppListBean.type$29()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(171, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * StringBuffer site, cell 172.
     */
    private static StringBuffer site$171(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(172);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                172,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(172, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * long from one Object with a different name string from site$167, cell 173.
     */
    private static long site$172(Object receiver) {
          var linked = Linkage$.cells.get(173);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                173,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-14d8h9t", AppListBean.type$30()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(173, null, e);
            }
          }
          try {
            return (long) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * Runtime site, cell 174.
     */
    private static Runtime site$173() {
          var linked = Linkage$.cells.get(174);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                174,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-g6ghaa", AppListBean.type$26()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(174, null, e);
            }
          }
          try {
            return (Runtime) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * StringBuffer site, cell 175.
     */
    private static StringBuffer site$174(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(175);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                175,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(175, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * Long-argument StringBuffer site, cell 176.
     */
    private static StringBuffer site$175(Object receiver, long argument) {
          var linked = Linkage$.cells.get(176);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                176,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "1kphem4", AppListBean.type$29()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(176, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * StringBuffer site, cell 177.
     */
    private static StringBuffer site$176(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(177);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                177,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(177, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * long one-argument site with a third name string, cell 178.
     */
    private static long site$177(Object receiver) {
          var linked = Linkage$.cells.get(178);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                178,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-12ncha2", AppListBean.type$30()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(178, null, e);
            }
          }
          try {
            return (long) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * Runtime site, cell 179, the last of the four.
     */
    private static Runtime site$178() {
          var linked = Linkage$.cells.get(179);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                179,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-g6ghaa", AppListBean.type$26()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(179, null, e);
            }
          }
          try {
            return (Runtime) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * StringBuffer site, cell 180.
     */
    private static StringBuffer site$179(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(180);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                180,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(180, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * Returns Object with no arguments via type$31, cell 181.
     */
    private static Object site$180() {
          var linked = Linkage$.cells.get(181);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                181,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "-1bf0h9r", AppListBean.type$31()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(181, null, e);
            }
          }
          try {
            return (Object) ((CallSite) linked.get())
                .getTarget()
                .invokeExact();
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }
    
    /**
     * ()Object; the explicit Object cast on the call keeps the return type Object.
     */
    private static MethodType type$31() {
          final Class<?>[] types = {};
          return MethodType.methodType(Object.class, types);
        }
    
    /**
     * StringBuffer site, cell 182.
     */
    private static StringBuffer site$181(Object receiver, Object argument) {
          var linked = Linkage$.cells.get(182);
          if (linked == null) {
            try {
              linked = Linkage$.keep(
                182,
                Linkage$.site(AppListBean.handle$0(), MethodHandles.lookup(), "f1dela", AppListBean.type$24()),
                null);
            }
            catch (LinkageError e) {
              linked = Linkage$.keep(182, null, e);
            }
          }
          try {
            return (StringBuffer) ((CallSite) linked.get())
                .getTarget()
                .invokeExact(receiver, argument);
          }
          catch (final Throwable cause) {
            throw Linkage$.pass(cause);
          }
        }

    // Each site links its call site once, caches it (or the linkage error) by index, then invokes it.
    private static StringBuffer site$182(Object obj, long value) {
        // Long-argument StringBuffer site via type$29, cell 183.
        Linkage$ linked = Linkage$.cells.get(183);
        if (linked == null) {
            try {
                linked = Linkage$.keep(183, Linkage$.site(handle$0(), MethodHandles.lookup(), "1kphem4", type$29()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(183, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(obj, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuffer site, cell 184.
     */
    private static StringBuffer site$183(Object obj, Object value) {
        Linkage$ linked = Linkage$.cells.get(184);
        if (linked == null) {
            try {
                linked = Linkage$.keep(184, Linkage$.site(handle$0(), MethodHandles.lookup(), "f1dela", type$24()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(184, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(obj, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuffer site, cell 185.
     */
    private static StringBuffer site$184(Object obj, Object value) {
        Linkage$ linked = Linkage$.cells.get(185);
        if (linked == null) {
            try {
                linked = Linkage$.keep(185, Linkage$.site(handle$0(), MethodHandles.lookup(), "f1dela", type$24()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(185, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(obj, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuffer site, cell 186.
     */
    private static StringBuffer site$185(Object obj, Object value) {
        Linkage$ linked = Linkage$.cells.get(186);
        if (linked == null) {
            try {
                linked = Linkage$.keep(186, Linkage$.site(handle$0(), MethodHandles.lookup(), "f1dela", type$24()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(186, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(obj, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String with its own name string, cell 187.
     */
    private static String site$186(Object obj) {
        Linkage$ linked = Linkage$.cells.get(187);
        if (linked == null) {
            try {
                linked = Linkage$.keep(187, Linkage$.site(handle$0(), MethodHandles.lookup(), "-hd2ha0", type$4()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(187, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * long from one Object via type$30, cell 188.
     */
    private static long site$187(Object obj) {
        Linkage$ linked = Linkage$.cells.get(188);
        if (linked == null) {
            try {
                linked = Linkage$.keep(188, Linkage$.site(handle$0(), MethodHandles.lookup(), "l31elv", type$30()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(188, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuffer site, cell 189.
     */
    private static StringBuffer site$188(Object obj, Object value) {
        Linkage$ linked = Linkage$.cells.get(189);
        if (linked == null) {
            try {
                linked = Linkage$.keep(189, Linkage$.site(handle$0(), MethodHandles.lookup(), "f1dela", type$24()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(189, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(obj, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Int-argument StringBuffer site via type$25, cell 190.
     */
    private static StringBuffer site$189(Object obj, int value) {
        Linkage$ linked = Linkage$.cells.get(190);
        if (linked == null) {
            try {
                linked = Linkage$.keep(190, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1746ha8", type$25()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(190, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(obj, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuffer site, cell 191.
     */
    private static StringBuffer site$190(Object obj, Object value) {
        Linkage$ linked = Linkage$.cells.get(191);
        if (linked == null) {
            try {
                linked = Linkage$.keep(191, Linkage$.site(handle$0(), MethodHandles.lookup(), "f1dela", type$24()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(191, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(obj, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Returns a primitive int with no arguments via type$32, cell 192.
     */
    private static int site$191() {
        Linkage$ linked = Linkage$.cells.get(192);
        if (linked == null) {
            try {
                linked = Linkage$.keep(192, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1jq6ha6", type$32()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(192, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * ()int, used by site$191 and site$195.
     */
    private static MethodType type$32() {
        Class<?>[] parameters = {};
        return MethodType.methodType(int.class, parameters);
    }

    /**
     * StringBuffer site, cell 193.
     */
    private static StringBuffer site$192(Object obj, Object value) {
        Linkage$ linked = Linkage$.cells.get(193);
        if (linked == null) {
            try {
                linked = Linkage$.keep(193, Linkage$.site(handle$0(), MethodHandles.lookup(), "f1dela", type$24()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(193, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(obj, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Int-argument StringBuffer site, cell 194.
     */
    private static StringBuffer site$193(Object obj, int value) {
        Linkage$ linked = Linkage$.cells.get(194);
        if (linked == null) {
            try {
                linked = Linkage$.keep(194, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1746ha8", type$25()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(194, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(obj, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuffer site, cell 195.
     */
    private static StringBuffer site$194(Object obj, Object value) {
        Linkage$ linked = Linkage$.cells.get(195);
        if (linked == null) {
            try {
                linked = Linkage$.keep(195, Linkage$.site(handle$0(), MethodHandles.lookup(), "f1dela", type$24()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(195, null, error);
            }
        }
        try {
            return (StringBuffer) ((CallSite) linked.get()).getTarget().invokeExact(obj, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * No-argument int site with a different name string from site$191, cell 196.
     */
    private static int site$195() {
        Linkage$ linked = Linkage$.cells.get(196);
        if (linked == null) {
            try {
                linked = Linkage$.keep(196, Linkage$.site(handle$0(), MethodHandles.lookup(), "-fkoh9v", type$32()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(196, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String, cell 197.
     */
    private static String site$196(Object obj) {
        Linkage$ linked = Linkage$.cells.get(197);
        if (linked == null) {
            try {
                linked = Linkage$.keep(197, Linkage$.site(handle$0(), MethodHandles.lookup(), "surelr", type$4()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(197, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Returns boolean with no arguments via type$33, cell 198.
     */
    private static boolean site$197() {
        Linkage$ linked = Linkage$.cells.get(198);
        if (linked == null) {
            try {
                linked = Linkage$.keep(198, Linkage$.site(handle$0(), MethodHandles.lookup(), "-g2ahbk", type$33()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(198, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * ()boolean, shared by the no-argument boolean sites.
     */
    private static MethodType type$33() {
        Class<?>[] parameters = {};
        return MethodType.methodType(boolean.class, parameters);
    }

    /**
     * No-argument boolean site with its own name string, cell 199.
     */
    private static boolean site$198() {
        Linkage$ linked = Linkage$.cells.get(199);
        if (linked == null) {
            try {
                linked = Linkage$.keep(199, Linkage$.site(handle$0(), MethodHandles.lookup(), "120tekb", type$33()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(199, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * No-argument boolean site, cell 200, with yet another name string.
     */
    private static boolean site$199() {
        Linkage$ linked = Linkage$.cells.get(200);
        if (linked == null) {
            try {
                linked = Linkage$.keep(200, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1hoci7q", type$33()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(200, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * int from one Object, cell 201.
     */
    private static int site$200(Object obj) {
        Linkage$ linked = Linkage$.cells.get(201);
        if (linked == null) {
            try {
                linked = Linkage$.keep(201, Linkage$.site(handle$0(), MethodHandles.lookup(), "13ilell", type$5()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(201, null, error);
            }
        }
        try {
            return (int) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * UserDto with no arguments, cell 202.
     */
    private static UserDto site$201() {
        Linkage$ linked = Linkage$.cells.get(202);
        if (linked == null) {
            try {
                linked = Linkage$.keep(202, Linkage$.site(handle$0(), MethodHandles.lookup(), "cd9dmm", type$14()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(202, null, error);
            }
        }
        try {
            return (UserDto) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * No-argument String via type$10 with its own name string, cell 203.
     */
    private static String site$202() {
        Linkage$ linked = Linkage$.cells.get(203);
        if (linked == null) {
            try {
                linked = Linkage$.keep(203, Linkage$.site(handle$0(), MethodHandles.lookup(), "1rdvekd", type$10()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(203, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boolean from two Objects via type$12, cell 204.
     */
    private static boolean site$203(Object obj, Object value) {
        Linkage$ linked = Linkage$.cells.get(204);
        if (linked == null) {
            try {
                linked = Linkage$.keep(204, Linkage$.site(handle$0(), MethodHandles.lookup(), "tgjdo8", type$12()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(204, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(obj, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Same link shape and name as site$203, cell 205.
     */
    private static boolean site$204(Object obj, Object value) {
        Linkage$ linked = Linkage$.cells.get(205);
        if (linked == null) {
            try {
                linked = Linkage$.keep(205, Linkage$.site(handle$0(), MethodHandles.lookup(), "tgjdo8", type$12()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(205, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(obj, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String, cell 206.
     */
    private static String site$205(Object obj) {
        Linkage$ linked = Linkage$.cells.get(206);
        if (linked == null) {
            try {
                linked = Linkage$.keep(206, Linkage$.site(handle$0(), MethodHandles.lookup(), "2i5dmc", type$4()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(206, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 207.
     */
    private static StringBuilder site$206(Object builder, Object value) {
        Linkage$ linked = Linkage$.cells.get(207);
        if (linked == null) {
            try {
                linked = Linkage$.keep(207, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(207, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 208.
     */
    private static StringBuilder site$207(Object builder, Object value) {
        Linkage$ linked = Linkage$.cells.get(208);
        if (linked == null) {
            try {
                linked = Linkage$.keep(208, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(208, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 209.
     */
    private static StringBuilder site$208(Object builder, Object value) {
        Linkage$ linked = Linkage$.cells.get(209);
        if (linked == null) {
            try {
                linked = Linkage$.keep(209, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(209, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 210.
     */
    private static StringBuilder site$209(Object builder, Object value) {
        Linkage$ linked = Linkage$.cells.get(210);
        if (linked == null) {
            try {
                linked = Linkage$.keep(210, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(210, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 211.
     */
    private static StringBuilder site$210(Object builder, Object value) {
        Linkage$ linked = Linkage$.cells.get(211);
        if (linked == null) {
            try {
                linked = Linkage$.keep(211, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(211, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * No-argument String site, cell 212, with the same name as site$149.
     */
    private static String site$211() {
        Linkage$ linked = Linkage$.cells.get(212);
        if (linked == null) {
            try {
                linked = Linkage$.keep(212, Linkage$.site(handle$0(), MethodHandles.lookup(), "1r99elh", type$10()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(212, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String with its own name string, cell 213.
     */
    private static String site$212(Object obj) {
        Linkage$ linked = Linkage$.cells.get(213);
        if (linked == null) {
            try {
                linked = Linkage$.keep(213, Linkage$.site(handle$0(), MethodHandles.lookup(), "1qgjel7", type$4()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(213, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Takes a primitive long and returns Long via type$34, cell 214.
     */
    private static Long site$213(long value) {
        Linkage$ linked = Linkage$.cells.get(214);
        if (linked == null) {
            try {
                linked = Linkage$.keep(214, Linkage$.site(handle$0(), MethodHandles.lookup(), "cr1do2", type$34()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(214, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (long)Long; the Long cast on the call must match it exactly.
     */
    private static MethodType type$34() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(Long.class, parameters);
    }

    /**
     * long from one Object via type$30, cell 215.
     */
    private static long site$214(Object obj) {
        Linkage$ linked = Linkage$.cells.get(215);
        if (linked == null) {
            try {
                linked = Linkage$.keep(215, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1mnoi7p", type$30()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(215, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Returns a primitive long with no arguments via type$35, cell 216.
     */
    private static long site$215() {
        Linkage$ linked = Linkage$.cells.get(216);
        if (linked == null) {
            try {
                linked = Linkage$.keep(216, Linkage$.site(handle$0(), MethodHandles.lookup(), "-c3ki7n", type$35()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(216, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * ()long, used by site$215.
     */
    private static MethodType type$35() {
        Class<?>[] parameters = {};
        return MethodType.methodType(long.class, parameters);
    }

    /**
     * One Object to String, cell 217.
     */
    private static String site$216(Object obj) {
        Linkage$ linked = Linkage$.cells.get(217);
        if (linked == null) {
            try {
                linked = Linkage$.keep(217, Linkage$.site(handle$0(), MethodHandles.lookup(), "2i5dmc", type$4()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(217, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(obj);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 218.
     */
    private static StringBuilder site$217(Object builder, Object value) {
        Linkage$ linked = Linkage$.cells.get(218);
        if (linked == null) {
            try {
                linked = Linkage$.keep(218, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(218, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(builder, value);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 219.
     */
    private static StringBuilder site$218(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(219);
        if (linked == null) {
            try {
                linked = Linkage$.keep(219, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(219, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 220.
     */
    private static StringBuilder site$219(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(220);
        if (linked == null) {
            try {
                linked = Linkage$.keep(220, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(220, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String, cell 221, with the same name as site$212.
     */
    private static String site$220(Object argument) {
        Linkage$ linked = Linkage$.cells.get(221);
        if (linked == null) {
            try {
                linked = Linkage$.keep(221, Linkage$.site(handle$0(), MethodHandles.lookup(), "1qgjel7", type$4()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(221, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * long to Long, cell 222.
     */
    private static Long site$221(long argument) {
        Linkage$ linked = Linkage$.cells.get(222);
        if (linked == null) {
            try {
                linked = Linkage$.keep(222, Linkage$.site(handle$0(), MethodHandles.lookup(), "cr1do2", type$34()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(222, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String, cell 223.
     */
    private static String site$222(Object argument) {
        Linkage$ linked = Linkage$.cells.get(223);
        if (linked == null) {
            try {
                linked = Linkage$.keep(223, Linkage$.site(handle$0(), MethodHandles.lookup(), "2i5dmc", type$4()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(223, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 224.
     */
    private static StringBuilder site$223(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(224);
        if (linked == null) {
            try {
                linked = Linkage$.keep(224, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(224, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 225.
     */
    private static StringBuilder site$224(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(225);
        if (linked == null) {
            try {
                linked = Linkage$.keep(225, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(225, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 226.
     */
    private static StringBuilder site$225(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(226);
        if (linked == null) {
            try {
                linked = Linkage$.keep(226, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(226, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 227.
     */
    private static StringBuilder site$226(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(227);
        if (linked == null) {
            try {
                linked = Linkage$.keep(227, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(227, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 228.
     */
    private static StringBuilder site$227(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(228);
        if (linked == null) {
            try {
                linked = Linkage$.keep(228, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(228, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * No-argument String site, cell 229.
     */
    private static String site$228() {
        Linkage$ linked = Linkage$.cells.get(229);
        if (linked == null) {
            try {
                linked = Linkage$.keep(229, Linkage$.site(handle$0(), MethodHandles.lookup(), "1r99elh", type$10()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(229, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String, cell 230.
     */
    private static String site$229(Object argument) {
        Linkage$ linked = Linkage$.cells.get(230);
        if (linked == null) {
            try {
                linked = Linkage$.keep(230, Linkage$.site(handle$0(), MethodHandles.lookup(), "1qgjel7", type$4()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(230, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * long to Long, cell 231.
     */
    private static Long site$230(long argument) {
        Linkage$ linked = Linkage$.cells.get(231);
        if (linked == null) {
            try {
                linked = Linkage$.keep(231, Linkage$.site(handle$0(), MethodHandles.lookup(), "cr1do2", type$34()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(231, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * long from one Object, cell 232.
     */
    private static long site$231(Object argument) {
        Linkage$ linked = Linkage$.cells.get(232);
        if (linked == null) {
            try {
                linked = Linkage$.keep(232, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1mnoi7p", type$30()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(232, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String, cell 233.
     */
    private static String site$232(Object argument) {
        Linkage$ linked = Linkage$.cells.get(233);
        if (linked == null) {
            try {
                linked = Linkage$.keep(233, Linkage$.site(handle$0(), MethodHandles.lookup(), "1qgjel7", type$4()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(233, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * long to Long, cell 234.
     */
    private static Long site$233(long argument) {
        Linkage$ linked = Linkage$.cells.get(234);
        if (linked == null) {
            try {
                linked = Linkage$.keep(234, Linkage$.site(handle$0(), MethodHandles.lookup(), "cr1do2", type$34()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(234, null, error);
            }
        }
        try {
            return (Long) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String with its own name string, cell 235.
     */
    private static String site$234(Object argument) {
        Linkage$ linked = Linkage$.cells.get(235);
        if (linked == null) {
            try {
                linked = Linkage$.keep(235, Linkage$.site(handle$0(), MethodHandles.lookup(), "bltekk", type$4()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(235, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String, cell 236.
     */
    private static String site$235(Object argument) {
        Linkage$ linked = Linkage$.cells.get(236);
        if (linked == null) {
            try {
                linked = Linkage$.keep(236, Linkage$.site(handle$0(), MethodHandles.lookup(), "2i5dmc", type$4()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(236, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 237.
     */
    private static StringBuilder site$236(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(237);
        if (linked == null) {
            try {
                linked = Linkage$.keep(237, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(237, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 238.
     */
    private static StringBuilder site$237(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(238);
        if (linked == null) {
            try {
                linked = Linkage$.keep(238, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(238, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 239.
     */
    private static StringBuilder site$238(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(239);
        if (linked == null) {
            try {
                linked = Linkage$.keep(239, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(239, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String, cell 240, with the same name as site$234.
     */
    private static String site$239(Object argument) {
        Linkage$ linked = Linkage$.cells.get(240);
        if (linked == null) {
            try {
                linked = Linkage$.keep(240, Linkage$.site(handle$0(), MethodHandles.lookup(), "bltekk", type$4()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(240, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * No-argument String site, cell 241, with the same name as site$153.
     */
    private static String site$240() {
        Linkage$ linked = Linkage$.cells.get(241);
        if (linked == null) {
            try {
                linked = Linkage$.keep(241, Linkage$.site(handle$0(), MethodHandles.lookup(), "1c8jdq7", type$10()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(241, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * One Object to String, cell 242.
     */
    private static String site$241(Object argument) {
        Linkage$ linked = Linkage$.cells.get(242);
        if (linked == null) {
            try {
                linked = Linkage$.keep(242, Linkage$.site(handle$0(), MethodHandles.lookup(), "2i5dmc", type$4()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(242, null, error);
            }
        }
        try {
            return (String) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 243.
     */
    private static StringBuilder site$242(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(243);
        if (linked == null) {
            try {
                linked = Linkage$.keep(243, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(243, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 244.
     */
    private static StringBuilder site$243(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(244);
        if (linked == null) {
            try {
                linked = Linkage$.keep(244, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(244, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * StringBuilder site, cell 245.
     */
    private static StringBuilder site$244(Object first, Object second) {
        Linkage$ linked = Linkage$.cells.get(245);
        if (linked == null) {
            try {
                linked = Linkage$.keep(245, Linkage$.site(handle$0(), MethodHandles.lookup(), "f8rdnv", type$8()), null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(245, null, error);
            }
        }
        try {
            return (StringBuilder) ((CallSite) linked.get()).getTarget().invokeExact(first, second);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * No-argument boolean site with its own name string, cell 246.
     */
    private static boolean site$245() {
        Linkage$ linked = Linkage$.cells.get(246);
        if (linked == null) {
            try {
                linked = Linkage$.keep(246, Linkage$.site(handle$0(), MethodHandles.lookup(), "1uobekj", type$33()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(246, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * UserDto with no arguments, cell 247.
     */
    private static UserDto site$246() {
        Linkage$ linked = Linkage$.cells.get(247);
        if (linked == null) {
            try {
                linked = Linkage$.keep(247, Linkage$.site(handle$0(), MethodHandles.lookup(), "cd9dmm", type$14()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(247, null, error);
            }
        }
        try {
            return (UserDto) ((CallSite) linked.get()).getTarget().invokeExact();
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Boolean from one Object via type$15, cell 248.
     */
    private static boolean site$247(Object argument) {
        Linkage$ linked = Linkage$.cells.get(248);
        if (linked == null) {
            try {
                linked = Linkage$.keep(248, Linkage$.site(handle$0(), MethodHandles.lookup(), "61dekl", type$15()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(248, null, error);
            }
        }
        try {
            return (boolean) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * Takes a primitive long and returns UserSettingDto via type$36, cell 249.
     */
    private static UserSettingDto site$248(long argument) {
        Linkage$ linked = Linkage$.cells.get(249);
        if (linked == null) {
            try {
                linked = Linkage$.keep(249, Linkage$.site(handle$0(), MethodHandles.lookup(), "1na1eke", type$36()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(249, null, error);
            }
        }
        try {
            return (UserSettingDto) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    /**
     * (long)UserSettingDto, used only by site$248.
     */
    private static MethodType type$36() {
        Class<?>[] parameters = {long.class};
        return MethodType.methodType(UserSettingDto.class, parameters);
    }

    /**
     * long from one Object via type$30, cell 250, the highest cell in use.
     */
    private static long site$249(Object argument) {
        Linkage$ linked = Linkage$.cells.get(250);
        if (linked == null) {
            try {
                linked = Linkage$.keep(250, Linkage$.site(handle$0(), MethodHandles.lookup(), "-1mnoi7p", type$30()),
                        null);
            } catch (LinkageError error) {
                linked = Linkage$.keep(250, null, error);
            }
        }
        try {
            return (long) ((CallSite) linked.get()).getTarget().invokeExact(argument);
        } catch (Throwable thrown) {
            throw Linkage$.pass(thrown);
        }
    }

    // Lazily linked call sites cached per cell; a linkage failure is cached too and rethrown on each use.
    private static final class Linkage$ {
        /**
         * 251 cells cover indexes 0 to 250, so the highest index, 250 from site$249, fits; an
         * index outside that range makes get throw IndexOutOfBoundsException.
         */
        static final AtomicReferenceArray<Linkage$> cells = new AtomicReferenceArray<>(251);
        /**
         * Only one of value and error is ever set: every keep call in this class passes null for
         * one of them.
         */
        final Object value;
        final LinkageError error;

        /**
         * Built only by keep, once per cell that wins its compareAndSet.
         */
        Linkage$(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Stores only the first result offered for a cell. If two threads link at once, the later
         * result is dropped and both receive the stored one, so every caller of a cell sees the
         * same call site or the same error.
         */
        static Linkage$ keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new Linkage$(value, error));
            return cells.get(cell);
        }

        /**
         * Throws the stored error on every call, so a link that failed once fails in the same way
         * on each use.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * Runs the bootstrap with (lookup, name, type) and accepts only a CallSite whose target
         * type equals arguments[2], the requested type. Errors such as BootstrapMethodError pass
         * through. Any other throwable, including the ClassCastException and
         * WrongMethodTypeException raised here, is wrapped in BootstrapMethodError, which the
         * sites catch as a LinkageError.
         */
        static Object site(MethodHandle bootstrap, Object... arguments) {
            try {
                Object made = bootstrap.invokeWithArguments(arguments);
                if (!(made instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // With xG, asType has already given the target exactly this type, so the check
                // rejects only a bootstrap that returns a call site of another type.
                if (!((CallSite) made).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return made;
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Runs a bootstrap that yields a value instead of a call site. The bootstrap must take at
         * least two parameters with a Lookup first; its result is passed through identity of the
         * Class in arguments[2], which converts it to that class or throws. Errors pass through,
         * and anything else becomes BootstrapMethodError.
         */
        static Object constant(MethodHandle bootstrap, Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2
                        || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>) arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            } catch (Error error) {
                throw error;
            } catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }

        /**
         * Turns a reflective exception into a LinkageError that a cell can hold. A LinkageError
         * cause is returned as it is. Otherwise IllegalAccessException becomes IllegalAccessError,
         * NoSuchMethodException NoSuchMethodError, NoSuchFieldException NoSuchFieldError, and any
         * other kind IncompatibleClassChangeError, each keeping the message.
         */
        static LinkageError failure(ReflectiveOperationException thrown) {
            if (thrown.getCause() instanceof LinkageError) {
                return (LinkageError) thrown.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
                error = new IllegalAccessError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(thrown.getMessage());
            }
            if (thrown instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(thrown.getMessage());
            }
            // The cause is the original cause when there is one, otherwise the exception itself,
            // so the reflective failure's stack stays reachable from the error.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
        }

        // Rethrows any throwable unchecked.
        static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
            // The declared RuntimeException is never returned; it lets callers write throw
            // Linkage$.pass(x), so Java sees that the catch block cannot complete normally.
            throw (T) thrown;
        }
    }
}
