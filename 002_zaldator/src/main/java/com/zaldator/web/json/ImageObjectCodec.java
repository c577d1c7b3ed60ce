/*
 * Converts ImageObject values to and from flat JSON objects whose values are all strings. Reading
 * fills a new ImageImpl from the keys name, library, url, style and styleClass, matched ignoring
 * case, and ignores other keys. Writing always emits name and adds the other four only when they
 * are non-empty.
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
import com.zaldator.ui.config.ImageImpl;
import com.zaldator.ui.config.ImageObject;

import java.io.IOException;
import java.lang.reflect.Type;

@CawJsonSerializer(targetClasses = ImageObject.class)
@CawJsonDeserializer(targetClasses = ImageObject.class)
public class ImageObjectCodec implements ObjectSerializer, ObjectDeserializer {
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        final JSONLexer lexer = parser.getLexer();
        if (lexer.token() == JSONToken.NULL) {
            lexer.nextToken(JSONToken.COMMA);
            return null;
        }

        // Either a brace or a comma may open the object, and nextToken then moves onto the first
        // key.
        if (lexer.token() != JSONToken.LBRACE && lexer.token() != JSONToken.COMMA) {
            throw new JSONException("syntax error with token = " + lexer.tokenName());
        }
        lexer.nextToken();

        // ImageImpl is the concrete class built here and returned as the requested type.
        ImageImpl image = new ImageImpl();
        for (; ; ) {
            if (lexer.token() == JSONToken.RBRACE) {
                lexer.nextToken();
                break;
            }

            if (lexer.token() != JSONToken.LITERAL_STRING) {
                throw new JSONException("syntax error");
            }

            String key = lexer.stringVal();
            // acceptType consumes the type entry and requires it to name ImageObject, so continue
            // must not advance the lexer again.
            if (JSON.DEFAULT_TYPE_KEY.equals(key)) {
                parser.acceptType(ImageObject.class.getName());
                continue;
            }
            lexer.nextToken();

            if (lexer.token() == JSONToken.COLON) {
                lexer.nextToken();
            }

            // Every value must be a string. A number, boolean, null or nested object throws, even
            // under a key that would be ignored.
            if (lexer.token() != JSONToken.LITERAL_STRING) {
                throw new JSONException("syntax error with token = " + lexer.tokenName());
            }

            String val = lexer.stringVal();

            // Unmatched keys leave the image unchanged, but their value is still consumed by the
            // nextToken below.
            if (key.equalsIgnoreCase("name")) {
                image.setName(val);
            } else if (key.equalsIgnoreCase("library")) {
                image.setLibrary(val);
            } else if (key.equalsIgnoreCase("url")) {
                image.setUrl(val);
            } else if (key.equalsIgnoreCase("style")) {
                image.setStyle(val);
            } else if (key.equalsIgnoreCase("styleClass")) {
                image.setStyleClass(val);
            }

            // Moves past the value, then past a comma if one follows, hinting that a key comes
            // next.
            lexer.nextToken();
            if (lexer.token() == JSONToken.COMMA) {
                lexer.nextToken(JSONToken.LITERAL_STRING);
            }
        }

        return (T) image;
    }

    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }

    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.getWriter();

        // A null image becomes {} under WriteNullListAsEmpty, otherwise null.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("{}");
            } else {
                out.writeNull();
            }

            return;
        }

        ImageObject image = (ImageObject) object;
        char sep = '{';
        // The declared ImageObject name is written, not ImageImpl, which matches what acceptType
        // checks when this output is read back.
        if (out.isEnabled(SerializerFeature.WriteClassName)) {
            out.write(sep);
            out.writeFieldName(JSON.DEFAULT_TYPE_KEY);
            out.writeString(ImageObject.class.getName());
            sep = ',';
        }

        // name is written even when null or empty. The other fields are dropped when empty, so
        // reading the output back leaves them at ImageImpl's defaults.
        out.writeFieldValue(sep, "name", image.getName());
        if (!StringLib.isEmpty(image.getLibrary())) {
            out.writeFieldValue(',', "library", image.getLibrary());
        }
        if (!StringLib.isEmpty(image.getUrl())) {
            out.writeFieldValue(',', "url", image.getUrl());
        }
        if (!StringLib.isEmpty(image.getStyle())) {
            out.writeFieldValue(',', "style", image.getStyle());
        }
        if (!StringLib.isEmpty(image.getStyleClass())) {
            out.writeFieldValue(',', "styleClass", image.getStyleClass());
        }
        out.append('}');
    }
}
