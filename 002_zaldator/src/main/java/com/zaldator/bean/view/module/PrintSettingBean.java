/*
 * A JSF view-scoped dialog bean that lets the user pick a report provider and a saved print
 * setting for a set of record ids, and then prints or exports those records through web services.
 * Construction reads beId and resolves the default report. initialized() then builds the provider
 * combo, reads the user's default setting and marks the server's default settings. Dialog actions
 * rebuild a report DTO from the loaded record's JSON, and print actions post it to the print
 * service on a background thread. A later "afterPrint" action collects that result from the
 * long-request cache and tells the client to open a viewer, print directly or download. The steps
 * share state through the controller variables "providerCode", "providerModule", "reportDto",
 * "directPrint" and "newRecordParam".
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.view.DialogModuleAction;
import com.zaldator.bean.view.ProviderData;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pr.CawReport;
import com.zaldator.core.share.meta.pr.CawReportShowHandler;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.core.share.util.PrintUtil;
import com.zaldator.core.share.util.ireport.IreportParam;
import com.zaldator.core.share.util.ireport.JRFileType;
import com.zaldator.core.share.util.ireport.ModuleReportDto;
import com.zaldator.core.share.util.ireport.ReportBaseDto;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.BatchPrintResult;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.ir.handler.ReportShowHandler;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

/**
 * Registered as "printSetting", the same name used by the client-side scripts this bean runs, such
 * as printSetting.setModified and printSetting.openPDfViewer.
 */
@ManagedBean(name = "printSetting")
@ViewScoped
public class PrintSettingBean extends DialogModuleBaseBean {
    private static final long serialVersionUID = 1L;

    /**
     * Parsed from the "beId" request parameter in initReportDtoSettingSrc and sent with every web
     * service call and report DTO built here.
     */
    private long beId;

    /**
     * Record ids to print, taken from the controller param "moduleIds"; print returns early when
     * the set is empty, and the non-batch viewer path uses its first element.
     */
    private Set<Long> ids = null;
    private List<ComboOption> providerCombo = new ArrayList<>();
    /**
     * One ProviderData per provider code that has a CawReport; readUserDefault and loadSettingList
     * write its settingId, and valueChange reads it back when the provider changes.
     */
    private Map<String, ProviderData> providerMap = new HashMap<String, ProviderData>();
    /**
     * The CawReport of the currently selected provider, not only the default one; it is replaced
     * whenever the provider combo changes.
     */
    private CawReport defaultReport;
    /**
     * Row 1 holds "settingId", the user's default setting for the current provider; it is assigned
     * only when the load call succeeds and stays null otherwise.
     */
    private SqlTable userDefaultTable;
    /**
     * True when the loaded record is the user's default; recomputed by updateDefaultFormat after
     * each dialog action and set directly by setDef/undoDef.
     */
    private boolean defaultFormat = false;
    private String reportDtoSettingSrc;
    /**
     * From the "batch" request parameter; when true, handlePrintResp adds no record id and skips
     * any custom report show handler.
     */
    private boolean batch = false;

    /**
     * Transient so that it is not serialized with the view-scoped bean; only the latest print
     * thread is tracked, and starting a new one interrupts the previous one.
     */
    private transient Thread waitThread = null;

    /**
     * The order matters: providerModule must be set before loadProviderList reads it, and
     * loadProviderList sets providerCode, which loadSettingList uses to put "dialogModuleId" into
     * the controller params before super.initialized() runs.
     */
    @Override
    public void initialized() {
        ids = (Set<Long>) getController().getParam("moduleIds");
        controller.setVariable("providerModule",
                (Serializable) FacesUtil.getRequestParamMap()
                        .get("providerModule"));
        setMenuCode(FacesUtil.getRequestParamMap().get("menuCode"));
        batch = ConvertLib.toBoolean(FacesUtil.getRequestParamMap().get(
                "batch"));
        loadProviderList();
        loadSettingList();
        super.initialized();
    }

    /**
     * Runs at bean construction, before initialized(), so defaultReport is already set when
     * loadProviderList checks it. A missing or non-numeric "beId" request parameter makes
     * Long.parseLong throw. An unknown default provider leaves defaultReport null, so
     * loadProviderList falls back to the first provider.
     */
    @PostConstruct
    public void initReportDtoSettingSrc() {
        beId = Long.parseLong(FacesUtil.getRequestParamMap().get(
                "beId"));
        String menuCode = FacesUtil.getRequestParamMap().get("menuCode");
        String providerCode = PrintUtil.getDefaultProviderCode(menuCode, beId);
        defaultReport = CawGlobal.getReportByProviderCode(providerCode);
        if (defaultReport != null) {
            reportDtoSettingSrc = defaultReport.getReportDtoSettingSrc();
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        // Provider switch: readUserDefault updates settingId on the ProviderData for the current
        // "providerCode" variable before it is read below, and a settingId of 0 means there is no
        // saved setting, so a new record is created instead.
        if (vce.getComponent().getId().equals("providerCombo")) {
            defaultReport = CawGlobal.getReportByProviderCode((String) vce.getNewValue());
            readUserDefault();
            ProviderData data = providerMap.get(vce.getNewValue());
            reportDtoSettingSrc = data.getReportDtoSettingSrc();
            setId(data.getSettingId());
            if (getId() == 0) {
                createRecordAction();
            } else {
                readRecordAction();
            }
            // Keeps newRecordParam in step with the newly chosen provider, so records created
            // afterwards carry its code.
            setProviderNewRecParam();
            WebUtil.update("formatCombo", "mainView", "printToolbar");
            setModified(false);
        } else if (vce.getComponent().getId().equals("printOption")) {
            if (getId() > 0) {
                readRecordAction();
            } else if (getId() == 0) {
                createRecordAction();
            }
            WebUtil.update("mainView", "printToolbar");
            setModified(false);
        } else {
            // Any other field edit marks the dialog as modified on the client.
            setModified(true);
            // A chosen print format copies its lookup code into reportcode; clearing the format
            // gives id 0, so reportcode falls back to the selected provider's report code.
            if (vce.getComponent().getId().equals("printsetting_printFormat")) {
                SqlTable printSetting = entity.getMainData();
                long printForamtId = printSetting.getLong(1,"printFormat");
                if(printForamtId > 0) {
                    StLookupDto dto = StLookupLib.getDto("printFormat",printForamtId);
                    printSetting.setString(1,"reportcode",dto.getCode());
                }else{
                    printSetting.setString(1,"reportcode",defaultReport.getCode());
                }


            }
        }

        // XOR is true only on a mismatch, for example a DTO oneRowMode of true against a cached
        // value of false, so basePrintOption is re-rendered only when the mode actually changed.
        if (ConvertLib.toBoolean(controller.getVariable("renderPrintAttach"))) {
            ReportBaseDto reportDto = (ReportBaseDto) controller.getVariable("reportDto");
            if (reportDto.isOneRowMode() ^ ConvertLib.toBoolean(controller.getVariable("oneRowMode"))) {
                WebUtil.update("basePrintOption");
                this.controller.setVariable("oneRowMode", reportDto.isOneRowMode());
            }
        }
    }

    private void setModified(boolean modified) {
        FacesAssistant.getCurrentInstance().execute("printSetting.setModified(" + modified + ");");
    }

    /**
     * After every dialog action, rebuilds the report DTO from the record's "settingInfo" JSON,
     * using the class named by defaultReport.getReportDto(); an empty string gives a fresh
     * instance. Exceptions are only logged, and updateDefaultFormat still runs afterwards.
     */
    @Override
    public void afterAction(DialogModuleAction.DialogActionType action) {
        SqlEntity entity = getEntity();
        if (entity == null) {
            return;
        }
        SqlTable printsetting = entity.getMainData();
        String settinginfo = printsetting.getString(1, "settingInfo");

        try {
            ReportBaseDto reportDto = null;
            if (!settinginfo.isEmpty()) {
                reportDto = (ReportBaseDto) JSON.parseObject(settinginfo, ClassLib.forName(defaultReport.getReportDto()));
            } else {
                reportDto = (ReportBaseDto) ClassLib.forName(defaultReport.getReportDto()).newInstance();
            }
            this.controller.setVariable("reportDto", reportDto);

            // Module reports get their module name from the nav menu when it is blank. Attachment
            // printing is shown only when the menu has ATTACHVIEW, the frame right allows
            // attachment viewing and the module uses attachments.
            if (reportDto instanceof ModuleReportDto) {
                MenuItemConfig menuItemConfig = CawGlobal.getNavMenu(this.getMenuCode());

                if (menuItemConfig != null) {
                    ModuleReportDto moduleReportDto = (ModuleReportDto) reportDto;
                    if (StringLib.isEmpty(moduleReportDto.getModuleName())) {
                        moduleReportDto.setModuleName(menuItemConfig.getModule());
                    }

                    if (menuItemConfig.withFunc(ModuleFuncRight.ATTACHVIEW)) {
                        FrameRight frameRight = WebUtil.getFrameRight(this.getMenuCode(), beId);
                        if (frameRight.isAttachView()) {
                            Module module = CawGlobal.getModule(menuItemConfig.getModule());
                            this.controller.setVariable("renderPrintAttach", module != null && module.isUseAttach());
                            this.controller.setVariable("oneRowMode", reportDto.isOneRowMode());
                        }
                    }
                }
            }

            // A missing language is filled in: a new record (id 0) gets the default language key,
            // while a saved record gets "thisLang", which print later replaces with the user's
            // language.
            if (StringLib.isEmpty(reportDto.getLangCode())) {
                if (getId() == 0) {
                    MessInfo info = MessLib.getMessInfo();
                    reportDto.setLangCode(info.getDefLangKey());
                } else {
                    reportDto.setLangCode("thisLang");
                }
            }

        } catch (Exception e) {
            CawLog.logException(e);
        }

        updateDefaultFormat();
    }

    // stores the user's default print setting id (or the global default) on the current provider
    protected void readUserDefault() {
        RestfulWs ws = WsFactory.createWS("printSetting/loadUserDefFormat", WsType.get);
        ws.addQueryParam("beId", String.valueOf(beId));
        ws.addQueryParam("module", (String) controller.getVariable("providerModule"));
        ws.addQueryParam("provider", (String) controller.getVariable("providerCode"));
        HttpResponse response = ws.sendRequest();
        // If the first call fails, both userDefaultTable and the provider's settingId are left as
        // they were.
        if (!WsFactory.isResponseOK(response)) {
            return;
        }
        userDefaultTable = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
        long printSettingId = userDefaultTable.getLong(1, "settingId");
        // The global default is asked for only when the user has none. userDefaultTable keeps
        // settingId 0 in that case, so updateDefaultFormat does not mark the global default as the
        // user's own default.
        if (printSettingId == 0) {// get global default
            ws = WsFactory.createWS("printSetting/loadGlobalDefaultFormat", WsType.get);
            ws.addQueryParam("beId", String.valueOf(beId));
            ws.addQueryParam("menuCode", getMenuCode());
            ws.addQueryParam("provider", (String) controller.getVariable("providerCode"));
            response = ws.sendRequest();
            if (!WsFactory.isResponseOK(response)) {
                return;
            }
            printSettingId = ConvertLib.toLong(WsFactory.resolveResponse(response));
        }
        ProviderData data = providerMap.get(controller.getVariable("providerCode"));
        data.setSettingId(printSettingId);
    }

    /**
     * Writes to the server only when marking a default, or when unmarking the record that is
     * currently the default. For example, with a user default of 42, undoDef on record 42 saves
     * settingId 0, while undoDef on record 7 sends nothing. The local table is changed before the
     * request, whatever the response.
     */
    protected void saveUserDefault() {
        long id = entity.getMainData().getLong(1, "id");
        if (isDefaultFormat() || userDefaultTable.getLong(1, "settingId") == id) {
            long settingId = 0;
            if (isDefaultFormat())
                settingId = id;
            userDefaultTable.setLong(1, "settingId", settingId);
            RestfulWs ws = WsFactory.createWS("printSetting/saveUserDefFormat", WsType.put);
            ws.addQueryParam("data", JSON.toJSONString(userDefaultTable));
            HttpResponse response = ws.sendRequest();
            if (!WsLib.isResponseOK(response)) {
                return;
            }
        }
    }

    /**
     * Clears the user's default without any condition and ignores the response.
     */
    protected void deleteUserDefault() {
        userDefaultTable.setLong(1, "settingId", 0L);
        RestfulWs ws = WsFactory.createWS("printSetting/saveUserDefFormat", WsType.put);
        ws.addQueryParam("data", JSON.toJSONString(userDefaultTable));
        ws.sendRequest();
    }

    /**
     * Yields true only for a positive stored id equal to the loaded record's id; a null or empty
     * table yields false.
     */
    protected void updateDefaultFormat() {
        long settingId = 0;
        if (userDefaultTable != null && userDefaultTable.size() > 0) {
            settingId = userDefaultTable.getLong(1, "settingId");
        }
        defaultFormat = settingId > 0 && settingId == entity.getMainData().getLong(1, "id");
    }

    /**
     * Resets the record's report code to the selected provider's report.
     */
    protected void initDefaultReportcode() {
        SqlTable printSetting = entity.getMainData();
        printSetting.setString(1,"reportcode", defaultReport.getCode());
    }

    /**
     * Toolbar commands either go to print (the five print commands) or toggle the user default.
     * Commands from other components cancel the dialog, relabel the providers for a new language,
     * or finish a background print.
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        String id = vae.getComponent().getId();
        if ("printToolbar".equals(id)) {
            String action = vae.getActionCommand();
            if (!"print".equals(action) && !"printAsPdf".equals(action)
                    && !"printAsExcel".equals(action) && !"printAsHtml".equals(action) && !"printAsRtf".equals(action)) {
                if (action.equals("setDef")) {
                    defaultFormat = true;
                    saveUserDefault();
                    WebUtil.update("printToolbar", "isDefault");
                } else if (action.equals("undoDef")) {
                    defaultFormat = false;
                    saveUserDefault();
                    WebUtil.update("printToolbar", "isDefault");
                }
            } else {
                print(action);
            }
        } else {
            String action = vae.getActionCommand();
            if ("CANCEL".equals(action)) {
                getController().closeDialog(DialogObject.DialogStatus.CANCEL,
                        null);
            } else if ("langChanged".equals(action)) {
                // Provider labels are re-read through getMess, so they follow the language that is
                // now active.
                for (ComboOption provider : providerCombo) {
                    CawReport cawReport = CawGlobal.getReportByProviderCode(ConvertLib.toString(provider.getValue()));
                    if (cawReport != null) {
                        String newLabel = CawGlobal.getMess(cawReport.getProviderMess());
                        provider.setLabel(newLabel);
                    }
                }
            } else if ("afterPrint".equals(action)) {
                // newThreadBatchPrint stores the result under the wait action's id; if nothing is
                // found under this key, the response is not handled.
                String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
                LongRequestCache lrc = LongRequestLib.get(longReqKey);
                if (lrc != null) {
                    BatchPrintResult result = (BatchPrintResult) lrc.getResult();
                    handlePrintResp(result.getResponse(), result.getProviderCode(),
                            result.getFileType(),
                            result.getLangCode(), result.isDownloadPdf());
                }
            }
        }
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        super.lookupParameter(event);
        // Both lookups are limited to the current provider by appending an SQL condition that
        // holds the escaped provider code.
        if (event.getStSearch().equals("printFormat")) {
            StParameter param = (StParameter) event.getSource();
            FormatCond cond = new FormatCond();
            cond.setCondString("#jrxml#.provider ='" + escapeSqlLiteral((String) controller.getVariable("providerCode")) + "'");
            param.getAppendConds().add(cond);
        }else if (event.getStSearch().equals("printSetting")) {
            StParameter param = (StParameter) event.getSource();
            FormatCond cond = new FormatCond();
            cond.setCondString("#printSetting#.provider ='" + escapeSqlLiteral((String) controller.getVariable("providerCode")) + "'");
            param.getAppendConds().add(cond);
        }
    }

    // doubles single quotes so the value stays inside the SQL string literal
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    private void print(String actionType) {
        String providerCode = (String) controller.getVariable("providerCode");
        // With no ids nothing is sent and no wait action is registered.
        if (ids.size() == 0) {
            return;
        }
        // This local variable shadows the field and is looked up again from the "providerCode"
        // variable, so printing follows the current variable, not the field.
        CawReport defaultReport = CawGlobal.getReportByProviderCode(providerCode);
        String reportDtoName = defaultReport.getReportDto();
        UserDto user = WebUtil.getCurrentUserInfo();

        // get selected print format
        SqlTable printSetting = entity.getMainData();
        String reportCode = printSetting.getString(1, "reportcode");

        // An empty reportcode means no format was chosen, so the provider's own report is used.
        if (StringLib.isEmpty(reportCode)) {
            reportCode = defaultReport.getCode();
        }

        IreportParam reportDto = PrintUtil.initReportDtoBySettingInfoJSON(reportDtoName, (ReportBaseDto) controller.getVariable("reportDto"), reportCode, getMenuCode());

        String progressKey = "progressKey" + StringLib.genUqKey();
        reportDto.setProgressKey(progressKey);
        reportDto.setBeId(beId);

        // Empty or "thisLang" resolves to the user's language, and a code unknown to MessLib is
        // also replaced by the user's language.
        if (StringLib.isEmpty(reportDto.getLangCode()) || "thisLang".equals(reportDto.getLangCode()))
            reportDto.setLangCode(user.getLang());

        MyMessLang lang = MessLib.getMessInfo().getLang(reportDto.getLangCode());
        if (lang == null) {
            reportDto.setLangCode(user.getLang());
        }

        // The selected ids are passed under the "main" id set.
        reportDto.addIdSet("main", ids);

        WsParameter ws = WsLib.createWsParam("jrPrint/printRecord", "post");
        // Every explicit export sets checkApv and addPrintCount, and only PDF adds a printDesc. A
        // plain print is always PDF and adds these parameters only when the server reports direct
        // print for this provider.
        if ("printAsPdf".equals(actionType)) {
            // print to PDF
            reportDto.setFileType(JRFileType.pdf);
            ws.addQueryParam("checkApv", "true");
            ws.addQueryParam("addPrintCount", "true");
            ws.addQueryParam("printDesc", "core.printAsPdf");
        } else if("printAsHtml".equals(actionType)) {
            reportDto.setFileType(JRFileType.html);
            ws.addQueryParam("checkApv", "true");
            ws.addQueryParam("addPrintCount", "true");
        } else if("printAsRtf".equals(actionType)) {
            reportDto.setFileType(JRFileType.rtf);
            ws.addQueryParam("checkApv", "true");
            ws.addQueryParam("addPrintCount", "true");
        } else if ("printAsExcel".equals(actionType)) {
            // print to Excel
            reportDto.setFileType(JRFileType.xlsx);
            ws.addQueryParam("checkApv", "true");
            ws.addQueryParam("addPrintCount", "true");
        } else {
            reportDto.setFileType(JRFileType.pdf);
            // Reset first, so a failed isDirectPrint call leaves the print in viewer mode.
            controller.setVariable("directPrint", false);
            if (JRFileType.pdf.equals(reportDto.getFileType())) {
                WsParameter param = WsLib.createWsParam("printSetting/isDirectPrint", "get");
                param.addQueryParam("beId", String.valueOf(beId));
                param.addQueryParam("menuCode", getMenuCode());
                param.addQueryParam("provider", providerCode);
                HttpResponse response = WsLib.callWs(param);
                if (WsLib.isResponseOK(response)) {
                    boolean directPrint = ConvertLib.toBoolean(WsLib
                            .resolveResponse(response));
                    controller.setVariable("directPrint", directPrint);
                    if (directPrint) {
                        ws.addQueryParam("checkApv", "true");
                        ws.addQueryParam("addPrintCount", "true");
                        ws.addQueryParam("printDesc", "print.clickPrint");
                    }
                }
            }

        }

        ws.addQueryParam("paramDto", JSON.toJSONString(reportDto));
        ws.addQueryParam("dtoClass", reportDtoName);
        ws.addQueryParam("menuCode", getMenuCode());

        // The language sent back with the result: an unknown code becomes the user's language, a
        // non-system language that is not i18n becomes its i18n key, a non-system i18n language
        // becomes the user's language, and a system language is kept.
        String langCode = reportDto.getLangCode();
        lang = MessLib.getMessInfo().getLang(langCode);
        if (lang == null) {
            langCode = user.getLang();
        } else if (!lang.isSysMess()) {
            if (!lang.isI18nLang()) {
                langCode = lang.getI18nLangKey();
            } else {
                langCode = user.getLang();
            }
        }

        // The last argument is true only for printAsPdf, which later sends the file to download
        // instead of opening the PDF viewer.
        BatchPrintResult batchPrintResult = new BatchPrintResult(null, providerCode, ids,
                reportDto.getFileType(), false,
                langCode,
                "printAsPdf".equals(actionType)
        );
        newThreadBatchPrint(ws, batchPrintResult);
    }

    /**
     * Runs the print call off the request thread. The result is put in the long-request cache
     * under the id of the "print" wait action that is registered here, which the "afterPrint"
     * branch of actionPerformed later reads.
     */
    private void newThreadBatchPrint(WsParameter param, BatchPrintResult result) {
        if (waitThread != null && waitThread.isAlive()) {
            waitThread.interrupt();
        }
        WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("print");
        waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = WsLib.callWs(param);
                result.setResponse(response);
                LongRequestLib.putResult(waitAction.getId(), result);
            }
        });
        waitThread.start();
    }

    private void handlePrintResp(HttpResponse response, String providerCode,
                                 JRFileType fileType,
                                 String langCode, boolean downloadPdf) {
        // On failure, each CheckMsg is posted to the messages component and nothing is opened.
        if (!WsLib.isResponseOK(response)) {
            List<CheckMsg> msgs = WsLib.getError(response);
            for (CheckMsg msg : msgs) {
                MessageUtil.postMessage(WebUtil.getFacesId("messages"),
                        FacesMessage.SEVERITY_ERROR, msg.getInfo_desc(),
                        msg.getInfo());
            }
            return;
        }

        // The response carries fileDir, a fileNames array of entries with fileName, id, preview
        // and oneRowMode, and an optional getFileErrorMess.
        JSONObject jsObject = JSON.parseObject(WsLib.resolveResponse(response));
        Map<Object, String> fileNameMap = new LinkedHashMap<Object, String>();
        // The map is stored in the session under fileDir before it is filled, so the entries added
        // below are reachable from there.
        FacesUtil.getSessionMap(FacesUtil.getContext()).put(jsObject.getString("fileDir"), fileNameMap);
        JSONArray paths = jsObject.getJSONArray("fileNames");
        boolean preview = false;
        // Ids are stored as long keys in one-row mode and as strings otherwise. A PDF entry
        // flagged preview gets a "preview" prefix, so fileName "a" becomes "previewa" plus "."
        // plus the file type's string form.
        for (int i = 0; i < paths.size(); i++) {
            JSONObject jsonObject = paths.getJSONObject(i);
            String fileName = jsonObject.getString("fileName");
            if (JRFileType.pdf.equals(fileType)
                    && jsonObject.getBooleanValue("preview")) {
                preview = true;
                if (jsonObject.getBooleanValue("oneRowMode")) {
                    fileNameMap.put(jsonObject.getLongValue("id"), "preview" + fileName + "." + fileType.toString());
                } else {
                    fileNameMap.put(jsonObject.getString("id"), "preview" + fileName + "." + fileType.toString());
                }
            } else {
                if (jsonObject.getBooleanValue("oneRowMode")) {
                    fileNameMap.put(jsonObject.getLongValue("id"), fileName + "." + fileType.toString());
                } else {
                    fileNameMap.put(jsonObject.getString("id"), fileName + "." + fileType.toString());
                }
            }
        }

        // Any file error message turns off preview, even if some entries were flagged.
        if (StringLib.isNotEmpty(jsObject.getString("getFileErrorMess"))) {
            preview = false;
        }
        // The per-file list is replaced by a single entry with fileName "all", which carries the
        // overall preview flag to the client.
        paths.clear();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("preview", preview);
        jsonObject.put("fileName", "all");
        paths.add(jsonObject);
        // A PDF that is not an explicit download goes to the viewer or to direct print; every
        // other case downloads the file.
        if (JRFileType.pdf.equals(fileType) && !downloadPdf) {
            JSONObject ob = new JSONObject();
            ob.put("beId", beId);
            // Uses the nav menu's module when one is set, and the menu code otherwise.
            String moduleCode = "";
            MenuItemConfig menu = CawGlobal.getNavMenu(getMenuCode());
            if (menu != null && !StringLib.isEmpty(menu.getModule())) {
                moduleCode = menu.getModule();
            } else {
                moduleCode = getMenuCode();
            }
            ob.put("module", moduleCode);
            ob.put("providerCode", providerCode);
            ob.put("fileName", paths.toJSONString());
            ob.put("lang", langCode);
            ob.put("fileDir", jsObject.getString("fileDir"));
            ob.put("fileType", fileType.toString());
            ob.put("getFileErrorMess", jsObject.getString("getFileErrorMess"));

            if (!UserLib.getSetting(CawContext.getUser().getUid()).isDownloadPdf()) {
                ob.put("disableDownload", true);
            }

            // Outside batch mode, the first id is sent, and a provider-specific show handler takes
            // over if one is registered. If creating or calling that handler throws, the exception
            // is logged and the default viewer is used.
            if (!batch) {
                ob.put("menuCode", getMenuCode());
                ob.put("id", ids.toArray()[0]);
                ob.put("directPrint", controller.getVariable("directPrint"));
                // use the provider's custom report show handler if one is registered
                CawReportShowHandler cawReportShowHandler = (CawReportShowHandler) CawCache.getObject("reportShowHandler", providerCode);
                if (cawReportShowHandler != null) {
                    try {
                        ReportShowHandler showHandler = (ReportShowHandler) ClassLib.forName(cawReportShowHandler.getHandlerClass()).newInstance();
                        showHandler.showPdf(true, ob);
                        return;
                    } catch (Exception e) {
                        CawLog.logException(e);
                    }
                }
            }

            // Because paths now holds only the "all" entry, the list sent for direct printing is
            // ["all.pdf"].
            if (ConvertLib.toBoolean(controller.getVariable("directPrint"))) {
                JSONArray fileNames = new JSONArray();
                for (int i = 0; i < paths.size(); i++) {
                    if (!StringLib.isEmpty(paths.getJSONObject(i).getString("fileName"))) {
                        fileNames.add(paths.getJSONObject(i).getString("fileName") + ".pdf");
                    }
                }
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("fileName", fileNames);
                jsonParam.put("dir", jsObject.getString("fileDir"));
                FacesUtil.getAssistant().execute("printSetting._directPrint(" + jsonParam.toJSONString() + ");");
            } else {
                FacesAssistant.getCurrentInstance().execute("printSetting.openPDfViewer(" + ob.toJSONString() + ");");
            }
        } else {
            JSONObject ob = new JSONObject();
            ob.put("fileName", paths.toJSONString());
            ob.put("fileDir", jsObject.getString("fileDir"));
            ob.put("fileType", fileType.toString());
            FacesAssistant.getCurrentInstance().execute("printSetting.downloadPrintFile(" + ob.toJSONString() + ");");
        }
    }

    /**
     * Builds the provider combo for providerModule, skipping codes that have no CawReport. Each
     * ProviderData starts with a "-" option of value 0. The selected provider is the one resolved
     * at construction, or else the first listed one; if there are none, providerCode is not set.
     */
    private void loadProviderList() {
        List<String> providerCodes = CawGlobal
                .getProviderCodeByModule((String) controller
                        .getVariable("providerModule"));
        providerMap.clear();
        List<String> comboList = new ArrayList<String>();
        List<String> comboDescList = new ArrayList<String>();
        if (providerCodes != null) {
            for (String providerCode : providerCodes) {
                CawReport cawReport = CawGlobal
                        .getReportByProviderCode(providerCode);
                if (cawReport == null) {
                    continue;
                }
                ProviderData data = new ProviderData();
                data.setProviderCode(providerCode);
                comboList.add(providerCode);

                data.setProviderMess(cawReport.getProviderMess());
                comboDescList.add(CawGlobal.getMess(cawReport
                        .getProviderMess()));
                data.setReportDtoSettingSrc(cawReport.getReportDtoSettingSrc());
                data.getCombolist().add(getDefaultCombo());
                providerMap.put(providerCode, data);
            }
        }
        if (defaultReport == null) {
            if (comboList.size() > 0) {
                String providerCode = comboList.get(0);
                controller.setVariable("providerCode", providerCode);
                defaultReport = CawGlobal.getReportByProviderCode(providerCode);
                reportDtoSettingSrc = defaultReport.getReportDtoSettingSrc();
                readUserDefault();
            }
        } else {
            controller.setVariable("providerCode",
                    defaultReport.getProviderCode());
            readUserDefault();
        }
        providerCombo = initCombolist(comboList, comboDescList);
        setProviderNewRecParam();
    }

    /**
     * Reuses any existing newRecordParam object, so its other keys are kept and only providerCode
     * is replaced.
     */
    private void setProviderNewRecParam() {
        JSONObject newRecordParam = (JSONObject) controller.getVariable("newRecordParam");
        if (newRecordParam == null) {
            newRecordParam = new JSONObject();
        }
        newRecordParam.put("providerCode", ConvertLib.toString(controller.getVariable("providerCode")));
        controller.setVariable("newRecordParam", newRecordParam);
        WebUtil.update("printOption");
    }

    /**
     * Runs after loadProviderList. A row flagged defaultFormat overwrites the settingId that
     * readUserDefault stored for its provider, and when several rows of one provider are flagged,
     * the last one wins. Rows are indexed from 1.
     */
    private void loadSettingList() {
        // the default setting is got from server
        RestfulWs ws = WsFactory.createWS("printSetting/loadFormatList", WsType.get);
        ws.addQueryParam("beId", String.valueOf(beId));
        ws.addQueryParam("module", (String) controller.getVariable("providerModule"));
        HttpResponse response = ws.sendRequest();
        if (!WsFactory.isResponseOK(response)) {
            return;
        }
        SqlTable settingList = JSON.parseObject(WsFactory.resolveResponse(response), SqlTable.class);
        for (int i = 1; i <= settingList.size(); i++) {
            String provider = settingList.getString(i, "provider");
            ProviderData data = providerMap.get(provider);
            if (data != null && settingList.getBoolean(i, "defaultFormat")) {
                data.setSettingId(settingList.getLong(i, "id"));
            }
        }
        // The selected provider's settingId becomes "dialogModuleId"; when the load call fails,
        // this step is skipped.
        ProviderData data = providerMap.get(controller.getVariable("providerCode"));
        if (data != null) {
            getController().getParams().put("dialogModuleId", data.getSettingId());
        }
    }

    private ComboOption getDefaultCombo() {
        return createOption(0, "-");
    }

    /**
     * The two lists are read in parallel by index, so desclist must be at least as long as list.
     */
    private List<ComboOption> initCombolist(List<String> list,
                                            List<String> desclist) {

        List<ComboOption> settingList = new ArrayList<ComboOption>();
        for (int index = 0; index < list.size(); index++) {
            String code = list.get(index);
            String desc = desclist.get(index);
            ComboOption option = createOption(code, desc);
            settingList.add(option);
        }
        return settingList;
    }

    private ComboOption createOption(Object code, String desc) {
        ComboOption option = new ComboOption();
        option.setValue(code);
        option.setLabel(desc);
        option.setType("option");
        return option;
    }

    public List<ComboOption> getProviderCombo() {
        return providerCombo;
    }

    public boolean isDefaultFormat() {
        return defaultFormat;
    }

    public String getReportDtoSettingSrc() {
        return reportDtoSettingSrc;
    }

    /**
     * Printing is blocked when the user has neither print nor preview right. With only preview
     * right, it is also blocked when printSetup marks the current provider for direct print; for
     * example, {"P1":{"directPrint":true}} blocks provider P1.
     */
    public boolean isPrintable() {
        if (!ConvertLib.toBoolean(getController().getParam("printRight"))
                && !ConvertLib.toBoolean(getController().getParam("previewRight"))) {
            return false;
        }
        if (!ConvertLib.toBoolean(getController().getParam("printRight"))) {
            JSONObject printSetup = (JSONObject) getController().getParam("printSetup");
            if (printSetup != null) {
                String providerCode = (String) controller.getVariable("providerCode");
                if (printSetup.containsKey(providerCode)
                        && printSetup.getJSONObject(providerCode).getBooleanValue("directPrint")) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * File export needs the print right alone; preview right is not enough.
     */
    private boolean isFilePrintable() {
        return ConvertLib.toBoolean(getController().getParam("printRight"));
    }

    /**
     * PDF download depends only on the user's setting, while Excel, HTML and RTF also need the
     * matching global option.
     */
    public boolean isShowDownloadPdf() {
        return isFilePrintable()
                && UserLib.getSetting(CawContext.getUser().getUid()).isDownloadPdf();
    }

    public boolean isShowDownloadExcel() {
        return isFilePrintable()
                && CawGlobal.getGlobalOption().isDownloadExcel()
                && UserLib.getSetting(CawContext.getUser().getUid()).isDownloadExcel();
    }

    public boolean isShowDownloadHtml() {
        return isFilePrintable()
                && CawGlobal.getGlobalOption().isDownloadHtml()
                && UserLib.getSetting(CawContext.getUser().getUid()).isDownloadHtml();
    }

    public boolean isShowDownloadRtf() {
        return isFilePrintable()
                && CawGlobal.getGlobalOption().isDownloadRtf()
                && UserLib.getSetting(CawContext.getUser().getUid()).isDownloadRtf();
    }
}
