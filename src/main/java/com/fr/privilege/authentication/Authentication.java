/*
 * Immutable value that AuthenticationFactory builds from session attributes.
 */
package com.fr.privilege.authentication;

/**
 * Who asks: the user's role name, null when the session has none.
 */
public class Authentication {
	private final String roleName;

	public Authentication(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleName() {
		return roleName;
	}
}
