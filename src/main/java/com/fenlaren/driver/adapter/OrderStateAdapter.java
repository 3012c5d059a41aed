/*
 * Draws a fixed strip of five numbered delivery steps for one task whose progress is given by
 * seqNo. A step turns green once seqNo reaches its threshold, and the vehicle marker sits on the
 * step matching seqNo. Completed steps also get a recorded time appended from timeBeen. Both
 * values are set once in the constructor, and each getView call builds a fresh cell from them.
 */
package com.fenlaren.driver.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlaren.driver.R;
import com.fenlaren.driver.bean.AttemptTaskTimeBean;
import com.fenlaren.driver.utils.CommonUtils;

import java.util.List;

public class OrderStateAdapter extends BaseAdapter {

    private int seqNo;
    private Context mContext;
    private List<AttemptTaskTimeBean.RequestListBean> timeBeen;

    public OrderStateAdapter(int seqNo, Context mContext, List<AttemptTaskTimeBean.RequestListBean> timeBeen) {
        this.seqNo = seqNo;
        this.mContext = mContext;
        this.timeBeen = timeBeen;
    }

    @Override
    public int getCount() {
        // Always five cells, whatever timeBeen holds.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        // Cells have no backing item, so getItem returns null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_state_grid, parent, false);
        viewHolder.colorYuan = (TextView) convertView.findViewById(R.id.colorYuan);
        viewHolder.stateText = (TextView) convertView.findViewById(R.id.stateText);
        viewHolder.che = (ImageView) convertView.findViewById(R.id.che);

        if (position == 0) {
            viewHolder.colorYuan.setText("1");
            viewHolder.stateText.setText("到达提货点");

            // For positions 0 to 3 the marker shows when seqNo equals position + 4; position 4
            // never shows it, so with seqNo 8 no cell has a marker.
            if (seqNo == 4) {
                viewHolder.che.setVisibility(View.VISIBLE);
            }

            // The step at position p is green when seqNo is from p + 4 to 8; with seqNo 6,
            // positions 0 to 2 are green and positions 3 and 4 keep the layout's background.
            if (seqNo == 4 || seqNo == 5 || seqNo == 6 || seqNo == 7 || seqNo == 8) {
                viewHolder.colorYuan.setBackground(mContext.getResources().getDrawable(R.drawable.order_follow_greenbg));
                if (timeBeen != null && timeBeen.size() > 0) {
                    // Times are read at index position + 2, so steps 0 to 4 use timeBeen entries 2
                    // to 6; the guard checks only that the list is non-empty, so seqNo 8 needs at
                    // least seven entries.
                    viewHolder.stateText.setText("到达提货点\n" + CommonUtils.cutTimeTo(timeBeen.get(2).getCreatedDtmLoc()));
                }
            }

        } else if (position == 1) {
            viewHolder.colorYuan.setText("2");
            viewHolder.stateText.setText("提货完成");
            if (seqNo == 5) {
                viewHolder.che.setVisibility(View.VISIBLE);
            }

            if (seqNo == 5 || seqNo == 6 || seqNo == 7 || seqNo == 8) {
                viewHolder.colorYuan.setBackground(mContext.getResources().getDrawable(R.drawable.order_follow_greenbg));
                if (timeBeen != null && timeBeen.size() > 0) {
                    viewHolder.stateText.setText("提货完成\n" + CommonUtils.cutTimeTo(timeBeen.get(3).getCreatedDtmLoc()));
                }
            }

        } else if (position == 2) {
            viewHolder.colorYuan.setText("3");
            viewHolder.stateText.setText("到达送货点");

            if (seqNo == 6) {
                viewHolder.che.setVisibility(View.VISIBLE);
            }

            if (seqNo == 6 || seqNo == 7 || seqNo == 8) {
                viewHolder.colorYuan.setBackground(mContext.getResources().getDrawable(R.drawable.order_follow_greenbg));
                if (timeBeen != null && timeBeen.size() > 0) {
                    viewHolder.stateText.setText("到达送货点\n" + CommonUtils.cutTimeTo(timeBeen.get(4).getCreatedDtmLoc()));
                }
            }

        } else if (position == 3) {
            viewHolder.colorYuan.setText("4");
            viewHolder.stateText.setText("卸货完成");

            if (seqNo == 7) {
                viewHolder.che.setVisibility(View.VISIBLE);
            }

            if (seqNo == 7 || seqNo == 8) {
                viewHolder.colorYuan.setBackground(mContext.getResources().getDrawable(R.drawable.order_follow_greenbg));
                if (timeBeen != null && timeBeen.size() > 0) {
                    viewHolder.stateText.setText("卸货完成\n" + CommonUtils.cutTimeTo(timeBeen.get(5).getCreatedDtmLoc()));
                }
            }

        } else if (position == 4) {
            viewHolder.colorYuan.setText("5");
            viewHolder.stateText.setText("签收");

            // Only seqNo 8 completes the last step, switching its label from 签收 to 已签收 with the
            // time from entry 6.
            if (seqNo == 8) {
                viewHolder.colorYuan.setBackground(mContext.getResources().getDrawable(R.drawable.order_follow_greenbg));
                if (timeBeen != null && timeBeen.size() > 0) {
                    viewHolder.stateText.setText("已签收\n" + CommonUtils.cutTimeTo(timeBeen.get(6).getCreatedDtmLoc()));
                }
            }
        }


        return convertView;
    }

    class ViewHolder {
        TextView colorYuan;
        TextView stateText;

        ImageView che;


    }
}
