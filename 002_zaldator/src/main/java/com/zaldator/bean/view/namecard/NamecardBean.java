/*
 * Application-scoped JSF bean that backs the namecard popup and keeps no state of its own beyond
 * its serial id. Each method fetches the current view's NamecardData through WebUtil.getViewData()
 * and reads tables from its entity: main data, "attachment", "fieldRight" and "formula". The
 * boolean checks decide which buttons, links and fields the page shows, and the text getters
 * format field values by their pattern. The script getters return JavaScript that sets
 * top.location.hash and then closes the namecard in the parent window. printPdf and download
 * handle actions. Edit and lookup rights are cached in view-controller variables, and
 * getIndexClass keeps a counter in the FacesContext, so its results depend on the order of calls
 * during rendering.
 */
package com.zaldator.bean.view.namecard;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.util.FileUtil;
import com.zaldator.bean.util.PrintUtil;
import com.zaldator.bean.view.NamecardData;
import com.zaldator.bean.view.ViewController;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.app.CawAppConfig;
import com.zaldator.core.share.app.ViewTemplate;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.NumberFormatLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.ColorPattern;
import com.zaldator.core.share.meta.pattern.DatePattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.pr.CawReport;
import com.zaldator.core.share.meta.search.NamecardField;
import com.zaldator.core.share.meta.search.NamecardInfo;
import com.zaldator.core.share.meta.search.NamecardOption;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.meta.search.WebLink;
import com.zaldator.core.share.meta.search.WebLinkParam;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.ModuleFuncRight;
import com.zaldator.core.share.util.ireport.IreportParam;
import com.zaldator.telescope.TelescopeCfgDto;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.WebMessage;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.WebFaces;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.SqlTableIteratorModel;
import com.zaldator.web.rfws.RestfulWs;
import com.zaldator.web.rfws.WsFactory;
import com.zaldator.web.rfws.WsType;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.bean.ApplicationScoped;
import javax.faces.bean.ManagedBean;
import javax.faces.context.FacesContext;
import javax.faces.event.ActionEvent;

import org.apache.http.HttpResponse;

@ManagedBean(name = "namecardBean")
@ApplicationScoped
public class NamecardBean implements Serializable {

	private static final long serialVersionUID = 671966563116573627L;

	/**
	 * True only when view data exists and has both an entity and namecard info; every other case
	 * is false.
	 */
	public boolean isSupport() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			if (vd.getEntity() == null) {
				return false;
			}
			if (vd.getNamecard() == null) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * True only when the namecard configures at least one cordchat field; getCordchatScript builds
	 * its list from these same fields.
	 */
	public boolean isCordchatSupport() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			NamecardInfo namecardInfo = vd.getNamecard();
			if (namecardInfo == null) {
				return false;
			}
			List<String> cordchatFields = namecardInfo.getCordchatFields();
			if (cordchatFields == null || cordchatFields.size() == 0) {
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Requires three things in turn: namecard info, access to the "telescope" menu, and a
	 * telescope config with at least one module config.
	 */
	@SuppressWarnings("deprecation")
	public boolean isTelescopeSupport() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			NamecardInfo namecardInfo = vd.getNamecard();
			if (namecardInfo == null) {
				return false;
			}

			if (!UserLib.isMenuAccessible("telescope", 0L)) {
				return false;
			}

			TelescopeCfgDto cfg = namecardInfo.getTelescope();
			if (cfg == null || cfg.getModuleCfgs() == null || cfg.getModuleCfgs().size() == 0) {
				return false;
			}

			return true;
		}
		return false;
	}

	/**
	 * A field name takes precedence over a formula. A hidden right hides the field, and a formula
	 * is hidden if any of its variables is hidden. After that, the field shows only when getText
	 * gives non-empty text. A censored plain field therefore still shows, with the no-right text,
	 * but a censored image field yields "" and is not shown.
	 */
	public boolean isFieldRendered(NamecardField namecardField) {
		if (!StringLib.isEmpty(namecardField.getFieldName())) {
			NamecardData vd = (NamecardData) WebUtil.getViewData();
			if (vd != null) {
				FieldRight right = vd.getFieldRight(namecardField.getFieldName());
				if (right == FieldRight.hidden) {
					return false;
				}
			}
		} else if (!StringLib.isEmpty(namecardField.getFormula())) {
			FieldRight right = getFormulaRight(namecardField.getFormula());
			if (right == FieldRight.hidden) {
				return false;
			}
		}
		String text = getText(namecardField);
		if (StringLib.isEmpty(text)) {
			return false;
		}

		return true;
	}

	/**
	 * Links with an href skip the menu check; a menu link needs the visit right for the view's
	 * beId. In both cases, any field parameter whose right is hidden or censored hides the whole
	 * link.
	 */
	public boolean isLinkRendered(WebLink webLink) {
		if (webLink == null) {
			return false;
		}
		if (StringLib.isEmpty(webLink.getHref())) {
			String menuCode = webLink.getMenuCode();
			if (StringLib.isNotEmpty(menuCode)) {
				// System menu
				NamecardData vd = (NamecardData) WebUtil.getViewData();
				if (vd != null) {
					FrameRight right = WebUtil.getFrameRight(menuCode, vd.getBeId());
					if (!right.isVisit()) {
						return false;
					}
				}
			}
		}
		List<WebLinkParam> params = webLink.getParams();
		if (ListLib.isEmpty(params)) {
			return true;
		}
		for (WebLinkParam param : params) {
			if (!StringLib.isEmpty(param.getField())) {
				FieldRight right = getFieldRight(param.getField());
				if (right == FieldRight.hidden || right == FieldRight.censored) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Rendered only when filedataId converts to a positive number, so a missing or zero id hides
	 * the row.
	 */
	public boolean isAttachRendered(Map<String, Object> attach) {
		if (attach == null) {
			return false;
		}
		long fileId = ConvertLib.toLong(attach.get("filedataId"));
		return fileId > 0 ? true : false;

	}

	/**
	 * A link counts as a system link when it names a menu code; webLink must not be null here.
	 */
	public boolean isSystemLink(WebLink webLink) {
		return !StringLib.isEmpty(webLink.getMenuCode()) ? true : false;
	}

	/**
	 * Needs both a menu config and a right object on the view data, and then returns that right's
	 * visit flag.
	 */
	public boolean isOpenSupport() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			MenuItemConfig menu = vd.getMenuConfig();
			if (menu != null && vd.getRight() != null) {
				return vd.getRight().isVisit();
			}
		}
		return false;
	}

	/**
	 * The result is cached under "editRight" in the view controller, so repeated EL evaluations
	 * reuse it. The first call needs the visit right on the "namecard" frame for the view's beId.
	 * When the view has a menu config and a right, it also needs that right's visit flag. Nothing
	 * is cached when there is no controller.
	 */
	public boolean isEditSupport() {
		ViewController ctrl = WebUtil.getViewController();
		if (ctrl != null && ctrl.getVariable("editRight") != null) {
			return (boolean) ctrl.getVariable("editRight");
		}

		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			boolean editRight = WebUtil.getFrameRight("namecard", vd.getBeId()).isVisit();
			if (editRight && vd.getMenuConfig() != null && vd.getRight() != null) {
				editRight = vd.getRight().isVisit();
			}

			if (ctrl != null)
				ctrl.setVariable("editRight", editRight);
			return editRight;
		}
		return false;
	}

	/**
	 * Same caching pattern as isEditSupport, under "lookRight". It needs the visit right on
	 * "udfLookup", and the lookup type must support user-defined lookups. When a menu config and a
	 * right exist, it also needs the view right's visit flag.
	 */
	public boolean hasLookupRight() {
		ViewController ctrl = WebUtil.getViewController();
		if (ctrl != null && ctrl.getVariable("lookRight") != null) {
			return (boolean) ctrl.getVariable("lookRight");
		}

		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			boolean editRight = WebUtil.getFrameRight("udfLookup", vd.getBeId()).isVisit();
			editRight = editRight && StLookupLib.isSuportUdfLookup(vd.getLookupType());

			if (editRight && vd.getMenuConfig() != null && vd.getRight() != null) {
				editRight = vd.getRight().isVisit();
			}

			if (ctrl != null)
				ctrl.setVariable("lookRight", editRight);
			return editRight;
		}
		return false;
	}

	/**
	 * Offered only when the menu includes the PRINT function; the answer is then the view right's
	 * print flag.
	 */
	public boolean isPrintSupport() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			MenuItemConfig menu = vd.getMenuConfig();
			if (menu != null && menu.withFunc(ModuleFuncRight.PRINT)) {
				return vd.getRight().isPrint();
			}
		}
		return false;
	}

	/**
	 * The menu must offer at least one of upload, delete or view for attachments, and the user
	 * needs the attach-view right. The attachment table must also hold at least one row.
	 */
	public boolean isAttachSupport() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			MenuItemConfig menu = vd.getMenuConfig();
			if (menu == null) {
				return false;
			}

			if (menu.withFunc(ModuleFuncRight.ATTACHUPD) || menu.withFunc(ModuleFuncRight.ATTACHDEL)
					|| menu.withFunc(ModuleFuncRight.ATTACHVIEW)) {
				if (vd.getRight() != null && vd.getRight().isAttachView()) {
					SqlTable attachmentTree = vd.getEntity().getData("attachment");
					if (attachmentTree != null && attachmentTree.size() > 0) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public SqlTable getData() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			return vd.getEntity().getMainData();
		}
		return null;
	}

	/**
	 * Returns the current value of the per-request "fieldIndex" counter, which starts at 0, and
	 * advances it for the next field. Plain and formula fields add 1, and image fields add 2.
	 * Example with text, text, image, text: the calls return 0, 1 and 3, because the image at slot
	 * 2 moves to 3 and then bumps the counter to 5, so the last field gets 5. A field with a name
	 * but no formula never advances the counter while view data exists.
	 */
	public String getIndexClass(NamecardField namecardField) {
		FacesContext context = FacesUtil.getContext();
		int index = (int) context.getAttributes().getOrDefault("fieldIndex", 0);

		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			if (!StringLib.isEmpty(namecardField.getFieldName())) {
				StSearchInfo searchInfo = CawGlobal.getSearchInfo(vd.getLookupType());
				String patternCode = searchInfo.getFieldPattern(namecardField.getFieldName());
				// image fields take two index slots
				if ("imgCode".equals(patternCode)) {
					// An image that would land on slot 2 is pushed to slot 3, so slot 2 stays
					// unused.
					if (index == 2) {
						index++;
					}
					context.getAttributes().put("fieldIndex", index + 2);
				} else {
					context.getAttributes().put("fieldIndex", index + 1);
				}
			} else if (namecardField.getFormula() != null) {
				context.getAttributes().put("fieldIndex", index + 1);
			}
		} else {
			context.getAttributes().put("fieldIndex", index + 1);
		}

		return String.valueOf(index);
	}

	/**
	 * With no view data every field is treated as editable.
	 */
	public FieldRight getFieldRight(String fieldName) {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			return vd.getFieldRight(fieldName);
		}
		return FieldRight.editable;
	}

	/**
	 * Collects the formula's variables and looks up each one in the "fieldRight" table. Only the
	 * first matching row per variable counts. Hidden returns at once, a censored match makes the
	 * result censored, and otherwise the result is readonly. Readonly also covers a formula with
	 * no variables and the case with no view data. Example: variables a_b and c with rows
	 * "a.b"=censored and "c"=editable give censored.
	 */
	public FieldRight getFormulaRight(String formula) {
		// check formula fields
        Set<String> vars = StringLib.getVarsOfFormula(formula);
        if (vars != null && vars.size() > 0) {
        	boolean hidden = false;
        	boolean censored = false;
    		NamecardData vd = (NamecardData) WebUtil.getViewData();
    		if (vd != null) {
    	        SqlTable right = vd.getEntity().getData("fieldRight");
    	        if (right != null && right.size() > 0) {
    	            for (String field : vars) {
    	                // formula variables use '_' in place of '.' and '-'
    	                for (int i = 1, cnt = right.size(); i <= cnt; i++) {
    	                    String rfield = right.getString(i, "field");
    	                    if (field.equals((rfield.replaceAll("\\.|\\-", "_")))) {
    	                    	// The right column must hold the exact name of a FieldRight
    	                    	// constant, because Enum.valueOf throws IllegalArgumentException
    	                    	// for any other text.
    	                    	FieldRight fieldRight = FieldRight.valueOf(right.getString(i, "right"));
    	                    	if (!hidden && fieldRight == FieldRight.hidden) {
    	                    		hidden = true;
    	                    	}
    	                    	if (!censored && fieldRight == FieldRight.censored) {
    	                    		censored = true;
    	                    	}
    	                        break;
    	                    }
    	                }
    	                if (hidden) {
    	                	return FieldRight.hidden;
    	                }
    	            }
    	        }
			}
    		if (censored) {
            	return FieldRight.censored;
            }
        }
		return FieldRight.readonly;
	}

	/**
	 * Wraps the attachment table so the page can iterate its rows.
	 */
	public SqlTableIteratorModel getAttachment() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			return new SqlTableIteratorModel(vd.getEntity().getData("attachment"));
		}
		return null;
	}

	/////////////////////////////////////////

	public String getFieldType(NamecardField namecardField) {
		// The result stays "string" for formula fields, when there is no view data, and for
		// unknown or empty patterns. The special pattern codes are checked before any pattern
		// object is resolved.
		String type = "string";
		if (!StringLib.isEmpty(namecardField.getFieldName())) {
			NamecardData vd = (NamecardData) WebUtil.getViewData();
			if (vd != null) {
				StSearchInfo searchInfo = CawGlobal.getSearchInfo(vd.getLookupType());
				String patternCode = searchInfo.getFieldPattern(namecardField.getFieldName());
				if ("imgCode".equals(patternCode)) {
					type = "image";
				} else if ("fileId".equals(patternCode)) {
					type = "file";
				} else if ("html".equals(patternCode)) {
					 type = "html";
				} else {
					CawPattern pattern = null;
					if (!StringLib.isEmpty(patternCode)) {
						pattern = CawGlobal.getPattern(patternCode);
					}
					if (pattern != null) {
						if (pattern instanceof ColorPattern) {
							type = "color";
						} else if (pattern instanceof DatePattern) {
							type = "date";
						} else if (pattern instanceof LookupPattern) {
							type = "lookup";
						} else if (pattern instanceof NumberPattern) {
							type = "number";
						} else if (pattern instanceof OptionsPattern) {
							type = "options";
						} else if ("boolean".equals(pattern.getType())) {
							type = "boolean";
						}
					}
				}
			}
		}
		return type;
	}

	/**
	 * When the search info names an access field other than "id", the record's value of that field
	 * becomes the id passed to the module. If that value is empty, or there is no such field, the
	 * record id is used.
	 */
	private String getMoudleId(NamecardData vd) {
		StSearchInfo stinfo = CawGlobal.getSearchInfo(vd.getLookupType());

		if (stinfo != null && !StringLib.isEmpty(stinfo.getAccessField())
				&& !"id".equals(stinfo.getAccessField())) {
			String myId = StLookupLib.getStLookupFieldValue(vd.getLookupType(), vd.getId(), stinfo.getAccessField(),
					null, false);
			if (!StringLib.isEmpty(myId)) {
				return myId;
			}
		}
		return String.valueOf(vd.getId());
	}

	/**
	 * Opens the view's own menu with the record id. beId is added only when it is positive and the
	 * menu's module shows the be option.
	 */
	public String getOpenScript() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			Map<String, String> params = new HashMap<>();
			String idstr = getMoudleId(vd);
			params.put("id", idstr);
			String menuCode = vd.getMenuCode();
			if (vd.getBeId() > 0) {
				MenuItemConfig menuItem = CawGlobal.getNavMenu(menuCode);
				if (menuItem != null) {
					Module module = CawGlobal.getModule(menuItem.getModule());
					if (module != null && module.showBeOption()) {
						params.put("beId", String.valueOf(vd.getBeId()));
					}
				}
			}
			return "top.location.hash = '" + WebUtil.getFrameHash(menuCode, params) + "';parent.window.ncHandler.hideNamecard();";
		}
		return "";
	}
	
	/**
	 * Builds a JSON array of the non-empty configured field values from the first main-data row. A
	 * mobile number gets its country code with a '+' ensured. Example: mobileCountry "86" and
	 * mobile "123" give "+86123", while "+86" stays as is. The array is URL-encoded as UTF-8 and
	 * appended to the cordchat server's /talkto/ path, which opens in a new tab.
	 */
	public String getCordchatScript() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			NamecardInfo namecardInfo = vd.getNamecard();
			if (namecardInfo == null) {
				return "";
			}
			List<String> cordchatFields = namecardInfo.getCordchatFields();
			if (cordchatFields == null) {
				return "";
			}
			
			JSONArray arr = new JSONArray();
			for (String field : cordchatFields) {
				String cordchatvalue = vd.getEntity().getMainData().getString(1, field);
					if (!StringLib.isEmpty(cordchatvalue)) {
						if ("mobile".equals(field) && vd.getEntity().getMainData().isFieldExist("mobileCountry")) {
							String mobileCountry = vd.getEntity().getMainData().getString(1, "mobileCountry");
							if (!StringLib.isEmpty(mobileCountry) && mobileCountry.startsWith("+")) {
								arr.add(mobileCountry + cordchatvalue);
							} else if (!StringLib.isEmpty(mobileCountry) && !mobileCountry.startsWith("+")) {
								arr.add("+" + mobileCountry + cordchatvalue);	
							} else {
								arr.add(cordchatvalue);
							}
						} else {
							arr.add(cordchatvalue);
						}
					}
				}
			String server = CawGlobal.getGlobalOption().getCordchatServer();
			try {
				// UTF-8 is always supported by the JVM, so the catch does not fire in practice; if
				// it did, the method would fall through to "".
				return "parent.window.open('" + server + "/talkto/" + URLEncoder.encode(arr.toJSONString(), "UTF-8") + "', '_blank');" + "parent.window.ncHandler.hideNamecard();";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Opens the telescope frame for this record and lookup type. beId comes from the first
	 * main-data row, and only when the access module shows the be option and the column exists.
	 * The search info is read from CawCache here rather than through CawGlobal.getSearchInfo.
	 */
	public String getTelescopeScript() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null && vd.getNamecard() != null && vd.getNamecard().getTelescope() != null) {
			Map<String, String> params = new HashMap<>();
			params.put("recordId", String.valueOf(vd.getId()));
			params.put("lookup", vd.getLookupType());

			StSearchInfo search = (StSearchInfo) CawCache.getObject(StSearchInfo.CACHE_KEY, vd.getLookupType());
			String accessModule = search.getAccessModule();
			if (!StringLib.isEmpty(accessModule)) {
				Module md = CawGlobal.getModule(accessModule);
				if (md.showBeOption() && vd.getEntity().getMainData() != null && vd.getEntity().getMainData().isFieldExist("beId")) {
					params.put("beId", String.valueOf(vd.getEntity().getMainData().getLong(1, "beId")));
				}
			}
			return "top.location.hash = '" + WebUtil.getFrameHash("telescope", params) + "';parent.window.ncHandler.hideNamecard();";
		}
		return "";
	}

	/**
	 * The namecard id is added only when it is positive; the lookup type is always passed.
	 */
	public String getEditScript() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			Map<String, String> params = new HashMap<>();
			if (vd.getNamecardId() > 0) {
				params.put("id", ConvertLib.toString(vd.getNamecardId()));
			}
			params.put("lookupType", String.valueOf(vd.getLookupType()));
			return "top.location.hash = '" + WebUtil.getFrameHash("namecard", params) + "';parent.window.ncHandler.hideNamecard();";
		}
		return "";
	}

	public String getLookupLink() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			Map<String, String> params = new HashMap<>();
			params.put("lookupType", String.valueOf(vd.getLookupType()));
			return "top.location.hash = '" + WebUtil.getFrameHash("udfLookup", params) + "';parent.window.ncHandler.hideNamecard();";
		}
		return "";
	}

	/**
	 * An href is returned unchanged. Without an href or a menu code the result is null. Field-type
	 * parameters take the value from the first main-data row, and the others use their fixed
	 * value. Each value passes through getParamValue under the parameter's name, so a repeated
	 * name keeps the last one. When the link needs a be and none was given, the view's beId is
	 * added. An empty frame hash yields null, and any other result is a javascript: URL.
	 */
	public String getLinkUrl(WebLink link) {
		if (StringLib.isNotEmpty(link.getHref())) {
			return link.getHref();
		}
		if (StringLib.isEmpty(link.getMenuCode())) {
			return null;
		}

		Map<String, String> paramMap = null;
		List<WebLinkParam> params = link.getParams();
		if (ListLib.isNotEmpty(params)) {
			paramMap = new HashMap<>();
			for (WebLinkParam param : params) {
				String paramValue = null;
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
			if (!paramMap.containsKey("beId")) {
				NamecardData vd = (NamecardData) WebUtil.getViewData();
				if (vd != null) {
					paramMap.put("beId", ConvertLib.toString(vd.getBeId()));
				}
			}
		}

		String frameHash = CawLib.getFrameHash(link.getMenuCode(), paramMap);

		if (StringLib.isEmpty(frameHash)) {
			return null;
		}
		return "javascript: top.location.hash = '" + frameHash + "';event.preventDefault();";
	}

	public String getLinkText(WebLink webLink) {
		if (webLink == null) {
			return "";
		}
		return webLink.getUILabel();
	}

	@Deprecated
	public String getAttachmentUrl(Map<String, Object> attach) {
		if (attach.containsKey("filedataId")) {
			long filedataId = ConvertLib.toLong(attach.get("filedataId"));
			return CawGlobal.getWsURL() + "file/getFile/" + filedataId + "?userKey=" + CawContext.getUser().getKey();
		}
		return null;
	}

	/**
	 * A field name takes precedence over a formula. The field path can return null when the value
	 * is null.
	 */
	public String getText(NamecardField namecardField) {
		if (!StringLib.isEmpty(namecardField.getFieldName())) {
			return this.getFieldText(namecardField.getFieldName());
		}
		return this.getFormulaText(namecardField.getFormula());
	}

	/**
	 * Censored formulas show the no-right text. Otherwise the precomputed value comes from the
	 * first "formula" row whose formula text matches exactly, and "" is returned when no row
	 * matches.
	 */
	private String getFormulaText(String formula) {
		if (StringLib.isEmpty(formula)) {
			return "";
		}

		FieldRight right = getFormulaRight(formula);
		if (right == FieldRight.censored) {
			return WebFaces.getNoRightText();
		}
		
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			SqlTable formulaTable = vd.getEntity().getData("formula");
			if (formulaTable != null && formulaTable.size() > 0) {
				for (int i = 1, cnt = formulaTable.size(); i <= cnt; i++) {
					if (formulaTable.getString(i, "formula").equals(formula)) {
						return formulaTable.getString(i, "value");
					}
				}
			}
		}

		return "";
	}

	/**
	 * An explicit message key takes precedence, then the search info's message for the field. The
	 * raw field name is returned only when there is no view data or no search info.
	 */
	public String getFieldLabel(NamecardField namecardField) {
		if (StringLib.isNotEmpty(namecardField.getMess())) {
			return CawGlobal.getMess(namecardField.getMess());
		}

		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			StSearchInfo searchInfo = CawGlobal.getSearchInfo(vd.getLookupType());
			if (searchInfo != null) {
				return CawGlobal.getMess(searchInfo.getFieldMess(namecardField.getFieldName()));
			}
		}

		return namecardField.getFieldName();
	}

	/**
	 * Reads row 1 of the main data, the tables being indexed from 1. It returns null when the view
	 * data or entity is missing or the table is empty.
	 */
	private Object getFieldValue(String field) {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd == null) {
			return null;
		}

		if (vd.getEntity() == null) {
			return null;
		}
		SqlTable data = vd.getEntity().getMainData();

		if (data == null || data.size() == 0) {
			return null;
		}

		return data.getValue(1, field);
	}

	/**
	 * The checks run in this order: a null value returns null, a censored field returns the
	 * no-right text (or "" for images), images return the raw code, and file ids return a label
	 * with the id. The value is then formatted by its pattern. Example: a NumberPattern with
	 * length 10 and decimal 2 gives 8 integer and 2 fraction digits, grouped with ',' unless noSep
	 * is set.
	 */
	private String getFieldText(String field) {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			Object value = getFieldValue(field);
			if (value == null) {
				return null;
			}

			StSearchInfo searchInfo = CawGlobal.getSearchInfo(vd.getLookupType());
			String patternCode = searchInfo.getFieldPattern(field);

			FieldRight right = vd.getFieldRight(field);
			if (right == FieldRight.censored) {
				if ("imgCode".equals(patternCode)) {
					return "";
				}
				return WebFaces.getNoRightText();
			}

			if ("imgCode".equals(patternCode)) {
				return value.toString();
			} else if ("fileId".equals(patternCode)) {
				// Only a Long zero counts as "no file" here, since equals compares against a boxed
				// Long.
				if (value.equals(0L)) {
					return "";
				}
				return CawGlobal.getMess("core.file") + "(" + value.toString() + ")";
			}

			CawPattern pattern = null;
			if (!StringLib.isEmpty(patternCode)) {
				pattern = CawGlobal.getPattern(patternCode);
			}
			if (pattern == null) {
				if (value instanceof Date) {
					return DateLib.dateToString((Date) value);
				}
				return value.toString();
			} else if (value instanceof Number && pattern instanceof NumberPattern) {
				int length = ((NumberPattern) pattern).getLength();
				int decimal = ((NumberPattern) pattern).getDecimal();
				if (((NumberPattern) pattern).isNoSep()) {
					return NumberFormatLib.getFormat(length - decimal, decimal, '.').format(value);
				} else {
					return NumberFormatLib.getFormat(length - decimal, decimal, '.', ',').format(value);
				}
			} else if (pattern instanceof OptionsPattern) {
				OptionsPattern optionsPattern = (OptionsPattern) pattern;
				List<OptionItem> items = optionsPattern.getItems();
				// When no option value matches, the loop ends and the raw value's toString is
				// returned below.
				for (OptionItem item : items) {
					if (StringLib.isEqual(item.getValue(), ConvertLib.toString(value))) {
						return CawGlobal.getMess(item.getLabel());
					}
				}
			} else if(pattern instanceof DatePattern) {
				Date date = (Date) value;
				// Only the pattern code "datetime" includes the time; every other date pattern
				// shows the date alone. DateLib's empty-date check turns the empty sentinel into
				// "".
				if ("datetime".equals(pattern.getCode())) {
					if (DateLib.isEmptyDateTime(date)) {
						return "";
					}
					return DateLib.dateTimeToString(date);
				} else {
					if (DateLib.isEmptyDate(date)) {
						return "";
					}
					return DateLib.dateToString(date);					
				}
			} else {
				// Boolean patterns return one of two fixed tokens, "cf-checkmark" for true and
				// "cf-cross2" for false, instead of the value itself.
				if ("boolean".equals(pattern.getType())) {
					if (ConvertLib.toBoolean(value)) {
						return "cf-checkmark";
					} else {
						return "cf-cross2";
					}
				}
			}

			return value.toString();
		}

		return null;
	}

	/**
	 * Returns null when the namecard names no image field, that field is censored or hidden, or
	 * the main table is empty. Otherwise it returns the image field's value from row 1.
	 */
	public String getImageCode() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			NamecardInfo namecard = vd.getNamecard();
			if (StringLib.isEmpty(namecard.getImgCode())) {
				return null;
			}
			FieldRight right = vd.getFieldRight(namecard.getImgCode());

			if (right == FieldRight.censored || right == FieldRight.hidden) {
				return null;
			}
			SqlTable data = vd.getEntity().getMainData();
			if (data.size() == 0) {
				return null;
			}
			return data.getString(1, namecard.getImgCode());
		}
		return null;
	}

	/**
	 * The namecard's own src is used unless the option names a template that has a page URL. The
	 * result falls back to the vertical namecard page and always gets a leading slash, for example
	 * "view/x.xhtml" becomes "/view/x.xhtml".
	 */
	public String getTemplateSrc() {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			NamecardInfo namecard = vd.getNamecard();
			NamecardOption namecardOption = vd.getNamecardOption();
			
			String src = namecard.getSrc();
			if (namecardOption != null) {
				String templateCode = namecardOption.getTemplate();
				if (!StringLib.isEmpty(templateCode)) {
					ViewTemplate template = CawAppConfig.getTemplate(templateCode);
					if (template != null && !StringLib.isEmpty(template.getPageUrl())) {
						src = template.getPageUrl();
					}
				}
			}
			if (StringLib.isEmpty(src)) {
				src = "/view/namecard/verticalNamecard.xhtml";
			}
			if (!src.startsWith("/")) {
				src = "/" +  src;
			}
			return src;
		}
		return null;
	}
	
	/**
	 * Needs a menu config that has a module. The beId comes from the main data. The provider code
	 * for the menu and beId selects the default report, which supplies the DTO class name. The DTO
	 * is then filled and posted to the jrPrint/printPdf service, both as the body and as query
	 * parameters. On success the file names, directory and labels go back to the client as
	 * callback parameters; on failure the user sees an error and a printFail flag.
	 */
	public void printPdf(String action) {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		MenuItemConfig menu = vd.getMenuConfig();
		if (menu == null) {
			return;
		}

		String module = menu.getModule();
		if (StringLib.isEmpty(module)) {
			return;
		}

		long beId = ConvertLib.toLong(getFieldValue("beId"));
		String providerCode = PrintUtil.getDefaultProviderCode(menu.getCode(), beId);
		CawReport defaultReport = CawGlobal.getReportByProviderCode(providerCode);
		String reportDtoName = defaultReport.getReportDto();
		
		UserDto user = WebUtil.getCurrentUserInfo();

		IreportParam reportDto = PrintUtil.initReportDtoByDefault(reportDtoName, beId, module, providerCode, menu.getCode());
		if (StringLib.isEmpty(reportDto.getReportCode())) {
			reportDto.setReportCode(defaultReport.getCode());
		}
		// A fresh unique key is generated for each print request and set on the report DTO.
		String progressKey = "progressKey" + StringLib.genUqKey();
		reportDto.setProgressKey(progressKey);
		reportDto.setBeId(beId);
		// An unset or unknown language code falls back to the current user's language.
		if (StringLib.isEmpty(reportDto.getLangCode())) {
			reportDto.setLangCode(user.getLang());
		} else {
			MyMessLang lang = MessLib.getMessInfo().getLang(reportDto.getLangCode());
			if (lang == null) {
				reportDto.setLangCode(user.getLang());
			}
		}
		// The record id is registered under the key "main" for the report.
		reportDto.addId("main", vd.getId());

		RestfulWs ws = WsFactory.createWS("jrPrint/printPdf", WsType.post);
		ws.setObject(reportDto);
		ws.addQueryParam("paramDto", JSON.toJSONString(reportDto));
		ws.addQueryParam("dtoClass", reportDtoName);
		ws.addQueryParam("menuCode", menu.getCode());
		HttpResponse response = ws.sendRequest();

		if (WsFactory.isResponseOK(response)) {
			JSONObject jsObject = JSON.parseObject(WsFactory.resolveResponse(response));
			JSONArray paths = jsObject.getJSONArray("fileNames");

			String langCode = reportDto.getLangCode();
			MyMessLang lang = MessLib.getMessInfo().getLang(langCode);

			// The language sent back to the client works like this: an unknown code falls back to
			// the user's language, and a system language keeps its code. Any other language maps
			// to its i18n key, unless it is an i18n language itself, in which case the user's
			// language is used.
			if (lang == null) {
				langCode = user.getLang();
			} else if (!lang.isSysMess()) {
				if (!lang.isI18nLang()) {
					langCode = lang.getI18nLangKey();
				} else {
					langCode = user.getLang();
				}
			}

			FacesUtil.getAssistant().addCallbackParam("beId", beId);
			FacesUtil.getAssistant().addCallbackParam("module", module);
			FacesUtil.getAssistant().addCallbackParam("providerCode", providerCode);
			FacesUtil.getAssistant().addCallbackParam("fileName",  paths.toJSONString());
			FacesUtil.getAssistant().addCallbackParam("lang", langCode);
			FacesUtil.getAssistant().addCallbackParam("fileDir", jsObject.getString("fileDir"));
			FacesUtil.getAssistant().addCallbackParam("columnName",  CawGlobal.getMess("fileList"));
			FacesUtil.getAssistant().addCallbackParam("allFile",  CawGlobal.getMess("allFile"));
			FacesUtil.getAssistant().addCallbackParam("menuCode", menu.getCode());
		} else {
			MessageUtil.postNotice(WebMessage.MessageType.ERROR, WebUtil.encodeMess("printFail"), true);
			FacesUtil.getAssistant().addCallbackParam("printFail", true);
		}
	}
	
	/**
	 * Delegates to printPdf with the mode name "print".
	 */
	public void print(ActionEvent data) {
		printPdf("print");
	}
	
	/**
	 * Delegates to printPdf with the mode name "preview".
	 */
	public void preview(ActionEvent data) {
		printPdf("preview");
	}
	
	/**
	 * The attachment id comes from the "fileid" attribute of the clicked component, and nothing
	 * happens when it is missing or zero. Each matching row starts a direct download when it has
	 * no password. If it has one, a password-check dialog opens that receives the file id and the
	 * password.
	 */
	public void download(ActionEvent data) {
		NamecardData vd = (NamecardData) WebUtil.getViewData();
		if (vd != null) {
			SqlTable attachment = vd.getEntity().getData("attachment");
			Long id = ConvertLib.toLong(data.getComponent().getAttributes().get("fileid"));
	
			if (id > 0) {
				// Iterating the table yields row numbers, which the getters below use.
				for (int i : attachment) {
					if (attachment.getLong(i, "id") == id) {
						String fileName = attachment.getString(i, "desc");
						// The extension is taken from the stored code from its last dot onward.
						// Example: desc "Contract" with code "scan.pdf" gives "Contract.pdf", and
						// a code without a dot leaves the name as it is.
						if (attachment.getString(i, "code").lastIndexOf('.') != -1) {
							fileName += attachment.getString(i, "code").substring(attachment.getString(i, "code").lastIndexOf('.'));
						}
						if (attachment.getString(i, "password").isEmpty()) {
							FileUtil.downloadFile(attachment.getLong(i, "filedataId"), fileName);
						} else {
							CawDialog dialog = CawDialog.createDialog("/view/dialog/attach/attachCheckPwd.faces");
		
							dialog.addRequestParam("title", fileName);
							dialog.addParam("filedataId", attachment.getLong(i, "filedataId"));
							dialog.addParam("password", attachment.getString(i, "password"));
							WebUtil.showDialog(dialog);
						}
					}
				}
			}
		}
	}

}
