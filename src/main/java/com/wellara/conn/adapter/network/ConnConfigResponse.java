package com.wellara.conn.adapter.network;

import java.util.List;

/**
 * The long-connection config (service key LONG_CONNECTION_CONFIG). Timeouts are in seconds.
 */
public class ConnConfigResponse {
    /** "host:port" */
    public List<String> single_ips;
    public String[] single_backup_uri;
    public int connect_timeout;
    public int handshake_timeout;
    public int login_timeout;
    public int heartbeat_interval;
    public int subscribe_timeout;
    public int backup_connect_timeout;
    public int backup_read_timeout;
    /** the server's RSA public key, Base64 X.509, for the handshake */
    public String rsa_public_key;
}
