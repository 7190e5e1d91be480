// Stand-in for AddSubUtils (com.jmf.addsubutils.AddSubUtils): a "-" number "+" control kept between a minimum and a maximum.
package com.jmf.addsubutils;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class AddSubUtils extends LinearLayout {
    /**
     * This stub always steps by 1 and has no stock limit, so onWarningForInventory is never
     * called; the library also offers setStep and setInventory, and warns through this method when
     * the number would pass the stock.
     */
    public interface OnWarnListener {
        void onWarningForInventory(int inventory);

        void onWarningForBuyMax(int max);

        void onWarningForBuyMin(int min);
    }

    public interface OnChangeValueListener {
        /** value is the new number; position is 0 (the control is not in a list). */
        void onChangeValue(int value, int position);
    }

    private int buyMin = 1;
    private int buyMax = Integer.MAX_VALUE;
    private int number = 1;
    private boolean updating;
    private final EditText input;
    private OnWarnListener onWarnListener;
    private OnChangeValueListener onChangeValueListener;

    public AddSubUtils(Context context) {
        this(context, null);
    }

    public AddSubUtils(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button sub = new Button(context);
        sub.setText("-");
        input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setGravity(Gravity.CENTER);
        input.setMinEms(2);
        Button add = new Button(context);
        add.setText("+");
        addView(sub, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(input, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(add, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showNumber();

        sub.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number > buyMin) {
                    number--;
                    showNumber();
                    changed();
                } else if (onWarnListener != null) {
                    onWarnListener.onWarningForBuyMin(buyMin);
                }
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number < buyMax) {
                    number++;
                    showNumber();
                    changed();
                } else if (onWarnListener != null) {
                    onWarnListener.onWarningForBuyMax(buyMax);
                }
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating || s.length() == 0) {
                    return;
                }
                int typed;
                try {
                    typed = Integer.parseInt(s.toString());
                } catch (NumberFormatException e) {
                    typed = buyMax;
                }
                if (typed > buyMax) {
                    typed = buyMax;
                    if (onWarnListener != null) {
                        onWarnListener.onWarningForBuyMax(buyMax);
                    }
                } else if (typed < buyMin) {
                    typed = buyMin;
                    if (onWarnListener != null) {
                        onWarnListener.onWarningForBuyMin(buyMin);
                    }
                }
                boolean corrected = !String.valueOf(typed).equals(s.toString());
                number = typed;
                if (corrected) {
                    showNumber();
                }
                changed();
            }
        });
    }

    private void showNumber() {
        updating = true;
        input.setText(String.valueOf(number));
        input.setSelection(input.getText().length());
        updating = false;
    }

    private void changed() {
        if (onChangeValueListener != null) {
            onChangeValueListener.onChangeValue(number, 0);
        }
    }

    public AddSubUtils setBuyMax(int buyMax) {
        this.buyMax = buyMax;
        return this;
    }

    public AddSubUtils setBuyMin(int buyMin) {
        this.buyMin = buyMin;
        return this;
    }

    public AddSubUtils setCurrentNumber(int currentNumber) {
        number = currentNumber;
        showNumber();
        return this;
    }

    public AddSubUtils setOnWarnListener(OnWarnListener onWarnListener) {
        this.onWarnListener = onWarnListener;
        return this;
    }

    public AddSubUtils setOnChangeValueListener(OnChangeValueListener onChangeValueListener) {
        this.onChangeValueListener = onChangeValueListener;
        return this;
    }

    public int getNumber() {
        return number;
    }
}
