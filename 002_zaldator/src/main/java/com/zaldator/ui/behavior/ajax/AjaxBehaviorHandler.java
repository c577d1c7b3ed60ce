/*
 * Builds the ajax client behavior for a Facelets tag: Application.createBehavior makes the
 * instance under the id from getBehaviorID, then createBehavior copies each tag attribute onto it.
 * The fields are read once, when the handler is constructed, and reused on every later call. If
 * the tag gives no event, the event name passed in by the caller is used instead. When a listener
 * attribute exists, a listener wrapping its method expressions is also registered on the behavior.
 */
package com.zaldator.ui.behavior.ajax;

import com.zaldator.ui.behavior.AbstractBehaviorHandler;
import com.zaldator.ui.component.CawFaces;

import javax.faces.application.Application;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.view.facelets.BehaviorConfig;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.TagAttribute;

public class AjaxBehaviorHandler extends AbstractBehaviorHandler<AjaxBehavior> {

  /**
   * Each field looks up the tag attribute named after the matching AjaxBehavior property key; the
   * null checks below show that a field stays null when the tag omits that attribute.
   */
  private final TagAttribute process =
      getAttribute(AjaxBehavior.PropertyKeys.process.name());
  private final TagAttribute update =
      getAttribute(AjaxBehavior.PropertyKeys.update.name());
  private final TagAttribute onstart =
      getAttribute(AjaxBehavior.PropertyKeys.onstart.name());
  private final TagAttribute onerror =
      getAttribute(AjaxBehavior.PropertyKeys.onerror.name());
  private final TagAttribute onsuccess =
      getAttribute(AjaxBehavior.PropertyKeys.onsuccess.name());
  private final TagAttribute oncomplete =
      getAttribute(AjaxBehavior.PropertyKeys.oncomplete.name());
  private final TagAttribute disabled =
      getAttribute(AjaxBehavior.PropertyKeys.disabled.name());
  private final TagAttribute immediate =
      getAttribute(AjaxBehavior.PropertyKeys.immediate.name());
  private final TagAttribute listener =
      getAttribute(AjaxBehavior.PropertyKeys.listener.name());
  private final TagAttribute global =
      getAttribute(AjaxBehavior.PropertyKeys.global.name());
  private final TagAttribute async =
      getAttribute(AjaxBehavior.PropertyKeys.async.name());
  private final TagAttribute partialSubmit =
      getAttribute(AjaxBehavior.PropertyKeys.partialSubmit.name());
  private final TagAttribute delay =
      getAttribute(AjaxBehavior.PropertyKeys.delay.name());
  private final TagAttribute timeout =
      getAttribute(AjaxBehavior.PropertyKeys.timeout.name());
  private final TagAttribute actionCommand =
      getAttribute(AjaxBehavior.PropertyKeys.actionCommand.name());


  public AjaxBehaviorHandler(BehaviorConfig config) {
    super(config);
  }

  /**
   * This id must match the one the behavior class is registered under, or createBehavior below
   * cannot find it.
   */
  protected String getBehaviorID() {
    return CawFaces.BehaviorId.ajaxBehavior;
  }

  @Override
  protected AjaxBehavior createBehavior(FaceletContext ctx, String eventName) {
    Application application = ctx.getFacesContext().getApplication();
    // The cast expects the registered class to be an AjaxBehavior; any other class fails here with
    // ClassCastException.
    AjaxBehavior behavior = (AjaxBehavior) application.createBehavior(getBehaviorID());

    // Each attribute is applied with the expected type declared on its property key, so the
    // attribute's value is coerced to that type.
    setBehaviorAttribute(ctx, behavior, process, AjaxBehavior.PropertyKeys.process.expectedType);
    setBehaviorAttribute(ctx, behavior, update, AjaxBehavior.PropertyKeys.update.expectedType);
    setBehaviorAttribute(ctx, behavior, onstart, AjaxBehavior.PropertyKeys.onstart.expectedType);
    setBehaviorAttribute(ctx, behavior, onerror, AjaxBehavior.PropertyKeys.onerror.expectedType);
    setBehaviorAttribute(ctx, behavior, onsuccess, AjaxBehavior.PropertyKeys.onsuccess.expectedType);
    setBehaviorAttribute(ctx, behavior, oncomplete, AjaxBehavior.PropertyKeys.oncomplete.expectedType);
    setBehaviorAttribute(ctx, behavior, disabled, AjaxBehavior.PropertyKeys.disabled.expectedType);
    setBehaviorAttribute(ctx, behavior, immediate, AjaxBehavior.PropertyKeys.immediate.expectedType);
    setBehaviorAttribute(ctx, behavior, global, AjaxBehavior.PropertyKeys.global.expectedType);
    setBehaviorAttribute(ctx, behavior, async, AjaxBehavior.PropertyKeys.async.expectedType);
    setBehaviorAttribute(ctx, behavior, partialSubmit, AjaxBehavior.PropertyKeys.partialSubmit.expectedType);
    setBehaviorAttribute(ctx, behavior, listener, AjaxBehavior.PropertyKeys.listener.expectedType);
    // event is the inherited attribute of the enclosing behavior tag, not one of the fields above.
    setBehaviorAttribute(ctx, behavior, event, AjaxBehavior.PropertyKeys.event.expectedType);
    // With no explicit event attribute, the behavior takes the event name the caller supplies,
    // such as the component's default event.
    if (event == null) {
      behavior.setEvent(eventName);
    }
    setBehaviorAttribute(ctx, behavior, delay, AjaxBehavior.PropertyKeys.delay.expectedType);
    setBehaviorAttribute(ctx, behavior, timeout, AjaxBehavior.PropertyKeys.timeout.expectedType);
    setBehaviorAttribute(ctx, behavior, actionCommand,AjaxBehavior.PropertyKeys.actionCommand.expectedType);


    // The listener expression is resolved twice, once taking no arguments and once taking an
    // AjaxBehaviorEvent, and both forms are handed to the listener implementation.
    if (listener != null) {
      behavior.addAjaxBehaviorListener(new AjaxBehaviorListenerImpl(
          listener.getMethodExpression(ctx, Object.class, new Class<?>[0]),
          listener.getMethodExpression(ctx, Object.class, new Class<?>[]{AjaxBehaviorEvent.class})));
    }

    return behavior;
  }
}
