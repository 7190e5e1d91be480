/*
 * Lists local files by name with an icon for each extension and sends the chosen file to a
 * transcoding endpoint to start a print order. A tap asks whether printing is personal or
 * enterprise; the answer picks the base address, then postAsynFile shows an upload popup with a
 * progress bar and posts the file with the saved token. On response code 200 the returned order
 * details go into fields, and a message with what 2 makes the lazily created Handler open the
 * order set-up screen and finish the host activity. Response code 410 and every other failure
 * close the popup and the progress dialog and tell the user.
 */
package com.xp.xprinting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MProgressDialog;
import com.maning.mndialoglibrary.MToast;
import com.xp.xprinting.R;
import com.xp.xprinting.activity.XSetuptheformActivity;
import com.xp.xprinting.bean.WQFileJava;
import com.xp.xprinting.bean.XUploadFiles;
import com.xp.xprinting.utils.MnProgressHud;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides binding rows, this adapter runs the whole upload flow for a tapped file and keeps its
 * state in fields.
 */
public class XWeixinforQqAdapter extends RecyclerView.Adapter<XWeixinforQqAdapter.ViewHolder> {
    private List<WQFileJava> wqFileJavas;
    private Activity activity;
    private SharedPreferences pref;
    /**
     * Shown when the user picks a print mode, and dismissed on every response or error path.
     */
    public MProgressDialog mMProgressDialog;
    private ImageView imageView;
    /**
     * Created during the first upload progress callback and used by onSuccess to hand off to the
     * set-up screen.
     */
    private Handler mHandler;
    private String PreviewImg;
    private List<String> previewImgArr;
    private PopupWindow mPopWindow;
    private NumberProgressBar bnpp;
    /**
     * Filled from a code-200 response, then read by the Handler when it builds the extras for the
     * next screen.
     */
    private int pdfpagescount;
    private String paperid;
    private String sourcefilename;
    private String orderid;
    private String pdfurl;
    private AlertView mAlertView;
    private final String DOC = "doc";
    private final String DOCX = "docx";
    private final String PDF = "pdf";
    private final String PPTX = "pptx";
    private final String PPT = "ppt";
    private final String EXCEL = "xlsx";
    private final String EXCEL2 = "xls";



    /**
     * The "xuser" preferences provide the token header and the saved enterprise address.
     */
    public XWeixinforQqAdapter(List<WQFileJava> wqFileJavas, Activity activity) {
        this.wqFileJavas = wqFileJavas;
        this.activity = activity;
        pref = activity.getSharedPreferences("xuser", Context.MODE_PRIVATE);
        mMProgressDialog = new MProgressDialog(activity);


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.a_weixinforqq, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.file_name.setText(wqFileJavas.get(position).getName());
        // Holds the full file name. The extension is the text after the last dot, so a name with
        // no dot, such as "README", compares as a whole and gets the image icon.
        final String houzhui =wqFileJavas.get(position).getName();
        if(houzhui.substring(houzhui.lastIndexOf(".") + 1).equals("txt")){
            holder.file_type.setImageResource(R.drawable.intu_index_document_txt);
        }
        else if(houzhui.substring(houzhui.lastIndexOf(".") + 1).equals("doc") | houzhui.substring(houzhui.lastIndexOf(".") + 1).equals("docx") ){
            holder.file_type.setImageResource(R.drawable.intu_index_document_word);
        }
        else if(houzhui.substring(houzhui.lastIndexOf(".") + 1).equals("pdf")){
            holder.file_type.setImageResource(R.drawable.intu_index_document_pdf);
        }
        else if(houzhui.substring(houzhui.lastIndexOf(".") + 1).equals("ppt") | houzhui.substring(houzhui.lastIndexOf(".") + 1).equals("pptx")){
            holder.file_type.setImageResource(R.drawable.intu_index_document_ppt);
        }
        else  if(houzhui.substring(houzhui.lastIndexOf(".") + 1).equals("xls") | houzhui.substring(houzhui.lastIndexOf(".") + 1).equals("xlsx") ){
            holder.file_type.setImageResource(R.drawable.intu_index_document_xls);
        }
        else
        {
            holder.file_type.setImageResource(R.drawable.intu_index_document_img);
        }
        // Passes the file built from the stored path and the full name, from which the upload
        // popup icon is taken later.
        holder.file_ly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeaccount2(new File(wqFileJavas.get(position).getPath()),houzhui);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing instead of failing.
        return wqFileJavas == null ? 0 : wqFileJavas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView file_type;
        TextView file_name;
        LinearLayout file_ly;

        public ViewHolder(final View itemView) {
            super(itemView);
            file_type = (ImageView) itemView.findViewById(R.id.file_type);
            file_name = (TextView) itemView.findViewById(R.id.file_name);
            file_ly=(LinearLayout) itemView.findViewById(R.id.file_ly);
        }
    }
    private void showPopupWindow() {
    }

    /**
     * The options are index 0 for personal, which uses the default service address, and index 1
     * for enterprise, which uses the saved "IP" preference and falls back to the default. Index 2
     * is cancel and does nothing.
     */
    private void judgeaccount2(final File file, final String houzhui) {
        AlertView mAlertView = new AlertView("温馨提示", "请确认您的文件打印的方式为", null, null, new String[]{"个人打印","企业打印","取消"}, this.activity, AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o,int position) {
                switch (position) {
                    case 0:
                        postAsynFile(file, houzhui, "https://print.example");
                        mMProgressDialog.show("转码中");
                        break;
                    case 1:
                        postAsynFile(file, houzhui, pref.getString("IP", "https://print.example"));
                        mMProgressDialog.show("转码中");
                        break;
                    default:
                        break;
                }
            }
        });
        mAlertView.show();
    }

    /**
     * Shows a full-screen focusable popup with the file-type icon and a progress bar, then posts
     * the file as "file" to the DocTransCoding endpoint. The token is sent as a header, defaulting
     * to an empty string. Tagging the request with this adapter lets it be cancelled by tag.
     */
    private void postAsynFile(final File file, final String houzhui, String baseUrl) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.uploading, null);
        this.mPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.mPopWindow.setContentView(view);
        this.bnpp = (NumberProgressBar) view.findViewById(R.id.xupload_ty_bumber);
        this.imageView = (ImageView) view.findViewById(R.id.xupload_ty_img);
        this.mPopWindow.setFocusable(true);
        this.mPopWindow.setOutsideTouchable(true);
        this.mPopWindow.setBackgroundDrawable(null);
        this.mPopWindow.setAnimationStyle(R.style.mypopwindow_anim_style_zf);
        this.mPopWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // Sets the popup icon from the extension before the request starts, because the icon view
        // was only just found in the new popup.
        upLoadingType(houzhui.substring(houzhui.lastIndexOf(".") + 1));
        OkGo.<String>post(baseUrl + "/api/FileOrder/DocTransCoding").tag(this).headers("token",this.pref.getString("token", "")).params("file", file).execute(new StringCallback() {
            public void onSuccess(Response<String> response) {
                String s = response.body();
                // An empty body closes both indicators and shows the shared empty-response notice.
                if (s == null) {
                    XWeixinforQqAdapter.this.mPopWindow.dismiss();
                    XWeixinforQqAdapter.this.mMProgressDialog.dismiss();
                    MnProgressHud.returnNULL(XWeixinforQqAdapter.this.activity);
                    return;
                }
                Gson gson = new Gson();
                // Parses the body and reads the data list before checking the code.
                XUploadFiles upload = gson.fromJson(s, XUploadFiles.class);
                XUploadFiles.DataListBean xDatas = upload.getDataList();
                // A success only records the order fields here and leaves navigation to the
                // Handler through message 2.
                if (upload.getCode() == 200) {
                    XWeixinforQqAdapter.this.orderid = xDatas.getOrderId();
                    XWeixinforQqAdapter.this.sourcefilename = xDatas.getFileName();
                    XWeixinforQqAdapter.this.paperid = xDatas.getFileId();
                    XWeixinforQqAdapter.this.pdfpagescount = xDatas.getTotalPage();
                    Message msg = XWeixinforQqAdapter.this.mHandler.obtainMessage(2);
                    XWeixinforQqAdapter.this.mHandler.sendMessage(msg);

                } else if (upload.getCode() == 410) {
                    XWeixinforQqAdapter.this.mPopWindow.dismiss();
                    XWeixinforQqAdapter.this.mMProgressDialog.dismiss();
                    MnProgressHud.offLine(XWeixinforQqAdapter.this.activity);
                } else {
                    XWeixinforQqAdapter.this.mPopWindow.dismiss();
                    XWeixinforQqAdapter.this.mMProgressDialog.dismiss();
                    // Shows the server message, or a generic fallback text when the server sends
                    // none.
                    if (upload.getMessage() == null) {
                        MToast.makeTextShort(XWeixinforQqAdapter.this.activity, "服务器不知道该说什么").show();
                    } else {
                        MToast.makeTextShort(XWeixinforQqAdapter.this.activity, upload.getMessage()).show();
                    }
                }
            }

            // A transport failure closes both indicators and shows a network-failure toast.
            public void onError(Response<String> response) {
                super.onError(response);
                XWeixinforQqAdapter.this.mPopWindow.dismiss();
                XWeixinforQqAdapter.this.mMProgressDialog.dismiss();
                MToast.makeTextShort(XWeixinforQqAdapter.this.activity, "网络连接失败").show();
            }

            public void uploadProgress(Progress progress) {
                // Turns the fraction from 0 to 1 into a whole percent, so 0.375 becomes 37.
                XWeixinforQqAdapter.this.bnpp.setProgress((int) (100.0f * progress.fraction));
                // Creates the Handler on the first progress callback only, so later callbacks
                // reuse it.
                if (XWeixinforQqAdapter.this.mHandler == null) {
                    XWeixinforQqAdapter.this.mHandler = new Handler() {
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Dismisses the indicators, opens the set-up form with the stored
                            // order details and showhidden set to 0, then finishes the host
                            // activity.
                            if (msg.what == 2) {
                                XWeixinforQqAdapter.this.mMProgressDialog.dismiss();
                                XWeixinforQqAdapter.this.mPopWindow.dismiss();
                                Intent intent = new Intent(XWeixinforQqAdapter.this.activity, XSetuptheformActivity.class);
                                Bundle b = new Bundle();
                                b.putString("paperid", XWeixinforQqAdapter.this.paperid);
                                b.putInt("pdfpagescount", XWeixinforQqAdapter.this.pdfpagescount);
                                b.putString("PreviewImg", XWeixinforQqAdapter.this.PreviewImg);
                                b.putString("orderid", XWeixinforQqAdapter.this.orderid);
                                b.putString("sourcefilename", XWeixinforQqAdapter.this.sourcefilename);
                                b.putStringArrayList("previewImgArr", (ArrayList) XWeixinforQqAdapter.this.previewImgArr);
                                b.putInt("showhidden", 0);
                                intent.putExtras(b);
                                XWeixinforQqAdapter.this.activity.startActivity(intent);
                                XWeixinforQqAdapter.this.activity.finish();
                            }
                        }
                    };
                }
            }
        });
    }

    /**
     * Maps the extension to the popup's file icon; matching is case-sensitive, and any other
     * extension, such as "txt", leaves the layout's default image.
     */
    private void upLoadingType(String sourcefilename) {
        switch (sourcefilename) {
            case "doc":
                this.imageView.setImageResource(R.drawable.intu_order_doc);
                return;
            case "docx":
                this.imageView.setImageResource(R.drawable.intu_order_doc);
                return;
            case "pdf":
                this.imageView.setImageResource(R.drawable.intu_order_pdf);
                return;
            case "ppt":
                this.imageView.setImageResource(R.drawable.intu_order_ppt);
                return;
            case "xlsx":
                this.imageView.setImageResource(R.drawable.intu_order_excel);
                return;
            case "pptx":
                this.imageView.setImageResource(R.drawable.intu_order_ppt);
                return;
            case "xls":
                this.imageView.setImageResource(R.drawable.intu_order_excel);
                return;
            default:
                return;
        }
    }
}
