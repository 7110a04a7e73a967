/*
 * Writes and reads packet fields on whatever ByteBuffer the last marshall or unmarshall call
 * supplied. That call must come first, or the push and pop methods meet a null buffer. Byte
 * strings carry a two-byte length before them; popString16 reads that length unsigned, so it
 * ranges from 0 to 65535.
 */
package app.login.dialog.base.marshal;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * The packet marshalling base: a body writes its fields into, or reads them from, the packet's
 * little-endian buffer (byte strings with a 16-bit length before them).
 */
public class Marshallable {
    private ByteBuffer buffer;

    public void marshall(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public void unmarshall(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public void pushBytes(byte[] bytes) {
        // The length is cast to a short, so a body longer than 65535 bytes gets a wrong prefix.
        buffer.putShort((short) bytes.length).put(bytes);
    }

    public void pushInt64(long value) {
        buffer.putLong(value);
    }

    public int popInt() {
        return buffer.getInt();
    }

    public String popString16(String charset) {
        byte[] bytes = new byte[buffer.getShort() & 0xffff];
        buffer.get(bytes);
        try {
            return new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
