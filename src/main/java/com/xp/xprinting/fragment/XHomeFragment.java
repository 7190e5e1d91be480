/*
 * Home screen that turns each button into a launcher for one activity. BUTTONS and SCREENS are
 * parallel arrays: the view id at index i opens the activity class at index i, so both arrays must
 * keep the same length and order. Only the WhoopsDishActivity launch adds an extra to its intent.
 */
package com.xp.xprinting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xp.xprinting.R;
import com.xp.xprinting.activity.IdCardActivity;
import com.xp.xprinting.activity.NewMapActivity;
import com.xp.xprinting.activity.PhotoFileActivity;
import com.xp.xprinting.activity.WaitPrintActivity;
import com.xp.xprinting.activity.WhoopsDishActivity;
import com.xp.xprinting.activity.XMapActivity;
import com.xp.xprinting.activity.XMyDocumentsActivity;
import com.xp.xprinting.activity.XPhotoprintActivity;
import com.xp.xprinting.activity.XUploadModeActivity;

/**
 * 首页：每个按钮打开一个打印页面
 */
public class XHomeFragment extends Fragment {
    /**
     * Nine ids, matched by position with SCREENS. For example, index 3 is R.id.home_waitprint,
     * which opens WaitPrintActivity.
     */
    private static final int[] BUTTONS = {R.id.home_upload, R.id.home_photoprint, R.id.home_mydoc,
            R.id.home_waitprint, R.id.home_whoops, R.id.home_photofile, R.id.home_idcard,
            R.id.home_map, R.id.home_newmap};
    private static final Class<?>[] SCREENS = {XUploadModeActivity.class, XPhotoprintActivity.class,
            XMyDocumentsActivity.class, WaitPrintActivity.class, WhoopsDishActivity.class,
            PhotoFileActivity.class, IdCardActivity.class, XMapActivity.class, NewMapActivity.class};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        for (int i = 0; i < BUTTONS.length; i++) {
            // Held in a final local so the anonymous listener captures this iteration's class.
            final Class<?> screen = SCREENS[i];
            // Each id must exist in fragment_home: findViewById returns null otherwise, and
            // setting the listener would then throw.
            view.findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() is read at click time, when the fragment is expected to be
                    // attached.
                    Intent intent = new Intent(getActivity(), screen);
                    // 文件袋打开时取回电脑端发来的文件
                    if (screen == WhoopsDishActivity.class) {
                        intent.putExtra("g", "g");
                    }
                    startActivity(intent);
                }
            });
        }
        return view;
    }
}
