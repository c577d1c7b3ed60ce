/*
 * Wraps a JSF partial response writer and forwards most output calls to the delegate, adding work
 * at document, update and form boundaries. startDocument may turn the response into a redirect and
 * return early; otherwise it writes opening text. startUpdate and endUpdate keep a stack of
 * possibly remapped ids and a request-map marker for the update in progress. endDocument either
 * closes an update left open or writes view, callback, script and wait-action output before ending
 * the delegate. Calls to collaborators go through private static helpers that link a call site on
 * first use, cache it in a CallLinker cell and invoke it with invokeExact.
 */
package com.zaldator.ui.application;

import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicReferenceArray;

import javax.faces.FacesException;
import javax.faces.component.UIComponent;
import javax.faces.component.UIViewRoot;
import javax.faces.context.FacesContext;
import javax.faces.context.PartialResponseWriter;

public class CawPartialResponseWriter extends PartialResponseWriter {
   /**
    * Receives the start, end, delete, redirect and attribute calls through the helpers. The same
    * instance is also given to the superclass constructor, so getWrapped() in startElement and
    * endElement returns it, and inherited write and writeText calls reach it through the
    * superclass's delegation.
    */
   private PartialResponseWriter wrapped;
   /**
    * Set by startUpdate and cleared by endUpdate. endDocument and reset read it to close an update
    * that is still open. endUpdate clears it before it writes the closing text.
    */
   private boolean updating;
   /**
    * Ids of open updates in LIFO order. Each entry is the id after any remapping in startUpdate,
    * so endUpdate passes the closing text the same id the delegate's update was opened with.
    */
   private Stack<String> updateStack;
   /**
    * Turns on id remapping in startUpdate. startDocument sets it when the map from assistantParams
    * has entries, and endDocument clears it before doing anything else.
    */
   private boolean partialUpdate;
   /**
    * Attributes of the extension element that carries callback parameters. It is built once at
    * class initialization from an anonymous HashMap whose initializer adds both entries, then
    * passed through wrapMap. Being static, the result is shared by every writer instance.
    */
   private static Map<String, String> CALLBACK_EXTENSION_PARAMS = wrapMap(new HashMap() {
      {
         this.put("ln", "cawfaces");
         this.put("type", "args");
      }
   });

   /**
    * Starts with remapping off and an empty id stack. The delegate is both kept in a field and
    * handed to the superclass, so both routes lead to one object.
    */
   public CawPartialResponseWriter(PartialResponseWriter wrapped) {
      super(wrapped);
      this.partialUpdate = false;
      this.wrapped = wrapped;
      this.updateStack = new Stack();
   }

   /**
    * Passes the stack and the delegate to initStack and initWrapped first, then decides remapping.
    * When getPartialId yields an id, resolveView for it matches the context's view id, and the
    * request holds the forwarded-request URI attribute, the response becomes a redirect to that
    * URI and returns before any opening text. Example: a matching forwarded request whose
    * attribute is /app/login redirects to /app/login. Without the attribute, control falls through
    * to writeResponseText.
    */
   @Override
   public void startDocument() throws IOException {
      initStack(this.updateStack);
      initWrapped(this.wrapped);
      // Any entry in the map from assistantParams turns remapping on for the whole response. An
      // empty map leaves every update id unchanged.
      this.partialUpdate = assistantParams(currentAssistant()).size() > 0;
      String partialId = getPartialId();
      if (partialId != null) {
         FacesContext context = currentContext();
         // The context and both view strings are fetched only when a partial id exists. All three
         // conditions must hold before a redirect happens.
         if (matchesView(resolveView(context, partialId), viewIdOf(context))) {
            // requestAttribute returns Object, so a non-string value under this key fails here
            // with ClassCastException.
            String forwardUri = (String)requestAttribute(context, "javax.servlet.forward.request_uri");
            if (forwardUri != null) {
               // The early return means no opening text is written and nothing else from this
               // method reaches the delegate.
               redirect(forwardUri);
               return;
            }
         }
      }

      // A null id with closing set to false selects the opening-text branch of writeResponseText.
      this.writeResponseText((String)null, false);
   }

   /**
    * Reflects only the most recent startUpdate or endUpdate call, not a depth count.
    */
   public boolean isUpdating() {
      return this.updating;
   }

   /**
    * Stores the id as the caller gave it in the request map under the updating key, before any
    * remapping. Readers of that attribute therefore see the component id, while the delegate may
    * receive a different one. Example: with remapping on and the update map holding form:table to
    * form:grid, the attribute is form:table, while form:grid is pushed, opened on the delegate and
    * passed to the opening text.
    */
   public void startUpdate(String id) throws IOException {
      requestMap(updatingContext()).put("com.zaldator.faces.updating", id);
      this.updating = true;
      if (this.partialUpdate) {
         // The lookup uses a fresh assistant from updateAssistant, which is linked with the same
         // encoded id as currentAssistant. Ids not found in the map are kept as given.
         String mappedId = (String)updateParams(updateAssistant()).get(id);
         if (mappedId != null) {
            id = mappedId;
         }
      }

      // The push comes before opening so that endUpdate can pop the matching id. Opening the
      // delegate's update before writing the text places the text inside that update.
      pushUpdate(this.updateStack, id);
      beginUpdate(this.wrapped, id);
      this.writeResponseText(id, false);
   }

   /**
    * Reverses startUpdate: the flag goes off, closing text is written for the popped id, the
    * delegate's update is closed, and the marker is removed. contextMap and endingContext use the
    * same encoded ids as requestMap and updatingContext, so the removal targets the map the marker
    * was put in.
    */
   public void endUpdate() throws IOException {
      this.updating = false;
      // The closing text is written before finishUpdateWriter so that it lands inside the update
      // being closed. The popped Object is cast to String only here, outside the call site.
      this.writeResponseText((String)popUpdate(this.updateStack), true);
      finishUpdateWriter(this.wrapped);
      contextMap(endingContext()).remove("com.zaldator.faces.updating");
   }

   /**
    * Only a form start with an assistant available records the form's client id, or null when no
    * component is given. Every element, form or not, is then started on getWrapped(). isTag uses
    * the same encoded id as matchesView and receives the literal form as its first argument.
    * Because of the && short-circuit, assistantForStart is called only for forms.
    */
   public void startElement(String name, UIComponent component) throws IOException {
      FacesAssistant assistant;
      if (isTag("form", name) && (assistant = assistantForStart()) != null) {
         setAssistantForm(assistant, component == null ? null : clientIdOf(component));
      }

      startWrappedElement(this.getWrapped(), name, component);
   }

   /**
    * Mirrors startElement. On a form end with an assistant, clearAssistantForm receives null; it
    * uses the same encoded id as setAssistantForm, so the stored form id is replaced by null
    * before the element ends on the delegate.
    */
   public void endElement(String name) throws IOException {
      FacesAssistant assistant;
      if (isEndTag("form", name) && (assistant = assistantForEnd()) != null) {
         clearAssistantForm(assistant, (String)null);
      }

      endWrappedElement(this.getWrapped(), name);
   }

   /**
    * Finishes the response along one of two exclusive paths. If an update is still open, its CDATA
    * and the update are closed. Otherwise an assistant from takeAssistant, if there is one, is
    * prepared, and its view id, callback parameters, scripts and wait actions are written in that
    * order. endDocumentWriter runs on the delegate in every case, including when no assistant
    * exists.
    */
   @Override
   public void endDocument() throws IOException {
      // Cleared before any output, so a startUpdate that follows later in this response no longer
      // remaps ids.
      this.partialUpdate = false;
      // Closing text with a null id comes before everything else here, including closing an update
      // that is still open.
      this.writeResponseText((String)null, true);
      FacesAssistant assistant;
      FacesContext context;
      if (this.updating) {
         // CDATA is closed before the update because the update's markup is written inside a CDATA
         // section. endUpdate then pops the stack, clears the flag and removes the request marker.
         this.endCDATA();
         this.endUpdate();
      } else if ((assistant = takeAssistant()) != null) {
         prepareAssistant(assistant);
         context = documentContext();
         // findViewParams and getViewParams use the same encoded id: the first check guards
         // against null, the second against an empty map. When entries exist, the string from
         // getViewRootId for the context's view root is added under viewId. Example: a map holding
         // foo=1 with root id /index.xhtml becomes foo=1 and viewId=/index.xhtml.
         if (findViewParams(assistant) != null && getViewParams(assistant).size() > 0) {
            putViewParam(assistant, "viewId", getViewRootId(viewRootOf(context)));
         }

         // callbackParams uses the same encoded id as the view-parameter helpers.
         // encodeCallbackParams skips null or empty maps on its own.
         this.encodeCallbackParams(callbackParams(assistant));
         // Null and empty lists are filtered here because encodeScripts calls isEmpty on its
         // argument without checking for null. listScripts, the list that is actually encoded,
         // uses the same encoded id as both checks.
         if (findScripts(assistant) != null && getScripts(assistant).size() > 0) {
            this.encodeScripts(listScripts(assistant));
         }

         // hasWaitActions gates the call. encodeWaitAction still checks the map for null and size
         // itself.
         if (hasWaitActions(assistant)) {
            this.encodeWaitAction(getWaitActions(assistant));
         }
      }

      // Runs on both paths, so the delegate always ends its document after this writer's
      // additions.
      endDocumentWriter(this.wrapped);
   }

   /**
    * Writes one extension per wait action, with attributes type=wait plus the action's id and
    * code. The attribute map is reused and cleared on each pass so that no key carries over from
    * the previous action. A body is written only when waitParams has entries; otherwise the
    * extension is empty. Example: two actions produce two consecutive extension elements, in the
    * map's iteration order.
    */
   private void encodeWaitAction(Map<String, WaitAction> waitActions) throws IOException, JSONException {
      if (waitActions != null && waitActions.size() > 0) {
         Map attributes = new HashMap();
         Iterator iterator = waitActions.entrySet().iterator();

         while(iterator.hasNext()) {
            // The raw map from getWaitActions reaches this loop through unchecked conversion, so a
            // value that is not a WaitAction fails here with ClassCastException.
            Entry<String, WaitAction> entry = (Entry)iterator.next();
            WaitAction action = (WaitAction)entry.getValue();
            attributes.clear();
            attributes.put("type", "wait");
            attributes.put("id", waitId(action));
            attributes.put("code", waitCode(action));
            this.startExtension(attributes);
            if (waitParams(action).size() > 0) {
               // waitParams and waitValues use the same encoded id: one gates the body and the
               // other supplies what is encoded. The string from encodeMap is written raw between
               // the extension tags.
               this.write(encodeMap(waitValues(action)));
            }

            this.endExtension();
         }

      }
   }

   /**
    * Writes nothing for null or empty parameters. Otherwise it writes one extension tagged with
    * the shared callback attributes, whose body is the string from encodeCallbacks; that helper
    * uses the same encoded id as encodeMap.
    */
   private void encodeCallbackParams(Map<String, Object> params) throws IOException, JSONException {
      if (params != null && !params.isEmpty()) {
         this.startExtension(CALLBACK_EXTENSION_PARAMS);
         this.write(encodeCallbacks(params));
         this.endExtension();
      }

   }

   /**
    * Puts every script into a single eval block, which is opened only for a non-empty list. Each
    * entry goes through trimScript and is skipped when isNonEmpty rejects it. The scripts are
    * written back to back, so the terminator added below is what separates them. Example: a() and
    * if(x){y()} are written as a();if(x){y()}.
    */
   private void encodeScripts(List<String> scripts) throws IOException {
      if (!scripts.isEmpty()) {
         this.startEval();

         // Indexed access keeps the list order, so statements in the eval block appear in the
         // order they are stored.
         for(int i = 0; i < scripts.size(); ++i) {
            String script = trimScript((String)scripts.get(i));
            if (isNonEmpty(script)) {
               this.write(script);
               // terminate the statement unless it already ends with ';' or '}'
               if (charAt(script, lengthOf(script) - 1) != ';' && lastCharAt(script, sizeOf(script) - 1) != '}') {
                  // write(int) emits the single character with that code through the inherited
                  // writer, rather than a one-character string.
                  this.write(59);
               }
            }
         }

         // The block is closed once, after all entries, so every script runs in one evaluation on
         // the client side of the partial response.
         this.endEval();
      }
   }

   /**
    * Closes an update left open before resetting: first the CDATA, then the update, then the
    * delegate through closeWriter. An IOException is rethrown as FacesException because reset
    * declares no checked exceptions. resetState runs in the finally block whether or not an update
    * was open and whether or not closing succeeded. closeWriter uses the same encoded id as
    * endDocumentWriter.
    */
   public void reset() {
      try {
         if (this.updating) {
            this.endCDATA();
            this.endUpdate();
            closeWriter(this.wrapped);
         }
      } catch (IOException e) {
         throw new FacesException(e);
      } finally {
         resetState();
      }

   }

   /**
    * This method and the error, eval, extension, insert, delete, redirect and attribute methods
    * that follow add no logic of their own. Each passes the delegate and its own arguments to one
    * helper.
    */
   public void startError(String errorName) throws IOException {
      beginError(this.wrapped, errorName);
   }

   /**
    * encodeScripts opens its eval block through this method, so script output takes the same route
    * as eval blocks opened by callers.
    */
   public void startEval() throws IOException {
      beginEval(this.wrapped);
   }

   /**
    * encodeCallbackParams and encodeWaitAction open their extensions here, passing either the
    * shared callback attributes or the reused wait-action map.
    */
   public void startExtension(Map<String, String> attributes) throws IOException {
      beginExtension(this.wrapped, attributes);
   }

   public void startInsertAfter(String targetId) throws IOException {
      beginInsertAfter(this.wrapped, targetId);
   }

   public void startInsertBefore(String targetId) throws IOException {
      beginInsertBefore(this.wrapped, targetId);
   }

   public void endError() throws IOException {
      finishError(this.wrapped);
   }

   /**
    * Ends the block that startEval opened; encodeScripts calls it once after all scripts.
    */
   public void endEval() throws IOException {
      finishEval(this.wrapped);
   }

   public void endExtension() throws IOException {
      finishExtension(this.wrapped);
   }

   public void endInsert() throws IOException {
      finishInsert(this.wrapped);
   }

   public void delete(String targetId) throws IOException {
      deleteOn(this.wrapped, targetId);
   }

   /**
    * startDocument uses this for the forwarded-request redirect, right before it returns.
    */
   public void redirect(String url) throws IOException {
      redirectOn(this.wrapped, url);
   }

   public void updateAttributes(String targetId, Map<String, String> attributes) throws IOException {
      updateAttributesOn(this.wrapped, targetId, attributes);
   }

   /**
    * Picks the closing or opening text source based on the flag, and writes the text only when it
    * is non-null and isEmpty rejects it. Under the ResponseWriter contract, writeText closes any
    * open start tag, so the empty writeText call ensures the raw text from append cannot land
    * inside a tag. append writes without escaping. startDocument and startUpdate pass false;
    * endUpdate and endDocument pass true.
    */
   private void writeResponseText(String id, boolean closing) throws IOException {
      String text;
      if (closing) {
         text = resolveResponse(textAssistant(), id);
      } else {
         text = plainText(plainAssistant(), id);
      }

      if (text != null && !isEmpty(text)) {
         this.writeText("", (String)null);
         this.append(text);
      }
   }

   // Bootstrap for the call sites below: resolves the encoded member id to a method handle.
   private static Object TF(Object lookup, Object encodedId, Object type) {
      try {
         if (false) {
            throw (ClassNotFoundException) null;
         }
         // The id string is parsed as a signed base-32 integer and passed to
         // ReflectionHelper.findMethod. The method found is unreflected through the caller's
         // lookup and adapted with asType to the exact call-site type, which CallLinker.site then
         // checks. A ConstantCallSite keeps that target for good. An IllegalAccessException
         // becomes BootstrapMethodError. A malformed id raises NumberFormatException, which site
         // also wraps as BootstrapMethodError.
         return new ConstantCallSite(((MethodHandles.Lookup)lookup).unreflect(ReflectionHelper.findMethod(Integer.valueOf((String)encodedId, 32))).asType((MethodType)type));
      } catch (IllegalAccessException | ClassNotFoundException e) {
         throw new BootstrapMethodError(e);
      }
   }

   /**
    * Pattern shared by every helper below: read the cell, link on first use, cache either the site
    * or the LinkageError, then call invokeExact with the declared type. Cell 0 is used during
    * class initialization to build CALLBACK_EXTENSION_PARAMS, so a linking failure here surfaces
    * while the class is being loaded.
    */
   private static Map wrapMap(Object value) {
      CallLinker linked = CallLinker.cells.get(0);
      if (linked == null) {
         try {
            // Only LinkageError is caught here, because site turns every failure that is not an
            // Error into BootstrapMethodError, which is a LinkageError. A failure cached by
            // bootstrapHandle is rethrown by its get call and then cached in this cell as well.
            linked = CallLinker.keep(0, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1a43lu9", mapType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(0, (Object)null, error);
         }
      }

      try {
         // The Map cast and the single Object argument give invokeExact the symbolic type
         // (Object)Map. It must equal mapType exactly, or WrongMethodTypeException is thrown.
         return (Map)((CallSite)linked.get()).getTarget().invokeExact(value);
      } catch (Throwable thrown) {
         // pass rethrows whatever the target threw, checked exceptions included, without wrapping.
         // The throw keyword only satisfies the compiler, since pass never returns.
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Caches the handle to TF in cell 1, which every helper uses to link its own site. A
    * ReflectiveOperationException from findStatic is converted by failure into the matching
    * LinkageError, so it is cached like any other linking error.
    */
   private static MethodHandle bootstrapHandle() {
      CallLinker linked = CallLinker.cells.get(1);
      if (linked == null) {
         try {
            linked = CallLinker.keep(1, MethodHandles.lookup().findStatic(CawPartialResponseWriter.class, "TF", bootstrapType()), (LinkageError)null);
         } catch (ReflectiveOperationException error) {
            linked = CallLinker.keep(1, (Object)null, CallLinker.failure(error));
         } catch (LinkageError error) {
            linked = CallLinker.keep(1, (Object)null, error);
         }
      }

      // A cached failure is rethrown here on every call, so each helper's first link attempt then
      // caches the same error in its own cell.
      return (MethodHandle)linked.get();
   }

   /**
    * Matches TF's signature of three Objects returning Object. If the two ever differ, findStatic
    * fails with NoSuchMethodException and cell 1 holds the resulting NoSuchMethodError.
    */
   private static MethodType bootstrapType() {
      Class[] parameters = new Class[]{Object.class, Object.class, Object.class};
      return MethodType.methodType(Object.class, parameters);
   }

   /**
    * Type for one Object argument returning Map. It is shared by wrapMap and every helper that
    * returns Map, such as assistantParams, requestMap, the view-parameter helpers and waitParams.
    */
   private static MethodType mapType() {
      Class[] parameters = new Class[]{Object.class};
      return MethodType.methodType(Map.class, parameters);
   }

   /**
    * Cell 2 with a void type taking one Object; startDocument passes the update stack. The call
    * has no result for this writer to use.
    */
   private static void initStack(Object target) {
      CallLinker linked = CallLinker.cells.get(2);
      if (linked == null) {
         try {
            linked = CallLinker.keep(2, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1us6lc", voidObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(2, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Type for one Object argument returning void, used by every single-argument helper that
    * returns nothing.
    */
   private static MethodType voidObjectType() {
      Class[] parameters = new Class[]{Object.class};
      return MethodType.methodType(Void.TYPE, parameters);
   }

   /**
    * Cell 3. It receives the delegate at the start of startDocument, right after the stack.
    */
   private static void initWrapped(Object target) {
      CallLinker linked = CallLinker.cells.get(3);
      if (linked == null) {
         try {
            linked = CallLinker.keep(3, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1r2s6oc", voidObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(3, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 4. Its encoded id is shared by updateParams in cell 14, so startDocument's size check
    * and startUpdate's id lookup are linked with the same id.
    */
   private static Map assistantParams(Object target) {
      CallLinker linked = CallLinker.cells.get(4);
      if (linked == null) {
         try {
            linked = CallLinker.keep(4, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-is86la", mapType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(4, (Object)null, error);
         }
      }

      try {
         return (Map)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 5, taking no arguments. The same encoded id is used by updateAssistant in cell 15.
    */
   private static FacesAssistant currentAssistant() {
      CallLinker linked = CallLinker.cells.get(5);
      if (linked == null) {
         try {
            linked = CallLinker.keep(5, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-8qc6l4", assistantType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(5, (Object)null, error);
         }
      }

      try {
         return (FacesAssistant)((CallSite)linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Type for no arguments returning FacesAssistant, shared by all six assistant helpers.
    */
   private static MethodType assistantType() {
      Class[] parameters = new Class[0];
      return MethodType.methodType(FacesAssistant.class, parameters);
   }

   /**
    * Cell 6. A null result skips the whole redirect check in startDocument.
    */
   private static String getPartialId() {
      CallLinker linked = CallLinker.cells.get(6);
      if (linked == null) {
         try {
            linked = CallLinker.keep(6, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1d3vpao", stringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(6, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   private static MethodType stringType() {
      Class[] parameters = new Class[0];
      return MethodType.methodType(String.class, parameters);
   }

   /**
    * Cell 7. The same encoded id is used in cells 13, 21 and 24, giving four separately cached
    * sites that are each linked from that one id.
    */
   private static FacesContext currentContext() {
      CallLinker linked = CallLinker.cells.get(7);
      if (linked == null) {
         try {
            linked = CallLinker.keep(7, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-pqka25", contextType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(7, (Object)null, error);
         }
      }

      try {
         return (FacesContext)((CallSite)linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   private static MethodType contextType() {
      Class[] parameters = new Class[0];
      return MethodType.methodType(FacesContext.class, parameters);
   }

   /**
    * Cell 8, with two Object arguments returning boolean. isTag and isEndTag use the same encoded
    * id, with the literal form as their first argument.
    */
   private static boolean matchesView(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(8);
      if (linked == null) {
         try {
            linked = CallLinker.keep(8, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-vima23", objectObjectBooleanType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(8, (Object)null, error);
         }
      }

      try {
         return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Type for two Object arguments returning a primitive boolean. The boolean cast on
    * invokeExact's result in the three helpers that use it matches this type.
    */
   private static MethodType objectObjectBooleanType() {
      Class[] parameters = new Class[]{Object.class, Object.class};
      return MethodType.methodType(Boolean.TYPE, parameters);
   }

   /**
    * Cell 9. startDocument passes the context and the partial id, and the result becomes the first
    * argument of matchesView.
    */
   private static String resolveView(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(9);
      if (linked == null) {
         try {
            linked = CallLinker.keep(9, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1aedp7i", objectObjectStringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(9, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   private static MethodType objectObjectStringType() {
      Class[] parameters = new Class[]{Object.class, Object.class};
      return MethodType.methodType(String.class, parameters);
   }

   /**
    * Cell 10. It receives the context, and the result is the second argument of matchesView.
    */
   private static String viewIdOf(Object target) {
      CallLinker linked = CallLinker.cells.get(10);
      if (linked == null) {
         try {
            linked = CallLinker.keep(10, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1q1fltq", objectStringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(10, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   private static MethodType objectStringType() {
      Class[] parameters = new Class[]{Object.class};
      return MethodType.methodType(String.class, parameters);
   }

   /**
    * Cell 11, with two Object arguments returning Object. startDocument passes the context and the
    * forwarded-request key and casts the result to String itself.
    */
   private static Object requestAttribute(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(11);
      if (linked == null) {
         try {
            linked = CallLinker.keep(11, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1vloa24", objectObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(11, (Object)null, error);
         }
      }

      try {
         return ((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   private static MethodType objectObjectObjectType() {
      Class[] parameters = new Class[]{Object.class, Object.class};
      return MethodType.methodType(Object.class, parameters);
   }

   /**
    * Cell 12. startUpdate puts the updating marker into the returned map. contextMap in cell 20
    * uses the same encoded id for the removal in endUpdate.
    */
   private static Map requestMap(Object target) {
      CallLinker linked = CallLinker.cells.get(12);
      if (linked == null) {
         try {
            linked = CallLinker.keep(12, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "151lpa3", mapType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(12, (Object)null, error);
         }
      }

      try {
         return (Map)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 13, the second site for the context helper's encoded id. Only startUpdate uses it.
    */
   private static FacesContext updatingContext() {
      CallLinker linked = CallLinker.cells.get(13);
      if (linked == null) {
         try {
            linked = CallLinker.keep(13, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-pqka25", contextType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(13, (Object)null, error);
         }
      }

      try {
         return (FacesContext)((CallSite)linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 14. startUpdate looks up the caller's id in the returned map; a null value keeps the id
    * as given.
    */
   private static Map updateParams(Object target) {
      CallLinker linked = CallLinker.cells.get(14);
      if (linked == null) {
         try {
            linked = CallLinker.keep(14, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-is86la", mapType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(14, (Object)null, error);
         }
      }

      try {
         return (Map)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 15. It is called only when remapping is on, so no assistant is fetched for ordinary
    * updates.
    */
   private static FacesAssistant updateAssistant() {
      CallLinker linked = CallLinker.cells.get(15);
      if (linked == null) {
         try {
            linked = CallLinker.keep(15, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-8qc6l4", assistantType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(15, (Object)null, error);
         }
      }

      try {
         return (FacesAssistant)((CallSite)linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 16. It receives the stack and the possibly remapped id, and startUpdate ignores its
    * Object result.
    */
   private static Object pushUpdate(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(16);
      if (linked == null) {
         try {
            linked = CallLinker.keep(16, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1mpjltu", objectObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(16, (Object)null, error);
         }
      }

      try {
         return ((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 17. It receives the delegate and the possibly remapped id, and it runs after the push.
    */
   private static void beginUpdate(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(17);
      if (linked == null) {
         try {
            linked = CallLinker.keep(17, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-reaa1v", voidObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(17, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Type for two Object arguments returning void, used by the update, form, error, extension,
    * insert, delete and redirect helpers.
    */
   private static MethodType voidObjectObjectType() {
      Class[] parameters = new Class[]{Object.class, Object.class};
      return MethodType.methodType(Void.TYPE, parameters);
   }

   /**
    * Cell 18. It returns Object with no cast inside, so the site type is (Object)Object. The
    * String cast happens in endUpdate.
    */
   private static Object popUpdate(Object target) {
      CallLinker linked = CallLinker.cells.get(18);
      if (linked == null) {
         try {
            linked = CallLinker.keep(18, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-ngqa20", objectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(18, (Object)null, error);
         }
      }

      try {
         return ((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Type for one Object argument returning Object. It differs from mapType and objectStringType,
    * and invokeExact makes that difference significant.
    */
   private static MethodType objectObjectType() {
      Class[] parameters = new Class[]{Object.class};
      return MethodType.methodType(Object.class, parameters);
   }

   /**
    * Cell 19. It receives the delegate after the closing text has been written.
    */
   private static void finishUpdateWriter(Object target) {
      CallLinker linked = CallLinker.cells.get(19);
      if (linked == null) {
         try {
            linked = CallLinker.keep(19, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "2n9lv3", voidObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(19, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 20. It uses the same encoded id as requestMap, so endUpdate removes the key from the map
    * it was stored in.
    */
   private static Map contextMap(Object target) {
      CallLinker linked = CallLinker.cells.get(20);
      if (linked == null) {
         try {
            linked = CallLinker.keep(20, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "151lpa3", mapType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(20, (Object)null, error);
         }
      }

      try {
         return (Map)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 21, the third site for the context helper's encoded id. It is used only in endUpdate.
    */
   private static FacesContext endingContext() {
      CallLinker linked = CallLinker.cells.get(21);
      if (linked == null) {
         try {
            linked = CallLinker.keep(21, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-pqka25", contextType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(21, (Object)null, error);
         }
      }

      try {
         return (FacesContext)((CallSite)linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 22. The same encoded id is used by assistantForStart, assistantForEnd, textAssistant and
    * plainAssistant in cells 38, 43, 73 and 75. A null result here makes endDocument skip all
    * extension output.
    */
   private static FacesAssistant takeAssistant() {
      CallLinker linked = CallLinker.cells.get(22);
      if (linked == null) {
         try {
            linked = CallLinker.keep(22, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1jeoa0u", assistantType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(22, (Object)null, error);
         }
      }

      try {
         return (FacesAssistant)((CallSite)linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 23. It runs on the assistant before any of the assistant's maps or lists are read.
    */
   private static void prepareAssistant(Object target) {
      CallLinker linked = CallLinker.cells.get(23);
      if (linked == null) {
         try {
            linked = CallLinker.keep(23, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-nsma0r", voidObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(23, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 24, the fourth site for the context helper's encoded id. endDocument uses it only to
    * reach the view root.
    */
   private static FacesContext documentContext() {
      CallLinker linked = CallLinker.cells.get(24);
      if (linked == null) {
         try {
            linked = CallLinker.keep(24, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-pqka25", contextType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(24, (Object)null, error);
         }
      }

      try {
         return (FacesContext)((CallSite)linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 25. It is the null guard for the view parameters; getViewParams and callbackParams use
    * the same encoded id.
    */
   private static Map findViewParams(Object target) {
      CallLinker linked = CallLinker.cells.get(25);
      if (linked == null) {
         try {
            linked = CallLinker.keep(25, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-9j2a0s", mapType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(25, (Object)null, error);
         }
      }

      try {
         return (Map)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 26. It supplies the size check that decides whether viewId is added.
    */
   private static Map getViewParams(Object target) {
      CallLinker linked = CallLinker.cells.get(26);
      if (linked == null) {
         try {
            linked = CallLinker.keep(26, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-9j2a0s", mapType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(26, (Object)null, error);
         }
      }

      try {
         return (Map)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 27, a void helper taking three Objects. It receives the assistant, the key viewId and
    * the root id string.
    */
   private static void putViewParam(Object target, Object first, Object second) {
      CallLinker linked = CallLinker.cells.get(27);
      if (linked == null) {
         try {
            linked = CallLinker.keep(27, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1fgvlv9", voidObjectObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(27, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target, first, second);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Type for three Object arguments returning void, used by putViewParam, startWrappedElement and
    * updateAttributesOn.
    */
   private static MethodType voidObjectObjectObjectType() {
      Class[] parameters = new Class[]{Object.class, Object.class, Object.class};
      return MethodType.methodType(Void.TYPE, parameters);
   }

   /**
    * Cell 28. It receives the view root returned by viewRootOf.
    */
   private static String getViewRootId(Object target) {
      CallLinker linked = CallLinker.cells.get(28);
      if (linked == null) {
         try {
            linked = CallLinker.keep(28, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "d7jlv6", objectStringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(28, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 29. It casts to UIViewRoot after invokeExact, so the site's type must return UIViewRoot
    * and cannot return Object.
    */
   private static UIViewRoot viewRootOf(Object target) {
      CallLinker linked = CallLinker.cells.get(29);
      if (linked == null) {
         try {
            linked = CallLinker.keep(29, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-itga0p", viewRootType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(29, (Object)null, error);
         }
      }

      try {
         return (UIViewRoot)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   private static MethodType viewRootType() {
      Class[] parameters = new Class[]{Object.class};
      return MethodType.methodType(UIViewRoot.class, parameters);
   }

   /**
    * Cell 30. Its map is encoded after viewId may have been added through the helpers that share
    * its encoded id.
    */
   private static Map callbackParams(Object target) {
      CallLinker linked = CallLinker.cells.get(30);
      if (linked == null) {
         try {
            linked = CallLinker.keep(30, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-9j2a0s", mapType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(30, (Object)null, error);
         }
      }

      try {
         return (Map)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 31. It is the null guard for scripts; getScripts and listScripts use the same encoded
    * id.
    */
   private static List findScripts(Object target) {
      CallLinker linked = CallLinker.cells.get(31);
      if (linked == null) {
         try {
            linked = CallLinker.keep(31, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "10grlv8", listType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(31, (Object)null, error);
         }
      }

      try {
         return (List)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Type for one Object argument returning List, shared by the three script helpers.
    */
   private static MethodType listType() {
      Class[] parameters = new Class[]{Object.class};
      return MethodType.methodType(List.class, parameters);
   }

   /**
    * Cell 32. It supplies the emptiness check before scripts are encoded.
    */
   private static List getScripts(Object target) {
      CallLinker linked = CallLinker.cells.get(32);
      if (linked == null) {
         try {
            linked = CallLinker.keep(32, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "10grlv8", listType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(32, (Object)null, error);
         }
      }

      try {
         return (List)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 33. Its result is the list that encodeScripts walks.
    */
   private static List listScripts(Object target) {
      CallLinker linked = CallLinker.cells.get(33);
      if (linked == null) {
         try {
            linked = CallLinker.keep(33, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "10grlv8", listType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(33, (Object)null, error);
         }
      }

      try {
         return (List)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 34. A false result skips wait-action output even when a wait-action map exists.
    */
   private static boolean hasWaitActions(Object target) {
      CallLinker linked = CallLinker.cells.get(34);
      if (linked == null) {
         try {
            linked = CallLinker.keep(34, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-15d6a1l", objectBooleanType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(34, (Object)null, error);
         }
      }

      try {
         return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Type for one Object argument returning a primitive boolean, used by hasWaitActions,
    * isNonEmpty and isEmpty.
    */
   private static MethodType objectBooleanType() {
      Class[] parameters = new Class[]{Object.class};
      return MethodType.methodType(Boolean.TYPE, parameters);
   }

   /**
    * Cell 35. It returns a raw Map, which reaches encodeWaitAction's typed parameter through
    * unchecked conversion.
    */
   private static Map getWaitActions(Object target) {
      CallLinker linked = CallLinker.cells.get(35);
      if (linked == null) {
         try {
            linked = CallLinker.keep(35, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "16arlua", mapType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(35, (Object)null, error);
         }
      }

      try {
         return (Map)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 36. It is the last call in endDocument; closeWriter in cell 58 uses the same encoded id.
    */
   private static void endDocumentWriter(Object target) {
      CallLinker linked = CallLinker.cells.get(36);
      if (linked == null) {
         try {
            linked = CallLinker.keep(36, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-14hi6o8", voidObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(36, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 37. It receives the literal form and the element name, and it decides whether the
    * assistant is fetched.
    */
   private static boolean isTag(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(37);
      if (linked == null) {
         try {
            linked = CallLinker.keep(37, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-vima23", objectObjectBooleanType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(37, (Object)null, error);
         }
      }

      try {
         return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 38. It is called only for form starts, after isTag returns true.
    */
   private static FacesAssistant assistantForStart() {
      CallLinker linked = CallLinker.cells.get(38);
      if (linked == null) {
         try {
            linked = CallLinker.keep(38, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1jeoa0u", assistantType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(38, (Object)null, error);
         }
      }

      try {
         return (FacesAssistant)((CallSite)linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 39. It receives the assistant and either the client id or null; clearAssistantForm uses
    * the same encoded id.
    */
   private static void setAssistantForm(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(39);
      if (linked == null) {
         try {
            linked = CallLinker.keep(39, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "9qdluc", voidObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(39, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 40. It is not called when the component is null, because startElement passes null
    * directly.
    */
   private static String clientIdOf(Object target) {
      CallLinker linked = CallLinker.cells.get(40);
      if (linked == null) {
         try {
            linked = CallLinker.keep(40, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-3aka1j", objectStringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(40, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 41. It receives the delegate, the element name and the component unchanged, for every
    * element.
    */
   private static void startWrappedElement(Object target, Object first, Object second) {
      CallLinker linked = CallLinker.cells.get(41);
      if (linked == null) {
         try {
            linked = CallLinker.keep(41, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1krdluf", voidObjectObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(41, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target, first, second);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 42, the third site for the two-argument boolean encoded id. It receives form and the
    * closing element's name.
    */
   private static boolean isEndTag(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(42);
      if (linked == null) {
         try {
            linked = CallLinker.keep(42, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-vima23", objectObjectBooleanType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(42, (Object)null, error);
         }
      }

      try {
         return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 43. It is called only for form ends, after isEndTag returns true.
    */
   private static FacesAssistant assistantForEnd() {
      CallLinker linked = CallLinker.cells.get(43);
      if (linked == null) {
         try {
            linked = CallLinker.keep(43, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1jeoa0u", assistantType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(43, (Object)null, error);
         }
      }

      try {
         return (FacesAssistant)((CallSite)linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 44. endElement always passes null as the second argument.
    */
   private static void clearAssistantForm(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(44);
      if (linked == null) {
         try {
            linked = CallLinker.keep(44, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "9qdluc", voidObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(44, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 45. It receives the delegate and the element name for every element end.
    */
   private static void endWrappedElement(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(45);
      if (linked == null) {
         try {
            linked = CallLinker.keep(45, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "f8llue", voidObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(45, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 46. Its string becomes the id attribute of a wait extension.
    */
   private static String waitId(Object target) {
      CallLinker linked = CallLinker.cells.get(46);
      if (linked == null) {
         try {
            linked = CallLinker.keep(46, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "gdhluh", objectStringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(46, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 47. Its string becomes the code attribute of a wait extension.
    */
   private static String waitCode(Object target) {
      CallLinker linked = CallLinker.cells.get(47);
      if (linked == null) {
         try {
            linked = CallLinker.keep(47, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1rfdlug", objectStringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(47, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 48. The size of its map decides whether a wait extension gets a body; waitValues uses
    * the same encoded id.
    */
   private static Map waitParams(Object target) {
      CallLinker linked = CallLinker.cells.get(48);
      if (linked == null) {
         try {
            linked = CallLinker.keep(48, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "36tltj", mapType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(48, (Object)null, error);
         }
      }

      try {
         return (Map)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 49. It turns a wait action's map into the text written as the extension body;
    * encodeCallbacks uses the same encoded id.
    */
   private static String encodeMap(Object target) {
      CallLinker linked = CallLinker.cells.get(49);
      if (linked == null) {
         try {
            linked = CallLinker.keep(49, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1oeqa2e", objectStringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(49, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 50. It supplies the map that encodeMap turns into the wait extension's body.
    */
   private static Map waitValues(Object target) {
      CallLinker linked = CallLinker.cells.get(50);
      if (linked == null) {
         try {
            linked = CallLinker.keep(50, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "36tltj", mapType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(50, (Object)null, error);
         }
      }

      try {
         return (Map)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 51. It turns the callback parameter map into the body of the callback extension.
    */
   private static String encodeCallbacks(Object target) {
      CallLinker linked = CallLinker.cells.get(51);
      if (linked == null) {
         try {
            linked = CallLinker.keep(51, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1oeqa2e", objectStringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(51, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 52. Each script passes through it before the emptiness and terminator checks.
    */
   private static String trimScript(Object target) {
      CallLinker linked = CallLinker.cells.get(52);
      if (linked == null) {
         try {
            linked = CallLinker.keep(52, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1c02a2c", objectStringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(52, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 53. A false result drops that script, so it gets neither text nor a terminator.
    */
   private static boolean isNonEmpty(Object target) {
      CallLinker linked = CallLinker.cells.get(53);
      if (linked == null) {
         try {
            linked = CallLinker.keep(53, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "cbbltn", objectBooleanType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(53, (Object)null, error);
         }
      }

      try {
         return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 54. The type taking an Object and a primitive int means the index is passed unboxed.
    * lastCharAt uses the same encoded id.
    */
   private static char charAt(Object text, int index) {
      CallLinker linked = CallLinker.cells.get(54);
      if (linked == null) {
         try {
            linked = CallLinker.keep(54, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "a1dltp", charObjectIntType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(54, (Object)null, error);
         }
      }

      try {
         return (char)((CallSite)linked.get()).getTarget().invokeExact(text, index);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Type for an Object and a primitive int returning a primitive char. An Integer argument would
    * not match under invokeExact.
    */
   private static MethodType charObjectIntType() {
      Class[] parameters = new Class[]{Object.class, Integer.TYPE};
      return MethodType.methodType(Character.TYPE, parameters);
   }

   /**
    * Cell 55. It returns a primitive int, from which the scripts loop subtracts 1 to get the final
    * index.
    */
   private static int lengthOf(Object target) {
      CallLinker linked = CallLinker.cells.get(55);
      if (linked == null) {
         try {
            linked = CallLinker.keep(55, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "9ejltm", intObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(55, (Object)null, error);
         }
      }

      try {
         return (int)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Type for one Object argument returning a primitive int, shared by lengthOf and sizeOf.
    */
   private static MethodType intObjectType() {
      Class[] parameters = new Class[]{Object.class};
      return MethodType.methodType(Integer.TYPE, parameters);
   }

   /**
    * Cell 56, the second site for the character lookup's encoded id. It is used in the check for a
    * closing brace.
    */
   private static char lastCharAt(Object text, int index) {
      CallLinker linked = CallLinker.cells.get(56);
      if (linked == null) {
         try {
            linked = CallLinker.keep(56, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "a1dltp", charObjectIntType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(56, (Object)null, error);
         }
      }

      try {
         return (char)((CallSite)linked.get()).getTarget().invokeExact(text, index);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 57, the second site for the length lookup's encoded id.
    */
   private static int sizeOf(Object target) {
      CallLinker linked = CallLinker.cells.get(57);
      if (linked == null) {
         try {
            linked = CallLinker.keep(57, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "9ejltm", intObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(57, (Object)null, error);
         }
      }

      try {
         return (int)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 58. It receives the delegate in reset, only after an open update has been closed.
    */
   private static void closeWriter(Object target) {
      CallLinker linked = CallLinker.cells.get(58);
      if (linked == null) {
         try {
            linked = CallLinker.keep(58, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-14hi6o8", voidObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(58, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 59, with no arguments and no result. It runs from reset's finally block on every call.
    */
   private static void resetState() {
      CallLinker linked = CallLinker.cells.get(59);
      if (linked == null) {
         try {
            linked = CallLinker.keep(59, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "bonlto", voidNoArgsType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(59, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Type with no arguments returning void, used only by resetState.
    */
   private static MethodType voidNoArgsType() {
      Class[] parameters = new Class[0];
      return MethodType.methodType(Void.TYPE, parameters);
   }

   /**
    * Cell 60. It receives the delegate and the error name from startError.
    */
   private static void beginError(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(60);
      if (linked == null) {
         try {
            linked = CallLinker.keep(60, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1lso9v5", voidObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(60, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 61. It opens the eval block for startEval and for encodeScripts.
    */
   private static void beginEval(Object target) {
      CallLinker linked = CallLinker.cells.get(61);
      if (linked == null) {
         try {
            linked = CallLinker.keep(61, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1pvnm0q", voidObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(61, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 62. It receives the delegate and the extension attribute map.
    */
   private static void beginExtension(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(62);
      if (linked == null) {
         try {
            linked = CallLinker.keep(62, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1ce5m0t", voidObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(62, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 63. It receives the delegate and the target id from startInsertAfter.
    */
   private static void beginInsertAfter(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(63);
      if (linked == null) {
         try {
            linked = CallLinker.keep(63, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1atrm0s", voidObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(63, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 64. It receives the delegate and the target id from startInsertBefore.
    */
   private static void beginInsertBefore(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(64);
      if (linked == null) {
         try {
            linked = CallLinker.keep(64, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "7khm0v", voidObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(64, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 65. It receives the delegate from endError.
    */
   private static void finishError(Object target) {
      CallLinker linked = CallLinker.cells.get(65);
      if (linked == null) {
         try {
            linked = CallLinker.keep(65, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-m8o9v2", voidObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(65, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 66. It closes the eval block for endEval.
    */
   private static void finishEval(Object target) {
      CallLinker linked = CallLinker.cells.get(66);
      if (linked == null) {
         try {
            linked = CallLinker.keep(66, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1bl7m11", voidObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(66, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 67. It closes the extension for endExtension, which the callback and wait-action writers
    * call.
    */
   private static void finishExtension(Object target) {
      CallLinker linked = CallLinker.cells.get(67);
      if (linked == null) {
         try {
            linked = CallLinker.keep(67, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-pg89v0", voidObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(67, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 68. It receives the delegate from endInsert.
    */
   private static void finishInsert(Object target) {
      CallLinker linked = CallLinker.cells.get(68);
      if (linked == null) {
         try {
            linked = CallLinker.keep(68, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1dctlu3", voidObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(68, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 69. It receives the delegate and the target id from delete.
    */
   private static void deleteOn(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(69);
      if (linked == null) {
         try {
            linked = CallLinker.keep(69, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-3gaa1u", voidObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(69, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 70. It receives the delegate and the URL, including the forwarded URI from
    * startDocument.
    */
   private static void redirectOn(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(70);
      if (linked == null) {
         try {
            linked = CallLinker.keep(70, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "3f3p7p", voidObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(70, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 71. It receives the delegate, the target id and the attribute map.
    */
   private static void updateAttributesOn(Object target, Object first, Object second) {
      CallLinker linked = CallLinker.cells.get(71);
      if (linked == null) {
         try {
            linked = CallLinker.keep(71, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "8ddlu5", voidObjectObjectObjectType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(71, (Object)null, error);
         }
      }

      try {
         ((CallSite)linked.get()).getTarget().invokeExact(target, first, second);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 72. It is the closing-text source, receiving the assistant from textAssistant and the
    * id, which may be null.
    */
   private static String resolveResponse(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(72);
      if (linked == null) {
         try {
            linked = CallLinker.keep(72, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1opflu4", objectObjectStringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(72, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 73. It supplies the assistant for closing text.
    */
   private static FacesAssistant textAssistant() {
      CallLinker linked = CallLinker.cells.get(73);
      if (linked == null) {
         try {
            linked = CallLinker.keep(73, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1jeoa0u", assistantType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(73, (Object)null, error);
         }
      }

      try {
         return (FacesAssistant)((CallSite)linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 74. It is the opening-text source, receiving the assistant from plainAssistant and the
    * id, which may be null.
    */
   private static String plainText(Object target, Object argument) {
      CallLinker linked = CallLinker.cells.get(74);
      if (linked == null) {
         try {
            linked = CallLinker.keep(74, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1g8vlu7", objectObjectStringType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(74, (Object)null, error);
         }
      }

      try {
         return (String)((CallSite)linked.get()).getTarget().invokeExact(target, argument);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 75. It supplies the assistant for opening text.
    */
   private static FacesAssistant plainAssistant() {
      CallLinker linked = CallLinker.cells.get(75);
      if (linked == null) {
         try {
            linked = CallLinker.keep(75, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "-1jeoa0u", assistantType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(75, (Object)null, error);
         }
      }

      try {
         return (FacesAssistant)((CallSite)linked.get()).getTarget().invokeExact();
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   /**
    * Cell 76, the highest index. A true result suppresses writing the text.
    */
   private static boolean isEmpty(Object target) {
      CallLinker linked = CallLinker.cells.get(76);
      if (linked == null) {
         try {
            linked = CallLinker.keep(76, CallLinker.site(bootstrapHandle(), MethodHandles.lookup(), "1033lu6", objectBooleanType()), (LinkageError)null);
         } catch (LinkageError error) {
            linked = CallLinker.keep(76, (Object)null, error);
         }
      }

      try {
         return (boolean)((CallSite)linked.get()).getTarget().invokeExact(target);
      } catch (Throwable thrown) {
         throw CallLinker.pass(thrown);
      }
   }

   // Lazily linked call sites, one cell per site; a linkage failure is cached and rethrown on each use.
   private static final class CallLinker {
      /**
       * 77 slots, indices 0 to 76, one per helper. Cell 1 holds the bootstrap handle instead of a
       * call site. A new helper needs an unused index, and the array length must cover it.
       */
      static final AtomicReferenceArray<CallLinker> cells = new AtomicReferenceArray(77);
      /**
       * Either a linked CallSite or MethodHandle with a null error, or a null value with the
       * failure. keep is always called with one or the other.
       */
      final Object value;
      final LinkageError error;

      CallLinker(Object value, LinkageError error) {
         this.value = value;
         this.error = error;
      }

      /**
       * compareAndSet installs a result only into an empty cell. When two threads link the same
       * cell at once, the first stored result wins, both get that result back, and the other
       * freshly linked site is dropped.
       */
      static CallLinker keep(int cell, Object value, LinkageError error) {
         cells.compareAndSet(cell, null, new CallLinker(value, error));
         return (CallLinker)cells.get(cell);
      }

      /**
       * Rethrows the same cached error instance on every call, so a cell that failed once keeps
       * failing without linking again.
       */
      Object get() {
         if (this.error != null) {
            throw this.error;
         } else {
            return this.value;
         }
      }

      /**
       * Calls the bootstrap with the lookup, the encoded id and the method type, and accepts only
       * a CallSite whose target type equals that method type, which is arguments[2]. Errors pass
       * through unchanged. Any other throwable becomes BootstrapMethodError, so the helpers'
       * LinkageError handlers cache it.
       */
      static Object site(MethodHandle bootstrap, Object... arguments) {
         try {
            Object made = bootstrap.invokeWithArguments(arguments);
            if (!(made instanceof CallSite)) {
               throw new ClassCastException();
            } else if (!((CallSite)made).getTarget().type().equals(arguments[2])) {
               throw new WrongMethodTypeException();
            } else {
               return made;
            }
         } catch (Error error) {
            throw error;
         } catch (Throwable thrown) {
            throw new BootstrapMethodError(thrown);
         }
      }

      /**
       * Variant for bootstraps that produce constants. It requires a handle with at least two
       * parameters whose first is Lookup, calls it, and passes the result through identity for the
       * class in arguments[2], which casts the value to that class.
       */
      static Object constant(MethodHandle bootstrap, Object... arguments) {
         try {
            if (bootstrap.type().parameterCount() >= 2 && bootstrap.type().parameterType(0) == MethodHandles.Lookup.class) {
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
       * Maps a reflective exception to the LinkageError that linking would raise. A cause that is
       * already a LinkageError is returned as is. Otherwise IllegalAccessException becomes
       * IllegalAccessError, NoSuchMethodException becomes NoSuchMethodError, NoSuchFieldException
       * becomes NoSuchFieldError, and anything else becomes IncompatibleClassChangeError.
       */
      static LinkageError failure(ReflectiveOperationException thrown) {
         if (thrown.getCause() instanceof LinkageError) {
            return (LinkageError)thrown.getCause();
         } else {
            IncompatibleClassChangeError error = new IncompatibleClassChangeError(thrown.getMessage());
            if (thrown instanceof IllegalAccessException) {
               error = new IllegalAccessError(thrown.getMessage());
            }

            if (thrown instanceof NoSuchMethodException) {
               error = new NoSuchMethodError(thrown.getMessage());
            }

            if (thrown instanceof NoSuchFieldException) {
               error = new NoSuchFieldError(thrown.getMessage());
            }

            // The new error's cause is the original cause when there is one, otherwise the
            // reflective exception itself, so the stack trace still leads back to the lookup
            // failure.
            error.initCause(thrown.getCause() == null ? thrown : thrown.getCause());
            return error;
         }
      }

      /**
       * Rethrows without declaring: the cast to T is erased, so any throwable, checked or not,
       * leaves unchanged. Callers write throw pass(e) so the compiler treats the branch as ended.
       */
      static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
         throw (T)thrown;
      }
   }
}
