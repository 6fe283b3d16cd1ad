/*
 * Pairs an attachment's numeric type with its media data and an image animation geometry record.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import java.io.Serializable;

public class DynamicAttachmentEntity implements Serializable {
    public int type;
    public DynamicAttachmentDataEntity data;
    public DynamicImageAnimationEntity animation;
}
