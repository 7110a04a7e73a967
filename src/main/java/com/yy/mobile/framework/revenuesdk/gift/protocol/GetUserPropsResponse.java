/*
 * Parses a user props reply on construction. The top-level fields are read first. Then each object
 * in propsList becomes a UserProps.PropsItem, collected into a fresh UserProps that also receives
 * the parsed appId. The getters only return what parserResponse stored.
 */
package com.yy.mobile.framework.revenuesdk.gift.protocol;

import revenue.sdk.internal.framework.core.base.log.RevenueLog;

import com.yy.mobile.framework.revenuesdk.baseapi.protocolbase.IBaseJsonResponse;
import com.yy.mobile.framework.revenuesdk.gift.bean.UserProps;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetUserPropsResponse implements IBaseJsonResponse {

    public String seq;
    public long uid;
    public int result;
    public String message;
    public UserProps userProps;

    public int appId;
    public int usedChannel;

    public GetUserPropsResponse(String json) {
        parserResponse(json);
    }

    public int getAppId() {
        return appId;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public String getSeq() {
        return seq;
    }

    public long getUid() {
        return uid;
    }

    public int getUsedChannel() {
        return usedChannel;
    }

    public UserProps getUserProps() {
        return userProps;
    }

    @Override
    public void parserResponse(String body) {

        try {
            JSONObject baseResponse =
                new JSONObject(body);
            seq = baseResponse.optString("seq", "");
            uid = baseResponse.optLong("uid", 0);
            // A missing result defaults to 0 here, unlike GetPropsResponse and
            // SendGiftToMultiUserResponse, which default it to -1.
            result = baseResponse.optInt("result", 0);
            message = baseResponse.optString("message", "");
            appId = baseResponse.optInt("appId", 0);
            usedChannel = baseResponse.optInt("usedChannel", 0);
            // userProps is created only after the body parses, so a malformed body leaves
            // userProps null and every other field at its Java default.
            userProps = new UserProps();

            JSONArray propsArray = baseResponse.optJSONArray("propsList");
            List<UserProps.PropsItem> list = new ArrayList<>();
            // An absent or empty propsList still gives userProps an empty, non-null item list.
            if (propsArray != null && propsArray.length() > 0) {
                for (int i = 0; i < propsArray.length(); i++) {
                    JSONObject propsJsonItem = propsArray.optJSONObject(i);
                    // Entries that are not JSON objects, such as numbers or nulls, are skipped
                    // without error. For example, [{"propsId":5},3] keeps a single item with
                    // propsId 5, count 0 and expireCount 0.
                    if (propsJsonItem != null) {

                        UserProps.PropsItem item = new UserProps.PropsItem();
                        item.propsId = propsJsonItem.optInt("propsId", 0);
                        item.count = propsJsonItem.optInt("count", 0);
                        item.expireCount = propsJsonItem.optInt("expireCount", 0);

                        list.add(item);
                    }
                }
            }
            // The UserProps appId copies the top-level appId, which is 0 when the reply lacks it.
            userProps.appId = appId;
            userProps.propsItemList = list;
        } catch (Exception e) {
            RevenueLog.e("", "parserResponse error.", e);
        }
    }
}
