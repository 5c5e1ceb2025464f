/*
 * Wraps a cache save of one user entity as a Runnable; LoginWithFlagCallback invokes run directly
 * rather than scheduling it.
 */
package com.telvovex.sdk.core;

import com.nox.client.entity.KSUserEntity;

final class UserSaveTask implements Runnable {

    private KSUserEntity entity;
    private AccountManager manager;

    UserSaveTask(AccountManager manager, KSUserEntity user) {
        this.manager = manager;
        this.entity = user;
    }

    @Override
    public final void run() {
        // Any exception from the save is discarded, so a failed save never interrupts the login
        // that triggered it.
        try {
            manager.userStore.save(this.entity);
        } catch (Exception ignored) {
        }
    }
}
