/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.dortatec.keyboard.view;

public class CustomSelectedDrawble {
}
