/*
 * Lists only the folderList of one DataListBean, inflating a new folder_item row for each getView
 * call and filling in the folder's name and creation time. A null folder list counts as empty.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.bean.NewMyDocListBean;

public class DOCListAdapter2 extends BaseAdapter{
    private final Context context;

    /**
     * The folder list is fetched again through getFolderList() on every call, not copied.
     */
    private final NewMyDocListBean.DataListBean dataList;
    /**
     * These view fields are overwritten by each getView, so they only refer to the row built last.
     */
    private LinearLayout folder_layout;
    private ImageView folder_icon;
    private TextView folder_title;
    private TextView folder_time;


    public DOCListAdapter2(NewMyDocListBean.DataListBean dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null folderList reports 0 rows, so getItem and getView are not asked for any position.
        return dataList.getFolderList() == null ? 0 : dataList.getFolderList().size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.getFolderList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is ignored. Passing parent with attachToRoot false lets the row root's
        // layout params take effect without adding the row to the parent.
        View inflate = LayoutInflater.from(context).inflate(R.layout.folder_item, parent, false);
        folder_layout = inflate.findViewById(R.id.folder_layout);
        folder_icon = inflate.findViewById(R.id.folder_icon);
        folder_title = inflate.findViewById(R.id.folder_title);
        folder_time = inflate.findViewById(R.id.folder_time);

        folder_title.setText(dataList.getFolderList().get(position).getFileName());
        folder_time.setText(dataList.getFolderList().get(position).getCreateTime());
        return inflate;
    }


}
