/*
 * Response holding a list of T on top of the code, message and sign from BaseResponse. parseList
 * fills the list from a result string through UiUtils.parse. checkSign then compares a given sign
 * with SignUtil.sign of the list's toString text.
 */
package com.telvovex.sdk.common.response;

import com.telvovex.sdk.common.crypto.SignUtil;
import com.telvovex.sdk.common.message.ErrorMessages;
import com.telvovex.sdk.ui.util.UiUtils;
import com.telvovex.sdk.utils.Logger;

import java.util.List;

public final class ListResponse<T> extends BaseResponse {

    private List<T> list;

    public ListResponse() {
        this(0);
    }

    public ListResponse(int code) {
        this.setCode(code);
    }

    public final void parseList(String resultString, Class<T> cls) {
        try {
            this.list = (List<T>) UiUtils.parse(resultString, cls);
        } catch (Exception e) {
            this.list = null;
            // A parse failure leaves a null list and code 1, and a later checkSign then skips its
            // comparison.
            this.setCode(1);
        }

    }

    public final void setList(List<T> list) {
        this.list = list;
    }

    public final void checkSign(String sign) {
        // With a null list the code stays as it is. A null sign counts as a mismatch and sets code
        // 5, whose message falls back to the server-busy text.
        if (this.list != null) {
            String bodyContent = SignUtil.sign(this.list.toString());
            Logger.debug("bodyContent", this.list.toString());
            if (sign != null && sign.equals(bodyContent)) {
                Logger.info("checkSign", "match!");
            } else {
                Logger.info("checkSign", "not match!");
                this.setCode(5);
                this.setMessage(ErrorMessages.getErrorMessage(5));
            }
        }

    }

    public final List<T> getList() {
        return this.list;
    }
}
