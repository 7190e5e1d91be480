/*
 * Robolectric tests drive the app's printing screens from the home screen through to the stub
 * print server, then check views, image files and server records. Camera shots are simulated: a
 * drawn bitmap is written to the capture intent's EXTRA_OUTPUT URI and the screen receives
 * RESULT_OK. Shots and joined pages are read back from the app's external "img" directory. Because
 * JPEG compression shifts pixels, colours are compared by summed RGB distance within a tolerance.
 * The location fix comes from the xprinting.location system property, set before each test and
 * cleared after, and sticky EventBus events are dropped first.
 */
package com.xp.xprinting;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.xp.xprinting.activity.DeviceListActivity;
import com.xp.xprinting.activity.HuaWeiCamearActivity;
import com.xp.xprinting.activity.IdCardActivity;
import com.xp.xprinting.activity.NewMapActivity;
import com.xp.xprinting.activity.PhotoFileActivity;
import com.xp.xprinting.activity.PhotoGraphActivity;
import com.xp.xprinting.activity.XCalendarActivity;
import com.xp.xprinting.activity.XCrop;
import com.xp.xprinting.activity.XCrop3;
import com.xp.xprinting.activity.XIdentityActivity;
import com.xp.xprinting.activity.XMapActivity;
import com.xp.xprinting.activity.XPhotoprintActivity;
import com.xp.xprinting.activity.XSetuptheformActivity;
import com.xp.xprinting.activity.XWatermarkImg;
import com.xp.xprinting.activity.Xidentityphotograph;
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.longdownmove.MoveGridView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;
import com.zhihu.matisse.internal.entity.Item;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import printservice.Documents;
import printservice.Orders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The printer map, photo templates, camera, ID card, crop, watermark, review, upload, local photo files. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends AppTestBase {
    /**
     * The three test colours are far apart under distance(): RED to GREEN is 190+130+0 = 320, RED
     * to BLUE 190+0+190 = 380, GREEN to BLUE 0+130+190 = 320. The tolerances of 40 to 60 used
     * below can therefore never mistake one for another.
     */
    private static final int RED = Color.rgb(220, 30, 30), GREEN = Color.rgb(30, 160, 30), BLUE = Color.rgb(30, 30, 220);

    @Before
    public void clean() throws Exception {
        // Several tests assert on the sticky MessageEvent ("kong", "w"), so one left by an earlier
        // test would make those checks pass or fail wrongly.
        EventBus.getDefault().removeAllStickyEvents();
        // The value is "latitude,longitude"; the second part reappears as the "long" extra that
        // the device list receives.
        System.setProperty("xprinting.location", "39.9087,116.3975");
    }

    @After
    public void noLocation() {
        // Cleared so later tests start without a fix unless they set one.
        System.clearProperty("xprinting.location");
    }

    // ---- the printer map (printers from stubs/server/data/printers.json) ----

    @Test
    public void printersOnTheMapWithWalkingRoute() throws Exception {
        XMapActivity map = open(R.id.home_map);
        settle();
        AMap aMap = map(map);
        List<Marker> markers = aMap.getMapScreenMarkers();
        // One marker per server printer, with none added or dropped.
        assertEquals(server.printers.all.size(), markers.size());
        // Exact to 1e-9, so the coordinates reach the map unrounded; index 2 assumes markers keep
        // the server's order.
        assertEquals(39.9070, markers.get(2).getPosition().latitude, 1e-9);
        assertEquals(116.3737, markers.get(2).getPosition().longitude, 1e-9);
        // Tapping a marker opens the dyj_xq details panel and, with a fix present, a walking route
        // whose distance and duration fill the panel.
        aMap.performMarkerClick(markers.get(0));
        settle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.dyj_xq).getVisibility());
        assertTrue(text(map, R.id.xmap_marker_distance).endsWith("米"));
        assertEquals("1分钟", text(map, R.id.xmap_marker_date)); // 128 m walked in 107 s, not "107分钟"
        // A tap anywhere on the map closes the panel.
        aMap.performMapClick(new LatLng(39.0, 116.0));
        assertEquals(View.GONE, map.findViewById(R.id.dyj_xq).getVisibility());
    }

    @Test
    public void markerShowsPrinterDetailsAndDistance() throws Exception {
        // The server lists first a printer that has no place yet: it gets no marker
        Map<String, Object> unplaced = new LinkedHashMap<>(server.printers.all.get(0));
        // A copy of the first printer without "Coordinate", put at index 0, so marker indexes no
        // longer equal list indexes; the detail checks below then show that each marker still
        // finds its own printer.
        unplaced.remove("Coordinate");
        unplaced.put("AddressTitle", "新装的打印机");
        server.printers.all.add(0, unplaced);
        NewMapActivity map;
        try {
            map = newMap();
        } finally {
            // Removed even if opening the map throws, so the shared list is back to its three
            // entries for later tests.
            server.printers.all.remove(unplaced);
        }
        AMap aMap = map(map);
        // Four printers listed, three markers: the one without a place is skipped.
        assertEquals(3, aMap.getMapScreenMarkers().size());
        aMap.performMarkerClick(aMap.getMapScreenMarkers().get(2));
        assertEquals(View.VISIBLE, map.findViewById(R.id.dyj_xq).getVisibility());
        assertEquals("西单图书大厦打印机", text(map, R.id.xmap_marker_title));
        assertEquals("2.0公里", text(map, R.id.xmap_marker_distance)); // 2039 m, not "2.39公里"
        assertEquals("1000", text(map, R.id.black_number));
        assertEquals("0.4元/张", text(map, R.id.black_price));
        assertEquals("300", text(map, R.id.colors_number));
        assertEquals("1.5元/张", text(map, R.id.colors_price));
        assertEquals(View.VISIBLE, map.findViewById(R.id.go_where).getVisibility());
        aMap.performMarkerClick(aMap.getMapScreenMarkers().get(0));
        assertEquals("天安门东自助打印点", text(map, R.id.xmap_marker_title));
        // Any distance from 100 to 199 m, shown in whole metres.
        assertTrue(text(map, R.id.xmap_marker_distance).matches("1[0-9]{2}米"));
    }

    @Test
    public void deviceListPicksPrinterOnTheMap() throws Exception {
        NewMapActivity map = newMap();
        click(map, R.id.searchbox);
        DeviceListActivity list = follow(map);
        // The longitude from the location property is passed on as a string.
        assertEquals("116.3975", list.getIntent().getStringExtra("long"));
        settle();
        // Without a measured window the ListView has no rows and screenText finds nothing.
        layout(list);
        ListView rows = list.findViewById(R.id.device_list);
        assertEquals(3, rows.getAdapter().getCount());
        String shown = screenText(list);
        assertTrue(shown, shown.indexOf("天安门东") < shown.indexOf("王府井") && shown.indexOf("王府井") < shown.indexOf("西单")); // nearest first
        // Row 2 is the farthest printer once the list is sorted by distance.
        rows.performItemClick(null, 2, 2);
        // Runs the posted work so the list finishes and the map shows the chosen printer.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isFinishing());
        assertEquals("西单图书大厦打印机", text(map, R.id.xmap_marker_title));
        assertEquals(View.VISIBLE, map.findViewById(R.id.dyj_xq).getVisibility());
    }

    @Test
    public void deviceListWaitsForALocationFix() throws Exception {
        System.clearProperty("xprinting.location");
        NewMapActivity map = newMap();
        click(map, R.id.searchbox);
        // With no fix the search box only shows a toast and starts nothing.
        assertEquals("请稍后再试", lastToast());
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void printerTappedBeforeALocationFixShowsItsPanel() throws Exception {
        System.clearProperty("xprinting.location");
        XMapActivity map = open(R.id.home_map);
        settle();
        Marker printer = map(map).getMapScreenMarkers().get(0);
        map(map).performMarkerClick(printer); // no fix yet: no route, but the printer's panel
        assertEquals(View.VISIBLE, map.findViewById(R.id.dyj_xq).getVisibility());
        // The panel's content text is the marker's snippet.
        assertEquals(printer.getSnippet(), text(map, R.id.xmap_marker_content));
    }

    @Test
    public void navigationChoicesOfferInstalledMapApps() throws Exception {
        NewMapActivity map = newMap();
        map(map).performMarkerClick(map(map).getMapScreenMarkers().get(1));
        click(map, R.id.go_where);
        // With no known map app installed, a toast replaces the choice popup.
        assertEquals("亲！您暂时没有安装任何地图", lastToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Registering a package with this name makes the package manager report the map app as
        // installed, so the popup offers only its entry.
        shadowOf(app().getPackageManager()).installPackage(amap);
        click(map, R.id.go_where);
        PopupWindow popup = shadowOf((Application) app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        assertEquals(View.VISIBLE, content.findViewById(R.id.gaode_map).getVisibility());
        assertEquals(View.GONE, content.findViewById(R.id.baidu_map).getVisibility());
        content.findViewById(R.id.gaode_map).performClick();
        String uri = shadowOf(map).getNextStartedActivity().getData().toString();
        // The navigation URI carries the second printer's coordinates as lat and lon.
        assertTrue(uri, uri.startsWith("androidamap://navi?") && uri.contains("lat=39.9135&lon=116.4093"));
    }

    // ---- photo printing ----

    @Test
    public void templatePickerOpensTheCameraForEachTemplate() throws Exception {
        XPhotoprintActivity picker = open(R.id.home_photoprint);
        // The order matters: button i must start the camera with phototype i + 1, so the first is
        // 1 and the last 4.
        int[] buttons = {R.id.xphotoprint_a4, R.id.xphotoprint_sfz, R.id.xphotoprint_qyzj, R.id.xphotoprint_fp};
        for (int i = 0; i < buttons.length; i++) {
            click(picker, buttons[i]);
            Intent camera = shadowOf(picker).getNextStartedActivity();
            assertEquals(Xidentityphotograph.class.getName(), camera.getComponent().getClassName());
            assertEquals(i + 1, camera.getIntExtra("phototype", 0));
        }
        click(picker, R.id.xphotoprint_ggmb);
        // This template is not built yet and only shows a toast.
        assertEquals("功能待开发", lastToast());
        ShadowBuild.setModel("BLN-AL10"); // these models use the system camera
        click(picker, R.id.xphotoprint_fp);
        assertEquals(HuaWeiCamearActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cameraShotsAreKeptAsPagesUpToTwelve() throws Exception {
        HuaWeiCamearActivity camera = camera(R.id.xphotoprint_a4);
        for (int i = 0; i < 12; i++) {
            shoot(camera, i % 2 == 0 ? RED : GREEN);
        }
        // hw_zs counts the pages shot so far.
        assertEquals("12", text(camera, R.id.hw_zs));
        // Shots are numbered from 1: origina1 is the first (red) shot and origina12 the twelfth,
        // which is green because i = 11 is odd.
        assertColour(RED, centre(decode("origina1.jpg")), 40);
        assertColour(GREEN, centre(decode("origina12.jpg")), 40);
        // A thirteenth capture is refused before any camera intent is sent.
        click(camera, R.id.hw_capture);
        assertEquals("亲！超出打印数量，请先生成订单", lastToast());
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void idCardFrontThenBackWithWatermarkMakesOnePage() throws Exception {
        HuaWeiCamearActivity camera = camera(R.id.xphotoprint_sfz);
        XWatermarkImg front = idSide(camera, photo(RED, 800, 600));
        assertEquals("修改身份证正面", text(front, R.id.sy_text_title));
        // Kept so the empty-watermark case can be shown to leave the file byte for byte unchanged.
        byte[] cropped = Files.readAllBytes(img("zms.jpg").toPath());
        watermark(front, "");
        assertEquals("啥都没填呢", lastToast());
        assertArrayEquals(cropped, Files.readAllBytes(img("zms.jpg").toPath()));
        Bitmap before = decode("zms.jpg");
        watermark(front, "仅供打印");
        // More than 1% of sampled pixels must differ, so the text was really drawn onto zms.jpg.
        assertTrue(changed(before, decode("zms.jpg")) > 0.01);
        click(front, R.id.sy_text_bc);
        // Result code 2 means the front is done; handing it to the camera makes it ask for the
        // back.
        assertEquals(2, shadowOf(front).getResultCode());
        shadowOf(camera).receiveResult(front.getIntent(), 2, null);
        assertEquals("拍摄身份证反面", text(camera, R.id.hw_title));

        XWatermarkImg back = idSide(camera, photo(BLUE, 800, 600));
        // zfm 2 marks this watermark screen as the back side.
        assertEquals(2, back.getIntent().getIntExtra("zfm", 0));
        click(back, R.id.sy_text_bc);
        // Result code 3 means both sides are done, and the back screen starts the grid of finished
        // pages.
        assertEquals(3, shadowOf(back).getResultCode());
        XIdentityActivity grid = follow(back);
        assertEquals("身份证", text(grid, R.id.xidentit_title));
        // The grid gets the joined page scan.jpg as the first entry of its "files" list.
        assertEquals(img("scan.jpg"), ((List<?>) grid.getIntent().getSerializableExtra("files")).get(0));
        Bitmap page = decode("scan.jpg");
        assertColour(RED, page.getPixel(620, 438), 60); // front on the upper half
        assertColour(BLUE, page.getPixel(620, 1315), 60); // back on the lower half
        // The single-side image is removed once the page is made.
        assertFalse(img("zms.jpg").exists());
        shadowOf(camera).receiveResult(back.getIntent(), 3, null);
        // Passing code 3 back closes the camera as well.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void galleryPictureInsteadOfTheCamera() throws Exception {
        // A PNG in the public pictures directory, so the gallery picker can list it.
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "card.png");
        save(photo(GREEN, 800, 600), picked);
        XPhotoprintActivity picker = open(R.id.home_photoprint);
        click(picker, R.id.xphotoprint_sfz);
        Xidentityphotograph camera = follow(picker);
        click(camera, R.id.map_deopt);
        Intent pick = shadowOf(camera).getNextStartedActivity();
        Activity gallery = launch(pick);
        // The picker's grid is found by walking the view tree; the cell whose item path equals the
        // saved file is selected.
        GridView cells = (GridView) find(gallery.getWindow().getDecorView(), v -> v instanceof GridView);
        for (int i = 0; i < cells.getAdapter().getCount(); i++) {
            if (((Item) cells.getAdapter().getItem(i)).path.equals(picked.getPath())) {
                cells.performItemClick(null, i, i);
            }
        }
        // The confirm button shows one of one selected.
        find(gallery.getWindow().getDecorView(), v -> v instanceof TextView && "确定(1/1)".contentEquals(((TextView) v).getText())).performClick();
        // The picker's result is handed back to the camera screen as if the system delivered it.
        shadowOf(camera).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Intent side = shadowOf(camera).getNextStartedActivity();
        assertEquals(XWatermarkImg.class.getName(), side.getComponent().getClassName());
        // The picked file's path reaches the watermark screen in the "data" extra.
        assertEquals(picked.getPath(), side.getStringExtra("data"));
        launch(side);
        Bitmap front = decode("zms.jpg");
        // The card spans w/5 to 4w/5, so on an 800 px photo it is 640 - 160 = 480 px wide.
        assertEquals(480, front.getWidth(), 10); // the card found on the plain paper
        assertColour(GREEN, centre(front), 40);
    }

    @Test
    public void reviewReorderAndDeletePhotos() throws Exception {
        HuaWeiCamearActivity camera = camera(R.id.xphotoprint_a4);
        shoot(camera, RED);
        shoot(camera, GREEN);
        shoot(camera, BLUE);
        XCrop3 review = review(camera);
        MoveGridView grid = review.findViewById(R.id.gridview);
        // One cell per shot.
        assertEquals(3, grid.getChildCount());
        drag(grid, 0, centreOf(grid.getChildAt(2))); // red moves to the end
        assertEquals(Arrays.asList(GREEN, BLUE, RED), colours(grid));
        drag(grid, 1, new float[]{grid.getWidth() / 2f, -40}); // blue dropped on the delete zone
        assertEquals(Arrays.asList(GREEN, RED), colours(grid));
        // The deleted blue photo was the second shot, so only origina2 goes; the others keep their
        // numbers.
        assertFalse(img("origina2.jpg").exists());
        assertTrue(img("origina1.jpg").exists() && img("origina3.jpg").exists());
        // Tapping a cell opens the xq detail view.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(View.VISIBLE, review.findViewById(R.id.xq).getVisibility());

        Orders.Order order = upload(review); // the photos shown, in the order shown
        // The newest server document is the one this order refers to.
        Documents.Doc doc = server.documents.all.get(server.documents.all.size() - 1);
        assertEquals(order.fileId, doc.id);
        assertEquals(2, doc.sourceUrls.size());
        // Uploaded in the order shown after the drag: green first, then red.
        assertColour(GREEN, centre(download(doc.sourceUrls.get(0))), 40);
        assertColour(RED, centre(download(doc.sourceUrls.get(1))), 40);
    }

    @Test
    public void backFromReviewToShootMore() throws Exception {
        HuaWeiCamearActivity camera = camera(R.id.xphotoprint_a4);
        shoot(camera, RED);
        shoot(camera, GREEN);
        XCrop3 review = review(camera);
        MoveGridView grid = review.findViewById(R.id.gridview);
        // Deletes one of the two photos by dropping it above the grid.
        drag(grid, 0, new float[]{grid.getWidth() / 2f, -40});
        click(review, R.id.addnewphoto);
        assertTrue(review.isFinishing());
        // The camera's counter reflects the deletion made in review.
        assertEquals("1", text(camera, R.id.hw_zs));
        shoot(camera, BLUE);
        // The next shot is numbered from the count, so it becomes origina2.
        assertColour(BLUE, centre(decode("origina2.jpg")), 40);
    }

    @Test
    public void discardAllPhotos() throws Exception {
        HuaWeiCamearActivity camera = camera(R.id.xphotoprint_a4);
        shoot(camera, RED);
        XCrop3 review = review(camera);
        click(review, R.id.id_fh);
        // Confirming the dialog drops every photo and leaves review.
        clickInDialog("确定");
        assertTrue(review.isFinishing());
        // The camera's counter is back to zero.
        assertEquals("0", text(camera, R.id.hw_zs));
    }

    @Test
    public void uploadPhotosMakesAnUnpaidOrder() throws Exception {
        HuaWeiCamearActivity camera = camera(R.id.xphotoprint_a4);
        shoot(camera, RED);
        shoot(camera, GREEN);
        click(camera, R.id.hw_photo);
        // The user leaves the review for the home screen, then brings it back to the front
        XCrop3 review = Robolectric.buildActivity(XCrop3.class, shadowOf(camera).getNextStartedActivity())
                .setup().pause().stop().restart().resume().get();
        // Without layout the grid creates no cells to count.
        layout(review);
        // Both photos survive the screen being stopped and restarted.
        assertEquals(2, ((GridView) review.findViewById(R.id.gridview)).getAdapter().getCount());
        Orders.Order order = upload(review);
        // One page per photo; state 0 is the unpaid order.
        assertEquals(2, order.totalPage);
        assertEquals(0, order.state);
        // Local shots are deleted once uploaded.
        assertFalse(img("origina1.jpg").exists());
        assertEquals("kong", EventBus.getDefault().getStickyEvent(MessageEvent.class).getMessage());
    }

    @Test
    public void invoiceShotIsPutOnThePageBeforeReview() throws Exception {
        HuaWeiCamearActivity camera = camera(R.id.xphotoprint_fp);
        shoot(camera, RED);
        MoveGridView grid = review(camera).findViewById(R.id.gridview);
        assertColour(RED, centre((Bitmap) grid.getAdapter().getItem(0)), 40); // the photo, not an empty page
    }

    @Test
    public void cropByHandKeepsTheChosenRectangle() throws Exception {
        Bitmap picture = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        canvas.drawRect(20, 20, 60, 60, paint); // a mark outside the box, taken in by the automatic crop
        paint.setColor(RED);
        canvas.drawRect(80, 220, 920, 780, paint); // the default box: 80 px sides, (1000-160)/3*2 high, centred
        paint.setColor(GREEN);
        // A 100 px green square in the top-left corner of the default box, to show where the
        // manual crop starts.
        canvas.drawRect(80, 220, 180, 320, paint);
        HuaWeiCamearActivity camera = camera(R.id.xphotoprint_sfz);
        XWatermarkImg front = idSide(camera, picture);
        // The automatic crop reaches from the mark at x = 20 to the red edge at 920, so it is 900
        // px wide.
        assertEquals(900, decode("zms.jpg").getWidth(), 10);
        // cx_cj opens the manual crop screen for this side.
        click(front, R.id.cx_cj);
        Intent cropIntent = shadowOf(front).getNextStartedActivity();
        XCrop crop = launch(cropIntent);
        // sdbtn_cz then sdbtn_ok saves the default box; the sizes below match it: 920 - 80 = 840
        // wide and 780 - 220 = 560 high.
        click(crop, R.id.sdbtn_cz);
        click(crop, R.id.sdbtn_ok);
        assertEquals(3, shadowOf(crop).getResultCode());
        Bitmap cut = decode("zms.jpg");
        assertEquals(840, cut.getWidth(), 2);
        assertEquals(560, cut.getHeight(), 2);
        // (40, 40) in the cut is (120, 260) in the picture, inside the green square.
        assertColour(GREEN, cut.getPixel(40, 40), 40);
        // (420, 280) in the cut is (500, 500) in the picture, the red middle.
        assertColour(RED, cut.getPixel(420, 280), 40);
        // (830, 550) is (910, 770) in the picture, close to the red edge, hence the looser
        // tolerance.
        assertColour(RED, cut.getPixel(830, 550), 60);
        // Handing result 3 back makes the watermark screen show the new crop.
        shadowOf(front).receiveResult(cropIntent, 3, null);
        assertNotNull(((ImageView) front.findViewById(R.id.zd_jq_img)).getDrawable());
    }

    @Test
    public void gridUploadOpensTheOrderFormAndTheMapStillWorks() throws Exception {
        HuaWeiCamearActivity camera = camera(R.id.xphotoprint_sfz);
        XWatermarkImg front = idSide(camera, photo(RED, 800, 600));
        click(front, R.id.sy_text_bc);
        shadowOf(camera).receiveResult(front.getIntent(), 2, null);
        XWatermarkImg back = idSide(camera, photo(BLUE, 800, 600));
        click(back, R.id.sy_text_bc);
        Orders.Order order = upload(follow(back));
        // The two sides make a single page.
        assertEquals(1, order.totalPage);
        // The joined page is deleted after upload.
        assertFalse(img("scan.jpg").exists());
        // This path posts "w" as the sticky event, where photo review posts "kong".
        assertEquals("w", EventBus.getDefault().getStickyEvent(MessageEvent.class).getMessage());
        NewMapActivity map = openAgain(R.id.home_newmap); // gets the sticky "w" before its printers load
        settle();
        assertEquals(3, map(map).getMapScreenMarkers().size());
        // The map still loads its printers, and the panel stays closed.
        assertEquals(View.GONE, map.findViewById(R.id.dyj_xq).getVisibility());
    }

    @Test
    public void idCardScreenJoinsTwoShotsAndUploads() throws Exception {
        HuaWeiCamearActivity camera = camera(R.id.xphotoprint_a4);
        shoot(camera, RED);
        shoot(camera, BLUE);
        // Opening the ID card screen writes scan.jpg from the two shots, the first on top.
        IdCardActivity idCard = openAgain(R.id.home_idcard);
        Bitmap page = decode("scan.jpg");
        assertColour(RED, page.getPixel(620, 438), 60);
        assertColour(BLUE, page.getPixel(620, 1315), 60);
        click(idCard, R.id.upload_img);
        clickInDialog("个人打印");
        settle();
        Intent form = shadowOf(idCard).getNextStartedActivity();
        assertEquals(XSetuptheformActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(1, order(form.getStringExtra("orderid")).totalPage);
        // The joined page is deleted once the order exists.
        assertFalse(img("scan.jpg").exists());
    }

    // ---- local photo files ----

    @Test
    public void localPhotoFilesListRenameDelete() throws Exception {
        // The file list shows the app's files/files directory: one folder and two photos.
        File root = new File(app().getFilesDir(), "files");
        File dir = new File(root, "旅行");
        dir.mkdirs();
        save(photo(RED, 200, 100), new File(root, "a.jpg"));
        save(photo(BLUE, 200, 100), new File(root, "b.jpg"));
        PhotoFileActivity files = open(R.id.home_photofile);
        layout(files);
        RecyclerView list = files.findViewById(R.id.photo_list);
        String shown = screenText(files);
        // Folders are listed before photos.
        assertTrue(shown, shown.contains("旅行") && shown.indexOf("旅行") < shown.indexOf("a.jpg") && shown.indexOf("旅行") < shown.indexOf("b.jpg"));
        // Renaming needs no typed input; the file gets a fixed new name.
        swipeMenu(files, list, row(list, "a.jpg"), 1); // rename
        assertFalse(new File(root, "a.jpg").exists());
        assertTrue(new File(root, "啦啦啦重命名的文件2").exists());
        // The row is looked up by name again because positions change after each rename or delete.
        swipeMenu(files, list, row(list, "啦啦啦重命名的文件2"), 2); // the renamed photo can be deleted
        assertFalse(new File(root, "啦啦啦重命名的文件2").exists());
        swipeMenu(files, list, row(list, "b.jpg"), 2); // delete
        assertFalse(new File(root, "b.jpg").exists());
        assertFalse(screenText(files).contains("b.jpg"));
        // A folder is deleted from its menu popup, not by swiping.
        list.findViewHolderForAdapterPosition(row(list, "旅行")).itemView.findViewById(R.id.menu).performClick();
        shadowOf((Application) app()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_delete).performClick();
        assertEquals("删除成功", lastToast());
        assertFalse(dir.exists());
    }

    @Test
    public void newPhotoFromTheFileList() throws Exception {
        PhotoFileActivity files = open(R.id.home_photofile);
        click(files, R.id.photography);
        PhotoGraphActivity photo = follow(files);
        Intent capture = shadowOf(photo).getNextStartedActivity();
        // The photo screen asks the system camera straight away.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        feed(capture, photo(RED, 800, 600));
        shadowOf(photo).receiveResult(capture, Activity.RESULT_OK, new Intent());
        assertEquals("照片已保存", lastToast());
        assertTrue(photo.isFinishing());
        // Only names with the IMG_ prefix and .jpg suffix count, so exactly one new photo must be
        // in the folder.
        File[] kept = new File(app().getFilesDir(), "files").listFiles((d, name) -> name.startsWith("IMG_") && name.endsWith(".jpg"));
        assertEquals(1, kept.length);
        assertColour(RED, centre(BitmapFactory.decodeFile(kept[0].getPath())), 40);
    }

    @Test
    public void calendarScreenFromMyDocuments() throws Exception {
        Activity documents = open(R.id.home_mydoc);
        settle();
        click(documents, R.id.mydoc_rl_sousuo);
        // The search button of the documents screen opens the calendar screen.
        assertTrue(follow(documents) instanceof XCalendarActivity);
    }

    // ---- helpers ----

    private static <T extends Activity> T open(int button) throws Exception {
        // T is inferred from the caller's variable, so a different screen being started fails with
        // ClassCastException where the result is assigned.
        Activity home = home();
        click(home, button);
        return follow(home);
    }

    /** From the start again, the same user signed in. */
    private static <T extends Activity> T openAgain(int button) throws Exception {
        Activity home = startApp();
        click(home, button);
        return follow(home);
    }

    private static NewMapActivity newMap() throws Exception {
        NewMapActivity map = open(R.id.home_newmap);
        // Lets the printers load, so markers exist when the caller reads them.
        settle();
        return map;
    }

    private static AMap map(Activity activity) {
        // Each map screen keeps its map in the view with id map.
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080×1920 size, measured exactly, so lists create their rows and child positions
        // used by centreOf and drag are real.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static HuaWeiCamearActivity camera(int template) throws Exception {
        // Set before the click so the template opens HuaWeiCamearActivity instead of
        // Xidentityphotograph.
        ShadowBuild.setModel("BLN-AL10");
        XPhotoprintActivity picker = open(R.id.home_photoprint);
        click(picker, template);
        return follow(picker);
    }

    /** A photo: a coloured card in the middle of plain light-grey paper. */
    private static Bitmap photo(int colour, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 235, 235));
        Paint paint = new Paint();
        paint.setColor(colour);
        // The card covers the middle three fifths across and half the height: for 800×600 that is
        // 160..640 by 150..450, so the centre (400, 300) is always card colour.
        canvas.drawRect(w / 5f, h / 4f, w * 4 / 5f, h * 3 / 4f, paint);
        return bitmap;
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        // Creates the parent directories first.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG only for ".png" names; any other name gets JPEG at quality 95.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** What the system camera does: writes the picture where the app asked (EXTRA_OUTPUT). */
    private static void feed(Intent capture, Bitmap picture) throws Exception {
        // The app's output URI is written through the content resolver, where the real camera
        // would write.
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream stream = app().getContentResolver().openOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, stream);
        }
    }

    private static void shoot(Activity camera, int colour) throws Exception {
        // Every plain shot is an 800×600 card photo.
        shoot(camera, photo(colour, 800, 600));
    }

    private static void shoot(Activity camera, Bitmap picture) throws Exception {
        click(camera, R.id.hw_capture);
        Intent capture = shadowOf(camera).getNextStartedActivity();
        // Each capture must ask the system camera for an image.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        feed(capture, picture);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent());
        // Runs posted work so the shot is stored before the next step reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shoots one ID side; the compressed shot opens the side's crop and watermark screen. */
    private static XWatermarkImg idSide(HuaWeiCamearActivity camera, Bitmap picture) throws Exception {
        shoot(camera, picture);
        // The watermark screen may start only after the shot has been processed, later than the
        // result itself. The helper therefore polls; peek leaves the intent in place for follow to
        // take.
        waitFor(() -> {
            Intent next = shadowOf((Application) app()).peekNextStartedActivity();
            return next != null && XWatermarkImg.class.getName().equals(next.getComponent().getClassName());
        });
        return follow(camera);
    }

    private static void watermark(XWatermarkImg side, String words) {
        click(side, R.id.tj_sy);
        EditText field = ShadowDialog.getLatestDialog().findViewById(R.id.etName);
        // Replaces the whole field, so an empty string leaves it blank.
        field.getText().replace(0, field.getText().length(), words);
        clickInDialog("完成");
    }

    private static XCrop3 review(HuaWeiCamearActivity camera) throws Exception {
        click(camera, R.id.hw_photo);
        XCrop3 review = follow(camera);
        // The grid needs a layout before cells can be dragged or read.
        layout(review);
        return review;
    }

    private static Orders.Order upload(Activity screen) throws Exception {
        // The review screen uploads with id_bc, the grid of ID pages with xidentit_bt_qr.
        click(screen, screen instanceof XCrop3 ? R.id.id_bc : R.id.xidentit_bt_qr);
        // Picks personal printing in the choice dialog.
        clickInDialog("个人打印");
        settle();
        Intent form = shadowOf(screen).getNextStartedActivity();
        assertEquals(XSetuptheformActivity.class.getName(), form.getComponent().getClassName());
        // After uploading, the screen closes itself and opens the order form.
        assertTrue(screen.isFinishing());
        return order(form.getStringExtra("orderid"));
    }

    private static Orders.Order order(String id) {
        for (Orders.Order order : server.orders.all) {
            if (order.id.equals(id)) {
                // The order must belong to the signed-in user's token, or to an empty token if
                // none is stored.
                assertEquals(user().getString("token", ""), order.user.token);
                return order;
            }
        }
        // Fails the test when no server order has the id.
        throw new AssertionError("no order " + id);
    }

    /** Long press on a cell, move the finger to (x, y) and lift it. */
    private static void drag(MoveGridView grid, int position, float[] to) {
        View cell = grid.getChildAt(position);
        float[] from = centreOf(cell);
        long t = SystemClock.uptimeMillis();
        // Down on the cell's centre, in grid coordinates.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // The long-press listener is called directly, so the drag starts without waiting for the
        // long-press timeout.
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, position, position);
        // The move and the lift carry later times than the down.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_MOVE, to[0], to[1], 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, to[0], to[1], 0));
        // Measures and lays out the grid again so its cells follow the adapter's new order.
        grid.measure(View.MeasureSpec.makeMeasureSpec(grid.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(grid.getHeight(), View.MeasureSpec.EXACTLY));
        grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float[] centreOf(View view) {
        // Centre in the parent's coordinates, as touch events on the grid need.
        return new float[]{(view.getLeft() + view.getRight()) / 2f, (view.getTop() + view.getBottom()) / 2f};
    }

    private static List<Integer> colours(GridView grid) {
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            int colour = centre((Bitmap) grid.getAdapter().getItem(i));
            for (int c : new int[]{RED, GREEN, BLUE}) {
                // Snaps a centre within 60 of a test colour to that exact value; any other colour
                // stays raw and fails the list comparison with its real value. A snapped colour
                // cannot move again, because the colours are at least 320 apart.
                colour = distance(c, colour) < 60 ? c : colour;
            }
            out.add(colour);
        }
        return out;
    }

    private static int distance(int a, int b) {
        // Sum of absolute RGB differences, 0 to 765; alpha is ignored.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
    }

    private static void assertColour(int expected, int actual, int tolerance) {
        // The message shows both colours as RGB hex without alpha.
        assertTrue(String.format("expected #%06X but was #%06X", expected & 0xFFFFFF, actual & 0xFFFFFF), distance(expected, actual) <= tolerance);
    }

    /** The share of pixels (every other row and column) that changed visibly. */
    private static double changed(Bitmap a, Bitmap b) {
        int differ = 0;
        for (int y = 0; y < a.getHeight(); y += 2) {
            for (int x = 0; x < a.getWidth(); x += 2) {
                differ += distance(a.getPixel(x, y), b.getPixel(x, y)) > 30 ? 1 : 0;
            }
        }
        // About a quarter of the pixels are sampled, so the count is multiplied by 4. For 800×600,
        // 400×300 = 120000 samples; a share above 0.01 means more than 1200 changed.
        return differ * 4.0 / (a.getWidth() * a.getHeight());
    }

    private static File img(String name) {
        // Every shot, side and page lives under the app's external "img" directory.
        return new File(app().getExternalFilesDir("img"), name);
    }

    private static Bitmap decode(String name) {
        return BitmapFactory.decodeFile(img(name).getPath());
    }

    private static Bitmap download(String path) throws Exception {
        // Document paths are relative to the stub server's base URL.
        try (InputStream in = new URL(server.base() + path).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Depth-first search in pre-order: the view itself, then each child in order. Returns the
     * first match, or null when none matches.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only rows that have a view holder, that is rows laid out, are searched.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && find(holder.itemView, v -> v instanceof TextView && name.contentEquals(((TextView) v).getText())) != null) {
                return i;
            }
        }
        // Fails the test when no laid-out row shows the name.
        throw new AssertionError("no row " + name);
    }

    /** Swipes the row open and taps its right menu item (0 print, 1 rename, 2 delete). */
    private static void swipeMenu(Activity activity, RecyclerView list, int position, int item) {
        SwipeMenuLayout row = (SwipeMenuLayout) find(list.findViewHolderForAdapterPosition(position).itemView, v -> v instanceof SwipeMenuLayout);
        // Opens the right menu with zero duration, and computeScroll applies it at once.
        row.smoothOpenRightMenu(0);
        row.computeScroll();
        ((ViewGroup) find(row, v -> v instanceof SwipeMenuView && ((ViewGroup) v).getChildCount() > 0)).getChildAt(item).performClick();
        // Lays out again so the list shows the rename or delete before the next lookup.
        layout(activity);
    }
}
