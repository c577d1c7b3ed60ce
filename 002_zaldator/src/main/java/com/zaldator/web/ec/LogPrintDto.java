/*
 * Holds debug and tracing settings as a serializable bean: init() fills every field by reading
 * td.z under a fixed integer key, the setters let a form edit them, and change() writes each one
 * back through td.Z under the same key. The module list is the only collection: it is turned into
 * one string on load and split back into the set on save. The private static helpers each link a
 * call site through bootstrap on first use, cache it in its own Linkage cell and invoke its target
 * with an exact type. Call init() before reading getters, and change() after the setters.
 */
package com.zaldator.web.ec;

import java.io.Serializable;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReferenceArray;

public class LogPrintDto implements Serializable {
   
   private static final long serialVersionUID = 1L;
   /**
    * Zero until init() runs; change() raises any value below 128 to 128 before storing it.
    */
   private int sql_debug_time = 0;
   private boolean sql_debug_query_param;
   private int hours;
   private boolean sqltable_field_null;
   private boolean search_info_sql;
   private boolean search_sql_oneline;
   
   private boolean entity_debug;
   /**
    * Single-string form of the module set; change() splits it on ";" and rebuilds the set from the
    * pieces.
    */
   private String entity_debug_modules;
   private boolean entity_debug_save;
   private boolean entity_debug_delete;
   private boolean entity_debug_create;
   private boolean entity_debug_read;
   private String entity_debug_fieldval = "";
   private boolean entity_sql_mir;
   
   private boolean ebi_sql;
   private boolean ebi_debug;
   private double ebi_debug_ignore_percent;
   private boolean ebi_debug_h2;
   private boolean ebi_debug_h2_trace;
   private boolean ws_errorinfo;
   private String ws_debug_url = "";
   /**
    * change() raises values below 256 to 256 before storing them, and updates this field to match.
    */
   private int ws_minExeTime;
   
   // loads the current settings from the shared configuration
   public void init(){
      // Any Throwable, checked or not, leaves through rethrow unchanged, so errors from the linked
      // helpers reach the caller without being wrapped.
      try {
      // Unlike the other fields, hours does not come from td.z but from the no-argument target
      // linked in defaultHours.
      this.hours = defaultHours();
      // Each result is cast to the field's wrapper type and unboxed, so a value of another type
      // throws ClassCastException and a null throws NullPointerException.
      this.sqltable_field_null = (Boolean) td.z(1316076170);
      this.search_info_sql = (Boolean) td.z(-629228900);
      this.search_sql_oneline = (Boolean) td.z(-1125598570);
      this.sql_debug_query_param = (Boolean) td.z(-770458984);
      this.sql_debug_time = (Integer) td.z(-494552430);
      this.entity_debug = (Boolean) td.z(249150116);
      // Raw Set; each element is cast to String below, and the order of the text follows the set's
      // own iteration order.
      Set set = (Set) td.z(-99632482);
      StringBuffer buffer = new StringBuffer();
      // The buffer goes through the linked target first with "; " alone, then, for each element,
      // with the element and then with "; " again.
      appendFirst(buffer, "; ");
      Iterator iterator = set.iterator();
      while (iterator.hasNext()) {
        // appendEntry returns the buffer, which is passed straight to appendSeparator, so both
        // calls work on the same buffer.
        appendSeparator(appendEntry(buffer, (String) iterator.next()), "; ");
      }
      this.entity_debug_modules = toText(buffer);
      this.entity_debug_save = (Boolean) td.z(-373507424);
      this.entity_debug_delete = (Boolean) td.z(-847398246);
      this.entity_debug_create = (Boolean) td.z(722974572);
      this.entity_debug_read = (Boolean) td.z(853194598);
      this.entity_debug_fieldval = (String) td.z(-1528318104);
      this.entity_sql_mir = (Boolean) td.z(466466658);
      this.ebi_sql = (Boolean) td.z(-352405644);
      this.ebi_debug = (Boolean) td.z(-374884498);
      this.ebi_debug_ignore_percent = (Double) td.z(1775089520);
      this.ebi_debug_h2 = (Boolean) td.z(2044245866);
      this.ebi_debug_h2_trace = (Boolean) td.z(188069756);
      this.ws_errorinfo = (Boolean) td.z(-1057114250);
      this.ws_debug_url = (String) td.z(-1771325576);
      this.ws_minExeTime = (Integer) td.z(1463007090);
      } catch (Throwable e) {
        throw rethrow(e);
      }
	}
   // writes the settings back to the shared configuration
   public void change(){
      try {
      // checkHours receives the hours value before the branch, so it runs even when the early
      // return below is taken.
      checkHours(this.hours);
		// With hours of 0 or less, for example 0, only setMaxHours(99999) runs and the method
		// returns, so none of the settings below are written.
		if (this.hours<=0){
			setMaxHours(99999);			
			return;
		}  
	
      // Writes happen one by one, so if a later call throws, the writes already made stay in
      // place.
      td.Z(1316076170, this.sqltable_field_null);
      td.Z(-629228900, this.search_info_sql);
      td.Z(-1125598570, this.search_sql_oneline);
      td.Z(-770458984, this.sql_debug_query_param);
      // Example: a value of 50 becomes 128 both in this field and in what is stored; 500 is stored
      // as is.
      if (this.sql_debug_time < 128) {
        this.sql_debug_time = 128;
      }
      td.Z(-494552430, this.sql_debug_time);
      td.Z(249150116, this.entity_debug);
      // The result is cast to String[], so the linked target must return a string array or a
      // ClassCastException follows.
      String[] moduleArr = (String[]) splitEntries(this.entity_debug_modules, ";");
      ((Set) td.z(-99632482)).clear();
      // The set is cleared only after the split succeeds; if a later add fails, the set is left
      // partly filled.
      for (String module : moduleArr) {
        // Entries for which isBlankEntry is true are dropped; the rest are added after passing
        // through trimEntry.
        if (!isBlankEntry(module)) {
          ((Set) td.z(-99632482)).add(trimEntry(module));
        }
      }
      td.Z(-373507424, this.entity_debug_save);
      td.Z(-847398246, this.entity_debug_delete);
      td.Z(722974572, this.entity_debug_create);
      td.Z(853194598, this.entity_debug_read);
      td.Z(-1528318104, this.entity_debug_fieldval);
      td.Z(466466658, this.entity_sql_mir);
      td.Z(-352405644, this.ebi_sql);
      td.Z(-374884498, this.ebi_debug);
      td.Z(1775089520, this.ebi_debug_ignore_percent);
      td.Z(2044245866, this.ebi_debug_h2);
      td.Z(188069756, this.ebi_debug_h2_trace);
      td.Z(-1057114250, this.ws_errorinfo);
      // Example: 100 becomes 256 before it is stored; 300 is stored unchanged.
      if (this.ws_minExeTime < 256) {
        this.ws_minExeTime = 256;
      }
      td.Z(1463007090, this.ws_minExeTime);
      td.Z(-1771325576, this.ws_debug_url);
      } catch (Throwable e) {
        throw rethrow(e);
      }
    }

   public int getSql_debug_time()
   {
     return this.sql_debug_time;
   }
   public void setSql_debug_time(int sql_debug_time) {
     this.sql_debug_time = sql_debug_time;
   }
   
   public boolean isSql_debug_query_param() {
     return this.sql_debug_query_param;
   }
   public void setSql_debug_query_param(boolean sql_debug_query_param) {
     this.sql_debug_query_param = sql_debug_query_param;
   }
   
   public int getHours() {
     return this.hours;
   }
   public void setHours(int hours) {
     this.hours = hours;
   }
   
   public boolean isSqltable_field_null() {
     return this.sqltable_field_null;
   }
   public void setSqltable_field_null(boolean sqltable_field_null) {
     this.sqltable_field_null = sqltable_field_null;
   }
   
   public boolean isSearch_info_sql() {
     return this.search_info_sql;
   }
   public void setSearch_info_sql(boolean search_info_sql) {
     this.search_info_sql = search_info_sql;
   }
   
   public boolean isEntity_debug() {
     return this.entity_debug;
   }
   public void setEntity_debug(boolean entity_debug) {
     this.entity_debug = entity_debug;
   }
   
   public String getEntity_debug_modules() {
     return this.entity_debug_modules;
   }
   public void setEntity_debug_modules(String entity_debug_modules) {
     this.entity_debug_modules = entity_debug_modules;
   }
   
   public boolean isEntity_debug_save() {
     return this.entity_debug_save;
   }
   public void setEntity_debug_save(boolean entity_debug_save) {
     this.entity_debug_save = entity_debug_save;
   }
   
   public boolean isEntity_debug_delete() {
     return this.entity_debug_delete;
   }
   public void setEntity_debug_delete(boolean entity_debug_delete) {
     this.entity_debug_delete = entity_debug_delete;
   }
   
   public boolean isEntity_debug_create() {
     return this.entity_debug_create;
   }
   public void setEntity_debug_create(boolean entity_debug_create) {
     this.entity_debug_create = entity_debug_create;
   }
   
   public boolean isEntity_debug_read() {
     return this.entity_debug_read;
   }
   public void setEntity_debug_read(boolean entity_debug_read) {
     this.entity_debug_read = entity_debug_read;
   }
   
   public boolean isEbi_sql() {
     return this.ebi_sql;
   }
   public void setEbi_sql(boolean ebi_sql) {
     this.ebi_sql = ebi_sql;
   }
   
   public boolean isEbi_debug() {
     return this.ebi_debug;
   }
   public void setEbi_debug(boolean ebi_debug) {
     this.ebi_debug = ebi_debug;
   }
   
   public double getEbi_debug_ignore_percent() {
     return this.ebi_debug_ignore_percent;
   }
   public void setEbi_debug_ignore_percent(double ebi_debug_ignore_percent) {
     this.ebi_debug_ignore_percent = ebi_debug_ignore_percent;
   }
   
   public boolean isEbi_debug_h2() {
     return this.ebi_debug_h2;
   }
   public void setEbi_debug_h2(boolean ebi_debug_h2) {
     this.ebi_debug_h2 = ebi_debug_h2;
   }
   
   public boolean isEbi_debug_h2_trace() {
     return this.ebi_debug_h2_trace;
   }
   public void setEbi_debug_h2_trace(boolean ebi_debug_h2_trace) {
     this.ebi_debug_h2_trace = ebi_debug_h2_trace;
   }
   
   public boolean isEntity_sql_mir() {
     return this.entity_sql_mir;
   }
   public void setEntity_sql_mir(boolean entity_sql_mir) {
     this.entity_sql_mir = entity_sql_mir;
   }
   
   public String getEntity_debug_fieldval() {
     return this.entity_debug_fieldval;
   }
   public void setEntity_debug_fieldval(String entity_debug_fieldval) {
     this.entity_debug_fieldval = entity_debug_fieldval;
   }
   
   public boolean isSearch_sql_oneline() {
     return this.search_sql_oneline;
   }
   public void setSearch_sql_oneline(boolean search_sql_oneline) {
     this.search_sql_oneline = search_sql_oneline;
   }
   
   public boolean isWs_errorinfo() {
     return this.ws_errorinfo;
   }
   public void setWs_errorinfo(boolean ws_errorinfo) {
     this.ws_errorinfo = ws_errorinfo;
   }
   
   public String getWs_debug_url() {
     return this.ws_debug_url;
   }
   public void setWs_debug_url(String ws_debug_url) {
     this.ws_debug_url = ws_debug_url;
   }
   
   public int getWs_minExeTime() {
     return this.ws_minExeTime;
   }
   public void setWs_minExeTime(int ws_minExeTime) {
     this.ws_minExeTime = ws_minExeTime;
   }
   
    // the call site name encodes the target method id in base 32
    private static Object bootstrap(Object lookup,Object name,Object type) {try {
      if (false){
        throw (ClassNotFoundException) null;
      }
      // The name is parsed as a base-32 integer, so a name such as "10" gives 32 and "-10" gives
      // -32; that number is handed to td.r and the result is unreflected into a handle.
      MethodHandle target = ((MethodHandles.Lookup)lookup).unreflect(td.r(Integer.valueOf((String)name,32)));
      // asType adapts the handle to the requested type, which Linkage.site then checks for an
      // exact match; a ConstantCallSite keeps that target for good.
      return new ConstantCallSite(target.asType((MethodType)type));
    } catch (ClassNotFoundException | IllegalAccessException e) {
        throw new BootstrapMethodError(e);
    }
}
    /**
     * Throws e unchecked through an unchecked generic cast; the RuntimeException return type only
     * lets callers write throw rethrow(e) so the compiler sees the path end.
     */
    private static <T extends Throwable>RuntimeException rethrow(Throwable e)throws T{throw(T)e;}
    /**
     * The bootstrap handle itself is cached in cell 1; a reflective failure is turned into a
     * LinkageError by Linkage.failure and stored, so every later call throws it again.
     */
    private static MethodHandle bootstrapHandle(){Linkage inner=Linkage.cells.get(1);if(inner==null)try{inner=Linkage.keep(1,MethodHandles.lookup().findStatic(LogPrintDto.class,"bootstrap",bootstrapType()),null);}catch(ReflectiveOperationException e){inner=Linkage.keep(1,null,Linkage.failure(e));}catch(LinkageError e){inner=Linkage.keep(1,null,e);}return (MethodHandle)inner.get();}
    /**
     * Must match bootstrap's signature exactly, three Object parameters returning Object, or
     * findStatic fails to find it.
     */
    private static MethodType bootstrapType(){return MethodType.methodType(Object.class,new Class<?>[]{Object.class,Object.class,Object.class});}
    private static MethodType stringOneArgType(){return MethodType.methodType(String.class,new Class<?>[]{Object.class});}
    private static MethodType appendType(){return MethodType.methodType(StringBuffer.class,new Class<?>[]{Object.class,Object.class});}
    private static MethodType twoObjectType(){return MethodType.methodType(Object.class,new Class<?>[]{Object.class,Object.class});}
    private static MethodType voidIntType(){return MethodType.methodType(void.class,new Class<?>[]{int.class});}
    private static MethodType booleanOneArgType(){return MethodType.methodType(boolean.class,new Class<?>[]{Object.class});}
    private static MethodType noArgIntType(){return MethodType.methodType(int.class,new Class<?>[]{});}
    /**
     * Cell 0 holds this call site; cells 2 to 10 hold the other helpers. The site is linked once,
     * a LinkageError is cached in place of it, and errors from the call leave through Linkage.pass
     * unchanged. A new helper needs its own index and a larger array.
     */
    private static int defaultHours(){Linkage inner=Linkage.cells.get(0);if(inner==null)try{inner=Linkage.keep(0,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"hbnekg",noArgIntType()),null);}catch(LinkageError e){inner=Linkage.keep(0,null,e);}try{return (int)((CallSite)inner.get()).getTarget().invokeExact();}catch(Throwable t){throw Linkage.pass(t);}}
    /**
     * appendFirst, appendSeparator and appendEntry pass the same name and type to bootstrap, yet
     * each links and caches its own site, in cells 2, 3 and 4.
     */
    private static StringBuffer appendFirst(Object buffer,Object text){Linkage inner=Linkage.cells.get(2);if(inner==null)try{inner=Linkage.keep(2,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"f1dela",appendType()),null);}catch(LinkageError e){inner=Linkage.keep(2,null,e);}try{return (StringBuffer)((CallSite)inner.get()).getTarget().invokeExact(buffer,text);}catch(Throwable t){throw Linkage.pass(t);}}
    private static StringBuffer appendSeparator(Object buffer,Object text){Linkage inner=Linkage.cells.get(3);if(inner==null)try{inner=Linkage.keep(3,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"f1dela",appendType()),null);}catch(LinkageError e){inner=Linkage.keep(3,null,e);}try{return (StringBuffer)((CallSite)inner.get()).getTarget().invokeExact(buffer,text);}catch(Throwable t){throw Linkage.pass(t);}}
    private static StringBuffer appendEntry(Object buffer,Object text){Linkage inner=Linkage.cells.get(4);if(inner==null)try{inner=Linkage.keep(4,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"f1dela",appendType()),null);}catch(LinkageError e){inner=Linkage.keep(4,null,e);}try{return (StringBuffer)((CallSite)inner.get()).getTarget().invokeExact(buffer,text);}catch(Throwable t){throw Linkage.pass(t);}}
    private static String toText(Object value){Linkage inner=Linkage.cells.get(5);if(inner==null)try{inner=Linkage.keep(5,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"surelr",stringOneArgType()),null);}catch(LinkageError e){inner=Linkage.keep(5,null,e);}try{return (String)((CallSite)inner.get()).getTarget().invokeExact(value);}catch(Throwable t){throw Linkage.pass(t);}}
    /**
     * Takes an int and returns nothing; the int passes to invokeExact unboxed, so the type must
     * stay (int)void.
     */
    private static void checkHours(int hours){Linkage inner=Linkage.cells.get(6);if(inner==null)try{inner=Linkage.keep(6,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"-1eisi3s",voidIntType()),null);}catch(LinkageError e){inner=Linkage.keep(6,null,e);}try{((CallSite)inner.get()).getTarget().invokeExact(hours);}catch(Throwable t){throw Linkage.pass(t);}}
    /**
     * Same (int)void shape as checkHours but its own name and cell 7; change() passes 99999 here.
     */
    private static void setMaxHours(int hours){Linkage inner=Linkage.cells.get(7);if(inner==null)try{inner=Linkage.keep(7,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"-iiqi3t",voidIntType()),null);}catch(LinkageError e){inner=Linkage.keep(7,null,e);}try{((CallSite)inner.get()).getTarget().invokeExact(hours);}catch(Throwable t){throw Linkage.pass(t);}}
    /**
     * Declared to return Object so the call matches twoObjectType exactly; the caller does the
     * String[] cast.
     */
    private static Object splitEntries(Object text,Object separator){Linkage inner=Linkage.cells.get(8);if(inner==null)try{inner=Linkage.keep(8,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"-1a2ai42",twoObjectType()),null);}catch(LinkageError e){inner=Linkage.keep(8,null,e);}try{return (Object)((CallSite)inner.get()).getTarget().invokeExact(text,separator);}catch(Throwable t){throw Linkage.pass(t);}}
    private static boolean isBlankEntry(Object entry){Linkage inner=Linkage.cells.get(9);if(inner==null)try{inner=Linkage.keep(9,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"1297ds5",booleanOneArgType()),null);}catch(LinkageError e){inner=Linkage.keep(9,null,e);}try{return (boolean)((CallSite)inner.get()).getTarget().invokeExact(entry);}catch(Throwable t){throw Linkage.pass(t);}}
    private static String trimEntry(Object entry){Linkage inner=Linkage.cells.get(10);if(inner==null)try{inner=Linkage.keep(10,Linkage.site(bootstrapHandle(),MethodHandles.lookup(),"-1710i92",stringOneArgType()),null);}catch(LinkageError e){inner=Linkage.keep(10,null,e);}try{return (String)((CallSite)inner.get()).getTarget().invokeExact(entry);}catch(Throwable t){throw Linkage.pass(t);}}
    // lazily linked call sites, one cell per site
    private static final class Linkage{static final AtomicReferenceArray<Linkage> cells=new AtomicReferenceArray<>(11);
    /**
     * Holds either the linked value or the error from linking; get() decides which one the caller
     * sees.
     */
    final Object value;final LinkageError error;
    Linkage(Object value,LinkageError error){this.value=value;this.error=error;}
    /**
     * compareAndSet stores only if the cell is still empty, so when two threads link at once the
     * first result wins and both return what the cell holds.
     */
    static Linkage keep(int cell,Object value,LinkageError error){cells.compareAndSet(cell,null,new Linkage(value,error));return cells.get(cell);}
    /**
     * A stored error is thrown on every call, so a site that failed to link fails the same way
     * each time instead of being retried.
     */
    Object get(){if(error!=null)throw error;return value;}
    /**
     * Runs the bootstrap, then requires a CallSite whose target type equals the requested
     * MethodType in arguments[2]; Errors pass through and anything else is wrapped in
     * BootstrapMethodError.
     */
    static Object site(MethodHandle bootstrap,Object...arguments){try{Object made=bootstrap.invokeWithArguments(arguments);if(!(made instanceof CallSite))throw new ClassCastException();if(!((CallSite)made).getTarget().type().equals(arguments[2]))throw new WrongMethodTypeException();return made;}catch(Error v){throw v;}catch(Throwable v){throw new BootstrapMethodError(v);}}
    static Object constant(MethodHandle bootstrap,Object...arguments){try{if(bootstrap.type().parameterCount()<2||bootstrap.type().parameterType(0)!=MethodHandles.Lookup.class)throw new BootstrapMethodError();
    return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));}catch(Error v){throw v;}catch(Throwable v){throw new BootstrapMethodError(v);}}
    /**
     * Maps a reflective exception to the matching LinkageError: IllegalAccessException gives
     * IllegalAccessError, NoSuchMethodException gives NoSuchMethodError, NoSuchFieldException
     * gives NoSuchFieldError and any other gives IncompatibleClassChangeError, each caused by the
     * original cause or by the exception itself. If the cause already is a LinkageError, it is
     * returned as is.
     */
    static LinkageError failure(ReflectiveOperationException thrown){if(thrown.getCause() instanceof LinkageError)return (LinkageError)thrown.getCause();LinkageError error=new IncompatibleClassChangeError(thrown.getMessage());if(thrown instanceof IllegalAccessException)error=new IllegalAccessError(thrown.getMessage());if(thrown instanceof NoSuchMethodException)error=new NoSuchMethodError(thrown.getMessage());if(thrown instanceof NoSuchFieldException)error=new NoSuchFieldError(thrown.getMessage());error.initCause(thrown.getCause()==null?thrown:thrown.getCause());return error;}
    /**
     * Same unchecked rethrow as rethrow, used by the helpers so checked throwables from
     * invokeExact need no declaration.
     */
    static <T extends Throwable>RuntimeException pass(Throwable e)throws T{throw(T)e;}}
}
