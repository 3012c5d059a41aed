/*
 * Renders MyTaskBean tasks when isFromTask is set by the first constructor. A lone entry flagged
 * isShowEmpty gets a no-data layout. Every other row gets the in-progress layout, filled by
 * initView from the task at that position, with the task's status name in the button slot.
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
import com.fenlaren.driver.utils.CommonUtils;

import java.util.List;

public class OrderTaskAdapter extends BaseAdapter {

    private Context mContext;
    private TakeOrderCallBack callBack;
    private List<MyTaskBean.DataListBean> list;
    private boolean isFromTask;

    public OrderTaskAdapter(List<MyTaskBean.DataListBean> list, Context mContext, boolean isFromTask) {
        this.list = list;
        this.mContext = mContext;
        this.isFromTask = isFromTask;
    }

    public OrderTaskAdapter(List<MyTaskBean.DataListBean> list, Context mContext, TakeOrderCallBack callBack) {
        this.list = list;
        this.mContext = mContext;
        this.callBack = callBack;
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
        // The holder and layout are created anew on each call; convertView is replaced rather than
        // reused, and the holder is never set as a tag.
        ViewHolder viewHolder = new ViewHolder();
        if (isFromTask) {
            if (list != null && list.size() > 0) {
                // The placeholder applies only when the single entry is flagged; in a longer list
                // a flagged entry is still bound as a task row.
                if (list.size() == 1 && list.get(0).isShowEmpty()) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_none_data, parent, false);

                } else {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_doing, parent, false);
                    initView(convertView, viewHolder, position);
                }

            } else {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_none_data, parent, false);
            }
        }

        return convertView;
    }

    /**
     * Binds the same fields as OrderListAdapter.initView, but treats takeOrder as a TextView
     * showing status text and attaches no click listener.
     */
    public void initView(View convertView, ViewHolder viewHolder, final int position) {
        viewHolder.diaoDuNumber = (TextView) convertView.findViewById(R.id.diaoDuNumber);
        viewHolder.startTime = (TextView) convertView.findViewById(R.id.startTime);
        viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
        viewHolder.startAddr = (TextView) convertView.findViewById(R.id.startAddr);
        viewHolder.endAddr = (TextView) convertView.findViewById(R.id.endAddr);
        viewHolder.extraFeeText = (TextView) convertView.findViewById(R.id.extraFeeText);
        viewHolder.chargeFee = (TextView) convertView.findViewById(R.id.chargeFee);
        viewHolder.takeOrder = (TextView) convertView.findViewById(R.id.takeOrder);

        // Extras label: "电子回单" for isReceiptLine "1" and "纸质回单" for isPaperReturn "1", with two
        // spaces between them when both hold; null or other values add nothing, so with neither
        // set the label is empty.
        StringBuilder stringBuilder = new StringBuilder();
        if (list.get(position).getIsReceiptLine() != null && list.get(position).getIsReceiptLine().equals("1")) {
            stringBuilder.append("电子回单");
        }
        if (list.get(position).getIsPaperReturn() != null && list.get(position).getIsPaperReturn().equals("1")) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append("  纸质回单");
            } else {
                stringBuilder.append("纸质回单");
            }
        }
        viewHolder.extraFeeText.setText(stringBuilder.toString());

        viewHolder.diaoDuNumber.setText("调度单号：" + list.get(position).getAttemperNo());
        viewHolder.startTime.setText("发货时间：" + CommonUtils.changeToOrderStyle(list.get(position).getCreateDate()));
        // Distance always uses the bare form, the kilometre value followed by 公里 with no label, as
        // in the in-progress layout of OrderListAdapter.
        viewHolder.distance.setText(String.valueOf(list.get(position).getKiloMetre()) + "公里");
        viewHolder.startAddr.setText(list.get(position).getPolName());
        viewHolder.endAddr.setText(list.get(position).getPodName());
        viewHolder.chargeFee.setText("¥" + list.get(position).getCarFrt() + "元");
        // The button slot shows the status name instead of a take-order action.
        viewHolder.takeOrder.setText(list.get(position).getStatusName());

    }

    public interface TakeOrderCallBack {
        public void takeCallBack(String attemperId);
    }

    /**
     * Same view set as the order list holder, with takeOrder typed as TextView to match the
     * findViewById cast above.
     */
    class ViewHolder {
        TextView takeOrder;
        TextView diaoDuNumber;
        TextView startTime;
        TextView distance;
        TextView startAddr;
        TextView endAddr;
        TextView extraFeeText;
        TextView chargeFee;
    }
}
