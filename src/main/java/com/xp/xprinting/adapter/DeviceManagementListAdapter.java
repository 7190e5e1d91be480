/*
 * Shows a list of GetTojoAbnormalMsgBean.DataListBean records in a RecyclerView, one row per
 * record with its message, the date part of its send time, its address and a status badge. The
 * caller owns the list passed in, and getItemCount and every bind read it directly, so changes to
 * it appear only after the caller notifies the adapter. An optional OnItemClickListener, set
 * through setOnRecyclerViewItemClickListener, receives the row position on a tap and on a long
 * press.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.bean.GetTojoAbnormalMsgBean;

import java.util.List;

public class DeviceManagementListAdapter  extends RecyclerView.Adapter<DeviceManagementListAdapter.DeviceManagementListHolder> {
    private final List<GetTojoAbnormalMsgBean.DataListBean> dataList;
    private final Context context;
    /**
     * May stay null, and rows are then bound without click handlers. Rows bound before it is set
     * keep no handlers until they are bound again, so set it before the first layout.
     */
    private OnItemClickListener onRecyclerViewItemClickListener;

    public DeviceManagementListAdapter(List<GetTojoAbnormalMsgBean.DataListBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public void setOnRecyclerViewItemClickListener(OnItemClickListener onRecyclerViewItemClickListener) {
        this.onRecyclerViewItemClickListener = onRecyclerViewItemClickListener;
    }

    //创建新View，被LayoutManager所调
    @NonNull
    @Override
    public DeviceManagementListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.device_manage_ment_list_item, null);
        DeviceManagementListHolder deviceManagementListHolder = new DeviceManagementListHolder(v);
        return deviceManagementListHolder;
    }

    //数据与View 进行绑定
    @Override
    public void onBindViewHolder(@NonNull DeviceManagementListHolder holder, final int position) {
        if (onRecyclerViewItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this row was bound, not a value read at
                    // click time.
                    onRecyclerViewItemClickListener.onClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onRecyclerViewItemClickListener.onLongClick(position);
                    // Returning true consumes the long press, so a plain click does not also fire
                    // after it.
                    return true;
                }
            }) ;
        }
        holder.name.setText(dataList.get(position).getSendMsg());
        // split("T")[0] keeps the text before the first T, so a send time in date-T-time form
        // shows only its date, and a value with no T is shown whole.
        holder.time.setText(dataList.get(position).getSendTime().split("T")[0]);
        holder.location.setText(dataList.get(position).getTojoAddress());
        // isIsDone() picks the badge: false gives the first label on the orange drawable, true
        // gives the second label on the white drawable.
        if (!dataList.get(position).isIsDone()){
            holder.dispose.setText("待处理");
            // White on the orange background; the other branch uses black on white.
            holder.dispose.setTextColor(Color.WHITE);
            holder.dispose.setBackground(context.getResources().getDrawable(R.drawable.orange));

        }else {
            holder.dispose.setText("已解决");
            holder.dispose.setBackground(context.getResources().getDrawable(R.drawable.white));
            holder.dispose.setTextColor(Color.BLACK);

        }



    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }

    class DeviceManagementListHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView time;
        private TextView location;
        private final TextView dispose;

        public DeviceManagementListHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            location = (TextView) itemView.findViewById(R.id.location);
            dispose = (TextView) itemView.findViewById(R.id.dispose);
        }
    }

}
