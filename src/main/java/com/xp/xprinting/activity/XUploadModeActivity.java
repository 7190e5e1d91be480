/*
 * Lets the user pick images or a document and uploads them with OkGo to a transcoding endpoint,
 * then opens XSetuptheformActivity with the returned order id. Input can come from a shared-file
 * intent, the Matisse gallery picker, or the system file chooser, and images are compressed first.
 * Every upload first passes through an AlertView that chooses the server: the fixed default
 * address, or the saved "IP" preference. The JSON reply is parsed into XUploadFiles, its values
 * are stored in fields, and a Message is posted to mHandler. The Handler that acts on that message
 * is installed by uploadProgress once the upload reaches 100%, so progress and success callbacks
 * share the mHandler field and the order-id fields.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.bean.XUploadFiles;
import com.xp.xprinting.utils.CompressPhotoUtils;
import com.xp.xprinting.utils.MnProgressHud;
import com.xp.xprinting.widgets.GifSizeFilter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Every clickable view on this screen uses this activity as its listener, so all click handling
 * goes through the single switch in onClick.
 */
public class XUploadModeActivity extends XBaseActivity implements View.OnClickListener {
    private static final String TAG = "XUploadModeActivity";
    //从本地文件中选取文件码
    private static final int FILE_SELECT_CODE = 0;
    //相册文件读取请求码
    private final int REQUEST_CODE_CHOOSE = 1;


    //定义Uri路径
    private Uri fileuri;
    //定义文件全路径
    private String fxlj;
    //分享的文件名
    private String sourcefilename;
    //定义上传文件类型
    private final String DOC = "doc";
    /**
     * These extension constants are compared in upLoadingType with the text after the last dot of
     * the file name. The comparison is case-sensitive, so "REPORT.PDF" gives "PDF", which matches
     * no case, and the icon stays unchanged.
     */
    private final String DOCX = "docx";
    private final String PDF = "pdf";
    private final String PPT = "ppt";
    private final String PPTX = "pptx";
    private final String EXCEL = "xlsx";
    private final String EXCEL2 = "xls";
    //定位界面图片
    private ImageView jd_ty_tb;

    //定义创建文件
    private File fi;
    //创建文件集合
    private ArrayList<File> fileList;
    //订单ID
    private String orderid;
    //文件打印纸张/像素
    private String papertype;
    //返回的pdf文件下页面数
    private int pdfpagescount;
    //上传成功后返回Id，用来关联
    private String paperid;
    //返回保存pdf地址
    private String pdfurl;

    //创建相册结合
    private List<Uri> mSelected;

    //加载框
    public MProgressDialog mMProgressDialog;
    //创建Hanlder
    private Handler mHandler;


    //定义按钮
    private LinearLayout shouji, weixin, qq, xiangce, xc_youxiang;
    private RelativeLayout xc_fh;
    private TextView qx;

    //文件转码上传步骤
    private RelativeLayout xupload_scjd;
    private NumberProgressBar xupload_scjd_nb;

    //创建分享意图
    public static Intent getFenXiangIntent(Context context, String fxlj, String fxljname, int type) {
        // The "type" extra picks the route in onCreate: 1 sends the path to the image upload flow,
        // 2 sends it to the document upload flow after an existence check, and any other value
        // does nothing.
        Intent fenxiang = new Intent(context, XUploadModeActivity.class);
        fenxiang.putExtra("fxlj", fxlj);
        fenxiang.putExtra("fxljname", fxljname);
        fenxiang.putExtra("type", type);
        return fenxiang;
    }

    //存放登陆密钥和Id
    private SharedPreferences pref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xuploadmodeactivity);

        // This preference file supplies the "token" header for both upload requests and the "IP"
        // base address used when the enterprise option is chosen.
        pref = getSharedPreferences("xuser", MODE_PRIVATE);

        // init must run before myListener, because myListener calls setOnClickListener on the view
        // fields that init assigns.
        init();
        myListener();
        Intent intent = getIntent();
        // Shared input is handled only when the "fxlj" extra is present. A plain launch of this
        // screen skips this block and waits for a button click.
        if (intent.getStringExtra("fxlj") != null) {
            sourcefilename = intent.getStringExtra("fxljname");
            switch (intent.getIntExtra("type", 0)) {
                // Type 1 skips the existence check and wraps the single path in a list, because
                // postImageList takes a list of files.
                case 1:
                    ArrayList<File> files = new ArrayList<>();
                    files.add(new File(intent.getStringExtra("fxlj")));
                    judgeaccount(files);
                    break;
                case 2:
                    if (fileIsExists(intent.getStringExtra("fxlj"))) {
                        judgeaccount2(new File(intent.getStringExtra("fxlj")));
                    } else {
                        Toast.makeText(this, "文件分享路径错误", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Returns false both for a missing file and for any exception. For example, new File(null)
     * throws NullPointerException, and this method then returns false instead of crashing.
     */
    public boolean fileIsExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    //将内容Uri复制为本地文件
    private File copyToCache(Uri uri) {
        // Falls back to the name "upload" when the provider returns no row or a null display name.
        String name = "upload";
        Cursor c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (c != null) {
            if (c.moveToFirst() && c.getString(0) != null) {
                name = c.getString(0);
            }
            c.close();
        }
        // Taking getName of the display name keeps only its last path segment, so "a/b/report.pdf"
        // becomes "report.pdf" inside the cache directory. A later copy with the same name
        // overwrites the earlier one.
        File out = new File(getCacheDir(), new File(name).getName());
        InputStream in = null;
        OutputStream os = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // If the resolver returns no stream, nothing is written and the returned File may not
            // exist. After an IOException, the method returns whatever bytes were already copied.
            if (in != null) {
                os = new FileOutputStream(out);
                byte[] buf = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read returns -1, and writes only the n bytes filled
                // on each pass.
                while ((n = in.read(buf)) != -1) {
                    os.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try block, so a failure closing the input still
            // lets the output be closed.
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            try {
                if (os != null) os.close();
            } catch (IOException ignored) {
            }
        }
        return out;
    }

    private void init() {


        // This first Handler has no handleMessage override. It is replaced in uploadProgress once
        // an upload reaches 100%.
        mHandler = new Handler();
        mMProgressDialog = new MProgressDialog(this);

        xiangce = (LinearLayout) findViewById(R.id.xc_xiangcewenjian);
        weixin = (LinearLayout) findViewById(R.id.xc_weixin);
        qq = (LinearLayout) findViewById(R.id.xc_qq);
        shouji = (LinearLayout) findViewById(R.id.xc_shoujiwenjian);
        xc_fh = (RelativeLayout) findViewById(R.id.xc_fh);
        jd_ty_tb = (ImageView) findViewById(R.id.xupload_scjd_ty_img);
        xupload_scjd = (RelativeLayout) findViewById(R.id.xupload_scjd);
        xupload_scjd_nb = (NumberProgressBar) findViewById(R.id.xupload_scjd_nb);
        xc_youxiang = (LinearLayout) findViewById(R.id.xc_youxiang);
        qx = (TextView) findViewById(R.id.qx);


    }

    private void myListener() {
        xiangce.setOnClickListener(this);
        weixin.setOnClickListener(this);
        qq.setOnClickListener(this);
        shouji.setOnClickListener(this);
        xc_fh.setOnClickListener(this);
        xc_youxiang.setOnClickListener(this);
        qx.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xc_xiangcewenjian:
                showImageChooser();
                break;
            // Opens the XWeiQQxfile screen with a title and a fixed subdirectory path in a Bundle.
            // No result comes back to this activity.
            case R.id.xc_weixin:
                Intent intent = new Intent(this, XWeiQQxfile.class);
                Bundle b = new Bundle();
                b.putString("title", "微信文件");
                b.putString("path", "/tencent/MicroMsg/Download/");
                intent.putExtras(b);
                startActivity(intent);
                break;
            case R.id.xc_qq:
                Intent intentq = new Intent(this, XWeiQQxfile.class);
                Bundle bq = new Bundle();
                bq.putString("title", "QQ文件");
                bq.putString("path", "/tencent/QQfile_recv/");
                intentq.putExtras(bq);
                startActivity(intentq);
                break;
            case R.id.xc_shoujiwenjian:
                showFileChooser();
                break;
            case R.id.xc_fh:
                finish();
                break;
            case R.id.xc_youxiang:
                try {
                    // When no installed app handles ACTION_SENDTO for a mailto Uri, startActivity
                    // throws ActivityNotFoundException. That is caught below and a toast is shown.
                    Uri uri = Uri.parse("mailto: xxx@abc.com");
                    Intent intenty = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intenty);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "天哪！您竟然没有安装邮箱", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.qx:
                // Only hides the progress panel and the dialog. Any request that is still running
                // keeps going.
                xupload_scjd.setVisibility(View.GONE);
                mMProgressDialog.dismiss();
                break;
            default:
                break;
        }
    }

    //调用相册选取
    private void showImageChooser() {
        // Allows JPEG, PNG and GIF with numbered selection of up to 12 items, filtered by
        // GifSizeFilter with the arguments shown. The chosen Uris come back to onActivityResult
        // under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(12)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    //调用系统文件选取
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");//设置类型，我这里是任意类型，任意后缀的可以这样写。
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "选择要上传的文件"), FILE_SELECT_CODE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            //在相册里面选择好照片后所要做的操作(在这里我获取到了地址)
            mSelected = Matisse.obtainResult(data);
            // Each picked Uri is resolved to a filesystem path through the MediaStore DATA column.
            // A Uri whose query has no first row is skipped, so fileList can be shorter than
            // mSelected.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            fileList = new ArrayList<>();
            for (int i = 0; i < mSelected.size(); i++) {
                cursor = getContentResolver().query(mSelected.get(i), proj, null, null, null);
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    String dataa = cursor.getString(column_index);//这个是才是真实的地址
                    Log.e("文件路径====", dataa);
                    fileList.add(new File(dataa));
                }
                cursor.close();
            }
            if(!mSelected.equals(null)){
               // The paths are compressed into the app's external "img" directory. Only the
               // compressed paths returned in success are uploaded, through judgeaccount.
               List<String> lists = new ArrayList<>();
                for (int i = 0; i < fileList.size(); i++) {
                    lists.add(fileList.get(i).toString());
                }
                new CompressPhotoUtils().CompressPhoto(this, lists, getExternalFilesDir("img").getPath(), 1, new CompressPhotoUtils.ComponentCallback() {
                    @Override
                    public void success(List<String> list) {
                        ArrayList<File> fileLists = new ArrayList<>();
                        for(int i=0;i<list.size();i++){
                            fileLists.add(new File(list.get(i)));
                        }
                        judgeaccount(fileLists);
                    }
                });
            }

            Log.e("文件路径集合====", fileList.toString());

        } else if(requestCode == FILE_SELECT_CODE && resultCode == RESULT_OK){

            //1.得到uri，这个uri是文件的唯一标识
            fileuri = data.getData();
            //文件绝对路径
            if (fileuri.getPath().split("/")[1].equals("external")) {
                // Maps a provider path to a storage path by its first segment, for example
                // "/external/Download/a.pdf" becomes "/storage/emulated/0/Download/a.pdf".
                fxlj = fileuri.getPath().replace("/external", "/storage/emulated/0");
            } else if (fileuri.getPath().split("/")[1].equals("external_files")) {
                // Strips the first segment instead, for example "/external_files/Download/a.pdf"
                // becomes "/Download/a.pdf". Any other path is used as it is.
                fxlj = fileuri.getPath().replace("/external_files", "");
            } else {
                fxlj = fileuri.getPath();
            }
            fi = new File(fxlj);
            // When the guessed path does not exist and the Uri is a content Uri, the bytes are
            // copied into the cache so that a real File can be sent as a multipart part.
            if (!fi.exists() && "content".equals(fileuri.getScheme())) {
                fi = copyToCache(fileuri);
            }
            //选择的文件名字
            sourcefilename = fi.getName();

            Log.e("获得的文件绝对路径", fi.getPath());
            judgeaccount2(fi);
            // The return keeps successful file picks out of the logging block below. That block is
            // therefore reached for FILE_SELECT_CODE only when the result is not RESULT_OK.
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        //从本地文件选择完毕，Uri保存在data中
        if (requestCode == FILE_SELECT_CODE) {
            if (data != null) {
                //从返回结果中获取到选定文件的Uri标识
                Uri uri = data.getData();
                Log.i(TAG, "-------》" + uri.getPath());
            } else {
                Log.i(TAG, "-------》没有选择任何");
            }
        }
    }

    /**
     * 定位界面图片显示种类
     */
    private void upLoadingType(String typePic) {
        // Maps each extension to one of four icons: Word, PDF, PowerPoint or Excel. An unknown
        // extension leaves whatever image the view already shows.
        switch (typePic) {
            case DOC:
                jd_ty_tb.setImageResource(R.drawable.intu_order_doc);
                break;//word
            case DOCX:
                jd_ty_tb.setImageResource(R.drawable.intu_order_doc);
                break;//word
            case PDF:
                jd_ty_tb.setImageResource(R.drawable.intu_order_pdf);
                break;//pdf
            case PPT:
                jd_ty_tb.setImageResource(R.drawable.intu_order_ppt);
                break;//PPT
            case PPTX:
                jd_ty_tb.setImageResource(R.drawable.intu_order_ppt);
                break;//PPT
            case EXCEL:
                jd_ty_tb.setImageResource(R.drawable.intu_order_excel);
                break;//Excel
            case EXCEL2:
                jd_ty_tb.setImageResource(R.drawable.intu_order_excel);
                break;//Excel
            default:
                break;
        }
    }

    private void judgeaccount2(final File file) {
        new AlertView("温馨提示", "请确认您的图片进行打印的方式为", null, null, new String[]{"个人打印", "企业打印", "取消"},
                this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 uploads to the fixed default server. Position 1 uses the saved "IP"
                // value, which falls back to the same default. Position 2 ("取消") and any other
                // value start no upload.
                switch (position) {
                    case 0:
                        postAsynFile(file, "https://print-server.example");
                        break;
                    case 1:
                        postAsynFile(file, pref.getString("IP", "https://print-server.example"));
                        break;
                }
            }
        }).show();
    }

    //上传文件
    private void postAsynFile(final File file, String ip) {
        // Tagging the request with this activity lets onBackPressed cancel it by tag. The token
        // header is an empty string when no token has been saved.
        PostRequest<String> request = OkGo.<String>post(ip + "/api/FileOrder/DocTransCoding")
                .tag(this);
        request.headers("token", pref.getString("token", ""));

        // The document is sent as a single multipart part named "file".
        request.params("file", file)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body();
                        if (data == null) {
                            xupload_scjd.setVisibility(View.GONE);
                            mMProgressDialog.dismiss();
                            MnProgressHud.returnNULL(XUploadModeActivity.this);
                        } else {
                            Gson gson = new Gson();
                            // getDataList is read before the code is checked. Its values are used
                            // only when the code is 200.
                            XUploadFiles xo = gson.fromJson(data, XUploadFiles.class);
                            XUploadFiles.DataListBean daa = xo.getDataList();
                            // On code 200, the order id, file name, file id, page count and paper
                            // type are stored before message 2 is posted. The posted message goes
                            // to whatever Handler mHandler holds at that moment, and only the one
                            // installed in uploadProgress at 100% acts on what 2.
                            if (xo.getCode() == 200) {
                                orderid = daa.getOrderId();
                                sourcefilename = daa.getFileName();
                                paperid = daa.getFileId();
                                //返回的pdf文件下页面数
                                pdfpagescount = daa.getTotalPage();
                                //返回打印纸张大小
                                papertype = daa.getFileType();
                                Message msg = mHandler.obtainMessage(2);
                                mHandler.sendMessage(msg);
                            } else if (xo.getCode() == 410) {
                                MnProgressHud.offLine(XUploadModeActivity.this);
                            } else if (xo.getMessage() == null) {
                                xupload_scjd.setVisibility(View.GONE);
                                mMProgressDialog.dismiss();
                                MToast.makeTextShort(XUploadModeActivity.this, "转码失败了").show();
                                OkGo.getInstance().cancelTag(this);
                            } else {
                                xupload_scjd.setVisibility(View.GONE);
                                mMProgressDialog.dismiss();
                                MToast.makeTextShort(XUploadModeActivity.this, xo.getMessage()).show();
                            }
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        xupload_scjd.setVisibility(View.GONE);
                        mMProgressDialog.dismiss();
                        MToast.makeTextShort(XUploadModeActivity.this, "上传失败了").show();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {

                        //上传文件进行步骤
                        xupload_scjd.setVisibility(View.VISIBLE);
                        // The text after the last dot picks the icon, for example "report.docx"
                        // gives "docx" and the Word icon. A name with no dot gives lastIndexOf -1,
                        // so the whole name is compared.
                        upLoadingType(sourcefilename.substring(sourcefilename.lastIndexOf(".") + 1));
                        //分布上传图标
                        xupload_scjd_nb.setProgress((int) (progress.fraction * 100));
                        // The int cast truncates any fraction below 1.0 to 0, so this block runs
                        // only once the upload is complete. It then shows the transcoding dialog
                        // and installs the Handler that finishes the flow.
                        if ((int) progress.fraction == 1) {
                            mMProgressDialog.show("转码中");
                            //定义Handler
                            mHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    // On message 2, opens the form screen with the stored order id
                                    // and finishes this activity. Any other message only dismisses
                                    // the dialog and asks the user to add the file again.
                                    if (msg.what == 2) {
                                        mMProgressDialog.dismiss();
                                        if (file != null)//判断是否为空
                                        {
                                            Intent intent = new Intent(XUploadModeActivity.this, XSetuptheformActivity.class);
                                            Bundle b = new Bundle();
                                            b.putString("orderid", orderid);
                                            intent.putExtras(b);
                                            startActivity(intent);
                                            xupload_scjd.setVisibility(View.GONE);
                                            finish();
                                        }
                                    } else {
                                        mMProgressDialog.dismiss();
                                        Toast.makeText(XUploadModeActivity.this, "请重新添加文件", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            };

                        }
                    }
                });

    }

    //上传图片
    private void postImageList(ArrayList<File> fileList, String ip) {
        // Each image becomes its own multipart part, named "file_0", "file_1" and so on in list
        // order. An empty list sends a request with no file parts.
        final PostRequest<String> request = OkGo.<String>post(ip + "/api/FileOrder/ImgTransCoding")
                .tag(this);
        request.headers("token", pref.getString("token", ""));
        for (int i = 0; i < fileList.size(); i++) {
            request.params("file_" + i, fileList.get(i));
        }
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String data = response.body();
                if (data == null) {
                    xupload_scjd.setVisibility(View.GONE);
                    mMProgressDialog.dismiss();
                    MnProgressHud.returnNULL(XUploadModeActivity.this);
                } else {
                    Gson gson = new Gson();
                    XUploadFiles xo = gson.fromJson(data, XUploadFiles.class);
                    XUploadFiles.DataListBean daa = xo.getDataList();
                    // Stores the same ids as the document flow, except papertype, and then posts
                    // message 1. This flow's Handler acts only on message 1.
                    if (xo.getCode() == 200) {
                        paperid = daa.getFileId();
                        pdfpagescount = daa.getTotalPage();
                        orderid = daa.getOrderId();
                        sourcefilename = daa.getFileName();
                        Message msg = mHandler.obtainMessage(1);
                        mHandler.sendMessage(msg);
                    } else if (xo.getCode() == -1) {
                        MnProgressHud.offLine(XUploadModeActivity.this);
                    } else if (xo.getMessage() == null) {
                        xupload_scjd.setVisibility(View.GONE);
                        mMProgressDialog.dismiss();
                        MToast.makeTextShort(XUploadModeActivity.this, "转码失败了").show();
                        OkGo.getInstance().cancelTag(this);
                    } else {
                        xupload_scjd.setVisibility(View.GONE);
                        mMProgressDialog.dismiss();
                        MToast.makeTextShort(XUploadModeActivity.this, xo.getMessage()).show();
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                xupload_scjd.setVisibility(View.GONE);
                mMProgressDialog.dismiss();
                MToast.makeTextShort(XUploadModeActivity.this, "上传失败了").show();
            }

            @Override
            public void uploadProgress(Progress progress) {

                //上传文件进行步骤
                xupload_scjd.setVisibility(View.VISIBLE);
                // Image uploads always show the JPEG icon, whatever the actual format of the
                // images.
                jd_ty_tb.setImageResource(R.drawable.intu_order_jpeg);
                //分布上传图标
                xupload_scjd_nb.setProgress((int) (progress.fraction * 100));
                // Same completion check as the document upload. This Handler starts the form
                // screen on message 1 and ignores every other message.
                if ((int) progress.fraction == 1) {
                    mMProgressDialog.show("转码中");
                    //定义Handler
                    mHandler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            if (msg.what == 1) {
                                mMProgressDialog.dismiss();
                                Intent intent = new Intent(XUploadModeActivity.this, XSetuptheformActivity.class);
                                Bundle b = new Bundle();
                                b.putString("orderid", orderid);
                                intent.putExtras(b);
                                startActivity(intent);
                                xupload_scjd.setVisibility(View.GONE);
                                finish();
                            }
                        }
                    };

                }
            }
        });

    }

    /**
     * Same server choice as judgeaccount2, but it routes the list of images to postImageList.
     */
    private void judgeaccount(final ArrayList<File> fileList) {
        new AlertView("温馨提示",
                "请确认您的图片进行打印的方式为", null,
                null, new String[]{"个人打印", "企业打印", "取消"},
                this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        postImageList(fileList, "https://print-server.example");
                        break;
                    case 1:
                        postImageList(fileList, pref.getString("IP", "https://print-server.example"));
                        break;
                }
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first. cancelTag then stops every request tagged with this
        // activity, so no callbacks run after it closes.
        super.onBackPressed();
        OkGo.getInstance().cancelTag(this);
    }
}
