package com.zaldator.ui.component;

import com.zaldator.ui.config.Option;

import javax.faces.component.UIComponent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;

/**
 * Interface define callbacks for listening component setup
 * 
 *
 */
public interface ComponentDelegateListener {
	
	/**
	 * Called after component is retrieved or created.
	 * 
	 * @param ctx
	 *            the current context.
	 * @param component
	 *            the component which was retrieved or created
	 * @param tag
			  the associated Facelet
	 */
	void onComponentRetrieved(FaceletContext ctx, UIComponent component, Tag tag);
	
	/**
	 * Called at the start of apply()
	 * 
	 * @param ctx
	 *            the current context.
	 * @param component
	 *            the component which was retrieved or created
	 * @param tag
	          the associated Facelet
	 */
	void onComponentCreated(FaceletContext ctx, UIComponent component,
                            Tag tag);
	
	/**
	 * Called when the component has fully been initialized.
	 * 
	 * @param ctx
	 *            the current context
	 * @param parent
	 *            the parent component
	 * @param component
	 *            the added <code>UIComponent</code>
	 * @param tag
	 *            the associated Facelet
	 */
	void onComponentInitialized(FaceletContext ctx,
                                UIComponent parent, UIComponent component, Tag tag);
	
	/**
	 * Called when the component has been added to the tree, and all of its
	 * children, it in turn has populated the entire subtrees.
	 * 
	 * @param ctx
	 *            the current context
	 * @param parent
	 *            the parent component
	 * @param component
	 *            the added <code>UIComponent</code>
	 * @param tag
	 *            the associated Facelet
	 */
	void onComponentPopulated(FaceletContext ctx,
                              UIComponent parent, UIComponent component, Tag tag);

    /**
     * Called when a option applied to component.
     * @param ctx
     *            the current context
     * @param option
     *            the option applied
     * @param component
     *            the component
     * @param tag
     *            the associated Facelet
     */
    void onOptionApplied(FaceletContext ctx, Tag tag, UIComponent component, Option option);

	/**
	 * Callback for identifier generation.
	 *
	 * @param ctx
	 *            the current context.
	 * @param component
	 *            the component the identifier is generated for.
	 * @param tag
	 *            the associated Facelet
	 * @return a custom identifier to be generated.
	 */
	String generateId(FaceletContext ctx, UIComponent component, Tag tag);
}
