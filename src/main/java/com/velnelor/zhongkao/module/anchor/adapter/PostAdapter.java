/*
 * List adapter for an anchor's posts. Each bind fills the author avatar and name, time, title,
 * abstract, the first abstract picture (when there is one) and the praise, share and reply counts.
 * Tapping a row starts ForumActivity with the post's URL in the url extra. Recycled rows are
 * rebound completely, including picture visibility and the click listener, so nothing carries over
 * from an earlier post.
 */
package com.velnelor.zhongkao.module.anchor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnelor.fengbeeview.VelnelorImageView;
import com.velnelor.models.model.PostModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.module.forum.ForumActivity;

import java.util.List;

/**
 * 主播的帖子：作者、标题、摘要、第一张图和赞/分享/回复数；点击在论坛页打开帖子
 */
public class PostAdapter extends BaseAdapter {

    private Activity activity;
    private List<PostModel> posts;

    public PostAdapter(Activity activity, List<PostModel> posts) {
        this.activity = activity;
        this.posts = posts;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return posts == null ? 0 : posts.size();
    }

    @Override
    public PostModel getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_anchor_post, parent, false);
        }
        // Declared final so the click listener below can capture this row's post.
        final PostModel post = posts.get(position);
        ((VelnelorImageView) convertView.findViewById(R.id.img_item_post_authoravatar)).setImageURI(post.getAuthorAvatar());
        ((TextView) convertView.findViewById(R.id.tv_item_post_authorname)).setText(post.getAuthorName());
        ((TextView) convertView.findViewById(R.id.tv_item_post_time)).setText(post.getPostTime());
        ((TextView) convertView.findViewById(R.id.tv_item_post_title)).setText(post.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_item_post_abstract)).setText(post.getPostAbstract());
        // The counts line is plain text, for example 3 praises, 1 share and 5 replies become "赞 3
        // 分享 1  回复 5".
        VelnelorImageView picImage = (VelnelorImageView) convertView.findViewById(R.id.img_item_post_pic);
        // Only the first picture is used. Without one the view is set to GONE, so it takes no
        // space and a recycled row does not keep an old image.
        if (post.getAbstractPiclist() != null && post.getAbstractPiclist().size() > 0) {
            picImage.setVisibility(View.VISIBLE);
            picImage.setImageURI(post.getAbstractPiclist().get(0));
        } else {
            picImage.setVisibility(View.GONE);
        }
        ((TextView) convertView.findViewById(R.id.tv_item_post_counts)).setText(
                "赞 " + post.getPraise() + "  分享 " + post.getShare() + "  回复 " + post.getReply());
        // A new listener is set on every bind, so a recycled view opens the post it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ForumActivity.class);
                intent.putExtra("url", post.getPostUrl());
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
