/*
 * Runs a block-based byte transform: transform wraps the input in a PushbackInputStream, calls
 * onStart, then keeps asking nextLength for a segment length and hands each segment to
 * processBlock in chunks of getBlockSize bytes, calling onBlockEnd after each segment. The loop
 * ends only when an EndOfStreamException escapes, after which onEnd runs. Subclasses supply the
 * sizes and the per-block work, and the start, segment-end and end hooks do nothing unless
 * overridden.
 */
package duia.cmic.sso.sdk.utils.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

public abstract class StreamCodec {

    protected abstract int getBlockSize();

    protected abstract int getTrailerSize();

    protected abstract void processBlock(PushbackInputStream pushbackInputStream, OutputStream outputStream, int i) throws IOException;

    protected void onStart(PushbackInputStream pushbackInputStream, OutputStream outputStream) throws IOException {
    }

    protected void onBlockEnd(PushbackInputStream pushbackInputStream, OutputStream outputStream) throws IOException {
    }

    protected void onEnd(PushbackInputStream pushbackInputStream, OutputStream outputStream) throws IOException {
    }

    /**
     * By default every segment is one trailer size long, so a subclass that wants varying segment
     * lengths must override this.
     */
    protected int nextLength(PushbackInputStream pushbackInputStream, OutputStream outputStream) throws IOException {
        return getTrailerSize();
    }

    /**
     * Reads up to len bytes one at a time; returns -1 if nothing could be read.
     */
    protected int readBytes(InputStream inputStream, byte[] array, int off, int len) throws IOException {
        for (int i = 0; i < len; i++) {
            int read = inputStream.read();
            if (read == -1) {
                return (i == 0) ? -1 : i;
            } else {
                array[i + off] = (byte) read;
            }
        }
        return len;
    }

    public byte[] encodeString(String str) throws IOException {
        byte[] bytes = new byte[str.length()];
        // This getBytes overload copies only the low eight bits of each char, so any character
        // above U+00FF loses its high byte before encoding.
        str.getBytes(0, str.length(), bytes, 0);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        transform(byteArrayInputStream, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Processes the input block by block until an EndOfStreamException ends the loop.
     */
    public void transform(InputStream inputStream, OutputStream outputStream) throws IOException {
        PushbackInputStream pushbackInputStream = new PushbackInputStream(inputStream);
        onStart(pushbackInputStream, outputStream);
        try {
            while (true) {
                int nextLength = nextLength(pushbackInputStream, outputStream);
                int i = 0;
                // Full blocks are passed while a whole block still ends strictly before the
                // segment end. With a block of 4 and a segment of 10, the calls get 4, 4 and then
                // 2; with a segment of 8 they get 4 and then a full 4; with a segment of 0 the
                // final call gets 0.
                while (i + getBlockSize() < nextLength) {
                    processBlock(pushbackInputStream, outputStream, getBlockSize());
                    i += getBlockSize();
                }
                processBlock(pushbackInputStream, outputStream, (i + getBlockSize() == nextLength) ? getBlockSize() : nextLength - i);
                onBlockEnd(pushbackInputStream, outputStream);
            }
        } catch (EndOfStreamException ex) {
            // Only the end-of-stream exception reaches this handler, so any other IOException
            // propagates without onEnd being called.
            onEnd(pushbackInputStream, outputStream);
        }

    }
}
