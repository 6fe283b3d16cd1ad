/*
 * Holds the settings for one stream session as a plain serializable bean: video size, fps, bitrate
 * and profile, audio options, chase rates and delay bounds, host and URL strings, and a block of
 * integer and boolean feature flags. Each getter and setter reads or assigns its field directly,
 * with no validation, range check or side effect. Whatever a caller stores is therefore exactly
 * what any later reader sees.
 */
package com.quavatro.meelivevideo;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class StreamParser implements Serializable{
	/**
	 * Being static, it is not part of the serialized state.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Fixed at -1. Changing it makes previously serialized instances fail to deserialize with
	 * InvalidClassException, while adding or removing fields alone keeps them readable.
	 */
	private static final long serialVersionUID = -1L;
 
	private int width;
	private int height;
	private boolean optimize;
	/**
	 * Starts at 15, unlike width, height, bitrate and profile, which stay 0 until set.
	 */
	private int fps = 15;
	private int profile;
	private int bitrate;
	private int debug;
	private int linkPath;
    private int aacBitrate;
	private int softAACLev;
    private float alScale;
	private float slowChaseRate;
	private float fastChaseRate;
	private int  minDelayForChase;
	private int  maxDelayForChase;
	private String pushHost;		//push host
	private String domain;
	private boolean enableSpeechEngine;
	private boolean enableDRC;
	private int enableCaptuneFaceSelf;
	private int enableBFrame;
	private int enableFullSelfBeauty;
	private int enableHardWareDecoder;

	private boolean enableSelfSticker;
	private boolean fastPull;
	private String mixBackgroundImgId;
	private String forwardUrl;  /* 倒流地址*/
	private String backUrl;		/* 回流地址*/

	/* 回流slot字段，没有默认值*/
	private int slot;
	
  //begin:krns 相关
   /* 	关		0
   	流畅基础	1
   	丢包优先	2
   	抗丢包	3
   	内容平滑  4   
   	强弱网等 FEC  5
   */
   private int krnsFecLevel = 0; 
   /* 语音检测 1使用； 0 不用*/
   private int ikVAD = 0;			
   /* 1 使用语音编码引擎； 0 使用AAC*/
   private int useOpus = 0;     
   /* 默认使用H264编码，1 则使用H265*/
   private boolean useH265 = false;		
   /*1 使用IQA参数，默认不使用*/ 
   private boolean useIQA = false;
   /* 合唱功能,1使用合唱功能，默认不使用*/
   private int krnsChorus = 0;
   /* ikit色彩增效，默认关闭 */
   private int disableFaceSei = 1;
   /* krns是否打开debug日志，debug = 0,关闭debug日志，debug = 1,打开debug日志 */
   private int krnsDebug = 0;
   /* ikit 是否解264流 1：解264  2:  解264 win*/
   private int pullHevc = 0;
   /* enableClsSecondOpen为true 开启 第二路 */
   private boolean enableClsSecondOpen = true;
   /**
    * Defaults to false and is read and written only through getIkFour and setIkFour.
    */
   private boolean ikFour = false;
   /* 控制ikit是否向播放器解码输出 */
   private int ikPlayerAOut = 0;
   /* 1 使用旧的码率控制方案， 0使用新的码率控制方案, 默认使用新码率控制方案*/
   private int ikOldBWE = 0;
   /* 1 使用图片上传检测功能, 0 不使用图片上传检测功能 */
   private int ikUploadImgDetect = 0;
   /**
    * Defaults to 0 and is read and written only through getIkNewProcess and setIkNewProcess.
    */
   private int ikNewProcess = 0;
   //end
   
   private int nqMin = 0; /* 质量评价指标 */
   private int nqFre = 0; /* 质量评价频率 */
   private int nqTime = 0; /* 质量评价时长 */
   private int nqSpe = 0;  /* 质量评价抽样频率 */
   
	

	/**
	 * The four nq fields all start at 0 and are stored as given; nothing here ties the frequency,
	 * duration and sampling values to each other.
	 */
	public int getNqMin() {
	   return nqMin;
	}
	
	public void setNqMin(int nqMin) {
	   this.nqMin = nqMin;
	}

	public int getNqFre() {
	   return nqFre;
	}

	public void setNqFre(int nqFre) {
	   this.nqFre = nqFre;
	}

	public int getNqTime() {
	   return nqTime;
	}

	public void setNqTime(int nqTime) {
	   this.nqTime = nqTime;
	}

	public int getNqSpe() {
	   return nqSpe;
	}

	public void setNqSpe(int nqSpe) {
	   this.nqSpe = nqSpe;
	}

	
	public boolean getOptimize(){return optimize;}
	public void  setOptimize(boolean val){this.optimize = val;}

	
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getFps() {
		return fps;
	}
	public void setFps(int fps) {
		this.fps = fps;
	}
	public int getProfile() {
		return profile;
	}
	public void setProfile(int profile) {
		this.profile = profile;
	}
	public int getBitrate() {
		return bitrate;
	}
	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}
	public int getDebug() {
		return debug;
	}
	public void setDebug(int debug) {
		this.debug = debug;
	}
    public int getLinkPath() {
		return linkPath;
	}
	public void setLinkPath(int linkpath) {
		this.linkPath = linkpath;
	}
    /**
     * forwardUrl and backUrl are independent strings that stay null until set.
     */
    public String getForwardUrl() {
        return forwardUrl;
    }
    public void setForwardUrl(String forwardUrl) {
        this.forwardUrl = forwardUrl;
    }
    
    public String getBackUrl() {
        return backUrl;
    }
    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }
    
	public int getAacBitrate() {
		return aacBitrate;
	}
	/**
	 * The value is stored without scaling, so its unit is whatever the caller passes.
	 */
	public void setAacBitrate(int aacbitrate) {
		this.aacBitrate= aacbitrate;
	}
	public int getSoftAACLev() {
		return softAACLev;
	}
	public void setSoftAACLev(int softAACLev) {
		this.softAACLev= softAACLev;
	}
    public float getAlScale(){
        return alScale;
    }
    public void setAlScale(float alScale){
        this.alScale = alScale;
    }
	public float getSlowChaseRate(){
		return slowChaseRate;
	}
	public void setSlowChaseRate(float slowChaseRate){
		this.slowChaseRate= slowChaseRate ;
	}
	public float getFastChaseRate(){
		return fastChaseRate;
	}
	public void setFastChaseRate(float fastChaseRate){
		this.fastChaseRate= fastChaseRate ;
	}
	public int getMinDelayForChase(){
		return minDelayForChase;
	}
	/**
	 * Nothing keeps minDelayForChase at or below maxDelayForChase; each setter writes only its own
	 * field.
	 */
	public void setMinDelayForChase(int minDelayForChase){
		this.minDelayForChase= minDelayForChase ;
	}
	public int getMaxDelayForChase(){
		return maxDelayForChase;
	}
	public void setMaxDelayForChase(int maxDelayForChase){
		this.maxDelayForChase= maxDelayForChase ;
	}
	public boolean isEnableSpeechEngine() {
		return enableSpeechEngine;
	}
	public void setEnableSpeechEngine(boolean enableSpeechEngine) {
		this.enableSpeechEngine = enableSpeechEngine;
	}
	public boolean isEnableDRC() {
		return enableDRC;
	}
	public void setEnableDRC(boolean enableDRC) {
		this.enableDRC = enableDRC;
	}
	public int getEnableCaptuneFaceSelf() {
		return enableCaptuneFaceSelf;
	}
	public void setEnableCaptuneFaceSelf(int enableCaptuneFaceSelf) {
		this.enableCaptuneFaceSelf= enableCaptuneFaceSelf;
	}
	public int getEnableFullSelfBeauty() {	
		return enableFullSelfBeauty;
	}
	public void setEnableFullSelfBeauty(int enableFullSelfBeauty) {
		this.enableFullSelfBeauty= enableFullSelfBeauty;
	}
	
    public boolean getEnableSelfSticker() {
        return enableSelfSticker;
    }
    public void setEnableSelfSticker(boolean enableSelfSticker) {
        this.enableSelfSticker= enableSelfSticker;
    }
    public boolean getFastPull() {
        return fastPull;
    }
    public void setFastPull(boolean fastPull) {
        this.fastPull= fastPull;
    }
	public int getEnableBFrame() {	
		return enableBFrame;
	}
	public void setEnableBFrame(int enableBFrame) {
		this.enableBFrame= enableBFrame;
	}
	public int getEnableHardWareDecoder() {	
		return enableHardWareDecoder;
	}
	public void setEnableHardWareDecoder(int enableHardWareDecoder) {
		this.enableHardWareDecoder= enableHardWareDecoder;
	}
	
	public String getMixBackgroundImgId() {	
		return mixBackgroundImgId;
	}
	public void setMixBackgroundImgId(String mixBackgroundImgId) {
		this.mixBackgroundImgId = mixBackgroundImgId;
	}
	/**
	 * Java initializes slot to 0, so getSlot returns 0 both before any setSlot call and after
	 * setSlot(0).
	 */
	public int getSlot() {
		return slot;
	}
	
	public void setSlot(int slot){
		this.slot = slot;
	}
	
	
	//begin:krns相关
	public int getKrnsFecLevel(){
		return krnsFecLevel;
	}
	/**
	 * Stores any int. The field comment lists levels 0 to 5, but a value such as 7 is kept as is
	 * and returned by getKrnsFecLevel.
	 */
	public void setKrnsFecLevel(int krnsFecLevel){
		this.krnsFecLevel = krnsFecLevel;
	}
	public int getIkVAD(){
		return ikVAD;
	}
	public void setIkVAD(int ikVAD){
		this.ikVAD = ikVAD;
	}
	/**
	 * The default 0 means AAC per the field comment, and 1 selects the speech codec engine.
	 */
	public int getUseOpus(){
		return useOpus;
	}
	public void setUseOpus(int useOpus){
		this.useOpus = useOpus;
	}
	/**
	 * False by default, meaning H264 per the field comment; true selects H265.
	 */
	public boolean getUseH265(){
		return useH265;
	}
	public void setUseH265(boolean useH265){
		this.useH265 = useH265;
	}
	public boolean isUseIQA(){
		return useIQA;
	}
	public void setUseIQA(boolean useIQA){
		this.useIQA = useIQA;
	}
	
	public int getKrnsChorus(){
		return krnsChorus;
	}
	public void setKrnsChorus(int krnsChorus){
		this.krnsChorus = krnsChorus;
	}
	/**
	 * Starts at 1, which the field comment gives as the default off state of the ikit colour
	 * enhancement.
	 */
	public int getDisableFaceSei(){
		return disableFaceSei;
	}
	public void setDisableFaceSei(int disableFaceSei){
		this.disableFaceSei = disableFaceSei;
	}
	
	/**
	 * krnsDebug is separate from debug: setKrnsDebug changes only this field, and setDebug changes
	 * only the other.
	 */
	public int getKrnsDebug() {
		return krnsDebug;
	}
	public void setKrnsDebug(int debug){
		this.krnsDebug = debug;
	}
	public int getPullHevc(){
		return pullHevc;
	}
	public void setPullHevc(int pullHevc){
		this.pullHevc = pullHevc;
	}
	/**
	 * Starts as true, so the second path stays on unless setEnableClsSecondOpen(false) is called.
	 */
	public boolean getEnableClsSecondOpen() {
		return enableClsSecondOpen;
	}
	public void setEnableClsSecondOpen(boolean enableClsSecondOpen) {
		this.enableClsSecondOpen = enableClsSecondOpen;
	}
	public boolean getIkFour(){
		return this.ikFour;
	}
	public void setIkFour(boolean ikFour){
		this.ikFour = ikFour;
	}

	/**
	 * pushHost and domain start as null, and no getter substitutes a default.
	 */
	public String getPushHost() {
		return pushHost;
	}

	public void setPushHost(String pushHost) {
		this.pushHost = pushHost;
	}
	public String getDomain(){
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
	
	public int getIkPlayerAOut(){
		return ikPlayerAOut;	
	}
	public void setIkPlayerAOut(int ikPlayerAOut){
		this.ikPlayerAOut = ikPlayerAOut;
	}
	
	public int getIkNewProcess() {
		return ikNewProcess;
	}
	
	public void setIkNewProcess(int ikNewProcess) {
		this.ikNewProcess = ikNewProcess;
	}
			
	public void setIkOldBWE(int ikOldBWE){
		this.ikOldBWE = ikOldBWE;
	}
	
	/**
	 * The default 0 selects the new rate control scheme per the field comment, and 1 selects the
	 * old one.
	 */
	public int getIkOldBWE(){
		return this.ikOldBWE;
	}
	
	/**
	 * The lower-case ik in setikUploadImgDetect and getikUploadImgDetect differs from the other ik
	 * accessors, so callers must use this exact spelling.
	 */
	public void setikUploadImgDetect(int ikUploadImgDetect){
		this.ikUploadImgDetect = ikUploadImgDetect;
	}
	
	public int getikUploadImgDetect(){
		return this.ikUploadImgDetect;
	}
	//end	
 
 

}
