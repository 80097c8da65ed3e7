/*
 * Holder of a contact's Name, Email and Phone, whose capitalized field names match the JSON keys.
 * It has no setters.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GoogleContacts implements Serializable {

    @SerializedName("Name")
    @Expose
    private String Name;
    @SerializedName("Email")
    @Expose
    private String Email;
    @SerializedName("Phone")
    @Expose
    private String Phone;

    /**
     * The only constructor. It takes the values in the order Name, Email, Phone and checks none of
     * them, so any may be null.
     */
    public GoogleContacts(String Name, String Email, String Phone) {
        this.Name = Name;
        this.Email = Email;
        this.Phone = Phone;
    }

    public String getEmail() {
        return Email;
    }

    public String getName() {
        return Name;
    }

    public String getPhone() {
        return Phone;
    }

}
