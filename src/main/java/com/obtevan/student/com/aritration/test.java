/*
 * Declares an empty public class with no fields or methods.
 */
package com.obtevan.student.com.aritration;

public class test {}
