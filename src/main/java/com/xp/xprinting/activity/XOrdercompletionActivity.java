/*
 * Shows the details of one completed print order, with a PDF preview and an order-again action.
 * onCreate reads the launching extras and the "xuser" preferences, then init finds the views,
 * registers this activity as the click listener for three of them and posts the order id for
 * details. A 200 reply stores the parsed details in myDocDelete and the server's order id in
 * orderId2, which the preview and reorder branches of onClick read later. Preview renders a local
 * or freshly downloaded PDF and opens NewShowimgActivity. Order-again posts orderId2 and moves to
 * XSetuptheformActivity with the id returned.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.AgainBean;
import com.xp.xprinting.bean.DownloadUtil;
import com.xp.xprinting.bean.MyOrderDetails;
import com.xp.xprinting.utils.MnProgressHud;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Details of a completed order.
 */

public class XOrdercompletionActivity extends XBaseActivity implements View.OnClickListener {
    private RelativeLayout xh_jm,zlyd;
    private TextView ddwc_filename,ddwc_order,ddwc_orderdate,ddwc_copies,ddwc_number,ddwc_amount;
    private Bundle bundle;
    private String orderid;
    private SharedPreferences pref;
    /**
     * Parsed details reply. It is assigned on every reply, so the preview checks its code as well
     * as null.
     */
    private MyOrderDetails myDocDelete;
    private LinearLayout comple_zxyl;
    /**
     * orderId2 is the id from the details reply and is what postAgain sends. baseUrl is the
     * download host, chosen on each preview click.
     */
    private String orderId2, baseUrl;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordercompletion);
        // Read here, before init, because init takes "orderid" from it, so the launcher must
        // supply these extras.
        bundle = getIntent().getExtras();
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        init();
    }

    private void init() {
        orderid = bundle.getString("orderid");
        ddwc_filename = this.findViewById(R.id.ordercompletion_filename);
        ddwc_order = this.findViewById(R.id.ordercompletion_ddh);
        ddwc_orderdate = this.findViewById(R.id.ordercompletion_sj);
        ddwc_copies = this.findViewById(R.id.ordercompletion_fs);
        ddwc_number = this.findViewById(R.id.ordercompletion_ys);
        ddwc_amount = this.findViewById(R.id.ordercompletion_je);
        comple_zxyl = this.findViewById(R.id.ywc_ordercompletion_zxyl);
        zlyd = this.findViewById(R.id.ordercompletion_zlyd);
        xh_jm = this.findViewById(R.id.ordercompletion_xh);
        xh_jm.setOnClickListener(this);
        comple_zxyl.setOnClickListener(this);
        zlyd.setOnClickListener(this);
        // Called after the listeners are set. The reply arrives asynchronously, so a click made
        // before it finds myDocDelete null.
        getMyOrder("https://api.example/api/MyOrder/GetOrderDetails", orderid);
    }

    /**
     * Called only for a 200 reply. Counts are turned into strings so TextView does not treat them
     * as resource ids.
     */
    private void setText() {
        ddwc_filename.setText(myDocDelete.getDataList().getFileName());
        ddwc_order.setText(myDocDelete.getDataList().getOrderNo());
        ddwc_orderdate.setText(myDocDelete.getDataList().getCreateTime());
        ddwc_copies.setText(myDocDelete.getDataList().getCopies() + "");
        ddwc_number.setText(myDocDelete.getDataList().getTotalPage() + "");
        ddwc_amount.setText(myDocDelete.getDataList().getTotalMoney());

    }

    /**
     * Loads the order details.
     */
    private void getMyOrder(String url, String orderid) {
        PostRequest<String> requestCall = OkGo.<String>post(url).headers("token", pref.getString("token", ""))
                .params("orderid", orderid);
        requestCall.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String getStatus = response.body();
                if (getStatus == null) {
                    MnProgressHud.returnNULL(XOrdercompletionActivity.this);
                } else {
                    Gson gson = new Gson();
                    myDocDelete = gson.fromJson(getStatus, MyOrderDetails.class);
                    if (myDocDelete.getCode() == 200) {
                        // Saved separately because postAgain sends this server id rather than the
                        // id from the intent.
                        orderId2 = myDocDelete.getDataList().getOrderId();
                        Log.e("onSuccess: ",orderId2 );
                        setText();
                    } else if (myDocDelete.getCode() == -1) {
                        MnProgressHud.offLine(XOrdercompletionActivity.this);
                    } else {
                        if (myDocDelete.getMessage() == null) {
                            MToast.makeTextShort(XOrdercompletionActivity.this, "\u670d\u52a1\u5668\u4e0d\u77e5\u9053\u8be5\u8bf4\u4ec0\u4e48").show();
                        } else {
                            MToast.makeTextShort(XOrdercompletionActivity.this, myDocDelete.getMessage()).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves the back, order-again and preview views, dispatched by view id.
        switch (v.getId()) {
            case R.id.ordercompletion_xh:// back
                finish();
                break;
            case R.id.ordercompletion_zlyd:// order again
                // Sends orderId2, which is still null if the details reply has not arrived or was
                // not 200.
                postAgain("https://api.example/api/MyOrder/ReOrder");
                break;
            case R.id.ywc_ordercompletion_zxyl:
                // Requires a successful details reply, because an error reply leaves myDocDelete
                // set but with a non-200 code.
                if (myDocDelete == null || myDocDelete.getCode() != 200) {
                    break;
                }
                // Rejects file names whose canonical path leaves the files directory, so the
                // lookup and the download target stay inside it.
                if (!isInFilesDir(myDocDelete.getDataList().getFileName())) {
                    Log.e("onDownloadSuccess: ", "invalid file name");
                    break;
                }
                File f = new File(getFilesDir().getAbsolutePath() + "/" + myDocDelete.getDataList().getFileName());
                Log.e("onDownloadSuccess: 2", f.getPath());
                if (f.exists()) {
                    pdfToBitmap(f, 0, 10);
                    // The list length equals the PDF's page count, with only pages 0 to 9
                    // rendered. For a 3-page PDF, "num" is "3".
                    ArrayList<Bitmap> all = pdfToBitmap(f, 0, 10);
                    Intent intent = new Intent(XOrdercompletionActivity.this, NewShowimgActivity.class);
                    intent.putExtra("page", "0");
                    intent.putExtra("file", f.getPath());
                    intent.putExtra("num", all.size() + "");
                    startActivity(intent);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Enterprise orders use the saved "IP" preference, with the default
                            // host as the fallback. All other orders use the default host.
                            if (myDocDelete.getDataList().isEnterpriseFlag()) {
                                baseUrl = pref.getString("IP", "https://api.example");
                            } else {
                                baseUrl = "https://api.example";
                            }
                            // Downloads into getFilesDir under the order's file name, which is the
                            // path the existence check above looks at, so later previews skip the
                            // download.
                            DownloadUtil.get().download(baseUrl + myDocDelete.getDataList().getPdfUrl(), getFilesDir().getAbsolutePath(), myDocDelete.getDataList().getFileName(), new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(final File file) {
                                    // Moves to the UI thread before rendering and starting the
                                    // viewer.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pdfToBitmap(file, 0, 10);
                                            ArrayList<Bitmap> all = pdfToBitmap(file, 0, 10);
                                            Intent intent = new Intent(XOrdercompletionActivity.this, NewShowimgActivity.class);
                                            intent.putExtra("page", "0");
                                            intent.putExtra("file", file.getPath());
                                            intent.putExtra("num", all.size() + "");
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
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MToast.makeTextShort(XOrdercompletionActivity.this, "下载失败").show();
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
                break;
        }
    }

    /**
     * True only when the name's canonical path lies inside the files directory; the separator
     * suffix rules out the directory itself and any same-prefix sibling. A null name or an
     * IOException gives false.
     */
    private boolean isInFilesDir(String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = getFilesDir().getCanonicalPath();
            String target = new File(getFilesDir(), name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Places the order again.
     */
    private void postAgain(String zlyd) {
        // Sends the token header and orderId2, and tags the request with this activity.
        PostRequest<String> requestCall = OkGo.<String>post(zlyd).tag(this)
                .headers("token", pref.getString("token", ""))
                .params("orderid", orderId2);
        requestCall.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String getStatus = response.body();
                if (getStatus == null) {
                    MnProgressHud.returnNULL(XOrdercompletionActivity.this);
                } else {
                    Log.e("onSuccess: ",getStatus );
                    Gson gson = new Gson();
                    AgainBean againBean = gson.fromJson(getStatus, AgainBean.class);
                    // A 200 reply opens XSetuptheformActivity with the id from the reply's data
                    // list and finishes this screen. A -1 reply goes to MnProgressHud.offLine, and
                    // other codes show the message or a fixed fallback.
                    if (againBean.getCode() == 200) {
                        Intent intent = new Intent(XOrdercompletionActivity.this, XSetuptheformActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderid", againBean.getDataList().getId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else if (againBean.getCode() == -1) {
                        MnProgressHud.offLine(XOrdercompletionActivity.this);
                    } else {
                        if (againBean.getMessage() == null) {
                            MToast.makeTextShort(XOrdercompletionActivity.this, "\u670d\u52a1\u5668\u4e0d\u77e5\u9053\u8be5\u8bf4\u4ec0\u4e48").show();

                        } else {
                            MToast.makeTextShort(XOrdercompletionActivity.this, againBean.getMessage()).show();
                        }
                    }
                }
            }
        });
    }


    /**
     * Renders the pages from startIndex up to endIndex of a PDF into a list of bitmaps.
     *
     * @param pdfFile the PDF to render
     * @return one entry per page, a bitmap for the rendered pages and null for the others
     */
    private ArrayList<Bitmap> pdfToBitmap(File pdfFile, int startIndex, int endIndex) {
        // The list stays empty below Lollipop. After an exception, the pages rendered so far are
        // returned.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ParcelFileDescriptor fd = null;
        PdfRenderer renderer = null;
        PdfRenderer.Page page = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(fd);
                Bitmap bitmap;
                int pageCount = renderer.getPageCount();
                Log.e("test_sign", "\u56fe\u7247de \u5f20\u6570\uff1a " + pageCount);
                for (int i = 0; i < pageCount; i++) {
                    // Out-of-range pages get null so that indices match page numbers. With
                    // endIndex 10, a 12-page file gets nulls at 10 and 11.
                    if (i < startIndex || i >= endIndex) {
                        bitmaps.add(null);
                        continue;
                    }
                    page = renderer.openPage(i);
                    int wid = page.getWidth();
                    int hei = page.getHeight();
                    Log.e("pdfToBitmap: ", wid + "+++" + hei + "++++" + getResources().getDisplayMetrics().densityDpi / 72);
                    // The size equals the page size in points at four bytes per pixel. An A4 page
                    // of 595 x 842 is about 2 MB, and only the rendered pages are held.
                    bitmap = Bitmap.createBitmap(wid, hei, Bitmap.Config.ARGB_8888);
                    Rect r = new Rect(0, 0, wid, hei);
                    page.render(bitmap, r, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    bitmaps.add(bitmap);
                    // close the page
                    page.close();
                    // Cleared so the finally block only closes a page left open by a failed
                    // render.
                    page = null;
                }
                // close the renderer
                renderer.close();
                // Cleared so the finally block does not close the renderer a second time after a
                // normal run.
                renderer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (page != null) {
                page.close();
            }
            if (renderer != null) {
                renderer.close();
            }
            // Runs in finally, so the descriptor is closed on every path where it was opened,
            // including a failing renderer constructor.
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmaps;
    }
}
