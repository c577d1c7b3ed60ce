/*
 * Declares a JSF input component that shows an image and lets the user pick a crop area with the
 * jQuery Jcrop plugin. Its resource dependencies pull in jQuery, the Jcrop script and the Jcrop
 * stylesheet. Crop options are kept in the StateHelper, and ImgCropRenderer reads them to build
 * the plugin options. Its component family and renderer type match the ones in ImgCropRenderer's
 * FacesRenderer annotation, which binds the two. When the component is created, it attaches a
 * FileDownloadActionListener built from its value expression and the original-image library.
 */
package com.zaldator.web.component.imgCrop;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.filedownload.FileDownloadActionListener;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.resource.ImageResource;

import java.util.ArrayList;
import java.util.Collection;

import javax.el.ValueExpression;
import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
    @ResourceDependency(library = "js/main", name = "jquery.min.js"),
    @ResourceDependency(library = "js/cawfaces/jcrop", name = "jquery.Jcrop.min.js"),
    @ResourceDependency(library = "css/cawfaces", name = "jquery.Jcrop.min.css")})
@CawFacesComponent(value = "com.zaldator.web.imgCrop", names = "imgCrop", rendererType = "com.zaldator.web.imgCrop")
public class ImgCrop extends CawFormInput implements CawCompListener {

  // None of the constants passes a string, so toString falls back to the constant's name, and that
  // name is the state key.
  protected enum PropertyKeys {

    src,

    handles,

    dragbars,

    borders,

    bgOpacity,

    aspectRatio;

    String toString;

    private PropertyKeys(String toString) {
      this.toString = toString;
    }

    private PropertyKeys() {}

    @Override
    public String toString() {
      return ((this.toString != null) ? this.toString : super.toString());
    }
  }

  public ImgCrop() {
    super();
  }

  public void setSrc(String value) {
    getStateHelper().put(PropertyKeys.src, value);
  }

  public String getSrc() {
    // These getters all default to the empty string when nothing is set. The renderer skips an
    // empty bgOpacity or aspectRatio, but it only null-checks borders, handles and dragbars.
    return (String) getStateHelper().eval(PropertyKeys.src, "");
  }

  public void setHandles(String value) {
    getStateHelper().put(PropertyKeys.handles, value);
  }

  public String getHandles() {
    return (String) getStateHelper().eval(PropertyKeys.handles, "");
  }

  public void setDragbars(String value) {
    getStateHelper().put(PropertyKeys.dragbars, value);
  }

  public String getDragbars() {
    return (String) getStateHelper().eval(PropertyKeys.dragbars, "");
  }

  public void setBorders(String value) {
    getStateHelper().put(PropertyKeys.borders, value);
  }

  public String getBorders() {
    return (String) getStateHelper().eval(PropertyKeys.borders, "");
  }


  public void setBgOpacity(String value) {
    getStateHelper().put(PropertyKeys.bgOpacity, value);
  }

  public String getBgOpacity() {
    return (String) getStateHelper().eval(PropertyKeys.bgOpacity, "");
  }

  public void setAspectRatio(String value) {
    getStateHelper().put(PropertyKeys.aspectRatio, value);
  }

  public String getAspectRatio() {
    return (String) getStateHelper().eval(PropertyKeys.aspectRatio, "");
  }


  @Override
  public String getRole() {
    return "imgCrop";
  }

  @Override
  public String getFamily() {
    return "com.webfaces.component";
  }

  @Override
  public Collection<String> getEventNames() {
    // A new empty list is returned on each call, so this component declares no client event names.
    return new ArrayList<>();
  }

  @Override
  public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
    // Prefers a bound value expression. If none is bound, a non-empty literal value attribute is
    // turned into an expression. If neither exists, nameVE stays null and is still passed to the
    // listener.
    ValueExpression nameVE = getValueExpression("value");
    if (nameVE == null) {
      String value = (String) getAttributes().get("value");
      if (!StringLib.isEmpty(value)) {
        nameVE = FacesUtil.createValueExpression(value, String.class);
      }
    }
    ValueExpression libraryVE =
        FacesUtil.createValueExpression(ImageResource.ImageType.original.getLibrary(), String.class);

    addFacesListener(new FileDownloadActionListener(nameVE, libraryVE));
  }
  @Override
  public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
  }
}
