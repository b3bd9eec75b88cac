package com.velnelor.models;

import java.io.Serializable;

/**
 * 接口bean标记
 * <p/>
 *
 */
public interface IBean extends Serializable {

}
