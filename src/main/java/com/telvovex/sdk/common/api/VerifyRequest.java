/*
 * Verification request that relies entirely on the base envelope, encryption and list parsing,
 * posting and expecting KSAppEntity data.
 */
package com.telvovex.sdk.common.api;

import com.telvovex.sdk.core.SdkFacade;
import com.nox.client.entity.KSAppEntity;

/**
 * 认证服务
 */
public final class VerifyRequest extends ApiRequest<KSAppEntity, KSAppEntity> {

    public VerifyRequest(SdkFacade app) {
        super(app, "POST:https://pay.sdkvendor.example/ws/verification");
    }
}
