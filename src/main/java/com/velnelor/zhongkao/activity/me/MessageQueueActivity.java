/*
 * Builds the "消息" screen, a list holding the newest stored message for each message type, read
 * from the local MessageDAO. init creates the shared list and adapter, and initUI inflates the
 * body and binds the ListView. onResume calls onNetworkRetry, so the rows are rebuilt from the
 * database each time the screen comes to the front. Tapping a row opens MessageDetailActivity for
 * that type and then reports the tapped message to the server through sendMessageStatus.
 */
package com.velnelor.zhongkao.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.database.dao.MessageDAO;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.MessageModel;
import com.velnelor.zhongkao.model.UserModel;
import com.velnelor.zhongkao.model.respBean.MessageQueueBean;
import com.velnelor.zhongkao.support.adapter.item.MessageQueueAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息首页列表界面
 */
public class MessageQueueActivity extends BasePlateActivity {
    /**
     * Tag handed to MessageDAO.postToNet with each read report.
     */
    public static final String TAG = "MessageQueueActivity";

    private ListView lvList;
    /**
     * Same list instance the adapter is built with in init, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<MessageQueueBean> listData;
    private MessageQueueAdapter messageQueueAdapter;
    private MessageDAO messageDao;
    private TextView noMessage;

    /**
     * 用户点击对应的消息类型后，向服务器发送消息已读状态。
     *
     * @param type   消息类型
     * @param status 消息ID
     */
    private void sendMessageStatus(int type, int status) {
        // The current user is stored as JSON under "gUser" and parsed with Gson only to get the id
        // sent with the report; the call relies on that entry being present.
        String str = AppConfig.getInstance().lookup("gUser");
        Gson gson = new Gson();
        UserModel userModel = gson.fromJson(str, UserModel.class);
        // Arguments go in the order user id, then the message id received as status, then the
        // type.
        messageDao.postToNet(TAG, userModel.getId(), status, type);
    }


    @Override
    protected void onNetworkRetry() {
        // Clearing first keeps rows from earlier resumes from being added twice.
        listData.clear();
        List<Integer> typesList = messageDao.getMessageTypes();
        boolean flag = false;
        if (null != typesList) {
            MessageQueueBean queueBean;
            for (int type : typesList) {
                // A type with no latest message adds no row and leaves flag unchanged.
                MessageModel messageModel = messageDao.getLatestMessageByType(type);
                if (null != messageModel) {
                    queueBean = new MessageQueueBean();
                    queueBean.setAvatar(messageModel.getAvatar());
                    queueBean.setContent(messageModel.getMessage());
                    queueBean.setTitle(messageModel.getTitle());
                    // Type 1 rows always show the fixed title 小卖部 instead of the stored title.
                    if (type == 1) {
                        queueBean.setTitle("小卖部");
                    }
                    queueBean.setMessageId(messageModel.getId());
                    queueBean.setHasNew(messageModel.getIsRead());
                    String time = messageModel.getCreateTime();
                    // Only the part before the first space is kept and split on dashes: a
                    // createTime shaped "Y-M-D h:m" gives parts Y, M and D and the label "M月D日",
                    // with the year dropped. A value with fewer than three dash-separated parts
                    // throws here.
                    String[] sTime = time.trim().split(" ")[0].split("-");
                    queueBean.setTime(sTime[1] + "月" + sTime[2] + "日");
                    queueBean.setMessageType(type);
                    listData.add(queueBean);
                    flag = true;
                }
            }

        }


        // When no type produced a message, the adapter is refreshed with the emptied list.
        if (!flag) {
            noMessage.setVisibility(View.VISIBLE);
            messageQueueAdapter.notifyDataSetChanged();
        } else {
            noMessage.setVisibility(View.GONE);

            // Passes the list the adapter already holds, so the adapter sees the rows just added.
            messageQueueAdapter.setBeans(listData);
            messageQueueAdapter.notifyDataSetChanged();
        }


    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    @Override
    protected void init() {
        listData = new ArrayList<MessageQueueBean>();
        messageQueueAdapter = new MessageQueueAdapter(this, listData);
        messageDao = new MessageDAO();
    }

    @Override
    protected void initUI() {
        super.initUI();
        txtTopTitle.setText("消息");
        disableBottomPlayer();
        View.inflate(this, R.layout.body_messagequeue, layBodyBox);
        lvList = (ListView) findViewById(R.id.lvMessageQueue);
        noMessage = (TextView) findViewById(R.id.noMessageText);
        lvList.setAdapter(messageQueueAdapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes listData directly, which matches the adapter's rows because
                // both share the list.
                int type = listData.get(position).getMessageType();
                String title = listData.get(position).getTitle();
                Intent intent = new Intent(MessageQueueActivity.this, MessageDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("title", title);
                startActivity(intent);
                // 设置消息已读
                sendMessageStatus(listData.get(position).getMessageType(),listData.get(position).getMessageId());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here runs on first display and on each return from another screen, such as
        // the detail screen opened by a tap.
        onNetworkRetry();
    }
}
