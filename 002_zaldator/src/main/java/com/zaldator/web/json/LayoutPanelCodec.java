/*
 * Converts LayoutPanel to and from JSON for fastjson. deserialze reads keys one at a time. String
 * values set the layout key, status and inView; the properties object is parsed into the panel's
 * own map; and the widgets array is parsed into its widget list as LayoutWidget items. write emits
 * the layout key, status, inView flag and properties map in a fixed order.
 */
package com.zaldator.web.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zaldator.core.share.annotation.CawJsonDeserializer;
import com.zaldator.core.share.annotation.CawJsonSerializer;
import com.zaldator.web.config.LayoutComponent;
import com.zaldator.web.config.LayoutPanel;
import com.zaldator.web.config.LayoutWidget;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

@CawJsonSerializer(targetClasses = {LayoutPanel.class})
@CawJsonDeserializer(targetClasses = {LayoutPanel.class})
public class LayoutPanelCodec implements ObjectSerializer, ObjectDeserializer {
    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        final JSONLexer lexer = parser.getLexer();
        // A JSON null is consumed and gives null rather than an empty panel.
        if (lexer.token() == JSONToken.NULL) {
            lexer.nextToken(JSONToken.COMMA);
            return null;
        }

        // Reading starts at the opening brace or at a comma; anything else is a syntax error.
        if (lexer.token() != JSONToken.LBRACE && lexer.token() != JSONToken.COMMA) {
            throw new JSONException("syntax error");
        }
        lexer.nextToken();

        LayoutPanel panel = new LayoutPanel();
        // One key and value per pass; the closing brace ends the loop and is consumed.
        while (true) {
            if (lexer.token() == JSONToken.RBRACE) {
                lexer.nextToken();
                break;
            }

            // parse field
            if (lexer.token() != JSONToken.LITERAL_STRING) {
                throw new JSONException("syntax error");
            }
            String key = lexer.stringVal();

            // The type entry is passed to acceptType with this class's name, which reads its value
            // and moves past it.
            if (JSON.DEFAULT_TYPE_KEY.equals(key)) {
                parser.acceptType(LayoutPanel.class.getName());
                continue;
            }
            lexer.nextToken();
            if (lexer.token() == JSONToken.COLON) {
                lexer.nextToken();
            }

            if (lexer.token() == JSONToken.LITERAL_STRING) {
                String val = lexer.stringVal();
                if (key.equalsIgnoreCase("layoutKey")) {
                    panel.setLayoutKey(val);
                } else if (key.equalsIgnoreCase("status")) {
                    // valueOf needs the exact constant name, so a status in other letter case, or
                    // an unknown name, throws IllegalArgumentException instead of a JSON error.
                    panel.setStatus(LayoutComponent.LayoutStatus.valueOf(val));
                }else if (key.equalsIgnoreCase("inView")) {
                    // inView is read from a string literal as well as from a boolean. parseBoolean
                    // gives false for anything but "true" in any letter case.
                    panel.setInView(Boolean.parseBoolean(val));
                }
                lexer.nextToken();
            } else if (lexer.token() == JSONToken.LBRACE) {
                // Here the key must match exactly, unlike the string keys. For any other key
                // nothing is consumed, so the next pass finds the brace where a key should be and
                // throws.
                switch (key) {
                    case "properties":
                        // Entries are added to the map the panel already holds, not to a new one.
                        parser.parseObject(panel.getProperties(), "properties");
                        break;
                }
            } else if (lexer.token() == JSONToken.LBRACKET) {
                switch (key) {
                    case "widgets":
                        // Each array item is read as a LayoutWidget and appended to the panel's
                        // existing widget list.
                        parser.parseArray(LayoutWidget.class, panel.getWidgets(), "widgets");
                        break;
                }
            } else if (lexer.token() == JSONToken.TRUE || lexer.token() == JSONToken.FALSE) {
                // A boolean counts only under inView; under any other key it is consumed and
                // dropped.
                if (key.equalsIgnoreCase("inView")) {
                    panel.setInView(lexer.token() == JSONToken.TRUE);
                }
                lexer.nextToken();
            } else {
                // Numbers and null values are rejected here.
                throw new JSONException("syntax error");
            }
            // A comma after the value is consumed, with a hint that a key string follows.
            if (lexer.token() == JSONToken.COMMA) {
                lexer.nextToken(JSONToken.LITERAL_STRING);
            }
        }

        return (T) panel;
    }

    // fastjson is told that panels begin with an opening brace.
    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.getWriter();
        // A null panel becomes {} when WriteNullListAsEmpty is on, else JSON null.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("{}");
                return;
            }

            out.writeNull();
            return;
        }

        LayoutPanel panel = (LayoutPanel) object;
        // sep is the opening brace unless the type entry has already opened the object.
        char sep = '{';

        if (out.isEnabled(SerializerFeature.WriteClassName)) {
            out.write('{');
            out.writeFieldName(JSON.DEFAULT_TYPE_KEY);
            out.writeString(LayoutPanel.class.getName());
            sep = ',';
        }
        out.writeFieldValue(sep, "layoutKey", panel.getLayoutKey());
        out.writeFieldValue(',', "status", panel.getStatus());
        out.writeFieldValue(',', "inView", panel.isInView());
        // The properties map is written by the serializer fastjson resolves for Map, with no extra
        // features passed.
        out.write(',');
        out.writeFieldName("properties", true);
        ObjectSerializer propertyWriter = serializer.getObjectWriter(Map.class);
        propertyWriter.write(serializer, panel.getProperties(), "properties", null, 0);
        // TODO write widgets
        out.append('}');
    }
}
