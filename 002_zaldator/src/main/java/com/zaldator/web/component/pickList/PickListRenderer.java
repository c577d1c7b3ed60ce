/*
 * Renders a two-list pick list component as HTML and handles its requests. On decode, a request
 * carrying a "query" parameter queues an autocomplete event. Otherwise, when no behavior event
 * name is posted, the component rebuilds its data model from the request parameters, and attached
 * behaviors are decoded in both cases. Encoding writes the markup first and then the registration
 * script. While the root div is open, createOption gathers the model's source and target items as
 * JSON, plus table column definitions, client behavior functions and display flags, as builder
 * options for the client side.
 */
package com.zaldator.web.component.pickList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.behavior.ajax.AjaxBehavior;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.AjaxRequestBuilder;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.web.WebUtil;
import com.zaldator.web.event.AutoCompleteEvent;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehavior;
import javax.faces.component.behavior.ClientBehaviorContext;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.render.FacesRenderer;

@FacesRenderer(
		componentFamily = "com.macfaces.component",
		rendererType = "com.zaldator.faces.pickList")
public class PickListRenderer extends CawCoreRenderer {
	

	/**
	 * The three request kinds are kept apart: a query request only queues the autocomplete event,
	 * and a behavior request skips updateDataModel and only decodes behaviors.
	 */
	public void decode(FacesContext context, UIComponent component) {
		PickList picklist = (PickList) component;

		Map<String, String> params = context.getExternalContext()
				.getRequestParameterMap();
		if (params.containsKey("query")) {
			component.queueEvent(new AutoCompleteEvent(component,
					params.get("query")));
		} else {
			String eventName = params.get("javax.faces.behavior.event");
			if (StringLib.isEmpty(eventName))
				picklist.updateDataModel(context, params);

			// Runs for plain submissions and for behavior requests alike, but never for
			// autocomplete query requests.
			decodeBehaviors(context, picklist);
		}
	}
	
	public void encodeEnd(FacesContext facesContext, UIComponent component)
			throws IOException {
		// The cast throws ClassCastException if this renderer type is assigned to a component that
		// is not a PickList.
		PickList pickList = (PickList) component;

		// Markup is written before the script, in that order, for every render.
		encodeMarkup(facesContext, pickList);
		encodeScript(facesContext, pickList);
	}
	
	protected void encodeMarkup(FacesContext context, PickList picklist)
			throws IOException {
		String clientId = picklist.getClientId(context);
		
		String styleClass = picklist.getStyleClass();
		styleClass = (styleClass == null) ? "picklist" : (("picklist" + " ") + styleClass);
		
		CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
		// The fixed classes come first; the component's own style class and inline style are added
		// after them.
		builder.startElement("div").addClass("caw-fs-component", "picklist");
		builder.addClass(picklist.getStyleClass()).addStyle(
				picklist.getStyle());

		builder.setAttribute("id", clientId);
		builder.setAttribute("crole", picklist.getRole());
		
		// Called after id and crole are set and before any child element is started, so the
		// options are produced while the root div is still the open element.
		createOption(builder, context, picklist);
		
		/**
		  * source list
		  */
		encodeList(builder, picklist, true);
			
		/**
		  * middle button
		  */
		builder.startElement("div")
			.addClass("picklist-buttons");
		// The outer buttons div is always written, so the three-column layout stays intact. Its
		// inner cell and the four buttons appear only when showButton is true.
		if (picklist.isShowButton()) {
			builder.markPart("buttons");
			
			builder.addClass(getStyleClass(picklist, "buttons")).addStyle(
					getStyle(picklist, "buttons"));
			
			builder.startElement("div")
				.addClass("picklist-buttons-cell");
			// Buttons are written in the order add, add all, remove, remove all. Each label
			// becomes the title attribute, and the icon class goes on an inner i element.
			encodeButton(builder, picklist, picklist.getAddLabel(), "btn btn-primary picklist-button picklist-button-add", "cicon-arrow-right");
			encodeButton(builder, picklist, picklist.getAddAllLabel(), "btn btn-primary picklist-button picklist-button-add-all", "cf-next2");
			
			encodeButton(builder, picklist, picklist.getRemoveLabel(), "btn btn-primary picklist-button picklist-button-remove", "cicon-arrow-left");
			encodeButton(builder, picklist, picklist.getRemoveAllLabel(), "btn btn-primary picklist-button picklist-button-remove-all", "cf-previous2");

			builder.endElement("div");
		}
		builder.endElement("div");
		
		
		/**
		  * target list
		  */
		encodeList(builder, picklist, false);
		
		// Each hidden input's name equals its id, so its value is posted under the key
		// clientId_sourceData or clientId_targetData.
		encodeListInput(builder, context, picklist.getClientId()+"_sourceData");
		encodeListInput(builder, context, picklist.getClientId()+"_targetData");
		
		builder.endElement("div");
		
		// Flushed only after the root div is closed, so all buffered markup is written out
		// together.
		builder.flush();
	}
	
	protected void encodeScript(FacesContext context, PickList pickList)
			throws IOException {
		encodeRegisterScript(context, pickList);
	}
	
	protected void encodeCaption(CawRenderBuilder builder, String caption){
		builder.startElement("div")
			.addClass("picklist-caption picklist-corner-tl picklist-corner-tr");
		builder.append(caption);
		builder.endElement("div");
	}
	
	protected void encodeButton(CawRenderBuilder builder, PickList picklist, String title, String styleClass, String icon) throws IOException {
		builder.startElement("button")
			.addClass(styleClass);
		builder.setAttribute("type", "button");
		builder.setAttribute("title", title);
		// A disabled pick list marks every button disabled, in addition to the overlay div that
		// encodeList writes.
		if (picklist.isDisabled())
			builder.setAttribute("disabled", "disabled");
		
		builder.startElement("i").addClass(icon).endElement("i");
		builder.endElement("button");
	}
	
	/**
	 * The ul id comes from getId() plus a suffix, not from the client id. For example, id "pl"
	 * gives "pl_sourceList" for the source list and "pl_targetList" for the target list.
	 */
	protected void encodeList(CawRenderBuilder builder, PickList picklist, boolean isSource) {
		String styleClass = "";
		String listPanelId = picklist.getId();
		String showModel = "list";
		String caption = "";
		
		builder.startElement("div")
			.addClass("picklist-list-wrapper");
		if (isSource) {
			builder.markPart("sourceList");
			builder.addClass(getStyleClass(picklist, "sourceList")).addStyle(
					getStyle(picklist, "sourceList"));
			builder.flush();
			
			styleClass = "picklist-list picklist-source";
			showModel = picklist.getSourceShowModel();
			listPanelId = listPanelId + "_sourceList";
			caption = picklist.getSourceCaption();
			// Only a source list in tree mode gets a search field, placed in its caption div with
			// a localized placeholder. The target list always uses the plain caption.
			if ("tree".equals(picklist.getSourceShowModel())) {
				builder.startElement("div")
					.addClass("picklist-caption picklist-corner-tl picklist-corner-tr");
				builder.append(caption);
				builder.startElement("input")
						.setAttribute("type", "text")
						.setAttribute("placeholder", CawGlobal.getMess("search"))
						.addClass("form-control tree-search");
				builder.endElement("input");
				builder.endElement("div");
			}else {
				encodeCaption(builder, caption);
			}
		}else {
			builder.markPart("targetList");
			builder.addClass(getStyleClass(picklist, "targetList")).addStyle(
					getStyle(picklist, "targetList"));
			
			styleClass = "picklist-list picklist-target";
			showModel = picklist.getTargetShowModel();
			listPanelId = listPanelId + "_targetList";
			caption = picklist.getTargetCaption();
			encodeCaption(builder, caption);
		}
		// For example, a source list in tree mode ends up with the classes "picklist-list
		// picklist-source ztree".
		styleClass += (showModel.equals("tree") ? " ztree" : "");
		
		builder.startElement("ul")
			.addClass(styleClass);

		builder.setAttribute("tabindex", 0);
		builder.setAttribute("role", "menu");
		builder.setAttribute("id", listPanelId);
		
		// Table mode puts an empty header div inside the ul, for the client to fill.
		if (showModel.equals("table")) {
			builder.startElement("div")
				.addClass("tableList-header");
			builder.endElement("div");
		}
		
		builder.endElement("ul");
		
		// When disabled, an overlay div is added inside the wrapper, after the list.
		if (picklist.isDisabled()) {
			builder.startElement("div");
			builder.addClass("picklist-disabled");
			builder.endElement("div");
		}
		
		builder.endElement("div");
		
	}
	
	/**
	 * Writes a hidden carrier input. The data flag encodereqparam is set only when WebUtil
	 * requires request parameters to be encoded.
	 */
	protected void encodeListInput(CawRenderBuilder builder, FacesContext context, String inputId) {
		builder.startElement("input")
			.addStyle("display:none;");
		builder.setAttribute("id", inputId);
		builder.setAttribute("name", inputId);
		
		if (WebUtil.isNeedEncodeReqParam()) {
			builder.setData("encodereqparam", Boolean.valueOf(true));
		}
		builder.endElement("input");
	}
	@Override
	protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component){
		super.createOption(builder, context, component);
		buildClientBehavior(builder, context, (ClientBehaviorHolder) component);
		
		PickList picklist = (PickList) component;
		
		Converter converter = picklist.getConverter();
		
		// A null value skips the dataModel option entirely. A null source or target list only
		// leaves out that one key.
		PicklistModel model = (PicklistModel) picklist.getValue();
		
		if (model != null) {
			
			JSONObject dataModel = new JSONObject();
			if (model.getSource() != null) {
				dataModel.put("sourceData", convertData(context, picklist, model.getSource(), true, converter));
			}
			if (model.getTarget() != null) {
				dataModel.put("targetData", convertData(context, picklist, model.getTarget(), false, converter));
			}
			builder.addOption("dataModel", dataModel.toJSONString(), true);
		}
		
		
		// Column definitions are built only when at least one side uses table mode.
		if ("table".equals(picklist.getSourceShowModel()) || "table".equals(picklist.getTargetShowModel())) {
			builder.addOption("tableColumns", buildTableColumns(picklist).toJSONString(), true);
		}
		
		builder.addOption("jqId", picklist.getClientId(context));
		builder.addOption("disabled", picklist.isDisabled());
		builder.addOption("showCheckbox", picklist.isShowCheckbox());
		builder.addOption("onTransfer", picklist.getOnTransfer());
		builder.addOption("onSelect", picklist.getOnSelect());
		builder.addOption("onUnselect", picklist.getOnUnselect());
		builder.addOption("onReorder", picklist.getOnReorder());
		builder.addOption("dragType", picklist.getDragType());
		builder.addOption("sourceShowModel", picklist.getSourceShowModel());
		builder.addOption("targetShowModel", picklist.getTargetShowModel());
		builder.addOption("listItemFormatter", picklist.getListItemFormatter());
		builder.addOption("listTreeSettingFormatter", picklist.getListTreeSettingFormatter());
		
		// A missing or empty modifyChange attribute defaults to true. For example, "false" becomes
		// false, and an unset attribute becomes true.
		String modifyChange = ConvertLib.toString(picklist.getAttributes().get("modifyChange"));
		if (StringLib.isEmpty(modifyChange)) {
			modifyChange = "true";
		}
		
		builder.addOption("modifyChange", ConvertLib.toBoolean(modifyChange));
		
	}
	
	/**
	 * Returns one JSON object per item, in list order. An empty list gives an empty array.
	 */
	protected JSONArray convertData(FacesContext context, PickList picklist, List<Object> originalData, boolean isSource, Converter converter) {
		JSONArray dataArray = new JSONArray();
		
		for (Object obj : originalData) {
			
			// The value class is taken from the first element seen while it is unset. It is stored
			// on the component, so later calls and the other list keep that first class.
			if (picklist.getValClass() == null) {
				picklist.setValClass(obj.getClass());
			}
			
			JSONObject valJson = null;
			if (converter != null) {
				// With a converter, getAsString must return JSON object text, because it is parsed
				// back into a JSONObject.
				valJson = JSON.parseObject(converter.getAsString(context, picklist, obj));
			}else {
				// An element that is already a JSONObject is used as the same instance, so the
				// name change below also changes the model's own element.
				valJson = obj instanceof JSONObject ? (JSONObject) obj : (JSONObject) JSON.toJSON(obj);
				
				// When either side is in tree mode, name is replaced by the localized messCode
				// text for every item in both lists, including the side that is not a tree.
				if (("tree".equals(picklist.getSourceShowModel()) || "tree".equals(picklist.getTargetShowModel())) 
						&& valJson.containsKey("messCode") && !StringLib.isEmpty(valJson.getString("messCode"))) {
					valJson.put("name", CawGlobal.getMess(valJson.getString("messCode")));
				}
			}
			
			dataArray.add(valJson);
		}
		
		return dataArray;
		
	}

	/**
	 * Builds a JavaScript object literal that maps DOM event names to functions. For example, one
	 * change behavior gives {change:function(ext) {var opt = {...};$.extend(true, opt,
	 * ext);$.CawFaces.ab(opt)}}. Any process value set per event goes into a separate
	 * behaviorProcess option.
	 */
	@Override
	protected void buildClientBehavior(CawRenderBuilder builder, FacesContext context,
			ClientBehaviorHolder component) {
		Map<String, List<ClientBehavior>> behaviorEvents = component
				.getClientBehaviors();
		StringBuilder behaviorBuilder = new StringBuilder();
		JSONObject processJson = new JSONObject();

		if (!behaviorEvents.isEmpty()) {
			String clientId = ((UIComponent) component).getClientId(context);
			List<ClientBehaviorContext.Parameter> params = Collections.<ClientBehaviorContext.Parameter> emptyList();
			List<String> exclude = getExcludeBehavior();

			behaviorBuilder.append("{");

			Iterator<String> eventIterator = behaviorEvents.keySet().iterator();
			while (eventIterator.hasNext()) {
				String event = eventIterator.next();
				String domEvent = convertToDomEvent(event);
				// Events whose DOM name is in the exclude list get no function.
				if ((exclude != null) && (exclude.contains(domEvent))) {
					continue;
				}
				behaviorBuilder.append(domEvent + ":");
				behaviorBuilder.append("function(ext) {");
				
				String extraScript = getExtraBehaviorScript(domEvent, (UIComponent) component);
				if ((extraScript != null) && (!extraScript.isEmpty())) {
					behaviorBuilder.append(extraScript).append(";");
				}
				Iterator<ClientBehavior> behaviorIter = behaviorEvents.get(event).iterator();
				while (behaviorIter.hasNext()) {
					AjaxBehavior behavior = (AjaxBehavior) behaviorIter.next();
					if (!StringLib.isEmpty(behavior.getProcess())) {
						// When several behaviors share an event, the last one with a non-empty
						// process value decides that event's entry.
						processJson.put(domEvent, behavior.getProcess());
					}

					ClientBehaviorContext cbc = ClientBehaviorContext.createClientBehaviorContext(context,
							(UIComponent) component, event, clientId, params);
					// A disabled behavior returns null and adds nothing, so that event's function
					// may end up with an empty body.
					String script = getScript(cbc, behavior);
					if (script != null) {
						behaviorBuilder.append(script);
					}
				}

				behaviorBuilder.append("}");

				if (eventIterator.hasNext()) {
					behaviorBuilder.append(",");
				}
			}
			behaviorBuilder.append("}");
		}

		// When there are no behaviors the string stays empty, and the behaviors option is left
		// out.
		String behaviorJSON = behaviorBuilder.toString();
		if (!behaviorJSON.isEmpty())
			builder.addOption("behaviors", behaviorJSON, true);
		if (!processJson.isEmpty()) {
			builder.addOption("behaviorProcess", processJson.toJSONString(), true);
		}
	}
	

	/**
	 * Wraps the Ajax request options in a script that declares opt, merges in the ext argument the
	 * client passes, and submits. A null context throws NullPointerException. A disabled behavior
	 * returns null.
	 */
	protected String getScript(ClientBehaviorContext behaviorContext, ClientBehavior behavior) {
		if (behaviorContext == null)
			throw new NullPointerException();
		AjaxBehavior ajaxBehavior = (AjaxBehavior) behavior;
		if (ajaxBehavior.isDisabled())
			return null;

		UIComponent component = behaviorContext.getComponent();
		String source = behaviorContext.getSourceId();
		String process = ajaxBehavior.getProcess();
		// A missing process value defaults to "@this", so only the component itself is processed.
		if (process == null)
			process = "@this";

		AjaxRequestBuilder builder = new AjaxRequestBuilder(behaviorContext
				.getFacesContext());

		StringBuffer scriptBuffer = new StringBuffer();
		scriptBuffer.append("var opt = {");

		String request = builder
				.source(source)
				.event(behaviorContext.getEventName())
				.actionCommand(ajaxBehavior.getActionCommand())
				.process(component, process)
				.update(component, ajaxBehavior.getUpdate())
				.async(ajaxBehavior.isAsync())
				.global(ajaxBehavior.isGlobal())
				.delay(ajaxBehavior.getDelay())
				.timeout(ajaxBehavior.getTimeout())
				.partialSubmit(ajaxBehavior.isPartialSubmit(),
						ajaxBehavior.isPartialSubmitSet())
				.ignoreAutoUpdate(ajaxBehavior.isIgnoreAutoUpdate())
				.onstart(ajaxBehavior.getOnstart())
				.onerror(ajaxBehavior.getOnerror())
				.onsuccess(ajaxBehavior.getOnsuccess())
				.oncomplete(ajaxBehavior.getOncomplete()).params(component)
				.getBuffer().toString();

		scriptBuffer.append(request);
		
		scriptBuffer.append("};");
		
		// jQuery's deep extend lets values in ext override the rendered options at call time.
		scriptBuffer.append("$.extend(true, opt, ext);");
		
		scriptBuffer.append("$.CawFaces.ab(opt)");
		
		return scriptBuffer.toString();
	}
	
	/**
	 * Splits the configured columns into source and target definitions. A value that is not a List
	 * produces two empty arrays.
	 */
	protected JSONObject buildTableColumns(PickList picklist) {
		JSONObject columnOptions = new JSONObject();
		
		JSONArray sourceColumns = new JSONArray();
		JSONArray targetColumns = new JSONArray();
		Object columns = picklist.getPicklistColumns();
		if (columns != null && columns instanceof List) {
			for (Option column : (List<Option>) columns) {
				String name = String.valueOf(column.getAttributeValue("name", ""));
				// Columns without a name are skipped completely.
				if (StringLib.isEmpty(name)) {
					continue;
				}
				// The rendered attribute goes through String.valueOf then Boolean.valueOf, so both
				// false and "false" hide the column.
				boolean rendered = Boolean.valueOf(String.valueOf(column.getAttributeValue("rendered", true)));
				if (!rendered) {
					continue;
				}
				JSONObject columnJson = new JSONObject();
				columnJson.put("name", name);
				// Defaults: headerText is the name, width is 60, and editable is false.
				columnJson.put("headerText", column.getAttributeValue("headerText", name));
				columnJson.put("width", column.getAttributeValue("width", 60));
				columnJson.put("editable", Boolean.valueOf(String.valueOf(column.getAttributeValue("editable", Boolean.valueOf(false)))));
				
				String patternCode = String.valueOf(column.getAttributeValue("pattern", ""));
				if (!StringLib.isEmpty(patternCode)) {
					// An unknown pattern code leaves the column with no type.
					CawPattern pattern = CawGlobal.getPattern(patternCode);
					if (pattern != null) {
						columnJson.put("type", pattern.getType());
						
						if ("options".equals(pattern.getType())) {
							JSONArray optionItems = new JSONArray();
							OptionsPattern option = (OptionsPattern) pattern;
							for (OptionItem item : option.getItems()) {
								JSONObject itemJson = new JSONObject();
								itemJson.put("value", item.getValue());
								itemJson.put("label", CawGlobal.getMess(item.getLabel()));
								optionItems.add(itemJson);
							}
							columnJson.put("optionItems", optionItems);
						}else if ("number".equals(pattern.getType())) {
							JSONObject json = new JSONObject();
							NumberPattern option = (NumberPattern) pattern;
							json.put("digits", option.getDecimal());
							// The integer digits are the total length minus the decimals. For
							// example, length 10 with decimal 2 allows 8 integer digits.
							json.put("integerDigits", option.getLength() - option.getDecimal());
							json.put("max", option.getMax());
							json.put("min", option.getMin());
							columnJson.put("numOption", json);
						}else if ("date".equals(pattern.getType())) {
							JSONObject json = new JSONObject();
							// The date format is fixed, and the language follows the current user.
							json.put("format", "yyyy-mm-dd");
							json.put("language", CawContext.getUser().getLang());
							columnJson.put("dateOption", json);
						}
					}
				}else {
					// The mess edit type is checked only when no pattern is given. It sets type
					// "mess" only when the user has both visit and save rights on udfMess.
					String edittype = String.valueOf(column.getAttributeValue("edittype", ""));
					if ("mess".equals(edittype)) {
						FrameRight right = WebUtil.getFrameRight("udfMess", 0L);
						if (right.isVisit() && right.isSave()) {
							columnJson.put("type", "mess");
						}
					}
				}
				
				// An align value of left puts the column in the source list only, right in the
				// target list only, and all or unset in both. Any other value drops the column.
				String align = String.valueOf(column.getAttributeValue("align", "all"));
				if ("left".equals(align)) {
					sourceColumns.add(columnJson);
				}else if ("right".equals(align)) {
					targetColumns.add(columnJson);
				}else if ("all".equals(align)) {
					sourceColumns.add(columnJson);
					targetColumns.add(columnJson);
				}
				
			}
		}
		// The source array is rebuilt from its JSON text, so columns aligned "all" are separate
		// objects in the two arrays rather than one shared instance. The target array is stored as
		// is.
		columnOptions.put("sourceColumns", JSON.parseArray(sourceColumns.toJSONString()));
		
		columnOptions.put("targetColumns", targetColumns);
		
		return columnOptions;
	}

}
