/*
 * Renders and decodes a JSF filter-criteria editor whose value is a FilterGroupDto tree of
 * criteria. decode separates three kinds of request: an autocomplete query that queues a
 * FilterAutoCompleteEvent, AJAX action commands whose string result is written straight to the
 * partial response, and an ordinary submit that stores the posted value. encodeEnd writes a hidden
 * input holding the serialized value plus a container div, then registers the client script.
 * createOption builds the client-side options: the field tree, descriptions for lookup ids already
 * in the value, and formula functions and variables fetched from a web service. getFilterFieldData
 * turns the component's fields attribute into a FilterFieldData, and decode, searchField and
 * createOption all use it.
 */
package com.zaldator.web.component.filtercriteria;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ViewData;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.ge.GlobalDateFormula;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.ArrayIterator;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.formula.FormulaDefs;
import com.zaldator.web.component.formula.FunctionOption;
import com.zaldator.web.component.formula.VariableOption;
import com.zaldator.web.config.FilterField;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.web.event.FilterAutoCompleteEvent;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.FacesRenderer;

import org.apache.http.HttpResponse;

/**
 * Bound to the component family and renderer type named here, so a FilterCriteriaConfig using this
 * renderer type is decoded and encoded by this class.
 */
@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.filterCriteria")
public class FilterCriteriaRender extends CawCoreRenderer {

    /**
     * One static instance serves every request and answers the loadData, getFieldsInfo and
     * getRecordsCount actions.
     */
    private static final FilterHelper helper = new FilterHelper();

    @Override
    public void decode(FacesContext context, UIComponent component) {
        rendererParamsNotNull(context, component);

        if (!shouldDecode(component)) {
            return;
        }

        String clientId = component.getClientId(context);
        assert (clientId != null);

        FilterCriteriaConfig filter = (FilterCriteriaConfig) component;

        Map<String, String> requestParamMap = context.getExternalContext()
                .getRequestParameterMap();

        // A "query" parameter marks an autocomplete request; returning here skips decodeBehaviors
        // and leaves the submitted value untouched.
        if (requestParamMap.containsKey("query")) {
            decodeAutoComplete(requestParamMap, filter);

            return;
        }

        // Action commands are handled only when this component's own client id was posted, so an
        // action aimed at another component falls through to the normal decode below.
        if (requestParamMap.get(clientId) != null) {
            String action = requestParamMap.get("cawfaces.actionCommand");
            if ("loadData".equals(action)
                    || "getFieldsInfo".equals(action)
                    || "getRecordsCount".equals(action)
                    || "searchField".equals(action)
                    || "addFormulaData".equals(action)) {
                // Each action result is written raw to the partial response writer, without any
                // surrounding partial-response markup from this method.
                ResponseWriter writer = context.getPartialViewContext().getPartialResponseWriter();
                String actionResult = "";
                if ("loadData".equals(action)) {
                    actionResult = helper.lookupData(filter);
                } else if ("getFieldsInfo".equals(action)) {
                    actionResult = helper.getFieldsInfo();
                } else if ("getRecordsCount".equals(action)) {
                    actionResult = helper.getRecordsCount(filter);
                } else if("addFormulaData".equals(action)) {
                    // addFormulaData returns nothing to the client: it stores the data fields as
                    // formula variables in the session map under "formulaEditor", and actionResult
                    // stays "", so the response body is empty.
                    Map<String, Object> sessionParams = new HashMap<>();

                    List<VariableOption> dataVarDefs = ListLib.newList();

                    FilterFieldData filterFieldData = getFilterFieldData(filter);
                    if (filterFieldData != null) {
                        for (ZTreeSimpleNode node : filterFieldData.getNode()) {
                            if (node instanceof FilterField) {
                                FilterField field = (FilterField) node;
                                // Group nodes are only containers in the field tree and are not
                                // offered as variables.
                                if (!field.isGroup()) {
                                    VariableOption vo = new VariableOption();
                                    // Dots in the key become underscores, so a field key
                                    // "order.date" is offered as the variable "order_date", with
                                    // the field's display name as its sub text.
                                    vo.setName(field.getKey().replace(".", "_"));
                                    vo.setSubText(field.getName());
                                    vo.setHelpText("");
                                    dataVarDefs.add(vo);
                                }
                            }
                        }
                    }
                    sessionParams.put("dataVarDefs", dataVarDefs);

                    FacesUtil.getSessionMap().put("formulaEditor", sessionParams);
                } else {
                    // The remaining action is searchField; its search text arrives Base64-encoded
                    // and is decoded before matching.
                    actionResult = searchField(filter,
                            RenderUtil.decodeReqParamBase64(requestParamMap.get("searchText")));
                }

                try {
                    writer.write(actionResult);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Completing the response stops the JSF lifecycle, so no page markup is rendered
                // after the raw action result.
                context.responseComplete();
                return;
            }
        }

        // Ordinary submit: client behaviors are decoded first, then the hidden input's posted
        // string becomes the submitted value for later conversion.
        decodeBehaviors(context, component);
        String newValue = requestParamMap.get(clientId);
        if (newValue != null) {
            setSubmittedValue(component, newValue);

            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "new value after decoding {0}", newValue);
            }
        }
    }

    /**
     * Returns a JSON array of field keys whose message text matches the search text in at least
     * one non-expired language; without field data it returns an empty array.
     */
    private String searchField(FilterCriteriaConfig filter, String searchText) {
        JSONArray result = new JSONArray();

        FilterFieldData filterFieldData = getFilterFieldData(filter);
        if(filterFieldData == null) {
            return result.toJSONString();
        }

        Pattern searchPattern = StringLib.getSearchPattern(searchText, true);

        for (ZTreeSimpleNode node : filterFieldData.getNode()) {
            if(!(node instanceof FilterField)) {
                continue;
            }

            FilterField field = (FilterField) node;

            // The break after the first matching language adds each field key at most once, even
            // when several languages match.
            for (MyMessLang lang : MessLib.getMessInfo().getLangList()) {
                if(lang.isExpired()) {
                    continue;
                }
                if(StringLib.isContainValue(searchPattern,
                        new String[]{CawGlobal.getMess(lang.getKey(), field.getMessCode())})) {
                    result.add(field.getKey());
                    break;
                }
            }
        }

        return result.toJSONString();
    }

    @SuppressWarnings("unchecked")
    private void decodeAutoComplete(Map<String, String> requestParamMap,
            FilterCriteriaConfig filter) {
        String lookupType = requestParamMap.get("lookupType");
        // The event is queued before the lookup type is checked, so it is queued even when no
        // search info exists for that type; only the business-entity restrictions below depend on
        // it.
        FilterAutoCompleteEvent event = new FilterAutoCompleteEvent(filter,
                requestParamMap.get("query"), 25);
        filter.queueEvent(event);
        filter.setLookupType(lookupType);

        StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
        if (info == null) {
            return;
        }
        String moduleName = info.getAccessModule();
        Module module = CawGlobal.getModule(moduleName);
        // Restrictions apply only when the lookup's access module shows the business-entity
        // option. An explicit "beId" parameter wins; otherwise the component's beIds are used, and
        // if those are absent the view's beId is used.
        if (module != null && module.showBeOption()) {
            if (requestParamMap.containsKey("beId")) {
                event.setBeId(ConvertLib.toLong(requestParamMap.get("beId")));
            } else {
                long beIds[] = filter.getBeIds();
                if (beIds != null && beIds.length > 0) {
                    // With several ids a condition is built instead: source table "x" and beIds
                    // {3, 7} give "#x#.beId in (3,7)".
                    if (beIds.length == 1) {
                        event.setBeId(beIds[0]);
                    } else {
                        FormatCond cond = new FormatCond();
                        StringBuilder sb = new StringBuilder();
                        sb.append("#").append(info.getSrcSt()).append("#.beId in (");
                        for (int i = 0; i < beIds.length; i++) {
                            if (i > 0) {
                                sb.append(",");
                            }
                            sb.append(beIds[i]);
                        }
                        sb.append(")");
                        cond.setCondString(sb.toString());
                        event.getExtraCond().add(cond);
                    }
                    // Returning here means the view-data fallback below runs only when the
                    // component has no beIds.
                    return;
                }
                long beId = 0;
                ViewData viewData = WebUtil.getViewData();
                if (viewData != null) {
                    beId = viewData.getBeId();
                }
                // A view beId of 0 counts as unset and adds no restriction.
                if (beId != 0) {
                    event.setBeId(beId);
                }
            }
        }
    }

    @Override
    public void encodeBegin(FacesContext context, UIComponent component)
            throws IOException {
        rendererParamsNotNull(context, component);
    }

    @Override
    public void encodeChildren(FacesContext context, UIComponent component)
            throws IOException {
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component)
            throws IOException {
        // Markup is written in encodeEnd only; encodeBegin just validates its parameters and
        // encodeChildren writes nothing.
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        createComponentDiv(builder, context, component);

        // The hidden input named after the client id carries the serialized FilterGroupDto, and it
        // is what decode reads back on submit.
        builder.createInput("", component.getClientId(context), "hidden");

        FilterGroupDto dto = (FilterGroupDto) ((FilterCriteriaConfig) component).getValue();
        if(dto != null) {
            // The value attribute is written only for a non-null value, so an empty filter renders
            // the input without one.
            builder.setAttribute("value", super.getValueToRender(context, dto, component));
        }
        builder.startElement("div")
                .addClass("filter-container")
                .appendAttribute("bhTarget");
        // The "disabled" attribute only adds a CSS class here; the client script reads it from the
        // container.
        if ((Boolean) component.getAttributes().get("disabled")) {
            builder.addClass("disabled");
        }
        builder.endElement("div");

        // The second endElement closes the outer element that createComponentDiv leaves open.
        builder.endElement("div");

        encodeRegisterScript(context, component);
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        // Base options and client behaviors are added first, then the filter-specific options
        // below.
        super.createOption(builder, context, component);
        buildClientBehavior(builder, context, (ClientBehaviorHolder) component);

        FilterCriteriaConfig filter = (FilterCriteriaConfig) component;
        FilterFieldData filterFieldData = getFilterFieldData(filter);

        if (filterFieldData != null) {
            builder.addOption("fields", filterFieldData.toTreeJson(), true);
            // Lookup descriptions are resolved from the same node list, using the component's
            // current value to find which ids need a description.
            addLookupInfo(builder, filterFieldData.getNode(), (FilterGroupDto) filter.getValue());
        }

        // Formula definitions are fetched from the web service on each call, and nothing is added
        // when that call fails.
        addFormula(builder);

        String dateFormat = (String) component.getAttributes().get("dateFormat");
        // A missing dateFormat attribute falls back to the global web date format.
        if (dateFormat == null) {
            GlobalSetting gs = CawGlobal.getGlobalOption();
            dateFormat = gs.getWebDateFormat();
        }
        builder.addOption("dateFormat", dateFormat);

        builder.addOption("language", component.getAttributes().get("language"));

        builder.addOption("enableGroup", filter.isEnableGroup());
        builder.addOption("enableFormulaData", filter.isEnableFormulaData());
        Map<String, String> extraOperators = filter.getExtraOperators();
        if (extraOperators != null) {
            builder.addOption("extraOperators", JSON.toJSONString(extraOperators));
        }

        Map<String, OperatorSetting> operatorSetting = filter.getOperatorSetting();
        if (operatorSetting != null) {
            builder.addOption("operatorSetting", JSON.toJSONString(operatorSetting));
        }
        if (!StringLib.isEmpty(filter.getUpdateEditor())) {
            builder.addOption("updateEditor", filter.getUpdateEditor(), true);
        }
        if (!StringLib.isEmpty(filter.getEditorRender())) {
            builder.addOption("editorRender", filter.getEditorRender(), true);
        }
        if (!StringLib.isEmpty(filter.getEditorTemplate())) {
            builder.addOption("editorTemplate", filter.getEditorTemplate(), true);
        }
        if (!StringLib.isEmpty(filter.getTextRender())) {
            builder.addOption("textRender", filter.getTextRender(), true);
        }
        if (filter.getHideFormulaOperators() != null) {
            builder.addOption("hideFormulaOperators", StringLib.toJsArray(filter.getHideFormulaOperators()), true);
        }
        builder.addOption("sortable", filter.isSortable());
        // The page size comes from the user's query page size for the "lookup" key.
        builder.addOption("rowNum", UserLib.getQueryPageSize("lookup"));

        builder.addOption("footerMode", filter.isFooterMode());
        // footerMaxRow is sent only in footer mode.
        if (filter.isFooterMode()) {
            builder.addOption("footerMaxRow", filter.getFooterMaxRow());
        }

        builder.addOption("dateFormula", getDateFormula(), true);
    }

    /**
     * Builds a JSON array of {val, label} pairs, one per global date formula, with the label
     * resolved from the formula's message code.
     */
    private String getDateFormula() {
        JSONArray result = new JSONArray();

        GlobalSetting gs = CawGlobal.getGlobalOption();
        for(GlobalDateFormula formula : gs.getDateFormulaList()) {
            JSONObject item = new JSONObject();
            item.put("val", formula.getCode());
            item.put("label", CawGlobal.getMess(formula.getMesscode()));
            result.add(item);
        }


        return result.toJSONString();
    }

    @SuppressWarnings("unchecked")
    private void findLookupData(String field, FilterCriteria criteria, Set<Long> lookupData) {
        if(criteria instanceof FilterGroupDto) {
            for (FilterCriteria child : ((FilterGroupDto) criteria).getCriterias()) {
                findLookupData(field, child, lookupData);
            }
        } else if (criteria instanceof FilterCriteriaDto) {
            FilterCriteriaDto dto = (FilterCriteriaDto) criteria;
            if(field.equals(dto.getField())) {
                Object value = dto.getValue();
                // A leaf with a null value contributes no ids.
                if(value == null) {
                    return;
                }

                if(value.getClass().isArray()) {
                    for (int i = 0; i < Array.getLength(value); i++) {
                        long id = ConvertLib.toLong(Array.get(value, i));
                        if(id > 0) {
                            lookupData.add(id);
                        }
                    }
                } else {
                    long id = ConvertLib.toLong(value);
                    if(id > 0) {
                        lookupData.add(id);
                    }
                }
            }
        }
    }

    /**
     * returns the field data of the fields option, populated from the
     * component's attribute 'fields'
     * <p>
     * 'fields' may be backed by an array, a collection or a
     * {@link FilterFieldData}
     */
    @SuppressWarnings("rawtypes")
    private FilterFieldData getFilterFieldData(FilterCriteriaConfig filter) {
        Object fields = filter.getFields();
        if (fields == null) {
            return null;
        }
        FilterFieldData filterFieldData = null;
        Class<?> fieldsType = fields.getClass();
        // Arrays and collections are copied into a new FilterFieldData, while a FilterFieldData
        // value is returned as is; any other type yields null.
        if (fieldsType.isArray() || Collection.class.isAssignableFrom(fieldsType)) {
            Iterator childData = null;
            if (fieldsType.isArray()) {
                childData = new ArrayIterator((Object[]) fields);
            } else {
                childData = ((Collection) fields).iterator();
            }
            filterFieldData = new FilterFieldData();
            while (childData.hasNext()) {
                Object child = childData.next();
                // Elements that are not FilterField instances, including nulls, are dropped.
                if(child != null && child instanceof FilterField) {
                    filterFieldData.addField((FilterField) child);
                }
            }
        } else if (FilterFieldData.class.isAssignableFrom(fieldsType)) {
            filterFieldData = (FilterFieldData) fields;
        }

        return filterFieldData;
    }

    /**
     * whenever there are fields with pattern of 'lookup' type, use this
     * function to load lookup data in current batch, also
     * prepare the lookup info to the client for lazy load of lookup item
     * description
     */
    private void addLookupInfo(CawRenderBuilder builder, List<ZTreeSimpleNode> fieldList, FilterGroupDto filterData) {
        // Entries are keyed by pattern code, so fields sharing one lookup pattern gather their ids
        // into one set. For example, fields "customer" and "billTo", both using pattern code
        // "cust", produce a single "cust" entry and one cache fill.
        Map<String, Object> lookupInfo = new HashMap<String, Object>();

        List<String> lookupList = new ArrayList<String>();
        for (ZTreeSimpleNode node : fieldList) {
            FilterField myField = (FilterField) node;
            CawPattern pattern = CawGlobal.getPattern(myField.getPattern());
            if (pattern != null && pattern.getType().equals("lookup")) {
                // A repeated pattern code adds this field's ids to the set created for the first
                // field with that code.
                if(lookupList.contains(pattern.getCode())) {
                    findLookupData(myField.getKey(), filterData, (Set<Long>)((JSONObject) lookupInfo.get(pattern.getCode())).get("data"));
                    continue;
                }
                lookupList.add(pattern.getCode());
                JSONObject lookupData = new JSONObject();
                Set<Long> lookupId = new HashSet<Long>();
                lookupData.put("data", lookupId);
                findLookupData(myField.getKey(), filterData, lookupId);
                lookupInfo.put(pattern.getCode(), lookupData);
            }
        }
        // Second pass replaces each id set with an id-to-description map, e.g. {"cust": {"data":
        // {"5": "desc"}}}. An entry with no ids gets an empty map so the client still knows the
        // lookup type.
        for(Map.Entry<String, Object> entry : lookupInfo.entrySet()) {
            String type = entry.getKey();
            JSONObject lookupData = (JSONObject) entry.getValue();
            Set<Long> ids = (Set<Long>) lookupData.get("data");
            if(ids == null || ids.isEmpty()) {
                lookupData.put("data", Collections.EMPTY_MAP);
                continue;
            }
            // All ids of one lookup type are loaded into the cache in one batch before each
            // description is read.
            StLookupLib.fillCacheDto(type, ids);

            JSONObject info = new JSONObject();
            for(Long id :ids) {
                info.put(id.toString(), StLookupLib.getDto(type, id).getDesc());
            }
            lookupData.put("data", info);
        }
        // When no field uses a lookup pattern, no lookupInfo option is written at all.
        if (lookupInfo.isEmpty()) {
            return;
        }
        builder.addOption("lookupInfo", new JSONObject(lookupInfo).toJSONString(), true);
    }

    /**
     * Requests the formula definitions with a GET to "formula/defs"; a non-OK response or an empty
     * parse leaves the functions and variables options unset.
     */
    private void addFormula(CawRenderBuilder builder) {
        FormulaDefs defs = null;
        RestfulWs ws = WsFactory.createWS("formula/defs", WsType.get);
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            defs = JSON.parseObject(WsFactory.resolveResponse(response), FormulaDefs.class);
        }

        if (defs == null) {
            return;
        }

        List<FunctionOption> functionOptions = defs.getFnForFormula();
        JSONArray functions = new JSONArray();
        JSONObject function;
        // A function is sent only if it is rendered and has both a name and a parameter list; sub
        // text and description are added only when not empty.
        for (FunctionOption o : functionOptions) {
            if (!o.isRendered()) {
                continue;
            }

            String name = o.getName();
            String parameterList = o.getParameterList();

            if (StringLib.isEmpty(name) || StringLib.isEmpty(parameterList)) {
                continue;
            }
            function = new JSONObject();
            function.put("name", name);
            function.put("parameterList", parameterList);

            String subText = o.getSubText();
            String description = o.getDescription();

            if (!StringLib.isEmpty(subText)) {
                function.put("subText", subText);
            }

            if (!StringLib.isEmpty(description)) {
                function.put("description", description);
            }

            functions.add(function);
        }
        // The option is omitted when no function qualifies, rather than sent as an empty array.
        if (functions.size() > 0) {
            builder.addOption("functions", functions.toJSONString(), true);
        }

        List<VariableOption> variableOptions = defs.getVarForFormula();
        JSONArray variables = new JSONArray();
        JSONObject variable;
        // Variables need only a rendered flag and a name; sub text, description and variable type
        // are each added only when not empty.
        for (VariableOption o : variableOptions) {
            if (!o.isRendered()) {
                continue;
            }

            String name = o.getName();
            if (StringLib.isEmpty(name)) {
                continue;
            }
            variable = new JSONObject();
            variable.put("name", name);

            String subText = o.getSubText();
            String description = o.getDescription();
            String type = o.getVariableType();

            if (!StringLib.isEmpty(subText)) {
                variable.put("subText", subText);
            }

            if (!StringLib.isEmpty(description)) {
                variable.put("description", description);
            }

            if (!StringLib.isEmpty(type)) {
                variable.put("type", type);
            }

            variables.add(variable);
        }
        // As with functions, the variables option is written only when at least one variable
        // qualifies.
        if (variables.size() > 0) {
            builder.addOption("variables", variables.toJSONString(), true);
        }
    }
}
