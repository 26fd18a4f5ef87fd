/*
 * Declares an empty final class with no members or behavior.
 */
package com.garmetix.view;

public final class BackportHelper {
}
