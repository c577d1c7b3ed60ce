/*
 * Drives a chart widget that loads its data in two requests. initialized fixes the format id,
 * either from the formatId request parameter or, when that gives 0, by querying the
 * ebi/getEbiFormat service with the menuCode and chartCode parameters. loadChart hands the client
 * a long-request key and starts a background thread. That thread fetches the report context,
 * fetches the chart data, stores the data under the key and closes the context. The client then
 * sends loadDataByKey with that key, and the bean answers with a script that draws the stored data
 * and hides the loading layer.
 */
package com.zaldator.bean.view.widget;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.server.longrequest.LongRequestCache;
import com.zaldator.core.server.longrequest.LongRequestLib;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.EbiReportDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean
@ViewScoped
public class EbiChartWidgetBean extends ViewBean {

	private static final long serialVersionUID = 5915512826214585409L;

	private long formatId = 0;
	private String chartUnit;

	@Override
	protected void initialized() {
		this.formatId = ConvertLib.toLong(FacesUtil.getRequestParamMap().get("formatId"));
		// The lookup needs both menuCode and chartCode; if either is empty, formatId stays 0 and
		// loadChart later does nothing.
		if (this.formatId == 0) {
			String menuCode = FacesUtil.getRequestParamMap().get("menuCode");
			String chartCode = FacesUtil.getRequestParamMap().get("chartCode");
			if (!StringLib.isEmpty(menuCode) && !StringLib.isEmpty(chartCode)) {
				RestfulWs ws = WsFactory.createWS("ebi/getEbiFormat", WsType.get);
				ws.addQueryParam("userId", String.valueOf(CawContext.getUser().getUid()));
				ws.addQueryParam("menuCode", menuCode);
				ws.addQueryParam("formatType", "chart");
				ws.addQueryParam("formatCode", chartCode);
				HttpResponse response = ws.sendRequest();
				if (WsFactory.isResponseOK(response)) {
					SqlTable formatTable = WsLib.resolveResponseAsSqlTable(response);
					if (formatTable != null && formatTable.size() > 0) {
						// Only row 1 of the result is read, so when several formats match, the
						// others are ignored.
						this.formatId = formatTable.getLong(1, "id");
					}
				}
			}
		}
		this.chartUnit = FacesUtil.getRequestParamMap().get("chartUnit");
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String action = vae.getActionCommand();

		if ("loadChart".equals(action)) {
			this.loadChart();
		} else if ("loadDataByKey".equals(action)) {
			String longReqKey = FacesUtil.getRequestParamMap().get("longReqKey");
			LongRequestCache lrc = LongRequestLib.get(longReqKey);
			// If no cache entry exists for the key, no script is executed at all.
			if (lrc != null) {
				String chartData = (String) lrc.getResult();
				StringBuilder script = new StringBuilder();

				// An empty result, which the thread stores when the chart call fails, skips
				// initChart but still hides the layer.
				if (StringLib.isNotEmpty(chartData)) {
					script.append("myChart.initChart(").append(chartData).append(");");
				}

				script.append("myChart.toggleLayer(false);");

				FacesUtil.getAssistant().execute(script.toString());
			}
		} 
	}

	public void loadChart() {
		if (this.formatId == 0) {
			return;
		}

		String longReqKey = LongRequestLib.addLrCache();
		FacesUtil.getAssistant().addCallbackParam("longReqKey", longReqKey);

		// The thread reads formatId, chartUnit and the view's beId when it runs, after loadChart
		// has already returned to the client.
		Thread waitThread = new Thread(new Runnable() {
			@Override
			public void run() {
				long contextId = 0;
				WsParameter ws = WsLib.createWsParam("ebiWidget/reportDto", "get");
				ws.addPathParam(String.valueOf(formatId));
				ws.addQueryParam("beId", String.valueOf(getViewData().getBeId()));
				ws.addQueryParam("source", "chartWidget");
				HttpResponse response = WsLib.callWs(ws);
				if (WsLib.isResponseOK(response)) {
					String reportDtoText = WsLib.resolveResponse(response);
					EbiReportDto reportDto = JSON.parseObject(reportDtoText, EbiReportDto.class);

					// contextId stays 0 when the report call fails or returns no positive context,
					// and the chart call below is still made with contextId 0.
					if (reportDto != null && reportDto.getContextId() > 0) {
						contextId = reportDto.getContextId();
					}
				}

				ws = WsLib.createWsParam("ebiWidget/loadChart", "get");
				ws.addQueryParam("contextId", String.valueOf(contextId));
				ws.addQueryParam("formatId", String.valueOf(formatId));
				if (!StringLib.isEmpty(chartUnit))
					ws.addQueryParam("chartUnit", chartUnit);

				response = WsLib.callWs(ws);

				String chartData = "";
				if (WsLib.isResponseOK(response)) {
					chartData = JSON.parseObject(WsLib.resolveResponse(response)).toJSONString();
				}

				// Storing the result before closing the context lets loadDataByKey pick it up
				// without waiting for closeTask.
				LongRequestLib.putResult(longReqKey, chartData);

				// Only a context opened by the reportDto call is closed.
				if (contextId > 0) {
					ws = WsLib.createWsParam("q/combSet/closeTask", "post");
					ws.addQueryParam("contextId", String.valueOf(contextId));
					WsLib.callWs(ws);
				}
			}
		});

		waitThread.start();
	}

}
