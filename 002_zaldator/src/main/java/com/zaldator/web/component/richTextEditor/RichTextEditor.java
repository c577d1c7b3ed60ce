/*
 * Form input for a rich-text editor whose bound value can switch per language. When
 * localeSensitive is on, getValueExpression redirects "value" to an expression built for the
 * active language key and cached on the component. That key comes from transient state set by
 * setLocaleLang, or else from the current render language's i18n key. validate wraps the
 * superclass validation and, for locale-sensitive use, reports the outcome to the client through
 * callback params. For locale submits it also forces "invalidUpdate" to false and restores it
 * afterwards.
 */
package com.zaldator.web.component.richTextEditor;

import com.zaldator.core.share.lib.ConvertLib;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.mess.MyMessLang;
import com.zaldator.ui.component.CawFacesComponent;
import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.component.EncodeValueComponent;
import com.zaldator.ui.component.form.CawFormInput;
import com.zaldator.ui.config.OptionEnum;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.ui.util.RenderUtil;
import com.zaldator.web.WebUtil;
import com.zaldator.web.component.LocaleSensitive;
import com.zaldator.web.component.localeInputTextarea.LocaleInputTextarea;

import java.util.Map;

import javax.el.ValueExpression;
import javax.faces.application.ResourceDependencies;
import javax.faces.application.ResourceDependency;
import javax.faces.context.FacesContext;

/**
 * The richTextEditor component.
 * <p>
 * The "com.zaldator.web.richTextEditor" is a tag for writing the editor.
 * 
 * <pre>
 *     <b>&lt;web:richTextEditor</b> 
 *              value="#{componentValue}"
 *              inputType="#{textInputType.NORMAL}"
 *              placeHolder="This editor place holder." 
 *              readonly="false" 
 *              required="true"
 *              height="300"
 *          &gt;
 *              &lt;i:ajax event="change" listener="#{bean.listener}" /&gt;
 *     <b>&lt;/web:richTextEditor&gt;</b>
 * </pre>
 * 
 * </p>
 */
@ResourceDependencies({ @ResourceDependency(library = "js/main", name = "jquery.min.js"),
		@ResourceDependency(library = "js/webfaces/codemirror", name = "codemirror.min.js"),
		@ResourceDependency(library = "js/webfaces", name = "codemirror-addon.min.js"),
		@ResourceDependency(library = "js/webfaces/codemirror/mode", name = "xml.min.js"),
		@ResourceDependency(library = "js/cawfaces", name = "cawfaces.min.js"),
		@ResourceDependency(library = "js/webfaces", name = "webfaces.min.js"),
		@ResourceDependency(library = "js/webfaces", name = "summernote.min.js"),
		@ResourceDependency(library = "js/webfaces/summernote-extension", name = "sn-image.min.js"),
		@ResourceDependency(library = "js/webfaces/summernote-extension", name = "sn-link.min.js"),
		@ResourceDependency(library = "js/webfaces/summernote-extension", name = "sn-margin.min.js"),
		@ResourceDependency(library = "js/webfaces/summernote-extension", name = "sn-video.min.js"),
		@ResourceDependency(library = "css/webfaces", name = "webfaces.min.css"),
		@ResourceDependency(library = "css/webfaces", name = "summernote.min.css"),
		@ResourceDependency(library = "css/webfaces", name = "codemirror.min.css"),
		@ResourceDependency(library = "font/cawIcon", name = "style.min.css") })
@CawFacesComponent(value = "com.zaldator.web.richTextEditor",
	names = { "richTextEditor","inputTexteditor" }, 
	rendererType = "com.zaldator.web.richTextEditor",
	category = "Form Elements")
public class RichTextEditor extends CawFormInput implements CawFormComponent, LocaleSensitive, EncodeValueComponent {

	// State-helper keys for this component. Every constant uses the no-argument constructor, so
	// each key resolves to the constant's own name.
	protected enum SNPropertyKeys implements OptionEnum {
		height,
		width,
		localeSensitive,
		localeLang,
		panelZIndex,
		supportVideo;
		
		String key;
		private SNPropertyKeys(String orgKey) {
			this.key = orgKey;
		}
		private SNPropertyKeys() {
		}

		@Override
		public String getKey() {
			// A null or empty custom key falls back to the enum constant name.
			if(key == null || key.isEmpty())
				return super.toString();
			else
				return key;
		}
	}

	@Override
	public String getFamily() {
		return "com.webfaces.component";
	}

	@Override
	public String getRole() {
		return "richTextEditor";
	}
	
	/**
	 * Set the height of the editor.
	 * @param height The height of the editor.
	 */
	public void setHeight(int height) {
		getStateHelper().put(SNPropertyKeys.height, height);
	}

	/**
	 * Return the height of the editor.
	 * @return The height of the editor.
	 */
	public int getHeight() {
		return (int) getStateHelper().eval(SNPropertyKeys.height, 0);
	}
	
	/**
	 * Set the width of the editor.
	 * @param width The width of the editor.
	 */
	public void setWidth(int width) {
		getStateHelper().put(SNPropertyKeys.width, width);
	}

	/**
	 * Return the width of the editor.
	 * @return The width of the editor.
	 */
	public int getWidth() {
		return (int) getStateHelper().eval(SNPropertyKeys.width, 0);
	}

	@Override
	public boolean isLocaleSensitive() {
		return (boolean) getStateHelper().eval(SNPropertyKeys.localeSensitive, false);
	}
	
	@Override
	public void setLocaleSensitive(boolean localeSensitive) {
		getStateHelper().put(SNPropertyKeys.localeSensitive, localeSensitive);
	}

	@Override
	public String getLocaleLang() {
		// Transient state is not saved with the view, so an explicit language applies only to the
		// request that set it.
		String langKey = (String) getTransientStateHelper().getTransient(SNPropertyKeys.localeLang);
		if (langKey == null) {
			Map<String, MyMessLang> langs = WebUtil.getMessLang();
			// With no explicit language, the i18n key of the language currently used for rendering
			// is used.
			MyMessLang lang = langs.get(RenderUtil.getLanguage());
			langKey = lang.getI18nLangKey();
		}
		return langKey;
	}
	
	@Override
	public void setLocaleLang(String langCode) {
		getTransientStateHelper().putTransient(SNPropertyKeys.localeLang, langCode);
	}

	@Override
	public ValueExpression getValueExpression(String name) {
		// Only "value" is redirected, and only when locale-sensitive. Every other name, and
		// non-locale use, goes to the superclass.
		if ("value".equals(name) && isLocaleSensitive()) {
			return getLangValueExpression(getLocaleLang());
		}
		return super.getValueExpression(name);
	}

	public ValueExpression getLangValueExpression(String langKey) {
		// Each language's expression is stored as a value expression named "langValue_" plus the
		// key, so it is built once per component and language.
		ValueExpression valueEl = getValueExpression("langValue_" + langKey);
		if (valueEl == null) {
			String tableName = this.getTableName();
			String columnName = this.getColumnName();
			// For example, table "item", column "memo" and key "en" give
			// #{entity.item["memo_en"]}, with the key passed through escapeElString first.
			valueEl = FacesUtil.createValueExpression("#{entity." + tableName + "[\"" + columnName + "_" + LocaleInputTextarea.escapeElString(String.valueOf(langKey)) + "\"]}",
					Object.class);
			setValueExpression("langValue_" + langKey, valueEl);
		}
		return valueEl;
	}
	
	private boolean isLocaleSubmit() {
		// A locale submit is recognised only by a language having been set explicitly during this
		// request.
		return getTransientStateHelper().getTransient(SNPropertyKeys.localeLang) != null;
	}
	
	/**
	 *  Set panel z-index for dialog overlay
	 * @param index z-index
	 */
	public void setPanelZIndex(int index) {
		getStateHelper().put(SNPropertyKeys.panelZIndex, index);
	}

	/**
	 *  Return panel z-index
	 * @return z-index
	 */
	public int getPanelZIndex() {
		return (int) getStateHelper().eval(SNPropertyKeys.panelZIndex, 0);
	}
	
	/**
	 * Set support video
	 * @param supportVideo Support video
	 */
	public void setSupportVideo(boolean supportVideo) {
		getStateHelper().put(SNPropertyKeys.supportVideo, supportVideo);
	}

	/**
	 * Return support video
	 * @return Support video
	 */
	public boolean isSupportVideo() {
		return (boolean) getStateHelper().eval(SNPropertyKeys.supportVideo, false);
	}
	
	@Override
	public void validate (FacesContext context) {
		// Holds a literally set invalidUpdate attribute so it can be put back. It stays null when
		// the attribute is EL-bound or absent, or when this is not a locale submit.
		Object orgInvalidUpdate = null;
		if (isLocaleSensitive() && isLocaleSubmit()) {
			if (getValueExpression("invalidUpdate") == null) {
				orgInvalidUpdate = getAttributes().get("invalidUpdate");
			}
			// During a locale submit, the superclass validation sees invalidUpdate as false.
			getAttributes().put("invalidUpdate", false);
		}
		// The value is captured before validation so a real change can be detected afterwards.
		Object oldValue = getValue();
		super.validate(context);
		
		if (isLocaleSensitive()) {
			String langKey = (String) getTransientStateHelper().getTransient(SNPropertyKeys.localeLang);
			if (isValid()) {
				Map<String, MyMessLang> langs = WebUtil.getMessLang();
				MyMessLang lang = langs.get(RenderUtil.getLanguage());
				// "valid" is sent as true only when the submitted language equals the current
				// render language and the value's text actually changed.
				if (lang.getI18nLangKey().equals(langKey)) {
					if (!StringLib.isEqual(ConvertLib.toString(oldValue), ConvertLib.toString(getValue()))) {
						FacesUtil.getAssistant().addCallbackParam("valid", true);
					}
				}
			} else {
				// On failure the submitted value is cleared, so the component no longer holds the
				// rejected input.
				setSubmittedValue(null);
				// The failure and the current value are reported only for a locale submit, and
				// only when invalidUpdate was not set literally or was "true" ignoring case.
				if (isLocaleSubmit() && (orgInvalidUpdate == null || "true".equalsIgnoreCase(orgInvalidUpdate.toString())) ) {
					FacesUtil.getAssistant().addCallbackParam("valid", false);
					FacesUtil.getAssistant().addCallbackParam("oldValue", getValue());
				}
			}
			// Puts back the literally set invalidUpdate, or removes the forced false when there
			// was none.
			if (isLocaleSubmit()) {
				if (orgInvalidUpdate != null) {
					getAttributes().put("invalidUpdate", orgInvalidUpdate);
				} else {
					getAttributes().remove("invalidUpdate");
				}
			}
		}
	}
}
