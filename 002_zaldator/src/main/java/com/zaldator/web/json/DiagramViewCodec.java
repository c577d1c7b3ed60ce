/*
 * Converts diagram views, links and the element classes named in the annotations to and from JSON
 * for fastjson. Reading depends on key order: the type string creates the concrete view through
 * DiagramElement.createView. Each later key is applied by casting that view to the interface or
 * class that carries the field. Scalar and array values met before type are read and dropped,
 * while object-valued fields and attrs need the view to exist already. Attribute maps go through
 * deserializeAttrs, which picks a property class from the view's own property-name lists. Writing
 * emits the common fields, then link or element fields, then the attributes.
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
import com.zaldator.web.diagram.DiagramElement;
import com.zaldator.web.diagram.DiagramView;
import com.zaldator.web.diagram.EAction;
import com.zaldator.web.diagram.EPoint;
import com.zaldator.web.diagram.ESize;
import com.zaldator.web.diagram.ElementView;
import com.zaldator.web.diagram.IImageElement;
import com.zaldator.web.diagram.IPathElement;
import com.zaldator.web.diagram.IPosition;
import com.zaldator.web.diagram.IResize;
import com.zaldator.web.diagram.IRotate;
import com.zaldator.web.diagram.IShapeElement;
import com.zaldator.web.diagram.ITextElement;
import com.zaldator.web.diagram.ImageElement;
import com.zaldator.web.diagram.ImageProperty;
import com.zaldator.web.diagram.LinkTypeProperty;
import com.zaldator.web.diagram.LinkView;
import com.zaldator.web.diagram.LinkedElement;
import com.zaldator.web.diagram.PathElement;
import com.zaldator.web.diagram.PathProperty;
import com.zaldator.web.diagram.ShapeElement;
import com.zaldator.web.diagram.ShapeProperty;
import com.zaldator.web.diagram.StretchedTextElement;
import com.zaldator.web.diagram.TextElement;
import com.zaldator.web.diagram.TextProperty;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@CawJsonSerializer(targetClasses = {DiagramView.class, TextElement.class, StretchedTextElement.class, ShapeElement.class, PathElement.class, ImageElement.class, LinkView.class})
@CawJsonDeserializer(targetClasses = {DiagramView.class, TextElement.class, StretchedTextElement.class, ShapeElement.class, PathElement.class, ImageElement.class, LinkView.class})
public class DiagramViewCodec implements ObjectSerializer, ObjectDeserializer {

    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {

        final JSONLexer lexer = parser.getLexer();
        // A JSON null yields null without creating a view.
        if (lexer.token() == JSONToken.NULL) {
            lexer.nextToken(JSONToken.COMMA);
            return null;
        }

        // An opening brace or a comma starts the object, and nextToken then moves onto the first
        // key.
        if (lexer.token() != JSONToken.LBRACE && lexer.token() != JSONToken.COMMA) {
            throw new JSONException("syntax error");
        }
        lexer.nextToken();

        // The view stays null until a type key arrives, so an object with no type yields null.
        DiagramView view = null;

        for (; ; ) {
            if (lexer.token() == JSONToken.RBRACE) {
                lexer.nextToken();
                break;
            }

            if (lexer.token() != JSONToken.LITERAL_STRING) {
                throw new JSONException("syntax error");
            }

            // the type key is skipped like any other unknown string field
            String key = lexer.stringVal();
            lexer.nextToken();

            // The colon after the key is skipped when present.
            if (lexer.token() == JSONToken.COLON) {
                lexer.nextToken();
            }
            if (lexer.token() == JSONToken.LITERAL_STRING) {
                final String val = lexer.stringVal();

                // A later type key replaces the view made earlier, losing fields already set on
                // it. Both type and id are matched ignoring case.
                if (key.equalsIgnoreCase("type")) {
                    view = DiagramElement.createView(val);
                } else if (view != null && key.equalsIgnoreCase("id")) {
                    view.setId(val);
                }

                lexer.nextToken();
            } else if (lexer.token() == JSONToken.LITERAL_INT) {

                // Integers are applied only once a view exists. Without a view, the token is still
                // skipped by the nextToken below.
                if (view != null) {
                    int intVal = lexer.intValue();
                    // angle goes through an ElementView cast, so a view of another class throws
                    // ClassCastException here; z works for any DiagramView.
                    if (key.equalsIgnoreCase("angle")) {
                        ((ElementView) view).setAngle(intVal);
                    } else if (key.equalsIgnoreCase("z")) {
                        view.setzIndex(intVal);
                    }
                }
                lexer.nextToken();
            } else if (lexer.token() == JSONToken.LBRACE) {
                // Object keys match case-sensitively. Each typed parseObject consumes the nested
                // object. When no view exists yet, the break leaves the object unread, the next
                // pass meets its brace and throws, so type must come before these keys.
                switch (key) {
                    case "position":
                        if (view != null) {
                            ((IPosition) view).setPosition(parser.parseObject(EPoint.class));
                        }
                        break;
                    case "size":
                        if (view != null) {
                            ((IResize) view).setSize(parser.parseObject(ESize.class));
                        }
                        break;
                    // source, target, router and connector are LinkView fields, so each cast
                    // requires type to have created a LinkView.
                    case "source":
                        if (view != null) {
                            ((LinkView) view).setSource(parser.parseObject(LinkedElement.class));
                        }
                        break;
                    case "target":
                        if (view != null) {
                            ((LinkView) view).setTarget(parser.parseObject(LinkedElement.class));
                        }
                        break;
                    case "router":
                        if (view != null) {
                            ((LinkView) view).setRouter(parser.parseObject(LinkTypeProperty.class));
                        }
                        break;
                    case "connector":
                        if (view != null) {
                            ((LinkView) view).setConnector(parser.parseObject(LinkTypeProperty.class));
                        }
                        break;
                    // There is no view check here: deserializeAttrs reads view.getClass() and
                    // calls setAttributes, so a view must already exist.
                    case "attrs":
                        deserializeAttrs(parser, view);
                        break;
                    case "action":
                        if (view != null) {
                            ((ElementView) view).setAction(parser.parseObject(EAction.class));
                        }
                        break;
                    default:
                        // Unknown object values are parsed generically and discarded.
                        parser.parse();
                        break;
                }
            } else if (lexer.token() == JSONToken.LBRACKET) {
                switch (key) {
                    // Vertices are read as an EPoint list and stored as an array. With no view,
                    // the array is still consumed so the loop stays in step.
                    case "vertices":
                        if (view != null) {
                            ((LinkView) view).setVertices(parser.parseArray(EPoint.class).toArray(new EPoint[0]));
                        } else {
                            parser.parse();
                        }
                        break;
                    default:
                        parser.parse();
                        break;
                }
            } else if (lexer.token() == JSONToken.TRUE) {
                lexer.nextToken();
            } else if (lexer.token() == JSONToken.FALSE) {
                lexer.nextToken();
            } else if (lexer.token() == JSONToken.NULL) {
                lexer.nextToken();
            } else {
                // Any other token, including a fractional number, is rejected, unlike
                // DiagramCodec, which rounds floats.
                throw new JSONException("syntax error");
            }

            // The separator is consumed with a hint that a key comes next.
            if (lexer.token() == JSONToken.COMMA) {
                lexer.nextToken(JSONToken.LITERAL_STRING);
            }
        }

        return (T) view;
    }

    // Reads an attrs object whose values must all be objects, keeping only keys that one of the
    // view's property-name lists contains. Keys listed nowhere are skipped and do not appear in
    // the result.
    private void deserializeAttrs(DefaultJSONParser parser, DiagramView view) {
        final JSONLexer lexer = parser.getLexer();
        if (lexer.token() != JSONToken.LBRACE) {
            throw new JSONException("syntax error");
        }
        lexer.nextToken();

        // A new map is built on each call, so setAttributes below discards the view's earlier
        // attributes, even when attrs is empty.
        Map<String, Object> attrs = new HashMap<>();
        for (; ; ) {
            if (lexer.token() == JSONToken.RBRACE) {
                lexer.nextToken();

                break;
            }

            if (lexer.token() != JSONToken.LITERAL_STRING) {
                throw new JSONException("syntax error");
            }

            String key = lexer.stringVal();
            lexer.nextToken();

            if (lexer.token() == JSONToken.COLON) {
                lexer.nextToken();
            }

            // A non-object attribute value, such as a string or null, throws rather than being
            // skipped.
            if (lexer.token() != JSONToken.LBRACE) {
                throw new JSONException("syntax error");
            }

            Object property = null;
            // Names match exactly, case included. The first matching check decides the class, in
            // the order text, shape, image, path; for example, a key listed by both
            // getTextProperty and getShapeProperty of one view is read as TextProperty.
            if (ITextElement.class.isAssignableFrom(view.getClass())
                    && Arrays.stream(((ITextElement) view).getTextProperty()).anyMatch(x -> x.equals(key))) {
                property =  parser.parseObject(TextProperty.class);
            } else if (IShapeElement.class.isAssignableFrom(view.getClass())
                    && Arrays.stream(((IShapeElement) view).getShapeProperty()).anyMatch(x -> x.equals(key))) {
                property =  parser.parseObject(ShapeProperty.class);
            } else if (IImageElement.class.isAssignableFrom(view.getClass())
                    && Arrays.stream(((IImageElement) view).getImageProperty()).anyMatch(x -> x.equals(key))) {
                property =  parser.parseObject(ImageProperty.class);
            } else if (IPathElement.class.isAssignableFrom(view.getClass())
                    && Arrays.stream(((IPathElement) view).getPathProperty()).anyMatch(x -> x.equals(key))) {
                property =  parser.parseObject(PathProperty.class);
            }

            if (property != null) {
                // A repeated key overwrites the earlier value in the map.
                attrs.put(key, property);
            } else {
                // skip the object of an attribute that is not a known property
                parser.parse();
            }

            if (lexer.token() == JSONToken.COMMA) {
                lexer.nextToken(JSONToken.LITERAL_STRING);
            }
        }

        view.setAttributes(attrs);
    }

    @Override
    public int getFastMatchToken() {
        return JSONToken.LBRACE;
    }

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) throws IOException {
        SerializeWriter out = serializer.getWriter();

        // A null view becomes {} under WriteNullListAsEmpty, otherwise null.
        if (object == null) {
            if (out.isEnabled(SerializerFeature.WriteNullListAsEmpty)) {
                out.write("{}");
            } else {
                out.writeNull();
            }
            return;
        }

        DiagramView view = (DiagramView) object;
        char sep = '{';
        if (out.isEnabled(SerializerFeature.WriteClassName)) {
            out.write(sep);
            out.writeFieldName(JSON.DEFAULT_TYPE_KEY);
            // The class name written is the view's runtime class, such as TextElement, not
            // DiagramView; reading treats it as an ignored field.
            out.writeString(view.getClass().getName());
            sep = ',';
        }

        // type, id and z are always written right after the opening, so the type key that reading
        // needs comes before every field that depends on it.
        out.writeFieldValue(sep, "type", view.getType());
        out.writeFieldValue(',', "id", view.getId());
        out.writeFieldValue(',', "z", view.getzIndex());

        // LinkView is tested first. A view that is neither a LinkView nor an ElementView gets only
        // the common fields and attrs.
        if (view instanceof LinkView) {
            writeLink(serializer, out, (LinkView) view, features);
        } else if (view instanceof ElementView) {
            writeElement(serializer, out, (ElementView) view, features);
        }

        Map<String, Object> attrs = view.getAttributes();
        // attrs is always written, as null when the map is null.
        out.write(',');
        out.writeFieldName("attrs", true);
        JSONSerializer.write(out, attrs);

        out.append('}');
    }

    // Source and target are written only when set, router and connector always, even if null, and
    // vertices only when there is at least one.
    private void writeLink(JSONSerializer serializer, SerializeWriter out, LinkView link, int features) throws IOException {
        if (link.getSource() != null) {
            out.write(',');
            out.writeFieldName("source", true);
            JSONSerializer.write(out, link.getSource());
        }
        if (link.getTarget() != null) {
            out.write(',');
            out.writeFieldName("target", true);
            JSONSerializer.write(out, link.getTarget());
        }

        out.write(',');
        out.writeFieldName("router", true);
        JSONSerializer.write(out, link.getRouter());

        out.write(',');
        out.writeFieldName("connector", true);
        JSONSerializer.write(out, link.getConnector());

        EPoint[] vertices = link.getVertices();
        if (vertices != null && vertices.length > 0) {
            out.write(',');
            out.writeFieldName("vertices", true);
            JSONSerializer.write(out, vertices);
        }
    }

    private void writeElement(JSONSerializer serializer, SerializeWriter out, ElementView element, int features) throws IOException {
        // Each block is chosen by the interfaces of the runtime class, so an element gets only the
        // fields its class implements.
        Class<?> cls = element.getClass();
        if (IPosition.class.isAssignableFrom(cls)) {
            // The position value comes from the ElementView getter, although the test is on
            // IPosition.
            EPoint pos = element.getPosition();
            out.write(',');
            out.writeFieldName("position", true);
            JSONSerializer.write(out, pos);
        }

        if (IResize.class.isAssignableFrom(cls)) {
            ESize size = ((IResize) element).getSize();
            out.write(',');
            out.writeFieldName("size", true);
            JSONSerializer.write(out, size);
        }

        if (IRotate.class.isAssignableFrom(cls)) {
            // The angle is written as an int, including zero.
            int angle = element.getAngle();

            out.writeFieldValue(',', "angle", angle);
        }

        EAction action = element.getAction();
        // An action that is absent or has an empty type is left out.
        if (action != null && !StringLib.isEmpty(action.getType())) {
            // An action whose type is the text null is written as a JSON null instead of an
            // object; the cast selects the String overload of writeFieldValue.
            if ("null".equals(action.getType())) {
                out.writeFieldValue(',', "action", (String) null);
            } else {
                out.write(',');
                out.writeFieldName("action", true);
                JSONSerializer.write(out, action);
            }

        }
    }
}
