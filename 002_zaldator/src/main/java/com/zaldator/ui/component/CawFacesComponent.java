/*
 * Annotation, kept at runtime, that marks a component class for registration. It carries the
 * required component type as value, optional tag name or names, renderer type, namespace and
 * category, all of which default to empty, plus a handler class that defaults to
 * CawComponentHandler. Because it is @Inherited, subclasses are also marked.
 */
package com.zaldator.ui.component;

import com.zaldator.ui.handler.CawComponentHandler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface CawFacesComponent {

  String name() default "";

  String[] names() default {};

  String value();

  String rendererType() default "";

  Class<?> handlerClass() default CawComponentHandler.class;

  String namespace() default "";

  String category() default "";

}
