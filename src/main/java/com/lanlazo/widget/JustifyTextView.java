/*
 * Draws the text itself, line by line, stretching each line except the last to the full view width
 * by spreading spare space evenly between characters. Line breaks come from the TextView's own
 * layout, and each line's baseline advances by the font height scaled by the layout's line
 * spacing. Lines ending in a newline are drawn left aligned, and a leading pair of ASCII or
 * ideographic spaces is drawn at natural width before the stretched characters.
 */
package com.lanlazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {
    //  需要为每行β参数baselineY来确定在Canvas上绘制文本时的基线位置
    private int baselineY;
    //  控件的宽度
    private int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * super.onDraw is not called, so normal TextView text drawing is replaced entirely; padding is
     * ignored and every line starts at x 0.
     */
    @Override
    protected void onDraw(Canvas canvas) { //  获取文本画笔
        TextPaint textPaint = getPaint(); //  设置画笔颜色为控件中字体的颜色
        textPaint.setColor(getCurrentTextColor()); //  调用这句否则可能没有设置字体颜色,可以去掉尝试一下
        textPaint.drawableState = getDrawableState(); //  viewWidth 为文本框宽度，为了对齐这里不考虑内边距
        viewWidth = getMeasuredWidth(); //  将控件内显示的文字全部取出来
        String text = getText().toString();
        //  逐行显示文本时，每个文本基线的横纵坐标
        baselineY = 0;
        // The first baseline sits one text size below the top edge.
        baselineY += getTextSize(); //  拿到textView的layout，可以知道TextView中文字具体信息
        Layout layout = getLayout();
        if (layout != null) { //  获取文本的尺寸信息
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
            // Example: descent minus ascent of 18.6 rounds up to 19; with multiplier 1.2 and add 4
            // the step is (int)(22.8 + 4) = 26 px.
            textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
            for (int i = 0; i < layout.getLineCount(); i++) { //  开始的偏移量
                int lineStart = layout.getLineStart(i); //  结束的偏移量
                int lineEnd = layout.getLineEnd(i); //  文本的宽度
                // Natural width of the line's characters; the gap between it and viewWidth is what
                // gets spread out.
                float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
                String line = text.substring(lineStart, lineEnd);
                // The last line is never stretched.
                if (i < layout.getLineCount() - 1) {
                    // A line ending in a newline closes a paragraph and is drawn unstretched.
                    if (needsJustify(line)) {
                        drawJustifiedLine(canvas, lineStart, line, width);
                    } else {
                        canvas.drawText(line, 0, baselineY, textPaint);
                    }
                } else { //  最后一行的处理
                    canvas.drawText(line, 0, baselineY, textPaint);
                }  //  当前基线的累加
                baselineY += textHeight;
            }
        }
    } /** \u7ed8\u5236\u4e24\u7aef\u5bf9\u9f50\u7684\u6bb5\u843d */

    /**
     * width is the natural width of the whole line, measured before any indent is stripped.
     */
    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width) { //  x轴的偏移量，起始从0开始
        float offsetX = 0F; //  默认段落开始两个单位为空格，为了对齐，这里将这两个空格删掉
       // A two-space indent is drawn at its natural width and cut from line, so those spaces are
       // not stretched.
       if (hasIndent(lineStart, line)) {
        	canvas.drawText("  ", 0, baselineY, getPaint());
            offsetX += StaticLayout.getDesiredWidth("  ",getPaint());
            line = line.substring(2);           }
        //  字符串长度
        int length = line.length() - 1;
        int j=0;
        // Two leading ideographic spaces are likewise drawn unstretched, and j makes the loop
        // below start after them.
        if(line.length()>2 && line.charAt(0)=='　'&&line.charAt(1)=='　'){
        	String indent=line.substring(0, 2);
        	float desiredWidth = StaticLayout.getDesiredWidth(indent, getPaint());
            canvas.drawText(indent, offsetX, baselineY, getPaint());
            offsetX +=desiredWidth;
        	j=2;
        }
        //  每个字符之间的间距
        float blankWidth = (viewWidth - width) / length;
        // Gap per character is (viewWidth - width) / (length - 1): for a 300 px view, a 280 px
        // line and 11 characters that is 20 / 10 = 2 px added after each character.
        for (int i=j; i < line.length(); i++) {
            String word = String.valueOf(line.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(word, getPaint());
            canvas.drawText(word, offsetX, baselineY, getPaint());
            offsetX += charWidth + blankWidth;
        }
    }
    /** \u5224\u65ad\u662f\u5426\u9700\u8981\u5bf9\u5f53\u524d\u884c\u505a\u7f29\u6392 */
    private boolean hasIndent(int lineStartOffSet, String line) {
        // More than three characters are required, and only ASCII spaces count here.
        return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
    }
    /** \u5224\u65ad\u5f53\u524d\u884c\u662f\u5426\u9700\u8981\u4e24\u7aef\u5bf9\u9f50 */
    private boolean needsJustify(String line) { //  如果当前行为空||当前行长度为0||当前行最后一个字符为换行符，这三种情况不需要两端对齐
        if (line == null || line.length() == 0 || line.charAt(line.length() - 1) == '\n') { // \u5f53\u524d\u884c\u4e0d\u9700\u8981\u4e24\u7aef\u5bf9\u9f50
            return false;
        }
        return true;
  }
}
