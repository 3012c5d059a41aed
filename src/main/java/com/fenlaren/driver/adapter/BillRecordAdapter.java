/*
 * Backs a list of monthly bill groups with three parallel lists: times holds one month string per
 * row, toTimeStates holds the state labels for that month, and toTimeAndStateMoney holds the
 * matching amounts, all read at the same position. getView inflates a row once per recycled view
 * and caches its child views in a ViewHolder kept as the view's tag. It then writes a
 * year-and-month header and hands the row's lists to ViewHolder.setRl, which fills up to seven
 * fixed entry slots. The row count comes from times alone.
 */
package com.fenlaren.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlaren.driver.R;

import java.util.ArrayList;
import java.util.List;

public class BillRecordAdapter extends BaseAdapter {
    /**
     * Parallel lists indexed by row position: times.get(i) is the month, toTimeStates.get(i) its
     * state labels, and toTimeAndStateMoney.get(i) the amount for each label at the same inner
     * index.
     */
    ArrayList<String> times;
    ArrayList<List<String>> toTimeStates;
    ArrayList<List<Double>> toTimeAndStateMoney;
    private Context mContext;

    /**
     * Keeps the caller's list references rather than copies, so later getView calls read whatever
     * the caller has since put in them.
     */
    public BillRecordAdapter(ArrayList<String> times, ArrayList<List<String>> toTimeStates, ArrayList<List<Double>> toTimeAndStateMoney, Context context) {
        this.times = times;
        this.toTimeStates = toTimeStates;
        this.toTimeAndStateMoney = toTimeAndStateMoney;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Only times is counted, so the other two lists need at least as many entries or getView
        // throws IndexOutOfBoundsException for the extra rows.
        return times.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns just the month string; the states and amounts for that row are reachable only
        // through the parallel lists.
        return times.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // every child view is looked up once; the holder is attached as the tag so recycled rows
        // skip those lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bill_listview, parent, false);
            convertView.setTag(viewHolder);

            viewHolder.timeText = (TextView) convertView.findViewById(R.id.timeText);
            viewHolder.firstRl = (RelativeLayout) convertView.findViewById(R.id.firstRl);
            viewHolder.secondRl = (RelativeLayout) convertView.findViewById(R.id.secondRl);
            viewHolder.thridRl = (RelativeLayout) convertView.findViewById(R.id.thridRl);
            viewHolder.forthRl = (RelativeLayout) convertView.findViewById(R.id.forthRl);
            viewHolder.fifthRl = (RelativeLayout) convertView.findViewById(R.id.fifthRl);
            viewHolder.sixthRl = (RelativeLayout) convertView.findViewById(R.id.sixthRl);
            viewHolder.seventhRl = (RelativeLayout) convertView.findViewById(R.id.seventhRl);

            viewHolder.firstTime = (TextView) convertView.findViewById(R.id.firstTime);
            viewHolder.firstState = (TextView) convertView.findViewById(R.id.firstState);
            viewHolder.firstMoney = (TextView) convertView.findViewById(R.id.firstMoney);

            viewHolder.secondTime = (TextView) convertView.findViewById(R.id.secondTime);
            viewHolder.secondState = (TextView) convertView.findViewById(R.id.secondState);
            viewHolder.secondMoney = (TextView) convertView.findViewById(R.id.secondMoney);

            viewHolder.thridTime = (TextView) convertView.findViewById(R.id.thridTime);
            viewHolder.thridState = (TextView) convertView.findViewById(R.id.thridState);
            viewHolder.thridMoney = (TextView) convertView.findViewById(R.id.thridMoney);

            viewHolder.forthTime = (TextView) convertView.findViewById(R.id.forthTime);
            viewHolder.forthState = (TextView) convertView.findViewById(R.id.forthState);
            viewHolder.forthMoney = (TextView) convertView.findViewById(R.id.forthMoney);

            viewHolder.fifthTime = (TextView) convertView.findViewById(R.id.fifthTime);
            viewHolder.fifthState = (TextView) convertView.findViewById(R.id.fifthState);
            viewHolder.fifthMoney = (TextView) convertView.findViewById(R.id.fifthMoney);

            viewHolder.sixthTime = (TextView) convertView.findViewById(R.id.sixthTime);
            viewHolder.sixthState = (TextView) convertView.findViewById(R.id.sixthState);
            viewHolder.sixthMoney = (TextView) convertView.findViewById(R.id.sixthMoney);

            viewHolder.seventhTime = (TextView) convertView.findViewById(R.id.seventhTime);
            viewHolder.seventhState = (TextView) convertView.findViewById(R.id.seventhState);
            viewHolder.seventhMoney = (TextView) convertView.findViewById(R.id.seventhMoney);
        } else {
            // Recycled row: its holder still points at the old row's views, and setRl hides every
            // slot before showing this row's, so nothing from the previous row stays visible.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each entry is expected as a four-character year, one separator character, then a numeric
        // month. For "yyyy-07", year is "yyyy" and month is "07". parseInt throws on a non-numeric
        // month, and substring throws on an entry shorter than five characters.
        String year = times.get(position).substring(0, 4);
        String month = times.get(position).substring(5, times.get(position).length());
        // Strips a leading zero: "07" parses to 7, which is below 10, so the month is re-read from
        // index 6 and becomes "7"; "11" parses to 11 and is kept as is.
        if (Integer.parseInt(month) < 10) {
            month = times.get(position).substring(6, times.get(position).length());
        }
        // The header joins the year, 年, the month and 月, so "yyyy-07" shows as yyyy年7月.
        viewHolder.timeText.setText(year + "年" + month + "月");

        // setRl gets the raw entry from times, not the formatted header, so every slot's time
        // field shows the string as stored.
        viewHolder.setRl(toTimeStates.get(position), toTimeAndStateMoney.get(position), times.get(position));
        return convertView;
    }

    /**
     * Caches the header view plus, for each of seven slots, the slot's container and its time,
     * state and money views, so findViewById runs only when a row is first inflated.
     */
    class ViewHolder {
        TextView timeText;

        RelativeLayout firstRl;
        RelativeLayout secondRl;
        RelativeLayout thridRl;
        RelativeLayout forthRl;
        RelativeLayout fifthRl;
        RelativeLayout sixthRl;
        RelativeLayout seventhRl;

        TextView firstTime;
        TextView firstState;
        TextView firstMoney;

        TextView secondTime;
        TextView secondState;
        TextView secondMoney;

        TextView thridTime;
        TextView thridState;
        TextView thridMoney;

        TextView forthTime;
        TextView forthState;
        TextView forthMoney;

        TextView fifthTime;
        TextView fifthState;
        TextView fifthMoney;

        TextView sixthTime;
        TextView sixthState;
        TextView sixthMoney;

        TextView seventhTime;
        TextView seventhState;
        TextView seventhMoney;

        /**
         * Fills the seven fixed slots in order: slot i shows stateList[i] and moneyList[i]. A null
         * state, or a list shorter than i+1, hides slot i, and states past index 6 are
         * never shown. moneyList needs an entry for every non-null state, or get throws
         * IndexOutOfBoundsException.
         */
        public void setRl(List<String> stateList, List<Double> moneyList, String time) {
            // Hiding all seven containers first is what lets a reused holder show fewer entries
            // than the row it last displayed; without it the surplus slots from that row would
            // remain.
            for (RelativeLayout rl : new RelativeLayout[]{firstRl, secondRl, thridRl, forthRl, fifthRl, sixthRl, seventhRl}) {
                rl.setVisibility(View.GONE);
            }
            if (stateList.size() > 0 && stateList.get(0) != null) {
                firstRl.setVisibility(View.VISIBLE);

                // Every visible slot shows the same time string, the month of the whole row.
                firstTime.setText(time);
                firstState.setText(stateList.get(0));
                // String.valueOf on the Double prints Java's default form, so 12.0 shows as "12.0"
                // and a null amount in the list shows as "null".
                firstMoney.setText(String.valueOf(moneyList.get(0)));
            }

            if (stateList.size() > 1 && stateList.get(1) != null) {
                secondRl.setVisibility(View.VISIBLE);

                secondTime.setText(time);
                secondState.setText(stateList.get(1));
                secondMoney.setText(String.valueOf(moneyList.get(1)));
            }

            if (stateList.size() > 2 && stateList.get(2) != null) {
                thridRl.setVisibility(View.VISIBLE);

                thridTime.setText(time);
                thridState.setText(stateList.get(2));
                thridMoney.setText(String.valueOf(moneyList.get(2)));
            }

            if (stateList.size() > 3 && stateList.get(3) != null) {
                forthRl.setVisibility(View.VISIBLE);

                forthTime.setText(time);
                forthState.setText(stateList.get(3));
                forthMoney.setText(String.valueOf(moneyList.get(3)));
            }

            if (stateList.size() > 4 && stateList.get(4) != null) {
                fifthRl.setVisibility(View.VISIBLE);

                fifthTime.setText(time);
                fifthState.setText(stateList.get(4));
                fifthMoney.setText(String.valueOf(moneyList.get(4)));
            }

            if (stateList.size() > 5 && stateList.get(5) != null) {
                sixthRl.setVisibility(View.VISIBLE);

                sixthTime.setText(time);
                sixthState.setText(stateList.get(5));
                sixthMoney.setText(String.valueOf(moneyList.get(5)));
            }

            if (stateList.size() > 6 && stateList.get(6) != null) {
                seventhRl.setVisibility(View.VISIBLE);

                seventhTime.setText(time);
                seventhState.setText(stateList.get(6));
                seventhMoney.setText(String.valueOf(moneyList.get(6)));
            }

        }
    }


}
