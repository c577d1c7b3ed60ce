package com.zaldator.core.share.udf;

import java.util.List;

import org.apache.http.HttpResponse;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zaldator.core.share.dto.formula.FormulaDto;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.logging.CawLog;
import com.zaldator.web.rfws.WsType;

/**
 * Runs formulas. The formula engine is the core server's: a formula goes to "formula/exec" with
 * its data, the way the formula editor runs it, and the result comes back as text.
 */
public class FormulaLib {

    private FormulaLib() {
    }

    /** Runs a formula without data; its result as a string. */
    public static String run(String formula) {
        FormulaDto dto = new FormulaDto();
        dto.setFormula(formula);
        // Whether an error throws depends on the new FormulaDto's throwEx.
        return run(dto);
    }

    /**
     * Runs a formula; its result as text. When the server reports an error, a formula with
     * throwEx set throws it, any other gives "" after logging it.
     */
    public static String run(FormulaDto dto) {
        WsParameter param = WsLib.createWsParam("formula/exec", WsType.post);
        // The class names keep the types of the data values, as the formula editor sends them.
        param.setSendEntity(JSON.toJSONString(dto, SerializerFeature.WriteClassName,
                SerializerFeature.BrowserCompatible));
        HttpResponse response = WsLib.callWs(param);
        // Without throwEx, a failure and an empty result both give "".
        if (WsLib.isResponseOK(response)) {
            return WsLib.resolveResponse(response);
        }
        // For a formula "1/0" with two messages this gives "Formula failed: 1/0; <info>; <info>".
        StringBuilder error = new StringBuilder("Formula failed: ").append(dto.getFormula());
        List<CheckMsg> msgs = WsLib.getError(response);
        // getError may give null; the message then names only the formula.
        if (msgs != null) {
            for (CheckMsg msg : msgs) {
                error.append("; ").append(msg.getInfo());
            }
        }
        if (dto.isThrowEx()) {
            throw new IllegalStateException(error.toString());
        }
        CawLog.warn(error.toString());
        return "";
    }
}
