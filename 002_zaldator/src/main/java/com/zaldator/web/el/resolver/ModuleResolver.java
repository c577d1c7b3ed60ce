/*
 * Serves as an EL resolver that answers three top-level names, "entity", "module" and "viewData",
 * for the current view. It reads them fresh from WebUtil on each evaluation: the entity comes from
 * the view controller, and the module info and view data come from the view data. All three are
 * read-only, and anything with a non-null base is left to other resolvers.
 */
package com.zaldator.web.el.resolver;

import com.zaldator.bean.view.ModuleController;
import com.zaldator.bean.view.ModuleData;
import com.zaldator.bean.view.ViewController;
import com.zaldator.bean.view.ViewData;
import com.zaldator.web.WebUtil;

import java.beans.FeatureDescriptor;
import java.util.Collections;
import java.util.Iterator;

import javax.el.ELContext;
import javax.el.ELResolver;

/**
 * Resolves the objects of the current module view: "entity" (the record being edited,
 * #{entity.orders}), "module" (the module's definition) and "viewData". Outside a module view
 * "entity" and "module" are null.
 */
public class ModuleResolver extends ELResolver {

    public static final String ENTITY = "entity";
    public static final String MODULE = "module";
    public static final String VIEW_DATA = "viewData";

    /**
     * The one test shared by getValue, getType and isReadOnly, so all three claim the same names.
     */
    private static boolean isOwnName(Object property) {
        return ENTITY.equals(property) || MODULE.equals(property) || VIEW_DATA.equals(property);
    }

    @Override
    public Object getValue(ELContext context, Object base, Object property) {
        // Nested properties such as #{entity.orders} arrive with a non-null base and are left to
        // resolvers like SqlObjectResolver.
        if (base != null || !isOwnName(property)) {
            return null;
        }
        context.setPropertyResolved(true);
        if (ENTITY.equals(property)) {
            ViewController controller = WebUtil.getViewController();
            // The entity is returned only when the controller is a ModuleController; any other
            // controller, or none, gives null.
            return controller instanceof ModuleController ? ((ModuleController) controller).getEntity() : null;
        }
        // Fetched once here for both remaining names, "module" and "viewData".
        ViewData viewData = WebUtil.getViewData();
        if (MODULE.equals(property)) {
            return viewData instanceof ModuleData ? ((ModuleData) viewData).getModuleInfo() : null;
        }
        // Only "viewData" can reach this point, and it returns the view data as it is, even when
        // that is null.
        return viewData;
    }

    @Override
    public Class<?> getType(ELContext context, Object base, Object property) {
        if (base == null && isOwnName(property)) {
            context.setPropertyResolved(true);
        }
        // Marks the names resolved but reports no type, which is consistent with them being
        // read-only.
        return null;
    }

    /**
     * Does nothing and does not mark the call resolved, so a write to these names is handed on to
     * the other resolvers.
     */
    @Override
    public void setValue(ELContext context, Object base, Object property, Object value) {
        // the module objects are read only
    }

    @Override
    public boolean isReadOnly(ELContext context, Object base, Object property) {
        if (base == null && isOwnName(property)) {
            context.setPropertyResolved(true);
            return true;
        }
        return false;
    }

    @Override
    public Iterator<FeatureDescriptor> getFeatureDescriptors(ELContext context, Object base) {
        return Collections.<FeatureDescriptor>emptyList().iterator();
    }

    @Override
    public Class<?> getCommonPropertyType(ELContext context, Object base) {
        return base == null ? String.class : null;
    }
}
