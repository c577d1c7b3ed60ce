/*
 * Defines a select-style form input that answers typing queries and can refresh a demo part after
 * its value changes. On creation each instance registers the single static InputAutoComplete
 * listener. The selectable entries come from an InputSelectInfo kept in the state helper, and
 * broadcast adds a partial update before normal event handling when withDemo is on.
 */
package com.zaldator.web.component.inputselect;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.EncodeValueComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.event.InputAutoComplete;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.event.FacesEvent;
import javax.faces.event.ValueChangeEvent;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
    @ResourceDependency(library = "js/main", name = "jquery.min.js")
    ,@ResourceDependency(library = "bootstrap4/js", name = "tether.min.js")
    ,@ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js")
    ,@ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js")
    ,@ResourceDependency(library = "js/cawfaces", name = "typeahead.bundle.min.js")
    ,@ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css")
    ,@ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css")
})
@CawFacesComponent(value = "com.zaldator.web.inputSelect", name="inputSelect",
    rendererType = "com.zaldator.web.inputSelect")
public class InputSelect extends CawFormInput implements CawCompListener, EncodeValueComponent {

    // Both constants use the no-argument constructor, so toString falls back to the enum name and
    // the state keys are simply withDemo and selectInfo.
    protected static enum PropertyKeys {
        withDemo, selectInfo;

        String toString;
        
        PropertyKeys(String toString) {
            this.toString = toString;
        }

        PropertyKeys() {
        }
        
        @Override
        public String toString() {
            return ((this.toString != null) ? this.toString : super.toString());
        }
    }
    
    @Override
    public String getRole() {
        return "inputSelect";
    }

    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }

    //shared listener that handles typing queries
    private static final InputAutoComplete autoComplete = new InputAutoComplete();
    
    public InputSelect() {
        
    }
    
    @Override
    public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
        //auto add a typing event handler
        addFacesListener(autoComplete);
    }
    
    @Override
    public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
        
    }
    
    public void setSelectInfo(InputSelectInfo info) {
        getStateHelper().put(PropertyKeys.selectInfo, info);
    }
    
    public InputSelectInfo getSelectInfo() {
        return (InputSelectInfo) getStateHelper().eval(PropertyKeys.selectInfo);
    }
    

    public void setWithDemo(boolean demo) {
        getStateHelper().put(PropertyKeys.withDemo, demo);
    }
    
    // Defaults to true when the attribute was never set, so the demo refresh stays on unless the
    // page turns it off.
    public boolean isWithDemo() {
        return (boolean) getStateHelper().eval(PropertyKeys.withDemo, true);
    }
    
    @Override
    public void broadcast(FacesEvent fe) {
        // Only value changes trigger the demo refresh. The component's client id and the client id
        // of its demo subpart are queued for partial update, and super.broadcast then still
        // delivers the event to the registered listeners.
        if(fe instanceof ValueChangeEvent && isWithDemo()) {
            //this select with demo button
            FacesUtil.getAssistant().addPartialUpdate(getClientId(), 
                RenderUtil.getClientId(FacesUtil.getContext(), this, "demo"));
        }
        
        super.broadcast(fe);
    }
}
