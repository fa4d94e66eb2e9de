/*
 * Static helpers that show short toasts, either centred or at the default position, and write
 * info-level log lines under one fixed tag; printMap sends every map entry through that same
 * logger.
 */
package com.obtevan.student.com.tools;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MyToast {
    public static void centerToast(Context context, String info) {
        Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void bottomToast(Context context, String info) {
        Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void myLogI(String info) {
        Log.i("trlog", info);
    }

    public static void printMap(Map m) {
        Set entrySet = m.keySet();
        Iterator it = entrySet.iterator();
        while (it.hasNext()) {
            Object key = it.next();
            // Each value is fetched again by its key, and the lines follow the map's key iteration
            // order.
            myLogI("key=" + key + "____" + m.get(key));
        }

    }
}
