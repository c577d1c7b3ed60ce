/*
 * Serves as an EL resolver that answers the top-level names "controller" and "var". Every lookup
 * goes through WebUtil.getViewController at evaluation time, so a cached expression always sees
 * the current view's controller. "var" resolves to a stateless marker object, and a later property
 * on that marker is read from or written to the controller's variables. Each branch it handles
 * calls setPropertyResolved(true), so the EL chain stops there; anything else returns without
 * resolving and falls through to the next resolver.
 */
package com.zaldator.web.el.resolver;

import com.zaldator.bean.view.ViewController;
import com.zaldator.web.WebUtil;

import java.beans.FeatureDescriptor;
import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;

import javax.el.ELContext;
import javax.el.ELResolver;

/**
 * Resolves "controller" to the view controller of the current view (#{controller.triggerActionEvent})
 * and "var" to its view variables (#{var.cawTableModel.orders} reads the controller variable
 * "cawTableModel"); writing a view variable sets it on the controller.
 */
public class ControllerResolver extends ELResolver {

    public static final String CONTROLLER = "controller";
    public static final String VARIABLES = "var";

    /**
     * What "var" resolves to: the view variables of the current controller.
     */
    static final class ViewVariables {
        /**
         * One shared marker for every request; it holds no data, only a type the later steps
         * recognise as a "var." base.
         */
        private static final ViewVariables INSTANCE = new ViewVariables();
    }

    @Override
    public Object getValue(ELContext context, Object base, Object property) {
        // A null base means the expression starts with this identifier, e.g. #{controller...}.
        if (base == null) {
            if (CONTROLLER.equals(property)) {
                context.setPropertyResolved(true);
                return WebUtil.getViewController();
            }
            if (VARIABLES.equals(property)) {
                context.setPropertyResolved(true);
                return ViewVariables.INSTANCE;
            }
        } else if (base instanceof ViewVariables && property != null) {
            // This is marked resolved even when no controller exists, so the result is null rather
            // than a lookup by other resolvers.
            context.setPropertyResolved(true);
            ViewController controller = WebUtil.getViewController();
            // Example: #{var.cawTableModel} calls getVariable("cawTableModel") on the current
            // controller.
            return controller == null ? null : controller.getVariable(property.toString());
        }
        return null;
    }

    @Override
    public Class<?> getType(ELContext context, Object base, Object property) {
        if (base == null && (CONTROLLER.equals(property) || VARIABLES.equals(property))) {
            context.setPropertyResolved(true);
            return null;
        }
        if (base instanceof ViewVariables && property != null) {
            context.setPropertyResolved(true);
            return Object.class;
        }
        return null;
    }

    @Override
    public void setValue(ELContext context, Object base, Object property, Object value) {
        if (base instanceof ViewVariables && property != null) {
            context.setPropertyResolved(true);
            ViewController controller = WebUtil.getViewController();
            if (controller != null) {
                // The value is cast to Serializable, so writing a value that is not Serializable
                // throws ClassCastException. With no controller, the write is marked resolved but
                // dropped.
                controller.setVariable(property.toString(), (Serializable) value);
            }
        }
    }

    @Override
    public boolean isReadOnly(ELContext context, Object base, Object property) {
        if (base == null && (CONTROLLER.equals(property) || VARIABLES.equals(property))) {
            context.setPropertyResolved(true);
            // The top-level names themselves cannot be assigned; only the variables behind "var"
            // are writable.
            return true;
        }
        if (base instanceof ViewVariables && property != null) {
            context.setPropertyResolved(true);
            return false;
        }
        return false;
    }

    @Override
    public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
        return Collections.<FeatureDescriptor>emptyList().iterator();
    }

    @Override
    public Class<?> getCommonPropertyType(ELContext context, Object base) {
        // Top-level names and variable names are both strings.
        return base == null || base instanceof ViewVariables ? String.class : null;
    }
}
