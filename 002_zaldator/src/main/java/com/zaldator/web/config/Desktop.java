/*
 * Serializable class with no fields or methods.
 */
package com.zaldator.web.config;

import java.io.Serializable;

public class Desktop implements Serializable {

}
