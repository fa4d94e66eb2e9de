/*
 * Plugs CityInf into PlaceAdapter's check-mark mode, through the constructor flag false, handing
 * it each city's caption and selected string.
 */
package com.obtevan.student.com.login_and_register;

import android.content.Context;

/**
 * 城市列表（右侧），selected 为 "true" 的城市打勾。
 */
public class CityAdapter extends PlaceAdapter<CityInf> {

    public CityAdapter(Context context) {
        super(context, false);
    }

    @Override
    String caption(CityInf item) {
        return item.getCaption();
    }

    @Override
    String selected(CityInf item) {
        return item.getSelected();
    }
}
