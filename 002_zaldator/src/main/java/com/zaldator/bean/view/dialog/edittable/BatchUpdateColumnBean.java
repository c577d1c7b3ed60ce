/*
 * Backs a dialog in which the user lists columns of a table and gives a new value for each, to be
 * applied in one batch. controllerInitialized reads the table name, an id and a JSON column list
 * from the dialog parameters and turns the columns into combo options. When a row's column is
 * chosen, valueChange copies that column's type, value and pattern-derived attributes onto the
 * row. OK or CANCEL closes the dialog at once when there are no rows, and otherwise asks for
 * confirmation, which dialogCallback handles; OK returns the rows together with the empOption
 * flag.
 */
package com.zaldator.bean.view.dialog.edittable;

import com.alibaba.fastjson.JSON;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.bean.view.ViewController;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.core.share.meta.search.StParameter;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.button.CommandButton;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.LookupDecorateEvent;
import com.zaldator.web.MessAttributeDecorator;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.entity.UpdateColumn;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.DialogObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;

@ManagedBean(name = "batchUpdateColumn")
@ViewScoped
public class BatchUpdateColumnBean extends ViewBean {

	private static final long serialVersionUID = -886256493456227966L;
	
	String tableName = "";

	/**
	 * Id passed to lookups through lookupParameter; 0 means none was given.
	 */
	long beId = 0;

	/**
	 * Rows the user is editing; this is the list returned on OK.
	 */
	List<UpdateColumn> columnList = new ArrayList<UpdateColumn>();
	
	/**
	 * Available columns keyed by column name, used to copy settings onto a row when its column is
	 * chosen.
	 */
	Map<String, UpdateColumn> columnMap = new HashMap<String, UpdateColumn>();
	
	List<ComboOption> fieldList = new ArrayList<ComboOption>();

	public List<ComboOption> getFieldList() {
		return fieldList;
	}

	public void setFieldList(List<ComboOption> fieldList) {
		this.fieldList = fieldList;
	}

	@Override
	public void controllerInitialized(ViewController controller) {
		super.controllerInitialized(controller);
		if (controller instanceof DialogController) {
			beId = ConvertLib.toLong(((DialogController) controller).getParam("beId"));
			tableName = ConvertLib.toString(((DialogController) controller).getParam("tableName"));
			// The columnList parameter is a JSON array of UpdateColumn objects.
			processFieldList(JSON.parseArray(ConvertLib.toString(((DialogController) controller).getParam("columnList")), UpdateColumn.class));
		}
		// empOption starts as true and is returned with the result on OK.
		controller.setVariable("empOption", true);
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		if (vae.getComponent() instanceof CommandButton) {
			if ("addUpdateField".equals(vae.getActionCommand())) {
				UpdateColumn field = new UpdateColumn();
				// A random key gives each new row its own identity.
				field.setKey(UUID.randomUUID().toString());
				columnList.add(field);
				WebUtil.update("updateFields");
			} else if ("deleteField".equals(vae.getActionCommand())) {
				UpdateColumn myField = (UpdateColumn) FacesUtil.getInteratorVar(vae.getComponent());
				if (myField != null) {
					columnList.remove(myField);
					WebUtil.update("updateFields");
				}
			} else if ("OK".equals(vae.getActionCommand())) {
				// With rows present the user must confirm first; with none, the dialog closes OK
				// at once with an empty list.
				if (columnList.size() > 0) {
					WebUtil.askif("info1", CawGlobal.getMess("editTable.batchUpdateInfo1"), "");
				} else {
					Map<String, Object> retMap = new HashMap<String, Object>();
					retMap.put("empOption", ConvertLib.toBoolean(controller.getVariable("empOption")));
			  		retMap.put("updatedList", columnList);
			  		((DialogController)controller).closeDialog(DialogObject.DialogStatus.OK, retMap);
				}
			} else if ("CANCEL".equals(vae.getActionCommand())) {
				if (columnList.size() > 0) {
					WebUtil.askif("info2", CawGlobal.getMess("editTable.batchUpdateInfo2"), "");
				} else {
					((DialogController)controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
				}
			}
		}
	}

	@Override
	public void dialogCallback(ViewActionEvent vae) {
		CawDialog dialog = (CawDialog)vae.getSource();
    	// For the OK confirmation, YES closes OK with the rows; any other answer cancels the whole
    	// dialog instead of returning to it.
    	if (StringLib.isEqual("info1", dialog.getDialogName())) {
    		if (dialog.getCloseStatus() == DialogObject.DialogStatus.YES) {
    			Map<String, Object> retMap = new HashMap<String, Object>();
    			retMap.put("empOption", ConvertLib.toBoolean(controller.getVariable("empOption")));
    	  		retMap.put("updatedList", columnList);
    	  		((DialogController)controller).closeDialog(DialogObject.DialogStatus.OK, retMap);
			} else {
				((DialogController)controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
			}
    	} else if (StringLib.isEqual("info2", dialog.getDialogName())) {
    		// For the CANCEL confirmation, only YES closes; any other answer leaves the dialog
    		// open.
    		if (dialog.getCloseStatus() == DialogObject.DialogStatus.YES) {
				((DialogController)controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
			}
    	} 
	}
	
	@Override
	public void lookupParameter(LookupDecorateEvent event) {
		StParameter param = (StParameter) event.getSource();
		// Lookups are restricted to beId only when a positive id was passed.
		if (beId > 0) {
			param.setBeId(beId);
		}
	}
	
	@Override
	public void valueChange(ValueChangeEvent vce) {
		super.valueChange(vce);
		UIComponent component = vce.getComponent();
		if (component.getId().equals("fieldName")) {			
			WebUtil.update("fieldAttr", vce.getComponent());
			UpdateColumn myField = (UpdateColumn) FacesUtil.getInteratorVar(vce.getComponent());
			// Only a value found in columnMap copies settings; any other value leaves the row
			// unchanged.
			if (columnMap.containsKey(ConvertLib.toString(vce.getNewValue()))) {
				UpdateColumn source = columnMap.get(ConvertLib.toString(vce.getNewValue()));
				myField.setColPattern(source.getColPattern());
				myField.setColType(source.getColType());
				myField.setColValue(source.getColValue());
				setPatternInfo(myField, source);
			}
		}
	}

	/**
	 * Compares the row's column type with type using equals, so colType must not be null.
	 */
	public boolean isType(UpdateColumn column, String type) {
		return column.getColType().equals(type);
	}
	
	public List<UpdateColumn> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<UpdateColumn> columnList) {
		this.columnList = columnList;
	}
	
	/**
	 * Appends to fieldList and columnMap without clearing them; a later column with the same name
	 * replaces the earlier one in columnMap.
	 */
	public void processFieldList(List<UpdateColumn> columnList) {
		// The first option is a "--" entry with an empty value, followed by one option per column,
		// labelled through a MessAttributeDecorator over colMess and valued by the column name.
		ComboOption option = new ComboOption();
		option.setType("option");
		option.setLabel("--");
		option.setValue("");
		fieldList.add(option);
		for (UpdateColumn column : columnList) {
			option = new ComboOption();
			option.setType("option");
			option.setValueExpression("label", new MessAttributeDecorator(column.getColMess()));
			option.setValue(column.getColName());
			fieldList.add(option);
			columnMap.put(column.getColName(), column);
		}
	}
	
	private void setPatternInfo(UpdateColumn myField, UpdateColumn sourceField) {
		// Attributes are rebuilt from the source column's attributes and then extended from the
		// pattern resolved by table name, the row's column name and its pattern.
		myField.clearAttr();
		myField.addAttrMap(sourceField.getAttrs());
		CawPattern pattern = WebUtil.getPattern(tableName, myField.getColName(), myField.getColPattern());
		// Text, number, lookup and options patterns each add their own attributes; any other
		// pattern adds none.
		if (pattern instanceof TextPattern) {
			myField.addAttr("maxlength", ((TextPattern) pattern).getLength());
			myField.addAttr("trim", ((TextPattern) pattern).isTrim());
			myField.addAttr("upperCase", ((TextPattern) pattern).isUpperCase());
			myField.addAttr("mask", ((TextPattern) pattern).getMask());
		} else if (pattern instanceof NumberPattern) {
			myField.addAttr("decimal", ((NumberPattern) pattern).getDecimal());
			myField.addAttr("length", ((NumberPattern) pattern).getLength());
			myField.addAttr("max", ((NumberPattern) pattern).getMax());
			myField.addAttr("min", ((NumberPattern) pattern).getMin());
		} else if (pattern instanceof LookupPattern) {
			myField.addAttr("lookupType", ((LookupPattern) pattern).getCode());
		} else if (pattern instanceof OptionsPattern) {
			myField.addAttr("items", createComboData((OptionsPattern) pattern));
		}
	}
	
	/**
	 * Builds one combo option per pattern item; the raw label is also kept under "mess" in the
	 * option's data.
	 */
	private List<ComboOption> createComboData(OptionsPattern pattern) {
		List<OptionItem> items = pattern.getItems();
		List<ComboOption> comboOptions = new ArrayList<>();
		for (OptionItem item : items) {
			ComboOption option = new ComboOption();
			option.setType("option");
			option.setValueExpression("label", new MessAttributeDecorator(item.getLabel()));
			option.setValue(item.getValue());
			Map<String, Object> data = new HashMap<>();
			data.put("mess", item.getLabel());
			option.setData(data);
			comboOptions.add(option);
		}
		return comboOptions;
	}


}
