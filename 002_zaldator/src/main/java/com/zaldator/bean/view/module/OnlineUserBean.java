/*
 * Backs a view with two online-user tables, the main list and an "other" list. Each list has its
 * own SearchTableModel, filter variable (filterData or otherFilterData), count variable and label
 * panel. initialized seeds both filter variables from the models' saved format conditions and
 * loads both counts. actionPerformed dispatches on the command: a refresh copies the matching
 * filter into its model's user conditions, a kick sends the selected user codes to a delete web
 * service, and each of these refreshes the matching count afterwards.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.search.Format;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.fde.Ec;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.SearchTableModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "onlineUser")
@ViewScoped
public class OnlineUserBean extends ViewBean {

	private static final long serialVersionUID = 1L;

	/**
	 * The two strings passed to SearchTableModel are the only difference between the two table
	 * models.
	 */
	private SearchTableModel searchModel = new SearchTableModel("onlineuser");

	private SearchTableModel otherSearchModel = new SearchTableModel("otherOnlineUser");

	@Override
	protected void initialized() {
		super.initialized();
		// These variable names are read back by the refresh commands in actionPerformed.
		initSearchModel(searchModel, "filterData");
		initSearchModel(otherSearchModel, "otherFilterData");
		updateOnlineCount(false);
		updateOnlineCount(true);
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		String command = vae.getActionCommand();
		if ("refreshOnlineUserTable".equals(command)) {
			// A null condition list leaves the model's previous conditions in place.
			List<FormatCond> conds = StLookupLib.filter2Cond((FilterGroupDto) controller.getVariable("filterData"));
			if (conds != null) {
				searchModel.getParam().setUserConds(conds);
			}
			updateOnlineCount(false);
		} else if ("refreshOtherOnlineUserTable".equals(command)) {
			List<FormatCond> conds = StLookupLib.filter2Cond((FilterGroupDto) controller.getVariable("otherFilterData"));
			if (conds != null) {
				otherSearchModel.getParam().setUserConds(conds);
			}
			updateOnlineCount(true);
		} else if ("kickUser".equals(command)) {
			// Expects a JSON array of objects with a "code" key; the set drops repeats, so
			// [{"code":"a"},{"code":"a"}] sends ["a"].
			String datas = FacesUtil.getRequestParamMap().get("data");
			if (!StringLib.isEmpty(datas)) {
				Set<String> userKeys = new HashSet<>();

				JSONArray array = JSON.parseArray(datas);
				for (int i = 0; i < array.size(); i++) {
					JSONObject json = array.getJSONObject(i);
					String key = json.getString("code");
					userKeys.add(key);
				}
				WsParameter param = WsLib.createWsParam("onlineUser/kickOnlineUser", WsType.delete);
				param.addQueryParam("keys", JSON.toJSONString(userKeys));
				// The service response is not examined; the count is reloaded either way.
				WsLib.callWs(param);
			}
			// The main count is refreshed even when no rows were sent.
			updateOnlineCount(false);
		} else if ("langChanged".equals(command)) {
			// Language changes are handled entirely by a client-side script.
			FacesAssistant.getCurrentInstance().execute("onlineUser.afterChangeLange();");
		} else if ("kickOtherUser".equals(command)) {
			// Same as kickUser, but reads the "otherData" parameter and refreshes the other count.
			String datas = FacesUtil.getRequestParamMap().get("otherData");
			if (!StringLib.isEmpty(datas)) {
				Set<String> userKeys = new HashSet<>();

				JSONArray array = JSON.parseArray(datas);
				for (int i = 0; i < array.size(); i++) {
					JSONObject json = array.getJSONObject(i);
					String key = json.getString("code");
					userKeys.add(key);
				}
				WsParameter param = WsLib.createWsParam("onlineUser/kickOnlineUser", WsType.delete);
				param.addQueryParam("keys", JSON.toJSONString(userKeys));
				WsLib.callWs(param);
			}
			updateOnlineCount(true);
		}

	}

	private void updateOnlineCount(boolean otherOnlieUser) {
		// The flag goes to the service as a string query parameter and chooses which list is
		// counted.
		WsParameter param = WsLib.createWsParam("onlineUser/getOnlineCount", WsType.get);
		param.addQueryParam("otherOnlineUser", ConvertLib.toString(otherOnlieUser));
		HttpResponse response = WsLib.callWs(param);

		if (WsLib.isResponseOK(response)) {
			String onlineUserCount = CawGlobal.getMess("onlineUserCount");
			// The label becomes the translated prefix plus the raw response, e.g. "<message>: 12".
			// On a failed response the label keeps its old text.
			onlineUserCount += ": " + WsLib.resolveResponse(response);
			if (otherOnlieUser) {
				controller.setVariable("otherOnlineUserCount", onlineUserCount);
				WebUtil.update("otherLabelPanel");
			} else {
				controller.setVariable("onlineUserCount", onlineUserCount);
				WebUtil.update("labelPanel");
			}
		}
	}

	private void initSearchModel(SearchTableModel sModel, String filerName) {
		Format f = sModel.getParam().getFormat();
		FilterGroupDto filterData = null;
		if (f != null) {
			// A model with no format, or conditions that convert to null, gets an empty filter
			// group, so the view variable is never null.
			filterData = StLookupLib.cond2Filter(f.getDyConds());
		}
		if (filterData == null) {
			filterData = new FilterGroupDto();
		}
		controller.setVariable(filerName, filterData);
	}

	public String getMaxOnlineUser() {
		int i = Ec.getUserLimit();
		// A limit of zero or less returns an empty string, so no maximum is shown.
		if (i <= 0) {
			return "";
		}

		return CawGlobal.getMess("maxOnlineUser") + ": " + i;
	}

	public SearchTableModel getSearchModel() {
		return searchModel;
	}

	public void setSearchModel(SearchTableModel searchModel) {
		this.searchModel = searchModel;
	}

	public SearchTableModel getOtherSearchModel() {
		return otherSearchModel;
	}

	public void setOtherSearchModel(SearchTableModel otherSearchModel) {
		this.otherSearchModel = otherSearchModel;
	}

}
