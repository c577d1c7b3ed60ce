/*
 * Base for per-component helpers that initialise, validate, modify and apply attributes, using a
 * ComponentConfig for the attribute metadata. Subclasses must supply attribute validation, tag
 * application and attribute application. The other hooks default to doing nothing or to accepting.
 */
package com.zaldator.web.config;

import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.ui.util.FacesUtil;

import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;

public abstract class UdfHelper {

  private ComponentConfig config;

  public UdfHelper(ComponentConfig config) {
    this.config = config;
  }

  public void initAttribute(DdColumn dd, Map<String, Object> attributes) {
  }

  public abstract boolean validateAttribute(String name, Object value, DdColumn dd,
                                            Map<String, Object> attributes, String messageTarget);

  public abstract void applyTag(FaceletContext ctx, UIComponent parent, Tag tag);

  /**
   * Attributes without configuration count as visitable; configured ones follow their isVisitable
   * flag.
   */
  public boolean visitAttribute(String name, DdColumn dd) {
    ComponentAttribute attr = getAttribute(name);
    if(attr != null) {
      return attr.isVisitable();
    }
    return true;
  }

  public abstract void applyAttribute(FacesContext ctx, UIComponent component, Map<String,
      Object> attributes);

  /**
   * By default a modification is checked like a new value, and the original attributes are
   * ignored.
   */
  public boolean validateModify(String name, Object value, DdColumn dd, Map<String, Object> attributes,
                                Map<String, Object> orgAttributes, String messageTarget) {
    return validateAttribute(name, value, dd, attributes, messageTarget);
  }

  public boolean modifyAttribute(String name, DdColumn dd, Map<String, Object> attributes) {
    return true;
  }

  public ComponentAttribute getAttribute(String name) {
    return config.getAttribute(name);
  }

  /**
   * Null stays null and unconfigured names pass through unchanged. Otherwise the current EL
   * context converts the value to the attribute's configured type class.
   */
  public Object getConvertAttributeValue(String name, Object value) {
    if(value == null) {
      return null;
    }
    ComponentAttribute attr = getAttribute(name);
    if(attr == null) {
      return value;
    }
    return FacesUtil.getContext().getELContext().convertToType(value, attr.getTypeClass());
  }
}
