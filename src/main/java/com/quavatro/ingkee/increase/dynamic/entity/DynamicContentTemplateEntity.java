/*
 * Holds one dynamic content entry together with a template bitmap path and a numeric template
 * type.
 */
package com.quavatro.ingkee.increase.dynamic.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.business.dynamic.base.entity.DynamicContentEntity;

public class DynamicContentTemplateEntity implements ProguardKeep {
    public DynamicContentEntity content;
    public String templateBitmapPath;
    public int template_type;
}
