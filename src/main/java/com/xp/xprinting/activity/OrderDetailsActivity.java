/*
 * Shows the details of one print order and opens its PDF on request. onCreate reads the order id
 * and user data from the launching Intent, fills the static views, and starts getMyOrder, which
 * posts the id with the saved token and fills the text views from the parsed reply. The parsed
 * reply is kept in myDocDelete and shared with the file-name click handler, which does nothing
 * until that reply has arrived. The handler reuses a copy in the app files directory or downloads
 * it there, then passes the path and page count to NewShowimgActivity. pdfToBitmap renders pages
 * and supplies that count.
 */
package com.xp.xprinting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.DownloadUtil;
import com.xp.xprinting.bean.MyOrderDetails;
import com.xp.xprinting.utils.MnProgressHud;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class OrderDetailsActivity extends XBaseActivity {

    CircleImageView user_icon;
    private SharedPreferences pref;
    private TextView user_name;
    private String username;
    private String usericon;
    private String userphone;
    private String userport;
    private String orderid;
    private RelativeLayout ordercompletion_xh;
    private TextView order_details_filename;
    private TextView order_details_time;
    private TextView order_details_type;
    private String orderId2;
    private TextView order_details_copies;
    private TextView order_details_way;
    private TextView order_details_consumable;
    private TextView order_details_phone;
    private TextView order_details_port;
    /**
     * Parsed order reply; stays null until getMyOrder succeeds, so every reader must check it and
     * its data list first.
     */
    private MyOrderDetails myDocDelete;
    /**
     * Chosen again on every download attempt, so a changed "IP" preference takes effect on the
     * next tap.
     */
    private String baseUrl;

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        // This preference file supplies the "token" header for the order request and the "IP" base
        // address for enterprise downloads.
        pref = getSharedPreferences("xuser", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        // Missing extras arrive as null; orderid is sent to the server unchanged.
        orderid = intent.getStringExtra("orderid");
        username = intent.getStringExtra("username");
        usericon = intent.getStringExtra("usericon");
        userphone = intent.getStringExtra("userphone");
        userport = intent.getStringExtra("userport");


        user_icon = findViewById(R.id.user_icon);
        user_name = findViewById(R.id.user_name);

        ordercompletion_xh = findViewById(R.id.ordercompletion_xh);
        ordercompletion_xh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        order_details_filename = findViewById(R.id.order_details_filename);
        order_details_time = findViewById(R.id.order_details_time);
        order_details_type = findViewById(R.id.order_details_type);
        order_details_copies = findViewById(R.id.order_details_copies);
        order_details_way = findViewById(R.id.order_details_way);
        order_details_consumable = findViewById(R.id.order_details_consumable);

        order_details_phone = findViewById(R.id.order_details_phone);
        order_details_port = findViewById(R.id.order_details_port);

        // Phone and port come from the Intent, not from the order reply, so they show before the
        // request finishes.
        order_details_phone.setText(userphone);
        order_details_port.setText(userport);

        // A failed or null icon URL falls back to the default head image.
        Glide.with(this).load(usericon).error(R.drawable.icon_headsculpture_2x).crossFade().into(user_icon);

        // The request is asynchronous; the detail views stay empty until its callback fills them.
        getMyOrder("https://print.example/api/MyOrder/GetOrderDetails", orderid);
        order_details_filename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the reply arrives, or when the reply has no data list, is ignored.
                if (myDocDelete == null || myDocDelete.getDataList() == null) {
                    return;
                }
                // The local path is the files directory plus the server's file name, so a cached
                // copy is found under the same name the download stores it with.
                File f = new File(getFilesDir().getAbsolutePath() + "/" + myDocDelete.getDataList().getFileName());
                Log.e("onDownloadSuccess: 2", f.getPath());
                // The name comes from the server, so the resolved path must stay inside the files
                // directory; a name such as "../x.pdf" resolves outside and is refused.
                if (!isInFilesDir(f)) {
                    Log.e("onDownloadSuccess: ", "invalid file name");
                    return;
                }
                if (f.exists()) {
                    pdfToBitmap(f, 0, 10);
                    Intent intent = new Intent(OrderDetailsActivity.this, NewShowimgActivity.class);
                    intent.putExtra("page","0");
                    intent.putExtra("file",f.getPath());
                    // The list holds one entry per PDF page, including null entries for pages past
                    // the first ten, so its size is the full page count; a 25-page file sends
                    // "25".
                    intent.putExtra("num", "" + pdfToBitmap(f, 0, 10).size());
                    startActivity(intent);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // enterprise orders are served from the configured server address
                            if (myDocDelete.getDataList().isEnterpriseFlag()) {
                                // Enterprise orders use the saved server address, falling back to
                                // the public host when none is stored.
                                baseUrl = pref.getString("IP", "https://print.example");
                            } else {
                                baseUrl = "https://print.example";
                            }
                            // The file is saved under the files directory with the order's file
                            // name, so the next tap takes the exists branch instead of downloading
                            // again.
                            DownloadUtil.get().download(baseUrl + myDocDelete.getDataList().getPdfUrl(), getFilesDir().getAbsolutePath(), myDocDelete.getDataList().getFileName(), new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(File file) {
                                    // Rendering and starting the viewer are posted to the UI
                                    // thread from the download callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                           pdfToBitmap(file, 0, 10);
                                            Intent intent = new Intent(OrderDetailsActivity.this, NewShowimgActivity.class);
                                            intent.putExtra("page","0");
                                            intent.putExtra("file",file.getPath());
                                            intent.putExtra("num", "" + pdfToBitmap(file, 0, 10).size());
                                            startActivity(intent);
                                        }
                                    });
                                }

                                @Override
                                public void onDownloading(int progress) {

                                }

                                @Override
                                public void onDownloadFailed(Exception e) {
                                    Log.e("onDownloadSuccess: ", "yc");
                                    // On failure only a short "download failed" toast is shown; no
                                    // partial file is opened.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MToast.makeTextShort(OrderDetailsActivity.this, "下载失败").show();
                                        }
                                    });
                                }
                            });
                        }
                    });
                }

            }
        });

    }

    /**
     * Posts the order id as a form field with the stored token header; the empty-string default
     * means a logged-out user still sends the header.
     */
    private void getMyOrder(String orderdetails, String orderid) {

        OkGo.<String>post(orderdetails).headers("token", pref.getString("token", "")).params("orderid", orderid).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                // A missing body is handed to the shared null-response handler instead of being
                // parsed.
                if (body == null) {
                    MnProgressHud.returnNULL(OrderDetailsActivity.this);
                } else {
                    Gson gson = new Gson();
                    myDocDelete = gson.fromJson(body, MyOrderDetails.class);
                    // Code 200 fills the views, -1 goes to the shared offline handler, and any
                    // other code shows the server message.
                    if (myDocDelete.getCode() == 200) {
                        orderId2 = myDocDelete.getDataList().getOrderId();
                        Log.e("onSuccess: ", orderId2);
                        user_name.setText(username);
                        order_details_filename.setText("" + myDocDelete.getDataList().getFileName());
                        // Only the date part before "T" is shown, so a value shaped like
                        // "date'T'time" displays just the date.
                        order_details_time.setText(myDocDelete.getDataList().getCreateTime().split("T")[0]);
                        if (myDocDelete.getDataList().isIsColor()) {
                            order_details_type.setText("彩色");
                        } else {
                            order_details_type.setText("黑白");
                        }
                        order_details_copies.setText("" + myDocDelete.getDataList().getCopies());
                        if (myDocDelete.getDataList().isIsSingle()) {
                            order_details_way.setText("单面");
                        } else {
                            order_details_way.setText("双面");
                        }

                        // The consumable field shows the order's total page count.
                        order_details_consumable.setText("" + myDocDelete.getDataList().getTotalPage());
                    } else if (myDocDelete.getCode() == -1) {
                        MnProgressHud.offLine(OrderDetailsActivity.this);
                    } else {
                        if (myDocDelete.getMessage() == null) {
                            // The fallback toast covers replies that carry an error code but no
                            // message.
                            MToast.makeTextShort(OrderDetailsActivity.this, "服务器不知道该说什么").show();
                        } else {
                            MToast.makeTextShort(OrderDetailsActivity.this, myDocDelete.getMessage()).show();
                        }
                    }
                }

            }
        });

    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops a sibling such as "files2" from matching the prefix "files". A path that cannot be
     * resolved counts as outside.
     */
    private boolean isInFilesDir(File file) {
        try {
            String base = getFilesDir().getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns one entry per page: pages with index in [start, end) are rendered, the rest are
     * null. A 3-page file with start 0 and end 10 gives three bitmaps. Below API 21 the list is
     * empty.
     */
    private ArrayList<Bitmap> pdfToBitmap(File file, int start, int end) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int count = 0;
                ParcelFileDescriptor fd = ParcelFileDescriptor.open(file,
                        ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer mPdfRenderer = null;
                PdfRenderer.Page mCurrentPage = null;
                try {
                    mPdfRenderer = new PdfRenderer(fd);
                    count = mPdfRenderer.getPageCount();
                    Log.e("test_sign", "图片de 张数： " + count);
                    Bitmap bitmap;

                    for (int i = 0; i < count; i++) {
                        // Null placeholders keep list positions equal to page indexes, which is
                        // what makes the list size equal the page count.
                        if (i < start || i >= end) {
                            bitmaps.add(null);
                            continue;
                        }
                        mCurrentPage = mPdfRenderer.openPage(i);
                        Log.e("pdfToBitmap: ", mCurrentPage.getWidth() + "+++" + mCurrentPage.getHeight() + "++++" + (getResources().getDisplayMetrics().densityDpi / 72));
                        // The bitmap uses the page size in points as pixels; the density ratio in
                        // the log line above is not applied.
                        bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);

                        Rect r = new Rect(0, 0, mCurrentPage.getWidth(), mCurrentPage.getHeight());
                        mCurrentPage.render(bitmap, r, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        bitmaps.add(bitmap);
                        // PdfRenderer allows only one open page at a time, so each page is closed
                        // before the next is opened.
                        mCurrentPage.close();
                        mCurrentPage = null;

                    }
                } finally {
                    // Closes a page left open when rendering threw partway through the loop.
                    if (mCurrentPage != null) {
                        mCurrentPage.close();
                    }
                    // Closing the renderer also closes the descriptor it was given; the descriptor
                    // is closed directly only when the renderer was never created.
                    if (mPdfRenderer != null) {
                        mPdfRenderer.close();
                    } else {
                        fd.close();
                    }
                }
            }
        } catch (
                Exception ex) {
            // Any error ends rendering early and returns the pages collected so far, so callers
            // may see a short count.
            ex.printStackTrace();
            return bitmaps;
        }
        return bitmaps;
    }
}
