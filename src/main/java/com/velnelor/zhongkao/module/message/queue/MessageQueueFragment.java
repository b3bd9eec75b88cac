/*
 * Shows the list of message queues and opens a queue's detail when a row is tapped. initView sets
 * the title, finds the list and calls presenter.start. Loading happens in onResume, so the list is
 * fetched again each time the screen returns to the foreground, for example after leaving a detail
 * screen. Results arrive through showQueue, which creates the adapter, and updateQueue, which
 * refreshes it.
 */
package com.velnelor.zhongkao.module.message.queue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnelor.models.bean.MessageQueueBean;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.message.adapter.MessageQueueAdapter;
import com.google.common.base.Preconditions;

import java.util.List;

public class MessageQueueFragment extends BaseToolbarFragment implements MessageQueueContract.View {
    private MessageQueueContract.Presenter presenter;
    private ListView listView;

    private MessageQueueAdapter adapter;

    public static MessageQueueFragment newInstance(){
        return new MessageQueueFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_messagequeue;
    }

    @Override
    public void setPresenter(MessageQueueContract.Presenter basePresenter) {
        presenter = Preconditions.checkNotNull(basePresenter);
    }

    @Override
    public void registerEventBus() {
        activity.finish();
    }

    @Override
    protected void initView(View view) {
        titleText.setText("消息");
        listView=(ListView)view.findViewById(R.id.lv_messagequeue_list);
        presenter.start();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadData();
    }

    @Override
    public void showQueue(List<MessageQueueBean> queues) {
        adapter=new MessageQueueAdapter(activity,queues);
        listView.setAdapter(adapter);
    }

    @Override
    public void updateQueue(List<MessageQueueBean> queues) {
        // Needs an adapter from an earlier showQueue call, because adapter is only assigned there.
        adapter.setData(queues);
        adapter.notifyDataSetChanged();


        // The click handler is attached only here, not in showQueue, so rows route taps only after
        // the first updateQueue. The row position goes straight to the presenter as the queue
        // index.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    presenter.openMessageDetail(activity,position);
                }
            });
        }


}
