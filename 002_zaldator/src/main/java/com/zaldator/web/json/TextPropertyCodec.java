/*
 * Converts TextProperty objects to and from JSON by hand. The JSON keys are hyphenated style names
 * such as font-size and text-anchor. write streams the fields straight into the serializer's
 * SerializeWriter, leaves out numbers that are unset, and writes markers in place of empty
 * strings. deserialze walks the lexer token by token to fill a new TextProperty. The two sides are
 * paired: a "none" fill, a null string or an omitted NaN offset on read leaves the matching setter
 * uncalled. getFastMatchToken tells the parser that a value starts with an opening brace.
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
import com.zaldator.core.share.server.CawGlobal;
import com.zaldator.web.diagram.TextProperty;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Text Property Codec
 * write and read of text property object
 *
 */
@CawJsonSerializer(targetClasses = {TextProperty.class})
@CawJsonDeserializer(targetClasses = {TextProperty.class})
public class TextPropertyCodec implements ObjectSerializer, ObjectDeserializer {
    // Writes one object as a single JSON object without going through bean reflection. The
    // features argument is ignored; each feature check reads the writer's own settings.
    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features)
        throws IOException {
        SerializeWriter out = serializer.getWriter();

        // With WriteNullListAsEmpty a null property is written as an empty object {}. Without it,
        // a null property is written as the JSON literal null.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("{}");
            } else {
                out.writeNull();
            }
            return;
        }
        final TextProperty text = (TextProperty) object;

        // The separator passed with the first field doubles as the opening brace. With
        // WriteClassName the output begins {"@type":"…TextProperty","text":…. Without it, the
        // output begins {"text":…. Every later field then passes ',' as its separator.
        char sep = '{';
        if (out.isEnabled(SerializerFeature.WriteClassName)) {
            out.write('{');
            out.writeFieldName(JSON.DEFAULT_TYPE_KEY);
            out.writeString(TextProperty.class.getName());
            sep = ',';
        }

        // When a mess code is set, text holds the value CawGlobal.getMess returns for that code,
        // and the code itself is kept under mess. Otherwise the raw text is written and mess is an
        // empty string, so both keys are always present.
        if (!StringLib.isEmpty(text.getMess())) {
            out.writeFieldValue(sep, "text", CawGlobal.getMess(text.getMess()));
            out.writeFieldValue(',', "mess", text.getMess());
        } else {
            out.writeFieldValue(sep, "text", text.getText());
            out.writeFieldValue(',', "mess", "");
        }

        // An empty fill is written as the marker "none". deserialze skips "none", so the fill
        // stays at whatever a new TextProperty holds.
        if (!StringLib.isEmpty(text.getFill())) {
            out.writeFieldValue(',', "fill", text.getFill());
        } else {
            out.writeFieldValue(',', "fill", "none");
        }

        // A size of zero or below means no size and the key is left out. On read, font-size is
        // taken only from an integer literal.
        if (text.getFontSize() > 0) {
            out.writeFieldValue(',', "font-size", text.getFontSize());
        }

        // Weight and style are written on every call, even when unset.
        out.writeFieldValue(',', "font-weight", text.getFontWeight());
        out.writeFieldValue(',', "font-style", text.getFontStyle());

        // A typed null String lets writeFieldValue pick its String overload for the null case. An
        // empty ref, alignment or anchor is therefore written as null, and deserialze skips null.
        // A null getter result leaves the key out altogether.
        String myNullStr = null;
        if (text.getRef() != null) {
            out.writeFieldValue(',', "ref", text.getRef().isEmpty() ? myNullStr : text.getRef());
        }

        // NaN marks an unset offset, so each of the four ref offsets appears only when it holds a
        // real number.
        if (!Float.isNaN(text.getRefX())) {
            out.writeFieldValue(',', "ref-x", text.getRefX());
        }

        if (!Float.isNaN(text.getRefY())) {
            out.writeFieldValue(',', "ref-y", text.getRefY());
        }

        if (!Float.isNaN(text.getRefDx())) {
            out.writeFieldValue(',', "ref-dx", text.getRefDx());
        }

        if (!Float.isNaN(text.getRefDy())) {
            out.writeFieldValue(',', "ref-dy", text.getRefDy());
        }

        if (text.getyAlignment() != null) {
            out.writeFieldValue(',', "y-alignment", text.getyAlignment().isEmpty() ? myNullStr : text.getyAlignment());
        }
        if (text.getxAlignment() != null) {
            out.writeFieldValue(',', "x-alignment", text.getxAlignment().isEmpty() ? myNullStr : text.getxAlignment());
        }

        if (text.getAnchor() != null) {
            out.writeFieldValue(',', "text-anchor", text.getAnchor().isEmpty() ? myNullStr : text.getAnchor());
        }

        if (!StringLib.isEmpty(text.getFontFamily())) {
            out.writeFieldValue(',', "font-family", text.getFontFamily());
        }

        // Closes the object whose opening brace came either from the class-name branch or from the
        // first field's separator.
        out.append('}');
    }

    // Accepts null, which is consumed and returned as null, or an object that starts at '{' or at
    // a ',' token. Keys match case-insensitively and unknown keys are consumed and ignored. Any
    // value that is not a string, number or null (an array, nested object or boolean) throws a
    // syntax error.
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

        // Moves past the opening token, so the loop starts on the first key or on '}' for an empty
        // object.
        lexer.nextToken();

        final TextProperty text = new TextProperty();
        while (true) {
            if (lexer.token() == JSONToken.RBRACE) {
                lexer.nextToken();
                break;
            }
            if (lexer.token() != JSONToken.LITERAL_STRING) {
                throw new JSONException("syntax error");
            }
            final String key = lexer.stringVal();

            // For the type key, acceptType is left to read the type name value itself. The loop
            // then continues straight to the next key without taking the comma step at its end.
            if (JSON.DEFAULT_TYPE_KEY.equals(key)) {
                parser.acceptType(TextProperty.class.getName());
                continue;
            } else {
                lexer.nextToken();

                // The colon is skipped only when the lexer reports it as a separate token. The
                // value token is current after this step.
                if (lexer.token() == JSONToken.COLON) {
                    lexer.nextToken();
                }

                if (lexer.token() == JSONToken.LITERAL_STRING) {
                    final String val = lexer.stringVal();

                    // "none" is the marker write emits for an empty fill, so it is not stored as a
                    // colour.
                    if (key.equalsIgnoreCase("fill")) {
                        if (!val.equals("none")) {
                            text.setFill(val);
                        }
                    } else if (key.equalsIgnoreCase("text-anchor")) {
                        text.setAnchor(val);
                    } else if (key.equalsIgnoreCase("font-family")) {
                        text.setFontFamily(val);
                    } else if (key.equalsIgnoreCase("ref")) {
                        text.setRef(val);
                    } else if (key.equalsIgnoreCase("text")) {
                        text.setText(val);
                    } else if (key.equalsIgnoreCase("mess")) {
                        text.setMess(val);
                    } else if (key.equalsIgnoreCase("font-weight")) {
                        text.setFontWeight(val);
                    } else if (key.equalsIgnoreCase("font-style")) {
                        text.setFontStyle(val);
                    } else if (key.equalsIgnoreCase("x-alignment")) {
                        text.setxAlignment(val);
                    } else if (key.equalsIgnoreCase("y-alignment")) {
                        text.setyAlignment(val);
                    }

                    lexer.nextToken();

                } else if (lexer.token() == JSONToken.LITERAL_INT) {
                    // An integer is accepted for font-size and for the four offsets. For example,
                    // "ref-x":5 calls setRefX(5) with the int widened to float. A float literal is
                    // accepted only for the offsets, so "font-size":12.5 is consumed and ignored.
                    final int intVal = lexer.intValue();

                    if (key.equalsIgnoreCase("font-size")) {
                        text.setFontSize(intVal);
                    } else if (key.equalsIgnoreCase("ref-x")) {
                        text.setRefX(intVal);
                    } else if (key.equalsIgnoreCase("ref-y")) {
                        text.setRefY(intVal);
                    } else if (key.equalsIgnoreCase("ref-dx")) {
                        text.setRefDx(intVal);
                    } else if (key.equalsIgnoreCase("ref-dy")) {
                        text.setRefDy(intVal);
                    }
                    lexer.nextToken();
                } else if (lexer.token() == JSONToken.LITERAL_FLOAT) {
                    final float floatVal = lexer.floatValue();

                    if (key.equalsIgnoreCase("ref-x")) {
                        text.setRefX(floatVal);
                    } else if (key.equalsIgnoreCase("ref-y")) {
                        text.setRefY(floatVal);
                    } else if (key.equalsIgnoreCase("ref-dx")) {
                        text.setRefDx(floatVal);
                    } else if (key.equalsIgnoreCase("ref-dy")) {
                        text.setRefDy(floatVal);
                    }
                    lexer.nextToken();
                } else if (lexer.token() == JSONToken.NULL) {
                    // A null value is consumed without calling any setter. This is how the nulls
                    // that write emits for empty ref, alignment or anchor read back.
                    lexer.nextToken();
                } else {
                    throw new JSONException("syntax error");
                }
            }
            // The comma is consumed with a hint that a string key comes next. If neither a comma
            // nor '}' follows, the next pass throws because the token is not a string.
            if (lexer.token() == JSONToken.COMMA) {
                lexer.nextToken(JSONToken.LITERAL_STRING);
            }
        }
        return (T) text;
    }

    // Tells fastjson that a TextProperty value begins with '{'.
    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }
}
