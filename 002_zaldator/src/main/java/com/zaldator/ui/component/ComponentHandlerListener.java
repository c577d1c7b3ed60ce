package com.zaldator.ui.component;

import java.io.IOException;

import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.TagHandler;

/**
 * Interface define callbacks for listening component handler to apply
 *
 *
 */
public interface ComponentHandlerListener{

    /**
     * Called before component apply()
     *
     * @param ctx
     *            the current context
     * @param componentHandler
     *            the component handler
     * @param component
     *            the component which apply to
     *
     * @throws java.io.IOException
     */
    void beforeApply(FaceletContext ctx, TagHandler componentHandler, UIComponent component) throws IOException;

    /**
     * Called before children apply()
     *
     * @param ctx
     *            the current context
     * @param componentHandler
     *            the component handler
     * @param component
     *            the component which the children apply to
     *
     * @throws java.io.IOException
     */
    void beforeChildrenApply(FaceletContext ctx, TagHandler componentHandler, UIComponent component) throws IOException;
	
	/**
	 * Called after children apply()
	 * 
	 * @param ctx
	 *            the current context
	 * @param componentHandler
	 *            the component handler
	 * @param component
	 *            the component which the children apply to
	 *
	 * @throws java.io.IOException
	 */
	void afterChildrenApply(FaceletContext ctx, TagHandler componentHandler, UIComponent component) throws IOException;
	
	/**
	 * Called after component apply()
	 * 
	 * @param ctx
	 *            the current context
	 * @param componentHandler
	 *            the component handler
	 * @param component
	 *            the component which apply to
	 *
	 * @throws java.io.IOException
	 */
	void afterApply(FaceletContext ctx, TagHandler componentHandler, UIComponent component) throws IOException;
	
}
