/*
 * Converts LayoutWidget to and from JSON for fastjson. deserialze sets the layout key and status
 * from strings and merges the properties object into the widget's own map. It also builds a
 * LayoutConstraints from the constraints object and stores it on the widget. write emits layout
 * key, status, properties and constraints, handing the last two to the serializers fastjson
 * resolves for Map and LayoutConstraints.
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
import com.zaldator.web.config.LayoutConstraints;
import com.zaldator.web.config.LayoutWidget;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

@CawJsonSerializer(targetClasses = {LayoutWidget.class})
@CawJsonDeserializer(targetClasses = {LayoutWidget.class})
public class LayoutWidgetCodec implements ObjectSerializer, ObjectDeserializer {
    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        final JSONLexer lexer = parser.getLexer();
        // A JSON null is consumed and returns null rather than an empty widget.
        if (lexer.token() == JSONToken.NULL) {
            lexer.nextToken(JSONToken.COMMA);
            return null;
        }

        // Entry is allowed at the opening brace or at a comma; other tokens are a syntax error.
        if (lexer.token() != JSONToken.LBRACE && lexer.token() != JSONToken.COMMA) {
            throw new JSONException("syntax error");
        }
        lexer.nextToken();

        LayoutWidget widget = new LayoutWidget();
        // One key and value per pass, until the closing brace is met and consumed.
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

            // acceptType gets this class's name, reads the type value and moves past it.
            if (JSON.DEFAULT_TYPE_KEY.equals(key)) {
                parser.acceptType(LayoutWidget.class.getName());
                continue;
            }
            lexer.nextToken();
            if (lexer.token() == JSONToken.COLON) {
                lexer.nextToken();
            }

            if (lexer.token() == JSONToken.LITERAL_STRING) {
                String val = lexer.stringVal();
                if (key.equalsIgnoreCase("layoutKey")) {
                    widget.setLayoutKey(val);
                } else if (key.equalsIgnoreCase("status")) {
                    // Only exact constant names are accepted; others throw
                    // IllegalArgumentException.
                    widget.setStatus(LayoutComponent.LayoutStatus.valueOf(val));
                }
                lexer.nextToken();
            } else if (lexer.token() == JSONToken.LBRACE) {
                // Object keys are matched exactly. An object under another key is left unread, and
                // the next pass throws on its brace.
                switch (key) {
                    case "properties":
                        // Properties are added to the widget's current map.
                        parser.parseObject(widget.getProperties(), "properties");
                        break;
                    case "constraints":
                        // parseObject reads the whole nested object, and its result replaces any
                        // constraints the widget held.
                        widget.setConstraints(parser.parseObject(LayoutConstraints.class));
                        break;
                }
            } else {
                // Arrays, numbers, booleans and null values are rejected.
                throw new JSONException("syntax error");
            }
            // The comma is consumed with a hint that a key string follows.
            if (lexer.token() == JSONToken.COMMA) {
                lexer.nextToken(JSONToken.LITERAL_STRING);
            }
        }

        return (T) widget;
    }

    // Widgets are announced to fastjson as starting with an opening brace.
    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.getWriter();
        // A null widget writes {} under WriteNullListAsEmpty, otherwise JSON null.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("{}");
                return;
            }

            out.writeNull();
            return;
        }

        LayoutWidget widget = (LayoutWidget) object;
        // sep opens the object unless the type entry already did.
        char sep = '{';

        if (out.isEnabled(SerializerFeature.WriteClassName)) {
            out.write('{');
            out.writeFieldName(JSON.DEFAULT_TYPE_KEY);
            out.writeString(LayoutWidget.class.getName());
            sep = ',';
        }
        out.writeFieldValue(sep, "layoutKey", widget.getLayoutKey());
        out.writeFieldValue(',', "status", widget.getStatus());
        out.write(',');
        out.writeFieldName("properties", true);
        ObjectSerializer propertyWriter = serializer.getObjectWriter(Map.class);
        propertyWriter.write(serializer, widget.getProperties(), "properties", null, 0);
        out.write(',');
        out.writeFieldName("constraints", true);
        // The constraints writer is looked up from the serializer, so the constraints output
        // depends on what is registered there for LayoutConstraints.
        ObjectSerializer constraintSerializer = serializer.getObjectWriter(LayoutConstraints.class);
        constraintSerializer.write(serializer, widget.getConstraints(), "constraints", null, 0);
        out.append('}');
    }
}
