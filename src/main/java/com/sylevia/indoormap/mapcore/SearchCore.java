/*
 * Holds one private static Object, a single instance shared across the whole class.
 */
package com.sylevia.indoormap.mapcore;

public class SearchCore {
  private static Object mutex = new Object();
}
