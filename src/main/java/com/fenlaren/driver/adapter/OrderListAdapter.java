/*
 * Shows PushOrderBean orders in one of four row layouts and passes a tap on a row's take-order
 * button to a caller-supplied callback with that order's attemper id. The boolean constructor
 * leaves the callback null, so taps do nothing, and the callback constructor leaves isFromTask
 * false. getView picks the layout from the flag and the list size, then initView fills it from the
 * order at that position and attaches the listener.
 */
package com.fenlaren.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenlaren.driver.R;
import com.fenlaren.driver.bean.PushOrderBean;
import com.fenlaren.driver.utils.CommonUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    private Context mContext;
    private TakeOrderCallBack callBack;
    private List<PushOrderBean.DataListBean> list;
    private boolean isFromTask;

    public OrderListAdapter(List<PushOrderBean.DataListBean> list, Context mContext, boolean isFromTask) {
        this.list = list;
        this.mContext = mContext;
        this.isFromTask = isFromTask;
    }

    public OrderListAdapter(List<PushOrderBean.DataListBean> list, Context mContext, TakeOrderCallBack callBack) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh holder and layout are made on every call; convertView is overwritten, never
        // reused, and the holder is never stored as a tag.
        ViewHolder viewHolder = new ViewHolder();
        if (isFromTask) {
            if (list != null && list.size() > 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_doing, parent, false);
                initView(convertView, viewHolder, position, 2);
            }
        } else {
            // A single real order gets the single-order layout and viewType 1, whose distance
            // carries a label; a single entry flagged isEmptyShow instead falls to the last
            // branch.
            if (list.size() == 1 && !list.get(0).isEmptyShow()) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_one, parent, false);
                initView(convertView, viewHolder, position, 1);

            } else if (list.size() > 1) {
                // With two or more entries every row uses the multi-order layout, including any
                // entry flagged isEmptyShow, since that flag is checked only when the list has one
                // entry.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_more, parent, false);
                initView(convertView, viewHolder, position, 2);
            } else if (list.size() == 1 && list.get(0).isEmptyShow()) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_no_order, parent, false);
            }
        }

        return convertView;
    }

    public void initView(View convertView, ViewHolder viewHolder, final int position, int viewType) {
        viewHolder.diaoDuNumber = (TextView) convertView.findViewById(R.id.diaoDuNumber);
        viewHolder.startTime = (TextView) convertView.findViewById(R.id.startTime);
        viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);
        viewHolder.startAddr = (TextView) convertView.findViewById(R.id.startAddr);
        viewHolder.endAddr = (TextView) convertView.findViewById(R.id.endAddr);
        viewHolder.extraFeeText = (TextView) convertView.findViewById(R.id.extraFeeText);
        viewHolder.chargeFee = (TextView) convertView.findViewById(R.id.chargeFee);
        // Cast to Button, so each layout passed here needs a Button with this id; it fits the
        // TextView field because Button extends TextView.
        viewHolder.takeOrder = (Button) convertView.findViewById(R.id.takeOrder);


        // Extras label: "电子回单" when isReceiptLine is "1", "纸质回单" when isPaperReturn is "1", joined
        // by two spaces when both are set and empty when neither is; null or any other value
        // counts as not set.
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
        // For a kilometre value that prints as 12, viewType 1 shows "    公里数：12公里" and viewType 2
        // shows "12公里"; any other viewType leaves the layout's own text.
        if (viewType == 1) {
            viewHolder.distance.setText("    公里数：" + String.valueOf(list.get(position).getKilometre()) + "公里");
        } else if (viewType == 2) {
            viewHolder.distance.setText(String.valueOf(list.get(position).getKilometre()) + "公里");
        }
        viewHolder.startAddr.setText(list.get(position).getPolName());
        viewHolder.endAddr.setText(list.get(position).getPodName());
        viewHolder.chargeFee.setText("¥" + list.get(position).getCarFrt() + "元");

        // The listener reads list.get(position) when tapped, not when bound, so it reports the
        // attemper id of whatever entry is at that index at click time.
        viewHolder.takeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.takeCallBack(list.get(position).getAttemperId());
                }

            }
        });
    }

    public interface TakeOrderCallBack {
        public void takeCallBack(String attemperId);
    }

    class ViewHolder {
        //订单待抢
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
