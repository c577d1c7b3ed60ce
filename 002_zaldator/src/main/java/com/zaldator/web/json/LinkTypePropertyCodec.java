/*
 * Converts LinkTypeProperty to and from JSON for fastjson. deserialze takes the name from a string
 * value, merges the args object into the property's argument map and ignores null values. write
 * emits the name and, when any arguments exist, the args map through the serializer fastjson
 * resolves for Map.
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
import com.zaldator.web.diagram.LinkTypeProperty;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

@CawJsonSerializer(targetClasses = {LinkTypeProperty.class})
@CawJsonDeserializer(targetClasses = {LinkTypeProperty.class})
public class LinkTypePropertyCodec implements ObjectSerializer, ObjectDeserializer {
    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        final JSONLexer lexer = parser.getLexer();
        // A JSON null is consumed and returns null rather than an empty property.
        if (lexer.token() == JSONToken.NULL) {
            lexer.nextToken(JSONToken.COMMA);
            return null;
        }

        // Entry is allowed at the opening brace or at a comma; other tokens throw with the token's
        // name.
        if (lexer.token() != JSONToken.LBRACE && lexer.token() != JSONToken.COMMA) {
            throw new JSONException("syntax error with token = " + lexer.tokenName());
        }
        lexer.nextToken();

        LinkTypeProperty property = new LinkTypeProperty();
        // One key and value per pass; the closing brace ends the loop and is consumed.
        while (true) {
            if (lexer.token() == JSONToken.RBRACE) {
                lexer.nextToken();
                break;
            }

            // parse field
            if (lexer.token() != JSONToken.LITERAL_STRING) {
                throw new JSONException("syntax error with token = " + lexer.tokenName());
            }
            String key = lexer.stringVal();

            // acceptType is given this class's name, reads the type value and moves past it.
            if (JSON.DEFAULT_TYPE_KEY.equals(key)) {
                parser.acceptType(LinkTypeProperty.class.getName());
                continue;
            }
            lexer.nextToken();
            if (lexer.token() == JSONToken.COLON) {
                lexer.nextToken();
            }

            if (lexer.token() == JSONToken.LITERAL_STRING) {
                String val = lexer.stringVal();
                // Only name is read from strings, in any letter case; other string values are
                // consumed and dropped.
                if (key.equalsIgnoreCase("name")) {
                    property.setName(val);
                }
                lexer.nextToken();
            } else if (lexer.token() == JSONToken.LBRACE) {
                // Any other key with an object value is skipped.
                switch (key) {
                    case "args":
                        // Arguments go into the property's existing map, and the key must be
                        // exactly args.
                        parser.parseObject(property.getArguments(), "args");
                        break;
                    default:
                        // parse reads the whole nested value, so the lexer stands after it when
                        // the pass reaches the comma check.
                        parser.parse();
                        break;
                }
            } else if (lexer.token() == JSONToken.NULL) {
                // A null value is consumed and leaves the field as the new property holds it.
                lexer.nextToken();
            } else {
                // Arrays, numbers and booleans end parsing, with the offending token named.
                throw new JSONException("syntax error with token = " + lexer.tokenName());
            }
            // The comma is consumed with a hint that a key string follows.
            if (lexer.token() == JSONToken.COMMA) {
                lexer.nextToken(JSONToken.LITERAL_STRING);
            }
        }

        return (T) property;
    }

    // Tells fastjson a LinkTypeProperty begins with an opening brace.
    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.getWriter();
        // A null property writes {} when WriteNullListAsEmpty is on, else JSON null.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("{}");
                return;
            }

            out.writeNull();
            return;
        }

        LinkTypeProperty property = (LinkTypeProperty) object;
        // sep opens the object unless the type entry already did.
        char sep = '{';

        if (out.isEnabled(SerializerFeature.WriteClassName)) {
            out.write('{');
            out.writeFieldName(JSON.DEFAULT_TYPE_KEY);
            out.writeString(LinkTypeProperty.class.getName());
            sep = ',';
        }
        // name is written unconditionally and always comes first.
        out.writeFieldValue(sep, "name", property.getName());
        // getArguments must not return null here. An empty map leaves args out, so it reads back
        // as whatever map a new property starts with.
        if(!property.getArguments().isEmpty()) {
            out.write(',');
            out.writeFieldName("args", true);
            ObjectSerializer propertyWriter = serializer.getObjectWriter(Map.class);
            propertyWriter.write(serializer, property.getArguments(), "args", null, 0);
        }
        out.append('}');
    }
}
