/*
 * Drives the app's document screens under Robolectric and checks the results both on screen and in
 * the in-process `server` fake's `documents` and `orders` lists. `upload` seeds the signed-in
 * user's files over HTTP, and `doc`, `last` and `lastOrder` read the fake's state back. The view
 * helpers measure and lay out a list so its rows exist, then walk view trees to read row texts or
 * to find the view that holds a row's click listener. `tap` and `longPress` then run queued
 * main-looper work. Most tests upload first, open a screen from the home activity, act through
 * rows, dialogs and popups, and assert on the fake and the next started intent.
 */
package com.xp.xprinting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jmf.addsubutils.AddSubUtils;
import com.xp.xprinting.activity.FolderActivity;
import com.xp.xprinting.activity.FolderchildActivity;
import com.xp.xprinting.activity.IdCardActivity;
import com.xp.xprinting.activity.NewMapActivity;
import com.xp.xprinting.activity.NewShowimgActivity;
import com.xp.xprinting.activity.PayActivity;
import com.xp.xprinting.activity.PhotoFileActivity;
import com.xp.xprinting.activity.WaitPrintActivity;
import com.xp.xprinting.activity.WhoopsDishActivity;
import com.xp.xprinting.activity.XFilesearchActivity;
import com.xp.xprinting.activity.XMapActivity;
import com.xp.xprinting.activity.XMyDocumentsActivity;
import com.xp.xprinting.activity.XNewMyDOCActivity;
import com.xp.xprinting.activity.XNnwMyDOCSearchActivity;
import com.xp.xprinting.activity.XPhotoprintActivity;
import com.xp.xprinting.activity.XPrintpreviewActivity;
import com.xp.xprinting.activity.XSetuptheformActivity;
import com.xp.xprinting.activity.XUploadModeActivity;
import com.xp.xprinting.activity.XWeiQQxfile;
import com.xp.xprinting.activity.XxHomeActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultLoadMoreView;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import printservice.Documents;
import printservice.Orders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, documents and folders, search, print again, several as one order, uploads, print options. */
public class DocumentsTest extends AppTestBase {
    /**
     * Encodes a freshly created 40 by 30 RGB `BufferedImage`, whose pixels are all black, as PNG
     * bytes. Every call returns the same bytes, and any image decoder can read them.
     */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private static File write(File dir, String name, byte[] content) throws Exception {
        // Creates the folder and any missing parents, so tests can put files into public storage
        // folders that may not exist yet. The `mkdirs` result is ignored; if the folder cannot be
        // made, `Files.write` throws. An existing file of the same name is overwritten.
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), content).toFile();
    }

    /** The signed-in user's file sent from another device (images as a photo order, the rest as a document). */
    private static Documents.Doc upload(String name, byte[] content) throws Exception {
        // Only a ".png" suffix counts as an image. For example "a.png" goes as part `file_0` to
        // `ImgTransCoding`, while "报告.pdf", or even a ".jpg" name, goes as part `file` to
        // `DocTransCoding`.
        boolean image = name.endsWith(".png");
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart(image ? "file_0" : "file",
                name, RequestBody.create(MediaType.parse("application/octet-stream"), content)).build();
        // `execute` is synchronous, so the fake has stored the document before `last()` reads it.
        // The token comes from the `user()` preferences and is empty if none is stored. The
        // response is closed without checking its status.
        new OkHttpClient().newCall(new Request.Builder().url(server.base() + "/api/FileOrder/" + (image ? "Img" : "Doc") + "TransCoding")
                .header("token", user().getString("token", "")).post(body).build()).execute().close();
        // Assumes the fake appends each new document at the end of `documents.all`. The result is
        // that last entry, whoever owns it.
        return last();
    }

    /**
     * Throws `IndexOutOfBoundsException` on an empty list, because the index becomes -1.
     */
    private static Documents.Doc last() {
        return server.documents.all.get(server.documents.all.size() - 1);
    }

    /**
     * Same rule as `last()`: the newest order is taken to be the final entry, and an empty list
     * throws.
     */
    private static Orders.Order lastOrder() {
        return server.orders.all.get(server.orders.all.size() - 1);
    }

    /** The signed-in user's document or folder of this name on the print service, or null. */
    private static Documents.Doc doc(String name) {
        // Returns the first match in list order, so a repeated name gives the earlier item. Tests
        // treat null as "deleted on the server".
        for (Documents.Doc doc : server.documents.all) {
            // The owner is compared by reference with the account found for the stored phone
            // number, so only that exact account object matches.
            if (doc.name.equals(name) && doc.user == server.accounts.byPhone(user().getString("username", ""))) {
                return doc;
            }
        }
        return null;
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        // Measures and lays out at an exact 1080 by 1920 so the list binds child views for the
        // rows that fit before they are read. Each call lays out again, which picks up adapter
        // changes made since the last call.
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The texts of the list's rows, in order. */
    private static List<String> rows(Activity activity, int id) {
        // Counts only rows laid out within the 1920-pixel height, so a long list yields just its
        // visible part.
        RecyclerView list = laidOut(activity, id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows with no text are dropped, and so is the load-more footer, so `size()` counts
            // data rows only.
            if (!text(list.getChildAt(i)).isEmpty() && !(list.getChildAt(i) instanceof DefaultLoadMoreView)) {
                rows.add(text(list.getChildAt(i)));
            }
        }
        return rows;
    }

    /** The view of the row showing this text that the list's click listeners are on. */
    private static View row(Activity activity, int id, String shown) {
        // Returns the first matching row in child order. On failure the error lists the visible
        // row texts to show what was there.
        RecyclerView list = laidOut(activity, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = listening(list.getChildAt(i), shown);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no row " + shown + " in " + rows(activity, id));
    }

    private static View listening(View view, String shown) {
        // Returns a view only if its text contains `shown` and it has a click listener or is
        // long-clickable. A matching view without either is searched further down. For example, if
        // the listener is on an inner layout rather than the row root, that inner layout is
        // returned; a matching leaf `TextView` with no listener gives null.
        if (!text(view).contains(shown) || view.hasOnClickListeners() || view.isLongClickable()) {
            return text(view).contains(shown) ? view : null;
        }
        View found = null;
        // Stops at the first child that yields a view. The `instanceof` check in the loop
        // condition skips leaf views entirely.
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = listening(((ViewGroup) view).getChildAt(i), shown);
        }
        return found;
    }

    /** Swipes the row open and presses its menu item with this label. */
    private static void swipeMenu(Activity activity, int id, String shown, String label) {
        // Acts on every row whose text contains `shown`, not only the first. The cast requires
        // each such row root to be a `SwipeMenuLayout`.
        RecyclerView list = laidOut(activity, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(shown)) {
                SwipeMenuLayout layout = (SwipeMenuLayout) list.getChildAt(i);
                // Opens the right menu with 0 as the duration. `computeScroll` is then called once
                // so the scroll step runs now, instead of on a later frame that a test never
                // draws.
                layout.smoothOpenRightMenu(0);
                layout.computeScroll();
                // Taps the label's parent, which is the menu item container, instead of the label
                // itself. The label is matched by prefix through `find`.
                tap((View) find(layout, TextView.class, label).getParent());
            }
        }
    }

    /** The list, 600 pixels high and scrolled to its end, is pulled a little by the user: the load-more footer waits for a tap. */
    private static void pullAtEnd(RecyclerView list) {
        // Two passes, because each `scrollToPosition` only takes effect at the next layout. The
        // second measure and layout therefore settles the 600-pixel list at its last item.
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 600);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        }
        // Builds one gesture: down at y 100, then five moves of 10 pixels at 50 ms steps reaching
        // y 150, then up at 1000 ms. Idling the main looper afterwards runs whatever the gesture
        // posted.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 100, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 500, 100 + i * 10, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 500, 150, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View view) {
        // Any `TextView` subclass, such as `EditText` or `Button`, gives its own text and its
        // children are not read.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // For a `ViewGroup`, non-empty child texts are joined with single spaces in child order,
        // and other views give an empty string. For example, children with texts "a.png", "" and
        // "2" give "a.png 2". A null view also gives "", so `shown` on an id that is not found
        // returns "" rather than throwing.
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String part = text(((ViewGroup) view).getChildAt(i));
            out.append(out.length() > 0 && !part.isEmpty() ? " " : "").append(part);
        }
        return out.toString();
    }

    private static String shown(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Searches depth-first in pre-order and returns the first match. With a non-null `text`,
        // the match is by prefix: "确定" also matches a label that starts with "确定". In that case
        // `type` must be a `TextView` subclass, or the cast throws.
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().startsWith(text))) {
            return type.cast(view);
        }
        T found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), type, text);
        }
        return found;
    }

    private static void tap(View view) {
        // `performClick` calls the listener synchronously. Idling then runs the work it posted to
        // the main looper before the test asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void longPress(View view) {
        // Same sequence as `tap`, for long-click listeners.
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View popup() {
        // Reads the latest popup window the application has shown; if none has been shown, this
        // throws on the null.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static boolean dialogShows(String text) {
        // Only the most recent dialog is checked. It must still be showing and contain a
        // `TextView` whose text starts with `text`.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), TextView.class, text) != null;
    }

    /** The "Me" tab's my documents (documents and folders). */
    private static XNewMyDOCActivity myDocs(XxHomeActivity home) throws Exception {
        // Selects the tab button first, then opens `my_word` through `fromHome`.
        click(home, R.id.xhome_dh_wd);
        return fromHome(home, R.id.my_word);
    }

    private static <T extends Activity> T fromHome(XxHomeActivity home, int button) throws Exception {
        // `T` is inferred from the caller's assignment, so a wrong target type shows up as a
        // `ClassCastException` at the call site.
        click(home, button);
        T screen = follow(home);
        settle();
        return screen;
    }

    private static void newFolder(XNewMyDOCActivity docs, String name) throws Exception {
        // Opens the new-folder input, types the name, confirms, then settles so the created folder
        // is on the server and in the list.
        click(docs, R.id.new_folder);
        type(docs, R.id.new_name, name);
        click(docs, R.id.accomplish);
        settle();
    }

    /** The print options form opened from this screen; returns its order id. */
    private static String formOrder(Activity from) {
        // `getNextStartedActivity` removes the recorded intent, so each started screen can be read
        // only once. The target is checked to be the options form before the order id is read.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(XSetuptheformActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("orderid");
    }

    @Test
    public void homeTabOpensEachPrintingScreen() throws Exception {
        // `buttons[i]` must open `screens[i]`, so both arrays need the same length and order. Each
        // started intent is consumed right after its click, so the next assertion only sees the
        // next start.
        XxHomeActivity home = home();
        int[] buttons = {R.id.home_upload, R.id.home_photoprint, R.id.home_mydoc, R.id.home_waitprint, R.id.home_whoops,
                R.id.home_photofile, R.id.home_idcard, R.id.home_map, R.id.home_newmap};
        Class<?>[] screens = {XUploadModeActivity.class, XPhotoprintActivity.class, XMyDocumentsActivity.class,
                WaitPrintActivity.class, WhoopsDishActivity.class, PhotoFileActivity.class, IdCardActivity.class,
                XMapActivity.class, NewMapActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myDocumentsListsPreviewsAndDeletesUploads() throws Exception {
        XxHomeActivity home = home();
        // Uploaded in the order pdf, a, b; the list shows them newest first, so "b.png" is row 0
        // and "报告.pdf" is row 2.
        upload("报告.pdf", pdf(2));
        upload("a.png", png());
        upload("b.png", png());
        XMyDocumentsActivity docs = fromHome(home, R.id.home_mydoc);
        List<String> listed = rows(docs, R.id.mydoc_rv);
        assertEquals(3, listed.size());
        assertTrue(listed.get(0).contains("b.png") && listed.get(2).contains("报告.pdf"));

        // Tapping an image row opens the preview with the server's `sourceUrls`. A single picture
        // shows as page 1 of 1 under its own name.
        tap(row(docs, R.id.mydoc_rv, "a.png"));
        XPrintpreviewActivity preview = follow(docs);
        assertEquals(doc("a.png").sourceUrls, preview.getIntent().getStringArrayListExtra("previewImgArr"));
        assertEquals("1", shown(preview, R.id.x_dyyl_dqy));
        assertEquals("1", shown(preview, R.id.x_dyyl_zy));
        assertEquals("a.png", shown(preview, R.id.text23));

        // Deleting through the swipe menu needs the dialog confirmation. After settling, the
        // document is gone from the server and the list shows the remaining 2 rows.
        swipeMenu(docs, R.id.mydoc_rv, "报告.pdf", "删除");
        clickInDialog("确定");
        settle();
        assertNull(doc("报告.pdf"));
        assertEquals(2, rows(docs, R.id.mydoc_rv).size());
    }

    @Test
    public void meTabOpensPdfAfterDownloadingIt() throws Exception {
        XxHomeActivity home = home();
        byte[] content = pdf(3);
        upload("方案.pdf", content);
        XNewMyDOCActivity docs = myDocs(home);
        tap(row(docs, R.id.test_rel, "方案.pdf"));
        // The viewer is started only once the file is on disk, so the test polls.
        // `peekNextStartedActivity` leaves the intent in place for the `getNextStartedActivity`
        // that follows.
        waitFor(() -> shadowOf(docs).peekNextStartedActivity() != null);
        Intent open = shadowOf(docs).getNextStartedActivity();
        assertEquals(NewShowimgActivity.class.getName(), open.getComponent().getClassName());
        // The PDF is saved under its own name in the app's files folder with the uploaded bytes
        // unchanged, and the viewer is asked to start at page "0".
        assertEquals("0", open.getStringExtra("page"));
        File saved = new File(open.getStringExtra("file"));
        assertEquals(new File(docs.getFilesDir(), "方案.pdf"), saved);
        assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
        NewShowimgActivity viewer = launch(open);
        assertEquals("1", shown(viewer, R.id.x_dyyl_dqy));
        assertEquals("3", shown(viewer, R.id.x_dyyl_zy));
        // Pages sit side by side in a strip inside the horizontal scroll view. Scrolling to page
        // 2's left edge moves the counter from 1 to 2 of 3. Each page's centre colour is checked
        // against `PAGE_COLOURS` at the same index.
        HorizontalScrollView pages = (HorizontalScrollView) ((ViewGroup) viewer.findViewById(R.id.pdfview)).getChildAt(0);
        ViewGroup strip = (ViewGroup) pages.getChildAt(0);
        assertEquals(PAGE_COLOURS[0], centre(drawn(strip.getChildAt(0))));
        pages.scrollTo(strip.getChildAt(1).getLeft(), 0);
        assertEquals("2", shown(viewer, R.id.x_dyyl_dqy));
        assertEquals(PAGE_COLOURS[1], centre(drawn(strip.getChildAt(1))));
    }

    private static Bitmap drawn(View page) {
        return ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap();
    }

    @Test
    public void foldersAreCreatedRenamedFilledAndDeleted() throws Exception {
        XxHomeActivity home = home();
        upload("合同.docx", "x".getBytes());
        XNewMyDOCActivity docs = myDocs(home);
        // The folder is listed above the earlier uploaded document, giving 2 rows with the folder
        // first.
        newFolder(docs, "工作");
        assertEquals(2, rows(docs, R.id.test_rel).size());
        assertTrue(rows(docs, R.id.test_rel).get(0).contains("工作"));

        // A long press shows the row actions, and the pencil action renames. The server item keeps
        // `folder` set under its new name.
        longPress(row(docs, R.id.test_rel, "工作"));
        click(docs, R.id.longtime_pencil_layout);
        type(docs, R.id.new_name, "项目");
        click(docs, R.id.accomplish);
        settle();
        assertTrue(rows(docs, R.id.test_rel).get(0).contains("项目"));
        assertTrue(doc("项目").folder);

        longPress(row(docs, R.id.test_rel, "合同.docx"));
        // Moving opens `FolderActivity`, which lists the single folder. Picking item 0 sets the
        // document's `parentId` to the folder's id and finishes the picker, so the top list drops
        // to 1 row.
        click(docs, R.id.longtime_removal_layout);
        FolderActivity move = follow(docs);
        settle();
        ListView folders = move.findViewById(R.id.folder_list);
        assertEquals(1, folders.getAdapter().getCount());
        folders.performItemClick(null, 0, 0);
        settle();
        assertTrue(move.isFinishing());
        assertEquals(doc("项目").id, doc("合同.docx").parentId);
        assertEquals(1, rows(docs, R.id.test_rel).size());

        // 否 deletes the folder and keeps its files, 是 deletes both
        longPress(row(docs, R.id.test_rel, "项目"));
        click(docs, R.id.longtime_trash_layout);
        clickInDialog("否");
        settle();
        assertNull(doc("项目"));
        // After "否", the moved document comes back to the top level with `parentId` "0".
        assertEquals("0", doc("合同.docx").parentId);
        assertTrue(rows(docs, R.id.test_rel).get(0).contains("合同.docx"));
        newFolder(docs, "旧档");
        // Places the file inside the folder directly on the server fake, without going through the
        // move screen.
        doc("合同.docx").parentId = doc("旧档").id;
        longPress(row(docs, R.id.test_rel, "旧档"));
        click(docs, R.id.longtime_trash_layout);
        clickInDialog("是");
        settle();
        assertNull(doc("旧档"));
        assertNull(doc("合同.docx"));
        assertTrue(rows(docs, R.id.test_rel).isEmpty());
        // With nothing left, the list is empty and the `on_message` view is shown in its place.
        assertEquals(View.VISIBLE, docs.findViewById(R.id.on_message).getVisibility());
    }

    @Test
    public void documentsInAFolderAreListedOpenedPrintedAgainAndDeleted() throws Exception {
        XxHomeActivity home = home();
        byte[] content = pdf(2);
        upload("图纸.pdf", content);
        upload("清单.txt", "l".getBytes());
        XNewMyDOCActivity docs = myDocs(home);
        newFolder(docs, "工程");
        // Both files are put into the folder on the server before the folder row is tapped, so
        // `FolderchildActivity` loads them on opening.
        doc("图纸.pdf").parentId = doc("工程").id;
        doc("清单.txt").parentId = doc("工程").id;
        tap(row(docs, R.id.test_rel, "工程"));
        FolderchildActivity inside = follow(docs);
        settle();
        assertEquals("工程", shown(inside, R.id.wordname));
        assertEquals(2, rows(inside, R.id.folder_child_list).size());

        tap(row(inside, R.id.folder_child_list, "图纸.pdf"));
        waitFor(() -> shadowOf(inside).peekNextStartedActivity() != null);
        Intent open = shadowOf(inside).getNextStartedActivity();
        assertEquals(NewShowimgActivity.class.getName(), open.getComponent().getClassName());
        assertArrayEquals(content, Files.readAllBytes(new File(open.getStringExtra("file")).toPath()));

        // The long-press dialog's "打印" creates one order for this file and opens the options form
        // with that order's id.
        longPress(row(inside, R.id.folder_child_list, "图纸.pdf"));
        clickInDialog("打印");
        settle();
        assertEquals(lastOrder().id, formOrder(inside));
        assertEquals(doc("图纸.pdf").id, lastOrder().fileId);

        // "取消" closes the dialog and keeps the document. "删除", chosen after a second long press,
        // removes it and leaves 1 row.
        longPress(row(inside, R.id.folder_child_list, "清单.txt"));
        clickInDialog("取消");
        settle();
        assertNotNull(doc("清单.txt"));
        longPress(row(inside, R.id.folder_child_list, "清单.txt"));
        clickInDialog("删除");
        settle();
        assertNull(doc("清单.txt"));
        assertEquals(1, rows(inside, R.id.folder_child_list).size());
    }

    @Test
    public void documentsAreDeletedOneOrSeveralAtOnce() throws Exception {
        XxHomeActivity home = home();
        for (String name : new String[]{"a.txt", "b.txt", "c.txt", "d.txt"}) {
            upload(name, name.getBytes());
        }
        XNewMyDOCActivity docs = myDocs(home);
        // From the row's trash action, "取消" keeps d.txt; pressing "确定" next removes it, leaving 3
        // rows.
        longPress(row(docs, R.id.test_rel, "d.txt"));
        click(docs, R.id.longtime_trash_layout);
        clickInDialog("取消");
        settle();
        assertNotNull(doc("d.txt"));
        clickInDialog("确定");
        settle();
        assertNull(doc("d.txt"));
        assertEquals(3, rows(docs, R.id.test_rel).size());

        // `new_complit` switches the list to selection mode. Taps then pick rows, and
        // `mydoc_sc_bt` deletes only the picked ones, so b.txt survives.
        click(docs, R.id.new_complit);
        tap(row(docs, R.id.test_rel, "a.txt"));
        tap(row(docs, R.id.test_rel, "c.txt"));
        click(docs, R.id.mydoc_sc_bt);
        settle();
        assertNull(doc("a.txt"));
        assertNull(doc("c.txt"));
        assertNotNull(doc("b.txt"));
        assertEquals(1, rows(docs, R.id.test_rel).size());
    }

    @Test
    public void severalDocumentsPrintAsOneOrder() throws Exception {
        XxHomeActivity home = home();
        upload("一.pdf", pdf(2));
        upload("二.pdf", pdf(3));
        upload("三.txt", "x".getBytes());
        XNewMyDOCActivity docs = myDocs(home);
        // Two picked PDFs of 2 and 3 pages become one order of 5 pages in state 0. Its file name
        // mentions both picked files, and the unpicked "三.txt" is left out.
        click(docs, R.id.new_complit);
        tap(row(docs, R.id.test_rel, "一.pdf"));
        tap(row(docs, R.id.test_rel, "二.pdf"));
        click(docs, R.id.mydoc_qsc_bt);
        settle();
        Orders.Order order = lastOrder();
        assertEquals(order.id, formOrder(docs));
        assertEquals(5, order.totalPage);
        assertTrue(order.fileName.contains("一.pdf") && order.fileName.contains("二.pdf") && !order.fileName.contains("三"));
        assertEquals(0, order.state);
        // a picked document is removed elsewhere before the print: the server's answer is shown
        XNewMyDOCActivity again = myDocs(home);
        click(again, R.id.new_complit);
        tap(row(again, R.id.test_rel, "一.pdf"));
        // Removing the picked document from the fake after selection makes the server refuse the
        // order. The app shows that answer, "文档不存在", as a toast.
        server.documents.all.remove(doc("一.pdf"));
        click(again, R.id.mydoc_qsc_bt);
        settle();
        assertEquals("文档不存在", lastToast());
    }

    @Test
    public void printAgainFromEachDocumentScreen() throws Exception {
        XxHomeActivity home = home();
        Documents.Doc report = upload("年报.pdf", pdf(4));
        // The order count is taken after the upload, so only the three prints below are counted.
        int orders = server.orders.all.size();
        XNewMyDOCActivity docs = myDocs(home);
        longPress(row(docs, R.id.test_rel, "年报.pdf"));
        click(docs, R.id.longtime_print_layout);
        settle();
        assertEquals(lastOrder().id, formOrder(docs));

        // The first `docs` screen stays open while this one is used, and later gets its search
        // opened too.
        XMyDocumentsActivity old = fromHome(home, R.id.home_mydoc);
        swipeMenu(old, R.id.mydoc_rv, "年报.pdf", "去打印");
        clickInDialog("确定");
        settle();
        assertEquals(lastOrder().id, formOrder(old));

        click(docs, R.id.mydoc_name_sousuo);
        XNnwMyDOCSearchActivity search = follow(docs);
        type(search, R.id.condition_search, "年报");
        settle();
        longPress(row(search, R.id.condition_search_list, "年报.pdf"));
        clickInDialog("打印");
        settle();
        assertEquals(lastOrder().id, formOrder(search));

        // Each of the three routes adds exactly one order, each for the same file id, 4 pages and
        // state 0.
        assertEquals(orders + 3, server.orders.all.size());
        for (Orders.Order order : server.orders.all.subList(orders, orders + 3)) {
            assertEquals(report.id, order.fileId);
            assertEquals(4, order.totalPage);
            assertEquals(0, order.state);
        }
    }

    @Test
    public void searchByNameOrTypeInBothLists() throws Exception {
        XxHomeActivity home = home();
        upload("预算.xlsx", "x".getBytes());
        upload("预算说明.docx", "x".getBytes());
        upload("会议.pdf", pdf(1));
        upload("合影.png", png());
        XNewMyDOCActivity docs = myDocs(home);
        click(docs, R.id.mydoc_name_sousuo);
        XNnwMyDOCSearchActivity search = follow(docs);
        // The name search matches by substring, so "预算" finds both "预算.xlsx" and "预算说明.docx".
        type(search, R.id.condition_search, "预算");
        settle();
        assertEquals(2, rows(search, R.id.condition_search_list).size());
        // The category popup narrows the results by file type: PDF leaves only "会议.pdf", and photo
        // leaves only "合影.png".
        click(search, R.id.categroy_search);
        tap(popup().findViewById(R.id.pdf_upload));
        settle();
        assertEquals(1, rows(search, R.id.condition_search_list).size());
        assertTrue(rows(search, R.id.condition_search_list).get(0).contains("会议.pdf"));
        click(search, R.id.categroy_search);
        tap(popup().findViewById(R.id.photo_upload));
        settle();
        assertEquals(1, rows(search, R.id.condition_search_list).size());
        assertTrue(rows(search, R.id.condition_search_list).get(0).contains("合影.png"));

        XMyDocumentsActivity old = fromHome(home, R.id.home_mydoc);
        click(old, R.id.mydoc_name_sousuo);
        XFilesearchActivity names = follow(old);
        type(names, R.id.name_file, "会议");
        settle();
        assertEquals(1, rows(names, R.id.name_file_list).size());
        // The older search screen filters by name, and the type popup's spreadsheet entry then
        // lists "预算.xlsx".
        click(names, R.id.type_search_img);
        tap(popup().findViewById(R.id.pop_type_search_excel_bat));
        settle();
        assertTrue(rows(names, R.id.name_file_list).get(0).contains("预算.xlsx"));
    }

    @Test
    public void uploadPhotosPickedFromTheGallery() throws Exception {
        XxHomeActivity home = home();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        write(pictures, "p1.png", png());
        write(pictures, "p2.png", png());
        XUploadModeActivity upload = fromHome(home, R.id.home_upload);
        click(upload, R.id.xc_xiangcewenjian);
        // The gallery button starts the picker for a result. The test launches the picker from
        // that very intent and relays its result code and data back with `receiveResult`.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        MatisseActivity picker = launch(pick);
        GridView grid = find(picker.getWindow().getDecorView(), GridView.class, null);
        // Picks the first two grid items, which stand for the two pictures just written. Prefix
        // matching finds the confirm button even if its label carries a count.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 0);
        tap(find(picker.getWindow().getDecorView(), Button.class, "确定"));
        shadowOf(upload).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The print-choice dialog shows up only after a delay, so the test polls for it. The two
        // photos become one order of 2 pages whose document holds 2 source URLs, and the upload
        // screen finishes.
        waitFor(() -> dialogShows("个人打印"));
        clickInDialog("个人打印");
        settle();
        assertEquals(lastOrder().id, formOrder(upload));
        assertEquals(2, lastOrder().totalPage);
        assertEquals(2, last().sourceUrls.size());
        assertTrue(upload.isFinishing());
    }

    @Test
    public void uploadAFileFromPhoneStorage() throws Exception {
        XxHomeActivity home = home();
        File file = write(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "说明书.pdf", pdf(3));
        XUploadModeActivity upload = fromHome(home, R.id.home_upload);
        click(upload, R.id.xc_shoujiwenjian);
        Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
        // The chooser wraps the `ACTION_GET_CONTENT` request in `EXTRA_INTENT`, the same way
        // `Intent.createChooser` builds it.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A plain file URI is handed back. The file name and page count of the resulting order
        // come from the chosen PDF.
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        clickInDialog("个人打印");
        settle();
        assertEquals(lastOrder().id, formOrder(upload));
        assertEquals("说明书.pdf", lastOrder().fileName);
        assertEquals(3, lastOrder().totalPage);
        assertEquals(0, lastOrder().state);
        assertEquals("说明书.pdf", last().name);

        // The file manager hands back a content URI of another app's file: it is sent just the same
        File shared = write(app().getFilesDir(), "手册.pdf", pdf(2));
        upload = fromHome(home, R.id.home_upload);
        click(upload, R.id.xc_shoujiwenjian);
        chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
        // This time the URI is a content URI made by `FileProvider` under the app's authority, and
        // it produces an order the same way.
        shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(app(), "com.xp.xprinting.fileprovider", shared)));
        clickInDialog("个人打印");
        settle();
        assertEquals(lastOrder().id, formOrder(upload));
        assertEquals("手册.pdf", lastOrder().fileName);
        assertEquals(2, lastOrder().totalPage);

        XMyDocumentsActivity docs = fromHome(home, R.id.home_mydoc);
        tap(row(docs, R.id.mydoc_rv, "说明书.pdf"));
        XPrintpreviewActivity preview = follow(docs);
        assertEquals("3", shown(preview, R.id.x_dyyl_zy));
        // The preview's page list has one item per PDF page. The first page image is loaded off
        // the click path, so the test polls until a drawable is set.
        RecyclerView pages = laidOut(preview, R.id.x_dyyl_rc);
        assertEquals(3, pages.getAdapter().getItemCount());
        ImageView first = pages.getChildAt(0).findViewById(R.id.img);
        waitFor(() -> first.getDrawable() != null);
    }

    @Test
    public void uploadAFileSharedFromAnotherApp() throws Exception {
        signIn();
        File file = write(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "分享.docx", "d".getBytes());
        // A share intent with a file in `EXTRA_STREAM` launches the home screen directly. Its "上传"
        // dialog leads to the upload screen, and the extension is stored as the document `type`.
        Intent share = new Intent(Intent.ACTION_SEND).setType("application/msword").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        XxHomeActivity home = launch(share.setClass(app(), XxHomeActivity.class));
        clickInDialog("上传");
        XUploadModeActivity upload = follow(home);
        clickInDialog("个人打印");
        settle();
        assertEquals(lastOrder().id, formOrder(upload));
        assertEquals("分享.docx", lastOrder().fileName);
        assertEquals("docx", last().type);
    }

    @Test
    public void uploadAFileFromTheWeChatFolder() throws Exception {
        XxHomeActivity home = home();
        // External storage is marked as mounted so the folder under it can be read. Of the three
        // files written there, the list shows 2 rows, and the zip is not among them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File folder = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/Download");
        write(folder, "周报.docx", "w".getBytes());
        write(folder, "截图.jpg", png());
        write(folder, "压缩包.zip", "z".getBytes());
        XUploadModeActivity upload = fromHome(home, R.id.home_upload);
        click(upload, R.id.xc_weixin);
        XWeiQQxfile files = follow(upload);
        assertEquals("微信文件", shown(files, R.id.sc_type));
        List<String> listed = rows(files, R.id.rc_weixinfile);
        assertEquals(2, listed.size());
        assertFalse(listed.toString().contains("压缩包.zip"));
        // Tapping a listed file leads straight to the print choice. The order takes the file's
        // name, and the file screen finishes.
        tap(row(files, R.id.rc_weixinfile, "周报.docx"));
        clickInDialog("个人打印");
        settle();
        assertEquals(lastOrder().id, formOrder(files));
        assertEquals("周报.docx", lastOrder().fileName);
        assertTrue(files.isFinishing());
    }

    @Test
    public void printOptionsKeepPagesAndCopiesInBoundsThenGoToPayment() throws Exception {
        XxHomeActivity home = home();
        upload("三页.pdf", pdf(3));
        XNewMyDOCActivity docs = myDocs(home);
        longPress(row(docs, R.id.test_rel, "三页.pdf"));
        click(docs, R.id.longtime_print_layout);
        settle();
        XSetuptheformActivity options = follow(docs);
        settle();
        // The range starts at 1 to 3 for a 3-page file. On `AddSubUtils`, child 0 lowers the
        // value, child 1 is the text field, and child 2 raises it, as the toasts show.
        assertEquals("1", shown(options, R.id.dayinkaishiye));
        assertEquals("3", shown(options, R.id.dayinjieshuye));

        AddSubUtils copies = options.findViewById(R.id.add_sub);
        tap(copies.getChildAt(0));
        assertEquals("低于最小份数:1", lastToast());
        Editable typed = ((EditText) copies.getChildAt(1)).getText();
        // Typing 40 is clamped to the maximum of 30 copies, with a toast. The total becomes 3
        // pages times 30 copies, which is 90.
        typed.replace(0, typed.length(), "40");
        assertEquals("超过最大份数:30", lastToast());
        assertEquals(30, copies.getNumber());
        assertEquals("90", shown(options, R.id.x_dd_sz_zys));

        click(options, R.id.x_ddsz_sjz_ry);
        AddSubUtils from = popup().findViewById(R.id.add_sub_ks);
        // The start page goes 1 to 2 to 3, and the third tap is refused at the page count of 3.
        for (int i = 0; i < 3; i++) {
            tap(from.getChildAt(2));
        }
        assertEquals("超过最大页数:3", lastToast());
        // The end page is lowered from 3 to 2, so the start of 3 is past the end. Confirming is
        // then rejected with a toast, and the form keeps 1 to 3.
        tap(((AddSubUtils) popup().findViewById(R.id.add_sub_js)).getChildAt(0));
        tap(popup().findViewById(R.id.pop_set_coples_qd));
        assertEquals("亲：结束页不能大于开始页", lastToast());
        assertEquals("1", shown(options, R.id.dayinkaishiye));
        assertEquals("3", shown(options, R.id.dayinjieshuye));

        click(options, R.id.x_ddsz_sjz_ry);
        // The reopened popup starts again from 1, so a single raise gives 2. Confirming sets 2 to
        // 3, which is 2 pages times 30 copies, giving 60.
        tap(((AddSubUtils) popup().findViewById(R.id.add_sub_ks)).getChildAt(2));
        tap(popup().findViewById(R.id.pop_set_coples_qd));
        assertEquals("2", shown(options, R.id.dayinkaishiye));
        assertEquals("60", shown(options, R.id.x_dd_sz_zys));

        click(options, R.id.dayin_dingdan);
        Intent pay = shadowOf(options).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(lastOrder().id, pay.getStringExtra("orderid"));
        // The pay screen receives range 2-3, 30 copies, mode "0", colour "0" and "false" for
        // `ZFLB`, together with the order id, file id and the total shown on the form.
        assertEquals("2-3 30 0 0 false", pay.getStringExtra("homepage") + "-" + pay.getStringExtra("endpage") + " "
                + pay.getStringExtra("copies") + " " + pay.getStringExtra("printmode") + " " + pay.getStringExtra("iscolor")
                + " " + pay.getStringExtra("ZFLB"));
        assertEquals(doc("三页.pdf").id, pay.getStringExtra("fileid"));
        assertEquals(shown(options, R.id.x_ddsz_z_zfjg), pay.getStringExtra("amount"));
    }

    @Test
    public void foldersComeFirstOnceAndSelectAllTakesOnlyDocuments() throws Exception {
        XxHomeActivity home = home();
        for (int i = 1; i <= 11; i++) {
            upload("doc" + i + ".txt", "t".getBytes());
        }
        XNewMyDOCActivity docs = myDocs(home);
        newFolder(docs, "归档");
        // The folder comes first and the newest upload, doc11, second. The first page holds 11
        // items: the folder plus 10 documents.
        List<String> listed = rows(docs, R.id.test_rel);
        assertTrue(listed.get(0).contains("归档") && listed.get(1).contains("doc11.txt"));
        SwipeMenuRecyclerView list = docs.findViewById(R.id.test_rel);
        assertEquals(11, list.getOriginAdapter().getItemCount());

        // The pull leaves the footer waiting. Tapping it loads doc1, bringing the adapter to 12
        // items, and the folder is not added a second time.
        pullAtEnd(list);
        tap(find(list, DefaultLoadMoreView.class, null));
        settle();
        assertEquals(12, ((SwipeMenuRecyclerView) docs.findViewById(R.id.test_rel)).getOriginAdapter().getItemCount());

        click(docs, R.id.new_complit);
        // Select-all in selection mode picks every document but not the folder. The delete button
        // therefore removes all 11 documents and leaves the single folder row.
        click(docs, R.id.mydoc_qx_box);
        click(docs, R.id.mydoc_sc_bt);
        settle();
        assertNotNull(doc("归档"));
        assertNull(doc("doc1.txt"));
        assertNull(doc("doc11.txt"));
        assertEquals(1, rows(docs, R.id.test_rel).size());
    }

    @Test
    public void searchFindingNothingShowsTheEmptyViewAndCancelDeletesNothing() throws Exception {
        XxHomeActivity home = home();
        upload("计划.docx", "p".getBytes());
        XMyDocumentsActivity old = fromHome(home, R.id.home_mydoc);
        click(old, R.id.mydoc_name_sousuo);
        XFilesearchActivity names = follow(old);
        // A search with no match shows `name_file_list_img` and hides the list. Clearing the text
        // hides the image again and lists the one document.
        type(names, R.id.name_file, "没有这个");
        settle();
        assertEquals(View.VISIBLE, names.findViewById(R.id.name_file_list_img).getVisibility());
        assertEquals(View.GONE, names.findViewById(R.id.name_file_list).getVisibility());
        type(names, R.id.name_file, "");
        settle();
        assertEquals(View.GONE, names.findViewById(R.id.name_file_list_img).getVisibility());
        assertEquals(1, rows(names, R.id.name_file_list).size());

        XNewMyDOCActivity docs = myDocs(home);
        click(docs, R.id.mydoc_name_sousuo);
        XNnwMyDOCSearchActivity search = follow(docs);
        type(search, R.id.condition_search, "计划");
        settle();
        // On the search screen, "取消" keeps the document. "删除", after a second long press, removes
        // it both from the server and from the results.
        longPress(row(search, R.id.condition_search_list, "计划.docx"));
        clickInDialog("取消");
        settle();
        assertNotNull(doc("计划.docx"));
        longPress(row(search, R.id.condition_search_list, "计划.docx"));
        clickInDialog("删除");
        settle();
        assertNull(doc("计划.docx"));
        assertTrue(rows(search, R.id.condition_search_list).isEmpty());
    }
}
