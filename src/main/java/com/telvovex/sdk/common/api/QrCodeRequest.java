/*
 * Fetches QR code data for a package. The package name goes out as a GET query string, and the
 * reply is read as plain JSON rather than the shared envelope. The result is one entity whose
 * qrCode parameter holds the data string.
 */
package com.telvovex.sdk.common.api;

import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.common.result.ResultHolder;
import com.telvovex.sdk.common.response.ListResponse;
import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSCommonEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class QrCodeRequest extends ApiRequest<KSCommonEntity, KSCommonEntity> {

	public QrCodeRequest(SdkFacade app) {
		super(app, "GET:http://app.sdkvendor.example/games/qr");
	}

	@Override
	protected final ListResponse<KSCommonEntity> parseResponse(ResultHolder holder) {
		ListResponse<KSCommonEntity> response = new ListResponse<KSCommonEntity>();

		if (holder.getCode() != 0) {
			response.setCode(holder.getCode());
			return response;
		}

		try {
			JSONObject body = (JSONObject) holder.parse(JSONObject.class);

			// A missing or nonzero error_code becomes code 1008.
			if (!body.has("error_code") || body.getInt("error_code") != 0) {
				response.setCode(1008);
				return response;
			}

			KSCommonEntity commonEntity = new KSCommonEntity();
			// optJSONObject returns null when data is absent, so that case ends in the catch with
			// code 1, as does any other parse failure.
			commonEntity.setParams("qrCode", body.optJSONObject("data").optString("qrCodeData"));
			response.setCode(0);

			List<KSCommonEntity> list = new ArrayList<KSCommonEntity>();
			list.add(commonEntity);
			response.setList(list);
		} catch (Exception e) {
			response.setCode(1);
		}

		return response;
	}

	@Override
	protected final String buildBody(RequestParams param) {
		KSCommonEntity commonEntity = (KSCommonEntity) param.getEntity();
		// The value is read under the key packetName and sent as packageName without encoding;
		// HttpUtil places it after a question mark on the url.
		return "packageName=" + commonEntity.getParams("packetName");
	}
}
