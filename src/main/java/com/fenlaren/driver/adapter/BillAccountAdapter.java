/*
 * Binds bill records to list rows showing operation name, time and amount, with a month heading
 * above rows whose titleShow flag is set. Rows are recycled through a ViewHolder kept in the
 * view's tag. The heading text comes from CommonUtils.getBillAccountMonth applied to the record's
 * time. The adapter reads the flags as they stand and never sets them.
 */
package com.fenlaren.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlaren.driver.R;
import com.fenlaren.driver.bean.BillAccountBean;
import com.fenlaren.driver.utils.CommonUtils;

import java.util.List;

/**
 * 账单记录。titleShow 的条目上方显示月份标题
 */
public class BillAccountAdapter extends BaseAdapter {

    private List<BillAccountBean.DataListBean> list;
    private Context context;

    public BillAccountAdapter(List<BillAccountBean.DataListBean> list, Context context) {
        this.list = list;
        this.context = context;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_bill_account, parent, false);
            holder = new ViewHolder();
            holder.monthTitle = (TextView) convertView.findViewById(R.id.monthTitle);
            holder.optName = (TextView) convertView.findViewById(R.id.optName);
            holder.optTime = (TextView) convertView.findViewById(R.id.optTime);
            holder.optAmount = (TextView) convertView.findViewById(R.id.optAmount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BillAccountBean.DataListBean bean = list.get(position);
        // Both branches set the heading's visibility, because a recycled row may still show the
        // heading of the record it held before. GONE also removes the heading's space.
        if (bean.isTitleShow()) {
            holder.monthTitle.setVisibility(View.VISIBLE);
            holder.monthTitle.setText(CommonUtils.getBillAccountMonth(bean.getTime()));
        } else {
            holder.monthTitle.setVisibility(View.GONE);
        }
        holder.optName.setText(bean.getOptName());
        holder.optTime.setText(bean.getTime());
        // The amount is a double, so String.valueOf gives text such as "50.0" for an amount of 50.
        holder.optAmount.setText(String.valueOf(bean.getAmount()));
        return convertView;
    }

    class ViewHolder {
        TextView monthTitle;
        TextView optName;
        TextView optTime;
        TextView optAmount;
    }
}
