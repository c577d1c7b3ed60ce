/*
 * Describes a dialog for the UI layer: what to show (a page path, plain text or HTML), where to
 * show it, display options, parameters to pass in, and the result it returned. The static
 * factories are the usual entry points. createDialog builds a custom page dialog; createMessage
 * and createHtmlMessage build one-way notices with ftype "confirm"; createAskif builds a question
 * that waits for a response, with ftype "askif". Every constructor ends in initDialog, which gives
 * a fresh random id and an empty option map. After close, the result is read through
 * getCloseStatus, getCloseObject or getReturn.
 */
package com.zaldator.web.config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CawDialog implements Serializable {

    private static final long   serialVersionUID = -4977362520845345308L;

    public enum DialogType {
        message, html, custom;
    }

    /**
     * Where the dialog opens; frame is the default and stays in place when setTarget gets null.
     */
    public enum DialogTarget {
        app,
        frame,
        view;
    }

    private String              content;
    private DialogType          type             = DialogType.custom;
    private String              dialogID;
    private String              dialogName;
    private Map<String, Object> option;
    /**
     * Request parameters allow several values per name, each kept as a string; sessionParams keep
     * one object per name as given.
     */
    private Map<String, List<String>> params;
    private Map<String, Object> sessionParams;
    private Map<String, Object> data;
    /**
     * Null until setReturn is called; the result getters below treat that as a cancelled dialog.
     */
    private DialogObject        result;
    private String              dialogSupportID;
    private boolean             withResponse     = true;
    private DialogTarget        target           = DialogTarget.frame;
    private DialogCallback      callback;

    public CawDialog(DialogType type, String content) {
        this.type = type;
        this.content = content;

        initDialog();
    }

    public CawDialog(String dialogPath) {
        this(dialogPath, null);
    }

    public CawDialog(String dialogPath, String dialogName) {
        type = DialogType.custom;
        content = dialogPath;
        if (dialogName == null || dialogName.isEmpty()) {
            // Derive the name from the file name of the path, without extension
            int index = dialogPath.lastIndexOf('/');
            // Trace: "pages/user/edit.zul" gives "edit.zul" after the last slash, then "edit"
            // before the first dot. A slash at position 0 is not cut, so "/edit.zul" gives
            // "/edit", and "a.b.zul" gives "a" because the cut is at the first dot.
            if (index > 0)
                this.dialogName = dialogPath
                        .substring(dialogPath.lastIndexOf('/') + 1);
            else
                this.dialogName = dialogPath;
            index = this.dialogName.indexOf('.');
            if (index >= 0) {
                this.dialogName = this.dialogName.substring(0, index);
            }
        } else {
            this.dialogName = dialogName;
        }

        // Runs in every constructor after content and name are set, so each dialog has an id and a
        // non-null option map before any setter writes options.
        initDialog();
    }

    private void initDialog() {
        // Each dialog gets a new UUID, so two dialogs for the same path still have distinct ids;
        // setDialogID can replace it.
        dialogID = UUID.randomUUID().toString();
        option = new HashMap<>();

        defaultOption();
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void setWidth(int width) {
        // Sizes go into the option map as Integer values under "width" and "height"; zero or
        // negative values are not checked.
        option.put("width", width);
    }

    public void setHeight(int height) {
        option.put("height", height);
    }

    public void setMaxView(boolean maxView) {
        option.put("maxView", maxView);
    }

    public String getDialogName() {
        return dialogName;
    }

    public void setDialogName(String dialogName) {
        this.dialogName = dialogName;
    }

    private void defaultOption() {
    }

    public String getContent() {
        return content;
    }

    public void setDialogPath(String dialogPath) {
        this.content = dialogPath;
    }

    public void setDialogID(String id) {
        this.dialogID = id;
    }

    public String getDialogID() {
        return dialogID;
    }

    /**
     * Null keys or values are dropped silently, so this cannot clear an option. The map is rebuilt
     * if setOption(Map) left it null.
     */
    public void setOption(String key, Object value) {
        if (value == null || key == null)
            return;
        if (option == null)
            option = new HashMap<>();
        option.put(key, value);
    }

    public Object getOption(String key) {
        return option == null ? null : option.get(key);
    }

    public Map<String, Object> getOption() {
        return option;
    }

    public void setOption(Map<String, Object> option) {
        this.option = option;
    }

    /**
     * Without a recorded result this reports CANCEL, so a dialog closed without setReturn reads as
     * cancelled.
     */
    public DialogObject.DialogStatus getCloseStatus() {
        if (result == null) {
            return DialogObject.DialogStatus.CANCEL;
        } else {
            return result.getStatus();
        }
    }

    public Object getCloseObject() {
        if (result == null) {
            return null;
        } else {
            return result.getResult();
        }
    }

    /**
     * Never returns null: with no result, each call builds a new CANCEL object holding a null
     * result.
     */
    public DialogObject getReturn() {
        if (result == null) {
            return new DialogObject(DialogObject.DialogStatus.CANCEL, null);
        } else {
            return result;
        }
    }

    public void setReturn(DialogObject result) {
        this.result = result;
    }

    /**
     * Appends rather than replaces, so adding "id" with 5 and then 7 gives ["5","7"]. The value
     * must not be null, since toString is called on it.
     */
    public void addRequestParam(String key, Object value) {
        if (params == null) {
            params = new HashMap<>();
        }
        List<String> list = params.get(key);
        if (list == null) {
            list = new ArrayList<>();
            params.put(key, list);
        }
        list.add(value.toString());
    }

    public Map<String, List<String>> getRequestParams() {
        return params;
    }

    /**
     * Unlike request params, a second value for the same key replaces the first.
     */
    public void addParam(String key, Object value) {
        if (sessionParams == null) {
            sessionParams = new HashMap<>();
        }
        sessionParams.put(key, value);
    }

    public void setData(String key, Object value) {
        if (data == null) {
            data = new HashMap<>();
        }
        this.data.put(key, value);
    }

    public Object getData(String key) {
        if (data == null || key == null)
            return null;
        return this.data.get(key);
    }

    public boolean isWithResponse() {
        return withResponse;
    }

    public void setWithResponse(boolean withResponse) {
        this.withResponse = withResponse;
    }

    public Map<String, Object> getParams() {
        return sessionParams;
    }

    /**
     * Drops both parameter maps but keeps data, options and the result.
     */
    public void clearParams() {
        if (params != null)
            params.clear();
        params = null;
        sessionParams = null;
    }

    public String getDialogHandlerID() {
        return dialogSupportID;
    }

    public void setDialogHandlerID(String dialogSupportID) {
        this.dialogSupportID = dialogSupportID;
    }

    public DialogType getType() {
        return type;
    }

    public void setType(DialogType type) {
        this.type = type;
    }

    public DialogTarget getTarget() {
        return target;
    }

    /**
     * Ignores null so the current target stays. The factories rely on this when their target
     * argument is null.
     */
    public void setTarget(DialogTarget target) {
        if (target != null)
            this.target = target;
    }

    public DialogCallback getCallback() {
        return callback;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    public static CawDialog createDialog(String dialogPath) {
        return createDialog(dialogPath, null);
    }

    public static CawDialog createDialog(String dialogPath, String dialogName) {
        return createDialog(dialogPath, dialogName, null);
    }

    public static CawDialog createDialog(String dialogPath, String dialogName,
            DialogCallback callback) {
        return createDialog(dialogPath, dialogName, callback,
                DialogTarget.frame);
    }

    public static CawDialog createDialog(String dialogPath, String dialogName,
            DialogCallback callback, DialogTarget target) {
        CawDialog dialog = new CawDialog(dialogPath, dialogName);
        dialog.setTarget(target);
        dialog.setCallback(callback);
        return dialog;
    }

    public static CawDialog createMessage(String message, String title) {
        return createMessage(null, message, title);
    }

    /**
     * Title and ftype go through setOption, so a null title is left out of the options rather than
     * stored.
     */
    public static CawDialog createMessage(DialogTarget target, String message,
            String title) {
        CawDialog dialog = new CawDialog(DialogType.message, message);
        dialog.setOption("title", title);
        dialog.setTarget(target);
        dialog.setWithResponse(false);
        dialog.setOption("ftype", "confirm");
        return dialog;
    }

    public static CawDialog createHtmlMessage(String message, String title) {
        return createHtmlMessage(null, message, title);
    }

    public static CawDialog createHtmlMessage(DialogTarget target,
            String message, String title) {
        CawDialog dialog = new CawDialog(DialogType.html, message);
        dialog.setOption("title", title);
        dialog.setTarget(target);
        dialog.setWithResponse(false);
        dialog.setOption("ftype", "confirm");
        return dialog;
    }

    public static CawDialog createAskif(String name, DialogTarget target,
            String message, String title) {
        return createAskif(name, target, message, title, null);
    }

    public static CawDialog createAskif(String name, DialogTarget target,
            String message, String title, DialogCallback callback) {
        // Sets the name directly instead of deriving it from a path, because the content here is
        // message text.
        CawDialog dialog = new CawDialog(DialogType.message, message);
        dialog.setDialogName(name);
        dialog.setOption("title", title);
        dialog.setTarget(target);
        dialog.setWithResponse(true);
        dialog.setCallback(callback);
        dialog.setOption("ftype", "askif");
        return dialog;
    }

}
