/*
 * A panel used as one section of an Accordion or a TabView, keeping its title, icon, style, flags
 * and two handler expressions in the state helper. Facelet tag handling goes through its hooks:
 * decorateMetaRule makes onAjaxLoad and onActive bind as method expressions, icon options become
 * ImageOption values, and onComponentCreated picks a renderer type from the parent and registers
 * listeners for the handlers. The protected tabLoaded flag lets TabContentRenderer, in the same
 * package, render an ajax-loaded tab's content and keep it afterwards.
 */
package com.zaldator.ui.component.tabpanel;

import com.zaldator.ui.component.BootstrapColorable;
import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.ImageOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.util.CawUI;
import com.zaldator.ui.util.FacesUtil;
import com.sun.faces.facelets.tag.MethodRule;

import javax.el.MethodExpression;
import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRuleset;

@CawFacesComponent(value = "com.zaldator.faces.tab", name = "tab")
public class Tab extends UIPanel
    implements CawCompListener, BootstrapColorable, OptionContainer, NamingContainer {

  /**
   * Attribute name a parent sets to give its Tab children a renderer type; onComponentCreated
   * reads it when the Tab has no renderer type of its own.
   */
  public static final String tabRenderKey = "tab.renderType";
  /**
   * Binds the onAjaxLoad attribute as a method expression that returns Void and takes an
   * AjaxLoadEvent; activeRule does the same for onActive with ActiveEvent.
   */
  private static final MethodRule actionRule =
      new MethodRule("onAjaxLoad", Void.class, new Class[] {AjaxLoadEvent.class});
  private static final MethodRule activeRule =
      new MethodRule("onActive", Void.class, new Class[] {ActiveEvent.class});

  @Override
  public String getFamily() {
    return "com.macfaces.component";
  }

  public void setExpanded(boolean expanded) {
    getStateHelper().put(TabPropertyKeys.expanded, expanded);
  }

  public boolean isExpanded() {
    // AccordionRenderer reads this only in multiple mode; it defaults to false.
    return (boolean) getStateHelper().eval(TabPropertyKeys.expanded, false);
  }

  public void setTitle(String title) {
    getStateHelper().put(TabPropertyKeys.title, title);
  }

  public String getTitle() {
    // Defaults to an empty string rather than null.
    return (String) getStateHelper().eval(TabPropertyKeys.title, "");
  }

  public void setIcon(ImageObject icon) {
    getStateHelper().put(TabPropertyKeys.icon, icon);
  }

  public ImageObject getIcon() {
    return (ImageObject) getStateHelper().eval(TabPropertyKeys.icon);
  }

  public void setAjaxLoad(Boolean ajaxLoad) {
    getStateHelper().put(TabPropertyKeys.ajaxLoad, ajaxLoad);
  }

  public Boolean isAjaxLoad() {
    // A boxed Boolean defaulting to false. When true, TabContentRenderer may skip the content
    // until the tab is active, loaded or in a partial render.
    return (Boolean) getStateHelper().eval(TabPropertyKeys.ajaxLoad, false);
  }

  public void setOnAjaxLoad(MethodExpression methodExpression) {
    getStateHelper().put(TabPropertyKeys.onAjaxLoad, methodExpression);
  }

  public MethodExpression getOnAjaxLoad() {
    return (MethodExpression) getStateHelper().eval(TabPropertyKeys.onAjaxLoad);
  }

  public void setOnActive(MethodExpression methodExpression) {
    getStateHelper().put(TabPropertyKeys.onActive, methodExpression);
  }

  public MethodExpression getOnActive() {
    return (MethodExpression) getStateHelper().eval(TabPropertyKeys.onActive);
  }

  public String getRole() {
    return "tab";
  }

  public void setStyleClass(String styleClass) {
    getStateHelper().put(TabPropertyKeys.styleClass, styleClass);
  }

  public String getStyleClass() {
    return (String) getStateHelper().eval(TabPropertyKeys.styleClass);
  }

  public void setStyle(String style) {
    getStateHelper().put(TabPropertyKeys.style, style);
  }

  public String getStyle() {
    return (String) getStateHelper().eval(TabPropertyKeys.style);
  }

  public void setDisabled(boolean disable) {
    getStateHelper().put(TabPropertyKeys.disabled, disable);
  }

  public boolean isDisabled() {
    // In AccordionRenderer a disabled tab's header gets the disabled attribute and class, and no
    // href.
    return (boolean) getStateHelper().eval(TabPropertyKeys.disabled, false);
  }

  public void setColorStyle(String colorStyle) {
    getStateHelper().put(CawUI.BootstrapProperty.colorStyle, colorStyle);
  }

  public boolean isActiveListener() {
    // True exactly when an onActive expression is set.
    return this.getOnActive() != null;
  }

  protected void setTabLoaded(boolean loaded) {
    // Set by TabContentRenderer when content is rendered, so later renders of an ajax-load tab
    // include it even when the tab is not active.
    getStateHelper().put(TabPropertyKeys.tabLoaded, loaded);
  }

  protected boolean isTabLoaded() {
    return (boolean) getStateHelper().eval(TabPropertyKeys.tabLoaded, false);
  }

  public void setShowCopyIDIcon(boolean showCopyIDIcon) {
    getStateHelper().put(TabPropertyKeys.showCopyIDIcon, showCopyIDIcon);
  }

  public boolean isShowCopyIDIcon() {
    return (boolean) getStateHelper().eval(TabPropertyKeys.showCopyIDIcon, false);
  }

  public void setShowNoteIcon(boolean showNoteIcon) {
    getStateHelper().put(TabPropertyKeys.showNoteIcon, showNoteIcon);
  }

  public boolean isShowNoteIcon() {
    return (boolean) getStateHelper().eval(TabPropertyKeys.showNoteIcon, false);
  }


  /**
   * Falls back to the name of the undefined Bootstrap color when no color style was set.
   */
  @Override
  public String getColorStyle() {
    return (String)
        getStateHelper().eval(CawUI.BootstrapProperty.colorStyle, CawUI.BootstrapColor.undefined.name());
  }

  @Override
  public Class<?> getOptionType(String optionName, String attribute) {
    // Only the icon option has a type, String; any other name gives null.
    if ("icon".equals(optionName)) {
      return String.class;
    }
    return null;
  }

  @Override
  public boolean optionAccept(String optionName) {
    return "icon".equals(optionName);
  }

  @Override
  public void applyOption(FaceletContext ctx, Option option) {
    // Wraps the given option as the icon without checking its name; optionAccept admits only icon.
    setIcon(new ImageOption(option));
  }

  @Override
  public MetaRuleset decorateMetaRule(MetaRuleset metaRule) {
    metaRule.addRule(actionRule);
    metaRule.addRule(activeRule);
    return metaRule;
  }

  @Override
  public void onComponentCreated(FaceletContext ctx, UIComponent parent) {
    // inherit the renderer type from the parent when none is set
    String renderType = this.getRendererType();
    // If neither the Tab nor the parent's tabRenderKey attribute names a type, the renderer type
    // is left unchanged.
    if (FacesUtil.isEmpty(renderType)) {
      renderType = (String) parent.getAttributes().get(tabRenderKey);
      if (!FacesUtil.isEmpty(renderType)) {
        setRendererType(renderType);
      }
    }
    MethodExpression me = this.getOnAjaxLoad();
    if (me != null) {
      // Compiles the same expression text again with no parameters, so the listener holds both a
      // one-argument and a no-argument form.
      MethodExpression meNoArg =
          FacesUtil.createMethodExpression(
              ctx, me.getExpressionString(), Void.class, new Class[] {});
      // Registered on this Tab so that AjaxLoadEvents queued for it reach the onAjaxLoad method.
      this.addFacesListener(new AjaxLoadMethodListener(me, meNoArg));
    }
    me = this.getOnActive();
    if (me != null) {
      MethodExpression meNoArg =
          FacesUtil.createMethodExpression(
              ctx, me.getExpressionString(), Void.class, new Class[] {});
      this.addFacesListener(new ActiveMethodListener(me, meNoArg));
    }
  }

  @Override
  public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {}

  /**
   * State-helper keys. Every constant uses the no-argument constructor, so each key string is the
   * constant name.
   */
  protected enum TabPropertyKeys {
    icon,
    title,
    styleClass,
    style,
    expanded,
    disabled,
    ajaxLoad,
    onAjaxLoad,
    onActive,
    tabLoaded,
    showCopyIDIcon,
    showNoteIcon;

    String toString;

    TabPropertyKeys(String toString) {
      this.toString = toString;
    }

    TabPropertyKeys() {}

    @Override
    public String toString() {
      return ((this.toString != null) ? this.toString : super.toString());
    }
  }
}
