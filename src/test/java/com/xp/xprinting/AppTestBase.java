package com.xp.xprinting;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.xp.xprinting.activity.PayActivity;
import com.xp.xprinting.activity.XLoginToChooseActivity;
import com.xp.xprinting.activity.XRegistrationVerification;
import com.xp.xprinting.activity.XSetuptheformActivity;
import com.xp.xprinting.activity.XUploadModeActivity;
import com.xp.xprinting.activity.XxHomeActivity;
import com.xp.xprinting.activity.XxStartActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import printservice.PrintService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the stand-in print service. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The colour each page of pdf() is filled with, page 1 first. */
    protected static final int[] PAGE_COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    protected static PrintService server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = PrintService.start();
        }
        // Each Robolectric sandbox has its own server: point the app at this one.
        System.setProperty("xprinting.server", server.base());
    }

    protected static final AtomicInteger phones = new AtomicInteger();

    protected static String newPhone() {
        return String.format("139%08d", phones.incrementAndGet() + (int) (System.nanoTime() % 1000) * 10000);
    }

    /** A PDF of this many 200 x 200 pt pages, each filled with its colour of PAGE_COLOURS. */
    protected static byte[] pdf(int pages) throws IOException {
        try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages; i++) {
                PDPage page = new PDPage(new PDRectangle(200, 200));
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.setNonStrokingColor(new java.awt.Color(PAGE_COLOURS[i % PAGE_COLOURS.length]));
                    content.addRect(0, 0, 200, 200);
                    content.fill();
                }
            }
            document.save(out);
            return out.toByteArray();
        }
    }

    protected static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    protected static SharedPreferences user() {
        return app().getSharedPreferences("xuser", 0);
    }

    protected static Activity startApp() throws Exception {
        Activity start = launch(XxStartActivity.class);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        return follow(start);
    }

    /** From the start (guide already seen) to the phone screen. */
    protected static XRegistrationVerification phoneScreen() throws Exception {
        app().getSharedPreferences("first_pref", 0).edit().putBoolean("isFirstln", false).commit();
        Activity landing = startApp();
        assertTrue(landing instanceof XLoginToChooseActivity);
        click(landing, R.id.denglutiaozhuan);
        return follow(landing);
    }

    protected static XRegistrationVerification enterPhone(String phone) throws Exception {
        XRegistrationVerification screen = phoneScreen();
        type(screen, R.id.x_verification_phone, phone);
        settle();
        return screen;
    }

    protected static String requestSmsCode(Activity screen, int button, String phone) throws Exception {
        click(screen, button);
        clickInDialog("确定");
        settle();
        return server.accounts.smsCodes.get(phone);
    }

    /** Registers a new phone through the app's own screens (as a user does); the session is saved in xuser. */
    protected static String signIn() throws Exception {
        String phone = newPhone();
        register(phone, "secret1");
        return phone;
    }

    /** Signs a new user in, then starts the app as they would: it lands on the home screen. */
    protected static XxHomeActivity home() throws Exception {
        signIn();
        return (XxHomeActivity) startApp();
    }

    protected static void register(String phone, String password) throws Exception {
        XRegistrationVerification screen = enterPhone(phone);
        String code = requestSmsCode(screen, R.id.x_ve_ph_yz_bt, phone);
        type(screen, R.id.x_ver_ph_pw_et, password);
        type(screen, R.id.x_ver_ph_pw_qr_et, password);
        type(screen, R.id.x_ve_ph_yz_et, code);
        click(screen, R.id.x_verification_phone_bt);
        settle();
        assertEquals(XxHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A PDF of this many pages, saved on the phone. */
    protected static File pdf(String name, int pages) throws Exception {
        return Files.write(new File(app().getExternalFilesDir(null), name).toPath(), pdf(pages)).toFile();
    }

    /** Home → upload → a file from the phone → the way picked in the dialog (个人打印, 企业打印): the print options of the new unpaid order. */
    protected static XSetuptheformActivity upload(Activity home, String name, int pages, String way) throws Exception {
        XSetuptheformActivity options = launch(send(home, name, pages, way));
        settle();
        return options;
    }

    /** Sends the file as above: the print options screen the upload opens. */
    protected static Intent send(Activity home, String name, int pages, String way) throws Exception {
        click(home, R.id.home_upload);
        XUploadModeActivity upload = follow(home);
        click(upload, R.id.xc_shoujiwenjian);
        Intent chooser = shadowOf(upload).getNextStartedActivity();
        shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf(name, pages))));
        clickInDialog(way);
        settle();
        return shadowOf(upload).getNextStartedActivity();
    }

    protected static PayActivity toPayment(XSetuptheformActivity options) throws Exception {
        click(options, R.id.dayin_dingdan);
        PayActivity pay = follow(options);
        settle();
        return pay;
    }

    /** The user allows what the app asks for at start (phone state, location, storage, camera, calls). */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    /** FileProvider keeps its roots statically by authority; each test has its own data folder. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity opened last, started as the system would. */
    protected static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was opened from " + from.getClass().getSimpleName(), next);
        return launch(next);
    }

    /** Clicks the view and opens the screen it started once the replies are in. */
    protected static <T extends Activity> T open(Activity from, int id) throws Exception {
        click(from, id);
        settle();
        T next = follow(from);
        settle();
        return next;
    }

    /** Lets the main thread run until the condition holds (replies from the server arrive on it), up to a minute. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.MINUTES.toNanos(1);
        while (System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** A reply still on its way would otherwise reach the next test's main thread before it is set up. */
    @After
    public void handleLateReplies() throws Exception {
        settle();
    }

    /** Waits until no request is in flight and the main thread has handled every reply. */
    protected static void settle() throws InterruptedException {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Types into the field's own text, as a keyboard does (setText would swap the Editable). */
    protected static void type(Activity activity, int id, String text) {
        Editable editable = ((EditText) activity.findViewById(id)).getText();
        editable.replace(0, editable.length(), text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button with this text in the dialog shown last. */
    protected static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts shown on the screen, in view order. */
    protected static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
