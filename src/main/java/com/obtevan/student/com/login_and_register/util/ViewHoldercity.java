/*
 * Caches a city row's text view; CityAdapter keeps it as the row's tag.
 */
package com.obtevan.student.com.login_and_register.util;

import android.widget.TextView;

final class ViewHoldercity
{
    TextView text;
}
