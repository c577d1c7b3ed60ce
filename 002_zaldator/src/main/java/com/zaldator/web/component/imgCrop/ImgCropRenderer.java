/*
 * Renders ImgCrop as an img element with a Jcrop option set, and decodes the selection posted back
 * from the browser into a CropCoordinate. decode reads fixed parameter names for the corners and
 * sizes, then stores the result as the component's submitted value. createOption turns the
 * component's string properties, and any current CropCoordinate value, into plugin options,
 * including the initial selection. The registration script emitted by encodeScript uses these
 * options on the client.
 */
package com.zaldator.web.component.imgCrop;

import com.zaldator.ui.component.form.CawFormInputRenderer;
import com.zaldator.ui.util.CawRenderBuilder;
import com.zaldator.ui.util.JsonOptionBuilder;

import java.io.IOException;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.render.FacesRenderer;

@FacesRenderer(componentFamily = "com.webfaces.component", rendererType = "com.zaldator.web.imgCrop")
public class ImgCropRenderer extends CawFormInputRenderer {

  public ImgCropRenderer() {
    super();
  }

  @Override
  public void decode(FacesContext context, UIComponent component) {
    super.decode(context, component);
    // Any parameter that is absent leaves its field at 0. A request with no selection therefore
    // decodes to a coordinate for which isEmpty is true.
    CropCoordinate coord = new CropCoordinate();
    Map<String, String[]> params = context.getExternalContext().getRequestParameterValuesMap();
    // Only the first value of each parameter is used. A value that is not numeric makes
    // Double.valueOf throw NumberFormatException.
    if (params.get("img.width") != null) {
      coord.setShowWidth(Double.valueOf(params.get("img.width")[0]));
    }
    if (params.get("img.height") != null) {
      coord.setShowHeight(Double.valueOf(params.get("img.height")[0]));
    }
    if (params.get("natural.width") != null) {
      coord.setNaturalWidth(Double.valueOf(params.get("natural.width")[0]));
    }
    if (params.get("natural.height") != null) {
      coord.setNaturalHeight(Double.valueOf(params.get("natural.height")[0]));
    }
    // The client sends the first corner as selection.x and selection.y, which map to x1 and y1.
    // The second corner, selection.x2 and selection.y2, maps to x2 and y2.
    if (params.get("selection.x") != null) {
      coord.setX1(Double.valueOf(params.get("selection.x")[0]));
    }
    if (params.get("selection.y") != null) {
      coord.setY1(Double.valueOf(params.get("selection.y")[0]));
    }
    if (params.get("selection.x2") != null) {
      coord.setX2(Double.valueOf(params.get("selection.x2")[0]));
    }
    if (params.get("selection.y2") != null) {
      coord.setY2(Double.valueOf(params.get("selection.y2")[0]));
    }

    ((ImgCrop) component).setSubmittedValue(coord);
  }

  @Override
  public void encodeEnd(FacesContext context, UIComponent component) throws IOException {
    super.encodeEnd(context, component);
  }

  @Override
  protected CawRenderBuilder createComponentDiv(CawRenderBuilder builder, FacesContext context,
      UIComponent component) {
    super.createComponentDiv(builder, context, component);
    if (isReadonlyOrDisabled(component)) {
      builder.addClass("noReg");
    }
    return builder;
  }

  @Override
  protected void createFormControl(FacesContext context, CawRenderBuilder builder,
      UIComponent component) throws IOException {
    ImgCrop imgCrop = (ImgCrop) component;
    String clientId = component.getClientId(context);
    // Because the image is capped at 400px wide, its displayed size can differ from its natural
    // size. For this reason decode accepts both pairs.
    builder
        .startElement("img")
        .addClass("croppable")
        .setAttribute("id", clientId + ":img")
        .addStyle("max-width:400px");

    if (imgCrop.getSrc() != null && !imgCrop.getSrc().isEmpty()) {
      builder.setAttribute("src", imgCrop.getSrc());
    }
    builder.endElement("img");
  }

  @Override
  protected void createOption(CawRenderBuilder builder, FacesContext context, UIComponent component) {
    super.createOption(builder, context, component);
    String clientId = component.getClientId(context);

    ImgCrop ic = (ImgCrop) component;

    if(ic.getBgOpacity() != null && !ic.getBgOpacity().isEmpty()){
      builder.addOption("bgOpacity", ic.getBgOpacity());
    }
    if (ic.getBorders() != null) {
      builder.addOption("borders", ic.getBorders());
    }
    if (ic.getHandles() != null) {
      builder.addOption("handles", ic.getHandles());
    }
    if (ic.getDragbars() != null) {
      builder.addOption("dragbars", ic.getDragbars());
    }
    if (ic.getAspectRatio() != null && !ic.getAspectRatio().isEmpty()) {
      builder.addOption("aspectRatio", ic.getAspectRatio());
    }
    // The corners are truncated to ints and joined with semicolons. For example, (10.6, 20.2) to
    // (110.9, 220) becomes "10;20;110;220", which is passed as the plugin's setSelect option to
    // preselect the saved area.
    if (ic.getValue() != null && ic.getValue() instanceof CropCoordinate) {
      CropCoordinate coord = (CropCoordinate) ic.getValue();
      builder.addOption("setSelect", (int) coord.getX1() + ";" + (int) coord.getY1() + ";" + (int) coord.getX2() + ";" + (int) coord.getY2());
    }

    JsonOptionBuilder optionBuilder = new JsonOptionBuilder();
    optionBuilder.option();

    optionBuilder.endOption();

    // The client id is passed as an option so the client side can find the elements, including the
    // img, whose id is clientId + ":img".
    builder.addOption("Id", clientId);
    builder.addOption("icOptions", optionBuilder.build());
    builder.flush();
  }

  @Override
  protected void encodeScript(FacesContext context, UIComponent component) throws IOException {
    encodeRegisterScript(context, component);
  }
}
