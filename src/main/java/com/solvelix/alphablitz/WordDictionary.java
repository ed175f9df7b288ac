/*
 * Holds a word list as a trie packed into trieData and answers letter-by-letter lookups against
 * it. load starts an async read; onComplete hands the buffer to readData, which fills the
 * per-length root offsets and the trie ints. Each node's int has one bit per letter a–z, and its
 * children follow it in order. The slot for a letter is found by summing nibbleCounts over the
 * lower letter bits. A transition returns 0 for no edge and a negative value when it completes a
 * word.
 */
package com.solvelix.alphablitz;

class WordDictionary implements CompletionCallback {
	static int state = 0;
	static WordDictionary instance = null;
	static int[] lengthOffsets;
	static int[] trieData;
	static int[] nibbleCounts;
	static DataBuffer dataFile = null;
	static int[] nibbleTable;

	public final WordDictionary init() {
		return this;
	}

	public static int load(String fileName) {
		// State is 2 while loading; readData sets 3 on success or 1 when no buffer came back, and
		// isLoaded accepts both.
		state = 2;
		if (instance == null)
			instance = new WordDictionary().init();
		DataBuffer.loadData("monkey://data/" + fileName, instance);
		return 0;
	}

	public static int getOffset(int length) {
		int offset = -1;
		if (length <= 15 && length >= 2)
		{
			offset = lengthOffsets[length];
		}
		return offset;
	}

	/* Follows the trie edge for a letter; returns 0 when the node has no such edge */
	public static int transition(int node, int letter) {
		int next = 0;
		if (node >= 0) {
			int lower = letter < 97 ? letter + 32 : letter;
			int bit = lower - 97;
			if ((1 << bit & trieData[node]) != 0) {
				// Keeps only the node's bits below this letter: for 'd' (bit 3), the shift leaves
				// the low 3 bits, a to c.
				int mask = 67108863 >> 26 - bit & trieData[node];
				int childIndex = nibbleCounts[mask & 8191] + (mask >= 8192 ? nibbleCounts[8191 & mask >> 13] : 0);
				// Children start right after the node word.
				next = trieData[childIndex + (node + 1)];
			}
		}
		return next;
	}

	public static int advance(int node, String letters) {
		int next = 0;
		if (letters.length() != 0) {
			next = transition(node, letters.charAt(0));
		}
		return next;
	}

	public static int advanceRange(int node, String word, int start, int end) {
		int result = node;
		if (node >= 0) {
			for (; start <= end; ++start) {
				node = transition(node, word.charAt(start));
				result = node;
				if (node <= 0) break;
			}
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * Returns the positive end value for a complete word of exactly length letters, else 0;
	 * lengths outside 2 to 15 give 0.
	 */
	public static int checkWord(String word, int length) {
		int result = 0;
		if (!(length > 15 || length < 2))
		{
			result = advanceRange(lengthOffsets[length], word, 0, length - 1);
			if (result > 0) {
				result = 0;
			}
			result = -result;
		}
		return result;
	}

	public static int validate(String word) {
		return checkWord(word, word.length());
	}

	public static boolean isLoaded() {
		return state == 3 || state == 1;
	}

	/* Sums nibbleTable over each 4-bit group of every 13-bit index */
	public static int buildTables() {
		lengthOffsets = new int[16];
		nibbleCounts = new int[8192];
		for (int index = 0; index < 8192; ++index)
		{
			nibbleCounts[index] = nibbleTable[0xF & index];
			if (index < 16)
				continue;
			int shifted = index >> 4;
			nibbleCounts[index] = nibbleCounts[index] + nibbleTable[shifted & 0xF];
			if (index < 256)
				continue;
			shifted >>= 4;
			nibbleCounts[index] = nibbleCounts[index] + nibbleTable[shifted & 0xF];
			if (index < 4096)
				continue;
			shifted >>= 4;
			nibbleCounts[index] = nibbleCounts[index] + nibbleTable[shifted & 0xF];
		}
		return 0;
	}

	public static int readData(DataBuffer data) {
		buildTables();
		if (data != null)
		{
			state = 3;
			String header = "";
			// The JSON header runs up to and including the first '}', so it cannot hold nested
			// objects. Its character count is then used as the offset of the trie ints.
			for (int index = 0; index < data.length(); ++index)
			{
				String character = data.readString(index, 1, "utf8");
				header += character;
				if (character.compareTo("}") == 0)
					break;
			}
			int headerLength = header.length();
			DataMap root = new DataMap().parse(header);
			JsonArray offsetArray = root.getArray("of");
			int dataLength = root.getArray("dl").optInt(0, 0);
			lengthOffsets = new int[offsetArray.size()];
			for (int i = 0; i < offsetArray.size(); ++i)
			{
				lengthOffsets[i] = offsetArray.optInt(i, 0);
			}
			trieData = new int[dataLength];
			data.readIntsFromWords(headerLength, trieData, 0, dataLength);
		} else
		{
			state = 1;
		}
		return 0;
	}

	@Override
	public final void onComplete(DataBuffer data, String path) {
		readData(data);
	}
}
