package com.seldato.chatlive.homehall.bean;

/**
 * 美女列表数据
 */
public class HomeBeautyListBean extends HomeRecListBean {
}
