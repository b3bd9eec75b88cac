package com.velnelor.models.response;

import com.velnelor.models.IBean;
import com.velnelor.models.model.NowUnitModel;

import java.util.List;

/**
 * The inner payload holding a list of NowUnitModel units, with no getter.
 */
public class NowUnitInnerResponse implements IBean {

    private List<NowUnitModel> unitList;

}
