/*
 * An EditText that regroups its text after every edit: the watcher strips separators, rebuilds the
 * text group by group from pattern, and sets it back when it differs. Without a pattern the text
 * is left alone.
 */
package com.fenlaren.driver.widget.xedit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 按分组规则插入分隔符的输入框，如银行卡号 4 4 4 4 3。未设置分组时不插入分隔符
 */
public class XEditText extends EditText {

    private int[] pattern;
    private String separator = " ";

    public XEditText(Context context) {
        super(context);
        init();
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (pattern == null) {
                    return;
                }
                String formatted = format(getNonSeparatorText());
                // setText triggers this watcher again, but the second pass finds the text already
                // formatted and stops; the caret then moves to the end.
                if (!formatted.equals(s.toString())) {
                    setText(formatted);
                    setSelection(formatted.length());
                }
            }
        });
    }

    public void setPattern(int[] pattern) {
        this.pattern = pattern;
        // Sets the same text again so that the watcher formats it with the new pattern.
        setText(getText());
    }

    public void setSeparator(String separator) {
        // Separators are stripped using the old separator before it is replaced.
        String text = getNonSeparatorText();
        this.separator = separator;
        setText(text);
    }

    /**
     * 去掉分隔符后的内容
     */
    public String getNonSeparatorText() {
        return getText().toString().replace(separator, "");
    }

    private String format(String text) {
        StringBuilder builder = new StringBuilder();
        int index = 0;
        // With {4,4,4,4,3}, 1234567890123456789 gives 1234 5678 9012 3456 789; characters beyond
        // the pattern's total are dropped, and no separator trails.
        for (int group : pattern) {
            if (index >= text.length()) {
                break;
            }
            if (index > 0) {
                builder.append(separator);
            }
            builder.append(text, index, Math.min(index + group, text.length()));
            index += group;
        }
        return builder.toString();
    }
}
