package com.xp.xprinting;

import android.app.Activity;

import com.xp.xprinting.activity.XxStartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;

/** The app's start: opens XxStartActivity, lets the start delay pass and reports the screen it lands on. */
public class StartTest extends AppTestBase {
    @Test
    public void start() throws Exception {
        Activity start = launch(XxStartActivity.class);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Activity landed = follow(start);
        assertNotNull(landed);
        System.out.println("Landed on: " + landed.getClass().getSimpleName() + " [" + screenText(landed) + "]");
    }
}
