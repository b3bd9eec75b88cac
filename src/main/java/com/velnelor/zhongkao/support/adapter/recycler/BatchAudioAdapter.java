/*
 * Fills each batch audio row with the audio's name; ordering, checks and drag handling come from
 * the base class.
 */
package com.velnelor.zhongkao.support.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.velnelor.zhongkao.model.AudioModel;

import java.util.List;

public class BatchAudioAdapter extends BaseBatchAudioAdapter<AudioModel> {

    public BatchAudioAdapter(Context context, List<AudioModel> data, DragStarter dragStarter, RecyclerView recyclerView) {
        super(context, data, dragStarter, recyclerView);
    }

    @Override
    protected void bindItem(BatchAudioViewHolder holder, int position) {
        AudioModel audioModel = (AudioModel) data.get(position);
        holder.titleText.setText(audioModel.getName());
    }

    /**
     * No extra work on a move; the base class swaps data and flags.
     */
    @Override
    protected void onItemSwapped(int fromPosition, int toPosition) {

    }
}
