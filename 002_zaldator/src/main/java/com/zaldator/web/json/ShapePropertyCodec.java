/*
 * Converts ShapeProperty to and from a flat JSON object of SVG-style shape attributes for
 * fastjson, including corner radii rx and ry. deserialze walks the lexer key by key and routes
 * each scalar value to a setter chosen by key name and token type. write emits a fixed sequence of
 * attributes and skips those that hold an absent marker. Conventions connect the two sides: "none"
 * for fill or stroke is not stored, and an empty fill or stroke is written back as "none".
 * Negative integer sizes and NaN ref offsets are omitted, and stroke-dasharray is always written.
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
import com.zaldator.web.diagram.ShapeProperty;

import java.io.IOException;
import java.lang.reflect.Type;

@CawJsonSerializer(targetClasses = ShapeProperty.class)
@CawJsonDeserializer(targetClasses = ShapeProperty.class)
public class ShapePropertyCodec implements ObjectSerializer, ObjectDeserializer {

  @SuppressWarnings("unchecked")
  @Override
  public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
    final JSONLexer lexer = parser.getLexer();

    // A JSON null yields a null ShapeProperty, with COMMA given as the lexer's expected next
    // token.
    if (lexer.token() == JSONToken.NULL) {
      lexer.nextToken(JSONToken.COMMA);
      return null;
    }

    // Only '{' or ',' may start the object; any other token throws with the offending token's
    // name.
    if (lexer.token() != JSONToken.LBRACE && lexer.token() != JSONToken.COMMA) {
      throw new JSONException("syntax error with token = " + lexer.tokenName());
    }

    // Moves past the opening token so the loop sees the first key or the closing brace.
    lexer.nextToken();

    ShapeProperty shapeProperty = new ShapeProperty();
    while (true) {
      if (lexer.token() == JSONToken.RBRACE) {
        lexer.nextToken();
        return (T) shapeProperty;
      }

      if (lexer.token() != JSONToken.LITERAL_STRING) {
        throw new JSONException("syntax error with token = " + lexer.tokenName());
      }

      String key = lexer.stringVal();
      // The "@type" entry is handed to parser.acceptType, which must consume it, because continue
      // re-enters the loop without advancing the lexer.
      if (JSON.DEFAULT_TYPE_KEY.equals(key)) {
        parser.acceptType(ShapeProperty.class.getName());
        continue;
      }

      lexer.nextToken();

      // The colon after a key is skipped only when present.
      if (lexer.token() == JSONToken.COLON) {
        lexer.nextToken();
      }

      // String values: keys compare case-insensitively, and unknown string-valued keys are read
      // and ignored.
      if (lexer.token() == JSONToken.LITERAL_STRING) {
        String stringVal = lexer.stringVal();
        if (key.equalsIgnoreCase("fill")) {
          // "none" is not stored for fill or stroke, which matches write turning an empty fill or
          // stroke into "none".
          if (!stringVal.equals("none")) {
            shapeProperty.setFill(stringVal);
          }
        } else if (key.equalsIgnoreCase("stroke")) {
          if (!stringVal.equals("none")) {
            shapeProperty.setStroke(stringVal);
          }
        } else if (key.equalsIgnoreCase("stroke-dasharray")) {
          // stroke-dasharray is stored as read, even "none", which write later turns into "".
          shapeProperty.setStrokeDasharray(stringVal);
        } else if (key.equalsIgnoreCase("ref")) {
          shapeProperty.setRef(stringVal);
        } else if (key.equalsIgnoreCase("x-alignment")) {
          shapeProperty.setxAlignment(stringVal);
        } else if (key.equalsIgnoreCase("y-alignment")) {
          shapeProperty.setyAlignment(stringVal);
        } else if (key.equalsIgnoreCase("transform")) {
          shapeProperty.setTransform(stringVal);
        }
        lexer.nextToken();
      } else if (lexer.token() == JSONToken.LITERAL_INT) {

        // Integer values set sizes, corner radii and ref offsets, with the setter chosen by the
        // key.
        int intVal = lexer.intValue();
        if (key.equalsIgnoreCase("width")) {
          shapeProperty.setWidth(intVal);
        } else if (key.equalsIgnoreCase("height")) {
          shapeProperty.setHeight(intVal);
        } else if (key.equalsIgnoreCase("stroke-width")) {
          shapeProperty.setStrokeWidth(intVal);
        } else if (key.equalsIgnoreCase("rx")) {
          shapeProperty.setRx(intVal);
        } else if (key.equalsIgnoreCase("ry")) {
          shapeProperty.setRy(intVal);
        } else if (key.equalsIgnoreCase("ref-x")) {
          shapeProperty.setRefX(intVal);
        } else if (key.equalsIgnoreCase("ref-y")) {
          shapeProperty.setRefY(intVal);
        } else if (key.equalsIgnoreCase("ref-dx")) {
          shapeProperty.setRefDx(intVal);
        } else if (key.equalsIgnoreCase("ref-dy")) {
          shapeProperty.setRefDy(intVal);
        }
        lexer.nextToken();
      } else if (lexer.token() == JSONToken.LITERAL_FLOAT) {
        // Floats are taken only for the ref offsets; a float rx, ry, width or height, such as
        // "rx":2.5, is read but dropped.
        float floatVal = lexer.floatValue();
        if (key.equalsIgnoreCase("ref-x")) {
          shapeProperty.setRefX(floatVal);
        } else if (key.equalsIgnoreCase("ref-y")) {
          shapeProperty.setRefY(floatVal);
        } else if (key.equalsIgnoreCase("ref-dx")) {
          shapeProperty.setRefDx(floatVal);
        } else if (key.equalsIgnoreCase("ref-dy")) {
          shapeProperty.setRefDy(floatVal);
        }
        lexer.nextToken();
      } else if (lexer.token() == JSONToken.NULL) {
        // A null value is skipped, leaving the field as the new ShapeProperty has it.
        lexer.nextToken();
      } else {
        throw new JSONException("syntax error with token = " + lexer.tokenName());
      }

      // After a comma a key is expected next; the loop top throws on anything but a string or '}'.
      if (lexer.token() == JSONToken.COMMA) {
        lexer.nextToken(JSONToken.LITERAL_STRING);
      }
    }
  }

  /**
   * Declares '{' as the token a ShapeProperty value starts with.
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
      // A null ShapeProperty is written as {} under WriteNullListAsEmpty, otherwise as null.
      if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
        out.write("{}");
      } else {
        out.writeNull();
      }
      return;
    }

    ShapeProperty shapeProperty = (ShapeProperty) object;

    // sep is '{' unless the type entry has already opened the object, in which case it is ','.
    char sep = '{';
    if (out.isEnabled(SerializerFeature.WriteClassName)) {
      out.write('{');
      out.writeFieldName(JSON.DEFAULT_TYPE_KEY);
      out.writeString(ShapeProperty.class.getName());
      sep = ',';
    }
    // fill is always written, so it always consumes sep, and every later field safely starts with
    // ','.
    if (!StringLib.isEmpty(shapeProperty.getFill())) {
      out.writeFieldValue(sep, "fill", shapeProperty.getFill());
    } else {
      out.writeFieldValue(sep, "fill", "none");
    }

    if (!StringLib.isEmpty(shapeProperty.getStroke())) {
      out.writeFieldValue(',', "stroke", shapeProperty.getStroke());
    } else {
      out.writeFieldValue(',', "stroke", "none");
    }

    // Sizes, stroke width and radii below zero count as absent and are omitted; 0 is written, so
    // rx=0 yields "rx":0.
    if (shapeProperty.getWidth() > -1) {
      out.writeFieldValue(',', "width", shapeProperty.getWidth());
    }

    if (shapeProperty.getHeight() > -1) {
      out.writeFieldValue(',', "height", shapeProperty.getHeight());
    }

    if (shapeProperty.getStrokeWidth() > -1) {
      out.writeFieldValue(',', "stroke-width", shapeProperty.getStrokeWidth());
    }

    if (shapeProperty.getRx() > -1) {
      out.writeFieldValue(',', "rx", shapeProperty.getRx());
    }

    if (shapeProperty.getRy() > -1) {
      out.writeFieldValue(',', "ry", shapeProperty.getRy());
    }

    // A typed null String makes writeFieldValue use its String overload, so an empty ref,
    // alignment or transform is written as JSON null, while a null one is omitted.
    String myNullStr = null;

    if (shapeProperty.getRef() != null) {
      out.writeFieldValue(',', "ref", shapeProperty.getRef()
          .isEmpty() ? myNullStr : shapeProperty.getRef());
    }

    // NaN marks an unset ref offset; any other float, including 0, is written.
    if (!Float.isNaN(shapeProperty.getRefX())) {
      out.writeFieldValue(',', "ref-x", shapeProperty.getRefX());
    }

    if (!Float.isNaN(shapeProperty.getRefY())) {
      out.writeFieldValue(',', "ref-y", shapeProperty.getRefY());
    }

    if (!Float.isNaN(shapeProperty.getRefDx())) {
      out.writeFieldValue(',', "ref-dx", shapeProperty.getRefDx());
    }

    if (!Float.isNaN(shapeProperty.getRefDy())) {
      out.writeFieldValue(',', "ref-dy", shapeProperty.getRefDy());
    }

    // y-alignment comes before x-alignment in the output, since key order follows these
    // statements.
    if (shapeProperty.getyAlignment() != null) {
      out.writeFieldValue(',', "y-alignment", shapeProperty.getyAlignment().isEmpty() ?
          myNullStr : shapeProperty.getyAlignment());
    }

    if (shapeProperty.getxAlignment() != null) {
      out.writeFieldValue(',', "x-alignment", shapeProperty.getxAlignment().isEmpty() ?
          myNullStr : shapeProperty.getxAlignment());
    }

    if (shapeProperty.getTransform() != null) {
      out.writeFieldValue(',', "transform", shapeProperty.getTransform().isEmpty() ?
          myNullStr : shapeProperty.getTransform());
    }

    // Unlike the other optional fields, stroke-dasharray is always present: "5,3" is written as
    // is, while an empty value or "none" becomes "". A shape read with "none" is therefore written
    // back with "".
    if (!StringLib.isEmpty(shapeProperty.getStrokeDasharray())
        && !"none".equals(shapeProperty.getStrokeDasharray())) {
      out.writeFieldValue(',', "stroke-dasharray", shapeProperty.getStrokeDasharray());
    } else {
      out.writeFieldValue(',', "stroke-dasharray", "");
    }

    // Closes the object whether it was opened by sep on fill or by the type entry.
    out.append('}');
  }
}
