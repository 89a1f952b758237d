/*
 * Scans src left to right and advances through key on each equal character. When the src character
 * is a Hangul syllable and the key character is one of the listed initials, the syllable's
 * computed initial is compared instead.
 */
package com.valvarel.feature.yabe.utils;

public class ChosungMatcher {
	private static final char[] initials = {0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141, 0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e};
	private static boolean isHangul(char c) {
		return (c >= 0xac00) && (c <= 0xd7a3);
	}
	
	// Matches key inside src; a Hangul syllable in src also matches its initial consonant in key
	public static boolean matchInitials(String src, String key) {
		if (src == null || key == null || key.length() > src.length())
			return false;
		int i = 0, index = 0;
		while (true) {
			if ((isHangul(src.charAt(i))) && (isInitial(key.charAt(index)))) {
				if (key.charAt(index) != toInitial(src.charAt(i))) {
					// Once part of key has matched, a mismatch ends the scan instead of
					// restarting, so src "aab" with key "ab" returns false.
					if (index > 0)
						break;
					i++;
				} else {
					i++;
					index++;
				}
			} else {
				if (key.charAt(index) != src.charAt(i)) {
					if (index > 0)
						break;
					i++;
				} else {
					i++;
					index++;
				}
			}
			if ((i >= src.length()) || (index >= key.length()))
				break;
		}
		return index == key.length();
	}
	
	private static boolean isInitial(char c) {
		boolean result = false;
		for (char initial : initials) {
			if (c == initial) { 
				result = true;
				break;
			}
		}
		return result;
	}

	private static char toInitial(char c) {
		if (isHangul(c)) {
			// Syllables run in blocks of 588 per initial consonant, so the quotient indexes
			// initials; 0xac00 gives index 0.
			return initials[((c - 0xac00) / 588)];
		}
		return c;
	}
}
