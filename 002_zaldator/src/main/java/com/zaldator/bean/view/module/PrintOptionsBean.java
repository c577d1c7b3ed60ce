/*
 * Backs a view for editing saved print settings. It lists the report providers the user may use
 * and, for the chosen provider, creates or restores a report DTO. That DTO is kept in controller
 * variables and written back as JSON into the record's settingInfo column on save. At construction
 * it walks the user-defined menu tree and collects the providers of each module the user has a
 * frame right for into providerCombo and providerMap. The create, read and refresh hooks and
 * provider changes all go through updatePrintOptions. Changing the code field checks for an
 * existing setting with the same code and report and offers to open it.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UserRightInfo;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.menu.UDFMenuTreeNode;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pr.CawReport;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.ireport.JRFileType;
import com.zaldator.core.share.util.ireport.ModuleReportDto;
import com.zaldator.core.share.util.ireport.ReportBaseDto;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.MessAttributeDecorator;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "printOptions")
@ViewScoped
public class PrintOptionsBean extends ModuleBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * One dropdown option per provider whose report has a non-empty DTO setting source, in
     * menu-tree walk order; the first entry is the fallback provider whenever none is given.
     */
    private List<ComboOption> providerCombo = new ArrayList<>();
    /**
     * The same providers keyed by provider code, used both to look up the report for a code and to
     * check that a requested code is actually offered.
     */
    private Map<String, CawReport> providerMap = new HashMap<>();
    /**
     * Setting source of the current provider's report, read by the page; stays empty until a
     * provider is resolved.
     */
    private String reportDtoSettingSrc = "";
    /**
     * Provider picked during construction; initialized() applies it later.
     */
    private String initProviderCode = "";

    /**
     * Runs once after construction; the provider lists are filled first because every branch below
     * reads providerMap, and nothing is chosen when no provider is available.
     */
    @PostConstruct
    public void initReportDtoSettingSrc() {
        // Used only to stop a module reachable from several menu nodes from adding its providers
        // more than once.
        Map<String, String> moduleMap = new HashMap<>();
        UDFMenuTreeNode umTreeNode = CawGlobal.getUdfMenu().getUdfMenuRoot();
        appendModule(umTreeNode, moduleMap);
        if (providerCombo.size() > 0) {
            // An id parameter means an existing print setting is being opened, so its stored
            // provider column is fetched and used only if that provider is still offered.
            if (FacesUtil.getRequestParamMap().get("id") != null) {
                List<String> extraFieldList = ListLib.newList();
                extraFieldList.add("provider");
                String id = FacesUtil.getRequestParamMap().get("id");
                // only a numeric id may go into the search condition
                String cond = "a.id = " + (id.matches("-?\\d+") ? id : "0");
                // The three-argument overload searches with access checks on and loadAll true.
                SqlTable myTable = searchDataByCond("printSetting", cond, extraFieldList);
                if(myTable != null && myTable.size() > 0) {
                    CawReport report = providerMap.get(myTable.getString(1, "provider"));
                    if(report != null) {
                        initProviderCode = report.getProviderCode();
                        reportDtoSettingSrc = report.getReportDtoSettingSrc();
                    }
                }
            } else {
                // A providerCode parameter is honoured only when it names an offered provider; for
                // example an unknown code leaves initProviderCode empty, so the next step falls
                // back to the first combo value.
                if (FacesUtil.getRequestParamMap().get("providerCode") != null
                        && providerMap.containsKey(FacesUtil.getRequestParamMap().get("providerCode"))) {
                    initProviderCode = FacesUtil.getRequestParamMap().get("providerCode");
                }
                if (StringLib.isEmpty(initProviderCode)) {
                    initProviderCode = ConvertLib.toString(providerCombo.get(0).getValue());
                }
                CawReport report = providerMap.get(initProviderCode);
                if (report != null) {
                    reportDtoSettingSrc = report.getReportDtoSettingSrc();
                }
            }
        }
    }

    /**
     * Depth-first walk: a node adds its module's providers only when the module name resolves, the
     * module exists, it was not added before, and the user's frame right for be id 0 is neither
     * null nor noRight. Children are visited even when the node itself adds nothing.
     */
    public void appendModule(UDFMenuTreeNode menu, Map<String, String> moduleMap) {
        String moduleName = getModuleName(menu.getRelateModule());
        if (!StringLib.isEmpty(moduleName) && !moduleMap.containsKey(moduleName) && CawGlobal.getModule(moduleName) != null) {
            FrameRight right = WebUtil.getFrameRight(moduleName, 0L);
            if (right != null && right != UserRightInfo.noRight) {
                appendProvider(moduleName);
                moduleMap.put(moduleName, moduleName);
            }
        }
        if (menu.getChildren() != null) {
            for (UDFMenuTreeNode subMenu : menu.getChildren()) {
                appendModule(subMenu, moduleMap);
            }
        }
    }

    /**
     * Returns "" for an empty code, an unknown menu or a menu without a module, so callers can
     * test the result with isEmpty.
     */
    public String getModuleName(String menuCode) {
        String moduleName = "";
        if (!StringLib.isEmpty(menuCode)) {
            MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
            if (menu != null && menu.getModule() != null) {
                moduleName = menu.getModule();
            }
        }
        return moduleName;
    }

    /**
     * Providers whose report is missing or has no setting source go into neither the combo nor the
     * map, so they can never be selected.
     */
    public void appendProvider(String moduleName) {
        List<String> providerList = CawGlobal.getProviderCodeByModule(moduleName);
        if (providerList == null) return;
        for (String providerCode : providerList) {
            CawReport cawReport = CawGlobal.getReportByProviderCode(providerCode);
            if (cawReport != null && !StringLib.isEmpty(cawReport.getReportDtoSettingSrc())) {
                ComboOption option = new ComboOption();
                option.setValue(providerCode);
                // The label is set as a value expression built from the report's provider message
                // rather than as a fixed string.
                option.setValueExpression("label", new MessAttributeDecorator(cawReport.getProviderMess()));
                option.setType("option");
                providerCombo.add(option);
                providerMap.put(providerCode, cawReport);
            }
        }
    }

    @Override
    protected void initialized() {
        super.initialized();
        if (providerCombo.size() > 0)
            updatePrintOptions(initProviderCode, "");
    }

    @Override
    public void afterCreated(ModuleAction action) {
        super.afterCreated(action);
        // Pre-fills the provider of a new record before prepareData reads it; a code that is not
        // offered makes updatePrintOptions return without changes.
        if (FacesUtil.getRequestParamMap().get("providerCode") != null) {
            getEntity().getMainData().setString(1, "provider", FacesUtil.getRequestParamMap().get("providerCode"));
        }
        prepareData();
    }

    @Override
    public void afterRead(ModuleAction action) {
        super.afterRead(action);
        // The DTO is rebuilt only when the read reports status true; the default false covers
        // actions that carry no status.
        if ((Boolean) action.getDataOrDefault(ModuleAction.ActionParam.status, false)) {
            prepareData();
        }
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        super.afterRefresh(action);
        prepareData();
    }

    /**
     * Rebuilds the DTO from the record's provider, or the first combo entry when that is empty,
     * and its stored settingInfo JSON. The early return keeps get(0) from running on an empty
     * combo.
     */
    public void prepareData() {
        if (providerCombo.size() == 0)
            return;
        String providerCode = getMainData().getString(1, "provider");
        String settinginfo = getMainData().getString(1, "settingInfo");
        if (providerCode.isEmpty()) {
            providerCode = String.valueOf(providerCombo.get(0).getValue());
        }
        updatePrintOptions(providerCode, settinginfo);
    }

    @Override
    protected boolean beforeSaveAction(ModuleAction action) {
        ReportBaseDto dto = (ReportBaseDto) controller.getVariable("reportDto");
        dto.getIdMap().clear();
        dto.setBeId(0L);
        dto.setProgressKey("");
        dto.setFileType(JRFileType.pdf);
        getMainData().setString(1, "settingInfo", JSON.toJSONString(dto));
        return super.beforeSaveAction(action);
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        super.lookupParameter(event);
        StParameter param = (StParameter) event.getSource();
        List<FormatCond> appendConds = param.getAppendConds();
        String compId = ConvertLib.toString(event.getComponentId());
        // The printFormat lookup is limited to jrxml rows of the record's provider; single quotes
        // are doubled to keep the value inside the literal, e.g. ab'c becomes 'ab''c'.
        if (compId.equals("printsetting_printFormat")) {
            appendConds.add(simpleCond("#jrxml#.provider = '" + getMainData().getString(1, "provider").replace("'", "''") + "'"));
        }
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        return super.validateValue(ve);
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        super.valueChange(vce);
        String compId = vce.getComponent().getId();
        // A new code is checked for an existing record. A new provider rebuilds the DTO with empty
        // settings and resets printFormat to 0, since formats belong to the old provider. The code
        // is then checked again because reportcode changed with the provider.
        if (compId.equals("printsetting_code")) {
            handlerCode();
        } else if (compId.equals("printsetting_provider")) {
            updatePrintOptions((String) vce.getNewValue(),"");
            getMainData().setValue(1, "printFormat", 0);
            WebUtil.update("printsetting_printFormat");
            handlerCode();
        }
        // basePrintOption is re-rendered only when the DTO's one-row mode differs from the last
        // stored value. For example, stored false and DTO true gives xor true, so the panel
        // updates and true is stored, and later changes do not re-render it again.
        if (ConvertLib.toBoolean(controller.getVariable("renderPrintAttach"))) {
            ReportBaseDto reportDto = (ReportBaseDto) controller.getVariable("reportDto");
            if (reportDto.isOneRowMode() ^ ConvertLib.toBoolean(controller.getVariable("oneRowMode"))) {//xor :^
                WebUtil.update("basePrintOption");
                controller.setVariable("oneRowMode", reportDto.isOneRowMode());
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        super.actionPerformed(vae);
    }

    @Override
    public void dialogCallback(ViewActionEvent vae) {
        // Handles the askOpen dialog raised by handlerCode. Yes opens the existing record whose id
        // was saved in newValue; any other close status clears the entered code.
        super.dialogCallback(vae);
        CawDialog dialog = (CawDialog) vae.getSource();
        String dialogName = dialog.getDialogName();
        if ("askOpen".equals(dialogName)) {
            if (dialog.getCloseStatus() == DialogObject.DialogStatus.YES) {
                this.getModuleController().readRecord((Long) controller.getVariable("newValue"));
                WebUtil.update("printOptionsForm");
            } else {
                getMainData().setString(1, "code", "");
                WebUtil.update("printsetting_code");
            }
        }
    }

    public List<ComboOption> getProviderCombo() {
        return providerCombo;
    }

    public void setProviderCombo(List<ComboOption> providerCombo) {
        this.providerCombo = providerCombo;
    }

    public String getReportDtoSettingSrc() {
        return reportDtoSettingSrc;
    }

    public void setReportDtoSettingSrc(String reportDtoSettingSrc) {
        this.reportDtoSettingSrc = reportDtoSettingSrc;
    }

    /**
     * Codes not in providerMap are ignored. Otherwise the record takes provider, module and
     * reportcode from the report, and the DTO is parsed from the settinginfo JSON into the
     * report's DTO class, or newly instantiated when settinginfo is empty. settinginfo must not be
     * null.
     */
    public void updatePrintOptions(String providerCode, String settinginfo) {
        CawReport report = providerMap.get(providerCode);
        if (report == null) {
            return;
        }
        if (getMainData() != null) {
            getMainData().setValue(1, "provider", providerCode);
            getMainData().setValue(1, "module", report.getModule());
            getMainData().setValue(1, "reportcode", report.getCode());
            WebUtil.update("printsetting_provider");
        }
        try {
            ReportBaseDto reportDto = null;
            if (!settinginfo.isEmpty()) {
                reportDto = (ReportBaseDto) JSON.parseObject(settinginfo
                    , ClassLib.forName(report.getReportDto()));
            } else {
                reportDto = (ReportBaseDto) ClassLib.forName(report.getReportDto()).newInstance();
            }
            controller.setVariable("providerCode", providerCode);
            controller.setVariable("providerModule", report.getModule());
            controller.setVariable("reportDto", reportDto);
            setReportDtoSettingSrc(report.getReportDtoSettingSrc());

            // For module reports, an empty module name defaults to the report's module.
            // renderPrintAttach is true only when that module exists and uses attachments, and
            // oneRowMode stores the starting mode that valueChange compares against.
            if (reportDto instanceof ModuleReportDto) {
                ModuleReportDto moduleReportDto = (ModuleReportDto) reportDto;
                if (StringLib.isEmpty(moduleReportDto.getModuleName())) moduleReportDto.setModuleName(report.getModule());
                Module module = CawGlobal.getModule(report.getModule());
                controller.setVariable("renderPrintAttach", module != null && module.isUseAttach());
                controller.setVariable("oneRowMode", reportDto.isOneRowMode());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        WebUtil.update("mainTab");
    }

    /**
     * Runs only when both code and reportcode are set. The search uses be id 0 with access checks
     * off, and loadAll false switches on the expired, locked and approval checks. A hit stores its
     * id in newValue and asks the user whether to open it.
     */
    public void handlerCode() {
        String code = getMainData().getString(1, "code");
        String reportcode = getMainData().getString(1, "reportcode");
        if (StringLib.isEmpty(code) || StringLib.isEmpty(reportcode)) {
            return;
        }
        String cond = "a.code = '" + code.replace("'", "''") + "' and a.reportcode = '" + reportcode.replace("'", "''") + "'"; //conds on 'printSetting' search
        SqlTable myTable = searchDataByCond(0L, "printSetting", cond, null, false, true);
        if (myTable != null && myTable.size() > 0) {
            controller.setVariable("newValue", myTable.getLong(1, "id"));
            WebUtil.askif("askOpen", code + " " + CawGlobal.getMess("askOpenExistRecord"), "");
        }
    }

    /**
     * Passes be id 0 with access checks on; loadAll true leaves the expired, locked and approval
     * flags at their defaults.
     */
    public static SqlTable searchDataByCond(String stSearch, String cond, List<String> extraFieldList) {
        return searchDataByCond(0, stSearch, cond, extraFieldList, true, true);
    }

    /**
     * Appends the condition string as a single condition, requests any extra fields and sends the
     * parameter to search/searchData with WsType.put. It returns null when the response is not OK,
     * so callers check for null before using rows.
     */
    public static SqlTable searchDataByCond(long beId, String stSearch, String cond,
                                            List<String> extraFieldList, boolean checkAccess, boolean loadAll) {
        StParameter param = new StParameter();
        param.setStSearch(stSearch);
        param.setCheckAccess(checkAccess);
        param.setNeedShow(true);
        param.setBeId(beId);
        param.getAppendConds().add(simpleCond(cond));
        if (extraFieldList != null && extraFieldList.size() > 0) {
            for (String field : extraFieldList)
                param.addExtraField(field);
        }
        if (!loadAll) {
            param.setCheckExpired(true);
            param.setCheckLocked(true);
            param.setCheckApv(true);
        }
        RestfulWs ws = WsFactory.createWS("search/searchData", WsType.put);
        ws.setObject(param);
        HttpResponse response = ws.sendRequest();
        if (!WsFactory.isResponseOK(response)) return null;
        return WsFactory.resolveResponseAsSqlTable(response);
    }

    /**
     * Wraps a raw condition string in a FormatCond with no other settings.
     */
    public static FormatCond simpleCond(String condStr) {
        FormatCond cond = new FormatCond();
        cond.setCondString(condStr);
        return cond;
    }
}
