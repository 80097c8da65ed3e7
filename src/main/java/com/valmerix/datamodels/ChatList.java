/*
 * Describes one row of a chat list as read from JSON by Gson, covering either a single person or a
 * group, with its mute and block settings, last-message dates and follow state. Every field is a
 * String, including counts and yes-or-no values, so callers parse or compare text themselves.
 * Apart from isFolow, fields are filled only by Gson or by the Parcel constructor, and the class
 * is passed between Android components as a Parcelable.
 */
package com.valmerix.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatList implements Parcelable {

    @Expose
    @SerializedName("UserName")
    private String userName;
    @Expose
    @SerializedName("UserId")
    private String userId;
    @Expose
    @SerializedName("UserImage")
    private String userImage;
    /**
     * Held as a string, so any arithmetic on the count needs parsing by the caller first.
     */
    @Expose
    @SerializedName("UnreadMessages")
    private String unreadMessages;
    @Expose
    @SerializedName("ChatGroupName")
    private String chatGroupName;
    @Expose
    @SerializedName("ChatGroupId")
    private String chatGroupId;
    /**
     * This field separates a one-to-one chat from a group chat; userName, userId and userImage
     * apply to the first case and chatGroupName and chatGroupId to the second.
     */
    @Expose
    @SerializedName("IsPerson")
    private String isPerson;
    @Expose
    @SerializedName("ChatMuteSetting")
    private String chatMuteSetting;
    @Expose
    @SerializedName("ChatBlockSetting")
    private String chatBlockSetting;
    /**
     * lastMessageDate is kept alongside lastMessagePrettyDate, which is a separate value from the
     * JSON and is not derived from it here.
     */
    @Expose
    @SerializedName("LastMessageDate")
    private String lastMessageDate;
    @Expose
    @SerializedName("LastMessagePrettyDate")
    private String lastMessagePrettyDate;
    @Expose
    @SerializedName("IsRequestReceived")
    private String isRequestReceived;
    /**
     * The serialized name must match the JSON key exactly as spelled, so renaming the field is
     * harmless but changing the annotation is not.
     */
    @Expose
    @SerializedName("IsFolow")
    private String isFolow;
    /**
     * Unlike the other keys, this one starts with a lowercase letter.
     */
    @Expose
    @SerializedName("catName")
    private String catName;

    public String getCatName() {
        return catName;
    }

    public String getChatBlockSetting() {
        return chatBlockSetting;
    }

    public String getChatGroupId() {
        return chatGroupId;
    }

    public String getChatGroupName() {
        return chatGroupName;
    }

    public String getChatMuteSetting() {
        return chatMuteSetting;
    }

    public String getIsFolow() {
        return isFolow;
    }

    public String getIsPerson() {
        return isPerson;
    }

    public String getIsRequestReceived() {
        return isRequestReceived;
    }

    public String getLastMessageDate() {
        return lastMessageDate;
    }

    public String getLastMessagePrettyDate() {
        return lastMessagePrettyDate;
    }

    public String getUnreadMessages() {
        return unreadMessages;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The only setter, so the follow state is the only field code can change after parsing without
     * building a new object.
     */
    public void setIsFolow(String isFolow){
        this.isFolow = isFolow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fourteen strings in a fixed order. ChatList(Parcel) must read them back in exactly
     * this order, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeString(this.userImage);
        dest.writeString(this.unreadMessages);
        dest.writeString(this.chatGroupName);
        dest.writeString(this.chatGroupId);
        dest.writeString(this.isPerson);
        dest.writeString(this.chatMuteSetting);
        dest.writeString(this.chatBlockSetting);
        dest.writeString(this.lastMessageDate);
        dest.writeString(this.lastMessagePrettyDate);
        dest.writeString(this.isRequestReceived);
        dest.writeString(this.isFolow);
        dest.writeString(this.catName);
    }

    /**
     * Private, so new instances arrive only from Gson or through CREATOR; each readString call
     * consumes the next string written by writeToParcel.
     */
    private ChatList(Parcel in) {
        this.userName = in.readString();
        this.userId = in.readString();
        this.userImage = in.readString();
        this.unreadMessages = in.readString();
        this.chatGroupName = in.readString();
        this.chatGroupId = in.readString();
        this.isPerson = in.readString();
        this.chatMuteSetting = in.readString();
        this.chatBlockSetting = in.readString();
        this.lastMessageDate = in.readString();
        this.lastMessagePrettyDate = in.readString();
        this.isRequestReceived = in.readString();
        this.isFolow = in.readString();
        this.catName = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild ChatList objects from a parcel.
     */
    public static Parcelable.Creator<ChatList> CREATOR = new Parcelable.Creator<ChatList>() {
        @Override
        public ChatList createFromParcel(Parcel source) {
            return new ChatList(source);
        }

        @Override
        public ChatList[] newArray(int size) {
            // Returns an array of the given size with every slot null, for the parcel code to
            // fill.
            return new ChatList[size];
        }
    };
}
