/*
 * An immutable name/value pair. The name is required to be non-null; the value may be null.
 * Equality and hashing are value-based, and the text form is name=value. Static helpers compare
 * possibly-null values and fold field hashes, so equal pairs always get equal hash codes.
 */
package com.lanrono.passenger.entity;

import java.io.Serializable;

public class BasicNameValuePair implements NameValuePair, Serializable,
		Cloneable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final String value;

	public BasicNameValuePair(String name, String value) {
		super();
		if (name == null) {
			throw new IllegalArgumentException("Name must not be null");
		}
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getValue() {
		return this.value;
	}

	/**
	 * Hashing starts at 17 and folds in each field as running × 37 + fieldHash, with null counting
	 * as 0. For name "a" (hash 97) and a null value: 17×37+97 = 726, then 726×37+0 = 26862.
	 */
	public static final int HASH_SEED = 17;
	public static final int HASH_OFFSET = 37;

	private static boolean equals(final Object obj1, final Object obj2) {
		if (obj1 == null) {
			// Two nulls compare equal, and a null never equals a non-null.
			return obj2 == null;
		} else {
			return obj1.equals(obj2);
		}
	}

	private static int hashCode(final int hashcode, final int hashcode2) {
		return hashcode * HASH_OFFSET + hashcode2;
	}

	private static int hashCode(final int seed, final Object obj) {
		int hashcode = 0;
		if (obj != null) {
			hashcode = obj.hashCode();
		}
		return hashCode(seed, hashcode);
	}

	@Override
	public boolean equals(final Object object) {
		boolean flag = true;
		// The same instance returns true at once without comparing fields.
		if (this != object) {
			if (object instanceof NameValuePair) {
				final BasicNameValuePair nameValuePair = (BasicNameValuePair) object;
				flag = name.equals(nameValuePair.name)
						&& BasicNameValuePair.equals(value,
								nameValuePair.value);
			} else {
				flag = false;
			}
		}
		return flag;
	}

	@Override
	public int hashCode() {
		int hashcode = HASH_SEED;
		hashcode = BasicNameValuePair.hashCode(hashcode, name);
		hashcode = BasicNameValuePair.hashCode(hashcode, value);
		return hashcode;
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String toString() {
		String s;
		// A null value prints as the bare name: ("page", null) gives page, while ("page", "2")
		// gives page=2.
		if (value == null) {
			s = name;
		} else {
			// Sizes the builder to exactly name, one '=' and value, so it never grows.
			final int i = name.length() + 1 + value.length();
			s = new StringBuilder(i).append(name).append("=").append(value)
					.toString();
		}
		return s;
	}

}
