/*
 * Collects every kind of setting one activity can have in a single serializable bean, and the
 * activity type decides which parts are read. Event actions get custom JSON reading:
 * setEventActionsJson rebuilds each list as the subclass that actionClass picks for its kind, and
 * setEventActions is left to Java callers.
 */
package com.zaldator.workflow.data;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings of one activity of a workflow template, kept as JSON per activity key. Which parts
 * are used depends on the activity type (the part of the key before "_").
 */
public class WfTpltActivityPojo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The type is the text before "_". A key starting "UserTask_" is the one type to which
     * EventType.getSupportEvent gives the two action events.
     */
    private String atvtyKey;
    private String atvtyName;
    private String subType;
    /**
     * taskCtrl, fieldValidate and pator have no initializer and stay null until set, unlike the
     * other parts, which start as empty objects.
     */
    private ActivityTaskCtrlPojo taskCtrl;
    private TaskAtvtyPojo taskCfg = new TaskAtvtyPojo();
    private ActivityFieldValidatePojo fieldValidate;
    private ActivityPatorPojo pator;
    /**
     * A fresh split has decision type "auto" and no rules, and a fresh subWfCfg reports
     * hasModule() false until a target module is set.
     */
    private SplitAtvtyPojo splitCfg = new SplitAtvtyPojo();
    private SubWfAtvtyPojo subWfCfg = new SubWfAtvtyPojo();
    private MailCfg mailCfg = new MailCfg();
    private ScriptCfg scriptCfg = new ScriptCfg();
    /** Event actions by kind: "wfRestfulAction", "emailAction" and "sysAlertAction". */
    private Map<String, List<? extends BaseActionPojo>> eventActions = new HashMap<>();

    /**
     * The mail that a send task sends.
     */
    public static class MailCfg implements Serializable {
        private static final long serialVersionUID = 1L;

        private String subject;
        private String content;

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * The script ("js" or "sql" sub-type) that a script task runs.
     */
    public static class ScriptCfg implements Serializable {
        private static final long serialVersionUID = 1L;

        private String script;

        public String getScript() {
            return script;
        }

        public void setScript(String script) {
            this.script = script;
        }
    }

    public String getAtvtyKey() {
        return atvtyKey;
    }

    public void setAtvtyKey(String atvtyKey) {
        this.atvtyKey = atvtyKey;
    }

    public String getAtvtyName() {
        return atvtyName;
    }

    public void setAtvtyName(String atvtyName) {
        this.atvtyName = atvtyName;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public ActivityTaskCtrlPojo getTaskCtrl() {
        return taskCtrl;
    }

    public void setTaskCtrl(ActivityTaskCtrlPojo taskCtrl) {
        this.taskCtrl = taskCtrl;
    }

    public TaskAtvtyPojo getTaskCfg() {
        return taskCfg;
    }

    public void setTaskCfg(TaskAtvtyPojo taskCfg) {
        this.taskCfg = taskCfg;
    }

    public ActivityFieldValidatePojo getFieldValidate() {
        return fieldValidate;
    }

    public void setFieldValidate(ActivityFieldValidatePojo fieldValidate) {
        this.fieldValidate = fieldValidate;
    }

    public ActivityPatorPojo getPator() {
        return pator;
    }

    public void setPator(ActivityPatorPojo pator) {
        this.pator = pator;
    }

    public SplitAtvtyPojo getSplitCfg() {
        return splitCfg;
    }

    public void setSplitCfg(SplitAtvtyPojo splitCfg) {
        this.splitCfg = splitCfg;
    }

    public SubWfAtvtyPojo getSubWfCfg() {
        return subWfCfg;
    }

    public void setSubWfCfg(SubWfAtvtyPojo subWfCfg) {
        this.subWfCfg = subWfCfg;
    }

    public MailCfg getMailCfg() {
        return mailCfg;
    }

    public void setMailCfg(MailCfg mailCfg) {
        this.mailCfg = mailCfg;
    }

    public ScriptCfg getScriptCfg() {
        return scriptCfg;
    }

    public void setScriptCfg(ScriptCfg scriptCfg) {
        this.scriptCfg = scriptCfg;
    }

    public Map<String, List<? extends BaseActionPojo>> getEventActions() {
        return eventActions;
    }

    /**
     * JSON input for eventActions goes to setEventActionsJson instead, so this setter never
     * receives it.
     */
    @JSONField(deserialize = false)
    public void setEventActions(Map<String, List<? extends BaseActionPojo>> eventActions) {
        this.eventActions = eventActions;
    }

    /**
     * Reads the event actions from JSON, each list as the action class of its kind, so that no
     * field of an email, alert or REST action is lost.
     */
    @JSONField(name = "eventActions")
    public void setEventActionsJson(Map<String, JSONArray> json) {
        // The new map replaces the field once it is filled, so actions set before this call are
        // dropped, not merged.
        Map<String, List<? extends BaseActionPojo>> actions = new HashMap<>();
        // A null input leaves an empty map, not null, and kinds whose array is null get no entry
        // at all.
        if (json != null) {
            for (Map.Entry<String, JSONArray> entry : json.entrySet()) {
                if (entry.getValue() != null) {
                    // Converts each element to the class for this kind. For example, the key
                    // "emailAction" yields EmailActionPojo objects, which keep to, subject and
                    // content along with the recipient ids and conditions.
                    actions.put(entry.getKey(), entry.getValue().toJavaList(actionClass(entry.getKey())));
                }
            }
        }
        this.eventActions = actions;
    }

    /**
     * The match is exact and case-sensitive. Any other kind, null included, falls back to
     * BaseActionPojo, which keeps only key, desc and eventType, so a new action kind needs its own
     * branch here.
     */
    private static Class<? extends BaseActionPojo> actionClass(String kind) {
        if ("wfRestfulAction".equals(kind)) {
            return WsRestfulActionPojo.class;
        } else if ("emailAction".equals(kind)) {
            return EmailActionPojo.class;
        } else if ("sysAlertAction".equals(kind)) {
            return SysAlertActionPojo.class;
        }
        return BaseActionPojo.class;
    }
}
