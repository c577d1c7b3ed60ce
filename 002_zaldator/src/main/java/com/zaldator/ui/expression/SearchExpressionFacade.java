package com.zaldator.ui.expression;

import com.zaldator.ui.expression.impl.AllExpressionResolver;
import com.zaldator.ui.expression.impl.CompositeExpressionResolver;
import com.zaldator.ui.expression.impl.FormExpressionResolver;
import com.zaldator.ui.expression.impl.IdExpressionResolver;
import com.zaldator.ui.expression.impl.NamingContainerExpressionResolver;
import com.zaldator.ui.expression.impl.NoneExpressionResolver;
import com.zaldator.ui.expression.impl.ParentExpressionResolver;
import com.zaldator.ui.expression.impl.ThisExpressionResolver;

import java.util.HashMap;
import java.util.Map;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;

/**
 * Resolves search expressions such as "@this", "@form", "@parent:@parent" or "name1 name2" to
 * components, or to the client ids that a request or an update names. Several expressions are
 * separated by spaces or commas; a keyword may be followed by further steps after ':', each step
 * searching from the component the previous one found. Anything else is a component id searched
 * from the source component.
 */
public class SearchExpressionFacade {

    /**
     * Filled once by the static block and only read afterwards. A step without an entry here is
     * searched as a component id.
     */
    private static final Map<String, SearchExpressionResolver> KEYWORDS = new HashMap<>();

    private static final SearchExpressionResolver ID_RESOLVER = new IdExpressionResolver();

    static {
        KEYWORDS.put("@this", new ThisExpressionResolver());
        KEYWORDS.put("@parent", new ParentExpressionResolver());
        KEYWORDS.put("@form", new FormExpressionResolver());
        KEYWORDS.put("@namingcontainer", new NamingContainerExpressionResolver());
        KEYWORDS.put("@composite", new CompositeExpressionResolver());
        KEYWORDS.put("@all", new AllExpressionResolver());
        KEYWORDS.put("@none", new NoneExpressionResolver());
    }

    private SearchExpressionFacade() {
    }

    /**
     * The component of the first expression, or null when it names none.
     */
    public static UIComponent resolveComponent(FacesContext context, UIComponent source, String expressions) {
        String[] parts = split(expressions);
        // Only the first expression counts: for "@this @form" only "@this" is resolved. Null or
        // blank input gives null.
        return parts.length == 0 ? null : resolve(source, parts[0]);
    }

    /**
     * The client id of the first expression; "@all" and "@none" are passed on as they are for the
     * client. Null when the expression names no component.
     */
    public static String resolveComponentForClient(FacesContext context, UIComponent source, String expressions,
            int options) {
        String[] parts = split(expressions);
        return parts.length == 0 ? null : resolveForClient(context, source, parts[0]);
    }

    /**
     * The client ids of all expressions, separated by spaces; expressions that name no component
     * are left out. An empty string when none is found.
     */
    public static String resolveComponentsForClient(FacesContext context, UIComponent source, String expressions,
            int options) {
        StringBuilder ids = new StringBuilder();
        // Found ids are kept in expression order; an expression naming nothing adds neither an id
        // nor a space.
        for (String part : split(expressions)) {
            String id = resolveForClient(context, source, part);
            if (id != null) {
                if (ids.length() > 0) {
                    ids.append(' ');
                }
                ids.append(id);
            }
        }
        return ids.toString();
    }

    private static String resolveForClient(FacesContext context, UIComponent source, String expression) {
        // These two name no single component, so they go to the client as written instead of as a
        // client id.
        if ("@all".equals(expression) || "@none".equals(expression)) {
            return expression;
        }
        UIComponent component = resolve(source, expression);
        return component == null ? null : component.getClientId(context);
    }

    private static String[] split(String expressions) {
        if (expressions == null || expressions.trim().isEmpty()) {
            return new String[0];
        }
        // Trimming first keeps a leading separator from giving an empty first part; " a, b  c"
        // splits into "a", "b" and "c".
        return expressions.trim().split("[\\s,]+");
    }

    private static UIComponent resolve(UIComponent source, String expression) {
        // Without '@' the whole text is one id, so a ':' in it does not start a further step.
        if (!expression.startsWith("@")) {
            return ID_RESOLVER.resolve(source, source, expression);
        }
        UIComponent last = source;
        // Each step searches from the component the previous step found, while source stays the
        // original component; "@parent:@parent" gives the grandparent of source.
        for (String step : expression.split(":")) {
            SearchExpressionResolver resolver = KEYWORDS.get(step);
            last = resolver == null ? ID_RESOLVER.resolve(source, last, step) : resolver.resolve(source, last, step);
            // A step that finds nothing ends the whole chain with null.
            if (last == null) {
                return null;
            }
        }
        return last;
    }
}
