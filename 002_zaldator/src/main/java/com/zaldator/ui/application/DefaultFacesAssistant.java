/*
 * Collects UI instructions for a JavaServer Faces request: callback parameters, scripts to run,
 * partial-update targets, a form-update marker, and text to prepend or append to partial
 * responses. All of this lives in one private attributes map, with each entry created on first
 * use. The public methods read and change that map. They reach the FacesContext, its partial view
 * context and its maps only through private static helpers. Each helper links a method handle on
 * its first call through CallSiteLinkage and the bootstrap method Ah, caches it in its own cell,
 * then calls it with invokeExact. The constructor reads the cawfaces.ajaxUpdate and user-agent
 * entries to record an incoming partial update and set the client.
 */
package com.zaldator.ui.application;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.component.UIComponent;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.faces.context.PartialViewContext;

/**
 * Instances are made per FacesContext and keep their state in attributes, while the linked call
 * sites held by CallSiteLinkage are static and shared by every instance.
 */
public class DefaultFacesAssistant extends FacesAssistant {

  /**
   * The context given to the constructor; each instance method passes it to the linked lookups,
   * except handleFacesMessage, which fetches a context of its own.
   */
  private FacesContext context;
  /**
   * Per-instance store for all collected output, keyed by the *_KEY constants; entries are created
   * on first use, so a key is absent until something is added or requested.
   */
  private Map<Object, Object> attributes;
  /**
   * Static and set once in the static initializer, so all instances in the JVM share one
   * DefaultMessageHandler.
   */
  private static MessageHandler messageHandler;

  /**
   * Keys into attributes: CALLBACK_PARAMS holds a map, EXECUTE_SCRIPT a list, PARTIAL_UPDATE a map
   * from source id to update id, and the two response keys hold maps from source to lists of
   * parts.
   */
  private static final String CALLBACK_PARAMS_KEY = "CALLBACK_PARAMS";
  private static final String EXECUTE_SCRIPT_KEY = "EXECUTE_SCRIPT";
  private static final String PARTIAL_UPDATE_KEY = "PARTIAL_UPDATE";
  /**
   * Protected, unlike the other keys; its entry holds the form-update string itself rather than a
   * collection.
   */
  protected static final String FORM_UPDATE_KEY = "FORM_UPDATE_KEY";
  private static final String APPEND_RESPONSE_KEY = "APPEND_RESPONSE";
  private static final String PREPEND_RESPONSE_KEY = "PREPEND_RESPONSE";

  static {
    messageHandler = new DefaultMessageHandler();
  }

  /**
   * If cawfaces.ajaxUpdate is present and the linked check on it returns false, the value is
   * recorded against the javax.faces.source entry through addPartialUpdate. This lets
   * isPartialUpdate and getParitalUpdateId find it later for that source.
   */
  public DefaultFacesAssistant(FacesContext context) {
    this.context = context;
    attributes = new HashMap<Object, Object>();
    String ajaxUpdate = (String) getRequestParameterMap(context).get("cawfaces.ajaxUpdate");
    if( ajaxUpdate != null && !isValidUpdateTarget(ajaxUpdate) ) {
      String source = (String) getSourceParameterMap(context).get("javax.faces.source");
      addPartialUpdate(source, ajaxUpdate);
    }
    // Map.get gives null when the header map has no user-agent entry, and that null is handed to
    // WebClient unchanged.
    setClient(new WebClient((String) getRequestHeaderMap(getExternalContext(context)).get("user-agent")));
  }

  @Override
  public void update(String id) {
    getRenderIds(getPartialViewContextForRender(context)).add(id);
    // Dropping the id from the partial-update map means a component requested in full no longer
    // reports a partial update through isPartialUpdate or getParitalUpdateId.
    getPartialUpdate().remove(id);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Map<String, Object> getCallbackParams() {
    // The map is made and stored on the first call, so every later caller gets and changes the
    // same instance for the life of this assistant.
    if(attributes.get(CALLBACK_PARAMS_KEY) == null)
      attributes.put(CALLBACK_PARAMS_KEY, new HashMap<String, Object>());
    return (Map<String, Object>) attributes.get(CALLBACK_PARAMS_KEY);
  }

  @SuppressWarnings("unchecked")
  @Override
  public Map<String, String> getPartialUpdate() {
    // Same lazy creation as the callback map; addPartialUpdate and update both change this one
    // map.
    if(attributes.get(PARTIAL_UPDATE_KEY) == null)
      attributes.put(PARTIAL_UPDATE_KEY, new HashMap<String, String>());
    return (Map<String, String>) attributes.get(PARTIAL_UPDATE_KEY);
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<String> getScriptsToExecute() {
    // Lazily created list; execute appends to it, so scripts keep call order.
    if(attributes.get(EXECUTE_SCRIPT_KEY) == null)
      attributes.put(EXECUTE_SCRIPT_KEY, new ArrayList<String>());
    return (List<String>) attributes.get(EXECUTE_SCRIPT_KEY);
  }

  @Override
  public boolean isAjaxRequest() {
    // Reads the flag through cell 8 on the context from cell 9 on each call; nothing is cached in
    // this instance.
    return isPartialAjax(getPartialViewContextForAjax(context));
  }

  @Override
  public void addCallbackParam(String name, Object value) {
    // A null value is stored under its name rather than skipped, so the name still shows in the
    // map's keys; HashMap accepts null values.
    if(value == null) {
      getCallbackParams().put(name, value);
      return;
    }
    // Only String values go through the escape chain; toText supplies the text that the first step
    // works on.
    if(value instanceof String) {
      // The escapes run innermost first, starting with &. If & were escaped later, it would also
      // hit the & in the entities already added. For example, a<b becomes a&lt;b and not
      // a&amp;lt;b. The last step turns each &quot; into &#92;&quot;, so a value "x" ends up as
      // &#92;&quot;x&#92;&quot;.
      String string = replaceEscapedQuote(replaceQuote(replaceApostrophe(replaceGreaterThan(replaceLessThan(
          replaceAmpersand(toText(value), "&", "&amp;"), "<", "&lt;"), ">", "&gt;"), "'", "&apos;"), "\"", "&quot;"),
          "&quot;", "&#92;&quot;");
      getCallbackParams().put(name, string);
    } else {
      // Any non-String value, such as a number or a map, is stored as given without escaping.
      getCallbackParams().put(name, value);
    }
  }

  @Override
  public void execute(String script) {
    // Duplicates are kept, so adding the same script twice stores it twice.
    getScriptsToExecute().add(script);
  }

  @Override
  public void addPartialUpdate(String source, String updateId) {
    // An existing non-null entry is just overwritten; the render ids are not touched again, since
    // the source was added to them when the entry was first made.
    if(getPartialUpdate().get(source) != null) {
      getPartialUpdate().put(source, updateId);
    } else if(!getRenderIdsToCheck(partialViewToCheck(context)).contains(source)) {
      getRenderIdsToAdd(partialViewToAdd(context)).add(source);
      getPartialUpdate().put(source, updateId);
    }
  }

  @Override
  public boolean isPartialUpdate(UIComponent component) {
    String clientId = clientIdForUpdate(component, context);
    // Both conditions must hold. The client id must have a recorded entry, and it must match the
    // com.zaldator.faces.updating request attribute, which may be absent.
    return getPartialUpdate().containsKey(clientId) &&
           isUpdatingMatch(clientId, getAttributeMap(context).get("com.zaldator.faces.updating"));
  }

  @Override
  public String getParitalUpdateId(UIComponent component) {
    // Returns null when the component's client id has no entry, including after update removed it.
    return getPartialUpdate().get(clientIdForLookup(component, context));
  }

  @Override
  public void setRenderAll(boolean renderAll) {
    // The flag is kept only in the partial view context, so isRenderAll reads back whatever was
    // set here.
    setRenderAll(partialViewOfRenderAll(context), renderAll);
  }

  @Override
  public boolean isRenderAll() {
    return isRenderAll(partialViewOfRenderFlag(context));
  }

  @Override
  public boolean isFormUpdate() {
    // Key presence matches a non-null value, because setFormUpdate removes the key on null instead
    // of storing null.
    return attributes.containsKey(FORM_UPDATE_KEY);
  }

  @Override
  public void setFormUpdate(String formUpdate) {
    if(formUpdate != null)
      attributes.put(FORM_UPDATE_KEY, formUpdate);
    else
      attributes.remove(FORM_UPDATE_KEY);
  }

  @Override
  public String getFormUpdate() {
    return (String) attributes.get(FORM_UPDATE_KEY);
  }

  @Override
  public void handleFacesMessage() {
    // Superclass handling runs first. The shared handler then gets a context and a message list,
    // each fetched through a no-argument linked lookup rather than from the context stored in this
    // instance.
    super.handleFacesMessage();
    messageHandler.handleMessage(currentFacesContext(), getMessageList(currentFacesContextForList()));
  }

  @Override
  public void prependPartialResponse(String source, String response) {
    // Prepend and append both add to the end of their own list; the two differ only in which map
    // holds the list, so parts come out in the order they were added.
    List<String> list = getParitalResponse(source, false, true);
    list.add(response);
  }

  @Override
  public void appendPartialResponse(String source, String response) {
    // Uses the append map; a null source is filed under DocumentRoot by the lookup.
    List<String> list = getParitalResponse(source, true, true);
    list.add(response);
  }
  
  @Override
  public String getPrependParitialResponse(String source) {
    List<String> list = getParitalResponse(source, false);
    // An empty string covers both a missing prepend map and a missing list for this source, since
    // the non-creating lookup returns null in both cases.
    if(list == null || list.isEmpty()) return "";
    StringBuilder builder = new StringBuilder();
    for (String e : list) {
      // Each part is followed by a newline, including the last: parts "a" and "b" give "a\nb\n".
      appendPrependLine(appendPrependPart(builder, e), '\n');
    }
    return prependBuilderToString(builder);
  }
  
  @Override
  public String getAppendPartialResponse(String source) {
    List<String> list = getParitalResponse(source, true);
    // Same join as the prepend side but over the append map, so the two outputs never share parts.
    if(list == null || list.isEmpty()) return "";
    StringBuilder builder = new StringBuilder();
    for (String e : list) {
      appendAppendLine(appendAppendPart(builder, e), '\n');
    }
    return appendBuilderToString(builder);
  }
  
  @SuppressWarnings("unchecked")
  private List<String> getParitalResponse(String source, boolean append) {
    // Passes create=false, so a read never adds an empty map or list to attributes.
    return getParitalResponse(source, append, false);
  }
  
  private List<String> getParitalResponse(String source, boolean append, boolean create) {
    // The flag picks one of two maps, each from source key to its list of response parts.
    String responseKey = append? APPEND_RESPONSE_KEY: PREPEND_RESPONSE_KEY;
    Map<String, List<String>> map = (Map<String, List<String>>) attributes.get(responseKey);
    if(map == null) {
      // Without create, a missing map yields null rather than an empty list, and callers treat
      // that as nothing to write.
      if(!create) return null;
      map = new HashMap<String, List<String>>();
      attributes.put(responseKey, map);
    }
    if(source == null) {
      // A null source is filed under the literal key DocumentRoot, so null and "DocumentRoot"
      // share one list.
      source = "DocumentRoot";
    }
    
    List<String> list = map.get(source);
    if(list == null) {
      // The same rule applies at the list level: a map that exists but lacks this source still
      // gives null when create is false.
      if(!create) return null;
      list = new ArrayList<String>();
      map.put(source, list);
    }
    return list;
  }

  // Bootstrap for the indirect call sites below; looked up by name in bootstrapHandle().
  private static Object Ah(Object lookup, Object id, Object type) {
    // Takes the lookup, the id string and the requested MethodType, all typed as Object, because
    // bootstrapHandle finds this method by a three-Object signature.
    try {
      CallSite callSite;
      if(false) {
        throw (ClassNotFoundException)null;
      } else {
        // The id is parsed as a base-32 integer and given to ReflectionHelper.findMethod. The
        // Method found is unreflected with the caller's lookup and adapted with asType to the
        // requested type. It is then wrapped in a ConstantCallSite, so its target never changes
        // after linking.
        callSite = new ConstantCallSite(((MethodHandles.Lookup)lookup).unreflect(ReflectionHelper.findMethod(Integer.valueOf((String)id, 32))).asType((MethodType)type));
        return callSite;
      }
    } catch (ClassNotFoundException | IllegalAccessException e) {
      throw new BootstrapMethodError(e);
    }
  }

  /**
   * Links cell 0 on first use, passing the id and mapOfObjectType to site, which runs Ah and
   * checks the result. A LinkageError is stored in place of a call site, so every later call
   * rethrows it without trying to link again.
   */
  private static Map getRequestParameterMap(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(0);
    if(linked == null) {
      try {
        // keep stores only into an empty cell; if two threads link at once, both end up using
        // whichever entry was stored first.
        linked = CallSiteLinkage.keep(0, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1lmrpa9", mapOfObjectType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(0, null, error);
      }
    }

    try {
      // invokeExact needs the call's static type to equal the site type exactly. Here an Object
      // argument and a Map cast give (Object)Map, as in mapOfObjectType. Typing the parameter as
      // FacesContext or dropping the cast would fail with WrongMethodTypeException.
      return (Map)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      // pass rethrows whatever the target threw, checked or not, without wrapping it.
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 1 holds the handle to Ah, found by name and by bootstrapType; renaming Ah or changing its
   * parameters makes this lookup fail, and every site's linking fails with it.
   */
  private static MethodHandle bootstrapHandle() {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(1);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(DefaultFacesAssistant.class, "Ah", bootstrapType()), (LinkageError)null);
      } catch (ReflectiveOperationException error) {
        // failure turns the reflective exception into the matching LinkageError, so get() can
        // rethrow it on each use.
        linked = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(error));
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(1, null, error);
      }
    }

    // Throws the stored error if the lookup of Ah failed.
    return (MethodHandle)linked.get();
  }

  private static MethodType bootstrapType() {
    // Must equal Ah's declared signature, three Object parameters and an Object result, or
    // findStatic fails.
    Class[] parameters = new Class[]{Object.class, Object.class, Object.class};
    return MethodType.methodType(Object.class, parameters);
  }

  private static MethodType mapOfObjectType() {
    // Shared by the four Map-returning sites in cells 0, 3, 4 and 23.
    Class[] parameters = new Class[]{Object.class};
    return MethodType.methodType(Map.class, parameters);
  }

  /**
   * Cell 2; the constructor passes it the raw cawfaces.ajaxUpdate string, and the boolean cast
   * gives the (Object)boolean call type.
   */
  private static boolean isValidUpdateTarget(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(2);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(2, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1033lu6", booleanOfObjectType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(2, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Used by cells 2, 8 and 27; Boolean.TYPE is the primitive, matching the (boolean) casts at
   * those calls.
   */
  private static MethodType booleanOfObjectType() {
    Class[] parameters = new Class[]{Object.class};
    return MethodType.methodType(Boolean.TYPE, parameters);
  }

  /**
   * Links the same id as cell 0 but in its own cell 3, so it is linked and cached separately; the
   * constructor passes it the same context.
   */
  private static Map getSourceParameterMap(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(3);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(3, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1lmrpa9", mapOfObjectType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(3, null, error);
      }
    }

    try {
      return (Map)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 4; the constructor gives it the ExternalContext from cell 5 and reads user-agent from the
   * map it returns.
   */
  private static Map getRequestHeaderMap(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(4);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(4, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "panlvd", mapOfObjectType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(4, null, error);
      }
    }

    try {
      return (Map)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 5; its ExternalContext cast gives the type built by externalContextType.
   */
  private static ExternalContext getExternalContext(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(5);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(5, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-hne6il", externalContextType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(5, null, error);
      }
    }

    try {
      return (ExternalContext)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  private static MethodType externalContextType() {
    Class[] parameters = new Class[]{Object.class};
    return MethodType.methodType(ExternalContext.class, parameters);
  }

  /**
   * Cell 6; update adds the id straight into the collection this returns.
   */
  private static Collection getRenderIds(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(6);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(6, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1jp8a0h", collectionType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(6, null, error);
      }
    }

    try {
      return (Collection)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Shared by cells 6, 17 and 19.
   */
  private static MethodType collectionType() {
    Class[] parameters = new Class[]{Object.class};
    return MethodType.methodType(Collection.class, parameters);
  }

  /**
   * Cell 7. Cells 9, 18, 20, 26 and 28 link the same id with the same type, each cached in its own
   * cell.
   */
  private static PartialViewContext getPartialViewContextForRender(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(7);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(7, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1qp46mq", partialViewContextType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(7, null, error);
      }
    }

    try {
      return (PartialViewContext)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * One Object parameter and a PartialViewContext result, used by the six partial view context
   * sites.
   */
  private static MethodType partialViewContextType() {
    Class[] parameters = new Class[]{Object.class};
    return MethodType.methodType(PartialViewContext.class, parameters);
  }

  /**
   * Cell 8; isAjaxRequest passes it the context from cell 9.
   */
  private static boolean isPartialAjax(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(8);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(8, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "140flvh", booleanOfObjectType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(8, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 9, used only by isAjaxRequest.
   */
  private static PartialViewContext getPartialViewContextForAjax(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(9);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(9, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1qp46mq", partialViewContextType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(9, null, error);
      }
    }

    try {
      return (PartialViewContext)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 10, the last escape step in addCallbackParam. All six escape sites, cells 10 to 15, share
   * one id and triObjectStringType. Each takes the text, the target and the replacement, in that
   * order.
   */
  private static String replaceEscapedQuote(Object text, Object target, Object replacement) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(10);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(10, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "12cvluj", triObjectStringType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(10, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(text, target, replacement);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Three Object parameters and a String result, for the six escape sites.
   */
  private static MethodType triObjectStringType() {
    Class[] parameters = new Class[]{Object.class, Object.class, Object.class};
    return MethodType.methodType(String.class, parameters);
  }

  /**
   * Cell 11, the fifth escape step, called with the double quote and &quot;.
   */
  private static String replaceQuote(Object text, Object target, Object replacement) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(11);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(11, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "12cvluj", triObjectStringType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(11, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(text, target, replacement);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 12, the fourth step, called with the apostrophe and &apos;.
   */
  private static String replaceApostrophe(Object text, Object target, Object replacement) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(12);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(12, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "12cvluj", triObjectStringType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(12, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(text, target, replacement);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 13, the third step, called with > and &gt;.
   */
  private static String replaceGreaterThan(Object text, Object target, Object replacement) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(13);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(13, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "12cvluj", triObjectStringType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(13, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(text, target, replacement);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 14, the second step, called with < and &lt;.
   */
  private static String replaceLessThan(Object text, Object target, Object replacement) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(14);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(14, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "12cvluj", triObjectStringType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(14, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(text, target, replacement);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 15, the first step, applied to the text from toText with & and &amp;.
   */
  private static String replaceAmpersand(Object text, Object target, Object replacement) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(15);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(15, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "12cvluj", triObjectStringType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(15, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(text, target, replacement);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 16; gives the starting text for the escape chain in addCallbackParam.
   */
  private static String toText(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(16);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(16, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "ts1lvg", stringOfObjectType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(16, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Used by cells 16, 34 and 37.
   */
  private static MethodType stringOfObjectType() {
    Class[] parameters = new Class[]{Object.class};
    return MethodType.methodType(String.class, parameters);
  }

  /**
   * Cell 17; addPartialUpdate only reads this collection, through contains.
   */
  private static Collection getRenderIdsToCheck(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(17);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(17, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1jp8a0h", collectionType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(17, null, error);
      }
    }

    try {
      return (Collection)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 18, the receiver for cell 17.
   */
  private static PartialViewContext partialViewToCheck(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(18);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(18, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1qp46mq", partialViewContextType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(18, null, error);
      }
    }

    try {
      return (PartialViewContext)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 19; addPartialUpdate adds the new source to the collection this returns.
   */
  private static Collection getRenderIdsToAdd(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(19);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(19, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1jp8a0h", collectionType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(19, null, error);
      }
    }

    try {
      return (Collection)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 20, the receiver for cell 19.
   */
  private static PartialViewContext partialViewToAdd(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(20);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(20, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1qp46mq", partialViewContextType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(20, null, error);
      }
    }

    try {
      return (PartialViewContext)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 21; takes the component first and the context second, and gives the key isPartialUpdate
   * looks up.
   */
  private static String clientIdForUpdate(Object component, Object facesContext) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(21);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(21, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "81rlui", twoObjectStringType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(21, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(component, facesContext);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Two Object parameters and a String result, for cells 21 and 24.
   */
  private static MethodType twoObjectStringType() {
    Class[] parameters = new Class[]{Object.class, Object.class};
    return MethodType.methodType(String.class, parameters);
  }

  /**
   * Cell 22; isPartialUpdate passes the client id first and the request attribute second, and that
   * attribute may be null.
   */
  private static boolean isUpdatingMatch(Object value, Object other) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(22);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(22, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-vima23", twoObjectBooleanType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(22, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(value, other);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Used only by cell 22.
   */
  private static MethodType twoObjectBooleanType() {
    Class[] parameters = new Class[]{Object.class, Object.class};
    return MethodType.methodType(Boolean.TYPE, parameters);
  }

  /**
   * Cell 23; isPartialUpdate reads the com.zaldator.faces.updating entry from the map it returns.
   */
  private static Map getAttributeMap(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(23);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(23, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "151lpa3", mapOfObjectType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(23, null, error);
      }
    }

    try {
      return (Map)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 24, linked from the same id as cell 21 but cached apart; getParitalUpdateId uses its
   * result as the lookup key.
   */
  private static String clientIdForLookup(Object component, Object facesContext) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(24);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(24, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "81rlui", twoObjectStringType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(24, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(component, facesContext);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 25, the only site with a primitive boolean argument and no result.
   */
  private static void setRenderAll(Object partialContext, boolean renderAll) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(25);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(25, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "1n9pp99", setRenderAllType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(25, null, error);
      }
    }

    // With no cast and no assignment, the call's static type is (Object,boolean)void, as
    // setRenderAllType requires.
    try {
      ((CallSite)linked.get()).getTarget().invokeExact(partialContext, renderAll);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Void.TYPE marks the void result the call above needs.
   */
  private static MethodType setRenderAllType() {
    Class[] parameters = new Class[]{Object.class, Boolean.TYPE};
    return MethodType.methodType(Void.TYPE, parameters);
  }

  /**
   * Cell 26, the context whose flag setRenderAll changes.
   */
  private static PartialViewContext partialViewOfRenderAll(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(26);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(26, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1qp46mq", partialViewContextType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(26, null, error);
      }
    }

    try {
      return (PartialViewContext)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 27; reads the flag from the context given by cell 28.
   */
  private static boolean isRenderAll(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(27);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(27, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-2a4a1b", booleanOfObjectType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(27, null, error);
      }
    }

    try {
      return (boolean)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 28, used only by isRenderAll.
   */
  private static PartialViewContext partialViewOfRenderFlag(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(28);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(28, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1qp46mq", partialViewContextType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(28, null, error);
      }
    }

    try {
      return (PartialViewContext)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 29; it has no receiver, so invokeExact gets no arguments, matching noArgFacesContextType.
   */
  private static FacesContext currentFacesContext() {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(29);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(29, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-17oq6j2", noArgFacesContextType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(29, null, error);
      }
    }

    try {
      return (FacesContext)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Zero parameters, for cells 29 and 31.
   */
  private static MethodType noArgFacesContextType() {
    Class[] parameters = new Class[0];
    return MethodType.methodType(FacesContext.class, parameters);
  }

  /**
   * Cell 30; handleFacesMessage passes it the context from cell 31 and hands the list to the
   * message handler.
   */
  private static List getMessageList(Object receiver) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(30);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(30, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-q4ia19", listOfObjectType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(30, null, error);
      }
    }

    try {
      return (List)((CallSite)linked.get()).getTarget().invokeExact(receiver);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Used only by cell 30.
   */
  private static MethodType listOfObjectType() {
    Class[] parameters = new Class[]{Object.class};
    return MethodType.methodType(List.class, parameters);
  }

  /**
   * Cell 31, same id as cell 29 but with its own cell.
   */
  private static FacesContext currentFacesContextForList() {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(31);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(31, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-17oq6j2", noArgFacesContextType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(31, null, error);
      }
    }

    try {
      return (FacesContext)((CallSite)linked.get()).getTarget().invokeExact();
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 32; called on the builder returned by cell 33, with '\n' as a primitive char.
   */
  private static StringBuilder appendPrependLine(Object builder, char value) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(32);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(32, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-q8ia1a", appendCharType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(32, null, error);
      }
    }

    try {
      return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, value);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * The char parameter is primitive, so the '\n' literal at the call matches without boxing.
   */
  private static MethodType appendCharType() {
    Class[] parameters = new Class[]{Object.class, Character.TYPE};
    return MethodType.methodType(StringBuilder.class, parameters);
  }

  /**
   * Cell 33; the part is passed as Object, matching the two Object parameters of appendStringType.
   */
  private static StringBuilder appendPrependPart(Object builder, Object value) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(33);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(33, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1od26ig", appendStringType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(33, null, error);
      }
    }

    try {
      return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, value);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * The value parameter is Object, not String, and the result is StringBuilder.
   */
  private static MethodType appendStringType() {
    Class[] parameters = new Class[]{Object.class, Object.class};
    return MethodType.methodType(StringBuilder.class, parameters);
  }

  /**
   * Cell 34; its String result is what getPrependParitialResponse returns.
   */
  private static String prependBuilderToString(Object builder) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(34);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(34, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "19g7pcj", stringOfObjectType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(34, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(builder);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 35, the append-side twin of cell 32, linked from the same id.
   */
  private static StringBuilder appendAppendLine(Object builder, char value) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(35);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(35, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-q8ia1a", appendCharType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(35, null, error);
      }
    }

    try {
      return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, value);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 36, same id as cell 33.
   */
  private static StringBuilder appendAppendPart(Object builder, Object value) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(36);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(36, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "-1od26ig", appendStringType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(36, null, error);
      }
    }

    try {
      return (StringBuilder)((CallSite)linked.get()).getTarget().invokeExact(builder, value);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  /**
   * Cell 37, same id as cell 34; its result is what getAppendPartialResponse returns.
   */
  private static String appendBuilderToString(Object builder) {
    CallSiteLinkage linked = (CallSiteLinkage)CallSiteLinkage.cells.get(37);
    if(linked == null) {
      try {
        linked = CallSiteLinkage.keep(37, CallSiteLinkage.site(bootstrapHandle(), MethodHandles.lookup(), "19g7pcj", stringOfObjectType()), (LinkageError)null);
      } catch (LinkageError error) {
        linked = CallSiteLinkage.keep(37, null, error);
      }
    }

    try {
      return (String)((CallSite)linked.get()).getTarget().invokeExact(builder);
    } catch (Throwable thrown) {
      throw CallSiteLinkage.pass(thrown);
    }
  }

  // Lazily linked call sites, one cell per site; a failed link is kept and rethrown on each use.
  private static final class CallSiteLinkage {
    /**
     * Length 38 covers indices 0 to 37, one per helper; a new site needs a new index and a longer
     * array, or cells.get throws IndexOutOfBoundsException.
     */
    static final AtomicReferenceArray cells = new AtomicReferenceArray(38);
    /**
     * In every keep call in this class, one of value and error is null: the linked site or handle,
     * or the failure to rethrow.
     */
    final Object value;
    final LinkageError error;

    CallSiteLinkage(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }

    /**
     * compareAndSet from null means the first stored entry wins. The method returns the cell's
     * content, which may be another thread's entry rather than the one just built.
     */
    static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
      cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
      return (CallSiteLinkage)cells.get(cell);
    }

    /**
     * Rethrows the same stored error on every call, so a cell that failed once never retries
     * linking.
     */
    Object get() {
      if(this.error != null) {
        throw this.error;
      } else {
        return this.value;
      }
    }

    /**
     * The arguments are the lookup, the id and the type, in that order, so arguments[2] is the
     * requested MethodType.
     */
    static Object site(MethodHandle bootstrap, Object... arguments) {
      try {
        Object made = bootstrap.invokeWithArguments(arguments);
        if(made instanceof CallSite) {
          // The target's type must equal the requested type. Ah's asType normally makes it so, and
          // a mismatch throws WrongMethodTypeException, which is wrapped below.
          if(((CallSite)made).getTarget().type().equals(arguments[2])) {
            return made;
          } else {
            throw new WrongMethodTypeException();
          }
        } else {
          throw new ClassCastException();
        }
      } catch (Error error) {
        // Errors pass through unwrapped. An Error that is not a LinkageError escapes the caller's
        // catch and is not cached, so linking is tried again on the next call.
        throw error;
      } catch (Throwable thrown) {
        // Exceptions, including the ClassCastException and WrongMethodTypeException above, become
        // BootstrapMethodError, which the callers cache.
        throw new BootstrapMethodError(thrown);
      }
    }

    static Object constant(MethodHandle bootstrap, Object... arguments) {
      try {
        if(bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
          return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
        } else {
          throw new BootstrapMethodError();
        }
      } catch (Error error) {
        throw error;
      } catch (Throwable thrown) {
        throw new BootstrapMethodError(thrown);
      }
    }

    /**
     * Turns a reflective lookup failure into a LinkageError that a cell can hold.
     */
    static LinkageError failure(ReflectiveOperationException thrown) {
      // A LinkageError cause is returned as is.
      if(thrown.getCause() instanceof LinkageError) {
        return (LinkageError)thrown.getCause();
      } else {
        // Later checks override earlier ones, with IncompatibleClassChangeError as the fallback.
        // The cause is set to the original cause, or to the exception itself if it has none.
        // Example: a NoSuchMethodException with no cause becomes a NoSuchMethodError whose cause
        // is that exception.
        Object error = new IncompatibleClassChangeError(thrown.getMessage());
        if(thrown instanceof IllegalAccessException) {
          error = new IllegalAccessError(thrown.getMessage());
        }

        if(thrown instanceof NoSuchMethodException) {
          error = new NoSuchMethodError(thrown.getMessage());
        }

        if(thrown instanceof NoSuchFieldException) {
          error = new NoSuchFieldError(thrown.getMessage());
        }

        ((LinkageError)error).initCause(thrown.getCause() == null?thrown:thrown.getCause());
        return (LinkageError)error;
      }
    }

    /**
     * T is inferred as RuntimeException at each call, so the compiler lets any Throwable through
     * unchanged. The method never returns; the callers' throw only satisfies the compiler's return
     * rules.
     */
    static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
      throw (T)thrown;
    }
  }
}
