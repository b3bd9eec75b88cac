package com.velnelor.zhongkao.model.respBean;

import java.io.Serializable;

/**
 * Bean基类
 *
 */
public interface IBean  extends Serializable {
}
