/*
 * Carries a social login user's access token, profile fields and picture URL as read-only values.
 * The init block only copies the constructor parameters, and Serializable lets Java serialization
 * store or pass the object. FacebookLoginHelper fills birthday with an empty string.
 */
package com.valmerix.util.facebookutil

import java.io.Serializable

class SocialUserDetails(
    accessToken: String, id: String, first_name: String,
    last_name: String, email: String, gender: String?,
    picture: String, birthday: String,
    businessToken: String?
) : Serializable {

    val id: String
    val email: String
    val last_name: String
    val first_name: String
    val picture: String
    val gender: String?
    val accessToken: String
    val birthday: String
    val businessToken: String?

    init {
        this.accessToken = accessToken
        this.id = id
        this.first_name = first_name
        this.last_name = last_name
        this.email = email
        this.gender = gender
        this.picture = picture
        this.birthday = birthday
        this.businessToken = businessToken
    }

}
