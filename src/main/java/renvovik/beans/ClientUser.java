/*
 * Holds the signed-in IM account id, set at construction and with no setter.
 */
package renvovik.beans;

/**
 * 当前登录的IM用户
 */
public class ClientUser {
    private String userId;

    public ClientUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
