package com.xp.xprinting;

import android.widget.EditText;

import com.xp.xprinting.utils.SetEditTextRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class EditRangeTest {
    @Test
    public void clampsToRange() {
        EditText copies = new EditText(RuntimeEnvironment.getApplication());
        new SetEditTextRange(RuntimeEnvironment.getApplication(), copies, 1, 30);
        copies.setText("250");
        assertEquals("30", copies.getText().toString());
    }
}
