package com.zaldator.web.el.resolver;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.core.share.entity.SqlEntity;

import java.beans.FeatureDescriptor;
import java.util.Collections;
import java.util.Iterator;

import javax.el.ELContext;
import javax.el.ELResolver;

/**
 * Resolves the tables of a record and the fields of a table: #{entity.orders} is the table
 * "orders" of the entity, #{entity.orders.code} the field "code" of its first row (a main table
 * has one row), which a component may also write. Other properties (e.g. a table's "name") are
 * left to the other resolvers.
 */
public class SqlObjectResolver extends ELResolver {

    private static SqlTable getTable(Object base, Object property) {
        if (base instanceof SqlEntity && property instanceof String) {
            // An unknown table name gives null here, so the property is left to the other
            // resolvers.
            return ((SqlEntity) base).getData((String) property);
        }
        return null;
    }

    private static boolean isField(Object base, Object property) {
        // Only fields that exist count. Other names, such as "name", reach the next resolver.
        return base instanceof SqlTable && property instanceof String && ((SqlTable) base).isFieldExist((String) property);
    }

    @Override
    public Object getValue(ELContext context, Object base, Object property) {
        SqlTable table = getTable(base, property);
        if (table != null) {
            context.setPropertyResolved(true);
            return table;
        }
        if (isField(base, property)) {
            context.setPropertyResolved(true);
            SqlTable myTable = (SqlTable) base;
            // Row 1 is the first row. An empty table reads as null rather than failing.
            return myTable.size() > 0 ? myTable.getValue(1, (String) property) : null;
        }
        return null;
    }

    @Override
    public Class<?> getType(ELContext context, Object base, Object property) {
        if (getTable(base, property) != null) {
            context.setPropertyResolved(true);
            return SqlTable.class;
        }
        if (isField(base, property)) {
            context.setPropertyResolved(true);
            // The type comes from the field definition, not from the current value.
            return ((SqlTable) base).getField((String) property).getFieldClass();
        }
        return null;
    }

    /**
     * Writes the field of the first row; an empty table gets its first row.
     */
    @Override
    public void setValue(ELContext context, Object base, Object property, Object value) {
        if (isField(base, property)) {
            context.setPropertyResolved(true);
            SqlTable table = (SqlTable) base;
            // An empty table has no row 1, so one is added before the write.
            if (table.size() == 0) {
                table.addRow();
            }
            table.setValue(1, (String) property, value);
        }
    }

    @Override
    public boolean isReadOnly(ELContext context, Object base, Object property) {
        if (getTable(base, property) != null) {
            context.setPropertyResolved(true);
            // The table itself cannot be replaced; its fields stay writable.
            return true;
        }
        if (isField(base, property)) {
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
        // Table names and field names are both strings.
        return base instanceof SqlEntity || base instanceof SqlTable ? String.class : null;
    }
}
