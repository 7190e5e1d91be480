/*
 * RecyclerView adapter for note blocks kept in the greenDAO BlockBean table. Each row shows a
 * block's text in an editable field, a colored background, delete and save buttons, four color
 * buttons and a select toggle. The bind step sets the views from the bean at that position. Each
 * click handler then writes to the database through blockBeanDao and repaints only its own views
 * instead of rebinding. Delete is the only handler that also changes blockBeans, and it posts a
 * "block_remove" MessageEvent on EventBus.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.xp.xprinting.R;
import com.xp.xprinting.application.MyApplication;
import com.xp.xprinting.bean.MessageEvent;
import com.xp.xprinting.greenbean.BlockBean;
import com.xp.xprinting.greendao.BlockBeanDao;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BlockAdapter extends RecyclerView.Adapter<BlockAdapter.BlockHolder> {
    private final List<BlockBean> blockBeans;
    //获取到数据库操作对象
    private final BlockBeanDao blockBeanDao = MyApplication.getInstances().getDaoSession().getBlockBeanDao();
    private final Context context;
    private  View view;

    /**
     * Keeps the caller's list, not a copy, so the delete handler's removals are seen by the caller
     * too.
     */
    public BlockAdapter(Context context, List<BlockBean> blockBeans) {
        this.context=context;
        this.blockBeans=blockBeans;
    }

    @NonNull
    @Override
    public BlockHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout params on the XML root are not applied.
        View view = View.inflate(context, R.layout.item_block, null);
        BlockHolder blockHolder=new BlockHolder(view);
        return blockHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final BlockHolder holder, final int position) {
        // 1.删除item
        //2.保存内容
        //3.改变色彩
        //5.多选
        holder.block_edit.setText(blockBeans.get(position).getContext());
        // Any color other than orange, green or blue, pink included, gets the pink background.
        // getColor must not return null, as equals is called on it.
        if (blockBeans.get(position).getColor().equals("orange")){
            holder.linearLayout5.setBackground(context.getResources().getDrawable(R.drawable.block_item_bg_orange));
        }else if(blockBeans.get(position).getColor().equals("green")){
            holder.linearLayout5.setBackground(context.getResources().getDrawable(R.drawable.block_item_bg_green));
        }else if(blockBeans.get(position).getColor().equals("blue")){
            holder.linearLayout5.setBackground(context.getResources().getDrawable(R.drawable.block_item_bg_blue));
        }else{
            holder.linearLayout5.setBackground(context.getResources().getDrawable(R.drawable.block_item_bg_pink));
        }
        // reservetwo true marks a saved block. It gets the same look block_save applies: palette
        // hidden, delete and copy icons shown. An unsaved block gets the layout's look back, as a
        // recycled row may have shown a saved one.
        if (blockBeans.get(position).getReservetwo() == true) {
            holder.block_color.setVisibility(View.GONE);
            holder.imageView2.setBackground(context.getResources().getDrawable(R.drawable.icon_delete_1));
            holder.imageView4.setBackground(context.getResources().getDrawable(R.drawable.block_copy));
        } else {
            holder.block_color.setVisibility(View.VISIBLE);
            holder.imageView2.setBackground(context.getResources().getDrawable(R.drawable.note_delete));
            holder.imageView4.setBackground(context.getResources().getDrawable(R.drawable.green_sqcg));
        }
        // Both branches run on every bind so a recycled row does not keep the previous block's
        // select icon.
        if (blockBeans.get(position).getSelect()) {
            holder.select.setBackground(context.getResources().getDrawable(R.drawable.green_sqcg));
        } else {
            holder.select.setBackground(context.getResources().getDrawable(R.drawable.block_green));
        }

        // Handlers are set again on every bind, replacing the earlier ones, and each uses the
        // position passed to that bind.
        holder.block_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database row goes first, by the bean's key, while the bean is still in the
                // list to read it from.
                blockBeanDao.deleteByKey(blockBeans.get(position).getBlockId());
                //该句不能少，少了刷新下啊不就没数据了。
                blockBeans.remove(position);
                //更新显示
                notifyItemRemoved(position);//告诉它要在哪里删除
                // Posted after the list change, so a subscriber reacting to it sees the shortened
                // list.
                EventBus.getDefault().post(new MessageEvent("block_remove"));
                //EventBus 删除项时，让它刷新一下
        }
        });
        holder.block_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save stores the text now in the field, so typing alone writes nothing. It also
                // sets reservetwo, which the bind step reads to show the saved look.
                BlockBean load = blockBeanDao.load(blockBeans.get(position).getBlockId());
                load.setContext(holder.block_edit.getText().toString());
                load.setReservetwo(true);
                blockBeanDao.update(load);
                // The saved look is applied here by hand, matching the bind step's reservetwo
                // branch.
                holder.imageView2.setBackground(context.getResources().getDrawable(R.drawable.icon_delete_1));
                holder.imageView4.setBackground(context.getResources().getDrawable(R.drawable.block_copy));
                holder.block_color.setVisibility(View.GONE);



            }
        });

        // Each color button reloads the row by key, stores one of the names the bind step checks,
        // updates the row and repaints the background at once. Orange, green and blue also show a
        // toast with the name.
        holder.pink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("onClick: ","pink");
                BlockBean load = blockBeanDao.load(blockBeans.get(position).getBlockId());
                load.setColor("pink");
                blockBeanDao.update(load);
                holder.linearLayout5.setBackground(context.getResources().getDrawable(R.drawable.block_item_bg_pink));
            }
        });
        holder.orange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlockBean load = blockBeanDao.load(blockBeans.get(position).getBlockId());
                load.setColor("orange");
                blockBeanDao.update(load);
                Toast.makeText(context,"orange",Toast.LENGTH_SHORT).show();
                holder.linearLayout5.setBackground(context.getResources().getDrawable(R.drawable.block_item_bg_orange));
            }
        });
        holder.green.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlockBean load = blockBeanDao.load(blockBeans.get(position).getBlockId());
                load.setColor("green");
                blockBeanDao.update(load);
                Toast.makeText(context,"green",Toast.LENGTH_SHORT).show();
                holder.linearLayout5.setBackground(context.getResources().getDrawable(R.drawable.block_item_bg_green));
            }
        });
        holder.blue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlockBean load = blockBeanDao.load(blockBeans.get(position).getBlockId());
                load.setColor("blue");
                blockBeanDao.update(load);
                Toast.makeText(context,"blue",Toast.LENGTH_SHORT).show();
                holder.linearLayout5.setBackground(context.getResources().getDrawable(R.drawable.block_item_bg_blue));
            }
        });
        holder.select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Selection is toggled on the database row and the icon is switched to match. The
                // bind step sets this icon from getSelect.
                BlockBean load = blockBeanDao.load(blockBeans.get(position).getBlockId());
                //如果已经选中
                if (load.getSelect()){
                    load.setSelect(false);
                    holder.select.setBackground(context.getResources().getDrawable(R.drawable.block_green));
                }else{
                    load.setSelect(true);
                    holder.select.setBackground(context.getResources().getDrawable(R.drawable.green_sqcg));
                }
                // One update after the branch saves whichever value was set.
                blockBeanDao.update(load);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Equals size(); an empty list shows no rows.
        return blockBeans.size()>0?blockBeans.size():0;
    }

    /**
     * Holds the row's views by layout id. block_color is the part hidden once a block is saved,
     * and linearLayout5 takes the color background.
     */
    class BlockHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout block_delete;
        private final ImageView select;
        private final EditText block_edit;
        private final RelativeLayout block_save;
        private final ImageView imageView2;
        private final ImageView imageView4;
        private final LinearLayout linearLayout5;
        private final LinearLayout block_color;
        private final Button pink;
        private final Button orange;
        private final Button green;
        private final Button blue;

        public BlockHolder(View itemView) {
            super(itemView);

            block_delete = (RelativeLayout) itemView.findViewById(R.id.block_delete);
            select = (ImageView)itemView.findViewById(R.id.select);
            block_edit = (EditText) itemView.findViewById(R.id.block_edit);
            block_save = (RelativeLayout) itemView.findViewById(R.id.block_save);
            imageView2 = (ImageView)itemView.findViewById(R.id.imageView2);
            imageView4= (ImageView)itemView.findViewById(R.id.imageView4);
            linearLayout5= (LinearLayout)itemView.findViewById(R.id.linearLayout5);
            block_color=(LinearLayout) itemView.findViewById(R.id.block_color);
            pink=(Button) itemView.findViewById(R.id.pink);
            orange=(Button) itemView.findViewById(R.id.orange);
            green=(Button) itemView.findViewById(R.id.green);
            blue=(Button) itemView.findViewById(R.id.blue);
        }
    }

}
