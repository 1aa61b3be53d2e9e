package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (library not served).
 */
public interface MultiItemEntity {
    int getItemType();
}
