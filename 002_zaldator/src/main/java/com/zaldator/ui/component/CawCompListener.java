/*
 * Callbacks made while Facelets builds a component: when it is created and when it is populated.
 * Optional hooks can change the meta ruleset and run before and after children are applied; by
 * default they return the ruleset unchanged and do nothing.
 */
package com.zaldator.ui.component;

import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRuleset;

public interface CawCompListener {

    void onComponentCreated(FaceletContext ctx, final UIComponent component);

    void onComponentPopulated(FaceletContext ctx, final UIComponent component);

    default MetaRuleset decorateMetaRule(MetaRuleset metaRule) {
        return metaRule;
    }

    default void beforeApplyChild(FaceletContext ctx) {
    }

    default void afterApplyChild(FaceletContext ctx) {
    }
}
