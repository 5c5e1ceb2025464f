package com.telvovex.sdk.payment.url;

import java.text.MessageFormat;

/**
 * Builds {@code &name="value"} parameter strings.
 */
public abstract class UrlParamBuilder {
    
    /**
     * Function For Subclass.
     * 
     * @param builder   {@code StringBuilder}
     * @param param     Param Name
     * @param value     Param Value
     */
    protected static void appendParam( StringBuilder builder, String param, String value ) {
               
        if ( value == null || value.length() == 0 ) {
            
            return;
            
        }
        
        builder.append("&" + MessageFormat.format("{0}=\"{1}\"", param, value));

    }
    
}
