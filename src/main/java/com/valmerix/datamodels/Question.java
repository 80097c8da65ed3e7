/*
 * Holds one test question as read from and written back to JSON, together with the answer the user
 * builds while taking it. The option methods and editTextAnswer all rewrite the single
 * answerString, so a multiple choice pick and a typed answer share one slot, and the last method
 * called decides its form. The setters for state, score, marks and timeTaken let test screens
 * update the same object. Every field is a String, int, double or boolean, so Java serialization
 * of the object needs no custom code.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A question of a test. state, answerString and marked are kept on the device while the test runs.
 */
public class Question implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("order")
    private int order;
    @Expose
    @SerializedName("section")
    private String section;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("ques")
    private String ques;
    @Expose
    @SerializedName("quesText")
    private String quesText;
    @Expose
    @SerializedName("a")
    private String a;
    @Expose
    @SerializedName("b")
    private String b;
    @Expose
    @SerializedName("c")
    private String c;
    @Expose
    @SerializedName("d")
    private String d;
    @Expose
    @SerializedName("e")
    private String e;
    @Expose
    @SerializedName("answerType")
    private int answerType;
    @Expose
    @SerializedName("answer")
    private String answer;
    @Expose
    @SerializedName("userAnswer")
    private String userAnswer;
    @Expose
    @SerializedName("marks")
    private String marks;
    @Expose
    @SerializedName("negative")
    private String negative;
    @Expose
    @SerializedName("sol")
    private String sol;
    @Expose
    @SerializedName("avgTime")
    private String avgTime;
    @Expose
    @SerializedName("timeTaken")
    private String timeTaken;
    @Expose
    @SerializedName("questionDifficultyLevel")
    private int questionDifficultyLevel;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("forumId")
    private String forumId;
    @Expose
    @SerializedName("headerText")
    private String headerText;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("isBlocked")
    private boolean blocked;
    @Expose
    @SerializedName("marked")
    private String marked;
    @Expose
    @SerializedName("score")
    private double score;
    /**
     * Starts at 99999 in every new object. The implicit no-argument constructor runs when Gson
     * builds the object, so a reply without a state key also leaves 99999 until setState changes
     * it.
     */
    @Expose
    @SerializedName("state")
    private int state = 99999;
    /**
     * Starts empty for the same reason, but an explicit JSON null can still leave it null;
     * markAnswer treats null as empty, and unMarkAnswer leaves it untouched.
     */
    @Expose
    @SerializedName("answerString")
    private String answerString = "";

    /**
     * Stores the count as its decimal text, so 45 becomes "45" and getTimeTaken returns a String
     * that callers must parse before doing arithmetic.
     */
    public void setTimeTaken(long timeTaken) {
        this.timeTaken = String.valueOf(timeTaken);
    }

    /**
     * Adds an option letter to the chosen ones, kept in letter order, so a multiple choice
     * answer reads like the answer key (e.g. "AC").
     */
    public void markAnswer(String option) {
        // A null option changes nothing and keeps any earlier picks.
        if (option == null) return;
        // A null answer is read as no picks yet, so the first mark works the same on null as on
        // empty.
        String current = answerString == null ? "" : answerString;
        StringBuilder builder = new StringBuilder();
        // Rebuilds the answer by testing each of A to E once, which sorts the letters and drops
        // repeats: with "C" stored, marking "a" gives "AC", and marking "A" again still gives
        // "AC".
        for (char letter = 'A'; letter <= 'E'; letter++) {
            String l = String.valueOf(letter);
            // Case is ignored on both sides and only A to E survive. An earlier typed answer such
            // as "12" is wiped, and text like "bad" shrinks to "ABD". An option holding several
            // letters adds each of them.
            if (current.toUpperCase().contains(l) || option.toUpperCase().contains(l)) builder.append(l);
        }
        answerString = builder.toString();
    }

    public void unMarkAnswer(String option) {
        if (answerString == null || option == null) return;
        // Removes every place the whole option appears as a run, after uppercasing, so removing
        // "c" from "AC" leaves "A". Taking "AC" from "ABC" finds no match and only uppercases what
        // is stored.
        answerString = answerString.toUpperCase().replace(option.toUpperCase(), "");
    }

    /**
     * Typed answers (numeric and text questions) replace the whole answer.
     */
    public void editTextAnswer(String text) {
        // Trims surrounding spaces, so " 42 " is stored as "42"; null becomes empty, the same
        // result as clearAnswers.
        answerString = text == null ? "" : text.trim();
    }

    public void clearAnswers() {
        answerString = "";
    }

    public String getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getSection() {
        return section;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQues() {
        return ques;
    }

    public String getQuesText() {
        return quesText;
    }

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getE() {
        return e;
    }

    public void setE(String e) {
        this.e = e;
    }

    public int getAnswerType() {
        return answerType;
    }

    public String getAnswer() {
        return answer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public String getNegative() {
        return negative;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public String getSol() {
        return sol;
    }

    public void setSol(String sol) {
        this.sol = sol;
    }

    public String getAvgTime() {
        return avgTime;
    }

    public void setAvgTime(String avgTime) {
        this.avgTime = avgTime;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public int getQuestionDifficultyLevel() {
        return questionDifficultyLevel;
    }

    public int getStatus() {
        return status;
    }

    public String getForumId() {
        return forumId;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getMessage() {
        return message;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public String getMarked() {
        return marked;
    }

    public void setMarked(String marked) {
        this.marked = marked;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAnswerString() {
        return answerString;
    }
}
