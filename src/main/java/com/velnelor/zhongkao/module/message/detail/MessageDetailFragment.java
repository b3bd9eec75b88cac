/*
 * Shows one set of messages in a ListView under a title supplied by the presenter. initView finds
 * the list, then calls presenter.start and presenter.loadData. The presenter answers through
 * showTitle, showMessages, which builds a new adapter, and updateMessages, which swaps new data
 * into the existing adapter.
 */
package com.velnelor.zhongkao.module.message.detail;

import android.view.View;
import android.widget.ListView;

import com.velnelor.models.model.MessageModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.google.common.base.Preconditions;

import java.util.List;

public class MessageDetailFragment extends BaseToolbarFragment implements MessageDetailContract.View {
    private MessageDetailContract.Presenter presenter;
    private ListView listView;

    private com.velnelor.zhongkao.module.message.adapter.MessageAdapter adapter;
    public static MessageDetailFragment newInstance(){
        return  new MessageDetailFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_messagedetail;
    }

    @Override
    public void setPresenter(MessageDetailContract.Presenter basePresenter) {
            // Fails fast on null, because initView uses the presenter without checking it.
            presenter = Preconditions.checkNotNull(basePresenter);
    }

    @Override
    public void registerEventBus() {
        activity.finish();
    }

    @Override
    protected void initView(View view) {
        listView=(ListView)view.findViewById(R.id.lv_messagedetail_list);
        // start runs before loadData, and both run after listView is found, since the callbacks
        // they trigger write to listView.
        presenter.start();
        presenter.loadData();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    public void showTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void showMessages(List<MessageModel> messages) {
        adapter = new com.velnelor.zhongkao.module.message.adapter.MessageAdapter(activity,messages);
        listView.setAdapter(adapter);
    }

    @Override
    public void updateMessages(List<MessageModel> messages) {
        // Requires showMessages to have run first: the adapter is only created there, so an
        // earlier call would find it null.
        adapter.setData(messages);
        adapter.notifyDataSetChanged();
    }


}
