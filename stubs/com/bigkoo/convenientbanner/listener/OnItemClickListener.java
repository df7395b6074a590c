/*
 * Stand-in for ConvenientBanner (com.bigkoo:convenientbanner,
 * com.bigkoo.convenientbanner.listener.OnItemClickListener), which no package registry serves.
 * Only the members that the app calls.
 */
package com.bigkoo.convenientbanner.listener;

/**
 * Told the data position of a tapped banner page.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
