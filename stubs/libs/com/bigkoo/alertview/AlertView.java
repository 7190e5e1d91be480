// Stand-in for AlertView (com.bigkoo.alertview.AlertView): an alert or action sheet shown as a Dialog, reporting the button pressed.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the whole dialog in the constructor: a white card with title, message, a slot for extra
 * views and the buttons, shown either as a centred alert or as a bottom sheet with a separate
 * cancel card. A press reports its position to the listener, then dismisses the dialog.
 */
public class AlertView {
    public enum Style {
        ActionSheet,
        Alert
    }

    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final String title;
    private final String msg;
    private final String cancel;
    private final List<String> destructive = new ArrayList<>();
    private final List<String> others = new ArrayList<>();
    private final Style style;
    private final OnItemClickListener onItemClickListener;

    private Dialog dialog;
    private LinearLayout root;
    private LinearLayout extContainer;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        if (destructive != null) {
            this.destructive.addAll(Arrays.asList(destructive));
        }
        if (others != null) {
            this.others.addAll(Arrays.asList(others));
        }
        this.style = style == null ? Style.Alert : style;
        this.onItemClickListener = onItemClickListener;
        build();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    private GradientDrawable card() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(10));
        return bg;
    }

    private void build() {
        // Unlike the library's AlertView, which adds its own view to the activity's decor view
        // with in and out animations, this stub shows a plain Dialog, so it has no animation and
        // the back key cancels it.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(style == Style.ActionSheet);

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(12), dp(12), dp(12), dp(12));

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackground(card());
        content.setPadding(0, dp(8), 0, 0);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (title != null) {
            TextView tvTitle = text(title, 18, Color.BLACK);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            content.addView(tvTitle);
        }
        if (msg != null) {
            content.addView(text(msg, 15, Color.DKGRAY));
        }
        extContainer = new LinearLayout(context);
        extContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(extContainer);

        // Positions: destructive buttons first, then the others, counted from 0; cancel is CANCELPOSITION.
        List<String> names = new ArrayList<>(destructive);
        names.addAll(others);
        if (style == Style.Alert) {
            LinearLayout buttons = new LinearLayout(context);
            boolean horizontal = names.size() + (cancel != null ? 1 : 0) <= 2;
            buttons.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            if (cancel != null) {
                addButton(buttons, cancel, CANCELPOSITION, horizontal);
            }
            for (int i = 0; i < names.size(); i++) {
                addButton(buttons, names.get(i), i, horizontal);
            }
            content.addView(buttons);
        } else {
            for (int i = 0; i < names.size(); i++) {
                addButton(content, names.get(i), i, false);
            }
            if (cancel != null) {
                LinearLayout cancelCard = new LinearLayout(context);
                cancelCard.setBackground(card());
                addButton(cancelCard, cancel, CANCELPOSITION, false);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dp(8);
                root.addView(cancelCard, lp);
            }
        }

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
        }
    }

    private TextView text(String s, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), dp(8), dp(16), dp(8));
        return tv;
    }

    private void addButton(LinearLayout parent, String name, final int position, boolean weighted) {
        TextView button = text(name, 17, position == CANCELPOSITION ? Color.GRAY
                : position < destructive.size() ? Color.RED : Color.rgb(0x00, 0x7A, 0xFF));
        button.setPadding(dp(8), dp(14), dp(8), dp(14));
        button.setClickable(true);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        LinearLayout.LayoutParams lp = weighted
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.addView(button, lp);
    }

    /** Puts a view (e.g. an input) under the message. */
    public AlertView addExtView(View extView) {
        if (extView.getParent() instanceof ViewGroup) {
            ((ViewGroup) extView.getParent()).removeView(extView);
        }
        extContainer.addView(extView);
        return this;
    }

    /** Lifts the dialog by this many pixels (e.g. above the soft keyboard). */
    public void setMarginBottom(int marginBottom) {
        root.setPadding(dp(12), dp(12), dp(12), dp(12) + marginBottom);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
