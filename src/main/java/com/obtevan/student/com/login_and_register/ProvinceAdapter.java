/*
 * Supplies PlaceAdapter with each ProvinceInf item's caption and its selected value, both read
 * straight from the item's getters.
 */
package com.obtevan.student.com.login_and_register;

import android.content.Context;

/**
 * 省份列表（左侧），selected 为 "true" 的省高亮。
 */
public class ProvinceAdapter extends PlaceAdapter<ProvinceInf> {

    public ProvinceAdapter(Context context) {
        // PlaceAdapter's flag is true here and false in SchoolAdapter, which is otherwise set up
        // the same way.
        super(context, true);
    }

    @Override
    String caption(ProvinceInf item) {
        return item.getCaption();
    }

    @Override
    String selected(ProvinceInf item) {
        return item.getSelected();
    }
}
