/*
 * Shows a pushed dispatch order so the driver can accept or reject it. The constructor finds every
 * view and fills it from the ZhiPaiOrderBean: dispatch number, distance and fee, shipper address
 * and contact, the first consignee, and up to four stop addresses. Accept and reject both dismiss
 * the popup, then report the choice and the order's attemper id through ZhiPaiCallBack.
 */
package com.fenlaren.driver.popup.pushorderpopup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlaren.driver.R;
import com.fenlaren.driver.bean.ZhiPaiOrderBean;
import com.fenlaren.driver.popup.BasePopupWindow;

public class PushOrderPopup extends BasePopupWindow implements View.OnClickListener {



    private ZhiPaiCallBack callBack;
    private TextView diaoDuNumber;
    private TextView distanceAndFee;
    private TextView startAddr;
    private TextView fahuoren;
    private TextView endAddr;
    private TextView shouhuoren;
    private LinearLayout tujing1LL;
    private LinearLayout tujing2LL;
    private LinearLayout tujing3LL;
    private LinearLayout tujing4LL;
    private TextView tujinAddr1;
    private TextView tujinAddr2;
    private TextView tujinAddr3;
    private TextView tujinAddr4;
    private TextView jieshou;
    private TextView jujue;
    /**
     * Kept after construction so onClick can read getTmsAttemperId.
     */
    private ZhiPaiOrderBean zhiPaiDan;

    public PushOrderPopup(Activity context, ZhiPaiOrderBean zhiPaiDan, ZhiPaiCallBack zhiPaiCallBack) {
        super(context);
        this.zhiPaiDan = zhiPaiDan;
        this.callBack = zhiPaiCallBack;
        diaoDuNumber = (TextView) findViewById(R.id.diaoDuNumber);
        distanceAndFee = (TextView) findViewById(R.id.distanceAndFee);
        startAddr = (TextView) findViewById(R.id.startAddr);
        fahuoren = (TextView) findViewById(R.id.fahuoren);
        endAddr = (TextView) findViewById(R.id.endAddr);
        shouhuoren = (TextView) findViewById(R.id.shouhuoren);
        tujing1LL = (LinearLayout) findViewById(R.id.tujing1LL);
        tujing2LL = (LinearLayout) findViewById(R.id.tujing2LL);
        tujing3LL = (LinearLayout) findViewById(R.id.tujing3LL);
        tujing4LL = (LinearLayout) findViewById(R.id.tujing4LL);
        tujinAddr1 = (TextView) findViewById(R.id.tujinAddr1);
        tujinAddr2 = (TextView) findViewById(R.id.tujinAddr2);
        tujinAddr3 = (TextView) findViewById(R.id.tujinAddr3);
        tujinAddr4 = (TextView) findViewById(R.id.tujinAddr4);
        jieshou = (TextView) findViewById(R.id.jieshou);
        jujue = (TextView) findViewById(R.id.jujue);
        diaoDuNumber.setText(zhiPaiDan.getAttemperNo());
        // Values are joined as returned, so 12 and 300 read "路程： 12公里 费用： 300元". If a getter
        // returns null, the text shows "null".
        distanceAndFee.setText("        路程： " + zhiPaiDan.getKilometre()
                + "公里        费用： " + zhiPaiDan.getCarFrt() + "元");
        startAddr.setText(zhiPaiDan.getShipperAddr());
        // Unlike the consignee line, there is no fallback here for a missing name or mobile.
        fahuoren.setText(zhiPaiDan.getShipperName() + "    " + zhiPaiDan.getShipperMobile());
        endAddr.setText(zhiPaiDan.getConsignee1Addr());
        // Both name and mobile must be non-null and non-empty. For example, a name with mobile ""
        // shows "~".
        if (zhiPaiDan.getConsignee1Name() == null || zhiPaiDan.getConsignee1Name().equals("") ||
                zhiPaiDan.getConsignee1Mobile() == null || zhiPaiDan.getConsignee1Mobile().equals("")) {
            shouhuoren.setText("~");
        } else {
            shouhuoren.setText(zhiPaiDan.getConsignee1Name() + "    " + zhiPaiDan.getConsignee1Mobile());

        }
        // Consignee 2 to 5 map to stop rows 1 to 4. Rows are only ever made visible here and never
        // hidden, so a stop with an empty address keeps whatever visibility the layout gives it.
        if (zhiPaiDan.getConsignee2Addr() != null && !zhiPaiDan.getConsignee2Addr().equals("")) {
            tujing1LL.setVisibility(View.VISIBLE);
            tujinAddr1.setText(zhiPaiDan.getConsignee2Addr());
        }
        if (zhiPaiDan.getConsignee3Addr() != null && !zhiPaiDan.getConsignee3Addr().equals("")) {
            tujing2LL.setVisibility(View.VISIBLE);
            tujinAddr2.setText(zhiPaiDan.getConsignee3Addr());
        }
        if (zhiPaiDan.getConsignee4Addr() != null && !zhiPaiDan.getConsignee4Addr().equals("")) {
            tujing3LL.setVisibility(View.VISIBLE);
            tujinAddr3.setText(zhiPaiDan.getConsignee4Addr());
        }
        if (zhiPaiDan.getConsignee5Addr() != null && !zhiPaiDan.getConsignee5Addr().equals("")) {
            tujing4LL.setVisibility(View.VISIBLE);
            tujinAddr4.setText(zhiPaiDan.getConsignee5Addr());
        }
        jujue.setOnClickListener(this);
        jieshou.setOnClickListener(this);

    }


    @Override
    protected Animation getShowAnimation() {
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(this.getDefaultAlphaAnimation());
        return set;
    }

    @Override
    protected View getClickToDismissView() {
        // Uses the whole root view mPopupView as the tap-to-dismiss area.
        return mPopupView;
    }

    @Override
    public View getPopupView() {
        return getPopupViewById(R.layout.popup_push_order);
    }

    @Override
    public View getAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The popup is dismissed before the callback runs, so the handler sees it already
            // closed.
            case R.id.jieshou://接受指派
                dismiss();
                callBack.zhiPaiBack(true, zhiPaiDan.getTmsAttemperId());
                break;

            case R.id.jujue://拒绝指派
                dismiss();
                callBack.zhiPaiBack(false,zhiPaiDan.getTmsAttemperId());
                break;
        }
    }

    /**
     * @param accept 是否接受指派
     * @param attemperId  指派的订单id
     */
    public interface ZhiPaiCallBack{

        /**
         * accept is true for the jieshou button and false for jujue; attemperId comes from
         * getTmsAttemperId.
         */
        public void zhiPaiBack(boolean accept,String attemperId);
    }
}
