/*
 * Declares an empty public class with no fields or methods.
 */
package com.sylevia.indoormap.util;

public class LibResourceUtil {

}
