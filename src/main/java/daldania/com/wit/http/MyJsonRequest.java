/*
 * A NoHttp request that sends a caller-supplied JSON string as its body and parses the reply into
 * a JSONObject.
 */
package daldania.com.wit.http;

import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import org.json.JSONObject;

/**
 * 请求体是 JSON 文本、返回 JSONObject 的请求。返回内容为空时结果为 null。
 */
public class MyJsonRequest extends Request<JSONObject> {

    public MyJsonRequest(String url, RequestMethod method) {
        super(url, method);
    }

    /**
     * 把 json 作为整个请求体发送。
     */
    public void setDefineRequestBodyForJson(String json) {
        // Declares UTF-8 in the content type so the body's non-ASCII text is read with the same
        // charset it is sent in.
        setDefineRequestBody(json, "application/json; charset=UTF-8");
    }

    /**
     * Decodes as UTF-8; a blank body such as "  " returns null instead of letting JSONObject
     * throw, while non-JSON text still throws JSONException.
     */
    @Override
    public JSONObject parseResponse(byte[] body) throws Exception {
        String text = new String(body, "UTF-8");
        if (text.trim().length() == 0) {
            return null;
        }
        return new JSONObject(text);
    }
}
