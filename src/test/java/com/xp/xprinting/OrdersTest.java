/*
 * Drives the app's order screens end to end under Robolectric against the test's own print service
 * objects (server.orders, server.enterprise). It covers lists by state, paging and refresh,
 * print-option prices, refused payments, the print code and QR, cancelling, printer scans over
 * MQTT, rating, reordering, PDF preview and a manager's view. Tests create orders through the base
 * class's upload helper, then set Orders.Order.state directly to act out the service: 0 is unpaid,
 * 10 waiting, 20 cancelled and 200 printed, as the asserts show. The navigation helpers select a
 * tab, force a fixed layout so rows get view holders, tap a row and return the activity it
 * started. The scan test runs a Moquette broker on a free loopback port and counts its
 * subscriptions in a shared static counter, so each scan follows the app service's subscription.
 */
package com.xp.xprinting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jmf.addsubutils.AddSubUtils;
import com.xp.xprinting.activity.BusinessAccountActivity;
import com.xp.xprinting.activity.GradeActivity;
import com.xp.xprinting.activity.NewOrderActivity;
import com.xp.xprinting.activity.NewShowimgActivity;
import com.xp.xprinting.activity.OrderDetailsActivity;
import com.xp.xprinting.activity.PayActivity;
import com.xp.xprinting.activity.XOrdercancel;
import com.xp.xprinting.activity.XOrdercompletionActivity;
import com.xp.xprinting.activity.XSetuptheformActivity;
import com.xp.xprinting.activity.XToprintActivity;
import com.xp.xprinting.activity.XxHomeActivity;
import com.xp.xprinting.service.MQTTService;
import com.xp.xprinting.widgets.Printcodeview;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import printservice.Enterprise;
import printservice.Orders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders by state, print options and price, payment (never paid), print code, scan event, rating, reorder. */
public class OrdersTest extends AppTestBase {
    /**
     * Indexed by the page constants below, so the order here must match the tab order: page()
     * selects tab index `page` and reads LISTS[page].
     */
    private static final int[] LISTS = {R.id.fg_indent_all_rc, R.id.fg_indent_xnopay_rc, R.id.fg_indent_waitprint_rc,
            R.id.fg_indent_over_rc, R.id.fg_indent_cancel_rc};
    /**
     * Tab positions on the orders screen, also used as indexes into LISTS.
     */
    private static final int ALL = 0, UNPAID = 1, WAITING = 2, DONE = 3, CANCELLED = 4;

    /**
     * Newest order on the fake server; with no orders, size() - 1 is -1 and get throws.
     */
    private static Orders.Order last() {
        return server.orders.all.get(server.orders.all.size() - 1);
    }

    /** An uploaded order the test then marks paid and waiting, or printed (as the print service would). */
    private static Orders.Order order(Activity home, String name, int state) throws Exception {
        // The base class's upload makes a 3-page personal order, which starts unpaid (state 0).
        upload(home, name, 3, "个人打印");
        Orders.Order order = last();
        // The state is written straight onto the server's object, skipping payment; callers pass
        // 10 for waiting or 200 for printed.
        order.state = state;
        return order;
    }

    /** The orders tab of the home screen, on the given state's page. */
    private static RecyclerView ordersTab(Activity home, int page) throws Exception {
        click(home, R.id.xhome_dh_kz);
        return page(home, page);
    }

    private static RecyclerView page(Activity screen, int page) throws Exception {
        // Idling before and after the select lets the tab switch's posted work run before the list
        // is measured.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ((TabLayout) screen.findViewById(R.id.indent_tablayout)).getTabAt(page).select();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        settle();
        return laidOut(screen.findViewById(LISTS[page]));
    }

    private static RecyclerView laidOut(View view) {
        // Nothing lays views out on its own here, so the list is given an exact 1080x800 size and
        // laid out; only then does RecyclerView bind holders for the visible positions.
        RecyclerView list = (RecyclerView) view;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        return list;
    }

    /** The file names listed, with their state labels. */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // The last adapter item is skipped because it is not an order row: in the paging test, 20
        // orders give 21 items, and this returns 20 strings. A list with no adapter yields an
        // empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount() - 1; i++) {
            // Scrolling and laying out again for each position binds rows that lie outside the
            // 800-pixel window; otherwise findViewHolderForAdapterPosition returns null and the
            // next line throws.
            list.scrollToPosition(i);
            laidOut(list);
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) item.findViewById(R.id.xnopay_item_name)).getText() + " "
                    + ((TextView) item.findViewById(R.id.state_name)).getText());
        }
        return rows;
    }

    /** Taps the order at this position: the screen it opens. */
    private static <T extends Activity> T tap(Activity screen, RecyclerView list, int position) throws Exception {
        // settle() runs after launch, so the opened screen's own loading finishes before the
        // caller reads it.
        T next = launch(tapped(screen, list, position));
        settle();
        return next;
    }

    private static Intent tapped(Activity screen, RecyclerView list, int position) {
        list.scrollToPosition(position);
        laidOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // getNextStartedActivity consumes the recorded intent, so each tap's intent can be read
        // only once; it is null if the tap started nothing.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens a waiting order's screen from the list; the test destroys it once it has finished, as the system does. */
    private static ActivityController<XToprintActivity> openWaiting(Activity home, RecyclerView list) throws Exception {
        // The controller is built here instead of through launch, so the scan test can destroy the
        // screen itself after it finishes.
        ActivityController<XToprintActivity> screen = Robolectric.buildActivity(XToprintActivity.class, tapped(home, list, 0)).setup();
        settle();
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String price(XSetuptheformActivity options) {
        return text(options, R.id.x_ddsz_z_zfjg);
    }

    /** Scrolls to the end of the list and lets it settle: the app then loads the next page. */
    private static void scrollToEnd(RecyclerView list) throws Exception {
        // Starting from the top makes the smooth scroll cover the whole list, so the scroll
        // listener sees the end being reached.
        list.scrollToPosition(0);
        laidOut(list);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // This idles up to 50 times 100 ms (5 s of looper time) until the scroll stops, laying out
        // each step so newly shown rows bind.
        for (int i = 0; i < 50 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            laidOut(list);
        }
        settle();
    }

    /** The user drags a finger up the list and lets go. */
    private static void drag(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // DOWN at y=600, then 20 MOVEs from 580 up to 200 in 20-pixel steps, then UP at 200 after
        // 400 ms, all at x=500.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 600, 0));
        for (int y = 580; y >= 200; y -= 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 500, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 500, 200, 0));
        // Two seconds of idle time let the fling and any load it starts finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Pulls the list down: the layout calls its refresh listener when the pull's animation ends (not drawn here). */
    private static void pullToRefresh(SwipeRefreshLayout swipe) throws Exception {
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection; this
        // relies on the field being named mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting refreshing first matches the state a real pull leaves, so the final assert shows
        // the app turns the spinner off once the reload ends.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle();
        assertFalse(swipe.isRefreshing());
    }

    /** Subscriptions the broker has taken: the printer scans once the screen's service listens. */
    private static final AtomicInteger subscriptions = new AtomicInteger();

    /** A broker on loopback standing in for the print service's, with a publisher for the printer's messages. */
    private static Server broker() throws Exception {
        int port;
        // Port 0 makes the OS pick a free port. The socket is closed again so the broker can bind
        // that number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Properties properties = new Properties();
        properties.setProperty("host", "127.0.0.1");
        properties.setProperty("port", String.valueOf(port));
        // With persistence off, retained messages live only in memory for this broker's run.
        properties.setProperty("persistence_enabled", "false");
        Server broker = new Server();
        // The single interceptor only counts subscribe events; the session error hook is left
        // empty.
        broker.startServer(new MemoryConfig(properties), Collections.singletonList(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "subscriptions";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
            }

            @Override
            public void onSubscribe(InterceptSubscribeMessage message) {
                subscriptions.incrementAndGet();
            }
        }));
        // scan() reads the same property to reach this broker.
        System.setProperty("xprinting.mqtt", "tcp://127.0.0.1:" + port);
        return broker;
    }

    /** The printer scans the order's code: the print service publishes the result to the user's topic (kept for late subscribers). */
    private static void scan(String code, String message) throws Exception {
        // A fresh client id per call keeps each publish a separate session.
        MqttClient printer = new MqttClient(System.getProperty("xprinting.mqtt"), MqttClient.generateClientId(), new MemoryPersistence());
        printer.connect();
        // The topic is into/ScannerCode_ followed by the logged-in user's ID preference. The
        // payload is JSON built by concatenation, so code and message must not contain quotes. QoS
        // 1 and retained=true let a subscriber that connects after the publish still receive it.
        printer.publish("into/ScannerCode_" + user().getString("ID", ""),
                ("{\"code\":\"" + code + "\",\"msg\":\"" + message + "\"}").getBytes(StandardCharsets.UTF_8), 1, true);
        printer.disconnect();
        printer.close();
    }

    /** Runs the MQTT service the screen started, as the system would, until it has subscribed. */
    private static ServiceController<MQTTService> runService() throws Exception {
        // Robolectric records the screen's startService call but does not run the service, so the
        // test takes the recorded intent and checks that it targets MQTTService.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MQTTService.class.getName(), started.getComponent().getClassName());
        int before = subscriptions.get();
        // create() then onStartCommand with flags 0 and startId 1, as the system would call it.
        ServiceController<MQTTService> service = Robolectric.buildService(MQTTService.class, started).create().startCommand(0, 1);
        // Waits until the broker has counted a subscription beyond the snapshot, so the service is
        // listening before anything is published.
        waitFor(() -> subscriptions.get() > before);
        return service;
    }

    private static void waitForStart(Activity screen) throws Exception {
        // Peek leaves the intent in place for the following getNextStartedActivity or follow call.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
    }

    /** A waiting order the user cancels on its screen. */
    private static Orders.Order cancelled(Activity home, String name) throws Exception {
        // The order must be waiting (10) for the waiting list to show it; confirming the dialog
        // with 确定 moves it to 20, as cancelAWaitingOrder checks.
        Orders.Order order = order(home, name, 10);
        XToprintActivity waiting = tap(home, ordersTab(home, WAITING), 0);
        click(waiting, R.id.confirm);
        clickInDialog("确定");
        settle();
        return order;
    }

    // ---- what the user does

    @Test
    public void ordersTabListsOrdersByStateAndOpensTheScreenOfEach() throws Exception {
        XxHomeActivity home = home();
        // Runs before any order exists, so each tab's empty list gets the drag gesture.
        drag(ordersTab(home, ALL));                      // no orders yet: each empty list is dragged up
        for (int state : new int[]{UNPAID, WAITING, DONE, CANCELLED}) {
            drag(page(home, state));
        }
        // Left unpaid, since upload alone never changes the state.
        upload(home, "unpaid.pdf", 2, "个人打印");
        order(home, "waiting.pdf", 10);
        order(home, "done.pdf", 200);
        Orders.Order cancelled = cancelled(home, "cancelled.pdf");

        ordersTab(home, ALL);
        // Refreshing reloads the list, which was first loaded before these four orders existed.
        pullToRefresh((SwipeRefreshLayout) home.findViewById(R.id.fg_indent_all_sx));
        RecyclerView all = laidOut(home.findViewById(R.id.fg_indent_all_rc));
        // Newest first: the four orders appear in reverse creation order, each with its state
        // label.
        assertEquals(List.of("cancelled.pdf 已取消", "done.pdf 已完成", "waiting.pdf 待打印", "unpaid.pdf 未支付"), rows(all));
        assertEquals(List.of("unpaid.pdf 未支付"), rows(page(home, UNPAID)));
        assertEquals(List.of("waiting.pdf 待打印"), rows(page(home, WAITING)));
        assertEquals(List.of("done.pdf 已完成"), rows(page(home, DONE)));
        assertEquals(List.of("cancelled.pdf 已取消"), rows(page(home, CANCELLED)));

        all = page(home, ALL);
        // Positions follow the row order above: 0 is the cancelled order, 1 done, 2 waiting and 3
        // unpaid, and each kind opens its own screen.
        XOrdercancel cancelScreen = tap(home, all, 0);
        assertEquals(cancelled.orderNo, text(cancelScreen, R.id.yqx_ordercompletion_ddh));
        assertTrue(tap(home, all, 1) instanceof XOrdercompletionActivity);
        assertTrue(tap(home, all, 2) instanceof XToprintActivity);
        XSetuptheformActivity options = tap(home, all, 3);
        // The unpaid order reopens its options screen, which shows 2, the page count given at
        // upload.
        assertEquals("2", text(options, R.id.dayinjieshuye));

        // A second route to the same list, through the home screen's other tab and its my_order
        // entry.
        click(home, R.id.xhome_dh_wd);
        click(home, R.id.my_order);
        NewOrderActivity mine = follow(home);
        assertEquals(4, rows(page(mine, ALL)).size());
    }

    @Test
    public void ordersPageByTwentyAndPullToRefreshStartsOver() throws Exception {
        XxHomeActivity home = home();
        // Twenty-one orders, one more than a page holds.
        for (int i = 1; i <= 21; i++) {
            send(home, "f" + i + ".pdf", 1, "个人打印");
        }
        RecyclerView list = ordersTab(home, UNPAID);
        // First page: 20 orders plus the extra end item.
        assertEquals(21, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // Reaching the end loads page 2, which holds the one remaining order. f1 is the oldest, so
        // it is last, at row 20.
        assertEquals(22, list.getAdapter().getItemCount());
        assertEquals("f1.pdf 未支付", rows(list).get(20));
        scrollToEnd(list);
        assertEquals("no page 3: 404 adds nothing", 22, list.getAdapter().getItemCount());

        send(home, "f22.pdf", 1, "个人打印");
        list.scrollToPosition(0);
        // Refreshing must reset the paging: page 1 now starts with the new f22 and holds 20 orders
        // plus the end item, 21.
        pullToRefresh((SwipeRefreshLayout) home.findViewById(R.id.fg_indent_xnopay_sx));
        list = laidOut(home.findViewById(R.id.fg_indent_xnopay_rc));
        assertEquals("f22.pdf 未支付", rows(list).get(0));
        assertEquals(21, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // Page 2 now holds f2 and f1, giving 22 orders plus the end item.
        assertEquals("page 2 again after the refresh", 23, list.getAdapter().getItemCount());
    }

    @Test
    public void printOptionsPriceFollowsCopiesSidesColourAndPages() throws Exception {
        XSetuptheformActivity options = upload(home(), "five.pdf", 5, "个人打印");
        assertEquals("5", text(options, R.id.dayinjieshuye));
        // Once the file's pages show, the user looks up page 3: the viewer opens on it, of 5
        waitFor(() -> options.findViewById(R.id.loading).getVisibility() == View.GONE);
        type(options, R.id.x_ddsz_ym_edit, "3");
        click(options, R.id.x_ddsz_ym_search);
        Intent viewer = shadowOf(options).getNextStartedActivity();
        assertNotNull("no page opened", viewer);
        assertEquals(NewShowimgActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("2", viewer.getStringExtra("page"));
        assertEquals("5", viewer.getStringExtra("num"));
        click(options, R.id.x_dd_ys_hb);
        assertEquals("2.50", price(options));          // 5 sides x 0.50
        click(options, R.id.x_dd_ds_sm);
        assertEquals("1.50", price(options));          // double-sided: 3 sheets
        ((AddSubUtils) options.findViewById(R.id.add_sub)).getChildAt(2).performClick();
        assertEquals("3.00", price(options));          // 2 copies
        click(options, R.id.x_dd_ys_cs);
        assertEquals("亲：不支持双面彩色打印哦", lastToast());
        click(options, R.id.x_dd_ys_hb);
        assertEquals("3.00", price(options));          // black again, still double-sided
        click(options, R.id.x_dd_ds_dm);
        // Single-sided first, because colour is refused while double-sided is on.
        click(options, R.id.x_dd_ys_cs);
        assertEquals("20.00", price(options));         // 5 x 2 copies x 2.00 colour
        click(options, R.id.x_dd_ds_dm);
        assertEquals("20.00", price(options));         // single-sided again keeps colour
        click(options, R.id.x_dd_ys_hb);
        // Back to black and double-sided before the page range is set.
        click(options, R.id.x_dd_ds_sm);

        click(options, R.id.x_ddsz_sjz_ry);              // pages 2 to 5
        // The range control opens a popup; the third child of its start counter raises the start
        // page from 1 to 2.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((AddSubUtils) popup.findViewById(R.id.add_sub_ks)).getChildAt(2).performClick();
        popup.findViewById(R.id.pop_set_coples_qd).performClick();
        assertEquals("2", text(options, R.id.dayinkaishiye));
        // Pages 2 to 5 are 4 pages, or 2 double-sided sheets; 2 sheets x 2 copies x 0.50 = 2.00.
        assertEquals("2.00", price(options));          // 4 pages double-sided, 2 copies: 2 x 2 x 0.50

        PayActivity pay = toPayment(options);
        click(pay, R.id.confirm);
        settle();
        Orders.Order order = last();
        // The server's total for the stored order, rounded to two places, matches the price the
        // screen showed, and the order keeps the copies and sides chosen.
        assertEquals(String.format("%.2f", server.orders.total(order)), "2.00");
        assertEquals(2, order.copies);
        assertTrue(order.doubleSided);
    }

    @Test
    public void walletPaymentIsRefusedAndTheOrderStaysUnpaid() throws Exception {
        PayActivity pay = toPayment(upload(home(), "one.pdf", 1, "个人打印"));
        // The company payment choice is hidden for a personal order.
        assertEquals(View.GONE, pay.findViewById(R.id.qy_pay).getVisibility());
        click(pay, R.id.confirm);
        settle();
        assertTrue(lastToast(), lastToast().startsWith("余额不足"));
        // The refused wallet payment leaves the order unpaid, starts no screen and keeps the
        // payment screen open.
        assertEquals(0, last().state);
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void waitingOrderShowsItsPrintCodeAndSavesOrSharesItsQr() throws Exception {
        XxHomeActivity home = home();
        Orders.Order order = order(home, "code.pdf", 10);
        XToprintActivity waiting = tap(home, ordersTab(home, WAITING), 0);
        assertEquals("code.pdf", text(waiting, R.id.x_ddwc_tx_wjmc));
        assertEquals(order.orderNo, text(waiting, R.id.x_ddwc_tx_ddh));
        // 3 pages single-sided black at 0.50 each.
        assertEquals("￥1.50", text(waiting, R.id.x_ddwc_tx_dyzj));
        Printcodeview code = waiting.findViewById(R.id.x_ddwc_fhjt_dym);
        // The code view is measured at its own size and drawn onto a bitmap canvas. Robolectric's
        // canvas shadow records each text draw, and joining them gives the digits shown.
        code.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        code.layout(0, 0, code.getMeasuredWidth(), code.getMeasuredHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(code.getMeasuredWidth(), code.getMeasuredHeight(), Bitmap.Config.ARGB_8888));
        code.draw(canvas);
        StringBuilder drawn = new StringBuilder();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            drawn.append(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        assertEquals(order.printCode, drawn.toString());

        ImageView qr = waiting.findViewById(R.id.x_ddwc_fhjt_im);
        // The QR image arrives asynchronously, so the test waits for it before tapping.
        waitFor(() -> qr.getDrawable() != null);
        click(waiting, R.id.x_ddwc_fhjt_im);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.pop_qrcode_preview_img).performLongClick();
        // A long press on the preview opens a dialog; idling lets it show before the button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        clickInDialog("保存");
        File saved = new File(Environment.getExternalStorageDirectory(), "xprint/" + order.orderNo + ".jpg");
        // Saving writes the image as <orderNo>.jpg under xprint in external storage.
        waitFor(saved::exists);
        popup.getContentView().findViewById(R.id.pop_qrcode_preview_img).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickInDialog("分享");
        waitForStart(waiting);
        // Sharing starts a chooser, and its EXTRA_INTENT is the ACTION_SEND whose stream ends in
        // the same file name.
        Intent share = shadowOf(waiting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(String.valueOf(share.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(order.orderNo + ".jpg"));
    }

    @Test
    public void cancelAWaitingOrder() throws Exception {
        XxHomeActivity home = home();
        Orders.Order order = order(home, "cancel.pdf", 10);
        XToprintActivity waiting = tap(home, ordersTab(home, WAITING), 0);
        click(waiting, R.id.confirm);
        // Dismissing the dialog with 取消 leaves the order waiting.
        clickInDialog("取消");
        settle();
        assertEquals(10, order.state);
        click(waiting, R.id.confirm);
        clickInDialog("确定");
        settle();
        assertEquals(20, order.state);
        assertTrue(waiting.isFinishing());
    }

    @Test
    public void printerScanOpensRatingThenCompletionAsTheUserChose() throws Exception {
        // The broker sets the MQTT address before the home screen starts.
        Server broker = broker();
        try {
            XxHomeActivity home = home();
            Orders.Order order = order(home, "scan.pdf", 10);
            ActivityController<XToprintActivity> waiting = openWaiting(home, ordersTab(home, WAITING));
            ServiceController<MQTTService> service = runService();
            // Code 500: the message is shown as a toast and the screen stays open.
            scan("500", "打印机缺纸");
            waitFor(() -> "打印机缺纸".equals(lastToast()));
            assertFalse(waiting.get().isFinishing());
            // Code 200 opens the rating screen for this order and finishes the waiting screen.
            scan("200", "扫码成功");
            waitForStart(waiting.get());
            GradeActivity grade = follow(waiting.get());
            assertEquals(order.id, grade.getIntent().getStringExtra("orderid"));
            assertTrue(waiting.get().isFinishing());
            // The screen and service are destroyed by hand, so the second round runs a fresh
            // service.
            waiting.destroy();
            service.destroy();
            order.state = 200;                                 // printed

            // This choice makes the next successful scan open the completion screen instead of
            // rating.
            click(grade, R.id.not_prompt);                   // "don't ask again"
            Orders.Order second = order(home, "again.pdf", 10);
            // Moving to another tab first makes the WAITING select a new selection, not a reselect
            // of the current tab, so its list reloads with the new order.
            page(home, ALL);
            ActivityController<XToprintActivity> next = openWaiting(home, page(home, WAITING));
            service = runService();
            scan("200", "扫码成功");
            waitForStart(next.get());
            XOrdercompletionActivity done = follow(next.get());
            assertEquals(second.id, done.getIntent().getStringExtra("orderid"));
            next.destroy();
            service.destroy();
        } finally {
            // Stops the broker even if an assert failed.
            broker.stopServer();
        }
    }

    @Test
    public void rateAPrint() throws Exception {
        XxHomeActivity home = home();
        Orders.Order order = order(home, "rate.pdf", 200);
        // The extras a successful scan would pass to the rating screen.
        Intent afterScan = new Intent(app(), GradeActivity.class).putExtra("orderid", order.id)
                .putExtra("FileId", order.fileId).putExtra("filename", order.fileName);
        GradeActivity grade = launch(afterScan);
        click(grade, R.id.grade_submit);
        // Submitting without a rating only shows a toast.
        assertEquals("请选择评分", lastToast());
        ((ViewGroup) grade.findViewById(R.id.ratingBar3)).getChildAt(3).performClick();
        type(grade, R.id.grade_edittext, "很清晰");
        click(grade, R.id.grade_submit);
        settle();
        Orders.Score score = server.orders.scores.get(server.orders.scores.size() - 1);
        assertEquals(4, score.score);
        assertEquals("很清晰", score.comment);
        // After the score is stored, the rating screen opens the completion screen for the same
        // order.
        XOrdercompletionActivity done = follow(grade);
        settle();
        assertEquals(order.orderNo, text(done, R.id.ordercompletion_ddh));
    }

    @Test
    public void orderADoneOrderAgain() throws Exception {
        XxHomeActivity home = home();
        Orders.Order order = order(home, "again.pdf", 200);
        XOrdercompletionActivity done = tap(home, ordersTab(home, DONE), 0);
        assertEquals("again.pdf", text(done, R.id.ordercompletion_filename));
        click(done, R.id.ordercompletion_zlyd);
        settle();
        XSetuptheformActivity options = follow(done);
        // Ordering again creates a new unpaid order for the same file and opens its options.
        Orders.Order again = last();
        assertEquals(again.id, options.getIntent().getStringExtra("orderid"));
        assertEquals(order.fileId, again.fileId);
        assertEquals(0, again.state);
    }

    @Test
    public void printACancelledOrderAgain() throws Exception {
        XxHomeActivity home = home();
        Orders.Order order = cancelled(home, "reprint.pdf");
        XOrdercancel cancelled = tap(home, page(home, CANCELLED), 0);
        assertEquals(order.orderNo, text(cancelled, R.id.yqx_ordercompletion_ddh));
        click(cancelled, R.id.yqx_ordercompletion_cxdy);
        settle();
        XSetuptheformActivity options = follow(cancelled);
        // Reprinting a cancelled order likewise creates a new unpaid order, here with the same
        // file name.
        assertEquals(last().id, options.getIntent().getStringExtra("orderid"));
        assertEquals("reprint.pdf", last().fileName);
        assertEquals(0, last().state);
    }

    @Test
    public void previewAnOrdersPdf() throws Exception {
        XxHomeActivity home = home();
        order(home, "view.pdf", 200);
        XOrdercompletionActivity done = tap(home, ordersTab(home, DONE), 0);
        File local = new File(app().getFilesDir(), "view.pdf");
        // The local copy is deleted, so the preview must fetch the file again before opening it.
        local.delete();
        click(done, R.id.ywc_ordercompletion_zxyl);
        waitForStart(done);
        Intent preview = shadowOf(done).getNextStartedActivity();
        assertEquals(NewShowimgActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("0", preview.getStringExtra("page"));
        assertEquals(local.getPath(), preview.getStringExtra("file"));
        // The fetched bytes equal the file of the same name in the app's external files directory.
        assertArrayEquals(Files.readAllBytes(new File(app().getExternalFilesDir(null), "view.pdf").toPath()), Files.readAllBytes(local.toPath()));
    }

    @Test
    public void managerViewsAMembersOrder() throws Exception {
        Orders.Order order = order(home(), "member.pdf", 200);
        // An authorized company whose manager has a new phone, with the order's user registered as
        // its member.
        Enterprise.Struct company = new Enterprise.Struct();      // the member's company
        company.id = "orders" + order.id;
        company.name = "订单测试公司";
        company.authorized = true;
        company.managerPhone = newPhone();
        server.enterprise.enterprises.add(company);
        server.enterprise.members.put(order.user, company);
        // Clearing the user preferences logs the member out before the manager registers.
        user().edit().clear().commit();
        register(company.managerPhone, "secret1");
        BusinessAccountActivity account = launch(BusinessAccountActivity.class);
        settle();
        ListView list = account.findViewById(R.id.business_list);
        // The first member order opens its details: file name, the member's phone and 单面
        // (single-sided).
        list.performItemClick(null, 0, 0);
        OrderDetailsActivity details = follow(account);
        settle();
        assertEquals("member.pdf", text(details, R.id.order_details_filename));
        assertEquals(order.user.phone, text(details, R.id.order_details_phone));
        assertEquals("单面", text(details, R.id.order_details_way));
    }

    // ---- rules

    @Test
    public void everyPaymentModeLeavesTheOrderUnpaid() throws Exception {
        XxHomeActivity home = home();
        PayActivity pay = toPayment(upload(home, "modes.pdf", 2, "个人打印"));
        Orders.Order order = last();
        click(pay, R.id.zfb_pay);
        click(pay, R.id.confirm);
        settle();
        // The Alipay attempt ends with a 支付失败 toast before WeChat is tried.
        waitFor(() -> "支付失败".equals(lastToast()));
        click(pay, R.id.wx_pay);
        click(pay, R.id.confirm);
        settle();
        assertEquals(0, order.state);
        assertNull(shadowOf(pay).getNextStartedActivity());

        // Marked as a company order on the server, then reopened by orderid so the options and
        // payment screens reload it.
        order.enterprise = true;                              // an order sent to the company's printer
        XSetuptheformActivity options = launch(new Intent(app(), XSetuptheformActivity.class).putExtra("orderid", order.id));
        settle();
        pay = toPayment(options);
        // Only a company order shows the company payment choice, and it is refused too.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.qy_pay).getVisibility());
        click(pay, R.id.confirm);
        settle();
        assertTrue(lastToast(), lastToast().startsWith("企业余额不足"));
        assertEquals(0, order.state);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void wechatPaidNoticeWaitsForTheOrderBeforeLeaving() throws Exception {
        XxHomeActivity home = home();
        PayActivity pay = toPayment(upload(home, "wx.pdf", 1, "个人打印"));
        // The order is marked waiting as if the print service had received the payment.
        last().state = 10;                                   // the print service took the payment
        pay.sendBroadcast(new Intent("PA_OVER_COMMAND_PAY_BY_WX"));
        shadowOf(Looper.getMainLooper()).idle();
        // Right after the broadcast, with only the main looper run, the screen has not left yet.
        // Once the order check settles, it opens the waiting order's screen and finishes.
        assertFalse(pay.isFinishing());
        settle();
        assertEquals(XToprintActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }
}
