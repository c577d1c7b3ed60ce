/*
 * Checks that SqlObjectResolver, a javax.el resolver, does three things. It resolves an
 * SqlEntity's property named after its main table to that SqlTable. It reads, types and writes a
 * field of that table's row. It leaves any other property unresolved. Each call gets its own small
 * ELContext, which carries the resolved flag that the test checks.
 */
package com.zaldator.web.el.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.data.SqlTableField;
import com.zaldator.core.share.entity.SqlEntity;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.el.FunctionMapper;
import javax.el.VariableMapper;

import org.junit.Test;

public class SqlObjectResolverTest {

    /**
     * Wraps one resolver with no function or variable mapper. A fresh context per check matters
     * because an ELContext keeps its property-resolved flag once a call sets it.
     */
    private static ELContext context(final ELResolver resolver) {
        return new ELContext() {
            @Override
            public ELResolver getELResolver() {
                return resolver;
            }

            @Override
            public FunctionMapper getFunctionMapper() {
                return null;
            }

            @Override
            public VariableMapper getVariableMapper() {
                return null;
            }
        };
    }

    /**
     * #{entity.order.code} binds a form field to the record: the table of the entity, then the
     * field of its row, read and written; a property that is no table or field is left to the
     * other resolvers.
     */
    @Test
    public void entityTableFieldIsReadAndWrittenOnTheRecord() {
        SqlTable order = new SqlTable("order");
        order.addField(new SqlTableField("code", String.class));
        order.setValue(order.addRow(), "code", "SO-1");
        SqlEntity entity = new SqlEntity();
        // The main table name is what the expression's middle step, entity.order, names.
        entity.setMainTableName("order");
        entity.setMainData(order);
        SqlObjectResolver resolver = new SqlObjectResolver();
        ELContext context = context(resolver);

        assertSame(order, resolver.getValue(context, entity, "order"));
        assertEquals("SO-1", resolver.getValue(context(resolver), order, "code"));
        assertEquals(String.class, resolver.getType(context(resolver), order, "code"));

        // This context is new, so its flag shows only whether setValue resolved the property.
        ELContext write = context(resolver);
        resolver.setValue(write, order, "code", "SO-2");
        assertTrue(write.isPropertyResolved());
        assertEquals("SO-2", order.getString(1, "code"));

        // "lookupShow" names neither the main table nor a field, so the flag must stay false for
        // other resolvers to try it.
        ELContext other = context(resolver);
        resolver.getValue(other, entity, "lookupShow");
        assertFalse(other.isPropertyResolved());
    }
}
