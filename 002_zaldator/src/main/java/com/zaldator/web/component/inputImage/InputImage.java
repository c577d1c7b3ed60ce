/*
 * Provides a JSF image-upload form input whose settings live in the component's StateHelper under
 * the PropertyKeys entries. Each setter stores an explicit value, and each getter (except
 * getLibrary) falls back to a default computed at call time from the render language or the global
 * DMS image settings. When Facelets creates the component, it builds value and library expressions
 * and registers a FileDownloadActionListener with them. The renderer queues an ActionEvent on this
 * component for download requests.
 */
package com.zaldator.web.component.inputImage;

import com.zaldator.core.share.lib.FileLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.filedownload.FileDownloadActionListener;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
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
    @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
    @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
    @ResourceDependency(library = "js/cawfaces", name = "fileDownload.min.js"),
    @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
    @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
    @ResourceDependency(library = "font/cawFaces", name = "style.min.css"),
    @ResourceDependency(library = "font/cawIcon", name = "style.min.css")})
@CawFacesComponent(value = "com.zaldator.faces.inputImage", names = {"imgUpload", "inputImage"}, rendererType = "com.zaldator.faces.inputImage")
public class InputImage extends CawFormInput implements CawCompListener {

    // Keys for the StateHelper entries. The optional string constructor would let a key use
    // another name, but no constant passes one, so toString yields the constant's own name.
    protected enum PropertyKeys {
        language,
        maxSize,
        accept,
        library,
        showOrg
        ;

        String toString;

        PropertyKeys(String toString) {
            this.toString = toString;
        }

        PropertyKeys() {
        }

        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }

    public InputImage() {}

    public void setLanguage(String language) {
        getStateHelper().put(PropertyKeys.language, language);
    }

    public String getLanguage() {
        // With no explicit language, the current render language is used; it is looked up again on
        // each call.
        return (String) getStateHelper().eval(PropertyKeys.language, RenderUtil.getLanguage());
    }

    // unit: KB
    public void setMaxSize(int maxSize) {
        getStateHelper().put(PropertyKeys.maxSize, maxSize);
    }

    public int getMaxSize() {
        // The default limit is the DMS image size converted to KB. It is computed on every call,
        // even when an explicit maxSize is stored and wins.
        int size = FileLib.getSizeInKB(CawGlobal.getDmsSetting().getImgSize(), CawGlobal.getDmsSetting().getImgSizeUnit());
        return (int) getStateHelper().eval(PropertyKeys.maxSize, size);
    }

    public void setLibrary(String library) {
        getStateHelper().put(PropertyKeys.library, library);
    }

    public String getLibrary() {
        // No default: returns null unless a library was set. onComponentCreated then substitutes
        // the original-image library.
        return (String) getStateHelper().eval(PropertyKeys.library);
    }

    public void setAccept(String[] accept) {
        getStateHelper().put(PropertyKeys.accept, accept);
    }

    public String[] getAccept() {
        // An empty setting leaves the empty array as the default. Otherwise the list is split on
        // commas with any surrounding whitespace, e.g. "jpg , png" becomes ["jpg", "png"].
        String acceptStr = CawGlobal.getDmsSetting().getImgAllowTypes();
        String[] accept = new String[]{};
        if(!StringLib.isEmpty(acceptStr)){
            accept = CawGlobal.getDmsSetting().getImgAllowTypes().split("\\s*,\\s*");
        }
        return (String[]) (getStateHelper().eval(PropertyKeys.accept, accept));
    }

    public void setShowOrg(boolean showOrg) {
        getStateHelper().put(PropertyKeys.showOrg, showOrg);
    }

    public boolean isShowOrg() {
        // Defaults to false, so the thumbnail is shown unless the page asks for the original.
        return (boolean) getStateHelper().eval(PropertyKeys.showOrg, false);
    }

    @Override
    public String getRole() {
        return "inputImage";
    }

    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }

    @Override
    public Collection<String> getEventNames() {
        return new ArrayList<>();
    }

    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        // A bound value expression is preferred. A literal non-empty value is wrapped in a String
        // expression. If neither exists, nameVE stays null and is passed on as null.
        ValueExpression nameVE = getValueExpression("value");
        if(nameVE == null){
            String value = (String) getAttributes().get("value");
            if(!StringLib.isEmpty(value)){
                nameVE = FacesUtil.createValueExpression(value, String.class);
            }
        }
        ValueExpression libraryVE = getValueExpression("library");
        if(libraryVE == null) {
            // Without a library binding, the listener is given the original-image library as a
            // constant expression.
            libraryVE = FacesUtil.createValueExpression(ImageResource.ImageType.original.getLibrary(), String.class);
        }

        addFacesListener(new FileDownloadActionListener(nameVE, libraryVE));

    }

    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {

    }

}
