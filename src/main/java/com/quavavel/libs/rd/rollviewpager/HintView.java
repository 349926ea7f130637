/*
 * Indicator contract: initView takes a count and gravity; setCurrent takes the active position.
 */
package com.quavavel.libs.rd.rollviewpager;

public interface HintView {


    void initView(int length, int gravity);

    void setCurrent(int current);
}
