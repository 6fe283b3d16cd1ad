package com.seldato.chatlive.update.event;

import com.seldato.chatlive.update.entity.UpdateEntity;
import com.quavatro.ingkee.network.download.DownloadTask;

public class UpdateEvent {
    public DownloadTask downloadTask;
    public UpdateEntity entity;
}
