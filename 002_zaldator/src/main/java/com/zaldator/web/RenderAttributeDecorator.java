/*
 * Decides whether a component is rendered, mirroring the read-only decorator. An editing view
 * (when globalControl is set) forces true and a hidden field right forces false. Otherwise the
 * inherited evaluation returns a false result as is and passes any other result to returnValue.
 */
package com.zaldator.web;

import com.zaldator.bean.view.ViewData;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.ui.util.FacesUtil;

import java.util.List;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.component.UIViewRoot;

public class RenderAttributeDecorator extends SystemPropertyExpressionDecorator {

  private boolean globalControl = true;
  private static final long serialVersionUID = 7695734988299928308L;

  public RenderAttributeDecorator(ValueExpression orgExpression, String id) {
    super(orgExpression, id);
  }

  public RenderAttributeDecorator(ValueExpression orgExpression, String id, boolean globalControl) {
    super(orgExpression, id);
    this.globalControl = globalControl;
  }

  @Override
  public Object getValue(ELContext context) {

    // check whether the component is render able
    if (globalControl) {
      ViewData viewData = (ViewData) context.getLambdaArgument("viewData");
      if (viewData != null && viewData.isStatus("editing")) {
        return true;
      }
    }
    if (fieldRight.equals(FieldRight.hidden)) {
      return false;
    }
    return super.getValue(context);

  }

  /**
   * A Boolean false is returned at once, so the no-render list never turns a false result into
   * true.
   */
  @Override
  protected boolean isAccept(ELContext context, Object value) {
    return value != null && value.equals(false);
  }

  @Override
  protected Object returnValue(ELContext context, Object value) {
    UIViewRoot root = FacesUtil.getContext().getViewRoot();
    if (root == null) {
      return value;
    }
    @SuppressWarnings("unchecked")
    List<String> noRenderList = (List<String>) root.getAttributes().get("com.zaldator.web.faces.noRenderList");
    // With a non-empty list the answer is list membership alone: with list [a], id a gives false
    // and id b gives true, even when the expression gave null.
    if (noRenderList != null && !noRenderList.isEmpty()) {
      return !noRenderList.contains(getId());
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
