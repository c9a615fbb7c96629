/*
 * Converts between byte arrays and standard Base64 text, using '+', '/' and '=' padding. Two
 * lookup tables built once in the static block drive both directions. encode walks the input in
 * 3-byte groups, writing four characters per group and padding one or two leftover bytes. decode
 * first squeezes out whitespace, then turns each 4-character quad back into 3 bytes, and only the
 * final quad may be padded. Null input gives null from both methods, and malformed text gives null
 * from decode.
 */
package com.garlator.sdk.util;

public final class Base64Codec {
	private static char PAD = '=';
	/**
	 * Maps an ASCII code to its 6-bit value. Every code outside the alphabet, '=' included, stays
	 * -1, which is how isValidBase64Char rejects it.
	 */
	private static byte[] decodeTable = new byte[128];
	private static char[] encodeTable = new char[64];
	static {
		for (int i = 0; i < 128; i++) {
			decodeTable[i] = (byte) -1;
		}

		for (int i = 'Z'; i >= 'A'; i--) {
			decodeTable[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			decodeTable[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			decodeTable[i] = (byte) (i - '0' + 52);
		}
		decodeTable['+'] = (byte) 62;
		decodeTable['/'] = (byte) 63;

		for (int i = 0; i <= 25; i++) {
			encodeTable[i] = (char) ('A' + i);
		}

		for (int i = 26, j = 0; i <= 51; i++, j++) {
			encodeTable[i] = (char) ('a' + j);
		}

		for (int i = 52, j = 0; i <= 61; i++, j++) {
			encodeTable[i] = (char) ('0' + j);
		}
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}

	protected static boolean isWhiteSpace(char c) {
		return ((c == ' ') || (c == '\r') || (c == '\n') || (c == '\t'));
	}

	private static boolean isPadChar(char c) {
		return (c == PAD);
	}

	private static boolean isValidBase64Char(char c) {
		boolean flag = false;
		// The c < 128 test comes first, so a non-ASCII char never indexes past the 128-entry
		// table.
		if (c < 128 && decodeTable[c] != -1) {
			flag = true;
		}
		return flag;
	}

	public static String encode(byte[] data) {
		String result;

		if (data == null) {
			result = null;
		} else { 
			int bitCount = data.length * 8;
			if (bitCount == 0) {
				result = "";
			} else {
				// The bits left after whole 3-byte groups are 0, 8 or 16, and any leftover adds
				// one padded quad. For example, 4 bytes are 32 bits: one group plus 8 tail bits,
				// so 8 chars.
				int tailBits = bitCount % 24;
				int groupCount = bitCount / 24;
				char[] chars;
				if (tailBits != 0) {
					chars = new char[(groupCount + 1) * 4];
				} else {
					chars = new char[groupCount * 4];
				}

				int inPos = 0;
				int outPos = 0;
				int group = 0;
				while (group < groupCount) {
					byte byte0 = data[inPos++];
					byte byte1 = data[inPos++];
					byte byte2 = data[inPos++];
					byte byte3 = (byte) (byte1 & 15);
					byte byte4 = (byte) (byte0 & 3);

					byte byte5;
					// Java bytes are signed, so >> on a negative byte shifts in ones, and the XOR
					// clears them. For 0xF0 (-16), -16 >> 2 is ...FC, and ^ 192 leaves 0x3C = 60,
					// the same as an unsigned shift. The 240 and 252 masks below do the same for
					// shifts by 4 and 6.
					if ((byte0 & -128) == 0) {
						byte5 = (byte) (byte0 >> 2);
					} else {
						byte5 = (byte) (192 ^ byte0 >> 2);
					}

					byte byte6;
					if ((byte1 & -128) == 0) {
						byte6 = (byte) (byte1 >> 4);
					} else {
						byte6 = (byte) (240 ^ byte1 >> 4);
					}

					byte byte7;
					if ((byte2 & -128) == 0) {
						byte7 = (byte) (byte2 >> 6);
					} else {
						byte7 = (byte) (252 ^ byte2 >> 6);
					}
					// The 24 bits of each group become four 6-bit indexes: "Man" (77, 97, 110)
					// gives 19, 22, 5, 46, which is "TWFu".
					chars[outPos++] = encodeTable[byte5];
					chars[outPos++] = encodeTable[byte6 | byte4 << 4];
					chars[outPos++] = encodeTable[byte3 << 2 | byte7];
					chars[outPos++] = encodeTable[byte2 & 63];
					group++;
				}

				// One leftover byte gives two characters and "==": 77 gives indexes 19 and 16, so
				// "TQ==".
				if (tailBits == 8) {
					byte byte8 = data[inPos];
					byte byte9 = (byte) (byte8 & 3);

					byte byte10;
					if ((byte8 & -128) == 0) {
						byte10 = (byte) (byte8 >> 2);
					} else {
						byte10 = (byte) (192 ^ byte8 >> 2);
					}
					chars[outPos++] = encodeTable[byte10];
					chars[outPos++] = encodeTable[byte9 << 4];
					chars[outPos++] = PAD;
					chars[outPos] = PAD;
				} else if (tailBits == 16) {
					byte byte11 = data[inPos];
					byte byte12 = data[inPos + 1];
					byte byte13 = (byte) (byte12 & 15);
					byte byte14 = (byte) (byte11 & 3);

					byte byte15;
					if ((byte11 & -128) == 0) {
						byte15 = (byte) (byte11 >> 2);
					} else {
						byte15 = (byte) (192 ^ byte11 >> 2);
					}

					byte byte16;
					if ((byte12 & -128) == 0) {
						byte16 = (byte) (byte12 >> 4);
					} else {
						byte16 = (byte) (240 ^ byte12 >> 4);
					}
					chars[outPos++] = encodeTable[byte15];
					chars[outPos++] = encodeTable[byte16 | byte14 << 4];
					chars[outPos++] = encodeTable[byte13 << 2];
					chars[outPos] = PAD;
				}
				result = new String(chars);
			}
		}
		return result;
	}

	public static byte[] decode(String s) {
		byte abyte[];
		int quadCount;
		int length;
		int quad;
		int outPos;
		if (s == null) {
			abyte = null;
		} else {
			char ac[] = s.toCharArray();
			char ac1[];
			char ac2[];
			int spaceCount;
			int k1;
			if (ac == null) {
				length = 0;
				ac1 = ac;
			} else {
				spaceCount = 0;
				int charCount = ac.length;
				// Compacts in place: each non-whitespace char moves left by the count of
				// whitespace seen so far. The first length entries then hold the payload, and the
				// tail after them is ignored.
				for (int index = 0; index < charCount; index++) {
					ac2 = ac;
					k1 = index;
					if (isWhiteSpace(ac2[k1])) {
						spaceCount++;
					} else {
						ac[index - spaceCount] = ac[index];
					}
				}

				length = ac.length - spaceCount;
				ac1 = ac;
			}
			// Only the whitespace-free length counts. A length that is not a multiple of 4 fails,
			// and input that is empty or all whitespace gives an empty array.
			if (length % 4 != 0) {
				abyte = null;
			} else {
				quadCount = length / 4;
				if (quadCount == 0) {
					abyte = new byte[0];
				} else {
					byte abyte1[] = new byte[quadCount * 3];
					quad = 0;
					outPos = 0;
					// read position in the input, separate from the output index outPos
					int pos = 0;
					// Every quad but the last must be four alphabet characters; a '=' or any other
					// character here returns null.
					while (quad < quadCount - 1) {
						char c = ac1[pos];
						char c1 = ac1[pos + 1];
						char c2 = ac1[pos + 2];
						char c3 = ac1[pos + 3];
						if (isValidBase64Char(c) && isValidBase64Char(c1)
								&& isValidBase64Char(c2)
								&& isValidBase64Char(c3)) {
							byte byte0 = decodeTable[c];
							byte byte1 = decodeTable[c1];
							byte byte2 = decodeTable[c2];
							byte byte3 = decodeTable[c3];
							byte byte4 = (byte) (byte0 << 2 | byte1 >> 4);
							byte byte5 = (byte) ((byte1 & 15) << 4 | 15 & byte2 >> 2);
							byte byte6 = (byte) (byte2 << 6 | byte3);
							int j4 = outPos + 1;
							abyte1[outPos] = byte4;
							int k4 = j4 + 1;
							abyte1[j4] = byte5;
							outPos = k4 + 1;
							abyte1[k4] = byte6;
							pos += 4;
							quad++;
						} else {
							abyte = null;
							return abyte;
						}
					}

					// The last quad sets the output length. Four alphabet characters add 3 bytes,
					// "xx==" adds 1, "xxx=" adds 2, and any other pattern returns null.
					char c4 = ac1[pos + 0];
					char c5 = ac1[pos + 1];
					char c6 = ac1[pos + 2];
					char c7 = ac1[pos + 3];
					if (isValidBase64Char(c4) && isValidBase64Char(c5)) {
						byte byte7 = decodeTable[c4];
						byte byte8 = decodeTable[c5];
						if (isValidBase64Char(c6) && isValidBase64Char(c7)) {
							byte byte9 = decodeTable[c6];
							byte byte10 = decodeTable[c7];
							byte byte11 = (byte) (byte7 << 2 | byte8 >> 4);
							byte byte12 = (byte) ((byte8 & 15) << 4 | 15 & byte9 >> 2);
							byte byte13 = (byte) (byte9 << 6 | byte10);
							int m1 = outPos + 1;
							abyte1[outPos] = byte11;
							int n1 = m1 + 1;
							abyte1[m1] = byte12;
							abyte1[n1] = byte13;
							abyte = abyte1;
							return abyte;
						}
						if (isPadChar(c6) && isPadChar(c7)) {
							// The bits the single byte leaves unused must be zero: "TQ==" (19, 16)
							// decodes to 77, while "TR==" has 17 & 15 = 1 and returns null.
							if ((0xf & byte8) != 0) {
								abyte = null;
								return abyte;
							}

							byte abyte2[] = new byte[quad * 3 + 1];
							System.arraycopy(abyte1, 0, abyte2, 0, quad * 3);
							// outPos equals quad * 3 here, the first free slot after the copied
							// bytes.
							abyte2[outPos] = (byte) (byte7 << 2 | byte8 >> 4);
							abyte = abyte2;
							return abyte;
						}
						if (!isPadChar(c6) && isPadChar(c7)) {
							byte byte14 = decodeTable[c6];
							// With one pad, the low 2 bits of the third character are unused and
							// must be zero.
							if ((byte14 & 3) != 0) {
								abyte = null;
								return abyte;
							}

							byte abyte3[] = new byte[quad * 3 + 2];
							System.arraycopy(abyte1, 0, abyte3, 0, quad * 3);
							int l3 = outPos + 1;
							abyte3[outPos] = (byte) (byte7 << 2 | byte8 >> 4);
							abyte3[l3] = (byte) ((byte8 & 15) << 4 | 15 & byte14 >> 2);
							abyte = abyte3;
							return abyte;
						}
						abyte = null;
						return abyte;
					}
					abyte = null;
					return abyte;
				}
			}
		}
		return abyte;
	}

}
