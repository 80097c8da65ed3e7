/*
 * Feeds a RecyclerView of flash-card slides, picking for each slide either a text page or a
 * question page from its slideType. Text pages render HTML in a WebView and pass back and next
 * taps to the host's Listener; the last one also reveals a finishing button area. Question pages
 * are shaped by ansType into single choice, multiple choice, free text, decimal or range answers.
 * They render question and options as spans or WebViews and grade either at once on a tap or
 * through a check button. Option taps outside single choice record letters in one adapter-wide
 * list, which the host reads back through getSelectedAnswers or answersString, and analytics
 * events are logged on views, taps and checks.
 */
package com.valmerix.adapterk

import android.content.Context
import android.graphics.Typeface
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.valmerix.R
import com.valmerix.databinding.ItemFlashQuestionsBinding
import com.valmerix.databinding.ItemFlashTextBinding
import com.valmerix.model.FlashCardSlide
import com.valmerix.util.AppUtils
import com.valmerix.util.UserSessionStore
import com.valmerix.utilsk.hide
import com.valmerix.utilsk.show
import com.valmerix.utilsk.showGroup
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Collections

/**
 * Keeps the slide list as given and reads it on every count, type and bind; a null list behaves as
 * empty. Both holders are inner classes, so they share this adapter's listener, analytics,
 * typefaces and answer list.
 */
class FlashCardAdapter(private val context: Context, private val records: List<FlashCardSlide>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    /**
     * Stays null until setListener is called; every call site uses a safe call, so back, forward
     * and option events are dropped silently before then.
     */
    private var listener: Listener? = null

    /**
     * These three wrappers forward to the utilsk extension functions of the same name, so the
     * inner holders can call show, hide and showGroup without a receiver.
     */
    private fun show(view: View) = view.show()
    private fun hide(view: View) = view.hide()
    private fun showGroup(view: ViewGroup) = view.showGroup()
    /**
     * Fetched once at construction from the constructor context and reused for every event the
     * holders log.
     */
    private val analytics = FirebaseAnalytics.getInstance(context)

    // Sorted, then reversed, answers joined with commas
    val answersString: String?
        get() {
            // Sorts and reverses userAnswers in place. Reading this property reorders the same
            // list that getSelectedAnswers returns. The check button
            // reads it in its log call before grading.
            Collections.sort(userAnswers, StringComparator())
            val answers = userAnswers
            answers.reverse()
            return TextUtils.join(",", answers)
        }

    /**
     * Holders log every event through this accessor, each with a fixed name and no parameters.
     */
    fun getAnalytics(): FirebaseAnalytics{
        return analytics
    }

    /**
     * Returns the live userAnswers list itself, not a copy, so a later answersString read or
     * option tap changes what the caller holds.
     */
    fun getSelectedAnswers(): List<String> {
        return userAnswers
    }

    /**
     * One list for the whole adapter, holding letters "a" to "e" toggled by option taps on any
     * slide whose ansType isn't 1. Letters from different slides collect here together;
     * highlightMultipleOptions does not read it and uses the rows' selected flags instead.
     */
    private val userAnswers: MutableList<String> = ArrayList()

    // Hides every option layout except the chosen one and the correct one
    fun updateOptionLayouts(binding: ItemFlashQuestionsBinding, option: String, correctAns: String) {
        // Only hides and never shows, so a row hidden earlier stays hidden. Example: option "b"
        // with correctAns "d" hides A, C and E, leaving B and D. A correctAns outside "a" to "e",
        // including the text "null" that callers pass when the answer is missing, matches no
        // branch and hides nothing.
        when (option) {
            "a" -> when (correctAns) {
                "a" -> {
                    // The chosen row is also the correct one, so all four other rows go and only A
                    // remains.
                    hide(binding.optionBLayout)
                    hide(binding.optionCLayout)
                    hide(binding.optionDLayout)
                    hide(binding.optionELayout)
                }
                "b" -> {
                    hide(binding.optionCLayout)
                    hide(binding.optionDLayout)
                    hide(binding.optionELayout)
                }
                "c" -> {
                    hide(binding.optionBLayout)
                    hide(binding.optionDLayout)
                    hide(binding.optionELayout)
                }
                "d" -> {
                    hide(binding.optionCLayout)
                    hide(binding.optionBLayout)
                    hide(binding.optionELayout)
                }
                "e" -> {
                    hide(binding.optionCLayout)
                    hide(binding.optionBLayout)
                    hide(binding.optionDLayout)
                }
            }
            "b" -> when (correctAns) {
                "a" -> {
                    // Chosen "b", correct "a": C, D and E go, leaving the wrong pick B beside the
                    // correct A.
                    hide(binding.optionCLayout)
                    hide(binding.optionDLayout)
                    hide(binding.optionELayout)
                }
                "b" -> {
                    hide(binding.optionALayout)
                    hide(binding.optionCLayout)
                    hide(binding.optionDLayout)
                    hide(binding.optionELayout)
                }
                "c" -> {
                    hide(binding.optionALayout)
                    hide(binding.optionDLayout)
                    hide(binding.optionELayout)
                }
                "d" -> {
                    hide(binding.optionCLayout)
                    hide(binding.optionALayout)
                    hide(binding.optionELayout)
                }
                "e" -> {
                    hide(binding.optionCLayout)
                    hide(binding.optionALayout)
                    hide(binding.optionDLayout)
                }
            }
            "c" -> when (correctAns) {
                "a" -> {
                    hide(binding.optionBLayout)
                    hide(binding.optionDLayout)
                    hide(binding.optionELayout)
                }
                "b" -> {
                    hide(binding.optionALayout)
                    hide(binding.optionDLayout)
                    hide(binding.optionELayout)
                }
                "c" -> {
                    hide(binding.optionALayout)
                    hide(binding.optionBLayout)
                    hide(binding.optionDLayout)
                    hide(binding.optionELayout)
                }
                "d" -> {
                    hide(binding.optionALayout)
                    hide(binding.optionBLayout)
                    hide(binding.optionELayout)
                }
                "e" -> {
                    hide(binding.optionALayout)
                    hide(binding.optionBLayout)
                    hide(binding.optionDLayout)
                }
            }
            "d" -> when (correctAns) {
                "a" -> {
                    hide(binding.optionCLayout)
                    hide(binding.optionBLayout)
                    hide(binding.optionELayout)
                }
                "b" -> {
                    hide(binding.optionALayout)
                    hide(binding.optionCLayout)
                    hide(binding.optionELayout)
                }
                "c" -> {
                    hide(binding.optionALayout)
                    hide(binding.optionBLayout)
                    hide(binding.optionELayout)
                }
                "d" -> {
                    hide(binding.optionCLayout)
                    hide(binding.optionALayout)
                    hide(binding.optionBLayout)
                    hide(binding.optionELayout)
                }
                "e" -> {
                    hide(binding.optionCLayout)
                    hide(binding.optionBLayout)
                    hide(binding.optionALayout)
                }
            }
            "e" -> when (correctAns) {
                "a" -> {
                    hide(binding.optionCLayout)
                    hide(binding.optionDLayout)
                    hide(binding.optionBLayout)
                }
                "b" -> {
                    hide(binding.optionALayout)
                    hide(binding.optionDLayout)
                    hide(binding.optionCLayout)
                }
                "c" -> {
                    hide(binding.optionALayout)
                    hide(binding.optionBLayout)
                    hide(binding.optionDLayout)
                }
                "d" -> {
                    hide(binding.optionCLayout)
                    hide(binding.optionBLayout)
                    hide(binding.optionALayout)
                }
                "e" -> {
                    // Chosen and correct are both "e", so A to D are all hidden.
                    hide(binding.optionCLayout)
                    hide(binding.optionALayout)
                    hide(binding.optionBLayout)
                    hide(binding.optionDLayout)
                }
            }
        }
    }

    /**
     * Removes the first equal letter; a letter not in the list leaves it unchanged. Called when an
     * option is deselected on a slide that isn't single choice.
     */
    fun removeAnswer(answer: String) {
        userAnswers.remove(answer)
    }

    /**
     * JvmName gives Java callers the name setFlashCardListener; Kotlin callers still write
     * setListener. Passing null detaches the host.
     */
    @JvmName("setFlashCardListener")
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * Appends without checking for duplicates; the select or deselect toggle in each option
     * handler is what keeps a row from adding its letter twice in a row.
     */
    fun addAnswer(answer: String) {
        userAnswers.add(answer)
    }

    override fun getItemCount(): Int {
        // A null list yields 0, so RecyclerView never asks for a type or a bind.
        return if (records != null) records.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Example: slideType 1 gives 1; slideType 0, 2 or any other value gives 0.
        val viewType = if (records != null) {
            val data: FlashCardSlide = records[position]
            if (data.slideType == 1) 1 else 0
        } else {
            0
        }
        // Turns the inner 1 and 0 into the view types 1 (text) and 2 (question) that
        // onCreateViewHolder and onBindViewHolder switch on.
        return if (viewType == 0) 2 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Switches on the holder's own type, which came from getItemViewType, so each cast below
        // matches the holder onCreateViewHolder built; any other type binds nothing.
        when (holder.itemViewType) {
            1 -> if (records != null) {
                // View type 1 always got a TextViewHolder from onCreateViewHolder, so this cast
                // holds.
                val data: FlashCardSlide = records[position]
                (holder as FlashCardAdapter.TextViewHolder).bind(data)
            }
            2 -> if (records != null) {
                // View type 2 falls into the else branch of onCreateViewHolder, which builds an
                // OptionViewHolder.
                val data: FlashCardSlide = records[position]
                (holder as FlashCardAdapter.OptionViewHolder).bind(data)
            }
        }
    }

    /**
     * Only viewType 1 yields a text holder; every other value yields a question holder. Both
     * inflate with attachToRoot false, since RecyclerView attaches item views itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val binding: ItemFlashTextBinding = ItemFlashTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            TextViewHolder(binding)
        } else {
            val binding: ItemFlashQuestionsBinding = ItemFlashQuestionsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            OptionViewHolder(binding)
        }
    }

    /**
     * Inner so bind can read records, listener and analytics straight from the adapter.
     */
    inner class TextViewHolder(private val binding: ItemFlashTextBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs on every bind, recycled holders included, so each visibility and listener it
         * touches is set again each time.
         */
        fun bind(flashCardSlideRecords: FlashCardSlide) {
            binding.webView.setScrollbarFadingEnabled(true)
            AppUtils.htmlToSpannable(binding.root.context, flashCardSlideRecords.textDescription)

            var htmlWithCSS = flashCardSlideRecords.textDescription
            // Adds an inline style to every "<img " so images shrink to the WebView's width on a
            // white ground. Example: "<img src='x.png'>" becomes "<img style='max-width: 100%;
            // background-color:#FFFFFF' src='x.png'>". A null description stays null, and
            // buildHtmlWithDialog then concatenates it as the text "null".
            htmlWithCSS = htmlWithCSS?.replace("<img ", "<img style='max-width: 100%; background-color:#FFFFFF' ")?.replace("\"", "\"")

            val htmlTextDesc = buildHtmlWithDialog(htmlWithCSS)
            // The built document is wrapped in a b element and loaded with an empty base URL; the
            // mime string names utf-8 and the encoding argument repeats it.
            binding.webView.loadDataWithBaseURL("", "<b>$htmlTextDesc</b>", "text/html; charset=utf-8", "UTF-8", "")
            Log.d("wvTextImageData", "bind:  else--- ---darkMode")

            // getAdapterPosition() is compared with the last index: records.size - 1, or 0 when records is null.
            // Only a match logs completion and shows llLastPageBtn. Any other value hides it
            // again, which matters for recycled holders.
            if (getAdapterPosition() == (if (records != null) records.size - 1 else 0)) {
                // Logged each time the last slide is bound, so scrolling away and back logs it
                // again.
                getAnalytics().logEvent("FlashCard_completed_scr_view", null)
                showGroup(binding.llLastPageBtn)
            } else {
                hide(binding.llLastPageBtn)
            }
            // Both handlers are replaced on every bind, so a recycled holder never keeps an
            // earlier slide's handler; they route to the host's back and forward callbacks.
            binding.nextButton.setOnClickListener { listener?.onForwardClicked() }
            binding.previousButton.setOnClickListener { listener?.onBackClicked() }
        }
    }

    /**
     * Wraps html in a full document whose stylesheet sets body text to R.color.pure_black and the
     * background to R.color.dialog_white. Each color loses its alpha through and 0x00ffffff before
     * Integer.toHexString, e.g. 0xFF112233 prints as "112233". toHexString drops leading zeros, so
     * a masked 0 prints as "0", and the final replace turns every "#0;" into "#000;". Used for
     * text slides, question WebViews and solutions.
     */
    private fun buildHtmlWithDialog(html: String?): String {
        return ("<html><head><style type=\"text/css\">@font-face {\n" +
                "    font-family: MyFont;\n" +
                "    src: url(\"file:///android_asset/fonts/lato_regular.ttf\")\n" +
                "        } body {color: #" + Integer.toHexString(ContextCompat.getColor(context, R.color.pure_black) and 0x00ffffff) + "; background-color: #" + Integer.toHexString(ContextCompat.getColor(context, R.color.dialog_white) and 0x00ffffff) + ";} </style></head><body>" + html + "</body></html>").replace("#0;", "#000;")
    }

    /**
     * Same document shape as buildHtmlWithDialog, with both the text and background colors taken
     * from R.color.pure_black. Only option WebViews whose text holds an image use it, each wrapped
     * in a p element.
     */
    private fun buildHtmlWithBlack(html: String?): String {
        return ("<html><head><style type=\"text/css\">@font-face {\n" +
                "    font-family: MyFont;\n" +
                "    src: url(\"file:///android_asset/fonts/lato_regular.ttf\")\n" +
                "        } body {color: #" + Integer.toHexString(ContextCompat.getColor(context, R.color.pure_black) and 0x00ffffff) + "; background-color: #" + Integer.toHexString(ContextCompat.getColor(context, R.color.pure_black) and 0x00ffffff) + ";} </style></head><body>" + html + "</body></html>").replace("#0;", "#000;")
    }

    /**
     * Nested rather than inner, so it holds no adapter reference. Only question WebViews get it;
     * once a page finishes it loads a javascript: URL that sets the body's inline text color to
     * white, which takes precedence over the stylesheet's body color.
     */
    class PageFinishedClient : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            //This method will be executed once the page is finished.
            view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"white\");")
        }
    }

    /**
     * Inner so bind and its helpers can reach records through the adapter, the typefaces, the
     * listener and the shared answer list.
     */
    inner class OptionViewHolder(private val binding: ItemFlashQuestionsBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Rebuilds visibility, text and every click listener on each call. Since option listeners
         * are set again here, a recycled holder whose listeners were cleared after grading becomes
         * tappable again.
         */
        fun bind(flashCardSlideRecords: FlashCardSlide) {
            // Despite its name this holds the slide's ansType, the mode number 1 to 5; the answer
            // itself is flashCardSlideRecords.correctAns.
            val correctAns = flashCardSlideRecords.ansType
            // The question-view event fires when mainLayout itself is tapped, not when the slide
            // appears.
            binding.mainLayout.setOnClickListener { getAnalytics().logEvent("FlashCard_question_view", null) }
            // The spacer shows in every mode but 2.
            if (correctAns != 2) show(binding.spaceView) else hide(binding.spaceView)
            // Mode 1 is single choice graded on tap, so the one-time button area stays hidden;
            // modes 2 to 5 show it. A value outside 1 to 5 leaves all these views as they were.
            when (correctAns) {
                1 -> {
                    Log.d("TAG", "bind: ........1")
                    binding.multipleMsgText.setVisibility(View.GONE)
                    binding.optionLayout.setVisibility(View.VISIBLE)
                    binding.answerInput.setVisibility(View.GONE)
                    hide(binding.oneTimeButtonLayout)
                }
                2 -> {
                    Log.d("TAG", "bind: ........2")
                    // Mode 2 is multiple choice: options plus the multiple-selection message,
                    // graded only when the check button is pressed.
                    binding.multipleMsgText.setVisibility(View.VISIBLE)
                    binding.optionLayout.setVisibility(View.VISIBLE)
                    binding.answerInput.setVisibility(View.GONE)
                    showGroup(binding.oneTimeButtonLayout)
                    // Hides the solution only for a non-null empty string; a null sol leaves
                    // solutionLayout as the layout or an earlier bind left it.
                    if (flashCardSlideRecords.sol?.isEmpty() == true) {
                        hide(binding.solutionLayout)
                    }
                }
                3 -> {
                    Log.d("TAG", "bind: -------3")
                    binding.multipleMsgText.setVisibility(View.GONE)
                    binding.optionLayout.setVisibility(View.GONE)
                    binding.answerInput.setVisibility(View.VISIBLE)
                    showGroup(binding.oneTimeButtonLayout)
                    // Mode 3 takes free text, later compared with correctAns without regard to
                    // case.
                    binding.answerInput.setInputType(InputType.TYPE_CLASS_TEXT)
                    if (flashCardSlideRecords.sol?.isEmpty() == true) {
                        hide(binding.solutionLayout)
                    }
                    // answerLayout stays hidden until the check button reveals it.
                    hide(binding.answerLayout)
                }
                4 -> {
                    Log.d("TAG", "bind: -------4")
                    binding.multipleMsgText.setVisibility(View.GONE)
                    binding.optionLayout.setVisibility(View.GONE)
                    binding.answerInput.setVisibility(View.VISIBLE)
                    showGroup(binding.oneTimeButtonLayout)
                    if (flashCardSlideRecords.sol?.isEmpty() == true) {
                        hide(binding.solutionLayout)
                    }
                    binding.answerInput.setInputType(InputType.TYPE_CLASS_NUMBER)
                    binding.answerInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    // DigitsKeyListener.getInstance(true, true) accepts digits plus one leading
                    // minus sign and one decimal point, so a mode 4 entry can be negative or
                    // fractional.
                    binding.answerInput.setKeyListener(DigitsKeyListener.getInstance(true, true))
                    hide(binding.answerLayout)
                }
                5 -> {
                    Log.d("TAG", "bind: -------5")
                    binding.multipleMsgText.setVisibility(View.GONE)
                    binding.optionLayout.setVisibility(View.GONE)
                    binding.answerInput.setVisibility(View.VISIBLE)
                    showGroup(binding.oneTimeButtonLayout)
                    if (flashCardSlideRecords.sol?.isEmpty() == true) {
                        hide(binding.solutionLayout)
                    }
                    binding.answerInput.setInputType(InputType.TYPE_CLASS_NUMBER)
                    binding.answerInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    // Mode 5 accepts only digits, period and comma, so a negative number can't be
                    // typed into a range answer.
                    binding.answerInput.setKeyListener(DigitsKeyListener.getInstance("0123456789.,"))
                    hide(binding.answerLayout)
                }
            }

            // A null or empty question leaves both questionText and questionWebView as they were.
            if (!TextUtils.isEmpty(flashCardSlideRecords.questionText)) {
                // Questions containing "<img" or "<ol" go to the WebView; everything else becomes
                // spans in questionText.
                if (flashCardSlideRecords.questionText?.contains("<img") == true || flashCardSlideRecords.questionText?.contains("<ol") == true) {
                    binding.questionText.setVisibility(View.GONE)
                    binding.questionWebView.setVisibility(View.VISIBLE)
                    var htmlWithCSS = flashCardSlideRecords.questionText?.replace("<img ", "<img style='max-width: 100%; background-color:#FFFFFF' ")?.replace("\"", "\"")

                    val htmlTextDesc = buildHtmlWithDialog(htmlWithCSS)
                    binding.questionWebView.loadDataWithBaseURL("", "<b>$htmlTextDesc</b>", "text/html; charset=utf-8", "UTF-8", "")

                    // Every question page gets a fresh PageFinishedClient, which turns its body
                    // text white once loading ends.
                    binding.questionWebView.webViewClient = PageFinishedClient()
                } else {
                    if (flashCardSlideRecords.questionText?.contains("<sub>") == true) {
                        // Questions with subscripts switch to the roboto_black typeface; nothing
                        // here resets it, so a recycled TextView keeps whichever face was last
                        // set.
                        binding.questionText.setTypeface(robotoBlackTypeface)
                    }
                    show(binding.questionText)
                    hide(binding.questionWebView)
                    try {
                        // Each sub and sup is wrapped in two small elements so scripts render
                        // smaller still. Example: "H<sub>2</sub>O" becomes
                        // "H<sub><small><small>2</small></small></sub>O". Only these exact
                        // lowercase tags match.
                        var questextreplaced = Regex("<sub>").replace(flashCardSlideRecords.questionText ?: "",
                                "<sub><small><small>")
                        questextreplaced = Regex("</sub>").replace(questextreplaced, "</small></small></sub>")
                        questextreplaced = Regex("<sup>").replace(questextreplaced, "<sup><small><small>")
                        questextreplaced = Regex("</sup>").replace(questextreplaced, "</small></small></sup>")
                        // The scaled markup passes through AppUtils.toSpanned and then
                        // AppUtils.trimSequence over its whole length before reaching the
                        // TextView.
                        val sEnd = AppUtils.toSpanned(questextreplaced)
                        val ssContent = SpannableStringBuilder(AppUtils.trimSequence(sEnd, 0, sEnd.length))
                        binding.questionText.setText(ssContent)
                    } catch (e: Exception) {
                        // Any exception in that chain falls back to the unscaled question through
                        // AppUtils.toSpanned alone.
                        binding.questionText.setText(AppUtils.toSpanned(flashCardSlideRecords.questionText))
                    }
                }
            }

            // All five options follow one rule: null or empty hides the row; text with "<img"
            // loads into that option's WebView through buildHtmlWithBlack; anything else is
            // cleaned and set as spans on the option's TextView.
            if (!TextUtils.isEmpty(flashCardSlideRecords.opt1)) {
                // The !! can't fail here, because TextUtils.isEmpty has already rejected null.
                if (flashCardSlideRecords.opt1!!.contains("<img")) {
                    showGroup(binding.optionALayout)
                    binding.optionAText.setVisibility(View.GONE)
                    binding.optionAWebView.setVisibility(View.VISIBLE)
                    binding.optionAWebView.loadDataWithBaseURL("", "<p>" + buildHtmlWithBlack(flashCardSlideRecords.opt1) + "</p>", "text/html; charset=utf-8", "UTF-8", "")
                    // Returning true consumes the long press, so the WebView's own long-press
                    // handling never runs.
                    binding.optionAWebView.setOnLongClickListener { true }
                } else {
                    var string = flashCardSlideRecords.opt1
                    showGroup(binding.optionALayout)
                    show(binding.optionAText)
                    hide(binding.optionAWebView)
                    // Cleanup order: newlines first, then any tag opening with p or /p, then br
                    // tags, then sub and sup scaling. Example: "<p>x<br/>y</p>\n" becomes "xy".
                    // The p pattern matches any tag whose name starts with p, such as "<pre>", up
                    // to its first ">".
                    string = string?.replace("\n".toRegex(), "")
                    string = string?.replace("</*p.*?>".toRegex(), "")
                    string = string?.replace("</*br.*?>".toRegex(), "")
                    string = string?.replace("<sub>".toRegex(), "<sub><small><small>")
                    string = string?.replace("</sub>".toRegex(), "</small></small></sub>")
                    string = string?.replace("<sup>".toRegex(), "<sup><small><small>")
                    string = string?.replace("</sup>".toRegex(), "</small></small></sup>")
                    // The check runs after scaling, but the wrapped tag still begins with "<sub>",
                    // so it is true exactly when the option had a subscript; roboto_regular is
                    // then used.
                    if (string?.contains("<sub>") == true) {
                        binding.optionAText.setTypeface(robotoRegularTypeface)
                    }
                    binding.optionAText.setText(AppUtils.toSpanned(string))
                }
            } else {
                hide(binding.optionALayout)
            }
            if (!TextUtils.isEmpty(flashCardSlideRecords.opt2)) {
                Log.d("TAG", "bind: opt2")
                // Option B is handled like A, except that its row is shown before branching and
                // the text path sets both child visibilities after the text.
                showGroup(binding.optionBLayout)
                if (flashCardSlideRecords.opt2!!.contains("<img")) {
                    binding.optionBText.setVisibility(View.GONE)
                    binding.optionBWebView.setVisibility(View.VISIBLE)
                    binding.optionBWebView.loadDataWithBaseURL("", "<p>" + buildHtmlWithBlack(flashCardSlideRecords.opt2) + "</p>", "text/html; charset=utf-8", "UTF-8", "")
                    binding.optionBWebView.setOnLongClickListener { true }
                } else {
                    Log.d("TAG", "bind: ...........opt2 else...")
                    var string = flashCardSlideRecords.opt2
                    string = string?.replace("\n".toRegex(), "")
                    string = string?.replace("</*p.*?>".toRegex(), "")
                    string = string?.replace("</*br.*?>".toRegex(), "")
                    string = string?.replace("<sub>".toRegex(), "<sub><small><small>")
                    string = string?.replace("</sub>".toRegex(), "</small></small></sub>")
                    string = string?.replace("<sup>".toRegex(), "<sup><small><small>")
                    string = string?.replace("</sup>".toRegex(), "</small></small></sup>")
                    if (string?.contains("<sub>") == true) {
                        binding.optionBText.setTypeface(robotoRegularTypeface)
                    }
                    binding.optionBText.setText(AppUtils.toSpanned(string))
                    binding.optionBText.setVisibility(View.VISIBLE)
                    binding.optionBWebView.setVisibility(View.GONE)
                }
            } else {
                hide(binding.optionBLayout)
            }
            if (!TextUtils.isEmpty(flashCardSlideRecords.opt3)) {
                showGroup(binding.optionCLayout)
                Log.d("TAG", "bind: opt3")
                if (flashCardSlideRecords.opt3!!.contains("<img")) {
                    binding.optionCText.setVisibility(View.GONE)
                    binding.optionCWebView.setVisibility(View.VISIBLE)
                    binding.optionCWebView.loadDataWithBaseURL("", "<p>" + buildHtmlWithBlack(flashCardSlideRecords.opt3) + "</p>", "text/html; charset=utf-8", "UTF-8", "")
                    binding.optionCWebView.setOnLongClickListener { true }
                } else {
                    Log.d("TAG", "bind: opt3 else")
                    var string = flashCardSlideRecords.opt3
                    string = string?.replace("\n".toRegex(), "")
                    string = string?.replace("</*p.*?>".toRegex(), "")
                    string = string?.replace("</*br.*?>".toRegex(), "")
                    string = string?.replace("<sub>".toRegex(), "<sub><small><small>")
                    string = string?.replace("</sub>".toRegex(), "</small></small></sub>")
                    string = string?.replace("<sup>".toRegex(), "<sup><small><small>")
                    string = string?.replace("</sup>".toRegex(), "</small></small></sup>")
                    if (string?.contains("<sub>") == true) {
                        binding.optionCText.setTypeface(robotoRegularTypeface)
                    }
                    binding.optionCText.setVisibility(View.VISIBLE)
                    binding.optionCText.setText(AppUtils.toSpanned(string))
                    binding.optionCWebView.setVisibility(View.GONE)
                }
            } else {
                Log.d("TAG", "bind: ...llOptionCLayout___ELSE........")
                binding.optionCLayout.setVisibility(View.GONE)
            }
            if (!TextUtils.isEmpty(flashCardSlideRecords.opt4)) {
                Log.d("TAG", "bind: .......opt4")
                showGroup(binding.optionDLayout)
                if (flashCardSlideRecords.opt4!!.contains("<img")) {
                    binding.optionDText.setVisibility(View.GONE)
                    binding.optionDWebView.setVisibility(View.VISIBLE)
                    binding.optionDWebView.loadDataWithBaseURL("", "<p>" + buildHtmlWithBlack(flashCardSlideRecords.opt4) + "</p>", "text/html; charset=utf-8", "UTF-8", "")
                    binding.optionDWebView.setOnLongClickListener { true }
                } else {
                    Log.d("TAG", "bind: .....opt4 else")
                    binding.optionDText.setVisibility(View.VISIBLE)
                    binding.optionDWebView.setVisibility(View.GONE)
                    var string = flashCardSlideRecords.opt4
                    string = string?.replace("\n".toRegex(), "")
                    string = string?.replace("</*p.*?>".toRegex(), "")
                    string = string?.replace("</*br.*?>".toRegex(), "")
                    string = string?.replace("<sub>".toRegex(), "<sub><small><small>")
                    string = string?.replace("</sub>".toRegex(), "</small></small></sub>")
                    string = string?.replace("<sup>".toRegex(), "<sup><small><small>")
                    string = string?.replace("</sup>".toRegex(), "</small></small></sup>")
                    if (string?.contains("<sub>") == true) {
                        binding.optionDText.setTypeface(robotoRegularTypeface)
                    }
                    binding.optionDText.setText(AppUtils.toSpanned(string))
                }
            } else {
                Log.d("TAG", "bind: ;...........llOptionDLayout__ELSE..")
                binding.optionDLayout.setVisibility(View.GONE)
            }
            if (!TextUtils.isEmpty(flashCardSlideRecords.opt5)) {
                Log.d("TAG", "bind: ....opt5")
                showGroup(binding.optionELayout)
                if (flashCardSlideRecords.opt5!!.contains("<img")) {
                    binding.optionEText.setVisibility(View.GONE)
                    binding.optionEWebView.setVisibility(View.VISIBLE)
                    binding.optionEWebView.loadDataWithBaseURL("", "<p>" + buildHtmlWithBlack(flashCardSlideRecords.opt5) + "</p>", "text/html; charset=utf-8", "UTF-8", "")
                    binding.optionEWebView.setOnLongClickListener { true }
                } else {
                    Log.d("TAG", "bind: opt5__else")
                    binding.optionEText.setVisibility(View.VISIBLE)
                    binding.optionEWebView.setVisibility(View.GONE)
                    var string = flashCardSlideRecords.opt5
                    string = string?.replace("\n".toRegex(), "")
                    string = string?.replace("</*p.*?>".toRegex(), "")
                    string = string?.replace("</*br.*?>".toRegex(), "")
                    string = string?.replace("<sub>".toRegex(), "<sub><small><small>")
                    string = string?.replace("</sub>".toRegex(), "</small></small></sub>")
                    string = string?.replace("<sup>".toRegex(), "<sup><small><small>")
                    string = string?.replace("</sup>".toRegex(), "</small></small></sup>")
                    if (string?.contains("<sub>") == true) {
                        binding.optionEText.setTypeface(robotoRegularTypeface)
                    }
                    binding.optionEText.setText(AppUtils.toSpanned(string))
                }
            } else {
                binding.optionELayout.setVisibility(View.GONE)
            }
            // Option A tap. In mode 1 it resets the other four rows to regular typeface, gray
            // label and unselected, then grades at once; in any other mode it only toggles A and
            // records or drops "a" in userAnswers. onOptionSelected fires on every path.
            binding.optionALayout.setOnClickListener {
                getAnalytics().logEvent("FlashCard_answer_option_click", null)
                if (correctAns == 1) {
                    // pickRegularTypeface gives roboto_regular to options with subscripts and
                    // lato_regular otherwise, so a reset row keeps the face that suits its text.
                    binding.optionBText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt2))
                    binding.optionBLabelText.setTypeface(regularTypeface)
                    binding.optionBLayout.setSelected(false)
                    binding.optionBLabelText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.gray))
                    binding.optionCLabelText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.gray))
                    binding.optionDLabelText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.gray))
                    binding.optionELabelText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.gray))
                    binding.optionCText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt3))
                    binding.optionCLabelText.setTypeface(regularTypeface)
                    binding.optionCLayout.setSelected(false)
                    binding.optionDText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt4))
                    binding.optionDLabelText.setTypeface(regularTypeface)
                    binding.optionDLayout.setSelected(false)
                    binding.optionEText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt5))
                    binding.optionELabelText.setTypeface(regularTypeface)
                    binding.optionELayout.setSelected(false)
                    // Tapping A while it is already selected just deselects it and restores
                    // regular styling, without grading.
                    if (binding.optionALayout.isSelected) {
                        listener?.onOptionSelected(getAdapterPosition())
                        binding.optionAText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt1))
                        binding.optionALabelText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.gray))
                        binding.optionALabelText.setTypeface(regularTypeface)
                        binding.optionALayout.setSelected(false)
                    } else {
                        listener?.onOptionSelected(getAdapterPosition())
                        binding.optionAText.setTypeface(pickBoldTypeface(flashCardSlideRecords.opt1))
                        binding.optionALabelText.setTypeface(blackTypeface)
                        binding.optionALabelText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.pure_black))
                        binding.optionALayout.setSelected(true)
                        // The compare is exact, so an upper-case "A" counts as wrong. Correct:
                        // green border and tick on A, and updateOptionLayouts leaves only row A.
                        // Wrong: red border and cross on A, green and tick on the correct row, and
                        // only those two rows stay visible.
                        if (flashCardSlideRecords.correctAns == "a") {
                            binding.optionALayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.green_border_new, null)
                            binding.optionAText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickrightoption, 0)
                            updateOptionLayouts(binding, "a", "a")
                        } else {
                            binding.optionAText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickwrongoption, 0)
                            binding.optionALayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.button_rounded_corner_red_new, null)
                            highlightCorrectOption(flashCardSlideRecords.correctAns)
                            updateOptionLayouts(binding, "a", flashCardSlideRecords.correctAns.toString())
                        }
                        // Clearing all five listeners locks the slide after one graded answer;
                        // bind sets them again when the holder is reused.
                        binding.optionALayout.setOnClickListener(null)
                        binding.optionBLayout.setOnClickListener(null)
                        binding.optionCLayout.setOnClickListener(null)
                        binding.optionDLayout.setOnClickListener(null)
                        binding.optionELayout.setOnClickListener(null)
                        // With a solution, the answer area shows correctAns as stored (e.g. "c")
                        // and the solution loads as HTML, its images capped at full width but
                        // without the white ground questions get; with none, the solution area is
                        // hidden.
                        if (!TextUtils.isEmpty(flashCardSlideRecords.sol)) {
                            binding.solutionLayout.setVisibility(View.VISIBLE)
                            showGroup(binding.answerLayout)
                            binding.correctAnswerText.setText(flashCardSlideRecords.correctAns)
                            var htmlWithCSS = flashCardSlideRecords.sol
                            htmlWithCSS = htmlWithCSS?.replace("<img ", "<img style=\"max-width: 100%\" ")?.replace("\"", "\"")
                            val htmlTextDesc = buildHtmlWithDialog(htmlWithCSS)
                            binding.solutionWebView.loadDataWithBaseURL("", htmlTextDesc, "text/html; charset=utf-8", "UTF-8", "")
                        } else {
                            binding.solutionLayout.setVisibility(View.GONE)
                        }
                    }
                } else {
                    // Outside mode 1 a tap only toggles: deselecting removes "a" from userAnswers
                    // and selecting appends it. Nothing is graded until the check button.
                    if (binding.optionALayout.isSelected) {
                        listener?.onOptionSelected(getAdapterPosition())
                        binding.optionAText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt1))
                        binding.optionALabelText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.gray))
                        binding.optionALabelText.setTypeface(regularTypeface)
                        binding.optionALayout.setSelected(false)
                        removeAnswer("a")
                    } else {
                        listener?.onOptionSelected(getAdapterPosition())
                        binding.optionAText.setTypeface(pickBoldTypeface(flashCardSlideRecords.opt1))
                        binding.optionALabelText.setTypeface(blackTypeface)
                        binding.optionALabelText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.pure_black))
                        binding.optionALayout.setSelected(true)
                        addAnswer("a")
                    }
                }
            }
            // Option B mirrors option A with the letter "b": mode 1 resets the other rows and
            // grades at once; any other mode toggles "b" in userAnswers.
            binding.optionBLayout.setOnClickListener {
                getAnalytics().logEvent("FlashCard_answer_option_click", null)
                if (correctAns == 1) {
                    binding.optionAText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt1))
                    binding.optionALabelText.setTypeface(regularTypeface)
                    binding.optionALabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    binding.optionCLabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    binding.optionDLabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    binding.optionELabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    binding.optionALayout.setSelected(false)
                    binding.optionCText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt3))
                    binding.optionCLabelText.setTypeface(regularTypeface)
                    binding.optionCLayout.setSelected(false)
                    binding.optionDText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt4))
                    binding.optionDLabelText.setTypeface(regularTypeface)
                    binding.optionDLayout.setSelected(false)
                    binding.optionEText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt5))
                    binding.optionELabelText.setTypeface(regularTypeface)
                    binding.optionELayout.setSelected(false)
                    if (binding.optionBLayout.isSelected) {
                        listener?.onOptionSelected(getAdapterPosition())
                        binding.optionBText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt2))
                        binding.optionBLabelText.setTypeface(regularTypeface)
                        binding.optionBLabelText.setTypeface(regularTypeface)
                        binding.optionBLayout.setSelected(false)
                    } else {
                        listener?.onOptionSelected(getAdapterPosition())
                        binding.optionBText.setTypeface(pickBoldTypeface(flashCardSlideRecords.opt2))
                        binding.optionBLabelText.setTypeface(blackTypeface)
                        binding.optionBLabelText.setTextColor(ContextCompat.getColor(context, R.color.pure_black))
                        binding.optionBLayout.setSelected(true)
                        // Example: correctAns "d" with B tapped turns B red with a cross and D
                        // green with a tick, and updateOptionLayouts(binding, "b", "d") hides A, C
                        // and E.
                        if (flashCardSlideRecords.correctAns == "b") {
                            binding.optionBLayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.green_border_new, null)
                            binding.optionBText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickrightoption, 0)
                            updateOptionLayouts(binding, "b", "b")
                        } else {
                            binding.optionBText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickwrongoption, 0)
                            binding.optionBLayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.button_rounded_corner_red_new, null)
                            highlightCorrectOption(flashCardSlideRecords.correctAns)
                            updateOptionLayouts(binding, "b", flashCardSlideRecords.correctAns.toString())
                        }
                        binding.optionALayout.setOnClickListener(null)
                        binding.optionBLayout.setOnClickListener(null)
                        binding.optionCLayout.setOnClickListener(null)
                        binding.optionDLayout.setOnClickListener(null)
                        binding.optionELayout.setOnClickListener(null)
                        if (!TextUtils.isEmpty(flashCardSlideRecords.sol)) {
                            binding.solutionLayout.setVisibility(View.VISIBLE)
                            showGroup(binding.answerLayout)
                            binding.correctAnswerText.setText(flashCardSlideRecords.correctAns)
                            var htmlWithCSS = flashCardSlideRecords.sol
                            htmlWithCSS = htmlWithCSS?.replace("<img ", "<img style=\"max-width: 100%\" ")?.replace("\"", "\"")
                            val htmlTextDesc = buildHtmlWithDialog(htmlWithCSS)
                            binding.solutionWebView.loadDataWithBaseURL("", htmlTextDesc, "text/html; charset=utf-8", "UTF-8", "")
                        } else {
                            binding.solutionLayout.setVisibility(View.GONE)
                        }
                    }
                } else if (binding.optionBLayout.isSelected) {
                    // Deselect path outside mode 1: B's styling returns to regular and gray and
                    // "b" leaves userAnswers.
                    listener?.onOptionSelected(getAdapterPosition())
                    binding.optionBText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt2))
                    binding.optionBLabelText.setTypeface(regularTypeface)
                    binding.optionBLabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    binding.optionBLayout.setSelected(false)
                    removeAnswer("b")
                } else {
                    listener?.onOptionSelected(getAdapterPosition())
                    binding.optionBText.setTypeface(pickBoldTypeface(flashCardSlideRecords.opt2))
                    binding.optionBLabelText.setTypeface(blackTypeface)
                    binding.optionBLabelText.setTextColor(ContextCompat.getColor(context, R.color.pure_black))
                    binding.optionBLayout.setSelected(true)
                    addAnswer("b")
                }
            }
            // Option C mirrors option A with "c"; the other labels' colors are reset after their
            // typefaces here, to the same effect.
            binding.optionCLayout.setOnClickListener {
                getAnalytics().logEvent("FlashCard_answer_option_click", null)
                if (correctAns == 1) {
                    binding.optionAText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt1))
                    binding.optionALabelText.setTypeface(regularTypeface)
                    binding.optionALayout.setSelected(false)
                    binding.optionBText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt2))
                    binding.optionBLabelText.setTypeface(regularTypeface)
                    binding.optionBLayout.setSelected(false)
                    binding.optionDText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt4))
                    binding.optionDLabelText.setTypeface(regularTypeface)
                    binding.optionDLayout.setSelected(false)
                    binding.optionEText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt5))
                    binding.optionELabelText.setTypeface(regularTypeface)
                    binding.optionELayout.setSelected(false)
                    binding.optionALabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    binding.optionBLabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    binding.optionDLabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    binding.optionELabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    if (binding.optionCLayout.isSelected) {
                        listener?.onOptionSelected(getAdapterPosition())
                        binding.optionCText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt3))
                        binding.optionCLabelText.setTypeface(regularTypeface)
                        binding.optionCLayout.setSelected(false)
                    } else {
                        listener?.onOptionSelected(getAdapterPosition())
                        binding.optionCText.setTypeface(pickBoldTypeface(flashCardSlideRecords.opt3))
                        binding.optionCLabelText.setTypeface(blackTypeface)
                        binding.optionCLabelText.setTextColor(ContextCompat.getColor(context, R.color.pure_black))
                        binding.optionCLayout.setSelected(true)
                        // Example: correctAns "c" matches, so C turns green and
                        // updateOptionLayouts(binding, "c", "c") leaves C as the only row.
                        if (flashCardSlideRecords.correctAns == "c") {
                            binding.optionCLayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.green_border_new, null)
                            binding.optionCText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickrightoption, 0)
                            updateOptionLayouts(binding, "c", "c")
                        } else {
                            binding.optionCText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickwrongoption, 0)
                            binding.optionCLayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.button_rounded_corner_red_new, null)
                            highlightCorrectOption(flashCardSlideRecords.correctAns)
                            updateOptionLayouts(binding, "c", flashCardSlideRecords.correctAns.toString())
                        }
                        binding.optionALayout.setOnClickListener(null)
                        binding.optionBLayout.setOnClickListener(null)
                        binding.optionCLayout.setOnClickListener(null)
                        binding.optionDLayout.setOnClickListener(null)
                        binding.optionELayout.setOnClickListener(null)
                        if (!TextUtils.isEmpty(flashCardSlideRecords.sol)) {
                            binding.solutionLayout.setVisibility(View.VISIBLE)
                            showGroup(binding.answerLayout)
                            binding.correctAnswerText.setText(flashCardSlideRecords.correctAns)
                            var htmlWithCSS = flashCardSlideRecords.sol
                            htmlWithCSS = htmlWithCSS?.replace("<img ", "<img style=\"max-width: 100%\" ")?.replace("\"", "\"")
                            val htmlTextDesc = buildHtmlWithDialog(htmlWithCSS)
                            binding.solutionWebView.loadDataWithBaseURL("", htmlTextDesc, "text/html; charset=utf-8", "UTF-8", "")
                        } else {
                            binding.solutionLayout.setVisibility(View.GONE)
                        }
                    }
                } else if (binding.optionCLayout.isSelected) {
                    listener?.onOptionSelected(getAdapterPosition())
                    binding.optionCText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt3))
                    binding.optionCLabelText.setTypeface(regularTypeface)
                    binding.optionCLayout.setSelected(false)
                    binding.optionCLabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    removeAnswer("c")
                } else {
                    listener?.onOptionSelected(getAdapterPosition())
                    binding.optionCText.setTypeface(pickBoldTypeface(flashCardSlideRecords.opt3))
                    binding.optionCLabelText.setTypeface(blackTypeface)
                    binding.optionCLabelText.setTextColor(ContextCompat.getColor(context, R.color.pure_black))
                    binding.optionCLayout.setSelected(true)
                    addAnswer("c")
                }
            }
            // Option D mirrors option A with the letter "d", graded at once in mode 1 and toggled
            // in userAnswers otherwise.
            binding.optionDLayout.setOnClickListener {
                getAnalytics().logEvent("FlashCard_answer_option_click", null)
                if (correctAns == 1) {
                    binding.optionAText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt1))
                    binding.optionALabelText.setTypeface(regularTypeface)
                    binding.optionALayout.setSelected(false)
                    binding.optionBText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt2))
                    binding.optionBLabelText.setTypeface(regularTypeface)
                    binding.optionBLayout.setSelected(false)
                    binding.optionCText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt3))
                    binding.optionCLabelText.setTypeface(regularTypeface)
                    binding.optionCLayout.setSelected(false)
                    binding.optionEText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt5))
                    binding.optionELabelText.setTypeface(regularTypeface)
                    binding.optionELayout.setSelected(false)
                    binding.optionALabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    binding.optionCLabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    binding.optionBLabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    binding.optionELabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    if (binding.optionDLayout.isSelected) {
                        listener?.onOptionSelected(getAdapterPosition())
                        binding.optionDText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt4))
                        binding.optionDLabelText.setTypeface(regularTypeface)
                        binding.optionDLayout.setSelected(false)
                    } else {
                        listener?.onOptionSelected(getAdapterPosition())
                        binding.optionDText.setTypeface(pickBoldTypeface(flashCardSlideRecords.opt4))
                        binding.optionDLabelText.setTypeface(blackTypeface)
                        binding.optionDLabelText.setTextColor(ContextCompat.getColor(context, R.color.pure_black))
                        binding.optionDLayout.setSelected(true)
                        // Example: correctAns "b" with D tapped turns D red and B green, and
                        // updateOptionLayouts(binding, "d", "b") hides A, C and E.
                        if (flashCardSlideRecords.correctAns == "d") {
                            binding.optionDLayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.green_border_new, null)
                            binding.optionDText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickrightoption, 0)
                            updateOptionLayouts(binding, "d", "d")
                        } else {
                            binding.optionDText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickwrongoption, 0)
                            binding.optionDLayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.button_rounded_corner_red_new, null)
                            highlightCorrectOption(flashCardSlideRecords.correctAns)
                            updateOptionLayouts(binding, "d", flashCardSlideRecords.correctAns.toString())
                        }
                        binding.optionALayout.setOnClickListener(null)
                        binding.optionBLayout.setOnClickListener(null)
                        binding.optionCLayout.setOnClickListener(null)
                        binding.optionDLayout.setOnClickListener(null)
                        binding.optionELayout.setOnClickListener(null)
                        if (!TextUtils.isEmpty(flashCardSlideRecords.sol)) {
                            binding.solutionLayout.setVisibility(View.VISIBLE)
                            showGroup(binding.answerLayout)
                            binding.correctAnswerText.setText(flashCardSlideRecords.correctAns)
                            var htmlWithCSS = flashCardSlideRecords.sol
                            htmlWithCSS = htmlWithCSS?.replace("<img ", "<img style=\"max-width: 100%\" ")?.replace("\"", "\"")
                            val htmlTextDesc = buildHtmlWithDialog(htmlWithCSS)
                            binding.solutionWebView.loadDataWithBaseURL("", htmlTextDesc, "text/html; charset=utf-8", "UTF-8", "")
                        } else {
                            binding.solutionLayout.setVisibility(View.GONE)
                        }
                    }
                } else if (binding.optionDLayout.isSelected) {
                    listener?.onOptionSelected(getAdapterPosition())
                    binding.optionDText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt4))
                    binding.optionDLabelText.setTypeface(regularTypeface)
                    binding.optionDLayout.setSelected(false)
                    binding.optionDLabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    removeAnswer("d")
                } else {
                    listener?.onOptionSelected(getAdapterPosition())
                    binding.optionDText.setTypeface(pickBoldTypeface(flashCardSlideRecords.opt4))
                    binding.optionDLabelText.setTypeface(blackTypeface)
                    binding.optionDLabelText.setTextColor(ContextCompat.getColor(context, R.color.pure_black))
                    binding.optionDLayout.setSelected(true)
                    addAnswer("d")
                }
            }
            // Option E mirrors option A with the letter "e"; without a solution it hides
            // solutionLayout through the hide wrapper rather than setVisibility.
            binding.optionELayout.setOnClickListener {
                getAnalytics().logEvent("FlashCard_answer_option_click", null)
                if (correctAns == 1) {
                    binding.optionAText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt1))
                    binding.optionALabelText.setTypeface(regularTypeface)
                    binding.optionALayout.setSelected(false)
                    binding.optionBText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt2))
                    binding.optionBLabelText.setTypeface(regularTypeface)
                    binding.optionBLayout.setSelected(false)
                    binding.optionCText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt3))
                    binding.optionCLabelText.setTypeface(regularTypeface)
                    binding.optionCLayout.setSelected(false)
                    binding.optionDText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt4))
                    binding.optionDLabelText.setTypeface(regularTypeface)
                    binding.optionDLayout.setSelected(false)
                    binding.optionALabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    binding.optionCLabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    binding.optionDLabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    binding.optionBLabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    if (binding.optionELayout.isSelected) {
                        listener?.onOptionSelected(getAdapterPosition())
                        binding.optionEText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt5))
                        binding.optionELabelText.setTypeface(regularTypeface)
                        binding.optionELayout.setSelected(false)
                    } else {
                        listener?.onOptionSelected(getAdapterPosition())
                        binding.optionEText.setTypeface(pickBoldTypeface(flashCardSlideRecords.opt5))
                        binding.optionELabelText.setTypeface(blackTypeface)
                        binding.optionELabelText.setTextColor(ContextCompat.getColor(context, R.color.pure_black))
                        binding.optionELayout.setSelected(true)
                        // Example: correctAns "e" matches, so E turns green and the other four
                        // rows are hidden.
                        if (flashCardSlideRecords.correctAns == "e") {
                            binding.optionELayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.green_border_new, null)
                            binding.optionEText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickrightoption, 0)
                            updateOptionLayouts(binding, "e", "e")
                        } else {
                            binding.optionEText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickwrongoption, 0)
                            binding.optionELayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.button_rounded_corner_red_new, null)
                            highlightCorrectOption(flashCardSlideRecords.correctAns)
                            updateOptionLayouts(binding, "e", flashCardSlideRecords.correctAns.toString())
                        }
                        binding.optionALayout.setOnClickListener(null)
                        binding.optionBLayout.setOnClickListener(null)
                        binding.optionCLayout.setOnClickListener(null)
                        binding.optionDLayout.setOnClickListener(null)
                        binding.optionELayout.setOnClickListener(null)
                        if (!TextUtils.isEmpty(flashCardSlideRecords.sol)) {
                            binding.solutionLayout.setVisibility(View.VISIBLE)
                            showGroup(binding.answerLayout)
                            binding.correctAnswerText.setText(flashCardSlideRecords.correctAns)
                            var htmlWithCSS = flashCardSlideRecords.sol
                            htmlWithCSS = htmlWithCSS?.replace("<img ", "<img style=\"max-width: 100%\" ")?.replace("\"", "\"")
                            val htmlTextDesc = buildHtmlWithDialog(htmlWithCSS)
                            binding.solutionWebView.loadDataWithBaseURL("", htmlTextDesc, "text/html; charset=utf-8", "UTF-8", "")
                        } else {
                            hide(binding.solutionLayout)
                        }
                    }
                } else if (binding.optionELayout.isSelected) {
                    listener?.onOptionSelected(getAdapterPosition())
                    binding.optionEText.setTypeface(pickRegularTypeface(flashCardSlideRecords.opt5))
                    binding.optionELabelText.setTypeface(regularTypeface)
                    binding.optionELayout.setSelected(false)
                    binding.optionELabelText.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    removeAnswer("e")
                } else {
                    listener?.onOptionSelected(getAdapterPosition())
                    binding.optionEText.setTypeface(pickBoldTypeface(flashCardSlideRecords.opt5))
                    binding.optionELabelText.setTypeface(blackTypeface)
                    binding.optionELabelText.setTextColor(ContextCompat.getColor(context, R.color.pure_black))
                    binding.optionELayout.setSelected(true)
                    addAnswer("e")
                }
            }
            // Check button. It logs, notes whether answerInput holds text, then grades by mode: 1
            // and 2 mark the selected rows, 3 compares text, 4 compares numbers and 5 tests a
            // range. Modes 3 to 5 reject a blank entry with a toast and leave the button in place
            // for another try.
            binding.btnCheck.setOnClickListener {
                getAnalytics().logEvent("FlashCard_check_answer_btn_click", null)
                Log.d("TAG", "bind: ....." + answersString + "....." + getSelectedAnswers())
                val answerText = binding.answerInput.text.toString()
                // Logged for any non-empty text, including option modes where the input field is
                // hidden.
                if (answerText.length > 0) {
                    getAnalytics().logEvent("FlashCard_txtField_filled", null)
                }
                when (correctAns) {
                    1, 2 -> {
                        // Grading reads the rows' selected flags rather than userAnswers, then
                        // locks all five rows and shows correctAns in the answer area; hiding the
                        // button keeps it from running twice.
                        highlightMultipleOptions(flashCardSlideRecords.correctAns)
                        binding.optionALayout.setOnClickListener(null)
                        binding.optionBLayout.setOnClickListener(null)
                        binding.optionCLayout.setOnClickListener(null)
                        binding.optionDLayout.setOnClickListener(null)
                        binding.optionELayout.setOnClickListener(null)
                        binding.correctAnswerText.setText(flashCardSlideRecords.correctAns)
                        showGroup(binding.answerLayout)
                        hide(binding.btnCheck)
                    }
                    3 -> if (!answerText.isBlank()) {
                        hide(binding.btnCheck)
                        // Example: correctAns "Paris" and entry "paris" match under equals with
                        // ignoreCase true and turn the field green; nothing is trimmed, so "paris
                        // " turns it red. The field is then disabled and made unfocusable so the
                        // answer stays fixed.
                        val background = if (answerText.equals(flashCardSlideRecords.correctAns, true)) R.drawable.green_border_new else R.drawable.button_rounded_corner_red_new
                        binding.answerInput.setBackgroundResource(background)
                        binding.answerInput.setEnabled(false)
                        binding.answerInput.setFocusable(false)
                        binding.correctAnswerText.setText(flashCardSlideRecords.correctAns)
                        showGroup(binding.answerLayout)
                    } else {
                        // Only this mode places its toast at the top; modes 4 and 5 use the
                        // default position.
                        val toast = Toast.makeText(context, "Please enter your answer", Toast.LENGTH_SHORT)
                        toast.setGravity(Gravity.TOP, 0, 0)
                        toast.show()
                    }
                    4 -> if (!answerText.isBlank()) {
                        hide(binding.btnCheck)
                        // Example: correctAns "12.50" and entry "12.5" both parse to 12.5 and
                        // match. A value that AppUtils.isNumeric rejects is compared as 0.0 on
                        // either side.
                        val expected: Double? = if (AppUtils.isNumeric(flashCardSlideRecords.correctAns)) flashCardSlideRecords.correctAns?.toDouble() else 0.0
                        val entered: Double = if (AppUtils.isNumeric(answerText)) answerText.toDouble() else 0.0
                        val background = if (entered == expected) R.drawable.green_border_new else R.drawable.button_rounded_corner_red_new
                        binding.answerInput.setBackgroundResource(background)
                        binding.answerInput.setEnabled(false)
                        binding.answerInput.setFocusable(false)
                        binding.correctAnswerText.setText(flashCardSlideRecords.correctAns)
                        showGroup(binding.answerLayout)
                    } else {
                        Toast.makeText(context, "Please enter your answer", Toast.LENGTH_SHORT).show()
                    }
                    5 -> if (!answerText.isBlank()) {
                        hide(binding.btnCheck)
                        // The correct answer holds a "lower,upper" range
                        val range: Array<String>? = flashCardSlideRecords.correctAns?.split(",")?.toTypedArray()
                        // Example: correctAns "2.5,3.5" gives lower 2.5 and upper 3.5; entry "3"
                        // falls inside and turns green, "4" turns red. A non-numeric bound reads
                        // as 0.0, and a single value with no comma leaves upper at 0.0.
                        val lower: Double = if (AppUtils.isNumeric(range?.get(0))) range?.get(0)?.toDouble() as Double else 0.0
                        val count: Int? = range?.size
                        val upper: Double = if (count!! > 1 && AppUtils.isNumeric(range!![1])) range[1].toDouble() else 0.0
                        val entered: Double = if (AppUtils.isNumeric(answerText)) answerText.toDouble() else 0.0
                        // Both bounds are inclusive: with range "2.5,3.5" an entry of exactly 3.5
                        // counts as correct.
                        val background = if (lower <= entered && entered <= upper) R.drawable.green_border_new else R.drawable.button_rounded_corner_red_new
                        binding.answerInput.setBackgroundResource(background)
                        binding.answerInput.setEnabled(false)
                        binding.answerInput.setFocusable(false)
                        // The answer area shows the raw range string, e.g. "2.5,3.5".
                        binding.correctAnswerText.setText(flashCardSlideRecords.correctAns)
                        showGroup(binding.answerLayout)
                    } else {
                        Toast.makeText(context, "Please enter your answer", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }

        /**
         * Picks roboto_bold for option text containing "<sub>" and lato_bold otherwise; null or
         * empty text gets lato_bold.
         */
        private fun pickBoldTypeface(string: String?): Typeface? {
            return if (!TextUtils.isEmpty(string) && string?.contains("<sub>") == true) {
                robotoBoldTypeface
            } else {
                boldTypeface
            }
        }

        /**
         * Gives one row the green border and right-tick icon. Null, or any value other than a
         * single letter "a" to "e", changes nothing, so a whole "a,b" string marks no row.
         */
        private fun highlightCorrectOption(correctAnswer: String?) {
            Log.d("TAG", "selectTheBackGroundColorOfCorrectAnswer: ........$correctAnswer")
            if (correctAnswer != null) {
                when(correctAnswer){

                    "a"->{
                        binding.optionALayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.green_border_new, null)
                        binding.optionAText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickrightoption, 0)
                    }
                    "b"->{
                        binding.optionBLayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.green_border_new, null)
                        binding.optionBText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickrightoption, 0)
                    }
                    "c"->{
                        binding.optionCLayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.green_border_new, null)
                        binding.optionCText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickrightoption, 0)
                    }
                    "d"->{
                        binding.optionDLayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.green_border_new, null)
                        binding.optionDText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickrightoption, 0)
                    }
                    "e"->{
                        binding.optionELayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.green_border_new, null)
                        binding.optionEText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickrightoption, 0)
                    }
                }
            }
        }

        /**
         * Counterpart for a wrong pick: red border and cross icon on the named row. Only
         * highlightMultipleOptions calls it, once for each chosen letter that isn't correct.
         */
        private fun highlightWrongOption(selectedOption: String?) {
            Log.d("TAG", "selectTheBackGroundColorOfCorrectAnswer: ........$selectedOption")
            if (selectedOption != null) {
                when(selectedOption){

                    "a"->{
                        binding.optionALayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.button_rounded_corner_red_new, null)
                        binding.optionAText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickwrongoption, 0)
                    }
                    "b"->{
                        binding.optionBLayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.button_rounded_corner_red_new, null)
                        binding.optionBText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickwrongoption, 0)
                    }
                    "c"->{
                        binding.optionCLayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.button_rounded_corner_red_new, null)
                        binding.optionCText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickwrongoption, 0)
                    }
                    "d"->{
                        binding.optionDLayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.button_rounded_corner_red_new, null)
                        binding.optionDText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickwrongoption, 0)
                    }
                    "e"->{
                        binding.optionELayout.background = ResourcesCompat.getDrawable(context.resources, R.drawable.button_rounded_corner_red_new, null)
                        binding.optionEText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_tickwrongoption, 0)
                    }
                }
            }

        }

        // Marks correct options green, then every remaining chosen option red
        private fun highlightMultipleOptions(correctAns: String?) {
            // The letters are read from the rows selected on this slide, so choices made on other
            // slides play no part. Example: chosen [a, c] with correct "a,b". Options a and b
            // turn green, a leaves the list, and c is still there, so it turns red.
            val listOfUserAnswer = ArrayList<String>()
            // Letters are gathered from the rows' selected flags in fixed order a to e.
            if (binding.optionALayout.isSelected) listOfUserAnswer.add("a")
            if (binding.optionBLayout.isSelected) listOfUserAnswer.add("b")
            if (binding.optionCLayout.isSelected) listOfUserAnswer.add("c")
            if (binding.optionDLayout.isSelected) listOfUserAnswer.add("d")
            if (binding.optionELayout.isSelected) listOfUserAnswer.add("e")
            // Splits on commas with no trimming, so "a, b" yields "a" and " b", and " b" matches
            // no row.
            val listOfCorrectAns: List<String>? = correctAns?.split(',')

            Log.d("TAG", "setMultipleOptionBackGround: $listOfUserAnswer..............$listOfCorrectAns....")
            if (listOfCorrectAns != null) {
                Log.d("TAG", "setMultipleOptionBackGround: .correcAns != null...")
                for (correctAnswer in listOfCorrectAns) {
                    // remove drops the first equal entry, and each letter appears here at most
                    // once, so a correct pick leaves the list. Correct letters the user didn't
                    // pick still turn green.
                    listOfUserAnswer.remove(correctAnswer)
                    highlightCorrectOption(correctAnswer)

                }
            }
            Log.d("TAG", "setMultipleOptionBackGround:.listOfUserAnswer.." + listOfUserAnswer)
            // What remains are letters that were chosen but aren't correct.
            for (selectedOption in listOfUserAnswer) {
                highlightWrongOption(selectedOption)
            }
        }
    }

    /**
     * Host callbacks. onOptionSelected fires on every option tap, whether it selects or deselects,
     * always with getAdapterPosition().
     */
    interface Listener {
        /**
         * Called from the previous button on text slides.
         */
        fun onBackClicked()
        /**
         * Called from the next button on text slides.
         */
        fun onForwardClicked()
        /**
         * The position comes from getAdapterPosition, which is RecyclerView.NO_POSITION (-1) while
         * the holder's position is pending.
         */
        fun onOptionSelected(position: Int)
    }

    /**
     * All six faces load from assets once at construction; Typeface.createFromAsset throws if a
     * file is missing, which fails construction. The lato files serve ordinary text and the roboto
     * files serve text with subscripts, chosen by pickRegularTypeface, pickBoldTypeface and bind.
     */
    private val boldTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/lato_bold.ttf")
    private val blackTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/lato_black.ttf")
    private val regularTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/lato_regular.ttf")
    private val robotoBlackTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/roboto_black.ttf")
    private val robotoBoldTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/roboto_bold.ttf")
    private val robotoRegularTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/roboto_regular.ttf")

    private val helper = UserSessionStore(context)
    private val greenColor: Int? = ContextCompat.getColor(context, R.color.green)
    private val redColor: Int? = ContextCompat.getColor(context, R.color.red)

    /**
     * Same rule at regular weight: roboto_regular when the text holds "<sub>", lato_regular
     * otherwise. The !! is only reached after isEmpty has ruled out null.
     */
    private fun pickRegularTypeface(string: String?): Typeface? {
        return if (!TextUtils.isEmpty(string) && string!!.contains("<sub>")) {
            robotoRegularTypeface
        } else {
            regularTypeface
        }
    }
}
