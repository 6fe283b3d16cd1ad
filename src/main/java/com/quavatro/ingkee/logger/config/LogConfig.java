package com.quavatro.ingkee.logger.config;

/**
 * IkLogger 的配置，空的字符串项使用 IkLogger 的默认值。
 */
public class LogConfig {
    public String tag;
    /** 日志目录，默认 files/log。 */
    public String logDir;
    /** xlog 缓存目录，默认 files/recorder_log。 */
    public String recorderDir;
    public String namePrefix;
    /** xlog 级别：0 verbose … 4 error。 */
    public int logLevel;
    public boolean consoleLogOpen;
    /** xlog 加密公钥，空则不加密。 */
    public String publicKey = "";
    /** logDir 超过该字节数时从最旧的文件删起。 */
    public long maxLogSize = 100L * 1024 * 1024;
    /** tag 后附上调用者类名。 */
    public boolean showCallerInfo;
}
