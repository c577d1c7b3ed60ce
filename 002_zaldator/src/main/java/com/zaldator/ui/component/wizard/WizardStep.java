/*
 * A single wizard page component and naming container. Its title, icon, style, disabled flag, step
 * index and validation settings live in the state helper. Two validator lists are kept in plain
 * fields: validate runs every step validator, and visitValidate runs visit validators until one
 * marks the event not visitable. isVisitable runs the visit check once and caches the answer in
 * transient state. Because the lists live outside the state helper, saveState and restoreState
 * carry them explicitly next to the superclass state.
 */
package com.zaldator.ui.component.wizard;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.ImageOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.util.FacesUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIComponentBase;
import javax.faces.component.UIPanel;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRuleset;

@CawFacesComponent(value = "com.zaldator.faces.wizardStep", name = "step", rendererType = "com.zaldator.faces.wizardStep")
public class WizardStep extends UIPanel
    implements CawComponent, NamingContainer, OptionContainer, CawCompListener {

  /**
   * Every constant uses the no-argument constructor, so toString falls back to the enum name and
   * that name is the state key.
   */
  public enum StepPropertyKeys {
    stepIndex,
    icon,
    title,
    styleClass,
    style,
    disabled,

    validate,
    beforeValidate,
    validateProcess,
    visitable,
    visitProcess;

    String toString;

    StepPropertyKeys(String toString) {
      this.toString = toString;
    }

    StepPropertyKeys() {}

    @Override
    public String toString() {
      return ((this.toString != null) ? this.toString : super.toString());
    }
  }

  public String getFamily() {
    return "com.macfaces.component";
  }

  @Override
  public String getRole() {
    return "step";
  }

  public void setTitle(String title) {
    getStateHelper().put(StepPropertyKeys.title, title);
  }

  public String getTitle() {
    // An unset title reads as an empty string rather than null.
    return (String) getStateHelper().eval(StepPropertyKeys.title, "");
  }

  public void setIcon(ImageObject icon) {
    getStateHelper().put(StepPropertyKeys.icon, icon);
  }

  public ImageObject getIcon() {
    return (ImageObject) getStateHelper().eval(StepPropertyKeys.icon);
  }

  /**
   * The setter's name is spelled "Clsss"; bean-style lookup of the "styleClass" property uses
   * setStyleClass below.
   */
  public void setStyleClsss(String styleClass) {
    getStateHelper().put(StepPropertyKeys.styleClass, styleClass);
  }

  public void setStyleClass(String styleClass) {
    setStyleClsss(styleClass);
  }

  @Override
  public String getStyleClass() {
    return (String) getStateHelper().eval(StepPropertyKeys.styleClass);
  }

  public void setStyle(String style) {
    getStateHelper().put(StepPropertyKeys.style, style);
  }

  public String getValidateProcess() {
    // When no validate process is set, "@none" is returned.
    return (String) getStateHelper().eval(StepPropertyKeys.validateProcess, "@none");
  }

  public void setValidateProcess(String process) {
    getStateHelper().put(StepPropertyKeys.validateProcess, process);
  }

  public String getBeforeValidate() {
    return (String) getStateHelper().eval(StepPropertyKeys.beforeValidate);
  }

  public void setBeforeValidate(String process) {
    getStateHelper().put(StepPropertyKeys.beforeValidate, process);
  }

  @Override
  public String getStyle() {
    return (String) getStateHelper().eval(StepPropertyKeys.style);
  }

  public void setDisabled(boolean disabled) {
    getStateHelper().put(StepPropertyKeys.disabled, disabled);
  }

  public boolean isDisabled() {
    // An unset disabled flag reads as false.
    return (Boolean) getStateHelper().eval(StepPropertyKeys.disabled, false);
  }

  @Override
  public String getCawObj() {
    return null;
  }

  @Override
  public Class<?> getOptionType(String optionName, String attribute) {
    if ("icon".equals(optionName)) {
      return String.class;
    }
    return null;
  }

  @Override
  public boolean optionAccept(String optionName) {
    return "icon".equals(optionName);
  }

  /**
   * The result is cached per request in transient state. On the first call, the visit validators
   * are run against a WizardChangeEvent going from index -1 to this step's index, with no leave
   * step and this step's id as the visit step. If there are no visit validators, or the event
   * gives null, the step counts as visitable.
   */
  protected boolean isVisitable() {
    Boolean visitable = (Boolean) getTransientStateHelper()
        .getTransient(StepPropertyKeys.visitable);
    if (visitable == null) {
      WizardValidator[] validator = getVisitValidators();
      if (validator.length > 0) {
        int stepIndex = getStepIndex();
        WizardChangeEvent event = new WizardChangeEvent(getParent(), -1, stepIndex);
        event.setLeaveStep(null);
        event.setVisitStep(getId());

        visitValidate(FacesUtil.getContext(), event);
        visitable = event.isVisitable();
      }
      if (visitable == null) {
        visitable = Boolean.TRUE;
      }

      // Caching means the visit validators run at most once per request for this step, however
      // often isVisitable is called.
      getTransientStateHelper().putTransient(StepPropertyKeys.visitable, visitable);
    }
    return visitable;
  }

  /**
   * Every step validator runs in registration order whatever the earlier ones decided; a thrown
   * ValidatorException propagates and ends the loop.
   */
  public void validate(FacesContext context, WizardChangeEvent event) {
    WizardValidator[] validators = getValidators();
    if (validators.length > 0) {
      for (WizardValidator validator : validators) {
        validator.validate(context, this, event);
      }
    }
  }

  /**
   * Unlike validate, this loop returns after the first validator that leaves the event not
   * visitable, so later visit validators are skipped.
   */
  public void visitValidate(FacesContext context, WizardChangeEvent event) {
    WizardValidator[] validators = getVisitValidators();
    if (validators.length > 0) {
      for (WizardValidator validator : validators) {
        validator.validate(context, this, event);
        if (!event.isVisitable()) {
          return;
        }
      }
    }
  }

  protected void setStepIndex(int index) {
    getStateHelper().put(StepPropertyKeys.stepIndex, index);
  }

  protected int getStepIndex() {
    // -1 means no index has been assigned.
    return (Integer) getStateHelper().eval(StepPropertyKeys.stepIndex, -1);
  }

  @Override
  public void applyOption(FaceletContext ctx, Option option) {
    // The option name is not checked here; optionAccept admits only "icon", so the option is
    // always stored as the icon.
    this.setIcon(new ImageOption(option));
  }

  /**
   * Both lists stay null until their first add and are not held by the state helper, which is why
   * saveState and restoreState handle them.
   */
  List<WizardValidator> validators;
  List<WizardValidator> visitValidators;

  public WizardValidator[] getValidators() {
    // Returns a new array each time, or the shared empty array when no list exists, so callers
    // never get null.
    return (validators != null) ? validators.toArray(EMPTY_VALIDATOR)
        : EMPTY_VALIDATOR;
  }

  public void addValidator(WizardValidator validator) {
    if (validator == null)
      throw new NullPointerException();
    if (validators == null) {
      validators = new ArrayList<WizardValidator>();
    }
    validators.add(validator);
  }

  public WizardValidator[] getVisitValidators() {
    return (visitValidators != null) ? visitValidators.toArray(EMPTY_VALIDATOR)
        : EMPTY_VALIDATOR;
  }

  public void addVisitValidator(WizardValidator validator) {
    if (validator == null)
      throw new NullPointerException();
    if (visitValidators == null) {
      visitValidators = new ArrayList<WizardValidator>();
    }
    visitValidators.add(validator);
  }

  /**
   * Serves both as the empty result and as the type argument for toArray.
   */
  private static final WizardValidator[] EMPTY_VALIDATOR = new WizardValidator[0];

  @Override
  public MetaRuleset decorateMetaRule(MetaRuleset metaRule) {
    // ValidatorRule.Instance is added to the ruleset used when this component's tag attributes are
    // applied.
    metaRule.addRule(ValidatorRule.Instance);
    return metaRule;
  }

  @Override
  public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
  }

  @Override
  public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
  }

  @Override
  public Object saveState(FacesContext context) {
    if (context == null) {
      throw new NullPointerException();
    }
    // count is a bit mask: 1 = super state, 2 = validators, 4 = visit validators
    int count = 0;
    Object result[] = null;

    Object superState = super.saveState(context);
    if (superState != null) {
      count++;
    }

    Object validatorsState = (validators != null) ?
        UIComponentBase.saveAttachedState(context, validators)
        : null;
    if (validatorsState != null) {
      count += 2;
    }

    Object visitValidatorsState = (visitValidators != null) ?
        UIComponentBase.saveAttachedState(context, visitValidators)
        : null;
    if (visitValidatorsState != null) {
      count += 4;
    }

    // size counts the set bits of count. For example, count 5 (super state and visit validators)
    // gives size 2 and the array [5, superState, visitValidatorsState]. When count is 0, result
    // stays null.
    if (count > 0) {
      int size = 0;
      int num = count;
      int i = 0;
      while (num > 0) {
        size += num & 1;
        num >>= 1;
      }
      result = new Object[size + 1];
      result[i++] = count;
      if (superState != null) {
        result[i++] = superState;
      }
      if (validatorsState != null) {
        result[i++] = validatorsState;
      }
      if (visitValidatorsState != null) {
        result[i++] = visitValidatorsState;
      }
    }

    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void restoreState(FacesContext context, Object state) {
    if (context == null) {
      throw new NullPointerException();
    }
    // A null state means saveState had nothing to save, so even the superclass state is left
    // untouched.
    if (state == null) {
      return;
    }
    // Entries are read in the same order saveState wrote them, with i advancing only for bits that
    // are set; the three checks must keep that order.
    Object[] values = (Object[]) state;
    int info = (Integer) values[0];
    int i = 1;
    if ((info & 1) > 0) {
      super.restoreState(context, values[i++]);
    }

    if ((info & 2) > 0) {
      validators = (List<WizardValidator>) UIComponentBase
          .restoreAttachedState(context, values[i++]);
    }
    if ((info & 4) > 0) {
      visitValidators = (List<WizardValidator>) UIComponentBase
          .restoreAttachedState(context, values[i++]);
    }
  }

}
