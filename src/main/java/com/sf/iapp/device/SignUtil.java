/*
 * Computes the app's signing-certificate fingerprint: getSignMd5 takes the first signature from
 * the package info, and md5Hex turns its bytes into lowercase hex MD5, 32 characters for the
 * 16-byte digest.
 */
package com.sf.iapp.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignUtil {

    public static String md5Hex(byte[] cstr) {
        StringBuffer tmp = new StringBuffer();
        try {
            MessageDigest encryptionMD5 = MessageDigest.getInstance("MD5");
            encryptionMD5.reset();
            encryptionMD5.update(cstr);
            byte[] encode = encryptionMD5.digest();
            for (int i = 0; i < encode.length; i++) {
                // Each byte is masked with 0xFF so negative bytes are not sign-extended, then
                // padded to two digits: 0x0A gives "a", written as "0a", and -1 gives "ff".
                if (Integer.toHexString(0xFF & encode[i]).length() == 1) {
                    tmp.append("0");
                    tmp.append(Integer.toHexString(0xFF & encode[i]));
                } else {
                    tmp.append(Integer.toHexString(0xFF & encode[i]));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            Log.e("SignTool", "encryptionMD5 error = " + e);
        }
        // An empty string comes back if MD5 is unavailable.
        return tmp.toString();
    }

    public static String getSignMd5(Context context) {
        String signStr = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            // Only the first signature counts; if the package lookup fails, "" is returned.
            Signature sign = signatures[0];
            signStr = SignUtil.md5Hex(sign.toByteArray());
            Log.e("SignTool", "打印自己signStr  Sign MD5 =" + signStr);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SignTool", "getSignMd5Str error = " + e);
        }
        return signStr;
    }
}
