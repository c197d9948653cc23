package net.cytanix.personaltracker;

/**
 * A set of convenience methods for converting byte arrays and strings to and
 * from hexadecimal text.
 */
public class  HexCoder {
    private static final String HEX = "0123456789ABCDEF";

    /** Hex codes the bytes of the input string in the platform default charset. */
    public static String toHex(String arg) {
        return toHex(arg.getBytes());
    }

    /** Decodes hex text into a string using the platform default charset. */
    public static String fromHex(String arg) {
        return new String(toByte(arg));
    }

    /** Returns a byte array from a string of hexadecimal digits. */
    public static byte[] toByte(String arg) {
        int nLen = arg.length();
        byte[] buf = new byte[nLen / 2];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = Integer.valueOf(arg.substring(i * 2, (i * 2) + 2), 16).byteValue();
        }
        return buf;
    }

    /** Turn a byte array into a hex coded string. */
    public static String toHex(byte[] bArray) {
        if (bArray == null)
        {
            return "";
        }
        StringBuffer sb = new StringBuffer(bArray.length * 2);
        for (int i = 0; i < bArray.length; i++) {
            appendHex(sb, bArray[i]);
        }
        return sb.toString();
    }

    private static void appendHex(StringBuffer sb, byte b) {
        sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }
}
