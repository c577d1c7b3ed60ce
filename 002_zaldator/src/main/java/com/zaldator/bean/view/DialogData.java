/*
 * View data for a dialog, carrying its name, id, target and handler id as plain strings. It adds
 * dialogName and dialogId to the parent's EL variables. For scripts, it builds a new map from the
 * parent's JS variables plus those two, dialogTarget and handlerId.
 */
package com.zaldator.bean.view;

import java.util.HashMap;
import java.util.Map;

public class DialogData extends ViewData {

	private static final long serialVersionUID = 1L;

	private String name;

    private String id;

    private String target;

    private String handlerId;


    public String getHandlerId() {
        return handlerId;
    }

    public void setHandlerId(String targetId) {
        this.handlerId = targetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    @Override
    public Map<String, Object> getELVariables() {
        // Puts the entries straight into the map the parent returns, whereas getJsVariables copies
        // into a new HashMap first.
        Map<String, Object> elVariables = super.getELVariables();
        elVariables.put("dialogName", getName());
        elVariables.put("dialogId", getId());
        return elVariables;
    }

    @Override
    public Map<String, Object> getJsVariables() {
        Map<String, Object> jsVariable = new HashMap<>();
        jsVariable.putAll(super.getJsVariables());
        // These puts come after putAll, so they override any parent entry with the same key.
        jsVariable.put("dialogName", getName());
        jsVariable.put("dialogId", getId());
        jsVariable.put("dialogTarget", getTarget());
        jsVariable.put("handlerId", getHandlerId());
        return jsVariable;
    }
}
