/*
 * Clamps a numeric EditText to the inclusive range [min, max] by attaching a TextWatcher in the
 * constructor. Each edit is parsed, and a value outside the range is replaced by the nearest bound
 * while a centered toast shows the range.
 */
package com.xp.xprinting.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

public class SetEditTextRange {
    public SetEditTextRange(final Context context, final EditText editText,
                            final int min, final int max) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Empty text is left alone so the user can clear the field before typing a new
                // number.
                if (s.toString().isEmpty() != true) {
                    // For min 1 and max 99 the toast text is 1-99.
                    String VERIFY = String.format("%d-%d", min, max);
                    // Text outside the int range counts as past the limit on its side.
                    int EditTextInputValue;
                    try {
                        EditTextInputValue = Integer.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        // A lone minus sign fails to parse and maps to MIN_VALUE, so it is
                        // replaced by min.
                        EditTextInputValue = s.toString().startsWith("-") ? Integer.MIN_VALUE : Integer.MAX_VALUE;
                    }
                    if (EditTextInputValue < min) {
                        // setText fires this watcher again, but the new text is a bound and so
                        // lies in range, which stops it after one pass.
                        editText.setText(String.valueOf(min));
                        ShowToast(context, VERIFY);
                    } else if (EditTextInputValue > max) {
                        // With max 100, typing 150 gives 150 > 100, so the text becomes 100 and
                        // the toast appears.
                        editText.setText(String.valueOf(max));
                        ShowToast(context, VERIFY);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void ShowToast(Context context, String str) {
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
        // 可以控制toast显示的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
