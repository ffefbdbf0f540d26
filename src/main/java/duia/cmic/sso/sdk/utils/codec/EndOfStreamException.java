package duia.cmic.sso.sdk.utils.codec;

import java.io.IOException;

/**
 * Thrown by a StreamCodec subclass when the input has no more blocks; StreamCodec.transform() ends there.
 */
public class EndOfStreamException extends IOException {
}
