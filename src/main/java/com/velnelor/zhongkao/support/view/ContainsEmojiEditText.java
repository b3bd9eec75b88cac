/*
 * An EditText that rejects input holding surrogate or control characters, emoji among them. A
 * TextWatcher saves the text before each edit. When an insertion of two or more chars holds a
 * rejected char, the saved text is put back with the cursor at the end. The restoring flag keeps
 * that restore from overwriting the saved text or being checked itself.
 */
package com.velnelor.zhongkao.support.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class ContainsEmojiEditText extends EditText {
    private Context context = null;
    private String lastText;
    private int lastSelection;
    /**
     * Set just before the restoring setText, and cleared by the onTextChanged call that this
     * setText itself triggers.
     */
    private boolean restoring;
 
    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        installWatcher();
    }
 
    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        installWatcher();
    }
 
    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        installWatcher();
    }

    private void installWatcher() {
        addTextChangedListener(new TextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(restoring){
                    // This is the nested call caused by setText(lastText); clearing the flag here
                    // lets the next real edit be checked.
                    restoring = false;
                    return;
                }else{
                    // Only edits that insert at least two chars are checked, so
                    // single-char insertions are never rejected.
                    if(count >= 2) {//表情符号的字符长度最小为2
                        CharSequence cs = s.subSequence(start, start+count);//新输入的字符
                        if(containsEmoji(cs.toString())){
                            restoring = true;//不再记录光标位置
                            setText(lastText);//恢复编辑前的内容
                            CharSequence newText = getText();
                            if (newText instanceof Spannable) {
                                Spannable spanText = (Spannable)newText;
                                Selection.setSelection(spanText, newText.length());//设置光标位置
                            }
                        }
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Skipped during a restore, so lastText stays the text from before the rejected
                // edit.
                if(!restoring){
                    lastSelection = getSelectionEnd();//光标的位置
                    lastText = s.toString();//编辑前的内容
                }
            }
        });
    }
 
    private static boolean isValidChar(char chr){
        // A char is at most 0xFFFF, so surrogate halves 0xD800–0xDFFF fail every test, and these
        // halves encode each character above 0xFFFF. Control chars other than 0, tab, LF and CR
        // fail too, as do 0xFFFE and 0xFFFF.
        return (chr == 0x0 ||
                chr == 0x9 ||
                chr == 0xA ||
                chr == 0xD ||
                (chr >= 0x20 && chr <= 0xD7FF) ||
                (chr >= 0xE000 && chr <= 0xFFFD) ||
                (chr >= 0x10000 && chr <= 0x10FFFF));
    }
 
    public static boolean containsEmoji(String source) {
        // Returns true at the first failing char; an empty string gives false.
        boolean res = false;
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char chr = source.charAt(i);
            if(!isValidChar(chr)){
                res = true;
                break;
            }
        }
        return res;
    }
}
