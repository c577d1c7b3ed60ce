/*
 * Renders a LookupCombo as a select-based picker and decodes three kinds of request. A request
 * with a query parameter becomes an AutoCompleteEvent. A dialog return aimed at this component
 * takes the chosen record from the session. Any other post reads the selected id plus a hidden
 * JSON field and builds the submitted DTO from them. When encoding, an editable combo gets that
 * hidden field, holding the current DTO as JSON, next to a select with at most one selected
 * option; a read-only or disabled combo gets static spans that show the description.
 */
package com.zaldator.web.component.lookupcombo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.JsonOptionBuilder;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.event.AutoCompleteEvent;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.lookupCombo")
public class LookupComboRenderer extends CawFormInputRenderer {

  @Override
  public void decode(FacesContext context, UIComponent component) {
    LookupCombo lookupCombo = (LookupCombo) component;
    Map<String, String> params = context.getExternalContext().getRequestParameterMap();
    if (params.containsKey("query")) {

      // Count stays -1 unless live search is on and the query is empty, in which case the combo's
      // maxOption is used; for example, an empty query with default settings gives 25.
      int count = -1;
      if (lookupCombo.isLiveSearch()) {
        if (FacesUtil.isEmpty(params.get("query"))) {
          count = lookupCombo.getMaxOption();
        }
      }
      AutoCompleteEvent event = new AutoCompleteEvent(component,
          params.get("query"), count, true);
      event.setCheckAccess(lookupCombo.isCheckAccess());
      component.queueEvent(event);
    } else {
      String behaviorEvent = params.get("javax.faces.behavior.event");
      // A dialog return is handled only when its behavior source is this component and its command
      // is lookup.
      if ("dialogReturn".equals(behaviorEvent)) {
        String clientId = component.getClientId(context);
        String behaviorSource = params.get("javax.faces.source");
        if (behaviorSource.equals(clientId)) {
          String returnDialog = params.get("cawfaces.actionCommand");
          if ("lookup".equals(returnDialog)) {
            String dialogId = params.get("dlgcid");
            DialogObject object = (DialogObject) FacesUtil.getSessionMap(
                context).get(dialogId);
            if (object != null) {
              // The dialog result is removed from the session once read, so only one request can
              // consume it.
              FacesUtil.getSessionMap(context).remove(dialogId);
              if (object.getStatus() == DialogObject.DialogStatus.OK) {
                JSONObject data = (JSONObject) object.getResult();
                if (data != null) {
                  StLookupDto lookupDto = new StLookupDto();
                  lookupDto.setId(data.getLong("st_id"));
                  lookupDto.setCode(data.getString("st_code"));
                  lookupDto.setDesc(data.getString("st_desc"));
                  lookupDto.resetDesc();
                  // The submitted value is the id as text, so st_id 42 becomes "42". The DTO is
                  // kept for updateModel and rendering, and the raw JSON is kept as request data.
                  lookupCombo.setSubmittedValue(String.valueOf(lookupDto.getId()));
                  lookupCombo.setSubmittedDto(lookupDto);
                  lookupCombo.setRequestData(data);
                }
              }
            }
          }
        }
      } else {
        super.decode(context, component);
        // The select is named with the component's client id, so its chosen id arrives under that
        // key; a missing key leaves no submitted DTO.
        String submitValue = params.get(component.getClientId());
        if (submitValue != null) {
          StLookupDto lookupDto = new StLookupDto();
          lookupDto.setId(ConvertLib.toLong(submitValue));
          // This reads the hidden field written by createCombo, which holds the DTO as JSON with
          // either st_code/st_desc or plain code/desc keys. An empty field leaves code and
          // description unset.
          String dtoInfo = params.get(getClientId(context, component, "dto"));
          if (!FacesUtil.isEmpty(dtoInfo)) {
            JSONObject data = JSON.parseObject(dtoInfo);
            lookupCombo.setRequestData(data);
            if (data.containsKey("st_code")) {
              lookupDto.setCode(data.getString("st_code"));
              lookupDto.setDesc(data.getString("st_desc"));
            } else {
              lookupDto.setCode(data.getString("code"));
              lookupDto.setDesc(data.getString("desc"));
            }
          }
          lookupDto.resetDesc();
          lookupCombo.setSubmittedDto(lookupDto);
        }
      }
    }
  }

  @Override
  protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder,
                                                FacesContext context, UIComponent component) {
    boolean emptyInfo = FacesUtil.isEmpty(getInfo(component));
    boolean disabled = isReadonlyOrDisabled(component);
    // The first flag is false only when the info text is empty and the combo is read-only or
    // disabled; the other two flags are true only for an editable combo.
    this.createComponentDiv(builder, context, component, (!emptyInfo || !disabled),
        !disabled, !disabled);
    return builder;
  }

  @Override
  protected void createInputContext(FacesContext context,
                                    CawRenderBuilder builder, UIComponent component, String type,
                                    boolean submit) throws IOException {
    createCombo(context, builder, component);
  }

  protected void encodeSingleDisableCombo(FacesContext context, CawRenderBuilder builder, LookupCombo component) {
    // Reproduces the markup of a disabled select2 single selection, so a read-only or disabled
    // combo looks like the live one while showing only the escaped description.
    builder.startElement("span").addClass("select2", "select2-container", "select2-container--bootstrap", "select2-container--disabled");
    builder.addClass(getStyleClass(component, "combo")).addStyle(getStyle(component, "combo"));
    builder.startElement("span").addClass("selection");
    // A combo that is read-only but not disabled stays reachable by keyboard through tabindex 0.
    if (!component.isDisabled()) {
      builder.setAttribute("tabindex", 0);
    }

    builder.startElement("span").addClass("select2-selection", "select2-selection--single");
    builder.startElement("span").addClass("select2-selection__rendered");
    builder.append(escapeText(getValueToRender(context, component)));
    builder.endElement("span");
    builder.endElement("span");
    builder.endElement("span");
    builder.endElement("span");
  }

  protected void createCombo(FacesContext context, CawRenderBuilder builder, UIComponent component) throws IOException {
    LookupCombo combo = (LookupCombo) component;
    // Read-only and disabled combos get only the static markup, with no hidden DTO field and no
    // select.
    if (combo.isReadonly() || combo.isDisabled()) {
      encodeSingleDisableCombo(context, builder, combo);
      return;
    }
    StLookupDto lookupDto = getValueDto(context, (LookupCombo) component);
    JSONObject valueJSON = new JSONObject();
    valueJSON.put("st_id", lookupDto.getId());
    valueJSON.put("st_code", lookupDto.getCode());
    valueJSON.put("st_desc", lookupDto.getDesc());

    // The hidden field carries the current DTO as JSON, such as
    // {"st_id":42,"st_code":"A1","st_desc":"Alpha"}, and decode reads it back under the same dto
    // client id.
    builder.createInput("", this.getClientId(context, component, "dto"), "hidden").setAttribute("value", valueJSON.toJSONString());
    builder.startElement("select").setAttribute("name", component.getClientId(context)).markPart("combo");
    builder.renderPassThruAttributes(component, CawUI.SELECT_ATTRS, CawUI.CHANGE_EVENTS);
    if (!isDisabled(combo) && isReadonly(combo)) {
      builder.appendAttribute("disabled");
    }
    builder.addClass("selectpicker");
    builder.setAttribute("id", getClientId(context, component, "combo"));
    // The data attribute is written as the string true or false on every render.
    if (combo.isLiveSearch()) {
      builder.setData("live-search", "true");
    } else {
      builder.setData("live-search", "false");
    }
    buildOption(context, builder, combo);
    builder.endElement("select");
  }

  protected StLookupDto getValueDto(FacesContext context, LookupCombo combo) {
    // A DTO submitted in this request takes precedence over the one resolved from the value or the
    // lookupDto expression, so a redisplay within the same request shows the user's choice.
    StLookupDto dto = (StLookupDto) combo.getSubmittedDto();
    if (dto == null) {
      dto = combo.getLookupDto();
    }
    if (dto == null) {
      dto = (StLookupDto) combo.getTransientStateHelper().getTransient("nullDto");
      if (dto == null) {
        dto = new StLookupDto();
        dto.setId(0);
        dto.setCode("");
        String placeHolder = combo.getPlaceholder();
        if (FacesUtil.isEmpty(placeHolder)) {
          placeHolder = "--";
        }
        dto.setDesc(placeHolder);
        combo.getTransientStateHelper().putTransient("nullDto", dto);
      }
    }
    return dto;
  }

  protected void buildOption(FacesContext context, CawRenderBuilder builder, LookupCombo combo) {
    StLookupDto dto = this.getValueDto(context, combo);

    // Only a DTO with an id above 0 yields an option, so an empty combo renders a select with no
    // options.
    if (dto != null && dto.getId() > 0) {
      builder.startElement("option").setAttribute("value", dto.getId()).setAttribute("selected", true);
      builder.append(escapeText(dto.getDesc()));
      builder.endElement("option");
    }
  }

  /**
   * Escapes the five HTML-special characters; for example, Tom & "Jo" becomes Tom &amp;
   * &quot;Jo&quot;, and null yields an empty string.
   */
  private static String escapeText(String text) {
    if (text == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder(text.length() + 16);
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  @Override
  protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
    LookupCombo combo = (LookupCombo) component;
    super.createOption(builder, context, component);

    JsonOptionBuilder jsonBuilder = new JsonOptionBuilder();
    // Builds the JSON passed as selectOption. minimumResultsForSearch is included only when live
    // search is on, and placeholder only when a placeholder attribute is set.
    jsonBuilder.option();
    if (combo.isLiveSearch()) {
      jsonBuilder.attr("minimumResultsForSearch", 0);
    }
    if (FacesUtil.isAttributeSet(component, "placeholder")) {
      jsonBuilder.attr("placeholder", combo.getPlaceholder());
    }
    jsonBuilder.attr("comboStyle", getStyle(component, "combo"));
    jsonBuilder.attr("comboClass", getStyleClass(component, "combo"));
    jsonBuilder.attr("language", combo.getLanguage());
    jsonBuilder.endOption();
    // The language appears both inside selectOption and as a separate option.
    builder.addOption("language", combo.getLanguage());
    builder.addOption("selectOption", jsonBuilder.build(), true);
    builder.addOption("lookupType", combo.getLookupType());
  }

  @Override
  protected String getValueToRender(FacesContext context, UIComponent component) {
    StLookupDto dto = getValueDto(context, (LookupCombo) component);
    if (dto != null) {
      return dto.getDesc();
    } else {
      return "";
    }
  }
  @Override
  protected String convertToDomEvent(String behaviorEvent) {
    // Change in any letter case maps to valueChange; other event names are returned unchanged.
    if (behaviorEvent.equalsIgnoreCase("change")) {
      behaviorEvent = "valueChange";
    }
    return behaviorEvent;
  }

}
