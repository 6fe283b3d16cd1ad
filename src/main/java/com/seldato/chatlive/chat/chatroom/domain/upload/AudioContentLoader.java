/*
 * Uploads a local voice file and turns the upload result into chat content whose audio part
 * carries the returned url. The path is wrapped in a text payload and passed to the uploader's
 * voice pipeline, and each emitted result is mapped into content.
 */
package com.seldato.chatlive.chat.chatroom.domain.upload;

import com.seldato.chatlive.chat.chatroom.entity.IMChatContent;
import com.seldato.chatlive.chat.chatroom.entity.IMChatMessageAudioContent;
import com.seldato.chatlive.chat.chatroom.entity.TextPayload;
import com.quavatro.ingkee.network.http.result.HttpResult;

import rx.functions.Func1;
import rx.Observable;

public class AudioContentLoader {



    public static Observable<IMChatContent> loadAudioContent(String path) {
        TextPayload payload = new TextPayload(path);
        return ChatUploader.getInstance().uploadVoiceFile(payload).map(new Func1<HttpResult, IMChatContent>() {
            @Override
            public IMChatContent call(HttpResult httpResult) {
                return toAudioContent(httpResult);
            }

            public IMChatContent toAudioContent(HttpResult httpResult) {
                IMChatContent result = new IMChatContent();
                IMChatMessageAudioContent image = new IMChatMessageAudioContent();
                result.audio_content = image;
                // The uploader emits null whenever an upload fails, so a null result gives an
                // empty url instead of an error.
                if (httpResult == null) {
                    image.url = "";
                } else {
                    // extractUrl also returns an empty string when the reply has no readable url
                    // field.
                    String url = ChatUploader.getInstance().extractUrl(httpResult);
                    image.url = url;
                }
                return result;
            }
        });
    }


}
