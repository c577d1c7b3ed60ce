/*
 * Checks that the mobile app dialog's create hook fills the first line row of a new entity with
 * the module's lookup column and leaves its lookup format at 0, even though the naming context
 * offers a format with id 9. Class setup points the core server address at a closed port and JNDI
 * at the Formats factory. The test then fills the module, data dictionary and pattern caches,
 * builds the entity's tables, makes a minimal FacesContext current and runs the hook. The context
 * is released in finally.
 */
package com.zaldator.bean.view.dialog;

import static org.junit.Assert.assertEquals;

import com.zaldator.bean.view.DialogController;
import com.zaldator.bean.view.DialogModuleAction;
import com.zaldator.core.server.CawCache;
import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.core.share.localinterface.modules.SearchLocal;
import com.zaldator.core.share.meta.dd.DdColumn;
import com.zaldator.core.share.meta.dd.DdTable;
import com.zaldator.core.share.meta.module.Module;
import com.zaldator.core.share.meta.pattern.LookupPattern;
import com.zaldator.core.share.meta.search.SearchResult;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.faces.component.UIViewRoot;
import javax.faces.context.ExternalContext;
import javax.faces.context.ExternalContextWrapper;
import javax.faces.context.FacesContextWrapper;
import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The schedule's mobile app dialog, opened on a module that has a lookup field. */
public class SchMobileAppBeanTest {

    @BeforeClass
    public static void noCoreServer() {
        // the dialog reads messages from the core server; none answers here
        System.setProperty("zaldator.ws.url", "http://localhost:1/core/");
        // Any InitialContext created while this property is set is built by Formats, so every bean
        // the dialog looks up resolves to the search proxy below.
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, Formats.class.getName());
    }

    @AfterClass
    public static void clear() {
        // Both properties are cleared so that later test classes in the same JVM do not inherit
        // the closed port or the Formats factory.
        System.clearProperty("zaldator.ws.url");
        System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
    }

    /** Every bean looked up is a search whose lookupformat list holds format 9. */
    public static class Formats implements InitialContextFactory {
        @Override
        public Context getInitialContext(Hashtable<?, ?> environment) {
            // The lookupformat table has one row whose id is 9 and whose code is never set. A
            // result of 0 in the test therefore shows that the hook did not copy this row's id.
            SqlTable formats = new SqlTable("lookupformat");
            formats.addField(new SqlTableField("id", Long.class));
            formats.addField(new SqlTableField("code", String.class));
            formats.setValue(formats.addRow(), "id", 9L);
            SearchResult result = new SearchResult();
            result.setResultTable(formats);
            // Every SearchLocal method called on this proxy returns the same result, whatever its
            // name or arguments.
            Object search = Proxy.newProxyInstance(SearchLocal.class.getClassLoader(), new Class<?>[] {SearchLocal.class}, (p, m, a) -> result);
            // Every Context method returns the search proxy, so a lookup under any name gives the
            // same search.
            return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class}, (p, m, a) -> search);
        }
    }

    @Test
    public void newLookupFieldRowStartsWithNoFormat() {
        Module so = new Module();
        so.setMess("so");
        so.setMainTable("so");
        // The caches are chained by key. Module "so" has main table "so", the data dictionary
        // table for "so" holds column cusId with default pattern "customer", and that pattern is
        // cached under "customer". This chain gives the module a lookup field.
        CawCache.putObject("moduleCache", "so", so);
        DdColumn cusId = new DdColumn();
        cusId.setName("cusId");
        cusId.setMess("cusId");
        cusId.setDefPattern("customer");
        DdTable table = new DdTable();
        table.getColumn().put("cusId", cusId);
        CawCache.putObject("ddTableCache", "so", table);
        LookupPattern customer = new LookupPattern();
        customer.setCode("customer");
        CawCache.putObject("patternCache", "customer", customer);

        // The main table gets one empty row holding only the columns the dialog reads.
        SqlTable main = new SqlTable("schmobileapp");
        for (String field : new String[] {"code", "menuCode", "desc"}) {
            main.addField(new SqlTableField(field, String.class));
        }
        main.addRow();
        // The line table starts with no rows, so any row that the assertions read was added by the
        // create hook.
        SqlTable lines = new SqlTable("schmobileappt");
        lines.addField(new SqlTableField("fieldName", String.class));
        lines.addField(new SqlTableField("lookupFormat", Long.class));
        lines.addField(new SqlTableField("required", Boolean.class));
        lines.addField(new SqlTableField("fieldRequired", Boolean.class));
        lines.addField(new SqlTableField("priority", Integer.class));
        SqlEntity entity = new SqlEntity();
        entity.setMainData(main);
        entity.getSubDatas().put("schmobileappt", lines);

        // The wrapper is built around null, so only the overridden methods can be called on it.
        // The instance initializer makes this object the current FacesContext as soon as it is
        // constructed.
        FacesContextWrapper page = new FacesContextWrapper(null) {
            private final UIViewRoot root = new UIViewRoot();

            {
                setCurrentInstance(this);
            }

            @Override
            public ExternalContext getExternalContext() {
                return new ExternalContextWrapper(null) {
                    @Override
                    public Map<String, Object> getSessionMap() {
                        // Each call gets a new empty map, so nothing the dialog stores in the
                        // session is visible on a later call.
                        return new HashMap<>();
                    }
                };
            }

            @Override
            public UIViewRoot getViewRoot() {
                // The same view root is returned on every call, so components the dialog adds to
                // it stay there.
                return root;
            }

            @Override
            public void release() {
                setCurrentInstance(null);
            }
        };
        try {
            SchMobileAppBean bean = new SchMobileAppBean();
            // The controller answers getParam("menuCode") with "so", which ties the dialog to the
            // cached module. Every other call returns null.
            bean.controllerInitialized((DialogController) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {DialogController.class}, (p, m, a) -> "getParam".equals(m.getName()) && "menuCode".equals(a[0]) ? "so" : null));
            // the entity as the core server creates it, then the dialog's create hook
            bean.setEntity(entity);
            bean.afterAction(DialogModuleAction.DialogActionType.create);

            // The field name is the module's main table and the column name joined by a dot.
            assertEquals("so.cusId", lines.getString(1, "fieldName"));
            assertEquals(0L, lines.getValue(1, "lookupFormat"));
        } finally {
            // The current instance is cleared even when an assertion fails, so no later test sees
            // this context.
            page.release();
        }
    }
}
