/*
 * Backs the dialog that edits the attributes of one UI component tag. init takes the component's
 * faces info and optional attribute map from the dialog parameters and looks up its library and
 * component configuration. When the request names a table and column, it also looks up the
 * data-dictionary column. The view asks visitAttribute and modifyAttribute which attributes to
 * show and which are editable, and validateValue routes edits to the component's UdfHelper. On OK,
 * string values are converted to each attribute's declared type and the map goes back as the
 * dialog result. A nested "editSetting" dialog can also feed values back through dialogCallback.
 */
package com.zaldator.bean.view.dialog;

import com.alibaba.fastjson.JSONObject;
import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.core.share.lib.ClassLib;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValidateEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebFacesConfiguration;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.edittable.EditTableHelper;
import com.zaldator.web.config.CawDialog;
import com.zaldator.web.config.ComponentAttribute;
import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.config.DialogObject;
import com.zaldator.web.config.FacesLibrary;
import com.zaldator.web.config.UdfFaces;
import com.zaldator.web.config.UdfHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;

@ManagedBean(name = "editComponent")
@ViewScoped
public class EditComponentBean extends ViewBean {

	private static final long serialVersionUID = -1030311839012384231L;

	private UdfFaces myFaces;
	private FacesLibrary facesLib;
	private String targetID;
	private ComponentConfig config;
	/**
	 * The working attribute map that the view edits and that is returned on OK.
	 */
	private Map<String, Object> attributes;
	/**
	 * Set only when both the table and column request parameters are non-empty; otherwise null is
	 * passed to the helpers.
	 */
	private DdColumn ddColumn;

	@PostConstruct
	public void init() {

		DialogController myController = (DialogController) WebUtil.getViewController();
		myFaces = (UdfFaces) myController.getParam("facesInfo");
		attributes = (Map<String, Object>) myController.getParam("attributes");

		WebFacesConfiguration webConfig = WebFacesConfiguration.getInstance();
		facesLib = webConfig.getFacesLibrary(myFaces.getNamespace());
		config = webConfig.getComponentConfig(myFaces.getNamespace(), myFaces.getTagName(), null); // use
																									// tag
																									// name
		if (attributes == null) {
			// Without a caller-supplied map, editing starts from the component's current
			// attributes, put into a fresh map.
			attributes = new HashMap<String, Object>();
			attributes.putAll(myFaces.getAttributes());
		}

		String table = FacesUtil.getRequestParamMap().get("table");
		String column = FacesUtil.getRequestParamMap().get("column");
		targetID = FacesUtil.getRequestParamMap().get("targetID");
		if (!StringLib.isEmpty(table) && !StringLib.isEmpty(column)) {
			ddColumn = CawGlobal.getDDTable(table).getColumn().get(column);
		}
	}

	public String getTitle() {
		StringBuilder builder = new StringBuilder(CawGlobal.getMess(config.getDescription()));
		if (WebUtil.isDebug()) {
			// In debug mode the title gets the target id appended, for example "Button [btn1]".
			builder.append(" [").append(targetID).append("]");
		}
		return builder.toString();
	}

	public int getWidth() {
		// A configured size of 0 or less falls back to the default of 800 by 600.
		if (config.getUdfWidth() > 0)
			return config.getUdfWidth();
		return 800;
	}

	public int getHeight() {
		if (config.getUdfHeight() > 0)
			return config.getUdfHeight();
		return 600;
	}

	@Override
	public void actionPerformed(ViewActionEvent vae) {
		if (vae.getActionCommand().equals("OK")) {
			attributes.put("targetID", targetID);
			if (config.getAttributes() != null) {
				// Only attributes declared in the component config are converted, and only when
				// their current value is a String. It is converted through the EL context to the
				// attribute's type class; for example "10" becomes 10 for an int attribute. Other
				// values are left as they are.
				for (Map.Entry<String, ComponentAttribute> entry : config.getAttributes().entrySet()) {
					Object value = attributes.get(entry.getKey());
					if (value != null && value instanceof String) {
						value = FacesUtil.getContext().getELContext().convertToType(value,
								entry.getValue().getTypeClass());
						attributes.put(entry.getKey(), value);
					}
				}
			}
			// For this tab tag the result also carries a JSON object whose title is the localized
			// "mess-title" attribute.
			if (myFaces.getTagName().equals("tab") && myFaces.getNamespace().equals("http://www.cloud-at-work.com")) {
				JSONObject jsonData = new JSONObject();
				jsonData.put("title", CawGlobal.getMess((String) attributes.get("mess-title")));
				((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, attributes, jsonData);
			} else {
				((DialogController) controller).closeDialog(DialogObject.DialogStatus.OK, attributes);
			}
		} else if (vae.getActionCommand().equals("CANCEL")) {
			((DialogController) controller).closeDialog(DialogObject.DialogStatus.CANCEL, null);
		}
	}

	public UdfFaces getFaces() {
		return myFaces;
	}

	public void setFaces(UdfFaces myFaces) {
		this.myFaces = myFaces;
	}

	public FacesLibrary getFacesLib() {
		return facesLib;
	}

	public String getFacesLibDescription() {
		return CawGlobal.getMess(facesLib.getDescription());
	}

	public String getComponentDescription() {
		return CawGlobal.getMess(config.getDescription());
	}

	public ComponentConfig getConfig() {
		return config;
	}

	public DdColumn getDdColumn() {
		return ddColumn;
	}

	public Map<String, Object> getAttributes() {
		return attributes;
	}

	@Override
	public boolean validateValue(ValidateEvent ve) {
		String id = ve.getComponent().getId();
		// Input ids are "udfAttr" followed by the attribute name, so substring(7) yields the name;
		// for example "udfAttrwidth" gives "width". Any other component, or a config without a
		// helper, passes validation.
		if (id.startsWith("udfAttr")) {
			String attrName = id.substring(7);
			UdfHelper udfHelper = config.getUdfHelper();
			if (udfHelper != null) {
				// The helper receives read-only views of the edited and original attribute maps,
				// so it can compare values but cannot change them.
				return udfHelper.validateModify(
						attrName, 
						udfHelper.getConvertAttributeValue(attrName, ve.getNewValue()),
						ddColumn, 
						Collections.unmodifiableMap(getAttributes()), 
						Collections.<String, Object>unmodifiableMap(myFaces.getAttributes()), 
						WebUtil.getFacesId("editForm"));
			}
		}
		return true;
	}
	
	@Override
	public void dialogCallback(ViewActionEvent vae) {
		CawDialog dialog = (CawDialog) vae.getSource();
		// Only an OK return from the "editSetting" dialog is merged, and returned keys overwrite
		// the values being edited.
		if ("editSetting".equals(dialog.getDialogName()) && dialog.getReturn().getStatus() == DialogObject.DialogStatus.OK) {
			Map<String, Object> returnAttributes = (Map<String, Object>) dialog.getReturn().getResult();
			if (returnAttributes != null) {
				attributes.putAll(returnAttributes);
			}
		}
	}
	
	public Collection<ComponentAttribute> getFacesAttribute(){
		return config.getAttributes().values();
	}
	
	public boolean visitAttribute(ComponentAttribute attribute) {
		// readonly and disabled are never offered for editing, whatever the config says.
		if (attribute.getName().equals("readonly") || attribute.getName().equals("disabled")) {
			return false;
		}
		final String attrName = ConvertLib.toString(attribute.getName());
		UdfHelper udfHelper = null;
		// For the editTable columnInfo attribute the helper from ClassLib.copyObject gets
		// setEditCol(true), so that flag is not set on config.getUdfHelper() itself.
		if("editTable".equals(config.getTagName()) && "columnInfo".equals(attrName)){
			// copy a new udf helper for editTableColumnInfo
			udfHelper = ClassLib.copyObject(config.getUdfHelper());
			((EditTableHelper)udfHelper).setEditCol(true);
		}else{
			udfHelper = config.getUdfHelper();
		}
		
		// An attribute is shown only if the config marks it visitable and, when a helper exists,
		// the helper also accepts it for this column.
		return attribute.isVisitable() && (udfHelper == null || udfHelper.visitAttribute(attrName, ddColumn));
	}
	public boolean modifyAttribute(ComponentAttribute attribute) {
		UdfHelper udfHelper = config.getUdfHelper();
		// Editability is checked against the component's original attributes, not the values
		// edited in this dialog.
		return attribute.isEditable() && (udfHelper == null || udfHelper.modifyAttribute(attribute.getName(), ddColumn, myFaces.getAttributes()));
	}
	
	public String getSettingUrl() {
		ComponentConfig config = WebFacesConfiguration.getInstance().getComponentConfig(myFaces.getNamespace(), myFaces.getTagName(), null);
		if (config != null) {
			return config.getSettingUrl();
		}
		return null;
	}
	
	public void editSetting(String url) {
		CawDialog dialog = new CawDialog(url, "editSetting");
		// The nested dialog gets its own map filled from the current attributes. Its changes come
		// back only through dialogCallback.
		Map<String,Object> compAttributes = new HashMap<String, Object>(); 
		compAttributes.putAll(getAttributes());
		dialog.addParam("attributes", compAttributes);
		dialog.addParam("facesInfo", myFaces);
		WebUtil.showDialog(dialog);
	}

}
