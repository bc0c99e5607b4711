/*
 * A small replacement, written for this app, of the SwipeToLoadLayout library, which no registry
 * serves. Only the members the app calls are here.
 */
package com.aspsine.swipetoloadlayout;

/** Called when the list is to be reloaded from its first page. */
public interface OnRefreshListener {
    void onRefresh();
}
