/*
 * Builds a keypad whose buttons carry their key text as a tag. A tap appends the key to an
 * expression buffer or acts on the buffer (clear, delete one character, evaluate), and the buffer
 * is redrawn after every key. The static evaluate works on the text alone, so a malformed entry
 * only shows "Error" and the buffer stays for editing.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.R;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * A basic calculator for use during a test (opened from the question pager). Keys are entered
 * left to right; "=" evaluates with the usual precedence of x and / over + and -.
 */
public class CalculatorActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String[] KEYS = {
            "7", "8", "9", "/",
            "4", "5", "6", "x",
            "1", "2", "3", "-",
            "0", ".", "=", "+",
            "C", "DEL"};
    private TextView expressionText;
    private TextView resultText;
    private final StringBuilder expression = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        expressionText = findViewById(R.id.tvQuestion);
        resultText = findViewById(R.id.tvValue);
        GridLayout grid = findViewById(R.id.gridView);
        for (String key : KEYS) {
            Button button = new Button(this);
            button.setText(key);
            button.setTag(key);
            button.setOnClickListener(this);
            grid.addView(button);
        }
    }

    @Override
    public void onClick(View view) {
        String key = (String) view.getTag();
        switch (key) {
            case "C":
                expression.setLength(0);
                resultText.setText("");
                break;
            case "DEL":
                if (expression.length() > 0) expression.setLength(expression.length() - 1);
                break;
            case "=":
                // The expression is kept after "=", so further keys extend it rather than starting
                // over.
                resultText.setText(evaluate(expression.toString()));
                break;
            default:
                expression.append(key);
        }
        expressionText.setText(expression);
    }

    /** Evaluates a flat expression of numbers and + - x /; returns "Error" when it is malformed. */
    static String evaluate(String text) {
        try {
            // Scans left to right keeping sum (the finished + and - terms) and term (the running
            // product or quotient), which gives x and / precedence; for "2+3x4", 2 goes into sum,
            // term becomes 3 then 12, and the end adds it to give 14.
            BigDecimal sum = BigDecimal.ZERO;
            BigDecimal term = null;
            char termOp = '+';
            char mulOp = 0;
            int i = 0;
            while (i < text.length()) {
                int start = i;
                // A minus is read as a sign only as the very first character; anywhere else it is
                // an operator.
                if (text.charAt(i) == '-' && (i == 0)) i++;
                while (i < text.length() && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) i++;
                // An empty or malformed number, such as a leading x or "1..2", makes BigDecimal
                // throw, and the catch turns that into Error.
                BigDecimal number = new BigDecimal(text.substring(start, i));
                if (term == null) {
                    term = number;
                } else if (mulOp == 'x') {
                    term = term.multiply(number);
                } else {
                    // Division keeps 16 significant digits (DECIMAL64), so 1/3 gives
                    // 0.3333333333333333; dividing by zero throws ArithmeticException and yields
                    // Error.
                    term = term.divide(number, MathContext.DECIMAL64);
                }
                char op = i < text.length() ? text.charAt(i++) : 0;
                if (op == 'x' || op == '/') {
                    mulOp = op;
                } else {
                    sum = termOp == '+' ? sum.add(term) : sum.subtract(term);
                    term = null;
                    termOp = op;
                }
            }
            // A text ending in x or / leaves an unfinished term, as in "3x", and is rejected.
            if (term != null) throw new IllegalArgumentException(text);
            // An empty text never enters the loop and returns 0; toPlainString is needed because
            // stripTrailingZeros turns 2x5 into 1E+1, which prints here as 10.
            return sum.stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return "Error";
        }
    }
}
