/*
 * Builds a list of PhotoFileBean rows from the app-private "files" folder under getFilesDir(),
 * with folders first and then plain files, and shows it in a SwipeMenuRecyclerView through
 * PhotoFileAdapter. Rows get a three-button right swipe menu. Its rename and delete buttons change
 * the file on disk first and then edit the same bean list, so the rows follow the disk. The list
 * is filled only in onCreate, and the camera button opens PhotoGraphActivity.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.xp.xprinting.R;
import com.xp.xprinting.adapter.PhotoFileAdapter;
import com.xp.xprinting.bean.PhotoFileBean;
import com.xp.xprinting.utils.FileUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoFileActivity extends XBaseActivity implements View.OnClickListener {

    private ImageView photography;
    private SwipeMenuRecyclerView photo_list;
    /**
     * Rows in display order, folders before files. The list is handed to PhotoFileAdapter and
     * edited by adapter position from the swipe menu handler. The loops in onCreate declare a
     * local of the same name, which is why they use this. to reach the field.
     */
    private List<PhotoFileBean> photoFileBean=new ArrayList<>();
    private PhotoFileAdapter photoFileAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_photo_file);
        // Makes sure the nested files/files folder exists before its parent is listed, so the
        // listing below includes it as a folder row.
        FileUtils.createOrExistsDir(this.getFilesDir().getPath()+"/files/files");
        // listFilesInDir may return null, which leaves the list empty while the adapter and swipe
        // menu are still set up below.
        List<File> list = FileUtils.listFilesInDir(this.getFilesDir().getPath()+"/files");
        if(list!=null){
            // Two passes over the same listing put every directory ahead of every file. For a
            // listing of a.jpg, dir1, b.pdf, the rows become dir1, a.jpg, b.pdf. An entry that
            // FileUtils reports as neither a directory nor a file is skipped by both passes.
            for (int i=0;i<list.size();i++){
                PhotoFileBean photoFileBean=new PhotoFileBean();
                Log.e("PhotoFileActivity: ", list.get(i).getPath()+FileUtils.isDir(list.get(i).getPath()));
                if(FileUtils.isDir(list.get(i).getPath())){
                    photoFileBean.setName(FileUtils.getFileName(list.get(i).getPath()));
                    photoFileBean.setType("dir");
                    // The last-modified value is stored as its string form. Url keeps the full
                    // path that the rename and delete buttons act on.
                    photoFileBean.setTime(""+FileUtils.getFileLastModified(list.get(i).getPath()));
                    photoFileBean.setSelect(false);
                    photoFileBean.setUrl(list.get(i).getPath());
                    this.photoFileBean.add(photoFileBean);
                }
            }
            for (int i=0;i<list.size();i++){
                PhotoFileBean photoFileBean=new PhotoFileBean();
                if(FileUtils.isFile(list.get(i).getPath())){
                    photoFileBean.setName(FileUtils.getFileName(list.get(i).getPath()));
                    photoFileBean.setType("file");
                    photoFileBean.setTime(""+FileUtils.getFileLastModified(list.get(i).getPath()));
                    photoFileBean.setSelect(false);
                    photoFileBean.setUrl(list.get(i).getPath());
                    this.photoFileBean.add(photoFileBean);
                }
            }

        }
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // Each button is dp_70 wide and fills the row height. All three share one green
                // background and differ only in icon.
                int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                Log.e("onCreateMenu: ", photoFileBean.size()+""+viewType);//侧滑
                // Rows whose adapter view type is 0 get no swipe menu, and PhotoFileAdapter
                // decides which rows those are. Buttons are added in the order print, rename,
                // delete, which gives the menu positions 0, 1 and 2 that mMenuItemClickListener
                // switches on.
                if(viewType!=0){
                    SwipeMenuItem closeItem = new SwipeMenuItem(PhotoFileActivity.this)
                            .setBackgroundColor(Color.parseColor("#4CB871"))
                            .setImage(getResources().getDrawable(R.drawable.photo_print))
                            .setWidth(width).setHeight(height);
                    rightMenu.addMenuItem(closeItem);
                    SwipeMenuItem background2 = new SwipeMenuItem(PhotoFileActivity.this).setBackgroundColor(Color.parseColor("#4CB871")).setImage(getResources().getDrawable(R.drawable.photo_rename)).setWidth(width).setHeight(height);
                    rightMenu.addMenuItem(background2);
                    SwipeMenuItem background3 = new SwipeMenuItem(PhotoFileActivity.this).setBackgroundColor(Color.parseColor("#4CB871")).setImage(getResources().getDrawable(R.drawable.photo_delete)).setWidth(width).setHeight(height);
                    rightMenu.addMenuItem(background3);
                }
            }
        };
        photoFileAdapter=new PhotoFileAdapter(this,photoFileBean);
        photography = (ImageView) findViewById(R.id.photography);
        photo_list = (SwipeMenuRecyclerView) findViewById(R.id.photo_list);
        photo_list.setLayoutManager(new LinearLayoutManager(this));
        photo_list.setSwipeMenuCreator(mSwipeMenuCreator);
        // mMenuItemClickListener is a field initialised when the activity object is constructed,
        // so it is already set when onCreate passes it here.
        photo_list.setSwipeMenuItemClickListener(mMenuItemClickListener);
        photo_list.setAdapter(photoFileAdapter);
        photography.setOnClickListener( this);
    }
    // 侧滑菜单项的点击监听。
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first, so the row slides back whichever button was hit, including
            // one with no action.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            // Only the right menu, direction -1, is ever filled by onCreateMenu, so any other
            // direction does nothing. Every right-menu click also shows a toast with the row and
            // button positions.
            if(direction==-1){
                Toast.makeText(PhotoFileActivity.this, "list第" + adapterPosition + "; 右侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
                switch (menuPosition){
                    // Position 0, the print button, has no action here.
                    case 0:
                        break;
                    case 1://重命名
                        // FileUtils.rename gets the current full path and the fixed new name. A
                        // false result is reported to the user as a duplicate name, and the row is
                        // left unchanged.
                        boolean rename = FileUtils.rename(photoFileBean.get(adapterPosition).getUrl(), "啦啦啦重命名的文件2");
                        if(rename){
                            PhotoFileBean photoFileBean1=photoFileBean.get(adapterPosition);
                            photoFileBean1.setName("啦啦啦重命名的文件2");
                            // The Url is rebuilt from the old path's parent folder plus the new
                            // name. This keeps a later rename or delete on this row pointed at the
                            // renamed file rather than the old path.
                            photoFileBean1.setUrl(new File(new File(photoFileBean1.getUrl()).getParent(), "啦啦啦重命名的文件2").getPath());
                            photoFileBean.set(adapterPosition,photoFileBean1);
                            photoFileAdapter.notifyDataSetChanged();
                        }else{
                            Toast.makeText(PhotoFileActivity.this, "文件名重复请重新命名", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 2://删除
                    // The bean is removed only after deleteFile reports success, so a failed
                    // delete keeps the row. Removing shifts every later row down by one, and
                    // notifyDataSetChanged rebinds them all so their adapter positions match the
                    // list again.
                    boolean b = FileUtils.deleteFile(photoFileBean.get(adapterPosition).getUrl());

                        Log.e("onItemClick: ", "失败"+b+photoFileBean.get(adapterPosition).getUrl() );
                        if(b){
                            photoFileBean.remove(adapterPosition);
                            photoFileAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photography://拍照

                // Because this screen fills its list only in onCreate, a photo taken in
                // PhotoGraphActivity shows up here only after this activity is created again.
                Intent intent=new Intent(PhotoFileActivity.this,PhotoGraphActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
