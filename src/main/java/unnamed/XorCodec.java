package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Decodes data masked with a repeating XOR key.
 */
public final class XorCodec {
    private static byte[] xorBytes(byte[] data, String pubKey){
        int dataLen = data.length;
        int keyLen = pubKey.length();
        for(int i = 0, j = 0; i < dataLen; ++i, ++j){
            if(j >= keyLen) {
                j = 0;
            }
            data[i] = (byte)(data[i] ^ pubKey.charAt(j));
        }
        return data;
    }

    /**
     * Decodes a base64 string and xors it with the given key.
     *
     * @param strBase64 Base64 string to decode.
     * @param pubKey The key to use for xor operation.
     * @return The decoded text.
     */
    public String decode(String strBase64, String pubKey){
        String result;
        try {
            byte[] data = Base64Utils.decode(strBase64, 2);
            xorBytes(data, pubKey);
            result = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            byte[] data = Base64Utils.decode(strBase64, 2);
            xorBytes(data, pubKey);
            result = new String(data);
        }
        return result;
    }
}
