/*
 * Adds an int rank to the bag fields inherited from BaseBagModel.
 */
package com.velnelor.models.model;

import com.velnelor.models.basemodel.BaseBagModel;

/**
 * 下载的一个音频歌单
 */
public class AudioDownloadBagModel extends BaseBagModel {

    private int rank;

}
