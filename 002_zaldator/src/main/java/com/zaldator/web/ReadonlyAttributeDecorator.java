/*
 * Decides whether a component is read-only. getValue returns true at once for an editing view
 * (when globalControl is set) or for any field right other than editable. Otherwise the inherited
 * evaluation returns a true result as is and hands everything else to returnValue, which consults
 * the view root.
 */
package com.zaldator.web;

import com.zaldator.bean.view.ViewData;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.ui.util.FacesUtil;

import java.util.List;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.component.UIViewRoot;

public class ReadonlyAttributeDecorator extends SystemPropertyExpressionDecorator {

  private static final long serialVersionUID = -7506605134129301860L;
  private boolean globalControl = true;

  public ReadonlyAttributeDecorator(ValueExpression orgExpression, String id) {
    super(orgExpression, id);
  }

  public ReadonlyAttributeDecorator(ValueExpression orgExpression, String id, boolean globalControl) {
    super(orgExpression, id);
    this.globalControl = globalControl;
  }

  @Override
  public Object getValue(ELContext context) {
    // check whether the component is read only
    if (globalControl) {
      ViewData viewData = (ViewData) context.getLambdaArgument("viewData");
      if (viewData != null && viewData.isStatus("editing")) {
        return true;
      }
    }
    if (!fieldRight.equals(FieldRight.editable)) {
      return true;
    }
    return super.getValue(context);
  }

  /**
   * Only a Boolean true is passed back unchanged; false, null and any other value go on to
   * returnValue.
   */
  @Override
  protected boolean isAccept(ELContext context, Object value) {
    return value != null && value.equals(true);
  }

  @Override
  protected Object returnValue(ELContext context, Object value) {
    UIViewRoot root = FacesUtil.getContext().getViewRoot();
    if (root == null) {
      return value;
    }
    // The root's readonly attribute must hold a Boolean or a ValueExpression; a false Boolean or a
    // non-true expression result falls through to the list check.
    if (globalControl && root.getAttributes().containsKey("readonly")) {
      Object rootReadonly = root.getAttributes().get("readonly");
      if (rootReadonly instanceof Boolean) {
        if ((Boolean) rootReadonly) {
          return true;
        }
      } else {
        Boolean expressionValue = (Boolean) ((ValueExpression) rootReadonly).getValue(context);
        if (expressionValue != null && expressionValue) {
          return true;
        }
      }
    }
    @SuppressWarnings("unchecked")
    List<String> noRenderList = (List<String>) root.getAttributes().get("com.zaldator.web.faces.readonlyList");
    // A non-empty list decides alone: with list [a, b], id b gives true and id c gives false,
    // whatever the wrapped expression said.
    if (noRenderList != null && !noRenderList.isEmpty()) {
      return noRenderList.contains(getId());
    }
    return value;
  }

  @Override
  public Class<?> getType(ELContext context) {
    return Boolean.class;
  }

  @Override
  public Class<?> getExpectedType() {
    return Boolean.class;
  }

}
