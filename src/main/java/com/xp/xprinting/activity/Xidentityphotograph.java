/*
 * Runs a full-screen camera2 preview behind a frame overlay, and takes photos either by capturing
 * JPEG stills or by picking one image from the gallery. When the texture becomes available,
 * openCamera calls setUpCameraOutputs to create the ImageReader, choose the preview size and size
 * the frame views. The opened device then goes to createCameraPreviewSession, which starts a
 * repeating preview. The capture button calls captureStillPicture, and the reader's listener
 * writes the JPEG to the app's "img" folder. In type 2 mode the photo is compressed and passed on
 * to XWatermarkImg; in other modes files are numbered by the counter i and shown as a thumbnail
 * that opens XCrop3. EventBus messages and activity results reset or adjust the shared counters
 * and path lists, and onPause/onResume close and reopen the camera.
 */
package com.xp.xprinting.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.xprinting.R;
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.utils.CompressPhotoUtils;
import com.xp.xprinting.widgets.AutoFitTextureView;
import com.xp.xprinting.widgets.GifSizeFilter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.filter.Filter;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Camera2 classes such as CameraManager and CameraDevice exist only from API 21, which this
 * annotation requires.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class Xidentityphotograph extends XBaseActivity implements View.OnClickListener{
    private static final String TAG="Xidentityphotograph";
    private ImageReader imageReader;
    private TextView zhangshu_zs;
    private CircleImageView circleImageView;
    private CircleImageView showphoto;
    private AutoFitTextureView textureView;
    /**
     * Camera id passed to both getCameraCharacteristics and openCamera, so the size queries and
     * the opened device refer to the same camera.
     */
    private String mCameraId="0";
    private ImageView zdypz_fh;
    private CaptureRequest previewRequest;
    private CameraCaptureSession captureSession;
    private Size previewSize;
    private CaptureRequest.Builder previewRequestBuilder;
    private CameraDevice cameraDevice;
    /**
     * Photo type from the "phototype" extra; 2 selects the ID-card flow in the image listener and
     * in onActivityResult, while 3 and 4 only pick other frame drawables.
     */
    private int ty;
    /**
     * Count of cropped scans reported back with result code 1; it is reset by the "w" event and by
     * the back button.
     */
    private int number=0;
    /**
     * Scan files collected from result code 1; the back button deletes each of them before
     * finishing.
     */
    private ArrayList<File> files;
    private ArrayList<Object> fileList;
    private Uri fileuri;
    private CheckBox checkBox;
    private Camera camera = null;
    private Camera.Parameters parameters = null;

    private List<Uri> mSelected;
    private final int REQUEST_CODE_CHOOSE=1;
    /**
     * Paths of ID-card captures in type 2 mode; the "just" and "reerse" events remove entry 0 or
     * 1, so they need at least one or two stored paths.
     */
    private List<String> filess=new ArrayList<>();
    private CameraManager manager;
    private ImageView camear_box_border;
    private RelativeLayout camear_box_border2;
    private int crop2=0;
    /**
     * Number of photos held in this session; it caps capture at 12 and numbers the files
     * origina1.jpg, origina2.jpg and so on.
     */
    int i=0;
    private RelativeLayout zhangshu_plp;
    private LinearLayout map_deopt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xidentityphotograph);
        // Registered here and unregistered in onDestroy, so onPhotosReset receives events for the
        // whole life of the activity.
        EventBus.getDefault().register(this);
        circleImageView=findViewById(R.id.circleImageView);
        showphoto=findViewById(R.id.showphoto);
        id_card=findViewById(R.id.id_card);
        camear_box_border2=findViewById(R.id.camear_box_border2);
        init();
    }
    private Intent intent;
    private ImageView id_card;
    private int zfm;
    private void init() {
        intent = getIntent();
        zfm=1;
        // A missing extra gives 0, which changes no frame drawable and follows the non-ID-card
        // paths.
        ty=intent.getIntExtra("phototype",0);
        textureView=(AutoFitTextureView)findViewById(R.id.texture_s);
        camear_box_border=findViewById(R.id.camear_box_border);
        textureView.setSurfaceTextureListener(mSurfaceTextureListener);
        if (ty==2){
            camear_box_border.setBackground(getResources().getDrawable(R.drawable.idcardon));
            id_card.setBackground(getResources().getDrawable(R.drawable.idcard0));
        }else if (ty==3){
            camear_box_border.setBackground(getResources().getDrawable(R.drawable.qyzzborder));
        }else if (ty==4){
            camear_box_border.setBackground(getResources().getDrawable(R.drawable.fpborder));
        }
        zdypz_fh=(ImageView)findViewById(R.id.zdypz_fh_s);
        captur_s=(ImageView)findViewById(R.id.captur_s);
        zhangshu_zs=(TextView)findViewById(R.id.zhangshu_zs_s);
        map_deopt=findViewById(R.id.map_deopt);
        checkBox=(CheckBox)findViewById(R.id.zdypz_sgd);
        // Both branches hide the counter and thumbnails until a photo exists; only type 2 also
        // makes the frame border visible.
        if (ty==2){
            zhangshu_zs.setVisibility(View.GONE);
            circleImageView.setVisibility(View.GONE);
            showphoto.setVisibility(View.GONE);
            camear_box_border.setVisibility(View.VISIBLE);
        }else {
            zhangshu_zs.setVisibility(View.GONE);
            circleImageView.setVisibility(View.GONE);
            showphoto.setVisibility(View.GONE);
        }

        map_deopt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageChooser();
            }
        });
        zdypz_fh.setOnClickListener(this);
        captur_s.setOnClickListener(this);
        showphoto.setOnClickListener(this);
        files=new ArrayList<>();
        zhangshu_zs.setText(number+"");
    }
    /**
     * Opening the camera waits for this callback because createCameraPreviewSession needs the
     * texture's SurfaceTexture to exist.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener=new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            openCamera(width,height);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };
    private File compressedImageFile;
    private String sourcefilename;
    private File fi;
    private ImageView captur_s;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.captur_s:
                // i counts saved photos, so at most 12 captures are taken before the user is told
                // to place an order first.
                if (i<12) {
                    captureStillPicture();
                }else {
                    Toast.makeText(this, "亲！超出打印数量，请先生成订单", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.zdypz_fh_s:
                // Back deletes every scan file collected through result code 1 and resets their
                // count before closing the screen.
                if (files!=null) {
                    if (files.size() > 0) {
                        for (int i = 0; i < files.size(); i++) {
                            files.get(i).delete();
                        }
                        files.clear();
                    }
                    number = 0;
                }
                finish();
                break;
            case R.id.showphoto:
                // The thumbnail opens XCrop3 only when at least one photo exists; the count and
                // type are passed as strings.
                if (i!=0){
                    Log.e("走起来了",i+"wwwwwwwwwwwwwww");
                    Intent intent=new Intent(Xidentityphotograph.this,XCrop3.class);
                    intent.putExtra("num",""+i);
                    intent.putExtra("ty",""+ty);
                    startActivity(intent);
                }
                break;
        }
    }

    private void captureStillPicture() {
        try {
            // Returns quietly when the device or its session is not ready yet, or the device was
            // closed by onDisconnected or onError.
            if (null==cameraDevice || null==captureSession){
                return;
            }

            CaptureRequest.Builder captureRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // The still goes only to the ImageReader, so its listener in setUpCameraOutputs is
            // what saves the photo.
            captureRequestBuilder.addTarget(imageReader.getSurface());
            captureRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            captureRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
            // Display rotation is mapped through ORIENTATIONS to the degrees written into the
            // JPEG; for example ROTATION_0 gives 90.
            int rotation=getWindowManager().getDefaultDisplay().getRotation();
            captureRequestBuilder.set(CaptureRequest.JPEG_ORIENTATION,ORIENTATIONS.get(rotation));
            // The repeating preview is paused so the single still capture runs alone;
            // onCaptureCompleted starts it again.
            captureSession.stopRepeating();

            captureSession.capture(captureRequestBuilder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull CaptureRequest request, @NonNull TotalCaptureResult result) {
                    try {
                        previewRequestBuilder.set(
                                CaptureRequest.CONTROL_AF_TRIGGER,
                                CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
                        previewRequestBuilder.set(
                                CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                        // The preview resumes with previewRequest as built in onConfigured.
                        captureSession.setRepeatingRequest(previewRequest,
                                null, null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }
            },null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void openCamera(int width,int height) {
        // Must run before the device opens, because it creates imageReader and previewSize, which
        // createCameraPreviewSession uses.
        setUpCameraOutputs(width,height);
        manager=(CameraManager)getSystemService(CAMERA_SERVICE);
        try {
            // Without camera permission nothing is opened and the preview stays blank; no
            // permission request is made here.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                manager.openCamera(mCameraId, stateCallback, null);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    private final CameraDevice.StateCallback stateCallback=new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            Xidentityphotograph.this.cameraDevice=cameraDevice;
            // The session can only be built once a device is available, so it starts from this
            // callback.
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            // Clearing the field makes captureStillPicture and onConfigured return early after a
            // disconnect.
            cameraDevice.close();
            Xidentityphotograph.this.cameraDevice=null;
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            cameraDevice.close();
            Xidentityphotograph.this.cameraDevice=null;
            // An error also ends the activity, since no preview can be shown.
            finish();
        }
    };

    private void createCameraPreviewSession() {
        try {
            SurfaceTexture surfaceTexture = textureView.getSurfaceTexture();
            // Sizing the texture buffer to previewSize makes the camera deliver frames at the
            // chosen preview size, which the TextureView then scales.
            surfaceTexture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface previewSurface = new Surface(surfaceTexture);
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(new Surface(surfaceTexture));
            // The session is given both the preview surface and the reader surface, so a request
            // targeting either one can be submitted to it later.
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                    // The device may have been closed by onPause or an error while the session was
                    // being configured; then the session is not stored.
                    if (null == cameraDevice) {
                        return;
                    }
                    captureSession = cameraCaptureSession;
                    try {
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                        previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE,
                                CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                        // The built request is kept because captureStillPicture reuses it to
                        // restart the preview.
                        previewRequest = previewRequestBuilder.build();
                        captureSession.setRepeatingRequest(previewRequest,null,null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {
                    // Only the major part of the release string is compared; for example "8.1.0"
                    // splits to "8", which is at least 8.
                    String[] version = Build.VERSION.RELEASE.split("\\.");
                    if (Integer.parseInt(version[0]) >= 8){
                        Toast.makeText(Xidentityphotograph.this, "您的android系统为8.0或以上,请检查相机是否被占用", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(Xidentityphotograph.this, "配置失败！", Toast.LENGTH_SHORT).show();
                    }

                }
            },null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

    }

    private void setUpCameraOutputs(int width,int height) {
        CameraManager manager=(CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            CameraCharacteristics characteristics=manager.getCameraCharacteristics(mCameraId);
            StreamConfigurationMap map=characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // The largest JPEG size by area is used for stills and also serves as the aspect ratio
            // that preview sizes must match.
            Size largest=Collections.max(Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)),new CompareSizesByArea());
            // The reader holds at most 2 images at a time, so each acquired image has to be closed
            // before more can be taken.
            imageReader=ImageReader.newInstance(largest.getWidth(),largest.getHeight(),ImageFormat.JPEG,2);
            // With a null handler the listener runs on the looper of the calling thread, which
            // here is the main thread from the texture callback, so it can update views directly.
            imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                @Override
                public void onImageAvailable(ImageReader reader) {
                    if (ty != 2){
                        zhangshu_zs.setVisibility(View.VISIBLE);
                        circleImageView.setVisibility(View.VISIBLE);
                        showphoto.setVisibility(View.VISIBLE);
                    Image image = reader.acquireNextImage();
                    // A JPEG image has one plane, and its buffer holds the complete encoded file,
                    // so the bytes are written out without changes.
                    ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
                    byte[] bytes = new byte[byteBuffer.remaining()];
                    byteBuffer.get(bytes);
                    // The counter is raised before the file name is built, so the first photo
                    // becomes origina1.jpg.
                    i++;
                    zhangshu_zs.setText(i+"");
                    File file=new File(getExternalFilesDir("img"), "origina" + i + ".jpg");
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        fileOutputStream.write(bytes);
                        compressedImageFile = new Compressor(Xidentityphotograph.this).compressToFile(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                        // The thumbnail is decoded from the saved original through Compressor; on
                        // a read failure it is null.
                        Bitmap bitmap = compressToBitmap(file);
                        showphoto.setImageBitmap(bitmap);
                        // Closing the image frees its slot in the two-image reader.
                        image.close();
                        List<String> filess=new ArrayList<>();
                        filess.add(file.getPath());
                    }else {
                    Image image = reader.acquireNextImage();
                    ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
                    byte[] bytes = new byte[byteBuffer.remaining()];
                    byteBuffer.get(bytes);
                    // Type 2 always writes to the same file name, so each capture replaces the
                    // previous one.
                    File file=new File(getExternalFilesDir("img"), "origina2" + ".jpg");
                    File file2=new File(getExternalFilesDir("img"), "origina3" + ".jpg");
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        fileOutputStream.write(bytes);
                        image.close();
                        filess.add(file.getPath());
                        compressedImageFile = new Compressor(Xidentityphotograph.this).compressToFile(file);
                        // After a capture the frame and the side indicator switch to the second
                        // pair of card drawables.
                        camear_box_border.setBackground(getResources().getDrawable(R.drawable.idcard1));
                        id_card.setBackground(getResources().getDrawable(R.drawable.idcard2));
                        CompressPhotoUtils compressPhotoUtils = new CompressPhotoUtils();
                        // The stored paths and the img folder are handed to CompressPhotoUtils;
                        // its callback decodes the first returned path and saves it through
                        // saveImage, which then opens the next screen.
                        compressPhotoUtils.CompressPhoto(Xidentityphotograph.this, filess, getExternalFilesDir("img").getPath(), 2, new CompressPhotoUtils.ComponentCallback() {
                            @Override
                            public void success(List<String> list) {
                                Bitmap bitmap = BitmapFactory.decodeFile(list.get(0));
                                saveImage(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                }

            },null);
            // In portrait the texture's height is passed as the width bound, so the bounds are
            // compared in the same orientation as the camera's output sizes.
            boolean landscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            previewSize=chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class),landscape?width:height,landscape?height:width,largest);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                textureView.setAspectRatio(previewSize.getWidth(), previewSize.getHeight());
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int x = dm.widthPixels;
                ViewGroup.LayoutParams para;
                para = camear_box_border.getLayoutParams();
                // Multiplying before dividing keeps the result from truncating to zero. With a
                // preview of 1920x1080 and a screen width of 1080, the height becomes 1920.
                para.height = previewSize.getWidth()*previewSize.getHeight()/x;
                Log.e("setUpCameraOutputs: ",para.height+"wangzi11111");
                camear_box_border.setLayoutParams(para);
                camear_box_border2.setLayoutParams(para);
            }
            else {
                textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
                ViewGroup.LayoutParams para;
                para = camear_box_border.getLayoutParams();
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int x = dm.widthPixels;
                hight = dm.heightPixels;
                if (Build.MODEL.equals("BKL-AL20")) {
                    // The integer steps run left to right: a 1920x1080 preview on a
                    // 1080-pixel-wide screen gives 1080*1080/1920 = 607, then 607*9/5 = 1092.
                    para.height = previewSize.getHeight() * x / previewSize.getWidth() * 9 / 5;
                    camear_box_border.setLayoutParams(para);
                    camear_box_border2.setLayoutParams(para);
                }else {
                    para.height = previewSize.getHeight() * x / previewSize.getWidth() * 9 / 5;
                    camear_box_border.setLayoutParams(para);
                    camear_box_border2.setLayoutParams(para);
                }
                Log.e("setUpCameraOutputs: ",previewSize.getHeight()+"去"+previewSize.getWidth()+"是多少"+x+"方法"+hight+"sdsdsds"+para.height);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            Log.d(TAG,"出现错误");
        }
    }
    private int hight;

    /**
     * Always overwrites original.jpg at JPEG quality 100.
     */
    private void saveImage(Bitmap imageData) {

        File myCaptureFile = new File(getExternalFilesDir("img"), "original"+".jpg");
        /*
         * 创建图片，并写进文件夹中
         */
        try (FileOutputStream fos = new FileOutputStream(myCaptureFile)) {
            imageData.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "照片读取失败，请重新拍摄", Toast.LENGTH_SHORT).show();
            return;
        }
        // The next screen opens only after the JPEG was written without an IOException.
        tiaoZhuan();
    }

    private void tiaoZhuan() {
        // Type 2 opens XWatermarkImg with request code 1 and the current side flag zfm; other
        // types open XCrop with the type itself as request code.
        if (ty == 2) {
            Intent intent = new Intent(Xidentityphotograph.this, XWatermarkImg.class);
            intent.putExtra("zfm", zfm);
            intent.putExtra("phototype", ty);
            startActivityForResult(intent, 1);
        } else {
            Intent intent = new Intent(Xidentityphotograph.this, XCrop.class);
            intent.putExtra("number", number);
            intent.putExtra("phototype", ty);
            startActivityForResult(intent, ty);
        }
    }

    /**
     * Keeps the sizes whose height equals width*h/w in integer math and that are at least the
     * requested bounds, then returns the smallest of them by area. For example, with largest
     * 4000x3000 and bounds 1920x1080, 1440x1080 fails the width bound, while 2560x1920 passes,
     * because 2560*3000/4000 = 1920. When nothing qualifies, the first listed size is returned.
     */
    private static Size chooseOptimalSize(Size[] choices,int width,int height,Size aspectRatio){
        List<Size> bigEnough=new ArrayList<Size>();
        int w=aspectRatio.getWidth();
        int h=aspectRatio.getHeight();
        for (Size option : choices){
            if (option.getHeight() == option.getWidth()*h/w &&
                    option.getWidth()>=width && option.getHeight() >= height){
                bigEnough.add(option);
            }
        }
        if (bigEnough.size() > 0){
            return Collections.min(bigEnough,new CompareSizesByArea());
        }
        else {
            System.out.println("找不到合适的预览尺寸！！！");
            return  choices[0];
        }
    }
                /**
                 * The switch looks at the result code, not the request code, so results 1 to 3
                 * from XWatermarkImg, XCrop or XCrop3 act the same way whichever screen sent them.
                 * RESULT_OK is -1, so a gallery pick never enters these cases.
                 */
                @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 1:
                number++;
                zhangshu_zs.setText(number + "");
                // Result code 1 needs an intent with an int "number"; that number gives the scan
                // file name, for example scan3.jpg.
                files.add(new File(getExternalFilesDir("img"), "scan" + data.getExtras().getInt("number") + ".jpg"));
                break;
            case 2:
                // A result code of 2 moves the flow to the second card side; the next type 2
                // launch passes zfm 2.
                zfm=2;
                camear_box_border.setBackground(getResources().getDrawable(R.drawable.idcard1));
                break;
            case 3:
                finish();
                break;
        }
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mSelected = Matisse.obtainResult(data);
            String data2=null;
            String[]proj=new String[]{MediaStore.Images.Media.DATA};
            for (int j=0;j<mSelected.size();j++) {
                // The content Uri is resolved to a file path through the DATA column; the chooser
                // allows one image, so index 0 is the picked one.
                Cursor cursor = getContentResolver().query(mSelected.get(0), proj, null, null, null);
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    data2 = cursor.getString(column_index);
                    Log.e("文件路径====", data2);
                }
                if (data2 != null) {
                    // In type 2 mode the picked path goes straight to XWatermarkImg instead of
                    // being copied here.
                    if (ty == 2) {
                        Intent intent = new Intent(Xidentityphotograph.this, XWatermarkImg.class);
                        intent.putExtra("zfm", zfm);
                        intent.putExtra("phototype", ty);
                        intent.putExtra("data", data2);
                        startActivityForResult(intent, 1);
                    }else {
                    File file = new File(data2);
                       final Bitmap bitmap = compressToBitmap(file);
                    if (bitmap != null) {
                    // A gallery pick counts like a capture, so it uses the same counter and the
                    // 12-photo limit on the capture button.
                    i++;
                    zhangshu_zs.setText(i + "");
                        // onActivityResult already runs on the main thread, so runOnUiThread runs
                        // this block at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showphoto.setVisibility(View.VISIBLE);
                                zhangshu_zs.setVisibility(View.VISIBLE);
                                circleImageView.setVisibility(View.VISIBLE);
                            }
                        });
                        zhangshu_zs.setText(i+"");
                    showphoto.setImageBitmap(bitmap);
                    // The pick is re-encoded at JPEG quality 100 under the same origina{i}.jpg
                    // name pattern that captures use, so later screens find both kinds alike.
                    File file3 = new File(getExternalFilesDir("img"), "origina" + i + ".jpg");
                    try (BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(file3))) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    }
                }}
                cursor.close();
            }
        }
        // Its result is only logged.
        if (requestCode == FILE_SELECT_CODE) {
            if (data!=null) {
                Uri uri = data.getData();
                Log.i(TAG,"-------》"+uri.getPath());
            }
            else {
                Log.i(TAG,"-------》没有选择任何");
            }
        }
    }
    /**
     * Runs on the main thread because of ThreadMode.MAIN. The checks are separate, so one message
     * can match more than one of them. "w" resets the scan count and list. "kong" resets the photo
     * counter and hides the thumbnails. Any message containing "v" sets the counter to the number
     * left after removing the v's, for example "v5" gives 5. The last chain resets the card paths
     * and the frame drawables.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotosReset(MessageEvent messageEvent){
        if (messageEvent.getMessage()=="w"){
            number=0;
            zhangshu_zs.setText(""+number);
            Log.e("wang",messageEvent.getMessage());
            files.removeAll(files);
        }
        if (messageEvent.getMessage()=="kong"){
            i=0;
            zhangshu_zs.setText(""+i);
            files.removeAll(files);
            zhangshu_zs.setVisibility(View.GONE);
            circleImageView.setVisibility(View.GONE);
            showphoto.setVisibility(View.GONE);
            showphoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_headsculpture_3x));
        }
        if (messageEvent.getMessage().indexOf("v")!=-1){
            Log.e("Event: ",Integer.parseInt(messageEvent.getMessage().replace("v",""))+"");
            i=Integer.parseInt(messageEvent.getMessage().replace("v",""));
            zhangshu_zs.setText(Integer.parseInt(messageEvent.getMessage().replace("v",""))+"");
        }
        if (messageEvent.getMessage()=="all"){
            filess.removeAll(filess);
            camear_box_border.setBackground(getResources().getDrawable(R.drawable.idcardon));
        }else if (messageEvent.getMessage()=="just"){
            // "just" drops the first stored card path and shows the first-side drawables again.
            filess.remove(0);
            crop2=1;
            camear_box_border.setBackground(getResources().getDrawable(R.drawable.idcardon));
            id_card.setBackground(getResources().getDrawable(R.drawable.idcard0));
        }else if (messageEvent.getMessage()=="reerse"){
            // "reerse" drops the second stored card path and shows the second-side drawables
            // again.
            filess.remove(1);
            crop2=0;
            camear_box_border.setBackground(getResources().getDrawable(R.drawable.idcard1));
            id_card.setBackground(getResources().getDrawable(R.drawable.idcard2));
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the texture can still be available, and then onSurfaceTextureAvailable
        // does not fire again, so the camera is reopened here.
        if (textureView.isAvailable()) {
            openCamera(textureView.getWidth(), textureView.getHeight());
        }
    }

    @Override
    protected void onPause() {
        // The camera is released on every pause so other apps can open it; onResume opens it
        // again.
        closeCamera();
        super.onPause();
    }

    private void closeCamera() {
        // The session is closed before its device, and the reader last, because the session uses
        // the reader's surface as an output.
        if (null != captureSession) {
            captureSession.close();
            captureSession = null;
        }
        if (null != cameraDevice) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (null != imageReader) {
            imageReader.close();
            imageReader = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checking first keeps unregister from being called on an object that is not registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private static final int FILE_SELECT_CODE = 0;

    // Compressor 2.x throws IOException here; a failed read gives null like BitmapFactory.
    private Bitmap compressToBitmap(File file) {
        try {
            return new Compressor(this).compressToBitmap(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showImageChooser() {
        // Lets the user pick one JPEG, PNG or GIF in a portrait-locked grid; the result comes back
        // to onActivityResult under REQUEST_CODE_CHOOSE.
        Matisse.from(Xidentityphotograph.this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF))
                .countable(true)
                .maxSelectable(1)
                .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_Dracula)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Orders sizes by pixel area, used to find the largest JPEG size and the smallest preview size
     * that fits.
     */
    static class CompareSizesByArea implements Comparator<Size> {

        @Override
        public int compare(Size lhs, Size rhs) {
            // Areas are multiplied as long so large sizes cannot overflow int, and signum turns
            // the difference into -1, 0 or 1.
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
        }

    }

    /**
     * Looked up by display rotation for JPEG_ORIENTATION.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    static {
        // Keys are the Surface.ROTATION_* constants returned by Display.getRotation, and the
        // values are degrees from 0 to 270.
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Builds an intent for XIdentityActivity, not for this class, and carries the type and the
     * file list; ArrayList of File is Serializable, so it travels as a serializable extra.
     */
    public static Intent getJumpIntent(Context context, int typea,ArrayList<File> files1){
        Intent intent = new Intent(context, XIdentityActivity.class);
        intent.putExtra("phototype",typea);
        intent.putExtra("files", files1);
        return intent;
    }
}
