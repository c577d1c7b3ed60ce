/*
 * Converts PathProperty to and from a flat JSON object of SVG-style path attributes for fastjson.
 * deserialze scans the token stream key by key and routes each scalar value to a setter chosen by
 * key name and token type. write emits the attributes in a fixed order and leaves out those that
 * hold an absent marker. Both directions share conventions: "none" for fill or stroke is not
 * stored, and an empty fill or stroke is written back as "none". Negative integer sizes and NaN
 * ref offsets are omitted, and an empty ref, alignment or transform string is written as JSON
 * null.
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
import com.zaldator.web.diagram.PathProperty;

import java.io.IOException;
import java.lang.reflect.Type;

@CawJsonSerializer(targetClasses = PathProperty.class)
@CawJsonDeserializer(targetClasses = PathProperty.class)
public class PathPropertyCodec implements ObjectSerializer, ObjectDeserializer {

  @SuppressWarnings("unchecked")
  @Override
  public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
    final JSONLexer lexer = parser.getLexer();

    // A JSON null yields a null PathProperty, with COMMA given as the lexer's expected next token.
    if (lexer.token() == JSONToken.NULL) {
      lexer.nextToken(JSONToken.COMMA);
      return null;
    }

    // Only '{' or ',' may start the object; any other token raises a syntax error.
    if (lexer.token() != JSONToken.LBRACE && lexer.token() != JSONToken.COMMA) {
      throw new JSONException("syntax error");
    }

    lexer.nextToken();

    PathProperty pathProperty = new PathProperty();
    while (true) {
      if (lexer.token() == JSONToken.RBRACE) {
        lexer.nextToken();
        return (T) pathProperty;
      }

      if (lexer.token() != JSONToken.LITERAL_STRING) {
        throw new JSONException("syntax error");
      }

      String key = lexer.stringVal();
      // The "@type" entry is handed to parser.acceptType, which must consume it, since continue
      // skips the lexer advance below.
      if (JSON.DEFAULT_TYPE_KEY.equals(key)) {
        parser.acceptType(PathProperty.class.getName());
        continue;
      }

      lexer.nextToken();

      // The colon between key and value is optional here.
      if (lexer.token() == JSONToken.COLON) {
        lexer.nextToken();
      }

      // String values: keys compare case-insensitively, so "Fill" and "fill" both set the fill.
      if (lexer.token() == JSONToken.LITERAL_STRING) {
        String stringVal = lexer.stringVal();
        if (key.equalsIgnoreCase("fill")) {
          // "none" is dropped rather than stored, which mirrors write, where an empty fill or
          // stroke turns back into "none".
          if (!stringVal.equals("none")) {
            pathProperty.setFill(stringVal);
          }
        } else if (key.equalsIgnoreCase("stroke")) {
          if (!stringVal.equals("none")) {
            pathProperty.setStroke(stringVal);
          }
        } else if (key.equalsIgnoreCase("stroke-dasharray")) {
          pathProperty.setStrokeDasharray(stringVal);
        } else if (key.equalsIgnoreCase("ref")) {
          pathProperty.setRef(stringVal);
        } else if (key.equalsIgnoreCase("d")) {
          pathProperty.setD(stringVal);
        } else if (key.equalsIgnoreCase("x-alignment")) {
          pathProperty.setxAlignment(stringVal);
        } else if (key.equalsIgnoreCase("y-alignment")) {
          pathProperty.setyAlignment(stringVal);
        } else if (key.equalsIgnoreCase("transform")) {
          pathProperty.setTransform(stringVal);
        }

        lexer.nextToken();
      } else if (lexer.token() == JSONToken.LITERAL_INT) {
        // Integer values set sizes and ref offsets; an integer under a string key such as "d" is
        // read and discarded.
        int intVal = lexer.intValue();
        if (key.equalsIgnoreCase("width")) {
          pathProperty.setWidth(intVal);
        } else if (key.equalsIgnoreCase("height")) {
          pathProperty.setHeight(intVal);
        } else if (key.equalsIgnoreCase("stroke-width")) {
          pathProperty.setStrokeWidth(intVal);
        } else if (key.equalsIgnoreCase("ref-x")) {
          pathProperty.setRefX(intVal);
        } else if (key.equalsIgnoreCase("ref-y")) {
          pathProperty.setRefY(intVal);
        } else if (key.equalsIgnoreCase("ref-dx")) {
          pathProperty.setRefDx(intVal);
        } else if (key.equalsIgnoreCase("ref-dy")) {
          pathProperty.setRefDy(intVal);
        }

        lexer.nextToken();
      } else if (lexer.token() == JSONToken.LITERAL_FLOAT) {
        // Floats are taken only for the four ref offsets; a float width or height, such as
        // "width":10.5, is read but dropped.
        float floatVal = lexer.floatValue();
        if (key.equalsIgnoreCase("ref-x")) {
          pathProperty.setRefX(floatVal);
        } else if (key.equalsIgnoreCase("ref-y")) {
          pathProperty.setRefY(floatVal);
        } else if (key.equalsIgnoreCase("ref-dx")) {
          pathProperty.setRefDx(floatVal);
        } else if (key.equalsIgnoreCase("ref-dy")) {
          pathProperty.setRefDy(floatVal);
        }

        lexer.nextToken();
      } else if (lexer.token() == JSONToken.NULL) {
        // A null value is skipped, leaving the field as the new PathProperty has it.
        lexer.nextToken();
      } else {
        throw new JSONException("syntax error");
      }

      // After a comma the next key is expected; the loop top rejects anything but a string or '}'.
      if (lexer.token() == JSONToken.COMMA) {
        lexer.nextToken(JSONToken.LITERAL_STRING);
      }
    }
  }

  @Override
  public int getFastMatchToken() {
    return JSONToken.LBRACE;
  }

  @Override
  public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features)
      throws IOException {

    SerializeWriter out = serializer.getWriter();

    if (object == null) {
      // A null PathProperty is written as {} under WriteNullListAsEmpty, otherwise as null.
      if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
        out.write("{}");
      } else {
        out.writeNull();
      }
      return;
    }

    PathProperty pathProperty = (PathProperty) object;

    // sep is '{' unless the type entry has already opened the object, in which case it is ','.
    char sep = '{';
    if (out.isEnabled(SerializerFeature.WriteClassName)) {
      out.write('{');
      out.writeFieldName(JSON.DEFAULT_TYPE_KEY);
      out.writeString(PathProperty.class.getName());
      sep = ',';
    }

    // fill is always written, so it always consumes sep, and every later field can start with ','.
    if (!StringLib.isEmpty(pathProperty.getFill())) {
      out.writeFieldValue(sep, "fill", pathProperty.getFill());
    } else {
      out.writeFieldValue(sep, "fill", "none");
    }

    if (!StringLib.isEmpty(pathProperty.getStroke())) {
      out.writeFieldValue(',', "stroke", pathProperty.getStroke());
    } else {
      out.writeFieldValue(',', "stroke", "none");
    }

    // Path data is omitted when empty.
    if (!StringLib.isEmpty(pathProperty.getD())) {
      out.writeFieldValue(',', "d", pathProperty.getD());
    }

    // Integer sizes below zero count as absent and are omitted, while 0 is written.
    if (pathProperty.getWidth() > -1) {
      out.writeFieldValue(',', "width", pathProperty.getWidth());
    }

    if (pathProperty.getHeight() > -1) {
      out.writeFieldValue(',', "height", pathProperty.getHeight());
    }

    if (pathProperty.getStrokeWidth() > -1) {
      out.writeFieldValue(',', "stroke-width", pathProperty.getStrokeWidth());
    }

    // A typed null String makes writeFieldValue pick its String overload, so an empty ref,
    // alignment or transform comes out as JSON null, while a null one is left out entirely.
    String myNullStr = null;

    if (pathProperty.getRef() != null) {
      out.writeFieldValue(',', "ref",
          pathProperty.getRef().isEmpty() ? myNullStr : pathProperty.getRef());
    }

    // NaN marks an unset ref offset; any other float, including 0, is written.
    if (!Float.isNaN(pathProperty.getRefX())) {
      out.writeFieldValue(',', "ref-x", pathProperty.getRefX());
    }

    if (!Float.isNaN(pathProperty.getRefY())) {
      out.writeFieldValue(',', "ref-y", pathProperty.getRefY());
    }

    if (!Float.isNaN(pathProperty.getRefDx())) {
      out.writeFieldValue(',', "ref-dx", pathProperty.getRefDx());
    }

    if (!Float.isNaN(pathProperty.getRefDy())) {
      out.writeFieldValue(',', "ref-dy", pathProperty.getRefDy());
    }

    // y-alignment is written before x-alignment; output key order follows these statements, while
    // the reader accepts keys in any order.
    if (pathProperty.getyAlignment() != null) {
      out.writeFieldValue(',', "y-alignment", pathProperty.getyAlignment()
          .isEmpty() ? myNullStr : pathProperty.getyAlignment());
    }

    if (pathProperty.getxAlignment() != null) {
      out.writeFieldValue(',', "x-alignment", pathProperty.getxAlignment()
          .isEmpty() ? myNullStr : pathProperty.getxAlignment());
    }

    if (pathProperty.getTransform() != null) {
      out.writeFieldValue(',', "transform",
          pathProperty.getTransform().isEmpty() ? myNullStr : pathProperty.getTransform());
    }

    // A dash pattern that StringLib.isEmpty accepts is omitted; any other value, including "none",
    // is written as it was read.
    if (!StringLib.isEmpty(pathProperty.getStrokeDasharray())) {
      out.writeFieldValue(',', "stroke-dasharray", pathProperty.getStrokeDasharray());
    }

    out.append('}');
  }
}
