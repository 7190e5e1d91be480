/*
 * Shows a menu of photo-print types and opens a capture activity for the chosen type, passing a
 * "phototype" extra from 1 to 4. Two tiles only show a "not yet available" toast, and the back
 * area closes the screen. skipPhotograph picks which capture activity to start from the device
 * model string.
 */
package com.xp.xprinting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.xp.xprinting.R;

public class XPhotoprintActivity extends XBaseActivity implements View.OnClickListener {
    private RelativeLayout xphotoprint_fh;
    private ImageView a4,sfz,xsz,kpl,fp,zdymb,hkb,ydt,bj;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_xphotoprint);

        initView();
    }

    private void initView() {
        xphotoprint_fh=findViewById(R.id.xphotoprint_fh);
        a4=findViewById(R.id.xphotoprint_a4);
        sfz=findViewById(R.id.xphotoprint_sfz);
        xsz=findViewById(R.id.xphotoprint_qyzj);
        kpl=findViewById(R.id.xphotoprint_ggmb);
        zdymb=findViewById(R.id.xphotoprint_zdymb);
        fp=findViewById(R.id.xphotoprint_fp);
        xphotoprint_fh.setOnClickListener(this);
        a4.setOnClickListener(this);
        sfz.setOnClickListener(this);
        xsz.setOnClickListener(this);
        kpl.setOnClickListener(this);
        fp.setOnClickListener(this);
        zdymb.setOnClickListener(this);
    }

    //按机型选择拍照界面
    private void skipPhotograph(Context context,int type){
        // The SDK string, model and release are only logged. Only the model decides which activity
        // starts.
        String sdk_int = Build.VERSION.SDK;
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;
        Log.e("skipPhotograph: ",sdk_int+"+++"+model+"+++"+release );
        // Devices whose Build.MODEL exactly matches one of these five strings get the first
        // activity class, and every other device gets Xidentityphotograph. Both receive the same
        // "phototype" extra.
        if (model.equals("BLN-AL10")||model.equals("ELE-AL00")
                ||model.equals("M5 Note")||model.equals("OPPO R7sm")
                ||model.equals("SM-N9500")){
            Intent intent = new Intent(context,HuaWeiCamearActivity.class);
            intent.putExtra("phototype",type);
            startActivity(intent);
        }else{
            Intent intent = new Intent(context,Xidentityphotograph.class);
            intent.putExtra("phototype",type);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Type codes come from the tile tapped: A4 is 1, the sfz tile is 2, the qyzj tile is 3 and
        // the fp tile is 4. The receiving activity reads these values from "phototype".
        switch (view.getId()){
            case R.id.xphotoprint_a4:
                skipPhotograph(XPhotoprintActivity.this,1);
                break;
            case R.id.xphotoprint_sfz:
                skipPhotograph(XPhotoprintActivity.this,2);
                break;
            case R.id.xphotoprint_qyzj:
                skipPhotograph(XPhotoprintActivity.this,3);
                break;
            case R.id.xphotoprint_fp:
                skipPhotograph(XPhotoprintActivity.this,4);
                break;
            case R.id.xphotoprint_fh:
                finish();
                break;
            case R.id.xphotoprint_ggmb:
                Toast.makeText(this, "功能待开发", Toast.LENGTH_SHORT).show();
                break;
            case R.id.xphotoprint_zdymb:
                Toast.makeText(this, "功能待开发", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
