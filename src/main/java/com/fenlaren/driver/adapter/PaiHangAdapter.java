/*
 * Supplies ranking rows to an AdapterView from a list of PaiHangBean.DataListBean entries held by
 * reference. getCount, getItem and getItemId index straight into that list. getView inflates
 * item_paihang_layout, shows the driver name (or the phone when the name is null) and prints the
 * point as text. It then styles the row by seqNo: ranks 1 to 3 each get their own head image, name
 * colour, rank drawable and row background, and any other rank shows its number as text.
 */
package com.fenlaren.driver.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlaren.driver.R;
import com.fenlaren.driver.bean.PaiHangBean;

import java.util.List;

public class PaiHangAdapter extends BaseAdapter {

    /**
     * Kept as the caller's own reference, not copied, so later changes to it show the next time
     * the widget asks for counts or views; it must not be null because getCount reads its size
     * directly.
     */
    private List<PaiHangBean.DataListBean> list;
    private Context context;

    public PaiHangAdapter(List<PaiHangBean.DataListBean> list, Context context) {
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
        // The row id is just the position, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Every call inflates a fresh row and a fresh holder; the view argument is overwritten
        // rather than reused.
        ViewHolder viewHolder = new ViewHolder();
        view = LayoutInflater.from(context).inflate(R.layout.item_paihang_layout, viewGroup,
                false);

        viewHolder.rankNumber = (TextView) view.findViewById(R.id.rankNumber);
        viewHolder.rankHead = (ImageView) view.findViewById(R.id.rankHead);
        viewHolder.phoneNumber = (TextView) view.findViewById(R.id.phoneNumber);
        viewHolder.point = (TextView) view.findViewById(R.id.point);
        viewHolder.itemLl = (LinearLayout) view.findViewById(R.id.itemLl);
        // Only null falls back to the phone; an empty name is still chosen and shown blank.
        if(list.get(position).getDriverName() != null){
            viewHolder.phoneNumber.setText(list.get(position).getDriverName());
        }else {
            viewHolder.phoneNumber.setText(list.get(position).getDriverPhone());
        }
        viewHolder.point.setText(String.valueOf(list.get(position).getPoint()));
        if (list.get(position).getSeqNo() == 1) {
            viewHolder.rankHead.setImageResource(R.mipmap.paihang136);
            viewHolder.phoneNumber.setTextColor(context.getResources().getColor(R.color.select_red_btn));

            Drawable drawable = context.getResources().getDrawable(R.mipmap.paiming136);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.rankNumber.setCompoundDrawables(drawable, null, null, null);
            viewHolder.itemLl.setBackgroundResource(R.color.paihang1);
        } else if (list.get(position).getSeqNo() == 2) {
            viewHolder.rankHead.setImageResource(R.mipmap.paihang236);
            viewHolder.phoneNumber.setTextColor(context.getResources().getColor(R.color.blue));

            Drawable drawable = context.getResources().getDrawable(R.mipmap.paiming236);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.rankNumber.setCompoundDrawables(drawable, null, null, null);
            viewHolder.itemLl.setBackgroundResource(R.color.paihang2);
        } else if (list.get(position).getSeqNo() == 3) {
            viewHolder.rankHead.setImageResource(R.mipmap.paihang336);
            viewHolder.phoneNumber.setTextColor(context.getResources().getColor(R.color.green));

            Drawable drawable = context.getResources().getDrawable(R.mipmap.paiming336);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewHolder.rankNumber.setCompoundDrawables(drawable, null, null, null);
            viewHolder.itemLl.setBackgroundResource(R.color.paihang3);
        } else {
            // Ranks other than 1 to 3, including 0 or negatives, print their number, so seqNo 7
            // shows "7"; the top three leave the text as the layout has it and rely on the
            // drawable.
            viewHolder.rankNumber.setText(String.valueOf(list.get(position).getSeqNo()));
        }
        return view;
    }

    class ViewHolder {
        TextView rankNumber;
        ImageView rankHead;
        TextView phoneNumber;
        TextView point;
        LinearLayout itemLl;
    }
}
