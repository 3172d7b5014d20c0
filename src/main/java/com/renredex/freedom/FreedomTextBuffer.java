package com.renredex.freedom;

/**
 * A growable character buffer similar to {@link StringBuffer}, with public
 * access to its internal character array and a small number of extensions
 * for working more effectively with strings.
 */
public final class FreedomTextBuffer {

	/**
	 * Live storage. Only the first count chars are content; anything past count is stale or
	 * unused.
	 */
	private char []value;
	/**
	 * Number of chars in use; always between 0 and value.length.
	 */
	private int count;

	/**
	* Create an empty text buffer.
	*/

	public FreedomTextBuffer() {
		this(0);
		}

	/**
	* Create an empty text buffer with a given starting capacity.
	* @param capacity	The starting capacity.
	*/

	public FreedomTextBuffer(int capacity) {
		value = new char[capacity];
		}

	/**
	* Create a text buffer with a given initial value.
	* @param s	The initial value.
	*/

	public FreedomTextBuffer(String s) {
		this(s.length());
		append(s);
		}

	/**
	* Appends the string representation of a {@link char} argument to this string buffer.
	* @param c	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer append(char c) {
		ensureCapacity(count + 1);
		value[count++] = c;
		return this;
		}

	/**
	* Appends the string representation of a {@link double} argument to this string buffer.
	* @param d	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer append(double d) {
		return append(String.valueOf(d));
		}

	/**
	* Appends the string representation of a {@link float} argument to this string buffer.
	* @param f	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer append(float f) {
		return append(String.valueOf(f));
		}

	/**
	* Appends the string representation of an {@link int} argument to this string buffer.
	* @param i	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer append(int i) {
		return append(String.valueOf(i));
		}

	/**
	* Appends the string representation of an {@link long} argument to this string buffer.
	* @param l	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer append(long l) {
		return append(String.valueOf(l));
		}

	/**
	* Appends the string representation of an {@link Object} argument to this string buffer.
	* @param o	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer append(Object o) {
		return append(String.valueOf(o));
		}

	/**
	* Appends the string representation of a {@link String} argument to this string buffer.
	* @param str	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer append(String str) {
		// A null String is appended as the four chars "null", since String.valueOf resolves to the
		// Object overload here.
		if (str == null)
			str = String.valueOf(str);
		int len = str.length();
		ensureCapacity(count + len);
		str.getChars(0, len, value, count);
		count += len;
		return this;
		}

	/**
	* Appends the string representation of a {@link boolean} argument to this string buffer.
	* @param b	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer append(boolean b) {
		return append(String.valueOf(b));
		}

	/**
	* Appends the string representation of a {@link char} array argument to this string buffer.
	* @param str	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer append(char []str) {
		// A null array throws NullPointerException here, before the buffer changes.
		int len = str.length;
		ensureCapacity(count + len);
		System.arraycopy(str, 0, value, count, len);
		count += len;
		return this;
		}

	/**
	* Appends the string representation of a {@link char} array argument to this string buffer.
	* @param str	The value to append.
	* @param offset	The starting offset within <code>str</code>
	* @param len	The number of characters to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer append(char []str, int offset, int len) {
		ensureCapacity(count + len);
		System.arraycopy(str, offset, value, count, len);
		count += len;
		return this;
		}

	/**
	* Returns the current capacity of the text buffer.
	* @return	This current text buffer's capacity.
	*/

	public final int capacity() {
		return value.length;
		}

	/**
	* Returns the <code>char</code> value in this character buffer.
	* @param index	Specified index.
	*/

	public final char charAt(int index) {
		if (index >= 0 && index < count)
			return value[index];
		else
			throw new StringIndexOutOfBoundsException(index);
		}

	/**
	* Remove the characters in a substring of this text buffer.
	* @param start		Starting index.
	* @param len		Number of characters to remove.
	*/

	public final void delete(int start, int len) {
		// Removing past the end truncates. On a length-10 buffer, delete(8, 5) gives offset 13,
		// skips the shift and sets count to 8.
		int offset = start + len;
		if (offset < count) {
			char []v = value;
			// Copies left from low to high, so overlapping source and target never overwrite chars
			// not yet moved.
			while (offset < count)
				v[start++] = v[offset++];
			}
		// After the shift, start has advanced to the new length.
		count = start;
		}

	/**
	* Ensures that the capacity of the string buffer is at least equal to the specified minimum.
	* @param minimumCapacity	The minimum desired capacity.
	*/

	public final void ensureCapacity(int minimumCapacity) {
		int oldCapacity = value.length;
		if (minimumCapacity > oldCapacity) {
			// Grows to double plus two, so even a zero capacity grows: 0 becomes 2 and 21 becomes
			// 44. A larger request is used as is.
			int newCapacity = (oldCapacity + 1) * 2;
			if (minimumCapacity > newCapacity)
				newCapacity = minimumCapacity;

			char []newValue = new char[newCapacity];
			// Only the first count chars are carried over; the rest of the new array is zero.
			System.arraycopy(value, 0, newValue, 0, count);
			value = newValue;
			}
		}

	/**
	* Obtain the internal character array.
	* @return The internal character array used by this class.
	*/

	public final char []getCharArray() {
		// Returns the live array, which may be longer than length(). Growth replaces it, so a held
		// reference stops seeing later edits.
		return value;
		}

	/**
	* Characters are copied from this string into the destination character array <code>dst</code>. 
	* The first character to be copied is at <code>index srcBegin</code>; the last character to be 
	* copied is at <code>index srcEnd-1</code> (thus the total number of characters to be copied is 
	* <code>srcEnd-srcBegin</code>). The characters are copied into the subarray of destination from
	* <code>indices dstBegin</code> up to and including<code>dstBegin+srcEnd-srcBegin-1</code>.
	* @param srcBegin	Start copying at this offset.
	* @param srcEnd	Stop copying at this offset.
	* @param dst	The array to copy the data into.
	* @param dstBegin	Offset into <code>dst</code>.
	*/

	public final void getChars(int srcBegin, int srcEnd, char dst[], int dstBegin) {
		// srcBegin must be below count, so any call on an empty buffer throws.
		if (srcBegin < 0 || srcBegin >= count)
			throw new StringIndexOutOfBoundsException(srcBegin);
		if (srcEnd < 0 || srcEnd > count)
			throw new StringIndexOutOfBoundsException(srcEnd);
		if (srcBegin < srcEnd)
			System.arraycopy(value, srcBegin, dst, dstBegin, srcEnd - srcBegin);
		}

	/**
	* Return the index of a given character.
	* @param c		The character to find in this text buffer.
	* @param from	Starting index.
	* @param to		Ending index.
	* @return	The position of the character, or -1 if the character was not found.
	*/

	public final int indexOf(char c, int from, int to) {
		// from and to are not checked against count. Keep to at or below length() or stale chars
		// past the end are searched.
		for (int i = from; i < to; i++)
			if (value[i] == c)
				return i;
		return -1;
		}

	/**
	* Return the index of a given character ignoring case.
	* @param c		The character to find in this text buffer.
	* @param from	Starting index.
	* @param to		Ending index.
	* @return	The position of the character, or -1 if the character was not found.
	*/

	public final int indexOfIgnoreCase(char c, int from, int to) {
		char uc = Character.toUpperCase(c);
		char lc = Character.toLowerCase(c);
		for (int i = from; i < to; ++i) {
			char ch = value[i];
			if (ch == uc || ch == lc)
				return i;
			}
		return -1;
		}

	/**
	* Return the index of a given string.
	* @param str	The string to find in this text buffer.
	* @param from	Starting index.
	* @param to		Ending index.
	* @return	The position of the string, or -1 if the string was not found.
	*/

	public final int indexOf(String str, int from, int to) {
		// An empty str throws StringIndexOutOfBoundsException here.
		char ch = str.charAt(0);
		// Last start position that leaves room for str. With to = 10 and a 3-char str, the last
		// start tried is 7.
		int max = to - str.length();
		for (int i = from; i <= max; ++i)
			if (value[i] == ch) {
				if (regionMatches(i, str, 0, str.length()))
					return i;
				}
		return -1;
		}

	/**
	* Return the index of a given string ignoring case.
	* @param str	The string to find in this text buffer.
	* @param from	Starting index.
	* @param to		Ending index.
	* @return	The position of the string, or -1 if the string was not found.
	*/

	public final int indexOfIgnoreCase(String str, int from, int to) {
		char ch = str.charAt(0);
		int max = to - str.length();
		// Both case forms of the first char are accepted as candidates. regionMatchesIgnoreCase
		// then compares the rest by upper case.
		char uc = Character.toUpperCase(ch);
		char lc = Character.toLowerCase(ch);
		for (int i = from; i <= max; ++i) {
			char vch = value[i];
			if (vch == uc || vch == lc)
				if (regionMatchesIgnoreCase(i, str, 0, str.length()))
					return i;
			}
		return -1;
		}

	/**
	* Return the index of the first white space encountered within a region.
	* @param from		Starting index.
	* @param to		Ending index.
	* @return	The position of the whitespace, or -1.
	*/

	public final int indexOfWhitespace(int from, int to) {
		for (int i = from; i < to; i++)
			if (Character.isWhitespace(value[i]))
				return i;
		return -1;
		}

	/**
	* Inserts the string representation of a {@link char} argument into this string buffer.
	* @param index	The starting index.
	* @param c	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer insert(int index, char c) {
		ensureCapacity(count + 1);
		// The index is not checked first. A bad index makes arraycopy throw after capacity has
		// already grown, leaving count unchanged.
		System.arraycopy(value, index, value, index + 1, count - index);
		value[index] = c;
		count++;
		return this;
		}

	/**
	* Inserts the string representation of a {@link double} argument into this string buffer.
	* @param index	The starting index.
	* @param d	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer insert(int index, double d) {
		return insert(index, String.valueOf(d));
		}

	/**
	* Inserts the string representation of a {@link float} argument into this string buffer.
	* @param index	The starting index.
	* @param f	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer insert(int index, float f) {
		return insert(index, String.valueOf(f));
		}

	/**
	* Inserts the string representation of an {@link int} argument into this string buffer.
	* @param index	The starting index.
	* @param i	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer insert(int index, int i) {
		return insert(index, String.valueOf(i));
		}

	/**
	* Inserts the string representation of an {@link long} argument into this string buffer.
	* @param index	The starting index.
	* @param l	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer insert(int index, long l) {
		return insert(index, String.valueOf(l));
		}

	/**
	* Inserts the string representation of an {@link Object} argument into this string buffer.
	* @param index	The starting index.
	* @param o	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer insert(int index, Object o) {
		return insert(index, String.valueOf(o));
		}

	/**
	* Inserts the string representation of a {@link String} argument into this string buffer.
	* @param index	The starting index.
	* @param str	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer insert(int index, String str) {
		if (index < 0 || index > count)
			throw new StringIndexOutOfBoundsException();
		int len = str.length();
		ensureCapacity(count + len);
		// Shift the tail right before copying str into the gap. arraycopy handles the overlapping
		// move within the same array.
		System.arraycopy(value, index, value, index + len, count - index);
		str.getChars(0, len, value, index);
		count += len;
		return this;
		}

	/**
	* Inserts the string representation of a {@link boolean} argument into this string buffer.
	* @param index	The starting offset.
	* @param b	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer insert(int index, boolean b) {
		return insert(index, String.valueOf(b));
		}

	/**
	* Inserts the string representation of a {@link char} array argument into this string buffer.
	* @param index	The starting offset.
	* @param str	The value to append.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer insert(int index, char []str) {
		if (index < 0 || index > count)
			throw new StringIndexOutOfBoundsException();
		int len = str.length;
		ensureCapacity(count + len);
		System.arraycopy(value, index, value, index + len, count - index);
		System.arraycopy(str, 0, value, index, len);
		count += len;
		return this;
	}

	/**
	* Returns the length of this string buffer.
	* @return	The length of this string buffer.
	*/

	public final int length() {
		return count;
		}

	public static void main(String []args) {
		// The four steps print "This is a simple test", "This is a test", "This is a stupid test"
		// and "This is a great test".
		FreedomTextBuffer tb = new FreedomTextBuffer("This is a simple test");
		System.out.println(tb);
		tb.delete(10, 7);
		System.out.println(tb);
		tb.insert(10, "stupid ");
		System.out.println(tb);
		tb.replace(10, 6, "great");
		System.out.println(tb);
		}

	/**
	* Returns true if this string region matches <code>str</code>.
	* @param index	Region starting offset.
	* @param str		The string to test.
	* @param offset	The offset into <code>str</code>.
	* @param len		The length of the test string.
	*/

	public final boolean regionMatches(int index, String str, int offset, int len) {
		// A region running past count is a mismatch rather than an exception.
		if (offset < 0 || index < 0 || index > count - len || offset > len)
			return false;
		char []v = value;
		while (len-- > 0)
			if (v[index++] != str.charAt(offset++))
				return false;
		return true;
		}

	/**
	* Returns true if this string region matches <code>str</code> ignoring case.
	* @param index	Region starting offset.
	* @param str		The string to test.
	* @param offset	The offset into <code>str</code>.
	* @param len		The length of the test string.
	*/

	public final boolean regionMatchesIgnoreCase(int index, String str, int offset, int len) {
		if (offset < 0 || index < 0 || index > count - len || offset > len)
			return false;
		char []v = value;
		while (len-- > 0)
			if (Character.toUpperCase(v[index++]) != Character.toUpperCase(str.charAt(offset++)))
				return false;
		return true;
		}

	/**
	* Replace a substring within this textbuffer.
	* @param start		The starting index.
	* @param len	The length of string to replace.
	* @param str	The new string.
	*/

	public final void replace(int start, int len, String str) {
		int offset = start + len;
		// A replaced range reaching the end just truncates to start and appends str, so no tail
		// move is needed.
		if (offset >= count) {
			count = start;
			append(str);
			}
		else {
			int rlen = str.length();
			// Grow before reading value into v, because growth swaps in a new array.
			ensureCapacity(count - len + rlen);
			char []v = value;
			// Equal lengths need no tail move. Otherwise the tail moves from offset to start +
			// rlen. In the example, " test" moves from 16 to 15.
			if (len != rlen)
				System.arraycopy(v, offset, v, start + rlen, count - offset);
			str.getChars(0, rlen, v, start);
			count = count - len + rlen;
			}
		}

	/**
	* Reverse the characters in this text buffer.
	* @return	This string buffer.
	*/

	public final FreedomTextBuffer reverse() {
		int last = count - 1;
		// Swaps mirror pairs from the middle out. With count 5, i runs 1 then 0 and index 2 stays
		// put. With count 0 the loop does not run.
		for (int i = (last - 1) >> 1; i >= 0; --i) {
			char ch = value[i];
			value[i] = value[last - i];
			value[last - i] = ch;
			}
		return this;
		}

	/**
	* Sets the character at the specified index of this string buffer.
	* @param ch		The new character.
	* @param index	The index of the new character.
	*/

	public final void setCharAt(int index, char ch) {
		if (index < 0 || index >= count)
			throw new StringIndexOutOfBoundsException(index);
		value[index] = ch;
		}

	/**
	* Sets the length of this string buffer.
	* @param newLength The new length of this string buffer.
	* @exception StringIndexOutOfBoundsException	If the <code>newLength</code> argument is negative.
	*/

	public final void setLength(int newLength) {
		if (newLength < 0)
			throw new StringIndexOutOfBoundsException(newLength);
		// Growing pads with '\0'. Shrinking only lowers count, and the old chars stay in the
		// array.
		ensureCapacity(newLength);
		if (count < newLength)
			while (count < newLength)
				value[count++] = '\0';
		count = newLength;
		}

	/**
	* Skip a SGML/FML/XML identifier.
	* @param start		The starting index.
	* @param end		The ending index.
	* @param delim	A delimiter character in addition to whitespace and quote characters that signals the end of the identifier.
	* @return The index of the end of the identifier.
	*/

	public final int skipIdentifier(int start, int end, char delim) {
		char []v = value;
		for (int i = start; i < end; ++i) {
			char c = v[i];
			// Stops at the first quote, whitespace or delim char. The result is the index of that
			// char, or end when none is found.
			if (c == '\"')
				return i;
			if (c == '\'')
				return i;
			if (Character.isWhitespace(c))
				return i;
			if (c == delim)
				return i;
			}
		return end;
		}

	/**
	* Skip a SGML/FML/XML identifier.
	* @param start		The starting index.
	* @param end		The ending index.
	* @param delim		A string of delimiter characters in addition to whitespace and quote characters that signal the end of the identifier.
	* @return The index of the end of the identifier.
	*/

	public final int skipIdentifier(int start, int end, String delim) {
		char []v = value;
		for (int i = start; i < end; ++i) {
			char c = v[i];
			if (c == '\"')
				return i;
			if (c == '\'')
				return i;
			if (Character.isWhitespace(c))
				return i;
			if (delim.indexOf(c) != -1)
				return i;
			}
		return end;
		}

	/**
	* Skip white space between a text buffer's <code>start</code> and <code>end</code> positions.
	* @param start		The starting index.
	* @param end		The ending index.
	* @return	The index of the first non-white space character, or <code>end</code>.
	*/

	public final int skipWhitespace(int start, int end) {
		for (int i = start; i < end; ++i)
			if (!Character.isWhitespace(value[i]))
				return i;
		return end;
		}

	/**
	* Retrieve the string value of the contents of the string buffer.
	* @return The string contents.
	*/

	public final String toString() {
		// Copies the chars, so the String does not follow later edits to the buffer.
		return new String(value, 0, count);
		}

	/**
	* Retrieve a portion of the string value of the contents of the string buffer.
	* @return The string contents.
	*/

	public final String toString(int start, int stop) {
		// start and stop are bounded by the array, not by count, so chars past length() can be
		// returned.
		return new String(value, start, stop - start);
		}
	}
