/*
 * Holds the single integer view type of one row in a multi-type home list, which a multi-type
 * adapter reads through getItemType to choose the row layout.
 */
package com.selvirel.swtj.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 首页多类型列表条目实体
 */
public class GoldHomeIndexModel implements MultiItemEntity {

    public static final int ITEM_TYPE_1 = 1;

    public static final int ITEM_TYPE_2 = 2;

    public static final int ITEM_TYPE_3 = 3;

    private int itemType;

    /**
     * Hidden no-argument constructor, so every instance must be created with an explicit type.
     */
    private GoldHomeIndexModel(){}

    public GoldHomeIndexModel(int type){
        this.itemType = type;
    }

    public int getType() {
        return itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
