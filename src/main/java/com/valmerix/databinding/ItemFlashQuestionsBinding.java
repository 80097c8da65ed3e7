/*
 * Binds the item_flash_questions layout, a card holding one question with five option groups A to
 * E, to typed final fields so callers can use each view directly. inflate builds the tree from
 * that layout and hands it to bind, which can also be used on a tree inflated elsewhere. bind
 * looks up every required id beneath the given view in one fixed order. It either returns a
 * complete binding or throws a NullPointerException naming the first id it could not find. Each
 * option group is bound as the same five views: a tap-aware row, a text, a label, a status text
 * and a web view.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.valmerix.R;
import com.valmerix.util.TapAwareLinearLayout;

public final class ItemFlashQuestionsBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot. Like every field, it is final and set once in the
     * constructor, so the references stay fixed for the binding's lifetime.
     */
    private final CardView root;

    /**
     * btnCalculator, btnCheck and btnMark are typed as TextView, so a layout may declare them as
     * Button, which extends TextView, and still bind. Any view that is not a TextView fails the
     * cast in bind.
     */
    public final TextView btnCalculator;

    public final TextView btnCheck;

    public final TextView btnMark;

    /**
     * Bound from cvDiscuss. Card fields drop the cv prefix and add Card, so trace a view through
     * bind by its id rather than its field name.
     */
    public final CardView discussCard;

    /**
     * Bound from cvMark. It is a different card from markedCard, and bind requires both to be
     * present.
     */
    public final CardView markCard;

    /**
     * Bound from the id cvMarkedd with exactly that spelling. Renaming the id in the layout means
     * changing the R.id reference in bind as well, or the build fails.
     */
    public final CardView markedCard;

    /**
     * Bound from cvSubmit. submitText, bound from tvSubmit, is a separate required view.
     */
    public final CardView submitCard;

    /**
     * The only EditText in the binding, bound from etAnswer. It is as required as every other
     * view, so the layout must contain it for bind to succeed.
     */
    public final EditText answerInput;

    /**
     * Bound from ivMarkFORreview with that exact mixed case, because resource ids are
     * case-sensitive.
     */
    public final ImageView markIcon;

    /**
     * Bound from llAnswer. Several nested LinearLayout ids here drop the Layout suffix that the
     * field names carry: llAnswer, llMain, llQuesAnswer and llSolution.
     */
    public final LinearLayout answerLayout;

    /**
     * Bound from llMain. It is a child view, separate from the root card held in root.
     */
    public final LinearLayout mainLayout;

    /**
     * Bound from llOneTimeButtonLayout. It and practiceButtonLayout are both required, so bind
     * rejects a layout that carries only one of the two button rows.
     */
    public final LinearLayout oneTimeButtonLayout;

    /**
     * Typed as TapAwareLinearLayout rather than LinearLayout, so callers can reach that class's
     * own members. If the layout declares a plain LinearLayout at llOptionALayout, the cast in
     * bind throws ClassCastException.
     */
    public final TapAwareLinearLayout optionALayout;

    public final TapAwareLinearLayout optionBLayout;

    public final TapAwareLinearLayout optionCLayout;

    public final TapAwareLinearLayout optionDLayout;

    /**
     * The fifth option row is as required as the first four. A layout meant for fewer options must
     * still contain llOptionELayout, or bind throws.
     */
    public final TapAwareLinearLayout optionELayout;

    /**
     * Bound from llOptionLayout, a separate id from the five per-option rows, and cast only to
     * LinearLayout.
     */
    public final LinearLayout optionLayout;

    /**
     * Bound from llPracticeButtonLayout, checked in bind right after llOptionLayout.
     */
    public final LinearLayout practiceButtonLayout;

    /**
     * Bound from llQuesAnswer, not from an id containing Layout.
     */
    public final LinearLayout quesAnswerLayout;

    public final LinearLayout questionLayout;

    /**
     * Bound from llSolution. The solution's text and web view are separate fields,
     * solutionOptionText and solutionWebView.
     */
    public final LinearLayout solutionLayout;

    /**
     * Typed as the androidx NestedScrollView. A plain ScrollView at id scrollView is not a
     * subclass of it and would fail the cast in bind.
     */
    public final NestedScrollView scrollView;

    /**
     * Bound from solutionOptionTv, the one id here that ends in Tv instead of starting with tv.
     */
    public final TextView solutionOptionText;

    /**
     * Typed as plain View, so bind accepts any view with id space, applies no cast, and checks
     * only that it is present.
     */
    public final View spaceView;

    /**
     * Bound from tvCorrectAnswer. labelCorrectAnswerText, bound from tvLabelCorrectAnswer, is a
     * separate view, and both are required.
     */
    public final TextView correctAnswerText;

    /**
     * Bound from tvDifficultyLevel.
     */
    public final TextView difficultyLevelText;

    public final TextView labelCorrectAnswerText;

    /**
     * Bound from tvMark. Do not confuse it with btnMark, bound to btnMark, or tvmarked, bound to
     * markedText. The three are distinct required views.
     */
    public final TextView markText;

    /**
     * Bound from tvMultipleMsg.
     */
    public final TextView multipleMsgText;

    /**
     * Option A's text view, bound from tvOptionA. With optionALabelText, optionAStatusText,
     * optionALayout and optionAWebView it forms option A's group of five views. B to E repeat the
     * same pattern with their own letter in every id.
     */
    public final TextView optionAText;

    public final TextView optionALabelText;

    public final TextView optionAStatusText;

    public final TextView optionBText;

    public final TextView optionBLabelText;

    public final TextView optionBStatusText;

    public final TextView optionCText;

    public final TextView optionCLabelText;

    public final TextView optionCStatusText;

    public final TextView optionDText;

    public final TextView optionDLabelText;

    public final TextView optionDStatusText;

    /**
     * Option E's views follow the A pattern exactly. Adding a sixth option means new ids in the
     * layout, new fields, new constructor parameters and new lookups in bind, all kept in matching
     * order.
     */
    public final TextView optionEText;

    public final TextView optionELabelText;

    public final TextView optionEStatusText;

    /**
     * Bound from tvQuestion. The question also has a web view, questionWebView, and bind requires
     * both.
     */
    public final TextView questionText;

    /**
     * Bound from tvQuestionNo, a separate view from tvQuestion.
     */
    public final TextView questionNoText;

    /**
     * Bound from tvSeeMore.
     */
    public final TextView seeMoreText;

    public final TextView submitText;

    /**
     * Bound from tvmarked, which is all lower case after tv, unlike the other text ids. Resource
     * ids are case-sensitive, so tvMarked would not match.
     */
    public final TextView markedText;

    /**
     * The options and the question each have both a TextView and a WebView, and bind requires
     * both, so neither can be removed from the layout on its own.
     */
    public final WebView optionAWebView;

    public final WebView optionBWebView;

    public final WebView optionCWebView;

    public final WebView optionDWebView;

    public final WebView optionEWebView;

    /**
     * Bound from wvQuestion.
     */
    public final WebView questionWebView;

    /**
     * Bound from wvSolution, the last id bind checks before building the binding.
     */
    public final WebView solutionWebView;

    /**
     * Private and called only from bind. Many neighbouring parameters share the type TextView, so
     * a swapped argument in bind's call still compiles and silently puts one view into another's
     * field.
     */
    private ItemFlashQuestionsBinding(CardView root, TextView btnCalculator, TextView btnCheck, TextView btnMark, CardView discussCard, CardView markCard, CardView markedCard, CardView submitCard, EditText answerInput, ImageView markIcon, LinearLayout answerLayout, LinearLayout mainLayout, LinearLayout oneTimeButtonLayout, TapAwareLinearLayout optionALayout, TapAwareLinearLayout optionBLayout, TapAwareLinearLayout optionCLayout, TapAwareLinearLayout optionDLayout, TapAwareLinearLayout optionELayout, LinearLayout optionLayout, LinearLayout practiceButtonLayout, LinearLayout quesAnswerLayout, LinearLayout questionLayout, LinearLayout solutionLayout, NestedScrollView scrollView, TextView solutionOptionText, View spaceView, TextView correctAnswerText, TextView difficultyLevelText, TextView labelCorrectAnswerText, TextView markText, TextView multipleMsgText, TextView optionAText, TextView optionALabelText, TextView optionAStatusText, TextView optionBText, TextView optionBLabelText, TextView optionBStatusText, TextView optionCText, TextView optionCLabelText, TextView optionCStatusText, TextView optionDText, TextView optionDLabelText, TextView optionDStatusText, TextView optionEText, TextView optionELabelText, TextView optionEStatusText, TextView questionText, TextView questionNoText, TextView seeMoreText, TextView submitText, TextView markedText, WebView optionAWebView, WebView optionBWebView, WebView optionCWebView, WebView optionDWebView, WebView optionEWebView, WebView questionWebView, WebView solutionWebView) {
        this.root = root;
        this.btnCalculator = btnCalculator;
        this.btnCheck = btnCheck;
        this.btnMark = btnMark;
        this.discussCard = discussCard;
        this.markCard = markCard;
        this.markedCard = markedCard;
        this.submitCard = submitCard;
        this.answerInput = answerInput;
        this.markIcon = markIcon;
        this.answerLayout = answerLayout;
        this.mainLayout = mainLayout;
        this.oneTimeButtonLayout = oneTimeButtonLayout;
        this.optionALayout = optionALayout;
        this.optionBLayout = optionBLayout;
        this.optionCLayout = optionCLayout;
        this.optionDLayout = optionDLayout;
        this.optionELayout = optionELayout;
        this.optionLayout = optionLayout;
        this.practiceButtonLayout = practiceButtonLayout;
        this.quesAnswerLayout = quesAnswerLayout;
        this.questionLayout = questionLayout;
        this.solutionLayout = solutionLayout;
        this.scrollView = scrollView;
        this.solutionOptionText = solutionOptionText;
        this.spaceView = spaceView;
        this.correctAnswerText = correctAnswerText;
        this.difficultyLevelText = difficultyLevelText;
        this.labelCorrectAnswerText = labelCorrectAnswerText;
        this.markText = markText;
        this.multipleMsgText = multipleMsgText;
        this.optionAText = optionAText;
        this.optionALabelText = optionALabelText;
        this.optionAStatusText = optionAStatusText;
        this.optionBText = optionBText;
        this.optionBLabelText = optionBLabelText;
        this.optionBStatusText = optionBStatusText;
        this.optionCText = optionCText;
        this.optionCLabelText = optionCLabelText;
        this.optionCStatusText = optionCStatusText;
        this.optionDText = optionDText;
        this.optionDLabelText = optionDLabelText;
        this.optionDStatusText = optionDStatusText;
        this.optionEText = optionEText;
        this.optionELabelText = optionELabelText;
        this.optionEStatusText = optionEStatusText;
        this.questionText = questionText;
        this.questionNoText = questionNoText;
        this.seeMoreText = seeMoreText;
        this.submitText = submitText;
        this.markedText = markedText;
        this.optionAWebView = optionAWebView;
        this.optionBWebView = optionBWebView;
        this.optionCWebView = optionCWebView;
        this.optionDWebView = optionDWebView;
        this.optionEWebView = optionEWebView;
        this.questionWebView = questionWebView;
        this.solutionWebView = solutionWebView;
    }

    /**
     * Returns the CardView that bind received, narrowing the return type declared by ViewBinding.
     */
    @Override
    public CardView getRoot() {
        return this.root;
    }

    /**
     * There is no parent-less overload here, so callers always pass viewGroup and z. z true with a
     * null viewGroup fails at addView with a NullPointerException.
     */
    public static ItemFlashQuestionsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so that inflate returns the new card itself, not the parent, which
        // is what bind needs. viewGroup still supplies the layout parameters.
        View inflate = layoutInflater.inflate(R.layout.item_flash_questions, viewGroup, false);
        // Adding the view by hand only after inflation keeps the returned view the same whether or
        // not it is attached.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Checks ids in the same order as the constructor's parameters, nesting one if per view. The
     * first null ends the chain, so when several ids are missing only the earliest in this order
     * is reported.
     */
    public static ItemFlashQuestionsBinding bind(View view) {
        // i is reassigned before every lookup, so at the throw it holds exactly the id whose
        // lookup returned null. For example, if tvOptionC is missing, the chain stops right after
        // i is set to R.id.tvOptionC, and that id is named.
        int i = R.id.btnCalculator;
        // findViewById searches view and all its descendants, so these views may sit at any depth
        // inside the card. If an id occurs twice, only one match is bound.
        TextView textView = (TextView) view.findViewById(R.id.btnCalculator);
        if (textView != null) {
            i = R.id.btnCheck;
            TextView textView2 = (TextView) view.findViewById(R.id.btnCheck);
            if (textView2 != null) {
                i = R.id.btnMark;
                TextView textView3 = (TextView) view.findViewById(R.id.btnMark);
                if (textView3 != null) {
                    i = R.id.cvDiscuss;
                    // Each card is cast to CardView. A view of another type at one of these ids
                    // throws ClassCastException before its null check is reached.
                    CardView cardView = (CardView) view.findViewById(R.id.cvDiscuss);
                    if (cardView != null) {
                        i = R.id.cvMark;
                        CardView cardView2 = (CardView) view.findViewById(R.id.cvMark);
                        if (cardView2 != null) {
                            i = R.id.cvMarkedd;
                            // The cvMarkedd lookup follows cvMark. A layout missing both reports
                            // only cvMark.
                            CardView cardView3 = (CardView) view.findViewById(R.id.cvMarkedd);
                            if (cardView3 != null) {
                                i = R.id.cvSubmit;
                                CardView cardView4 = (CardView) view.findViewById(R.id.cvSubmit);
                                if (cardView4 != null) {
                                    i = R.id.etAnswer;
                                    // etAnswer must be an EditText or a subclass of it, or the
                                    // cast throws.
                                    EditText editText = (EditText) view.findViewById(R.id.etAnswer);
                                    if (editText != null) {
                                        i = R.id.ivMarkFORreview;
                                        ImageView imageView = (ImageView) view.findViewById(R.id.ivMarkFORreview);
                                        if (imageView != null) {
                                            i = R.id.llAnswer;
                                            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.llAnswer);
                                            if (linearLayout != null) {
                                                i = R.id.llMain;
                                                LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.llMain);
                                                if (linearLayout2 != null) {
                                                    i = R.id.llOneTimeButtonLayout;
                                                    LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.llOneTimeButtonLayout);
                                                    if (linearLayout3 != null) {
                                                        i = R.id.llOptionALayout;
                                                        // The five option rows are the only lookups cast to
                                                        // TapAwareLinearLayout. Declaring them in XML as
                                                        // LinearLayout would still build but fail here at
                                                        // run time.
                                                        TapAwareLinearLayout tapAwareLinearLayout = (TapAwareLinearLayout) view.findViewById(R.id.llOptionALayout);
                                                        if (tapAwareLinearLayout != null) {
                                                            i = R.id.llOptionBLayout;
                                                            TapAwareLinearLayout tapAwareLinearLayout2 = (TapAwareLinearLayout) view.findViewById(R.id.llOptionBLayout);
                                                            if (tapAwareLinearLayout2 != null) {
                                                                i = R.id.llOptionCLayout;
                                                                TapAwareLinearLayout tapAwareLinearLayout3 = (TapAwareLinearLayout) view.findViewById(R.id.llOptionCLayout);
                                                                if (tapAwareLinearLayout3 != null) {
                                                                    i = R.id.llOptionDLayout;
                                                                    TapAwareLinearLayout tapAwareLinearLayout4 = (TapAwareLinearLayout) view.findViewById(R.id.llOptionDLayout);
                                                                    if (tapAwareLinearLayout4 != null) {
                                                                        i = R.id.llOptionELayout;
                                                                        // llOptionELayout is checked last of the five rows.
                                                                        // A missing E row is reported only when rows A to D
                                                                        // were all found.
                                                                        TapAwareLinearLayout tapAwareLinearLayout5 = (TapAwareLinearLayout) view.findViewById(R.id.llOptionELayout);
                                                                        if (tapAwareLinearLayout5 != null) {
                                                                            i = R.id.llOptionLayout;
                                                                            // llOptionLayout and the layouts after it are cast
                                                                            // only to LinearLayout, so any LinearLayout subclass
                                                                            // at these ids passes.
                                                                            LinearLayout linearLayout4 = (LinearLayout) view.findViewById(R.id.llOptionLayout);
                                                                            if (linearLayout4 != null) {
                                                                                i = R.id.llPracticeButtonLayout;
                                                                                LinearLayout linearLayout5 = (LinearLayout) view.findViewById(R.id.llPracticeButtonLayout);
                                                                                if (linearLayout5 != null) {
                                                                                    i = R.id.llQuesAnswer;
                                                                                    LinearLayout linearLayout6 = (LinearLayout) view.findViewById(R.id.llQuesAnswer);
                                                                                    if (linearLayout6 != null) {
                                                                                        i = R.id.llQuestionLayout;
                                                                                        LinearLayout linearLayout7 = (LinearLayout) view.findViewById(R.id.llQuestionLayout);
                                                                                        if (linearLayout7 != null) {
                                                                                            i = R.id.llSolution;
                                                                                            LinearLayout linearLayout8 = (LinearLayout) view.findViewById(R.id.llSolution);
                                                                                            if (linearLayout8 != null) {
                                                                                                i = R.id.scrollView;
                                                                                                // The cast to NestedScrollView runs before the null
                                                                                                // check, so a wrong type at id scrollView surfaces
                                                                                                // as ClassCastException, not the
                                                                                                // NullPointerException at the end.
                                                                                                NestedScrollView nestedScrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
                                                                                                if (nestedScrollView != null) {
                                                                                                    i = R.id.solutionOptionTv;
                                                                                                    TextView textView4 = (TextView) view.findViewById(R.id.solutionOptionTv);
                                                                                                    if (textView4 != null) {
                                                                                                        i = R.id.space;
                                                                                                        // With no cast, any change to the type of the view
                                                                                                        // at id space leaves bind working, as long as the id
                                                                                                        // stays.
                                                                                                        View findViewById = view.findViewById(R.id.space);
                                                                                                        if (findViewById != null) {
                                                                                                            i = R.id.tvCorrectAnswer;
                                                                                                            TextView textView5 = (TextView) view.findViewById(R.id.tvCorrectAnswer);
                                                                                                            if (textView5 != null) {
                                                                                                                i = R.id.tvDifficultyLevel;
                                                                                                                TextView textView6 = (TextView) view.findViewById(R.id.tvDifficultyLevel);
                                                                                                                if (textView6 != null) {
                                                                                                                    i = R.id.tvLabelCorrectAnswer;
                                                                                                                    TextView textView7 = (TextView) view.findViewById(R.id.tvLabelCorrectAnswer);
                                                                                                                    if (textView7 != null) {
                                                                                                                        i = R.id.tvMark;
                                                                                                                        TextView textView8 = (TextView) view.findViewById(R.id.tvMark);
                                                                                                                        if (textView8 != null) {
                                                                                                                            i = R.id.tvMultipleMsg;
                                                                                                                            TextView textView9 = (TextView) view.findViewById(R.id.tvMultipleMsg);
                                                                                                                            if (textView9 != null) {
                                                                                                                                i = R.id.tvOptionA;
                                                                                                                                // The option lookups run A to E, each as text, then
                                                                                                                                // label, then status. The web views for all five
                                                                                                                                // come later, after the shared text views.
                                                                                                                                TextView textView10 = (TextView) view.findViewById(R.id.tvOptionA);
                                                                                                                                if (textView10 != null) {
                                                                                                                                    i = R.id.tvOptionALabel;
                                                                                                                                    TextView textView11 = (TextView) view.findViewById(R.id.tvOptionALabel);
                                                                                                                                    if (textView11 != null) {
                                                                                                                                        i = R.id.tvOptionAStatus;
                                                                                                                                        // Status views are looked up after their label
                                                                                                                                        // views. With both missing for an option, the
                                                                                                                                        // label's id is the one reported.
                                                                                                                                        TextView textView12 = (TextView) view.findViewById(R.id.tvOptionAStatus);
                                                                                                                                        if (textView12 != null) {
                                                                                                                                            i = R.id.tvOptionB;
                                                                                                                                            TextView textView13 = (TextView) view.findViewById(R.id.tvOptionB);
                                                                                                                                            if (textView13 != null) {
                                                                                                                                                i = R.id.tvOptionBLabel;
                                                                                                                                                TextView textView14 = (TextView) view.findViewById(R.id.tvOptionBLabel);
                                                                                                                                                if (textView14 != null) {
                                                                                                                                                    i = R.id.tvOptionBStatus;
                                                                                                                                                    TextView textView15 = (TextView) view.findViewById(R.id.tvOptionBStatus);
                                                                                                                                                    if (textView15 != null) {
                                                                                                                                                        i = R.id.tvOptionC;
                                                                                                                                                        TextView textView16 = (TextView) view.findViewById(R.id.tvOptionC);
                                                                                                                                                        if (textView16 != null) {
                                                                                                                                                            i = R.id.tvOptionCLabel;
                                                                                                                                                            TextView textView17 = (TextView) view.findViewById(R.id.tvOptionCLabel);
                                                                                                                                                            if (textView17 != null) {
                                                                                                                                                                i = R.id.tvOptionCStatus;
                                                                                                                                                                TextView textView18 = (TextView) view.findViewById(R.id.tvOptionCStatus);
                                                                                                                                                                if (textView18 != null) {
                                                                                                                                                                    i = R.id.tvOptionD;
                                                                                                                                                                    TextView textView19 = (TextView) view.findViewById(R.id.tvOptionD);
                                                                                                                                                                    if (textView19 != null) {
                                                                                                                                                                        i = R.id.tvOptionDLabel;
                                                                                                                                                                        TextView textView20 = (TextView) view.findViewById(R.id.tvOptionDLabel);
                                                                                                                                                                        if (textView20 != null) {
                                                                                                                                                                            i = R.id.tvOptionDStatus;
                                                                                                                                                                            TextView textView21 = (TextView) view.findViewById(R.id.tvOptionDStatus);
                                                                                                                                                                            if (textView21 != null) {
                                                                                                                                                                                i = R.id.tvOptionE;
                                                                                                                                                                                TextView textView22 = (TextView) view.findViewById(R.id.tvOptionE);
                                                                                                                                                                                if (textView22 != null) {
                                                                                                                                                                                    i = R.id.tvOptionELabel;
                                                                                                                                                                                    TextView textView23 = (TextView) view.findViewById(R.id.tvOptionELabel);
                                                                                                                                                                                    if (textView23 != null) {
                                                                                                                                                                                        i = R.id.tvOptionEStatus;
                                                                                                                                                                                        TextView textView24 = (TextView) view.findViewById(R.id.tvOptionEStatus);
                                                                                                                                                                                        if (textView24 != null) {
                                                                                                                                                                                            i = R.id.tvQuestion;
                                                                                                                                                                                            // tvQuestion is looked up after every option text
                                                                                                                                                                                            // view. A missing tvQuestion is reported only if all
                                                                                                                                                                                            // of those were found.
                                                                                                                                                                                            TextView textView25 = (TextView) view.findViewById(R.id.tvQuestion);
                                                                                                                                                                                            if (textView25 != null) {
                                                                                                                                                                                                i = R.id.tvQuestionNo;
                                                                                                                                                                                                TextView textView26 = (TextView) view.findViewById(R.id.tvQuestionNo);
                                                                                                                                                                                                if (textView26 != null) {
                                                                                                                                                                                                    i = R.id.tvSeeMore;
                                                                                                                                                                                                    TextView textView27 = (TextView) view.findViewById(R.id.tvSeeMore);
                                                                                                                                                                                                    if (textView27 != null) {
                                                                                                                                                                                                        i = R.id.tvSubmit;
                                                                                                                                                                                                        TextView textView28 = (TextView) view.findViewById(R.id.tvSubmit);
                                                                                                                                                                                                        if (textView28 != null) {
                                                                                                                                                                                                            i = R.id.tvmarked;
                                                                                                                                                                                                            // tvmarked is the last TextView lookup, and the web
                                                                                                                                                                                                            // views follow it.
                                                                                                                                                                                                            TextView textView29 = (TextView) view.findViewById(R.id.tvmarked);
                                                                                                                                                                                                            if (textView29 != null) {
                                                                                                                                                                                                                i = R.id.wvOptionA;
                                                                                                                                                                                                                // All seven WebView lookups come after every
                                                                                                                                                                                                                // TextView lookup, so a layout missing only web
                                                                                                                                                                                                                // views fails later in the chain than one missing a
                                                                                                                                                                                                                // text view.
                                                                                                                                                                                                                WebView webView = (WebView) view.findViewById(R.id.wvOptionA);
                                                                                                                                                                                                                if (webView != null) {
                                                                                                                                                                                                                    i = R.id.wvOptionB;
                                                                                                                                                                                                                    WebView webView2 = (WebView) view.findViewById(R.id.wvOptionB);
                                                                                                                                                                                                                    if (webView2 != null) {
                                                                                                                                                                                                                        i = R.id.wvOptionC;
                                                                                                                                                                                                                        WebView webView3 = (WebView) view.findViewById(R.id.wvOptionC);
                                                                                                                                                                                                                        if (webView3 != null) {
                                                                                                                                                                                                                            i = R.id.wvOptionD;
                                                                                                                                                                                                                            WebView webView4 = (WebView) view.findViewById(R.id.wvOptionD);
                                                                                                                                                                                                                            if (webView4 != null) {
                                                                                                                                                                                                                                i = R.id.wvOptionE;
                                                                                                                                                                                                                                WebView webView5 = (WebView) view.findViewById(R.id.wvOptionE);
                                                                                                                                                                                                                                if (webView5 != null) {
                                                                                                                                                                                                                                    i = R.id.wvQuestion;
                                                                                                                                                                                                                                    WebView webView6 = (WebView) view.findViewById(R.id.wvQuestion);
                                                                                                                                                                                                                                    if (webView6 != null) {
                                                                                                                                                                                                                                        i = R.id.wvSolution;
                                                                                                                                                                                                                                        // If every earlier lookup succeeded, this null check
                                                                                                                                                                                                                                        // alone decides between returning a binding and
                                                                                                                                                                                                                                        // throwing with wvSolution named.
                                                                                                                                                                                                                                        WebView webView7 = (WebView) view.findViewById(R.id.wvSolution);
                                                                                                                                                                                                                                        if (webView7 != null) {
                                                                                                                                                                                                                                            // Arguments go in the order the locals were found,
                                                                                                                                                                                                                                            // which matches the constructor's parameter order.
                                                                                                                                                                                                                                            // The root is cast to CardView only here, so a
                                                                                                                                                                                                                                            // layout whose top view is not a CardView throws
                                                                                                                                                                                                                                            // ClassCastException after all lookups have passed.
                                                                                                                                                                                                                                            return new ItemFlashQuestionsBinding((CardView) view, textView, textView2, textView3, cardView, cardView2, cardView3, cardView4, editText, imageView, linearLayout, linearLayout2, linearLayout3, tapAwareLinearLayout, tapAwareLinearLayout2, tapAwareLinearLayout3, tapAwareLinearLayout4, tapAwareLinearLayout5, linearLayout4, linearLayout5, linearLayout6, linearLayout7, linearLayout8, nestedScrollView, textView4, findViewById, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16, textView17, textView18, textView19, textView20, textView21, textView22, textView23, textView24, textView25, textView26, textView27, textView28, textView29, webView, webView2, webView3, webView4, webView5, webView6, webView7);
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by falling out of whichever if failed first. getResourceName renders i in
        // package:type/entry form, so the message ends in id/wvSolution when that is the only view
        // missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
