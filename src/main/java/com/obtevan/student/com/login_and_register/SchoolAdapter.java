/*
 * Supplies PlaceAdapter with each SchoolInf item's caption and its selected value, both read
 * straight from the item's getters.
 */
package com.obtevan.student.com.login_and_register;

import android.content.Context;

/**
 * 学校列表（右侧），selected 为 "true" 的学校打勾。
 */
public class SchoolAdapter extends PlaceAdapter<SchoolInf> {

    public SchoolAdapter(Context context) {
        // PlaceAdapter's flag is false here and true in ProvinceAdapter, which is otherwise set up
        // the same way.
        super(context, false);
    }

    @Override
    String caption(SchoolInf item) {
        return item.getCaption();
    }

    @Override
    String selected(SchoolInf item) {
        return item.getSelected();
    }
}
