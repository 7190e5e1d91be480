/*
 * Shows a PDF file passed by path and opens it at a given page. It keeps a "current page" label in
 * step as the user swipes horizontally between pages, next to a total-page label taken straight
 * from the caller.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.xp.xprinting.R;

import java.io.File;

public class NewShowimgActivity extends XBaseActivity {
    private RelativeLayout xc_fh;
    private TextView x_dyyl_dqy;    //当前页数
    private TextView x_dyyl_zy;     //总页数
    private PDFView pdfview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_showimg);
        Intent i = getIntent();
        // "page" is a zero-based page index sent as a string, "file" is a filesystem path and
        // "num" is the total page count shown as-is. Integer.valueOf throws if "page" is missing
        // or not a decimal number.
        String page = i.getStringExtra("page");
        String file = i.getStringExtra("file");
        String num = i.getStringExtra("num");
        Log.e("onCreate: ",page+file);
        pdfview=(PDFView) findViewById(R.id.pdfview) ;
        x_dyyl_zy = (TextView) findViewById(R.id.x_dyyl_zy);
        x_dyyl_dqy = (TextView) findViewById(R.id.x_dyyl_dqy);
        xc_fh = (RelativeLayout) findViewById(R.id.xc_fh);
        xc_fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        x_dyyl_zy.setText(num);
        // The label is one-based, while the PDF view's default page is zero-based. For example,
        // page "2" shows "3" and opens the third page.
        x_dyyl_dqy.setText(""+(Integer.valueOf(page)+1));
        pdfview.fromFile(new File(file))
                .enableSwipe(true)
                .swipeHorizontal(true).enableDoubletap(true).defaultPage(Integer.valueOf(page))
                .onPageScroll(new OnPageScrollListener() {
                    @Override
                    public void onPageScrolled(int page, float positionOffset) {
                        // The scroll callback gives a zero-based page index, so the same +1 keeps
                        // this label consistent with the starting value.
                        x_dyyl_dqy.setText("" + (page + 1));
                    }
                })
                .enableAnnotationRendering(false)
                .password(null).scrollHandle(null).enableAntialiasing(true).spacing(0).load();
    }
}
