/*
 * Reads and writes LinkedElement as a flat JSON object through fastjson's custom codec hooks, with
 * the two annotations naming this class as both its serializer and its deserializer. deserialze
 * walks the lexer token by token, keeping only id, x and y and discarding other keys whose values
 * are scalars. write emits either the id alone or the x/y pair. An element with a non-empty id
 * therefore loses its coordinates on output, so a round trip keeps coordinates only for elements
 * without an id.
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
import com.zaldator.web.diagram.LinkedElement;

import java.io.IOException;
import java.lang.reflect.Type;

@CawJsonSerializer(targetClasses = LinkedElement.class)
@CawJsonDeserializer(targetClasses = LinkedElement.class)
public class LinkedElementCodec implements ObjectSerializer, ObjectDeserializer {
  @SuppressWarnings("unchecked")
  @Override
  public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
    final JSONLexer lexer = parser.getLexer();

    // A JSON null yields a null element; the COMMA argument tells the lexer which token usually
    // follows a value.
    if (lexer.token() == JSONToken.NULL) {
      lexer.nextToken(JSONToken.COMMA);
      return null;
    }

    if (lexer.token() != JSONToken.LBRACE && lexer.token() != JSONToken.COMMA) {
      throw new JSONException("syntax error with token = " + lexer.tokenName());
    }

    // Steps past the opening token so the loop starts on the first key or on the closing brace.
    lexer.nextToken();

    LinkedElement linkedElement = new LinkedElement();
    while (true) {
      if (lexer.token() == JSONToken.RBRACE) {
        lexer.nextToken();
        return (T) linkedElement;
      }

      if (lexer.token() != JSONToken.LITERAL_STRING) {
        throw new JSONException("syntax error with token = " + lexer.tokenName());
      }

      String key = lexer.stringVal();
      // The "@type" entry goes to parser.acceptType, which must consume the whole entry, because
      // continue re-enters the loop without moving the lexer.
      if (JSON.DEFAULT_TYPE_KEY.equals(key)) {
        parser.acceptType(LinkedElement.class.getName());
        continue;
      }

      lexer.nextToken();

      // The colon is skipped only when present.
      if (lexer.token() == JSONToken.COLON) {
        lexer.nextToken();
      }

      // Keys compare case-insensitively; unknown keys with scalar values are read and discarded,
      // while an object, array or other token value throws.
      if (lexer.token() == JSONToken.LITERAL_STRING) {
        String stringVal = lexer.stringVal();

        if (key.equalsIgnoreCase("id")) {
          linkedElement.setId(stringVal);
        }

        lexer.nextToken();
      } else if (lexer.token() == JSONToken.LITERAL_INT) {
        int intVal = lexer.intValue();

        if (key.equalsIgnoreCase("x")) {
          linkedElement.setX(intVal);
        } else if (key.equalsIgnoreCase("y")) {
          linkedElement.setY(intVal);
        }

        lexer.nextToken();
      } else if (lexer.token() == JSONToken.LITERAL_FLOAT) {
        float floatVal = lexer.floatValue();

        // Fractional coordinates are rounded to the nearest int with halves going up: 12.5 becomes
        // 13 and -2.5 becomes -2.
        if (key.equalsIgnoreCase("x")) {
          linkedElement.setX(Math.round(floatVal));
        } else if (key.equalsIgnoreCase("y")) {
          linkedElement.setY(Math.round(floatVal));
        }

        lexer.nextToken();
      } else if (lexer.token() == JSONToken.NULL) {
        // A null value leaves the field as the new LinkedElement has it.
        lexer.nextToken();
      } else {
        throw new JSONException("syntax error with token = " + lexer.tokenName());
      }

      // After a comma a key is expected next; any other token is checked at the top of the loop.
      if (lexer.token() == JSONToken.COMMA) {
        lexer.nextToken(JSONToken.LITERAL_STRING);
      }
    }
  }

  /**
   * Declares '{' as the token a LinkedElement value starts with.
   */
  @Override
  public int getFastMatchToken() {
    return JSONToken.LBRACE;
  }

  @Override
  public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features)
      throws IOException {
    SerializeWriter out = serializer.getWriter();

    if (object == null) {
      // A null element is written as {} when WriteNullListAsEmpty is enabled, otherwise as the
      // literal null.
      if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
        out.write("{}");
      } else {
        out.writeNull();
      }
      return;
    }

    LinkedElement linkedElement = (LinkedElement) object;

    // sep is the character written before the first field: '{' normally, or ',' once the type
    // entry has already opened the object.
    char sep = '{';
    if (out.isEnabled(SerializerFeature.WriteClassName)) {
      out.write('{');
      out.writeFieldName(JSON.DEFAULT_TYPE_KEY);
      out.writeString(LinkedElement.class.getName());
      sep = ',';
    }

    // The id takes precedence: with id "a1" only {"id":"a1"} is written, and with an empty id and
    // x=3, y=4 the output is {"x":3,"y":4}.
    if (!StringLib.isEmpty(linkedElement.getId())) {
      out.writeFieldValue(sep, "id", linkedElement.getId());
    } else {
      out.writeFieldValue(sep, "x", linkedElement.getX());
      out.writeFieldValue(',', "y", linkedElement.getY());
    }

    out.append('}');
  }
}
