/*
 * Binds a TableData to an EL value expression. The table starts as null, and updateModel evaluates
 * the expression in the current Faces EL context. It then writes the resulting SqlTable into
 * TableData's private "table" field through reflection. That field handle is looked up once,
 * statically, and shared by every instance.
 */
package com.zaldator.web.adapter;

import com.zaldator.core.share.data.SqlTable;
import com.zaldator.logging.CawLog;
import com.zaldator.ui.util.FacesUtil;
import com.zaldator.web.component.edittable.TableData;

import java.lang.reflect.Field;
import java.util.logging.Level;

import javax.el.ELContext;
import javax.el.PropertyNotFoundException;
import javax.el.ValueExpression;

public class TableModelAdapter extends TableData {

    private static final long serialVersionUID = 1L;

    private ValueExpression valueExpression;

    private static Field dataField;

    static {
        try {
            dataField = TableData.class.getDeclaredField("table");
            dataField.setAccessible(true);
        } catch (Exception e) {
            CawLog.logException(e);
        }
    }

    public TableModelAdapter(ValueExpression valueExpression) {
        super(null);
        this.valueExpression = valueExpression;
    }

    protected void updateModel() {
        SqlTable data = null;
        ELContext ctx = FacesUtil.getContext().getELContext();
        // Saves the property-resolved flag so that this evaluation leaves it as the caller had it.
        boolean resolved = ctx.isPropertyResolved();
        try {
            data = (SqlTable) valueExpression.getValue(ctx);
        } catch (PropertyNotFoundException e) {
            CawLog.log(Level.INFO, valueExpression.getExpressionString() + " count find table in SqlEntity",
                    new Object[]{e});
        } catch (Exception e) {
            CawLog.logException(e);
        }
        ctx.setPropertyResolved(resolved);

        // A failed or null evaluation keeps the previous table.
        if(data == null) {
            return;
        }

        try {
            Object orgData = dataField.get(this);
            // The write happens only when the new table is not equal to the current one.
            if(!data.equals(orgData)) {
                dataField.set(this, data);
            }
        } catch (Exception e) {
            CawLog.logException(e);
        }
    }
}
