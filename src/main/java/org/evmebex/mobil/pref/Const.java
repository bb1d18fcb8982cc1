/*
 * Authorization header scheme prefixes, each ending in a space so a credential can be appended
 * directly.
 */
package org.evmebex.mobil.pref;

public class Const {
    public static final String BASIC_AUTH = "Basic ";
    public static final String BEARER_AUTH = "Bearer ";
}
