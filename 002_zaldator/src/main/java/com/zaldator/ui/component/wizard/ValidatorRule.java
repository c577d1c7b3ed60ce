/*
 * Facelets MetaRule that turns three method-expression attributes into listener objects: validator
 * and visitValidator on a WizardStep, and wizardChangeListener on a Wizard. applyRule picks a
 * Metadata subclass by target type and attribute name. That Metadata's applyMetadata later builds
 * the MethodExpression with the matching parameter signature and registers the wrapper on the
 * component instance.
 */
package com.zaldator.ui.component.wizard;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRule;
import javax.faces.view.facelets.Metadata;
import javax.faces.view.facelets.MetadataTarget;
import javax.faces.view.facelets.TagAttribute;

class ValidatorRule extends MetaRule {
    /**
     * Single shared instance; the rule holds no per-tag state.
     */
    public static final ValidatorRule Instance = new ValidatorRule();
    /**
     * Parameter types that a validator or visit-validator method must accept.
     */
    private static final Class[] VALIDATOR_SIG = new Class[]{FacesContext.class, UIComponent.class, WizardChangeEvent.class};
    /**
     * A wizard change listener method takes only the event.
     */
    private static final Class[] WIZARDCHANGE_SIG = new Class[]{WizardChangeEvent.class};

    static final class ValidatorMetadata extends Metadata {
        private final TagAttribute attr;

        public ValidatorMetadata(TagAttribute attr) {
            this.attr = attr;
        }

        public void applyMetadata(FaceletContext ctx, Object instance) {
            // Only the qualified name validator goes to addValidator; every other attribute
            // handled here goes to addVisitValidator.
            if ("validator".equals(this.attr.getQName())) {
                ((WizardStep) instance).addValidator(new MethodExpressionValidator(this.attr.getMethodExpression(ctx, null, ValidatorRule.VALIDATOR_SIG)));
            } else {
                ((WizardStep) instance).addVisitValidator(new MethodExpressionValidator(this.attr.getMethodExpression(ctx, null, ValidatorRule.VALIDATOR_SIG)));
            }
        }
    }

    static final class WizardChangedExpressionMetadata extends Metadata {
        private final TagAttribute attr;

        public WizardChangedExpressionMetadata(TagAttribute attr) {
            this.attr = attr;
        }

        public void applyMetadata(FaceletContext ctx, Object instance) {
            ((Wizard) instance).addWizardChangeListener(new MethodExpressionWizardChangeListener(this.attr.getMethodExpression(ctx, null, ValidatorRule.WIZARDCHANGE_SIG)));
        }
    }

    /**
     * Returning null leaves the attribute to other rules, so validator attributes on a Wizard that
     * is not a WizardStep are not handled here.
     */
    public Metadata applyRule(String name, TagAttribute attribute, MetadataTarget meta) {
        if (meta.isTargetInstanceOf(WizardStep.class)) {
            if ("validator".equals(name) || "visitValidator".equals(name)) {
                return new ValidatorRule.ValidatorMetadata(attribute);
            }
        } else if (meta.isTargetInstanceOf(Wizard.class) && "wizardChangeListener".equals(name)) {
            return new ValidatorRule.WizardChangedExpressionMetadata(attribute);
        }

        return null;
    }
}
