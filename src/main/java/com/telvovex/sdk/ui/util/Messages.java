/*
 * Builds five display strings from SdkConstants' password length and amount limits once, when the
 * class is first loaded, so later changes to those values are not reflected. Amounts pass through
 * UiUtils.toDisplayString before they are joined.
 */
package com.telvovex.sdk.ui.util;

import com.telvovex.sdk.ui.config.SdkConstants;

public final class Messages
{
    public static final String lengthRange;
    public static final String lengthRangeLabel;
    public static final String amountRange;
    public static final String lengthError;
    public static final String amountError;
    
    static
    {
        lengthRange = (new StringBuilder()).append(SdkConstants.passwordMinLength).append("").append(SdkConstants.passwordMaxLength).append("").toString();
        lengthRangeLabel = (new StringBuilder()).append(SdkConstants.passwordMinLength).append("").append(SdkConstants.passwordMaxLength).append("").toString();
        // Joins the two formatted amounts with a tilde, e.g. 1~500 if they format as 1 and 500.
        amountRange = (new StringBuilder()).append(UiUtils.toDisplayString(SdkConstants.minAmount)).append("~").append(UiUtils.toDisplayString(SdkConstants.maxAmount)).append("").toString();
        // A fixed message prefix followed by min-max, e.g. ending in 6-16 for limits 6 and 16.
        lengthError = (new StringBuilder()).append("\u5bc6\u7801\u957f\u5ea6\u5fc5\u987b\u4e3a").append(SdkConstants.passwordMinLength).append("-").append(SdkConstants.passwordMaxLength).toString();
        amountError = (new StringBuilder()).append("\u8f93\u5165\u7684\u91d1\u989d\u5fc5\u987b\u5728").append(UiUtils.toDisplayString(SdkConstants.minAmount)).append("~").append(UiUtils.toDisplayString(SdkConstants.maxAmount)).append("").toString();
    }
}
