/*
 * Shows NewNoteBean entries as rows inside a RecyclerView, inflating item_diary for each holder.
 * The holder looks up four text views from the row layout, and binding fills the title and content
 * views from the entry at the given position.
 */
package com.xp.xprinting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xp.xprinting.R;
import com.xp.xprinting.greenbean.NewNoteBean;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.List;

public class NewNoteChildAdapter extends RecyclerView.Adapter<NewNoteChildAdapter.NewNoteChildHolder> {
    private final Context context;
    private final List<NewNoteBean> diary;


    public NewNoteChildAdapter(Context context, List<NewNoteBean> diary) {
        this.context = context;
        this.diary = diary;
    }

    @Override
    public NewNoteChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the XML root's layout_ attributes, so the
        // RecyclerView gives the row default layout params.
        View inflate = View.inflate(context, R.layout.item_diary,null);
        return new NewNoteChildHolder(inflate);
    }

    @Override
    public void onBindViewHolder(NewNoteChildHolder holder, final int position) {
        SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                int width = 220;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                // 右侧侧菜单。
                SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                        .setBackground(context.getResources().getDrawable(R.drawable.tag))
                        .setWidth(width).setHeight(height);
                rightMenu.addMenuItem(deleteItem);

                // 添加菜单到右侧。
                SwipeMenuItem addItem = new SwipeMenuItem(context)
                        .setBackground(context.getResources().getDrawable(R.drawable.remove))
                        .setWidth(width).setHeight(height);
                rightMenu.addMenuItem(addItem); // 添加一个按钮到右侧侧菜单。

            }


        };



        // Title and content are written on every bind, replacing whatever a recycled row showed.
        holder.note_title.setText(diary.get(position).getTitle());
        holder.note_context.setText(diary.get(position).getContent());

    }

    @Override
    public int getItemCount() {
        // diary must be non-null; its size is read on each call, so entries added to the list
        // appear after a notify call.
        return diary.size();
    }

    /**
     * Fields are final and set once from the row's views; each lookup returns null where the
     * layout has no view with that id.
     */
    class NewNoteChildHolder extends RecyclerView.ViewHolder{
        private final TextView day;
        private final TextView day_day;
        private final TextView note_title;
        private final TextView note_context;

        public NewNoteChildHolder(View itemView) {
            super(itemView);

            day = itemView.findViewById(R.id.day);
            day_day = itemView.findViewById(R.id.day_day);
            note_title = itemView.findViewById(R.id.note_title);
            note_context = itemView.findViewById(R.id.note_context);


        }
    }
}
