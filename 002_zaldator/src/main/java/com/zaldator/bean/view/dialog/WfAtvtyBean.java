/*
 * A view-scoped dialog bean for editing the settings of one workflow activity and returning them
 * as a WfTpltActivityPojo. Initialization reads the activity pojo, field data, outgoing steps and
 * module from the dialog parameters, and publishes the next steps and type labels as view
 * variables. It then builds an AtvtyWebData, sets up the parts needed by the tabs shown for this
 * activity type, and only then imports the pojo. Saving validates and exports the data before
 * closing with OK, and cancel closes with CANCEL. Every other action and every value change is
 * passed to the AtvtyWebData, and the result of a child email dialog is merged into the action
 * control's recipients.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.util.BpmJSFUtil;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.bean.view.module.wf.AtvtyDisplayUtil;
import com.zaldator.bean.view.module.wf.AtvtyWebData;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FilterFieldData;
import com.zaldator.workflow.data.WfTpltActivityPojo;

import java.util.HashMap;
import java.util.Set;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

/**
 * The Class WfAtvtyBean.
 */
@ManagedBean
@ViewScoped
public class WfAtvtyBean extends ViewBean {

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The activity data.
     */
    private AtvtyWebData atvtyData;

    /**
     * The display tabs.
     */
    private Set<String> displayTabs;

    /**
     * The activity type.
     */
    private String atvtyType;

    /**
     * The fields.
     */
    private FilterFieldData fields;

    /**
     * The next steps<br>
     * key: step id<br>
     * value: step name
     */
    private HashMap<String, String> nextSteps = new HashMap<>();

    /*
     * (non-Javadoc)
     *
     * @see com.zaldator.bean.view.ViewBean#initialized()
     */
    @Override
    protected void initialized() {
        // Initialization needs an activity pojo; when none is passed, atvtyData, displayTabs and
        // fields all stay unset.
        WfTpltActivityPojo pojo = (WfTpltActivityPojo) getController().getParam("activityPojo");
        if (pojo == null) {
            return;
        }
        fields = (FilterFieldData) getController().getParam("fields");
        // The map is cleared before refilling so that a repeated initialization keeps no steps
        // from an earlier one.
        nextSteps.clear();
        String outgoing = (String) getController().getParam("outgoing");
        // outgoing is a JSON object of step id to step name; null or the literal "{}" skips
        // parsing and leaves the map empty.
        if (outgoing != null && !outgoing.equals("{}")) {
            JSONObject steps = JSON.parseObject(outgoing);
            for (String id : steps.keySet()) {
                nextSteps.put(id, steps.getString(id));
            }
        }
        getController().setVariable("nextSteps", nextSteps);
        getController().setVariable("methodName", "entry");

        String moduleStr = StringLib.objToString(getController().getParam("module"));
        // The module parameter is turned into a string before it is passed, together with the
        // fields, to the activity data.
        atvtyData = new AtvtyWebData(fields, moduleStr);
        // The activity type is the part of the activity key before the first underscore, e.g. a
        // key "userTask_3" gives "userTask"; a key without an underscore is used whole.
        atvtyType = pojo.getAtvtyKey().split("_")[0];
        getController().setVariable("atvtyType", atvtyType);
        getController().setVariable("atvtyTypeMess", AtvtyDisplayUtil.getDisplayMess(atvtyType, pojo.getSubType()));
        // The tab parts are set up before importData runs, so the import runs against an object
        // whose tab-specific parts are already created.
        initActivityTabs();
        atvtyData.importData(pojo);
    }

    /**
     * Inits the activity tabs.
     */
    private void initActivityTabs() {
        // The set of tabs depends only on the activity type, and each tab found in it gets its
        // part of atvtyData initialized; the rule decision tab also receives the next steps and
        // fields read during initialization.
        displayTabs = AtvtyDisplayUtil.getDisplayTabs(atvtyType);
        if (checkDisplayTab("fieldValidate")) {
            atvtyData.initFieldValidate();
        }
        if (checkDisplayTab("eventActionSet")) {
            atvtyData.initActionCtrl(atvtyType);
        }
        if (checkDisplayTab("taskCtrl")) {
            atvtyData.initTaskCtrl();
        }
        if (checkDisplayTab("patorSet")) {
            atvtyData.initPatorCtrl();
        }
        if (checkDisplayTab("ruleDecision")) {
            atvtyData.initOutgoingRules(nextSteps, fields);
        }
        if (checkDisplayTab("subWfMapField")) {
            atvtyData.initSubWfCtrl();
        }
    }


    /**
     * Check the tab is display or not.
     *
     * @param key
     *            the specified tab key.
     * @return true if display is the specified tab.
     */
    public boolean checkDisplayTab(String key) {
        // Needs initActivityTabs to have run, because displayTabs is only assigned there.
        if (displayTabs.contains(key)) {
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zaldator.bean.view.ViewBean#actionPerformed(com.zaldator.web.ViewActionEvent)
     */
    @Override
    public void actionPerformed(ViewActionEvent vae) {
        if ("saveAtvtyCfg".equals(vae.getActionCommand())) {
            // When validation fails, the dialog stays open and nothing is exported.
            if (!atvtyData.validCheckBeforeSave()) {
                return;
            }
            WfTpltActivityPojo activityPojo = atvtyData.exportData();
            getController().closeDialog(DialogObject.DialogStatus.OK, activityPojo);
        } else if ("cancel".equals(vae.getActionCommand())) {
            getController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        } else {
            // Any other command, including commands from the tab contents, is handled by the
            // activity data.
            atvtyData.actionPerformed(vae);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zaldator.bean.view.ViewBean#dialogCallback(com.zaldator.web.ViewActionEvent)
     */
    @Override
    public void dialogCallback(ViewActionEvent vae) {
        // The event source is the child dialog that just closed; only an OK close of
        // "insertSendToEmails" is handled.
        CawDialog dialog = (CawDialog) vae.getSource();
        if (dialog.getDialogID().equals("insertSendToEmails")
                && DialogObject.DialogStatus.OK.equals(dialog.getCloseStatus())) {
            JSONObject result = (JSONObject) dialog.getReturn().getResult();
            if (result != null) {
                JSONArray addressGroup = result.getJSONArray("addressGroup");
                // An empty address group leaves the current recipients unchanged.
                if (addressGroup.size() > 0) {
                    String field = (String) dialog.getData("field");
                    String emailAddr = atvtyData.getActionCtrl().getEmailPojo().getTo();
                    // BpmJSFUtil combines the selected addresses with the current "to" value, and
                    // the result is written back to the email settings.
                    atvtyData.getActionCtrl().getEmailPojo().setTo(BpmJSFUtil.getEmailAddr(addressGroup, emailAddr));
                    // The id of the component to refresh is taken from the data stored on the
                    // child dialog under "field".
                    WebUtil.update(field);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.zaldator.bean.view.ViewBean#valueChange(com.zaldator.web.ValueChangeEvent)
     */
    @Override
    public void valueChange(ValueChangeEvent vce) {
        // Every value change is passed to the activity data.
        atvtyData.valueChange(vce);
    }

    /**
     * Gets the controller.
     *
     * @return the controller
     */
    public DialogController getController() {
        // The inherited controller is cast to DialogController, which gives access to the
        // parameters, variables and closeDialog used above.
        return (DialogController) controller;
    }

    /**
     * Gets the activity data.
     *
     * @return the activity data
     */
    public AtvtyWebData getAtvtyData() {
        return atvtyData;
    }

    /**
     * Sets the activity data.
     *
     * @param atvtyData
     *            the activity data to set
     */
    public void setAtvtyData(AtvtyWebData atvtyData) {
        this.atvtyData = atvtyData;
    }

    /**
     * Gets the fields.
     *
     * @return the fields
     */
    public FilterFieldData getFields() {
        return fields;
    }

    /**
     * Sets the fields.
     *
     * @param fields
     *            the fields to set
     */
    public void setFields(FilterFieldData fields) {
        this.fields = fields;
    }

}
