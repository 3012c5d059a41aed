/*
 * Lets the user pick one vehicle type from a checkable list and reports its name and code through
 * CarBack. The constructor copies each bean's vehicle type name into carNames in list order, so
 * carNames and standardBeans share indexes. onClick later reads the checked row from both arrays.
 * OK needs a checked row, and otherwise a toast asks the user to choose; Cancel just dismisses.
 */
package com.fenlaren.driver.popup.selectcarpopup;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.bean.ChargeStandardBean;
import com.fenlaren.driver.popup.BasePopupWindow;
import com.fenlaren.driver.widget.MyListView;

import java.util.List;

/**
 * 选择车型
 */

public class SelectCarPopup extends BasePopupWindow implements View.OnClickListener {
	private TextView ok, cancel;
	private MyListView carList;
	CarBack carBack;
	List<ChargeStandardBean> standardBeans;

	public interface CarBack {
		void carBack(String carKind, String carCode);
	}

	public SelectCarPopup(Activity context, CarBack carBack, List<ChargeStandardBean> standardBeans) {
		super(context);
		this.carBack = carBack;
		this.standardBeans = standardBeans;
		ok = (TextView) findViewById(R.id.ok);
		cancel = (TextView) findViewById(R.id.cancel);
		carList = (MyListView) findViewById(R.id.carList);

		setViewClickListener(SelectCarPopup.this, ok, cancel);
		// With a null or empty list no adapter is set and carNames stays null, so the list has no
		// rows to check.
		if (standardBeans != null && standardBeans.size() > 0) {
			carNames = new String[standardBeans.size()];
			for (int i=0;i<standardBeans.size();i++){
				carNames[i]=standardBeans.get(i).getVehicleTypeName();
			}
			carList.setAdapter(new ArrayAdapter(context, R.layout.mychecktextview, carNames));
		}

	}
	/**
	 * Runs parallel to standardBeans: carNames[i] is the name of standardBeans.get(i).
	 */
	String[] carNames;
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
				// Example: with beans for two types and the second row checked, position is 1, so
				// the callback gets carNames[1] and the code of standardBeans.get(1). A null name
				// skips the callback, but the popup still closes.
				if(carList.getCheckedItemCount()>0){
					int position=carList.getCheckedItemPosition();
					String carKind=carNames[position];
					if (carKind!=null){
						carBack.carBack(carKind, standardBeans.get(position).getVehicleTypeCode());
					}
					dismiss();
				}else {
					MyApplication.getInstance().showShortToast("请选择车型");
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
