/*
 * Response entity carrying a numeric code, a message and a sign string. The code and message
 * accessors are final, so subclasses such as ListResponse inherit them unchanged.
 */
package com.telvovex.sdk.common.response;

import com.nox.client.entity.KSBaseEntity;

public class BaseResponse extends KSBaseEntity {

    protected int code;

    @Override
    public String toString() {
        return null;
    }

    @Override
    public String getSign() {
        return this.sign;
    }

    @Override
    public void setSign(String sign) {
        this.sign = sign;
    }

    protected String message;
    private String sign;

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }
}
