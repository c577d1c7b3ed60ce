/*
 * Handles a family of Facelets tags whose parent component may collect option objects. apply calls
 * ComponentHandlerListener hooks before and after its work. When the parent is an OptionContainer
 * whose optionAccept approves the tag name, apply may build an Option from the tag's attributes:
 * createOption builds it, resolveValue turns each attribute into an expression or a literal value,
 * and applyOption hands the result to the container and to ComponentDelegateListener hooks. Child
 * handlers run only if startOption returns true, and endOption is called in a finally block. Most
 * lookups go through private static helpers, each of which links a call site through the VW
 * bootstrap on first use and caches it, or its linkage error, in a numbered slot of
 * CallSiteLinkage.cells.
 */
package com.zaldator.ui.handler;

import com.zaldator.ui.application.JSFConfiguration;
import com.zaldator.ui.component.ComponentDelegateListener;
import com.zaldator.ui.component.ComponentHandlerListener;
import com.zaldator.ui.config.CawTagHandler;
import com.zaldator.ui.config.JsString;
import com.zaldator.ui.config.Option;
import com.zaldator.ui.config.OptionContainer;
import com.zaldator.ui.util.CawUI;
import com.sun.faces.facelets.tag.TagHandlerImpl;

import java.io.IOException;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.ExpressionFactory;
import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.event.FacesEvent;
import javax.faces.view.facelets.FaceletContext;
import javax.faces.view.facelets.FaceletHandler;
import javax.faces.view.facelets.Tag;
import javax.faces.view.facelets.TagAttribute;
import javax.faces.view.facelets.TagAttributes;
import javax.faces.view.facelets.TagConfig;
import javax.faces.view.facelets.TagException;

/**
 * One class is registered for every listed tag name. Behaviour per tag comes from the tag name
 * passed to optionAccept, startOption and endOption, and from the option name and attribute types
 * that the container reports for that tag.
 */
@CawTagHandler(tagName = {"option", "selectItemGroup", "selectItems", "selectItem", "buttonItem", "icon",
        "actionItem", "actionGroup", "actionStack", "actionMenu", "mask", "maxlength", "definition",
        "menuItem", "actionFacet", "function", "variable", "functions", "variables", "tableColumn",
        "columnGroup", "editOption", "formatOption", "editEvent", "actionButton", "tableAction",
        "editRule", "modelOption", "keyEvent", "param"})
public class OptionHandler extends TagHandlerImpl {


    public static Class[]	FACES_LISTENER_SIG;

    private static Class[]	FACES_LISTENER_ZEROARG_SIG;

    static {
        // resolveValue reads back the one-element FacesEvent array and the empty array stored
        // here, using the same numeric keys, as parameter-type lists for the method expressions it
        // builds. Class initialisation runs this block before any instance exists, so the arrays
        // are in place before the first apply call.
        ReflectionBridge.setStaticFieldValue(756481404, new Class[] {FacesEvent.class});
        ReflectionBridge.setStaticFieldValue(-1634534018, new Class[0]);
    }

    public OptionHandler(TagConfig config) {
        super(config);
    }

    // Runs the hooks in a fixed order: beforeApply for each listener; then, only for an accepting
    // OptionContainer, the optional option build, beforeChildrenApply, the child handler and
    // afterChildrenApply; and last afterApply. afterApply fires even when the parent rejects the
    // tag or is not an OptionContainer. It does not fire when an exception escapes the child
    // handler, because nothing here catches it.
    public void apply(FaceletContext ctx, UIComponent c) throws IOException {
        // A missing parent cannot hold options, so the tag fails at build time with a TagException
        // that carries the Tag read through ReflectionBridge for its location.
        if (c == null) {
            throw new TagException(((Tag) ReflectionBridge.getFieldValue(this, -433259366)),
                    "Parent UIComponent was null");
        }

        // Each lookup feeds the next: the FaceletContext goes in, and each result is passed to the
        // following helper down to the listener list. If any of these helpers fails to link, its
        // cached LinkageError surfaces here.
        FacesContext fc = findFacesContext(ctx);
        ExternalContext ec = findExternalContext(fc);
        JSFConfiguration configuration = findConfiguration(ec);
        List<ComponentHandlerListener> listeners = findHandlerListeners(configuration);

        // A null or empty list skips the loop. The same guard repeats before every hook group
        // below.
        if (listeners != null && listeners.size() > 0) {
            for (ComponentHandlerListener listener : listeners) {
                listener.beforeApply(ctx, this, c);
            }
        }

        // The mark id is computed once, so the same string reaches createOption, startOption and
        // endOption for this tag instance.
        String markId = getMarkId(ctx, c);
        boolean rendered = false;
        // The tag name drives optionAccept and is passed unchanged to startOption and endOption.
        String tagName = getTagName((Tag) ReflectionBridge.getFieldValue(this, -433259366));

        // A parent that is not an OptionContainer leaves rendered false, which skips all option
        // work and child processing. The OptionContainer casts below are reached only when this
        // instanceof test held.
        if (c instanceof OptionContainer) {
            rendered = ((OptionContainer) c).optionAccept(tagName);
        }

        if (rendered) {

            // Option building is gated separately from acceptance. When isOptionApplicable returns
            // false, no Option is created, but startOption and the children can still run.
            if (isOptionApplicable(c)) {

                Option option = createOption(ctx, (OptionContainer) c, markId);
                applyOption(ctx, (OptionContainer) c, option);

            }

            // If startOption returns false, the children and both child hooks are skipped.
            // endOption is not called in that case either, because the try block is never entered.
            if (((OptionContainer) c).startOption(ctx, tagName, markId, (Tag) ReflectionBridge.getFieldValue(this, -433259366))) {


                if (listeners != null && listeners.size() > 0) {
                    for (ComponentHandlerListener listener : listeners) {
                        listener.beforeChildrenApply(ctx, this, c);
                    }
                }

                // The finally block pairs endOption with a successful startOption even when the
                // child handler or an afterChildrenApply hook throws. The exception still
                // propagates, so afterApply is skipped in that case.
                try {
                    ((FaceletHandler) ReflectionBridge.getFieldValue(this, -2013463393)).apply(ctx, c);


                    if (listeners != null && listeners.size() > 0) {
                        for (ComponentHandlerListener listener : listeners) {
                            listener.afterChildrenApply(ctx, this, c);
                        }
                    }
                } finally {
                    ((OptionContainer) c).endOption(ctx, tagName, markId, (Tag) ReflectionBridge.getFieldValue(this, -433259366));
                }
            }
        }

        // Reached whenever nothing above threw, including the cases where the parent rejected the
        // tag.
        if (listeners != null && listeners.size() > 0) {
            for (ComponentHandlerListener listener : listeners) {
                listener.afterApply(ctx, this, c);
            }
        }
    }

    // Chooses the value form from the attribute and the container-reported type. When
    // isLiteralAttribute is false, the MethodExpression check is tried first, then the FacesEvent
    // check, and otherwise a ValueExpression of optionType is built. When it is true, the
    // attribute text becomes a JsString if the JsString check passes; otherwise the text is
    // evaluated against optionType. Both method-expression branches yield a two-element array: the
    // first element is built with no parameter types, the second with one.
    private Object resolveValue(FaceletContext ctx, TagAttribute attribute, Class<?> optionType) {

        readAttributeText(attribute);

        Object value = null;

        if (!isLiteralAttribute(attribute)) {
            // This branch wins when both checks would pass, because it is tested first. Its second
            // expression takes one FacesEvent parameter, read from the static array stored under
            // the key set in the static block.
            if (isMethodExpressionType(MethodExpression.class, optionType)) {
                value = new MethodExpression[] {
                        createNoArgMethodExpression(attribute, ctx, Object.class, (Class[]) ReflectionBridge.getStaticFieldValue(-1634534018)),
                        createListenerMethodExpression(attribute, ctx, Object.class, (Class[]) ReflectionBridge.getStaticFieldValue(756481404))};
            } else if (isFacesEventType(FacesEvent.class, optionType)) {
                // Here the one-argument expression takes optionType itself as its parameter type,
                // unlike the branch above, which uses FacesEvent.
                value = new MethodExpression[] {
                        createEventNoArgMethodExpression(attribute, ctx, Object.class, (Class[]) ReflectionBridge.getStaticFieldValue(-1634534018)),
                        createEventMethodExpression(attribute, ctx, Object.class, new Class[] {optionType})};
            } else {
                // Any other non-literal attribute is kept unevaluated as a ValueExpression.
                // createOption later stores such values apart from plain values.
                value = createValueExpression(attribute, ctx, optionType);
            }
        } else {

            // JsString targets take the literal text directly instead of going through expression
            // evaluation.
            if (isJsStringType(JsString.class, optionType)) {
                value = toJsString(getLiteralText(attribute));
            } else {

                // Any conversion of the text to optionType is left to evaluateExpression, and
                // whatever that call throws propagates out of apply.
                ExpressionFactory expressionFactory = getExpressionFactory(ctx);
                String expressionString = getExpressionText(attribute);
                value = evaluateExpression(expressionFactory, expressionString, optionType);
            }
        }

        return value;
    }

    // Builds one Option per tag occurrence, named from the tag, by walking the attributes once.
    // For each attribute it asks the container for a type, falling back to Object, and resolves
    // the value. It then files the value by whether the qualified name matches the static pattern.
    // Matching names go into a keyed property, possibly nested one level under the map name from
    // group 2. The rest are stored by qualified name, with their type recorded under the local
    // name. The mark id is stored last.
    private Option createOption(FaceletContext ctx, OptionContainer c, String markId) {
        Option option = new Option(getOptionName((Tag) ReflectionBridge.getFieldValue(this, -433259366)));

        for (TagAttribute attribute : (TagAttribute[]) getAttributeArray(getTagAttributes((Tag) ReflectionBridge.getFieldValue(this, -433259366)))) {

            // The type is looked up by the tag's namespace and the attribute's local name, so the
            // same local name in different namespaces can get different types.
            Class optionType = c.getOptionType(getTagNamespace((Tag) ReflectionBridge.getFieldValue(this, -433259366)), getAttributeLocalName(attribute));
            // When the container does not know the attribute it returns null, and Object.class is
            // used instead so resolveValue still has a type to test and convert against.
            if (optionType == null) {
                optionType = Object.class;
            }

            String attrQName = getAttributeQName(attribute);
            Object valueExpression = null;
            Object value = resolveValue(ctx, attribute, optionType);

            // Matching uses the qualified name, whereas the type lookup above used the local name.
            // Only groups 2 and 3 of the match are read.
            Matcher matcher = matchAttributeName((Pattern) ReflectionBridge.getStaticFieldValue(-988742330), attrQName);
            if (hasMatch(matcher)) {
                // The helpers receive group indices 2 and 3. A null map name sends the value
                // directly to putProperty under the key instead of into a sub-map.
                String groupMapName = getGroupMapName(matcher, 2);
                String groupKey = getGroupKey(matcher, 3);
                if (groupMapName != null) {

                    Map<String, Object> groupMap = (Map<String, Object>) getOptionProperty(option, (CawUI.CawFacesPropertyKeys) ReflectionBridge.getStaticFieldValue(1987116376));
                    Map<String, Object> map = null;
                    // The property map may not exist yet. In that case no sub-map is found, and a
                    // new HashMap is created and stored under the map name.
                    if (groupMap != null) {
                        map = (Map<String, Object>) groupMap.get(groupMapName);
                    }
                    if (map == null) {
                        map = new HashMap<>();
                        putNestedProperty(option, (CawUI.CawFacesPropertyKeys) ReflectionBridge.getStaticFieldValue(1987116376), groupMapName, map);
                    }

                    // A later attribute with the same map name and key replaces the earlier value,
                    // as Map.put does.
                    map.put(groupKey, value);

                } else {
                    // Uses the same property key as the nested case, but stores the value under
                    // the key itself through putProperty.
                    putProperty(option, (CawUI.CawFacesPropertyKeys) ReflectionBridge.getStaticFieldValue(1987116376), groupKey, value);
                }

            } else {

                // The resolved type is recorded under the local name before the value is stored,
                // so the type entry exists whichever form the value takes.
                putTypedProperty(option, (Option.PropertyKeys) ReflectionBridge.getStaticFieldValue(-2014184064), getAttributeLocalNameForOption(attribute), optionType);

                // ValueExpression values go under a separate property keyed by qualified name.
                // Plain values take the other path, and so do the MethodExpression arrays from
                // resolveValue, because an array is not a ValueExpression.
                if (value instanceof ValueExpression) {
                    putExpressionProperty(option, (Option.PropertyKeys) ReflectionBridge.getStaticFieldValue(881589639), attrQName, value);
                } else {
                    putOptionValue(option, attrQName, value);
                }
            }
        }

        // Stored after all attributes under the facelets MARK_ID key, so the Option carries the
        // same id that apply passes to startOption and endOption.
        putMarkId(option, "com.sun.faces.facelets.MARK_ID", markId);

        return option;
    }

    // The container receives the Option before any delegate listener is notified, so listeners run
    // after the container has applied it. The configuration comes from slots 42 and 41 rather than
    // from apply's lookup chain, and there is no ExternalContext step: findConfigurationFromFaces
    // is passed the FacesContext directly.
    private void applyOption(FaceletContext ctx, OptionContainer c, Option option) {
        c.applyOption(ctx, option);

        FacesContext fc = findFacesContextFromFaceletContext(ctx);
        JSFConfiguration configuration = findConfigurationFromFaces(fc);
        List<ComponentDelegateListener> listeners = findDelegateListeners(configuration);

        if (listeners != null && listeners.size() > 0) {
            for (ComponentDelegateListener listener : listeners) {
                // The parent is passed as a UIComponent, which holds because apply received it as
                // one.
                listener.onOptionApplied(ctx, (Tag) ReflectionBridge.getFieldValue(this, -433259366), (UIComponent) c, option);
            }
        }
    }

    // Exposes the protected TagHandler attribute lookup, so code holding this handler, such as the
    // listeners that receive it, can read attributes by name.
    public TagAttribute getTagAttribute(String name) {
        return super.getAttribute(name);
    }

    // Returns the same Tag value that apply and createOption read through ReflectionBridge.
    public Tag getTag() {
        return (Tag) ReflectionBridge.getFieldValue(this, -433259366);
    }

    // Combines the parent's MARK_ID attribute with a string read from this handler through
    // ReflectionBridge. getOrDefault passes an empty string when the parent has no MARK_ID entry,
    // so a missing entry never reaches appendValue as null.
    public String getMarkId(FaceletContext ctx, UIComponent c) {
        Map attrs = getComponentAttributes(c);

        StringBuilder builder = new StringBuilder();
        builder = appendValue(builder, attrs.getOrDefault("com.sun.faces.facelets.MARK_ID", ""));
        builder = appendString(builder, (String) ReflectionBridge.getFieldValue(this, 443743620));
        return buildMarkId(builder);
    }


    // Bootstrap method: resolves an encoded method reference into a constant call site.
    private static Object VW(Object _lookup,Object _string,Object _cls){
        // Only ClassNotFoundException and IllegalAccessException are turned into
        // BootstrapMethodError here. Other failures reach site, which wraps them the same way
        // unless they are Errors.
        try{
            if(false){
                throw (ClassNotFoundException)null;
            }
            // Parses the name string as a base-32 integer and looks the method up through
            // ReflectionBridge.findMethod. It then unreflects the method with the caller's Lookup
            // and adapts it to the requested type with asType, which throws
            // WrongMethodTypeException when the types cannot be adapted. A malformed string throws
            // NumberFormatException, which site wraps. The ConstantCallSite fixes each slot's
            // target once it is linked.
            return new ConstantCallSite (((MethodHandles.Lookup)_lookup).unreflect(ReflectionBridge.findMethod(Integer.valueOf((String)_string, 32))).asType((MethodType)_cls));
        }catch(ClassNotFoundException | IllegalAccessException _ex){
            throw new BootstrapMethodError(_ex);
        }
    }


// Slot 0, linked with type (Object)List on first use and reused afterwards. invokeExact requires
// the cast and argument to match that type exactly, so changing the return cast or parameter type
// fails at call time with WrongMethodTypeException.
@SuppressWarnings("unchecked")
private static java.util.List findHandlerListeners(Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(0);
    // A null slot means the helper has not been linked yet. Two threads may both link it, but keep
    // installs only the first result, and both threads use that one.
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"1c0bv0c",listType()), null);
        }catch(LinkageError _e){
            // A LinkageError from linking, including the BootstrapMethodError thrown by site, is
            // cached, so later calls rethrow it without linking again.
            _cls = CallSiteLinkage.keep(0, null, _e);
        }
    try{
        // get rethrows a cached error. Any Throwable from the target, checked or unchecked, leaves
        // unchanged through pass.
        return (java.util.List)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 1 caches the MethodHandle of VW with the three-Object signature from bootstrapType. Every
// other helper fetches it inside its own try block, so a failure here is cached in slot 1 and then
// also in each helper slot that tries to link.
private static java.lang.invoke.MethodHandle bootstrapHandle(){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(1);
    if(_cls == null)
    try{
        _cls = CallSiteLinkage.keep(1, java.lang.invoke.MethodHandles.lookup().findStatic(OptionHandler.class,"VW",bootstrapType()), null);
    }catch(ReflectiveOperationException _e){
        _cls = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(_e));
    }catch(LinkageError _e){
        _cls = CallSiteLinkage.keep(1, null, _e);
    }
    return (java.lang.invoke.MethodHandle)_cls.get();
}
// (Object,Object,Object)Object is both VW's lookup type and the call-site type of
// evaluateExpression, putOptionValue and putMarkId.
private static java.lang.invoke.MethodType bootstrapType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(Object.class,new Class<?>[]{Object.class,Object.class,Object.class});
    return _bt;
}
// Type of the single-argument helpers that return a List, used by slots 0 and 40.
private static java.lang.invoke.MethodType listType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(java.util.List.class,new Class<?>[]{Object.class});
    return _bt;
}
// Slot 2. Its name string differs from slot 41's, although both return JSFConfiguration from one
// Object argument.
private static JSFConfiguration findConfiguration(Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(2);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-dem0vj",configurationType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(2, null, _e);
        }
    try{
        return (JSFConfiguration)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Shared by slots 2 and 41.
private static java.lang.invoke.MethodType configurationType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(com.zaldator.ui.application.JSFConfiguration.class,new Class<?>[]{Object.class});
    return _bt;
}
// Slot 3, same link-once pattern. apply passes it the FacesContext obtained from slot 4.
private static ExternalContext findExternalContext(Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(3);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"ujnv0e",externalContextType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(3, null, _e);
        }
    try{
        return (ExternalContext)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static java.lang.invoke.MethodType externalContextType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(javax.faces.context.ExternalContext.class,new Class<?>[]{Object.class});
    return _bt;
}
// Slot 4. It links with the same name string and type as slot 42 but caches separately.
private static FacesContext findFacesContext(Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(4);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"hbrv9c",facesContextType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(4, null, _e);
        }
    try{
        return (FacesContext)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static java.lang.invoke.MethodType facesContextType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(javax.faces.context.FacesContext.class,new Class<?>[]{Object.class});
    return _bt;
}
// Slot 5. It shares its name string and type with slots 22 and 25; the three helpers differ in
// slot and in what their callers pass.
private static String getTagName(Object _tag){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(5);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"1qtfv4p",stringType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(5, null, _e);
        }
    try{
        return (String)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_tag);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// (Object)String is the most shared call-site type here, used by slots 5, 7, 18, 21, 22, 25, 26,
// 27, 36 and 43.
private static java.lang.invoke.MethodType stringType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(java.lang.String.class,new Class<?>[]{Object.class});
    return _bt;
}
// Slot 6. The primitive boolean cast makes invokeExact expect a boolean return, matching
// booleanType; a Boolean cast would fail at call time.
private static boolean isOptionApplicable(Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(6);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-131e0r8",booleanType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(6, null, _e);
        }
    try{
        return (boolean)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Used by slots 6, 8 and 29.
private static java.lang.invoke.MethodType booleanType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(boolean.class,new Class<?>[]{Object.class});
    return _bt;
}
// Slot 7, same name string and type as slots 18 and 21.
private static String readAttributeText(Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(7);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-ega0kt",stringType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(7, null, _e);
        }
    try{
        return (String)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 8. Its result alone splits resolveValue into the expression branch and the literal branch.
private static boolean isLiteralAttribute(Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(8);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-5le0lr",booleanType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(8, null, _e);
        }
    try{
        return (boolean)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 9: two Object arguments and a boolean result. resolveValue passes a fixed class first and
// optionType second. Slots 12 and 16 link with the same name string and type.
private static boolean isMethodExpressionType(Object _r,Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(9);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"1bcpv9r",objectPairBooleanType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(9, null, _e);
        }
    try{
        return (boolean)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_r,_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Used by slots 9, 12 and 16.
private static java.lang.invoke.MethodType objectPairBooleanType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(boolean.class,new Class<?>[]{Object.class,Object.class});
    return _bt;
}
// Slot 10 is one of four helpers (10, 11, 13 and 14) linked with the same name string and type.
// Because methodExpressionType declares the last parameter as Class[], the array must be typed
// Class[] here for invokeExact to match.
private static MethodExpression createNoArgMethodExpression(Object _attr,Object _ctx,Object _cawt,Class[] _cls){
    CallSiteLinkage _l = CallSiteLinkage.cells.get(10);
    if(_l == null)
        try{
            _l = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-tr40k3",methodExpressionType()), null);
        }catch(LinkageError _e){
            _l = CallSiteLinkage.keep(10, null, _e);
        }
    try{
        return (MethodExpression)((java.lang.invoke.CallSite)_l.get()).getTarget().invokeExact(_attr,_ctx,_cawt,_cls);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Three Object parameters and one Class[] parameter, returning MethodExpression.
private static java.lang.invoke.MethodType methodExpressionType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(MethodExpression.class,new Class<?>[]{Object.class,Object.class,Object.class,Class[].class});
    return _bt;
}
// Slot 11. resolveValue passes it the one-element FacesEvent parameter array.
private static MethodExpression createListenerMethodExpression(Object _attr,Object _ctx,Object _cawt,Class[] _cls){
    CallSiteLinkage _l = CallSiteLinkage.cells.get(11);
    if(_l == null)
        try{
            _l = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-tr40k3",methodExpressionType()), null);
        }catch(LinkageError _e){
            _l = CallSiteLinkage.keep(11, null, _e);
        }
    try{
        return (MethodExpression)((java.lang.invoke.CallSite)_l.get()).getTarget().invokeExact(_attr,_ctx,_cawt,_cls);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 12. resolveValue calls it only after the slot 9 check returned false.
private static boolean isFacesEventType(Object _r,Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(12);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"1bcpv9r",objectPairBooleanType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(12, null, _e);
        }
    try{
        return (boolean)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_r,_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 13. resolveValue uses it for the zero-parameter element of the FacesEvent-typed branch.
private static MethodExpression createEventNoArgMethodExpression(Object _attr,Object _ctx,Object _cawt,Class[] _cls){
    CallSiteLinkage _l = CallSiteLinkage.cells.get(13);
    if(_l == null)
        try{
            _l = CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-tr40k3",methodExpressionType()), null);
        }catch(LinkageError _e){
            _l = CallSiteLinkage.keep(13, null, _e);
        }
    try{
        return (MethodExpression)((java.lang.invoke.CallSite)_l.get()).getTarget().invokeExact(_attr,_ctx,_cawt,_cls);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 14. Its Class[] is built per call from optionType, so it is the only method-expression
// helper that does not receive one of the two static arrays.
private static MethodExpression createEventMethodExpression(Object _attr,Object _ctx,Object _cawt,Class[] _cls){
    CallSiteLinkage _l = CallSiteLinkage.cells.get(14);
    if(_l == null)
        try{
            _l = CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-tr40k3",methodExpressionType()), null);
        }catch(LinkageError _e){
            _l = CallSiteLinkage.keep(14, null, _e);
        }
    try{
        return (MethodExpression)((java.lang.invoke.CallSite)_l.get()).getTarget().invokeExact(_attr,_ctx,_cawt,_cls);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 15, with its own three-argument type returning ValueExpression. resolveValue passes
// optionType as the third argument.
private static ValueExpression createValueExpression(Object _attr,Object _ctx,Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(15);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-rpi0lp",valueExpressionType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(15, null, _e);
        }
    try{
        return (ValueExpression)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_attr,_ctx,_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static java.lang.invoke.MethodType valueExpressionType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(ValueExpression.class,new Class<?>[]{Object.class,Object.class,Object.class});
    return _bt;
}
// Slot 16, consulted only for literal attributes.
private static boolean isJsStringType(Object _r,Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(16);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(16, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"1bcpv9r",objectPairBooleanType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(16, null, _e);
        }
    try{
        return (boolean)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_r,_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 17 returns a JsString from one Object argument, which is the literal text in resolveValue.
private static JsString toJsString(Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(17);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(17, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-1c740jt",jsStringType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(17, null, _e);
        }
    try{
        return (JsString)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static java.lang.invoke.MethodType jsStringType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(com.zaldator.ui.config.JsString.class,new Class<?>[]{Object.class});
    return _bt;
}
// Slot 18, same name string and type as slots 7 and 21.
private static String getLiteralText(Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(18);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(18, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-ega0kt",stringType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(18, null, _e);
        }
    try{
        return (String)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 19 reuses the three-Object type from bootstrapType with its own name string. resolveValue
// passes the factory, the text and optionType, in that order.
private static Object evaluateExpression(Object _factory,Object _text,Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(19);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(19, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"1hppv06",bootstrapType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(19, null, _e);
        }
    try{
        return (Object)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_factory,_text,_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 20. resolveValue passes it the FaceletContext.
private static ExpressionFactory getExpressionFactory(Object _ctx){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(20);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(20, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"1v2nv07",expressionFactoryType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(20, null, _e);
        }
    try{
        return (ExpressionFactory)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_ctx);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static java.lang.invoke.MethodType expressionFactoryType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(ExpressionFactory.class,new Class<?>[]{Object.class});
    return _bt;
}
// Slot 21, the third helper with the name string and type of slot 7.
private static String getExpressionText(Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(21);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(21, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-ega0kt",stringType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(21, null, _e);
        }
    try{
        return (String)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 22. createOption passes it the Tag to name the new Option.
private static String getOptionName(Object _t){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(22);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(22, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"1qtfv4p",stringType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(22, null, _e);
        }
    try{
        return (String)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_t);
    }catch(Throwable _t1){
        throw CallSiteLinkage.pass(_t1);
    }
}
// Slot 23 is typed (Object)Object, so createOption casts the result to TagAttribute[]; a result of
// any other type fails there with ClassCastException.
private static Object getAttributeArray(Object _attrs){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(23);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(23, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-1nnk0la",objectType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(23, null, _e);
        }
    try{
        return (Object)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_attrs);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static java.lang.invoke.MethodType objectType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(Object.class,new Class<?>[]{Object.class});
    return _bt;
}
// Slot 24 returns TagAttributes from the Tag. createOption hands the result to slot 23.
private static TagAttributes getTagAttributes(Object _t){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(24);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(24, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"1f4lvan",tagAttributesType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(24, null, _e);
        }
    try{
        return (TagAttributes)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_t);
    }catch(Throwable _t1){
        throw CallSiteLinkage.pass(_t1);
    }
}
private static java.lang.invoke.MethodType tagAttributesType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(javax.faces.view.facelets.TagAttributes.class,new Class<?>[]{Object.class});
    return _bt;
}
// Slot 25. createOption calls it once per attribute, each time with the same Tag.
private static String getTagNamespace(Object _t){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(25);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(25, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"1qtfv4p",stringType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(25, null, _e);
        }
    try{
        return (String)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_t);
    }catch(Throwable _t1){
        throw CallSiteLinkage.pass(_t1);
    }
}
// Slots 26, 27 and 36 link with the same name string and type. createOption passes each of them
// the current attribute.
private static String getAttributeLocalName(Object _attr){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(26);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(26, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-7um0lb",stringType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(26, null, _e);
        }
    try{
        return (String)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_attr);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 27. createOption uses its result both for pattern matching and as a storage key.
private static String getAttributeQName(Object _attr){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(27);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(27, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-7um0lb",stringType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(27, null, _e);
        }
    try{
        return (String)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_attr);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 28 takes the static Pattern, read through ReflectionBridge, and the qualified name, and
// returns a Matcher.
private static java.util.regex.Matcher matchAttributeName(Object _pattern,Object _input){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(28);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(28, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"121jvb2",matcherType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(28, null, _e);
        }
    try{
        return (java.util.regex.Matcher)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_pattern,_input);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static java.lang.invoke.MethodType matcherType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(java.util.regex.Matcher.class,new Class<?>[]{Object.class,Object.class});
    return _bt;
}
// Slot 29. createOption reads groups from the Matcher only after this returns true.
private static boolean hasMatch(Object _m){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(29);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(29, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-1k140kv",booleanType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(29, null, _e);
        }
    try{
        return (boolean)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_m);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 30. The int parameter is primitive in both the helper and stringIntType, so invokeExact
// matches. Slot 31 links with the same name string and type.
private static String getGroupMapName(Object _m,int _group){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(30);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(30, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"1ju1vb7",stringIntType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(30, null, _e);
        }
    try{
        return (String)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_m,_group);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static java.lang.invoke.MethodType stringIntType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(java.lang.String.class,new Class<?>[]{Object.class,int.class});
    return _bt;
}
private static String getGroupKey(Object _m,int _group){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(31);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(31, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"1ju1vb7",stringIntType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(31, null, _e);
        }
    try{
        return (String)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_m,_group);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 32 returns the stored property as Object. createOption casts it to a Map, so a stored value
// of another type fails there with ClassCastException.
private static Object getOptionProperty(Object _opt,Object _key){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(32);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(32, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-1l580ju",objectPairType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(32, null, _e);
        }
    try{
        return (Object)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_opt,_key);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static java.lang.invoke.MethodType objectPairType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(Object.class,new Class<?>[]{Object.class,Object.class});
    return _bt;
}
// Slots 33, 34, 35 and 37 link with the same name string and four-Object type; the four put
// helpers differ only in slot and arguments.
private static Object putNestedProperty(Object _opt,Object _key,Object _groupName,Object _map){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(33);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(33, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"benvc1",quadObjectType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(33, null, _e);
        }
    try{
        return (Object)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_opt,_key,_groupName,_map);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static java.lang.invoke.MethodType quadObjectType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(Object.class,new Class<?>[]{Object.class,Object.class,Object.class,Object.class});
    return _bt;
}
private static Object putProperty(Object _opt,Object _key,Object _actualName,Object _value){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(34);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(34, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"benvc1",quadObjectType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(34, null, _e);
        }
    try{
        return (Object)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_opt,_key,_actualName,_value);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static Object putTypedProperty(Object _opt,Object _key,Object _actualName,Object _optionType){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(35);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(35, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"benvc1",quadObjectType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(35, null, _e);
        }
    try{
        return (Object)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_opt,_key,_actualName,_optionType);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static String getAttributeLocalNameForOption(Object _attr){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(36);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(36, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-7um0lb",stringType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(36, null, _e);
        }
    try{
        return (String)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_attr);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static Object putExpressionProperty(Object _opt,Object _key,Object _attr,Object _value){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(37);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(37, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"benvc1",quadObjectType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(37, null, _e);
        }
    try{
        return (Object)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_opt,_key,_attr,_value);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slots 38 and 39 share a name string and use the three-Object type. createOption uses slot 38 for
// each non-expression value and slot 39 once for the mark id.
private static Object putOptionValue(Object _opt,Object _attr,Object _value){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(38);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(38, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-pns0jq",bootstrapType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(38, null, _e);
        }
    try{
        return (Object)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_opt,_attr,_value);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static Object putMarkId(Object _opt,Object _key,Object _markId){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(39);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(39, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-pns0jq",bootstrapType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(39, null, _e);
        }
    try{
        return (Object)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_opt,_key,_markId);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 40, used only by applyOption. Its name string differs from slot 0's.
private static java.util.List findDelegateListeners(Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(40);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(40, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-1g3k0mp",listType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(40, null, _e);
        }
    try{
        return (java.util.List)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 41. applyOption passes it a FacesContext, not an ExternalContext.
private static JSFConfiguration findConfigurationFromFaces(Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(41);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(41, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"14dtv90",configurationType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(41, null, _e);
        }
    try{
        return (JSFConfiguration)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 42, linked separately from slot 4.
private static FacesContext findFacesContextFromFaceletContext(Object _cawt){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(42);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(42, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"hbrv9c",facesContextType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(42, null, _e);
        }
    try{
        return (FacesContext)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_cawt);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 43 turns the builder into the mark id that getMarkId returns.
private static String buildMarkId(Object _b){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(43);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(43, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-1pok0m9",stringType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(43, null, _e);
        }
    try{
        return (String)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_b);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 44. Slots 44 and 45 both use the (Object,Object)StringBuilder type but with different name
// strings. getMarkId rebinds builder to each returned StringBuilder.
private static StringBuilder appendString(Object _b,Object _id){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(44);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(44, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-btu0mg",stringBuilderType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(44, null, _e);
        }
    try{
        return (StringBuilder)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_b,_id);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static java.lang.invoke.MethodType stringBuilderType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(java.lang.StringBuilder.class,new Class<?>[]{Object.class,Object.class});
    return _bt;
}
private static StringBuilder appendValue(Object _b,Object _value){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(45);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(45, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"hdvvc5",stringBuilderType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(45, null, _e);
        }
    try{
        return (StringBuilder)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_b,_value);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
// Slot 46 is the last index, because cells has length 47; adding a helper needs a larger array.
private static java.util.Map getComponentAttributes(Object _c){
    CallSiteLinkage _cls = CallSiteLinkage.cells.get(46);
    if(_cls == null)
        try{
            _cls = CallSiteLinkage.keep(46, CallSiteLinkage.site(bootstrapHandle(), java.lang.invoke.MethodHandles.lookup(),"-12uo0kr",mapType()), null);
        }catch(LinkageError _e){
            _cls = CallSiteLinkage.keep(46, null, _e);
        }
    try{
        return (java.util.Map)((java.lang.invoke.CallSite)_cls.get()).getTarget().invokeExact(_c);
    }catch(Throwable _t){
        throw CallSiteLinkage.pass(_t);
    }
}
private static java.lang.invoke.MethodType mapType(){
    final java.lang.invoke.MethodType	_bt= java.lang.invoke.MethodType.methodType(java.util.Map.class,new Class<?>[]{Object.class});
    return _bt;
}
// Per-slot cache of lazily linked call sites or the linkage error they failed with.
private static final class CallSiteLinkage{
    /**
     * One entry per helper slot, from 0 to 46. Each helper hard-codes its index, so two helpers
     * sharing an index would share whichever entry was stored first, and the other would then fail
     * at invokeExact if its type differs.
     */
    static final java.util.concurrent.atomic.AtomicReferenceArray<CallSiteLinkage> cells = new java.util.concurrent.atomic.AtomicReferenceArray<>(47);
    /**
     * Holds the linked CallSite or MethodHandle, or null when error is set.
     */
    final Object value;
    final LinkageError	error;

    CallSiteLinkage(Object _value,LinkageError _error){
        value = _value;
        error = _error;
    }
    /**
     * compareAndSet installs only into an empty slot, so the first entry stored, success or error,
     * stays for good. The method returns that entry, which may not be the one this caller built.
     * Example: two threads link slot 5 at once and each builds a site; both receive whichever was
     * stored first.
     */
    static CallSiteLinkage keep(int _index,Object _value, LinkageError	_error){
        cells.compareAndSet(_index, null, new CallSiteLinkage(_value,_error));
        return cells.get(_index);
    }
    /**
     * Once linking has failed, throws the same cached LinkageError instance on every call.
     */
    Object get(){
        if(error!=null) throw error;
        return value;
    }
    /**
     * Calls the bootstrap with the lookup, the name and the type, and accepts only a CallSite
     * whose target type equals _args[2]. Otherwise, or on any non-Error Throwable, it throws
     * BootstrapMethodError. Errors, including the BootstrapMethodError from VW, pass through
     * unchanged; callers catch them as LinkageError and cache them.
     */
    static Object site(java.lang.invoke.MethodHandle _bootstrap,Object... _args){
       try{
           final	Object _cs= _bootstrap.invokeWithArguments(_args);
           if(!(_cs instanceof java.lang.invoke.CallSite)) throw new ClassCastException();
           final	java.lang.invoke.CallSite _site = (java.lang.invoke.CallSite)_cs;
           if(!_site.getTarget().type().equals(_args[2])) throw new WrongMethodTypeException();
		   return _cs;
       }catch(Error _e){
           throw _e;
       }catch(Throwable _t){
            throw new BootstrapMethodError(_t);
       }
    }
	static Object constant(java.lang.invoke.MethodHandle _bootstrap,Object... _args){
		try{
            if(_bootstrap.type().parameterCount()<2 || _bootstrap.type().parameterType(0)!=java.lang.invoke.MethodHandles.Lookup.class)
                throw new BootstrapMethodError();
			return java.lang.invoke.MethodHandles.identity((Class<?>)_args[2]).invoke(_bootstrap.invokeWithArguments(_args));
		}catch(Error _e){
			throw _e;
		}catch(Throwable _t){
			throw new BootstrapMethodError(_t);
		}
	}
	/**
	 * Maps a reflective failure to a LinkageError for caching. A LinkageError cause is returned as
	 * it is. Otherwise IllegalAccessException becomes IllegalAccessError, NoSuchMethodException
	 * becomes NoSuchMethodError, NoSuchFieldException becomes NoSuchFieldError, and anything else
	 * becomes IncompatibleClassChangeError. Example: a NoSuchMethodException with no cause yields
	 * a NoSuchMethodError whose cause is that exception.
	 */
	static LinkageError failure(ReflectiveOperationException _e){
		if(_e.getCause() instanceof LinkageError) return (LinkageError)_e.getCause();
		LinkageError	_r= new IncompatibleClassChangeError(_e.getMessage());
		if(_e instanceof IllegalAccessException) _r = new IllegalAccessError(_e.getMessage());
		if(_e instanceof NoSuchMethodException) _r = new NoSuchMethodError(_e.getMessage());
		if(_e instanceof NoSuchFieldException) _r = new NoSuchFieldError(_e.getMessage());
		_r.initCause(_e.getCause()==null? _e : _e.getCause());
		return _r;
	}
    /**
     * Rethrows any Throwable without wrapping, checked ones included, through an unchecked cast to
     * T. It never returns; its RuntimeException return type only lets callers write throw pass(t).
     */
    @SuppressWarnings("unchecked")
	static <T extends Throwable> RuntimeException pass(Throwable _t) throws T{ throw (T)_t; }
}

}
