/*
 * Renders the formula component as an input group holding a display div, an optional editor icon
 * and a hidden input carrying the value, and adds JSON options for the client-side formula plugin.
 * decode handles a return from the formula editor dialog, a request to open that editor, and an
 * ordinary submit passed to the parent renderer. The function and variable options join the
 * component's nested options with definitions fetched from the formula/defs web service on each
 * render, keeping only entries that are rendered and named.
 */
package com.zaldator.web.component.formula;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.FormulaUtil;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

import org.apache.http.HttpResponse;

@FacesRenderer(componentFamily = "com.macfaces.component", rendererType = "com.zaldator.web.formula")
public class FormulaRenderer extends CawFormInputRenderer {

    /**
     * A dialog return from the FormulaEditor command takes the dialog result from the session
     * entry named by the dlgcid parameter and removes that entry so it is used once. On OK status
     * it submits the result and returns without ordinary decoding. Any other status, a missing
     * entry or another dialog falls through to the checks below.
     */
    @Override
    public void decode(FacesContext context, UIComponent component) {
        rendererParamsNotNull(context, component);
        if (!shouldDecode(component)) {
            return;
        }

        Formula formula = (Formula) component;
        Map<String, String> requestParameterMap = context.getExternalContext().getRequestParameterMap();
        final String behaviorEvent = requestParameterMap.get("javax.faces.behavior.event");
        if ("dialogReturn".equals(behaviorEvent)) {
            final String returnDialog = requestParameterMap.get("cawfaces.actionCommand");
            if("FormulaEditor".equals(returnDialog)) {
                String dialogId = requestParameterMap.get("dlgcid");
                DialogObject object = (DialogObject) FacesUtil.getSessionMap(context).get(dialogId);
                if (object != null) {
                    FacesUtil.getSessionMap(context).remove(dialogId);
                    if(object.getStatus() == DialogObject.DialogStatus.OK) {
                        formula.setSubmittedValue(object.getResult());
                        return;
                    }
                }
            }
        }

        // The rest runs only when the request carries a parameter under this component's client
        // id. An openFormulaEditor command opens the editor with the current value and the
        // variable options, and since super.decode is not called the submitted text is not taken
        // as a new value.
        String clientId = component.getClientId(context);
        if (requestParameterMap.get(clientId) != null) {
            String action = requestParameterMap.get("cawfaces.actionCommand");
            if ("openFormulaEditor".equals(action)) {
                FormulaUtil.openEditor((String) formula.getValue(), formula.getVariableOptions(), clientId);
            } else {
                super.decode(context, component);
            }
        }
    }

    @Override
    protected void createFormControl(
            FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
        builder.startElement("div")
                .addClass("input-group")
                .markPart("ig")
                .addClass(
                        getStyleClass(component, "ig"),
                        RenderUtil.getSizeStyle(CawUI.BootstrapElement.inputGroup, (BootstrapSizable) component)
                )
                .addStyle(getStyle(component, "ig"));

        // The value is shown in a div with the formula-input class rather than an input element;
        // its text is the rendered value, and the same text fills the hidden input below.
        builder.startElement("div")
                .addClass("form-control")
                .appendAttribute("bhTarget")
                .addClass("formula-input")
                .markPart("input")
                .setAttribute("id", getClientId(context, component, "input"))
                .addClass(getStyleClass(component, "input"))
                .addStyle(getStyle(component, "input"));
        // The disabled state is shown only through a CSS class on this div.
        if(((Formula) component).isDisabled()) builder.addClass("disabled");
        String valueText = getValueToRender(context, component);
        builder.append(valueText);
        builder.endElement("div");

        if(((Formula) component).isUseFormulaEditor()) {
            builder.startElement("i")
                    .addClass("cicon-fx show-formula-dialog")
                    .endElement("i");
        }

        builder.endElement("div"); //div.ig

        // The hidden input is created with the component's client id as its second argument, the
        // parameter key decode looks up, and carries the rendered value.
        builder.createInput(getClientId(context, component, "value"), component.getClientId(context), "hidden")
                .setAttribute("value", valueText); // hidden input

        createHtmlData(builder, context, component, "input");

    }

    /**
     * Writes options in a fixed order: the parent's, then formulaOption, then functions and
     * variables.
     */
    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        super.createOption(builder, context, component);
        createFormulaOption(builder, context, component);
        addFunVarOption(builder, context, (Formula) component);
    }

    private void createFormulaOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        Formula formula = (Formula) component;
        JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
        optionBuilder.option();

        // language and disabled are always written, whether or not they were set on the tag.
        optionBuilder.attr(Formula.FormulaPropertyKeys.language.getKey(), formula.getLanguage());
        optionBuilder.attr("disabled", formula.isDisabled());

        final List<String> attributesSet = FacesUtil.getAttributeSet(component);

        // Only attributes set explicitly on the tag are written. Each value is passed with a
        // default, which presumably lets the builder leave out values equal to it. endOption runs
        // once, after all of them.
        for(Formula.FormulaPropertyKeys key: Formula.FormulaPropertyKeys.values()) {
            if(attributesSet.contains(key.name())) {
                Object value = component.getAttributes().get(key.name());
                if(value != null) {
                    // Keys without a case here, such as language and the option keys, are skipped;
                    // language was already written above.
                    switch (key) {
                        case highlightFirst:
                            optionBuilder.attr(key.getKey(), (boolean) value, true);
                            break;
                        case startWithSpace:
                            optionBuilder.attr(key.getKey(), (boolean) value, false);
                            break;
                        case maxLen:
                            optionBuilder.attr(key.getKey(), (int) value, 20);
                            break;
                        case minLen:
                            optionBuilder.attr(key.getKey(), (int) value, 0);
                            break;
                        case limit:
                            optionBuilder.attr(key.getKey(), (int) value, 10);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        optionBuilder.endOption();

        builder.addOption("formulaOption", optionBuilder.build(), true);
    }

    /**
     * Requests the definitions on every render. A non-OK response leaves defs null, so only the
     * tag's own options are sent. The definitions are appended to the lists returned by the
     * component, which are its cached transient lists, so the merged entries stay in that cache
     * for the rest of the request.
     */
    private void addFunVarOption(CawRenderBuilder builder, FacesContext context, Formula formula) {
        FormulaDefs defs = null;
        RestfulWs ws = WsFactory.createWS("formula/defs", WsType.get);
        HttpResponse response = ws.sendRequest();
        if(WsFactory.isResponseOK(response)) {
            defs = JSON.parseObject(WsFactory.resolveResponse(response), FormulaDefs.class);
        }

        List<FunctionOption> functionOptions = formula.getFunctionOptions();
        if(defs != null && formula.isUseDefFunction())
            functionOptions.addAll(defs.getFnForFormula());

        JSONArray functions = new JSONArray();
        for(FunctionOption functionOption:functionOptions) {
            if(!functionOption.isRendered())
                continue;
            String name = functionOption.getName();
            String parameterList = functionOption.getParameterList();


            // A function is sent only with both a name and a parameter list. subText and
            // description are added only when not empty, so SUM with parameter list (a, b) and no
            // texts becomes an object holding just name and parameterList.
            if(StringLib.isEmpty(name) || StringLib.isEmpty(parameterList))
                continue;
            JSONObject function = new JSONObject();
            function.put("name", name);
            function.put("parameterList", parameterList);

            String subText = functionOption.getSubText();
            String description = functionOption.getDescription();
            if(!StringLib.isEmpty(subText)) function.put("subText", subText);
            if(!StringLib.isEmpty(description)) function.put("description", description);


            functions.add(function);
        }

        // An empty array is not written, leaving the option absent on the client.
        if(functions.size() > 0)
            builder.addOption("functions", functions.toJSONString(), true);

        List<VariableOption> variableOptions = formula.getVariableOptions();
        if(defs != null && formula.isUseDefVariable())
            variableOptions.addAll(defs.getVarForFormula());

        JSONArray variables = new JSONArray();
        for(VariableOption variableOption : variableOptions) {
            if(!variableOption.isRendered())
                continue;
            String name = variableOption.getName();
            // Variables need only a name; optional fields follow the same rules as functions.
            if(StringLib.isEmpty(name))
                continue;
            JSONObject variable = new JSONObject();
            variable.put("name", name);


            String subText = variableOption.getSubText();
            String description = variableOption.getDescription();
            if(!StringLib.isEmpty(subText)) variable.put("subText", subText);
            if(!StringLib.isEmpty(description)) variable.put("description", description);

            variables.add(variable);
        }

        if(variables.size() > 0) {
            builder.addOption("variables", variables.toJSONString(), true);
        }

    }
}
