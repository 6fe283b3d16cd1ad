/*
 * A UrlResolver whose server list can be replaced by merging in a newer ServiceInfoModel.
 */
package com.seldato.chatlive.serviceinfo.business;

/**
 * 存储服务env、服务配置 - 缓存、内置缓存配置 - 异常兜底配置
 */
public interface ServiceInfoStore extends UrlResolver {
    void update(ServiceInfoModel update);
}
