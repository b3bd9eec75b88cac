/*
 * Shows the messages of one conversation as rows with avatar, time and text, and turns a tap on
 * the text into navigation chosen by the message's type, action and url. Positive types open
 * either the purchase screen, with the message attached as an extra, or the url in the forum view.
 * Negative types dispatch on the action code to ActionJumper. Rows whose tap may lead somewhere
 * get a colored prompt line appended through Html.fromHtml. setMessages only swaps the list, so
 * the caller must call notifyDataSetChanged for it to show.
 */
package com.velnelor.zhongkao.support.adapter.item;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.me.MeBuyActivity;
import com.velnelor.zhongkao.model.MessageModel;
import com.velnelor.zhongkao.support.common.ActionJumper;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 消息详情列表适配器
 */
public class MessageDetailAdapter extends BaseAdapter {
    private Context context;
    private List<MessageModel> messages;

    public MessageDetailAdapter(Context context, List<MessageModel> messages) {
        this.context = context;
        this.messages = messages;
    }

    /**
     * Returns null when the list is empty and otherwise returns messages.get(position), so any
     * position beyond the size still throws as List does.
     */
    public MessageModel getMessage(int position) {
        return (getCount() > 0) ? messages.get(position) : null;
    }

    public void setMessages(List<MessageModel> messages) {
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageModel message = getMessage(position);
        MessageDetailHolder messageHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message, null);
            messageHolder = new MessageDetailHolder();
            messageHolder.avatar = (ImageView) convertView.findViewById(R.id.imgMessageDetailAvatar);
            messageHolder.timeLayout = (LinearLayout) convertView.findViewById(R.id.layMessageDetailTime);
            messageHolder.contentText = (TextView) convertView.findViewById(R.id.tvMessageDetailText);
            messageHolder.timeText = (TextView) convertView.findViewById(R.id.tvMessageDetailTime);
            // Loads the sender avatar into the new row, with message_defaulticon passed as the
            // image options' default drawable.
            ImageLoader.getInstance().displayImage(message.getAvatar(), messageHolder.avatar, ImageUtil.buildImageOptions(R.drawable.message_defaulticon));
            convertView.setTag(messageHolder);
        } else {
            messageHolder = (MessageDetailHolder) convertView.getTag();
        }

        messageHolder.timeText.setText(message.getCreateTime());
        // Turns each "@##@" marker into a line break and writes the result back into the model.
        // Later binds of the same message therefore find no markers left.
        message.setMessage(message.getMessage().replace("@##@", "\n"));
        // The prompt is appended for a non-blank url, for type 1, or for a negative type with a
        // positive action. For example, type -1 with action 2 gets the prompt, while type 2 with a
        // blank url shows plain text.
        if((message.getUrl() != null && !message.getUrl().trim().equals("")) || message.getType() == 1 || ((message.getType() < 0) && (message.getAction() > 0))){
            messageHolder.contentText
                    .setText(Html.fromHtml("<font color=\"#252525\">" + message.getMessage() + "</font><font color=\"#3d92de\"><br/>赶紧去看看>></font>"));
        } else {
            messageHolder.contentText.setText(message.getMessage());
        }

        // Both branches set all four margins because a recycled row may come from either kind of
        // position. The first row gets 24dp above and 14dp below, and every other row gets 0 above
        // and 14dp below.
        if (position == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageHolder.timeLayout.getLayoutParams();
            params.setMargins(0, ImageUtil.dpToPx(24), 0, ImageUtil.dpToPx(14));
            messageHolder.timeLayout.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) messageHolder.timeLayout.getLayoutParams();
            params.setMargins(0, 0, 0, ImageUtil.dpToPx(14));
            messageHolder.timeLayout.setLayoutParams(params);
        }

        messageHolder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 opens MeBuyActivity with the message as an extra. Other positive types
                // open the forum view only when the url is non-blank. Type 0 does nothing.
                if (message.getType() > 0) {
                    if (message.getType() == 1) {
                        Intent intent = new Intent(context, MeBuyActivity.class);
                        intent.putExtra("message", message);
                        context.startActivity(intent);
                    } else if(message.getUrl() != null && !message.getUrl().trim().equals("")){
                        ActionJumper.getInstance(context).openForum(message.getUrl(), null);
                    }
                } else if (message.getType() < 0) {
                    // Action codes without a case here, such as 3 or 6, fall to default and do
                    // nothing.
                    switch (message.getAction()) {
                        case 0: {//&#x4E13;&#x8F91;
                            if (message.getAlbumId() > 0) {
                                ActionJumper.getInstance(context).openAlbum(message.getAlbumId(), null);
                            }
                            break;
                        }
                        case 1: {//&#x62bd;&#x5956;
                            ActionJumper.getInstance(context).openLottery((String) null);
                            break;
                        }
                        case 2: {//&#x6253;&#x5F00;Url
                            if (!com.velnelor.zhongkao.support.common.StringUtils.isBlank(message.getUrl())) {
                                // A browser value of 0 opens the url in the in-app webview, and
                                // any other value hands it to an external browser.
                                if (0 == message.getBrowser()) {//0&#x5219;&#x5185;&#x5D4C;
                                    ActionJumper.getInstance(context).openWebview(message.getUrl(), 0, null);
                                } else {
                                    ActionJumper.getInstance(context).openBrowser(message.getUrl(), null);
                                }

                            }
                            break;
                        }
                        case 4: {//&#x64AD;&#x653E;
                            if (message.getAlbumId() > 0) {
                                ActionJumper.getInstance(context).openPlay(message.getAlbumId(), null);
                            }
                            break;
                        }
                        case 5: {//&#x5206;&#x4EAB;
                            ActionJumper.getInstance(context).share(message.getUrl(), null, "message");
                            break;
                        }
                        case 7: {
                            ActionJumper.getInstance(context).openForum(message.getUrl(), null);
                            break;
                        }
                        case 14://&#x67e5;&#x770b;&#x9605;&#x8bfb;
                            ActionJumper.getInstance(context).openReading();
                            break;
                        case 19:
                            ActionJumper.getInstance(context).openInviteCampaign();
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so that a recycled row skips the findViewById lookups.
     */
    public static class MessageDetailHolder {
        ImageView avatar;
        LinearLayout timeLayout;
        TextView timeText;
        TextView contentText;
    }

}
