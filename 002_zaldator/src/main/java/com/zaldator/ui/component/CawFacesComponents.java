/*
 * Lets one class carry several CawFacesComponent registrations. Like its element, it is kept at
 * runtime and inherited by subclasses.
 */
package com.zaldator.ui.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface CawFacesComponents {

  CawFacesComponent[] value();

}
