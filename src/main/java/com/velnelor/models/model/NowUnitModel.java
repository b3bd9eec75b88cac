/*
 * One unit of a list, carrying an id, rank and type plus optional goods, banner, album, ware,
 * download and collection payloads. It has no accessors.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

import java.util.List;

public class NowUnitModel implements IModel {

    private NowGoodsModel goods;

    private List<AlbumModel> subscribeList;
    private BannerModel banner;
    private List<WareModel> wareList;
    private List<DownloadBagModel> downloaded;
    private List<CollectBagModel> collection;
    private int id;
    private int rank;
    private int type;
}
