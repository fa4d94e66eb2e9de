/*
 * Builds a bottom-anchored dialog in code: a gray vertical column holding an optional title, a
 * block of option rows and a separated cancel row. builder() must run before any other call,
 * because setTitle, setCancelable and setCanceledOnTouchOutside work on the views and the Dialog
 * it creates. addSheetItem only records entries in sheetItemList. show() turns them into rows,
 * wires each row to its listener and to dismissal, then shows the dialog. Tapping any row, option
 * or cancel, dismisses the dialog.
 */
package com.obtevan.student.com.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选择菜单：标题、若干选项和“取消”，点选项回调并关闭
 * 用法：new ActionSheetDialog(context).builder().setTitle(..).addSheetItem(..)...show()
 */
public class ActionSheetDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout layoutContent;
    private TextView txtTitle;
    private LinearLayout layoutItems;
    /**
     * Items wait here until show() turns them into rows, so the order of addSheetItem calls is
     * both the order on screen and the index passed to listeners.
     */
    private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates every view and the Dialog once; returning this lets the setters and show() be
     * chained.
     */
    public ActionSheetDialog builder() {
        layoutContent = new LinearLayout(context);
        layoutContent.setOrientation(LinearLayout.VERTICAL);
        layoutContent.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));

        // 标题，设置了才显示
        txtTitle = createText("", Color.GRAY, 14);
        txtTitle.setVisibility(View.GONE);
        layoutContent.addView(txtTitle);

        layoutItems = new LinearLayout(context);
        layoutItems.setOrientation(LinearLayout.VERTICAL);
        layoutContent.addView(layoutItems);

        TextView txtCancel = createText("取消", Color.BLACK, 18);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 8dp top margin leaves a strip of the gray column background between the options and
        // the cancel row.
        cancelParams.topMargin = dp2px(8);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; no item listener is called.
                dialog.dismiss();
            }
        });
        layoutContent.addView(txtCancel, cancelParams);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutContent);
        Window window = dialog.getWindow();
        // A transparent window background drops the default dialog frame, so only the column's own
        // colors show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Bottom-left gravity, with x and y at 0 and width MATCH_PARENT, pins the sheet to the
        // bottom edge across the full screen width.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txtTitle.setText(title);
        // The title row starts GONE in builder(), so a sheet without setTitle shows no empty title
        // strip.
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * 添加一个选项
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    /**
     * Rows are created here from sheetItemList, so items added after show() do not appear.
     */
    public void show() {
        for (int i = 0; i < sheetItemList.size(); i++) {
            // index is the zero-based add order: with items added as A, B and C, tapping B calls
            // onClick(1).
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i);
            // The text color comes from parsing the enum's hex string, so every SheetItemColor
            // must hold a string that Color.parseColor accepts.
            TextView textView = createText(sheetItem.name, Color.parseColor(sheetItem.color.getName()), 18);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener is allowed; the row then only dismisses the dialog.
                    if (sheetItem.itemClickListener != null) {
                        sheetItem.itemClickListener.onClick(index);
                    }
                    dialog.dismiss();
                }
            });
            // Rows are white on the gray column, so the 1px top margin below shows as a gray line
            // between options.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemParams.topMargin = 1;// 选项之间留一条分割线
            layoutItems.addView(textView, itemParams);
        }
        dialog.show();
    }

    private TextView createText(String text, int color, int size) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(size);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        // Each row gets 12dp of vertical padding, converted to pixels for the current screen
        // density.
        textView.setPadding(0, dp2px(12), 0, dp2px(12));
        return textView;
    }

    private int dp2px(int dp) {
        // Rounds to the nearest pixel by adding 0.5 before truncating: at density 1.5, 3dp gives
        // 4.5 + 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Holds one option's text, color and listener until show() builds its row.
     */
    private class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    /**
     * 选项文字的颜色
     */
    public enum SheetItemColor {
        /**
         * The only color; its name field is the hex string that show() passes to Color.parseColor.
         */
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
