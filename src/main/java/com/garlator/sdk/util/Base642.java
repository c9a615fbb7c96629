package com.garlator.sdk.util;

public final class Base642 {
	private static char PAD = '=';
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
		if (c < 128 && decodeTable[c] != -1) {
			flag = true;
		}
		return flag;
	}

	public static String encode(byte[] abyte) {
		String s;

		if (abyte == null) {
			s = null;
		} else { 
			int i = abyte.length * 8;
			if (i == 0) {
				s = "";
			} else {
				int j = i % 24;
				int k = i / 24;
				char[] ac;
				if (j != 0) {
					ac = new char[(k + 1) * 4];
				} else {
					ac = new char[k * 4];
				}

				int l = 0;
				int i1 = 0;
				int j1 = 0;
				while (j1 < k) {
					byte byte0 = abyte[l++];
					byte byte1 = abyte[l++];
					byte byte2 = abyte[l++];
					byte byte3 = (byte) (byte1 & 15);
					byte byte4 = (byte) (byte0 & 3);

					byte byte5;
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
					ac[i1++] = encodeTable[byte5];
					ac[i1++] = encodeTable[byte6 | byte4 << 4];
					ac[i1++] = encodeTable[byte3 << 2 | byte7];
					ac[i1++] = encodeTable[byte2 & 63];
					j1++;
				}

				if (j == 8) {
					byte byte8 = abyte[l];
					byte byte9 = (byte) (byte8 & 3);

					byte byte10;
					if ((byte8 & -128) == 0) {
						byte10 = (byte) (byte8 >> 2);
					} else {
						byte10 = (byte) (192 ^ byte8 >> 2);
					}
					ac[i1++] = encodeTable[byte10];
					ac[i1++] = encodeTable[byte9 << 4];
					ac[i1++] = PAD;
					ac[i1] = PAD;
				} else if (j == 16) {
					byte byte11 = abyte[l];
					byte byte12 = abyte[l + 1];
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
					ac[i1++] = encodeTable[byte15];
					ac[i1++] = encodeTable[byte16 | byte14 << 4];
					ac[i1++] = encodeTable[byte13 << 2];
					ac[i1] = PAD;
				}
				s = new String(ac);
			}
		}
		return s;
	}

	public static byte[] decode(String s) {
		byte abyte[];
		int i;
		int j;
		int k;
		int l;
		if (s == null) {
			abyte = null;
		} else {
			char ac[] = s.toCharArray();
			char ac1[];
			char ac2[];
			int j1;
			int k1;
			if (ac == null) {
				j = 0;
				ac1 = ac;
			} else {
				j1 = 0;
				int l1 = ac.length;
				for (int i1 = 0; i1 < l1; i1++) {
					ac2 = ac;
					k1 = i1;
					if (isWhiteSpace(ac2[k1])) {
						j1++;
					} else {
						ac[i1 - j1] = ac[i1];
					}
				}

				j = ac.length - j1;
				ac1 = ac;
			}
			if (j % 4 != 0) {
				abyte = null;
			} else {
				i = j / 4;
				if (i == 0) {
					abyte = new byte[0];
				} else {
					byte abyte1[] = new byte[i * 3];
					k = 0;
					l = 0;
					// read position in the input, separate from the output index l
					int pos = 0;
					while (k < i - 1) {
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
							int j4 = l + 1;
							abyte1[l] = byte4;
							int k4 = j4 + 1;
							abyte1[j4] = byte5;
							l = k4 + 1;
							abyte1[k4] = byte6;
							pos += 4;
							k++;
						} else {
							abyte = null;
							return abyte;
						}
					}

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
							int m1 = l + 1;
							abyte1[l] = byte11;
							int n1 = m1 + 1;
							abyte1[m1] = byte12;
							abyte1[n1] = byte13;
							abyte = abyte1;
							return abyte;
						}
						if (isPadChar(c6) && isPadChar(c7)) {
							if ((0xf & byte8) != 0) {
								abyte = null;
								return abyte;
							}

							byte abyte2[] = new byte[k * 3 + 1];
							System.arraycopy(abyte1, 0, abyte2, 0, k * 3);
							abyte2[l] = (byte) (byte7 << 2 | byte8 >> 4);
							abyte = abyte2;
							return abyte;
						}
						if (!isPadChar(c6) && isPadChar(c7)) {
							byte byte14 = decodeTable[c6];
							if ((byte14 & 3) != 0) {
								abyte = null;
								return abyte;
							}

							byte abyte3[] = new byte[k * 3 + 2];
							System.arraycopy(abyte1, 0, abyte3, 0, k * 3);
							int l3 = l + 1;
							abyte3[l] = (byte) (byte7 << 2 | byte8 >> 4);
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
