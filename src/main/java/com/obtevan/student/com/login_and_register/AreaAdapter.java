/*
 * Plugs AreaInf into PlaceAdapter's highlight mode, through the constructor flag true, and
 * supplies each item's caption and selected string.
 */
package com.obtevan.student.com.login_and_register;

import android.content.Context;

/**
 * 区县列表（左侧），selected 为 "true" 的区高亮。
 */
public class AreaAdapter extends PlaceAdapter<AreaInf> {

    public AreaAdapter(Context context) {
        super(context, true);
    }

    @Override
    String caption(AreaInf item) {
        return item.getCaption();
    }

    @Override
    String selected(AreaInf item) {
        return item.getSelected();
    }
}
