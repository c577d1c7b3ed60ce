package com.zaldator.web.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.zaldator.core.share.annotation.CawJsonDeserializer;
import com.zaldator.core.share.annotation.CawJsonSerializer;
import com.zaldator.web.config.LayoutPanel;
import com.zaldator.web.config.LayoutTab;
import com.zaldator.web.config.UdfComponent;
import com.zaldator.web.diagram.DiagramObject;
import com.zaldator.web.diagram.DiagramView;
import com.zaldator.web.diagram.ShapeElement;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The hand-written codecs, registered for their target classes as the application's start registers
 * them (here on configs of the test's own, so other tests keep fastjson's defaults).
 */
public class CodecRoundTripTest {

    /**
     * These are the test's own configs rather than fastjson's global ones, so registering codecs
     * here leaves the defaults of other tests unchanged.
     */
    private static final ParserConfig PARSER = new ParserConfig();
    private static final SerializeConfig WRITER = new SerializeConfig();

    @BeforeClass
    public static void register() throws Exception {
        // One instance serves as both writer and reader. Each listed codec must carry both
        // annotations and implement both interfaces; otherwise getAnnotation gives null or the
        // cast throws.
        for (Class<?> codec : Arrays.asList(DiagramCodec.class, DiagramViewCodec.class, LayoutPanelCodec.class,
                LayoutTabCodec.class, UdfComponentCodec.class)) {
            Object instance = codec.getDeclaredConstructor().newInstance();
            for (Class<?> target : codec.getAnnotation(CawJsonSerializer.class).targetClasses()) {
                WRITER.put(target, (ObjectSerializer) instance);
            }
            for (Class<?> target : codec.getAnnotation(CawJsonDeserializer.class).targetClasses()) {
                PARSER.putDeserializer(target, (ObjectDeserializer) instance);
            }
        }
    }

    private static <T> T roundTrip(Object value, Class<T> type) {
        // Both directions use the test's configs. Writing without WRITER would use fastjson's
        // default bean writer instead of the codec.
        return JSON.parseObject(JSON.toJSONString(value, WRITER), type, PARSER);
    }

    /** A diagram as the page sends it, with object and array values the diagram does not keep, is read. */
    @Test
    public void diagramSkipsValuesItDoesNotKeep() {
        // graph is an object and cells an array holding an object and a nested array. height comes
        // after them, so reading 5 shows that the codec skipped each whole nested value.
        DiagramObject diagram = JSON.parseObject(
                "{\"width\":10,\"graph\":{\"grid\":{\"size\":1}},\"cells\":[{\"id\":\"a\"},[1]],\"height\":5}",
                DiagramObject.class, PARSER);
        assertEquals(10, diagram.getWidth());
        assertEquals(5, diagram.getHeight());
    }

    /**
     * An element as the page sends it, with object and array values the view does not keep and an
     * attribute that is none of the view's properties, is read with the properties it has.
     */
    @Test
    public void viewSkipsValuesItDoesNotKeep() {
        // type basic.Rect yields a ShapeElement, and z is read as the z-index. Of the two attrs
        // entries, only "rect" ends up in the attribute map.
        DiagramView view = JSON.parseObject("{\"type\":\"basic.Rect\",\"id\":\"r1\",\"markup\":{\"g\":{\"n\":1}},"
                + "\"embeds\":[\"a\"],\"attrs\":{\".body\":{\"fill\":\"red\"},\"rect\":{\"fill\":\"blue\"}},\"z\":2}",
                DiagramView.class, PARSER);
        assertEquals(ShapeElement.class, view.getClass());
        assertEquals("r1", view.getId());
        assertEquals(2, view.getzIndex());
        assertEquals(Collections.singleton("rect"), view.getAttributes().keySet());
    }

    /** A panel written by its codec is read back by it, out of view as it was written. */
    @Test
    public void panelRoundTripKeepsInView() {
        LayoutPanel panel = new LayoutPanel("panel1");
        panel.setInView(false);
        LayoutPanel read = roundTrip(panel, LayoutPanel.class);
        assertEquals("panel1", read.getLayoutKey());
        assertFalse(read.isInView());
    }

    /** A tab set written by its codec is read back by it with both its lists. */
    @Test
    public void tabRoundTripKeepsTabLists() {
        LayoutTab tabs = new LayoutTab();
        tabs.getTabs().addAll(Arrays.asList("main", "more"));
        // "more" appears in both lists, so the test shows the two lists are written and read
        // separately.
        tabs.getHideTabs().add("more");
        LayoutTab read = roundTrip(tabs, LayoutTab.class);
        assertEquals(Arrays.asList("main", "more"), read.getTabs());
        assertEquals(Arrays.asList("more"), read.getHideTabs());
    }

    /** A component with no name and no faces, written by its codec, is read back by it. */
    @Test
    public void udfComponentWithoutNameRoundTrips() {
        // Name and faces stay null. The codec must write and read without them and give back null,
        // not an empty value.
        UdfComponent component = new UdfComponent();
        component.setTarget("panel1");
        UdfComponent read = roundTrip(component, UdfComponent.class);
        assertEquals("panel1", read.getTarget());
        assertNull(read.getName());
        assertNull(read.getFaces());
    }
}
