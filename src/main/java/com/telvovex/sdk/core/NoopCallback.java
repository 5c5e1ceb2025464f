/*
 * Ignores both success and error replies. It serves the follow-up login call made after an access
 * token is obtained; the manager argument is accepted but not kept.
 */
package com.telvovex.sdk.core;

import com.telvovex.sdk.common.callback.EntityListener;
import com.telvovex.sdk.common.response.ListResponse;
import com.nox.client.entity.KSUserEntity;

final class NoopCallback implements EntityListener<KSUserEntity> {
    NoopCallback(AccountManager manager) {
    }

    @Override
    public final void addListener(ListResponse<KSUserEntity> response) {
    }

    @Override
    public final void removeListener(
            ListResponse<KSUserEntity> response) {
    }

}
