/*
 * Holds one chat message as a mutable object: the constructors fill the common fields (local id,
 * message id, sequence id, text, sender, time, status, error), and each payload kind sits in its
 * own nullable field wrapped in a small nested holder class. A setter fills one payload slot, and
 * the matching getter unwraps the holder, giving null (or 0 for the voice unread flag) when the
 * slot was never set. Several methods first ask PatchProxy with the shared static
 * changeQuickRedirect and return the proxy's result instead of their own body when it is
 * supported.
 */
package com.seldato.chatlive.chat.chatroom.entity;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.quavatro.ingkee.business.user.account.model.entity.UserResultModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.Date;

/****
 *
 *
 * 聊天消息
 * */

public class UiMessageEntity implements ChatMessage2, MessageContent, MessageContent.AskGiftMessage, MessageContent.VoiceCallMessage,
        MessageContent.AskGuardMessage,MessageContent.BusinessCardMessage,MessageContent.CallCardMessage,MessageContent.CallCardHintMessage, MessageContent.CloseMessage ,MessageContent.ConfessionMessage, MessageContent.ContactMessage,
        MessageContent.ContactWayMessage, MessageContent.FateMessage, MessageContent.FireImageMessage, MessageContent.GifImageMessage, MessageContent.GiftMessage, MessageContent.GiftRemindMessage, MessageContent.ImageMessage,
        MessageContent.InputMessage, MessageContent.LabelMessage,MessageContent.LocationMapMessage,MessageContent.PrivatePhotoMessage,MessageContent.ProfileCardMessage,MessageContent.EmptyMessage,MessageContent.SystemMsgMessage,
        MessageContent.TrueWordsMessage,MessageContent.UserInfoMessage,MessageContent.VoiceMessage,ProguardKeep{

    /**
     * Shared by every instance and passed to PatchProxy.proxy in the routed methods below; this
     * class never assigns it, so it stays null unless set from elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Plain int tag that is read and written only through getType and setType; nothing in this
     * class branches on it.
     */
    private int type;
    /**
     * Exposed twice, boxed by getLocalIdId and as a primitive by getLocalId; setLocalId can
     * overwrite the value given to the constructor.
     */
    private  long localId;
    private String uiId;//MessageId
    private String uiText;//text
    private Date uiCreatedAt;//创建时间
    private ChatUser uiUser;//发送信息的user
    /**
     * The only payload isEquals looks at besides the text, so changing how images are stored
     * affects message matching.
     */
    private Image uiImage; // 图片消息
    private GifImage gifImage;//gif图片
    private Voice uiVoice; // 语音消息
    private Gift uiGift;//礼物
    private AskGift askGift;//对方免费礼物
    private Close closeContent;
    private AskGuard askGuard;//对方的守护
    private Label label;//留言板
    private GiftRemind uiGiftRemind; // 礼物提醒消息
    private BusinessCard uiBusinessCard; // 业务卡片消息
    private VoiceCall voiceCall;
    private SystemMsg systemMsg; // 系统消息
    private UserCard userCard; // 用户卡片
    private UiTip mUiTip; // Tip
    /**
     * The four-argument constructor fills this with System.currentTimeMillis(), while the others
     * take it as an argument; getSeqId and getMsgUiSeqId both return it.
     */
    private long uiSeqId; // sequence id
    /**
     * No setter exists, so only a constructor sets it; isEquals refuses a match when the other
     * message holds 4 here.
     */
    private int uiStatus ;
    private String errorMsg ; // 失败的消息
    private int errorCode;//错误码
    /**
     * Returned by getIMChatContent and set by setChatContent; null until then.
     */
    private IMChatContent chatContent;
    private PushRemind uiPushRemind;
    private CallCard mCallCard;
    private TrueWorld mTrueWorld;
    private ContactGift contactGift;
    private ContactWay contactWay;
    /**
     * Unlike the other payloads it is a bare string with no holder class.
     */
    private String inputStr;
    private RewardInfo reward;//打赏信息
    private PrivatePhoto privatePhoto;//私照
    private String send_user_id;
    private String receive_user_id;
    /**
     * Returned by getMsgExtendType; its default is 0, the same as the interface default, so the
     * answer only differs after setMsgExtendType.
     */
    private int msg_extend_type;
    private LocationMap locationMap;//地图
    /**
     * Read state as an int: 1 makes isHasRead true, -1 makes isNoneRead true, and any other value,
     * including the default 0, makes both false.
     */
    private int hasRead;
    /**
     * Boxed, so it stays null until setAttachment is called, which is distinct from false.
     */
    private Boolean attachment;
    /**
     * A slot separate from mCallCard: setCallCardHint and getCallCardHintContent use this one,
     * setCallCard and getCallCardContent the other.
     */
    private CallCardContent callCardContent;
    private FireImageContent fireImageContent;//阅后即焚
    private ConfessionContent confessionContent;//表白
    private ProfileContent profileCardContent;//个人信息
    private FateContent fateContent;//命格

    //是否屏蔽扩展消息
    public boolean force_dissmiss_extend_msg;

    /**
     * Shortcut for a fresh message: the sequence id is the current time in milliseconds, the
     * creation time is now, the status is 0, the error message is null, and through the next
     * constructor the error code is 0. For example, a message built at 1,000,000 ms gets uiSeqId
     * 1000000.
     */
    public UiMessageEntity(long localId, String uiId, ChatUser uiUser,String uiText){
        this(localId, uiId, System.currentTimeMillis(), uiUser, uiText, new Date(),0,null);

    }

    /**
     * Delegates with error code 0, so every common field except the error code comes from the
     * caller.
     */
    public UiMessageEntity(long localId, String uiId, long uiSeqId, ChatUser uiUser,String uiText, Date uiCreatedAt,
                           int uiStatus, String errorMsg){
        this(localId, uiId, uiSeqId, uiUser, uiText, uiCreatedAt, uiStatus, errorMsg,0);
    }

    /**
     * Stores the given Date object itself rather than a copy, and leaves every payload slot, the
     * read state and the extend type at their defaults.
     */
    public UiMessageEntity(long localId, String uiId, long uiSeqId, ChatUser uiUser, String uiText, Date uiCreatedAt,
                           int uiStatus, String errorMsg, int errorCode){

        this.localId = localId;
        this.uiId = uiId; // MessageId
        this.uiSeqId = uiSeqId;
        this.uiText = uiText;
        this.uiUser = uiUser;// ChatUser
        this.uiCreatedAt = uiCreatedAt;
        this.uiStatus = uiStatus;
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public long getSeqId() {
        return uiSeqId;
    }

    /**
     * Re-initialises id, sender, text and time in place and returns this so calls can chain; local
     * id, sequence id, status and payloads keep their values.
     */
    public UiMessageEntity initUIMessage(String uiId, ChatUser uiUser, String uiText, Date uiCreatedAt){
        this.uiId = uiId;
        this.uiText = uiText;
        this.uiUser = uiUser;
        this.uiCreatedAt = uiCreatedAt;
        return this;
    }

    /**
     * Same as the overload above, but the creation time is stamped with new Date(). Before that it
     * asks PatchProxy, and a supported result is returned in place of this body.
     */
    public UiMessageEntity initUIMessage(String uiId, ChatUser uiUser,String uiText){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uiId, uiUser, uiText}, this, changeQuickRedirect, false,
                10145, new Class[]{String.class, ChatUser.class, String.class}, UiMessageEntity.class);
        if (result.isSupported) {
            return (UiMessageEntity) result.result;
        }
        this.uiId = uiId;
        this.uiText = uiText;
        this.uiUser = uiUser;
        this.uiCreatedAt = new Date();
        return this;
    }

    /**
     * Boxed form of localId that satisfies the interface; a supported PatchProxy result
     * short-circuits it, which getLocalId does not do.
     */
    public Long getLocalIdId(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10146, new Class[0],
                Long.class);
        if (result.isSupported) {
            return (Long) result.result;
        }
        return localId;
    }

    /**
     * Returns the holder itself; getUserInfoContent unwraps the same slot to its UserResultModel.
     */
    public UserCard getUserModel(){
        return userCard;
    }

    @Override
    public String getMsgUiId() {
        return uiId;
    }

    @Override
    public String getMsgUiText() {
        return uiText;
    }

    @Override
    public String getMsgUiErrorMsg() {
        return errorMsg;
    }

    /**
     * Null when no UiTip is set; the tip's bindSeqId is not compared with this message's uiSeqId
     * here.
     */
    @Override
    public String getTipsMsg() {
        return mUiTip==null?null:mUiTip.uiTip;
    }

    /**
     * Returns a clone, so a caller that changes the Date does not change this message's time; null
     * stays null. The constructors and setUiCreatedAt store the caller's Date directly, so the
     * copy is made only on the way out.
     */
    @Override
    public Date getMsgUiCreatedAt() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10147, new Class[0],
                Date.class);
        if (result.isSupported) {
            return (Date) result.result;
        }
        return uiCreatedAt == null ? null : (Date)this.uiCreatedAt.clone();
    }

    public ChatUser getMsgUiUser(){
        return uiUser;
    }

    /**
     * Image.content is private, so only code inside this class, such as this getter and isEquals,
     * can read it.
     */
    public String getImageContent(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10148, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return uiImage ==null?null: uiImage.content;
    }

    public long getMsgUiSeqId() {
        return uiSeqId;
    }

    @Override
    public int getMsgUiStatus() {
        return uiStatus;
    }

    /**
     * Overrides the interface default of null with whatever setChatContent stored, which is still
     * null until that call.
     */
    public IMChatContent getIMChatContent(){
        return chatContent;
    }

    public void setChatContent(IMChatContent content){
        chatContent = content;
    }
    /**
     * Pair of strings; the constructor takes portrait first and content second, so swapped
     * arguments compile silently.
     */
    public static class UiWithLink implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        public String portrait;

        public UiWithLink(String portrait,String content){
            this.portrait = portrait;
            this.content = content;
        }
    }
    public void setUiSeqId(long uiSeqId){
        this.uiSeqId = uiSeqId;
    }

    public void setUiText(String uiText){
        this.uiText = uiText;
    }

    /**
     * Keeps the Date object itself; getMsgUiCreatedAt hands out clones of it.
     */
    public void setUiCreatedAt(Date uiCreatedAt){
        this.uiCreatedAt = uiCreatedAt;
    }

    public void setImage(Image image){
        this.uiImage = image;
    }

    public void setGifImage(GifImage gifImage){
        this.gifImage = gifImage;
    }

    public void setVoice(Voice voice) {
        this.uiVoice = voice;
    }
    public void setGift(Gift gift){
        this.uiGift = gift;
    }
    public void setAskGift(AskGift g){
        this.askGift = g;
    }
    public void setClose(Close g){
        this.closeContent = g;
    }
    public void setAskGuard(AskGuard guard){
        this.askGuard = guard;
    }
    public void setLabel(Label g){
        this.label = g;
    }

  public void setUiGiftRemind(GiftRemind giftRemind) {
        this.uiGiftRemind = giftRemind;
    }

    public void setVoiceCall(VoiceCall voiceCall) {
        this.voiceCall = voiceCall;
    }

    public void setSystemMsg(SystemMsg systemMsg) {
        this.systemMsg = systemMsg;
    }

    /**
     * Fills the same userCard slot that getUserModel and getUserInfoContent read.
     */
    public void setUiUserCard(UserCard userCard) {
        this.userCard = userCard;
    }
    public void setUiPushRemind(PushRemind resultModel){
        uiPushRemind = resultModel;
    }
    public PushRemind getUiPushRemind(){
        return uiPushRemind;
    }
    public void setCallCard(CallCard callCard){
        mCallCard = callCard;
    }

    public void setTrueWorld(TrueWorld trueWorld){
        mTrueWorld = trueWorld;
    }

    public ContactGift getContactGift() {
        return contactGift;
    }

    public void setContactGift(ContactGift contactGift) {
        this.contactGift = contactGift;
    }
    public ContactWay getContactWay() {
        return contactWay;
    }

    public void setContactWay(ContactWay contactWay) {
        this.contactWay = contactWay;
    }

    public void setInputStr(String str) {
        this.inputStr = str;

    }

    /**
     * getReward returns this holder's text, so passing null here makes getReward return null.
     */
    public void setReward(RewardInfo reward){
        this.reward = reward;
    }

    @Override
    public String getVoiceContent() {
        return uiVoice ==null?null: uiVoice.content;
    }

    /**
     * 0 when no voice payload is set, otherwise the holder's unRead value.
     */
    @Override
    public int getVoiceUnRead() {
        return uiVoice ==null?0: uiVoice.unRead;
    }

    /**
     * Changes the flag on the existing Voice holder only; with no voice set the call does nothing,
     * and the value is not kept for a later setVoice.
     */
    public void setVoiceUnRead(int type){
        if (uiVoice!=null){
            uiVoice.unRead = type;
        }
    }

    public String getGiftRemindContent() {
        return uiGiftRemind ==null?null: uiGiftRemind.content;
    }

    public String getGiftContent() {
        return uiGift ==null?null: uiGift.content;
    }
    public String getBusinessCardContent() {
        return uiBusinessCard ==null?null: uiBusinessCard.content;

    }
    /**
     * Unwraps in two steps: null when no user card is set, else its UserResultModel, which may
     * itself be null.
     */
    public UserResultModel getUserInfoContent() {
        return userCard ==null?null: userCard.userResultModel;
    }

    public String getVoiceCallContent() {
        return voiceCall ==null?null: voiceCall.content;
    }

    public String getSystemMsgContent() {
        return systemMsg ==null?null: systemMsg.content;
    }
    /**
     * Reads mCallCard from setCallCard, not the hint slot read by getCallCardHintContent.
     */
    public String getCallCardContent() {
        return mCallCard ==null?null: mCallCard.callCardModel;
    }

    public String getTrueWordsContent() {
        return mTrueWorld ==null?null: mTrueWorld.trueWorldModel;
    }

    public String getContactContent(){
        return contactGift ==null?null: contactGift.contactGiftModel;
    }

    public String getContactWayContent(){
        return contactWay ==null?null: contactWay.contactWayModel;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    /**
     * Returns the raw string from setInputStr, null until it is called.
     */
    @Override
    public String getInputContent() {
        return inputStr;
    }

    public IMChatMessageLabelContent getLabelContent(){
        return label ==null?null:label.content;
    }

    public String getPrivatePhotoContent() {
        return privatePhoto ==null?null:privatePhoto.privatePhotoModel;
    }

    public IMChatMessageAskGiftContent getAskGiftContent(){
        return askGift ==null?null:askGift.ask_gift;
    }

    public IMChatMessageCloseContent getCloseContent(){
        return closeContent ==null?null: closeContent.close_content;
    }

    public IMChatMessageAskGuardContent getAskGuardContent(){
        return askGuard ==null?null:askGuard.ask_guard;
    }

    public void setPrivatePhoto(PrivatePhoto privatePhoto){
        this.privatePhoto = privatePhoto;
    }

    public String getLocationMapContent(){
        return locationMap ==null?null:locationMap.locationMapModel;
    }

    public void setLocationMap(LocationMap locationMap){
        this.locationMap = locationMap;
    }



    /**
     * Reads the callCardContent slot filled by setCallCardHint, independent of getCallCardContent.
     */
    public String getCallCardHintContent(){
        return callCardContent ==null?null: callCardContent.callCardModel;
    }

    public void setCallCardHint(CallCardContent callCardContent){
        this.callCardContent = callCardContent;
    }

    public String getReward(){
        return reward == null ? null : reward.text;
    }

    /**
     * Returns the unwrapped content string rather than the GifImage holder that setGifImage takes;
     * a supported PatchProxy result replaces it.
     */
    public String getGifImage(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10149, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return gifImage ==null?null: gifImage.content;
    }

    public void setFireImage(FireImageContent fireImage){
        this.fireImageContent = fireImage;
    }
    public void setConfession(ConfessionContent confession){
        this.confessionContent = confession;
    }
    public void setProfileCardContent(ProfileContent profileCardContent){
        this.profileCardContent = profileCardContent;
    }
    public void setFateContent(FateContent fateContent){
        this.fateContent = fateContent;
    }

    public String getFireImage(){
        return fireImageContent ==null?null: fireImageContent.fireImageModel;
    }
    public String getConfession(){
        return confessionContent ==null?null: confessionContent.data;
    }
    public String getProfileCard(){
        return profileCardContent ==null?null: profileCardContent.data;
    }
    public String getFateContent(){
        return fateContent ==null?null: fateContent.data;
    }

    public Gift getUIGift(){
        return uiGift;
    }
    public UiTip getUiTip(){
        return mUiTip;
    }
    public void setUiTip(UiTip uiTip){
        mUiTip = uiTip;
    }
    public void setUiBusinessCard(BusinessCard uiBusinessCard){
        this.uiBusinessCard = uiBusinessCard;
    }

    /**
     * Only another UiMessageEntity can match. The ids must be equal (TextUtils.equals treats two
     * nulls as equal), and the argument's status must not be 4; this message's own status is not
     * checked. When both texts are non-empty, text equality decides; otherwise, when both have an
     * image, image content decides. Every other case ends in false. Example: ids "a"/"a" with
     * texts "hi"/"hi" gives true; texts "hi"/"" with no images on either side gives false.
     */
    @Override
    public boolean isEquals(ChatMessage2 uiMessage) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uiMessage}, this, changeQuickRedirect, false, 10150,
                new Class[]{ChatMessage2.class}, Boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (uiMessage instanceof UiMessageEntity){
            UiMessageEntity messageModel = (UiMessageEntity)uiMessage;
            if(!TextUtils.equals(messageModel.getMsgUiId(),getMsgUiId())){
                return false;
            }
            if (uiMessage.getMsgUiStatus() == 4) {
                return false;
            }
            // An empty text on either side skips the text rule entirely, leaving the image checks
            // to decide.
            if (!TextUtils.isEmpty(messageModel.getMsgUiText()) && !TextUtils.isEmpty(getMsgUiText())) {
                return TextUtils.equals(messageModel.getMsgUiText(), getMsgUiText());
            } else if (this.uiImage != null && messageModel.uiImage != null) {
                return TextUtils.equals(this.uiImage.content, messageModel.uiImage.content);
            } else if ((this.uiImage == null && messageModel.uiImage != null) || (this.uiImage != null && messageModel.uiImage == null)) {
                return false;
            }
        }
        return false;
    }

    /**
     * Prints only id, text, status, time, user, image, voice, tip, sequence id and gift; the other
     * payloads, local id and error fields are left out. A supported PatchProxy result replaces the
     * string.
     */
    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10151, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return "UiMessageEntity{" +
                "uiId='" + uiId + '\'' +
                ", uiText='" + uiText + '\'' +
                ", uiStatus=" + uiStatus +
                ", uiCreatedAt=" + uiCreatedAt +
                ", uiUser=" + uiUser +
                ", uiImage=" + uiImage +
                ", uiVoice=" + uiVoice +
                ", mUiTip=" + mUiTip +
                ", uiSeqId=" + uiSeqId +
                ", uiGift=" + uiGift +
                '}';
    }


    /**
     * Primitive twin of getLocalIdId over the same field.
     */
    public long getLocalId() {
        return localId;
    }

    public void setLocalId(long localId) {
        this.localId = localId;
    }

    public String getSend_user_id() {
        return send_user_id;
    }

    public void setSend_user_id(String send_user_id) {
        this.send_user_id = send_user_id;
    }

    public String getReceive_user_id() {
        return receive_user_id;
    }
    @Override
    public boolean isHasRead() {
        return hasRead ==1;
    }

    @Override
    public boolean isNoneRead() {
        return hasRead == -1;
    }
    @Override
    public int getMsgExtendType() {
        return msg_extend_type;
    }

    public void setMsgExtendType(int msg_extend_type) {
        this.msg_extend_type = msg_extend_type;
    }
    public void setReceive_user_id(String receive_user_id) {
        this.receive_user_id = receive_user_id;
    }

    /**
     * May return null when setAttachment was never called; unboxing it straight into a boolean
     * would then throw NullPointerException.
     */
    public Boolean getAttachment() {
        return attachment;
    }

    public void setAttachment(Boolean attachment) {
        this.attachment = attachment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Holder read by getReward, which returns its text.
     */
    public static class RewardInfo{
        public String text;
        public RewardInfo(String text){
            this.text = text;
        }
    }

    //私照
    public static class PrivatePhoto implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String privatePhotoModel;

        public PrivatePhoto(String privatePhotoModel) {
            this.privatePhotoModel = privatePhotoModel;
        }
    }
    //对方免费礼物
    public static class AskGift implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public IMChatMessageAskGiftContent ask_gift;

        public AskGift(IMChatMessageAskGiftContent g) {
            this.ask_gift = g;
        }
    }

    //对方的守护
    public static class AskGuard implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public IMChatMessageAskGuardContent ask_guard;


        public AskGuard(IMChatMessageAskGuardContent g) {
            this.ask_guard = g;
        }
    }

    public static class Close implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public IMChatMessageCloseContent close_content;

        public Close(IMChatMessageCloseContent g) {
            this.close_content = g;
        }
    }

    //留言板
    public static class Label implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public IMChatMessageLabelContent content;

        public Label(IMChatMessageLabelContent g) {
            this.content = g;
        }
    }

    //消息Tips
    public static class UiTip implements  ProguardKeep{
        /**
         * The constructor takes the text first and the sequence id second: new UiTip("t", 42)
         * gives uiTip "t" and bindSeqId 42. getTipsMsg reads only uiTip.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public long bindSeqId;
        public String uiTip;

        public UiTip(String uiTip,long uiSeqId) {
            this.bindSeqId = uiSeqId;
            this.uiTip = uiTip;
        }
    }

    //用户卡片
    public static class UserCard implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public UserResultModel userResultModel;

        public UserCard(UserResultModel g) {
            this.userResultModel = g;
        }
    }

    //系统消息
    public static class SystemMsg implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;

        public SystemMsg(String content) {
            this.content = content;
        }
    }

    public static class VoiceCall implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;

        public VoiceCall(String content) {
            this.content = content;
        }
    }

    //礼物提醒
    public static class GiftRemind implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;

        public GiftRemind(String content) {
            this.content = content;
        }
    }
    //业务卡片
    public static class BusinessCard implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;

        public BusinessCard(String content) {
            this.content = content;
        }
    }

    public static class PushRemind implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;

        public PushRemind(String content) {
            this.content = content;
        }
    }

    // gif
    public static class GifImage implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        private String content;

        public GifImage(String content) {
            this.content = content;
        }
    }

    // 图片
    public static class Image implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        private String content;

        public Image(String content) {
            this.content = content;
        }
    }


    // 语音
    public static class Voice implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;
        public int unRead;

        /**
         * Leaves unRead at 0, the same value getVoiceUnRead returns when no voice is set.
         */
        public Voice(String content) {
            this.content = content;
        }
        /**
         * Sets the unread flag up front; setVoiceUnRead can change it later on the stored holder.
         */
        public Voice(String content,int unRead) {
            this.content = content;
            this.unRead = unRead;
        }
    }

    // 礼物
    public static class Gift implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String content;

        public Gift(String content) {
            this.content = content;
        }
    }

    // 收礼物
    public static class GiftReceive implements ProguardKeep, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public IMChatMessageGiftContent gift_content;

        public GiftReceive(IMChatMessageGiftContent g) {
            this.gift_content = g;
        }
    }

    /***
     *  真心话模型
     */
    public static class TrueWorld implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String trueWorldModel;

        public TrueWorld(String trueWorldModel) {
            this.trueWorldModel = trueWorldModel;
        }
    }

    /***
     *  通话标签
     */
    public static class CallCard implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String callCardModel;

        public CallCard(String callCardModel) {
            this.callCardModel = callCardModel;
        }
    }

    public static class ContactWay implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String contactWayModel;

        public ContactWay(String contactWayModel) {
            this.contactWayModel = contactWayModel;
        }
    }

    public static class ContactGift implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String contactGiftModel;

        public ContactGift(String contactGiftModel) {
            this.contactGiftModel = contactGiftModel;
        }
    }
    //地图
    public static class LocationMap implements ProguardKeep{
        public static ChangeQuickRedirect changeQuickRedirect;
        public String locationMapModel;

        public LocationMap(String locationMapModel) {
            this.locationMapModel = locationMapModel;
        }
    }

    /**
     * Same shape as CallCard, but stored in its own slot and read by getCallCardHintContent.
     */
    public static class CallCardContent implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String callCardModel;

        public CallCardContent(String callCardModel) {
            this.callCardModel = callCardModel;
        }
    }
    //阅后即焚
    public static class FireImageContent implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String fireImageModel;

        public FireImageContent(String fireImageModel) {
            this.fireImageModel = fireImageModel;
        }
    }

    //表白
    public static class ConfessionContent implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String data;

        public ConfessionContent(String data) {
            this.data = data;
        }
    }

    //个人信息
    public static class ProfileContent implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String data;

        public ProfileContent(String data) {
            this.data = data;
        }
    }

    //命格
    public static class FateContent implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String data;

        public FateContent(String data) {
            this.data = data;
        }
    }
}
