/*
 * Builds, in code, a vertical card holding a title row (title text plus arrow icon), a divider
 * image and a content text, then styles it from XML attributes. The constructor order matters: the
 * child views must exist before readAttributes calls applyStyle on them, and clicks on the whole
 * card go to an ExpandClickListener made from this view. applyStyle leaves the content collapsed
 * at height 0, the arrow turned 180 degrees and the divider invisible.
 */
package com.lanlazo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.utils.UiUtils;

public class MoreTextView extends LinearLayout {

	/**
	 * Defaults used when the matching attribute is absent; titleSize and contentSize are in sp.
	 */
	public int textColor = Color.BLACK;
	public int titleSize = 14;
	public int contentSize = 12;
	public int lineSpacing = 0;
	protected int maxLines = 0;
	private final int collapsedHeight = 200;

	private TextView titleView;
	TextView contentView;
	ImageView arrowView;
	ImageView dividerView;

	public MoreTextView(Context context) {
		this(context, null);
	}

	public MoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		instantiateFromCode();

		readAttributes(context, attrs);

		bindClickListener();
	}

	private void instantiateFromCode() {

		setOrientation(LinearLayout.VERTICAL);

		LinearLayout titleLayout = new LinearLayout(getContext());

		titleView = new TextView(getContext());
		arrowView = new ImageView(getContext());
		dividerView = new ImageView(getContext());

		contentView = new TextView(getContext());

		// Weight 1 gives the title the row's spare width, pushing the arrow to the right end.
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		// 16 dp of padding on every side of the title.
		int title_margin = dip2px(16);
		titleView.setPadding(title_margin, title_margin, title_margin,
				title_margin);
		titleView.setLayoutParams(titleLayoutParams);

		LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The right margin keeps the arrow 14 dp in from the card edge.
		arrowLayoutParams.setMargins(0, 0, dip2px(14), 0);
		arrowView.setLayoutParams(arrowLayoutParams);

		arrowView.setImageResource(R.drawable.btn_arrows);

		LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int content_margin = dip2px(13);

		contentView.setPadding(dip2px(16), content_margin, dip2px(16),
				content_margin);
		contentView.setLayoutParams(contentLayoutParams);
		
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.addView(titleView);
		titleLayout.addView(arrowView);
		
		// Children stack in order: title row, divider, content.
		addView(titleLayout);
		addView(dividerView);
		addView(contentView);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		// With null attrs, as from the one-argument constructor, every lookup below falls back to
		// its default or null.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.MoreTextStyle);

		int textColor = a.getColor(R.styleable.MoreTextStyle_moreTextColor,
				this.textColor);

		// the attributes give pixels; applyStyle sets the sizes in sp
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		// Example: the default 14 sp at scaledDensity 2.0 becomes 28 px and divides back to 14; an
		// attribute of 18sp resolves to 36 px and back to 18.
		float titleSize = a.getDimension(
				R.styleable.MoreTextStyle_moreTextSize, this.titleSize * scaledDensity) / scaledDensity;

		float contentSize = a.getDimension(
				R.styleable.MoreTextStyle_moreContentSize, this.contentSize * scaledDensity) / scaledDensity;

		// title and content are null when unset, and setText shows null as empty text.
		String title = a
				.getString(R.styleable.MoreTextStyle_moreTitle);

		String content = a
				.getString(R.styleable.MoreTextStyle_moreContent);

		applyStyle(textColor, titleSize, contentSize, maxLines, title, content);

		// Recycled once all values are read, as TypedArray requires.
		a.recycle();
	}

	protected void applyStyle(int textColor, float titleSize,
			float contentSize, int maxLines, String title, String content) {
		titleView.setTextColor(textColor);
		contentView.setTextColor(textColor);

		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);

		contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentSize);
		
		// Adds 3 dp between content lines and keeps the spacing multiplier at 1.
		contentView.setLineSpacing(UiUtils.dip2px(3), 1.0f);
		titleView.setText(title);

		contentView.setText(content);

		// Height 0 hides the content, so the card starts collapsed.
		contentView.setHeight(0);

		// The 180 degree arrow marks the collapsed state.
		arrowView.setRotation(180);

		dividerView.setVisibility(View.INVISIBLE);
		
		this.setBackgroundResource(R.drawable.round_shape);
		
		contentView.setBackgroundResource(R.drawable.round_half_shape);
	}

	private void bindClickListener() {

		setOnClickListener(new ExpandClickListener(this));

	}

	public TextView getTextView() {

		return contentView;

	}

	public void setText(CharSequence text) {

		contentView.setText(text);

	}

	/**
	 * Same rounding as UiUtils.dip2px but with this view's context: 16 dp at density 2.75 gives
	 * 44.5, cast to 44.
	 */
	final int dip2px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
