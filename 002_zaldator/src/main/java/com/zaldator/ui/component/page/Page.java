/*
 * Defines the page panel component. Its title, icon, style, styleClass and disabled values live in
 * the state helper under enum keys. It also acts as an option container that accepts only an icon
 * option. Page listeners sit in the standard faces listener list, and decorateMetaRule installs
 * the beforeHide rule so that attribute becomes such a listener. When a PageEvent is broadcast,
 * the registered listeners run first, and then the event's forward flag is returned to the client
 * as a callback parameter.
 */
package com.zaldator.ui.component.page;

import com.zaldator.ui.component.CawCompListener;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.config.ImageObject;
import com.zaldator.ui.config.ImageOption;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.util.FacesUtil;

import javax.faces.component.NamingContainer;
import javax.faces.component.UIComponent;
import javax.faces.component.UIPanel;
import javax.faces.event.AbortProcessingException;
import javax.faces.event.FacesEvent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRuleset;

@CawFacesComponent(value = "com.zaldator.faces.page", name="page")
public class Page extends UIPanel implements CawComponent, NamingContainer, OptionContainer, CawCompListener {

  public enum PagePropertyKeys {
    icon, title, styleClass, style, disabled, beforeHide;

    /**
     * Every constant uses the no-argument constructor, so this stays null and toString returns the
     * plain constant name.
     */
    String toString;

    PagePropertyKeys(String toString) {
      this.toString = toString;
    }

    PagePropertyKeys() {
    }


    @Override
    public String toString() {
      return toString != null ? toString : super.toString();
    }
  }

  @Override
  public String getRole() {
    return "page";
  }

  public void setTitle(String title) {
    this.getStateHelper().put(PagePropertyKeys.title, title);
  }

  public String getTitle() {
    // Falls back to an empty string, whereas style, styleClass and icon return null when unset.
    return (String) this.getStateHelper().eval(PagePropertyKeys.title, "");
  }

  public void setIcon(ImageObject icon) {
    this.getStateHelper().put(PagePropertyKeys.icon, icon);
  }

  public ImageObject getIcon() {
    return (ImageObject) this.getStateHelper().eval(PagePropertyKeys.icon);
  }

  /**
   * The setter name differs from the getStyleClass property name; bean-style binding of
   * styleClass uses setStyleClass below.
   */
  public void setStyleClsss(String styleClass) {
    this.getStateHelper().put(PagePropertyKeys.styleClass, styleClass);
  }

  public void setStyleClass(String styleClass) {
    this.getStateHelper().put(PagePropertyKeys.styleClass, styleClass);
  }

  @Override
  public String getStyleClass() {
    return (String) this.getStateHelper().eval(PagePropertyKeys.styleClass);
  }

  public void setStyle(String style) {
    this.getStateHelper().put(PagePropertyKeys.style, style);
  }

  @Override
  public String getStyle() {
    return (String) this.getStateHelper().eval(PagePropertyKeys.style);
  }

  public void setDisabled(boolean disabled) {
    this.getStateHelper().put(PagePropertyKeys.disabled, disabled);
  }

  public boolean isDisabled() {
    // The false default keeps the cast from unboxing a null when the flag was never set.
    return (boolean) this.getStateHelper().eval(PagePropertyKeys.disabled, false);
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

  @Override
  public void applyOption(FaceletContext ctx, Option option) {
    // Every option passed here is stored as the icon without its name being checked; optionAccept
    // admits only icon.
    setIcon(new ImageOption(option));
  }

  public void addPageListener(PageListener pageListener) {
    this.addFacesListener(pageListener);
  }

  public PageListener[] getPageListener() {
    // getFacesListeners builds an array of the requested type, so the cast to PageListener[]
    // holds.
    return (PageListener[]) this.getFacesListeners(PageListener.class);
  }

  @Override
  public void onComponentCreated(FaceletContext ctx, UIComponent parent) {

  }

  @Override
  public void onComponentPopulated(FaceletContext ctx, UIComponent parent) {
  }

  @Override
  public MetaRuleset decorateMetaRule(MetaRuleset metaRule) {
    metaRule.addRule(BeforeHideRule.Instance);
    return metaRule;
  }

  @Override
  public void broadcast(FacesEvent event) throws AbortProcessingException {
    // Listeners run first, so a listener that calls setForward changes the flag reported below. An
    // AbortProcessingException from a listener skips the callback parameter.
    super.broadcast(event);

    if (event instanceof PageEvent) {
      FacesUtil.getAssistant().addCallbackParam("forward", ((PageEvent) event).isForward());
    }
  }
}
