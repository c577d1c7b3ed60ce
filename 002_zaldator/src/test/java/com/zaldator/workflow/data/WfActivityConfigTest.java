package com.zaldator.workflow.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.zaldator.bean.view.module.wf.TpltHandler;
import com.zaldator.core.share.meta.search.StLookupDto;
import com.zaldator.workflow.lang.EventType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class WfActivityConfigTest {

    /**
     * An activity saved by the template screen and read back keeps each event action as its own
     * kind, with every field, and a list of actions prints as the JSON array that the action
     * controller parses.
     */
    @Test
    public void savedActivityKeepsItsEventActions() {
        EmailActionPojo email = new EmailActionPojo();
        email.setSubject("Order ${code}");
        email.setTo("a@b.c");
        email.getEventType().add(EventType.after.getName());
        WfTpltActivityPojo pojo = new WfTpltActivityPojo();
        pojo.setAtvtyKey("UserTask_1");
        Map<String, List<? extends BaseActionPojo>> actions = new HashMap<>();
        actions.put("emailAction", Arrays.asList(email));
        pojo.setEventActions(actions);

        TpltHandler handler = new TpltHandler();
        assertTrue(handler.saveActivityCfg(pojo));
        // This reads back the JSON that saveActivityCfg stored under the activity key. The class
        // check at 550 shows the action's own kind is restored, not a base type or a JSONObject.
        WfTpltActivityPojo read = JSON.parseObject(handler.getActivitysJsonMap().get("UserTask_1"), WfTpltActivityPojo.class);

        Object action = read.getEventActions().get("emailAction").get(0);
        assertEquals(EmailActionPojo.class, action.getClass());
        assertEquals("Order ${code}", ((EmailActionPojo) action).getSubject());
        // The key must equal the original's, so saving and reading must not replace it.
        assertEquals(email.getKey(), ((EmailActionPojo) action).getKey());
        // The list's toString must be a JSON array, since it is parsed here as one.
        JSONArray printed = JSON.parseArray(read.getEventActions().get("emailAction").toString());
        assertEquals("a@b.c", printed.getJSONObject(0).getString("to"));
    }

    /**
     * An action restored from a serialized view takes chosen users again, as the action controller
     * rebuilds its display list from the stored ids.
     */
    @Test
    public void restoredActionTakesUsers() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // A fresh action goes through Java serialization, as a view's state does.
            out.writeObject(new EmailActionPojo());
        }
        EmailActionPojo read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = (EmailActionPojo) in.readObject();
        }
        StLookupDto user = new StLookupDto();
        user.setId(5L);
        // After deserialization, the list must be non-null and mutable for clear to work. Clearing
        // it first makes the check at 575 see only the added user.
        read.getUserList().clear();
        read.addUser(user);
        assertEquals(Arrays.asList(user), read.getUserList());
        // Adding a user also records its id.
        assertTrue(read.getUserIds().contains(5L));
    }
}
