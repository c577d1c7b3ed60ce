/*
 * Backs the CSS style editor dialog. An incoming style string is split into property/value pairs,
 * spread over view variables for the editor inputs, and kept in cssHash, where dashes in property
 * names become underscores. Each input change rewrites or removes one cssHash entry.
 * refreshPreview then joins all entries back into a style string, stores it as cssPreview and
 * applies it to two preview elements through jQuery. Numeric properties are edited as a number
 * variable (suffix _UDF) plus a unit variable (suffix _unit), and the two are recombined on every
 * change. OK closes the dialog with the style string; BACK closes it with an empty one.
 */
package com.zaldator.bean.view.dialog;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.ViewBean;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.ValueChangeEvent;
import com.zaldator.web.ViewActionEvent;
import com.zaldator.web.WebUtil;
import com.zaldator.web.config.DialogObject;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.component.UIComponent;
import javax.faces.component.UIInput;

@ManagedBean(name = "cssEditor")
@ViewScoped
public class CssEditorBean extends ViewBean {
 
	private static final long serialVersionUID = 3201531757584655868L;

	/**
	 * CSS keyword lists offered as choices in the view through the getters below.
	 */
	private String [] fonts = {"inherit", "cursive", "fantasy", "serif", "sans-serif", "monospace"};
	private String [] sizeUnits = {"px", "%", "pt", "pc", "mm", "cm", "in", "em", "ex"};
	private String [] simpleSizeUnits = {"px", "%"};
	
	private String [] sizeChoices = {"smaller", "larger", "xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large"};
	
	private String [] boldChoices = {"normal", "bold", "bolder", "lighter", "100", "200", "300", "400", "500", "600", "700", "800", "900"};
	
	private String [] borderStyles = {"none", "hidden", "dotted", "dashed", "solid", "double", "groove", "ridge", "inset", "outset", "initial", "inherit"};
	
	private String [] cursorChoices = {"alias", "all-scroll", "auto", "cell", "context-menu", "col-resize", "copy", "crosshair", "default", "e-resize", "ew-resize", "grab", "grabbing",
			"help", "move", "n-resize", "ne-resize", "newsw-resize", "no-drop", "none", "not-allowed", "pointer", "progress", "row-resize",
			"s-resize", "se-resize", "sw-resize", "text", "vertical-text", "w-resize", "wait", "zoom-in", "zoom-out", "initial", "inherit"};
	
	private String [] listStyleChoices = {"disc", "armenian", "circle", "cjk-ideographic", "decimal", "lower-alpha", "upper-alpha", "lower-greek",
			"upper-greek", "lower-latin", "upper-latin", "lower-roman", "upper-roman", "square", "none"};
	
	private String [] fontEffects = {};
	
	/**
	 * Component ids edited as number plus unit; each gets id_UDF and id_unit variables, defaulted
	 * in initialized.
	 */
	private String [] numericId = new String []{"font_size",
			"letter_spacing", "line_height", "text_indent",
			"top", "bottom", "left", "right", "width", 
			"margin","margin_top","margin_bottom","margin_left","margin_right",
			"padding","padding_top","padding_bottom","padding_left","padding_right",
			"border", "border_top_width", "border_bottom_width", "border_left_width", "border_right_width",
			"height"
	};
	
	/**
	 * Ids whose value is a space-separated list, handed to the view as a String array.
	 */
	private String [] multiSelectId = new String []{"text_decoration"};
	
	/**
	 * Current style, keyed by CSS property with underscores for dashes; HashMap iteration order
	 * decides the order of the output string.
	 */
	private Map<String, String> cssHash = new HashMap<String, String>();
	/**
	 * Maps a component id to its CSS key where the two differ; initialized adds only font_color to
	 * color.
	 */
	private Map<String, String> cssIdKeyMap = new HashMap<String, String>();
	
	/**
	 * The cast holds only while this bean runs inside a dialog controller.
	 */
	public DialogController getController() {
		return (DialogController)controller;
	}
	

	/**
	 * For example, "font-size:12px; color:red" stores font_size=12px and color=red in cssHash. It
	 * sets font_size_UDF to "12" and font_size_unit to "px", and sets the variable font_color to
	 * "red" through the reverse id lookup.
	 */
	private void parseStyleString(String preSetValue) {
		if(preSetValue == null || preSetValue.isEmpty()) return;
		
		String [] styles = preSetValue.split(";");
		String [] parts = null;
		for (String style : styles) {
			// The split limit of 2 keeps any colon inside the value, so only the first colon
			// separates property from value.
			parts = (style.split(":", 2));
			if(parts == null || parts.length < 2) continue;
			String prop = parts[0].trim();
			String val = parts[1].trim();
			prop = prop.replace("-","_");
			cssHash.put(prop,val);
			
			String compId = this.getIdFromCssProperty(prop);
			if(compId != null) prop = compId;
			if(Arrays.asList(numericId).contains(prop)) {
				String unit = prop+"_unit";
				String prop_UDF = prop+"_UDF";
				
				String udfVal = "";
				String udfUnit = "";
				// The first digit run becomes the number, and the text after that many characters
				// becomes the unit. A value with no digits, such as "auto", goes to the plain
				// property variable instead.
				Matcher match = Pattern.compile( "[0-9]+" ).matcher(val); 
				boolean foundNum = match.find( );
				if(foundNum) {
					udfVal = match.group();
					udfUnit = val.substring(udfVal.length())
							;
					controller.setVariable(prop_UDF, udfVal);					
					controller.setVariable(unit, udfUnit);
				}else {
					controller.setVariable(prop, val);
				}
				
			}else if(Arrays.asList(multiSelectId).contains(prop)) {
				String [] fonts = val.split(" ");
				controller.setVariable(prop, fonts);
			}else {
				// Image properties are edited through a _URL input, which valueChange wraps back
				// into url(...).
				if(prop.contains("image")) prop=prop+"_URL";
				controller.setVariable(prop, val);
			}
		}
	}
	
	@Override
	protected void initialized() {
		super.initialized();
		cssIdKeyMap.put("font_color", "color");
		
		for(String p : numericId) {
			// Defaults are set before parsing so that parsed values override them.
			controller.setVariable(p+"_UDF", 1);
			controller.setVariable(p+"_unit", "px");
		}
		
		// The dialog parameter takes precedence; the request parameter is the fallback.
		String preSetValue = (String)getController().getParam("value");
		if(preSetValue == null) {
			preSetValue = FacesUtil.getRequestParamMap().get("value");			
		}
		parseStyleString(preSetValue);
				
		refreshPreview();
		WebUtil.update("mainView");
		WebUtil.update("font_size_debug_unit");
		
	}

	

	@Override
	public void actionPerformed(ViewActionEvent vae) {

		String actionCommand = vae.getActionCommand();
		if("OK".equals(actionCommand)){
			// The preview string built by refreshPreview is the dialog's result.
			getController().closeDialog(DialogObject.DialogStatus.OK,getController().getVariable("cssPreview"));
		}
		else if("BACK".equals(actionCommand)){			
			getController().closeDialog(DialogObject.DialogStatus.CANCEL,"");
		}
		
	}

	@Override
	public void valueChange(ValueChangeEvent vce) {

		// Arrays and collections are joined with a trailing space per item. Types other than
		// String, array, Collection or Integer leave valueStr empty, which removes the entry.
		String id = vce.getComponent().getId();
		UIComponent component = vce.getComponent();
		if(!(component instanceof UIInput)) return;
		
		Object value = ((UIInput)component).getValue();
		String valueStr = "";
		if(value instanceof String) {
			valueStr = (String) value;
		}else if(value instanceof String[]) {
			String [] valueArray = ((String[])value);
			for (String val : valueArray) {
				valueStr += val + " ";
			}
		}else if (value instanceof java.util.Collection){
			Collection collection = (Collection)value;
			for(Object item : collection){
			     String text = (String)item;
			     valueStr += text + " ";
			}
		}else if (value instanceof Integer){
			valueStr = value+"";
		}
		String cssKey = this.cssIdKeyMap.get(id);
		if(cssKey == null) cssKey = id;
		
		// The other half comes from the stored variable. For example, font_size_UDF changed to 14
		// with font_size_unit "em" gives "14em" under font_size; a unit change pairs the stored
		// number with the new unit.
		if(id.contains("UDF")) {	
			String prop_id = id.substring(0,id.indexOf("_UDF"));
			valueStr = value + (String)getController().getVariable(prop_id+"_unit");
			cssKey = prop_id;
		}
		else if(id.contains("unit")) {
			String prop_id = id.substring(0,id.indexOf("_unit"));
			valueStr = getController().getVariable(prop_id+"_UDF") + (String) value;

			cssKey = prop_id;
		}
		// Checked after the UDF/unit branch, so a URL id always ends as url(value) under the id
		// stripped of _URL.
		if(id.contains("URL")) {
			String prop_id = id.substring(0,id.indexOf("_URL"));
			cssKey = prop_id;
			
			valueStr = "url(" + value + ")";
		}
		// A cleared half of a numeric pair gives text such as "nullpx", which the "null" check
		// treats as empty and removes.
		if(valueStr == null || valueStr.isEmpty() || valueStr.contains("null"))
			cssHash.remove(cssKey);
		else 
			cssHash.put(cssKey, valueStr);
		refreshPreview();
	}




	/**
	 * Underscores turn back into dashes and empty values are skipped. For example,
	 * {font_size=12px} gives "font-size:12px;".
	 */
	private void refreshPreview() {
		String cssStyles = "";
		Iterator<String> itr =  cssHash.keySet().iterator();
		while(itr.hasNext()) {
			String prop = itr.next();
			String val = cssHash.get(prop);
			if(val == null || val.isEmpty()) continue;
			
			cssStyles += prop.replace("_","-") + ":" + val + ";"; 
		}
		getController().setVariable("cssPreview", cssStyles);
		applyCssToPreview("contentPreview",cssStyles);
		applyCssToPreview("contentListPreview",cssStyles);
		WebUtil.update("cssPreviewText");
	}


	private void applyCssToPreview(String id, String css) {
		// escape for the single-quoted JavaScript string literal
		String escapedCss = css.replace("\\", "\\\\").replace("'", "\\'");
		// The old style attribute is removed first, so properties dropped from cssHash also vanish
		// from the preview.
		String script = "(function($){";
		script += "var preview = $('#" + id + "');";
		script += "preview.removeAttr( 'style' );";
		script += "preview.attr('style','" + escapedCss + "');" ;
		script += "})(jQuery);";
		FacesUtil.getAssistant().execute(script);
	}
	
	
	
	/**
	 * Reverse lookup by linear scan over cssIdKeyMap; returns null when no id maps to the
	 * property.
	 */
	public String getIdFromCssProperty(String cssProp) {
		
		Iterator<String> itr = cssIdKeyMap.keySet().iterator();
		while(itr.hasNext()) {
			String id = itr.next();
			if(cssIdKeyMap.get(id).equals(cssProp)) return id;
		}
		return null;
	}

	

	/**
	 * Getter and setter pairs for the option lists and id arrays. Replacing numericId or
	 * multiSelectId also changes how initialized and parseStyleString classify properties.
	 */
	public String[] getFonts() {
        return this.fonts;
    }

    public void setFonts(String[] fonts) {
        this.fonts = fonts;
    }

    public String[] getSizeUnits() {
        return sizeUnits;
    }

    public void setSizeUnits(String[] sizeUnits) {
        this.sizeUnits = sizeUnits;
    }

    public String[] getSizeChoices() {
        return sizeChoices;
    }

    public void setSizeChoices(String[] sizeChoices) {
        this.sizeChoices = sizeChoices;
    }

    public String[] getBoldChoices() {
        return boldChoices;
    }

    public void setBoldChoices(String[] boldChoices) {
        this.boldChoices = boldChoices;
    }
    
    public String[] getFontEffects() {
		return fontEffects;
	}




	public void setFontEffects(String[] fontEffects) {
		this.fontEffects = fontEffects;
	}




	public String[] getBorderStyles() {
		return borderStyles;
	}




	public void setBorderStyles(String[] borderStyles) {
		this.borderStyles = borderStyles;
	}




	public String[] getCursorChoices() {
		return cursorChoices;
	}




	public void setCursorChoices(String[] cursorChoices) {
		this.cursorChoices = cursorChoices;
	}




	public String[] getListStyleChoices() {
		return listStyleChoices;
	}




	public void setListStyleChoices(String[] listStyleChoices) {
		this.listStyleChoices = listStyleChoices;
	}




	public String[] getNumericId() {
		return numericId;
	}




	public void setNumericId(String[] numericId) {
		this.numericId = numericId;
	}




	public String[] getMultiSelectId() {
		return multiSelectId;
	}




	public void setMultiSelectId(String[] multiSelectId) {
		this.multiSelectId = multiSelectId;
	}




	public String[] getSimpleSizeUnits() {
		return simpleSizeUnits;
	}




	public void setSimpleSizeUnits(String[] simpleSizeUnits) {
		this.simpleSizeUnits = simpleSizeUnits;
	}

}
