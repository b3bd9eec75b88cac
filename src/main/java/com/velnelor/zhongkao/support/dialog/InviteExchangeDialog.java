/*
 * Collects an invite code in a centered dialog and submits it to CampaignApi.inviteAccept,
 * reporting the granted material through InviteExchangeListener. show3() builds the dialog and a
 * back-key hook. It then calls bindViews, which wires the exchange button and may prefill the
 * input from ApkFinder's latest APK name when no code was passed in. The request's
 * ResponseValidator parses the reply into an InviteCheckRespBean and chooses between success, a
 * server message toast and a no-network toast. Only an accepted code calls the listener and
 * dismisses.
 */
package com.velnelor.zhongkao.support.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.CampaignApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.model.respBean.InviteCheckRespBean;
import com.velnelor.zhongkao.support.manager.ApkFinder;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

/**
 * 填写邀请码的弹出层
 */
public class InviteExchangeDialog {
    private Context context;
    /**
     * May be null; bindViews then replaces it with ApkFinder's latest APK name, which can itself
     * be null.
     */
    private String inviteCode;
    private InviteExchangeListener listener;
    private Dialog dialog;
    private View contentView;
    private EditText codeInput;
    private ImageView exchangeButton;

    public InviteExchangeDialog(Context context, String inviteCode, InviteExchangeListener listener) {
        this.context = context;
        this.inviteCode = inviteCode;
        this.listener = listener;
    }

    /**
     * 绑定视图组件
     */
    private void bindViews() {
        codeInput = (EditText)contentView.findViewById(R.id.editExchangeCode);
        exchangeButton = (ImageView)contentView.findViewById(R.id.btnExchange);
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank or whitespace-only input is rejected with a toast and sends nothing. The
                // same trimmed text becomes invite_code.
                if(codeInput.getText().toString().trim().equals("")){
                    Toast.makeText(context,"请填写邀请码",Toast.LENGTH_SHORT).show();
                }
                else{
                    try {
                        ApiRequest request = new ApiRequest();
                        request.configure(CampaignApi.inviteAccept, 0, new ApiRequest.ResponseValidator() {
                            @Override
                            public boolean validate(String response) {
                                try {
                                    if (response != null) {
                                        // A null response, or one that does not parse to a bean,
                                        // falls through to the no-network toast and returns false.
                                        InviteCheckRespBean bean = (InviteCheckRespBean) JsonUtil.fromJsonToBean(response, InviteCheckRespBean.class);
                                        if (bean != null) {
                                            // Any result code other than "0000" shows the bean's
                                            // msg and returns false. With "0000", a true
                                            // getResult() passes the material to the listener and
                                            // closes the dialog. A false getResult() shows
                                            // getShowMsg, keeps the dialog open and still returns
                                            // true.
                                            if (bean.getResultCode().equals("0000")) {
                                                if (bean.getResponse().getResult()) {
                                                    listener.onExchangeSuccess(bean.getResponse().getMaterial());
                                                    dialog.dismiss();
                                                } else {
                                                    Toast.makeText(context, bean.getResponse().getShowMsg(), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                                return false;
                                            }
                                            return true;
                                        }
                                    }
                                    Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                    return false;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, context.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                }
                                // Any exception while handling the response is logged, shows the
                                // no-network text and returns false.
                                return false;
                            }
                        });
                        // uid comes from the stored clientid value. Both parameters are added
                        // after configure and before execute2 is called.
                        request.params.put("uid", AppConfig.getInstance().lookup("clientid"));
                        request.params.put("invite_code", codeInput.getText().toString().trim());
                        request.execute2();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        if (inviteCode == null) {
            inviteCode = ApkFinder.getInstance().getLatestApkName();
            // The prefill puts the cursor after the text, e.g. a 6-character name gives selection
            // index 6.
            if (inviteCode != null) {
                codeInput.setText(inviteCode);
                codeInput.setSelection(inviteCode.length());
            }
        }
    }

    /**
     * 展示窗口
     */
    public void show3() {
        dialog = new Dialog(context, R.style.custom_dialog);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_exchange, null);
        dialog.setContentView(contentView);
        // With outside touches ignored, the key listener below is where back presses are recorded
        // before the dialog closes.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    String isOpenMainInviteCode=AppConfig.getInstance().lookup("gHasShowInviteCodeDialog");
                    // gHasShowInviteCodeDialog becomes true unless it already reads "false", which
                    // is left as is. Returning false lets the dialog still handle back and close.
                    if (isOpenMainInviteCode == null || !isOpenMainInviteCode.equals("false")) {
                        AppConfig.getInstance().setValue("gHasShowInviteCodeDialog", true);
                    }
                }
                return false;
            }
        });
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        bindViews();
        dialog.show();

    }

    public interface InviteExchangeListener {
        public void onExchangeSuccess(MaterialsModel materialsModel);
    }
}
