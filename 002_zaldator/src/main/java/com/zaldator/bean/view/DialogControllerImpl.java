/*
 * Controller for a dialog view. It takes name, id and target from the DialogData, reads parameters
 * left in the session under the dialog id, and registers a DialogFunctionListener. Closing first
 * runs the DialogViewListener beforeClose checks. It then stores the DialogObject in the session
 * under the dialog id when a response is expected, and emits a myView.closeDialog JavaScript call
 * with the id, status name and any JSON data. A change event marks the dialog modified when the
 * dialog option records modification, unless the component's modifyChange attribute is not true.
 */
package com.zaldator.bean.view;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.listener.DialogFunctionListener;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.application.FacesAssistant;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.component.dialog.DialogOption;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;

import java.util.HashMap;
import java.util.Map;

import javax.faces.event.FacesEvent;

public class DialogControllerImpl extends ViewControllerImpl implements DialogController {

    private static final long serialVersionUID = -2514105184266975519L;
    private CawDialog.DialogTarget target;
    private Map<String, Object> params;
    private DialogData viewData;
    /**
     * Set from the withResponse request parameter: a missing parameter means true, and only the
     * text true in any case keeps it on. When off, nothing goes into the session and the return
     * object is sent as JSON data instead.
     */
    private boolean withResponse = true;
    /**
     * Searched lazily by getDialogOption and cached once found; while null, each call searches
     * again.
     */
    private DialogOption dialogOption;
    private boolean modified;


    public DialogControllerImpl(DialogData viewData) {
        this.viewData = viewData;
        // The target text must match a DialogTarget constant exactly. valueOf throws
        // IllegalArgumentException otherwise, and NullPointerException for null.
        this.target = CawDialog.DialogTarget.valueOf(viewData.getTarget());
        this.withResponse = Boolean.parseBoolean(
                FacesUtil.getRequestParamMap().getOrDefault("withResponse", "true"));

        // readSessionParams uses getDialogId, which reads viewData, so viewData must be assigned
        // before this call.
        readSessionParams();
        initDialogListener();
    }

    private void readSessionParams() {
        if (FacesUtil.getSessionMap(FacesUtil.getContext())
                .get(getDialogId()) instanceof Map) {
            // Parameters are handed over once: only a Map value is taken, and any other value is
            // ignored. The entry is removed below, so a later controller with the same id starts
            // empty.
            this.params =  (Map) FacesUtil.getSessionMap(FacesUtil.getContext())
                    .get(getDialogId());
        }

        if (params == null) {
            params = new HashMap<>();
        }

        FacesUtil.getSessionMap(FacesUtil.getContext()).remove(getDialogId());
    }

    private void initDialogListener() {
        addViewListener(new DialogFunctionListener());
    }

    @Override
    public void closeDialog(DialogObject.DialogStatus status, Object returnObject) {
        // With a response, the return object travels only through the session. Without one, it is
        // also the JSON data passed to the client call.
        if (this.withResponse) {
            closeDialog(new DialogObject(status, returnObject));
        } else {
            closeDialog(new DialogObject(status, returnObject, returnObject));
        }
    }

    @Override
    public void closeDialog(DialogObject dialogObject) {

        // If any beforeClose listener returns false, the close stops here; DialogBean uses this to
        // show its warning. A DialogObject with isRunBeforeClose false skips the listeners
        // entirely.
        if (dialogObject.isRunBeforeClose()
                && !fireInterruptibleEvent(DialogViewListener.class, (listener, params)-> listener.beforeClose((DialogObject) params[0]), dialogObject)) {
            return;
        }

        if (this.withResponse) {
            FacesUtil.getSessionMap().put(this.getDialogId(), dialogObject);
        }

        StringBuilder sb = new StringBuilder();
        // Example: id dlg1 closing with YES and jsonData holding a map with key a and value 1
        // yields myView.closeDialog('dlg1', 'YES', {"a":1});
        sb.append("myView.closeDialog('")
                .append(this.getDialogId()).append("'");
        sb.append(", '").append(dialogObject.getStatus().name()).append("'");

        if (dialogObject.getJsonData() != null) {
            String param = JSON.toJSONString(dialogObject.getJsonData());
            // An empty serialization adds no third argument, so the call keeps just id and status.
            if (!StringLib.isEmpty(param)) {
                sb.append(", ").append(param);
            }
        }
        sb.append(");");
        FacesAssistant.getCurrentInstance().execute(sb.toString());
    }

    @Override
    public void triggerChangeEvent(FacesEvent event) {
        super.triggerChangeEvent(event);
        // Once set, the flag is only cleared through setModified; later events skip the check.
        if (!this.modified) {
            if (getDialogOption() != null
                    && this.dialogOption.isRecordModify()
                    && "true".equalsIgnoreCase(ConvertLib.toString(event.getComponent()
                    .getAttributes().getOrDefault("modifyChange", "true")))) {
                this.modified = true;
            }
        }
    }

    @Override
    public String getDialogName() {
        return viewData.getName();
    }

    @Override
    public String getDialogId() {
        return viewData.getId();
    }

    @Override
    public Object getParam(String key) {
        // params is never null after construction, so null here means the key is absent or mapped
        // to null.
        return params.get(key);
    }


    @Override
    public Map<String, Object> getParams() {
        // Returns the live map, not a copy, so changes are seen by getParam.
        return params;
    }


    @Override
    public CawDialog.DialogTarget getDialogTarget() {
        return target;
    }

    @Override
    public DialogOption getDialogOption() {
        if (dialogOption == null) {
            dialogOption = (DialogOption) FacesUtil.findComponent(DialogOption.class);
        }

        return dialogOption;
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
