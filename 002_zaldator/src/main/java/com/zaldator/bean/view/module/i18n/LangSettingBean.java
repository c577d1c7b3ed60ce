/*
 * Backs a view-scoped screen that edits the language table, with a per-row icon, and saves it with
 * validation and cache refreshes. loadData reads and sorts the rows by priority and records the
 * highest revision and id, which the later edits and save depend on. valueChange and the table
 * listener keep the row flags consistent while editing: one default language, and a target for
 * every non-i18n row. save drops blank rows and validates, inserts new languages one by one and
 * remaps references to them, then saves the whole table. After a successful save it clears the
 * lookup cache and tells the services and the cluster to rebuild language data.
 */
package com.zaldator.bean.view.module.i18n;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.util.SqlTableDataUtil;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.cluster.CawClusterLib;
import com.zaldator.core.share.data.ITableDelete;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.TableDeleteAdapter;
import com.zaldator.core.share.data.sort.SortField;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.EditTableModel;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.resource.ImageResource;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.util.MessageUtil;
import com.zaldator.web.util.ModuleUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * 功能：语言设置主画面bean
 * 表：mymesslang
 */
@ManagedBean(name = "langSetting")
@ViewScoped
public class LangSettingBean extends ViewBean implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Access rights for the "langSetting" frame, fetched once in initialized().
     */
    private FrameRight right = null;
    /**
     * Working copy of the table rows; all row indexes below are 1-based, from 1 to data.size().
     */
    private SqlTable data = null;
    /**
     * Highest iRev among the loaded rows; save compares it with the server's current maximum to
     * detect changes saved elsewhere since the load.
     */
    private int irev = 0;
    
    
    private static final String thisTableName = "mymesslang";
    /**
     * Key for the lookup DTOs cached by lookupData; save removes it after a successful save so the
     * next lookup rebuilds from fresh rows.
     */
    private final String unLangKey = CawLib.getDateUqKey(); //lang对应的st缓存key
    
    /**
     * Largest id read by loadData; a row whose id is 0 or above this value is treated as a
     * language not yet in the database.
     */
    private long maxLangId = 0;
    // Real ids of rows inserted by a save that has not yet been followed by a reload.
    private final Set<Long> insertedLangIds = new HashSet<Long>();
    
    /**
     * Photo code chosen for the selected row by the icon upload component; reset to empty on each
     * load.
     */
    private String selectImgCode = "";
    /**
     * 1-based index of the selected row, or 0 before any row is selected.
     */
    private int selectedKey = 0;
    
    @Override
    protected void initialized() {
        // Rights are read before loadData so they are in place when the table first renders.
        right = WebUtil.getFrameRight("langSetting", 0L);
        loadData();
    }
    
    private void loadData() {
        // Rows are read through SqlTableDataUtil, then sorted by priority so the grid shows the
        // order that save last wrote.
        data = SqlTableDataUtil.read(thisTableName, 0L, "");
        //顺序排序
        List<SortField> sortFields = new ArrayList<SortField>();
        SortField sortField = new SortField();
        sortField.setFieldName("priority");
        sortFields.add(sortField);
        SqlTableLib.sort(sortFields, data);
        
        // The counters and the set of inserted ids are reset here because every row read from the
        // database is a persisted row. For example, loaded ids 1, 2 and 5 give maxLangId 5.
        irev = 0;
        this.maxLangId = 0;
        this.insertedLangIds.clear();
        
        // photoHtml is a display-only column added after the read; it is filled per row from
        // photoCode.
        data.addField(new SqlTableField("photoHtml", String.class));
        if (data.size() > 0) {
            int thisIrev;
            for (int i = 1; i <= data.size(); i++) {
                thisIrev = data.getInteger(i, "iRev");
                if (thisIrev > irev) {
                    irev = thisIrev;
                }
                //获取最大id
                if (this.maxLangId < data.getLong(i, "id")) {
                    this.maxLangId = data.getLong(i, "id");
                }
                data.setString(i, "photoHtml", getPhotoHtml(data, i));
            }
        }
        // A listener is added to the table model on every load, including reloads from refresh and
        // save.
        getTableModel(thisTableName).addListener(new ActionListener());
        this.selectedKey = 0;
        this.selectImgCode = "";
        // Selection is cleared, so the upload area is re-rendered to drop the previous row's
        // image.
        WebUtil.update("icon_img_upload_div");
    }
    
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        
        super.actionPerformed(vae);
        
        // After reloading, the client's wait layer is toggled through the frame script.
        if ("refresh".equals(vae.getActionCommand())) {
            refresh();
            FacesAssistant.getCurrentInstance().execute("myFrame.toggleFrameLayer('wait');");
            
        } else if (vae.getComponent().getId().equals("langTable")) {
            EditTable eTable = (EditTable) vae.getComponent();
            // The grid reports a row id; the model maps it to the 1-based index used by data.
            int rowIndex = getTableModel(eTable.getTableName()).getRowIndex(eTable.getCellRowid());
            if (eTable.getActionCommand().equals("rowSelectEvent")) {
                handleTableSelect(rowIndex);
            }
        }
    }
    
    private void handleTableSelect(int row) {
        this.selectedKey = row;
        // Remembers the row's current icon code so the upload component starts from it.
        this.selectImgCode = this.data.getString(row, "photoCode");
        WebUtil.update("icon_img_upload_div");
    }
    
    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        
        String ac = vce.getActionCommand();
        // Events without an action command are ignored after the base class handles them.
        if (ac == null) {
            return;
        }
        if (vce.getComponent() instanceof EditTable) {
            EditTable eTable = (EditTable) vce.getComponent();
            String colName = eTable.getCellColumnName();
            
            EditTableModel tableModel = (EditTableModel) eTable.getModel();
            int ind = tableModel.getRowIndex(eTable.getCellRowid());
            
            // Any cell edit also selects its row, so a following icon upload applies to the edited
            // row.
            handleTableSelect(ind);
            
            if ("code".equals(colName)) {
                
                long rowId = this.data.getLong(ind, "id");
                //仅新增的语言
                if (rowId == 0 || rowId > this.maxLangId) {
                    String codeVal = this.data.getString(ind, "code");
                    String key = MessLib.getKey(codeVal);
                    // The key from MessLib.getKey is stored in lower case, and save checks it for
                    // duplicates.
                    this.data.setString(ind, "langKey", key.toLowerCase());
                    if (rowId == 0) {
                        this.data.setLong(ind, "id", this.maxLangId + this.data.size());
                    }
                }
                
            } else if ("defLang".equals(colName)) {
                
                //控制只有一个默认语言
                if (this.data.getBoolean(ind, "defLang")) {
                    if (this.data.getBoolean(ind, "expired")) {
                        this.data.setBoolean(ind, "expired", false);
                    }
                    if (!this.data.getBoolean(ind, "i18nLang")) {
                        this.data.setBoolean(ind, "i18nLang", true);
                    }
                    this.data.setLong(ind, "i18nLangId", 0L);
                    
                    int oldRow = 0;
                    // The loop clears every other default flag; oldRow keeps only the last cleared
                    // row, which is the one re-rendered below.
                    for (int i = 1; i <= this.data.size(); i++) {
                        if (i != ind && this.data.getBoolean(i, "defLang")) {
                            this.data.setBoolean(i, "defLang", false);
                            oldRow = i;
                        }
                    }
                    // 更新原有不预设表格行
                    if (oldRow > 0) {
                        ModuleUtil.updateEditTableRow(eTable, oldRow);
                    }
                    
                }
                
            } else if ("i18nLang".equals(colName)) {
                
                //取消国际化时，指向另一个国际化语言（优先默认语言）
                if (!this.data.getBoolean(ind, "i18nLang")) {
                    
                    long langId = 0;
                    for (int i = 1; i <= this.data.size(); i++) {
                        if (this.data.getBoolean(i, "i18nLang") && this.data.getLong(i, "id") > 0 && i != ind) {
                            langId = this.data.getLong(i, "id");
                            if (this.data.getBoolean(i, "defLang")) {
                                break;
                            }
                        }
                    }
                    
                    this.data.setLong(ind, "i18nLangId", langId);
                    
                } else {
                    
                    // Re-enabling i18n clears the target, because an i18n language points to no
                    // other language.
                    this.data.setLong(ind, "i18nLangId", 0);
                }
                
            }
            
            //记录 最终修改人/日期
            if (ind > 0) {
                long uid = CawContext.getUser().getUid();
                this.data.setLong(ind, "lastModifyUid", uid);
                this.data.setObject(ind, "lastModifyDate", DateLib.getCurTime());
            }
            
            // Flags the client frame as modified, if it is not already, so unsaved edits are
            // tracked.
            FacesAssistant.getCurrentInstance().execute("if(myFrame && (!myFrame.modified)){myFrame.setModified(true);}");
        } else if ("icon_img_upload".equals(vce.getComponent().getId())) {
            
            // For a system language with no code chosen, the code falls back to that language's
            // system photo code from MessInfo.
            if (this.data.getBoolean(this.selectedKey, "sysUse") && this.selectImgCode.equals("")) {
                //如果是系统语言的话需要先获取code
                MessInfo info = MessLib.getMessInfo();
                String sysImgCode = info.getLang(this.data.getString(this.selectedKey, "code")).getSysPhotoCode();
                this.selectImgCode = sysImgCode;
            }
            
            this.data.setString(this.selectedKey, "photoCode", this.selectImgCode);
            this.data.setString(this.selectedKey, "photoHtml", getPhotoHtml(data, this.selectedKey));
            
            WebUtil.update("icon_img_upload_div");
            // The grid is reloaded on the client so the new photoHtml thumbnail shows.
            FacesAssistant.getCurrentInstance().execute("EditTable.reloadGrid(\"" + WebUtil.getFacesId("langTable") + "\", false);");
        }
    }
    
    private String getPhotoHtml(SqlTable srcTable, int rowIndex) {
        String photoCode = "";
        String imgStyle = "style='width:16px;height:16px;'";
        // Returns an empty string for a missing table, an index outside 1..size, or an empty
        // photoCode, so the cell renders blank.
        if (null == srcTable || rowIndex <= 0 || rowIndex > srcTable.size()) {
            return "";
        }
        
        photoCode = srcTable.getString(rowIndex, "photoCode");
        if (null == photoCode || photoCode.isEmpty()) {
            return "";
        }
        
        String html = "<img src='";
        // Builds the URL from the thumbnail image library of ImageResource, shown at a fixed 16x16
        // px.
        html += RenderUtil.getResourceURL(FacesUtil.getContext(), photoCode, ImageResource.ImageType.thumbnail.getLibrary());
        html += "' "+ imgStyle +" />";
        return html;
    }
    
    
    public void refresh() {
        // Reload throws away any unsaved edits and resets the inserted-id tracking before the grid
        // is re-rendered.
        loadData();
        WebUtil.update("langTable");
    }
    
    public void save() {
        
        MessageUtil.clearMessage();
        
        //清除过滤 空的行
        ITableDelete delete = new TableDeleteAdapter(this.data) {
            
            @Override
            public boolean condition() {
                
                if (StringLib.isEmpty(LangSettingBean.this.data.getString(this.srcRow, "code"))
                        && StringLib.isEmpty(LangSettingBean.this.data.getString(this.srcRow, "desc"))) {
                    return true;
                }
                
                return false;
            }
            
        };
        delete.action();
        
        // Validation only collects messages into msgs; nothing is written until every check has
        // passed.
        boolean existsAvail = false;
        //检查
        List<CheckMsg> msgs = new ArrayList<CheckMsg>();
        
        //检查 没有有效语言 (必须存在一个不过期的语言)
        CheckMsg reqMsg = CheckMsgLib.createMsg(CawError.REQUIRED_FIELD, "kong jian cha");
        boolean reqFound = false;
        List<String> reqFields = new ArrayList<String>();
        //注意顺序
        reqFields.add("code");
        reqFields.add("langKey");
        reqFields.add("desc");
        //必须存在一个默认语言
        int defCount = 0;
        for (int i = 1; i <= this.data.size(); i++) {
            if (!this.data.getBoolean(i, "expired")) {
                existsAvail = true;
            }
            for (String field : reqFields) {
                String strValue = this.data.getString(i, field);
                if (StringLib.isEmpty(strValue)) {
                    reqFound = true;
                    MsgLocator locator = new MsgLocator(thisTableName, field);
                    locator.setId(this.data.getLong(i, "id"));
                    locator.setRow(i);
                    reqMsg.getLocators().add(locator);
                }
            }
            // Default rows are corrected in place to active and i18n, even if validation later
            // fails. The count must be exactly one, so 0 or 2 defaults both fail.
            if (this.data.getBoolean(i, "defLang")) {
                defCount++;
                this.data.setBoolean(i, "expired", false);
                this.data.setBoolean(i, "i18nLang", true);
            }
            // An active non-i18n row must name a target language; i18nLangId 0 gets a
            // required-field locator.
            if (!this.data.getBoolean(i, "expired") && !this.data.getBoolean(i, "i18nLang")) {
                long i18nLangId = this.data.getLong(i, "i18nLangId");
                if (i18nLangId == 0) {
                    reqFound = true;
                    MsgLocator locator = new MsgLocator(thisTableName, "i18nLangId");
                    locator.setId(this.data.getLong(i, "id"));
                    locator.setRow(i);
                    reqMsg.getLocators().add(locator);
                }
            }
            
        }
        if (reqFound) {
            msgs.add(reqMsg);
        }
        if (defCount != 1) {
            //语言预设数目不对
            CheckMsg defMsg = CheckMsgLib.createMsg(CawError.LANG_NO_DEF, "defCount = " + defCount);
            msgs.add(defMsg);
        }
        CheckMsg dupMsg = CheckMsgLib.createMsg(CawError.DUP_CODE, "dataIsDup");//语言代码/key 重复
        dupMsg.setInfo_desc(CawGlobal.getMess("dataIsDup"));
        boolean dupFound = false;
        Set<String> codeSet = new HashSet<String>();
        Set<String> keySet = new HashSet<String>();
        // Code and langKey are checked on their own. The first row holding a value is accepted and
        // each later row with the same value gets a locator, while empty values are skipped.
        for (int i = 1; i <= this.data.size(); i++) {
            String strValue = this.data.getString(i, "code");
            if (!StringLib.isEmpty(strValue)) {
                if (codeSet.contains(strValue)) {
                    dupFound = true;
                    MsgLocator locator = new MsgLocator(thisTableName, "code");
                    locator.setId(this.data.getLong(i, "id"));
                    locator.setRow(i);
                    dupMsg.getLocators().add(locator);
                } else {
                    codeSet.add(strValue);
                }
            }
            strValue = this.data.getString(i, "langKey");
            if (!StringLib.isEmpty(strValue)) {
                if (keySet.contains(strValue)) {
                    dupFound = true;
                    MsgLocator locator = new MsgLocator(thisTableName, "langKey");
                    locator.setId(this.data.getLong(i, "id"));
                    locator.setRow(i);
                    dupMsg.getLocators().add(locator);
                } else {
                    keySet.add(strValue);
                }
            }
        }
        
        if (dupFound) {
            msgs.add(dupMsg);
        }
        
        // At least one language must be active.
        if (!existsAvail) {
            CheckMsg expiredMsg = CheckMsgLib.createMsg(CawError.LANG_NO_ONE, "!existsAvail");
            msgs.add(expiredMsg);
        }
        
        int dbMaxIrev = 0;
        // The server's current highest iRev is fetched. If the call fails, dbMaxIrev stays 0 and
        // this check cannot fail.
        WsParameter param = WsLib.createWsParam("mess/getLangIrev", WsType.get);
        HttpResponse response = WsLib.callWs(param);
        if (WsLib.isResponseOK(response)) {
            dbMaxIrev = ConvertLib.toInteger(WsFactory.resolveResponse(response));
        }
        // If the database holds a higher revision than was loaded, another save happened after the
        // load, so this save is rejected.
        if (dbMaxIrev > this.irev) {
            CheckMsg irevMsg = CheckMsgLib.createMsg(CawError.IREV_CHECK, "dbMaxIrev > irev");//irev check
            msgs.add(irevMsg);
        }
        
        if (msgs.size() > 0) {
            WebUtil.showMessageInfo(false, msgs, "saveSuccess", "saveFail");
            return;
        }
        boolean langAdd = false;
        
        long uid = CawContext.getUser().getUid();
        // Rows are persisted in grid order. New rows are inserted first so their real ids exist
        // before the whole table is saved.
        for (int i = 1; i <= this.data.size(); i++) {
            long id = this.data.getLong(i, "id");
            // insertedLangIds keeps rows inserted by an earlier attempt that then failed from
            // being inserted again. Their real ids can be above maxLangId.
            if (id > this.maxLangId && !this.insertedLangIds.contains(id)) {
                //新增语言插入单独保存
                this.data.setLong(i, "id", 0L);
                this.data.setLong(i, "createUid", uid);
                this.data.setObject(i, "createDate", DateLib.getCurTime());
                
                SqlTable newData = SqlTableLib.copyRow(i, this.data);
                // The inserted copy gets zero references, since they may hold temporary ids of
                // rows not yet inserted; the full save later writes the remapped values.
                newData.setLong(1, "subLangId", 0);
                newData.setLong(1, "i18nLangId", 0);
                long myNewId = SqlTableDataUtil.create(thisTableName, newData);
                // A failed create stops the save. Rows created earlier in this loop stay recorded
                // in insertedLangIds.
                if (myNewId <= 0) {
                    WebUtil.showMessageInfo(false, null, "saveSuccess", "saveFail");
                    return;
                } else {
                    this.data.setLong(i, "id", myNewId);
                    this.insertedLangIds.add(myNewId);
                    //更新原来引用此ID的子语言/i18nLangId
                    for (int k = 1; k <= this.data.size(); k++) {
                        if (this.data.getLong(k, "subLangId") == id) {
                            this.data.setLong(k, "subLangId", myNewId);
                        }
                        if (this.data.getLong(k, "i18nLangId") == id) {
                            this.data.setLong(k, "i18nLangId", myNewId);
                        }
                    }
                }
                langAdd = true;
            }
            // Every row gets the next revision, and priority is set to the current row position,
            // which stores any up/down moves.
            this.data.setInteger(i, "iRev", this.irev + 1);
            this.data.setInteger(i, "priority", i);
        }
        
        // The full table save returns check messages; a null or empty list means success.
        msgs = SqlTableDataUtil.save(thisTableName, this.data);
        //保存结果
        boolean isPass = true;
        //保存
        if (msgs != null && msgs.size() > 0) {
            isPass = false;
        }
        
        //显示错误
        WebUtil.showMessageInfo(isPass, msgs, "saveSuccess", "saveFail");
        if (isPass) {
            //清除原先缓存
            StLookupLib.removeModuleDto(this.unLangKey);
            
            // Reloading replaces temporary state with database ids and revisions, so the next save
            // starts clean.
            loadData();
            
            //更新languageProvider, 后台执行ws服务
            param = WsLib.createWsParam("mess/initMessLang", WsType.post);
            response = WsLib.callWs(param);
            
            // 本地缓存（languageProvider）需要重新缓存
            param = WsLib.createWsParam("mess/renewalMess", WsType.post);
            response = WsLib.callWs(param);
            
            // 有国际化语言添加时的处理
            if (langAdd) {
                // Run only when at least one language was inserted in this save.
                param = WsLib.createWsParam("mess/hanlderLangAdd", WsType.post);
                response = WsLib.callWs(param);
            }
            
            
            //集群
            JSONObject clusterOb = new JSONObject();
            //更新多语言缓存
            clusterOb.put("initMessLang", "");
            //更新多语言缓存
            clusterOb.put("renewalMess", "");
            
            // The other cluster nodes get the same two cache refreshes through the
            // "udfMessDsHandler" event.
            CawClusterLib.callClusterEvent("udfMessDsHandler", clusterOb.toJSONString());
        }
        
        //客户端设置是否已经保存成功
        FacesUtil.getAssistant().addCallbackParam("success", isPass);
        
    }
    
    //---------------------------------------------------
    public FrameRight getRight() {
        // Rights loaded when the view was initialized.
        return right;
    }
    
    public void setRight(FrameRight right) {
        this.right = right;
    }
    
    public SqlTable getData() {
        // The working table bound to the grid.
        return data;
    }
    
    public void setData(SqlTable data) {
        // Replaces the working table; loadData overwrites it on the next load.
        this.data = data;
    }
    
    @Override
    public void lookupData(LookupDecorateEvent event) {
        super.lookupData(event);
        if (event.getSource() instanceof SqlTable) {
            String compId = event.getComponentId();
            SqlTable lookupData = (SqlTable) event.getSource();
            LookupAction action = event.getLookupAction();
            StParameter param = action.getParam();
            
            if ("langTable".equals(compId)) {
                // Lookup rows for the language grid come from the in-memory table, not the
                // database, so languages added but not yet saved can be chosen.
                int ind = event.getLookupAction().getRowIndex();
                boolean i18nCase = "i18nLangId".equals(action.getFrom());
                if ("simpleLang".equals(param.getStSearch())) {
                    for (int i = 1; i <= this.data.size(); i++) {
                        // Candidates are active rows other than the one being edited. When filling
                        // i18nLangId, they must also be i18n languages.
                        if (!this.data.getBoolean(i, "expired") && i != ind && (!i18nCase || this.data.getBoolean(i, "i18nLang"))) {
                            if (StringLib.isNotEmpty(param.getQuickSearchStr())) {
                                // A quick-search string keeps only rows whose code or desc matches
                                // the search pattern.
                                Pattern p = StringLib.getSearchPattern(param.getQuickSearchStr(), true);
                                if (!StringLib.isContainValue(p, new String[] {this.data.getString(i, "code")})
                                        && !StringLib.isContainValue(p, new String[] {this.data.getString(i, "desc")})) {
                                    continue;
                                }
                            }
                            
                            StLookupDto dto = new StLookupDto();
                            dto.setId(this.data.getLong(i, "id"));
                            dto.setCode(this.data.getString(i, "code"));
                            dto.setDesc(this.data.getString(i, "desc"));
                            
                            // Each candidate is written to the lookup result under both plain and
                            // st_-prefixed column names.
                            int newInd = lookupData.addRow();
                            lookupData.setLong(newInd, "id", dto.getId());
                            lookupData.setString(newInd, "code", dto.getCode());
                            lookupData.setString(newInd, "desc", dto.getDesc());
                            lookupData.setLong(newInd, "st_id", dto.getId());
                            lookupData.setString(newInd, "st_code", dto.getCode());
                            lookupData.setString(newInd, "st_desc", dto.getDesc());
                            // Each candidate is also cached under "lang" and unLangKey; save
                            // clears this cache after success.
                            StLookupLib.cacheDto("lang", this.unLangKey, dto);
                            
                        }
                    }
                    // The total is set from the rows actually added, so paging matches the
                    // filtered list.
                    param.setResultTotalRow(lookupData.size());
                }
            }
        }
    }
    
    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        super.lookupParameter(event);
        if (event.getSource() instanceof StParameter) {
            String compId = event.getComponentId();
            
            StParameter param = (StParameter) event.getSource();
            if ("langTable".equals(compId)) {
                
                if ("simpleLang".equals(param.getStSearch())) {
                    //过滤
                    FormatCond cond = new FormatCond();
                    cond.setLeftField("id");
                    cond.setRightField("0");
                    //没有添加的语言
                    param.getAppendConds().add(cond);
                }
                
            }
        }
    }
    
    /**
     * Enforces the grid's editing rules and row limit, and marks the frame modified after rows are
     * moved.
     */
    class ActionListener implements TableActionListener, Serializable {
        
        private static final long serialVersionUID = 1L;
        
        /**
         * The checks use the row's current flags, so setting defLang or i18nLang on a row locks
         * the cells that depend on them.
         */
        @Override
        public boolean isCellEditable(final String tableName, final int rowIndex, final String columnName) {
            // 禁止修改
            if ("code".equals(columnName)) {
                //系统语言不允许修改语言代码
                if (LangSettingBean.this.data.getBoolean(rowIndex, "sysUse")) {
                    // A system language's code is locked; its code is also used to find its system
                    // photo code.
                    return false;
                }
            } else if ("expired".equals(columnName) || "i18nLang".equals(columnName)) {
                // A default row must stay active and i18n, matching what valueChange and save
                // enforce.
                if (LangSettingBean.this.data.getBoolean(rowIndex, "defLang")) {
                    //默认语言不允许修改过期/国际化语言
                    return false;
                }
            } else if ("i18nLangId".equals(columnName) && LangSettingBean.this.data.getBoolean(rowIndex, "i18nLang")) {
                //i18n为Y 不允许再修改国际化语言
                return false;
            }
            
            // Other columns, and the cases above when their flag is not set, stay editable.
            return true;
        }
        
        @Override
        public void afterAction(final TableAction action) {
            
            EditTable eTable = action.getEditTable();
            // Only actions on the language grid are handled.
            if (!"langTable".equals(eTable.getId())) {
                return;
            }
            
            // Moving a row changes its position and therefore the priority written by save, so the
            // frame is flagged as modified.
            if (TableAction.ActionType.upRow.equals(action.getActionType())) {
                
                FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true);}");
            } else if (TableAction.ActionType.downRow.equals(action.getActionType())) {
                
                FacesAssistant.getCurrentInstance().execute("if(myFrame) {myFrame.setModified(true);}");
            }
        }
        
        @Override
        public boolean beforeAction(final TableAction action) {
            
            // Adding rows stops once the table holds 16 rows, counting unsaved and blank ones;
            // other actions always proceed.
            if (TableAction.ActionType.addRow.equals(action.getActionType())) {
                //控制最多个数16
                int maxSize = 16;
                if (LangSettingBean.this.data.size() >= maxSize) {
                    // An error message is posted and false cancels the add.
                    MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("msg.overflowMaxLang"), false, true);
                    return false;
                }
                
            }
            return true;
        }
        
    }
    
    /**
     * @return the selectImgCode
     */
    public String getSelectImgCode() {
        // Bound to the icon upload component.
        return selectImgCode;
    }
    
    /**
     * @param selectImgCode the selectImgCode to set
     */
    public void setSelectImgCode(String selectImgCode) {
        // Set by the upload component before its value-change event, which copies it to the
        // selected row.
        this.selectImgCode = selectImgCode;
    }
    
    /**
     * @return the selectedKey
     */
    public int getSelectedKey() {
        // 1-based index of the selected row, or 0 when none is selected.
        return selectedKey;
    }
    
    /**
     * @param selectedKey the selectedKey to set
     */
    public void setSelectedKey(int selectedKey) {
        // Updated by row selection and by any cell edit.
        this.selectedKey = selectedKey;
    }
}
