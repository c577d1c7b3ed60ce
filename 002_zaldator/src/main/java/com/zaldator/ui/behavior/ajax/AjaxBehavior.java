/*
 * Holds each ajax setting in one of two maps, fixed values or expressions, and every getter reads
 * through eval with its own default. The tag handler fills them via setLiteral and
 * setValueExpression, while the typed setters always store literals. Any change clears the
 * initial-state mark so that saveState writes both maps; restoreState reads back either the
 * listeners-only form or the full form. decode picks the event phase from the behavior's immediate
 * setting, falling back to the component's.
 */
package com.zaldator.ui.behavior.ajax;

import com.zaldator.ui.component.CawFaces;
import com.zaldator.ui.config.AjaxSource;
import com.zaldator.ui.config.CawFacesBehavior;

import java.util.HashMap;
import java.util.Map;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.component.behavior.ClientBehaviorBase;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorEvent;
import javax.faces.event.AjaxBehaviorListener;
import javax.faces.event.PhaseId;

/**
 * The ajax behavior of the CAWFACES components (tag "ajax"). Each setting is kept either as a
 * literal or as a value expression that is evaluated when it is read. On decode it queues an
 * AjaxBehaviorEvent for its listeners; the request script is built by the component's renderer.
 */
@CawFacesBehavior(value = CawFaces.BehaviorId.ajaxBehavior, name = "ajax", handlerClass = AjaxBehaviorHandler.class)
public class AjaxBehavior extends ClientBehaviorBase implements AjaxSource {

  /**
   * Each constant's name() is the key in both maps, and expectedType is the class its value is
   * meant to have.
   */
  public enum PropertyKeys {
    process(String.class),
    update(String.class),
    onstart(String.class),
    onerror(String.class),
    onsuccess(String.class),
    oncomplete(String.class),
    disabled(Boolean.class),
    immediate(Boolean.class),
    listener(MethodExpression.class),
    global(Boolean.class),
    async(Boolean.class),
    partialSubmit(Boolean.class),
    delay(String.class),
    timeout(Integer.class),
    event(String.class),
    ignoreAutoUpdate(Boolean.class),
    actionCommand(String.class);

    public final Class<?> expectedType;

    PropertyKeys(Class<?> expectedType) {
      this.expectedType = expectedType;
    }
  }

  /**
   * Settings given as fixed values; a key here wins over the same key in bindings.
   */
  private Map<String, Object> literals = new HashMap<>();
  /**
   * Settings given as expressions, kept unevaluated until the getter runs.
   */
  private Map<String, ValueExpression> bindings = new HashMap<>();

  @Override
  public String getRendererType() {
    return CawFaces.RenderKit.ajaxBehavior;
  }

  /**
   * Keeps a fixed value for the setting.
   */
  public void setLiteral(String name, Object value) {
    literals.put(name, value);
    // Clearing the initial-state mark makes the next saveState write the full maps rather than
    // only the listeners, so a setting changed after markInitialState is not lost.
    clearInitialState();
  }

  /**
   * Keeps an expression for the setting, evaluated each time the setting is read.
   */
  public void setValueExpression(String name, ValueExpression binding) {
    // A literal-text expression such as "@form" is evaluated once here and stored as a literal,
    // which needs a current FacesContext; any other expression is stored as it is.
    if (binding != null && binding.isLiteralText()) {
      setLiteral(name, binding.getValue(FacesContext.getCurrentInstance().getELContext()));
    } else {
      bindings.put(name, binding);
      clearInitialState();
    }
  }

  /**
   * With no literal "global" and a binding whose value is null, isGlobal gets the default true; if
   * the binding yields false it gets false. containsKey means a literal null is still returned and
   * still shadows a binding.
   */
  private Object eval(PropertyKeys key, Object defaultValue) {
    if (literals.containsKey(key.name())) {
      return literals.get(key.name());
    }
    ValueExpression binding = bindings.get(key.name());
    if (binding != null) {
      Object value = binding.getValue(FacesContext.getCurrentInstance().getELContext());
      if (value != null) {
        return value;
      }
    }
    return defaultValue;
  }

  private boolean isSet(PropertyKeys key) {
    return isAttributeSet(key.name());
  }

  /**
   * Whether the setting was given, as a value or as an expression.
   */
  public boolean isAttributeSet(String name) {
    // A key in either map counts, whatever value it holds.
    return literals.containsKey(name) || bindings.containsKey(name);
  }

  @Override
  public String getProcess() {
    return (String) eval(PropertyKeys.process, null);
  }

  public void setProcess(String process) {
    setLiteral(PropertyKeys.process.name(), process);
  }

  @Override
  public String getUpdate() {
    return (String) eval(PropertyKeys.update, null);
  }

  public void setUpdate(String update) {
    setLiteral(PropertyKeys.update.name(), update);
  }

  @Override
  public String getOnstart() {
    return (String) eval(PropertyKeys.onstart, null);
  }

  public void setOnstart(String onstart) {
    setLiteral(PropertyKeys.onstart.name(), onstart);
  }

  @Override
  public String getOnerror() {
    return (String) eval(PropertyKeys.onerror, null);
  }

  public void setOnerror(String onerror) {
    setLiteral(PropertyKeys.onerror.name(), onerror);
  }

  @Override
  public String getOnsuccess() {
    return (String) eval(PropertyKeys.onsuccess, null);
  }

  public void setOnsuccess(String onsuccess) {
    setLiteral(PropertyKeys.onsuccess.name(), onsuccess);
  }

  @Override
  public String getOncomplete() {
    return (String) eval(PropertyKeys.oncomplete, null);
  }

  public void setOncomplete(String oncomplete) {
    setLiteral(PropertyKeys.oncomplete.name(), oncomplete);
  }

  public boolean isDisabled() {
    return (Boolean) eval(PropertyKeys.disabled, Boolean.FALSE);
  }

  public void setDisabled(boolean disabled) {
    setLiteral(PropertyKeys.disabled.name(), disabled);
  }

  public boolean isImmediate() {
    return (Boolean) eval(PropertyKeys.immediate, Boolean.FALSE);
  }

  public void setImmediate(boolean immediate) {
    setLiteral(PropertyKeys.immediate.name(), immediate);
  }

  public boolean isImmediateSet() {
    return isSet(PropertyKeys.immediate);
  }

  @Override
  public boolean isGlobal() {
    // The only boolean setting that defaults to true.
    return (Boolean) eval(PropertyKeys.global, Boolean.TRUE);
  }

  public void setGlobal(boolean global) {
    setLiteral(PropertyKeys.global.name(), global);
  }

  @Override
  public boolean isAsync() {
    return (Boolean) eval(PropertyKeys.async, Boolean.FALSE);
  }

  public void setAsync(boolean async) {
    setLiteral(PropertyKeys.async.name(), async);
  }

  @Override
  public boolean isPartialSubmit() {
    return (Boolean) eval(PropertyKeys.partialSubmit, Boolean.FALSE);
  }

  public void setPartialSubmit(boolean partialSubmit) {
    setLiteral(PropertyKeys.partialSubmit.name(), partialSubmit);
  }

  @Override
  public boolean isPartialSubmitSet() {
    return isSet(PropertyKeys.partialSubmit);
  }

  public String getDelay() {
    return (String) eval(PropertyKeys.delay, null);
  }

  public void setDelay(String delay) {
    setLiteral(PropertyKeys.delay.name(), delay);
  }

  public int getTimeout() {
    // A timeout of 0 is returned when no value was given.
    return (Integer) eval(PropertyKeys.timeout, 0);
  }

  public void setTimeout(int timeout) {
    setLiteral(PropertyKeys.timeout.name(), timeout);
  }

  public String getEvent() {
    return (String) eval(PropertyKeys.event, null);
  }

  public void setEvent(String event) {
    setLiteral(PropertyKeys.event.name(), event);
  }

  public boolean isIgnoreAutoUpdate() {
    return (Boolean) eval(PropertyKeys.ignoreAutoUpdate, Boolean.FALSE);
  }

  public void setIgnoreAutoUpdate(boolean ignoreAutoUpdate) {
    setLiteral(PropertyKeys.ignoreAutoUpdate.name(), ignoreAutoUpdate);
  }

  @Override
  public String getActionCommand() {
    return (String) eval(PropertyKeys.actionCommand, null);
  }

  public void setActionCommand(String actionCommand) {
    setLiteral(PropertyKeys.actionCommand.name(), actionCommand);
  }

  public void addAjaxBehaviorListener(AjaxBehaviorListener listener) {
    addBehaviorListener(listener);
  }

  public void removeAjaxBehaviorListener(AjaxBehaviorListener listener) {
    removeBehaviorListener(listener);
  }

  /**
   * Queues the behavior event for the listeners, unless the behavior is disabled. An immediate
   * behavior, or one on an immediate component when the behavior leaves it unset, fires in
   * Apply Request Values; the others in Invoke Application.
   */
  @Override
  public void decode(FacesContext context, UIComponent component) {
    // The null check comes before isDisabled, so null arguments fail even on a disabled behavior.
    if (context == null || component == null) {
      throw new NullPointerException();
    }
    if (isDisabled()) {
      return;
    }
    AjaxBehaviorEvent event = new AjaxBehaviorEvent(component, this);
    boolean immediate;
    // If the behavior leaves immediate unset and sits on an input whose immediate is true, the
    // event goes to Apply Request Values.
    if (isImmediateSet()) {
      immediate = isImmediate();
    } else if (component instanceof EditableValueHolder) {
      immediate = ((EditableValueHolder) component).isImmediate();
    } else {
      // Only a Boolean true attribute counts; the string "true" leaves immediate false.
      immediate = Boolean.TRUE.equals(component.getAttributes().get("immediate"));
    }
    event.setPhaseId(immediate ? PhaseId.APPLY_REQUEST_VALUES : PhaseId.INVOKE_APPLICATION);
    // The event goes through the component's queue, so listeners run in the chosen phase.
    component.queueEvent(event);
  }

  /**
   * After markInitialState only the listeners' state is saved (null when they have none);
   * otherwise the settings are saved with it.
   */
  @Override
  public Object saveState(FacesContext context) {
    Object superState = super.saveState(context);
    if (initialStateMarked()) {
      // The one-element array marks listener-only state; null is returned when the listeners have
      // nothing to save.
      return superState == null ? null : new Object[]{superState};
    }
    return new Object[]{superState, UIComponentBase.saveAttachedState(context, literals),
        UIComponentBase.saveAttachedState(context, bindings)};
  }

  @Override
  @SuppressWarnings("unchecked")
  public void restoreState(FacesContext context, Object state) {
    if (state == null) {
      return;
    }
    Object[] values = (Object[]) state;
    super.restoreState(context, values[0]);
    // A length other than 1 means the full three-element form, with both maps at indexes 1 and 2.
    if (values.length != 1) {
      literals = (Map<String, Object>) UIComponentBase.restoreAttachedState(context, values[1]);
      bindings = (Map<String, ValueExpression>) UIComponentBase.restoreAttachedState(context, values[2]);
      // The restored maps replace those from the tag build, so the mark is cleared and later saves
      // keep writing them in full.
      clearInitialState();
    }
  }
}
