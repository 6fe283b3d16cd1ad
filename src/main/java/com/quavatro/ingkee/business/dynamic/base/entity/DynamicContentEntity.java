/*
 * Gathers the body of a feed post: text with mention data, attachments, short topics, background
 * music, follow-shoot trace, icon, author, tag and template. Java serialization of a message
 * reaches these fields, so each non-null value needs a Serializable type.
 */
package com.quavatro.ingkee.business.dynamic.base.entity;

import com.quavatro.ingkee.business.main.dynamic.entity.DynamicContentTagEntity;
import com.quavatro.ingkee.business.main.issue.model.entity.IssueAtModel;
import com.quavatro.ingkee.common.plugin.model.UserModel;
import com.quavatro.ingkee.increase.dynamic.entity.DynamicTemplateEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class DynamicContentEntity implements Serializable {
    public String text;
    public IssueAtModel[] at_extra;
    public ArrayList<DynamicAttachmentEntity> attachments;
    public ArrayList<DynamicShortTopicEntity> topic;
    public DynamicMusicEntity bgm;
    public DynamicVideoTraceEntity trace;
    public String icon;
    public UserModel user;
    public DynamicContentTagEntity tag;
    public DynamicTemplateEntity template;
}
