/*
 * Multi-select lookup input for JSF whose settings live in the component's StateHelper under the
 * LookupPropertyKeys constants. The stored value stays in whatever form the MultiLookupModel uses.
 * getValue and setValue convert through that model, so callers and the renderer see a collection
 * of StLookupDto. When the Facelet creates the component, it registers a LookupAutoComplete
 * listener.
 */
package com.zaldator.web.component.mlookup;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.EncodeValueComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.web.event.LookupAutoComplete;

import java.util.Collection;
import java.util.Iterator;

import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;

@ResourceDependencies({
        @ResourceDependency(library = "js/main", name = "jquery.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "tether.min.js"),
        @ResourceDependency(library = "bootstrap4/js", name = "bootstrap.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "bootstrap-tagsinput.min.js"),
        @ResourceDependency(library = "js/cawfaces", name = "typeahead.bundle.min.js"),
        @ResourceDependency(library = "css/cawfaces", name = "cawfaces.min.css"),
        @ResourceDependency(library = "bootstrap4/css", name = "bootstrap.min.css"),
        @ResourceDependency(library = "css/cawfaces", name = "bootstrap-tagsinput.css"),
        @ResourceDependency(library = "font/cawFaces", name = "style.min.css")
})
@CawFacesComponent(value = "com.zaldator.web.multiLookup", rendererType = "com.zaldator.web.multiLookup",
        names = "mlookup", category = "Form Elements")
public class MultiLookup extends CawFormInput implements CawCompListener, EncodeValueComponent {

    // Each constant is a StateHelper key; none passes a string, so toString falls back to the
    // constant name.
    protected enum LookupPropertyKeys {
        lookupType,
        model,
        autoComplete,
        //display properties
        tagColor,
        selectAll, //boolean
        selectStatus,
        checkAccess,
        newRecordParam;

        String toString;

        LookupPropertyKeys(String toString) {
            this.toString = toString;
        }

        LookupPropertyKeys() {
        }

        @Override
        public String toString() {
            return ((toString != null) ? toString : super.toString());
        }
    }

    @Override
    public String getFamily() {
        return "com.webfaces.component";
    }

    @Override
    public String getRole() {
        return "mlookup";
    }

    public void setLookupType(String type) {
        getStateHelper().put(LookupPropertyKeys.lookupType, type);
    }

    public String getLookupType() {
        // Defaults to an empty string, which the renderer treats as having no lookup type.
        return (String) getStateHelper().eval(LookupPropertyKeys.lookupType, "");
    }

    /**
     * Tag label color style, rendered as the "label-" css class suffix
     * primary
     * success
     * info
     * warning
     * danger
     */
    public void setTagColor(String colorStyle) {
        getStateHelper().put(LookupPropertyKeys.tagColor, colorStyle);
    }

    public String getTagColor() {
        // Null when unset; the renderer then uses the label-default class.
        return (String) getStateHelper().eval(LookupPropertyKeys.tagColor);
    }

    public void setSelectAll(boolean selectAll) {
        getStateHelper().put(LookupPropertyKeys.selectAll, selectAll);
    }

    public boolean isSelectAll() {
        // Select-all is off unless it is set.
        return (boolean) getStateHelper().eval(LookupPropertyKeys.selectAll, false);
    }

    public void setSelectStatus(String selectStatus) {
        getStateHelper().put(LookupPropertyKeys.selectStatus, selectStatus);
    }

    public String getSelectStatus() {
        return (String) getStateHelper().eval(LookupPropertyKeys.selectStatus);
    }

    /**
     * When enabled, the values without access right are passed to the client as "noRight"
     */
    public void setCheckAccess(boolean checkAccess) {
        getStateHelper().put(LookupPropertyKeys.checkAccess, checkAccess);
    }

    public boolean isCheckAccess() {
        // Access checking is off unless set; the renderer only queries rights when it is on.
        return (boolean) getStateHelper().eval(LookupPropertyKeys.checkAccess, false);
    }

    /**
     * Value for MultiLookup should be @StLookupDto Collection
     * The getter returns the StLookupDto collection resolved by the model,
     * while the stored value is in the model's own form.
     */
    @Override
    public Object getValue() {
        // Every read runs the model conversion on the raw stored value, e.g. with IdArrayModel a
        // stored [4, 9] becomes the DTOs for ids 4 and 9.
        return getModel().toLookupDto(this, super.getValue());
    }

    @Override
    public void setValue(Object value) {
        // The raw stored value is passed along as orgValue; the model decides the form that is
        // actually stored.
        super.setValue(getModel().toLookupValue(this, value, super.getValue()));
    }

    // One static instance shared by all MultiLookup components that have no model of their own.
    private static final MultiLookupModel defaultModel = new ArrayLookupModel();

    public MultiLookupModel getModel() {
        final MultiLookupModel model = (MultiLookupModel) getStateHelper().eval(LookupPropertyKeys.model);
        if(model == null) {
            return defaultModel;
        }
        return model;
    }

    public void setModel(final MultiLookupModel model) {
        getStateHelper().put(LookupPropertyKeys.model, model);
    }

    public void setAutoComplete(boolean autoComplete) {
        getStateHelper().put(LookupPropertyKeys.autoComplete, autoComplete);
    }

    public boolean isAutoComplete() {
        // Autocomplete is on unless it is explicitly set to false.
        return (boolean) getStateHelper().eval(LookupPropertyKeys.autoComplete, true);
    }

    public void setNewRecordParam(JSONObject param) {
        getStateHelper().put(LookupPropertyKeys.newRecordParam, param);
    }

    public JSONObject getNewRecordParam() {
        // Null when unset, in which case the renderer sends no newRecordParam option.
        return (JSONObject) getStateHelper().eval(LookupPropertyKeys.newRecordParam);
    }

    @Override
    protected boolean compareValues(Object previous, Object value) {
        // Both values are cast to StLookupDto collections, matching what getValue returns.
        final Collection<StLookupDto> preDto = (Collection<StLookupDto>) previous;
        final Collection<StLookupDto> dto = (Collection<StLookupDto>) value;
        // Returns true when the value changed: null-ness differs, the sizes differ, or any pair at
        // the same iteration position has different ids. Order counts, so ids [1, 2] against [2,
        // 1] count as changed, while codes and descriptions are never compared.
        if(preDto == null && dto == null) return false;
        if(preDto == null || dto == null) return true;
        if(preDto.size() != dto.size()) return true;
        final Iterator<StLookupDto> preIterator = preDto.iterator();
        final Iterator<StLookupDto> iterator = dto.iterator();
        while(preIterator.hasNext() && iterator.hasNext()) {
            final StLookupDto pre = preIterator.next();
            final StLookupDto nv = iterator.next();
            if(pre.getId() != nv.getId()) return true;
        }
        return false;
    }

    @Override
    public void onComponentCreated(FaceletContext faceletContext, UIComponent uiComponent) {
        // Adds a LookupAutoComplete faces listener each time the Facelet creates this component.
        addFacesListener(new LookupAutoComplete());
    }


    @Override
    public void onComponentPopulated(FaceletContext faceletContext, UIComponent uiComponent) {

    }
}
