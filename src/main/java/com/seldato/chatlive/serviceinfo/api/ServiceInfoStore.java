/*
 * Contract for the server configuration table: read a value by key, and replace the table from a
 * ServiceInfoModel.
 */
package com.seldato.chatlive.serviceinfo.api;

import androidx.annotation.NonNull;

import com.seldato.chatlive.serviceinfo.business.ServiceInfoModel;

/**
 * 服务缓存配置信息
 */
public interface ServiceInfoStore {

  String getValue(@NonNull final String key);

  void setServiceInfo(final ServiceInfoModel info);

}
