/*
 * Converts DiagramObject values to and from JSON for fastjson by walking lexer tokens by hand.
 * Reading builds a new DiagramObject. It copies width, height, backgroundColor, backgroundImage,
 * origin and elements from matching keys, and reads and drops any other value. Nested images,
 * points and elements are handed back to the parser as typed sub-parses. Writing emits fields in a
 * fixed order and leaves out empty optional ones. The class-name entry written by the writer is
 * the same name that reading accepts.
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
import com.zaldator.ui.config.ImageObject;
import com.zaldator.web.diagram.DiagramObject;
import com.zaldator.web.diagram.DiagramView;
import com.zaldator.web.diagram.EPoint;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

@CawJsonSerializer(targetClasses = DiagramObject.class)
@CawJsonDeserializer(targetClasses = DiagramObject.class)
public class DiagramCodec implements ObjectSerializer, ObjectDeserializer {


    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {

        final JSONLexer lexer = parser.getLexer();
        // A JSON null yields null, and nextToken(COMMA) moves past it with a hint that a comma is
        // the likely next token.
        if (lexer.token() == JSONToken.NULL) {
            lexer.nextToken(JSONToken.COMMA);
            return null;
        }

        // Either an opening brace or a comma may start the object. The single nextToken below then
        // moves onto the first key, or onto the closing brace of an empty object.
        if (lexer.token() != JSONToken.LBRACE && lexer.token() != JSONToken.COMMA) {
            throw new JSONException("syntax error with token = " + lexer.tokenName());
        }
        lexer.nextToken();

        DiagramObject diagram = new DiagramObject();

        for (; ; ) {
            // Each pass reads one key and its value. The loop ends only at the closing brace,
            // which is consumed so the caller sees the token after the object.
            if (lexer.token() == JSONToken.RBRACE) {
                lexer.nextToken();
                break;
            }

            if (lexer.token() != JSONToken.LITERAL_STRING) {
                throw new JSONException("syntax error with token = " + lexer.tokenName());
            }

            String key = lexer.stringVal();

            // acceptType consumes the whole type entry and requires its value to name
            // DiagramObject, so continue must not advance the lexer again.
            if (JSON.DEFAULT_TYPE_KEY.equals(key)) {
                parser.acceptType(DiagramObject.class.getName());
                continue;
            }
            lexer.nextToken();

            // The colon is optional, and if the lexer is already on the value it is used as is.
            if (lexer.token() == JSONToken.COLON) {
                lexer.nextToken();
            }
            if (lexer.token() == JSONToken.LITERAL_STRING) {
                final String val = lexer.stringVal();

                // Only backgroundColor is kept from string values, matched ignoring case; any
                // other string is read and dropped.
                if (key.equalsIgnoreCase("backgroundColor")) {
                    diagram.setBackgroundColor(val);
                }

                lexer.nextToken();
            } else if (lexer.token() == JSONToken.LITERAL_INT) {
                int intVal = lexer.intValue();
                // Width and height are matched case-sensitively, unlike backgroundColor.
                switch (key) {
                    case "width":
                        diagram.setWidth(intVal);
                        break;
                    case "height":
                        diagram.setHeight(intVal);
                        break;
                    default:
                        break;
                }
                lexer.nextToken();
            } else if (lexer.token() == JSONToken.LITERAL_FLOAT) {
                // Fractional sizes are rounded to the nearest int: 12.5 becomes 13 and 12.4
                // becomes 12.
                float floatVal = lexer.floatValue();
                switch (key) {
                    case "width":
                        diagram.setWidth(Math.round(floatVal));
                        break;
                    case "height":
                        diagram.setHeight(Math.round(floatVal));
                        break;
                    default:
                        break;
                }
                lexer.nextToken();
            } else if (lexer.token() == JSONToken.LBRACE) {
                switch (key) {
                    case "backgroundImage":
                        // These typed sub-parses consume the whole nested object, so unlike the
                        // scalar branches no nextToken follows.
                        diagram.setBackgroundImage(parser.parseObject(ImageObject.class));
                        break;
                    case "origin":
                        diagram.setOrigin(parser.parseObject(EPoint.class));
                        break;
                    default:
                        // Objects under any other key are parsed generically and discarded, which
                        // keeps the lexer in step.
                        parser.parse();
                        break;
                }
            } else if (lexer.token() == JSONToken.LBRACKET) {
                if (key.equalsIgnoreCase("elements")) {
                    // Elements are added into the list the diagram already holds, so getElements
                    // must return a list for this call to fill.
                    parser.parseArray(DiagramView.class, diagram.getElements());
                } else {
                    parser.parse();
                }
            } else if (lexer.token() == JSONToken.NULL) {
                // A null value leaves the field at the value the constructor gave it.
                lexer.nextToken();
            } else {
                throw new JSONException("syntax error with token = " + lexer.tokenName());
            }

            // The hint expects the next key. Without a comma, the next pass checks for the closing
            // brace.
            if (lexer.token() == JSONToken.COMMA) {
                lexer.nextToken(JSONToken.LITERAL_STRING);
            }
        }

        return (T) diagram;
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.getWriter();

        // A null diagram becomes {} when WriteNullListAsEmpty is on, otherwise the literal null.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("{}");
            } else {
                out.writeNull();
            }
            return;
        }

        DiagramObject diagram = (DiagramObject) object;
        // sep is the character written before the first field: the opening brace, or a comma once
        // the class-name entry has already opened the object.
        char sep = '{';
        if (out.isEnabled(SerializerFeature.WriteClassName)) {
            out.write(sep);
            out.writeFieldName(JSON.DEFAULT_TYPE_KEY);
            out.writeString(DiagramObject.class.getName());
            sep = ',';
        }

        // Width and height are always written, even when zero.
        out.writeFieldValue(sep, "width", diagram.getWidth());
        out.writeFieldValue(',', "height", diagram.getHeight());
        if (!StringLib.isEmpty(diagram.getBackgroundColor())) {
            out.writeFieldValue(',', "backgroundColor", diagram.getBackgroundColor());
        }

        if (diagram.getBackgroundImage() != null) {
            out.write(',');
            out.writeFieldName("backgroundImage", true);
            // The writer is looked up for ImageObject rather than for the value's runtime class,
            // so the ImageObject serializer handles any implementation.
            ObjectSerializer propertyWriter = serializer.getObjectWriter(ImageObject.class);
            propertyWriter.write(serializer, diagram.getBackgroundImage(), "backgroundImage", null, 0);
        }

        // Origin is always written, even when null, unlike the optional fields around it.
        out.write(',');
        out.writeFieldName("origin", true);
        JSONSerializer.write(out, diagram.getOrigin());

        List<DiagramView> elements = diagram.getElements();
        // A null or empty element list is left out, so reading such output keeps whatever list a
        // new DiagramObject starts with.
        if (elements != null && !elements.isEmpty()) {
            out.write(',');
            out.writeFieldName("elements", true);
            JSONSerializer.write(out, elements);
        }

        out.append('}');
    }
}
