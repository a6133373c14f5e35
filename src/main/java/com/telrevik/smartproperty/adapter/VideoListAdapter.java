/*
 * Shows the device array as RecyclerView rows, one row per element, each with an online or offline
 * icon and the node name. Row taps are forwarded to the listener set through
 * setOnItemClickListener.
 */
package com.telrevik.smartproperty.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrevik.smartproperty.R;
import com.google.jDeviceInfo;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoListHolder> {

    private Activity mActivity;
    private jDeviceInfo[] mNewDevNode;

    private OnItemClickListener mOnItemClickListener;

    public VideoListAdapter(Activity mActivity, jDeviceInfo[] mNewDevNode) {
        this.mActivity = mActivity;
        this.mNewDevNode = mNewDevNode;
    }

    @Override
    public VideoListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.item_video, null);
        return new VideoListHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoListHolder holder, int position) {
        // Only Online equal to 1 counts as online; any other value shows the offline icon.
        if(mNewDevNode[position].Online==1){
            holder.mIvImage.setBackgroundResource(R.drawable.online);

        }else{
            holder.mIvImage.setBackgroundResource(R.drawable.offline);
        }

        holder.mTvName.setText(mNewDevNode[position].NodeName);

        // The listener is checked at tap time, so one set after binding still receives taps, and
        // with none set a tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            //点击事件
            if(mOnItemClickListener != null){
                mOnItemClickListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The array must not be null; an empty array gives an empty list.
        return mNewDevNode.length;
    }

    class VideoListHolder extends RecyclerView.ViewHolder{

        public ImageView mIvImage;
        public TextView mTvName;

        public VideoListHolder(View itemView) {
            super(itemView);
            mIvImage = itemView.findViewById(R.id.iv_image);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
