/*
 * Robolectric tests drive the home activity and the screens reached from its "Me" tab against an
 * in-process server object. The tests read and seed that server's accounts, profile and enterprise
 * records directly. Each test signs a user in through base-class helpers, clicks views by id,
 * calls settle, then asserts on visible text, started intents, toasts, dialogs and the server's
 * records. Private helpers walk view trees, lay out a RecyclerView so its rows exist, drive the
 * gallery picker and hand its result back, and fetch stored files over HTTP to compare bytes. The
 * version test restores the one server field it changes in a finally block.
 */
package com.xp.xprinting;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.xp.xprinting.activity.BusinessAdministrationActivity;
import com.xp.xprinting.activity.DeviceManagementActivity;
import com.xp.xprinting.activity.MaterialAllowanceActivity;
import com.xp.xprinting.activity.NewOrderActivity;
import com.xp.xprinting.activity.QRCordActivity;
import com.xp.xprinting.activity.XAbout;
import com.xp.xprinting.activity.XErviceHelp;
import com.xp.xprinting.activity.XFeedbackActivity;
import com.xp.xprinting.activity.XNewMyDOCActivity;
import com.xp.xprinting.activity.XPay;
import com.xp.xprinting.activity.XSetup;
import com.xp.xprinting.activity.XUploadModeActivity;
import com.xp.xprinting.activity.XWalletActivity;
import com.xp.xprinting.activity.XWeb;
import com.xp.xprinting.activity.XpersonalData;
import com.xp.xprinting.activity.XxHomeActivity;
import com.xp.xprinting.fragment.NewNoteTwoFragment;
import com.xp.xprinting.fragment.XHomeFragment;
import com.xp.xprinting.fragment.XIndentFragment;
import com.xp.xprinting.fragment.XMineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import printservice.Accounts;
import printservice.Enterprise;
import printservice.Profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home shell, the "Me" tab and its screens. */
public class MeTest extends AppTestBase {
    /**
     * Looks the account up by the "username" the app saved in its user preferences, so assertions
     * compare against the account the app is actually signed in as.
     */
    private static Accounts.User me() {
        return server.accounts.byPhone(user().getString("username", ""));
    }

    /** Signs a new user in, starts the app and opens the "Me" tab. */
    private static XxHomeActivity meTab() throws Exception {
        XxHomeActivity home = home();
        // xhome_dh_wd is the Me tab button; settle runs before returning so callers read the tab
        // after its pending work.
        click(home, R.id.xhome_dh_wd);
        settle();
        return home;
    }

    private static Profile.Recharge lastRecharge() {
        // Takes the last element, so it is the recharge appended most recently; the list must not
        // be empty or get throws IndexOutOfBoundsException.
        return server.profile.recharges.get(server.profile.recharges.size() - 1);
    }

    /** A file the server keeps, fetched at its path as the app would. */
    private static byte[] fetch(String path) throws Exception {
        // The URL is base plus path by plain concatenation, so path must start with "/" as stored
        // values like "/upload/avatar/face.png" do; try-with-resources closes the response after
        // the body is read.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.base() + path).build()).execute()) {
            return response.body().bytes();
        }
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder();
        // With no dialog shown yet the loop runs over an empty list and the result is "", so
        // contains checks fail instead of throwing.
        for (TextView view : dialog == null ? new ArrayList<TextView>() : views(dialog.getWindow().getDecorView(), TextView.class)) {
            // Each text is followed by '|', so a dialog with a title "A" and a button "B" yields
            // "A|B|".
            out.append(view.getText()).append('|');
        }
        return out.toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        // Throws NullPointerException if the id is absent under the view and ClassCastException if
        // it is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The views of this type under view, in order. */
    private static <T extends View> List<T> views(View view, Class<T> type) {
        // Builds a depth-first, pre-order list: the view itself comes before its children, and
        // children are visited left to right, so get(0) is the first match in drawing order.
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop before any
        // cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) view).getChildAt(i), type));
        }
        return found;
    }

    private static View row(Activity activity, int id, int position) {
        RecyclerView rv = activity.findViewById(id);
        // A RecyclerView creates view holders only after measure and layout, so it is sized to an
        // exact 1080x1920 screen first.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Only rows laid out within that area have holders; a position off screen returns null
        // here and .itemView then throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A picture in the phone's Pictures folder, as the camera or another app left it. */
    private static File picture(String name, byte[] content) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The mkdirs result is ignored because the folder may already exist.
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), content);
        return file;
    }

    /** In the gallery picker the screen opened, ticks the file and confirms; the screen gets the result. */
    private static void pick(Activity from, File file) throws Exception {
        // Precondition: the screen's next started activity must be the picker request; reading it
        // also removes it from the queue.
        Intent request = shadowOf(from).getNextStartedActivity();
        Activity picker = launch(request);
        // The first GridView in the picker is the media grid; the file must already be written so
        // the grid lists it.
        GridView grid = views(picker.getWindow().getDecorView(), GridView.class).get(0);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (file.getPath().equals(((com.zhihu.matisse.internal.entity.Item) grid.getAdapter().getItem(i)).path)) {
                // Ticks every grid item whose path equals the file's; the click passes no view,
                // only position and id.
                grid.performItemClick(null, i, i);
            }
        }
        // Relies on the confirm button being the first Button in tree order.
        views(picker.getWindow().getDecorView(), Button.class).get(0).performClick();
        assertTrue(picker.isFinishing());
        // Delivers the picker's result intent to the calling screen with RESULT_OK, as the system
        // would after the picker finishes.
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        settle();
    }

    @Test
    public void homeShellSwitchesBetweenFourTabs() throws Exception {
        XxHomeActivity home = home();
        // Parallel arrays: clicking tabs[i] must show shown[i], and the order checks each switch
        // away from a previously shown tab.
        int[] tabs = {R.id.xhome_dh_dd, R.id.xhome_dh_kz, R.id.xhome_dh_wd, R.id.xhome_dh_sy};
        Class<?>[] shown = {NewNoteTwoFragment.class, XIndentFragment.class, XMineFragment.class, XHomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(home, tabs[i]);
            // Commits the show and hide transactions now, so isHidden reflects the click.
            home.getSupportFragmentManager().executePendingTransactions();
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (java.util.Arrays.asList(shown).contains(fragment.getClass())) {
                    // Only the four tab fragments are checked; each must be visible exactly when
                    // it belongs to the clicked tab, and the message names the failing class.
                    assertEquals(fragment.getClass().getSimpleName(), fragment.getClass() == shown[i], !fragment.isHidden());
                }
            }
        }
    }

    @Test
    public void profileSummaryShowsNicknameAndMasksTheMiddleOfThePhone() throws Exception {
        // chars 3-7 of this phone ("1391") also start it: only the middle four are masked
        String phone;
        do {
            // Retries until a phone no account uses, so registration below creates a fresh
            // account.
            phone = String.format("1391391%04d", new Random().nextInt(10000));
        } while (server.accounts.byPhone(phone) != null);
        register(phone, "secret1");
        // The account is edited after registering and before the app starts, so the profile load
        // sees the nickname and icon.
        server.accounts.byPhone(phone).nickname = "小印";
        server.accounts.byPhone(phone).icon = "/upload/avatar/face.png";
        XxHomeActivity home = (XxHomeActivity) startApp();
        click(home, R.id.xhome_dh_wd);
        settle();
        assertEquals("小印", text(home, R.id.xmine_nickname));
        // For phone 13913910042 the expected text is "139****0042": the first three and the last
        // four digits stay.
        assertEquals("139****" + phone.substring(7), text(home, R.id.xmine_xuphone));
        // After the tab loads, the app has saved the avatar path and the server base address in
        // its user preferences.
        assertEquals("/upload/avatar/face.png", user().getString("avatar", ""));
        assertEquals("https://print-service.example", user().getString("IP", ""));
    }

    @Test
    public void meMenuOpensEachScreen() throws Exception {
        XxHomeActivity home = meTab();
        // Parallel arrays with screens; both the header row and its edit button open
        // XpersonalData.
        int[] items = {R.id.xmine_rl, R.id.xmine_bj_bt, R.id.xmine_qb, R.id.my_order, R.id.my_word, R.id.my_qyrz,
                R.id.my_sbgl, R.id.xmine_kfbz, R.id.xmine_gy, R.id.xmine_sz};
        Class<?>[] screens = {XpersonalData.class, XpersonalData.class, XWalletActivity.class, NewOrderActivity.class,
                XNewMyDOCActivity.class, BusinessAdministrationActivity.class, DeviceManagementActivity.class,
                XErviceHelp.class, XAbout.class, XSetup.class};
        for (int i = 0; i < items.length; i++) {
            click(home, items[i]);
            // getNextStartedActivity consumes the intent, so each click is checked against its own
            // start.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        click(home, R.id.xmine_tjhy);
        // The invite item starts a chooser; the wrapped share intent in EXTRA_INTENT carries the
        // app download link as text.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://print-service.example/upload/app.apk", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inviteCodeIsAnotherUsersPhone() throws Exception {
        String inviter = signIn();
        // Clearing the user preferences signs the inviter out, so meTab signs in a second user who
        // enters the inviter's phone.
        user().edit().clear().commit();
        XxHomeActivity home = meTab();
        click(home, R.id.xmine_yqm);
        assertEquals(View.VISIBLE, home.findViewById(R.id.pop_yqm).getVisibility());
        // While the invite popup is open the bottom tab bar is gone.
        assertEquals(View.GONE, home.findViewById(R.id.xhome_dh_rg).getVisibility());
        // "12345" matches no account, so an error shows and no inviter is recorded.
        type(home, R.id.yqm_edittext, "12345");
        click(home, R.id.yqm_qd);
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.error_alter).getVisibility());
        assertNull(server.profile.invitedBy.get(me()));

        type(home, R.id.yqm_edittext, inviter);
        click(home, R.id.yqm_qd);
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.pop_yqm2).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.error_alter).getVisibility());
        // A registered phone succeeds: the second popup shows and the server links the current
        // user to that inviter.
        assertEquals(inviter, server.profile.invitedBy.get(me()).phone);
    }

    @Test
    public void editNicknameSignatureGenderAndAvatarFromGallery() throws Exception {
        XxHomeActivity home = meTab();
        XpersonalData data = open(home, R.id.xmine_bj_bt);
        String[] edits = {"小印同学", "打印让生活更简单"};
        int[] rows = {R.id.grzl_nc_xg, R.id.grzl_qm_xg};
        // Parallel arrays: each row opens a dialog with an etName field whose whole text is
        // replaced, then "完成" confirms it.
        for (int i = 0; i < rows.length; i++) {
            click(data, rows[i]);
            EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.etName);
            name.getText().replace(0, name.length(), edits[i]);
            clickInDialog("完成");
            settle();
        }
        click(data, R.id.grzl_xb_xg);
        // Choosing "女" is stored on the server as gender "2", as asserted below.
        clickInDialog("女");
        settle();
        assertEquals("小印同学", text(data, R.id.grzl_nc_zy_tx));
        assertEquals("打印让生活更简单", text(data, R.id.grzl_xb_zy_qm));
        assertEquals("女", text(data, R.id.grzl_xb_zy_tx));
        assertEquals("小印同学", me().nickname);
        assertEquals("打印让生活更简单", me().signature);
        assertEquals("2", me().gender);

        byte[] face = "a picture of my face".getBytes(StandardCharsets.UTF_8);
        File file = picture("face.png", face);
        click(data, R.id.grzl_tx_xg);
        // "相册" chooses the gallery, which starts the picker that pick drives.
        clickInDialog("相册");
        pick(data, file);
        assertNotNull(me().icon);
        assertEquals(me().icon, user().getString("avatar", ""));
        // The icon path saved on the server and in preferences fetches the exact bytes written, so
        // the upload kept the content.
        assertArrayEquals(face, fetch(me().icon));

        // back on the "Me" tab, as the app starts again
        XxHomeActivity again = (XxHomeActivity) startApp();
        click(again, R.id.xhome_dh_wd);
        settle();
        assertEquals("小印同学", text(again, R.id.xmine_nickname));
        XpersonalData reopened = open(again, R.id.xmine_bj_bt);
        assertEquals("打印让生活更简单", text(reopened, R.id.grzl_xb_zy_qm));
        assertEquals("女", text(reopened, R.id.grzl_xb_zy_tx));
    }

    @Test
    public void walletShowsBalanceAndTransactions() throws Exception {
        XxHomeActivity home = meTab();
        // Seeded before the wallet opens, so its first load includes both; type "1" is a refund
        // and "0" a payment.
        server.profile.record(me(), "1", "退款：报告.pdf", "refund", 1.5);
        server.profile.record(me(), "0", "打印：报告.pdf", "pay", 3);
        XWalletActivity wallet = open(home, R.id.xmine_qb);
        // The balance stays "0.0", so recorded transactions do not change the shown balance.
        assertEquals("0.0", text(wallet, R.id.wallet_money_cont));
        // Row 0 is the entry recorded last; amounts get two decimals and a sign by type: payment 3
        // gives "- ￥3.00", refund 1.5 gives "+ ￥1.50".
        View first = row(wallet, R.id.wallet_rv, 0);
        assertEquals("打印：报告.pdf", text(first, R.id.wallet_wjm));
        assertEquals("- ￥3.00", text(first, R.id.wallet_je));
        View second = row(wallet, R.id.wallet_rv, 1);
        assertEquals("退款", text(second, R.id.wallet_zflx));
        assertEquals("+ ￥1.50", text(second, R.id.wallet_je));
    }

    @Test
    public void rechargeByAlipayOrWeChatStaysUnpaid() throws Exception {
        XxHomeActivity home = meTab();
        XWalletActivity wallet = open(home, R.id.xmine_qb);
        XPay pay = open(wallet, R.id.pay_bat);
        click(pay, R.id.pay_bat_30);
        // Payment cannot complete under test, so it ends in the failure toast that waitFor polls
        // for, and the screen stays open.
        click(pay, R.id.pay_qr);
        settle();
        waitFor(() -> "支付失败".equals(lastToast()));
        assertFalse(pay.isFinishing());
        Profile.Recharge alipay = lastRecharge();
        assertEquals(me(), alipay.user);
        // The default payment type is recorded as payMode "1" with the chosen amount 30, unpaid.
        assertEquals("1", alipay.payMode);
        assertEquals("30", alipay.amount.toPlainString());
        assertFalse(alipay.paid);

        // lx_wx switches the payment type, recorded as payMode "2".
        click(pay, R.id.lx_wx);
        click(pay, R.id.pay_bat_200);
        click(pay, R.id.pay_qr);
        settle();
        Profile.Recharge wechat = lastRecharge();
        assertEquals("2", wechat.payMode);
        assertEquals("200", wechat.amount.toPlainString());
        assertFalse(wechat.paid);
        // Neither recharge is paid, so a freshly opened wallet still shows a zero balance.
        assertEquals("0.0", text(open(home, R.id.xmine_qb), R.id.wallet_money_cont));
    }

    @Test
    public void rechargeAmountMustBeChosenAndPositive() throws Exception {
        XxHomeActivity home = meTab();
        XPay pay = open(open(home, R.id.xmine_qb), R.id.pay_bat);
        // Counted before any attempt, so the check after the invalid inputs proves none of them
        // created a recharge.
        int before = server.profile.recharges.size();
        click(pay, R.id.pay_qr);
        assertEquals("请选择充值金额", lastToast());
        // Focusing the empty custom field still counts as no amount chosen.
        pay.findViewById(R.id.pay_bat_zdy).requestFocus();
        click(pay, R.id.pay_qr);
        assertEquals("请选择充值金额", lastToast());
        // "0" and "0.005" create no recharge; the second has no whole cent.
        type(pay, R.id.pay_bat_zdy, "0");
        click(pay, R.id.pay_qr);
        settle();
        type(pay, R.id.pay_bat_zdy, "0.005");
        click(pay, R.id.pay_qr);
        settle();
        assertEquals(before, server.profile.recharges.size());
        type(pay, R.id.pay_bat_zdy, "12.5");
        click(pay, R.id.pay_qr);
        settle();
        assertEquals(before + 1, server.profile.recharges.size());
        // toPlainString keeps the entered scale, so 12.5 reads back as "12.5".
        assertEquals("12.5", server.profile.recharges.get(before).amount.toPlainString());
    }

    @Test
    public void feedbackWithTextPhoneAndPictureIsSentThenScreenCloses() throws Exception {
        XxHomeActivity home = meTab();
        // The feedback screen is reached through the settings screen.
        XFeedbackActivity feedback = open(open(home, R.id.xmine_sz), R.id.xaboutapp_fankui);
        byte[] shot = "screenshot of the problem".getBytes(StandardCharsets.UTF_8);
        File file = picture("problem.png", shot);
        // Row 0 of the image list is the add-picture item; clicking its image opens the choice of
        // picture source.
        row(feedback, R.id.feedback_img, 0).findViewById(R.id.a_feedback_foot_img).performClick();
        clickInDialog("相册");
        pick(feedback, file);
        type(feedback, R.id.feedback_editconten, "打印出来的字太淡了");
        type(feedback, R.id.feedback_editphone, "13800001234");
        click(feedback, R.id.feedback_tijiao);
        settle();
        Profile.Feedback sent = server.profile.feedbacks.get(server.profile.feedbacks.size() - 1);
        assertEquals(me(), sent.user);
        assertEquals("打印出来的字太淡了", sent.content);
        assertEquals("13800001234", sent.phone);
        // Exactly one image was sent, and its stored copy has the screenshot's bytes.
        assertEquals(1, sent.images.size());
        assertArrayEquals(shot, fetch(sent.images.get(0)));
        // The screen closes after a delay; advancing the main looper three seconds runs it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void emptyFeedbackOrPhoneIsRefusedBeforeSending() throws Exception {
        XxHomeActivity home = meTab();
        XFeedbackActivity feedback = open(open(home, R.id.xmine_sz), R.id.xaboutapp_fankui);
        int before = server.profile.feedbacks.size();
        click(feedback, R.id.feedback_tijiao);
        // Content is checked first, so with both fields empty only the content toast shows.
        assertEquals("请输入反馈内容", lastToast());
        type(feedback, R.id.feedback_editconten, "没有纸了");
        click(feedback, R.id.feedback_tijiao);
        // Content alone is refused for the missing phone.
        assertEquals("请输入手机号", lastToast());
        settle();
        // Nothing reached the server and the screen stays open.
        assertEquals(before, server.profile.feedbacks.size());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void helpListsQuestionsOpensArticleChatAndCall() throws Exception {
        XxHomeActivity home = meTab();
        XErviceHelp help = open(home, R.id.xmine_kfbz);
        // Row 1 of the help list is the payment category; its second question view holds the first
        // listed question.
        View payment = row(help, R.id.xervicehelp_list, 1);
        assertEquals("支付与退款", text(payment, R.id.issue_type_txt));
        TextView question = payment.findViewById(R.id.issue_type_txt_2);
        assertEquals("钱包如何充值？", question.getText().toString());
        question.performClick();
        XWeb web = follow(help);
        // The article screen shows the question as its title and loads a URL carrying that
        // article's id.
        assertEquals("钱包如何充值？", text(web, R.id.webview_title));
        assertEquals("https://admin.example/MIS/Article/ApiDetails?id=help-pay-2",
                shadowOf((WebView) web.findViewById(R.id.terms_web_view)).getLastLoadedUrl());

        click(help, R.id.xervicehelp_fk);
        // The feedback button opens the chat library's conversation screen.
        assertEquals(MQConversationActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
        click(help, R.id.xervicehelp_kefu);
        // The service button asks for confirmation first, and only then starts the ACTION_CALL
        // with the number.
        clickInDialog("确定");
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-55550100", call.getDataString());
    }

    @Test
    public void aboutShowsVersionAndCallsService() throws Exception {
        XxHomeActivity home = meTab();
        XAbout about = open(home, R.id.xmine_gy);
        // The shown version name, "1.0.0", is also the version the update test compares with.
        assertEquals("1.0.0", text(about, R.id.banbenhao));
        // The contact row asks for confirmation, then calls a number other than the help screen's.
        click(about, R.id.xaboutapp_lxwm);
        clickInDialog("确定");
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-00000000", call.getDataString());
    }

    @Test
    public void settingsShowTheCacheSizeAndClearIt() throws Exception {
        XxHomeActivity home = meTab();
        XSetup setup = open(home, R.id.xmine_sz);
        File cached = new File(app().getCacheDir(), "preview/page1.png");
        cached.getParentFile().mkdirs();
        // 300 * 1024 = 307200 zero bytes, so the cache holds at least 300 KB.
        Files.write(cached.toPath(), new byte[300 * 1024]);
        click(setup, R.id.xaboutapp_huancun);
        String message = latestDialogText();
        // The pattern does not fix the number, since other cached files add to it, but requires
        // two decimals before KB; (?s) lets .* cross the line breaks in the joined dialog text.
        assertTrue(message, message.matches("(?s).*当前缓存\\d+\\.\\d\\dKB.*"));
        clickInDialog("确定");
        assertFalse(cached.exists());
        // Clearing removes the cached files but keeps the cache directory itself.
        assertTrue(app().getCacheDir().exists());
    }

    @Test
    public void newerVersionOnTheServerOffersTheDownload() throws Exception {
        // The field is saved so the finally block can put it back for other tests sharing the
        // server.
        String own = server.profile.newestVersion;
        try {
            home();
            settle();
            // With the server's own version the start shows no update dialog.
            assertFalse(latestDialogText().contains("当前有新版本"));
            // "1.0.10" is newer than the app's "1.0.0" only when parts compare as numbers.
            server.profile.newestVersion = "1.0.10";
            XxHomeActivity again = (XxHomeActivity) startApp();
            settle();
            assertTrue(latestDialogText().contains("当前有新版本"));
            clickInDialog("下载");
            DownloadManager downloads = (DownloadManager) again.getSystemService(Context.DOWNLOAD_SERVICE);
            // The download button enqueues exactly one request with the download manager.
            assertEquals(1, shadowOf(downloads).getRequestCount());
            DownloadManager.Request request = null;
            // Request ids are not known here, so ids 0 to 99 are scanned for the first request
            // found.
            for (long id = 0; request == null && id < 100; id++) {
                request = shadowOf(downloads).getRequest(id);
            }
            assertEquals(Uri.parse(server.profile.downloadUrl), shadowOf(request).getUri());
        } finally {
            server.profile.newestVersion = own;
        }
    }

    @Test
    public void versionComparisonIsByNumberPerPart() {
        // 10 > 9 in the third part gives 1, though "1.0.10" sorts before "1.0.9" as text.
        assertEquals(1, XxHomeActivity.compareVersion("1.0.10", "1.0.9"));
        // 2 < 10 in the second part gives -1.
        assertEquals(-1, XxHomeActivity.compareVersion("1.2", "1.10"));
        // A missing part compares as equal to 0 here, so "1.0" equals "1.0.0".
        assertEquals(0, XxHomeActivity.compareVersion("1.0", "1.0.0"));
        // The extra nonzero fourth part makes the longer version newer.
        assertEquals(1, XxHomeActivity.compareVersion("1.0.0.1", "1.0"));
        // The first part already decides: 1 < 2.
        assertEquals(-1, XxHomeActivity.compareVersion("1.0", "2"));
    }

    @Test
    public void documentSharedFromAnotherAppIsHandedToUpload() throws Exception {
        signIn();
        File pdf = new File(app().getFilesDir(), "报告.pdf");
        // Only the first bytes of a PDF are written; the test checks the hand-off, not the
        // content.
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        Intent share = new Intent(Intent.ACTION_SEND).setClass(app(), XxHomeActivity.class)
                .setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf));
        XxHomeActivity home = launch(share);
        // Launching with the shared stream asks for confirmation naming the file before anything
        // starts.
        assertTrue(latestDialogText().contains("您确定要上传 报告.pdf 吗？"));
        clickInDialog("上传");
        Intent upload = shadowOf(home).getNextStartedActivity();
        assertEquals(XUploadModeActivity.class.getName(), upload.getComponent().getClassName());
        assertEquals(pdf.getPath(), upload.getStringExtra("fxlj"));
        assertEquals("报告.pdf", upload.getStringExtra("fxljname"));
        // The upload screen gets the file path as "fxlj", its name as "fxljname", and type 2.
        assertEquals(2, upload.getIntExtra("type", 0));

        // Another app shares the document as the data of a SEND, or as the stream of a VIEW: it goes to upload too.
        XxHomeActivity sent = launch(new Intent(Intent.ACTION_SEND).setClass(app(), XxHomeActivity.class)
                .setDataAndType(Uri.fromFile(pdf), "application/pdf"));
        // The same confirmation and hand-off follow for a SEND whose data carries the file.
        clickInDialog("上传");
        assertEquals(pdf.getPath(), shadowOf(sent).getNextStartedActivity().getStringExtra("fxlj"));
        XxHomeActivity viewed = launch(new Intent(Intent.ACTION_VIEW).setClass(app(), XxHomeActivity.class)
                .setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf)));
        clickInDialog("上传");
        assertEquals(pdf.getPath(), shadowOf(viewed).getNextStartedActivity().getStringExtra("fxlj"));

        // A one-byte JPEG shared the same way is refused after confirming.
        File photo = new File(app().getFilesDir(), "照片.jpg");
        Files.write(photo.toPath(), new byte[]{1});
        XxHomeActivity other = launch(new Intent(Intent.ACTION_SEND).setClass(app(), XxHomeActivity.class)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)));
        clickInDialog("上传");
        assertEquals("抱歉不支持此类型打印", lastToast());
        // The refusal starts no activity.
        assertNull(shadowOf(other).getNextStartedActivity());
    }

    @Test
    public void networkStateIsRecordedWhenItChanges() throws Exception {
        XxHomeActivity home = home();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored for the second broadcast.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper runs the app's connectivity receiver for the broadcast.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no active network the app writes type 1; the default 2 means an unset value fails
        // the check.
        assertEquals(1, app().getSharedPreferences("nettype", 0).getInt("type", 2));
        shadowOf(cm).setActiveNetworkInfo(online);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With the network back the receiver writes type 0.
        assertEquals(0, app().getSharedPreferences("nettype", 0).getInt("type", 2));
        assertFalse(home.isFinishing());
    }

    @Test
    public void lockQrCodeFromATerminalTheUserManages() throws Exception {
        // the user manages an enterprise with one terminal (the enterprise stand-in's data)
        String phone = newPhone();
        // The enterprise's manager phone is the new user's phone, so the device list belongs to
        // that user.
        Enterprise.Struct company = new Enterprise.Struct();
        company.id = "me" + phone;
        company.name = "测试企业" + phone;
        company.managerPhone = phone;
        server.enterprise.enterprises.add(company);
        Enterprise.Terminal terminal = new Enterprise.Terminal();
        // Terminal id and number are the phone from its sixth character on, linked to the
        // enterprise by id.
        terminal.id = phone.substring(5);
        terminal.enterprise = company.id;
        terminal.no = terminal.id;
        terminal.title = "测试终端";
        terminal.address = "测试地址";
        server.enterprise.terminals.add(terminal);
        // Registered after seeding, so the first load of the device list sees the terminal.
        register(phone, "secret1");
        XxHomeActivity home = (XxHomeActivity) startApp();
        click(home, R.id.xhome_dh_wd);
        DeviceManagementActivity devices = open(home, R.id.my_sbgl);
        ((android.widget.ListView) devices.findViewById(R.id.tojo_list)).performItemClick(null, 0, 0);
        // Tapping the only terminal opens its screen, whose settle lets its loading finish.
        MaterialAllowanceActivity terminalScreen = follow(devices);
        settle();
        // The QR button opens QRCordActivity, and the server then holds a lock image path for the
        // current user.
        assertEquals(QRCordActivity.class, open(terminalScreen, R.id.ewm).getClass());
        byte[] image = fetch(server.profile.lockImages.get(me()));
        // Bytes 1 to 3 of a PNG file read "PNG" in ASCII, so the fetched image is a PNG.
        assertEquals("PNG", new String(image, 1, 3, StandardCharsets.US_ASCII));
    }
}
