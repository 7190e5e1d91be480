/*
 * Tests the local file bag: files the server holds for the user, the local greenDAO tables of
 * files, folders, tags and vault entries, and the screens that list, select, move, tag, delete,
 * search and print them. Each test signs up a fresh user through `signUp`, may queue files from
 * the PC side on the server, then opens the bag from the home screen so it loads them. Helpers
 * read and seed the database directly through the app's `DaoSession`. List helpers lay each
 * `RecyclerView` out at a fixed size so its rows exist, and strip a leading digits-and-underscore
 * prefix so server names and local names compare equal. Tests that reopen the bag check that a
 * second load does not duplicate rows.
 */
package com.xp.xprinting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.xp.xprinting.activity.FolderManageActivity;
import com.xp.xprinting.activity.FolderNextActivity;
import com.xp.xprinting.activity.PrivateChildFolderActivity;
import com.xp.xprinting.activity.PrivateFileActivity;
import com.xp.xprinting.activity.WhoopsDishActivity;
import com.xp.xprinting.activity.WhoopsFileIconActivity;
import com.xp.xprinting.activity.WhoopsFolderIconActivity;
import com.xp.xprinting.activity.XLoginToChooseActivity;
import com.xp.xprinting.activity.XSetuptheformActivity;
import com.xp.xprinting.activity.XxHomeActivity;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.greenbean.FileBean;
import com.xp.xprinting.greenbean.FolderBean;
import com.xp.xprinting.greenbean.PrivateFileBean;
import com.xp.xprinting.greenbean.TagBean;
import com.xp.xprinting.greendao.DaoSession;
import com.xp.xprinting.tbs.FileDisplayActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import printservice.Accounts;
import printservice.FileBag;
import printservice.Orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local file bag, its folders, tags and the vault. */
public class FileBagTest extends AppTestBase {
    /**
     * The server's record of the signed-up user. `signUp` sets it; `fromPc` and the order
     * assertions need it, so `signUp` must run before either.
     */
    private Accounts.User me;

    // ---- helpers ----

    private void signUp() throws Exception {
        // `signIn` returns the new user's phone, which is looked up to get the server's account
        // record.
        me = server.accounts.byPhone(signIn());
    }

    /** The PC client sends files to this user. */
    private void fromPc(String... names) {
        for (String name : names) {
            // Each file's content is "text of " plus its name, which the viewer test later expects
            // to see on screen.
            server.fileBag.sendFromPc(me, name, ("text of " + name).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** From the start to the home tab's file bag (the app's own pinned folder "文件夹" comes first). */
    private WhoopsDishActivity openBag() throws Exception {
        // Every call restarts the app at home, so each opening of the bag loads the server's files
        // again.
        XxHomeActivity home = (XxHomeActivity) startApp();
        click(home, R.id.home_whoops);
        WhoopsDishActivity bag = follow(home);
        settle();
        return bag;
    }

    /**
     * The PC files are queued before the bag opens, so the first opening takes them in.
     */
    private WhoopsDishActivity bagWith(String... pcFiles) throws Exception {
        signUp();
        fromPc(pcFiles);
        return openBag();
    }

    private static DaoSession db() {
        return MyApplication.getInstances().getDaoSession();
    }

    private static FileBean file(String name) {
        for (FileBean f : db().getFileBeanDao().loadAll()) {
            // Compares names with a leading number and underscore removed, so a stored "17_a.txt"
            // matches "a.txt". It returns the first match, or null once the file is deleted.
            if (f.getName().replaceFirst("^\\d+_", "").equals(name)) {
                return f;
            }
        }
        return null;
    }

    private static void rootFolder(String name, boolean pinned) {
        // The parent value "wang" is the same root category that root files carry, so the folder
        // sits at the top level. `pinned` decides whether it appears in the bag's grid, as the
        // first test shows.
        db().getFolderBeanDao().insert(new FolderBean(null, name, null, null, true, pinned, false, "wang", false));
    }

    /** Puts a bag file into a folder, as an earlier move would have. */
    private static void intoFolder(String name, String folder) {
        FileBean f = file(name);
        // A file's category holds its folder's database id as a string. Root files hold "wang"
        // instead.
        f.setCategory("" + folder(folder).getId());
        db().getFileBeanDao().update(f);
    }

    private static FolderBean folder(String name) {
        for (FolderBean f : db().getFolderBeanDao().loadAll()) {
            if (f.getName().equals(name)) {
                return f;
            }
        }
        return null;
    }

    private static RecyclerView.ViewHolder row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        int exactly = View.MeasureSpec.EXACTLY;
        // Measures and lays out the list at a fixed size each time, since view holders exist only
        // after layout.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, exactly), View.MeasureSpec.makeMeasureSpec(1920, exactly));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder;
    }

    /** The names a file or folder list shows (a PC file's name loses its server prefix). */
    private static List<String> names(Activity activity, int list) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = activity.findViewById(list);
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            View item = row(activity, list, i).itemView;
            TextView name = item.findViewById(R.id.whoops_file_name) != null ? item.findViewById(R.id.whoops_file_name) : item.findViewById(R.id.textView3);
            out.add(name.getText().toString().replaceFirst("^\\d+_", ""));
        }
        return out;
    }

    private static void tap(Activity activity, int list, String name) {
        // Fails when the name is not listed. Idling the main looper runs the work the click posts.
        int i = names(activity, list).indexOf(name);
        assertTrue(name + " not shown", i >= 0);
        row(activity, list, i).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Swipes a row open and presses its right-hand menu item. */
    private static void swipe(Activity activity, int list, int position, int item) {
        // Opens the right menu with zero duration, and `computeScroll` applies the scroll at once.
        // In the tests, item 0 leads to the tag screen and item 1 asks to confirm a delete.
        SwipeMenuLayout layout = (SwipeMenuLayout) row(activity, list, position).itemView;
        layout.smoothOpenRightMenu(0);
        layout.computeScroll();
        assertTrue(layout.isMenuOpen());
        // Clicks item `item` in every swipe menu view that has children. A row without a right
        // menu is skipped.
        for (SwipeMenuView menu : all(layout, SwipeMenuView.class, new ArrayList<SwipeMenuView>())) {
            if (menu.getChildCount() > 0) {
                menu.getChildAt(item).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> List<T> all(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all(((ViewGroup) view).getChildAt(i), type, into);
        }
        return into;
    }

    /** Creates a folder on the folder screen (or opens the vault when the name is its password). */
    private static void newFolder(Activity screen, String name) {
        click(screen, R.id.create_new_folder_button);
        type(screen, R.id.edit_create_folder_name, name);
        click(screen, R.id.confirm);
    }

    /** Photos in the phone's Pictures folder, picked in the bag's photo picker. */
    private static void addPhotos(WhoopsDishActivity bag, String... names) throws Exception {
        // The pictures are written to the public Pictures folder before the picker opens, so it
        // can list them.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                out.write(("pixels of " + name).getBytes(StandardCharsets.UTF_8));
            }
        }
        click(bag, R.id.whoops_photo_upload);
        Intent pick = shadowOf(bag).getNextStartedActivityForResult().intent;
        // Consumes the next plainly started activity so it is not taken up by a later `follow` or
        // started-activity check.
        shadowOf(bag).getNextStartedActivity();
        MatisseActivity picker = launch(pick);
        GridView grid = all(picker.getWindow().getDecorView(), GridView.class, new ArrayList<GridView>()).get(0);
        // Ticks every item the picker lists, so every picture in the folder is added. The first
        // button in the picker is taken as its confirm button.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(null, i, i);
        }
        all(picker.getWindow().getDecorView(), Button.class, new ArrayList<Button>()).get(0).performClick();
        shadowOf(bag).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        click(screen, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's number wheels are taken in view-tree order as year, month and day.
        List<NumberPicker> wheels = all(dialog.getWindow().getDecorView(), NumberPicker.class, new ArrayList<NumberPicker>());
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        clickInDialog("确定");
    }

    /** Searches the bag by a type button and a date range; the names found. */
    private static List<String> search(WhoopsDishActivity bag, int typeButton, int[] from, int[] to) throws Exception {
        click(bag, R.id.whoops_search);
        Activity search = follow(bag);
        click(search, typeButton);
        pickDate(search, R.id.start_time, from[0], from[1], from[2]);
        pickDate(search, R.id.end_time, to[0], to[1], to[2]);
        click(search, R.id.search);
        // When the no-result view shows, the list may hold stale rows, so an empty list is
        // returned instead.
        if (search.findViewById(R.id.search_result_not_have).getVisibility() == View.VISIBLE) {
            return Collections.emptyList();
        }
        return names(search, R.id.file_next_list);
    }

    private static FolderManageActivity manage(WhoopsDishActivity bag) throws Exception {
        click(bag, R.id.folder_editor);
        return follow(bag);
    }

    private static PrivateFileActivity vault(WhoopsDishActivity bag) throws Exception {
        FolderManageActivity manage = manage(bag);
        // Typing the vault password "123456" as a new folder's name opens the vault instead of
        // creating a folder.
        newFolder(manage, "123456");
        return follow(manage);
    }

    // ---- one test per user task ----

    @Test
    public void bagListsRootFilesServerFilesAndPinnedFolders() throws Exception {
        signUp();
        FileBag.DiskFile synced = server.fileBag.sendFromPc(me, "plan.pdf", "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        // Moving the file from the waiting queue to the cloud list makes it an already-synced
        // file, which the bag lists from the cloud.
        server.fileBag.waiting.remove(synced);
        server.fileBag.cloud.add(synced);
        rootFolder("置顶", true);
        rootFolder("普通", false);
        WhoopsDishActivity bag = openBag();
        assertEquals(Arrays.asList("plan.pdf"), names(bag, R.id.mydoc_rv));
        // A file taken in at the root gets the root category "wang".
        assertEquals("wang", file("plan.pdf").getCategory());
        GridView grid = bag.findViewById(R.id.g);
        // Only the pinned folder appears in the bag's grid; the unpinned one does not.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("置顶", ((FolderBean) grid.getAdapter().getItem(0)).getName());
        grid.performItemClick(null, 0, 0);
        Activity next = follow(bag);
        assertEquals("置顶", ((TextView) next.findViewById(R.id.webview_title)).getText().toString());
        // A second opening lists the cloud file once, not twice.
        assertEquals(Arrays.asList("plan.pdf"), names(openBag(), R.id.mydoc_rv));
    }

    @Test
    public void receivesFilesSentFromPc() throws Exception {
        WhoopsDishActivity bag = bagWith();
        addPhotos(bag, "cat.png");
        fromPc("a.txt", "b.pdf");
        // the server numbers its files itself: one may share a local row's key
        server.fileBag.waiting.get(0).id = "" + file("cat.png").getId();
        bag = openBag();
        // The local photo and both PC files all show, including the PC file whose server id equals
        // the photo's local key.
        assertEquals(Arrays.asList("cat.png", "a.txt", "b.pdf"), names(bag, R.id.mydoc_rv));
        assertEquals("pdf", file("b.pdf").getBelong());
        // Opening the bag empties the server's waiting queue.
        assertTrue(server.fileBag.waiting.isEmpty());
        // taken once: the next opening shows them at the root, not twice
        assertEquals(Arrays.asList("cat.png", "a.txt", "b.pdf"), names(openBag(), R.id.mydoc_rv));
    }

    @Test
    public void selectSelectAllAndCancel() throws Exception {
        bagWith("a.txt", "b.txt", "c.txt", "d.txt");
        rootFolder("存档", false);
        intoFolder("d.txt", "存档");
        WhoopsDishActivity bag = openBag();
        click(bag, R.id.editor_file);
        assertEquals(View.VISIBLE, bag.findViewById(R.id.whoops_editor).getVisibility());
        tap(bag, R.id.mydoc_rv, "b.txt");
        // In edit mode a tap marks the file through its `isDel` flag.
        assertTrue(file("b.txt").getIsDel());
        assertFalse(file("a.txt").getIsDel());
        click(bag, R.id.whoops_all);
        for (FileBean f : db().getFileBeanDao().loadAll()) {
            // Select-all marks only the root list's files. The file moved into the folder stays
            // unmarked.
            assertEquals(!f.getName().endsWith("d.txt"), f.getIsDel());
        }
        click(bag, R.id.whoops_cancel);
        for (FileBean f : db().getFileBeanDao().loadAll()) {
            // Cancel clears every mark and leaves edit mode.
            assertFalse(f.getIsDel());
        }
        assertEquals(View.GONE, bag.findViewById(R.id.whoops_editor).getVisibility());
        assertEquals(View.GONE, row(bag, R.id.mydoc_rv, 0).itemView.findViewById(R.id.whoops_select).getVisibility());
    }

    @Test
    public void syncsSelectedFileToTheCloud() throws Exception {
        WhoopsDishActivity bag = bagWith();
        addPhotos(bag, "beach.png");
        click(bag, R.id.editor_file);
        tap(bag, R.id.mydoc_rv, "beach.png");
        click(bag, R.id.sync);
        settle();
        assertEquals(1, server.fileBag.cloud.size());
        assertEquals("beach.png", server.fileBag.cloud.get(0).fileName);
        // The uploaded file carries the same MD5 as the local record.
        assertEquals(file("beach.png").getMD5(), server.fileBag.cloud.get(0).md5);
        // the cloud lists it again on the next opening: same MD5, not added twice
        assertEquals(Arrays.asList("beach.png"), names(openBag(), R.id.mydoc_rv));
    }

    @Test
    public void printsSelectedFilesAsAnUnpaidOrder() throws Exception {
        WhoopsDishActivity bag = bagWith();
        addPhotos(bag, "receipt.png");
        click(bag, R.id.editor_file);
        tap(bag, R.id.mydoc_rv, "receipt.png");
        click(bag, R.id.print);
        settle();
        Intent form = shadowOf(bag).getNextStartedActivity();
        assertEquals(XSetuptheformActivity.class.getName(), form.getComponent().getClassName());
        // The order id in the extra is the order's 1-based position in `server.orders.all`.
        Orders.Order order = server.orders.all.get(Integer.parseInt(form.getStringExtra("orderid")) - 1);
        assertEquals(me, order.user);
        assertEquals("receipt.png", order.fileName);
        // State 0 is the unpaid state this test expects. A single picture counts as one page.
        assertEquals(0, order.state);
        assertEquals(1, order.totalPage);
        assertTrue(bag.isFinishing());
    }

    @Test
    public void deletesSelectedFiles() throws Exception {
        WhoopsDishActivity bag = bagWith("a.txt", "b.txt", "c.txt", "d.txt", "e.txt");
        rootFolder("存档", false);
        intoFolder("c.txt", "存档");
        intoFolder("d.txt", "存档");
        intoFolder("e.txt", "存档");
        click(bag, R.id.editor_file);
        tap(bag, R.id.mydoc_rv, "a.txt");
        click(bag, R.id.delete);
        // the root list keeps only the root's files
        assertEquals(Arrays.asList("b.txt"), names(bag, R.id.mydoc_rv));
        // The deleted file's database row is gone too.
        assertEquals(null, file("a.txt"));
        assertNotNull(file("c.txt"));
        // select all, then delete: the root's files go, the folder's stay
        click(bag, R.id.whoops_all);
        click(bag, R.id.delete);
        assertEquals(Collections.emptyList(), names(bag, R.id.mydoc_rv));
        assertEquals(null, file("b.txt"));
        assertNotNull(file("c.txt"));
        // in a folder of three, one file marked and deleted: only it goes
        FolderManageActivity manage = manage(bag);
        tap(manage, R.id.i1, "存档");
        FolderNextActivity next = follow(manage);
        click(next, R.id.editor);
        tap(next, R.id.file_next_list, "c.txt");
        click(next, R.id.delete);
        // Inside the folder, only the marked file goes; the other two stay listed in order.
        assertEquals(Arrays.asList("d.txt", "e.txt"), names(next, R.id.file_next_list));
        assertEquals(null, file("c.txt"));
    }

    @Test
    public void renamesOneSelectedFile() throws Exception {
        WhoopsDishActivity bag = bagWith("a.txt", "b.txt");
        click(bag, R.id.editor_file);
        tap(bag, R.id.mydoc_rv, "b.txt");
        click(bag, R.id.more);
        click(bag, R.id.file_rename);
        type(bag, R.id.file_new_name, "合同.txt");
        click(bag, R.id.confirm);
        // The renamed file keeps its position in the list.
        assertEquals(Arrays.asList("a.txt", "合同.txt"), names(bag, R.id.mydoc_rv));
        assertNotNull(file("合同.txt"));
    }

    @Test
    public void movesSelectedFileIntoAFolderMadeInThePicker() throws Exception {
        WhoopsDishActivity bag = bagWith("a.txt", "b.txt");
        click(bag, R.id.editor_file);
        tap(bag, R.id.mydoc_rv, "a.txt");
        click(bag, R.id.more);
        click(bag, R.id.file_move);
        FolderNextActivity picker = follow(bag);
        newFolder(picker, "归档");
        // A folder made in the move picker is created at the root, next to the default folder.
        assertEquals(Arrays.asList("文件夹", "归档"), names(picker, R.id.folder_next_list));
        assertEquals("wang", folder("归档").getParent());
        tap(picker, R.id.folder_next_list, "归档");
        FolderNextActivity target = follow(picker);
        click(target, R.id.delete_folder_button2);
        // Pressing `delete_folder_button2` in the opened target folder performs the move. Only the
        // selected file changes category.
        assertEquals("" + folder("归档").getId(), file("a.txt").getCategory());
        assertEquals("wang", file("b.txt").getCategory());
        // the folder, browsed from the folder screen, holds it
        FolderManageActivity manage = manage(bag);
        tap(manage, R.id.i1, "归档");
        // Browsing the folder from the folder screen shows the moved file.
        assertEquals(Arrays.asList("a.txt"), names(follow(manage), R.id.file_next_list));
    }

    @Test
    public void opensFilesInTheViewer() throws Exception {
        WhoopsDishActivity bag = bagWith("note.txt", "old.txt", "memo.txt");
        tap(bag, R.id.mydoc_rv, "note.txt");
        // The tap opens an intermediate screen, which in turn starts the viewer, hence the two
        // `follow` calls.
        FileDisplayActivity display = follow(follow(bag));
        waitFor(() -> screenText(display).contains("text of note.txt"));
        // After opening, the file's stored url points into the app's files directory.
        waitFor(() -> file("note.txt").getUrl().startsWith(app().getFilesDir().getPath()));
        // and from a folder, after swiping away the file above it
        FolderManageActivity manage = manage(bag);
        newFolder(manage, "资料");
        intoFolder("old.txt", "资料");
        intoFolder("memo.txt", "资料");
        tap(manage, R.id.i1, "资料");
        FolderNextActivity next = follow(manage);
        // Swiping away the first row and confirming deletes it, so `memo.txt` moves up before
        // being tapped.
        swipe(next, R.id.file_next_list, 0, 1);
        clickInDialog("确定");
        tap(next, R.id.file_next_list, "memo.txt");
        // The viewer route receives the file's database id as the "id" extra.
        assertEquals("" + file("memo.txt").getId(), shadowOf(next).peekNextStartedActivity().getStringExtra("id"));
        FileDisplayActivity shown = follow(follow(next));
        waitFor(() -> screenText(shown).contains("text of memo.txt"));
    }

    @Test
    public void tagsAFile() throws Exception {
        WhoopsDishActivity bag = bagWith("a.txt");
        swipe(bag, R.id.mydoc_rv, 0, 0);
        WhoopsFileIconActivity tags = follow(bag);
        type(tags, R.id.label_ed, "发票");
        click(tags, R.id.qd);
        click(tags, R.id._fh);
        TagBean tag = db().getTagBeanDao().loadAll().get(0);
        assertEquals("发票", tag.getName());
        // A tag made on the tag screen is stored with create value "0", and the file's tags field
        // holds its id.
        assertEquals("0", tag.getCreate());
        assertEquals("" + tag.getId(), file("a.txt").getTags());
    }

    @Test
    public void tagsAFileInAFolder() throws Exception {
        WhoopsDishActivity bag = bagWith("a.txt");
        db().getTagBeanDao().insert(new TagBean(null, "旧", "0"));
        FolderManageActivity manage = manage(bag);
        newFolder(manage, "报销");
        intoFolder("a.txt", "报销");
        tap(manage, R.id.i1, "报销");
        FolderNextActivity next = follow(manage);
        swipe(next, R.id.file_next_list, 0, 0);
        clickInDialog("确定");
        WhoopsFolderIconActivity tags = follow(next);
        row(tags, R.id.label_list, 0).itemView.performClick();
        type(tags, R.id.label_ed, "差旅");
        click(tags, R.id.qd);
        click(tags, R.id._fh);
        List<TagBean> all = db().getTagBeanDao().loadAll();
        // A file's tags field joins tag ids with "|" in the order the tags are stored: the
        // pre-existing tag first, then the new one.
        assertEquals(all.get(0).getId() + "|" + all.get(1).getId(), file("a.txt").getTags());
    }

    @Test
    public void deletesAFileBySwipe() throws Exception {
        WhoopsDishActivity bag = bagWith("a.txt", "b.txt");
        swipe(bag, R.id.mydoc_rv, 0, 1);
        clickInDialog("确定");
        assertEquals(Arrays.asList("b.txt"), names(bag, R.id.mydoc_rv));
        assertEquals(null, file("a.txt"));
    }

    @Test
    public void addsPhotosFromThePicker() throws Exception {
        WhoopsDishActivity bag = bagWith();
        addPhotos(bag, "cat.png", "dog.jpg");
        assertEquals(2, names(bag, R.id.mydoc_rv).size());
        assertTrue(names(bag, R.id.mydoc_rv).containsAll(Arrays.asList("cat.png", "dog.jpg")));
        // The file type stored for a picture is taken from its file extension.
        assertEquals("jpg", file("dog.jpg").getBelong());
        // Each picture is copied into the app's external files directory under a folder named
        // after its type.
        assertTrue(new File(bag.getExternalFilesDir("png"), "cat.png").isFile());
        // Reopening the bag keeps exactly the two pictures.
        assertEquals(2, names(openBag(), R.id.mydoc_rv).size());
    }

    @Test
    public void createsPinsAndUnpinsFolders() throws Exception {
        WhoopsDishActivity bag = bagWith();
        FolderManageActivity manage = manage(bag);
        newFolder(manage, "项目");
        newFolder(manage, "旧物");
        assertEquals(Arrays.asList("文件夹", "项目", "旧物"), names(manage, R.id.i1));
        // A long press on the second folder and a confirm pins it, adding it to the pinned grid.
        row(manage, R.id.i1, 1).itemView.performLongClick();
        clickInDialog("确定");
        GridView grid = manage.findViewById(R.id.dd);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(folder("项目").getTopic());
        GridView bagGrid = openBag().findViewById(R.id.g);
        // The pinned folder also appears in the bag's grid, after the first entry.
        assertEquals("项目", ((FolderBean) bagGrid.getAdapter().getItem(1)).getName());
        // The long-press listener is called directly with position 1, because the grid's item
        // views are not built in the test.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        clickInDialog("确定");
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(folder("项目").getTopic());
    }

    @Test
    public void browsesAFolderAndCreatesASubfolder() throws Exception {
        WhoopsDishActivity bag = bagWith();
        FolderManageActivity manage = manage(bag);
        newFolder(manage, "工作");
        tap(manage, R.id.i1, "工作");
        FolderNextActivity next = follow(manage);
        newFolder(next, "周报");
        assertEquals(Arrays.asList("周报"), names(next, R.id.folder_next_list));
        // A parent folder's `childFolders` holds the child's id as a string.
        assertEquals("" + folder("周报").getId(), folder("工作").getChildFolders());
        tap(next, R.id.folder_next_list, "周报");
        FolderNextActivity child = follow(next);
        assertEquals("周报", ((TextView) child.findViewById(R.id.webview_title)).getText().toString());
        // in edit mode a tap selects the folder (a screen where nothing was created yet)
        tap(manage, R.id.i1, "工作");
        FolderNextActivity again = follow(manage);
        click(again, R.id.editor);
        tap(again, R.id.folder_next_list, "周报");
        // In edit mode, a tap on a subfolder marks it selected instead of opening it.
        assertTrue(folder("周报").getIsSelected());
    }

    @Test
    public void vaultListsCreatesAFolderAndOpensIt() throws Exception {
        WhoopsDishActivity bag = bagWith();
        PrivateFileActivity vault = vault(bag);
        click(vault, R.id.editor);
        click(vault, R.id.more);
        click(vault, R.id.file_new_folder);
        type(vault, R.id.edit_create_folder_name, "机密");
        click(vault, R.id.confirm);
        // The new vault folder is listed at once, without reopening the vault.
        assertEquals(Arrays.asList("机密"), names(vault, R.id.folder_next_list)); // shown at once
        PrivateFileBean made = db().getPrivateFileBeanDao().loadAll().get(0);
        assertEquals("机密", made.getName());
        // A vault folder is stored as a vault entry of type "folder".
        assertEquals("folder", made.getFileType());
        PrivateFileActivity again = vault(bag);
        assertEquals(Arrays.asList("机密"), names(again, R.id.folder_next_list));
        tap(again, R.id.folder_next_list, "机密");
        assertTrue(follow(again) instanceof PrivateChildFolderActivity);
    }

    @Test
    public void vaultAddsAFileAndRenamesIt() throws Exception {
        WhoopsDishActivity bag = bagWith("a.txt");
        PrivateFileActivity vault = vault(bag);
        click(vault, R.id.editor);
        click(vault, R.id.more);
        click(vault, R.id.file_add_file2);
        Activity catalogue = follow(vault);
        ListView list = catalogue.findViewById(R.id.all_file_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        click(catalogue, R.id.confirm);
        // Confirming the picked file returns to a new vault screen that lists it.
        PrivateFileActivity refreshed = follow(catalogue);
        assertEquals(Arrays.asList("a.txt"), names(refreshed, R.id.file_next_list));
        tap(refreshed, R.id.file_next_list, "a.txt");
        click(refreshed, R.id.editor);
        click(refreshed, R.id.more);
        click(refreshed, R.id.file_rename2);
        type(refreshed, R.id.edit_create_folder_name2, "秘密.txt");
        click(refreshed, R.id.confirm2);
        assertEquals(Arrays.asList("秘密.txt"), names(refreshed, R.id.file_next_list));
        assertEquals("秘密.txt", db().getPrivateFileBeanDao().loadAll().get(0).getName());
    }

    @Test
    public void vaultChangesItsPassword() throws Exception {
        WhoopsDishActivity bag = bagWith();
        PrivateFileActivity vault = vault(bag);
        click(vault, R.id.editor);
        click(vault, R.id.more);
        click(vault, R.id.file_re_password2);
        type(vault, R.id.new_password_one, "8888");
        type(vault, R.id.new_password_two, "8889");
        click(vault, R.id.confirm3);
        // Two entries that differ leave the stored password unchanged.
        assertEquals("123456", app().getSharedPreferences("private_file", 0).getString("password", ""));
        type(vault, R.id.new_password_two, "8888");
        click(vault, R.id.confirm3);
        assertEquals(View.GONE, vault.findViewById(R.id.change_password).getVisibility());
        FolderManageActivity manage = manage(bag);
        newFolder(manage, "8888");
        // After the change, the new password opens the vault and creates no folder.
        assertTrue(shadowOf(manage).getNextStartedActivity().getComponent().getClassName().endsWith("PrivateFileActivity"));
        assertEquals(null, folder("8888"));
    }

    @Test
    public void vaultMovesAFileBackToTheBag() throws Exception {
        WhoopsDishActivity bag = bagWith("a.txt");
        // A file already stored in the vault, to be moved back out.
        db().getPrivateFileBeanDao().insert(new PrivateFileBean(null, "old.txt", null, "2023-01-01/10:00:00", null, "txt", false, "/x/old.txt", "abc"));
        PrivateFileActivity vault = vault(bag);
        tap(vault, R.id.file_next_list, "old.txt");
        click(vault, R.id.editor);
        click(vault, R.id.more);
        click(vault, R.id.file_move2);
        click(follow(vault), R.id.delete_folder_button2);
        assertTrue(db().getPrivateFileBeanDao().loadAll().isEmpty());
        // A file moved back from the vault lands at the root with category "wang" and leaves the
        // vault table.
        assertEquals("wang", file("old.txt").getCategory());
        assertEquals(Arrays.asList("a.txt", "old.txt"), names(openBag(), R.id.mydoc_rv));
    }

    // ---- rules ----

    @Test
    public void vaultOpensOnlyOnItsPassword() throws Exception {
        WhoopsDishActivity bag = bagWith();
        FolderManageActivity manage = manage(bag);
        shadowOf(manage).clearNextStartedActivities();
        newFolder(manage, "12345");
        newFolder(manage, "1234567");
        // Names that only partly match the password length create ordinary folders and open
        // nothing.
        assertEquals(null, shadowOf(manage).getNextStartedActivity());
        assertNotNull(folder("12345"));
        newFolder(manage, "123456");
        assertEquals(PrivateFileActivity.class.getName(), shadowOf(manage).getNextStartedActivity().getComponent().getClassName());
        // The password itself never becomes a folder.
        assertEquals(null, folder("123456"));
        assertEquals(Arrays.asList("文件夹", "12345", "1234567"), names(manage, R.id.i1));
    }

    @Test
    public void folderDeleteTakesItsDescendantsAndTheirFiles() throws Exception {
        WhoopsDishActivity bag = bagWith("top.txt", "deep.txt", "root.txt", "other.txt");
        FolderManageActivity manage = manage(bag);
        newFolder(manage, "甲");
        newFolder(manage, "丁");
        tap(manage, R.id.i1, "甲");
        FolderNextActivity a = follow(manage);
        newFolder(a, "乙");
        tap(a, R.id.folder_next_list, "乙");
        FolderNextActivity b = follow(a);
        newFolder(b, "丙");
        intoFolder("top.txt", "甲");
        intoFolder("deep.txt", "丙");
        intoFolder("other.txt", "丁");
        FolderManageActivity again = manage(bag);
        click(again, R.id.editor);
        tap(again, R.id.i1, "甲");
        click(again, R.id.delete_folder_button);
        assertEquals(Arrays.asList("文件夹", "丁"), names(again, R.id.i1));
        // Only the default folder and 丁 remain, so deleting 甲 also removed 乙 and 丙 beneath it.
        assertEquals(2, db().getFolderBeanDao().loadAll().size());
        assertEquals(null, file("top.txt"));
        // Files in the deleted folder and in its descendants are deleted; files at the root or in
        // other folders stay.
        assertEquals(null, file("deep.txt"));
        assertNotNull(file("root.txt"));
        assertNotNull(file("other.txt"));
    }

    @Test
    public void searchMatchesTypeAndWholeDaysOfTheRange() throws Exception {
        WhoopsDishActivity bag = bagWith("a.pdf", "b.pdf", "c.txt", "d.pdf");
        String[][] dated = {{"a.pdf", "2023-03-01/09:00:00"}, {"b.pdf", "2023-03-15/18:30:00"},
                {"c.txt", "2023-03-10/12:00:00"}, {"d.pdf", "2023-04-02/08:00:00"}};
        for (String[] d : dated) {
            FileBean f = file(d[0]);
            f.setCreateDate(d[1]);
            db().getFileBeanDao().update(f);
        }
        // The end day counts in full. Searching 2 to 15 March still finds b.pdf created at 18:30
        // on the 15th, while a.pdf from 1 March drops out.
        int[] march1 = {2023, 3, 1}, march2 = {2023, 3, 2}, march15 = {2023, 3, 15}, march16 = {2023, 3, 16}, april1 = {2023, 4, 1};
        assertEquals(Arrays.asList("a.pdf", "b.pdf"), search(bag, R.id.pdf, march1, march15));
        assertEquals(Arrays.asList("b.pdf"), search(bag, R.id.pdf, march2, march15));
        assertEquals(Arrays.asList("c.txt"), search(bag, R.id.txt, march1, march15));
        assertEquals(Collections.emptyList(), search(bag, R.id.pdf, march16, april1));
        // A type with no files in the range shows the no-result view, so the list is empty.
        assertEquals(Collections.emptyList(), search(bag, R.id.word, march1, april1));
    }

    @Test
    public void fileBagCallsNeedASignedInUser() throws Exception {
        WhoopsDishActivity bag = bagWith();
        addPhotos(bag, "x.png");
        // Replacing the stored token makes the next file-bag call fail its sign-in check.
        user().edit().putString("token", "expired").commit();
        click(bag, R.id.editor_file);
        tap(bag, R.id.mydoc_rv, "x.png");
        click(bag, R.id.print);
        settle();
        assertTrue(server.orders.all.stream().noneMatch(o -> o.user == me));
        assertEquals("登录已失效，请重新登录", lastToast());
        // The failed call leaves no order for the user, shows the expired-login toast and starts
        // the login choice screen.
        assertEquals(XLoginToChooseActivity.class.getName(), shadowOf(bag).getNextStartedActivity().getComponent().getClassName());
    }
}
