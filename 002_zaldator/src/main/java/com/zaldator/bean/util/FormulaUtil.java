/*
 * Opens the formula editor dialog and calls the formula web services to check a name, load editor
 * definitions, test a formula and run one. Each openEditor overload fills in defaults and ends in
 * the eight-argument version, which hands every setting to the dialog as a named parameter. The
 * service methods build a WsParameter, send it through WsLib, and then either decode the response
 * or turn the returned CheckMsg list into log entries, a returned list or an error string.
 * getFormulaVarList turns tree nodes into top-level variable options for the editor.
 */
package com.zaldator.bean.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zaldator.core.share.dto.formula.FormulaDto;
import com.zaldator.core.share.dto.formula.FormulaReturnType;
import com.zaldator.core.share.entities.UdfFormula;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.config.ZTreeSimpleNode;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.formula.FormulaDefs;
import com.zaldator.web.component.formula.VariableOption;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import org.apache.http.HttpResponse;

public class FormulaUtil {

    /**
     * Opens the editor with no variable definitions, no test data and no return type, and with
     * returnTypeDis true. It gets there through the four-, five- and seven-argument overloads in
     * turn.
     */
    public static void openEditor(String formula, DialogCallback callback) {
        openEditor(formula, null, null, callback);
    }

    /**
     * Same as the two-argument form, but with a given return type and flag; variable definitions
     * and test data stay null.
     */
    public static void openEditor(String formula, String returnType, boolean returnTypeDis, DialogCallback callback) {
        openEditor(formula, null, null, returnType, returnTypeDis, callback);
    }

    public static void openEditor(String formula, List<VariableOption> dataVarDefs, Map<String, ?> testData, DialogCallback callback) {
        openEditor(formula, dataVarDefs, false, testData, callback);
    }

    public static void openEditor(String formula, List<VariableOption> dataVarDefs, Map<String, ?> testData, String returnType, boolean returnTypeDis, DialogCallback callback) {
        openEditor(formula, dataVarDefs, false, testData, returnType, returnTypeDis, callback);
    }

    /**
     * Supplies a null return type and sets returnTypeDis to true, so every shorter overload that
     * passes through here gets those two values.
     */
    public static void openEditor(String formula, List<VariableOption> dataVarDefs, boolean isVarTree, Map<String, ?> testData, DialogCallback callback) {
        openEditor(formula, dataVarDefs, isVarTree, testData, null, true, callback);
    }

    public static void openEditor(String formula, List<VariableOption> dataVarDefs, boolean isVarTree, Map<String, ?> testData, String returnType, boolean returnTypeDis, DialogCallback callback) {
        openEditor(formula, dataVarDefs, isVarTree, testData, returnType, returnTypeDis, callback, null);
    }

    /**
     * Opens the editor without a callback and passes dialogSupportID on as the dialog handler ID;
     * test data and return type stay null.
     */
    public static void openEditor(String formula, List<VariableOption> dataVarDefs, String dialogSupportID) {
        openEditor(formula, dataVarDefs, false, null, null, true, null, dialogSupportID);
    }

    /**
     * Every setting reaches the dialog only as a named param, so a new setting needs another
     * addParam before showDialog. The callback and the handler ID may each be null.
     */
    public static void openEditor(String formula, List<VariableOption> dataVarDefs, boolean isVarTree, Map<String, ?> testData, String returnType, boolean returnTypeDis, DialogCallback callback, String dialogHandlerID) {
        final CawDialog dialog = CawDialog.createDialog("/view/dialog/formulaEditor.xhtml");
        dialog.setCallback(callback);
        dialog.setDialogName("FormulaEditor");
        dialog.setDialogHandlerID(dialogHandlerID);
        dialog.addParam("formula", formula);
        dialog.addParam("dataVarDefs", dataVarDefs);
        dialog.addParam("dataVarIsTree", isVarTree);
        dialog.addParam("testData", testData);
        dialog.addParam("returnType", returnType);
        dialog.addParam("returnTypeDis", returnTypeDis);
        WebUtil.showDialog(dialog);
    }

    /**
     * Returns null when the service accepts the name, and otherwise the service's CheckMsg list
     * after logging each entry at SEVERE, so callers test for null rather than for an empty list.
     */
    public static List<CheckMsg> checkName(String name) {
        final WsParameter param = WsLib.createWsParam("formula/checkName", WsType.post);
        param.setSendEntity(name);

        final HttpResponse response = WsLib.callWs(param);
        if (WsLib.isResponseOK(response)) {
            return null;
        }
        final List<CheckMsg> msgs = WsLib.getError(response);
        for (CheckMsg msg : msgs) {
            CawLog.log(Level.SEVERE, msg.getInfo_desc() + " :" + msg.getException());
        }
        return msgs;
    }

    /**
     * On success, decodes the response body as JSON into FormulaDefs. On failure it logs each
     * error and returns null, so callers must handle a missing result.
     */
    public static FormulaDefs loadDefs() {
        final WsParameter param = WsLib.createWsParam("formula/defs", WsType.get);

        final HttpResponse response = WsLib.callWs(param);
        if (WsLib.isResponseOK(response)) {
            return JSON.parseObject(WsLib.resolveResponse(response), FormulaDefs.class);
        }

        final List<CheckMsg> msgs = WsLib.getError(response);
        for (CheckMsg msg : msgs) {
            CawLog.log(Level.SEVERE, msg.getInfo_desc() + ":" + msg.getException());
        }

        return null;
    }

    /**
     * Returns the service's result string on success. On failure it returns only the first error's
     * info and exception text, joined by a newline, so both outcomes reach the caller as a plain
     * string.
     */
    public static String testFormula(String formula, Map<String, Object> data, String returnType, UdfFormula testFn, boolean isVar) {
        final FormulaDto dto = new FormulaDto();
        dto.setFormula(formula);
        dto.setThrowEx(true);
        dto.setType(FormulaReturnType.getFormulaReturnType(returnType));
        if (data != null) {
            dto.setData(data);
        }

        final WsParameter param = WsLib.createWsParam("formula/test", WsType.post);
        param.setSendEntity(JSON.toJSONString(dto, SerializerFeature.WriteClassName,
                SerializerFeature.BrowserCompatible));
        // The DTO is the body, while the test function, encoded as JSON, and the variable flag
        // travel as query parameters.
        param.addQueryParam("testMode", JSON.toJSONString(testFn));
        param.addQueryParam("isVarStr", Boolean.toString(isVar));

        final HttpResponse response = WsLib.callWs(param);
        if (WsLib.isResponseOK(response)) {
            return WsLib.resolveResponse(response);
        }
        final List<CheckMsg> msgs = WsLib.getError(response);

        final CheckMsg msg = msgs.get(0);
        return msg.getInfo() + "\n" + msg.getException();
    }

    /**
     * Builds the same request body as testFormula, without the test parameters, and sends it to
     * formula/exec. Errors come back as text, not as an exception.
     */
    public static String execFormula(String formula, Map<String, Object> data, String returnType) {
        final FormulaDto dto = new FormulaDto();
        dto.setFormula(formula);
        dto.setThrowEx(true);
        dto.setType(FormulaReturnType.getFormulaReturnType(returnType));
        if (data != null) {
            dto.setData(data);
        }

        final WsParameter param = WsLib.createWsParam("formula/exec", WsType.post);
        param.setSendEntity(JSON.toJSONString(dto, SerializerFeature.WriteClassName,
                SerializerFeature.BrowserCompatible));

        final HttpResponse response = WsLib.callWs(param);
        if (WsLib.isResponseOK(response)) {
            return WsLib.resolveResponse(response);
        }
        final List<CheckMsg> msgs = WsLib.getError(response);

        final CheckMsg msg = msgs.get(0);
        return msg.getInfo() + "\n" + msg.getException();
    }

    /**
     * Runs the formula with no data and the value of FormulaReturnType.STRING as the return type.
     */
    public static String execFormula(String formula) {
        return execFormula(formula, (Map<String, Object>) null, FormulaReturnType.STRING.getValue());
    }

    public static String execFormula(String formula, String returnType) {
        return execFormula(formula, (Map<String, Object>) null, returnType);
    }

    /**
     * Parses the string returned by the three-argument execFormula as JSON into clazz.
     */
    public static <T> T execFormula(String formula, HashMap<String, Object> data, Class<T> clazz, String returnType) {
        final String json = execFormula(formula, data, returnType);
        return JSON.parseObject(json, clazz);
    }

    public static <T> T execFormula(String formula, Class<T> clazz, String returnType) {
        return execFormula(formula, null, clazz, returnType);
    }

    public static <T> T execFormula(String formula, TypeReference<T> typeRef, String returnType) {
        return execFormula(formula, null, typeRef, returnType);
    }

    /**
     * Works like the Class version but takes a TypeReference, so generic targets such as a List of
     * some element type keep that element type.
     */
    public static <T> T execFormula(String formula, HashMap<String, Object> data, TypeReference<T> typeRef, String returnType) {
        String json = execFormula(formula, data, returnType);
        return JSON.parseObject(json, typeRef, new Feature[0]);
    }

    /**
     * Returns an empty list, never null, for a null node list. Only nodes with an empty parent key
     * become options, so child nodes of the tree are left out.
     */
    public static List<VariableOption> getFormulaVarList(List<ZTreeSimpleNode> nodes) {
        List<VariableOption> formulaVarList = new ArrayList<>();
        if (nodes == null) return formulaVarList;
        for (ZTreeSimpleNode var : nodes) {
            if (var.getParentKey().isEmpty()) {
                VariableOption vo = new VariableOption();
                vo.setName(var.getKey());
                vo.setSubText(var.getName());
                vo.setHelpText("");
                formulaVarList.add(vo);
            }
        }
        return formulaVarList;
    }
}
