/*
 * Renders a digit-only EditText as a row of boxes, one per password position, with a filled dot
 * for each character entered. Appearance and length come from the PasswordEditText styleable, with
 * resource defaults, in init; the setters can change them later and each one invalidates the view.
 * onTextChanged stores the current length, and onDraw paints the frame, passwordLength - 1
 * dividers and that many dots. super.onDraw is not called, so the typed characters themselves
 * never appear. Input filters cap the text at passwordLength and drop input that contains no
 * digit.
 */
package com.galdara.inputpasswdlib.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import com.galdara.inputpasswdlib.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswdEditText extends AppCompatEditText {

    // paints
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // attrs
    private int inputLength;                // length of user's inputs

    private int borderColor;                // border color, default light gray
    private float borderWidth;              // border width
    private float borderRadius;             // border radius

    private int passwordLength;             // password length
    private int passwordColor;              // password color, default black
    private float passwordWidth;            // password width, the radius of the passwd dot
    private float passwordRadius;           // password radius
    private int contMargin;            // inset of the inner content area from the border
    private int splitLineWidth;           // split line width

    public PasswdEditText(Context context) {
        super(context);
        init(context, null);
    }

    public PasswdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PasswdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        // Not focusable, so touches give it no focus and raise no system keyboard; its text
        // arrives through setText, as KeyBoardView supplies it.
        setFocusable(false);
        setFocusableInTouchMode(false);

        Resources resources = getResources();
        int defaultBorderColor = resources.getColor(R.color.lightGray);
        float defaultBorderWidth = resources.getDimension(R.dimen.default_ev_border_width);
        float defaultBorderRadius = resources.getDimension(R.dimen.default_ev_border_radius);

        int defaultPasswordLength = resources.getInteger(R.integer.default_ev_password_length);
        int defaultPasswordColor = resources.getColor(R.color.colorBlack);
        float defaultPasswordWidth = resources.getDimension(R.dimen.default_ev_password_width);
        float defaultPasswordRadius = resources.getDimension(R.dimen.default_ev_password_radius);

        int defaultContMargin = resources.getInteger(R.integer.default_cont_margin);
        int defaultSplitLineWidth = resources.getInteger(R.integer.default_split_line_width);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PasswordEditText, 0, 0);
        try {
            borderColor = typedArray.getColor(R.styleable.PasswordEditText_borderColor, defaultBorderColor);
            borderWidth = typedArray.getDimension(R.styleable.PasswordEditText_borderWidth, defaultBorderWidth);
            borderRadius = typedArray.getDimension(R.styleable.PasswordEditText_borderRadius, defaultBorderRadius);

            passwordLength = typedArray.getInt(R.styleable.PasswordEditText_passwordLength, defaultPasswordLength);
            passwordColor = typedArray.getColor(R.styleable.PasswordEditText_passwordColor, defaultPasswordColor);
            passwordWidth = typedArray.getDimension(R.styleable.PasswordEditText_passwordWidth, defaultPasswordWidth);
            passwordRadius = typedArray.getDimension(R.styleable.PasswordEditText_passwordRadius, defaultPasswordRadius);

            // contMargin and splitLineWidth are read as plain integers, not dimensions, so they
            // count raw pixels with no density scaling.
            contMargin = typedArray.getInt(R.styleable.PasswordEditText_contMargin, defaultContMargin);
            splitLineWidth = typedArray.getInt(R.styleable.PasswordEditText_splitLineWidth, defaultSplitLineWidth);

        } finally {
            typedArray.recycle();
        }

        // restrict input length
        setInputFilter(this.passwordLength);

        // The paint style stays at the default FILL, so onDraw's rounded rectangles are filled
        // areas, not outlines.
        linePaint.setStrokeWidth(borderWidth);
        linePaint.setColor(borderColor);

        dotPaint.setStrokeWidth(passwordWidth);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(passwordColor);
    }


    /**
     * before draw passwd dots, draw password edit text border
     *
     * @param canvas canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {

        int w = getWidth();
        int h = getHeight();
        float stopX = w;
        float stopY = h;

        RectF rectF = new RectF(0, 0, stopX, stopY);

        // 1.draw border
        linePaint.setColor(borderColor);
        // Fills the whole view with borderColor; the white inner rectangle drawn next covers all
        // of it except a frame contMargin pixels wide.
        canvas.drawRoundRect(rectF, borderRadius, borderRadius, linePaint);

        RectF rectFContDivide = new RectF(rectF.left + contMargin, rectF.top + contMargin, rectF.right - contMargin, rectF.bottom -
                contMargin);
        linePaint.setColor(Color.WHITE);
        canvas.drawRoundRect(rectFContDivide, borderRadius, borderRadius, linePaint);

        // 2.draw split line
        linePaint.setColor(borderColor);
        // drawLine uses the stroke width whatever the style, so the dividers are splitLineWidth
        // thick.
        linePaint.setStrokeWidth(splitLineWidth);
        for (int i = 1; i < passwordLength; i++) {
            // Integer division puts line i at w*i/passwordLength: width 600 and length 6 give x =
            // 100, 200, 300, 400 and 500. A length of 1 draws no lines.
            canvas.drawLine(w * i / passwordLength, 0, w * i / passwordLength, stopY, linePaint);
        }

        // 3.draw passwd dot
        float startY = h / 2;                                  // dot location coordinates - y
        // Half a cell width in integer math: 600 / 6 / 2 = 50. passwordLength must be positive,
        // because with 0 this division throws ArithmeticException.
        float circleInitOffSetX = w / passwordLength / 2;      // Offset of the center of the init circle from the left edge
        for (int i = 0; i < inputLength; i++) {
            // Dot i sits at the centre of cell i: with the numbers above, i = 2 gives 200 + 50 =
            // 250.
            float startX = w * i / passwordLength + circleInitOffSetX;         // dot location coordinates - x
            canvas.drawCircle(startX, startY, passwordWidth, dotPaint);
        }
    }


    /**
     * Callback when user input actual change.
     *
     * @param text        current text
     * @param start       start
     * @param before      length of the replaced text
     * @param lengthAfter length of the new text
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int lengthAfter) {
        super.onTextChanged(text, start, before, lengthAfter);
        // Only the length is kept, not the text, and invalidate schedules onDraw so the dot count
        // follows each edit.
        this.inputLength = text.toString().length();
        invalidate();
    }

    /**
     * restrict input length and only accept number
     *
     * @param length password length
     */
    private void setInputFilter(int length) {

        // Filters run in array order, each taking the previous result: LengthFilter trims the
        // input to the room left, then the digit check runs.
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(length), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dstart, int dend) {
                Pattern pattern = Pattern.compile("[1234567890]");
                Matcher matcher = pattern.matcher(source.toString());
                // Returning null keeps the incoming chunk unchanged and "" drops it, so a chunk
                // passes whole if it contains at least one digit. A deletion has an empty source
                // and returns "", which still deletes.
                if (matcher.find()) {
                    return null;
                } else {
                    return "";
                }
            }
        }};
        this.setFilters(inputFilters);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        linePaint.setColor(borderColor);
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        linePaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
        invalidate();
    }

    public int getPasswordLength() {
        return passwordLength;
    }

    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
        // Filters act only on later edits, so text already longer than a smaller new length stays
        // until it is next changed.
        setInputFilter(this.passwordLength);
        invalidate();
    }

    public int getPasswordColor() {
        return passwordColor;
    }

    public void setPasswordColor(int passwordColor) {
        this.passwordColor = passwordColor;
        dotPaint.setColor(passwordColor);
        invalidate();
    }

    public float getPasswordWidth() {
        return passwordWidth;
    }

    public void setPasswordWidth(float passwordWidth) {
        this.passwordWidth = passwordWidth;
        dotPaint.setStrokeWidth(passwordWidth);
        invalidate();
    }

    public float getPasswordRadius() {
        return passwordRadius;
    }

    public void setPasswordRadius(float passwordRadius) {
        this.passwordRadius = passwordRadius;
        invalidate();
    }
}
