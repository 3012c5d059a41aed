/*
 * Sends POST requests through xUtils with the whole payload in one form field named "args", can
 * show a ProgressDialog while the request runs, and hands the raw response string or the failure
 * to an XUtilsCallBack. Most methods wrap service_id and body in a JSON envelope of HEAD and BODY.
 * xUtilParamsPost instead sends a ready-made string, and loginAndRequest first runs
 * LoginUtils.loginOwn and adds the returned session id to HEAD. Each of the three outcomes
 * (success, error, cancel) dismisses the dialog itself, because onFinished is left empty.
 */
package com.fenlaren.driver.xxutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.fenlaren.driver.MyApplication;
import com.fenlaren.driver.activitylogin.LoginUtils;
import com.fenlaren.driver.netstate.NetworkStateReceiver;
import com.fenlaren.driver.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * xutis 请求功能
 */
public class XUtilsHelper {


    /**
     * On success the response body arrives as a plain string. On error the Throwable and the
     * isOnCallback flag come straight from xUtils. Whether error is called depends on the method:
     * postSuanYunFei always calls it, and the other post methods call it only when the network is
     * reported available.
     */
    public interface XUtilsCallBack {
        public void success(String result);

        public void error(Throwable ex, boolean isOnCallback);
    }

    /**
     * With no callBack, no request is sent: a "无数据返回" toast appears and null is returned.
     * Otherwise the xUtils Cancelable is returned for cancelRequset.
     */
    public static Callback.Cancelable postSuanYunFei(String url, String service_id, JSONObject body, Context context, int showDialogType, int textType, final XUtilsCallBack callBack) {
        Callback.Cancelable cancelable = null;
        if (callBack != null) {
            ProgressDialog pro = null;
            // Only showDialogType 1 creates a dialog. Any other value passes null on, and nothing
            // is dismissed later.
            if (showDialogType == 1) {
                pro = new ProgressDialog(context);
            }
            CommonUtils.showProgressDialog(pro, textType);
            RequestParams params = new RequestParams(url);
            // A null body makes args null, because getArgsParams builds the envelope only for a
            // non-null body.
            String args = getArgsParams(service_id, body);
            params.addBodyParameter("args", args);
            final ProgressDialog finalPro = pro;
            cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    // The callback runs before the dialog is dismissed, so the dialog is still on
                    // screen while it runs.
                    callBack.success(result);
                    if (finalPro != null) {
                        finalPro.dismiss();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Unlike the other post methods, the callback gets the error whether or not
                    // the network is up. The toast only adds a hint when the network is down.
                    if (!NetworkStateReceiver.isNetworkAvailable()) {
                        MyApplication.getInstance().showShortToast("网络连接异常，请检查网络");
                    }
                    callBack.error(ex, isOnCallback);
                    if (finalPro != null) {
                        finalPro.dismiss();
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    // On cancellation only a toast is shown and the dialog dismissed. callBack
                    // receives neither success nor error.
                    MyApplication.getInstance().showShortToast("请求已取消");
                    if (finalPro != null) {
                        finalPro.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                }

            });
        } else {
            MyApplication.getInstance().showShortToast("无数据返回");
        }
        return cancelable;
    }

    /**
     * Sends the same request as postSuanYunFei. Only the error path differs.
     */
    public static Callback.Cancelable xUtilPost(String url, String service_id, JSONObject body, Context context, int showDialogType, int textType, final XUtilsCallBack callBack) {
        Callback.Cancelable cancelable = null;
        if (callBack != null) {
            ProgressDialog pro = null;
            if (showDialogType == 1) {
                pro = new ProgressDialog(context);
            }
            CommonUtils.showProgressDialog(pro, textType);
            RequestParams params = new RequestParams(url);
            String args = getArgsParams(service_id, body);
            params.addBodyParameter("args", args);
            final ProgressDialog finalPro = pro;
            cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    callBack.success(result);
                    if (finalPro != null) {
                        finalPro.dismiss();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // When the network is reported available, the callback gets the error and a
                    // retry toast is shown. Otherwise only the network toast appears and
                    // callBack.error is not called.
                    if (NetworkStateReceiver.isNetworkAvailable()) {
                        callBack.error(ex, isOnCallback);
                        MyApplication.getInstance().showShortToast("数据请求失败，请重试");
                    } else {
                        MyApplication.getInstance().showShortToast("网络连接异常，请检查网络");
                    }
                    if (finalPro != null) {
                        finalPro.dismiss();
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    MyApplication.getInstance().showShortToast("请求已取消");
                    if (finalPro != null) {
                        finalPro.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                }

            });
        } else {
            MyApplication.getInstance().showShortToast("无数据返回");
        }
        return cancelable;
    }


    /**
     * Posts body as the args value unchanged, without the HEAD/BODY envelope, so the caller must
     * supply the complete string.
     */
    public static Callback.Cancelable xUtilParamsPost(String url, String body, Context context, int showDialogType, int textType, final XUtilsCallBack callBack) {
        Callback.Cancelable cancelable = null;
        if (callBack != null) {
            ProgressDialog pro = null;
            if (showDialogType == 1) {
                pro = new ProgressDialog(context);
            }
            CommonUtils.showProgressDialog(pro, textType);
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("args", body);
            final ProgressDialog finalPro = pro;
            cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    callBack.success(result);
                    if (finalPro != null) {
                        finalPro.dismiss();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (NetworkStateReceiver.isNetworkAvailable()) {
                        callBack.error(ex, isOnCallback);
                        MyApplication.getInstance().showShortToast("数据请求失败，请重试");
                    } else {
                        MyApplication.getInstance().showShortToast("网络连接异常，请检查网络");
                    }
                    if (finalPro != null) {
                        finalPro.dismiss();
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    MyApplication.getInstance().showShortToast("请求已取消");
                    if (finalPro != null) {
                        finalPro.dismiss();
                    }
                }

                @Override
                public void onFinished() {
                }

            });
        } else {
            MyApplication.getInstance().showShortToast("无数据返回");
        }
        return cancelable;
    }

    /**
     * 先登陆，再请求数据
     *
     * @param url
     * @param service_id
     * @param body
     * @param context
     * @param showDialogType
     * @param resIdProgress
     * @param callBack
     * @return
     */
    public static Callback.Cancelable loginAndRequest(final String url, final String service_id, final JSONObject body, Activity context, int showDialogType, int resIdProgress, final XUtilsCallBack callBack) {
        // The dialog is shown before login starts and is dismissed only by the inner request's
        // callbacks. cancelable is never assigned on this path, so callers get null here as well.
        Callback.Cancelable cancelable = null;
        if (callBack != null) {
            ProgressDialog pro = null;
            if (showDialogType == 1) {
                pro = new ProgressDialog(context);
            }
            CommonUtils.showProgressDialog(pro, resIdProgress);
            final ProgressDialog finalPro = pro;
            LoginUtils.loginOwn(context, new LoginUtils.LoginSuccess() {
                @Override
                public void loginSuccess(String pJsessionId) {
                    RequestParams params = new RequestParams(url);
                    // The session id passed to loginSuccess goes into HEAD.COOKIE unchanged (see
                    // getArgsParamsWithCookie).
                    String args = getArgsParamsWithCookie(service_id, body, pJsessionId);
                    params.addBodyParameter("args", args);
                    x.http().post(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            callBack.success(result);
                            if (finalPro != null) {
                                finalPro.dismiss();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            if (NetworkStateReceiver.isNetworkAvailable()) {
                                callBack.error(ex, isOnCallback);
                                MyApplication.getInstance().showShortToast("数据请求失败，请重试");
                            } else {
                                MyApplication.getInstance().showShortToast("网络连接异常，请检查网络");
                            }
                            if (finalPro != null) {
                                finalPro.dismiss();
                            }
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {
                            MyApplication.getInstance().showShortToast("请求已取消");
                            if (finalPro != null) {
                                finalPro.dismiss();
                            }
                        }

                        @Override
                        public void onFinished() {
                        }

                    });
                }
            });

        } else {
            MyApplication.getInstance().showShortToast("无数据返回");
        }
        return cancelable;
    }


    /**
     * 取消请求
     *
     * @param cancelable
     */
    public static void cancelRequset(Callback.Cancelable cancelable) {
        // Checks for null, so the null returned when no callback was given can be passed straight
        // in.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    /**
     * Example: service_id "S1" and body {"a":1} give
     * {"HEAD":{"APPID":"102","SERVICEID":"S1"},"BODY":{"a":1}}. A null body returns null instead
     * of an envelope.
     */
    public static String getArgsParams(String service_id, JSONObject body) {
        String args = null;
        if (body != null) {
            JSONObject head = new JSONObject();
            JSONObject requestObj = new JSONObject();
            try {
                head.put("APPID", "102");
                head.put("SERVICEID", service_id);
                requestObj.put("HEAD", head);
                requestObj.put("BODY", body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            args = requestObj.toString();
        }
        return args;
    }

    /**
     * Unlike getArgsParams there is no null check. org.json's put removes the key when the value
     * is null, so a null body leaves BODY out and a null jsessionid leaves COOKIE out of HEAD.
     */
    public static String getArgsParamsWithCookie(String service_id, JSONObject body, String jsessionid) {
        JSONObject head = new JSONObject();
        JSONObject requestObj = new JSONObject();
        try {
            head.put("APPID", "102");
            head.put("COOKIE", jsessionid);
            head.put("SERVICEID", service_id);
            requestObj.put("HEAD", head);
            requestObj.put("BODY", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObj.toString();
    }

    /**
     * Works like getArgsParamsWithCookie, but HEAD.COOKIE wraps the session id in a fixed cookie
     * string and HEAD gets a fixed Content-Type entry. Both are JSON fields inside args, not HTTP
     * headers of the request.
     */
    public static String getTestParams(String service_id, JSONObject body, String jsessionid) {
        JSONObject head = new JSONObject();
        JSONObject requestObj = new JSONObject();
        try {
            head.put("APPID", "102");
            head.put("COOKIE", "JSESSIONID=%" + jsessionid + "; gillion-res-version=201503191844");
            head.put("Content-Type", "multipart/form-data; boundary=%--++boundary++--");
            head.put("SERVICEID", service_id);
            requestObj.put("HEAD", head);
            requestObj.put("BODY", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestObj.toString();
    }


}
