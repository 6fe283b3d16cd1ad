/*
 * Holds a device and client profile as string fields and serialises it in three forms: a query
 * string, a plain Map and an HttpParams. Each form has a variant that sends imsi and imei as-is
 * and a "New" variant that replaces them with msid and meid, the reversed and hex-encoded values.
 * The fields are protected and only read here, so a subclass or same-package code has to fill them
 * before any serialiser is called. uid and sid share one volatile two-element array, which each
 * serialiser reads once into a local. Only the query-string builders URL-encode values, and only
 * for ua, mtid, mtxid, smid and logid, through paramEncoder.
 */
package com.quavatro.ingkee.atom;

import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.atom.utils.AtomMd5Utils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AtomModel {
    private static final String TAG = "AtomModel";
    /**
     * Every field starts as "" rather than null, so serialisers emit "key=" and
     * reverse/toHexString return "" for any value never set.
     */
    protected String aid = "";
    protected String ua = "";
    protected String imsi = "";
    protected String imei = "";
    protected String icc = "";
    protected String osversion = "";
    protected String dev_name = "";
    protected String conn = "";
    protected String mtid = "";
    protected String mtxid = "";
    protected String lc = "";
    protected String cv = "";
    protected String cc = "";
    protected String devi = "";
    protected String vv = "";
    protected String smid = "";
    protected String logid = "";
    protected String ndid = "";
    protected String cpu = "";
    protected String ram = "";
    protected String source_info = "";
    protected String proto = "";
    protected String oaid = "";
    /**
     * uid is at index 0 and sid at index 1; both elements start null and are only read in this
     * class, so until something stores into them the query strings carry the text "null" and the
     * maps hold null values.
     */
    protected volatile String[] uid_sid = new String[2];

    public String getAid() {
        return aid;
    }

    public String getUa() {
        return ua;
    }

    public String getImsi() {
        return imsi;
    }

    public String getImei() {
        return imei;
    }

    public String getIcc() {
        return icc;
    }

    public String getOsversion() {
        return osversion;
    }

    public String getDev_name() {
        return dev_name;
    }

    public String getConn() {
        return conn;
    }

    public String getMtid() {
        return mtid;
    }

    public String getMtxid() {
        return mtxid;
    }

    public String getLc() {
        return lc;
    }

    public String getCv() {
        return cv;
    }

    public String getCc() {
        return cc;
    }

    /**
     * Returns null until index 0 of uid_sid has been set.
     */
    public String getUid() {
        return uid_sid[0];
    }

    public String getSid() {
        return uid_sid[1];
    }

    public String getDevi() {
        return devi;
    }

    public String getVv() {
        return vv;
    }

    public String getSmid() {
        return smid;
    }

    public String getLogid() {
        return logid;
    }

    public String getCpu() {
        return cpu;
    }

    public String getRam() {
        return ram;
    }

    public String getNdid() {
        return ndid;
    }

    public String getSource_info() {
        return source_info;
    }

    public String getProto() {
        return proto;
    }

    public String getOaid() {
        return oaid;
    }

    @Override
    public String toString() {
        StringBuffer sbuf = new StringBuffer();
        // Reads the volatile reference once so that uid and sid below come from one array even if
        // another thread replaces the field while the string is built.
        String[] uid_sid = this.uid_sid;
        // Keys come in a fixed order, joined by '&' with no trailing separator; only ua, mtid,
        // mtxid, smid and logid pass through paramEncoder, so the other values must not contain
        // '&' or '=' for the pairs to parse apart.
        return sbuf.append("lc=").append(lc).append("&")
                .append("cv=").append(cv).append("&")
                .append("cc=").append(cc).append("&")
                .append("ua=").append(paramEncoder(ua)).append("&")
                .append("uid=").append(uid_sid[0]).append("&")
                .append("sid=").append(uid_sid[1]).append("&")
                .append("devi=").append(devi).append("&")
                .append("imsi=").append(imsi).append("&")
                .append("imei=").append(imei).append("&")
                .append("icc=").append(icc).append("&")
                .append("conn=").append(conn).append("&")
                .append("vv=").append(vv).append("&")
                .append("aid=").append(aid).append("&")
                .append("osversion=").append(osversion).append("&")
                .append("mtid=").append(paramEncoder(mtid)).append("&")
                .append("mtxid=").append(paramEncoder(mtxid)).append("&")
                .append("proto=").append(proto).append("&")
                .append("smid=").append(paramEncoder(smid)).append("&")
                .append("logid=").append(paramEncoder(logid)).append("&")
                .append("cpu=").append(cpu).append("&")
                .append("ram=").append(ram).append("&")
                .append("ndid=").append(ndid).append("&")
                .append("source_info=").append(source_info).append("&")
                .append("dev_name=").append(dev_name).append("&")
                .append("oaid=").append(oaid)
                .toString();
    }

    /**
     * Like toString(), but imsi and imei are sent reversed and hex-encoded as msid and meid.
     */
    public String toNewString() {
        // Same keys and order as toString except that imsi and imei become msid and meid; for
        // example imsi "123" is reversed to "321", whose bytes 0x33 0x32 0x31 give msid=333231,
        // and an empty imsi gives "msid=" with nothing after it.
        StringBuffer sbuf = new StringBuffer();
        String[] uid_sid = this.uid_sid;
        return sbuf.append("lc=").append(lc).append("&")
                .append("cv=").append(cv).append("&")
                .append("cc=").append(cc).append("&")
                .append("ua=").append(paramEncoder(ua)).append("&")
                .append("uid=").append(uid_sid[0]).append("&")
                .append("sid=").append(uid_sid[1]).append("&")
                .append("devi=").append(devi).append("&")
                .append("msid=").append(toHexString(reverse(imsi))).append("&")
                .append("meid=").append(toHexString(reverse(imei))).append("&")
                .append("icc=").append(icc).append("&")
                .append("conn=").append(conn).append("&")
                .append("vv=").append(vv).append("&")
                .append("aid=").append(aid).append("&")
                .append("osversion=").append(osversion).append("&")
                .append("mtid=").append(paramEncoder(mtid)).append("&")
                .append("mtxid=").append(paramEncoder(mtxid)).append("&")
                .append("proto=").append(proto).append("&")
                .append("smid=").append(paramEncoder(smid)).append("&")
                .append("logid=").append(paramEncoder(logid)).append("&")
                .append("cpu=").append(cpu).append("&")
                .append("ram=").append(ram).append("&")
                .append("ndid=").append(ndid).append("&")
                .append("source_info=").append(source_info).append("&")
                .append("dev_name=").append(dev_name).append("&")
                .append("oaid=").append(oaid)
                .toString();
    }

    public Map toMap() {
        // Unlike toString, values are stored raw without URL encoding; a new HashMap is built on
        // each call, so a caller can change it without touching this model.
        Map map = new HashMap();
        String[] uid_sid = this.uid_sid;
        map.put("lc", lc);
        map.put("cv", cv);
        map.put("cc", cc);
        map.put("ua", ua);
        map.put("uid", uid_sid[0]);
        map.put("sid", uid_sid[1]);
        map.put("devi", devi);
        map.put("imsi", imsi);
        map.put("imei", imei);
        map.put("icc", icc);
        map.put("conn", conn);
        map.put("vv", vv);
        map.put("aid", aid);
        map.put("osversion", osversion);
        map.put("proto", proto);
        map.put("smid", smid);
        map.put("mtid", mtid);
        map.put("mtxid", mtxid);
        map.put("logid", logid);
        map.put("cpu", cpu);
        map.put("ram", ram);
        map.put("ndid", ndid);
        map.put("source_info", source_info);

        map.put("dev_name", dev_name);
        map.put("oaid", oaid);
        return map;
    }

    /**
     * Like toMap(), but imsi and imei are sent reversed and hex-encoded as msid and meid.
     */
    public Map toNewMap() {
        Map map = new HashMap();
        String[] uid_sid = this.uid_sid;
        map.put("lc", lc);
        map.put("cv", cv);
        map.put("cc", cc);
        map.put("ua", ua);
        map.put("uid", uid_sid[0]);
        map.put("sid", uid_sid[1]);
        map.put("devi", devi);
        // Reverse first, then hex-encode, matching toNewString, so reading the value back means
        // hex-decoding and then reversing.
        map.put("msid", toHexString(reverse(imsi)));
        map.put("meid", toHexString(reverse(imei)));
        map.put("icc", icc);
        map.put("conn", conn);
        map.put("vv", vv);
        map.put("aid", aid);
        map.put("osversion", osversion);
        map.put("proto", proto);
        map.put("smid", smid);
        map.put("mtid", mtid);
        map.put("mtxid", mtxid);
        map.put("logid", logid);
        map.put("cpu", cpu);
        map.put("ram", ram);
        map.put("ndid", ndid);
        map.put("source_info", source_info);
        map.put("dev_name", dev_name);
        map.put("oaid", oaid);
        return map;
    }

    public HttpParams toHttpParams() {
        // Same keys and raw values as toMap, collected into a fresh HttpParams on each call.
        HttpParams map = new HttpParams();
        String[] uid_sid = this.uid_sid;
        map.put("lc", lc);
        map.put("cv", cv);
        map.put("cc", cc);
        map.put("ua", ua);
        map.put("uid", uid_sid[0]);
        map.put("sid", uid_sid[1]);
        map.put("devi", devi);
        map.put("imsi", imsi);
        map.put("imei", imei);
        map.put("icc", icc);
        map.put("conn", conn);
        map.put("vv", vv);
        map.put("aid", aid);
        map.put("osversion", osversion);
        map.put("proto", proto);
        map.put("smid", smid);
        map.put("mtid", mtid);
        map.put("mtxid", mtxid);
        map.put("logid", logid);
        map.put("cpu", cpu);
        map.put("ram", ram);
        map.put("ndid", ndid);
        map.put("source_info", source_info);

        map.put("dev_name", dev_name);
        map.put("oaid", oaid);

        return map;
    }

    /**
     * Like toHttpParams(), but imsi and imei are sent reversed and hex-encoded as msid and meid.
     */
    public HttpParams toNewHttpParams() {
        HttpParams map = new HttpParams();
        String[] uid_sid = this.uid_sid;
        map.put("lc", lc);
        map.put("cv", cv);
        map.put("cc", cc);
        map.put("ua", ua);
        map.put("uid", uid_sid[0]);
        map.put("sid", uid_sid[1]);
        map.put("devi", devi);
        // msid and meid are derived exactly as in toNewMap and toNewString, so all three "New"
        // serialisers agree on these two values.
        map.put("msid", toHexString(reverse(imsi)));
        map.put("meid", toHexString(reverse(imei)));
        map.put("icc", icc);
        map.put("conn", conn);
        map.put("vv", vv);
        map.put("aid", aid);
        map.put("osversion", osversion);
        map.put("proto", proto);
        map.put("smid", smid);
        map.put("mtid", mtid);
        map.put("mtxid", mtxid);
        map.put("logid", logid);
        map.put("cpu", cpu);
        map.put("ram", ram);
        map.put("ndid", ndid);
        map.put("source_info", source_info);

        map.put("dev_name", dev_name);
        map.put("oaid", oaid);

        return map;
    }

    /**
     * URL-encodes in UTF-8 with form encoding, so "a b/c" becomes "a+b%2Fc"; if encoding throws,
     * the error is logged and the unencoded value is returned so that the query string is still
     * built.
     */
    private String paramEncoder(String param) {
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "paramEncoder Error: " + param);
        }
        return param;
    }

    /**
     * Hex-encodes the bytes of the string; empty input gives "".
     */
    private String toHexString(final String text) {
        // TextUtils.isEmpty treats null and "" alike, so a null imsi or imei also yields ""
        // instead of a NullPointerException.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // getBytes uses the platform default charset, and each byte becomes two lowercase hex
        // digits, so the output has twice as many characters as bytes and contains only 0-9 and
        // a-f, needing no URL encoding in the query string.
        return AtomMd5Utils.bytesToHexString(text.getBytes());
    }

    /**
     * Reverses the string; empty input gives "".
     */
    private String reverse(final String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // StringBuffer.reverse works on UTF-16 code units but keeps surrogate pairs in order, so a
        // digit string such as "4600" becomes "0064".
        return new StringBuffer(text).reverse().toString();
    }
}
