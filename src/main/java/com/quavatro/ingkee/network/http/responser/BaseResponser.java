package com.quavatro.ingkee.network.http.responser;

import android.text.TextUtils;

import com.quavatro.ingkee.network.http.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A response whose body is a JSON object with dm_error (0 = success) and error_msg.
 */
public abstract class BaseResponser extends BaseResponse {

    /**
     * Reads the body as JSON and sets success by checkSuccess; a body that is no JSON object gives
     * null and ERROR_PARSE.
     */
    protected JSONObject parseJsonObject(String responseBody) {
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(responseBody)) {
            try {
                jsonObject = new JSONObject(responseBody);
            } catch (JSONException e) {
                jsonObject = null;
            }
        }
        if (jsonObject == null) {
            errorCode = ERROR_PARSE;
            errorMessage = responseBody;
            isSuccess = false;
            return null;
        }
        isSuccess = checkSuccess(jsonObject);
        return jsonObject;
    }

    public boolean checkSuccess(JSONObject jsonObject) {
        if (jsonObject == null) {
            return false;
        }
        errorCode = jsonObject.optInt("dm_error", 0);
        errorMessage = jsonObject.optString("error_msg", "");
        return errorCode == 0;
    }
}
