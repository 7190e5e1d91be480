/*
 * Robolectric tests drive the notes tab of XxHomeActivity with taps and typed text, then check
 * both what the screens show and the rows greenDAO stores. Each test begins with notesTab(), which
 * signs in, runs the start screen and builds the home activity from the intent it starts. Helpers
 * open a screen by tapping and passing the home activity to follow(); back() cycles the home
 * activity so its lists reload. Rows are read with raw SQL through stored(), and every
 * RecyclerView is measured and laid out before a count or row lookup. The legacy tests switch to
 * the XMemoFragment screen through legacyScreen() before touching it.
 */
package com.xp.xprinting;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xp.xprinting.activity.MemoForgetPasswordActivity;
import com.xp.xprinting.activity.MemoPasswordActivity;
import com.xp.xprinting.activity.MemoPasswordTwoActivity;
import com.xp.xprinting.activity.MemoUsualActivity;
import com.xp.xprinting.activity.NewMemoActivity;
import com.xp.xprinting.activity.NewNoteActivity;
import com.xp.xprinting.activity.NewNoteCalenderActivity;
import com.xp.xprinting.activity.NewNoteLableActivity;
import com.xp.xprinting.activity.NewNoteTwoSearchActivity;
import com.xp.xprinting.activity.NoteSearchActivity;
import com.xp.xprinting.activity.XNotePadActivity;
import com.xp.xprinting.activity.XxHomeActivity;
import com.xp.xprinting.activity.XxStartActivity;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.fragment.NewNoteTwoFragment;
import com.xp.xprinting.fragment.XMemoFragment;
import com.xp.xprinting.greenbean.BlockBean;
import com.xp.xprinting.greenbean.MemoBean;
import com.xp.xprinting.greenbean.NewNoteBean;
import com.xp.xprinting.greenbean.NewNoteLabkleBean;
import com.xp.xprinting.greenbean.TableBean;
import com.xp.xprinting.greendao.BlockBeanDao;
import com.xp.xprinting.greendao.DaoSession;
import com.xp.xprinting.greendao.MemoBeanDao;
import com.xp.xprinting.greendao.NewNoteBeanDao;
import com.xp.xprinting.greendao.NewNoteLabkleBeanDao;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;
import com.zhihu.matisse.internal.MediaFileProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The notes tab (notes and memos by day, password, labels, calendar, search) and the legacy memo screens. */
public class NotesTest extends AppTestBase {
    /**
     * Set by notesTab() and used by back(), fragmentView() and each helper that follows a screen
     * opened from home, so notesTab() must run first in every test.
     */
    private ActivityController<XxHomeActivity> home;
    /**
     * The phone number signIn() returned, the key under which the test server records the SMS code
     * in the password-reset test.
     */
    private String phone;

    /** Signs a new user in, starts the app from XxStartActivity and opens the notes tab. */
    private XxHomeActivity notesTab() throws Exception {
        phone = signIn();
        Activity start = launch(XxStartActivity.class);
        // Runs the start screen's queued main-looper work for up to five seconds, so it has
        // started its next activity before that intent is read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // The home activity is built from the intent the start screen launched, so it receives the
        // extras the app itself put there.
        home = Robolectric.buildActivity(XxHomeActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        // Tapping xhome_dh_dd switches the home screen to the notes tab; every helper that looks
        // up NewNoteTwoFragment depends on this tap.
        click(home.get(), R.id.xhome_dh_dd);
        return home.get();
    }

    /** The user comes back to the home screen from the screen opened over it. */
    private XxHomeActivity back() {
        // Running pause, stop, restart, start and resume in that order is the lifecycle Android
        // gives an activity uncovered by a finished screen, so code in those callbacks that
        // reloads lists runs as it does on a device.
        home.pause().stop().restart().start().resume();
        // The resume may post list updates to the main looper; idling runs them before the caller
        // reads any view.
        idle();
        return home.get();
    }

    private static NewNoteBeanDao dao() {
        return MyApplication.getInstances().getDaoSession().getNewNoteBeanDao();
    }

    private static void idle() {
        // Runs every task already posted to the main looper without advancing the clock, which
        // completes the work that clicks and lifecycle calls posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows as stored (read past the session's identity scope). */
    private static List<NewNoteBean> stored(String where, String... args) {
        List<NewNoteBean> rows = new ArrayList<>();
        // The where text goes straight after WHERE, so callers can append ORDER BY as newest()
        // does; the values are bound to its ? placeholders rather than pasted in.
        Cursor c = dao().getDatabase().rawQuery("SELECT * FROM " + NewNoteBeanDao.TABLENAME + " WHERE " + where, args);
        try {
            while (c.moveToNext()) {
                // readEntity builds a fresh NewNoteBean from the cursor row starting at column 0,
                // so the result reflects the database even when a cached entity in the session
                // holds older values.
                rows.add(dao().readEntity(c, 0));
            }
        } finally {
            // Closed in finally, so a failing readEntity does not leave the cursor open.
            c.close();
        }
        return rows;
    }

    private static NewNoteBean load(long id) {
        // The long id becomes a string because rawQuery binds only string arguments.
        List<NewNoteBean> rows = stored("_id=?", "" + id);
        // Returns null when no row has the id, which lets the delete tests assert
        // assertNull(load(id)).
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static List<NewNoteBean> mine() {
        // The notes screens store the signed-in user's token in USER_ID, so this filter returns
        // only the current user's rows; with no token stored it matches rows whose USER_ID is
        // empty.
        return stored("USER_ID=?", user().getString("token", ""));
    }

    private static String today() {
        // A value like yyyy.MM^dd; splitting it on ^ gives the year-month part and the two-digit
        // day, which several tests use.
        return new SimpleDateFormat("yyyy.MM^dd").format(new Date());
    }

    private View fragmentView(Class<?> type) {
        // findFirst().get() throws NoSuchElementException when no attached fragment has the type,
        // so a screen switch that failed shows up as that exception.
        return home.get().getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    private View notes() {
        return fragmentView(NewNoteTwoFragment.class);
    }

    /** The legacy memo screen. */
    private View memos() {
        return fragmentView(XMemoFragment.class);
    }

    private static void layout(Activity a) {
        // Lays out the whole window at 1080 by 1920 pixels so the ListViews of the legacy memo
        // screen create child views; without this, getChildAt on them returns null.
        v(a).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v(a).layout(0, 0, 1080, 1920);
    }

    private static View v(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static void press(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // AT_MOST 4000 lets the list take the height of its rows up to 4000 pixels; RecyclerView
        // binds only rows inside its bounds, so rows below that height would have no view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        // The height is kept at one pixel or more so a list that measured empty still receives a
        // layout pass.
        rv.layout(0, 0, 1080, Math.max(rv.getMeasuredHeight(), 1));
        return rv;
    }

    private static int count(View root, int id) {
        // The adapter's count includes rows not yet bound to a view, unlike the children of the
        // RecyclerView.
        return list(root, id).getAdapter().getItemCount();
    }

    private static View row(View root, int listId, int position) {
        RecyclerView.ViewHolder holder = list(root, listId).findViewHolderForAdapterPosition(position);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // would otherwise surface later as a NullPointerException.
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Taps a row of a list, or a view inside it. */
    private static void tap(View root, int listId, int position, int viewId) {
        View row = row(root, listId, position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        idle();
    }

    /** Swipes a row open and taps its menu item (delete, or rename in the labels list). */
    private static void swipeMenu(View root, int listId, int position) {
        SwipeMenuRecyclerView rv = (SwipeMenuRecyclerView) list(root, listId);
        // Starts the scroll that reveals the right-hand menu of that row; it runs over time, so
        // the looper is then advanced one second for the animation to finish.
        rv.smoothOpenRightMenu(position);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        // computeScroll applies the scroller's final offset to the row, so the menu views are in
        // place before they are searched.
        row.computeScroll();
        SwipeMenuView menu = null;
        // The row's direct children are scanned for a SwipeMenuView holding items; a menu side
        // with no items has no children and is skipped, and when several qualify the last one
        // found is kept.
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            View child = ((ViewGroup) row).getChildAt(i);
            if (child instanceof SwipeMenuView && ((ViewGroup) child).getChildCount() > 0) {
                menu = (SwipeMenuView) child;
            }
        }
        assertNotNull(menu);
        // The first item is the one the tests rely on: delete in the notes and common lists,
        // rename in the labels list.
        menu.getChildAt(0).performClick();
        idle();
    }

    /** Opens today's diary note from the add panel. */
    private NewNoteActivity openNote() throws Exception {
        press(notes(), R.id.add);
        press(notes(), R.id.note);
        // The add panel is opened first because the note button is only reachable inside it.
        return follow(home.get());
    }

    private long writeNote(String title, String text) throws Exception {
        NewNoteActivity note = openNote();
        type(note, R.id.title, title);
        type(note, R.id.note_what, text);
        click(note, R.id.baocun);
        // Saving with baocun must finish the note screen; a screen still open would mean the save
        // was refused.
        assertTrue(note.isFinishing());
        back();
        // The id is taken from the newest stored note of this user, which the save just wrote.
        return newest("note").getId();
    }

    /** Opens a new memo from the add panel. */
    private NewMemoActivity openMemo() throws Exception {
        press(notes(), R.id.add);
        press(notes(), R.id.memo);
        return follow(home.get());
    }

    /** Writes a memo from the add panel; colour 1 is preset, 0 taps it off. */
    private long writeMemo(String text, int colour) throws Exception {
        NewMemoActivity memo = openMemo();
        type(memo, R.id.note_what, text);
        // Colour 1 is already selected on a new memo, so it needs no tap.
        if (colour != 1) {
            // The colour number indexes this array: 0 taps color1 to clear the preset, 2 to 4 tap
            // color2 to color4, and the 0 at index 1 is never used because colour 1 skips the tap.
            click(memo, new int[]{R.id.color1, 0, R.id.color2, R.id.color3, R.id.color4}[colour]);
        }
        click(memo, R.id.success);
        back();
        return newest("memo").getId();
    }

    private static NewNoteBean newest(String type) {
        // Ordering by _id descending puts the most recently inserted row of that TYPE first;
        // get(0) throws when the user has none.
        return stored("USER_ID=? AND TYPE=? ORDER BY _id DESC", user().getString("token", ""), type).get(0);
    }

    /** A picture in the device's Pictures folder, as the picker lists it. */
    private static File picture(String name, int rgb) throws Exception {
        // The picker lists files from the public Pictures folder, so the image is written there;
        // mkdirs lets the folder be created first.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // The image is 40 by 30, so 1200 copies of rgb fill every pixel; the scan size of 40 is
        // the row width.
        image.setRGB(0, 0, 40, 30, java.util.Collections.nCopies(1200, rgb).stream().mapToInt(i -> i).toArray(), 0, 40);
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Ticks the first picture in the picker the screen opened, confirms, and hands the result back. */
    private static void pickPicture(Activity from) throws Exception {
        // Peeking leaves the request in the queue, so follow(from) can still take it while the
        // original intent is kept for receiveResult.
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity picker = follow(from);
        // performItemClick with position 0 ticks the first picture in the grid; the first Button
        // found depth-first is then pressed to confirm.
        find(v(picker), GridView.class).performItemClick(null, 0, 0);
        find(v(picker), Button.class).performClick();
        // Hands the picker's result code and intent back to the opening screen, as Android does
        // when the picker finishes.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // A depth-first, parent-first search returns the first view of the type and null when
        // there is none.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            // EditText and Button are TextViews, so typed text and button labels appear too; each
            // text ends with '|', which the calendar assertion relies on to match a whole cell.
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static String password() {
        // The preference holds the memo password; "v" comes back when none is stored, so the tests
        // compare with "v" to mean no password set.
        return app().getSharedPreferences("MemoPassword", 0).getString("password", "v");
    }

    private static boolean shownBitmap(ImageView view) {
        // A view still showing a placeholder or no drawable yields false, so waitFor keeps polling
        // until the loaded bitmap is set.
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
    }

    // ---- what the user does on the notes tab ----

    @Test
    public void notesAndMemosListedByDay() throws Exception {
        notesTab();
        // With no rows, the empty-list view not_data is shown.
        assertEquals(View.VISIBLE, notes().findViewById(R.id.not_data).getVisibility());
        long note = writeNote("周一", "今天去打印了");
        long memo = writeMemo("买纸", 1);
        assertEquals(View.GONE, notes().findViewById(R.id.not_data).getVisibility());
        // one row for the day: the note heads it, the memo is its member
        assertEquals(1, count(notes(), R.id.note_father_list));
        // getStandbyThree marks the row that heads its day's group: the note written first is the
        // head and the memo written after it is not.
        assertTrue(load(note).getStandbyThree());
        assertFalse(load(memo).getStandbyThree());
        String shown = texts(row(notes(), R.id.note_father_list, 0));
        // The day part of today(), for example 07 out of year.month^07, must appear in the head
        // row beside the note text.
        assertTrue(shown, shown.contains("今天去打印了") && shown.contains(today().split("\\^")[1]));
    }

    @Test
    public void todaysDiaryWithStylesAndPicture() throws Exception {
        notesTab();
        File file = picture("inline.png", 0x3366CC);
        NewNoteActivity note = openNote();
        type(note, R.id.title, "日记");
        click(note, R.id.bold);
        click(note, R.id.italic);
        click(note, R.id.underline);
        type(note, R.id.note_what, "晴");
        // pickPicture reads the next activity started for a result, so this tap must be the one
        // that opens the picture picker.
        click(note, R.id.success);
        pickPicture(note);
        click(note, R.id.baocun);
        NewNoteBean saved = newest("note");
        assertEquals("日记", saved.getTitle());
        assertEquals(today(), saved.getCreateTime());
        String html = saved.getContent();
        // The note body is stored as HTML; each style button pressed before typing must leave its
        // mark in that HTML.
        assertTrue(html, html.contains("<b>") && html.contains("<i>") && html.contains("line-through"));
        // An inline picture is stored as an img tag whose src is the content URI MediaFileProvider
        // gives for the picked file.
        assertTrue(html, html.contains("<img src=\"" + MediaFileProvider.uriFor(note, file)));

        // the day's note is reopened, not written twice
        back();
        // The add panel's note button reopens the note already written today, so its title is
        // filled in.
        NewNoteActivity again = openNote();
        assertEquals("日记", ((EditText) again.findViewById(R.id.title)).getText().toString());
        type(again, R.id.note_what, "晴转多云");
        // Leaving with the back button also saves, so the row holds the new text while the user
        // still has one row.
        click(again, R.id.back);
        assertEquals(1, mine().size());
        assertTrue(load(saved.getId()).getContent().contains("晴转多云"));
    }

    @Test
    public void noteBackgroundUploadedAndShownBlurred() throws Exception {
        notesTab();
        File file = picture("bg.png", 0xCC3366);
        NewNoteActivity note = openNote();
        click(note, R.id.bg_camera);
        // The bg_camera dialog offers a choice; this option opens the picker rather than the
        // camera.
        clickInDialog("从相册中选择");
        pickPicture(note);
        // Waits for the background upload; the blurred image is then loaded and waitFor polls
        // until it is shown.
        settle();
        ImageView bg = note.findViewById(R.id.hide_bg);
        waitFor(() -> shownBitmap(bg));
        click(note, R.id.baocun);
        // StandbyTwo holds the uploaded background's URL.
        String url = newest("note").getStandbyTwo();
        assertTrue(url, url.startsWith("https://notes.example/upload/notes/"));
        byte[] kept;
        // The URL's public host part is replaced with the test server's base address, so the same
        // path is fetched from the server the app uploaded to.
        try (InputStream in = new URL(server.base() + url.substring("https://notes.example".length())).openStream()) {
            kept = in.readAllBytes();
        }
        // The bytes served back must equal the original file, proving the upload kept the picture
        // unchanged.
        assertArrayEquals(Files.readAllBytes(file.toPath()), kept);

        // reopened, the note shows its background again
        back();
        NewNoteActivity again = openNote();
        ImageView bg2 = again.findViewById(R.id.hide_bg);
        waitFor(() -> shownBitmap(bg2));
    }

    @Test
    public void memoKeepsItsColour() throws Exception {
        notesTab();
        long first = writeMemo("复印身份证", 3);
        // StandbyOne stores the colour number as a string, here "3" for color3.
        assertEquals("3", load(first).getStandbyOne());
        assertTrue(load(first).getStandbyThree());
        // a second memo the same day joins the day's group with its own colour
        long second = writeMemo("取快递", 4);
        assertEquals("4", load(second).getStandbyOne());
        assertFalse(load(second).getStandbyThree());
        // tapping the chosen colour again clears it
        writeMemo("无色", 0);
        // Tapping the preset color1 again leaves the memo with colour "0".
        assertEquals("0", newest("memo").getStandbyOne());
    }

    @Test
    public void memoBlocksAddEditColourSelectDelete() throws Exception {
        notesTab();
        long memoId = writeMemo("周计划", 1);
        // Tapping the day's head row opens that memo in NewMemoActivity.
        tap(notes(), R.id.note_father_list, 0, 0);
        NewMemoActivity memo = follow(home.get());
        BlockBeanDao blocks = MyApplication.getInstances().getDaoSession().getBlockBeanDao();
        // block_show reveals the block panel, block_hide, where blocks are added.
        click(memo, R.id.block_show);
        assertEquals(View.VISIBLE, memo.findViewById(R.id.block_hide).getVisibility());
        click(memo, R.id.new_item);
        click(memo, R.id.new_item);
        assertEquals(2, count(v(memo), R.id.block_list));
        View block = row(v(memo), R.id.block_list, 0);
        ((EditText) block.findViewById(R.id.block_edit)).getText().append("打印合同");
        // Saving a block writes it to BlockBeanDao; choosing orange afterwards updates the same
        // row.
        block.findViewById(R.id.block_save).performClick();
        block.findViewById(R.id.orange).performClick();
        BlockBean saved = blocks.loadAll().get(0);
        // Belong holds the owning memo's id as a string, which is how the memo screen finds its
        // blocks.
        assertEquals("" + memoId, saved.getBelong());
        assertEquals("打印合同", saved.getContext());
        assertEquals("orange", saved.getColor());

        // only this memo's selected blocks are deleted
        blocks.insert(new BlockBean(null, "别的便签的块", "", "999", "", true, "", false, false));
        row(v(memo), R.id.block_list, 1).findViewById(R.id.select).performClick();
        click(memo, R.id.delete_select_all);
        // Only the ticked unsaved block goes: the list keeps the saved one and the database still
        // holds it and the foreign block.
        assertEquals(1, count(v(memo), R.id.block_list));
        assertEquals(2, blocks.loadAll().size());
        tap(v(memo), R.id.block_list, 0, R.id.block_delete);
        assertEquals(0, count(v(memo), R.id.block_list));
        // After the saved block is deleted, only the foreign block remains in the database.
        assertEquals("999", blocks.loadAll().get(0).getBelong());

        // the row of a deleted saved block, shown again for an unsaved one, has the palette back
        click(memo, R.id.new_item);
        click(memo, R.id.new_item);
        // The first block is saved, which hides its colour palette, then deleted, so its row view
        // is reused for the remaining unsaved block.
        row(v(memo), R.id.block_list, 0).findViewById(R.id.block_save).performClick();
        tap(v(memo), R.id.block_list, 0, R.id.block_delete);
        assertEquals(View.VISIBLE, row(v(memo), R.id.block_list, 0).findViewById(R.id.block_color).getVisibility());
    }

    @Test
    public void blocksAddedToANewMemoStayWithIt() throws Exception {
        notesTab();
        NewMemoActivity memo = openMemo();
        type(memo, R.id.note_what, "出差");
        click(memo, R.id.new_item);
        View block = row(v(memo), R.id.block_list, 0);
        ((EditText) block.findViewById(R.id.block_edit)).getText().append("带上U盘");
        block.findViewById(R.id.block_save).performClick();
        // A block saved before the memo itself exists must still end up attached to the memo once
        // it is saved.
        click(memo, R.id.success);
        back();
        // The reopened memo must list that one block with its text.
        tap(notes(), R.id.note_father_list, 0, 0);
        NewMemoActivity again = follow(home.get());
        assertEquals(1, count(v(again), R.id.block_list));
        assertEquals("带上U盘", ((EditText) row(v(again), R.id.block_list, 0).findViewById(R.id.block_edit)).getText().toString());
    }

    @Test
    public void lockRowSetPasswordUnlockWithRightNotWrongOne() throws Exception {
        notesTab();
        long note = writeNote("秘密", "不给看");
        // With no password set, the lock button on a row sets ENCRYPTION to "1" and shows the
        // row's lock mark.
        tap(notes(), R.id.note_father_list, 0, R.id.note_encryption);
        assertEquals("1", load(note).getEncryption());
        assertEquals(View.VISIBLE, row(notes(), R.id.note_father_list, 0).findViewById(R.id.encryption).getVisibility());
        // the lock of a locked row asks to set a password first
        tap(notes(), R.id.note_father_list, 0, R.id.note_encryption);
        MemoPasswordActivity set = follow(home.get());
        type(set, R.id.password_one, "1234");
        type(set, R.id.password_two, "4321");
        // Two different entries keep the screen open and leave the stored password unset.
        click(set, R.id.password_sure);
        assertFalse(set.isFinishing());
        assertEquals("v", password());
        type(set, R.id.password_two, "1234");
        click(set, R.id.password_sure);
        assertTrue(set.isFinishing());
        assertEquals("1234", password());
        back();

        // with a password set, tapping the locked row asks for it (the note is not opened)
        tap(notes(), R.id.note_father_list, 0, 0);
        MemoPasswordTwoActivity unlock = follow(home.get());
        assertEquals("" + note, unlock.getIntent().getStringExtra("id"));
        type(unlock, R.id.password_one, "0000");
        // A wrong password keeps the screen open and the row locked; the right one clears
        // ENCRYPTION to "0" and finishes.
        click(unlock, R.id.password_sure);
        assertFalse(unlock.isFinishing());
        assertEquals("1", load(note).getEncryption());
        type(unlock, R.id.password_one, "1234");
        click(unlock, R.id.password_sure);
        assertTrue(unlock.isFinishing());
        assertEquals("0", load(note).getEncryption());
    }

    @Test
    public void resetMemoPasswordBySms() throws Exception {
        notesTab();
        // commit writes synchronously, so the password is in place before the screens read it.
        app().getSharedPreferences("MemoPassword", 0).edit().putString("password", "1111").commit();
        writeNote("秘密", "不给看");
        tap(notes(), R.id.note_father_list, 0, R.id.note_encryption);
        tap(notes(), R.id.note_father_list, 0, 0);
        MemoPasswordTwoActivity unlock = follow(home.get());
        click(unlock, R.id.forget_password);
        MemoForgetPasswordActivity forget = follow(unlock);
        // yzm2 asks the server for an SMS code; settle waits for that request, after which the
        // test server holds the code sent to this user's phone.
        click(forget, R.id.yzm2);
        settle();
        String code = server.accounts.smsCodes.get(phone);
        assertNotNull(code);
        type(forget, R.id.password_one, "2222");
        type(forget, R.id.password_two, "2222");
        // Picks a code sure to differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        type(forget, R.id.yzm, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.password_sure);
        // A wrong code leaves the old password in place.
        assertEquals("1111", password());
        type(forget, R.id.yzm, code);
        click(forget, R.id.password_sure);
        assertTrue(forget.isFinishing());
        assertEquals("2222", password());
    }

    @Test
    public void markCommonAndListCommonMemos() throws Exception {
        notesTab();
        long memo = writeMemo("常用地址", 2);
        // note_usual sets the common flag on the memo, which puts it in the list opened by the
        // common button.
        tap(notes(), R.id.note_father_list, 0, R.id.note_usual);
        assertTrue(load(memo).getCommon());
        press(notes(), R.id.common);
        MemoUsualActivity usual = follow(home.get());
        assertEquals(1, count(v(usual), R.id.note_usual_list));
        assertTrue(texts(v(usual)).contains("常用地址"));
        swipeMenu(v(usual), R.id.note_usual_list, 0);
        assertEquals(0, count(v(usual), R.id.note_usual_list));
        // Swipe-deleting in the common list removes the row from the database, not just the common
        // flag.
        assertNull(load(memo));
    }

    @Test
    public void labelANote() throws Exception {
        notesTab();
        long note = writeNote("标签", "有标签的日记");
        tap(notes(), R.id.note_father_list, 0, R.id.note_tab);
        NewNoteLableActivity labels = follow(home.get());
        ViewGroup flow = labels.findViewById(R.id.id_flowlayout);
        ((EditText) flow.getChildAt(flow.getChildCount() - 1)).getText().append("工作");
        flow.performClick();
        assertEquals(1, count(v(labels), R.id.lv));
        // the new label can be unticked and ticked again in the list
        tap(v(labels), R.id.lv, 0, 0);
        tap(v(labels), R.id.lv, 0, 0);
        click(labels, R.id.success);
        NewNoteLabkleBeanDao labelDao = MyApplication.getInstances().getDaoSession().getNewNoteLabkleBeanDao();
        NewNoteLabkleBean label = labelDao.loadAll().get(0);
        assertEquals("工作", label.getTableName());
        // The note's label column holds the label's TableID as a string.
        assertEquals("" + label.getTableID(), load(note).getLable());

        // the day's memo, its labels confirmed untouched, gets none of the note's labels
        back();
        long memo = writeMemo("便签", 1);
        // The day is expanded so the memo appears as row 1 and its label screen can be opened and
        // confirmed without changes.
        tap(notes(), R.id.note_father_list, 0, R.id.child_list_editor);
        tap(notes(), R.id.note_father_list, 1, R.id.note_tab);
        click(follow(home.get()), R.id.success);
        // Confirming with nothing ticked leaves the memo's label column empty; the note's label
        // must not carry over.
        assertEquals("", load(memo).getLable());

        // reopened, the note shows its label; renaming keeps the label's id
        back();
        tap(notes(), R.id.note_father_list, 0, R.id.note_tab);
        NewNoteLableActivity again = follow(home.get());
        assertTrue(texts(again.findViewById(R.id.id_flowlayout)).contains("工作"));
        // In the labels list the swipe menu's item renames; new_name and quedin enter and confirm
        // the new name.
        swipeMenu(v(again), R.id.lv, 0);
        type(again, R.id.new_name, "学习");
        click(again, R.id.quedin);
        // detachAll drops cached label entities, so load reads the renamed row from the database.
        labelDao.detachAll();
        assertEquals("学习", labelDao.load(label.getTableID()).getTableName());

        // a one-character label is marked by the first tap and removed by the second
        ViewGroup flow2 = again.findViewById(R.id.id_flowlayout);
        ((EditText) flow2.getChildAt(flow2.getChildCount() - 1)).getText().append("急");
        flow2.performClick();
        View chip = null;
        // The new one-character chip is found by its exact text, since its position in the flow
        // layout is not fixed.
        for (int i = 0; i < flow2.getChildCount(); i++) {
            if ("急".contentEquals(((TextView) flow2.getChildAt(i)).getText())) {
                chip = flow2.getChildAt(i);
            }
        }
        assertNotNull(chip);
        chip.performClick();
        chip.performClick();
        // The second tap on the marked chip must remove it from the flow layout.
        assertFalse(texts(flow2), texts(flow2).contains("急"));
    }

    @Test
    public void browseByDateOpensTheNote() throws Exception {
        notesTab();
        long note = writeNote("日历", "日历里的日记");
        // relativeLayout6 opens the calendar screen.
        press(notes(), R.id.relativeLayout6);
        NewNoteCalenderActivity calendar = follow(home.get());
        idle();
        // parseInt drops a leading zero, so a day of 07 becomes 7, matching the calendar cell
        // text.
        int day = Integer.parseInt(today().split("\\^")[1]);
        // A day with notes shows its number, a newline and a bullet; the surrounding '|' from
        // texts() stops 1 from matching 11.
        assertTrue(texts(calendar.findViewById(R.id.miui9Calendar)).contains("|" + day + "\n•|"));
        assertEquals(1, count(v(calendar), R.id.recyclerView));
        tap(v(calendar), R.id.recyclerView, 0, 0);
        Intent opened = shadowOf(calendar).getNextStartedActivity();
        assertEquals(NewNoteActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping the day's entry starts NewNoteActivity with the note id as a string extra.
        assertEquals("" + note, opened.getStringExtra("id"));
    }

    @Test
    public void searchSkipsLockedRowsButTheButtonDoesNot() throws Exception {
        notesTab();
        writeNote("公开", "打印机在三楼");
        writeMemo("打印机密码", 1);
        writeMemo("别的事", 1);
        // expand the day and lock the memo
        tap(notes(), R.id.note_father_list, 0, R.id.child_list_editor);
        // Expanded, the day shows its head and both members as three rows.
        assertEquals(3, count(notes(), R.id.note_father_list));
        for (int i = 1; i < 3; i++) {
            // The memo row is found by its text because the order of the two members is not
            // assumed.
            if (texts(row(notes(), R.id.note_father_list, i)).contains("打印机密码")) {
                tap(notes(), R.id.note_father_list, i, R.id.note_encryption);
                break;
            }
        }
        assertEquals(1, stored("ENCRYPTION='1'").size());
        press(notes(), R.id.search);
        NewNoteTwoSearchActivity search = follow(home.get());
        type(search, R.id.editText, "打印机");
        // Only the open note matches the search; the locked memo is left out and the result line
        // says locked files are excluded.
        assertEquals(1, count(v(search), R.id.search_list));
        assertTrue(texts(v(search)).contains("共1条搜索结果（不包含加密文件）"));
        tap(v(search), R.id.search_list, 0, 0);
        assertEquals(NewNoteActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // hide_show includes locked rows, raising the count to two.
        click(search, R.id.hide_show);
        assertEquals(2, count(v(search), R.id.search_list));
        assertTrue(texts(v(search)), texts(v(search)).contains("共2条搜索结果|"));
        // the locked memo asks for the password, the open note opens
        for (int i = 0; i < 2; i++) {
            // Each result is checked by whether it is the locked memo: that one must ask for the
            // password, the other must open the note.
            boolean locked = texts(row(v(search), R.id.search_list, i)).contains("打印机密码");
            tap(v(search), R.id.search_list, i, 0);
            Intent opened = shadowOf(search).getNextStartedActivity();
            assertNotNull(opened);
            assertEquals((locked ? MemoPasswordTwoActivity.class : NewNoteActivity.class).getName(), opened.getComponent().getClassName());
        }
    }

    @Test
    public void deleteOneOrTheTickedRows() throws Exception {
        notesTab();
        long note = writeNote("删", "要删的日记");
        long memo = writeMemo("留下的便签", 1);
        // swipe-delete the day's head: the memo takes its place
        swipeMenu(notes(), R.id.note_father_list, 0);
        assertNull(load(note));
        assertTrue(load(memo).getStandbyThree());
        assertEquals(1, count(notes(), R.id.note_father_list));
        // tick it in edit mode and delete the ticked rows
        press(notes(), R.id.editor);
        assertEquals(View.VISIBLE, notes().findViewById(R.id.select_all_del).getVisibility());
        tap(notes(), R.id.note_father_list, 0, 0);
        press(notes(), R.id.select_all_del);
        assertTrue(mine().isEmpty());
        assertEquals(0, count(notes(), R.id.note_father_list));

        // two memos then a note on one day: ticking and deleting a memo that is not the head leaves one head
        press(notes(), R.id.editor);
        writeMemo("第一条", 1);
        writeMemo("第二条", 1);
        writeNote("头", "后写的日记");
        tap(notes(), R.id.note_father_list, 0, R.id.child_list_editor);
        assertEquals(3, count(notes(), R.id.note_father_list));
        press(notes(), R.id.editor);
        // The row holding the second memo is ticked, whichever position it has.
        for (int i = 1; i < 3; i++) {
            if (texts(row(notes(), R.id.note_father_list, i)).contains("第二条")) {
                tap(notes(), R.id.note_father_list, i, 0);
            }
        }
        press(notes(), R.id.select_all_del);
        assertEquals(2, mine().size());
        // After deleting that member, the day keeps exactly one head among its two remaining rows.
        assertEquals(1, mine().stream().filter(NewNoteBean::getStandbyThree).count());
        assertEquals(1, count(notes(), R.id.note_father_list));
    }

    @Test
    public void swipeDeleteInPinnedListDeletesThePinnedRow() throws Exception {
        notesTab();
        long pinned = writeNote("置顶", "置顶的");
        // note_stick moves the note to the pinned list, stick_list.
        tap(notes(), R.id.note_father_list, 0, R.id.note_stick);
        long other = writeMemo("没置顶的", 1);
        assertEquals(1, count(notes(), R.id.stick_list));
        swipeMenu(notes(), R.id.stick_list, 0);
        // Deleting from the pinned list removes the pinned row and leaves the other row of the
        // day.
        assertNull(load(pinned));
        assertNotNull(load(other));
        assertEquals(1, count(notes(), R.id.note_father_list));
    }

    @Test
    public void expandDayAndCopyRow() throws Exception {
        notesTab();
        writeNote("展开", "日记正文");
        writeMemo("成员便签", 1);
        assertEquals(1, count(notes(), R.id.note_father_list));
        // child_list_editor expands the day to show its member rows and collapses it on a second
        // tap.
        tap(notes(), R.id.note_father_list, 0, R.id.child_list_editor);
        assertEquals(2, count(notes(), R.id.note_father_list));
        assertTrue(texts(row(notes(), R.id.note_father_list, 1)).contains("成员便签"));
        tap(notes(), R.id.note_father_list, 0, R.id.child_list_editor);
        assertEquals(1, count(notes(), R.id.note_father_list));
        tap(notes(), R.id.note_father_list, 0, R.id.note_copy);
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // note_copy puts the head note's stored content on the clipboard.
        assertEquals(newest("note").getContent(), cm.getText().toString());
    }

    // ---- rules ----

    @Test
    public void pinAndUnpinHandTheDayHeadToASiblingAndBack() throws Exception {
        notesTab();
        long note = writeNote("头", "日记");
        long memo = writeMemo("便签", 1);
        // note_editor shows the row's control panel, which holds the pin button.
        tap(notes(), R.id.note_father_list, 0, R.id.note_editor);
        assertEquals(View.VISIBLE, row(notes(), R.id.note_father_list, 0).findViewById(R.id.note_editor_control).getVisibility());
        tap(notes(), R.id.note_father_list, 0, R.id.note_stick);
        // Pinning sets Stick to "2" and passes the head flag to the day's memo, so the day stays
        // in the main list.
        assertEquals("2", load(note).getStick());
        assertTrue(load(memo).getStandbyThree());
        assertEquals(1, count(notes(), R.id.note_father_list));
        assertEquals(1, count(notes(), R.id.stick_list));
        tap(notes(), R.id.stick_list, 0, R.id.note_stick);
        // Unpinning sets Stick to "1" and the note takes the head flag back from the memo.
        assertEquals("1", load(note).getStick());
        assertTrue(load(note).getStandbyThree());
        assertFalse(load(memo).getStandbyThree());
        assertEquals(1, count(notes(), R.id.note_father_list));

        // a memo alone on its day comes back from the pinned list as the day's head
        swipeMenu(notes(), R.id.note_father_list, 0);
        assertNull(load(note));
        tap(notes(), R.id.note_father_list, 0, R.id.note_stick);
        // A memo alone on its day leaves the main list empty once pinned, and must become the head
        // again when unpinned.
        assertEquals(0, count(notes(), R.id.note_father_list));
        tap(notes(), R.id.stick_list, 0, R.id.note_stick);
        assertTrue(load(memo).getStandbyThree());
        assertEquals(1, count(notes(), R.id.note_father_list));
    }

    @Test
    public void daosRoundTrip() throws Exception {
        notesTab();
        // The constructor takes every column by position, including the id, which is null so
        // greenDAO assigns it on insert.
        NewNoteBean bean = new NewNoteBean(null, "t", "<b>c</b>", "2020.01^02", "a", "2", "st", "memo", "01-02-03",
                "1", "3^7", true, true, "4", "http://x/y", true, false, "u1");
        dao().insert(bean);
        NewNoteBean read = load(bean.getId());
        assertEquals("<b>c</b>|3^7|http://x/y|u1", read.getContent() + "|" + read.getLable() + "|" + read.getStandbyTwo() + "|" + read.getUserId());
        assertTrue(read.getCommon() && read.getIsDelete() && read.getStandbyThree() && !read.getStandbyFour());
        // The query matches the row by its Common flag and its user id together.
        assertEquals(1, dao().queryBuilder().where(NewNoteBeanDao.Properties.Common.eq(true)).where(NewNoteBeanDao.Properties.UserId.eq("u1")).list().size());
        dao().deleteByKey(bean.getId());
        assertNull(load(bean.getId()));

        DaoSession session = MyApplication.getInstances().getDaoSession();
        TableBean tag = new TableBean(null, "旅行", "2020/1/2/3:4:5");
        session.getTableBeanDao().insert(tag);
        MemoBean memo = new MemoBean(null, "题", "内容", "2020/1/2/3:4:5", "1/2/3:4:5", "0", tag.getTableID(), 2L, "2020/1", null, "0");
        session.getMemoBeanDao().insert(memo);
        // Clearing the session drops cached entities, so the query below reads the memo from the
        // database and getTableBean loads the tag through TableId.
        session.clear();
        MemoBean back = session.getMemoBeanDao().queryBuilder().where(MemoBeanDao.Properties.Sort.eq("2020/1")).list().get(0);
        assertEquals("题|旅行|2", back.getTitile() + "|" + back.getTableBean().getTableName() + "|" + back.getColorId());
    }

    // ---- legacy memo screens, reached from the notes tab ----

    private XNotePadActivity openPad(int button) throws Exception {
        // The legacy screen has its own add panel; the second button picks a diary or a plain
        // memo.
        press(memos(), R.id.add);
        press(memos(), button);
        return follow(home.get());
    }

    private void legacyScreen() {
        // note_memo switches from the notes screen to the legacy memo screen.
        press(notes(), R.id.note_memo);
        assertTrue(memos().isShown());
        assertFalse(notes().isShown());
    }

    @Test
    public void legacyDiaryWithColourTagAndPictureByMonth() throws Exception {
        notesTab();
        legacyScreen();
        File file = picture("pad.png", 0x33AA33);
        // imageView4 opens the pad as a diary, which is stored with category "0".
        XNotePadActivity pad = openPad(R.id.imageView4);
        type(pad, R.id.diary_title, "游记");
        type(pad, R.id.note_what, "去了海边");
        click(pad, R.id.note_color);
        click(pad, R.id.note_color_green);
        click(pad, R.id.note_label);
        type(pad, R.id.title_name_context, "旅行");
        click(pad, R.id.title_bt);
        click(pad, R.id.note_photo);
        Intent request = shadowOf(pad).getNextStartedActivityForResult().intent;
        // The photo result carries the file's content URI as its data, standing in for the system
        // picker's reply.
        shadowOf(pad).receiveResult(request, Activity.RESULT_OK, new Intent().setData(MediaFileProvider.uriFor(pad, file)));
        click(pad, R.id.note_text_set);
        DaoSession session = MyApplication.getInstances().getDaoSession();
        MemoBean memo = session.getMemoBeanDao().loadAll().get(0);
        assertEquals("游记", memo.getTitile());
        assertEquals("0", memo.getCategroy());
        // The green colour is stored as colour id 3.
        assertEquals(Long.valueOf(3), memo.getColorId());
        assertEquals("旅行", session.getTableBeanDao().load(memo.getTableId()).getTableName());
        // The pad stores the picture as an img tag pointing at the file's absolute path.
        assertTrue(memo.getContent(), memo.getContent().contains("<img src=\"" + file.getAbsolutePath()));
        // saving again on the same screen stores the diary once more
        click(pad, R.id.note_text_set);
        // A second save on the same pad inserts a second row rather than updating the first.
        assertEquals(2, session.getMemoBeanDao().loadAll().size());

        // a memo without a chosen colour gets one of the five
        XNotePadActivity pad2 = openPad(R.id.imageView22);
        type(pad2, R.id.note_what, "便签内容");
        click(pad2, R.id.note_text_set);
        MemoBean memo2 = session.getMemoBeanDao().loadAll().get(2);
        assertEquals("1", memo2.getCategroy());
        assertTrue(memo2.getColorId() >= 1 && memo2.getColorId() <= 5);

        back();
        // The window is laid out so the legacy ListViews build their rows before their text is
        // read.
        layout(home.get());
        String shown = texts(memos());
        // The month heading shows the memo's Sort value, and both texts appear under it.
        assertTrue(shown, shown.contains(memo.getSort()) && shown.contains("去了海边") && shown.contains("便签内容"));
    }

    @Test
    public void legacySelectAllAndDelete() throws Exception {
        notesTab();
        legacyScreen();
        MemoBeanDao memoDao = MyApplication.getInstances().getDaoSession().getMemoBeanDao();
        for (String text : new String[]{"一", "二", "三"}) {
            XNotePadActivity pad = openPad(R.id.imageView22);
            type(pad, R.id.note_what, text);
            click(pad, R.id.note_text_set);
        }
        back();
        press(memos(), R.id.compile);
        // compile shows the editing bar with the select and delete buttons.
        assertEquals(View.VISIBLE, memos().findViewById(R.id.compile_associated_layout).getVisibility());
        // ticking one memo deletes the one its row shows (newest first) and keeps the others
        layout(home.get());
        // The first month's row holds a nested ListView, bianqian, with that month's memos, newest
        // first.
        ListView month = ((ListView) memos().findViewById(R.id.month_lv)).getChildAt(0).findViewById(R.id.bianqian);
        assertTrue(texts(month.getChildAt(0)).contains("三"));
        // performItemClick ticks the first memo, the one written last.
        month.performItemClick(month.getChildAt(0), 0, 0);
        press(memos(), R.id.delete_data);
        assertEquals(2, memoDao.loadAll().size());
        assertTrue(memoDao.loadAll().stream().noneMatch(m -> m.getContent().contains("三")));
        // select_all ticks every remaining memo, so the next delete empties the table.
        press(memos(), R.id.select_all);
        press(memos(), R.id.delete_data);
        assertTrue(memoDao.loadAll().isEmpty());
    }

    @Test
    public void legacyMemoSearch() throws Exception {
        notesTab();
        legacyScreen();
        XNotePadActivity pad = openPad(R.id.imageView22);
        type(pad, R.id.note_what, "会议在周五");
        click(pad, R.id.note_text_set);
        back();
        press(memos(), R.id.search);
        NoteSearchActivity search = follow(home.get());
        type(search, R.id.editText, "周五");
        ListView results = search.findViewById(R.id.search_list);
        assertEquals(View.VISIBLE, results.getVisibility());
        // A matching search shows the list with one result.
        assertEquals(1, results.getAdapter().getCount());
        type(search, R.id.editText, "周六");
        assertEquals(View.VISIBLE, search.findViewById(R.id.nu).getVisibility());
        // With no match, the nu view is shown and the result list is hidden.
        assertEquals(View.GONE, results.getVisibility());
    }
}
