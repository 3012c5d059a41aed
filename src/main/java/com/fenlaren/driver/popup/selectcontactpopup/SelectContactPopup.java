/*
 * Shows three contacts for a shipment (the shipper, the consignee and the platform service line)
 * and dials the checked one. The constructor fills contacts with display labels, while onClick
 * maps the checked position back to the phone numbers kept in fields. The row order must therefore
 * stay 0 shipper, 1 consignee, 2 service. The layout is the vehicle-type one, reused with a new
 * title.
 */
package com.fenlaren.driver.popup.selectcontactpopup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.popup.BasePopupWindow;
import com.fenlaren.driver.utils.CommonUtils;
import com.fenlaren.driver.widget.MyListView;

/**
 * 车货明细联系人popup
 */

public class SelectContactPopup extends BasePopupWindow implements View.OnClickListener {
	private TextView ok, cancel, title;
	private MyListView carList;
	String fahuoPhone,shouhuoPhone;
	/**
	 *
	 * @param context 上下文
	 * @param fahuoren 发货人name
	 * @param fahuoPhone 发货人phone
	 * @param shouhuoren 收货人name
	 * @param shouhuoPhone 收货人phone
	 */
	public SelectContactPopup(Activity context, String fahuoren, String fahuoPhone, String shouhuoren, String shouhuoPhone) {
		super(context);
		this.fahuoPhone=fahuoPhone;
		this.shouhuoPhone=shouhuoPhone;
		ok = (TextView) findViewById(R.id.ok);
		cancel = (TextView) findViewById(R.id.cancel);
		title=(TextView)findViewById(R.id.title);
		carList = (MyListView) findViewById(R.id.carList);
		setViewClickListener(SelectContactPopup.this, ok, cancel);
		title.setText("选择联系人");
		contacts[0]="发货人： "+fahuoren+"  "+fahuoPhone;
		// A consignee with a missing name or phone gets a placeholder label instead of
		// concatenated "null" text; the row stays selectable.
		if (shouhuoren==null||shouhuoren.equals("")||shouhuoPhone==null||shouhuoPhone.equals("")){
			contacts[1]="收货人："+"~~";
		}else {
			contacts[1]="收货人："+shouhuoren+" "+shouhuoPhone;
		}
		contacts[2]="平台客服";
		carList.setAdapter(new ArrayAdapter(context, R.layout.mychecktextview, contacts));
	}
	/**
	 * This initializer runs after the superclass constructor but before the constructor body, so
	 * the array exists when the body fills it.
	 */
	String[] contacts=new String[3];
	@Override
	protected Animation getShowAnimation() {
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(getDefaultAlphaAnimation());
		return set;
	}

	@Override
	protected View getClickToDismissView() {
		return mPopupView;
	}

	@Override
	public View getPopupView() {
		return getPopupViewById(R.layout.popup_select_car);
	}

	@Override
	public View getAnimaView() {
		return findViewById(R.id.popup_anima);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ok:
				if (carList.getCheckedItemCount()>0){
					 int position=carList.getCheckedItemPosition();
					 // Each branch prefixes "tel:" to build the dial target. Choosing the
					 // consignee when there is no phone shows a toast and leaves the popup open,
					 // while every call that is placed dismisses it.
					 if (position==0){
						 CommonUtils.callPhone(mContext,"tel:"+fahuoPhone);
						 dismiss();
					 }else if (position==1){
						 if (shouhuoPhone==null||shouhuoPhone.equals("")){
						 	MyApplication.getInstance().showShortToast("无收货人");
						 }else {
							 CommonUtils.callPhone(mContext,"tel:"+shouhuoPhone);
							 dismiss();
						 }
					 }else if (position==2){
						 CommonUtils.callPhone(mContext,"tel:400-555-0100");
						 dismiss();
					 }
				}else {
					MyApplication.getInstance().showShortToast("请选择联系人");
				}
				break;
			case R.id.cancel:
				dismiss();
				break;
			default:
				break;
		}

	}
}
