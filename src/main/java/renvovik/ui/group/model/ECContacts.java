/*
 * Holds only a contact id, copied from the given ClientUser's user id by setClientUser; a null
 * user throws NullPointerException.
 */
package renvovik.ui.group.model;

import renvovik.beans.ClientUser;

/**
 * IM联系人
 */
public class ECContacts {
    private String contactId;

    public String getContactId() {
        return contactId;
    }

    public void setClientUser(ClientUser user) {
        contactId = user.getUserId();
    }
}
