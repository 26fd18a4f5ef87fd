/*
 * Empty class that declares no fields, methods or constructors.
 */
package com.garmetix.view;

public class VGoogleMap {
}
