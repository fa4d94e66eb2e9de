/*
 * Pairs a value with an integer index, both package-visible fields.
 */
package com.obtevan.student.com.waterfall;

public class IndexItem<T> {
    int index;
    T object;
}
