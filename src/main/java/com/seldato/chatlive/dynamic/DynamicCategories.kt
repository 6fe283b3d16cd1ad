/*
 * Holds the fixed dynamic category labels, exposed under the Java class name DynamicCategories.
 */
@file:JvmName("DynamicCategories")

package com.seldato.chatlive.dynamic

private val categories = listOf(
        "不限",
        "运动",
        "美食",
        "电影",
        "游戏",
        "逛街",
        "旅行",
        "唱歌",
        "连麦"
)

/**
 * Returns the same read-only list on every call, in declaration order with "不限" first.
 */
fun getCategories() = categories
