package com.solvelix.alphablitz;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Text encoding of server fields (names, chat text, JSON bodies): Base64 of the UTF-8 bytes, so the
 * result carries no quote, backslash or control character.
 */
class Codec
{
	public static String encode(String input)
	{
		return Base64.getEncoder().encodeToString(input.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Reverses encode; input that is not Base64 throws IllegalArgumentException.
	 */
	public static String decode(String input)
	{
		return new String(Base64.getDecoder().decode(input), StandardCharsets.UTF_8);
	}
}
