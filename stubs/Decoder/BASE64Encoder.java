// Stand-in for the outside Decoder.BASE64Encoder library class (a copy of sun.misc.BASE64Encoder);
// only the member the app calls, done with java.util.Base64 in MIME style.
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

	public String encodeBuffer(byte[] buf) {
		return Base64.getMimeEncoder().encodeToString(buf);
	}
}
