/*
 * Decorates JSF components as Facelets builds them from tags, so that data binding, field rights
 * and system-wide controls are applied without page markup. onComponentCreated tags each component
 * with a FacesInfo, attaches action listeners to forms and commands, and binds the value and
 * locator from tableName/columnName. It also stores the field right, applies pattern and
 * date-format defaults and wraps style expressions. onComponentInitialized then wires ajax
 * listeners, validators and change listeners, and replaces rendered, readonly, disabled and
 * visible with decorators that carry the field right stored during creation. onComponentRetrieved
 * pushes a recomputed right into those decorators when a refresh flag is set on the FacesContext,
 * and onOptionApplied wraps an option's disable attribute the same way.
 */
package com.zaldator.web;

import com.zaldator.core.share.dto.FieldRight;
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.pattern.CawPattern;
import com.zaldator.core.share.meta.pattern.DatePattern;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.pattern.NumberPattern;
import com.zaldator.core.share.meta.pattern.OptionsPattern;
import com.zaldator.core.share.meta.pattern.TextPattern;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.behavior.ajax.AjaxBehavior;
import com.zaldator.ui.behavior.option.OptionAjaxBehavior;
import com.zaldator.ui.component.CawComponent;
import com.zaldator.ui.component.CawFormComponent;
import com.zaldator.ui.component.EncodeValueComponent;
import com.zaldator.ui.component.form.inputcombo.InputCombo;
import com.zaldator.ui.component.form.inputdate.InputDate;
import com.zaldator.ui.config.AjaxSource;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.layout.fluid.FluidEditable;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.component.LocaleSensitive;
import com.zaldator.web.component.WebFaces;
import com.zaldator.web.component.dialog.DialogHandler;
import com.zaldator.web.component.mlookup.MultiLookup;
import com.zaldator.web.config.AttributeController;
import com.zaldator.web.config.ComponentConfig;
import com.zaldator.web.config.FacesInfo;
import com.zaldator.web.config.FacesType;
import com.zaldator.web.config.InputFaces;
import com.zaldator.web.config.NoTypeFaces;
import com.zaldator.web.config.UdfHelper;
import com.zaldator.web.event.ViewActionFacesListener;
import com.zaldator.web.event.ViewExpressionActionListener;
import com.zaldator.web.udf.InputNumHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.el.ValueExpression;
import javax.faces.component.EditableValueHolder;
import javax.faces.component.UICommand;
import javax.faces.component.UIComponent;
import javax.faces.component.UIForm;
import javax.faces.component.behavior.ClientBehavior;
import javax.faces.component.behavior.ClientBehaviorHolder;
import javax.faces.component.html.HtmlBody;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagAttribute;

/**
 * Most lookups used here come from CawDelegateBase helpers: getAttribute, isAttributeSet, both
 * getFieldRight forms, the listener and validator factories, and the style patterns.
 */
public class CawComponentDelegateListener extends CawDelegateBase {

	/**
	 * Runs once per component as it is created from its tag, before onComponentInitialized. Order
	 * matters here: the value expression is bound and marked as set before the style block, which
	 * only wraps style expressions when "value" is marked as set.
	 */
	@Override
	public void onComponentCreated(FaceletContext faceletContext, UIComponent component, Tag tagInfo) {
		// The data-bound path below needs both attributes; if either is missing, table and column
		// stay empty strings.
		final TagAttribute tableName = getAttribute(tagInfo, "tableName"), columnName = getAttribute(tagInfo, "columnName");
		// Tags the factory does not recognise become NoTypeFaces, keyed by local name and
		// namespace; every other tag gets InputFaces for its type.
		FacesType type = FacesType.getFacesType(tagInfo.getLocalName(), tagInfo.getNamespace());
		FacesInfo info;
		if (type == FacesType.other) {
			info = new NoTypeFaces(tagInfo.getLocalName(), tagInfo.getNamespace());
		} else {
			info = new InputFaces(type);
		}
		component.getAttributes().put("com.zaldator.web.faces.info", info);

		// Every form gets the view-expression listener and a listener bound to
		// controller.triggerActionEvent. A third listener, for "moduleAction", is added only when
		// the facelet context holds a "module" attribute.
		if (component instanceof UIForm) {
			FacesUtil.addFacesListener(component, new ViewExpressionActionListener());
			FacesUtil.addFacesListener(component, new ViewActionFacesListener(
					FacesUtil.createMethodExpression(faceletContext, "#{controller.triggerActionEvent}", Object.class, FACES_LISTENER_SIG)));
			if (faceletContext.getAttribute("module") != null) {
				FacesUtil.addFacesListener(component, new ViewActionFacesListener(FacesUtil.createMethodExpression(faceletContext, "#{controller.triggerModuleAction}",
						Object.class, FACES_LISTENER_SIG), "moduleAction"));
			}
		}

		// handle action
		if (component instanceof UICommand) {
			// Commands that are DialogHandlers get the callback listener instead of the default
			// action listener.
			if (component instanceof DialogHandler) {
				((UICommand) component).addActionListener(createDefaultCallbackListener(faceletContext));
			} else {
				((UICommand) component).addActionListener(createDefaultActionListener(faceletContext));
			}

			// Unless the tag says otherwise, an ajax-capable command processes only itself
			// ("@this") and submits partially.
			if(component instanceof AjaxSource) {
				if(!isAttributeSet(tagInfo,"process")) {
					FacesUtil.setAttribute(component,"process","@this");
				}

				if (!isAttributeSet(tagInfo,"partialSubmit")) {
					FacesUtil.setAttribute(component,"partialSubmit",true);
				}
			}
		}


        // These stay empty when the tag has no table or column. assignDefaultAttribute then skips
        // the column lookup because of its isEmpty checks.
        String table = "", column = "";
        if (tableName != null && columnName != null) {
        	table = tableName.getValue(faceletContext);
        	column = columnName.getValue(faceletContext);

			if (component instanceof EditableValueHolder) {
				// An explicit value on the tag wins. Marking "value" as set is what lets the
				// style-wrapping block further down treat the component as bound.
				if (component.getValueExpression("value") == null) {
					component.setValueExpression("value",
							FacesUtil.createValueExpression(faceletContext, getValueExpression(table, column), Object.class));

					FacesUtil.attributeSet(component, "value");
				}
				// Unless the tag sets a locator, it defaults to "table.column"; for example,
				// tableName "t1" and columnName "c1" give "t1.c1".
				if (!isAttributeSet(tagInfo, "locator")) {
					FacesUtil.setData(component, "locator", table + "." + column, null);
				}
			}

			// Whether the field is locale sensitive defaults to WebUtil.isUseI18n for the same
			// table and column.
			if (component instanceof LocaleSensitive) {
				if (!isAttributeSet(tagInfo, "localeSensitive")) {
					FacesUtil.setAttribute(component, "localeSensitive", WebUtil.isUseI18n(table, column));
				}
			}

			// The right stored here is read back by getFieldRight(component) in
			// onComponentInitialized and onComponentRetrieved.
			setFieldRight(component, getFieldRight(faceletContext, tagInfo, table, column));
		} else {
			// Without table and column, a right is set only when the tag carries an explicit
			// fieldRight; it is resolved with empty table and column.
			if(isAttributeSet(tagInfo, "fieldRight")) {
				setFieldRight(component, getFieldRight(faceletContext, tagInfo, table, column));
			}
		}

		initComponentConfig(faceletContext, component, tagInfo);
        initLocator(faceletContext, component, tagInfo);

		// Label, info, pattern and required defaults apply only to CawFormComponent.
		if (component instanceof CawFormComponent) {
			assignDefaultAttribute(faceletContext, component, tagInfo, table, column);
		}

        // Runs after the pattern defaults; the DatePattern branch of setPatternInfo leaves the
        // date format to this step.
        assignGlobalSettingAttribute(faceletContext, component, tagInfo);

        // mark udf field / udf component
        if (getAttribute(tagInfo, "UDFField") != null) {
            component.getAttributes().put("com.zaldator.web.layout.udfField", true);
        } else if (getAttribute(tagInfo, "UDFComponent") != null) {
            component.getAttributes().put("com.zaldator.web.layout.udfComponent", true);
        }

        // style class of component
        if (component instanceof EditableValueHolder && FacesUtil.isAttributeSet(component, "value")) {
            final List<TagAttribute> tagAttributes = Arrays.asList(tagInfo.getAttributes().getAll());
            StyleValueExpression styleExpression;
            for (TagAttribute attribute : tagAttributes) {
                if (!attribute.isLiteral()) {
                    String name = attribute.getLocalName();
                    if (styleClassPattern.matcher(name).matches()) {
                        //handle style class
                        ValueExpression orgExpression = component.getValueExpression(name);
                        if (orgExpression != null && !(orgExpression instanceof StyleValueExpression)) {
                            styleExpression = new StyleValueExpression(StyleValueExpression.StyleType.styleClass);
                            styleExpression.setValueExpression(component.getValueExpression("value"));
                            styleExpression.addExtensionExpression(orgExpression);
                            component.setValueExpression(name, styleExpression);
                        }
                    } else if (stylePattern.matcher(name).matches()) {
                        //handle style
                        ValueExpression orgExpression = component.getValueExpression(name);
                        if (orgExpression != null && !(orgExpression instanceof StyleValueExpression)) {
                            styleExpression = new StyleValueExpression(StyleValueExpression.StyleType.style);
                            styleExpression.setValueExpression(component.getValueExpression("value"));
                            styleExpression.addExtensionExpression(orgExpression);
                            component.setValueExpression(name, styleExpression);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs after the tag's attributes are applied. globalControl defaults to "true" and lazySubmit
     * to "false"; any value other than a case-insensitive "true" counts as false.
     */
    @Override
	public void onComponentInitialized(FaceletContext faceletContext, UIComponent parentComponent, UIComponent component, Tag tagInfo) {
        boolean behaviorHolder = component instanceof ClientBehaviorHolder;
        boolean editValueHolder = component instanceof EditableValueHolder;
        boolean commandComponent = component instanceof UICommand;
        ComponentConfig compConfig = getComponentConfig(faceletContext, tagInfo);
        final Map<String, Object> attributes = component.getAttributes();
        final boolean globalControl = "true".equalsIgnoreCase((String) attributes.getOrDefault("globalControl", "true"));
        final boolean lazySubmit = "true".equalsIgnoreCase((String) attributes.getOrDefault("lazySubmit", "false"));
        // The right stored during creation, or null if none was set.
        FieldRight right = getFieldRight(component);

        // handle behavior
        if (behaviorHolder) {
            // Every AjaxBehavior on every event gets a server listener. The dialogReturn event
            // uses the callback listener, and every other event uses the default. Process and
            // partialSubmit then default to "@this" and true, as for commands.
            Map<String, List<ClientBehavior>> behaviorMap = ((ClientBehaviorHolder) component).getClientBehaviors();
            if (!behaviorMap.isEmpty()) {
	            for (Map.Entry<String, List<ClientBehavior>> entry : behaviorMap.entrySet()) {
		            List<ClientBehavior> behaviors = entry.getValue();
		            if (behaviors != null && !behaviors.isEmpty()) {
			            for (ClientBehavior behavior : behaviors) {
				            if (behavior instanceof AjaxBehavior) {
				            	switch(entry.getKey()) {
									case "dialogReturn":
										((AjaxBehavior) behavior).addAjaxBehaviorListener(createCallbackAjaxBehaviorListener(faceletContext));
										break;
									default:
										((AjaxBehavior) behavior).addAjaxBehaviorListener(createAjaxBehaviorListener(faceletContext));
										break;
								}

					            if (!((AjaxBehavior) behavior).isAttributeSet("process")) {
						            ((AjaxBehavior) behavior).setProcess("@this");
					            }
					            if (!((AjaxBehavior) behavior).isAttributeSet("partialSubmit")) {
						            ((AjaxBehavior) behavior).setPartialSubmit(true);
					            }
				            } else if (behavior instanceof OptionAjaxBehavior) {
					            ((OptionAjaxBehavior) behavior).addAjaxBehaviorListener(createAjaxBehaviorListener(faceletContext));
					            // OptionAjaxBehavior keeps its settings in an Option map, so the
					            // same defaults go into that map instead.
					            Option option = ((OptionAjaxBehavior) behavior).getOption();
					            if (!option.containsAttribute("process")) {
                                    option.put("process","@this");
                                }

					            if (!option.containsAttribute("partialSubmit")) {
                                    option.put("partialSubmit",true);
                                }
				            }
			            }
		            }
	            }
            }
        }

        // The body style class is always routed through ThemeStyleExpression. An absent attribute
        // passes null. A literal value is passed as a string, and the literal property is cleared
        // so the expression governs. An expression is passed through as is.
        if (component instanceof HtmlBody) {
        	TagAttribute styleClass = getAttribute(tagInfo, "styleClass");
        	if (styleClass == null) {
	            component.setValueExpression("styleClass", new ThemeStyleExpression(null));
	        } else if (styleClass.isLiteral()) {
        		((HtmlBody) component).setStyleClass(null);
	            component.setValueExpression("styleClass", new ThemeStyleExpression(styleClass.getValue()));
        	} else {
	            component.setValueExpression("styleClass", new ThemeStyleExpression(styleClass.getValueExpression(faceletContext, String.class)));
	        }
        }

        // handle value editable
        if (!lazySubmit && editValueHolder) {
            ((EditableValueHolder) component).addValidator(createValidator(faceletContext));
			// add a default change behavior when none of change, onchange or valueChange is defined
			if (behaviorHolder && ((ClientBehaviorHolder) component).getEventNames().contains("change")
					&& ((ClientBehaviorHolder) component).getEventNames().contains("change")) {
				// Reached only when lazySubmit is false on an editable component; the validator
				// and the value change listener share this condition. A default change behavior is
				// added only if the component supports "change" and has nothing registered under
				// change, onchange or valueChange.
				Map<String, List<ClientBehavior>> behaviorMap = ((ClientBehaviorHolder) component).getClientBehaviors();
				if (!behaviorMap.containsKey("change") && !behaviorMap.containsKey("onchange") && !behaviorMap.containsKey("valueChange")) {
					((ClientBehaviorHolder) component).addClientBehavior("change", createChangeBehavior(faceletContext));
				}
			}
            ((EditableValueHolder) component).addValueChangeListener(createValueChangeListener(faceletContext));
        }

        // handle render
        ValueExpression orgExpression = component.getValueExpression("rendered");
        // This capture pattern repeats for readonly, disabled and visible. The decorator wraps the
        // original expression and is keyed by the component id. When there is no expression, the
        // literal value is saved as the original and the literal property is erased, so that only
        // the decorator decides.
        ValueExpression newExpression = new RenderAttributeDecorator(orgExpression, component.getId(), globalControl);
        if (orgExpression == null) {
            ((RenderAttributeDecorator) newExpression).setOrgValue(component.getAttributes().get("rendered"));
            if (FacesUtil.isAttributeSet(component, "rendered")) {
                FacesUtil.eraseLiteralProperty(faceletContext.getFacesContext(), component, "rendered");
            }
        }
        if (right != null) {
            ((RenderAttributeDecorator) newExpression).setFieldRight(right);
        }
        component.setValueExpression("rendered", newExpression);

        // handle readonly
        if (editValueHolder || (compConfig != null && compConfig.isReadonlyControl())) {
            // The key defaults to the component id. When the config defines a readonly controller,
            // the key is read from the attribute that controller names, falling back to the id.
            String keyValue = component.getId();
            if (compConfig != null && compConfig.isReadonlyControl()) {
                keyValue = (String) attributes.getOrDefault(compConfig.getReadonlyControl().getKeyAttribute(), keyValue);
            }
            orgExpression = component.getValueExpression("readonly");
            newExpression = new ReadonlyAttributeDecorator(orgExpression, keyValue, globalControl);
            if (orgExpression == null) {
                ((ReadonlyAttributeDecorator) newExpression).setOrgValue(component.getAttributes().get("readonly"));
                if (FacesUtil.isAttributeSet(component, "readonly")) {
                    FacesUtil.eraseLiteralProperty(faceletContext.getFacesContext(), component, "readonly");
                }
            }
            if (right != null) {
                ((ReadonlyAttributeDecorator) newExpression).setFieldRight(right);
            }
            component.setValueExpression("readonly", newExpression);
        }

        // handle disable
        if (editValueHolder || commandComponent || (compConfig != null && compConfig.isDisableControl())) {
            // Unlike readonly, disabled also covers command components.
            String keyValue = component.getId();
            if (compConfig != null && compConfig.isDisableControl()) {
                keyValue = (String) attributes.getOrDefault(compConfig.getDisableControl().getKeyAttribute(), keyValue);
            }
            orgExpression = component.getValueExpression("disabled");
            newExpression = new DisableAttributeDecorator(orgExpression, keyValue, globalControl);
            if (orgExpression == null) {
                ((DisableAttributeDecorator) newExpression).setOrgValue(component.getAttributes().get("disabled"));
                if (FacesUtil.isAttributeSet(component, "disabled")) {
                    FacesUtil.eraseLiteralProperty(faceletContext.getFacesContext(), component, "disabled");
                }
            }
            if (right != null) {
                ((DisableAttributeDecorator) newExpression).setFieldRight(right);
            }
            component.setValueExpression("disabled", newExpression);
        }

        // handle visible
        if (component instanceof CawComponent) {
            // Only CawComponents have a visible property decorated.
            orgExpression = component.getValueExpression("visible");
            newExpression = new VisibleAttributeDecorator(orgExpression, component.getId(), globalControl);
            if (orgExpression == null) {
                ((VisibleAttributeDecorator) newExpression).setOrgValue(component.getAttributes().get("visible"));
                if (FacesUtil.isAttributeSet(component, "visible")) {
                    FacesUtil.eraseLiteralProperty(faceletContext.getFacesContext(), component, "visible");
                }
            }
            if (right != null) {
                ((VisibleAttributeDecorator)newExpression).setFieldRight(right);
            }
            component.setValueExpression("visible", newExpression);

			if (component instanceof CawFormComponent) {
				// The tooltip is rebuilt unless keepOrgTitle is "true".
				boolean keepOrgTitle = "true".equalsIgnoreCase((String) attributes.getOrDefault("keepOrgTitle", "false"));
				if (!keepOrgTitle) assignTooltip(faceletContext, component, tagInfo);
			}
        }

        // A censored field switches to the config's "noRight" renderer when one is defined;
        // otherwise the renderer is left unchanged.
        if (compConfig != null && right != null && right.equals(FieldRight.censored)) {
            String rendererType = compConfig.getRendererType("noRight");
            if (rendererType != null) {
                updateRenderer(component, rendererType);
            }
        }

        if (getAttribute(tagInfo, "UDFField") != null || getAttribute(tagInfo, "UDFComponent") != null) {
            // UDF-marked components record their id under the fluid edit key before the config's
            // UdfHelper, if any, applies the tag.
            component.getAttributes().put(FluidEditable.editKey.getKey(), component.getId());
            if (compConfig != null) {
                UdfHelper helper = compConfig.getUdfHelper();
                if (helper != null) {
                    helper.applyTag(faceletContext, component, tagInfo);
                }
            }
        }

        // custom handle encode req param
        handleEncodeReqParam(component);
    }

    /**
     * Builds the title from the tag title (trimmed if literal, the expression if not, or "" if
     * absent), then adds the id, "table.column" when both attributes exist, and role-specific
     * pattern text.
     */
    private void assignTooltip(FaceletContext faceletContext, UIComponent component, Tag tagInfo) {
		TagAttribute tagAttr = getAttribute(tagInfo, "title");
		TooltipAttributeDecorator tooltip;
		if(tagAttr != null) {
			if(tagAttr.isLiteral()) {
				tooltip = new TooltipAttributeDecorator(tagAttr.getValue().trim());
			}else {
				tooltip = new TooltipAttributeDecorator(component.getValueExpression("title"));
			}
		}else {
			tooltip = new TooltipAttributeDecorator("");
		}

		tooltip.setIdText(component.getId());

		String tableName = (String) component.getAttributes().get("tableName");
		String columnName = (String) component.getAttributes().get("columnName");
		if(tableName != null && columnName != null) {
			tooltip.setDataText(tableName.trim() + '.' + columnName.trim());
		}

		// The pattern text depends on the role. Lookups show their lookupType, dates their Java
		// format, and numbers and spinners the InputNumHelper title. inputCombo and unlisted roles
		// add none.
		switch (((CawComponent)component).getRole()) {
			case "lookup":
				tooltip.setPatternText(component.getAttributes().get("lookupType").toString());
				break;
			case "inputDate":
				tooltip.setPatternText(((InputDate) component).getJavaFormat());
				break;
			case "inputText":
				// Integer.MIN_VALUE is treated as unset; for example, a maxlength of 40 yields
				// "CHAR40".
				int maxLength = (Integer) component.getAttributes().get("maxlength");
				if(maxLength != Integer.MIN_VALUE) {
					tooltip.setPatternText("CHAR" + maxLength);
				}
				break;
			case "inputNum":
			case "inputSpinner":
				tooltip.setPatternText(InputNumHelper.getPatternTitle(component));
				break;
			case "inputCombo":
			default:
				break;
		}

		// A dynamic title keeps the decorator as its expression so it re-evaluates. Otherwise the
		// decorator is evaluated once and the result is stored as a literal.
		if(tagAttr != null && !tagAttr.isLiteral()) {
			component.setValueExpression("title",tooltip);
		}else {
			component.getAttributes().put("title",tooltip.getValue(faceletContext));
		}
    }

	/**
	 * Generates an id only when the tag has none. When the tag sets an id, it returns null and
	 * leaves the choice to the caller.
	 */
	@Override
	public String generateId(FaceletContext faceletContext, UIComponent parentComponent, Tag tagInfo) {
		if (getAttribute(tagInfo, "id") == null) {
			return WebFaces.resolveTagId(faceletContext, tagInfo);
		}
		return null;
	}

    /**
     * default attribute of component, include: label, pattern properties
     */
    private void assignDefaultAttribute(FaceletContext faceletContext, UIComponent component, Tag tagInfo, String table, String column) {
        // The column is looked up only when table and column are both non-empty. A lookup miss
        // logs a warning, and the label and required defaults are then skipped. The pattern is
        // resolved from table, column and the component's pattern attribute, whether or not the
        // column was found.
        CawPattern pattern;
        DdColumn col = null;
		if (!StringLib.isEmpty(table) && !StringLib.isEmpty(column)) {
			col = WebUtil.getColumn(table, column);
			if (col == null) {
				CawLog.log(Level.WARNING, "DbColumn miss for table =" + table + " col =" + column);
			}
        }
        pattern = WebUtil.getPattern(table, column, (String) component.getAttributes().get("pattern"));
        if (col != null) {
            setLabel(col, component, tagInfo);
        }

        if (pattern != null) {
            setInfo(pattern, component, tagInfo);
        }
        if (pattern != null) {
            setPatternInfo(pattern, component, tagInfo);
        }
        // set required if value is DbColumn NOT NULL
        if (col != null && component instanceof CawFormComponent) {
            // markedRequired follows the column's required flag unless the tag sets either
            // required or markedRequired.
            if (!isAttributeSet(tagInfo, "required") && !isAttributeSet(tagInfo, "markedRequired")) {
                FacesUtil.setAttribute(component, "markedRequired", col.isRequired());
            }
        }
    }

    /**
     * The tag's label or mess-label wins. Otherwise the column message key is stored three ways:
     * as mess-label, as "mess" data under "label", and as a label decorator built from the key.
     */
    private void setLabel(DdColumn col, UIComponent component, Tag tagInfo) {
        if (!isAttributeSet(tagInfo, "label") && !isAttributeSet(tagInfo, "mess-label")) {
			FacesUtil.setAttribute(component, "mess-label", col.getMess());
			FacesUtil.setData(component, "mess", col.getMess(), "label");
            FacesUtil.setAttribute(component, "label", new MessAttributeDecorator(col.getMess()));
        }
    }

    /**
     * Mirrors setLabel for the info text, taking the message key from the pattern.
     */
    private void setInfo(CawPattern pattern, UIComponent component, Tag tagInfo) {
        if (!isAttributeSet(tagInfo, "info") && !isAttributeSet(tagInfo, "mess-info")) {
            FacesUtil.setAttribute(component, "mess-info", pattern.getInfo());
			FacesUtil.setData(component, "mess", pattern.getInfo(), "info");
            FacesUtil.setAttribute(component, "info", new MessAttributeDecorator(pattern.getInfo()));
        }
    }

    /**
     * In every branch, an attribute set on the tag wins over the pattern.
     */
    private void setPatternInfo(CawPattern pattern, UIComponent component, Tag tagInfo) {
        if (pattern instanceof TextPattern) {
        	// A text length of zero or less leaves maxlength unset.
        	if(((TextPattern) pattern).getLength() > 0 && !isAttributeSet(tagInfo, "maxlength")) {
		        FacesUtil.setAttribute(component, "maxlength", ((TextPattern) pattern).getLength());
			}
        	if (!isAttributeSet(tagInfo, "trim")) {
        		FacesUtil.setAttribute(component, "trim", ((TextPattern) pattern).isTrim());
        	}
        	if (!isAttributeSet(tagInfo, "upperCase")) {
        		FacesUtil.setAttribute(component, "upperCase", ((TextPattern) pattern).isUpperCase());
        	}
			if (!isAttributeSet(tagInfo, "mask")) {
				FacesUtil.setAttribute(component, "mask", ((TextPattern) pattern).getMask());
			}
        } else if (pattern instanceof NumberPattern) {
			if (!isAttributeSet(tagInfo, "decimal")) {
				FacesUtil.setAttribute(component, "decimal", ((NumberPattern) pattern).getDecimal());
			}
			if(!isAttributeSet(tagInfo, "length")) {
				FacesUtil.setAttribute(component, "length", ((NumberPattern) pattern).getLength());
			}
			// Max and min are copied only when the pattern holds a number rather than NaN.
			if(!isAttributeSet(tagInfo, "max") && !Double.isNaN(((NumberPattern) pattern).getMax())) {
				FacesUtil.setAttribute(component, "max", ((NumberPattern) pattern).getMax());
			}
			if(!isAttributeSet(tagInfo, "min") && !Double.isNaN(((NumberPattern) pattern).getMin())) {
				FacesUtil.setAttribute(component, "min", ((NumberPattern) pattern).getMin());
			}

			// This only ever turns grouping off: a noSep pattern sets groupUsed false unless the
			// tag sets thousandSeparator.
			if(!isAttributeSet(tagInfo, "thousandSeparator") && ((NumberPattern) pattern).isNoSep()) {
				FacesUtil.setAttribute(component,"groupUsed",false);
			}
        } else if (pattern instanceof LookupPattern) {
        	if(!isAttributeSet(tagInfo, "lookupType")) {
        		FacesUtil.setAttribute(component, "lookupType", ((LookupPattern) pattern).getCode());
        	}
        } else if (pattern instanceof DatePattern) {
			// date format is assigned by assignGlobalSettingAttribute
        } else if (pattern instanceof OptionsPattern) {
			// Options apply only to InputCombo. The combo data is built from the pattern and
			// marked as set, and emptyValue is copied only when the pattern defines one.
			if (component instanceof InputCombo) {
				((InputCombo) component).setDataOption(WebUtil.getComboOptions(pattern));
				FacesUtil.attributeSet(component, "dataOption");
				String emptyValue = ((OptionsPattern) pattern).getEmptyValue();
				if (emptyValue != null) {
					FacesUtil.setAttribute(component, "emptyValue", emptyValue);
				}
			}
        }
    }
    
    /**
     * An InputDate with no format gets both format and mask bound to the web date format, with the
     * mask wrapped as alias(...). Both are evaluated per request rather than fixed here.
     */
    private void assignGlobalSettingAttribute(FaceletContext faceletContext, UIComponent component, Tag tagInfo) {
    	if (component instanceof InputDate) {
    		if (!isAttributeSet(tagInfo, "format")) {
				component.setValueExpression("format", FacesUtil.createValueExpression(faceletContext, "#{caw:getWebDateFormat()}", String.class));
				component.setValueExpression("mask", FacesUtil.createValueExpression(faceletContext, "alias(#{caw:getWebDateFormat()})", String.class));
    		}
		}
    }

    /**
     * Nothing is done once children are populated.
     */
    @Override
    public void onComponentPopulated(FaceletContext faceletContext, UIComponent parentComponent, UIComponent component,
              Tag tagInfo) {
        // NOP
    }

    /**
     * Runs only when the FacesContext attribute com.zaldator.web.faces.fieldRight.refresh is true;
     * it defaults to false. The right is then recomputed for editable components.
     */
    @Override
    public void onComponentRetrieved(FaceletContext faceletContext, UIComponent component, Tag tagInfo) {
        if ((Boolean) faceletContext.getFacesContext().getAttributes()
                .getOrDefault("com.zaldator.web.faces.fieldRight.refresh", false)) {
            if (component instanceof EditableValueHolder) {
                TagAttribute tableName = getAttribute(tagInfo, "tableName");
                TagAttribute columnName = getAttribute(tagInfo, "columnName");
                // A MultiLookup takes its column from idField instead of columnName.
                if (component instanceof MultiLookup) {
                    columnName = getAttribute(tagInfo, "idField");
                }
                if (tableName != null && columnName != null) {
					String table = tableName.getValue(faceletContext);
					String column = columnName.getValue(faceletContext);

					FieldRight right = getFieldRight(faceletContext, tagInfo, table, column);
					// Nothing changes unless the new right is non-null and differs from the stored
					// one. In that case, each of the four decorated properties that holds a
					// SystemPropertyExpressionDecorator receives the new right.
					if(right != null) {
						FieldRight orgRight = getFieldRight(component);
						if(orgRight == null || !right.equals(orgRight)) {

							setFieldRight(component, right);

							// System property decorator && update renderer
							ValueExpression sysProperty = component.getValueExpression("disabled");
							if (sysProperty != null && sysProperty instanceof SystemPropertyExpressionDecorator) {
								((SystemPropertyExpressionDecorator) sysProperty).setFieldRight(right);
							}
							sysProperty = component.getValueExpression("rendered");
							if (sysProperty != null && sysProperty instanceof SystemPropertyExpressionDecorator) {
								((SystemPropertyExpressionDecorator) sysProperty).setFieldRight(right);
							}

							sysProperty = component.getValueExpression("readonly");
							if (sysProperty != null && sysProperty instanceof SystemPropertyExpressionDecorator) {
								((SystemPropertyExpressionDecorator) sysProperty).setFieldRight(right);
							}

							sysProperty = component.getValueExpression("visible");
							if (sysProperty != null && sysProperty instanceof SystemPropertyExpressionDecorator) {
								((SystemPropertyExpressionDecorator) sysProperty).setFieldRight(right);
							}

							// A censored field gets the config's "noRight" renderer, or null
							// without a config. Any other right passes null to updateRenderer.
							if(right.equals(FieldRight.censored)) {
								ComponentConfig compConfig = getComponentConfig(faceletContext, tagInfo);
								// Without a component config no noRight renderer type is passed.
								updateRenderer(component, compConfig == null ? null : compConfig.getRendererType("noRight"));
							}else {
								updateRenderer(component, null);
							}
						}
					}
				} else {
					// Without table and column, only an explicit fieldRight is reapplied, resolved
					// with null table and column here rather than the empty strings used at
					// creation.
					if(isAttributeSet(tagInfo, "fieldRight")) {
						setFieldRight(component, getFieldRight(faceletContext, tagInfo, null, null));
					}
				}
            }
        }
    }

    /**
     * Applies only when the config defines a disable controller and the option's controlled
     * attribute is an expression; literal values are left unchanged. The wrapper is keyed by the
     * option's key attribute, and globalControl defaults to "true".
     */
    @Override
    public void onOptionApplied(FaceletContext faceletContext, Tag tagInfo, UIComponent component, Option option) {
        ComponentConfig compConfig = getComponentConfig(faceletContext, component, tagInfo);
        if (compConfig != null && compConfig.isDisableControl()) {
            AttributeController controller = compConfig.getDisableControl();
            if (!option.isLiteral(controller.getAttribute())) {
                FacesUtil.setAttribute(option, controller.getAttribute(), new DisableAttributeDecorator((ValueExpression) option.getAttribute(controller.getAttribute()),
                        (String)option.getAttributeValue(controller.getKeyAttribute()), "true".equalsIgnoreCase((String) option.getAttributeValue("globalControl", "true"))));
            }
        }
    }

	/**
	 * Applies only to EncodeValueComponents when WebUtil reports that request parameters need
	 * encoding. The flag is set both as the attribute and as "encodereqparam" data under "input".
	 */
	private void handleEncodeReqParam(UIComponent component) {
		if (component instanceof EncodeValueComponent && WebUtil.isNeedEncodeReqParam()) {
			component.getAttributes().put("encodeReqParam", true);
			FacesUtil.setData(component, "encodereqparam", true, "input");
		}
	}
}
