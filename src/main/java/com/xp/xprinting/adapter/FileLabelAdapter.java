/*
 * Binds a list of TagBean tags to label rows in a RecyclerView, each row a single TextView showing
 * the tag's name. A tag whose create value is "1" gets the title_bt_bg background and every other
 * tag gets title_bg, so the background marks which tags carry that flag. Clicks and long clicks
 * are passed on as row positions to one OnItemClickListener that the adapter holds.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.xp.xprinting.R;
import com.xp.xprinting.greenbean.TagBean;

import java.util.List;

public class FileLabelAdapter extends RecyclerView.Adapter<FileLabelAdapter.FileLabelHolder> {
    private final Context context;
    private final List<TagBean> tagBeans;
    /**
     * Read at bind time: rows bound before this is set get no click handlers until they are bound
     * again.
     */
    private OnItemClickListener onRecyclerViewItemClickListener;

    public FileLabelAdapter(Context context, List<TagBean> tagBeans) {
        this.context = context;
        this.tagBeans = tagBeans;
    }

    public void setOnRecyclerViewItemClickListener(OnItemClickListener onItemClickListener) {
        this.onRecyclerViewItemClickListener = onItemClickListener;
    }

    @Override
    public FileLabelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent gives the row root the layout params of the RecyclerView's
        // layout manager, built from the layout_ attributes on the XML root.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_file_label, parent, false);
      FileLabelHolder fileLabelHolder = new FileLabelHolder(inflate);
        return fileLabelHolder;
    }

    @Override
    public void onBindViewHolder(FileLabelHolder holder, final int position) {
        // getCreate() must be non-null here, since equals is called on it; any value other than
        // exactly "1", such as "0", takes the title_bg branch.
        if (tagBeans.get(position).getCreate().equals("1")){
            holder.file_label_item.setBackground(context.getResources().getDrawable(R.drawable.title_bt_bg));
        }else {
            holder.file_label_item.setBackground(context.getResources().getDrawable(R.drawable.title_bg));
        }
        holder.file_label_item.setText(tagBeans.get(position).getName());
        Log.e( "onBindViewHolder: ",tagBeans.get(position).getCreate());
        if (onRecyclerViewItemClickListener != null){
            // Each listener captures the position passed to this bind and reports that value when
            // it fires.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRecyclerViewItemClickListener.onClick(position);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onRecyclerViewItemClickListener.onLongClick(position);
                    // Returning false leaves the long press unconsumed, so lifting the finger can
                    // also deliver onClick for the same position.
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives zero rows.
        return tagBeans == null?0:tagBeans.size();
    }

    /**
     * Both methods receive the position captured when the row was bound.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }


    class FileLabelHolder extends RecyclerView.ViewHolder{
        private  TextView file_label_item;

        public FileLabelHolder(View itemView) {
            super(itemView);
            file_label_item = itemView.findViewById(R.id.file_label_item);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Flex grow is applied only when the row sits in Flexbox layout params. Under any
            // other params its size is left as the layout gives it.
            if(layoutParams instanceof  FlexboxLayoutManager.LayoutParams){
                ((FlexboxLayoutManager.LayoutParams) layoutParams).setFlexGrow(2);

            }
        }
    }
}
