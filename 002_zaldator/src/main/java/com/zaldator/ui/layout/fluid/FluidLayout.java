package com.zaldator.ui.layout.fluid;

import java.util.List;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * rowFill, rowExpand and the dotted names are attribute keys shared by the layout code.
 */
public interface FluidLayout {
	
	public static final String rowFill = "rowFill";
	public static final String rowExpand = "rowExpand";
	public static final String fluidDesign = "fluidPanel.design";
	public static final String CUSTOM_MARKED = "custom.layout.panel";
	public static final String CUSTOM_INFO = "custom.layout";
	public static final String NEST_LAYER = "fluid.nest.layer";
	public static final String IN_CUSTOM = "fluid.inCustom";
	
	/**
	 * Number of grid columns the panel lays its children out in.
	 */
	int getColumn();
	String getImpl();
	String getLayoutClass();
	String getLayoutStyle();
	String getLayoutId(FacesContext context);
	List<UIComponent> getChildren();
	boolean isCustomContainer();
	boolean isWide();
	
	/**
	 * get key of custom layout
	 * @return key of the custom layout
	 */
	String getLayoutKey();
	
	/**
	 * check if this fluidPanel is custom layout
	 * @return fluidGrid has custom layout
	 */
	boolean isCustomedLayout();
	
	/**
	 * check if layout customization is on
	 * @return custom design mode
	 */
	boolean isCustomMode();

}
