/*
 * Converts ImageProperty to and from JSON objects for fastjson, reading and writing each known key
 * by hand. deserialze walks the token stream one key at a time. It routes each value by its token
 * type (string, integer, float or null) to the matching setter, and key names match in any letter
 * case. write emits the same keys but leaves out values that hold their unset markers. The class
 * annotations register this codec for ImageProperty with the project's JSON setup.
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
import com.zaldator.web.diagram.ImageProperty;

import java.io.IOException;
import java.lang.reflect.Type;

@CawJsonSerializer(targetClasses = {ImageProperty.class})
@CawJsonDeserializer(targetClasses = {ImageProperty.class})
public class ImagePropertyCodec implements ObjectSerializer, ObjectDeserializer {
    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        final JSONLexer lexer = parser.getLexer();
        // A JSON null consumes the token, with a hint that a comma comes next, and yields null
        // instead of an empty ImageProperty.
        if (lexer.token() == JSONToken.NULL) {
            lexer.nextToken(JSONToken.COMMA);
            return null;
        }

        // Parsing may start at the opening brace or at a comma; any other token, such as an array
        // start, is rejected before a key is read.
        if (lexer.token() != JSONToken.LBRACE && lexer.token() != JSONToken.COMMA) {
            throw new JSONException("syntax error with token = " + lexer.tokenName());
        }
        lexer.nextToken();

        ImageProperty image = new ImageProperty();
        // Each pass reads one key and its value. The loop ends only at a closing brace, and that
        // brace is consumed so the caller sees the token after the object.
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
            // and moves the lexer on, so the pass restarts at the next key.
            if (JSON.DEFAULT_TYPE_KEY.equals(key)) {
                parser.acceptType(ImageProperty.class.getName());
                continue;
            }
            lexer.nextToken();
            // The colon between key and value is skipped when present.
            if (lexer.token() == JSONToken.COLON) {
                lexer.nextToken();
            }

            // String values set the URL, ref and alignments; a string under any other key,
            // including width, is read and dropped.
            if (lexer.token() == JSONToken.LITERAL_STRING) {
                String val = lexer.stringVal();
                if (key.equalsIgnoreCase("xlink:href")) {
                    image.setURL(val);
                } else if (key.equalsIgnoreCase("ref")) {
                    image.setRef(val);
                } else if (key.equalsIgnoreCase("x-alignment")) {
                    image.setxAlignment(val);
                } else if (key.equalsIgnoreCase("y-alignment")) {
                    image.setyAlignment(val);
                }
                lexer.nextToken();
            } else if (lexer.token() == JSONToken.LITERAL_INT) {
                // Width, height and the four ref offsets take integers; an integer under an
                // unknown key is dropped.
                int intVal = lexer.intValue();
                if (key.equalsIgnoreCase("width")) {
                    image.setWidth(intVal);
                } else if (key.equalsIgnoreCase("height")) {
                    image.setHeight(intVal);
                } else if (key.equalsIgnoreCase("ref-x")) {
                    image.setRefX(intVal);
                } else if (key.equalsIgnoreCase("ref-y")) {
                    image.setRefY(intVal);
                } else if (key.equalsIgnoreCase("ref-dx")) {
                    image.setRefDx(intVal);
                } else if (key.equalsIgnoreCase("ref-dy")) {
                    image.setRefDy(intVal);
                }
                lexer.nextToken();
            } else if (lexer.token() == JSONToken.LITERAL_FLOAT) {
                // Decimal values are taken only for the ref offsets, so a width of 12.5 is skipped
                // and the width keeps its default.
                float floatVal = lexer.floatValue();
                if (key.equalsIgnoreCase("ref-x")) {
                    image.setRefX(floatVal);
                } else if (key.equalsIgnoreCase("ref-y")) {
                    image.setRefY(floatVal);
                } else if (key.equalsIgnoreCase("ref-dx")) {
                    image.setRefDx(floatVal);
                } else if (key.equalsIgnoreCase("ref-dy")) {
                    image.setRefDy(floatVal);
                }
                lexer.nextToken();
            } else if (lexer.token() == JSONToken.NULL) {
                // A null value is consumed and leaves the field at whatever the new ImageProperty
                // holds.
                lexer.nextToken();
            } else {
                // Objects, arrays and booleans as values end parsing with an exception naming the
                // token.
                throw new JSONException("syntax error with token = " + lexer.tokenName());
            }
            // The comma after a value is consumed with a hint that a key string follows.
            if (lexer.token() == JSONToken.COMMA) {
                lexer.nextToken(JSONToken.LITERAL_STRING);
            }
        }

        return (T) image;
    }

    // Tells fastjson that an ImageProperty value begins with an opening brace.
    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.getWriter();
        // A null object is written as an empty object when WriteNullListAsEmpty is on, otherwise
        // as JSON null.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("{}");
                return;
            }

            out.writeNull();
            return;
        }

        ImageProperty image = (ImageProperty) object;
        // sep holds the character written before the first field: the opening brace, or a comma
        // once the type entry has already opened the object.
        char sep = '{';

        if (out.isEnabled(SerializerFeature.WriteClassName)) {
            out.write('{');
            out.writeFieldName(JSON.DEFAULT_TYPE_KEY);
            out.writeString(ImageProperty.class.getName());
            sep = ',';
        }
        // xlink:href is written unconditionally and always comes first.
        out.writeFieldValue(sep, "xlink:href", image.getURL());
        // A width or height of -1 or lower counts as unset and is left out; 0 is written, -1 is
        // not.
        if (image.getWidth() > -1) {
            out.writeFieldValue(',', "width", image.getWidth());
        }
        if (image.getHeight() > -1) {
            out.writeFieldValue(',', "height", image.getHeight());
        }
        String myNullStr = null;
        // An empty ref or alignment is written as a null value, so on reading it leaves the field
        // at its default rather than restoring an empty string. A null field is left out entirely.
        if (image.getRef() != null) {
            out.writeFieldValue(',', "ref", image.getRef().isEmpty() ? myNullStr : image.getRef());
        }
        // The ref offsets use NaN as the unset marker, so only real numbers reach the output.
        if (!Float.isNaN(image.getRefX())) {
            out.writeFieldValue(',', "ref-x", image.getRefX());
        }
        if (!Float.isNaN(image.getRefY())) {
            out.writeFieldValue(',', "ref-y", image.getRefY());
        }
        if (!Float.isNaN(image.getRefDx())) {
            out.writeFieldValue(',', "ref-dx", image.getRefDx());
        }
        if (!Float.isNaN(image.getRefDy())) {
            out.writeFieldValue(',', "ref-dy", image.getRefDy());
        }
        if(image.getyAlignment() != null) {
            out.writeFieldValue(',', "y-alignment", image.getyAlignment().isEmpty() ? myNullStr : image.getyAlignment());
        }
        if(image.getxAlignment() != null) {
            out.writeFieldValue(',', "x-alignment", image.getxAlignment().isEmpty() ? myNullStr : image.getxAlignment());
        }
        // Closes the object opened either by sep or by the type entry.
        out.append('}');
    }
}
