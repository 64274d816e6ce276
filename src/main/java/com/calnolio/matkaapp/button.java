/*
 * Declares an empty public class with no fields or methods.
 */
package com.calnolio.matkaapp;

public class button {}
