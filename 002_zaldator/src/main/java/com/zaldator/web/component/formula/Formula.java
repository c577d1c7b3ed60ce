/*
 * Defines a JSF form input for entering a formula, whose page tag can carry nested function and
 * variable options alongside display settings such as limit, maxLen and language. Nested options
 * arrive through applyOption and are kept, in arrival order, in one list in the saved component
 * state. getFunctionOptions and getVariableOptions later sort that list into typed lists and cache
 * them in transient state for the current request. The renderer reads those lists and the settings
 * getters. When a request is a dialog return aimed at this component, updateModel pushes the new
 * value back into the client-side formula script.
 */
package com.zaldator.web.component.formula;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.EncodeValueComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.config.OptionEnum;
import com.zaldator.ui.config.TypeEnum;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

@CawFacesComponent(value = "com.zaldator.web.formula", name = "formula", rendererType = "com.zaldator.web.formula", category = "Form Elements")
@ResourceDependencies(value = {
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "js/webfaces", name = "webfaces.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/webfaces", name = "formula-plugin.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "css/webfaces", name = "webfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css")
})
public class Formula extends CawFormInput implements OptionContainer, CawCompListener, EncodeValueComponent {

    // Keys used both for saved component state and as attribute names. getKey returns the stored
    // key, falling back to the constant's name when it is null or empty. Each constant here passes
    // a key equal to its own name, so the renderer can match these keys against tag attribute
    // names.
    protected enum FormulaPropertyKeys implements OptionEnum {
        startWithSpace("startWithSpace"),
        highlightFirst("highlightFirst"),
        limit("limit"),
        maxLen("maxLen"),
        minLen("minLen"),
        language("language"),
        options("options"),
        functionOption("functionOption"),
        variableOption("variableOption"),
        useDefFunction("useDefFunction"),
        useDefVariable("useDefVariable"),
        useFormulaEditor("useFormulaEditor");

        String key;

        FormulaPropertyKeys(String key) {
            this.key = key;
        }

        FormulaPropertyKeys() {
        }

        @Override
        public String getKey() {
            return key == null || key.isEmpty() ? super.toString() : key;
        }

    }

    // Maps each attribute of a nested function option to the Java type it must be converted to;
    // getType falls back to Object when no type was given.
    private enum FunctionProperty implements TypeEnum {
        name(String.class),
        parameterList(String.class),
        subText(String.class),
        description(String.class),
        rendered(Boolean.class);

        private Class<?> type;

        FunctionProperty() {
        }

        FunctionProperty(Class<?> type) {
            this.type = type;
        }

        @Override
        public Class<?> getType() {
            return type == null ? Object.class : type;
        }

    }

    // Same mapping for nested variable options, which carry no parameterList attribute.
    private enum VariableProperty implements TypeEnum {
        name(String.class),
        subText(String.class),
        description(String.class),
        rendered(Boolean.class);

        private Class<?> type;

        VariableProperty() {
        }

        VariableProperty(Class<?> type) {
            this.type = type;
        }

        @Override
        public Class<?> getType() {
            return type == null ? Object.class : type;
        }
    }

    // Only the change event is exposed for client behaviors, and the collection is unmodifiable so
    // callers of getEventNames cannot alter this shared static value.
    private static final Collection<String> EVENT_NAMES =
            Collections.unmodifiableCollection(
                    Arrays.asList("change")
            );

    @Override
    public Collection<String> getEventNames() {
        return EVENT_NAMES;
    }

    // Tells the option handler which type to convert an attribute to. Function and variable
    // options look the attribute up in their enum, where valueOf throws IllegalArgumentException
    // for a name not listed. Any other option name, including the plural functions and variables,
    // gets Object.
    @Override
    public Class<?> getOptionType(String optionName, String attribute) {
        if("function".equals(optionName))
            return FunctionProperty.valueOf(attribute).getType();
        else if("variable".equals(optionName))
            return VariableProperty.valueOf(attribute).getType();
        return Object.class;
    }

    // Appends each accepted nested option to a list kept in saved state, creating and storing that
    // list on first use; later calls get the same list back and append to it.
    @Override
    public void applyOption(FaceletContext ctx, Option option) {
        List<Option> opList = (List<Option>) getStateHelper().get(FormulaPropertyKeys.options);
        if(opList == null) {
            opList = new ArrayList<>();
            getStateHelper().put(FormulaPropertyKeys.options, opList);
        }
        opList.add(option);
    }

    // Builds the function list once per request from the saved options and caches it under a
    // transient key, so repeated calls return the same list object and entries a caller adds to it
    // stay in the cache. A function option is converted from its own attributes. A functions
    // option reads its value attribute as a single FunctionOption, an array or a Collection,
    // keeping only FunctionOption items, so an array of f1, "x", f2 yields f1 and f2. A null value
    // or any other type adds nothing.
    protected List<FunctionOption> getFunctionOptions() {
        List<FunctionOption> functionOptions =
                (List<FunctionOption>) getTransientStateHelper().getTransient(FormulaPropertyKeys.functionOption);
        if(functionOptions == null) {
            functionOptions = new ArrayList<>();
            List<Option> opList = (List<Option>) getStateHelper().get(FormulaPropertyKeys.options);
            if(opList != null && !opList.isEmpty()) {
                for(Option op : opList) {
                    FunctionOption fo = null;
                    if("function".equals(op.getName())) {
                        fo = new FunctionOption(op);
                        functionOptions.add(fo);
                    } else if("functions".equals(op.getName())) {
                        Object value = op.getAttributeValue("value");
                        if(value != null) {
                            if(value instanceof FunctionOption) {
                                fo = (FunctionOption) value;
                                functionOptions.add(fo);
                            } else if (value.getClass().isArray()) {
                                for(int i = 0; i < Array.getLength(value); i++) {
                                    Object item = Array.get(value, i);
                                    if(item instanceof FunctionOption) {
                                        fo = (FunctionOption) item;
                                        functionOptions.add(fo);
                                    }
                                }
                            } else if (value instanceof Collection) {
                                Collection collection = (Collection) value;
                                Iterator it = collection.iterator();
                                while (it.hasNext()) {
                                    Object item = it.next();
                                    if(item instanceof FunctionOption) {
                                        fo = (FunctionOption) item;
                                        functionOptions.add(fo);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Stored even when empty, so a component without function options does not rescan the
            // option list on the next call in the same request.
            getTransientStateHelper().putTransient(FormulaPropertyKeys.functionOption, functionOptions);
        }
        return functionOptions;
    }

    // Mirrors getFunctionOptions for variable and variables options, producing VariableOption
    // entries under its own transient key.
    protected List<VariableOption> getVariableOptions() {
        List<VariableOption> variableOptions =
                (List<VariableOption>) getTransientStateHelper().getTransient(FormulaPropertyKeys.variableOption);
        if(variableOptions == null) {
            variableOptions = new ArrayList<>();
            List<Option> opList = (List<Option>) getStateHelper().get(FormulaPropertyKeys.options);
            if(opList != null && !opList.isEmpty()) {
                for(Option op : opList) {
                    VariableOption vo = null;
                    if("variable".equals(op.getName())) {
                        vo = new VariableOption(op);
                        variableOptions.add(vo);
                    } else if("variables".equals(op.getName())) {
                        Object value = op.getAttributeValue("value");
                        if(value != null) {
                            if(value instanceof VariableOption) {
                                vo = (VariableOption) value;
                                variableOptions.add(vo);
                            } else if (value.getClass().isArray()) {
                                for(int i = 0; i < Array.getLength(value); i++) {
                                    Object item = Array.get(value, i);
                                    if(item instanceof VariableOption) {
                                        vo = (VariableOption) item;
                                        variableOptions.add(vo);
                                    }
                                }
                            } else if (value instanceof Collection) {
                                Collection collection = (Collection) value;
                                Iterator it = collection.iterator();
                                while (it.hasNext()) {
                                    Object item = it.next();
                                    if(item instanceof VariableOption) {
                                        vo = (VariableOption) item;
                                        variableOptions.add(vo);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            getTransientStateHelper().putTransient(FormulaPropertyKeys.variableOption, variableOptions);
        }
        return variableOptions;
    }

    @Override
    public String getRole() {
        return "formula";
    }

    // Accepts the singular forms, built from their own attributes, and the plural forms, whose
    // value attribute carries ready-made objects; any other nested option name is refused.
    @Override
    public boolean optionAccept(String optionName) {
        return ("function".equals(optionName) || "variable".equals(optionName)
               || "functions".equals(optionName) || "variables".equals(optionName));
    }

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        //do nothing
    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
        //do nothing
    }

    public void setLanguage(String language) {
        getStateHelper().put(FormulaPropertyKeys.language, language);
    }

    // Falls back to the language from RenderUtil when none was set or the value expression yields
    // null.
    public String getLanguage() {
        return (String) getStateHelper().eval(FormulaPropertyKeys.language, RenderUtil.getLanguage());
    }

    // Boolean settings default as follows when unset: highlightFirst, useDefFunction and
    // useDefVariable to true, startWithSpace and useFormulaEditor to false.
    public void setStartWithSpace(boolean startWithSpace) {
        getStateHelper().put(FormulaPropertyKeys.startWithSpace, startWithSpace);
    }

    public boolean isStartWithSpace() {
        return (boolean) getStateHelper().eval(FormulaPropertyKeys.startWithSpace, false);
    }

    public void setHighlightFirst(boolean highlightFirst) {
        getStateHelper().put(FormulaPropertyKeys.highlightFirst, highlightFirst);
    }

    public boolean isHighlightFirst() {
        return (boolean) getStateHelper().eval(FormulaPropertyKeys.highlightFirst, true);
    }

    public void setLimit(int limit) {
        getStateHelper().put(FormulaPropertyKeys.limit, limit);
    }

    // Numeric defaults are limit 10, maxLen 30 and minLen 0, supplied by eval when nothing was
    // set.
    public int getLimit() {
        return (int) getStateHelper().eval(FormulaPropertyKeys.limit, 10);
    }

    public void setMaxLen(int maxLen) {
        getStateHelper().put(FormulaPropertyKeys.maxLen, maxLen);
    }

    public int getMaxLen() {
        return (int) getStateHelper().eval(FormulaPropertyKeys.maxLen, 30);
    }

    public void setMinLen(int minLen) {
        getStateHelper().put(FormulaPropertyKeys.minLen, minLen);
    }

    public int getMinLen() {
        return (int) getStateHelper().eval(FormulaPropertyKeys.minLen, 0);
    }

    public void setUseDefFunction(boolean useDefFunction) {
        getStateHelper().put(FormulaPropertyKeys.useDefFunction, useDefFunction);
    }
    // When true, the renderer appends the functions from the formula/defs web service to the tag's
    // own functions.
    public boolean isUseDefFunction() {
        return (boolean) getStateHelper().eval(FormulaPropertyKeys.useDefFunction, true);
    }

    public void setUseDefVariable(boolean useDefVariable) {
        getStateHelper().put(FormulaPropertyKeys.useDefVariable, useDefVariable);
    }
    // When true, the renderer appends the variables from the formula/defs web service to the tag's
    // own variables.
    public boolean isUseDefVariable() {
        return (boolean) getStateHelper().eval(FormulaPropertyKeys.useDefVariable, true);
    }

    public void setUseFormulaEditor(boolean useFormulaEditor) {
        getStateHelper().put(FormulaPropertyKeys.useFormulaEditor, useFormulaEditor);
    }
    // When true, the renderer adds an icon with the show-formula-dialog class next to the input.
    public boolean isUseFormulaEditor() {
        return (boolean) getStateHelper().eval(FormulaPropertyKeys.useFormulaEditor, false);
    }

    // Captures whether a valid local value exists before calling super, because the standard
    // UIInput update clears the local-value flag once the model is written; checked afterwards it
    // would read as cleared after every successful update.
    @Override
    public void updateModel(FacesContext context) {
        boolean update = isValid() && isLocalValueSet();
        super.updateModel(context);
        // Runs only when this request is a dialog return whose source is this component, so
        // dialogs of other components leave this editor alone. The script sets the client editor
        // content to the escaped value, or to an empty string when no valid local value was
        // updated or validation failed.
        if ("dialogReturn".equals(FacesUtil.getRequestParamMap().get("javax.faces.behavior.event")) &&
                getClientId().equals(FacesUtil.getRequestParamMap().get("javax.faces.source"))) {
            // update dialog return for formula.js
            if(update && isValid()) {
                // The value is escaped because it is placed inside a single-quoted JavaScript
                // literal in the script sent to the client.
                String value = escapeJsString((String) getValue());
                FacesUtil.getAssistant().execute(
                        "$($.CawFaces.escapeClientId('"+ getClientId() +"')).getFormula().setContent('"+ value +"')");
            } else {
                FacesUtil.getAssistant().execute(
                        "$($.CawFaces.escapeClientId('"+ getClientId() +"')).getFormula().setContent('')");
            }
        }
    }

    // escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes inserted by the later replacements are
        // not doubled again; for example a'b becomes a\'b and a line break becomes the two
        // characters \n. Replacing </ keeps a value such as </script> from closing an enclosing
        // script element.
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("\r", "\\r")
                .replace("\n", "\\n")
                .replace("</", "<\\/");
    }
}
