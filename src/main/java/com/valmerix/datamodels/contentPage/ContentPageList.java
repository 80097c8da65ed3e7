/*
 * Holds one item of a content list, filled from JSON by Gson or built with the positional
 * constructor, and passed between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor must stay in lockstep. Both handle the same ten values in the same
 * order: conId, type, courseId, duration, title, totalQuestions, quizId, contentType, iconPath,
 * completed. iconLink and previewUrl are not in the parcel, so a copy rebuilt through CREATOR has
 * them null. Several getters are second names for the same field.
 */
package com.valmerix.datamodels.contentPage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentPageList implements Parcelable {
    @SerializedName("conId")
    @Expose
    private long conId;
    @SerializedName("iconLink")
    @Expose
    private String iconLink;
    @SerializedName("iconPath")
    @Expose
    private String iconPath;
    @SerializedName("quizId")
    @Expose
    private String quizId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("totalQuestions")
    @Expose
    private String totalQuestions;
    @SerializedName("courseId")
    @Expose
    private String courseId;
    @SerializedName("contentType")
    @Expose
    private String contentType;
    @SerializedName("duration")
    @Expose
    private String duration;
    /**
     * Has no Gson annotations; it is set only by the positional constructor or read back from a
     * parcel as a single byte.
     */
    private boolean completed;
    /**
     * Has no parcel entry, so its value does not survive a trip through CREATOR.
     */
    String previewUrl;

    /**
     * The server's numeric item kind. No getter returns it, because getType answers with
     * contentType instead, so this value travels only through the parcel and the constructor.
     */
    @SerializedName("type")
    @Expose
    private int type;

    public long getConId() {
        return conId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Zero because the parcel carries only primitives and strings, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getQuizId() {
        return quizId;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalQuestions() {
        return totalQuestions;
    }

    /**
     * The content code ("p", "v", "f", "q", ...) the lists branch on; the numeric type field is
     * the server's item kind.
     */
    public String getType() {
        return contentType;
    }

    /**
     * Same value as getTotalQuestions.
     */
    public String getQuestionCount() {
        return totalQuestions;
    }

    /**
     * The count shown beside an item: pages, minutes or cards, as duration holds it.
     */
    public String getCountText() {
        return duration;
    }

    /**
     * Same field as getIconLink, while getImageUrl below reads iconPath, so the two image getters
     * return different fields.
     */
    public String getIconUrl() {
        return iconLink;
    }

    public String getImageUrl() {
        return iconPath;
    }

    public boolean isCompleted() {
        return completed;
    }

    public static final Creator<ContentPageList> CREATOR = new Creator<ContentPageList>() {
        @Override
        public ContentPageList createFromParcel(Parcel in) {
            return new ContentPageList(in);
        }

        @Override
        public ContentPageList[] newArray(int size) {
            return new ContentPageList[size];
        }
    };

    /**
     * The write order must match the read order in ContentPageList(Parcel), so a new field has to
     * be added at the same position in both; completed goes out as a byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(conId);
        dest.writeInt(type);
        dest.writeString(courseId);
        dest.writeString(duration);
        dest.writeString(title);
        dest.writeString(totalQuestions);
        dest.writeString(quizId);
        dest.writeString(contentType);
        dest.writeString(iconPath);
        dest.writeByte((byte) (completed ? 1 : 0));
    }

    /**
     * Reads in exactly the write order; any byte other than 0 counts as completed.
     */
    private ContentPageList(Parcel in) {
        this.conId = in.readLong();
        this.type = in.readInt();
        this.courseId = in.readString();
        this.duration = in.readString();
        this.title = in.readString();
        this.totalQuestions = in.readString();
        this.quizId = in.readString();
        this.contentType = in.readString();
        this.iconPath = in.readString();
        this.completed = in.readByte() != 0;
    }

    public ContentPageList() {
    }

    /**
     * The parameter order differs from the parcel order (quizId comes third here), so callers
     * follow this signature, not writeToParcel; iconLink and previewUrl are left null.
     */
    public ContentPageList(long conId,
                           int type,
                           String quizId,
                           String title,
                           String duration,
                           String totalQuestions,
                           String courseId,
                           String contentType,
                           String iconPath,
                           boolean completed) {
        this.conId = conId;
        this.type = type;
        this.quizId = quizId;
        this.title = title;
        this.duration = duration;
        this.contentType = contentType;
        this.totalQuestions = totalQuestions;
        this.courseId = courseId;
        this.iconPath = iconPath;
        this.completed = completed;
    }
}
