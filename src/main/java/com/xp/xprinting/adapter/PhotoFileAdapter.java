/*
 * Shows PhotoFileBean entries as folder rows or file rows, chosen per item by whether getType is
 * "dir". Each folder row has a menu button that stores the row position in the shared index field
 * and then opens a popup with delete and rename actions. Those actions read index to find their
 * target, so a menu tap must come before either action. Delete calls FileUtils.deleteDir on the
 * bean's url and drops the bean on success. Rename gives the file a fixed name and updates the
 * bean's name and url.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xp.xprinting.R;
import com.xp.xprinting.bean.PhotoFileBean;
import com.xp.xprinting.utils.FileUtils;

import java.io.File;
import java.util.List;

public class PhotoFileAdapter extends RecyclerView.Adapter {

    /**
     * Returned by getItemViewType and matched in onCreateViewHolder's switch.
     */
    private final static int DIR = 0;//文件夹
    private final static int FILE = 1;//文件项


    private final Context context;
    /**
     * Held by reference and edited in place by the popup actions, so the list the caller passed in
     * changes too.
     */
    private final List<PhotoFileBean> photoFileBean;
    /**
     * Position of the folder row whose menu was last tapped; written by the menu listener and read
     * by the delete and rename handlers.
     */
    private int index;
    /**
     * Reassigned on every onCreateViewHolder call, so menu taps open the popup built by the most
     * recent call.
     */
    private PopupWindow popupView;


    public PhotoFileAdapter(Context context, List<PhotoFileBean> list) {
        this.context = context;
        this.photoFileBean = list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Passing parent with attachToRoot false gives the popup layout proper params without
        // adding it to the list.
        View popView = LayoutInflater.from(context).inflate(R.layout.photo_pop, parent, false);
        LinearLayout pop_delete = (LinearLayout) popView.findViewById(R.id.pop_delete);
        LinearLayout pop_rename = (LinearLayout) popView.findViewById(R.id.pop_rename);
        pop_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: ", index+"pop_delete");
                // The boolean result decides the outcome: on false, the list and popup stay as
                // they were and only a failure toast shows.
                boolean b = FileUtils.deleteDir(photoFileBean.get(index).getUrl());
                if(b){
                    Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                    photoFileBean.remove(index);
                    // A full refresh rebinds every row, so positions captured in the menu
                    // listeners match the shortened list.
                    notifyDataSetChanged();
                    popupView.dismiss();
                }else{
                    Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
        pop_rename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renames to the fixed name in the literal; a false result is reported to the user
                // as a duplicate name.
                boolean b = FileUtils.rename(photoFileBean.get(index).getUrl(),"啦啦啦重命名的文件3");
                if(b){
                    photoFileBean.get(index).setName("啦啦啦重命名的文件3");
                    // The new url is the old file's parent directory joined with the new name,
                    // e.g. /a/b/old becomes /a/b plus that name, so later delete or rename calls
                    // target the renamed path.
                    photoFileBean.get(index).setUrl(new File(new File(photoFileBean.get(index).getUrl()).getParent(), "啦啦啦重命名的文件3").getPath());
                    notifyDataSetChanged();
                    popupView.dismiss();
                    Toast.makeText(context,"重命名成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(context,"文件名重复请重新命名",Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Created focusable (last argument true); with the touch settings and empty background
        // below, a tap outside closes it.
        popupView = new PopupWindow(popView,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
                , true);

        //设置PopupWindow是否能响应点击事件
        popupView.setTouchable(true);
        //设置PopupWindow是否能响应外部点击事件
        popupView.setOutsideTouchable(true);
        //设置背景
        popupView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        // A type other than DIR or FILE would leave holder null, but getItemViewType returns only
        // these two.
        switch (viewType){
            case DIR:
                // A null parent means the row root gets no layout params from the RecyclerView.
                View view = LayoutInflater.from(context).inflate(R.layout.photo_dir_item, null);
                holder = new PhotoDirHolder(view);
                break;

            case FILE:
                view = LayoutInflater.from(context).inflate(R.layout.photo_file_item, null);
                holder = new PhotoFileHolder(view);
                break;
        }
        return  holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The menu listener is replaced on every bind, so its captured position always matches the
        // row's current data.
        if(holder instanceof PhotoDirHolder){
            ((PhotoDirHolder)holder).name.setText(photoFileBean.get(position).getName());
            ((PhotoDirHolder) holder).menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must run before the popup shows, so delete and rename act on this row.
                    index = position;
                    //获取点击条目的高度
                    int height = v.getHeight();
                    // 得到点进行的坐标，参数为长度为2的数组，依次放着坐标x,y
                    int[] location = new int[2];
                    // The height and window coordinates are only logged; placement comes from the
                    // fixed offsets passed to showAsDropDown.
                    v.getLocationInWindow(location);
                    // 弹出PopupWindow  设置偏移量
                    Log.e("点击的item的高度", "点击的item的高度:" + height + "x值:" + location[0] + "y值" + location[1]);
                    popupView.showAsDropDown(((PhotoDirHolder) holder).menu,-170, -60);
                }
            });

        }
        // File rows set only the name; time and img keep whatever the layout or an earlier bind
        // left.
        if(holder instanceof PhotoFileHolder){
            ((PhotoFileHolder)holder).name.setText(photoFileBean.get(position).getName());
        }
    }

    @Override
    public int getItemCount() {
        // Same result as photoFileBean.size(); an empty list gives 0.
        return photoFileBean.size()>0?photoFileBean.size():0;
    }
    @Override
    public int getItemViewType(int position) {
        // Types are matched exactly: only "dir" yields DIR, and every other value, such as "file"
        // or "DIR", yields FILE; a null type throws NullPointerException.
        Log.e("getItemViewType: ", photoFileBean.get(position).getType()+(photoFileBean.get(position).getType().equals("dir")));
        return photoFileBean.get(position).getType().equals("dir")?DIR:FILE;
    }

    class PhotoDirHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private RelativeLayout menu;
        public PhotoDirHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            menu = (RelativeLayout) itemView.findViewById(R.id.menu);
        }
    }

    class PhotoFileHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView time;
        private ImageView img;
        public PhotoFileHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
