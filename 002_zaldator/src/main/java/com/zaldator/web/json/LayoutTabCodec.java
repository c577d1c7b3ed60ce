/*
 * Converts LayoutTab to and from JSON for fastjson. deserialze reads the layout key and status
 * from strings and fills the tab's existing tabs and hideTabs collections from arrays of strings.
 * write emits the same four fields, handing both collections to the serializer fastjson resolves
 * for Collection.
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
import com.zaldator.web.config.LayoutTab;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;

@CawJsonSerializer(targetClasses = {LayoutTab.class})
@CawJsonDeserializer(targetClasses = {LayoutTab.class})
public class LayoutTabCodec implements ObjectSerializer, ObjectDeserializer {
    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        final JSONLexer lexer = parser.getLexer();
        // A JSON null is consumed and yields null rather than an empty tab.
        if (lexer.token() == JSONToken.NULL) {
            lexer.nextToken(JSONToken.COMMA);
            return null;
        }

        // The object may be entered at its opening brace or at a comma; other tokens are a syntax
        // error.
        if (lexer.token() != JSONToken.LBRACE && lexer.token() != JSONToken.COMMA) {
            throw new JSONException("syntax error");
        }
        lexer.nextToken();

        LayoutTab tabs = new LayoutTab();
        // Reads one key and value per pass until the closing brace, which is consumed.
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

            // acceptType is given this class's name, reads the type value and moves past it.
            if (JSON.DEFAULT_TYPE_KEY.equals(key)) {
                parser.acceptType(LayoutTab.class.getName());
                continue;
            }
            lexer.nextToken();
            if (lexer.token() == JSONToken.COLON) {
                lexer.nextToken();
            }

            if (lexer.token() == JSONToken.LITERAL_STRING) {
                String val = lexer.stringVal();
                // These keys match in any letter case; any other string key is consumed and its
                // value ignored.
                if (key.equalsIgnoreCase("layoutKey")) {
                    tabs.setLayoutKey(val);
                } else if (key.equalsIgnoreCase("status")) {
                    // valueOf accepts only the exact constant name and throws
                    // IllegalArgumentException for anything else.
                    tabs.setStatus(LayoutComponent.LayoutStatus.valueOf(val));
                }
                lexer.nextToken();
            } else if (lexer.token() == JSONToken.LBRACKET) {
                // Array keys must match exactly. An array under another key is not consumed, so
                // the next pass meets the bracket and throws.
                switch (key) {
                    case "tabs":
                        // Items are parsed as strings and appended to the collection the tab
                        // already holds.
                        parser.parseArray(String.class, tabs.getTabs(), "tabs");
                        break;
                    case "hideTabs":
                        parser.parseArray(String.class, tabs.getHideTabs(), "hideTabs");
                        break;
                }
            } else {
                // Numbers, booleans, objects and null values all end parsing here.
                throw new JSONException("syntax error");
            }
            // The comma is consumed with a hint that a key string comes next.
            if (lexer.token() == JSONToken.COMMA) {
                lexer.nextToken(JSONToken.LITERAL_STRING);
            }
        }

        return (T) tabs;
    }

    // Tells fastjson a LayoutTab value starts with an opening brace.
    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.getWriter();
        // A null tab is written as {} when WriteNullListAsEmpty is on, else as JSON null.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("{}");
                return;
            }

            out.writeNull();
            return;
        }

        LayoutTab tabs = (LayoutTab) object;
        // sep opens the object unless the type entry already did.
        char sep = '{';

        if (out.isEnabled(SerializerFeature.WriteClassName)) {
            out.write('{');
            out.writeFieldName(JSON.DEFAULT_TYPE_KEY);
            out.writeString(LayoutTab.class.getName());
            sep = ',';
        }
        out.writeFieldValue(sep, "layoutKey", tabs.getLayoutKey());
        out.writeFieldValue(',', "status", tabs.getStatus());
        // Both collections are written unconditionally, so the output always carries the tabs and
        // hideTabs keys, even when a collection is empty.
        out.write(',');
        out.writeFieldName("tabs", true);
        ObjectSerializer propertyWriter = serializer.getObjectWriter(Collection.class);
        propertyWriter.write(serializer, tabs.getTabs(), "tabs", null, 0);
        out.write(',');
        out.writeFieldName("hideTabs", true);
        propertyWriter = serializer.getObjectWriter(Collection.class);
        propertyWriter.write(serializer, tabs.getHideTabs(), "hideTabs", null, 0);
        out.append('}');
    }
}
