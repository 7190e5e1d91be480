/*
 * Drives the app's enterprise screens end to end against the test's `server` object and the
 * helpers inherited from `AppTestBase`. Sessions are switched by clearing the stored user
 * preferences and logging in again, so one test can act as a plain member, a new applicant and the
 * enterprise manager in turn. The helpers build on one another: `logIn` feeds `as` and
 * `asManager`, those feed `hub` and `devices`, and `review` goes through `inbox`. List helpers
 * find rows by rendering each adapter view and joining its texts. Assertions check both what the
 * screens show and what the server's enterprise, accounts and orders records hold afterwards.
 */
package com.xp.xprinting;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.xp.xprinting.activity.AddPaperReceiptActivity;
import com.xp.xprinting.activity.BusinessAccountActivity;
import com.xp.xprinting.activity.BusinessAdministrationActivity;
import com.xp.xprinting.activity.DetailedInformationActivity;
import com.xp.xprinting.activity.DeviceManagementActivity;
import com.xp.xprinting.activity.EnterpriseCertificationActivity;
import com.xp.xprinting.activity.EquipmentDetailsActivity;
import com.xp.xprinting.activity.FirmMassageActivity;
import com.xp.xprinting.activity.JoinEnterpriseActivity;
import com.xp.xprinting.activity.MaintenanceActivity;
import com.xp.xprinting.activity.MaterialAllowanceActivity;
import com.xp.xprinting.activity.MyApplyForActivity;
import com.xp.xprinting.activity.OrderDetailsActivity;
import com.xp.xprinting.activity.PayActivity;
import com.xp.xprinting.activity.QRCordActivity;
import com.xp.xprinting.activity.StatementParticularsActivity;
import com.xp.xprinting.activity.StatisticalReportsListActivity;
import com.xp.xprinting.activity.XSetuptheformActivity;
import com.xp.xprinting.activity.XRegistrationVerification;
import com.xp.xprinting.activity.XxHomeActivity;
import com.xp.xprinting.fragment.DeviceInfoFragment;
import com.xp.xprinting.fragment.DeviceInfoFragment2;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import printservice.Enterprise;
import printservice.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The enterprise hub, applications and their review, terminals, printers and device faults. */
public class EnterpriseTest extends AppTestBase {
    /** The manager of 星光科技有限公司 named by stubs/server/data/enterprise.json. */
    private static final String MANAGER = "13700000001";

    /**
     * Clears the stored user so the app starts signed out, enters the phone, types the fixed
     * password and fails unless the login screen's next started activity is the home screen. The
     * account must already exist with the password "secret1".
     */
    private static void logIn(String phone) throws Exception {
        user().edit().clear().commit();
        XRegistrationVerification screen = enterPhone(phone);
        type(screen, R.id.x_ver_ph_pw_et, "secret1");
        click(screen, R.id.x_verification_phone_bt);
        // Lets the pending login response arrive before the started activity is checked.
        settle();
        assertEquals(XxHomeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Registers the manager's account the first time it is needed in a run and logs in on later
     * calls. Either way it returns a freshly started home screen in the manager's session.
     */
    private static XxHomeActivity asManager() throws Exception {
        user().edit().clear().commit();
        // Branching on the server's account record lets a test call this repeatedly, for example
        // through `inbox` and `terminal`, without registering the same phone twice.
        if (server.accounts.byPhone(MANAGER) == null) {
            register(MANAGER, "secret1");
        } else {
            logIn(MANAGER);
        }
        return (XxHomeActivity) startApp();
    }

    /**
     * Unlike `asManager`, this never registers, so the phone must already have an account, for
     * example one returned by `applicant`.
     */
    private static XxHomeActivity as(String phone) throws Exception {
        logIn(phone);
        return (XxHomeActivity) startApp();
    }

    /**
     * Taps the home screen's `xhome_dh_wd` tab and then opens whatever activity `my_qyrz` starts.
     * The caller's declared type decides the cast.
     */
    private static BusinessAdministrationActivity hub(XxHomeActivity home) throws Exception {
        click(home, R.id.xhome_dh_wd);
        return open(home, R.id.my_qyrz);
    }

    /**
     * Same route as `hub`, but through the `my_sbgl` item.
     */
    private static DeviceManagementActivity devices(XxHomeActivity home) throws Exception {
        click(home, R.id.xhome_dh_wd);
        return open(home, R.id.my_sbgl);
    }

    /**
     * Signs in afresh as the manager on every call, so whatever session the test held before is
     * replaced. The route is hub → `qyrz` (the certified page for a manager) → `firm_message`.
     */
    private static FirmMassageActivity inbox() throws Exception {
        return open(open(hub(asManager()), R.id.qyrz), R.id.firm_message);
    }

    /**
     * Depth-first join of every `TextView`'s text in the subtree, each followed by " | ". Buttons
     * count too, since `Button` extends `TextView`. A row holding the texts "A" and the button "B"
     * gives "A | B | ", so a check that includes the separator matches one whole text.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The texts of the list's row that shows this text, or null. */
    private static String row(Activity activity, int listId, String text) {
        // Each row is built fresh with `getView(i, null, list)`, so rows are checked even when
        // they are not laid out on screen. The first matching row wins.
        ListView list = activity.findViewById(listId);
        // The adapter check in the loop condition ends the scan at once when the list has no
        // adapter yet, which makes the result null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            String shown = texts(list.getAdapter().getView(i, null, list));
            if (shown.contains(text)) {
                return shown;
            }
        }
        return null;
    }

    /**
     * Uses the same scan as `row`, then clicks with position and id both set to i. It settles so
     * the click's work finishes, and fails the test when no row shows the text.
     */
    private static void tapRow(Activity activity, int listId, String text) throws Exception {
        ListView list = activity.findViewById(listId);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View view = list.getAdapter().getView(i, null, list);
            if (texts(view).contains(text)) {
                list.performItemClick(view, i, i);
                settle();
                return;
            }
        }
        fail("no row " + text + " in " + activity.getClass().getSimpleName());
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Pre-order search, so a container of the requested type whose joined texts start with
        // `text` is returned before its children. A null `text` matches the first view of the
        // type.
        if (type.isInstance(view) && (text == null || texts(view).startsWith(text))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * A `RecyclerView` binds view holders and a `ViewPager` attaches its pages only during measure
     * and layout. Without this fixed 1080×1920 pass, `findViewHolderForAdapterPosition` returns
     * null.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** As a member from the home screen: 企业认证 → the form → search and pick the enterprise → name, reason, photo → submit. */
    private static MyApplyForActivity apply(XxHomeActivity home, String query, String name, File photo) throws Exception {
        // Tapping a search result finishes the search and hands the picked enterprise back to the
        // form, so `query` must appear in a listed row. Callers check `isFinishing` on the
        // returned form to tell an accepted submission from a refused one.
        MyApplyForActivity form = open(hub(home), R.id.qyrz);
        JoinEnterpriseActivity search = open(form, R.id.search_team);
        type(search, R.id.enter_business_name, query);
        settle();
        tapRow(search, R.id.business_list, query);
        type(form, R.id.enter_the_name, name);
        type(form, R.id.input_reason, "我是" + name + "，在行政部工作");
        if (photo != null) {
            addPhoto(form, photo);
        }
        click(form, R.id.confirm);
        settle();
        return form;
    }

    /** The form's "+" → 相册 → the picker (Matisse stand-in) → tick the photo → 确定. */
    private static void addPhoto(MyApplyForActivity form, File photo) throws Exception {
        RecyclerView grid = form.findViewById(R.id.feedback_img);
        // Lays out the grid first, so the view holder looked up on the next line exists.
        layout(grid);
        // The last adapter position holds the add button, so its foot image is clicked to start
        // picking.
        grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.a_feedback_foot_img).performClick();
        clickInDialog("相册");
        // The picker is started for a result. Building it from that same intent passes it the
        // form's picking options.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
        GridView images = find(picker.getWindow().getDecorView(), GridView.class, null);
        // Ticks every listed image whose path equals the photo's absolute path. Other images stay
        // unticked.
        for (int i = 0; i < images.getAdapter().getCount(); i++) {
            if (((Item) images.getAdapter().getItem(i)).path.equals(photo.getAbsolutePath())) {
                images.performItemClick(images.getAdapter().getView(i, null, images), i, i);
            }
        }
        find(picker.getWindow().getDecorView(), Button.class, "确定").performClick();
        // Delivers the picker's result code and intent back to the form, as the system would on
        // return.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Only the name and location matter to the assertions. The content is just a short text.
     */
    private static File photo(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), ("photo " + name).getBytes());
        return file;
    }

    /**
     * Keeps the last matching application in list order, so after a reapplication it returns the
     * newest one. It returns null when the phone never applied.
     */
    private static Enterprise.Application lastApplication(String phone) {
        Enterprise.Application found = null;
        for (Enterprise.Application apply : server.enterprise.applications) {
            if (apply.user.phone.equals(phone)) {
                found = apply;
            }
        }
        return found;
    }

    /** A new user who has applied to 星光科技有限公司 under this name. */
    private static String applicant(String name) throws Exception {
        // Starts signed out, so `signIn` makes a brand-new user whose phone is returned. Status
        // "2" is the pending state, as the later tests show it changing to "1", "0" or "3" after
        // review.
        user().edit().clear().commit();
        String phone = signIn();
        apply((XxHomeActivity) startApp(), "星光科技", name, null);
        assertEquals("2", lastApplication(phone).status);
        return phone;
    }

    /** The manager opens the pending application from the inbox and presses a button. */
    private static void review(String name, int button) throws Exception {
        // The button is one of `confirm`, `refuse` or `shield`. The detail page must show the
        // applicant's name and finish once the button is pressed.
        FirmMassageActivity inbox = inbox();
        tapRow(inbox, R.id.firm_massage_list, name);
        DetailedInformationActivity detail = follow(inbox);
        assertEquals(name, ((TextView) detail.findViewById(R.id.user_name)).getText().toString());
        click(detail, button);
        settle();
        assertTrue(detail.isFinishing());
    }

    /**
     * Opens the manager's device list, taps the terminal row whose text contains the title, and
     * settles so the terminal screen loads its printers.
     */
    private static MaterialAllowanceActivity terminal(String title) throws Exception {
        DeviceManagementActivity devices = devices(asManager());
        tapRow(devices, R.id.tojo_list, title);
        MaterialAllowanceActivity terminal = follow(devices);
        settle();
        return terminal;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches every printer of every terminal. An unknown id throws `AssertionError`, so a wrong
     * id fails the test rather than returning null.
     */
    private static Enterprise.Printer printer(String id) {
        for (Enterprise.Terminal terminal : server.enterprise.terminals) {
            for (Enterprise.Printer printer : terminal.printers) {
                if (printer.id.equals(id)) {
                    return printer;
                }
            }
        }
        throw new AssertionError("no printer " + id);
    }

    @Test
    public void hubShowsDevicesAndAccountToManagersOnly() throws Exception {
        // The first hub belongs to the base class's ordinary user, who sees only certification.
        BusinessAdministrationActivity memberHub = hub(home());
        assertEquals(View.GONE, memberHub.findViewById(R.id.sbgl).getVisibility());
        assertEquals(View.GONE, memberHub.findViewById(R.id.qyzh).getVisibility());
        assertEquals(View.VISIBLE, memberHub.findViewById(R.id.qyrz).getVisibility());

        BusinessAdministrationActivity managerHub = hub(asManager());
        // The manager flag stored at login is what this hub's visibility follows.
        assertEquals("1", user().getString("enterpriseManagerFlag", ""));
        assertEquals(View.VISIBLE, managerHub.findViewById(R.id.sbgl).getVisibility());
        assertEquals(View.VISIBLE, managerHub.findViewById(R.id.qyzh).getVisibility());
        assertTrue(open(managerHub, R.id.sbgl) instanceof DeviceManagementActivity);
    }

    @Test
    public void certificationOpensTheFormForOthersAndTheCertifiedPageForTheManager() throws Exception {
        assertTrue(open(hub(home()), R.id.qyrz) instanceof MyApplyForActivity);
        EnterpriseCertificationActivity certified = open(hub(asManager()), R.id.qyrz);
        assertEquals(View.VISIBLE, certified.findViewById(R.id.firm_message).getVisibility());
        assertEquals(View.VISIBLE, certified.findViewById(R.id.statistical_reports).getVisibility());
    }

    @Test
    public void walletBalanceAndMembersOrdersOpenDetails() throws Exception {
        // An order by another user, outside the enterprise. Only its nickname is kept, as text
        // that must not appear in the account list.
        String outsider = server.orders.create(server.accounts.byPhone(signIn()), "f2", "私人.pdf", "pdf", "/upload/p.pdf", 3).user.nickname;
        XxHomeActivity home = asManager();
        Orders.Order own = server.orders.create(server.accounts.byPhone(MANAGER), "f1", "季度报表.pdf", "pdf", "/upload/q.pdf", 12);
        BusinessAccountActivity account = open(hub(home), R.id.qyzh);
        // The enterprise wallet starts empty. The enterprise-print test relies on this to get the
        // balance refusal.
        assertEquals("0.00", text(account, R.id.wallet_money_cont));
        // The row is found by the order's creation time, and must show the server's total with two
        // decimals.
        assertTrue(row(account, R.id.business_list, own.createTime).contains(String.format("%.2f", server.orders.total(own))));
        assertNull(row(account, R.id.business_list, outsider));
        tapRow(account, R.id.business_list, own.createTime);
        // Tapping a row starts the order details screen with the order id and the manager's phone
        // as extras.
        Intent details = shadowOf(account).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(own.id, details.getStringExtra("orderid"));
        assertEquals(MANAGER, details.getStringExtra("userphone"));
    }

    @Test
    public void membersEnterprisePrintIsAnEnterpriseOrderTheManagerSees() throws Exception {
        String phone = applicant("周敏");
        review("周敏", R.id.confirm);
        XSetuptheformActivity options = upload(as(phone), "合同.pdf", 4, "企业打印");
        click(options, R.id.x_dd_ys_hb);
        assertEquals("0.80", text(options, R.id.x_ddsz_z_zfjg));     // 4 sides x 0.20, the enterprise price
        PayActivity pay = toPayment(options);
        assertEquals(View.VISIBLE, pay.findViewById(R.id.qy_pay).getVisibility());
        click(pay, R.id.confirm);
        settle();
        // The payment is refused because the wallet holds 0.00, and the pay screen stays open.
        assertTrue(lastToast(), lastToast().startsWith("企业余额不足"));
        assertFalse(pay.isFinishing());
        BusinessAccountActivity account = open(hub(asManager()), R.id.qyzh);
        // The order still reaches the enterprise account list under the member's nickname, at the
        // enterprise price.
        String row = row(account, R.id.business_list, server.accounts.byPhone(phone).nickname);
        assertTrue(row, row.contains("0.80"));
    }

    @Test
    public void searchEnterprisesAndPickOne() throws Exception {
        MyApplyForActivity form = open(hub(home()), R.id.qyrz);
        JoinEnterpriseActivity search = open(form, R.id.search_team);
        type(search, R.id.enter_business_name, "文印中心");
        settle();
        assertNotNull(row(search, R.id.business_list, "星河文印中心"));
        // The search lists only enterprises whose names match the query.
        assertNull(row(search, R.id.business_list, "星光科技有限公司"));
        tapRow(search, R.id.business_list, "星河文印中心");
        assertTrue(search.isFinishing());
        // Picking a result finishes the search and fills the enterprise name into the form.
        assertEquals("星河文印中心", text(form, R.id.firm_name));
    }

    @Test
    public void applyToJoinWithNameReasonAndPhoto() throws Exception {
        String phone = signIn();
        File photo = photo("staff_card.png");
        MyApplyForActivity form = apply((XxHomeActivity) startApp(), "星光科技", "张伟", photo);
        assertTrue(form.isFinishing());
        Enterprise.Application apply = lastApplication(phone);
        assertEquals("星光科技有限公司", apply.struct.name);
        assertEquals("张伟", apply.realName);
        assertEquals("我是张伟，在行政部工作", apply.reason);
        assertEquals(1, apply.images.size());
        // The stored image path is absolute and keeps the picked file's name.
        assertTrue(apply.images.get(0).startsWith("/") && apply.images.get(0).endsWith("staff_card.png"));
    }

    @Test
    public void managerInboxShowsPendingApplicationDetails() throws Exception {
        String phone = applicant("李娜");
        FirmMassageActivity inbox = inbox();
        // The empty-inbox message is hidden because one application is waiting.
        assertEquals(View.GONE, inbox.findViewById(R.id.on_message).getVisibility());
        assertTrue(row(inbox, R.id.firm_massage_list, "李娜").contains("接受"));
        tapRow(inbox, R.id.firm_massage_list, "李娜");
        DetailedInformationActivity detail = follow(inbox);
        assertEquals("星光科技有限公司", text(detail, R.id.firm_name));
        assertEquals("我是李娜，在行政部工作", text(detail, R.id.reason));
        // Opening the detail page leaves the application pending.
        assertEquals("2", lastApplication(phone).status);
    }

    @Test
    public void agreeingMakesTheApplicantAMemberAtNextLogin() throws Exception {
        String phone = applicant("王芳");
        review("王芳", R.id.confirm);
        assertEquals("1", lastApplication(phone).status);
        // After agreement, the inbox row shows 已同意 instead of the 接受 button.
        assertTrue(row(inbox(), R.id.firm_massage_list, "王芳").contains("已同意"));

        // The member flags are stored at login, hence the fresh `as(phone)` before reading them.
        BusinessAdministrationActivity hub = hub(as(phone));
        assertEquals("1", user().getString("enterpriseUserFlag", ""));
        assertEquals("0", user().getString("enterpriseManagerFlag", ""));
        EnterpriseCertificationActivity certified = open(hub, R.id.qyrz);
        // A member who is not the manager gets the certified page without the inbox or the
        // reports.
        assertEquals(View.GONE, certified.findViewById(R.id.firm_message).getVisibility());
        assertEquals(View.GONE, certified.findViewById(R.id.statistical_reports).getVisibility());
    }

    @Test
    public void refusedAndBlockedApplicationsLeaveThePendingState() throws Exception {
        String refused = applicant("赵强");
        String blocked = applicant("钱进");
        review("赵强", R.id.refuse);
        review("钱进", R.id.shield);
        assertEquals("0", lastApplication(refused).status);
        assertEquals("3", lastApplication(blocked).status);
        FirmMassageActivity inbox = inbox();
        assertTrue(row(inbox, R.id.firm_massage_list, "赵强").contains("已拒绝"));
        // Both a refused and a blocked application show 已拒绝 in the inbox.
        assertTrue(row(inbox, R.id.firm_massage_list, "钱进").contains("已拒绝"));
        tapRow(inbox, R.id.firm_massage_list, "赵强");
        // Tapping a decided application opens nothing.
        assertNull(shadowOf(inbox).getNextStartedActivity());

        // the blocked user may not apply again; the refused one may
        MyApplyForActivity again = apply(as(blocked), "星光科技", "钱进", null);
        assertFalse(again.isFinishing());
        // The blocked user's new submission is refused with the same toast as an unauthorised
        // enterprise, and the status stays "3".
        assertEquals("企业暂无授权，不可进行认证", lastToast());
        assertEquals("3", lastApplication(blocked).status);
        assertTrue(apply(as(refused), "星光科技", "赵强", null).isFinishing());
        // A refused user may apply again, and the new application is pending.
        assertEquals("2", lastApplication(refused).status);
    }

    @Test
    public void unauthorisedEnterpriseTakesNoApplications() throws Exception {
        String phone = signIn();
        // The enterprise matching this query does not accept applications, so the form stays open
        // and nothing is recorded.
        MyApplyForActivity form = apply((XxHomeActivity) startApp(), "文印中心", "孙丽", null);
        assertFalse(form.isFinishing());
        assertEquals("企业暂无授权，不可进行认证", lastToast());
        assertNull(lastApplication(phone));
    }

    @Test
    public void terminalShowsEachPrinterWithItsGauges() throws Exception {
        DeviceManagementActivity devices = devices(asManager());
        assertNotNull(row(devices, R.id.tojo_list, "星光科技三楼打印间"));
        // Only the manager's own enterprise's terminals are listed.
        assertNull(row(devices, R.id.tojo_list, "星河文印中心门店"));
        tapRow(devices, R.id.tojo_list, "星光科技一楼大厅");
        MaterialAllowanceActivity terminal = follow(devices);
        settle();
        TabLayout tabs = terminal.findViewById(R.id.my_tablayout);
        // One tab per printer on the terminal. The first tab's printer fills the header fields.
        assertEquals(2, tabs.getTabCount());
        assertEquals("彩色激光 M452", text(terminal, R.id.name));
        assertEquals("230(张)", text(terminal, R.id.number));
        assertEquals("XP0101", text(terminal, R.id.serial_number));
        // Laying out the pager attaches the pages' views, so each fragment's `getView()` below is
        // non-null.
        layout((ViewPager) terminal.findViewById(R.id.my_viewpager));
        View colour = null, mono = null;
        for (Fragment page : terminal.getSupportFragmentManager().getFragments()) {
            if (page instanceof DeviceInfoFragment) {
                colour = page.getView();
            } else if (page instanceof DeviceInfoFragment2) {
                mono = page.getView();
            }
        }
        // The gauge's `progress` and `type` fields are read by reflection, as the view is checked
        // by its stored values, not its drawing.
        assertEquals(80, (int) ReflectionHelpers.getField(colour.findViewById(R.id.iwaveView), "progress"));
        assertEquals(30, (int) ReflectionHelpers.getField(colour.findViewById(R.id.iwaveView4), "progress"));
        // Selecting the second tab switches the header to the second printer, including its state.
        tabs.getTabAt(1).select();
        settle();
        assertEquals("黑白激光 M403", text(terminal, R.id.name));
        assertEquals("卡纸", text(terminal, R.id.state));
        assertEquals(35, (int) ReflectionHelpers.getField(mono.findViewById(R.id.iwaveView), "progress"));
        assertEquals("黑白墨粉", ReflectionHelpers.getField(mono.findViewById(R.id.iwaveView), "type"));
    }

    @Test
    public void terminalQrCode() throws Exception {
        MaterialAllowanceActivity terminal = terminal("星光科技一楼大厅");
        assertTrue(open(terminal, R.id.ewm) instanceof QRCordActivity);
    }

    @Test
    public void logPaperAddedToTheTerminal() throws Exception {
        int before = printer("1021").paper;
        MaterialAllowanceActivity terminal = terminal("星光科技三楼打印间");
        AddPaperReceiptActivity receipt = open(terminal, R.id.jzhz);
        // A paper count of 0 is refused with 提交失败 and the receipt screen stays open.
        type(receipt, R.id.paper_number, "0");
        click(receipt, R.id.confirm);
        settle();
        assertEquals("提交失败", lastToast());
        type(receipt, R.id.paper_number, "500");
        click(receipt, R.id.confirm);
        settle();
        assertEquals("提交成功", lastToast());
        assertTrue(receipt.isFinishing());
        // The server adds the logged amount to the printer's paper count.
        assertEquals(before + 500, printer("1021").paper);
        // Reopening the terminal shows the new count, so the screen reads it from the server each
        // time.
        assertEquals((before + 500) + "(张)", text(terminal("星光科技三楼打印间"), R.id.number));
    }

    @Test
    public void maintenanceSendsThePickedTimeAndThePhone() throws Exception {
        MaterialAllowanceActivity terminal = terminal("星光科技一楼大厅");
        MaintenanceActivity care = open(terminal, R.id.sqwh);
        assertEquals("星光科技一楼大厅", text(care, R.id.name));
        int sent = server.enterprise.careApplies.size();
        type(care, R.id.sqxq, "彩色打印偏色");
        // Submitting without a picked handling time shows 缺少内容 and sends nothing, which the size
        // check confirms.
        click(care, R.id.sq);
        assertEquals("缺少内容", lastToast());
        assertEquals(sent, server.enterprise.careApplies.size());

        click(care, R.id.time);
        clickInDialog("8小时");
        assertEquals("8小时", text(care, R.id.time));
        type(care, R.id.tel, "13812345678");
        click(care, R.id.sq);
        settle();
        assertEquals("申请成功", lastToast());
        assertTrue(care.isFinishing());
        List<Enterprise.CareApply> all = server.enterprise.careApplies;
        // The newest maintenance request is the last in the list.
        Enterprise.CareApply apply = all.get(all.size() - 1);
        assertEquals("8小时", apply.handleTime);
        assertEquals("13812345678", apply.phone);
        assertEquals("彩色打印偏色", apply.content);
        // The terminal number and printer id come from the terminal's first tab, since no other
        // tab was selected.
        assertEquals("XP0101", apply.tojoNo);
        assertEquals("1011", apply.printerId);
    }

    @Test
    public void deviceFaultIsListedAndMarkedHandled() throws Exception {
        XxHomeActivity home = asManager();
        DeviceManagementActivity devices = devices(home);
        RecyclerView faults = devices.findViewById(R.id.abnormal_list);
        layout(faults);
        View fault = null;
        for (int i = 0; i < faults.getAdapter().getItemCount(); i++) {
            View item = faults.findViewHolderForAdapterPosition(i).itemView;
            assertFalse(texts(item).contains("墨粉不足"));   // another enterprise's printer
            if (texts(item).contains("P2506 缺纸")) {
                fault = item;
            }
        }
        String row = texts(fault);
        // The date is followed by the " | " separator, so it must be a whole text of its own, not
        // part of a longer one.
        assertTrue(row, row.contains("2024-05-07 | ") && row.contains("科技园路8号星光大厦3层") && row.contains("待处理"));
        fault.performClick();
        EquipmentDetailsActivity details = follow(devices);
        assertEquals("异常情况:缺纸", text(details, R.id.details));
        click(details, R.id.dispose);
        settle();
        assertTrue(details.isFinishing());

        // The device list is reopened, so the fault's state is read back from the server.
        faults = devices(home).findViewById(R.id.abnormal_list);
        layout(faults);
        boolean solved = false;
        for (int i = 0; i < faults.getAdapter().getItemCount(); i++) {
            String shown = texts(faults.findViewHolderForAdapterPosition(i).itemView);
            // Accumulates with `|=` over every row, so any row showing the fault as solved is
            // enough.
            solved |= shown.contains("P2506 缺纸") && shown.contains("已解决");
        }
        assertTrue(solved);
    }

    @Test
    public void pickMonthOpensItsStatement() throws Exception {
        EnterpriseCertificationActivity certified = open(hub(asManager()), R.id.qyrz);
        StatisticalReportsListActivity reports = open(certified, R.id.statistical_reports);
        click(reports, R.id.get_a_report);
        // Confirming the month dialog opens that month's statement.
        clickInDialog("确定");
        assertTrue(follow(reports) instanceof StatementParticularsActivity);
    }
}
