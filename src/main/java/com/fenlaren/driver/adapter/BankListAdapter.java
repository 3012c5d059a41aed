/*
 * Shows an array of bank names as a list, one text row per name. The array's length is the row
 * count, and each item is the name string itself.
 */
package com.fenlaren.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlaren.driver.R;

/**
 * 银行名称列表
 */
public class BankListAdapter extends BaseAdapter {

    private Context context;
    private String[] banks;

    public BankListAdapter(Context context, String[] banks) {
        this.context = context;
        this.banks = banks;
    }

    @Override
    public int getCount() {
        return banks.length;
    }

    @Override
    public Object getItem(int position) {
        return banks[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_new_bank, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.bankName)).setText(banks[position]);
        return convertView;
    }
}
