/*
 * Renders a filter-builder component for JSF and decodes its requests. decode sorts incoming
 * requests three ways: an autocomplete "query" queues a FilterAutoCompleteEvent limited to
 * business entity ids, a request that carries the client id plus a known action command gets
 * helper data written straight into the partial response, and anything else becomes a normal
 * submitted value. encodeEnd writes a wrapper div, a hidden input holding the serialized
 * FilterGroupDto, and an empty container div, then registers the client script. createOption
 * builds the client options: the field tree, descriptions for lookup ids already in the current
 * filter value, the date format, formula functions and variables fetched from a web service, and
 * editor flags.
 */
package com.zaldator.web.component.ebifilter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.dto.FilterCriteria;
import com.zaldator.core.share.dto.FilterCriteriaDto;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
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

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.context.ResponseWriter;
import javax.faces.render.FacesRenderer;

import org.apache.http.HttpResponse;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.ebiFilter")
public class EbiFilterRender extends CawCoreRenderer {
    /**
     * One static helper is shared by every renderer instance and request, and it produces the JSON
     * for the three ajax action commands.
     */
    private final static EbiFilterHelper helper = new EbiFilterHelper();

    @Override
    public void decode(FacesContext context, UIComponent component) {
        rendererParamsNotNull(context, component);
        // When the component should not be decoded, the method returns before reading any request
        // parameter.
        if (!shouldDecode(component)) {
            return;
        }
        String clientId = component.getClientId(context);
        assert (clientId != null);
        EbiFilterConfig filter = (EbiFilterConfig) component;

        Map<String, String> requestParameterMap = context.getExternalContext().getRequestParameterMap();
        // A "query" parameter marks an autocomplete request; this branch always returns, so client
        // behaviors and the submitted value are not decoded for such requests.
        if (requestParameterMap.containsKey("query")) {
            String lookupType = requestParameterMap.get("lookupType");
            FilterAutoCompleteEvent event = new FilterAutoCompleteEvent(component, requestParameterMap.get("query"), 25);
            // If no search info exists for the lookup type, or its module is missing or does not
            // show the business entity option, the event is queued with no business entity
            // restriction.
            StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
            if (info != null) {
                String moduleName = info.getAccessModule();
                Module module = CawGlobal.getModule(moduleName);
                if (module != null) {
                    if(module.showBeOption()){
                        long[] beIds = filter.getBeIds();
                        // A requested beId is used only if isConfiguredBeId accepts it; because
                        // that method returns true when no ids are configured, any requested beId
                        // passes in that case.
                        if (requestParameterMap.containsKey("beId")
                                && isConfiguredBeId(beIds, ConvertLib.toLong(requestParameterMap.get("beId")))) {
                            event.setBeId(ConvertLib.toLong(requestParameterMap.get("beId")));
                        } else {
                            // Without an accepted requested id, the configured ids decide: one id
                            // is set directly, several become an extra condition, and none leaves
                            // the event unrestricted.
                            if (beIds != null && beIds.length > 0) {
                                if (beIds.length == 1) {
                                    event.setBeId(beIds[0]);
                                } else {
                                    FormatCond cond = new FormatCond();
                                    StringBuilder sb = new StringBuilder();
                                    // For beIds {3,7} the loop builds "#" + srcSt + "#.beId in
                                    // (3,7)", with commas only between ids.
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
                            }

                        }
                    }
                }
            }
            // The event is queued whatever beId outcome was reached, and the lookup type is stored
            // on the component for later use.
            component.queueEvent(event);
            filter.setLookupType(lookupType);
            return;

        } else if (requestParameterMap.get(clientId) != null) {
            // Each known action writes the helper's output as-is and calls responseComplete so the
            // remaining JSF lifecycle is skipped; an unknown action falls through to ordinary
            // decoding below.
            String action = requestParameterMap.get("cawfaces.actionCommand");
            if ("loadData".equals(action)) {
                ResponseWriter writer = context.getPartialViewContext().getPartialResponseWriter();
                try {
                    writer.write(helper.lookupData(filter.getBeIds()));
                } catch (IOException e) {
                    // A write failure is only printed, and the response is still marked complete
                    // afterwards.
                    e.printStackTrace();
                }
                context.responseComplete();
                return;
            } else if ("getFieldsInfo".equals(action)) {
                ResponseWriter writer = context.getPartialViewContext().getPartialResponseWriter();
                try {
                    writer.write(helper.getFieldsInfo());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                context.responseComplete();
                return;
            } else if ("getRecordsCount".equals(action)) {
                ResponseWriter writer = context.getPartialViewContext().getPartialResponseWriter();
                try {
                    writer.write(helper.getRecordsCount(filter.getBeIds()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                context.responseComplete();
                return;
            }
        }

        // decode user behaivor (from request)
        decodeBehaviors(context, component);

        // The parameter named by the client id is the hidden input written in encodeEnd; when it
        // is absent, the submitted value is left untouched.
        String newValue = requestParameterMap.get(clientId);
        if (newValue != null) {
            setSubmittedValue(component, newValue);
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "new value after decoding {0}", newValue);
            }
        }
    }

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        rendererParamsNotNull(context, component);
    }

    /**
     * Left empty so that child components are never rendered by this renderer.
     */
    @Override
    public void encodeChildren(FacesContext context, UIComponent component) throws IOException {

    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
        createComponentDiv(builder, context, component);

        builder.createInput("", component.getClientId(context), "hidden");

        // The component value must be a FilterGroupDto; when it is null, the hidden input is
        // written with no value attribute.
        FilterGroupDto dto = (FilterGroupDto) ((EbiFilterConfig) component).getValue();
        if (dto != null) {
            builder.setAttribute("value", super.getValueToRender(context, dto, component));
        }
        // The container div is left empty for the client script to fill, and "disabled" only adds
        // a CSS class here.
        builder.startElement("div").addClass("filter-container").appendAttribute("bhTarget");
        if ((Boolean) component.getAttributes().get("disabled")) {
            builder.addClass("disabled");
        }
        builder.endElement("div");
        builder.endElement("div");

        // Runs after the markup is closed so that the registered script can find the rendered
        // elements.
        encodeRegisterScript(context, component);
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        // Base options and client behaviors are added first, and the filter-specific options are
        // appended after them.
        super.createOption(builder, context, component);
        buildClientBehavior(builder, context, (ClientBehaviorHolder) component);
        EbiFilterConfig filter = (EbiFilterConfig) component;
        // Fields may be an array, a Collection whose non-FilterField entries are skipped, or a
        // FilterFieldData; any other type yields no fields or lookupInfo option.
        Object fields = filter.getFields();
        if (fields != null) {
            Class<?> fieldsType = fields.getClass();
            FilterFieldData fieldData = null;
            if (fieldsType.isArray() || Collection.class.isAssignableFrom(fieldsType)) {
                Iterator<?> childData = null;
                if (fieldsType.isArray()) {
                    childData = new ArrayIterator((Object[]) fields);
                } else {
                    childData = ((Collection<?>) fields).iterator();
                }
                fieldData = new FilterFieldData();
                while (childData.hasNext()) {
                    Object child = childData.next();
                    if (child != null && child instanceof FilterField) {
                        fieldData.addField((FilterField) child);
                    }
                }
            } else if (FilterFieldData.class.isAssignableFrom(fieldsType)) {
                fieldData = (FilterFieldData) fields;
            }
            if (fieldData != null) {
                builder.addOption("fields", fieldData.toTreeJson(), true);
                FilterGroupDto filterData = (FilterGroupDto) filter.getValue();
                Map<String, Object> lookupInfo = new HashMap<>();
                List<ZTreeSimpleNode> fieldList = fieldData.getNode();
                List<String> lookupList = new ArrayList<>();
                // Each field whose pattern has type "lookup" adds the ids found in the current
                // filter value to one set per pattern code, so two fields sharing a code merge
                // into a single set; lookupList mirrors the keys of lookupInfo.
                for (ZTreeSimpleNode node : fieldList) {
                    // Every node is cast to FilterField, so the tree nodes are expected to be
                    // FilterField instances.
                    FilterField myField = (FilterField) node;
                    CawPattern pattern = CawGlobal.getPattern(myField.getPattern());
                    if (pattern != null && pattern.getType().equals("lookup")) {
                        if (lookupList.contains(pattern.getCode())) {
                            findLookupData(myField.getKey(), filterData, (Set<Long>) ((JSONObject) lookupInfo.get(pattern.getCode())).get("data"));
                        } else {
                            lookupList.add(pattern.getCode());
                            JSONObject lookupData = new JSONObject();
                            Set<Long> lookupId = new HashSet<>();
                            lookupData.put("data", lookupId);
                            findLookupData(myField.getKey(), filterData, lookupId);
                            lookupInfo.put(pattern.getCode(), lookupData);
                        }
                    }
                }
                // A second pass swaps each id set for an id-to-description map, for example code
                // "x" with ids {5,9} becomes {"data":{"5":desc5,"9":desc9}}; fillCacheDto runs
                // once per code before the getDto calls, and an empty set becomes an empty map.
                for (Map.Entry<String, Object> entry : lookupInfo.entrySet()) {
                    String type = entry.getKey();
                    JSONObject lookupData = (JSONObject) entry.getValue();
                    Set<Long> ids = (Set<Long>) lookupData.get("data");
                    if (ids != null && !ids.isEmpty()) {
                        StLookupLib.fillCacheDto(type, ids);
                        JSONObject info = new JSONObject();
                        for (Long id : ids) {
                            info.put(id.toString(), StLookupLib.getDto(type, id).getDesc());
                        }
                        lookupData.put("data", info);
                    } else {
                        lookupData.put("data", Collections.EMPTY_MAP);
                    }
                }
                // The option is omitted when no field uses a lookup pattern.
                if (!lookupInfo.isEmpty()) {
                    builder.addOption("lookupInfo", new JSONObject(lookupInfo).toJSONString(), true);
                }
            }
        }
        // An explicit dateFormat attribute wins, and otherwise the global web date format is used.
        String dateFormat = (String) component.getAttributes().get("dateFormat");
        if(dateFormat == null){
            GlobalSetting gs = CawGlobal.getGlobalOption();
            dateFormat = gs.getWebDateFormat();
        }
        builder.addOption("dateFormat", dateFormat);
        builder.addOption("language", component.getAttributes().get("language"));

        //Preparing formula data
        FormulaDefs defs = null;
        // The formula definitions are fetched with a GET request each time options are built; on a
        // non-OK response defs stays null and neither functions nor variables are sent.
        RestfulWs ws = WsFactory.createWS("formula/defs", WsType.get);
        HttpResponse response = ws.sendRequest();
        if (WsFactory.isResponseOK(response)) {
            defs = JSON.parseObject(WsFactory.resolveResponse(response), FormulaDefs.class);
        }

        if (defs != null) {
            List<FunctionOption> functionOptions = defs.getFnForFormula();
            JSONArray functions = new JSONArray();
            // A function is sent only if it is rendered and has both a name and a parameter list;
            // subText and description are added only when non-empty.
            for (FunctionOption functionOption : functionOptions) {
                if (!functionOption.isRendered()) {
                    continue;
                }

                String name = functionOption.getName();
                String parameterList = functionOption.getParameterList();

                if (StringLib.isEmpty(name) || StringLib.isEmpty(parameterList)) {
                    continue;
                }

                JSONObject function = new JSONObject();
                function.put("name", name);
                function.put("parameterList", parameterList);

                String subText = functionOption.getSubText();
                String description = functionOption.getDescription();
                if (!StringLib.isEmpty(subText)) {
                    function.put("subText", subText);
                }
                if (!StringLib.isEmpty(description)) {
                    function.put("description", description);
                }
                functions.add(function);
            }
            // Empty arrays are not sent, so the client receives no functions key at all in that
            // case.
            if (functions.size() > 0) {
                builder.addOption("functions", functions.toJSONString(), true);
            }

            List<VariableOption> variableOptions = defs.getVarForFormula();
            JSONArray variables = new JSONArray();
            // A variable needs only a rendered flag and a name; subText, description and type are
            // optional keys.
            for (VariableOption variableOption : variableOptions) {

                if (!variableOption.isRendered()) {
                    continue;
                }

                String name = variableOption.getName();

                if (StringLib.isEmpty(name)) {
                    continue;
                }

                JSONObject variable = new JSONObject();
                variable.put("name", name);

                String subText = variableOption.getSubText();
                String description = variableOption.getDescription();
                String type = variableOption.getVariableType();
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
            if (variables.size() > 0) {
                builder.addOption("variables", variables.toJSONString(), true);
            }
        }
        // updateEditor and textRender are added only when non-empty, and the true argument matches
        // the other options passed as raw JSON or script.
        if (!StringLib.isEmpty(filter.getUpdateEditor())){
            builder.addOption("updateEditor", filter.getUpdateEditor(), true);
        }
        if (!StringLib.isEmpty(filter.getTextRender())){
            builder.addOption("textRender", filter.getTextRender(), true);
        }
        // These flags are always sent, with rowNum taken from the user's query page size for
        // "lookup".
        builder.addOption("operatorEditable", filter.isOperatorEditable());
        builder.addOption("formulaEditable", filter.isFormulaEditable());
        builder.addOption("showNum", filter.getShowNum());
        builder.addOption("rowNum", UserLib.getQueryPageSize("lookup"));
    }

    /**
     * A null or empty configuration means no restriction, so the method returns true; otherwise it
     * requires an exact match, for example beIds {3,7} with beId 5 returns false.
     */
    private boolean isConfiguredBeId(long[] beIds, long beId) {
        if (beIds == null || beIds.length == 0) {
            return true;
        }
        for (long id : beIds) {
            if (id == beId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the criteria tree depth-first: groups recurse into their criterias, and leaves whose
     * field equals the given key add their value's ids; a null criteria matches neither branch and
     * adds nothing.
     */
    private void findLookupData(String field, Object criteria, Set<Long> lookupData) {
        if (criteria instanceof FilterGroupDto) {
            for (FilterCriteria child : ((FilterGroupDto) criteria).getCriterias()) {
                findLookupData(field, child, lookupData);
            }
        } else if (criteria instanceof FilterCriteriaDto) {
            FilterCriteriaDto dto = (FilterCriteriaDto) criteria;
            if (field.equals(dto.getField())) {
                Object value = dto.getValue();
                if (value != null) {
                    // java.lang.reflect.Array handles primitive and object arrays alike; for
                    // example a long[] {4,0,4} adds only 4, because 0 fails the positive check and
                    // the Set drops the repeat.
                    if (value.getClass().isArray()) {
                        for (int i = 0; i < Array.getLength(value); i++) {
                            long id = ConvertLib.toLong(Array.get(value, i));
                            if (id > 0) {
                                lookupData.add(id);
                            }
                        }
                    } else {
                        long id = ConvertLib.toLong(value);
                        if (id > 0) {
                            lookupData.add(id);
                        }
                    }
                }
            }
        }
    }

}
