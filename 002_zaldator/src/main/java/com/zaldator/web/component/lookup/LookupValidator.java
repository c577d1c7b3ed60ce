/*
 * Re-checks a submitted lookup value against the search web service and rewrites the field's
 * submitted id, code, description and row data from the first row returned. validate does this
 * only when decode set the validate-submit flag. validateData builds an StParameter from the field
 * and the current view controller, and lets the controller adjust both the parameter and the
 * returned table through the SearchListener hooks. When no row comes back, the field is marked
 * invalid, its submitted values are cleared, and it is queued for re-rendering.
 */
package com.zaldator.web.component.lookup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.FrameController;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ViewController;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.Operators;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.config.LookupDecorator;
import com.zaldator.web.config.SearchListener;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.validator.Validator;
import javax.faces.validator.ValidatorException;

import org.apache.http.HttpResponse;

public class LookupValidator implements Validator, SearchListener {

    /**
     * One LookupAction per validator, rewritten on each validateData call and passed to the
     * controller's decorate hooks.
     */
    LookupAction action = new LookupAction();

    public LookupValidator() {
        action.setMultiSelect(false);
        action.setFrom("lookupField");
    }

    @Override
    public void validate(FacesContext context, UIComponent component, Object value) throws ValidatorException {
        LookupField lookup = (LookupField) component;
        // The value argument is ignored; the check works on the submitted DTO set by the
        // renderer's decode.
        if (lookup.isValidateSubmit()) {
            // No ValidatorException is thrown; a failed check is reported only through
            // setValid(false) inside validateData.
            validateData(context, lookup);
        }
    }

    public boolean validateData(FacesContext context, LookupField lookup) {
        StLookupDto submitDto = (StLookupDto) lookup.getSubmittedDto();
        StParameter param = new StParameter();
        String lookupType = lookup.getLookupType();
        param.setStSearch(lookupType);
        param.setNeedShow(true);
        param.setCheckAccess(lookup.isCheckAccess());
        // Rows 0 to 1 with no count, since only the first match is used.
        param.setStartRow(0);
        param.setEndRow(1);
        param.setNeedCount(false);
        param.setCheckExpired(true);
        param.setCheckLocked(true);
        param.setCheckApv(true);

        ViewController controller = WebUtil.getViewController();
        // Only a module controller supplies the source table, column and lookup origin; frame and
        // dialog controllers set beId only when it is non-zero.
        if (controller instanceof ModuleController) {
            param.setBeId(((ModuleController) controller).getBeId());
            param.setSrcModule(((ModuleController) controller).getModule());
            param.setSrcTable(lookup.getTableName());
            param.setSrcColumn(lookup.getColumnName());
            param.setFromLookup(true);
            param.setFromOpen(false);
        } else if (controller instanceof FrameController) {
            long beId = ((FrameController) controller).getBeId();
            if (beId != 0) param.setBeId(beId);
            param.setSrcModule(((FrameController) controller).getModule());
        } else if (controller instanceof DialogController) {
            long beId = ConvertLib.toLong(((DialogController) controller).getParam("beId"));
            if (beId != 0) param.setBeId(beId);
        }

        // The action is filled in before paramDecorator runs, so the controller sees this lookup's
        // type, source and parameter.
        action.setLookupType(lookupType);
        action.setSource(lookup.getClientId());
        action.setParam(param);

        param = paramDecorator(param);
        RestfulWs ws = null;
        // A positive id is matched exactly through searchData, for example id 42 adds the
        // condition id = "42"; an id of 0 or less falls back to a quick search on the submitted
        // code through autoComplete.
        if (submitDto.getId() > 0) {
            FormatCond cond = new FormatCond();
            cond.setLeftField("id");
            cond.setOperator(Operators.EQUAL.getValue());
            cond.setRightField(ConvertLib.toString(submitDto.getId()));
            param.getAppendConds().add(cond);
            ws = WsFactory.createWS("search/searchData", WsType.put);
        } else {
            param.setQuickSearchStr(submitDto.getCode());
            ws = WsFactory.createWS("search/autoComplete", WsType.put);
        }
        ws.setObject(param);
        HttpResponse resp = ws.sendRequest();
        if (WsFactory.isResponseOK(resp)) {
            SqlTable data = JSON.parseObject(WsFactory.resolveResponse(resp), SqlTable.class);
            if (data != null) {
                data = dataDecorator(data, param);
                if (data.size() > 0) {
                    // Row index 1 is read as the first result; if the server's code or description
                    // differ from what was submitted, the field is queued for re-rendering so the
                    // page shows the server's values.
                    if (!data.getString(1, "st_code").equals(submitDto.getCode()) ||
                            !data.getString(1, "st_desc").equals(submitDto.getDesc())) {
                        WebUtil.update(lookup);
                    }
                    submitDto.setId(data.getLong(1, "st_id"));
                    submitDto.setCode(data.getString(1, "st_code"));
                    submitDto.setDesc(data.getString(1, "st_desc"));

                    lookup.setSubmittedDto(submitDto);
                    lookup.setSubmittedValue(String.valueOf(submitDto.getId()));
                    JSONObject jsonData = new JSONObject();
                    // Every column of the first row is copied into the request data, not only the
                    // st_ fields.
                    for (SqlTableField field : data.getFields()) {
                        jsonData.put(field.getName(), data.getValue(1, field.getName()));
                    }
                    lookup.setRequestData(jsonData);
                    lookup.setValid(true);
                    return true;
                }
            }
        }
        // Reached on a failed response, a null table, or an empty result after decoration.
        lookup.setValid(false);
        lookup.setSubmittedDto(null);
        lookup.setSubmittedValue(null);
        WebUtil.update(lookup);
        return false;
    }

    @Override
    public StParameter paramDecorator(StParameter param) {
        ViewController controller = WebUtil.getViewController();
        // The controller may return a different parameter object, which is why validateData
        // reassigns param from the result.
        param = (StParameter) controller.lookupDecorate(LookupDecorator.parmeter, param, action);
        return param;
    }

    @Override
    public SqlTable dataDecorator(SqlTable data, StParameter param) {
        ViewController controller = WebUtil.getViewController();
        // The decorated table replaces the parsed one, so the emptiness check in validateData
        // applies to the controller's output.
        data = (SqlTable) controller.lookupDecorate(LookupDecorator.data, data, action);
        return data;
    }
}
