/*
 * Renders a ListGroup as a component div holding an optional h2 title, an input-group with a text
 * field and a button, and a list-group div with one anchor per model item, then registers the
 * client script. Each part gets the style class and inline style that getStyleClass and getStyle
 * supply for its part name, such as "title", "input", "button", "list", "item", "head" or
 * "content". On postback, decode turns request parameters aimed at this component into newItem,
 * editItem or removeItem calls on the model, so the next render shows the change.
 */
package com.zaldator.web.component.listgroup;

import com.zaldator.ui.render.CawCoreRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.workflow.share.IListGroupItem;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.listGroup")
public class ListGroupRenderer extends CawCoreRenderer {

  @Override
  public void encodeEnd(FacesContext context, UIComponent component)
      throws IOException {
    encodeMarkup(context, component);
    encodeScript(context, component);
  } 
  
  protected void encodeMarkup(FacesContext context, UIComponent component)
      throws IOException {
    ListGroup lg = (ListGroup) component;
    
    CawRenderBuilder builder = CawRenderBuilder.getBuilder(context);
    
    // Opens the outer component div; the last endElement("div") in this method closes it, after
    // the list div nested inside.
    createComponentDiv(builder, context, component);
    //render title
    if (lg.getHeadTitle() != null && !lg.getHeadTitle().isEmpty()) {
      builder.startElement("h2");
      builder.addClass(getStyleClass(lg, "title"))
        .addStyle(getStyle(lg, "title"));
      builder.append(lg.getHeadTitle());
      builder.endElement("h2");
    }
    //render input group
    encodeInputGroup(context, builder, lg);
    
    builder.startElement("div").addClass("list-group");
    builder.addClass(getStyleClass(lg, "list"))
      .addStyle(getStyle(lg, "list"));
    // Items are drawn in list order; an empty list still yields an empty list-group div.
    List<IListGroupItem> itemList = lg.getModel().getItems() ;
    if (itemList != null && itemList.size() > 0) {
      for(int i =0; i < itemList.size();i ++) {
        IListGroupItem item = itemList.get(i);
        encodeItem(context, builder, item, lg);
      }
    }
    // end list group
    builder.endElement("div");
    // end component div
    builder.endElement("div");
    
    
    
    builder.flush();
  }
  
  private void encodeInputGroup(FacesContext context, CawRenderBuilder builder, ListGroup lg) {
    // The button's text comes from btnTitle and the input's placeholder from inputPlaceHolder;
    // both may be null.
    builder.startElement("div").addClass("input-group");
    
    //render input
    builder.startElement("input")
      .setAttribute("type", "text")
      .setAttribute("placeholder", lg.getInputPlaceHolder())
      .addClass("form-control input-group-input");
    builder.addClass(getStyleClass(lg, "input"))
      .addStyle(getStyle(lg, "input"));
    builder.endElement("input");
    
    //render span : button group
    builder.startElement("span").addClass("input-group-btn");
    //render button
    builder.startElement("button").setAttribute("type", "button")
      .addClass("btn btn-primary input-group-button");
    builder.addClass(getStyleClass(lg, "button"))
      .addStyle(getStyle(lg, "button"));
    builder.append(lg.getBtnTitle());
    builder.endElement("button");
    
    builder.endElement("span");
    builder.endElement("div");
  }
  
  @Override
  public void decode(FacesContext context, UIComponent component) {
    Map<String, String> params = context.getExternalContext()
        .getRequestParameterMap();
    ListGroup lg = (ListGroup) component;
    // Only requests whose javax.faces.source is this component's client id and that carry opType
    // are handled; any other request leaves the model untouched.
    if (params.containsKey("javax.faces.source")
        && params.containsKey("opType")
        && params.get("javax.faces.source").equals(lg.getClientId(context))) {
      IListGroupModel<IListGroupItem> model = lg.getModel();
      // "new" passes newHead as the item head. "edit" and "delete" parse index as a list position,
      // and "delete" is skipped when index is the empty string. Any other opType does nothing.
      if (params.get("opType").equals("new")) {
        model.newItem(params.get("newHead"));
      } else if (params.get("opType").equals("edit")) {
        model.editItem(Integer.parseInt(params.get("index")));
      } else if (params.get("opType").equals("delete") && !params.get("index").equals("")) {
        model.removeItem(Integer.parseInt(params.get("index")));
      } 
    }
  }
  
  /**
   * Each item becomes an anchor with href "#" holding an h4 head with a delete icon and a p with
   * the item content.
   */
  private void encodeItem(FacesContext context, CawRenderBuilder builder, IListGroupItem item, ListGroup lg) {
    builder.startElement("a").setAttribute("href","#");
    builder.addClass("list-group-item");
    builder.addClass(getStyleClass(lg, "item"))
      .addStyle(getStyle(lg, "item"));
        
    // Active and disabled items get the extra classes "active" and "disabled"; an item can have
    // both.
    if (item.isActive()) {
      builder.addClass("active");
    }
    if (item.isDisabled()) {
      builder.addClass("disabled");
    }
    
    //render <h4>
    builder.startElement("h4").addClass("list-group-item-heading");
    builder.addClass(getStyleClass(lg, "head"))
      .addStyle(getStyle(lg, "head"));
    builder.append(item.getHead());
    
    
    //render icon
    builder.startElement("i");
    builder.addClass("pull-icon-right cicon-delete");
    builder.endElement("i");
    
    builder.endElement("h4");
    
    //render <p>
    builder.startElement("p").addClass("list-group-item-text");
    builder.addClass(getStyleClass(lg, "content"))
      .addStyle(getStyle(lg, "content"));
    builder.append(item.getContent());
    builder.endElement("p");
    
    builder.endElement("a");
  }
  
  protected void encodeScript(FacesContext context, UIComponent component)
      throws IOException {
    encodeRegisterScript(context, component);
  }
}
