/*
 * Builds the links shown on a record's name card, decides which links appear and works out where
 * each one opens. initialized picks a name card in this order: the lookup's UDF card, then the
 * search info's own card (possibly extended), then a default. It keeps that card's links and
 * collects every field that a link parameter names into ncParamDto. After a successful read,
 * searchData sends the DTO to the searchNameCard web service to fetch the record's field values
 * and per-field rights. isLinkRendered and getLinkUrl then use those two tables: the rights hide
 * links, and the values fill field-type parameters of the frame hash.
 */
package com.zaldator.bean.view.module;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.ModuleAction;
import com.zaldator.bean.view.ModuleBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.NamecardParamDto;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.NamecardInfo;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.meta.search.WebLink;
import com.zaldator.core.share.meta.search.WebLinkParam;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.WebUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name = "moduleLink")
@ViewScoped
public class ModuleLinkBean extends ModuleBean implements Serializable {

	private static final long serialVersionUID = -5329570981241775775L;

	/**
	 * Null only before initialized runs, which always leaves a list (possibly empty). searchData,
	 * isRenderLinks and getLinks depend on this.
	 */
	private List<WebLink> links = null;

	/**
	 * Search type and field list are filled once in initialized; id and beId are overwritten
	 * before each service call.
	 */
	private NamecardParamDto ncParamDto = new NamecardParamDto();

	/**
	 * Field values of the current record; getFieldValue reads only row 1.
	 */
	private SqlTable fieldsData = null;

	/**
	 * Rows of "field" and "right" columns. While null (no successful read yet), getFieldRight
	 * treats every field as editable.
	 */
	private SqlTable fieldsRight = null;

	@Override
	protected void initialized() {
		String lookupType = getLookupType();
		StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
		if (info != null) {
			// A UDF name card takes priority, and extendDefault is applied only to the search
			// info's own card, never to the UDF one.
			NamecardInfo namecard = info.getUdfLookup().getUdfNamecard();
			if (namecard == null) {
				namecard = info.getNamecardInfo();
				if (namecard != null && namecard.isExtendDefault()) {
					namecard = NamecardInfo.extendDefault(namecard, lookupType, info.getAccessModule());
				}
			}
			// Reached both when no card exists and when the search info itself is null.
			if (namecard == null) {
				namecard = NamecardInfo.getDefault(lookupType, info.getAccessModule());
			}
			if (namecard != null) {
				links = namecard.getLinks();
			}
		}

		if (links == null) {
			links = ListLib.newList();
		}

		// Only parameters with a non-empty field are sent; fixed-value parameters need no record
		// data.
		if (!links.isEmpty()) {
			ncParamDto.setSearchType(lookupType);
			for (WebLink link : links) {
				List<WebLinkParam> paramList = link.getParams();
				if (paramList != null && !paramList.isEmpty()) {
					for (WebLinkParam param : paramList) {
						if (StringLib.isNotEmpty(param.getField())) {
							ncParamDto.getFieldList().add(param.getField());
						}
					}
				}
			}
		}
	}

	@Override
	public void afterRefresh(ModuleAction action) {
	}

	@Override
	public void afterRead(ModuleAction action) {
		// A missing or false status skips the fetch, so both tables keep whatever an earlier read
		// loaded.
		if (!Boolean.TRUE.equals(action.getData(ModuleAction.ActionParam.status))) {
			return;
		}
		searchData();
	}

	private void searchData() {
		long id = getModuleController().getId();
		// An id of zero or less means there is no stored record to look up.
		if (id <= 0) {
			return;
		}

		if (links.isEmpty()) {
			return;
		}

		ncParamDto.setId(id);
		ncParamDto.setBeId(getModuleController().getBeId());
		WsParameter param = WsLib.createWsParam("search/searchNameCard/", WsType.get);
		param.addQueryParam("paramDto", JSON.toJSONString(ncParamDto));
		HttpResponse response = WsLib.callWs(param);
		// On a failed response both tables are left unchanged rather than cleared.
		if (WsLib.isResponseOK(response)) {
			SqlEntity entity = WsLib.resolveResponseAsEntity(response);
			fieldsData = entity.getMainData();
			fieldsRight = entity.getData("fieldRight");
		}
	}

	private FieldRight getFieldRight(String field) {
		if (fieldsRight != null) {
			// Iterating the table yields row indexes; the first row whose field matches decides
			// the right.
			for (int i : fieldsRight) {
				if (StringLib.isEqual(fieldsRight.getString(i, "field"), field)) {
					return FieldRight.valueOf(fieldsRight.getString(i, "right"));
				}
			}
		}
		// A field with no entry in the rights table counts as editable.
		return FieldRight.editable;
	}

	private String getFieldValue(String field) {
		// An empty result gives "" for every field rather than failing on row 1.
		if (fieldsData == null || fieldsData.size() == 0) {
			return "";
		}
		return ConvertLib.toString(fieldsData.getValue(1, field));
	}

	private String getLookupType() {
		MenuItemConfig menuConfig = getModuleController().getModuleInfo();
		String lookupType = menuConfig.getLookupType();
		// Without an explicit lookup type, the module code doubles as the search type.
		if (StringLib.isEmpty(lookupType)) {
			lookupType = menuConfig.getModule();
		}
		return lookupType;
	}

	public boolean isSystemLink(WebLink link) {
		return !StringLib.isEmpty(link.getMenuCode());
	}

	public List<WebLink> getLinks() {
		return links;
	}

	/**
	 * A link with an href skips the menu visit-right check. A menu-code link needs visit right for
	 * the current beId. Then every field parameter must be readable. For example, a link with
	 * params on fields a and b, where b's right is censored, is hidden.
	 */
	public boolean isLinkRendered(WebLink link) {
		if (link == null) {
			return false;
		}

		if (StringLib.isEmpty(link.getHref())) {
			String menuCode = link.getMenuCode();
			if (StringLib.isNotEmpty(menuCode)) {
				FrameRight right = WebUtil.getFrameRight(menuCode, getModuleController().getBeId());
				if (!right.isVisit()) {
					return false;
				}
			}
		}

		List<WebLinkParam> params = link.getParams();
		if (ListLib.isEmpty(params)) {
			return true;
		}

		for (WebLinkParam param : params) {
			if (StringLib.isEmpty(param.getField())) {
				continue;
			}
			// On an unsaved record (id 0) any field parameter hides the link, because there are no
			// values to fill it with.
			if (getModuleController().getId() == 0) {
				return false;
			}
			FieldRight fieldRight = getFieldRight(param.getField());
			if (fieldRight == FieldRight.hidden || fieldRight == FieldRight.censored) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True as soon as one link would render; false for an empty list.
	 */
	public boolean isRenderLinks() {
		if (links.isEmpty()) {
			return false;
		}
		for (WebLink link : links) {
			if (isLinkRendered(link)) {
				return true;
			}
		}
		return false;
	}

	public String getLinkUrl(WebLink link) {
		// An explicit href wins and is returned as is, without any parameters.
		if (StringLib.isNotEmpty(link.getHref())) {
			return link.getHref();
		}

		if (StringLib.isEmpty(link.getMenuCode())) {
			return null;
		}

		Map<String, String> paramMap = null;
		List<WebLinkParam> params = link.getParams();
		if (ListLib.isNotEmpty(params)) {
			paramMap = new HashMap<String, String>();
			for (WebLinkParam param : params) {
				String paramValue = null;
				// A field-type parameter takes the record's value wrapped by getFieldParam; any
				// other type uses its fixed value. Both then pass through getParamValue.
				if (WebLinkParam.FIELD_TYPE.equals(param.getType())) {
					paramValue = WebLinkParam.getFieldParam(getFieldValue(param.getField()));
				} else {
					paramValue = param.getValue();
				}

				paramMap.put(param.getName(), param.getParamValue(paramValue));
			}
		}
		if (link.isNeedBe()) {
			if (paramMap == null) {
				paramMap = new HashMap<String, String>();
			}
			// beId is added only for links that need a business entity, and a parameter already
			// named beId is not overwritten.
			if (!paramMap.containsKey("beId")) {
				paramMap.put("beId", ConvertLib.toString(getModuleController().getBeId()));
			}
		}
		String frameHash = CawLib.getFrameHash(link.getMenuCode(), paramMap);
		// If no frame hash can be built for the menu code, no URL is given.
		if (StringLib.isEmpty(frameHash)) {
			return null;

		}
		// Returns a JavaScript call that opens the frame in the top window, not a plain URL.
		return "top.myApp.openFrame('#" + frameHash + "')";
	}

	public String getLinkText(WebLink link) {
		if (link == null) {
			return "";
		}
		return link.getUILabel();
	}
}
