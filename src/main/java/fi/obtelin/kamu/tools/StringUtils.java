/*
 * Static helpers for strings used across the app: random codes and PINs, conversions to numbers
 * and booleans that tolerate null and blank input, list and array conversions, and shaping of URL
 * and file-name text. Many methods pass null through or return null instead of throwing. The
 * stringTo number parsers log failures through ExceptionUtils and return null.
 * addRandomCodeToFileName combines getFileExtension, generateRandomCodeShort and toUrlString to
 * build a lowercase, hyphenated file name with a random four-character tag.
 */
package fi.obtelin.kamu.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.logging.Logger;

public class StringUtils {

	/**
	 * Used only by parseLongListFromCommaSeparatedString, to warn about a bad value list.
	 */
	private static final Logger log = Logger.getLogger(StringUtils.class.getName());

	/**
	 * Returns the base-36 text of the absolute value of a random long from java.util.Random, so
	 * the length varies and is at most 13 characters. For example, 35 would give "z" and 36 would
	 * give "10".
	 */
	public static String generateRandomCode() {
		Random generator = new Random();
		return Long.toString(Math.abs(generator.nextLong()), 36);
	}

	/**
	 * Keeps the first four characters of generateRandomCode; addRandomCodeToFileName uses this as
	 * the tag in file names.
	 */
	public static String generateRandomCodeShort() {
		String result = generateRandomCode();
		return result.substring(0, 4);
	}

	/**
	 * Trims, then appends a slash only if one is missing: " path " becomes "path/" and "path/"
	 * stays unchanged. Null is returned as null.
	 */
	public static String addEndSlash(String string) {
		if (string != null) {
			string = string.trim();
			if (!string.endsWith("/")) {
				string += "/";
			}
		}
		return string;
	}

	/**
	 * Removes every character matched by \s, inner ones included, so "a b\tc" becomes "abc". The
	 * input must not be null.
	 */
	public static String removeWhitespaces(String string) {
		return string.replaceAll("\\s", "");
	}

	/**
	 * Builds four digits from SecureRandom by string concatenation, so leading zeros are kept, as
	 * in "0427".
	 */
	public static String generatePinCode() {
		String pin = "";
		Random generator = new SecureRandom();
		while (pin.length() < 4) {
			pin += generator.nextInt(10);
		}
		return pin;
	}

	/**
	 * Checks characters only, not magnitude. "-123" and "007" pass, while "1.5", "+1" and "" fail.
	 */
	public static final boolean isInteger(String str) {
		if (str == null || str.isEmpty()) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// a leading minus sign is allowed
			if (i == 0 && c == '-') {
				continue;
			}
			if (c < '0' || c > '9') {
				return false;
			}
		}
		return true;
	}

	public static String doubleToString(Double d) {
		if (d != null) {
			return d.toString();
		} else {
			return null;
		}
	}

	/**
	 * Trims, then uses Boolean.parseBoolean, which ignores case. Only "true" in any case gives
	 * true; null, blank or any other text gives false, and the result is never null.
	 */
	public static Boolean stringToBoolean(String s) {
		s = StringUtils.trim(s);
		return (s != null && Boolean.parseBoolean(s));
	}

	/**
	 * Trims the input and returns null for null or blank text; otherwise it parses. Unparsable
	 * text such as "12a" is logged as severe and also yields null, so a null result does not tell
	 * blank input from bad input.
	 */
	public static Long stringToLong(String s) {
		Long result = null;

		s = StringUtils.trim(StringUtils.trim(s));
		if (s != null && s.length() > 0) {
			try {
				result = Long.parseLong(s);
			} catch (NumberFormatException e) {
				ExceptionUtils.writeSevereExceptionToLog("NumberFormatException: ", e, "StringUtils");
			} catch (Exception e) {
				ExceptionUtils.writeSevereExceptionToLog("Exception: ", e, "StringUtils");
			}
		}

		return result;
	}

	/**
	 * Same contract as stringToLong: " 1.5 " gives 1.5f, and blank or unparsable text gives null,
	 * with failures logged.
	 */
	public static Float stringToFloat(String s) {
		Float result = null;

		s = StringUtils.trim(s);
		if (s != null && s.length() > 0) {
			try {
				result = Float.parseFloat(s);
			} catch (NumberFormatException e) {
				ExceptionUtils.writeSevereExceptionToLog("NumberFormatException: ", e, "StringUtils");
			} catch (Exception e) {
				ExceptionUtils.writeSevereExceptionToLog("Exception: ", e, "StringUtils");
			}
		}

		return result;
	}

	/**
	 * Same contract as stringToLong, using Double.parseDouble, so "2e3" gives 2000.0.
	 */
	public static Double stringToDouble(String s) {
		Double result = null;

		s = StringUtils.trim(s);
		if (s != null && s.length() > 0) {
			try {
				result = Double.parseDouble(s);
			} catch (NumberFormatException e) {
				ExceptionUtils.writeSevereExceptionToLog("NumberFormatException: ", e, "StringUtils");
			} catch (Exception e) {
				ExceptionUtils.writeSevereExceptionToLog("Exception: ", e, "StringUtils");
			}
		}

		return result;
	}

	/**
	 * Same contract as stringToLong: " 42 " gives 42, while "4.2" or a value outside the int range
	 * is logged and gives null.
	 */
	public static Integer stringToInteger(String s) {
		Integer i = null;

		s = StringUtils.trim(s);
		if (s != null && s.length() > 0) {
			try {
				i = Integer.parseInt(s);
			} catch (NumberFormatException e) {
				ExceptionUtils.writeSevereExceptionToLog("NumberFormatException: ", e, "StringUtils");
			} catch (Exception e) {
				ExceptionUtils.writeSevereExceptionToLog("Exception: ", e, "StringUtils");
			}
		}

		return i;
	}

	/**
	 * Reads the stream line by line with the platform default charset and joins the lines without
	 * separators, so "a\nb" becomes "ab". The stream is closed in the finally block. If reading
	 * fails, the error is logged and the text read so far is returned.
	 */
	public static String convertStreamToString(InputStream inputStream) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		StringBuilder stringBuilder = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
			}
		} catch (IOException e) {
			ExceptionUtils.writeSevereExceptionToLog("IOException: ", e, "StringUtils");
		} catch (Exception e) {
			ExceptionUtils.writeSevereExceptionToLog("Exception: ", e, "StringUtils");
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				ExceptionUtils.writeSevereExceptionToLog("IOException: ", e, "StringUtils");
			} catch (Exception e) {
				ExceptionUtils.writeSevereExceptionToLog("Exception: ", e, "StringUtils");
			}
		}
		return stringBuilder.toString();
	}

	/**
	 * Like generateRandomCode, but draws from SecureRandom and keeps the first eight base-36
	 * characters.
	 */
	public static String generateRandomPassword() {
		Random generator = new SecureRandom();
		return Long.toString(Math.abs(generator.nextLong()), 36).substring(0, 8);
	}

	/**
	 * Trims the text and maps blank text to null: "  " becomes null and " x " becomes "x".
	 */
	public static String nullIfEmpty(String value) {
		if (value != null) {
			value = value.trim();
			if (value.length() == 0) {
				value = null;
			}
		}
		return value;
	}

	/**
	 * Maps null and the literal text "null" to "" and trims anything else. Because this check runs
	 * before trimming, " null " becomes "null", not "".
	 */
	public static String emptyIfNull(String value) {
		if (value == null || value.equals("null")) {
			value = "";
		}
		else {
			value = value.trim();
		}
		return value;
	}

	public static String trimAndToLowerCase(String value) {
		if (value != null) {
			value = value.trim().toLowerCase();
		}
		return value;
	}

	/**
	 * Returns false when either argument is null, including when both are null.
	 */
	public static Boolean equals(String string1, String string2) {
		if (string1 != null && string2 != null) {
			return string1.equals(string2);
		}
		return false;
	}

	public static String trim(String string) {
		if (string != null) {
			string = string.trim();
		}
		return string;
	}

	/**
	 * A null or empty array gives null, not an empty list. Null elements are copied as they are.
	 */
	public static List<String> stringArrayToList(String[] array) {
		List<String> result = null;
		if (array != null && array.length > 0) {
			result = new ArrayList<String>();
			for (String element: array) {
				result.add(element);
			}
		}
		return result;
	}

	/**
	 * Mirrors stringArrayToList: a null or empty list gives null; otherwise the array follows the
	 * list's iteration order.
	 */
	public static String[] stringListToArray(List<String> list) {
		String[] result = null;
		if (list != null && list.size() > 0) {
			result = new String[list.size()];
			int counter = 0;
			for (String string: list) {
				result[counter] = string;
				counter++;
			}
		}
		return result;
	}

	/**
	 * Lowercases, folds ä and å to a and ö to o, drops commas, turns spaces into hyphens, then
	 * collapses runs of hyphens. For example, "Hyvä Päivä, A - B" becomes "hyva paiva a - b", then
	 * "hyva-paiva-a---b", then "hyva-paiva-a-b".
	 */
	public static String toUrlString(String string) {
		String result = string;
		if (result != null) {
			result = result.toLowerCase().replaceAll("ä", "a").replaceAll("å", "a").replaceAll("ö", "o").replaceAll(",", "").replaceAll(" ", "-").replaceAll("-{2,}", "-");
		}
		return result;
	}

	/**
	 * Only lowercases and folds ä, å and ö; unlike toUrlString, it keeps commas and spaces.
	 */
	public static String toUrlStringLower(String string) {
		String result = string;
		if (result != null) {
			result = result.toLowerCase().replaceAll("ä", "a").replaceAll("å", "a").replaceAll("ö", "o").toLowerCase();
		}
		return result;
	}

	/**
	 * Uppercases the first character and lowercases the rest, so "hELLO" gives "Hello". Null and
	 * "" are returned unchanged.
	 */
	public static String firstLetterUpperCase(String str) {
		if (str != null && str.length() > 0) {
			String firstLetter = str.substring(0, 1);
			String restLetters = str.substring(1).toLowerCase();

			firstLetter = firstLetter.toUpperCase();
			str = firstLetter.concat(restLetters);
		}
		return str;
	}

	/**
	 * Needs exactly one @ with text after it. "a@b" gives "b" and "a@b@c" gives null; "a@" also
	 * gives null because split drops the trailing empty part.
	 */
	public static String parseDomainFromEmail(String email){
		String domain = null;
		if (email != null && email.contains("@")) {
			email = email.trim();
			String[] parts = email.split("@");

			if (parts.length == 2) {
				domain = parts[1];
			}
		}
		return domain;
	}

	/**
	 * Text made only of whitespace counts as empty.
	 */
	public static boolean isNotNullAndNotEmpty(String string) {
		return string != null && string.trim().length() > 0;
	}

	/**
	 * Values are not trimmed, so "1,2" gives [1, 2] but "1, 2" fails on " 2" and returns null with
	 * a warning. Null input is caught by the general handler and also yields null.
	 */
	public static List<Long> parseLongListFromCommaSeparatedString(String longValues) {
		List<Long> result = null;
		String[] stringValues;

		try {
			stringValues = longValues.split(",");
			if (stringValues != null && stringValues.length > 0) {
				result = new ArrayList<Long>();
				for (String value : stringValues) {
					result.add(Long.parseLong(value));
				}
			}
		} catch (NumberFormatException e) {
			result = null;
			log.warning("param " + longValues + " is not valid. Should contain only commas and numbers. List cannot be populated. Returns null");
			ExceptionUtils.writeSevereExceptionToLog("NumberFormatException: ", e, "StringUtils");
		} catch (Exception e) {
			ExceptionUtils.writeSevereExceptionToLog("Exception: ", e, "StringUtils");
		}

		return result;
	}

	/**
	 * Trims each part. Split drops trailing empty parts, so "a, b," gives [a, b] and "" gives a
	 * list holding one empty string. The input must not be null.
	 */
	public static List<String> parseCommaSeparatedStringToList(String string) {
		List<String> result = null;
		String[] parts = string.split(",");
		if (parts != null && parts.length > 0) {
			result = new ArrayList<String>();
			for (String part: parts) {
				result.add(part.trim());
			}
		}
		return result;
	}

	/**
	 * Works like the comma version but splits on "/": "/a/b/" gives ["", "a", "b"], keeping the
	 * leading empty part and dropping the trailing one.
	 */
	public static List<String> parseSlashSeparatedStringToList(String string) {
		List<String> result = null;
		String[] parts = string.split("/");
		if (parts != null && parts.length > 0) {
			result = new ArrayList<String>();
			for (String part: parts) {
				result.add(part.trim());
			}
		}
		return result;
	}

	/**
	 * Returns a new array one element longer with value last, so [a, b] plus c gives [a, b, c]. A
	 * null value returns null whatever values holds, and a null or empty values gives a
	 * one-element array.
	 */
	public static String[] arrayAdd(String values[], String value) {
		String newValues[] = null;
		if (value != null) {
			int length = 1;
			if (values != null && values.length > 0) {
				length += values.length;
			}
			newValues = new String[length];
			if (values != null && values.length > 0) {
				int i = 0;
				for (String current: values) {
					newValues[i] = current;
					i++;
				}
			}
			newValues[length - 1] = value;
		}
		return newValues;
	}

	/**
	 * Copies the elements in the set's iteration order. The source must not be null.
	 */
	public static List<String> stringSetToList(Set<String> source) {
		List<String> result = new ArrayList<String>();
		for (String str : source) {
			result.add(str);
		}
		return result;
	}

	/**
	 * Trims, then removes at most one leading and one trailing slash: "/a/b/" gives "a/b", "//x"
	 * gives "/x" and "/" gives "".
	 */
	public static String removeBeginAndEndSlash(String string) {
		if (string != null) {
			string = string.trim();
			if (string.startsWith("/")) {
				string = string.substring(1);
			}
			if (string.endsWith("/")) {
				string = string.substring(0, string.length() -1);
			}
		}
		return string;
	}

	public static String checkWebsite(String website) {
		String result = website;
        if (website != null && website.indexOf("http://") == -1 && website.indexOf("https://") == -1 && website.length() > 0) {
            result = "http://" + website;
        }
		return result;
	}

	/**
	 * Returns the text after the last dot. A name with no dot, or whose only dot is at index 0,
	 * gives "", so "a.tar.gz" gives "gz" and ".env" gives "".
	 */
	public static String getFileExtension(String filename) {
		String result = "";
		if (filename != null) {
			int dotIndex = filename.lastIndexOf('.');
			if (dotIndex > 0) {
				result = filename.substring(dotIndex + 1);
			}
		}
		return result;
	}

	/**
	 * Cuts off the extension and its dot, appends "-" and a four-character random code, restores
	 * the extension, then applies toUrlString. "My Photo.JPG" gives "my-photo-", then the code,
	 * then ".jpg". A name with no dot after its first character gives null.
	 */
	public static String addRandomCodeToFileName(String name) {
		String result = null;
		if (name != null) {
			String fileExtension = getFileExtension(name);
			if (name.lastIndexOf(".") > 0) {
				result = StringUtils.toUrlString(name.substring(0, name.length() - fileExtension.length() - 1) + "-" + StringUtils.generateRandomCodeShort() + "." + fileExtension);
			}
		}
		return result;
	}
}
