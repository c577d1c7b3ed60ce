/*
 * Backs a view-scoped setup screen where a user picks an EBI menu and then configures report
 * options, BE and turbo filters, group-by, calculated and normal output fields, and a run
 * schedule. All of this is kept as JSON strings in row 1 of the module's main data. After create,
 * read or refresh, init parses those JSON columns and then calls initEbiInfo, which reads the
 * builder and module info over web services and rebuilds the option trees, filters and
 * resultQEBIFieldList. UI events reach actionPerformed, valueChange and validateValue, which edit
 * fieldsSetup and then either rebuild the result tree or patch one node. Before any save,
 * updateData writes the state back, and as a SearchListener the bean also limits the log grid to
 * the current record.
 */
package com.zaldator.bean.view.module.qebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.decorator.ToolbarStatusDecorator;
import com.zaldator.bean.decorator.VersionCompareDecorator;
import com.zaldator.bean.dto.ToolbarStatus;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.bean.view.module.ebi.EbiTurboFilter;
import com.zaldator.bean.view.module.ebi.EbiWebUtil;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FrameBeInfo;
import com.zaldator.core.share.dto.TimeScheduleDto;
import com.zaldator.core.share.dto.query.PrepareDto;
import com.zaldator.core.share.ebi.EbiFieldType;
import com.zaldator.core.share.ebi.EbiGroupbySetup;
import com.zaldator.core.share.ebi.EbiHandler;
import com.zaldator.core.share.ebi.EbiInputParam;
import com.zaldator.core.share.ebi.EbiModuleInfo;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.ebi.QEBIUtil;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.qebi.QEBICalcField;
import com.zaldator.core.share.qebi.QEBIField;
import com.zaldator.core.share.qebi.QEBIFieldsSetup;
import com.zaldator.core.share.qebi.QEBIFilterSetup;
import com.zaldator.core.share.query.InputDataType;
import com.zaldator.core.share.query.SetType;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.tree.DefaultTreeNode;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.FieldLocator;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.VersionCompareUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.tree.util.TreeUtil;
import com.zaldator.web.config.FilterField;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.config.JqGridColumn;
import com.zaldator.web.config.MessTreeComboNode;
import com.zaldator.web.config.SearchGridModel;
import com.zaldator.web.config.SearchListener;
import com.zaldator.web.util.MessageUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "qebiSetupBean" )
@ViewScoped
public class QEBISetupBean extends ModuleBean implements VersionCompareDecorator, SearchListener, ToolbarStatusDecorator {

    private static final long serialVersionUID = 2864417744169899563L;

    /**
     * Selected EBI menu: its code drives initEbiInfo, and after initEbiMenuDto it holds id -1 with
     * an empty code and description when the stored code resolves to no menu.
     */
    private StLookupDto menuLookupDto;
    /**
     * Run schedule, parsed from "schJson"; updateData writes it back only while "schRun" is true.
     */
    private TimeScheduleDto schDto;
    /**
     * Input parameters keyed by code, recreated by each initEbiInfo and filled first by
     * handleInputParams and then by handleEbiBuilderFilter; initReportOpt and the query-source
     * parameter map read it.
     */
    private Map<String, EbiInputParam> repOptInputParamMap;
    /**
     * Output columns keyed by field key, assigned only when the module-info call succeeds; field
     * validation, tree building and checkEfficiency all use it to decide whether a chosen key is a
     * real column.
     */
    private Map<String, EbiOutputColumn> ebiOutputColMap;
    /**
     * Optional handler loaded by class name in initEbiModuleInfo; it is reset to null on each
     * load, so a failed load leaves no handler.
     */
    private EbiHandler ebiHandler;

    /**
     * Taken from the builder's "useBe" flag, but replaced by the module's showBeOption when the
     * builder names a known module.
     */
    private boolean ebiUseBe;
    /**
     * Ids of every BE in the menu's frame info; used to prune saved BE selections, sent as
     * "beIds", and used as the fallback "ebiBeId" in checkEfficiency.
     */
    private Set<Long> allBeWithVisitRight = new HashSet<>();
    private QEBIFilterSetup filterSetup;
    private FilterFieldData repOptFields;
    private List<EbiTurboFilter> turboFilters;
    private FilterFieldData normalFilterFields;
    /**
     * Same ids as allBeWithVisitRight in frame order; lookupParameter uses them to limit the BE
     * lookup.
     */
    private long[] filterBeIds;

    /**
     * Group-by, calculated and normal field lists, stored in the "fieldsSetup" column; a field key
     * may appear only once across all three, as validateValue enforces.
     */
    private QEBIFieldsSetup fieldsSetup;
    private TreeComboData groupbyFieldOption;
    private TreeComboData normalFieldOption;
    /**
     * Holds only numeric leaf columns, as filtered in initGroupbyTreeCombo.
     */
    private TreeComboData numFieldOption;
    /**
     * Tree of resulting output fields: a "mainQuery" branch for plain fields, plus one top-level
     * branch per lookup field that has a format source.
     */
    private DefaultTreeNode resultQEBIFieldList;
    /**
     * Query sent to the efficiency check; it is created only when module info loads, which is also
     * the only place "showCheckEfficiency" becomes true.
     */
    private PrepareDto checkEfficiencyDto;

    private SearchGridModel logTable;

    @Override
    protected void initialized() {
        initLogTable();
    }

    private void initLogTable() {
        // Registering this bean as listener makes paramDecorator and dataDecorator shape every
        // query of the grid; the "error" column is filled by dataDecorator, not read from the
        // data.
        logTable = new SearchGridModel("qebiSetupLog", new ArrayList<>());
        logTable.addListener(this);
        logTable.addColumn("beginTime");
        logTable.addColumn("endTime");
        JqGridColumn col = logTable.addColumn("status", "core.status", 150, null);
        col.setSortable(false);
        col = logTable.addColumn("efficiency", "qebiSetup.efficiency", 170, null);
        col.setSortable(false);
        col = logTable.addColumn("error", "errorInfo", 300, null);
        col.setSortable(false);
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        if ("langChanged".equals(vae.getActionCommand())) {
            // On language change, the menu label, EBI info and result tree are rebuilt so that
            // every label follows the new language.
            MenuItemConfig menu = CawGlobal.getNavMenu(menuLookupDto.getCode());
            if (menu != null) {
                menuLookupDto.setDesc(CawGlobal.getMess(menu.getMessCode()));
            }

            initEbiInfo();
            genResultQEBIFieldList();
        } else if ("menuChanged".equals(vae.getActionCommand())) {
            menuChanged();
        } else if ("excute".equals(vae.getActionCommand())) {
            // Starts a server-side run of this record as a long request and posts an info message
            // at once, without waiting for the result.
            WsParameter param = WsLib.createWsParam("qebiSetup/excute", "get");
            param.addQueryParam("id", ConvertLib.toString(getModuleController().getId()));
            WsLib.callLongRequestWs(param);
            MessageUtil.postMessage(MessageUtil.createMessage(WebMessage.MessageType.INFO,
                    CawGlobal.getMess("qebi.manualRunInfo"), false, true));
        } else if ("addGroupbyFieldLast".equals(vae.getActionCommand())) {
            fieldsSetup.getGroupbyFields().add(new QEBIField());
            WebUtil.update("groupbyFields");
            setModified();
        } else if ("deleteGroupbyField".equals(vae.getActionCommand())) {
            // The deleted row's object comes from the iterator variable; its tree node is removed
            // only when a key was chosen, because rows without a key never got a node.
            QEBIField curField = (QEBIField) FacesUtil.getInteratorVar(vae.getComponent());
            fieldsSetup.getGroupbyFields().remove(curField);
            WebUtil.update("groupbyFields");
            if (StringLib.isNotEmpty(curField.getFieldKey())) {
                removeTreeNode(curField.getFieldKey());
            }
            setModified();
        } else if ("addGroupbyField".equals(vae.getActionCommand())) {
            // Inserts after the clicked row: clicking row 0 puts the new blank field at index 1.
            fieldsSetup.getGroupbyFields().add(FacesUtil.getInteratorIndex(vae.getComponent()) + 1, new QEBIField());
            WebUtil.update("groupbyFields");
            setModified();
        } else if ("addCalcFieldLast".equals(vae.getActionCommand())) {
            fieldsSetup.getCalcFields().add(new QEBICalcField());
            WebUtil.update("calcFields");
            setModified();
        } else if ("deleteCalcField".equals(vae.getActionCommand())) {
            QEBICalcField curField = (QEBICalcField) FacesUtil.getInteratorVar(vae.getComponent());
            fieldsSetup.getCalcFields().remove(curField);
            WebUtil.update("calcFields");
            if (StringLib.isNotEmpty(curField.getFieldKey())) {
                removeTreeNode(curField.getFieldKey());
            }
            setModified();
        } else if ("addCalcField".equals(vae.getActionCommand())) {
            fieldsSetup.getCalcFields().add(FacesUtil.getInteratorIndex(vae.getComponent()) + 1, new QEBICalcField());
            WebUtil.update("calcFields");
            setModified();
        } else if ("addNormalFieldLast".equals(vae.getActionCommand())) {
            fieldsSetup.getNormalFields().add(new QEBIField());
            WebUtil.update("normalFields");
            setModified();
        } else if ("deleteNormalField".equals(vae.getActionCommand())) {
            QEBIField curField = (QEBIField) FacesUtil.getInteratorVar(vae.getComponent());
            fieldsSetup.getNormalFields().remove(curField);
            WebUtil.update("normalFields");
            if (StringLib.isNotEmpty(curField.getFieldKey())) {
                removeTreeNode(curField.getFieldKey());
            }
            setModified();
        } else if ("addNormalField".equals(vae.getActionCommand())) {
            fieldsSetup.getNormalFields().add(FacesUtil.getInteratorIndex(vae.getComponent()) + 1, new QEBIField());
            WebUtil.update("normalFields");
            setModified();
        } else if ("checkEfficiency".equals(vae.getActionCommand())) {
            checkEfficiency();
        } else if ("getEfficiency".equals(vae.getActionCommand())) {
            // Second half of the efficiency check: the client passes back the long-request key,
            // and nothing happens if the cache entry is gone.
            String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
            LongRequestCache cache = LongRequestLib.get(longReqKey);
            if (cache != null) {
                HttpResponse response = (HttpResponse) cache.getResult();
                if (WsLib.isResponseOK(response)) {
                    // On success, the response body replaces the "{efficiency}" placeholder in the
                    // localized message.
                    MessageUtil.postMessage(CawGlobal.getMess("qebiSetup.efficiencyInfo").replace("{efficiency}",
                            WsLib.resolveResponse(response)), false, true);
                } else {
                    MessageUtil.postMessage(WebMessage.MessageType.ERROR,
                            CawGlobal.getMess("qebiSetup.checkEfficiencyFailed"), false, true);
                }
            }
        }
    }

    /**
     * Removes the node from both the server tree and the client tree, and then drops "mainQuery"
     * once it is empty, matching genResultQEBIFieldList, which attaches that branch only when it
     * has children.
     */
    private void removeTreeNode(String key) {
        resultQEBIFieldList.getChildByKey(key).removeSelf();
        TreeUtil.removeNode("resultQEBIFieldList", key);
        DefaultTreeNode mainQueryNode = resultQEBIFieldList.getChildByKey("mainQuery");
        if (mainQueryNode != null && mainQueryNode.getChildCount() == 0) {
            mainQueryNode.removeSelf();
            TreeUtil.removeNode("resultQEBIFieldList", "mainQuery");
        }
    }

    /**
     * Selects every group-by and normal field whose key is a known output column (calculated
     * fields are left out) and makes the group-by keys the pre-group-by fields. It then posts the
     * query as a long request tied to the client's "checkEfficiency" wait action, and
     * getEfficiency later reads the result.
     */
    private void checkEfficiency() {
        EbiGroupbySetup preGroupbySetup = new EbiGroupbySetup();
        checkEfficiencyDto.getSelectCols().clear();
        for (QEBIField groupbyField : fieldsSetup.getGroupbyFields()) {
            if (StringLib.isNotEmpty(groupbyField.getFieldKey()) && ebiOutputColMap.containsKey(groupbyField.getFieldKey())) {
                checkEfficiencyDto.getSelectCols().add(groupbyField.getFieldKey());
                preGroupbySetup.getPreGroupbyFields().add(groupbyField.getFieldKey());
            }
        }
        for (QEBIField normalField : fieldsSetup.getNormalFields()) {
            if (StringLib.isNotEmpty(normalField.getFieldKey()) && ebiOutputColMap.containsKey(normalField.getFieldKey())) {
                checkEfficiencyDto.getSelectCols().add(normalField.getFieldKey());
            }
        }
        // Without any valid group-by column there is nothing to check; the "complete" callback
        // lets the client stop waiting.
        if (preGroupbySetup.getPreGroupbyFields().isEmpty()) {
            MessageUtil.postMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("ebi.noGroupbyField"), false, true);
            FacesUtil.getAssistant().addCallbackParam("complete", true);
            return;
        }
        checkEfficiencyDto.setGroupbySetup(preGroupbySetup);

        if (!filterSetup.getBeList().isEmpty()) {
            checkEfficiencyDto.getArgMap().put("ebiBeId", StringLib.getCollectionString(filterSetup.getBeList()));
        }
        // The chosen BE ids are sent only when the builder uses BE and some are chosen; otherwise
        // every BE with visit right is sent.
        if (ebiUseBe && !filterSetup.getBeList().isEmpty()) {
            checkEfficiencyDto.getArgMap().put("ebiBeId", StringLib.getCollectionString(filterSetup.getBeList()));
        } else {
            checkEfficiencyDto.getArgMap().put("ebiBeId", StringLib.getCollectionString(allBeWithVisitRight));
        }
        // Adds the parameters from the current report option values, keyed through
        // repOptInputParamMap.
        checkEfficiencyDto.getArgMap().putAll(EbiUtil.initEbiQuerySourceParamMap(filterSetup.getReportOption(), repOptInputParamMap));

        String beParam = (String) checkEfficiencyDto.getArgMap().get("ebiBeId");
        // A comma after the first character means several BEs, so 0 is used: "12,15" gives 0,
        // while "12" gives 12.
        long beId = beParam.lastIndexOf(',') > 0 ? 0L : ConvertLib.toLong(beParam);
        // Each turbo filter's saved data becomes an StParameter under its own parameter key, built
        // for that single BE id.
        for (EbiTurboFilter ebiTurboFilter : turboFilters) {
            checkEfficiencyDto.getArgMap().put(ebiTurboFilter.getParamKey(),
                    EbiUtil.createStParameter(ebiTurboFilter.getLookupType(), ebiTurboFilter.getFilterData(), beId));
        }
        WsParameter wsParameter = WsLib.createWsParam("qebiSetup/checkEfficiency", "post");
        wsParameter.setSendEntity(JSON.toJSONString(checkEfficiencyDto));
        WsLib.callLongRequestWs(wsParameter, FacesUtil.getAssistant().registerWaitAction("checkEfficiency").getId());
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        if ("qebisetup_schRun".equals(vce.getComponent().getId())) {
            // Toggling scheduled run only shows or hides the schedule block.
            WebUtil.update("schduleDiv");
        } else if ("ebiMenu".equals(vce.getComponent().getId())) {
            // "oldMenu" holds the last applied menu, so selecting the same menu again does
            // nothing. Clearing the menu resets at once, while a new menu is handed to a
            // client-side script instead of being applied here.
            if (!StringLib.isEqual((String) controller.getVariable("oldMenu"), menuLookupDto.getCode())) {
                if (StringLib.isEmpty(menuLookupDto.getCode())) {
                    menuChanged();
                } else {
                    FacesUtil.getAssistant().execute("qebiSetup.triggerMenuChange()");
                }
            }
        } else if ("groupbyField".equals(vce.getComponent().getId()) || "normalField".equals(vce.getComponent().getId())) {
            // A newly chosen column sets the row's lookup flag from the column pattern and copies
            // its message code. For lookup columns the nested lookup-suffix marker is stripped, so
            // the row label is the column's own.
            QEBIField curField = (QEBIField) FacesUtil.getInteratorVar(vce.getComponent());
            EbiOutputColumn col = ebiOutputColMap.get(curField.getFieldKey());
            CawPattern pattern = col == null ? null : CawGlobal.getPattern(col.getPatternCode());
            if (pattern instanceof LookupPattern) {
                curField.setLookup(true);
            } else {
                curField.setLookup(false);
            }
            String messCode = col == null ? null : col.getMessCode();
            if (curField.isLookup() && MessLib.isNested(messCode)) {
                messCode = messCode.replace("#" + StLookupLib.LOOKUP_SUFFIX + "#", "").trim();
            }
            curField.setMesscode(messCode);
            if ("groupbyField".equals(vce.getComponent().getId())) {
                WebUtil.update("groupbyFields");
            } else {
                WebUtil.update("normalFields");
            }

            // The whole tree is rebuilt, not patched, because a lookup column adds its own
            // top-level branch rather than a single node.
            genResultQEBIFieldList();
            WebUtil.update("resultQEBIFieldList");
        } else if ("calcField".equals(vce.getComponent().getId())) {
            QEBICalcField curField = (QEBICalcField) FacesUtil.getInteratorVar(vce.getComponent());
            EbiOutputColumn calcCol = ebiOutputColMap.get(curField.getFieldKey());
            curField.setMesscode(calcCol == null ? null : calcCol.getMessCode());
            genResultQEBIFieldList();
            WebUtil.update("calcFields", "resultQEBIFieldList");
        } else if ("groupbyFieldMesscode".equals(vce.getComponent().getId())
                || "normalFieldMesscode".equals(vce.getComponent().getId())) {
            QEBIField curField = (QEBIField) FacesUtil.getInteratorVar(vce.getComponent());
            // A lookup field's label prefixes every label in its branch, so the whole tree is
            // rebuilt; other fields have a single node, which is patched in place.
            if (curField.isLookup()) {
                genResultQEBIFieldList();
                WebUtil.update("resultQEBIFieldList");
            } else {
                updateNode(curField.getFieldKey(), curField.getMesscode());
            }
        } else if ("calcFieldMesscode".equals(vce.getComponent().getId())) {
            QEBICalcField curField = (QEBICalcField) FacesUtil.getInteratorVar(vce.getComponent());
            updateNode(curField.getFieldKey(), curField.getMesscode());
        }
    }

    private void menuChanged() {
        // Records the new menu as applied and hides the efficiency check until module info loads
        // again. The old filter and field setups are discarded because their keys belong to the
        // previous menu.
        controller.setVariable("oldMenu", menuLookupDto.getCode());
        controller.setVariable("showCheckEfficiency", false);
        filterSetup = new QEBIFilterSetup();
        fieldsSetup = new QEBIFieldsSetup();
        initEbiInfo();
        genResultQEBIFieldList();
        WebUtil.update("setupContainer", "toolbar");
    }

    @Override
    public boolean validateValue(ValidateEvent ve) {
        String id = ve.getComponent().getId();
        if ("groupbyField".equals(id)) {
            String val = (String) ve.getNewValue();
            if (StringLib.isEmpty(val)) {
                return true;
            }
            if (!fieldsSetup.getCalcFields().stream().filter(field -> val.equals(field.getFieldKey())).
                    collect(Collectors.toList()).isEmpty()) {
                return false;
            }
            if (!fieldsSetup.getNormalFields().stream().filter(field -> val.equals(field.getFieldKey())).
                    collect(Collectors.toList()).isEmpty()) {
                return false;
            }
            int index = FacesUtil.getInteratorIndex(ve.getComponent());
            for (int i = 0; i < fieldsSetup.getGroupbyFields().size(); i++) {
                if (i != index && val.equals(fieldsSetup.getGroupbyFields().get(i).getFieldKey())) {
                    return false;
                }
            }
        } else if ("calcField".equals(id)) {
            String val = (String) ve.getNewValue();
            if (StringLib.isEmpty(val)) {
                return true;
            }
            if (!fieldsSetup.getGroupbyFields().stream().filter(field -> val.equals(field.getFieldKey())).
                    collect(Collectors.toList()).isEmpty()) {
                return false;
            }
            if (!fieldsSetup.getNormalFields().stream().filter(field -> val.equals(field.getFieldKey())).
                    collect(Collectors.toList()).isEmpty()) {
                return false;
            }
            int index = FacesUtil.getInteratorIndex(ve.getComponent());
            for (int i = 0; i < fieldsSetup.getCalcFields().size(); i++) {
                if (i != index && val.equals(fieldsSetup.getCalcFields().get(i).getFieldKey())) {
                    return false;
                }
            }
        } else if ("normalField".equals(id)) {
            String val = (String) ve.getNewValue();
            if (StringLib.isEmpty(val)) {
                return true;
            }
            if (!fieldsSetup.getGroupbyFields().stream().filter(field -> val.equals(field.getFieldKey())).
                    collect(Collectors.toList()).isEmpty()) {
                return false;
            }
            if (!fieldsSetup.getCalcFields().stream().filter(field -> val.equals(field.getFieldKey())).
                    collect(Collectors.toList()).isEmpty()) {
                return false;
            }
            int index = FacesUtil.getInteratorIndex(ve.getComponent());
            for (int i = 0; i < fieldsSetup.getNormalFields().size(); i++) {
                if (i != index && val.equals(fieldsSetup.getNormalFields().get(i).getFieldKey())) {
                    return false;
                }
            }
        } else if ("endDate".equals(ve.getComponent().getId())) {
            // Dates are checked against the other end of the schedule; an end before the start
            // fails, and a missing date on either side passes.
            Date startDate = schDto.getStartDate();
            Date endDate = (Date) ve.getNewValue();
            if (startDate != null && endDate != null && endDate.before(startDate)) {
                return false;
            }
        } else if ("startDate".equals(ve.getComponent().getId())) {
            Date endDate = schDto.getEndDate();
            Date startDate = (Date) ve.getNewValue();
            if (startDate != null && endDate != null && endDate.before(startDate)) {
                return false;
            }
        }
        // Values that pass these checks still go through the parent class's validation.
        return super.validateValue(ve);
    }

    @Override
    public void afterCreated(ModuleAction action) {
        // Creating, reading and refreshing all rebuild the screen state from the stored JSON.
        init();
    }

    @Override
    public void afterRead(ModuleAction action) {
        init();
    }

    @Override
    public void afterRefresh(ModuleAction action) {
        init();
    }

    @Override
    public void beforeSave(ModuleAction action) {
        // Every save path first serializes the current state into the main data columns.
        updateData();
    }

    @Override
    public void beforeSaveDraft(ModuleAction action) {
        updateData();
    }

    @Override
    public void beforeSaveTemplate(ModuleAction action) {
        updateData();
    }

    private void init() {
        // The order matters: filterSetup and fieldsSetup must be parsed before initEbiMenuDto,
        // because initEbiInfo prunes filterSetup's BE list and builds the result tree from
        // fieldsSetup. Without an entity, the earlier state stays as it was.
        controller.setVariable("showCheckEfficiency", false);
        if (getEntity() != null) {
            initTimeScheduleDto();
            initFilterSetup();
            initGroupbySetup();
            initEbiMenuDto();
        }
    }

    private void initTimeScheduleDto() {
        // Every setup column lives in row 1 of the main data; an empty string gives a default
        // object.
        String schJson = getMainData().getString(1, "schJson");
        if (StringLib.isEmpty(schJson)) {
            schDto = new TimeScheduleDto();
        } else {
            schDto = JSON.parseObject(schJson, TimeScheduleDto.class);
        }
    }

    private void initFilterSetup() {
        String filterSetupJSON = getMainData().getString(1, "filterSetup");
        if (StringLib.isEmpty(filterSetupJSON)) {
            filterSetup = new QEBIFilterSetup();
        } else {
            filterSetup = JSON.parseObject(filterSetupJSON, QEBIFilterSetup.class);
        }
    }

    /**
     * Despite its name, this no-argument overload only loads fieldsSetup; the one-argument
     * overload builds the option trees.
     */
    private void initGroupbySetup() {
        String fieldsSetupJSON = getMainData().getString(1, "fieldsSetup");
        if (StringLib.isEmpty(fieldsSetupJSON)) {
            fieldsSetup = new QEBIFieldsSetup();
        } else {
            fieldsSetup = JSON.parseObject(fieldsSetupJSON, QEBIFieldsSetup.class);
        }
    }

    private void initEbiMenuDto() {
        if (menuLookupDto == null) {
            menuLookupDto = new StLookupDto();
        }
        // An unknown or empty stored code leaves a placeholder selection and skips initEbiInfo, so
        // the field options keep whatever was built before.
        String menuCode = getMainData().getString(1, "ebiCode");
        MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
        if (menu == null) {
            menuLookupDto.setId(-1L);
            menuLookupDto.setCode("");
            menuLookupDto.setDesc("");
        } else {
            menuLookupDto.setId(1L);
            menuLookupDto.setCode(menuCode);
            menuLookupDto.setDesc(CawGlobal.getMess(menu.getMessCode()));
            initEbiInfo();
        }
        // Stored so that valueChange can tell a real menu change from reselecting the same menu.
        controller.setVariable("oldMenu", menuLookupDto.getCode());
    }

    /**
     * write menu, schedule, filter and fields setup back to main data
     */
    private void updateData() {
        if (getEntity() == null) {
            return;
        }
        getMainData().setString(1, "ebiCode", menuLookupDto.getCode());
        // With scheduled run off, the schedule is blanked rather than kept.
        if (getMainData().getBoolean(1, "schRun")) {
            getMainData().setString(1, "schJson", JSON.toJSONString(schDto));
        } else {
            getMainData().setString(1, "schJson", "");
        }
        // BE selections persist only when the builder uses BE.
        if (!ebiUseBe) {
            filterSetup.getBeList().clear();
        }
        if (!isShowReportOption()) {
            filterSetup.getBeList().clear();
            filterSetup.getReportOption().getCriterias().clear();
        }
        // Rebuilt from the current turbo filters each time, so keys from an earlier menu are not
        // kept.
        filterSetup.getTurboFilterMap().clear();
        if (isShowTurboFilter()) {
            for (EbiTurboFilter ebiTurboFilter : turboFilters) {
                filterSetup.getTurboFilterMap().put(ebiTurboFilter.getParamKey(), ebiTurboFilter.getFilterData());
            }
        }
        getMainData().setString(1, "filterSetup", JSON.toJSONString(filterSetup));
        getMainData().setString(1, "fieldsSetup", JSON.toJSONString(fieldsSetup));
    }

    @Override
    public List<FieldLocator> versionCompare(SqlEntity entity, SqlEntity comparedEntity) {
        List<FieldLocator> result = ListLib.newList();
        SqlTable mainData = entity.getMainData();
        SqlTable oldMainData = comparedEntity.getMainData();
        if (mainData.getBoolean(1, "schRun") && oldMainData.getBoolean(1, "schRun")) {
            String schJson = mainData.getString(1, "schJson");
            TimeScheduleDto dto = null;
            if (StringLib.isEmpty(schJson)) {
                dto = new TimeScheduleDto();
            } else {
                dto = JSON.parseObject(schJson, TimeScheduleDto.class);
            }

            schJson = oldMainData.getString(1, "schJson");
            TimeScheduleDto comparedDto = null;
            if (StringLib.isEmpty(schJson)) {
                comparedDto = new TimeScheduleDto();
            } else {
                comparedDto = JSON.parseObject(schJson, TimeScheduleDto.class);
            }

            FieldLocator locator = VersionCompareUtil.compareTimeSchedule(dto, comparedDto, "timeSchedule.remark");

            if (locator != null) {
                result.add(locator);
            }
        }
        return result;
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        // The BE lookup is limited by an IN condition to the frame's BE ids, and the condition is
        // added only when genInCond returns one.
        if ("beSetup".equals(event.getComponentId())) {
            StParameter stParameter = (StParameter) event.getSource();
            Set<Long> beSet = new HashSet<>();
            for (int i = 0; i < filterBeIds.length; i++) {
                beSet.add(filterBeIds[i]);
            }
            FormatCond idCond = StLookupLib.genInCond("id", beSet);
            if (idCond != null) {
                stParameter.getAppendConds().add(idCond);
            }
        } else if ("ebiMenu".equals(event.getComponentId())) {
            // The menu lookup asks for a right check and the QuerySet set type.
            StParameter stParameter = (StParameter) event.getSource();
            stParameter.addParam("checkRight", true);
            stParameter.addParam("setType", SetType.QuerySet.name());
        }
    }

    private void initEbiInfo() {
        // Rebuilds everything that depends on the chosen menu. It reads the builder entity, loads
        // module info and input parameters, and splits the builder criterias into report options
        // and turbo-filter info. It then builds the report-option fields, lets the handler adjust
        // the output columns, and builds the turbo filters, the pruned normal filter, the column
        // tree, the option trees and the result tree. If there is no menu or the builder read
        // fails, it returns early and leaves the earlier state as it was.
        String ebiMenuCode = menuLookupDto.getCode();
        MenuItemConfig menuItemConfig = CawGlobal.getNavMenu(ebiMenuCode);
        if (menuItemConfig == null) {
            return;
        }
        // A menu copied from another points to its source builder through srcMenuCode; otherwise
        // the menu code itself is the builder code.
        String ebiBuilderCode = menuItemConfig.getSrcMenuCode();
        if (StringLib.isEmpty(ebiBuilderCode)) {
            ebiBuilderCode = ebiMenuCode;
        }
        WsParameter wsParameter = WsLib.createWsParam("ebiBuilder/readEbiBuilder", "get");
        wsParameter.addQueryParam("builderCode", ebiBuilderCode);
        wsParameter.addQueryParam("actionMenu", "qebiSetup");
        HttpResponse response = WsLib.callWs(wsParameter);
        if (!WsLib.isResponseOK(response)) {
            return;
        }
        SqlEntity ebiBuilderEntity = WsLib.resolveResponseAsEntity(response);

        // Insertion order is kept so that turbo filters appear in the order they were found.
        Map<String, JSONObject> turboFilterInfoMap = new LinkedHashMap<>();
        repOptInputParamMap = new HashMap<>();

        initEbiModuleInfo(ebiBuilderEntity.getMainData(), turboFilterInfoMap);

        JSONArray ebiBuilderRepOpt = new JSONArray();
        JSONObject ebiBuilderTurboFilter = new JSONObject();
        EbiUtil.handleEbiBuilderFilter(ebiBuilderEntity.getData("ebibuildercriterias"), ebiBuilderRepOpt,
                repOptInputParamMap, turboFilterInfoMap, ebiBuilderTurboFilter);

        initReportOpt(ebiBuilderRepOpt);

        // Runs after module info and builder criteria are loaded, since the handler needs both the
        // output columns and the current report option values.
        if (ebiHandler != null) {
            Map<String, Object> reportOptionMap = EbiUtil.initEbiQuerySourceParamMap(filterSetup.getReportOption(),
                    repOptInputParamMap);
            ebiHandler.handleOutputCol(ebiOutputColMap, reportOptionMap);
        }

        initTurboFilter(turboFilterInfoMap, ebiBuilderTurboFilter);

        initNormalFilter();

        JSONArray ebiOutputColTreeJSON = initNormalFilterFields();

        initGroupbySetup(ebiOutputColTreeJSON);
    }

    private void initEbiModuleInfo(final SqlTable ebiBuilder, final Map<String, JSONObject> turboFilterInfoMap) {
        String ebiHandlerPath = ebiBuilder.getString(1, "ebiHandler");
        ebiHandler = null;
        if (StringLib.isNotEmpty(ebiHandlerPath)) {
            // Loads the handler class by name with its no-argument constructor.
            try {
                // If the handler class cannot be loaded, the error is printed and no handler
                // is used.
                ebiHandler = (EbiHandler) ClassLib.forName(ebiHandlerPath).newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ebiUseBe = ebiBuilder.getBoolean(1, "useBe");
        String moduleCode = ebiBuilder.getString(1, "moduleCode");
        if (StringLib.isNotEmpty(moduleCode)) {
            Module module = CawGlobal.getModule(moduleCode);
            if (module != null) {
                ebiUseBe = module.showBeOption();
            }
        }

        // Exposed to the page through the controller.
        controller.setVariable("reportOptionNum", ebiBuilder.getInteger(1, "reportOptionNum"));

        allBeWithVisitRight.clear();
        FrameBeInfo frameBeInfo = WebUtil.getFrameBeInfo(menuLookupDto.getCode());
        filterBeIds = new long[frameBeInfo.getBeList().size()];
        for (int i = 0; i < frameBeInfo.getBeList().size(); i++) {
            filterBeIds[i] = frameBeInfo.getBeList().get(i).getId();
            allBeWithVisitRight.add(filterBeIds[i]);
        }
        // Walks backward so that removing by index does not skip entries. For example, with
        // [3,7,9] where 7 is not allowed: i=2 keeps 9, i=1 removes 7, and i=0 keeps 3.
        for (int i = filterSetup.getBeList().size() - 1; i >= 0; i--) {
            if (!allBeWithVisitRight.contains(filterSetup.getBeList().get(i))) {
                filterSetup.getBeList().remove(i);
            }
        }

        WsParameter wsParameter = WsLib.createWsParam("ebi/getEbiModuleInfo", "get");
        wsParameter.addQueryParam("uid", ConvertLib.toString(CawContext.getUser().getUid()));
        wsParameter.addQueryParam("ebiCode", ebiBuilder.getString(1, "code"));
        wsParameter.addQueryParam("qSourceType", ebiBuilder.getString(1, "qSourceType"));
        wsParameter.addQueryParam("qSourceId", ConvertLib.toString(ebiBuilder.getLong(1, "qSourceId")));
        wsParameter.addQueryParam("beIds", StringLib.getCollectionString(allBeWithVisitRight));
        HttpResponse response = WsLib.callWs(wsParameter);
        // Only a successful call replaces the output columns and the efficiency query, and it adds
        // module input parameters to both maps.
        if (WsLib.isResponseOK(response)) {
            EbiModuleInfo ebiModuleInfo = JSON.parseObject(WsLib.resolveResponse(response), EbiModuleInfo.class);
            EbiUtil.handleInputParams(ebiModuleInfo.getInputParam(), repOptInputParamMap, turboFilterInfoMap);
            ebiOutputColMap = QEBIUtil.getOutputFields(ebiModuleInfo);
            initCheckEfficiencyDto(ebiBuilder);
        }
    }

    private void initCheckEfficiencyDto(final SqlTable ebiBuilder) {
        checkEfficiencyDto = new PrepareDto();

        checkEfficiencyDto.setId(ebiBuilder.getLong(1, "qSourceId"));
        // valueOf throws IllegalArgumentException when the stored source type is not a SetType
        // constant name.
        checkEfficiencyDto.setSetType(SetType.valueOf(ebiBuilder.getString(1, "qSourceType")));
        checkEfficiencyDto.setFormulaCols(EbiUtil.genFormulaCols(ebiOutputColMap));
        checkEfficiencyDto.setEbiHandler(ebiBuilder.getString(1, "ebiHandler"));

        controller.setVariable("showCheckEfficiency", true);
    }

    private void initReportOpt(final JSONArray ebiBuilderRepOpt) {
        // The builder's report options and filterSetup are first passed to
        // QEBIUtil.handleReportOption, and then one filter field is built per option.
        QEBIUtil.handleReportOption(ebiBuilderRepOpt, filterSetup);
        repOptFields = new FilterFieldData();
        for (int i = 0; i < ebiBuilderRepOpt.size(); i++) {
            String ebiBuilderRepOptCode = ebiBuilderRepOpt.getJSONObject(i).getString("field");
            EbiInputParam inputParam = repOptInputParamMap.get(ebiBuilderRepOptCode);
            String messCode = inputParam.getMessCode();
            // An option without its own message code uses its code as the label.
            if (StringLib.isEmpty(messCode)) {
                messCode = ebiBuilderRepOptCode;
            }
            FilterField filterField = FilterField.createField(ebiBuilderRepOptCode, "", messCode,
                    inputParam.getPattern());
            filterField.setOption("messCode", messCode);
            // Marks options whose input is a criteria, so the page can treat them apart from plain
            // values.
            filterField.setOption("isCriteriaType", InputDataType.Criteria.equals(inputParam.getDataType()));
            repOptFields.addField(filterField);
        }
    }

    private void initTurboFilter(final Map<String, JSONObject> turboFilterInfoMap, final JSONObject ebiBuilderTurboFilter) {
        // One turbo filter per collected parameter key; each gets its lookup type and label from
        // the info JSON.
        turboFilters = new LinkedList<>();
        for (Map.Entry<String, JSONObject> entry : turboFilterInfoMap.entrySet()) {
            EbiTurboFilter turboFilter = new EbiTurboFilter();
            turboFilter.setParamKey(entry.getKey());
            turboFilter.setLookupType(entry.getValue().getString("lookupType"));
            turboFilter.setLabelMessCode(entry.getValue().getString("mess"));

            Set<String> fieldKeySet = new HashSet<>();
            // Folders become groups and the other fields become filter fields, and only leaf keys
            // are collected for restoring saved data.
            EbiUtil.getTurboFilterFields(turboFilter.getLookupType(), ebiUseBe).stream().forEach(field -> {
                if (field.isFolder()) {
                    turboFilter.addField(FilterField.createGroup(field.getKey(), field.getParentKey(), field.getMess()));
                } else {
                    turboFilter.addField(FilterFieldUtil.createField(field.getKey(), field.getParentKey(),
                            field.getMess(), field.getPattern(), field.getLookupType(), field.getLookupField()));

                    fieldKeySet.add(field.getKey());
                }
            });

            // Restores the saved filter data for this key, using the leaf keys and the builder's
            // own turbo-filter defaults.
            turboFilter.setFilterData(
                    QEBIUtil.getTurboFilterData(entry.getKey(), filterSetup, ebiBuilderTurboFilter, fieldKeySet));
            turboFilters.add(turboFilter);
        }
    }

    private void initNormalFilter() {
        // Maps each column code to its field right (a repeated code keeps the last one), applies
        // the rights to the saved normal filter, and then drops groups left empty.
        Map<String, FieldRight> fieldRightMap = new HashMap<>();
        for (EbiOutputColumn column : ebiOutputColMap.values()) {
            fieldRightMap.put(column.getCode(), column.getFieldRight());
        }
        EbiUtil.applyFRToDataFilter(filterSetup.getNormalFilter(), fieldRightMap);
        EbiUtil.clearEmptyFilterGroupDto(filterSetup.getNormalFilter());
    }

    private JSONArray initNormalFilterFields() {
        // The column tree JSON is built once, used for the normal filter fields, and returned for
        // the option trees.
        JSONArray ebiOutputColTreeJSON = EbiWebUtil.genOutputColTreeData(ebiOutputColMap, null, null, null, false);
        normalFilterFields = EbiWebUtil.prepareFilterTreeNode(ebiOutputColTreeJSON, true);
        return ebiOutputColTreeJSON;
    }

    private void initGroupbySetup(final JSONArray ebiOutputColTreeJSON) {
        initGroupbyTreeCombo(ebiOutputColTreeJSON);
        genResultQEBIFieldList();
    }

    private void initGroupbyTreeCombo(final JSONArray ebiOutputColTreeJSON) {
        // All three trees get every folder and share the same node objects. Group-by and normal
        // get every leaf, while the numeric tree gets only leaves whose data type is "Num" and
        // that are neither user formulas nor id fields.
        groupbyFieldOption = new TreeComboData();
        numFieldOption = new TreeComboData();
        normalFieldOption = new TreeComboData();
        List<MessTreeComboNode> folderList = ListLib.newList();
        for (int i = 0; i < ebiOutputColTreeJSON.size(); i++) {
            JSONObject field = ebiOutputColTreeJSON.getJSONObject(i);
            MessTreeComboNode node = new MessTreeComboNode(field.getString("id"), field.getString("pId"),
                    field.getString("messCode"), field.getString("fieldName"));
            if (field.getBooleanValue("isParent")) {
                folderList.add(node);
                node.setFolder(true);
                groupbyFieldOption.addNode(node);
                numFieldOption.addNode(node);
                normalFieldOption.addNode(node);
            } else {
                groupbyFieldOption.addNode(node);
                if (!EbiFieldType.udfFormula.getFieldType().equals(field.getString("fieldType"))
                && !field.getBooleanValue("isIdField") && "Num".equals(field.getString("dataType"))) {
                    numFieldOption.addNode(node);
                }
                normalFieldOption.addNode(node);
            }
        }
        // Folders without leaves are removed from the group-by and numeric trees only; the normal
        // tree keeps them.
        removeEmptyFolder(groupbyFieldOption, folderList);
        removeEmptyFolder(numFieldOption, folderList);
    }

    private void removeEmptyFolder(final TreeComboData treeComboData, final List<MessTreeComboNode> folderList) {
        // For each folder, descendants are searched breadth-first: children is extended while the
        // index loop runs, so nodes added later are visited too. The search stops at the first
        // leaf. For example, folder A holding folder B, which holds leaf x, gives children [B],
        // then [B, x], and x marks A as valid. Only the folder nodes themselves are dropped from
        // the tree.
        List<ZTreeSimpleNode> allNodes = treeComboData.getNode();
        Set<String> invalidFolder = new HashSet<>();
        for (MessTreeComboNode folder : folderList) {
            boolean hasLeaf = false;
            List<ZTreeSimpleNode> children = allNodes.stream()
                    .filter(node -> StringLib.isEqual(folder.getKey(), node.getParentKey())).collect(Collectors.toList());
            for (int i = 0; i < children.size(); i++) {
                MessTreeComboNode child = (MessTreeComboNode) children.get(i);
                if (!child.isFolder()) {
                    hasLeaf = true;
                    break;
                }
                children.addAll(allNodes.stream()
                        .filter(node -> StringLib.isEqual(child.getKey(), node.getParentKey())).collect(Collectors.toList()));
            }
            if (!hasLeaf) {
                invalidFolder.add(folder.getKey());
            }
        }
        if (!invalidFolder.isEmpty()) {
            treeComboData.setNode(allNodes.stream().filter(node -> !invalidFolder.contains(node.getKey()))
                    .collect(Collectors.toList()));
        }
    }

    private void genResultQEBIFieldList() {
        // Rebuilt from scratch on every call. Labels are resolved in the user's language, or
        // sys_en when there is no user.
        resultQEBIFieldList = new DefaultTreeNode("root", "root");
        resultQEBIFieldList.setOpen(true);
        DefaultTreeNode mainQuery = new DefaultTreeNode("mainQuery", CawGlobal.getMess("q.querySet.mainQuery"));
        mainQuery.setTreeNodeMessCode("q.querySet.mainQuery");
        boolean showMainQuery = false;

        MyMessLang lang = null;
        if (CawContext.getUser() == null) {
            lang = MessLib.getMessInfo().getLang(MessLib.sys_en);
        } else {
            lang = MessLib.getMessInfo().getLang(CawContext.getUser().getLang());
        }

        // Every calculated field with a key goes under "mainQuery"; rows without a key are
        // skipped.
        for (QEBICalcField calcField : fieldsSetup.getCalcFields()) {
            String fieldKey = calcField.getFieldKey();
            if (StringLib.isEmpty(fieldKey)) {
                continue;
            }
            DefaultTreeNode node = new DefaultTreeNode(fieldKey, null, mainQuery);
            node.setTreeNodeMessCode(getNodeMess(null, calcField.getMesscode(), lang));
            if (!showMainQuery) {
                showMainQuery = true;
            }
        }

        if (genGroupbyNormalFields(fieldsSetup.getGroupbyFields(), mainQuery, lang) && !showMainQuery) {
            showMainQuery = true;
        }
        if (genGroupbyNormalFields(fieldsSetup.getNormalFields(), mainQuery, lang) && !showMainQuery) {
            showMainQuery = true;
        }

        // "mainQuery" is attached only when it received at least one node, so an empty branch
        // never shows.
        if (showMainQuery) {
            mainQuery.setParent(resultQEBIFieldList);
        }
    }

    private boolean genGroupbyNormalFields(final List<QEBIField> qebiFields, final DefaultTreeNode mainQuery, final MyMessLang lang) {
        // Fields on lookup columns that have a format source become their own top-level branch of
        // the root and do not count toward the result. Every other keyed field goes under
        // mainQuery, and the method returns true when at least one did.
        boolean showMainQuery = false;
        for (QEBIField qebiField : qebiFields) {
            String fieldKey = qebiField.getFieldKey();
            if (StringLib.isEmpty(fieldKey)) {
                continue;
            }
            String messcode = qebiField.getMesscode();
            EbiOutputColumn column = ebiOutputColMap.get(fieldKey);
            if (column != null) {
                CawPattern pattern = CawGlobal.getPattern(column.getPatternCode());
                if (pattern instanceof LookupPattern) {
                    SearchFormatSrc formatSrc = StLookupLib.getFormatSrc(column.getPatternCode(), true);
                    if (formatSrc != null) {
                        DefaultTreeNode extLookup = new DefaultTreeNode(fieldKey, null, resultQEBIFieldList);
                        extLookup.setTreeNodeMessCode(getNodeMess(null, messcode, lang));
                        // The first pass creates every folder, keyed "fieldKey.searchKey", so the
                        // second pass can attach nodes whatever the order of the show fields.
                        Map<String, DefaultTreeNode> folderMap = new HashMap<>();
                        for (SearchField searchField : formatSrc.getShowFields()) {
                            if (searchField.isFolder()) {
                                String folderMess = getNodeMess(messcode, searchField.getMess(), lang);
                                DefaultTreeNode folder = new DefaultTreeNode(fieldKey + "." + searchField.getKey(), null);
                                folder.setTreeNodeMessCode(folderMess);
                                folderMap.put(searchField.getKey(), folder);
                            }
                        }
                        for (SearchField searchField : formatSrc.getShowFields()) {
                            DefaultTreeNode node = null;
                            if (folderMap.containsKey(searchField.getKey())) {
                                node = folderMap.get(searchField.getKey());
                            } else {
                                // Show fields that are lookups themselves are left out of the
                                // branch.
                                if (CawGlobal.getPattern(searchField.getPattern()) instanceof LookupPattern) {
                                    continue;
                                }
                                String fieldMess = getNodeMess(messcode, searchField.getMess(), lang);
                                node = new DefaultTreeNode(fieldKey + "." + searchField.getKey(), null);
                                node.setTreeNodeMessCode(fieldMess);
                            }
                            // Nodes whose parent key names a known folder go under that folder;
                            // all others go directly under the lookup branch. Folders are placed
                            // the same way.
                            if (!StringLib.isEmpty(searchField.getParentKey())
                                    && folderMap.containsKey(searchField.getParentKey())) {
                                node.setParent(folderMap.get(searchField.getParentKey()));
                            } else {
                                node.setParent(extLookup);
                            }
                        }
                        // A lookup field handled here must not also appear under mainQuery.
                        continue;
                    }
                }
            }
            DefaultTreeNode node = new DefaultTreeNode(fieldKey, null, mainQuery);
            node.setTreeNodeMessCode(getNodeMess(null, messcode, lang));
            if (!showMainQuery) {
                showMainQuery = true;
            }
        }
        return showMainQuery;
    }

    private String getNodeMess(final String lookupColMess, final String searchFieldMess, final MyMessLang lang) {
        // Joins the message codes from the lookup column label, if any, and the field label, and
        // resolves them in the given language, so a lookup's sub-node is labelled with both.
        List<String> messCodes = MessLib.getMessCodes(lookupColMess, false);
        messCodes.addAll(MessLib.getMessCodes(searchFieldMess, false));
        return EbiUtil.concatMess(messCodes, lang);
    }

    private void updateNode(final String fieldKey, final String messcode) {
        // A key with no node in the tree is ignored; otherwise the label text and code are updated
        // and the client tree node is refreshed.
        DefaultTreeNode node = resultQEBIFieldList.getChildByKey(fieldKey);
        if (node != null) {
            node.setTreeNodeMess(CawGlobal.getMess(messcode));
            node.setTreeNodeMessCode(messcode);
            TreeUtil.updateNode("resultQEBIFieldList", node);
        }
    }

    public String getSrcModule(final String lookupType) {
        // Returns the access module of the lookup type's search info, or an empty string when the
        // type is unknown.
        StSearchInfo searchInfo = CawGlobal.getSearchInfo(lookupType);
        if (searchInfo != null) {
            return searchInfo.getAccessModule();
        }
        return "";
    }

    public boolean isShowReportOption() {
        // True when the builder uses BE or at least one report option criteria exists; updateData
        // clears the BE list and criterias when this is false.
        return isEbiUseBe() || filterSetup.getReportOption().getCriterias().size() > 0;
    }

    public boolean isShowTurboFilter() {
        return turboFilters != null && !turboFilters.isEmpty();
    }

    public StLookupDto getMenuLookupDto() {
        return menuLookupDto;
    }

    public void setMenuLookupDto(final StLookupDto menuLookupDto) {
        this.menuLookupDto = menuLookupDto;
    }

    public TimeScheduleDto getSchDto() {
        return schDto;
    }

    public boolean isEbiUseBe() {
        return ebiUseBe;
    }

    public QEBIFilterSetup getFilterSetup() {
        return filterSetup;
    }

    public FilterFieldData getNormalFilterFields() {
        return normalFilterFields;
    }

    public long[] getFilterBeIds() {
        return filterBeIds;
    }

    public TreeComboData getGroupbyFieldOption() {
        return groupbyFieldOption;
    }

    public TreeComboData getNumFieldOption() {
        return numFieldOption;
    }

    public DefaultTreeNode getResultQEBIFieldList() {
        return resultQEBIFieldList;
    }

    public List<EbiTurboFilter> getTurboFilters() {
        return turboFilters;
    }

    public FilterFieldData getRepOptFields() {
        return repOptFields;
    }

    public QEBIFieldsSetup getFieldsSetup() {
        return fieldsSetup;
    }

    public TreeComboData getNormalFieldOption() {
        return normalFieldOption;
    }

    @Override
    public StParameter paramDecorator(StParameter param) {
        FormatCond cond = new FormatCond();
        cond.setLeftField("qebiSetupId");
        cond.setOperator(Operators.EQUAL.getValue());
        cond.setRightField(ConvertLib.toString(getModuleController().getId()));
        param.getAppendConds().add(cond);
        return param;
    }

    @Override
    public SqlTable dataDecorator(final SqlTable data, final StParameter param) {
        // Adds an "error" column and fills it, row by row, with the localized text of "errorMess";
        // rows without one leave it unset.
        data.addField(new SqlTableField("error", String.class));
        for (int i : data) {
            String errorMess = data.getString(i, "errorMess");
            if (StringLib.isNotEmpty(errorMess)) {
                data.setString(i, "error", CawGlobal.getMess(errorMess));
            }
        }
        return data;
    }

    public SearchGridModel getLogTable() {
        return logTable;
    }

    private void setModified() {
        // Tells the client frame that the record has unsaved changes.
        FacesUtil.getAssistant().execute("myFrame.setModified(true)");
    }

    @Override
    public void updateToolbar(final ToolbarStatus.ActionStatus status) {
        // Draft and template actions are both disabled and hidden on this screen.
        if ("saveAsDraft".equals(status.getName()) || "saveAsTemplate".equals(status.getName()) ||
                "draft".equals(status.getName()) || "template".equals(status.getName())) {
            status.setDisable(true);
            status.setVisible(false);
        }
    }



}
