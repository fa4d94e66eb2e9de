/*
 * Holds the text and image views of one list row.
 */
package com.obtevan.student.com.login_and_register.util;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
    TextView text;
    ImageView imageView;
}
