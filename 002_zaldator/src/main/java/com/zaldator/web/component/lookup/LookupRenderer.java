/*
 * Renders and decodes a lookup input: a hidden id field, a hidden JSON field with id, code and
 * description, a visible text box showing the description, and clear and search icons. decode
 * handles three request shapes: an autocomplete query, a dialog-return postback whose chosen row
 * is read from a DialogObject kept in the session, and a plain submit that rebuilds an StLookupDto
 * from the two hidden fields. encodeBegin opens an EL lambda scope holding lookupType and
 * lookupValue, and encodeEnd closes it, so the two must stay paired around the superclass
 * rendering. createOption passes the lookup type, its parameters and the UDF menus where the user
 * may create records to the client.
 */
package com.zaldator.web.component.lookup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.ViewData;
import com.zaldator.core.share.dto.FrameRight;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.menu.UdfMenu;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.navmenu.MenuItemConfig;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.core.share.meta.search.StSearchInfo;
import com.zaldator.core.share.server.CawGlobal;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

/**
 * CawFaces的Lookup自定义组件RenderKit。
 */
@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.lookup")
public class LookupRenderer extends CawFormInputRenderer {

    @Override
    public void decode(FacesContext context, UIComponent component) {
        Map<String, String> params = context.getExternalContext().getRequestParameterMap();
        if (params.containsKey("query")) {//自动补齐前台回调
            String query = params.get("query");
            // When request parameters are sent encoded, the query arrives Base64-encoded and must
            // be decoded before it is queued.
            if (WebUtil.isNeedEncodeReqParam()) query = RenderUtil.decodeReqParamBase64(query);
            // This branch only queues an AutoCompleteEvent and sets no submitted value or DTO, so
            // the field's value is unchanged by an autocomplete round trip.
            component.queueEvent(new AutoCompleteEvent(component, query, 25));
        } else {
            String behaviorEvent = params.get("javax.faces.behavior.event");
            if ("dialogReturn".equals(behaviorEvent)) {
                String clientId = component.getClientId(context);
                String behaviorSource = params.get("javax.faces.source");
                // Only the lookup that raised the dialogReturn behavior takes the result, so other
                // lookups on the same page ignore it.
                if (behaviorSource.equals(clientId)) {
                    String returnDialog = params.get("cawfaces.actionCommand");
                    if ("lookup".equals(returnDialog)) {
                        String dialogId = params.get("dlgcid");
                        // The dialog result is kept in the session under the id sent as dlgcid,
                        // and it is removed before use so each result is applied at most once.
                        DialogObject object = (DialogObject) FacesUtil.getSessionMap(context).get(dialogId);
                        if (object != null) {
                            FacesUtil.getSessionMap(context).remove(dialogId);
                            // Only an OK status applies the selected row; any other status still
                            // drops the session entry but leaves the field's submitted value as it
                            // was.
                            if (object.getStatus() == DialogObject.DialogStatus.OK) {
                                JSONObject data = (JSONObject) object.getResult();
                                if (data != null) {
                                    StLookupDto lookupDto = new StLookupDto();
                                    // The dialog returns the row with st_id, st_code and st_desc
                                    // keys, the same keys createFormControl writes into the hidden
                                    // dto field.
                                    lookupDto.setId(data.getLong("st_id"));
                                    lookupDto.setCode(data.getString("st_code"));
                                    lookupDto.setDesc(data.getString("st_desc"));
                                    lookupDto.resetDesc();
                                    ((LookupField) component).setSubmittedValue(String.valueOf(lookupDto.getId()));
                                    ((LookupField) component).setSubmittedDto(lookupDto);
                                    ((LookupField) component).setRequestData(data);
                                }
                            }
                        }
                    }
                }
            } else {
                // Normal submit: the id comes from the hidden input named with the bare client id,
                // and code and description come from the companion hidden input with the "dto"
                // suffix.
                super.decode(context, component);
                String submitValue = params.get(component.getClientId());
                if (submitValue != null) {
                    StLookupDto lookupDto = new StLookupDto();
                    // A readonly or disabled field renders no hidden id input, so submitValue is
                    // null and no DTO is set.
                    lookupDto.setId(ConvertLib.toLong(submitValue));
                    String dtoInfo = params.get(getClientId(context, component, "dto"));
                    if (!FacesUtil.isEmpty(dtoInfo)) {
                        if (WebUtil.isNeedEncodeReqParam()) dtoInfo = RenderUtil.decodeReqParamBase64(dtoInfo);
                        JSONObject data = JSON.parseObject(dtoInfo);
                        // Two JSON shapes are accepted: st_code/st_desc, as written by
                        // createFormControl, or plain code/desc.
                        if (data.containsKey("st_code")) {
                            lookupDto.setCode(data.getString("st_code"));
                            lookupDto.setDesc(data.getString("st_desc"));
                        } else {
                            lookupDto.setCode(data.getString("code"));
                            lookupDto.setDesc(data.getString("desc"));
                        }
                        ((LookupField) component).setRequestData(data);
                        ((LookupField) component).setValidateSubmit(data.getBooleanValue("lookupValidate"));
                    }
                    // When the dto input is empty, the DTO carries only the id, and code and
                    // description stay unset.
                    lookupDto.resetDesc();
                    ((LookupField) component).setSubmittedDto(lookupDto);
                }
            }
        }
    }

    @Override
    public void encodeBegin(FacesContext context, UIComponent component) throws IOException {
        Map<String, Object> lookupInfo = new HashMap<>(4);
        lookupInfo.put("lookupType", ((LookupField) component).getLookupType());
        lookupInfo.put("lookupValue", ((LookupField) component).getValue());
        // Entering the lambda scope makes lookupType and lookupValue resolvable as EL variables
        // while the component and its children render.
        context.getELContext().enterLambdaScope(lookupInfo);
        super.encodeBegin(context, component);
    }

    @Override
    protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        boolean emptyInfo = FacesUtil.isEmpty(getInfo(component));
        boolean disabled = isReadonlyOrDisabled(component);
        // The first flag is true when there is info text or the field is editable; the other two
        // are true only when editable. For example, a readonly field with no info passes false,
        // false, false.
        createComponentDiv(builder, context, component, !emptyInfo || !disabled, !disabled, !disabled);
        return builder;
    }

    @Override
    public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
        // The scope is exited only after super.encodeEnd, so the variables stay visible during the
        // closing part of the rendering.
        super.encodeEnd(context, component);
        context.getELContext().exitLambdaScope();
    }

    @Override
    protected String convertToDomEvent(String behaviorEvent) {
        // Maps the logical behavior names to client event names, change to valueChange and action
        // to click; any other name passes through unchanged.
        if (behaviorEvent.equalsIgnoreCase("change")) {
            behaviorEvent = "valueChange";
        } else if (behaviorEvent.equalsIgnoreCase("action")) {
            behaviorEvent = "click";
        }
        return behaviorEvent;
    }

    @Override
    protected String getValueToRender(FacesContext context, UIComponent component) {
        LookupField lookup = (LookupField) component;
        // A DTO decoded in this request takes precedence over the stored lookup value; the text
        // box shows the description, or nothing when neither DTO exists.
        StLookupDto lookupDto = (StLookupDto) lookup.getSubmittedDto();
        if (lookupDto == null) lookupDto = lookup.getLookupDto();
        return lookupDto != null ? lookupDto.getDesc() : null;
    }

    /**
     * The id goes into a data attribute only for readonly or disabled fields, because editable
     * fields already carry it in the hidden id input.
     */
    protected void encodeData(FacesContext context, CawRenderBuilder builder, LookupField lookup) {
        if (lookup.isDisabled() || lookup.isReadonly()) {
            StLookupDto lookupDto = (StLookupDto) lookup.getSubmittedDto();
            if (lookupDto == null) lookupDto = lookup.getLookupDto();
            if (lookupDto != null) {
                builder.setData("id", lookupDto.getId());
            }
        }
    }

    @Override
    protected void createFormControl(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
        LookupField lookup = (LookupField) component;
        if (!isReadonlyOrDisabled(lookup)) {
            StLookupDto lookupDto = lookup.getLookupDto();
            Object value = lookup.getValue();
            // A null value is written as 0, which decode later converts back to id 0.
            builder.createInput("", lookup.getClientId(context), "hidden")
                    .setAttribute("value", value == null ? 0 : value.toString());
            JSONObject valueJson = new JSONObject();
            // The st_ keys match the first branch that decode checks when it parses this field
            // back.
            valueJson.put("st_id", lookupDto.getId());
            valueJson.put("st_code", lookupDto.getCode());
            valueJson.put("st_desc", lookupDto.getDesc());
            builder.createInput("", getClientId(context, lookup, "dto"), "hidden")
                    .setAttribute("value", valueJson.toJSONString());
            if (WebUtil.isNeedEncodeReqParam()) {
                builder.setData("encodereqparam", true);
            }
        }

        builder.startElement("div").addClass("input-group")
                .markPart("ig")
                .addClass(getStyleClass(component, "lookup"))
                .addStyle(getStyle(component, "lookup"))
                .addClass(getStyleClass(component, "ig"))
                .addStyle(getStyle(component, "ig"));

        // The visible input gets the "bhTarget" id suffix rather than the bare client id, so its
        // typed text is never read by decode as the lookup id.
        builder.createInput(getClientId(context, component, "bhTarget"),
                "", "text")
                .addClass("fs-lookup-input", "form-control")
                .markPart("input")
                .appendAttribute("bhTarget")
                .addClass(getStyleClass(component, "input"))
                .addStyle(getStyle(component, "input"))
                .setAttribute("value", getValueToRender(context, component))
                .setAttribute("placeholder", lookup.getPlaceholder())
                .renderPassThruAttributes(component, CawUI.INPUT_TEXT_ATTRS);

        StSearchInfo info = CawGlobal.getSearchInfo(lookup.getLookupType());
        builder.startElement("span").addClass("input-group-addon fs-action");
        // Name-card data is added only when the search definition for this lookup type supports
        // it.
        if (info != null && info.isNameCardSupport()) {
            builder.setData("lookup", lookup.getLookupType());
            encodeData(context, builder, lookup);
        }
        // The clear icon is only for editable fields, while the search icon is always rendered.
        if (!isReadonlyOrDisabled(lookup)) {
            builder.startElement("i")
                    .addClass(FacesIcon.cross.getIcon(), "lookup-clear")
                    .endElement("i");
        }
        builder.startElement("i")
                .addClass(FacesIcon.search.getIcon(), "lookup-search")
                .endElement("i");
        builder.endElement("span");

        builder.endElement("div");
    }

    @Override
    protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
        LookupField lookup = (LookupField) component;
        String lookupType = lookup.getLookupType();
        // Without a lookup type, every option is skipped except encodeReqParam, which is still
        // added below.
        if (lookupType != null && !lookupType.isEmpty()) {
            builder.addOption("lookupType", lookupType);
            Map<String, Object> paramData = FacesUtil.getData(context, component, "param");
            if (paramData != null) {
                builder.addOption("lookupParam", JSON.toJSONString(paramData), true);
            }
            builder.addOption("srcTable", lookup.getTableName());
            builder.addOption("srcColumn", lookup.getColumnName());

            StSearchInfo info = CawGlobal.getSearchInfo(lookupType);
            if (info != null) {
                // The search's access module links it to UDF menus, from which the client can
                // offer a create-new-record action.
                String module = info.getAccessModule();
                if (!FacesUtil.isEmpty(module)) {
                    UdfMenu udfMenu = CawGlobal.getUdfMenu();
                    List<String> menus = udfMenu.getMenus(module);

                    if (menus != null && !menus.isEmpty()) {
                        // beId stays 0 when there is no view data, and rights are then looked up
                        // with that value.
                        long beId = 0;
                        ViewData viewData = WebUtil.getViewData();
                        if (viewData != null) beId = viewData.getBeId();
                        //包含新增权限的相关udf菜单
                        JSONArray menuJsonArray = new JSONArray();
                        for (String menu : menus) {
                            FrameRight rightInfo = WebUtil.getFrameRight(menu, beId);
                            // Only menus where the user holds the save_new right are offered; if a
                            // module has three menus and the user may create records in one, the
                            // array has one entry.
                            if (rightInfo.isSave_new()) {
                                JSONObject menuJson = new JSONObject();
                                menuJson.put("menuCode", menu);
                                MenuItemConfig menuConfig = CawGlobal.getNavMenu(menu);
                                menuJson.put("menuName", CawGlobal.getMess(menuConfig.getMessCode()));
                                menuJsonArray.add(menuJson);
                            }
                        }
                        // menuCode, useBe and newRecordParam are added only when at least one menu
                        // qualified.
                        if (menuJsonArray.size() > 0) {
                            builder.addOption("menuCode", menuJsonArray.toJSONString());

                            Module m = CawGlobal.getModule(module);
                            if (m != null && m.showBeOption()) {
                                builder.addOption("useBe", true);
                            }

                            JSONObject newRecordParam = lookup.getNewRecordParam();
                            if (newRecordParam != null) {
                                builder.addOption("newRecordParam", newRecordParam.toJSONString());
                            }
                        }
                    }
                }
            }
        }
        builder.addOption("encodeReqParam", WebUtil.isNeedEncodeReqParam());
        super.createOption(builder, context, component);
    }
}
