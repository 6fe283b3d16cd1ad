package com.ralmevia.chatdata.model;

import com.ralmevia.chatdata.entity.ChatMessage;

import java.util.List;

/**
 * The local side of an older-history load, handed to the network loader. needRemote is set when no
 * local page was found; cursor is the version to page back from.
 */
public class HistoryLoadResult {
    public boolean needRemote;
    public long msgid;
    public long versionId;
    public long cursor;
    public List<ChatMessage> messages;
}
