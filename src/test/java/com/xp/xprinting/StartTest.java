package com.xp.xprinting;

import android.app.Activity;

import com.xp.xprinting.activity.XGuide;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

/** The app's start: opens XxStartActivity, lets the start delay pass and reports the screen it lands on. */
public class StartTest extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity landed = startApp();
        System.out.println("Landed on: " + landed.getClass().getSimpleName() + " [" + screenText(landed) + "]");
        assertTrue(landed instanceof XGuide);
        click(landed, R.id.xguide_start);
        Activity next = follow(landed);
        System.out.println("After the guide: " + next.getClass().getSimpleName() + " [" + screenText(next) + "]");
    }
}
