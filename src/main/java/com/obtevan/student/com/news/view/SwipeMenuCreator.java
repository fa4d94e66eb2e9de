/*
 * A callback interface whose create method is passed a SwipeMenu to fill in.
 */
package com.obtevan.student.com.news.view;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
