/*
 * Identity fields of one login, fixed at construction. token is the only mutable field and is
 * filled in after a successful login reply.
 */
package app.sdk.core.login.model;

public class LoginSession {

    public final String account;
    public final String nick;
    public final String platform;
    public final String rid;
    public String token;

    public LoginSession(String account, String nick, String platform, String rid) {
        this.account = account;
        this.nick = nick;
        this.platform = platform;
        this.rid = rid;
    }

    @Override
    public String toString() {
        // The token is left out of this text.
        return "LoginSession{account=" + account + ", nick=" + nick + ", platform=" + platform + ", rid=" + rid + "}";
    }
}
