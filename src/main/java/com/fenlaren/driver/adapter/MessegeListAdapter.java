/*
 * Binds notice records to list rows with title, time, an unread marker and a checkbox. Each
 * record's own show and checked flags drive the checkbox. Turning on a manage mode or selecting
 * rows therefore means changing the records and refreshing the adapter. Rows are recycled through
 * a ViewHolder held in the view's tag.
 */
package com.fenlaren.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenlaren.driver.R;
import com.fenlaren.driver.bean.MessageBean;

import java.util.List;

/**
 * 消息列表。管理模式（show）显示选择框，checked 为选中
 */
public class MessegeListAdapter extends BaseAdapter {

    private Context context;
    private List<MessageBean.DataListBean> list;

    public MessegeListAdapter(Context context, List<MessageBean.DataListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_message, parent, false);
            holder = new ViewHolder();
            holder.messageCheck = (CheckBox) convertView.findViewById(R.id.messageCheck);
            holder.unreadMark = convertView.findViewById(R.id.unreadMark);
            holder.messageTitle = (TextView) convertView.findViewById(R.id.messageTitle);
            holder.messageTime = (TextView) convertView.findViewById(R.id.messageTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageBean.DataListBean bean = list.get(position);
        // Visibility and checked state are both set for every row, so a recycled row never keeps
        // the checkbox of its previous record. The checked state is applied even when the box is
        // hidden.
        holder.messageCheck.setVisibility(bean.isShow() ? View.VISIBLE : View.GONE);
        holder.messageCheck.setChecked(bean.isChecked());
        // Only the exact string "1" shows the marker; null or any other value hides it. INVISIBLE
        // keeps the marker's space, so titles stay aligned across read and unread rows.
        holder.unreadMark.setVisibility("1".equals(bean.getReadFlag()) ? View.VISIBLE : View.INVISIBLE);
        holder.messageTitle.setText(bean.getTitle());
        holder.messageTime.setText(bean.getTime());
        return convertView;
    }

    class ViewHolder {
        CheckBox messageCheck;
        View unreadMark;
        TextView messageTitle;
        TextView messageTime;
    }
}
