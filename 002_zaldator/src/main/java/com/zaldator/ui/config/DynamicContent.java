package com.zaldator.ui.config;

import java.io.Serializable;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;

/**
 * DynamicContent is content which is dynamically included in a page.
 */
public interface DynamicContent extends Serializable {

  /**
   * Returns the ID of the DynamicContent.
   *
   * @return string
   */
  String getId();

  /**
   * Returns true if the content is included and false if not.
   *
   * @return boolean
   */
  boolean isIncluded();

  /**
   * Returns if the content will be rendered or not.
   *
   * @return boolean
   */
  boolean isRendered();

  /**
   * Returns the content name or location path .
   *
   * @return String name or location
   */
  String getContent();

  /**
   * Get the variables which were put into the page.
   *
   * @return UI value Map
   */
  Map<String, Object> getVariableMap();

  /**
   * Called to do the dynamic action of the content.
   *
   * @param context Faces context
   */
  void dynamicThreadAction(FacesContext context);

  /**
   * Called when the content is firstly loaded.
   *
   * @param ctx       FaceletContext
   * @param container the UI component
   */
  void contentInit(FaceletContext ctx, UIComponent container);

}
