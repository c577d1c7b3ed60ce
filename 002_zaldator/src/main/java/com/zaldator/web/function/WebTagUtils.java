/*
 * Static helpers annotated with @CawFunctionTag, several under an explicit tagName, for pages to
 * call: mapping component IDs, resolving localized and formatted messages, menu and record rights,
 * URL coding, paging choices, diagram loading, language options and watermark text. Most read
 * global settings through CawGlobal, or request and user state through FacesUtil, WebUtil and
 * CawContext. The only state held in the class is the cached version string. The message helpers
 * chain: getFormatMess calls the one-argument getMess, which picks a language and then calls the
 * two-argument getMess.
 */
package com.zaldator.web.function;

import com.alibaba.fastjson.JSON;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.session.UserController;
import com.zaldator.bean.view.FrameData;
import com.zaldator.bean.view.ViewData;
import com.zaldator.bean.view.module.udfNote.UdfNoteUtil;
import com.zaldator.core.share.app.App;
import com.zaldator.core.share.app.AppManager;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FilterGroupDto;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UdfNote;
import com.zaldator.core.share.dto.ge.Grwm;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.MathLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.UserLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.SlCacheKey;
import com.zaldator.core.share.payinfo.PayInfoLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.web.rfws.WsType;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.fde.Ec;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.CaptchaImageLibrary;
import com.zaldator.ui.config.CawFunctionLib;
import com.zaldator.ui.config.CawFunctionTag;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.LookupViewUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.mlookup.MultiLookupModel;
import com.zaldator.web.config.CawCaptchaImage;
import com.zaldator.web.config.SearchTableModel;
import com.zaldator.web.diagram.DiagramObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.http.HttpResponse;

@CawFunctionLib
public class WebTagUtils {

  /**
   * Retrieve the webID of the given component.
   *
   * @param orginalId - the orginal ID of the component.
   * @return the webID prefixed with ":", or "" if it is not found.
   */
  @CawFunctionTag
  public static String webID(String orginalId) {
    String realId = null;
    UIViewRoot root = FacesUtil.getViewRoot();
    // The map from original IDs to real IDs is kept as a view-root attribute; when it is absent or
    // has no entry for the ID, the result is the empty string rather than null.
    @SuppressWarnings("unchecked")
    Map<String, String> natureIdMap = (Map<String, String>) root.getAttributes().get("com.zaldator.web.natrueIdMap");

    if (natureIdMap != null) {
      realId = natureIdMap.get(orginalId);
    }

    if (realId == null) {
      return "";
    }

    // An ID "name" mapped to "form:name" comes back as ":form:name".
    realId = ":" + realId;

    return realId;
  }

  @CawFunctionTag(tagName = "isDebug")
  public static boolean isDebug() {
    return WebUtil.isDebug();
  }

  /**
   * Random pick a object
   */
  @CawFunctionTag(tagName = "random")
  public static Object randomObject(List<Object> objs) {
    int len = objs.size();
    int pointer = MathLib.nextInt(len);
    return objs.get(pointer);
  }

  /**
   * Retrieve the webIDs of the given components.
   *
   * @param orginalIds - the orginal IDs, separated by whitespace.
   * @return the webIDs separated by a space.
   */
  @CawFunctionTag
  public static String webIDs(String orginalIds) {
    StringBuilder realIds = new StringBuilder();
    // Splits on runs of whitespace and resolves each ID through webID, where unknown IDs
    // contribute an empty string. For "a b", with only a mapped to "f:a", the builder holds ":f:a
    // " and trim returns ":f:a".
    for (String orginalId : orginalIds.split("\\s+")) {
      if (realIds.length() > 0) {
        realIds.append(" ");
      }
      realIds.append(webID(orginalId));
    }
    return realIds.toString().trim();
  }

  @CawFunctionTag(tagName = "mess")
  public static String getMess(String messCode) {
    FacesContext context = FacesUtil.getContext();
    // The language comes from the session attribute first, then from the request cookie, and falls
    // back to MessLib.sys_en only when the session value is empty and the cookie gives null.
    String lang = (String) context.getExternalContext().getSessionMap().get("language");
    if (StringLib.isEmpty(lang)) {
      lang = FacesUtil.getRequestCookieValue(context, "language");
    }
    if (lang != null) {
      return getMess(lang, messCode);
    }
    return getMess(MessLib.sys_en, messCode);
  }

  @CawFunctionTag(tagName = "lmess")
  public static String getMess(String langCode, String messCode) {
    String mess = CawGlobal.getMess(langCode, messCode);
    // A missing or empty message falls back to the code itself, so the page shows the code text
    // instead of a blank.
    if (mess != null && !mess.isEmpty()) {
      return mess;
    }
    return messCode;
  }


  @CawFunctionTag(tagName = "formatMess")
  public static String getFormatMess(String messCode, Object param) {
    // The looked-up text is used as a String.format pattern: a message "%s rows" with param 5
    // gives "5 rows"; mismatched placeholders follow String.format rules.
    String mess = getMess(messCode);
    if (mess != null) {
      mess = String.format(mess, param);
    }
    return mess;
  }

  @CawFunctionTag(tagName = "formatMess2")
  public static String getFormatMess(String messCode, Object param0, Object param1) {
    // Same as the one-parameter form, with both arguments filling the pattern in order.
    String mess = getMess(messCode);
    if (mess != null) {
      mess = String.format(mess, param0, param1);
    }
    return mess;
  }

  @CawFunctionTag(tagName = "formatMess3")
  public static String getFormatMess(String messCode, Object param0, Object param1, Object param2) {
    String mess = getMess(messCode);
    if (mess != null) {
      mess = String.format(mess, param0, param1, param2);
    }
    return mess;
  }

  @CawFunctionTag(tagName = "menuConfig")
  public static MenuItemConfig getMenuConfig(String menuCode) {
    return CawGlobal.getNavMenu(menuCode);
  }

  @CawFunctionTag(tagName = "frameRight")
  public static FrameRight getFrameRight(String menuCode, long beId) {
    return WebUtil.getFrameRight(menuCode, beId);
  }

  @CawFunctionTag(tagName = "visitMenu")
  public static boolean isMenuVisitable(String menuCode, long beId) {
    // Calls isVisit directly on the result, so it relies on WebUtil.getFrameRight returning an
    // object.
    return WebUtil.getFrameRight(menuCode, beId).isVisit();
  }

  @CawFunctionTag(tagName = "accessRecord")
  public static boolean isRecordAccessible(String menuCode, long id, long beId) {
    return UserLib.isRecordAccessible(menuCode, id, beId);
  }

  @CawFunctionTag(tagName = "resourceUrl")
  public static String getResourceUrl(String name, String library) {
    return RenderUtil.getResourceURL(FacesUtil.getContext(), name, library);
  }

  @CawFunctionTag(tagName = "webUrl")
  @Deprecated
  public static String getWebUrl(String url) {
    // Plain concatenation: a base "B" with url "/x" gives "B/x"; no slash is added or removed.
    return CawGlobal.getWebURL() + url;
  }

  /**
   * encode the URL.
   *
   * @param url
   * @return If UnsupportedEncodingException, return original url
   */
  @CawFunctionTag
  public static String encodeURL(String url) {
    try {
      // URLEncoder turns spaces into "+" and reserved characters into %XX, so "a b/c" becomes
      // "a+b%2Fc". Every Java platform must support UTF-8, so the catch branch is not expected to
      // run.
      return URLEncoder.encode(url, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return url;
    }
  }

  /**
   * decode the URL.
   *
   * @param url
   * @return original url If UnsupportedEncodingException
   */
  @CawFunctionTag
  public static String decodeURL(String url) {
    try {
      // Reverses encodeURL: "a+b%2Fc" decodes back to "a b/c".
      return URLDecoder.decode(url, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return url;
    }
  }

  @CawFunctionTag
  public static SlCacheKey lookupKey(String lookupType, long id) {
    // The key combines the lookup type, record id and language. The language is the current user's
    // when set, otherwise MessLib.sys_en, so the same id yields a different key for each language.
    SlCacheKey key = new SlCacheKey();
    key.setStType(lookupType);
    key.setId(id);
    UserDto user = CawContext.getUser();
    String lang = MessLib.sys_en;
    if (user != null && !StringLib.isEmpty(user.getLang())) {
      lang = user.getLang();
    }
    key.setLang(lang);
    return key;
  }

  @CawFunctionTag(tagName = "watermark")
  public static Grwm getWatermarkSetting() {
    return CawGlobal.getGlobalOption().getWatermarkSetting();
  }


  @CawFunctionTag(tagName = "pagelist")
  public static int[] getQueryNumOption() {
    // Returns page-size choices only when the "queryNum" pattern is an OptionsPattern with at
    // least one item and a value class of exactly "Integer"; any other case yields an empty array,
    // not null. Items "10", "20", "50" give {10, 20, 50}, each converted by MathLib.getIntVal in
    // list order.
    CawPattern queryNumPatt = CawGlobal.getPattern("queryNum");
    if (queryNumPatt instanceof OptionsPattern) {
      List<OptionItem> options = ((OptionsPattern) queryNumPatt).getItems();
      String valueClass = ((OptionsPattern) queryNumPatt).getValueClass();
      if (options != null && options.size() > 0 && StringLib.isEqual("Integer", valueClass)) {
        int[] pageList = new int[options.size()];
        int i = 0;
        for (OptionItem option : options) {
          pageList[i] = MathLib.getIntVal(option.getValue());
          i++;
        }
        return pageList;
      }
    }
    return new int[0];
  }

  @CawFunctionTag(tagName = "pagesize")
  public static int getPageSize(String view) {
    return UserLib.getQueryPageSize(view);
  }

  /**
   * get the default show for split condition combox.
   *
   * @param searchModel
   * @param showFooterFilter include the footer filter or not
   */
  @CawFunctionTag(tagName = "splitshow")
  public static String getSplitDefShow(SearchTableModel searchModel, boolean showFooterFilter) {
    FilterGroupDto filterData = searchModel.getFilterData();
    // The footer filter is passed only when showFooterFilter is true; otherwise LookupViewUtil
    // receives null for it.
    FilterGroupDto footerFilterData = null;
    if (showFooterFilter) {
      footerFilterData = searchModel.getFooterFilterData();
    }
    boolean isFormatShowCondition = searchModel.isFormatShowLookupFilter();
    return LookupViewUtil.getSplitDefShow(filterData, footerFilterData, isFormatShowCondition);
  }

  /**
   * format date Time.
   *
   * @param date
   * @return the formatted date time, or "" if the date is null or empty
   */
  @CawFunctionTag(tagName = "formatDateTime")
  public static String formatDateTime(Date date) {
    // Both a null date and one that DateLib treats as an empty date time produce "", so neither
    // reaches dateTimeToString.
    if (date == null || DateLib.isEmptyDateTime(date)) {
      return "";
    }

    return DateLib.dateTimeToString(date);
  }

  /**
   * get the diagram of tab.
   *
   * @param id
   * @return the diagram, or null if it cannot be read
   */
  @CawFunctionTag(tagName = "readDiagram")
  public static DiagramObject getDiagram(long id) {
    // Id 0 short-circuits to an empty diagram without calling the web service.
    if (id == 0) {
      return new DiagramObject();
    }
    // Reads the graphMenu entity with a GET call, passing the id as a query parameter.
    WsParameter param = WsLib.createWsParam("entity/read/graphMenu", WsType.get);
    param.addQueryParam("id", String.valueOf(id));

    HttpResponse response = WsLib.callWs(param);
    if (WsLib.isResponseOK(response)) {
      String entryJson = WsLib.resolveResponse(response);
      if (!StringLib.isEmpty(entryJson)) {
        SqlEntity entity = JSON.parseObject(entryJson, SqlEntity.class);
        SqlTable mainData = entity.getMainData();
        // Takes the "diagram" column at row 1 of the entity's main data. A blank value yields an
        // empty DiagramObject, while a failed response or an empty body falls through to null, so
        // callers can tell an unset diagram from a failed read.
        String diagram = mainData.getString(1, "diagram");
        if (!StringLib.isEmpty(diagram)) {
          return JSON.parseObject(diagram, DiagramObject.class);
        }
        return new DiagramObject();
      }
    }

    return null;
  }

  @CawFunctionTag(tagName = "captchaImageLibrary")
  public static CaptchaImageLibrary getCaptchaImageLibrary() {
    return CawCaptchaImage.getInstance();
  }

  @CawFunctionTag(tagName = "getIdArrayModel")
  public static MultiLookupModel getIdArrayModel() {
    return WebUtil.idArrayModel;
  }


  @CawFunctionTag(tagName = "isMobileDevice")
  public static boolean isMobileDevice() {
    return WebUtil.isMobileDevice();
  }


  @CawFunctionTag(tagName = "isApDebug")
  public static boolean isApDebug() {
    return CawLib.isApDebug();
  }


  @CawFunctionTag(tagName = "isNeedEncodeReqParam")
  public static boolean isNeedEncodeReqParam() {
    return WebUtil.isNeedEncodeReqParam();
  }

  /**
   * Cache for getVersion, filled on the first call and kept for the life of the class.
   */
  private static String version = null;

  /**
   * get version of the caw app.
   *
   * @return String version
   */
  @CawFunctionTag(tagName = "version")
  public static String getVersion() {
    if (version == null) {
      // Scans every registered app; if several are named "caw", the last one's version wins,
      // prefixed with "V".
      for (App app : AppManager.getAppList()) {
        if ("caw".equals(app.getName())) {
          version = "V" + app.getVersion();
        }
      }
      // Falls back to "V6.0" when no caw app exists or the built string is under three characters;
      // for example, version "6" gives "V6", which is replaced.
      if (version == null || version.length() < 3) {
        version = "V6.0";
      }
    }
    return version;
  }

  /**
   * get the language options.
   *
   * @param includeExpired include expired language or not
   * @return language list
   */
  @CawFunctionTag(tagName = "getLangOptions")
  public static List<ComboOption> getLangOptions(boolean includeExpired) {
    List<ComboOption> result = new ArrayList<>();
    List<MyMessLang> langList = MessLib.getMessInfo().getLangList();
    // Each language becomes a ComboOption, with its description as label and its key as value, in
    // the order of MessLib's list; expired languages are skipped unless includeExpired is true.
    for (MyMessLang lang : langList) {
      if (!includeExpired && lang.isExpired()) {
        continue;
      }
      ComboOption option = new ComboOption();
      option.setLabel(lang.getDesc());
      option.setValue(lang.getKey());
      result.add(option);
    }
    return result;
  }

  /**
   * get the style of imgObjectFit.
   *
   * @return String
   */
  @CawFunctionTag(tagName = "imgObjectFit")
  public static String imgObjectFit() {
    return CawGlobal.getGlobalOption().getImgObjectFit();
  }

  /**
   * check whether the menu is an EBI menu.
   *
   * @return boolean
   */
  @CawFunctionTag(tagName = "isEBIMenu")
  public static boolean isEBIMenu(String menuCode) {
    MenuItemConfig menuItemConfig = CawGlobal.getNavMenu(menuCode);
    // An unknown menu code returns false rather than throwing.
    return menuItemConfig != null && "EBI".equals(menuItemConfig.getmType());
  }

  @CawFunctionTag(tagName = "toJSONString")
  public static String toJSONString(Object object) {
    return JSON.toJSONString(object);
  }


  /**
   * get the webDateFormat.
   *
   * @return String dateFormat
   */
  @CawFunctionTag(tagName = "getWebDateFormat")
  public static String getWebDateFormat() {
    return CawGlobal.getGlobalOption().getWebDateFormat();
  }


  @CawFunctionTag(tagName = "isShowCopyTabIDIcon")
  public static boolean isShowCopyTabIDIcon() {
    UserController userController = WebUtil.getUserController();
    // Without a user controller the icon stays hidden.
    if (userController != null)
      return userController.isShowCopyTabIDIcon();
    else
      return false;
  }


  @CawFunctionTag(tagName = "isShowTabNoteIcon")
  public static boolean isShowTabNoteIcon(String tabId) {
    // Needs a logged-in user and a FrameData view. Notes are looked up for the frame's menu code,
    // the given tab and the user's language, and any non-empty result shows the icon.
    if (CawContext.getUser() == null) {
      return false;
    }
    ViewData viewData = WebUtil.getViewData();
    if (viewData instanceof FrameData) {
      FrameData frameData = (FrameData) viewData;
      String lang = CawContext.getUser().getLang();
      List<UdfNote> notes = UdfNoteUtil.getTabNote(frameData.getMenuCode(), tabId, lang);
      return !ListLib.isEmpty(notes);
    }
    return false;
  }


  @CawFunctionTag(tagName = "unescapeHtml")
  public static String unescapeHtml(String html) {
    return StringEscapeUtils.unescapeHtml(html);
  }

  @CawFunctionTag(tagName = "isShowGlobalWm")
  public static boolean isShowGlobalWm() {
    // True exactly when getGlobalWm yields non-empty text.
    String info = getGlobalWm();
    if (!StringLib.isEmpty(info)) {
      return true;
    }
    return false;
  }


  @CawFunctionTag(tagName = "getGlobalWm")
  public static String getGlobalWm() {
    // The checks run in a fixed order and the first match wins: the AWS SaaS case suppresses all
    // text, then come development copy, unpaid app, and finally a server that requires
    // registration but lacks it. A development copy that is also unpaid shows " Development Copy
    // ".
    if (CawLib.isAwsSaas()) {
      return "";
    }
    if (Ec.isDevCopy()) {
      return " Development Copy ";
    }
    if (PayInfoLib.isNotPay()) {
      return "App unpurchased";
    }
    if (Ec.isAppServer_regReq() && !Ec.isAppServer_reged()) {
      return "Server Unregistered";
    }

    return "";
  }
}
