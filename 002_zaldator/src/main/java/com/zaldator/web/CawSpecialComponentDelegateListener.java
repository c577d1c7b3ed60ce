/*
 * Fills in defaults on components as a facelet view is built, handling only attributes the tag
 * leaves unset. onComponentCreated picks the work by component type, and onComponentInitialized
 * adjusts tabs and the children of fluid panels once ids exist. onComponentPopulated clears
 * custom-render data on tabs. Edit tables get a TableModelAdapter that is stored once per table
 * name in a ModelMap. That map is the view controller's variable "cawTableModel", and the table
 * reads it back through "#{var.cawTableModel.<table>}".
 */
package com.zaldator.web;

import com.zaldator.bean.view.FrameData;
import com.zaldator.bean.view.ViewController;
import com.zaldator.bean.view.ViewData;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.ui.component.file.FileInput;
import com.zaldator.ui.component.fluidpanel.FluidPanel;
import com.zaldator.ui.component.tabpanel.Tab;
import com.zaldator.ui.component.tabpanel.TabView;
import com.zaldator.ui.component.toolbar.Toolbar;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.layout.fluid.FluidEditable;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.adapter.ModelMap;
import com.zaldator.web.adapter.TableModelAdapter;
import com.zaldator.web.component.edittable.EditTable;
import com.zaldator.web.component.lookupcombo.LookupCombo;
import com.zaldator.web.component.mlookup.MultiLookup;
import com.zaldator.web.component.mlookup.SqlTableLookupModel;
import com.zaldator.web.config.CawFileInput;
import com.zaldator.web.config.ModuleLookupDtoResolver;

import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagAttribute;

public class CawSpecialComponentDelegateListener extends CawDelegateBase{


	@Override
	public void onComponentCreated(FaceletContext ctx, UIComponent c, Tag tag) {
		// For collapsible panels, default collapse and expand labels come from message decorators
		// keyed "collapse" and "expand"; labels given on the tag are kept.
		if (c instanceof FluidPanel) {
			if(isAttributeSet(tag, "collapsible")) {
				if(!isAttributeSet(tag, "collapseText")) {
					FacesUtil.setAttribute(c, "collapseText", new MessAttributeDecorator("collapse"));
				}
				if(!isAttributeSet(tag, "expandText")) {
					FacesUtil.setAttribute(c, "expandText", new MessAttributeDecorator("expand"));
				}
			}
			// The editable check compares with the string "true", so a panel with no editable
			// attribute counts as editable. Edit mode then follows the view's editing status, but
			// only outside a custom context and when the tag sets no customMode.
			if (((FluidPanel) c).isFluidPanel() && !isInCustom(ctx) 
					&& "true".equals(c.getAttributes().getOrDefault("editable", "true"))
					&& !isAttributeSet(tag,"customMode"))
				FacesUtil.setAttribute(c, "customMode", FacesUtil.createValueExpression(ctx,"#{viewData.isStatus('editing')}", Boolean.class));
		} else if (c instanceof EditTable) {
			// invalidUpdate is forced to the string "false" on every edit table before its model
			// is wired.
			c.getAttributes().put("invalidUpdate","false");
			initEditTable(ctx, (EditTable) c, tag);
		} else if (c instanceof MultiLookup) {
			// Lookup wiring runs only when the tag names an idField and the facelet context holds
			// a module.
			if (isAttributeSet(tag, "idField") && ctx.getAttribute("module") != null) {
				if(!isAttributeSet(tag, "value")){
					// The value binds to the entity property named by the trimmed table name, e.g.
					// tableName " ORDERS " gives "#{entity.ORDERS}"; the locator data keeps the
					// untrimmed name.
					String tableName = getAttribute(tag, "tableName").getValue(ctx);
					c.setValueExpression("value", FacesUtil.createValueExpression(ctx,"#{entity." + tableName.trim()+"}",SqlTable.class));
					FacesUtil.setData(c, "locator", tableName, null);
				}
				FacesUtil.setAttribute(c, "model", new SqlTableLookupModel());
				if(!isAttributeSet(tag, "dtoResolver")){
					c.getAttributes().put("dtoResolver", new ModuleLookupDtoResolver(ctx));
				}
				// Field rights are resolved from the table and the idField column and applied to
				// the component.
				if(isAttributeSet(tag, "tableName")){
					String tableName = getAttribute(tag, "tableName").getValue(ctx);
					String columnName = getAttribute(tag, "idField").getValue(ctx);
					setFieldRight(c, getFieldRight(ctx, tag, tableName, columnName));
				}
			}
		} else if (c instanceof Toolbar) {
			//add action listener to toolbar
			if(!isAttributeSet(tag, "actionListener")){
				((Toolbar) c).setActionListener(FacesUtil.createMethodExpression(ctx,"#{controller.triggerActionEvent}", Object.class, FACES_LISTENER_SIG));
			}
		} else if (c instanceof FileInput) {
			if (!isAttributeSet(tag, "helper")) {
				((FileInput) c).setHelper(CawFileInput.getInstance());
			} 
			// A non-null attribute means the tag carries UDFField, and that alone switches the
			// input to instant upload.
			if(getAttribute(tag, "UDFField") != null) {
				((FileInput)c).setInstantUpload(true);
			}
		} else if(c instanceof TabView) {
			// A tab view gets its id as "layout-key" data only outside a custom context, when it
			// has an id and its editable attribute is absent or converts to true.
			if(!isInCustom(ctx)){ 
				TagAttribute idAttr = getAttribute(tag,"id");
				if(idAttr != null){
					TagAttribute editable = getAttribute(tag,"editable");
					if(editable == null || ConvertLib.toBoolean(editable.getValue(ctx)))
						FacesUtil.setData(c, "layout-key", idAttr.getValue(ctx), null);
				}
			}
		}  else if(c instanceof Tab) {
			onTabCreated(ctx, (Tab)c, tag);
		} else if(c instanceof LookupCombo) {
			// The page size for lookups becomes the default option limit when the tag gives none.
			if(!isAttributeSet(tag, "maxOption"))
				c.setValueExpression("maxOption", FacesUtil.createValueExpression(ctx,"#{caw:pagesize('lookup')}",Integer.class));
		}
	}
	
	
	
	/**
	 * A tab marked UDFComponent gets "udf" data for its title. Only in frame views does the tab
	 * get default copy-id and note icon expressions and a note listener. The tab id is placed
	 * inside quotes in the EL, e.g. id "main" gives "#{caw:isShowTabNoteIcon('main')}".
	 */
	private void onTabCreated(FaceletContext ctx, Tab c, Tag tag) {
		if(isAttributeSet(tag, "UDFComponent")) {
			FacesUtil.setData(c, "udf", true, "title");
		}
		// A missing or non-frame viewData fails the instanceof test, so the icon and listener
		// setup is skipped.
		ViewData viewData = (ViewData)ctx.getAttribute("viewData");
		if(viewData instanceof FrameData) {
			if(!isAttributeSet(tag, "showCopyIDIcon")) {
				c.setValueExpression("showCopyIDIcon", FacesUtil.createValueExpression(ctx, "#{caw:isShowCopyTabIDIcon()}", boolean.class));
			}
			if(!isAttributeSet(tag, "showNoteIcon")) {
				TagAttribute idAttribute = getAttribute(tag, "id");
				if(idAttribute != null) {
					String tabId = idAttribute.getValue(ctx);
					if(StringLib.isNotEmpty(tabId)) {
						c.setValueExpression("showNoteIcon", FacesUtil.createValueExpression(ctx, "#{caw:isShowTabNoteIcon('" + tabId + "')}", boolean.class));
					}
				}
					
			}
			// The note listener is added to every tab in a frame view, whether or not showNoteIcon
			// was set on the tag.
			FacesUtil.addFacesListener(c, new CawTabShowNoteListener());
		}
	}
	

	

	@Override
	public String generateId(FaceletContext ctx, UIComponent parent, Tag tag) {
		// Returns null, supplying no id of its own.
		return null;
	}    

	@Override
	public void onComponentInitialized(FaceletContext ctx, UIComponent parent, UIComponent c, Tag tag) {
		if(c == null) return;
		if(c instanceof Tab) {
			if(isAttributeSet(tag, "ajaxLoad")) {
				TagAttribute attribute = getAttribute(tag, "ajaxLoad");
				
				// A literal ajaxLoad clears the property and wraps a constant, e.g. "true" becomes
				// AjaxTabExpression(Boolean.TRUE). Otherwise the tag's own expression is wrapped.
				if(attribute.isLiteral()) {
					((Tab)c).setAjaxLoad(null);
					c.setValueExpression("ajaxLoad", new AjaxTabExpression(Boolean.valueOf(attribute.getBoolean(ctx))));
				}else {
					c.setValueExpression("ajaxLoad", new AjaxTabExpression(attribute.getValueExpression(ctx, Boolean.class)));
				}
			}
		}
			
		// Under a fluid panel with custom support, children with generated ids (prefix "j_id")
		// can't be dragged or resized. Children with explicit ids use that id as their edit key,
		// so layout edits attach to stable ids.
		if(parent != null && parent instanceof FluidPanel) {
			if(((FluidPanel)parent).isCustomSupport()) {
				Map<String,Object> attributes = c.getAttributes();
				if(c.getId().startsWith("j_id")) {
					attributes.put(FluidEditable.draggable.getKey(), false);
					attributes.put(FluidEditable.resizable.getKey(), false);
				}else {
					attributes.put(FluidEditable.editKey.getKey(), c.getId());
				}
			}
		}
	}
		


	/**
	 * Resolves a trimmed table name, then sets the locator and name defaults, then wires the
	 * model. A missing, null or blank name returns early and leaves the table without a generated
	 * model.
	 */
	private void initEditTable(FaceletContext ctx, EditTable table, Tag tag) {
		String tableName = null;
		if(isAttributeSet(tag, "tableName")){
			TagAttribute nameAttr = getAttribute(tag, "tableName");
			if(nameAttr == null) return;
			tableName = nameAttr.getValue(ctx);
			if(tableName == null) return;
			tableName = tableName.trim();
			if(tableName.trim().isEmpty()) return;
			// Unlike the lookup case, locator data is stored only when the tag itself carries a
			// locator attribute.
			if(isAttributeSet(tag,"locator")){
				FacesUtil.setData(table, "locator", tableName, null);
			}
			if(!isAttributeSet(tag, "name")){
				// The default name is a message decorator over the data dictionary table's
				// message; it is skipped when the dictionary has no such table.
				DdTable ddtable= WebUtil.getTable(tableName);
				if(ddtable != null) {
					FacesUtil.setAttribute(table, "name", new MessAttributeDecorator(ddtable.getMess()));
				}
			}
		}

		if(!isAttributeSet(tag, "model") && tableName != null){			
			TagAttribute attr = getAttribute(tag,"tableValue");
			ValueExpression expression = null;
			// When tableValue is on the tag, only a non-literal one supplies an expression, so a
			// literal value produces no model. Without tableValue, the table falls back to
			// "#{entity.<table>}", but only if the module's tables contain that name.
			if(attr != null){
				if(!attr.isLiteral()) 
					expression = table.getValueExpression("tableValue");	
			}else{
				Module module = (Module) ctx.getAttribute("module");
				if(module != null && module.getTable().containsKey(tableName)){
					expression = FacesUtil.createValueExpression(ctx,"#{entity." + tableName + "}", SqlTable.class);
				}
			}
			
			// The first edit table for a name stores its adapter and later tables with the same
			// name reuse it. The model expression is set even when no map exists.
			if(expression != null){
				ModelMap map = getModelMap(ctx);
				if(map != null && !map.containsKey(tableName))
					map.put(tableName, new TableModelAdapter(expression));
				table.setValueExpression("model", FacesUtil.createValueExpression(ctx,"#{var.cawTableModel." + tableName + "}",TableModelAdapter.class));
			}
		}
	}

	/**
	 * Finds the view controller in the view map and lazily creates its "cawTableModel" map.
	 * Returns null when the view has no controller.
	 */
	private ModelMap getModelMap(FaceletContext ctx) {
		ViewController controller = (ViewController)ctx.getFacesContext().getViewRoot().getViewMap().get("com.zaldator.web.viewController");
		if(controller == null) return null;
		ModelMap map = (ModelMap)controller.getVariable("cawTableModel");
		if(map == null){
			map = new ModelMap();
			controller.setVariable("cawTableModel", map);
		}
		
		return map;
	}




	@Override
	public void onOptionApplied(FaceletContext ctx, Tag tag, UIComponent c, Option option) {
		// Option handling is passed to initComponentConfig with the tag.
		initComponentConfig(ctx, c, option, tag);
	}




	@Override
	public void onComponentRetrieved(FaceletContext ctx, UIComponent c, Tag tag) {
		
	}




	@Override
	public void onComponentPopulated(FaceletContext ctx, UIComponent parent, UIComponent c, Tag tag) {
		// For tabs flagged customRender, the "custom" title data is cleared and the custom value
		// on the rendered decorator is reset. The cast expects rendered to hold a
		// SystemPropertyExpressionDecorator.
		if(c instanceof Tab && (Boolean)c.getAttributes().getOrDefault("customRender",false)) {
			FacesUtil.setData(c, "custom", null, "title");
			((SystemPropertyExpressionDecorator)c.getValueExpression("rendered")).setCustomValue(null);
		}
			
	}


	



}
