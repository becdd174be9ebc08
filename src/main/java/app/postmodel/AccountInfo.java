/*
 * Holds an account's display name, email and photo URL as three nullable, mutable public fields,
 * with equality, hashing and a text form that use all three.
 */
package app.postmodel;

import kotlin.jvm.internal.Intrinsics;

public final class AccountInfo {

	public String displayName;

	public String email;

	public String photoUrl;

	public AccountInfo() {
		// The no-argument form leaves all three fields null.
		this(null, null, null);
	}

	public AccountInfo(String displayName, String email, String photoUrl) {
		this.displayName = displayName;
		this.email = email;
		this.photoUrl = photoUrl;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof AccountInfo))
			return false;
		AccountInfo other = (AccountInfo) obj;
		// Intrinsics.areEqual counts two nulls as equal, so each field is compared null-safely, in
		// declaration order.
		if (!Intrinsics.areEqual(displayName, other.displayName))
			return false;
		if (!Intrinsics.areEqual(email, other.email))
			return false;
		if (!Intrinsics.areEqual(photoUrl, other.photoUrl))
			return false;
		return true;
	}

	public int hashCode() {
		// Folds the fields with multiplier 31 and uses 0 for a null field, which keeps the hash
		// consistent with equals; an all-null account hashes to 0.
		int result = (displayName == null) ? 0 : displayName.hashCode();
		result = result * 31 + ((email == null) ? 0 : email.hashCode());
		result = result * 31 + ((photoUrl == null) ? 0 : photoUrl.hashCode());
		return result;
	}

	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("AccountInfo(displayName=");
		stringBuilder.append(displayName).append(", email=");
		stringBuilder.append(email).append(", photoUrl=");
		stringBuilder.append(photoUrl).append(")");
		return stringBuilder.toString();
	}
}
