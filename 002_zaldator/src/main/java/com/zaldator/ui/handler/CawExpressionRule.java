/*
 * Turns Facelets tag attributes whose names fit a "(\w+)-expression" pattern into value-expression
 * bindings on the target UIComponent. applyRule tests the attribute name and, on a match, returns
 * a DynamicValueExpressionMetadata that holds the attribute and the captured name. Facelets later
 * calls applyMetadata on it, which reads the attribute text, may wrap it in #{...}, builds a
 * ValueExpression, and sets it on the component under the captured name. Most steps go through
 * private helpers. Each helper links a target method once by a base-32 id, caches the
 * ConstantCallSite or the LinkageError in a shared 20-slot CallSiteLinker array, and then calls
 * the target with invokeExact.
 */
package com.zaldator.ui.handler;

import com.sun.faces.facelets.el.ContextualCompositeValueExpression;
import com.sun.faces.facelets.el.TagValueExpression;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.ExpressionFactory;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.view.Location;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.MetaRule;
import javax.faces.view.facelets.Metadata;
import javax.faces.view.facelets.MetadataTarget;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagAttributeException;

public class CawExpressionRule extends MetaRule {

    /**
     * The class never assigns this directly. The static initializer writes static fields only
     * through ReflectionBridge ids, and applyRule reads the pattern back by id rather than through
     * a field reference.
     */
    public static CawExpressionRule instance;
    /**
     * Like the field above, this is only reached through ReflectionBridge in the shown code, so
     * renaming it has no effect on lookups that go by id.
     */
    public static Pattern expressionPattern;

    // Static fields are assigned through ReflectionBridge by numeric field id.
    static {
        // This runs during class initialization, so the helpers called here and on the next line
        // (cache slots 0 and 1) are linked before any applyRule call.
        ReflectionBridge.setStaticFieldValue(-863830693, new CawExpressionRule());
        // The regex captures one or more word characters before a literal "-expression". For
        // example, "title-expression" has group 1 "title", and "title" alone does not fit.
        ReflectionBridge.setStaticFieldValue(-1679885134, compile("(\\w+)-expression"));
    }

    /**
     * Returns null when the name does not fit the pattern, which by the MetaRule contract leaves
     * the attribute to other rules. A match yields one new metadata object for each attribute.
     */
    @Override
    public Metadata applyRule(String name, TagAttribute attr, MetadataTarget meta) {
        // The Pattern is read back by the same numeric id the static initializer wrote it under.
        // The cast fails if that id ever names a non-Pattern field.
        Matcher m = matcher((Pattern) ReflectionBridge.getStaticFieldValue(-1679885134), name);
        if (matches(m)) {
            // Group 1 must be read only after the match call above succeeds; calling group on a
            // Matcher that has not matched throws IllegalStateException.
            String attributeName = group(m, 1);
            return new DynamicValueExpressionMetadata(attr, attributeName);
        }
        return null;
    }

    /**
     * Binds one tag attribute to one component property. It is created once by applyRule and then
     * applied to each component instance the tag handler builds.
     */
    static final class DynamicValueExpressionMetadata extends Metadata {

        /**
         * The TagAttribute that supplies the expression text. applyMetadata reaches it only
         * through ReflectionBridge and the id cast to TagAttribute, never through this field name.
         */
        private final TagAttribute attr;

        /**
         * The property name captured from the attribute name, such as "title" for
         * "title-expression". applyMetadata reads it through a ReflectionBridge id cast to String.
         */
        private final String attribute;

        public DynamicValueExpressionMetadata(TagAttribute attr, String attribute) {
            this.attr = attr;
            this.attribute = attribute;
        }

        /**
         * The instance is cast to UIComponent without a check, so this rule only suits tags whose
         * target is a component.
         */
        @Override
        public void applyMetadata(FaceletContext ctx, Object instance) {
            UIComponent c = (UIComponent) instance;
            // The attribute text is evaluated against the current FaceletContext each time this
            // runs, so different component instances can receive different expressions.
            String expression = getValue((TagAttribute) ReflectionBridge.getFieldValue(this, -285147829), ctx);
            // A null or empty result means no binding at all: the component keeps whatever value
            // expression it already had under that name.
            if (expression == null || isEmpty(expression)) {
                return;
            }

            // When the predicate in slot 8 reports true, the text is wrapped. For example,
            // bean.name becomes #{bean.name}.
            if (isValueExpression(expression)) {
                // The calls run from the inside out: a new StringBuilder gets "#{", then the text,
                // then "}", and is then turned into a String. The three append helpers link the
                // same id and type, but each has its own cache slot (12, 11, 10).
                expression = builderToString(appendCloseBrace(appendExpression(appendOpenBrace(new StringBuilder(), "#{"), expression), "}"));
            }
            ExpressionFactory factory;
            ValueExpression ve;
            TagValueExpression tve = null;
            try {
                factory = getExpressionFactory(ctx);
                // Object.class as the expected type means no coercion is applied when the
                // expression is later evaluated; the component sees the raw result.
                ve = createValueExpression(factory, ctx, expression, Object.class);
                // Only composite expressions get further checks. A simple expression passes
                // straight to the TagValueExpression wrapper below.
                if (isCompositeExpression(expression)) {
                    if (referencesCompositeAttributes(expression)) {
                        // The key is passed with no parameters, so formatMessage receives an empty
                        // Object[] for its varargs.
                        String message = formatMessage("com.sun.faces.ARGUMENTS_NOT_LEGAL_WITH_CC_ATTRS_EXPR");
                        // TagAttributeException is a RuntimeException, so this one is caught by
                        // the catch below and wrapped once more with the same attribute.
                        throw new TagAttributeException((TagAttribute) ReflectionBridge.getFieldValue(this, -285147829), message);
                    }
                    // The wrapper carries the attribute's Location alongside the original
                    // expression, and it replaces ve for the rest of this method.
                    ve = new ContextualCompositeValueExpression(getLocation((TagAttribute) ReflectionBridge.getFieldValue(this, -285147829)), ve);
                }
                // The TagValueExpression keeps a link to the TagAttribute, so evaluation errors
                // can be reported against the tag attribute.
                tve = new TagValueExpression((TagAttribute) ReflectionBridge.getFieldValue(this, -285147829), ve);
            } catch (Exception e) {
                throw new TagAttributeException((TagAttribute) ReflectionBridge.getFieldValue(this, -285147829), e);
            }

            if (tve != null) {
                // The attribute name comes from the id cast to String, which is the captured group
                // stored by the constructor.
                setValueExpression(c, (String) ReflectionBridge.getFieldValue(this, -1543045972), tve);
            }
        }

        // Bootstrap: resolves the target method by its base-32 id and binds it as a constant call site.
        private static Object vt(Object lookup, Object name, Object cachedType) {
            // The cast (String) name and the base-32 parse are done together. A name that is not a
            // valid base-32 integer throws NumberFormatException, which is not caught here.
            try {
                // lets the catch clause name ClassNotFoundException
                if (false) {
                    throw (ClassNotFoundException) null;
                }
                // Integer.valueOf with radix 32 accepts a leading minus sign, so ids such as those
                // beginning with "-" parse to negative ints.
                Method method = ReflectionBridge.findMethod(Integer.valueOf((String) name, 32));
                // unreflect uses the caller's Lookup. Access is therefore checked against the
                // class that passed it, and a denied access surfaces as IllegalAccessException.
                MethodHandle unreflect = ((MethodHandles.Lookup) lookup).unreflect(method);
                // asType adapts the real signature to the Object-based type the helper asked for,
                // adding casts. An incompatible pair throws WrongMethodTypeException, which is not
                // caught here.
                MethodHandle asType = unreflect.asType((MethodType) cachedType);
                // A ConstantCallSite's target can never change, so the cached site always calls
                // the same method for its slot.
                return new ConstantCallSite(asType);
            } catch (ClassNotFoundException | IllegalAccessException e) {
                throw new BootstrapMethodError(e);
            }
        }

        /**
         * Every helper below follows this same shape. If its slot is empty, it links through the
         * vt bootstrap and stores either the call site or the error. It then calls the target with
         * exactly its declared types and rethrows anything unchecked.
         */
        private static String getValue(Object attr, Object ctx) {
            String source;
            // Slot 5 is this helper's own cache cell. A null cell means no thread has stored a
            // result yet, so linking may happen more than once under a race, but only one stored
            // value wins.
            CallSiteLinker linker = CallSiteLinker.cells.get(5);
            if (linker == null) {
                try {
                    MethodHandle bootstrap = DynamicValueExpressionMetadata.bootstrapValueHandle();

                    MethodType value = DynamicValueExpressionMetadata.getValueType();
                    // The arguments are passed in the order (lookup, name, type), which matches
                    // vt's parameters. CallSiteLinker.site later reads the expected type back from
                    // position 2.
                    Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "-i9k0mi", value);

                    linker = CallSiteLinker.keep(5, site, null);
                } catch (LinkageError error) {
                    // A failed link is cached too, so later calls to this helper rethrow the same
                    // LinkageError instead of retrying.
                    linker = CallSiteLinker.keep(5, null, error);
                }
            }
            try {
                CallSite site = (CallSite) linker.get();
                MethodHandle invoker = site.getTarget();
                // invokeExact needs the call-site type to match (Object, Object)String exactly,
                // which is why the cast and argument types here mirror getValueType.
                source = (String) invoker.invokeExact(attr, ctx);
            } catch (Throwable throwable) {
                // pass rethrows the throwable unchanged, even a checked one, and never returns.
                // The throw keyword only satisfies the compiler.
                throw CallSiteLinker.pass(throwable);
            }
            return source;
        }
        /**
         * Caches a handle to vt in slot 6, and it is shared by every helper in this nested class.
         * The outer class uses slot 1 and Ch instead.
         */
        private static MethodHandle bootstrapValueHandle() {
            MethodHandle bootstrapValue;
            CallSiteLinker linker = CallSiteLinker.cells.get(6);
            if (linker == null) {
                try {
                    // findStatic requires vt's exact signature, which is (Object, Object,
                    // Object)Object as built by bootstrapValueType.
                    MethodHandle dropped = MethodHandles.lookup().findStatic(DynamicValueExpressionMetadata.class, "vt", DynamicValueExpressionMetadata.bootstrapValueType());
                    bootstrapValue = dropped;
                    linker = CallSiteLinker.keep(6, bootstrapValue, null);
                } catch (ReflectiveOperationException exception) {
                    // A reflective failure is converted to the matching LinkageError so it can be
                    // stored and rethrown like other link errors.
                    linker = CallSiteLinker.keep(6, null, CallSiteLinker.failure(exception));
                } catch (LinkageError error) {
                    linker = CallSiteLinker.keep(6, null, error);
                }
            }
            // If slot 6 holds an error, get throws it here, so every helper that needs the
            // bootstrap fails with that same error.
            bootstrapValue = (MethodHandle) linker.get();
            return bootstrapValue;
        }
        private static MethodType bootstrapValueType() {
            return MethodType.methodType(Object.class, Object.class, Object.class, Object.class);
        }
        /**
         * This type must match the invokeExact call in getValue: two Object arguments and a String
         * result.
         */
        private static MethodType getValueType() {
            return MethodType.methodType(String.class, Object.class, Object.class);
        }
        /**
         * It shares the boolean(Object) type with isValueExpression and the two composite checks,
         * but it links its own id in slot 7.
         */
        private static boolean isEmpty(Object expression) {
            boolean empty;
            CallSiteLinker linker = CallSiteLinker.cells.get(7);
            if (linker == null) {
                try {
                    MethodHandle bootstrap = DynamicValueExpressionMetadata.bootstrapValueHandle();

                    MethodType predicate = DynamicValueExpressionMetadata.predicateType();
                    Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "-a260mj", predicate);

                    linker = CallSiteLinker.keep(7, site, null);
                } catch (LinkageError error) {
                    linker = CallSiteLinker.keep(7, null, error);
                }
            }
            try {
                CallSite site = (CallSite) linker.get();
                MethodHandle invoker = site.getTarget();
                empty = (boolean) invoker.invokeExact(expression);
            } catch (Throwable throwable) {
                throw CallSiteLinker.pass(throwable);
            }
            return empty;
        }
        private static MethodType predicateType() {
            return MethodType.methodType(boolean.class, Object.class);
        }
        /**
         * Its result decides whether applyMetadata wraps the text in #{...}. It is linked in slot
         * 8.
         */
        private static boolean isValueExpression(Object expression) {
            boolean valueExpression;
            CallSiteLinker linker = CallSiteLinker.cells.get(8);
            if (linker == null) {
                try {
                    MethodHandle bootstrap = DynamicValueExpressionMetadata.bootstrapValueHandle();

                    MethodType predicate = DynamicValueExpressionMetadata.predicateType();
                    Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "-5740lm", predicate);

                    linker = CallSiteLinker.keep(8, site, null);
                } catch (LinkageError error) {
                    linker = CallSiteLinker.keep(8, null, error);
                }
            }
            try {
                CallSite site = (CallSite) linker.get();
                MethodHandle invoker = site.getTarget();
                valueExpression = (boolean) invoker.invokeExact(expression);
            } catch (Throwable throwable) {
                throw CallSiteLinker.pass(throwable);
            }
            return valueExpression;
        }
        /**
         * This receives the StringBuilder built by the append helpers, typed as Object. asType
         * casts it back when it reaches the target.
         */
        private static String builderToString(Object builder) {
            String string;
            CallSiteLinker linker = CallSiteLinker.cells.get(9);
            if (linker == null) {
                try {
                    MethodHandle bootstrap = DynamicValueExpressionMetadata.bootstrapValueHandle();

                    MethodType builder1 = DynamicValueExpressionMetadata.builderToStringType();
                    Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "-1pok0m9", builder1);

                    linker = CallSiteLinker.keep(9, site, null);
                } catch (LinkageError error) {
                    linker = CallSiteLinker.keep(9, null, error);
                }
            }
            try {
                CallSite site = (CallSite) linker.get();
                MethodHandle invoker = site.getTarget();
                string = (String) invoker.invokeExact(builder);
            } catch (Throwable throwable) {
                throw CallSiteLinker.pass(throwable);
            }
            return string;
        }
        private static MethodType builderToStringType() {
            return MethodType.methodType(String.class, Object.class);
        }
        /**
         * This one (slot 10) and the two append helpers below (slots 11 and 12) link the same id
         * with the same type. Only their cache slots and argument names differ.
         */
        private static StringBuilder appendCloseBrace(Object builder, Object literal) {
            StringBuilder append;
            CallSiteLinker linker = CallSiteLinker.cells.get(10);
            if (linker == null) {
                try {
                    MethodHandle bootstrap = DynamicValueExpressionMetadata.bootstrapValueHandle();

                    MethodType builder1 = DynamicValueExpressionMetadata.appendType();
                    Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "-btu0mg", builder1);

                    linker = CallSiteLinker.keep(10, site, null);
                } catch (LinkageError error) {
                    linker = CallSiteLinker.keep(10, null, error);
                }
            }
            try {
                CallSite site = (CallSite) linker.get();
                MethodHandle invoker = site.getTarget();
                append = (StringBuilder) invoker.invokeExact(builder, literal);
            } catch (Throwable throwable) {
                throw CallSiteLinker.pass(throwable);
            }
            return append;
        }
        private static MethodType appendType() {
            return MethodType.methodType(StringBuilder.class, Object.class, Object.class);
        }
        /**
         * This appends the attribute text between the braces. The returned StringBuilder is passed
         * on to appendCloseBrace.
         */
        private static StringBuilder appendExpression(Object builder, Object expression) {
            StringBuilder append;
            CallSiteLinker linker = CallSiteLinker.cells.get(11);
            if (linker == null) {
                try {
                    MethodHandle bootstrap = DynamicValueExpressionMetadata.bootstrapValueHandle();

                    MethodType append1 = DynamicValueExpressionMetadata.appendType();
                    Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "-btu0mg", append1);

                    linker = CallSiteLinker.keep(11, site, null);
                } catch (LinkageError error) {
                    linker = CallSiteLinker.keep(11, null, error);
                }
            }
            try {
                CallSite site = (CallSite) linker.get();
                MethodHandle invoker = site.getTarget();
                append = (StringBuilder) invoker.invokeExact(builder, expression);
            } catch (Throwable throwable) {
                throw CallSiteLinker.pass(throwable);
            }
            return append;
        }
        /**
         * It is called first in the chain and receives the new StringBuilder. The next step
         * appends to the builder it returns.
         */
        private static StringBuilder appendOpenBrace(Object builder, Object literal) {
            StringBuilder append;
            CallSiteLinker linker = CallSiteLinker.cells.get(12);
            if (linker == null) {
                try {
                    MethodHandle bootstrap = DynamicValueExpressionMetadata.bootstrapValueHandle();

                    MethodType append1 = DynamicValueExpressionMetadata.appendType();
                    Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "-btu0mg", append1);

                    linker = CallSiteLinker.keep(12, site, null);
                } catch (LinkageError error) {
                    linker = CallSiteLinker.keep(12, null, error);
                }
            }
            try {
                CallSite site = (CallSite) linker.get();
                MethodHandle invoker = site.getTarget();
                append = (StringBuilder) invoker.invokeExact(builder, literal);
            } catch (Throwable throwable) {
                throw CallSiteLinker.pass(throwable);
            }
            return append;
        }
        /**
         * The four arguments are passed in order: factory, FaceletContext, expression text and
         * expected type. All of them are typed as Object to fit createValueExpressionType.
         */
        private static ValueExpression createValueExpression(Object factory, Object context, Object expression, Object expectedType) {
            ValueExpression createValueExpression;
            CallSiteLinker linker = CallSiteLinker.cells.get(13);
            if (linker == null) {
                try {
                    MethodHandle bootstrap = DynamicValueExpressionMetadata.bootstrapValueHandle();

                    MethodType createValueExpression1 = DynamicValueExpressionMetadata.createValueExpressionType();
                    Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "1u4nva9", createValueExpression1);

                    linker = CallSiteLinker.keep(13, site, null);
                } catch (LinkageError error) {
                    linker = CallSiteLinker.keep(13, null, error);
                }
            }
            try {
                CallSite site = (CallSite) linker.get();
                MethodHandle invoker = site.getTarget();
                createValueExpression = (ValueExpression) invoker.invokeExact(factory, context, expression, expectedType);
            } catch (Throwable throwable) {
                throw CallSiteLinker.pass(throwable);
            }
            return createValueExpression;
        }
        private static MethodType createValueExpressionType() {
            return MethodType.methodType(ValueExpression.class, Object.class, Object.class, Object.class, Object.class);
        }
        /**
         * Called once per applyMetadata. The context is passed as Object, and the
         * ExpressionFactory returned is used to build the expression.
         */
        private static ExpressionFactory getExpressionFactory(Object context) {
            ExpressionFactory expressionFactory;
            CallSiteLinker linker = CallSiteLinker.cells.get(14);
            if (linker == null) {
                try {
                    MethodHandle bootstrap = DynamicValueExpressionMetadata.bootstrapValueHandle();

                    MethodType factory = DynamicValueExpressionMetadata.factoryType();
                    Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "1v2nv07", factory);

                    linker = CallSiteLinker.keep(14, site, null);
                } catch (LinkageError error) {
                    linker = CallSiteLinker.keep(14, null, error);
                }
            }
            try {
                CallSite site = (CallSite) linker.get();
                MethodHandle invoker = site.getTarget();
                expressionFactory = (ExpressionFactory) invoker.invokeExact(context);
            } catch (Throwable throwable) {
                throw CallSiteLinker.pass(throwable);
            }
            return expressionFactory;
        }
        private static MethodType factoryType() {
            return MethodType.methodType(ExpressionFactory.class, Object.class);
        }
        /**
         * Slot 15. A true result sends applyMetadata into the composite-attribute check and the
         * Location wrapper.
         */
        private static boolean isCompositeExpression(Object expression) {
            boolean compositeExpression;
            CallSiteLinker linker = CallSiteLinker.cells.get(15);
            if (linker == null) {
                try {
                    MethodHandle bootstrap = DynamicValueExpressionMetadata.bootstrapValueHandle();

                    MethodType predicate = DynamicValueExpressionMetadata.predicateType();
                    Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "-160i0lo", predicate);

                    linker = CallSiteLinker.keep(15, site, null);
                } catch (LinkageError error) {
                    linker = CallSiteLinker.keep(15, null, error);
                }
            }
            try {
                CallSite site = (CallSite) linker.get();
                MethodHandle invoker = site.getTarget();
                compositeExpression = (boolean) invoker.invokeExact(expression);
            } catch (Throwable throwable) {
                throw CallSiteLinker.pass(throwable);
            }
            return compositeExpression;
        }
        /**
         * Slot 16. It is consulted only after isCompositeExpression returns true; a true result
         * makes applyMetadata throw.
         */
        private static boolean referencesCompositeAttributes(Object expression) {
            boolean referencesCompositeAttributes;
            CallSiteLinker linker = CallSiteLinker.cells.get(16);
            if (linker == null) {
                try {
                    MethodHandle bootstrap = DynamicValueExpressionMetadata.bootstrapValueHandle();

                    MethodType predicate = DynamicValueExpressionMetadata.predicateType();
                    Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "1r87vaf", predicate);

                    linker = CallSiteLinker.keep(16, site, null);
                } catch (LinkageError error) {
                    linker = CallSiteLinker.keep(16, null, error);
                }
            }
            try {
                CallSite site = (CallSite) linker.get();
                MethodHandle invoker = site.getTarget();
                referencesCompositeAttributes = (boolean) invoker.invokeExact(expression);
            } catch (Throwable throwable) {
                throw CallSiteLinker.pass(throwable);
            }
            return referencesCompositeAttributes;
        }
        /**
         * The varargs array is passed as a single Object[] argument, matching formatType's
         * (Object, Object[]) shape. An empty array is sent when no parameters are given.
         */
        private static String formatMessage(Object name, Object... params) {
            String format;
            CallSiteLinker linker = CallSiteLinker.cells.get(17);
            if (linker == null) {
                try {
                    MethodHandle bootstrap = DynamicValueExpressionMetadata.bootstrapValueHandle();

                    MethodType format1 = DynamicValueExpressionMetadata.formatType();
                    Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "-s940qi", format1);

                    linker = CallSiteLinker.keep(17, site, null);
                } catch (LinkageError error) {
                    linker = CallSiteLinker.keep(17, null, error);
                }
            }
            try {
                CallSite site = (CallSite) linker.get();
                MethodHandle invoker = site.getTarget();
                format = (String) invoker.invokeExact(name, params);
            } catch (Throwable throwable) {
                throw CallSiteLinker.pass(throwable);
            }
            return format;
        }
        private static MethodType formatType() {
            return MethodType.methodType(String.class, Object.class, Object[].class);
        }
        /**
         * Takes the TagAttribute as Object. The returned Location is handed to the
         * ContextualCompositeValueExpression wrapper.
         */
        private static Location getLocation(Object ta) {
            Location location;
            CallSiteLinker linker = CallSiteLinker.cells.get(18);
            if (linker == null) {
                try {
                    MethodHandle bootstrap = DynamicValueExpressionMetadata.bootstrapValueHandle();

                    MethodType location1 = DynamicValueExpressionMetadata.locationType();
                    Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "-19ha0qj", location1);

                    linker = CallSiteLinker.keep(18, site, null);
                } catch (LinkageError error) {
                    linker = CallSiteLinker.keep(18, null, error);
                }
            }
            try {
                CallSite site = (CallSite) linker.get();
                MethodHandle invoker = site.getTarget();
                location = (Location) invoker.invokeExact(ta);
            } catch (Throwable throwable) {
                throw CallSiteLinker.pass(throwable);
            }
            return location;
        }
        private static MethodType locationType() {
            return MethodType.methodType(Location.class, Object.class);
        }
        /**
         * The final step of applyMetadata. The arguments are passed in order: component, property
         * name and the TagValueExpression.
         */
        private static void setValueExpression(Object uiComponent, Object name, Object expression) {
            CallSiteLinker linker = CallSiteLinker.cells.get(19);
            if (linker == null) {
                try {
                    MethodHandle bootstrap = DynamicValueExpressionMetadata.bootstrapValueHandle();

                    MethodType setValueExpression = DynamicValueExpressionMetadata.setValueExpressionType();
                    Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "17mpv5j", setValueExpression);

                    linker = CallSiteLinker.keep(19, site, null);
                } catch (LinkageError error) {
                    linker = CallSiteLinker.keep(19, null, error);
                }
            }
            try {
                CallSite site = (CallSite) linker.get();
                MethodHandle invoker = site.getTarget();
                // With no cast and no assignment, the call's return type is void, which matches
                // setValueExpressionType.
                invoker.invokeExact(uiComponent, name, expression);
            } catch (Throwable throwable) {
                throw CallSiteLinker.pass(throwable);
            }
        }
        private static MethodType setValueExpressionType() {
            return MethodType.methodType(void.class, Object.class, Object.class, Object.class);
        }
    }

    // Bootstrap: resolves the target method by its base-32 id and binds it as a constant call site.
    private static Object Ch(Object lookup, Object name, Object cachedType) {
        // The same bootstrap logic as vt, serving the outer class's helpers through slot 1.
        try {
            // lets the catch clause name ClassNotFoundException
            if (false) {
                throw (ClassNotFoundException) null;
            }
            Method method = ReflectionBridge.findMethod(Integer.valueOf((String) name, 32));
            MethodHandle unreflect = ((MethodHandles.Lookup) lookup).unreflect(method);
            MethodHandle asType = unreflect.asType((MethodType) cachedType);
            return new ConstantCallSite(asType);
        } catch (ClassNotFoundException | IllegalAccessException e) {
            // The BootstrapMethodError reaches CallSiteLinker.site, which rethrows Errors
            // unchanged, so the helper caches it.
            throw new BootstrapMethodError(e);
        }

    }

    /**
     * It runs from the static initializer to build the pattern, and it is linked in slot 0 through
     * the Ch bootstrap.
     */
    private static Pattern compile(Object regex) {
        Pattern value;
        // Slots 0 to 4 belong to the outer class and 5 to 19 to the nested class. All of them
        // share the one cells array, so a new call site needs an unused index below 20.
        CallSiteLinker linker = CallSiteLinker.cells.get(0);
        if (linker == null) {
            try {
                MethodHandle bootstrap = CawExpressionRule.bootstrapHandle();

                MethodType compile = CawExpressionRule.compileType();
                Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "9advb6", compile);

                linker = CallSiteLinker.keep(0, site, null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(0, null, error);
            }
        }
        try {
            CallSite site = (CallSite) linker.get();
            MethodHandle invoker = site.getTarget();
            value = (Pattern) invoker.invokeExact(regex);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
        return value;
    }
    /**
     * Caches a handle to Ch in slot 1, and it is used by the five outer-class helpers.
     */
    private static MethodHandle bootstrapHandle() {
        MethodHandle value;
        CallSiteLinker linker = CallSiteLinker.cells.get(1);
        if (linker == null) {
            try {
                MethodHandle dropped = MethodHandles.lookup().findStatic(CawExpressionRule.class, "Ch", CawExpressionRule.bootstrapType());
                value = dropped;
                linker = CallSiteLinker.keep(1, value, null);
            } catch (ReflectiveOperationException exception) {
                linker = CallSiteLinker.keep(1, null, CallSiteLinker.failure(exception));
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(1, null, error);
            }
        }
        value = (MethodHandle) linker.get();
        return value;
    }
    private static MethodType bootstrapType() {
        return MethodType.methodType(Object.class, Object.class, Object.class, Object.class);
    }
    private static MethodType compileType() {
        return MethodType.methodType(Pattern.class, Object.class);
    }
    /**
     * It takes the Pattern and the attribute name, both as Object. The Matcher it returns feeds
     * matches and then group.
     */
    private static Matcher matcher(Object pattern, Object cs) {
        Matcher matcher;
        CallSiteLinker linker = CallSiteLinker.cells.get(2);
        if (linker == null) {
            try {
                MethodHandle bootstrap = CawExpressionRule.bootstrapHandle();

                MethodType matcher1 = CawExpressionRule.matcherType();
                Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "121jvb2", matcher1);

                linker = CallSiteLinker.keep(2, site, null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(2, null, error);
            }
        }
        try {
            CallSite site = (CallSite) linker.get();
            MethodHandle invoker = site.getTarget();
            matcher = (Matcher) invoker.invokeExact(pattern, cs);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
        return matcher;
    }
    private static MethodType matcherType() {
        return MethodType.methodType(Matcher.class, Object.class, Object.class);
    }
    /**
     * Slot 3. The boolean it returns decides whether applyRule builds metadata or returns null.
     */
    private static boolean matches(Object matcher) {
        boolean preparedCall;
        CallSiteLinker linker = CallSiteLinker.cells.get(3);
        if (linker == null) {
            try {
                MethodHandle bootstrap = CawExpressionRule.bootstrapHandle();

                MethodType matches = CawExpressionRule.matchesType();
                Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "-1k140kv", matches);

                linker = CallSiteLinker.keep(3, site, null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(3, null, error);
            }
        }
        try {
            CallSite site = (CallSite) linker.get();
            MethodHandle invoker = site.getTarget();
            preparedCall = (boolean) invoker.invokeExact(matcher);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
        return preparedCall;
    }
    private static MethodType matchesType() {
        return MethodType.methodType(boolean.class, Object.class);
    }
    /**
     * The group index stays a primitive int, so groupType declares int.class. An Object there
     * would make invokeExact fail on the type check.
     */
    private static String group(Object matcher, int group) {
        String replacement;
        CallSiteLinker linker = CallSiteLinker.cells.get(4);
        if (linker == null) {
            try {
                MethodHandle bootstrap = CawExpressionRule.bootstrapHandle();

                MethodType group1 = CawExpressionRule.groupType();
                Object site = CallSiteLinker.site(bootstrap, MethodHandles.lookup(), "1ju1vb7", group1);

                linker = CallSiteLinker.keep(4, site, null);
            } catch (LinkageError error) {
                linker = CallSiteLinker.keep(4, null, error);
            }
        }
        try {
            CallSite site = (CallSite) linker.get();
            MethodHandle invoker = site.getTarget();
            replacement = (String) invoker.invokeExact(matcher, group);
        } catch (Throwable throwable) {
            throw CallSiteLinker.pass(throwable);
        }
        return replacement;
    }
    private static MethodType groupType() {
        return MethodType.methodType(String.class, Object.class, int.class);
    }

    // Caches one linked value or linkage error per call-site slot.
    private static final class CallSiteLinker {

        /**
         * One cell for each call-site slot. AtomicReferenceArray lets threads publish a cell once
         * and read it without locks.
         */
        static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(20);

        /**
         * The CallSite or MethodHandle for the slot, or null when an error is stored instead.
         */
        final Object value;

        /**
         * It is non-null only when linking failed. get rethrows it on every access.
         */
        final LinkageError error;

        CallSiteLinker(Object value, LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Only the first store for a slot takes effect. Losers of a race get back the winner's
         * cell, so every thread uses the same result, even when it differs from what the loser
         * computed.
         */
        static CallSiteLinker keep(int site, Object value, LinkageError error) {
            cells.compareAndSet(site, null, new CallSiteLinker(value, error));
            return cells.get(site);
        }

        /**
         * It throws the stored error rather than returning null. A failed slot therefore fails the
         * same way each time.
         */
        Object get() {
            if (error != null) {
                throw error;
            }
            return value;
        }

        /**
         * info must be (lookup, name, type), because the bootstrap receives all three and position
         * 2 is read as the required type.
         */
        static Object site(MethodHandle bootstrapper, Object... info) {
            try {
                Object dropped = bootstrapper.invokeWithArguments(info);
                // The bootstrap's result must be a CallSite, since the helpers cast it to CallSite
                // later.
                if (!(dropped instanceof CallSite)) {
                    throw new ClassCastException();
                }
                Object requiredType = info[2];
                // An exact type check is needed, because a target of any other type would make the
                // helper's invokeExact throw on every call.
                if (!((CallSite) dropped).getTarget().type().equals(requiredType)) {
                    throw new WrongMethodTypeException();
                }
                return dropped;
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Requires a bootstrap whose first parameter is a Lookup and that takes at least two
         * parameters. Its result is then cast to the class in info[2].
         */
        static Object constant(MethodHandle bootstrapper, Object... info) {
            try {
                if (bootstrapper.type().parameterCount() < 2
                        || bootstrapper.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                // The identity handle for info[2] returns its argument unchanged. The generic
                // invoke converts the bootstrap result to that class, so a wrong type throws
                // ClassCastException.
                return MethodHandles.identity((Class<?>) info[2]).invoke(bootstrapper.invokeWithArguments(info));
            } catch (Error error) {
                throw error;
            } catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Maps a reflective exception to a LinkageError so it can be stored in a cell. For
         * example, a NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause
         * is that exception.
         */
        static LinkageError failure(ReflectiveOperationException cause) {
            // When the reflective exception already wraps a LinkageError, that inner error is
            // returned as it is.
            if (cause.getCause() instanceof LinkageError) {
                return (LinkageError) cause.getCause();
            }
            // The default covers every other exception type. The three checks below replace it for
            // access, missing-method and missing-field failures.
            LinkageError error = new IncompatibleClassChangeError(cause.getMessage());
            if (cause instanceof IllegalAccessException) {
                error = new IllegalAccessError(cause.getMessage());
            }
            if (cause instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(cause.getMessage());
            }
            if (cause instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(cause.getMessage());
            }
            // The new error's cause is the wrapped cause when there is one, and otherwise the
            // exception itself.
            error.initCause(cause.getCause() == null ? cause : cause.getCause());
            return error;
        }

        /**
         * The unchecked cast to T is erased, so any throwable, checked or not, leaves without
         * being wrapped. The RuntimeException return type lets callers write "throw pass(t)".
         */
        static <T extends Throwable> RuntimeException pass(Throwable exception) throws T {
            throw (T) exception;
        }
    }

}
