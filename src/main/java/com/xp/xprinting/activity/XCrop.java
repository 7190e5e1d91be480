/*
 * An activity that loads a photo, either from the path in the "data" extra or from the fixed
 * original.jpg, and shows it in a CropImageView with a four-corner crop box. onCreate wires the
 * buttons and reads the extras, onStart places the first crop box, and onClick handles the cancel,
 * reset, confirm and back actions. On confirm, crop() picks the output file and the result code
 * from the "phototype" and "zfm" extras. Crops taller than they are wide are first rotated 90
 * degrees clockwise, then saved as JPEG.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.xprinting.R;
import com.xp.xprinting.utils.JointBitmapView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.pqpo.smartcropperlib.SmartCropper;
import me.pqpo.smartcropperlib.view.CropImageView;

public class XCrop extends XBaseActivity implements View.OnClickListener {

	private RelativeLayout backLayout;//返回
	private TextView sdcj_title;
	private CropImageView sdiv_crop;
	private Button btnCancel, resetButton, btnOk;

	private Intent intent, intentl;
	/**
	 * Read from the "phototype" extra and defaults to 0; 1 and 7 save the crop directly, while
	 * other values without "zfm" pass it through JointBitmapView first.
	 */
	private int photoType;
	private JointBitmapView view;
	private Bitmap xcrop;

	/**
	 * Stays null unless the "number" extra is present and is not 10000.
	 */
	private File dzCroppedFile;
	private File CroppedFile;//截图暂时文件
	private File zmCroppedFile;
	private File fmCroppedFile;
    /**
     * Path from the "data" extra; when it is non-null it is used instead of CroppedFile both for
     * loading and for resetting.
     */
    private String data;
    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_xcrop);
		init();
        initData();
	}
    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate and again each time the activity returns to the foreground,
        // so the crop box is checked again every time.
        if(data!=null) {
            startcropborder(BitmapFactory.decodeFile(data));
        }else{
            startcropborder(BitmapFactory.decodeFile(CroppedFile.getPath()));
        }
    }

    private void startcropborder(Bitmap b) {
        try {
            Point [] points=SmartCropper.scan(b);
            // 检测区域过小时，使用默认的3:2裁剪框：左右各留80，垂直居中
            int x1=points[0].x;//左上角
            int y1=points[0].y;
            int x2=points[1].x;//右上角
            int y2=points[1].y;
            int x3=points[2].x;//右下角
            int y3=points[2].y;
            int x4=points[3].x;//左下角
            int y4=points[3].y;
            // The box is thrown away if any of its four edges is under 200 px.
            if(x2-x1<200 || y4-y1<200 || y3-y2<200 || x3-x4<200){
                // Integer division comes before the doubling, so for a 1080x1920 bitmap the height
                // is (920/3)*2 = 612, not 613. The top is (1920-612)/2 = 654, which gives a box
                // from (80,654) to (1000,1266).
                points[0].set(80,(b.getHeight()-(b.getWidth()-160)/3*2)/2);
                points[1].set(b.getWidth()-80,(b.getHeight()-(b.getWidth()-160)/3*2)/2);
                points[2].set(b.getWidth()-80,(b.getHeight()-(b.getWidth()-160)/3*2)/2+(b.getWidth()-160)/3*2);
                points[3].set(80,(b.getHeight()-(b.getWidth()-160)/3*2)/2+(b.getWidth()-160)/3*2);
                // The new corners are only applied when detection fails; otherwise the view keeps
                // the corners it already has.
                sdiv_crop.setCropPoints(points);
                sdiv_crop.setImageBitmap(b);
           }
        }catch(Exception  e){
            e.printStackTrace();
        }
    }

    /**
	 * 初始化控件 初始化点击事件
	 */
	private void init(){
		backLayout=(RelativeLayout)findViewById(R.id.sdcj_fh);
		sdcj_title=(TextView)findViewById(R.id.sdcj_title);
        sdiv_crop = (CropImageView)findViewById(R.id.sdiv_crop);
        btnCancel = (Button)findViewById(R.id.sdbtn_cancel);
        resetButton = (Button) findViewById(R.id.sdbtn_cz);
        btnOk = (Button) findViewById(R.id.sdbtn_ok);

        backLayout.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        btnOk.setOnClickListener(this);
	}
	private void  initData(){
		intentl=getIntent();
		photoType =intentl.getIntExtra("phototype",0);
        data=intentl.getStringExtra("data");
		// 10000 is used as the "not given" value for the "number" extra.
		if(intentl.getIntExtra("number",10000)!=10000){
			dzCroppedFile=new File(getExternalFilesDir("img"), "scan"+intentl.getIntExtra("number",10000)+".jpg");
		}
        zmCroppedFile=new File(getExternalFilesDir("img"), "zms.jpg");
        fmCroppedFile=new File(getExternalFilesDir("img"), "fms.jpg");
        CroppedFile = new File(getExternalFilesDir("img"), "original.jpg");
        if(data!=null){
            sdiv_crop.setImageToCrop(BitmapFactory.decodeFile(data));
        }else if(BitmapFactory.decodeFile(CroppedFile.getPath())!=null){
		    sdiv_crop.setImageToCrop(BitmapFactory.decodeFile(CroppedFile.getPath()));
        }

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sdbtn_cancel://重新拍摄
				// original.jpg is deleted and the activity finishes without calling setResult, so
				// the caller gets the default canceled result.
				if(CroppedFile.exists()){
					Log.e("删除文件",CroppedFile.toString());
					CroppedFile.delete();
				}
				finish();
				break;
			case R.id.sdbtn_cz:
                if(data!=null){
                    resetcropborger(BitmapFactory.decodeFile(data));
                }else {
                    resetcropborger(BitmapFactory.decodeFile(CroppedFile.getPath()));
                }
				break;
			case R.id.sdbtn_ok:
				intent = new Intent();
				if (sdiv_crop.canRightCrop()) {
					xcrop = sdiv_crop.crop();
					if (xcrop != null){
						// The crop is saved only if original.jpg still exists or a data path was
						// given; otherwise nothing is saved and the activity stays open.
						if(CroppedFile.exists()){
							crop();
						}else if(data!=null){
                            crop();
                        }
					} else {
						Toast.makeText(XCrop.this, "裁剪为空", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(XCrop.this, "不能正确裁剪，请重新拍照", Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			case R.id.sdcj_fh:
				if(CroppedFile.exists()){
					Log.e("删除文件",CroppedFile.toString());
					CroppedFile.delete();
				}
				// Back returns code 5 with no data.
				setResult(5);
                finish();
				break;
		}
	}

    private void resetcropborger(Bitmap b) {
        Point [] point=SmartCropper.scan(b);
        // Unlike startcropborder, this always applies the default 3:2 box and uses scan only to
        // get the Point array; there is no try around it.
        point[0].set(80,(b.getHeight()-(b.getWidth()-160)/3*2)/2);
        point[1].set(b.getWidth()-80,(b.getHeight()-(b.getWidth()-160)/3*2)/2);
        point[2].set(b.getWidth()-80,(b.getHeight()-(b.getWidth()-160)/3*2)/2+(b.getWidth()-160)/3*2);
        point[3].set(80,(b.getHeight()-(b.getWidth()-160)/3*2)/2+(b.getWidth()-160)/3*2);
        sdiv_crop.setCropPoints(point);
        sdiv_crop.setImageBitmap(b);
    }

    private void crop() {
		// Types 1 and 7 save the crop to dzCroppedFile and return result 1 with the "number"
		// extra.
		if(photoType ==1||photoType ==7){
			if(xcrop.getWidth()<xcrop.getHeight()){// 如果高大于宽，图片顺时针旋转90度
				Bitmap	bitmap = rotateBitmapByDegree(xcrop, 90);
				saveImage(bitmap,dzCroppedFile);
				this.intent.putExtra("number",intentl.getIntExtra("number",10000));
				setResult(1, this.intent);
				finish();
			}else{
				saveImage(xcrop,dzCroppedFile);
				this.intent.putExtra("number",intentl.getIntExtra("number",10000));
				setResult(1, this.intent);
				finish();// 关闭当前Activity
			}
		}else{
			// A "zfm" of 1 writes zms.jpg with result 3, and 2 writes fms.jpg with result 4. Any
			// other value saves nothing but still finishes with no result set.
			if(intentl.getIntExtra("zfm",10000)!=10000){
				switch (intentl.getIntExtra("zfm",10000)) {
					case 1:
						if(xcrop.getWidth()<xcrop.getHeight()){// 如果高大于宽，图片顺时针旋转90度
							Bitmap	bitmap = rotateBitmapByDegree(xcrop, 90);
							saveImage(bitmap,zmCroppedFile);
							setResult(3);
						}else{
							saveImage(xcrop,zmCroppedFile);
							setResult(3);
						}
						break;
					case 2:
						if(xcrop.getWidth()<xcrop.getHeight()){// 如果高大于宽，图片顺时针旋转90度
							Bitmap	bitmap = rotateBitmapByDegree(xcrop, 90);
							saveImage(bitmap,fmCroppedFile);
							setResult(4);
						}else{
							saveImage(xcrop,fmCroppedFile);
							setResult(4);
						}
						break;
				}
				finish();// 关闭当前Activity
			}else{

				if(xcrop.getWidth()<xcrop.getHeight()){// 如果高大于宽，图片顺时针旋转90度
                    Bitmap	bitmap = rotateBitmapByDegree(xcrop, 90);
                    // Other types are passed through JointBitmapView along with photoType, and the
                    // bitmap it returns is saved.
                    view = new JointBitmapView(this, bitmap, null, photoType);
                    saveImage(view.getBitmap(),dzCroppedFile);
                    this.intent.putExtra("number",intentl.getIntExtra("number",10000));
                    setResult(1, this.intent);
                    finish();// 关闭当前Activity
				}else{
                    view = new JointBitmapView(this, xcrop, null, photoType);
                    saveImage(view.getBitmap(),dzCroppedFile);
                    this.intent.putExtra("number",intentl.getIntExtra("number",10000));
                    setResult(1, this.intent);
                    finish();// 关闭当前Activity
				}

			}
		}
	}

	/**
	 * bitmap 导出本地
	 */
	private void saveImage(Bitmap bitmap,File saveFile) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(saveFile);
			// The image is written as JPEG at quality 100 and replaces any existing file.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 旋转图片
	 * @param bm
	 *            图片信息
	 * @return 新的图片信息
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Bitmap returnBm = null;
		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		// A positive angle turns the image clockwise, so 90 turns a 600x800 bitmap into 800x600.
		matrix.postRotate(degree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		// If createBitmap runs out of memory, the input is returned unrotated.
		if (returnBm == null) {
			returnBm = bm;
		}
		// The input is recycled only when a new bitmap was made, so callers must not use bm
		// afterwards; in crop(), xcrop is recycled this way once it has been rotated.
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}
}
