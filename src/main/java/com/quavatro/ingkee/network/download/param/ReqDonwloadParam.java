package com.quavatro.ingkee.network.download.param;

/**
 * One file to fetch: its URL and where it goes (folder/fileName).
 */
public class ReqDonwloadParam {
    public String url;
    public String folder;
    public String fileName;

    public ReqDonwloadParam(String url) {
        this.url = url;
    }
}
