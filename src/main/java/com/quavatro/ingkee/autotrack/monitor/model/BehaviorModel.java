/*
 * Plain holder pairing a page with the page it was reached from.
 */
package com.quavatro.ingkee.autotrack.monitor.model;

/**
 * 一个页面的一次停留。
 */
public class BehaviorModel {
    public PageModel pageModel;
    /** 进入本页面时的上一个页面，没有则为 null。 */
    public PageModel referModel;
}
