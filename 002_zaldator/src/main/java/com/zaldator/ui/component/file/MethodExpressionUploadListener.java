/*
 * Adapts an EL method expression to FileUploadListener by passing each upload event to the
 * inherited processAction, which calls the bound method with that event.
 */
package com.zaldator.ui.component.file;

import com.zaldator.ui.event.FileUploadEvent;
import com.zaldator.ui.event.FileUploadListener;
import com.zaldator.ui.event.MethodExpressionListener;

import javax.el.MethodExpression;

public class MethodExpressionUploadListener extends MethodExpressionListener
    implements FileUploadListener {

  public MethodExpressionUploadListener() {
  }

  public MethodExpressionUploadListener(MethodExpression methodExpression) {
    super(methodExpression);
  }

  @Override
  public void processEvent(FileUploadEvent event) {
    processAction(event);
  }

}
