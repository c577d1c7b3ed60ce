/*
 * Test on a record of the stand-in for the core server (see README.md, "stubs"): not the real server.
 */
package com.zaldator.bean.view.dialog;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

import com.zaldator.bean.dto.BatchUpdateDto;
import com.zaldator.bean.dto.UpdateColumnHandlerDto;
import com.zaldator.bean.updateColumnHandler.TextColumnHandler;
import com.zaldator.core.share.entity.SqlEntity;
import com.zaldator.stubs.CoreStore;

/** The new values of the batch update rules, as they go into each record before its save. */
public class BatchUpdateBeanTest {

    private static BatchUpdateDto rule(String field, String newValue) {
        BatchUpdateDto rule = new BatchUpdateDto();
        rule.setFiledName(field);
        if (newValue != null) {
            UpdateColumnHandlerDto dto = new UpdateColumnHandlerDto("newValue_0");
            dto.setNewValue(newValue);
            rule.setDto(dto);
            rule.setNewValueHandler(new TextColumnHandler());
        }
        return rule;
    }

    /** A rule whose column has no handler is passed over, and the rules after it still apply. */
    @Test
    public void ruleWithoutHandlerIsSkipped() throws Exception {
        SqlEntity entity = CoreStore.get().newEntity("customer");
        entity.getMainData().setValue(1, "code", "B100");
        entity.getMainData().setValue(1, "desc", "before");
        BatchUpdateBean bean = new BatchUpdateBean();
        List<BatchUpdateDto> rules = bean.getUpdateFields();
        rules.add(rule("customer.code", null));
        rules.add(rule("customer.desc", "after"));
        Method apply = BatchUpdateBean.class.getDeclaredMethod("handlerUpdateDataValue", SqlEntity.class);
        apply.setAccessible(true);

        apply.invoke(bean, entity);
        assertEquals("B100", entity.getMainData().getString(1, "code"));
        assertEquals("after", entity.getMainData().getString(1, "desc"));
    }
}
