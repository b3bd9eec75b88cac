package com.velnelor.models;

import java.io.Serializable;

/**
 * 数据model标记
 * <p/>
 *
 */
public interface IModel extends Serializable {

}
