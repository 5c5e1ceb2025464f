/*
 * A Runnable that connects UCSService with the credentials captured at construction, then
 * broadcasts the check-ok action. The connect overload is chosen by whether a server host was
 * given.
 */
package com.telvovex.app.phone.service;

import android.content.Intent;

import com.yzx.api.UCSService;

class ConnectTask implements Runnable {
    final ConnectionService service;
    final String serverHost, serverPort, account, token, clientId, password;

    ConnectTask(ConnectionService service, String serverHost, String serverPort, String account, String token, String clientId, String password) {
        this.service = service;
        this.serverHost = serverHost;
        this.serverPort = serverPort;
        this.account = account;
        this.token = token;
        this.clientId = clientId;
        this.password = password;
    }

    @Override
    public void run() {
        // A non-empty host uses the six-argument overload with host and port. With a null or empty
        // host, the four-argument overload is used and serverPort is ignored.
        if (serverHost != null && serverHost.length() > 0) {
            UCSService.connect(
                    serverHost,
                    serverPort,
                    account,
                    token,
                    clientId,
                    password
            );
        } else {
            UCSService.connect(
                    account,
                    token,
                    clientId,
                    password
            );
        }

        // This is sent after either branch, and nothing returned by connect is checked first.
        service.sendBroadcast(new Intent("com.telvovex.app.phone.server.check.ok"));
    }
}
