/*
 * An API request that carries a session hash. The second constructor leaves the hash null, and
 * toString masks it so the value never appears.
 */
package com.elralix.android.client.app.api;

public class AuthorizedRequest<T> extends ApiRequest<T> {

    public String hash;

    public AuthorizedRequest(String urlSuffix, Class<T> clazz, String hash) {
        super(urlSuffix, clazz);
        this.hash = hash;
    }

    public AuthorizedRequest(String urlSuffix, Class<T> clazz) {
        super(urlSuffix, clazz);
    }

    @Override
    public String toString() {
        return "AuthorizedRequest{" +
                "hash='<secret>'" +
                "} " + super.toString();
    }
}
