/*
 * Converts between byte arrays and standard Base64 text (A–Z, a–z, 0–9, '+', '/', with '='
 * padding) using two static lookup tables built once in the static initializer. encode walks the
 * input three bytes at a time into four characters, then writes a padded final group for a one- or
 * two-byte tail. decode strips whitespace, requires a length that is a multiple of four, decodes
 * every chunk but the last in a loop, and then handles the last chunk according to its padding.
 * Both methods return null for null input, and decode also returns null when it rejects the text.
 */
package com.telvovex.sdk.payment.codec;

/**
 * Base64 encoder and decoder.
 */
public final class Base64Codec {
    /**
     * Base64 Paddingchar.
     */
    private static char paddingChar = '=';
    /**
     * Base64 DecodeTable.
     */
    private static byte[] decodeTable = new byte[128];
    /**
     * Base64 EncodeTable.
     */
    private static char[] encodeTable = new char[64];
    
    // /////////////////////////////////////////////////////////////////////////////
    //
    // Static Initalization
    //
    // /////////////////////////////////////////////////////////////////////////////
    
    static {
        int i;
        
        // Initialize Decode Table.
        for ( i = 127; i >= 0; --i ) {
            // Every slot starts as 0xFF, which is -1 as a signed byte; isBase64Char treats -1 as
            // "not Base64", so any character not set below, '=' included, is rejected.
            decodeTable[i] = (byte) 0xFF;
        }
        
        // Set Letter and Digit Indices
        int upper = 'Z';
        while ( upper >= 'A' ) {
            // 'A'..'Z' map to 0..25; for example 'T' gives 19.
            decodeTable[upper] = ( (byte) (upper - 'A'));
            
            --upper;
        }
        int lower = 'z';
        while ( lower >= 'a' ) {
            // 'a'..'z' map to 26..51; for example 'a' gives 26.
            decodeTable[lower] = ( (byte) (lower - 'a' + 26));
            
            --lower;
        }
        int digit = '9';
        while ( digit >= '0' ) {
            // '0'..'9' map to 52..61.
            decodeTable[digit] = ( (byte) (digit - '0' + 26 + 26));
            
            --digit;
        }
        
        // Set '+' and '/'
        decodeTable['+'] = 62;
        // '+' and '/' take the last two values, 62 and 63, so the decode table is the exact
        // inverse of the 64-entry encode table.
        decodeTable['/'] = 63;
        
        // Initalize Encode Table
        for ( i = 0; i <= 25; i++ ) {
            // Indices 0..25 hold 'A'..'Z', mirroring the decode table.
            encodeTable[i] = ( (char) ('A' + i));
        }
        int lowerIndex = 26;
        int lowerOffset = 0;
        
        // Indices 26..51 hold 'a'..'z', with lowerOffset counting up from 0 alongside the index.
        while ( lowerIndex <= 51 ) {
            
            encodeTable[lowerIndex] = ( (char) ('a' + lowerOffset));
            
            ++lowerIndex;
            
            ++lowerOffset;
            
        }
        int digitIndex = 52;
        int digitOffset = 0;
        
        // Indices 52..61 hold '0'..'9'.
        while ( digitIndex <= 61 ) {
            
            encodeTable[digitIndex] = ( (char) ('0' + digitOffset));
            
            ++digitIndex;
            
            ++digitOffset;
            
        }
        
        encodeTable[62] = '+';
        encodeTable[63] = '/';
    }
    
    // /////////////////////////////////////////////////////////////////////////////
    //
    // Encoding
    //
    // /////////////////////////////////////////////////////////////////////////////
    
    /**
     * Base64 Encoding.
     * 
     * @param data binary data
     * @return base64 encoded data
     */
    public static String encode( byte[] data ) {
        
        String result = null;
        
        // A null input gives null, unlike an empty array, which gives "".
        if ( data == null ) {
            
            return result;
            
        }
        
        // Input length in bits; the shift by 3 multiplies by 8, and an int holds this only for
        // arrays below 2^28 bytes.
        int databitlen = data.length << 3;
        
        if ( databitlen == 0 ) {
            
            return "";
            
        }
        
        // The remainder is 0, 8 or 16 bits, meaning 0, 1 or 2 leftover bytes after the full 3-byte
        // groups.
        int remainderBits = databitlen % 24;
        
        // Each full 3-byte group gives 4 characters, and any tail gives one more padded group of
        // 4; for example 5 bytes = 40 bits, which is 1 full group plus remainder 16, so 8
        // characters.
        int charCount = databitlen / 24 * 4 + ( remainderBits != 0 ? 4 : 0 );
        
        char[] chars = new char[charCount];
        
        int i;
        
        // i is declared outside the loop so that after the loop it points at the tail group.
        for ( i = 0; i < databitlen / 24; ++i ) {
            
            byte data0 = data[i * 3 + 0];
            
            byte data1 = data[i * 3 + 1];
            
            byte data2 = data[i * 3 + 2];
            
            // The low 2 bits of the first byte become the high 2 bits of the second 6-bit index.
            byte index0 = (byte) ( (data0) & 0x03);
            
            // The low 4 bits of the second byte become the high 4 bits of the third index.
            byte index1 = (byte) ( (data1) & 0x0F);
            
            byte index2 = (byte) ( (data2) & 0x3F);
            
            // Java's >> on a negative byte copies the sign bit, so when the top bit is set the XOR
            // clears the copied high bits; for example 0xFF >> 2 is -1, and XOR 0xC0 followed by
            // the byte cast leaves 0x3F = 63.
            byte pos0 = ( (data0) & (~0x7F)) == 0 ? (byte) ( (data0) >> 2) : (byte) ( (data0) >> 2 ^ 0xC0);
            
            // Same sign handling for a 4-bit shift; this takes the top nibble of the second byte.
            byte pos1 = ( (data1) & (~0x7F)) == 0 ? (byte) ( (data1) >> 4) : (byte) ( (data1) >> 4 ^ 0xF0);
            
            // Same sign handling for a 6-bit shift; this takes the top 2 bits of the third byte.
            byte pos2 = ( (data2) & (~0x7F)) == 0 ? (byte) ( (data2) >> 6) : (byte) ( (data2) >> 6 ^ 0xFC);
            
            // The four indices are: the top 6 bits of byte 0; the low 2 bits of byte 0 plus the
            // top 4 of byte 1; the low 4 of byte 1 plus the top 2 of byte 2; and the low 6 of byte
            // 2.
            chars[ (i * 4 + 0)] = encodeTable[pos0];
            
            chars[ (i * 4 + 1)] = encodeTable[pos1 | index0 << 4];
            
            chars[ (i * 4 + 2)] = encodeTable[pos2 | index1 << 2];
            
            chars[ (i * 4 + 3)] = encodeTable[index2];
            
        }
        
        if ( remainderBits == 8 ) {
            
            // With one leftover byte, its 8 bits fill one whole index and 2 bits of the next, and
            // two '=' characters follow.
            byte data0 = data[i * 3 + 0];
            
            byte index1 = (byte) ( (data0) & 0x03);
            
            byte pos0 = ( (data0) & (~0x7F)) == 0 ? (byte) ( (data0) >> 2) : (byte) ( (data0) >> 2 ^ 0xC0);
            
            chars[ (i * 4 + 0)] = encodeTable[pos0];
            
            // Shifting by 4 puts the byte's two low bits at the top of the 6-bit index and leaves
            // the rest zero.
            chars[ (i * 4 + 1)] = encodeTable[index1 << 4];
            
            chars[ (i * 4 + 2)] = paddingChar;
            
            chars[ (i * 4 + 3)] = paddingChar;
            
        } else if ( remainderBits == 16 ) {
            
            // With two leftover bytes, their 16 bits fill two indices and 4 bits of a third, and
            // one '=' follows; for example {77, 97} gives 'T' (19), 'W' (6 | 1<<4 = 22), 'E' (1<<2
            // = 4) and then "=".
            byte data0 = data[i * 3 + 0];
            
            byte data1 = data[i * 3 + 1];
            
            byte index1 = (byte) ( (data1) & 0x0F);
            
            // In this branch index2 holds the first byte's low 2 bits and index1 the second byte's
            // low 4 bits, the reverse of how the names are used in the main loop.
            byte index2 = (byte) ( (data0) & 0x03);
            
            byte pos0 = ( (data0) & (~0x7F)) == 0 ? (byte) ( (data0) >> 2) : (byte) ( (data0) >> 2 ^ 0xC0);
            
            byte pos1 = ( (data1) & (~0x7F)) == 0 ? (byte) ( (data1) >> 4) : (byte) ( (data1) >> 4 ^ 0xF0);
            
            chars[ (i * 4 + 0)] = encodeTable[pos0];
            
            chars[ (i * 4 + 1)] = encodeTable[pos1 | index2 << 4];
            
            chars[ (i * 4 + 2)] = encodeTable[index1 << 2];
            
            chars[ (i * 4 + 3)] = paddingChar;
            
        }
        
        result = new String(chars);
        
        return result;
        
    }
    
    // /////////////////////////////////////////////////////////////////////////////
    //
    // Decoding
    //
    // /////////////////////////////////////////////////////////////////////////////
    
    // /////////////////////////////////////////////////////////////////////////////
    // isPaddingChar
    
    /**
     * @param ch 字符
     * @return boolean true if ch is the padding char
     */
    private static boolean isPaddingChar( char ch ) {
        
        return ch == paddingChar;
        
    }
    
    // /////////////////////////////////////////////////////////////////////////////
    // Validate
    
    /**
     * Base64 Decoding.
     * 
     * @param encodeData base64-encoded string
     * @return binary data, or null if data is no good.
     */
    public static byte[] decode( String encodeData ) {
        // Validate
        
        byte[] decodeData = null;
        
        // A null input gives null.
        if ( encodeData == null ) {
            
            return decodeData;
            
        }
        
        // Strip out whitespace
        char[] inbuffer = encodeData.toCharArray();
        
        // len counts the non-whitespace characters, which are compacted in place to the front of
        // inbuffer; characters past len are leftovers and are never read.
        int len = 0;
        if ( null != inbuffer ) {
            int length = inbuffer.length;
            for ( int i = 0; i < length; ++i ) {
                
                // Only space, CR, LF and tab are removed; any other character stays and must pass
                // the Base64 checks later.
                boolean flag = inbuffer[i] == ' ' || inbuffer[i] == '\r' || inbuffer[i] == '\n'
                        || inbuffer[i] == '\t';
                                
                if ( flag == Boolean.FALSE ) {
                    inbuffer[len++] = inbuffer[i];
                }
            }
        }

        // "Improperly padded input"
        if ( len % 4 != 0 ) {
            // Returns null when the stripped length is not a multiple of 4; for example "TWE" has
            // 3 characters.
            return decodeData;
        }
        
        int chunkcount = len / 4;
        
        if ( chunkcount == 0 ) {
            
            // An empty or all-whitespace string gives an empty array, not null.
            return new byte[0];
            
        }
        
        // "Non-base64 char"
        int readIndex;
        
        // The array is sized as if every chunk yields 3 bytes; a padded last chunk is copied into
        // a shorter array further down.
        decodeData = new byte[chunkcount * 3];
        
        readIndex = 0;
        int writeIndex = 0;
        // Every chunk but the last must be four Base64 characters, and '=' fails isBase64Char
        // here, so padding is accepted only in the final chunk.
        for ( int i = 0; i < chunkcount - 1; i++ ) {
            
            char c0 = inbuffer[readIndex++];
            if ( false == isBase64Char( c0 ) ) {
                return null;
            }
            
            char c1 = inbuffer[readIndex++];
            if ( false == isBase64Char( c1 ) ) {
                return null;
            }
            
            char c2 = inbuffer[readIndex++];
            if ( false == isBase64Char( c2 ) ) {
                return null;
            }
            
            char c3 = inbuffer[readIndex++];
            if ( false == isBase64Char( c3 ) ) {
                return null;
            }
            
            byte b0 = decodeTable[c0];
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];
            
            // b0 supplies 6 bits and the top 2 bits of b1 complete the byte; each b is in 0..63,
            // so no sign bits leak in.
            decodeData[writeIndex++] = (byte) ( b0 << 2 | b1 >> 4);
            // The low 4 bits of b1 and the top 4 bits of b2 form the second byte.
            decodeData[writeIndex++] = (byte) ( (b1 & 0xF) << 4 | (b2 >> 2) & 0xF);
            // The low 2 bits of b2 and all 6 bits of b3 form the third byte; the byte cast drops
            // the higher bits of b2 << 6.
            decodeData[writeIndex++] = (byte) (b2 << 6 | b3);
            
        }
        
        char c0, c1, c2, c3;
        
        byte b0, b1, b2, b3;
        
        byte[] lastData;
        
        // The final chunk is read outside the loop because its third and fourth characters may be
        // padding, while its first two must still be Base64 characters.
        c0 = inbuffer[readIndex++];
        
        if ( false == isBase64Char( c0 ) ) {
            
            return null;
            
        }
        
        c1 = inbuffer[readIndex++];
        
        if ( false == isBase64Char( c1 ) ) {
            
            return null;
            
        }
        
        b0 = decodeTable[c0];
        
        b1 = decodeTable[c1];
        
        c2 = inbuffer[readIndex++];
        
        c3 = inbuffer[readIndex++];
        
        // Last chunk: "xxxx" gives 3 bytes, "xx==" 1 byte, "xxx=" 2 bytes
        if ( false == isBase64Char( c2 ) || false == isBase64Char( c3 ) ) {
            
            // Reached when c2 and c3 are not both '='; the check below keeps only the case where
            // c3 is '=' and c2 is not.
            if ( false == isPaddingChar( c2 ) || false == isPaddingChar( c3 ) ) {
                
                // Valid, 2 bytes
                
                if ( isPaddingChar( c2 ) || false == isPaddingChar( c3 ) ) {
                    
                    return null;
                    
                }
                
                b2 = decodeTable[c2];
                
                // A two-byte tail uses only the top 4 bits of b2; for example "TWE=" decodes 'E'
                // to 4, whose low bits 00 pass, giving bytes 77 and 97.
                if ( ( (b2) & 0x3) != 0 ) // last 2 bits must be empty
                {
                    
                    return null;
                    
                }
                
                // writeIndex is the number of bytes already decoded, so the new array holds
                // exactly those bytes plus the 2 from this chunk.
                lastData = new byte[writeIndex + 2];
                
                System.arraycopy(decodeData, 0, lastData, 0, writeIndex);
                
                lastData[writeIndex++] = (byte) (b0 << 2 | b1 >> 4);
                
                lastData[writeIndex++] = (byte) ( (b1 & 0xF) << 4 | (b2 >> 2) & 0xF);
                
                decodeData = lastData;
                
            } else // if ( isPaddingChar( c2 ) && isPaddingChar( c3 ) )
            {
                
                // Valid, 1 bytes
                
                if ( ( (b1) & 0xF) != 0 ) // last 4 bits must be empty
                {
                    
                    return null;
                    
                }
                
                // "xx==" carries one byte, made from b0 and the top 2 bits of b1; for example
                // "TQ==" gives 19 << 2 | 16 >> 4 = 77.
                lastData = new byte[writeIndex + 1];
                
                System.arraycopy(decodeData, 0, lastData, 0, writeIndex);
                
                lastData[writeIndex++] = (byte) (b0 << 2 | b1 >> 4);
                
                decodeData = lastData;
                
            }
            
        } else {
            
            // Valid, 3 bytes
            
            b2 = decodeTable[c2];
            
            b3 = decodeTable[c3];
            
            // With no padding, the last chunk fills the final 3 slots, so decodeData is already
            // exactly full.
            decodeData[writeIndex++] = (byte) (b0 << 2 | b1 >> 4);
            
            decodeData[writeIndex++] = (byte) ( (b1 & 0xF) << 4 | (b2 >> 2) & 0xF);
            
            decodeData[writeIndex++] = (byte) (b2 << 6 | b3);
            
        }
        
        return decodeData;
        
    }
    
    /**
     * check a character is base 64
     * 
     * @param c character to check,
     * @return true if is base64 character otherwise false
     */
    private static boolean isBase64Char( char c ) {
                
        // c < 128 keeps the table index in range, and -1 is the 0xFF fill byte, so only the 64
        // table characters pass.
        return ( c < 128 && decodeTable[c] != -1 );
    }
}
