/*
 * Backs the EBI report page as one view-scoped JSF bean. At startup it reads the builder record,
 * module info and saved format through web services. From these it builds the output-column tree,
 * the field rights, the report options, the turbo (lookup) filters and the data filter. Client
 * commands reach actionPerformed, and dialog results come back through dialogCallback. Data loads
 * run on a background thread. The thread prepares a server query context (contextId), loads table,
 * pivot or chart data into a WaitActionResult, and hands that result to LongRequestLib, where the
 * client collects it with the afterWaitAction command. fieldRightMap and hiddenFRAffectFormat are
 * shared by almost every step and decide which format parts a user may see.
 */
package com.zaldator.bean.view.module.ebi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.ds.DataMaskLib;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameBeInfo;
import com.zaldator.core.share.ebi.EbiContext;
import com.zaldator.core.share.ebi.EbiContextData;
import com.zaldator.core.share.ebi.EbiGroupbySetup;
import com.zaldator.core.share.ebi.EbiHandler;
import com.zaldator.core.share.ebi.EbiInputParam;
import com.zaldator.core.share.ebi.EbiModuleInfo;
import com.zaldator.core.share.ebi.EbiOutputColumn;
import com.zaldator.core.share.ebi.EbiTableSetting;
import com.zaldator.core.share.ebi.EbiUtil;
import com.zaldator.core.share.ebi.EbiViewSetting;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.SearchField;
import com.zaldator.core.share.meta.search.SearchFormatSrc;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.query.InputDataType;
import com.zaldator.core.share.query.SetType;
import com.zaldator.core.share.query.SqlExpression;
import com.zaldator.core.share.searchdto.BeLookupDto;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.config.WaitActionResult;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;
import com.zaldator.UserDto;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.util.FilterFieldUtil;
import com.zaldator.bean.view.FrameController;
import com.zaldator.bean.view.FrameData;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.data.sort.SortField;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UserSettingDto;
import com.zaldator.core.share.dto.formula.FormulaDto;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.dto.query.ContinuePrepareDto;
import com.zaldator.core.share.dto.query.PrepareDto;
import com.zaldator.core.share.dto.query.PreparedResult;
import com.zaldator.core.share.dto.query.SelectDataDto;
import com.zaldator.core.share.dto.query.SelectedResult;
import com.zaldator.core.share.ebi.EbiChartSetting;
import com.zaldator.core.share.ebi.EbiExportContext;
import com.zaldator.core.share.ebi.EbiExportTask;
import com.zaldator.core.share.ebi.EbiFieldFormatUtil;
import com.zaldator.core.share.ebi.EbiPivotSetting;
import com.zaldator.core.share.ebi.export.EbiExportSetup;
import com.zaldator.core.share.ebi.export.EbiExportUtil;
import com.zaldator.core.share.ebi.util.EbiChartUtil;
import com.zaldator.core.share.handler.EbiPageHandlerLib;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.DateFormatLib;
import com.zaldator.core.share.lib.EntityLib;
import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.SqlTableLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.message.CheckResult;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.meta.search.WebLink;
import com.zaldator.core.share.progress.ProcessStatus;
import com.zaldator.core.share.progress.ProgressUtil;
import com.zaldator.core.share.query.QuerySetOutputColumn;
import com.zaldator.core.share.query.QuerySetOutputInfo;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.udf.FormulaLib;
import com.zaldator.ui.application.WaitAction;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.TreeComboData;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.ActionMessage;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebMessage;
import com.zaldator.web.component.ebifilter.EbiFilterConfig;
import com.zaldator.web.component.filtercriteria.FilterCriteriaConfig;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterField;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.config.MessTreeComboNode;
import com.zaldator.web.config.WaitExeResult;
import com.zaldator.web.util.MessageUtil;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import javax.faces.event.AjaxBehaviorEvent;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.governors.MaxPagesGovernorException;

/**
 * One instance lives per page view. It implements EbiContext and passes itself to EbiUtil and
 * EbiExportUtil, so those helpers can call back into selectData, initContext, formatField,
 * nameField and getContextData while they load or export data.
 */
@ManagedBean
@ViewScoped
public class EbiBean extends ViewBean implements EbiContext {

    private static final long serialVersionUID = -4670114250089415482L;

    /**
     * Counts data preparations running at once across every EbiBean in the JVM, because the field
     * is static. refreshView raises and lowers it only inside synchronized blocks on
     * EbiBean.class, and isOverMaxRunningEbiCount compares it with the global maximum report
     * count.
     */
    private static int runningEbiCount = 0;
    /**
     * The menu code of the current frame. It is sent with most web-service calls and stored into
     * saved formats.
     */
    private String menuCode = "";
    /**
     * The code of the builder behind this report. It starts from the module's source menu code and
     * falls back to menuCode. Formats are accepted only when their ebiBuilderCode equals this
     * value.
     */
    private String ebiBuilderCode = "";
    /**
     * Fully qualified class name of the builder's optional handler. It is instantiated by
     * reflection in initEbiBuilderInfo and is also sent in the PrepareDto so the server can use
     * it.
     */
    private String ebiHandlerPath = "";
    /**
     * Null when the builder names no handler or instantiation fails. Each use in this class checks
     * for null before calling it.
     */
    private EbiHandler ebiHandler = null;
    private Set<String> fixedFormatColSet = null; // if defaultFormat exist, use this object to check which column need to be hide
    /**
     * Zero means no prepared server context exists. refreshView prepares a new one when this is
     * zero or a reload is requested, and data is read only while it is positive.
     */
    private long contextId = 0;

    // Output Filed Tree
    private Map<String, EbiOutputColumn> ebiOutputCols = new HashMap<>();
    /**
     * Client-side tree of the visible output columns, built by EbiWebUtil.genOutputColTreeData
     * from ebiOutputCols. Dialogs, field search and the KPI and chart dialogs read their field
     * lists from it.
     */
    private JSONArray outputFields = new JSONArray();
    /**
     * Passed into genOutputColTreeData alongside the tree, and read by nameField to give a column
     * its display label.
     */
    private JSONObject outputFieldMess = new JSONObject();
    /**
     * Column code to display pattern. formatField and the table and export helpers use it to
     * format values.
     */
    private Map<String, CawPattern> fieldPatternMap = new HashMap<>();
    /**
     * Column code to the user's FieldRight for that column. initOutputFields records every column
     * here, hidden ones included, so rights lookups work even for columns missing from
     * ebiOutputCols.
     */
    private Map<String, FieldRight> fieldRightMap = new HashMap<>();

    // Report Option Filter
    private Map<String, EbiInputParam> repOptInputParams = new HashMap<>();
    private Map<String, FieldRight> inputParamRightMap = new HashMap<>(); // key: param code, value: right
    /**
     * The main ("ebiFormat") format entity currently in use. It supplies saved turbo criteria, the
     * data filter, drill-down settings and BE ids. setEbiFormatEntity and removeEbiFormatEntity
     * replace it.
     */
    private SqlEntity ebiFmtEntity = null;
    private JSONArray builderRepOptData = new JSONArray(); // turbon filter for tab report option
    private JSONObject builderTurboData = new JSONObject(); // turbon filter for all turbo option
    private JSONArray repOptData = new JSONArray(); // report option array
    private FilterGroupDto smFilterData = null; //structure mode filter
    private FilterGroupDto amFilterData = null; //analytic mode filter
    /**
     * Fields offered in the report option panel. initRepOptFields builds it, and initReportOption
     * drops any criterion whose field has no node here.
     */
    private FilterFieldData repOptFields = new FilterFieldData();

    // Normal Filter
    private FilterGroupDto normalFilterData = new FilterGroupDto();
    /**
     * Tree nodes offered in the data filter panel. initNormalFilter rebuilds them from the columns
     * the user may see uncensored.
     */
    private FilterFieldData normalFilterFields = new FilterFieldData();

    // Formats
    private Map<String, SqlEntity> pivotFmtEntityMap = new HashMap<>(); // key pivot format Id, value pivot entity
    private Map<String, SqlEntity> chartFmtEntityMap = new HashMap<>(); // key chart format Id, value chart entity

    // data search
    private Map<String, Map<String, FilterGroupDto>> drillDownSettings =
            new HashMap<>();
    /**
     * One entry per lookup-type input parameter, holding its field list and current filter.
     * initTurboFilter rebuilds it, and initQuerySourceParam turns each entry into a query
     * parameter.
     */
    private List<EbiTurboFilter> turboFilterList = new LinkedList<>();
    private Map<String, JSONObject> turboFilterInfoMap = new LinkedHashMap<>(); // key: input param code, value: lookup info
    /**
     * Field definitions per filter source. Keys are "custom" for plain input parameters,
     * "normalFilter" for the data filter, and each turbo parameter code. The map goes to the
     * export context so criteria can be labelled.
     */
    private Map<String, Map<String, SearchField>> criteriaFieldMap = new HashMap<>();
    /**
     * Raised when a loaded format, filter or report option refers to a field the user may not see
     * or may see only censored. The save dialog receives it. resetFormat clears it, and group-by
     * checks after a load or save may overwrite it.
     */
    private boolean hiddenFRAffectFormat = false;

    // EBI Event Query
    private String qSourceType = "";
    /**
     * Id of the query source that the server prepares. qSourceType beside it is turned into a
     * SetType with valueOf, so it must hold an enum constant name.
     */
    private long qSourceId = 0;

    /**
     * Formula columns derived from ebiOutputCols. They are regenerated before each full prepare
     * and before the chart dialog opens, and continuePrepare sends them so added columns can use
     * them.
     */
    private List<SqlExpression> formulaCols = new ArrayList<>();

    /**
     * The table setting shared by the request thread and the background workers.
     * updateTableSettingByRequest and exportEbiAction mutate it in place and then pass the same
     * object on.
     */
    private EbiTableSetting tableSetting = new EbiTableSetting();

    // EBI format
    private JSONObject defaultEbiFormatCfg = new JSONObject();

    /**
     * Prefix of request parameters that carry name-card filter values. initNormalFilter turns each
     * such parameter into an equality criterion on the column named after the prefix.
     */
    private static final String NCPREFIX = "NCFilter_";
    /**
     * Saved criteria per parameter code, in insertion order. initTurboFilter rebuilds it from the
     * format entity, and exportEbiFile rebuilds it from the criteria table before building the
     * export context.
     */
    private Map<String, JSONObject> criteriaMap = new LinkedHashMap<>();

    /**
     * Whether the business-entity selector applies. The builder flag sets it, and the module's
     * showBeOption overrides it when the module code resolves.
     */
    private boolean useBe = false;
    /**
     * The BE ids the user selected. initBeLookup keeps only ids that also appear in userBeList.
     */
    private ArrayList<Long> beList = new ArrayList<>();
    /**
     * The BE ids the frame allows this user, read once in initBasicInfo. getBeIds falls back to
     * this list when beList is empty.
     */
    private List<Long> userBeList = new ArrayList<>();

    /**
     * Which filter panel the user is editing. valueChange copies values from the edited mode into
     * the other one.
     */
    private boolean advancedMode = false;
    /**
     * Set from the builder record and forced on for combined-set sources. Only when it is set does
     * the export setup offer page-break fields, and exportEbiAction keeps extra page-break fields
     * only in that case.
     */
    private boolean hideGrouped = false;
    /**
     * Holds the prepared context id, the set of prepared column codes, the group table and the row
     * count of the last full table load. Lazy loads and exports reuse these values instead of
     * recounting.
     */
    private EbiContextData contextData = new EbiContextData();

    // Data Search
    private List<EbiOutputColumn> allOutputColumn = new ArrayList<>();
    /**
     * Text of the field-tree search box. It is cleared whenever the tree is rebuilt, because the
     * old search no longer matches the new nodes.
     */
    private String treeSearchText = "";

    /**
     * Group-by applied when the server prepares the context. It is null when the format has none
     * or when EbiUtil.getGroupbySetup rejects it because of field rights.
     */
    private EbiGroupbySetup preGroupbySetup = null;
    private EbiModuleInfo ebiModuleInfo = null;
    /**
     * The background worker of the current wait action. It is transient, so it is not serialized
     * with the view, and only the newest worker is tracked.
     */
    private transient Thread waitThread = null;
    /**
     * Collects the scripts, messages and callback parameters produced by one background run.
     * checkWaitAction replaces it before each run, and waitActionCompleted hands it to
     * LongRequestLib under the wait action id.
     */
    private WaitActionResult waitActionResult = null;

    /**
     * The startup order matters. initBasicInfo sets the codes that initEbiBuilderInfo sends.
     * initEbiBuilderInfo fills the input-parameter, turbo and rights maps that getRequestParam
     * reads. initDefaultFormatCfg sets ebiFmtEntity and repOptData, which the BE, report option
     * and turbo steps then read. The handler's function-right map runs after the defaults so it
     * can switch them off.
     */
    @Override
    protected void initialized() {
        // Do EBI Builder basic initialization
        initBasicInfo();
        initEbiBuilderInfo();
        initEBIFuncRight();
        handlerHandleEBIFuncRight();

        //handling request parameter
        Map<String, Object> requestParam = getRequestParam();
        initDefaultFormatCfg(requestParam);
        initBeLookup(requestParam);
        // This must run before initReportOption, which removes every criterion whose field has no
        // node in repOptFields.
        initRepOptFields();

        // Output builder contxt
        initReportOption(requestParam);
        // Lets the handler adjust columns from the current report option values. updateTree is
        // false because the tree is built on the next line.
        handlerHandleOutputCol(false);
        outputFields = EbiWebUtil.genOutputColTreeData(ebiOutputCols, fieldPatternMap, fieldRightMap, outputFieldMess, true);

        // Filter Setting
        initTurboFilter(requestParam);
        initNormalFilter(true, requestParam);
    }

    private void initBasicInfo() {
        // When the module info carries no source menu code, the page is the builder itself and
        // both codes are equal.
        menuCode = getFrameController().getMenuCode();
        ebiBuilderCode = getFrameController().getModuleInfo().getSrcMenuCode();
        if (StringLib.isEmpty(ebiBuilderCode)) {
            ebiBuilderCode = menuCode;
        }

        // Collects the ids of every BE the frame allows this user. These ids bound every later BE
        // choice, whether it comes from a format or from the request.
        FrameBeInfo info = WebUtil.getFrameBeInfo(menuCode);
        for (BeLookupDto dto : info.getBeList()) {
            userBeList.add(Long.valueOf(dto.getId()));
        }
    }

    private void initEbiBuilderInfo() {
        // Reads the builder record and its criteria. On an error response a message is shown, the
        // method returns, and the fields keep their defaults.
        RestfulWs ws = WsFactory.createWS("ebiBuilder/readEbiBuilder", WsType.get);
        ws.addQueryParam("builderCode", ebiBuilderCode);
        ws.addQueryParam("actionMenu", menuCode);
        HttpResponse response = ws.sendRequest();

        if (!WsFactory.isResponseOK(response)) {
            showExceptionMessage(response);
            return;
        }
        SqlEntity entity = JSON.parseObject(WsFactory.resolveResponse(response), SqlEntity.class);
        // Row 1 of the main table holds the builder record; SqlTable rows are addressed from 1
        // throughout this class.
        SqlTable mainTable = entity.getMainData();

        qSourceType = mainTable.getString(1, "qSourceType");
        qSourceId = mainTable.getLong(1, "qSourceId");
        ebiHandlerPath = mainTable.getString(1, "ebiHandler");
        if (StringLib.isNotEmpty(ebiHandlerPath)) {
            try {
                // A failure to load or instantiate the class is only logged, which leaves
                // ebiHandler null.
                ebiHandler = (EbiHandler) ClassLib.forName(ebiHandlerPath).newInstance();
            } catch (Exception e) {
                CawLog.error("ebiHandler error : " + ebiHandlerPath);
            }
        }
        hideGrouped = mainTable.getBoolean(1, "hideGrouped");
        // Combined-set sources always hide grouped output, whatever the builder flag says.
        if (!hideGrouped && SetType.CombinedSet.equals(SetType.valueOf(qSourceType))) {
            hideGrouped = true;
        }

        useBe = mainTable.getBoolean(1, "useBe");
        String moduleCode = mainTable.getString(1, "moduleCode");
        // When the builder names a module that CawGlobal knows, that module's showBeOption decides
        // useBe instead of the builder flag.
        if (StringLib.isNotEmpty(moduleCode)) {
            Module module = CawGlobal.getModule(moduleCode);
            if (module != null) {
                useBe = module.showBeOption();
            }
        }

        controller.setVariable("reportOptionNum", mainTable.getInteger(1, "reportOptionNum"));

        // Remark
        JSONObject remarkInfo = new JSONObject();
        // Builds a remark per active language. Expired languages are skipped. When the remark
        // column is translated, each language reads its own remark_<i18n key> column; otherwise
        // every language gets the single remark column.
        for (MyMessLang lang : MessLib.getMessInfo().getLangList()) {
            if (lang.isExpired()) continue;

            if (WebUtil.isUseI18n(entity.getMainTableName(), "remark")) {
                remarkInfo.put(lang.getKey(), mainTable.getString(1, "remark_" + lang.getI18nLangKey()));
            } else {
                remarkInfo.put(lang.getKey(), mainTable.getString(1, "remark"));
            }
        }
        controller.setVariable("remarkInfo", remarkInfo);

        // Module info is read first. Its lookup input parameters therefore put their entries into
        // turboFilterInfoMap and repOptInputParams before EbiUtil merges in the builder criteria.
        initEbiModuleInfo();
        EbiUtil.handleEbiBuilderFilter(entity.getData("ebibuildercriterias"), builderRepOptData, repOptInputParams,
                turboFilterInfoMap, builderTurboData);
    }

    /**
     * Turns the HTTP request into named start-up values. beId stays a raw string, formatId becomes
     * a Long, each custom input parameter keeps its raw string, each turbo lookup gets a
     * FilterGroupDto under its parameter code, and every remaining parameter goes into a
     * "dataFilter" equality group.
     */
    private Map<String, Object> getRequestParam() {
        Map<String, Object> requestParam = new HashMap<>();
        Map<String, String> paramMap = FacesUtil.getRequestParamMap();
        String beId = paramMap.get("beId");
        if(StringLib.isNotEmpty(beId)) requestParam.put("beId", beId);

        // formatId
        String formatIdStr = paramMap.get("formatId");
        if (StringLib.isNotEmpty(formatIdStr)) {
            requestParam.put("formatId", ConvertLib.toLong(formatIdStr));
        }

        // custom param
        for (Map.Entry<String, EbiInputParam> paramEntry : repOptInputParams.entrySet()) {
            EbiInputParam inputParam = paramEntry.getValue();
            if (paramMap.containsKey(inputParam.getCode())) {
                requestParam.put(inputParam.getCode(), paramMap.get(inputParam.getCode()));
            }
        }

        // lookup param
        if (turboFilterInfoMap != null && !turboFilterInfoMap.isEmpty()) {
            for (Map.Entry<String, JSONObject> lookupEntry : turboFilterInfoMap.entrySet()) {
                JSONObject lookupInfo = lookupEntry.getValue();
                String lookupType = lookupInfo.getString("lookupType");

                // Lookup filters arrive as "<turbo code>:<field key>". For example, the request
                // key supplier:code with turbo code supplier gives the prefix "supplier:" and the
                // field key "code".
                String paramPrefix = lookupEntry.getKey() + ":";
                Set<String> lookupParam = new HashSet<>();
                for (String paramKey : paramMap.keySet()) {
                    if (paramKey.startsWith(paramPrefix)) {
                        String paramName = paramKey.substring(paramPrefix.length());
                        if (StringLib.isNotEmpty(paramName))
                            lookupParam.add(paramName);
                    }
                }
                // A lookup with no prefixed parameters in the request is skipped and keeps its
                // saved or builder defaults.
                if (lookupParam.isEmpty()) continue;

                SearchFormatSrc formatData = StLookupLib.getFormatSrc(lookupType);
                if (formatData == null) continue;

                List<SearchField> fields = formatData.getCondFields();
                if (fields == null || fields.isEmpty()) continue;
                FilterGroupDto lookupFilter = new FilterGroupDto(FilterGroupDto.FilterMode.and);
                for (SearchField field : fields) {
                    if (field.isFolder()) continue;
                    // Only condition fields of the lookup's search format that the request names
                    // become criteria. Folder nodes and unnamed fields are ignored.
                    if (!lookupParam.contains(field.getKey())) continue;
                    FilterCriteriaDto filterCriteria = new FilterCriteriaDto();
                    filterCriteria.setField(field.getKey());
                    String paramValue = paramMap.get(paramPrefix + field.getKey());
                    // A null value is stored as is, and the operator is then chosen from the field
                    // pattern below.
                    if (paramValue == null)
                        filterCriteria.setValue(paramValue);
                    else {
                        // A value may be a JSON object whose "o" gives an operator name and "v"
                        // the value. If parsing fails the raw string is kept. If the JSON lacks
                        // "v", the value becomes null.
                        try {// try to get json
                            JSONObject paramJson = JSON.parseObject(paramValue);
                            if (paramJson.containsKey("o")) {
                                Operators operator = Operators.getOperator(paramJson.getString("o"));
                                if (operator != null) {
                                    filterCriteria.setOperator(operator);
                                }
                            }
                            paramValue = paramJson.getString("v");
                        } catch (Exception e) {
                        }
                        // For IN and NOTIN the value is split on commas, so "A,B" becomes the
                        // array ["A","B"]. Other operators keep the whole string.
                        if (StringLib.isNotEmpty(paramValue) && (Operators.IN.equals(filterCriteria.getOperator()) || Operators.NOTIN.equals(filterCriteria.getOperator()))) {
                            filterCriteria.setValue(paramValue.split(","));
                        } else {
                            filterCriteria.setValue(paramValue);
                        }

                    }
                    // When the request names no operator, a field with no pattern or with a text
                    // pattern other than imgCode uses CONTAINS, the datetime pattern uses
                    // LARGEROREQUAL, and every other pattern uses EQUAL.
                    if (filterCriteria.getOperator() == null) {
                        CawPattern pattern = CawGlobal.getPattern(field.getPattern());
                        if (pattern == null || ("text".equals(pattern.getType()) && !("imgCode".equals(pattern.getCode())))) {
                            filterCriteria.setOperator(Operators.CONTAINS);
                        } else if (pattern != null && "datetime".equals(pattern.getCode())) {
                            filterCriteria.setOperator(Operators.LARGEROREQUAL);
                        } else {
                            filterCriteria.setOperator(Operators.EQUAL);
                        }
                    }
                    lookupFilter.addCriteria(filterCriteria);
                }
                // A lookup is added only when at least one criterion was built, so an empty group
                // never overrides saved turbo criteria.
                if (!lookupFilter.getCriterias().isEmpty()) {
                    requestParam.put(lookupEntry.getKey(), lookupFilter);
                }
            }
        }

        // take other parameter in request param just like data field
        Set<String> dataFields = new HashSet<>();
        // Every parameter not already used becomes an equality criterion on a column of the same
        // name. This skips beId, formatId, custom parameters, lookup-prefixed keys (the colon must
        // come after the first character) and fields the user may not see or sees censored.
        for (String paramKey : paramMap.keySet()) {
            if (requestParam.containsKey(paramKey)) continue;
            if (paramKey.indexOf(':') > 0 && turboFilterInfoMap.containsKey(paramKey.substring(0, paramKey.indexOf(':')))) continue;
            if (EbiUtil.isFieldRight(paramKey, FieldRight.hidden, fieldRightMap)) continue;
            if (EbiUtil.isFieldRight(paramKey, FieldRight.censored, fieldRightMap)) continue;
            dataFields.add(paramKey);
        }
        // The data filter is AND-combined and is added only when at least one leftover parameter
        // remains. initNormalFilter merges it into the saved filter.
        if (!dataFields.isEmpty()) {
            FilterGroupDto dataFilterRequest = new FilterGroupDto(FilterGroupDto.FilterMode.and);
            for (String dataField : dataFields) {
                FilterCriteriaDto criteriaDto = new FilterCriteriaDto();
                criteriaDto.setField(dataField);
                criteriaDto.setOperator(Operators.EQUAL);
                criteriaDto.setValue(paramMap.get(dataField));
                dataFilterRequest.addCriteria(criteriaDto);
            }
            requestParam.put("dataFilter", dataFilterRequest);
        }
        return requestParam;
    }

    private void initEbiModuleInfo() {
        // Sends the user, builder, query source and BE ids. On success it fills the input
        // parameters and output fields in that order; on failure ebiModuleInfo stays null and an
        // error is shown.
        RestfulWs ws = WsFactory.createWS("ebi/getEbiModuleInfo", WsType.get);
        ws.addQueryParam("uid", String.valueOf(CawContext.getUser().getUid()));
        ws.addQueryParam("ebiCode", ebiBuilderCode);
        ws.addQueryParam("qSourceId", String.valueOf(qSourceId));
        ws.addQueryParam("qSourceType", qSourceType);
        ws.addQueryParam("beIds", StringLib.getCollectionString(userBeList));
        HttpResponse response = ws.sendRequest();

        if (WsFactory.isResponseOK(response)) {
            this.ebiModuleInfo = JSON.parseObject(WsFactory.resolveResponse(response), EbiModuleInfo.class);
            initInputParams();
            initOutputFields(false);
        } else {
            showExceptionMessage(response);
        }
    }

    private void initInputParams() {
        // Records the right of every input parameter before filtering, so later checks on saved
        // criteria can find hidden or censored ones.
        List<EbiInputParam> allInputParam = ebiModuleInfo.getInputParam();
        Map<String, SearchField> filterFieldMap = new HashMap<>();
        for (EbiInputParam inputParam : allInputParam) {
            String paramCode = inputParam.getCode();
            FieldRight right = inputParam.getFieldRight();
            inputParamRightMap.put(paramCode, right);

            if (FieldRight.hidden.equals(right) || FieldRight.censored.equals(right)) continue;
            // A lookup-type parameter with known search info becomes a turbo filter instead of a
            // report option, unless that code is already registered. Its label falls back from the
            // parameter's message code to the search info's message and then to the parameter
            // code.
            if (InputDataType.Lookup.equals(inputParam.getDataType())) {
                String lookupType = inputParam.getLookupType();
                StSearchInfo searchInfo = DataMaskLib.getSearchInfo(inputParam.getDsId(), lookupType);
                if (searchInfo == null) continue;
                if (turboFilterInfoMap.containsKey(paramCode)) continue;
                String messCode = inputParam.getMessCode();
                if (StringLib.isEmpty(messCode)) {
                    if (StringLib.isNotEmpty(searchInfo.getMess())) {
                        messCode = searchInfo.getMess();
                    } else {
                        messCode = paramCode;
                    }
                }

                JSONObject turboFilterInfo = new JSONObject();
                turboFilterInfo.put("lookupType", lookupType);
                turboFilterInfo.put("mess", messCode);
                turboFilterInfoMap.put(paramCode, turboFilterInfo);

                continue;
            }

            // Each plain parameter the user may see becomes both a report-option input and a
            // search field under the "custom" key. That key is used to label report option
            // criteria in exports.
            SearchField field = new SearchField();
            field.setKey(paramCode);
            field.setMess(inputParam.getMessCode());
            field.setPattern(inputParam.getPattern());
            filterFieldMap.put(paramCode, field);
            repOptInputParams.put(paramCode, inputParam);
        }
        criteriaFieldMap.put("custom", filterFieldMap);
    }

    private void initOutputFields(boolean callHandler) {
        // Rebuilds the column maps from module info. Callers run it again after UDF formulas
        // change or the language switches.
        allOutputColumn = EbiUtil.getAllOutputFields(this.ebiModuleInfo);

        // Cleared so removed formula columns disappear. fieldRightMap is not cleared, and entries
        // for the same codes are overwritten.
        ebiOutputCols.clear();
        fixedFormatColSet = null;
        SqlEntity fixedFormat = getFixedFormat();
        // With a handler-provided fixed format, every column used by its table or analytic views
        // is kept even if a handler marks it hidden from the default format.
        if (fixedFormat != null) {
            // put all column in all exist views to fixedFormatColSet, it indicate what column should be hide form data field
            JSONObject formatJson = EbiUtil.convertEntityFmtToJson(fixedFormat);
            EbiTableSetting ebiTableSetting = EbiUtil.resolveTableSettingByFormatJSON(this, formatJson, false);
            List<EbiViewSetting> analyticSettings = EbiUtil.resolveAnalyticSettingByFormatJSON(this, formatJson);

            fixedFormatColSet = ebiTableSetting.getDataFields();
            for (EbiViewSetting viewSetting : analyticSettings) {
                fixedFormatColSet.addAll(viewSetting.getDataFields());
            }
        }
        // remove hidden field
        for (EbiOutputColumn col : allOutputColumn) {
            FieldRight right = col.getFieldRight();
            fieldRightMap.put(col.getCode(), right);
            // A column is kept when it is not flagged hide and its right is not hidden. It must
            // also satisfy one of three tests: there is no fixed format, the fixed format uses it,
            // or the handlers do not hide it. Censored columns stay here but are left out of the
            // data filter fields.
            if (!col.isHide() && !FieldRight.hidden.equals(right)) {
                if (fixedFormatColSet == null || fixedFormatColSet.contains(col.getCode()) || !isHiddenFromDefaultFormat(col)) {
                    ebiOutputCols.put(col.getCode(), col);
                }
            }
        }

        // Startup passes false because initialized runs the handler and builds the tree itself.
        // Later reloads pass true to refresh both here.
        if (callHandler) {
            handlerHandleOutputCol(false);
            outputFields = EbiWebUtil.genOutputColTreeData(ebiOutputCols, fieldPatternMap, fieldRightMap, outputFieldMess, true);
        }
    }


    /**
     * Gives the handler the current report option values and lets it change ebiOutputCols. The
     * handler returns the codes it changed. With updateTree set and a non-empty result, the client
     * tree is refreshed, either wholly when every column changed (for example 10 of 10) or node by
     * node when only some did (for example 3 of 10), and the data filter fields are rebuilt.
     */
    private void handlerHandleOutputCol(boolean updateTree) {
        if (ebiHandler == null) return;

        Map<String, Object> reportOptionMap = EbiUtil.initEbiQuerySourceParamMap(getReportOption(), repOptInputParams);
        Set<String> needUpdate = ebiHandler.handleOutputCol(ebiOutputCols, reportOptionMap);

        if (needUpdate != null && !needUpdate.isEmpty()
                && updateTree) {
            outputFields = EbiWebUtil.genOutputColTreeData(ebiOutputCols, null, fieldRightMap, outputFieldMess, true);
            if (needUpdate.size() == ebiOutputCols.size()) {
                FacesUtil.getAssistant().execute("ebi.refreshFieldTree(" + outputFields.toJSONString() + ");");

                // update field tree, so need to clear filter text
                if (StringLib.isNotEmpty(treeSearchText)) {
                    setTreeSearchText("");
                    WebUtil.update("treeSearch");
                }
            } else {
                JSONArray updateFields = new JSONArray();
                for (String colName : needUpdate) {
                    updateFields.add(EbiWebUtil.genOutputField(ebiOutputCols.get(colName), null, ebiOutputCols, null, fieldRightMap, null));
                }
                FacesUtil.getAssistant().execute("ebi.refreshFieldTree(" + outputFields.toJSONString() + ", " + updateFields.toJSONString() + ");");
            }
            // Columns may have appeared or gone, so the data filter fields are rebuilt without
            // reloading the current filter values.
            initNormalFilter(false, null);
            WebUtil.update("dataFilter");
        }
    }

    private JSONObject getEbiFormatJsonById(long formatId) {
        // read format info
        RestfulWs ws = WsFactory.createWS("entity/read/ebiFormat", WsType.get);
        ws.addQueryParam("menuCode", menuCode);
        ws.addQueryParam("id", String.valueOf(formatId));
        ws.addQueryParam("iRev", "0");
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            SqlEntity entity = JSON.parseObject(WsFactory.resolveResponse(response), SqlEntity.class);
            afterReadEbiFormat(entity);
            setEbiFormatEntity(entity.getMainData().getString(1, "formatType"), entity);
            initDrillDownSetting();
            return EbiUtil.convertEntityFmtToJson(entity);
        }
        return null;
    }


    /**
     * View bean of the EBI report page: reads and prepares the default EBI format,
     * filters out fields the user has no right to see, and builds the report
     * option fields.
     */


    // 读取固定格式之后进行处理
    private void afterReadEbiFormat(final SqlEntity ebiFormat) {

        // A format created by another user has its key and system fields cleared here, so the
        // cached entity no longer carries that user's record identity when this page saves it
        // later.
        if (ebiFormat.getMainData().getLong(1, "userId") != CawContext.getUser().getUid()) {
            // 不是当前用户创建格式
            EntityLib.clearPKInfo(ebiFormat);
            EntityLib.clearAllSysInfo(ebiFormat);

        }
    }

    private void prepareFrontFromat(final JSONObject format) {
        // Adjusts a format JSON in place before it is sent to the client. Each selected column
        // gets its display label. Links, name cards, KPIs, statistics and analytic views that
        // depend on fields the user may not see are removed or emptied, and hiddenFRAffectFormat
        // is raised when that happens.
        if (format == null || format.isEmpty()) {
            return;
        }
        // 基础设置部分
        final JSONArray selectedColumns = format.getJSONArray("selectedColumns");
        if (selectedColumns != null) {
            for (int i = 0; i < selectedColumns.size(); i++) {
                final JSONObject column = selectedColumns.getJSONObject(i);
                final String colKey = column.getString("colkey");
                // nameField returns null for a column code not present in outputFieldMess, so
                // unknown columns get no label.
                column.put("label", nameField(colKey));
                if (FieldRight.hidden.equals(fieldRightMap.get(colKey))) {
                    hiddenFRAffectFormat = true;
                }

                // links
                prepareLinks(column);

                // 名片设置
                prepareNCSetting(column);

                // kpi
                prepareKPISetting(column);
            }
        }

        // 统计部分
        prepareStatisticsConfig(format);

        // 分析视图
        prepareAnalyticViews(format);
    }

    private void prepareAnalyticViews(final JSONObject format) {
        // A pivot that fails the right check keeps its unit but loses all row, column and calc
        // groups. A chart that fails only raises the flag and is left unchanged here.
        final JSONArray analyticViews = format.getJSONArray("analyticViews");
        if (analyticViews == null || analyticViews.size() == 0) {
            return;
        }
        for (int i = 0; i < analyticViews.size(); i++) {
            final JSONObject analyticView = analyticViews.getJSONObject(i);
            if ("pivot".equals(analyticView.getString("unitType"))) {
                if (!EbiUtil.checkPivotFieldRight(analyticView, fieldRightMap)) {
                    hiddenFRAffectFormat = true;
                    analyticView.put("rowGroup", new JSONArray());
                    analyticView.put("colGroup", new JSONArray());
                    analyticView.put("calcGroup", new JSONArray());
                }
            } else {
                if (!EbiUtil.checkChartFieldRight(analyticView, fieldRightMap)) {
                    hiddenFRAffectFormat = true;
                }
            }
        }
    }

    private void prepareLinks(final JSONObject column) {
        // linkSetting is a JSON array string of WebLink objects. An empty string or an empty list
        // adds no "links" entry.
        final String linkSetting = column.getString("linkSetting");
        if (StringLib.isEmpty(linkSetting)) {
            return;
        }

        final List<WebLink> links = JSON.parseArray(linkSetting, WebLink.class);
        if (ListLib.isEmpty(links)) {
            return;
        }

        column.put("links", getLinks(links));
    }

    // 名片与字段权限的关系：名片设置取决于输出的这个字段的权限
    private void prepareNCSetting(final JSONObject column) {
        // The name card goes when its own column is censored or hidden. Otherwise it goes when the
        // lookup-type field, if set, or else the name-card field is censored or hidden. The flag
        // is raised only when the offending field has an entry in fieldRightMap.
        final JSONObject namecardSetting = column.getJSONObject("namecardSetting");
        if (namecardSetting == null) {
            return;
        }
        final String colKey = column.getString("colkey");
        boolean needRemove = EbiUtil.isFieldRight(colKey, FieldRight.censored, fieldRightMap)
                || EbiUtil.isFieldRight(colKey, FieldRight.hidden, fieldRightMap);
        if (!needRemove) {
            final String namecardField = namecardSetting.getString("field");
            if (StringLib.isNotEmpty(namecardField)) {
                final String lookupTypeField = namecardSetting.getString("lookupTypeField");
                if (StringLib.isEmpty(lookupTypeField)) {
                    needRemove = EbiUtil.isFieldRight(namecardField, FieldRight.censored, fieldRightMap)
                            || EbiUtil.isFieldRight(namecardField, FieldRight.hidden, fieldRightMap);
                    if (needRemove && fieldRightMap.containsKey(namecardField)) {
                        hiddenFRAffectFormat = true;
                    }
                } else {
                    needRemove = EbiUtil.isFieldRight(lookupTypeField, FieldRight.censored, fieldRightMap)
                            || EbiUtil.isFieldRight(lookupTypeField, FieldRight.hidden, fieldRightMap);
                    if (needRemove && fieldRightMap.containsKey(lookupTypeField)) {
                        hiddenFRAffectFormat = true;
                    }
                }
            }
        } else if (fieldRightMap.containsKey(colKey)) {
            hiddenFRAffectFormat = true;
        }
        // When the name card is removed and the cell attribute was "addNamecard", the attribute
        // reverts to orgCellAttr, or it is removed if no original was stored.
        if (needRemove) {
            column.remove("namecardSetting");
            final String cellattr = column.getString("cellattr");
            if ("addNamecard".equals(cellattr)) {
                final String orgCellattr = column.getString("orgCellAttr");
                if (StringLib.isEmpty(orgCellattr)) {
                    column.remove("cellattr");
                } else {
                    column.put("cellattr", orgCellattr);
                    column.remove(orgCellattr);
                }
            }
        }
    }

    /**
     * A KPI is removed when its calc field is censored or hidden. For method 1 it is also removed
     * when a non-fixed target or worst value names such a field. A fixed_ flag means the value is
     * a constant, so there is no field to check.
     */
    private void prepareKPISetting(final JSONObject column) {
        final JSONObject kpiSetting = column.getJSONObject("kpiSetting");
        if (kpiSetting == null || kpiSetting.isEmpty()) {
            return;
        }
        boolean needRemove = false;
        final String calcField = kpiSetting.getString("calcField");
        if (StringLib.isNotEmpty(calcField)) {
            needRemove = EbiUtil.isFieldRight(calcField, FieldRight.censored, fieldRightMap)
                    || EbiUtil.isFieldRight(calcField, FieldRight.hidden, fieldRightMap);
        }
        if (needRemove && !fieldRightMap.containsKey(calcField)) {
            hiddenFRAffectFormat = true;
        } else if (!needRemove && kpiSetting.getIntValue("method") == 1) {
            if (!kpiSetting.getBooleanValue("fixed_targetValue")) {
                final String targetValue = kpiSetting.getString("targetValue");
                needRemove = EbiUtil.isFieldRight(targetValue, FieldRight.censored, fieldRightMap)
                        || EbiUtil.isFieldRight(targetValue, FieldRight.hidden, fieldRightMap);
                if (needRemove && fieldRightMap.containsKey(targetValue)) {
                    hiddenFRAffectFormat = true;
                }
            }
            if (!needRemove && !kpiSetting.getBooleanValue("fixed_worstValue")) {
                final String worstValue = kpiSetting.getString("worstValue");
                needRemove = EbiUtil.isFieldRight(worstValue, FieldRight.censored, fieldRightMap)
                        || EbiUtil.isFieldRight(worstValue, FieldRight.hidden, fieldRightMap);
                if (needRemove && fieldRightMap.containsKey(worstValue)) {
                    hiddenFRAffectFormat = true;
                }
            }
        }
        if (needRemove) {
            column.remove("kpiSetting");
        }
    }

    private void prepareStatisticsConfig(final JSONObject format) {
        // Group fields are walked backwards so removing index i does not shift the entries still
        // to be visited.
        final JSONObject statisticsConfig = format.getJSONObject("statisticsConfig");
        if (statisticsConfig == null || statisticsConfig.isEmpty()) {
            return;
        }
        final JSONObject statisFields = statisticsConfig.getJSONObject("statisFields");
        if (statisFields == null || statisFields.isEmpty()) {
            return;
        }
        boolean needRemove = false;
        final JSONArray groupFields = statisFields.getJSONArray("groupFields");
        if (groupFields != null) {
            for (int i = groupFields.size() - 1; i >= 0; i--) {
                final JSONObject item = groupFields.getJSONObject(i);
                // A denied group field with a subtotal stops the walk and forces the whole
                // statistics reset. A denied field without a subtotal is simply dropped.
                final boolean needGroup = item.getBooleanValue("groupSubTotal");
                final String field = item.getString("field");
                if (EbiUtil.isFieldRight(field, FieldRight.censored, fieldRightMap)
                        || EbiUtil.isFieldRight(field, FieldRight.hidden, fieldRightMap)
                ) {
                    if (fieldRightMap.containsKey(field)) {
                        hiddenFRAffectFormat = true;
                    }
                    if (needGroup) {
                        needRemove = true;
                        break;
                    } else {
                        groupFields.remove(i);
                    }
                }
            }
        }
        // Denied calc fields are dropped. If no calc field remains and any remaining group still
        // asks for a subtotal, the reset is forced as well. For example, groups [A with subtotal,
        // B] and calc [X denied] leave calc empty, so A is removed and the totals switch off while
        // B stays.
        if (!needRemove) {
            final JSONArray calcFields = statisFields.getJSONArray("calcFields");
            if (calcFields != null) {
                for (int i = calcFields.size() - 1; i >= 0; i--) {
                    final JSONObject item = calcFields.getJSONObject(i);
                    final String field = item.getString("field");
                    if (EbiUtil.isFieldRight(field, FieldRight.censored, fieldRightMap)
                            || EbiUtil.isFieldRight(field, FieldRight.hidden, fieldRightMap)
                    ) {
                        calcFields.remove(i);
                        if (fieldRightMap.containsKey(field)) {
                            hiddenFRAffectFormat = true;
                        }
                    }
                }
            }
            if ((calcFields == null || calcFields.isEmpty()) && groupFields != null) {
                for (int i = 0; i < groupFields.size(); i++) {
                    if (groupFields.getJSONObject(i).getBooleanValue("groupSubTotal")) {
                        needRemove = true;
                        break;
                    }
                }
            }
        }
        // needRemove can only be true when groupFields is non-null, because both paths that set it
        // run inside checks on groupFields.
        if (needRemove) {
            for (int i = groupFields.size() - 1; i >= 0; i--) {
                if (groupFields.getJSONObject(i).getBooleanValue("groupSubTotal")) {
                    groupFields.remove(i);
                }
            }
            statisFields.put("calcFields", new JSONArray());
            statisticsConfig.put("grandTotalNeed", false);
            statisticsConfig.put("showSummaryOnly", false);
            statisticsConfig.put("showSubTotalName", false);
        }

    }

    private JSONArray getLinks(final List<WebLink> links) {
        // Each link becomes a label plus its list position as a string key, so two links get keys
        // "0" and "1". The client uses these keys to pick a link.
        final JSONArray linkArray = new JSONArray();
        for (int j = 0; j < links.size(); j++) {
            final WebLink link = links.get(j);
            final JSONObject linkObj = new JSONObject();
            linkObj.put("label", link.getUILabel());
            linkObj.put("key", String.valueOf(j));
            linkArray.add(linkObj);
        }
        return linkArray;
    }

    private SqlEntity getFixedFormat() {
        // Asks the global page handlers first and takes the first positive format id. It then
        // falls back to the builder's handler. The format is fetched only for a positive id, and
        // any error response yields null.
        final List<EbiHandler> handlerList = EbiPageHandlerLib.getAllHandler();
        long formatId = 0;
        if (!handlerList.isEmpty()) {
            for (final EbiHandler handler : handlerList) {
                formatId = handler.getDefaultFormat(ebiBuilderCode);
                if (formatId > 0) {
                    break;
                }
            }
        }
        if (formatId <= 0 && ebiHandler != null) {
            formatId = ebiHandler.getDefaultFormat(ebiBuilderCode);
        }

        if (formatId > 0) {
            final RestfulWs ws = WsFactory.createWS("ebi/loadEbiFormat", WsType.get);
            ws.addQueryParam("menuCode", menuCode);
            ws.addQueryParam("formatId", String.valueOf(formatId));
            final HttpResponse response = ws.sendRequest();
            if (WsFactory.isResponseOK(response)) {
                return JSON.parseObject(WsFactory.resolveResponse(response), SqlEntity.class);
            } else {
                return null;
            }
        }
        return null;
    }

    private boolean isHiddenFromDefaultFormat(final EbiOutputColumn col) {
        // A column counts as hidden only when every global handler agrees and the builder handler,
        // if present, agrees too. The first global handler that says no makes it visible. With no
        // handlers at all the result is true.
        final List<EbiHandler> handlerList = EbiPageHandlerLib.getAllHandler();
        if (!handlerList.isEmpty()) {
            for (final EbiHandler handler : handlerList) {
                if (!handler.isHiddenFromDefaultFormat(col, getFormatId(), ebiBuilderCode)) {
                    return false;
                }
            }
        }
        return ebiHandler == null || ebiHandler.isHiddenFromDefaultFormat(col, getFormatId(), ebiBuilderCode);
    }

    private void initDefaultFormatCfg(final Map<String, Object> requestParam) {
        // Chooses the start format. A handler's fixed format comes first, then the formatId from
        // the request, then the user's default format for this menu. An empty response, a failed
        // response or a format from another builder counts as a read failure.
        SqlEntity entity = getFixedFormat();
        if (entity == null) {
            long formatId = 0;
            if (requestParam.containsKey("formatId")) {
                formatId = (Long) requestParam.get("formatId");
            }
            RestfulWs ws = null;
            if (formatId > 0) {
                ws = WsFactory.createWS("ebi/loadEbiFormat", WsType.get);
                ws.addQueryParam("menuCode", menuCode);
                ws.addQueryParam("formatId", String.valueOf(formatId));
            } else {
                ws = WsFactory.createWS("ebi/getDefaultEbiFormat", WsType.get);
                ws.addQueryParam("userId", String.valueOf(CawContext.getUser().getUid()));
                ws.addQueryParam("menuCode", menuCode);
                ws.addQueryParam("formatType", "ebiFormat");
            }

            // 读取是否失败
            boolean readFail = false;
            final HttpResponse response = ws.sendRequest();
            if (WsFactory.isResponseOK(response)) {
                final String entryJson = WsFactory.resolveResponse(response);
                if (StringLib.isEmpty(entryJson)) {
                    readFail = true;
                } else {
                    entity = JSON.parseObject(entryJson, SqlEntity.class);
                    // A mismatched format stays in entity but fails the builder-code check below,
                    // so it is never applied.
                    if (!ebiBuilderCode.equals(entity.getMainData().getString(1, "ebiBuilderCode"))) {
                        readFail = true;
                    }
                }
            } else {
                readFail = true;
            }
            // The warning appears only when a specific format was requested and the user has the
            // right to open formats.
            if (formatId > 0 && isCanOpenFormat() && readFail) {
                MessageUtil.postNotice(WebMessage.MessageType.WARNING, CawGlobal.getMess("ebi.requestFormat.not.exist"));
            }
        }
        if (entity != null && ebiBuilderCode.equals(entity.getMainData().getString(1, "ebiBuilderCode"))) {
            afterReadEbiFormat(entity);
            setEbiFormatEntity(entity.getMainData().getString(1, "formatType"), entity);
            defaultEbiFormatCfg = EbiUtil.convertEntityFmtToJson(entity);
            repOptData = defaultEbiFormatCfg.getJSONArray("criterias");
        }
        // When no format was applied, a blank main format is created so that save, mail and
        // criteria updates have an entity to work on. It stays null if creation fails.
        if (getEbiFormatEntity("ebiFormat", null) == null) {
            setEbiFormatEntity("ebiFormat", createEbiFormatEntity());
        }
        initDrillDownSetting();

        prepareFrontFromat(defaultEbiFormatCfg);

        final JSONObject groupbySetupJson = defaultEbiFormatCfg.getJSONObject("groupbySetup");
        // A null result means there is no usable group-by. includeHiddenField then decides whether
        // rights caused the rejection, but only when no earlier check has raised the flag.
        preGroupbySetup = EbiUtil.getGroupbySetup(groupbySetupJson, fieldRightMap);
        if (!hiddenFRAffectFormat && preGroupbySetup == null) {
            hiddenFRAffectFormat = includeHiddenField(groupbySetupJson);
        }

        controller.setVariable("preGroupbySetup", preGroupbySetup != null);
    }

    // 防止传入的格式中有隐藏的字段
    private boolean includeHiddenField(final JSONObject groupbySetup) {
        // Returns true when a group-by field, or the field of a group-by result, has an entry in
        // fieldRightMap with a censored or hidden right. Result entries are JSON strings parsed
        // one by one. An empty field list returns false without checking results.
        if (groupbySetup == null || groupbySetup.isEmpty()) {
            return false;
        }
        final JSONArray groupbyFieldsJson = groupbySetup.getJSONArray("groupbyFields");
        if (groupbyFieldsJson == null || groupbyFieldsJson.isEmpty()) {
            return false;
        }
        for (int i = 0; i < groupbyFieldsJson.size(); i++) {
            final String field = groupbyFieldsJson.getString(i);
            if (fieldRightMap.containsKey(field) && (EbiUtil.isFieldRight(field, FieldRight.censored, fieldRightMap)
                    || EbiUtil.isFieldRight(field, FieldRight.hidden, fieldRightMap))
            ) {
                return true;
            }
        }
        final JSONArray groupbyResultJson = groupbySetup.getJSONArray("groupbyResult");
        if (groupbyResultJson == null || groupbyResultJson.isEmpty()) {
            return false;
        }
        for (int i = 0; i < groupbyResultJson.size(); i++) {
            final JSONObject item = JSON.parseObject(groupbyResultJson.getString(i));
            final String field = item.getString("field");
            if (fieldRightMap.containsKey(field) && (EbiUtil.isFieldRight(field, FieldRight.censored, fieldRightMap)
                    || EbiUtil.isFieldRight(field, FieldRight.hidden, fieldRightMap))
            ) {
                return true;
            }
        }
        return false;
    }

    private void initRepOptFields() {
        // Builds one filter field per builder criterion that the handlers allow. The message code
        // falls back to the field code, and isCriteriaType tells the panel whether the parameter's
        // data type is Criteria.
        repOptFields = new FilterFieldData();
        // 报表条件
        for (int i = 0; i < builderRepOptData.size(); i++) {
            final JSONObject builderRepOpt = builderRepOptData.getJSONObject(i);
            final String builderRepOptCode = builderRepOpt.getString("field");
            if (!isShowReportOption(builderRepOptCode)) {
                continue;
            }
            final EbiInputParam inputParam = repOptInputParams.get(builderRepOptCode);
            final boolean isCriteriaType = InputDataType.Criteria.equals(inputParam.getDataType());
            String messCode = inputParam.getMessCode();
            if (StringLib.isEmpty(messCode)) {
                messCode = builderRepOptCode;
            }
            final FilterField filterField = FilterField.createField(builderRepOptCode, "", messCode, inputParam.getPattern());
            filterField.setOption("messCode", messCode);
            filterField.setOption("isCriteriaType", isCriteriaType);
            repOptFields.addField(filterField);
        }
    }

    private boolean isShowReportOption(final String reportOption) {
        // Every global handler is consulted with no early exit, and any single false hides the
        // option. The builder handler is asked only while the result is still true.
        boolean result = true;
        final List<EbiHandler> handlerList = EbiPageHandlerLib.getAllHandler();
        if (!handlerList.isEmpty()) {
            for (final EbiHandler handler : handlerList) {
                if (!handler.isShowReportOption(ebiBuilderCode, reportOption)) {
                    result = false;
                }
            }
        }
        if (result && ebiHandler != null && !ebiHandler.isShowReportOption(ebiBuilderCode, reportOption)) {
            result = false;
        }
        return result;
    }

    private void initReportOption(Map<String, Object> requestParam) {
        // Both modes restart as empty AND groups, so a builder without criteria leaves both empty.
        this.amFilterData = new FilterGroupDto(FilterGroupDto.FilterMode.and);
        this.smFilterData = new FilterGroupDto(FilterGroupDto.FilterMode.and);

        if (builderRepOptData.isEmpty()) {
            return;
        }

        FilterGroupDto ebiBuilderReportOption = EbiUtil.createFilterDataDto(builderRepOptData);
        // Without saved format criteria the builder's defaults are used directly. Otherwise the
        // builder's order is kept and a saved criterion replaces the builder's one for the same
        // field, so a format cannot add fields the builder lacks.
        if (this.repOptData.isEmpty()) {
            this.amFilterData = ebiBuilderReportOption;
        } else {
            FilterGroupDto formatReportOption = EbiUtil.createFilterDataDto(this.repOptData);

            for (FilterCriteria item : ebiBuilderReportOption.getCriterias()) {
                FilterCriteria criteria = formatReportOption.getCriteria(((FilterCriteriaDto) item).getField());
                if (criteria == null) {
                    this.amFilterData.addCriteria(item);
                } else {
                    this.amFilterData.addCriteria(criteria);
                }
            }
            // Saved criteria that name a hidden or censored input parameter raise the flag. The
            // loop stops at the first one because the flag cannot be lowered here.
            if (!hiddenFRAffectFormat) {
                for (FilterCriteria item : formatReportOption.getCriterias()) {
                    FieldRight right = inputParamRightMap.get(((FilterCriteriaDto) item).getField());
                    if (FieldRight.hidden.equals(right) || FieldRight.censored.equals(right)) {
                        hiddenFRAffectFormat = true;
                        break;
                    }
                }
            }
        }
        // Request values override the merged criteria, and the formula is cleared so the given
        // value wins. Values under input-parameter codes come from getRequestParam as raw strings.
        // They follow the same {"o","v"} JSON and comma-splitting rules as lookup parameters.
        if (requestParam != null && !requestParam.isEmpty()) {
            for (FilterCriteria criteria : this.amFilterData.getCriterias()) {
                FilterCriteriaDto criteriaDto = (FilterCriteriaDto) criteria;
                if (requestParam.containsKey(criteriaDto.getField())) {
                    criteriaDto.setFormula(null);
                    String paramValue = (String) requestParam.get(criteriaDto.getField());
                    if (paramValue == null) {
                        criteriaDto.setValue(paramValue);
                        continue;
                    }
                    try {
                        JSONObject paramJson = JSON.parseObject(paramValue);
                        if (paramJson.containsKey("o")) {
                            Operators operator = Operators.getOperator(paramJson.getString("o"));
                            if (operator != null) {
                                criteriaDto.setOperator(operator);
                            }
                        }
                        paramValue = paramJson.getString("v");
                    } catch (Exception e) {
                    }
                    if (StringLib.isNotEmpty(paramValue) && (Operators.IN.equals(criteriaDto.getOperator()) || Operators.NOTIN.equals(criteriaDto.getOperator()))) {
                        criteriaDto.setValue(paramValue.split(","));
                    } else {
                        criteriaDto.setValue(paramValue);
                    }
                }
            }
        }

        // drop criteria whose field is not among the report option fields
        loop1:
        for (int i = this.amFilterData.getCriterias().size() - 1; i >= 0; i--) {
            // A match on any report option node continues the outer labelled loop, so only
            // criteria whose field no node offers are removed. The walk is backwards so removal
            // does not skip entries.
            for (ZTreeSimpleNode node : this.repOptFields.getNode()) {
                if (node.getKey().equals(((FilterCriteriaDto) this.amFilterData.getCriterias().get(i)).getField())) {
                    continue loop1;
                }
            }
            this.amFilterData.getCriterias().remove(i);
        }
        /*
         * init simple filter
         * */
        for (FilterCriteria criteria: this.amFilterData.getCriterias()) {
            FilterCriteriaDto criteriaDto = (FilterCriteriaDto) criteria;
            FilterCriteriaDto newDto = new FilterCriteriaDto();
            newDto.setField(criteriaDto.getField());
            newDto.setOperator(criteriaDto.getOperator());
            newDto.setExtraOperator(criteriaDto.getExtraOperator());
            // The simple mode holds computed values. A formula is run once with the input
            // parameter's pattern, and the copy carries the result and no formula. For example, a
            // date formula becomes the concrete date the formula yields now.
            if (StringLib.isEmpty(criteriaDto.getFormula())) {
                newDto.setValue(criteriaDto.getValue());
            } else {
                EbiInputParam inputParam = this.repOptInputParams.get(criteriaDto.getField());
                CawPattern pattern = CawGlobal.getPattern(inputParam.getPattern());
                FormulaDto formulaDto = EbiUtil.createFormulaDto(pattern, criteriaDto.getFormula());
                newDto.setValue(FormulaLib.run(formulaDto));
                newDto.setFormula(null);
            }
            smFilterData.addCriteria(newDto);
        }
    }

    /**
     * Rebuilds the turbo filters from the format entity, the lookup registrations and the request.
     * Callers pass null when no request values should be applied.
     */
    public void initTurboFilter(Map<String, Object> requestParam) {
        this.turboFilterList.clear();
        this.criteriaMap.clear();
        if (ebiFmtEntity != null) {
            // Saved criteria of the main format, keyed by parameter code. Only entries with a
            // lookup type are labelled and checked against input-parameter rights.
            criteriaMap = EbiUtil.getCriteriaMap(this.ebiFmtEntity.getData("ebicriteriasformat"));
            for (Map.Entry<String, JSONObject> entry : criteriaMap.entrySet()) {
                JSONObject filterInfo = entry.getValue();
                String lookupType = filterInfo.getString("lookupType");
                if (StringLib.isEmpty(lookupType)) {
                    continue;
                }
                String turboFilterCode = entry.getKey();
                JSONObject info = this.turboFilterInfoMap.get(turboFilterCode);
                if (info != null) {
                    filterInfo.put("labelMess", info.getString("mess"));
                }
                // Once the flag is raised, the remaining rights checks are skipped, but labels are
                // still applied.
                if (hiddenFRAffectFormat) {
                    continue;
                }
                FieldRight right = inputParamRightMap.get(turboFilterCode);
                if (FieldRight.hidden.equals(right) || FieldRight.censored.equals(right)) {
                    hiddenFRAffectFormat = true;
                }
            }
        }

        if (this.turboFilterInfoMap.isEmpty()) {
            return;
        }

        for (Map.Entry<String, JSONObject> entry : this.turboFilterInfoMap.entrySet()) {
            EbiTurboFilter turboFilter = new EbiTurboFilter();
            turboFilter.setParamKey(entry.getKey());
            turboFilter.setLookupType(entry.getValue().getString("lookupType"));
            turboFilter.setLabelMessCode(entry.getValue().getString("mess"));
            Set<String> fieldKeys = new HashSet<>();
            Map<String, SearchField> fieldMap = new HashMap<>();
            // Folder fields become group nodes. Other fields become selectable fields and their
            // keys are remembered, so saved criteria on fields the lookup no longer offers can be
            // left out.
            EbiUtil.getTurboFilterFields(turboFilter.getLookupType(), useBe).stream().forEach(field -> {
                if (field.isFolder()) {
                    turboFilter.addField(FilterField.createGroup(field.getKey(), field.getParentKey(), field.getMess()));
                } else {
                    turboFilter.addField(FilterFieldUtil.createField(field.getKey(), field.getParentKey(), field.getMess(), field.getPattern(), field.getLookupType(), field.getLookupField()));
                    fieldKeys.add(field.getKey());
                    fieldMap.put(field.getKey(), field);
                }
            });
            this.criteriaFieldMap.put(entry.getKey(), fieldMap);
            // turbofilter初始化
            FilterGroupDto criteriaData = null;
            if (this.criteriaMap.get(entry.getKey()) != null) {
                JSONObject json = criteriaMap.get(entry.getKey());
                criteriaData = (FilterGroupDto) json.get("criteriaDto");
            }
            if (requestParam != null) {
                Object requestFilter = requestParam.get(entry.getKey());
                if (requestFilter != null && requestFilter instanceof FilterGroupDto) {
                    // A request filter replaces an empty saved filter. Otherwise it is added as a
                    // nested group beside the saved criteria.
                    if (criteriaData == null || criteriaData.getCriterias().isEmpty()) {
                        criteriaData = (FilterGroupDto) requestFilter;
                    } else {
                        criteriaData.addCriteria((FilterGroupDto) requestFilter);
                    }
                }
            }
            FilterGroupDto turboFilterData = new FilterGroupDto();
            // Saved criteria win over the builder's defaults. When neither exists the filter stays
            // an empty group. EbiUtil fills turboFilterData from the chosen source using the
            // collected field keys.
            if (criteriaData != null) {
                EbiUtil.removeUnusedFilterData(fieldKeys, turboFilterData, criteriaData);
            } else if (builderTurboData.containsKey(entry.getKey())) {
                FilterGroupDto groupDto = new FilterGroupDto();
                EbiUtil.converCriteriaJsonToGroupDto(groupDto, builderTurboData.getJSONArray(entry.getKey()));
                EbiUtil.removeUnusedFilterData(fieldKeys, turboFilterData, groupDto);
            }
            turboFilter.setFilterData(turboFilterData);
            this.turboFilterList.add(turboFilter);
        }
    }

    private void initNormalFilter(boolean refresh, Map<String, Object> requestParam) {
        // refresh true rebuilds the filter from the format's saved dataFilter, the filterParam
        // link filter and the name-card parameters. false keeps the current filter and only merges
        // the request filter and rebuilds the field lists.
        if (normalFilterData == null) {
            normalFilterData = new FilterGroupDto();
        }
        if (refresh) {
            normalFilterData.getCriterias().clear();
            if (this.ebiFmtEntity != null) {
                String dataFilterStr = this.ebiFmtEntity.getMainData().getString(1, "dataFilter");
                if (StringLib.isNotEmpty(dataFilterStr)) {
                    normalFilterData = JSON.parseObject(dataFilterStr, FilterGroupDto.class);
                }
            }
            FilterGroupDto linkFilter = null;
            Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();

            // filterParam carries a JSON FilterGroupDto. It replaces an empty filter or is nested
            // into an existing one, the same rule used for name-card and request data filters
            // below.
            String filterParam = requestParamMap.get("filterParam");
            if (StringLib.isNotEmpty(filterParam)) {
                linkFilter = JSON.parseObject(filterParam, FilterGroupDto.class);
                if (linkFilter != null && !linkFilter.getCriterias().isEmpty()) {
                    if (normalFilterData.getCriterias().isEmpty()) {
                        normalFilterData = linkFilter;
                    } else {
                        this.normalFilterData.addCriteria(linkFilter);
                    }
                }
            }

            FilterGroupDto nameCardFilter = new FilterGroupDto();
            for (Map.Entry<String, String> entry : requestParamMap.entrySet()) {
                String key = entry.getKey();
                // Only keys that begin with the prefix and name a visible output column are used.
                // For example NCFilter_custCode=C01 becomes custCode EQUAL C01.
                if (key.indexOf("NCFilter_") == 0) {
                    String fieldCode = key.substring("NCFilter_".length());
                    if (ebiOutputCols.containsKey(fieldCode)) {
                        FilterCriteriaDto criteriaDto = new FilterCriteriaDto();
                        criteriaDto.setOperator(Operators.EQUAL);
                        criteriaDto.setField(fieldCode);
                        criteriaDto.setValue(entry.getValue());
                        nameCardFilter.getCriterias().add(criteriaDto);
                    }
                }
            }
            if (nameCardFilter != null && !nameCardFilter.getCriterias().isEmpty()) {
                if (normalFilterData.getCriterias().isEmpty()) {
                    normalFilterData = nameCardFilter;
                } else {
                    this.normalFilterData.addCriteria(nameCardFilter);
                }
            }
        }

        if (requestParam != null && requestParam.containsKey("dataFilter")) {
            FilterGroupDto dataFilterRequest = (FilterGroupDto) requestParam.get("dataFilter");
            if (dataFilterRequest != null) {
                if (normalFilterData.getCriterias().isEmpty()) {
                    normalFilterData = dataFilterRequest;
                } else {
                    this.normalFilterData.addCriteria(dataFilterRequest);
                }
            }
        }

        // Checked before applyFRToDataFilter changes the filter, so fields the user may not see
        // are still detected.
        if (!hiddenFRAffectFormat) {
            hiddenFRAffectFormat = containNoRightCol(this.normalFilterData);
        }
        EbiUtil.applyFRToDataFilter(this.normalFilterData, this.fieldRightMap);
        EbiUtil.clearEmptyFilterGroupDto(this.normalFilterData);

        Map<String, EbiOutputColumn> tempOutputCols = new HashMap<>();
        for (EbiOutputColumn col : allOutputColumn) {
            // Unlike ebiOutputCols, censored columns are excluded here, so they cannot be picked
            // as data filter fields.
            if (col.isHide() || FieldRight.hidden.equals(col.getFieldRight()) || FieldRight.censored.equals(col.getFieldRight())) {
                continue;
            }
            if (fixedFormatColSet == null || fixedFormatColSet.contains(col.getCode()) || !isHiddenFromDefaultFormat(col)) {
                tempOutputCols.put(col.getCode(), col);
            }
        }

        JSONArray outputColTree = EbiWebUtil.genOutputColTreeData(tempOutputCols, null, fieldRightMap, null, false);
        this.normalFilterFields = EbiWebUtil.prepareFilterTreeNode(outputColTree, true);
        Map<String, SearchField> normalFilterFields = new HashMap<>();
        for (Map.Entry<String, EbiOutputColumn> entry : tempOutputCols.entrySet()) {
            EbiOutputColumn col = entry.getValue();
            SearchField field = new SearchField();
            field.setKey(entry.getKey());
            field.setMess(col.getMessCode());
            field.setPattern(col.getPatternCode());
            normalFilterFields.put(entry.getKey(), field);
        }
        this.criteriaFieldMap.put("normalFilter", normalFilterFields);
    }

    /**
     * Walks nested groups depth-first and returns at the first criterion whose field is hidden or
     * censored. Criteria on fields without an entry in fieldRightMap do not count.
     */
    private boolean containNoRightCol(FilterGroupDto filterData) {
        for (FilterCriteria criteria : filterData.getCriterias()) {
            if (criteria instanceof FilterGroupDto) {
                boolean noRight = containNoRightCol((FilterGroupDto) criteria);
                if (noRight) {
                    return true;
                }
            } else if (criteria instanceof FilterCriteriaDto) {
                String filterField = ((FilterCriteriaDto) criteria).getField();
                FieldRight right = fieldRightMap.get(filterField);
                if (FieldRight.hidden.equals(right) || FieldRight.censored.equals(right)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initDrillDownSetting() {
        // Rebuilt from the format's analytic table. Each chart unit gets a map from target unit
        // key to the filter applied on drill-down, and a chart without settings gets an empty map.
        this.drillDownSettings.clear();
        if (this.ebiFmtEntity == null) {
            return;
        }

        SqlTable analyTable = this.ebiFmtEntity.getData("ebianalyticformat");

        for (int i = 1; i <= analyTable.size(); i++) {
            if ("chart".equals(analyTable.getString(i, "unitType"))) {
                Map<String, FilterGroupDto> unitDrillDownSetting = new HashMap<>();
                String drillDownStr = analyTable.getString(i, "drillDownSetting");
                if (StringLib.isNotEmpty(drillDownStr)) {
                    JSONArray drillDownArray = JSON.parseArray(drillDownStr);
                    for (int j = 0; j < drillDownArray.size(); j++) {
                        JSONObject drillDownObj = drillDownArray.getJSONObject(j);
                        unitDrillDownSetting.put(drillDownObj.getString("unitKey"), JSON.parseObject(drillDownObj.getString("drillDownSetting"), FilterGroupDto.class));
                    }
                }
                this.drillDownSettings.put(analyTable.getString(i, "unitKey"), unitDrillDownSetting);
            }
        }

    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        String id = vce.getComponent().getId();

        if ("beMlookup".equals(id)) {
            // execute jscript
            FacesUtil.getAssistant().execute("ebi.setFrameModified(true);");
        } else if ("smFilterCriteria".equals(id) || "amFilterCriteria".equals(id)) {
            if (!advancedMode) {
                updateAdvancedFilterData();
                //update the advanced filter panel
                WebUtil.update("amFilterPanel");
            } else {
                updateSimpleFilterData();
                //update the simple filter panel
                WebUtil.update("smFilterPanel");
            }
            this.handlerHandleOutputCol(true);
        } else if ("switchMode".equals(id)) {
            //update the FilterModePanel
            WebUtil.update("filterModePanel");
        }


        if (vce.getComponent() instanceof FilterCriteriaConfig
                || vce.getComponent() instanceof EbiFilterConfig) {
            // execute jscript
            FacesUtil.getAssistant().execute("ebi.setFrameModified(true);");
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {

        // initParam
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();

        // Applied before the command runs, so a load can start from cleared statistics.
        if (ConvertLib.toBoolean(requestParamMap.get("clearStatistics")))
            tableSetting.clearStatistics();

        String command = vae.getActionCommand();

        if ("loadEbiData".equals(command)) {
            // resetContext defaults to "true", so a load prepares a new server context unless the
            // client explicitly sends false.
            refreshView("tableReport", ConvertLib.toBoolean(requestParamMap.getOrDefault("resetContext", "true")));

        } else if ("loadAnalyticViewsData".equals(command)) {
            refreshView("analyticReport", ConvertLib.toBoolean(requestParamMap.getOrDefault("resetContext", "true")));

        } else if ("loadSingeAnalyticViewData".equals(command)) {
            // Loading one analytic view never forces a new context. Missing columns are added with
            // continuePrepare instead.
            refreshView("analyticView", false);

        } else if ("loadFormat".equals(command) || "delFormat".equals(command)) {
            // The command name becomes the dialog name, which dialogCallback uses to tell load
            // from delete. Delete commands open the list in multi-select mode.
            showFormatListDialog("ebiFormat", "ebiFormat", command, false);

        } else if ("loadPivot".equals(command) || "delPivot".equals(command)) {
            showFormatListDialog("ebiFormat", "pivot", command, false);

        } else if ("loadChart".equals(command) || "delChart".equals(command)) {
            showFormatListDialog("ebiFormat", "chart", command, false);

        } else if ("loadOtherFormat".equals(command)) {
            showFormatListDialog("ebiFormatWithCreateUser", "ebiFormat", command, true);

        } else if ("loadOtherPivot".equals(command)) {
            showFormatListDialog("ebiFormatWithCreateUser", "pivot", command, true);

        } else if ("loadOtherChart".equals(command)) {
            showFormatListDialog("ebiFormatWithCreateUser", "chart", command, true);

        } else if ("saveFormat".equals(command) || "savePivot".equals(command) || "saveChart".equals(command)) {
            showSaveFormatDialog();

        } else if ("showStatisticsCfg".equals(command)) {
            showStatisticsDialog();

        } else if ("showGroupbySetup".equals(command)) {
            showGroupbySetup();

        } else if ("showChartCfgDlg".equals(command)) {
            showChartCfgDialog();

        } else if ("periodOperate".equals(command)) {
            keepOpen();

        } else if ("sendMail".equals(command)) {
            showSendMailDialog();

        } else if ("langChanged".equals(command)) {
            onLangChange();

        } else if ("chartDrillDown".equals(command)) {
            chartDrillDown();

        } else if ("chartDrillDownSetting".equals(command)) {
            showChartDrillDownSettingDialog();

        } else if ("chartLinkSetting".equals(command)) {
            showChartLinkSettingDialog();

        } else if ("setUdfFormula".equals(command)) {
            showUdfFormulaSettingDialog();

        } else if ("exportData".equals(command)) {
            exportEbiAction();

        } else if ("fieldLinkSetting".equals(command)) {
            showFieldLinkSettingDialog();

        } else if ("fieldKpiSetting".equals(command)) {
            showKpiSettingDialog("commonField");

        } else if ("pivotKpiSetting".equals(command)) {
            showKpiSettingDialog("pivotField");

        } else if ("resetData".equals(command)) {
            resetFormat();

        } else if ("lazyLoadEbiData".equals(command)) {
            lazyLoadEbiTableData();

        } else if ("continuePrepareData".equals(command)) {
            continueLoadEbiTableData();

        } else if ("addDateFieldFormula".equals(command)) {
            addDateFieldFormula(requestParamMap.get("fieldName"), requestParamMap.get("formulaType"));

        } else if ("clearStatistics".equals(command)) {
            tableSetting.clearStatistics();
        } else if ("downloadFile".equals(command)) {
            FileUtil.fileToRespStream((String) controller.getVariable("downloadFilePath"),
                    (String) controller.getVariable("downloadFileName"));

        } else if ("showRemark".equals(command)) {
            CawDialog dialog = CawDialog.createDialog("/view/dialog/ebi/ebiRemark.faces", "ebiRemark");
            dialog.addParam("remarkInfo", controller.getVariable("remarkInfo"));
            WebUtil.showDialog(dialog);

        } else if ("showColFormatSetup".equals(command)) {
            showColFormatSetup(requestParamMap);

        } else if ("pivotLinkSetup".equals(command)) {
            showPivotLinkSetupDialog();

        }else if ("exportSetup".equals(command)) {
            showExportSetup(requestParamMap);

        }else if ("afterWaitAction".equals(command)) {
            // The client sends this after a background run finishes. The stored WaitActionResult
            // is fetched by its key and replays its queued scripts and messages. Nothing happens
            // if the key is unknown.
            String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
            LongRequestCache lrc = LongRequestLib.get(longReqKey);
            if (lrc != null) {
                WaitActionResult lastWaitActionResult = (WaitActionResult) lrc.getResult();
                lastWaitActionResult.handleResult();
            }
        }
    }

    private void showExportSetup(Map<String, String> requestParamMap) {

        String exportSetup = requestParamMap.get("exportSetup");
        if(WebUtil.isNeedEncodeReqParam()){
            exportSetup = RenderUtil.decodeReqParamBase64(exportSetup);
        }
        CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiExportSetup", "ebiExportSetup");
        dialog.addParam("exportSetup", exportSetup);
        dialog.addParam("inputParamMap", repOptInputParams);
        dialog.addParam("useBe", isUseBe());

        // The dialog gets report options in display order: the BE option first when BE is used,
        // then each simple-mode criterion field.
        List<String> reportOptionOrder = new ArrayList<>();
        if(isUseBe()){
            reportOptionOrder.add("ebiBeList");
        }

        if(smFilterData != null){
            for(FilterCriteria criteria:smFilterData.getCriterias()){
                if(criteria instanceof FilterCriteriaDto){
                    reportOptionOrder.add(((FilterCriteriaDto) criteria).getField());
                }
            }
        }

        dialog.addParam("reportOptionOrder", reportOptionOrder);
        if (hideGrouped) {
            dialog.addParam("showPageBreakFields", true);
            dialog.addParam("outputColMap", ebiOutputCols);
        }
        WebUtil.showDialog(dialog);
    }

    private void showColFormatSetup(Map<String, String> requestParamMap) {
        // Finds the tree node for the requested column and builds the dialog's defaults from it.
        // With no matching node, no defaults are passed.
        JSONObject formatSetup = JSON.parseObject(requestParamMap.get("formatSetupJson"));
        JSONObject defaultSetup = null;
        for (int i = 0; i < outputFields.size(); i++) {
            JSONObject node = outputFields.getJSONObject(i);
            if (StringLib.isEqual(formatSetup.getString("colKey"), node.getString("fieldName"))) {
                defaultSetup = new JSONObject();
                defaultSetup.put("colKey", formatSetup.getString("colKey"));

                boolean supportUdfNamecard = true;
                if (formatSetup.containsKey("supportUdfNamecard")) {
                    supportUdfNamecard = formatSetup.getBooleanValue("supportUdfNamecard");
                }
                // The node's name-card field becomes the default unless the request explicitly
                // sets supportUdfNamecard to false.
                if (supportUdfNamecard) {
                    JSONObject defNamecard = node.getJSONObject("namecardSetting");
                    if (defNamecard != null) {
                        defaultSetup.put("namecardField", defNamecard.getString("field"));
                    }
                }
                if ("Image".equals(node.getString("dataType"))) {
                    defaultSetup.put("imageHeight", "40");
                    defaultSetup.put("align", "center");
                } else if ("Num".equals(node.getString("dataType"))) {
                    if(!node.containsKey("kpiSetting")) defaultSetup.put("hideZero", node.getBooleanValue("hideZero"));

                    JSONObject numFormat = new JSONObject();
                    numFormat.put("decimal", 0);
                    numFormat.put("noSep", true);
                    defaultSetup.put("numFormat", numFormat);

                    JSONObject formatSetting = node.getJSONObject("formatSetting");
                    if (formatSetting != null && !formatSetting.isEmpty()) {
                        if(formatSetting.containsKey("decimal"))
                            defaultSetup.getJSONObject("numFormat").put("decimal", formatSetting.get("decimal"));
                        if(formatSetting.containsKey("noSep"))
                            defaultSetup.getJSONObject("numFormat").put("noSep", formatSetting.get("noSep"));
                    }
                }
                defaultSetup.put("width", 120);
                break;
            }
        }

        CawDialog dialog = CawDialog.createDialog("/view/dialog/ebi/ebiColFormatSetup.faces", "ebiColFormatSetup");
        dialog.addParam("formatSetup", formatSetup);
        if (defaultSetup != null) {
            dialog.addParam("defaultSetup", defaultSetup);
        }

        // Offers as name-card sources only id columns the user may see uncensored. Each must have
        // a lookup pattern and a column that is not a multi-lookup.
        List<EbiOutputColumn> idCols = new ArrayList<>();
        for (EbiOutputColumn col : ebiOutputCols.values()) {
            if (col.isIdField()) {

                FieldRight right = fieldRightMap.get(col.getCode());
                if (right != null && (right.equals(FieldRight.hidden) ||
                        right.equals(FieldRight.censored))) {
                    continue;
                }

                CawPattern pattern = DataMaskLib.getPattern(col.getDsId(), col.getTableName(), col.getColName());
                if (pattern != null && "lookup".equals(pattern.getType())) {
                    DdTable ddTable = DataMaskLib.getDDTable(col.getDsId(), col.getTableName());
                    DdColumn ddCol = ddTable.getColumn().get(col.getColName());
                    if (StringLib.isEmpty(ddCol.getMultiLookup())) {
                        idCols.add(col);
                    }
                }
            }
        }

        dialog.addParam("idCols", idCols);

        /* Get options of Group Total selection */
        String groupColOptionsStr = requestParamMap.get("groupColOptions");
        // The group total choices start with a "--" option, followed by each column code listed in
        // the request.
        if (StringLib.isNotEmpty(groupColOptionsStr)) {
            List<ComboOption> groupCols = new ArrayList<>();
            ComboOption eo = new ComboOption();
            eo.setLabel("--");
            eo.setValue("--");
            groupCols.add(eo);

            JSONArray groupColOptions = JSON.parseArray(groupColOptionsStr);
            for (int i = 0; i < groupColOptions.size(); i++) {
                EbiOutputColumn col = ebiOutputCols.get(groupColOptions.getString(i));
                MessComboOption option = new MessComboOption();
                option.setValue(col.getCode());
                option.setMessCode(col.getMessCode());
                groupCols.add(option);
            }
            dialog.addParam("groupCols", groupCols);
        }
        WebUtil.showDialog(dialog);
    }

    private void resetFormat() {
        // Clears the cached main format in place, keeping its identity. Export setup, data filter,
        // statistics, BE ids and all child tables are blanked before the format JSON is rebuilt
        // from it.
        if (ebiFmtEntity != null) {
            SqlTable mainData = ebiFmtEntity.getMainData();
            mainData.setString(1, "exportSetup", "");
            mainData.setString(1, "dataFilter", "");
            mainData.setString(1, "statisticsConfig", "");
            mainData.setString(1, "beIds", "");
            mainData.setBoolean(1, "showAnalyticView", false);

            if (ebiFmtEntity.getData("ebianalyticformat") != null)
                ebiFmtEntity.getData("ebianalyticformat").clear();

            if (ebiFmtEntity.getData("ebiselectedcolsformat") != null)
                ebiFmtEntity.getData("ebiselectedcolsformat").clear();

            if (ebiFmtEntity.getData("ebicriteriasformat") != null)
                ebiFmtEntity.getData("ebicriteriasformat").clear();

            if (ebiFmtEntity.getData("ebimailformat") != null)
                ebiFmtEntity.getData("ebimailformat").clear();

            defaultEbiFormatCfg = EbiUtil.convertEntityFmtToJson(ebiFmtEntity);

            if (defaultEbiFormatCfg == null) {
                defaultEbiFormatCfg = new JSONObject();
            }
        } else {
            defaultEbiFormatCfg = new JSONObject();
        }

        // The order matters. repOptData is emptied before initReportOption so builder defaults
        // apply, and the flag and BE list are cleared before the filters are rebuilt.
        prepareFrontFromat(defaultEbiFormatCfg);
        repOptData.clear();
        hiddenFRAffectFormat = false;
        beList.clear();

        initReportOption(null);
        initTurboFilter(null);
        initDrillDownSetting();
        initNormalFilter(true, null);
        setTreeSearchText("");
        preGroupbySetup=null;
        WebUtil.update("ebiForm");

        FacesUtil.getAssistant().execute("ebi.refresh();");
    }



    private boolean isOverMaxRunningEbiCount() {

        GlobalSetting gs=CawGlobal.getGlobalOption();

        return runningEbiCount + 1 > gs.getMaxReportCount();
    }

    private void refreshView(String view, boolean reload) {
        // Stops before doing anything when the user has already interrupted the progress.
        if (ProgressUtil.updateProcessStatus(6, "ebi.progress.processRequest") == ProcessStatus.INTERRUPTED)
            return;

        List<EbiViewSetting> analyticSettings = null;
        boolean initTable = false;
        boolean initUnit = false;

        // tableReport reads the table setting from the request. Both analytic views read the unit
        // settings from the request instead. The worker receives whichever was parsed.
        if ("tableReport".equals(view)) {
            tableSetting = updateTableSettingByRequest();
            initTable = true;
        } else if ("analyticReport".equals(view) || "analyticView".equals(view)) {
            analyticSettings = resolveAnalyticSettingByRequest();
            initUnit = true;
        }
        newThreadRefreshView(analyticSettings, view, reload, initTable,initUnit);
    }

    private void newThreadRefreshView(List<EbiViewSetting> analyticSettings, String view, boolean reload, boolean initTable, boolean initUnit) {

        // The progress key is read on the request thread and set again in the worker, so the
        // worker's progress updates reach the same progress bar.
        String mainProgressKey = ProgressUtil.getProgressKey();

        // Stops any earlier worker and creates the fresh result holder before the new thread
        // starts.
        checkWaitAction();

        WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("refreshView");
        waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.setProgressKey(mainProgressKey);
                try {
                    // The worker reads the tableSetting field at run time and scales progress by
                    // 1. The finally block stores the result even when loading throws.
                    refreshView(tableSetting, analyticSettings, view, reload, 1, initTable,initUnit, true);

                } finally {
                    waitActionCompleted(waitAction.getId());
                }
            }
        });
        waitThread.start();
    }

    private void refreshView(EbiTableSetting ebiTableSetting, List<EbiViewSetting> analyticSettings, String view, boolean reload,  double progressRadio, boolean initTable, boolean initUnit, boolean addNoRecordMsg) {

        // Table rights are checked only for a table view. Analytic settings are always checked,
        // and settings that fail are marked disabled rather than removed.
        EbiUtil.checkUserRight("tableReport".equals(view) ? ebiTableSetting : null, analyticSettings, fieldRightMap);

        ProgressUtil.increaseProcess(1);

        //calculate duration
        int readProcessValue = ConvertLib.toInteger(80 * progressRadio);
        int startRead = 15;
        boolean needInitContextId = contextId == 0 || reload;
        // only a counted run may release its slot
        boolean counted = false;

        try {
            if (needInitContextId) {
                // When over the limit, a warning is queued on the wait-action result and progress
                // is closed, and the method returns without taking a slot.
                // The check and the increment run under one lock shared by all beans, so
                // concurrent runs cannot both pass the limit or lose an update.
                synchronized (EbiBean.class) {
                    if (!isOverMaxRunningEbiCount()) {
                        runningEbiCount++;
                        counted = true;
                    }
                }
                if (!counted) {
                    WaitExeResult exeResult = new WaitExeResult();
                    exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
                    exeResult.setResult(MessageUtil.createMessage(WebMessage.MessageType.WARNING, CawGlobal.getMess("overMaxRunningEbiCount"), false, true));
                    waitActionResult.addExeResult(exeResult);
                    ProgressUtil.endProcess();
                    return;
                }
                ProgressUtil.startWrappedProcess("prepareData", "ebi.progress.prepare", 15, ConvertLib.toInteger(60 * progressRadio));
                // The slot was counted only after the over-limit check passed, and counted was set
                // right after. If initContextId or data loading throws, the finally block still
                // gives the slot back.
                initContextId(initTable ? ebiTableSetting : null, initUnit ? analyticSettings : null);
                ProgressUtil.endProcess();
                readProcessValue = ConvertLib.toInteger(20 * progressRadio);
                startRead = -1;
            } else {

                // Reusing the context, only columns no one has prepared yet are sent to
                // continuePrepare. The analytic settings are included only for analytic views.
                Set<String> requiredColumns  = new HashSet<>();
                if(initTable) requiredColumns.addAll(ebiTableSetting.getDataFields());

                if(initUnit && analyticSettings != null) {
                    for(EbiViewSetting setting : analyticSettings) {
                        requiredColumns.addAll(setting.getDataFields());
                    }
                }
                requiredColumns.removeAll(contextData.getPreparedCol());
                if(!requiredColumns.isEmpty()) continuePrepare(requiredColumns);
            }

            // A failed prepare sets contextId to 0, so no data read is attempted after an error.
            if (contextId > 0) {
                FilterGroupDto dataFilter = getNormalFilterData();
                if ("tableReport".equals(view)) {
                    ProgressUtil.startWrappedProcess("onLoadEbiDataAction", "ebi.progress.onLoadEbiDataAction", startRead, readProcessValue);
                    loadEbiTableData(ebiTableSetting, dataFilter, addNoRecordMsg);
                    ProgressUtil.endProcess();
                } else if ("analyticReport".equals(view) || "analyticView".equals(view)) {
                    ProgressUtil.startWrappedProcess("loadAnalyticViewsData", "ebi.progress.loadAnalyticViewsData", startRead, readProcessValue);
                    loadAnalyticViewsData(analyticSettings, dataFilter);
                    ProgressUtil.endProcess();
                }
            }
        } finally {
            if (counted) {
                synchronized (EbiBean.class) {
                    runningEbiCount--;
                }
            }
        }
    }

	private void showChartLinkSettingDialog() {
		// Collects the chart's drill-down-capable data slots as link fields. The first entry of
		// each row from EbiChartUtil is the dataOpt key, and empty slots are skipped.
		Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
		String analyticViewJson = requestParamMap.get("analyticView");
		if (WebUtil.isNeedEncodeReqParam()) {
			analyticViewJson = RenderUtil.decodeReqParamBase64(analyticViewJson);
		}
		JSONObject analyticView = JSON.parseObject(analyticViewJson);
		TreeComboData availableFields = new TreeComboData();
		if ("chart".equals(analyticView.getString("unitType"))) {
			JSONObject chartTypeOptObj = analyticView.getJSONObject("chartTypeOpt");
			String chartType = chartTypeOptObj.getString("chartType");
			JSONObject dataOpt = analyticView.getJSONObject("dataOpt");
			if (dataOpt != null && !dataOpt.isEmpty()) {
				String[][] fieldList = EbiChartUtil.getAvailDrillDownField(chartType);
				for (String[] fieldcfg : fieldList) {
					JSONObject fieldObj = dataOpt.getJSONObject(fieldcfg[0]);
					if (fieldObj == null || fieldObj.isEmpty()) {
						continue;
					}
					availableFields.addNode(new MessTreeComboNode(fieldObj.getString("name"), null, fieldObj.getString("messCode"), fieldObj.getString("name")));
				}
			}
		}
		CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiLinkSetting", "chartLinkSetting");
		dialog.setData("unitKey", requestParamMap.get("curUnitKey"));
		dialog.addParam("availableFields", availableFields);
		dialog.addParam("linkSettings", JSON.parseArray(analyticView.getString("linkSetting"), WebLink.class));
		WebUtil.showDialog(dialog);
	}

	private void showPivotLinkSetupDialog() {
		// Offers the pivot's column groups and then its row groups as link fields, skipping
		// columns that are no longer visible.
		Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
		CawDialog dialog = CawDialog.createDialog("/view/dialog/ebi/ebiLinkSetting", "pivotLinkSetup");
		String unitJson = requestParamMap.get("curUnit");
		if (WebUtil.isNeedEncodeReqParam()) {
			unitJson = RenderUtil.decodeReqParamBase64(unitJson);
		}
		JSONObject unit = JSON.parseObject(unitJson);
		dialog.setData("unitKey", unit.getString("unitKey"));
		String curField = requestParamMap.get("curField");
		dialog.setData("curField", curField);

		TreeComboData availableFields = new TreeComboData();
		JSONArray colGroups = unit.getJSONArray("colGroup");
		if (colGroups.size() > 0) {
			for (int i = 0; i < colGroups.size(); i++) {
				JSONObject colGroup = colGroups.getJSONObject(i);
				String colKey = colGroup.getString("colkey");
				if (ebiOutputCols.get(colKey) == null) {
					continue;
				}
				availableFields.addNode(new MessTreeComboNode(colKey, null, ebiOutputCols.get(colKey).getMessCode(), colKey));
			}
		}
		JSONArray rowGroups = unit.getJSONArray("rowGroup");
		if (rowGroups.size() > 0) {
			for (int i = 0; i < rowGroups.size(); i++) {
				JSONObject rowGroup = rowGroups.getJSONObject(i);
				String colKey = rowGroup.getString("colkey");
				if (ebiOutputCols.get(colKey) == null) {
					continue;
				}
				availableFields.addNode(new MessTreeComboNode(colKey, null, ebiOutputCols.get(colKey).getMessCode(), colKey));
			}
		}
		JSONArray calcGroups = unit.getJSONArray("calcGroup");

		// Existing links come from the calc group of the clicked field. Only the first match is
		// used.
		for (int i = 0; i < calcGroups.size(); i++) {
			JSONObject calcGroup = calcGroups.getJSONObject(i);
			if (!StringLib.isEqual(curField, calcGroup.getString("colkey"))) {
				continue;
			}
			String linkSetting = calcGroup.getString("linkSetting");
			if (StringLib.isNotEmpty(linkSetting)) {
				dialog.addParam("linkSettings", JSON.parseArray(linkSetting, WebLink.class));
			}
			break;
		}

		dialog.addParam("availableFields", availableFields);
		WebUtil.showDialog(dialog);
	}

	private void showChartDrillDownSettingDialog() {
		// Opens the drill-down editor for one chart. Its callback stores a non-empty result for
		// that unit. An empty result only tells the client there is no drill-down, and the stored
		// map for the unit is left as it was.
		Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
		CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiDrillDownSetting", "drilldownSetting");
		String analyticViewsJson = requestParamMap.get("analyticViews");
		if (WebUtil.isNeedEncodeReqParam()) {
			analyticViewsJson = RenderUtil.decodeReqParamBase64(analyticViewsJson);
		}
		JSONArray analyticViews = JSON.parseArray(analyticViewsJson);
		String curUnitKey = requestParamMap.get("curUnitKey");
		dialog.addParam("curUnitKey", curUnitKey);
		dialog.addParam("filterFields", EbiWebUtil.prepareFilterTreeNode(outputFields));
		dialog.addParam("analyticViews", analyticViews);
		dialog.addParam("drillDownSetting", drillDownSettings.get(curUnitKey));
		dialog.setCallback(new DialogCallback() {
			private static final long serialVersionUID = 1L;

			@Override
			public void processAction(CawDialog dialog) {
				if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
					@SuppressWarnings("unchecked")
					Map<String, FilterGroupDto> returnSetting = (Map<String, FilterGroupDto>) dialog.getReturn().getResult();
					if (returnSetting == null || returnSetting.size() <= 0) {
						FacesUtil.getAssistant().execute("ebi.analyticViews.refreshDrilldown(" + toJsString(curUnitKey) + ", false);");
					} else {
						drillDownSettings.put(curUnitKey, returnSetting);
						FacesUtil.getAssistant().execute("ebi.analyticViews.refreshDrilldown(" + toJsString(curUnitKey) + ", true);");
					}
				}
			}
		});
		WebUtil.showDialog(dialog);
	}

	private void showFieldLinkSettingDialog() {
		Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
		CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiLinkSetting", "fieldLinkSetting");
		dialog.setData("colKey", requestParamMap.get("colKey"));
		TreeComboData availableFields = new TreeComboData();
		JSONArray allOutput = EbiWebUtil.genOutputColTreeData(ebiOutputCols, null, fieldRightMap, null, false);
		for (int i = 0; i < allOutput.size(); i++) {
			JSONObject field = allOutput.getJSONObject(i);
			availableFields.addNode(new MessTreeComboNode(field.getString("fieldName"), field.getString("pId"), field.getString("messCode"), field.getString("fieldName")));
		}
		dialog.addParam("availableFields", availableFields);
		String linkSettingParam = requestParamMap.get("linkSettingParam");
		dialog.addParam("linkSettings", JSON.parseArray(linkSettingParam, WebLink.class));
		WebUtil.showDialog(dialog);
	}

	private void showKpiSettingDialog(String fieldType) {
		// Common fields may pick a calc field and choose among numeric non-folder fields of the
		// tree, while pivot fields may not. The callback passes the index as a number and the unit
		// and column as quoted JS strings.
		Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
		CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiFieldKpiSetting", "kpiSetting");
		String kpiSettingParam = requestParamMap.get("kpiSettingParam");
		String sourceFieldIndex = requestParamMap.get("sourceFieldIndex");
		String unitKey = requestParamMap.get("unitKey");
		String colkey = requestParamMap.get("colkey");
		dialog.addParam("kpiSettingParam", kpiSettingParam);
		dialog.addParam("enableCalcField", "commonField".equals(fieldType));

		if ("commonField".equals(fieldType)) {
			JSONArray numCols = new JSONArray();
			for (int i = 0; i < outputFields.size(); i++) {
				JSONObject field = outputFields.getJSONObject(i);
				if (field.getBooleanValue("isParent") || !field.getString("dataType").equals("Num"))
					continue;
				numCols.add(field);
			}
			dialog.addParam("numCols", String.valueOf(numCols));
			dialog.addParam("sourceField", colkey);
		}

		dialog.setCallback(new DialogCallback() {
			private static final long serialVersionUID = 1L;

			@Override
			public void processAction(CawDialog dialog) {
				if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
					JSONObject kpiSetting = (JSONObject) dialog.getReturn().getResult();
					if (kpiSetting == null || kpiSetting.isEmpty()) {
						if (fieldType.equals("commonField")) {
							FacesUtil.getAssistant().execute("ebi.refreshFieldKpiSetting( 'clear'," + ConvertLib.toLong(sourceFieldIndex) + ");");
						} else if (fieldType.equals("pivotField")) {
							FacesUtil.getAssistant().execute("ebi.analyticViews.refreshPivotKpiSetting( 'clear'," + toJsString(unitKey) + "," + toJsString(colkey) + ");");
						}
						return;
					}
					// A KPI set through this dialog is marked as not built in before the client
					// gets it.
					kpiSetting.put("builtin", false);
					if (fieldType.equals("commonField")) {
						FacesUtil.getAssistant().execute("ebi.refreshFieldKpiSetting( 'ok'," + ConvertLib.toLong(sourceFieldIndex) + "," + kpiSetting + ");");
					} else if (fieldType.equals("pivotField")) {
						FacesUtil.getAssistant().execute("ebi.analyticViews.refreshPivotKpiSetting( 'ok'," + toJsString(unitKey) + "," + toJsString(colkey) + "," + kpiSetting + ");");
					}
				}
			}
		});
		WebUtil.showDialog(dialog);
	}

	private void chartDrillDown() {
		// The clicked point's values are mapped to the current chart's fields. A unit with no
		// stored drill-down settings does nothing.
		Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
		String chartParamsJson = requestParamMap.get("chartParam");
		String analyticViewsJson = requestParamMap.get("analyticViews");
		if (WebUtil.isNeedEncodeReqParam()) {
			chartParamsJson = RenderUtil.decodeReqParamBase64(chartParamsJson);
			analyticViewsJson = RenderUtil.decodeReqParamBase64(analyticViewsJson);
		}
		JSONObject chartParams = JSON.parseObject(chartParamsJson);
		JSONArray analyticViews = JSON.parseArray(analyticViewsJson);

		JSONObject curAnalyticView = null;
		String curUnitKey = requestParamMap.get("unitKey");
		for (int i = 0; i < analyticViews.size(); i++) {
			if (analyticViews.getJSONObject(i).getString("unitKey").equals(curUnitKey)) {
				curAnalyticView = analyticViews.getJSONObject(i);
				break;
			}
		}

		Map<String, FilterGroupDto> curSettings = new HashMap<String, FilterGroupDto>();
		curSettings = drillDownSettings.get(curUnitKey);
		if (curSettings == null)
			return;

		Map<String, Object> drillDownFieldValue = EbiChartUtil.getDrillDownFieldValue(chartParams, curAnalyticView);
		newThreadDrillDown(curSettings, analyticViews, drillDownFieldValue);
	}

	private void newThreadDrillDown(final Map<String, FilterGroupDto> curSettings, final JSONArray analyticViews, final Map<String, Object> drillDownFieldValue) {
		// Each target unit gets its own filter. The stored setting is copied through a JSON round
		// trip so replacing placeholders with clicked values does not change drillDownSettings.
		// Results go back as chart data with an empty pivot list.
		final String mainProgressKey = ProgressUtil.getProgressKey();
		this.checkWaitAction();
		final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("chartDrillDown");
		waitThread = new Thread(new Runnable() {

			@Override
			public void run() {
				ProgressUtil.setProgressKey(mainProgressKey);
				JSONArray chartDatas = new JSONArray();
				try {
					for (String unitKey : curSettings.keySet()) {
						Map<String, Object> paramMap = new HashMap<String, Object>();
						FilterGroupDto curSetting = JSON.parseObject(JSON.toJSONString(curSettings.get(unitKey)), FilterGroupDto.class);
						if (curSetting != null) {
							for (int i = 0; i < analyticViews.size(); i++) {
								JSONObject analy = analyticViews.getJSONObject(i);
								if (analy.getString("unitKey").equals(unitKey)) {
									EbiUtil.replaceCondWithData(curSetting, drillDownFieldValue);
									paramMap.put("filter", curSetting);
									JSONObject chartData = loadChartData(analy, paramMap);
									if (chartData != null) {
										chartDatas.add(chartData);
									}
								}
							}
						}
					}
					if (!ProgressUtil.isInterrupted()) {
						WaitExeResult exeResult = new WaitExeResult();
						exeResult.setType(WaitExeResult.EbiWaitExeResultType.executeScript);
						exeResult.setResult("ebi.analyticViews.refreshAnalyticViews(" + contextId + "," + new JSONArray() + "," + chartDatas + ");");
						waitActionResult.addExeResult(exeResult);
					}
				} catch (Exception e) {
					// An interrupted run posts the interrupt notice instead of the error. Other
					// exceptions are queued as a message.
					if (ProgressUtil.isInterrupted()) {
						EbiMessageUtil.postInterruptMessage();
						return;
					}
					CheckMsg checkMsg = CheckMsgLib.createExcepMsg(e, e.getMessage());
					@SuppressWarnings("deprecation")
					ActionMessage msg = MessageUtil.createMessage(checkMsg);
					WaitExeResult exeResult = new WaitExeResult();
					exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
					exeResult.setResult(msg);
					waitActionResult.addExeResult(exeResult);
				} finally {
					waitActionCompleted(waitAction.getId());
				}
			}
		});
		waitThread.start();

	}

	private void waitActionCompleted(String actionId) {
		// Publishes this run's result under the wait action id, which afterWaitAction later reads.
		LongRequestLib.putResult(actionId, waitActionResult);
	}

	private static String toJsString(String value) {
		// Produces a quoted JS string literal, so quotes and backslashes in the value cannot break
		// the script. ab"c becomes "ab\"c", and null becomes the text "null" in quotes.
		return JSON.toJSONString(String.valueOf(value));
	}

	private Map<String, Object> initQuerySourceParam() {
		// Builds the query source arguments: report option values, one StParameter per turbo
		// filter under its parameter code, and "ebiBeId" with the BE ids string.
		Map<String, Object> paraMap = EbiUtil.initEbiQuerySourceParamMap(getReportOption(), repOptInputParams);
		String ids = this.getBeIds();
		// A single id is passed to the lookup parameters; a list passes 0. For example "12" gives
		// 12 and "12,15" gives 0.
		long beId = ids.lastIndexOf(',') > 0 ? 0 : ConvertLib.toLong(ids);
		for (EbiTurboFilter filterCriteria : turboFilterList) {
			StParameter stParam = EbiUtil.createStParameter(filterCriteria.getLookupType(), filterCriteria.getFilterData(), beId);
			paraMap.put(filterCriteria.getParamKey(), stParam);
		}
		paraMap.put("ebiBeId", ids);
		return paraMap;
	}

	private List<EbiViewSetting> resolveAnalyticSettingByRequest() {
		// Returns null when unitParams is missing or not JSON. Otherwise pivots come first and
		// then charts, and settings the resolver rejects are skipped.
		String unitParamsStr = FacesUtil.getRequestParamMap().get("unitParams");
		if (WebUtil.isNeedEncodeReqParam()) {
			unitParamsStr = RenderUtil.decodeReqParamBase64(unitParamsStr);
		}
		JSONObject params = JSON.parseObject(unitParamsStr);
		if (params == null) {
			return null;
		}
		JSONArray pivotCfgs = JSON.parseArray(params.getString("pivotCfgs"));
		JSONArray chartCfgs = JSON.parseArray(params.getString("chartCfgs"));
		List<EbiViewSetting> analyticSettings = new ArrayList<EbiViewSetting>();
		if (pivotCfgs != null) {
			for (int i = 0; i < pivotCfgs.size(); i++) {
				EbiPivotSetting pivotSetting = EbiUtil.resolvePivotSettingByJSON(this, pivotCfgs.getJSONObject(i));
				if (pivotSetting != null) {
					analyticSettings.add(pivotSetting);
				}
			}
		}
		if (chartCfgs != null) {
			for (int i = 0; i < chartCfgs.size(); i++) {
				EbiChartSetting chartSetting = EbiUtil.resolveChartSettingByJSON(this, chartCfgs.getJSONObject(i));
				if (chartSetting != null) {
					analyticSettings.add(chartSetting);
				}
			}
		}
		return analyticSettings;
	}

    private EbiTableSetting updateTableSettingByRequest() {
        // Mutates the shared tableSetting and returns it. loadCfg replaces columns and statistics.
        // A separate showSummaryOnly, sortFields or row count parameter overrides only that part.
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
        String loadCfgStr = requestParamMap.get("loadCfg");
        if (StringLib.isNotEmpty(loadCfgStr)) {
            if (WebUtil.isNeedEncodeReqParam()) {
                loadCfgStr = RenderUtil.decodeReqParamBase64(loadCfgStr);
            }
            JSONObject loadCfg = JSON.parseObject(loadCfgStr);
            tableSetting.clearColumns();
            tableSetting.clearStatistics();
            tableSetting.setSelectColumns(loadCfg.getJSONArray("selectedColumns"));
            tableSetting.setShowSummaryOnly(loadCfg.getBooleanValue("showSummaryOnly"));
            tableSetting.setShowSubtotalName(loadCfg.getBooleanValue("showSubTotalName"));
            tableSetting.setGrandTotal(loadCfg.getBooleanValue("grandTotalNeed"));
            EbiUtil.parseStatisFields(tableSetting, loadCfg.getJSONObject("statisFields"));
        }
        String requestShowSummaryOnly = requestParamMap.get("showSummaryOnly");
        if (StringLib.isNotEmpty(requestShowSummaryOnly)) {
            tableSetting.setShowSummaryOnly(ConvertLib.toBoolean(requestShowSummaryOnly));
        }
        String sortFields = requestParamMap.get("sortFields");
        if (StringLib.isNotEmpty(sortFields)) {
            List<SortField> sortFieldList = tableSetting.getSortFields();
            sortFieldList.clear();
            JSONArray groupFields = JSON.parseArray(sortFields);
            if (groupFields != null && !groupFields.isEmpty()) {
                for (int i = 0; i < groupFields.size(); i++) {
                    // Each sort entry uses its group field and groupAscend flag, and the list is
                    // replaced whole, so omitted fields lose their sort.
                    JSONObject fieldJson = groupFields.getJSONObject(i);
                    String fieldName = fieldJson.getString("field");
                    SortField sortField = new SortField();
                    sortField.setFieldName(fieldName);
                    sortField.setAscending(fieldJson.getBooleanValue("groupAscend"));
                    sortFieldList.add(sortField);
                }
            }
        }
        // ebiRowNum wins over rowNum when the request carries both.
        if (requestParamMap.containsKey("ebiRowNum")) {
            tableSetting.setRowNum(ConvertLib.toInteger(requestParamMap.get("ebiRowNum")));
        } else {
            tableSetting.setRowNum(ConvertLib.toInteger(requestParamMap.get("rowNum")));
        }
        return tableSetting;
    }

    private void initContextId(EbiTableSetting tableSetting, List<EbiViewSetting> analyticSettings) {
        // Builds the full prepare arguments. Only enabled table and view settings add columns, and
        // contextData is reset before the new context replaces the old one.
        Map<String, Object> paraMap = initQuerySourceParam();
        formulaCols = EbiUtil.genFormulaCols(ebiOutputCols);

        Set<String> selectColumns = new HashSet<>();
        if (tableSetting != null && tableSetting.isEnable()) {
            selectColumns.addAll(tableSetting.getDataFields());
        }
        if (analyticSettings != null) {
            for (EbiViewSetting setting : analyticSettings) {
                if (setting.isEnable()) {
                    selectColumns.addAll(setting.getDataFields());
                }
            }
        }
        contextData.reset();
        initContextId(paraMap, selectColumns, formulaCols);
    }

    private void initContextId(Map<String, Object> paraMap, Set<String> selectColumns, List<SqlExpression> formulaColumns) {
        // Sends the prepare request and records the context. On success the prepared column codes
        // replace the old set, skipping empty codes. Both values go to the client as callback
        // parameters, so waitActionResult must already exist, which checkWaitAction ensures before
        // each run. On failure contextId becomes 0.
        ProgressUtil.startGroupProcess("initContextId", "ebi.progress.prepare");
        PrepareDto dto = new PrepareDto();
        dto.setId(qSourceId);
        dto.setSetType(SetType.valueOf(qSourceType));
        dto.setArgMap(paraMap);
        dto.setSelectCols(selectColumns);
        dto.setFormulaCols(formulaColumns);
        dto.setGroupbySetup(preGroupbySetup);
        dto.setEbiHandler(ebiHandlerPath);
        ProgressUtil.startWrappedProcess("prepare", "ebi.progress.prepare", 5, 90);
        WsParameter ws = WsLib.createWsParam("q/combSet/prepare", "post");
        ws.setSendEntity(JSON.toJSONString(dto));
        HttpResponse response = WsLib.callWs(ws);
        ProgressUtil.endProcess();
        if (WsFactory.isResponseOK(response)) {
            JSONObject result = JSON.parseObject(WsLib.resolveResponse(response));
            contextId = result.getLongValue("contextId");
            JSONArray outputs = result.getJSONArray("preparedOutputs");
            Set<String> preparedCols = contextData.getPreparedCol();
            preparedCols.clear();
            for (int i = 0; i < outputs.size(); i++) {
                QuerySetOutputColumn info = JSON.parseObject(outputs.getJSONObject(i).toJSONString(), QuerySetOutputColumn.class);
                if (StringLib.isNotEmpty(info.getCode())) {
                    preparedCols.add(info.getCode());
                }
            }
            waitActionResult.addCallbackParam("preparedCols", preparedCols);
            waitActionResult.addCallbackParam("contextId", contextId);
        } else {
            contextId = 0;
            showExceptionMessage(response);
        }
        ProgressUtil.endProcess();
        contextData.setContextId(contextId);
    }

    private void loadEbiTableData(EbiTableSetting tableSetting, FilterGroupDto normalFilterData, boolean addNoRecordMsg) {
        // Counts rows, adds one per group row when grouping is on, and loads the first page. For
        // example, 120 rows and 8 group rows give 128 records; with summary only, the client is
        // told 8.
        ProgressUtil.startGroupProcess("loadEbiTableData", "ebi.progress.select");
        long beginTime = System.currentTimeMillis();
        int rowNum = tableSetting.getRowNum();
        int pageNum = 1;
        ProgressUtil.updateProcess(3, "ebi.progress.countData");
        int finalRecords = EbiUtil.getDataCount(this, contextId, normalFilterData, null);
        SqlTable groupCountTable = null;
        if (tableSetting.isGroupEnable()) {
            ProgressUtil.updateProcess(20, "ebi.progress.calcGroup");
            groupCountTable = EbiUtil.getGroupTable(this, contextId, normalFilterData, tableSetting);
            finalRecords += groupCountTable.size();
        }
        contextData.setContextId(contextId);
        contextData.setGroupTable(groupCountTable);
        contextData.setTableDataCount(finalRecords);
        // The counts and filter of this load are stored so later lazy loads can page without
        // counting again.
        contextData.setDataFilter(normalFilterData);
        int totalRecords = finalRecords;
        if (tableSetting.isGroupEnable() && tableSetting.isShowSummaryOnly() && groupCountTable != null) {
            totalRecords = groupCountTable.size();
        }
        ProgressUtil.updateProcess(50, "ebi.progress.assembleData");
        int[] dataOffset = EbiUtil.calcDataOffset(pageNum, rowNum, "reload", totalRecords);
        SqlTable ebiDataTable = EbiUtil.loadTableData(this, contextId, normalFilterData, null, dataOffset[0], dataOffset[1], tableSetting);
        ProgressUtil.updateProcess(80, "ebi.progress.generateResponse");
        JSONObject jsonData = EbiUtil.generateTableResponse(ebiDataTable, tableSetting, fieldRightMap, fieldPatternMap);
        jsonData.put("offset", dataOffset[0]);
        WaitExeResult exeResult = new WaitExeResult();
        exeResult.setType(WaitExeResult.EbiWaitExeResultType.executeScript);
        exeResult.setResult("ebi.resetData(" + contextId + ", " + jsonData + "," + tableSetting.isGroupEnable() + "," + totalRecords + ");");
        waitActionResult.addExeResult(exeResult);
        // The notice is skipped when an export reloads, because export then posts its own
        // no-record message.
        if (totalRecords == 0 && addNoRecordMsg) {
            exeResult = new WaitExeResult();
            exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
            exeResult.setResult(MessageUtil.createMessage(WebMessage.MessageType.INFO, CawGlobal.getMess("ebi.noRecord"), false, true));
            waitActionResult.addExeResult(exeResult);
        }
        EbiUtil.addAuditTrail(System.currentTimeMillis() - beginTime, menuCode, "ebi.loadEbiData", "loadSuccess", "");
        ProgressUtil.endProcess();
    }

    private void continueLoadEbiTableData() {
        // Adds the columns the client still needs and then loads a page. The column list is split
        // on commas with optional spaces, so "a , b" gives a and b. Only codes not yet prepared
        // are sent.
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
        String selectedColumns = requestParamMap.get("selectedColumns");
        if (WebUtil.isNeedEncodeReqParam()) {
            selectedColumns = RenderUtil.decodeReqParamBase64(selectedColumns);
        }
        tableSetting.setSelectColumns(JSON.parseArray(selectedColumns));
        String continuePrepareCol = requestParamMap.get("continuePrepareCol");
        String[] prepareCols = continuePrepareCol.split("\\s*,\\s*");
        Set<String> sCols = new HashSet<>();
        Collections.addAll(sCols, prepareCols);
        sCols.removeAll(contextData.getPreparedCol());
        if (sCols.size() > 0) {
            continuePrepare(sCols);
        }
        FacesUtil.getAssistant().addCallbackParam("preparedCols", contextData.getPreparedCol());
        lazyLoadEbiTableData();
    }

    private void lazyLoadEbiTableData() {
        // Uses the row count stored by the last full load and the request's page, load type and
        // row count to compute the offset and count of the rows to read.
        long beginTime = System.currentTimeMillis();
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
        EbiTableSetting tableSetting = updateTableSettingByRequest();
        int totalRecords = contextData.getTableDataCount();
        if (tableSetting.isGroupEnable() && tableSetting.isShowSummaryOnly() && contextData.getGroupTable() != null) {
            totalRecords = contextData.getGroupTable().size();
        }
        int page = ConvertLib.toInteger(requestParamMap.get("page"));
        String loadType = requestParamMap.get("loadType");
        int rowNum = ConvertLib.toInteger(requestParamMap.get("ebiRowNum"));
        final int[] dataOffset = EbiUtil.calcDataOffset(page, rowNum, loadType, totalRecords);
        newThreadLazyLoadData(loadType, dataOffset, page, totalRecords, beginTime);
    }

    private void newThreadLazyLoadData(String loadType, final int[] dataOffset, final int page, final int totalRecords, final long beginTime) {
        final String mainProgressKey = ProgressUtil.getProgressKey();
        checkWaitAction();
        final WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("lazyLoadEbiData");
        final EbiContext ebiContext = this;
        waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.setProgressKey(mainProgressKey);
                try {
                    // No filter is passed here. Paging relies on the context and the data filter
                    // that contextData kept from the last full load.
                    SqlTable ebiDataTable = EbiUtil.loadTableData(ebiContext, contextId, null, null, dataOffset[0], dataOffset[1], tableSetting);
                    JSONObject jsonData =
                            EbiUtil.generateTableResponse(ebiDataTable, tableSetting, fieldRightMap, fieldPatternMap);
                    jsonData.put("offset", dataOffset[0]);
                    jsonData.put("count", dataOffset[1]);
                    WaitExeResult exeResult = new WaitExeResult();
                    exeResult.setType(WaitExeResult.EbiWaitExeResultType.executeScript);
                    // A reload replaces the table with resetData. Other load types append or
                    // update a page through updateData with the page number.
                    if ("reload".equals(loadType)) {
                        exeResult.setResult("ebi.resetData(" + contextId + "," + jsonData + "," + tableSetting.isGroupEnable() + "," + totalRecords + ");");
                    } else {
                        jsonData.put("page", page);
                        jsonData.put("loadType", loadType);
                        exeResult.setResult("ebi.updateData(" + jsonData + ");");
                    }
                    waitActionResult.addExeResult(exeResult);
                    EbiUtil.addAuditTrail(System.currentTimeMillis() - beginTime, menuCode, "ebi.loadEbiData", "loadSuccess", "");
                } finally {
                    waitActionCompleted(waitAction.getId());
                }
            }
        });
        waitThread.start();
    }

    private void continuePrepare(Set<String> selectCols) {
        // Adds columns to the existing context. The server returns the full prepared list, so the
        // set is cleared and refilled rather than extended.
        ContinuePrepareDto pDto = new ContinuePrepareDto();
        pDto.setContextId(contextId);
        pDto.setSelectCols(selectCols);
        pDto.setFormulaCols(formulaCols);
        WsParameter ws = WsLib.createWsParam("q/combSet/continuePrepare", com.zaldator.web.rfws.WsType.post);
        ws.setSendEntity(JSON.toJSONString(pDto));
        HttpResponse response = WsLib.callWs(ws);
        if (WsFactory.isResponseOK(response)) {
            JSONObject result = JSON.parseObject(WsLib.resolveResponse(response));
            JSONArray outputs = result.getJSONArray("preparedOutputs");
            Set<String> preparedCols = contextData.getPreparedCol();
            preparedCols.clear();
            for (int i = 0; i < outputs.size(); i++) {
                QuerySetOutputColumn info = JSON.parseObject(outputs.getJSONObject(i).toJSONString(), QuerySetOutputColumn.class);
                preparedCols.add(info.getCode());
            }
        } else {
            showExceptionMessage(response);
        }
    }

    private void loadAnalyticViewsData(List<EbiViewSetting> analyticSettings, FilterGroupDto normalFilterData) {
        ProgressUtil.startGroupProcess("loadAnalyticViewsData", "ebi.progress.loadAnalyticViewsData");
        if (analyticSettings != null && analyticSettings.size() > 0) {
            // Splits 100 progress points evenly with integer division, so three settings advance
            // 33 each.
            int processValue = 100 / analyticSettings.size();
            JSONArray pivotDatas = new JSONArray();
            JSONArray chartDatas = new JSONArray();
            boolean pivotErrorPosted = false;
            boolean chartErrorPosted = false;
            for (EbiViewSetting setting : analyticSettings) {
                if (setting.isEnable()) {
                    if (setting.getType() == EbiViewSetting.EbiViewType.pivot) {
                        pivotDatas.add(EbiUtil.loadPivotData(this, contextId, normalFilterData, (EbiPivotSetting) (Object) setting));
                    } else {
                        chartDatas.add(EbiUtil.loadChartData(this, contextId, normalFilterData, (EbiChartSetting) setting, fieldRightMap));
                    }
                } else {
                    // Disabled settings failed the rights check. Only one error per view type is
                    // posted however many fail.
                    if (setting.getType() == EbiViewSetting.EbiViewType.pivot && !pivotErrorPosted) {
                        WaitExeResult exeResult = new WaitExeResult();
                        exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
                        exeResult.setResult(MessageUtil.createMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("ebi.pivotRightError"), false, true));
                        waitActionResult.addExeResult(exeResult);
                        pivotErrorPosted = true;
                    } else if (setting.getType() == EbiViewSetting.EbiViewType.chart && !chartErrorPosted) {
                        WaitExeResult exeResult = new WaitExeResult();
                        exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
                        exeResult.setResult(MessageUtil.createMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("ebi.chartRightError"), false, true));
                        waitActionResult.addExeResult(exeResult);
                        chartErrorPosted = true;
                    }
                }
                ProgressUtil.increaseProcess(processValue);
            }
            WaitExeResult exeResult = new WaitExeResult();
            exeResult.setType(WaitExeResult.EbiWaitExeResultType.executeScript);
            exeResult.setResult("ebi.analyticViews.refreshAnalyticViews(" + contextId + "," + pivotDatas + "," + chartDatas + ");");
            waitActionResult.addExeResult(exeResult);
        }
        ProgressUtil.endProcess();
    }

    private JSONObject loadChartData(JSONObject chartCfg, Map<String, Object> queryParams) {
        // Combines the drill-down filter with the page's data filter: both non-empty form an AND
        // group, one alone is used as is, and neither gives an empty group. A chart that fails the
        // rights check returns empty JSON.
        JSONObject chartData = new JSONObject();
        if (chartCfg != null && EbiUtil.checkChartFieldRight(chartCfg, fieldRightMap)) {
            FilterGroupDto filters = new FilterGroupDto();
            FilterGroupDto filter = (FilterGroupDto) queryParams.get("filter");
            if (filter != null && !filter.getCriterias().isEmpty() && normalFilterData != null && !normalFilterData.getCriterias().isEmpty()) {
                filters.addCriteria(filter);
                filters.addCriteria(normalFilterData);
                filters.setMode(FilterGroupDto.FilterMode.and);
            } else if (filter != null && !filter.getCriterias().isEmpty() && (normalFilterData == null || normalFilterData.getCriterias().isEmpty())) {
                filters = filter;
            } else if ((filter == null || filter.getCriterias().isEmpty()) && normalFilterData != null && !normalFilterData.getCriterias().isEmpty()) {
                filters = normalFilterData;
            }
            queryParams.put("filter", filters);
            EbiChartSetting chartSetting = EbiUtil.resolveChartSettingByJSON(this, chartCfg);
            // The chart may be the first thing loaded. With no context one is prepared for this
            // chart alone; otherwise only its missing columns are added.
            if (contextId == 0) {
                initContextId(null, Arrays.asList(new EbiViewSetting[]{chartSetting}));
            } else {
                Set<String> fields = chartSetting.getDataFields();
                fields.removeAll(contextData.getPreparedCol());
                if (!fields.isEmpty()) {
                    continuePrepare(fields);
                }
            }
            chartData = EbiUtil.loadChartData(this, contextId, filters, chartSetting, fieldRightMap);
        }
        return chartData;
    }

    private void showFormatListDialog(String lookupType, String formatType, String source, boolean loadOthers) {
        // Opens the format lookup list. Names starting with "del" allow selecting several, and
        // "from" tells lookupParameter whether to list the user's own formats or others'.
        final CawDialog dialog = CawDialog.createDialog("/view/dialog/lookup.faces", source);
        dialog.addRequestParam("lookupType", lookupType);
        dialog.addRequestParam("multiSelect", source.startsWith("del"));
        dialog.addRequestParam("from", loadOthers ? "loadOthers" : "loadSelf");
        dialog.addRequestParam("sourceId", formatType);
        dialog.addRequestParam("pvs", FacesUtil.getViewState());

        WebUtil.showDialog(dialog);
    }

    private void showSaveFormatDialog() {
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
        final CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiSaveFormat", "saveFormatDialog");
        dialog.addParam("userId", CawContext.getUser().getUid());
        dialog.addParam("menuCode", this.menuCode);
        dialog.addParam("formatType", "ebiFormat");

        String formatStr = requestParamMap.get("format");
        if (WebUtil.isNeedEncodeReqParam()) {
            formatStr = RenderUtil.decodeReqParamBase64(formatStr);
        }

        JSONObject format = JSON.parseObject(formatStr);
        final String formatType = requestParamMap.get("formatType");

        // get entity
        SqlEntity entity = this.getEbiFormatEntity(formatType, format);
        if (entity == null) {
            entity = this.createEbiFormatEntity();
            if (entity == null) {
                return;
            }
        }

        // Works on a JSON copy so that edits made for the dialog do not alter the cached entity
        // until the save returns.
        String entityStr = JSON.toJSONString(entity);
        final SqlEntity myEntity = JSON.parseObject(entityStr, SqlEntity.class);

        // special: ebiChart fmt
        if (formatType.equals("pivot") || formatType.equals("chart")) {
            String formatCode = format.getJSONArray("analyticViews").getJSONObject(0).getString("code");
            String formatDesc = format.getJSONArray("analyticViews").getJSONObject(0).getString("desc");
            String formatReportTitle = format.getJSONArray("analyticViews").getJSONObject(0).getString("reportTitle");
            format.put("code", formatCode);
            format.put("desc", formatDesc);
            format.put("reportTitle", formatReportTitle);
        }

        // Update entity's data
        SqlEntity saveEntity = this.updateFormatEntityData(myEntity, format);

        String dialogTitle = "";
        if (formatType.equals("ebiFormat")) {
            dialogTitle = "ebi.saveFormat";
        } else if (formatType.equals("chart")) {
            dialogTitle = "ebi.saveChart";
        } else if (formatType.equals("pivot")) {
            dialogTitle = "ebi.savePivot";
        }

        // == update Main Data Info ==
        SqlTable mainData = saveEntity.getMainData();
        mainData.setValue(1, "dataFilter", JSON.toJSONString(this.normalFilterData));
        mainData.setValue(1, "userId", CawContext.getUser().getUid());
        mainData.setValue(1, "menuCode", this.menuCode);
        mainData.setValue(1, "ebiBuilderCode", this.ebiBuilderCode);
        mainData.setValue(1, "formatType", formatType);
        // An empty selection is saved as "" because getBeIds would otherwise return every BE the
        // user may use.
        mainData.setValue(1, "beIds", beList.size() > 0 ? getBeIds() : "");

        dialog.addParam("dialogTitle", dialogTitle);
        dialog.addParam("entity", saveEntity);
        dialog.addParam("hiddenFRAffectFormat", hiddenFRAffectFormat);
        dialog.addParam("preGroupbySetup", this.controller.getVariable("preGroupbySetup"));

        dialog.setCallback(new DialogCallback() {

            private static final long serialVersionUID = 1L;

            @Override
            public void processAction(CawDialog dialog) {
                // On OK the save message is shown. A returned entity then replaces the cache, and
                // its group-by state and format info are pushed to the client.
                if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.OK)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> resultMap = (Map<String, Object>) dialog.getReturn().getResult();
                    HttpResponse response = (HttpResponse) resultMap.get("response");
                    SqlEntity returnEntity = (SqlEntity) resultMap.get("entity");

                    WebUtil.showMessageInfo(response, "saveSuccess", "saveFail");

                    if (returnEntity == null) {
                        return;
                    }

                    EbiBean.this.setEbiFormatEntity(formatType, returnEntity);

                    // Update Format Info to <= script
                    JSONObject formatJson = EbiUtil.convertEntityFmtToJson(returnEntity);
                    JSONObject groupbySetupJson = formatJson.getJSONObject("groupbySetup");
                    EbiBean.this.preGroupbySetup = EbiUtil.getGroupbySetup(groupbySetupJson, fieldRightMap);
                    if (preGroupbySetup == null) {
                        hiddenFRAffectFormat = includeHiddenField(groupbySetupJson);
                    }

                    EbiBean.this.controller.setVariable("preGroupbySetup", preGroupbySetup != null);
                    if (formatType.equals("ebiFormat")) {
                        FacesUtil.getAssistant()
                                .execute("ebi.setFormatInfo(" + formatJson + ");ebi.setFrameModified(false);");
                    }

                    // update special pivot/chartCfg to <= script; values are passed as escaped JS string literals
                    if (formatType.equals("pivot") || formatType.equals("chart")) {
                        FacesUtil.getAssistant().execute("ebi.analyticViews.updateAnalyticUnit("
                                + JSON.toJSONString(returnEntity.getMainData().getString(1, "code")) + ","
                                + JSON.toJSONString(returnEntity.getMainData().getString(1, "desc")) + ","
                                + JSON.toJSONString(returnEntity.getMainData().getString(1, "reportTitle")) + ");");
                    }
                    WebUtil.update("ebiTitle");
                }
            }
        });

        WebUtil.showDialog(dialog);
    }

    private void showStatisticsDialog() {
        // The client's statistics config arrives as a JSON string. The dialog also gets the field
        // tree and column map to choose fields.
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
        final CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiStatistics", "setStatisDialog");
        dialog.addParam("outputFields", outputFields);
        dialog.addParam("statisticsConfig", JSON.parseObject(requestParamMap.get("statisticsConfig")));
        dialog.addParam("outputColMap", ebiOutputCols);
        WebUtil.showDialog(dialog);
    }

    private void showGroupbySetup() {
        final CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiGroupbySetup", "ebiGroupbySetup");
        dialog.addParam("outputFields", outputFields);
        dialog.addParam("groupbySetup", EbiUtil.getGroupbySetupJson(this.preGroupbySetup));
        dialog.addParam("outputColMap", ebiOutputCols);
        WebUtil.showDialog(dialog);
    }

    private void showChartCfgDialog() {
        // Gives the chart dialog everything it needs to prepare and query data itself: context id,
        // query arguments, prepared columns, formula columns, rights, filter and group-by.
        // html-pattern fields are left out of the field choices.
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
        JSONObject chartCfg = new JSONObject();
        Map<String, Object> chartBeanParam = new HashMap<String, Object>();
        if (requestParamMap.get("chartCfg") != null) {
            chartCfg = JSON.parseObject(requestParamMap.get("chartCfg"));
        }

        JSONObject chartParam = new JSONObject();
        if (requestParamMap.get("chartParam") != null) {
            chartParam = JSON.parseObject(requestParamMap.get("chartParam"));
        }

        chartBeanParam.put("contextId", contextId);
        chartBeanParam.put("qSourceParam", this.initQuerySourceParam());
        chartBeanParam.put("qSourceId", qSourceId);
        chartBeanParam.put("qSourceType", qSourceType);
        chartBeanParam.put("preparedCols", contextData.getPreparedCol());
        formulaCols = EbiUtil.genFormulaCols(ebiOutputCols);
        chartBeanParam.put("formulaCols", JSON.toJSON(formulaCols));

        final CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiChartCfg", "ebi.ChartCfgDialog");
        JSONArray chartCfgNodes = new JSONArray();
        for (int i = 0; i < outputFields.size(); i++) {
            if (!"html".equals(outputFields.getJSONObject(i).getString("pattern"))) {
                chartCfgNodes.add(outputFields.getJSONObject(i));
            }
        }
        dialog.addParam("outputFields", chartCfgNodes);
        dialog.addParam("chartCfg", chartCfg);
        dialog.addParam("chartParam", chartParam);
        dialog.addParam("chartBeanParam", chartBeanParam);
        dialog.addParam("fieldRightMap", fieldRightMap);
        dialog.addParam("dataFilter", normalFilterData);
        dialog.addParam("ebiContext", this);
        dialog.addParam("dataFilterFields", normalFilterFields);
        dialog.addParam("fieldPatternMap", fieldPatternMap);
        dialog.addParam("preGroupbySetup", preGroupbySetup);

        // ==================== dialog callback ========================
        dialog.setCallback(new DialogCallback() {
            private static final long serialVersionUID = 1L;

            @Override
            public void processAction(CawDialog dialog) {
                JSONObject dlgResult = (JSONObject) dialog.getReturn().getResult();

                // click cancel btn return
                if (dialog.getCloseStatus().equals(DialogObject.DialogStatus.CANCEL)) {
                    return;
                }

                JSONObject chartCfg = dlgResult.getJSONObject("chartCfg");
                long returnContextId = dlgResult.getLongValue("contextId");

                // The dialog may have prepared a new context, and a positive id from it replaces
                // the page's context.
                if (returnContextId > 0) {
                    contextId = returnContextId;
                }

                String unitKey = chartCfg.getString("unitKey");
                // After a chart changes, drill-down values pointing at chart fields no longer in
                // the chart are set to null. For example chartField_region with chart fields
                // {product} is cleared.
                if (StringLib.isNotEmpty(unitKey) && EbiBean.this.drillDownSettings.containsKey(unitKey)) {
                    JSONObject dataOpt = chartCfg.getJSONObject("dataOpt");
                    JSONObject chartTypeOptObj = chartCfg.getJSONObject("chartTypeOpt");
                    String chartType = chartTypeOptObj.getString("chartType");
                    Set<String> chartFields = new HashSet<String>();
                    String[][] fieldList = EbiChartUtil.getAvailDrillDownField(chartType);
                    for (String[] fieldcfg : fieldList) {
                        JSONObject fieldObj = dataOpt.getJSONObject(fieldcfg[0]);
                        if (fieldObj != null && !fieldObj.isEmpty()) {
                            chartFields.add(fieldObj.getString("name"));
                        }
                    }

                    // handle chartField value in all filter see if it is not in chartFields, set it to null
                    Map<String, FilterGroupDto> filterMap = drillDownSettings.get(unitKey);
                    for (FilterGroupDto groupDto : filterMap.values()) {
                        for (FilterCriteria criteria : groupDto.getCriterias()) {
                            if (criteria instanceof FilterCriteriaDto) {
                                FilterCriteriaDto dto = (FilterCriteriaDto) criteria;
                                String value = ConvertLib.toString(dto.getValue());
                                if (StringLib.isNotEmpty(value) && value.startsWith("chartField_")) {
                                    if (!chartFields.contains(value.substring("chartField_".length()))) {
                                        dto.setValue(null);
                                    }
                                }
                            }
                        }
                    }

                    FacesUtil.getAssistant().execute(
                            "ebi.analyticViews.handleLinkSetting(" + JSON.toJSONString(unitKey) + ", " + JSON.toJSONString(chartFields) + ");");
                }

                FacesUtil.getAssistant().execute(
                        "ebi.analyticViews.afterChartDialogCallback( " + returnContextId + "," + chartCfg.toJSONString() + ");");
            }
        });
        WebUtil.showDialog(dialog);
    }

    private void showSendMailDialog() {
        // Builds the mail dialog's entity from the client format in the same way as saving, but
        // without copying the cached entity first. A returned entity becomes the cached main
        // format and marks the page modified.
        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
        String formatStr = requestParamMap.get("format");
        if (WebUtil.isNeedEncodeReqParam()) {
            formatStr = RenderUtil.decodeReqParamBase64(formatStr);
        }

        JSONObject format = JSON.parseObject(formatStr);

        SqlEntity entity = this.getEbiFormatEntity("ebiFormat", format);
        if (entity == null) {
            entity = this.createEbiFormatEntity();
            if (entity == null) {
                return;
            }
        }

        SqlEntity saveEntity = this.updateFormatEntityData(entity, format);
        // == update Main Data Info ==
        SqlTable mainData = saveEntity.getMainData();
        mainData.setValue(1, "dataFilter", JSON.toJSONString(this.normalFilterData));
        mainData.setValue(1, "userId", CawContext.getUser().getUid());
        mainData.setValue(1, "menuCode", this.menuCode);
        mainData.setValue(1, "ebiBuilderCode", this.ebiBuilderCode);
        mainData.setValue(1, "formatType", "ebiFormat");
        mainData.setValue(1, "beIds", beList.size() > 0 ? getBeIds() : "");

        CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiSendMail", "ebiSendMailDialog");
        dialog.addParam("entity", JSON.toJSONString(saveEntity));
        dialog.addParam("menuCode", menuCode);
        dialog.addParam("outputColMap", this.ebiOutputCols);
        dialog.setCallback(new DialogCallback() {
            private static final long serialVersionUID = 1L;

            @Override
            public void processAction(CawDialog dialog) {
                if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
                    SqlEntity result = (SqlEntity) dialog.getReturn().getResult();
                    if (result == null) {
                        return;
                    }

                    EbiBean.this.setEbiFormatEntity("ebiFormat", result);
                    FacesUtil.getAssistant().execute("ebi.setFrameModified(true);");
                }
            }
        });

        WebUtil.showDialog(dialog);
    }

    private void showUdfFormulaSettingDialog() {
        CawDialog dialog = new CawDialog("/view/dialog/ebi/ebiUdfFormulaSetting", "udfFormulaSettingDialog");
        dialog.addParam("dataItems", outputFields);
        dialog.addParam("ebiBuilderCode", ebiBuilderCode);
        dialog.addParam("patternMap", fieldPatternMap);

        WebUtil.showDialog(dialog);
    }

    /**
     * get the field and name for reportOption (report option item only)
     */
    public FilterFieldData getRepOptFields() {
        return repOptFields;
    }

    public FilterGroupDto getSmFilterData() {
        return smFilterData;
    }

    public void setSmFilterData(FilterGroupDto smFilterData) {
        this.smFilterData = smFilterData;
    }

    public FilterGroupDto getAmFilterData() {
        return amFilterData;
    }

    public void setAmFilterData(FilterGroupDto amFilterData) {
        this.amFilterData = amFilterData;
    }

    private FilterGroupDto getReportOption() {
        // Builder criteria in builder order, each replaced by the advanced-mode criterion of the
        // same field when one exists. The result feeds the query arguments and the handler.
        FilterGroupDto result = new FilterGroupDto();
        FilterGroupDto ebiBuilderReportOption = EbiUtil.createFilterDataDto(this.builderRepOptData);
        // combine the ebiBuilder 's report option & ebiFrame's option , with value & value2
        for (FilterCriteria item : ebiBuilderReportOption.getCriterias()) {
            FilterCriteria criteria = amFilterData.getCriteria(((FilterCriteriaDto) item).getField());
            if (criteria == null) {
                result.addCriteria(item);
                continue;
            }
            result.addCriteria(criteria);
        }
        return result;
    }

    public String getLanguage() {
        // The language of the logged-in user, read on each call.
        UserDto user = CawContext.getUser();
        return user.getLang();
    }

    @Override
    public void lookupParameter(LookupDecorateEvent event) {
        String source = event.getLookupAction().getSource();
        String lookupType = event.getLookupAction().getLookupType();

        if ("ebiFormat".equals(lookupType)) {// for load dialog
            StParameter params = (StParameter) event.getSource();
            List<FormatCond> conds = params.getAppendConds();
            if ("ebiFormat".equals(source) || "pivot".equals(source) || "chart".equals(source)) { // === load your own
                FormatCond fc = new FormatCond();
                fc.setLeftField("userId");
                fc.setOperator(Operators.EQUAL.getValue());
                fc.setRightField(String.valueOf(CawContext.getUser().getUid()));
                conds.add(fc);
                fc = new FormatCond();
                fc.setLeftField("formatType");
                fc.setOperator(Operators.EQUAL.getValue());
                fc.setRightField(source);
                conds.add(fc);
                fc = new FormatCond();
                fc.setLeftField("ebiBuilderCode");
                fc.setOperator(Operators.EQUAL.getValue());
                fc.setRightField(this.ebiBuilderCode);
                conds.add(fc);

                if (!CawLib.isApDebug() && event.getLookupAction().isMultiSelect()) {
                    fc = new FormatCond();
                    fc.setLeftField("buildIn");
                    fc.setRightField("false");
                    conds.add(fc);
                }

                params.addParam("menuCode", this.menuCode);
                params.addParam("formatType", source);

                params.setNeedShow(true);
            }
        } else if ("ebiFormatWithCreateUser".equals(lookupType) && "loadOthers".equals(event.getLookupAction().getFrom())) {
            if ("ebiFormat".equals(source) || "pivot".equals(source) || "chart".equals(source)) { // === load others
                StParameter params = (StParameter) event.getSource();
                List<FormatCond> conds = params.getAppendConds();

                FormatCond fc = new FormatCond();
                fc.setLeftField("userId");
                fc.setOperator(Operators.UNEQUAL.getValue());
                fc.setRightField(String.valueOf(CawContext.getUser().getUid()));
                conds.add(fc);
                fc = new FormatCond();
                fc.setLeftField("formatType");
                fc.setOperator(Operators.EQUAL.getValue());
                fc.setRightField(source);
                conds.add(fc);
                fc = new FormatCond();
                fc.setLeftField("ebiBuilderCode");
                fc.setOperator(Operators.EQUAL.getValue());
                fc.setRightField(this.ebiBuilderCode);
                conds.add(fc);
                params.addParam("formatType", source);
            }
        } else if ("beId".equals(lookupType)) {
            StParameter params = (StParameter) event.getSource();
            FrameBeInfo info = WebUtil.getFrameBeInfo(this.menuCode);
            if (info != null) {
                Set<Long> idSet = new HashSet<Long>();
                for (BeLookupDto beDto : info.getBeList()) {
                    idSet.add(beDto.getId());
                }
                FormatCond fcond = StLookupLib.genInCond("id", idSet);
                if (fcond != null) {
                    params.getAppendConds().add(fcond);
                }
            }
            params.addParam("menuCode", this.menuCode);
        }
    }

  @Override
  public void dialogCallback(ViewActionEvent vae) {
    CawDialog dialog = (CawDialog) vae.getSource();
    String dialogName = dialog.getDialogName();

    if ("loadFormat".equals(dialogName) || "loadPivot".equals(dialogName)
        || "loadChart".equals(dialogName) || "loadOtherFormat".equals(dialogName)
        || "loadOtherPivot".equals(dialogName) || "loadOtherChart".equals(dialogName)) {
      JSONObject result = (JSONObject) dialog.getReturn().getResult();
      if (result == null) {
        return;
      }
      long formatId = result.getLong("id");
      // Reading the format also caches it and rebuilds drill-down settings. Nothing else happens
      // when the read fails.
      JSONObject formatJson = getEbiFormatJsonById(formatId);

      if (formatJson != null) {
        JSONObject groupbySetupJson = formatJson.getJSONObject("groupbySetup");
        preGroupbySetup = EbiUtil.getGroupbySetup(groupbySetupJson, fieldRightMap);
        if (preGroupbySetup == null) {
          hiddenFRAffectFormat = includeHiddenField(groupbySetupJson);
        }
        this.controller.setVariable("preGroupbySetup", preGroupbySetup != null);

        if ("loadFormat".equals(dialogName) || "loadOtherFormat".equals(dialogName)) {
          // repOptData is set before initReportOption so the loaded criteria override builder
          // defaults. initBeLookup then reads the BE ids of the just-cached entity.
          this.repOptData = formatJson.getJSONArray("criterias");
          initReportOption(null);
          initTurboFilter(null);
          initBeLookup(null);
          initNormalFilter(true, null);
          WebUtil.update("ebiFilterPanel", "ebiTitle");
          prepareFrontFromat(formatJson);
          FacesUtil.getAssistant().execute("ebi.refreshFormatInfo(" + formatJson + ");");
        } else if ("loadPivot".equals(dialogName) || "loadOtherPivot".equals(dialogName)) {
          prepareFrontFromat(formatJson);
          FacesUtil.getAssistant().execute("ebi.analyticViews.afterSelectedPivot(" + formatJson + ");");
        } else if ("loadChart".equals(dialogName) || "loadOtherChart".equals(dialogName)) {
          prepareFrontFromat(formatJson);
          FacesUtil.getAssistant().execute("ebi.analyticViews.afterSelectedChart(" + formatJson + ");");
        }
      }
    } else if ("delFormat".equals(dialogName) || "delPivot".equals(dialogName)
        || "delChart".equals(dialogName)) {
      deleteFormats(dialog);
    } else if ("fieldLinkSetting".equals(dialogName)) {

      if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
        List<WebLink> links = (List<WebLink>) dialog.getReturn().getResult();

        if (ListLib.isEmpty(links)) {
          FacesUtil.getAssistant().execute("ebi.refreshFieldLinkSetting( 'clear'," + toJsString(String.valueOf(dialog.getData("colKey"))) + ");");
        } else {
          JSONArray linkJSON = getLinks(links);
          FacesUtil.getAssistant().execute(
              "ebi.refreshFieldLinkSetting( 'ok'," + toJsString(String.valueOf(dialog.getData("colKey"))) + ","
                  + JSON.toJSONString(links) + ", " + JSON.toJSONString(linkJSON) + ");");
        }
      }
    } else if ("chartLinkSetting".equals(dialogName)) {
      if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
        List<WebLink> links = (List<WebLink>) dialog.getReturn().getResult();

        if (ListLib.isEmpty(links)) {
          FacesUtil.getAssistant().execute("ebi.analyticViews.refreshChartLinkSetting( 'clear'," + toJsString(String.valueOf(dialog.getData("unitKey"))) + ");");
        } else {
          FacesUtil.getAssistant().execute("ebi.analyticViews.refreshChartLinkSetting( 'ok'," + toJsString(String.valueOf(dialog.getData("unitKey"))) + "," + JSON.toJSONString(links) + ");");
        }
      }
    } else if ("pivotLinkSetup".equals(dialogName)) {
      if (DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
        @SuppressWarnings("unchecked")
        List<WebLink> links = (List<WebLink>) dialog.getReturn().getResult();
        if (links != null && links.size() > 0) {
          FacesUtil.getAssistant().execute("ebi.analyticViews.refreshPivotLinkSetting('ok'," + toJsString(String.valueOf(dialog.getData("unitKey"))) + "," + toJsString(String.valueOf(dialog.getData("curField"))) + "," + JSON.toJSONString(links) + ");");
        }else{
          FacesUtil.getAssistant().execute("ebi.analyticViews.refreshPivotLinkSetting('clear'," + toJsString(String.valueOf(dialog.getData("unitKey"))) + "," + toJsString(String.valueOf(dialog.getData("curField"))) + ");");
        }

      }
    } else if ("udfFormulaSettingDialog".equals(dialogName)) {
      // The new UDF formula table replaces the module's. Columns are rebuilt with the handler, and
      // the filter fields are rebuilt without dropping current filter values.
      SqlTable result = (SqlTable) dialog.getReturn().getResult();
      if (result == null) {
        return;
      }

      this.ebiModuleInfo.setUdfFormula(result);
      initOutputFields(true);
      FacesUtil.getAssistant().execute("ebi.refreshUdfFormulaFields(" + outputFields.toJSONString() + ");");
      initNormalFilter(false, null);
      setTreeSearchText("");
      WebUtil.update("dataFilter", "treeSearch");
    } else if ("ebiColFormatSetup".equals(dialogName)) {
      Object result = dialog.getReturn().getResult();
      if (result == null) {
        return;
      }
      JSONObject formatSetup = (JSONObject) result;
      // A chosen name-card field becomes a setting with that column's pattern code as lookup type,
      // or an empty one when the column or its pattern is unknown.
      String namecardField = formatSetup.getString("namecardField");
      if (StringLib.isNotEmpty(namecardField)) {
        String lookupType = "";
        EbiOutputColumn col = ebiOutputCols.get(namecardField);
        if (col != null) {
          CawPattern pattern = DataMaskLib.getPattern(col.getDsId(), col.getTableName(), col.getColName());
          if (pattern != null) {
            lookupType = pattern.getCode();
          }
        }

        JSONObject namecardSetting = new JSONObject();
        namecardSetting.put("field", namecardField);
        namecardSetting.put("lookupType", lookupType);
        formatSetup.put("namecardSetting", namecardSetting);
      }
      formatSetup.remove("namecardField");
      FacesUtil.getAssistant().execute("ebi.setColFormat(" + formatSetup.toJSONString() + ");");
    } else if ("ebiExportSetup".equals(dialogName)) {
      Object result = dialog.getReturn().getResult();
      if (result == null) {
        return;
      }
      FacesUtil.getAssistant().execute("ebi.resetExportSetup(" + JSON.toJSONString(result) + ");");
    } else if ("setStatisDialog".equals(dialogName)) {
      JSONObject result = (JSONObject) dialog.getReturn().getResult();
      if (result == null) {
        return;
      }
      FacesUtil.getAssistant().execute("ebi.updateStatistics(" + result + ");");
    } else if ("ebiGroupbySetup".equals(dialogName)) {
      JSONObject groupbySetupJson = (JSONObject) dialog.getReturn().getResult();
      if (groupbySetupJson == null) {
        return;
      }
      // The new group-by applies from the next prepare. The client reruns the table only when it
      // already has a table context.
      this.preGroupbySetup = EbiUtil.getGroupbySetup(groupbySetupJson, fieldRightMap);
      FacesUtil.getAssistant().execute("if(ebi.tableContext) {ebi.refreshTableReport(true);}ebi.setFrameModified(true);");
    }
  }

  private void deleteFormats(final CawDialog dialog) {
    // Deletes the selected formats in one request. Each CheckResult is matched back to its
    // selected row by the position of its entity id in idList. Failures collect code, description,
    // joined messages and any foreign-key details into one error table.
    if (dialog.getCloseStatus() != DialogObject.DialogStatus.OK) {
      return;
    }
    JSONArray formatJSONArray = (JSONArray) dialog.getReturn().getResult();
    if (formatJSONArray == null || formatJSONArray.isEmpty()) {
      return;
    }

    List<Long> idList = new ArrayList<>();
    for (int i = 0; i < formatJSONArray.size(); i++) {
      idList.add(formatJSONArray.getJSONObject(i).getLongValue("st_id"));
    }

    RestfulWs ws = WsFactory.createWS("entity/deleteMulti/ebiFormat", WsType.delete);
    ws.addQueryParam("module", "ebiFormat");
    ws.addQueryParam("menuCode", this.menuCode);
    ws.addQueryParam("idjson", JSON.toJSONString(idList));

    HttpResponse response = ws.sendRequest();
    if (WsLib.isResponseOK(response)) {
      List<CheckResult> resultList = JSON.parseArray(WsLib.resolveResponse(response), CheckResult.class);
      List<String> successCodes = new ArrayList();
      SqlTable errorInfo = null;
      for (CheckResult result : resultList) {

        JSONObject formatJSON = formatJSONArray.getJSONObject(idList.indexOf(result.getEntityId()));
        if (result.isPass()) {
          successCodes.add(formatJSON.getString("st_code"));
        } else {
          if (errorInfo == null) {
            errorInfo = new SqlTable();
            errorInfo.addField(new SqlTableField("code", String.class));
            errorInfo.addField(new SqlTableField("desc", String.class));
            errorInfo.addField(new SqlTableField("info", String.class));
            errorInfo.addField(new SqlTableField("fkError", String.class));
          }
          int index = errorInfo.addRow();
          errorInfo.setString(index, "code", formatJSON.getString("st_code"));
          errorInfo.setString(index, "desc", formatJSON.getString("st_desc"));
          StringBuilder errStr = new StringBuilder();
          for (CheckMsg msg : result.getMsgs()) {
            if (errStr.length() > 0) {
              errStr.append(" ");
            }
            errStr.append(msg.getInfo_desc());
            // Message id 201 carries the foreign-key details as JSON for the error display.
            if (msg.getId() == 201) {
              errorInfo.setString(index, "fkError", msg.getJsonStr());
            }
          }
          errorInfo.setString(index, "info", errStr.toString());
        }
      }

      String formatType = null;
      if ("delFormat".equals(dialog.getDialogName())) {
        formatType = "ebiFormat";
      } else if ("delPivot".equals(dialog.getDialogName())) {
        formatType = "pivot";
      } else if ("delChart".equals(dialog.getDialogName())) {
        formatType = "chart";
      }
      // A deleted main format replaces the single cached entity with a new empty one regardless
      // of the codes, while pivots and charts are removed by code.
      removeEbiFormatEntity(formatType, successCodes);

      if (errorInfo == null) {
        MessageUtil.postMessage(CawGlobal.getMess("deleteSuccess"));
      } else {
        ActionMessage message = new ActionMessage(WebMessage.MessageType.ERROR, CawGlobal.getMess("ebiFormat.deleteFailed"));
        message.setMessageData(errorInfo);
        message.setMessageKey("ebiFormatDeleteFailed");
        message.setAutoClose(false);
        MessageUtil.postMessage(message);
      }
    }
  }

  private void removeEbiFormatEntity(String formatType, List<String> codeList) {
    if ("ebiFormat".equals(formatType)) {
      this.ebiFmtEntity = createEbiFormatEntity();
    } else if ("pivot".equals(formatType)) {

      for (String formatCode : codeList) {
        pivotFmtEntityMap.remove(formatCode);
      }
    } else if ("chart".equals(formatType)) {
      for (String formatCode : codeList) {
        this.chartFmtEntityMap.remove(formatCode);
      }
    }
  }

  private SqlEntity getEbiFormatEntity(String formatType, JSONObject format) {
    // A null format is accepted only for "ebiFormat". Pivot and chart lookups read the code of the
    // first analytic view, and unknown types return null.
    if ("ebiFormat".equals(formatType)) {
      return this.ebiFmtEntity;
    } else if ("pivot".equals(formatType)) {
      return this.pivotFmtEntityMap.get(format.getJSONArray("analyticViews").getJSONObject(0).getString("code"));
    } else if ("chart".equals(formatType)) {
      return this.chartFmtEntityMap.get(format.getJSONArray("analyticViews").getJSONObject(0).getString("code"));
    }
    return null;
  }

  private void setEbiFormatEntity(String formatType, SqlEntity entity) {
    // Pivot and chart entities are keyed by the code in row 1 of their main table, the same key
    // getEbiFormatEntity uses.
    if ("ebiFormat".equals(formatType)) {
      this.ebiFmtEntity = entity;
    } else if ("pivot".equals(formatType)) {
      this.pivotFmtEntityMap.put(entity.getMainData().getString(1, "code"), entity);
    } else if ("chart".equals(formatType)) {
      this.chartFmtEntityMap.put(entity.getMainData().getString(1, "code"), entity);
    }
  }

  private SqlEntity createEbiFormatEntity() {
    // Returns null after showing the create failure, so callers must check.
    RestfulWs ws = WsFactory.createWS("entity/create/ebiFormat", WsType.post);
    ws.addQueryParam("menuCode", this.menuCode);

    HttpResponse response = ws.sendRequest();
    if (WsFactory.isResponseOK(response)) {
      return JSON.parseObject(WsFactory.resolveResponse(response), SqlEntity.class);
    }
    WebUtil.showMessageInfo(response, null, "createFail");
    return null;
  }

  private void onLangChange() {
    // Applies the client's current format to the cached entity, then rebuilds every labelled
    // structure so labels follow the new language. When a context exists, the current view reloads
    // with a new context.
    Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();
    String reportView = requestParamMap.get("reportView");
    String formatStr = requestParamMap.get("format");
    if (WebUtil.isNeedEncodeReqParam()) {
      formatStr = RenderUtil.decodeReqParamBase64(formatStr);
    }
    JSONObject format = JSON.parseObject(formatStr);
    String formatType = requestParamMap.get("formatType");

    SqlEntity entity = getEbiFormatEntity(formatType, format);
    if (entity == null) {
      entity = createEbiFormatEntity();
      if (entity == null) {
        return;
      }
    }
    SqlEntity saveEntity = updateFormatEntityData(entity, format);
    setEbiFormatEntity(formatType, saveEntity);
    this.defaultEbiFormatCfg = EbiUtil.convertEntityFmtToJson(saveEntity);
    prepareFrontFromat(this.defaultEbiFormatCfg);

    initOutputFields(true);
    initRepOptFields();
    initTurboFilter(null);
    initDrillDownSetting();
    initNormalFilter(false, null);
    setTreeSearchText("");
    WebUtil.update("ebiForm");
    FacesUtil.getAssistant().execute("ebi.refresh(" + toJsonLiteral(requestParamMap.get("toolbarStatus")) + ");");
    if (this.contextId > 0) {
      refreshView(reportView, true);
    }
  }

  private static String toJsonLiteral(String value) {
    // A blank or null value is inserted unchanged, so null becomes JS null. Any other value is
    // parsed and reserialized, so only valid JSON reaches the script.
    if (value == null || value.trim().isEmpty()) {
      return String.valueOf(value);
    }
    return JSON.toJSONString(JSON.parse(value));
  }

  private SqlEntity updateFormatEntityData(SqlEntity entity, JSONObject format) {

    if (format != null) {
      JSONObject groupbySetupJson = EbiUtil.getGroupbySetupJson(this.preGroupbySetup);
      if (groupbySetupJson != null) {
        format.put("groupbySetup", groupbySetupJson);
      } else {
        format.remove("groupbySetup");
      }
    }

    SqlEntity saveEntity = EbiUtil.convertJsonFmtToEntity(entity, format);
    JSONArray criterias = JSON.parseArray(JSON.toJSONString(amFilterData.getCriterias()));
    EbiUtil.convertCriteriasToFmtTable(saveEntity.getData("ebicriteriasformat"), criterias, genLookupCriteriaJson());

    SqlTable analyTable = saveEntity.getData("ebianalyticformat");
    List<String> unitKeyList = new ArrayList<>();
    for (int i = 1; i <= analyTable.size(); i++) {
      unitKeyList.add(analyTable.getString(i, "unitKey"));
    }

    // Keep only drill-down targets that still exist among the analytic units
    for (int i = 1; i <= analyTable.size(); i++) {
      if (StringLib.isEqual("chart", analyTable.getString(i, "unitType"))) {
        JSONArray drillDownSettingArray = new JSONArray();
        Map<String, FilterGroupDto> drillDownMap = this.drillDownSettings.get(analyTable.getString(i, "unitKey"));
        if (drillDownMap != null && drillDownMap.size() > 0) {
          for (String unitKey : drillDownMap.keySet()) {
            if (unitKeyList.contains(unitKey)) {
              JSONObject drillDownObj = new JSONObject();
              drillDownObj.put("unitKey", unitKey);
              drillDownObj.put("drillDownSetting", drillDownMap.get(unitKey));
              drillDownSettingArray.add(drillDownObj);
            }
          }
        }


        if (drillDownSettingArray.isEmpty()) {
          analyTable.setString(i, "drillDownSetting", "");
        } else {
          analyTable.setString(i, "drillDownSetting", JSON.toJSONString(drillDownSettingArray));
        }

      }
    }
    return saveEntity;
  }


    /*--------------- export ---------------*/

    private File exportEbiFile(
            String module,
            String reportTitle,
            EbiExportSetup exportSetup,
            EbiTableSetting tableSetting,
            List<EbiViewSetting> analyticSettings,
            String actionType,
            String fileName, String actionMess, long start) throws JRException {

        // Runs in the export worker. It returns null with an info message when the filtered data
        // is empty. Otherwise it builds one task per enabled, non-empty table or view and renders
        // PDF or Excel.
        ProgressUtil.startGroupProcess("exportFile", "ebi.progress.exportFile");
        List<EbiExportTask> exportDtos = new ArrayList<>();

        //progress control
        int addProgress = 50;

        FilterGroupDto normalFilter = getNormalFilterData();

        long dataCount = EbiUtil.getDataCount(this, contextId, normalFilter, null);

        if (dataCount == 0) {
            ActionMessage msg = MessageUtil.createMessage(WebMessage.MessageType.INFO, CawGlobal.getMess("ebi.noRecord"), false, true);
            WaitExeResult exeResult = new WaitExeResult();
            exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
            exeResult.setResult(msg);
            this.waitActionResult.addExeResult(exeResult);

            ProgressUtil.endProcess();
            EbiUtil.addAuditTrail(System.currentTimeMillis() - start, menuCode, actionMess, "ebi.noRecord", "");
            return null;
        }

        // Spreads 50 progress points across the table and views, so a table plus two views advance
        // 16 each.
        addProgress /= (analyticSettings != null ? analyticSettings.size() : 0) + (tableSetting != null ? 1 : 0);

        ProgressUtil.updateProcess("ebi.progress.assembleData");

        List<EbiExportTask> extraTasks = new ArrayList<>();

        String fileType = "exportExcel".equals(actionType)? "excel" : "pdf";

        if (tableSetting != null && !tableSetting.isEmpty() && tableSetting.isEnable()) {
            EbiExportTask task = EbiExportUtil.generateExportTask(this, tableSetting, contextId, normalFilter, fileType, this.fieldRightMap);
            if (task != null) {
                exportDtos.add(task);
                // A PDF export other than preview puts the first 10000 rows into the main task.
                // Each further 10000 become an extra task: 25000 rows give extra tasks at offsets
                // 10000 and 20000.
                if ("pdf".equals(fileType) && !"preview".equals(actionType)) {
                    // rows beyond the first 10000 go into extra PDF files
                    int totalRow = contextData.getTableDataCount();
                    if (tableSetting.isGroupEnable() && tableSetting.isShowSummaryOnly()) {
                        totalRow = contextData.getGroupTableCount();
                    }
                    totalRow -= 10000;
                    int offset = 10000;
                    while (totalRow > 0) {
                        SqlTable tableReportData = EbiUtil.loadTableData(this, contextId, normalFilter,
                                null,  offset, 10000, tableSetting);
                        if (tableReportData != null) {
                            task = new EbiExportTask(tableSetting, tableReportData, offset);
                            task.setData("ebiContext", this);
                            task.setData("rightMap", this.fieldRightMap);
                            extraTasks.add(task);
                        }
                        totalRow -= 10000;
                        offset += 10000;
                    }
                }
            }
            ProgressUtil.increaseProcess(addProgress); //+ addProgress
        }

        if (analyticSettings != null && !analyticSettings.isEmpty()) {
            for (EbiViewSetting setting : analyticSettings) {
                if (!setting.isEmpty() && setting.isEnable()) {
                    EbiExportTask task = EbiExportUtil.generateExportTask(this, setting, contextId, normalFilter, fileType, this.fieldRightMap);
                    if (task != null) {
                        exportDtos.add(task);
                    }
                }
                ProgressUtil.increaseProcess(addProgress); //+ addProgress
            }
        }
        ProgressUtil.updateProcess(60);

        EbiExportContext exportContext = new EbiExportContext();
        String menuName = "";
        if (StringLib.isNotEmpty(menuCode)) {
            MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
            if (menu != null) {
                menuName = CawGlobal.getMess(menu.getMessCode());
            }
        }
        exportContext.setReportModule(module);
        if (StringLib.isEmpty(reportTitle)) {
            exportContext.setReportTitle(menuName);
        } else {
            exportContext.setReportTitle(reportTitle);
        }
        exportContext.setUserDto(CawContext.getUser());
        exportContext.setDataFilter(normalFilter);
        exportContext.setExportSetup(exportSetup);
        exportContext.setCriteriaFieldMap(criteriaFieldMap);
        // The main format's criteria table is rewritten from simple-mode values, which hold
        // computed values rather than formulas. criteriaMap is then rebuilt from it for the report
        // header.
        SqlTable criteriaTable = ebiFmtEntity.getData("ebicriteriasformat");
        JSONArray criterias = JSON.parseArray(JSON.toJSONString(smFilterData.getCriterias()));
        EbiUtil.convertCriteriasToFmtTable(criteriaTable, criterias, this.genLookupCriteriaJson());
        criteriaMap = EbiUtil.getCriteriaMap(criteriaTable);
        for (Map.Entry<String, JSONObject> entry : criteriaMap.entrySet()) {
            String turboFilterCode = entry.getKey();
            JSONObject info = turboFilterInfoMap.get(turboFilterCode);
            if (info != null) {
                JSONObject filterInfo = entry.getValue();
                filterInfo.put("labelMess", info.getString("mess"));
            }
        }
        exportContext.setCriterias(criteriaMap);

        // ==== export report parameters process =======
        if (criteriaMap.containsKey("custom")) {
            JSONObject json = criteriaMap.get("custom");
            FilterGroupDto filterData = (FilterGroupDto)json.get("criteriaDto");
            if (filterData.getCriterias().size() > 0) {
                Map<String, Object> paramMap = EbiUtil.initEbiQuerySourceParamMap(filterData, repOptInputParams);
                FilterGroupDto newData = new FilterGroupDto();
                for (int i = 0; i < filterData.getCriterias().size(); i++) {
                    FilterCriteriaDto criteria = (FilterCriteriaDto) filterData.getCriterias().get(i);
                    if (paramMap.containsKey(criteria.getField())) {
                        newData.addCriteria((FilterCriteria)ClassLib.copyObject(criteria));
                    }

                }
                json.put("criteriaDto", newData);
            }
        }
        // ==== export report parameters end ===========

        exportContext.setFieldPatternMap(this.fieldPatternMap);

        //beIds
        exportContext.getBeIds().addAll(getBeList());

        // The only caller here passes an empty name. The file is therefore named after the menu,
        // or after a generated key when the menu has no name.
        if (StringLib.isEmpty(fileName)) {
            if (StringLib.isNotEmpty(menuName)) {
                fileName = menuName;
            } else {
                fileName = StringLib.genUqKey();
            }
        }
        exportContext.setFileName(fileName);


        File file = null;
        ProgressUtil.startWrappedProcess("exportData", "ebi.progress.generateFile", 65, 30);
        if (fileType.equalsIgnoreCase("pdf")) {
            file = EbiExportUtil.exportEbiAsPDF(exportContext, exportDtos);
        } else if (fileType.equalsIgnoreCase("excel")) {
            file = EbiExportUtil.exportEbiAsExcel(exportContext, exportDtos);
        }
        ProgressUtil.endProcess();
        ProgressUtil.endProcess();

        if (file == null) {
            EbiUtil.addAuditTrail(System.currentTimeMillis() - start, menuCode, actionMess, "ebi.exportFailed", "file is null");
        } else {
            if (!extraTasks.isEmpty()) {
                List<String> fileList = new ArrayList<>();
                fileList.add(file.getPath());
                for (EbiExportTask task : extraTasks) {
                    exportDtos.clear();
                    exportDtos.add(task);
                    File pdfFile = EbiExportUtil.exportEbiAsPDF(exportContext, exportDtos);
                    if (pdfFile != null) {
                        fileList.add(pdfFile.getPath());
                    }
                }
                // Several PDFs are zipped, each named after the main file with a running number,
                // for example report(1).pdf and report(2).pdf.
                if (fileList.size() > 1) {
                    Map<String, String> fileNameMap = new HashMap<>();
                    fileName = file.getName();
                    int index = file.getName().lastIndexOf(".");
                    if (index > 0) {
                        fileName = fileName.substring(0, index);
                    }
                    for (int i = 1; i <= fileList.size(); i++) {
                        fileNameMap.put(fileList.get(i - 1), fileName + "(" + i + ").pdf");
                    }

                    String zipPath = EbiExportUtil.createFilePath(fileName + ".zip");
                    FileLib.zip(zipPath, fileList, fileNameMap);
                    file = FileLib.createJavaFile(zipPath);
                }
            }
        }

        return file;
    }


    private void exportEbiAction() {

        long start = System.currentTimeMillis();
        ProgressUtil.updateProcess(5);

        Map<String, String> requestParamMap = FacesUtil.getRequestParamMap();

        String reportView = requestParamMap.get("reportView");
        String actionType = requestParamMap.get("queryType");
        String dataType = requestParamMap.get("calcType"); //dataType
        String unitKey = requestParamMap.get("unitKey");
        String formatStr = requestParamMap.get("format");

        if (WebUtil.isNeedEncodeReqParam()) {
            formatStr = RenderUtil.decodeReqParamBase64(formatStr);
        }

        JSONObject format = JSON.parseObject(formatStr);
        tableSetting = EbiUtil.resolveTableSettingByFormatJSON(this, format);
        if (requestParamMap.containsKey("ebiRowNum")) {
            tableSetting.setRowNum(ConvertLib.toInteger(requestParamMap.get("ebiRowNum")));
        } else {
            tableSetting.setRowNum(ConvertLib.toInteger(requestParamMap.get("rowNum")));
        }
        // Extra page-break fields are kept only when grouped output is hidden; otherwise they are
        // cleared.
        if (!hideGrouped && ListLib.isNotEmpty(tableSetting.getExtraPageBreakFields()))
        {
            tableSetting.setExtraPageBreakFields(null);
        }
        List<EbiViewSetting> allAnalyticSettings = EbiUtil.resolveAnalyticSettingByFormatJSON(this, format);
        for (int i = allAnalyticSettings.size() - 1; i >= 0; i--) {
            if (allAnalyticSettings.get(i).isEmpty()) {
                allAnalyticSettings.remove(i);
            }
        }

        EbiExportSetup exportSetup = JSON.parseObject(format.getString("exportSetup"), EbiExportSetup.class);
        if(exportSetup == null){
            exportSetup = new EbiExportSetup();
        }

        boolean containChart = false;
        boolean containPivot = false;
        String actionMess = null;
        // Excel follows the Excel setup's chart and pivot switches. Both PDF and preview follow
        // the PDF setup.
        if ("exportExcel".equals(actionType)){
            containChart = exportSetup.getExcelSetup().isShowChart();
            containPivot = exportSetup.getExcelSetup().isShowPivotTable();
            actionMess = "ebi.exportExcel";
        } else {
            containChart = exportSetup.getPdfSetup().isShowChart();
            containPivot = exportSetup.getPdfSetup().isShowPivotTable();
            actionMess = "preview".equals(actionType)? "core.preview" : "ebi.exportPDF";
        }

        List<EbiViewSetting> analyticSettings = new ArrayList<>();
        for (EbiViewSetting setting : allAnalyticSettings) {
            // "simple" exports the table plus the charts and pivots the setup includes. "pivot" or
            // "chart" exports only the unit with the given key.
            if ("simple".equals(dataType)) {
                if ((EbiViewSetting.EbiViewType.chart.equals(setting.getType()) && containChart)
                    || (EbiViewSetting.EbiViewType.pivot.equals(setting.getType()) && containPivot)) {
                    analyticSettings.add(setting);
                }
            } else if ("pivot".equals(dataType) || "chart".equals(dataType)) {
                if (unitKey.equals(setting.getViewKey())) {
                    analyticSettings.add(setting);
                    break;
                }
            }
        }

        //check the user right
        EbiUtil.checkUserRight(tableSetting, analyticSettings, this.fieldRightMap);

        boolean nothingExport = true;
        // The table is exported only for "simple". An empty or disabled table with no usable view
        // ends in a notice.
        tableSetting.setEnable("simple".equals(dataType));
        if (tableSetting.isEnable() && !tableSetting.isEmpty()) {
            nothingExport = false;
        }
        for(EbiViewSetting setting : analyticSettings) {
            if (setting.isEnable() && !setting.isEmpty()) {
                nothingExport = false;
                break;
            }
        }

        if (nothingExport) {
            MessageUtil.postNotice(CawGlobal.getMess("ebi.noRecord"));
            ProgressUtil.endProcess();
            FacesUtil.getAssistant().execute("window.ebi.endProgress();");
            EbiUtil.addAuditTrail(System.currentTimeMillis() - start, menuCode, actionMess, "ebi.noRecord", "");
            return;
        }

        newThreadExport(format, allAnalyticSettings, analyticSettings, exportSetup, reportView, actionType, actionMess, start);
    }

    private void newThreadExport(JSONObject format, List<EbiViewSetting> allAnalyticSettings,
                                 List<EbiViewSetting> analyticSettings, EbiExportSetup exportSetup, String reportView,
                                 String actionType, String actionMess, long start) {
        String mainProgressKey = ProgressUtil.getProgressKey();
        this.checkWaitAction();
        WaitAction waitAction = FacesUtil.getAssistant().registerWaitAction("exportData");
        waitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ProgressUtil.setProgressKey(mainProgressKey);

                try {
                    // There is no context to export from when contextId is 0. Otherwise the user
                    // setting decides whether data is rerun first.
                    boolean reload = false;
                    if (contextId == 0) {
                        reload = true;
                    } else {
                        //if true, rerun before export
                        UserSettingDto userSettingDto = UserLib.getSetting(CawContext.getUser().getUid());
                        reload = userSettingDto.isRerunEBIBeforeExport();
                    }

                    // The reload prepares all analytic settings, not only the exported ones, at a
                    // progress ratio of 0.6 and without the empty-table notice.
                    if (reload) {
                        //reload data ->
                        refreshView(tableSetting, allAnalyticSettings, reportView, true, 0.6, true, true, false);
                    }

                    ////export file
                    ProgressUtil.startWrappedProcess("exportEbiFile", "ebi.progress.exportFile", 55, 40);
                    String reportTitle = (String) format.getOrDefault("reportTitle", "");
                    File file = null;
                    try {
                        file = exportEbiFile((String) format.getOrDefault("code", ""), reportTitle, exportSetup, tableSetting, analyticSettings, actionType, "", actionMess, start);
                    } catch (JRException e) {
                        e.printStackTrace();
                        String errorInfo = null;
                        ActionMessage msg = null;
                        // Page limit errors get their own message. Other Jasper errors show full
                        // details when no fit-all option is on, and a fit-all hint when one is on.
                        if ((Object) e instanceof MaxPagesGovernorException) {
                            errorInfo = CawGlobal.getMess("overJasperMaxPages");
                            msg = MessageUtil.createMessage(WebMessage.MessageType.ERROR, errorInfo, false, true);
                        } else if (!exportSetup.getPdfSetup().isFitAllColInOnePage() && !exportSetup.getPdfSetup().isFitAllColInOnePagePivot()) {
                            CheckMsg checkMsg = CheckMsgLib.createExcepMsg(e, e.getMessage());
                            msg = MessageUtil.createMessage(checkMsg);
                            msg.setAutoClose(false);
                            errorInfo = checkMsg.getInfo_desc();
                        } else {
                            errorInfo = CawGlobal.getMess("ebi.fitAllColError");
                            msg = MessageUtil.createMessage(WebMessage.MessageType.ERROR, errorInfo, false, true);
                        }
                        WaitExeResult exeResult = new WaitExeResult();
                        exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
                        exeResult.setResult(msg);
                        waitActionResult.addExeResult(exeResult);
                        EbiUtil.addAuditTrail(System.currentTimeMillis() - start, menuCode, actionMess, "ebi.exportFailed", errorInfo);
                    }
                    ProgressUtil.endProcess();
                    if (file != null) {
                        // Preview opens a window for the file name without extension and its
                        // folder. previewEBI is set when the user lacks the print right.
                        if ("preview".equals(actionType)) {
                            String fileName = file.getName();
                            fileName = fileName.substring(0, fileName.lastIndexOf('.'));
                            JSONObject fileJson = new JSONObject();
                            fileJson.put("fileName", fileName);

                            JSONArray fileNames = new JSONArray();
                            if (!isCanPrint()) {
                                fileJson.put("previewEBI", "true");
                            }
                            fileNames.add(fileJson);
                            JSONObject param = new JSONObject();
                            param.put("fileName", fileNames.toJSONString());
                            param.put("lang", CawContext.getUser().getLang());
                            param.put("fileDir", "ebi" + File.separator + file.getParentFile().getName());
                            param.put("module", "ebiFormat");
                            param.put("menuCode", menuCode);
                            param.put("providercode", "com.zaldator.ireport.provider.EbiProvider");
                            WaitExeResult exeResult = new WaitExeResult();
                            exeResult.setType(WaitExeResult.EbiWaitExeResultType.executeScript);
                            exeResult.setResult("ebi.openPreviewWindow(" + param + ")");
                            waitActionResult.addExeResult(exeResult);
                        } else {
                            //let the client download the file through the callback param
                            String fileTitle = "";
                            String fileExt = file.getName();
                            int extIndex = fileExt.lastIndexOf('.');
                            fileExt = extIndex >= 0 ? fileExt.substring(extIndex) : "";
                            fileTitle = reportTitle;
                            if (StringLib.isEmpty(fileTitle)) {
                                fileTitle = menuCode;
                            }
                            fileTitle = fileTitle + "_" + DateFormatLib.date2Str(new Date(), "yyyyMMdd") + fileExt;

                            controller.setVariable("downloadFilePath", file.getPath());
                            controller.setVariable("downloadFileName", fileTitle);
                            waitActionResult.addCallbackParam("download", true);
                        }
                        EbiUtil.addAuditTrail(System.currentTimeMillis() - start, menuCode, actionMess, "ebi.exportSuccess", "");
                    }
                    ProgressUtil.updateProcess(95);

                } finally {
                    waitActionCompleted(waitAction.getId());
                }
            }
        });

        waitThread.start();
    }

	public Map<String, JSONObject> genLookupCriteriaJson() {
		// Serializes each turbo filter's lookup type, criteria and mode under its parameter code,
		// in turbo filter order, for saving or export.
		Map<String, JSONObject> criteriaJson = new LinkedHashMap<>();
		for (EbiTurboFilter criteria : turboFilterList) {
			JSONObject detail = new JSONObject();
			detail.put("lookupType", criteria.getLookupType());
			detail.put("criterias", JSON.toJSON(criteria.getFilterData().getCriterias()));
			detail.put("mode", criteria.getFilterData().getMode().toString());
			criteriaJson.put(criteria.getParamKey(), detail);
		}
		return criteriaJson;
	}

	private void showExceptionMessage(HttpResponse response) {
		// It checks whether the tracked worker is alive, not which thread is calling. While a
		// worker runs, messages are queued for afterWaitAction; otherwise they are posted at once.
		List<CheckMsg> msgs = WsLib.getError(response);
		if (isWaitThreadAlive()) {
			List<ActionMessage> msgList = EbiMessageUtil.getMessage(msgs);
			for (ActionMessage msg : msgList) {
				WaitExeResult exeResult = new WaitExeResult();
				exeResult.setType(WaitExeResult.EbiWaitExeResultType.message);
				exeResult.setResult(msg);
				waitActionResult.addExeResult(exeResult);
			}
		} else {
			EbiMessageUtil.postErrorMessage(msgs);
		}
	}

	// --module call method--
	public SelectedResult selectData(SelectDataDto dto) {
		// Query callback used by the EbiUtil helpers. An error response yields an empty table and
		// no outputs without a message. Output columns are added through a raw list into the
		// QuerySetOutputInfo list.
		WsParameter ws = WsLib.createWsParam("q/combSet/selectData", com.zaldator.web.rfws.WsType.post);
		ws.setSendEntity(JSON.toJSONString(dto));
		HttpResponse response = WsLib.callWs(ws);
		if (!WsFactory.isResponseOK(response)) {
			return new SelectedResult(new SqlTable(), new ArrayList<>());
		}

		JSONObject resultJson = JSON.parseObject(WsFactory.resolveResponse(response));
		SqlTable table = JSON.parseObject(resultJson.getString("data"), SqlTable.class);
		JSONArray outputInfos = resultJson.getJSONArray("outputs");
		List<QuerySetOutputInfo> outputs = new ArrayList<>();
		for (int i = 0; i < outputInfos.size(); i++) {
			QuerySetOutputColumn info = JSON.parseObject(outputInfos.getJSONObject(i).toJSONString(),
					QuerySetOutputColumn.class);
			((List) outputs).add(info);
		}
		return new SelectedResult(table, outputs);
	}

	public void keepOpen() {
		// Pings the server so the prepared context stays open. It does nothing when no context
		// exists.
		if (contextId > 0) {
			RestfulWs ws = WsFactory.createWS("q/combSet/keepOpen", WsType.get);
			ws.addQueryParam("contextId", String.valueOf(contextId));
			HttpResponse response = ws.sendRequest();
			if (!WsFactory.isResponseOK(response)) {
				showExceptionMessage(response);
			}
		}
	}

	// --view method--
	public List<EbiTurboFilter> getLookupCriterias() {
		return turboFilterList;
	}

	public boolean isUseBe() {
		return useBe;
	}

	public String getTreeJson() {
		return outputFields.toJSONString();
	}

	public boolean isCanOpenFormat() {
		// All four right checks read the frame data stored under "com.zaldator.web.viewData",
		// which must be set before the page renders.
		FrameData viewData = (FrameData) controller.getVariable("com.zaldator.web.viewData");
		FrameRight rightInfo = viewData.getRight();
		return rightInfo.isEbi_format();
	}

	public boolean isCanPreview() {
		FrameData viewData = (FrameData) controller.getVariable("com.zaldator.web.viewData");
		FrameRight rightInfo = viewData.getRight();
		return rightInfo.isPreview();
	}

	public boolean isCanPrint() {
		FrameData viewData = (FrameData) controller.getVariable("com.zaldator.web.viewData");
		FrameRight rightInfo = viewData.getRight();
		return rightInfo.isPrint();
	}

	public boolean isCanExport() {
		FrameData viewData = (FrameData) controller.getVariable("com.zaldator.web.viewData");
		FrameRight rightInfo = viewData.getRight();
		return rightInfo.isDataExport();
	}

	public boolean isAutoLoad() {
		// Boolean.parseBoolean gives true only for "true" in any case, so a missing parameter
		// means no auto load.
		return Boolean.parseBoolean(FacesUtil.getRequestParamMap().get("autoLoad"));
	}

	public JSONObject getDefaultEbiFormatCfg() {
		return defaultEbiFormatCfg;
	}

	private void addDateFieldFormula(String fieldName, String formulaType) {
		// Builds a one-row formula table for a date formula on the field and saves it. Only on
		// success is the row copied into the module's formula table and the columns and filter
		// fields rebuilt; a failed save changes nothing here.
		SqlTable orgUdfFormula = ebiModuleInfo.getUdfFormula();
		SqlTable newUdfFormula = orgUdfFormula.genEmptyTable();
		EbiWebUtil.addDateFormula(newUdfFormula, fieldName, ebiOutputCols.get(fieldName).getMessCode(), formulaType,
				CawContext.getUser().getUid(), ebiBuilderCode);

		RestfulWs ws = WsFactory.createWS("ebiUdfFormula/saveEbiUdfFormula", WsType.put);
		ws.addQueryParam("tableJson", JSON.toJSONString(newUdfFormula));
		HttpResponse response = ws.sendRequest();
		if (WsFactory.isResponseOK(response)) {
			int index = orgUdfFormula.addRow();
			SqlTableLib.copyRow(1, newUdfFormula, index, orgUdfFormula);

			initOutputFields(true);

			FacesUtil.getAssistant().execute("ebi.refreshUdfFormulaFields(" + outputFields.toJSONString() + ");");
			initNormalFilter(false, null);
			setTreeSearchText("");
			WebUtil.update("dataFilter", "treeSearch");
		}
	}

	public FrameController getFrameController() {
		return (FrameController) controller;
	}

	public String[] getHideFormulaOperators() {
		// The "within" operator is hidden from formula operator choices.
		String[] hideFormulaOperators = new String[1];
		hideFormulaOperators[0] = "within";
		return hideFormulaOperators;
	}

	private void initBeLookup(Map<String, Object> requestParam) {
		// Selected BEs come from the format's beIds and then the request's beId. Each id must be
		// among the user's BEs, and duplicates are skipped. For example, user BEs [1,2,3], format
		// "2,9" and request "3,2" give [2,3].
		if (!useBe) {
			return;
		}

		beList.clear();

		SqlEntity entity = getEbiFormatEntity("ebiFormat", null);

		if (entity != null) {
			SqlTable mainData = entity.getMainData();
			String beIds = mainData.getString(1, "beIds");

			if (StringLib.isNotEmpty(beIds)) {
				for (String idStr : beIds.split(",")) {
					long id = ConvertLib.toLong(idStr.trim());
					if (userBeList.contains(id)) {
						beList.add(id);
					}
				}
			}
		}

		if (requestParam != null) {
			if (requestParam.containsKey("beId")) {
				String beParam = (String) requestParam.get("beId");

				String[] beArray = beParam.split(",");
				for (String beStr : beArray) {
					long id = ConvertLib.toLong(beStr.trim());
					if (!beList.contains(id) && userBeList.contains(id)) {
						beList.add(id);
					}
				}
			}
		}
	}

	public String getBeIds() {
		// An empty selection falls back to every BE the user may use, so queries never run without
		// BE ids.
		String beIds = StringLib.getCollectionString(beList);
		if (StringLib.isEmpty(beIds)) {
			beIds = StringLib.getCollectionString(userBeList);
		}
		return beIds;
	}

	/**
	 * use simple mode value for advanced mode
	 */
	private void updateAdvancedFilterData() {
		// Copies simple-mode values into the advanced criterion of the same field and drops its
		// formula, so the typed value wins. Simple fields with no advanced counterpart are
		// ignored.
		for (FilterCriteria item : smFilterData.getCriterias()) {
			FilterCriteriaDto smDto = (FilterCriteriaDto) item;
			FilterCriteriaDto amDto = (FilterCriteriaDto) amFilterData.getCriteria(smDto.getField());
			if (amDto != null) {
				amDto.setValue(smDto.getValue());
				amDto.setFormula(null);
			}
		}
	}

	/**
	 * calculate formula for simple mode
	 */
	private void updateSimpleFilterData() {
		// Advanced formulas are evaluated with the input parameter's pattern, so simple mode shows
		// the concrete value; criteria without a formula copy their value.
		for (FilterCriteria item : amFilterData.getCriterias()) {
			FilterCriteriaDto amDto = (FilterCriteriaDto) item;
			FilterCriteriaDto smDto = (FilterCriteriaDto) smFilterData.getCriteria(amDto.getField());
			if (smDto != null) {
				smDto.setFormula(null);
				if (StringLib.isEmpty(amDto.getFormula())) {
					smDto.setValue(amDto.getValue());
				} else {
					CawPattern pattern = CawGlobal.getPattern(repOptInputParams.get(amDto.getField()).getPattern());
					FormulaDto formulaDto = EbiUtil.createFormulaDto(pattern, amDto.getFormula());
					smDto.setValue(FormulaLib.run(formulaDto));
				}
			}
		}
	}

	public String getEbiTitle() {
		// The menu's message, followed by " - title (code)" when the main format has a code. The
		// title falls back to the description, so a menu "Sales" with code F1 and description
		// "Monthly" gives "Sales - Monthly (F1)".
		String ebiTitle = "";
		MenuItemConfig menuConfig = getFrameController().getModuleInfo();
		if (menuConfig != null) {
			String menuMess = menuConfig.getMessCode();
			if (StringLib.isNotEmpty(menuMess)) {
				ebiTitle = CawGlobal.getMess(menuMess);
			}
		}

		SqlEntity ebiFmt = getEbiFormatEntity("ebiFormat", null);
		if (ebiFmt != null) {
			String code = ebiFmt.getMainData().getString(1, "code");
			if (StringLib.isNotEmpty(code)) {
				String title = ebiFmt.getMainData().getString(1, "reportTitle");
				if (StringLib.isEmpty(title)) {
					title = ebiFmt.getMainData().getString(1, "desc");
				}
				ebiTitle += " - " + title + " (" + code + ")";
			}
		}

		return ebiTitle;
	}

	public long[] getFilterBeIds() {
		// The user's allowed BE ids as a primitive array, in the same order as userBeList.
		long[] filterBe = new long[userBeList.size()];

		for (int i = 0; i < userBeList.size(); i++) {
			filterBe[i] = userBeList.get(i);
		}

		return filterBe;
	}

	private void handlerHandleEBIFuncRight() {

		Map<String, Boolean> result = new HashMap<>();

		List<EbiHandler> handlerList = EbiPageHandlerLib.getAllHandler();
		if (!handlerList.isEmpty()) {
			for (EbiHandler handler : handlerList) {
				Map<String, Boolean> rightMap = handler.handleEBIFuncRight();
				if (rightMap != null) {
					result.putAll(rightMap);
				}
			}
		}

		if (ebiHandler != null) {
			Map<String, Boolean> rightMap = ebiHandler.handleEBIFuncRight();
			if (rightMap != null) {
				result.putAll(rightMap);
			}
		}

		if (!result.isEmpty()) {
			for (String key : result.keySet()) {
				controller.setVariable(key, result.get(key));
			}
		}

	}

	private void initEBIFuncRight() {
		// Every toolbar and panel function starts enabled. handlerHandleEBIFuncRight runs next and
		// may switch some off.
		controller.setVariable("showAdvancedMode", true);
		controller.setVariable("showBeReportOption", true);
		controller.setVariable("showFieldSearch", true);
		controller.setVariable("showTurboFilter", true);

		controller.setVariable("toggleRowNo", true);
		controller.setVariable("toggleGrid", true);
		controller.setVariable("addCols", true);
		controller.setVariable("delCols", true);
		controller.setVariable("autoAdjIncTitle", true);
		controller.setVariable("autoAdjExcTitle", true);
		controller.setVariable("autoAdjReset", true);
		controller.setVariable("statistics", true);
		controller.setVariable("clearStatistics", true);
		controller.setVariable("summaryOnly", true);
		controller.setVariable("summaryFieldsOnly", true);
		controller.setVariable("dataAnalView", true);
		controller.setVariable("groupbySetup", true);
		controller.setVariable("udfFormula", true);

		controller.setVariable("preview", true);
		controller.setVariable("pdfPrint", true);
		controller.setVariable("export", true);
		controller.setVariable("exportSetup", true);
		controller.setVariable("sendMail", true);
		controller.setVariable("previewSepa", true);

		controller.setVariable("saveFormat", true);
		controller.setVariable("loadFormat", true);
		controller.setVariable("loadOtherFormat", true);
		controller.setVariable("delFormat", true);

		controller.setVariable("maximize", true);
	}

	// other
	public ArrayList<Long> getBeList() {
		return beList;
	}

	public void setBeList(ArrayList<Long> beList) {
		this.beList = beList;
	}

	public FilterGroupDto getDataFilterData() {
		return normalFilterData;
	}

	public void setDataFilterData(FilterGroupDto normalFilterData) {
		this.normalFilterData = normalFilterData;
	}

	public FilterFieldData getDataFilterFields() {
		return normalFilterFields;
	}

	public boolean isShowLookupFilter() {
		return turboFilterList.size() > 0;
	}

	public boolean isAdvancedMode() {
		return advancedMode;
	}

	public void setAdvancedMode(boolean advancedMode) {
		this.advancedMode = advancedMode;
	}

	public boolean isShowReportOption() {
		// The report option panel shows when BE selection applies or any advanced criterion
		// exists.
		return isUseBe() || amFilterData.getCriterias().size() > 0;
	}

	public boolean isShowSwitchModeCheck() {
		return amFilterData.getCriterias().size() > 0;
	}

	public boolean isHideGrouped() {
		return hideGrouped;
	}

	public String getSrcModule(String lookupType) {
		// The access module of the lookup's search info, or "" when the lookup is unknown.
		StSearchInfo searchInfo = CawGlobal.getSearchInfo(lookupType);
		if (searchInfo != null) {
			return searchInfo.getAccessModule();
		}
		return "";
	}

	private FilterGroupDto getNormalFilterData() {
		// Works on a deep copy so the pattern-based preprocessing does not alter the filter shown
		// in the panel.
		FilterGroupDto copyFilterData = ClassLib.copyObject(normalFilterData);
		EbiUtil.preHandleNormalFilter(copyFilterData, fieldPatternMap);
		return copyFilterData;
	}

	public PreparedResult initContext(PrepareDto dto) {
		// Prepare callback for helpers that need their own context. It does not change this bean's
		// contextId. It returns null after showing the error.
		WsParameter ws = WsLib.createWsParam("q/combSet/prepare", com.zaldator.web.rfws.WsType.post);
		ws.setSendEntity(JSON.toJSONString(dto));
		HttpResponse response = WsLib.callWs(ws);

		if (WsFactory.isResponseOK(response)) {
			JSONObject result = JSON.parseObject(WsLib.resolveResponse(response));

			long contextId = result.getLongValue("contextId");

			JSONArray outputs = result.getJSONArray("preparedOutputs");
			List<QuerySetOutputColumn> outputCols = new ArrayList<>();
			for (int i = 0; i < outputs.size(); i++) {
				QuerySetOutputColumn info = JSON.parseObject(outputs.getJSONObject(i).toJSONString(),
						QuerySetOutputColumn.class);
				if (StringLib.isNotEmpty(info.getCode())) {
					outputCols.add(info);
				}
			}

			return new PreparedResult(contextId, outputCols, result.getIntValue("mainQueryInsertH2Count"));
		} else {
			showExceptionMessage(response);
		}

		return null;
	}

	public String formatField(String fieldName, Object value) {
		// Formats a value with the column's pattern. A column without an entry in fieldPatternMap
		// passes a null pattern to the formatter.
		return EbiFieldFormatUtil.formatByPattern(value, fieldPatternMap.get(fieldName));
	}

	public String nameField(String fieldName) {
		// The subtotal label column gets the group-field message. Any other code uses the column's
		// label, or null for an unknown code.
		if ("subTotalName".equals(fieldName)) {
			return CawGlobal.getMess("ebi.groupField");
		}

		return outputFieldMess.getString(fieldName);
	}

	public EbiContextData getContextData() {
		return contextData;
	}

	public String getTreeSearchText() {
		return treeSearchText;
	}

	public void setTreeSearchText(String treeSearchText) {
		this.treeSearchText = treeSearchText;
	}

	public void searchField(AjaxBehaviorEvent event) {
		// Sends the fields matching the search text and icon type to the client tree.
		FacesUtil.getAssistant().execute("ebi.showFields(" + EbiUtil.searchField(treeSearchText,
				FacesUtil.getRequestParamMap().get("iconSkin"), outputFields) + ");");
	}

	// wait action implementation
	private void checkWaitAction() {
		// A wait action still running is interrupted and waited for before a new result holder
		// replaces it, so two runs never share one waitActionResult.
		if (isWaitThreadAlive()) {
			waitThread.interrupt();
			try {
				waitThread.join();
			} catch (InterruptedException e) {
				// The interrupt flag of the request thread is restored so callers further up can
				// still see it.
				Thread.currentThread().interrupt();
			}
		}
		waitActionResult = new WaitActionResult();
	}

	private boolean isWaitThreadAlive() {
		return waitThread != null && waitThread.isAlive();
	}

	public EbiHandler getEbiHandler() {
		return ebiHandler;
	}

	private long getFormatId() {
		// 0 when no main format is cached; otherwise the id in row 1 of its main table.
		long result = 0;
		if (ebiFmtEntity != null) {
			result = ebiFmtEntity.getMainData().getLong(1, "id");
		}
		return result;
	}
}
