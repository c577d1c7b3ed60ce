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

@ManagedBean(name = "appList")
@ViewScoped
public class AppListBean extends ViewBean implements JqGridModel, Serializable {

	private static final long serialVersionUID = 1L;
	private static final String APP_NAME = "name";
	private static final String APP_DESC = "desc";
	private static final String APP_RELEASE = "createTime";
	private static final String APP_VERSION = "version";
	private static final String APP_NEW_VERSION = "newversion";
	private static final String APP_UPDATE = "updateTime";
	private static final String APP_LOGO = "appLogo";
	private static final String DEVELOPER_LOGO = "developerLogo";
	private static final String DEVELOPER = "developer";
	private static final String APP_JAR_SIGN_CHECK = "jarSignValid";

	private static final String ICO_ERROR = "<span class='kpiIcon check1_1'/>";
	private static final String ICO_SUCCESS = "<span class='kpiIcon check1_3'/>";
	
	private static final String STR_JQUERY = "/jsf/javax.faces.resource/";
	private static final String STR_FACES = ".faces?ln=";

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
	
	@Override
	public void initialized() {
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
		
		AppInfoLocal info = this.appEJB;
		
		SqlTable appInfo = info.getAppInfo();
		
		Map<String, Integer> appMap = new HashMap<>();
		if(appInfo != null) {
			appMap = appInfo.getKeyRowMap(APP_NAME);
		}
		
		for(App app : App.values()) {
			String name = app.name();
			Integer number = appMap.get(name);
			if(number == null) {
				continue;
			}
			
			int row = this.appTable.addRow();
			this.appTable.setValue(row, APP_NAME, name);
			if(appInfo != null) {
				this.appTable.setValue(row, APP_DESC, appInfo.getValue(number, APP_DESC));
				this.appTable.setValue(row, APP_VERSION, appInfo.getValue(number, APP_VERSION));
				this.appTable.setValue(row, APP_NEW_VERSION, appInfo.getValue(number, APP_NEW_VERSION));
				this.appTable.setValue(row, APP_RELEASE, appInfo.getValue(number, APP_RELEASE));
				this.appTable.setValue(row, APP_UPDATE, appInfo.getValue(number, APP_UPDATE));
			}
			String appM18Logo = "<img src='" + STR_JQUERY + app.toAppImagePath() + STR_FACES+app.toAppImageLn()+"' style='max-height:24px;' />";
			this.appTable.setValue(row, APP_LOGO, appM18Logo);
			String devLogo = "<img src='" + STR_JQUERY+app.toDevImagePath()+STR_FACES+app.toDevImageLn()+"' style='max-height:24px;' />";
			this.appTable.setValue(row, DEVELOPER_LOGO, devLogo);
			
			this.appTable.setValue(row, DEVELOPER, app.toDeveloper());
			
			int rs = App.validateJarSignPublicKey(name);
			String testval = ICO_SUCCESS;
			String iconfail = ICO_ERROR;
			if(rs == 0) {
				this.appTable.setValue(row, APP_JAR_SIGN_CHECK, iconfail);
			}else if(rs == 1) {
				this.appTable.setValue(row, APP_JAR_SIGN_CHECK, testval);
			}
		}
		
		this.licenseStr = M18Local.getInstance().toThreadM18Object(M18.getMyId()).getRegStr();
		this.keyStr = "";
		
		LogManager.loadCurLogPrint(this.log);
	}

	public void newVerAlert() {
	}

	@Override
	public void actionPerformed(ViewActionEvent evt) {
		String sign = evt.getSign();

		if ("activate".equals(sign)) {
			activateKey();

		} else if ("genAsKey".equals(sign)) {
			String key = regEJB.reqThisAppServerRegKey("");
			this.keyStr = key;

			UI.update("key");

		} else if ("activateOnline".equals(sign)) {
			RegLocal ejb = regEJB;
			String key = ejb.appServerReg_Online();
			this.keyStr = key;

			this.activeTab = "license_tab";
			UI.update("mainForm");

		} else if ("disable_super_user".equals(sign)) {

			UserDto adminUser = UserUtil.getSuperUser();
			if (UserUtil.isActiveUser(adminUser)) {
				UserUtil.supsendUser(adminUser);
				this.keyStr = "Removed SuperUser";
				this.activeTab = "license_tab";
				UI.update("mainForm");
			}

		} else if ("runsql".equals(sign)) {
			runsql();

		}else if ("changelogprint".equals(sign)) {
			LogManager.changeLogPrint(this.log);
			
			UI.showInfoMsg("Done");
		}

	}

	private void activateKey() {

		if (StringUtil.isEmpty(this.keyStr)) {
			this.keyStr = "Key is Empty";
			return;
		}

		int n = this.keyStr.indexOf(':');

		if (n <= 0) {
			this.keyStr = "Invalid key.\n\n" + this.keyStr;
			return;
		}

		String type = this.keyStr.substring(0, n).trim();
		String data = "";
		// the key data ends at the first line break
		int securityCode = this.keyStr.indexOf('\n');
		if (securityCode > n) {
			data = this.keyStr.substring(n + 1, securityCode).trim();
		} else {
			data = this.keyStr.substring(n + 1).trim();
		}

		int typeCode = isIvalidType(type);
		if (typeCode <= 0) {
			resetKeyStr(type, data, "Invalid key Type.");
			return;
		}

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
			if(!"ebi".equalsIgnoreCase(data) && "iztest".equalsIgnoreCase(data)) {
				RegLocal ejb = regEJB;
				ejb.test();
			}

			resetKeyStr(type, data, "Invalid debug Action.");
			return;
		}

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

		if (typeCode == 3) {
			RegLocal ejb = regEJB;
			resetKeyStr(type, data, ejb.appServerReg(data));
			this.activeTab = "license_tab";
			UI.update("mainForm");
			return;
		}
		
	}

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

	public JqGridModel getSqlResultModel() {
		return this;
	}

	@Override
	public String getTableData(JqGrid grid) {
		if(this.sqlresult == null) {
			return "";
		}
		JSONObject data = new JSONObject();
		data.putIfAbsent("total", 1);
		data.putIfAbsent("records", sqlrows);
		data.putIfAbsent("page", 1);
		JSONArray rows = new JSONArray();
		Iterator<Integer> rowit = this.sqlresult.iterator();
		int rowKey;
		while(rowit.hasNext()) {
			rowKey = rowit.next();
			
			JSONObject ldata = new JSONObject();
			for(String key : this.sqlresult.getFields()) {
				Object obj = this.sqlresult.getValue(rowKey, key);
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
	
	public void runsql() {
		this.sqlresult = null;
		this.sqlrows = 0;
		if(StringUtil.isEmpty(this.sqlstr)) {
			UI.showErrMsg("Empty SQL");
			return;
		}
		QueryExecLocal ejb = queryEJB;
		
		sqlresult = ejb.getQueryResult(this.sqlstr);
		if(sqlresult != null) {
			this.sqlrows = sqlresult.size();
			if(!StringUtil.isEmpty(sqlresult.getMessage())) {
				UI.showErrMsg(sqlresult.getMessage());
			}
		}
		UI.update("sqlFieldGroup");
	}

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
	
	private String getThreadInfo() {
		ThreadMXBean tMX = ManagementFactory.getThreadMXBean();
		ThreadInfo[] infos = tMX.dumpAllThreads(true, true);
		
		StringBuffer buff = new StringBuffer();
		
		buff.append("m18id : ").append(M18.getMyId()).append("\n");
		
		for(ThreadInfo p : infos) {
			buff.append(p);
			buff.append("\n");
		}
		
		return buff.toString();
	}
	
	private String getJavaInfo() {
		
		StringBuffer buff = new StringBuffer();
		
		buff.append("m18id : ").append(M18.getMyId()).append("\n");
		
		buff.append("jboos_id : ").append(M18.getMyServerId()).append("\n");
		
		buff.append("cpu_core : ").append(Runtime.getRuntime().availableProcessors()).append("\n");
		
		buff.append("cpu_load : ").append(M18.getCpuLoad()).append("\n");
		
		buff.append("\n");
		
		buff.append("memory free : ").append(Runtime.getRuntime().freeMemory()/1024/1024).append("M\n");
		
		buff.append("memory max : ").append(Runtime.getRuntime().maxMemory()/1024/1024).append("M\n");
		
		buff.append("memory total : ").append(Runtime.getRuntime().totalMemory()/1024/1024).append("M\n");
		
		buff.append("\n");
    	File[] fs = M18Local.getMyFileSystems();
        //操作系统磁盘一览
        for(File f:fs){
            //轮询获取磁盘名
            buff.append("path free : ").append(f.getPath()).append("  -- ");
            //把每个盘的可用空间打印出来
            buff.append(f.getFreeSpace()/1024/1024).append("M\n");
        }
        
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

	public boolean isShowOfflineReg() {
		return isNeedReg() && !M18Local.isLiveRegist();
	}
	public boolean isNeedReg() {
		return M18Local.needRegist() && !M18Local.isLiveRegist();
	}
	
	public boolean isShowSqlResult() {
		return this.sqlresult != null && this.sqlresult.size() > 0;
	}
	
	public String getAwsLink() {
		
		String link = "";
		
		UserDto user = UserUtil.getLoginUser();
		if(user == null) {
			return link;
		}
		
		String domain = M18UrlUtil.getMyDomain();
		if(domain.endsWith(".cloud-a.example")) {
			link = "https://admin.cloud-a.example/management/delegator";
			
		}else if(domain.endsWith(".cloud-b.example")){
			link = "https://admin.cloud-b.example/management/delegator";
			
		}else {
			return link;
		}
		
		link = link + "?code="+M18.getCompCode()+"&uid="+M18Crypto.encrypt(user.safeToUserLocal().getEmail());
		
		long nowstamp = System.currentTimeMillis() / 1000;
		link = link + "&stamp=" + M18Crypto.encrypt(String.valueOf(nowstamp));
		
		String signSrc = M18.getCompCode()+"-"+M18Crypto.encrypt(user.safeToUserLocal().getEmail())+"-"+M18Crypto.encrypt(String.valueOf(nowstamp));
		String md5str = M18Crypto.getMD5Str(M18Crypto.encrypt(signSrc)+"-m18-"+M18.getRegStr());
		link = link + "&sign="+md5str;
		
		return link;
	}
	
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
		try {
			if (false) {
				throw (ClassNotFoundException) null;
			}
			return new ConstantCallSite(((MethodHandles.Lookup) o).unreflect(td.r(Integer.valueOf((String) o1, 32)))
					.asType((MethodType) o2));
		} catch (ClassNotFoundException | IllegalAccessException e) {
			throw new BootstrapMethodError(e);
		}
	}

	// rethrows a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private static void site$0(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(0);
		if (linked == null) {
			try {
				linked = Linkage$.keep(0, Linkage$.site(handle$0(), MethodHandles.lookup(), "1t6ldno", type$1()), null);
			} catch (LinkageError error) {
				linked = Linkage$.keep(0, null, error);
			}
		}
		try {
			((CallSite) linked.get()).getTarget().invokeExact(p0, p1);
		} catch (Throwable thrown) {
			throw Linkage$.pass(thrown);
		}
	}

	private static MethodHandle handle$0() {
		Linkage$ linked = Linkage$.cells.get(1);
		if (linked == null) {
			try {
				linked = Linkage$.keep(1, MethodHandles.lookup().findStatic(AppListBean.class, "xG", type$0()), null);
			} catch (ReflectiveOperationException error) {
				linked = Linkage$.keep(1, null, Linkage$.failure(error));
			} catch (LinkageError error) {
				linked = Linkage$.keep(1, null, error);
			}
		}
		return (MethodHandle) linked.get();
	}

	private static MethodType type$0() {
		Class<?>[] parameters = {Object.class, Object.class, Object.class};
		return MethodType.methodType(Object.class, parameters);
	}

	private static MethodType type$1() {
		Class<?>[] parameters = {Object.class, Object.class};
		return MethodType.methodType(void.class, parameters);
	}

	private static void site$1(Object p0, Object p1) {
		Linkage$ linked = Linkage$.cells.get(2);
		if (linked == null) {
			try {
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

}
