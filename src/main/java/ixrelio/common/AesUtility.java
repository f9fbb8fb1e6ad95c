package ixrelio.common;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtility {
    private static String ALGORITHM = "AES";
    private static String TRANSFORMATION = "AES/CBC/NoPadding";
    private static String CHARSET = "UTF-8";

    private SecretKeySpec secretKey;
    private IvParameterSpec ips;
    private Cipher cipher;

    public AesUtility(String aesKey, String aesIv) {
        secretKey = new SecretKeySpec(aesKey.getBytes(), ALGORITHM);
        ips = new IvParameterSpec(aesIv.getBytes());

        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (Exception e) {
            System.out.println("Error while construct AES: " + e.toString());
        }
    }

    public String encrypt(String input) {
        String output = null;

        try {
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ips);

            if (input.getBytes(CHARSET).length % 16 != 0) {
                int fillCount = 16 - (input.getBytes(CHARSET).length % 16);

                for (int i = 0; i < fillCount; i++) {
                    input += new String(new byte[] { 0x00 });
                }
            }

            byte[] encrypted = cipher.doFinal(input.getBytes(CHARSET));
            output = Base64.encodeToString(encrypted, Base64.DEFAULT);
            output = output.replaceAll("\r\n", "");
            output = output.replaceAll("\r", "");
            output = output.replaceAll("\n", "");
            return output;
        } catch (Exception e) {
            System.out.println("Error while encrypting: " + e.toString());
        }

        return null;
    }

    public String decrypt(String input) {
        String output = null;

        try {
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ips);
            byte[] encrypted = Base64.decode(input, Base64.DEFAULT);
            byte[] decoded = cipher.doFinal(encrypted);
            output = new String(decoded, CHARSET).replaceAll("\u0000+$", "");
        } catch (Exception e) {
            System.out.println("Error while decrypting: " + e.toString());
        }

        return output;
    }
}
