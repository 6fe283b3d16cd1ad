/*
 * Holds the settings that decide which network checks a diagnosis runs and with what limits. The
 * int fields default to 0 and every list starts empty, so an unset config turns the CPU check off
 * and gives ping zero repetitions, which makes the diagnoser skip ping.
 */
package com.quavatro.ingkee.network.diagnose.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable so a whole config can be passed or stored with Java serialization; its HttpList
 * entries must be Serializable too for the lists holding them to serialize.
 */
public class NetworkDiagnoseConfig implements Serializable {
    /**
     * 是否开启CPU主频测试(0:否，1:是)
     */
    public int cpu_freq;
    /**
     * 网卡监测间隔
     */
    public int nic_speed_interval;
    /**
     * ping 的次数
     */
    public int ping_times;
    /**
     * ping 的间隔
     */
    public int ping_interval;
    /**
     * ping list,要检测的域名
     */
    public List<String> ping_list = new ArrayList<>();

    /**
     * TraceRoute list
     */
    public List<String> trace_route_list = new ArrayList<>();

    /**
     * DOWNLOAD list
     */
    public List<HttpList> http_download_list = new ArrayList<>();

    public List<HttpList> http_upload_list = new ArrayList<>();

    /**
     * iPerf list
     */
    public List<String> iperf_list = new ArrayList<>();


    /**
     * One HTTP transfer target; for download entries, the diagnoser passes the url and the three
     * limits unchanged, in this order, to the inspector's download call.
     */
    public static class HttpList implements Serializable {
        /**
         * http的地址
         */
        public String url;
        /**
         * 限速
         */
        public int max_speed;
        /**
         * 文件大小
         */
        public int max_data_size;
        /**
         * 查询的最大时间
         */
        public int max_duration;

        @Override
        public String toString() {
            return "HttpList{" +
                    "url='" + url + '\'' +
                    ", max_speed=" + max_speed +
                    ", max_data_size=" + max_data_size +
                    ", max_duration=" + max_duration +
                    '}';
        }
    }

    /**
     * The lists print through their own toString, so HttpList entries appear through the override
     * above.
     */
    @Override
    public String toString() {
        return "NetworkDiagnoseConfig{" +
                "cpu_freq=" + cpu_freq +
                ", nic_speed_interval=" + nic_speed_interval +
                ", ping_times=" + ping_times +
                ", ping_interval=" + ping_interval +
                ", ping_list=" + ping_list +
                ", trace_route_list=" + trace_route_list +
                ", http_download_list=" + http_download_list +
                ", http_upload_list=" + http_upload_list +
                ", iperf_list=" + iperf_list +
                '}';
    }
}
