// Stand-in for the outside Decoder.BASE64Decoder library class (a copy of sun.misc.BASE64Decoder);
// only the member the app calls, done with java.util.Base64 in MIME style.
package Decoder;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	public byte[] decodeBuffer(String str) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(str);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
