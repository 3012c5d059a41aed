/*
 * Shows a list of bank names, hands the tapped name to a BankSelect callback, and then closes.
 * getPopupView inflates the layout into popupView, and the constructor then runs bindEvent, which
 * wires the list only when popupView is already set. bindEvent loads the names from the Hawk store
 * under bankNames. The adapter rows and the click handler share the banks array, so a row position
 * indexes it directly.
 */
package com.fenlaren.driver.popup.selectbank;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenlaren.driver.R;
import com.fenlaren.driver.adapter.BankListAdapter;
import com.fenlaren.driver.popup.BasePopupWindow;
import com.orhanobut.hawk.Hawk;

/**
 * 选择银行
 */

public class SelectBankPopup extends BasePopupWindow {
    /**
     * Declared without an initializer, so a value assigned while the superclass constructor runs
     * is not reset afterwards.
     */
    private View popupView;
    private ListView listView;
    private BankSelect bankSelect;
    private String[] banks;
    /**
     * 选择银行回调
     */
    public interface BankSelect {
        void bankSelect(String str);
    }

    public SelectBankPopup(Activity context, BankSelect bankSelect) {
        super(context);
        this.bankSelect = bankSelect;
        bindEvent();
    }

    private void bindEvent() {
        // 绑定事件
        if (popupView != null) {
            listView = (ListView) popupView.findViewById(R.id.bankList);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position matches the banks index because the adapter is built from the
                    // same array. For example, with "A,B,C" stored, a tap on the second row passes
                    // "B".
                    bankSelect.bankSelect(banks[position]);
                    dismiss();
                }
            });
            // Expects a comma-separated String stored in Hawk under this key.
            banks = ((String) Hawk.get("bankNames")).split(",");
            BankListAdapter listAdapter = new BankListAdapter(mContext, banks);
            listView.setAdapter(listAdapter);
        }
    }

    @Override
    protected Animation getShowAnimation() {
        return null;
    }

    @Override
    protected View getClickToDismissView() {
        return popupView.findViewById(R.id.discount_click_dismiss);
    }

    @Override
    public View getPopupView() {
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_bank_select, null);
        return popupView;
    }

    @Override
    public View getAnimaView() {
        return null;
    }
}
