/*
 * Authorization request whose create factory returns the xauth variant aimed at the authorize
 * endpoint. It folds every nonzero account code into 1103: 0 stays 0, while 5 becomes 1103.
 */
package com.telvovex.sdk.common.api;

import com.telvovex.sdk.core.SdkFacade;

public class AuthorizeRequest extends UserRequest {

    public AuthorizeRequest(SdkFacade facade, String rawUrl) {
        super(facade, rawUrl);
    }

    public static AuthorizeRequest create(SdkFacade app) {
        return new XAuthRequest(app, "GET:https://passport.sdkvendor.example:443/sso/o2/authorize");
    }

    @Override
    protected final int mapErrorCode(int errorCode) {
        switch (errorCode) {
        case 0:
            return 0;
        default:
            return 1103;
        }
    }
}
