/*
 * Converts UdfComponent objects to and from JSON by hand, covering the name, target and
 * targetAction strings and a nested faces object. write emits the scalar fields directly and hands
 * faces to whatever ObjectSerializer the serializer holds for UdfFaces. deserialze mirrors this
 * and hands the faces object to parser.parseObject. The null, class-name and separator handling
 * follows the same pattern as the TextProperty codec.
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
import com.zaldator.core.share.lib.StringLib;
import com.zaldator.web.config.UdfComponent;
import com.zaldator.web.config.UdfFaces;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * UDF Component Codec
 * write and read of UDF Component resources
 *
 */
@CawJsonSerializer(targetClasses = {UdfComponent.class})
@CawJsonDeserializer(targetClasses = {UdfComponent.class})
public class UdfComponentCodec implements ObjectSerializer, ObjectDeserializer {
    // Writes name on every call and adds target and targetAction only when they have content, then
    // appends faces last.
    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features)
        throws IOException {
        SerializeWriter out = serializer.getWriter();

        // A null component becomes {} when WriteNullListAsEmpty is on, and null otherwise.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("{}");
            } else {
                out.writeNull();
            }
            return;
        }
        final UdfComponent udfComp = (UdfComponent) object;

        // The first field passes '{' as its separator unless the class-name branch has already
        // opened the object and written "@type".
        char sep = '{';
        if (out.isEnabled(SerializerFeature.WriteClassName)) {
            out.write('{');
            out.writeFieldName(JSON.DEFAULT_TYPE_KEY);
            out.writeString(UdfComponent.class.getName());
            sep = ',';
        }

        out.writeFieldValue(sep, "name", udfComp.getName());

        if (!StringLib.isEmpty(udfComp.getTarget())) {
            out.writeFieldValue(',', "target", udfComp.getTarget());

            // targetAction is written only inside the target branch, so it is dropped whenever
            // target is empty even if it is set.
            if (!StringLib.isEmpty(udfComp.getTargetAction())) {
                out.writeFieldValue(',', "targetAction", udfComp.getTargetAction());
            }
        }

        // The comma is written by hand because the delegated UdfFaces writer writes only a value,
        // not a separator or field name.
        out.write(',');
        out.writeFieldName("faces" , true);
        // Faces are written by the serializer registered for UdfFaces, with feature flags passed
        // as 0. A null faces value is left to that writer's own null handling.
        ObjectSerializer propertyWriter = serializer.getObjectWriter(UdfFaces.class);
        propertyWriter.write(serializer, udfComp.getFaces(), "faces", null, 0);

        out.append('}');
    }

    // Reads a component field by field. Scalar keys match case-insensitively, while the nested
    // faces object is matched by exact name.
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        final JSONLexer lexer = parser.getLexer();
        if (lexer.token() == JSONToken.NULL) {
            lexer.nextToken(JSONToken.COMMA);
            return null;
        }

        if (lexer.token() != JSONToken.LBRACE && lexer.token() != JSONToken.COMMA) {
            throw new JSONException("syntax error");
        }

        lexer.nextToken();

        final UdfComponent udfComp = new UdfComponent();
        while (true) {
            if (lexer.token() == JSONToken.RBRACE) {
                lexer.nextToken();
                break;
            }
            if (lexer.token() != JSONToken.LITERAL_STRING) {
                throw new JSONException("syntax error");
            }
            final String key = lexer.stringVal();

            // acceptType reads the "@type" value itself, so the loop moves straight on to the next
            // key.
            if (JSON.DEFAULT_TYPE_KEY.equals(key)) {
                parser.acceptType(UdfComponent.class.getName());
                continue;
            } else {
                lexer.nextToken();
                // The colon is skipped only when it arrives as its own token, so the value token
                // is current afterwards.
                if (lexer.token() == JSONToken.COLON) {
                    lexer.nextToken();
                }

                if (lexer.token() == JSONToken.LITERAL_STRING) {
                    final String val = lexer.stringVal();

                    if (key.equalsIgnoreCase("name")) {
                        udfComp.setName(val);
                    } else if (key.equalsIgnoreCase("target")) {
                        udfComp.setTarget(val);
                    } else if (key.equalsIgnoreCase("targetAction")) {
                        udfComp.setTargetAction(val);
                    }

                    lexer.nextToken();

                } else if (lexer.token() == JSONToken.LBRACE) {
                    switch (key) {
                        case "faces":
                            final UdfFaces udfFaces = parser.parseObject(UdfFaces.class);
                            udfComp.setFaces(udfFaces);
                            break;
                        default:
                            break;
                    }
                } else if (lexer.token() == JSONToken.NULL) {
                    // A null value is consumed and leaves the field at the value a new
                    // UdfComponent holds.
                    lexer.nextToken();
                } else {
                    // Any value other than a string, an object or null raises a syntax
                    // error.
                    throw new JSONException("syntax error");
                }
            }
            // Consumes the separator and expects the next key as a string. The following pass then
            // either reads that key or closes on '}'.
            if (lexer.token() == JSONToken.COMMA) {
                lexer.nextToken(JSONToken.LITERAL_STRING);
            }
        }
        return (T) udfComp;
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }
}
