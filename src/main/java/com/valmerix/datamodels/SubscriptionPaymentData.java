/*
 * Carries the subscription and payment-screen data that Gson builds from a JSON response, with
 * each annotated field bound to the exact key in its @SerializedName. The class and its two nested
 * types implement Parcelable, so an instance can be passed between Android components.
 * writeToParcel flattens a subset of the fields into a Parcel, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in the same order. DefaultPaymentGateway
 * holds nullable integers for payment options and BundleFAQ holds question–answer pairs; both
 * travel inside the outer object's parcel. Apart from the public currentPlanEndDateMMddyyyy field
 * and two setters, state is exposed only through getters.
 */
package com.valmerix.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubscriptionPaymentData implements Parcelable {
    public String currentPlanEndDateMMddyyyy;
    @Expose
    @SerializedName("CatId")
    private int catId;
    @Expose
    @SerializedName("CatName")
    private String catName;
    /**
     * Filled by Gson or by setCatCourseElasticList, but not written to the parcel, so a copy
     * rebuilt from a Parcel holds null here.
     */
    @SerializedName("CatCourseElasticList")
    @Expose
    private ArrayList<Course> catCourseElasticList;
    @Expose
    @SerializedName("CourseId")
    private int courseId;
    @Expose
    @SerializedName("OneMonthAmount")
    private double oneMonthAmount;
    @Expose
    @SerializedName("OneYearAmount")
    private double oneYearAmount;
    @Expose
    @SerializedName("IsAlreadySubscribed")
    private boolean isAlreadySubscribed;
    @Expose
    @SerializedName("SubscriptionEndDate")
    private String subscriptionEndDate;
    @Expose
    @SerializedName("OfferMessage")
    private String offerMessage;
    @Expose
    @SerializedName("IsShowTimer")
    private boolean isShowTimer;
    @Expose
    @SerializedName("remainingSeconds")
    private double remainingSeconds;
    /**
     * The JSON key is spelled JoindInLastOneHour, and the annotation must keep that spelling for
     * Gson to match it; the field name itself can differ freely.
     */
    @Expose
    @SerializedName("JoindInLastOneHour")
    private int joinedInLastOneHour;
    @Expose
    @SerializedName("SubscriptionDiscountMoney")
    private double subscriptionDiscountMoney;
    @Expose
    @SerializedName("ReferralCode")
    private String referralCode;
    /**
     * Bound to the JSON key whatWillYouGet, which is separate from whatWillYouGet_New further
     * down; the two lists are read, stored and parcelled independently.
     */
    @Expose
    @SerializedName("whatWillYouGet")
    private ArrayList<String> whatYouGet;
    /**
     * This value and inviteAmount are kept as text exactly as the JSON supplies them, while the
     * plan amounts above are doubles; nothing here converts between the two.
     */
    @Expose
    @SerializedName("totalEmoney")
    private String totalEmoney;
    @Expose
    @SerializedName("inviteAmount")
    private String inviteAmount;
    /**
     * This flag, isPaypalSupport and showCurrencyTypeBig are not written by writeToParcel, so an
     * instance rebuilt from a parcel reports false for all three.
     */
    @Expose
    @SerializedName("isRazorPaySupport")
    private boolean isRazorPaySupport;
    @Expose
    @SerializedName("isPaypalSupport")
    private boolean isPaypalSupport;
    @Expose
    @SerializedName("contactNumber")
    private String contactNumber;
    @Expose
    @SerializedName("whatsappNumber")
    private String whatsAppNumber;
    @Expose
    @SerializedName("yearlyOffer")
    private String yearlyOffer;
    @Expose
    @SerializedName("videoUrl")
    private String videoUrl;
    @Expose
    @SerializedName("showCurrencyTypeBig")
    private boolean showCurrencyTypeBig;
    @Expose
    @SerializedName("showCurrencyType")
    private String showCurrencyType;
    @Expose
    @SerializedName("showCurrencySymbol")
    private String showCurrencySymbol;
    @Expose
    @SerializedName("cacheDate")
    private String cacheDate;
    @Expose
    @SerializedName("bundletitle")
    private String bundleTitle;
    @Expose
    @SerializedName("bundleiconpath")
    private String bundleIconPath;
    @Expose
    @SerializedName("bundleId")
    private String bundleId;
    /**
     * Neither this list nor bundleList is parcelled, so after unparcelling getBundleCourses and
     * getBundleList both return null.
     */
    @Expose
    @SerializedName("bundlecourses")
    private ArrayList<Course> bundleCourses;
    @Expose
    @SerializedName("bundleList")
    private ArrayList<Package> bundleList;
    /**
     * Gson matches keys case-sensitively by default, so the mixed casing in IsCourseOnlybundle,
     * Ishasbundle and IsInfinitybundle must stay exactly as written to be found.
     */
    @Expose
    @SerializedName("IsCourseOnlybundle")
    private boolean isCourseOnlyBundle;
    @Expose
    @SerializedName("Ishasbundle")
    private boolean isHasBundle;
    @Expose
    @SerializedName("IsInfinitybundle")
    private boolean isInfinityBundle;
    @Expose
    @SerializedName("bundleFAQList")
    private ArrayList<BundleFAQ> bundleFAQList;
    @Expose
    @SerializedName("monthlyDisabled")
    private int monthlyDisabled;
    @Expose
    @SerializedName("yearlyDisabled")
    private int yearlyDisabled;
    /**
     * Built by Gson from a nested JSON object and left null when the key is absent;
     * writeParcelable and readParcelable carry a null through the parcel as null.
     */
    @Expose
    @SerializedName("defaultPaymentGateway")
    private DefaultPaymentGateway defaultPaymentGateway;
    @Expose
    @SerializedName("whatWillYouGet_New")
    private ArrayList<String> whatWillYouGet_New;
    @Expose
    @SerializedName("ishasBlanketBundle")
    private boolean ishasBlanketBundle;
    @Expose
    @SerializedName("totalCoursesCount")
    private int totalCoursesCount;
    @Expose
    @SerializedName("isIndianIP")
    private boolean isIndianIP;
    /**
     * Last value in the parcel sequence; setRazorpayKey can replace whatever Gson set here.
     */
    @Expose
    @SerializedName("razorpayKey")
    private String razorpayKey;

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel stores no
     * field names. Adding, removing or reordering a read without the matching write shifts every
     * later value onto the wrong field. Booleans come back from one byte, where any non-zero value
     * means true, and fields that are not in the sequence keep their Java defaults of null or
     * false.
     */
    protected SubscriptionPaymentData(Parcel in) {
        catId = in.readInt();
        catName = in.readString();
        courseId = in.readInt();
        oneMonthAmount = in.readDouble();
        oneYearAmount = in.readDouble();
        isAlreadySubscribed = in.readByte() != 0;
        subscriptionEndDate = in.readString();
        offerMessage = in.readString();
        isShowTimer = in.readByte() != 0;
        remainingSeconds = in.readDouble();
        joinedInLastOneHour = in.readInt();
        subscriptionDiscountMoney = in.readDouble();
        referralCode = in.readString();
        // createStringArrayList is the counterpart of writeStringList and returns null when a null
        // list was written, so a missing list stays null rather than becoming empty.
        whatYouGet = in.createStringArrayList();
        totalEmoney = in.readString();
        inviteAmount = in.readString();
        contactNumber = in.readString();
        whatsAppNumber = in.readString();
        yearlyOffer = in.readString();
        videoUrl = in.readString();
        showCurrencyType = in.readString();
        showCurrencySymbol = in.readString();
        cacheDate = in.readString();
        bundleTitle = in.readString();
        bundleIconPath = in.readString();
        bundleId = in.readString();
        isCourseOnlyBundle = in.readByte() != 0;
        isHasBundle = in.readByte() != 0;
        isInfinityBundle = in.readByte() != 0;
        // Each element is rebuilt through BundleFAQ.CREATOR. This pairs with writeTypedList, which
        // stores no per-element class name, so the element type must be supplied here.
        bundleFAQList = in.createTypedArrayList(BundleFAQ.CREATOR);
        monthlyDisabled = in.readInt();
        yearlyDisabled = in.readInt();
        // The class loader lets readParcelable resolve the class name that writeParcelable stored
        // ahead of the nested data.
        defaultPaymentGateway = in.readParcelable(DefaultPaymentGateway.class.getClassLoader());
        whatWillYouGet_New = in.createStringArrayList();
        ishasBlanketBundle = in.readByte() != 0;
        totalCoursesCount = in.readInt();
        isIndianIP = in.readByte() != 0;
        razorpayKey = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel, and
     * newArray lets it allocate typed arrays when arrays of this class are parcelled.
     */
    public static final Creator<SubscriptionPaymentData> CREATOR = new Creator<SubscriptionPaymentData>() {
        @Override
        public SubscriptionPaymentData createFromParcel(Parcel in) {
            return new SubscriptionPaymentData(in);
        }

        @Override
        public SubscriptionPaymentData[] newArray(int size) {
            return new SubscriptionPaymentData[size];
        }
    };

    /**
     * Getters return the stored references rather than copies, so a caller that changes a returned
     * list also changes the list held by this object.
     */
    public ArrayList<Course> getBundleCourses() {
        return bundleCourses;
    }

    public ArrayList<BundleFAQ> getBundleFAQList() {
        return bundleFAQList;
    }

    public String getBundleIconPath() {
        return bundleIconPath;
    }

    public String getBundleId() {
        return bundleId;
    }

    public ArrayList<Package> getBundleList() {
        return bundleList;
    }

    public String getBundleTitle() {
        return bundleTitle;
    }

    public String getCacheDate() {
        return cacheDate;
    }

    public ArrayList<Course> getCatCourseElasticList() {
        return catCourseElasticList;
    }

    public int getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public int getCourseId() {
        return courseId;
    }

    public DefaultPaymentGateway getDefaultPaymentGateway() {
        return defaultPaymentGateway;
    }

    public String getInviteAmount() {
        return inviteAmount;
    }

    public int getJoinedInLastOneHour() {
        return joinedInLastOneHour;
    }

    public int getMonthlyDisabled() {
        return monthlyDisabled;
    }

    public String getOfferMessage() {
        return offerMessage;
    }

    public double getOneMonthAmount() {
        return oneMonthAmount;
    }

    public double getOneYearAmount() {
        return oneYearAmount;
    }

    public String getRazorpayKey() {
        return razorpayKey;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public double getRemainingSeconds() {
        return remainingSeconds;
    }

    public String getShowCurrencySymbol() {
        return showCurrencySymbol;
    }

    public String getShowCurrencyType() {
        return showCurrencyType;
    }

    public double getSubscriptionDiscountMoney() {
        return subscriptionDiscountMoney;
    }

    public String getSubscriptionEndDate() {
        return subscriptionEndDate;
    }

    public int getTotalCoursesCount() {
        return totalCoursesCount;
    }

    public String getTotalEmoney() {
        return totalEmoney;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public ArrayList<String> getWhatWillYouGet_New() {
        return whatWillYouGet_New;
    }

    public ArrayList<String> getWhatYouGet() {
        return whatYouGet;
    }

    public String getWhatsAppNumber() {
        return whatsAppNumber;
    }

    public int getYearlyDisabled() {
        return yearlyDisabled;
    }

    public String getYearlyOffer() {
        return yearlyOffer;
    }

    public boolean isAlreadySubscribed() {
        return isAlreadySubscribed;
    }

    public boolean isCourseOnlyBundle() {
        return isCourseOnlyBundle;
    }

    public boolean isHasBundle() {
        return isHasBundle;
    }

    public boolean isIndianIP() {
        return isIndianIP;
    }

    public boolean isInfinityBundle() {
        return isInfinityBundle;
    }

    public boolean isIshasBlanketBundle() {
        return ishasBlanketBundle;
    }

    public boolean isPaypalSupport() {
        return isPaypalSupport;
    }

    public boolean isRazorPaySupport() {
        return isRazorPaySupport;
    }

    public boolean isShowCurrencyTypeBig() {
        return showCurrencyTypeBig;
    }

    public boolean isShowTimer() {
        return isShowTimer;
    }

    /**
     * Keeps the caller's list object itself, replacing the one Gson set; later changes to that
     * list show through getCatCourseElasticList.
     */
    public void setCatCourseElasticList(ArrayList<Course> catCourseElasticList) {
        this.catCourseElasticList = catCourseElasticList;
    }

    public void setRazorpayKey(String razorpayKey) {
        this.razorpayKey = razorpayKey;
    }

    /**
     * Zero signals that the parcelled contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes values in the fixed sequence that the Parcel constructor mirrors. Each boolean
     * becomes one byte: isAlreadySubscribed true is written as 1 and read back as 1 != 0, giving
     * true. flags is passed on to the nested gateway's writeParcelable call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(catId);
        dest.writeString(catName);
        dest.writeInt(courseId);
        dest.writeDouble(oneMonthAmount);
        dest.writeDouble(oneYearAmount);
        dest.writeByte((byte) (isAlreadySubscribed ? 1 : 0));
        dest.writeString(subscriptionEndDate);
        dest.writeString(offerMessage);
        dest.writeByte((byte) (isShowTimer ? 1 : 0));
        dest.writeDouble(remainingSeconds);
        dest.writeInt(joinedInLastOneHour);
        dest.writeDouble(subscriptionDiscountMoney);
        dest.writeString(referralCode);
        dest.writeStringList(whatYouGet);
        dest.writeString(totalEmoney);
        dest.writeString(inviteAmount);
        dest.writeString(contactNumber);
        dest.writeString(whatsAppNumber);
        dest.writeString(yearlyOffer);
        dest.writeString(videoUrl);
        dest.writeString(showCurrencyType);
        dest.writeString(showCurrencySymbol);
        dest.writeString(cacheDate);
        dest.writeString(bundleTitle);
        dest.writeString(bundleIconPath);
        dest.writeString(bundleId);
        dest.writeByte((byte) (isCourseOnlyBundle ? 1 : 0));
        dest.writeByte((byte) (isHasBundle ? 1 : 0));
        dest.writeByte((byte) (isInfinityBundle ? 1 : 0));
        // Writes the list size and then each BundleFAQ through its own writeToParcel; a null list
        // is written as -1, which makes createTypedArrayList return null.
        dest.writeTypedList(bundleFAQList);
        dest.writeInt(monthlyDisabled);
        dest.writeInt(yearlyDisabled);
        dest.writeParcelable(defaultPaymentGateway, flags);
        dest.writeStringList(whatWillYouGet_New);
        dest.writeByte((byte) (ishasBlanketBundle ? 1 : 0));
        dest.writeInt(totalCoursesCount);
        dest.writeByte((byte) (isIndianIP ? 1 : 0));
        dest.writeString(razorpayKey);
    }

    /**
     * Holds one nullable Integer per payment option, named by its JSON key, and null when that key
     * is absent or null in the JSON. Boxed types keep absence distinct from 0, and the parcel
     * format preserves this with a presence byte before each value.
     */
    public static class DefaultPaymentGateway implements Parcelable {

        @Expose
        @SerializedName("card")
        private Integer card;

        @Expose
        @SerializedName("gPay")
        private Integer gPay;

        @Expose
        @SerializedName("phonePay")
        private Integer phonePay;

        @Expose
        @SerializedName("upi")
        private Integer upi;

        @Expose
        @SerializedName("wallet")
        private Integer wallet;

        @Expose
        @SerializedName("netBanking")
        private Integer netBanking;

        @Expose
        @SerializedName("paytm")
        private Integer paytm;

        @Expose
        @SerializedName("paypal")
        private Integer paypal;

        @Expose
        @SerializedName("others")
        private Integer others;

        @Expose
        @SerializedName("phonePay_up")
        private Integer phonePay_up;

        /**
         * For each field, reads a presence byte. A byte of 0 gives null, and any other value is
         * followed by an int. For example, the bytes 0, then 1 followed by 7, decode to card =
         * null and gPay = 7. The ten checks must stay in the same order as in writeToParcel.
         */
        protected DefaultPaymentGateway(Parcel in) {
            if (in.readByte() == 0) {
                card = null;
            } else {
                card = in.readInt();
            }
            if (in.readByte() == 0) {
                gPay = null;
            } else {
                gPay = in.readInt();
            }
            if (in.readByte() == 0) {
                phonePay = null;
            } else {
                phonePay = in.readInt();
            }
            if (in.readByte() == 0) {
                upi = null;
            } else {
                upi = in.readInt();
            }
            if (in.readByte() == 0) {
                wallet = null;
            } else {
                wallet = in.readInt();
            }
            if (in.readByte() == 0) {
                netBanking = null;
            } else {
                netBanking = in.readInt();
            }
            if (in.readByte() == 0) {
                paytm = null;
            } else {
                paytm = in.readInt();
            }
            if (in.readByte() == 0) {
                paypal = null;
            } else {
                paypal = in.readInt();
            }
            if (in.readByte() == 0) {
                others = null;
            } else {
                others = in.readInt();
            }
            if (in.readByte() == 0) {
                phonePay_up = null;
            } else {
                phonePay_up = in.readInt();
            }
        }

        public static final Creator<DefaultPaymentGateway> CREATOR = new Creator<DefaultPaymentGateway>() {
            @Override
            public DefaultPaymentGateway createFromParcel(Parcel in) {
                return new DefaultPaymentGateway(in);
            }

            @Override
            public DefaultPaymentGateway[] newArray(int size) {
                return new DefaultPaymentGateway[size];
            }
        };

        public Integer getCard() {
            return card;
        }

        public Integer getNetBanking() {
            return netBanking;
        }

        public Integer getOthers() {
            return others;
        }

        public Integer getPaypal() {
            return paypal;
        }

        public Integer getPaytm() {
            return paytm;
        }

        public Integer getPhonePay() {
            return phonePay;
        }

        public Integer getPhonePay_up() {
            return phonePay_up;
        }

        public Integer getUpi() {
            return upi;
        }

        public Integer getWallet() {
            return wallet;
        }

        public Integer getgPay() {
            return gPay;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes 0 for a null field, or 1 followed by the int. The null check must come first
         * because writeInt unboxes the Integer and would throw a NullPointerException on null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (card == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(card);
            }
            if (gPay == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(gPay);
            }
            if (phonePay == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(phonePay);
            }
            if (upi == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(upi);
            }
            if (wallet == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(wallet);
            }
            if (netBanking == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(netBanking);
            }
            if (paytm == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(paytm);
            }
            if (paypal == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(paypal);
            }
            if (others == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(others);
            }
            if (phonePay_up == null) {
                dest.writeByte((byte) (0));
            } else {
                dest.writeByte((byte) (1));
                dest.writeInt(phonePay_up);
            }
        }
    }

    /**
     * One question–answer pair from the JSON bundleFAQList, parcelled as two strings.
     */
    public static class BundleFAQ implements Parcelable {

        @Expose
        @SerializedName("question")
        private String question;
        @Expose
        @SerializedName("answer")
        private String answer;

        /**
         * Reads question and then answer, matching the write order; a null string written there
         * comes back as null.
         */
        protected BundleFAQ(Parcel in) {
            question = in.readString();
            answer = in.readString();
        }

        public static final Creator<BundleFAQ> CREATOR = new Creator<BundleFAQ>() {
            @Override
            public BundleFAQ createFromParcel(Parcel in) {
                return new BundleFAQ(in);
            }

            @Override
            public BundleFAQ[] newArray(int size) {
                return new BundleFAQ[size];
            }
        };

        public String getAnswer() {
            return answer;
        }

        public String getQuestion() {
            return question;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(question);
            dest.writeString(answer);
        }
    }

}
