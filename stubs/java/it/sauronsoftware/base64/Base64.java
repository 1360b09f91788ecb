/*
 * Stand-in for an outside library (a Base64 codec): written from this client's calls only, on
 * java.util.Base64.
 */
package it.sauronsoftware.base64;

/** Base64 encoding and decoding of byte buffers. */
public final class Base64 {

	private Base64() {
	}

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	/** Decodes Base64 bytes; line breaks and other non-Base64 characters are skipped. */
	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
