/*
 * Tests that drive the sign-in flow under Robolectric: they type into views by id, click, and then
 * check the next started activity, toasts, the fake server's accounts and the stored user
 * preferences. The preferences from user() and server.accounts are shared across steps, so a
 * test's outcome depends on what register() or an earlier login left there. After a click that
 * needs a server reply, settle() must run before the started activity or stored token is read. A
 * started activity is reached either through follow() or through launch() with the returned
 * intent.
 */
package com.xp.xprinting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.xp.xprinting.activity.ForgetPasswordActivity;
import com.xp.xprinting.activity.XGuide;
import com.xp.xprinting.activity.XLoginToChooseActivity;
import com.xp.xprinting.activity.XRegistrationVerification;
import com.xp.xprinting.activity.XSetup;
import com.xp.xprinting.activity.XxHomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start routing, register, log in, SMS code, reset the password, log out. */
public class SignInTest extends AppTestBase {
    /**
     * Returns the intent the phone screen started after submitting, or null when none was started,
     * such as after a rejected password.
     */
    private static Intent logIn(String phone, String password) throws Exception {
        // Clears the saved credentials first, because the phone screen logs in on its own with a
        // saved password, as savedPasswordLogsInAgainOnResume shows.
        user().edit().clear().commit();
        XRegistrationVerification screen = enterPhone(phone);
        type(screen, R.id.x_ver_ph_pw_et, password);
        click(screen, R.id.x_verification_phone_bt);
        settle();
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void guideShownOnceThenLogin() throws Exception {
        Activity guide = startApp();
        assertTrue(guide instanceof XGuide);
        click(guide, R.id.xguide_start);
        assertTrue(follow(guide) instanceof XLoginToChooseActivity);
        // A second start skips the guide and goes straight to the login choice, so the guide is
        // remembered as seen.
        assertTrue(startApp() instanceof XLoginToChooseActivity);
    }

    @Test
    public void registerUnknownPhoneWithSmsCode() throws Exception {
        String phone = newPhone();
        XRegistrationVerification screen = enterPhone(phone);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.x_ver_ph_pw_qr_ll).getVisibility());
        // Once a code is requested, the countdown label shows seconds and the button stays
        // disabled until the countdown ends.
        String code = requestSmsCode(screen, R.id.x_ve_ph_yz_bt, phone);
        assertTrue(((TextView) screen.findViewById(R.id.x_ve_ph_yz_et_js)).getText().toString().contains("秒"));
        assertFalse(screen.findViewById(R.id.x_ve_ph_yz_bt).isEnabled());

        type(screen, R.id.x_ver_ph_pw_et, "secret1");
        type(screen, R.id.x_ver_ph_pw_qr_et, "secret2");
        type(screen, R.id.x_ve_ph_yz_et, code);
        click(screen, R.id.x_verification_phone_bt);
        // The mismatch is caught on the screen before any request, so no account exists for the
        // phone yet.
        assertEquals("两次输入的密码不一致", lastToast());
        assertNull(server.accounts.byPhone(phone));

        type(screen, R.id.x_ver_ph_pw_qr_et, "secret1");
        click(screen, R.id.x_verification_phone_bt);
        // The registration request needs settle() before the home screen intent and the token can
        // be checked.
        settle();
        assertEquals(XxHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(server.accounts.byPhone(phone).token, user().getString("token", ""));
        assertEquals("secret1", user().getString("password", ""));
    }

    @Test
    public void logInRegisteredPhone() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        // A wrong password starts nothing and shows the wrong-credentials toast.
        assertNull(logIn(phone, "wrong12"));
        assertEquals("用户名或密码错误", lastToast());
        Intent home = logIn(phone, "secret1");
        assertEquals(XxHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(server.accounts.byPhone(phone).token, user().getString("token", ""));
        // With a token stored, the app's start lands on home directly.
        assertTrue(startApp() instanceof XxHomeActivity);
    }

    @Test
    public void savedPasswordLogsInAgainOnResume() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        // Only create() and start() run here. The password saved by register() logs in before the
        // activity resumes.
        ActivityController<XRegistrationVerification> controller = Robolectric.buildActivity(XRegistrationVerification.class).create().start();
        settle();
        assertEquals(XxHomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        String firstToken = user().getString("token", "");
        controller.resume();
        settle();
        assertEquals(XxHomeActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Resuming logs in a second time, and the server hands out a new token, so the stored
        // token changes.
        assertFalse(firstToken.equals(user().getString("token", "")));
    }

    @Test
    public void resetPasswordBySms() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        // Cleared so the phone screen waits for input instead of logging in with the saved
        // password.
        user().edit().clear().commit();
        XRegistrationVerification screen = enterPhone(phone);
        click(screen, R.id.wj_mm);
        ForgetPasswordActivity forget = follow(screen);
        String code = requestSmsCode(forget, R.id.x_ve_ph_yz_bt, phone);
        type(forget, R.id.x_wj_mm_yz_et, code);
        type(forget, R.id.x_wj_mm_xi_et, "newpass1");
        type(forget, R.id.x_wj_mm_qr_et, "newpass1");
        click(forget, R.id.x_wj_mm_ph_bt);
        settle();
        Intent back = shadowOf(forget).getNextStartedActivity();
        assertEquals(XLoginToChooseActivity.class.getName(), back.getComponent().getClassName());
        // Back on the login screen, it moves on to the phone screen once, not twice.
        XLoginToChooseActivity landing = launch(back);
        assertEquals(XRegistrationVerification.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
        // A second read returns null, which proves only one activity was started.
        assertNull(shadowOf(landing).getNextStartedActivity());
        // After the reset the old password is refused and the new one reaches home.
        assertNull(logIn(phone, "secret1"));
        assertEquals(XxHomeActivity.class.getName(), logIn(phone, "newpass1").getComponent().getClassName());
    }

    @Test
    public void emptyPhoneGetsNoSmsCode() throws Exception {
        // Launched directly, so the phone field is empty when the code is requested.
        ForgetPasswordActivity forget = launch(ForgetPasswordActivity.class);
        click(forget, R.id.x_ve_ph_yz_bt);
        assertEquals("请输入手机号", lastToast());
    }

    @Test
    public void logOutFromSettings() throws Exception {
        register(newPhone(), "secret1");
        XxHomeActivity home = (XxHomeActivity) startApp();
        click(home, R.id.xhome_dh_wd);
        click(home, R.id.xmine_sz);
        // The two clicks open the settings screen from home.
        XSetup setup = follow(home);
        click(setup, R.id.appsetup_logout);
        assertTrue(follow(setup) instanceof XLoginToChooseActivity);
        // Logging out empties the stored token, so the next start goes back to the login choice.
        assertEquals("", user().getString("token", ""));
        assertTrue(startApp() instanceof XLoginToChooseActivity);
    }
}
