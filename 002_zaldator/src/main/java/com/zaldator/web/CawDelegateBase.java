/*
 * Helpers for Facelets tag delegates that wire JSF components to the controller: they resolve
 * message ("mess") attributes and keyboard shortcuts from per-tag component configuration, build
 * listeners, validators and ajax behaviors bound to fixed controller EL method expressions, choose
 * field rights and swap renderers. initComponentConfig looks up a ComponentConfig, calls
 * resolveMessProperty for each MessConfig, then resolveShortcutProperty for the ShortcutConfig.
 * The shortcut step reads back the "mess" data the message step stored, so the two run in that
 * order. State is kept as component data through FacesUtil under the keys "mess", "shortcut" and
 * "locator", as component attributes for the field right and the saved renderer, and as a Shortcut
 * set in FacesContext attributes.
 */
package com.zaldator.web;

import com.zaldator.bean.view.ModuleData;
import com.zaldator.bean.view.ViewData;
import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.ui.behavior.ajax.AjaxBehavior;
import com.zaldator.ui.behavior.ajax.AjaxBehaviorListenerImpl;
import com.zaldator.ui.component.ComponentDelegateListener;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.config.FacesInfo;
import com.zaldator.web.config.MessConfig;
import com.zaldator.web.config.Shortcut;
import com.zaldator.web.config.ShortcutConfig;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.ValueExpression;
import javax.faces.application.Application;
import javax.faces.component.UIComponent;
import javax.faces.component.behavior.ClientBehavior;
import javax.faces.context.FacesContext;
import javax.faces.event.AjaxBehaviorListener;
import javax.faces.event.FacesEvent;
import javax.faces.event.MethodExpressionActionListener;
import javax.faces.event.ValueChangeListener;
import javax.faces.validator.MethodExpressionValidator;
import javax.faces.validator.Validator;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagAttribute;

public abstract class CawDelegateBase implements ComponentDelegateListener {

	/**
	 * Parameter type list for listener method expressions that take one FacesEvent;
	 * EMPTY_LISTENER_SIG is the no-argument form of the same expression.
	 */
	protected static final Class<?>[] FACES_LISTENER_SIG = new Class[] { FacesEvent.class };
	protected static final Class<?>[] EMPTY_LISTENER_SIG = new Class<?>[0];
	
	/*
	 * special value expression for module
	 */
	public final static String moduleActionListenerExpression = "#{controller.triggerModuleAction}";
	
	/*
	 * special value expression for action event trigger
	 */
	public final static String actionListenerExpression = "#{controller.triggerActionEvent}";
	/**
	 * Expression bound by createCallbackAjaxBehaviorListener and createDefaultCallbackListener, in
	 * the same way actionListenerExpression serves ordinary actions.
	 */
	public static final String callbackListenerExpression = "#{controller.triggerCallbackEvent}";
	
	/*
	 * special value expression for and changes trigger
	 */
	public final static String ajaxOnChangeExpression = "#{controller.triggerChangeEvent}";
	
	/*
	 * special value expression for validate value
	 */
	public final static String validateExpression = "#{controller.validateValue}";
	
	/*
	 * special value expression with placing parameter
	 */
	private final static String valueExpression = "#{entity.[tableName].[columnName]}";
	/**
	 * Both getDtoValueExpression overloads return this text unchanged; no placeholder in it is
	 * replaced.
	 */
	private final static String dtoValueExpression = "#{lookupDto[caw:lookupKey(lookupType, lookupValue)]}";
	
	/**
	 * Group 1 captures the quoted code of each ":mess('code')" call in an attribute's EL text, so
	 * "#{a:mess('x')} #{b:mess('y')}" yields x and then y.
	 */
	private static final Pattern messPattern = Pattern.compile(":mess\\('([^']+)'\\)");
	
	/**
	 * Matches "style" alone or with a dash suffix such as "style-header"; group 1 holds the suffix
	 * including its dash.
	 */
	protected static final Pattern stylePattern = Pattern.compile("style(\\-\\S+)?");
	protected static final Pattern styleClassPattern = Pattern.compile("styleClass(\\-\\S+)?"); 
	
	/**
	 * The flag is read from FacesContext attributes under "fluid.inCustom"; when it is absent the
	 * result is false.
	 */
	protected boolean isInCustom(FaceletContext ctx) {
		return (Boolean)ctx.getFacesContext().getAttributes().getOrDefault("fluid.inCustom", false);
	}
	
	/**
	 * The config is keyed by the tag's own namespace and local name with no sub-name. When no
	 * config exists, a plain "shortcut" attribute is still registered, with no key attribute and
	 * no part suffix.
	 */
	protected void initComponentConfig(FaceletContext ctx, UIComponent c, Tag tag) {
		WebFacesConfiguration facesConfig = WebFacesConfiguration.getInstance(ctx.getFacesContext());
		ComponentConfig componentConfig = facesConfig.getComponentConfig(tag.getNamespace(), tag.getLocalName(), null);
		if (componentConfig != null) { 
			List<MessConfig> messConfigs = componentConfig.getMessConfig();
			if (messConfigs != null && messConfigs.size()>0) {
				for (MessConfig messConfig : messConfigs) {
					// Runs before the shortcut step so that, when both use the same suffix,
					// resolveShortcutProperty can fall back to the "mess" data written here.
					resolveMessProperty(ctx, c, tag, messConfig.getAttribute(), messConfig.getSuffix());
				}
			}
			
			ShortcutConfig shortcut = componentConfig.getShortcutConfig();
			if (shortcut != null) {
				resolveShortcutProperty(ctx, c, tag, shortcut.getAttribute(), shortcut.getKeyAttribute(), shortcut.getSuffix());
			}
		}
		else {
			resolveShortcutProperty(ctx, c, tag, "shortcut", null, null);
		}
	}
	
	/**
	 * Repeats only the message step of initComponentConfig, using a config the caller already
	 * holds; shortcuts are not touched.
	 */
	protected void updateComponentMess(FaceletContext ctx, UIComponent c, Tag tag, ComponentConfig componentConfig) {
		List<MessConfig> messConfigs = componentConfig.getMessConfig();
		if (messConfigs != null && messConfigs.size()>0) {
			for (MessConfig messConfig : messConfigs) {
				resolveMessProperty(ctx, c, tag, messConfig.getAttribute(), messConfig.getSuffix());
			}
		}
	}
	
	/**
	 * Keyed by the tag's namespace and local name, the same lookup the three-argument
	 * initComponentConfig does.
	 */
	protected ComponentConfig getComponentConfig(FaceletContext ctx, Tag tag) {
		WebFacesConfiguration facesConfig = WebFacesConfiguration.getInstance(ctx.getFacesContext());
		return facesConfig.getComponentConfig(tag.getNamespace(), tag.getLocalName(), null);
	}
	
	/**
	 * Keyed by the namespace and tag name recorded on the component's FacesInfo, with this tag's
	 * local name as the sub-name, so a nested tag finds the config of its owning component.
	 */
	protected ComponentConfig getComponentConfig(FaceletContext ctx, UIComponent c, Tag tag) {
		FacesInfo info = WebUtil.getFacesInfo(c);
		WebFacesConfiguration facesConfig = WebFacesConfiguration.getInstance(ctx.getFacesContext());
		return facesConfig.getComponentConfig(info.getNamespace(), info.getTagName(), tag.getLocalName());
	}
	
	/**
	 * A literal locator is stored as a String and any other as a ValueExpression of type String,
	 * so readers of the "locator" data may get either type.
	 */
	protected void initLocator(FaceletContext ctx, UIComponent c, Tag tag) {
		TagAttribute tagAttr = getAttribute(tag, "locator");
		if (tagAttr != null) {
			if (tagAttr.isLiteral()) {
				FacesUtil.setData(c, "locator", tagAttr.getValue(), null);
			}
			else {
				ValueExpression expression = tagAttr.getValueExpression(ctx, String.class);
				FacesUtil.setData(c, "locator", expression, null);
			}
		}
	}
	
	/**
	 * Option variant. The config is keyed by the component's FacesInfo plus the option name.
	 * Message data goes onto the option, and the shortcut is stored on the option while its action
	 * code comes from the component.
	 */
	protected void initComponentConfig(FaceletContext ctx, UIComponent c, Option option, Tag tag) {
		WebFacesConfiguration facesConfig = WebFacesConfiguration.getInstance(ctx.getFacesContext());
		FacesInfo info = WebUtil.getFacesInfo(c);
		ComponentConfig componentConfig = facesConfig.getComponentConfig(info.getNamespace(), info.getTagName(), option.getName());
		if (componentConfig != null) { 
			List<MessConfig> messConfigs = componentConfig.getMessConfig();
			if (messConfigs != null && messConfigs.size()>0) {
				for (MessConfig messConfig : messConfigs) {
					resolveMessProperty(ctx, option, tag, messConfig.getAttribute(), messConfig.getSuffix());
				}
			}
			
			ShortcutConfig shortcut = componentConfig.getShortcutConfig();
			if (shortcut != null) {
				resolveShortcutProperty(ctx, c, option, tag, shortcut.getAttribute(), shortcut.getKeyAttribute(), shortcut.getSuffix());
			}
		}
		else {
			resolveShortcutProperty(ctx, c, option, tag, "shortcut", null, null);
		}
	}
	
	/**
	 * Registers a shortcut only when the attribute is a literal. The action code is a non-empty
	 * shortcutCommand, or else the evaluated tag id plus "-" and the component attribute named by
	 * keyAttribute; for example id "save" with that attribute equal to 2 gives "save-2".
	 */
	protected void resolveShortcutProperty(FaceletContext ctx, UIComponent component, Tag tag, String attribute, String keyAttribute, String part) {
			
		if (isAttributeSet(tag, attribute)) {
			TagAttribute tagAttr = getAttribute(tag, attribute);
			if (tagAttr != null && tagAttr.isLiteral()) {
				String shortcut = tagAttr.getValue();
				
				TagAttribute command = getAttribute(tag, "shortcutCommand");
				String shortcutAction = "";
				if (command != null) {
					shortcutAction = command.getValue();
				}
				// An empty shortcutCommand value falls through to the id-based code, just as if
				// the command were absent.
				if (shortcutAction.isEmpty()) {
					TagAttribute id = getAttribute(tag, "id");
					if (id != null)
						shortcutAction = id.getValue(ctx);
					
					if (!FacesUtil.isEmpty(keyAttribute)) {
						Object suffix = component.getAttributes().get(keyAttribute);
						
						if (suffix != null) {
							shortcutAction = shortcutAction + "-" + suffix.toString();
						}
					}
				}
				
				// An empty action code stores and registers nothing. The message comes from
				// shortcutMess when present, else from the "mess" data already stored for this
				// part.
				if (!shortcutAction.isEmpty()) {
					FacesUtil.setData(component, "shortcut", shortcutAction, part);
					
					String mess = null;
					TagAttribute messAttr = getAttribute(tag, "shortcutMess");
					if (messAttr != null) {
						mess = messAttr.getValue(ctx);
					}
					
					if (mess == null)
						mess = (String)FacesUtil.getData(ctx.getFacesContext(), component, "mess", part);
					
					captureShortcut(ctx.getFacesContext(), shortcutAction, shortcut, mess);
				}
			}
		}
	}
	
	/**
	 * FacesContext attributes last for one request, so the set created here on first use gathers
	 * the shortcuts declared while that request builds the view.
	 */
	private void captureShortcut(final FacesContext context, final String code, final String key, final String mess) {
		@SuppressWarnings("unchecked")
		Set<Shortcut> shortcuts = (Set<Shortcut>)context.getAttributes().get("com.zaldator.web.view.shortcut");
		if (shortcuts == null) {
			shortcuts = new HashSet<>();
			context.getAttributes().put("com.zaldator.web.view.shortcut", shortcuts);
		}
		
		shortcuts.add(new Shortcut(code, mess, key));
	}
	
	/**
	 * Differs from the component variant: a shortcutCommand attribute is used even when its value
	 * is empty, the fallback code is the component id, and the suffix is read from the option's
	 * attribute. A null result stores nothing.
	 */
	protected void resolveShortcutProperty(FaceletContext ctx, UIComponent component, Option option, Tag tag, String attribute, String keyAttribute, String part) {
		
		if (isAttributeSet(tag, attribute)) {
			TagAttribute tagAttr = getAttribute(tag, attribute);
			if (tagAttr != null && tagAttr.isLiteral()) {
				String shortcut = tagAttr.getValue();
				
				TagAttribute command = getAttribute(tag, "shortcutCommand");
				String shortcutAction = null;
				if (command != null) {
					shortcutAction = command.getValue();
				}
				if (shortcutAction == null) {
					
					shortcutAction = component.getId();
					if (!FacesUtil.isEmpty(keyAttribute)) {
						Object suffix = option.getAttributeValue(keyAttribute);
						
						if (suffix != null) {
							shortcutAction = shortcutAction + "-" + suffix.toString();
						}
					}
				}
				
				if (shortcutAction != null) {
					FacesUtil.setOptionData(option, "shortcut", shortcutAction, part);
					
					String mess = null;
					TagAttribute messAttr = getAttribute(tag, "shortcutMess");
					if (messAttr != null) {
						mess = messAttr.getValue(ctx);
					}
					
					if (mess == null)
						mess = (String)FacesUtil.getOptionData(ctx.getFacesContext(), option, "mess", part);
					
					captureShortcut(ctx.getFacesContext(), shortcutAction, shortcut, mess);
				}
			}
		}
	}
	
	/**
	 * When the target attribute is absent, a "mess-<part>" tag attribute is read as a literal or
	 * evaluated once; the code is stored as "mess" data and wrapped in a MessAttributeDecorator on
	 * the attribute. Failing that, a non-literal "mess-<part>-expression" is kept as a
	 * ValueExpression so it is evaluated later. When the attribute is present, only an expression
	 * is scanned for :mess codes; a literal records nothing.
	 */
	protected void resolveMessProperty(FaceletContext ctx, UIComponent component, Tag tag, String attribute, String part) {
		if (!isAttributeSet(tag, attribute)) {
			TagAttribute tagAttr = getAttribute(tag, "mess-" + part);
			if (tagAttr != null) {

				String messCode = "";
				if (tagAttr.isLiteral()) {
					messCode = tagAttr.getValue();
				} else {
					messCode = tagAttr.getValue(ctx);
				}

				FacesUtil.setData(component, "mess", messCode, part);
				FacesUtil.setAttribute(component, attribute, new MessAttributeDecorator(messCode));
			}
			else {
				tagAttr = getAttribute(tag, "mess-" + part + "-expression");
				if (tagAttr != null && !tagAttr.isLiteral()) {
					ValueExpression expression = tagAttr.getValueExpression(ctx, String.class);
					FacesUtil.setData(component, "mess", expression, part);
					FacesUtil.setAttribute(component, attribute, new MessAttributeDecorator(expression));
				}
			}
		}
		else {
			TagAttribute attr = getAttribute(tag, attribute);
			// attr is non-null here because isAttributeSet returned true for the same name.
			if (!attr.isLiteral()) {
				String expression = attr.getValue();
				Matcher m = messPattern.matcher(expression);
				StringBuilder messData = new StringBuilder();
				while (m.find()) {
					if (messData.length() > 0)
						messData.append(',');
					messData.append(m.group(1));
				}
				// If no :mess code is found, any "mess" data already stored for this part is left
				// as it was.
				if (messData.length() > 0)
					FacesUtil.setData(component, "mess", messData.toString(), part);
			}
		}
	}
	
	/**
	 * Re-evaluates only a non-literal "mess-<part>", and only when neither the target attribute
	 * nor its "-expression" form is on the tag; literal codes are not rewritten.
	 */
	protected void updateMessProperty(FaceletContext ctx, UIComponent component, Tag tag, String attribute, String part) {
		if (!isAttributeSet(tag, attribute) && !isAttributeSet(tag, "mess-" + part + "-expression")) {
			TagAttribute tagAttr = getAttribute(tag, "mess-" + part);
			if (tagAttr != null && !tagAttr.isLiteral()) {
				String messCode = tagAttr.getValue(ctx);
				FacesUtil.setData(component, "mess", messCode, part);
				FacesUtil.setAttribute(component, attribute, new MessAttributeDecorator(messCode));
			}
		}
	}
	
	/**
	 * Option counterpart of resolveMessProperty, with the same branches, writing option data
	 * instead of component data.
	 */
	protected void resolveMessProperty(FaceletContext ctx, Option option, Tag tag, String attribute, String part) {
		if (!isAttributeSet(tag, attribute)) {
			TagAttribute tagAttr = getAttribute(tag, "mess-" + part);
			if (tagAttr != null) {

				String messCode = "";
				if (tagAttr.isLiteral()) {
					messCode = tagAttr.getValue();
				} else {
					messCode = tagAttr.getValue(ctx);
				}

				FacesUtil.setOptionData(option, "mess", messCode, part);
				FacesUtil.setAttribute(option, attribute, new MessAttributeDecorator(messCode));
			}
			else {
				tagAttr = getAttribute(tag, "mess-" + part + "-expression");
				if (tagAttr != null && !tagAttr.isLiteral()) {
					ValueExpression expression = tagAttr.getValueExpression(ctx, String.class);
					FacesUtil.setOptionData(option, "mess", expression, part);
					FacesUtil.setAttribute(option, attribute, new MessAttributeDecorator(expression));
				}
			}
		}
		else {
			TagAttribute attr = getAttribute(tag, attribute);
			if (!attr.isLiteral()) {
				String expression = attr.getValue();
				Matcher m = messPattern.matcher(expression);
				StringBuilder messData = new StringBuilder();
				while (m.find()) {
					if (messData.length() > 0)
						messData.append(',');
					messData.append(m.group(1));
				}
				// Unlike the component variant, this stores the joined codes even when none
				// matched, leaving an empty string as the option's "mess" data.
				FacesUtil.setOptionData(option, "mess", messData.toString(), part);
			}
		}
	}
	
	/**
	 * A null tag gives null, so isAttributeSet reports false for every name.
	 */
	protected TagAttribute getAttribute(Tag tag, String attribute) {
		if (tag == null)
			return null;
		
		
		return tag.getAttributes().get(attribute);
	}
	
	protected boolean isAttributeSet(Tag tag, String attribute) {
		return getAttribute(tag, attribute) != null;
	}
	
	/**
	 * Passes AjaxBehaviorListenerImpl both a no-argument form and a FacesEvent-argument form of
	 * the triggerActionEvent expression.
	 */
	protected AjaxBehaviorListener createAjaxBehaviorListener(FaceletContext ctx) {
		return new AjaxBehaviorListenerImpl(
				FacesUtil.createMethodExpression(ctx, actionListenerExpression, Object.class, EMPTY_LISTENER_SIG),
				FacesUtil.createMethodExpression(ctx, actionListenerExpression, Object.class, FACES_LISTENER_SIG));
	}
	
	protected AjaxBehaviorListener createCallbackAjaxBehaviorListener(FaceletContext ctx) {
		return new AjaxBehaviorListenerImpl(
				FacesUtil.createMethodExpression(ctx, callbackListenerExpression, Object.class, EMPTY_LISTENER_SIG),
				FacesUtil.createMethodExpression(ctx, callbackListenerExpression, Object.class, FACES_LISTENER_SIG));
	}
	
	/**
	 * Wraps triggerChangeEvent, taking the event and returning nothing, as the component's value
	 * change listener.
	 */
	protected ValueChangeListener createValueChangeListener(FaceletContext ctx) {
		return new CawValueChangeListener(FacesUtil.createMethodExpression(ctx, ajaxOnChangeExpression, Void.class, FACES_LISTENER_SIG));
	}
	
	/**
	 * Creates the application's ajax behavior type, processing only the component itself and
	 * sending a partial submit.
	 */
	protected ClientBehavior createChangeBehavior(FaceletContext ctx) {
		final Application application = ctx.getFacesContext().getApplication();
		AjaxBehavior behavior = (AjaxBehavior) application.createBehavior("com.zaldator.faces.ajaxBehavior");
		behavior.setProcess("@this");
		behavior.setPartialSubmit(true);
		return behavior;
	}
	
	/**
	 * Binds controller.validateValue with the standard validator signature (FacesContext,
	 * UIComponent, Object).
	 */
	protected Validator createValidator(FaceletContext ctx) {
		return new MethodExpressionValidator(FacesUtil.createMethodExpression(ctx, validateExpression, Void.class, new Class<?>[] {FacesContext.class, UIComponent.class, Object.class}));
	}
	
	/**
	 * Fills both placeholders, e.g. ("order", "qty") gives "#{entity.order.qty}".
	 */
	protected String getValueExpression(String tableName, String columnName) {
		return valueExpression.replaceAll("\\[tableName\\]", tableName).replaceAll("\\[columnName\\]", columnName);
	}
	
	protected String getDtoValueExpression(String tableName, String columnName) {
		return dtoValueExpression;
	}
	
	protected String getDtoValueExpression() {
		return dtoValueExpression;
	}
	
	protected MethodExpressionActionListener createDefaultActionListener(FaceletContext ctx) {
		return new MethodExpressionActionListener(FacesUtil.createMethodExpression(ctx, actionListenerExpression, Void.class, FACES_LISTENER_SIG));
	}
	
	protected MethodExpressionActionListener createDefaultCallbackListener(FaceletContext ctx) {
		return new MethodExpressionActionListener(FacesUtil.createMethodExpression(ctx, callbackListenerExpression, Void.class, FACES_LISTENER_SIG));
	}
	
	/**
	 * Order of precedence: the fieldRight tag attribute (a literal is parsed by enum name through
	 * valueOf, an expression is evaluated as a FieldRight); then, when both names are given and
	 * the "viewData" attribute is ModuleData, that module's right for the column; otherwise
	 * editable. With no attribute and no module data the result is editable.
	 */
	protected FieldRight getFieldRight(FaceletContext ctx, Tag tag, String tableName, String columnName) {
		FieldRight right = null;
		TagAttribute attribute = getAttribute(tag, "fieldRight");
		if (attribute != null) {
			if (attribute.isLiteral()){
				right = FieldRight.valueOf(attribute.getValue(ctx));
			}
			else {
				right = (FieldRight)attribute.getObject(ctx, FieldRight.class);
			}
		}
		if (right == null && tableName != null && columnName != null) {
			ViewData viewData = (ViewData)ctx.getAttribute("viewData");
			if (viewData != null && (viewData instanceof ModuleData)) {
				ModuleData moduleData = (ModuleData)viewData;
				right = moduleData.getFieldRight(tableName, columnName);
			}
		}
		if (right == null) {
			right = FieldRight.editable;
		}
		return right;
	}
	
	/**
	 * getFieldRight(UIComponent) reads the same key and returns null if nothing was ever stored.
	 */
	protected void setFieldRight(UIComponent component, FieldRight right) {
		component.getAttributes().put("com.zaldator.web.faces.fieldRight", right);
	}
	
	protected FieldRight getFieldRight(UIComponent component) {
		return (FieldRight)component.getAttributes().get("com.zaldator.web.faces.fieldRight");
	}
	
	/**
	 * The renderer in use before the first override is saved once and later overrides keep that
	 * saved value. Example: renderer A, then update "B" saves A and sets B, update "C" sets C, and
	 * an empty name restores A. If nothing was saved, an empty name leaves the renderer unchanged.
	 */
	protected void updateRenderer(UIComponent component, String newRenderer) {
		String orgRender = (String)component.getAttributes().get("com.zaldator.web.faces.orginalRenderer");
		if (StringLib.isEmpty(newRenderer)) {
			if (!StringLib.isEmpty(orgRender)) {
				component.setRendererType(orgRender);
			}
		} else {
			if (StringLib.isEmpty(orgRender)) {
				component.getAttributes().put("com.zaldator.web.faces.orginalRenderer", component.getRendererType());
			}
			component.setRendererType(newRenderer);
		}
	}
}
