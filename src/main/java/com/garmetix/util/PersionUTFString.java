/*
 * Declares an empty public class with no fields or methods.
 */
package com.garmetix.util;

public class PersionUTFString {
}
