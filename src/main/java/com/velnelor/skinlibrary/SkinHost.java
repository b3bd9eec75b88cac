package com.velnelor.skinlibrary;

/**
 * 标记接口：实现它的Activity/Fragment参与换肤
 */
public interface SkinHost {
}
