/*
 * Answers an autocomplete request for a lookup field with JSON rows and a total count.
 * responseText drives the flow. getStParameter builds the search parameter from the event and the
 * current view controller, and the shared LookupAction field is filled in. paramDecorator lets the
 * view controller adjust the parameter, which is then sent as a PUT to the search/autoComplete web
 * service. dataDecorator lets the view controller adjust the returned table. The action field is
 * reused across calls on the same listener, so each request overwrites its lookup type, source and
 * parameter.
 */
package com.zaldator.web.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.FrameController;
import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ViewController;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.config.LookupAction;
import com.zaldator.web.config.LookupDecorator;
import com.zaldator.web.config.SearchListener;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import javax.faces.component.UIComponent;

import org.apache.http.HttpResponse;

/**
 * LookupSelect处理类实现AutoCompleteListener, SearchListener
 * <p>
 * 功能说明：处理组件的响应事件，返回执行结果
 * <pre>{@code
 * public String responseText(AutoCompleteEvent actionEvent){
 *
 *      //查询参数
 *      StParameter param = this.getStParameter(actionEvent);
 *      //后台查询
 *      RestfulWs ws = WsFactory.createWS("search/autoComplete", WsType.put);
 *      ws.setObject(param);
 *      HttpResponse resp = ws.sendRequest();
 * 		if (WsFactory.isResponseOK(resp)) {
 *             //查询到的数据格式定义到SqlTable
 * 			SqlTable data = JSON.parseObject(WsFactory.resolveResponse(resp), SqlTable.class);
 *
 *          //处理返回的数据
 *          ......
 *          //返回json格式
 * 			return JSON.toJSONString(jsonObj);
 *      }
 * 		return "";
 * }
 * }
 * </pre>
 *
 */
public class LookupAutoComplete extends AutoCompleteListener implements SearchListener{
    private static final long serialVersionUID = 5187459472946870806L;


    /**
     * Passed to both decorators so the view controller can see the current request's lookup type,
     * source component and parameter.
     */
    LookupAction action = new LookupAction();


    /**
     * 构造函数
     */
    public LookupAutoComplete() {
        // These two settings stay fixed for the listener's life, while responseText changes only
        // the lookup type, source and parameter on each call.
        action.setMultiSelect(false);
        action.setFrom("autoComplete");
    }


    /**
     * 获取查询动作
     *
     * @return LookupAction
     */
    public LookupAction getLookupAction() {
        return action;
    }


    /**
     * 获取查询类型
     *
     * @param actionEvent
     */
    protected String getLookupType(AutoCompleteEvent actionEvent){
        // Reads the component's lookupType attribute. It returns null if the attribute is absent,
        // and a non-String value makes the cast throw ClassCastException.
        return (String) actionEvent.getComponent().getAttributes()
                .get("lookupType");
    }


    @Override
    public String responseText(AutoCompleteEvent actionEvent){
        // The action receives the parameter before decoration. paramDecorator may return a
        // different object, and that returned object is the one sent.
        StParameter param = getStParameter(actionEvent);

        action.setLookupType(param.getStSearch());
        action.setSource(actionEvent.getComponent().getClientId());
        action.setParam(param);

        param = paramDecorator(param);
        RestfulWs ws = WsFactory.createWS("search/autoComplete", WsType.put);
        ws.setObject(param);
        HttpResponse resp = ws.sendRequest();
        if (WsFactory.isResponseOK(resp)) {
            // The total comes from the totalRows response header. parseInt throws
            // NumberFormatException if that value is not a plain integer.
            int totalCount = Integer.parseInt(WsFactory.resolveResponseHeader(resp, "totalRows"));
            SqlTable data = JSON.parseObject(WsFactory.resolveResponse(resp), SqlTable.class);
            // The count is read back from the parameter after data decoration, so any change made
            // to it during decoration is what the client receives.
            param.setResultTotalRow(totalCount);

            // 数据修饰
            data = dataDecorator(data, param);
            totalCount = param.getResultTotalRow();

            // Produces {dataCount: total, data: table}. A non-OK response yields an empty string
            // instead.
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("dataCount", totalCount);
            jsonObj.put("data", data);

            return JSON.toJSONString(jsonObj);
        }
        return "";
    }


    /**
     * Gets param
     *
     * @param actionEvent
     */
    public StParameter getStParameter(AutoCompleteEvent actionEvent) {
        StParameter param = new StParameter();

        //查询类型
        String lookupType = getLookupType(actionEvent);
        //设置查询类型
        param.setStSearch(lookupType);
        //显示到前台
        param.setNeedShow(true);
        //是否检查是否有查询权限
        param.setCheckAccess(actionEvent.isCheckAccess());

        //返回记录数量
        param.setStartRow(0);
        // Requests rows from 0 up to the event's count, so the default count of 25 gives an end
        // row of 25.
        param.setEndRow(actionEvent.getCount());
        param.setNeedCount(actionEvent.isNeedCount());

        // Switches on the expired, approval and locked checks that the search parameter offers.
        param.setCheckExpired(true);
        param.setCheckApv(true);
        param.setCheckLocked(true);

        ViewController viewController = WebUtil.getViewController();
        // Only a module view supplies source table and column, and only when the event's component
        // is a CawFormInput or EditTable. Any other component leaves them unset.
        if(viewController instanceof ModuleController){
            param.setBeId(((ModuleController) viewController).getBeId());
            param.setSrcModule(((ModuleController) viewController).getModule());

            UIComponent component = actionEvent.getComponent();
            if(component instanceof CawFormInput){
                param.setSrcTable(((CawFormInput)component).getTableName());
                param.setSrcColumn(((CawFormInput)component).getColumnName());
                param.setFromLookup(true);
                param.setFromOpen(false);
            }else if(component instanceof EditTable){
                param.setSrcTable(((EditTable)component).getTableName());
                param.setSrcColumn(((EditTable)component).getCellColumnName());
                param.setFromLookup(true);
                param.setFromOpen(false);
            }

        }else if(viewController instanceof FrameController){
            long temp = ((FrameController)viewController).getBeId();
            // A beId of 0 from a frame or dialog is skipped, leaving the parameter's own value
            // untouched.
            if(temp !=0){
                param.setBeId(temp);
            }
            param.setSrcModule(((FrameController)viewController).getModule());
        }
        else if (viewController instanceof DialogController) {
            long temp = ConvertLib.toLong(((DialogController) viewController).getParam("beId"));
            if(temp !=0){
                param.setBeId(temp);
            }
        }

        //查询串
        param.setQuickSearchStr(actionEvent.getQueryString());
        //联想
        param.setAutoComplete(true);

        return param;
    }


    /**
     * Delegates to the current view controller with the parmeter decorator kind. The returned
     * object replaces the parameter and must be an StParameter, or the cast fails.
     */
    @Override
    public StParameter paramDecorator(StParameter param) {
        ViewController viewController = WebUtil.getViewController();
        param = (StParameter) viewController.lookupDecorate(LookupDecorator.parmeter, param, action);
        return param;
    }


    /**
     * The param argument is not passed on. The view controller sees the shared action instead, and
     * the returned object must be a SqlTable.
     */
    @Override
    public SqlTable dataDecorator(SqlTable data, StParameter param) {
        ViewController viewController = WebUtil.getViewController();
        data = (SqlTable) viewController.lookupDecorate(LookupDecorator.data, data, action);
        return data;
    }
}
