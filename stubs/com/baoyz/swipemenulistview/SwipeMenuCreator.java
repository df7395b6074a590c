/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview.SwipeMenuCreator), which no package
 * registry serves. Only the members that the app calls.
 */
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of each new row of a SwipeMenuListView.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
