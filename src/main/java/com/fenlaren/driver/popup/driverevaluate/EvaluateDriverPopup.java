/*
 * Lets a driver rate an order and submit the score with a text remark. The constructor calls
 * bindEvent, which finds the rating bar, remark box and both buttons in popupView. Confirm reads
 * the rating and text, then calls saveTmsCustEval. That method logs in through LoginUtils to get a
 * session id, posts the evaluation as JSON and reacts to the server's success flag. Cancel only
 * dismisses.
 */
package com.fenlaren.driver.popup.driverevaluate;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.R;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.popup.BasePopupWindow;
import com.fenlaren.driver.xxutils.XUtilsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateDriverPopup extends BasePopupWindow{

    private RatingBar platformRating;
    private EditText commentDetail;
    private Button cancelBtn;
    private Button sureBtn;
    private View popupView;
    private Handler handler = new Handler();
    private EvaluteSuccess evaluteSuccess;
    /**
     * Sent as tmsOrderId in every evaluation request from this popup.
     */
    String tmsOrderId;

    public EvaluateDriverPopup(Activity context, EvaluteSuccess evaluteSuccess,String tmsOrderId) {
        super(context);
        this.evaluteSuccess = evaluteSuccess;
        this.tmsOrderId = tmsOrderId;
        bindEvent();
    }

    /**
     * Works only if getPopupView has already stored popupView. If popupView is still null here,
     * nothing is found and no button listeners are attached.
     */
    private void bindEvent(){
        if(null != popupView){
            platformRating = (RatingBar) popupView.findViewById(R.id.platformRating);
            commentDetail = (EditText) popupView.findViewById(R.id.commentDetail);
            cancelBtn = (Button) popupView.findViewById(R.id.cancelBtn);
            sureBtn = (Button) popupView.findViewById(R.id.sureBtn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast truncates the rating, so 4.5 stars is sent as 4 and 0.5 as 0.
                    int platformScore = (int) platformRating.getRating();
                    String comment = "";
                    // An empty remark box sends "" instead of skipping the field.
                    if (commentDetail.length() > 0) {
                        comment = commentDetail.getText().toString();
                    }
                    // The first score is always fixed at "5", and the user's rating goes out as
                    // the second score.
                    saveTmsCustEval("5", String.valueOf(platformScore), comment);
                }
            });
        }
    }



        /**
         * @param item1 第一项评分
         * @param item2 第二项评分
         * @param remark 文字备注
         */
        public void saveTmsCustEval(final String item1, final String item2, final String remark) {

            // The request is built only inside the login success callback, so every submission
            // carries the sessionId that login returns.
            LoginUtils.loginOwn(mContext, new LoginUtils.LoginSuccess() {



                @Override
                public void loginSuccess(String sessionId) {
                    JSONObject argsBody = new JSONObject();
                    // A JSONException from put is only logged, and the post still goes out with
                    // whatever fields were already added.
                    try {
                        argsBody.put("tmsOrderId", tmsOrderId);
                        argsBody.put("item1", item1); //默认5星
                        argsBody.put("item2", item2);
                        argsBody.put("remarks", remark);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The method name, body and session id are wrapped by getArgsParamsWithCookie
                    // before posting.
                    XUtilsHelper.xUtilParamsPost("http://203.0.113.10:8082/cfw-app-server/"
                                    + "tmsCustEval/saveTmsCustEval",
                            XUtilsHelper.getArgsParamsWithCookie("saveTmsCustEval",argsBody,sessionId), mContext, 0,
                            0, new XUtilsHelper.XUtilsCallBack() {

                                @Override
                                public void success(String result) {
                                    try {
                                        JSONObject resultJosb = new JSONObject(result);
                                        // Both branches dismiss the popup, but only success=true
                                        // calls evaluteSuccess. If the body is not JSON or has no
                                        // success key, the exception is caught and the popup stays
                                        // open.
                                        if (resultJosb.getBoolean("success")) {
                                            MyApplication.getInstance().showShortToast("评价成功");

                                            evaluteSuccess.success();

                                            dismiss();
                                        } else {
                                            // On a false flag, the server's errorMessage text is
                                            // shown as the toast.
                                            MyApplication.getInstance().showShortToast(resultJosb.getString("errorMessage"));
                                            dismiss();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                                // A network failure does nothing here: no toast, and the popup
                                // stays open.
                                @Override
                                public void error(Throwable ex, boolean isOnCallback) {
                                }
                            });
                }
            });
        }


	@Override
	protected Animation getShowAnimation() {
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(this.getDefaultAlphaAnimation());
		return set;
	}

	@Override
	protected View getClickToDismissView() {
		return null;
	}

	@Override
	public View getPopupView() {
        // Each call inflates a new layout and caches it in popupView, which bindEvent reads.
        popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_driver_evalute,null,false);
		return popupView;
	}

	@Override
	public View getAnimaView() {
		return findViewById(R.id.popup_anima);
	}

    /**
     * Called only after the server confirms the evaluation, before the popup is dismissed.
     */
    public interface EvaluteSuccess{

        void success();
    }


}
