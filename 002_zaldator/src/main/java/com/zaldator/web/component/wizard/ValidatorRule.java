/*
 * Facelets meta rule that binds wizard tag attributes to method expressions: "validator" on a
 * FrameStep, and "onChange", "onComplete" and "completeValidator" on a FrameWizard. applyRule
 * picks a Metadata class by attribute name and target type; when applied, each one resolves the
 * attribute to a method expression with a fixed parameter signature and registers a matching
 * wrapper on the component. Names that match nothing yield null, so this rule leaves them alone.
 */
package com.zaldator.web.component.wizard;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRule;
import javax.faces.view.facelets.Metadata;
import javax.faces.view.facelets.MetadataTarget;
import javax.faces.view.facelets.TagAttribute;

class ValidatorRule extends MetaRule {

    /**
     * One shared instance serves every tag, since the rule holds no per-tag state.
     */
    public static final ValidatorRule Instance;

    private final static Class[] VALIDATOR_SIG;
    private final static Class[] COMPLETEVALIDATOR_SIG;
    private final static Class[] WIZARDCHANGE_SIG;
    private final static Class[] WIZARDCOMPLETE_SIG;

    static {
        Instance = new ValidatorRule();
        // Parameter types handed to getMethodExpression: validators take context, component and
        // event, while listeners take only the event; the expected return type is passed as null.
        VALIDATOR_SIG = new Class[] { FacesContext.class,
                UIComponent.class, FrameWizardChangeEvent.class};
        COMPLETEVALIDATOR_SIG = new Class[] { FacesContext.class,
                UIComponent.class, FrameWizardCompleteEvent.class};
        WIZARDCHANGE_SIG = new Class[] { FrameWizardChangeEvent.class};
        WIZARDCOMPLETE_SIG = new Class[] { FrameWizardCompleteEvent.class};
    }

    static final class ValidatorMetadata extends Metadata {

        private final TagAttribute attr;

        public ValidatorMetadata(TagAttribute attr) {
            this.attr = attr;
        }

        @Override
        public void applyMetadata(FaceletContext ctx, Object instance) {
            // Checks the attribute's qualified name again, so a name that differs from
            // "validator", such as a prefixed one, adds no validator.
            if ("validator".equals(this.attr.getQName())) {
                FrameStep component = (FrameStep) instance;
                component.addValidator(new MethodExpressionFrameValidator(attr.getMethodExpression(ctx, null, VALIDATOR_SIG)));
            }
        }
    }

    static final class CompleteValidatorMetadata extends Metadata {

        private final TagAttribute attr;

        public CompleteValidatorMetadata(TagAttribute attr) {
            this.attr = attr;
        }

        @Override
        public void applyMetadata(FaceletContext ctx, Object instance) {
            // Same qualified-name check as for the step validator, here adding a complete
            // validator to the wizard.
            if ("completeValidator".equals(this.attr.getQName())) {
                FrameWizard component = (FrameWizard) instance;
                component.addValidator(new MethodExpressionCompleteValidator(attr.getMethodExpression(ctx, null, COMPLETEVALIDATOR_SIG)));
            }
        }
    }

    static final class WizardChangedExpressionMetadata extends Metadata {

        private final TagAttribute attr;

        public WizardChangedExpressionMetadata(TagAttribute attr) {
            this.attr = attr;
        }

        @Override
        public void applyMetadata(FaceletContext ctx, Object instance) {
            // Unlike the validator classes, the listener metadata checks no name, relying on
            // applyRule having matched "onChange".
            FrameWizard component = (FrameWizard) instance;
            component.addWizardChangeListener(new MethodExpressionFrameWizardChangeListener(attr.getMethodExpression(ctx, null, WIZARDCHANGE_SIG)));
        }
    }

    static final class WizardCompleteExpressionMetadata extends Metadata {

        private final TagAttribute attr;

        public WizardCompleteExpressionMetadata(TagAttribute attr) {
            this.attr = attr;
        }

        @Override
        public void applyMetadata(FaceletContext ctx, Object instance) {
            // Likewise relies on applyRule having matched "onComplete".
            FrameWizard component = (FrameWizard) instance;
            component.addWizardCompleteListener(new MethodExpressionFrameWizardCompleteListener(attr.getMethodExpression(ctx, null, WIZARDCOMPLETE_SIG)));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.faces.view.facelets.MetaRule#applyRule(java.lang.String,
     * javax.faces.view.facelets.TagAttribute,
     * javax.faces.view.facelets.MetadataTarget)
     */
    @Override
    public Metadata applyRule(final String name, final TagAttribute attribute, final MetadataTarget meta) {
        // FrameStep is tested first, so a target that is a FrameStep never reaches the FrameWizard
        // branch.
        if (meta.isTargetInstanceOf(FrameStep.class)) {
            if ("validator".equals(name)) {
                return new ValidatorMetadata(attribute);
            }
        } else if (meta.isTargetInstanceOf(FrameWizard.class)) {
            if ("onChange".equals(name)) {
                return new WizardChangedExpressionMetadata(attribute);
            } else if ("onComplete".equals(name)) {
                return new WizardCompleteExpressionMetadata(attribute);
            } else if ("completeValidator".equals(name)) {
                return new CompleteValidatorMetadata(attribute);
            }
        }

        // Null tells Facelets this rule does not handle the attribute, for any other name or
        // target type.
        return null;
    }
}
