/*
 * Lets the user build a list of filename rules in an editable table, each rule being either a
 * module field or literal text, and returns them as a JSON array when the dialog is confirmed. On
 * initialization the table gets type, fieldName and text columns and is filled from the
 * "filenameSetup" JSON parameter. The type combo gets two options, and the field combo is loaded
 * from a web service for the "provider" parameter in the user's language. The inner listener
 * enables only the column that matches each row's type and gives new rows a default field. Confirm
 * rejects any text with characters not allowed in filenames, drops text rules with empty text and
 * closes with the JSON; cancel closes with null.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zaldator.CawContext;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.lib.ListLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.lib.WsLib;
import com.zaldator.core.share.restful.base.WsParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.OptionItem;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.edittable.entity.TableAction;
import com.zaldator.web.component.edittable.interfaces.TableActionListener;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.MessComboOption;
import com.zaldator.web.util.MessageUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.faces.application.FacesMessage;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

import org.apache.http.HttpResponse;

@ManagedBean(name="printFilenameSetup")
@ViewScoped
public class PrintFilenameSetupBean extends ViewBean {
    private static final long serialVersionUID = 2635514928135752773L;
    /**
     * Used with find(), so a single backslash, slash, colon, asterisk, question mark, double
     * quote, angle bracket, pipe or plus anywhere in a rule's text rejects the whole setup.
     */
    private static final Pattern FILENAME = Pattern.compile("[\\\\/:\\*\\?\"<>\\|\\+]");
    /**
     * Holds the rule rows; the loading loop writes JSON rule i into row i + 1, so row numbering
     * starts at 1.
     */
    private SqlTable setup;
    private List<OptionItem> typeOptions;
    private List<OptionItem> fieldOptions;

    @Override
    protected void initialized() {
        initSetup();
        initTypeOptions();
        initFieldOptions();
    }

    private void initSetup() {
        setup = new SqlTable();
        setup.addField(new SqlTableField("type", String.class));
        setup.addField(new SqlTableField("fieldName", String.class));
        setup.addField(new SqlTableField("text", String.class));
        // The listener is registered before any rows are loaded, so editability and combo lookups
        // go through it from the first render.
        getTableModel("setup").addListener(new ActionListern());
        String setupJSON = (String) getDialogController().getParam("filenameSetup");
        if (StringLib.isNotEmpty(setupJSON)) {
            JSONArray rules = JSON.parseArray(setupJSON);
            for (int i = 0; i < rules.size(); i++) {
                setup.addRow();
                // A rule object without one of the three keys leaves null in that column, because
                // getString returns null for a missing key.
                setup.setString(i + 1, "type", rules.getJSONObject(i).getString("type"));
                setup.setString(i + 1, "fieldName", rules.getJSONObject(i).getString("fieldName"));
                setup.setString(i + 1, "text", rules.getJSONObject(i).getString("text"));
            }
        }
    }

    private void initTypeOptions() {
        typeOptions = ListLib.newList();
        MessComboOption option = new MessComboOption();
        option.setMessCode("apv.moduleField");
        option.setValue("field");
        typeOptions.add(option);
        option = new MessComboOption();
        option.setMessCode("udf.type.text");
        option.setValue("text");
        typeOptions.add(option);
    }

    private void initFieldOptions() {
        // Also called again on a language change; clearing keeps the same list object while
        // dropping the labels of the previous language.
        if (fieldOptions == null) {
            fieldOptions = ListLib.newList();
        } else {
            fieldOptions.clear();
        }
        WsParameter wsParam = WsLib.createWsParam("cawProvider/fields/" + getDialogController().getParam("provider"),
                "get");
        wsParam.addQueryParam("lang", CawContext.getUser().getLang());
        wsParam.addQueryParam("withAttrName", "true");
        HttpResponse httpResponse = WsLib.callWs(wsParam);
        // If the call fails, the list stays empty, so new rows and switches to the field type get
        // no default fieldName.
        if (WsLib.isResponseOK(httpResponse)) {
            JSONArray fieldArray = JSON.parseArray(WsLib.resolveResponse(httpResponse));
            if (!fieldArray.isEmpty()) {
                for (int i = 0; i < fieldArray.size(); i++) {
                    ComboOption option = new ComboOption();
                    // The description is shown to the user, while the stored value is the field
                    // name.
                    option.setLabel(fieldArray.getJSONObject(i).getString("fieldDesc"));
                    option.setValue(fieldArray.getJSONObject(i).getString("fieldName"));
                    fieldOptions.add(option);
                }
            }
        }
    }

    @Override
    public void valueChange(ValueChangeEvent vce) {
        if ("setup".equals(vce.getComponent().getId())) {
            EditTable editTable = (EditTable) vce.getComponent();
            // Only edits to the type column adjust the row; edits to other cells are left alone.
            if ("type".equals(editTable.getCellColumnName())) {
                int rowIndex = editTable.getCellRow();
                // Switching a row to field sets fieldName to the first option and clears text; any
                // other type clears fieldName. For example, a text row holding "_copy" switched to
                // field ends with fieldName set to the first field and text "".
                if ("field".equals(vce.getNewValue())) {
                    if (!fieldOptions.isEmpty()) {
                        setup.setValue(rowIndex, "fieldName", fieldOptions.get(0).getValue());
                    }
                    setup.setString(rowIndex, "text", "");
                } else {
                    setup.setString(rowIndex, "fieldName", "");
                }
            }
        }
    }

    @Override
    public void actionPerformed(ViewActionEvent vae) {
        if ("langChanged".equals(vae.getActionCommand())) {
            initFieldOptions();
        } else if ("confirm".equals(vae.getActionCommand())) {
            JSONArray result = new JSONArray();
            // The iterator yields row indices as Integer values, which are then used with the
            // getters.
            for (Iterator iterator = setup.iterator(); iterator.hasNext();) {
                int i = (Integer) iterator.next();
                // The check runs on every row whatever its type, so a field row that still holds
                // text, such as a loaded rule, can also block confirm. The first offending row
                // posts an error and returns, leaving the dialog open.
                if (StringLib.isNotEmpty(setup.getString(i, "text"))
                        && FILENAME.matcher(setup.getString(i, "text")).find()) {
                    MessageUtil.postHtmlMessage(WebUtil.getFacesId("mainForm"), FacesMessage.SEVERITY_ERROR,
                            CawGlobal.getMess("filenameWildChars"), null);
                    return;
                }
                // Text rules whose text is empty are dropped from the result, but field rules are
                // kept even if fieldName is empty.
                if ("text".equals(setup.getString(i, "type")) && StringLib.isEmpty(setup.getString(i, "text"))) {
                    continue;
                }
                JSONObject rule = new JSONObject();
                rule.put("type", setup.getString(i, "type"));
                rule.put("fieldName", setup.getString(i, "fieldName"));
                rule.put("text", setup.getString(i, "text"));
                result.add(rule);
            }
            // The result is the JSON array text of the kept rules in table order, each with type,
            // fieldName and text.
            getDialogController().closeDialog(DialogObject.DialogStatus.OK, result.toString());
        } else if ("cancel".equals(vae.getActionCommand())) {
            getDialogController().closeDialog(DialogObject.DialogStatus.CANCEL, null);
        }
    }

    private DialogController getDialogController() {
        return (DialogController) controller;
    }

    /**
     * @return the setup
     */
    public SqlTable getSetup() {
        return setup;
    }

    /**
     * @param setup the setup to set
     */
    public void setSetup(SqlTable setup) {
        this.setup = setup;
    }

    /**
     * Serializable because the view-scoped table model keeps this listener, and the listener reads
     * the bean's setup, typeOptions and fieldOptions.
     */
    class ActionListern implements TableActionListener, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(String tableName, int rowIndex, String columnName) {
            // fieldName is editable only on field rows and text only on text rows; every other
            // column, including type, is always editable.
            if ("fieldName".equals(columnName)) {
                return "field".equals(setup.getString(rowIndex, "type"));
            } else if ("text".equals(columnName)) {
                return "text".equals(setup.getString(rowIndex, "type"));
            }
            return true;
        }

        @Override
        public void afterAction(TableAction action) {
            // Rows added by either add action start as field rules with the first field option
            // when one exists; text is left unset.
            if (action.getActionType().equals(TableAction.ActionType.addBeforeRow) ||
                    action.getActionType().equals(TableAction.ActionType.addRow)) {
                setup.setString(action.getEditTable().getNewIndex(), "type", "field");
                if (!fieldOptions.isEmpty()) {
                    setup.setValue(action.getEditTable().getNewIndex(), "fieldName", fieldOptions.get(0).getValue());
                }
            }
        }

        @Override
        public List<OptionItem> getComboOption(String tableName, int rowIndex, String columnName) {
            if ("type".equals(columnName)) {
                return typeOptions;
            } else if ("fieldName".equals(columnName)) {
                return fieldOptions;
            }
            // Columns other than type and fieldName get no combo options.
            return null;
        }
    }
}
