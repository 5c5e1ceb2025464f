/*
 * Shared reply parser for account endpoints. It reads a flat JSON object and treats a message_id
 * as a server error. Otherwise it copies whichever known fields are present into a single
 * KSUserEntity. Subclasses change only how error codes map, through mapErrorCode. parseResponse is
 * final, so the base envelope and its decryption are never used here.
 */
package com.telvovex.sdk.common.api;

import com.telvovex.sdk.common.result.ResultHolder;
import com.telvovex.sdk.common.response.ListResponse;
import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSUserEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class UserRequest extends ApiRequest<KSUserEntity, KSUserEntity> {

    public UserRequest(SdkFacade facade, String rawUrl) {
        super(facade, rawUrl);
    }

    @Override
    protected final ListResponse<KSUserEntity> parseResponse(ResultHolder holder) {
        ListResponse<KSUserEntity> response = new ListResponse<KSUserEntity>();

        if (holder.getCode() != 0) {
            response.setCode(holder.getCode());
            return response;
        }

        try {
            KSUserEntity userEntity = new KSUserEntity();
            JSONObject body = (JSONObject) holder.parse(JSONObject.class);

            // A message_id means an immediate return with no list, whatever its value. With
            // AuthorizeRequest, {"message_id":0} therefore maps to code 0 and still carries no
            // list.
            if (body.has("message_id")) {
                int errorCode = body.getInt("message_id");
                response.setCode(mapErrorCode(errorCode));
                response.setMessage(body.optString("message_content"));
                return response;
            }

            // Success is set before the fields are read; if any read throws, the catch overwrites
            // it with 1 and no list is set.
            response.setCode(0);

            if (body.has("access_token")) {
                String accessToken = body.optString("access_token");
                // Both tokens take their lifetime from the same expires field, and optInt gives 0
                // when that field is missing.
                int accessExpires = body.optInt("expires");
                userEntity.setAccessToken(accessToken);
                userEntity.setAccessTokenExpires(accessExpires);
            }

            if (body.has("request_token")) {
                String requestToken = body.optString("request_token");
                int requestExpires = body.optInt("expires");
                userEntity.setRequestToken(requestToken);
                userEntity.setRequestTokenExpires(requestExpires);
            }
            if (body.has("phone")) {
                userEntity.setTelephone(body.optString("phone"));
            }
            if (body.has("email")) {
                userEntity.setEmail(body.optString("email"));
            }

            if (body.has("uid")) {
                userEntity.setUid(body.optString("uid"));
            }

            if (body.has("username")) {
                userEntity.setUserName(body.optString("username"));
            }
            if (body.has("name")) {
                userEntity.setName(body.optString("name"));
            }

            if (body.has("nickName")) {
                userEntity.setNickName(body.getString("nickName"));
            }

            if (body.has("birthday")) {
                userEntity.setBirthday(body.optString("birthday"));
            }

            if (body.has("gender")) {
                userEntity.setGender(body.optString("gender"));
            }

            // Status holds only one flag because later checks overwrite earlier ones. With both
            // isvalid and is_binded present, it becomes is_binded:<value>.
            if (body.has("isvalid")) {
                userEntity.setStatus("is_valid:" + body.optString("isvalid"));
            }

            if (body.has("is_success")) {
                userEntity.setStatus("is_success:" + body.optString("is_success"));
            }

            if (body.has("is_modified")) {
                userEntity.setStatus("is_modified:" + body.optString("is_modified"));
            }

            if (body.has("is_binded")) {
                userEntity.setStatus("is_binded:" + body.optString("is_binded"));
            }

            List<KSUserEntity> list = new ArrayList<KSUserEntity>();
            list.add(userEntity);

            response.setList(list);
        } catch (Exception ex) {
            response.setCode(1);
        }

        return response;
    }

    /**
     * By default account codes pass through unchanged; AuthorizeRequest overrides this.
     */
    protected int mapErrorCode(int accountCode) {
        return accountCode;
    }
}
