/*
 * Mutable beans with no logic, which together form the body of a publish request. Content holds
 * free text and a url, a list of attachments, and three single strings plus a list of strings for
 * the appointment. A separate geo bean carries only a location. Each attachment pairs a type code
 * with a data bean of url, cover and duration. Getters return the stored objects themselves, and
 * unset fields stay null or 0.
 */
package com.seldato.chatlive.issue.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

/**
 * The body of a publish request: the content (text, a video url, attachments, and the date fields
 * of an appointment) and the poster's location.
 */
public class IssueReqBodyEntity implements ProguardKeep {

    public static class IssueContent implements ProguardKeep {
        private String text;
        private String url;
        /**
         * Stored by reference, so any change to the list after setAttachments also appears in this
         * body.
         */
        private List<IssueAttachments> attachments;
        private String theme;
        private String location;
        /**
         * The only list of plain strings here; the other appointment fields are single strings.
         */
        private List<String> hope;
        /**
         * Stored as a String, so its date format is whatever the caller writes into it.
         */
        private String deadline;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public List<IssueAttachments> getAttachments() {
            return attachments;
        }

        public void setAttachments(List<IssueAttachments> attachments) {
            this.attachments = attachments;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public List<String> getHope() {
            return hope;
        }

        public void setHope(List<String> hope) {
            this.hope = hope;
        }

        public String getDeadline() {
            return deadline;
        }

        public void setDeadline(String deadline) {
            this.deadline = deadline;
        }
    }

    /**
     * Holds a location apart from IssueContent's own location field; nothing here links the two.
     */
    public static class IssueGeoInfo implements ProguardKeep {
        private String location;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }

    /** One uploaded picture, or a video (type 2) with its cover and length in seconds. */
    public static class IssueAttachments implements ProguardKeep {
        private int type;
        /**
         * A picture and a video share this bean, so for a picture the cover and duration may stay
         * null and 0.
         */
        private DataBean data;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }
    }

    /**
     * Declared at the top level of IssueReqBodyEntity rather than inside IssueAttachments, so it
     * is built and filled on its own before setData.
     */
    public static class DataBean implements ProguardKeep {
        private String url;
        private String cover;
        private int duration;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
