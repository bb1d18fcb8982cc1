package org.evmebex.mobil.model.respon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Error body of a failed call. "messages" holds a code such as "login.USER_BLOCKED".
 */
public class ResponStatus implements Serializable {
    private static final long serialVersionUID = 8363584407979485942L;

    @SerializedName("messages")
    @Expose
    private String messages;

    public String getMessages() {
        return messages;
    }

    public void setMessages(String messages) {
        this.messages = messages;
    }
}
