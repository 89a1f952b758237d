/*
 * Computes the MD5 digest of a string or byte array and returns it as 32 lowercase hex characters,
 * or null if the digest cannot be produced.
 */
package com.valvarel.feature.yabe.utils;

import java.security.MessageDigest;

public class Md5Util
{

    public Md5Util()
    {

    }

    public static String md5(String s)
    {
        // Uses the platform's default charset, so non-ASCII text can hash differently under
        // different defaults.
        return md5(s.getBytes());
    }

    public static String md5(byte[] binaryData)
    {

        String s = null;
        char hexDigits[] =
            {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char cArray[];
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(binaryData);
            byte[] bytes = messagedigest.digest();
            cArray = new char[32];
            int k = 0;

            for (int i = 0; i < 16; i++)
            {
                byte b = bytes[i];
                // The & 0xf drops the sign bits the byte gains when widened to int: for b = -1, b
                // >>> 4 is 0x0fffffff and the mask leaves 15, giving 'f'.
                cArray[k++] = hexDigits[b >>> 4 & 0xf];
                cArray[k++] = hexDigits[b & 0xf];
            }

            s = new String(cArray);

        }
        catch (Exception exception)
        {
        }

        return s;
    }
}
