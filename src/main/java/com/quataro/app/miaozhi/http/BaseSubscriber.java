/*
 * Base RxJava subscriber for the JSON text responses of ServerAPIClient. onNext parses the
 * envelope and passes code 200, or a body with no code field, to onSuccess. On 403 it shows a
 * re-login dialog, while other codes and parse errors go to onFail. Stream errors go straight to
 * HttpErrorUtils.
 */
package com.quataro.app.miaozhi.http;

import android.content.Context;
import android.content.Intent;

import com.quataro.app.miaozhi.app.MyApp;
import com.quataro.app.miaozhi.callback.OnDialogCancelListener;
import com.quataro.app.miaozhi.callback.OnDialogConfirmListener;
import com.quataro.app.miaozhi.util.ActivityUtil;
import com.quataro.app.miaozhi.util.CommonUtil;
import com.quataro.app.miaozhi.util.HttpErrorUtils;
import com.quataro.app.miaozhi.util.LogUtil;
import com.quataro.app.miaozhi.view.login.LoginAct;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public abstract class BaseSubscriber extends Subscriber<String> {
    /**
     * Used for the 403 dialog, for launching the login screen and for default onFail messages;
     * onError uses the application context instead.
     */
    private Context context;
    public BaseSubscriber(Context context){

        this.context=context;
    }
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        HttpErrorUtils.onError(MyApp.getAppContext(),e);
    }


    @Override
    public void onNext(String json) {
        try {
            JSONObject jsonObject=new JSONObject(json);
            boolean have =jsonObject.has("code");
            LogUtil.d("http====="+"have==="+have);
            // A body without a code field reaches onSuccess whole, as raw text, with an empty
            // message.
            if (!have){
                onSuccess(json,"");
                return;
            }
                int code=jsonObject.getInt("code");
                // data and message are both required; a missing one throws a JSONException, which
                // is caught below and reported as a failure.
                String data=jsonObject.getString("data");
                // A nested object or array in data reaches onSuccess as its JSON text.
                String msg=jsonObject.getString("message");
                if (code==200) {
                    onSuccess(data,msg);
                }  else if (code==403) {
                    CommonUtil.showGeneralDialog(context, "提示",
                            "登录信息无效，请重新登录", "取消", "确定", new OnDialogCancelListener() {
                                @Override
                                public void onCancel() {
                                }
                            }, new OnDialogConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    ActivityUtil.getInstance().finishAllActivity();
                                    Intent intent = new Intent(context, LoginAct.class);
                                    // NEW_TASK is needed because every activity was just finished
                                    // and context may not be an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            });
                } else {//操作失败
                    onFail(code,msg);
                }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse failure is reported with code -1 and the parser's message.
            onFail(-1, e.getMessage());
        }
    }
    /**
     * 操作服务器失败
     */
    public void onFail(int code,String msg) {

        // Default failure handling; subclasses can override onFail to react to a given code, e.g.
        // -1 for a parse failure.
        HttpErrorUtils.onError(context, msg);
    }


    /**
     * 操作服务器成功
     * @param result
     */
    public abstract void onSuccess(String result,String msg);

    public void onDialog(String status) {
    }
}
