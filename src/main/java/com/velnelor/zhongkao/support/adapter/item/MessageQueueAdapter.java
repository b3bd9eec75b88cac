/*
 * Binds each conversation summary bean to a recycled row with avatar, unread marker, title, time
 * and content preview. setBeans only swaps the list, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.model.respBean.MessageQueueBean;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息会话列表适配器
 */
public class MessageQueueAdapter extends BaseAdapter {
    private Context context;
    private List<MessageQueueBean> beans;

    public MessageQueueAdapter(Context context, List<MessageQueueBean> beans) {
        this.context = context;
        this.beans = beans;
    }

    /**
     * Returns null when the list is empty and otherwise returns beans.get(position).
     */
    public MessageQueueBean getBean(int position) {
        return (getCount() > 0) ? beans.get(position) : null;
    }

    public void setBeans(List<MessageQueueBean> beans) {
        this.beans = beans;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageQueueBean bean = getBean(position);
        MessageQueueHolder messageQueueHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_messagequeue, null);
            messageQueueHolder = new MessageQueueHolder();
            messageQueueHolder.newImage = (ImageView) convertView.findViewById(R.id.imgMessageNew);
            messageQueueHolder.avatar = (ImageView) convertView.findViewById(R.id.imgMessageAvatar);
            messageQueueHolder.titleText = (TextView) convertView.findViewById(R.id.tvMessageTitle);
            messageQueueHolder.contentText = (TextView) convertView.findViewById(R.id.tvMessageText);
            messageQueueHolder.timeText = (TextView) convertView.findViewById(R.id.tvMessageTime);
            convertView.setTag(messageQueueHolder);
        } else {
            messageQueueHolder = (MessageQueueHolder) convertView.getTag();
        }
        // The avatar is requested on every bind, recycled or new, so a reused row always gets this
        // bean's image, with message_defaulticon as the default drawable.
        ImageLoader.getInstance().displayImage(bean.getAvatar(), messageQueueHolder.avatar, ImageUtil.buildImageOptions(R.drawable.message_defaulticon));

        // Only a hasNew value of 1 hides the marker. Any other value, for example 0, shows it.
        if (bean.getHasNew() == 1) { //&#x5DF2;&#x8BFB;
            messageQueueHolder.newImage.setVisibility(View.GONE);
        } else { //&#x672A;&#x8BFB;
            messageQueueHolder.newImage.setVisibility(View.VISIBLE);
        }

        messageQueueHolder.titleText.setText(bean.getTitle());
        messageQueueHolder.timeText.setText(bean.getTime());
        // The "@##@" markers become line breaks only in the displayed text. The bean's own content
        // stays unchanged.
        messageQueueHolder.contentText.setText(bean.getContent().replace("@##@", "\n"));

        return convertView;
    }

    public static class MessageQueueHolder {
        ImageView newImage;
        ImageView avatar;
        TextView titleText;
        TextView contentText;
        TextView timeText;
    }

}
