/*
 * Shows the protocol screen inside the toolbar base fragment, with the toolbar title set and its
 * side button hidden, and its single confirm control closes the host activity. The presenter and
 * event hooks are left empty, so no presenter or event drives this screen.
 */
package com.velnelor.zhongkao.module.login.loginProtocol;

import android.view.View;
import android.widget.LinearLayout;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventMessage;

public class LoginProtocolFragment extends BaseToolbarFragment implements LoginProtocolContract.View {
    private LinearLayout confirmButton;

    public static LoginProtocolFragment newInstance() {
        return new LoginProtocolFragment();
    }


    @Override
    public void setPresenter(LoginProtocolContract.Presenter presenter) {

    }

    @Override
    public void registerEventBus() {

    }

    @Override
    protected void initView(View rootView) {
        titleText.setText(App.AppContext.getString(R.string.login_protocol_toolbar_title_text));
        // Hidden because this screen offers no toolbar action; the confirm control below is the
        // only exit this fragment wires up.
        btnText.setVisibility(View.GONE);

        confirmButton=(LinearLayout)rootView.findViewById(R.id.btn_loginprotocol_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_loginprotocol;
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }
}
