/*
 * Builds and sends the HTTP requests behind calls, ringtone videos, receipts, call prices, charge
 * data, finger games and contact asks, each as a static method that returns an RxJava Observable.
 * Every public method first hands its boxed arguments to PatchProxy.proxy, and if the result
 * reports isSupported it returns that result unchanged. Otherwise it fills a private nested
 * ParamEntity subclass and passes it to HttpWorker through get or post. Each nested class carries
 * a BuilderConfig annotation that pairs ChatURLBuilder with a key string, so the endpoint belongs
 * to the param type rather than to the method. The only state read besides the static
 * changeQuickRedirect fields is the ParamStore entry that newCall consults; getAskContactPrice is
 * the only method that calls another one here.
 */
package com.seldato.chatlive.multi.api;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.base.utils.ParamStore;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.common.network.ObjectResponser;
import com.seldato.chatlive.multi.entity.AskContactBean;
import com.seldato.chatlive.multi.entity.CallTipsEntity;
import com.seldato.chatlive.multi.entity.ChargeDataEntity;
import com.seldato.chatlive.multi.entity.MultiResultEntity;
import com.seldato.chatlive.multi.entity.MultiRingoneEntity;
import com.seldato.chatlive.multi.entity.PlayFingerStatEntity;
import com.seldato.chatlive.multi.entity.PriceListResultEntity;
import com.seldato.chatlive.multi.entity.PriceResultEntity;
import com.seldato.chatlive.multi.entity.PullPushEntity;
import com.seldato.chatlive.multi.entity.ReceiptEntity;
import com.seldato.chatlive.multi.entity.ReceiptResultEntity;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;
public class MultiApi {
	/**
	 * Starts at its default null because nothing in this class assigns it, and every method passes
	 * it to PatchProxy.proxy, which uses it to decide whether a replacement body exists for that
	 * method.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 新建通话呼叫
	 */
	public static Observable<HttpResponse<MultiResultEntity>> newCall(int to, int type, int source) {
		// The arguments are boxed into an Object array with a matching Class array so PatchProxy
		// can match the signature. The true flag marks a static method, which is why the receiver
		// argument is null.
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(to), new Integer(type), new Integer(source)}, null, changeQuickRedirect, true, 4835, new Class[]{Integer.class, Integer.class, Integer.class}, Observable.class);
		// When a patch takes the call, its result replaces the whole method body and none of the
		// request building below runs. The cast to a raw Observable relies on the patch returning
		// one.
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		// A fresh request object is made on each call, so no state carries over between calls.
		MultiCallRequest multiCallRequest = new MultiCallRequest();
		multiCallRequest.to = to;
		multiCallRequest.type = type;
		multiCallRequest.source = source;
		// The equals call is null-safe. user_source is 1 only when the stored actFromMainRec value
		// is exactly the string "1"; a null entry, "0" or " 1" all give 0.
		multiCallRequest.user_source = "1".equals(ParamStore.getInstance().get(ParamStore.actFromMainRec)) ? 1 : 0;
		// This posts the request, and the HttpResponse built with MultiResultEntity.class sets the
		// entity type carried by the emitted response.
		return HttpWorker.getInstance(AppContext.getContext()).post(multiCallRequest, new HttpResponse(MultiResultEntity.class), null, (byte) 0);
	}

	/**
	 * 取消通话呼叫
	 */
	public static Observable<HttpResponse<BaseModel>> cancelCall(int to, String liveid, int type) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(to), liveid, new Integer(type)}, null, changeQuickRedirect, true, 4836, new Class[]{Integer.class, String.class, Integer.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		// Cancel sends the liveid of the pending call together with the callee and the type,
		// whereas newCall has no liveid to send.
		MultiCancelCallRequest multiCancelCallRequest = new MultiCancelCallRequest();
		multiCancelCallRequest.to = to;
		multiCancelCallRequest.liveid = liveid;
		multiCancelCallRequest.type = type;
		return HttpWorker.getInstance(AppContext.getContext()).post(multiCancelCallRequest, new HttpResponse(BaseModel.class), null, (byte) 0);
	}

	/**
	 * Names the call by callee and liveid only; unlike cancelCall, it sends no type.
	 */
	public static Observable<HttpResponse<BaseModel>> endCall(int to, String liveid) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(to), liveid}, null, changeQuickRedirect, true, 4837, new Class[]{Integer.class, String.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		MultiEndCallRequest multiEndCallRequest = new MultiEndCallRequest();
		multiEndCallRequest.to = to;
		multiEndCallRequest.liveid = liveid;
		return HttpWorker.getInstance(AppContext.getContext()).post(multiEndCallRequest, new HttpResponse(BaseModel.class), null, (byte) 0);
	}

	/**
	 * ans and switch_to_voice are copied as given with no check here, so any text for ans reaches
	 * the request unchanged.
	 */
	public static Observable<HttpResponse<BaseModel>> replyCall(int to, String ans, String liveid, int type, boolean switch_to_voice) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(to), ans, liveid, new Integer(type), new Boolean(switch_to_voice)}, null, changeQuickRedirect, true, 4838, new Class[]{Integer.class, String.class, String.class, Integer.class, Boolean.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		MultiReplyCallRequest multiReplyCallRequest = new MultiReplyCallRequest();
		multiReplyCallRequest.to = to;
		multiReplyCallRequest.ans = ans;
		multiReplyCallRequest.liveid = liveid;
		multiReplyCallRequest.type = type;
		multiReplyCallRequest.switch_to_voice = switch_to_voice;
		return HttpWorker.getInstance(AppContext.getContext()).post(multiReplyCallRequest, new HttpResponse(BaseModel.class), null, (byte) 0);
	}

	/**
	 * Among the call-flow requests, this is the only one typed as PullPushEntity; end, cancel,
	 * reply and heartBeat all come back as BaseModel.
	 */
	public static Observable<HttpResponse<PullPushEntity>> startCall(int to, String liveid) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(to), liveid}, null, changeQuickRedirect, true, 4839, new Class[]{Integer.class, String.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		MultiStartCallRequest multiStartCallRequest = new MultiStartCallRequest();
		multiStartCallRequest.to = to;
		multiStartCallRequest.liveid = liveid;
		return HttpWorker.getInstance(AppContext.getContext()).post(multiStartCallRequest, new HttpResponse(PullPushEntity.class), null, (byte) 0);
	}

	/**
	 * Uses the same to and liveid pair as startCall and endCall. Nothing in this class repeats or
	 * schedules it, so the caller has to send it each time.
	 */
	public static Observable<HttpResponse<BaseModel>> heartBeat(int to, String liveid) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(to), liveid}, null, changeQuickRedirect, true, 4840, new Class[]{Integer.class, String.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		MultiHeartBeatRequest multiHeartBeatRequest = new MultiHeartBeatRequest();
		multiHeartBeatRequest.to = to;
		multiHeartBeatRequest.liveid = liveid;
		return HttpWorker.getInstance(AppContext.getContext()).post(multiHeartBeatRequest, new HttpResponse(BaseModel.class), null, (byte) 0);
	}

	public static Observable<HttpResponse<BaseModel>> addRingtoneVideo(String video_url, String cover_url) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{video_url, cover_url}, null, changeQuickRedirect, true, 4841, new Class[]{String.class, String.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		// video_url is the first parameter but cover_url is assigned first; the order of the two
		// assignments has no effect.
		MultiVideoAdd multiVideoAdd = new MultiVideoAdd();
		multiVideoAdd.cover_url = cover_url;
		multiVideoAdd.video_url = video_url;
		return HttpWorker.getInstance(AppContext.getContext()).post(multiVideoAdd, new HttpResponse(BaseModel.class), null, (byte) 0);
	}

	/**
	 * Sent with get rather than post, and target_id is the only value set.
	 */
	public static Observable<HttpResponse<MultiRingoneEntity>> getRingtoneVideo(int target_id) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(target_id)}, null, changeQuickRedirect, true, 4842, new Class[]{Integer.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		MultiVideoGet multiVideoGet = new MultiVideoGet();
		multiVideoGet.target_id = target_id;
		return HttpWorker.getInstance(AppContext.getContext()).get(multiVideoGet, new HttpResponse(MultiRingoneEntity.class), null, (byte) 0);
	}

	public static Observable<HttpResponse<BaseModel>> deleteRingtoneVideo() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4843, new Class[0], Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		// MultiVideoDelete has no fields, so this get request carries no value from the caller.
		MultiVideoDelete multiVideoDelete = new MultiVideoDelete();
		return HttpWorker.getInstance(AppContext.getContext()).get(multiVideoDelete, new HttpResponse(BaseModel.class), null, (byte) 0);
	}

	public static Observable<HttpResponse<ReceiptEntity>> getReceiptList(int next_id, int count) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(next_id), new Integer(count)}, null, changeQuickRedirect, true, 4844, new Class[]{Integer.class, Integer.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		// next_id and count are copied with no range check, so a zero or negative count reaches
		// the request unchanged.
		ReceiptParam receiptParam = new ReceiptParam();
		receiptParam.next_id = next_id;
		receiptParam.count = count;
		return HttpWorker.getInstance(AppContext.getContext()).post(receiptParam, new HttpResponse(ReceiptEntity.class), null, (byte) 0);
	}

	/**
	 * Typed with ObjectResponser rather than HttpResponse, so subscribers unwrap a different
	 * wrapper than the one getReceiptList returns.
	 */
	public static Observable<ObjectResponser<ReceiptResultEntity>> startReceipt(int status) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(status)}, null, changeQuickRedirect, true, 4845, new Class[]{Integer.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		ReceiptStartParam receiptStartParam = new ReceiptStartParam();
		receiptStartParam.status = status;
		return HttpWorker.getInstance(AppContext.getContext()).post(receiptStartParam, new ObjectResponser(ReceiptResultEntity.class), null, (byte) 0);
	}

	/**
	 * Takes no arguments and sends an empty GetPriceListParam with get.
	 */
	public static Observable<HttpResponse<PriceListResultEntity>> getPriceList() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4846, new Class[0], Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		GetPriceListParam getPriceListParam = new GetPriceListParam();
		return HttpWorker.getInstance(AppContext.getContext()).get(getPriceListParam, new HttpResponse(PriceListResultEntity.class), null, (byte) 0);
	}

	/**
	 * rp_id and content are copied as given, and null values are not replaced.
	 */
	public static Observable<ObjectResponser<BaseModel>> uploadRedPacket(String rp_id, String content) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rp_id, content}, null, changeQuickRedirect, true, 4847, new Class[]{String.class, String.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		RedResUploadParam redResUploadParam = new RedResUploadParam();
		redResUploadParam.rp_id = rp_id;
		redResUploadParam.content = content;
		return HttpWorker.getInstance(AppContext.getContext()).post(redResUploadParam, new ObjectResponser(BaseModel.class), null, (byte) 0);
	}

	/**
	 * Parameters arrive as voice then video, while the fields are set in the other order. For
	 * example, updatePriceList(10, 30) sets voice_price to 10 and video_price to 30.
	 */
	public static Observable<ObjectResponser<BaseModel>> updatePriceList(int voice_price, int video_price) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(voice_price), new Integer(video_price)}, null, changeQuickRedirect, true, 4848, new Class[]{Integer.class, Integer.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		UpdatePriceListParam updatePriceListParam = new UpdatePriceListParam();
		updatePriceListParam.video_price = video_price;
		updatePriceListParam.voice_price = voice_price;
		return HttpWorker.getInstance(AppContext.getContext()).post(updatePriceListParam, new ObjectResponser(BaseModel.class), null, (byte) 0);
	}

	/**
	 * A single int id is sent with get, and the response is typed as PriceResultEntity.
	 */
	public static Observable<ObjectResponser<PriceResultEntity>> getPrice(int id) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(id)}, null, changeQuickRedirect, true, 4849, new Class[]{Integer.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		GetPriceParam getPriceParam = new GetPriceParam();
		getPriceParam.id = id;
		return HttpWorker.getInstance(AppContext.getContext()).get(getPriceParam, new ObjectResponser(PriceResultEntity.class), null, (byte) 0);
	}

	/**
	 * source is passed through as a String, and a null value is not replaced.
	 */
	public static Observable<ObjectResponser<ChargeDataEntity>> getChargeData(String source) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{source}, null, changeQuickRedirect, true, 4850, new Class[]{String.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		GetChargeDataParam getChargeDataParam = new GetChargeDataParam();
		getChargeDataParam.source = source;
		return HttpWorker.getInstance(AppContext.getContext()).get(getChargeDataParam, new ObjectResponser(ChargeDataEntity.class), null, (byte) 0);
	}

	/**
	 * Posts to a different key than acceptContact and sends no scene, but it takes the same kind
	 * of from_uid, ask_num, live_id and accept values.
	 */
	public static Observable<ObjectResponser<BaseModel>> acceptCallContact(int from_uid, String ask_num, String live_id, int accept) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(from_uid), ask_num, live_id, new Integer(accept)}, null, changeQuickRedirect, true, 4851, new Class[]{Integer.class, String.class, String.class, Integer.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		CallContactAcceptParam acceptParam = new CallContactAcceptParam();
		acceptParam.ask_num = ask_num;
		acceptParam.live_id = live_id;
		acceptParam.accept = accept;
		acceptParam.from_uid = from_uid;
		return HttpWorker.getInstance(AppContext.getContext()).post(acceptParam, new ObjectResponser(BaseModel.class), null, (byte) 0);
	}

	/**
	 * The only finger-game request with a typed result; partakePlayFinger and playFingerGame both
	 * return BaseModel.
	 */
	public static Observable<ObjectResponser<PlayFingerStatEntity>> startPlayFinger(String live_id, int to_uid) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{live_id, new Integer(to_uid)}, null, changeQuickRedirect, true, 4852, new Class[]{String.class, Integer.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		PlayFingerStartParam startParam = new PlayFingerStartParam();
		startParam.live_id = live_id;
		startParam.to_uid = to_uid;
		return HttpWorker.getInstance(AppContext.getContext()).get(startParam, new ObjectResponser(PlayFingerStatEntity.class), null, (byte) 0);
	}

	/**
	 * Sent with get even though it carries a status change, just as playFingerGame is.
	 */
	public static Observable<ObjectResponser<BaseModel>> partakePlayFinger(String live_id, String finger_id, int status) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{live_id, finger_id, new Integer(status)}, null, changeQuickRedirect, true, 4853, new Class[]{String.class, String.class, Integer.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		PlayFingerPartakeParam partakeParam = new PlayFingerPartakeParam();
		partakeParam.live_id = live_id;
		partakeParam.finger_id = finger_id;
		partakeParam.status = status;
		return HttpWorker.getInstance(AppContext.getContext()).get(partakeParam, new ObjectResponser(BaseModel.class), null, (byte) 0);
	}

	/**
	 * game is an int copied as given, and no allowed range is checked here.
	 */
	public static Observable<ObjectResponser<BaseModel>> playFingerGame(String live_id, String finger_id, int game) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{live_id, finger_id, new Integer(game)}, null, changeQuickRedirect, true, 4854, new Class[]{String.class, String.class, Integer.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		PlayFingerGameParam gameParam = new PlayFingerGameParam();
		gameParam.live_id = live_id;
		gameParam.finger_id = finger_id;
		gameParam.game = game;
		return HttpWorker.getInstance(AppContext.getContext()).get(gameParam, new ObjectResponser(BaseModel.class), null, (byte) 0);
	}

	/**
	 * Posted with target_id, live_id and status, all copied unchanged.
	 */
	public static Observable<ObjectResponser<BaseModel>> connectUser(int target_id, String live_id, int status) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(target_id), live_id, new Integer(status)}, null, changeQuickRedirect, true, 4856, new Class[]{Integer.class, String.class, Integer.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		UserConnectParam userConnectParam = new UserConnectParam();
		userConnectParam.target_id = target_id;
		userConnectParam.live_id = live_id;
		userConnectParam.status = status;
		return HttpWorker.getInstance(AppContext.getContext()).post(userConnectParam, new ObjectResponser(BaseModel.class), null, (byte) 0);
	}

	/**
	 * No arguments; the typed CallTipsEntity response is the only output.
	 */
	public static Observable<ObjectResponser<CallTipsEntity>> getCallTips() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4857, new Class[0], Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		CallTipsParams callTipsParams = new CallTipsParams();
		return HttpWorker.getInstance(AppContext.getContext()).get(callTipsParams, new ObjectResponser(CallTipsEntity.class), null, (byte) 0);
	}

	/**
	 * Posts live_id and target_id, in that parameter order, to the CallRenderParam key.
	 */
	public static Observable<ObjectResponser<BaseModel>> renderCall(String live_id, int target_id) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{live_id, new Integer(target_id)}, null, changeQuickRedirect, true, 4858, new Class[]{String.class, Integer.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		CallRenderParam callRenderParam = new CallRenderParam();
		callRenderParam.live_id = live_id;
		callRenderParam.target_id = target_id;
		return HttpWorker.getInstance(AppContext.getContext()).post(callRenderParam, new ObjectResponser(BaseModel.class), null, (byte) 0);
	}

	/**
	 * Sent with get and an empty param object, so the caller supplies nothing.
	 */
	public static Observable<ObjectResponser<BaseModel>> closeFreeCall() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 4859, new Class[0], Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		UserFreeCloseParam userFreeCloseParam = new UserFreeCloseParam();
		return HttpWorker.getInstance(AppContext.getContext()).get(userFreeCloseParam, new ObjectResponser(BaseModel.class), null, (byte) 0);
	}

	/**
	 * Has its own patch check, separate from the one in getAskContactPriceWithAction, so a patch
	 * on either method covers only calls that enter through it. Unpatched, blk becomes the scene
	 * and the action is the empty string.
	 */
	public static Observable<ObjectResponser<AskContactBean>> getAskContactPrice(int targetUid, String blk) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(targetUid), blk}, null, changeQuickRedirect, true, 4861, new Class[]{Integer.class, String.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		return getAskContactPriceWithAction(targetUid, blk, "");
	}

	/**
	 * action is copied as given, so getAskContactPrice always sends "" here, while direct callers
	 * can send any text, including null.
	 */
	public static Observable<ObjectResponser<AskContactBean>> getAskContactPriceWithAction(int target_uid, String scene, String action) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(target_uid), scene, action}, null, changeQuickRedirect, true, 4862, new Class[]{Integer.class, String.class, String.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		AskContactPriceParam askContactPriceParam = new AskContactPriceParam();
		askContactPriceParam.target_uid = target_uid;
		askContactPriceParam.scene = scene;
		askContactPriceParam.action = action;
		return HttpWorker.getInstance(AppContext.getContext()).get(askContactPriceParam, new ObjectResponser(AskContactBean.class), null, (byte) 0);
	}

	/**
	 * Posted with target_uid, scene, ask_num and live_id, each copied unchanged.
	 */
	public static Observable<ObjectResponser<BaseModel>> askContact(int target_uid, String scene, String ask_num, String live_id) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(target_uid), scene, ask_num, live_id}, null, changeQuickRedirect, true, 4863, new Class[]{Integer.class, String.class, String.class, String.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		AskContactParam contactParam = new AskContactParam();
		contactParam.target_uid = target_uid;
		contactParam.scene = scene;
		contactParam.ask_num = ask_num;
		contactParam.live_id = live_id;
		return HttpWorker.getInstance(AppContext.getContext()).post(contactParam, new ObjectResponser(BaseModel.class), null, (byte) 0);
	}

	public static Observable<ObjectResponser<BaseModel>> acceptContact(int from_uid, String scene, String priceId, String live_id, int accept) {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(from_uid), scene, priceId, live_id, new Integer(accept)}, null, changeQuickRedirect, true, 4864, new Class[]{Integer.class, String.class, String.class, String.class, Integer.class}, Observable.class);
		if (proxy.isSupported) {
			return (Observable) proxy.result;
		}
		AcceptContactParam acceptContactParam = new AcceptContactParam();
		acceptContactParam.from_uid = from_uid;
		acceptContactParam.accept = accept;
		acceptContactParam.scene = scene;
		// priceId is sent as ask_num. Concatenating it with "" leaves a non-null value as it is
		// and turns null into the text "null", so ask_num is never null in this request.
		acceptContactParam.ask_num = "" + priceId;
		acceptContactParam.live_id = live_id;
		return HttpWorker.getInstance(AppContext.getContext()).post(acceptContactParam, new ObjectResponser(BaseModel.class), null, (byte) 0);
	}

	/**
	 * The BuilderConfig annotation, not the calling method, names the builder class and the key
	 * for this request's endpoint; only acceptContact fills this class.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "API_FINANCE_PLAY_BUZ_ASK_CONTACT_ACCEPT")
	private static class AcceptContactParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		public String ask_num;
		public int from_uid;
		public String live_id;
		public String scene;
		public int accept;
	}

	/**
	 * Filled only by askContact, which sets all four fields.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "API_FINANCE_PLAY_BUZ_ASK_CONTACT_ASK")
	private static class AskContactParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		public String ask_num;
		public String live_id;
		public String scene;
		public int target_uid;
	}

	/**
	 * Filled only by getAskContactPriceWithAction. When the call comes through getAskContactPrice,
	 * action holds the empty string.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "API_FINANCE_PLAY_BUZ_ASK_CONTACT_PRICE")
	private static class AskContactPriceParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		public String action;
		String scene;
		int target_uid;
	}

	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "API_CALL_CALLEE_CAN_VIDEO_TO_VOICE")
	private static class CanVideoToVoiceParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		public String liveid;
	}

	/**
	 * Has no fields, so closeFreeCall sets nothing on it.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_USERS_FREE_CLOSE")
	private static class UserFreeCloseParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
	}

	/**
	 * Filled only by renderCall.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "API_CALL_RENDER_UP")
	private static class CallRenderParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		String live_id;
		int target_id;
	}

	/**
	 * Has no fields; getCallTips sends it as created.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "API_CALL_SVC_CALL_TIPS")
	private static class CallTipsParams extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
	}

	/**
	 * Filled only by connectUser.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_CALL_USER_CONNECT")
	private static class UserConnectParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		String live_id;
		int status;
		int target_id;
	}

	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_PLAY_FINGER_GAME_RESULT")
	private static class PlayFingerGameResultParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		String finger_id;
	}

	/**
	 * Filled only by playFingerGame.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_PLAY_FINGER_GAME")
	private static class PlayFingerGameParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		String finger_id;
		int game;
		String live_id;
	}

	/**
	 * Filled only by partakePlayFinger.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_PLAY_FINGER_PARTAKE")
	private static class PlayFingerPartakeParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		String finger_id;
		String live_id;
		int status;
	}

	/**
	 * Filled only by startPlayFinger.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_PLAY_FINGER_START")
	private static class PlayFingerStartParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		String live_id;
		int to_uid;
	}

	/**
	 * Filled only by acceptCallContact. Unlike AcceptContactParam, it has no scene field.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_COIN_BUZ_CALL_CONTACT_ACCEPT")
	private static class CallContactAcceptParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		int accept;
		String ask_num;
		int from_uid;
		String live_id;
	}

	/**
	 * Filled only by getChargeData.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_COIN_BUZ_CHARGE_CALLPAGE")
	private static class GetChargeDataParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		String source;
	}

	/**
	 * Filled only by getPrice.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_CALL_USER_PRICE")
	private static class GetPriceParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		int id;
	}

	/**
	 * Filled only by updatePriceList, which receives voice_price first even though video_price is
	 * declared first here.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_CALL_UPDATE_PRICE")
	private static class UpdatePriceListParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		int video_price;
		int voice_price;
	}

	/**
	 * Filled only by uploadRedPacket.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_PLAY_REDPACKET_RECORDING")
	private static class RedResUploadParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		String content;
		String rp_id;
	}

	/**
	 * Has no fields; getPriceList sends it as created.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_CALL_PRICE_LIST")
	private static class GetPriceListParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
	}

	/**
	 * Filled only by startReceipt.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_CALL_RECEIPT_V2")
	private static class ReceiptStartParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		int status;
	}

	/**
	 * Filled only by getReceiptList.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_COIN_BUZ_RECEIPT_INCOME_DETAIL")
	private static class ReceiptParam extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		int count;
		int next_id;
	}

	/**
	 * Has no fields; deleteRingtoneVideo sends it as created.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_RINGBACK_VIDEO_DEL")
	private static class MultiVideoDelete extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
	}

	/**
	 * Filled only by getRingtoneVideo.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_RINGBACK_VIDEO_GET")
	private static class MultiVideoGet extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		int target_id;
	}

	/**
	 * Filled only by addRingtoneVideo.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_RINGBACK_VIDEO_ADD")
	private static class MultiVideoAdd extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		String cover_url;
		String video_url;
	}

	/**
	 * Filled only by heartBeat.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_CALL_KEEP")
	private static class MultiHeartBeatRequest extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		String liveid;
		int to;
	}

	/**
	 * Filled only by startCall.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_CALL_ADDR")
	private static class MultiStartCallRequest extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		String liveid;
		int to;
	}

	/**
	 * Filled only by replyCall.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_CALL_REPLY")
	private static class MultiReplyCallRequest extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		String ans;
		String liveid;
		boolean switch_to_voice;
		int to;
		int type;
	}

	/**
	 * Filled only by endCall.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_CALL_END")
	private static class MultiEndCallRequest extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		String liveid;
		int to;
	}

	/**
	 * Filled only by cancelCall.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_CALL_CANCEL")
	private static class MultiCancelCallRequest extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		String liveid;
		/**
		 * Both int fields share one declaration, and cancelCall sets each of them.
		 */
		int to, type;
	}

	/**
	 * Filled only by newCall.
	 */
	@UrlBuilder.BuilderConfig(builderClass = ChatURLBuilder.class, url = "CHATRIGHT_API_CALL_NEW")
	private static class MultiCallRequest extends ParamEntity {
		public static ChangeQuickRedirect changeQuickRedirect;
		/**
		 * user_source is the only field not copied from an argument; newCall derives it from
		 * ParamStore.
		 */
		int source, to, type, user_source;
	}
}
