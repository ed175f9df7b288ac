/*
 * Static string and array helpers, a log buffer, and angle-conversion factors. Substring and array
 * copies accept negative indices that count back from the end and clamp to bounds, and fail turns
 * an error message into a thrown RuntimeException.
 */
package com.solvelix.alphablitz;

import java.lang.reflect.Array;
import java.text.NumberFormat;
import java.util.Vector;

class StringUtil {

    static String log;
    static Vector logLines;
    static float degToRad;
    static float radToDeg;
    static NumberFormat numberFormat;
    static boolean[] emptyBoolArray;
    static int[] emptyIntArray;
    static float[] emptyFloatArray;
    static String[] emptyStringArray;

    static {
        log = "";
        logLines = new Vector();
        // Multiply by degToRad to turn degrees into radians, and by radToDeg to go back.
        degToRad = (float) (3.141592653589793D / 180);
        radToDeg = (float) (180 / 3.141592653589793D);
        numberFormat = NumberFormat.getInstance();
        emptyBoolArray = new boolean[0];
        emptyIntArray = new int[0];
        emptyFloatArray = new float[0];
        emptyStringArray = new String[0];
    }

    static String getLog() {
        // An empty log gives "" whatever logLines holds; otherwise log comes first, followed by
        // the logLines entries from the last one down to index 1, each ending in a newline.
        if (log.length() == 0) {
            return "";
        }
        String string = log + '\n';
        for (int i = logLines.size() - 1; i > 0; i--) {
            string = string + ((String) logLines.elementAt(i)) + '\n';
        }
        return string;
    }

    static int print(String message) {
        System.out.println(message);
        return 0;
    }

    static int fail(String message) {
        // Always throws; the int return type only lets callers use it where a value is expected.
        throw new RuntimeException(message);
    }

    public static String[] newStringArray(int i) {
        // Every slot is filled with "" rather than null.
        String[] strings = new String[i];
        for (int k = 0; k < i; k++) {
            strings[k] = "";
        }
        return strings;
    }

    static String substringFrom(String string, int from) {
        return substringRange(string, from, string.length());
    }

    // Negative indices count back from the end; the range is clamped to the string.
    static String substringRange(String string, int from, int to) {
        // Example: ("hello", -3, 10) gives from 2 and to 5, which is "llo". A negative to that
        // stays negative after adding the length gives "".
        int length = string.length();
        if (from < 0) {
            from += length;
            if (from < 0) {
                from = 0;
            }
        } else if (from > length) {
            from = length;
        }
        if (to < 0) {
            to += length;
        } else if (to > length) {
            to = length;
        }
        return to <= from ? "" : string.substring(from, to);
    }

    public static String[] split(String string, String seperator) {
        // An empty separator splits into single characters, so "" gives an empty array.
        if (seperator.length() == 0) {
            String[] characters = new String[string.length()];
            for (int i = 0; i < string.length(); i++) {
                characters[i] = String.valueOf(string.charAt(i));
            }
            return characters;
        }

        // First counts occurrences so the array has occurrences + 1 chunks; "a,,b" split on ","
        // gives "a", "" and "b", and a trailing separator gives a trailing "".
        int localCount = 1;
        int fromIndex = 0;
        while (true) {
            int localPos = string.indexOf(seperator, fromIndex);
            if (localPos == -1) {
                break;
            }
            localCount++;
            fromIndex = localPos + seperator.length();
        }
        String[] chunks = new String[localCount];
        localCount = 0;
        for (int localPos = 0; localPos < chunks.length; localPos++) {
            int localPos2 = string.indexOf(seperator, localCount);
            if (localPos2 == -1) {
                localPos2 = string.length();
            }
            chunks[localPos] = substringRange(string, localCount, localPos2);
            localCount = localPos2 + seperator.length();
        }
        return chunks;
    }

    public static String join(String separator, String[] strings) {
        boolean flag = false;
        if (strings.length < 2) {
            // A single element is returned as it is and an empty array gives "".
            return strings.length == 1 ? strings[0] : "";
        }
        StringBuilder stringbuilder = new StringBuilder(strings[0]);
        if (separator.length() > 0) {
            flag = true;
        }
        for (int i = 1; i < strings.length; i++) {
            if (flag) {
                stringbuilder.append(separator);
            }
            stringbuilder.append(strings[i]);
        }
        return stringbuilder.toString();
    }

    /**
     * Matches literal text rather than regular expressions. The search resumes after the inserted
     * replacement, so replacing "a" with "aa" in "a" gives "aa" and does not loop.
     */
    public static String replaceAll(String string, String searchString, String replacementString) {
        int fromIndex = 0;
        while (true) {
            int localPos = string.indexOf(searchString, fromIndex);
            if (localPos == -1) {
                return string;
            }
            string = string.substring(0, localPos) + replacementString + string.substring(localPos + searchString.length());
            fromIndex = localPos + replacementString.length();
        }
    }

    public static String fromCodes(int[] codes) {
        int i = codes.length;
        char[] chars = new char[i];
        for (int k = 0; k < i; k++) {
            // Each code is cut to its low 16 bits as a UTF-16 unit.
            chars[k] = (char) codes[k];
        }
        return new String(chars, 0, i);
    }

    static int[] toIntArray(String str) {
        int[] intArray = new int[str.length()];
        for (int i = 0; i < str.length(); i++) {
            // Gives UTF-16 code units, so a character outside the basic plane becomes two entries.
            intArray[i] = str.charAt(i);
        }
        return intArray;
    }

    static int lengthOf(Object obj) {
        // Null counts as length 0; a non-array object makes Array.getLength throw.
        return obj != null ? Array.getLength(obj) : 0;
    }

    static Object copyFrom(Object object, int i) {
        return object == null ? null : copyRange(object, i, Array.getLength(object));
    }

    // Negative indices count back from the end; the range is clamped to the array.
    static Object copyRange(Object object, int i, int j) {
        if (object == null) {
            return null;
        }
        // Example: length 5 with i = -2 and j = 10 gives i 3 and end 5, copying 2 elements; j = -1
        // ends at 4. The copy has the source's component type and is empty when the end falls
        // before i.
        int length = Array.getLength(object);
        if (i < 0) {
            i += length;
            if (i < 0) {
                i = 0;
            }
        } else if (i > length) {
            i = length;
        }
        if (j < 0) {
            length += j;
        } else if (j <= length) {
            length = j;
        }
        if (length < i) {
            length = i;
        }
        int count = length - i;
        Object copy = Array.newInstance(object.getClass().getComponentType(), count);
        if (count > 0) {
            System.arraycopy(object, i, copy, 0, count);
        }
        return copy;
    }

    /**
     * A null input gives a new array of "" strings; on growth the new slots are "", and shrinking
     * truncates.
     */
    static String[] resizeStrings(String[] strings, int i) {
        if (strings == null) {
            return newStringArray(i);
        }
        int j = strings.length;
        String[] resized = new String[i];
        int count = Math.min(j, i);
        if (count > 0) {
            System.arraycopy(strings, 0, resized, 0, count);
        }
        while (j < i) {
            resized[j] = "";
            j++;
        }
        return resized;
    }

    /**
     * New slots keep Java defaults, and the result uses componentType rather than the source's
     * component type.
     */
    static Object resizeArray(Object object, int i, Class componentType) {
        if (object == null) {
            return Array.newInstance(componentType, i);
        }
        int j = Array.getLength(object);
        Object resized = Array.newInstance(componentType, i);
        int count = Math.min(j, i);
        if (count > 0) {
            System.arraycopy(object, 0, resized, 0, count);
        }
        return resized;
    }

    public static <T> T castTo(final Class<T> cls, final Object object) {
        // Returns null when the object is not an instance of cls, which includes null.
        return cls.isInstance(object) ? cls.cast(object) : null;
    }
}
