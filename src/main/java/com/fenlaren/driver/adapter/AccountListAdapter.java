/*
 * Binds order records to list rows, showing dispatch number, status, start and end places, date
 * and freight for each entry. getView inflates a row only when no recycled view is offered. It
 * caches the row's text views in a ViewHolder stored as the view's tag, so recycled rows skip the
 * lookups. The list is held by reference, so changes to it show once the adapter is told the data
 * changed.
 */
package com.fenlaren.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlaren.driver.R;
import com.fenlaren.driver.bean.MyTaskBean;

import java.util.List;

/**
 * 我的订单列表（进行中 / 已完成）
 */
public class AccountListAdapter extends BaseAdapter {

    private List<MyTaskBean.DataListBean> list;
    private Context context;

    public AccountListAdapter(List<MyTaskBean.DataListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is the row count.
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
            // Inflating with the parent and false lets the root keep its layout params without
            // attaching it, since the ListView attaches rows itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_account, parent, false);
            holder = new ViewHolder();
            holder.attemperNo = (TextView) convertView.findViewById(R.id.attemperNo);
            holder.statusName = (TextView) convertView.findViewById(R.id.statusName);
            holder.startAddr = (TextView) convertView.findViewById(R.id.startAddr);
            holder.endAddr = (TextView) convertView.findViewById(R.id.endAddr);
            holder.orderDate = (TextView) convertView.findViewById(R.id.orderDate);
            holder.carFrt = (TextView) convertView.findViewById(R.id.carFrt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MyTaskBean.DataListBean bean = list.get(position);
        holder.attemperNo.setText("调度单号：" + bean.getAttemperNo());
        holder.statusName.setText(bean.getStatusName());
        holder.startAddr.setText(bean.getPolName());
        holder.endAddr.setText(bean.getPodName());
        holder.orderDate.setText(bean.getDate());
        // Freight is wrapped in a currency sign and unit by string concatenation, so a value that
        // prints as 120 shows as ¥120元.
        holder.carFrt.setText("¥" + bean.getCarFrt() + "元");
        return convertView;
    }

    class ViewHolder {
        TextView attemperNo;
        TextView statusName;
        TextView startAddr;
        TextView endAddr;
        TextView orderDate;
        TextView carFrt;
    }
}
