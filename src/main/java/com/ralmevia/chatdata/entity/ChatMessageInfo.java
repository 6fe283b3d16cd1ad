package com.ralmevia.chatdata.entity;

/**
 * The comparators read msgid, seq_id and version_id through this interface, so only these values
 * decide message order.
 */
public interface ChatMessageInfo {

    Long getId();

    void setId(Long id);

    String getContent();

    void setContent(String content);

    int getStatus();

    void setStatus(int status);

    int getType();

    void setType(int type);

    int getHas_read();

    void setHas_read(int has_read);

    boolean getIs_sender();

    long getSeq_id();

    int getDelete_flag();

    int getPeer_id();

    void setPeer_id(int peer_id);

    long getVersion_id();

    long getSort_Key();

    String getMsg_error();

    void setMsg_error(String msg_error);

    long getMsgid();

    long getCreate_time();
}
