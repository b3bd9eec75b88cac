/*
 * Groups week banners, a ShortcutModel list and NowWeekAudiosModel entries. Because it extends
 * BaseResponse, it also carries its own resultCode and msg.
 */
package com.velnelor.models.response;

import com.velnelor.models.model.BannerModel;
import com.velnelor.models.model.NowWeekAudiosModel;
import com.velnelor.models.model.ShortcutModel;

import java.util.List;

public class NowWeekAudiosInnerResponse extends BaseResponse {
    private List<BannerModel> weekbanners;
    private List<ShortcutModel> shortcutlist2;
    private List<NowWeekAudiosModel> nowaudios;
}
