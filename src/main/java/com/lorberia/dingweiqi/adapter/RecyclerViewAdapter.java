/*
 * Backs a RecyclerView of messages; each row shows a title, a creation time and a background that
 * differs for read and unread messages. The adapter itself is the click and long-click listener of
 * every row. onBindViewHolder stores the row's position in the item view's tag, and the handlers
 * read that tag to look up the Msg and pass both to the listener set by setOnItemClickListener.
 * Callers change the list through the add, clear, remove and update methods.
 */
package com.lorberia.dingweiqi.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorberia.dingweiqi.R;
import com.lorberia.dingweiqi.entity.Msg;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Starts empty; addAllData appends rather than replaces, so callers clear first to reload.
     */
    private List<Msg> dataList = new ArrayList<>();
    private Context mContext;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public RecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public void addAllData(List<Msg> list) {
        dataList.addAll(list);
        this.notifyDataSetChanged();
    }
    /**
     * Does not notify, so the view keeps showing the old rows until a later change such as
     * addAllData triggers a redraw.
     */
    public void clearData() {
        dataList.clear();
    }
    public void removeData(int position) {
        // Removing shifts later items down by one; the full redraw rebinds every row so the
        // position tags match again. An out-of-range position throws IndexOutOfBoundsException.
        dataList.remove(position);
        this.notifyDataSetChanged();
    }

    /**
     * Marks the message read, so its next bind uses the read background.
     */
    public void updateData(int position ) {
        dataList.get(position).setIsread(true);
        this.notifyDataSetChanged();
    }

    /**
     * description: 定义事件回调接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(Msg data, int position);
        void onLongClickListener(Msg data, int position);

    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (mOnItemClickListener != null) {
            int position = (Integer) v.getTag();
            Msg data = dataList.get(position);
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(data, position);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            int position = (Integer) v.getTag();
            Msg data = dataList.get(position);
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onLongClickListener(data, position);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView createTime;
        public LinearLayout layout_msg_bg;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_msg_title);
            createTime = (TextView) itemView.findViewById(R.id.tv_msg_time);
            layout_msg_bg = (LinearLayout) itemView.findViewById(R.id.layout_msg_bg);
        }
    }

 
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item, parent, false);
        // Each row gets this adapter as its listener once, when the row is created; the position
        // it reports comes from the tag set at bind time.
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }
 
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // 获取数据 然后绑定到 view上
     Msg msg = dataList.get(position);
        // The tag must be refreshed on every bind because recycled views move between positions.
        holder.itemView.setTag(position);
        holder.createTime.setText(msg.getCreatetime());
        holder.title.setText(msg.getTitl());
        //已读与未读消息使用不同的背景
        if(msg.getIsread()){
            holder.layout_msg_bg.setBackgroundResource(R.drawable.icon_msg_bg);
        }else{
            holder.layout_msg_bg.setBackgroundResource(R.drawable.icon_msg_bg_narmor);
        }
    }
 
    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
        }
}
