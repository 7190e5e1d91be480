/*
 * Shows the details of one cancelled print order and lets the user preview its PDF or start a new
 * order from the same file. onCreate loads the "xuser" preferences and calls init, which reads the
 * order id from the launching intent, posts it to the order-details endpoint and wires three click
 * handlers. The parsed reply is kept in myDocDelete, which the preview and reprint handlers read,
 * so both do nothing until a reply with a data list has arrived. Preview renders a local copy of
 * the PDF, downloading it into the app's files directory first if it is missing, then opens
 * NewShowimgActivity. Reprint posts the file id and name and moves to XSetuptheformActivity with
 * the new order id.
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
import com.xp.xprinting.bean.DownloadUtil;
import com.xp.xprinting.bean.MyDocPrint;
import com.xp.xprinting.bean.MyOrderDetails;
import com.xp.xprinting.utils.MnProgressHud;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Details of a cancelled order.
 */

public class XOrdercancel extends XBaseActivity {
    /**
     * Supplies the "token" header for every request and the "IP" base address used for enterprise
     * downloads.
     */
    private SharedPreferences pref;
    private Bundle bundle;
    private RelativeLayout fhjt, cxdy;
    private LinearLayout cancel_zxylan;
    private TextView cancel_name, cancel_ddh, cancel_ddsj, cancel_fs, cancel_zys, cancel_je;
    private String orderid;
    /**
     * Parsed order-details reply. It is null until getMyOrder's first reply and is replaced on
     * each reply whatever its code, so the handlers check its data list rather than the code.
     */
    private MyOrderDetails myDocDelete;
    /**
     * Base address for the PDF download, picked again on each preview click from the order's
     * enterprise flag.
     */
    private String baseUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordercancel);
        // Must be set before init, since getMyOrder reads the token from it.
        pref = getSharedPreferences("xuser", MODE_PRIVATE);
        init();
    }


    private void init() {
        bundle = getIntent().getExtras();
        // The launching screen must put "orderid" in the extras. It is sent to the server.
        orderid = bundle.getString("orderid");
        // The request is asynchronous, so the views below are found before any reply can reach
        // setText.
        getMyOrder("https://api.example/api/MyOrder/GetOrderDetails", orderid);

        cancel_name = this.findViewById(R.id.yqx_ordercompletion_filename);
        cancel_ddh = this.findViewById(R.id.yqx_ordercompletion_ddh);
        cancel_ddsj = this.findViewById(R.id.yqx_ordercompletion_sj);
        cancel_fs = this.findViewById(R.id.yqx_ordercompletion_fs);
        cancel_zys = this.findViewById(R.id.yqx_ordercompletion_ys);
        cancel_je = this.findViewById(R.id.yqx_ordercompletion_je);

        fhjt = this.findViewById(R.id.yqx_ordercompletion_xh);
        cxdy = this.findViewById(R.id.yqx_ordercompletion_cxdy);
        cancel_zxylan = this.findViewById(R.id.yqx_ordercompletion_zxyl);


        // back button
        fhjt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // preview
        cancel_zxylan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early for clicks made before the details arrive, or when the reply
                // carried no data list.
                if (myDocDelete == null || myDocDelete.getDataList() == null) {
                    return;
                }
                // local copy of the order's PDF
                if (!isInFilesDir(myDocDelete.getDataList().getFileName())) {
                    Log.e("onDownloadSuccess: ", "invalid file name");
                    return;
                }
                File f = new File(getFilesDir().getAbsolutePath() + "/" + myDocDelete.getDataList().getFileName());
                Log.e("onDownloadSuccess: 2", f.getPath());
                // An existing copy is rendered at once. Otherwise the file is downloaded first and
                // the same steps run in the success callback.
                if (f.exists()) {
                    pdfToBitmap(f, 0, 10);
                    // Pages 0 to 9 are rendered, and the list has one entry per page, so "num"
                    // carries the page count. For a 12-page PDF it is "12", with the last two
                    // entries null.
                    ArrayList<Bitmap> all = pdfToBitmap(f, 0, 10);
                    Intent intent = new Intent(XOrdercancel.this, NewShowimgActivity.class);
                    intent.putExtra("page", "0");
                    intent.putExtra("file", f.getPath());
                    intent.putExtra("num", all.size() + "");
                    startActivity(intent);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Enterprise orders download from the "IP" address saved in
                            // preferences, with the default host as the fallback when none is
                            // stored. Other orders use the default host.
                            if (myDocDelete.getDataList().isEnterpriseFlag()) {
                                baseUrl = pref.getString("IP", "https://api.example");
                            } else {
                                baseUrl = "https://api.example";
                            }
                            // The URL is the base plus the order's relative PDF path. The file is
                            // saved under the same name the existence check used, so the next
                            // preview finds it locally.
                            DownloadUtil.get().download(baseUrl + myDocDelete.getDataList().getPdfUrl(), getFilesDir().getAbsolutePath(), myDocDelete.getDataList().getFileName(), new DownloadUtil.OnDownloadListener() {
                                @Override
                                public void onDownloadSuccess(final File file) {

                                    // Rendering and startActivity are posted to the UI thread,
                                    // whatever thread the listener is called on.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pdfToBitmap(file, 0, 10);
                                            ArrayList<Bitmap> all = pdfToBitmap(file, 0, 10);
                                            Intent intent = new Intent(XOrdercancel.this, NewShowimgActivity.class);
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
                                    // The failure toast is also posted to the UI thread, and the
                                    // exception itself is not logged, only a fixed message.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MToast.makeTextShort(XOrdercancel.this, "下载失败").show();
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
        });

        cxdy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myDocDelete == null || myDocDelete.getDataList() == null) {
                    return;
                }
                // Sends the order's file id and file name, so the new order is created from the
                // file and not from this order's id.
                postAnewprint("https://api.example/api/MyFile/ReCreateOrder", myDocDelete.getDataList().getFileId(), myDocDelete.getDataList().getFileName());
            }
        });

    }

    /**
     * Returns true only when the canonical path of name under getFilesDir lies inside that
     * directory. The separator suffix rejects the directory itself and any sibling folder that
     * shares its prefix. A null name or a canonicalisation failure gives false.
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
     * Loads the order details.
     */
    private void getMyOrder(String url, String orderid) {
        // The token comes from preferences, or is an empty string when none is saved.
        PostRequest<String> requestCall = OkGo.<String>post(url).headers("token", pref.getString("token", ""))
                .params("orderid", orderid);
        requestCall.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String getStatus = response.body();
                // A null body goes to MnProgressHud.returnNULL and nothing is parsed.
                if (getStatus == null) {
                    MnProgressHud.returnNULL(XOrdercancel.this);
                } else {
                    Gson gson = new Gson();
                    myDocDelete = gson.fromJson(getStatus, MyOrderDetails.class);
                    // Code 200 fills the views and -1 is handed to MnProgressHud.offLine. Any
                    // other code shows the server message, or a fixed fallback text when the
                    // message is null.
                    if (myDocDelete.getCode() == 200) {
                        setText();
                    } else if (myDocDelete.getCode() == -1) {
                        MnProgressHud.offLine(XOrdercancel.this);
                    } else {
                        if (myDocDelete.getMessage() == null) {
                            MToast.makeTextShort(XOrdercancel.this, "\u670d\u52a1\u5668\u4e0d\u77e5\u9053\u8be5\u8bf4\u4ec0\u4e48").show();

                        } else {
                            MToast.makeTextShort(XOrdercancel.this, myDocDelete.getMessage()).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies and total pages are numbers, so they are joined with "" to call the CharSequence
     * overload; setText with an int would be read as a string resource id.
     */
    private void setText() {
        cancel_name.setText(myDocDelete.getDataList().getFileName());
        cancel_ddh.setText(myDocDelete.getDataList().getOrderNo());
        cancel_ddsj.setText(myDocDelete.getDataList().getCreateTime());
        cancel_fs.setText(myDocDelete.getDataList().getCopies() + "");
        cancel_zys.setText(myDocDelete.getDataList().getTotalPage() + "");
        cancel_je.setText(myDocDelete.getDataList().getTotalMoney());
    }

    /**
     * Creates a new order for the same file.
     */
    private void postAnewprint(String qdyurl, String id, String filename) {
        // This request is tagged with the activity, unlike the details request.
        PostRequest<String> requestCall = OkGo.<String>post(qdyurl).tag(this)
                .headers("token", pref.getString("token", ""))
                .params("fid", id)
                .params("filename", filename);
        requestCall.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String getStatus = response.body();
                if (getStatus == null) {
                    MnProgressHud.returnNULL(XOrdercancel.this);
                } else {
                    Log.e("\u8fd4\u56de========", getStatus);
                    Gson gson = new Gson();
                    MyDocPrint myDocPrint = gson.fromJson(getStatus, MyDocPrint.class);
                    // On success the next screen gets the new order id under the same "orderid"
                    // key this screen reads. This screen then finishes, so Back skips the
                    // cancelled order.
                    if (myDocPrint.getCode() == 200) {
                        Intent intent = new Intent(XOrdercancel.this, XSetuptheformActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderid", myDocPrint.getDataList().getOrderId());
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    } else if (myDocPrint.getCode() == -1) {
                        MnProgressHud.offLine(XOrdercancel.this);
                    } else {
                        if (myDocPrint.getMessage() == null) {
                            MToast.makeTextShort(XOrdercancel.this, "\u670d\u52a1\u5668\u4e0d\u77e5\u9053\u8be5\u8bf4\u4ec0\u4e48").show();

                        } else {
                            MToast.makeTextShort(XOrdercancel.this, myDocPrint.getMessage()).show();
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
        // The list stays empty below Lollipop, where PdfRenderer is unavailable. After an
        // exception, which is printed and swallowed, it keeps any entries already added.
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ParcelFileDescriptor pfd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfRenderer renderer = null;
                PdfRenderer.Page page = null;
                try {
                renderer = new PdfRenderer(pfd);
                Bitmap bitmap;
                int pageCount = renderer.getPageCount();
                Log.e("test_sign", "\u56fe\u7247de \u5f20\u6570\uff1a " + pageCount);
                for (int i = 0; i < pageCount; i++) {
                    // Pages outside startIndex (inclusive) to endIndex (exclusive) still get a
                    // null entry, which keeps the list index equal to the page index.
                    if (i < startIndex || i >= endIndex) {
                        bitmaps.add(null);
                        continue;
                    }
                    page = renderer.openPage(i);
                    int wid = page.getWidth();
                    int hei = page.getHeight();
                    // The logged ratio uses integer division, so 480 dpi gives 480 / 72 = 6. It
                    // does not affect the bitmap size.
                    Log.e("pdfToBitmap: ", wid + "+++" + hei + "++++" + getResources().getDisplayMetrics().densityDpi / 72);
                    // Each bitmap matches the page size in points at four bytes per pixel, so an
                    // A4 page of 595 x 842 takes about 2 MB. Only the rendered pages are held.
                    bitmap = Bitmap.createBitmap(wid, hei, Bitmap.Config.ARGB_8888);
                    Rect r = new Rect(0, 0, wid, hei);
                    page.render(bitmap, r, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    bitmaps.add(bitmap);
                    // close the page
                    page.close();
                    // Cleared so the finally block does not close an already closed page. A
                    // PdfRenderer allows only one open page at a time.
                    page = null;
                }
                } finally {
                    if (page != null) {
                        page.close();
                    }
                    // close the renderer
                    if (renderer != null) {
                        // Closing the renderer also closes the descriptor it was given. The
                        // descriptor is closed directly only when the PdfRenderer constructor
                        // failed.
                        renderer.close();
                    } else {
                        pfd.close();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bitmaps;
    }

}
