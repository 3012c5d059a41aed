/*
 * Supplies one grid cell per city in the CityCodeBean data list, showing its display value with 市
 * appended when the value lacks it.
 */
package com.fenlaren.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlaren.driver.R;
import com.fenlaren.driver.bean.CityCodeBean;

import java.util.List;

public class CitySelectAdapter extends BaseAdapter {

    private Context context;
    private List<CityCodeBean.DataListBean> codeBeen;

    public CitySelectAdapter(Context context, List<CityCodeBean.DataListBean> codeBeen) {
        this.context = context;
        this.codeBeen = codeBeen;
    }

    @Override
    public int getCount() {
        return codeBeen.size();
    }

    @Override
    public Object getItem(int position) {
        return codeBeen.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated on every call and convertView is discarded, so no view is
        // recycled and the holder is never stored as a tag.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_city_grid, parent, false);
        holder = new ViewHolder();
        holder.cityName = (TextView) convertView.findViewById(R.id.cityName);

        if (codeBeen != null && codeBeen.size() > 0) {
            // contains matches 市 anywhere in the value: a name without it, say "X", is shown as
            // "X市", and one that already has it is shown unchanged.
            if (!codeBeen.get(position).getDisplayValue().contains("市")) {
                holder.cityName.setText(codeBeen.get(position).getDisplayValue() + "市");
            } else {
                holder.cityName.setText(codeBeen.get(position).getDisplayValue());
            }
        }

        return convertView;
    }

    class ViewHolder {
        private TextView cityName;
    }
}
