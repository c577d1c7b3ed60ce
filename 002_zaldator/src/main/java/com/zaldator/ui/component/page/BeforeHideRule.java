/*
 * A Facelets metadata rule that turns a beforeHide tag attribute on a Page into a listener
 * registration. applyRule claims only that attribute on Page targets. The metadata it returns
 * resolves the attribute as a method expression and adds it to the page as a BeforeHide listener.
 */
package com.zaldator.ui.component.page;

import javax.el.MethodExpression;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRule;
import javax.faces.view.facelets.Metadata;
import javax.faces.view.facelets.MetadataTarget;
import javax.faces.view.facelets.TagAttribute;

public class BeforeHideRule extends MetaRule {

  public static final BeforeHideRule Instance = new BeforeHideRule();

  @Override
  public Metadata applyRule(String name, TagAttribute tagAttribute, MetadataTarget metadataTarget) {
    if (metadataTarget.isTargetInstanceOf(Page.class) && "beforeHide".equals(name)) {
      return new BeforeHideRule.ValueExpressionMetadata(tagAttribute);
    }
    // Returning null leaves every other attribute to the remaining rules in the ruleset.
    return null;
  }

  static final class ValueExpressionMetadata extends Metadata {
    private final TagAttribute attr;

    public ValueExpressionMetadata(TagAttribute attr) {
      this.attr = attr;
    }

    @Override
    public void applyMetadata(FaceletContext ctx, Object instance) {
      // The return type is null and there is one PageEvent parameter, so the bound method must
      // accept a single PageEvent.
      MethodExpression methodExpression = attr.getMethodExpression(ctx, null, new Class[] {PageEvent.class});
      Page page = (Page)instance;
      page.addPageListener(new BeforeHide(methodExpression));
    }
  }
}
