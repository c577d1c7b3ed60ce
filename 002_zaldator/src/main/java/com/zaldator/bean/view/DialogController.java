package com.zaldator.bean.view;

import com.zaldator.web.component.dialog.DialogOption;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;

import java.util.Map;

/**
 * Interface for controlling a general dialog. <br/>
 * A default instance of DialogController will manage a dialog,
 * include initialize dialog object, then close it by specific action.<br/>
 * <br/>
 * All runtime data of dialog should be separated in controller or data object,
 * not directly set in dialog.
 */
public interface DialogController extends ViewController {

    /**
     * Getter of dialog name.
     *
     * @return given name of dialog.
     */
    String getDialogName();

    /**
     * Get id of dialog.
     *
     * @return returns a unique identification string of dialog.
     */
    String getDialogId();

    /**
     * Getter of dialogTarget.
     *
     * @return target type of dialog.
     */
    CawDialog.DialogTarget getDialogTarget();

    /**
     * Get a parameter.
     *
     * @param key name of the parameter.
     * @return value of the parameter.
     */
    Object getParam(String key);

    /**
     * Get parameters.
     *
     * @return all parameters of dialog.
     */
    Map<String, Object> getParams();

    /**
     * Close the dialog with the given status and return parameter.
     *
     * @param status       status of close dialog operation.
     * @param returnObject return parameter of dialog.
     */
    void closeDialog(DialogObject.DialogStatus status, Object returnObject);

    /**
     * Same as closeDialog(new DialogObject(status, returnObject, jsonData));
     *
     * @param status       status of close dialog operation.
     * @param returnObject return parameter receive from dialog.
     * @param jsonData     return parameter sent to parent dialog/view.
     */
    default void closeDialog(DialogObject.DialogStatus status, Object returnObject, Object jsonData) {
        // The three-argument form builds the object and passes it to the one-argument overload, so
        // the beforeClose checks still run.
        closeDialog(new DialogObject(status, returnObject, jsonData));
    }

    /**
     * Try to close current dialog.
     * <p>
     * The beforeClose listeners are run first,
     * if all of them return true, this close action will continue.
     *
     * @param dialogObject dialog object created from DialogStatus with a return parameter and json data.
     */
    void closeDialog(DialogObject dialogObject);

    /**
     * This {@link DialogOption} contains the behaviour in dialog, {@link #getDialogOption} returns null
     * when this dialog do not need behave like what {@link DialogOption} defined.
     *
     * @return {@link DialogOption} or null
     */
    DialogOption getDialogOption();

    /**
     * Set by the implementation when a change event fires on a dialog that records changes.
     */
    boolean isModified();

    void setModified(boolean modified);

}
