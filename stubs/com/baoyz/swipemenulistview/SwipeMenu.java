/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview.SwipeMenu), which no package
 * registry serves. Only the members that the app calls.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's swipe menu, in the order they were added (left to right).
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    /**
     * The library's SwipeMenu takes a Context and has a view type for the creator to read; this
     * one has neither.
     */
    SwipeMenu() {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
