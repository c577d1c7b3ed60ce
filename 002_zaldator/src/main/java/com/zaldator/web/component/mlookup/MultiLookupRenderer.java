/*
 * Renders a MultiLookup and decodes its requests. Decoding handles three kinds of request: an
 * autocomplete query, which is queued as an AutoCompleteEvent; a dialog return, which merges the
 * dialog's picked DTOs into the current value; and a normal submit, whose JSON array is parsed
 * into DTOs. Encoding builds an input group. When the component is read-only or disabled, the
 * group shows plain tags. Otherwise it holds a text input carrying the selection as JSON, plus
 * clear and search icons. createOption sends the client the lookup type, rights and new-record
 * menus.
 */
package com.zaldator.web.component.mlookup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ViewData;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.menu.UdfMenu;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.FormatCond;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StLookupLib;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.BootstrapSizable;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesIcon;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.event.AutoCompleteEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.multiLookup")
public class MultiLookupRenderer extends CawFormInputRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component) {
        MultiLookup lookup = (MultiLookup) component;
        Map<String, String> params = context.getExternalContext().getRequestParameterMap();
        // A query parameter marks an autocomplete request; no value is decoded on that path.
        if(params.containsKey("query")) {
            String query = params.get("query");
            // The client base64-encodes the query when encodeReqParam is set, the same flag
            // createOption sends to it.
            if(isEncodeReqParam(component)){
                query = RenderUtil.decodeReqParamBase64(query);
            }
            component.queueEvent(new AutoCompleteEvent(component, query));
        } else {
            final String behaviorEvent = params.get("javax.faces.behavior.event");
            // A dialog return is handled only when this component is the behavior source and the
            // action command is lookup; otherwise nothing is submitted for this request.
            if("dialogReturn".equals(behaviorEvent)) {
                final String clientId = component.getClientId(context);
                final String behaviorSource = params.get("javax.faces.source");
                if(behaviorSource.equals(clientId)) {
                    final String returnDialog = params.get("cawfaces.actionCommand");
                    if("lookup".equals(returnDialog)) {
                        final String dialogId = params.get("dlgcid");
                        // The dialog's result sits in the session map under the dlgcid parameter
                        // and is removed once found, even when the status is not OK, so a repeated
                        // request cannot apply it twice.
                        final DialogObject object = (DialogObject) FacesUtil.getSessionMap(context).get(dialogId);
                        if(object != null) {
                            FacesUtil.getSessionMap(context).remove(dialogId);
                            if (object.getStatus() == DialogObject.DialogStatus.OK) {
                                final List<StLookupDto> submitDto = new ArrayList<>();
                                // Keeps the current selection first, in its order, and appends the
                                // dialog picks after it.
                                final Collection<StLookupDto> orgValue = (Collection<StLookupDto>) lookup.getValue();
                                if(orgValue != null) {
                                    submitDto.addAll(orgValue);
                                }
                                final Collection<StLookupDto> lookupDto = (Collection<StLookupDto>) object.getResult();
                                if(lookupDto != null && lookupDto.size() > 0) {
                                    final List<Long> valueList = new ArrayList<>();
                                    for(final StLookupDto dto : submitDto) {
                                        valueList.add(dto.getId());
                                    }
                                    // Drops dialog picks whose id is already selected, editing the
                                    // dialog's result collection in place: current ids [3, 5] plus
                                    // picks [5, 7] give a submitted list of [3, 5, 7].
                                    lookupDto.removeIf(dto -> valueList.contains(dto.getId()));
                                }
                                if(lookupDto != null) {
                                    // A null dialog result adds nothing, so an OK return without
                                    // picks resubmits the current selection unchanged.
                                    submitDto.addAll(lookupDto);
                                }
                                ((MultiLookup)component).setSubmittedValue(submitDto);
                            }
                        }
                    }
                }
            } else {
                // The parent decode stores the raw request string as the submitted value, which is
                // replaced by parsed DTOs when it is not empty.
                super.decode(context, component); //getting submit value.
                final String json = (String) ((MultiLookup)component).getSubmittedValue();
                if(!FacesUtil.isEmpty(json)) {
                    final List<StLookupDto> submitDto = new ArrayList<>();
                    // Expects a JSON array of objects with id, code and desc; fastjson's
                    // getLongValue yields 0 for a missing id.
                    final JSONArray jsonObject = (JSONArray) JSON.parse(json);
                    if(jsonObject.size() > 0) {
                        // Entries keep the order of the JSON array.
                        for(int i = 0; i < jsonObject.size(); i++) {
                            final JSONObject object = (JSONObject) jsonObject.get(i);
                            final StLookupDto dto = new StLookupDto();
                            dto.setId(object.getLongValue("id"));
                            dto.setCode(object.getString("code"));
                            dto.setDesc(object.getString("desc"));
                            dto.resetDesc();
                            submitDto.add(dto);
                        }
                    }
                    ((MultiLookup) component).setSubmittedValue(submitDto);
                }
            }
        }
    }

    /**
     * Shows the selection as tag spans inside a div styled like a tags input, with no input
     * element, so nothing is submitted from it.
     */
    protected void createDisableInput(FacesContext context, CawRenderBuilder builder, final MultiLookup lookup) {
        final Collection<StLookupDto> dtoList = (Collection<StLookupDto>) lookup.getValue();
        builder.startElement("div").addClass("bootstrap-tagsinput", "form-control", "disabled");
        builder.addStyle("min-height", "24px");
        // A read-only but enabled control stays reachable by keyboard through tabindex 0.
        if(!lookup.isDisabled()) {
            builder.setAttribute("tabindex", 0);
        }
        builder.setAttribute("title", lookup.getTitle());
        if(dtoList != null && dtoList.size() > 0) {
            for(final StLookupDto dto : dtoList) {
                builder.startElement("span").addClass("tag label");
                final String tagColor = lookup.getTagColor();
                if(tagColor != null) {
                    builder.addClass("label-" + tagColor);
                } else {
                    builder.addClass("label-default");
                }
                // Search info is looked up per tag; data-lookup and data-id attributes are added
                // only when the lookup type supports name cards.
                final StSearchInfo info = CawGlobal.getSearchInfo(lookup.getLookupType());
                if(info != null && info.isNameCardSupport()) {
                    builder.setData("lookup", lookup.getLookupType());
                    builder.setData("id", dto.getId());
                }
                builder.append(dto.getDesc());
                builder.endElement("span");
            }
        }
        builder.endElement("div");
    }

    /**
     * The text input's value attribute carries the whole selection as the JSON array from
     * getValueToRender, which the normal-submit branch of decode parses back.
     */
    protected void createInput(FacesContext context, CawRenderBuilder builder, final MultiLookup lookup) throws IOException {
        String valueToRender = getValueToRender(context, lookup);
        builder.createInput(getClientId(context, lookup, "bhTarget"), lookup.getClientId(context), "text")
                .addClass("fs-lookup-input", "form-control")
                .markPart("input")
                .addClass(getStyleClass(lookup, "input"))
                .addStyle(getStyle(lookup, "input"))
                .setAttribute("value", valueToRender)
                .appendAttribute("bhTarget")
                .renderPassThruAttributes(lookup, CawUI.INPUT_TEXT_ATTRS);
        if (lookup.isDisabled()) {
            builder.appendAttribute("disabled");
        }
        if (lookup.isReadonly()) {
            builder.setAttribute("readonly", true);
        }
        createHtmlData(builder, context, lookup, "input");
    }

    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
        final MultiLookup lookup = (MultiLookup) component;
        builder.startElement("div")
                .addClass("input-group")
                .markPart("ig")
                .addClass(getStyleClass(component, "lookup"), getStyleClass(component, "ig"),
                        RenderUtil.getSizeStyle(CawUI.BootstrapElement.inputGroup, (BootstrapSizable) component))
                .addStyle(getStyle(component, "lookup"));
        // Read-only or disabled components get static tags and no clear or search icons.
        if(isReadonlyOrDisabled(lookup)) {
            createDisableInput(context, builder, lookup);
        } else {
            createInput(context, builder, lookup);
            builder.startElement("span").addClass("input-group-addon fs-action");
            builder.startElement("i").addClass(FacesIcon.cross.getIcon(), "lookup-clear").endElement("i");
            builder.startElement("i").addClass(FacesIcon.search.getIcon(), "lookup-search").endElement("i");
            builder.endElement("span");
        }
        builder.endElement("div");
    }

    @Override
    protected String getValueToRender(FacesContext context, UIComponent component) {
        final MultiLookup lookup = (MultiLookup) component;
        final StringBuilder builder = new StringBuilder();
        builder.append('[');
        // Each DTO is serialized with fastjson. A comma goes before every element after the first,
        // because the buffer holds only the opening bracket until then. Two DTOs give
        // [{...},{...}], and a null or empty value gives [].
        final Collection<StLookupDto> dtoList = (Collection<StLookupDto>) lookup.getValue();
        if(dtoList != null && dtoList.size() > 0) {
            for (final StLookupDto dto : dtoList) {
                if (builder.length() > 1) {
                    builder.append(',');
                }
                builder.append(JSON.toJSONString(dto));
            }
        }
        builder.append(']');
        return builder.toString();
    }

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        // The first flag is false only when there is no info text and the control is read-only or
        // disabled; the other two follow enablement alone.
        final boolean emptyInfo = FacesUtil.isEmpty(getInfo(component));
        final boolean disabled = isReadonlyOrDisabled(component);
        super.createComponentDiv(builder, context, component,
                !emptyInfo || !disabled,
                !disabled, //create title
                !disabled
        );
        return builder;
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        final MultiLookup lookup = (MultiLookup) component; // narrow cast , object value is Collection<StLookupDto>
        super.createOption(builder, context, component);
        // Read from the raw attribute map rather than isAutoComplete, and sent only when false, so
        // nothing is sent while autocomplete is on.
        if(!(boolean) component.getAttributes().getOrDefault("autoComplete", true)){
            builder.addOption("autoComplete", false);
        }

        // tagColor is sent even when it is null.
        builder.addOption("tagColor", lookup.getTagColor());
        final String lookupType = lookup.getLookupType();
        // Every lookup-type option, including rights and menus, is skipped when the type is empty,
        // which is the getter's default.
        if(lookupType != null && !lookupType.isEmpty()) {
            builder.addOption("lookupType", lookupType);
            //origin src table for lookup.
            builder.addOption("srcTable", lookup.getTableName());
            builder.addOption("srcColumn", lookup.getColumnName());
            final StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
            if(info != null) {
                //the access module drives the access check and the new record menus.
                final String module = info.getAccessModule();
                if(!FacesUtil.isEmpty(module)) {
                    // beId stays 0 when there is no view data.
                    long beId = 0;
                    final ViewData viewData = WebUtil.getViewData();
                    if(viewData != null) {
                        beId = viewData.getBeId();
                    }
                    // With access checking on, the selected ids are searched again under the
                    // access module and beId. Each selected id missing from that result goes into
                    // noRight. For ids [4, 9] where only 4 comes back, noRight is [9].
                    if(lookup.isCheckAccess()) {
                        final Collection<StLookupDto> dtoList = (Collection<StLookupDto>) lookup.getValue();
                        if(dtoList != null && dtoList.size() > 0) {
                            final List<FormatCond> conds = new ArrayList<>();
                            final Set<Long> idSet = new HashSet<>();
                            // The set removes duplicate ids from the query, but the output loop
                            // walks the original list, so a duplicated id without rights is listed
                            // twice.
                            for(final StLookupDto dto : dtoList) {
                                idSet.add(dto.getId());
                            }
                            final FormatCond idCond = StLookupLib.genInCond("id", idSet);
                            conds.add(idCond);
                            final Map<Long, StLookupDto> haveRightMap = StLookupLib.getSearchDto(lookupType, conds, beId, module, true);
                            final StringBuilder sb = new StringBuilder("[");
                            for (StLookupDto dto : dtoList) {
                                if (!haveRightMap.containsKey(dto.getId())) {
                                    if (sb.length() > 1) {
                                        sb.append(",");
                                    }
                                    sb.append(dto.getId());
                                }
                            }
                            sb.append("]");
                            builder.addOption("noRight", sb.toString(), true);
                        }
                    }
                    final UdfMenu udfMenu = CawGlobal.getUdfMenu();
                    // Each menu of the access module is offered only if its frame right for beId
                    // allows save_new; offered menus become objects with menuCode and menuName.
                    final List<String> menus = udfMenu.getMenus(module);
                    if(menus != null && !menus.isEmpty()) {
                        final JSONArray menuJsonArray = new JSONArray();
                        for(final String menu : menus) {
                            final FrameRight rightInfo = WebUtil.getFrameRight(menu, beId);
                            if(rightInfo.isSave_new()){
                                final JSONObject menuJson = new JSONObject();
                                menuJson.put("menuCode", menu);
                                final MenuItemConfig menuConfig = CawGlobal.getNavMenu(menu);
                                // The menu name is the message for the navigation menu config's
                                // message code.
                                menuJson.put("menuName", CawGlobal.getMess(menuConfig.getMessCode()));
                                menuJsonArray.add(menuJson);
                            }
                        }
                        // useBe and newRecordParam are sent only when at least one menu was
                        // offered.
                        if(menuJsonArray.size() > 0) {
                            builder.addOption("menuCode", menuJsonArray.toJSONString());
                            final Module m = CawGlobal.getModule(module);
                            if(m != null) {
                                if(m.showBeOption()){
                                    builder.addOption("useBe", true);
                                }
                            }
                            JSONObject newRecordParam = lookup.getNewRecordParam();
                            if(newRecordParam != null){
                                builder.addOption("newRecordParam", newRecordParam.toJSONString());
                            }
                        }
                    }
                }
                // Sent whenever search info exists, even without an access module.
                builder.addOption("isNameCardSupport", info.isNameCardSupport());
            }
        }

        // Turns the tagInput style string into a JSON object, splitting each declaration at its
        // first colon and skipping those without one: color: red; width:10px gives
        // {"color":"red","width":"10px"}.
        final String tagInputStyle = getStyle(component, "tagInput");
        if(!StringLib.isEmpty(tagInputStyle)) {
            final JSONObject styleOption = new JSONObject();
            String[] styles = tagInputStyle.split(";");
            for(final String style : styles) {
                if(style.indexOf(':') < 0) continue;
                styleOption.put(style.substring(0, style.indexOf(':')).trim(), style.substring(style.indexOf(':') + 1).trim());
            }
            builder.addOption("tagInputStyle", styleOption.toJSONString(), true);
        }

        final String tagInputClass = getStyleClass(component, "tagInput");
        if(!StringLib.isEmpty(tagInputClass)) {
            builder.addOption("tagInputClass", tagInputClass);
        }

        // selectAll takes precedence; selectStatus is sent only when selectAll is off and the
        // status is not empty.
        if(lookup.isSelectAll()){
            builder.addOption("selectAll",true);
        } else if (!StringLib.isEmpty(lookup.getSelectStatus())){
            builder.addOption("selectStatus", lookup.getSelectStatus());
        }

        builder.addOption("encodeReqParam", isEncodeReqParam(component));
    }

    private boolean isEncodeReqParam(UIComponent component) {
        // True only when the attribute is present and its value is Boolean true.
        return component.getAttributes().containsKey("encodeReqParam") && (Boolean) component.getAttributes().get("encodeReqParam");
    }
}
