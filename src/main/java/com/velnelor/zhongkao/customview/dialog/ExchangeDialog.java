/*
 * Dialog for redeeming an invite code. The shared private constructor sets up the field and the OK
 * button. Each public constructor then stores one of two listener kinds. exchange() posts the uid
 * and code, parses the reply with Gson and, if the result is true, hands the album to whichever
 * listener is set and dismisses. Every other outcome shows a toast and keeps the dialog open for
 * another try.
 */
package com.velnelor.zhongkao.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.InviteCheckModel;
import com.velnelor.models.response.InviteCheckResponse;
import com.velnelor.okhttputils.HttpHelper;
import com.velnelor.okhttputils.callback.ResponseCallback;
import com.velnelor.okhttputils.request.HttpRequest;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.api.CampaignApi;
import com.velnelor.zhongkao.prefs.AppPrefs;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Takes an invite code and sends it to the server (invite_accept). An accepted code unlocks an
 * album, which goes to the listener; otherwise the server's message is shown.
 */
public class ExchangeDialog extends Dialog {
    /**
     * The two public constructors each set exactly one of these two listeners; the other stays
     * null.
     */
    private OnExchangeListener exchangeListener;
    private ExchangeDialogListener exchangedListener;
    private EditText codeEdit;

    public ExchangeDialog(Context context, String inviteCode, OnExchangeListener listener) {
        // The private constructor runs first and builds the view; only then is the listener
        // stored.
        this(context, inviteCode);
        this.exchangeListener = listener;
    }

    public ExchangeDialog(Context context, String inviteCode, ExchangeDialogListener listener) {
        this(context, inviteCode);
        this.exchangedListener = listener;
    }

    private ExchangeDialog(Context context, String inviteCode) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_exchange);
        codeEdit = (EditText) findViewById(R.id.et_exchange_code);
        // A prefilled code puts the cursor at its end; with null, the field starts empty.
        if (inviteCode != null) {
            codeEdit.setText(inviteCode);
            codeEdit.setSelection(inviteCode.length());
        }
        findViewById(R.id.btn_exchange_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                // A code that is blank after trimming, such as "   ", only shows a toast and sends
                // no request.
                if (code.equals("")) {
                    Toast.makeText(getContext(), "请填写邀请码", Toast.LENGTH_SHORT).show();
                } else {
                    exchange(code);
                }
            }
        });
    }

    /**
     * The uid sent is the "clientid" value from AppPrefs, with 0 when none is stored, turned into
     * a string such as "0".
     */
    private void exchange(String code) {
        ((HttpRequest) HttpHelper.createRequest(CampaignApi.inviteAccept)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0), new boolean[0])
                .params("invite_code", code, new boolean[0]))
                .execute(new ResponseCallback() {
                    @Override
                    protected void onSuccess(String response, Call call, Response response2) {
                        InviteCheckModel result = new Gson().fromJson(response, InviteCheckResponse.class).getResponse();
                        // A null parsed model ends the callback with no toast and no dismiss,
                        // leaving the dialog as it was.
                        if (result != null && result.isResult()) {
                            AlbumModel album = result.getAlbum();
                            if (exchangeListener != null) {
                                exchangeListener.onExchange(album);
                            }
                            if (exchangedListener != null) {
                                exchangedListener.onExchanged(album);
                            }
                            // The dialog closes only after a successful exchange, once the
                            // listeners have run.
                            dismiss();
                        } else if (result != null) {
                            // A rejected code shows the server's own message instead of a fixed
                            // text.
                            Toast.makeText(getContext(), result.getShowMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void onFailure(String response, Call call, Response response2, String errorMsg) {
                        // Transport failures, server errors and network errors each only show a
                        // toast, so the user can edit the code and try again.
                        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onServerError(String response, Call call, Response response2, Exception e) {
                        Toast.makeText(getContext(), "服务器错误，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onNetworkError(Call call, Response response2, Exception e) {
                        Toast.makeText(getContext(), "网络错误，请检查", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public interface OnExchangeListener {
        void onExchange(AlbumModel album);
    }

    public interface ExchangeDialogListener {
        void onExchanged(AlbumModel album);
    }
}
