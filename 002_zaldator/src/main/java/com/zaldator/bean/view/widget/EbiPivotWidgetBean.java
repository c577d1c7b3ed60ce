/*
 * Drives a pivot table widget with two requests: loadPivotData hands the client a long-request key
 * and starts a background thread, and loadDataByKey later turns the stored result into a script.
 * The thread fetches the report context for formatId and builds a title from the menu text and the
 * report's title and code. It then fetches the pivot data for that context, adds the title to it,
 * stores it under the key and closes the context. Both fields come from request parameters in
 * initialized.
 */
package com.zaldator.bean.view.widget;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.dto.EbiReportDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "ebiPivotWidget")
@ViewScoped
public class EbiPivotWidgetBean extends ViewBean {

	private static final long serialVersionUID = 9145683152680261387L;

	private long formatId = 0;
	private String menuCode = "";

	@Override
	protected void initialized() {
		this.formatId = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("formatId"));
		this.menuCode = FacesUtil.getRequestParamMap().get("menuCode");
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String action = vae.getActionCommand();

		if ("loadPivotData".equals(action)) {
			// A formatId of 0 or below starts no thread and gives the client no key.
			if (this.formatId <= 0)
				return;

			String longReqKey = LongRequestLib.addLrCache();
			FacesUtil.getAssistant().addCallbackParam("longReqKey", longReqKey);

			Thread waitThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Title example: menu text "Sales", an empty report title, description
					// "Monthly" and code "R01" give "Sales - Monthly(R01)"; with no matching menu
					// the title starts with " - ".
					String title = "";
					MenuItemConfig menu = CawGlobal.getNavMenu(menuCode);
					if (menu != null) {
						title += CawGlobal.getMess(menu.getMessCode());
					}

					long contextId = 0;
					WsParameter ws = WsLib.createWsParam("ebiWidget/reportDto", "get");
					ws.addPathParam(String.valueOf(formatId));
					ws.addQueryParam("beId", String.valueOf(getViewData().getBeId()));
					ws.addQueryParam("source", "pivotWidget");
					HttpResponse response = WsLib.callWs(ws);
					if (WsLib.isResponseOK(response)) {
						String reportDtoText = WsLib.resolveResponse(response);
						EbiReportDto reportDto = JSON.parseObject(reportDtoText, EbiReportDto.class);

						// The report part of the title is added only when a positive context is
						// returned, the same condition that later closes the context.
						if (reportDto != null && reportDto.getContextId() > 0) {
							contextId = reportDto.getContextId();
							String reportTitle = reportDto.getReportTitle();
							if (StringLib.isEmpty(reportTitle))
								reportTitle = reportDto.getDescription();
							title += " - " + reportTitle + "(" + reportDto.getCode() + ")";
						}
					}

					ws = WsLib.createWsParam("ebiWidget/loadPivot", "get");
					ws.addQueryParam("contextId", String.valueOf(contextId));
					ws.addQueryParam("formatId", String.valueOf(formatId));

					response = WsLib.callWs(ws);

					String pivotData = "";
					if (WsLib.isResponseOK(response)) {
						JSONObject pivotDataJson = JSON.parseObject(WsLib.resolveResponse(response));
						// The title is attached only to a non-empty pivot object; an empty or
						// failed result stores "", which loadDataByKey treats as nothing to
						// render.
						if (pivotDataJson != null && !pivotDataJson.isEmpty()) {
							pivotDataJson.put("title", title);
							pivotData = pivotDataJson.toJSONString();
						}
					}

					// The result is stored before closeTask, so loadDataByKey need not wait for
					// the close call.
					LongRequestLib.putResult(longReqKey, pivotData);

					if (contextId > 0) {
						ws = WsLib.createWsParam("q/combSet/closeTask", "post");
						ws.addQueryParam("contextId", String.valueOf(contextId));
						WsLib.callWs(ws);
					}
				}
			});

			waitThread.start();
		} else if ("loadDataByKey".equals(action)) {
			String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
			LongRequestCache lrc = LongRequestLib.get(longReqKey);
			if (lrc != null) {
				String pivotData = (String) lrc.getResult();
				StringBuilder script = new StringBuilder();

				// The loading layer is hidden whether or not there is data to render; an unknown
				// key sends no script.
				if (StringLib.isNotEmpty(pivotData))
					script.append("ebiPivotWidget.renderPivot(").append(pivotData).append(");");
				script.append("ebiPivotWidget._toggleLayer(false);");

				FacesUtil.getAssistant().execute(script.toString());
			}
		} 
	}

}
