package com.zaldator.web.widget;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.core.share.handler.EntityHandler;
import com.zaldator.core.share.handler.EntityHandlerLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.config.CawWidgetContent;
import com.zaldator.ui.config.WidgetHelper;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

import org.apache.http.HttpResponse;

public class WfTodoWidget implements WidgetHelper{

	private static final long serialVersionUID = -3675261649580330548L;

	@Override
	public void prepareWidget(FacesContext context, CawWidgetContent content) {
		Object obj = content.getOption();
		if (obj!=null && obj instanceof WfTodoOption) {
			RestfulWs ws = WsFactory.createWS("bpm/task/filter", WsType.get);
			((WfTodoOption) obj).setUid(CawContext.getUser().getUid());
			//在头部放参数
			ws.addHeaderParam("options", JSON.toJSONString(obj));
			
			
			ws.addQueryParam("sortBy", "createDate DESC");
			
			
			List<EntityHandler>  eHandlers = EntityHandlerLib.getHanlders("wftodoWidget");
			List<WfTodoItem> items = new ArrayList<WfTodoItem>();
			HttpResponse response = ws.sendRequest();
			if(WsFactory.isResponseOK(response)) {
				String datastr = WsLib.resolveResponse(response);
				JSONObject result = JSON.parseObject(datastr);
				if(result.containsKey("values")) {
					JSONArray datas = result.getJSONArray("values");
					if(datas!=null && datas.size()>0) {
						for(int i = 0 ;i<datas.size();i++) {
							JSONObject jObject = datas.getJSONObject(i);
							WfTodoItem item = new WfTodoItem();
							String module = jObject.getString("apvModule");
							item.setModule(module);
							item.setDocCode(jObject.getString("apvRecordCode"));
							item.setWfDesc(jObject.getString("desc"));
							// createDate must match the given pattern to be parsed.
							item.setStartDate(DateLib.createDateWithFormat(jObject.getString("createDate"),"yyyy-MM-dd HH:mm:ss"));
							item.setDocId(jObject.getLong("apvRecordId"));
							item.setDocViewCode(jObject.getString("apvViewCode"));
							item.setNodeName(jObject.getString("atvtyName"));
							item.setChangenote(jObject.getString("changenoteCode"));
							item.setAfterDue(ConvertLib.toBoolean(jObject.getString("isAfterDue")));
							
							// The module label stays unset when the module code is not known
							// globally.
							Module m = CawGlobal.getModule(module);
							if(m!=null) {
								item.setModuleMess(m.getMess());
							}
							// Handlers are asked in list order and the first non-empty description
							// wins; it also sets "showExtend", which then stays true for the whole
							// widget.
							for(EntityHandler eh : eHandlers) {
								if(eh==null) {
									continue;
								}
								String extendDesc = eh.getWfTodoWidgetExtendDesc(module, ConvertLib.toLong(item.getDocId()), item.getBeId());
								if(!StringLib.isEmpty(extendDesc)) {
									item.setExtendDesc(extendDesc);
									content.setData("showExtend", true);
									break;
								}
							}
							
							items.add(item);
						}
					}
				}
			}
			
			content.setData("todo", items);
		}
	}

	@Override
	public void widgetInit(FaceletContext ctx, CawWidgetContent content, UIComponent container) {
	}
}
