/*
 * xauth variant of the authorize request that ignores its params and sends the app's id and key as
 * grant fields.
 */
package com.telvovex.sdk.common.api;

import com.telvovex.sdk.common.result.RequestParams;
import com.telvovex.sdk.core.SdkFacade;
import com.telvovex.sdk.utils.AppUtils;
import com.nox.client.entity.KSAppEntity;

final class XAuthRequest extends AuthorizeRequest {

  XAuthRequest(SdkFacade facade, String rawUrl) {
    super(facade, rawUrl);
  }

  @Override
  protected final String buildBody(RequestParams param) {
    StringBuffer body = new StringBuffer();

    // As a GET, this body is appended to the url as a query string. If fetching the app info or a
    // getter throws, the body is whatever was appended before the failure, possibly empty, and the
    // request still goes out.
    try {
      KSAppEntity appInfo = AppUtils.getAppInfo(null);
      body.append("grant_type=xauth").append("&redirect_uri=").append("00b")
          .append("&client_id=").append(appInfo.getAppId())
          .append("&client_secret=").append(appInfo.getAppKey());
    } catch (Exception e) {
      // ignore
    }

    return body.toString();
  }

}
