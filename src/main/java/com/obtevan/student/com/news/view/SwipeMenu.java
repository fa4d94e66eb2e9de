/*
 * An ordered list of menu items. SwipeRow builds one button per item, in this order, from left to
 * right.
 */
package com.obtevan.student.com.news.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单，由 SwipeMenuCreator 往里添加菜单项
 */
public class SwipeMenu {
    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
