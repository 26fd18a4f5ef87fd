/*
 * Declares an empty model class with no fields or methods.
 */
package com.garmetix.model;

public class TestData{
}
