// Stand-in for the host's privacy certificate token (com.bytedance.bpea.cert.token): names why a sensitive call is made.
package com.bytedance.bpea.cert.token;

public class TokenCert {
    private final String token;

    private TokenCert(String token) {
        this.token = token;
    }

    public static TokenCert with(String token) {
        return new TokenCert(token);
    }

    public String getToken() {
        return token;
    }
}
