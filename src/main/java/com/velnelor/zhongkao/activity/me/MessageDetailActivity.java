/*
 * Lists the stored messages of one type from MessageDAO and marks each one as read. init reads the
 * title and type from the intent. initUI inflates the list and calls onNetworkRetry, which loads
 * that type from the DAO, hands the list to the adapter, then sets isRead to 1 on each message and
 * writes it back.
 */
package com.velnelor.zhongkao.activity.me;

import android.view.View;
import android.widget.ListView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.database.dao.MessageDAO;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.MessageModel;
import com.velnelor.zhongkao.support.adapter.item.MessageDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailActivity extends BasePlateActivity {
    private MessageDetailAdapter messageDetailAdapter;
    private ListView lvMessageListView;
    private List<MessageModel> listData;
    private String title = " ";
    private int type = 0;
    private MessageDAO messageDao;

    @Override
    protected void init() {
        listData = new ArrayList<>();
        messageDetailAdapter = new MessageDetailAdapter(this, listData);
        messageDao=new MessageDAO();
        title = getIntent().getStringExtra("title");
        // Defaults to type 0 when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initUI() {
        super.initUI();

        txtTopTitle.setText(title);
        disableBottomPlayer();
        View.inflate(this, R.layout.body_messagedetail, layBodyBox);

        lvMessageListView = (ListView) findViewById(R.id.lvMessageDetail);
        lvMessageListView.setAdapter(messageDetailAdapter);
        onNetworkRetry();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void onNetworkRetry() {
        // Replaces listData with a fresh DAO list, so setMessages is needed; the list given to the
        // adapter's constructor is no longer the field's list.
        listData=messageDao.getMessagesByType(type);
        messageDetailAdapter.setMessages(listData);
        messageDetailAdapter.notifyDataSetChanged();
        // Each shown message is written back one at a time as read. An empty result writes
        // nothing.
        for(int i=0;i<listData.size();i++){
            listData.get(i).setIsRead(1);
            messageDao.updateReadStatus(listData.get(i));
        }
    }
}
