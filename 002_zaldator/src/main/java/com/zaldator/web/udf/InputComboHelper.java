/*
 * Fills a combo component's "dataOption" attribute from the options pattern whose id is given by
 * the tag's "comboSrc" attribute. applyTag reads the id, getComboOption turns each OptionItem into
 * a MessComboOption, and an empty label falls back to the item's value as the message code. Every
 * attribute value is accepted, and applyAttribute does nothing.
 */
package com.zaldator.web.udf;

import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.OptionItem;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.ui.component.form.inputcombo.ComboOption;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.config.MessComboOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagAttribute;

public class InputComboHelper extends FormInputHelper {

	public InputComboHelper(ComponentConfig config) {
		super(config);
	}


	@Override
	public boolean validateAttribute(String name, Object value, DdColumn dd,
			Map<String, Object> attributes, String messageTarget) {
		return true;
	}

	@Override
	public void applyTag(FaceletContext ctx, UIComponent component, Tag tag) {
		TagAttribute attribute = tag.getAttributes().get("comboSrc");
		if(attribute != null) {
			// Non-numeric text throws NumberFormatException; ids of zero or less are skipped.
			long srcId = Long.parseLong(attribute.getValue());
	    	if(srcId > 0) {
	    		List<ComboOption> options = getComboOption(ctx, srcId);
	    		// getComboOption returns an empty list rather than null, so an unknown id still
	    		// sets an empty dataOption.
	    		if(options != null) {
	    			FacesUtil.setAttribute(component, "dataOption", options);
	    		}
	    	}
		}

	}

	@Override
	public void applyAttribute(FacesContext context, UIComponent component, Map<String, Object> attributes) {
	}

	public static List<ComboOption> getComboOption(FaceletContext ctx, long id){
		List<ComboOption> options = new ArrayList<>();
		// Patterns are registered under "udfcombo" plus the id; for example, id 12 looks up
		// "udfcombo12".
		CawPattern cp = CawGlobal.getPattern("udfcombo"+id);
		if(cp != null && cp instanceof OptionsPattern) {
			for(OptionItem oi : ((OptionsPattern) cp).getItems()) {
				MessComboOption option = new MessComboOption();
				option.setValue(oi.getValue());
				String messCode = oi.getLabel();
				if(StringLib.isEmpty(messCode)) {
					// With an empty label the value text becomes the message code, so an item with
					// value 3 uses "3".
					messCode = option.getValue().toString();
				}
				option.setMessCode(messCode);
				options.add(option);
			}
		}
		return options;
	}
}
