/*
 * Asks for a goods quantity as free text. OK passes the typed text to FillAmountBack when the box
 * is not empty, and shows a prompt toast when it is. Cancel dismisses. OK does not close the
 * popup, so closing after a valid entry is up to the callback's owner.
 */
package com.fenlaren.driver.popup.fillamount;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.TextView;

import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.popup.BasePopupWindow;

public class FillAmountPopup extends BasePopupWindow implements View.OnClickListener{
    FillAmountBack amountBack;

    private TextView ok;
    private TextView cancel;
    private EditText amountEdit;

    public FillAmountPopup(Activity context,FillAmountBack amountBack) {
        super(context);
        this.amountBack = amountBack;
        ok = (TextView) findViewById(R.id.ok);
        cancel = (TextView) findViewById(R.id.cancel);
        amountEdit = (EditText) findViewById(R.id.amountEdit);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);

    }

	@Override
	protected Animation getShowAnimation() {
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(this.getDefaultAlphaAnimation());
		return set;
	}

	@Override
	protected View getClickToDismissView() {
		// Gives the base class the whole root view mPopupView for its tap-to-dismiss role.
		return mPopupView;
	}

	@Override
	public View getPopupView() {
		return getPopupViewById(R.layout.popup_fill_amount);
	}

	@Override
	public View getAnimaView() {
		return findViewById(R.id.popup_anima);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.ok:
            // Only emptiness is checked. Text such as "0" or "abc" is passed through unchanged.
            if (amountEdit.length() > 0) {
                amountBack.fillBack(amountEdit.getText().toString());
            } else {
                MyApplication.getInstance().showShortToast("请输入货物数量");
            }
            break;
        case R.id.cancel:
            dismiss();
            break;
		}
	}
    /**
     * Receives the raw entered text; nothing here parses it as a number.
     */
    public interface FillAmountBack{
        public void fillBack(String number);
    }

}
