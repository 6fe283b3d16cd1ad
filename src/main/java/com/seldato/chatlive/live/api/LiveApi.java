/*
 * Builds and sends the five live-room HTTP calls: creating, stopping and joining a room, sending a
 * heartbeat and reading live status. Each public static method builds a private ParamEntity
 * subclass, whose BuilderConfig annotation names the URL key that ChatURLBuilder resolves. It
 * passes that request, with an HttpResponse bound to the expected entity class, to the HttpWorker
 * singleton and returns that call's Observable. Before any of that, each method asks
 * PatchProxy.proxy and returns its result instead when it reports the call as supported.
 */
package com.seldato.chatlive.live.api;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.common.network.ChatURLBuilder;
import com.seldato.chatlive.live.entity.LiveStatsEntity;
import com.seldato.chatlive.live.entity.RoomInfoEntity;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.network.builder.UrlBuilder;
import com.quavatro.ingkee.network.http.HttpWorker;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;
public class LiveApi {
    /**
     * Handed to every PatchProxy.proxy call in this class; nothing here assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Has no fields, so createRoom passes no arguments of its own.
     */
    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_ROOM_LIVE_CREATE_ROOM", builderClass = ChatURLBuilder.class)
    private static class CreateRoomRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CreateRoomRequest() {
        }
    }


    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_ROOM_LIVE_STOP_ROOM", builderClass = ChatURLBuilder.class)
    private static class StopRoomRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public StopRoomRequest() {
        }

        public int target_uid;
        public String type;
    }

    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_ROOM_LIVE_JOIN_ROOM", builderClass = ChatURLBuilder.class)
    private static class JoinRoomRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public JoinRoomRequest() {
        }

        public int target_uid;
    }

    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_ROOM_LIVE_HEART_BEAT", builderClass = ChatURLBuilder.class)
    private static class HeartBeatRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public HeartBeatRequest() {
        }

        public String room_live_id;
    }


    @UrlBuilder.BuilderConfig(name = "CHATRIGHT_ROOM_LIVE_STATUS", builderClass = ChatURLBuilder.class)
    private static class LiveStatusRequest extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LiveStatusRequest() {
        }

        /**
         * Named target_id, unlike the target_uid used by the stop and join requests.
         */
        public int target_id;
    }


    public static Observable<HttpResponse<RoomInfoEntity>> createRoom() {
        // Arguments are boxed into an Object array that lines up with the Class array; a supported
        // result is cast to Observable and returned without building a request.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3628, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The response is parsed into RoomInfoEntity, the same type joinRoom returns.
        return HttpWorker.getInstance(AppContext.getContext()).request(new CreateRoomRequest(), new HttpResponse(RoomInfoEntity.class), null, (byte) 0);
    }

    public static Observable<HttpResponse<BaseModel>> stopRoom(String type, int target_uid) {
        // target_uid is boxed with new Integer so it fits the Object array, and Integer.class
        // fills its slot in the Class array.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{type, new Integer(target_uid)}, null, changeQuickRedirect, true, 3629, new Class[]{String.class, Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            // Both arguments are copied onto the request without checks; a null type is left null
            // on the request.
            StopRoomRequest stopRoomRequest = new StopRoomRequest();
            stopRoomRequest.type = type;
            stopRoomRequest.target_uid = target_uid;
            // Only BaseModel is parsed from the reply, so a stop returns no room data.
            return HttpWorker.getInstance(AppContext.getContext()).request(stopRoomRequest, new HttpResponse(BaseModel.class), null, (byte) 0);
        }
    }

    public static Observable<HttpResponse<RoomInfoEntity>> joinRoom(int target_uid) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(target_uid)}, null, changeQuickRedirect, true, 3630, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // target_uid is the only field set; the reply is parsed into RoomInfoEntity, as
        // createRoom's is.
        JoinRoomRequest joinRoomRequest = new JoinRoomRequest();
        joinRoomRequest.target_uid = target_uid;
        return HttpWorker.getInstance(AppContext.getContext()).request(joinRoomRequest, new HttpResponse(RoomInfoEntity.class), null, (byte) 0);
    }

    public static Observable<HttpResponse<BaseModel>> heartBeat(String room_live_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{room_live_id}, null, changeQuickRedirect, true, 3631, new Class[]{String.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // room_live_id is passed through as given, with no empty check here.
        HeartBeatRequest request = new HeartBeatRequest();
        request.room_live_id = room_live_id;
        return HttpWorker.getInstance(AppContext.getContext()).request(request, new HttpResponse(BaseModel.class), null, (byte) 0);
    }

    public static Observable<HttpResponse<LiveStatsEntity>> getLiveStatus(int target_id) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(target_id)}, null, changeQuickRedirect, true, 3632, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        LiveStatusRequest statusRequest = new LiveStatusRequest();
        statusRequest.target_id = target_id;
        // Unlike the other calls, the reply is parsed into LiveStatsEntity.
        return HttpWorker.getInstance(AppContext.getContext()).request(statusRequest, new HttpResponse(LiveStatsEntity.class), null, (byte) 0);
    }
}
