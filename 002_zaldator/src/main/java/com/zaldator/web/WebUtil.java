/*
 * Static helpers for the JSF web layer: resolving client addresses from proxy headers, looking up
 * data dictionary entries, messages and patterns, and reaching session and view state. Per-view
 * state lives in the UIViewRoot attribute map, which holds the visibility, render, readonly and
 * disabled id lists and the natural-id map that getFacesId, update and partialUpdate use to
 * resolve ids. Dialogs, frames, links and guides are opened by building JavaScript and queuing it
 * on FacesAssistant, so it runs in the browser once the response arrives. Layouts are fetched from
 * a lazily looked-up FrameRestful service and parsed with fastjson. The remaining methods check
 * required inputs, post messages, and encode text for HTML, JavaScript, JSON, regex and script
 * blocks.
 */
package com.zaldator.web;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zaldator.CawContext;
import com.zaldator.UserDto;
import com.zaldator.bean.session.UserController;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.DialogData;
import com.zaldator.bean.view.FrameData;
import com.zaldator.bean.view.ResetRightData;
import com.zaldator.bean.view.ViewController;
import com.zaldator.bean.view.ViewData;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.app.CawAppConfig;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.dto.FrameBeInfo;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.dto.UserRightInfo;
import com.zaldator.core.share.dto.ge.GlobalSetting;
import com.zaldator.core.share.lib.CawLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.DateLib;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.NumberFormatLib;
import com.zaldator.core.share.lib.RestFulLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.message.CawError;
import com.zaldator.core.share.message.CheckMsg;
import com.zaldator.core.share.message.CheckMsgLib;
import com.zaldator.core.share.message.MsgLocator;
import com.zaldator.core.share.meta.IconInfo;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdLib;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.mess.MessInfo;
import com.zaldator.core.share.meta.mess.MessLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.core.share.meta.navmenu.MenuHelper;
import com.zaldator.core.share.meta.navmenu.MenuIcon;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.navmenu.MenuParam;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.DatePattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.restful.FrameRestful;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.core.share.util.JNDILocator;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.application.WebClient;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.config.ImageImpl;
import com.zaldator.ui.expression.SearchExpressionFacade;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebMessage.MessageType;
import com.zaldator.web.component.ComponentRequiredValidator;
import com.zaldator.web.component.LocaleSensitive;
import com.zaldator.web.component.dialog.ExpressionCallback;
import com.zaldator.web.component.mlookup.IdArrayModel;
import com.zaldator.web.component.mlookup.MultiLookupModel;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.CawDialog.DialogTarget;
import com.zaldator.web.config.DialogCallback;
import com.zaldator.web.config.FacesInfo;
import com.zaldator.web.config.Layout;
import com.zaldator.web.config.LayoutEntry;
import com.zaldator.web.config.LayoutPanel;
import com.zaldator.web.config.LayoutTab;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.config.NoTypeFaces;
import com.zaldator.web.config.UdfComponent;
import com.zaldator.web.config.UdfFieldComponent;
import com.zaldator.web.config.UserConfig;
import com.zaldator.web.handler.CustomLayoutHandler;
import com.zaldator.web.util.MessageUtil;
import com.sun.faces.io.FastStringWriter;
import com.sun.faces.util.HtmlUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.application.ConfigurableNavigationHandler;
import javax.faces.application.FacesMessage;
import javax.faces.application.FacesMessage.Severity;
import javax.faces.application.NavigationCase;
import javax.faces.application.ProjectStage;
import javax.faces.application.ViewHandler;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.UINamingContainer;
import javax.faces.component.UIViewRoot;
import javax.faces.component.visit.VisitCallback;
import javax.faces.component.visit.VisitContext;
import javax.faces.component.visit.VisitResult;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.apache.http.HttpResponse;

/**
 * Every member is static. The one field that is reassigned is frameEJB, which is looked up lazily
 * and then shared by every caller of the layout methods.
 */
public class WebUtil {
	
	/**
	 * Matches a closing script tag followed either directly by ">" or by whitespace, attributes
	 * and ">", ignoring case. "</SCRIPT >" and "</script x>" match, while "</scripts>" does not
	 * because the character after "script" must be ">" or whitespace. encodeScriptTag uses it.
	 */
	private static Pattern SCRIPT_CLOSE_TAG_PATTERN = Pattern.compile("</script(>|\\s+[^>]*>)", Pattern.CASE_INSENSITIVE);

	/**
	 * Builds the context path, a "/" only when the page name lacks one, the page name and
	 * ".faces". With context "/app", both "home" and "/home" give "/app/home.faces".
	 */
	public static String getPages(HttpServletRequest httpReq, String pageName){
		StringBuilder toUrl = new StringBuilder(httpReq.getContextPath());
		if(!pageName.startsWith("/")){
			toUrl.append("/");
		}
		toUrl.append(pageName).append(".faces");
		return toUrl.toString();
	}
	
	/**
	 * Describes the remote address, plus the forwarded address and the login address when they differ.
	 */
	public static String getIpInfo(HttpServletRequest req, String loginIp){
		String result = null;
		String mClientIP = req.getRemoteAddr();
		result = mClientIP;
		String mRealIP = req.getHeader("x-forwarded-for");
		if(mRealIP == null || mRealIP.isEmpty() 
				|| "unknown".equalsIgnoreCase(mRealIP) || "0.0.0.0".equalsIgnoreCase(mRealIP)){
			mRealIP = req.getHeader("Proxy-Client-IP");
		}
		if(mRealIP == null || mRealIP.isEmpty() 
				|| "unknown".equalsIgnoreCase(mRealIP) || "0.0.0.0".equalsIgnoreCase(mRealIP)){
			mRealIP = req.getHeader("WL-Proxy-Client-IP");
		}
		// The forwarded part is added only when it differs from the socket address. With remote A,
		// forwarded B and login C, the result is "A of B w/ C"; with B equal to A it is "A w/ C".
		if(mRealIP != null && !mRealIP.isEmpty() && !mRealIP.equals(mClientIP)){
			result += " of " + mRealIP;
		}
		// The login address is appended only when it matches neither the socket address nor the
		// forwarded one, so an address is not printed twice.
		if(loginIp != null && !loginIp.isEmpty() && !loginIp.equals(mClientIP) && !loginIp.equals(mRealIP)){
			result += " w/ "+ loginIp;
		}
		return result;	
	}
	
	/**
	 * Resolves the forwarded address the same way as getIpInfo, but returns the socket address,
	 * meaning the intermediary that passed the request on. It returns that only when a distinct
	 * forwarded address exists, and an empty string otherwise, never null.
	 */
	public static String getTransferAgentIp(HttpServletRequest req){
		String mClientIP = req.getRemoteAddr();
		String mRealIP = req.getHeader("x-forwarded-for");
		if(mRealIP == null || mRealIP.isEmpty() 
				|| "unknown".equalsIgnoreCase(mRealIP) || "0.0.0.0".equalsIgnoreCase(mRealIP)){
			mRealIP = req.getHeader("Proxy-Client-IP");
		}
		if(mRealIP == null || mRealIP.isEmpty() 
				|| "unknown".equalsIgnoreCase(mRealIP) || "0.0.0.0".equalsIgnoreCase(mRealIP)){
			mRealIP = req.getHeader("WL-Proxy-Client-IP");
		}
		if(mRealIP != null && !mRealIP.isEmpty() && !mRealIP.equals(mClientIP)){
			return mClientIP;
		}		
		return "";	
	}
	
	/**
	 * Same header resolution; a forwarded address that differs from the socket address wins,
	 * otherwise the socket address is returned.
	 */
	public static String getIp(HttpServletRequest req){
		String mClientIP = req.getRemoteAddr();
		String mRealIP = req.getHeader("x-forwarded-for");
		if(mRealIP == null || mRealIP.isEmpty() 
				|| "unknown".equalsIgnoreCase(mRealIP) || "0.0.0.0".equalsIgnoreCase(mRealIP)){
			mRealIP = req.getHeader("Proxy-Client-IP");
		}
		if(mRealIP == null || mRealIP.isEmpty() 
				|| "unknown".equalsIgnoreCase(mRealIP) || "0.0.0.0".equalsIgnoreCase(mRealIP)){
			mRealIP = req.getHeader("WL-Proxy-Client-IP");
		}
		if(mRealIP != null && !mRealIP.isEmpty() && !mRealIP.equals(mClientIP)){
			return mRealIP;
		}		
		return mClientIP;	
	}
	
	/**
	 * Returns the language map held by the shared message info, keyed by language code.
	 */
	public static Map<String, MyMessLang> getMessLang(){		
		MessInfo info = MessLib.getMessInfo();
		return info.getLangs();
	}
	
	public static boolean isEditorView(){
		return isEditorView(FacesUtil.getContext());
	}

	/**
	 * A view counts as an editor view when its root carries a non-empty String under the menu-code
	 * attribute. A missing context or view root yields false instead of an exception.
	 */
	public static boolean isEditorView(FacesContext context){
		if(context == null || context.getViewRoot() == null){
			return false;
		}
		String menuCode = (String)context.getViewRoot().getAttributes().get("com.zaldator.web.menuCode");
		return menuCode != null && !menuCode.isEmpty(); 
	}
	
	public static boolean isDialogView(){
		return isDialogView(FacesUtil.getContext());
	}

	public static boolean isDialogView(FacesContext context){
		return false;
	}
	
	/**
	 * JSF gives components without an explicit id generated ids starting with "j_id"; a null id is
	 * not treated as a system id.
	 */
	public static boolean isSystemId(String id){
		return id != null && id.startsWith("j_id");
	}
	
	public static DdTable getTable(String tableName) {
		return CawGlobal.getDDTable(tableName);
	}

	/**
	 * Returns null when the table is unknown; otherwise whatever the table's column map holds for
	 * the name, which may itself be null.
	 */
	public static DdColumn getColumn(String tableName, String column) {
		DdTable table = getTable(tableName);
		if (table == null) {
			return null;
		}
		return table.getColumn().get(column);
	}

	public static boolean isUseI18n(String tableName, String column) {
		return MessLib.isUseI18n(tableName, column);
	}

	/**
	 * An explicit code wins. Only when no code is given and both names are present does the
	 * column's default pattern code stand in. For example, getPattern("T", "C", null) with a
	 * default of "money" on column C returns CawGlobal.getPattern("money"). The result is null
	 * when no code can be found.
	 */
	public static CawPattern getPattern(String tableName, String columnName,
			String code) {
		if (StringLib.isEmpty(code) && !StringLib.isEmpty(tableName)
				&& !StringLib.isEmpty(columnName)) {
			DdColumn column = getColumn(tableName, columnName);
			if (column != null) {
				code = column.getDefPattern();
			}
		}
		if (!StringLib.isEmpty(code)) {
			return CawGlobal.getPattern(code);
		}
		return null;
	}

	public static CawPattern getPattern(String tableName, String columnName) {
		return getPattern(tableName, columnName, null);
	}
	

	/**
	 * Falls back to the message code itself, so unknown codes show up in the UI as their raw code
	 * instead of null.
	 */
	@Deprecated
	public static String getMess(String messcode){
		String mess = CawGlobal.getMess(messcode);
		if(mess == null){
			return messcode;
		}
		return mess;
	}
	
	
	/**
	 * Translates the natural id through getFacesId and queues a client script that calls
	 * focusComponent on the matching element; the focus change happens in the browser after the
	 * response.
	 */
	public static void focusComponent(String id){
		FacesUtil.getAssistant().execute("$($.CawFaces.escapeClientId('" + getFacesId(id) + "')).focusComponent();");
	}
	
	public static UIComponent findComponent(String id) {
		return findComponent(FacesUtil.getContext(), id);
	}

	/**
	 * The id goes through getFacesId first, so callers may pass either a natural id or a client
	 * id. Without a view root the result is null.
	 */
	public static UIComponent findComponent(FacesContext context, String id) {
		String clientId = getFacesId(id);
		UIViewRoot root = context.getViewRoot();
		if (root != null) {
			return root.findComponent(clientId);
		}
		return null;
	}

	/**
	 * The invisible-id list is a mutable list in the view root attributes, created on first use.
	 * Passing true removes the ids and false adds each one only if it is absent, so the list holds
	 * no duplicates. Ids are stored as given, without translation through getFacesId.
	 */
	@SuppressWarnings("unchecked")
	public static void setVisible(boolean visible, String... ids) {
		UIViewRoot root = FacesUtil.getViewRoot();
		List<String> inVisibleList = (List<String>) root.getAttributes().get(
				"com.zaldator.web.faces.inVisibleList");
		if (inVisibleList == null) {
			inVisibleList = new ArrayList<String>();
			root.getAttributes().put("com.zaldator.web.faces.inVisibleList",
					inVisibleList);
		}
		if (visible) {
			for (String id : ids) {
				inVisibleList.remove(id);
			}
		} else {
			for (String id : ids) {
				if (!inVisibleList.contains(id)) {
					inVisibleList.add(id);
				}
			}
		}
	}
	
	
	/**
	 * Same bookkeeping as setVisible, on the no-render list: rendered=true removes the ids and
	 * rendered=false adds them once each.
	 */
	@SuppressWarnings("unchecked")
	public static void setRendered(boolean rendered, String... ids) {
		UIViewRoot root = FacesUtil.getViewRoot();
		List<String> noRenderList = (List<String>)root.getAttributes().get(
				"com.zaldator.web.faces.noRenderList");
		if (noRenderList == null) {
			noRenderList = new ArrayList<String>();
			root.getAttributes().put("com.zaldator.web.faces.noRenderList",
					noRenderList);
		}
		if (rendered) {
			for (String id : ids) {
				noRenderList.remove(id);
			}
		} else {
			for (String id : ids) {
				if (!noRenderList.contains(id)) {
					noRenderList.add(id);
				}
			}
		}
	}

	/**
	 * The flag is the opposite way round from setVisible and setRendered: readonly=true adds ids
	 * to the readonly list and false removes them.
	 */
	@SuppressWarnings("unchecked")
	public static void setReadonly(boolean readonly, String... ids) {
		UIViewRoot root = FacesUtil.getViewRoot();
		List<String> readonlyList = (List<String>)root.getAttributes().get(
				"com.zaldator.web.faces.readonlyList");
		if (readonlyList == null) {
			readonlyList = new ArrayList<String>();
			root.getAttributes().put("com.zaldator.web.faces.readonlyList",
					readonlyList);
		}
		if (!readonly) {
			for (String id : ids) {
				readonlyList.remove(id);
			}
		} else {
			for (String id : ids) {
				if(!readonlyList.contains(id)){
					readonlyList.add(id);
				}
			}
		}
	}
	
	/**
	 * Like setReadonly, disabled=true adds ids once each to the disabled list and false removes
	 * them; the list is kept in the view root and created on first use.
	 */
	@SuppressWarnings("unchecked")
	public static void setDisabled(boolean disabled, String... ids) {
		UIViewRoot root = FacesUtil.getViewRoot();
		List<String> disabledList = (List<String>)root.getAttributes().get(
				"com.zaldator.web.faces.disabledList");
		if (disabledList == null) {
			disabledList = new ArrayList<String>();
			root.getAttributes().put("com.zaldator.web.faces.disabledList",
					disabledList);
		}
		if (!disabled) {
			for (String id : ids) {
				disabledList.remove(id);
			}
		} else {
			for (String id : ids) {
				if(!disabledList.contains(id)){
					disabledList.add(id);
				}
			}
		}
	}
	
	/**
	 * Maps a natural component id to its client id, falling back to the given id.
	 */
	@SuppressWarnings("unchecked")
	public static String getFacesId(String id) {
		// The map is read from the view root under the key spelled "natrueIdMap". Ids missing from
		// the map pass through unchanged: with {"name" -> "form:grid:name"}, "name" becomes
		// "form:grid:name" and "other" stays "other". Without a map every id passes through.
		UIViewRoot root = FacesUtil.getViewRoot();
		
		Map<String, String> natureIdMap = (Map<String, String>) root
				.getAttributes().get("com.zaldator.web.natrueIdMap");
		if (natureIdMap != null) {
			return natureIdMap.getOrDefault(id, id);
		}
		return id;
	}
	
	/**
	 * Gathering the ids into a set first means an id given twice is added to the render ids only
	 * once.
	 */
	public static void update(String... ids){
		Set<String> updateSet = new HashSet<String>();
		for(String id : ids){
			updateSet.add(id);
		}
		update(updateSet);
	}
	
	/**
	 * Adds each translated id to the partial view context's render ids, so those components are
	 * re-rendered in the current ajax response. A null or empty collection does nothing. The id
	 * map is read once, before the loop.
	 */
	@SuppressWarnings("unchecked")
	public static void update(Collection<String> ids){
		if(ids == null || ids.isEmpty()){
			return;
		}
		UIViewRoot root = FacesUtil.getViewRoot();		
		Map<String, String> natureIdMap = (Map<String, String>) root
				.getAttributes().get("com.zaldator.web.natrueIdMap");
		Collection<String> renderSet = FacesUtil.getContext()
				.getPartialViewContext().getRenderIds();
		for (String id : ids) {
			renderSet.add(natureIdMap != null ? natureIdMap.getOrDefault(id, id) : id);
		}
	}
	
	/**
	 * Uses the component's own client id directly; no natural-id translation is needed.
	 */
	public static void update(UIComponent component) {
		FacesUtil.getAssistant().update(component.getClientId());
	}
	
	/**
	 * Resolves the search expression relative to the component and adds the resolved string as a
	 * single render-id entry. An empty expression, or one that resolves to nothing, adds nothing.
	 */
	public static void update(String expression, UIComponent component){
		if(!FacesUtil.isEmpty(expression)){
			String resolvedExpressions = SearchExpressionFacade.resolveComponentsForClient(FacesUtil.getContext(), component, expression, 0);
			if(!FacesUtil.isEmpty(resolvedExpressions)){
				FacesUtil.getContext().getPartialViewContext().getRenderIds().add(resolvedExpressions);
			}
		}
	}
	
	/**
	 * Prefers a facet with the structure name and updates it by its real client id. When there is
	 * no such facet, a client id is composed from the component id and the structure name.
	 */
	public static void updateStructure(UIComponent component, String structure){
		UIComponent structureComponent = component.getFacet(structure);
		if(structureComponent != null){
			WebUtil.update(structureComponent);
		}else{
			updateStructure(component.getClientId(), structure);
		}
	}
	
	/**
	 * Joins the translated id, the naming-container separator and the structure name. With "grid"
	 * mapped to "form:grid", separator ':' and structure "header", the update target is
	 * "form:grid:header".
	 */
	public static void updateStructure(String clientId, String structure){
		clientId = getFacesId(clientId) + UINamingContainer.getSeparatorChar(FacesContext.getCurrentInstance()) + structure;
		FacesUtil.getAssistant().update(clientId);
	}
	
	/**
	 * Makes the partial id absolute by prefixing the container's client id unless it already
	 * starts with it. With client id "f:tbl", "row3" becomes "f:tbl:row3" and "f:tbl:row3" stays
	 * as it is. The assistant records the partial id under its container.
	 */
	public static void partialUpdate(UIComponent component, String partialId) {
		String clientId = component.getClientId();
		if (!partialId.startsWith(clientId)) {
			partialId = clientId
					+ UINamingContainer.getSeparatorChar(FacesContext
							.getCurrentInstance()) + partialId;
		}
		FacesUtil.getAssistant()
				.addPartialUpdate(clientId, partialId);
	}
	
	/**
	 * Uses the structure facet's client id as the container when the facet exists; otherwise the
	 * structure name is appended to the component id by the string overload.
	 */
	public static void partialUpdate(UIComponent component, String structure, String partialId) {
		String clientId = null;
		if(!StringLib.isEmpty(structure)){
			UIComponent structureComp = component.getFacet(structure);
			if(structureComp != null){
				clientId = structureComp.getClientId();
			}
		}
		if(clientId == null){
			partialUpdate(component.getClientId(), structure, partialId);
		}else{
			partialUpdate(clientId, partialId);
		}
	}
	
	/**
	 * Unlike the UIComponent overload, the container id is translated through getFacesId before
	 * the prefix test.
	 */
	public static void partialUpdate(String clientId, String partialId) {
		clientId = getFacesId(clientId);
		if (!partialId.startsWith(clientId)) {
			partialId = clientId
					+ UINamingContainer.getSeparatorChar(FacesContext
							.getCurrentInstance()) + partialId;
		}
		FacesUtil.getAssistant()
				.addPartialUpdate(clientId, partialId);
	}
	
	/**
	 * The structure is appended only when it is non-empty. With "tbl" mapped to "f:tbl", structure
	 * "body" and partial id "r1", the container is "f:tbl:body" and the partial id is
	 * "f:tbl:body:r1".
	 */
	public static void partialUpdate(String clientId, String structure, String partialId){
		char separator = UINamingContainer.getSeparatorChar(FacesContext
							.getCurrentInstance());
		clientId = getFacesId(clientId);
		if(!StringLib.isEmpty(structure)){
			clientId = clientId + separator + structure;
		}
		if (!partialId.startsWith(clientId)) {
			partialId = clientId
					+ UINamingContainer.getSeparatorChar(FacesContext
							.getCurrentInstance()) + partialId;
		}
		FacesUtil.getAssistant()
				.addPartialUpdate(clientId, partialId);
	}
	
	@Deprecated
	public static String getClientId(String id) {
		return getFacesId(id);
	}

	/**
	 * Both the title and the dialog name default to "AskIf"; the title is translated through
	 * getMess.
	 */
	public static void askif(String message) {
		askif(message, getMess("AskIf"));
	}

	public static void askif(String message, String title) {
		askif("AskIf", null, message, title);
	}
	
	/**
	 * Passing a null target leaves the choice of where the dialog opens to CawDialog.createAskif.
	 */
	public static void askif(String name, String message, String title) {
		askif(name, null, message, title);
	}

	/**
	 * The askif overloads all build a CawDialog and hand it to showDialog(CawDialog), which turns
	 * it into client script.
	 */
	public static void askif(String name, DialogTarget target, String message,
			String title) {
		showDialog(CawDialog.createAskif(name, target, message, title));
	}

	public static void askif(String name, DialogTarget target, String message,
			String title, DialogCallback callback) {
		showDialog(CawDialog.createAskif(name, target, message, title, callback));
	}

	/**
	 * The callback expression is wrapped in an ExpressionCallback, so the callback is given as
	 * expression text and not as an object.
	 */
	public static void askif(String name, DialogTarget target, String message,
			String title, String callbackExpression) {
		showDialog(CawDialog.createAskif(name, target, message, title,
				new ExpressionCallback(callbackExpression)));
	}

	/**
	 * The default title comes from the message code "core.message".
	 */
	public static void showMessage(String message) {
		showMessage(message, CawGlobal.getMess("core.message"));
	}

	public static void showMessage(String message, String title) {
		showDialog(CawDialog.createMessage(message, title));
	}

	/**
	 * HTML messages reach showDialog with type html, so their content is sent under the "html"
	 * option instead of "message".
	 */
	public static void showHtmlMessage(String message) {
		showHtmlMessage(message, CawGlobal.getMess("core.message"));
	}

	public static void showHtmlMessage(String message, String title) {
		showDialog(CawDialog.createHtmlMessage(message, title));
	}

	public static void showHtmlMessage(DialogTarget target, String message,
			String title) {
		showDialog(CawDialog.createHtmlMessage(target, message, title));
	}

	/**
	 * The showDialog overloads without a target leave the target to CawDialog.createDialog. The
	 * DialogTarget overloads below pass null for a missing name or callback.
	 */
	public static void showDialog(String dialogPath, String dialogName,
			String callbackExpression) {
		showDialog(CawDialog.createDialog(dialogPath, dialogName,
				new ExpressionCallback(callbackExpression)));
	}

	public static void showDialog(String dialogPath, String dialogName,
			DialogCallback callback) {
		showDialog(CawDialog.createDialog(dialogPath, dialogName, callback));
	}

	public static void showDialog(String dialogPath, String dialogName) {
		showDialog(CawDialog.createDialog(dialogPath, dialogName));
	}

	public static void showDialog(String dialogPath) {
		showDialog(CawDialog.createDialog(dialogPath));
	}
	
	public static void showDialog(DialogTarget target, String dialogPath,
			String dialogName, String callbackExpression) {
		showDialog(CawDialog.createDialog(dialogPath, dialogName,
				new ExpressionCallback(callbackExpression), target));
	}

	public static void showDialog(DialogTarget target, String dialogPath,
			String dialogName, DialogCallback callback) {
		showDialog(CawDialog.createDialog(dialogPath, dialogName, callback, target));
	}

	/**
	 * Opens a named dialog at the given target without a callback, so no response handling is
	 * attached.
	 */
	public static void showDialog(DialogTarget target, String dialogPath, String dialogName) {
		showDialog(CawDialog.createDialog(dialogPath, dialogName, null, target));
	}

	public static void showDialog(DialogTarget target, String dialogPath) {
		showDialog(CawDialog.createDialog(dialogPath, null, null, target));
	}
	
	/**
	 * Builds the dialog options and emits a client script that opens the dialog.
	 */
	public static void showDialog(CawDialog dialog){
		// A dialog without content emits no script at all.
		if(dialog.getContent() != null){
			FacesContext context = FacesContext.getCurrentInstance();
			ViewController controller = WebUtil.getViewController();
			String currentDialog = null;
			String frameKey = null;
			// When the current view is itself a dialog, its id is later used as the parent. An
			// app-level parent also forces the new dialog to the app target, so nested dialogs
			// open at the same level.
			if(controller instanceof DialogController){
				currentDialog = ((DialogController) controller).getDialogId();
				DialogTarget currentTarget = ((DialogController) controller).getDialogTarget();
				if(currentTarget == DialogTarget.app){
					dialog.setTarget(DialogTarget.app);
				}
			}
			// Non-empty params are put into the session map under the dialog id before the script
			// is sent, so they are in place when the dialog's view is requested.
			if(dialog.getParams() != null && !dialog.getParams().isEmpty()){
				FacesUtil.getSessionMap(context).put(dialog.getDialogID(), dialog.getParams());
			}
			// The handler id defaults to the view's DIALOG_HANDLER attribute, but only for dialogs
			// that expect a response.
			if(dialog.getDialogHandlerID() == null && dialog.isWithResponse()){
				dialog.setDialogHandlerID(getDialogHandler(context));
			}
			// Button labels are filled from translated messages only when the caller has not set
			// them: "Confirm" for confirm dialogs, "Yes" and "No" for askif.
			if("confirm".equals(dialog.getOption("type"))){
				if(dialog.getOption("confirmLabel") == null){
					dialog.setOption("confirmLabel", CawGlobal.getMess("Confirm"));
				}
			}else if("askif".equals(dialog.getOption("type"))){
				if(dialog.getOption("yesLabel") == null){
					dialog.setOption("yesLabel", CawGlobal.getMess("Yes"));
				}
				if(dialog.getOption("noLabel") == null){
					dialog.setOption("noLabel", CawGlobal.getMess("No"));
				}
			}
			// A dialog that expects a response is stored in the current view's attributes under
			// its dialog id, where it stays with the view state.
			if(dialog.isWithResponse()){
				setViewAttr(context, dialog.getDialogID(), dialog);
			}
			JsonOptionBuilder jsonBuilder = new JsonOptionBuilder();
			jsonBuilder.option();
			// Message and html dialogs pass their content as text. A custom dialog treats its
			// content as a navigation outcome and opens the view that outcome resolves to.
			switch(dialog.getType()){
			case message: jsonBuilder.attr("message", dialog.getContent()); break;
			case html: jsonBuilder.attr("html", dialog.getContent()); break;
			case custom: {
				String toViewId = null;
				// The outcome is resolved with no source action. When no navigation case or view
				// id is found, the method returns before any script is queued.
				ConfigurableNavigationHandler navHandler = (ConfigurableNavigationHandler)context.getApplication().getNavigationHandler();
				NavigationCase navCase = navHandler.getNavigationCase(context, null, dialog.getContent());
				if(navCase != null){
					toViewId = navCase.getToViewId(context);
				}
				if(toViewId == null){
					return;
				}
				Map<String, List<String>> params = dialog.getRequestParams();
				ViewHandler handler = context.getApplication().getViewHandler();
				// The URL is built without view parameters, and the dialog's request params are
				// used, or an empty map when there are none.
				String url = handler.getBookmarkableURL(context, toViewId, params == null ? Collections.EMPTY_MAP : params, false);
				jsonBuilder.attr("url", url);
				break;
			}
			}
			jsonBuilder.attr("dialogId", dialog.getDialogID());
			jsonBuilder.attr("dialogName", dialog.getDialogName());
			jsonBuilder.attr("target", dialog.getTarget().name());
			// The frame key comes from the request's view data: a frame view supplies its frame
			// key and a dialog view its handler id.
			ViewData viewData = WebUtil.getViewData();
			if(viewData instanceof FrameData){
				frameKey = ((FrameData)viewData).getFrameKey();
			}else if(viewData instanceof DialogData){
				frameKey = ((DialogData)viewData).getHandlerId();
			}
			if(!FacesUtil.isEmpty(frameKey)){
				jsonBuilder.attr("frameKey", frameKey);
			}
			// The parent is chosen in this order: the current dialog id, the view data's
			// "frameId", and for app-target dialogs the frame key. Without a frame key, a
			// browser-side expression is used that yields the current frame key, or '' when
			// top.myApp is absent.
			if(currentDialog != null){
				jsonBuilder.attr("dialogParent", currentDialog);
			}else{
				String frameId = null;
				if(viewData != null){
					frameId = (String)viewData.get("frameId");
				}
				if(!StringLib.isEmpty(frameId)){
					jsonBuilder.attr("dialogParent", frameId);
				}else if(dialog.getTarget() == DialogTarget.app){
					if(!FacesUtil.isEmpty(frameKey)){
						jsonBuilder.attr("dialogParent", frameKey);
					}else{
						jsonBuilder.nativeAttr("dialogParent", "(top.myApp ? top.myApp.getCurrentFrameKey() : '')");
					}
				}
			}
			if(dialog.getDialogHandlerID() != null){
				jsonBuilder.attr("dialogHandler", dialog.getDialogHandlerID());
			}
			// Every remaining option is copied into the JSON. Strings go through attr; any other
			// value goes through nativeAttr as its toString text, the same raw form used for the
			// dialogParent expression above.
			Map<String, Object> options = dialog.getOption();
			if(options != null && options.size() > 0){
				for(Map.Entry<String, Object> entry : options.entrySet()){
					
					String optionName = entry.getKey();
					Object optionValue = entry.getValue();
					if(optionValue instanceof String){
						jsonBuilder.attr(optionName, (String)optionValue);
					}else{
						jsonBuilder.nativeAttr(optionName, optionValue.toString());
					}
				}
			}
			StringBuilder sb = new StringBuilder();
			// The call to myView.showDialog is queued for the browser. The params are cleared on
			// the dialog object only after the script is built.
			sb.append("myView.showDialog(").append(jsonBuilder.endOption().build()).append(");");
			FacesAssistant.getCurrentInstance().execute(sb.toString());
			dialog.clearParams();
		}
	}
	
	/**
	 * Returns null when the view has no dialog handler attribute.
	 */
	public static String getDialogHandler(FacesContext context){
		return (String)getViewAttr(context, "com.zaldator.web.dialog.DIALOG_HANDLER");
	}
	
	public static Map<String, Object> getViewAttrs() {
		return getViewAttrs(FacesContext.getCurrentInstance());
	}
	
	public static Object getViewAttr(FacesContext context, String key){
		return getViewAttrs(context).get(key);
	}

	public static void setViewAttr(FacesContext context, String key, Object value) {
		getViewAttrs(context).put(key, value);
	}
	
	public static void setViewAttr(UIViewRoot root, String key, Object value) {
		root.getAttributes().put(key, value);
	}
	
	public static void removeViewAttr(FacesContext context, String key){
		getViewAttrs(context).remove(key);
	}

	/**
	 * View attributes are the view root's attribute map, so every accessor here needs a view root.
	 */
	public static Map<String, Object> getViewAttrs(FacesContext context) {
		return context.getViewRoot().getAttributes();
	}
	
	/**
	 * The title is ignored; only the content and the mapped severity are posted, to the target's
	 * client id or to no component when the target is null.
	 */
	@Deprecated
	public static void addMessage(UIComponent target,
			FacesMessage.Severity severity, String title, String content) {
		MessageUtil.postMessage(target == null ? null : target.getClientId(),
				transformSeverity(severity), content);
	}
	
	/**
	 * ERROR and FATAL map to ERROR and WARN to WARNING; INFO and any other severity, including
	 * null, map to INFO.
	 */
	private static MessageType transformSeverity(Severity severity){
		if (FacesMessage.SEVERITY_ERROR.equals(severity)
				|| FacesMessage.SEVERITY_FATAL.equals(severity)) {
			return MessageType.ERROR;
		} else if (FacesMessage.SEVERITY_WARN.equals(severity)) {
			return MessageType.WARNING;
		} else {
			return MessageType.INFO;
		}
	}

	@Deprecated
	public static void addMessage(FacesMessage.Severity severity, String title,
			String content) {
		addMessage(null, severity, title, content);
	}

	@Deprecated
	public static void addMessage(String title, String content) {
		addMessage(null, FacesMessage.SEVERITY_INFO, title, content);
	}

	@Deprecated
	public static void addErrorMessage(String title, String content) {
		addMessage(null, FacesMessage.SEVERITY_ERROR, title, content);
	}

	@Deprecated
	public static void addWarningMessage(String title, String content) {
		addMessage(null, FacesMessage.SEVERITY_WARN, title, content);
	}

	/**
	 * Clearing the submitted value makes the next render show the model value instead of the last
	 * user input, and the component is then queued for re-rendering.
	 */
	public static void resetComponent(UIComponent component) {
		if (component instanceof EditableValueHolder) {
			((EditableValueHolder) component).setSubmittedValue(null);
		}
		WebUtil.update(component);
	}

	/**
	 * Shared placeholder returned for components whose attributes hold no faces info entry.
	 */
	private static final FacesInfo nullFaces = new NoTypeFaces("Null", "Null");

	public static FacesInfo getFacesInfo(UIComponent component) {
		return (FacesInfo) component.getAttributes().getOrDefault(
				"com.zaldator.web.faces.info", nullFaces);
	}

	/**
	 * Debug mode means the JSF project stage is Development.
	 */
	public static boolean isDebug(FacesContext context) {
		return context.isProjectStage(ProjectStage.Development);
	}
	
	public static boolean isDebug(){
		return isDebug(FacesUtil.getContext());
	}
	
	/**
	 * Without a user config, for example when no user controller is in the session, the fixed
	 * noRight value is returned.
	 */
	public static FrameRight getFrameRight(String menuCode, long beId){
		UserConfig uc = getUserConfig();
		if(uc == null){
			return UserRightInfo.noRight;
		}
		return uc.getFrameRight(menuCode, beId);
	}
	
	public static boolean withFrameRight(String menuCode, String rightStr){
		UserConfig uc = getUserConfig();
		if(uc == null){
			return false;
		}
		return uc.withFrameRight(menuCode, rightStr);
	}
	
	/**
	 * Returns null without a user config, whereas getFrameBeInfo returns an empty FrameBeInfo in
	 * that case.
	 */
	@Deprecated
	public static FrameBeInfo getFrameRoleInfo(String menuCode){
		UserConfig uc = getUserConfig();
		if(uc == null){
			return null;
		}
		return uc.getFrameBe(menuCode);
	}
	
	public static FrameBeInfo getFrameBeInfo(String menuCode){
		UserConfig uc = getUserConfig();
		if(uc == null){
			return new FrameBeInfo();
		}
		return uc.getFrameBe(menuCode);
	}

	/**
	 * Looked up by JNDI name on first use and then shared by every caller. A failed lookup leaves
	 * it null, so the next call tries again.
	 */
	private static FrameRestful frameEJB = null;
	
	private static void initEJB(){
		if(frameEJB == null){
			try {
				frameEJB = JNDILocator.getInstance().lookupEJB("FrameEJB", FrameRestful.class);
			} catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * Builds a LayoutEntry from the JSON record for a menu, or returns null when there is none.
	 * Each text field is parsed only when non-empty.
	 */
	@SuppressWarnings("unchecked")
	public static LayoutEntry getLayout(String menuCode) {
		initEJB();
		JSONObject jsonData = frameEJB.getMenuLayoutJson(menuCode);
		if(jsonData != null){
			LayoutEntry entry = new LayoutEntry();
			// fastjson's getLongValue gives 0 for a missing id, while getLong gives null for a
			// missing date.
			entry.setId(jsonData.getLongValue("id"));
			entry.setLastUpdateTime(jsonData.getLong("lastModifyDate"));
			String layoutInfo = jsonData.getString("layoutInfo");
			if(!StringLib.isEmpty(layoutInfo)){
				// Two stored forms are accepted: an object such as {"panels":[...]}, whose panels
				// are taken, or a bare array such as [...] of panels.
				if(layoutInfo.startsWith("{")){
					Layout layout = JSON.parseObject(layoutInfo, Layout.class);
					entry.setPanels(layout.getPanels());					
				}else{
					entry.setPanels(JSON.parseArray(layoutInfo, LayoutPanel.class));
				}
			}
			String tabInfo = jsonData.getString("tabInfo");
			if(!StringLib.isEmpty(tabInfo)){
				entry.setTabs(JSON.parseArray(tabInfo, LayoutTab.class));
			}
			
			// The "newInfo" field holds user-defined components and "udfInfo" holds user-defined
			// fields; both are JSON arrays.
			String udfComponent = jsonData.getString("newInfo");
			if(!StringLib.isEmpty(udfComponent)){
				entry.setUdfComponents(JSON.parseArray(udfComponent, UdfComponent.class));
			}
			
			String udfField = jsonData.getString("udfInfo");
			if(!StringLib.isEmpty(udfField)){
				entry.setUdfFields(JSON.parseArray(udfField, UdfFieldComponent.class));
			}
			
			String customInfo = jsonData.getString("customInfo");
			if(!StringLib.isEmpty(customInfo)){
				Map<String, Map<String, Object>> attributesMap = new HashMap<>();
				// parse numbers as plain doubles instead of BigDecimal
				int disableDecimalFeature = JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.getMask();
				JSONObject jsonObj = JSON.parseObject(customInfo, JSONObject.class, disableDecimalFeature);
				for(Map.Entry<String, Object> attrEntry : jsonObj.entrySet()){
					attributesMap.put(attrEntry.getKey(), (Map<String, Object>)attrEntry.getValue());
				}
				entry.setAttributesMap(attributesMap);
			}
			return entry;
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	public static LayoutEntry getLayout(long id) {
		initEJB();
		SqlTable layoutData = frameEJB.getLayout(id);
		if(layoutData != null && layoutData.size() > 0){
			LayoutEntry entry = new LayoutEntry(layoutData.getLong(1, "id"));
			entry.setCode(layoutData.getString(1, "code"));
			entry.setDescription(layoutData.getString(1, "desc"));
			String layoutInfo = layoutData.getString(1, "layoutInfo");
			if(!StringLib.isEmpty(layoutInfo)){
				if(layoutInfo.startsWith("{")){
					Layout layout = JSON.parseObject(layoutInfo, Layout.class);
					entry.setPanels(layout.getPanels());					
				}else{
					entry.setPanels(JSON.parseArray(layoutInfo, LayoutPanel.class));
				}
			}
			
			String udfComponent = layoutData.getString(1, "newInfo");
			if(!StringLib.isEmpty(udfComponent)){
				entry.setUdfComponents(JSON.parseArray(udfComponent, UdfComponent.class));
			}
			
			String udfField = layoutData.getString(1, "udfInfo");
			if(!StringLib.isEmpty(udfField)){
				entry.setUdfFields(JSON.parseArray(udfField, UdfFieldComponent.class));
			}
			
			// Parsed the same way as in the menu variant; each top-level value must be a JSON
			// object.
			String customInfo = layoutData.getString(1, "customInfo");
			if(!StringLib.isEmpty(customInfo)){
				Map<String, Map<String, Object>> attributesMap = new HashMap<>();
				// parse numbers as plain doubles instead of BigDecimal
				int disableDecimalFeature = JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.getMask();
				JSONObject jsonObj = JSON.parseObject(customInfo, JSONObject.class, disableDecimalFeature);
				for(Map.Entry<String, Object> attrEntry : jsonObj.entrySet()){
					attributesMap.put(attrEntry.getKey(), (Map<String, Object>)attrEntry.getValue());
				}
				entry.setAttributesMap(attributesMap);
			}
			return entry;
		}
		return null;
	}
	
	public static final String langChangeCommand = "langChanged";
	
	public static void refreshFieldRight(){
		FacesUtil.getContext().getAttributes().put("com.zaldator.web.faces.fieldRight.refresh", true);
		WebUtil.update("@form");
	}
	
	/**
	 * The session "theme" value wins and the "themeCode" cookie is the fallback; the result is
	 * null when neither exists.
	 */
	public static String getThemeCode(){
		String themeCode = (String)FacesUtil.getSessionMap(FacesUtil.getContext()).get("theme");
		if(StringLib.isEmpty(themeCode)){
			themeCode = FacesUtil.getRequestCookieValue(FacesUtil.getContext(), "themeCode");
		}
		return themeCode;
	}
	
	/**
	 * Reads the controller from the view map; returns null when there is no view root yet.
	 */
	public static ViewController getViewController(){
		UIViewRoot root = FacesUtil.getContext().getViewRoot();
		if(root == null){
			return null;
		}
		return (ViewController)root.getViewMap().get("com.zaldator.web.viewController");
	}
	
	/**
	 * Returns null when there is no FacesContext or no user controller in the session.
	 */
	public static UserDto getCurrentUserInfo(){
		FacesContext context = FacesUtil.getContext();
		if(context != null){
			UserController userController = (UserController)FacesUtil.getSessionMap(context).get("userController");
    		if(userController != null){
    			return userController.getUserInfo();
    		}
		}
		return null;
	}
	
	/**
	 * Returns the ResetRightData kept in the session, or null when there is no context or no such
	 * entry.
	 */
	public static ResetRightData getResetRightData(){
		FacesContext context = FacesUtil.getContext();
		if(context != null){
			ResetRightData rrd = (ResetRightData)FacesUtil.getSessionMap(context).get("ResetRightData");
    		if(rrd != null){
    			return rrd;
    		}
		}
		if(CawLib.isApDebug()){
			
		}
		return null;
	}
	
	public static UserController getUserController(){
		FacesContext context = FacesUtil.getContext();
		if(context != null){
			return (UserController)FacesUtil.getSessionMap(context).get("userController");
		}
		return null;
	}
	
	/**
	 * Returns null when there is no user controller in the session.
	 */
	public static UserConfig getUserConfig(){
		UserController userController = getUserController();
		if(userController != null){
			return userController.getConfig();
		}
		return null;
	}
	
	public static ViewData getViewData(){
		return getViewData(FacesUtil.getContext());
	}
	
	/**
	 * View data is kept in the FacesContext attributes, so it exists only for the current request.
	 */
	public static ViewData getViewData(FacesContext context){
		if(context != null){
			return (ViewData)context.getAttributes().get("com.zaldator.web.viewData");
		}
		return null;
	}
	
	/**
	 * The flag is read from the view root and defaults to false; without a view root the view is
	 * not custom.
	 */
	public static boolean isCustomedView(FacesContext context){
		boolean customed = false;
		UIViewRoot root = context.getViewRoot();
		if(root != null){
			customed = (boolean)root.getAttributes().getOrDefault("custom.layout.panel", false);
		}
		return customed;
	}
	
	/**
	 * Walks the view tree and collects the required inputs that have no value.
	 * Returns the message with their locators, or null when all are filled.
	 */
	public static CheckMsg checkRequiredComponent(FacesContext context){
		boolean requiredValid = true;
		// One message collects every missing field's locator during the walk and is returned only
		// when at least one required input failed.
		final CheckMsg msg = CheckMsgLib.createMsg(CawError.REQUIRED_FIELD, "module.required");

		// The message sits in the context attributes during the walk, so code run while visiting
		// can reach it; it is removed afterwards.
		context.getAttributes().put("requiredValidMsg", msg);
		VisitContext visitContext = VisitContext.createVisitContext(context);
		context.getViewRoot().visitTree(visitContext,
				new VisitCallback() {
					@Override
					public VisitResult visit(VisitContext context, UIComponent target) {
						// Rejecting a trash or UDF container skips its whole subtree, so inputs
						// inside those containers are never checked.
						if(CustomLayoutHandler.isTrashContainer(target) || CustomLayoutHandler.isUdfContainer(target)){
							return VisitResult.REJECT;
						}
						// Non-input components and inputs that are not rendered are accepted
						// without a check, and the walk still descends into their children.
						if (!(target instanceof EditableValueHolder) || (!target.isRendered())) {
							return VisitResult.ACCEPT;
						}
						boolean valid = true;
					    Object value = ((EditableValueHolder) target).getValue();
						// Components that implement ComponentRequiredValidator decide for
						// themselves and may add their own locators to the message.
						if(target instanceof ComponentRequiredValidator){
							if(!((ComponentRequiredValidator)target).isRequiredValid(context.getFacesContext(), target, value, msg)){
								valid = false;
							}
						}else{
							// An input counts as required when either "required" or
							// "markedRequired" converts to true.
							boolean required = ConvertLib.toBoolean(target.getAttributes().getOrDefault("required", false)) ||
									ConvertLib.toBoolean(target.getAttributes().getOrDefault("markedRequired", false));
							if(required){
								// A data dictionary column is used only when both the tableName
								// and the columnName attributes are set and the table is known.
								DdColumn ddColumn = null;
								String tableName = (String)target.getAttributes().get("tableName");
								String columnName = (String)target.getAttributes().get("columnName");
								if(StringLib.isNotEmpty(tableName) && StringLib.isNotEmpty(columnName)){
									DdTable ddTable = CawGlobal.getDDTable(tableName);
									if(ddTable != null){
										ddColumn = ddTable.getColumn().get(columnName);
									}
								}
								// a locale sensitive input is valid when any language has a value
								if(target instanceof LocaleSensitive && ((LocaleSensitive) target).isLocaleSensitive()){
									// The current language is remembered and restored after the
									// loop, because setLocaleLang changes what getValue returns.
									// The loop stops at the first language with a value: with
									// languages en and zh, an empty en and "x" in zh make the
									// input valid. With no languages, valid stays true.
									LocaleSensitive localeComponent = (LocaleSensitive) target;
									String curLang = localeComponent.getLocaleLang();
									for(MyMessLang lang : MessLib.getMessInfo().getI18nLangList()){
										localeComponent.setLocaleLang(lang.getKey());
										value = ((EditableValueHolder) target).getValue();
										valid = checkComponentValue(ddColumn, value);
										if(valid){
											break;
										}
									}
									localeComponent.setLocaleLang(curLang);
								}else{
									valid = checkComponentValue(ddColumn, value);
								}
								// A failed input is located by table and column when a dictionary
								// column is known, otherwise by its "locator" data attribute.
								// Without either, the failure still counts but adds no locator.
								if(!valid){
									if(ddColumn != null){
										msg.getLocators().add(new MsgLocator(tableName, columnName));
									}else{
										String locator = (String)FacesUtil.getData(target, "locator", null);
										if(StringLib.isNotEmpty(locator)){
											msg.getLocators().add(new MsgLocator(locator));
										}
									}
								}
							}
						}
						// Failure is recorded in the FacesContext attributes because the anonymous
						// callback cannot assign the enclosing local variable.
						if (!valid) {
							context.getFacesContext().getAttributes().put("requiredValid", false);
						}
						return VisitResult.ACCEPT;
					}
				});
		context.getAttributes().remove("requiredValidMsg");
		// The flag is read with a default of true and then removed, so the next call starts
		// without it.
		requiredValid = (Boolean)context.getAttributes().getOrDefault("requiredValid", true);
		context.getAttributes().remove("requiredValid");
		if(!requiredValid){
			return msg;
		}
		return null;
	}
	
	private static boolean checkComponentValue(DdColumn ddColumn, Object value){
		// With a dictionary column, the value is tested through DdLib.isNullValue only when the
		// column is not marked required; a column marked required counts as filled here.
		if(ddColumn != null){
			if(!ddColumn.isRequired()){
				return !DdLib.isNullValue(value, ddColumn);
			}else{
				return true;
			}
		}
		// Without a column, these count as missing: null, text that is blank after trimming, an
		// empty date, and any number equal to zero. So Integer 0 and " " fail, while 0.5 passes.
		if (value == null) {
			return false;
		} else {
			if (value.toString().trim().isEmpty()) {
				return false;
			}
			if (value instanceof Date && DateLib.isEmptyDate((Date) value)) {
				return false;
			}
			if(value instanceof Number && ((Number) value).doubleValue() == 0.0){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Each value is wrapped in a one-element list, as the view handler expects; a null map gives
	 * an empty map.
	 */
	public static Map<String, List<String>> toWebParameters(Map<String, String> params){
		Map<String, List<String>> parameters = new HashMap<>();
		if(params != null){
			for (Entry<String, String> entry : params.entrySet()) {
				// Values are left as given, since the view handler encodes them.
				parameters.put(entry.getKey(), Arrays.asList(entry.getValue()));
			}
		}
		return parameters;
	}
	
	/**
	 * Builds the redirect URL for the view without adding view parameters.
	 */
	public static String getViewUrl(FacesContext context, String viewId, Map<String, String> params){
		ViewHandler viewHandler = context.getApplication().getViewHandler();
		return viewHandler.getRedirectURL(context, viewId, toWebParameters(params), false);
	}
	
	public static String getFrameHash(String menuCode){
		return CawLib.getFrameHash(menuCode, null);
	}
	
	public static String getFrameHash(String menuCode, Map<String, String> params){
		return CawLib.getFrameHash(menuCode, params);
	}
	
	/**
	 * Form-encodes each key and value in UTF-8 and joins the pairs with "&"; a null map gives "".
	 * For example, {a:"x y"} gives "a=x+y". Pair order follows the map's iteration order.
	 */
	public static String encodeUrlParams(Map<String, String> params){
		if(params == null){
			return "";
		}
		StringBuilder paramBuilder = new StringBuilder();
		int count = 0;
		for(Entry<String, String> param : params.entrySet()){
			if(count > 0){
				paramBuilder.append('&');
			}
			try {
				paramBuilder
					.append(URLEncoder.encode(param.getKey(), "UTF-8"))
					.append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				count++;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return paramBuilder.toString();
	}
	/**
	 * Returns null when the menu is not in "menuCache". Otherwise the result is
	 * context/app.faces#code/src/?k=v: with "/ctx", code "M01" and src "pages/order" it is
	 * "/ctx/app.faces#M01/pages/order/?id=7". Without a context the path is relative. Everything
	 * after '#' is a fragment, which browsers do not send to the server.
	 */
	public static String getFrameUrl(FacesContext context, String menuCode, Map<String, String> params){
		MenuItemConfig menuItem = (MenuItemConfig)CawCache.getObject("menuCache", menuCode);
		if(menuItem != null){
			StringBuilder builder = new StringBuilder();
			if(context != null){
				builder.append(((HttpServletRequest)context.getExternalContext().getRequest()).getContextPath()).append('/');
			}
			builder.append("app.faces").append('#').append(menuCode).append('/').append(menuItem.getSrc()).append('/');
			if(params != null && params.size() > 0){
				builder.append('?');
				int count = 0;
				for(Entry<String, String> param : params.entrySet()){
					if(count > 0){
						builder.append('&');
					}
					try {
						builder.append(URLEncoder.encode(param.getKey(), "UTF-8"))
							.append('=')
							.append(URLEncoder.encode(param.getValue(), "UTF-8"));
						count++;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			return builder.toString();
		}
		return null;
	}
	
	/**
	 * Prefixes the global web URL to the context-less frame URL; returns null when the menu is not
	 * cached.
	 */
	@Deprecated
	public static String getFrameLink(String menuCode, Map<String, String> params){
		String url = getFrameUrl(null, menuCode, params);
		if(url != null){
			return CawGlobal.getWebURL() + url;
		}
		return null;
	}

	/**
	 * The script runs only when top.myApp exists in the browser; key and path are inserted between
	 * single quotes.
	 */
	public static void startGuide(String key, String path){
		StringBuilder scriptBuilder = new StringBuilder();
		scriptBuilder.append("if(top.myApp) {");
		scriptBuilder.append("top.myApp.startGuide({ key: '").append(key).append("', path : '").append(path).append("'})");
		scriptBuilder.append("}");
		FacesAssistant.getCurrentInstance().execute(scriptBuilder.toString());
	}
	
	public static void openFrame(String menuCode){
		openFrame(menuCode, null);
	}
	/**
	 * Does nothing when the menu is not cached. The hash has no trailing slash, unlike
	 * getFrameUrl, and params become a JSON second argument only when non-empty.
	 */
	public static void openFrame(String menuCode, Map<String, Object> params){
		String frameHash = null;
		MenuItemConfig menuItem = (MenuItemConfig)CawCache.getObject("menuCache", menuCode);
		if(menuItem != null){
			frameHash = "#" + menuCode + "/" + menuItem.getSrc();
		}
		if(frameHash != null){
			StringBuilder scriptBuilder = new StringBuilder();
			scriptBuilder.append("if(top.myApp) {");
			scriptBuilder.append("top.myApp.openFrame('").append(frameHash).append("'");
			if(params != null && !params.isEmpty()){
				scriptBuilder.append(", ").append(JSON.toJSONString(params));
			}
			scriptBuilder.append(");");
			scriptBuilder.append("}");
			FacesAssistant.getCurrentInstance().execute(scriptBuilder.toString());
		}
	}
	
	public static void openLink(String titleMess, String src, Map<String, Object> params, String code, MenuIcon image){
		openLink(titleMess, src, params, code, image, false);
	}
	
	/**
	 * An empty src emits nothing. The title code is sent raw as the first argument and translated
	 * in linkInfo; null or empty params become the literal null.
	 */
	public static void openLink(String titleMess, String src, Map<String, Object> params, String code, MenuIcon image,
			boolean global){
		if(StringLib.isEmpty(src)){
			return;
		}
		StringBuilder scriptBuilder = new StringBuilder();
		scriptBuilder.append("if(top.myApp) {");
		scriptBuilder.append("top.myApp.openFrameLink('").append(titleMess).append("', '").append(src).append("'");
		if(params != null && !params.isEmpty()){
			scriptBuilder.append(", ").append(JSON.toJSONString(params));
		}else{
			scriptBuilder.append(", null");
		}
		JSONObject linkInfo = new JSONObject();
		if(!StringLib.isEmpty(titleMess)){
			linkInfo.put("title", CawGlobal.getMess(titleMess));
		}
		if(!StringLib.isEmpty(code)){
			linkInfo.put("code", code);
		}
		linkInfo.put("global", global);
		// The icon markup is chosen in this order: an explicit URL as an img, a library starting
		// with "font/" as an i element with the name as its class, else a resolved resource URL.
		// When that resource cannot be found, the icon is an empty string.
		if(image != null){
			StringBuilder imageBuilder = new StringBuilder();
			if(image.getUrl() != null && !image.getUrl().isEmpty()){
				imageBuilder.append("<img");
				imageBuilder.append(" src=").append("\"").append(image.getUrl()).append("\"").append(" ").append(">");
				imageBuilder.append("</img>");
			}else if(image.getLibrary() != null && image.getLibrary().startsWith("font/")){
				imageBuilder.append("<i");
				imageBuilder.append(" class=").append("\"").append(image.getName()).append("\"");
				imageBuilder.append(">");
				imageBuilder.append("</i>");
			}else{
				String url = RenderUtil.getResourceURL(FacesUtil.getContext(), image.getName(), image.getLibrary());
				if(url != null && !url.isEmpty()){
					imageBuilder.append("<img");
					imageBuilder.append(" src=").append("\"").append(url).append("\"").append(" ").append(">");
					imageBuilder.append("</img>");
				}
			}
			linkInfo.put("icon", imageBuilder.toString());
		}
		scriptBuilder.append(", ").append(linkInfo.toJSONString());
		scriptBuilder.append(");");
		scriptBuilder.append("}");
		FacesAssistant.getCurrentInstance().execute(scriptBuilder.toString());
	}
	
	/**
	 * Empties the controller's message-stock map in place, so other holders of the same map see it
	 * cleared.
	 */
	@SuppressWarnings("unchecked")
	public static void clearMessageStock(){
		ViewController controller = WebUtil.getViewController();
		if(controller != null){
			Map<String, Object> messageData = (Map<String, Object>)controller.getVariable("caw.messageStock");
			if(messageData != null){
				messageData.clear();
			}
		}
	}
	
	/**
	 * Posts each error from the response to the given component; the messages do not close
	 * automatically.
	 */
	public static void showMessageInfo(String facesId, HttpResponse response) {
		List<CheckMsg> msgs = WsLib.getError(response);
		if (msgs != null && msgs.size() > 0) {
			for (CheckMsg msg : msgs) {
				WebMessage message = MessageUtil.createMessage(msg);
				message.setAutoClose(false);
				MessageUtil.postMessage(facesId, message);
			}
		}
	}
	
	
	/**
	 * A null notice text means no notice; an empty one becomes the code "success" or "failed". The
	 * text is passed as a message code to encodeMess, so the notice shows translated spans.
	 */
	public static void showMessageInfo(boolean pass, List<CheckMsg> msgs, String successMess, String failMess) {
		if(pass){
			if (successMess != null) {
				if (successMess.isEmpty()) {
					successMess = "success";
				}
				MessageUtil.postNotice(MessageType.SUCCESS, encodeMess(successMess), true);
			}
		}else{
			if(failMess != null){
				if (failMess.isEmpty()) {
					failMess = "failed";
				}
				MessageUtil.postNotice(MessageType.ERROR, encodeMess(failMess), true);
			}
		}
		// Every detail message is posted as well, without auto-close, whether or not the operation
		// passed.
		if(msgs != null && msgs.size() > 0){
			for(CheckMsg msg : msgs){
				WebMessage message = MessageUtil.createMessage(msg);
				message.setAutoClose(false);
				MessageUtil.postMessage(message); 
			}
			if(!pass){
				// collect the first failure into the quick debug buffer when one is registered
				StringBuffer sb = (StringBuffer)CawCache.getObject("sysObject", "test.quickDebug.message");
				if(sb != null){
					ViewData vd = WebUtil.getViewData();
					if(vd != null && vd instanceof FrameData){
						sb.append(((FrameData)vd).getMenuCode()).append(" ");
					}
					if(failMess != null){
						sb.append(failMess).append(" ");
					}
					// Each debug entry holds the menu code when the view is a frame, then the fail
					// code, then the first message's description with its exception, followed by a
					// blank line.
					sb.append(msgs.get(0).getInfo_desc() + msgs.get(0).getException());
					sb.append("\n\n");
				}
			}
		}
	}
	
	
	/**
	 * Pass or fail is taken from RestFulLib's reading of the response, and the messages are
	 * extracted from the same response.
	 */
	public static void showMessageInfo(Response response, String successMess, String failMess) {
		boolean ispass = RestFulLib.isResponseOK(response);
		List<CheckMsg> msgs = RestFulLib.getMsgs(response);
		showMessageInfo(ispass, msgs, successMess, failMess);
	}
	
	
	/**
	 * On success, only messages under the MUTL_ERROR id are shown; on failure, every error in the
	 * response is shown.
	 */
	public static void showMessageInfo(HttpResponse response, String successMess, String failMess) {
		if (WsLib.isResponseOK(response)) {
			List<CheckMsg> msgs = WsLib.getErrorInfo(response, CawError.MUTL_ERROR.getErrorId());
			showMessageInfo(true, msgs, successMess, failMess);
		} else {
			List<CheckMsg> msgs = WsLib.getError(response);
			showMessageInfo(false, msgs, successMess, failMess);
		}		
	}
	
	
	/**
	 * Adds the entry with modify set to false.
	 */
	public static void addAutoRun(String actionCommond, int minutes){
		addAutoRun(actionCommond, minutes, false);
	}

	/**
	 * Appends an entry to the view's "autoRun" JavaScript variable and needs view data for the
	 * current request. Minutes are converted to milliseconds: 5 gives 300000. Above 35791 minutes
	 * the int product overflows and wraps.
	 */
	public static void addAutoRun(String actionCommond, int minutes, boolean modify){
		ViewData viewData = WebUtil.getViewData();
		JSONArray autoArray = (JSONArray)viewData.getJsVariables().get("autoRun");
		if(autoArray == null){
			autoArray = new JSONArray();
		}
		JSONObject autoSave = new JSONObject();
		autoSave.put("actionCommond", actionCommond);
		autoSave.put("time", minutes * 60 * 1000);
		autoSave.put("modify", modify);
		autoArray.add(autoSave);
		viewData.putJsVariable("autoRun", autoArray);	
	}
	
	
	/**
	 * Wraps each message code in a span with its translated, HTML escaped text.
	 */
	public static String encodeMess(String... messcode){
		// The separator depends on the current user's language: "&nbsp;" goes between spans only
		// for languages that put spaces between words. Codes "Save" and "Done" give two data-mess
		// spans joined by "&nbsp;" in such a language, and no separator otherwise.
		StringBuilder builder = new StringBuilder();
		String lang = null;
		UserDto user = CawContext.getUser();
		if(user != null){
			lang = user.getLang();
		}
		boolean spaceBetweenWords = false;
		if(!StringLib.isEmpty(lang)){
			MyMessLang messLang = MessLib.getMessInfo().getLang(lang);
			if(messLang != null){
				spaceBetweenWords = messLang.isSpaceBetweenWords();
			}
		}
		for(String code : messcode){
			if(spaceBetweenWords && builder.length() > 0){
				builder.append("&nbsp;");
			}
			builder.append("<span data-mess=\"")
			.append(code)
			.append("\">")
			.append(encodeHtmlText(CawGlobal.getMess(code)))
			.append("</span>");
		}
		return builder.toString();
	}
	
	/**
	 * Only single quotes change: it's becomes it\'s. Null or empty text is returned as it is.
	 */
	public static String encodeJsText(String text){
		if(text == null || text.isEmpty()){
			return text;
		}
		text = text.replaceAll("'", "\\\\'");
		return text;
	}
	
	/**
	 * Puts a backslash before each " ' ( ) { } [ ]: {"a"} becomes \{\"a\"\}.
	 */
	public static String encodeJsonText(String text){
		if(text == null || text.isEmpty()){
			return text;
		}
		text = text.replaceAll("(\"|'|\\(|\\)|\\{|\\}|\\[|\\])", "\\\\$1");
		return text;
	}
	
	public static String encodeHtmlText(String text){
		if(StringLib.isEmpty(text)){
			return text;
		}
		// Delegates the escaping to the JSF HtmlUtils writer, with both work buffers sized at
		// twice the text length. Null or empty text is returned unchanged, and on an IOException
		// the unescaped text is returned.
		FastStringWriter fsw = new FastStringWriter();
		int length = text.length();
		char[] textBuffer = new char[length * 2];
		char[] buffer = new char[length * 2];
		try {
			HtmlUtils.writeText(fsw, false, false, buffer, text, textBuffer);
			return fsw.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text;
	}
	
	public static String encodeRegex(String regex) {
		// Backslashes are doubled first; done later, this step would double the backslashes added
		// by the other steps. Afterwards . * ? ( ) + ^ [ ] { } are escaped, so "a.b*" becomes
		// "a\.b\*"; other characters such as $ and | are left as they are.
		regex = regex.replaceAll("\\\\", "\\\\\\\\");
		regex = regex.replaceAll("\\.", "\\\\.");
		regex = regex.replaceAll("\\*", "\\\\*");
		regex = regex.replaceAll("\\?", "\\\\?");
		regex = regex.replaceAll("\\(", "\\\\(");
		regex = regex.replaceAll("\\)", "\\\\)");
		regex = regex.replaceAll("\\+", "\\\\+");
		regex = regex.replaceAll("\\^", "\\\\^");
		regex = regex.replaceAll("\\[", "\\\\[");
		regex = regex.replaceAll("\\]", "\\\\]");
		regex = regex.replaceAll("\\{", "\\\\{");
		regex = regex.replaceAll("\\}", "\\\\}");
		return regex;
	}
	
	/**
	 * Looks up the navigation menu item by code and delegates; an unknown code gives an empty
	 * list.
	 */
	public static List<MenuParam> getMenuParam(String menuCode){
		MenuItemConfig config = CawGlobal.getNavMenu(menuCode);
		return getMenuParam(config);
	}
	
	/**
	 * Parameters from the app's menu helpers come first, followed by the item's own; a null item
	 * gives an immutable empty list.
	 */
	public static List<MenuParam> getMenuParam(MenuItemConfig menuItem){
		if(menuItem == null) {
			return Collections.emptyList();
		}
		List<MenuParam> params = new ArrayList<>();
		List<MenuHelper> helperList = CawAppConfig.getMenuHelper(menuItem);
		if(!ListLib.isEmpty(helperList)){
			for(MenuHelper helper : helperList){
				List<MenuParam> helperParams = helper.createMenuParam(menuItem);
				if(!ListLib.isEmpty(helperParams)){
					params.addAll(helperParams);
				}
			}
		}
		if(!ListLib.isEmpty(menuItem.getMenuParam())){
			params.addAll(menuItem.getMenuParam());
		}
		return params;
	}
	
	/**
	 * One shared model instance is exposed for all callers.
	 */
	public static final MultiLookupModel idArrayModel = new IdArrayModel();
	
	/**
	 * A missing session entry means false; otherwise the stored value goes through
	 * ConvertLib.toBoolean.
	 */
	public static boolean isNeedEncodeReqParam(){
		Object encodeReqParam = FacesUtil.getSessionMap(FacesUtil
				.getContext())
				.get("encodeReqParam");
		if(encodeReqParam == null){
			return false;
		}
		return ConvertLib.toBoolean(encodeReqParam);
	}
	
	/**
	 * Only an OptionsPattern yields entries; any other pattern, and null, give an empty list. Each
	 * item's label is a message code, stored both as the option's message code and under "mess" in
	 * its data, and its icon, when present, is copied into an ImageImpl.
	 */
	public static ArrayList<ComboOption> getComboOptions(CawPattern pattern){
		ArrayList<ComboOption> comboOptions = new ArrayList<ComboOption>();
		
		if(pattern instanceof OptionsPattern){
			List<OptionItem> items = ((OptionsPattern)pattern).getItems();

			for(OptionItem item : items){
				MessComboOption option = new MessComboOption();
				option.setMessCode(item.getLabel());
				option.setValue(item.getValue());
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("mess", item.getLabel());
				option.setData(data);
				
				IconInfo iconInfo = item.getIcon();
				if(iconInfo != null){
					ImageImpl icon = new ImageImpl(iconInfo.getLibrary(), iconInfo.getName());
					icon.setUrl(iconInfo.getUrl());
					icon.setStyle(iconInfo.getStyle());
					icon.setStyleClass(iconInfo.getStyleClass());
					
					option.setIcon(icon);
				}
				
				comboOptions.add(option);
			}
		}
		
		return comboOptions;
	}
	
	/**
	 * The user controller's flag wins. Without one, a user agent containing "mobi" in any case
	 * counts as mobile, and without a client the result is false.
	 */
	public static boolean isMobileDevice(){
		UserController userController = getUserController();
		if(userController != null){
			return userController.isMobileDevice();
		}
		WebClient client = FacesUtil.getAssistant().getClient();
		if(client != null){
			return client.getUserAgent().toLowerCase().indexOf("mobi") >= 0;
		}
		return false;
	}
	
    /**
     * Escapes closing script tags so the text can be embedded inside a script block.
     */
    public static String encodeScriptTag(String str) {
        // The builder is created only at the first match, so a string without closing script tags
        // is returned as the same instance. In "a</script>b" the slash is escaped, giving
        // "a<\/script>b"; null or empty input comes back unchanged.
        if (StringLib.isNotEmpty(str)) {
            Matcher matcher = SCRIPT_CLOSE_TAG_PATTERN.matcher(str);
            int index = 0;
            StringBuilder builder = null;
            while (matcher.find()) {
                if (builder == null) {
                    builder = new StringBuilder();
                }
                builder.append(str.substring(index, matcher.start()));
                builder.append("<\\");
                builder.append(matcher.group().substring(1));
                index = matcher.end();
            }
            if (builder != null){
                // Copies the text after the last match, if any remains.
                if(index < str.length()){
                    builder.append(str.substring(index));
                }
                return builder.toString();
            }
        }
        return str;
    }
    
    /**
     * Returns null when the lookup type is unknown or the field has no pattern code.
     */
    public static CawPattern getSearchFieldPattern(String lookupType, String field) {
        StSearchInfo stSearchInfo = CawGlobal.getSearchInfo(lookupType);
        if (stSearchInfo != null) {
            String patternCode = stSearchInfo.getFieldPattern(field);
            if (StringLib.isNotEmpty(patternCode)) {
                return CawGlobal.getPattern(patternCode);
            }
        }
        return null;
    }
    /**
     * Formats one search result cell according to the field's pattern.
     */
    public static Object getSearchDataFormatVal(SqlTable data, String field, int r,
            Map<String, CawPattern> patternMap, boolean keepHtml, boolean formatBool) {
        // The branch is chosen from the field's pattern in this order: none, number, date,
        // options, the "html" code, and the "boolean" type; every other case falls back to the
        // cell's string value.
        Object result = null;
		CawPattern pattern = patternMap.get(field);
        // Without a pattern, a Date goes through dateTimeToString and a Boolean becomes the "yes"
        // or "no" message only when formatBool is set.
        if (pattern == null) {
        	Object objectValue = data.getValue(r, field);
        	if(objectValue instanceof Date) {
        		result = DateLib.dateTimeToString((Date) objectValue);
        	} else if(objectValue instanceof Boolean && formatBool) {
        		if(data.getBoolean(r, field)) {
        			result = CawGlobal.getMess("yes");
        		} else {
        			result = CawGlobal.getMess("no");
        		}
        	} else {
        		result = data.getValueStr(r, field);
        	}
        } else if (pattern instanceof NumberPattern) {
            NumberPattern numPatt = (NumberPattern) pattern;
            // A length of 0 means 11, and the integer digits are the length minus the decimals.
            // Length 0 with 2 decimals calls getFormat(9, 2, '.', ','), or the variant without the
            // ',' argument when noSep is set.
            int length = numPatt.getLength() == 0 ? 11 : numPatt.getLength();
            DecimalFormat format = null;
            if (numPatt.isNoSep()) {
                format = NumberFormatLib.getFormat(length - numPatt.getDecimal(), numPatt.getDecimal(), '.');
            } else {
                format = NumberFormatLib.getFormat(length - numPatt.getDecimal(), numPatt.getDecimal(), '.', ',');
            }
            result = format.format(data.getValueNum(r, field));
        } else if (pattern instanceof DatePattern) {
        	Object objectValue = data.getValue(r, field);
        	if(objectValue instanceof Date) {
        		Date date = (Date) objectValue;
        		GlobalSetting globalSetting = CawGlobal.getGlobalOption();
        		// The pattern code "datetime" uses the global date-time format and other date
        		// patterns use the date format. Empty dates give "", and non-Date values fall back
        		// to their string form.
        		if("datetime".equals(pattern.getCode())) {
        			if(DateLib.isEmptyDateTime(date)) {
        				result = "";
        			} else {
        				result = DateLib.formatDate(date, globalSetting.getDateTimeFormat());
        			}
        		} else {
        			if(DateLib.isEmptyDate(date)) {
        				result = "";
        			} else {
        				result = DateLib.formatDate(date, globalSetting.getDateFormat());
        			}
        		}
        	} else {
        		result = data.getValueStr(r, field);
        	}
        } else if (pattern instanceof OptionsPattern) {
            boolean findOpt = false;
            OptionsPattern options = (OptionsPattern) pattern;
            if (options.getItems() != null) {
                for (OptionItem option : options.getItems()) {
                	// The cell value is converted to the pattern's value class as text and
                	// compared with each item. The first match gives the translated label; when
                	// nothing matches, the raw string is returned.
                	String sqlValue = ConvertLib.toString(data.getValue(r, field), options.getValueClass());
                	if(StringLib.isEqual(sqlValue, option.getValue())) {
                        result = CawGlobal.getMess(option.getLabel());
                        findOpt = true;
                        break;
                    }
                }
            }
            if (!findOpt) {
                result = data.getValueStr(r, field);
            }
        } else if ("html".equals(pattern.getCode()) && !keepHtml) {
            result = StringLib.removeHtmlTags(data.getString(r, field));
        } else if ("boolean".equals(pattern.getType())) {
            if(formatBool) {
                if(data.getBoolean(r, field)) {
                    result = CawGlobal.getMess("yes");
                } else {
                    result = CawGlobal.getMess("no");
                }
            } else {
            	result = data.getBoolean(r, field);
            }
        } else {
            result = data.getValueStr(r, field);
        }
        return result;
    }
}
